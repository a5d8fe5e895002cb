/*
 * Builds and runs a Swing internal frame for editing one WooCommerce site record: a header with
 * code, description and an active flag, above a tabbed pane of settings sections and six child
 * grids. The constructor first calls initComponents, which creates every widget, binds each one to
 * a field name through the small helpers testo, numero, check, obbligatorio and link, builds the
 * child-grid panels with figlio and lays out each tab with layoutRighe. Only after that does the
 * constructor attach the header and child data objects and the grid columns. The listener on
 * daoAnagrafica1 sends record events to impostaNuovo, mostraPassword and the before-save check.
 * That check moves the masked password into the hidden bound field and refuses to save JSON text
 * that does not parse as an object.
 */
package it.dao.atlantis.ecommwc.archivi;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.ecommwc.data.WcDaSiti;
import it.dao.atlantis.ecommwc.data.WcDaSitiArt;
import it.dao.atlantis.ecommwc.data.WcDaSitiArtCateg;
import it.dao.atlantis.ecommwc.data.WcDaSitiArtDep;
import it.dao.atlantis.ecommwc.data.WcDaSitiArtRelated;
import it.dao.atlantis.ecommwc.data.WcDaSitiArtTag;
import it.dao.atlantis.ecommwc.data.WcDaSitiDepositi;
import it.dao.atlantis.ecommwc.dialog.WcMkTestSito;
import it.dao.atlantis.ecommwc.util.WcUtUtil;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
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
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

/**
 * Anagrafica dei siti WooCommerce (SITI_WC): indirizzo e token dello script
 * del sito, accesso FTP per script e immagini, regole di pubblicazione dei
 * prodotti, depositi delle giacenze, liste articoli pubblicate, importazione
 * degli ordini e dei clienti, categorie/tag/correlati degli articoli e tabelle
 * di corrispondenza (WC_TABELLE) e opzioni (WC_OPZ1) in JSON, lette da
 * WcPrPubblica. La password FTP si scrive in un campo mascherato.
 */
public class WcAnSiti extends JInternalFrame {

    /**
     * Opening the form with no start values means no start key is passed to daoAnagrafica1, so the
     * form opens empty.
     */
    public WcAnSiti() {
        this(null);
    }

    /**
     * Costruisce il form.
     * @param startvalue valori iniziali (WC_CODICE), null per aprire vuoto
     */
    public WcAnSiti(Hashtable startvalue) {
        // This call must come first: every widget field is null until initComponents creates it,
        // and each line below dereferences daoAnagrafica1 or a child grid.
        initComponents();

        // The header data object is attached after initComponents has already given each header
        // widget its field name.
        daoAnagrafica1.setDaoData(new WcDaSiti());

        // Each child grid gets its own data object and then its column list. The columns reuse the
        // same widgets that figlio laid out in that grid's detail panel, each with a title, a
        // width and a type string.
        cldListe.setDataChild(new WcDaSitiArt());
        cldListe.addGridColumnDef(new DaoChildGridColumnDefinition(txtListaCodice, "Lista", 120, "TEXT", 0));
        cldListe.addGridColumnDef(new DaoChildGridColumnDefinition(lblListaDescr, "Descrizione", 300, "TEXT", 0));
        cldListe.addGridColumnDef(new DaoChildGridColumnDefinition(chkListaEscludi, "Escludi", 60, "TEXT", 0));

        // The deposits grid has no checkbox column, unlike the lists grid above, which shows the
        // exclude flag as a TEXT column.
        cldDepositi.setDataChild(new WcDaSitiDepositi());
        cldDepositi.addGridColumnDef(new DaoChildGridColumnDefinition(txtDepCodice, "Deposito", 120, "TEXT", 0));
        cldDepositi.addGridColumnDef(new DaoChildGridColumnDefinition(lblDepDescr, "Descrizione", 300, "TEXT", 0));

        // Each row pairs an article with a deposit, and both are link fields that are mandatory in
        // the detail panel.
        cldArtDep.setDataChild(new WcDaSitiArtDep());
        cldArtDep.addGridColumnDef(new DaoChildGridColumnDefinition(txtArtDepArticolo, "Articolo", 150, "TEXT", 0));
        cldArtDep.addGridColumnDef(new DaoChildGridColumnDefinition(txtArtDepDeposito, "Deposito", 120, "TEXT", 0));

        // The id column is declared NUMERIC, which matches numero() setting a NUMERIC data type on
        // txtCatId.
        cldCategorie.setDataChild(new WcDaSitiArtCateg());
        cldCategorie.addGridColumnDef(new DaoChildGridColumnDefinition(txtCatArticolo, "Articolo", 150, "TEXT", 0));
        cldCategorie.addGridColumnDef(new DaoChildGridColumnDefinition(txtCatId, "Id categoria", 100, "NUMERIC", 0));

        // The tag id is NUMERIC for the same reason, since txtTagId is set up with numero().
        cldTag.setDataChild(new WcDaSitiArtTag());
        cldTag.addGridColumnDef(new DaoChildGridColumnDefinition(txtTagArticolo, "Articolo", 150, "TEXT", 0));
        cldTag.addGridColumnDef(new DaoChildGridColumnDefinition(txtTagId, "Id tag", 100, "NUMERIC", 0));

        // Both columns of this grid are article codes, using the same ART_ANAG search in their
        // detail fields.
        cldCorrelati.setDataChild(new WcDaSitiArtRelated());
        cldCorrelati.addGridColumnDef(new DaoChildGridColumnDefinition(txtRelArticolo, "Articolo", 150, "TEXT", 0));
        cldCorrelati.addGridColumnDef(new DaoChildGridColumnDefinition(txtRelCorrelato, "Articolo correlato", 150, "TEXT", 0));

        // the FTP password is edited in the masked field and saved through the hidden bound one
        txtFtpPwd.setVisible(false);
        // The masked field starts disabled. It is enabled only by the after-change listener, by
        // impostaNuovo, or by mostraPassword when the mode is MODO_VARIA or MODO_CARICA.
        txtPwd.setEnabled(false);

        // A null map skips setStartKeyValue, so no key is preloaded; any non-null map is passed on
        // as it is.
        if (startvalue != null) {
            daoAnagrafica1.setStartKeyValue(startvalue);
        }
    }

