/*
 * Swing internal frame that edits document causals: one header per document type (CAUSALI_DOC_T)
 * with two linked grids, causal rows (CAUSALI_DOC_C) and status rows (CAUSALI_DOC_STATI), both
 * joined on CD_TIPDOC. The constructor binds these tables to daoAnagrafica1 and its DaoChild
 * grids. Six DaoLinkPCChild buttons reach per-type settings tables, keyed by the type in
 * cmbTipoDoc and the row code in daoEdit2. Handlers wired in initComponents reload on a type
 * change, refuse saves whose code another type already uses, and roll back code edits when
 * documents use the old code. They also delete per-type rows with the header, duplicate causals
 * and propose the next status code.
 */
package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.base.data.entity.BaEnCausDoc;
import it.dao.atlantis.base.dialog.doc.BaMkNewCodCausale;
import it.dao.atlantis.util.App;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoLinkPCChild;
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
import it.dao.data.DaoDataLinkPCChild;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.KeyValue;
import it.dao.frame.DaoSearch;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Keeps no state beyond its Swing and Dao components. The selected document type lives in
 * cmbTipoDoc and the selected causal code in daoEdit2, and the handlers read both from there
 * whenever they run. daoAnagrafica1 is the hub: it supplies the database connection, the setup
 * filter that every hand-written query matches against, the current mode, and the save, exit and
 * edit actions that butOrigineActionPerformed drives.
 */
public class BaAnCausaliDoc extends javax.swing.JInternalFrame {
    
