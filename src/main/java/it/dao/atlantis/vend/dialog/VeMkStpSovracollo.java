/*
 * Builds the internal frame for printing shipping labels for outer packages and runs the print. A
 * filter form collects the document type, date, number and series ranges, an optional reason code
 * and subject, and a copy count. On load the form gets default values, and pressing OK calls
 * elabora. elabora lists the matching documents, lets the user pick some, and builds one label row
 * for each package and copy. When package tracking is turned on, it also creates any missing
 * package records with check-digit codes before the rows go to the ETICH_COLLI report.
 */
package it.dao.atlantis.vend.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnColliDoc;
import it.dao.atlantis.base.data.entity.BaEnColliDocCollo;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnVettore;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoLogForm;
import it.dao.frame.DaoSearch;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoCounter;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Types;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JComponent;

import net.sourceforge.barbecue.linear.ean.EAN13Barcode;

/**
 * Produce la stampa delle etichette sovracollo.<br />
 * <br />
 * Questa stampa permette di stampare vari casi d'uso in base ai dati inseriti nella maschera.<br />
 * Ad esempio se si inserisce un unico filtro sul cliente lo scenario sottostante potrebbe essere quello di stampare
 * le etichette solo per i documenti di un cliente.<br />
 */
public class VeMkStpSovracollo extends javax.swing.JInternalFrame{

  /**
   * Its value is the document table name. elabora joins it into both queries and appends the _TOT
   * and _DEST suffixes to it, and the reason-code lookup filter also uses it.
   */
  protected DaoCombobox cmbTipoDoc;
  /**
   * The mask that holds every filter field; its connection, setup filter and main frame are used
   * for every query and dialog in this class.
   */
  public DaoMask daoMask1;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel10;
  private javax.swing.JLabel jLabel11;
  private javax.swing.JLabel jLabel12;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel7;
  private javax.swing.JLabel jLabel9;
  private DaoLabel lblCauDoc;
  private DaoLabel lblDescSogg;
  /**
   * Reason-code field; when left blank, elabora adds no reason-code condition to the document list
   * query.
   */
  public DaoEdit txtCauDoc;
  /**
   * Number of copies; each package of each selected document becomes this many report rows.
   */
  protected DaoEdit txtCopie;
  protected DaoEdit txtDtDocFin;
  protected DaoEdit txtDtDocIni;
  protected DaoEdit txtNumFin;
  protected DaoEdit txtNumIni;
  protected DaoEdit txtSerieFin;
  protected DaoEdit txtSerieIni;
  /**
   * Subject code field; when left blank, elabora adds no subject condition.
   */
  protected DaoEdit txtSogg;

  /**
   * Costruttore della classe con inizializzazione dei componenti.
   */
  public VeMkStpSovracollo(){
    // All widgets and the mask listener are set up here, so the form is usable once the
    // constructor returns.
    initComponents();
  }

  /**
   * Creates the widgets, binds each input to the parameter name the mask knows it by, wires the
   * mask events and lays everything out with a GroupLayout.
   */
  private void initComponents(){
    daoMask1 = new DaoMask();
    jLabel1 = new javax.swing.JLabel();
    txtDtDocIni = new DaoEdit();
    jLabel2 = new javax.swing.JLabel();
    txtDtDocFin = new DaoEdit();
    jLabel3 = new javax.swing.JLabel();
    txtNumIni = new DaoEdit();
    txtSerieIni = new DaoEdit();
    jLabel4 = new javax.swing.JLabel();
    txtNumFin = new DaoEdit();
    txtSerieFin = new DaoEdit();
    jLabel11 = new javax.swing.JLabel();
    txtCauDoc = new DaoEdit();
    jLabel7 = new javax.swing.JLabel();
    txtSogg = new DaoEdit();
    lblDescSogg = new DaoLabel();
    lblCauDoc = new DaoLabel();
    jLabel9 = new javax.swing.JLabel();
    jLabel10 = new javax.swing.JLabel();
    jLabel12 = new javax.swing.JLabel();
    txtCopie = new DaoEdit();
    jLabel5 = new javax.swing.JLabel();
    cmbTipoDoc = new DaoCombobox();

    daoMask1.setCaptionCancel("Chiudi");
    daoMask1.setCaptionOk("Stampa");
    daoMask1.setContainerTitle("Stampa etichette sovracollo");
    daoMask1.setFirstComponentFocus(txtDtDocIni);
    // Only the before-search, cancel, load and after-OK events are forwarded to this class; the
    // other handlers are left empty.
    daoMask1.addDaoListener(new DaoMaskEventListener(){
      public void daoEventAfterSearch(DaoMaskEventAfterSearch evt){
      }

      public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt){
        daoMask1DaoEventBeforeSearch(evt);
      }

      public void daoEventCancel(DaoMaskEventCancel evt){
        daoMask1DaoEventCancel(evt);
      }

      public void daoEventLoad(DaoMaskEventLoad evt){
        daoMask1DaoEventLoad(evt);
      }

      public void daoEventAfterOk(DaoMaskEventAfterOk evt){
        daoMask1DaoEventAfterOk(evt);
      }

      public void daoEventBeforeOk(DaoMaskEventBeforeOk evt){
      }

      public void daoEventReady(DaoMaskEventReady evt){
      }
    });