    /**
     * Creates every widget in section order, then sets the frame flags and the header listener,
     * then configures and adds the tabs in this order: Sito, FTP, Prodotti, Giacenze, Liste
     * articoli, Ordini, Clienti, Immagini, Categorie/Tag/Correlati, Impostazioni. The header
     * layout is built last. Tab order in the pane follows the order of the addTab calls, so moving
     * a block moves its tab.
     */
    private void initComponents() {
        daoAnagrafica1 = new DaoAnagrafica();
        daoTabbedPane1 = new DaoTabbedPane();
        txtCodice = new DaoEdit();
        txtDescr = new DaoEdit();
        chkAttivo = new DaoCheckbox();
        // sito
        txtTipo = new DaoEdit();
        txtUrl = new DaoEdit();
        txtToken = new DaoEdit();
        cmbModo = new DaoCombobox();
        chkBlocco = new DaoCheckbox();
        chkWebAsync = new DaoCheckbox();
        txtMemLimit = new DaoEdit();
        txtTimeLimit = new DaoEdit();
        txtNRecord = new DaoEdit();
        txtGgArt = new DaoEdit();
        txtGgOrd = new DaoEdit();
        cmdTest = new DaoButton();
        // ftp
        cmbTipoConn = new DaoCombobox();
        txtFtpHost = new DaoEdit();
        txtFtpPort = new DaoEdit();
        chkFtpPassivo = new DaoCheckbox();
        txtFtpUser = new DaoEdit();
        txtFtpPwd = new DaoEdit();
        // txtPwd is a plain JPasswordField, not a Dao widget, so it is never given a field name.
        // Its text reaches the record only by being copied into txtFtpPwd in the before-save
        // handler.
        txtPwd = new JPasswordField();
        txtFtpFolder = new DaoEdit();
        txtPathImage = new DaoEdit();
        // prodotti
        txtCodList = new DaoEdit();
        lblCodList = new DaoLabel();
        txtCodListPers = new DaoEdit();
        lblCodListPers = new DaoLabel();
        txtCodListOff = new DaoEdit();
        lblCodListOff = new DaoLabel();
        txtUm = new DaoEdit();
        lblUm = new DaoLabel();
        txtCodGrp = new DaoEdit();
        lblCodGrp = new DaoLabel();
        txtCodMono = new DaoEdit();
        lblCodMono = new DaoLabel();
        txtIdContr = new DaoEdit();
        txtNumRep = new DaoEdit();
        txtCodVar = new DaoEdit();
        lblCodVar = new DaoLabel();
        chkGenericVar = new DaoCheckbox();
        cmbModoVar = new DaoCombobox();
        txtNDecPrezzi = new DaoEdit();
        txtNDecQta = new DaoEdit();
        txtTipoPrezzi = new DaoEdit();
        txtCodCosto = new DaoEdit();
        txtStatoNewArt = new DaoEdit();
        cmbGestDescr = new DaoCombobox();
        txtAttrTaglia = new DaoEdit();
        txtAttrColore = new DaoEdit();
        chkUplNoImg = new DaoCheckbox();
        txtListaEscl = new DaoEdit();
        lblListaEscl = new DaoLabel();
        txtScriptProdUpl = new DaoEdit();
        lblScriptProdUpl = new DaoLabel();
        txtMetaBarcode = new DaoEdit();
        // giacenze
        txtCodDep = new DaoEdit();
        lblCodDep = new DaoLabel();
        cmbTipoQta = new DaoCombobox();
        txtLimiteQta = new DaoEdit();
        chkChkGiac = new DaoCheckbox();
        chkChkDispon = new DaoCheckbox();
        cldDepositi = new DaoChild();
        txtDepCodice = new DaoEdit();
        lblDepDescr = new DaoLabel();
        cldArtDep = new DaoChild();
        txtArtDepArticolo = new DaoEdit();
        lblArtDepArticolo = new DaoLabel();
        txtArtDepDeposito = new DaoEdit();
        lblArtDepDeposito = new DaoLabel();
        // liste
        cldListe = new DaoChild();
        txtListaCodice = new DaoEdit();
        lblListaDescr = new DaoLabel();
        chkListaEscludi = new DaoCheckbox();
        // ordini
        txtStatoOrdini = new DaoEdit();
        txtStatoOrdiniDel = new DaoEdit();
        txtDtOrdiniDa = new DaoEdit();
        txtCauDocImp = new DaoEdit();
        lblCauDocImp = new DaoLabel();
        txtCodArtDef = new DaoEdit();
        lblCodArtDef = new DaoLabel();
        txtCodSpesaSped = new DaoEdit();
        lblCodSpesaSped = new DaoLabel();
        txtCodPagDef = new DaoEdit();
        lblCodPagDef = new DaoLabel();
        chkCodPagCli = new DaoCheckbox();
        chkRicalcPrezzi = new DaoCheckbox();
        chkCodVarDescr = new DaoCheckbox();
        chkLordoIva = new DaoCheckbox();
        cmbNoteOrdine = new DaoCombobox();
        // clienti
        txtPrefNSogg = new DaoEdit();
        txtPdcCli = new DaoEdit();
        lblPdcCli = new DaoLabel();
        txtCodCat = new DaoEdit();
        lblCodCat = new DaoLabel();
        txtSdiCli = new DaoEdit();
        txtCodControp = new DaoEdit();
        lblCodControp = new DaoLabel();
        txtCodCatP = new DaoEdit();
        lblCodCatP = new DaoLabel();
        chkGuestEmail = new DaoCheckbox();
        chkGuestUpdate = new DaoCheckbox();
        chkFindByEmail = new DaoCheckbox();
        chkFindByEmailUpdate = new DaoCheckbox();
        txtMetaCodFisc = new DaoEdit();
        txtMetaPiva = new DaoEdit();
        txtMetaSdi = new DaoEdit();
        txtMetaPec = new DaoEdit();
        txtScriptAnag = new DaoEdit();
        lblScriptAnag = new DaoLabel();
        // immagini
        txtCatImgPri = new DaoEdit();
        lblCatImgPri = new DaoLabel();
        txtCatImgAltre = new DaoEdit();
        lblCatImgAltre = new DaoLabel();
        chkImgWatermark = new DaoCheckbox();
        txtFileWatermark = new DaoEdit();
        // categorie, tag, correlati
        cldCategorie = new DaoChild();
        txtCatArticolo = new DaoEdit();
        lblCatArticolo = new DaoLabel();
        txtCatId = new DaoEdit();
        cldTag = new DaoChild();
        txtTagArticolo = new DaoEdit();
        lblTagArticolo = new DaoLabel();
        txtTagId = new DaoEdit();
        cldCorrelati = new DaoChild();
        txtRelArticolo = new DaoEdit();
        lblRelArticolo = new DaoLabel();
        txtRelCorrelato = new DaoEdit();
        lblRelCorrelato = new DaoLabel();
        // impostazioni
        txtTabelle = new DaoEditArea();
        txtOpzioni = new DaoEditArea();

        // The frame can be minimised, maximised and resized. It is never made closable here.
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        // The title, the focus targets for search mode and change mode, and the search id SITI_WC
        // all belong to the header component, not to the frame.
        daoAnagrafica1.setContainerTitle("Siti e-commerce WooCommerce");
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        daoAnagrafica1.setIdSearch("SITI_WC");
        // The anonymous listener has to implement every method of DaoAnagraficaEventListener. Most
        // methods are left empty, and only six pass the event on to this class.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }
            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
                // After a new record is added, the defaults in impostaNuovo are written into the
                // fields.
                impostaNuovo();
            }
            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
                // Entering change mode only unlocks the masked field. Its text stays as
                // mostraPassword last set it, so the loaded password is what the user edits.
                txtPwd.setEnabled(true);
            }
            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
                // After a clear, the masked field is refilled from the hidden field. A null there
                // becomes an empty string through getNotNullString.
                mostraPassword();
            }
            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
            }
            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
            }
            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
                // After a record loads, the stored password is copied into the masked field, and
                // the field is enabled according to the current mode.
                mostraPassword();
            }
            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
                // After a save, the masked field is resynced from the hidden field. That field
                // holds the value the before-save handler copied in.
                mostraPassword();
            }
            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
            }
            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
                // Only the header's before-field-find event is handled. Its handler filters only
                // the txtCauDocImp search.
                daoAnagrafica1DaoEventBeforeFieldFind(evt);
            }
            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
            }
            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
            }
            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
            }
            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
            }
            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
                // The before-save event is passed on with the event object, so the handler can
                // cancel the save through evt.setCancelEvent.
                daoAnagrafica1DaoEventBeforeRecSave(evt);
            }
            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
            }
            public void daoEventLoad(DaoAnagEventLoad evt) {
            }
            public void daoEventUnload(DaoAnagEventUnload evt) {
            }
            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
            }
        });

        // The site code is an integer field through numero(): NUMERIC data type with the
        // NUMERIC_INT key mask.
        numero(txtCodice, "WC_CODICE");
        // The description keeps the case as typed and cannot be left empty. The message below is
        // shown when it is blank.
        txtDescr.setAllCaps(false);
        txtDescr.setDbFieldName("WC_DESCR");
        txtDescr.setObligatory(true);
        txtDescr.setObligatoryMessage("Impostare la descrizione del sito");
        // check() stores "S" when ticked and "N" when not. Every flag on this form uses the same
        // pair.
        check(chkAttivo, "WC_ATTIVO", "Attivo");

        // ------------------------------------------------------------- sito
        txtTipo.setDbFieldName("WC_TIPO");
        // testo() turns off all caps, so the URL and token keep the case typed. The URL is also
        // mandatory, with its own message.
        testo(txtUrl, "WC_URL");
        txtUrl.setObligatory(true);
        txtUrl.setObligatoryMessage("Impostare l'indirizzo del sito");
        testo(txtToken, "WC_TOKEN");
        cmbModo.setDbFieldName("WC_MODO");
        // '' the site is the master of the products (download), M only quantities, U the programme publishes them
        cmbModo.setListData(new String[] { "Prodotti dal sito (scaricamento)", "Solo quantita'", "Prodotti dal gestionale (pubblicazione)" });
        // The value array matches the label array by position: label 0 to "", label 1 to "M",
        // label 2 to "U". A new mode must be added at the same index in both arrays.
        cmbModo.setListValue(new String[] { "", "M", "U" });
        // This is a stored flag like the others, edited by hand from this tab.
        check(chkBlocco, "WC_BLOCCO_SYNCRO", "Sincronizzazione bloccata / in corso");
        check(chkWebAsync, "WC_WEB_ASYNC", "Chiamate asincrone");
        numero(txtMemLimit, "WC_MEM_LIMIT");
        numero(txtTimeLimit, "WC_TIME_LIMIT");
        numero(txtNRecord, "WC_NRECORD");
        numero(txtGgArt, "WC_GG_ART");
        numero(txtGgOrd, "WC_GG_ORD");
        // Only the test button calls setAutoLockUnlock(false). The "Conferma riga" buttons made in
        // figlio keep the default.
        cmdTest.setAutoLockUnlock(false);
        // getResource returns null if the icon is not on the classpath, and ImageIcon then throws
        // a NullPointerException while the form is being built. figlio loads the same icon.
        cmdTest.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdTest.setText("Test sito");
        // Each click opens a new WcMkTestSito on the main desktop. It is built with no arguments,
        // so nothing from this form, saved or not, is passed to it.
        cmdTest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                WcMkTestSito test = new WcMkTestSito();
                DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(test);
                test.setVisible(true);
            }
        });
        // Each inner array is one row: a label first, then its fields. A blank JLabel lets a
        // checkbox or button sit in the field column.
        JPanel pnlSito = new JPanel();
        layoutRighe(pnlSito, new JComponent[][] {
            { new JLabel("Tipo sito"), txtTipo },
            { new JLabel("Url"), txtUrl },
            { new JLabel("Token"), txtToken },
            { new JLabel("Modalita' prodotti"), cmbModo },
            { new JLabel("Giorni prodotti / ordini"), txtGgArt, txtGgOrd },
            { new JLabel("Record per chiamata"), txtNRecord },
            { new JLabel("Memory limit (MB) / time limit (sec)"), txtMemLimit, txtTimeLimit },
            { new JLabel(""), chkWebAsync },
            { new JLabel(""), chkBlocco },
            { new JLabel(""), cmdTest } });
        // The Sito panel goes into the tab directly, not in a scroll pane like Prodotti.
        daoTabbedPane1.addTab("Sito", pnlSito);

        // ------------------------------------------------------------- ftp
        cmbTipoConn.setDbFieldName("WC_TIPO_CONN");
        // Three connection types map to the values "", "X" and "S" by position, the same pairing
        // as cmbModo.
        cmbTipoConn.setListData(new String[] { "FTP", "FTP esplicito su TLS", "SFTP" });
        cmbTipoConn.setListValue(new String[] { "", "X", "S" });
        testo(txtFtpHost, "WC_FTPHOST");
        // The port is an integer field, placed on the same row as the host.
        numero(txtFtpPort, "WC_FTPPORT");
        check(chkFtpPassivo, "WC_FTPPASSIVE", "Modalita' passiva");
        // The user and password fields keep the case as typed. The password field is hidden by the
        // constructor and is only written through the masked txtPwd.
        testo(txtFtpUser, "WC_FTUSER");
        testo(txtFtpPwd, "WC_FTUPWD");
        testo(txtFtpFolder, "WC_FTPFOLDER");
        testo(txtPathImage, "WC_PATH_IMAGE");
        JPanel pnlFtp = new JPanel();
        // The Password row holds the masked txtPwd and the hidden txtFtpPwd. With three entries in
        // the row, txtPwd gets the fixed width of 130 from layoutRighe.
        layoutRighe(pnlFtp, new JComponent[][] {
            { new JLabel("Tipo connessione"), cmbTipoConn },
            { new JLabel("Host / porta"), txtFtpHost, txtFtpPort },
            { new JLabel("Utente"), txtFtpUser },
            { new JLabel("Password"), txtPwd, txtFtpPwd },
            { new JLabel("Cartella del sito"), txtFtpFolder },
            { new JLabel("Cartella immagini"), txtPathImage },
            { new JLabel(""), chkFtpPassivo } });
        daoTabbedPane1.addTab("FTP", pnlFtp);

        // ------------------------------------------------------------- prodotti
        link(txtCodList, "WC_CODLIST", "LISTINI_ID", "LISTINI_DEC", lblCodList);
        // The three price-list fields share the LISTINI_ID search and the LISTINI_DEC decode. Only
        // the stored field name and the target label differ.
        link(txtCodListPers, "WC_CODLISTPERS", "LISTINI_ID", "LISTINI_DEC", lblCodListPers);
        link(txtCodListOff, "WC_CODLISTPERS_OFF", "LISTINI_ID", "LISTINI_DEC", lblCodListOff);
        link(txtUm, "WC_UM", "UNITA_MIS", "UNITA_MIS_DEC", lblUm);
        link(txtCodGrp, "WC_CODGRP", "GRUPPI_MERC_ID", "GRUPPI_MERC_DEC", lblCodGrp);
        link(txtCodMono, "WC_CODMONO", "COD_IVA", "COD_IVA_DEC", lblCodMono);
        // The contropartita is an integer with its own search id, set after numero(). It has no
        // decode label, so link() is not used.
        numero(txtIdContr, "WC_IDCONTR");
        txtIdContr.setIdSearch("CONTROP_ID_AV");
        numero(txtNumRep, "WC_NUMREP");
        link(txtCodVar, "WC_CODVAR", "STRUT_VAR", "STRUT_VAR_DEC", lblCodVar);
        check(chkGenericVar, "WC_GENERIC_VAR", "Varianti generiche");
        // Two variant modes map to "" and "T" by position.
        cmbModoVar.setDbFieldName("WC_MODO_VAR");
        cmbModoVar.setListData(new String[] { "Solo varianti disponibili", "Tutte le varianti" });
        cmbModoVar.setListValue(new String[] { "", "T" });
        // Both decimal counts are integers. impostaNuovo sets them to 2 for prices and 0 for
        // quantities.
        numero(txtNDecPrezzi, "WC_NDECPREZZI");
        numero(txtNDecQta, "WC_NDECQTA");
        txtTipoPrezzi.setDbFieldName("WC_TIPOPREZZI");
        txtCodCosto.setDbFieldName("WC_CODCOSTO");
        // The status for new products keeps the case as typed, unlike txtTipoPrezzi and
        // txtCodCosto, which only get a field name.
        txtStatoNewArt.setAllCaps(false);
        txtStatoNewArt.setDbFieldName("WC_STATO_NEWART");
        // The description choice maps to "" or "S" by position.
        cmbGestDescr.setDbFieldName("WC_GEST_DESCR");
        cmbGestDescr.setListData(new String[] { "Descrizione principale", "Descrizione breve (short description)" });
        cmbGestDescr.setListValue(new String[] { "", "S" });
        // The attribute names keep the case as typed through testo().
        testo(txtAttrTaglia, "WC_WC_ATTR_TAGLIA");
        testo(txtAttrColore, "WC_WC_ATTR_COLORE");
        check(chkUplNoImg, "WC_UPL_NOIMG", "Non collegare le immagini nella pubblicazione");
        // The excluded-articles list uses the same LISTA_ART_ID search as the per-row lists grid.
        link(txtListaEscl, "WC_LISTAART_EXCL", "LISTA_ART_ID", "LISTA_ART_DEC", lblListaEscl);
        link(txtScriptProdUpl, "WC_SCRIPT_PRODUPL", "SYS_SCRIPT", "SYS_SCRIPT_DEC", lblScriptProdUpl);
        testo(txtMetaBarcode, "WC_METAKEY_BARCODE");
        JPanel pnlProdotti = new JPanel();
        // This is the longest tab, with twenty rows, so it is wrapped in a JScrollPane when it is
        // added.
        layoutRighe(pnlProdotti, new JComponent[][] {
            { new JLabel("Listino"), txtCodList, lblCodList },
            { new JLabel("Listino personalizzato"), txtCodListPers, lblCodListPers },
            { new JLabel("Listino offerte"), txtCodListOff, lblCodListOff },
            { new JLabel("Decimali prezzi / quantita'"), txtNDecPrezzi, txtNDecQta },
            { new JLabel("Tipo aggiornamento prezzi"), txtTipoPrezzi },
            { new JLabel("Codice costo"), txtCodCosto },
            { new JLabel("Unita' di misura"), txtUm, lblUm },
            { new JLabel("Gruppo merceologico"), txtCodGrp, lblCodGrp },
            { new JLabel("Codice IVA monofase"), txtCodMono, lblCodMono },
            { new JLabel("Contropartita / reparto"), txtIdContr, txtNumRep },
            { new JLabel("Struttura varianti"), txtCodVar, lblCodVar },
            { new JLabel("Scaricamento varianti"), cmbModoVar },
            { new JLabel("Attributi taglia / colore"), txtAttrTaglia, txtAttrColore },
            { new JLabel("Stato nuovi prodotti"), txtStatoNewArt },
            { new JLabel("Descrizione"), cmbGestDescr },
            { new JLabel("Lista articoli esclusi"), txtListaEscl, lblListaEscl },
            { new JLabel("Script prodotto upload"), txtScriptProdUpl, lblScriptProdUpl },
            { new JLabel("Post meta codice a barre"), txtMetaBarcode },
            { new JLabel(""), chkGenericVar },
            { new JLabel(""), chkUplNoImg } });
        daoTabbedPane1.addTab("Prodotti", new JScrollPane(pnlProdotti));

        // ------------------------------------------------------------- giacenze
        link(txtCodDep, "WC_CODDEP", "DEPOSITI_ID", "DEPOSITI_ID_DEC", lblCodDep);
        // Quantity type "", "E" or "D" by position. impostaNuovo selects "E" for a new site.
        cmbTipoQta.setDbFieldName("WC_TIPOQTA");
        cmbTipoQta.setListData(new String[] { "Nessuna", "Esistenza", "Disponibilita'" });
        cmbTipoQta.setListValue(new String[] { "", "E", "D" });
        // The minimum quantity uses the QTA data type with the NUMERIC_REAL mask, so it accepts
        // decimals, unlike the integer fields.
        txtLimiteQta.setDataType("QTA");
        txtLimiteQta.setDbFieldName("WC_LIMITEQTA");
        txtLimiteQta.setKeyMaskType("NUMERIC_REAL");
        check(chkChkGiac, "WC_CHKGIAC", "Controllo su giacenze");
        check(chkChkDispon, "WC_CHKDISPON", "Controllo su disponibilita'");
        // The deposit in each child row is a link field, and obbligatorio makes it mandatory with
        // its own message.
        link(txtDepCodice, "WCD_CODDEP", "DEPOSITI_ID", "DEPOSITI_ID_DEC", lblDepDescr);
        obbligatorio(txtDepCodice, "Indicare il deposito");
        // figlio adds a "Conferma riga" button under these rows and passes txtDepCodice as the
        // first field of the row.
        figlio(cldDepositi, "Altri depositi delle giacenze", txtDepCodice, new JComponent[][] {
            { new JLabel("Deposito"), txtDepCodice, lblDepDescr } });
        link(txtArtDepArticolo, "WCAD_CODART", "ART_ANAG", "ART_ANAG_DEC", lblArtDepArticolo);
        obbligatorio(txtArtDepArticolo, "Indicare l'articolo");
        link(txtArtDepDeposito, "WCAD_CODDEP", "DEPOSITI_ID", "DEPOSITI_ID_DEC", lblArtDepDeposito);
        obbligatorio(txtArtDepDeposito, "Indicare il deposito");
        figlio(cldArtDep, "Deposito per articolo (solo quel deposito)", txtArtDepArticolo, new JComponent[][] {
            { new JLabel("Articolo"), txtArtDepArticolo, lblArtDepArticolo },
            { new JLabel("Deposito"), txtArtDepDeposito, lblArtDepDeposito } });
        JPanel pnlGiacTesta = new JPanel();
        layoutRighe(pnlGiacTesta, new JComponent[][] {
            { new JLabel("Quantita' da sincronizzare"), cmbTipoQta },
            { new JLabel("Deposito giacenze"), txtCodDep, lblCodDep },
            { new JLabel("Pubblica se quantita' almeno"), txtLimiteQta },
            { new JLabel(""), chkChkGiac, chkChkDispon } });
        // GridLayout(3, 1) splits the tab into three equal-height parts: header panel, deposits
        // grid and article-deposit grid.
        JPanel pnlGiacenze = new JPanel(new GridLayout(3, 1));
        pnlGiacenze.add(pnlGiacTesta);
        pnlGiacenze.add(cldDepositi);
        pnlGiacenze.add(cldArtDep);
        daoTabbedPane1.addTab("Giacenze", pnlGiacenze);

        // ------------------------------------------------------------- liste articoli
        link(txtListaCodice, "WCA_CODLISTA", "LISTA_ART_ID", "LISTA_ART_DEC", lblListaDescr);
        // Each published list row must name a list. The exclude flag below is stored as S/N like
        // the other checkboxes.
        obbligatorio(txtListaCodice, "Indicare la lista articoli");
        check(chkListaEscludi, "WCA_ESCLUDI", "Escludi gli articoli della lista");
        figlio(cldListe, "Liste articoli pubblicate", txtListaCodice, new JComponent[][] {
            { new JLabel("Lista articoli"), txtListaCodice, lblListaDescr },
            { new JLabel(""), chkListaEscludi } });
        // The lists grid is added as the tab itself, with no wrapper panel.
        daoTabbedPane1.addTab("Liste articoli", cldListe);

        // ------------------------------------------------------------- ordini
        String stati = String.join(", ", WcUtUtil.getCodiceStato(false, ""));
        // The status hint is built once, when the form is created, by joining
        // WcUtUtil.getCodiceStato(false, "") with commas. The import field and the delete field
        // show the same list.
        testo(txtStatoOrdini, "WC_STATO_ORDINI");
        txtStatoOrdini.setToolTipText("Stati separati da virgola: " + stati);
        testo(txtStatoOrdiniDel, "WC_STATO_ORDINI_DEL");
        txtStatoOrdiniDel.setToolTipText("Stati separati da virgola: " + stati);
        // The date field uses the DATE data type and key mask.
        txtDtOrdiniDa.setDataType("DATE");
        txtDtOrdiniDa.setDbFieldName("WC_DTORDINI_DA");
        txtDtOrdiniDa.setKeyMaskType("DATE");
        // The reason code is a link field. Its search and its decode are both narrowed to TIPDOC =
        // IMP_CLI: this listener covers the decode query, and
        // daoAnagrafica1DaoEventBeforeFieldFind covers the search.
        link(txtCauDocImp, "WC_CAUDOC_IMP", "CAUSALI_DOC", "CAUSALI_DOC_DEC", lblCauDocImp);
        txtCauDocImp.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                // The parameter is added only when a query object is present, so a null
                // getDaoQuery() is skipped without error.
                if (evt.getDaoQuery() != null)
                    evt.getDaoQuery().addParameter("TIPDOC", "IMP_CLI", Types.VARCHAR);
            }
        });
        // The default article, shipping cost and default payment are plain link fields with no
        // extra filter.
        link(txtCodArtDef, "WC_CODART_DEF", "ART_ANAG", "ART_ANAG_DEC", lblCodArtDef);
        link(txtCodSpesaSped, "WC_CODSPESA_SPED", "SPESE_ATT", "SPESE_ATT_DEC", lblCodSpesaSped);
        link(txtCodPagDef, "WC_CODPAG_DEF", "PAGAMENTI", "PAGAMENTI_DEC", lblCodPagDef);
        check(chkCodPagCli, "WC_CODPAG_CLI", "Usa il pagamento del cliente");
        check(chkRicalcPrezzi, "WC_RICALC_PREZZI", "Ricalcola i prezzi con le condizioni del cliente");
        check(chkCodVarDescr, "WC_CODVAR_DESCR", "Aggiungi il codice variazione alla descrizione");
        check(chkLordoIva, "WC_LORDOIVA", "Documento lordo IVA");
        // Order notes map to "" or "S" by position.
        cmbNoteOrdine.setDbFieldName("WC_NOTE_ORDINE");
        cmbNoteOrdine.setListData(new String[] { "Note interne", "Note di stampa" });
        cmbNoteOrdine.setListValue(new String[] { "", "S" });
        JPanel pnlOrdini = new JPanel();
        layoutRighe(pnlOrdini, new JComponent[][] {
            { new JLabel("Stati da importare"), txtStatoOrdini },
            { new JLabel("Stati da cancellare"), txtStatoOrdiniDel },
            { new JLabel("Non scaricare ordini prima del"), txtDtOrdiniDa },
            { new JLabel("Causale impegno cliente"), txtCauDocImp, lblCauDocImp },
            { new JLabel("Articolo prodotti non riconosciuti"), txtCodArtDef, lblCodArtDef },
            { new JLabel("Spesa di spedizione"), txtCodSpesaSped, lblCodSpesaSped },
            { new JLabel("Pagamento predefinito"), txtCodPagDef, lblCodPagDef },
            { new JLabel("Note dell'ordine"), cmbNoteOrdine },
            { new JLabel(""), chkCodPagCli },
            { new JLabel(""), chkRicalcPrezzi },
            { new JLabel(""), chkCodVarDescr },
            { new JLabel(""), chkLordoIva } });
        daoTabbedPane1.addTab("Ordini", pnlOrdini);

        // ------------------------------------------------------------- clienti
        txtPrefNSogg.setDbFieldName("WC_PREF_NSOGG");
        // The account, category, contropartita and commission-category fields each decode into the
        // label next to them.
        link(txtPdcCli, "WC_PDCCLI", "PDC_CLI", "PDC_CLI_DEC", lblPdcCli);
        link(txtCodCat, "WC_CODCAT", "CAT_CLI_ID", "CAT_CLI_DEC", lblCodCat);
        // The default SDI code gets only a field name, so it keeps the widget's default case
        // handling, unlike the post-meta keys below.
        txtSdiCli.setDbFieldName("WC_SDI_CLI");
        link(txtCodControp, "WC_CODCONTROP", "CONTROP_AV", "CONTROP_AV_DEC", lblCodControp);
        link(txtCodCatP, "WC_CODCATP", "CAT_PROV_CLI", "CAT_PROV_CLI_DEC", lblCodCatP);
        // The guest and by-email flags are laid out in pairs on two rows, each search flag next to
        // its matching update flag.
        check(chkGuestEmail, "WC_GUEST_EMAIL", "Cerca i clienti ospiti per email");
        check(chkGuestUpdate, "WC_GUEST_UPDATE", "Aggiorna i dati del cliente ospite trovato");
        check(chkFindByEmail, "WC_FINDBYEMAIL", "Cerca i clienti per email");
        check(chkFindByEmailUpdate, "WC_FINDBYEMAIL_UPDATE", "Aggiorna i dati del cliente trovato");
        // Post-meta key names keep the case as typed through testo().
        testo(txtMetaCodFisc, "WC_METAKEY_CODFISC");
        testo(txtMetaPiva, "WC_METAKEY_PIVA");
        testo(txtMetaSdi, "WC_METAKEY_SDI");
        testo(txtMetaPec, "WC_METAKEY_PEC");
        link(txtScriptAnag, "WC_SCRIPT_ANAG", "SYS_SCRIPT", "SYS_SCRIPT_DEC", lblScriptAnag);
        JPanel pnlClienti = new JPanel();
        layoutRighe(pnlClienti, new JComponent[][] {
            { new JLabel("Prefisso codice clienti"), txtPrefNSogg },
            { new JLabel("Conto contabile clienti"), txtPdcCli, lblPdcCli },
            { new JLabel("Categoria clienti"), txtCodCat, lblCodCat },
            { new JLabel("SDI predefinito nuovi clienti"), txtSdiCli },
            { new JLabel("Contropartite cliente"), txtCodControp, lblCodControp },
            { new JLabel("Categoria provvigionale"), txtCodCatP, lblCodCatP },
            { new JLabel("Post meta codice fiscale / P.IVA"), txtMetaCodFisc, txtMetaPiva },
            { new JLabel("Post meta SDI / PEC"), txtMetaSdi, txtMetaPec },
            { new JLabel("Script clienti"), txtScriptAnag, lblScriptAnag },
            { new JLabel(""), chkFindByEmail, chkFindByEmailUpdate },
            { new JLabel(""), chkGuestEmail, chkGuestUpdate } });
        daoTabbedPane1.addTab("Clienti", pnlClienti);

        // ------------------------------------------------------------- immagini
        link(txtCatImgPri, "WC_CODCAT_IMGPRI", "DOCU_CATEGORIE_ID", "DOCU_CATEGORIE_DEC", lblCatImgPri);
        // The main-image and other-image categories use the same DOCU_CATEGORIE_ID search and
        // decode.
        link(txtCatImgAltre, "WC_CODCAT_IMGALTRE", "DOCU_CATEGORIE_ID", "DOCU_CATEGORIE_DEC", lblCatImgAltre);
        check(chkImgWatermark, "WC_IMG_WATERMARK", "Applica il watermark alle immagini");
        // The watermark file path keeps the case as typed.
        testo(txtFileWatermark, "WC_FILE_WATERMARK");
        JPanel pnlImmagini = new JPanel();
        layoutRighe(pnlImmagini, new JComponent[][] {
            { new JLabel("Categoria immagine principale"), txtCatImgPri, lblCatImgPri },
            { new JLabel("Categoria altre immagini"), txtCatImgAltre, lblCatImgAltre },
            { new JLabel("File watermark"), txtFileWatermark },
            { new JLabel(""), chkImgWatermark } });
        daoTabbedPane1.addTab("Immagini", pnlImmagini);

        // ------------------------------------------------------------- categorie, tag, correlati
        link(txtCatArticolo, "WCAC_CODART", "ART_ANAG", "ART_ANAG_DEC", lblCatArticolo);
        // Each category row needs an article. The id beside it is a plain integer with no decode.
        obbligatorio(txtCatArticolo, "Indicare l'articolo");
        numero(txtCatId, "WCAC_IDCATE");
        figlio(cldCategorie, "Categorie", txtCatArticolo, new JComponent[][] {
            { new JLabel("Articolo"), txtCatArticolo, lblCatArticolo },
            { new JLabel("Id categoria"), txtCatId } });
        // Tag rows follow the same shape as the category rows: a mandatory article and an integer
        // id.
        link(txtTagArticolo, "WCAT_CODART", "ART_ANAG", "ART_ANAG_DEC", lblTagArticolo);
        obbligatorio(txtTagArticolo, "Indicare l'articolo");
        numero(txtTagId, "WCAT_IDTAG");
        figlio(cldTag, "Tag", txtTagArticolo, new JComponent[][] {
            { new JLabel("Articolo"), txtTagArticolo, lblTagArticolo },
            { new JLabel("Id tag"), txtTagId } });
        // A related-articles row needs both the article and the related article, and both search
        // ART_ANAG.
        link(txtRelArticolo, "WCAR_CODART", "ART_ANAG", "ART_ANAG_DEC", lblRelArticolo);
        obbligatorio(txtRelArticolo, "Indicare l'articolo");
        link(txtRelCorrelato, "WCAR_CODART_REL", "ART_ANAG", "ART_ANAG_DEC", lblRelCorrelato);
        obbligatorio(txtRelCorrelato, "Indicare l'articolo correlato");
        figlio(cldCorrelati, "Articoli correlati", txtRelArticolo, new JComponent[][] {
            { new JLabel("Articolo"), txtRelArticolo, lblRelArticolo },
            { new JLabel("Correlato"), txtRelCorrelato, lblRelCorrelato } });
        // The three link grids share the tab in equal thirds through GridLayout(3, 1).
        JPanel pnlCollegamenti = new JPanel(new GridLayout(3, 1));
        pnlCollegamenti.add(cldCategorie);
        pnlCollegamenti.add(cldTag);
        pnlCollegamenti.add(cldCorrelati);
        daoTabbedPane1.addTab("Categorie/Tag/Correlati", pnlCollegamenti);

        // ------------------------------------------------------------- impostazioni JSON
        txtTabelle.setAllCaps(false);
        // Both JSON areas keep the case as typed, so keys and values are stored exactly as typed.
        txtTabelle.setDbFieldName("WC_TABELLE");
        txtTabelle.setToolTipText("JSON: {\"cod_iva\":{\"22\":\"22\"},\"pagamenti\":{\"bacs\":\"BB\"}}");
        txtOpzioni.setAllCaps(false);
        txtOpzioni.setDbFieldName("WC_OPZ1");
        txtOpzioni.setToolTipText("JSON: {\"var_cvar\":\"N\",\"log_sync\":\"N\",\"intervallo_sec\":\"0\"}");
        // Each area sits in its own titled scroll pane, and the two share the tab half and half.
        JScrollPane scTabelle = new JScrollPane(txtTabelle);
        scTabelle.setBorder(BorderFactory.createTitledBorder("Tabelle di corrispondenza (JSON)"));
        JScrollPane scOpzioni = new JScrollPane(txtOpzioni);
        scOpzioni.setBorder(BorderFactory.createTitledBorder("Opzioni (JSON)"));
        JPanel pnlImpostazioni = new JPanel(new GridLayout(2, 1));
        pnlImpostazioni.add(scTabelle);
        pnlImpostazioni.add(scOpzioni);
        daoTabbedPane1.addTab("Impostazioni", pnlImpostazioni);

        // ------------------------------------------------------------- testata
        JLabel jLabel1 = new JLabel("Codice sito");
        // The header uses a hand-built GroupLayout on daoAnagrafica1's content pane. The labels
        // form the first column, code and active checkbox share the first row, description fills
        // the second, and the tabbed pane spans the full width below with a preferred width of
        // 820.
        JLabel jLabel2 = new JLabel("Descrizione");
        GroupLayout l = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(l);
        l.setHorizontalGroup(
            l.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(l.createSequentialGroup()
                .addContainerGap()
                .addGroup(l.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, 820, Short.MAX_VALUE)
                    .addGroup(l.createSequentialGroup()
                        .addGroup(l.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addGap(18)
                        .addGroup(l.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(l.createSequentialGroup()
                                .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(18)
                                .addComponent(chkAttivo))
                            .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Vertically, the two header rows are baseline-aligned, and the tabbed pane takes the
        // remaining height with a preferred 520.
        l.setVerticalGroup(
            l.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(l.createSequentialGroup()
                .addContainerGap()
                .addGroup(l.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkAttivo))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(l.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE)
                .addContainerGap())
        );

        // daoAnagrafica1 fills the centre of the frame, and pack() sizes the frame to the
        // preferred sizes from the layouts above.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
        pack();
    }

    /**
     * Turns off all caps and sets the field name. No data type or mask is set, so the widget's
     * defaults apply.
     */
    private static void testo(DaoEdit edit, String campo) {
        edit.setAllCaps(false);
        edit.setDbFieldName(campo);
    }

    /**
     * Every integer field uses this helper: NUMERIC data type, the field name, and the NUMERIC_INT
     * key mask.
     */
    private static void numero(DaoEdit edit, String campo) {
        edit.setDataType("NUMERIC");
        edit.setDbFieldName(campo);
        edit.setKeyMaskType("NUMERIC_INT");
    }

    /**
     * Sets the field name and caption and maps ticked to "S" and unticked to "N". Record values
     * other than these two are not handled here.
     */
    private static void check(DaoCheckbox chk, String campo, String testo) {
        chk.setDbFieldName(campo);
        chk.setText(testo);
        chk.setValueSelected("S");
        chk.setValueUnselected("N");
    }

    /**
     * Marks the field mandatory and sets the message for when it is empty. The child-grid key
     * fields use this helper.
     */
    private static void obbligatorio(DaoEdit edit, String messaggio) {
        edit.setObligatory(true);
        edit.setObligatoryMessage(messaggio);
    }

    /** Campo con ricerca e decodifica nella label. */
    private static void link(DaoEdit edit, String campo, String idSearch, String linkQueryId, DaoLabel descr) {
        // Sets the field name, the search id and the decode query id, and makes descr the only
        // linked component that receives the decode.
        edit.setDbFieldName(campo);
        edit.setIdSearch(idSearch);
        edit.setLinkComponent(new JComponent[] { descr });
        edit.setLinkQueryId(linkQueryId);
    }

    /** Griglia figlia con i suoi campi e il pulsante di conferma della riga. */
    private void figlio(final DaoChild cld, String titolo, JComponent primo, JComponent[][] righe) {
        // Each grid gets its own button. The final cld is captured by the listener, so a click
        // saves the current row of that grid only.
        DaoButton conferma = new DaoButton();
        conferma.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        conferma.setText("Conferma riga");
        conferma.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cld.saveCurrentRow();
            }
        });
        // The rows are copied into an array one entry longer, and the button row goes last; the
        // caller's array is left unchanged. Two rows in gives three rows out.
        JComponent[][] tutte = new JComponent[righe.length + 1][];
        System.arraycopy(righe, 0, tutte, 0, righe.length);
        tutte[righe.length] = new JComponent[] { new JLabel(""), conferma };
        // The divider sits at 110, and primo is registered as the first field of a row.
        cld.setDividerLocation(110);
        cld.setFirstComponentRow(primo);
        // layoutRighe takes a JPanel, so this call relies on cld.getContentPane() returning a
        // JPanel.
        layoutRighe(cld.getContentPane(), tutte);
        // The titled border lets the stacked grids in the Giacenze and Categorie tabs be told
        // apart.
        cld.setBorder(BorderFactory.createTitledBorder(titolo));
    }

    /**
     * Righe etichetta + campi: la prima colonna le etichette, poi i campi in
     * sequenza (dal secondo campo la riga si allarga).
     */
    private static void layoutRighe(JPanel p, JComponent[][] righe) {
        // The horizontal layout is two columns, one for labels and one for field sequences. The
        // vertical layout is one baseline-aligned group per row, so every component is added to
        // both axes.
        GroupLayout l = new GroupLayout(p);
        p.setLayout(l);
        l.setAutoCreateGaps(true);
        l.setAutoCreateContainerGaps(true);
        GroupLayout.ParallelGroup etichette = l.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup campi = l.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup verticale = l.createSequentialGroup();
        for (JComponent[] riga : righe) {
            // riga[0] must be a component. A row holding only a label leaves an empty field
            // sequence.
            etichette.addComponent(riga[0]);
            GroupLayout.SequentialGroup seq = l.createSequentialGroup();
            GroupLayout.ParallelGroup base = l.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(riga[0]);
            for (int z = 1; z < riga.length; z++) {
                // The first field has a fixed width of 130 when the row holds more than one field,
                // otherwise 300. Later fields stretch to Short.MAX_VALUE. For example, {label,
                // txtUrl} gives txtUrl 300, while {label, txtCodList, lblCodList} gives txtCodList
                // 130 and lets lblCodList stretch.
                if (z == 1)
                    seq.addComponent(riga[z], GroupLayout.PREFERRED_SIZE, riga.length > 2 ? 130 : 300, GroupLayout.PREFERRED_SIZE);
                else
                    seq.addComponent(riga[z], GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
                // Each field keeps its preferred height and is aligned on the row's baseline with
                // its label.
                base.addComponent(riga[z], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
            }
            campi.addGroup(seq);
            verticale.addGroup(base);
        }
        // Labels come first and fields second in one horizontal sequence. The auto gaps put space
        // between the two columns.
        l.setHorizontalGroup(l.createSequentialGroup().addGroup(etichette).addGroup(campi));
        l.setVerticalGroup(verticale);
    }

    /**
     * Nuovo sito: attivo, non bloccato, 5 giorni per prodotti e ordini (come
     * la scheda di sincronizzazione), prezzi a 2 decimali, giacenze per esistenza.
     */
    private void impostaNuovo() {
        // Also sets txtTipo to "WC", leaves the quantity decimals at 0, and empties and enables
        // the masked password so a new site can be given one before its first save.
        chkAttivo.setValue("S");
        txtTipo.setValue("WC");
        chkBlocco.setValue("N");
        txtGgArt.setValue(Integer.valueOf(5));
        txtGgOrd.setValue(Integer.valueOf(5));
        txtNDecPrezzi.setValue(Integer.valueOf(2));
        txtNDecQta.setValue(Integer.valueOf(0));
        cmbTipoQta.setValue("E");
        txtPwd.setText("");
        txtPwd.setEnabled(true);
    }

    /** La password salvata nel campo mascherato, modificabile solo in caricamento o variazione. */
    private void mostraPassword() {
        // The hidden field's value is copied into the masked field, and null becomes "". Editing
        // is allowed only in MODO_VARIA or MODO_CARICA.
        txtPwd.setText(DaoString.getNotNullString(txtFtpPwd.getValue()));
        int modo = daoAnagrafica1.getModo();
        txtPwd.setEnabled(modo == DaoAnagrafica.MODO_VARIA || modo == DaoAnagrafica.MODO_CARICA);
    }

    /** Le causali dell'impegno si cercano fra quelle degli impegni clienti. */
    private void daoAnagrafica1DaoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
        // getCurrentDaoSearch can return null, so nothing is added then. The filter applies only
        // when the search source is txtCauDocImp, compared by identity.
        DaoSearch src = daoAnagrafica1.getCurrentDaoSearch();
        if (src != null && evt.getSource() == txtCauDocImp)
            src.getSearchFilter().add(new DaoFilterParam("TIPDOC", "IMP_CLI", Types.VARCHAR));
    }

    /**
     * Prima del salvataggio: la password scritta passa nel campo salvato e le
     * impostazioni JSON devono essere leggibili dalla sincronizzazione.
     */
    private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
        // The masked text is read as a char array and turned into a String to compare with the
        // hidden field, where null counts as "".
        String pwd = new String(txtPwd.getPassword());
        // Only a changed password is written. setChanged(true) marks the hidden field as modified
        // along with the new value. If the text is the same, the hidden field is left untouched.
        if (!pwd.equals(DaoString.getNotNullString(txtFtpPwd.getValue()))) {
            txtFtpPwd.setValue(pwd);
            txtFtpPwd.setChanged(true);
        }
        // One ObjectMapper checks both areas, tables first and then options.
        ObjectMapper mapper = new ObjectMapper();
        for (DaoEditArea area : new DaoEditArea[] { txtTabelle, txtOpzioni }) {
            // Null or whitespace-only text counts as empty and is skipped, so either setting may
            // be left blank.
            String json = DaoString.getNotNullString(area.getValue()).trim();
            if (json.length() == 0)
                continue;
            try {
                // Parsing into a HashMap accepts only a JSON object, and the result is thrown away
                // because only validity matters. For example, {"var_cvar":"N"} passes, while [1]
                // or unbalanced braces throw and block the save.
                mapper.readValue(json, java.util.HashMap.class);
            } catch (Exception ex) {
                // The save is cancelled and a message names the bad area along with the parser's
                // message. The return skips the second area. The password copy above has already
                // happened by this point.
                evt.setCancelEvent(true);
                DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    (area == txtTabelle ? "Tabelle di corrispondenza" : "Opzioni") + " non valide (JSON): " + ex.getMessage(), 1, false, true);
                return;
            }
        }
    }

    private DaoCheckbox chkAttivo;
    private DaoCheckbox chkBlocco;
    private DaoCheckbox chkChkDispon;
    private DaoCheckbox chkChkGiac;
    private DaoCheckbox chkCodPagCli;
    private DaoCheckbox chkCodVarDescr;
    private DaoCheckbox chkFindByEmail;
    private DaoCheckbox chkFindByEmailUpdate;
    private DaoCheckbox chkFtpPassivo;
    private DaoCheckbox chkGenericVar;
    private DaoCheckbox chkGuestEmail;
    private DaoCheckbox chkGuestUpdate;
    private DaoCheckbox chkImgWatermark;
    private DaoCheckbox chkListaEscludi;
    private DaoCheckbox chkLordoIva;
    private DaoCheckbox chkRicalcPrezzi;
    private DaoCheckbox chkUplNoImg;
    private DaoCheckbox chkWebAsync;
    private DaoChild cldArtDep;
    private DaoChild cldCategorie;
    private DaoChild cldCorrelati;
    private DaoChild cldDepositi;
    private DaoChild cldListe;
    private DaoChild cldTag;
    private DaoCombobox cmbGestDescr;
    private DaoCombobox cmbModo;
    private DaoCombobox cmbModoVar;
    private DaoCombobox cmbNoteOrdine;
    private DaoCombobox cmbTipoConn;
    private DaoCombobox cmbTipoQta;
    private DaoButton cmdTest;
    /**
     * The header component holds the record mode read by mostraPassword and fires the events the
     * listener handles.
     */
    private DaoAnagrafica daoAnagrafica1;
    private DaoTabbedPane daoTabbedPane1;
    private DaoLabel lblArtDepArticolo;
    private DaoLabel lblArtDepDeposito;
    private DaoLabel lblCatArticolo;
    private DaoLabel lblCatImgAltre;
    private DaoLabel lblCatImgPri;
    private DaoLabel lblCauDocImp;
    private DaoLabel lblCodArtDef;
    private DaoLabel lblCodCat;
    private DaoLabel lblCodCatP;
    private DaoLabel lblCodControp;
    private DaoLabel lblCodDep;
    private DaoLabel lblCodGrp;
    private DaoLabel lblCodList;
    private DaoLabel lblCodListOff;
    private DaoLabel lblCodListPers;
    private DaoLabel lblCodMono;
    private DaoLabel lblCodPagDef;
    private DaoLabel lblCodSpesaSped;
    private DaoLabel lblCodVar;
    private DaoLabel lblDepDescr;
    private DaoLabel lblListaDescr;
    private DaoLabel lblListaEscl;
    private DaoLabel lblPdcCli;
    private DaoLabel lblRelArticolo;
    private DaoLabel lblRelCorrelato;
    private DaoLabel lblScriptAnag;
    private DaoLabel lblScriptProdUpl;
    private DaoLabel lblTagArticolo;
    private DaoLabel lblUm;
    private DaoEdit txtArtDepArticolo;
    private DaoEdit txtArtDepDeposito;
    private DaoEdit txtAttrColore;
    private DaoEdit txtAttrTaglia;
    private DaoEdit txtCatArticolo;
    private DaoEdit txtCatId;
    private DaoEdit txtCatImgAltre;
    private DaoEdit txtCatImgPri;
    private DaoEdit txtCauDocImp;
    private DaoEdit txtCodArtDef;
    private DaoEdit txtCodCat;
    private DaoEdit txtCodCatP;
    private DaoEdit txtCodControp;
    private DaoEdit txtCodCosto;
    private DaoEdit txtCodDep;
    private DaoEdit txtCodGrp;
    private DaoEdit txtCodList;
    private DaoEdit txtCodListOff;
    private DaoEdit txtCodListPers;
    private DaoEdit txtCodMono;
    private DaoEdit txtCodPagDef;
    private DaoEdit txtCodSpesaSped;
    private DaoEdit txtCodVar;
    private DaoEdit txtCodice;
    private DaoEdit txtDepCodice;
    private DaoEdit txtDescr;
    private DaoEdit txtDtOrdiniDa;
    private DaoEdit txtFileWatermark;
    private DaoEdit txtFtpFolder;
    private DaoEdit txtFtpHost;
    private DaoEdit txtFtpPort;
    /**
     * The hidden, field-bound copy of the FTP password, kept in step with txtPwd by mostraPassword
     * and by the before-save handler.
     */
    private DaoEdit txtFtpPwd;
    private DaoEdit txtFtpUser;
    private DaoEdit txtGgArt;
    private DaoEdit txtGgOrd;
    private DaoEdit txtIdContr;
    private DaoEdit txtLimiteQta;
    private DaoEdit txtListaCodice;
    private DaoEdit txtListaEscl;
    private DaoEdit txtMemLimit;
    private DaoEdit txtMetaBarcode;
    private DaoEdit txtMetaCodFisc;
    private DaoEdit txtMetaPec;
    private DaoEdit txtMetaPiva;
    private DaoEdit txtMetaSdi;
    private DaoEdit txtNDecPrezzi;
    private DaoEdit txtNDecQta;
    private DaoEdit txtNRecord;
    private DaoEdit txtNumRep;
    private DaoEdit txtPathImage;
    private DaoEdit txtPdcCli;
    private DaoEdit txtPrefNSogg;
    /**
     * The masked password the user types in. It has no field name and is stored only through
     * txtFtpPwd.
     */
    private JPasswordField txtPwd;
    private DaoEdit txtRelArticolo;
    private DaoEdit txtRelCorrelato;
    private DaoEdit txtScriptAnag;
    private DaoEdit txtScriptProdUpl;
    private DaoEdit txtSdiCli;
    private DaoEdit txtStatoNewArt;
    private DaoEdit txtStatoOrdini;
    private DaoEdit txtStatoOrdiniDel;
    /**
     * JSON correspondence tables. Blank is allowed, and otherwise the text must parse as an object
     * before a save.
     */
    private DaoEditArea txtTabelle;
    private DaoEdit txtTagArticolo;
    private DaoEdit txtTagId;
    private DaoEdit txtTimeLimit;
    private DaoEdit txtTipo;
    private DaoEdit txtTipoPrezzi;
    private DaoEdit txtToken;
    private DaoEdit txtUm;
    private DaoEdit txtUrl;
    /**
     * JSON options area, checked the same way as txtTabelle and after it.
     */
    private DaoEditArea txtOpzioni;
}
