/*
 * Lets the user edit how incoming and outgoing electronic invoices are posted to the accounts. The
 * settings live in two BaEnRegistroAz records, FE_PASS_PN for the purchase tab and FE_ATT_PN for
 * the sales tab, each holding JSON text in RZ_VALORE. When the mask raises its load event, load()
 * parses each record, keeps the whole map in p_impostazioniPass or p_impostazioniAtt, and copies
 * the entries under "setup" into the edits and checkboxes. On the after-OK event, save() rebuilds
 * each "setup" map from the controls, puts it back into the kept map, writes both records and
 * closes the frame. Cancel closes without writing.
 */
package it.dao.atlantis.base.dialog;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.base.data.entity.BaEnRegistroAz;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * Impostazioni registrazione fattura elettronica
 */
public class BaMkImpostazioniRegFattElettr extends DaoModalInternalFrame {
    
    /**
     * Whole JSON map last read from the FE_PASS_PN record. save() replaces only its "setup" entry,
     * so any other top-level entries that load() read are written back unchanged. It starts as an
     * empty map. It stays as it was when the record does not exist or its JSON cannot be parsed,
     * and in that case the saved record holds only the new "setup" entry.
     */
    private HashMap<String,LinkedHashMap<String,String>> p_impostazioniPass = new HashMap<String,LinkedHashMap<String,String>>();
    /**
     * Plays the same role as the purchase map, but for the FE_ATT_PN record and the sales tab.
     * load() and save() handle the two maps in separate blocks, so the state of one never changes
     * how the other is read or merged.
     */
    private HashMap<String,LinkedHashMap<String,String>> p_impostazioniAtt = new HashMap<String,LinkedHashMap<String,String>>();
    /**
     * True when the fixed setting FS_NAZIONE is exactly "SM". The "" default makes a missing
     * setting count as false. As a field initializer it is evaluated once per instance, before the
     * constructor body calls initComponents.
     */
    private boolean p_isRSM = UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE","").equals("SM");

    /**
     * Purchase-side checkbox that yields "S" when ticked and "N" otherwise, persisted under the
     * JSON key dtreg_uguale_dtdoc_pass. load() normalizes the stored text, so only an exact "S"
     * ticks it.
     */
    private DaoCheckbox chkDataRegDocPass;
    /**
     * Sales-side checkbox that yields "S" or "N", persisted under richiedi_caus_att in FE_ATT_PN.
     * load() hands the stored text to it without normalizing.
     */
    private DaoCheckbox chkRichiediCausAtt;
    /**
     * Purchase-side counterpart persisted under richiedi_caus_pass in FE_PASS_PN, also loaded
     * without normalizing.
     */
    private DaoCheckbox chkRichiediCausPass;
    private DaoLabel daoLabel10;
    private DaoLabel daoLabel11;
    private DaoLabel daoLabel5;
    private DaoLabel daoLabel8;
    private DaoLabel daoLabel9;
    private DaoLabel daoLabelAltreVen;
    private DaoLabel daoLabelBon;
    private DaoLabel daoLabelBonVen;
    private DaoLabel daoLabelRiba;
    private DaoLabel daoLabelRibaVen;
    /**
     * Hosts the tabbed pane and raises the cancel, load and after-OK events that drive this
     * frame's loading, saving and closing.
     */
    private DaoMask daoMask1;
    /**
     * Holds two tabs: the purchase settings panel (jPanel2), added first, and the sales settings
     * panel (jPanel1).
     */
    private DaoTabbedPane daoTabbedPane1;
    public JLabel jLabel1;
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
    public JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    public JLabel jLabel3;
    public JLabel jLabel4;
    public JLabel jLabel5;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    /**
     * Target of txtCausaleRegTD01's link, so it sits beside that edit in the purchase layout and
     * stretches to take spare width.
     */
    private DaoLabel lblDescCauAcq;
    public DaoLabel lblDescConto;
    public DaoLabel lblDescContoCosti;
    public DaoLabel lblDescContoIvaAcq;
    public DaoLabel lblDescContoRicaviAcc;
    public DaoLabel lblDescRicavoMere;
    private DaoLabel lblTD01Ven;
    private DaoLabel lblTD0203Ven;
    private DaoLabel lblTD04Ven;
    private DaoLabel lblTD05Ven;
    private DaoLabel lblTD20Ven;
    /**
     * Bordered panel holding the purchase TD20 causale and the purchase VAT account. The
     * constructor hides it, yet both fields are still filled by load() and written by save().
     */
    private JPanel pnlHidden;
    /**
     * Purchase TD01 causale, stored under reg_td01. It is the only obligatory causale on the
     * purchase tab. Like every causale edit it searches CAU_CONT, decodes through CAU_CONT_DEC and
     * accepts at most 5 characters.
     */
    public DaoEdit txtCausaleRegTD01;
    /**
     * Sales TD01 causale. It uses the same key, reg_td01, but inside the FE_ATT_PN record, and it
     * is obligatory on the sales tab.
     */
    public DaoEdit txtCausaleRegTD01Ven;
    /**
     * A single purchase causale serves both TD02 and TD03. It is stored and read under reg_td02
     * only, so no reg_td03 key is ever written.
     */
    public DaoEdit txtCausaleRegTD0203;
    /**
     * Sales counterpart of the shared TD02/TD03 causale, also kept under reg_td02.
     */
    public DaoEdit txtCausaleRegTD0203Ven;
    public DaoEdit txtCausaleRegTD04;
    public DaoEdit txtCausaleRegTD04Ven;
    public DaoEdit txtCausaleRegTD05;
    public DaoEdit txtCausaleRegTD05Ven;
    /**
     * Purchase TD20 causale, placed inside the hidden panel and stored under reg_td20.
     */
    public DaoEdit txtCausaleRegTD20;
    /**
     * Sales TD20 causale. Unlike its purchase twin it sits in a visible row of its tab.
     */
    public DaoEdit txtCausaleRegTD20Ven;
    /**
     * Purchase accessory cost account, stored under costi_accessori. Every account edit searches
     * PDC_SOTCONT, decodes through PDC_SOTCONT_DEC and takes at most 30 characters.
     */
    public DaoEdit txtContoCostiAcc;
    /**
     * Purchase goods cost account, stored under costo_merce and obligatory.
     */
    public DaoEdit txtContoCostoMerce;
    /**
     * Purchase VAT account, stored under iva_acq and kept in the hidden panel.
     */
    public DaoEdit txtContoIVAAcq;
    /**
     * Sales accessory revenue account, stored under ricavi_accessori and optional.
     */
    public DaoEdit txtContoRicaviAcc;
    /**
     * Sales goods revenue account, stored under ricavo_merce and obligatory.
     */
    public DaoEdit txtContoRicavoMerce;
    /**
     * Purchase fallback payment code for payment types other than RI.BA. and bank transfer, stored
     * under pagamento. All six payment edits search PAGAMENTI, decode through PAGAMENTI_DEC and
     * are obligatory.
     */
    private DaoEdit txtPagamento;
    /**
     * Purchase bank-transfer fallback payment code, stored under pagamento_bonifico.
     */
    private DaoEdit txtPagamentoBonifico;
    private DaoEdit txtPagamentoBonificoVen;
    /**
     * Purchase RI.BA. fallback payment code, stored under pagamento_riba.
     */
    private DaoEdit txtPagamentoRiba;
    private DaoEdit txtPagamentoRibaVen;
    /**
     * Sales fallback payment code for other payment types. It uses the same key, pagamento, inside
     * FE_ATT_PN.
     */
    private DaoEdit txtPagamentoVen;
    
