/*
 * Swing internal frame that maintains a sales distinta: a header with year, number, dates, goods
 * type and notes, a body grid of prima nota registrations and a second grid of invoice references,
 * all bound to database fields through DaoAnagrafica and two DaoChild grids. After a record loads,
 * a clone of the body is kept in p_tempCorpo. On save or delete, the PRI_NOTA_T rows of that clone
 * are reset to 0 before the current rows receive the distinta number. Row events check each
 * registration and show its electronic invoice state. Menu actions open generation, export, print
 * and totals windows, and the electronic-invoice popup runs one gateway operation over every
 * stored body row inside a SwingWorker, collecting a text report.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaDistVend;
import it.dao.atlantis.base.data.BaDaDistVendChild;
import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.data.entity.BaEnDocSpecifici;
import it.dao.atlantis.base.data.entity.BaEnRegistrazionePN;
import it.dao.atlantis.base.dialog.BaMkGenVend;
import it.dao.atlantis.base.dialog.BaMkTotDistintaMono;
import it.dao.atlantis.fersm.proc.FsPrTribfeGateway;
import it.dao.atlantis.fersm.proc.tribfews.Distinta;
import it.dao.atlantis.util.UtDialogPath;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.vend.data.entity.VeEnFattOut;
import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.beans.event.DaoChildEventAfterRowDelete;
import it.dao.beans.event.DaoChildEventAfterRowLoad;
import it.dao.beans.event.DaoChildEventAfterRowSave;
import it.dao.beans.event.DaoChildEventBeforeRowDelete;
import it.dao.beans.event.DaoChildEventBeforeRowLoad;
import it.dao.beans.event.DaoChildEventBeforeRowSave;
import it.dao.beans.event.DaoChildEventListener;
import it.dao.beans.event.DaoChildEventNewRowEdit;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoTransaction;
import it.dao.data.DatabaseManager;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoLogForm;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoArray;
import it.dao.util.DaoCompare;
import it.dao.util.DaoCounter;
import it.dao.util.DaoDate;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterText;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.gpl.JSplitButton.JSplitButton;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The class is the container for the DaoAnagrafica form, which it exposes through
 * getDaoAnagrafica; the body grid rows are Object arrays whose positions 4 and 5 are read as
 * registration number and registration date by the duplicate check, setDistVend and the totals
 * calculation.
 */
public class BaAnDistVend extends JInternalFrame implements DaoAnagraficaInterface {
  // ------------------------------------------ p_tempCorpo
  // Variabile temporanea corpo registrazione
  private Vector p_tempCorpo = null;

  /**
   * Opens the frame with no starting record, by passing null so the start-key step in the main
   * constructor is skipped.
   */
  public BaAnDistVend() {
    this(null);
  }

