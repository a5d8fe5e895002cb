/*
 * Shows a modal summary of one sales document and lets the user adjust its payment, discounts,
 * transport and warehouse data before confirming. The caller passes the document with setRifDoc,
 * shows the frame, and reads isConfirmed once it closes. When the mask fires its ready event, the
 * form copies values out of the document and sums the body rows into gross and line-discount
 * totals. After that, each edited field writes its value straight back into the document's header
 * components when it loses focus. Payment and discount edits also run the document's own total
 * calculation through ricalcola, and refreshTotali copies the resulting figures into the read-only
 * totals panel. OK and Cancel only record the outcome and close the frame, so edits already
 * written back stay in the document either way.
 */
package it.dao.atlantis.vend.dialog;

import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoNumeric;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * A modal internal frame whose whole content is a single DaoMask, laid out in initComponents.
 * Every handler reaches the document through p_rifDoc, so the frame only works once setRifDoc has
 * been called.
 */
public class VeMkDdtOutTotali extends DaoModalInternalFrame {
    /**
     * The document being summarised. It is read and written by nearly every handler, so it must be
     * set before the mask fires its ready event. Nothing here checks it for null.
     */
    private BaAnDoc p_rifDoc;
    /**
     * Set to true only in the after-OK handler and to false in the cancel handler. Closing the
     * frame any other way leaves it at its default of false.
     */
    private boolean p_confirmed;
    /**
     * Guards the two checkbox item listeners. While the ready handler is still filling the
     * checkboxes, any item events they raise are not written back into the document.
     */
    private boolean p_ready = false; // diventa true quando la maschera ha caricato i dati del documento
    private DaoCheckbox chkFatturare;
    private DaoCheckbox chkTipoMerceManuale;
    private DaoMask daoMask1;
    private JLabel jLabel14;
    private JLabel jLabel17;
    private JLabel jLabel22;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel4;
    private JLabel jLabel40;
    private JLabel jLabel41;
    private JLabel jLabel42;
    private JLabel jLabel43;
    private JLabel jLabel46;
    private JLabel jLabel47;
    private JLabel jLabel50;
    private JLabel jLabel51;
    private JLabel jLabel52;
    private JLabel jLabel74;
    private JLabel jLabel75;
    private JLabel jLabel89;
    private JLabel jLabel90;
    private JLabel jLabel91;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private DaoLabel lblDescCauMag;
    private DaoLabel lblDescCausTrasp;
    private DaoLabel lblDescDeposito;
    private DaoLabel lblDescDeposito2;
    private DaoLabel lblDescPagamento;
    /**
     * Protected, unlike the other components, so subclasses can reach the goods-type description
     * label.
     */
    protected DaoLabel lblDescTipMerce;
    private DaoEdit txtAcconto;
    private DaoEdit txtCauMag;
    private DaoEdit txtCausTrasp;
    private DaoEdit txtCodDep;
    private DaoEdit txtCodDep2;
    private DaoEdit txtNumColli;
    private DaoEdit txtPagamento;
    private DaoEdit txtPagare;
    private DaoEdit txtPeso;
    private DaoEdit txtScontoPerc;
    private DaoEdit txtScontoVal;
    /**
     * Protected so subclasses can reach the goods-type code field. Its focus-lost handler also
     * forces the manual goods-type flag on.
     */
    protected DaoEdit txtTipMerce;
    private DaoEdit txtTotDoc;
    private DaoEdit txtTotIVA;
    private DaoEdit txtTotImponibile;
    private DaoEdit txtTotMerce;
    private DaoEdit txtTotMerceLordo;
    private DaoEdit txtTotNEttoMerce;
    private DaoEdit txtTotScontiRighe;
    private DaoEdit txtTotSconto;

    /**
     * initComponents must run first, because the relabelling below targets jLabel52, which
     * initComponents creates.
     */
    public VeMkDdtOutTotali() {
        initComponents();
        // With the default of "", a missing ACCONTO_SCONTO setting leaves the label as "Acconto".
        // Only the exact value "S" renames the label beside txtAcconto to "Sconto su totale". The
        // field itself still shows the document's acconto value either way.
        if (UtSingletonObjectProvider.getEnFissi().GetField("ACCONTO_SCONTO", "").equals("S"))
            jLabel52.setText("Sconto su totale");
        // Makes the frame block like a dialog, so the caller can read isConfirmed as soon as it
        // returns.
        setModal(true);
    } // cost.