    jLabel1.setText("Da data doc.");

    txtDtDocIni.setDataType("DATE");
    txtDtDocIni.setDbFieldName("DTDOCINI");
    txtDtDocIni.setKeyMaskType("DATE");

    jLabel2.setText("A data doc.");

    txtDtDocFin.setDataType("DATE");
    txtDtDocFin.setDbFieldName("DTDOCFIN");
    txtDtDocFin.setKeyMaskType("DATE");

    jLabel3.setText("Da num. doc.");

    // The number fields are zero-filled to 7 digits, the same width as the defaults 0000001 and
    // 9999999 set in impostaValoriDefault.
    txtNumIni.setDbFieldName("NDOCINI");
    txtNumIni.setKeyMaskType("NUMERIC_INT");
    txtNumIni.setMaxLength(7);
    txtNumIni.setMaxLengthFromDb(false);
    txtNumIni.setZeroFill(true);

    txtSerieIni.setDbFieldName("SERIEINI");

    jLabel4.setText("A num. doc.");

    txtNumFin.setDbFieldName("NDOCFIN");
    txtNumFin.setKeyMaskType("NUMERIC_INT");
    txtNumFin.setMaxLength(7);
    txtNumFin.setMaxLengthFromDb(false);
    txtNumFin.setZeroFill(true);

    txtSerieFin.setDbFieldName("SERIEFIN");

    jLabel11.setText("Causale doc.");

    txtCauDoc.setDataType("TEXT");
    txtCauDoc.setDbFieldName("CAUDOC");
    // Opens the CAUSALI_DOC search and fills lblCauDoc through CAUSALI_DOC_DEC. The search is
    // narrowed to the chosen document type in daoMask1DaoEventBeforeSearch.
    txtCauDoc.setIdSearch("CAUSALI_DOC");
    txtCauDoc.setLinkComponent(new JComponent[]{lblCauDoc});
    txtCauDoc.setLinkQueryId("CAUSALI_DOC_DEC");

    jLabel7.setText("Soggetto");

    txtSogg.setDataType("TEXT");
    txtSogg.setDbFieldName("SOGGETTO");
    // The subject field works like the reason-code field: the SOGGETTI search, with the
    // description shown in lblDescSogg.
    txtSogg.setIdSearch("SOGGETTI");
    txtSogg.setLinkComponent(new JComponent[]{lblDescSogg});
    txtSogg.setLinkQueryId("SOGGETTI_DEC");
    txtSogg.setMaxLength(7);
    txtSogg.setMaxLengthFromDb(false);
    txtSogg.setZeroFill(true);

    jLabel9.setText("/");

    jLabel10.setText("/");

    jLabel12.setText("N. copie");

    txtCopie.setDataType("NUMERIC_INTEGER");
    txtCopie.setKeyMaskType("NUMERIC_INT");

    jLabel5.setText("Tipo documento");

