/*
 * Lets the user pick issued invoices by date, number, series and document causal, list those of
 * the current year whose spec row has DCS_REGCONT 'N' and DCS_DACONTAB 'S', and post the selected
 * ones to the accounts. The mask load event fills default ranges, adds the list and open buttons,
 * and captures the connection, filter and year. The list button runs one joined query: the full
 * rows go to p_dataList, and a thirteen-column projection is shown in the grid with every row
 * selected. Confirming the mask posts each selected row through VePrContFattOut inside one
 * transaction, records the generated registrations in a new accounting plan, then commits or rolls
 * back everything and relists without asking. Grid row indices are used to index p_dataList, so
 * both must keep the same row order.
 */
package it.dao.atlantis.vend.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnCntPrimanota;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.vend.proc.VePrContFattOut;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JMenuItem;
import javax.swing.LayoutStyle;

/**
 * <p>Title: VeMkContFattOut</p>
 * <p>Description: Contabilizzazione fatture emesse</p>
 */

public class VeMkContFattOut extends javax.swing.JInternalFrame {
  /**
   * Modello dati interno della tabella
   */
  private DaoVectorResultSetTableModel p_model;
  /**
   * Connessione al DBMS
   */
  private Connection p_connection;
  /**
   * Filtro dati
   */
  private String p_filter="";
  /**
   * Esercizio da usare per la preparazione delle registrazioni contabili
   */
  private String p_esercizio="";
  /**
   * Lista fatture in elenco
   */
  private DaoList p_dataList;
  /**
   * Inizializzazione griglia effettuata?
   */  
  private boolean p_gridSetup=true;
  /**
   * Gestione partite abilitata?
   */
  private boolean p_partiteAzienda;
  /**
   * Riferimento a gestione sammarinese
   */
  private boolean p_isRSM=UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE","").equals("SM");
  /**
   * Costruttore
   */
  public VeMkContFattOut() {
    // Only builds and lays out the components; defaults, buttons, connection, filter and year are
    // set later by eventLoad, which runs on the mask load event.
    initComponents();
  }
  /**
   * Inzializzazione grafica del frame
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    daoMask1 = new it.dao.beans.DaoMask();
    jScrollPane1 = new javax.swing.JScrollPane();
    daoTable1 = new it.dao.beans.DaoTable();
    daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
    jPanel1 = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    txtDtDocIni = new it.dao.beans.DaoEdit();
    jLabel3 = new javax.swing.JLabel();
    txtNumIni = new it.dao.beans.DaoEdit();
    jLabel9 = new javax.swing.JLabel();
    txtSerieIni = new it.dao.beans.DaoEdit();
    jLabel4 = new javax.swing.JLabel();
    txtNumFin = new it.dao.beans.DaoEdit();
    jLabel6 = new javax.swing.JLabel();
    txtSerieFin = new it.dao.beans.DaoEdit();
    jLabel2 = new javax.swing.JLabel();
    txtDtDocFin = new it.dao.beans.DaoEdit();
    jLabel11 = new javax.swing.JLabel();
    txtCauDoc = new it.dao.beans.DaoEdit();
    lblCauDoc = new it.dao.beans.DaoLabel();
    jPanel2 = new javax.swing.JPanel();
    jLabel5 = new javax.swing.JLabel();
    cmbTipoCont = new it.dao.beans.DaoCombobox();
    jLabel7 = new javax.swing.JLabel();
    txtDataCont = new it.dao.beans.DaoEdit();

    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    daoMask1.setCaptionCancel("Esci");
    // The OK button labelled Contabilizza fires daoEventAfterOk, which drives the whole posting;
    // Esci fires daoEventCancel, which closes the frame.
    daoMask1.setCaptionOk("Contabilizza");
    daoMask1.setContainerTitle("Contabilizzazione fatture");
    daoMask1.setFirstComponentFocus(txtDtDocIni);
    daoMask1.setHeplId(3182);
    daoMask1.setHorizontalDimension(90.0);
    // Only the before-search, cancel, load and after-ok events are routed to handlers; the other
    // callbacks are left empty on purpose.
    daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
      public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
      }
      public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
        daoMask1DaoEventBeforeSearch(evt);
      }
      public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        daoMask1DaoEventCancel(evt);
      }
      public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
        daoMask1DaoEventLoad(evt);
      }
      public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        daoMask1DaoEventAfterOk(evt);
      }
      public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
      }
      public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
      }
    });
    jScrollPane1.setViewportView(daoTable1);

    jLabel1.setText("Da data doc.");

    txtDtDocIni.setDataType("DATE");
    txtDtDocIni.setDbFieldName("DTDOCINI");
    txtDtDocIni.setKeyMaskType("DATE");

    jLabel3.setText("Da num. doc.");

    // Start and end numbers accept integers of at most seven digits, zero-filled, matching the
    // 0000001 and 9999999 defaults set on load; they are bound to the query as text.
    txtNumIni.setDbFieldName("NDOCINI");
    txtNumIni.setKeyMaskType("NUMERIC_INT");
    txtNumIni.setMaxLength(7);
    txtNumIni.setMaxLengthFromDb(false);
    txtNumIni.setZeroFill(true);

    jLabel9.setText("/");

    txtSerieIni.setDbFieldName("SERIEINI");

    jLabel4.setText("A num. doc.");

    txtNumFin.setDbFieldName("NDOCFIN");
    txtNumFin.setKeyMaskType("NUMERIC_INT");
    txtNumFin.setMaxLength(7);
    txtNumFin.setMaxLengthFromDb(false);
    txtNumFin.setZeroFill(true);

    jLabel6.setText("/");

    txtSerieFin.setDbFieldName("SERIEFIN");

    jLabel2.setText("A data doc.");

    txtDtDocFin.setDataType("DATE");
    txtDtDocFin.setDbFieldName("DTDOCFIN");
    txtDtDocFin.setKeyMaskType("DATE");

    jLabel11.setText("Causale doc.");

    txtCauDoc.setDataType("TEXT");
    txtCauDoc.setDbFieldName("CAUDOC");
    // Searching uses CAUSALI_DOC and decoding fills lblCauDoc through CAUSALI_DOC_DEC; the
    // handlers below add the FATT_OUT document type to both, so only causals of issued invoices
    // are offered or decoded.
    txtCauDoc.setIdSearch("CAUSALI_DOC");
    txtCauDoc.setLinkComponent(new javax.swing.JComponent[] {lblCauDoc});
    txtCauDoc.setLinkQueryId("CAUSALI_DOC_DEC");
    txtCauDoc.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
      public void daoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {
      }
      public void daoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {
        txtCauDocDaoEventBeforeExecutelink(evt);
      }
    });

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jLabel1)
          .addComponent(jLabel3)
          .addComponent(jLabel11))
        .addGap(16, 16, 16)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
              .addComponent(txtNumIni, 0, 1, Short.MAX_VALUE)
              .addComponent(txtDtDocIni, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jLabel9))
          .addComponent(txtCauDoc, GroupLayout.Alignment.TRAILING, 0, 1, Short.MAX_VALUE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(txtSerieIni, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jLabel2)
              .addComponent(jLabel4))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
              .addComponent(txtDtDocFin, 0, 1, Short.MAX_VALUE)
              .addComponent(txtNumFin, GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jLabel6)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(txtSerieFin, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE))
          .addComponent(lblCauDoc, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE))
        .addContainerGap())
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel1)
          .addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel2)
          .addComponent(txtDtDocFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel3)
          .addComponent(jLabel9)
          .addComponent(txtSerieIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel6)
          .addComponent(txtSerieFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel4)
          .addComponent(txtNumFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtNumIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel11)
          .addComponent(txtCauDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblCauDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    // The selection criteria sit on a single tab, while jPanel2 with the posting mode stays
    // outside the tabs, below the grid.
    daoTabbedPane1.addTab("Selezioni", jPanel1);

    jLabel5.setText("Tipo contabilizzazione");

    cmbTipoCont.setDbFieldName("TIPOCONT");
    // The shown labels map by position to stored values: Data documento gives D and Data impostata
    // gives M; the handlers and contabilizza compare only these codes.
    cmbTipoCont.setListData(new String[] {"Data documento", "Data impostata"});
    cmbTipoCont.setListValue(new String[] {"D", "M"});
    cmbTipoCont.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        cmbTipoContItemStateChanged(evt);
      }
    });

    jLabel7.setText("in data");

    txtDataCont.setDataType("DATE");
    txtDataCont.setDbFieldName("DATACONT");
    txtDataCont.setKeyMaskType("DATE");
    // Mandatory at build time; the combo handler then turns this on only for M and off for any
    // other value.
    txtDataCont.setObligatory(true);
    txtDataCont.setObligatoryMessage("Data contabilizzazione errata");

    GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout.setHorizontalGroup(
      jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel5)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(cmbTipoCont, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jLabel7)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(txtDataCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    jPanel2Layout.setVerticalGroup(
      jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel5)
          .addComponent(cmbTipoCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel7)
          .addComponent(txtDataCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addGap(12, 12, 12)
        .addComponent(jScrollPane1)
        .addGap(12, 12, 12))
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addComponent(daoTabbedPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );
    getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

    pack();
  }//GEN-END:initComponents

  /**
   * With M the posting date field is enabled and mandatory, so every selected invoice is posted on
   * that one date; with D it is disabled and unchecked, and contabilizza uses the date read from
   * each invoice's own row.
   */
  private void cmbTipoContItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbTipoContItemStateChanged
      //gestione abilitazione data contabilizzazione
      if(evt.getStateChange()==ItemEvent.SELECTED) {
        // The check runs only inside the SELECTED branch, so the DESELECTED event that a combo
        // fires for the previous item cannot flip the field back.
        if(cmbTipoCont.getValue().equals("M")) {
          txtDataCont.setEnabled(true);
          txtDataCont.setObligatory(true);          
        } else {
          txtDataCont.setEnabled(false);
          txtDataCont.setObligatory(false);          
        }
      }
  }//GEN-LAST:event_cmbTipoContItemStateChanged

  /**
   * Posting needs at least one selected grid row and a list from an earlier search; without both,
   * a warning is shown and contabilizza is never called.
   */
  private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
      //controllo di sicurezza che verifica sia stata selezionata almeno
      //una riga della griglia altrimenti non permette di lanciare la
      //contabilizzazione
      if(daoTable1.getSelectedRows().length>0 && p_dataList != null) {
        contabilizza();
        // Passing false relists without the confirmation prompt, and this runs whether the posting
        // committed or was rolled back.
        elencaFatture(false);
      }
      else {
        //messaggio di errore
        javax.swing.JOptionPane.showMessageDialog(daoMask1.getMainFrame(),"Nessuna fattura selezionata!","Attenzione",javax.swing.JOptionPane.WARNING_MESSAGE);
      }
  }//GEN-LAST:event_daoMask1DaoEventAfterOk
  
  /**
   * Adds TIPDOC=FATT_OUT to the decode query, so a typed code is looked up only among causals of
   * this document type before lblCauDoc is filled.
   */
  private void txtCauDocDaoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCauDocDaoEventBeforeExecutelink
    //imposto il tipo documento per la decodifica della causale
    evt.getDaoQuery().addParameter("TIPDOC","FATT_OUT",java.sql.Types.VARCHAR);
  }//GEN-LAST:event_txtCauDocDaoEventBeforeExecutelink
  
  private void daoMask1DaoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {//GEN-FIRST:event_daoMask1DaoEventBeforeSearch
    //imposto il tipo documento nei filtri predefiniti della ricerca causali
    it.dao.frame.DaoSearch src=daoMask1.getCurrentDaoSearch();
    // With no active search nothing is added; the TIPDOC filter goes only into searches started
    // from txtCauDoc, leaving the searches of other fields unchanged.
    if(src!=null) {
      java.util.Vector<DaoFilterParam> vtsrc=src.getSearchFilter();
      if(evt.getSource().equals(txtCauDoc))
        vtsrc.add(new DaoFilterParam("TIPDOC","FATT_OUT",java.sql.Types.VARCHAR));
    }
  }//GEN-LAST:event_daoMask1DaoEventBeforeSearch
  
  private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
      eventLoad();
  }//GEN-LAST:event_daoMask1DaoEventLoad
  
  private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
      // Esci only disposes the frame, so any listed invoices and selections are simply discarded.
      dispose();
  }//GEN-LAST:event_daoMask1DaoEventCancel
  
  /**
   * Gestione evento di Load
   */
  private void eventLoad() {
      // Everything elencaFatture and contabilizza depend on is set here (p_model, p_connection,
      // p_filter, p_esercizio, p_partiteAzienda), so no listing or posting can work before the
      // load event.
      Main mn=(Main)daoMask1.getMainFrame();
      //recupero parametro fissi (partite di azienda)
      String part=DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_PARTITE"));
      //recupero configurazioni fissi partite 
      p_partiteAzienda=false;
      // Any case of S enables party management and any other value leaves it off; the flag is only
      // passed on to the VePrContFattOut constructor.
      if(part.equalsIgnoreCase("S")) p_partiteAzienda=true;
      //inizializzazione controlli
      txtDtDocFin.setValue(mn.getData());
      // The start date is day 1 of the working date's month: a working date on day 15 gives day 1
      // of the same month and year, and the end date is the working date itself.
      GregorianCalendar gr=new GregorianCalendar();
      gr.setTime(mn.getData());
      gr.set(GregorianCalendar.DAY_OF_MONTH,1);
      txtDtDocIni.setValue(gr.getTime());
      // The widest defaults are numbers 0000001 to 9999999 and series from empty to ten Z letters,
      // so at first only the date range and causal narrow the list.
      txtNumIni.setValue("0000001");
      txtNumFin.setValue("9999999");
      txtSerieIni.setValue("");
      txtSerieFin.setValue("ZZZZZZZZZZ");
      // Defaults to mode D with the working date pre-filled, so a user switching to M already has
      // a valid date.
      txtDataCont.setValue(mn.getData());
      cmbTipoCont.setValue("D");
      //impostazioni iniziali per la tabella
      daoTable1.setRowSelectionAllowed(true);
      daoTable1.setColumnSelectionAllowed(false);
      daoTable1.getSelectionModel().setSelectionInterval(0,0);
      daoTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
      // Multiple intervals let the user deselect single invoices after setData selects them all;
      // both posting and opening read the selected row indices.
      daoTable1.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      p_model = new DaoVectorResultSetTableModel();
      // These thirteen headers line up one for one with the thirteen fields that elencaFatture
      // projects into showList.
      p_model.setColumnsName(new String[] {"Esercizio","N.Doc.","/","Data Doc.","Cod.Sogg.","Rag.Sociale","Valuta","Impon.","Impon.Val.","Iva","Iva Val.","Tot.Doc.","Tot.Doc.Val."});
      //aggiunta pulsante per elencare le fatture
      javax.swing.JButton but=new javax.swing.JButton();
      but.setText("Elenca Fatture");
      but.setMaximumSize(new java.awt.Dimension(130,32));
      but.setToolTipText("Elenca le fatture in base ai criteri impostati");
      but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
      // The list button passes true, so a non-empty earlier list is replaced only after the user
      // confirms.
      daoMask1.addButton(but,true);
      but.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent e) {
              elencaFatture(true);
          }
      });
      //aggiunta pulsante per aprire il documento della riga selezionata
      but = new javax.swing.JButton();
      but.setText("Apri Fattura");
      but.setMaximumSize(new java.awt.Dimension(110,32));
      but.setToolTipText("Apre il documento della riga selezionata");
      but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png")));
      daoMask1.addButton(but,true);
      but.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent e) {
              apriFattura();
          }
      });
      //inizializzazione altre variabili
      p_connection=daoMask1.getConnection();
      // p_filter is bound to SYS_FILTER in the listing and is passed to the posting processor and
      // the plan; the year read next is taken only here, so a later change of the main frame's
      // year has no effect on this frame.
      p_filter=daoMask1.getSetupFilter();
      //impostazione esercizio da utilizzare per la contabilizzazione delle fatture
      p_esercizio = mn.getEsercizio();
      //menu contestuale sulla tabella per aprire il documento
      javax.swing.JMenuItem apri=new JMenuItem("Apri fattura");
      // Gives the same action as the Apri Fattura button from the grid's context menu.
      apri.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              apriFattura();
          }
      });
      daoTable1.getPopupMenu().add(apri);
  }
  /**
   * Elenco delle fatture da contabilizzare
   * @param controllaSeGiaElaborata true - se deve controllare una precedente elaborazione
   */
  private void elencaFatture(boolean controllaSeGiaElaborata) {
      //se la lista esiste e si chiede di controllare una precedente elaborazione
      if(controllaSeGiaElaborata && p_dataList!=null && p_dataList.size()>0) {
          //chiedo se rielaborare le fatture
          int res=javax.swing.JOptionPane.showConfirmDialog(daoMask1,"Rielaborare la lista delle fatture?","Informazioni",javax.swing.JOptionPane.YES_NO_OPTION,javax.swing.JOptionPane.QUESTION_MESSAGE);
          // Only an explicit No keeps the current list; Yes or closing the dialog relists. The
          // prompt appears only when a check is requested and the list has rows.
          if(res==javax.swing.JOptionPane.NO_OPTION) return;
      }
      // The causal clause is appended only when a causal is typed, so an empty field lists every
      // causal; the CAUDOC parameter is bound in either case.
      String causaleDoc="";
      if(!txtCauDoc.getValue().equals("")) {
          causaleDoc=" AND DC_CODCAU=[PAR:CAUDOC] ";
      }
      //costruzione elenco fatture da contabilizzare
      String sql="SELECT FATT_OUT.*, FATT_OUT_SPEC.*, FATT_OUT_TOT.*, SO_RAGSOC,SO_PIVACOE,SO_CODFISC, VA_NOME,CDC_DESCR,TM_DESCR FROM FATT_OUT "+
                 "LEFT OUTER JOIN FATT_OUT_SPEC ON DC_FILTER=DCS_FILTER AND DC_NUMDOC=DCS_NUMDOC AND DC_SERIEDOC=DCS_SERIEDOC AND DC_ESERCIZIO=DCS_ESERCIZIO "+
                 "LEFT OUTER JOIN FATT_OUT_TOT ON DC_FILTER=DCTT_FILTER AND DC_NUMDOC=DCTT_NUMDOC AND DC_SERIEDOC=DCTT_SERIEDOC AND DC_ESERCIZIO=DCTT_ESERCIZIO " +
                 "LEFT OUTER JOIN SOGGETTI SOG ON DC_FILTER=SO_FILTER AND DC_SOGGETTO=SO_CODICE "+
                 "LEFT OUTER JOIN VALUTE ON DC_FILTER=VA_FILTER AND DC_VALUTA=VA_CODICE "+
                 "LEFT OUTER JOIN TIPI_MERCE ON DCS_FILTER=TM_FILTER AND DCS_TIPMERCE=TM_CODICE "+
                 "LEFT OUTER JOIN CAUSALI_DOC_C ON DC_FILTER=CDC_FILTER AND DC_CODCAU=CDC_CODICE AND CDC_TIPDOC='FATT_OUT' "+
                 "WHERE FATT_OUT.DC_FILTER=[PAR:SYS_FILTER] " +
                 "AND FATT_OUT.DC_NUMDOC BETWEEN [PAR:NDOCINI] AND [PAR:NDOCFIN] " +
                 "AND FATT_OUT.DC_DATDOC BETWEEN [PAR:DTINI] AND [PAR:DTFIN] " +
                 "AND FATT_OUT.DC_SERIEDOC BETWEEN [PAR:SERIEINI] AND [PAR:SERIEFIN] " +
                 "AND FATT_OUT_SPEC.DCS_REGCONT='N' AND FATT_OUT_SPEC.DCS_DACONTAB='S' AND "+(p_isRSM?"":"FATT_OUT_SPEC.DCS_TIPO<>'AU' AND ")+"FATT_OUT.DC_ESERCIZIO=[PAR:ESERCIZIO]"+causaleDoc;
      //creo query e aggiungo parametri
      DaoQuery dq = new DaoQuery(p_connection, sql);
      // Selects invoices of this filter and year within all three ranges; when p_isRSM is false,
      // spec rows with DCS_TIPO AU are excluded as well. Because the WHERE clause tests
      // FATT_OUT_SPEC columns, invoices with no spec row drop out despite the left join. Each
      // [PAR:name] marker is filled from the parameter of the same name bound here.
      dq.addParameter("SYS_FILTER", p_filter, java.sql.Types.VARCHAR);
      dq.addParameter("NDOCINI", txtNumIni.getValue(), java.sql.Types.VARCHAR);
      dq.addParameter("NDOCFIN", txtNumFin.getValue(), java.sql.Types.VARCHAR);
      dq.addParameter("DTINI", txtDtDocIni.getValue(), java.sql.Types.DATE);
      dq.addParameter("DTFIN", txtDtDocFin.getValue(), java.sql.Types.DATE);
      dq.addParameter("SERIEINI", txtSerieIni.getValue(), java.sql.Types.VARCHAR);
      dq.addParameter("SERIEFIN", txtSerieFin.getValue(), java.sql.Types.VARCHAR);
      dq.addParameter("ESERCIZIO", p_esercizio, java.sql.Types.VARCHAR);
      dq.addParameter("CAUDOC",   txtCauDoc.getValue(), java.sql.Types.VARCHAR);
      //Esecuzione query
      ResultSet rs = dq.executeQuery();
      // A null result set leaves p_dataList and the grid as they were; only a real result replaces
      // the list and shows the projected columns.
      if (rs != null) {
        //recupero lista da db
        p_dataList = new DaoListDb(rs);
        //estraggo le colonne da visualizzare
        DaoList showList=p_dataList.getDaoList(new String[] {"DC_ESERCIZIO","DC_NUMDOC","DC_SERIEDOC","DC_DATDOC","DC_SOGGETTO","SO_RAGSOC","VA_NOME","DCTT_TOTIMP","DCTT_TOTIMPV","DCTT_TOTIVA","DCTT_TOTIVAV","DCTT_TOTDOC","DCTT_TOTDOCV"});
        //visualizzo
        setData(showList);
      }
      //chiudo il cursore
      dq.close();
  }
  /**
   * Apre il documento selezionato sulla tabella
   */
  private void apriFattura() {
      // Opens only the first selected invoice. It passes positions 3, 1 and 2 of that invoice's
      // full p_dataList row to UtUtilDoc.openDoc with type FATT_OUT; with no selection or no list
      // nothing happens.
      Vector<Object[]> vt = new Vector<Object[]>();
      int[] sel=daoTable1.getSelectedRows();
      if (sel.length > 0 && p_dataList != null) {
        vt.add(p_dataList.get(sel[0]));
        if (vt.size() > 0) {
          Object row[] = vt.get(0);
          UtUtilDoc.openDoc(daoMask1.getMainFrame().getDesktopPane(),"FATT_OUT",DaoString.getNotNullString(row[3]),DaoString.getNotNullString(row[1]),DaoString.getNotNullString(row[2]));
        }
      }
  }
  /**
   * Imposta un vettore per la visualizzazione sulla tabella
   * @param data
   */
  private void setData(Vector<Object[]> data) {
      // Column widths and renderers are applied only on the first non-null call, tracked by
      // p_gridSetup going from true to false; on every non-null call all rows end up selected, so
      // confirming posts the whole list unless the user narrows the selection.
      if (data != null) {
        p_model.setData(data);
        daoTable1.setModel(p_model);
        if (p_gridSetup) {
          p_gridSetup = false;
          //imposto le larghezze delle colonne
          daoTable1.getColumnModel().getColumn(0).setPreferredWidth(50);
          daoTable1.getColumnModel().getColumn(1).setPreferredWidth(70);
          daoTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
          //Data documento
          DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(p_connection);
          tbrDate.setColDataType("DATE");
          tbrDate.setSysSetupProvider(daoMask1.getSysSetupProvider());
          daoTable1.getColumnModel().getColumn(3).setPreferredWidth(80);
          daoTable1.getColumnModel().getColumn(3).setCellRenderer(tbrDate);
          //Codice Soggetto
          daoTable1.getColumnModel().getColumn(4).setPreferredWidth(80);
          //Rag.Sociale
          daoTable1.getColumnModel().getColumn(5).setPreferredWidth(300);
          //Valuta
          daoTable1.getColumnModel().getColumn(6).setPreferredWidth(80);
          //Impon.
          DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(p_connection);
          tbrAmount.setColDataType("AMOUNT");
          tbrAmount.setSysSetupProvider(daoMask1.getSysSetupProvider());
          daoTable1.getColumnModel().getColumn(7).setPreferredWidth(110);
          daoTable1.getColumnModel().getColumn(7).setCellRenderer(tbrAmount);
          //Impon. Val.
          daoTable1.getColumnModel().getColumn(8).setPreferredWidth(110);
          daoTable1.getColumnModel().getColumn(8).setCellRenderer(tbrAmount);
          //IVA
          daoTable1.getColumnModel().getColumn(9).setPreferredWidth(110);
          daoTable1.getColumnModel().getColumn(9).setCellRenderer(tbrAmount);
          //IVA Val.
          daoTable1.getColumnModel().getColumn(10).setPreferredWidth(110);
          daoTable1.getColumnModel().getColumn(10).setCellRenderer(tbrAmount);
          //Tot.Doc.
          daoTable1.getColumnModel().getColumn(11).setPreferredWidth(110);
          daoTable1.getColumnModel().getColumn(11).setCellRenderer(tbrAmount);
          //Tot.Doc.Val.
          daoTable1.getColumnModel().getColumn(12).setPreferredWidth(110);
          daoTable1.getColumnModel().getColumn(12).setCellRenderer(tbrAmount);
        }
        //seleziona tutte le righe
        daoTable1.selectAll();
      }
      else {
        Vector<Object[]> vt = new Vector<Object[]>();
        vt.add(new java.lang.String[10]);
        p_model.setData(vt);
        daoTable1.setModel(p_model);
        vt.remove(0);
      }
  }
  /**
   * Posts every selected row in one transaction. Each row's number, series and date, or the typed
   * date in mode M, go to contabilizzaDoc with p_esercizio. The results are combined with &=,
   * which does not short-circuit, so all rows are attempted even after one fails, and a single
   * failure makes the whole batch roll back.
   */
  private void contabilizza() {
      int[] sel = daoTable1.getSelectedRows();
      DaoSafeTransaction tr=new DaoSafeTransaction();
      // If the transaction cannot start, nothing is posted and no message is shown.
      if(tr.beginTransaction()) {
        try {
          Connection conn=tr.getConnection();
          VePrContFattOut cont=new VePrContFattOut(conn, p_filter, p_partiteAzienda, (Main)daoMask1.getMainFrame());
          boolean result=true;
          for (int z = 0; z < sel.length; z++) {
            // Selected grid indices index p_dataList directly, so the grid rows must stay in the
            // list's order.
            Object[] row = p_dataList.get(sel[z]);
            //recupero riferimenti fattura da contabilizzare
            String nDoc = (String)row[1]; 
            String serieDoc = (String)row[2]; 
            Date dtDoc = (Date)row[4];
            //contabilizzazione documento
            result &= cont.contabilizzaDoc(p_esercizio, nDoc, serieDoc, (cmbTipoCont.getValue().equals("M"))?(Date)txtDataCont.getValue():dtDoc);
          }
          //salvo tutte le registrazioni automatiche in un piano registrazioni
          if(result) {
            // A plan is created only when every document succeeded. It takes a new code, stores
            // that code as its number with a fixed description and the current date and time, then
            // links the registrations the processor collected. A failed save or link sets result
            // to false.
            Integer nPiano=BaEnCntPrimanota.getNewCodice(conn, p_filter);
            BaEnCntPrimanota cnt=new BaEnCntPrimanota(conn, p_filter, nPiano);
            cnt.SetField("CP_NUM",nPiano);
            cnt.SetField("CP_DESCR", "Contabilizzazione fatture");
            cnt.SetField("CP_DATA",new Date());
            if(cnt.Save()) {
                result = result && cnt.salvaRiferimenti(cont.getListaRegistrazioni());
            }
            else {
                result = false;
            }
            if(!result) {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante la creazione del piano registrazioni.",2,false,true);
            }
            else {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Creato piano registrazioni n. "+nPiano,3,false,true);
            }
          }
          //esito finale
          if(result) {
            // Commit happens only if both posting and plan succeeded; otherwise documents and plan
            // are rolled back together. After a plan failure the user sees both the plan error and
            // the posting error.
            tr.commit();
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata",3,false,true);
          }
          else {
            tr.rollback();
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante la contabilizzazione delle fatture. Non verrà contabilizzato nessun documento",2,false,true);
          }
        }
        catch(Exception e) {
            // Any exception from posting, casting row fields or saving the plan rolls back the
            // whole batch and shows the exception's message.
            tr.rollback();
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+e.getMessage(),2,false,true);
        }
      }
  }

  //Variabili riferite ai componenti utente - generate
  private it.dao.beans.DaoCombobox cmbTipoCont;
  /**
   * daoMask1 provides the OK and cancel flow, the connection, the setup filter, the main frame and
   * the extra buttons added in eventLoad.
   */
  private it.dao.beans.DaoMask daoMask1;
  private it.dao.beans.DaoTabbedPane daoTabbedPane1;
  /**
   * daoTable1's selected row indices are used against p_dataList in apriFattura and contabilizza.
   */
  private it.dao.beans.DaoTable daoTable1;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel11;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JLabel jLabel7;
  private javax.swing.JLabel jLabel9;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JScrollPane jScrollPane1;
  private it.dao.beans.DaoLabel lblCauDoc;
  protected it.dao.beans.DaoEdit txtCauDoc;
  private it.dao.beans.DaoEdit txtDataCont;
  protected it.dao.beans.DaoEdit txtDtDocFin;
  protected it.dao.beans.DaoEdit txtDtDocIni;
  protected it.dao.beans.DaoEdit txtNumFin;
  protected it.dao.beans.DaoEdit txtNumIni;
  protected it.dao.beans.DaoEdit txtSerieFin;
  protected it.dao.beans.DaoEdit txtSerieIni;
  // Fine dichiarazioni componenti utente - generate
}
