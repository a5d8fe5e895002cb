/*
 * Bulk-edits a list of subject codes. The caller passes the codes to setListaSoggetti, the user
 * fills fields on three tabs (subject, customer, supplier), ticks the checkbox beside each field
 * to be overwritten and presses Elabora. The mask's after-OK event starts a SwingWorker that opens
 * a database connection and runs elabora. For each subject, elabora writes only the ticked fields,
 * saves, then repeats this for the linked customer and supplier records when they exist. Combo
 * boxes have no checkbox: their blank entry means no change. The Load event fills the tag
 * selector, and Cancel disposes the frame.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.data.entity.BaEnTag;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTagSelector;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DatabaseManager;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

/**
 * As a JInternalFrame it is shown inside a desktop pane. Every widget sits inside daoMask1, which
 * fills the centre of the frame's content pane.
 */
public class BaMkSetCliForData extends JInternalFrame {

    /**
     * Codes of the subjects to update, handled in list order by elabora. It starts as an empty
     * list, so pressing Elabora before setListaSoggetti shows the no-selection message.
     * setListaSoggetti replaces this reference with the caller's own list rather than a copy, so
     * later changes to that list are seen by the next run.
     */
    private ArrayList<String> p_listaSogg = new ArrayList<>();

   
    
    /**
     * Only builds and wires the widgets. The tag list is filled later, when the mask raises its
     * Load event.
     */
    public BaMkSetCliForData() {       
        initComponents();
    }

    
    /**
     * Creates every widget first, so that layouts and link arrays can refer to any of them in any
     * order. Then it sets lookup ids, data types and S/N values, lays out the tab panels with
     * GroupLayout, and registers listeners that route mask, text-field and checkbox events to the
     * private handlers further down.
     */
    private void initComponents() {
        jPanel2 = new JPanel();
        jLabel3 = new JLabel();
        daoEdit1 = new DaoEdit();
        jLabel26 = new JLabel();
        txtCodDep = new DaoEdit();
        lblDescDeposito = new DaoLabel();
        daoMask1 = new DaoMask();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel1 = new JPanel();
        jLabel6 = new JLabel();
        txtNazione = new DaoEdit();
        chkNazione = new DaoCheckbox();
        lblNazione = new DaoLabel();
        jLabel21 = new JLabel();
        txtLingua = new DaoEdit();
        lblDescLingua = new DaoLabel();
        chkLingua = new DaoCheckbox();
        jLabel16 = new JLabel();
        txtValuta = new DaoEdit();
        lblDescValuta = new DaoLabel();
        chkValuta = new DaoCheckbox();
        jLabel38 = new JLabel();
        txtCodSDI = new DaoEdit();
        chkCodSDI = new DaoCheckbox();
        daoTagSelector1 = new DaoTagSelector();
        jLabel22 = new JLabel();
        jLabel23 = new JLabel();
        jPanel3 = new JPanel();
        jLabel7 = new JLabel();
        txtCliIva = new DaoEdit();
        chkCliIva = new DaoCheckbox();
        lblDescrCliIva = new DaoLabel();
        jLabel28 = new JLabel();
        txtCliControp = new DaoEdit();
        chkCliControp = new DaoCheckbox();
        lblDescCliControp = new DaoLabel();
        jLabel17 = new JLabel();
        txtCliPagamento = new DaoEdit();
        chkCliPagamento = new DaoCheckbox();
        lblDescrCliPagamento = new DaoLabel();
        jLabel29 = new JLabel();
        jLabel32 = new JLabel();
        txtCliSconti = new DaoEdit();
        txtCliListino = new DaoEdit();
        chkCliListino = new DaoCheckbox();
        lblDescrCliListino = new DaoLabel();
        chkCliSconti = new DaoCheckbox();
        lblDescrCliSconto = new DaoLabel();
        jLabel43 = new JLabel();
        txtCliCatProv = new DaoEdit();
        chkCliCatProv = new DaoCheckbox();
        lblCliDesProvv = new DaoLabel();
        jLabel2 = new JLabel();
        jLabel8 = new JLabel();
        txtCliZona = new DaoEdit();
        txtCliCategoria = new DaoEdit();
        chkCliCategoria = new DaoCheckbox();
        chkCliZona = new DaoCheckbox();
        lblDescrCliZona = new DaoLabel();
        lblDescrCliCategoria = new DaoLabel();
        jLabel18 = new JLabel();
        cmbCliPartite = new DaoCombobox();
        jLabel30 = new JLabel();
        txtCliListinoPers = new DaoEdit();
        chkCliListinoPers = new DaoCheckbox();
        lblDescrCliListinoPers = new DaoLabel();
        jLabel24 = new JLabel();
        txtCliBancazi = new DaoEdit();
        lblDescBancazi = new DaoLabel();
        chkCliBancazi = new DaoCheckbox();
        jLabel25 = new JLabel();
        cmbCliEmailDoc = new DaoCombobox();
        jPanel4 = new JPanel();
        jLabel19 = new JLabel();
        cmbForPartite = new DaoCombobox();
        jLabel20 = new JLabel();
        txtForPagamento = new DaoEdit();
        chkForPagamento = new DaoCheckbox();
        lblDescrForPagamento = new DaoLabel();

        
        jPanel2.setBorder(BorderFactory.createTitledBorder("Impostazione valori scorte"));

        jLabel3.setText("Scorta minima");

        // The quantity field is typed as a decimal number with a real-number key mask.
        daoEdit1.setDataType("NUMERIC_DECIMAL");
        daoEdit1.setKeyMaskType("NUMERIC_REAL");

        jLabel26.setText("Deposito");

        // The deposit code is bound to column CODDEP, looked up through DEPOSITI_ID and decoded
        // into lblDescDeposito through DEPOSITI_ID_DEC. It is marked obligatory, with the message
        // text used for that check.
        txtCodDep.setDbFieldName("CODDEP");
        txtCodDep.setIdSearch("DEPOSITI_ID");
        txtCodDep.setLinkComponent(new JComponent[] {lblDescDeposito});
        txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");
        txtCodDep.setObligatory(true);
        txtCodDep.setObligatoryMessage("Selezionare un deposito");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Two rows, deposit then quantity; lblDescDeposito stretches to take any extra width.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel26)
                        .addGap(51, 51, 51)
                        .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescDeposito, GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel26, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescDeposito, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The OK caption reads Elabora and the cancel caption Chiudi. The matching events are
        // handled by daoMask1DaoEventAfterOk and daoMask1DaoEventCancel.
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Elabora");
        daoMask1.setContainerTitle("Impostazione valori articoli");
        // Only the cancel, load and after-OK callbacks are forwarded. The search, before-OK and
        // ready callbacks do nothing here.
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
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel6.setText("Nazione");

