/*
 * Shows a modal summary of a BaAnDoc document. It lets the user edit the payment code, the header
 * discount, the warehouse causal, the two depots and the reference document data, and writes each
 * edit back into that document. The caller must pass the document through setRifDoc before the
 * mask raises its ready event, because every handler dereferences p_rifDoc. On ready the fields
 * are loaded from the document, and the gross and line-discount totals are summed from its body
 * rows. Discount or payment edits push values into the document, make it recompute, and then copy
 * its totals back into the read-only fields. After the frame is disposed, isConfirmed tells
 * whether it closed through OK (true) or Cancel (false).
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.util.UtSingletonObjectProvider;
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
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Modal frame built around a single DaoMask. Its OK and Cancel events decide p_confirmed and close
 * the frame.
 */
public class MaMkDocMagTotali extends DaoModalInternalFrame {

  
  /**
   * Document being summarised and edited in place. It is never copied, so every setValue or
   * impostaCampoCorpo call here changes the caller's document directly.
   */
  private BaAnDoc                p_rifDoc;
  /**
   * Becomes true only in the after-OK handler and false in the cancel handler. If neither event
   * fires, it keeps Java's default of false.
   */
  private boolean                p_confirmed;
  /**
   * Stays false while the ready handler loads the fields, so the date's property-change listener
   * ignores the value set during loading and does not write it straight back to the document.
   */
  private boolean                p_ready=false;

  /**
   * Hosts every input and total field, and supplies the OK and Cancel buttons whose events drive
   * this frame.
   */
  private DaoMask daoMask1;
  private JLabel jLabel17;
  private JLabel jLabel22;
  private JLabel jLabel26;
  private JLabel jLabel27;
  protected JLabel jLabel3;
  protected JLabel jLabel4;
  private JLabel jLabel40;
  private JLabel jLabel41;
  private JLabel jLabel42;
  private JLabel jLabel43;
  private JLabel jLabel46;
  private JLabel jLabel47;
  protected JLabel jLabel5;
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
  public DaoEdit txtDataDocRif;
  public DaoEdit txtNumDocRif;
  private DaoEdit txtPagamento;
  private DaoEdit txtPagare;
  private DaoEdit txtScontoPerc;
  private DaoEdit txtScontoVal;
  public DaoEdit txtSerieDocRif;
  private DaoEdit txtTotDoc;
  private DaoEdit txtTotIVA;
  private DaoEdit txtTotImponibile;
  private DaoEdit txtTotMerce;
  private DaoEdit txtTotMerceLordo;
  private DaoEdit txtTotNEttoMerce;
  private DaoEdit txtTotScontiRighe;
  private DaoEdit txtTotSconto;
public MaMkDocMagTotali()
  {
    
    initComponents();
    // Reads the fixed setting ACCONTO_SCONTO, and only the exact value "S" triggers the change. It
    // swaps the caption of the down-payment row; the figure in that row still comes from
    // getAcconto in refreshTotali.
    if (UtSingletonObjectProvider.getEnFissi().GetField("ACCONTO_SCONTO", "").equals("S")) {
    	this.jLabel52.setText("Sconto su totale");
    }
    // Makes the internal frame modal, so the caller waits for the user to confirm or cancel before
    // reading isConfirmed.
    setModal(true);
    
  }

