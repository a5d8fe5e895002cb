/*
 * Builds an internal-frame editor for one header record of table BILANCIO_T and its ordered child
 * rows in table BILANCIO_C, with the rows joined to the header on BL_CODICE = BLC_CODICE. A
 * DaoAnagrafica holds the header fields and a DaoChild holds the row grid plus the detail fields
 * for the selected row. Row events keep a plain text area and an HTML editor in step: a loaded row
 * of type H is pushed into the HTML editor, and on save it is copied back into the bound text
 * field. The grid's cell renderers call back into callBack to tint rows. Menu actions export the
 * grid to Excel, search rows by XBRL tag, and copy one row's text from another header record.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildCellRenderer;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoEditHtml2;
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
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import org.gpl.JSplitButton.JSplitButton;

/**
 * Implements DaoCallbackInterface so the frame can register itself on every grid cell renderer,
 * which then reports each rendered cell to callBack for row tinting.
 */
public class BaAnBilancioRiclassificato extends JInternalFrame implements DaoCallbackInterface {

    /**
     * Drop-down-only button whose popup is mnuOpt, so the copy-from action is reached only through
     * this button.
     */
    private JSplitButton butSplitDoc;
    /**
     * Row type stored in BLC_TIPORIGA as a one-letter code; the value "H" decides whether row text
     * is routed through the HTML editor on load, save and copy.
     */
    private DaoCombobox cmbTipoRiga;
    /**
     * Stored in BLC_VAL_ESERC as "3", "1", "2" or "0"; new rows start at "3".
     */
    private DaoCombobox cmbValEsercizi;
    private DaoButton cmdConfRigaAuto;
    private DaoAnagrafica daoAnagrafica1;
    private DaoChild daoChild1;
    /**
     * Not bound to a database column itself; its content reaches BLC_TXT_HTML only by being copied
     * into txtFormula in daoChild1DaoBeforeRowSave.
     */
    private DaoEditHtml2 daoEditHtml1;
    private DaoTabbedPane daoTabbedPane2;
    private JLabel jLabel1;
    public JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel18;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    public JLabel jLabel7;
    private JLabel jLabel8;
    public JLabel jLabel9;
    private JMenuBar jMenuBar1;
    private JScrollPane jScrollPane1;
    public DaoLabel lblDescRiclass;
    private DaoLabel lblDescVoce;
    public DaoLabel lblEserc;
    public DaoLabel lblEsercPrec;
    private JMenu mnuCerca;
    private JMenuItem mnuCercaTag;
    private JMenuItem mnuCopyFrom;
    private JMenuItem mnuExport;
    private JMenu mnuFile;
    private JPopupMenu mnuOpt;
    /**
     * Holds edit fields bound to child columns that have no visible editor; keeping them on the
     * form keeps those columns in the row data, and the constructor hides the panel.
     */
    private JPanel pnlHide;
    private DaoEdit txtCodice;
    private DaoEdit txtDescr;
    private DaoEdit txtDescrRiga;
    private DaoEdit txtEse1;
    private DaoEdit txtEse2;
    public DaoEdit txtEserc;
    public DaoEdit txtEsercPrec;
    /**
     * Bound to BLC_TXT_HTML, the one column that stores row text for every row type, including the
     * HTML of type H rows.
     */
    private DaoEditArea txtFormula;
    /**
     * Row number bound to BLC_RIGA, the second part of the child key and the grid's sort order.
     */
    private DaoEdit txtNRiga;
    public DaoEdit txtRiclass;
    private DaoEdit txtRiclass1;
    private DaoEdit txtTagXbrl;
    /**
     * Bound to BLC_TXT_HTMLORI and also hidden on its own in the constructor.
     */
    private DaoEdit txtTestoOri;
    private DaoEdit txtTestoOri1;
    private DaoEdit txtTestoOri10;
    private DaoEdit txtTestoOri11;
    private DaoEdit txtTestoOri2;
    private DaoEdit txtTestoOri3;
    private DaoEdit txtTestoOri4;
    private DaoEdit txtTestoOri5;
    private DaoEdit txtTestoOri6;
    private DaoEdit txtTestoOri7;
    private DaoEdit txtTestoOri8;
    private DaoEdit txtTestoOri9;    

    /**
     * Opens the frame with no start key, so no header record is loaded up front.
     */
    public BaAnBilancioRiclassificato() {
        this(null);
    }    

