/*
 * Lists incoming electronic invoices stored in table FATT_IN_FE inside an internal frame, filtered
 * by document and receipt dates, company name, file name, status, document type and accounting
 * state, and runs actions on the selected rows. The constructor fills the type and status combos,
 * and the mask's load event adds three buttons: list, check with the intermediary, and Excel
 * export. elencaFatture builds and runs the query, post-processes the rows in memory and hands
 * them to setData, which installs the model and the column layout. Every row action reads the
 * invoice ID from column 0 of the selected rows. The intermediary check runs
 * controllaConIntermediario on a SwingWorker; it downloads invoices not yet stored, then lists
 * only those on the event thread. p_isRSM, fixed when the frame is built, decides the due-date
 * columns and whether the RSM data button is enabled.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.BaAnFattElePass;
import it.dao.atlantis.base.data.entity.BaEnFattEletrPassiva;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.fersm.dialog.FsMkSetCodIvaTipMerce;
import it.dao.atlantis.fersm.proc.FsPrProcs;
import it.dao.atlantis.util.UtDialogPath;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.vend.proc.VePrHostSolutionGateway;
import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.DatabaseManager;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoDate;
import it.dao.util.DaoExporter;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.zip.DaoZipUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.gpl.JSplitButton.action.SplitButtonActionListener;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;
import org.xml.sax.SAXException;

/**
 * The frame ignores the window close button (DO_NOTHING_ON_CLOSE in initComponents). It closes
 * only through the mask's cancel event, which calls dispose.
 */
public class BaMkSelFattElettrPassive extends javax.swing.JInternalFrame
{

    /**
     * Evaluated once per instance, before the constructor body runs, by comparing the fixed-setup
     * field FS_NAZIONE with "SM". The "" default means a missing field gives false rather than
     * null. It drives the 60-day due-date block and the widths of columns 11 and 12 in setData,
     * and whether cmdImpostaDatiRsm stays enabled; the load event repeats the same comparison on
     * its own for the check button.
     */
    private boolean p_isRSM = UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM");

