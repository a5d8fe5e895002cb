/*
 * Swing internal frame for editing construction-site records ("cantieri") and their service lines,
 * built around a DaoAnagrafica that binds the header fields to LaDaCantieri and a DaoChild grid
 * that binds each service line to LaDaPrestazioniCantiere. Focus-lost handlers on the line editors
 * feed a small pricing pipeline: a technician or machine code fills the hourly and fixed cost
 * unless those costs were forced by hand, and changes to time, cost or discount recompute the
 * read-only line total. Once a record loads, the frame registers itself as callback on every grid
 * cell renderer, so callBack can paint rows whose invoiced flag is "S". Extra buttons open or pick
 * an image folder stored with the site, and start invoice generation, which is allowed only for a
 * loaded record in mode 1.
 */
package it.dao.atlantis.lav.archivi;

import it.dao.atlantis.lav.data.LaDaCantieri;
import it.dao.atlantis.lav.data.LaDaPrestazioniCantiere;
import it.dao.atlantis.lav.data.entity.LaEnMacchinario;
import it.dao.atlantis.lav.data.entity.LaEnTecnico;
import it.dao.atlantis.lav.dialog.LaMkGenFattura;
import it.dao.atlantis.util.App;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildCellRenderer;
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
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * <p>Title: Archivi</p>
 * <p>Description: Anagrafica cantieri</p>
 */
public class LaAnCantieri extends JInternalFrame implements DaoCallbackInterface {