    /**
     * The optional table of start values is passed to the header as its start key, so the frame
     * can open on a given record.
     */
    public BaAnBilancioRiclassificato(Hashtable startvalue) {
        // Must come first, because the data setup and column definitions below refer to components
        // that initComponents creates.
        initComponents();
       
        // Header source: table BILANCIO_T keyed on BL_CODICE alone, with BL_FILTER as the setup
        // filter column.
        DaoData dd = new DaoData();
        dd.setTable("BILANCIO_T");
        dd.setPrimaryKeyFld(new String[]{"BL_CODICE"});
        dd.setSetupFilterField("BL_FILTER");
        daoAnagrafica1.setDaoData(dd);
        
        // Child source: rows keyed on the pair BLC_CODICE and BLC_RIGA, so row numbers only need
        // to be unique within one header record.
        DaoDataChild ddc = new DaoDataChild();
        ddc.setTable("BILANCIO_C");
        ddc.setPrimaryKeyFld(new String[]{"BLC_CODICE","BLC_RIGA"});
        // Sorting on BLC_RIGA keeps grid order equal to row-number order, which leaves gaps from
        // the step of 50 used for new rows free for inserting rows between existing ones.
        ddc.setOrderField(new String[]{"BLC_RIGA"});
        // Links the header column BL_CODICE to the child column BLC_CODICE, so the grid shows only
        // the rows of the loaded header record.
        ddc.addLinkField("BL_CODICE", "BLC_CODICE");
        ddc.setSetupFilterField("BLC_FILTER");
        daoChild1.setDataChild(ddc);
        
        // Grid columns appear in this order; each one pairs a detail component with a caption, a
        // pixel width and a format type string.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtNRiga, "N. riga", 55, "NUMERIC_INTEGER", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtRiclass1, "Cod. riclass.", 60, "FREE", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtDescrRiga, "Descrizione", 200, "FREE", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtEse1, "Valore 1", 90, "AMOUNT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtEse2, "Valore 2", 90, "AMOUNT", 0));
        // This column shows the description that txtRiclass1's link query fills into lblDescVoce,
        // not a stored child column.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescVoce, "Descr riclass.", 400, "FREE", 0));
        // Shows the raw BLC_TXT_HTML text, so type H rows display their HTML source here.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtFormula, "Testo/Tabella", 400, "FREE", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtTagXbrl, "Tag XBRL", 400, "FREE", 0));
                
        // The field stays bound to BLC_TXT_HTMLORI, so that column's value still travels with each
        // row.
        txtTestoOri.setVisible(false);
        
        // With a null table the header keeps its default start behaviour.
        if (startvalue != null) {
            daoAnagrafica1.setStartKeyValue(startvalue);
        }        
        
        // Hidden after setup; its fields still take part in row load and save because they remain
        // bound.
        pnlHide.setVisible(false);
    }

