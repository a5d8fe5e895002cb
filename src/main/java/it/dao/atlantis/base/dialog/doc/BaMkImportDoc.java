package it.dao.atlantis.base.dialog.doc;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnDocSpecifici;
import it.dao.atlantis.base.proc.doc.BaPrGestoreEvasioneRighe;
import it.dao.atlantis.base.proc.doc.BaPrStatiDoc;
import it.dao.atlantis.base.util.BarcodeKeyDispatcher;
import it.dao.atlantis.magav.proc.MavPrLotti;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.atlantis.webext.proc.WxPrPickingUtils;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoJList;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoPane;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.table.DaoCheckboxTableCellEditor;
import it.dao.table.DaoEditTableCellEditor;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoCollectionUtil;
import it.dao.util.DaoDialog;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * <p><b>Title:</b> BaMkImportDoc</p>
 * <p><b>Description:</b>
 * Importazione documenti
 * </p>
 */

public class BaMkImportDoc extends DaoModalInternalFrame {

  /**
   * Upper table model. Column 0 holds 'S' (checked), 'N' or 'X' (blocked by the renderer as
   * incompatible), columns 1-4 hold type, esercizio, number and series, column 7 the soggetto and
   * hidden column 9 the rottura key.
   */
  private DaoVectorResultSetTableModel p_modelTesta;
  /**
   * Lower table model for the document named by p_keyDoc. Column 5 is the residual qty, 6 the qty
   * to fulfil and 7 the close flag 'S'/'N'; hidden columns 9-13 hold origin table, number, series,
   * esercizio and row UID, which eseguiImport and importaSpese read back by index.
   */
  private DaoVectorResultSetTableModel p_modelCorpo;

  /**
   * Destination document. The load, close and confirm handlers all dereference it, so it must be
   * set before the frame is shown.
   */
  private BaAnDoc p_destDoc;
  /**
   * Warehouse causale written into DCCO_CODCAUMAG of each imported row, unless CAUSALI_DOC_ORIG
   * forces a non-blank one for the origin/destination pair.
   */
  private String p_cauMag = "";
  /**
   * When not blank, DCCO_CONTO of imported rows that already carry an origin account is
   * recalculated from this code and the article's AR_IDCONTR.
   */
  private String p_codControp="";
  /**
   * All origin documents merged from the per-type queries. When it is non-empty, the 'Elenca
   * Documenti' button asks before listing again.
   */
  private DaoList p_dataListTesta;
  /**
   * Taken from the mask in the load event, before the first listing runs any query.
   */
  private Connection p_connection;
  /**
   * Company filter bound as the first condition of every query in this class.
   */
  private String p_filter = "";
  /**
   * Soggetto of the last header row checked. It is cleared only when no header row is left
   * checked, and on confirm it is compared with the destination soggetto.
   */
  private String p_soggetto = "";
  /**
   * Rottura key of the last checked header. While it is not empty, the renderer turns every header
   * row with a different key into 'X'.
   */
  private String p_curRottura = "";
  /**
   * Index of the header row whose body is shown. It stays -1 until the first selection, and while
   * it is negative the open button does nothing and the picking button shows a warning.
   */
  private int p_curRigaTesta = -1;
  /**
   * True until the first listing completes, so column widths, renderers and editors are installed
   * only once.
   */
  private boolean p_gridSetup = true;
  /**
   * Cache of body models keyed by buildKeyDocTesta, refilled with a clone of p_modelCorpo on every
   * model change. eseguiImport, importaSpese and the totals walk all of it, so it also holds
   * documents that were only viewed.
   */
  private HashMap<String,Object> p_data = new HashMap<>();
  /**
   * Key of the document shown in the body. It is empty until a header row is selected, and while
   * it is empty body changes are not cached.
   */
  private String p_keyDoc = "";
  private Logger p_log = new DaoLogger().getLogger(BaMkImportDoc.class);
  /**
   * List of maps whose keys are type-esercizio-number-series strings of documents already
   * fulfilled. Only the keys are read, and they are excluded from the listing.
   */
  private ArrayList<HashMap<String,Object>> p_dataGiaEvasi;
  /**
   * Amount decimals passed to the row amount calculation in eseguiImport.
   */
  private int p_nDec = 0;
  /**
   * Quantity decimals. Picking quantities are rounded to them before they are compared with the
   * rounded residual.
   */
  private int p_nDecQta = 0;
  /**
   * When true, eseguiImport looks up a lot code for each row whose DCCO_TIPOLOTTO is set.
   */
  private boolean p_usaLotti = false;

  /**
   * Set by the picking toggle. While it is true, checking rows does not copy the residual into the
   * qty to fulfil, and Ok warns about rows where the two differ.
   */
  private boolean p_pickingMode = false;
  /**
   * Created on the first use of the picking toggle and registered with the KeyboardFocusManager
   * until disableBarcodeDispatcher removes it.
   */
  private BarcodeDispatcher p_barcodePicking;

  /**
   * Document types that already have a state tab, so each type gets exactly one tab.
   */
  private ArrayList<String> p_listaTipiDoc = new ArrayList<>();
  /**
   * Cleared after the first listing, so later listings keep the state tabs and the states selected
   * in them.
   */
  private boolean p_primaElencazioneDocumenti = true;
  /**
   * Reference of the last checked header row. eseguiImport reads currency, header fields and
   * destination from this document.
   */
  private RifDoc p_rifDoc;

  /**
   * Stops and unregisters the picking dispatcher and switches the global barcode reader back on.
   * If picking was never enabled, nothing happens and the global reader is left as it is.
   */
  private void disableBarcodeDispatcher() {
    if (p_barcodePicking != null) {
      p_barcodePicking.setActive(false);
      KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(p_barcodePicking);

      // riattiva la lettura globale dei codici a barre
      BarcodeKeyDispatcher bdis = (BarcodeKeyDispatcher)UtSingletonObjectProvider.propertyGet(
              UtSingletonObjectProvider.PropertyName.REGISTRO,
              "BARCODE_GACTIVE",
              "BARCODE_GACTIVE"
      );
      // The global reader is read from the registry and may be absent.
      if (bdis != null) bdis.setActive(true);
    }
 }

 //classe di utilità per il riferimento al documento di origine
 private class RifDoc {
   /**
    * Holder for the origin reference stored by checkUncheck. Its four fields are non-null strings
    * taken from header columns 1-4.
    */
   public String tipo;
   public String esercizio;
   public String nDoc;
   public String serie;
 }

 //classe di utilità per il riferimento al picking di origine
 private class RifDocPicking {
   /**
    * Reference of one successful picking import. confermaEvasione offers to close every entry.
    */
   public String tipodoc;
   public String esercizio;
   public String nDoc;
   public String serie;
 }
 /**
  * Filled by importaDaPicking and read only by confermaEvasione. Importing the same document again
  * adds another entry.
  */
 private ArrayList<RifDocPicking> p_listDocPicking = new ArrayList<>();

 /**
  * When 'S', the summed deposits of the documents with checked rows are written into the
  * destination header.
  */
 private DaoCheckbox chkCopiaAcconti;
  /**
   * When 'S', the renderer stops blocking header rows whose rottura key differs from the checked
   * one.
   */
  private DaoCheckbox chkDisableCheckDoc;
  /**
   * When 'S', only rows are imported, and the destination soggetto must be set instead of matching
   * the checked document's.
   */
  private DaoCheckbox chkNoCheckSogg;
  /**
   * When 'S', no 'Rif. Doc.' description row is inserted before each document's rows.
   */
  private DaoCheckbox chkNoRiferimento;
  protected DaoCombobox cmbTipoAna;
  private DaoMask daoMask1;
  private DaoTabbedPane daoTabbedPane1;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  protected JLabel jLabel5;
  protected JLabel jLabel7;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JPanel jPanel5;
  private JPanel jPanel6;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private JSplitPane jSplitPane1;
  protected DaoLabel lblDescSogg;
  private DaoLabel lblTotQta;
  private DaoLabel lblTotQtaRes;
  private JPanel pnlPrincipale;
  private DaoTabbedPane tabStatiDoc;
  private DaoTable tblCorpo;
  private DaoTable tblTesta;
  /**
   * Optional upper date bound. It adds a DC_DATDOC condition only when it has a value.
   */
  protected DaoEdit txtDtDocFin;
  /**
   * Optional lower date bound, handled the same way as the upper one.
   */
  protected DaoEdit txtDtDocIni;
  /**
   * Soggetto filter. When blank the listing covers every soggetto, and it is also passed to the
   * fulfilment prospect of each selected document.
   */
  protected DaoEdit txtSogg;

  /**
   * dataGiaEvasi lists documents to hide from the listing. importSoggettiDiversi forces and locks
   * the 'different soggetto' option.
   */
  public BaMkImportDoc(ArrayList<HashMap<String,Object>> dataGiaEvasi, boolean importSoggettiDiversi) {
    initComponents();

    p_dataGiaEvasi = dataGiaEvasi;

    if (importSoggettiDiversi) {
      // Runs on the event queue after the constructor returns.
      SwingUtilities.invokeLater(() -> {
        chkNoCheckSogg.setValue("S");
        chkNoCheckSogg.setLocked(true);
      });
    }

    // Default renderer for every body column that has no renderer of its own, so
    // ImportDocCellRenderer also paints the text columns.
    tblCorpo.setDefaultRenderer(Object.class,new ImportDocCellRenderer(DaoSingletonObjectProvider.getJMainFrame().getConnection()));
  }

  /**
   * Points the soggetto lookup at customers for 'C' and suppliers for 'F'. Any other value,
   * including an empty combo, selects the combined search.
   */
  private void setupSearchAnag() 
  {
      String tipo = DaoString.getNotNullString(cmbTipoAna.getValue());
      String idSearch = "SOGGETTI_CON";
      if (tipo.equals("C")) {
          idSearch = "SOGGETTI_CLI";
      } else if (tipo.equals("F")) {
          idSearch = "SOGGETTI_FOR";
      }

      txtSogg.setIdSearch(idSearch);
  }
  
  public void setDestDoc(BaAnDoc destDoc) 
  {
      p_destDoc = destDoc;
  }

  /**
   * Read for every imported row, so it must be set before Ok.
   */
  public void setUsaLotti(boolean usaLotti) 
  {
    p_usaLotti=usaLotti;
  }

    /**
     * Sets only the code. The description label is filled by executeLink in the ready event.
     */
    public void setSoggetto(String soggetto)
    {
        txtSogg.setValue(soggetto);
    }
    
      /**
       * Returns '' instead of null when the field is empty.
       */
      public String getSoggetto()
    {
        return DaoString.getNotNullString(txtSogg.getValue());
    }

  /**
   * Deferred to the event queue, then the lookup is re-pointed for the new type.
   */
  public void setTipoAnagrafica(String tipo)
  {
      SwingUtilities.invokeLater(() -> {
          cmbTipoAna.setValue(tipo);          
          setupSearchAnag();
      });
  }

  /**
   * Default causale for imported rows; see p_cauMag for when it is overridden.
   */
  public void setCausaleMag(String cauMag) 
  {
      p_cauMag = cauMag;
  }

