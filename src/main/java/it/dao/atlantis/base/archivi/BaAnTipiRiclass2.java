/*
 * Edits reclassification types: a header record in TIPI_RICLASS2_T keyed by TRB_CODICE and its
 * ordered rows in TIPI_RICLASS2_C, each control bound to its column through setDbFieldName and
 * driven by the DaoAnagrafica and DaoChild components. Row events set defaults for new rows, copy
 * the font and HTML table text into hidden or shared fields before a save, and restore them after
 * a load. A cell-render callback colours grid rows by row type, formula and XBRL tag. Formulas are
 * built from CONTO(...), RPDC(...) and RBIL(...) tokens picked in search dialogs and expanded into
 * descriptions for tooltips. Menu actions load XBRL taxonomy elements from an XSD into XBRL_DATA,
 * export one type with its rows and referenced items as a zip of three serialized lists, and
 * import such a zip inside one transaction.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.base.data.entity.BaEnPdc;
import it.dao.atlantis.base.data.entity.BaEnTipoRiclass2;
import it.dao.atlantis.base.data.entity.BaEnTipoRiclass2Corpo;
import it.dao.atlantis.base.data.entity.BaEnVociRiclass;
import it.dao.atlantis.base.data.entity.BaEnXbrlData;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildCellRenderer;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoComboboxFont;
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
import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoLogForm;
import it.dao.frame.DaoSearch;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSearchProvider;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterXsd;
import it.dao.util.filefilter.DaoFileFilterZip;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Types;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Internal frame for the header/rows form; it implements DaoCallbackInterface so that the grid's
 * cell renderers, which are given this instance after a row load, can call callBack while painting
 * each cell and let the form change the cell background.
 */
@SuppressWarnings("serial")
public class BaAnTipiRiclass2 extends JInternalFrame implements DaoCallbackInterface {

