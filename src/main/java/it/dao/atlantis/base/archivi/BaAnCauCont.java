/*
 * Provides an internal window for maintaining accounting causals: a header record in CAU_CONT
 * edited through daoAnagrafica1, plus two child grids, one for CAU_CONT_MONO rows and one for
 * CAU_CONT_AUTO rows, each tied to the header by its code. The constructor first runs
 * initComponents, which creates and lays out every widget and wires the listeners. It then
 * attaches the table definitions and grid columns and enables tabs according to the nation held in
 * the fixed data. The load event reads the default registration type and goods type into p_tipReg
 * and p_tipMerce, and setDefaultField writes them into the form after load and after every record
 * clear. Listeners on the document type, on record changes and on two linked causal fields keep
 * the VAT account field's enabled state and the linked causals consistent.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnCauCont;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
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
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Extends JInternalFrame, so it opens inside a desktop pane. All visible content sits inside
 * daoAnagrafica1, which initComponents adds to the centre of the content pane.
 */
public class BaAnCauCont extends JInternalFrame 
{
    /**
     * Default registration type code, read from TIPI_REG in the load event. It stays empty if no
     * row has TR_DEFAULT='S' or the query yields no result set. setDefaultField copies it into
     * cmbTipoRegistra, so it must be filled before that method runs.
     */
    private String p_tipReg ="";
    /**
     * Default goods type, taken from the FS_TIPMERCE fixed-data field in the load event and copied
     * into daoEdit3 by setDefaultField on every load and clear.
     */
    private String p_tipMerce="";
    
    private DaoCheckbox chkAcqCespite;
    private DaoCheckbox chkAutofattura;
    private DaoCheckbox chkCausSuccValori;
    private DaoCheckbox chkEsigDiff;
    private DaoCheckbox chkEsigDiff1;
    private DaoCheckbox chkPagEsigDiff;
    private DaoCheckbox chkPagEsigDiff1;
    private DaoCheckbox chkValutaEstera;
    /**
     * Child grid for the automatism rows of the current causal (table CAU_CONT_AUTO). It is
     * configured in the constructor and shown as tab index 1.
     */
    private DaoChild cldAutom;
    /**
     * Child grid for the monofase rows of the current causal (table CAU_CONT_MONO). It is shown as
     * tab index 2, which the constructor disables unless the nation is SM.
     */
    private DaoChild cldMonof;
    private DaoCombobox cmbAutom1;
    private DaoCombobox cmbAutom2;
    private DaoCombobox cmbAutom3;
    private DaoCombobox cmbAutom4;
    private DaoCombobox cmbAutom5;
    private DaoCombobox cmbPartite;
    private DaoCombobox cmbSegno;
    private DaoCombobox cmbTipoDoc;
    private DaoCombobox cmbTipoReg;
    private DaoCombobox cmbTipoRegimeCassa;
    private DaoCombobox cmbTipoRegistra;
    private DaoButton cmdConfRigaAuto;
    private DaoButton cmdConfRigaMono;
    /**
     * Header form container. It holds the CAU_CONT table definition, raises the record events
     * handled below and reports the mode value that impostaContoIva tests.
     */
    private DaoAnagrafica daoAnagrafica1;
    private DaoCheckbox daoCheckbox1;
    private DaoCheckbox daoCheckbox2;
    private DaoCheckbox daoCheckbox3;
    private DaoCheckbox daoCheckbox4;
    private DaoCheckbox daoCheckbox5;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit11;
    private DaoEdit daoEdit13;
    private DaoEdit daoEdit2;
    private DaoEdit daoEdit3;
    private DaoEdit daoEdit4;
    private DaoEdit daoEdit5;
    private DaoEdit daoEdit6;
    private DaoEdit daoEdit7;
    private DaoLabel daoLabel1;
    private DaoLabel daoLabel11;
    private DaoLabel daoLabel2;
    private DaoLabel daoLabel3;
    private DaoLabel daoLabel4;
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
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JLabel lblCodCasisticaPROFIS;
    private DaoLabel lblDescCauRegSucc;
    private DaoLabel lblDescCauRegVen;
    private DaoLabel lblDescCauStorno;
    private DaoLabel lblDescContoIva;
    private DaoLabel lblRagSocCli;
    /**
     * Panel holding the casistica label and field. The constructor hides it right after
     * initComponents, whatever the PFIS module check later decides for its children.
     */
    private JPanel pnlHide;
    private DaoEdit txtCauMonof;
    private DaoEdit txtCauRegSucc;
    private DaoEdit txtCauRegVen;
    private DaoEdit txtCausStorno;
    private DaoEdit txtCodCasisticaPROFIS;
    /**
     * Customer code for sales registrations, stored in CC_CODSOGGVEN. It is the only widget field
     * declared public.
     */
    public DaoEdit txtCodSoggIni;
    private DaoEdit txtContoIva;
    private DaoEdit txtValuta;
    