    /*==========================================================================================*/
    
    public BaMkImpostazioniRegFattElettr() {
        this(false);
    }

    /**
     * initComponents must run first because pnlHidden and every other control are created there;
     * hiding the panel before that would throw a NullPointerException.
     */
    public BaMkImpostazioniRegFattElettr(boolean modal) {
        initComponents();
        setModal(modal);
        
        // Hides the TD20 purchase causale and the purchase VAT account rows. Their fields still
        // take part in load() and save(), so stored values pass through unchanged even though the
        // user cannot see or edit them.
        pnlHidden.setVisible(false);
        if (!p_isRSM){
        }
    }

    /**
     * Creates every component before configuring any of them, because the configuration links each
     * edit to a description label built in the same method. It then fills and lays out the
     * purchase tab and the sales tab, places the tabbed pane in the mask and the mask in the
     * frame, and packs last.
     */
    private void initComponents() {
        daoMask1 = new DaoMask();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel2 = new JPanel();
        jLabel8 = new JLabel();
        txtCausaleRegTD01 = new DaoEdit();
        lblDescCauAcq = new DaoLabel();
        jLabel10 = new JLabel();
        txtCausaleRegTD0203 = new DaoEdit();
        daoLabel8 = new DaoLabel();
        jLabel11 = new JLabel();
        txtCausaleRegTD04 = new DaoEdit();
        daoLabel9 = new DaoLabel();
        jLabel12 = new JLabel();
        txtCausaleRegTD05 = new DaoEdit();
        daoLabel10 = new DaoLabel();
        jLabel1 = new JLabel();
        txtContoCostoMerce = new DaoEdit();
        lblDescConto = new DaoLabel();
        jLabel17 = new JLabel();
        txtPagamento = new DaoEdit();
        daoLabel5 = new DaoLabel();
        pnlHidden = new JPanel();
        jLabel2 = new JLabel();
        txtContoIVAAcq = new DaoEdit();
        lblDescContoIvaAcq = new DaoLabel();
        jLabel13 = new JLabel();
        txtCausaleRegTD20 = new DaoEdit();
        daoLabel11 = new DaoLabel();
        jLabel4 = new JLabel();
        txtContoCostiAcc = new DaoEdit();
        lblDescContoCosti = new DaoLabel();
        jLabel18 = new JLabel();
        txtPagamentoRiba = new DaoEdit();
        daoLabelRiba = new DaoLabel();
        jLabel19 = new JLabel();
        txtPagamentoBonifico = new DaoEdit();
        daoLabelBon = new DaoLabel();
        chkRichiediCausPass = new DaoCheckbox();
        chkDataRegDocPass = new DaoCheckbox();
        jPanel1 = new JPanel();
        jLabel5 = new JLabel();
        txtContoRicavoMerce = new DaoEdit();
        txtContoRicaviAcc = new DaoEdit();
        lblDescRicavoMere = new DaoLabel();
        lblDescContoRicaviAcc = new DaoLabel();
        jLabel20 = new JLabel();
        jLabel21 = new JLabel();
        txtPagamentoVen = new DaoEdit();
        txtPagamentoRibaVen = new DaoEdit();
        daoLabelAltreVen = new DaoLabel();
        daoLabelRibaVen = new DaoLabel();
        jLabel22 = new JLabel();
        txtPagamentoBonificoVen = new DaoEdit();
        daoLabelBonVen = new DaoLabel();
        jLabel9 = new JLabel();
        txtCausaleRegTD01Ven = new DaoEdit();
        lblTD01Ven = new DaoLabel();
        jLabel14 = new JLabel();
        txtCausaleRegTD0203Ven = new DaoEdit();
        lblTD0203Ven = new DaoLabel();
        jLabel15 = new JLabel();
        txtCausaleRegTD04Ven = new DaoEdit();
        lblTD04Ven = new DaoLabel();
        jLabel16 = new JLabel();
        txtCausaleRegTD05Ven = new DaoEdit();
        lblTD05Ven = new DaoLabel();
        jLabel3 = new JLabel();
        jLabel23 = new JLabel();
        txtCausaleRegTD20Ven = new DaoEdit();
        lblTD20Ven = new DaoLabel();
        chkRichiediCausAtt = new DaoCheckbox();

        // The frame can be minimized and resized. The layouts let description labels and account
        // edits stretch to absorb extra width, while code edits keep a fixed 88-pixel width.
        setIconifiable(true);
        setResizable(true);

        // The title is given to the mask rather than set on the frame.
        daoMask1.setContainerTitle("Impostazioni reg. contabile fattura elettronica");
        // Only cancel, load and after-OK are forwarded to this class's handlers. The other four
        // callbacks are left empty.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            // Nothing happens after search, before OK, before search or when ready. This class
            // adds no checks of its own before OK, so the required-field flags set on the edits
            // are the only validation configured here.
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {

            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {

            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {

            }
            public void daoEventReady(DaoMaskEventReady evt) {

            }
        });

        jLabel8.setText("Causale reg. fattura (TD01)");

        // TEXT edit whose 5-character limit is used as given, because setMaxLengthFromDb(false)
        // follows it. The search id CAU_CONT and the link query CAU_CONT_DEC, with lblDescCauAcq
        // as link target, pair the causale code with its description.
        txtCausaleRegTD01.setDataType("TEXT");
        // load() and save() do not use this db field name. They move the value through the JSON
        // key reg_td01.
        txtCausaleRegTD01.setDbFieldName("CAU_REGFATT");
        txtCausaleRegTD01.setIdSearch("CAU_CONT");
        txtCausaleRegTD01.setLinkComponent(new DaoLabel[] {lblDescCauAcq});
        txtCausaleRegTD01.setLinkQueryId("CAU_CONT_DEC");
        txtCausaleRegTD01.setMaxLength(5);
        txtCausaleRegTD01.setMaxLengthFromDb(false);
        // Marked obligatory with its own message. It is the only purchase causale flagged this
        // way.
        txtCausaleRegTD01.setObligatory(true);
        txtCausaleRegTD01.setObligatoryMessage("Impostare causale per registrazone fatture");

        jLabel10.setText("Causale reg. fatt. acconto (TD02 / TD03)");

        // Same setup as TD01 but with no obligatory flag and no db field name, so this causale may
        // be left empty.
        txtCausaleRegTD0203.setDataType("TEXT");
        txtCausaleRegTD0203.setIdSearch("CAU_CONT");
        txtCausaleRegTD0203.setLinkComponent(new DaoLabel[] {daoLabel8});
        txtCausaleRegTD0203.setLinkQueryId("CAU_CONT_DEC");
        txtCausaleRegTD0203.setMaxLength(5);
        txtCausaleRegTD0203.setMaxLengthFromDb(false);

        jLabel11.setText("Causale reg. nota di credito (TD04)");

        // Optional credit-note causale, stored under reg_td04. Its description label is placed 12
        // pixels away instead of at the related-component gap.
        txtCausaleRegTD04.setDataType("TEXT");
        txtCausaleRegTD04.setIdSearch("CAU_CONT");
        txtCausaleRegTD04.setLinkComponent(new DaoLabel[] {daoLabel9});
        txtCausaleRegTD04.setLinkQueryId("CAU_CONT_DEC");
        txtCausaleRegTD04.setMaxLength(5);
        txtCausaleRegTD04.setMaxLengthFromDb(false);

        jLabel12.setText("Causale reg. nota di debito (TD05)");

        // Optional debit-note causale, stored under reg_td05.
        txtCausaleRegTD05.setDataType("TEXT");
        txtCausaleRegTD05.setIdSearch("CAU_CONT");
        txtCausaleRegTD05.setLinkComponent(new DaoLabel[] {daoLabel10});
        txtCausaleRegTD05.setLinkQueryId("CAU_CONT_DEC");
        txtCausaleRegTD05.setMaxLength(5);
        txtCausaleRegTD05.setMaxLengthFromDb(false);

        jLabel1.setText("Sottoconto costo merce");

        // Purchase goods cost account: it searches PDC_SOTCONT, links to lblDescConto through
        // PDC_SOTCONT_DEC, takes at most 30 characters and is obligatory.
        txtContoCostoMerce.setDataType("TEXT");
        txtContoCostoMerce.setIdSearch("PDC_SOTCONT");
        txtContoCostoMerce.setLinkComponent(new DaoLabel[] {lblDescConto});
        txtContoCostoMerce.setLinkQueryId("PDC_SOTCONT_DEC");
        txtContoCostoMerce.setMaxLength(30);
        txtContoCostoMerce.setObligatory(true);
        txtContoCostoMerce.setObligatoryMessage("Impostare il conto per contabilizzazione costi accessori");

        jLabel17.setText("Cod. pagamento defaul altre tipologie");

        // Fallback payment code for other payment types. Per its tooltip it applies when the
        // supplier has no payment code, or when the supplier's instalment count differs from the
        // invoice's.
        txtPagamento.setDataType("TEXT");
        txtPagamento.setIdSearch("PAGAMENTI");
        txtPagamento.setLinkComponent(new DaoLabel[] {daoLabel5});
        txtPagamento.setLinkQueryId("PAGAMENTI_DEC");
        txtPagamento.setObligatory(true);
        txtPagamento.setObligatoryMessage("Impostare codice pagamento");
        txtPagamento.setToolTipText("<html>\nCodice pagamento per altri tipi pagamento da utilizzare nel caso non sia impostato un codice pagameto sul fornitore<br>\noppure il numero di rate del pagamento del fornitore non coincida con il numero di rate dentro la fattura.\n</html>");

        // A plain black line border marks the panel's bounds; the panel is hidden at runtime by
        // the constructor.
        pnlHidden.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        jLabel2.setText("Conto iva acquisti");

        // Purchase VAT account. It is the only edit here with setDisableLinkCheck(true). It is not
        // marked obligatory, though it carries an obligatory message.
        txtContoIVAAcq.setDataType("TEXT");
        txtContoIVAAcq.setDbFieldName("IVA_ACQUISTI");
        txtContoIVAAcq.setDisableLinkCheck(true);
        txtContoIVAAcq.setIdSearch("PDC_SOTCONT");
        txtContoIVAAcq.setLinkComponent(new DaoLabel[] {lblDescContoIvaAcq});
        txtContoIVAAcq.setLinkQueryId("PDC_SOTCONT_DEC");
        txtContoIVAAcq.setMaxLength(30);
        txtContoIVAAcq.setObligatoryMessage("Impostare il conto per contabilizzazione ricavi");

        jLabel13.setText("Causale reg. autofattura (TD20)");

        // Purchase TD20 causale with db field name CAU_REGND. Like the TD02 to TD05 causali it is
        // optional.
        txtCausaleRegTD20.setDataType("TEXT");
        txtCausaleRegTD20.setDbFieldName("CAU_REGND");
        txtCausaleRegTD20.setIdSearch("CAU_CONT");
        txtCausaleRegTD20.setLinkComponent(new DaoLabel[] {daoLabel11});
        txtCausaleRegTD20.setLinkQueryId("CAU_CONT_DEC");
        txtCausaleRegTD20.setMaxLength(5);
        txtCausaleRegTD20.setMaxLengthFromDb(false);

        // Two rows, the TD20 causale and the VAT account, each laid out as label, edit and
        // description. The two description labels may shrink to 1 pixel wide.
        GroupLayout pnlHiddenLayout = new GroupLayout(pnlHidden);
        pnlHidden.setLayout(pnlHiddenLayout);
        pnlHiddenLayout.setHorizontalGroup(
            pnlHiddenLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlHiddenLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlHiddenLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 197, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(pnlHiddenLayout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(txtCausaleRegTD20, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE)
                    .addComponent(txtContoIVAAcq, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(pnlHiddenLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(lblDescContoIvaAcq, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                    .addComponent(daoLabel11, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlHiddenLayout.setVerticalGroup(
            pnlHiddenLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlHiddenLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlHiddenLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel13)
                    .addComponent(txtCausaleRegTD20, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(pnlHiddenLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtContoIVAAcq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescContoIvaAcq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Label for the optional accessory cost account, which shares its search, link and
        // 30-character limit with the goods cost account.
        jLabel4.setText("Sottoconto costi accessori");

        // Not marked obligatory, although it carries an obligatory message.
        txtContoCostiAcc.setDataType("TEXT");
        txtContoCostiAcc.setIdSearch("PDC_SOTCONT");
        txtContoCostiAcc.setLinkComponent(new DaoLabel[] {lblDescContoCosti});
        txtContoCostiAcc.setLinkQueryId("PDC_SOTCONT_DEC");
        txtContoCostiAcc.setMaxLength(30);
        txtContoCostiAcc.setObligatoryMessage("Impostare il conto per contabilizzazione ricavi");

        jLabel18.setText("Cod. pagamento default RI.BA.");

        // RI.BA. fallback payment code, obligatory, decoded into daoLabelRiba.
        txtPagamentoRiba.setDataType("TEXT");
        txtPagamentoRiba.setIdSearch("PAGAMENTI");
        txtPagamentoRiba.setLinkComponent(new DaoLabel[] {daoLabelRiba});
        txtPagamentoRiba.setLinkQueryId("PAGAMENTI_DEC");
        txtPagamentoRiba.setObligatory(true);
        txtPagamentoRiba.setObligatoryMessage("Impostare codice pagamento");
        txtPagamentoRiba.setToolTipText("<html>\nCodice pagamento per RI.BA. da utilizzare nel caso non sia impostato un codice pagameto sul fornitore<br>\noppure il numero di rate del pagamento del fornitore non coincida con il numero di rate dentro la fattura.\n</html>");

        jLabel19.setText("Cod. pagamento default bonifico");

        // Bank-transfer fallback payment code, obligatory, decoded into daoLabelBon.
        txtPagamentoBonifico.setDataType("TEXT");
        txtPagamentoBonifico.setIdSearch("PAGAMENTI");
        txtPagamentoBonifico.setLinkComponent(new DaoLabel[] {daoLabelBon});
        txtPagamentoBonifico.setLinkQueryId("PAGAMENTI_DEC");
        txtPagamentoBonifico.setObligatory(true);
        txtPagamentoBonifico.setObligatoryMessage("Impostare codice pagamento");
        txtPagamentoBonifico.setToolTipText("<html>\nCodice pagamento per bonifici da utilizzare nel caso non sia impostato un codice pagameto sul fornitore<br>\noppure il numero di rate del pagamento del fornitore non coincida con il numero di rate dentro la fattura.\n</html>");

        // Ticked yields "S" and unticked yields "N". save() writes getValue().toString(), so the
        // JSON holds one of these two strings.
        chkRichiediCausPass.setDbFieldName("CHIEDI_CAUS_PASS");
        chkRichiediCausPass.setText("Richiedi causale ogni volta");
        chkRichiediCausPass.setValueSelected("S");
        chkRichiediCausPass.setValueUnselected("N");

        // Same S/N scheme. On load, only a stored "S" ticks this checkbox.
        chkDataRegDocPass.setDbFieldName("DATA_REGDOC_PASS");
        chkDataRegDocPass.setText("Data registazione = data documento");
        chkDataRegDocPass.setValueSelected("S");
        chkDataRegDocPass.setValueUnselected("N");

        // Purchase tab: the labels form one column and the edits with their description labels
        // form a second one. Code edits are fixed at 88 pixels; the account edits and all
        // description labels can grow.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The hidden panel gets a fixed 62-pixel width, and a trailing gap fills the rest of its
        // row, so it never widens the tab.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(pnlHidden, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING, false)
                            .addComponent(jLabel19, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel18, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel12, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                            .addComponent(jLabel11, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                            .addComponent(jLabel10, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                            .addComponent(jLabel8, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                            .addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE)
                            .addComponent(jLabel17, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(txtCausaleRegTD01, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblDescCauAcq, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(txtCausaleRegTD0203, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(daoLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(txtCausaleRegTD04, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                .addGap(12, 12, 12)
                                .addComponent(daoLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(txtCausaleRegTD05, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(daoLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING, false)
                                    .addComponent(txtContoCostiAcc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtContoCostoMerce, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(lblDescConto, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                                    .addComponent(lblDescContoCosti, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(txtPagamento, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtPagamentoRiba, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtPagamentoBonifico, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(daoLabelBon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(daoLabelRiba, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(daoLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(chkRichiediCausPass, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(chkDataRegDocPass, GroupLayout.PREFERRED_SIZE, 280, GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        // From top to bottom: the two checkboxes, the four visible causali, the goods and
        // accessory cost accounts, then the RI.BA., bank-transfer and other-type payment codes,
        // and finally the hidden panel at a fixed 23 pixels high. Each row lines up label, edit
        // and description on their baseline.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chkRichiediCausPass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(chkDataRegDocPass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(txtCausaleRegTD01, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCauAcq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(txtCausaleRegTD0203, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(txtCausaleRegTD04, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel12)
                    .addComponent(txtCausaleRegTD05, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtContoCostoMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescConto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtContoCostiAcc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescContoCosti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel18)
                    .addComponent(txtPagamentoRiba, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabelRiba, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel19)
                    .addComponent(txtPagamentoBonifico, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabelBon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(txtPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(pnlHidden, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The purchase panel is added to the tabbed pane first, ahead of the sales panel.
        daoTabbedPane1.addTab("Impostazioni fattura passiva", jPanel2);

        // In the layout this label sits beside txtContoRicaviAcc, while jLabel3 labels the goods
        // revenue account.
        jLabel5.setText("Sottoconto ricavi accessori");

        // Sales goods revenue account: obligatory, stored under ricavo_merce, described in
        // lblDescRicavoMere.
        txtContoRicavoMerce.setDataType("TEXT");
        txtContoRicavoMerce.setIdSearch("PDC_SOTCONT");
        txtContoRicavoMerce.setLinkComponent(new DaoLabel[] {lblDescRicavoMere});
        txtContoRicavoMerce.setLinkQueryId("PDC_SOTCONT_DEC");
        txtContoRicavoMerce.setMaxLength(30);
        txtContoRicavoMerce.setObligatory(true);
        txtContoRicavoMerce.setObligatoryMessage("Impostare il conto per contabilizzazione costi accessori");

        // Optional sales accessory revenue account, stored under ricavi_accessori.
        txtContoRicaviAcc.setDataType("TEXT");
        txtContoRicaviAcc.setIdSearch("PDC_SOTCONT");
        txtContoRicaviAcc.setLinkComponent(new DaoLabel[] {lblDescContoRicaviAcc});
        txtContoRicaviAcc.setLinkQueryId("PDC_SOTCONT_DEC");
        txtContoRicaviAcc.setMaxLength(30);
        txtContoRicaviAcc.setObligatoryMessage("Impostare il conto per contabilizzazione ricavi");

        jLabel20.setText("Cod. pagamento defaul altre tipologie");

        jLabel21.setText("Cod. pagamento default RI.BA.");

        // Sales fallback payment code for other types, stored under pagamento in FE_ATT_PN and
        // obligatory.
        txtPagamentoVen.setDataType("TEXT");
        txtPagamentoVen.setIdSearch("PAGAMENTI");
        txtPagamentoVen.setLinkComponent(new DaoLabel[] {daoLabelAltreVen});
        txtPagamentoVen.setLinkQueryId("PAGAMENTI_DEC");
        txtPagamentoVen.setObligatory(true);
        txtPagamentoVen.setObligatoryMessage("Impostare codice pagamento");
        txtPagamentoVen.setToolTipText("<html>\nCodice pagamento per altri tipi pagamento da utilizzare nel caso non sia impostato un codice pagameto sul fornitore<br>\noppure il numero di rate del pagamento del fornitore non coincida con il numero di rate dentro la fattura.\n</html>");

        // Sales RI.BA. fallback payment code, stored under pagamento_riba and obligatory.
        txtPagamentoRibaVen.setDataType("TEXT");
        txtPagamentoRibaVen.setIdSearch("PAGAMENTI");
        txtPagamentoRibaVen.setLinkComponent(new DaoLabel[] {daoLabelRibaVen});
        txtPagamentoRibaVen.setLinkQueryId("PAGAMENTI_DEC");
        txtPagamentoRibaVen.setObligatory(true);
        txtPagamentoRibaVen.setObligatoryMessage("Impostare codice pagamento");
        txtPagamentoRibaVen.setToolTipText("<html>\nCodice pagamento per RI.BA. da utilizzare nel caso non sia impostato un codice pagameto sul fornitore<br>\noppure il numero di rate del pagamento del fornitore non coincida con il numero di rate dentro la fattura.\n</html>");

        jLabel22.setText("Cod. pagamento default bonifico");

        // Sales bank-transfer fallback payment code, stored under pagamento_bonifico and
        // obligatory.
        txtPagamentoBonificoVen.setDataType("TEXT");
        txtPagamentoBonificoVen.setIdSearch("PAGAMENTI");
        txtPagamentoBonificoVen.setLinkComponent(new DaoLabel[] {daoLabelBonVen});
        txtPagamentoBonificoVen.setLinkQueryId("PAGAMENTI_DEC");
        txtPagamentoBonificoVen.setObligatory(true);
        txtPagamentoBonificoVen.setObligatoryMessage("Impostare codice pagamento");
        txtPagamentoBonificoVen.setToolTipText("<html>\nCodice pagamento per bonifici da utilizzare nel caso non sia impostato un codice pagameto sul fornitore<br>\noppure il numero di rate del pagamento del fornitore non coincida con il numero di rate dentro la fattura.\n</html>");

        jLabel9.setText("Causale reg. fattura (TD01)");

        // Obligatory sales TD01 causale. Unlike its purchase twin it has no db field name.
        txtCausaleRegTD01Ven.setDataType("TEXT");
        txtCausaleRegTD01Ven.setIdSearch("CAU_CONT");
        txtCausaleRegTD01Ven.setLinkComponent(new DaoLabel[] {lblTD01Ven});
        txtCausaleRegTD01Ven.setLinkQueryId("CAU_CONT_DEC");
        txtCausaleRegTD01Ven.setMaxLength(5);
        txtCausaleRegTD01Ven.setMaxLengthFromDb(false);
        txtCausaleRegTD01Ven.setObligatory(true);
        txtCausaleRegTD01Ven.setObligatoryMessage("Impostare causale per registrazone fatture");

        jLabel14.setText("Causale reg. fatt. acconto (TD02 / TD03)");

        // Optional shared TD02/TD03 sales causale, stored under reg_td02.
        txtCausaleRegTD0203Ven.setDataType("TEXT");
        txtCausaleRegTD0203Ven.setIdSearch("CAU_CONT");
        txtCausaleRegTD0203Ven.setLinkComponent(new DaoLabel[] {lblTD0203Ven});
        txtCausaleRegTD0203Ven.setLinkQueryId("CAU_CONT_DEC");
        txtCausaleRegTD0203Ven.setMaxLength(5);
        txtCausaleRegTD0203Ven.setMaxLengthFromDb(false);

        jLabel15.setText("Causale reg. nota di credito (TD04)");

        // Optional sales credit-note causale, stored under reg_td04.
        txtCausaleRegTD04Ven.setDataType("TEXT");
        txtCausaleRegTD04Ven.setIdSearch("CAU_CONT");
        txtCausaleRegTD04Ven.setLinkComponent(new DaoLabel[] {lblTD04Ven});
        txtCausaleRegTD04Ven.setLinkQueryId("CAU_CONT_DEC");
        txtCausaleRegTD04Ven.setMaxLength(5);
        txtCausaleRegTD04Ven.setMaxLengthFromDb(false);

        jLabel16.setText("Causale reg. nota di debito (TD05)");

        // Optional sales debit-note causale, stored under reg_td05.
        txtCausaleRegTD05Ven.setDataType("TEXT");
        txtCausaleRegTD05Ven.setIdSearch("CAU_CONT");
        txtCausaleRegTD05Ven.setLinkComponent(new DaoLabel[] {lblTD05Ven});
        txtCausaleRegTD05Ven.setLinkQueryId("CAU_CONT_DEC");
        txtCausaleRegTD05Ven.setMaxLength(5);
        txtCausaleRegTD05Ven.setMaxLengthFromDb(false);

        jLabel3.setText("Sottoconto ricavo merce");

        jLabel23.setText("Causale reg. autofattura (TD20)");

        // Optional sales TD20 causale, stored under reg_td20 and shown in a visible row.
        txtCausaleRegTD20Ven.setDataType("TEXT");
        txtCausaleRegTD20Ven.setIdSearch("CAU_CONT");
        txtCausaleRegTD20Ven.setLinkComponent(new DaoLabel[] {lblTD20Ven});
        txtCausaleRegTD20Ven.setLinkQueryId("CAU_CONT_DEC");
        txtCausaleRegTD20Ven.setMaxLength(5);
        txtCausaleRegTD20Ven.setMaxLengthFromDb(false);

        // Sales checkbox using the same S/N scheme, stored under richiedi_caus_att.
        chkRichiediCausAtt.setDbFieldName("CHIEDI_CAUS_ATT");
        chkRichiediCausAtt.setText("Richiedi causale ogni volta");
        chkRichiediCausAtt.setValueSelected("S");
        chkRichiediCausAtt.setValueUnselected("N");

        // The sales tab mirrors the purchase layout, but it has no hidden panel: the TD20 causale
        // gets its own visible row, and there is no date checkbox.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The label column is trailing-aligned with a 238-pixel preferred width from jLabel20. The
        // goods revenue edit is fixed at 132 pixels, while the accessory revenue edit can stretch.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
                    .addComponent(jLabel23, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel22, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel21, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel16, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel15, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel14, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel9, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel20, GroupLayout.DEFAULT_SIZE, 238, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtCausaleRegTD01Ven, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(lblTD01Ven, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtCausaleRegTD0203Ven, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(lblTD0203Ven, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtCausaleRegTD04Ven, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                        .addGap(12, 12, 12)
                        .addComponent(lblTD04Ven, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtCausaleRegTD05Ven, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(lblTD05Ven, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
                            .addComponent(txtContoRicaviAcc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtContoRicavoMerce, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(lblDescRicavoMere, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                            .addComponent(lblDescContoRicaviAcc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(txtPagamentoVen, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtPagamentoRibaVen, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtPagamentoBonificoVen, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(daoLabelBonVen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(daoLabelRibaVen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(daoLabelAltreVen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtCausaleRegTD20Ven, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(lblTD20Ven, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(chkRichiediCausAtt, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // From top to bottom: the checkbox, the causali TD01 to TD20, the goods and accessory
        // revenue accounts, then the RI.BA., bank-transfer and other-type payment codes. A bottom
        // gap of at least 44 pixels follows.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chkRichiediCausAtt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(txtCausaleRegTD01Ven, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblTD01Ven, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(txtCausaleRegTD0203Ven, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblTD0203Ven, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(txtCausaleRegTD04Ven, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblTD04Ven, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel16)
                    .addComponent(txtCausaleRegTD05Ven, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblTD05Ven, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel23)
                    .addComponent(txtCausaleRegTD20Ven, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblTD20Ven, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtContoRicavoMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescRicavoMere, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtContoRicaviAcc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescContoRicaviAcc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel21)
                    .addComponent(txtPagamentoRibaVen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabelRibaVen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel22)
                    .addComponent(txtPagamentoBonificoVen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabelBonVen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel20)
                    .addComponent(txtPagamentoVen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabelAltreVen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(44, Short.MAX_VALUE))
        );

        // The sales panel becomes the second tab.
        daoTabbedPane1.addTab("Impostazioni fattura attiva", jPanel1);

        // The tabbed pane fills the mask's content pane in both directions, inside default
        // container gaps.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The mask goes into the frame's CENTER region, so it takes all the space the frame gets
        // when resized.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        // Sizes the frame to the preferred sizes computed by the layouts. It must come after every
        // component is added, or the missing ones would not count toward the size.
        pack();
    }

    /**
     * Closes without calling save(), so edits made in the frame are dropped and both records stay
     * as they were.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        /*======================================
         * Gestione evento annulla
         *======================================*/
        dispose();
    }

    /**
     * Controls are filled only when the mask raises its load event, not by the constructor, so a
     * frame that never receives this event shows empty controls.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        load();
    }

    /**
     * save() closes the frame only when both records are written. On any failure the frame stays
     * open with the user's values still in place.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        /*======================================
         * Gestione evento salva
         *======================================*/
        save();
    }

    /**
     * Reads the purchase record and then the sales record, each inside its own Exists check and
     * try block. A missing or unparseable purchase record therefore does not stop the sales one
     * from loading. For each key present under "setup", the matching control gets the stored
     * value; absent keys leave their control as it was created.
     */
    private void load(){
        
        // Import FE
        BaEnRegistroAz enReg = new BaEnRegistroAz("FE_PASS_PN");
        // When the record does not exist, nothing is parsed: p_impostazioniPass keeps its current
        // map and the purchase controls stay as they were.
        if (enReg.Exists()){
            // RZ_VALORE holds the whole settings JSON as text, with "" as the fallback value.
            String json = (String)enReg.GetField("RZ_VALORE", "");
            ObjectMapper mapper = new ObjectMapper();
            
            try {
                // Jackson reads the top-level object into a HashMap and nested objects into
                // LinkedHashMap, which is why "setup" can be taken as one. The whole map replaces
                // the field, so save() later writes back every other top-level entry. If parsing
                // throws, the assignment never happens and no control is touched.
                p_impostazioniPass = mapper.readValue(json, HashMap.class);
                
                // With no "setup" entry, none of the purchase controls are filled.
                LinkedHashMap<String,String> setup = p_impostazioniPass.get("setup");
                if (setup != null){
                    
                    // Each key is checked on its own, so a missing key leaves only that control
                    // unset while the rest still load.
                    if (setup.containsKey("reg_td01")){
                        txtCausaleRegTD01.setValue(setup.get("reg_td01"));
                        // executeLink follows setValue so that the link configured in
                        // initComponents (label and query id) runs for the code just loaded, not
                        // for an empty edit.
                        txtCausaleRegTD01.executeLink();
                    }
                    // The reg_td02 key fills the single field shared by TD02 and TD03.
                    if (setup.containsKey("reg_td02")){
                        txtCausaleRegTD0203.setValue(setup.get("reg_td02"));
                        txtCausaleRegTD0203.executeLink();
                    }
                    if (setup.containsKey("reg_td04")){
                        txtCausaleRegTD04.setValue(setup.get("reg_td04"));
                        txtCausaleRegTD04.executeLink();
                    }
                    if (setup.containsKey("reg_td05")){
                        txtCausaleRegTD05.setValue(setup.get("reg_td05"));
                        txtCausaleRegTD05.executeLink();
                    }
                    // The hidden TD20 field is filled too, so its stored value is written back
                    // unchanged on save.
                    if (setup.containsKey("reg_td20")){
                        txtCausaleRegTD20.setValue(setup.get("reg_td20"));
                        txtCausaleRegTD20.executeLink();
                    }

                    // Account codes use the same pattern: set the value, then run the link to the
                    // PDC_SOTCONT_DEC description.
                    if (setup.containsKey("costo_merce")){
                        txtContoCostoMerce.setValue(setup.get("costo_merce"));
                        txtContoCostoMerce.executeLink();
                    }
                    if (setup.containsKey("costi_accessori")){
                        txtContoCostiAcc.setValue(setup.get("costi_accessori"));
                        txtContoCostiAcc.executeLink();
                    }
                    // The hidden VAT account is loaded as well, for the same reason as the hidden
                    // TD20 causale.
                    if (setup.containsKey("iva_acq")){
                        txtContoIVAAcq.setValue(setup.get("iva_acq"));
                        txtContoIVAAcq.executeLink();
                    }
                    
                    // The three payment keys fill the purchase payment edits and run their
                    // PAGAMENTI_DEC links.
                    if (setup.containsKey("pagamento")){
                        txtPagamento.setValue(setup.get("pagamento"));
                        txtPagamento.executeLink();
                    }
                    if (setup.containsKey("pagamento_riba")){
                        txtPagamentoRiba.setValue(setup.get("pagamento_riba"));
                        txtPagamentoRiba.executeLink();
                    }
                    if (setup.containsKey("pagamento_bonifico")){
                        txtPagamentoBonifico.setValue(setup.get("pagamento_bonifico"));
                        txtPagamentoBonifico.executeLink();
                    }
                    // The stored text is passed unchanged to the checkbox.
                    if (setup.containsKey("richiedi_caus_pass")){
                        chkRichiediCausPass.setValue(setup.get("richiedi_caus_pass"));
                    }
                    // Only the exact string "S" ticks the date checkbox; any other stored text is
                    // set as "N". For example, a stored "s" or "Y" becomes "N".
                    if (setup.containsKey("dtreg_uguale_dtdoc_pass")){
                        chkDataRegDocPass.setValue(DaoString.getNotNullString(setup.get("dtreg_uguale_dtdoc_pass")).equals("S")?"S":"N");
                    }
                    
                }
                
            } catch (IOException ex) {
                // Shows the parse error with the exception message and moves on to the sales
                // record. The purchase controls keep whatever they held before.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(),2,false,true);
            }
            
        }
        
        // Export FE
        enReg = new BaEnRegistroAz("FE_ATT_PN");
        // The sales record follows the same steps. Its setup uses ricavo_merce and
        // ricavi_accessori instead of the purchase cost and VAT keys, and it has no date key.
        if (enReg.Exists()){
            String json = (String)enReg.GetField("RZ_VALORE", "");
            ObjectMapper mapper = new ObjectMapper();
            
            try {
                // p_impostazioniAtt is replaced only when parsing succeeds; otherwise it keeps its
                // previous map.
                p_impostazioniAtt = mapper.readValue(json, HashMap.class);
                
                // With no "setup" entry, none of the sales controls are filled.
                LinkedHashMap<String,String> setup = p_impostazioniAtt.get("setup");
                if (setup != null){
                    
                    // The key names match the purchase setup (reg_td01 and so on) but are read
                    // from FE_ATT_PN into the Ven controls.
                    if (setup.containsKey("reg_td01")){
                        txtCausaleRegTD01Ven.setValue(setup.get("reg_td01"));
                        txtCausaleRegTD01Ven.executeLink();
                    }
                    if (setup.containsKey("reg_td02")){
                        txtCausaleRegTD0203Ven.setValue(setup.get("reg_td02"));
                        txtCausaleRegTD0203Ven.executeLink();
                    }
                    if (setup.containsKey("reg_td04")){
                        txtCausaleRegTD04Ven.setValue(setup.get("reg_td04"));
                        txtCausaleRegTD04Ven.executeLink();
                    }
                    if (setup.containsKey("reg_td05")){
                        txtCausaleRegTD05Ven.setValue(setup.get("reg_td05"));
                        txtCausaleRegTD05Ven.executeLink();
                    }
                    if (setup.containsKey("reg_td20")){
                        txtCausaleRegTD20Ven.setValue(setup.get("reg_td20"));
                        txtCausaleRegTD20Ven.executeLink();
                    }

                    // Revenue accounts are set and then linked to their PDC_SOTCONT_DEC
                    // descriptions.
                    if (setup.containsKey("ricavo_merce")){
                        txtContoRicavoMerce.setValue(setup.get("ricavo_merce"));
                        txtContoRicavoMerce.executeLink();
                    }
                    if (setup.containsKey("ricavi_accessori")){
                        txtContoRicaviAcc.setValue(setup.get("ricavi_accessori"));
                        txtContoRicaviAcc.executeLink();
                    }
                    
                    // The sales payment keys share their names with the purchase ones, but they
                    // live in a different record.
                    if (setup.containsKey("pagamento")){
                        txtPagamentoVen.setValue(setup.get("pagamento"));
                        txtPagamentoVen.executeLink();
                    }
                    if (setup.containsKey("pagamento_riba")){
                        txtPagamentoRibaVen.setValue(setup.get("pagamento_riba"));
                        txtPagamentoRibaVen.executeLink();
                    }
                    if (setup.containsKey("pagamento_bonifico")){
                        txtPagamentoBonificoVen.setValue(setup.get("pagamento_bonifico"));
                        txtPagamentoBonificoVen.executeLink();
                    }
                    // Like its purchase twin, this value is passed through without normalizing.
                    if (setup.containsKey("richiedi_caus_att")){
                        chkRichiediCausAtt.setValue(setup.get("richiedi_caus_att"));
                    }
                    
                }
                
            } catch (IOException ex) {
                // The sales parse error is shown the same way. The sales controls keep their
                // previous values.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(),2,false,true);
            }
            
        }
        
    }
    
    /**
     * Builds the purchase setup, merges it into p_impostazioniPass, serializes it and saves
     * FE_PASS_PN, then does the same for sales. It disposes only after both saves return true. If
     * the purchase save fails, the sales record is not touched; if the purchase save succeeds and
     * the sales one fails, the purchase record stays written.
     */
    private void save(){
        
        try {
        
            // Import FE
            LinkedHashMap<String,String> setupAcq = new LinkedHashMap<String,String>();
            // Each edit contributes its string value. The obligatory flags are not consulted in
            // this method.
            setupAcq.put("reg_td01", txtCausaleRegTD01.getString());
            setupAcq.put("reg_td02", txtCausaleRegTD0203.getString());
            setupAcq.put("reg_td04", txtCausaleRegTD04.getString());
            setupAcq.put("reg_td05", txtCausaleRegTD05.getString());
            // The hidden TD20 causale and VAT account are still written, with whatever values
            // load() put in them.
            setupAcq.put("reg_td20", txtCausaleRegTD20.getString());
            setupAcq.put("costo_merce", txtContoCostoMerce.getString());
            setupAcq.put("costi_accessori", txtContoCostiAcc.getString());
            setupAcq.put("iva_acq", txtContoIVAAcq.getString());
            setupAcq.put("pagamento", txtPagamento.getString());
            setupAcq.put("pagamento_riba", txtPagamentoRiba.getString());
            setupAcq.put("pagamento_bonifico", txtPagamentoBonifico.getString());
            // getValue().toString() yields the checkbox's "S" or "N".
            setupAcq.put("richiedi_caus_pass", chkRichiediCausPass.getValue().toString());
            setupAcq.put("dtreg_uguale_dtdoc_pass", chkDataRegDocPass.getValue().toString());
            
            // Replaces only "setup"; any other entries read by load() stay and are written back.
            p_impostazioniPass.put("setup", setupAcq);
            
            ObjectMapper mapper = new ObjectMapper();
            // writeValueAsString can throw JsonProcessingException, which is handled by the first
            // catch.
            String json = mapper.writeValueAsString(p_impostazioniPass);

            // A new entity object is built for key FE_PASS_PN, and the same code is also set as
            // RZ_CODICE before saving.
            BaEnRegistroAz enReg = new BaEnRegistroAz("FE_PASS_PN");
            enReg.SetField("RZ_CODICE", "FE_PASS_PN");
            enReg.SetField("RZ_VALORE", json);
            // A false result from Save() is turned into an exception, so the generic catch shows
            // its message and the frame stays open.
            if (!enReg.Save()) throw new Exception("Errore sul salvataggio impostazioni acquisti.");
            
            // Export FE
            LinkedHashMap<String,String> setupVen = new LinkedHashMap<String,String>();
            // Sales setup, built in the same order as load() reads it: causali, revenue accounts,
            // payments, then the checkbox.
            setupVen.put("reg_td01", txtCausaleRegTD01Ven.getString());
            setupVen.put("reg_td02", txtCausaleRegTD0203Ven.getString());
            setupVen.put("reg_td04", txtCausaleRegTD04Ven.getString());
            setupVen.put("reg_td05", txtCausaleRegTD05Ven.getString());
            setupVen.put("reg_td20", txtCausaleRegTD20Ven.getString());
            setupVen.put("ricavo_merce", txtContoRicavoMerce.getString());
            setupVen.put("ricavi_accessori", txtContoRicaviAcc.getString());
            setupVen.put("pagamento", txtPagamentoVen.getString());
            setupVen.put("pagamento_riba", txtPagamentoRibaVen.getString());
            setupVen.put("pagamento_bonifico", txtPagamentoBonificoVen.getString());
            // getValue().toString() yields "S" or "N" for the sales checkbox.
            setupVen.put("richiedi_caus_att", chkRichiediCausAtt.getValue().toString());
            
            // Replaces only the "setup" entry of the sales map.
            p_impostazioniAtt.put("setup", setupVen);
            
            ObjectMapper mapperVen = new ObjectMapper();
            // Serialization errors here also reach the JsonProcessingException catch, after the
            // purchase record has already been saved.
            String jsonVen = mapperVen.writeValueAsString(p_impostazioniAtt);

            // Same pattern for FE_ATT_PN: the code is passed both to the constructor and as
            // RZ_CODICE.
            BaEnRegistroAz enRegVen = new BaEnRegistroAz("FE_ATT_PN");
            enRegVen.SetField("RZ_CODICE", "FE_ATT_PN");
            enRegVen.SetField("RZ_VALORE", jsonVen);
            // Reached only after the purchase record is saved, so a failure here leaves that
            // record written.
            if (!enRegVen.Save()) throw new Exception("Errore sul salvataggio impostazioni vendite.");
            
            // Closes the frame only after both saves succeed.
            dispose();
            
        } catch (JsonProcessingException ex) {
            // The JsonProcessingException catch must come before the general one, because it is a
            // subclass of Exception and Java rejects an unreachable catch.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(),2,false,true);
        } catch (Exception ex) {
            // Covers the Save() failures raised above and any other exception. The user sees
            // "Errore. " followed by the exception message.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(),2,false,true);
        }
        
    }

}