        // The nation code is text with an explicit length limit of 3, set with the
        // database-derived limit switched off. Lookups use NAZIONI, and the decoded name goes to
        // lblNazione through NAZIONI_DEC.
        txtNazione.setDataType("TEXT");
        txtNazione.setIdSearch("NAZIONI");
        txtNazione.setLinkComponent(new DaoLabel[] {lblNazione});
        txtNazione.setLinkQueryId("NAZIONI_DEC");
        txtNazione.setMaxLength(3);
        txtNazione.setMaxLengthFromDb(false);
        // Ticks chkNazione when the user edits the nation, so a typed value is not skipped by
        // elabora; see txtNazionePropertyChange.
        txtNazione.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                txtNazionePropertyChange(evt);
            }
        });

        // Every enabling checkbox stores S when ticked and N when not. elabora compares getValue()
        // with S to decide whether the paired field is written at all. An unticked field leaves
        // the stored column as it is, even if text was typed.
        chkNazione.setText("");
        chkNazione.setToolTipText("Attiva modifica campo");
        chkNazione.setValueSelected("S");
        chkNazione.setValueUnselected("N");

        jLabel21.setText("Lingua");

        // The language code follows the same lookup-plus-description pattern, with LINGUE for
        // search and LINGUE_DEC to fill lblDescLingua.
        txtLingua.setDataType("TEXT");
        txtLingua.setIdSearch("LINGUE");
        txtLingua.setLinkComponent(new DaoLabel[] {lblDescLingua});
        txtLingua.setLinkQueryId("LINGUE_DEC");

        chkLingua.setText("");
        chkLingua.setToolTipText("Attiva modifica campo");
        chkLingua.setValueSelected("S");
        chkLingua.setValueUnselected("N");

        jLabel16.setText("Valuta");

        // The currency is numeric with an integer key mask. elabora reads it with getInteger() and
        // stores 0 as null.
        txtValuta.setDataType("NUMERIC");
        txtValuta.setIdSearch("VALUTE");
        txtValuta.setKeyMaskType("NUMERIC_INT");
        txtValuta.setLinkComponent(new DaoLabel[] {lblDescValuta});
        txtValuta.setLinkQueryId("VALUTE_DEC");
        // Only the message is set here. Whether the currency is obligatory is switched in
        // chkValutaItemStateChanged as its checkbox changes.
        txtValuta.setObligatoryMessage("Impostare una valuta");

        chkValuta.setText("");
        chkValuta.setToolTipText("Attiva modifica campo");
        chkValuta.setValueSelected("S");
        chkValuta.setValueUnselected("N");
        // Couples the currency's obligatory flag to this checkbox, so the requirement follows the
        // tick state.
        chkValuta.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                chkValutaItemStateChanged(evt);
            }
        });

        jLabel38.setText("Cod. ufficio/SDI");

        // The SDI office code has a database field name but no lookup. When enabled, elabora
        // writes it trimmed, and an empty field stays an empty string instead of becoming null as
        // the other text fields do.
        txtCodSDI.setDataType("TEXT");
        txtCodSDI.setDbFieldName("SO_FTEL_UFF");

        chkCodSDI.setText("");
        chkCodSDI.setToolTipText("Attiva modifica campo");
        chkCodSDI.setValueSelected("S");
        chkCodSDI.setValueUnselected("N");

        // The tag selector has no enabling checkbox. Whenever at least one tag is selected,
        // elabora applies the selection to every subject through setTags(..., true); the hint
        // label below calls this adding.
        jLabel22.setText("Etichetta");

        jLabel23.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel23.setText("(aggiunge etichetta)");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Labels form the left column. Nation, language and currency each get a row of code field,
        // checkbox and stretching description. The SDI row and the tag selector use the remaining
        // width.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel6)
                    .addComponent(jLabel21, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel38)
                    .addComponent(jLabel22, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel23, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(txtNazione, GroupLayout.DEFAULT_SIZE, 68, Short.MAX_VALUE)
                            .addComponent(txtLingua, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                            .addComponent(txtValuta, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(chkNazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblNazione, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(chkLingua, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescLingua, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(chkValuta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescValuta, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtCodSDI, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(chkCodSDI, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 560, Short.MAX_VALUE))
                    .addComponent(daoTagSelector1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblNazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel6)
                        .addComponent(txtNazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(chkNazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtLingua, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel21)
                    .addComponent(chkLingua, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescLingua, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel16)
                        .addComponent(txtValuta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(chkValuta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescValuta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel38)
                        .addComponent(txtCodSDI, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(chkCodSDI, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel22)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel23))
                    .addComponent(daoTagSelector1, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The tabs are in the same order in which elabora updates the records: subject, then
        // customer, then supplier.
        daoTabbedPane1.addTab("Dati soggetto", jPanel1);

        jLabel7.setText("Cod. Esenz. IVA");

        // No data type is set on this lookup. elabora reads it with getString(), trims it and
        // stores an empty result as null in CL_CODESEIVA.
        txtCliIva.setIdSearch("COD_IVA");
        txtCliIva.setLinkComponent(new JComponent[] {lblDescrCliIva});
        txtCliIva.setLinkQueryId("COD_IVA_DEC");

        chkCliIva.setText("");
        chkCliIva.setToolTipText("Attiva modifica campo");
        chkCliIva.setValueSelected("S");
        chkCliIva.setValueUnselected("N");

        jLabel28.setText("Cod. contropartite");

        txtCliControp.setDataType("TEXT");
        // Counterpart codes are looked up with CONTROP_AV and decoded into lblDescCliControp. When
        // ticked, they feed CL_CODCONTROP.
        txtCliControp.setIdSearch("CONTROP_AV");
        txtCliControp.setLinkComponent(new JComponent[] {lblDescCliControp});
        txtCliControp.setLinkQueryId("CONTROP_AV_DEC");

        chkCliControp.setText("");
        chkCliControp.setToolTipText("Attiva modifica campo");
        chkCliControp.setValueSelected("S");
        chkCliControp.setValueUnselected("N");

        jLabel17.setText("Pagamento");

        txtCliPagamento.setDataType("TEXT");
        txtCliPagamento.setIdSearch("PAGAMENTI");
        txtCliPagamento.setLinkComponent(new DaoLabel[] {lblDescrCliPagamento});
        txtCliPagamento.setLinkQueryId("PAGAMENTI_DEC");

        // The tooltip says Attiva filtro, but elabora treats this checkbox like the others: when
        // ticked, the payment code is written to CL_CODPAG.
        chkCliPagamento.setText("");
        chkCliPagamento.setToolTipText("Attiva filtro");
        chkCliPagamento.setValueSelected("S");
        chkCliPagamento.setValueUnselected("N");

        jLabel29.setText("Listino");

        jLabel32.setText("Sconti");

        txtCliSconti.setDataType("TEXT");
        // Discount and price-list codes use the id lookups SCONTI_VEN_ID and LISTINI_VEN_ID. Their
        // description labels are filled by the matching _DEC queries.
        txtCliSconti.setIdSearch("SCONTI_VEN_ID");
        txtCliSconti.setLinkComponent(new JComponent[] {lblDescrCliSconto});
        txtCliSconti.setLinkQueryId("SCONTI_VEN_DEC");

        txtCliListino.setDataType("TEXT");
        txtCliListino.setIdSearch("LISTINI_VEN_ID");
        txtCliListino.setLinkComponent(new JComponent[] {lblDescrCliListino});
        txtCliListino.setLinkQueryId("LISTINI_VEN_DEC");

        chkCliListino.setText("");
        chkCliListino.setToolTipText("Attiva modifica campo");
        chkCliListino.setValueSelected("S");
        chkCliListino.setValueUnselected("N");

        // This checkbox and the next three also carry database field names. elabora still only
        // reads their S/N value to decide whether to write the discount, commission category,
        // category and zone columns.
        chkCliSconti.setDbFieldName("F_CLI_CODSCON");
        chkCliSconti.setText("");
        chkCliSconti.setToolTipText("Attiva modifica campo");
        chkCliSconti.setValueSelected("S");
        chkCliSconti.setValueUnselected("N");

        jLabel43.setText("Categ. Provv.");

        // Commission category lookup; the decoded text goes to lblCliDesProvv.
        txtCliCatProv.setIdSearch("CAT_PROV_CLI");
        txtCliCatProv.setLinkComponent(new JComponent[] {lblCliDesProvv});
        txtCliCatProv.setLinkQueryId("CAT_PROV_CLI_DEC");

        chkCliCatProv.setDbFieldName("F_CLI_CODCATP");
        chkCliCatProv.setText("");
        chkCliCatProv.setToolTipText("Attiva modifica campo");
        chkCliCatProv.setValueSelected("S");
        chkCliCatProv.setValueUnselected("N");

        jLabel2.setText("Categoria");

        jLabel8.setText("Zona");

        // Zone and category lookups. When enabled, each empty value is written as null to
        // CL_CODZONA or CL_CODCAT.
        txtCliZona.setIdSearch("ZONE_ID");
        txtCliZona.setLinkComponent(new JComponent[] {lblDescrCliZona});
        txtCliZona.setLinkQueryId("ZONE_DEC");

        txtCliCategoria.setIdSearch("CAT_CLI_ID");
        txtCliCategoria.setLinkComponent(new JComponent[] {lblDescrCliCategoria});
        txtCliCategoria.setLinkQueryId("CAT_CLI_DEC");

        chkCliCategoria.setDbFieldName("F_CLI_CODCAT");
        chkCliCategoria.setText("");
        chkCliCategoria.setToolTipText("Attiva modifica campo");
        chkCliCategoria.setValueSelected("S");
        chkCliCategoria.setValueUnselected("N");

        chkCliZona.setDbFieldName("F_CLI_CODZONA");
        chkCliZona.setText("");
        chkCliZona.setToolTipText("Attiva modifica campo");
        chkCliZona.setValueSelected("S");
        chkCliZona.setValueUnselected("N");

        jLabel18.setText("Partite gestite");

        // The display entries map to blank, S and N. elabora writes CL_PARTITE only when the value
        // is non-empty, so --- keeps the stored value, and Partite non gestite writes N.
        cmbCliPartite.setListData(new String[] {"---", "Partite gestite", "Partite non gestite"});
        cmbCliPartite.setListValue(new String[] {"", "S", "N"});

        jLabel30.setText("Listino personalizzato");

        txtCliListinoPers.setDataType("TEXT");
        txtCliListinoPers.setIdSearch("LISTINI_VENPER_ID");
        txtCliListinoPers.setLinkComponent(new JComponent[] {lblDescrCliListinoPers});
        txtCliListinoPers.setLinkQueryId("LISTINI_VENPER_DEC");
        // The personal price-list field is created locked. Its checkbox still decides whether
        // elabora writes CL_CODLISTPERS, and with an empty field that column is set to null.
        txtCliListinoPers.setLocked(true);

        chkCliListinoPers.setText("");
        chkCliListinoPers.setToolTipText("Attiva modifica campo");
        chkCliListinoPers.setValueSelected("S");
        chkCliListinoPers.setValueUnselected("N");

        jLabel24.setText("Banca azienda");

        // Company bank lookup through PDC_BAN. elabora writes this value exactly as getString()
        // returns it, with no trimming and no conversion of an empty value to null.
        txtCliBancazi.setIdSearch("PDC_BAN");
        txtCliBancazi.setLinkComponent(new JComponent[] {lblDescBancazi});
        txtCliBancazi.setLinkQueryId("PDC_BAN_DEC");

        chkCliBancazi.setText("");
        chkCliBancazi.setToolTipText("Attiva modifica campo");
        chkCliBancazi.setValueSelected("S");
        chkCliBancazi.setValueUnselected("N");

        jLabel25.setText("Invio massivo per emai");

        // Same blank/S/N scheme as the partite combo. The blank entry leaves CL_MASS_EMAIL
        // unchanged, and the other entries write S or N.
        cmbCliEmailDoc.setListData(new String[] {"---", "Includi in invio massivo", "Escludi da invio massivo"});
        cmbCliEmailDoc.setListValue(new String[] {"", "S", "N"});

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The labels share one column; each customer field then gets a code field, checkbox and
        // stretching description. The two combo boxes are fixed at 314 pixels wide.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel25, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(jLabel18, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel28, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE)
                        .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel32, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel29, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel43, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2)
                        .addComponent(jLabel8))
                    .addComponent(jLabel30, GroupLayout.DEFAULT_SIZE, 133, Short.MAX_VALUE)
                    .addComponent(jLabel24))
                .addGap(41, 41, 41)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(txtCliListino, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(chkCliListino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescrCliListino, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(txtCliPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(chkCliPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescrCliPagamento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(txtCliControp, GroupLayout.DEFAULT_SIZE, 31, Short.MAX_VALUE)
                            .addComponent(txtCliIva, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, 36, Short.MAX_VALUE)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                                .addComponent(chkCliIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescrCliIva, GroupLayout.PREFERRED_SIZE, 553, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(chkCliControp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescCliControp, GroupLayout.DEFAULT_SIZE, 581, Short.MAX_VALUE))))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(txtCliSconti, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(chkCliSconti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescrCliSconto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(txtCliZona, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtCliCategoria, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtCliCatProv, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(chkCliCatProv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblCliDesProvv, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(chkCliCategoria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescrCliCategoria, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(chkCliZona, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescrCliZona, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(txtCliListinoPers, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(chkCliListinoPers, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescrCliListinoPers, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(txtCliBancazi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(chkCliBancazi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescBancazi, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cmbCliEmailDoc, GroupLayout.PREFERRED_SIZE, 314, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmbCliPartite, GroupLayout.PREFERRED_SIZE, 314, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Gives the commission-category and payment fields one common width, so their checkboxes
        // line up vertically.
        jPanel3Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {txtCliCatProv, txtCliPagamento});

        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(lblCliDesProvv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel7)
                                .addComponent(txtCliIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addComponent(chkCliIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblDescrCliIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel28)
                                .addComponent(txtCliControp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addComponent(chkCliControp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblDescCliControp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel17)
                            .addComponent(txtCliPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkCliPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblDescrCliPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(lblDescrCliListino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(lblDescrCliListinoPers, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                                .addComponent(chkCliListino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(chkCliListinoPers, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel29)
                                    .addComponent(txtCliListino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(jLabel30)
                                    .addComponent(txtCliListinoPers, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel32)
                            .addComponent(chkCliSconti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtCliSconti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblDescrCliSconto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel43)
                            .addComponent(txtCliCatProv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkCliCatProv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(txtCliCategoria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkCliCategoria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescrCliCategoria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel8)
                    .addComponent(txtCliZona, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkCliZona, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescrCliZona, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel18)
                    .addComponent(cmbCliPartite, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel24)
                        .addComponent(txtCliBancazi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(chkCliBancazi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescBancazi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel25)
                    .addComponent(cmbCliEmailDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Dati cliente", jPanel3);

        jLabel19.setText("Partite gestite");

        // The supplier partite combo uses the same blank/S/N mapping and feeds FR_PARTITE only
        // when it is not blank.
        cmbForPartite.setListData(new String[] {"---", "Partite gestite", "Partite non gestite"});
        cmbForPartite.setListValue(new String[] {"", "S", "N"});

        jLabel20.setText("Pagamento");

        // Supplier payment uses the same PAGAMENTI lookup as the customer tab, but it is written
        // to FR_CODPAG on the supplier record.
        txtForPagamento.setDataType("TEXT");
        txtForPagamento.setIdSearch("PAGAMENTI");
        txtForPagamento.setLinkComponent(new DaoLabel[] {lblDescrForPagamento});
        txtForPagamento.setLinkQueryId("PAGAMENTI_DEC");

        chkForPagamento.setText("");
        // As on the customer tab, the filter tooltip notwithstanding, ticking this box makes
        // elabora write the supplier payment code.
        chkForPagamento.setToolTipText("Attiva filtro");
        chkForPagamento.setValueSelected("S");
        chkForPagamento.setValueUnselected("N");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel20, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel19, GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(cmbForPartite, GroupLayout.PREFERRED_SIZE, 314, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 396, Short.MAX_VALUE))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(txtForPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(chkForPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescrForPagamento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel20)
                        .addComponent(txtForPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(chkForPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescrForPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel19)
                    .addComponent(cmbForPartite, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Dati fornitore", jPanel4);

        // The tabbed pane fills the mask's content pane with container gaps on every side, so
        // resizing the frame stretches the tabs.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        // Sizes the frame to the preferred sizes computed by the layouts. It runs after all
        // components are added, so that they are included.
        pack();
    }
    

    /**
     * Disposing the frame is the only action on cancel; a worker that is already running is not
     * cancelled here.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        this.dispose();
    }

    /**
     * Runs the update on a SwingWorker, so the event thread stays free. With an empty list nothing
     * runs and an information message appears instead. A list of 3 codes yields one worker that
     * processes all 3 in order.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        if (p_listaSogg.size()>0) {
            SwingWorker w = new SwingWorker() {
                @Override
                protected Object doInBackground() throws Exception {
                    // The wait indicator is shown from the worker thread at the start of the run
                    // and hidden again in done().
                    daoMask1.setWaitProcessVisibile(true);
                    try {
                        // try-with-resources closes the connection once elabora returns or throws,
                        // before the finally block below runs.
                        try (Connection conn = DatabaseManager.getConnection()) {
                            elabora(conn);
                        }
                    } finally {
                        // removeEnFissi runs whether elabora succeeds or fails.
                        UtSingletonObjectProvider.removeEnFissi();
                    }
                    return null;
                }
                @Override
                protected void done() {
                    // done() runs on the event thread after doInBackground ends. It hides the wait
                    // indicator before any error is reported.
                    daoMask1.setWaitProcessVisibile(false);
                    // get() is called only to surface a failure. An exception from doInBackground
                    // comes back wrapped in an ExecutionException.
                    try {
                        get();
                    } catch (Exception ex) {
                        // Shows the wrapped cause when there is one. String.valueOf turns a null
                        // message into the text null rather than throwing.
                        Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
                        DaoSingletonObjectProvider.getJMainFrame().showMessage(String.valueOf(cause.getMessage()),3,false,true);
                    }
                }
            };
            w.execute();
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Non ci sono articoli selezionati.",1,false,true);
        }
    }

    /**
     * Loads the subject tags through the mask's own connection and setup filter and offers them in
     * the tag selector. This happens before the user can pick tags for elabora.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        Main mn = (Main)daoMask1.getMainFrame();
        daoTagSelector1.setAvailableTags(BaEnTag.getSoggettiTags(daoMask1.getConnection(),daoMask1.getSetupFilter()));
    }

    private void txtNazionePropertyChange(PropertyChangeEvent evt) {
       // Acts only when the value property fires and getChanged() is true, and it only ever sets
       // S. Clearing the nation therefore leaves the box ticked, and elabora then writes null to
       // SO_NAZIONE.
       if (evt.getPropertyName().equals("value") && txtNazione.getChanged()) {
          chkNazione.setValue("S");
       }
    }

    /**
     * Makes txtValuta obligatory while chkValuta is ticked and not obligatory otherwise. A
     * DESELECTED change takes the else branch.
     */
    private void chkValutaItemStateChanged(ItemEvent evt) {
        if(evt.getStateChange() == ItemEvent.SELECTED) {
            txtValuta.setObligatory(true);
        } else {
            txtValuta.setObligatory(false);
        }
    }
    
    /**
     * Expects a non-null list, since daoMask1DaoEventAfterOk calls size() on it before any work
     * starts.
     */
    public void setListaSoggetti(ArrayList<String> lista) {
        p_listaSogg = lista;
    }
    
    /**
     * Called on the worker thread with an open connection, and reads the current widget values for
     * every subject. For each code it advances the progress bar, loads the subject, applies the
     * ticked subject fields and any selected tags, and saves. It then updates the customer and
     * supplier records only when Exists() reports them. An exception outside the tag block ends
     * the loop for the remaining codes.
     */
    private void elabora(Connection conn) {
        // Registers a progress bar from 1 to the number of codes. The returned handle pr
        // identifies it in the later value and complete calls.
        int pr = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Elaboraziona soggetti",1,p_listaSogg.size());
        String codSogg;
        Integer codValuta;
        Iterator<String> it= p_listaSogg.iterator();
        // n is incremented before each progress update, so with 4 codes the bar shows 1, 2, 3 and
        // 4 and reaches its end on the last subject.
        int n=0;
        try {
        while (it.hasNext()) {
            codSogg=it.next();
            n++;
            DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr, n);
            /*
             * Aggiorna soggetto
             */
            BaEnSoggetto enSogg=new BaEnSoggetto(conn, codSogg);
            // The pattern for each enabled text field is to trim the text and write null when the
            // result is empty. For example, a nation of three spaces clears SO_NAZIONE, while IT
            // is written as IT.
            if (chkNazione.getValue().equals("S")) {
                String codNaz=txtNazione.getString().trim();
                enSogg.SetField("SO_NAZIONE", codNaz.equals("")?null:codNaz);
            }
            if (chkLingua.getValue().equals("S")) {
                String codLingua=txtLingua.getString().trim();
                enSogg.SetField("SO_LINGUA", codLingua.equals("")?null:codLingua);
            }
            if (chkValuta.getValue().equals("S")) {
                // An empty or zero currency clears SO_VALUTA; any other number, such as 5, is
                // written unchanged.
                codValuta=txtValuta.getInteger();
                enSogg.SetField("SO_VALUTA", (codValuta==0?null:codValuta));
            }
            if (chkCodSDI.getValue().equals("S")) {
                String codSDI=txtCodSDI.getString().trim();
                // Unlike the other fields, an empty SDI code is written as an empty string, not
                // null.
                enSogg.SetField("SO_FTEL_UFF",(codSDI.equals("")?"":codSDI));
            }
            // Tags are applied only when at least one tag id is selected. If setTags throws, the
            // error is shown, and the subject is still saved and the loop goes on.
            if (daoTagSelector1.getSelectedTagIds().size() > 0) {
                try {
                    enSogg.setTags(daoTagSelector1.getSelectedTags(), true);
                } catch (Exception ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(),3,false,true);
                }
            }
            // The subject is saved before its customer and supplier parts are read and changed.
            enSogg.Save();
            /*
             * Aggiorna classe cliente
             */
            BaEnCliente enCli=enSogg.Cliente();
            if (enCli.Exists()) {
                if (chkCliIva.getValue().equals("S")) {
                    String codIva=txtCliIva.getString().trim();
                    enCli.SetField("CL_CODESEIVA",codIva.equals("")?null:codIva);
                }
                if (chkCliControp.getValue().equals("S")) {
                    String codControp=txtCliControp.getString().trim();
                    enCli.SetField("CL_CODCONTROP",codControp.equals("")?null:codControp);
                }
                if (chkCliPagamento.getValue().equals("S")) {
                    String codPagam=txtCliPagamento.getString().trim();
                    enCli.SetField("CL_CODPAG",codPagam.equals("")?null:codPagam);
                }
                if (chkCliListino.getValue().equals("S")) {
                    String codList=txtCliListino.getString().trim();
                    enCli.SetField("CL_CODLIST",codList.equals("")?null:codList);
                }
                if (chkCliListinoPers.getValue().equals("S")) {
                    String codListPers=txtCliListinoPers.getString().trim();
                    enCli.SetField("CL_CODLISTPERS", (codListPers.equals("") ? null : codListPers));
                }
                if (chkCliSconti.getValue().equals("S")) {
                    String codScont=txtCliSconti.getString().trim();
                    enCli.SetField("CL_CODSCON",codScont.equals("")?null:codScont);
                }
                if (chkCliCatProv.getValue().equals("S")) {
                    String codCatCliProv=txtCliCatProv.getString().trim();
                    enCli.SetField("CL_CODCATP",codCatCliProv.equals("")?null:codCatCliProv);
                }
                if (chkCliCategoria.getValue().equals("S")) {
                    String codCat=txtCliCategoria.getString().trim();
                    enCli.SetField("CL_CODCAT",codCat.equals("")?null:codCat);
                }
                if (chkCliZona.getValue().equals("S")) {
                    String codZona=txtCliZona.getString().trim();
                    enCli.SetField("CL_CODZONA",codZona.equals("")?null:codZona);
                }
                // Combo boxes need no checkbox: a blank value skips the column, and S or N is
                // written as chosen.
                if (!cmbCliPartite.getValue().equals("")) {
                    enCli.SetField("CL_PARTITE",cmbCliPartite.getValue());
                }
                if (chkCliBancazi.getValue().equals("S")) {
                    // Written untrimmed, and an empty field is stored as an empty string rather
                    // than null.
                    enCli.SetField("CL_BANCAZI",txtCliBancazi.getString());
                }
                if (!cmbCliEmailDoc.getValue().equals("")) {
                    enCli.SetField("CL_MASS_EMAIL",cmbCliEmailDoc.getValue());
                }                
                // One save per customer, after all ticked fields are set.
                enCli.Save();
            }
            /*
             * Aggiorna classe fornitore
             */
            BaEnFornitore enFor=enSogg.Fornitore();
            if (enFor.Exists()) {
                if (chkForPagamento.getValue().equals("S")) {
                    String codPagam=txtForPagamento.getString().trim();
                    enFor.SetField("FR_CODPAG",codPagam.equals("")?null:codPagam);
                }
                if (!cmbForPartite.getValue().equals("")) {
                    enFor.SetField("FR_PARTITE",cmbForPartite.getValue());
                }
                // One save per supplier, after payment and partite are applied.
                enFor.Save();
            }
        }
        } finally {
            // The bar is completed whether or not an exception escapes.
            DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pr);
        }
        // Reached only if every subject was processed without an exception escaping. An escaping
        // exception would skip the final message.
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.",3,false,true);
    }

    // Variables declaration - do not modify                     
    private DaoCheckbox chkCliBancazi;
    private DaoCheckbox chkCliCatProv;
    private DaoCheckbox chkCliCategoria;
    private DaoCheckbox chkCliControp;
    private DaoCheckbox chkCliIva;
    private DaoCheckbox chkCliListino;
    private DaoCheckbox chkCliListinoPers;
    private DaoCheckbox chkCliPagamento;
    private DaoCheckbox chkCliSconti;
    private DaoCheckbox chkCliZona;
    private DaoCheckbox chkCodSDI;
    private DaoCheckbox chkForPagamento;
    private DaoCheckbox chkLingua;
    private DaoCheckbox chkNazione;
    private DaoCheckbox chkValuta;
    /**
     * The three combo boxes write their S or N value directly, and their blank entry means no
     * change.
     */
    private DaoCombobox cmbCliEmailDoc;
    private DaoCombobox cmbCliPartite;
    private DaoCombobox cmbForPartite;
    private DaoEdit daoEdit1;
    /**
     * The mask hosts all the tabs and raises the load, after-OK and cancel events that drive this
     * frame.
     */
    private DaoMask daoMask1;
    private DaoTabbedPane daoTabbedPane1;
    /**
     * The tags selected here are applied to every subject in elabora; the Load event fills the
     * available tags.
     */
    private DaoTagSelector daoTagSelector1;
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
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel32;
    private JLabel jLabel38;
    private JLabel jLabel43;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private DaoLabel lblCliDesProvv;
    private DaoLabel lblDescBancazi;
    private DaoLabel lblDescCliControp;
    private DaoLabel lblDescDeposito;
    private DaoLabel lblDescLingua;
    private DaoLabel lblDescValuta;
    private DaoLabel lblDescrCliCategoria;
    private DaoLabel lblDescrCliIva;
    private DaoLabel lblDescrCliListino;
    private DaoLabel lblDescrCliListinoPers;
    private DaoLabel lblDescrCliPagamento;
    private DaoLabel lblDescrCliSconto;
    private DaoLabel lblDescrCliZona;
    private DaoLabel lblDescrForPagamento;
    private DaoLabel lblNazione;
    private DaoEdit txtCliBancazi;
    private DaoEdit txtCliCatProv;
    private DaoEdit txtCliCategoria;
    private DaoEdit txtCliControp;
    private DaoEdit txtCliIva;
    private DaoEdit txtCliListino;
    private DaoEdit txtCliListinoPers;
    private DaoEdit txtCliPagamento;
    private DaoEdit txtCliSconti;
    private DaoEdit txtCliZona;
    private DaoEdit txtCodDep;
    private DaoEdit txtCodSDI;
    private DaoEdit txtForPagamento;
    private DaoEdit txtLingua;
    private DaoEdit txtNazione;
    private DaoEdit txtValuta;
    // End of variables declaration                   

}