    /**
     * Creates new form BaAnTipiRiclass2
     */
    public BaAnTipiRiclass2() {

        // initComponents must run first: every line below uses fields (daoAnagrafica1, daoChild1,
        // txtNRiga and the others) that only exist once it has built them, and they would still be
        // null otherwise.
        initComponents();
        DaoData dd = new DaoData();

        // Parte dati testata
        dd.setTable("TIPI_RICLASS2_T");
        // TRB_CODICE is the only header key, and rows are separated per company or setup by
        // TRB_FILTER; the export and import queries repeat the same pairing by testing TRB_FILTER
        // against getSetupFilter() together with the code.
        dd.setPrimaryKeyFld(new String[]{"TRB_CODICE"});
        dd.setSetupFilterField("TRB_FILTER");
        daoAnagrafica1.setDaoData(dd);

        // Parte dati corpo
        DaoDataChild ddc = new DaoDataChild();       
        // Rows are keyed by header code plus TRBC_RIGA, which the numerator fills, while the grid
        // sorts by TRBC_ORDINE, the user-editable row number in txtNRiga; the display order
        // therefore follows the user's numbering, not the order in which rows were inserted.
        ddc.setTable("TIPI_RICLASS2_C");
        ddc.setPrimaryKeyFld(new String[]{"TRBC_CODICE", "TRBC_RIGA"});
        ddc.setOrderField(new String[]{"TRBC_ORDINE"});
        ddc.setNumeratorField("TRBC_RIGA");
        // The link copies the header's TRB_CODICE into each row's TRBC_CODICE, which is how rows
        // stay attached to the loaded header and how the export later finds them with TRBC_CODICE
        // = code.
        ddc.addLinkField("TRB_CODICE", "TRBC_CODICE");
        ddc.setSetupFilterField("TRBC_FILTER");        
        daoChild1.setDataChild(ddc);

        // Imposto griglia/albero corpo. La colonna deve corrispondere al campo db dei controlli
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtNRiga, "N. riga", 55,
                "NUMERIC_INTEGER", 0));
        // Each grid column reads from the control given as its first argument, so the control's db
        // field must match a TIPI_RICLASS2_C column; the numbers are the column width and the last
        // argument follows the same value in every definition here.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtRiclass, "Cod. riclass.", 60,
                "FREE", 0));
        // lblDescRiclass is a label, not an edit; its text comes from txtRiclass's link query, so
        // this column shows the description of the code chosen in the row.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescRiclass, "Descr riclass.", 400,
                "FREE", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtFormula, "Formula", 400,
                "FREE", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtDescrizione, "Descr.", 300,
                "FREE", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtTagXbrl, "Xbrl", 400,
                "FREE", 0));

        // txtTipoCar stores the font name in TRBC_TIPOCARATT but is hidden; the user picks the
        // font in cmbFont, and the value is copied between the two in the row load and before-save
        // handlers.
        txtTipoCar.setVisible(false);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every component is created before any property or layout is set, because the layouts and
        // listeners below refer to components across panels and each must already exist when
        // referenced.
        daoComboboxFont1 = new DaoComboboxFont();
        daoAnagrafica1 = new DaoAnagrafica();
        txtCodiceRiclass = new DaoEdit();
        daoEdit2 = new DaoEdit();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        daoChild1 = new DaoChild();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel4 = new JPanel();
        chkNoZero = new DaoCheckbox();
        jLabel13 = new JLabel();
        txtNRiga = new DaoEdit();
        jLabel11 = new JLabel();
        txtRiclass = new DaoEdit();
        lblDescRiclass = new DaoLabel();
        jLabel12 = new JLabel();
        jPanel2 = new JPanel();
        cmdAddRiclassPdc = new DaoButton();
        cmdAddConto = new DaoButton();
        cmdAddRiclass = new DaoButton();
        jPanel3 = new JPanel();
        cmdFormula = new DaoButton();
        cmdInfo = new DaoButton();
        daoTabbedPane2 = new DaoTabbedPane();
        jScrollPane1 = new JScrollPane();
        txtFormula = new DaoEditArea();
        daoEditHtml1 = new DaoEditHtml2();
        cmbTipoRiga = new DaoCombobox();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        txtDescrizione = new DaoEdit();
        chkManuale = new DaoCheckbox();
        jPanel5 = new JPanel();
        cmbFont = new DaoComboboxFont();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        chkGrassetto = new DaoCheckbox();
        chkItalico = new DaoCheckbox();
        jLabel5 = new JLabel();
        txtDimCar = new DaoEdit();
        txtTipoCar = new DaoEdit();
        cmbAllinea = new DaoCombobox();
        jLabel6 = new JLabel();
        cmbColonna = new DaoCombobox();
        chkSottolin = new DaoCheckbox();
        jLabel15 = new JLabel();
        cmbNColonnaImp = new DaoCombobox();
        jPanel6 = new JPanel();
        jLabel8 = new JLabel();
        txtTagXbrl = new DaoEdit();
        jLabel9 = new JLabel();
        daoCombobox2 = new DaoCombobox();
        cmdFind = new DaoButton();
        jLabel18 = new JLabel();
        daoCombobox3 = new DaoCombobox();
        jPanel1 = new JPanel();
        jLabel19 = new JLabel();
        jLabel20 = new JLabel();
        jLabel21 = new JLabel();
        jLabel22 = new JLabel();
        jLabel23 = new JLabel();
        jLabel24 = new JLabel();
        jLabel25 = new JLabel();
        jLabel26 = new JLabel();
        cmdConfRigaAuto = new DaoButton();
        jLabel7 = new JLabel();
        daoCombobox1 = new DaoCombobox();
        jLabel10 = new JLabel();
        cmbVersXbrl = new DaoCombobox();
        jLabel14 = new JLabel();
        txtSottotipo = new DaoEdit();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        mnuImportXsd = new JMenuItem();
        mnuEsportaRiclass = new JMenuItem();
        mnuImportaRiclass = new JMenuItem();
        mnuCerca = new JMenu();
        mnuCercaTag = new JMenuItem();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        // The header form starts in txtCodiceRiclass when searching and in the description field
        // when editing; the search id selects the lookup used to find headers.
        daoAnagrafica1.setContainerTitle("Tipi riclassificazione bilancio (rel.2)");
        daoAnagrafica1.setFocusFirstInterroga(txtCodiceRiclass);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setIdSearch("TIPI_RICLASS2");
        // Of all header events only BeforeFieldFind does work: it adds the SOTTOTIPO filter to
        // lookups started from txtRiclass. Every other handler is empty.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventBeforeFieldFind(
                    DaoAnagEventBeforeFieldFind evt) {
                daoAnagrafica1DaoEventBeforeFieldFind(evt);
            }
            public void daoEventAfterFieldFind(
                    DaoAnagEventAfterFieldFind evt) {
            }
            public void daoEventAfterRecAdd(
                    DaoAnagEventAfterRecAdd evt) {
            }
            public void daoEventAfterRecChange(
                    DaoAnagEventAfterRecChange evt) {
            }
            public void daoEventAfterRecClear(
                    DaoAnagEventAfterRecClear evt) {
            }
            public void daoEventAfterRecDelete(
                    DaoAnagEventAfterRecDelete evt) {
            }
            public void daoEventAfterRecFind(
                    DaoAnagEventAfterRecFind evt) {
            }
            public void daoEventAfterRecFindByZoom(
                    DaoAnagEventAfterRecFindByZoom evt) {
            }
            public void daoEventAfterRecLoad(
                    DaoAnagEventAfterRecLoad evt) {
            }
            public void daoEventAfterRecSave(
                    DaoAnagEventAfterRecSave evt) {
            }
            public void daoEventAfterSaveCopy(
                    DaoAnagEventAfterSaveCopy evt) {
            }
            public void daoEventBeforeNewRecAdd(
                    DaoAnagEventBeforeNewRecAdd evt) {
            }
            public void daoEventBeforePrint(
                    DaoAnagEventBeforePrint evt) {
            }
            public void daoEventBeforeRecDelete(
                    DaoAnagEventBeforeRecDelete evt) {
            }
            public void daoEventBeforeRecFind(
                    DaoAnagEventBeforeRecFind evt) {
            }
            public void daoEventBeforeRecSave(
                    DaoAnagEventBeforeRecSave evt) {
            }
            public void daoEventBeforeSaveCopy(
                    DaoAnagEventBeforeSaveCopy evt) {
            }
            public void daoEventLoad(DaoAnagEventLoad evt) {
            }
            public void daoEventUnload(DaoAnagEventUnload evt) {
            }
        });

        // Header code; besides binding TRB_CODICE, its text is the key value the export queries
        // use to select the header, its rows and its items.
        txtCodiceRiclass.setDbFieldName("TRB_CODICE");

        daoEdit2.setDataType("TEXT");
        daoEdit2.setDbFieldName("TRB_DESCR");

        jLabel1.setText("Codice");

        jLabel2.setText("Cod. riclass. n:");

        // The child editor opens with focus on txtRiclass; its listener forwards three events,
        // new-row defaults, after-load restoring and before-save copying, to the handlers further
        // down.
        daoChild1.setDividerLocation(140);
        daoChild1.setFirstComponentRow(txtRiclass);
        daoChild1.addDaoListener(new DaoChildEventListener() {
            public void daoNewRowEdit(DaoChildEventNewRowEdit evt) {
                daoChild1DaoNewRowEdit(evt);
            }
            public void daoAfterRowDelete(
                    DaoChildEventAfterRowDelete evt) {
            }
            public void daoAfterRowLoad(DaoChildEventAfterRowLoad evt) {
                daoChild1DaoAfterRowLoad(evt);
            }
            public void daoAfterRowSave(DaoChildEventAfterRowSave evt) {
            }
            public void daoBeforeRowDelete(
                    DaoChildEventBeforeRowDelete evt) {
            }
            public void daoBeforeRowLoad(
                    DaoChildEventBeforeRowLoad evt) {
            }
            public void daoBeforeRowSave(
                    DaoChildEventBeforeRowSave evt) {
                daoChild1DaoBeforeRowSave(evt);
            }
        });

        // Checkboxes in this form store the strings S and N rather than booleans, the same
        // encoding used by chkManuale, chkGrassetto, chkItalico and chkSottolin.
        chkNoZero.setDbFieldName("TRBC_NOZERO");
        chkNoZero.setText("Nascondi se zero");
        chkNoZero.setValueSelected("S");
        chkNoZero.setValueUnselected("N");

        jLabel13.setText("N. riga");

        // Row number edited by the user and stored in TRBC_ORDINE, the grid's sort field; it
        // accepts only integers and must be filled, and new rows get the highest current value
        // plus ten.
        txtNRiga.setDataType("NUMERIC_INTEGER");
        txtNRiga.setDbFieldName("TRBC_ORDINE");
        txtNRiga.setKeyMaskType("NUMERIC_INT");
        txtNRiga.setObligatory(true);
        txtNRiga.setObligatoryMessage("Inserire un numero di riga");

        jLabel11.setText("Cod. Riclass.");

        // Code picked through the RICLASS_BILANCIO_RICL lookup; the linked query fills
        // lblDescRiclass with its description, and the BeforeFieldFind handler narrows the lookup
        // by txtSottotipo.
        txtRiclass.setDbFieldName("TRBC_CODRICLASS");
        txtRiclass.setIdSearch("RICLASS_BILANCIO_RICL");
        txtRiclass.setLinkComponent(new JComponent[]{lblDescRiclass});
        txtRiclass.setLinkQueryId("RICLASS_BILANCIO_RICL_DEC");
        txtRiclass.setObligatory(true);
        txtRiclass.setObligatoryMessage("Impostare codice riclassificazione");

        jLabel12.setText("Formula");

        // Vertical stack of three insert buttons; each opens a search with a different kind
        // (riclass_pdc, pdc, riclass) and inserts the chosen code as a formula token.
        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        cmdAddRiclassPdc.setFocusable(false);
        // Not focusable, so a click leaves focus in the formula area and the area's focus-lost
        // handler does not run between choosing the button and inserting the token at the caret.
        cmdAddRiclassPdc.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/package_add.png"))); // NOI18N
        cmdAddRiclassPdc.setToolTipText("<html>Aggiunge codice di riclassificazione<br>piano dei conti</html>");
        cmdAddRiclassPdc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdAddRiclassPdcActionPerformed(evt);
            }
        });
        jPanel2.add(cmdAddRiclassPdc);

        cmdAddConto.setFocusable(false);
        cmdAddConto.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_add.png"))); // NOI18N
        cmdAddConto.setToolTipText("Aggiunge conto del piano dei conti");
        cmdAddConto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdAddContoActionPerformed(evt);
            }
        });
        jPanel2.add(cmdAddConto);

        cmdAddRiclass.setFocusable(false);
        cmdAddRiclass.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/brick_add.png"))); // NOI18N
        cmdAddRiclass.setToolTipText("<html>Aggiunge codice di riclassificazione</html>");
        cmdAddRiclass.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdAddRiclassActionPerformed(evt);
            }
        });
        jPanel2.add(cmdAddRiclass);

        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));

        cmdFormula.setFocusable(false);
        cmdFormula.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/spellcheck.png"))); // NOI18N
        cmdFormula.setToolTipText("Descrizione formula");
        cmdFormula.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdFormulaActionPerformed(evt);
            }
        });
        jPanel3.add(cmdFormula);

        cmdInfo.setFocusable(false);
        cmdInfo.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/help.png"))); // NOI18N
        cmdInfo.setToolTipText("Mostra informazioni formule");
        cmdInfo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdInfoActionPerformed(evt);
            }
        });
        jPanel3.add(cmdInfo);

        // Tab 0 holds the plain formula area and tab 1 the HTML editor; the row handlers select
        // tab 1 for rows of type H and tab 0 for every other type.
        daoTabbedPane2.setTabPlacement(SwingConstants.RIGHT);
        daoTabbedPane2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                daoTabbedPane2MouseClicked(evt);
            }
        });

        // TRBC_FORMULA keeps lowercase text; it holds either a token formula or, for H rows, the
        // HTML copied from daoEditHtml1 by salvaTabella. Leaving the area rebuilds its tooltip
        // from the tokens.
        txtFormula.setAllCaps(false);
        txtFormula.setColumns(20);
        txtFormula.setDbFieldName("TRBC_FORMULA");
        txtFormula.setPlaceHolder("Formula oppure TESTO:....");
        txtFormula.setRows(5);
        txtFormula.setWrapStyleWord(true);
        txtFormula.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtFormulaFocusLost(evt);
            }
        });
        jScrollPane1.setViewportView(txtFormula);

        daoTabbedPane2.addTab("<html><br>Formula<br>&nbsp;</html>", jScrollPane1);

        // Hides the HTML editor's file, print, image map and style toolbar actions; the table's
        // content travels only through TRBC_FORMULA, never through files.
        daoEditHtml1.setRemovedToolbarItems("openFileButton,saveFileButton,printFileButton,pageLayoutButton," +
        "printPreviewButton,openDocxButton,saveasDocxButton,imageMapRectButton,imageMapCircleButton ,imageMapPolyButton ,styleClasses ");
        daoTabbedPane2.addTab("<html><br>Html<br>&nbsp;</html>", daoEditHtml1);

        cmbTipoRiga.setDbFieldName("TRBC_DESCRITTIVA");
        cmbTipoRiga.setListData(new String[]{"Formula", "Testo", "Tabella", "Riga descrittiva", "Formula su nota integrativa", "Testo con formule su nota integrativa"});
        cmbTipoRiga.setListValue(new String[]{"N", "T", "H", "S", "I", "X"});

        jLabel16.setText("Tipo");

        jLabel17.setText("Descrizione");

        txtDescrizione.setAllCaps(false);
        txtDescrizione.setDbFieldName("TRBC_DESCR");

        // The tooltip text is what the user sees; the field is stored as S or N in
        // TRBC_COMP_MANUALE.
        chkManuale.setDbFieldName("TRBC_COMP_MANUALE");
        chkManuale.setText("Modifica manuale");
        chkManuale.setToolTipText("<html>\nSe attivo in fase di revisione manuale del bilancio riclassificato calcolato<br>\nla riga viene evidenziata per ricordare di intervenire manualmente.\n</html>");
        chkManuale.setValueSelected("S");
        chkManuale.setValueUnselected("N");

        // Main tab: code and description row, formula tabs with the two button stacks beside them,
        // then row number, type and the two checkboxes, then the free description.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel13)
                    .add(jLabel12, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(12, 12, 12)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel4Layout.createSequentialGroup()
                        .add(txtRiclass, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblDescRiclass, GroupLayout.DEFAULT_SIZE, 639, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                        .add(jPanel4Layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(daoTabbedPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, txtDescrizione, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(GroupLayout.TRAILING, jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .add(jPanel4Layout.createSequentialGroup()
                        .add(txtNRiga, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel16, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(cmbTipoRiga, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(18, 18, 18)
                        .add(chkNoZero, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkManuale, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE)
                        .add(44, 44, 44)))
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel11)
                    .add(txtRiclass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblDescRiclass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel12)
                    .add(jPanel4Layout.createSequentialGroup()
                        .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel4Layout.createSequentialGroup()
                        .add(daoTabbedPane2, GroupLayout.PREFERRED_SIZE, 199, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtNRiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel13)
                            .add(jLabel16)
                            .add(cmbTipoRiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(chkNoZero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(chkManuale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel17)
                    .add(txtDescrizione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Principale", jPanel4);

        jLabel3.setText("Tipo carattere");

        jLabel4.setText("Allineamento");

        // Each style checkbox uses its own style in its label font (bold, italic, plain) to
        // preview the effect it stores.
        chkGrassetto.setDbFieldName("TRBC_GRASSETTO");
        chkGrassetto.setText("Grassetto");
        chkGrassetto.setValueSelected("S");
        chkGrassetto.setValueUnselected("N");
        chkGrassetto.setFont(new Font("Dialog", Font.BOLD, 14));

        chkItalico.setDbFieldName("TRBC_ITALICO");
        chkItalico.setText("Italico");
        chkItalico.setValueSelected("S");
        chkItalico.setValueUnselected("N");
        chkItalico.setFont(new Font("Dialog", Font.ITALIC, 14));

        jLabel5.setText("Dimensione carattere");

        // Font size as an integer in TRBC_DIMCARATT; a new row starts at 12.
        txtDimCar.setDataType("NUMERIC_INTEGER");
        txtDimCar.setDbFieldName("TRBC_DIMCARATT");
        txtDimCar.setKeyMaskType("NUMERIC_INT");

        // Hidden carrier of the font name chosen in cmbFont; see the constructor and the row load
        // and save handlers.
        txtTipoCar.setDbFieldName("TRBC_TIPOCARATT");

        // Alignment codes S, C, D for left, centre and right; new rows default to S.
        cmbAllinea.setDbFieldName("TRBC_ALLINEA");
        cmbAllinea.setListData(new String[]{"A sinistra", "Centrato", "A destra"});
        cmbAllinea.setListValue(new String[]{"S", "C", "D"});

        jLabel6.setText("N. colonna per testo");

        // Text column 1 to 5 stored as a string in TRBC_INDENTA; new rows default to 1.
        cmbColonna.setDbFieldName("TRBC_INDENTA");
        cmbColonna.setListData(new String[]{"Colonna 1", "Colonna 2", "Colonna 3", "Colonna 4", "Colonna 5"});
        cmbColonna.setListValue(new String[]{"1", "2", "3", "4", "5"});

        chkSottolin.setDbFieldName("TRBC_SOTTOLIN");
        chkSottolin.setText("Sottolineato");
        chkSottolin.setValueSelected("S");
        chkSottolin.setValueUnselected("N");
        chkSottolin.setFont(new Font("Dialog", Font.PLAIN, 14));

        jLabel15.setText("N. colonna per importo");

        // Amount column, 1 or 2, in TRBC_NCOLONNA; new rows default to 1.
        cmbNColonnaImp.setDbFieldName("TRBC_NCOLONNA");
        cmbNColonnaImp.setListData(new String[]{"Colonna 1", "Colonna 2"});
        cmbNColonnaImp.setListValue(new String[]{"1", "2"});

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel6, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel15))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING, false)
                                .add(cmbFont, GroupLayout.PREFERRED_SIZE, 352, GroupLayout.PREFERRED_SIZE)
                                .add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                                    .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(txtDimCar, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                                        .add(cmbColonna, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtTipoCar, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)))
                            .add(cmbAllinea, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE))
                        .add(18, 18, 18)
                        .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(chkSottolin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(chkGrassetto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(chkItalico, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .add(cmbNColonnaImp, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel3)
                    .add(cmbFont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(chkGrassetto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(txtDimCar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtTipoCar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(chkItalico, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(cmbAllinea, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(chkSottolin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(cmbColonna, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel15)
                    .add(cmbNColonnaImp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Aspetto", jPanel5);

        jLabel8.setText("Tag");

        // XBRL tag kept in its original case; it can be typed, found through the XBRL_DATA lookup,
        // or filled from cercaSimile, and cercaPerTag compares it without regard to case.
        txtTagXbrl.setAllCaps(false);
        txtTagXbrl.setDbFieldName("TRBC_XBRL_TAG");
        txtTagXbrl.setIdSearch("XBRL_DATA");

        jLabel9.setText("Forza segno");

        // An empty string stands for no sign forcing; the other codes are POS, NEG and INV.
        daoCombobox2.setDbFieldName("TRBC_XBRL_SEGNO");
        daoCombobox2.setListData(new String[]{"No", "Forza positivo", "Forza negativo", "Inverti"});
        daoCombobox2.setListValue(new String[]{"", "POS", "NEG", "INV"});

        // Opens the similar-name list for the header's taxonomy version.
        cmdFind.setText("?");
        cmdFind.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdFindActionPerformed(evt);
            }
        });

        jLabel18.setText("Riporta su esercizi");

        // Which financial years receive the value: 3 both, 1 current only, 2 previous only, 0
        // none, as paired by the two lists.
        daoCombobox3.setDbFieldName("TRBC_VAL_ESERC");
        daoCombobox3.setListData(new String[]{"Entrambi gli esercizi", "Solo esercizio corrente", "Solo esercizio precedente", "Nessuno"});
        daoCombobox3.setListValue(new String[]{"3", "1", "2", "0"});

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel9)
                    .add(jLabel8)
                    .add(jLabel18))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel6Layout.createSequentialGroup()
                        .add(txtTagXbrl, GroupLayout.PREFERRED_SIZE, 603, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cmdFind, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel6Layout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(daoCombobox2, GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE)
                        .add(daoCombobox3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap(103, Short.MAX_VALUE))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel6Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel8)
                    .add(txtTagXbrl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(cmdFind, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel6Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel18)
                    .add(daoCombobox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel6Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(daoCombobox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(213, 213, 213))
        );

        daoTabbedPane1.addTab("XBRL", jPanel6);

        // Each swatch is a blank opaque label whose background shows the unselected row colours
        // painted by callBack; jLabel19 and jLabel25 use the same RGB values as the descriptive
        // and text branches.
        jLabel19.setBackground(new Color(253, 255, 150));
        jLabel19.setText("   ");
        jLabel19.setOpaque(true);

        jLabel20.setText("Riga descrittiva");

        jLabel21.setBackground(new Color(255, 190, 170));
        jLabel21.setText("   ");
        jLabel21.setOpaque(true);

        jLabel22.setText("Formula bilancio / formula nota integrativa ma formula non impostata (dove presente tag XBRL)");

        jLabel23.setBackground(new Color(208, 255, 108));
        jLabel23.setText("   ");
        jLabel23.setOpaque(true);

        jLabel24.setText("Formula bilancio / formula nota integrativa con formula impostata (dove presente tag XBRL)");

        jLabel25.setBackground(new Color(181, 255, 250));
        jLabel25.setText("   ");
        jLabel25.setOpaque(true);

        jLabel26.setText("Testo libero");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel19, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(jLabel20))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel21, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(jLabel22))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel23, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(jLabel24))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel25, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(jLabel26)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel19)
                    .add(jLabel20))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel21)
                    .add(jLabel22))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel23)
                    .add(jLabel24))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel25)
                    .add(jLabel26))
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Legenda", jPanel1);

        // Saves the row being edited without using the child's own toolbar; see
        // cmdConfRigaAutoActionPerformed.
        cmdConfRigaAuto.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdConfRigaAuto.setText("Conferma");
        cmdConfRigaAuto.setMargin(new Insets(2, 0, 2, 0));
        cmdConfRigaAuto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdConfRigaAutoActionPerformed(evt);
            }
        });

        // Row detail area: the tabbed pane fills all the space and the confirm button sits at the
        // bottom right with a width of 152.
        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(daoChild1Layout.createSequentialGroup()
                .add(0, 0, Short.MAX_VALUE)
                .add(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE))
        );
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoChild1Layout.createSequentialGroup()
                .add(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jLabel7.setText("Nome");

        // Chooses between the two reclassification codes, stored as 1 or 2 in TRB_NCODRICLASS.
        daoCombobox1.setDbFieldName("TRB_NCODRICLASS");
        daoCombobox1.setListData(new String[]{"Codice 1", "Codice 2"});
        daoCombobox1.setListValue(new String[]{"1", "2"});

        jLabel10.setText("versione tasson. XBRL");

        // Lists every distinct XB_VERS present in XBRL_DATA as both label and value; importXsd
        // stores the XSD file name there, and cercaSimile refuses to run while no version is
        // chosen.
        cmbVersXbrl.setDbFieldName("TRB_VERS_XBRL");
        cmbVersXbrl.setListDataValueQuery("SELECT DISTINCT XB_VERS DT, XB_VERS VL FROM XBRL_DATA");

        jLabel14.setText("Filtro voci");

        // Stored in TRB_SOTTOTIPO_CODICI and sent as the SOTTOTIPO parameter to every code lookup
        // started from this form.
        txtSottotipo.setDbFieldName("TRB_SOTTOTIPO_CODICI");

        // Header area: code, name and item filter on the first line, code number and XBRL version
        // on the second, and the child editor below taking the rest of the height.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoChild1, GroupLayout.DEFAULT_SIZE, 899, Short.MAX_VALUE)
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel2, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(daoAnagrafica1Layout.createSequentialGroup()
                                .add(txtCodiceRiclass, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel7, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(daoEdit2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel14, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtSottotipo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                            .add(daoAnagrafica1Layout.createSequentialGroup()
                                .add(daoCombobox1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel10, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(cmbVersXbrl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(txtCodiceRiclass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel7, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel14, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(txtSottotipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(daoCombobox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel10, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(cmbVersXbrl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoChild1, GroupLayout.DEFAULT_SIZE, 509, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The whole form lives in daoAnagrafica1, placed at the centre of the frame, while the
        // menu bar sits on the frame itself.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        jMenu1.setText("File");

        mnuImportXsd.setText("Importa XSD");
        mnuImportXsd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuImportXsdActionPerformed(evt);
            }
        });
        jMenu1.add(mnuImportXsd);

        mnuEsportaRiclass.setText("Esporta riclassificazione...");
        mnuEsportaRiclass.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuEsportaRiclassActionPerformed(evt);
            }
        });
        jMenu1.add(mnuEsportaRiclass);

        mnuImportaRiclass.setText("Importa riclassificazione...");
        mnuImportaRiclass.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuImportaRiclassActionPerformed(evt);
            }
        });
        jMenu1.add(mnuImportaRiclass);

        jMenuBar1.add(jMenu1);

        mnuCerca.setText("Cerca");

        mnuCercaTag.setText("Cerca per tag...");
        mnuCercaTag.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuCercaTagActionPerformed(evt);
            }
        });
        mnuCerca.add(mnuCercaTag);

        jMenuBar1.add(mnuCerca);

        setJMenuBar(jMenuBar1);

        // Initial size 933 by 675 at the desktop's top-left corner.
        setBounds(0, 0, 933, 675);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Stores the current row through the child component, which fires the before-save event and so
     * runs the font and HTML copies first.
     */
    private void cmdConfRigaAutoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdConfRigaAutoActionPerformed
        daoChild1.saveCurrentRow();
    }//GEN-LAST:event_cmdConfRigaAutoActionPerformed

    /**
     * Proposes the next row number as the highest TRBC_ORDINE in the grid plus ten: rows numbered
     * 10, 20 and 35 give 45, and an empty grid gives 10. The column position comes from the
     * child's field index map.
     */
    private void daoChild1DaoNewRowEdit(DaoChildEventNewRowEdit evt) {//GEN-FIRST:event_daoChild1DaoNewRowEdit

        Hashtable htIdx = daoChild1.getFieldIndex();
        int idxNRow = DaoNumeric.toInteger(htIdx.get("TRBC_ORDINE"));
        int max = 0;
        for (Object[] rowData : daoChild1.getBodyData()) {
            max = Math.max(max, DaoNumeric.toInteger(rowData[idxNRow]));
        }
        max += 10;
        txtNRiga.setValue(new Integer(max));
        // Defaults for a new row; the type is set to N before caricaTabella, so the HTML editor is
        // cleared to an empty paragraph and the plain formula tab is shown.
        txtDimCar.setValue(new Integer(12));
        chkGrassetto.setValue("N");
        chkItalico.setValue("N");
        cmbAllinea.setValue("S");
        cmbColonna.setValue("1");
        cmbNColonnaImp.setValue("1");
        cmbTipoRiga.setValue("N");
        caricaTabella();
        daoTabbedPane2.setSelectedIndex(0);
    }//GEN-LAST:event_daoChild1DaoNewRowEdit

    private void daoChild1DaoAfterRowLoad(DaoChildEventAfterRowLoad evt) {//GEN-FIRST:event_daoChild1DaoAfterRowLoad

        // Hands this frame to each column's renderer so callBack can colour rows; the null check
        // keeps a renderer that already has a callback. Every renderer is cast to
        // DaoChildCellRenderer.
        for (int k = 0; k < daoChild1.getDaoTable().getColumnCount(); k++) {
            DaoChildCellRenderer c = ((DaoChildCellRenderer) daoChild1.getDaoTable().getColumnModel().getColumn(k).getCellRenderer());
            if (c.getCallBackClass() == null) {
                c.setCallBackClass(this);
            }
        }

        // Restores the font choice from the hidden field, the inverse of the copy done before a
        // save.
        cmbFont.setSelectedItem(txtTipoCar.getString());
        impostaControlliRiga();
        // The tooltip is rebuilt only when the form mode is 2, the same mode in which
        // impostaControlliRiga changes the formula controls.
        if (daoAnagrafica1.getModo() == 2) {
            txtFormula.setToolTipText(getDescrizioneFormula());
        }
        // Se il tipo è HTML carica il codice
        caricaTabella();
        // caricaTabella must run before the tab switch so that an H row shows its table from
        // TRBC_FORMULA when tab 1 appears.
        if (DaoString.getNotNullString(cmbTipoRiga.getValue()).equals("H")) {
            daoTabbedPane2.setSelectedIndex(1);
        } else {
            daoTabbedPane2.setSelectedIndex(0);
        }

    }//GEN-LAST:event_daoChild1DaoAfterRowLoad

    private void cmdInfoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdInfoActionPerformed
        mostraInformazioniFormule();
    }//GEN-LAST:event_cmdInfoActionPerformed

    private void cmdFormulaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdFormulaActionPerformed
        formDescrizioneFormula();
    }//GEN-LAST:event_cmdFormulaActionPerformed

    private void daoChild1DaoBeforeRowSave(DaoChildEventBeforeRowSave evt) {//GEN-FIRST:event_daoChild1DaoBeforeRowSave
        // Order matters: the font name and, for H rows, the HTML text must be in their bound
        // fields before the child reads the controls to save the row.
        txtTipoCar.setValue(cmbFont.getSelectedFontName());
        salvaTabella();
    }//GEN-LAST:event_daoChild1DaoBeforeRowSave

    private void mnuImportXsdActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuImportXsdActionPerformed
        try {
            // Any parse, I/O or database error from the XSD import ends up as an error message;
            // rows written before the failure are not undone here.
            importXsd();
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }//GEN-LAST:event_mnuImportXsdActionPerformed

    private void cmdFindActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdFindActionPerformed
        cercaSimile();
    }//GEN-LAST:event_cmdFindActionPerformed

    private void txtFormulaFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtFormulaFocusLost
        // Keeps the tooltip in step with the typed formula; see getDescrizioneFormula for how
        // tokens become descriptions.
        txtFormula.setToolTipText(getDescrizioneFormula());
    }//GEN-LAST:event_txtFormulaFocusLost

    private void daoAnagrafica1DaoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeFieldFind
        // Only lookups started from txtRiclass get the extra SOTTOTIPO parameter, the same filter
        // cercaCodRiclass adds to its own search dialog.
        if (evt.getSource().equals(txtRiclass)) {
            DaoSearch src = daoAnagrafica1.getCurrentDaoSearch();
            if (src != null) {
                Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
                vtsrc.add(new DaoFilterParam("SOTTOTIPO", txtSottotipo.getString(), Types.VARCHAR));
            }
        }
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeFieldFind

    private void mnuEsportaRiclassActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuEsportaRiclassActionPerformed
        esporta();
    }//GEN-LAST:event_mnuEsportaRiclassActionPerformed

    private void mnuImportaRiclassActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuImportaRiclassActionPerformed
        importa();
    }//GEN-LAST:event_mnuImportaRiclassActionPerformed

    /**
     * Each of the three insert buttons passes the key that cercaCodRiclass maps to a search name
     * and to a token prefix: riclass gives RBIL, pdc gives CONTO, riclass_pdc gives RPDC.
     */
    private void cmdAddRiclassActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdAddRiclassActionPerformed
        cercaCodRiclass("riclass");
    }//GEN-LAST:event_cmdAddRiclassActionPerformed

    private void cmdAddContoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdAddContoActionPerformed
        cercaCodRiclass("pdc");
    }//GEN-LAST:event_cmdAddContoActionPerformed

    private void cmdAddRiclassPdcActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdAddRiclassPdcActionPerformed
        cercaCodRiclass("riclass_pdc");
    }//GEN-LAST:event_cmdAddRiclassPdcActionPerformed

    private void daoTabbedPane2MouseClicked(MouseEvent evt) {//GEN-FIRST:event_daoTabbedPane2MouseClicked

    }//GEN-LAST:event_daoTabbedPane2MouseClicked

    private void mnuCercaTagActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuCercaTagActionPerformed
        cercaPerTag();
    }//GEN-LAST:event_mnuCercaTagActionPerformed

    @Override
    public void callBack(Object source, String eventName) {
        
        // The source must be the HashMap the renderer builds; the selected entry is unboxed as a
        // Boolean and the component cast to Component.
        HashMap<String, Object> map = (HashMap<String, Object>) source;
        if (eventName.equals("afterRenderCell")) {
            int nRow = DaoNumeric.toInteger(map.get("row"));
            boolean selected = (Boolean) map.get("selected");
            Component c = (Component) map.get("component");
            // A missing row leaves all three strings empty, so no branch matches and the cell
            // keeps the renderer's own background.
            Hashtable<String, Object> row = daoChild1.getRow(nRow);
            String descr = "";
            String formula = "";
            String tagXbrl = "";
            if (row != null) {
                descr = DaoString.getNotNullString(row.get("TRBC_DESCRITTIVA")).trim();
                formula = DaoString.getNotNullString(row.get("TRBC_FORMULA")).trim();
                tagXbrl = DaoString.getNotNullString(row.get("TRBC_XBRL_TAG")).trim();
            }
            if (descr.equals("S")) { // Riga descrittiva
                if (!selected) {
                    c.setBackground(new Color(253, 255, 150));
                } else {
                    c.setBackground(new Color(94, 206, 255));
                }
            } else if ((descr.equals("I") || descr.equals("N")) && !tagXbrl.equals("")) { // Formula bilancio / formula nota integrativa con tag XBRL
                // An empty formula on a tagged formula row gets the reddish colour, marking a tag
                // that will receive no computed value.
                if (formula.equals("")) {
                    if (!selected) {
                        c.setBackground(new Color(255, 190, 170));
                    } else {
                        c.setBackground(new Color(255, 137, 102));
                    }
                } else {
                    if (!selected) {
                        c.setBackground(new Color(208, 255, 109));
                    } else {                        
                        c.setBackground(new Color(176, 255, 7));
                    }
                }
            } else if ((descr.equals("T") || descr.equals("X")) && !tagXbrl.equals("")) { // Testo / testo su nota integrativa con tag XBRL
                if (formula.equals("")) {
                    if (!selected) {
                        c.setBackground(new Color(255, 190, 170));
                    } else {
                        c.setBackground(new Color(255, 137, 102));
                    }
                } else {
                    if (!selected) {
                        c.setBackground(new Color(181, 255, 250));
                    } else {
                        c.setBackground(new Color(132, 255, 244));
                    }
                }
            }
        }
    }


    /**
     * Finestra di ricerca riclassificazione
     *
     * @param tipo Tipo di ricerca
     */
    private void cercaCodRiclass(String tipo) {

        // The three buttons pass exactly one of these keys; the key picks both the SYS_SEARCH
        // definition and, after the search, the token prefix.
        String nomeRicerca = "";
        if (tipo.equals("pdc")) {
            // Piano dei conti sotto conti
            nomeRicerca = "PDC_SOTCONT";
        } else if (tipo.equals("riclass_pdc")) {
            // Riclassificazione bilancio x piano dei conti
            nomeRicerca = "RICLASS_BILANCIO_PDC";
        } else if (tipo.equals("riclass")) {
            // Riclassificazione bilancio
            nomeRicerca = "RICLASS_BILANCIO_RICL";
        }
        // The search definition is read by name from the SYS_SEARCH table through the header's
        // connection.
        DaoSearchProvider srcProvider = new DaoSearchProvider(daoAnagrafica1.getConnection(), "SYS_SEARCH", nomeRicerca);
        DaoSearch cerca = new DaoSearch(DaoSingletonObjectProvider.getJMainFrame(), true, daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
        // The header's search filters are reused and the SOTTOTIPO value appended, so the dialog
        // applies the same item filter as the txtRiclass lookup.
        Vector<DaoFilterParam> vtsrc = daoAnagrafica1.getSearchFilterVector();
        vtsrc.add(new DaoFilterParam("SOTTOTIPO", txtSottotipo.getString(), Types.VARCHAR));
        cerca.setSearchFilter(vtsrc);
        cerca.setSearchProvider(srcProvider);
        cerca.setSysSetupProvider(daoAnagrafica1.getSysSetupProvider());
        // A null result leaves both editors untouched; otherwise the first element of the returned
        // row is the code placed inside the token.
        Vector ret = cerca.start();
        if (ret != null) {
            String valore = "";
            // With code A1 the tokens are CONTO(A1), RPDC(A1) or RBIL(A1), the three forms
            // getDescrizioneFormula later expands.
            if (tipo.equals("pdc")) {
                valore = "CONTO(" + ret.get(0) + ")";
            } else if (tipo.equals("riclass_pdc")) {
                valore = "RPDC(" + ret.get(0) + ")";
            } else if (tipo.equals("riclass")) {
                valore = "RBIL(" + ret.get(0) + ")";
            }

            // For H rows the token goes into the HTML document at its caret; it reaches
            // TRBC_FORMULA only when salvaTabella runs before the row save.
            if (DaoString.getNotNullString(cmbTipoRiga.getValue()).equals("H")) {
                try {
                    daoEditHtml1.getDocument().insertString(daoEditHtml1.getCaretPosition(), valore, null);
                } catch (BadLocationException ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }
            } else {
                // The token is padded with spaces, then whitespace runs are collapsed and the ends
                // trimmed: inserting RPDC(B2) after "RBIL(A1)+" gives "RBIL(A1)+ RPDC(B2)".
                // Newlines in the formula also become single spaces.
                txtFormula.insert(DaoString.getNotNullString(" " + valore + " "), txtFormula.getCaretPosition());
                txtFormula.setText(txtFormula.getText().replaceAll("\\s+", " ").trim());
                // Forces the bound field to report a change, so the inserted text is saved even
                // though it was set in code rather than typed.
                txtFormula.setForceValueChanged(true);
            }
        }
    }

    /**
     * Imposta i controlli della riga in base al tipo di riga
     */
    private void impostaControlliRiga() {

        // Attivo il campo formula solo se il tipo non è riga descrittiva
        if (daoAnagrafica1.getModo() == 2) {
            // For S rows the formula is cleared, flagged as changed so the blank is stored, and
            // locked along with the three insert buttons; any other type unlocks them all.
            if (cmbTipoRiga.getValue().equals("S")) {
                txtFormula.setText("");
                txtFormula.setChanged(true);
                txtFormula.setEditable(false);
                txtFormula.setEnabled(false);
                cmdAddRiclassPdc.setEnabled(false);
                cmdAddRiclass.setEnabled(false);
                cmdAddConto.setEnabled(false);
            } else {
                txtFormula.setEditable(true);
                txtFormula.setEnabled(true);
                cmdAddRiclassPdc.setEnabled(true);
                cmdAddRiclass.setEnabled(true);
                cmdAddConto.setEnabled(true);
            }
        }
    }

    /**
     * Mostra informazioni sulle formule
     */
    private void mostraInformazioniFormule() {

        DaoSingletonObjectProvider.getJMainFrame();
        // Opens the help topic with the fixed number shown, titled with the form's container
        // title.
        DaoJMainFrame.openHelp(new Integer(2589), daoAnagrafica1.getContainerTitle());
    }

    /**
     * Restituisce la descrizione recuperata dalla formula impostata
     *
     * @return La descrizione recuperata dalla formula impostata
     */
    private String getDescrizioneFormula() {

        // The result is always wrapped in html tags so Swing renders the br breaks in tooltips and
        // in the log window.
        String formula = "<html>" + DaoString.getNotNullString(txtFormula.getText()).trim();
        if (!formula.equals("")) {
            Pattern pdc = Pattern.compile("CONTO\\((.*?)\\)");
            Pattern rpdc = Pattern.compile("RPDC\\((.*?)\\)");
            Pattern rbil = Pattern.compile("RBIL\\((.*?)\\)");
            boolean contPdc, contRPdc, contRBil;
            // Each pass replaces the first CONTO, RPDC and RBIL token with its description in
            // brackets and a line break, and passes repeat until none is found.
            // "RBIL(A1)+CONTO(X)" becomes " [dA1]<br>+ [dX]<br> " after one pass, where dA1 and dX
            // are the looked-up descriptions.
            do {
                contPdc = false;
                contRPdc = false;
                contRBil = false;

                Matcher mPdc = pdc.matcher(formula);
                if (mPdc.find()) {
                    contPdc = true;
                    // Account descriptions come from PC_DESCR of the BaEnPdc entity for the code;
                    // RPDC and RBIL tokens both read RB_DESCR from BaEnVociRiclass. A missing
                    // record yields the default empty string, giving empty brackets.
                    BaEnPdc enPdc = new BaEnPdc(mPdc.group(1));
                    String desc = ((String) enPdc.GetField("PC_DESCR", "")).trim();
                    formula = formula.substring(0, mPdc.start()) + " [" + desc + "]<br> " + formula.substring(mPdc.end());
                }
                Matcher mRPdc = rpdc.matcher(formula);
                if (mRPdc.find()) {
                    contRPdc = true;
                    BaEnVociRiclass enVoci = new BaEnVociRiclass(mRPdc.group(1));
                    String desc = ((String) enVoci.GetField("RB_DESCR", "")).trim();
                    formula = formula.substring(0, mRPdc.start()) + " [" + desc + "]<br>" + formula.substring(mRPdc.end());
                }
                Matcher mRBil = rbil.matcher(formula);
                if (mRBil.find()) {
                    contRBil = true;
                    BaEnVociRiclass enVoci = new BaEnVociRiclass(mRBil.group(1));
                    String desc = ((String) enVoci.GetField("RB_DESCR", "")).trim();
                    formula = formula.substring(0, mRBil.start()) + " [" + desc + "]<br>" + formula.substring(mRBil.end());
                }

            } while (contPdc || contRPdc || contRBil);
        }
        return formula + "</html>";
    }

    /**
     * Mostra finestra con la descrizione della formula
     */
    private void formDescrizioneFormula() {

        // The window opens only when the formula area holds non-blank text; otherwise a message
        // says there is no formula.
        String formula = getDescrizioneFormula();
        if (!DaoString.getNotNullString(txtFormula.getText()).trim().equals("")) {
            DaoLogForm dl = new DaoLogForm(true);
            dl.setHtmlMode(true);
            dl.setText(formula);
            dl.setTitle("Formula");
            dl.setVisible(true);
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun formula", 3, false, true);
        }
    }

    /**
     * Importa file XSD
     *
     * @throws ParserConfigurationException eccezione
     * @throws SAXException eccezione
     * @throws IOException eccezione
     * @throws XPathExpressionException eccezione
     */
    private void importXsd() throws ParserConfigurationException, SAXException, IOException, XPathExpressionException {
        JFileChooser jFileChooser1 = new JFileChooser();
        jFileChooser1.setDialogTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Carica file definizione"));

        DaoFileFilterXsd filXsd = new DaoFileFilterXsd();
        jFileChooser1.setFileFilter(filXsd);
        if (jFileChooser1.showOpenDialog(daoAnagrafica1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
            File fil = jFileChooser1.getSelectedFile();
            if (fil.exists()) {
                // The taxonomy version is the file name itself, extension included: loading
                // tax.xsd writes every row with XB_VERS equal to tax.xsd, and that is the value
                // later listed in cmbVersXbrl.
                String vers = FilenameUtils.getName(fil.getName());

                // Nessuna risoluzione di entità esterne
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // External general and parameter entities and external DTD loading are switched
                // off, and entity references are left unexpanded, before the builder is made.
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                dbf.setExpandEntityReferences(false);
                DocumentBuilder builder = dbf.newDocumentBuilder();
                Document document = builder.parse(fil);
                document.getDocumentElement().normalize();
                XPath xPath = XPathFactory.newInstance().newXPath();
                // Selects every element node that is a child of a schema node anywhere in the
                // document; each one becomes an XBRL_DATA row.
                NodeList lists = (NodeList) xPath.compile("//schema/element").evaluate(document, XPathConstants.NODESET);
                // Elimino i dati della versione
                if (lists.getLength() > 0) {
                    // All rows of this version are deleted before reloading, but only when at
                    // least one element was found, so a file with no matching elements leaves the
                    // existing data in place.
                    DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "DELETE FROM XBRL_DATA WHERE XB_VERS = ? ");
                    dq.addParameter(1, vers);
                    dq.executeCommand();

                }
                for (int z = 0; z < lists.getLength(); z++) {
                    if (z == 803) {
                        int i = 0;
                    }
                    // The id and name attributes are read without a null check, so an element
                    // lacking either stops the import with an exception; periodType and type are
                    // optional and default to an empty string.
                    String id = DaoString.getNotNullString(lists.item(z).getAttributes().getNamedItem("id").getTextContent());
                    String name = DaoString.getNotNullString(lists.item(z).getAttributes().getNamedItem("name").getTextContent());
                    String period = lists.item(z).getAttributes().getNamedItem("xbrli:periodType") != null
                            ? DaoString.getNotNullString(lists.item(z).getAttributes().getNamedItem("xbrli:periodType").getTextContent())
                            : "";
                    String type = lists.item(z).getAttributes().getNamedItem("type") != null
                            ? DaoString.getNotNullString(lists.item(z).getAttributes().getNamedItem("type").getTextContent())
                            : "";

                    // The version's rows were just deleted, so an existing entity here means an id
                    // repeated within the same file; that case only updates the name, while new
                    // ids get all five fields.
                    BaEnXbrlData enXbrl = new BaEnXbrlData(daoAnagrafica1.getConnection(), vers, id);
                    if (enXbrl.Exists()) {
                        enXbrl.SetField("XB_NAME", name);
                    } else {
                        enXbrl.SetField("XB_VERS", vers);
                        enXbrl.SetField("XB_ID", id);
                        enXbrl.SetField("XB_NAME", name);
                        enXbrl.SetField("XB_PERIOD", period);
                        enXbrl.SetField("XB_TYPE", type);
                    }
                    enXbrl.Save();
                }
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
            } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("File non trovato.", 1, false, true);
            }
        }
    }

    /**
     * Ricerca voci simili tassonomia
     */
    private void cercaSimile() {

        // The header's taxonomy version limits the candidates; without one the search stops with a
        // message.
        String versXbrl = DaoString.getNotNullString(cmbVersXbrl.getValue());
        if (versXbrl.equals("")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un versione di tassonomia", 1, false, true);
            return;
        }
        // The row's description is reduced to letters and digits before comparing: "Crediti verso
        // soci" becomes "Creditiversosoci".
        String left = DaoString.getNotNullString(lblDescRiclass.getText()).replaceAll("\\s", "");
        left = left.replaceAll("[^a-zA-Z0-9]", "");

        DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT XB_NAME FROM XBRL_DATA WHERE XB_VERS = ? ");
        dq.addParameter(1, versXbrl);

        DaoList dl = dq.getDaoList();
        DaoList result = new DaoList();
        result.setColumnName(new String[]{"stringa", "distanza"});
        int nList = dl.size();
        for (int z = 0; z < nList; z++) {
            String right = DaoString.getNotNullString(dl.getValue(z, 0));
            // Distance is the Levenshtein edit count between the lowercase reduced description and
            // each lowercase taxonomy name of the version; every name is kept, so the list can be
            // long.
            int dist = DaoString.levenshteinDistance(left.toLowerCase(), right.toLowerCase());
            HashMap<String, Object> row = new HashMap<>();
            row.put("stringa", right);
            row.put("distanza", dist);
            result.rowAdd(row);
        }
        // Rows are ordered by the distance column so the closest names come together; the grid
        // defines only the name column.
        result.sort("distanza", true);

        // Mostro la griglia
        DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true, daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
        s.setTitle("Voci tassonomia simile");
        s.getDaoMask().setCaptionCancel("Annulla");
        s.getDaoMask().setCaptionOk("Conferma");

        // Stabilisco il tipo di colonne
        s.addColumnDefinition(new DaoTableColumnDefinition("Tassonomia XBRL", 800, "TEXT"));
        s.setData(result);

        s.setMultiselect(false);
        s.setVisible(true, true);

        // Imposto il tag selezionato
        if (s.isConfirmed()) {
            // On confirmation the first selected grid row indexes back into the sorted list, so
            // the grid must show rows in list order; the chosen name becomes the tag and is
            // flagged as changed.
            int[] sel = s.getSelectedRows();
            if (sel.length > 0) {
                // Leggo il record selezionato
                txtTagXbrl.setValue(DaoString.getNotNullString(result.getValue(sel[0], 0)));
                txtTagXbrl.setChanged(true);
            } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna tassonomia selezionata", 3, false, true);
            }
        }
    }

        
    /**
     * Esportazione riclassificazione corrente
     */
    private void esporta() {
        // Export works only in mode 1 with a header loaded, because the data is read from the
        // database by the code shown, not from unsaved edits.
        if (daoAnagrafica1.getModo() != 1 || !daoAnagrafica1.isRecordLoaded()) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Posizionarsi in 'Interroga' su una riclassificazione.", 1, false, true);
            return;
        }
        
        try {
            JFileChooser jFileChooser1 = new JFileChooser();
            jFileChooser1.setDialogTitle("Salva riclassificazione");
            // A null directory makes the chooser start in the user's default directory.
            jFileChooser1.setCurrentDirectory(null);
            DaoFileFilterZip filZip = new DaoFileFilterZip();
            jFileChooser1.setFileFilter(filZip);
            if (jFileChooser1.showSaveDialog(daoAnagrafica1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
                File fil = jFileChooser1.getSelectedFile();
                // A missing zip extension is appended: riclass becomes riclass.zip, while a.ZIP is
                // kept since the check ignores case.
                if (!FilenameUtils.getExtension(fil.getName()).equalsIgnoreCase("zip")) {
                    fil = new File(fil.toString() + ".zip");
                }
                // Overwriting needs confirmation; the old file is deleted because ZipFile adds
                // entries to an existing archive, which would otherwise mix old and new entries.
                if (fil.exists()) {
                    int resp = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                            "File già presente. Sovrascrivo?", "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    if (resp != JOptionPane.YES_OPTION) {
                        return;
                    }
                    FileUtils.deleteQuietly(fil);
                }
                
                // Carico e salvo la testa 
                DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), 
                                "SELECT * FROM TIPI_RICLASS2_T WHERE TRB_FILTER = ? AND TRB_CODICE = ? ");
                dq.addParameter(1, daoAnagrafica1.getSetupFilter());
                dq.addParameter(2, txtCodiceRiclass.getString());
                DaoList dlTesta = dq.getDaoList();
                // Each result set is serialized with DaoList.toByteArray; importa reads the
                // entries back with DaoList.fromByteArray, so both sides must share the DaoList
                // format.
                byte[] testa = dlTesta.clone().toByteArray();
                
                // Carico e salvo il corpo 
                dq = new DaoQuery(daoAnagrafica1.getConnection(), 
                                "SELECT * FROM TIPI_RICLASS2_C WHERE TRBC_FILTER = ? AND TRBC_CODICE = ? ");
                dq.addParameter(1, daoAnagrafica1.getSetupFilter());
                dq.addParameter(2, txtCodiceRiclass.getString());
                DaoList dlCorpo = dq.getDaoList();
                byte[] corpo = dlCorpo.clone().toByteArray();
                
                // Carico e salvo voci 
                dq = new DaoQuery(daoAnagrafica1.getConnection(), 
                                "SELECT * FROM RICLASS_BILANCIO WHERE RB_FILTER = ? AND RB_CODICE IN (SELECT TRBC_CODRICLASS FROM TIPI_RICLASS2_C WHERE TRBC_FILTER = ? AND TRBC_CODICE = ?)");
                // Items are the RICLASS_BILANCIO rows named in the rows' TRBC_CODRICLASS column;
                // codes that appear only inside formula tokens are not selected by this query.
                dq.addParameter(1, daoAnagrafica1.getSetupFilter());
                dq.addParameter(2, daoAnagrafica1.getSetupFilter());
                dq.addParameter(3, txtCodiceRiclass.getString());
                DaoList dlVoci = dq.getDaoList();
                byte[] voci = dlVoci.clone().toByteArray();

                // Inizializzo il gestore dei file
                ZipFile zipFile = new ZipFile(fil);

                // Inizializzo i parametri
                ZipParameters parameters = new ZipParameters();
                // Standard deflate compression at the normal level for all three entries.
                parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
                parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

                // Entries come from memory streams, so each name is set explicitly; the same
                // parameters are reused with only the name changed between additions.
                parameters.setSourceExternalStream(true);
                parameters.setFileNameInZip("testa.bin");
                // The entry names testa.bin, corpo.bin and voci.bin are the ones importa tests
                // for, and testa.bin is added first.
                zipFile.addStream(new ByteArrayInputStream(testa), parameters);            
                parameters.setFileNameInZip("corpo.bin");
                zipFile.addStream(new ByteArrayInputStream(corpo), parameters);     
                parameters.setFileNameInZip("voci.bin");
                zipFile.addStream(new ByteArrayInputStream(voci), parameters);                              
                
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Procedura terminata.", 3, false, true);
                
            } else {
                // Comando interrotto dall'utente
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Esportazione annullata.", 3, false, true);
            }
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }       
    }

    /**
     * Importazione riclassificazione da file
     */
    private void importa() {
        
        JFileChooser jFileChooser1 = new JFileChooser();
        jFileChooser1.setDialogTitle("Carica riclassificazione");
        jFileChooser1.setCurrentDirectory(null);
        DaoFileFilterZip filZip = new DaoFileFilterZip();
        jFileChooser1.setFileFilter(filZip);
        if (jFileChooser1.showOpenDialog(daoAnagrafica1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
            try { 
                File file = jFileChooser1.getSelectedFile();

                // Entries are handled in the archive's header order; an export adds testa.bin
                // before corpo.bin, which the overwrite flag below depends on.
                ZipFile zipFile = new ZipFile(file);
                List<FileHeader> fileHeaderList = zipFile.getFileHeaders();
                
                // Deletes and saves go through the transaction's connection, committed together at
                // the end; any exception rolls them all back and is rethrown to the outer handler,
                // which shows it.
                DaoSafeTransaction trans = new DaoSafeTransaction();
                if (trans.beginTransaction()) {
                    try {
                        // The existence check on the header uses the form's own connection, while
                        // every write uses this transaction connection.
                        Connection conn = trans.getConnection();
                        // Flag di importazione effettiva
                        boolean importRiclass = true;
                        // Declining to overwrite an existing header sets the flag to false and
                        // skips that header's save; later corpo.bin rows are then skipped as well,
                        // while voci.bin is imported in any case.
                        for (FileHeader header : fileHeaderList) {
                            if (header != null) {

                                ZipInputStream is = zipFile.getInputStream(header); 
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                int readLen = -1;
                                byte[] buff = new byte[4096];
                                // Each entry is read fully into memory in 4096-byte chunks before
                                // being turned back into a DaoList.
                                while ((readLen = is.read(buff)) != -1) {
                                    baos.write(buff, 0, readLen);
                                }
                                baos.toByteArray();
                                if (is != null) {
                                    is.close();
                                }
                                if (baos != null) {
                                    baos.close();
                                }
                                DaoList dl = DaoList.fromByteArray(baos.toByteArray());
                                
                                if (header.getFileName().equals("testa.bin")) {
                                    // Testa della riclassificazione
                                    String cod = (String) dl.getValue(0, "TRB_CODICE");
                                    // Only the first row of testa.bin is used; its code and
                                    // description drive the overwrite question and the delete.
                                    String descr = (String) dl.getValue(0, "TRB_DESCR");
                                    BaEnTipoRiclass2 enRic = new BaEnTipoRiclass2(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), cod);
                                    if (enRic.Exists()) {
                                        // Riclassificazione esistente. Cancello ?
                                        int resp = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                                                "Riclassificazione '" + descr + " (" + cod + "') già presente. Proseguo con la cancellazione ed import da file?", "Domanda", 
                                                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                                        if (resp != JOptionPane.YES_OPTION) {
                                            importRiclass = false;
                                            continue;
                                        }
                                    }
                                    // Rows are deleted before the header, inside the transaction,
                                    // so the import replaces the whole type instead of merging
                                    // with it.
                                    if (importRiclass) {
                                        DaoQuery dqDel = new DaoQuery(conn, "DELETE FROM TIPI_RICLASS2_C WHERE TRBC_FILTER = ? AND TRBC_CODICE = ? ");
                                        dqDel.addParameter(1, daoAnagrafica1.getSetupFilter());
                                        dqDel.addParameter(2, cod);
                                        dqDel.executeCommand();

                                        dqDel = new DaoQuery(conn, "DELETE FROM TIPI_RICLASS2_T WHERE TRB_FILTER = ? AND TRB_CODICE = ? ");
                                        dqDel.addParameter(1, daoAnagrafica1.getSetupFilter());
                                        dqDel.addParameter(2, cod);
                                        dqDel.executeCommand();
                                    }
                                    // Every column of the archived header is copied, then
                                    // TRB_FILTER is replaced by the current setup filter, so an
                                    // archive made under another filter is stored under the
                                    // current one.
                                    enRic = new BaEnTipoRiclass2(conn, daoAnagrafica1.getSetupFilter(), cod);
                                    for (int k = 0; k < dl.getColumnCount(); k++) {
                                        String colName = dl.getColumnName(k);
                                        enRic.SetField(colName, dl.getValue(0, colName));
                                    }
                                    enRic.SetField("TRB_FILTER", daoAnagrafica1.getSetupFilter());
                                    enRic.Save();
                                } else if (header.getFileName().equals("corpo.bin")) {
                                    if (importRiclass) {
                                        // One entity per archived row, keyed by filter, code and
                                        // TRBC_RIGA; TRBC_RIGA is cast to Integer, and TRBC_FILTER
                                        // is replaced as for the header.
                                        for (int row = 0; row < dl.size(); row++) {
                                            String cod = (String) dl.getValue(row, "TRBC_CODICE");
                                            Integer riga = (Integer) dl.getValue(row, "TRBC_RIGA");
                                            BaEnTipoRiclass2Corpo enRic = new BaEnTipoRiclass2Corpo(conn, daoAnagrafica1.getSetupFilter(), cod, riga);
                                            for (int k = 0; k < dl.getColumnCount(); k++) {
                                                String colName = dl.getColumnName(k);
                                                enRic.SetField(colName, dl.getValue(row, colName));
                                            }
                                            enRic.SetField("TRBC_FILTER", daoAnagrafica1.getSetupFilter());
                                            enRic.Save();
                                        }
                                    }
                                } else if (header.getFileName().equals("voci.bin")) {
                                    // Each archived item is saved through an entity keyed by the
                                    // current filter and its RB_CODICE, with RB_FILTER replaced by
                                    // the current setup filter.
                                    for (int row = 0; row < dl.size(); row++) {
                                        String cod = (String) dl.getValue(row, "RB_CODICE");
                                        BaEnVociRiclass enVoci = new BaEnVociRiclass(conn, daoAnagrafica1.getSetupFilter(), cod);
                                        for (int k = 0; k < dl.getColumnCount(); k++) {
                                            String colName = dl.getColumnName(k);
                                            enVoci.SetField(colName, dl.getValue(row, colName));
                                        }
                                        enVoci.SetField("RB_FILTER", daoAnagrafica1.getSetupFilter());
                                        enVoci.Save();
                                    }
                                }
                            }
                        }
                        // Commit happens only after every entry has been processed; the success
                        // message follows it.
                        trans.commit();
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);

                    } catch (Exception ex) {
                        trans.rollback();
                        throw ex;
                    }
                }
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }
    }
    
    /**
     * Copies each row of the list into the one entity passed in, column by column, and calls Save
     * after each row; an exception is raised when Save returns true.
     */
    public void insertData(Connection conn, DaoList dl, DaoEntity enObj) throws Exception {
        for (int row = 0; row < dl.size(); row++) {
            for (int k = 0; k < dl.getColumnCount(); k++) {
                String colName = dl.getColumnName(k);
                enObj.SetField(colName, dl.getValue(row, colName));
            }
            if (enObj.Save()) {
                throw new Exception("Errore durante l'importazione");
            }
        }        
    }
        
    /**
     * Salva su variabile interna e su controllo visibile il contenuto del
     * controllo HTML
     */
    private void salvaTabella() {

        // Nothing is copied while the grid is not loaded; for H rows the HTML editor's text
        // replaces TRBC_FORMULA and is flagged as changed so the row save stores it.
        if (!daoChild1.isGridLoaded()) {
            return;
        }
        if (cmbTipoRiga.getValue().equals("H")) {
            txtFormula.setText(DaoString.getNotNullString(daoEditHtml1.getText()).trim());
            txtFormula.setChanged(true);
        }
    }

    /**
     * Carica dal controllo interno il codice HTML oppure mostra una tabella
     * vuota
     */
    private void caricaTabella() {

        // Inverse of salvaTabella: H rows load their stored HTML into the editor, and every other
        // type resets it to an empty paragraph so no table from a previous row remains.
        if (!daoChild1.isGridLoaded()) {
            return;
        }
        if (cmbTipoRiga.getValue() != null && cmbTipoRiga.getValue().equals("H")) {
            daoEditHtml1.setText(DaoString.getNotNullString(txtFormula.getText()).trim());
        } else {
            daoEditHtml1.setText("<p></p>");
        }
    }
    
    /**
     * Cerca per tag
     */
    private void cercaPerTag() {
        
        // A cancelled or blank answer stops the search; otherwise the text is compared trimmed and
        // without regard to case.
        String res = JOptionPane.showInternalInputDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Cerca Tag da posizione corrente fino alla fine", "Cerca per tag", JOptionPane.QUESTION_MESSAGE);
        if (DaoString.getNotNullString(res).equals("")) {
            return;
        }
        
        Hashtable htIdx = daoChild1.getFieldIndex();
        int idxTag = DaoNumeric.toInteger(htIdx.get("TRBC_XBRL_TAG"));        
        int idx = -1;
        // Only rows after the current one are tested, and there is no wrap-around: with the
        // current row at index 4 and matches at 2 and 7, row 7 is selected; with a match only at 2
        // the search reports no tag found.
        int curPosition = daoChild1.getCurRow();
        boolean found = false;
        for (Object[] rowData : daoChild1.getBodyData()) {
            idx++;
            if (idx <= curPosition) {
                continue;
            }
            String curTag = DaoString.getNotNullString(rowData[idxTag]).trim().toLowerCase();
            if (curTag.equals(res.trim().toLowerCase())) {                
                daoChild1.rowSelect(idx, true);
                // Selecting the row does not move the view, so the matching row's first cell is
                // scrolled into sight explicitly.
                daoChild1.getDaoTable().scrollRectToVisible(new Rectangle(daoChild1.getDaoTable().getCellRect(idx, 0, true)));                
                found = true;
                break;
            }
        }
        if (!found) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Tag non trovato: " + res, 1, false, true);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoCheckbox chkGrassetto;
    private DaoCheckbox chkItalico;
    private DaoCheckbox chkManuale;
    private DaoCheckbox chkNoZero;
    private DaoCheckbox chkSottolin;
    private DaoCombobox cmbAllinea;
    private DaoCombobox cmbColonna;
    private DaoComboboxFont cmbFont;
    private DaoCombobox cmbNColonnaImp;
    /**
     * Row type selector whose value decides HTML editing, formula locking and row colour.
     */
    private DaoCombobox cmbTipoRiga;
    private DaoCombobox cmbVersXbrl;
    private DaoButton cmdAddConto;
    private DaoButton cmdAddRiclass;
    private DaoButton cmdAddRiclassPdc;
    private DaoButton cmdConfRigaAuto;
    private DaoButton cmdFind;
    private DaoButton cmdFormula;
    private DaoButton cmdInfo;
    /**
     * Header form; supplies the connection, setup filter, search filters and mode used throughout
     * the form.
     */
    private DaoAnagrafica daoAnagrafica1;
    /**
     * Row editor and grid; its field index map and body data are read directly by the new-row and
     * tag-search code.
     */
    private DaoChild daoChild1;
    private DaoCombobox daoCombobox1;
    private DaoCombobox daoCombobox2;
    private DaoCombobox daoCombobox3;
    private DaoComboboxFont daoComboboxFont1;
    private DaoEdit daoEdit2;
    /**
     * HTML table editor for H rows; its text is kept in TRBC_FORMULA through salvaTabella and
     * caricaTabella.
     */
    private DaoEditHtml2 daoEditHtml1;
    private DaoTabbedPane daoTabbedPane1;
    private DaoTabbedPane daoTabbedPane2;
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
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JMenu jMenu1;
    private JMenuBar jMenuBar1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JScrollPane jScrollPane1;
    private DaoLabel lblDescRiclass;
    private JMenu mnuCerca;
    private JMenuItem mnuCercaTag;
    private JMenuItem mnuEsportaRiclass;
    private JMenuItem mnuImportXsd;
    private JMenuItem mnuImportaRiclass;
    private DaoEdit txtCodiceRiclass;
    private DaoEdit txtDescrizione;
    private DaoEdit txtDimCar;
    /**
     * Shared store for token formulas and, on H rows, HTML text.
     */
    private DaoEditArea txtFormula;
    private DaoEdit txtNRiga;
    private DaoEdit txtRiclass;
    /**
     * Item filter sent as the SOTTOTIPO search parameter.
     */
    private DaoEdit txtSottotipo;
    private DaoEdit txtTagXbrl;
    /**
     * Hidden store for the font chosen in cmbFont.
     */
    private DaoEdit txtTipoCar;
    // End of variables declaration//GEN-END:variables
}
