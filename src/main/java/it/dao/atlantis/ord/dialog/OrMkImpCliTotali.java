/*
 * Shows a modal summary dialog for a customer document held in a BaAnDoc, where the user sets the
 * payment, the header discount, the warehouse reason, the depots, the delivery date, the customer
 * reference and the confirmed flag before confirming. When the mask becomes ready, the dialog
 * copies these values from the document into its fields, sums gross and net line amounts from the
 * body rows, and shows the totals. Each edit is written back to the document as soon as its field
 * loses focus, and discount or payment edits make the document recompute its totals, which are
 * then read back into the read-only fields. setRifDoc must be called before the mask fires its
 * ready event, and the caller reads isConfirmed after the dialog is disposed.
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
import java.awt.Font;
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

public class OrMkImpCliTotali extends DaoModalInternalFrame
{

  /**
   * Document being edited; every handler reads or writes it, so it must be set through setRifDoc
   * before the mask becomes ready.
   */
  private BaAnDoc   p_rifDoc;
  /**
   * Set to true only by the after-OK handler and to false by the cancel handler; stays false if
   * the dialog closes any other way.
   */
  private boolean   p_confirmed;
  /**
   * Becomes true at the end of the ready handler, so the checkbox and date-change listeners skip
   * the values loaded programmatically during setup and only write back changes made after it.
   */
  private boolean   p_ready = false;

  /**
   * Holds "S" when selected and "N" when not, matching the DCS_CONFERMATO value it is loaded from
   * and written to.
   */
  private DaoCheckbox chkConfermato;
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
  public DaoEdit txtDataCons;
  private DaoEdit txtPagamento;
  private DaoEdit txtPagare;
  private DaoEdit txtRifCliente;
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
   * Builds the components, adapts one label to a fixed setting, and makes the frame modal.
   */
  public OrMkImpCliTotali()
  {
    // Must run first, because jLabel52 only exists once initComponents has created it.
    initComponents();
    // When the fixed setting ACCONTO_SCONTO is "S", the row labelled "Acconto" is relabelled
    // "Sconto su totale"; the field beside it still shows getAcconto from the document.
    if (UtSingletonObjectProvider.getEnFissi().GetField("ACCONTO_SCONTO", "").equals("S"))
    {
      jLabel52.setText("Sconto su totale");
    }
    setModal(true);
  }

  /**
   * Creates every component first, then configures them, because several setups refer to
   * components created later in the list (for example the payment field links to lblDescPagamento
   * and txtScontoPerc).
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
    chkConfermato = new DaoCheckbox();
    jLabel3 = new JLabel();
    txtDataCons = new DaoEdit();
    jLabel4 = new JLabel();
    txtRifCliente = new DaoEdit();

    // The mask supplies the OK and Cancel buttons; these captions read "back to document" and
    // "confirm document", and focus starts on the payment code.
    daoMask1.setCaptionCancel("Torna a documento");
    daoMask1.setCaptionOk("Conferma documento");
    daoMask1.setContainerTitle("Riepilogo documento");
    daoMask1.setFirstComponentFocus(txtPagamento);
    // Only the cancel, before-OK, after-OK and ready events are forwarded to handlers; the search
    // and load events are left empty.
    daoMask1.addDaoListener(new DaoMaskEventListener()
    {

      public void daoEventAfterSearch(DaoMaskEventAfterSearch evt)
      {
      }

      public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt)
      {
      }

      public void daoEventCancel(DaoMaskEventCancel evt)
      {
        daoMask1DaoEventCancel(evt);
      }

      public void daoEventLoad(DaoMaskEventLoad evt)
      {
      }

      public void daoEventAfterOk(DaoMaskEventAfterOk evt)
      {
        daoMask1DaoEventAfterOk(evt);
      }

      public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)
      {
        daoMask1DaoEventBeforeOk(evt);
      }

      public void daoEventReady(DaoMaskEventReady evt)
      {
        daoMask1DaoEventReady(evt);
      }
    });

    jLabel17.setText("Pagamento");

    // The payment code is looked up through the PAGAMENTI search, and its link query fills both
    // the description label and the discount-percent field.
    txtPagamento.setIdSearch("PAGAMENTI");
    txtPagamento.setLinkComponent(new JComponent[]
    {
      lblDescPagamento, txtScontoPerc
    });
    txtPagamento.setLinkQueryId("PAGAMENTI_DEC");
    // A payment code is obligatory, with the given message for an empty field.
    txtPagamento.setObligatory(true);
    txtPagamento.setObligatoryMessage("Codice pagamento obbligatorio");
    txtPagamento.addFocusListener(new FocusAdapter()
    {

      public void focusLost(FocusEvent evt)
      {
        txtPagamentoFocusLost(evt);
      }
    });

    jLabel46.setText("% Sconto");

    jLabel47.setText("Sconto a valore");

    // Value discount is an amount with real-number keyboard input; its focus-lost handler keeps it
    // exclusive with the percent discount.
    txtScontoVal.setDataType("AMOUNT");
    txtScontoVal.setKeyMaskType("NUMERIC_REAL");
    txtScontoVal.addFocusListener(new FocusAdapter()
    {

      public void focusLost(FocusEvent evt)
      {
        txtScontoValFocusLost(evt);
      }
    });

    // Percent discount, entered as a real number; its focus-lost handler clears the value discount
    // when it is non-zero.
    txtScontoPerc.setDataType("PERCENT");
    txtScontoPerc.setKeyMaskType("NUMERIC_REAL");
    txtScontoPerc.addFocusListener(new FocusAdapter()
    {

      public void focusLost(FocusEvent evt)
      {
        txtScontoPercFocusLost(evt);
      }
    });

    // The "Totali" box is a single row of two equal cells: jPanel1 with the merchandise totals on
    // the left and jPanel3 with the document totals on the right.
    jPanel2.setBorder(BorderFactory.createTitledBorder("Totali"));

    jPanel2.setLayout(new GridLayout(1, 2));

    jLabel40.setText("Totale merce");

    jLabel50.setText("Sconto su documento");

    // Totals fields are read-only and not focusable, so tabbing skips them; they are filled only
    // by the ready handler and refreshTotali.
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

    // The gross merchandise and line-discount fields are filled once in the ready handler from the
    // body rows, not by refreshTotali.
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

    // Labels on the left, totals on the right, one baseline-aligned row per total in the order
    // gross, line discounts, merchandise, document discount, net.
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

    // Gives the five merchandise totals fields the same width so their figures line up.
    jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[]
    {
      txtTotMerce, txtTotMerceLordo, txtTotNEttoMerce, txtTotScontiRighe, txtTotSconto
    });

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

    // Document total and amount to pay are shown in bold to set them apart from the other totals.
    jLabel51.setText("Totale documento");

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

    // Same label-and-field arrangement for taxable amount, VAT, document total, down payment and
    // amount to pay.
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

    // Warehouse reason code, bound to header field DC_CODCAUMAG, looked up through CAUSALI_MAG and
    // obligatory.
    txtCauMag.setDbFieldName("DC_CODCAUMAG");
    txtCauMag.setIdSearch("CAUSALI_MAG");
    txtCauMag.setLinkComponent(new JComponent[]
    {
      lblDescCauMag
    });
    txtCauMag.setLinkQueryId("CAUSALI_MAG_DEC");
    txtCauMag.setObligatory(true);
    txtCauMag.setObligatoryMessage("Impostare una causale di magazzino");
    txtCauMag.addFocusListener(new FocusAdapter()
    {

      public void focusLost(FocusEvent evt)
      {
        txtCauMagFocusLost(evt);
      }
    });

    jLabel26.setText("Deposito");

    // Main depot code, bound to DC_CODDEP1 and obligatory; the linked depot below uses the same
    // search but is optional.
    txtCodDep.setDbFieldName("DC_CODDEP1");
    txtCodDep.setIdSearch("DEPOSITI_ID");
    txtCodDep.setLinkComponent(new JComponent[]
    {
      lblDescDeposito
    });
    txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");
    txtCodDep.setObligatory(true);
    txtCodDep.setObligatoryMessage("Impostare il codice magazzino da movimentare");
    txtCodDep.addFocusListener(new FocusAdapter()
    {

      public void focusLost(FocusEvent evt)
      {
        txtCodDepFocusLost(evt);
      }
    });

    jLabel27.setText("Deposito collegato");

    txtCodDep2.setDbFieldName("DC_CODDEP2");
    txtCodDep2.setIdSearch("DEPOSITI_ID");
    txtCodDep2.setLinkComponent(new JComponent[]
    {
      lblDescDeposito2
    });
    txtCodDep2.setLinkQueryId("DEPOSITI_ID_DEC");
    txtCodDep2.addFocusListener(new FocusAdapter()
    {

      public void focusLost(FocusEvent evt)
      {
        txtCodDep2FocusLost(evt);
      }
    });

    // The checkbox change handler writes to the document only once p_ready is true.
    chkConfermato.setText("Confermato");
    chkConfermato.setValueSelected("S");
    chkConfermato.setValueUnselected("N");
    chkConfermato.addItemListener(new ItemListener()
    {

      public void itemStateChanged(ItemEvent evt)
      {
        chkConfermatoItemStateChanged(evt);
      }
    });

    jLabel3.setText("Data consegna");

    // The delivery date reacts both to a change of its "value" property and to focus loss, so a
    // date can reach the document either way.
    txtDataCons.setDataType("DATE");
    txtDataCons.setDbFieldName("DCS_DTCONS");
    txtDataCons.setKeyMaskType("DATE");
    txtDataCons.setObligatoryMessage("Impostare una data di consegna");
    txtDataCons.addPropertyChangeListener(new PropertyChangeListener()
    {

      public void propertyChange(PropertyChangeEvent evt)
      {
        txtDataConsPropertyChange(evt);
      }
    });
    txtDataCons.addFocusListener(new FocusAdapter()
    {

      public void focusLost(FocusEvent evt)
      {
        txtDataConsFocusLost(evt);
      }
    });

    jLabel4.setText("Rif. cliente / contratto");

    // The customer reference keeps the case typed, unlike fields left at the default.
    txtRifCliente.setAllCaps(false);
    txtRifCliente.setDbFieldName("DCS_RIFCLI");
    txtRifCliente.addFocusListener(new FocusAdapter()
    {

      public void focusLost(FocusEvent evt)
      {
        txtRifClienteFocusLost(evt);
      }
    });

    // Main layout: a label column, a gap of 27, then the code fields with their descriptions; the
    // value discount sits beside the percent discount, and the totals box spans the full width at
    // the bottom.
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
              .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jLabel22, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel26, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel27, GroupLayout.DEFAULT_SIZE, 128, Short.MAX_VALUE)
                .addComponent(jLabel46, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
              .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 128, Short.MAX_VALUE)
                .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
            .addGap(27, 27, 27)
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(daoMask1Layout.createSequentialGroup()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                  .addComponent(txtCodDep2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(txtScontoPerc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addComponent(txtPagamento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addComponent(txtCauMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(chkConfermato, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addComponent(lblDescPagamento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addComponent(lblDescCauMag, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addComponent(lblDescDeposito, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addComponent(lblDescDeposito2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addGroup(daoMask1Layout.createSequentialGroup()
                    .addComponent(jLabel47)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(txtScontoVal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE))))
              .addGroup(daoMask1Layout.createSequentialGroup()
                .addComponent(txtDataCons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
              .addComponent(txtRifCliente, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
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
        .addComponent(chkConfermato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel3)
          .addComponent(txtDataCons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel4)
          .addComponent(txtRifCliente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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

    // The mask fills the frame, and pack sizes the frame from the preferred sizes set above.
    getContentPane().add(daoMask1, BorderLayout.CENTER);

    pack();

  }

  /**
   * Acts only when the code was changed and its link lookup succeeded, so an unknown code leaves
   * the document untouched.
   */
  private void txtPagamentoFocusLost(FocusEvent evt)
  {
    if (txtPagamento.isChanged() && txtPagamento.isLinkOk())
    {
      // cambioPagamento is called on the document before the discount is read; txtScontoPerc is
      // one of the payment field's link components.
      p_rifDoc.cambioPagamento();
      double percSconto = (Double) DaoNumeric.getNotNullNumber(txtScontoPerc.getValue(), 2);
      // A non-zero percent discount clears the value discount, so at most one of the two is
      // non-zero when they are pushed to the document.
      if (percSconto != 0)
      {
        txtScontoVal.setValue(0.0);
      }
      // ricalcola already ends with refreshTotali, so the totals are shown twice on this path with
      // the same figures.
      ricalcola();
      refreshTotali();
    }
  }

  /**
   * Marks the dialog as not confirmed and closes it; edits already written to the document on
   * focus loss remain there.
   */
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
  {
    p_confirmed = false;
    dispose();
  }

  /**
   * Sets the flag read by isConfirmed, shows the final totals, and closes the dialog.
   */
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)
  {
    p_confirmed = true;
    refreshTotali();
    dispose();
  }

  /**
   * Entering a non-zero value discount zeroes the percent discount before recomputing; for example
   * a value of 20 with a percent of 5 leaves percent 0 and value 20 in the document.
   */
  private void txtScontoValFocusLost(FocusEvent evt)
  {
    if (txtScontoVal.isChanged())
    {
      double valSconto = (Double) DaoNumeric.getNotNullNumber(txtScontoVal.getValue(), 2);
      if (valSconto != 0)
      {
        txtScontoPerc.setValue(0.0);
      }
      // Unlike the payment path, no explicit refreshTotali follows, because ricalcola ends with
      // one.
      ricalcola();
    }
  }

  /**
   * Mirror of the value-discount handler: a non-zero percent zeroes the value discount, then the
   * document is recomputed.
   */
  private void txtScontoPercFocusLost(FocusEvent evt)
  {
    if (txtScontoPerc.isChanged())
    {
      double percSconto = (Double) DaoNumeric.getNotNullNumber(txtScontoPerc.getValue(), 2);
      if (percSconto != 0)
      {
        txtScontoVal.setValue(0.0);
      }
      ricalcola();
    }
  }

  /**
   * Loads the dialog from the document when the mask is ready, in this order: payment and
   * discounts, totals, codes, delivery data; p_ready is set only at the end.
   */
  private void daoMask1DaoEventReady(DaoMaskEventReady evt)
  {

    // Pagamento
    txtPagamento.setValue(p_rifDoc.getPagamento().getString());
    // The link is run here because setValue alone does not fill the description label.
    txtPagamento.executeLink(true);
    txtScontoPerc.setValue(p_rifDoc.getScontoPagamento().getDouble());
    txtScontoVal.setValue(p_rifDoc.getScontoValore().getDouble());

    // Sums gross and net line amounts over every body row, skipping null rows; for example a row
    // with gross price 10, net price 8 and quantity 3 adds 30 to totLordo and 24 to totNetto.
    DaoChild cldCorpo = p_rifDoc.getChildCorpo();
    int nRow = cldCorpo.getRowCount();
    double totLordo = 0.00;
    double totNetto = 0.00;
    for (int z = 0; z < nRow; z++)
    {
      Hashtable<String, Object> riga = cldCorpo.getRow(z);
      if (riga != null)
      {
        Double przNetto = (Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_PRZ_NETTO"), 2);
        Double przLordo = (Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_PRZ_LORDO"), 2);
        Double qta = (Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_QTA"), 2);
        totLordo += (przLordo * qta);
        totNetto += (przNetto * qta);
      }
    }
    txtTotMerceLordo.setValue(totLordo);
    // Line discounts are the gap between the two sums; with the row above, 30 - 24 gives 6.
    double scontiSuRighe = totLordo - totNetto;
    txtTotScontiRighe.setValue(scontiSuRighe);

    // The other totals come from the document's own fields, not from this loop.
    refreshTotali();

    // Causale e depositi
    txtCauMag.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODCAUMAG")));
    txtCauMag.executeLink();
    txtCodDep.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP1")));
    txtCodDep.executeLink();
    txtCodDep2.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP2")));
    txtCodDep2.executeLink();

    // Data di consegna
    txtDataCons.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_DTCONS")));

    // Rif. cliente
    txtRifCliente.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_RIFCLI")));

    // Doc. confermato
    chkConfermato.setValue(DaoClassInfo.getDbFieldValue(p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_CONFERMATO")));

    p_ready = true;

  }

  /**
   * Shows the document's current totals before the mask completes the OK action.
   */
  private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt)
  {
    refreshTotali();
  }

  /**
   * Writes the new reason to the header field DC_CODCAUMAG and runs that component's link, then
   * passes it to impostaCampoCorpo under DCCO_CODCAUMAG and sets DCCO_MUOVIMAG to "S".
   */
  private void txtCauMagFocusLost(FocusEvent evt)
  {
    if (txtCauMag.isChanged())
    {
      DaoClassInfo.setDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODCAUMAG"), txtCauMag.getString());
      DaoClassInfo.executeLink(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODCAUMAG"));
      p_rifDoc.impostaCampoCorpo("DCCO_CODCAUMAG", txtCauMag.getString());
      p_rifDoc.impostaCampoCorpo("DCCO_MUOVIMAG", "S");
    }
  }

  /**
   * Same pattern for the main depot: header DC_CODDEP1, then impostaCampoCorpo under DCCO_CODDEP,
   * and DCCO_MUOVIMAG set to "S".
   */
  private void txtCodDepFocusLost(FocusEvent evt)
  {
    if (txtCodDep.isChanged())
    {
      DaoClassInfo.setDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP1"), txtCodDep.getString());
      DaoClassInfo.executeLink(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP1"));
      p_rifDoc.impostaCampoCorpo("DCCO_CODDEP", txtCodDep.getString());
      p_rifDoc.impostaCampoCorpo("DCCO_MUOVIMAG", "S");
    }
  }

  /**
   * Same pattern for the linked depot: header DC_CODDEP2, then impostaCampoCorpo under
   * DCCO_CODDEPCOL, and DCCO_MUOVIMAG set to "S".
   */
  private void txtCodDep2FocusLost(FocusEvent evt)
  {
    if (txtCodDep2.isChanged())
    {
      DaoClassInfo.setDbFieldValue(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP2"), txtCodDep2.getString());
      DaoClassInfo.executeLink(p_rifDoc.getDaoAnagrafica().getDaoComponent("DC_CODDEP2"));
      p_rifDoc.impostaCampoCorpo("DCCO_CODDEPCOL", txtCodDep2.getString());
      p_rifDoc.impostaCampoCorpo("DCCO_MUOVIMAG", "S");
    }
  }

  /**
   * Writes "S" or "N" into DCS_CONFERMATO, ignoring the state change caused while the ready
   * handler loads the checkbox.
   */
  private void chkConfermatoItemStateChanged(ItemEvent evt)
  {
    if (p_ready)
    {
      DaoClassInfo.setDbFieldValue(p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_CONFERMATO"), chkConfermato.getValue());
    }
  }

  /**
   * When both dates are present and DaoDate.before reports the delivery date as earlier than the
   * document date, a warning is shown; the date is still written to the document afterwards.
   */
  private void txtDataConsFocusLost(FocusEvent evt)
  {
    if (txtDataCons.isChanged())
    {

      if (txtDataCons.getDate() != null && p_rifDoc.getDataDoc() != null && DaoDate.before(txtDataCons.getDate(), p_rifDoc.getDataDoc(), true))
      {
        DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "La data consegna è anteriore alla data documento.", "Attenzione", JOptionPane.WARNING_MESSAGE);
      }

      // The property-change listener may already have written the same date, so the values may be
      // stored twice with the same content.
      cambioDataConsegna();

    }
  }

  /**
   * Writes the reference straight into the header field DCS_RIFCLI; no body field is touched.
   */
  private void txtRifClienteFocusLost(FocusEvent evt)
  {
    if (txtRifCliente.isChanged())
    {
      DaoClassInfo.setDbFieldValue(p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_RIFCLI"), txtRifCliente.getString());
    }
  }

  /**
   * Reacts only to the "value" property, and only after loading, so the setValue in the ready
   * handler does not write back.
   */
  private void txtDataConsPropertyChange(PropertyChangeEvent evt)
  {
    if (p_ready && evt.getPropertyName().equals("value"))
    {
      cambioDataConsegna();
    }
  }

  /**
   * Imposta il riferimento al bean dati relativo ai dati del testata
   * @param rifDoc riferimento al bean dati relativo ai dati del testata
   */
  public void setRifDoc(BaAnDoc rifDoc)
  {
    p_rifDoc = rifDoc;
  }

  /**
   * Restituisce il riferimento al bean dati relativo ai dati testata
   * @return riferimento al bean dati relativo ai dati testata
   */
  public BaAnDoc getRifDoc()
  {
    return p_rifDoc;
  }

  /**
   * Restituisce vero se l'utente ha premuto pulsante conferma
   * @return vero se l'utente ha premuto pulsante conferma
   */
  public boolean isConfirmed()
  {
    return p_confirmed;
  }

  /**
   * Pushes percent discount, payment and value discount into the document, asks it to recompute
   * the document total and then the fiscal values of the rows, and finally reads the results back;
   * the fields must be pushed first or the document would recompute with stale values.
   */
  private void ricalcola()
  {
    p_rifDoc.getScontoPagamento().setValue(txtScontoPerc.getDouble());
    p_rifDoc.getPagamento().setValue(txtPagamento.getString());
    p_rifDoc.getScontoValore().setValue(txtScontoVal.getDouble());
    p_rifDoc.calcolaTotaleDocumento();
    p_rifDoc.ricalcolaValoreFiscaleRighe();
    refreshTotali();
  }

  /**
   * Copies the document's totals into the read-only fields; the only value computed here is net
   * merchandise, for example 100 merchandise minus 5 discount gives 95.
   */
  private void refreshTotali()
  {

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

  }

  /**
   * Stores the delivery date both in header field DCS_DTCONS and, through impostaCampoCorpo, under
   * DCCO_DTCONS, so header and body carry the same date.
   */
  private void cambioDataConsegna()
  {
    DaoClassInfo.setDbFieldValue(p_rifDoc.getPanelSpecTesta().getDaoComponent("DCS_DTCONS"), txtDataCons.getValue());
    p_rifDoc.impostaCampoCorpo("DCCO_DTCONS", txtDataCons.getValue());
  }

}