  /**
   * Code used to recalculate the account of imported rows; see p_codControp.
   */
  public void setCodTabellaContropartite(String codControp)
  {
      p_codControp = codControp;
  }
  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
  private void initComponents() {
    // Builds the form with three tabs. 'Principale' holds soggetto, type, the two tables and the
    // totals, 'Selezioni' holds the dates and the per-type state lists, and 'Opzioni' holds the
    // three check options. The handlers wired here delegate to the private methods below.
    daoMask1 = new DaoMask();
    daoTabbedPane1 = new DaoTabbedPane();
    pnlPrincipale = new JPanel();
    jPanel3 = new JPanel();
    jPanel1 = new JPanel();
    jLabel7 = new JLabel();
    txtSogg = new DaoEdit();
    lblDescSogg = new DaoLabel();
    jLabel5 = new JLabel();
    cmbTipoAna = new DaoCombobox();
    chkNoCheckSogg = new DaoCheckbox();
    jPanel5 = new JPanel();
    jLabel1 = new JLabel();
    lblTotQta = new DaoLabel();
    jLabel2 = new JLabel();
    lblTotQtaRes = new DaoLabel();
    jPanel2 = new JPanel();
    jSplitPane1 = new JSplitPane();
    jScrollPane1 = new JScrollPane();
    tblTesta = new DaoTable();
    jScrollPane2 = new JScrollPane();
    tblCorpo = new DaoTable();
    jPanel6 = new JPanel();
    jLabel3 = new JLabel();
    txtDtDocIni = new DaoEdit();
    jLabel4 = new JLabel();
    txtDtDocFin = new DaoEdit();
    tabStatiDoc = new DaoTabbedPane();
    jPanel4 = new JPanel();
    chkDisableCheckDoc = new DaoCheckbox();
    chkCopiaAcconti = new DaoCheckbox();
    chkNoRiferimento = new DaoCheckbox();

    // The frame's close button does nothing. The frame closes through the mask's cancel or a
    // successful import, and both call dispose.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    addInternalFrameListener(new InternalFrameListener() {
      public void internalFrameOpened(InternalFrameEvent evt) {
      }
      public void internalFrameClosing(InternalFrameEvent evt) {
      }
      public void internalFrameClosed(InternalFrameEvent evt) {
        // Closing hides the wait indicator that the load event showed on the destination document.
        formInternalFrameClosed(evt);
      }
      public void internalFrameIconified(InternalFrameEvent evt) {
      }
      public void internalFrameDeiconified(InternalFrameEvent evt) {
      }
      public void internalFrameActivated(InternalFrameEvent evt) {
      }
      public void internalFrameDeactivated(InternalFrameEvent evt) {
      }
    });

    daoMask1.setAutoCenter(true);
    daoMask1.setCaptionCancel("Annulla");
    daoMask1.setCaptionOk("Importa");
    daoMask1.setContainerTitle("Importa documento");
    daoMask1.setFirstComponentFocus(txtSogg);
    daoMask1.setShowSearchButton(false);
    // Routes the mask's cancel, load, ready and Ok events. Search events are ignored, since the
    // search button is hidden.
    daoMask1.addDaoListener(new DaoMaskEventListener() {
      public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
      }
      public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
      }
      public void daoEventCancel(DaoMaskEventCancel evt) {
        daoMask1DaoEventCancel(evt);
      }
      public void daoEventLoad(DaoMaskEventLoad evt) {
        daoMask1DaoEventLoad(evt);
      }
      public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
        daoMask1DaoEventAfterOk(evt);
      }
      public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
        daoMask1DaoEventBeforeOk(evt);
      }
      public void daoEventReady(DaoMaskEventReady evt) {
        daoMask1DaoEventReady(evt);
      }
    });

    jPanel3.setLayout(new BorderLayout());

    jPanel1.setBorder(BorderFactory.createEtchedBorder());

    jLabel7.setText("Soggetto");

    // Replaced by setupSearchAnag when the type changes or setTipoAnagrafica runs. The link query
    // stays the same.
    txtSogg.setIdSearch("SOGGETTI_DEC");
    txtSogg.setLinkComponent(new JComponent[] {lblDescSogg});
    txtSogg.setLinkQueryId("SOGGETTI_DEC");
    // Codes have at most seven characters and are zero-filled.
    txtSogg.setMaxLength(7);
    txtSogg.setZeroFill(true);

    jLabel5.setText("Tipo");

    // Stores 'C' or 'F', which setupSearchAnag maps to a lookup.
    cmbTipoAna.setDbFieldName("DC_TIPOANA");
    cmbTipoAna.setListData(new String[]{"Cliente", "Fornitore"});
    cmbTipoAna.setListValue(new String[]{"C", "F"});
    cmbTipoAna.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmbTipoAnaActionPerformed(evt);
      }
    });

    chkNoCheckSogg.setText("Soggetto in evasione diverso da soggetto documento\n");
    chkNoCheckSogg.setToolTipText("""
            <html>
            Evita che il programma controlli la corrispondenza<br>
            del soggetto impostato sul documento destinazione<br>
            con il soggetto selezionato in questa maschera.<br>
            Sul documento deve già essere impostato un soggetto.<br>
            Vengono evase solo le righe, non vengono imposati altri<br>
            valori di testa del documento.<br>
            L'opzione viene utilizzata ad esempio nel caso di evasione<br>
            impegno cliente in ordine fornitore.
            </html>""");
    // Checkbox values are the strings 'S'/'N' and are compared as strings throughout the class.
    chkNoCheckSogg.setValueSelected("S");
    chkNoCheckSogg.setValueUnselected("N");

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jLabel5)
          .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(lblDescSogg, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(cmbTipoAna, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(chkNoCheckSogg, GroupLayout.PREFERRED_SIZE, 364, GroupLayout.PREFERRED_SIZE)
            .addGap(0, 271, Short.MAX_VALUE)))
        .addContainerGap())
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(cmbTipoAna, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel5)
          .addComponent(chkNoCheckSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel7)
          .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    jPanel3.add(jPanel1, BorderLayout.NORTH);

    jLabel1.setText("Tot. qta in evasione");

    lblTotQta.setDataType("QTA");
    lblTotQta.setBackground(new Color(215, 215, 215));

    jLabel2.setText("Tot. qta residua documento corrente");

    lblTotQtaRes.setDataType("QTA");
    lblTotQtaRes.setBackground(new Color(215, 215, 215));

    GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
    jPanel5.setLayout(jPanel5Layout);
    jPanel5Layout.setHorizontalGroup(
      jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel5Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(lblTotQta, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 223, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(lblTotQtaRes, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(280, Short.MAX_VALUE))
    );
    jPanel5Layout.setVerticalGroup(
      jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel5Layout.createSequentialGroup()
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel1)
          .addComponent(lblTotQta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel2)
          .addComponent(lblTotQtaRes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
    );

    jPanel3.add(jPanel5, BorderLayout.SOUTH);

    jPanel2.setLayout(new BorderLayout());

    // Header table on top, body below.
    jSplitPane1.setDividerLocation(130);
    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);

    jScrollPane1.setViewportView(tblTesta);

    jSplitPane1.setTopComponent(jScrollPane1);

    jScrollPane2.setViewportView(tblCorpo);

    jSplitPane1.setRightComponent(jScrollPane2);

    jPanel2.add(jSplitPane1, BorderLayout.CENTER);

    jPanel3.add(jPanel2, BorderLayout.CENTER);

    GroupLayout pnlPrincipaleLayout = new GroupLayout(pnlPrincipale);
    pnlPrincipale.setLayout(pnlPrincipaleLayout);
    pnlPrincipaleLayout.setHorizontalGroup(
      pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 955, Short.MAX_VALUE)
      .addGroup(pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pnlPrincipaleLayout.createSequentialGroup()
          .addContainerGap()
          .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addContainerGap()))
    );
    pnlPrincipaleLayout.setVerticalGroup(
      pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 410, Short.MAX_VALUE)
      .addGroup(pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pnlPrincipaleLayout.createSequentialGroup()
          .addContainerGap()
          .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, 386, Short.MAX_VALUE)
          .addContainerGap()))
    );

    daoTabbedPane1.addTab("Principale", pnlPrincipale);

    jLabel3.setText("Da data doc.");

    txtDtDocIni.setDataType("DATE");
    txtDtDocIni.setDbFieldName("DTDOCINI");
    txtDtDocIni.setKeyMaskType("DATE");

    jLabel4.setText("A data doc.");

    txtDtDocFin.setDataType("DATE");
    txtDtDocFin.setDbFieldName("DTDOCFIN");
    txtDtDocFin.setKeyMaskType("DATE");

    GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
    jPanel6.setLayout(jPanel6Layout);
    jPanel6Layout.setHorizontalGroup(
      jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel6Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(jPanel6Layout.createSequentialGroup()
            .addComponent(tabStatiDoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addContainerGap())
          .addGroup(jPanel6Layout.createSequentialGroup()
            .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jLabel3)
              .addComponent(jLabel4))
            .addGap(44, 44, 44)
            .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(txtDtDocFin, 0, 94, Short.MAX_VALUE)
              .addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
            .addGap(735, 735, 735))))
    );
    jPanel6Layout.setVerticalGroup(
      jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel6Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel3)
          .addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel4)
          .addComponent(txtDtDocFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGap(18, 18, 18)
        .addComponent(tabStatiDoc, GroupLayout.DEFAULT_SIZE, 324, Short.MAX_VALUE)
        .addContainerGap())
    );

    daoTabbedPane1.addTab("Selezioni", jPanel6);

    chkDisableCheckDoc.setText("Disattiva controlli");
    chkDisableCheckDoc.setToolTipText("<html> Se attivato, non vengono effettuati i controlli sulla compatibilità<br> nell'evasione dei documenti se vengono selezionati più documenti<br> (es.: due docomenti non sono compatibili ed evadibili insieme se hanno<br> diverso metodo di pagamento) </html>\n");
    chkDisableCheckDoc.setValueSelected("S");
    chkDisableCheckDoc.setValueUnselected("N");

    chkCopiaAcconti.setText("Copia acconti da documenti origine (somma acconti se più documenti selezionati)");
    chkCopiaAcconti.setToolTipText("<html> Se attivato, non vengono effettuati i controlli sulla compatibilità<br> nell'evasione dei documenti se vengono selezionati più documenti<br> (es.: due docomenti non sono compatibili ed evadibili insieme se hanno<br> diverso metodo di pagamento) </html>\n");
    chkCopiaAcconti.setValueSelected("S");
    chkCopiaAcconti.setValueUnselected("N");

    chkNoRiferimento.setText("Non aggiungere riga descrittiva riferimento documento di origine");
    chkNoRiferimento.setToolTipText("<html> Se attivato, non viene aggiunta la riga descrittiva che riporta i riferimenti del documento di orgine</html>\n");
    chkNoRiferimento.setValueSelected("S");
    chkNoRiferimento.setValueUnselected("N");

    GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
    jPanel4.setLayout(jPanel4Layout);
    jPanel4Layout.setHorizontalGroup(
      jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel4Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
          .addComponent(chkNoRiferimento, GroupLayout.DEFAULT_SIZE, 514, Short.MAX_VALUE)
          .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
            .addComponent(chkCopiaAcconti, GroupLayout.DEFAULT_SIZE, 514, Short.MAX_VALUE)
            .addComponent(chkDisableCheckDoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        .addContainerGap())
    );
    jPanel4Layout.setVerticalGroup(
      jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel4Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(chkDisableCheckDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(chkCopiaAcconti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(chkNoRiferimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    daoTabbedPane1.addTab("Opzioni", jPanel4);

    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );

    getContentPane().add(daoMask1, BorderLayout.CENTER);

    setBounds(0, 0, 970, 543);
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Restores the global barcode reader before the frame closes without importing.
   */
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)//GEN-FIRST:event_daoMask1DaoEventCancel
  {//GEN-HEADEREND:event_daoMask1DaoEventCancel
    disableBarcodeDispatcher();

    dispose();
  }//GEN-LAST:event_daoMask1DaoEventCancel

  /**
   * Runs once when the mask loads. It reads the decimals, builds both table models and the extra
   * buttons, takes connection and filter, lists documents, and then wires the selection and cache
   * listeners. p_connection and p_filter must be set before elencaDocumenti, which queries with
   * them.
   */
  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)//GEN-FIRST:event_daoMask1DaoEventLoad
  {//GEN-HEADEREND:event_daoMask1DaoEventLoad
        
     
        
      p_nDec = daoMask1.getSysSetupProvider().getNumDecimalAmount();
      p_nDecQta = daoMask1.getSysSetupProvider().getNumDecimalQta();

    // create model testa
    tblTesta.setRowSelectionAllowed(true);
    tblTesta.setColumnSelectionAllowed(false);
    tblTesta.getSelectionModel().setSelectionInterval(0, 0);
    tblTesta.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    tblTesta.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Only column 0 is editable, and not while it holds 'X'.
    p_modelTesta = new DaoVectorResultSetTableModel() {
      @Override
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
          if (getValueAt(rowIndex, columnIndex).equals("X")) {
            return false;
          }
          else {
            return true;
          }
        }
        else {
          return false;
        }
      }
    };
    p_modelTesta.setColumnsName(new String[] {
                                "Evadi", "Tipo", "Eserc.", "N.Doc.", "/", "Data Doc.", "Data Evasione",
                                "Cod.Sogg.", "Rag.Sociale", "Rottura","Riferimenti"
    });

    // create model corpo
    tblCorpo.setRowSelectionAllowed(true);
    tblCorpo.setColumnSelectionAllowed(false);
    tblCorpo.getSelectionModel().setSelectionInterval(0, 0);
    tblCorpo.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    tblCorpo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Editable body columns are Evadi (0), qty to fulfil (6) and Chiudi (7).
    p_modelCorpo = new DaoVectorResultSetTableModel() {
      @Override
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 0 || columnIndex == 7 || columnIndex == 6) {
          return true;
        }
        else {
          return false;
        }
      }
    };
    p_modelCorpo.setColumnsName(new String[] {
                                "Evadi", "Cod.Articolo", "Descrizione", "Um", "Qta.ord.",
                                "Qta.Resid.", "Qta da evadere", "Chiudi", "Data evasione", "",
                                "", "", "", "", "Var. 1", "Var. 2", "Var. 3", "Var. 4",
                                "Cod.Cli/For","Giac.","Dispon."
    });

    JButton but = new JButton();
    but.setText("Elenca Documenti");
    but.setMaximumSize(new Dimension(140, 32));
    but.setPreferredSize(new Dimension(140, 32));
    but.setToolTipText("Elenca i documenti in base ai criteri impostati");
    but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
    daoMask1.addButton(but, true);
    but.addActionListener((ActionEvent e) -> {
            elencaDocumenti(true);
    });
    
    JButton butOpen = new JButton();
    butOpen.setText("Apri Documento");
    butOpen.setMaximumSize(new Dimension(140, 32));
    butOpen.setPreferredSize(new Dimension(140, 32));
    butOpen.setToolTipText("Apre documento da importare");
    butOpen.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png")));
    daoMask1.addButton(butOpen, true);
    butOpen.addActionListener((ActionEvent e) -> {
            // Opens the document of the selected header row in its own window, using header
            // columns 1-4.
            if (p_curRigaTesta >= 0) {
                UtUtilDoc.openDoc(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                    DaoString.getNotNullString(p_modelTesta.getValueAt(p_curRigaTesta, 1)),
                    DaoString.getNotNullString(p_modelTesta.getValueAt(p_curRigaTesta, 2)),
                    DaoString.getNotNullString(p_modelTesta.getValueAt(p_curRigaTesta, 3)),
                    DaoString.getNotNullString(p_modelTesta.getValueAt(p_curRigaTesta, 4))
                );
            }
    });

    // The picking import button exists only when the WEBEXT module is installed.
    if (DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("WEBEXT")) {
      JButton butPicking = new JButton();
      butPicking.setText("Importa Picking");
      butPicking.setMaximumSize(new Dimension(140, 32));
      butPicking.setPreferredSize(new Dimension(140, 32));
      butPicking.setToolTipText("Importa dati da picking");
      butPicking.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/cart.png")));
      daoMask1.addButton(butPicking, true);
      butPicking.addActionListener((ActionEvent e) -> {
        if (p_curRigaTesta >= 0) {
            importaDaPicking();
        }
        else {
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Seleziona un documento",3,false,true);
        }
      });
    }

    // gestore modalità picking
    JToggleButton butPick = new JToggleButton();
    // The picking toggle switches between the global barcode reader and this frame's dispatcher,
    // which works on both tables.
    butPick.setText("Modalità picking");
    butPick.setMaximumSize(new Dimension(140, 32));
    butPick.setPreferredSize(new Dimension(140, 32));
    butPick.setToolTipText("Attiva disattiva la modalità picking per lavorare con il lettore di codici a barre");
    butPick.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_bcode.png")));
    daoMask1.addButton(butPick, true);
    butPick.addActionListener((ActionEvent e) -> {
      p_pickingMode = ((JToggleButton)e.getSource()).isSelected();

      // stoppa la lettura dei codici a barre non in picking mode
      BarcodeKeyDispatcher bdis = (BarcodeKeyDispatcher)UtSingletonObjectProvider.propertyGet(
              UtSingletonObjectProvider.PropertyName.REGISTRO, 
              "BARCODE_GACTIVE", 
              "BARCODE_GACTIVE"
      );
      // Global reading is turned off exactly while picking mode is on.
      if (bdis != null) bdis.setActive(!p_pickingMode);

      // Created once, with the quantity decimals known at load. Later toggles only change whether
      // it is active.
      if (p_barcodePicking == null) {
        p_barcodePicking = new BarcodeDispatcher(UtSingletonObjectProvider.getMainframe(),tblTesta,tblCorpo,BaMkImportDoc.this,p_nDecQta);
        // aggiunge il dispatcher della tastiera
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(p_barcodePicking);
      }

      // attiva/disattiva il dispatcher per il picking
      p_barcodePicking.setActive(p_pickingMode);
    });

    JButton butSelectAll = new JButton();
    butSelectAll.setText("Seleziona tutti");
    butSelectAll.setMaximumSize(new Dimension(140, 32));
    butSelectAll.setPreferredSize(new Dimension(140, 32));
    butSelectAll.setToolTipText("Seleziona tutti i documenti");
    butSelectAll.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/shape_square_add.png")));
    daoMask1.addButton(butSelectAll, true);
    // Select-all turns off the compatibility checks first, because otherwise the renderer would
    // mark rows with a different rottura as 'X'.
    butSelectAll.addActionListener((ActionEvent e) -> {
        chkDisableCheckDoc.setValue("S");
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Disattivati automaticamente i controlli su evasione documenti incongruenti",3,false,true);
        for (int i = 0; i < p_modelTesta.getRowCount(); i++) {
            // Each header row is selected before it is checked. This way the body shows its rows,
            // the check is copied into them, and the result is cached under that row's key.
            selectRigaTesta(i);
            checkUncheck(tblTesta,"S", i, 0, true);
        }
    });

    JButton butSelectNone = new JButton();
    butSelectNone.setText("Deseleziona tutti");
    butSelectNone.setMaximumSize(new Dimension(140, 32));
    butSelectNone.setPreferredSize(new Dimension(140, 32));
    butSelectNone.setToolTipText("Deseleziona tutti i documenti");
    butSelectNone.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/shape_square_delete.png")));
    daoMask1.addButton(butSelectNone, true);
    butSelectNone.addActionListener((ActionEvent e) -> {
      // Same loop with 'N'. Outside picking mode, body rows get Evadi 'N', Chiudi 'N' and qty 0.
      for (int i = 0; i < p_modelTesta.getRowCount(); i++) {
        selectRigaTesta(i);
        checkUncheck(tblTesta,"N", i, 0, true);
      }
    });

    // Must come before elencaDocumenti, which runs its queries on them.
    p_connection = daoMask1.getConnection();
    p_filter = daoMask1.getSetupFilter();

    // elenca documenti
    elencaDocumenti(false);
    
    ListSelectionModel cellSelectionModel = tblTesta.getSelectionModel();
    // Single selection, so the first selected row drives the body.
    cellSelectionModel.addListSelectionListener(e -> {
      int[] selRow = tblTesta.getSelectedRows();
      if (selRow != null && selRow.length > 0) {
        selectRigaTesta(selRow[0]);
      }
    });
    
   // Every body change replaces the cache entry of the current document with a clone, so edits
   // survive switching documents, and then refreshes the totals.
   p_modelCorpo.addTableModelListener((TableModelEvent e) -> {
    p_data.remove(p_keyDoc);
    // With no current document, nothing is cached.
    if (!p_keyDoc.equals("")) {
      try {
        p_data.put(p_keyDoc,p_modelCorpo.clone());
      }
      catch (CloneNotSupportedException ex) {
        p_log.error(ex.getMessage());
      }
    }
    aggiornaTotQta(p_keyDoc);
});
   
    // Shows the wait indicator on the destination document while this frame is open; the closed
    // handler hides it.
    p_destDoc.getDaoAnagrafica().setWaitProcessVisibile(true);
  }//GEN-LAST:event_daoMask1DaoEventLoad

  /**
   * Disables the picking dispatcher before importing. confermaEvasione disposes the frame only
   * when the import succeeds.
   */
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)//GEN-FIRST:event_daoMask1DaoEventAfterOk
  {//GEN-HEADEREND:event_daoMask1DaoEventAfterOk
    disableBarcodeDispatcher();
    confermaEvasione();
  }//GEN-LAST:event_daoMask1DaoEventAfterOk

  /**
   * Runs before Ok is accepted. Stopping the edit first moves a pending qty into the model, so the
   * checks below see it.
   */
  private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt)//GEN-FIRST:event_daoMask1DaoEventBeforeOk
  {//GEN-HEADEREND:event_daoMask1DaoEventBeforeOk
    if (tblCorpo.getCellEditor() != null) {
      tblCorpo.getCellEditor().stopCellEditing();
    }

    // In picking mode the cached rows of every checked document are compared, and qty to fulfil
    // (6) must equal the residual (5). For example, 4 picked out of a residual of 10 fails; any
    // failing row asks the user, and 'No' cancels Ok.
    if (p_pickingMode) {
      // controlla che siano stati evasi tutti i codici
      boolean checkOk = true;
      for (int xx = 0; xx < p_modelTesta.getRowCount(); xx++) {
        String checkSelect = DaoString.getNotNullString(p_modelTesta.getValueAt(xx, 0));
        if (checkSelect.equals("S")) {
          String key = buildKeyDocTesta(xx);
          // Checked documents are looked up in p_data, which holds every document whose body has
          // been shown.
          DaoVectorTableModel tbl = (DaoVectorTableModel) p_data.get(key);
          for (int z = 0; z < tbl.getRowCount(); z++) {
            if (DaoNumeric.toDouble(tbl.getValueAt(z, 6)).doubleValue() != DaoNumeric.toDouble(tbl.getValueAt(z, 5)).doubleValue()) {
              checkOk = false;
              break;
            }
          }
        }
      }

      if (!checkOk) {
        int resp = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),"Sono presenti righe in cui la quantità evasa è diversa dalla quantità da evadere.\n\nContinuare?","Attenzione",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
        if (resp == JOptionPane.NO_OPTION) {
          evt.setCancelEvent(true);
        }
      }
    }

  }//GEN-LAST:event_daoMask1DaoEventBeforeOk

  private void daoMask1DaoEventReady(DaoMaskEventReady evt)//GEN-FIRST:event_daoMask1DaoEventReady
  {//GEN-HEADEREND:event_daoMask1DaoEventReady
      // recupera la descrizione del soggetto
      txtSogg.executeLink();
  }//GEN-LAST:event_daoMask1DaoEventReady

  private void cmbTipoAnaActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmbTipoAnaActionPerformed
  {//GEN-HEADEREND:event_cmbTipoAnaActionPerformed
      setupSearchAnag();
  }//GEN-LAST:event_cmbTipoAnaActionPerformed

  private void formInternalFrameClosed(InternalFrameEvent evt) 
  {//GEN-FIRST:event_formInternalFrameClosed
      p_destDoc.getDaoAnagrafica().setWaitProcessVisibile(false);
  }//GEN-LAST:event_formInternalFrameClosed

  /**
   * Fills the body of the selected document from its picking data. Each picking line is matched by
   * row UID to a body row, which is then checked and given the picked quantity and a close flag.
   */
  private void importaDaPicking() {
    try {
      // riferimenti del documento selezionato
      String tipoDoc = DaoString.getNotNullString(p_modelTesta.getValueAt(p_curRigaTesta,1));
      String eserc   = DaoString.getNotNullString(p_modelTesta.getValueAt(p_curRigaTesta,2));
      String numDoc  = DaoString.getNotNullString(p_modelTesta.getValueAt(p_curRigaTesta,3));
      String serieDoc  = DaoString.getNotNullString(p_modelTesta.getValueAt(p_curRigaTesta,4));

      // recupera i dati di picking
      DaoList dl = WxPrPickingUtils.getPickingData(tipoDoc,eserc,serieDoc,numDoc);

      // aggiorna le informazioni sugli articoli
      int idxUidRiga = 13;
      // Body column indexes: 13 is the row UID, 6 the qty to fulfil, 5 the residual and 7 the
      // close flag.
      int idxQta = 6;
      int idxResiduo = 5;
      int idxEvaso = 7;
  
      boolean found = false;
      for (int i = 0; i < dl.size(); i++) {
        String uidRiga = DaoString.getNotNullString(dl.getValue(i,"UID_RIGA"));
        Double qta = DaoNumeric.toDouble(dl.getValue(i,"QTA"));
        // Rounded to the quantity decimals so that the comparison with the rounded residual below
        // is exact.
        qta = DaoMath.round(qta,p_nDecQta);
        
        // cerca uid riga
        for (int z = 0; z < p_modelCorpo.getRowCount(); z++) {
          // Only the first body row with the UID is taken for each picking line.
          if (DaoString.getNotNullString(p_modelCorpo.getValueAt(z,idxUidRiga)).equals(uidRiga)) {
            // seleziona riga
            p_modelCorpo.setValueAt("S",z,0);  
            // checkUncheck sets the close flag and, outside picking mode, copies the residual into
            // the qty. The next steps then overwrite both with the picking values, so this call
            // must come first.
            checkUncheck(tblCorpo,"S",z, 0, false);

            // imposta la quantità
            p_modelCorpo.setValueAt(new BigDecimal(qta.doubleValue()),z,idxQta); 

            // flag chiusura 
            if (DaoMath.round(DaoNumeric.toDouble(p_modelCorpo.getValueAt(z,idxResiduo)), p_nDecQta) == qta.doubleValue()) {
              // evaso
              p_modelCorpo.setValueAt("S",z,idxEvaso); 
            }
            else {
              // parzialmente evaso
              p_modelCorpo.setValueAt("N",z,idxEvaso);
            }

            // found becomes true if at least one picking line matched a body row.
            found = true;
            break;
          }
        }
      }

      // Only a match records the picking reference for closing at confirm.
      if (found) {
          p_modelCorpo.fireTableDataChanged();
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.",3,false,true);

          // aggiungi il riferimento
          RifDocPicking rifDoc = new RifDocPicking();
          rifDoc.tipodoc = tipoDoc;
          rifDoc.esercizio = eserc;
          rifDoc.serie = serieDoc;
          rifDoc.nDoc = numDoc;

          p_listDocPicking.add(rifDoc);
      }
      else {
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione, nessuno articolo trovato da evadere.",1,false,true);
      }
    }
    catch (Exception ex) {
      // Any failure, including one while fetching the picking data, is shown, and the rows changed
      // so far keep their new values.
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),2,false,true);
    }
  }

  /**
   * Elenca i documenti in base ai parametri impostati
   * @param controllaSeGiaElaborata 
   */
  private void elencaDocumenti(boolean controllaSeGiaElaborata) {
    // Lists candidate origin documents. It reads the origin types and causali allowed for the
    // destination from CAUSALI_DOC_ORIG and runs one query per pair, then computes rottura keys,
    // merges, sorts and shows the result, and clears the body and its cache. With
    // controllaSeGiaElaborata the user is asked first when a list already exists. commitDaoEdit
    // moves typed filter values into the fields before they are read.
    daoMask1.commitDaoEdit();

    if (controllaSeGiaElaborata) {
      if (p_dataListTesta != null && p_dataListTesta.size() > 0) {
        int res = JOptionPane.showConfirmDialog(daoMask1,"Rielaborare la lista dei documenti?","Informazioni",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
          if (res == JOptionPane.NO_OPTION) {
              return;
          }
      }
    }

      
    // recupera le associazioni possibili
    DaoQuery dq = new DaoQuery(
            p_connection, 
            "SELECT CDCOC_ORTIPDOC,CDCOC_ORCODCAU FROM CAUSALI_DOC_ORIG "
            + "WHERE CDCOC_FILTER=? AND CDCOC_TIPDOC=? AND CDCOC_CODICE=? "
    );
    dq.addParameter(1, p_filter);
    dq.addParameter(2, p_destDoc.getTipoDoc());
    dq.addParameter(3,p_destDoc.getCausDoc());

    ResultSet rsOr = dq.executeQuery();
    // A null result leaves p_dataListTesta as it was.
    if (rsOr != null) {
        DaoList dlOr = new DaoListDb(rsOr);
        // Reset for each listing. Documents from every pair are merged into it.
        p_dataListTesta = new DaoList(8);

            // cicla le query e fai un merge
        for (int z = 0; z < dlOr.size(); z++) {
            // Each pair gives one query on the table named by the type. TIPO is the literal type,
            // EVADI is 'N' and ROTTURA is empty until calcRottura fills it; RIF is the customer
            // reference only for IMP_CLI, and CODDEST is 0 when there is no destination row.
            String curTipo = DaoString.getNotNullString(dlOr.getValue(z, 0));
            String curCau = DaoString.getNotNullString(dlOr.getValue(z, 1));

            // query dinamica
            String sqlDoc = "SELECT 'N' EVADI, '" + curTipo + "' TIPO, "
                    + "DC_ESERCIZIO, DC_NUMDOC, DC_SERIEDOC, DC_DATDOC, [DTCONS] DTCONS,"
                    + "DC_SOGGETTO, SO_RAGSOC, '' ROTTURA, "
                    + (curTipo.equals("IMP_CLI") ? 
                    "(SELECT DCS_RIFCLI FROM IMP_CLI_SPEC WHERE DC_FILTER=DCS_FILTER "
                            +     "AND DC_NUMDOC=DCS_NUMDOC AND DC_SERIEDOC=DCS_SERIEDOC "
                            +     "AND DC_ESERCIZIO=DCS_ESERCIZIO) RIF" : 
                    "'' RIF"
                    ) + ","
                    + "DC_CODCONTROP, DC_CODPAG,DC_CODESEIVA,DC_SCORPOROIVA,DC_SCORPMONOF,"
                    + "DC_CODAGE1,DC_CODAGE2,DC_VALUTA,DC_CAMBIOFISSO,DC_CAMBIO,"
                    + "DC_BANCAAZI,DC_IBAN,DC_SCONTOPAG,DC_SCONTOVAL,"
                    + "DC_CODLIST,DC_CODLISTPERS,DC_CODSCON,DC_CODSCONPERS,"
                    + "COALESCE(DCDE_DESTCOD,0) CODDEST "
                    + "FROM " + curTipo + " INNER JOIN SOGGETTI ON DC_FILTER=SO_FILTER AND DC_SOGGETTO=SO_CODICE "
                    + "LEFT OUTER JOIN " + curTipo + "_DEST ON "
                    + "DC_FILTER=DCDE_FILTER AND DC_NUMDOC=DCDE_NUMDOC "
                    + "AND DC_SERIEDOC=DCDE_SERIEDOC AND DC_ESERCIZIO=DCDE_ESERCIZIO ";
            // A document is listed only while a body row is still open. The rows flagged 'S' or
            // 'N' are ordered by flag and the first must be 'N': with flags S,S,N the first is N
            // and the document shows, while with S,S it is hidden.
            String evaso = " AND ('N'=(SELECT DCCO_EVASO FROM " + curTipo + "_CORPO C WHERE "
                    + "  C.DCCO_FILTER=" + curTipo + ".DC_FILTER AND "
                    + "  C.DCCO_NUMDOC=" + curTipo + ".DC_NUMDOC AND "
                    + "  C.DCCO_SERIEDOC=" + curTipo + ".DC_SERIEDOC AND "
                    + "  C.DCCO_ESERCIZIO=" + curTipo + ".DC_ESERCIZIO AND "
                    + "  C.DCCO_EVASO IN('S','N') ORDER BY DCCO_EVASO FETCH FIRST ROW ONLY)) ";

            // differenziazione tabella data per documenti diversi da importare
            switch (curTipo) {
                // Types without a delivery date get an empty DTCONS. IMP_CLI and ORD_FOR take
                // DCS_DTCONS from their _SPEC table, which is joined in.
                case "DDT_IN":
                    sqlDoc=DaoString.replace(sqlDoc,"[DTCONS]","''");
                    break;
                case "DDT_OUT":
                    sqlDoc=DaoString.replace(sqlDoc,"[DTCONS]","''");
                    break;
                case "DOC_MAG":
                    sqlDoc=DaoString.replace(sqlDoc,"[DTCONS]","''");
                    break;
                case "FATT_IN":
                    sqlDoc=DaoString.replace(sqlDoc,"[DTCONS]","''");
                    break;
                case "FATT_OUT":
                    sqlDoc=DaoString.replace(sqlDoc,"[DTCONS]","''");
                    break;
                case "POS":
                    sqlDoc=DaoString.replace(sqlDoc,"[DTCONS]","''");
                    break;
                case "IMP_CLI":
                    sqlDoc=DaoString.replace(sqlDoc,"[DTCONS]","DCS_DTCONS");
                    sqlDoc+="INNER JOIN IMP_CLI_SPEC ON DC_FILTER=DCS_FILTER AND "
                            + "DC_NUMDOC=DCS_NUMDOC AND DCS_SERIEDOC=DC_SERIEDOC "
                            + "AND DCS_ESERCIZIO=DC_ESERCIZIO ";
                    break;
                case "ORD_FOR":
                    sqlDoc=DaoString.replace(sqlDoc,"[DTCONS]","DCS_DTCONS");
                    sqlDoc+="INNER JOIN ORD_FOR_SPEC ON DC_FILTER=DCS_FILTER AND "
                            + "DC_NUMDOC=DCS_NUMDOC AND DCS_SERIEDOC=DC_SERIEDOC "
                            + "AND DCS_ESERCIZIO=DC_ESERCIZIO ";
                    break;
            }

            // elenco documenti già importate
            String giaImportati = "";
            // Already fulfilled documents are excluded by comparing 'type-esercizio-number-series'
            // with the keys of each map in p_dataGiaEvasi.
            if (p_dataGiaEvasi != null && p_dataGiaEvasi.size() > 0) {
                giaImportati = " AND '" + curTipo + "' || '-' || DC_ESERCIZIO || '-' || DC_NUMDOC || '-' || DC_SERIEDOC NOT IN (";
                for(HashMap<String,Object> rifDocEvaso : p_dataGiaEvasi) {
                    Iterator<String> it1 = rifDocEvaso.keySet().iterator();
                    while (it1.hasNext()) {
                        String k = it1.next();
                        giaImportati = giaImportati + "'" + k + "',";
                    }
                }
                // Drops the trailing comma before the list is closed.
                giaImportati = DaoString.rTrim(giaImportati, ",");
                giaImportati = giaImportati + ") ";
            }

            //filtri su stati documento
            String sqlFiltroStati = "";
            // The states checked in the tab titled with this type restrict DC_CODSTATO. A missing
            // tab or an empty selection adds no condition, as on the first listing, when no tab
            // exists yet.
            for (int i=0; i<tabStatiDoc.getTabCount(); i++)
            {
                String tipoDoc = tabStatiDoc.getTitleAt(i);
                if(curTipo.equals(tipoDoc))
                {
                    DaoJList lst = (DaoJList) tabStatiDoc.getComponentAt(i);
                    Object[] valoriSelezionati = lst.getSelectedValues();
                    if (valoriSelezionati.length > 0)
                    {
                        StringBuilder filtroStati = new StringBuilder(" AND DC_CODSTATO IN (");
                        for (Object val : valoriSelezionati)
                            filtroStati.append("'").append(val).append("',");
                        filtroStati.setLength(filtroStati.length()-1); //togliamo la virgola finale
                        filtroStati.append(") ");
                        sqlFiltroStati+=filtroStati;
                    }
                }
            }
            
            // filtri
            sqlDoc += "WHERE DC_FILTER=[PAR:DITTA] AND "
                    + "DC_CODCAU=[PAR:CODCAU] "
                    + evaso
                    + (!DaoString.getNotNullString(txtSogg.getValue()).equals("") ?
                    " AND DC_SOGGETTO=[PAR:CODSOGG] " : "")
                    + (txtDtDocIni.getValue() != null ? " AND DC_DATDOC >= [PAR:DT_INI] " : "")
                    + (txtDtDocFin.getValue() != null ? " AND DC_DATDOC <= [PAR:DT_FIN] " : "")
                    + giaImportati 
                    + sqlFiltroStati
                    + "ORDER BY DTCONS";

            // The WHERE clause is built from optional parts, but all five named parameters are
            // bound whether or not their condition was added.
            DaoQuery dqDoc = new DaoQuery(p_connection, sqlDoc);
            dqDoc.addParameter("DITTA", p_filter,Types.VARCHAR);
            dqDoc.addParameter("CODCAU", curCau,Types.VARCHAR);
            dqDoc.addParameter("CODSOGG", DaoString.getNotNullString(txtSogg.getValue()),Types.VARCHAR);
            dqDoc.addParameter("DT_INI", txtDtDocIni.getValue(),Types.DATE);
            dqDoc.addParameter("DT_FIN", txtDtDocFin.getValue(),Types.DATE);

            ResultSet rsCur = dqDoc.executeQuery();
            if (rsCur != null) {
                DaoList dlCur = new DaoListDb(rsCur);
                // Rottura is computed for each query before merging, so every listed row carries
                // its key.
                calcRottura(dlCur);

                // merge
                p_dataListTesta.merge(dlCur);
                p_dataListTesta.setColumnName(dlCur.getColumnName());
            }
            // Closed for each pair; the outer query is closed after the loop.
            dqDoc.close();
        }
    }

    dq.close();

    // Sorted by delivery date, then by document date.
    p_dataListTesta.addSortCol("DTCONS");
    p_dataListTesta.addSortCol("DC_DATDOC");
    p_dataListTesta.sort(false);

    // Projects the merged list onto the eleven columns of p_modelTesta, in the same order, so
    // column 9 is the rottura key.
    DaoList showList = p_dataListTesta.getDaoList(new String[]{
        "EVADI", "TIPO", "DC_ESERCIZIO", "DC_NUMDOC", "DC_SERIEDOC", "DC_DATDOC", "DTCONS",
        "DC_SOGGETTO", "SO_RAGSOC", "ROTTURA","RIF"
    });

    setDataTesta(showList);
    // Clears the body, the cache p_data and the current rottura, so listing again drops every row
    // choice made so far.
    setDataCorpo(null);
    // On the first listing, setDataTesta and setDataCorpo above still saw this flag as true and
    // installed the column settings.
    p_gridSetup=false;
    
    //aggiorna la lista dei tipi di documento 
    if (p_primaElencazioneDocumenti) { //aggiorna il pannello stati solo in occasione della prima ricerca per mantenere le selezioni su stati documenti
        // State tabs are built only from the types found by the first listing.
        p_primaElencazioneDocumenti = false;
        p_listaTipiDoc.clear();
        tabStatiDoc.removeAll();
        for (int z = 0; z < showList.size(); z++) {
            String curTipoDoc = showList.getStringValue(z, "TIPO");
            if (!p_listaTipiDoc.contains(curTipoDoc)) {
                p_listaTipiDoc.add(curTipoDoc);
                DaoJList lstStati = new DaoJList();
                lstStati.setCheckboxMode(true);
                tabStatiDoc.addTab(curTipoDoc, lstStati);
                // Fills each type's list with its document states, as checkboxes.
                BaPrStatiDoc prStati = new BaPrStatiDoc(daoMask1.getConnection(), daoMask1.getSetupFilter());
                prStati.fillDaoJList(lstStati, curTipoDoc, true, false);
            }
        }
    }
  }

  /**
   * Loads the header model. With null data, a blank row sized to the column names is set and then
   * removed from the same vector, leaving an empty model.
   */
  private void setDataTesta(Vector<Object[]> data) {
    // memo original data vector
    if (data != null) {
      p_modelTesta.setData(data);
      tblTesta.setModel(p_modelTesta);
    }
    else {
      Vector<Object[]> vt = new Vector<>();
      vt.add(new String[p_modelTesta.getColumnsName().length]);

      p_modelTesta.setData(vt);
      tblTesta.setModel(p_modelTesta);

      vt.remove(0);
    }

    // Column setup runs only while p_gridSetup is true.
    if (p_gridSetup) {
      tblTesta.getColumnModel().getColumn(0).setPreferredWidth(60);
      tblTesta.getColumnModel().getColumn(0).setCellRenderer(new CheckRenderer());
      tblTesta.getColumnModel().getColumn(0).setCellEditor(new CheckCellEditor("S", "N"));

      tblTesta.getColumnModel().getColumn(1).setPreferredWidth(80);
      tblTesta.getColumnModel().getColumn(2).setPreferredWidth(40);
      tblTesta.getColumnModel().getColumn(3).setPreferredWidth(70);
      tblTesta.getColumnModel().getColumn(4).setPreferredWidth(40);

      DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(p_connection);
      tbrDate.setColDataType("DATE");
      tbrDate.setSysSetupProvider(daoMask1.getSysSetupProvider());
      tblTesta.getColumnModel().getColumn(5).setPreferredWidth(80);
      tblTesta.getColumnModel().getColumn(5).setCellRenderer(tbrDate);
      tblTesta.getColumnModel().getColumn(6).setPreferredWidth(85);
      tblTesta.getColumnModel().getColumn(6).setCellRenderer(tbrDate);

      tblTesta.getColumnModel().getColumn(7).setPreferredWidth(80);
      tblTesta.getColumnModel().getColumn(8).setPreferredWidth(280);
      // Rottura column 9 is hidden with zero width, but the renderer and checkUncheck still read
      // it.
      tblTesta.getColumnModel().getColumn(9).setMinWidth(0);
      tblTesta.getColumnModel().getColumn(9).setMaxWidth(0);
      tblTesta.getColumnModel().getColumn(9).setPreferredWidth(0);
      tblTesta.getColumnModel().getColumn(10).setPreferredWidth(280);
    }
  }

  /**
   * Loads the body model. Null clears it the same way as setDataTesta and also empties p_data and
   * p_curRottura.
   */
  private void setDataCorpo(Vector<Object[]> data) {

    // memo original data vector
    if (data != null) {
      p_modelCorpo.setData(data);
      tblCorpo.setModel(p_modelCorpo);
    } // "Evadi","Cod.Articolo","Descrizione","Um","Qta.ord.","Qta.Resid.","Qta da evadere","Chiudi","Data evasione"
      // "","","","","Var. 1","Var. 2","Var. 3","Var. 4"
    else {
      Vector<Object[]> vtCorpo = new Vector<>();
      vtCorpo.add(new String[p_modelCorpo.getColumnsName().length]);

      p_modelCorpo.setData(vtCorpo);
      tblCorpo.setModel(p_modelCorpo);

      vtCorpo.remove(0);

      // fai il reset della collezione parziale
      p_data = new HashMap<>();
      p_curRottura = "";
    }

    if (p_gridSetup) {
      // Shared quantity renderer for the ordered, residual, to-fulfil, stock and available
      // columns.
      DaoTableCellRenderer tbrQta = new ImportDocCellRenderer(p_connection);
      tbrQta.setColDataType("QTA");
      tbrQta.setSysSetupProvider(daoMask1.getSysSetupProvider());

      tblCorpo.getColumnModel().getColumn(0).setPreferredWidth(60);
      tblCorpo.getColumnModel().getColumn(0).setCellRenderer(new CheckRenderer());
      tblCorpo.getColumnModel().getColumn(0).setCellEditor(new CheckCellEditor("S", "N"));

      tblCorpo.getColumnModel().getColumn(1).setPreferredWidth(120);
      tblCorpo.getColumnModel().getColumn(2).setPreferredWidth(250);
      tblCorpo.getColumnModel().getColumn(3).setPreferredWidth(35);
      tblCorpo.getColumnModel().getColumn(4).setPreferredWidth(75);
      tblCorpo.getColumnModel().getColumn(4).setCellRenderer(tbrQta);

      tblCorpo.getColumnModel().getColumn(5).setPreferredWidth(75);
      tblCorpo.getColumnModel().getColumn(5).setCellRenderer(tbrQta);
      tblCorpo.getColumnModel().getColumn(6).setPreferredWidth(90);
      tblCorpo.getColumnModel().getColumn(6).setCellRenderer(tbrQta);

      // Editor for the qty to fulfil. Through EditCellEditor, each edit also sets the close flag.
      EditCellEditor cellEdit = new EditCellEditor(daoMask1.getConnection(), daoMask1, "QTA", 3, "NUMERIC_REAL");
      tblCorpo.getColumnModel().getColumn(6).setCellEditor(cellEdit);

      tblCorpo.getColumnModel().getColumn(7).setPreferredWidth(40);
      tblCorpo.getColumnModel().getColumn(7).setCellRenderer(new CheckRenderer());
      tblCorpo.getColumnModel().getColumn(7).setCellEditor(new CheckCellEditor("S", "N"));
      DaoTableCellRenderer tbrDate = new ImportDocCellRenderer(p_connection);
      tbrDate.setColDataType("DATE");
      tbrDate.setSysSetupProvider(daoMask1.getSysSetupProvider());
      tblCorpo.getColumnModel().getColumn(8).setPreferredWidth(85);
      tblCorpo.getColumnModel().getColumn(8).setCellRenderer(tbrDate);

      // Columns 9-13 hold origin table, number, series, esercizio and row UID. They are hidden
      // rather than removed, because the import reads them by index.
      tblCorpo.getColumnModel().getColumn(9).setMinWidth(0);
      tblCorpo.getColumnModel().getColumn(9).setPreferredWidth(0);
      tblCorpo.getColumnModel().getColumn(10).setMinWidth(0);
      tblCorpo.getColumnModel().getColumn(10).setPreferredWidth(0);
      tblCorpo.getColumnModel().getColumn(11).setMinWidth(0);
      tblCorpo.getColumnModel().getColumn(11).setPreferredWidth(0);
      tblCorpo.getColumnModel().getColumn(12).setMinWidth(0);
      tblCorpo.getColumnModel().getColumn(12).setPreferredWidth(0);
      tblCorpo.getColumnModel().getColumn(13).setMinWidth(0);
      tblCorpo.getColumnModel().getColumn(13).setPreferredWidth(0);

      tblCorpo.getColumnModel().getColumn(14).setPreferredWidth(50);
      tblCorpo.getColumnModel().getColumn(15).setPreferredWidth(50);
      tblCorpo.getColumnModel().getColumn(16).setPreferredWidth(50);
      tblCorpo.getColumnModel().getColumn(17).setPreferredWidth(50);
      
      tblCorpo.getColumnModel().getColumn(18).setPreferredWidth(100);
      tblCorpo.getColumnModel().getColumn(19).setPreferredWidth(100);
      tblCorpo.getColumnModel().getColumn(19).setCellRenderer(tbrQta);
      tblCorpo.getColumnModel().getColumn(20).setPreferredWidth(100);
      tblCorpo.getColumnModel().getColumn(20).setCellRenderer(tbrQta);
    }
  }

  /**
   * Builds the p_data key, in the same order the listing SQL uses to exclude fulfilled documents.
   * For example, type 'DDT_IN', esercizio 'E', number '15' and series 'A' give 'DDT_IN-E-15-A'.
   */
  private String buildKeyDocTesta(int row) {
    String checkSelect=DaoString.getNotNullString(p_modelTesta.getValueAt(row, 0));
    String tipoDoc = DaoString.getNotNullString(p_modelTesta.getValueAt(row,1));
    String eserc   = DaoString.getNotNullString(p_modelTesta.getValueAt(row,2));
    String numDoc  = DaoString.getNotNullString(p_modelTesta.getValueAt(row,3));
    String serieDoc  = DaoString.getNotNullString(p_modelTesta.getValueAt(row,4));

    return tipoDoc+"-"+eserc+"-"+numDoc+"-"+serieDoc;
  }

  /**
   * Shows the body of the given header row, taken from the cache when present and otherwise from
   * the fulfilment prospect built by BaPrGestoreEvasioneRighe.
   */
  private void selectRigaTesta(int row) {
    // Ends the pending edit while p_keyDoc still names the old document, so its value is cached
    // under the right key.
    if (tblCorpo.getCellEditor() != null) {
      tblCorpo.getCellEditor().stopCellEditing();
    }

    p_curRigaTesta = row;
    String checkSelect=DaoString.getNotNullString(p_modelTesta.getValueAt(row, 0));
    String tipoDoc = DaoString.getNotNullString(p_modelTesta.getValueAt(row,1));
    String eserc   = DaoString.getNotNullString(p_modelTesta.getValueAt(row,2));
    String numDoc  = DaoString.getNotNullString(p_modelTesta.getValueAt(row,3));
    String serieDoc  = DaoString.getNotNullString(p_modelTesta.getValueAt(row,4));

    // chiave corrente del documento
    p_keyDoc=buildKeyDocTesta(row);

    // Rows blocked with 'X' show their body disabled.
    if (checkSelect.equals("X")) {
        tblCorpo.setEnabled(false);
    }
    else {
        tblCorpo.setEnabled(true);
    }

    if (!p_data.containsKey(p_keyDoc)) {
      // The prospect is also filtered by the soggetto typed in the form.
      DaoList dlEva = BaPrGestoreEvasioneRighe.getProspettoStatoEvasioneDocumento(p_connection,p_filter, numDoc, serieDoc, eserc, txtSogg.getString().trim(), tipoDoc);
      setDataCorpo(dlEva);
    }
    else {
      // Reuses the cached rows, with their checks and quantities.
      setDataCorpo(((DaoVectorTableModel)p_data.get(p_keyDoc)).getData());
    }
  }

  /**
   * Returns the total qty to fulfil over every cached document and, for curKeyDoc only, the
   * residual minus the qty to fulfil. For example, current rows 10/4 and 5/5 plus another document
   * with 3 give {12, 6}.
   */
  private double[] getTotaliQta(String curKeyDoc) {
    double totQta = 0;
    double totQtaRes = 0;

    for (String key : p_data.keySet()) {
      DaoVectorTableModel tbl = (DaoVectorTableModel) p_data.get(key);
      for (int z = 0; z < tbl.getRowCount(); z++) {
        totQta += DaoNumeric.toDouble(tbl.getValueAt(z, 6));
        if (key.equals(curKeyDoc)) {  // Qta.Resid. - Qta.da evadere
          totQtaRes += (DaoNumeric.toDouble(tbl.getValueAt(z, 5)) -
                        DaoNumeric.toDouble(tbl.getValueAt(z, 6)));
        }
      }
    }

    return new double[] {
        totQta, totQtaRes};
  }

  private void aggiornaTotQta(String curKeyDoc) {
    double[] tot = getTotaliQta(curKeyDoc);

    // imposta il totale quantità
    lblTotQta.setText(String.valueOf(tot[0]));
    // Both values are shown as plain double strings, without rounding.
    lblTotQtaRes.setText(String.valueOf(tot[1]));
  }

  /**
   * Validates and runs the import. It warns on rows to be fully fulfilled but left open, checks
   * the soggetto and offers to close imported pickings, then calls eseguiImport. Any 'No' or
   * failed check returns with the frame still open.
   */
  private void confermaEvasione() {
    String soggDoc = DaoString.getNotNullString(p_destDoc.getSoggDoc());

    // chiede conferma per le righe con qta da evadere >= qta residua e flag 'Chiudi' non attivo
    for (String key : p_data.keySet()) {
      // Every cached row is checked, including rows of documents that were only viewed.
      DaoVectorTableModel tbl = (DaoVectorTableModel) p_data.get(key);
      for (int z = 0; z < tbl.getRowCount(); z++) {
        // For example, residual 5, qty to fulfil 5 and Chiudi 'N' ask the user, and 'No' stops the
        // whole confirmation.
        if (DaoNumeric.toDouble(tbl.getValueAt(z, 6)) >= DaoNumeric.toDouble(tbl.getValueAt(z, 5))
            && DaoString.getNotNullString(tbl.getValueAt(z, 7)).equals("N")) {
          int resp = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
              "Quantità selezionata da evadere maggiore o uguale a quantità residua e flag 'Chiudi' non attivato.\nArticolo: "
              + DaoString.getNotNullString(tbl.getValueAt(z, 1)) + "\nRiga n.: " + (z + 1)
              + "\n\nContinuare?","Attenzione",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
          if (resp == JOptionPane.NO_OPTION) {
            return;
          }
        }
      }
    }

    // controllo soggetto
    if (chkNoCheckSogg.getValue().equals("S")) {
      // With the different-soggetto option, only an empty destination soggetto is an error.
      if (soggDoc.equals("")) {
        DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),"Soggetto su documento non impostato!","Attenzione",JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    else if (!soggDoc.equals("") && !soggDoc.equals(p_soggetto)) {
      // Otherwise a destination soggetto must equal the checked document's. An empty destination
      // soggetto passes and is later set from p_soggetto.
      String msg = "";
      if (p_soggetto.equals("")) {
        msg = "Nessun documento / soggetto selezionato.";
      }
      else {
        msg = "Soggetto in evasione diverso da soggetto su documento.";
      }
      DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),msg,"Attenzione",JOptionPane.ERROR_MESSAGE);
      return;
    }

    // chiusura delle liste di picking importate
    if (p_listDocPicking.size() > 0) {
      // Pickings are closed before the import runs. Each failure is shown without stopping the
      // others.
      int resp = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),"Imposto in stato 'Chiuso' le liste di picking importate?","Domanda",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
      if (resp == JOptionPane.YES_OPTION) {
        for (RifDocPicking rif : p_listDocPicking) {
          try {
            WxPrPickingUtils.chiudiPicking(rif.tipodoc, rif.esercizio, rif.serie, rif.nDoc);
          }
          catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage() + "\nDoc. :" + rif.esercizio + " " + rif.serie + "/" + rif.nDoc,2,false,true);
          }
        }
      }
    }

    try {
      // IN_IMPORT_DOC stays set while rows are added, and it is cleared on success, when
      // eseguiImport returns false, or on an exception.
      p_destDoc.setFlag("IN_IMPORT_DOC", true);
      // On success the cache goes to the destination document, its first body row is selected and
      // this frame is disposed.
      if (eseguiImport(chkNoCheckSogg.getValue().equals("S"))) {
        p_destDoc.addDataEvasione(p_data);
        p_destDoc.getChildCorpo().rowSelect(0);
        try {
          p_destDoc.moveToFront();
          p_destDoc.setSelected(true);
        }
        catch (Exception ex) {
          new DaoLogger().getLogger(BaMkImportDoc.class).error(ex.getMessage(), ex);
        }
        dispose();
        p_destDoc.setFlag("IN_IMPORT_DOC", false);
      }
      else {
        p_destDoc.setFlag("IN_IMPORT_DOC", false);
      }
    }
    catch (Exception ex) {
      p_log.error(ex.getMessage(), ex);
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),2,false,true);
      p_destDoc.setFlag("IN_IMPORT_DOC", false);
    }
  }

  /**
   * Checkbox renderer for Evadi and Chiudi. On the header table it also enforces compatibility on
   * every paint.
   */
  private class CheckRenderer extends JCheckBox
    implements TableCellRenderer {
    public CheckRenderer() {
      setText("");
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus, int row,
        int col) {
      if (isSelected) {
        setBackground(table.getSelectionBackground());
      }
      else {
        setBackground(table.getBackground());
      }

      if (DaoString.getNotNullString(value).equals("S")) {
        setSelected(true);
      }
      else {
        setSelected(false);
      }

      // 'X' is reset to 'N' and set again only if the row still conflicts, so blocks vanish once
      // no header is checked and p_curRottura is empty.
      if (table.equals(tblTesta)) {
        if (DaoString.getNotNullString(value).equals("X")) {
          value = "N";
          p_modelTesta.setValueAt(value, row, col, false);
        }

        String rottura = DaoString.getNotNullString(table.getModel().getValueAt(row,9));
        // For example, checking a document with key K1 sets p_curRottura to K1, so a row with key
        // K2 paints red and becomes 'X', which p_modelTesta refuses to edit, unless the checks are
        // disabled.
        if (!p_curRottura.equals("") && !p_curRottura.equals(rottura) && !chkDisableCheckDoc.getValue().equals("S")) {
          setBackground(Color.red);
          p_modelTesta.setValueAt("X", row, col, false);
        }
      }
      
      
      return this;
    }
  }

  /**
   * Checkbox editor whose committed value also goes through checkUncheck, with header changes
   * copied into the body.
   */
  private class CheckCellEditor
      extends DaoCheckboxTableCellEditor {
    public CheckCellEditor(Object valueSelect, Object valueUnselect) {
      super(valueSelect, valueUnselect);
    }

    @Override
    public Object getCellEditorValue() {
      Object value = super.getCellEditorValue();
      checkUncheck(getTable(), value, getCurRow(), getCurCol(), true);


      return value;
    }
  }

  /**
   * Qty editor that updates the close flag from the entered value.
   */
  private class EditCellEditor extends DaoEditTableCellEditor
  {
      public EditCellEditor(Connection conn, DaoPane pane, String dataType,int dbType, String mask)
      {
          super(conn, pane, dataType, dbType, mask);
      }

      @Override
      public Object getCellEditorValue()
      {
          Object value = super.getCellEditorValue();
          cambiaFlagChiuso(getTable(), value, getCurRow(), getCurCol());

          return value;
      }
  }

  /**
   * Sets Chiudi to 'N' when the entered qty is below the residual and to 'S' otherwise. With a
   * residual of 10, entering 7 gives 'N', while 10 or 12 give 'S'.
   */
  private void cambiaFlagChiuso(JTable table, Object value, int row, int column){

      double daEva = (Double) DaoNumeric.getNotNullNumber(p_modelCorpo.getValueAt(row, 5),2);
      double eva = (Double) DaoNumeric.getNotNullNumber(value,2);

      if(eva < daEva)
        p_modelCorpo.setValueAt("N",row, 7);
      else
        p_modelCorpo.setValueAt("S",row, 7);

  }

  /**
   * Keeps header and body check state in step. A header change is stored and, with autoSelCorpo
   * outside picking mode, copied to every body row; a change to a body Evadi cell updates that row
   * and checks or unchecks the current header row. Callers must first select the header row whose
   * body is shown, because body changes go to p_modelCorpo.
   */
  private void checkUncheck(JTable table, Object value, int row, int column, boolean autoSelCorpo) {

    DaoVectorResultSetTableModel model = (DaoVectorResultSetTableModel) table.getModel();

    // controlla se e' la riga della prima tabella
    if (model.equals(p_modelTesta)) {
      // memo valore testa riga selezionata
      p_modelTesta.setValueAt(value, row, column);

      // Copying is skipped in picking mode, so scanned quantities are kept.
      if (autoSelCorpo && !p_pickingMode) {
           // imposta tutte le righe del corpo con il valore della testa
      for (int z = 0; z < p_modelCorpo.getRowCount(); z++) {
            // Evadi and Chiudi follow the header. 'S' fills the qty with the residual, and any
            // other value sets it to 0.
            p_modelCorpo.setValueAt(value, z, 0);
            p_modelCorpo.setValueAt(value, z, 7);

            if (value.equals("S")) {
              p_modelCorpo.setValueAt(p_modelCorpo.getValueAt(z, 5), z, 6);
            }
            else {
              p_modelCorpo.setValueAt(new BigDecimal(0), z, 6);
            }
          }
      }

      // Unchecking clears soggetto and rottura only when no header row is left 'S'. Otherwise the
      // values of the last checked row stay.
      if (!value.equals("S")) {
        boolean found = false;
        for (int z = 0; z < p_modelTesta.getData().size(); z++) {
          if (p_modelTesta.getValueAt(z, 0).equals("S")) {
            found = true;
            break;
          }
        }

        if (!found) {
          p_soggetto = "";
          p_curRottura = "";
        }
      }
      else {
        // memo il soggetto
          p_soggetto = DaoString.getNotNullString(p_modelTesta.getValueAt(row, 7));
          // Checking records this row's soggetto, rottura key and reference, so the last checked
          // document drives the header copy.
          p_curRottura = DaoString.getNotNullString(p_modelTesta.getValueAt(row, 9));

          // memo i riferimenti del documento origine
          p_rifDoc = new RifDoc();
          p_rifDoc.tipo = DaoString.getNotNullString(p_modelTesta.getValueAt(row, 1));
          p_rifDoc.esercizio = DaoString.getNotNullString(p_modelTesta.getValueAt(row, 2));
          p_rifDoc.nDoc = DaoString.getNotNullString(p_modelTesta.getValueAt(row, 3));
          p_rifDoc.serie = DaoString.getNotNullString(p_modelTesta.getValueAt(row, 4));
      }

    }

    // controlla se e' la riga della seconda tabella
    if (model.equals(p_modelCorpo)) {

      // Only Evadi (column 0) has follow-up actions; Chiudi edits need none.
      switch (column) {
        case 0:

          // Checking a body row closes it, fills the qty with the residual outside picking mode,
          // and checks its header without copying back into the body.
          if (value.equals("S")) {
            // memo valore corpo riga selezionata
            p_modelCorpo.setValueAt(value, row, 7); // Set Chiudi

            if (!p_pickingMode) {
            p_modelCorpo.setValueAt(p_modelCorpo.getValueAt(row, 5), row, 6);
            }

            // seleziona anche testa riga selezionata
            checkUncheck(tblTesta,"S", p_curRigaTesta, 0, false);
          }
          else {
            // memo valore corpo riga selezionata
            p_modelCorpo.setValueAt(value, row, 0); // Reset Evadi
            // Unchecking resets the row. If it was the document's last checked row, the header is
            // unchecked too.
            p_modelCorpo.setValueAt(value, row, 7); // Reset Chiudi
            p_modelCorpo.setValueAt(new BigDecimal(0), row, 6); // azzera Qta da evadere

            // controlla se e' rimasta qualche riga selezionata
            boolean found = false;
            for (int k = 0; k < p_modelCorpo.getRowCount(); k++) {
              if (p_modelCorpo.getValueAt(k, 0).equals("S")) {
                found = true;
                break;
              }
            }

            if (!found) {
               // deseleziona anche testa riga selezionata
              checkUncheck(tblTesta,"N", p_curRigaTesta, 0, false);
            }
          }

        break;
      }

    }
  }

  /**
   * Appends the checked rows of every cached document to the destination body. Unless only rows
   * are imported, it also copies header, destination, discounts, deposits and expenses. It returns
   * false only when no row was checked.
   */
  private boolean eseguiImport(boolean soggettoDiverso) {
      // Article code used for the description rows.
      String artDescr = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODARTDESC"));
      DaoChild cldCorpo = p_destDoc.getChildCorpo();
      // Running totals over the documents that have checked rows.
      double sommaScontoValore = 0.;
      double sommaScontoValoreV = 0.;
      double sommaAcconto = 0.;
      double sommaAccontoV = 0.;
      // se p_data contiene elementi
      boolean selectedRow=false;
      // Header data, currency and destination all come from the last checked document, p_rifDoc.
      BaEnDoc rifDoc = new BaEnDoc(p_rifDoc.tipo,p_rifDoc.esercizio,p_rifDoc.nDoc,p_rifDoc.serie);
      Main mn = (Main)DaoSingletonObjectProvider.getJMainFrame();

      double cambio = DaoNumeric.toDouble(rifDoc.GetField("DC_CAMBIO"));
      int valuta = DaoNumeric.toInteger(rifDoc.GetField("DC_VALUTA"));
      // The document is in foreign currency when its currency differs from the main one. This flag
      // and the rate are computed once and used for every row's amount.
      boolean docInValuta = (valuta != mn.getValuta());

      for (String keyDoc : p_data.keySet()) {
          // Marks whether this document has a checked row, while selectedRow covers all documents.
          boolean docSelectRow=false;
          DaoVectorTableModel dlDoc = (DaoVectorTableModel) p_data.get(keyDoc);

          // "Evadi","Cod.Articolo","Descrizione","Um","Qta.ord.","Qta.Resid.","Qta da evadere","Chiudi","Data evasione"
          // get infooo from hidden columns
          Vector<Object[]> data=dlDoc.getData();
          // The origin identity comes from the hidden columns of the first cached row, which every
          // row of a document shares.
          String tbl=  DaoString.getNotNullString(data.get(0)[9]).trim();
          String nDoc= DaoString.getNotNullString(data.get(0)[10]).trim();
          String serie=DaoString.getNotNullString(data.get(0)[11]).trim();
          String eserc=DaoString.getNotNullString(data.get(0)[12]).trim();
          // recuper i dati del documento
          BaEnDoc curDoc = new BaEnDoc(tbl, eserc, nDoc, serie);
          String dtDoc = eserc;

          // Document date for the reference row, formatted as dd-MM-yyyy.
          Date dataDoc = (Date)curDoc.GetField("DC_DATDOC");
          SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
          dtDoc = df.format(dataDoc);

          StringBuilder sb = new StringBuilder();
          sb.append("SELECT * FROM ").append(tbl+"_CORPO").append(" WHERE ");
          sb.append("DCCO_FILTER=? AND ");
          sb.append("DCCO_NUMDOC=? AND ");
          sb.append("DCCO_SERIEDOC=? AND ");
          sb.append("DCCO_ESERCIZIO=? AND ");
          // Selects origin body rows by UID. Checked row UIDs are appended in quotes, and the
          // trailing comma is removed afterwards.
          sb.append("DCCO_UID_RIGA IN (");

          for (int z = 0; z < data.size(); z++) {
              Object[] row = data.get(z);
              if (row[0].equals("S")) {
                  sb.append("'").append(row[13]).append("',");
                  selectedRow=true;
                  docSelectRow=true;
              }
          }

          String sql = DaoString.rTrim(sb.toString(), ",") + ")";
          // Documents without checked rows add nothing, and their statement is never run.
          if(docSelectRow==true) {
            // somma scontro valore
            sommaScontoValore += (Double) DaoNumeric.getNotNullNumber(curDoc.GetField("DC_SCONTOVAL"),2);
            sommaScontoValoreV += (Double) DaoNumeric.getNotNullNumber(curDoc.GetField("DC_SCONTOVALV"),2);

            // somma acconti
            sommaAcconto += (Double) DaoNumeric.getNotNullNumber(curDoc.GetField("DC_ACCONTO"),2);
            sommaAccontoV += (Double) DaoNumeric.getNotNullNumber(curDoc.GetField("DC_ACCONTOV"),2);

          // instanzio il dizionario per migliorare le prestazioni. Va instanziato prima del loop sulle righe del documento
            HashMap<String,Integer> mapArtIdContr=null;
              
            // Filter, number, series and esercizio are bound in that order.
            DaoQuery dqEva = new DaoQuery(p_connection, sql);
            dqEva.addParameter(1, p_filter);
            dqEva.addParameter(2, nDoc);
            dqEva.addParameter(3, serie);
            dqEva.addParameter(4, eserc);

            ResultSet rsEva = dqEva.executeQuery();
            if (rsEva != null) {
                DaoList dlEva = new DaoListDb(rsEva);
                // ciclo le righe
                for (int rr = -1; rr < dlEva.size(); rr++) {
                    // add the row
                    if (rr == -1) {
                        // Index -1 inserts the reference description row before the document's
                        // rows. For example, number '15' and series 'A' give 'Rif. Doc. 15/A Del '
                        // plus the date, and a blank series drops the '/A'.
                        if(chkNoRiferimento.getValue().equals("N")) {
                            // aggiungi in testa una riga descrittiva con il riferimento
                            String uidRiga = DaoString.getAlfaNumUid(18);
                            // Each added row is read back, filled and written with setRow, then
                            // fillRowDataModel updates the display.
                            cldCorpo.addLastRow();
                            // get last actual row
                            int rowInsert = cldCorpo.getRowCount() - 1;
                            Hashtable<String, Object> insRow = cldCorpo.getRow(rowInsert);
                            insRow.put("DCCO_CODART", artDescr);
                            insRow.put("DCCO_DESCR", "Rif. Doc. " + nDoc + (DaoString.getNotNullString(serie).trim().equals("") ? "" : "/" + serie) + " Del " + dtDoc);
                            insRow.put("DCCO_UID_RIGA", uidRiga);
                            cldCorpo.setRow(rowInsert, insRow);
                            cldCorpo.fillRowDataModel(rowInsert, false);

                            // For IMP_CLI, a second row carries the customer reference when one is
                            // set.
                            if (tbl.equals("IMP_CLI"))
                            {
                              // riferimento cliente se presente
                              BaEnDocSpecifici enSpec = curDoc.Specifici();
                              String rifCli = (String) enSpec.GetField("DCS_RIFCLI", "");
                              if (!rifCli.equals(""))
                              {
                                // add the row client reference
                                String uidRigaRif = DaoString.getAlfaNumUid(18);
                                cldCorpo.addLastRow();
                                // get last actual row
                                int rowInsertRif = cldCorpo.getRowCount() - 1;
                                Hashtable<String, Object> insRowRif = cldCorpo.getRow(rowInsertRif);
                                insRowRif.put("DCCO_CODART", artDescr);
                                insRowRif.put("DCCO_DESCR", "Rif. " + rifCli);
                                insRowRif.put("DCCO_UID_RIGA", uidRigaRif);
                                cldCorpo.setRow(rowInsertRif, insRowRif);
                                cldCorpo.fillRowDataModel(rowInsertRif, false);
                              }
                            }
                        }
                    }
                    else {
                        // trova la corrispondente riga del documento
                        String uidRigaOr = DaoString.getNotNullString(dlEva.getValue(rr, "DCCO_UID_RIGA"));

                        // memorizza la causale magazzino di riga
                        String cauMag = DaoString.getNotNullString(dlEva.getValue(rr, "DCCO_CODCAUMAG"));
                        // trovo la riga
                        int curR;
                        // Locates the cached row with this origin UID, to read its qty and close
                        // flag.
                        for (curR = 0; curR < data.size(); curR++) {
                            if (DaoString.getNotNullString(data.get(curR)[13]).equals(uidRigaOr)) {
                            break;
                            }
                        }

                        // aggiungi la riga
                        cldCorpo.addLastRow();
                        // get last actual row
                        int rowInsert = cldCorpo.getRowCount() - 1;

                        Hashtable<String, Object> insRow = cldCorpo.getRow(rowInsert);
                        // Each destination field takes the origin value of the same name. The
                        // quantity, the base-unit quantity and, when a code is set, the account
                        // are recalculated.
                        for (String fldName : insRow.keySet()) {
                            Object fldValue = dlEva.getValue(rr, fldName);
                            // The qty is the user's qty to fulfil, not the origin quantity.
                            if (fldName.equals("DCCO_QTA")) {
                                fldValue = DaoNumeric.toDouble(data.get(curR)[6]);
                            }
                            else if (fldName.equals("DCCO_QTA_UMB")) {
                                // The base-unit qty is derived from the article, the unit of
                                // measure and the qty to fulfil.
                                Double qtaUmb = UtDocUtil.calcolaQtaUmBase(p_connection, p_filter, (String)dlEva.getValue(rr, "DCCO_CODART"), (String)dlEva.getValue(rr,"DCCO_UM"), DaoNumeric.toDouble(data.get(curR)[6]), null);
                                fldValue = qtaUmb;
                            }
                            else if(fldName.equals("DCCO_CONTO") && !p_codControp.equals("") && !DaoString.getNotNullString(fldValue).trim().equals("")) {
                                // Built once per document, on the first row that needs it: a
                                // single query maps every article code of dlEva to its AR_IDCONTR.
                                if (mapArtIdContr == null){
                                    // Creo la mappa con gli id delle tabelle contropartite. La creo alla prima riga del documento che abbia un contropartita valida.
                                    mapArtIdContr=new HashMap<>();
                                    // One '?' per origin row. The codes are bound from position 2,
                                    // after the filter.
                                    DaoQuery dqControp=new DaoQuery(p_connection,"SELECT AR_CODICE, AR_IDCONTR FROM ART_ANAG "
                                                                               + "WHERE AR_FILTER=? AND AR_CODICE IN ("
                                                                               + String.join(",", Collections.nCopies(dlEva.size(),"?"))
                                                                               + ")");
                                    // inserisco la ditta
                                    dqControp.addParameter(1,p_filter);
                                    // inserisco i codici Articoli
                                    for(int kContr=0;kContr<dlEva.size();kContr++){
                                        dqControp.addParameter(2+kContr,DaoString.getNotNullString(dlEva.getValue(kContr,"DCCO_CODART")));
                                    }
                                    DaoList dlControp=dqControp.getDaoList();
                                    // uso la mappa come copia in locale della query
                                    for(int kContr=0;kContr<dlControp.size();kContr++){
                                        mapArtIdContr.put(DaoString.getNotNullString(dlControp.getValue(kContr,"AR_CODICE")), DaoNumeric.toInteger(dlControp.getValue(kContr,"AR_IDCONTR")));
                                    }
                                }
                                // Adesso che esiste la mappa estraggo il valore della tabella contropartita uguale all'articolo.
                                String curCodArt=DaoString.getNotNullString(insRow.get("DCCO_CODART")).trim();
                                if(!curCodArt.equals("")){
                                    // 'O' destinations use the sales account and all others the
                                    // purchase account. Articles missing from the map use id 1.
                                    if(p_destDoc.getTipoInOut().equals("O")){
                                        // quindi è una vendita
                                        fldValue=DaoString.getNotNullString(UtDocUtil.calcolaContropartitaVendita(p_connection,p_filter,p_codControp,mapArtIdContr.containsKey(curCodArt)?mapArtIdContr.get(curCodArt):Integer.valueOf(1)));

                                    }
                                    else {
                                        // quindi è un acquisto
                                        fldValue=DaoString.getNotNullString(UtDocUtil.calcolaContropartitaAcquisto(p_connection,p_filter,p_codControp,mapArtIdContr.containsKey(curCodArt)?mapArtIdContr.get(curCodArt):Integer.valueOf(1)));
                                    }    
                                    
                             }
                              
                            

                            }

                            // Null values are skipped, since Hashtable rejects them, so the new
                            // row keeps its own value.
                            if (fldValue != null) {
                                insRow.put(fldName, fldValue);
                            }
                        }

                        // verifica se presente data consegna
                        if (dlEva.getColumnIndex("DCCO_DTCONS") != -1) {
                            // The delivery date is copied only if the origin body has that column.
                            insRow.put("DCCO_DTCONS", dlEva.getValue(rr, "DCCO_DTCONS"));
                        }

                        // Looked up for each row from CAUSALI_DOC_ORIG, using destination and
                        // origin type and causale.
                        ResultCausaleMag forzaCausale = forzaCausaleMagazzinoDocDestinazione(p_destDoc.getTipoDoc(),p_destDoc.getCausDoc(), tbl,(String)curDoc.GetField("DC_CODCAU", ""));
                        if (!soggettoDiverso || forzaCausale.forzaCausale) {
                            // A forced, non-blank causale wins over p_cauMag, and the row's origin
                            // causale becomes the linked one. When importing for a different
                            // soggetto without forcing, both fields keep their copied values.
                            insRow.put("DCCO_CODCAUMAG", forzaCausale.forzaCausale && (forzaCausale.causale.length() > 0) ? forzaCausale.causale : p_cauMag);    // set/reset causale movimento magazzino secondo quella impostata in maschera
                            insRow.put("DCCO_CODCAUMAGCOL", cauMag);    // set/reset causale collegata recuperata da riga originale
                        }

                        // The origin reference fields link the new row back to the fulfilled row.
                        insRow.put("DCCO_DOCTABLE_OR", tbl);
                        insRow.put("DCCO_NUMDOC_OR", nDoc);
                        insRow.put("DCCO_SERIEDOC_OR", serie);
                        insRow.put("DCCO_ESERCIZIO_OR", eserc);
                        insRow.put("DCCO_UID_RIGA_OR", uidRigaOr);
                        // memo flag di chiusura della riga origine
                        insRow.put("DCCO_EVADI_OR", DaoString.getNotNullString(data.get(curR)[7]).trim());

                        String tipoOmaggio = DaoString.getNotNullString(dlEva.getValue(rr, "DCCO_OMAGGIO"));
                        double przNetto = DaoNumeric.toDouble(dlEva.getValue(rr, "DCCO_PRZ_NETTO"));
                        double przNettoV = DaoNumeric.toDouble(dlEva.getValue(rr, "DCCO_PRZ_NETTOV"));
                        double qta = DaoNumeric.toDouble(data.get(curR)[6]);

                        // The row amount is computed from net prices, qty, gift type and currency,
                        // rounded to p_nDec.
                        Double[] calc = UtDocUtil.calcoloImportoRiga(docInValuta, cambio, tipoOmaggio, przNetto, przNettoV, qta, p_nDec);
                        insRow.put("DCCO_IMPORTO", calc[0]);
                        insRow.put("DCCO_IMPORTOV", calc[1]);

                    // controllo causali magazzino non collegate se è storno
                        if (noCausMagazStorno(p_destDoc.getTipoDoc(),p_destDoc.getCausDoc(), tbl,(String)curDoc.GetField("DC_CODCAU", "")))
                        {
                            // The linked causale is blanked when the pair has CDCOC_NOCAUS_STORNO
                            // set to 'S'.
                            insRow.put("DCCO_CODCAUMAGCOL", "");
                        }

                        // determina il lotto
                        if (p_usaLotti) {
                            String codArt=DaoString.getNotNullString(insRow.get("DCCO_CODART")).trim();
                            String var1=DaoString.getNotNullString(insRow.get("DCCO_CODVAR1")).trim();
                            String var2=DaoString.getNotNullString(insRow.get("DCCO_CODVAR2")).trim();
                            String var3=DaoString.getNotNullString(insRow.get("DCCO_CODVAR3")).trim();
                            String var4=DaoString.getNotNullString(insRow.get("DCCO_CODVAR4")).trim();
                            String codDep=DaoString.getNotNullString(insRow.get("DCCO_CODDEP")).trim();
                            String codTipoLotto=DaoString.getNotNullString(insRow.get("DCCO_TIPOLOTTO")).trim();
                            String codLotto="";

                            // The lot code is looked up only when a lot type is set. A failure is
                            // logged and the row is kept without a lot.
                            if (codTipoLotto.length() > 0) {
                                try {
                                    codLotto=MavPrLotti.getCodiceLotto(p_connection, p_filter, codArt, var1, var2, var3, var4, codDep, codTipoLotto);
                                    insRow.put("DCCO_CODLOTTO", codLotto);
                                }
                                catch (Exception ex) {
                                    new DaoLogger().getLogger(BaMkImportDoc.class).error(" -ERRORE SU DETERMINAZIONE COD. LOTTO- " + ex.getMessage(), ex);
                                }
                            }
                        }

                        cldCorpo.setRow(rowInsert, insRow);
                        cldCorpo.fillRowDataModel(rowInsert, false);

                    }
                }
            }
            dqEva.close();
        }
    }



    // notify to gui
    cldCorpo.fireTableDataChanged();


    // When nothing was checked, nothing was added; the user is told and false is returned.
    if (selectedRow)
    {
      if (soggettoDiverso)
      {
        // Rows only: the destination header is untouched, and the destination is marked as holding
        // rows for another soggetto.
        p_destDoc.setImportRigheSoggDiversi(true);
        return true;
      }
      else
      {
        // modo operativo 2: vengono importate le sole righe, la testata resta invariata
        if (p_destDoc.getDaoAnagrafica().getModo()==2)
        {
          // Mode 2 also imports rows only.
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Importazione delle sole righe selezionate. Non vengono cambiati i dati di testata del documento.",3,false,true);
          return true;
        }

        // aggiorna i dati della testata del documento destinazione
        p_destDoc.setSoggDoc(p_soggetto, true);

        // recupero i valori da documenti origine
        int n = p_destDoc.getDaoAnagrafica().getNumDaoComponent();
        // Copies every mask field from the reference document, except the identity, soggetto,
        // deposit, discount and transport fields listed in the switch.
        for (int k = 0; k < n; k++)
        {
          String fldName = DaoClassInfo.getDbFieldName(p_destDoc.getDaoAnagrafica().getDaoComponent( k));

          // i campi elencati non vengono ricopiati dal documento origine
          switch (fldName) {
            case "DC_CODCAU","DC_SERIEDOC","DC_NUMDOC","DC_DATDOC","DC_ESERCIZIO","DC_TIPOANA","DC_SOGGETTO","DC_ACCONTO","DC_ACCONTOV","DC_SCONTOVAL","DC_SCONTOVALV","DC_NCOLLI","DC_PESO","DC_PESONETTO","DC_VOLUME","DC_DATATRAS","DC_ORATRAS","DC_CODCAUMAG","DC_CODDEP2","DC_CODCAUTRASP" -> {
            }
            default -> {
              JComponent comp = p_destDoc.getDaoAnagrafica().getDaoComponent( fldName);
              if (fldName.equals("DC_CODCAB"))
              {
                // ABI is set and linked before CAB, so the CAB link resolves against it.
                Object valueAbi = rifDoc.GetField("DC_CODABI"); //imposta prima il codice abi per il link del cab
                JComponent compAbi = p_destDoc.getDaoAnagrafica().getDaoComponent( "DC_CODABI");
                DaoClassInfo.setDbFieldValue(compAbi, valueAbi);
                DaoClassInfo.executeLink(compAbi);
              }
              Object value = rifDoc.GetField(fldName);
              if (comp != null) {
                try {
                  DaoClassInfo.setDbFieldValue(comp, value);

                  boolean okLink = DaoClassInfo.executeLink(comp);
                  if (fldName.equals("DC_CODLIST") && (!okLink) && (!DaoString.getNotNullString(value).equals("")))  //se il link non va a buon fine l'oggetto non valorizza il codice listino sul doc destinazione
                  {
                    JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Attenzione! Listino non valido in testata documento\n"+
                                                                                                                                                                        "Commerciale -> Condizioni");
                  }
                }
                catch (Exception ex) {

                   new DaoLogger().getLogger(BaMkImportDoc.class).error(" -ERRORE IMPORT DOCUMENTO- " + ex.getMessage(),ex);
                }
              }
            }
          }

        }

        // imposta i valori su sconto
        if (sommaScontoValore+sommaScontoValoreV > 0) {
          // Summed value discounts are written only when they are positive.
          JComponent comp=p_destDoc.getDaoAnagrafica().getDaoComponent( "DC_SCONTOVAL");
          DaoClassInfo.setDbFieldValue(comp,sommaScontoValore);

          comp=p_destDoc.getDaoAnagrafica().getDaoComponent( "DC_SCONTOVALV");
          DaoClassInfo.setDbFieldValue(comp,sommaScontoValoreV);

          DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione! Selezionati documenti con sconti in valore. In caso di evasione successive verrano riportati nuovamente.",1,true,false);
         }

        // imposta i valori su acconti
        if (chkCopiaAcconti.getValue().equals("S") && sommaAcconto+sommaAccontoV > 0) {
          // Deposits also need the copy option to be checked.
          JComponent comp=p_destDoc.getDaoAnagrafica().getDaoComponent( "DC_ACCONTO");
          DaoClassInfo.setDbFieldValue(comp,sommaAcconto);

          comp=p_destDoc.getDaoAnagrafica().getDaoComponent( "DC_ACCONTOV");
          DaoClassInfo.setDbFieldValue(comp,sommaAccontoV);
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione! Selezionati documenti con acconti. In caso di evasione successive verrano riportati nuovamente.",1,true,false);
        }

        // richiesta modalità caricamento dei dati di destinazione del documento origine o di quelli correntement impostati sul documento
        boolean caricaDestinazioneDocOrigine = true;


        // controllo dati destinazione documento corrente e origine
       int codDestSuDestDoc = DaoNumeric.toInteger(DaoClassInfo.getDbFieldValue(p_destDoc.getLinkPCDestinazione().getDaoComponent("DCDE_DESTCOD")));
       // The destination codes are compared. When they differ, BaMkSelDestDiversa decides whether
       // the origin destination replaces the current one.
       int codDestSuOrigDoc = DaoNumeric.toInteger(rifDoc.Destinazione().GetField("DCDE_DESTCOD"));

       if (codDestSuDestDoc != codDestSuOrigDoc)
       {
          BaMkSelDestDiversa dest = new BaMkSelDestDiversa((String)cmbTipoAna.getValue(),p_soggetto,codDestSuOrigDoc,codDestSuDestDoc);
          DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(dest);
          dest.setVisible(true);
          caricaDestinazioneDocOrigine = dest.useDestinazioneOrigine();
       }

       // se si è scelto di impostare i dati di destinazione del doc origine nel documento corrente
       if (caricaDestinazioneDocOrigine)
       {
         // Copies each destination field from the reference document and runs its link. Failures
         // are logged field by field.
         n = p_destDoc.getLinkPCDestinazione().getNumDaoComponent();
         for (int k = 0; k < n; k++)
         {
           String fldName = DaoClassInfo.getDbFieldName(p_destDoc.getLinkPCDestinazione().getDaoComponent(k));
           JComponent comp = p_destDoc.getLinkPCDestinazione().getDaoComponent(fldName);
           Object value = rifDoc.Destinazione().GetField(fldName);
           if (comp != null) {
             try {
               DaoClassInfo.setDbFieldValue(comp, value);
               DaoClassInfo.executeLink(comp);
             }
             catch (Exception ex) {
               p_log.error(ex.getMessage());
             }
           }
         }
       }

        // importa le spese sul documento
        importaSpese();

        // tutto ok
        return true;
      }
    }
    else
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun articolo selezionato per l'evasione",3);
      return false;
    }
  }


  /**
   * True only when the CAUSALI_DOC_ORIG row for the destination and origin type and causale has
   * CDCOC_NOCAUS_STORNO set to 'S'. When there is no row, it returns false.
   */
  private boolean noCausMagazStorno(String tipoDocDest, String cauDocDest, String tipoDocOr, String cauDocOr) {

    StringBuilder sb = new StringBuilder();
    sb.append("SELECT O.CDCOC_NOCAUS_STORNO ");
    sb.append("FROM CAUSALI_DOC_ORIG O ");
    sb.append("WHERE O.CDCOC_FILTER = ? ");
    sb.append("AND   O.CDCOC_TIPDOC = ? ");
    sb.append("AND   O.CDCOC_CODICE = ? ");
    sb.append("AND   O.CDCOC_ORTIPDOC = ? ");
    sb.append("AND   O.CDCOC_ORCODCAU = ? ");

    DaoQuery dq = new DaoQuery(p_connection, sb.toString());
    dq.addParameter(1, p_filter);
    dq.addParameter(2, tipoDocDest);
    dq.addParameter(3, cauDocDest);
    dq.addParameter(4, tipoDocOr);
    dq.addParameter(5, cauDocOr);

    Object[] row = dq.getRow();
    if (row != null && DaoString.getNotNullString(row[0]).equals("S")) {
      return true;
    }
    else {
      return false;
    }

  }

  /**
   * Result of forzaCausaleMagazzinoDocDestinazione: whether to force, and which causale, possibly
   * empty.
   */
  public class ResultCausaleMag {
    public final boolean forzaCausale;
    public final String causale;

    public ResultCausaleMag(boolean forzaCausale, String causale) {
      this.forzaCausale = forzaCausale;
      this.causale = causale;
    }
  }

  /**
   * Reads the force flag and body causale for the pair, and forces when the flag is 'S' or a
   * causale is set. Flag 'N' with a causale forces that causale; flag 'S' with a blank one forces
   * an empty causale, so the caller uses p_cauMag; no row gives (false, '').
   */
  private ResultCausaleMag forzaCausaleMagazzinoDocDestinazione(String tipoDocDest, String cauDocDest, String tipoDocOr, String cauDocOr) {

    StringBuilder sb = new StringBuilder();
    sb.append("SELECT O.CDCOC_FORZA_CAUMAG_DOC, O.CDCOC_CAUMAG_CORPO ");
    sb.append("FROM CAUSALI_DOC_ORIG O ");
    sb.append("WHERE O.CDCOC_FILTER = ? ");
    sb.append("AND   O.CDCOC_TIPDOC = ? ");
    sb.append("AND   O.CDCOC_CODICE = ? ");
    sb.append("AND   O.CDCOC_ORTIPDOC = ? ");
    sb.append("AND   O.CDCOC_ORCODCAU = ? ");

    DaoQuery dq = new DaoQuery(p_connection, sb.toString());
    dq.addParameter(1, p_filter);
    dq.addParameter(2, tipoDocDest);
    dq.addParameter(3, cauDocDest);
    dq.addParameter(4, tipoDocOr);
    dq.addParameter(5, cauDocOr);

    Object[] row = dq.getRow();
    if (row != null) {

      boolean forzaCausale = DaoString.getNotNullString(row[0]).equals("S");
      String causaleMag = DaoString.getNotNullString(row[1]).trim();

      if (causaleMag.length() > 0) {
        forzaCausale = true; // forza sempre se esiste una causale collegata
      }

      return new ResultCausaleMag(forzaCausale, causaleMag);
    }

    return new ResultCausaleMag(false, "");

  }

  // calcolo rottura per controllo scelta
  private void calcRottura(DaoList dl) {

    // Builds a key for each row from soggetto, account, payment, VAT, agents, currency, rate,
    // banks, discounts, price lists and destination. Two documents are compatible only when their
    // keys are equal, and each value is followed by a marker and '/'.
    for (int z = 0; z < dl.size(); z++) {
      String rottura = "";

       // DC_SOGGETTO, DC_CODCONTROP, DC_CODPAG,DC_CODESEIVA,DC_SCORPOROIVA,DC_SCORPMONOF,
      // DC_CODAGE1,DC_CODAGE2,DC_VALUTA,DC_CAMBIOFISSO,DC_CAMBIO,
      // DC_BANCAAZI,DC_IBAN,DC_SCONTOPAG,DC_SCONTOVAL,
      // DC_CODLIST,DC_CODLISTPERS,DC_CODSCON,DC_CODSCONPERS
      rottura += (String) dl.getValue(z, "DC_SOGGETTO");
      // String concatenation turns a null value into the text null, so two nulls still compare
      // equal.
      rottura += "[FLD:DC_SOGGETTO]";
      rottura += "/";
      rottura += (String) dl.getValue(z, "DC_CODCONTROP");
      rottura += "[FLD:DC_CODCONTROP]";
      rottura += "/";
      rottura += (String) dl.getValue(z, "DC_CODPAG");
      rottura += "[FLD:DC_CODPAG]";
      rottura += "/";
      rottura += (String) dl.getValue(z, "DC_CODESEIVA");
      rottura += "[FLD:DC_CODESEIVA]";
      rottura += "/";
      rottura += (String) dl.getValue(z, "DC_SCORPOROIVA");
      rottura += "[FLD:DC_SCORPOROIVA]";
      rottura += "/";
      rottura += (String) dl.getValue(z, "DC_SCORPMONOF");
      rottura += "[FLD:DC_SCORPMONOF]";
      rottura += "/";
      rottura += (String) dl.getValue(z, "DC_CODAGE1");
      rottura += "[FLD:DC_CODAGE1]";
      rottura += "/";
      rottura += (String) dl.getValue(z, "DC_CODAGE2");
      rottura += "[FLD:DC_CODAGE2]";
      rottura += "/";
      // A missing currency or payment discount counts as '0'.
      rottura += dl.getValue(z, "DC_VALUTA") != null ? dl.getValue(z, "DC_VALUTA").toString() : "0";
      rottura += "/";
      // The rate takes part only when it is fixed, so floating-rate documents match whatever their
      // rate.
      if (dl.getValue(z, "DC_CAMBIOFISSO").equals("S")) {
        rottura += dl.getValue(z, "DC_CAMBIO") != null ? dl.getValue(z, "DC_CAMBIO").toString() : "";
        rottura += "[FLD:DC_CAMBIO]";
      }
      rottura += "/";
      rottura += (String) dl.getValue(z, "DC_BANCAAZI");
      rottura += "[FLD:DC_BANCAAZI]";
      rottura += "/";
      rottura += (String) dl.getValue(z, "DC_IBAN");
      rottura += "[FLD:DC_IBAN]";
      rottura += "/";
      rottura += (dl.getValue(z, "DC_SCONTOPAG") != null ? dl.getValue(z, "DC_SCONTOPAG").toString() : "0");
      rottura += "[FLD:DC_SCONTOPAG]";
      rottura += "/";
      rottura += (String) dl.getValue(z, "DC_CODLIST");
      rottura += "[FLD:DC_CODLIST]";
      rottura += "/";
      rottura += (String) dl.getValue(z, "DC_CODLISTPERS");
      rottura += "[FLD:DC_CODLISTPERS]";
      rottura += "/";
      rottura += (String) dl.getValue(z, "DC_CODSCON");
      rottura += "[FLD:DC_CODSCON]";
      rottura += "/";
      rottura += (String) dl.getValue(z, "DC_CODSCONPERS");
      rottura += "[FLD:DC_CODSCONPERS]";
      rottura += "/";
      // Destination code, which the query returns as 0 when there is none.
      rottura += (dl.getValue(z, "CODDEST") != null ? dl.getValue(z, "CODDEST").toString() : "");
      rottura += "[FLD:CODDEST]";
      rottura += "/";

      // imposta rottura riga
      dl.setValue(z, "ROTTURA", rottura);
    }

  }

  // importa spese da documenti origine
  private void importaSpese() {
    // Merges the expenses of every document with checked rows and replaces the destination's
    // expenses with them.
    boolean aggiungereSpesaPagamento=false;
    Hashtable<String, Hashtable> calcoliSpese = new Hashtable<>();
    boolean foundSpese = false;
    boolean foundSpeseDiverseDaPag = false;
    // Walks every cached document; those without a checked row are skipped.
    for (String keyDoc : p_data.keySet()) {

      DaoVectorTableModel dlDoc = (DaoVectorTableModel) p_data.get(keyDoc);

      // "Evadi","Cod.Articolo","Descrizione","Um","Qta.ord.","Qta.Resid.","Qta da evadere","Chiudi","Data evasione"
      // get infooo from hidden columns
      Vector<Object[]> data = dlDoc.getData();

      // salta i documenti senza righe selezionate
      boolean docSelectRow = false;
      for (Object[] row : data) {
        if (row[0].equals("S")) {
          docSelectRow = true;
          break;
        }
      }
      if (!docSelectRow) {
        continue;
      }

      String tbl = DaoString.getNotNullString(data.get(0)[9]).trim();
      String nDoc = DaoString.getNotNullString(data.get(0)[10]).trim();
      String serie = DaoString.getNotNullString(data.get(0)[11]).trim();
      String eserc = DaoString.getNotNullString(data.get(0)[12]).trim();
      StringBuilder sbSpese = new StringBuilder();
      sbSpese.append("SELECT " + tbl + "_SPESE.*,SPESE.*,");
      // The ID joins code, account and VAT code, so matching expenses from different documents
      // share a key.
      sbSpese.append("DCSP_CODICE||'-'||COALESCE(DCSP_CONTO,'')||'-1'||COALESCE(DCSP_CODIVA,'') AS ID ");
      sbSpese.append("FROM ");
      sbSpese.append(tbl + "_SPESE" + " INNER JOIN SPESE ON DCSP_FILTER=SP_FILTER AND DCSP_CODICE=SP_CODICE ");
      sbSpese.append("WHERE ");
      sbSpese.append("DCSP_FILTER=? AND ");
      sbSpese.append("DCSP_NUMDOC=? AND ");
      sbSpese.append("DCSP_SERIEDOC=? AND ");
      sbSpese.append("DCSP_ESERCIZIO=? ");
      sbSpese.append("ORDER BY ID");

      DaoQuery dqSpese = new DaoQuery(p_connection, sbSpese.toString());
      dqSpese.addParameter(1, p_filter);
      dqSpese.addParameter(2, nDoc);
      dqSpese.addParameter(3, serie);
      dqSpese.addParameter(4, eserc);

      ResultSet rsSp = dqSpese.executeQuery();
      if (rsSp != null) {
        DaoList lsSpe = new DaoListDb(rsSp);

        for (int nrSp = 0; nrSp < lsSpe.size(); nrSp++) {
          foundSpese = true;
          Hashtable<String, Object> rigaSpese = lsSpe.rowLoad(nrSp);
          /* in rigaSpese ci sono sia i dati di DCSP_{origine} sia i dati di SP_{destinazione} !!!
          * dim (rigaSpese) = dim (DCSP_{origine}) + dim (SP_{destinazione}) - 2 (colonne DCSP_CODICE e SP_CODICE condivise con stessi valori
          */
          Hashtable<String, Object> riga = DaoCollectionUtil.removeByPrefix(rigaSpese, "DCSP_", true);
          // A payment expense is copied when p_data holds a single document; otherwise the
          // destination reloads its own. The count is of cached documents, not only checked ones.
          String id = DaoString.getNotNullString(rigaSpese.get("ID"));
            
            // se e' una Spesa di pagamento
          if( DaoString.getNotNullString( rigaSpese.get( "SP_SPESAPAG" ) ).equals("S") )
              if( p_data.keySet().size( ) == 1 )
                  calcoliSpese.put(id, riga);
              else
                  aggiungereSpesaPagamento = true;
            
          else
          {
              // For other expenses, SP_CUMULA 'N' lets a later document's expense with the same ID
              // replace the earlier one. Otherwise the amounts are added, so 10 and 5.50 give
              // 15.50.
              foundSpeseDiverseDaPag = true;
              if(DaoString.getNotNullString(rigaSpese.get("SP_CUMULA")).equals("N"))
                  calcoliSpese.put(id, riga);
              else
                  //controlla se esiste già una spesa uguale
                  //se esiste aggiunge alla spesa già esistente i valori della spesa selezionata altrimenti aggiunge la spesa selezionata
                  if(calcoliSpese.containsKey(id))//controlla chiavi duplicate
                      sommaSpesa(id, calcoliSpese, riga);
                  else
                      calcoliSpese.put(id, riga);
          }
        }
      }

      dqSpese.close();
    }

    if (foundSpese) {
      // Existing destination expenses are cleared only when at least one origin expense was found.
      p_destDoc.getChildSpese().rowDeleteAll();
    }
    // The payment expense is then recalculated by the destination document.
    if( aggiungereSpesaPagamento )
        p_destDoc.caricaSpesaPagamento();
    Iterator itSpese = calcoliSpese.keySet().iterator();

    //scrive nella tabella XXX_SPESE del documento destinazione
    while (itSpese.hasNext()) {
      String key = (String) itSpese.next();
      Hashtable<String, Object> tmpSpesa = (Hashtable<String, Object>) calcoliSpese.get(key);
      // Rows are added in hash-table order.
      p_destDoc.getChildSpese().rowAdd(tmpSpesa);
    }
    if(foundSpeseDiverseDaPag)
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione! Selezionati documenti con spese. In caso di evasione successive verrano riportate nuovamente.",1,true,false);
 }