  /**
   * Creates every component, then sets captions, data types and database bindings, attaches
   * listeners, and finally lays out three areas. These are the editable header fields at the top,
   * the reference document row, and the two totals panels at the bottom.
   */
  private void initComponents()
  {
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
    jLabel3 = new JLabel();
    txtDataDocRif = new DaoEdit();
    jLabel4 = new JLabel();
    txtNumDocRif = new DaoEdit();
    jLabel5 = new JLabel();
    txtSerieDocRif = new DaoEdit();

    // The buttons read "back to document" and "confirm document", so Cancel returns to editing
    // without confirming, and OK confirms.
    daoMask1.setCaptionCancel("Torna a documento");
    daoMask1.setCaptionOk("Conferma documento");
    daoMask1.setContainerTitle("Riepilogo documento");
    daoMask1.setFirstComponentFocus(txtPagamento);
    // Only cancel, after-OK, before-OK and ready are forwarded to handlers. The search and load
    // events are deliberately left empty, because this mask never searches records.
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
    // The description label and the discount-percent field are the link targets of the
    // PAGAMENTI_DEC lookup. The focus-lost handler therefore checks for a non-zero percent only
    // after the link has run.
    txtPagamento.setLinkComponent(new JComponent[] {lblDescPagamento, txtScontoPerc});
    txtPagamento.setLinkQueryId("PAGAMENTI_DEC");
    // The mask reports the given message when the payment code is left empty.
    txtPagamento.setObligatory(true);
    txtPagamento.setObligatoryMessage("Codice pagamento obbligatorio");
    txtPagamento.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        txtPagamentoFocusLost(evt);
      }
    });

    jLabel46.setText("% Sconto");

    jLabel47.setText("Sconto a valore");

    // The value discount and the percent discount are edited separately. Their focus-lost handlers
    // keep at most one of them non-zero.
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

    // A one-row, two-column grid. The left cell holds jPanel1 with the goods totals, and the right
    // cell holds jPanel3 with the document totals.
    jPanel2.setBorder(BorderFactory.createTitledBorder("Totali"));
    jPanel2.setLayout(new GridLayout(1, 2));

    jLabel40.setText("Totale merce");

    jLabel50.setText("Sconto su documento");

    // All total fields are display-only and not focusable, so tabbing skips them. Their values
    // come only from refreshTotali and, for gross and line discounts, from the ready handler.
    txtTotSconto.setDataType("AMOUNT");
    txtTotSconto.setDbFieldName("DCTT_SCONTO");
    txtTotSconto.setEditable(false);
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

    // A label column followed by a field column. From top to bottom the rows are gross goods, line
    // discounts, goods total, document discount and net goods.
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

    // Gives the five amount fields the same width, so the figures line up under each other.
    jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {txtTotMerce, txtTotMerceLordo, txtTotNEttoMerce, txtTotScontiRighe, txtTotSconto});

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

    jPanel2.add(jPanel1);

    jLabel51.setText("Totale documento");

    // The document total and the amount to pay use a bold font to stand out from the other totals.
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

    // Same label-then-field pattern as jPanel1. From top to bottom the rows are taxable amount,
    // VAT, document total, down payment and amount to pay.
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

    jPanel2.add(jPanel3);

    jLabel22.setText("Caus. magazzino");

    // Bound to the header's DC_CODCAUMAG column. Its focus-lost handler also pushes the code down
    // to the body rows.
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

    // Main depot. It is mandatory, unlike the linked depot below, and is bound to DC_CODDEP1.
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

    // Linked depot, bound to DC_CODDEP2. It has no mandatory flag, so it may stay empty when
    // confirming.
    txtCodDep2.setDbFieldName("DC_CODDEP2");
    txtCodDep2.setIdSearch("DEPOSITI_ID");
    txtCodDep2.setLinkComponent(new JComponent[] {lblDescDeposito2});
    txtCodDep2.setLinkQueryId("DEPOSITI_ID_DEC");
    txtCodDep2.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        txtCodDep2FocusLost(evt);
      }
    });

    jLabel3.setText("Data");

    txtDataDocRif.setDataType("DATE");
    txtDataDocRif.setKeyMaskType("DATE");
    // The date field has two listeners. The property-change listener catches value changes that
    // happen without focus moving, and the focus-lost listener catches typed edits. Both end in
    // cambioDataDocRig.
    txtDataDocRif.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        txtDataDocRifPropertyChange(evt);
      }
    });
    txtDataDocRif.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        txtDataDocRifFocusLost(evt);
      }
    });

    jLabel4.setText("Nr. doc. riferimento");

    // The number and series fields have only focus-lost listeners, so they write to the document
    // only when the user leaves them after a change.
    txtNumDocRif.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        txtNumDocRifFocusLost(evt);
      }
    });

    jLabel5.setText("/");

    txtSerieDocRif.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        txtSerieDocRifFocusLost(evt);
      }
    });

    // The main mask layout stacks several parts. First come the payment row, the discount row with
    // the value discount beside the percent, and the reference number, series and date row. Next
    // come the causal and the two depot rows, and last the totals grid, which stretches to the
    // full width.
    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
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
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addComponent(txtNumDocRif, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtCodDep2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtScontoPerc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtPagamento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtCauMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
              .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(lblDescPagamento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(lblDescCauMag, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(lblDescDeposito, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(lblDescDeposito2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addGroup(daoMask1Layout.createSequentialGroup()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                  .addGroup(daoMask1Layout.createSequentialGroup()
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(txtSerieDocRif, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                  .addGroup(daoMask1Layout.createSequentialGroup()
                    .addComponent(jLabel47)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(txtScontoVal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtDataDocRif, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE)))))
        .addContainerGap())
    );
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
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel4)
            .addComponent(txtNumDocRif, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel5)
            .addComponent(txtSerieDocRif, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addGroup(GroupLayout.Alignment.TRAILING, daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel3)
            .addComponent(txtDataDocRif, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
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

    // The mask fills the frame's content pane. pack then sizes the frame to the layout's preferred
    // sizes.
    getContentPane().add(daoMask1, BorderLayout.CENTER);

    pack();
  }

  /**
   * Reacts only when the code changed and its link lookup succeeded, so an unknown code leaves the
   * document untouched. The document's cambioPagamento runs first. Then, if the percent field is
   * non-zero (for example, 5 after the lookup), the value discount is zeroed so the two discounts
   * never both apply. Finally ricalcola pushes the three fields into the document and recomputes.
   */
  private void txtPagamentoFocusLost(FocusEvent evt) {
    if (txtPagamento.isChanged() && txtPagamento.isLinkOk())
    {
      p_rifDoc.cambioPagamento();

      // se la percentuale di sconto è valorizzata azzero lo sconto a valore
      double percSconto=(Double) DaoNumeric.getNotNullNumber(txtScontoPerc.getValue(),2);
      if(percSconto!=0)
      {
        txtScontoVal.setValue(0.0);
      }
      ricalcola();
      // ricalcola already ends with refreshTotali, so this second refresh only repeats the copy of
      // the document totals.
      refreshTotali();

    }
  }

  /**
   * Marks the dialog as not confirmed before closing. The caller then knows to discard the
   * outcome, although edits already written into the document stay there.
   */
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
    p_confirmed=false;
    dispose();
  }

  /**
   * Marks confirmation and refreshes the totals one last time before closing, so the fields show
   * the document's final figures.
   */
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
    p_confirmed=true;
    refreshTotali();
    dispose();
  }

  /**
   * A non-zero value discount (for example, 10.00) clears the percent discount to 0 before
   * recalculating. A value of 0 leaves the percent as it is. Unchanged fields trigger nothing.
   */
  private void txtScontoValFocusLost(FocusEvent evt) {
    if(txtScontoVal.isChanged())
    {
      double valSconto=(Double) DaoNumeric.getNotNullNumber(txtScontoVal.getValue(),2);
      if(valSconto!=0)
      {
        txtScontoPerc.setValue(0.0);

      }
      ricalcola();
    }

  }

  /**
   * Mirror of the value-discount handler. A non-zero percent zeroes the value discount, then the
   * document is recalculated and the totals are refreshed.
   */
  private void txtScontoPercFocusLost(FocusEvent evt) {
    if(txtScontoPerc.isChanged())
    {
      double percSconto=(Double) DaoNumeric.getNotNullNumber(txtScontoPerc.getValue(),2);
      if(percSconto!=0)
      {
        txtScontoVal.setValue(0.0);
      }
      ricalcola();
    }
  }

  /**
   * Loads the form from p_rifDoc. The payment code is set and linked first, and the two discounts
   * are assigned afterwards. Whatever the link wrote into the percent field is therefore replaced
   * by the document's stored discount.
   */
  private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
    txtPagamento.setValue(p_rifDoc.getPagamento().getString());
    txtPagamento.executeLink(true);
    txtScontoPerc.setValue(p_rifDoc.getScontoPagamento().getDouble());
    txtScontoVal.setValue(p_rifDoc.getScontoValore().getDouble());
    // Gross and line-discount totals are not kept by the document, so they are rebuilt here from
    // the body rows.
    DaoChild cldCorpo=p_rifDoc.getChildCorpo();
    int nRow=cldCorpo.getRowCount();
    double totLordo=0.0;
    double totNetto=0;
    
    // For each non-null row, the gross and net line values are both price times quantity. For
    // example, gross price 10, net price 8 and quantity 3 add 30 to totLordo and 24 to totNetto.
    for(int z=0;z<nRow;z++)
    {
      Hashtable<String, Object> riga=cldCorpo.getRow(z);
      if(riga!=null)
      {
        Double przNetto=(Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_PRZ_NETTO"),2);
        Double przLordo=(Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_PRZ_LORDO"),2);
        Double qta=(Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_QTA"),2);
        totLordo+=przLordo*qta;
        totNetto+=przNetto*qta;
      }
    }
    // These two fields are filled only here, not in refreshTotali, so they show the body as it was
    // when the dialog opened. The line-discount figure is the gross-minus-net difference: 30 - 24
    // = 6 in the example above.
    txtTotMerceLordo.setValue(totLordo);
    txtTotScontiRighe.setValue(totLordo-totNetto);
    refreshTotali();
    // The causal and depots are read from the header components and linked so their description
    // labels fill in. Setting them here does not go through the focus-lost handlers, so the body
    // rows are not rewritten on load.
    txtCauMag.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODCAUMAG")));
    txtCauMag.executeLink();
    txtCodDep.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP1")));
    txtCodDep.executeLink();
    txtCodDep2.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP2")));
    txtCodDep2.executeLink();
    
    // The reference date, number and series come from the document's special header panel, the
    // same components the focus-lost handlers write back to.
    txtDataDocRif.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_RIFDATDOC")));
    txtNumDocRif.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_RIFNUMDOC")));
    txtSerieDocRif.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_RIFSERIEDOC")));
    
    // Set last, so the date's property-change event fired by the load above finds p_ready false
    // and does not write the value back.
    p_ready=true;
  }

  /**
   * Refreshes the totals just before the mask processes OK, so the fields reflect the document's
   * current figures.
   */
  private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {
    refreshTotali();
  }

  /**
   * A changed causal is written to the header component and linked there. It is then passed to the
   * body field DCCO_CODCAUMAG, and the body field DCCO_MUOVIMAG is set to "S".
   */
  private void txtCauMagFocusLost(FocusEvent evt) {
    if (txtCauMag.isChanged()) {
      DaoClassInfo.setDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODCAUMAG"), txtCauMag.getString());
      DaoClassInfo.executeLink(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODCAUMAG"));
      p_rifDoc.impostaCampoCorpo("DCCO_CODCAUMAG", txtCauMag.getString());
      p_rifDoc.impostaCampoCorpo("DCCO_MUOVIMAG", "S");
    }
  }

  /**
   * The main depot follows the same steps as the causal. It writes to header DC_CODDEP1, runs that
   * link, sets body DCCO_CODDEP, and sets DCCO_MUOVIMAG to "S".
   */
  private void txtCodDepFocusLost(FocusEvent evt) {
    if (txtCodDep.isChanged()) {
      DaoClassInfo.setDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP1"), txtCodDep.getString());
      DaoClassInfo.executeLink(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP1"));
      p_rifDoc.impostaCampoCorpo("DCCO_CODDEP", txtCodDep.getString());
      p_rifDoc.impostaCampoCorpo("DCCO_MUOVIMAG", "S");
    }
  }

  /**
   * The linked depot goes to header DC_CODDEP2 and body DCCO_CODDEPCOL, and it also sets
   * DCCO_MUOVIMAG to "S". An empty code is written as well when the field changed.
   */
  private void txtCodDep2FocusLost(FocusEvent evt) {
    if (txtCodDep2.isChanged()) {
      DaoClassInfo.setDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP2"), txtCodDep2.getString());
      DaoClassInfo.executeLink(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP2"));
      p_rifDoc.impostaCampoCorpo("DCCO_CODDEPCOL", txtCodDep2.getString());
      p_rifDoc.impostaCampoCorpo("DCCO_MUOVIMAG", "S");
    }
  }
/**
 * Typed date edits are written to the document only when the field actually changed.
 */
private void txtDataDocRifFocusLost(FocusEvent evt) {
    if (txtDataDocRif.isChanged()) 
    {
      cambioDataDocRig();
    }
  }
/**
 * Acts only after the ready handler has finished, and only for the "value" property. Other
 * property changes, such as focus or layout properties, are ignored.
 */
private void txtDataDocRifPropertyChange(PropertyChangeEvent evt) {
  if(p_ready)
    if (evt.getPropertyName().equals("value")) 
    {
        cambioDataDocRig();
    }
  }
/**
 * Copies the date's raw value into DCS_RIFDATDOC. The number and series handlers use getString
 * instead, so the date keeps its own value type.
 */
private void cambioDataDocRig()
{
  DaoClassInfo.setDbFieldValue(p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_RIFDATDOC"), txtDataDocRif.getValue());
}
  /**
   * Writes the reference number into DCS_RIFNUMDOC only when it was changed. It has no link or
   * totals effect.
   */
  private void txtNumDocRifFocusLost(FocusEvent evt) {
    if (txtNumDocRif.isChanged()) 
    {
      DaoClassInfo.setDbFieldValue(p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_RIFNUMDOC"), txtNumDocRif.getString());
    }
  }

  /**
   * Writes the reference series into DCS_RIFSERIEDOC on change, in the same way as the number.
   */
  private void txtSerieDocRifFocusLost(FocusEvent evt) {
        if (txtSerieDocRif.isChanged()) 
        {
          DaoClassInfo.setDbFieldValue(p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_RIFSERIEDOC"), txtSerieDocRif.getString());
        }
  }

  

  /**
   * Must be called before the frame is shown, because the ready handler and every focus handler
   * read this document.
   */
  public void setRifDoc(BaAnDoc rifDoc)
  {
    p_rifDoc=rifDoc;
  }
  public BaAnDoc getRifDoc()
  {
    return p_rifDoc;
  }
  /**
   * Meaningful only after the frame has closed. It is true only for closure through OK.
   */
  public boolean isConfirmed()
  {
    return p_confirmed;
  }

  /**
   * The fields are pushed into the document first, so the two recalculations use the edited
   * payment and discounts. Running calcolaTotaleDocumento before ricalcolaValoreFiscaleRighe, and
   * refreshing last, means the displayed totals reflect both recomputations.
   */
  private void ricalcola()
  {
    // mette i valori su doc
    p_rifDoc.getScontoPagamento().setValue(txtScontoPerc.getDouble());
    p_rifDoc.getPagamento().setValue(txtPagamento.getString());
    p_rifDoc.getScontoValore().setValue(txtScontoVal.getDouble());
    
    p_rifDoc.calcolaTotaleDocumento();
    p_rifDoc.ricalcolaValoreFiscaleRighe();
    refreshTotali();
  }
  /**
   * Copies the document's totals into the read-only fields. Net goods is the only value derived
   * here, as goods total minus document discount: 100.00 - 10.00 shows 90.00. Gross and
   * line-discount totals are not touched, so they keep the values set by the ready handler.
   */
  private void refreshTotali()
  {
    double totMerce=p_rifDoc.getTotMerce().getDouble();
    double totSconto=p_rifDoc.getTotSconto().getDouble();
    double acconto=p_rifDoc.getAcconto().getDouble();
    double totDocumento=p_rifDoc.getTotDoc().getDouble();
    double totPagare=p_rifDoc.getTotPagare().getDouble();
    double nettoMerce=totMerce-totSconto;
    double totImpo=p_rifDoc.getTotImponibile().getDouble();
    double totIVA=p_rifDoc.getTotIva().getDouble();
    txtTotMerce.setValue(totMerce);
    txtTotSconto.setValue(totSconto);
    txtAcconto.setValue(acconto);
    txtTotDoc.setValue(totDocumento);
    txtPagare.setValue(totPagare);
    txtTotNEttoMerce.setValue(nettoMerce);  
    txtTotImponibile.setValue(totImpo);  
    txtTotIVA.setValue(totIVA);  
  }
}
