/*
 * Maintenance form for Shopify sites built on the DaoAnagrafica record framework. The constructor
 * binds the header to ShDaSiti and two child grids to ShDaSitiArt and ShDaSitiDep, while
 * initComponents sets each field's column, search and decode and lays out five tabs through the
 * layoutRighe helper. Form events drive the client secret: the password field shows a placeholder
 * after load, clear and save, and on save the typed text is encrypted into a hidden bound field.
 * Document-cause fields are restricted to one document type in both their search list and their
 * decode. The connection test opens only for a saved site in query mode, and reloads the record
 * when the test reports back.
 */
package it.dao.atlantis.shopify.archivi;

import it.dao.atlantis.shopify.data.ShDaSiti;
import it.dao.atlantis.shopify.data.ShDaSitiArt;
import it.dao.atlantis.shopify.data.ShDaSitiDep;
import it.dao.atlantis.shopify.dialog.ShMkTestSito;
import it.dao.atlantis.shopify.panel.ShPanelTranscodifiche;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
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
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSimpleCrypt;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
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
import javax.swing.LayoutStyle;

/**
 * Anagrafica dei siti Shopify (SITI_SHOPIFY): connessione all'app del
 * negozio, listini, liste articoli pubblicate (SITI_SHOPIFY_ART) e depositi
 * della disponibilita' (SITI_SHOPIFY_DEP), importazione degli ordini,
 * creazione degli articoli dal negozio e transcodifiche.<p>
 *
 * Il client secret si scrive in chiaro nel campo password e si salva cifrato
 * in SHY_CLIENT_SECRET (ShEnSito lo decifra); un secret gia' salvato non si
 * rilegge in chiaro: il campo mostra un segnaposto e resta invariato finche'
 * non lo si riscrive. La location delle giacenze si sceglie dal test di
 * connessione.</p>
 */
public class ShAnSiti extends JInternalFrame {

    /** Chiave di cifratura del client secret, la stessa con cui ShEnSito lo decifra. */
    private static final String CHIAVE_SECRET = "PLACEHOLDER_CRYPT_KEY";

    /** Mostrato al posto di un secret gia' salvato (ShEnSito tratta i soli '^' come nessun secret). */
    private static final String SEGNAPOSTO_SECRET = "^^^^^^^^";

    public ShAnSiti() {
        // Delegates with no start key, so the form opens empty and waits for the user to query or
        // add.
        this(null);
    }

    /**
     * Costruisce il form.
     * @param startvalue valori iniziali (SHY_CODICE), null per aprire vuoto
     */
    public ShAnSiti(Hashtable startvalue) {
        // Components must exist before anything below wires them, since every later call
        // dereferences the fields created there.
        initComponents();

        // The header fields bound through setDbFieldName are read and written through this data
        // object.
        daoAnagrafica1.setDaoData(new ShDaSiti());

        // Each grid column definition pairs an edit component on the child pane with a heading, a
        // width and a type, so the same component edits the row and feeds its column.
        cldListe.setDataChild(new ShDaSitiArt());
        cldListe.addGridColumnDef(new DaoChildGridColumnDefinition(txtListaCodice, "Lista", 120, "TEXT", 0));
        cldListe.addGridColumnDef(new DaoChildGridColumnDefinition(lblListaDescr, "Descrizione", 300, "TEXT", 0));
        cldListe.addGridColumnDef(new DaoChildGridColumnDefinition(chkListaEscludi, "Escludi", 60, "TEXT", 0));

        // Same pattern as the lists grid, with one code column and its decoded description.
        cldDepositi.setDataChild(new ShDaSitiDep());
        cldDepositi.addGridColumnDef(new DaoChildGridColumnDefinition(txtDepCodice, "Deposito", 120, "TEXT", 0));
        cldDepositi.addGridColumnDef(new DaoChildGridColumnDefinition(lblDepDescr, "Descrizione", 300, "TEXT", 0));

        // the transcodings follow the form's mode and query the shop of the saved site
        pnlTranscodifiche.setAnagrafica(daoAnagrafica1);
        // Passed as a supplier so the panel reads the site code whenever it queries, not the empty
        // value present at construction; for an unsaved site the supplier can yield null.
        pnlTranscodifiche.setCodiceSito(() -> DaoNumeric.toInteger(txtCodice.getValue()));

        // the stored secret is bound through a hidden field
        txtSecret.setVisible(false);
        // The password field is not a DaoEdit, so the framework does not manage it; it starts
        // disabled and the record events below decide when it becomes editable.
        txtPwdSecret.setEnabled(false);

        // The start key is set last, once the data object, the child grids and the listeners are
        // all in place.
        if (startvalue != null) {
            daoAnagrafica1.setStartKeyValue(startvalue);
        }
    }