  /**
   * Creates new form BaMkSelFattElettrPassive
   */
  public BaMkSelFattElettrPassive()
  {
    // Must run first, because every statement below uses a component that initComponents creates.
    initComponents();
    tblPassive.setSortable(true);

    // Only the main part of the split button has behaviour here, and it calls registra. The
    // split-arrow callback is left empty; the popup menu for this button is attached in
    // initComponents.
    cmdRegistra.addSplitButtonActionListener(
        new SplitButtonActionListener() {
            @Override
            public void buttonClicked(ActionEvent e) {
                registra();
            }
            @Override
            public void splitButtonClicked(ActionEvent e) {                
            }            
        }
    );
    
    // The main click shows the selected invoices as HTML through visualizzaDoc; the PDF rendering
    // is reached through the mnuVisualPdf item attached to this button's popup.
    cmdVisualizza.addSplitButtonActionListener(
        new SplitButtonActionListener() {
            @Override
            public void buttonClicked(ActionEvent e) {
                visualizzaDoc();
            }
            @Override
            public void splitButtonClicked(ActionEvent e) {
            }            
        }
    );  
    
    
    // Applies RSM data to the selected invoices; the button is disabled at the end of the
    // constructor when p_isRSM is false.
    cmdImpostaDatiRsm.addSplitButtonActionListener(
        new SplitButtonActionListener() {
            @Override
            public void buttonClicked(ActionEvent e) {
                impostaDatiRSM();
            }
            @Override
            public void splitButtonClicked(ActionEvent e) {
            }            
        }
    );
    
    // Builds two parallel arrays for the document-type combo: labels in data and codes in value.
    // Index 0 is "Tutti" with value "", which elencaFatture reads as no type filter. The keys are
    // sorted, so the list follows code order, and each later key K with description D becomes
    // label "D (K)" with value K.
    Object[] keys = VePrXmlFattElettronica12.tipiDoc.keySet().toArray();
    java.util.Arrays.sort(keys);
    final int nElem = keys.length;
    // One slot more than the number of keys, because slot 0 is reserved for the "Tutti" entry.
    final String[] data = new String[nElem+1];
    final String[] value = new String[nElem+1];
    data[0] = "Tutti";
    value[0] = "";
    for(int i=0; i<keys.length; i++)
    {
        // Offset by one so that label i+1 and value i+1 describe the same key; the two arrays must
        // stay aligned index by index.
        data[i+1] = VePrXmlFattElettronica12.tipiDoc.get(keys[i])+" (" +keys[i]+ ")";
        value[i+1] = (String) keys[i];
    }
    cmbTipoDoc.setListValue(value);
    cmbTipoDoc.setListData(data);
    
    
    // ArrayList.clone gives a shallow copy, so the inserts at index 0 go into copies and never
    // into the lists the getters return.
    ArrayList<String> statiDescr = (ArrayList<String>) VePrXmlFattElettronica12.getStatiFatturaPassivaDescr().clone();
    // Descriptions and values must keep the same order. Both get a leading entry, "Tutti" and "",
    // so index 0 selects no status filter in elencaFatture.
    statiDescr.add(0, "Tutti");
    ArrayList<String> statiValue = (ArrayList<String>) VePrXmlFattElettronica12.getStatiFatturaPassivaValue().clone();
    statiValue.add(0, "");
    
    cmbStato.setListData(statiDescr.toArray(new String[0]));
    cmbStato.setListValue(statiValue.toArray(new String[0]));




    
    // Outside the "SM" setup the RSM data button stays visible but cannot be clicked.
    if(!p_isRSM) {
        cmdImpostaDatiRsm.setEnabled(false);
    }
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    // Three popup menus are built here and attached below to the split buttons: the accounting
    // settings to cmdRegistra, the print item to cmdImpostaDatiRsm and the PDF item to
    // cmdVisualizza.
    mnuImpostazioniFattPass = new javax.swing.JPopupMenu();
    mnuImpostazioni = new javax.swing.JMenuItem();
    mnuOpzioniFattRsm = new javax.swing.JPopupMenu();
    mnuStampaDatiRsm = new javax.swing.JMenuItem();
    mnuOpzVisualizza = new javax.swing.JPopupMenu();
    mnuVisualPdf = new javax.swing.JMenuItem();
    daoMask2 = new it.dao.beans.DaoMask();
    jPanel6 = new javax.swing.JPanel();
    jPanel3 = new javax.swing.JPanel();
    jLabel3 = new javax.swing.JLabel();
    txtDtDocIni = new it.dao.beans.DaoEdit();
    jLabel4 = new javax.swing.JLabel();
    txtDtDocFin = new it.dao.beans.DaoEdit();
    jLabel11 = new javax.swing.JLabel();
    txtRagSocPass = new it.dao.beans.DaoEdit();
    jLabel5 = new javax.swing.JLabel();
    txtDtRicIni = new it.dao.beans.DaoEdit();
    jLabel6 = new javax.swing.JLabel();
    txtDtRicFin = new it.dao.beans.DaoEdit();
    jLabel7 = new javax.swing.JLabel();
    cmbStatoContab = new it.dao.beans.DaoCombobox();
    cmbStato = new it.dao.beans.DaoCombobox();
    cmbTipoDoc = new it.dao.beans.DaoCombobox();
    jLabel20 = new javax.swing.JLabel();
    jLabel8 = new javax.swing.JLabel();
    jLabel12 = new javax.swing.JLabel();
    txtNomeFile = new it.dao.beans.DaoEdit();
    jScrollPane2 = new javax.swing.JScrollPane();
    tblPassive = new it.dao.beans.DaoTable();
    cmdVisualizzaPass = new it.dao.beans.DaoButton();
    cmdVisualizzaPn = new it.dao.beans.DaoButton();
    cmdRegistra = new org.gpl.JSplitButton.JSplitButton();
    cmdCreaForn = new it.dao.beans.DaoButton();
    cmdVisualizzaAlleg = new it.dao.beans.DaoButton();
    cmdImpostaDatiRsm = new org.gpl.JSplitButton.JSplitButton();
    cmdVisualizza = new org.gpl.JSplitButton.JSplitButton();

    mnuImpostazioni.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/cog.png"))); // NOI18N
    mnuImpostazioni.setText("Impostazioni contabilizzazione");
    mnuImpostazioni.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuImpostazioniActionPerformed(evt);
      }
    });
    mnuImpostazioniFattPass.add(mnuImpostazioni);

    mnuStampaDatiRsm.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/printer.png"))); // NOI18N
    mnuStampaDatiRsm.setText("Stampe fattura elettronica");
    mnuStampaDatiRsm.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuStampaDatiRsmActionPerformed(evt);
      }
    });
    mnuOpzioniFattRsm.add(mnuStampaDatiRsm);

    mnuVisualPdf.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_white_acrobat.png"))); // NOI18N
    mnuVisualPdf.setText("Visualizza come PDF");
    mnuVisualPdf.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuVisualPdfActionPerformed(evt);
      }
    });
    mnuOpzVisualizza.add(mnuVisualPdf);

    // The close button does nothing; daoMask2DaoEventCancel is the path that disposes the frame.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    daoMask2.setCaptionCancel("Chiudi");
    daoMask2.setCaptionOk("Visualizza");
    daoMask2.setContainerTitle("Pannello fatture elettroniche passive");
    daoMask2.setHeplId(3965);
    // The mask's OK button is hidden, although its caption is set above; daoMask2DaoEventAfterOk
    // still routes to apri when that event fires.
    daoMask2.setShowOkButton(false);
    // Only cancel, load and after-OK are wired to handlers; the other mask events are deliberately
    // empty.
    daoMask2.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
      public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
      }
      public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
      }
      public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        daoMask2DaoEventCancel(evt);
      }
      public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
        daoMask2DaoEventLoad(evt);
      }
      public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        daoMask2DaoEventAfterOk(evt);
      }
      public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
      }
      public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
      }
    });

    jPanel3.setBorder(javax.swing.BorderFactory.createEtchedBorder());

    jLabel3.setText("Da data documento");

    // The date fields have no obligatory flag set here. setComponentForCheck switches the two
    // receipt dates on and off, and the document dates are never obligatory.
    txtDtDocIni.setDataType("DATE");
    txtDtDocIni.setDbFieldName("DTINI");
    txtDtDocIni.setKeyMaskType("DATE");
    txtDtDocIni.setObligatoryMessage("Data inizilae obbligatoria");

    jLabel4.setText("a data documento");

    txtDtDocFin.setDataType("DATE");
    txtDtDocFin.setDbFieldName("DTFIN");
    txtDtDocFin.setKeyMaskType("DATE");
    txtDtDocFin.setObligatoryMessage("Data finale obbligatoria");

    jLabel11.setText("Rag. sociale (contiene)");

    txtRagSocPass.setAllCaps(false);

    jLabel5.setText("Da data ricezione");

    txtDtRicIni.setDataType("DATE");
    txtDtRicIni.setDbFieldName("DTINI");
    txtDtRicIni.setKeyMaskType("DATE");
    txtDtRicIni.setObligatoryMessage("Data inizilae obbligatoria");

    jLabel6.setText("a data ricezione");

    txtDtRicFin.setDataType("DATE");
    txtDtRicFin.setDbFieldName("DTFIN");
    txtDtRicFin.setKeyMaskType("DATE");
    txtDtRicFin.setObligatoryMessage("Data finale obbligatoria");

    jLabel7.setText("Stato contabilizzazione");

    // Values "", "S" and "N" map to all, accounted and not accounted. The filter is applied in
    // memory in elencaFatture against the computed CONTAB column, not in SQL: "S" keeps rows whose
    // CONTAB is "S", and any other non-empty value keeps rows whose CONTAB is not "S".
    cmbStatoContab.setListData(new String[] {"Tutte", "Contabilizzate", "Non contabilizzate"});
    cmbStatoContab.setListValue(new String[] {"", "S", "N"});
    cmbStatoContab.setToolTipText("<html>\nIl controllo sullo stato di contabilizzazione avviene<br>\ncercando una corrispondeza sul campo protocollo SDI.\n</html>");

    // The status combo's items are not set here; the constructor fills them from the
    // passive-invoice status lists.
    cmbStato.setDbFieldName("DCFR_STATO");

    jLabel20.setText("Tipo documento");

    jLabel8.setText("Stato");

    jLabel12.setText("Nome file (contiene)");

    txtNomeFile.setAllCaps(false);

    // Filter panel: the date pairs, company name and file name fields on the left, and the three
    // combos on the right.
    javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    jPanel3Layout.setHorizontalGroup(
      jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel3Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
          .addGroup(jPanel3Layout.createSequentialGroup()
            .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(jLabel3)
              .addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, 135, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(jLabel5))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
              .addGroup(jPanel3Layout.createSequentialGroup()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                  .addGroup(jPanel3Layout.createSequentialGroup()
                    .addComponent(txtDtDocIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jLabel4))
                  .addGroup(jPanel3Layout.createSequentialGroup()
                    .addComponent(txtDtRicIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jLabel6)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                  .addComponent(txtDtRicFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addComponent(txtDtDocFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
              .addComponent(txtRagSocPass, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
          .addGroup(jPanel3Layout.createSequentialGroup()
            .addComponent(jLabel12, javax.swing.GroupLayout.PREFERRED_SIZE, 135, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(txtNomeFile, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(jLabel7)
          .addComponent(jLabel20)
          .addComponent(jLabel8))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(cmbTipoDoc, javax.swing.GroupLayout.DEFAULT_SIZE, 372, Short.MAX_VALUE)
          .addComponent(cmbStato, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(cmbStatoContab, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap())
    );
    jPanel3Layout.setVerticalGroup(
      jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel3Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel3)
          .addComponent(jLabel4)
          .addComponent(txtDtDocFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(txtDtDocIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel7)
          .addComponent(cmbStatoContab, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel5)
          .addComponent(jLabel6)
          .addComponent(txtDtRicFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(txtDtRicIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(cmbTipoDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel20))
        .addGap(6, 6, 6)
        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel11)
          .addComponent(txtRagSocPass, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(cmbStato, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel8))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel12)
          .addComponent(txtNomeFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );

    // Only a double click opens the invoice (see tblPassiveMouseClicked); single clicks just
    // change the selection.
    tblPassive.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        tblPassiveMouseClicked(evt);
      }
    });
    jScrollPane2.setViewportView(tblPassive);

    cmdVisualizzaPass.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/folder_page.png"))); // NOI18N
    cmdVisualizzaPass.setText("Apri");
    cmdVisualizzaPass.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdVisualizzaPassActionPerformed(evt);
      }
    });

    cmdVisualizzaPn.setAutoLockUnlock(false);
    cmdVisualizzaPn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_tile_horizontal.png"))); // NOI18N
    cmdVisualizzaPn.setText("Apri reg. contabile");
    cmdVisualizzaPn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdVisualizzaPnActionPerformed(evt);
      }
    });

    cmdRegistra.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_tile_horizontal.png"))); // NOI18N
    cmdRegistra.setFocusPainted(false);
    cmdRegistra.setFocusable(false);
    // The arrow part of this button offers the accounting settings item, which opens
    // BaMkImpostazioniRegFattElettr.
    cmdRegistra.setPopupMenu(mnuImpostazioniFattPass);
    cmdRegistra.setText("Registra in primanota");

    cmdCreaForn.setAutoLockUnlock(false);
    cmdCreaForn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_user_business.png"))); // NOI18N
    cmdCreaForn.setText("Crea fornitore");
    cmdCreaForn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdCreaFornActionPerformed(evt);
      }
    });

    cmdVisualizzaAlleg.setAutoLockUnlock(false);
    cmdVisualizzaAlleg.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_white_acrobat.png"))); // NOI18N
    cmdVisualizzaAlleg.setText("Visualizza Allegati");
    cmdVisualizzaAlleg.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdVisualizzaAllegActionPerformed(evt);
      }
    });

    cmdImpostaDatiRsm.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_view_list.png"))); // NOI18N
    cmdImpostaDatiRsm.setFocusPainted(false);
    cmdImpostaDatiRsm.setFocusable(false);
    cmdImpostaDatiRsm.setPopupMenu(mnuOpzioniFattRsm);
    cmdImpostaDatiRsm.setText("Imposta dati RSM");

    cmdVisualizza.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/zoom.png"))); // NOI18N
    cmdVisualizza.setFocusPainted(false);
    cmdVisualizza.setFocusable(false);
    cmdVisualizza.setPopupMenu(mnuOpzVisualizza);
    cmdVisualizza.setText("Visualizza");

    javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
    jPanel6.setLayout(jPanel6Layout);
    jPanel6Layout.setHorizontalGroup(
      jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel6Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(jScrollPane2)
          .addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(jPanel6Layout.createSequentialGroup()
            .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
              .addComponent(cmdVisualizzaPass, javax.swing.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
              .addComponent(cmdImpostaDatiRsm, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(cmdVisualizzaAlleg, javax.swing.GroupLayout.PREFERRED_SIZE, 194, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(cmdVisualizza, javax.swing.GroupLayout.PREFERRED_SIZE, 194, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(cmdCreaForn, javax.swing.GroupLayout.DEFAULT_SIZE, 133, Short.MAX_VALUE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(cmdRegistra, javax.swing.GroupLayout.PREFERRED_SIZE, 194, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(cmdVisualizzaPn, javax.swing.GroupLayout.PREFERRED_SIZE, 177, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
    );

    // Gives the four linked buttons the same width, whatever the length of their captions.
    jPanel6Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {cmdCreaForn, cmdRegistra, cmdVisualizzaPass, cmdVisualizzaPn});

    jPanel6Layout.setVerticalGroup(
      jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel6Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 299, Short.MAX_VALUE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(cmdVisualizzaPass, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(cmdVisualizzaPn, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(cmdRegistra, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(cmdCreaForn, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(cmdVisualizza, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(cmdVisualizzaAlleg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(cmdImpostaDatiRsm, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(11, 11, 11))
    );

    javax.swing.GroupLayout daoMask2Layout = new javax.swing.GroupLayout(daoMask2.getContentPane());
    daoMask2.getContentPane().setLayout(daoMask2Layout);
    daoMask2Layout.setHorizontalGroup(
      daoMask2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(daoMask2Layout.createSequentialGroup()
        .addComponent(jPanel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
    );
    daoMask2Layout.setVerticalGroup(
      daoMask2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(jPanel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );

    // The mask fills the frame's centre, and pack then sizes the frame from the preferred sizes of
    // the layout.
    getContentPane().add(daoMask2, java.awt.BorderLayout.CENTER);

    pack();
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Same action as the Apri button and a double click on the table.
   */
  private void daoMask2DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)//GEN-FIRST:event_daoMask2DaoEventAfterOk
  {//GEN-HEADEREND:event_daoMask2DaoEventAfterOk
    apri();
  }//GEN-LAST:event_daoMask2DaoEventAfterOk

  /**
   * Runs when the mask loads. It adds the list, check and export buttons to the mask at runtime,
   * then sets the table to whole-row, multiple-interval selection. Actions that loop over
   * getSelectedRows depend on that selection mode, while registra and creaFornitore reject more
   * than one row.
   */
  private void daoMask2DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)//GEN-FIRST:event_daoMask2DaoEventLoad
  {//GEN-HEADEREND:event_daoMask2DaoEventLoad
    final JButton butElenca = new JButton();
    butElenca.setText("Elenca Fatture");
    butElenca.setMaximumSize(new Dimension(130, 32));
    butElenca.setToolTipText("Elenca le fatture passive in base alle selezioni impostate");
    butElenca.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
    daoMask2.addButton(butElenca, true);
    butElenca.addActionListener(e -> {
        try {
            // Commits the mask's edit fields before anything is read. Making the receipt dates
            // optional again means a list request never fails because a previous check set them
            // obligatory.
            daoMask2.commitDaoEdit();
            setComponentForCheck(false);
            // A null list selects the filter mode of elencaFatture, where each non-empty field
            // adds a condition.
            elencaFatture(null);
        } catch (IOException | ParseException | ParserConfigurationException | XPathExpressionException | SAXException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    });

    final JButton butCheck = new JButton();
    butCheck.setText("<html>Controlla fatture<br>non scaricate</html>");
    butCheck.setMaximumSize(new Dimension(130, 32));
    butCheck.setToolTipText("<html>Controlla con intermediario se sono presenti<br>"
            + "fatture non scaricate nel periodo compreso fra le date<br>"
            + "di ricezione indicate.</html>"
    );
    butCheck.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
    daoMask2.addButton(butCheck, true);
    butCheck.addActionListener(e -> {
        try
        {
            daoMask2.commitDaoEdit();
            // The check needs both receipt dates. Setting them obligatory, and moving focus to the
            // start date, makes obligatoryComponentNotSet return non-null when either one is
            // empty, and the check stops before any network call.
            setComponentForCheck(true);
            DaoSingletonObjectProvider.getJMainFrame()
                    .showMessage("Nel controllo delle fatture non ricevute dall'intermediario vengono utilizzate solo le date di inizio / fine ricezione.", 3, false, true);

            if (daoMask2.obligatoryComponentNotSet() != null)
            {
               DaoSingletonObjectProvider.getJMainFrame().showMessage("Compilare correttamente le date di ricezione", 1, false, true);
               return;
            }

            // The download runs off the event thread. The connection is opened with
            // try-with-resources, so it is closed when controllaConIntermediario returns or
            // throws, and removeEnFissi runs in finally in both cases. done() runs on the event
            // thread and hides the wait indicator whatever the outcome.
            SwingWorker worker = new SwingWorker()
            {
                @Override
                protected Object doInBackground() throws Exception
                {
                    daoMask2.setWaitProcessVisibile(true);

                  try (Connection conn = DatabaseManager.getConnection())
                  {
                      controllaConIntermediario(conn);
                  } finally
                  {
                      UtSingletonObjectProvider.removeEnFissi();
                  }

                  return null;
                }

                @Override
                protected void done()
                {
                  super.done();
                  daoMask2.setWaitProcessVisibile(false);
                }

            };

            worker.execute();
        } catch (Exception ex)
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    });
    // Repeats the p_isRSM test. In the "SM" setup the intermediary check cannot be started.
    if(UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM"))
        butCheck.setEnabled(false);

    final JButton butXls = new JButton();
    butXls.setText("Esporta Excel");
    butXls.setMaximumSize(new Dimension(130, 32));
    butXls.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_excel_t.png")));
    daoMask2.addButton(butXls, true);
    butXls.addActionListener(e ->
    {
        // Column 6 (Tipo) of each row is passed through Jsoup.clean with Whitelist.none(), which
        // keeps the text and drops every HTML tag; a null cell becomes "" first. The rows come
        // from the current model's getData, so they follow the last listing, including any
        // in-memory CONTAB filtering.
        Vector<Object[]> rows = ((DaoVectorTableModel) tblPassive.getModel()).getData();
        for (Object[] row : rows) {
          row[6] = Jsoup.clean(DaoString.getNotNullString(row[6]), Whitelist.none());
        }
        DaoExporter exp = new DaoExporter(rows);
        exp.setOpenAfterGeneration(true);
        exp.setColumnsName(((DaoVectorTableModel) tblPassive.getModel()).getColumnsName());
        // The sheet goes to a temporary .xlsx file from the main frame and is opened once
        // generated, with headers taken from the model's column names.
        exp.export(DaoSingletonObjectProvider.getJMainFrame().getTempFile("xlsx"), 1, true, false);
  });

    tblPassive.setRowSelectionAllowed(true);
    tblPassive.setColumnSelectionAllowed(false);
    // Asks for row 0 to be selected when the mask loads, before any listing has filled the table.
    tblPassive.getSelectionModel().setSelectionInterval(0, 0);
    tblPassive.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    tblPassive.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    tblPassive.setSortable(true);

  }//GEN-LAST:event_daoMask2DaoEventLoad

  private void tblPassiveMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tblPassiveMouseClicked
  {//GEN-HEADEREND:event_tblPassiveMouseClicked
    // A single click falls through with no action.
    if (evt.getClickCount() == 2)
      apri();
  }//GEN-LAST:event_tblPassiveMouseClicked

  private void cmdVisualizzaPassActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdVisualizzaPassActionPerformed
  {//GEN-HEADEREND:event_cmdVisualizzaPassActionPerformed
    apri();
  }//GEN-LAST:event_cmdVisualizzaPassActionPerformed

  private void daoMask2DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)//GEN-FIRST:event_daoMask2DaoEventCancel
  {//GEN-HEADEREND:event_daoMask2DaoEventCancel
    // The only path that closes this frame, since the default close operation does nothing.
    dispose();
  }//GEN-LAST:event_daoMask2DaoEventCancel

  private void cmdVisualizzaPnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdVisualizzaPnActionPerformed
  {//GEN-HEADEREND:event_cmdVisualizzaPnActionPerformed
    apriPn();
  }//GEN-LAST:event_cmdVisualizzaPnActionPerformed

  private void mnuImpostazioniActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuImpostazioniActionPerformed
  {//GEN-HEADEREND:event_mnuImpostazioniActionPerformed
    // Opens the accounting settings frame on the main desktop; it is independent of the current
    // selection.
    BaMkImpostazioniRegFattElettr mk = new BaMkImpostazioniRegFattElettr();
    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(mk);
    mk.setVisible(true);
  }//GEN-LAST:event_mnuImpostazioniActionPerformed

  private void cmdCreaFornActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdCreaFornActionPerformed
  {//GEN-HEADEREND:event_cmdCreaFornActionPerformed
    creaFornitore();
  }//GEN-LAST:event_cmdCreaFornActionPerformed

  private void cmdVisualizzaAllegActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdVisualizzaAllegActionPerformed
  {//GEN-HEADEREND:event_cmdVisualizzaAllegActionPerformed
    // Works on every selected row. Each invoice's error is shown and the loop goes on, so one
    // failing invoice does not block the attachments of the others.
    int[] idxRighe = tblPassive.getSelectedRows();
    if (idxRighe.length == 0)
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una fattura", 1, false, true);
      return;
    }

    for (int i = 0; i < idxRighe.length; i++)
    {
      // The invoice ID is always in column 0 of the model, as built by elencaFatture's SELECT and
      // setData.
      String idFattura = DaoString.getNotNullString(tblPassive.getModel().getValueAt(idxRighe[i], 0));

      try
      {
        BaEnFattEletrPassiva fattElPass = new BaEnFattEletrPassiva(idFattura);
        fattElPass.visualizzaAllegati();
      } catch (Exception ex)
      {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
      }
    }

  }//GEN-LAST:event_cmdVisualizzaAllegActionPerformed

  /**
   * Prints report FATT_IN_FE limited to the selected invoices, using the mask's setup filter and
   * the logged-in user name.
   */
  private void mnuStampaDatiRsmActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuStampaDatiRsmActionPerformed
  {//GEN-HEADEREND:event_mnuStampaDatiRsmActionPerformed
    int[] idxRighe = tblPassive.getSelectedRows();
    if (idxRighe.length == 0)
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una fattura", 1, false, true);
      return;
    }

    Main mn = (Main) daoMask2.getMainFrame();
    UtReport dr = new UtReport(daoMask2, "FATT_IN_FE", daoMask2.getSetupFilter(), mn.getUsername());
    ArrayList<String> lista = new ArrayList<>();
    for (int i = 0; i < idxRighe.length; i++)
    {
      String idFattura = DaoString.getNotNullString(tblPassive.getModel().getValueAt(idxRighe[i], 0));
      lista.add(idFattura);
    }

    // The IDs are joined with "','" and the outer quotes are added on the next line. For IDs A and
    // B the pre-query parameter becomes " AND DCFR_ID_FATTURA IN ('A','B')".
    String tmpStr = StringUtils.join(lista, "','");
    dr.addPreQueryParameter("FILTRO_ID", " AND DCFR_ID_FATTURA IN ('" + tmpStr + "')");
    dr.showPrintDialog();
  }//GEN-LAST:event_mnuStampaDatiRsmActionPerformed

  private void mnuVisualPdfActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuVisualPdfActionPerformed
  {//GEN-HEADEREND:event_mnuVisualPdfActionPerformed
    // Any exception from salvaPDF, including one from a single invoice, ends the whole PDF request
    // with an error message.
    try
    {
      salvaPDF();
    } catch (Exception ex)
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
    }
  }//GEN-LAST:event_mnuVisualPdfActionPerformed

  /**
   * true makes both receipt dates obligatory and moves focus to the start date; false clears both
   * flags. Both the list button and the check button call it before acting, so the state from one
   * does not carry over into the other.
   */
  private void setComponentForCheck(boolean perControlloIntermediario)
  {
      if(perControlloIntermediario)
      {
        txtDtRicIni.setObligatory(true);
        DaoClassInfo.requestFocus(txtDtRicIni);
        txtDtRicFin.setObligatory(true);
      } else {
        txtDtRicIni.setObligatory(false);
        txtDtRicFin.setObligatory(false);
      }
  }

  /**
   * Runs on the SwingWorker thread. It reads the receipt dates, lets the gateway build a period
   * request and send it, and gets back the invoices held by the intermediary. Each one not already
   * stored is added through aggiungiFatturaPassiva, its XML may be saved to disk, and its ID is
   * collected. A progress bar tracks every returned item, stored or skipped. Errors are reported
   * as messages and never rethrown, so the worker's doInBackground completes normally.
   */
  private void controllaConIntermediario(Connection conn)
  {
    Date dtRicIni = (Date) txtDtRicIni.getValue();
    Date dtRicFin = (Date) txtDtRicFin.getValue();
    ArrayList<String> result = new ArrayList<>();

    try
    {
        VePrHostSolutionGateway hs = new VePrHostSolutionGateway(conn, DaoSingletonObjectProvider.getSetupFilter());
        String post = hs.getMsgFatturaPassivePeriodo(dtRicIni, dtRicFin);
        ArrayList<VePrHostSolutionGateway.FatturaPassiva> lista = hs.richiediFatturaPassiva(post);

        // An empty reply only shows "Nessuna fattura"; no progress bar is created and the table is
        // left as it was.
        if (lista.isEmpty())
        {
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna fattura", 3, false, true);
        } else
        {
          try
          {
                // Pattern for the gateway's dataOra text, day/month/year with a 24-hour time. A
                // text that does not parse gives no receipt date, and the document date is used in
                // its place.
                SimpleDateFormat dateParse = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                int pr = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Ricezione fatture", 0, lista.size());
                int nProc = 0;
                for (VePrHostSolutionGateway.FatturaPassiva fatt : lista)
                {
                      // Starts from the default directory for passive invoices; when automatic
                      // paths are on it is replaced by a path built from the invoice dates.
                      String salvaDir = VePrXmlFattElettronica12.getDefaultDirPassive();
                      BaEnFattEletrPassiva fattIn = new BaEnFattEletrPassiva(conn, DaoSingletonObjectProvider.getSetupFilter(), fatt.idFattura);
                      // Invoices already in the local table are skipped entirely: they are not
                      // added, saved or collected, but they still advance the progress bar.
                      if(!fattIn.Exists())
                      {
                        // Only the first entity returned is used to build the path, so the list
                        // must be non-empty when automatic paths are on. An empty list would make
                        // get(0) throw, and the outer catch would then stop the whole loop.
                        ArrayList<BaEnFattEletrPassiva> listaFatture = VePrHostSolutionGateway.aggiungiFatturaPassiva(conn, daoMask2.getSetupFilter(), fatt);
                        if (UtSingletonObjectProvider.getEnFissi().isAutoPathFileFE())
                        {
                            Date dtDoc = (Date) listaFatture.get(0).GetField("DCFR_DTDOC");
                            Date dtRic = null;
                            try    {
                                dtRic = dateParse.parse(fatt.dataOra);
                            } catch (ParseException ex)    {
                                dtRic = null;
                            }
                            // If the receipt timestamp did not parse, ANNO_RIC and MESE_RIC end up
                            // equal to ANNO and MESE, because both come from the document date.
                            dtRic = (dtRic == null ? dtDoc : dtRic);

                            // Placeholder values for UtDialogPath.getPathFE: year and month of the
                            // document date, then year and month of the receipt date. Each month
                            // is the DaoDate.getMonth result plus one, written as a string.
                            HashMap dataFatt = new HashMap();
                            dataFatt.put("ANNO", String.valueOf(DaoDate.getYear(dtDoc)));
                            dataFatt.put("MESE", String.valueOf(DaoDate.getMonth(dtDoc)+1));
                            dataFatt.put("ANNO_RIC", String.valueOf(DaoDate.getYear(dtRic)));
                            dataFatt.put("MESE_RIC", String.valueOf(DaoDate.getMonth(dtRic)+1));
                            salvaDir = UtDialogPath.getPathFE(UtDialogPath.TipoFileFE.FATTURA_PASSIVA, dataFatt);
                        }

                        // An empty directory means no file is written. The invoice is still
                        // counted as new, because result.add sits outside this check.
                        if (!salvaDir.equals(""))
                          {
                              // The file name comes from the XML's "filename_trasmittente" entry
                              // and is joined to the directory. isFileInDir decides whether it is
                              // written: a name whose canonical path leaves salvaDir, for example
                              // through ".." segments, is silently not saved. writeStringToFile
                              // replaces any existing file of the same name, using UTF-8.
                              HashMap<String, Object>  data = VePrXmlFattElettronica12.getDataFromXML(fatt.msg);
                              String fileName = FilenameUtils.concat(salvaDir, (String) data.get("filename_trasmittente") );
                              if (isFileInDir(salvaDir, fileName))
                                  FileUtils.writeStringToFile(new File(fileName), fatt.msg, "utf-8");
                          }
                                result.add(fatt.idFattura);
                      }
                      nProc++;
                      DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr, nProc);
                }

              // Reached only when every item was processed. On an exception the catch below shows
              // the error and hides the wait indicator, and the progress bar is not completed.
              DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pr);
              if (result.size() > 0)
              {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Nuove fatture scaricate.",  3, false, true);
                // elencaFatture updates the table model, so it is queued on the event thread
                // instead of running here on the worker thread. It lists only the newly downloaded
                // IDs, ignoring the filter fields.
                javax.swing.SwingUtilities.invokeLater(() -> {
                  try
                  {
                    elencaFatture(result);
                  } catch (Exception ex)
                  {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                  }
                });
              } else
              {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna fattura scaricata.", 3, false, true);
              }
          } catch (Exception ex)
          {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            daoMask2.setWaitProcessVisibile(false);
          }
        }
    } catch (Exception ex)
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
    }

  }

  /**
   * Both paths are made canonical first, which resolves "." and ".." and, where the file system
   * allows, symbolic links. Path.startsWith compares whole name elements, not characters, so
   * "base2/x.xml" is not inside "base". Example: dir "base" and "base/a.xml" give true,
   * "base/../a.xml" canonicalises outside and gives false, and "base" itself gives false.
   */
  private static boolean isFileInDir(String dir, String fileName) throws IOException
  {
    File base = new File(dir).getCanonicalFile();
    File target = new File(fileName).getCanonicalFile();
    return target.toPath().startsWith(base.toPath()) && !target.equals(base);
  }

  /**
   * Two modes. With listaFatture null, each non-empty filter field adds a condition. With a list,
   * only the IDs in it are selected, together with the setup filter that both modes keep. The
   * result is translated, filtered by accounting state in memory, and passed to setData, which
   * replaces the table model.
   */
  private void elencaFatture(ArrayList<String> listaFatture) throws IOException, ParserConfigurationException, XPathExpressionException, SAXException, ParseException
  {
      
     // Name and file-name filters are case-insensitive "contains" matches: the column is
     // upper-cased in SQL and the bound value is upper-cased and wrapped in %, so "abc" becomes
     // "%ABC%".
     final String ragSoc = txtRagSocPass.getString().trim();
     final String nomeFile = txtNomeFile.getString().trim();
     final Date dtDocIni = (Date) txtDtDocIni.getValue();
     final Date dtDocFin = (Date) txtDtDocFin.getValue();
     final Date dtRicIni = (Date) txtDtRicIni.getValue();
     final Date dtRicFin = (Date) txtDtRicFin.getValue();
     // The combo values are "" when "Tutti"/"Tutte" is chosen, and every condition below is
     // skipped for "".
     final String contab = (String) cmbStatoContab.getValue();
     final String stato = (String) cmbStato.getValue();
     final String tipoDoc = (String) cmbTipoDoc.getValue();
      
     String where = "";
     if(listaFatture == null)
     {
         if(!ragSoc.equals(""))
             where = where + " AND UPPER(F.DCFR_RAGSOC) LIKE [PAR:RAGSOC]";
         
         if(!nomeFile.equals(""))
             where = where + " AND UPPER(F.DCFR_FILENAME) LIKE [PAR:NOME_FILE]";
         
         
         // Each date bound is inclusive and applied on its own, so a single bound gives an
         // open-ended range.
         if(dtDocIni != null)
             where += " AND F.DCFR_DTDOC >= [PAR:DTDOC_INI]";
         if(dtDocFin != null)
             where += " AND F.DCFR_DTDOC <= [PAR:DTDOC_FIN]";
         
         if(dtRicIni != null)
             where += " AND F.DCFR_DATA_RIC >= [PAR:DTRIC_INI]";
         if(dtRicFin != null)
             where += " AND F.DCFR_DATA_RIC <= [PAR:DTRIC_FIN]";
         
         if(!stato.equals(""))
             where += " AND F.DCFR_STATO = [PAR:STATO]";
         
         if(!tipoDoc.equals(""))
             where += " AND F.DCFR_TIPODOC = [PAR:TIPO_DOC]";
         
     } else {
         // Each ID is quoted and followed by a comma, and the trailing comma is trimmed: A and B
         // give "'A','B',", which becomes "'A','B'". The only caller in this mode passes a
         // non-empty list, so the IN list is never empty.
         String fatture = "";
         for(String fattura : listaFatture)
             fatture +="'"+fattura+"',";
         where += " AND F.DCFR_ID_FATTURA IN ("+DaoString.rTrim(fatture, ",")+")";
     }
     
        // The column order sets the indexes used elsewhere: 0 ID, 3 document date, 8 status, 9
        // CONTAB, 11 DT_SCAD, 12 GG_SCAD, matching the 13 headers in setData. CONTAB is 'S' when
        // DCFR_NUMREG is non-zero and '' otherwise, so a NULL number counts as not accounted.
        // DT_SCAD and GG_SCAD start as empty slots that setData fills for RSM.
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT F.DCFR_ID_FATTURA, ")
        .append("       DCFR_ID_FATTURA_SDI, ")
        .append("       DCFR_NDOC, ")
        .append("       DCFR_DTDOC, ")
        .append("       DCFR_DATA_RIC, ")
        .append("       DCFR_RAGSOC, ")
        .append("       DCFR_TIPODOC, ")
        .append("       DCFR_TOTDOC, ")
        .append("       DCFR_STATO, ")
        .append("       CASE WHEN COALESCE(DCFR_NUMREG,0) <> 0 THEN 'S' ELSE '' END  CONTAB, ")
        .append("       DCFR_FILENAME, ")
        .append("       CAST(NULL AS DATE) DT_SCAD, ")
        .append("       CAST(0 AS INTEGER) GG_SCAD ")
        .append(" FROM FATT_IN_FE F ")
        .append(" WHERE 1=1 ")
        .append(" AND DCFR_FILTER = [PAR:FILTER] ")
        .append(where)
        .append(" ORDER BY DCFR_DTDOC DESC");




        // The [PAR:name] placeholders are bound by name. Every parameter is added here, whether or
        // not the WHERE text built above uses it.
        DaoQuery dq = new DaoQuery(daoMask2.getConnection(), sb.toString());
        dq.addParameter("FILTER", daoMask2.getSetupFilter(), Types.VARCHAR);
        dq.addParameter("RAGSOC", "%" + ragSoc.toUpperCase() + "%", Types.VARCHAR);
        dq.addParameter("NOME_FILE", "%" + nomeFile.toUpperCase() + "%", Types.VARCHAR);
        dq.addParameter("DTDOC_INI", dtDocIni, Types.DATE);
        dq.addParameter("DTDOC_FIN", dtDocFin, Types.DATE);
        dq.addParameter("DTRIC_INI", dtRicIni, Types.DATE);
        dq.addParameter("DTRIC_FIN", dtRicFin, Types.DATE);
        dq.addParameter("STATO", stato, Types.VARCHAR);
        dq.addParameter("TIPO_DOC", tipoDoc, Types.VARCHAR);
        DaoList dl = dq.getDaoList();

        // Replaces each document-type code with its description from tipiDoc; codes with no entry
        // stay as they are, and null becomes "".
        int nRow = dl.size();
        for(int z=0; z< nRow; z++)
        {
            String tipoDocRow = DaoString.getNotNullString(dl.getValue(z, "DCFR_TIPODOC"));
            dl.setValue(z, "DCFR_TIPODOC",  VePrXmlFattElettronica12.tipiDoc.containsKey(tipoDocRow) ? VePrXmlFattElettronica12.tipiDoc.get(tipoDocRow) : tipoDocRow );
        }
        
        // The accounting filter is applied after the query. The loop runs from the last row down,
        // so dl.remove(z) only shifts rows already visited: with 3 rows, removing index 2 leaves
        // indexes 0 and 1 valid.
        if(!contab.equals(""))
        {
            int n = dl.size();
            for(int z=n-1; z>=0; z--)
            {
              if(  ( contab.equals("S") && !dl.getValue(z, "CONTAB").equals("S") ) ||
                   ( !contab.equals("S") && dl.getValue(z, "CONTAB").equals("S") ) )
              {
                dl.remove(z);
              }
            }
        }
        
        // setData casts this list to DaoList in RSM mode, which holds because getDaoList returns
        // one.
        setData(tblPassive, dl);
  }

  /**
   * Looks up the journal header matching the setup filter, fiscal year, registration number and
   * date. apriPn treats a null row as "not found".
   */
  private Object[] getPrimanotaByRifReg(String esercReg, Long nReg, Date dtReg)
  {
    DaoQuery dq = new DaoQuery(daoMask2.getConnection(), "SELECT PNT_ESERCIZIO, PNT_NUMREG, PNT_DATREG FROM PRI_NOTA_T WHERE PNT_FILTER = ? AND PNT_ESERCIZIO = ? AND PNT_NUMREG = ? AND PNT_DATREG = ? ");
    dq.addParameter(1, daoMask2.getSetupFilter());
    dq.addParameter(2, esercReg);
    dq.addParameter(3, nReg);
    dq.addParameter(4, dtReg);
    return dq.getRow();
  }

  /**
   * In RSM mode, each row's due date is the document date plus 60 days, and its GG_SCAD is the
   * getDayDifference result from today to that due date plus 1. GG_SCAD is set only for states
   * NEW, STP, OK, SMI and SMK and left null otherwise. If getDayDifference gives 9, the cell shows
   * 10. A row without a document date gets both cells set to null.
   */
  private void setData(DaoTable table, Vector<Object[]> data)
  {
    //Somma 60 giorni alla data documento, se fattura RSM
    if(p_isRSM)
    {
        int nRow = data.size();
        for(int z=0; z<nRow; z++)
        {
            // Requires data to be a DaoList, since values are read and set by column index; the
            // cast is repeated on each pass.
            DaoList dl = (DaoList) data;
            Date dtDoc = (Date) dl.getValue(z, 3);
            String stato = DaoString.getNotNullString(dl.getValue(z, 8));
            if (dtDoc != null)
            {
                Date dtScad = DaoDate.addDays(dtDoc, 60);
                dl.setValue(z, 11, dtScad); //DT_SCAD
                if(DaoString.stringInArray( new String[] {"NEW", "STP", "OK", "SMI", "SMK"} , stato))
                {
                    dl.setValue(z, 12, DaoDate.getDayDifference(new Date(), dtScad)+ 1 ); //GG_SCAD
                } else {
                    dl.setValue(z, 12, null); //GG_SCAD
                }
            } else {
                dl.setValue(z, 11, null); //DT_SCAD
                dl.setValue(z, 12, null); //GG_SCAD
            }
        }
    }
    
    // The 13 headers follow the SELECT column order of elencaFatture; they replace the database
    // column names in the table and in the Excel export.
    DaoVectorTableModel model = new DaoVectorTableModel(data);
    final String[] colName =
    {
      "ID", "Prod. SDI", "N. Doc.", "Data Doc.", "Data ric.", "Rag. sociale", "Tipo", "Totale doc.", "Stato", "Cont.", "Nome file", "Data Scad.", "GG Scad."
    };
    model.setColumnsName(colName);
    table.setModel(model);

    // An empty result swaps in a DefaultTableModel with the same headers and zero rows, so the
    // column settings below still find 13 columns.
    if (data.size() == 0)
    {
      table.setModel(new DefaultTableModel(colName, 0));
    }

    // Renderer date
    DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
    tbrDate.setColDataType("DATE");
    tbrDate.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));

    // Renderer importi
    DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
    tbrAmount.setColDataType("AMOUNT");
    tbrAmount.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));

    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    TableColumnModel colModel = table.getColumnModel();

    colModel.getColumn(0).setMinWidth(70);
    colModel.getColumn(0).setMaxWidth(300);
    colModel.getColumn(0).setPreferredWidth(80);

    colModel.getColumn(1).setMinWidth(90);
    colModel.getColumn(1).setMaxWidth(120);
    colModel.getColumn(1).setPreferredWidth(90);

    colModel.getColumn(2).setMinWidth(90);
    colModel.getColumn(2).setMaxWidth(120);
    colModel.getColumn(2).setPreferredWidth(90);

    colModel.getColumn(3).setMinWidth(80);
    colModel.getColumn(3).setMaxWidth(100);
    colModel.getColumn(3).setPreferredWidth(90);
    colModel.getColumn(3).setCellRenderer(tbrDate);
    
    colModel.getColumn(4).setMinWidth(80);
    colModel.getColumn(4).setMaxWidth(100);
    colModel.getColumn(4).setPreferredWidth(90);
    colModel.getColumn(4).setCellRenderer(tbrDate);

    colModel.getColumn(5).setMinWidth(200);
    colModel.getColumn(5).setMaxWidth(600);
    colModel.getColumn(5).setPreferredWidth(250);

    colModel.getColumn(6).setMinWidth(50);
    colModel.getColumn(6).setMaxWidth(200);
    colModel.getColumn(6).setPreferredWidth(140);

    colModel.getColumn(7).setMinWidth(90);
    colModel.getColumn(7).setMaxWidth(160);
    colModel.getColumn(7).setPreferredWidth(90);
    colModel.getColumn(7).setCellRenderer(tbrAmount);

    colModel.getColumn(8).setMinWidth(50);
    colModel.getColumn(8).setMaxWidth(90);
    colModel.getColumn(8).setPreferredWidth(50);

    colModel.getColumn(9).setMinWidth(50);
    colModel.getColumn(9).setMaxWidth(90);
    colModel.getColumn(9).setPreferredWidth(50);

    colModel.getColumn(10).setMinWidth(90);
    colModel.getColumn(10).setMaxWidth(300);
    colModel.getColumn(10).setPreferredWidth(200);
    
    // Minimum width 0 and preferred width 0 outside RSM in effect hide the due-date columns, while
    // the model still contains them at indexes 11 and 12.
    colModel.getColumn(11).setMinWidth(0);
    colModel.getColumn(11).setMaxWidth(120);
    colModel.getColumn(11).setPreferredWidth(p_isRSM ? 100 : 0);
    colModel.getColumn(11).setCellRenderer(tbrDate);
    
    colModel.getColumn(12).setMinWidth(0);
    colModel.getColumn(12).setMaxWidth(100);
    colModel.getColumn(12).setPreferredWidth(p_isRSM ? 70 : 0);
    // Right-aligns the day counts in column 12.
    DefaultTableCellRenderer cellGG = new DefaultTableCellRenderer();
    cellGG.setHorizontalAlignment( JLabel.RIGHT );
    colModel.getColumn(12).setCellRenderer( cellGG );
    
    table.repaint();
  }

  /**
   * Opens only one invoice: JTable.getSelectedRow returns the first selected row, even when
   * several are selected.
   */
  private void apri()
  {
    if (tblPassive.getSelectedRow() == -1)
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una fattura", 1, false, true);
      return;
    }
    String idFattura = DaoString.getNotNullString(tblPassive.getModel().getValueAt(tblPassive.getSelectedRow(), 0));
    BaAnFattElePass.apriFattura(idFattura);
  }

  /**
   * For each selected row, loads the stored XML, picks the stylesheet for its format, transforms
   * it to HTML and displays it. A row whose invoice no longer exists shows a message and stops the
   * loop for all remaining rows. Any other error is shown and the loop moves on.
   */
  private void visualizzaDoc()
  {
    if (tblPassive.getSelectedRow() == -1)
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una fattura", 1, false, true);
      return;
    }

    int[] sel = tblPassive.getSelectedRows();

    for (int kk = 0; kk < sel.length; kk++)
    {
      String idFattura = DaoString.getNotNullString(tblPassive.getModel().getValueAt(sel[kk], 0));

      BaEnFattEletrPassiva enFatt = new BaEnFattEletrPassiva(idFattura);
      if(!enFatt.Exists())
      {
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura non trovata!", 1, false, true);
          return;
      }

      String xml = (String) enFatt.GetField("DCFR_ORIG_DATA", "");

      try
      {
          if (!xml.trim().equals(""))
          {
              // Content without an XML declaration is taken to be compressed and is uncompressed
              // as UTF-8 text before parsing.
              if(!xml.contains("<?xml"))
                  xml = DaoZipUtils.uncompressString(xml, StandardCharsets.UTF_8); //Se non contiene <?xml il contenuto è compresso

              xml = VePrXmlFattElettronica12.cleanXml(xml);
              HashMap<String, Object> data = VePrXmlFattElettronica12.getDataFromXML(xml);

              String formato = DaoString.getNotNullString(data.get("formato"));
              // Format "FPA12" selects one stylesheet, and any other value, including a missing
              // one read as "", selects the other.
              String xsl = VePrXmlFattElettronica12.getXslFattura( formato.equals("FPA12") );

              String html = VePrXmlFattElettronica12.getHtml( xml,  new File(xsl)  );
              VePrXmlFattElettronica12.displayFe(html);
          } else {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Contenuto XML non presente.", 1, false, true);
          }
      }
      catch(Exception ex)
      {
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
      }
    }

  }

  /**
   * Opens the accounting entry for the first selected invoice. Fiscal year, number and date of the
   * registration are read from the e-invoice record and looked up in PRI_NOTA_T, and a missing
   * e-invoice or a missing entry each give their own message.
   */
  private void apriPn()
  {
    if (tblPassive.getSelectedRow() == -1)
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una fattura", 1, false, true);
      return;
    }

    String idFattura = DaoString.getNotNullString(tblPassive.getModel().getValueAt(tblPassive.getSelectedRow(), 0));
    BaEnFattEletrPassiva enFattPass = new BaEnFattEletrPassiva(idFattura);
    if(!enFattPass.Exists())
    {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Fattura elettronica non trovata.", 2, false, true);
        return;
    }
    String idFatture = DaoString.getNotNullString(enFattPass.GetField("DCFR_ID_FATTURA_SDI", ""));
    String esercReg = DaoString.getNotNullString(enFattPass.GetField("DCFR_ESERCIZIO", ""));
    Long nReg = DaoNumeric.toLong(enFattPass.GetField("DCFR_NUMREG"));
    Date dtReg = (Date) enFattPass.GetField("DCFR_DATREG");

    Object[] row = getPrimanotaByRifReg(esercReg, nReg, dtReg);
    if (row == null)
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Registrazione contabile non trovata.", 1, false, true);
    } else
    {
      // A null registration number from the row is replaced by 1 before it is cast to Long.
      UtUtilDoc.openPN(daoMask2.getMainFrame().getDesktopPane(), DaoString.getNotNullString(row[0]), (Long) DaoNumeric.getNotNullNumber(row[1], 1), (Date) row[2]);
    }
  }

  /**
   * Posts exactly one invoice to the accounting journal. Zero or several selected rows are
   * rejected with different messages, and this frame is passed to registraPn together with the
   * mask's connection and setup filter.
   */
  private void registra()
  {
    if (tblPassive.getSelectedRow() == -1)
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una fattura", 1, false, true);
      return;
    }

    if (tblPassive.getSelectedRows().length > 1)
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un solo documento per la registrazione.", 1, false, true);
      return;
    }

    String idFattura = DaoString.getNotNullString(tblPassive.getModel().getValueAt(tblPassive.getSelectedRow(), 0));

    try {
        BaEnFattEletrPassiva.registraPn(daoMask2.getConnection(), daoMask2.getSetupFilter(), idFattura, this);
    } catch (Exception ex) {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
    }
    
  }

  /**
   * Creates a supplier from exactly one selected invoice. Unlike the other actions, the ID read
   * here is trimmed before use.
   */
  private void creaFornitore()
  {
    if (tblPassive.getSelectedRow() == -1)
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una fattura", 1, false, true);
      return;
    }

    if (tblPassive.getSelectedRows().length > 1)
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un solo documento per la creazione del fornitore.", 1, false, true);
      return;
    }
    String idFattura = DaoString.getNotNullString(tblPassive.getModel().getValueAt(tblPassive.getSelectedRow(), 0)).trim();
    
    BaEnFornitore.creaFornitoreDaFatturaElettronica(daoMask2.getConnection(), daoMask2.getSetupFilter(), idFattura);

  }

  /**
   * Public so that code holding this frame can mark an invoice as accounted without listing again.
   * It finds the first model row whose column 0 equals idFattura, sets column 9 (Cont.) to "S" and
   * stops; when no row matches, nothing changes.
   */
  public void aggiornaFlagContabilizzato(String idFattura)
  {
    int nRow = tblPassive.getModel().getRowCount();
    for (int z = 0; z < nRow; z++)
    {
      if (tblPassive.getModel().getValueAt(z, 0).equals(idFattura))
      {
        tblPassive.getModel().setValueAt("S", z, 9); //CONTAB
        break;
      }
    }
  }
  
  
  /**
   * Asks for confirmation, then reads the VAT code and goods type from FsMkSetCodIvaTipMerce and
   * applies them to every selected invoice inside one transaction.
   */
  private void impostaDatiRSM()
  {
      if (tblPassive.getSelectedRow() == -1)
      {
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una fattura", 1, false, true);
          return;
      }
      
      final int userChoice = javax.swing.JOptionPane.showInternalConfirmDialog(daoMask2.getMainFrame().getDesktopPane(), 
              "Eliminare eventuali dati integrazione presenti sulle fatture selezionate ed impostare nuovi valori?", 
              "Domanda", 
              JOptionPane.YES_NO_OPTION,
              JOptionPane.QUESTION_MESSAGE
      );
      // Only an explicit NO ends the method here.
      if (userChoice == JOptionPane.NO_OPTION)
        return;
      
      // The dialog's confirmed state and chosen values are read right after setVisible returns.
      FsMkSetCodIvaTipMerce defDati = new FsMkSetCodIvaTipMerce();
      DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(defDati);
      defDati.setVisible(true);
      
      if(defDati.getDaoMask().isConfirmed())
      {
          String defCodIva = defDati.getCodIva();
          String defTipMerce = defDati.getTipMerce();
          // Every invoice is processed on the transaction's connection. When beginTransaction
          // fails, nothing is done and no message is shown.
          DaoSafeTransaction tr = new DaoSafeTransaction();
          
          if(tr.beginTransaction())
          {
              final Connection conn = tr.getConnection();
              try
              {
                  int[] sel = tblPassive.getSelectedRows();

                  for (int kk = 0; kk < sel.length; kk++)
                  {
                      String idFattura = DaoString.getNotNullString(tblPassive.getModel().getValueAt(sel[kk], 0));
                      BaEnFattEletrPassiva enFatt = new BaEnFattEletrPassiva(idFattura);
                      // Each invoice is passed as an entity built from its ID, with the same goods
                      // type, VAT code and VAT-determination type read from the dialog.
                      FsPrProcs.impostaDatiRSM(conn, daoMask2.getSetupFilter(), defTipMerce, defCodIva, defDati.getTipoDeterminazioneIvaConto(), enFatt);
                  }
                  
                  // A failed commit is followed by an explicit rollback and a message that the
                  // data was not saved; any exception inside the loop also rolls the transaction
                  // back.
                  if(!tr.commit())
                  {
                      tr.rollback();
                      DaoSingletonObjectProvider.getJMainFrame().showMessage("Impossibile completare transazione, dati non salvati.", 3, false, true);
                      
                  } else {
                      DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata", 3, false, true);
                  }

              } catch (Exception ex)
              {
                  tr.rollback();
                  DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
              }
          }
      } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullata.", 1, false, true);
      }
  }
  
  
  /**
   * Like visualizzaDoc, but every selected invoice becomes HTML first and the pages are shown
   * together as one PDF. Rows with empty XML produce a message and are skipped. Exceptions are not
   * caught here, so one bad invoice ends the whole request in mnuVisualPdfActionPerformed.
   */
  private void salvaPDF() throws IOException, javax.xml.transform.TransformerException, Exception
  {
      //Si comporta come visualizzaDoc e mostra le fatture come PDF
      if (tblPassive.getSelectedRow() == -1)
      {
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare almeno una fattura", 1, false, true);
          return;
      }

      ArrayList<String> listaFatture = new ArrayList();
      int sel[] = tblPassive.getSelectedRows();

      for (int kk = 0; kk < sel.length; kk++)
      {
          String idFattura = DaoString.getNotNullString(tblPassive.getModel().getValueAt(sel[kk], 0));

          BaEnFattEletrPassiva enFatt = new BaEnFattEletrPassiva(idFattura);

          String xml = enFatt.GetFieldString("DCFR_ORIG_DATA").trim();

          if (!xml.trim().equals(""))
          {
              if(!xml.contains("<?xml"))
                  xml = DaoZipUtils.uncompressString(xml, StandardCharsets.UTF_8); //Se non contiene <?xml il contenuto è compresso

              xml = xml.trim().replaceFirst("^([\\W]+)<?xml", "<?xml");

              HashMap<String, Object> data = VePrXmlFattElettronica12.getDataFromXML(xml);
              String formato = DaoString.getNotNullString(data.get("formato"));
              final String xsl = VePrXmlFattElettronica12.getXslFattura(formato.equals("FPA12"));

              String html = VePrXmlFattElettronica12.getHtml(xml, new File(xsl)  );
              listaFatture.add(html);
          } else
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Contenuto XML non presente.", 1, false, true);
      }
        
      
      // The PDF viewer opens only if at least one invoice produced HTML.
      if(listaFatture.size()>0)
          VePrXmlFattElettronica12.displayPdf(listaFatture);
  }  

  // Variables declaration - do not modify//GEN-BEGIN:variables
  protected it.dao.beans.DaoCombobox cmbStato;
  private it.dao.beans.DaoCombobox cmbStatoContab;
  /**
   * Filled in the constructor; its value "" means no document-type filter.
   */
  private it.dao.beans.DaoCombobox cmbTipoDoc;
  private it.dao.beans.DaoButton cmdCreaForn;
  private org.gpl.JSplitButton.JSplitButton cmdImpostaDatiRsm;
  private org.gpl.JSplitButton.JSplitButton cmdRegistra;
  private org.gpl.JSplitButton.JSplitButton cmdVisualizza;
  private it.dao.beans.DaoButton cmdVisualizzaAlleg;
  private it.dao.beans.DaoButton cmdVisualizzaPass;
  private it.dao.beans.DaoButton cmdVisualizzaPn;
  /**
   * Supplies the connection and setup filter for most queries and actions, and hosts the buttons
   * added at load time.
   */
  private it.dao.beans.DaoMask daoMask2;
  private javax.swing.JLabel jLabel11;
  private javax.swing.JLabel jLabel12;
  private javax.swing.JLabel jLabel20;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JLabel jLabel7;
  private javax.swing.JLabel jLabel8;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPanel jPanel6;
  private javax.swing.JScrollPane jScrollPane2;
  private javax.swing.JMenuItem mnuImpostazioni;
  private javax.swing.JPopupMenu mnuImpostazioniFattPass;
  private javax.swing.JPopupMenu mnuOpzVisualizza;
  private javax.swing.JPopupMenu mnuOpzioniFattRsm;
  private javax.swing.JMenuItem mnuStampaDatiRsm;
  private javax.swing.JMenuItem mnuVisualPdf;
  /**
   * Column 0 of its model always carries the invoice ID that every action reads. Its model is
   * replaced on each listing, and by a zero-row DefaultTableModel when a listing is empty.
   */
  private it.dao.beans.DaoTable tblPassive;
  private it.dao.beans.DaoEdit txtDtDocFin;
  private it.dao.beans.DaoEdit txtDtDocIni;
  private it.dao.beans.DaoEdit txtDtRicFin;
  private it.dao.beans.DaoEdit txtDtRicIni;
  private it.dao.beans.DaoEdit txtNomeFile;
  private it.dao.beans.DaoEdit txtRagSocPass;
  // End of variables declaration//GEN-END:variables
}