  public BaAnDistVend(Hashtable startvalue) {
    // Components must exist before the grid definitions below, because each column definition
    // takes one of the edit or label controls created here.
    initComponents();

    // Dao data
    DaoData dd = new BaDaDistVend();
    // Header data object; the child grids below are attached to the same form and follow its
    // loaded record.
    daoAnagrafica1.setDaoData(dd);

    // Dao data child
    DaoDataChild ddc = new BaDaDistVendChild();
    daoChild1.setDataChild(ddc);
    // Body grid columns in display order, with header text, pixel width and data type;
    // registration number and date are editable, the other columns show the decode labels filled
    // by the RIGA_PN_DEC link.
    daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtNReg, "N. Reg.", 70, "NUMERIC", 0));
    daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtDtReg, "Data Reg.", 80, "DATE", 0));
    daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoLabel2, "N.Doc.", 80, "TEXT", 0));
    daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoLabel3, "/", 50, "TEXT", 0));
    // Document date and total are shown as text columns, so they are right-aligned by hand to line
    // up like numbers.
    DaoChildGridColumnDefinition col = new DaoChildGridColumnDefinition(daoLabel4, "Dt.Doc.", 80, "TEXT", 0);
    col.setHorizontalAlignment(SwingConstants.RIGHT);
    daoChild1.addGridColumnDef(col);
    col = new DaoChildGridColumnDefinition(daoLabel5, "Tot.Doc.", 100, "TEXT", 0);
    col.setHorizontalAlignment(SwingConstants.RIGHT);
    daoChild1.addGridColumnDef(col);
    daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoLabel6, "Cliente", 300, "TEXT", 0));
    daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoLabel7, "Tipo Merce", 300, "TEXT", 0));

    // Gestione Fatture
    // Dao data child
    // --------------
    DaoDataChild ddcFatt = new DaoDataChild();
    // The invoice grid has no dedicated data class and is configured inline on table
    // DIST_VEND_FATT.
    ddcFatt.setTable("DIST_VEND_FATT");
    ddcFatt.setPrimaryKeyFld(new String[] {"DVF_ESERCIZIO", "DVF_NUMDIST", "DVF_RIGA"});
    ddcFatt.setOrderField(new String[] {"DVF_ESERFATT", "DVF_SERIEFATT", "DVF_NUMFATT"});
    // DVF_RIGA is the numbered part of the three-field key, so each invoice row gets its own row
    // number within one distinta.
    ddcFatt.setNumeratorField("DVF_RIGA");
    // Links the header key fields DVT_ESERCIZIO and DVT_NUMDIST to the child fields, so the grid
    // loads only the invoices of the current distinta.
    ddcFatt.addLinkField("DVT_ESERCIZIO", "DVF_ESERCIZIO");
    ddcFatt.addLinkField("DVT_NUMDIST", "DVF_NUMDIST");
    // DVF_FILTER is the setup filter column of the invoice rows, matching the filter the form
    // applies to its other queries.
    ddcFatt.setSetupFilterField("DVF_FILTER");

    // Imposta dao data a child distinta
    daoChild2.setDataChild(ddcFatt);
    daoChild2.addGridColumnDef(new DaoChildGridColumnDefinition(txtNFatt, "N. Fattura", 120, "TEXT", 0));
    daoChild2.addGridColumnDef(new DaoChildGridColumnDefinition(txtSerieFatt, "Serie", 80, "TEXT", 0));
    daoChild2.addGridColumnDef(new DaoChildGridColumnDefinition(txtEserFatt, "Esercizio", 120, "TEXT", 0));

    // Impostazione record di partenza
    if (startvalue != null) {
      // A caller can pass key values so the form opens already positioned on that distinta.
      daoAnagrafica1.setStartKeyValue(startvalue);
    }
    // The split button is excluded from the form's automatic lock and unlock handling;
    // elaboraFunzioneFeRsm checks the form mode itself before running.
    jSplitButton1.setAutoLockUnlock(false);
  }

  //-------------------------------------------------
  private void initComponents(){
    // Builds and lays out every control, wires the listeners and sets the data bindings; the
    // constructor relies on all fields here being non-null when it returns.
    popMnuFattElettr = new JPopupMenu();
    mnuFEGenera = new JMenuItem();
    mnuFEInvia = new JMenuItem();
    mnuFEEsito = new JMenuItem();
    mnuFEElimina = new JMenuItem();
    mnuFEListaErrori = new JMenuItem();
    mnuFEGetRifDistinta = new JMenuItem();
    mnuFEGetRicevutSDI = new JMenuItem();
    daoAnagrafica1 = new DaoAnagrafica();
    daoTabbedPane1 = new DaoTabbedPane();
    daoChild1 = new DaoChild();
    jLabel7 = new JLabel();
    txtNReg = new DaoEdit();
    jLabel8 = new JLabel();
    txtDtReg = new DaoEdit();
    daoLabel2 = new DaoLabel();
    jLabel6 = new JLabel();
    jLabel9 = new JLabel();
    daoLabel3 = new DaoLabel();
    jLabel10 = new JLabel();
    daoLabel4 = new DaoLabel();
    jLabel11 = new JLabel();
    daoLabel5 = new DaoLabel();
    jLabel12 = new JLabel();
    daoLabel6 = new DaoLabel();
    jLabel13 = new JLabel();
    daoLabel7 = new DaoLabel();
    cmdPN = new DaoButton();
    cmdPN1 = new DaoButton();
    jLabel19 = new JLabel();
    lblStatoFE = new DaoLabel();
    daoChild2 = new DaoChild();
    jLabel16 = new JLabel();
    jLabel17 = new JLabel();
    txtSerieFatt = new DaoEdit();
    jLabel18 = new JLabel();
    txtEserFatt = new DaoEdit();
    cmdApriFattura = new DaoButton();
    txtNFatt = new DaoEdit();
    jPanel1 = new JPanel();
    jScrollPane1 = new JScrollPane();
    daoEditArea1 = new DaoEditArea();
    jLabel1 = new JLabel();
    txtAnno = new DaoEdit();
    daoLabel1 = new DaoLabel();
    jLabel2 = new JLabel();
    txtNumero = new DaoEdit();
    jLabel3 = new JLabel();
    txtDtIni = new DaoEdit();
    jLabel4 = new JLabel();
    jLabel5 = new JLabel();
    txtDataPres = new DaoEdit();
    daoCheckbox1 = new DaoCheckbox();
    txtDtFin = new DaoEdit();
    jList1 = new JList<>();
    jLabel14 = new JLabel();
    daoLabel8 = new DaoLabel();
    txtTipMerce = new DaoEdit();
    jLabel15 = new JLabel();
    txtrifTrib = new DaoEdit();
    jPanel2 = new JPanel();
    jSplitButton1 = new JSplitButton();
    jMenuBar1 = new JMenuBar();
    jMenu1 = new JMenu();
    mnuGenera = new JMenuItem();
    mnuExporta = new JMenuItem();
    mnuTotali = new JMenuItem();

    // Each electronic-invoice menu item only forwards to elaboraFunzioneFeRsm with one
    // TipoFunzioneFeRsm value, so all seven share one worker and one report window.
    mnuFEGenera.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png"))); // NOI18N
    mnuFEGenera.setText("Genera fatture...");
    mnuFEGenera.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuFEGeneraActionPerformed(evt);
      }
    });
    popMnuFattElettr.add(mnuFEGenera);

    mnuFEInvia.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_go.png"))); // NOI18N
    mnuFEInvia.setText("Invia a SDI");
    mnuFEInvia.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuFEInviaActionPerformed(evt);
      }
    });
    popMnuFattElettr.add(mnuFEInvia);

    mnuFEEsito.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_gear.png"))); // NOI18N
    mnuFEEsito.setText("Controlla esito invio tributario");
    mnuFEEsito.setActionCommand("Controlla esito lavorazione tributario");
    mnuFEEsito.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuFEEsitoActionPerformed(evt);
      }
    });
    popMnuFattElettr.add(mnuFEEsito);

    mnuFEElimina.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_delete.png"))); // NOI18N
    mnuFEElimina.setText("Elimina invio fatture");
    mnuFEElimina.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuFEEliminaActionPerformed(evt);
      }
    });
    popMnuFattElettr.add(mnuFEElimina);

    mnuFEListaErrori.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_error.png"))); // NOI18N
    mnuFEListaErrori.setText("Visualizza lista errori tributario");
    mnuFEListaErrori.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuFEListaErroriActionPerformed(evt);
      }
    });
    popMnuFattElettr.add(mnuFEListaErrori);

    mnuFEGetRifDistinta.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_attach.png"))); // NOI18N
    mnuFEGetRifDistinta.setText("Recupera riferimenti distinta");
    mnuFEGetRifDistinta.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuFEGetRifDistintaActionPerformed(evt);
      }
    });
    popMnuFattElettr.add(mnuFEGetRifDistinta);

    mnuFEGetRicevutSDI.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_white_code_red.png"))); // NOI18N
    mnuFEGetRicevutSDI.setText("Recupera ricevuta SDI");
    mnuFEGetRicevutSDI.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuFEGetRicevutSDIActionPerformed(evt);
      }
    });
    popMnuFattElettr.add(mnuFEGetRicevutSDI);

    // The window close button performs no default action.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    daoAnagrafica1.setContainerTitle("Distinte vendite");
    // The number field is filled from counter DISTINTE_VENDITE, with the year field as hidden
    // series; the delete handler reverts the same counter id with the same year.
    daoAnagrafica1.setCounterComponent(txtNumero);
    daoAnagrafica1.setCounterHiddenSerieComponent(txtAnno);
    daoAnagrafica1.setCounterId("DISTINTE_VENDITE");
    // Focus goes to the year field when querying and to the start date when editing, since year
    // and number are the key.
    daoAnagrafica1.setFocusFirstInterroga(txtAnno);
    daoAnagrafica1.setFocusFirstVaria(txtDtIni);
    daoAnagrafica1.setHeplId(3227);
    daoAnagrafica1.setIdSearch("DIST_VEND");
    // Only some form events are forwarded to handler methods; the empty ones are left as no-ops.
    daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
      public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
        daoAnagrafica1DaoEventAfterFieldFind(evt);
      }
      public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
        daoAnagrafica1DaoEventAfterRecAdd(evt);
      }
      public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
      }
      public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
      }
      public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
      }
      public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
      }
      public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
        daoAnagrafica1DaoEventAfterRecLoad(evt);
      }
      public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
        daoAnagrafica1DaoEventAfterRecSave(evt);
      }
      public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
      }
      public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
        daoAnagrafica1DaoEventBeforeFieldFind(evt);
      }
      public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
        daoAnagrafica1DaoEventBeforeNewRecAdd(evt);
      }
      public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
        daoAnagrafica1DaoEventBeforePrint(evt);
      }
      public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
        daoAnagrafica1DaoEventBeforeRecDelete(evt);
      }
      public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
      }
      public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
      }
      public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
      }
      public void daoEventLoad(DaoAnagEventLoad evt) {
      }
      public void daoEventUnload(DaoAnagEventUnload evt) {
      }
      public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
        daoAnagrafica1DaoEventAfterRecDelete(evt);
      }
    });

    // The body grid's editable row runs from the registration number field to the registration
    // date field.
    daoChild1.setDividerLocation(120);
    daoChild1.setFirstComponentRow(txtNReg);
    daoChild1.setLastComponentRow(txtDtReg);
    // Row load shows the electronic invoice state, and row save validates the registration before
    // it is stored.
    daoChild1.addDaoListener(new DaoChildEventListener() {
      public void daoAfterRowDelete(DaoChildEventAfterRowDelete evt) {
      }
      public void daoAfterRowLoad(DaoChildEventAfterRowLoad evt) {
        daoChild1DaoAfterRowLoad(evt);
      }
      public void daoAfterRowSave(DaoChildEventAfterRowSave evt) {
      }
      public void daoBeforeRowDelete(DaoChildEventBeforeRowDelete evt) {
      }
      public void daoBeforeRowLoad(DaoChildEventBeforeRowLoad evt) {
      }
      public void daoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
        daoChild1DaoBeforeRowSave(evt);
      }
      public void daoNewRowEdit(DaoChildEventNewRowEdit evt) {
      }
    });

    jLabel7.setText("N. Registr.");

    txtNReg.setColumns(7);
    txtNReg.setDataType("NUMERIC");
    // DVC_NUMREG is the registration number stored in the body row; its search opens PN_DIST_VEND
    // to pick a prima nota registration.
    txtNReg.setDbFieldName("DVC_NUMREG");
    txtNReg.setIdSearch("PN_DIST_VEND");
    txtNReg.setKeyMaskType("NUMERIC_INT");
    // Number and date share the RIGA_PN_DEC link query and the same six decode labels, so either
    // field refreshes document, total, customer and goods type.
    txtNReg.setLinkComponent(new DaoLabel[] {daoLabel2, daoLabel3, daoLabel4, daoLabel5, daoLabel6, daoLabel7});
    txtNReg.setLinkQueryId("RIGA_PN_DEC");
    txtNReg.setObligatory(true);
    // The link query needs extra parameters before it runs, added in
    // txtNRegDaoEventBeforeExecutelink.
    txtNReg.addDaoListener(new DaoEditEventListener() {
      public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
      }
      public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        txtNRegDaoEventBeforeExecutelink(evt);
      }
    });

    jLabel8.setText("Data Reg.");

    txtDtReg.setColumns(7);
    txtDtReg.setDataType("DATE");
    txtDtReg.setDbFieldName("DVC_DATREG");
    txtDtReg.setIdSearch("PN_DIST_VEND");
    txtDtReg.setKeyMaskType("DATE");
    // Same decode labels as the number field; the parameters are added by
    // txtDtRegDaoEventBeforeExecutelink only when a date is present.
    txtDtReg.setLinkComponent(new DaoLabel[] {daoLabel2, daoLabel3, daoLabel4, daoLabel5, daoLabel6, daoLabel7});
    txtDtReg.setLinkQueryId("RIGA_PN_DEC");
    txtDtReg.setObligatory(true);
    txtDtReg.addDaoListener(new DaoEditEventListener() {
      public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
      }
      public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        txtDtRegDaoEventBeforeExecutelink(evt);
      }
    });

    jLabel6.setText("N. Doc.");

    jLabel9.setText("/");

    jLabel10.setText("Data Doc.");

    // The document date label is typed DATE and the total label AMOUNT, so the decoded values are
    // formatted rather than shown raw.
    daoLabel4.setDataType("DATE");

    jLabel11.setText("Tot. Doc.");

    daoLabel5.setDataType("AMOUNT");

    jLabel12.setText("Fornitore");

    jLabel13.setText("Tipo Merce");

    // The Prima Nota and Fattura buttons stay clickable in every form mode because automatic
    // locking is turned off for them.
    cmdPN.setAutoLockUnlock(false);
    cmdPN.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_application_tile_horizontal.png"))); // NOI18N
    cmdPN.setText("Prima Nota");
    cmdPN.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdPNActionPerformed(evt);
      }
    });

    cmdPN1.setAutoLockUnlock(false);
    cmdPN1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/table.png"))); // NOI18N
    cmdPN1.setText("Fattura");
    cmdPN1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdPN1ActionPerformed(evt);
      }
    });

    jLabel19.setText("Stato FE");

    // Generated GroupLayout for the body row editor: labels in one column, values beside them, and
    // the two buttons stacked under the total.
    GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
    daoChild1.getContentPane().setLayout(daoChild1Layout);
    daoChild1Layout.setHorizontalGroup(
      daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(daoChild1Layout.createSequentialGroup()
        .addContainerGap()
        .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
          .add(jLabel7)
          .add(jLabel6, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
          .add(jLabel12, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
          .add(jLabel13, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
          .add(jLabel19))
        .add(10, 10, 10)
        .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
          .add(daoChild1Layout.createSequentialGroup()
            .add(daoChild1Layout.createParallelGroup(GroupLayout.TRAILING, false)
              .add(GroupLayout.LEADING, daoChild1Layout.createSequentialGroup()
                .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING, false)
                  .add(daoLabel2, 0, 1, Short.MAX_VALUE)
                  .add(txtNReg, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoChild1Layout.createParallelGroup(GroupLayout.TRAILING)
                  .add(daoChild1Layout.createSequentialGroup()
                    .add(jLabel9, GroupLayout.PREFERRED_SIZE, 8, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(daoLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jLabel10))
                  .add(jLabel8))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING, false)
                  .add(txtDtReg, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .add(daoLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
              .add(GroupLayout.LEADING, daoLabel6, GroupLayout.PREFERRED_SIZE, 318, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jLabel11))
          .add(daoChild1Layout.createParallelGroup(GroupLayout.TRAILING, false)
            .add(GroupLayout.LEADING, lblStatoFE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(GroupLayout.LEADING, daoLabel7, GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE)))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING, false)
          .add(daoLabel5, 0, 1, Short.MAX_VALUE)
          .add(cmdPN, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(cmdPN1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap(169, Short.MAX_VALUE))
    );
    daoChild1Layout.setVerticalGroup(
      daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(daoChild1Layout.createSequentialGroup()
        .addContainerGap()
        .add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(jLabel7)
          .add(txtNReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(jLabel8)
          .add(txtDtReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(jLabel6)
          .add(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(jLabel9, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
          .add(daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(jLabel10)
          .add(daoLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(jLabel11)
          .add(daoLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
          .add(daoChild1Layout.createSequentialGroup()
            .add(cmdPN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(cmdPN1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .add(daoChild1Layout.createSequentialGroup()
            .add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
              .add(jLabel12)
              .add(daoLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
              .add(jLabel13)
              .add(daoLabel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
              .add(jLabel19)
              .add(lblStatoFE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
        .addContainerGap())
    );

    // The body grid is the first tab, before invoices and notes.
    daoTabbedPane1.addTab("Corpo", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), daoChild1); // NOI18N

    // The invoice grid's editable row runs from the invoice number to the year field.
    daoChild2.setDividerLocation(170);
    daoChild2.setFirstComponentRow(txtNFatt);
    daoChild2.setLastComponentRow(txtEserFatt);
    // Only the new-row event is handled on the invoice grid, to prefill the current working year.
    daoChild2.addDaoListener(new DaoChildEventListener() {
      public void daoAfterRowDelete(DaoChildEventAfterRowDelete evt) {
      }
      public void daoAfterRowLoad(DaoChildEventAfterRowLoad evt) {
      }
      public void daoAfterRowSave(DaoChildEventAfterRowSave evt) {
      }
      public void daoBeforeRowDelete(DaoChildEventBeforeRowDelete evt) {
      }
      public void daoBeforeRowLoad(DaoChildEventBeforeRowLoad evt) {
      }
      public void daoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
      }
      public void daoNewRowEdit(DaoChildEventNewRowEdit evt) {
        daoChild2DaoNewRowEdit(evt);
      }
    });

    jLabel16.setText("N. Fattura");

    jLabel17.setText("/");

    txtSerieFatt.setDbFieldName("DVF_SERIEFATT");

    jLabel18.setText("esercizio");

    // The invoice year is mandatory and searchable in ESERCIZI; a new row starts with the year
    // from the main frame.
    txtEserFatt.setDbFieldName("DVF_ESERFATT");
    txtEserFatt.setIdSearch("ESERCIZI");
    txtEserFatt.setObligatory(true);
    txtEserFatt.setObligatoryMessage("Esercizio obbligatorio");

    cmdApriFattura.setAutoLockUnlock(false);
    cmdApriFattura.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png"))); // NOI18N
    cmdApriFattura.setText("Apri fattura");
    cmdApriFattura.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdApriFatturaActionPerformed(evt);
      }
    });

    // The invoice number is mandatory and zero-filled, so the number passed to the document opener
    // keeps a fixed width.
    txtNFatt.setDbFieldName("DVF_NUMFATT");
    txtNFatt.setObligatory(true);
    txtNFatt.setObligatoryMessage("Impostare il numero documento");
    txtNFatt.setZeroFill(true);

    GroupLayout daoChild2Layout = new GroupLayout(daoChild2.getContentPane());
    daoChild2.getContentPane().setLayout(daoChild2Layout);
    daoChild2Layout.setHorizontalGroup(
      daoChild2Layout.createParallelGroup(GroupLayout.LEADING)
      .add(daoChild2Layout.createSequentialGroup()
        .addContainerGap()
        .add(jLabel16)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(txtNFatt, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jLabel17)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(txtSerieFatt, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jLabel18)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(txtEserFatt, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(cmdApriFattura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );
    daoChild2Layout.setVerticalGroup(
      daoChild2Layout.createParallelGroup(GroupLayout.LEADING)
      .add(daoChild2Layout.createSequentialGroup()
        .addContainerGap()
        .add(daoChild2Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(jLabel16)
          .add(jLabel17)
          .add(txtSerieFatt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(jLabel18)
          .add(txtNFatt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(txtEserFatt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(cmdApriFattura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );

    daoTabbedPane1.addTab("Fatture", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png")), daoChild2); // NOI18N

    jPanel1.setLayout(new BorderLayout());

    // Free notes of the distinta are bound to DVT_NOTE and shown in a scrolling area on the Note
    // tab.
    daoEditArea1.setDataType("TEXT");
    daoEditArea1.setDbFieldName("DVT_NOTE");
    jScrollPane1.setViewportView(daoEditArea1);

    jPanel1.add(jScrollPane1, BorderLayout.CENTER);

    daoTabbedPane1.addTab("Note", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_note.png")), jPanel1); // NOI18N

    jLabel1.setText("Esercizio");

    txtAnno.setDataType("TEXT");
    // DVT_ESERCIZIO is the first key field; its ESERCIZI_DEC link fills the description label
    // beside it.
    txtAnno.setDbFieldName("DVT_ESERCIZIO");
    txtAnno.setIdSearch("ESERCIZI");
    txtAnno.setLinkComponent(new DaoLabel[] {daoLabel1});
    txtAnno.setLinkQueryId("ESERCIZI_DEC");
    txtAnno.setObligatory(true);

    jLabel2.setText("Numero distinta");

    // DVT_NUMDIST is the second key field, filled from the counter configured on the form.
    txtNumero.setDataType("NUMERIC_LONG");
    txtNumero.setDbFieldName("DVT_NUMDIST");
    txtNumero.setKeyMaskType("NUMERIC_INT");
    txtNumero.setObligatory(true);

    jLabel3.setText("Data iniziale");

    txtDtIni.setDataType("DATE");
    txtDtIni.setDbFieldName("DVT_DTINI");
    txtDtIni.setKeyMaskType("DATE");
    // The date fields turn off the database-driven maximum length and rely on their DATE key mask.
    txtDtIni.setMaxLengthFromDb(false);

    jLabel4.setText("Data finale");

    jLabel5.setText("Data presentaz.");

    txtDataPres.setDataType("DATE");
    txtDataPres.setDbFieldName("DVT_DTPRES");
    txtDataPres.setKeyMaskType("DATE");
    txtDataPres.setMaxLengthFromDb(false);

    daoCheckbox1.setDataType("TEXT");
    // The Presentata flag is stored as S when ticked and N when cleared; the export passes this
    // stored value as its STATO filter.
    daoCheckbox1.setDbFieldName("DVT_PRES");
    daoCheckbox1.setText("Presentata");
    daoCheckbox1.setValueSelected(new String("S"));
    daoCheckbox1.setValueUnselected(new String("N"));

    txtDtFin.setDataType("DATE");
    txtDtFin.setDbFieldName("DVT_DTFIN");
    txtDtFin.setKeyMaskType("DATE");
    txtDtFin.setMaxLengthFromDb(false);

    jLabel14.setText("Tipo Merce");

    txtTipMerce.setDataType("TEXT");
    txtTipMerce.setDbFieldName("DVT_TIPMERCE");
    txtTipMerce.setIdSearch("TIPI_MERCE_VEND");
    txtTipMerce.setLinkComponent(new DaoLabel[] {daoLabel8});
    txtTipMerce.setLinkQueryId("TIPI_MERCE_VEND_DEC");
    // The goods type code is limited to three characters and decoded through TIPI_MERCE_VEND_DEC
    // into the label beside it.
    txtTipMerce.setMaxLength(3);
    txtTipMerce.setMaxLengthFromDb(false);
    txtTipMerce.setObligatory(true);

    jLabel15.setText("Rif. trib.");

    txtrifTrib.setDbFieldName("DVT_RIFTRIB");

    jSplitButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_zone_money.png"))); // NOI18N
    // With always-drop-down set, pressing the split button opens the electronic-invoice popup
    // instead of running a default action.
    jSplitButton1.setAlwaysDropDown(true);
    jSplitButton1.setFocusPainted(false);
    jSplitButton1.setFocusable(false);
    jSplitButton1.setPopupMenu(popMnuFattElettr);
    jSplitButton1.setText("Fattura elettronica...");

    GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout.setHorizontalGroup(
      jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
      .add(0, 0, Short.MAX_VALUE)
      .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel2Layout.createSequentialGroup()
          .addContainerGap()
          .add(jSplitButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addContainerGap()))
    );
    jPanel2Layout.setVerticalGroup(
      jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
      .add(0, 47, Short.MAX_VALUE)
      .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel2Layout.createSequentialGroup()
          .add(9, 9, 9)
          .add(jSplitButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
    );

    // Generated GroupLayout for the header: key and date fields in two label-value columns, the
    // electronic-invoice button panel to the right, and the tabbed pane filling the rest.
    GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
    daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
    daoAnagrafica1Layout.setHorizontalGroup(
      daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(daoAnagrafica1Layout.createSequentialGroup()
        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
          .add(jList1)
          .add(daoAnagrafica1Layout.createSequentialGroup()
            .addContainerGap()
            .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
              .add(daoAnagrafica1Layout.createSequentialGroup()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                  .add(jLabel1, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                  .add(jLabel14, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                  .add(jLabel2, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                  .add(jLabel3, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                  .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(txtAnno, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .add(txtTipMerce, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                  .add(txtNumero, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                  .add(txtDtIni, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                  .add(daoAnagrafica1Layout.createSequentialGroup()
                    .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                      .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(jLabel5, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtDataPres, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                      .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(jLabel4, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtDtFin, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                      .add(daoCheckbox1, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE)
                      .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(jLabel15, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtrifTrib, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                  .add(daoLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .add(daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
              .add(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        .addContainerGap())
    );
    daoAnagrafica1Layout.setVerticalGroup(
      daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(daoAnagrafica1Layout.createSequentialGroup()
        .add(jList1)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.TRAILING)
          .add(daoAnagrafica1Layout.createSequentialGroup()
            .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
              .add(txtAnno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .add(jLabel1)
              .add(daoLabel1, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
              .add(daoAnagrafica1Layout.createSequentialGroup()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                  .add(jLabel2)
                  .add(txtNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                  .add(jLabel3)
                  .add(txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .add(jLabel4)))
              .add(daoAnagrafica1Layout.createSequentialGroup()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                  .add(txtDataPres, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .add(jLabel5)
                  .add(daoCheckbox1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                  .add(txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .add(jLabel15)
                  .add(txtrifTrib, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
          .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
          .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
            .add(jLabel14)
            .add(txtTipMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .add(daoLabel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
        .addContainerGap())
    );

    // The whole form sits in the centre of the frame; the Distinta menu bar is added on top.
    getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

    jMenu1.setText("Distinta");

    // Genera opens the generation dialog, Esporta the export dialog and Totali distinta the
    // per-goods-type totals window.
    mnuGenera.setText("Genera");
    mnuGenera.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuGeneraActionPerformed(evt);
      }
    });
    jMenu1.add(mnuGenera);

    mnuExporta.setText("Esporta");
    mnuExporta.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuExportaActionPerformed(evt);
      }
    });
    jMenu1.add(mnuExporta);

    mnuTotali.setText("Totali distinta");
    mnuTotali.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuTotaliActionPerformed(evt);
      }
    });
    jMenu1.add(mnuTotali);

    jMenuBar1.add(jMenu1);

    setJMenuBar(jMenuBar1);

    // Initial size of the frame on the desktop.
    setBounds(0, 0, 828, 532);
  }// </editor-fold>//GEN-END:initComponents

  /**
   * New invoice rows start with the year of the main frame, so a user entering an invoice of the
   * current year only types number and series.
   */
  private void daoChild2DaoNewRowEdit(DaoChildEventNewRowEdit evt) {//GEN-FIRST:event_daoChild2DaoNewRowEdit
    // Con la new row imposta l'esercizio corrente in fattura
    Main mn = (Main)daoAnagrafica1.getMainFrame();
    txtEserFatt.setValue(mn.getEsercizio());
  }//GEN-LAST:event_daoChild2DaoNewRowEdit

  private void cmdApriFatturaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdApriFatturaActionPerformed
    // The button forwards to apriFattura, which does nothing while the invoice number is empty.
    apriFattura();
  }//GEN-LAST:event_cmdApriFatturaActionPerformed

  /**
   * The dialog is launched with a null parent and then receives this frame, so it can call back
   * into the distinta that opened it; the cast assumes the launcher returns a BaMkGenVend.
   */
  private void mnuGeneraActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuGeneraActionPerformed
    // Genera la distinta
    Object obj = DaoLaunchClass.launchGenericWindowClass(null, daoAnagrafica1.getMainFrame().getDesktopPane(), "it.dao.atlantis.base.dialog.BaMkGenVend");
    BaMkGenVend vend = (BaMkGenVend)obj;
    vend.setParentDistVend(this);
  }//GEN-LAST:event_mnuGeneraActionPerformed

  /**
   * NUM_INI and NUM_FIN both get the current number, so the export dialog starts on a range of
   * exactly this one distinta, filtered by its year, goods type and stored Presentata value.
   */
  private void mnuExportaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuExportaActionPerformed
    // Esporta distinta
    Hashtable<String, Object> ht = new Hashtable<>();
    ht.put("ESERCIZIO", txtAnno.getValue());
    ht.put("NUM_INI", txtNumero.getValue());
    ht.put("NUM_FIN", txtNumero.getValue());
    ht.put("STATO", daoCheckbox1.getValue());
    ht.put("TIPO_MERCE", txtTipMerce.getValue());
    DaoLaunchClass.launchGenericWindowClass(daoAnagrafica1.getMainFrame(), daoAnagrafica1.getMainFrame().getDesktopPane(), "it.dao.atlantis.base.dialog.BaMkExpDistVend", ht);
  }//GEN-LAST:event_mnuExportaActionPerformed

  /**
   * Printing opens the print dialog instead of a report, with the same one-distinta range as the
   * export but with STATO fixed to T rather than the checkbox value.
   */
  private void daoAnagrafica1DaoEventBeforePrint(DaoAnagEventBeforePrint evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforePrint
    // Stampa distinta
    Hashtable<String, Object> ht = new Hashtable<>();
    ht.put("ESERCIZIO", txtAnno.getValue());
    ht.put("NUM_INI",txtNumero.getValue());
    ht.put("NUM_FIN",txtNumero.getValue());
    ht.put("STATO","T");
    ht.put("TIPO_MERCE", txtTipMerce.getValue());
    DaoLaunchClass.launchGenericWindowClass(daoAnagrafica1.getMainFrame(), DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "it.dao.atlantis.base.dialog.BaMkStpDistVend", ht);
  }//GEN-LAST:event_daoAnagrafica1DaoEventBeforePrint

  private void cmdPNActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdPNActionPerformed
    // Opens the prima nota registration of the selected body row; a missing number is replaced by
    // DaoNumeric.getNotNullNumber with its type argument 1 before the cast to Long.
    UtUtilDoc.openPN(daoAnagrafica1.getMainFrame().getDesktopPane(), DaoString.getNotNullString(txtAnno.getValue()),
        (Long)DaoNumeric.getNotNullNumber(txtNReg.getValue(), 1), (Date)txtDtReg.getValue());
  }//GEN-LAST:event_cmdPNActionPerformed

  /**
   * Runs before the header is deleted, so registrations still hold this distinta's number and can
   * be reset while the body is known.
   */
  private void daoAnagrafica1DaoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeRecDelete
    // Cancellazione distinta
    // Necessaria per annullare il riferimento sulle registrazioni di prima nota
    Connection conn = daoAnagrafica1.getConnection();
    // All updates go in one transaction; if autocommit cannot be switched off, nothing is reset.
    if (DaoTransaction.setAutocommitOff(conn)) {
      // Riporta la distinta
      if (p_tempCorpo != null) {
        // Only the body captured at load is reset to 0; rows added in the grid but never saved
        // never received the number.
        setDistVend(conn, p_tempCorpo, 0);
      }
      // Commit
      if (!DaoTransaction.commit(conn)) {
        // A failed commit is rolled back, leaving the registrations with their previous distinta
        // number.
        DaoTransaction.rollback(conn);
      }
      // Autocommit is switched back on for the shared connection whether or not the commit
      // succeeded.
      if (!DaoTransaction.setAutocommitOn(conn)) {
      }
    }
  }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeRecDelete

  /**
   * The clone is taken immediately after load, before any edit, so it lists exactly the
   * registrations that carry this distinta's number in PRI_NOTA_T.
   */
  private void daoAnagrafica1DaoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecLoad
    // Prende una copia del corpo originale
    // Cosi' se le registrazioni sono state modificate in qualche modo
    // al salvataggio, posso riportare a 0 il numero
    // distinta dei record che non ci stanno piu'
    p_tempCorpo = (Vector)daoChild1.getBodyData().clone();
  }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecLoad

  /**
   * A newly added record has no loaded body, so the clone from a previously viewed distinta is
   * discarded; otherwise saving the new record would reset that other distinta's registrations.
   */
  private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecAdd
    // Dopo l'aggiunta del record.
    // Se sono arrivato qui di sicuro non sto variando una distinta. Pulisco
    // la variabile temp.
    p_tempCorpo = null;
    // Imposta l'anno di lavoro
    impostaAnno();
  }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecAdd

  /**
   * Runs after the header and body are stored, to write the distinta number into PRI_NOTA_T for
   * each registration in the body.
   */
  private void daoAnagrafica1DaoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecSave
    // Salva distinta
    Connection conn = daoAnagrafica1.getConnection();
    if (DaoTransaction.setAutocommitOff(conn)) {
      // Riporta la distinta
      if (p_tempCorpo != null) {
        // Reset first, then set: a registration present in both lists goes to 0 and back to the
        // number, while one removed from the body stays at 0. Setting first would let the reset
        // erase current references.
        setDistVend(conn, p_tempCorpo, 0);
      }
      // Imposta la distinta
      setDistVend(conn, daoChild1.getBodyData(), txtNumero.getValue());
      // Commit
      if (!DaoTransaction.commit(conn)) {
        DaoTransaction.rollback(conn);
      }
      if (!DaoTransaction.setAutocommitOn(conn)) {
      }
    }
  }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecSave

  /**
   * calcTotaliTipoMerce returns null for a body with fewer than two rows, and then no window is
   * opened.
   */
  private void mnuTotaliActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuTotaliActionPerformed
    // Calcola i totali imponibile per tipo merce
    Hashtable sum = calcTotaliTipoMerce(daoAnagrafica1.getConnection(), daoChild1.getBodyData(), daoAnagrafica1.getSetupFilter(), (String)txtAnno.getValue());
    if (sum != null) {
      BaMkTotDistintaMono dist = new BaMkTotDistintaMono();
      DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(dist);
      // The totals table, keyed by goods type, is handed to the window after it is added to the
      // desktop and before it is shown.
      dist.setData(sum);
      dist.setVisible(true);
    }
  }//GEN-LAST:event_mnuTotaliActionPerformed

  /**
   * Search on the registration number returns the chosen row; its first two values fill number and
   * date, so the pair always comes from the same registration.
   */
  private void daoAnagrafica1DaoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterFieldFind
    // Dopo fieldfind di prima nota imposta altri campi
    if (evt.getSource().equals(txtNReg)) {
      Vector ret = evt.getReturnValue();
      txtNReg.setValue(ret.get(0));
      txtDtReg.setValue(ret.get(1));
    }
  }//GEN-LAST:event_daoAnagrafica1DaoEventAfterFieldFind

  /**
   * Validates a body row: the registration must decode to a customer and must not already be in
   * the body.
   */
  private void daoChild1DaoBeforeRowSave(DaoChildEventBeforeRowSave evt) {//GEN-FIRST:event_daoChild1DaoBeforeRowSave
    // Link-check flags are reset on every save attempt and set again only when the row passes the
    // decode test.
    txtNReg.setDisableLinkCheck(false);
    txtDtReg.setDisableLinkCheck(false);
    // The customer label stays empty when the link query found no registration for the typed
    // number and date.
    if (daoLabel6.getText().trim().equals("")) {
      // Se la decodifica e' vuota significa che ho assegnato un numero registrazione
      // che non esiste
      if (daoChild1.isRowChanged()) {
        evt.setCancelEvent(true);
      }
    } else {
      txtNReg.setDisableLinkCheck(true);
      txtDtReg.setDisableLinkCheck(true);
      // Conta le righe con la stessa registrazione
      int num = 0;
      // Counts body rows with the same registration number (position 4) and date (position 5) as
      // the edit fields.
      Iterator it = daoChild1.getBodyData().iterator();
      while(it.hasNext()){
        Object[] row = (Object[])it.next();
        if(DaoCompare.equal(row[4], txtNReg.getValue())
          && DaoCompare.equal(row[5], txtDtReg.getValue())) {
          num++;
        }
      }
      // A new row may not match any stored row; an edited row may match one, since the count is
      // allowed to be 1 there. Example: two rows already hold registration 15 of the same date;
      // editing one of them gives a count of 2 and the save is cancelled.
      if ((daoChild1.isNewRow() && num > 0) || (!daoChild1.isNewRow() && num > 1)){
        // Se e' nuova riga e sono stati trovati num record oppure
        // Se sono in modifica riga e sono stati trovati almeno due record
        // allora segnala errore
        JOptionPane.showMessageDialog(daoAnagrafica1.getMainFrame(), "Registrazione già presente.",
          "Errore", JOptionPane.ERROR_MESSAGE);
        evt.setCancelEvent(true);
      }
    }
  }//GEN-LAST:event_daoChild1DaoBeforeRowSave

  /**
   * Parameters are added only when a date is present; the number's own handler skips a zero number
   * instead.
   */
  private void txtDtRegDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtDtRegDaoEventBeforeExecutelink
    // Solo se data registrazione presente
    if (txtDtReg.getValue() != null) {
      DaoQuery dq = evt.getDaoQuery();
      dq.addParameter("NUMREG", txtNReg.getValue(), Types.BIGINT);
      dq.addParameter("DTREG", txtDtReg.getValue(), Types.DATE);
      // The registration is looked up by number, date and the header year, so the same number in
      // another year does not match.
      dq.addParameter("ESERCIZIO", txtAnno.getValue(), Types.VARCHAR);
    }
  }//GEN-LAST:event_txtDtRegDaoEventBeforeExecutelink

  private void txtNRegDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtNRegDaoEventBeforeExecutelink
    // Solo se numero registrazione diverso da 0
    if (!txtNReg.getValue().equals(new Long(0))) {
      DaoQuery dq = evt.getDaoQuery();
      dq.addParameter("NUMREG", txtNReg.getValue(), Types.BIGINT);
      dq.addParameter("DTREG", txtDtReg.getValue(), Types.DATE);
      dq.addParameter("ESERCIZIO", txtAnno.getValue(), Types.VARCHAR);
    }
  }//GEN-LAST:event_txtNRegDaoEventBeforeExecutelink

  /**
   * Narrows the search opened from a field to the header's year and goods type, using the
   * DaoSearch the form currently holds; with no active search nothing is added.
   */
  private void daoAnagrafica1DaoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeFieldFind
    // Filtro aggiuntivo sull'esercizio e tipo merce
    DaoSearch src = daoAnagrafica1.getCurrentDaoSearch();
    if (src != null) {
      Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
      vtsrc.add(new DaoFilterParam("ESERCIZIO", txtAnno.getValue(), Types.VARCHAR));
      vtsrc.add(new DaoFilterParam("TIPO_MERCE", txtTipMerce.getValue(), Types.VARCHAR));
    }
  }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeFieldFind

  /**
   * Before a new record is added the year is set, so the key starts on the current working year.
   */
  private void daoAnagrafica1DaoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeNewRecAdd
    // Imposta l'anno di lavoro
    impostaAnno();
  }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeNewRecAdd

    /**
     * After a successful delete, the counter for the deleted number is reverted within the header
     * year.
     */
    private void daoAnagrafica1DaoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecDelete
      // Dopo aver eliminato il record, decremento il contatore
      String eser = DaoString.getNotNullString(txtAnno.getValue());
      // The counter is built with the header year as series, an empty second part, and the form's
      // counter id and setup filter, matching the settings given to the form.
      DaoCounter dc = new DaoCounter(daoAnagrafica1.getConnection(), eser, "", daoAnagrafica1.getCounterId(), daoAnagrafica1.getSetupFilter());
      // The number of the deleted record is read from the still-filled field; a missing value goes
      // through DaoNumeric.getNotNullNumber with its type argument 1 before unboxing.
      long curCounter = (Long)DaoNumeric.getNotNullNumber(txtNumero.getValue(), 1);
      // revertCounter receives the deleted number and returns true only when it changed the
      // counter, and only then is the short message shown.
      if (dc.revertCounter(curCounter)) {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Decrementato contatore.", 3, false);
      }
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecDelete

  /**
   * When a body row loads, finds its sales invoice through the prima nota registration and shows
   * the electronic invoice state in lblStatoFE.
   */
  private void daoChild1DaoAfterRowLoad(DaoChildEventAfterRowLoad evt) {//GEN-FIRST:event_daoChild1DaoAfterRowLoad
    try {
      String esercizio = txtAnno.getString();
      Long nReg = txtNReg.getLong();
      Date dtReg = (Date) txtDtReg.getValue();
      // Number 0 marks an empty row, so no lookup is done.
      if(nReg == 0) {
        return;
      }
      BaEnRegistrazionePN enReg = new BaEnRegistrazionePN(esercizio, dtReg, nReg);
      // A registration that does not exist is reported through the catch block as a message on the
      // main frame, not as a dialog.
      if(!enReg.Exists()){
        throw new Exception("Fattura non trovata.");
      }
      // The registration stores the document number and series; both are trimmed before being used
      // as the invoice key.
      String nDoc = ((String) enReg.GetField("PNT_NUMDOC", "")).trim();
      String serieDoc = ((String) enReg.GetField("PNT_SERIEDOC", "")).trim();
      VeEnFattOut enFatt = new VeEnFattOut(esercizio, nDoc, serieDoc);
      // When the invoice does not exist the label keeps the text it already had.
      if(enFatt.Exists()) {
        // A missing state reads as ---; the description also depends on the channel of the
        // invoice, read from the gateway.
        String stato  = (String) enFatt.Specifici().GetField("DCS_FE_STATO", "---");
        lblStatoFE.setText(VePrXmlFattElettronica12.getDescrStatoFattura(stato,
          FsPrTribfeGateway.getCanaleFattura(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), 
            esercizio, nDoc, serieDoc)));
      }
    } catch (Exception ex) {
      // Every lookup error is shown as a main-frame message, so a bad row never stops the grid
      // from loading.
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),
        2, false, true);
    }
  }//GEN-LAST:event_daoChild1DaoAfterRowLoad

  /**
   * Each of the seven popup handlers only selects the gateway operation; the checks and the loop
   * over invoices are in elaboraFunzioneFeRsm.
   */
  private void mnuFEGeneraActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFEGeneraActionPerformed
    elaboraFunzioneFeRsm(FsPrTribfeGateway.TipoFunzioneFeRsm.GENERA);
  }//GEN-LAST:event_mnuFEGeneraActionPerformed

  private void mnuFEInviaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFEInviaActionPerformed
    elaboraFunzioneFeRsm(FsPrTribfeGateway.TipoFunzioneFeRsm.SEND);
  }//GEN-LAST:event_mnuFEInviaActionPerformed

  private void mnuFEEsitoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFEEsitoActionPerformed
    elaboraFunzioneFeRsm(FsPrTribfeGateway.TipoFunzioneFeRsm.GET_ESITO);
  }//GEN-LAST:event_mnuFEEsitoActionPerformed

  private void mnuFEEliminaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFEEliminaActionPerformed
    elaboraFunzioneFeRsm(FsPrTribfeGateway.TipoFunzioneFeRsm.DELETE);
  }//GEN-LAST:event_mnuFEEliminaActionPerformed

  private void mnuFEListaErroriActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFEListaErroriActionPerformed
    elaboraFunzioneFeRsm(FsPrTribfeGateway.TipoFunzioneFeRsm.GET_ERRORI);
  }//GEN-LAST:event_mnuFEListaErroriActionPerformed

  private void mnuFEGetRifDistintaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFEGetRifDistintaActionPerformed
    elaboraFunzioneFeRsm(FsPrTribfeGateway.TipoFunzioneFeRsm.GET_DISTINTA);
  }//GEN-LAST:event_mnuFEGetRifDistintaActionPerformed

  private void mnuFEGetRicevutSDIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFEGetRicevutSDIActionPerformed
    elaboraFunzioneFeRsm(FsPrTribfeGateway.TipoFunzioneFeRsm.GET_RICEVUTA_SDI);
  }//GEN-LAST:event_mnuFEGetRicevutSDIActionPerformed

  /**
   * Opens the sales invoice of the selected body row, found through the registration's document
   * number and series.
   */
  private void cmdPN1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdPN1ActionPerformed
    // Apre la fattura della registrazione di prima nota
    String esercizio = txtAnno.getString();
    Long nReg = txtNReg.getLong();
    Date dtReg = (Date) txtDtReg.getValue();
    // The registration is looked up by header year, date and number, the same key used when a row
    // loads.
    BaEnRegistrazionePN enReg = new BaEnRegistrazionePN(esercizio, dtReg, nReg);
    if(!enReg.Exists()){
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura non trovata",
        1, false, true);
    } else {
      String nDoc = ((String) enReg.GetField("PNT_NUMDOC", "")).trim();
      String serieDoc = ((String) enReg.GetField("PNT_SERIEDOC", "")).trim();
      // The invoice is opened as FATT_OUT with the header year; a false result means the document
      // opener did not find it.
      if(!UtUtilDoc.openDoc(daoAnagrafica1.getMainFrame().getDesktopPane(), "FATT_OUT",
        esercizio, nDoc, serieDoc, true)) {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura non trovata.", 1, false, true);
      }
    }
  }//GEN-LAST:event_cmdPN1ActionPerformed

  //--------------------------------------------------------------------
  /** Imposta il numero distinta sulle registrazioni di prima nota del corpo.
   *Le righe con numero registrazione 0 vengono saltate.
   *@param conn Connessione
   *@param data dati corpo
   *@param value Valore da assegnare
   */
  private void setDistVend(Connection conn, Vector data, Object value) {
    Object nReg = null;
    Date dtReg = null;
    Iterator it = data.iterator();
    while (it.hasNext()) {
      // Ad ogni campo
      Object[] row = (Object[])it.next();
      // Position 4 holds the registration number; toString is parsed as a Long, so the value must
      // be non-null and numeric.
      nReg = row[4];
      // Rows with number 0 have no registration and are skipped, so the update never targets a
      // zero key.
      if (!(new Long(nReg.toString()).longValue() == 0)) {
        // Position 5 holds the registration date, used together with filter, year and number as
        // the update key.
        dtReg = (Date)row[5];
        //Definisco il comando di update
        DaoQueryDML upd = new DaoQueryDML(conn, "PRI_NOTA_T");
        //Imposto il valore per update
        upd.addField(new FieldValue("PNT_NDISTVEND", Types.INTEGER, value));
        //Imposto la chiave
        upd.addKey(new KeyValue("PNT_FILTER", Types.VARCHAR, daoAnagrafica1.getSetupFilter()));
        // The year comes from the header field, so every updated registration is in the same year
        // as the distinta.
        upd.addKey(new KeyValue("PNT_ESERCIZIO", Types.VARCHAR, txtAnno.getValue()));
        upd.addKey(new KeyValue("PNT_NUMREG", Types.BIGINT, nReg));
        upd.addKey(new KeyValue("PNT_DATREG", Types.DATE, dtReg));
        // esegui update
        if (!upd.executeUpdate()) {
          // A failed update only shows an error naming the registration; the loop goes on with the
          // next rows and the caller's transaction still commits.
          JOptionPane.showMessageDialog(daoAnagrafica1.getMainFrame(), "Errore sull'impostazione " +
          "del riferimento numero distinta sulla registrazione di prima nota. " +
          "Verificare la registrazione " + nReg.toString() + " del " + dtReg.toString(), "Errore", JOptionPane.ERROR_MESSAGE);
        }
      }
    }
  }

  //--------------------------------------------------------------------
  private Hashtable calcTotaliTipoMerce(Connection conn, Vector data, String azienda, String esercizio) {
    // Sums imponibile and tax per goods type over the registrations of the body, reading each
    // row's figures through BaDaPrimanota. It returns null when data is null or has fewer than two
    // rows; otherwise a table keyed by goods type code whose value is a two-element array of
    // imponibile and tax.
    Hashtable<String, Object> result = null;
    // Controlla se ci sono registrazioni
    if (data != null && data.size() > 1) {
      // The table is created only after the size check, so a caller can test null to learn that
      // nothing was computed.
      result = new Hashtable<String, Object>();
      // Scorre le registrazioni del corpo
      Iterator it = data.iterator();
      while (it.hasNext()) {
        // Ad ogni record
        Object[] row = (Object[])it.next();
        // Istanzia dati prima nota
        BaDaPrimanota pn = new BaDaPrimanota();
        // Ricava i dati sulla registrazione corrente
        DaoList dl = pn.getTotaliTipoMerce(BaDaPrimanota.TipoDistinta.EXPORT, esercizio, row[4], row[5]);
        // Estrai e salva i dati
        try {
          // Each registration can return several lines, one per goods type and rate; each line is
          // added into the entry of its type.
          for (int kk = 0; kk < dl.size(); kk++) {
            // Estrai gli attuali totali in base al tipo merce
            Object[] totali = (Object[])result.get(dl.getValue(kk, "PNC_TIPMERCE"));
            // The first line of a type stores its values as read, so one line of 100 and 20 tax
            // gives the array 100, 20.
            if (totali == null) {
              // 0 impo. mono
              // 1 tax mono
              totali = new Object[2];
              // Index 0 holds the imponibile and index 1 the tax, the layout read by the totals
              // window.
              totali[0] = dl.getValue(kk, "PNC_IMPON");
              totali[1] = dl.getValue(kk, "TAX");
              // Salva la tab valori
              result.put(DaoString.getNotNullString(dl.getValue(kk, "PNC_TIPMERCE")), totali);
            } else {
              // Incrementa il totale in valuta mono
              Double impon = (Double)totali[0];
              // Later lines of the same type are added with nulls read as zero. Example: 100 and
              // 20 stored, then a line of 50 and 10 gives 150 and 30.
              impon = new Double(impon.doubleValue() + ((Double)(DaoNumeric.getNotNullNumber(dl.getValue(kk, "PNC_IMPON"), 2))).doubleValue());
              Double monof = (Double)totali[1];
              monof = new Double(monof.doubleValue() + ((Double)(DaoNumeric.getNotNullNumber(dl.getValue(kk, "TAX"), 2))).doubleValue());
              // Incrementa totali
              totali = new Object[2];
              // A new array replaces the old one under the same key rather than changing it in
              // place.
              totali[0] = impon;
              totali[1] = monof;
              // Risalva la tab valori
              result.put(DaoString.getNotNullString(dl.getValue(kk, "PNC_TIPMERCE")), totali);
            }
          }
        } catch (Exception e) {
          // Messaggio di errore
          JOptionPane.showMessageDialog(daoAnagrafica1.getMainFrame(), e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
        }
      }
    }
    // Errors while reading a row are shown in a dialog and that row is skipped, so the returned
    // totals can cover only part of the body.
    return result;
  }

  private void apriFattura() {
    // Does nothing while the invoice number is empty; otherwise opens FATT_OUT with year, number
    // and series, each turned into a non-null string.
    if (!DaoString.getNotNullString(txtNFatt.getValue()).equals("")) {
      UtUtilDoc.openDoc(daoAnagrafica1.getMainFrame().getDesktopPane(), "FATT_OUT",
          DaoString.getNotNullString(txtEserFatt.getValue()),
          DaoString.getNotNullString(txtNFatt.getValue()),
          DaoString.getNotNullString(txtSerieFatt.getValue()));
    }
  }

  //--------------------------------------------------------------------
  private void impostaAnno() {
    // Copies the working year from the main frame into the key field, so new distinte default to
    // the current year.
    Main mn = (Main)daoAnagrafica1.getMainFrame();
    txtAnno.setValue(mn.getEsercizio());
    // The year link runs at once, so the year description label is filled without the user leaving
    // the field.
    txtAnno.executeLink(true);
    // The field is marked changed so the form treats the year set in code as user input when
    // saving.
    txtAnno.setChanged(true);
  }



// Variables declaration - do not modify//GEN-BEGIN:variables
  private DaoButton cmdApriFattura;
  private DaoButton cmdPN;
  private DaoButton cmdPN1;
  private DaoAnagrafica daoAnagrafica1;
  private DaoCheckbox daoCheckbox1;
  private DaoChild daoChild1;
  private DaoChild daoChild2;
  private DaoEditArea daoEditArea1;
  private DaoLabel daoLabel1;
  private DaoLabel daoLabel2;
  private DaoLabel daoLabel3;
  private DaoLabel daoLabel4;
  private DaoLabel daoLabel5;
  private DaoLabel daoLabel6;
  private DaoLabel daoLabel7;
  private DaoLabel daoLabel8;
  private DaoTabbedPane daoTabbedPane1;
  private JLabel jLabel1;
  private JLabel jLabel10;
  private JLabel jLabel11;
  private JLabel jLabel12;
  private JLabel jLabel13;
  private JLabel jLabel14;
  private JLabel jLabel15;
  private JLabel jLabel16;
  private JLabel jLabel17;
  private JLabel jLabel18;
  private JLabel jLabel19;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JLabel jLabel8;
  private JLabel jLabel9;
  private JList jList1;
  private JMenu jMenu1;
  private JMenuBar jMenuBar1;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JScrollPane jScrollPane1;
  private JSplitButton jSplitButton1;
  private DaoLabel lblStatoFE;
  private JMenuItem mnuExporta;
  private JMenuItem mnuFEElimina;
  private JMenuItem mnuFEEsito;
  private JMenuItem mnuFEGenera;
  private JMenuItem mnuFEGetRicevutSDI;
  private JMenuItem mnuFEGetRifDistinta;
  private JMenuItem mnuFEInvia;
  private JMenuItem mnuFEListaErrori;
  private JMenuItem mnuGenera;
  private JMenuItem mnuTotali;
  private JPopupMenu popMnuFattElettr;
  private DaoEdit txtAnno;
  private DaoEdit txtDataPres;
  private DaoEdit txtDtFin;
  private DaoEdit txtDtIni;
  private DaoEdit txtDtReg;
  private DaoEdit txtEserFatt;
  /**
   * The invoice number field is protected while the other controls are private, so it can be
   * reached from subclasses and the package.
   */
  protected DaoEdit txtNFatt;
  private DaoEdit txtNReg;
  private DaoEdit txtNumero;
  private DaoEdit txtSerieFatt;
  private DaoEdit txtTipMerce;
  private DaoEdit txtrifTrib;
  // End of variables declaration//GEN-END:variables

  public DaoAnagrafica getDaoAnagrafica() {
    // Gives other windows, such as the generation dialog that receives this frame, access to the
    // form and its loaded record.
    return daoAnagrafica1;
  }

  /**
   * Runs one electronic-invoice operation over every registration stored in this distinta, on a
   * background thread, and shows a report of each document.
   */
  private void elaboraFunzioneFeRsm(final FsPrTribfeGateway.TipoFunzioneFeRsm tipo) {
    // Requires form mode 1 with a record loaded; otherwise only a message is shown and nothing
    // runs.
    if(daoAnagrafica1.getModo() == 1 && daoAnagrafica1.isRecordLoaded()) {
      // The report builder and the worker's flag are shared by doInBackground and done, so done
      // sees every line written in the loop.
      final StringBuilder sb = new StringBuilder();
      final SwingWorker w = new SwingWorker() {
        // Starts true and is set false by any failure, rejection or reported error; done uses it
        // to choose between the success message and the warning.
        private boolean tuttoOk = true;
        @Override
        protected Object doInBackground() throws Exception {
          // The wait indicator is shown when the background work starts and hidden in done, after
          // it ends.
          daoAnagrafica1.setWaitProcessVisibile(true);
          // The worker opens its own connection from DatabaseManager rather than the form's, and
          // try-with-resources closes it when the loop ends or fails.
          try(Connection conn = DatabaseManager.getConnection()) {
            // With automatic paths, the folder is derived per invoice from its year and month, so
            // the folder chooser is not shown.
            boolean autoPath = UtSingletonObjectProvider.getEnFissi().isAutoPathFileFE();
            File saveDir = null;
            // Only generation writes files, so the save folder is asked only for GENERA without
            // automatic paths; if the user cancels, the folder stays null.
            if(tipo.equals(FsPrTribfeGateway.TipoFunzioneFeRsm.GENERA) && !autoPath) {
              // Controllo con l'utente la directory di save
              JFileChooser chooser = new JFileChooser();
              // The last folder used for this kind of file is offered first, with the default
              // folder of the XML generator when none is stored.
              String defPath = UtDialogPath.getPath(null, null, null, "fatture_elettroniche_attive", "xml");
              if(DaoString.getNotNullString(defPath).equals("")){
                defPath = VePrXmlFattElettronica12.getDefaultDirAttive();
              }
              chooser.setCurrentDirectory(new File(defPath));
              chooser.setDialogTitle("Salvataggio XML fattura elettronica");
              chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
              chooser.setAcceptAllFileFilterUsed(false);
              if (chooser.showOpenDialog(DaoSingletonObjectProvider.getJMainFrame()) == JFileChooser.APPROVE_OPTION) {
                saveDir = chooser.getSelectedFile();
              }
            }
            // Estrai le fatture che ci sono nella distinta
            DaoQuery dq = new DaoQuery(conn, "SELECT * FROM DIST_VEND_C" +
              " WHERE DVC_FILTER=? AND DVC_ESERCIZIO=? AND DVC_NUMDIST=? ORDER BY DVC_RIGA");
            // Reads the rows stored in DIST_VEND_C for the saved header, in row order, so unsaved
            // grid edits are not processed.
            dq.addParameter(1, daoAnagrafica1.getSetupFilter());
            dq.addParameter(2, txtAnno.getString());
            dq.addParameter(3, txtNumero.getLong());
            DaoList dl = dq.getDaoList();
            // Elabora tutto
            FsPrTribfeGateway rsmFe = new FsPrTribfeGateway(conn, daoAnagrafica1.getSetupFilter());
            // Each row is handled in its own try, so an error on one invoice is written to the
            // report and the loop goes on with the next.
            for(int z = 0; z < dl.size(); z++) {
              String esercizio = txtAnno.getString();
              Long nReg = DaoNumeric.toLong(dl.getValue(z, "DVC_NUMREG"));
              Date dtReg = (Date) dl.getValue(z, "DVC_DATREG");
              try {
                // Prendi la fattura
                BaEnRegistrazionePN enReg = new BaEnRegistrazionePN(conn, esercizio, dtReg, nReg);
                // A registration that is not found ends this row with an error; it happens before
                // the report line gets its document prefix.
                if(!enReg.Exists()){
                  throw new Exception("Registrazione non trovata. N. " + nReg + " del " +
                    UtSingletonObjectProvider.getDateFormatter().format(dtReg));
                }
                String nDoc = ((String) enReg.GetField("PNT_NUMDOC", "")).trim();
                String serieDoc = ((String) enReg.GetField("PNT_SERIEDOC", "")).trim();
                Date dtDoc = (Date) enReg.GetField("PNT_DATDOC");
                // Each report line begins with document number, series and date, and the outcome
                // is appended after it.
                sb.append("Doc. n. ").append(nDoc).append("/").append(serieDoc)
                  .append(" del ").append(UtSingletonObjectProvider.getDateFormatter().format(dtDoc)).append(" ");
                // The sales invoice is looked up by year, number and series read from the
                // registration, using the worker's connection.
                VeEnFattOut enFatt = new VeEnFattOut(conn, esercizio, nDoc, serieDoc);
                if(!enFatt.Exists()) {
                  throw new Exception("Fattura non presente");
                }
                BaEnDocSpecifici enSpec = enFatt.Specifici();
                // File name and state come from the invoice's specific-data record; an empty file
                // name means no XML was ever generated.
                String fileName = ((String) enSpec.GetField("DCS_FE_NOMEFILE", "")).trim();
                String statoFe = ((String) enSpec.GetField("DCS_FE_STATO", "")).trim();
                // GENERA and SEND share the XML building steps, and the other operations only call
                // the gateway after checking that a file name exists.
                switch(tipo) {
                  case GENERA:
                  case SEND:
                    // Generation is allowed only while the state is empty; after generating it is
                    // set to DAF, so a second generation is refused.
                    if(tipo.equals(FsPrTribfeGateway.TipoFunzioneFeRsm.GENERA) && !statoFe.equals("")) {
                      throw new Exception("Fattura elettronica non in stato 'Da generare'");
                    }
                    // Sending is allowed only from the DAF or FIR states.
                    if(tipo.equals(FsPrTribfeGateway.TipoFunzioneFeRsm.SEND) &&
                        DaoArray.findInArray(new String[]{"DAF", "FIR"}, statoFe) == -1) {
                      throw new Exception("Fattura elettronica non in stato 'Da firmare' o 'Firmata'");
                    }
                    // XML validation is skipped in develop mode or when the FE_VALIDA_XML setting
                    // is N.
                    boolean checkXML = true;
                    if(DaoSingletonObjectProvider.getDevelopMode() ||
                        UtSingletonObjectProvider.getEnFissi().GetField("FE_VALIDA_XML", "").equals("N")) {
                      checkXML = false;
                    }
                    String xml = "";
                    if(autoPath){
                      HashMap<String, String> fattData = new HashMap<>();
                      fattData.put("ANNO", esercizio);
                      fattData.put("MESE", String.valueOf(DaoDate.getMonth(dtDoc)+1));
                      // With automatic paths the folder is built for each invoice from its year
                      // and the month number of the document date, so invoices of different months
                      // go to different folders.
                      saveDir = new File(UtDialogPath.getPathFE(UtDialogPath.TipoFileFE.FATTURA_ATTIVA, fattData));
                    }
                    VePrXmlFattElettronica12 f = new VePrXmlFattElettronica12(conn, daoAnagrafica1.getSetupFilter());
                    // The file name stored earlier is reused, so regenerating or sending keeps the
                    // same name.
                    f.setNomeForzatoFile(fileName);  // Riporta lo stesso nome prima estratto
                    f.addDocumento(esercizio, nDoc, serieDoc);
                    // A PDF copy of the invoice is included only when the PDF_FATT_ELETR setting
                    // is S.
                    f.setIncorporaPdfFattura(UtSingletonObjectProvider.getEnFissi().GetField("PDF_FATT_ELETR",
                      "N").equals("S"));
                    // Generation writes the file, then stores its compressed text in the invoice
                    // record; sending only builds the XML in memory.
                    if(tipo.equals(FsPrTribfeGateway.TipoFunzioneFeRsm.GENERA)) {
                      // Solo generazione
                      f.genera(saveDir, checkXML);
                      // The written file is read back as UTF-8 and compressed before it is stored
                      // in DCS_FE_XML.
                      xml = FileUtils.readFileToString(new File(f.getFileName(true)), "utf-8");
                      try {
                        // A compression failure is reported with a prefix saying the file was
                        // already generated, so the user knows the file exists even though the
                        // record was not updated.
                        xml = VePrXmlFattElettronica12.cleanCompressXml(xml, false);
                      } catch (Exception ex) {
                        throw new Exception("File generato correttamente. " + ex.getMessage());
                      }
                      // Imposta come fattura da firmare
                      enSpec.SetField("DCS_FE_STATO", "DAF");
                      // The stored XML, new file name and gzip media type replace the old ones,
                      // and the hash is cleared.
                      enSpec.SetField("DCS_FE_XML", xml);
                      enSpec.SetField("DCS_FE_NOMEFILE", f.getFileName(false));
                      enSpec.SetField("DCS_FE_HASH", "");
                      enSpec.SetField("DCS_FE_MEDIA", "gzip");
                      // The channel used by the generator is saved with the record, so later
                      // operations and the row state label use the same channel.
                      FsPrTribfeGateway.setCanaleFattura(enSpec, f.getCanaleUsato());
                      enSpec.Save();
                      sb.append("OK, fattura elettronica generata correttamente.");
                      // Generator warnings do not fail the invoice; they are added under the OK
                      // line, one per line.
                      if(f.getWarnings().size() > 0) {
                        sb.append(" Attenzione:").append(System.lineSeparator());
                        sb.append(StringUtils.join(f.getWarnings(), System.lineSeparator()));
                      }
                    } else {
                      // Genera l'xml da inviare
                      xml = f.genera(checkXML);
                      // When sending, the XML is rebuilt, and the channel used is stored before
                      // the send.
                      FsPrTribfeGateway.setCanaleFattura(enSpec, f.getCanaleUsato());
                      enSpec.Save();
                    }
                    if(tipo.equals(FsPrTribfeGateway.TipoFunzioneFeRsm.SEND)) {
                      // Invio fattura
                      FsPrTribfeGateway trib = new FsPrTribfeGateway(conn, DaoSingletonObjectProvider.getSetupFilter());
                      // The XML is sent with the document key, and the gateway's warnings are
                      // added under the OK line.
                      trib.sendFattura(esercizio, nDoc, serieDoc, xml, true);
                      sb.append("OK, fattura elettronica inviata correttamente.");
                      if(trib.getWarnings().size() > 0) {
                        sb.append(" - Attenzione: ").append(System.lineSeparator());
                        trib.getWarnings().forEach(warn -> {
                          sb.append(warn).append(System.lineSeparator());
                        });
                      }
                    }
                    // Interruzione linea
                    sb.append(System.lineSeparator());
                    break;
                  case GET_ESITO:
                    // Richiesta esito
                    if(fileName.equals("")) {
                      throw new Exception("Fattura elettronica non generata?");
                    }
                    // The outcome is read through the shared gateway; for a rejection or an
                    // undetermined result its last error text is added to the line.
                    FsPrTribfeGateway.EsitoInvioHubSM esito = rsmFe.getEsitoFattura(esercizio, nDoc, serieDoc, true);
                    switch(esito) {
                      case OK:
                        sb.append("OK");
                        break;
                      case RIFIUTATO_SCARTATO:
                        sb.append("*** ATTENZIONE -> Rifiutata / scartata - ").append(rsmFe.getLastError());
                        // Any rejected, scarred or undetermined outcome leaves the flag false
                        // whatever it held before.
                        tuttoOk = tuttoOk ? false : tuttoOk;
                        break;
                      case INDETERMINATO:
                        sb.append("*** ATTENZIONE -> ").append(rsmFe.getLastError());
                        tuttoOk = tuttoOk ? false : tuttoOk;
                        break;
                      default:
                        break;
                    }
                    sb.append(System.lineSeparator());
                    break;
                  case DELETE:
                    // Elimina fattura
                    if(fileName.equals("")) {
                      throw new Exception("Fattura elettronica non generata?");
                    }
                    // Removes the invoice held by the gateway; the line reads OK when the call
                    // returns without an exception.
                    rsmFe.deleteTempFattura(esercizio, nDoc, serieDoc, true);
                    sb.append("OK").append(System.lineSeparator());
                    break;
                  case GET_ERRORI:
                    // Leggi lista errori
                    if(fileName.equals("")) {
                      throw new Exception("Fattura elettronica non generata?");
                    }
                    // An empty list means no errors; otherwise each error goes on its own line and
                    // the flag is set false.
                    ArrayList<String> lista = rsmFe.listaErroriFattura(esercizio, nDoc, serieDoc);
                    if(lista.isEmpty()) {
                      sb.append("OK, nessun errore").append(System.lineSeparator());
                    } else {
                      tuttoOk = tuttoOk ? false : tuttoOk;
                      sb.append(StringUtils.join(lista, System.lineSeparator()));
                      sb.append(System.lineSeparator());
                    }
                    break;
                  case GET_DISTINTA:
                    // Recupero riferimenti distinta
                    if(fileName.equals("")) {
                      throw new Exception("Fattura elettronica non generata?");
                    }
                    // Invoices on the RSM channel are reported as not applicable rather than as an
                    // error, and the flag is left unchanged.
                    if(FsPrTribfeGateway.getCanaleFattura(conn, daoAnagrafica1.getSetupFilter(), esercizio, nDoc,
                        serieDoc) == FsPrTribfeGateway.CanaleHubSM.RSM) {
                      sb.append("Non applicabile: fattura interna San Marino (nessuna distinta)").append(System.lineSeparator());
                    } else {
                      // The export distinta reference is read from the gateway and its number,
                      // year, date, type and info are written on one line.
                      Distinta dist = rsmFe.getExportDistinta(esercizio, nDoc, serieDoc, true);
                      sb.append("OK, distinta n.:").append(dist.getNumero())
                        .append(" - anno: ").append(dist.getAnno())
                        .append(" - data: ").append(UtSingletonObjectProvider.getDateFormatter().format(
                          dist.getDtDoc().toGregorianCalendar().getTime()))
                        .append(" - tipo: ").append(dist.getDesTipoDocumento())
                        .append(" - info: ").append(dist.getInfo());
                      sb.append(System.lineSeparator());
                    }
                    break;
                  case GET_RICEVUTA_SDI:
                    // Estrazione ricevuta da SDI
                    if(fileName.equals("")) {
                      throw new Exception("Fattura elettronica non generata?");
                    }
                    // A false result means no receipt was available, and it counts as an error in
                    // the final message.
                    if(rsmFe.getRicevuta(esercizio, nDoc, serieDoc, true)) {
                      sb.append("OK, ricevuta scaricata");
                    } else {
                      tuttoOk = tuttoOk ? false : tuttoOk;
                      sb.append("*** ERRORE, ricevuta non presente");
                    }
                    sb.append(System.lineSeparator());
                    break;
                  default:
                    break;
                }
              } catch (Exception ex) {
                // Any exception on one invoice becomes one error line and sets the flag false,
                // without stopping the loop.
                tuttoOk = tuttoOk ? false : tuttoOk;
                sb.append("*** ERRORE ").append(ex.getMessage()).append(System.lineSeparator());
              }
            }
            // The result value is unused; done reads only the shared report and flag.
            return null;
          } finally {
            // Runs whether the loop ends or fails, removing the cached fixed settings so they are
            // read again next time.
            UtSingletonObjectProvider.removeEnFissi();
          }
        }
        @Override
        protected void done() {
          // done runs on the Swing event thread after the background work, so the dialogs and the
          // log window below are created there.
          super.done();
          // get rethrows any exception that escaped doInBackground, such as a failed connection or
          // query; it is added to the report with the cause's message when there is one.
          try {
            get();
          } catch (Exception ex) {
            tuttoOk = false;
            sb.append("*** ERRORE ").append(ex.getCause() != null ? ex.getCause().getMessage() : ex.getMessage())
              .append(System.lineSeparator());
          }
          // The wait indicator is hidden before any message, even when the background work failed.
          daoAnagrafica1.setWaitProcessVisibile(false);
          // The success message appears only if no invoice failed; otherwise the user is asked to
          // read the report.
          if (tuttoOk) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata correttamente",
              3, false, true);
          } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Verificare i messaggi.",
              1, false, false);
          }
          // The full report is always shown in a log window that offers a text file filter, so it
          // can be saved.
          DaoLogForm log = new DaoLogForm(true);
          log.addFileFilter(new DaoFileFilterText());
          log.setText(sb.toString());
          log.setTitle("Informazioni elaborazione");
          log.setVisible(true);
        }
      };
      // execute returns at once; the result is handled later in done.
      w.execute();
    } else {
      // Reached when no distinta is loaded or the form is not in mode 1; nothing is sent to the
      // gateway.
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Richiamare prima una distinta",
        1, false, true);
    }
  }

}