    private void initComponents() {
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        txtCodice = new DaoEdit();
        jLabel2 = new JLabel();
        txtDescr = new DaoEdit();
        chkAttivo = new DaoCheckbox();
        daoTabbedPane1 = new DaoTabbedPane();
        pnlConnessione = new JPanel();
        txtDominio = new DaoEdit();
        txtApiVer = new DaoEdit();
        txtClientId = new DaoEdit();
        txtSecret = new DaoEdit();
        txtPwdSecret = new JPasswordField();
        txtLocationGid = new DaoEdit();
        txtLocationDescr = new DaoEdit();
        cmdTest = new DaoButton();
        pnlProdotti = new JPanel();
        txtCodList = new DaoEdit();
        lblCodList = new DaoLabel();
        txtCodListOff = new DaoEdit();
        lblCodListOff = new DaoLabel();
        txtScorta = new DaoEdit();
        cldListe = new DaoChild();
        txtListaCodice = new DaoEdit();
        lblListaDescr = new DaoLabel();
        chkListaEscludi = new DaoCheckbox();
        cmdSalvaLista = new DaoButton();
        cldDepositi = new DaoChild();
        txtDepCodice = new DaoEdit();
        lblDepDescr = new DaoLabel();
        cmdSalvaDep = new DaoButton();
        pnlOrdini = new JPanel();
        txtCauDocImp = new DaoEdit();
        lblCauDocImp = new DaoLabel();
        txtSerieDoc = new DaoEdit();
        txtCodSpesaSped = new DaoEdit();
        lblCodSpesaSped = new DaoLabel();
        txtPdcCli = new DaoEdit();
        lblPdcCli = new DaoLabel();
        txtCodCat = new DaoEdit();
        lblCodCat = new DaoLabel();
        txtCodPagDef = new DaoEdit();
        lblCodPagDef = new DaoLabel();
        txtPrefNSogg = new DaoEdit();
        txtAttrSdi = new DaoEdit();
        chkEscludiTest = new DaoCheckbox();
        txtOrdiniDal = new DaoEdit();
        pnlArticoli = new JPanel();
        txtUm = new DaoEdit();
        lblUm = new DaoLabel();
        txtCodIva = new DaoEdit();
        lblCodIva = new DaoLabel();
        txtCodGrp = new DaoEdit();
        lblCodGrp = new DaoLabel();
        txtCodListaImport = new DaoEdit();
        lblCodListaImport = new DaoLabel();
        txtCauDocCarico = new DaoEdit();
        lblCauDocCarico = new DaoLabel();
        txtCodDepCarico = new DaoEdit();
        lblCodDepCarico = new DaoLabel();
        chkAllineato = new DaoCheckbox();
        pnlTranscodifiche = new ShPanelTranscodifiche();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoAnagrafica1.setContainerTitle("Siti e-commerce Shopify");
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        daoAnagrafica1.setIdSearch("SITI_SHOPIFY");
        // Only six of these callbacks do anything; the rest are empty but required by the listener
        // interface.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }
            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
                // A new record gets its defaults, including an empty and enabled secret field.
                impostaNuovo();
            }
            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
                // Entering change mode makes the secret editable; the placeholder stays in it, so
                // an untouched field still keeps the saved secret at save time.
                txtPwdSecret.setEnabled(true);
            }
            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
                // After a clear the password field is refreshed from whatever the hidden field now
                // holds, so no placeholder from the previous record remains.
                mostraSecret();
            }
            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
            }
            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
            }
            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
                // Each loaded record replaces the password text with the placeholder or blank,
                // never the stored encrypted value.
                mostraSecret();
            }
            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
                // After a save the hidden field holds the newly encrypted value, so the
                // placeholder appears and the field follows the new mode.
                mostraSecret();
            }
            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
            }
            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
                // Adds the document-type filter to the search list of the two cause fields.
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
                // Runs before the framework writes the record, which is the last point at which
                // the hidden secret field can still be filled.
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

        jLabel1.setText("Codice sito");
        txtCodice.setDataType("NUMERIC");
        txtCodice.setDbFieldName("SHY_CODICE");
        // Integer key mask on the site code, the value that the transcodings panel and the
        // connection test later convert with DaoNumeric.toInteger.
        txtCodice.setKeyMaskType("NUMERIC_INT");
        jLabel2.setText("Descrizione");
        txtDescr.setAllCaps(false);
        txtDescr.setDbFieldName("SHY_DESCR");
        txtDescr.setObligatory(true);
        txtDescr.setObligatoryMessage("Impostare la descrizione del sito");
        chkAttivo.setDbFieldName("SHY_ATTIVO");
        chkAttivo.setText("Attivo");
        // Checkboxes map to the strings S and N in the database rather than to booleans; the same
        // convention is used for every checkbox on this form.
        chkAttivo.setValueSelected("S");
        chkAttivo.setValueUnselected("N");

        // ------------------------------------------------------------- connessione
        txtDominio.setAllCaps(false);
        txtDominio.setDbFieldName("SHY_DOMINIO");
        txtDominio.setObligatory(true);
        txtDominio.setObligatoryMessage("Impostare il dominio del negozio (xxx.myshopify.com)");
        txtApiVer.setAllCaps(false);
        txtApiVer.setDbFieldName("SHY_API_VER");
        txtClientId.setAllCaps(false);
        txtClientId.setDbFieldName("SHY_CLIENT_ID");
        txtSecret.setAllCaps(false);
        // This hidden field carries the encrypted secret to and from SHY_CLIENT_SECRET; the
        // visible password field sits beside it in the same layout row.
        txtSecret.setDbFieldName("SHY_CLIENT_SECRET");
        // the location is chosen from the connection test, here it is only shown
        txtLocationGid.setAllCaps(false);
        txtLocationGid.setDbFieldName("SHY_LOCATION_GID");
        // The GID and its description are both bound to columns but not editable, so they change
        // only when the record is reloaded after the test.
        txtLocationGid.setEditable(false);
        txtLocationDescr.setAllCaps(false);
        txtLocationDescr.setDbFieldName("SHY_LOCATION_DESCR");
        txtLocationDescr.setEditable(false);
        // The button's enabling is left out of the form's automatic lock and unlock;
        // cmdTestActionPerformed checks the record state itself.
        cmdTest.setAutoLockUnlock(false);
        cmdTest.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdTest.setText("Test connessione / location");
        cmdTest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdTestActionPerformed(evt);
            }
        });
        // In the secret row the password field takes the fixed 130-pixel slot and the hidden
        // txtSecret the stretching slot, keeping it in the layout without showing it.
        layoutRighe(pnlConnessione, new JComponent[][] {
            { new JLabel("Dominio negozio"), txtDominio },
            { new JLabel("Versione API"), txtApiVer },
            { new JLabel("Client ID"), txtClientId },
            { new JLabel("Client secret"), txtPwdSecret, txtSecret },
            { new JLabel("Location giacenze"), txtLocationDescr, txtLocationGid },
            { new JLabel(""), cmdTest } });
        daoTabbedPane1.addTab("Connessione", pnlConnessione);

        // ------------------------------------------------------------- prodotti
        link(txtCodList, "SHY_CODLIST", "LISTINI_ID", "LISTINI_DEC", lblCodList);
        link(txtCodListOff, "SHY_CODLIST_OFF", "LISTINI_ID", "LISTINI_DEC", lblCodListOff);
        txtScorta.setDataType("QTA");
        txtScorta.setDbFieldName("SHY_SCORTA");
        txtScorta.setKeyMaskType("NUMERIC_REAL");

        // Child-row field: SHYA_CODLISTA belongs to the lists grid rows, not to the site header.
        link(txtListaCodice, "SHYA_CODLISTA", "LISTA_ART_ID", "LISTA_ART_DEC", lblListaDescr);
        txtListaCodice.setObligatory(true);
        txtListaCodice.setObligatoryMessage("Indicare la lista articoli");
        chkListaEscludi.setDbFieldName("SHYA_ESCLUDI");
        chkListaEscludi.setText("Escludi gli articoli della lista");
        chkListaEscludi.setValueSelected("S");
        chkListaEscludi.setValueUnselected("N");
        cmdSalvaLista.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdSalvaLista.setText("Conferma riga");
        cmdSalvaLista.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Commits the row being edited into the grid; the same pattern is used for the
                // deposits grid.
                cldListe.saveCurrentRow();
            }
        });
        cldListe.setDividerLocation(120);
        // Marks the component that opens a new grid row, which is also the first column defined in
        // the constructor.
        cldListe.setFirstComponentRow(txtListaCodice);
        // The child pane is laid out like the tab panels, with an empty label in the second row
        // keeping the checkbox and button aligned under the field column.
        layoutRighe(cldListe.getContentPane(), new JComponent[][] {
            { new JLabel("Lista articoli"), txtListaCodice, lblListaDescr },
            { new JLabel(""), chkListaEscludi, cmdSalvaLista } });
        cldListe.setBorder(BorderFactory.createTitledBorder("Liste articoli pubblicate"));

        link(txtDepCodice, "SHYD_CODDEP", "DEPOSITI_ID", "DEPOSITI_ID_DEC", lblDepDescr);
        txtDepCodice.setObligatory(true);
        txtDepCodice.setObligatoryMessage("Indicare il deposito");
        cmdSalvaDep.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdSalvaDep.setText("Conferma riga");
        cmdSalvaDep.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cldDepositi.saveCurrentRow();
            }
        });
        cldDepositi.setDividerLocation(120);
        cldDepositi.setFirstComponentRow(txtDepCodice);
        layoutRighe(cldDepositi.getContentPane(), new JComponent[][] {
            { new JLabel("Deposito"), txtDepCodice, lblDepDescr, cmdSalvaDep } });
        cldDepositi.setBorder(BorderFactory.createTitledBorder("Depositi della disponibilita'"));

        JPanel pnlProdottiTesta = new JPanel();
        layoutRighe(pnlProdottiTesta, new JComponent[][] {
            { new JLabel("Listino"), txtCodList, lblCodList },
            { new JLabel("Listino offerte"), txtCodListOff, lblCodListOff },
            { new JLabel("Scorta sottratta"), txtScorta } });
        // Three equal-height cells: the price-list fields, the lists grid and the deposits grid.
        pnlProdotti.setLayout(new java.awt.GridLayout(3, 1));
        pnlProdotti.add(pnlProdottiTesta);
        pnlProdotti.add(cldListe);
        pnlProdotti.add(cldDepositi);
        daoTabbedPane1.addTab("Prodotti", pnlProdotti);

        // ------------------------------------------------------------- ordini
        link(txtCauDocImp, "SHY_CAUDOC_IMP", "CAUSALI_DOC", "CAUSALI_DOC_DEC", lblCauDocImp);
        // Restricts the decode query to IMP_CLI; the search list gets the same restriction in
        // daoAnagrafica1DaoEventBeforeFieldFind, so both strings must change together.
        conTipoDoc(txtCauDocImp, "IMP_CLI");
        txtSerieDoc.setDbFieldName("SHY_SERIEDOC");
        link(txtCodSpesaSped, "SHY_CODSPESA_SPED", "SPESE_ATT", "SPESE_ATT_DEC", lblCodSpesaSped);
        link(txtPdcCli, "SHY_PDCCLI", "PDC_CLI", "PDC_CLI_DEC", lblPdcCli);
        link(txtCodCat, "SHY_CODCAT", "CAT_CLI_ID", "CAT_CLI_DEC", lblCodCat);
        link(txtCodPagDef, "SHY_CODPAG_DEF", "PAGAMENTI", "PAGAMENTI_DEC", lblCodPagDef);
        txtPrefNSogg.setDbFieldName("SHY_PREF_NSOGG");
        txtAttrSdi.setAllCaps(false);
        txtAttrSdi.setDbFieldName("SHY_ATTR_SDI");
        chkEscludiTest.setDbFieldName("SHY_ESCLUDI_TEST");
        chkEscludiTest.setText("Escludi gli ordini di prova");
        chkEscludiTest.setValueSelected("S");
        chkEscludiTest.setValueUnselected("N");
        // Date column with date entry mask; the description columns below it are free text, so
        // only the attribute name keeps its case.
        txtOrdiniDal.setDataType("DATE");
        txtOrdiniDal.setDbFieldName("SHY_ORDINI_DAL");
        txtOrdiniDal.setKeyMaskType("DATE");
        layoutRighe(pnlOrdini, new JComponent[][] {
            { new JLabel("Causale impegni clienti"), txtCauDocImp, lblCauDocImp },
            { new JLabel("Serie documento"), txtSerieDoc },
            { new JLabel("Spesa di spedizione"), txtCodSpesaSped, lblCodSpesaSped },
            { new JLabel("Sottoconto clienti nuovi"), txtPdcCli, lblPdcCli },
            { new JLabel("Categoria clienti nuovi"), txtCodCat, lblCodCat },
            { new JLabel("Pagamento predefinito"), txtCodPagDef, lblCodPagDef },
            { new JLabel("Prefisso codice clienti nuovi"), txtPrefNSogg },
            { new JLabel("Attributo checkout codice SDI"), txtAttrSdi },
            { new JLabel("Importa ordini dal"), txtOrdiniDal },
            { new JLabel(""), chkEscludiTest } });
        daoTabbedPane1.addTab("Ordini", pnlOrdini);

        // ------------------------------------------------------------- articoli creati dal negozio
        link(txtUm, "SHY_UM", "UNITA_MIS", "UNITA_MIS_DEC", lblUm);
        link(txtCodIva, "SHY_CODIVA", "COD_IVA", "COD_IVA_DEC", lblCodIva);
        link(txtCodGrp, "SHY_CODGRP", "GRUPPI_MERC_ID", "GRUPPI_MERC_DEC", lblCodGrp);
        link(txtCodListaImport, "SHY_CODLISTA_IMPORT", "LISTA_ART_ID", "LISTA_ART_DEC", lblCodListaImport);
        link(txtCauDocCarico, "SHY_CAUDOC_CARICO", "CAUSALI_DOC", "CAUSALI_DOC_DEC", lblCauDocCarico);
        // Same double restriction as the order cause, here to DOC_MAG, matched in
        // daoAnagrafica1DaoEventBeforeFieldFind.
        conTipoDoc(txtCauDocCarico, "DOC_MAG");
        link(txtCodDepCarico, "SHY_CODDEP_CARICO", "DEPOSITI_ID", "DEPOSITI_ID_DEC", lblCodDepCarico);
        // set by the first alignment; shown so that it can be run again
        chkAllineato.setDbFieldName("SHY_ALLINEATO");
        chkAllineato.setText("Primo allineamento eseguito");
        chkAllineato.setValueSelected("S");
        chkAllineato.setValueUnselected("N");
        layoutRighe(pnlArticoli, new JComponent[][] {
            { new JLabel("Unita' di misura"), txtUm, lblUm },
            { new JLabel("Codice IVA"), txtCodIva, lblCodIva },
            { new JLabel("Gruppo merceologico"), txtCodGrp, lblCodGrp },
            { new JLabel("Lista d'importazione"), txtCodListaImport, lblCodListaImport },
            { new JLabel("Causale carico iniziale"), txtCauDocCarico, lblCauDocCarico },
            { new JLabel("Deposito carico iniziale"), txtCodDepCarico, lblCodDepCarico },
            { new JLabel(""), chkAllineato } });
        daoTabbedPane1.addTab("Articoli dal negozio", pnlArticoli);

        // The transcodings tab is a self-contained panel whose mode follows the form and whose
        // data is keyed by the site code supplier set in the constructor.
        daoTabbedPane1.addTab("Transcodifiche", pnlTranscodifiche);

        // ------------------------------------------------------------- testata
        GroupLayout l = new GroupLayout(daoAnagrafica1.getContentPane());
        // The header layout puts code and active flag on the first row, description on the second,
        // and gives all remaining height and width to the tabbed pane through its Short.MAX_VALUE
        // maximum.
        daoAnagrafica1.getContentPane().setLayout(l);
        l.setHorizontalGroup(
            l.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(l.createSequentialGroup()
                .addContainerGap()
                .addGroup(l.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, 760, Short.MAX_VALUE)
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
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The whole record form fills the internal frame; pack then sizes it from the preferred
        // sizes set above, for example the 760 by 460 tab area.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
        pack();
    }

    /** Campo con ricerca e decodifica nella label. */
    private static void link(DaoEdit edit, String campo, String idSearch, String linkQueryId, DaoLabel descr) {
        // Ties one edit to its column, to the search opened from it and to the decode query that
        // fills the label next to it.
        edit.setDbFieldName(campo);
        edit.setIdSearch(idSearch);
        edit.setLinkComponent(new JComponent[] { descr });
        edit.setLinkQueryId(linkQueryId);
    }

    /** Le causali di un campo: decodifica ristretta al tipo documento. */
    private static void conTipoDoc(DaoEdit edit, final String tipoDoc) {
        // The listener captures tipoDoc, so each cause field keeps its own document type; the null
        // check skips the parameter when the link has no query.
        edit.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                if (evt.getDaoQuery() != null)
                    evt.getDaoQuery().addParameter("TIPDOC", tipoDoc, Types.VARCHAR);
            }
        });
    }

    /**
     * Righe etichetta + campi: la prima colonna le etichette, poi i campi in
     * sequenza (il secondo campo di una riga si allarga).
     */
    private static void layoutRighe(JPanel p, JComponent[][] righe) {
        // Horizontal layout is two parallel columns, labels then a sequential group of fields per
        // row; vertically each row is a baseline-aligned group stacked in order.
        GroupLayout l = new GroupLayout(p);
        p.setLayout(l);
        l.setAutoCreateGaps(true);
        l.setAutoCreateContainerGaps(true);
        GroupLayout.ParallelGroup etichette = l.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup campi = l.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup verticale = l.createSequentialGroup();
        for (JComponent[] riga : righe) {
            // Row element 0 is always the label; a row needs at least two elements for its field
            // column to hold anything.
            etichette.addComponent(riga[0]);
            GroupLayout.SequentialGroup seq = l.createSequentialGroup();
            GroupLayout.ParallelGroup base = l.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(riga[0]);
            for (int z = 1; z < riga.length; z++) {
                // The first field has a fixed width: 130 pixels when more components follow it,
                // 260 when it is alone. For example { Listino, txtCodList, lblCodList } gives the
                // code 130 and lets the label stretch, while { Dominio, txtDominio } gives the
                // domain 260.
                if (z == 1)
                    seq.addComponent(riga[z], GroupLayout.PREFERRED_SIZE, riga.length > 2 ? 130 : 260, GroupLayout.PREFERRED_SIZE);
                else
                    seq.addComponent(riga[z], GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
                // Vertically every component keeps its preferred height, so rows do not grow when
                // the panel is taller than needed.
                base.addComponent(riga[z], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
            }
            campi.addGroup(seq);
            verticale.addGroup(base);
        }
        l.setHorizontalGroup(l.createSequentialGroup().addGroup(etichette).addGroup(campi));
        l.setVerticalGroup(verticale);
    }

    /** Nuovo sito: non attivo finche' non e' configurato, ordini di prova esclusi, API di default. */
    private void impostaNuovo() {
        // New sites start inactive and with the first alignment not done, so nothing runs against
        // the shop until the user switches them on.
        chkAttivo.setValue("N");
        chkEscludiTest.setValue("S");
        chkAllineato.setValue("N");
        txtApiVer.setValue("2026-07");
        // A new record has no stored secret, so the field starts blank rather than with the
        // placeholder.
        txtPwdSecret.setText("");
        txtPwdSecret.setEnabled(true);
    }

    /**
     * Un secret gia' salvato non torna in chiaro: si mostra il segnaposto. Il
     * campo e' modificabile solo in caricamento o variazione.
     */
    private void mostraSecret() {
        // Any non-empty stored value shows the placeholder; for example a loaded site with an
        // encrypted secret shows it, while a site without one shows an empty field.
        txtPwdSecret.setText(DaoString.getNotNullString(txtSecret.getValue()).length() > 0 ? SEGNAPOSTO_SECRET : "");
        int modo = daoAnagrafica1.getModo();
        // In query mode the field is disabled, so the placeholder cannot be edited outside insert
        // or change.
        txtPwdSecret.setEnabled(modo == DaoAnagrafica.MODO_VARIA || modo == DaoAnagrafica.MODO_CARICA);
    }

    /**
     * Le causali si cercano fra quelle del tipo documento del campo (impegni
     * clienti per gli ordini, documenti di magazzino per il carico).
     */
    private void daoAnagrafica1DaoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
        // Without an active search there is no filter to add to, so the event is ignored.
        DaoSearch src = daoAnagrafica1.getCurrentDaoSearch();
        if (src == null)
            return;
        // The source is compared by identity to the two cause fields; every other field's search
        // is left unfiltered.
        if (evt.getSource() == txtCauDocImp)
            src.getSearchFilter().add(new DaoFilterParam("TIPDOC", "IMP_CLI", Types.VARCHAR));
        else if (evt.getSource() == txtCauDocCarico)
            src.getSearchFilter().add(new DaoFilterParam("TIPDOC", "DOC_MAG", Types.VARCHAR));
    }

    /**
     * Prima del salvataggio: le tabelle di transcodifica confermano la cella
     * in modifica e il secret scritto nel campo password si cifra nel campo
     * salvato (il segnaposto lascia quello gia' salvato, un campo vuoto lo
     * toglie).
     */
    private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
        // Committed first so a transcoding cell still being edited is saved with the record
        // instead of being lost.
        pnlTranscodifiche.confermaModifiche();
        String scritto = new String(txtPwdSecret.getPassword()).trim();
        // The untouched placeholder leaves the hidden field and its saved value as they were.
        if (scritto.equals(SEGNAPOSTO_SECRET))
            return;
        // After trimming, a blank entry saves an empty secret; for example a typed " abc " is
        // encrypted as abc with CHIAVE_SECRET.
        txtSecret.setValue(scritto.length() == 0 ? "" : DaoSimpleCrypt.encryptString(scritto, CHIAVE_SECRET));
        // The value was set in code, not typed into the bound field, so it is flagged as changed
        // for the save to pick it up.
        txtSecret.setChanged(true);
    }

    /**
     * Apre il test di connessione del sito salvato: dal test si sceglie la
     * location delle giacenze, che poi si rilegge nella scheda.
     */
    private void cmdTestActionPerformed(ActionEvent evt) {
        Integer codice = DaoNumeric.toInteger(txtCodice.getValue());
        // An unsaved site has no code the test dialog could use, so loaded record and non-zero
        // code are both required.
        if (!daoAnagrafica1.isRecordLoaded() || codice == null || codice == 0) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Salvare il sito prima di eseguire il test di connessione.", 1, false, true);
            return;
        }
        // A record in change or insert mode is refused, since the test works on the saved site and
        // the reload afterwards would discard unsaved edits.
        if (daoAnagrafica1.getModo() != DaoAnagrafica.MODO_INTERROGA) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("E' necessario eseguire prima il salvataggio dei dati", 1, false, true);
            return;
        }
        ShMkTestSito test = new ShMkTestSito();
        // The dialog is an internal frame added to the main desktop, so it is shown alongside this
        // form rather than modally.
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(test);
        test.setVisible(true);
        // The callback reloads the record so the location chosen in the test appears here; it
        // reloads only if the form is still in query mode, so edits begun meanwhile are not
        // overwritten.
        test.impostaSito(codice, new Runnable() {
            public void run() {
                if (daoAnagrafica1.getModo() == DaoAnagrafica.MODO_INTERROGA)
                    daoAnagrafica1.recLoad();
            }
        });
    }

    /**
     * Flag written by the first alignment and shown so the user can reset it.
     */
    private DaoCheckbox chkAllineato;
    private DaoCheckbox chkAttivo;
    private DaoCheckbox chkEscludiTest;
    private DaoCheckbox chkListaEscludi;
    /**
     * Deposits grid, rows stored through ShDaSitiDep.
     */
    private DaoChild cldDepositi;
    /**
     * Published article lists grid, rows stored through ShDaSitiArt with an exclude flag per list.
     */
    private DaoChild cldListe;
    private DaoButton cmdSalvaDep;
    private DaoButton cmdSalvaLista;
    private DaoButton cmdTest;
    /**
     * Record controller for the form: it holds the mode, the current search and the field bindings
     * that the event handlers rely on.
     */
    private DaoAnagrafica daoAnagrafica1;
    private DaoTabbedPane daoTabbedPane1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private DaoLabel lblCauDocCarico;
    private DaoLabel lblCauDocImp;
    private DaoLabel lblCodCat;
    private DaoLabel lblCodDepCarico;
    private DaoLabel lblCodGrp;
    private DaoLabel lblCodIva;
    private DaoLabel lblCodList;
    private DaoLabel lblCodListOff;
    private DaoLabel lblCodListaImport;
    private DaoLabel lblCodPagDef;
    private DaoLabel lblCodSpesaSped;
    private DaoLabel lblDepDescr;
    private DaoLabel lblListaDescr;
    private DaoLabel lblPdcCli;
    private DaoLabel lblUm;
    private JPanel pnlArticoli;
    private JPanel pnlConnessione;
    private JPanel pnlOrdini;
    private JPanel pnlProdotti;
    /**
     * Transcodings tab, kept in step with the form through setAnagrafica and saved via
     * confermaModifiche before each record save.
     */
    private ShPanelTranscodifiche pnlTranscodifiche;
    private DaoEdit txtApiVer;
    private DaoEdit txtAttrSdi;
    private DaoEdit txtCauDocCarico;
    private DaoEdit txtCauDocImp;
    private DaoEdit txtClientId;
    private DaoEdit txtCodCat;
    private DaoEdit txtCodDepCarico;
    private DaoEdit txtCodGrp;
    private DaoEdit txtCodIva;
    private DaoEdit txtCodList;
    private DaoEdit txtCodListOff;
    private DaoEdit txtCodListaImport;
    private DaoEdit txtCodPagDef;
    private DaoEdit txtCodSpesaSped;
    /**
     * Site key; its integer value identifies the site for the transcodings panel and the
     * connection test.
     */
    private DaoEdit txtCodice;
    private DaoEdit txtDepCodice;
    private DaoEdit txtDescr;
    private DaoEdit txtDominio;
    private DaoEdit txtListaCodice;
    private DaoEdit txtLocationDescr;
    /**
     * Read-only, filled by the reload after the connection test.
     */
    private DaoEdit txtLocationGid;
    private DaoEdit txtOrdiniDal;
    private DaoEdit txtPdcCli;
    private DaoEdit txtPrefNSogg;
    /**
     * Plain-text entry for the secret; not bound to a column, it only feeds txtSecret at save
     * time.
     */
    private JPasswordField txtPwdSecret;
    private DaoEdit txtScorta;
    /**
     * Hidden bound field holding the encrypted secret, the only copy the database sees.
     */
    private DaoEdit txtSecret;
    private DaoEdit txtSerieDoc;
    private DaoEdit txtUm;
}