    /**
     * Creates every component, sets its data type, database field name and lookup, wires the focus
     * and item listeners to the handlers below, and builds the three GroupLayouts. It runs once,
     * from the constructor, before any document is attached.
     */
    private void initComponents() {// GEN-BEGIN:initComponents
        daoMask1 = new DaoMask();
        jLabel17 = new JLabel();
        txtPagamento = new DaoEdit();
        lblDescPagamento = new DaoLabel();
        jLabel46 = new JLabel();
        jLabel47 = new JLabel();
        txtScontoVal = new DaoEdit();
        txtScontoPerc = new DaoEdit();
        jPanel2 = new JPanel();
        jPanel1 = new JPanel();
        jLabel40 = new JLabel();
        jLabel50 = new JLabel();
        txtTotSconto = new DaoEdit();
        txtTotMerce = new DaoEdit();
        jLabel41 = new JLabel();
        txtTotMerceLordo = new DaoEdit();
        jLabel42 = new JLabel();
        txtTotScontiRighe = new DaoEdit();
        jLabel43 = new JLabel();
        txtTotNEttoMerce = new DaoEdit();
        jPanel3 = new JPanel();
        jLabel51 = new JLabel();
        txtTotDoc = new DaoEdit();
        jLabel52 = new JLabel();
        txtAcconto = new DaoEdit();
        jLabel89 = new JLabel();
        txtPagare = new DaoEdit();
        jLabel90 = new JLabel();
        txtTotImponibile = new DaoEdit();
        jLabel91 = new JLabel();
        txtTotIVA = new DaoEdit();
        jLabel14 = new JLabel();
        txtCausTrasp = new DaoEdit();
        lblDescCausTrasp = new DaoLabel();
        jLabel22 = new JLabel();
        txtCauMag = new DaoEdit();
        lblDescCauMag = new DaoLabel();
        jLabel26 = new JLabel();
        txtCodDep = new DaoEdit();
        lblDescDeposito = new DaoLabel();
        jLabel27 = new JLabel();
        txtCodDep2 = new DaoEdit();
        lblDescDeposito2 = new DaoLabel();
        jLabel74 = new JLabel();
        txtNumColli = new DaoEdit();
        jLabel75 = new JLabel();
        txtPeso = new DaoEdit();
        chkFatturare = new DaoCheckbox();
        jLabel4 = new JLabel();
        txtTipMerce = new DaoEdit();
        lblDescTipMerce = new DaoLabel();
        chkTipoMerceManuale = new DaoCheckbox();

        // The mask's OK and Cancel buttons are relabelled as confirming the document and going
        // back to it, which the two event handlers carry out.
        daoMask1.setCaptionCancel("Torna a documento");
        daoMask1.setCaptionOk("Conferma documento");
        daoMask1.setContainerTitle("Riepilogo documento");
        // The payment code gets focus first when the mask opens.
        daoMask1.setFirstComponentFocus(txtPagamento);
        // Only Cancel, AfterOk, BeforeOk and Ready are forwarded. The search and load events are
        // left empty, so this mask never searches or loads records on its own.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(DaoMaskEventLoad evt) {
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
        jLabel17.setText("Pagamento");

        txtPagamento.setIdSearch("PAGAMENTI");
        // The payment lookup is linked both to its description label and to txtScontoPerc.
        // Resolving a payment code can therefore place a percentage in that field, which
        // txtPagamentoFocusLost then reads.
        txtPagamento.setLinkComponent(new JComponent[]{lblDescPagamento, txtScontoPerc});
        txtPagamento.setLinkQueryId("PAGAMENTI_DEC");
        // The payment code is mandatory, and the mask shows the message below when it is left
        // empty.
        txtPagamento.setObligatory(true);
        txtPagamento.setObligatoryMessage("Codice pagamento obbligatorio");
        txtPagamento.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtPagamentoFocusLost(evt);
            }
        });
        jLabel46.setText("% Sconto");

        jLabel47.setText("Sconto a valore");

        // The value discount is an amount that accepts decimal input. The percentage field below
        // is set up the same way, but as a percent.
        txtScontoVal.setDataType("AMOUNT");
        txtScontoVal.setKeyMaskType("NUMERIC_REAL");
        txtScontoVal.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtScontoValFocusLost(evt);
            }
        });
        txtScontoPerc.setDataType("PERCENT");
        txtScontoPerc.setKeyMaskType("NUMERIC_REAL");
        txtScontoPerc.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtScontoPercFocusLost(evt);
            }
        });
        // jPanel2 uses a one-row, two-column grid, so jPanel1 fills the left half and jPanel3 the
        // right half in the order they are added.
        jPanel2.setBorder(BorderFactory.createTitledBorder("Totali"));
        jPanel2.setLayout(new GridLayout(1, 2));

        jLabel40.setText("Totale merce");

        jLabel50.setText("Sconto su documento");

        txtTotSconto.setDataType("AMOUNT");
        // Read-only totals are never typed into. Their displayed values are written by
        // refreshTotali or the ready handler, not loaded through the database field name.
        txtTotSconto.setDbFieldName("DCTT_SCONTO");
        txtTotSconto.setEditable(false);
        // Not focusable, so tabbing skips the read-only totals.
        txtTotSconto.setFocusable(false);
        txtTotSconto.setFont(new Font("Dialog", Font.PLAIN, 14));
        txtTotMerce.setDataType("AMOUNT");
        txtTotMerce.setDbFieldName("DCTT_TOTMERCE");
        txtTotMerce.setEditable(false);
        txtTotMerce.setKeyMaskType("NUMERIC_REAL");
        txtTotMerce.setFocusable(false);
        txtTotMerce.setFont(new Font("Dialog", Font.PLAIN, 14));
        jLabel41.setText("Totale merce non scontata");

        txtTotMerceLordo.setDataType("AMOUNT");
        txtTotMerceLordo.setDbFieldName("DCTT_TOTMERCE");
        txtTotMerceLordo.setEditable(false);
        txtTotMerceLordo.setKeyMaskType("NUMERIC_REAL");
        txtTotMerceLordo.setFocusable(false);
        txtTotMerceLordo.setFont(new Font("Dialog", Font.PLAIN, 14));
        jLabel42.setText("Totale sconti su righe");

        txtTotScontiRighe.setDataType("AMOUNT");
        txtTotScontiRighe.setDbFieldName("DCTT_TOTMERCE");
        txtTotScontiRighe.setEditable(false);
        txtTotScontiRighe.setKeyMaskType("NUMERIC_REAL");
        txtTotScontiRighe.setFocusable(false);
        txtTotScontiRighe.setFont(new Font("Dialog", Font.PLAIN, 14));
        jLabel43.setText("Netto merce");

        txtTotNEttoMerce.setDataType("AMOUNT");
        txtTotNEttoMerce.setDbFieldName("DCTT_TOTMERCE");
        txtTotNEttoMerce.setEditable(false);
        txtTotNEttoMerce.setKeyMaskType("NUMERIC_REAL");
        txtTotNEttoMerce.setFocusable(false);
        txtTotNEttoMerce.setFont(new Font("Dialog", Font.PLAIN, 14));
        // Left totals panel: one column of labels and one column of fields. The vertical group
        // orders the rows as gross goods, line discounts, goods total, document discount, and net
        // goods.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel42, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(jLabel41, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel50, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel40, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE))
                            .addComponent(jLabel43, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 21, Short.MAX_VALUE)))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(txtTotMerceLordo, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
                    .addComponent(txtTotScontiRighe, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
                    .addComponent(txtTotMerce, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
                    .addComponent(txtTotSconto, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
                    .addComponent(txtTotNEttoMerce, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Forces the five left-hand total fields to the same width, so their right edges line up
        // whatever their content.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{txtTotMerce, txtTotMerceLordo, txtTotNEttoMerce, txtTotScontiRighe, txtTotSconto});

        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel41)
                    .addComponent(txtTotMerceLordo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel42)
                    .addComponent(txtTotScontiRighe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel40)
                    .addComponent(txtTotMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel50)
                    .addComponent(txtTotSconto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel43)
                    .addComponent(txtTotNEttoMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Added first, so it takes the left grid cell.
        jPanel2.add(jPanel1);
        jLabel51.setText("Totale documento");

        // The document total and the amount to pay use a bold font, which sets them apart from the
        // other plain totals.
        txtTotDoc.setDataType("AMOUNT");
        txtTotDoc.setDbFieldName("DCTT_TOTDOC");
        txtTotDoc.setEditable(false);
        txtTotDoc.setFocusable(false);
        txtTotDoc.setFont(new Font("Dialog", Font.BOLD, 14));
        jLabel52.setText("Acconto");

        txtAcconto.setDataType("AMOUNT");
        txtAcconto.setDbFieldName("DCTT_TOTDOC");
        txtAcconto.setEditable(false);
        txtAcconto.setFocusable(false);
        txtAcconto.setFont(new Font("Dialog", Font.PLAIN, 14));
        jLabel89.setText("Totale a pagare");

        txtPagare.setDataType("AMOUNT");
        txtPagare.setDbFieldName("DCTT_TOTPAG");
        txtPagare.setEditable(false);
        txtPagare.setFocusable(false);
        txtPagare.setFont(new Font("Dialog", Font.BOLD, 14));
        jLabel90.setText("Totale imponibile");

        txtTotImponibile.setDataType("AMOUNT");
        txtTotImponibile.setDbFieldName("DCTT_TOTPAG");
        txtTotImponibile.setEditable(false);
        txtTotImponibile.setFocusable(false);
        jLabel91.setText("Totale IVA");

        txtTotIVA.setDataType("AMOUNT");
        txtTotIVA.setDbFieldName("DCTT_TOTPAG");
        txtTotIVA.setEditable(false);
        txtTotIVA.setFocusable(false);
        // Right totals panel: taxable amount, VAT, document total, acconto, and amount to pay,
        // each a label beside a read-only field.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel90, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel91, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel51, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel52, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel89, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED, 57, Short.MAX_VALUE)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(txtTotImponibile, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
                    .addComponent(txtTotIVA, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtTotDoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtAcconto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtPagare, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel90)
                    .addComponent(txtTotImponibile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel91)
                    .addComponent(txtTotIVA, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel51)
                    .addComponent(txtTotDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel52)
                    .addComponent(txtAcconto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel89)
                    .addComponent(txtPagare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Added second, so it takes the right grid cell.
        jPanel2.add(jPanel3);
        jLabel14.setText("Caus. trasporto");

        // Mirrors the header component DC_CODCAUTRASP. The value is read from it in the ready
        // handler and written back in txtCausTraspFocusLost.
        txtCausTrasp.setDbFieldName("DC_CODCAUTRASP");
        txtCausTrasp.setIdSearch("CAUSALI_TRASP");
        txtCausTrasp.setLinkComponent(new JComponent[]{lblDescCausTrasp});
        txtCausTrasp.setLinkQueryId("CAUSALI_TRASP_DEC");
        txtCausTrasp.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCausTraspFocusLost(evt);
            }
        });
        jLabel22.setText("Caus. magazzino");

        txtCauMag.setDbFieldName("DC_CODCAUMAG");
        txtCauMag.setIdSearch("CAUSALI_MAG");
        txtCauMag.setLinkComponent(new JComponent[]{lblDescCauMag});
        txtCauMag.setLinkQueryId("CAUSALI_MAG_DEC");
        // Mandatory, like the payment code and the main deposit. The linked deposit and the
        // transport causal are optional.
        txtCauMag.setObligatory(true);
        txtCauMag.setObligatoryMessage("Impostare una causale di magazzino");
        txtCauMag.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCauMagFocusLost(evt);
            }
        });
        jLabel26.setText("Deposito");

        txtCodDep.setDbFieldName("DC_CODDEP1");
        txtCodDep.setIdSearch("DEPOSITI_ID");
        txtCodDep.setLinkComponent(new JComponent[]{lblDescDeposito});
        txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");
        txtCodDep.setObligatory(true);
        txtCodDep.setObligatoryMessage("Impostare il codice magazzino da movimentare");
        txtCodDep.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodDepFocusLost(evt);
            }
        });
        jLabel27.setText("Deposito collegato");

        txtCodDep2.setDbFieldName("DC_CODDEP2");
        txtCodDep2.setIdSearch("DEPOSITI_ID");
        txtCodDep2.setLinkComponent(new JComponent[]{lblDescDeposito2});
        txtCodDep2.setLinkQueryId("DEPOSITI_ID_DEC");
        txtCodDep2.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodDep2FocusLost(evt);
            }
        });
        jLabel74.setText("N. colli");

        // An integer field whose key mask allows only integer input, matching the getInteger call
        // in its focus-lost handler.
        txtNumColli.setDataType("NUMERIC_INTEGER");
        txtNumColli.setDbFieldName("DC_NCOLLI");
        txtNumColli.setKeyMaskType("NUMERIC_INT");
        txtNumColli.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtNumColliFocusLost(evt);
            }
        });
        jLabel75.setText("Peso kg.");

        txtPeso.setDataType("NUMERIC_DOUBLE");
        txtPeso.setDbFieldName("DC_PESO");
        txtPeso.setKeyMaskType("NUMERIC_REAL");
        // Weight keeps three decimals, unlike the amount fields.
        txtPeso.setNumDecimal(3);
        txtPeso.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtPesoFocusLost(evt);
            }
        });
        chkFatturare.setText("Documento da fatturare");
        // The checkbox value is the string S or N, not a boolean. That string is what gets copied
        // into DCS_FATTURARE.
        chkFatturare.setValueSelected("S");
        chkFatturare.setValueUnselected("N");
        chkFatturare.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                chkFatturareItemStateChanged(evt);
            }
        });
        jLabel4.setText("Tipo merce");

        txtTipMerce.setDbFieldName("DCS_TIPMERCE");
        txtTipMerce.setIdSearch("TIPI_MERCE_VEND");
        txtTipMerce.setLinkComponent(new JComponent[]{lblDescTipMerce});
        txtTipMerce.setLinkQueryId("TIPI_MERCE_VEND_DEC");
        txtTipMerce.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtTipMerceFocusLost(evt);
            }
        });
        // Records whether the goods type was chosen by hand. txtTipMerceFocusLost sets it to S
        // whenever the code is edited.
        chkTipoMerceManuale.setDbFieldName("DCS_TIPMERCE_MANUALE");
        chkTipoMerceManuale.setText("Tipo merce forzato");
        chkTipoMerceManuale.setValueSelected(new String("S"));
        chkTipoMerceManuale.setValueUnselected(new String("N"));
        chkTipoMerceManuale.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Not focusable, so tabbing goes past it. The user can still toggle it with the mouse.
        chkTipoMerceManuale.setFocusable(false);
        chkTipoMerceManuale.setMargin(new Insets(0, 0, 0, 0));
        chkTipoMerceManuale.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                chkTipoMerceManualeItemStateChanged(evt);
            }
        });
        // Main layout from top to bottom: payment, discount percent and value, the invoice
        // checkbox, goods type, transport causal, parcels and weight, warehouse causal, both
        // deposits, then the totals panel stretched across the full width.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jPanel2, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel14)
                            .addComponent(jLabel22)
                            .addComponent(jLabel26)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(jLabel17)
                                    .addComponent(jLabel46)
                                    .addComponent(jLabel27)
                                    .addComponent(jLabel74))
                                .addGap(41, 41, 41)
                                .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(txtNumColli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(txtCodDep2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtScontoPerc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtPagamento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtCausTrasp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtCauMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(lblDescPagamento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblDescCausTrasp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblDescCauMag, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblDescDeposito, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblDescDeposito2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                                    .addGroup(daoMask1Layout.createSequentialGroup()
                                        .addComponent(jLabel75)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(txtPeso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(daoMask1Layout.createSequentialGroup()
                                        .addComponent(jLabel47)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(txtScontoVal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addGap(0, 0, 0))))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                        .addGap(41, 41, 41)
                        .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtTipMerce, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(lblDescTipMerce, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(chkTipoMerceManuale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addComponent(chkFatturare, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Gives "Sconto a valore" and "Peso kg." the same width, so txtScontoVal and txtPeso start
        // at the same x position.
        daoMask1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jLabel47, jLabel75});

        daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(txtPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel46)
                    .addComponent(txtScontoPerc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel47)
                    .addComponent(txtScontoVal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(chkFatturare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(lblDescTipMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkTipoMerceManuale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtTipMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel14, Alignment.TRAILING)
                    .addGroup(Alignment.TRAILING, daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(txtCausTrasp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescCausTrasp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel74)
                    .addComponent(txtNumColli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel75)
                    .addComponent(txtPeso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel22)
                    .addComponent(txtCauMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCauMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel26)
                    .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescDeposito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel27)
                    .addComponent(txtCodDep2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescDeposito2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, Short.MAX_VALUE)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The mask fills the frame, and pack sizes the frame to the layout's preferred size.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Acts only when the code was edited and its lookup resolved, so an unknown code leaves the
     * document untouched. cambioPagamento runs before the discount check so the document can
     * update for the new payment first. If the percentage is then non-zero (for example 3), the
     * value discount is reset to 0, because ricalcola sends both to the document. ricalcola
     * recalculates the totals, and refreshTotali redraws them.
     */
    private void txtPagamentoFocusLost(FocusEvent evt) {// GEN-FIRST:event_txtPagamentoFocusLost
        if (txtPagamento.isChanged() && txtPagamento.isLinkOk()) {
            p_rifDoc.cambioPagamento();
            // The percentage may have just been filled by the payment link. getNotNullNumber lets
            // an empty field take part in the comparison, and the result is cast to Double before
            // unboxing.
            double percSconto = (Double) DaoNumeric.getNotNullNumber(txtScontoPerc.getValue(), 2);
            if (percSconto != 0.0)
                txtScontoVal.setValue(Double.valueOf(0.0));
            ricalcola();
            refreshTotali();
        } // if
    }// GEN-LAST:event_txtPagamentoFocusLost

    /**
     * Marks the document as not confirmed and closes the frame. Values already written into
     * p_rifDoc by the focus handlers are not reverted here.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {// GEN-FIRST:event_daoMask1DaoEventCancel
        p_confirmed = false;
        dispose();
    }// GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * Marks the document as confirmed, redraws the totals one last time from the document, and
     * closes the frame. isConfirmed then returns true to the caller.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {// GEN-FIRST:event_daoMask1DaoEventAfterOk
        p_confirmed = true;
        refreshTotali();
        dispose();
    }// GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * The value and percentage discounts exclude each other. Entering 50.00 here sets the
     * percentage to 0 before ricalcola, so the document receives percent 0 and value 50.00.
     * Entering 0 leaves the percentage as it was. An untouched field triggers no recalculation at
     * all.
     */
    private void txtScontoValFocusLost(FocusEvent evt) {// GEN-FIRST:event_txtScontoValFocusLost
        if (txtScontoVal.isChanged()) {
            double valSconto = (Double) DaoNumeric.getNotNullNumber(txtScontoVal.getValue(), 2);
            if (valSconto != 0.0)
                txtScontoPerc.setValue(Double.valueOf(0.0));
            ricalcola();
        } // if
    }// GEN-LAST:event_txtScontoValFocusLost

    /**
     * Mirrors txtScontoValFocusLost. A non-zero percentage (for example 5) clears the value
     * discount to 0 before the document is recalculated, while a percentage of 0 leaves the value
     * discount alone.
     */
    private void txtScontoPercFocusLost(FocusEvent evt) {// GEN-FIRST:event_txtScontoPercFocusLost
        if (txtScontoPerc.isChanged()) {
            double percSconto = (Double) DaoNumeric.getNotNullNumber(txtScontoPerc.getValue(), 2);
            if (percSconto != 0.0)
                txtScontoVal.setValue(Double.valueOf(0.0));
            ricalcola();
        } // if
    }// GEN-LAST:event_txtScontoPercFocusLost

    /**
     * Fills the form from p_rifDoc once the mask is shown. Payment is set and linked first, and
     * the stored percentage and value discount are set afterwards. That order means the document's
     * own percentage replaces anything the payment link placed in txtScontoPerc.
     */
    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {// GEN-FIRST:event_daoMask1DaoEventReady
        txtPagamento.setValue(p_rifDoc.getPagamento().getString());
        txtPagamento.executeLink(true);
        txtScontoPerc.setValue(p_rifDoc.getScontoPagamento().getDouble());
        txtScontoVal.setValue(p_rifDoc.getScontoValore().getDouble());
        // Sums quantity times price over every non-null body row, once with gross prices and once
        // with net prices. For example, rows (gross 10.00, net 9.00, qty 2) and (5.00, 5.00, 1)
        // give a gross total of 25.00 and a net total of 23.00.
        DaoChild cldCorpo = p_rifDoc.getChildCorpo();
        int nRow = cldCorpo.getRowCount();
        double totLordo = 0.0;
        double totNetto = 0.0;
        for (int z = 0; z < nRow; z++) {
            Hashtable<String, Object> riga = cldCorpo.getRow(z);
            // getRow may return null for some index, and such rows are skipped rather than counted
            // as zero.
            if (riga != null) {
                Double przNetto = (Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_PRZ_NETTO"), 2);
                Double przLordo = (Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_PRZ_LORDO"), 2);
                Double qta = (Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_QTA"), 2);
                totLordo += (przLordo * qta);
                totNetto += (przNetto * qta);
            } // if
        } // for
        // These two fields are computed only here. refreshTotali does not touch them, so they keep
        // the values from when the form opened even after the discounts change. With the example
        // above, line discounts show 25.00 - 23.00 = 2.00.
        txtTotMerceLordo.setValue(totLordo);
        txtTotScontiRighe.setValue(totLordo - totNetto);
        // Fills the remaining totals from the document's own calculated values.
        refreshTotali();

        // Copies each header value from the document's component of the same database name into
        // the local field. executeLink then fills the description labels; parcels and weight have
        // no lookup, so they are not linked.
        txtCausTrasp.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODCAUTRASP")));
        txtCausTrasp.executeLink();
        txtCauMag.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODCAUMAG")));
        txtCauMag.executeLink();
        txtCodDep.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP1")));
        txtCodDep.executeLink();
        txtCodDep2.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP2")));
        txtCodDep2.executeLink();
        txtNumColli.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_NCOLLI")));
        txtPeso.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_PESO")));
        // p_ready is still false here, so the item listener does not copy this value straight back
        // into DCS_FATTURARE.
        chkFatturare.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_FATTURARE")));
        // tipo merce
        txtTipMerce.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_TIPMERCE")));
        txtTipMerce.executeLink();
        chkTipoMerceManuale
                .setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_TIPMERCE_MANUALE")));
        // Set last, once every field holds the document's values. From now on, checkbox changes
        // are written back to the document.
        p_ready = true;
    }// GEN-LAST:event_daoMask1DaoEventReady

    /**
     * Redraws the totals from the document before the mask completes OK.
     */
    private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {// GEN-FIRST:event_daoMask1DaoEventBeforeOk
        refreshTotali();
    }// GEN-LAST:event_daoMask1DaoEventBeforeOk

    /**
     * Writes back only a changed code whose lookup resolved. The link is then run on the
     * document's own component as well, so its description stays in step with the new code.
     */
    private void txtCausTraspFocusLost(FocusEvent evt) {// GEN-FIRST:event_txtCausTraspFocusLost
        if (txtCausTrasp.isChanged() && txtCausTrasp.isLinkOk()) {
            DaoClassInfo.setDbFieldValue(
                    p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODCAUTRASP"),
                    txtCausTrasp.getString());
            DaoClassInfo.executeLink(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODCAUTRASP"));
        } // if
    }// GEN-LAST:event_txtCausTraspFocusLost

    /**
     * Unlike the transport causal, this writes without checking isLinkOk. Besides the header, it
     * passes the causal to impostaCampoCorpo under DCCO_CODCAUMAG and sets DCCO_MUOVIMAG to S the
     * same way.
     */
    private void txtCauMagFocusLost(FocusEvent evt) {// GEN-FIRST:event_txtCauMagFocusLost
        if (txtCauMag.isChanged()) {
            DaoClassInfo.setDbFieldValue(
                    p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODCAUMAG"),
                    txtCauMag.getString());
            DaoClassInfo.executeLink(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODCAUMAG"));
            p_rifDoc.impostaCampoCorpo("DCCO_CODCAUMAG", txtCauMag.getString());
            p_rifDoc.impostaCampoCorpo("DCCO_MUOVIMAG", "S");
        } // if
    }// GEN-LAST:event_txtCauMagFocusLost

    /**
     * Same pattern as the warehouse causal: the header's DC_CODDEP1 is updated and linked, then
     * impostaCampoCorpo receives the code as DCCO_CODDEP along with DCCO_MUOVIMAG set to S.
     */
    private void txtCodDepFocusLost(FocusEvent evt) {// GEN-FIRST:event_txtCodDepFocusLost
        if (txtCodDep.isChanged()) {
            DaoClassInfo.setDbFieldValue(
                    p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP1"),
                    txtCodDep.getString());
            DaoClassInfo.executeLink(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP1"));
            p_rifDoc.impostaCampoCorpo("DCCO_CODDEP", txtCodDep.getString());
            p_rifDoc.impostaCampoCorpo("DCCO_MUOVIMAG", "S");
        } // if
    }// GEN-LAST:event_txtCodDepFocusLost

    /**
     * The linked deposit goes to DC_CODDEP2 in the header and to impostaCampoCorpo as
     * DCCO_CODDEPCOL, again with DCCO_MUOVIMAG set to S.
     */
    private void txtCodDep2FocusLost(FocusEvent evt) {// GEN-FIRST:event_txtCodDep2FocusLost
        if (txtCodDep2.isChanged()) {
            DaoClassInfo.setDbFieldValue(
                    p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP2"),
                    txtCodDep2.getString());
            DaoClassInfo.executeLink(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP2"));
            p_rifDoc.impostaCampoCorpo("DCCO_CODDEPCOL", txtCodDep2.getString());
            p_rifDoc.impostaCampoCorpo("DCCO_MUOVIMAG", "S");
        } // if
    }// GEN-LAST:event_txtCodDep2FocusLost

    /**
     * Stores the parcel count as an integer. There is no lookup and no effect on the totals.
     */
    private void txtNumColliFocusLost(FocusEvent evt) {// GEN-FIRST:event_txtNumColliFocusLost
        if (txtNumColli.isChanged()) {
            DaoClassInfo.setDbFieldValue(
                    p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_NCOLLI"),
                    txtNumColli.getInteger());
        } // if
    }// GEN-LAST:event_txtNumColliFocusLost

    /**
     * Stores the weight as a double. Like the parcel count, it does not change any total.
     */
    private void txtPesoFocusLost(FocusEvent evt) {// GEN-FIRST:event_txtPesoFocusLost
        if (txtPeso.isChanged()) {
            DaoClassInfo.setDbFieldValue(
                    p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_PESO"),
                    txtPeso.getDouble());
        } // if
    }// GEN-LAST:event_txtPesoFocusLost
    // fatturare / dafatturare

    private void chkFatturareItemStateChanged(ItemEvent evt) {// GEN-FIRST:event_chkFatturareItemStateChanged
        // Ignored until the ready handler has finished, so loading the checkbox does not count as
        // a user change. After that, each toggle copies S or N into DCS_FATTURARE.
        if (p_ready)
            DaoClassInfo.setDbFieldValue(
                    p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_FATTURARE"),
                    chkFatturare.getValue());
    }// GEN-LAST:event_chkFatturareItemStateChanged

    /**
     * Changing the goods type by hand writes the code, links it on the document's component, and
     * marks the type as forced. The flag is set to S both on the checkbox and directly on the
     * document, so the document is updated even if the checkbox fires no event.
     */
    private void txtTipMerceFocusLost(FocusEvent evt) {// GEN-FIRST:event_txtTipMerceFocusLost
        if (txtTipMerce.isChanged()) {
            DaoClassInfo.setDbFieldValue(
                    p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_TIPMERCE"),
                    txtTipMerce.getString());
            DaoClassInfo.executeLink(p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_TIPMERCE"));
            chkTipoMerceManuale.setValue("S");
            DaoClassInfo.setDbFieldValue(
                    p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_TIPMERCE_MANUALE"), "S");
        } // if
    }// GEN-LAST:event_txtTipMerceFocusLost

    /**
     * After loading, toggling the flag copies its S or N value into DCS_TIPMERCE_MANUALE. This
     * lets the user clear a forced goods type.
     */
    private void chkTipoMerceManualeItemStateChanged(ItemEvent evt) {// GEN-FIRST:event_chkTipoMerceManualeItemStateChanged
        if (p_ready) {
            DaoClassInfo.setDbFieldValue(
                    p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_TIPMERCE_MANUALE"),
                    chkTipoMerceManuale.getValue());
        } // if
    }// GEN-LAST:event_chkTipoMerceManualeItemStateChanged

    /**
     * Must be called before the frame is shown, because the ready handler and every focus handler
     * dereference p_rifDoc.
     */
    public void setRifDoc(BaAnDoc rifDoc) {
        p_rifDoc = rifDoc;
    }

    public BaAnDoc getRifDoc() {
        return p_rifDoc;
    }

    /**
     * Only meaningful after the frame has closed. It is true only when the user confirmed with OK.
     */
    public boolean isConfirmed() {
        return p_confirmed;
    }

    // ricalcola in base ai controvalori di sconto
    private void ricalcola() {
        p_rifDoc.getScontoPagamento().setValue(txtScontoPerc.getDouble());
        p_rifDoc.getPagamento().setValue(txtPagamento.getString());
        p_rifDoc.getScontoValore().setValue(txtScontoVal.getDouble());
        p_rifDoc.calcolaTotaleDocumento();
        p_rifDoc.ricalcolaValoreFiscaleRighe();
        refreshTotali();
    } // ricalcola

    /**
     * Copies the document's computed totals into the read-only fields. Net goods is derived here
     * rather than read from the document: a goods total of 200.00 with a document discount of
     * 10.00 shows 190.00. The gross goods and line-discount fields are not updated here.
     */
    private void refreshTotali() {
        double totMerce = p_rifDoc.getTotMerce().getDouble();
        double totSconto = p_rifDoc.getTotSconto().getDouble();
        double acconto = p_rifDoc.getAcconto().getDouble();
        double totDocumento = p_rifDoc.getTotDoc().getDouble();
        double totPagare = p_rifDoc.getTotPagare().getDouble();
        double nettoMerce = totMerce - totSconto;
        double totImpo = p_rifDoc.getTotImponibile().getDouble();
        double totIVA = p_rifDoc.getTotIva().getDouble();
        txtTotMerce.setValue(totMerce);
        txtTotSconto.setValue(totSconto);
        txtAcconto.setValue(acconto);
        txtTotDoc.setValue(totDocumento);
        txtPagare.setValue(totPagare);
        txtTotNEttoMerce.setValue(nettoMerce);
        txtTotImponibile.setValue(totImpo);
        txtTotIVA.setValue(totIVA);
    } // refreshTotali
} // class VeMkDdtOutTotali