    /**
     * Order matters here: initComponents must run first because every following line dereferences
     * fields it creates, and the tab indices used at the end depend on the order of the addTab
     * calls inside it.
     */
    public BaAnCauCont() {
        initComponents();
        pnlHide.setVisible(false);//Nasconde pannello casistica PROFIS
        
        //Definisce parametri linguetta Dati causale
        DaoData dd = new DaoData();
        // Header table: one record per causal, keyed by CC_CODICE, the same column daoEdit1 is
        // bound to. CC_FILTER is passed as the setup filter column.
        dd.setTable("CAU_CONT");
        dd.setPrimaryKeyFld(new String[]{"CC_CODICE"});
        dd.setSetupFilterField("CC_FILTER");
        daoAnagrafica1.setDaoData(dd);
        
        //Definisce parametri linguetta Monofase
        DaoDataChild ddc = new DaoDataChild();
        // Monofase rows are keyed by causal code plus row number and sorted by CM_RIGA, with
        // CM_RIGA also named as the numerator field. addLinkField pairs the header column
        // CC_CODICE with the child column CM_CODICE as the link between the two tables.
        ddc.setTable("CAU_CONT_MONO");
        ddc.setPrimaryKeyFld(new String[]{"CM_CODICE","CM_RIGA"});
        ddc.setOrderField(new String[]{"CM_RIGA"});
        ddc.setNumeratorField("CM_RIGA");
        ddc.addLinkField("CC_CODICE","CM_CODICE"); 
        ddc.setSetupFilterField("CM_FILTER");
        cldMonof.setDataChild(ddc);

        // Each grid column gets the bound widget, its header text, a width (100 and 350 here) and
        // a data type. daoLabel2 is the label that txtCauMonof fills with the decoded description,
        // so the grid shows code and text side by side.
        cldMonof.addGridColumnDef(new DaoChildGridColumnDefinition(txtCauMonof,"Codice",100,"TEXT",0));
        cldMonof.addGridColumnDef(new DaoChildGridColumnDefinition(daoLabel2,"Descrizione",350,"TEXT",0));
        
        //Definisce parametri linguetta Automatismi
        DaoDataChild ddcauto = new DaoDataChild();
        // Automatism rows follow the same pattern as the monofase rows: CA_NRIGA is the ordered,
        // numbered row column, and CA_CODICE links each row to the header's CC_CODICE.
        ddcauto.setTable("CAU_CONT_AUTO");
        ddcauto.setPrimaryKeyFld(new String[]{"CA_CODICE","CA_NRIGA"});
        ddcauto.setOrderField(new String[]{"CA_NRIGA"});
        ddcauto.setNumeratorField("CA_NRIGA");
        ddcauto.addLinkField("CC_CODICE", "CA_CODICE"); 
        ddcauto.setSetupFilterField("CA_FILTER");
        cldAutom.setDataChild(ddcauto);
        //Grids
        cldAutom.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit11,"Conto",90,"TEXT",0));
        // Nine columns in all: account and its decoded description, VAT code, sign, and the five
        // automatism combos, which have blank headers and a width of 25 each.
        cldAutom.addGridColumnDef(new DaoChildGridColumnDefinition(daoLabel3,"Descr. Conto",220,"TEXT",0));
        cldAutom.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit13,"Cod.Iva",50,"TEXT",0));
        cldAutom.addGridColumnDef(new DaoChildGridColumnDefinition(cmbSegno,"Segno",40,"TEXT",0));
        cldAutom.addGridColumnDef(new DaoChildGridColumnDefinition(cmbAutom1,"",25,"TEXT",0));
        cldAutom.addGridColumnDef(new DaoChildGridColumnDefinition(cmbAutom2,"",25,"TEXT",0));
        cldAutom.addGridColumnDef(new DaoChildGridColumnDefinition(cmbAutom3,"",25,"TEXT",0));
        cldAutom.addGridColumnDef(new DaoChildGridColumnDefinition(cmbAutom4,"",25,"TEXT",0));
        cldAutom.addGridColumnDef(new DaoChildGridColumnDefinition(cmbAutom5,"",25,"TEXT",0));
        
        //Criteri visibilità
        boolean isProfis = DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("PFIS");
        // These calls only affect the label and field themselves. They appear on screen only if
        // pnlHide, hidden above, is also made visible.
        lblCodCasisticaPROFIS.setVisible(isProfis);
        txtCodCasisticaPROFIS.setVisible(isProfis);
        // The acquisto cespite box is shown only when the CESP module is reported as installed.
        // Its value is still bound to CC_ACQ_CESPITE either way.
        chkAcqCespite.setVisible(DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("CESP"));
        
        // Tab indices follow the addTab order in initComponents: 0 Causale, 1 Automatismo, 2
        // Monofase, 3 Acq. RSM / Intra / Reverse charge, 4 Impostazioni Varie. With FS_NAZIONE
        // equal to "SM", tab 3 is disabled. With any other value tab 2 is disabled instead, so
        // exactly one of the two is off. Adding or reordering tabs changes which panel each index
        // reaches.
        if(UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE","").equals("SM")){
            daoTabbedPane1.setEnabledAt(3,false); //Disabilita linguetta acq RSM per San Marino
        } else {
            daoTabbedPane1.setEnabledAt(2,false); //Disabilita linguetta monofase per le altre nazioni
        }
    }

    /**
     * Creates every widget, sets its column binding and captions, lays each panel out with
     * GroupLayout and adds the five tabs. Every widget field is null until this returns.
     */
    private void initComponents()
    {
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();
        jLabel2 = new JLabel();
        daoEdit2 = new DaoEdit();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        cmbTipoDoc = new DaoCombobox();
        jLabel4 = new JLabel();
        cmbTipoReg = new DaoCombobox();
        jLabel5 = new JLabel();
        daoEdit3 = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel6 = new JLabel();
        cmbTipoRegistra = new DaoCombobox();
        jLabel11 = new JLabel();
        cmbPartite = new DaoCombobox();
        txtContoIva = new DaoEdit();
        jLabel12 = new JLabel();
        lblDescContoIva = new DaoLabel();
        jLabel13 = new JLabel();
        daoEdit4 = new DaoEdit();
        jPanel3 = new JPanel();
        jLabel15 = new JLabel();
        daoCheckbox1 = new DaoCheckbox();
        jLabel14 = new JLabel();
        daoCheckbox2 = new DaoCheckbox();
        daoCheckbox3 = new DaoCheckbox();
        daoCheckbox4 = new DaoCheckbox();
        chkEsigDiff = new DaoCheckbox();
        chkPagEsigDiff = new DaoCheckbox();
        daoEdit5 = new DaoEdit();
        daoEdit6 = new DaoEdit();
        chkPagEsigDiff1 = new DaoCheckbox();
        jLabel21 = new JLabel();
        daoEdit7 = new DaoEdit();
        chkEsigDiff1 = new DaoCheckbox();
        daoCheckbox5 = new DaoCheckbox();
        chkAcqCespite = new DaoCheckbox();
        chkAutofattura = new DaoCheckbox();
        jLabel22 = new JLabel();
        cmbTipoRegimeCassa = new DaoCombobox();
        cldAutom = new DaoChild();
        jLabel8 = new JLabel();
        daoEdit11 = new DaoEdit();
        jLabel9 = new JLabel();
        daoEdit13 = new DaoEdit();
        cmbSegno = new DaoCombobox();
        jLabel10 = new JLabel();
        daoLabel3 = new DaoLabel();
        daoLabel4 = new DaoLabel();
        jPanel2 = new JPanel();
        cmbAutom1 = new DaoCombobox();
        cmbAutom2 = new DaoCombobox();
        cmbAutom3 = new DaoCombobox();
        cmbAutom4 = new DaoCombobox();
        cmbAutom5 = new DaoCombobox();
        cmdConfRigaAuto = new DaoButton();
        cldMonof = new DaoChild();
        jLabel7 = new JLabel();
        txtCauMonof = new DaoEdit();
        daoLabel2 = new DaoLabel();
        cmdConfRigaMono = new DaoButton();
        jPanel4 = new JPanel();
        jLabel16 = new JLabel();
        txtCauRegVen = new DaoEdit();
        jLabel17 = new JLabel();
        txtCausStorno = new DaoEdit();
        lblDescCauRegVen = new DaoLabel();
        lblDescCauStorno = new DaoLabel();
        jLabel19 = new JLabel();
        txtCodSoggIni = new DaoEdit();
        lblRagSocCli = new DaoLabel();
        jPanel5 = new JPanel();
        jLabel18 = new JLabel();
        txtCauRegSucc = new DaoEdit();
        lblDescCauRegSucc = new DaoLabel();
        chkCausSuccValori = new DaoCheckbox();
        jPanel6 = new JPanel();
        chkValutaEstera = new DaoCheckbox();
        jLabel20 = new JLabel();
        txtValuta = new DaoEdit();
        daoLabel11 = new DaoLabel();
        pnlHide = new JPanel();
        lblCodCasisticaPROFIS = new JLabel();
        txtCodCasisticaPROFIS = new DaoEdit();

        // The frame can be iconified, maximized and resized. Its starting size is set by setBounds
        // at the end of this method.
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // setFocusFirstInterroga and setFocusFirstVaria receive the code editor and the
        // description editor respectively. The help and search ids are passed through as they
        // stand.
        daoAnagrafica1.setContainerTitle("Causali Contabili");
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setHeplId(1173);
        daoAnagrafica1.setIdSearch("CAU_CONT");
        // Only four events do any work: record change, record clear, before print and load, each
        // forwarded to a private handler below. Every other callback is left empty.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }
            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
            }
            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
                daoAnagrafica1DaoEventAfterRecChange(evt);
            }
            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
                daoAnagrafica1DaoEventAfterRecClear(evt);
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
                daoAnagrafica1DaoEventBeforePrint(evt);
            }
            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
            }
            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
            }
            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
            }
            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
            }
            public void daoEventLoad(DaoAnagEventLoad evt) {
                daoAnagrafica1DaoEventLoad(evt);
            }
            public void daoEventUnload(DaoAnagEventUnload evt) {

            }
            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
            }
        });

        jLabel1.setText("Codice");

        // The causal code is text with a limit of 5 characters, set explicitly rather than taken
        // from the database column size, and is mandatory with its own message. txtCauRegVen,
        // txtCausStorno and txtCauRegSucc hold codes of this same table and use the same
        // 5-character limit.
        daoEdit1.setDataType("TEXT");
        daoEdit1.setDbFieldName("CC_CODICE");
        daoEdit1.setMaxLength(5);
        daoEdit1.setMaxLengthFromDb(false);
        daoEdit1.setName("txt_caucont_codice");
        daoEdit1.setObligatory(true);
        daoEdit1.setObligatoryMessage("Impostare il codice causale");

        jLabel2.setText("Descrizione");

        // The description is mandatory text of at most 50 characters. It is the editor that
        // daoAnagrafica1 focuses first when editing.
        daoEdit2.setDataType("TEXT");
        daoEdit2.setDbFieldName("CC_DESCR");
        daoEdit2.setMaxLength(50);
        daoEdit2.setMaxLengthFromDb(false);
        daoEdit2.setName("txt_caucont_descriz");
        daoEdit2.setObligatory(true);
        daoEdit2.setObligatoryMessage("Impostare la descrizione della causale");

        jLabel3.setText("Tipo Documento");

        // Display labels and stored values are paired by position, so both arrays must keep the
        // same length and order. For example, picking "Nota di Credito" stores "N". "Nessuno"
        // stores a single space, which impostaContoIva treats as no document type.
        cmbTipoDoc.setDbFieldName("CC_TIPDOC");
        cmbTipoDoc.setListData(new String[] {"Nessuno", "Fattura", "Nota di Credito", "Corrispettivi" });
        cmbTipoDoc.setListValue(new String[] {" ", "F", "N", "C" });
        cmbTipoDoc.setName("cmb_caucont_tipodoc");
        cmbTipoDoc.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbTipoDocItemStateChanged(evt);
            }
        });

        jLabel4.setText("Tipo Registro");

        // CC_REG_AV holds A, V, C or a single space. Both causal validators below read this same
        // column from other causal records, so the values must stay in step with those checks.
        cmbTipoReg.setDbFieldName("CC_REG_AV");
        cmbTipoReg.setListData(new String[] {"Nessuno", "Acquisti", "Vendite", "Corrispettivi Scorporo" });
        cmbTipoReg.setListValue(new String[] {" ", "A", "V", "C" });
        cmbTipoReg.setName("cmb_caucont_tiporeg");

        jLabel5.setText("Tipo Merce RSM");

        // The goods type code is searched in TIPI_MERCE, its text is decoded into daoLabel1
        // through TIPI_MERCE_DEC, and it is mandatory. setDefaultField fills it with p_tipMerce,
        // so a cleared record starts with the fixed-data value.
        daoEdit3.setDataType("TEXT");
        daoEdit3.setDbFieldName("CC_TIPMERC");
        daoEdit3.setIdSearch("TIPI_MERCE");
        daoEdit3.setLinkComponent(new DaoLabel[] {daoLabel1});
        daoEdit3.setLinkQueryId("TIPI_MERCE_DEC");
        daoEdit3.setName("txt_caucont_tipomerce");
        daoEdit3.setObligatory(true);
        daoEdit3.setObligatoryMessage("Impostare un tipo merce RSM");

        jLabel6.setText("Tipo Registrazione");

        // Choices come from query id TIPI_REG_CMB rather than from fixed arrays. The value
        // selected after load or clear is p_tipReg.
        cmbTipoRegistra.setDbFieldName("CC_TIPOREG");
        cmbTipoRegistra.setListDataValueQueryId("TIPI_REG_CMB");
        cmbTipoRegistra.setName("cmb_caucont_tiporeg");

        jLabel11.setText("Partite");

        // Partite stores N, A or C. setDefaultField resets it to "N" (Non gestite).
        cmbPartite.setDbFieldName("CC_PARTITE");
        cmbPartite.setListData(new String[] {"Non gestite", "Apri", "Chiudi" });
        cmbPartite.setListValue(new String[] {"N", "A", "C" });
        cmbPartite.setName("cmb_caucont_tiporeg");

        // The VAT account is searched in PDC_SOTCONT and decoded into lblDescContoIva. Its enabled
        // state is not set here: setDefaultField disables it, and impostaContoIva enables it only
        // while a document type other than the single space is selected.
        txtContoIva.setDataType("TEXT");
        txtContoIva.setDbFieldName("CC_CONTOIVA");
        txtContoIva.setIdSearch("PDC_SOTCONT");
        txtContoIva.setLinkComponent(new DaoLabel[] {lblDescContoIva});
        txtContoIva.setLinkQueryId("PDC_SOTCONT_DEC");

        jLabel12.setText("Conto Iva");

        jLabel13.setText("N. Registro IVA");

        // The register number is numeric, and the key mask restricts typing to integers.
        daoEdit4.setDataType("NUMERIC");
        daoEdit4.setDbFieldName("CC_NREGIVA");
        daoEdit4.setKeyMaskType("NUMERIC_INT");

        jPanel3.setBorder(BorderFactory.createEtchedBorder());

        jLabel15.setText("Serie documento");

        // Each check box stores "S" when ticked and "N" otherwise. setDefaultField resets this one
        // and daoCheckbox2 to "N", while the other boxes keep whatever they last held.
        daoCheckbox1.setDbFieldName("CC_OBNDOC");
        daoCheckbox1.setName("chk_caucont_obbndoc");
        daoCheckbox1.setText("N° doc. obbligatorio");
        daoCheckbox1.setValueSelected("S");
        daoCheckbox1.setValueUnselected("N");

        jLabel14.setText("Serie protocollo");

        daoCheckbox2.setDbFieldName("CC_OBDTDOC");
        daoCheckbox2.setName("chk_caucont_obbdtdoc");
        daoCheckbox2.setText("Data doc. obbligatoria");
        daoCheckbox2.setValueSelected("S");
        daoCheckbox2.setValueUnselected("N");

        daoCheckbox3.setDbFieldName("CC_OBTOTDOC");
        daoCheckbox3.setName("chk_caucont_obbtotdoc");
        daoCheckbox3.setText("Totale doc. obbligatorio");
        daoCheckbox3.setValueSelected("S");
        daoCheckbox3.setValueUnselected("N");

        daoCheckbox4.setDbFieldName("CC_STPCONTR");
        daoCheckbox4.setName("chk_caucont_stpcontr");
        daoCheckbox4.setText("Stampa controp. in mastrini");
        daoCheckbox4.setValueSelected("S");
        daoCheckbox4.setValueUnselected("N");

        chkEsigDiff.setDbFieldName("CC_ESIGDIFF");
        chkEsigDiff.setName("chk_caucont_esigdiff");
        chkEsigDiff.setText("Esigibilità differita");
        chkEsigDiff.setValueSelected("S");
        chkEsigDiff.setValueUnselected("N");

        chkPagEsigDiff.setDbFieldName("CC_PAGESIGDIFF");
        chkPagEsigDiff.setName("chk_caucont_pagesigdiff");
        chkPagEsigDiff.setText("Pagamento esigibilità differita");
        chkPagEsigDiff.setValueSelected("S");
        chkPagEsigDiff.setValueUnselected("N");

        daoEdit5.setDbFieldName("CC_SERIEPROT");

        daoEdit6.setDbFieldName("CC_SERIEDOC");

        // The "Rileva tributi" box is stored in CC_RILTRIBUTO, as set here, whatever its field
        // name suggests.
        chkPagEsigDiff1.setDbFieldName("CC_RILTRIBUTO");
        chkPagEsigDiff1.setName("chk_caucont_pagesigdiff");
        chkPagEsigDiff1.setText("Rileva tributi");
        chkPagEsigDiff1.setValueSelected("S");
        chkPagEsigDiff1.setValueUnselected("N");

        jLabel21.setText("Nota predefinita");

        // Free-text default note in CC_NOTEPREDEF. No maximum length is set on it here.
        daoEdit7.setDbFieldName("CC_NOTEPREDEF");
        daoEdit7.setPlaceHolder("Nota predefinita su registrazione contabile");

        // Stored in CC_INSOLUTO with the same S/N values as the other boxes.
        chkEsigDiff1.setDbFieldName("CC_INSOLUTO");
        chkEsigDiff1.setText("Insoluto");
        chkEsigDiff1.setToolTipText("Causale per rilavazione insoluti");
        chkEsigDiff1.setValueSelected("S");
        chkEsigDiff1.setValueUnselected("N");

        daoCheckbox5.setDbFieldName("CC_IMPON_ZERO");
        daoCheckbox5.setName("chk_caucont_obbtotdoc");
        daoCheckbox5.setText("Permetti imponibile zero");
        daoCheckbox5.setValueSelected("S");
        daoCheckbox5.setValueUnselected("N");

        // Stored in CC_ACQ_CESPITE. The constructor shows it only when the CESP module is
        // installed.
        chkAcqCespite.setDbFieldName("CC_ACQ_CESPITE");
        chkAcqCespite.setText("Acquisto cespite");
        chkAcqCespite.setToolTipText("<html>Dopo il salvataggio di una nuova registrazione propone la creazione<br>dell'anagrafica cespite e del movimento di carico (modulo cespiti)</html>");
        chkAcqCespite.setValueSelected("S");
        chkAcqCespite.setValueUnselected("N");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // Horizontal layout: rows of check boxes 213 wide (acquisto cespite 200), then the series
        // and note labels with their editors. daoEdit7 can stretch up to Short.MAX_VALUE, and a
        // trailing gap of at least 20 closes each row.
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING, false).add(jPanel3Layout.createSequentialGroup().add(daoCheckbox1, GroupLayout.PREFERRED_SIZE, 213, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(daoCheckbox2, GroupLayout.PREFERRED_SIZE, 213, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(daoCheckbox3, GroupLayout.PREFERRED_SIZE, 213, GroupLayout.PREFERRED_SIZE)).add(jPanel3Layout.createSequentialGroup().add(jPanel3Layout.createParallelGroup(GroupLayout.TRAILING).add(jPanel3Layout.createSequentialGroup().add(daoCheckbox4, GroupLayout.PREFERRED_SIZE, 213, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(chkEsigDiff, GroupLayout.PREFERRED_SIZE, 213, GroupLayout.PREFERRED_SIZE)).add(jPanel3Layout.createSequentialGroup().add(chkPagEsigDiff1, GroupLayout.PREFERRED_SIZE, 213, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(chkEsigDiff1, GroupLayout.PREFERRED_SIZE, 213, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.RELATED).add(chkPagEsigDiff, GroupLayout.PREFERRED_SIZE, 213, GroupLayout.PREFERRED_SIZE)).add(jPanel3Layout.createSequentialGroup().addContainerGap().add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel15, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE).add(jLabel21)).addPreferredGap(LayoutStyle.UNRELATED).add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().add(daoEdit6, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel14, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(daoEdit5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(daoEdit7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))).add(jPanel3Layout.createSequentialGroup().add(daoCheckbox5, GroupLayout.PREFERRED_SIZE, 213, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(chkAcqCespite, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))).addContainerGap(20, Short.MAX_VALUE)));
        // Vertical order from top to bottom: the three obligation boxes; imponibile zero with
        // acquisto cespite; stampa controp. with the two esigibilità boxes; rileva tributi with
        // insoluto; the series row; the note row.
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(daoCheckbox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(daoCheckbox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(daoCheckbox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE).add(daoCheckbox5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(chkAcqCespite, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(daoCheckbox4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(chkEsigDiff, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(chkPagEsigDiff, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(1, 1, 1).add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE).add(chkPagEsigDiff1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(chkEsigDiff1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.UNRELATED).add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel15).add(daoEdit6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel14).add(daoEdit5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel21).add(daoEdit7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        // The load event hides this box when the nation in the fixed data is not "IT". Its value
        // is bound to CC_AUTOFATTURA whether or not it is shown.
        chkAutofattura.setDbFieldName("CC_AUTOFATTURA");
        chkAutofattura.setText("Autofattura (obsoleto)");
        chkAutofattura.setValueSelected("S");
        chkAutofattura.setValueUnselected("N");

        jLabel22.setText("Regime cassa");

        // Unlike the other combos, its first entry stores an empty string rather than a single
        // space. "I" marks a causal for incassi and "P" one for pagamenti.
        cmbTipoRegimeCassa.setDbFieldName("CC_INCPAG_CASSA");
        cmbTipoRegimeCassa.setListData(new String[] {"Non regime cassa", "Causale per incassi", "Causale per pagamenti" });
        cmbTipoRegimeCassa.setListValue(new String[] {"", "I", "P" });
        cmbTipoRegimeCassa.setName("cmb_caucont_tiporeg");
        cmbTipoRegimeCassa.setToolTipText("Causale per rilavazione incasso o pagamento. Selezionare tipo registrazione in caso di regime per cassa.");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Labels form a left column. cmbTipoDoc, txtContoIva and cmbTipoReg share one width, with
        // the register number, the VAT account description and the autofattura box to their right.
        // jPanel3 spans the full width below.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel4, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE).add(jLabel5, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE).add(jLabel3, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE).add(jLabel12).add(jLabel6, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE).add(jLabel11, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(daoEdit3, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING, false).add(GroupLayout.LEADING, cmbTipoDoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.LEADING, txtContoIva, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.LEADING, cmbTipoReg, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jLabel13, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(daoEdit4, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE).add(159, 210, Short.MAX_VALUE)).add(lblDescContoIva, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jPanel1Layout.createSequentialGroup().add(chkAutofattura, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE).add(0, 0, Short.MAX_VALUE)))).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING, false).add(cmbTipoRegistra, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(cmbPartite, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(jLabel22, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(cmbTipoRegimeCassa, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)))).add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        // Rows from top: document type with autofattura, register type with register number, VAT
        // account, goods type, registration type, then partite with regime cassa, and finally
        // jPanel3, which takes the remaining height.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel3).add(cmbTipoDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(chkAutofattura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel4).add(cmbTipoReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel13).add(daoEdit4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(txtContoIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel12).add(lblDescContoIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel5).add(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(6, 6, 6).add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(cmbTipoRegistra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel6)).addPreferredGap(LayoutStyle.RELATED).add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE).add(cmbPartite, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel11).add(jLabel22).add(cmbTipoRegimeCassa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));

        // Adds tab index 0. getResource returns null if an icon is missing from the classpath, and
        // ImageIcon then throws NullPointerException, so every icon path in this method must exist
        // for the window to open.
        daoTabbedPane1.addTab("Causale", new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png")), jPanel1);

        // setFirstComponentRow names the editor that starts a row: daoEdit11 here, and txtCauMonof
        // for the monofase grid, which gets focus again after each monofase save.
        cldAutom.setDividerLocation(150);
        cldAutom.setFirstComponentRow(daoEdit11);
        // Only the before-row-save and new-row-edit events are forwarded. Delete, load and
        // after-save events are left empty.
        cldAutom.addDaoListener(new DaoChildEventListener() {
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
                cldAutomDaoBeforeRowSave(evt);
            }
            public void daoNewRowEdit(DaoChildEventNewRowEdit evt) {
                cldAutomDaoNewRowEdit(evt);
            }
        });

        jLabel8.setText("Conto");

        // The account is mandatory, searched in PDC_SOTCONT and decoded into daoLabel3, the same
        // label used as the "Descr. Conto" grid column.
        daoEdit11.setDataType("TEXT");
        daoEdit11.setDbFieldName("CA_CONTO");
        daoEdit11.setIdSearch("PDC_SOTCONT");
        daoEdit11.setLinkComponent(new DaoLabel[] {daoLabel3});
        daoEdit11.setLinkQueryId("PDC_SOTCONT_DEC");
        daoEdit11.setName("txt_caucont_auto_conto");
        daoEdit11.setObligatory(true);
        daoEdit11.setObligatoryMessage("Impostare il codice conto");

        jLabel9.setText("Cod. Iva");

        // The VAT code is limited to 3 characters, searched in COD_IVA and decoded into daoLabel4,
        // which is not a grid column.
        daoEdit13.setDataType("TEXT");
        daoEdit13.setDbFieldName("CA_CODIVA");
        daoEdit13.setIdSearch("COD_IVA");
        daoEdit13.setLinkComponent(new DaoLabel[] {daoLabel4});
        daoEdit13.setLinkQueryId("COD_IVA_DEC");
        daoEdit13.setMaxLength(3);
        daoEdit13.setMaxLengthFromDb(false);
        daoEdit13.setName("txt_caucont_auto_codiva");

        // The sign stores "D" for Dare or "A" for Avere. New rows start at "D", and a blank sign
        // is turned into "D" before saving.
        cmbSegno.setDataType("TEXT");
        cmbSegno.setDbFieldName("CA_SEGNO");
        cmbSegno.setListData(new String[] {"Dare", "Avere" });
        cmbSegno.setListValue(new String[] {"D", "A" });
        cmbSegno.setName("cmb_caucont_auto_segno");

        jLabel10.setText("Segno");

        // All five automatism combos share the same eight choices. For example, "Scorpora e
        // imposta" stores "S", and "-----" stores a single space, the value given to new rows and
        // blank fields. Any change to the list must be repeated in all five combos and in both
        // arrays.
        cmbAutom1.setDataType("TEXT");
        cmbAutom1.setDbFieldName("CA_AUTO1");
        cmbAutom1.setListData(new String[] {"-----", "Somma", "Sottrae", "Legge", "Tot.Documento", "Azzera", "Scorpora e imposta", "Quadratura" });
        cmbAutom1.setListValue(new String[] {" ", "+", "-", "L", "T", "A", "S", "Q" });
        cmbAutom1.setName("cmb_caucont_auto_set1");

        cmbAutom2.setDataType("TEXT");
        cmbAutom2.setDbFieldName("CA_AUTO2");
        cmbAutom2.setListData(new String[] {"-----", "Somma", "Sottrae", "Legge", "Tot.Documento", "Azzera", "Scorpora e imposta", "Quadratura" });
        cmbAutom2.setListValue(new String[] {" ", "+", "-", "L", "T", "A", "S", "Q" });
        cmbAutom2.setName("cmb_caucont_auto_set2");

        cmbAutom3.setDataType("TEXT");
        cmbAutom3.setDbFieldName("CA_AUTO3");
        cmbAutom3.setListData(new String[] {"-----", "Somma", "Sottrae", "Legge", "Tot.Documento", "Azzera", "Scorpora e imposta", "Quadratura" });
        cmbAutom3.setListValue(new String[] {" ", "+", "-", "L", "T", "A", "S", "Q" });
        cmbAutom3.setName("cmb_caucont_auto_set3");

        cmbAutom4.setDataType("TEXT");
        cmbAutom4.setDbFieldName("CA_AUTO4");
        cmbAutom4.setListData(new String[] {"-----", "Somma", "Sottrae", "Legge", "Tot.Documento", "Azzera", "Scorpora e imposta", "Quadratura" });
        cmbAutom4.setListValue(new String[] {" ", "+", "-", "L", "T", "A", "S", "Q" });
        cmbAutom4.setName("cmb_caucont_auto_set4");

        cmbAutom5.setDataType("TEXT");
        cmbAutom5.setDbFieldName("CA_AUTO5");
        cmbAutom5.setListData(new String[] {"-----", "Somma", "Sottrae", "Legge", "Tot.Documento", "Azzera", "Scorpora e imposta", "Quadratura" });
        cmbAutom5.setListValue(new String[] {" ", "+", "-", "L", "T", "A", "S", "Q" });
        cmbAutom5.setName("cmb_caucont_auto_set5");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Sequential row of the five combos. The 118, 71 and 83 sizes and the 1-pixel minimums for
        // combos 2 and 3 are then overridden by the linkSize call below.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel2Layout.createSequentialGroup().add(cmbAutom1, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(cmbAutom2, 0, 1, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(cmbAutom3, 0, 1, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(cmbAutom4, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(cmbAutom5, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)));
        // linkSize gives all five combos the same width, the largest of their preferred widths, so
        // the row stays even whatever the individual sizes say.
        jPanel2Layout.linkSize(new Component[] {cmbAutom1, cmbAutom2, cmbAutom3, cmbAutom4, cmbAutom5}, GroupLayout.HORIZONTAL);

        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE).add(cmbAutom1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(cmbAutom2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(cmbAutom3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(cmbAutom4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(cmbAutom5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        // Both Conferma buttons load the same accept icon; a missing resource fails the same way
        // as the tab icons.
        cmdConfRigaAuto.setIcon(new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdConfRigaAuto.setText("Conferma");
        cmdConfRigaAuto.setMargin(new Insets(2, 0, 2, 0));
        // This Conferma saves the current automatism row directly, without the deferred focus step
        // the monofase button adds.
        cmdConfRigaAuto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdConfRigaAutoActionPerformed(evt);
            }
        });

        GroupLayout cldAutomLayout = new GroupLayout(cldAutom.getContentPane());
        cldAutom.getContentPane().setLayout(cldAutomLayout);
        // Three label and editor rows (account, VAT code, sign), with decoded labels to the right,
        // then the combo panel and the Conferma button aligned to the trailing edge.
        cldAutomLayout.setHorizontalGroup(cldAutomLayout.createParallelGroup(GroupLayout.LEADING).add(cldAutomLayout.createSequentialGroup().addContainerGap().add(cldAutomLayout.createParallelGroup(GroupLayout.LEADING).add(cldAutomLayout.createSequentialGroup().add(cldAutomLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel8, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE).add(jLabel9, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE).add(jLabel10, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(cldAutomLayout.createParallelGroup(GroupLayout.TRAILING, false).add(daoEdit11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(daoEdit13, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.LEADING, cmbSegno, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)).add(12, 12, 12).add(cldAutomLayout.createParallelGroup(GroupLayout.LEADING).add(daoLabel4, GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE).add(daoLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(GroupLayout.TRAILING, cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        cldAutomLayout.setVerticalGroup(cldAutomLayout.createParallelGroup(GroupLayout.LEADING).add(cldAutomLayout.createSequentialGroup().addContainerGap().add(cldAutomLayout.createParallelGroup(GroupLayout.BASELINE).add(daoEdit11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel8).add(daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(cldAutomLayout.createParallelGroup(GroupLayout.BASELINE).add(daoEdit13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel9).add(daoLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(cldAutomLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel10).add(cmbSegno, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.UNRELATED).add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE).addContainerGap()));

        // Adds tab index 1, which is never disabled by the constructor.
        daoTabbedPane1.addTab("Automatismo", new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_hammer_screwdriver.png")), cldAutom);

        // The divider sits at 200 here, compared with 150 for the automatism grid.
        cldMonof.setDividerLocation(200);
        cldMonof.setFirstComponentRow(txtCauMonof);

        jLabel7.setText("Caus. Monofase");

        // The monofase causal is searched in CAU_MONO and decoded into daoLabel2, the label used
        // as the grid's description column.
        txtCauMonof.setDataType("TEXT");
        txtCauMonof.setDbFieldName("CM_CAUMONO");
        txtCauMonof.setIdSearch("CAU_MONO");
        txtCauMonof.setLinkComponent(new DaoLabel[] {daoLabel2});
        txtCauMonof.setLinkQueryId("CAU_MONO_DEC");
        txtCauMonof.setName("txt_caucont_mono_causale");

        cmdConfRigaMono.setIcon(new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdConfRigaMono.setText("Conferma");
        cmdConfRigaMono.setMargin(new Insets(2, 0, 2, 0));
        // Routed through salvaRigaCorrenteMonofase, which adds a focus return after the save.
        cmdConfRigaMono.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdConfRigaMonoActionPerformed(evt);
            }
        });

        GroupLayout cldMonofLayout = new GroupLayout(cldMonof.getContentPane());
        cldMonof.getContentPane().setLayout(cldMonofLayout);
        cldMonofLayout.setHorizontalGroup(cldMonofLayout.createParallelGroup(GroupLayout.LEADING).add(cldMonofLayout.createSequentialGroup().addContainerGap().add(cldMonofLayout.createParallelGroup(GroupLayout.TRAILING).add(cmdConfRigaMono, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE).add(GroupLayout.LEADING, cldMonofLayout.createSequentialGroup().add(jLabel7, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(txtCauMonof, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(daoLabel2, GroupLayout.PREFERRED_SIZE, 381, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        cldMonofLayout.setVerticalGroup(cldMonofLayout.createParallelGroup(GroupLayout.LEADING).add(cldMonofLayout.createSequentialGroup().addContainerGap().add(cldMonofLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel7, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE).add(txtCauMonof, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(cmdConfRigaMono, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(22, 22, 22)));

        // Adds tab index 2. The constructor disables it for every nation except SM.
        daoTabbedPane1.addTab("Monofase", new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_marker.png")), cldMonof);

        jLabel16.setText("Causale Reg. Vend.");

        // Another CAU_CONT code, decoded through CAU_CONT_DEC. After the decode link runs,
        // txtCauRegVenDaoEventAfterExecutelink checks that the chosen causal posts to the sales
        // register.
        txtCauRegVen.setDataType("TEXT");
        txtCauRegVen.setDbFieldName("CC_CAU_REGVEN");
        txtCauRegVen.setIdSearch("CAU_CONT");
        txtCauRegVen.setLinkComponent(new JComponent[] {lblDescCauRegVen});
        txtCauRegVen.setLinkQueryId("CAU_CONT_DEC");
        txtCauRegVen.setMaxLength(5);
        txtCauRegVen.setMaxLengthFromDb(false);
        txtCauRegVen.setObligatoryMessage("Impostare la causale");
        txtCauRegVen.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtCauRegVenDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            }
        });

        jLabel17.setText("Causale Storno Forn.");

        // Same search and decode as txtCauRegVen. Its handler instead rejects any causal that has
        // a register type set.
        txtCausStorno.setDataType("TEXT");
        txtCausStorno.setDbFieldName("CC_CAU_STORNO");
        txtCausStorno.setIdSearch("CAU_CONT");
        txtCausStorno.setLinkComponent(new JComponent[] {lblDescCauStorno});
        txtCausStorno.setLinkQueryId("CAU_CONT_DEC");
        txtCausStorno.setMaxLength(5);
        txtCausStorno.setMaxLengthFromDb(false);
        txtCausStorno.setObligatoryMessage("Impostare la causale");
        txtCausStorno.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtCausStornoDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            }
        });

        jLabel19.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel19.setText("Cod. cliente Reg. Vend.");

        // The customer code has at most 7 characters, is searched in SOGGETTI_CLI and is decoded
        // into lblRagSocCli.
        txtCodSoggIni.setDataType("TEXT");
        txtCodSoggIni.setDbFieldName("CC_CODSOGGVEN");
        txtCodSoggIni.setIdSearch("SOGGETTI_CLI");
        txtCodSoggIni.setLinkComponent(new JComponent[] {lblRagSocCli});
        txtCodSoggIni.setLinkQueryId("SOGGETTI_CLI_DEC");
        txtCodSoggIni.setMaxLength(7);
        txtCodSoggIni.setMaxLengthFromDb(false);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().addContainerGap().add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING, false).add(jLabel17, GroupLayout.DEFAULT_SIZE, 136, Short.MAX_VALUE).add(jLabel16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(jLabel19, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.TRAILING, false).add(txtCauRegVen, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE).add(txtCodSoggIni, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE).add(txtCausStorno, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(lblDescCauStorno, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE).add(lblRagSocCli, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(lblDescCauRegVen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().addContainerGap().add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel16).add(txtCauRegVen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(lblDescCauRegVen, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(txtCodSoggIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel19).add(lblRagSocCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel17).add(txtCausStorno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(lblDescCauStorno, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)).addContainerGap(281, Short.MAX_VALUE)));

        // Adds tab index 3. The constructor disables it when the nation is SM.
        daoTabbedPane1.addTab("Acq. RSM / Intra / Reverse charge", new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/famfam/arrow_rotate_clockwise.png")), jPanel4);

        jLabel18.setText("Caus. reg. successiva");

        // The next causal is another CAU_CONT code. Unlike the two fields on tab 3, no handler
        // checks what kind of causal it is.
        txtCauRegSucc.setDataType("TEXT");
        txtCauRegSucc.setDbFieldName("CC_CAU_SUCC");
        txtCauRegSucc.setIdSearch("CAU_CONT");
        txtCauRegSucc.setLinkComponent(new JComponent[] {lblDescCauRegSucc});
        txtCauRegSucc.setLinkQueryId("CAU_CONT_DEC");
        txtCauRegSucc.setMaxLength(5);
        txtCauRegSucc.setMaxLengthFromDb(false);
        txtCauRegSucc.setObligatoryMessage("Impostare la causale");

        // Stored in CC_CAU_SUCC_IMP as S or N, next to the next-causal field it refers to.
        chkCausSuccValori.setDbFieldName("CC_CAU_SUCC_IMP");
        chkCausSuccValori.setText("Imposta valori");
        chkCausSuccValori.setToolTipText("<html>Se attivo nella causale successiva imposta i valori a parità di conto<br>con la causale corrente (necessario automatismo contabile su causale)</html>");
        chkCausSuccValori.setValueSelected("S");
        chkCausSuccValori.setValueUnselected("N");

        jPanel6.setBorder(BorderFactory.createEtchedBorder());
        chkValutaEstera.setDbFieldName("CC_VALUTAESTERA");
        chkValutaEstera.setName("chk_caucont_esigdiff");
        chkValutaEstera.setText("Registrazione in valuta estera");
        chkValutaEstera.setValueSelected("S");
        chkValutaEstera.setValueUnselected("N");

        jLabel20.setText("Valuta estera");

        // The currency code is numeric, restricted to integers, searched in VALUTE and decoded
        // into daoLabel11.
        txtValuta.setDataType("NUMERIC");
        txtValuta.setDbFieldName("CC_CODVALUTA");
        txtValuta.setIdSearch("VALUTE");
        txtValuta.setKeyMaskType("NUMERIC_INT");
        txtValuta.setLinkComponent(new JComponent[] {daoLabel11});
        txtValuta.setLinkQueryId("VALUTE_DEC");
        txtValuta.setMaxLengthFromDb(false);
        txtValuta.setObligatoryMessage("Impostare la valuta");

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(jPanel6Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel6Layout.createSequentialGroup().addContainerGap().add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel6Layout.createSequentialGroup().add(21, 21, 21).add(jLabel20, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(txtValuta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(daoLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(jPanel6Layout.createSequentialGroup().add(chkValutaEstera, GroupLayout.PREFERRED_SIZE, 213, GroupLayout.PREFERRED_SIZE).add(0, 0, Short.MAX_VALUE))).addContainerGap()));
        jPanel6Layout.setVerticalGroup(jPanel6Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel6Layout.createSequentialGroup().addContainerGap().add(chkValutaEstera, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(jPanel6Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel20).add(txtValuta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(daoLabel11, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        lblCodCasisticaPROFIS.setText("Casistica PROFIS");

        // The casistica code is numeric and integer-only, searched in PROFIS_CASI. It has no
        // decode label.
        txtCodCasisticaPROFIS.setDataType("NUMERIC");
        txtCodCasisticaPROFIS.setDbFieldName("CC_PROFIS_CTRE");
        txtCodCasisticaPROFIS.setIdSearch("PROFIS_CASI");
        txtCodCasisticaPROFIS.setKeyMaskType("NUMERIC_INT");

        GroupLayout pnlHideLayout = new GroupLayout(pnlHide);
        pnlHide.setLayout(pnlHideLayout);
        pnlHideLayout.setHorizontalGroup(pnlHideLayout.createParallelGroup(GroupLayout.LEADING).add(pnlHideLayout.createSequentialGroup().addContainerGap().add(lblCodCasisticaPROFIS, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(txtCodCasisticaPROFIS, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE).addContainerGap(173, Short.MAX_VALUE)));
        pnlHideLayout.setVerticalGroup(pnlHideLayout.createParallelGroup(GroupLayout.LEADING).add(pnlHideLayout.createSequentialGroup().addContainerGap().add(pnlHideLayout.createParallelGroup(GroupLayout.BASELINE).add(lblCodCasisticaPROFIS).add(txtCodCasisticaPROFIS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(69, Short.MAX_VALUE)));

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // jPanel5 stacks the next-causal row, the currency panel jPanel6 and pnlHide at its
        // preferred size, each across the width.
        jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel5Layout.createSequentialGroup().addContainerGap().add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel5Layout.createSequentialGroup().add(jLabel18, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(txtCauRegSucc, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(lblDescCauRegSucc, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE).addPreferredGap(LayoutStyle.UNRELATED).add(chkCausSuccValori, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)).add(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jPanel5Layout.createSequentialGroup().add(pnlHide, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(0, 0, Short.MAX_VALUE))).addContainerGap()));
        jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel5Layout.createSequentialGroup().addContainerGap().add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel18).add(txtCauRegSucc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(lblDescCauRegSucc, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE).add(chkCausSuccValori, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(18, 18, 18).add(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(62, 62, 62).add(pnlHide, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(74, Short.MAX_VALUE)));

        // Adds tab index 4, the last one; it is never disabled.
        daoTabbedPane1.addTab("Impostazioni Varie", new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/famfam/bullet_wrench.png")), jPanel5);

        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // Code and description sit above the tab pane. The code editor is fixed at 103 wide, while
        // the description and the tab pane stretch with the frame.
        daoAnagrafica1Layout.setHorizontalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).add(daoAnagrafica1Layout.createSequentialGroup().addContainerGap().add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).add(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(daoAnagrafica1Layout.createSequentialGroup().add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel1, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE).add(jLabel2, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).add(daoEdit1, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE).add(daoEdit2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))).addContainerGap()));
        daoAnagrafica1Layout.setVerticalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).add(daoAnagrafica1Layout.createSequentialGroup().addContainerGap().add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));

        // JInternalFrame's content pane uses BorderLayout by default, so CENTER lets the form fill
        // the whole frame.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // The frame starts at the origin of its desktop pane, 726 by 533.
        setBounds(0, 0, 726, 533);
    }
    
    /**
     * Re-applies the VAT account rule whenever the current record changes, so a loaded record's
     * document type sets the field's enabled state without any combo event.
     */
    private void daoAnagrafica1DaoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
        impostaContoIva();
    }

    private void cmbTipoDocItemStateChanged(ItemEvent evt) {
        // A selection change fires both a deselection and a selection event. Acting only on
        // SELECTED runs impostaContoIva once per change, with the new value already in place.
        if (evt.getStateChange() == ItemEvent.SELECTED){
            impostaContoIva();
        }
    }

    private void daoAnagrafica1DaoEventBeforePrint(DaoAnagEventBeforePrint evt) {
            // The print dialog is named by a string and launched on the main frame's desktop pane.
            // The compiler does not see this class name, so a rename or move of BaMkStpCauCont
            // must be mirrored here by hand.
            DaoLaunchClass.launchGenericWindowClass(daoAnagrafica1.getMainFrame(), daoAnagrafica1.getMainFrame().getDesktopPane(), "it.dao.atlantis.base.dialog.BaMkStpCauCont");
    }

    /**
     * These match the fallbacks in cldAutomDaoBeforeRowSave, so a row ends up with sign "D" and
     * blank automatisms whether it was started here or the values were cleared later.
     */
    private void cldAutomDaoNewRowEdit(DaoChildEventNewRowEdit evt) {
        // Imposta i valori di default della nuova riga
        cmbSegno.setValue("D");
        cmbAutom1.setValue(" ");
        cmbAutom2.setValue(" ");
        cmbAutom3.setValue(" ");
        cmbAutom4.setValue(" ");
        cmbAutom5.setValue(" ");
    }

    
    /**
     * Runs after each clear and relies on p_tipReg and p_tipMerce having been filled by the load
     * event.
     */
    private void daoAnagrafica1DaoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
        // Imposta i valori di default
        setDefaultField();
        
    }

    
    
    /**
     * Load-time order: read the default registration type, read the goods type, hide autofattura
     * outside Italy, then apply the defaults that use both values.
     */
    private void daoAnagrafica1DaoEventLoad(DaoAnagEventLoad evt) { 
        // Legge tipo registrazione di default
        Main mn=(Main)daoAnagrafica1.getMainFrame();
        // Reads only the first row returned. With several rows flagged TR_DEFAULT='S', the one
        // used depends on the database, since the query has no ORDER BY.
        DaoQuery dq=new DaoQuery(daoAnagrafica1.getConnection(),"SELECT TR_CODICE FROM TIPI_REG WHERE TR_DEFAULT='S'");
        ResultSet rs= dq.executeQuery();
            // With no result set or no row, p_tipReg keeps its previous value, initially the empty
            // string, and cmbTipoRegistra is later set to that.
            if(rs!=null){     
                  try {
                        if(rs.next()){
                              p_tipReg=DaoString.getNotNullString(rs.getObject(1));
                        }
                       }catch(SQLException sqle) {
                            // The SQL error is shown in a modal dialog with no parent, and loading
                            // then continues; dq.close() below still runs.
                            JOptionPane.showMessageDialog(null,sqle.getMessage(),"Errore",JOptionPane.ERROR_MESSAGE);
                    }
            }
        // Closed on both the success and the SQLException path, before the fixed-data reads.
        dq.close();
        
        // Imposta tipo merce da dati fissi 
        p_tipMerce=DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_TIPMERCE"));
        
        //Nasconde autofattura se la nazione non è Italia
        if(!UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE","").equals("IT")){
            // Any nation other than "IT", including a blank one, hides the box. Only its
            // visibility changes; the value stays bound.
            chkAutofattura.setVisible(false);
        }
        
        // Must run last, because it reads both p_tipReg and p_tipMerce, which are set just above.
        setDefaultField(); 
    }

    private void cmdConfRigaMonoActionPerformed(ActionEvent evt) {
        // Routed through the helper so that the save is followed by the deferred focus request.
        salvaRigaCorrenteMonofase();
    }

    private void cmdConfRigaAutoActionPerformed(ActionEvent evt) {
        // Saving fires daoBeforeRowSave first, so the blank-value fallbacks in
        // cldAutomDaoBeforeRowSave apply to rows confirmed with this button too.
        cldAutom.saveCurrentRow();
    }

    private void cldAutomDaoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
        // Fallbacks apply only when the grid reports more than one row and the current row has
        // changed. For example, with a row count of 1 nothing below runs and blank values reach
        // the save unchanged; with a count of 3 and a changed row, an empty sign becomes "D".
        if(cldAutom.getRowCount()>1 && cldAutom.isRowChanged()){
            // Each check only replaces an empty value, so a choice the user made is never
            // overwritten. The values match those set for new rows in cldAutomDaoNewRowEdit.
            if(DaoString.getNotNullString(cmbSegno.getValue()).equals("")){
                cmbSegno.setValue("D");
            }
            if(DaoString.getNotNullString(cmbAutom1.getValue()).equals("")){
                cmbAutom1.setValue(" ");
            }
            if(DaoString.getNotNullString(cmbAutom2.getValue()).equals("")){
                cmbAutom2.setValue(" ");
            }
            if(DaoString.getNotNullString(cmbAutom3.getValue()).equals("")){
                cmbAutom3.setValue(" ");
            }            
            if(DaoString.getNotNullString(cmbAutom4.getValue()).equals("")){
                cmbAutom4.setValue(" ");
            }
            if(DaoString.getNotNullString(cmbAutom5.getValue()).equals("")){
                cmbAutom5.setValue(" ");
            }   
        }
    }

    private void txtCauRegVenDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        //Controllo causale vendite/storni fornitori coerente
        BaEnCauCont enCau = new BaEnCauCont(txtCauRegVen.getString());
        // Only an existing causal is checked; an unknown code passes here. For example, a causal
        // whose CC_REG_AV is "A" is rejected and the field is cleared, while one with "V" is kept.
        if(enCau.Exists() && !enCau.GetField("CC_REG_AV", "").equals("V")){
            // After the message the field is emptied, so no non-sales causal stays linked.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Causale non valida. La causale deve movimentare il registro vendite.",1,false,true);
            txtCauRegVen.setValue("");
        }
    }

    private void txtCausStornoDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        //Controllo causale vendite/storni fornitori coerente
        BaEnCauCont enCau = new BaEnCauCont(txtCausStorno.getString());
        // The stored value is trimmed, so a causal saved with "Nessuno" (a single space) counts as
        // having no register and is accepted, while one with "A", "V" or "C" is rejected and the
        // field is emptied.
        if(enCau.Exists() && !DaoString.getNotNullString(enCau.GetField("CC_REG_AV", "")).trim().equals("")){
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Causale non valida. La causale non deve movimentare registri.",1,false,true);
            txtCausStorno.setValue("");
        }
    }

    
    //ROUTINES
    private void setDefaultField(){
        // Resets only the document type, register type, VAT account state, two obligation boxes,
        // partite, registration type and goods type. Every other field keeps whatever the clear
        // left in it.
        cmbTipoDoc.setValue(" ");
        cmbTipoReg.setValue(" ");
        // Disabled together with the document type reset to a single space, matching the rule in
        // impostaContoIva.
        txtContoIva.setEnabled(false);
        daoCheckbox1.setValue("N");
        daoCheckbox2.setValue("N");
        cmbPartite.setValue("N");
        // An empty p_tipReg, when no default row was found, leaves the combo set to an empty
        // value.
        cmbTipoRegistra.setValue(p_tipReg);
        daoEdit3.setValue(p_tipMerce);
    }
    
    private void impostaContoIva(){
        // Acts only when daoAnagrafica1 reports mode 2 or 3; in any other mode the field's enabled
        // state is left as it was.
        if(daoAnagrafica1.getModo() ==3 || daoAnagrafica1.getModo() == 2){
            String value = DaoString.getNotNullString(cmbTipoDoc.getValue());
            // For example, "Fattura" stores "F" and enables the field, while "Nessuno" stores a
            // single space and disables it. Any value other than a single space enables it,
            // including values outside the list.
            if(!value.equals(" ")){ //F,N,C
                txtContoIva.setEnabled(true);
            }else{
                txtContoIva.setEnabled(false);
            }
        }
    }

    private void salvaRigaCorrenteMonofase(){        
        // The row is saved before focus is moved, so the focus request acts on the grid state
        // after the save.
        cldMonof.saveCurrentRow();
        // invokeLater defers the focus request until events already queued on the Swing event
        // thread, including those raised by the save, have been handled. Otherwise they could move
        // focus again after it is set.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // getFirstComponentRow returns the editor set with setFirstComponentRow,
                // txtCauMonof, so the user can start the next monofase row at once.
                DaoClassInfo.requestFocus(cldMonof.getFirstComponentRow());
            }
        });        
    }
    
}
