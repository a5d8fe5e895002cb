/*
 * Swing internal frame for viewing and editing one portal record at a time. Each input widget is
 * bound to a database column (the VL_* names), and a DaoAnagrafica bean backed by a VlDaSiti data
 * object does the loading and saving. The constructor builds the widgets, attaches the data object
 * and can open the form on a given key. Two tabs hold the accounting settings and the FTP/SFTP
 * connection settings. Bean events feed back into the frame in two ways: new records get Attivo
 * set to "S", and the document-causal lookup is restricted to TIPDOC FATT_OUT in both search and
 * decode.
 */
package it.dao.atlantis.personal.valorelocale.anag;

import it.dao.atlantis.personal.valorelocale.data.VlDaSiti;
import it.dao.beans.DaoLabel;
import it.dao.data.DaoData;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * The frame holds no logic of its own beyond wiring. All record handling goes through
 * daoAnagrafica1, which fills the BorderLayout centre of the content pane.
 */
public class VlAnSiti extends javax.swing.JInternalFrame {

    /**
     * Delegates with a null start value, so the form opens with no key preset and the bean starts
     * empty.
     */
    public VlAnSiti() {
        this(null);
    }

    /**
     * Order matters here: initComponents creates daoAnagrafica1, so calling the bean before it
     * would throw a NullPointerException. The data object is also attached before any start key is
     * passed on.
     */
    public VlAnSiti(Hashtable startvalue) {
        initComponents();
        // VlDaSiti is the DaoData the bean uses for this form's reads and writes. A new instance
        // is made per frame, so two open frames do not share it.
        DaoData dd=new VlDaSiti();
        daoAnagrafica1.setDaoData(dd);
        // A start key is only forwarded when one was given. With the no-argument constructor the
        // bean never receives setStartKeyValue.
        if (startvalue!=null) {
            daoAnagrafica1.setStartKeyValue(startvalue);
        }
        
    }
    