    // The combo is filled by the TIPI_DOC_CMB query; the value chosen becomes the table name used
    // in elabora.
    cmbTipoDoc.setDbFieldName("CD_TIPDOC");
    cmbTipoDoc.setListDataValueQueryId("TIPI_DOC_CMB");

    GroupLayout daoMask1Layout = null;
    daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    // Horizontal layout: the labels sit in one column, then the inputs, with the from/to range
    // pairs split by the "/" labels and the to-fields.
    daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel7).addComponent(jLabel1).addComponent(jLabel3).addComponent(jLabel11).addComponent(jLabel12).addComponent(jLabel5)).addGap(27, 27, 27).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(txtSogg, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(txtCauDoc, javax.swing.GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblCauDoc, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(lblDescSogg, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addGroup(daoMask1Layout.createSequentialGroup().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(cmbTipoDoc, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(daoMask1Layout.createSequentialGroup().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(txtNumIni, 0, 1, Short.MAX_VALUE).addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel9).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(txtSerieIni, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel2).addComponent(jLabel4)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(txtDtDocFin, 0, 1, Short.MAX_VALUE).addComponent(txtNumFin, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)))).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel10).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(txtSerieFin, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)).addComponent(txtCopie, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)).addGap(0, 44, Short.MAX_VALUE))).addContainerGap()));
    // Vertical layout: one row each for type, dates, numbers with series, reason code and subject,
    // then a 23-pixel gap before the copies row.
    daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel5).addComponent(cmbTipoDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel2).addComponent(txtDtDocFin, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3).addComponent(txtSerieIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(txtSerieFin, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel4).addComponent(txtNumFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(txtNumIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel9).addComponent(jLabel10)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel11).addComponent(lblCauDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(txtCauDoc, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblDescSogg, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel7).addComponent(txtSogg, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(23, 23, 23).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel12).addComponent(txtCopie, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()

));
    // The mask fills the whole frame, so its OK and Cancel buttons act as the dialog's buttons.
    getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

    pack();
  }

  /**
   * Runs when the mask loads, so the defaults are in place before the user edits anything.
   */
  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt){
    impostaValoriDefault();
  }

  /**
   * Cancel closes and disposes the frame.
   */
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt){
    dispose();
  }

  /**
   * OK starts the whole selection and print flow.
   */
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt){

    elabora();
  }

  /**
   * Before the reason-code search opens, adds a TIPDOC filter so that only reason codes for the
   * selected document type are offered. Other searches, or a mask with no current search, are left
   * as they are.
   */
  private void daoMask1DaoEventBeforeSearch(DaoMaskEventBeforeSearch evt){

    // Si ottiene la ricerca corrente prima di aprirla.
    DaoSearch src = this.daoMask1.getCurrentDaoSearch();

    if (src != null){

      // The filter vector is changed in place, so the added parameter takes effect in the search
      // that is about to open.
      Vector<DaoFilterParam> vtsrc = src.getSearchFilter();

      if (evt.getSource().equals(txtCauDoc)){

        // If no document type is selected, the filter value is an empty string, not null.
        vtsrc.add(new DaoFilterParam("TIPDOC", DaoString.getNotNullString(cmbTipoDoc.getValue()), Types.VARCHAR));
      }
    }
  }

  /**
   * Fills the form with the widest useful ranges: the dates of the current financial year from the
   * main frame, and every 7-digit document number.
   */
  private void impostaValoriDefault(){

    Main mn = (Main) this.daoMask1.getMainFrame();

    txtDtDocIni.setValue(mn.getDtIniEsercizio());
    txtDtDocFin.setValue(mn.getDtFinEsercizio());
    txtNumIni.setValue("0000001");
    txtNumFin.setValue("9999999");
    // The empty lower bound and the "ZZZZZZZZZZ" upper bound make the string BETWEEN on the series
    // take in any series that sorts inside those limits.
    txtSerieIni.setValue("");
    txtSerieFin.setValue("ZZZZZZZZZZ");
    // One copy per package unless the user changes it.
    txtCopie.setValue(new Integer(1));

    // Starts on DDT_OUT, so outgoing transport documents are listed by default.
    cmbTipoDoc.setValue("DDT_OUT");
  }

  /**
   * Inizializzo la stampa
   */
  public void elabora(){

    Main mn = (Main) this.daoMask1.getMainFrame();

    // A blank reason code leaves filtroCausaleDoc empty, so the query below has no [PAR:CAUDOC]
    // condition.
    String causDoc = txtCauDoc.getString();
    String filtroCausaleDoc = "";

    if (!causDoc.equals("")){

      filtroCausaleDoc = " AND DC_CODCAU = [PAR:CAUDOC] ";
    }

    // The subject filter follows the same rule; the CAUDOC and SOGGETTO parameters are still bound
    // further down, but they matter only when their condition text is present.
    String soggetto = txtSogg.getString();
    String filtroSoggetto = "";

    if (!soggetto.equals("")){

      filtroSoggetto = " AND DC_SOGGETTO = [PAR:SOGGETTO] ";
    }

    String tipoDoc = DaoString.getNotNullString(cmbTipoDoc.getValue());

    // The selected columns must stay in the same order as the ten column definitions below, and
    // elabora reads DC_NUMDOC, DC_SERIEDOC and DC_ESERCIZIO from these rows by name. The _TOT join
    // provides the document total, and the reason-code join is limited to the same document type.
    // Results are sorted newest date first.
    String sql = "SELECT DC_NUMDOC,DC_SERIEDOC,DC_DATDOC,SO_CODICE,SO_RAGSOC,DC_CODCAU,CDC_DESCR," + "DCTT_TOTDOC, DC_NCOLLI, DC_ESERCIZIO " + "FROM " + tipoDoc + " LEFT OUTER JOIN " + tipoDoc +
        "_TOT ON DC_FILTER=DCTT_FILTER AND DC_NUMDOC=DCTT_NUMDOC AND DC_SERIEDOC=DCTT_SERIEDOC AND DC_ESERCIZIO=DCTT_ESERCIZIO " +
        "LEFT OUTER JOIN SOGGETTI SOG ON DC_FILTER=SO_FILTER AND DC_SOGGETTO=SO_CODICE " + "LEFT OUTER JOIN CAUSALI_DOC_C ON DC_FILTER=CDC_FILTER AND DC_CODCAU=CDC_CODICE " +
        "AND CDC_TIPDOC='" + tipoDoc + "' " + "WHERE DC_FILTER=[PAR:SYS_FILTER] " + "AND DC_NUMDOC BETWEEN [PAR:NDOCINI] AND [PAR:NDOCFIN] " +
        "AND DC_DATDOC BETWEEN [PAR:DTINI] AND [PAR:DTFIN] " + "AND DC_SERIEDOC BETWEEN [PAR:SERIEINI] AND [PAR:SERIEFIN] " + filtroCausaleDoc + filtroSoggetto +
        "ORDER BY DC_DATDOC DESC, DC_SERIEDOC, DC_NUMDOC DESC";

    DaoQuery dq = new DaoQuery(this.daoMask1.getConnection(), sql);

    // The setup filter limits every query to the current company partition (the DC_FILTER
    // columns).
    dq.addParameter("SYS_FILTER", this.daoMask1.getSetupFilter(), Types.VARCHAR);
    dq.addParameter("NDOCINI", txtNumIni.getValue(), Types.VARCHAR);
    dq.addParameter("NDOCFIN", txtNumFin.getValue(), Types.VARCHAR);
    dq.addParameter("DTINI", txtDtDocIni.getValue(), Types.DATE);
    dq.addParameter("DTFIN", txtDtDocFin.getValue(), Types.DATE);
    dq.addParameter("SERIEINI", txtSerieIni.getValue(), Types.VARCHAR);
    dq.addParameter("SERIEFIN", txtSerieFin.getValue(), Types.VARCHAR);
    dq.addParameter("CAUDOC", causDoc, Types.VARCHAR);
    dq.addParameter("SOGGETTO", soggetto, Types.VARCHAR);

    // dl is kept after the dialog closes, because the selected row indexes are read back from it.
    DaoList dl = dq.getDaoList();

    // Modal list dialog; setVisible(true, true) below blocks until the user confirms or cancels.
    DaoShowData s = new DaoShowData(this.daoMask1.getMainFrame(), true, this.daoMask1.getConnection(), this.daoMask1.getSetupFilter());

    s.setTitle("Elenco DDT trovati - Seleziona i documenti per cui stampare le etichette sovracollo");
    s.getDaoMask().setCaptionCancel("Annulla");
    s.getDaoMask().setCaptionOk("Conferma stampa");
    s.addColumnDefinition(new DaoTableColumnDefinition("N. Doc.", 80, "TEXT"));
    s.addColumnDefinition(new DaoTableColumnDefinition("/", 60, "TEXT"));
    s.addColumnDefinition(new DaoTableColumnDefinition("Dt. Doc.", 80, "DATE"));
    s.addColumnDefinition(new DaoTableColumnDefinition("Soggetto", 80, "TEXT"));
    s.addColumnDefinition(new DaoTableColumnDefinition("Rag. sociale", 350, "TEXT"));
    s.addColumnDefinition(new DaoTableColumnDefinition("Cod.Causale", 80, "TEXT"));
    s.addColumnDefinition(new DaoTableColumnDefinition("Causale", 350, "TEXT"));
    s.addColumnDefinition(new DaoTableColumnDefinition("Tot. Doc.", 80, "AMOUNT"));
    s.addColumnDefinition(new DaoTableColumnDefinition("Nr. colli", 80, "NUMERIC_INTEGER"));
    // The exercise column has width 0, so it stays hidden but keeps the column list matching the
    // query.
    s.addColumnDefinition(new DaoTableColumnDefinition("Esercizio", 0, "TEXT"));
    s.setData(dl);
    // Several documents can be selected; each one becomes a group of label rows.
    s.setMultiselect(true);
    s.setVisible(true, true);

    // The cancel check comes first, so a confirmation with no rows selected gets its own message.
    if (!s.isConfirmed()){

      DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullata.", 3, false, true);

      return;
    }else if (s.getSelectedRows().length == 0){

      DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun documento selezionato.", 3, false, true);

      return;
    }

    try{

      DaoList dlResult = new DaoList();

      // Column layout the ETICH_COLLI report expects: sender (company) data, document data,
      // package number and code, recipient, and carrier.
      dlResult.setColumnName(new String[]{"AZ_NOME", "AZ_INDIR", "AZ_CAP", "AZ_CITTA", "AZ_PROV", "AZ_STATO",
          "DC_NUMDOC", "DC_SERIEDOC", "DC_DATDOC", "DC_NCOLLI", "COLLO", "COD_COLLO",
          "SO_RAGSOC", "SO_RAGSOC2", "SO_INDIR", "SO_CAP", "SO_CITTA", "SO_PROV", "NA_NOME",
          "VE_NOME", "VE_INDIR", "VE_CAP", "VE_CITTA", "VE_PROV"
      });           
      

      // Collects warnings, such as documents with zero packages, and is shown only if some text
      // was written to it.
      DaoLogForm log = new DaoLogForm(true);

      log.setTitle("Stampa sovracolli");

      // Runs once for each document selected in the list; s.getSelectedRows()[z] indexes straight
      // into dl.
      for (int z = 0; z < s.getSelectedRows().length; z++){

        // Number, series and exercise together identify the document in every query and entity
        // below.
        String nDoc = DaoString.getNotNullString(dl.getValue(s.getSelectedRows()[z], "DC_NUMDOC"));
        String serieDoc = DaoString.getNotNullString(dl.getValue(s.getSelectedRows()[z], "DC_SERIEDOC"));
        String eserDoc = DaoString.getNotNullString(dl.getValue(s.getSelectedRows()[z], "DC_ESERCIZIO"));
        StringBuilder sb = new StringBuilder();

        // Gets the customer address and any separate delivery address, each with its country name.
        // The two NAZIONI joins are aliased NAZ_CLI and NAZ_DEST so that the two country names
        // don't overwrite each other.
        sb.append("SELECT DOC.DC_NUMDOC, ");
        sb.append("       DOC.DC_SERIEDOC, ");
        sb.append("       DOC.DC_ESERCIZIO, ");
        sb.append("       DOC.DC_DATDOC, ");
        sb.append("       DOC.DC_NCOLLI, ");
        sb.append("       S.SO_RAGSOC, ");
        sb.append("       S.SO_RAGSOC2, ");
        sb.append("       S.SO_INDIR, ");
        sb.append("       S.SO_CAP, ");
        sb.append("       S.SO_CITTA, ");
        sb.append("       S.SO_PROV, ");
        sb.append("       S.SO_NAZIONE, ");
        sb.append("       N.NA_NOME NAZ_CLI, ");
        sb.append("       DOD.DCDE_DESTNOME, ");
        sb.append("       DOD.DCDE_DESTINDIR, ");
        sb.append("       DOD.DCDE_DESTCAP, ");
        sb.append("       DOD.DCDE_DESTCITTA, ");
        sb.append("       DOD.DCDE_DESTPROV, ");
        sb.append("       DOD.DCDE_DESTNAZIONE,");
        sb.append("       N1.NA_NOME NAZ_DEST ");
        sb.append(" FROM " + tipoDoc + " DOC ");
        // This is an inner join, so a document whose subject is missing from SOGGETTI returns no
        // row.
        sb.append("  INNER JOIN SOGGETTI S ");
        sb.append("          ON (DOC.DC_FILTER = S.SO_FILTER ");
        sb.append("         AND DOC.DC_SOGGETTO = S.SO_CODICE) ");
        sb.append("  LEFT OUTER JOIN NAZIONI N ");
        sb.append("               ON (S.SO_FILTER = N.NA_FILTER ");
        sb.append("              AND S.SO_NAZIONE = N.NA_CODICE) ");
        sb.append("  LEFT OUTER JOIN " + tipoDoc + "_DEST DOD ");
        sb.append("               ON (DOC.DC_FILTER = DOD.DCDE_FILTER ");
        sb.append("              AND DOC.DC_NUMDOC = DOD.DCDE_NUMDOC ");
        sb.append("              AND DOC.DC_SERIEDOC = DOD.DCDE_SERIEDOC ");
        sb.append("              AND DOC.DC_ESERCIZIO = DOD.DCDE_ESERCIZIO) ");
        sb.append("  LEFT OUTER JOIN NAZIONI N1 ");
        sb.append("               ON (DOD.DCDE_FILTER = N1.NA_FILTER ");
        sb.append("              AND DOD.DCDE_DESTNAZIONE = N1.NA_CODICE) ");
        sb.append(" WHERE DOC.DC_FILTER = ? ");
        sb.append(" AND   DOC.DC_NUMDOC = ? ");
        sb.append(" AND   DOC.DC_SERIEDOC = ? ");
        sb.append(" AND   DOC.DC_ESERCIZIO = ? ");
        sb.append("");

        DaoQuery dqDoc = new DaoQuery(this.daoMask1.getConnection(), sb.toString());
        
        // Positional parameters follow the order of the four ? placeholders: filter, number,
        // series, exercise.
        dqDoc.addParameter(1, this.daoMask1.getSetupFilter());
        dqDoc.addParameter(2, nDoc);
        dqDoc.addParameter(3, serieDoc);
        dqDoc.addParameter(4, eserDoc);       
        HashMap<String, Object> row = dqDoc.getRowHasHashMap();
        // A new map for each document, so address and carrier values from one document never carry
        // over to the next.
        HashMap<String, Object> rowResult = new HashMap<String, Object>();

        // The sender block comes from the company data held by the main frame and is the same on
        // every label.
        rowResult.put("AZ_NOME",UtSingletonObjectProvider.getMainframe().getRagSocAzienda());
        rowResult.put("AZ_INDIR",UtSingletonObjectProvider.getMainframe().getIndirizzo());
        rowResult.put("AZ_CAP",UtSingletonObjectProvider.getMainframe().getCap());
        rowResult.put("AZ_CITTA",UtSingletonObjectProvider.getMainframe().getCitta());
        rowResult.put("AZ_PROV",UtSingletonObjectProvider.getMainframe().getProvincia());
        rowResult.put("AZ_STATO",UtSingletonObjectProvider.getMainframe().getStato());
        rowResult.put("DC_NUMDOC", nDoc);
        rowResult.put("DC_SERIEDOC", serieDoc);
        rowResult.put("DC_DATDOC", row.get("DC_DATDOC"));
        rowResult.put("DC_NCOLLI", row.get("DC_NCOLLI"));
        rowResult.put("SO_RAGSOC", row.get("SO_RAGSOC"));
        rowResult.put("SO_RAGSOC2", row.get("SO_RAGSOC2"));
        rowResult.put("SO_INDIR", row.get("SO_INDIR"));
        rowResult.put("SO_CAP", row.get("SO_CAP"));
        rowResult.put("SO_CITTA", row.get("SO_CITTA"));
        rowResult.put("SO_PROV", row.get("SO_PROV"));
          
        rowResult.put("NA_NOME", row.get("NAZ_CLI"));

        // If the document has a delivery address, it replaces the customer's name and address on
        // the label, and the second name line is cleared. The check looks only at the street
        // field: a destination with a name but a blank street is ignored.
        if (!DaoString.getNotNullString(row.get("DCDE_DESTINDIR")).equals("")){

          rowResult.put("SO_RAGSOC", row.get("DCDE_DESTNOME"));
          rowResult.put("SO_RAGSOC2", "");
          rowResult.put("SO_INDIR", row.get("DCDE_DESTINDIR"));
          rowResult.put("SO_CAP", row.get("DCDE_DESTCAP"));
          rowResult.put("SO_CITTA", row.get("DCDE_DESTCITTA"));
          rowResult.put("SO_PROV", row.get("DCDE_DESTPROV"));
          rowResult.put("NA_NOME", row.get("NAZ_DEST"));
        }

        // Only the first carrier row of the document is used. If there is no carrier, or its code
        // is blank, the VE_ keys are never put in this row's map.
        BaEnDoc en = new BaEnDoc(this.daoMask1.getConnection(), tipoDoc, eserDoc, nDoc, serieDoc);
        DaoList dlVett = en.Vettori().GetList();

        if (dlVett.size() > 0){

          String codVett = DaoString.getNotNullString(dlVett.getValue(0, "DCVE_CODICE"));

          if (!codVett.equals("")){

            BaEnVettore enVett = new BaEnVettore(codVett);

            rowResult.put("VE_NOME", enVett.GetField("VE_NOME", ""));
            rowResult.put("VE_INDIR", enVett.GetField("VE_INDIR", ""));
            rowResult.put("VE_CAP", enVett.GetField("VE_CAP", ""));
            rowResult.put("VE_CITTA", enVett.GetField("VE_CITTA", ""));
            rowResult.put("VE_PROV", enVett.GetField("VE_PROV", ""));
          }
        }

        // A document with zero packages is still processed but gives no label rows, because the
        // package loop below does not run; the log records it.
        if (DaoNumeric.toInteger(row.get("DC_NCOLLI")).intValue() == 0){

          log.setText("Numero colli a zero su ddt: " + nDoc + "/" + serieDoc + "\n");
        }
        
        DaoList dlPackTracker = new DaoList();
        
        // When PTRACK_ATTIVO is "S", every package gets a stored tracking code, and those codes
        // are printed.
        if (UtSingletonObjectProvider.getEnFissi().GetFieldString("PTRACK_ATTIVO").equals("S"))  {
        
          // Controllo colli presenti sul documento
          int nColli = DaoNumeric.toInteger(rowResult.get("DC_NCOLLI"));        
          // A document with no packages gets no header or package records at all.
          if (nColli > 0) {
            
            BaEnColliDoc enColli = new BaEnColliDoc(tipoDoc, eserDoc, nDoc, serieDoc);
            // The package header record is created only once per document; later runs reuse it.
            if (!enColli.Exists()) {
              
              enColli.SetField("COL_TIPODOC", tipoDoc);
              enColli.SetField("COL_ESERCIZIO", eserDoc);
              enColli.SetField("COL_NUMDOC", nDoc);
              enColli.SetField("COL_SERIEDOC", serieDoc);
              enColli.Save();
              
            }
            // Only the missing packages are created. For example, 5 packages on the document with
            // 2 already stored creates 3 new ones, numbered 3 to 5. If there are already as many
            // or more, nothing is added or removed.
            int nColliGiaPresenti = enColli.Colli().Count();          
            
            if (nColliGiaPresenti < nColli) {            
              for (int kk=nColliGiaPresenti; kk<nColli; kk++) {
                
                // The COLLI counter is per exercise: it is read, incremented and written back for
                // every new package, so each code gets the next counter value.
                DaoCounter dc = new DaoCounter(this.daoMask1.getConnection(), eserDoc, "", "COLLI", this.daoMask1.getSetupFilter());
                long curCounter = dc.getCounter();
                curCounter += 1;
                dc.setCounter(curCounter);
                
                BaEnColliDocCollo enCollo = enColli.Colli().AddItem();               
                //Generazione del codice collo
                String code = eserDoc.substring(2) + DaoString.getNumUid(3) + DaoString.padl(String.valueOf(curCounter), 7, '0');
                // Adds the EAN-13 mod-10 check digit; a result of 10 is stored as 0, so the digit
                // appended is always a single character.
                int chk = EAN13Barcode.getMod10CheckDigit(code);

                if (chk == 10){

                  chk = 0;
                }
                code = code + String.valueOf(chk);
                
                enCollo.SetField("COLD_CODE", code); 
                // New packages are saved with COLD_WEB_SEND = "N".
                enCollo.SetField("COLD_WEB_SEND", "N");
                enCollo.Save();                

              }              
            }
          }          
          // Estraggo la lista dei pack_tracker associati al documento
          DaoQuery dqPack = new DaoQuery(this.daoMask1.getConnection(), "SELECT COLD_CODE FROM COLLI_DOC_C WHERE COLD_FILTER=? AND COLD_TIPODOC=? AND COLD_NUMDOC=? AND COLD_SERIEDOC=? AND COLD_ESERCIZIO=? ");
          dqPack.addParameter(1, this.daoMask1.getSetupFilter());
          dqPack.addParameter(2, tipoDoc);
          dqPack.addParameter(3, nDoc);
          dqPack.addParameter(4, serieDoc);
          dqPack.addParameter(5, eserDoc);

          dlPackTracker = dqPack.getDaoList();          
        }

        // One label group per declared package. For example, 3 packages and 2 copies give 6 rows:
        // COLLO 1, 1, 2, 2, 3, 3.
        for (int k = 0; k < DaoNumeric.toInteger(row.get("DC_NCOLLI")).intValue(); k++){
                
          // If tracking is off, or there is no stored code at index k, the package code is printed
          // blank.
          if (UtSingletonObjectProvider.getEnFissi().GetFieldString("PTRACK_ATTIVO").equals("S")
                  &&dlPackTracker.get(k) != null) {                  
                  rowResult.put("COD_COLLO", dlPackTracker.getStringValue(k, "COLD_CODE"));                
          } else {
                  rowResult.put("COD_COLLO", "");
          }
          
          // The copy count is read from the field on every pass; with 0 copies no rows are added
          // for the package.
          for (int copie = 1; copie <= txtCopie.getInteger().intValue(); copie++){

            rowResult.put("COLLO", new Integer(k + 1));
            // The same map is passed for every row, with only COLLO and COD_COLLO changed between
            // calls.
            dlResult.rowAdd(rowResult);
          }
        }
      }

      // The log window opens only when at least one warning was written during the loop.
      if (!log.getText().equals("")){

        log.setVisible(true);
      }
      
      // The report is looked up by the ETICH_COLLI code for the current setup filter and user, and
      // it receives every built row at once.
      UtReport dr = new UtReport(this.daoMask1, "ETICH_COLLI", this.daoMask1.getSetupFilter(), mn.getUsername());

      dr.setData(dlResult);
      dr.showPrintDialog();
      
    }catch(Exception ex){

      // Any failure while building or printing is reported to the user in a single message.
      // Package records and counters already saved before the error are kept.
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
    }
  }
}