    /** Creates new form BaAnCausaliDoc */
    public BaAnCausaliDoc() {
        // initComponents must come first. Everything below configures fields such as
        // daoAnagrafica1, daoChild1, cldStati and the six link buttons, which are null until it
        // creates them, so moving this call further down would throw NullPointerException.
        initComponents();
        
        DaoData dd = new DaoData();
        
        // One header per document type: CD_TIPDOC is the whole primary key and is bound to
        // cmbTipoDoc, so choosing a type in the combobox selects the header record. CD_FILTER is
        // registered as the setup filter column. The hand-written SQL in this class matches the
        // filter columns of the other tables against daoAnagrafica1.getSetupFilter().
        dd.setTable("CAUSALI_DOC_T");
        dd.setPrimaryKeyFld(new String[] {"CD_TIPDOC"});
        dd.setSetupFilterField("CD_FILTER");
        
        // From here on daoAnagrafica1 works on CAUSALI_DOC_T. The handlers wired in initComponents
        // hook in before and after its save, delete, add and change events.
        daoAnagrafica1.setDaoData(dd);
        
        
        DaoDataChild ddc = new DaoDataChild();
        
        // Causal rows use the composite key type plus code, so the table key alone would allow the
        // same code under two types. daoAnagrafica1DaoEventBeforeRecSave and
        // daoButton1ActionPerformed add the cross-type uniqueness check. addLinkField joins header
        // CD_TIPDOC to row CDC_TIPDOC, which ties the grid to the loaded type, and rows are
        // ordered by code.
        ddc.setTable("CAUSALI_DOC_C");
        ddc.setPrimaryKeyFld(new String[] {"CDC_TIPDOC", "CDC_CODICE"});
        ddc.setOrderField(new String[] {"CDC_CODICE"});
        ddc.addLinkField("CD_TIPDOC", "CDC_TIPDOC");
        ddc.setSetupFilterField("CDC_FILTER");
        
        daoChild1.setDataChild(ddc); 
        
        // Each definition binds an editor to a grid column with a caption, a width in pixels and a
        // type. Only these eight fields appear in the list; the other editors on the option tabs
        // are bound to CAUSALI_DOC_C through setDbFieldName and show only in the row detail. The
        // Caus. magazzino column uses daoLabel4, the description label filled by daoEdit6, so the
        // grid shows the decoded description, not the code.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit2, "Codice", 100, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit3, "Descrizione", 300, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(chkDefault, "Def.", 40, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoCombobox1, "Cli/For", 50, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit4, "Serie", 50, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoLabel4, "Caus. magazzino", 200, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit7, "Dep. 1", 80, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit8, "Dep. 2", 80, "TEXT", 0));
       
        // Status rows belong to a type in the same way, keyed by type plus status code and linked
        // on CD_TIPDOC. They are sorted by CDS_ORDINE instead of by code, so rows appear in the
        // order of the Ordinamento field, which newRowStati proposes in steps of 10.
        DaoDataChild ddcStati = new DaoDataChild();
        
        ddcStati.setTable("CAUSALI_DOC_STATI");
        ddcStati.setPrimaryKeyFld(new String[] {"CDS_TIPDOC", "CDS_CODSTATO"});
        ddcStati.setOrderField(new String[] {"CDS_ORDINE"});
        ddcStati.addLinkField("CD_TIPDOC", "CDS_TIPDOC");
        ddcStati.setSetupFilterField("CDS_FILTER");
        
        
        cldStati.setDataChild(ddcStati);
        
        cldStati.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodStato, "Codice", 100, "TEXT", 0));
        cldStati.addGridColumnDef(new DaoChildGridColumnDefinition(txtDescStato, "Descrizione", 350, "TEXT", 0));
        // NUMERIC here matches txtOrdine's data type, while the code and description columns are
        // TEXT.
        cldStati.addGridColumnDef(new DaoChildGridColumnDefinition(txtOrdine, "Ordine", 80, "NUMERIC", 0));

        
        // Each DaoDataLinkPCChild names one per-type settings table and its filter column.
        // addRecordLinkField takes the type column from cmbTipoDoc and addRowLinkField takes the
        // code column from daoEdit2, so each link works on the pair (type, selected causal code).
        // Each table is named CAUSALI_DOC_ followed by the type string that enables its link, e.g.
        // CAUSALI_DOC_DDT_OUT for DDT_OUT; daoButton1ActionPerformed rebuilds table names by that
        // rule.
        DaoDataLinkPCChild dlc = new DaoDataLinkPCChild();
        
        dlc.setTable("CAUSALI_DOC_DDT_OUT");
        dlc.setSetupFilterField("CD_DTO_FILTER");
        
        lnkDDTOUT.setDataLinkPC(dlc);
        lnkDDTOUT.addRecordLinkField("CD_DTO_TIPDOC", cmbTipoDoc);
        lnkDDTOUT.addRowLinkField("CD_DTO_CODICE", daoEdit2);

        
        // Same pattern for FATT_OUT: table CAUSALI_DOC_FATT_OUT with CD_FTO_ columns, reached
        // through lnkFATTOUT. dlc is replaced by a new object for each table before the next
        // setDataLinkPC call, so no two links share one.
        dlc = new DaoDataLinkPCChild();
        
        dlc.setTable("CAUSALI_DOC_FATT_OUT");
        dlc.setSetupFilterField("CD_FTO_FILTER");
        
        lnkFATTOUT.setDataLinkPC(dlc);
        lnkFATTOUT.addRecordLinkField("CD_FTO_TIPDOC", cmbTipoDoc);
        lnkFATTOUT.addRowLinkField("CD_FTO_CODICE", daoEdit2);
        
        
        // Settings for type POS, CD_POS_ columns; lnkPOS is enabled only while the loaded type is
        // POS.
        dlc = new DaoDataLinkPCChild();
        
        dlc.setTable("CAUSALI_DOC_POS");
        dlc.setSetupFilterField("CD_POS_FILTER");
        
        lnkPOS.setDataLinkPC(dlc);
        lnkPOS.addRecordLinkField("CD_POS_TIPDOC", cmbTipoDoc);
        lnkPOS.addRowLinkField("CD_POS_CODICE", daoEdit2);
   
        
        // Settings for type IMP_CLI, CD_IMP_ columns, reached through lnkImpCli.
        dlc = new DaoDataLinkPCChild();
        
        dlc.setTable("CAUSALI_DOC_IMP_CLI");
        dlc.setSetupFilterField("CD_IMP_FILTER");
        
        lnkImpCli.setDataLinkPC(dlc);
        lnkImpCli.addRecordLinkField("CD_IMP_TIPDOC", cmbTipoDoc);
        lnkImpCli.addRowLinkField("CD_IMP_CODICE", daoEdit2);
       
        
        // Settings for type ORD_FOR, CD_ORD_ columns, reached through lnkOrdFor.
        dlc = new DaoDataLinkPCChild();
        
        dlc.setTable("CAUSALI_DOC_ORD_FOR");
        dlc.setSetupFilterField("CD_ORD_FILTER");
        
        lnkOrdFor.setDataLinkPC(dlc);
        lnkOrdFor.addRecordLinkField("CD_ORD_TIPDOC", cmbTipoDoc);
        lnkOrdFor.addRowLinkField("CD_ORD_CODICE", daoEdit2);
        
        
        // Settings for type DDT_IN, CD_DTI_ columns, reached through lnkDDTIn. These six tables
        // are the same ones daoAnagrafica1DaoEventAfterRecDelete clears when a type is deleted.
        dlc = new DaoDataLinkPCChild();
        
        dlc.setTable("CAUSALI_DOC_DDT_IN");
        dlc.setSetupFilterField("CD_DTI_FILTER");
        
        lnkDDTIn.setDataLinkPC(dlc);
        lnkDDTIn.addRecordLinkField("CD_DTI_TIPDOC", cmbTipoDoc);
        lnkDDTIn.addRowLinkField("CD_DTI_CODICE", daoEdit2);
        
        // GESTIONE LOTTI
        
        if (!DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("MAGAV")) {
            // Without the MAGAV module the lot checkbox is only hidden. It stays bound to
            // CDC_GESTISCILOTTI, and daoChild1DaoNewRowEdit still sets it to S for each new causal
            // row.
            chkGestLotti.setVisible(false);
        }
        
    }
    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Creates every component first, then sets bindings, listeners and GroupLayout groups
        // panel by panel. It ends by adding daoAnagrafica1 to the frame and sizing it. Each
        // component must exist before a layout or another component refers to it, which is why all
        // the constructors run up front.
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        cmbTipoDoc = new DaoCombobox();
        daoTabbedPane1 = new DaoTabbedPane();
        daoChild1 = new DaoChild();
        lnkDDTOUT = new DaoLinkPCChild();
        lnkFATTOUT = new DaoLinkPCChild();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        daoEdit2 = new DaoEdit();
        chkDefault = new DaoCheckbox();
        jLabel3 = new JLabel();
        daoCombobox1 = new DaoCombobox();
        daoEdit3 = new DaoEdit();
        daoEdit5 = new DaoEdit();
        daoLabel3 = new DaoLabel();
        daoEdit4 = new DaoEdit();
        daoLabel2 = new DaoLabel();
        jLabel9 = new JLabel();
        daoEdit1 = new DaoEdit();
        lblDescControp = new DaoLabel();
        jLabel13 = new JLabel();
        txtNazione = new DaoEdit();
        lblNazione = new DaoLabel();
        jLabel18 = new JLabel();
        txtListino = new DaoEdit();
        lblDescListino = new DaoLabel();
        jLabel21 = new JLabel();
        txtListinoPers = new DaoEdit();
        lblDescListinoPers = new DaoLabel();
        jPanel2 = new JPanel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        daoEdit8 = new DaoEdit();
        daoEdit7 = new DaoEdit();
        daoLabel6 = new DaoLabel();
        daoLabel5 = new DaoLabel();
        daoEdit6 = new DaoEdit();
        daoLabel4 = new DaoLabel();
        chkDefault1 = new DaoCheckbox();
        chkDefault2 = new DaoCheckbox();
        jPanel3 = new JPanel();
        jLabel11 = new JLabel();
        txtCodReport = new DaoEdit();
        lblDescReport = new DaoLabel();
        daoCombobox2 = new DaoCombobox();
        jLabel12 = new JLabel();
        jLabel14 = new JLabel();
        daoEdit10 = new DaoEdit();
        jPanel8 = new JPanel();
        jPanel9 = new JPanel();
        chkSequenza = new DaoCheckbox();
        chkColli = new DaoCheckbox();
        chkApriTotali = new DaoCheckbox();
        jPanel10 = new JPanel();
        chkGestLotti = new DaoCheckbox();
        chkStampaArtKit = new DaoCheckbox();
        chhGeneraOdp = new DaoCheckbox();
        jPanel11 = new JPanel();
        chkCalcPeso = new DaoCheckbox();
        chkStampaArtKit1 = new DaoCheckbox();
        jLabel19 = new JLabel();
        txtNumCopie = new DaoEdit();
        jLabel20 = new JLabel();
        daoCombobox4 = new DaoCombobox();
        jTabbedPane2 = new JTabbedPane();
        jPanel4 = new JPanel();
        jLabel10 = new JLabel();
        daoEdit9 = new DaoEdit();
        jPanel6 = new JPanel();
        jScrollPane1 = new JScrollPane();
        daoEditArea1 = new DaoEditArea();
        daoCheckbox11 = new DaoCheckbox();
        jScrollPane2 = new JScrollPane();
        daoEditArea2 = new DaoEditArea();
        jScrollPane3 = new JScrollPane();
        daoEditArea3 = new DaoEditArea();
        jPanel5 = new JPanel();
        daoCheckbox5 = new DaoCheckbox();
        daoCheckbox6 = new DaoCheckbox();
        daoCheckbox7 = new DaoCheckbox();
        daoCheckbox8 = new DaoCheckbox();
        daoCheckbox9 = new DaoCheckbox();
        daoCheckbox10 = new DaoCheckbox();
        jPanel7 = new JPanel();
        butOrigine = new DaoButton();
        pnlAvanzate = new JPanel();
        jLabel150 = new JLabel();
        txtPreFile = new DaoEdit();
        lblPreFile = new DaoLabel();
        jLabel151 = new JLabel();
        daoCombobox3 = new DaoCombobox();
        jLabel22 = new JLabel();
        txtEmail = new DaoEdit();
        lnkPOS = new DaoLinkPCChild();
        lnkImpCli = new DaoLinkPCChild();
        lnkOrdFor = new DaoLinkPCChild();
        lnkDDTIn = new DaoLinkPCChild();
        jPanel12 = new JPanel();
        daoButton1 = new DaoButton();
        cmdSalvaRiga1 = new DaoButton();
        cldStati = new DaoChild();
        cmdSalvaRiga2 = new DaoButton();
        jLabel15 = new JLabel();
        txtCodStato = new DaoEdit();
        jLabel16 = new JLabel();
        txtDescStato = new DaoEdit();
        jLabel17 = new JLabel();
        txtOrdine = new DaoEdit();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        daoAnagrafica1.setContainerTitle("Causali documenti");
        // Focus goes to cmbTipoDoc in one mode and to daoEdit2 in the other. The type and the
        // causal code are the two values the handlers in this class key on.
        daoAnagrafica1.setFocusFirstInterroga(cmbTipoDoc);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setHeplId(1263);
        // Six of the listener's callbacks forward to handlers in this class: after add, after
        // change, before field find, before delete, before save and after delete. The other
        // callbacks are empty.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }
            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
                daoAnagrafica1DaoEventAfterRecAdd(evt);
            }
            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
                daoAnagrafica1DaoEventAfterRecChange(evt);
            }
            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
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
                daoAnagrafica1DaoEventBeforeFieldFind(evt);
            }
            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
            }
            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
            }
            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
                daoAnagrafica1DaoEventBeforeRecDelete(evt);
            }
            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
            }
            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
                daoAnagrafica1DaoEventBeforeRecSave(evt);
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

        jLabel1.setText("Tipo documento");

        // The type combobox is bound to the header key CD_TIPDOC and filled by query TIPI_DOC_CMB.
        // Changing the selection reloads the record through cmbTipoDocItemStateChanged.
        cmbTipoDoc.setDbFieldName("CD_TIPDOC");
        cmbTipoDoc.setListDataValueQueryId("TIPI_DOC_CMB");
        cmbTipoDoc.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbTipoDocItemStateChanged(evt);
            }
        });

        daoChild1.setDividerLocation(150);
        // daoEdit2 is the first field of a causal row. Of the child events only the new-row one is
        // handled, to prefill defaults in daoChild1DaoNewRowEdit.
        daoChild1.setFirstComponentRow(daoEdit2);
        daoChild1.addDaoListener(new DaoChildEventListener() {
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
                daoChild1DaoNewRowEdit(evt);
            }
        });

        // The dialog classes are given as strings, so renaming or moving those classes is not
        // caught when this file compiles. The same holds for the four links configured further
        // down.
        lnkDDTOUT.setLaunchClass("it.dao.atlantis.base.dialog.doc.BaMkCausDocSpecDDTOut");
        lnkDDTOUT.setText("Impostazioni DDT Uscita");
        lnkDDTOUT.setFont(new Font("Dialog", Font.PLAIN, 10));

        lnkFATTOUT.setLaunchClass("it.dao.atlantis.base.dialog.doc.BaMkCausDocSpecFattOut");
        lnkFATTOUT.setText("Impostazioni Fatture Uscita");
        lnkFATTOUT.setFont(new Font("Dialog", Font.PLAIN, 10));

        jLabel2.setText("Codice");

        jLabel4.setText("Serie");

        jLabel5.setText("Caus. trasp.");

        // The causal code is mandatory. After an edit, losing focus runs daoEdit2FocusLost, which
        // can warn about settings data and put the old code back.
        daoEdit2.setDbFieldName("CDC_CODICE");
        daoEdit2.setObligatory(true);
        daoEdit2.setObligatoryMessage("Impostare il codice causale documento");
        daoEdit2.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                daoEdit2FocusLost(evt);
            }
        });

        chkDefault.setDbFieldName("CDC_DEFAULT");
        chkDefault.setText("Default");
        // Every DaoCheckbox in this frame stores S when ticked and N when not, so the columns hold
        // strings. Code that sets a checkbox, as daoChild1DaoNewRowEdit does, passes S or N.
        chkDefault.setValueSelected(new String("S"));
        chkDefault.setValueUnselected(new String("N"));
        chkDefault.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkDefault.setMargin(new Insets(0, 0, 0, 0));

        jLabel3.setText("Tipo Anagrafica");

        daoCombobox1.setDbFieldName("CDC_TIPOANAGR");
        // Labels and stored values pair by position: Cliente is C, Fornitore is F, Contatto is N.
        // New causal rows start at C.
        daoCombobox1.setListData(new String[] {"Cliente", "Fornitore", "Contatto"});
        daoCombobox1.setListValue(new String[] {"C", "F", "N"});

        // The description keeps the case the user types. setAllCaps(false) is also set on the
        // document name, the three wording areas and the e-mail field; the other text fields leave
        // the default.
        daoEdit3.setAllCaps(false);
        daoEdit3.setDbFieldName("CDC_DESCR");
        daoEdit3.setObligatory(true);
        daoEdit3.setObligatoryMessage("Impostare la descrizione");

        // Code fields with descriptions follow one pattern: setIdSearch names the search,
        // setLinkComponent the label to fill and setLinkQueryId the decode query. Here the
        // transport causal CDC_CODCAUTRASP fills daoLabel3.
        daoEdit5.setDbFieldName("CDC_CODCAUTRASP");
        daoEdit5.setIdSearch("CAUSALI_TRASP");
        daoEdit5.setLinkComponent(new JComponent[] {daoLabel3});
        daoEdit5.setLinkQueryId("CAUSALI_TRASP_DEC");

        daoEdit4.setDbFieldName("CDC_CODSERIE");
        // The series lookup depends on the document type: before its link query runs,
        // daoEdit4DaoEventBeforeExecutelink adds a TIP_DOC parameter taken from cmbTipoDoc. The
        // series is also mandatory, with its own message.
        daoEdit4.setDisableLinkCheck(true);
        daoEdit4.setIdSearch("SERIE_DOC_SERIE");
        daoEdit4.setLinkComponent(new JComponent[] {daoLabel2});
        daoEdit4.setLinkQueryId("SERIE_DOC_DEC");
        daoEdit4.setObligatory(true);
        daoEdit4.setObligatoryMessage("Impostare la serie documento");
        daoEdit4.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                daoEdit4DaoEventBeforeExecutelink(evt);
            }
        });

        jLabel9.setText("Contropartite");

        daoEdit1.setDataType("TEXT");
        daoEdit1.setDbFieldName("CDC_CODCONTROP");
        daoEdit1.setIdSearch("CONTROP_AV");
        daoEdit1.setLinkComponent(new JComponent[] {lblDescControp});
        daoEdit1.setLinkQueryId("CONTROP_AV_DEC");
        daoEdit1.setToolTipText("La causale contropartita del documento prevale sulla causale contropartita legata al cliente");

        jLabel13.setText("Nazione");

        txtNazione.setDataType("TEXT");
        txtNazione.setDbFieldName("CDC_CODNAZ");
        txtNazione.setIdSearch("NAZIONI");
        txtNazione.setLinkComponent(new DaoLabel[] {lblNazione});
        txtNazione.setLinkQueryId("NAZIONI_DEC");
        // The nation code is limited to 3 characters by this explicit setting, with
        // setMaxLengthFromDb(false) set alongside it.
        txtNazione.setMaxLength(3);
        txtNazione.setMaxLengthFromDb(false);
        txtNazione.setPlaceHolder("specifico per naz.");
        txtNazione.setToolTipText("<html>\nImpostando la nazione in questo campo durante la compilazione<br>\ndel documento viene controllata la nazionalità del cliente/fornitore<br>\nnel caso la nazione del cliente/fornitore sia diversa da quella impostata qui<br>\nviene visualizzato un avviso\n</html>");

        jLabel18.setText("Listino");

        txtListino.setDataType("TEXT");
        txtListino.setDbFieldName("CDC_CODLISTINO");
        txtListino.setIdSearch("LISTINI_ID");
        txtListino.setLinkComponent(new JComponent[] {lblDescListino});
        txtListino.setLinkQueryId("LISTINI_DEC");
        txtListino.setToolTipText("<html>\nImpostare un listino da utilizzare per il documento.<br>\nIl listino avrà priorità sul listino del cliente/fornitore.\n</html>");

        jLabel21.setText("Listino pers.");

        txtListinoPers.setDataType("TEXT");
        // Uses the same search and decode query as txtListino but stores into the separate column
        // CDC_CODLISTINO_PERS. Both fields carry the same tooltip text.
        txtListinoPers.setDbFieldName("CDC_CODLISTINO_PERS");
        txtListinoPers.setIdSearch("LISTINI_ID");
        txtListinoPers.setLinkComponent(new JComponent[] {lblDescListinoPers});
        txtListinoPers.setLinkQueryId("LISTINI_DEC");
        txtListinoPers.setToolTipText("<html>\nImpostare un listino da utilizzare per il documento.<br>\nIl listino avrà priorità sul listino del cliente/fornitore.\n</html>");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Principale tab: one column of labels, then the editors with their description labels
        // stretching to the frame width. The vertical group places the rows as code, default and
        // party type, series, transport causal, accounts, the two price lists and nation.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel2)
                    .add(jLabel4)
                    .add(jLabel5)
                    .add(jLabel13)
                    .add(jLabel9)
                    .add(jLabel18)
                    .add(jLabel21))
                .add(21, 21, 21)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(chkDefault, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(jLabel3)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(daoCombobox1, GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE))
                            .add(daoEdit3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(txtListinoPers, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, txtListino, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, txtNazione, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(daoEdit4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(daoEdit1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(daoEdit5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, lblDescControp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(daoLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(daoLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(lblNazione, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(lblDescListino, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(lblDescListinoPers, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chkDefault, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(daoCombobox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(daoEdit4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4)
                    .add(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(lblDescControp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel18)
                    .add(txtListino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblDescListino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel21)
                    .add(txtListinoPers, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblDescListinoPers, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel13)
                    .add(txtNazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblNazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // getResource returns null for a missing image path, and the ImageIcon constructor then
        // throws NullPointerException. Every icon path used in this method must therefore exist
        // for the frame to open.
        jTabbedPane1.addTab("Principale", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), jPanel1);

        jLabel6.setText("Caus. magaz.");

        jLabel7.setText("Deposito 1");

        jLabel8.setText("Deposito 2");

        // Both depot fields share the search DEPOSITI_ID and the decode query DEPOSITI_ID_DEC.
        // daoEdit7 is depot 1 (CDC_CODDEP1) and daoEdit8 is depot 2 (CDC_CODDEP2), shown in the
        // grid as Dep. 1 and Dep. 2.
        daoEdit8.setDbFieldName("CDC_CODDEP2");
        daoEdit8.setIdSearch("DEPOSITI_ID");
        daoEdit8.setLinkComponent(new JComponent[] {daoLabel6});
        daoEdit8.setLinkQueryId("DEPOSITI_ID_DEC");

        daoEdit7.setDbFieldName("CDC_CODDEP1");
        daoEdit7.setIdSearch("DEPOSITI_ID");
        daoEdit7.setLinkComponent(new JComponent[] {daoLabel5});
        daoEdit7.setLinkQueryId("DEPOSITI_ID_DEC");

        daoEdit6.setDbFieldName("CDC_CODCAUMAG");
        daoEdit6.setIdSearch("CAUSALI_MAG");
        daoEdit6.setLinkComponent(new JComponent[] {daoLabel4});
        daoEdit6.setLinkQueryId("CAUSALI_MAG_DEC");

        // chkDefault1 and chkDefault2 store CDC_DEP1_SOGG and CDC_DEP2_SOGG, the per-depot options
        // their captions describe. They do not store the CDC_DEFAULT flag held by chkDefault.
        chkDefault1.setDbFieldName("CDC_DEP1_SOGG");
        chkDefault1.setText("Utilizza codice deposito soggetto quando codice deposito 1 è vuoto");
        chkDefault1.setValueSelected(new String("S"));
        chkDefault1.setValueUnselected(new String("N"));
        chkDefault1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkDefault1.setMargin(new Insets(0, 0, 0, 0));

        chkDefault2.setDbFieldName("CDC_DEP2_SOGG");
        chkDefault2.setText("Utilizza codice deposito soggetto quando codice deposito 2 è vuoto");
        chkDefault2.setValueSelected(new String("S"));
        chkDefault2.setValueUnselected(new String("N"));
        chkDefault2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkDefault2.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel6)
                    .add(jLabel7)
                    .add(jLabel8))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(12, 12, 12)
                        .add(chkDefault1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel2Layout.createSequentialGroup()
                                .add(daoEdit6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(daoLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(jPanel2Layout.createSequentialGroup()
                                .add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING, false)
                                    .add(GroupLayout.LEADING, daoEdit8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(GroupLayout.LEADING, daoEdit7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(daoLabel6, GroupLayout.DEFAULT_SIZE, 528, Short.MAX_VALUE)
                                    .add(daoLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .add(jPanel2Layout.createSequentialGroup()
                                .add(12, 12, 12)
                                .add(chkDefault2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(daoEdit6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel6)
                    .add(daoLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(daoEdit7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel7)
                    .add(daoLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkDefault1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel8)
                    .add(daoEdit8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkDefault2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Magazzino", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_box.png")), jPanel2);

        jLabel11.setText("Tipo Report");

        txtCodReport.setDbFieldName("CDC_CODREPORT");
        txtCodReport.setIdSearch("SYS_REPORT");
        txtCodReport.setLinkComponent(new JComponent[] {lblDescReport});
        txtCodReport.setLinkQueryId("SYS_REPORT_DEC");

        // Transport date/time mode is stored as N, S, D or T in list order; daoChild1DaoNewRowEdit
        // sets N on new rows.
        daoCombobox2.setDbFieldName("CDC_CALCDATAORA");
        daoCombobox2.setListData(new String[] {"Non impostare", "Imposta data/ora", "Data uguale data documento, ora attuale", "Data uguale data documento, nessuna ora"});
        daoCombobox2.setListValue(new String[] {"N", "S", "D", "T"});

        jLabel12.setText("Data/ora trasporto");

        jLabel14.setText("N. report");

        // The report number is an integer field: both the data type and the key mask are integer
        // forms. txtNumCopie below is set up the same way.
        daoEdit10.setDataType("NUMERIC_INTEGER");
        daoEdit10.setDbFieldName("CDC_IDREPORT");
        daoEdit10.setKeyMaskType("NUMERIC_INT");

        // The option checkboxes sit in a 1 x 3 grid of three single-column panels. jPanel9 and
        // jPanel10 hold three boxes each, while jPanel11 holds two, so its third cell stays empty.
        jPanel8.setLayout(new GridLayout(1, 3));

        jPanel9.setLayout(new GridLayout(3, 1));

        chkSequenza.setDbFieldName("CDC_CHECKSEQUENZA");
        chkSequenza.setText("Controllo sequenzialità documenti");
        chkSequenza.setValueSelected(new String("S"));
        chkSequenza.setValueUnselected(new String("N"));
        chkSequenza.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkSequenza.setMaximumSize(new Dimension(100, 24));
        chkSequenza.setMinimumSize(new Dimension(100, 24));
        chkSequenza.setPreferredSize(new Dimension(100, 24));
        jPanel9.add(chkSequenza);

        chkColli.setDbFieldName("CDC_CALCCOLLI");
        chkColli.setText("Calcola colli in salvataggio documento");
        chkColli.setValueSelected(new String("S"));
        chkColli.setValueUnselected(new String("N"));
        chkColli.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkColli.setMargin(new Insets(0, 0, 0, 0));
        chkColli.setMaximumSize(new Dimension(100, 24));
        chkColli.setMinimumSize(new Dimension(100, 24));
        chkColli.setPreferredSize(new Dimension(100, 24));
        jPanel9.add(chkColli);

        chkApriTotali.setDbFieldName("CDC_APRI_TOTALI");
        chkApriTotali.setText("Apri automaticamente pannello totali");
        chkApriTotali.setValueSelected(new String("S"));
        chkApriTotali.setValueUnselected(new String("N"));
        chkApriTotali.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkApriTotali.setMargin(new Insets(0, 0, 0, 0));
        chkApriTotali.setMaximumSize(new Dimension(100, 24));
        chkApriTotali.setMinimumSize(new Dimension(100, 24));
        chkApriTotali.setPreferredSize(new Dimension(100, 24));
        jPanel9.add(chkApriTotali);

        jPanel8.add(jPanel9);

        jPanel10.setLayout(new GridLayout(3, 1, 0, 0));

        // This is the checkbox the constructor hides when MAGAV is not installed.
        chkGestLotti.setDbFieldName("CDC_GESTISCILOTTI");
        chkGestLotti.setText("Gestisci lotti");
        chkGestLotti.setValueSelected(new String("S"));
        chkGestLotti.setValueUnselected(new String("N"));
        chkGestLotti.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkGestLotti.setMargin(new Insets(0, 0, 0, 0));
        chkGestLotti.setMaximumSize(new Dimension(100, 24));
        chkGestLotti.setMinimumSize(new Dimension(100, 24));
        chkGestLotti.setPreferredSize(new Dimension(100, 24));
        jPanel10.add(chkGestLotti);

        chkStampaArtKit.setDbFieldName("CDC_STAMPA_KIT");
        chkStampaArtKit.setText("Stampa articoli Kit");
        chkStampaArtKit.setValueSelected(new String("S"));
        chkStampaArtKit.setValueUnselected(new String("N"));
        chkStampaArtKit.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkStampaArtKit.setMargin(new Insets(0, 0, 0, 0));
        chkStampaArtKit.setMaximumSize(new Dimension(100, 24));
        chkStampaArtKit.setMinimumSize(new Dimension(100, 24));
        chkStampaArtKit.setPreferredSize(new Dimension(100, 24));
        jPanel10.add(chkStampaArtKit);

        chhGeneraOdp.setDbFieldName("CDC_GEN_ODP");
        chhGeneraOdp.setText("Genera ODP articoli distinta base");
        chhGeneraOdp.setToolTipText("<html>\nGenera automaticamente gli ordini di produzione per gli articoli a collegati a distinta base<br>\nnel documento. In caso di variazione documento ricontrolla che i prodotti presenti nel<br>\ndocumento siano presenti nell'ordine di produzione.\n</html>");
        chhGeneraOdp.setValueSelected(new String("S"));
        chhGeneraOdp.setValueUnselected(new String("N"));
        chhGeneraOdp.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chhGeneraOdp.setMargin(new Insets(0, 0, 0, 0));
        chhGeneraOdp.setMaximumSize(new Dimension(100, 24));
        chhGeneraOdp.setMinimumSize(new Dimension(100, 24));
        chhGeneraOdp.setPreferredSize(new Dimension(100, 24));
        jPanel10.add(chhGeneraOdp);

        jPanel8.add(jPanel10);

        jPanel11.setLayout(new GridLayout(3, 1));

        chkCalcPeso.setDbFieldName("CDC_CALCPESO");
        chkCalcPeso.setText("Calcola peso in salvataggio documento");
        chkCalcPeso.setValueSelected(new String("S"));
        chkCalcPeso.setValueUnselected(new String("N"));
        chkCalcPeso.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCalcPeso.setMargin(new Insets(0, 0, 0, 0));
        chkCalcPeso.setMaximumSize(new Dimension(100, 24));
        chkCalcPeso.setMinimumSize(new Dimension(100, 24));
        chkCalcPeso.setPreferredSize(new Dimension(100, 24));
        jPanel11.add(chkCalcPeso);

        // chkStampaArtKit1 stores CDC_CHIEDI_DESTDIV, the different-destination option its caption
        // and tooltip describe, not a kit option.
        chkStampaArtKit1.setDbFieldName("CDC_CHIEDI_DESTDIV");
        chkStampaArtKit1.setText("Richiedi destinazione diversa");
        chkStampaArtKit1.setToolTipText("<html>\nApre richiesta destinazione diversa se soggetto con più destinazioni\n</html>");
        chkStampaArtKit1.setValueSelected(new String("S"));
        chkStampaArtKit1.setValueUnselected(new String("N"));
        chkStampaArtKit1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkStampaArtKit1.setMargin(new Insets(0, 0, 0, 0));
        chkStampaArtKit1.setMaximumSize(new Dimension(100, 24));
        chkStampaArtKit1.setMinimumSize(new Dimension(100, 24));
        chkStampaArtKit1.setPreferredSize(new Dimension(100, 24));
        jPanel11.add(chkStampaArtKit1);

        jPanel8.add(jPanel11);

        jLabel19.setText("N. copie");

        txtNumCopie.setDataType("NUMERIC_INTEGER");
        txtNumCopie.setDbFieldName("CDC_NCOPIE");
        txtNumCopie.setKeyMaskType("NUMERIC_INT");

        jLabel20.setText("C/to lavoro");

        // Labels and values pair by position. The four entries after the first store IF, RF, RC
        // and IC, and their captions say which of depot 1 and depot 2 is loaded or unloaded.
        daoCombobox4.setDbFieldName("CDC_TIPO_CLAVORO");
        daoCombobox4.setListData(new String[] {"No conto lavoro", "Invio a fornitore terzista   (scarico da dep.1 e carico su dep. 2)", "Rientro da fornitore terzista   (carico su dep. 1 e scarico da dep. 2)", "Ricezione da cliente per conto lavoro   (carico su dep. 1)", "Invio a cliente dopo conto lavoro   (scarico da dep. 1)"});
        daoCombobox4.setListValue(new String[] {"", "IF", "RF", "RC", "IC"});

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jPanel8, GroupLayout.DEFAULT_SIZE, 740, Short.MAX_VALUE)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLabel11)
                            .add(jLabel19)
                            .add(jLabel20, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel3Layout.createSequentialGroup()
                                .add(jPanel3Layout.createParallelGroup(GroupLayout.TRAILING, false)
                                    .add(txtNumCopie, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtCodReport, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(lblDescReport, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel14, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(daoEdit10, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
                            .add(jPanel3Layout.createSequentialGroup()
                                .add(daoCombobox2, GroupLayout.PREFERRED_SIZE, 340, GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE))
                            .add(daoCombobox4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel12)
                    .add(daoCombobox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCodReport, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblDescReport, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel11)
                    .add(jLabel14)
                    .add(daoEdit10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel19)
                    .add(txtNumCopie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel20)
                    .add(daoCombobox4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jTabbedPane1.addTab("Opzioni", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_text_list_bullets.png")), jPanel3);

        jLabel10.setText("Nome documento");

        daoEdit9.setAllCaps(false);
        daoEdit9.setDbFieldName("CDC_DICNOMEDOC");

        // Document name tab: a single editor, daoEdit9, at a fixed 372 pixels.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel10)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoEdit9, GroupLayout.PREFERRED_SIZE, 372, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(263, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel10)
                    .add(daoEdit9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jTabbedPane2.addTab("Nome documento", jPanel4);

        // The three wording areas are five-row text areas inside scroll panes, bound to CDC_DIC1,
        // CDC_DIC2 and CDC_DIC3. Only the first has the extra option checkbox below it.
        daoEditArea1.setAllCaps(false);
        daoEditArea1.setColumns(20);
        daoEditArea1.setDbFieldName("CDC_DIC1");
        daoEditArea1.setRows(5);
        jScrollPane1.setViewportView(daoEditArea1);

        daoCheckbox11.setDbFieldName("CDC_DIC1NOTEST");
        daoCheckbox11.setText("Copia dicitura in note stampa documento");
        daoCheckbox11.setValueSelected(new String("S"));
        daoCheckbox11.setValueUnselected(new String("N"));
        daoCheckbox11.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        daoCheckbox11.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane1)
            .add(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoCheckbox11, GroupLayout.PREFERRED_SIZE, 262, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(485, Short.MAX_VALUE))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel6Layout.createSequentialGroup()
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoCheckbox11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jTabbedPane2.addTab("Dicitura 1", jPanel6);

        daoEditArea2.setAllCaps(false);
        daoEditArea2.setColumns(20);
        daoEditArea2.setDbFieldName("CDC_DIC2");
        daoEditArea2.setPlaceHolder("Dicitura da stampare prima del piede documento");
        daoEditArea2.setRows(5);
        jScrollPane2.setViewportView(daoEditArea2);

        jTabbedPane2.addTab("Dicitura 2", jScrollPane2);

        daoEditArea3.setAllCaps(false);
        daoEditArea3.setColumns(20);
        daoEditArea3.setDbFieldName("CDC_DIC3");
        daoEditArea3.setPlaceHolder("Dicitura da stampare in fondo al documento");
        daoEditArea3.setRows(5);
        jScrollPane3.setViewportView(daoEditArea3);

        jTabbedPane2.addTab("Dicitura 3", jScrollPane3);

        // jTabbedPane2 is itself added as the Diciture tab, giving a second row of tabs for the
        // document name and the three wordings.
        jTabbedPane1.addTab("Diciture", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_page_white_text_width.png")), jTabbedPane2);

        // Automatismi tab: six S/N flags with the CDC_AUT_ prefix, laid out as three columns of
        // two.
        daoCheckbox5.setDbFieldName("CDC_AUT_DESC");
        daoCheckbox5.setText("Descrizione");
        daoCheckbox5.setValueSelected(new String("S"));
        daoCheckbox5.setValueUnselected(new String("N"));
        daoCheckbox5.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        daoCheckbox5.setMargin(new Insets(0, 0, 0, 0));

        daoCheckbox6.setDbFieldName("CDC_AUT_PREZZO");
        daoCheckbox6.setText("Prezzo");
        daoCheckbox6.setValueSelected(new String("S"));
        daoCheckbox6.setValueUnselected(new String("N"));
        daoCheckbox6.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        daoCheckbox6.setMargin(new Insets(0, 0, 0, 0));

        daoCheckbox7.setDbFieldName("CDC_AUT_IMP");
        daoCheckbox7.setText("Importo");
        daoCheckbox7.setValueSelected(new String("S"));
        daoCheckbox7.setValueUnselected(new String("N"));
        daoCheckbox7.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        daoCheckbox7.setMargin(new Insets(0, 0, 0, 0));

        daoCheckbox8.setDbFieldName("CDC_AUT_UM");
        daoCheckbox8.setText("Unità misura");
        daoCheckbox8.setValueSelected(new String("S"));
        daoCheckbox8.setValueUnselected(new String("N"));
        daoCheckbox8.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        daoCheckbox8.setMargin(new Insets(0, 0, 0, 0));

        daoCheckbox9.setDbFieldName("CDC_AUT_SCONTI");
        daoCheckbox9.setText("Sconti");
        daoCheckbox9.setValueSelected(new String("S"));
        daoCheckbox9.setValueUnselected(new String("N"));
        daoCheckbox9.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        daoCheckbox9.setMargin(new Insets(0, 0, 0, 0));

        daoCheckbox10.setDbFieldName("CDC_AUT_OMA");
        daoCheckbox10.setText("Omaggio");
        daoCheckbox10.setValueSelected(new String("S"));
        daoCheckbox10.setValueUnselected(new String("N"));
        daoCheckbox10.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        daoCheckbox10.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoCheckbox5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoCheckbox6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(72, 72, 72)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoCheckbox8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoCheckbox7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(72, 72, 72)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(daoCheckbox9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoCheckbox10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(daoCheckbox5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoCheckbox8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoCheckbox9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(daoCheckbox6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoCheckbox7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoCheckbox10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jTabbedPane1.addTab("Automatismi", jPanel5);

        // The Origine tab holds only this button. butOrigineActionPerformed may save the causal
        // before opening the source window.
        butOrigine.setText("Imposta Orgine");
        butOrigine.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butOrigineActionPerformed(evt);
            }
        });

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .add(butOrigine, GroupLayout.DEFAULT_SIZE, 740, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .add(butOrigine, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(73, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("Origine", jPanel7);

        jLabel150.setText("Script dopo salvataggio");

        // The script field uses the same search and decode pattern, with a JLabel array as its
        // link component. The tooltip lists the variables passed to the script.
        txtPreFile.setDbFieldName("CDC_SCRIPT_AFTERSAVE");
        txtPreFile.setIdSearch("SYS_SCRIPT");
        txtPreFile.setLinkComponent(new JLabel[] {lblPreFile});
        txtPreFile.setLinkQueryId("SYS_SCRIPT_DEC");
        txtPreFile.setToolTipText("<html>\nLo script viene eseguito subito dopo il salvataggio di un nuovo documento.<br>\nVengono passati i riferimenti del documento nelle seguenti variabili:<br>\n_ditta: codice ditta<br>\n_ndoc: numero documento<br>\n_seriedoc: serie numerazioe documento<br>\n_esercizio: esercizio documento<br>\n_modo: C=creazione, M=modifica\n</html>");

        jLabel151.setText("Opzioni esecuzione script");

        // Labels and values pair by position, e.g. the sixth label, the one with confirmation
        // after every save, stores LC.
        daoCombobox3.setDbFieldName("CDC_SCRIPT_AFTERSAVE_OPT");
        daoCombobox3.setListData(new String[] {"Dopo creazione documento", "Dopo creazione documento con conferma", "Dopo salvataggio per modifica", "Dopo salvataggio per modifica con conferma", "Dopo ogni salvataggio", "Dopo ogni salvataggio con conferma"});
        daoCombobox3.setListDataValueQuery("");
        daoCombobox3.setListValue(new String[] {"", "AC", "M", "MC", "L", "LC"});

        jLabel22.setText("e-Mail");

        txtEmail.setAllCaps(false);
        txtEmail.setDataType("TEXT");
        txtEmail.setDbFieldName("CDC_EMAIL_PRINT");
        // E-mail text of up to 100 characters, set explicitly rather than taken from the database
        // column.
        txtEmail.setMaxLength(100);
        txtEmail.setMaxLengthFromDb(false);
        txtEmail.setPlaceHolder("es.: info@azienda.example ; amministrazione@azienda.example ; [PAR:EMAIL_SOGGETTO]");
        txtEmail.setToolTipText("Forza invio documento a questa email");

        GroupLayout pnlAvanzateLayout = new GroupLayout(pnlAvanzate);
        pnlAvanzate.setLayout(pnlAvanzateLayout);
        pnlAvanzateLayout.setHorizontalGroup(
            pnlAvanzateLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlAvanzateLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlAvanzateLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlAvanzateLayout.createSequentialGroup()
                        .add(pnlAvanzateLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel150, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel151, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED))
                    .add(pnlAvanzateLayout.createSequentialGroup()
                        .add(jLabel22, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                        .add(113, 113, 113)))
                .add(pnlAvanzateLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlAvanzateLayout.createSequentialGroup()
                        .add(txtPreFile, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblPreFile, GroupLayout.DEFAULT_SIZE, 407, Short.MAX_VALUE))
                    .add(daoCombobox3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(txtEmail, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlAvanzateLayout.setVerticalGroup(
            pnlAvanzateLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlAvanzateLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlAvanzateLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel150)
                    .add(txtPreFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblPreFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlAvanzateLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(daoCombobox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel151))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlAvanzateLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel22)
                    .add(txtEmail, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jTabbedPane1.addTab("Avanzate", pnlAvanzate);

        // lnkPOS, lnkImpCli, lnkOrdFor and lnkDDTIn follow the same dialog-class, caption and font
        // setup as lnkDDTOUT and lnkFATTOUT. Which of the six is enabled is decided in
        // daoAnagrafica1DaoEventAfterRecChange.
        lnkPOS.setLaunchClass("it.dao.atlantis.base.dialog.doc.BaMkCausDocSpecPos");
        lnkPOS.setText("Impostazioni Pos");
        lnkPOS.setFont(new Font("Dialog", Font.PLAIN, 10));

        lnkImpCli.setLaunchClass("it.dao.atlantis.base.dialog.doc.BaMkCausDocSpecImpCli");
        lnkImpCli.setText("Impostazioni Impegni");
        lnkImpCli.setFont(new Font("Dialog", Font.PLAIN, 10));

        lnkOrdFor.setLaunchClass("it.dao.atlantis.base.dialog.doc.BaMkCausDocSpecOrdFor");
        lnkOrdFor.setText("Impostazioni Ordini");
        lnkOrdFor.setFont(new Font("Dialog", Font.PLAIN, 10));

        lnkDDTIn.setLaunchClass("it.dao.atlantis.base.dialog.doc.BaMkCausDocSpecDDTIn");
        lnkDDTIn.setText("Impostazioni DDT Ricevuti");
        lnkDDTIn.setFont(new Font("Dialog", Font.PLAIN, 10));

        // Duplica causale copies the selected causal row and its per-type settings under a new
        // code; the work is done in daoButton1ActionPerformed.
        daoButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_double.png")));
        daoButton1.setText("Duplica causale");
        daoButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                daoButton1ActionPerformed(evt);
            }
        });

        cmdSalvaRiga1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        // Unlike the other captions in this frame, this one is passed through
        // getLangUtil().getRes.
        cmdSalvaRiga1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Conferma riga"));
        cmdSalvaRiga1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSalvaRiga1ActionPerformed(evt);
            }
        });

        GroupLayout jPanel12Layout = new GroupLayout(jPanel12);
        jPanel12.setLayout(jPanel12Layout);
        jPanel12Layout.setHorizontalGroup(
            jPanel12Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel12Layout.createSequentialGroup()
                .add(jPanel12Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(cmdSalvaRiga1, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE))
                .add(0, 0, Short.MAX_VALUE))
        );
        jPanel12Layout.setVerticalGroup(
            jPanel12Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel12Layout.createSequentialGroup()
                .add(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmdSalvaRiga1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // Causali tab: the option tabs on top, then the six links in two rows of three. The first
        // row is DDT out, invoices out and POS; the second is DDT in, commitments and orders. A
        // stretchable gap pushes the duplicate and confirm buttons to the right.
        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jTabbedPane1)
                    .add(daoChild1Layout.createSequentialGroup()
                        .add(daoChild1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(GroupLayout.LEADING, lnkDDTIn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, lnkDDTOUT, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(lnkFATTOUT, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(lnkImpCli, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(lnkPOS, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)
                            .add(lnkOrdFor, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jPanel12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jTabbedPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoChild1Layout.createSequentialGroup()
                        .add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(lnkDDTOUT, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(lnkFATTOUT, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(lnkPOS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(lnkDDTIn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(lnkImpCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(lnkOrdFor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .add(jPanel12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Causali", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_view_list.png")), daoChild1);

        // txtCodStato is the first field of a status row. Only the after-row-load event is
        // handled, to propose the next code and order.
        cldStati.setDividerLocation(330);
        cldStati.setFirstComponentRow(txtCodStato);
        cldStati.addDaoListener(new DaoChildEventListener() {
            public void daoAfterRowDelete(DaoChildEventAfterRowDelete evt) {
            }
            public void daoAfterRowLoad(DaoChildEventAfterRowLoad evt) {
                cldStatiDaoAfterRowLoad(evt);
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
            }
        });

        cmdSalvaRiga2.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdSalvaRiga2.setText("Conferma");
        cmdSalvaRiga2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSalvaRiga2ActionPerformed(evt);
            }
        });

        jLabel15.setText("Codice stato");

        txtCodStato.setDbFieldName("CDS_CODSTATO");
        // The placeholder's three-digit form matches the codes newRowStati proposes, which are
        // left-padded with 0 to three characters.
        txtCodStato.setPlaceHolder("es.: 001");

        jLabel16.setText("Descrizione stato");

        txtDescStato.setDbFieldName("CDS_DESCSTATO");
        txtDescStato.setPlaceHolder("es.: DA VERIFICARE");

        jLabel17.setText("Ordinamento");

        // The order field is numeric with an integer key mask; newRowStati fills it with the
        // previous order plus 10.
        txtOrdine.setDataType("NUMERIC");
        txtOrdine.setDbFieldName("CDS_ORDINE");
        txtOrdine.setKeyMaskType("NUMERIC_INT");
        txtOrdine.setPlaceHolder("es. 10");

        GroupLayout cldStatiLayout = new GroupLayout(cldStati.getContentPane());
        cldStati.getContentPane().setLayout(cldStatiLayout);
        cldStatiLayout.setHorizontalGroup(
            cldStatiLayout.createParallelGroup(GroupLayout.LEADING)
            .add(cldStatiLayout.createSequentialGroup()
                .addContainerGap()
                .add(cldStatiLayout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(GroupLayout.LEADING, jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jLabel16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jLabel15, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(42, 42, 42)
                .add(cldStatiLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(cldStatiLayout.createSequentialGroup()
                        .add(txtCodStato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(cldStatiLayout.createSequentialGroup()
                        .add(cldStatiLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtDescStato, GroupLayout.DEFAULT_SIZE, 628, Short.MAX_VALUE)
                            .add(cldStatiLayout.createSequentialGroup()
                                .add(txtOrdine, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE)))
                        .addContainerGap()))
            )
            .add(GroupLayout.TRAILING, cldStatiLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(cmdSalvaRiga2, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        cldStatiLayout.setVerticalGroup(
            cldStatiLayout.createParallelGroup(GroupLayout.LEADING)
            .add(cldStatiLayout.createSequentialGroup()
                .addContainerGap()
                .add(cldStatiLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel15)
                    .add(txtCodStato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cldStatiLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel16)
                    .add(txtDescStato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cldStatiLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel17)
                    .add(txtOrdine, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmdSalvaRiga2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Stati", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/tag_yellow.png")), cldStati);

        // Top level: the type selector sits above a tab pane holding the Causali and Stati grids,
        // and the tab pane takes the remaining height.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, 803, Short.MAX_VALUE)
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cmbTipoDoc, GroupLayout.PREFERRED_SIZE, 318, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(cmbTipoDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, 544, Short.MAX_VALUE)
                .addContainerGap())
        );

        // daoAnagrafica1 fills the center of the frame's content pane, so it resizes with the
        // frame.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        setBounds(0, 0, 837, 661);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Called after the header record changes. The six type strings are distinct, so at most one
     * link ends up enabled. Example: type POS enables only lnkPOS, while type FATT_IN, which has
     * no link here, leaves all six disabled. The combobox value is cast to String before the
     * comparisons.
     */
    private void daoAnagrafica1DaoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecChange
        
        // abilito o disabilito links in base al tipo documento
        
        lnkDDTOUT.setEnabled(false);
        lnkFATTOUT.setEnabled(false);
        lnkPOS.setEnabled(false);
        lnkImpCli.setEnabled(false);
        lnkOrdFor.setEnabled(false);
        lnkDDTIn.setEnabled(false);
        String tipoDoc = (String) cmbTipoDoc.getValue();
        
        if (tipoDoc.equals("FATT_OUT")) {
            lnkFATTOUT.setEnabled(true);
        }
        if (tipoDoc.equals("DDT_OUT")) {
            lnkDDTOUT.setEnabled(true);
        }
        if (tipoDoc.equals("POS")) {
            lnkPOS.setEnabled(true);
        }
        if (tipoDoc.equals("IMP_CLI")) {
            lnkImpCli.setEnabled(true);
        }
        if (tipoDoc.equals("ORD_FOR")) {
            lnkOrdFor.setEnabled(true);
        }
        if (tipoDoc.equals("DDT_IN")) {
            lnkDDTIn.setEnabled(true);
        }
        
        
        
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecChange

    /**
     * After a type is deleted, removes the rows of the six per-type settings tables that match the
     * current setup filter and the type cmbTipoDoc holds when the event fires. Only filter and
     * type are used as keys, so the settings of every causal code of that type go at once, one
     * DaoQueryDML per table.
     */
    private void daoAnagrafica1DaoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecDelete
        
        // alla cancellazione del tipo documento devo cancellare i dati 
        // specifici collegati alle causali
        
        DaoQueryDML del = new DaoQueryDML(daoAnagrafica1.getConnection(), "CAUSALI_DOC_DDT_OUT");
        // Filter and type are read again for each table, and a new DaoQueryDML is built each time
        // rather than reusing one. The six blocks differ only in table name and column prefix.
        del.addKey(new KeyValue("CD_DTO_FILTER", Types.VARCHAR, daoAnagrafica1.getSetupFilter()));
        del.addKey(new KeyValue("CD_DTO_TIPDOC", Types.VARCHAR, cmbTipoDoc.getValue()));
        del.executeDelete();
        
        del = new DaoQueryDML(daoAnagrafica1.getConnection(), "CAUSALI_DOC_FATT_OUT");
        del.addKey(new KeyValue("CD_FTO_FILTER", Types.VARCHAR, daoAnagrafica1.getSetupFilter()));
        del.addKey(new KeyValue("CD_FTO_TIPDOC", Types.VARCHAR, cmbTipoDoc.getValue()));
        del.executeDelete();
        
        del = new DaoQueryDML(daoAnagrafica1.getConnection(), "CAUSALI_DOC_POS");
        del.addKey(new KeyValue("CD_POS_FILTER", Types.VARCHAR, daoAnagrafica1.getSetupFilter()));
        del.addKey(new KeyValue("CD_POS_TIPDOC", Types.VARCHAR, cmbTipoDoc.getValue()));
        del.executeDelete();
        
        del = new DaoQueryDML(daoAnagrafica1.getConnection(), "CAUSALI_DOC_IMP_CLI");
        del.addKey(new KeyValue("CD_IMP_FILTER", Types.VARCHAR, daoAnagrafica1.getSetupFilter()));
        del.addKey(new KeyValue("CD_IMP_TIPDOC", Types.VARCHAR, cmbTipoDoc.getValue()));
        del.executeDelete();

        del = new DaoQueryDML(daoAnagrafica1.getConnection(), "CAUSALI_DOC_ORD_FOR");
        del.addKey(new KeyValue("CD_ORD_FILTER", Types.VARCHAR, daoAnagrafica1.getSetupFilter()));
        del.addKey(new KeyValue("CD_ORD_TIPDOC", Types.VARCHAR, cmbTipoDoc.getValue()));
        del.executeDelete();
 
        del = new DaoQueryDML(daoAnagrafica1.getConnection(), "CAUSALI_DOC_DDT_IN");
        del.addKey(new KeyValue("CD_DTI_FILTER", Types.VARCHAR, daoAnagrafica1.getSetupFilter()));
        del.addKey(new KeyValue("CD_DTI_TIPDOC", Types.VARCHAR, cmbTipoDoc.getValue()));
        del.executeDelete();
        
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecDelete

    /**
     * Before a field search, appends a TIP_DOC parameter holding the current type to the filter
     * list of the active search, so the search receives the type along with its other criteria.
     * When getCurrentDaoSearch returns null, nothing is added.
     */
    private void daoAnagrafica1DaoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeFieldFind
        
        // postare sempre il criterio di ricerca tipo documento
        
        DaoSearch src = daoAnagrafica1.getCurrentDaoSearch();
        if (src != null) {
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            vtsrc.add(new DaoFilterParam("TIP_DOC", cmbTipoDoc.getValue(), Types.VARCHAR));
        }
        
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeFieldFind

    /**
     * Defaults for a new causal row: party type C (Cliente), transport date mode N and lot
     * management S. chkGestLotti is set even when it is hidden because MAGAV is missing.
     */
    private void daoChild1DaoNewRowEdit(DaoChildEventNewRowEdit evt) {//GEN-FIRST:event_daoChild1DaoNewRowEdit
        
        // impostazioni iniziali dati nuova riga causale documento
        daoCombobox1.setValue("C");
        daoCombobox2.setValue("N");
        chkGestLotti.setValue("S");
        
    }//GEN-LAST:event_daoChild1DaoNewRowEdit

    /**
     * The DaoQuery in the event is the one daoEdit4 is about to run for its series link, so the
     * parameter added here takes part in that lookup.
     */
    private void daoEdit4DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_daoEdit4DaoEventBeforeExecutelink
        
        // aggiungo il criterio di ricerca tipo documento sulle serie documento
        
        
        DaoQuery dq = evt.getDaoQuery();
        dq.addParameter("TIP_DOC", cmbTipoDoc.getValue(), Types.VARCHAR);
        
    }//GEN-LAST:event_daoEdit4DaoEventBeforeExecutelink

    /**
     * Opens BaAnCausaliDocOrig for the causal in the current row. When App.CausaleDocumento
     * reports through Exists() that the (type, code) pair is not found, the record is saved first
     * and then reloaded for editing on the same causal. The source window opens only if that save
     * returned true, or straight away when the causal already exists.
     */
    private void butOrigineActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butOrigineActionPerformed
        
        // In questa finestra posso impostare l'origine dei dati per il documento
                
        boolean result = true;

        // salvo il record causale se dovesse servire
        
        String curTipo = DaoString.getNotNullString(cmbTipoDoc.getValue());
        // Type and code are read here as non-null strings before any save. They are written back
        // after azione_esci so that azione_varia reopens the same causal.
        String curCau = DaoString.getNotNullString(daoEdit2.getValue());
        BaEnCausDoc caus = App.CausaleDocumento(curTipo, curCau);
        if (!caus.Exists()) {
            result = daoAnagrafica1.azione_salva();
            
            // azione_esci is called only when getModo() returns 3 after the save; the fields are
            // restored in either case.
            if (daoAnagrafica1.getModo() == 3) {
                daoAnagrafica1.azione_esci();
            }
            
            // This restore and azione_varia run even if azione_salva returned false. In that case
            // result stays false and the source window is not opened.
            cmbTipoDoc.setValue(curTipo);
            daoEdit2.setValue(curCau);
            daoAnagrafica1.azione_varia();
        }
        
        if (result) {
            BaAnCausaliDocOrig ori = new BaAnCausaliDocOrig();

            // The source window starts on key CDC_TIPDOC plus CDC_CODICE, the composite key of the
            // causal rows. It gets daoAnagrafica1 as its parent before it is added to the main
            // desktop and shown.
            Hashtable<String, Object> ht = new Hashtable<String, Object>();
            ht.put("CDC_TIPDOC", curTipo);
            ht.put("CDC_CODICE", curCau);
            ori.getDaoAnagrafica().setStartKeyValue(ht);

            ori.setParentDaoAnagrafica(daoAnagrafica1);
            daoAnagrafica1.getMainFrame().getDesktopPane().add(ori);
            ori.show();
            ori.repaint();
        }
        
    }//GEN-LAST:event_butOrigineActionPerformed

    private void cmdSalvaRiga1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSalvaRiga1ActionPerformed
        
        salvaRigaCorrente();
        
    }//GEN-LAST:event_cmdSalvaRiga1ActionPerformed

    private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecAdd
        
        impostazioneDatiNuovoRecord();
        
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecAdd

    private void cmbTipoDocItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cmbTipoDocItemStateChanged

        // Swing fires DESELECTED for the old item and SELECTED for the new one. Handling only
        // SELECTED means one change of type gives one recLoad. The reload is queued with
        // invokeLater so it runs after the combobox has finished processing the selection event.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    daoAnagrafica1.recLoad();
                }
                
            });
        }
        
    }//GEN-LAST:event_cmbTipoDocItemStateChanged

    /**
     * Duplicates the current causal row under a code typed in BaMkNewCodCausale. The new code must
     * not exist in CAUSALI_DOC_C under the setup filter for any type. The grid row is then copied,
     * given the new code and the description plus " - Copia", and saved. Finally the row of the
     * per-type settings table CAUSALI_DOC_<type> for the old code is copied under the new one.
     * Source code, description and type come from the row selected when the button is clicked.
     */
    private void daoButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_daoButton1ActionPerformed
        
        String codMatrice = daoEdit2.getString().trim();
        // Example: a description " Vendita " gives "Vendita - Copia", because the text is trimmed
        // before the suffix is added.
        String descrMatrice = daoEdit3.getString().trim()+" - Copia";
        String tipoDoc = (String) cmbTipoDoc.getValue();

        BaMkNewCodCausale newCod = new BaMkNewCodCausale();

        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(newCod);
        
        newCod.setVisible(true);
        
        // The confirmation flag is read as soon as setVisible(true) returns. When it is false,
        // nothing is copied and no message is shown.
        if (newCod.getDaoMask().isConfirmed()) {
            // The new code is read from the dialog's CODCAU component, cast to DaoEdit and
            // trimmed.
            String cod = ((DaoEdit) newCod.getDaoMask().getDaoComponent("CODCAU")).getString().trim();
            
            // The count ignores CDC_TIPDOC, so a code already used under any document type blocks
            // the duplicate, matching the cross-type rule in daoAnagrafica1DaoEventBeforeRecSave.
            // Any non-zero count shows the message and returns before anything is copied.
            DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT COUNT(*) NUM FROM CAUSALI_DOC_C WHERE CDC_FILTER = ? AND CDC_CODICE = ? ");
            dq.addParameter(1, daoAnagrafica1.getSetupFilter());
            dq.addParameter(2, cod);
            if (dq.getCountFromQuery() != 0) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Codice già presente. Impossibile continuare.", 2, false, true);
                return;
            }
            
            // duplicateCurrentRow returns the index of the copied row, or -1. With -1 nothing
            // further happens and no message is shown.
            int nRow = daoChild1.duplicateCurrentRow();
            if (nRow != -1) {
                
                // aggiorno i dati 
            
                SwingUtilities.invokeLater(() -> {
                    // Runs later on the event thread, after the current event completes, against
                    // the copied row nRow. Code and description are overwritten and marked
                    // changed, then rowSave(nRow, false) stores the row and rowSelect makes it
                    // current. cod, descrMatrice, codMatrice and tipoDoc are captured by the
                    // lambda.
                    daoEdit2.setValue(cod);
                    daoEdit2.setChanged(true);
                    daoEdit3.setValue(descrMatrice);
                    daoEdit3.setChanged(true);
                    daoChild1.rowSave(nRow, false);
                    daoChild1.rowSelect(nRow);

                    // duplico cod. causale in tabella dati specifici causale
                
                    // In base al tipo documento trovo quale tabella devo duplicare
                    String tbl = "CAUSALI_DOC_" + tipoDoc;
                    // tbl follows the naming rule of the constructor's links: type POS gives
                    // CAUSALI_DOC_POS. The table definition comes from the application schema of
                    // daoAnagrafica1's connection.
                    DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(daoAnagrafica1.getConnection());
                    DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
                    // A type without a table of specific data (DOC_MAG) has nothing more to copy.
                    if (schema.getTable(tbl) == null) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Duplicazione eseguita.", 3, false, true);
                        return;
                    }
                    // Column names are read from the schema rather than written out: the table's
                    // filter field, and the fields at positions 1 and 2, used as the type column
                    // and the code column. For CAUSALI_DOC_POS the constructor's link names
                    // CD_POS_FILTER, CD_POS_TIPDOC and CD_POS_CODICE.
                    String campoDitta = DaoString.getNotNullString(schema.getTable(tbl).getFilterField());
                    String campoTipo = DaoString.getNotNullString(schema.getTable(tbl).getField(1).getFieldName());
                    String campoCodice = DaoString.getNotNullString(schema.getTable(tbl).getField(2).getFieldName());
                    
                    // Picks the link whose type matches, so its DaoDataLinkPCChild can read and
                    // write the settings row. For a type that has a schema table but none of the
                    // six links, dataLink stays null and the copy ends with the reminder message
                    // below.
                    DaoDataLinkPCChild dataLink = null;
                    
                    if (tipoDoc.equals("FATT_OUT")) {
                        dataLink = lnkFATTOUT.getDataLinkPC();
                    }
                    if (tipoDoc.equals("DDT_OUT")) {
                        dataLink = lnkDDTOUT.getDataLinkPC();
                    }
                    if (tipoDoc.equals("POS")) {
                        dataLink = lnkPOS.getDataLinkPC();
                    }
                    if (tipoDoc.equals("IMP_CLI")) {
                        dataLink = lnkImpCli.getDataLinkPC();
                    }
                    if (tipoDoc.equals("ORD_FOR")) {
                        dataLink = lnkOrdFor.getDataLinkPC();
                    }
                    if (tipoDoc.equals("DDT_IN")) {
                        dataLink = lnkDDTIn.getDataLinkPC();
                    }
                    
                    // Source key: setup filter, type and the old code. A null row, either because
                    // no link matched or because rowLoad returned null for that key, ends the copy
                    // with the reminder to set the specific data by hand.
                    Hashtable<String, Object> keySource = new Hashtable<String, Object>();
                    keySource.put(campoDitta, daoAnagrafica1.getSetupFilter());
                    keySource.put(campoTipo, tipoDoc);
                    keySource.put(campoCodice, codMatrice);
                    Hashtable rowSpec = dataLink == null ? null : dataLink.rowLoad(keySource);
                    if (rowSpec == null) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Duplicazione eseguita. Impostare i dati specifici causale.", 3, false, true);
                        return;
                    }
                    // The destination key is a clone of the source key with only the code
                    // replaced, e.g. {filter, POS, V01} becomes {filter, POS, V02}. rowAdd is
                    // called with that key, the loaded values get the new code too, and rowSave
                    // writes them under it.
                    Hashtable<String, Object> keyDest = (Hashtable<String, Object>) keySource.clone();
                    keyDest.put(campoCodice, cod);
                    dataLink.rowAdd(keyDest);
                    rowSpec.put(campoCodice, cod);
                    // A false result from rowSave shows the error message, otherwise the success
                    // reminder. The grid row was already passed to rowSave earlier, so this branch
                    // concerns only the settings copy.
                    if (!dataLink.rowSave(keyDest, rowSpec)) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante la duplicazione dei dati specifici. Verificare dati specifici documento", 2, false, true);
                    } else {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Duplicazione eseguita. Impostare i dati specifici causale.", 3, false, true);
                    }
                    
                });
                
            }
        }
        
    }//GEN-LAST:event_daoButton1ActionPerformed

    /**
     * Cancels the save when any non-empty code in the causal grid is already used by another
     * document type under the same setup filter. The codes of the other types are loaded once,
     * then each grid row is compared against the whole list. Example: grid rows V01 and V02, and
     * another type holding V02: V01 passes, V02 shows the message and cancels.
     */
    private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeRecSave
        
        // verificare che un codice causale di uno specifico tipo documento
        // non sia presente in altri tipi di documenti
        
        String tipoDoc = (String) cmbTipoDoc.getValue();
        
        // Codes of the type being saved are excluded by CDC_TIPDOC <> ?, so a row's own stored
        // code never matches itself.
        DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT CDC_CODICE FROM CAUSALI_DOC_C WHERE CDC_FILTER = ? AND CDC_TIPDOC <> ? ");
        dq.addParameter(1, daoAnagrafica1.getSetupFilter());
        dq.addParameter(2, tipoDoc);
        
        DaoList dl = dq.getDaoList();
        
        // Every grid row is checked, not only changed ones, and rows with an empty code are
        // skipped.
        int nRow = daoChild1.getRowCount();
        for (int z = 0; z < nRow; z++) {
            Hashtable<String, Object> row = daoChild1.getRow(z);
            String codCau = DaoString.getNotNullString(row.get("CDC_CODICE"));
            if (!codCau.equals("")) {
                for (int i = 0; i < dl.size(); i++) {
                    // The first equal code stops the scan: the message names it and
                    // setCancelEvent(true) cancels the save event. Later rows are not checked.
                    if (DaoString.getNotNullString(dl.getValue(i, "CDC_CODICE")).equals(codCau)) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Codice causale documento '"+codCau+"' già presente in un altro tipo di documento. Utilizzare un codice diverso.", 1, false, true);
                        evt.setCancelEvent(true);
                        return;
                    }
                }
            }
        }
        
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeRecSave

    /**
     * Saves the current status row, then queues newRowStati on the event thread so the proposal
     * for the next row runs after the events of the save.
     */
    private void cmdSalvaRiga2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSalvaRiga2ActionPerformed
        
        cldStati.saveCurrentRow();
        
        SwingUtilities.invokeLater(new Runnable() {
            
            public void run() {
                newRowStati();
            }
        });
        
    }//GEN-LAST:event_cmdSalvaRiga2ActionPerformed

    /**
     * Each row load calls newRowStati, which acts only when the current position is the new row
     * after the last one.
     */
    private void cldStatiDaoAfterRowLoad(DaoChildEventAfterRowLoad evt) {//GEN-FIRST:event_cldStatiDaoAfterRowLoad
        
        newRowStati();
        
    }//GEN-LAST:event_cldStatiDaoAfterRowLoad

    /**
     * Runs when daoEdit2 loses focus after its value was changed to a non-empty code. The first
     * check picks the per-type settings table by document type and counts its rows for the old
     * code; any count warns that the specific data must be set again. The second check queries the
     * document table named after the type for one row with DC_CODCAU equal to the old code; if one
     * exists, an error is shown and the old code is put back.
     */
    private void daoEdit2FocusLost(FocusEvent evt) {//GEN-FIRST:event_daoEdit2FocusLost
        
        // al cambio del codice avviso se esistono dati specifici e
        // ripristino il vecchio codice se esistono documenti che lo usano
        
        if (daoEdit2.isChanged() && !DaoString.getNotNullString(daoEdit2.getValue()).equals("")) {

            String tipoDoc = DaoString.getNotNullString(cmbTipoDoc.getValue());
            String sql = "";
            String sql2 = "";

            // Example: type DDT_OUT counts CAUSALI_DOC_DDT_OUT rows with CD_DTO_CODICE equal to
            // the old code. FATT_IN has a branch here although the constructor defines no link for
            // it. Any other type takes the default branch and leaves sql empty.
            switch (tipoDoc) {
                case "FATT_OUT":
                    sql = "SELECT COUNT(*) FROM CAUSALI_DOC_FATT_OUT WHERE CD_FTO_FILTER = ? AND CD_FTO_CODICE = ? ";
                    break;
                case "DDT_OUT":
                    sql = "SELECT COUNT(*) FROM CAUSALI_DOC_DDT_OUT WHERE CD_DTO_FILTER = ? AND CD_DTO_CODICE = ? ";
                    break;
                case "POS":
                    sql = "SELECT COUNT(*) FROM CAUSALI_DOC_POS WHERE CD_POS_FILTER = ? AND CD_POS_CODICE = ? ";
                    break;
                case "IMP_CLI":
                    sql = "SELECT COUNT(*) FROM CAUSALI_DOC_IMP_CLI WHERE CD_IMP_FILTER = ? AND CD_IMP_CODICE = ? ";
                    break;
                case "ORD_FOR":
                    sql = "SELECT COUNT(*) FROM CAUSALI_DOC_ORD_FOR WHERE CD_ORD_FILTER = ? AND CD_ORD_CODICE = ? ";
                    break;
                case "DDT_IN":
                    sql = "SELECT COUNT(*) FROM CAUSALI_DOC_DDT_IN WHERE CD_DTI_FILTER = ? AND CD_DTI_CODICE = ? ";
                    break;
                case "FATT_IN":
                    sql = "SELECT COUNT(*) FROM CAUSALI_DOC_FATT_IN WHERE CD_FTI_FILTER = ? AND CD_FTI_CODICE = ? ";
                    break;
                default:
                    break;
            }
            // An empty sql skips the count. Otherwise a count above zero only warns, and the new
            // code stays in the field.
            if (!sql.equals("")) {
                DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), sql);
                dq.addParameter(1, daoAnagrafica1.getSetupFilter());
                // Both checks look up the old value, the code under which settings rows and
                // documents were stored.
                dq.addParameter(2, DaoString.getNotNullString(daoEdit2.getOldValue()));
                if (dq.getCountFromQuery() > 0) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("ATTENZIONE! Cambiando il codice è necessario reimpostare i dati specifici della causale.", 1, false, true);
                }
            }
            
            // The table name is the type itself, e.g. type ORD_FOR queries table ORD_FOR. This
            // check runs for every type, including those the switch above skipped. FETCH FIRST ROW
            // ONLY limits the result to one row, since only its existence is tested.
            sql = "SELECT DC_FILTER FROM " + tipoDoc + " WHERE DC_FILTER = ? AND DC_CODCAU = ? FETCH FIRST ROW ONLY";
            DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), sql);
            dq.addParameter(1, daoAnagrafica1.getSetupFilter());
            dq.addParameter(2, DaoString.getNotNullString(daoEdit2.getOldValue()));
            if (dq.getDaoList().size() > 0) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("ATTENZIONE! Impossibile cambiare codice causale nel caso siano presenti dei documenti con questo codice.", 2, false, true);
                // Writing back the old value undoes the edit in the field. This runs after the
                // first check, so one change can show both messages.
                daoEdit2.setValue(DaoString.getNotNullString(daoEdit2.getOldValue()));
            }
            
        }

    }//GEN-LAST:event_daoEdit2FocusLost

    private void daoAnagrafica1DaoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeRecDelete
        
        // Only an explicit YES lets the deletion go ahead. Answering NO or closing the dialog
        // cancels it.
        if (JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Sicuro di cancellare tutte le causali documenti di questo tipo di documenti?", "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
            // Setting the cancel flag on the event is how this handler stops the deletion; the
            // message that follows only informs the user.
            evt.setCancelEvent(true);
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Cancellazione annullata.", 3, false, true);
        }
                
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeRecDelete

    /**
     * Saves the current causal row with rowSave(getCurRow(), true), then moves focus to the code
     * field. The focus request is queued with invokeLater so it runs after events already pending,
     * including any the save produced.
     */
    private void salvaRigaCorrente() {
        
        daoChild1.rowSave(daoChild1.getCurRow(), true);
        
        SwingUtilities.invokeLater(new Runnable() {
            
            public void run() {
                DaoClassInfo.requestFocus(daoEdit2);
            }
        });
        
    }

    /**
     * Called after a new header is added. All six links start disabled until
     * daoAnagrafica1DaoEventAfterRecChange enables the one matching the loaded type.
     */
    private void impostazioneDatiNuovoRecord() {
        
        // disabilita tutti i links
        
        lnkDDTOUT.setEnabled(false);
        lnkDDTIn.setEnabled(false);
        lnkFATTOUT.setEnabled(false);
        lnkImpCli.setEnabled(false);
        lnkOrdFor.setEnabled(false);
        lnkPOS.setEnabled(false);
        
    }

    /**
     * Proposes code and order for a new status row. It acts only when the current row index equals
     * the row count, the position after the last row, and getModo() returns 3 or 2. It reads the
     * body entry at dl.size() - 2, takes its code as a number, adds k and left-pads the result to
     * three digits. It retries with a larger k while findRow finds the candidate. Example: last
     * code 003 with order 30 gives code 004 and order 40.
     */
    private void newRowStati() {
        
        // Se la riga corrente è una nuova riga propongo il codice stato
        // successivo libero e l'ordinamento successivo
        
        if (cldStati.getCurRow() == cldStati.getRowCount() && (daoAnagrafica1.getModo() == 3 || daoAnagrafica1.getModo() == 2)) {
            
            // getFieldIndex maps column names to positions in the body data, so code and order are
            // read by index rather than by name.
            Hashtable htIdx = cldStati.getFieldIndex();
            int idxCodice = DaoNumeric.toInteger(htIdx.get("CDS_CODSTATO"));
            int idxOrdine = DaoNumeric.toInteger(htIdx.get("CDS_ORDINE"));
            DaoList dl = new DaoList(cldStati.getBodyData());
            // The entry one before the last supplies both the starting code and, below, the order
            // to increase.
            String cod = DaoString.getNotNullString(dl.getValue(dl.size() - 2, idxCodice));
            int k = 1;
            while (true) {
                // padl fills to three characters with 0: 3 + 1 = 4 gives 004, and 11 + 1 = 12
                // gives 012.
                cod = DaoString.padl(Integer.valueOf(DaoNumeric.toInteger(cod) + k).toString(), 3, '0');
                // findRow returns -1 when no entry holds the candidate in the code column. That is
                // the loop's only exit, and only then are the two fields set.
                if (dl.findRow(cod, idxCodice) == -1) {
                    txtCodStato.setValue(cod);
                    Integer ordine = DaoNumeric.toInteger(dl.getValue(dl.size() - 2, idxOrdine));
                    // The order is the same entry's order plus 10, e.g. 30 becomes 40.
                    txtOrdine.setValue(ordine + 10);
                    break;
                }
                k++;
            }
        }

    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoButton butOrigine;
    private DaoCheckbox chhGeneraOdp;
    private DaoCheckbox chkApriTotali;
    private DaoCheckbox chkCalcPeso;
    private DaoCheckbox chkColli;
    private DaoCheckbox chkDefault;
    private DaoCheckbox chkDefault1;
    private DaoCheckbox chkDefault2;
    /**
     * Bound to CDC_GESTISCILOTTI; the constructor hides it when MAGAV is not installed.
     */
    private DaoCheckbox chkGestLotti;
    private DaoCheckbox chkSequenza;
    private DaoCheckbox chkStampaArtKit;
    private DaoCheckbox chkStampaArtKit1;
    /**
     * Status grid on CAUSALI_DOC_STATI; newRowStati reads its body data and field index.
     */
    private DaoChild cldStati;
    /**
     * Header key selector for CD_TIPDOC. Many handlers read the current type from it, and its
     * SELECTED event reloads the record.
     */
    private DaoCombobox cmbTipoDoc;
    private DaoButton cmdSalvaRiga1;
    private DaoButton cmdSalvaRiga2;
    /**
     * Owns the header record and supplies the connection, setup filter, mode and save/exit/edit
     * actions used throughout this class.
     */
    private DaoAnagrafica daoAnagrafica1;
    private DaoButton daoButton1;
    private DaoCheckbox daoCheckbox10;
    private DaoCheckbox daoCheckbox11;
    private DaoCheckbox daoCheckbox5;
    private DaoCheckbox daoCheckbox6;
    private DaoCheckbox daoCheckbox7;
    private DaoCheckbox daoCheckbox8;
    private DaoCheckbox daoCheckbox9;
    /**
     * Causal grid on CAUSALI_DOC_C. Its rows are checked for cross-type codes before save and
     * copied by the duplicate button.
     */
    private DaoChild daoChild1;
    private DaoCombobox daoCombobox1;
    private DaoCombobox daoCombobox2;
    private DaoCombobox daoCombobox3;
    private DaoCombobox daoCombobox4;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit10;
    /**
     * Causal code CDC_CODICE. It is the row link field of all six per-type links and the value
     * checked on focus loss and in duplication.
     */
    private DaoEdit daoEdit2;
    private DaoEdit daoEdit3;
    private DaoEdit daoEdit4;
    private DaoEdit daoEdit5;
    private DaoEdit daoEdit6;
    private DaoEdit daoEdit7;
    private DaoEdit daoEdit8;
    private DaoEdit daoEdit9;
    private DaoEditArea daoEditArea1;
    private DaoEditArea daoEditArea2;
    private DaoEditArea daoEditArea3;
    private DaoLabel daoLabel2;
    private DaoLabel daoLabel3;
    private DaoLabel daoLabel4;
    private DaoLabel daoLabel5;
    private DaoLabel daoLabel6;
    private DaoTabbedPane daoTabbedPane1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel150;
    private JLabel jLabel151;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JTabbedPane jTabbedPane1;
    private JTabbedPane jTabbedPane2;
    private DaoLabel lblDescControp;
    private DaoLabel lblDescListino;
    private DaoLabel lblDescListinoPers;
    private DaoLabel lblDescReport;
    private DaoLabel lblNazione;
    private DaoLabel lblPreFile;
    /**
     * The six per-type links. Each has its own DaoDataLinkPCChild, is enabled only for its
     * matching type, and is used by daoButton1ActionPerformed to copy settings rows.
     */
    private DaoLinkPCChild lnkDDTIn;
    private DaoLinkPCChild lnkDDTOUT;
    private DaoLinkPCChild lnkFATTOUT;
    private DaoLinkPCChild lnkImpCli;
    private DaoLinkPCChild lnkOrdFor;
    private DaoLinkPCChild lnkPOS;
    private JPanel pnlAvanzate;
    private DaoEdit txtCodReport;
    /**
     * Filled with the proposed next code by newRowStati.
     */
    private DaoEdit txtCodStato;
    private DaoEdit txtDescStato;
    private DaoEdit txtEmail;
    private DaoEdit txtListino;
    private DaoEdit txtListinoPers;
    private DaoEdit txtNazione;
    private DaoEdit txtNumCopie;
    private DaoEdit txtOrdine;
    private DaoEdit txtPreFile;
    // End of variables declaration//GEN-END:variables
    
}