    /**
     * Builds every widget, binds each to its column, registers the listeners and lays out the two
     * tabs. It must run exactly once, before any field is read, because every field below is
     * assigned only here.
     */
    @SuppressWarnings({"unchecked","Data Match"})
    private void initComponents() {//GEN-BEGIN:initComponents
        // The bean is created first because the listener registration and the top-level layout
        // further down both refer to it and to its content pane.
        daoAnagrafica1 = new it.dao.beans.DaoAnagrafica();
        jLabel1 = new javax.swing.JLabel();
        txtCodice = new it.dao.beans.DaoEdit();
        txtDescr = new it.dao.beans.DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        chkAttivo = new it.dao.beans.DaoCheckbox();
        txtUrl = new it.dao.beans.DaoEdit();
        daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel20 = new javax.swing.JLabel();
        txtPrefCli = new it.dao.beans.DaoEdit();
        jLabel21 = new javax.swing.JLabel();
        txtCodPdc = new it.dao.beans.DaoEdit();
        daoLabel4 = new it.dao.beans.DaoLabel();
        jLabel128 = new javax.swing.JLabel();
        txtCauDocImp = new it.dao.beans.DaoEdit();
        lblCauDocVenOrdPS = new it.dao.beans.DaoLabel();
        jLabel26 = new javax.swing.JLabel();
        txtCodini = new it.dao.beans.DaoEdit();
        lblDescArtIni = new it.dao.beans.DaoLabel();
        jLabel22 = new javax.swing.JLabel();
        txtCodPdc1 = new it.dao.beans.DaoEdit();
        lblDescCircuito = new it.dao.beans.DaoLabel();
        jLabel23 = new javax.swing.JLabel();
        txtCodPdc2 = new it.dao.beans.DaoEdit();
        lblDescMastroAssociati = new it.dao.beans.DaoLabel();
        jLabel19 = new javax.swing.JLabel();
        txtCausStorno = new it.dao.beans.DaoEdit();
        lblDescCauStorno = new it.dao.beans.DaoLabel();
        pnlFTP = new javax.swing.JPanel();
        jLabel110 = new javax.swing.JLabel();
        txtFTPHost = new it.dao.beans.DaoEdit();
        jLabel111 = new javax.swing.JLabel();
        txtFTPUSer = new it.dao.beans.DaoEdit();
        jLabel112 = new javax.swing.JLabel();
        txtFTPPwd = new it.dao.beans.DaoEdit();
        jLabel113 = new javax.swing.JLabel();
        txtFTPPort = new it.dao.beans.DaoEdit();
        jLabel114 = new javax.swing.JLabel();
        txtFTPFolder = new it.dao.beans.DaoEdit();
        chkFtpPassivo = new it.dao.beans.DaoCheckbox();
        jLabel119 = new javax.swing.JLabel();
        daoCombobox1 = new it.dao.beans.DaoCombobox();
        jLabel13 = new javax.swing.JLabel();

        // The frame can be minimised, maximised and resized, and the GroupLayouts below stretch
        // the fields whose maximum size is Short.MAX_VALUE.
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // The bean is given txtCodice as its counter component with counter id VALLOC_PORTALE, and
        // the same string is its search id. Changing one id without the other makes the counter
        // and the search refer to different names.
        daoAnagrafica1.setContainerTitle("Anagrafica Portali");
        daoAnagrafica1.setCounterComponent(txtCodice);
        daoAnagrafica1.setCounterId("VALLOC_PORTALE");
        // setFocusFirstInterroga gets txtCodice and setFocusFirstVaria gets txtDescr, so the code
        // field and the description field are the two entry points the bean uses for focus.
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        daoAnagrafica1.setIdSearch("VALLOC_PORTALE");
        // Of the bean's events, nine are forwarded to private handlers: AfterRecAdd,
        // AfterRecChange, AfterRecClear, AfterRecLoad, AfterRecSave, BeforeFieldFind,
        // BeforeNewRecAdd, BeforeRecSave and Load. Only three of those handlers do any work:
        // AfterRecAdd and BeforeNewRecAdd call impostaCampi, and BeforeFieldFind adds the search
        // filter. The remaining interface methods have empty bodies.
        daoAnagrafica1.addDaoListener(new it.dao.beans.event.DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(it.dao.beans.event.DaoAnagEventAfterFieldFind evt) {
            }
            public void daoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt) {
                daoAnagrafica1DaoEventAfterRecAdd(evt);
            }
            public void daoEventAfterRecChange(it.dao.beans.event.DaoAnagEventAfterRecChange evt) {
                daoAnagrafica1DaoEventAfterRecChange(evt);
            }
            public void daoEventAfterRecClear(it.dao.beans.event.DaoAnagEventAfterRecClear evt) {
                daoAnagrafica1DaoEventAfterRecClear(evt);
            }
            public void daoEventAfterRecFind(it.dao.beans.event.DaoAnagEventAfterRecFind evt) {
            }
            public void daoEventAfterRecFindByZoom(it.dao.beans.event.DaoAnagEventAfterRecFindByZoom evt) {
            }
            public void daoEventAfterRecLoad(it.dao.beans.event.DaoAnagEventAfterRecLoad evt) {
                daoAnagrafica1DaoEventAfterRecLoad(evt);
            }
            public void daoEventAfterRecSave(it.dao.beans.event.DaoAnagEventAfterRecSave evt) {
                daoAnagrafica1DaoEventAfterRecSave(evt);
            }
            public void daoEventAfterSaveCopy(it.dao.beans.event.DaoAnagEventAfterSaveCopy evt) {
            }
            public void daoEventBeforeFieldFind(it.dao.beans.event.DaoAnagEventBeforeFieldFind evt) {
                // This is the hook where the current field search gets an extra filter before it
                // runs. See the handler for which field triggers it.
                daoAnagrafica1DaoEventBeforeFieldFind(evt);
            }
            public void daoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt) {
                // Together with the AfterRecAdd forwarding above, this makes impostaCampi run on
                // both sides of adding a record.
                daoAnagrafica1DaoEventBeforeNewRecAdd(evt);
            }
            public void daoEventBeforePrint(it.dao.beans.event.DaoAnagEventBeforePrint evt) {
            }
            public void daoEventBeforeRecDelete(it.dao.beans.event.DaoAnagEventBeforeRecDelete evt) {
            }
            public void daoEventBeforeRecFind(it.dao.beans.event.DaoAnagEventBeforeRecFind evt) {
            }
            public void daoEventBeforeRecSave(it.dao.beans.event.DaoAnagEventBeforeRecSave evt) {
                daoAnagrafica1DaoEventBeforeRecSave(evt);
            }
            public void daoEventBeforeSaveCopy(it.dao.beans.event.DaoAnagEventBeforeSaveCopy evt) {
            }
            public void daoEventLoad(it.dao.beans.event.DaoAnagEventLoad evt) {
                daoAnagrafica1DaoEventLoad(evt);
            }
            public void daoEventUnload(it.dao.beans.event.DaoAnagEventUnload evt) {
            }
            public void daoEventAfterRecDelete(it.dao.beans.event.DaoAnagEventAfterRecDelete evt) {
            }
        });

        jLabel1.setText("Codice");

        // The key column VL_CODICE is an integer. The key mask NUMERIC_INT limits typing to whole
        // numbers, which fits its role as the counter component.
        txtCodice.setDataType("NUMERIC_INTEGER");
        txtCodice.setDbFieldName("VL_CODICE");
        txtCodice.setKeyMaskType("NUMERIC_INT");

        txtDescr.setDbFieldName("VL_DESCR");

        jLabel3.setText("Url");

        // The checkbox stores "S" when ticked and "N" when not, so VL_ATTIVO holds one of those
        // two strings rather than a boolean.
        chkAttivo.setDbFieldName("VL_ATTIVO");
        chkAttivo.setText("Attivo");
        chkAttivo.setValueSelected("S");
        chkAttivo.setValueUnselected("N");

        // The URL keeps the case the user types, because setAllCaps is false. It is obligatory,
        // and the message is what the bean reports when it is left empty.
        txtUrl.setAllCaps(false);
        txtUrl.setDbFieldName("VL_URL");
        txtUrl.setObligatory(true);
        txtUrl.setObligatoryMessage("Impostare l'indirizzo del sito");

        jLabel20.setText("Prefisso num. clienti");

        // The customer numbering prefix is obligatory. Its tooltip says it is used when creating
        // users that come from the portal, so their numbering stays separate.
        txtPrefCli.setDbFieldName("VL_PREF_NSOGG");
        txtPrefCli.setObligatory(true);
        txtPrefCli.setObligatoryMessage("Impostare un prefisso numerazione clienti");
        txtPrefCli.setToolTipText("<html>\nIl prefisso viene utilizzato nella creazione di nuovi utenti<br>\nper gestire una numerazione a parte dei clienti provenienti<br>\ndal portale.\n</html>");

        jLabel21.setText("Sottoconto clienti (fatturazione)");

        // This field pairs a search id with a decode query id: PDC_CLI drives the lookup list, and
        // PDC_CLI_DEC fills daoLabel4 with the description of the entered code. The field is
        // obligatory.
        txtCodPdc.setDataType("TEXT");
        txtCodPdc.setDbFieldName("VL_PDCCLI");
        txtCodPdc.setIdSearch("PDC_CLI");
        txtCodPdc.setLinkComponent(new DaoLabel[] {daoLabel4});
        txtCodPdc.setLinkQueryId("PDC_CLI_DEC");
        txtCodPdc.setObligatory(true);
        txtCodPdc.setObligatoryMessage("Impostare il sottoconto contabile");

        jLabel128.setText("Causale doc.");

        // This is the document causal used for invoices, bound to VL_CAUDOC_FATT and obligatory.
        // Both its search (via BeforeFieldFind) and its decode (via the listener below) are
        // narrowed to TIPDOC FATT_OUT.
        txtCauDocImp.setDataType("TEXT");
        txtCauDocImp.setDbFieldName("VL_CAUDOC_FATT");
        txtCauDocImp.setIdSearch("CAUSALI_DOC");
        txtCauDocImp.setLinkComponent(new javax.swing.JComponent[] {lblCauDocVenOrdPS});
        txtCauDocImp.setLinkQueryId("CAUSALI_DOC_DEC");
        txtCauDocImp.setObligatory(true);
        txtCauDocImp.setObligatoryMessage("Impostare causale fattura da creare");
        // Before the decode query runs, the listener calls txtCauDocImpDaoEventBeforeExecutelink.
        // That handler adds the TIPDOC parameter, so the label is only filled for causals of the
        // outgoing invoice type.
        txtCauDocImp.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {
                txtCauDocImpDaoEventBeforeExecutelink(evt);
            }
        });

        jLabel26.setText("Cod. articolo fattura");

        // The article code for invoices is optional, since no setObligatory call is made. Its
        // tooltip says it is used for products not recognised during order import, or for products
        // without an article code.
        txtCodini.setDbFieldName("VL_CODART_FATT");
        txtCodini.setIdSearch("ART_ANAG");
        txtCodini.setLinkComponent(new DaoLabel[] {lblDescArtIni});
        txtCodini.setLinkQueryId("ART_ANAG_DEC");
        txtCodini.setToolTipText("<html>\nCodice articolo da utilizzare per prodotti non riconosciuti nell'importazione ordini,<br>\nper prodotti in cui non è definito codice articolo\n</html>");

        jLabel22.setText("Sottoconto circuito");

        // The circuit account searches with PDC_SOTCONT and decodes with PDC_SOTCONT_DEC into
        // lblDescCircuito. The explicit empty link query comes before the link query id.
        txtCodPdc1.setDataType("TEXT");
        txtCodPdc1.setDbFieldName("VL_PDC_CIRCUITO");
        txtCodPdc1.setIdSearch("PDC_SOTCONT");
        txtCodPdc1.setLinkComponent(new DaoLabel[] {lblDescCircuito});
        txtCodPdc1.setLinkQuery("");
        txtCodPdc1.setLinkQueryId("PDC_SOTCONT_DEC");

        jLabel23.setText("Mastro associati ");

        // The associates field shares the PDC_SOTCONT search with the circuit field, but decodes
        // with PDC_DEC into lblDescMastroAssociati.
        txtCodPdc2.setDataType("TEXT");
        txtCodPdc2.setDbFieldName("VL_PDC_ASSOCIATI");
        txtCodPdc2.setIdSearch("PDC_SOTCONT");
        txtCodPdc2.setLinkComponent(new DaoLabel[] {lblDescMastroAssociati});
        txtCodPdc2.setLinkQueryId("PDC_DEC");

        jLabel19.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel19.setText("Causale rilevazione ricariche");

        // This is the accounting causal for recording top-ups, bound to VL_CAU_RIC. Turning off
        // setMaxLengthFromDb keeps the explicit limit of 5 characters instead of one read from the
        // column.
        txtCausStorno.setDataType("TEXT");
        txtCausStorno.setDbFieldName("VL_CAU_RIC");
        txtCausStorno.setIdSearch("CAU_CONT");
        txtCausStorno.setLinkComponent(new javax.swing.JComponent[] {lblDescCauStorno});
        txtCausStorno.setLinkQueryId("CAU_CONT_DEC");
        txtCausStorno.setMaxLength(5);
        txtCausStorno.setMaxLengthFromDb(false);
        txtCausStorno.setObligatoryMessage("Impostare la causale");

        // The main tab is laid out in three columns. Labels sit in the first, then a fixed
        // 29-pixel gap, then the code fields, then the decoded descriptions, which take the
        // remaining width. txtPrefCli stands alone at a preferred width of 65, and the other code
        // fields share one column whose width tracks the widest of them (txtCodini prefers 174).
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel20)
                    .addComponent(jLabel21)
                    .addComponent(jLabel128, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel26)
                    .addComponent(jLabel22)
                    .addComponent(jLabel23)
                    .addComponent(jLabel19))
                .addGap(29, 29, 29)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtPrefCli, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(txtCodini, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE)
                            .addComponent(txtCauDocImp, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtCodPdc2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtCodPdc1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtCodPdc, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtCausStorno, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblDescCircuito, GroupLayout.DEFAULT_SIZE, 385, Short.MAX_VALUE)
                            .addComponent(daoLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblDescMastroAssociati, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblCauDocVenOrdPS, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblDescArtIni, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblDescCauStorno, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Rows run top to bottom in this order: prefix, customer account, circuit account,
        // associates, document causal, invoice article, top-up causal. Each row is
        // baseline-aligned, and the trailing container gap absorbs any extra height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel20)
                    .addComponent(txtPrefCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel21)
                    .addComponent(txtCodPdc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel22)
                    .addComponent(lblDescCircuito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCodPdc1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel23)
                    .addComponent(txtCodPdc2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescMastroAssociati, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel128)
                    .addComponent(txtCauDocImp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCauDocVenOrdPS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel26)
                    .addComponent(txtCodini, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescArtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel19)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(txtCausStorno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescCauStorno, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The first tab shows the accounting panel under the title Principale.
        daoTabbedPane1.addTab("Principale", jPanel1);

        jLabel110.setText("Host");

        // Host, user, password and folder keep their typed case, since upper-casing would change
        // values that servers and paths compare exactly.
        txtFTPHost.setAllCaps(false);
        txtFTPHost.setDbFieldName("VL_FTPHOST");

        jLabel111.setText("Utente");

        txtFTPUSer.setAllCaps(false);
        txtFTPUSer.setDbFieldName("VL_FTUSER");

        jLabel112.setText("Password");

        txtFTPPwd.setAllCaps(false);
        txtFTPPwd.setDbFieldName("VL_FTUPWD");
        // The password field is bound to VL_FTUPWD like the others, but setPasswordField(true)
        // sets it up for password entry.
        txtFTPPwd.setPasswordField(true);

        jLabel113.setText("Porta");

        // The port is an integer column with a numeric key mask. The placeholder text only hints
        // at typical values and sets no default, so an empty field stays empty.
        txtFTPPort.setDataType("NUMERIC_INTEGER");
        txtFTPPort.setDbFieldName("VL_FTPPORT");
        txtFTPPort.setKeyMaskType("NUMERIC_INT");
        txtFTPPort.setPlaceHolder("21 / 22");

        jLabel114.setText("Cartella");

        txtFTPFolder.setAllCaps(false);
        txtFTPFolder.setDbFieldName("VL_FTPFOLDER");
        txtFTPFolder.setPlaceHolder("es.: /htdocs");

        // Passive mode follows the same "S"/"N" encoding as the Attivo checkbox. Its tooltip
        // limits its meaning to FTP connections.
        chkFtpPassivo.setDbFieldName("VL_FTPPASSIVE");
        chkFtpPassivo.setText("Modalità passiva");
        chkFtpPassivo.setToolTipText("Solo per connessioni FTP");
        chkFtpPassivo.setValueSelected("S");
        chkFtpPassivo.setValueUnselected("N");

        jLabel119.setText("Tipo connessione");

        // The two arrays match by index: the label shown comes from setListData and the value
        // stored in VL_TIPO_CONN comes from setListValue. Choosing SFTP (index 1) stores "S", FTPS
        // (index 2) stores "X", and FTP (index 0) stores the empty string. Adding a type means
        // appending to both arrays at the same position.
        daoCombobox1.setDbFieldName("VL_TIPO_CONN");
        daoCombobox1.setListData(new String[] {"FTP", "SFTP", "FTPS"});
        daoCombobox1.setListValue(new String[] {"", "S", "X"});

        // The FTP tab has a label column 27 pixels from the field column. Host shares its line
        // with the Porta label and the 57-pixel port field, while the checkbox and combo keep
        // fixed widths of 229 and 284 with a growable gap after them.
        GroupLayout pnlFTPLayout = new GroupLayout(pnlFTP);
        pnlFTP.setLayout(pnlFTPLayout);
        pnlFTPLayout.setHorizontalGroup(
            pnlFTPLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlFTPLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlFTPLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlFTPLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(jLabel110, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel119))
                    .addGroup(pnlFTPLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(jLabel112, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel111, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel114, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                .addGap(27, 27, 27)
                .addGroup(pnlFTPLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlFTPLayout.createSequentialGroup()
                        .addGroup(pnlFTPLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtFTPHost, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(pnlFTPLayout.createSequentialGroup()
                                .addGroup(pnlFTPLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(chkFtpPassivo, GroupLayout.PREFERRED_SIZE, 229, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(daoCombobox1, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 249, Short.MAX_VALUE)))
                        .addGap(18, 18, 18)
                        .addComponent(jLabel113)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtFTPPort, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE))
                    .addComponent(txtFTPUSer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtFTPFolder, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtFTPPwd, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically, the connection type comes first, then host with port on the same baseline,
        // then user, password and folder, and finally the passive checkbox.
        pnlFTPLayout.setVerticalGroup(
            pnlFTPLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlFTPLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlFTPLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel119)
                    .addComponent(daoCombobox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlFTPLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel110)
                    .addComponent(txtFTPHost, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel113)
                    .addComponent(txtFTPPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlFTPLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel111)
                    .addComponent(txtFTPUSer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlFTPLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel112)
                    .addComponent(txtFTPPwd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlFTPLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel114)
                    .addComponent(txtFTPFolder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkFtpPassivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // The second tab's visible title is "FTP / SFTP", while its accessible name is set
        // separately to "FTP".
        daoTabbedPane1.addTab("FTP / SFTP", pnlFTP);
        pnlFTP.getAccessibleContext().setAccessibleName("FTP");

        jLabel13.setText("Descrizione");

        // This layout puts code, description label, description and the Attivo checkbox on the
        // first row and the URL on the second. The tabbed pane fills all remaining height and ends
        // with a 13-pixel gap. txtDescr has a fixed preferred width of 327, while the URL and
        // checkbox stretch.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(daoTabbedPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel3))
                        .addGap(38, 38, 38)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel13)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, 327, GroupLayout.PREFERRED_SIZE))
                            .addComponent(txtUrl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(chkAttivo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkAttivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtUrl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(13, 13, 13))
        );
        // The bean becomes the frame's whole content, and pack sizes the frame to the preferred
        // sizes set by the layouts above.
        getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

/**
 * Runs after the bean adds a record and resets the defaults through impostaCampi.
 */
private void daoAnagrafica1DaoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecAdd
    impostaCampi();
}//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecAdd

/**
 * Runs before a new record is added, so the defaults from impostaCampi are already in place while
 * the new record is being entered.
 */
private void daoAnagrafica1DaoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeNewRecAdd
    impostaCampi();
}//GEN-LAST:event_daoAnagrafica1DaoEventBeforeNewRecAdd

private void daoAnagrafica1DaoEventAfterRecLoad(it.dao.beans.event.DaoAnagEventAfterRecLoad evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecLoad
}//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecLoad

private void daoAnagrafica1DaoEventAfterRecSave(it.dao.beans.event.DaoAnagEventAfterRecSave evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecSave
}//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecSave

private void daoAnagrafica1DaoEventAfterRecClear(it.dao.beans.event.DaoAnagEventAfterRecClear evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecClear
}//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecClear

private void daoAnagrafica1DaoEventAfterRecChange(it.dao.beans.event.DaoAnagEventAfterRecChange evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecChange
}//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecChange

private void daoAnagrafica1DaoEventBeforeRecSave(it.dao.beans.event.DaoAnagEventBeforeRecSave evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeRecSave
}//GEN-LAST:event_daoAnagrafica1DaoEventBeforeRecSave

/**
 * Adds a filter to the field search that is about to open. When the bean has no current search,
 * nothing happens. Only a search started from txtCauDocImp gets TIPDOC = FATT_OUT appended to the
 * vector returned by getSearchFilter, and the other lookup fields pass through unfiltered.
 */
private void daoAnagrafica1DaoEventBeforeFieldFind(it.dao.beans.event.DaoAnagEventBeforeFieldFind evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeFieldFind
    DaoSearch src=daoAnagrafica1.getCurrentDaoSearch();
    if (src!=null) {
        Vector<DaoFilterParam> vtsrc=src.getSearchFilter();
        // the document causal search only offers outgoing invoice types
        if (evt.getSource().equals(txtCauDocImp)) {
            vtsrc.add(new DaoFilterParam("TIPDOC", "FATT_OUT",Types.VARCHAR));
        }
    }
}//GEN-LAST:event_daoAnagrafica1DaoEventBeforeFieldFind

private void daoAnagrafica1DaoEventLoad(it.dao.beans.event.DaoAnagEventLoad evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventLoad
}//GEN-LAST:event_daoAnagrafica1DaoEventLoad

/**
 * Adds the same TIPDOC value, as VARCHAR, to the decode query of txtCauDocImp. The lookup list and
 * the description label then apply the same restriction, so a typed causal of another type is
 * handled the same way as a picked one.
 */
private void txtCauDocImpDaoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCauDocImpDaoEventBeforeExecutelink
    evt.getDaoQuery().addParameter("TIPDOC", "FATT_OUT", Types.VARCHAR);
}//GEN-LAST:event_txtCauDocImpDaoEventBeforeExecutelink


    /**
     * Sets the defaults for a new record, which is Attivo ticked ("S"). Because both
     * BeforeNewRecAdd and AfterRecAdd call it, the checkbox reads "S" at both points of the add
     * cycle.
     */
    private void impostaCampi() {
        DaoSingletonObjectProvider.getSysSetupProvider(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
        chkAttivo.setValue("S");
    }

    
    
// Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoAnagrafica daoAnagrafica1;
    /**
     * Writes "S" or "N" into VL_ATTIVO, and impostaCampi presets it to "S".
     */
    private it.dao.beans.DaoCheckbox chkAttivo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private it.dao.beans.DaoTabbedPane daoTabbedPane1;
    private javax.swing.JPanel jPanel1;
    /**
     * Key field and counter component of the bean, so it holds the integer VL_CODICE of the record
     * shown.
     */
    private it.dao.beans.DaoEdit txtCodice;
    private it.dao.beans.DaoEdit txtDescr;
    private it.dao.beans.DaoEdit txtUrl;
    private javax.swing.JLabel jLabel119;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private it.dao.beans.DaoCombobox daoCombobox1;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel26;
    private it.dao.beans.DaoCheckbox chkFtpPassivo;
    private javax.swing.JLabel jLabel110;
    private javax.swing.JLabel jLabel111;
    private javax.swing.JLabel jLabel112;
    private javax.swing.JLabel jLabel113;
    private javax.swing.JLabel jLabel114;
    private javax.swing.JLabel jLabel128;
    private javax.swing.JLabel jLabel19;
    private it.dao.beans.DaoLabel lblCauDocVenOrdPS;
    private it.dao.beans.DaoLabel lblDescArtIni;
    private it.dao.beans.DaoLabel lblDescCauStorno;
    private it.dao.beans.DaoLabel lblDescCircuito;
    private it.dao.beans.DaoLabel lblDescMastroAssociati;
    /**
     * Unlike the other widgets this field is protected, so subclasses in the package hierarchy can
     * reach the invoice-causal field and its listeners.
     */
    protected it.dao.beans.DaoEdit txtCauDocImp;
    private it.dao.beans.DaoEdit txtCausStorno;
    private it.dao.beans.DaoEdit txtCodPdc;
    private it.dao.beans.DaoEdit txtCodPdc1;
    private it.dao.beans.DaoEdit txtCodPdc2;
    private it.dao.beans.DaoEdit txtCodini;
    private it.dao.beans.DaoEdit txtFTPFolder;
    private it.dao.beans.DaoEdit txtFTPHost;
    private it.dao.beans.DaoEdit txtFTPPort;
    private it.dao.beans.DaoEdit txtFTPPwd;
    private it.dao.beans.DaoEdit txtFTPUSer;
    private it.dao.beans.DaoEdit txtPrefCli;
    private it.dao.beans.DaoLabel daoLabel4;
    private javax.swing.JPanel pnlFTP;
    private javax.swing.JLabel jLabel13;
// End of variables declaration//GEN-END:variables

}