    /**
     * Creates every widget, sets its database binding and field options, wires listeners to the
     * handler methods below, lays out the three nested GroupLayouts (hidden panel, child panel,
     * header panel) and installs the menu bar.
     */
    private void initComponents() {

        mnuOpt = new JPopupMenu();
        mnuCopyFrom = new JMenuItem();
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        txtCodice = new DaoEdit();
        txtDescr = new DaoEdit();
        jLabel9 = new JLabel();
        txtRiclass = new DaoEdit();
        lblDescRiclass = new DaoLabel();
        jLabel7 = new JLabel();
        txtEserc = new DaoEdit();
        lblEserc = new DaoLabel();
        jLabel10 = new JLabel();
        txtEsercPrec = new DaoEdit();
        lblEsercPrec = new DaoLabel();
        daoChild1 = new DaoChild();
        jLabel11 = new JLabel();
        txtRiclass1 = new DaoEdit();
        lblDescVoce = new DaoLabel();
        jLabel2 = new JLabel();
        txtEse1 = new DaoEdit();
        jLabel3 = new JLabel();
        txtEse2 = new DaoEdit();
        daoTabbedPane2 = new DaoTabbedPane();
        jScrollPane1 = new JScrollPane();
        txtFormula = new DaoEditArea();
        daoEditHtml1 = new DaoEditHtml2();
        cmdConfRigaAuto = new DaoButton();
        jLabel4 = new JLabel();
        txtDescrRiga = new DaoEdit();
        jLabel5 = new JLabel();
        txtTagXbrl = new DaoEdit();
        cmbTipoRiga = new DaoCombobox();
        jLabel6 = new JLabel();
        pnlHide = new JPanel();
        txtTestoOri = new DaoEdit();
        txtTestoOri1 = new DaoEdit();
        txtTestoOri2 = new DaoEdit();
        txtTestoOri3 = new DaoEdit();
        txtTestoOri4 = new DaoEdit();
        txtTestoOri5 = new DaoEdit();
        txtTestoOri6 = new DaoEdit();
        txtTestoOri7 = new DaoEdit();
        txtTestoOri8 = new DaoEdit();
        txtTestoOri9 = new DaoEdit();
        txtTestoOri10 = new DaoEdit();
        txtTestoOri11 = new DaoEdit();
        jLabel12 = new JLabel();
        txtNRiga = new DaoEdit();
        jLabel18 = new JLabel();
        cmbValEsercizi = new DaoCombobox();
        jLabel8 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        butSplitDoc = new JSplitButton();
        jMenuBar1 = new JMenuBar();
        mnuFile = new JMenu();
        mnuExport = new JMenuItem();
        mnuCerca = new JMenu();
        mnuCercaTag = new JMenuItem();

        // The copy-from item lives in the popup menu, which is opened only through butSplitDoc.
        mnuCopyFrom.setText("Copia da altra riclassificazione...");
        mnuCopyFrom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuCopyFromActionPerformed(evt);
            }
        });
        mnuOpt.add(mnuCopyFrom);

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        // Focus goes to txtCodice in search mode and to txtDescr in edit mode; the search id names
        // the header table.
        daoAnagrafica1.setContainerTitle("Riclassificazione di bilancio");
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        daoAnagrafica1.setIdSearch("BILANCIO_T");
        // Of all header events only the one before a record save is forwarded; every other
        // callback is left empty.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }

            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
            }

            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
            }

            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
            }

            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
            }

            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
            }

            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
            }

            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
            }

            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
            }

            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
            }

            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
            }

            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
            }

            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
            }

            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
            }

            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
            }

            // Forwards so pending grid and header edits are committed before the framework writes
            // the record.
            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
                daoAnagrafica1DaoEventBeforeRecSave(evt);
            }

            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
            }

            public void daoEventLoad(DaoAnagEventLoad evt) {
            }

            public void daoEventUnload(DaoAnagEventUnload evt) {
            }
        });

        jLabel1.setText("Codice");

        // Integer key entry for BL_CODICE, the header's single primary key column.
        txtCodice.setDataType("NUMERIC");
        txtCodice.setDbFieldName("BL_CODICE");
        txtCodice.setKeyMaskType("NUMERIC_INT");

        txtDescr.setDbFieldName("BL_DESCR");

        jLabel9.setText("Tipi Riclassificazione");

        // Read-only and disabled, so its value comes only from the stored record; the link query
        // TIPI_RICLASS2_DEC fills lblDescRiclass with the decoded text.
        txtRiclass.setDataType("TEXT");
        txtRiclass.setDbFieldName("BL_CODRICL");
        txtRiclass.setEditable(false);
        txtRiclass.setEnabled(false);
        txtRiclass.setLinkComponent(new JComponent[] {lblDescRiclass});
        txtRiclass.setLinkQueryId("TIPI_RICLASS2_DEC");

        jLabel7.setText("Esercizio");

        // Read-only like txtRiclass; its length is fixed at 4 here instead of being read from the
        // column size, and ESERCIZI_DEC decodes it into lblEserc.
        txtEserc.setDataType("TEXT");
        txtEserc.setDbFieldName("BL_ESER1");
        txtEserc.setEditable(false);
        txtEserc.setEnabled(false);
        txtEserc.setLinkComponent(new JComponent[] {lblEserc});
        txtEserc.setLinkQueryId("ESERCIZI_DEC");
        txtEserc.setMaxLength(4);
        txtEserc.setMaxLengthFromDb(false);

        jLabel10.setText("Esercizio prec.");

        // The second year field uses the same decoding query as txtEserc but shows its result in
        // lblEsercPrec.
        txtEsercPrec.setDataType("TEXT");
        txtEsercPrec.setDbFieldName("BL_ESER2");
        txtEsercPrec.setEditable(false);
        txtEsercPrec.setEnabled(false);
        txtEsercPrec.setLinkComponent(new JComponent[] {lblEsercPrec});
        txtEsercPrec.setLinkQueryId("ESERCIZI_DEC");

        // Sets the split between the grid and the detail fields at 130 pixels.
        daoChild1.setDividerLocation(130);
        // txtRiclass1 is given as the first component of a row, the first field of the detail
        // form.
        daoChild1.setFirstComponentRow(txtRiclass1);
        // Three child events are forwarded: after row load, before row save and new-row edit; the
        // rest are left empty.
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
                daoChild1DaoNewRowEdit(evt);
            }
        });

        jLabel11.setText("N. Riga");

        // The code is checked against RICLASS_BILANCIO_RICL_DEC, whose result fills lblDescVoce
        // and so the grid's description column.
        txtRiclass1.setDbFieldName("BLC_VOCE");
        txtRiclass1.setLinkComponent(new JComponent[] {lblDescVoce});
        txtRiclass1.setLinkQueryId("RICLASS_BILANCIO_RICL_DEC");
        // A row cannot be saved without a code; the given message is shown when the field is left
        // empty.
        txtRiclass1.setObligatory(true);
        txtRiclass1.setObligatoryMessage("Impostare codice riclassificazione");

        jLabel2.setText("Importo");

        // Both amount fields take decimal input through the NUMERIC_REAL mask and are stored in
        // BLC_IMPORTO1 and BLC_IMPORTO2.
        txtEse1.setDataType("AMOUNT");
        txtEse1.setDbFieldName("BLC_IMPORTO1");
        txtEse1.setKeyMaskType("NUMERIC_REAL");

        jLabel3.setText("Importo prec.");

        txtEse2.setDataType("AMOUNT");
        txtEse2.setDbFieldName("BLC_IMPORTO2");
        txtEse2.setKeyMaskType("NUMERIC_REAL");

        // Tabs sit on the right; tab 0 holds the text area and tab 1 the HTML editor, and
        // daoChild1DaoAfterRowLoad selects them by these indexes, so the order of the addTab calls
        // matters.
        daoTabbedPane2.setTabPlacement(SwingConstants.RIGHT);
        daoTabbedPane2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                daoTabbedPane2MouseClicked(evt);
            }
        });

        // Case is kept as typed and words wrap, since the field holds free text or HTML.
        txtFormula.setAllCaps(false);
        txtFormula.setColumns(20);
        txtFormula.setDbFieldName("BLC_TXT_HTML");
        txtFormula.setRows(5);
        txtFormula.setWrapStyleWord(true);
        jScrollPane1.setViewportView(txtFormula);

        // The HTML line breaks in the tab titles make the side tabs taller.
        daoTabbedPane2.addTab("<html><br>Testo<br>&nbsp;</html>", jScrollPane1);

        // Takes the listed file, print, document and image-map buttons off the HTML editor's
        // toolbar, leaving editing tools only.
        daoEditHtml1.setRemovedToolbarItems("openFileButton,saveFileButton,printFileButton,pageLayoutButton,printPreviewButton,openDocxButton,saveasDocxButton,imageMapRectButton,imageMapCircleButton ,imageMapPolyButton ,styleClasses ");
        daoTabbedPane2.addTab("<html><br>Tabella<br>&nbsp;</html>", daoEditHtml1);

        // Saves the current grid row on demand through daoChild1.saveCurrentRow, which goes
        // through the before-row-save handler.
        cmdConfRigaAuto.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png"))); // NOI18N
        cmdConfRigaAuto.setText("Conferma");
        cmdConfRigaAuto.setMargin(new Insets(2, 0, 2, 0));
        cmdConfRigaAuto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdConfRigaAutoActionPerformed(evt);
            }
        });

        jLabel4.setText("Descrizione");

        // Row description keeps its case and is stored in BLC_DESCR.
        txtDescrRiga.setAllCaps(false);
        txtDescrRiga.setDbFieldName("BLC_DESCR");

        jLabel5.setText("Tag XBRL");

        txtTagXbrl.setAllCaps(false);
        txtTagXbrl.setDbFieldName("BLC_XBRL_TAG");
        // The tag field offers lookup through the XBRL_DATA search, and cercaPerTag searches the
        // same column.
        txtTagXbrl.setIdSearch("XBRL_DATA");

        // Captions and stored values match by position, so "Tabella" is stored as "H", "Testo" as
        // "T" and "Testo con formule su nota integrativa" as "X"; both arrays must stay the same
        // length and order.
        cmbTipoRiga.setDbFieldName("BLC_TIPORIGA");
        cmbTipoRiga.setListData(new String[] {"Formula", "Testo", "Tabella", "Riga descrittiva", "Formula su nota integrativa", "Testo con formule su nota integrativa"});
        cmbTipoRiga.setListValue(new String[] {"N", "T", "H", "S", "I", "X"});

        jLabel6.setText("Tipo riga");

        // Each hidden field below binds one more child column, so that value is loaded and saved
        // with the row even without a visible editor; callBack later reads BLC_COMP_MANUALE from
        // the same row data.
        txtTestoOri.setDbFieldName("BLC_TXT_HTMLORI");

        txtTestoOri1.setDbFieldName("BLC_NOZERO");

        txtTestoOri2.setDbFieldName("BLC_NCOLONNA");

        txtTestoOri3.setDbFieldName("BLC_GRASSETTO");

        txtTestoOri4.setDbFieldName("BLC_ITALICO");

        txtTestoOri5.setDbFieldName("BLC_SOTTOLIN");

        txtTestoOri6.setDbFieldName("BLC_TIPOCARATT");

        // The only hidden field with integer typing and mask.
        txtTestoOri7.setDataType("NUMERIC");
        txtTestoOri7.setDbFieldName("BLC_DIMCARATT");
        txtTestoOri7.setKeyMaskType("NUMERIC_INT");

        txtTestoOri8.setDbFieldName("BLC_ALLINEA");

        txtTestoOri9.setDbFieldName("BLC_INDENTA");

        txtTestoOri10.setDbFieldName("BLC_XBRL_SEGNO");

        txtTestoOri11.setDbFieldName("BLC_COMP_MANUALE");

        // Places the twelve hidden fields in one row, 16 pixels wide each.
        GroupLayout pnlHideLayout = new GroupLayout(pnlHide);
        pnlHide.setLayout(pnlHideLayout);
        pnlHideLayout.setHorizontalGroup(
            pnlHideLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlHideLayout.createSequentialGroup()
                    .addComponent(txtTestoOri, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .addGap(23, 23, 23)
                    .addComponent(txtTestoOri1, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(txtTestoOri2, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(txtTestoOri3, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(txtTestoOri4, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(txtTestoOri5, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(txtTestoOri6, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(txtTestoOri7, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(txtTestoOri8, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(txtTestoOri9, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(txtTestoOri10, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtTestoOri11, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
        );
        pnlHideLayout.setVerticalGroup(
            pnlHideLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlHideLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(txtTestoOri, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtTestoOri1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtTestoOri2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtTestoOri3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtTestoOri4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtTestoOri5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtTestoOri6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtTestoOri7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtTestoOri8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtTestoOri9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtTestoOri10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtTestoOri11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jLabel12.setText("Cod. Riclass.");

        // Integer-only key field, mandatory; new rows get a number from daoChild1DaoNewRowEdit.
        txtNRiga.setDataType("NUMERIC");
        txtNRiga.setDbFieldName("BLC_RIGA");
        txtNRiga.setKeyMaskType("NUMERIC_INT");
        txtNRiga.setObligatory(true);

        jLabel18.setText("Riporta su esercizi");

        // Four choices mapped by position to "3", "1", "2" and "0"; "3" is the one new rows start
        // with.
        cmbValEsercizi.setDbFieldName("BLC_VAL_ESERC");
        cmbValEsercizi.setListData(new String[] {"Entrambi gli esercizi", "Solo esercizio corrente", "Solo esercizio precedente", "Nessuno"});
        cmbValEsercizi.setListValue(new String[] {"3", "1", "2", "0"});

        // Legend labels under the grid: jLabel13 and jLabel15 use the same background colours that
        // callBack paints on unselected rows, and jLabel8 and jLabel14 describe them.
        jLabel8.setFont(new Font("Dialog", Font.PLAIN, 10));
        jLabel8.setText("riga con testo non impostato");

        // Must match the yellow that callBack uses for text rows with no text.
        jLabel13.setBackground(new Color(253, 255, 150));
        jLabel13.setFont(new Font("Dialog", Font.PLAIN, 10));
        jLabel13.setText("    ");
        jLabel13.setOpaque(true);

        jLabel14.setFont(new Font("Dialog", Font.PLAIN, 10));
        jLabel14.setText("riga con formula non completa / gestione manuale");

        jLabel15.setBackground(new Color(199, 241, 249));
        jLabel15.setFont(new Font("Dialog", Font.PLAIN, 10));
        jLabel15.setText("    ");
        jLabel15.setOpaque(true);

        // Every click opens the popup, since the button has no separate main action.
        butSplitDoc.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png"))); // NOI18N
        butSplitDoc.setAlwaysDropDown(true);
        butSplitDoc.setFocusPainted(false);
        butSplitDoc.setFocusable(false);
        butSplitDoc.setPopupMenu(mnuOpt);
        butSplitDoc.setToolTipText("<html>\nFunzioni aggiuntive\n</htmlZ");

        // Child panel layout: detail fields on top, the text or HTML tab pane stretching in the
        // middle, then tag, row number, year choice and buttons, with the legend and hidden panel
        // at the bottom.
        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(daoChild1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, daoChild1Layout.createSequentialGroup()
                            .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(daoChild1Layout.createSequentialGroup()
                                    .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(txtNRiga, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(jLabel18, GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
                                        .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(cmbValEsercizi, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtTagXbrl, GroupLayout.DEFAULT_SIZE, 373, Short.MAX_VALUE)))
                                .addGroup(daoChild1Layout.createSequentialGroup()
                                    .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                    .addGap(18, 18, 18)
                                    .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 291, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(pnlHide, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)))
                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(butSplitDoc, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
                                .addComponent(cmdConfRigaAuto, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)))
                        .addComponent(daoTabbedPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addGroup(daoChild1Layout.createSequentialGroup()
                            .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(daoChild1Layout.createParallelGroup(Alignment.TRAILING, false)
                                    .addComponent(jLabel2, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel4, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE))
                                .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(daoChild1Layout.createSequentialGroup()
                                    .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(txtEse1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtRiclass1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(daoChild1Layout.createSequentialGroup()
                                            .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(ComponentPlacement.RELATED)
                                            .addComponent(txtEse2, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(ComponentPlacement.RELATED)
                                            .addComponent(jLabel6)
                                            .addPreferredGap(ComponentPlacement.RELATED)
                                            .addComponent(cmbTipoRiga, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addComponent(lblDescVoce, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addComponent(txtDescrRiga, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addContainerGap())
        );

        // Gives both amount fields the same width.
        daoChild1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {txtEse1, txtEse2});

        // Only the tab pane grows vertically, so extra height goes to the text or HTML editor.
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(daoChild1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(lblDescVoce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGroup(GroupLayout.Alignment.TRAILING, daoChild1Layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(jLabel12)
                            .addComponent(txtRiclass1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoChild1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(txtEse1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3)
                        .addComponent(txtEse2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(cmbTipoRiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel6))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoChild1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel4)
                        .addComponent(txtDescrRiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(daoTabbedPane2, GroupLayout.DEFAULT_SIZE, 176, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(daoChild1Layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtTagXbrl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel11)
                            .addComponent(txtNRiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(butSplitDoc, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(cmbValEsercizi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel18))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(daoChild1Layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(jLabel8)
                            .addComponent(jLabel13)
                            .addComponent(jLabel14)
                            .addComponent(jLabel15))
                        .addComponent(pnlHide, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(23, 23, 23))
        );

        // Header layout: code and description, classification type, and the two year fields on
        // three lines above the child panel, which takes the remaining space.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(daoChild1, GroupLayout.DEFAULT_SIZE, 871, Short.MAX_VALUE)
                        .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                            .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel7)
                                .addComponent(jLabel9)
                                .addComponent(jLabel1))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.TRAILING, false)
                                .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                .addComponent(txtRiclass, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                .addComponent(txtEserc, GroupLayout.DEFAULT_SIZE, 85, Short.MAX_VALUE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(lblDescRiclass, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                    .addComponent(lblEserc, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jLabel10)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(txtEsercPrec, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(lblEsercPrec, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)))))
                    .addContainerGap())
        );
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel9)
                        .addComponent(txtRiclass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescRiclass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel7)
                        .addComponent(txtEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel10)
                        .addComponent(txtEsercPrec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblEsercPrec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(daoChild1, GroupLayout.DEFAULT_SIZE, 505, Short.MAX_VALUE)
                    .addContainerGap())
        );

        // The header component fills the frame, and the child panel is nested inside it.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        mnuFile.setText("File");

        // Excel export of the loaded record's grid.
        mnuExport.setText("Esporta su Excel...");
        mnuExport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuExportActionPerformed(evt);
            }
        });
        mnuFile.add(mnuExport);

        jMenuBar1.add(mnuFile);

        mnuCerca.setText("Cerca");

        // Forward tag search starting after the selected row.
        mnuCercaTag.setText("Cerca per tag...");
        mnuCercaTag.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuCercaTagActionPerformed(evt);
            }
        });
        mnuCerca.add(mnuCercaTag);

        jMenuBar1.add(mnuCerca);

        // Installs the menu bar and sizes the frame to the preferred sizes of its layouts.
        setJMenuBar(jMenuBar1);

        pack();
    }

    private void daoTabbedPane2MouseClicked(MouseEvent evt) {
        
    }

    /**
     * Same effect as the framework's own row save: the before-row-save handler still runs first.
     */
    private void cmdConfRigaAutoActionPerformed(ActionEvent evt) {
        daoChild1.saveCurrentRow();
    }

    /**
     * Runs after each row load; it installs the tint callback on the renderers, then shows the
     * row's text in the matching editor and tab.
     */
    private void daoChild1DaoAfterRowLoad(DaoChildEventAfterRowLoad evt) {
        //imposto la callback class per la colorazione delle righe della tabella
        for (int k = 0; k < daoChild1.getDaoTable().getColumnCount(); k++) {
            // Each column renderer is cast to DaoChildCellRenderer, and this frame is installed
            // only where no callback is set yet, so repeated loads keep one registration and do
            // not replace a callback set elsewhere.
            DaoChildCellRenderer c = (DaoChildCellRenderer) daoChild1.getDaoTable().getColumnModel().getColumn(k).getCellRenderer();
            if (c.getCallBackClass() == null) {
                c.setCallBackClass(this);
            }
        }
        // Renderer setup above runs even before the grid is loaded; the editor sync below needs a
        // loaded grid and is skipped until then.
        if (!daoChild1.isGridLoaded()) {
            return;
        }

        // For H rows the HTML editor gets the trimmed stored text; for any other type it is reset
        // to an empty paragraph so a table from an earlier row is not left showing.
        if (cmbTipoRiga.getValue().equals("H")) {
            daoEditHtml1.setText(DaoString.getNotNullString(txtFormula.getText()).trim());
        } else {
            daoEditHtml1.setText("<p></p>");
        }

        // Shows the HTML editor tab (index 1) for H rows and the text area tab (index 0)
        // otherwise, matching the addTab order in initComponents.
        if (cmbTipoRiga.getValue().equals("H")) {
            daoTabbedPane2.setSelectedIndex(1);
        } else {
            daoTabbedPane2.setSelectedIndex(0);
        }

    }

    /**
     * Copies the HTML editor back into the bound field before the framework stores the row, since
     * the HTML editor has no column of its own.
     */
    private void daoChild1DaoBeforeRowSave(DaoChildEventBeforeRowSave evt) {

        // Same guard as on row load: nothing is copied while the grid is not loaded.
        if (!daoChild1.isGridLoaded()) {
            return;
        }

        // Only H rows take text from the HTML editor; other types keep whatever the text area
        // holds, which is saved as typed.
        if (cmbTipoRiga.getValue().equals("H")) {
            txtFormula.setText(DaoString.getNotNullString(daoEditHtml1.getText()).trim());
            // Marks the field as changed so the framework treats the programmatic copy as an edit
            // and saves it.
            txtFormula.setChanged(true);
        }

    }

    /**
     * Proposes the next row number as the highest existing BLC_RIGA plus 50 and defaults the year
     * choice; for rows 50, 100 and 130 the new row gets 180, and on an empty grid it gets 50.
     */
    private void daoChild1DaoNewRowEdit(DaoChildEventNewRowEdit evt) {
        Hashtable htIdx = daoChild1.getFieldIndex();
        // getFieldIndex maps column names to positions in the body data arrays, so the row number
        // is read by its position.
        int idxNRow = DaoNumeric.toInteger(htIdx.get("BLC_RIGA"));
        int max=0;
        // Scans every row in the grid's body data, not just the visible or selected ones.
        for (Object[] rowData : daoChild1.getBodyData()) {
            max=Math.max(max, DaoNumeric.toInteger(rowData[idxNRow]));
        }
        // The step of 50 leaves room to insert rows between existing numbers later, since the grid
        // is ordered by row number.
        max+=50;
        txtNRiga.setValue(new Integer(max));
        cmbValEsercizi.setValue("3"); //riporta su entrambi gli esercizi come base
    }

    /**
     * Opens the tag search dialog.
     */
    private void mnuCercaTagActionPerformed(ActionEvent evt) {
        cercaPerTag();
    }

    /**
     * Exports only when a header record is loaded; otherwise an error-level message is shown and
     * nothing runs.
     */
    private void mnuExportActionPerformed(ActionEvent evt) {
        if (daoAnagrafica1.isRecordLoaded()) {
            // The export runs on a SwingWorker background thread, so the frame stays responsive
            // while the sheet is written.
            SwingWorker w = new SwingWorker() {
                protected Object doInBackground() throws Exception {
                    // Shows the framework's wait indicator for the length of the export.
                    daoAnagrafica1.setWaitProcessVisibile(true);
                    daoChild1.exportToExcel();
                    return null;
                }

                // done runs on the event dispatch thread after doInBackground ends, so the
                // indicator is hidden and the message shown even when the export throws.
                protected void done() {
                    super.done();
                    daoAnagrafica1.setWaitProcessVisibile(false);
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione foglio Excel terminata.", 3);
                }
            };
            w.execute();
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non eseguibile. Nessun bilancio caricato.", 1, false, true);
        }
    }

    /**
     * Before the header record is saved, pending edits are committed in this order: first the grid
     * row being edited, then the header fields, so both reach the data before it is written.
     */
    private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
        daoChild1.commitEdit();
        daoAnagrafica1.commitDaoEdit();
    }

    /**
     * Lets the user pick another header record and copies into the current row the text stored on
     * that record's row with the same row number.
     */
    private void mnuCopyFromActionPerformed(ActionEvent evt) {
       //recupero elenco riclassificazioni
        DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(),"SELECT BL_CODICE, BL_DESCR FROM BILANCIO_T WHERE BL_FILTER = ? AND BL_CODICE <> ? ORDER BY BL_CODICE DESC");        
        // The list is limited to the current setup filter and leaves out the loaded record's own
        // code; the query sorts codes in descending order.
        dq.addParameter(1, daoAnagrafica1.getSetupFilter());
        dq.addParameter(2, txtCodice.getInteger());
        // Kept in dl so the chosen index can be mapped back to its code after the dialog closes.
        DaoList dl = dq.getDaoList();
        // Modal pick list over the same connection and setup filter as the header.
        DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true,daoAnagrafica1.getConnection(),daoAnagrafica1.getSetupFilter());
        s.getDaoMask().setCaptionCancel("Annulla");
        s.getDaoMask().setCaptionOk("Seleziona");
        // Single selection, with column definitions set by hand instead of generated from the
        // result.
        s.setMultiselect(false);
        s.setAutomaticColumnDefinition(false);
        // The two definitions match the query's columns in order: BL_CODICE, then BL_DESCR.
        s.addColumnDefinition(new DaoTableColumnDefinition("Codice",0,"NUMERIC"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Descrizione",900,"TEXT"));
        s.setData(dl);
        s.setVisible(true);
        // Nothing changes if the dialog is cancelled.
        if (s.isConfirmed()){
            // With single selection the first selected index is the chosen row; column 0 of dl
            // holds BL_CODICE.
            Integer codRicl = DaoNumeric.toInteger(dl.getValue(s.getSelectedRows()[0],0));
            // Looks up one child row by filter, chosen code and the current row number; with the
            // current row numbered 150 and record 12 chosen, it reads the text of row (12, 150).
            DaoQuery dqData = new DaoQuery(daoAnagrafica1.getConnection(),"SELECT BLC_TXT_HTML FROM BILANCIO_C WHERE BLC_FILTER = ? AND BLC_CODICE = ? AND BLC_RIGA = ? ");
            dqData.addParameter(1, daoAnagrafica1.getSetupFilter());
            dqData.addParameter(2, codRicl);
            dqData.addParameter(3, txtNRiga.getInteger());
            // getRow gives null when no row matches, which the check below reports.
            Object[] row = dqData.getRow();
            if(row!=null){
                // The HTML editor is refreshed only for H rows, matching what row load would show.
                if (cmbTipoRiga.getValue().equals("H")) {
                     daoEditHtml1.setText(DaoString.getNotNullString(row[0]).trim());
                }
                // The text field is set for every row type, so the copied text is what gets saved.
                txtFormula.setText(DaoString.getNotNullString(row[0]).trim());
                // Marks the field as changed so the copy is kept on the next row save.
                txtFormula.setChanged(true);
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata",3,false,true);
            }else{
                // Reported when the chosen record has no row with the current row number.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Riga non trovata.",1,false,true);                
            }    
        }    
    }

    /**
     * Called by the grid cell renderers with a map holding the row index, the selected flag and
     * the rendered component; only the "afterRenderCell" event is handled.
     */
    @Override
    public void callBack(Object source, String eventName) {
        // The source is cast to a HashMap, so renderers must pass that map type.
        HashMap<String, Object> map = (HashMap<String, Object>) source;

        //coloro lo sfondo delle celle in base al tipo riga
        if (eventName.equals("afterRenderCell")) {
            // Row index of the cell being painted, used to read that row's values by column name.
            int nRow = DaoNumeric.toInteger(map.get("row"));
            boolean selected = (Boolean) map.get("selected");
            Component c = (Component) map.get("component");
            // Reads the row's column values, including hidden-panel columns such as
            // BLC_COMP_MANUALE.
            Hashtable<String, Object> row = daoChild1.getRow(nRow);
            String manuale = "";
            String tipoRiga = "";
            // When no row comes back, both values stay empty strings.
            if (row != null) {
                manuale = DaoString.getNotNullString(row.get("BLC_COMP_MANUALE")).trim();
                tipoRiga = DaoString.getNotNullString(row.get("BLC_TIPORIGA")).trim();
            }
            //indico righe di testo con testo non impostato
            if ((tipoRiga.equals("T") || tipoRiga.equals("X")) && DaoString.getNotNullString(row.get("BLC_TXT_HTML")).trim().equals("")) {
                // Text rows of type T or X whose trimmed BLC_TXT_HTML is empty are painted yellow,
                // or orange when selected; the yellow matches the jLabel13 legend.
                if (!selected) {
                    c.setBackground(new Color(253, 255, 150));
                } else {
                    c.setBackground(new Color(253, 178, 62));
                }
            }

            //indico riga formula formattazione manuale
            if(tipoRiga.equals("I") && DaoString.getNotNullString(row.get("BLC_TXT_HTML")).trim().equals("RBIL(R0007)-RBIL(R0007)")) {
                if (!selected) {
                    c.setBackground(new Color(199, 241, 249));
                } else {
                    c.setBackground(new Color(117, 227, 249));
                }
            }
        }
    }

    /**
     * Asks for a tag and selects the first row after the current one whose XBRL tag matches,
     * ignoring case and surrounding spaces.
     */
    private void cercaPerTag() {
        String res = JOptionPane.showInternalInputDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Cerca Tag da posizione corrente fino alla fine", "Cerca per tag", JOptionPane.QUESTION_MESSAGE);
        // A blank or cancelled input ends the search with no message.
        if(DaoString.getNotNullString(res).equals("")){
            return;
        }

        Hashtable htIdx = daoChild1.getFieldIndex();
        // Position of BLC_XBRL_TAG in each body data array, looked up by column name.
        int idxTag = DaoNumeric.toInteger(htIdx.get("BLC_XBRL_TAG"));
        // idx starts at -1 and is pre-incremented, so the first row checked has index 0.
        int idx = -1;
        // Rows up to and including the current one are skipped: with the current row at 3 the
        // first row compared is 4, and the search never wraps back to the top.
        int curPosition = daoChild1.getCurRow();
        boolean found=false;        
        for (Object[] rowData : daoChild1.getBodyData()) {
            if((++idx) <= curPosition){
                continue;
            }
            // Both sides are trimmed and lower-cased, so " Tag " matches "tag".
            String curTag = DaoString.getNotNullString(rowData[idxTag]).trim().toLowerCase();
            if(curTag.equals(res.trim().toLowerCase())){
                // Selects the first match and scrolls the grid so that row's first cell is
                // visible, then stops.
                daoChild1.rowSelect(idx, true);
                daoChild1.getDaoTable().scrollRectToVisible(new Rectangle(daoChild1.getDaoTable().getCellRect(idx, 0, true)));
                found=true;
                break;
            }
        }
        // Shown when no row after the current one matches, including when the current row is the
        // last one.
        if(!found){
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Tag non trovato: " + res,1,false,true);                            
        }      
    }  
    
}