  /**
   * initComponents must run first because every component field is null until it builds them. The
   * grid definitions below are added in order, and that order fixes the grid column indexes: Data
   * is 0, the two Tecnico columns 1 and 2, Macchinario and its description 3 and 4, Descrizione 5,
   * Tempo 6, Costo 7, Costo F. 8, Sc. % 9, Totale 10 and Fatt. 11. callBack reads index 11, so
   * inserting or reordering a definition here shifts that column.
   */
  public LaAnCantieri() {
    initComponents();
    DaoData dd = new LaDaCantieri();
    daoAnagrafica1.setDaoData(dd);
    DaoDataChild ddc = new LaDaPrestazioniCantiere();
    cldPrestazioni.setDataChild(ddc);
    // Each definition ties an editor or label to a grid column with a header, a width in pixels, a
    // data type and a decimal count; the amount columns use 2 decimals.
    cldPrestazioni.addGridColumnDef(new DaoChildGridColumnDefinition(txtDtPrest, "Data", 80, "DATE", 0));
    cldPrestazioni.addGridColumnDef(new DaoChildGridColumnDefinition(txtTecnico, "Tecnico", 70, "TEXT", 0));
    cldPrestazioni.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescTec, "Tecnico", 250, "TEXT", 0));
    cldPrestazioni.addGridColumnDef(new DaoChildGridColumnDefinition(txtMacchinario, "Macchinario", 70, "TEXT", 0));
    cldPrestazioni.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescMacch, "Descr .Macchinario", 250, "TEXT",
                                                                     0));
    cldPrestazioni.addGridColumnDef(new DaoChildGridColumnDefinition(txtDescrPrest, "Descrizione", 300, "TEXT", 0));
    cldPrestazioni.addGridColumnDef(new DaoChildGridColumnDefinition(txtTempo, "Tempo", 60, "NUMERIC_DECIMAL", 2));
    cldPrestazioni.addGridColumnDef(new DaoChildGridColumnDefinition(txtCostoOr, "Costo", 60, "NUMERIC_DECIMAL", 2));
    cldPrestazioni.addGridColumnDef(new DaoChildGridColumnDefinition(txtCostoFisso, "Costo F.", 60,
                                                                     "NUMERIC_DECIMAL", 2));
    cldPrestazioni.addGridColumnDef(new DaoChildGridColumnDefinition(txtSconto, "Sc. %", 50, "PERCENT", 2));
    cldPrestazioni.addGridColumnDef(new DaoChildGridColumnDefinition(txtTotale, "Totale", 100, "NUMERIC_DECIMAL", 2));
    cldPrestazioni.addGridColumnDef(new DaoChildGridColumnDefinition(chkFatt, "Fatt.", 40, "FREE", 0));
  }

  protected JLabel jLabel4;
  private JLabel jLabel3;
  protected DaoEdit txtDtIni;
  protected DaoEdit txtSogg;
  private DaoEdit txtDescrizione;
  protected JLabel jLabel5;
  protected DaoEdit txtDtChius;
  private DaoTabbedPane daoTabbedPane1;
  /**
   * Child grid of service lines. Its row editors are the CAP_ fields created in initComponents,
   * and its table model is what callBack reads to find the invoiced flag.
   */
  private DaoChild cldPrestazioni;
  protected JLabel jLabel6;
  private DaoButton cmdFolderSearch;
  private JLabel jLabel10;
  private JLabel jLabel9;
  private JLabel jLabel8;
  private JLabel jLabel7;
  private DaoEdit txtTecnico;
  private JLabel jLabel2;
  private JPanel jPanel2;
  private JScrollPane jScrollPane1;
  private JLabel jLabel13;
  private JButton cmdFattura;
  private DaoEdit txtSconto;
  private JLabel jLabel12;
  private DaoEdit txtCostoFisso;
  private JLabel jLabel11;
  private DaoEdit txtCostoOr;
  private DaoCheckbox chkFatt;
  private DaoButton cmdConfRigaAuto2;
  private DaoLabel lblDescTec;
  private DaoEdit txtDescrPrest;
  private DaoEdit txtTempo;
  private DaoEdit txtMacchinario;
  protected DaoEdit txtDtPrest;
  /**
   * Holds the computed line total; it is set only by calcolaTotaleRiga, since the user cannot edit
   * it.
   */
  private DaoEdit txtTotale;
  /**
   * Master record container. It owns the connection and setup filter used for rounding, reports
   * the mode checked before invoicing, and fires the after-load event that wires the grid
   * renderers.
   */
  private DaoAnagrafica daoAnagrafica1;
  /**
   * Manual-override flag for the hourly cost, stored as S/N in CAP_COSTOMAN. When it is selected,
   * technician and machine lookups leave txtCostoOr alone.
   */
  private DaoCheckbox chkChangeCosto;
  /**
   * Same override as chkChangeCosto, but for the fixed cost, stored in CAP_COSTOFISSOMAN and
   * checked before txtCostoFisso is overwritten.
   */
  private DaoCheckbox chkChangeCostoFisso;
  private DaoEditArea daoEditArea2;
  private JButton cmfFolderOpen;
  private DaoEdit txtImgPath;
  protected JLabel jLabel14;
  private DaoEdit txtCodice;
  private JLabel jLabel1;
  private DaoLabel lblDescMacch;
  private DaoLabel lblDescSogg;

  /**
   * Builds every component, binds each editor to its database column, attaches the listeners that
   * drive the pricing logic, and lays out the grid, the notes tab and the header with GroupLayout
   * before packing the frame.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    daoAnagrafica1 = new DaoAnagrafica();
    jLabel1 = new JLabel();
    txtCodice = new DaoEdit();
    txtDescrizione = new DaoEdit();
    jLabel3 = new JLabel();
    txtSogg = new DaoEdit();
    lblDescSogg = new DaoLabel();
    jLabel4 = new JLabel();
    txtDtIni = new DaoEdit();
    jLabel5 = new JLabel();
    txtDtChius = new DaoEdit();
    daoTabbedPane1 = new DaoTabbedPane();
    cldPrestazioni = new DaoChild();
    jLabel6 = new JLabel();
    txtDtPrest = new DaoEdit();
    jLabel2 = new JLabel();
    txtTecnico = new DaoEdit();
    jLabel7 = new JLabel();
    txtMacchinario = new DaoEdit();
    lblDescTec = new DaoLabel();
    lblDescMacch = new DaoLabel();
    jLabel8 = new JLabel();
    txtDescrPrest = new DaoEdit();
    jLabel9 = new JLabel();
    txtTempo = new DaoEdit();
    jLabel10 = new JLabel();
    txtCostoOr = new DaoEdit();
    jLabel11 = new JLabel();
    txtCostoFisso = new DaoEdit();
    jLabel12 = new JLabel();
    txtSconto = new DaoEdit();
    jLabel13 = new JLabel();
    txtTotale = new DaoEdit();
    chkFatt = new DaoCheckbox();
    cmdConfRigaAuto2 = new DaoButton();
    chkChangeCosto = new DaoCheckbox();
    chkChangeCostoFisso = new DaoCheckbox();
    jPanel2 = new JPanel();
    jScrollPane1 = new JScrollPane();
    daoEditArea2 = new DaoEditArea();
    cmdFattura = new JButton();
    jLabel14 = new JLabel();
    txtImgPath = new DaoEdit();
    cmfFolderOpen = new JButton();
    cmdFolderSearch = new DaoButton();
    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    // The title, counter settings and focus targets configure the master container. CANTIERI is
    // used both as the counter id and as the search id.
    daoAnagrafica1.setContainerTitle("Anagrafica cantieri");
    daoAnagrafica1.setCounterComponent(txtCodice);
    daoAnagrafica1.setCounterId("CANTIERI");
    daoAnagrafica1.setFocusFirstInterroga(txtCodice);
    daoAnagrafica1.setFocusFirstVaria(txtDescrizione);
    daoAnagrafica1.setIdSearch("CANTIERI");
    // Of all the container events, only the after-load event does any work here; the other
    // handlers are empty bodies required by the listener interface.
    daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
      public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd e) {}
      public void daoEventAfterRecChange(DaoAnagEventAfterRecChange e) {}
      public void daoEventAfterRecClear(DaoAnagEventAfterRecClear e) {}
      public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete e) {}
      public void daoEventAfterRecFind(DaoAnagEventAfterRecFind e) {}
      public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom e) {}
      public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad e) {
        daoAnagrafica1DaoEventAfterRecLoad(e);
      }
      public void daoEventAfterRecSave(DaoAnagEventAfterRecSave e) {}
      public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy e) {}
      public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd e) {}
      public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete e) {}
      public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind e) {}
      public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave e) {}
      public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy e) {}
      public void daoEventLoad(DaoAnagEventLoad e) {}
      public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind e) {}
      public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind e) {}
      public void daoEventBeforePrint(DaoAnagEventBeforePrint e) {}
      public void daoEventUnload(DaoAnagEventUnload e) {}
    });

    jLabel1.setText("Codice");

    txtCodice.setDataType("TEXT");
    txtCodice.setDbFieldName("CA_CODICE");
    // Codes are limited to 8 characters with a fixed limit rather than the database length, and
    // are zero-filled.
    txtCodice.setMaxLength(8);
    txtCodice.setMaxLengthFromDb(false);
    txtCodice.setObligatory(true);
    txtCodice.setObligatoryMessage("Impostare il codice cantiere");
    txtCodice.setZeroFill(true);

    txtDescrizione.setDataType("TEXT");
    txtDescrizione.setDbFieldName("CA_DESCR");
    txtDescrizione.setObligatory(true);
    txtDescrizione.setObligatoryMessage("Impostare descrizione cantiere");

    jLabel3.setText("Cliente");

    txtSogg.setDataType("TEXT");
    txtSogg.setDbFieldName("CA_CLIENTE");
    txtSogg.setIdSearch("SOGGETTI");
    // The client code resolves its description into lblDescSogg through the SOGGETTI_DEC query,
    // and F-search uses SOGGETTI. Technician and machine below follow the same pattern with their
    // own ids.
    txtSogg.setLinkComponent(new JComponent[] {lblDescSogg});
    txtSogg.setLinkQueryId("SOGGETTI_DEC");
    txtSogg.setObligatory(true);
    txtSogg.setObligatoryMessage("Selezionare un cliente");
    txtSogg.setZeroFill(true);

    jLabel4.setText("Data apertura");

    txtDtIni.setDataType("DATE");
    txtDtIni.setDbFieldName("CA_DATAAPER");
    txtDtIni.setKeyMaskType("DATE");

    jLabel5.setText("Data chiusura");

    txtDtChius.setDataType("DATE");
    txtDtChius.setDbFieldName("CA_DATACHIUS");
    txtDtChius.setKeyMaskType("DATE");

    // Places the divider between the grid and the row editor at 210 pixels.
    cldPrestazioni.setDividerLocation(210);
    // txtDtPrest is set as the first component of the child row.
    cldPrestazioni.setFirstComponentRow(txtDtPrest);

    jLabel6.setText("Data");

    txtDtPrest.setDataType("DATE");
    txtDtPrest.setDbFieldName("CAP_DATA");
    txtDtPrest.setKeyMaskType("DATE");
    txtDtPrest.setObligatory(true);
    txtDtPrest.setObligatoryMessage("Impostare la data");
    // Leaving the service date only triggers the check against the site opening date; it does not
    // recompute anything.
    txtDtPrest.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        txtDtPrestFocusLost(e);
      }
    });

    jLabel2.setText("Tecnico/Operatore");

    txtTecnico.setDataType("TEXT");
    txtTecnico.setDbFieldName("CAP_CODTEC");
    txtTecnico.setIdSearch("TECNICI");
    txtTecnico.setLinkComponent(new JComponent[] {lblDescTec});
    txtTecnico.setLinkQueryId("TECNICI_DEC");
    txtTecnico.setZeroFill(true);
    // Leaving the technician code reloads the costs from the technician record. The total is not
    // recomputed here, so it updates on the next change to time, cost or discount, or on Conferma.
    txtTecnico.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        txtTecnicoFocusLost(e);
      }
    });

    jLabel7.setText("Macchinario");

    txtMacchinario.setDataType("TEXT");
    txtMacchinario.setDbFieldName("CAP_CODMACCH");
    txtMacchinario.setIdSearch("MACCHINARI");
    txtMacchinario.setLinkComponent(new JComponent[] {lblDescMacch});
    txtMacchinario.setLinkQueryId("MACCHINARI_DEC");
    txtMacchinario.setZeroFill(true);
    // Leaving the machine code loads costs the same way. Technician and machine write to the same
    // two cost fields, so whichever field loses focus last wins, unless a manual flag is set.
    txtMacchinario.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        txtMacchinarioFocusLost(e);
      }
    });

    jLabel8.setText("Descrizione");

    txtDescrPrest.setDbFieldName("CAP_DESCR");

    jLabel9.setText("Tempo");

    // Time is kept as a double with 2 decimals, and calcolaTotaleRiga multiplies it by the hourly
    // cost.
    txtTempo.setDataType("NUMERIC_DOUBLE");
    txtTempo.setDbFieldName("CAP_TEMPO");
    txtTempo.setKeyMaskType("NUMERIC_REAL");
    txtTempo.setNumDecimal(2);
    txtTempo.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        txtTempoFocusLost(e);
      }
    });

    jLabel10.setText("Costo orario");

    txtCostoOr.setDataType("AMOUNT");
    txtCostoOr.setDbFieldName("CAP_COSTO");
    txtCostoOr.setKeyMaskType("NUMERIC_REAL");
    // A changed hourly cost also marks the cost as manual, which protects it from later technician
    // or machine lookups.
    txtCostoOr.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        txtCostoOrFocusLost(e);
      }
    });

    jLabel11.setText("Costo fisso");

    txtCostoFisso.setDataType("AMOUNT");
    txtCostoFisso.setDbFieldName("CAP_COSTOFISSO");
    txtCostoFisso.setKeyMaskType("NUMERIC_REAL");
    txtCostoFisso.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        txtCostoFissoFocusLost(e);
      }
    });

    jLabel12.setText("Sconto");

    txtSconto.setDataType("PERCENT");
    txtSconto.setDbFieldName("CAP_SCONTOPERC");
    txtSconto.setKeyMaskType("NUMERIC_REAL");
    txtSconto.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        txtScontoFocusLost(e);
      }
    });

    jLabel13.setText("Totale");

    txtTotale.setDataType("AMOUNT");
    txtTotale.setDbFieldName("CAP_TOTALE");
    // Read-only, because the value always comes from calcolaTotaleRiga.
    txtTotale.setEditable(false);
    txtTotale.setKeyMaskType("NUMERIC_REAL");

    chkFatt.setDbFieldName("CAP_FATT");
    chkFatt.setText("Fatturato");
    // The S/N values stored here are the ones callBack compares against "S" to highlight invoiced
    // rows.
    chkFatt.setValueSelected("S");
    chkFatt.setValueUnselected("N");

    // The icon resources must be on the classpath. A missing one makes getResource return null,
    // and the ImageIcon constructor then fails while the frame is being built.
    cmdConfRigaAuto2.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
    cmdConfRigaAuto2.setText("Conferma");
    cmdConfRigaAuto2.setMargin(new Insets(2, 0, 2, 0));
    // Conferma recomputes the total before saving the row, so the stored total matches the current
    // inputs even if no focus-lost recalculation ran.
    cmdConfRigaAuto2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdConfRigaAuto2ActionPerformed(e);
      }
    });

    chkChangeCosto.setDbFieldName("CAP_COSTOMAN");
    chkChangeCosto.setText("");
    chkChangeCosto.setToolTipText("Costo forzato manualmente");
    chkChangeCosto.setValueSelected("S");
    chkChangeCosto.setValueUnselected("N");
    // The override flags cannot take focus, so tabbing through the row skips them. They change
    // only by mouse or through the cost focus-lost handlers, which set them to "S".
    chkChangeCosto.setFocusable(false);

    chkChangeCostoFisso.setDbFieldName("CAP_COSTOFISSOMAN");
    chkChangeCostoFisso.setText("");
    chkChangeCostoFisso.setToolTipText("Costo forzato manualmente");
    chkChangeCostoFisso.setValueSelected("S");
    chkChangeCostoFisso.setValueUnselected("N");
    chkChangeCostoFisso.setFocusable(false);

    // Grid row-editor layout: a label column on the left, then date, technician, machine and
    // description rows, followed by a row with time, hourly cost, fixed cost and discount plus
    // their override flags, and finally the total, the invoiced flag and Conferma.
    GroupLayout cldPrestazioniLayout = new GroupLayout(cldPrestazioni.getContentPane());
    cldPrestazioni.getContentPane().setLayout(cldPrestazioniLayout);
    cldPrestazioniLayout.setHorizontalGroup(
      cldPrestazioniLayout.createParallelGroup(Alignment.LEADING)
        .addGroup(cldPrestazioniLayout.createSequentialGroup()
          .addContainerGap()
          .addGroup(cldPrestazioniLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(jLabel2)
            .addComponent(jLabel7)
            .addComponent(jLabel6)
            .addComponent(jLabel8)
            .addComponent(jLabel9)
            .addComponent(jLabel13))
          .addPreferredGap(ComponentPlacement.UNRELATED)
          .addGroup(cldPrestazioniLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(cldPrestazioniLayout.createSequentialGroup()
              .addComponent(txtMacchinario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(ComponentPlacement.RELATED)
              .addComponent(lblDescMacch, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))
            .addGroup(cldPrestazioniLayout.createSequentialGroup()
              .addComponent(txtTecnico, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(ComponentPlacement.RELATED)
              .addComponent(lblDescTec, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))
            .addComponent(txtDescrPrest, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
            .addGroup(cldPrestazioniLayout.createSequentialGroup()
              .addGroup(cldPrestazioniLayout.createParallelGroup(Alignment.LEADING)
                .addComponent(txtDtPrest, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtTotale, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE)
                .addGroup(cldPrestazioniLayout.createSequentialGroup()
                  .addComponent(txtTempo, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addComponent(jLabel10)))
              .addGap(8, 8, 8)
              .addGroup(cldPrestazioniLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(cldPrestazioniLayout.createSequentialGroup()
                  .addGap(12, 12, 12)
                  .addComponent(chkFatt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(cldPrestazioniLayout.createSequentialGroup()
                  .addComponent(txtCostoOr, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(ComponentPlacement.UNRELATED)
                  .addComponent(chkChangeCosto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addGap(18, 18, 18)
                  .addComponent(jLabel11)
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addComponent(txtCostoFisso, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(ComponentPlacement.UNRELATED)
                  .addComponent(chkChangeCostoFisso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
              .addGap(26, 26, 26)
              .addGroup(cldPrestazioniLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(cldPrestazioniLayout.createSequentialGroup()
                  .addComponent(jLabel12)
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addComponent(txtSconto, GroupLayout.DEFAULT_SIZE, 69, Short.MAX_VALUE))
                .addComponent(cmdConfRigaAuto2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
          .addContainerGap())
    );
    // Vertical layout for the grid editor. The cost, time and discount editors share a baseline,
    // and the override checkboxes are aligned to the trailing edge because they have no text
    // baseline.
    cldPrestazioniLayout.setVerticalGroup(
      cldPrestazioniLayout.createParallelGroup(Alignment.LEADING)
        .addGroup(cldPrestazioniLayout.createSequentialGroup()
          .addContainerGap()
          .addGroup(cldPrestazioniLayout.createParallelGroup(Alignment.TRAILING)
            .addGroup(cldPrestazioniLayout.createSequentialGroup()
              .addGroup(cldPrestazioniLayout.createParallelGroup(Alignment.BASELINE)
                .addComponent(jLabel6)
                .addComponent(txtDtPrest, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
              .addPreferredGap(ComponentPlacement.RELATED)
              .addGroup(cldPrestazioniLayout.createParallelGroup(Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(txtTecnico, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblDescTec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
              .addPreferredGap(ComponentPlacement.RELATED)
              .addGroup(cldPrestazioniLayout.createParallelGroup(Alignment.BASELINE)
                .addComponent(jLabel7)
                .addComponent(txtMacchinario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblDescMacch, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
              .addPreferredGap(ComponentPlacement.RELATED)
              .addGroup(cldPrestazioniLayout.createParallelGroup(Alignment.BASELINE)
                .addComponent(jLabel8)
                .addComponent(txtDescrPrest, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
              .addPreferredGap(ComponentPlacement.RELATED)
              .addGroup(cldPrestazioniLayout.createParallelGroup(Alignment.TRAILING)
                .addGroup(cldPrestazioniLayout.createParallelGroup(Alignment.BASELINE)
                  .addComponent(jLabel9)
                  .addComponent(txtTempo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(jLabel10)
                  .addComponent(txtCostoOr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(jLabel11)
                  .addComponent(txtCostoFisso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(jLabel12)
                  .addComponent(txtSconto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                )
                .addComponent(chkChangeCosto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
            .addComponent(chkChangeCostoFisso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(ComponentPlacement.RELATED)
          .addGroup(cldPrestazioniLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(cmdConfRigaAuto2, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
            .addGroup(cldPrestazioniLayout.createParallelGroup(Alignment.BASELINE)
              .addComponent(jLabel13)
              .addComponent(txtTotale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(chkFatt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
          .addContainerGap())
    );
    // The first tab holds the service-line grid, and the second tab, added below, holds the notes.
    daoTabbedPane1.addTab("Prestazioni", cldPrestazioni);

    daoEditArea2.setColumns(20);
    // The notes area is bound to CA_NOTE and placed in a scroll pane so that long text can scroll.
    daoEditArea2.setDbFieldName("CA_NOTE");
    daoEditArea2.setRows(5);
    jScrollPane1.setViewportView(daoEditArea2);

    GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout.setHorizontalGroup(
      jPanel2Layout.createParallelGroup(Alignment.LEADING)
        .addGroup(jPanel2Layout.createSequentialGroup()
          .addContainerGap()
          .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 745, Short.MAX_VALUE)
          .addContainerGap())
    );
    jPanel2Layout.setVerticalGroup(
      jPanel2Layout.createParallelGroup(Alignment.LEADING)
        .addGroup(jPanel2Layout.createSequentialGroup()
          .addContainerGap()
          .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE)
          .addContainerGap())
    );
    daoTabbedPane1.addTab("Note", jPanel2);

    cmdFattura.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/money.png")));
    cmdFattura.setText("Fattura");
    // The invoice button delegates to cmdFatturaActionPerformed, which checks the record state
    // before opening the generator.
    cmdFattura.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdFatturaActionPerformed(e);
      }
    });

    jLabel14.setText("Cartella immagini");

    txtImgPath.setDataType("TEXT");
    // Stores the image folder path in CA_PATHIMG. It is filled by the folder chooser or typed by
    // hand, and opened by the Apri button.
    txtImgPath.setDbFieldName("CA_PATHIMG");
    txtImgPath.setObligatoryMessage("Impostare descrizione cantiere");

    cmfFolderOpen.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/folder_explore.png")));
    cmfFolderOpen.setText("Apri");
    cmfFolderOpen.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmfFolderOpenActionPerformed(e);
      }
    });

    cmdFolderSearch.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/folder_add.png")));
    cmdFolderSearch.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdFolderSearchActionPerformed(e);
      }
    });

    GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
    daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
    // Header layout: labels on the left, then code and description, client, opening and closing
    // dates beside Fattura, and the image path with its search button beside Apri. The tabbed pane
    // fills the remaining width.
    daoAnagrafica1Layout.setHorizontalGroup(
      daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
        .addGroup(daoAnagrafica1Layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
              .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jLabel1)
                .addComponent(jLabel4)
                .addComponent(jLabel3)
                .addComponent(jLabel14))
              .addGap(21, 21, 21)
              .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                  .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addGap(6, 6, 6)
                  .addComponent(lblDescSogg, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))
                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                  .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addComponent(txtDescrizione, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))
                .addGroup(Alignment.TRAILING, daoAnagrafica1Layout.createSequentialGroup()
                  .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                      .addComponent(txtImgPath, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
                      .addPreferredGap(ComponentPlacement.UNRELATED)
                      .addComponent(cmdFolderSearch, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                      .addComponent(txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                      .addPreferredGap(ComponentPlacement.RELATED)
                      .addComponent(jLabel5)
                      .addPreferredGap(ComponentPlacement.UNRELATED)
                      .addComponent(txtDtChius, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(cmdFattura, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cmfFolderOpen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))))
          .addContainerGap())
    );
    // Vertically, the header rows stack at their preferred heights, and the tabbed pane takes all
    // the remaining height.
    daoAnagrafica1Layout.setVerticalGroup(
      daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
        .addGroup(daoAnagrafica1Layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
            .addComponent(jLabel1)
            .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(txtDescrizione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(ComponentPlacement.RELATED)
          .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
            .addComponent(jLabel3)
            .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(lblDescSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(ComponentPlacement.RELATED)
          .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
            .addComponent(jLabel4)
            .addComponent(txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel5)
            .addComponent(txtDtChius, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(cmdFattura))
          .addPreferredGap(ComponentPlacement.RELATED)
          .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(cmdFolderSearch, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
              .addComponent(jLabel14)
              .addComponent(txtImgPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(cmfFolderOpen)))
          .addPreferredGap(ComponentPlacement.UNRELATED)
          .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addContainerGap())
    );

    // The container fills the frame's centre; pack then sizes the frame from the preferred sizes
    // of the layouts above.
    getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

    pack();
  }//GEN-END:initComponents

    /**
     * Recalculates before saveCurrentRow so the Totale sent with the row reflects time, costs and
     * discount as they are now.
     */
    private void cmdConfRigaAuto2ActionPerformed(ActionEvent e) {//GEN-FIRST:event_cmdConfRigaAuto2ActionPerformed
        calcolaTotaleRiga();
        cldPrestazioni.saveCurrentRow();
    }//GEN-LAST:event_cmdConfRigaAuto2ActionPerformed

    /**
     * Runs after each record load. It gives every grid column's renderer this frame as callback,
     * which is how callBack gets invoked while cells are painted. Every renderer is cast to
     * DaoChildCellRenderer, so a column with another renderer type would raise ClassCastException.
     */
    private void daoAnagrafica1DaoEventAfterRecLoad(DaoAnagEventAfterRecLoad e) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecLoad
        int nCol = cldPrestazioni.getDaoTable().getColumnCount();
        for (int z = 0; z < nCol; z++) {
            ((DaoChildCellRenderer) cldPrestazioni.getDaoTable().getColumnModel().getColumn(z).getCellRenderer()).setCallBackClass(this);
        }
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecLoad

    /**
     * Forwards to caricaDatiOperatore. It runs on every focus loss, even when the code did not
     * change.
     */
    private void txtTecnicoFocusLost(FocusEvent e) {//GEN-FIRST:event_txtTecnicoFocusLost
        caricaDatiOperatore();
    }//GEN-LAST:event_txtTecnicoFocusLost

    private void txtMacchinarioFocusLost(FocusEvent e) {//GEN-FIRST:event_txtMacchinarioFocusLost
        caricaDatiMacchinario();
    }//GEN-LAST:event_txtMacchinarioFocusLost

    /**
     * Invoice generation needs a loaded record and mode 1, the mode the message calls "interroga";
     * in any other state only an informational message (type 1) is shown. For example, with a new
     * unsaved record, isRecordLoaded fails the check.
     */
    private void cmdFatturaActionPerformed(ActionEvent e) {//GEN-FIRST:event_cmdFatturaActionPerformed
        if (daoAnagrafica1.isRecordLoaded() && daoAnagrafica1.getModo()==1)
            calcolaFattura();
        else
            DaoSingletonObjectProvider.getJMainFrame().showMessage("La generazione della fattura è eseguibile solo in modalità interroga.", 1, false, true);
    }//GEN-LAST:event_cmdFatturaActionPerformed

    /**
     * The total is recomputed only when the time value actually changed, so simply tabbing through
     * the field leaves the total as it is.
     */
    private void txtTempoFocusLost(FocusEvent e) {//GEN-FIRST:event_txtTempoFocusLost
        if (txtTempo.getChanged())
           calcolaTotaleRiga();
    }//GEN-LAST:event_txtTempoFocusLost

    /**
     * On a real change, the flag is set before recomputing, so a later technician or machine focus
     * loss keeps the hand-typed hourly cost. The flag is never cleared here; it stays "S" until it
     * is changed by hand.
     */
    private void txtCostoOrFocusLost(FocusEvent e) {//GEN-FIRST:event_txtCostoOrFocusLost
        if (txtCostoOr.getChanged()) {
            chkChangeCosto.setValue("S");
            calcolaTotaleRiga();
        }
    }//GEN-LAST:event_txtCostoOrFocusLost

    /**
     * Same rule as the hourly cost: a changed fixed cost marks itself as manual, then the total is
     * recomputed.
     */
    private void txtCostoFissoFocusLost(FocusEvent e) {//GEN-FIRST:event_txtCostoFissoFocusLost
        if (txtCostoFisso.getChanged()) {
            chkChangeCostoFisso.setValue("S");
            calcolaTotaleRiga();
        }
    }//GEN-LAST:event_txtCostoFissoFocusLost

    /**
     * A changed discount recomputes the total. The discount is passed to DaoMath.discount as a
     * one-element array.
     */
    private void txtScontoFocusLost(FocusEvent e) {//GEN-FIRST:event_txtScontoFocusLost
        if (txtSconto.getChanged())
           calcolaTotaleRiga();
    }//GEN-LAST:event_txtScontoFocusLost

    /**
     * Opens the stored folder with the desktop's default handler. getNotNullString keeps a null
     * path from reaching the File constructor, and an IOException from the open is shown as an
     * error message of type 2.
     */
    private void cmfFolderOpenActionPerformed(ActionEvent e) {//GEN-FIRST:event_cmfFolderOpenActionPerformed
        try {
            File file = new File(DaoString.getNotNullString(txtImgPath.getValue()));
            Desktop desktop = Desktop.getDesktop();
            desktop.open(file);
        } catch (IOException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore: " + ex.getMessage(), 2, false, false);
        }
    }//GEN-LAST:event_cmfFolderOpenActionPerformed

    /**
     * Lets the user pick a folder, starting from the process working directory. Only a confirmed
     * choice writes its absolute path into txtImgPath; cancelling leaves the field unchanged.
     */
    private void cmdFolderSearchActionPerformed(ActionEvent e) {//GEN-FIRST:event_cmdFolderSearchActionPerformed
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(new File ("."));
        chooser.setDialogTitle("Ricerca cartella");
        // Abilita solo le cartelle per la selezione
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        // Disabilita All File come scelta
        chooser.setAcceptAllFileFilterUsed(false);

        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            txtImgPath.setValue(chooser.getSelectedFile().getAbsolutePath());
    }//GEN-LAST:event_cmdFolderSearchActionPerformed

    /**
     * Warns, without blocking, when the service date is earlier than the site's opening date. Both
     * dates must be set for the check to run. The comparison uses millisecond times, so a date
     * equal to the opening date passes silently.
     */
    private void txtDtPrestFocusLost(FocusEvent e) {//GEN-FIRST:event_txtDtPrestFocusLost
        if (txtDtPrest.getValue() != null && txtDtIni.getValue() != null) {
            Date dtPres = (Date) txtDtPrest.getValue();
            Date dtIni = (Date) txtDtIni.getValue();
            if (dtPres.getTime() < dtIni.getTime())
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Data prestazione antecedente a data inizio cantiere", 1, false, true);
        }
    }//GEN-LAST:event_txtDtPrestFocusLost

    /**
     * Called by the grid renderers with a map holding the "row" index and the "component" being
     * painted. Column 11 of the table model is the Fatt. column, the twelfth grid definition. When
     * that value is "S", the cell is drawn in bold 12-point Arial in red (205, 0, 0); any other
     * value, including null (which getNotNullString turns into a string), leaves the renderer's
     * styling unchanged. eventName is not used.
     */
    public void callBack(Object source, String eventName) {
        HashMap<String, Object> map = (HashMap<String, Object>) source;
        int nRow = DaoNumeric.toInteger(map.get("row"));
        String fatt = DaoString.getNotNullString(cldPrestazioni.getDaoTable().getModel().getValueAt(nRow, 11));
        if (fatt.equals("S")) {
            Component c = (Component) map.get("component");
            c.setForeground(new Color(205, 0, 0));
            c.setFont(new Font("Arial", Font.BOLD, 12));
        }
    }

    /**
     * Looks up the technician through App.Tecnico and copies TC_COSTO and TC_COSTOFISSO into the
     * line, but only into costs whose manual flag is clear. An empty code leaves both costs
     * unchanged. For example, with chkChangeCosto selected and chkChangeCostoFisso clear, only the
     * fixed cost is replaced.
     */
    private void caricaDatiOperatore() {
        String codTecnico = DaoString.getNotNullString(txtTecnico.getValue());
        if (!codTecnico.equals("")){
          LaEnTecnico oTecnico = App.Tecnico(codTecnico);
          BigDecimal costo = DaoNumeric.toBigDecimal(oTecnico.GetField("TC_COSTO"));
          BigDecimal costoFisso = DaoNumeric.toBigDecimal(oTecnico.GetField("TC_COSTOFISSO"));
          if (!chkChangeCosto.isSelected()) txtCostoOr.setValue(costo);
          if (!chkChangeCostoFisso.isSelected()) txtCostoFisso.setValue(costoFisso);
        }
    }

    /**
     * Mirrors caricaDatiOperatore for machines, using App.Macchinario and the MA_COSTO and
     * MA_COSTOFISSO fields, and writing into the same two cost editors under the same manual-flag
     * rule.
     */
    private void caricaDatiMacchinario() {
        String codMacch = DaoString.getNotNullString(txtMacchinario.getValue());
        if (!codMacch.equals("")){
          LaEnMacchinario oMacchinario = App.Macchinario(codMacch);
          BigDecimal costo = DaoNumeric.toBigDecimal(oMacchinario.GetField("MA_COSTO"));
          BigDecimal costoFisso = DaoNumeric.toBigDecimal(oMacchinario.GetField("MA_COSTOFISSO"));
          if (!chkChangeCosto.isSelected()) txtCostoOr.setValue(costo);
          if (!chkChangeCostoFisso.isSelected()) txtCostoFisso.setValue(costoFisso);
        }
    }

    /**
     * Opens the invoice generator with the current site code and the master container; its two
     * constructor arguments are the main frame and true. This method is reached only after
     * cmdFatturaActionPerformed has checked the record state.
     */
    private void calcolaFattura() {
        LaMkGenFattura fatt = new LaMkGenFattura(DaoSingletonObjectProvider.getJMainFrame(), true);
        fatt.setCodCantiere(DaoString.getNotNullString(txtCodice.getValue()));
        fatt.setAnagCantiere(daoAnagrafica1);
        fatt.setVisible(true);
    }

    /**
     * Total = tempo × costoOr + costoFisso, then discounted by the percentage and rounded to the
     * amount decimals configured in system setup, which are read again on every call. For example,
     * tempo 2.5, costoOr 30 and costoFisso 10 give 85 before the discount step; with sconto 0 the
     * discount helper receives 85 and {0}.
     */
    private void calcolaTotaleRiga() {
        int nDec = new DaoSysSetupProvider(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter()).getNumDecimalAmount();
        double tempo = DaoNumeric.toDouble(txtTempo.getValue());
        double costoOr = DaoNumeric.toDouble(txtCostoOr.getValue());
        double costoFisso = DaoNumeric.toDouble(txtCostoFisso.getValue());
        double sconto = DaoNumeric.toDouble(txtSconto.getValue());
        // The fixed cost is added once per line and is not scaled by time, so the discount applies
        // to the hourly part and the fixed part together.
        Double totale = (tempo * costoOr) + costoFisso;
        totale = DaoMath.discount(totale, new double[] {sconto}, nDec);
        txtTotale.setValue(totale);
    }
}