/**
*
* @param id stringa che contiene la chiave della spesa da sommare  DCSP_CODICE-DCSP_CONTO-DCSP_CODIVA
* @param calcoliSpese Hashtable di Hashtable che conserva nel primo livello le spese con chiave DCSP_CODICE-DCSP_CONTO-DCSP_CODIVA
* e come valore l'hashetable delle righe delle spese selezionate.
* @param riga contiene l'Hashtable di una riga delle spese
*/
  private void sommaSpesa(String id, Hashtable<String, Hashtable> calcoliSpese, Hashtable<String, Object> riga)
  {
      // Adds riga's amount and currency amount into the entry stored under id; a missing value
      // goes through getNotNullNumber.
      Hashtable<String, Object> ht = (Hashtable<String, Object>)calcoliSpese.get(id);
      Object objImp = ht.get( "DCSP_IMPORTO" );
      Object objImpVal = ht.get( "DCSP_IMPORTOV" ); 
      Object objRigaImp = riga.get( "DCSP_IMPORTO" );
      Object objRigaImpVal = riga.get( "DCSP_IMPORTOV" ); 
      double imp = (Double)DaoNumeric.getNotNullNumber(objImp,2);
      double impVal = (Double)DaoNumeric.getNotNullNumber(objImpVal,2);
      double rigaImp = (Double)DaoNumeric.getNotNullNumber(objRigaImp,2);
      double rigaImpVal = (Double)DaoNumeric.getNotNullNumber(objRigaImpVal,2);

      ht.put( "DCSP_IMPORTO", new Double( imp + rigaImp ) );
      ht.put( "DCSP_IMPORTOV", new Double( impVal + rigaImpVal ) );
      // The same table object is stored back under its key.
      calcoliSpese.put(id, ht);
  }

  /**
   * Returns -1 until a header row has been selected.
   */
  public int getCurrentRigaTesta() {
    return p_curRigaTesta;
  }
}
