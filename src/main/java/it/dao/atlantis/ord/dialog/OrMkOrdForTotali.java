/*
 * Shows a modal summary of a sales document before it is confirmed, and lets the user adjust the
 * payment, the discounts, the delivery date, the confirmed flag and the stock movement codes. The
 * caller must hand over the document with setRifDoc before the mask raises its ready event,
 * because every handler dereferences p_rifDoc. On ready, header values are copied from the
 * document into the fields, goods totals are summed from the body rows, and the document's own
 * totals are shown. Discount and payment edits are pushed back through ricalcola, which has the
 * document recompute and then re-reads its totals. Logistics edits are written into the document
 * header and copied to every body row. OK or Cancel records the outcome in p_confirmed, which the
 * caller reads with isConfirmed after the frame is disposed.
 */
package it.dao.atlantis.ord.dialog;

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
import it.dao.util.DaoDate;
import it.dao.util.DaoDialog;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class OrMkOrdForTotali extends DaoModalInternalFrame {
    /**
     * Document being summarised, shared with the caller; it is null until setRifDoc is called, and
     * every event handler reads and writes it directly.
     */
    private BaAnDoc p_rifDoc = null;
    /**
     * Outcome flag read by the caller after the modal frame closes: set to true on the mask's
     * after-OK event and to false on cancel, and false by default if the frame is closed any other
     * way.
     */
    private boolean p_confirmed = false;
    /**
     * Becomes true only at the end of the ready handler, so the checkbox and date-change
     * listeners, which fire while the ready handler loads values with setValue, do not write those
     * load-time values back into the document.
     */
    private boolean p_ready = false;
    
    
    
    /**
     * Builds the widgets, then adapts one label to a global setting, and makes the frame modal so
     * the caller waits until the user confirms or cancels.
     */
    public OrMkOrdForTotali() {
        initComponents();
        // When the fixed setting ACCONTO_SCONTO equals "S", the row that normally reads "Acconto"
        // is relabelled as a discount on the total; any other value keeps the original caption.
        if (UtSingletonObjectProvider.getEnFissi().GetField("ACCONTO_SCONTO","").equals("S"))
            jLabel52.setText("Sconto su totale");
        // Modal mode makes the caller block until dispose runs in the cancel or after-OK handler,
        // so it can then read isConfirmed.
        setModal(true);
    }
    
    /**
     * Creates every widget, wires the mask and field listeners to the private handlers below, and
     * lays out three areas: the header inputs, the logistics codes with delivery data, and a
     * two-column totals box at the bottom.
     */
    private void initComponents() {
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
        jLabel22 = new JLabel();
        txtCauMag = new DaoEdit();
        lblDescCauMag = new DaoLabel();
        jLabel26 = new JLabel();
        txtCodDep = new DaoEdit();
        lblDescDeposito = new DaoLabel();
        jLabel27 = new JLabel();
        txtCodDep2 = new DaoEdit();
        lblDescDeposito2 = new DaoLabel();
        chkConfermato = new DaoCheckbox();
        jLabel3 = new JLabel();
        txtDataCons = new DaoEdit();
        
        // The mask's OK and Cancel buttons are renamed to "Conferma documento" and "Torna a
        // documento", so Cancel returns the user to document editing rather than discarding it.
        daoMask1.setCaptionCancel("Torna a documento");
        daoMask1.setCaptionOk("Conferma documento");
        daoMask1.setContainerTitle("Riepilogo documento");
        // Initial focus goes to the payment code, the first mandatory input in the header.
        daoMask1.setFirstComponentFocus(txtPagamento);
        // Only four mask events are used here: cancel, before-OK, after-OK and ready. The search
        // and load events are left empty because this dialog never searches for or loads a record
        // of its own.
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
        // The payment lookup lists the percentage discount field among its linked components, next
        // to the description label, so a payment lookup can touch txtScontoPerc as well as the
        // label.
        txtPagamento.setLinkComponent(new JComponent[] {lblDescPagamento,txtScontoPerc});
        txtPagamento.setLinkQueryId("PAGAMENTI_DEC");
        // Mandatory fields carry the message the mask shows when they are left empty; this applies
        // to the payment, the stock movement reason and the main warehouse.
        txtPagamento.setObligatory(true);
        txtPagamento.setObligatoryMessage("Codice pagamento obbligatorio");
        txtPagamento.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtPagamentoFocusLost(evt);
            }
        });

        jLabel46.setText("% Sconto");

        jLabel47.setText("Sconto a valore");

        // The value discount and the percentage discount accept real numbers. Their focus handlers
        // keep them mutually exclusive: a non-zero entry in one resets the other to zero.
        txtScontoVal.setDataType("AMOUNT");
        txtScontoVal.setKeyMaskType("NUMERIC_REAL");
        txtScontoVal.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtScontoValFocusLost(evt);
            }
        });

        // Percentage discount; the payment handler reads this field after a payment change to
        // decide whether to zero the value discount.
        txtScontoPerc.setDataType("PERCENT");
        txtScontoPerc.setKeyMaskType("NUMERIC_REAL");
        txtScontoPerc.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtScontoPercFocusLost(evt);
            }
        });

        // The totals box splits into two equal columns through GridLayout(1,2): jPanel1 on the
        // left for goods totals and jPanel3 on the right for document totals, added in that order.
        jPanel2.setBorder(BorderFactory.createTitledBorder("Totali"));
        jPanel2.setLayout(new GridLayout(1, 2));

        jLabel40.setText("Totale merce");

        jLabel50.setText("Sconto su documento");

        // The total fields are read-only and cannot take focus, so tabbing skips them; they change
        // only through refreshTotali or the ready handler.
        txtTotSconto.setDataType("AMOUNT");
        txtTotSconto.setDbFieldName("DCTT_SCONTO");
        txtTotSconto.setEditable(false);
        txtTotSconto.setFocusable(false);
        txtTotSconto.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));

        txtTotMerce.setDataType("AMOUNT");
        txtTotMerce.setDbFieldName("DCTT_TOTMERCE");
        txtTotMerce.setEditable(false);
        txtTotMerce.setKeyMaskType("NUMERIC_REAL");
        txtTotMerce.setFocusable(false);
        txtTotMerce.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));

        jLabel41.setText("Totale merce non scontata");

        txtTotMerceLordo.setDataType("AMOUNT");
        txtTotMerceLordo.setDbFieldName("DCTT_TOTMERCE");
        txtTotMerceLordo.setEditable(false);
        txtTotMerceLordo.setKeyMaskType("NUMERIC_REAL");
        txtTotMerceLordo.setFocusable(false);
        txtTotMerceLordo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));

        jLabel42.setText("Totale sconti su righe");

        txtTotScontiRighe.setDataType("AMOUNT");
        txtTotScontiRighe.setDbFieldName("DCTT_TOTMERCE");
        txtTotScontiRighe.setEditable(false);
        txtTotScontiRighe.setKeyMaskType("NUMERIC_REAL");
        txtTotScontiRighe.setFocusable(false);
        txtTotScontiRighe.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));

        jLabel43.setText("Netto merce");

        txtTotNEttoMerce.setDataType("AMOUNT");
        txtTotNEttoMerce.setDbFieldName("DCTT_TOTMERCE");
        txtTotNEttoMerce.setEditable(false);
        txtTotNEttoMerce.setKeyMaskType("NUMERIC_REAL");
        txtTotNEttoMerce.setFocusable(false);
        txtTotNEttoMerce.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));

        // In the left column the labels sit on one side and the five amount fields share a column
        // on the other side, with each label on the same baseline as its field.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel42, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(jLabel41, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel50, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel40, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE))
                            .addComponent(jLabel43, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 21, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtTotMerceLordo, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
                    .addComponent(txtTotScontiRighe, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
                    .addComponent(txtTotMerce, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
                    .addComponent(txtTotSconto, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
                    .addComponent(txtTotNEttoMerce, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // linkSize gives the five goods-total fields a common width, so the amounts line up even
        // when their preferred sizes differ.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {txtTotMerce, txtTotMerceLordo, txtTotNEttoMerce, txtTotScontiRighe, txtTotSconto});

        // Top-to-bottom order: gross goods, line discounts, goods total, document discount, net
        // goods. This follows the arithmetic from gross to net.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel41)
                    .addComponent(txtTotMerceLordo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel42)
                    .addComponent(txtTotScontiRighe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel40)
                    .addComponent(txtTotMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel50)
                    .addComponent(txtTotSconto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel43)
                    .addComponent(txtTotNEttoMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Left column first, so GridLayout places goods totals on the left.
        jPanel2.add(jPanel1);

        jLabel51.setText("Totale documento");

        txtTotDoc.setDataType("AMOUNT");
        txtTotDoc.setDbFieldName("DCTT_TOTDOC");
        txtTotDoc.setEditable(false);
        txtTotDoc.setFocusable(false);
        txtTotDoc.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));

        jLabel52.setText("Acconto");

        txtAcconto.setDataType("AMOUNT");
        txtAcconto.setDbFieldName("DCTT_TOTDOC");
        txtAcconto.setEditable(false);
        txtAcconto.setFocusable(false);
        txtAcconto.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));

        jLabel89.setText("Totale a pagare");

        txtPagare.setDataType("AMOUNT");
        txtPagare.setDbFieldName("DCTT_TOTPAG");
        txtPagare.setEditable(false);
        txtPagare.setFocusable(false);
        txtPagare.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));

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

        // The right column runs taxable amount, VAT, document total, down payment (or discount)
        // and amount to pay. Label widths are fixed at 134 or 102 pixels, and a stretchable gap of
        // 57 or more separates labels from fields.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel90, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel91, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel51, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel52, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel89, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 57, Short.MAX_VALUE)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtTotImponibile, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
                    .addComponent(txtTotIVA, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtTotDoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtAcconto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtPagare, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel90)
                    .addComponent(txtTotImponibile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel91)
                    .addComponent(txtTotIVA, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel51)
                    .addComponent(txtTotDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel52)
                    .addComponent(txtAcconto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel89)
                    .addComponent(txtPagare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Added second, so it fills the right cell of the grid.
        jPanel2.add(jPanel3);

        jLabel22.setText("Caus. magazzino");

        // The stock movement reason, main warehouse and linked warehouse are bound to header
        // fields DC_CODCAUMAG, DC_CODDEP1 and DC_CODDEP2. Each has a search id and a decode query
        // that fills its description label.
        txtCauMag.setDbFieldName("DC_CODCAUMAG");
        txtCauMag.setIdSearch("CAUSALI_MAG");
        txtCauMag.setLinkComponent(new JComponent[] {lblDescCauMag});
        txtCauMag.setLinkQueryId("CAUSALI_MAG_DEC");
        txtCauMag.setObligatory(true);
        txtCauMag.setObligatoryMessage("Impostare una causale di magazzino");
        txtCauMag.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCauMagFocusLost(evt);
            }
        });

        jLabel26.setText("Deposito");

        // Main warehouse; it is mandatory, unlike the linked warehouse below.
        txtCodDep.setDbFieldName("DC_CODDEP1");
        txtCodDep.setIdSearch("DEPOSITI_ID");
        txtCodDep.setLinkComponent(new JComponent[] {lblDescDeposito});
        txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");
        txtCodDep.setObligatory(true);
        txtCodDep.setObligatoryMessage("Impostare il codice magazzino da movimentare");
        txtCodDep.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodDepFocusLost(evt);
            }
        });

        jLabel27.setText("Deposito collegato");

        // The linked warehouse is optional: there is no setObligatory call, so the mask lets it
        // stay empty.
        txtCodDep2.setDbFieldName("DC_CODDEP2");
        txtCodDep2.setIdSearch("DEPOSITI_ID");
        txtCodDep2.setLinkComponent(new JComponent[] {lblDescDeposito2});
        txtCodDep2.setLinkQueryId("DEPOSITI_ID_DEC");
        txtCodDep2.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodDep2FocusLost(evt);
            }
        });

        // The checkbox value is the string "S" when ticked and "N" when not, which is the form
        // written into DCS_CONFERMATO.
        chkConfermato.setText("Confermato");
        chkConfermato.setValueSelected("S");
        chkConfermato.setValueUnselected("N");
        chkConfermato.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                chkConfermatoItemStateChanged(evt);
            }
        });

        jLabel3.setText("Data consegna");

        // The delivery date has two listeners: property change, which reacts to any value change
        // once p_ready is set, and focus lost, which also warns when the date falls before the
        // document date.
        txtDataCons.setDataType("DATE");
        txtDataCons.setDbFieldName("DCS_DTCONS");
        txtDataCons.setKeyMaskType("DATE");
        txtDataCons.setObligatoryMessage("Impostare una data di consegna");
        txtDataCons.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                txtDataConsPropertyChange(evt);
            }
        });

        txtDataCons.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDataConsFocusLost(evt);
            }
        });

        // Main layout: a left column of captions 50 pixels from the code fields, descriptions to
        // the right, and the value discount on the same row as the percentage.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // The confirmed checkbox and delivery date form a separate sequential row with a fixed
        // 105-pixel caption, keeping them aligned with the code fields above.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel22)
                            .addComponent(jLabel26)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel17)
                                    .addComponent(jLabel46)
                                    .addComponent(jLabel27))
                                .addGap(50, 50, 50)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(txtCodDep2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtScontoPerc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtPagamento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtCauMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblDescPagamento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblDescCauMag, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblDescDeposito, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblDescDeposito2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(jLabel47)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtScontoVal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                        .addGap(50, 50, 50)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(chkConfermato, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtDataCons, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(60, 60, 60)))
                .addContainerGap())
        );
        // Vertical order: payment, discounts, confirmed flag, delivery date, reason, warehouse,
        // linked warehouse, and then the totals box. The gap before the box can grow, so extra
        // height goes there.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(txtPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel46)
                    .addComponent(txtScontoPerc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel47)
                    .addComponent(txtScontoVal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(chkConfermato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtDataCons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel22)
                    .addComponent(txtCauMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCauMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel26)
                    .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescDeposito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel27)
                    .addComponent(txtCodDep2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescDeposito2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, Short.MAX_VALUE)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The mask fills the frame; pack then sizes the frame to the layout's preferred size.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Runs only when the payment code changed and its lookup succeeded, so an invalid code never
     * reaches the document.
     */
    private void txtPagamentoFocusLost(FocusEvent evt) {
        if (txtPagamento.isChanged() && txtPagamento.isLinkOk()) {
            // The document is told about the new payment first; the discount fields are read
            // afterwards, so they reflect whatever this call and the linked lookup left in them.
            p_rifDoc.cambioPagamento();
            // Se il pagamento ha uno sconto percentuale
            // allora azzera lo sconto a valore
            double percSconto = ((Double)DaoNumeric.getNotNullNumber(txtScontoPerc.getValue(),2)).doubleValue();
            // Example: a payment that brings a 3% discount leaves percSconto at 3.0, so the value
            // discount is reset to zero before the document recomputes; with 0% any value discount
            // is kept.
            if (percSconto != 0) {
                txtScontoVal.setValue(Double.valueOf(0.0));
            }
            // ricalcola copies payment and both discounts to the document, recomputes and
            // refreshes; the following refreshTotali re-reads the same document totals.
            ricalcola();
            refreshTotali();
        }
    }

    /**
     * Cancel leaves the document as the dialog's handlers already changed it and only reports
     * non-confirmation, because p_confirmed is false.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        p_confirmed = false;
        dispose();
    }

    /**
     * Runs after the mask accepted OK, so the mandatory checks have passed; the totals are shown
     * one last time before the frame is disposed.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        p_confirmed = true;
        refreshTotali();
        dispose();
    }


    /**
     * Only a changed value discount triggers work; tabbing through the field without editing it
     * leaves the document untouched.
     */
    private void txtScontoValFocusLost(FocusEvent evt) {
        if (txtScontoVal.isChanged()) {
            // Se ha inserito uno sconto valore
            // allora azzera lo sconto pagamento
            double valSconto = ((Double)DaoNumeric.getNotNullNumber(txtScontoVal.getValue(),2)).doubleValue();
            // Example: typing 20.00 here sets the percentage to 0, so the document applies only
            // the value discount; typing 0 leaves the percentage as it was.
            if (valSconto != 0) {
                // setta lo sconto percentuale a 0
                txtScontoPerc.setValue(Double.valueOf(0.0));
            }
            // ricalcola also refreshes the totals, so no separate refresh is needed here.
            ricalcola();
        }
    }

    /**
     * Mirror of the value-discount handler; the two keep at most one non-zero discount when
     * changed through these fields.
     */
    private void txtScontoPercFocusLost(FocusEvent evt) {
        if (txtScontoPerc.isChanged()) {
            double percSconto = ((Double) DaoNumeric.getNotNullNumber(
                txtScontoPerc.getValue(),2)).doubleValue();

            // se esiste uno sconto percentuale azzera
            // quello a valore
            if (percSconto != 0) {
                txtScontoVal.setValue(Double.valueOf(0.0));
            }
            // Writes both discount fields to the document, because the value discount may have
            // just been zeroed.
            ricalcola();
        }
    }


    
    /**
     * Loads every field from the document. It runs once the mask is ready and needs p_rifDoc to be
     * set already. Values are set before p_ready becomes true, so the checkbox and date listeners
     * ignore these loads.
     */
    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
        // Imposta valori di testa
        txtPagamento.setValue(p_rifDoc.getPagamento().getString());
        // Decodes the loaded payment code so its description label and linked discount field fill
        // in; the true argument is specific to this call, and the other lookups below use the
        // no-argument form.
        txtPagamento.executeLink(true);
        txtScontoPerc.setValue(p_rifDoc.getScontoPagamento().getDouble());
        txtScontoVal.setValue(p_rifDoc.getScontoValore().getDouble());

        // imposta i valori totali
        DaoChild cldCorpo = p_rifDoc.getChildCorpo();
        // Gross and net goods totals are built here from the body rows rather than taken from the
        // document, which exposes only the totals read in refreshTotali.
        int nRow = cldCorpo.getRowCount();
        double totLordo = 0;
        double totNetto = 0;
        // Each row adds gross price times quantity and net price times quantity; rows that come
        // back null are skipped.
        for(int z = 0; z < nRow; z++) {
            Hashtable<String, Object> riga = cldCorpo.getRow(z);
            if (riga != null) {
                Double przNetto = (Double)
                    DaoNumeric.getNotNullNumber(riga.get("DCCO_PRZ_NETTO"),2);
                Double przLordo = (Double)
                    DaoNumeric.getNotNullNumber(riga.get("DCCO_PRZ_LORDO"),2);
                Double qta =      (Double)
                    DaoNumeric.getNotNullNumber(riga.get("DCCO_QTA"),2);
                // Example: gross 10.00, net 8.00, quantity 3 adds 30.00 to totLordo and 24.00 to
                // totNetto.
                totLordo += przLordo.doubleValue()*qta.doubleValue();
                totNetto += przNetto.doubleValue()*qta.doubleValue();
            }
        }
        // Gross goods total, before any per-row discount.
        txtTotMerceLordo.setValue(totLordo);
        // Line discounts are the gross minus net difference; with the single row above that is
        // 30.00 - 24.00 = 6.00.
        txtTotScontiRighe.setValue(totLordo-totNetto);
        // The remaining totals come from the document's own stored totals, not from this loop.
        refreshTotali();

        // imposta la parte logistica
        txtCauMag.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODCAUMAG")));
        txtCauMag.executeLink();
        txtCodDep.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP1")));
        txtCodDep.executeLink();
        txtCodDep2.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP2")));
        txtCodDep2.executeLink();
        // The delivery date and confirmed flag come from the specific header panel, not from the
        // main header used for the codes above.
        txtDataCons.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_DTCONS")));
        chkConfermato.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_CONFERMATO")));
        // From here on, checkbox and date changes come from the user and are written back to the
        // document.
        p_ready = true;
    }

    /**
     * Refreshes the totals just before OK is processed, so the mask validates against current
     * figures.
     */
    private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {
        refreshTotali();
    }

    /**
     * Writes the new reason into the document header and runs its lookup there, then copies it
     * into every body row and marks each row as moving stock with "S".
     */
    private void txtCauMagFocusLost(FocusEvent evt) {
        if (txtCauMag.isChanged()) {
            DaoClassInfo.setDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODCAUMAG"),txtCauMag.getString());
            DaoClassInfo.executeLink(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODCAUMAG"));
            // impostaCampoCorpo takes a body column name and a value; here DCCO_CODCAUMAG gets the
            // header reason, so the header and the rows stay consistent.
            p_rifDoc.impostaCampoCorpo("DCCO_CODCAUMAG",txtCauMag.getString());
            // Setting a stock reason or warehouse always marks the rows as moving stock, even when
            // the new code is empty.
            p_rifDoc.impostaCampoCorpo("DCCO_MUOVIMAG","S");
        }
    }

    /**
     * Same steps for the main warehouse: header field DC_CODDEP1, its lookup, then the body column
     * DCCO_CODDEP and the stock flag.
     */
    private void txtCodDepFocusLost(FocusEvent evt) {
        if (txtCodDep.isChanged()) {
            DaoClassInfo.setDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP1"),txtCodDep.getString());
            DaoClassInfo.executeLink(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP1"));
            p_rifDoc.impostaCampoCorpo("DCCO_CODDEP",txtCodDep.getString());
            p_rifDoc.impostaCampoCorpo("DCCO_MUOVIMAG","S");
        }
    }

    /**
     * Same steps for the linked warehouse: header field DC_CODDEP2 and body column DCCO_CODDEPCOL.
     * Clearing it still sets the stock flag on the rows.
     */
    private void txtCodDep2FocusLost(FocusEvent evt) {
        if (txtCodDep2.isChanged()) {
            DaoClassInfo.setDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP2"),txtCodDep2.getString());
            DaoClassInfo.executeLink(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP2"));
            p_rifDoc.impostaCampoCorpo("DCCO_CODDEPCOL",txtCodDep2.getString());
            p_rifDoc.impostaCampoCorpo("DCCO_MUOVIMAG","S");
        }
    }

    /**
     * Copies the "S" or "N" value into DCS_CONFERMATO in the specific header panel.
     */
    private void chkConfermatoItemStateChanged(ItemEvent evt) {
        // Skipped while the ready handler loads the checkbox, so loading does not rewrite the same
        // value back into the document.
        if (p_ready) {
            DaoClassInfo.setDbFieldValue(p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_CONFERMATO"),chkConfermato.getValue());
        }
    }

    /**
     * Handles a changed delivery date. A date earlier than the document date only raises a warning
     * and is still accepted and propagated.
     */
    private void txtDataConsFocusLost(FocusEvent evt) {
        if (txtDataCons.isChanged()) {
            // testa che la data consegna non sia minore alla data documento

            if (txtDataCons.getDate() != null &&
                    p_rifDoc.getDataDoc() != null &&
                    DaoDate.before(txtDataCons.getDate(),
                    p_rifDoc.getDataDoc(),true)) {
                // The warning is non-blocking: after the dialog is dismissed, execution continues
                // to cambioDataConsegna with the early date.
                DaoDialog.showInternalMessageDialog(
                    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                    "La data consegna è anteriore alla data documento.",
                    "Attenzione",JOptionPane.WARNING_MESSAGE);
            }
            // Runs on every changed date, including an empty one, which is written as it is.
            cambioDataConsegna();
        }
    }

    /**
     * Reacts only to the "value" property, because the field fires property changes for other
     * properties too, and only once loading is over.
     */
    private void txtDataConsPropertyChange(PropertyChangeEvent evt) {
        // Together with the focus handler this can propagate the same date twice; both calls pass
        // the field's current value.
        if (p_ready && evt.getPropertyName().equals("value")) {
            cambioDataConsegna();
        }
    }

    /**
     * Must be called before the frame is shown: the ready handler reads the payment, discounts,
     * rows and header components from this document at once.
     */
    public void setRifDoc(BaAnDoc rifDoc) {
        p_rifDoc = rifDoc;
    }

    /**
     * Returns the same document reference, which has been changed in place by the edits made in
     * this dialog.
     */
    public BaAnDoc getRifDoc() {
        return p_rifDoc;
    }

    /**
     * Meaningful only after the frame closes: true means the mask completed OK, false means cancel
     * or no decision.
     */
    public boolean isConfirmed() {
        return p_confirmed;
    }

    /**
     * Pushes the editable header values into the document, asks it to recompute, and shows the new
     * totals. The order matters: the document must hold the current discounts and payment before
     * calcolaTotaleDocumento runs.
     */
    private void ricalcola() {
        // Both discounts are always written, so a discount zeroed by a focus handler also reaches
        // the document.
        p_rifDoc.getScontoPagamento().setValue(txtScontoPerc.getDouble());
        p_rifDoc.getPagamento().setValue(txtPagamento.getString());
        p_rifDoc.getScontoValore().setValue(txtScontoVal.getDouble());
        // The document total is recomputed first and the per-row fiscal values after it.
        p_rifDoc.calcolaTotaleDocumento();
        p_rifDoc.ricalcolaValoreFiscaleRighe();
        // The totals are re-read only after both recalculations, so the display matches the
        // updated document.
        refreshTotali();
    }

    /**
     * Read-only view: each total comes from the document, and only net goods is derived here.
     */
    private void refreshTotali() {
        // prende i valori dal documento
        double totMerce = p_rifDoc.getTotMerce().getDouble();
        double totSconto = p_rifDoc.getTotSconto().getDouble();
        double acconto = p_rifDoc.getAcconto().getDouble();
        double totDocumento = p_rifDoc.getTotDoc().getDouble();
        double totPagare = p_rifDoc.getTotPagare().getDouble();
        // Net goods is goods total minus document discount; for example 100.00 - 5.00 = 95.00.
        double nettoMerce = totMerce - totSconto;
        double totImpo = p_rifDoc.getTotImponibile().getDouble();
        double totIVA = p_rifDoc.getTotIva().getDouble();


        // mostra i totali del documento
        txtTotMerce.setValue(totMerce);
        txtTotSconto.setValue(totSconto);
        txtAcconto.setValue(acconto);
        txtTotDoc.setValue(totDocumento);
        txtPagare.setValue(totPagare);
        txtTotNEttoMerce.setValue(nettoMerce);
        txtTotImponibile.setValue(totImpo);
        txtTotIVA.setValue(totIVA);
    }

    /**
     * Writes the delivery date into the header panel field DCS_DTCONS and into the DCCO_DTCONS
     * column of every body row, so header and rows carry the same date.
     */
    private void cambioDataConsegna() {
        // The raw field value is passed, so an empty date clears the header field in the same way
        // as the rows.
        DaoClassInfo.setDbFieldValue(p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_DTCONS"),txtDataCons.getValue());
        p_rifDoc.impostaCampoCorpo("DCCO_DTCONS",txtDataCons.getValue());
    }


    private JLabel jLabel17;
    private JLabel jLabel22;
    private JLabel jLabel26;
    private JLabel jLabel27;
    protected JLabel jLabel3;
    private JLabel jLabel40;
    private JLabel jLabel41;
    private JLabel jLabel42;
    private JLabel jLabel43;
    private JLabel jLabel46;
    private JLabel jLabel47;
    private JLabel jLabel50;
    private JLabel jLabel51;
    private JLabel jLabel52;
    private JLabel jLabel89;
    private JLabel jLabel90;
    private JLabel jLabel91;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private DaoLabel lblDescCauMag;
    private DaoLabel lblDescDeposito;
    private DaoLabel lblDescDeposito2;
    private DaoLabel lblDescPagamento;
    private DaoEdit txtAcconto;
    private DaoEdit txtCauMag;
    private DaoEdit txtCodDep;
    private DaoEdit txtCodDep2;
    /**
     * Public, so code outside the class can reach the delivery date field directly.
     */
    public DaoEdit txtDataCons;
    private DaoEdit txtPagamento;
    private DaoEdit txtPagare;
    private DaoEdit txtScontoPerc;
    private DaoEdit txtScontoVal;
    private DaoEdit txtTotDoc;
    private DaoEdit txtTotIVA;
    private DaoEdit txtTotImponibile;
    private DaoEdit txtTotMerce;
    private DaoEdit txtTotMerceLordo;
    private DaoEdit txtTotNEttoMerce;
    private DaoEdit txtTotScontiRighe;
    private DaoEdit txtTotSconto;
    /**
     * Its value is written to the document only after p_ready is set.
     */
    private DaoCheckbox chkConfermato;
    /**
     * Owns the OK and Cancel flow and the mandatory checks; the four handlers it calls drive
     * loading, totals and closing.
     */
    private DaoMask daoMask1;

}
