/*
 * Runs a modal point-of-sale summary form over one sale document: it shows the document's totals
 * and collects the payment code, a percent or fixed discount, five payment amounts, a lottery code
 * and a tax code. The caller hands in the document with setRifDoc before the form becomes ready,
 * because the ready handler reads it at once; after the dialog is disposed the caller reads
 * isConfirmed. Changes to the payment code or the discounts go through ricalcola, which writes
 * them into the document, has the document recompute its totals and then calls refreshTotali.
 * Changes to payment amounts go only through refreshTotali, which copies the typed amounts into
 * the document's header data and recomputes the change as amount paid minus amount due. The
 * document is cast to PoAnPosOut in several places, so it must be of that type or those calls
 * throw ClassCastException.
 */
package it.dao.atlantis.pos.dialog;

import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.pos.archivi.PoAnPosOut;
import it.dao.atlantis.pos.proc.PoPrUtils;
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
import it.dao.util.DaoDialog;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * The whole form sits inside one DaoMask placed in the centre of the content pane, and that mask's
 * OK and cancel events decide the outcome the caller reads back.
 */
public class PoMkTotali extends DaoModalInternalFrame {

	/**
	 * The document being summarised, shared by every handler and changed in place while the form
	 * is open. It is null until setRifDoc runs, so the ready event or any recalculation fired
	 * earlier would throw a NullPointerException.
	 */
	private BaAnDoc p_rifDoc;
	/**
	 * Outcome flag, false by default: the cancel handler sets it to false and the after-OK handler
	 * sets it to true, each just before disposing the frame.
	 */
	private boolean p_confirmed;

	/** Creates new form PoMkTotali */
	public PoMkTotali()	{
		// The components must exist before the label text below can be changed.
		initComponents();
		// When the fixed setting ACCONTO_SCONTO equals "S", only the caption beside txtAcconto
		// changes; the value shown there still comes from the document's getAcconto in
		// refreshTotali.
		if (UtSingletonObjectProvider.getEnFissi().GetField("ACCONTO_SCONTO","").equals("S")) {
			jLabel52.setText("Sconto su totale");
		}
	  setModal(true);
	}

	/**
	 * Creates every control, connects the mask events and focus listeners to the handlers below,
	 * and lays out the form. It reads no document data, so it is safe to run before setRifDoc.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		// All components are created first, because the setup code below refers to some of them
		// before they are laid out, for example the first-focus setting and the link target list.
		daoMask1 = new DaoMask();
		jLabel17 = new JLabel();
		txtPagamento = new DaoEdit();
		lblDescPagamento = new DaoLabel();
		jPanel1 = new JPanel();
		jLabel51 = new JLabel();
		txtTotDoc = new DaoEdit();
		jLabel40 = new JLabel();
		jLabel50 = new JLabel();
		jLabel87 = new JLabel();
		txtResto = new DaoEdit();
		jLabel52 = new JLabel();
		txtAcconto = new DaoEdit();
		jLabel89 = new JLabel();
		txtPagare = new DaoEdit();
		txtTotSconto = new DaoEdit();
		txtTotMerce = new DaoEdit();
		jLabel41 = new JLabel();
		txtTotMerceLordo = new DaoEdit();
		jLabel42 = new JLabel();
		txtTotScontiRighe = new DaoEdit();
		jLabel46 = new JLabel();
		jLabel47 = new JLabel();
		txtScontoVal = new DaoEdit();
		txtScontoPerc = new DaoEdit();
		jPanel2 = new JPanel();
		jLabel83 = new JLabel();
		txtPagContanti = new DaoEdit();
		jLabel84 = new JLabel();
		txtPagAssegno = new DaoEdit();
		jLabel85 = new JLabel();
		txtPagCartaCredito = new DaoEdit();
		jLabel86 = new JLabel();
		txtPagACredito = new DaoEdit();
		jLabel88 = new JLabel();
		txtPagPos = new DaoEdit();
		jLabel10 = new JLabel();
		txtCodLotteria = new DaoEdit();
		jLabel11 = new JLabel();
		txtCodFisc = new DaoEdit();
		pnlCustom = new JPanel();

		//======== daoMask1 ========
		{
			daoMask1.setContainerTitle("Riassunto vendita");
			// Focus opens on the payment code, which is the required field.
			daoMask1.setFirstComponentFocus(txtPagamento);
			// Only the cancel, before-OK, after-OK and ready events are forwarded to handlers; the
			// search and load methods have empty bodies.
			daoMask1.addDaoListener(new DaoMaskEventListener() {
				@Override
				public void daoEventAfterSearch(DaoMaskEventAfterSearch e) {
				}
				@Override
				public void daoEventBeforeSearch(DaoMaskEventBeforeSearch e) {
				}
				@Override
				public void daoEventCancel(DaoMaskEventCancel e) {
					daoMask1DaoEventCancel(e);
				}
				@Override
				public void daoEventLoad(DaoMaskEventLoad e) {
				}
				@Override
				public void daoEventAfterOk(DaoMaskEventAfterOk e) {
					daoMask1DaoEventAfterOk(e);
				}
				@Override
				public void daoEventBeforeOk(DaoMaskEventBeforeOk e) {
					daoMask1DaoEventBeforeOk(e);
				}
				@Override
				public void daoEventReady(DaoMaskEventReady e) {
					daoMask1DaoEventReady(e);
				}
			});

			//---- jLabel17 ----
			jLabel17.setText("Pagamento");

			//---- txtPagamento ----
			txtPagamento.setIdSearch("PAGAMENTI");
			// The description label and the discount-percent field are the link targets of the
			// PAGAMENTI_DEC query run on this code, so picking a payment can put a value into
			// txtScontoPerc; txtPagamentoFocusLost then reads that field.
			txtPagamento.setLinkComponent(new JComponent[] {
				lblDescPagamento,
				txtScontoPerc
			});
			txtPagamento.setLinkQueryId("PAGAMENTI_DEC");
			// Marks the code as required, and sets the message shown when it is left empty.
			txtPagamento.setObligatory(true);
			txtPagamento.setObligatoryMessage("Codice pagamento obbligatorio");
			// Leaving the payment code field is what triggers recalculation; the handler ignores
			// the event unless the value changed and its link resolved.
			txtPagamento.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					txtPagamentoFocusLost(e);
				}
			});

			//======== jPanel1 ========
			{
				// Every totals field in this panel is read-only. All of them except txtResto are
				// also not focusable, and their values are set in code, not typed.
				jPanel1.setBorder(BorderFactory.createTitledBorder("Totali"));

				//---- jLabel51 ----
				jLabel51.setText("Totale documento");

				//---- txtTotDoc ----
				txtTotDoc.setDataType("AMOUNT");
				// Set by refreshTotali from the document's getTotDoc.
				txtTotDoc.setDbFieldName("DCTT_TOTDOC");
				txtTotDoc.setEditable(false);
				txtTotDoc.setFocusable(false);
				txtTotDoc.setFont(new Font("Dialog", Font.PLAIN, 14));

				//---- jLabel40 ----
				jLabel40.setText("Totale merce");

				//---- jLabel50 ----
				jLabel50.setText("Sconto");

				//---- jLabel87 ----
				jLabel87.setText("Resto");

				//---- txtResto ----
				txtResto.setDataType("AMOUNT");
				// Unlike the other totals, the change field stays focusable even though it is not
				// editable. Its value is set in refreshTotali as paid minus due.
				txtResto.setDbFieldName("DCS_RESTO");
				txtResto.setEditable(false);
				txtResto.setKeyMaskType("NUMERIC_REAL");
				txtResto.setFont(new Font("Dialog", Font.PLAIN, 14));

				//---- jLabel52 ----
				jLabel52.setText("Acconto");

				//---- txtAcconto ----
				txtAcconto.setDataType("AMOUNT");
				txtAcconto.setDbFieldName("DCTT_TOTDOC");
				txtAcconto.setEditable(false);
				txtAcconto.setFocusable(false);
				txtAcconto.setFont(new Font("Dialog", Font.PLAIN, 14));

				//---- jLabel89 ----
				jLabel89.setText("Totale a pagare");

				//---- txtPagare ----
				txtPagare.setDataType("AMOUNT");
				txtPagare.setDbFieldName("DCTT_TOTPAG");
				txtPagare.setEditable(false);
				txtPagare.setFocusable(false);
				txtPagare.setFont(new Font("Dialog", Font.BOLD, 14));

				//---- txtTotSconto ----
				txtTotSconto.setDataType("AMOUNT");
				txtTotSconto.setDbFieldName("DCTT_SCONTO");
				txtTotSconto.setEditable(false);
				txtTotSconto.setFocusable(false);
				txtTotSconto.setFont(new Font("Dialog", Font.PLAIN, 14));

				//---- txtTotMerce ----
				txtTotMerce.setDataType("AMOUNT");
				txtTotMerce.setDbFieldName("DCTT_TOTMERCE");
				txtTotMerce.setEditable(false);
				txtTotMerce.setKeyMaskType("NUMERIC_REAL");
				txtTotMerce.setFocusable(false);
				txtTotMerce.setFont(new Font("Dialog", Font.PLAIN, 14));

				//---- jLabel41 ----
				jLabel41.setText("Totale merce non scontata");

				//---- txtTotMerceLordo ----
				txtTotMerceLordo.setDataType("AMOUNT");
				// Filled once, by the ready handler, with the sum of gross line price times
				// quantity; refreshTotali never updates it.
				txtTotMerceLordo.setDbFieldName("DCTT_TOTMERCE");
				txtTotMerceLordo.setEditable(false);
				txtTotMerceLordo.setKeyMaskType("NUMERIC_REAL");
				txtTotMerceLordo.setFocusable(false);
				txtTotMerceLordo.setFont(new Font("Dialog", Font.PLAIN, 14));

				//---- jLabel42 ----
				jLabel42.setText("Totale sconti applicati");

				//---- txtTotScontiRighe ----
				txtTotScontiRighe.setDataType("AMOUNT");
				// Filled once, by the ready handler, with the gross total minus the net total of
				// the lines; nothing later in this class updates it.
				txtTotScontiRighe.setDbFieldName("DCTT_TOTMERCE");
				txtTotScontiRighe.setEditable(false);
				txtTotScontiRighe.setKeyMaskType("NUMERIC_REAL");
				txtTotScontiRighe.setFocusable(false);
				txtTotScontiRighe.setFont(new Font("Dialog", Font.PLAIN, 14));

				// Two columns: captions on the left, and value fields about 186 pixels wide on the
				// right, separated by a flexible gap.
				GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
				jPanel1.setLayout(jPanel1Layout);
				jPanel1Layout.setHorizontalGroup(
					jPanel1Layout.createParallelGroup()
						.addGroup(jPanel1Layout.createSequentialGroup()
							.addContainerGap()
							.addGroup(jPanel1Layout.createParallelGroup()
								.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(jLabel41, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(jLabel89, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(jLabel87, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(jLabel51, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(jLabel52, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(jLabel50, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(jLabel40, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE))
								.addComponent(jLabel42, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 33, Short.MAX_VALUE)
							.addGroup(jPanel1Layout.createParallelGroup()
								.addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createParallelGroup()
									.addComponent(txtTotMerce, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
									.addComponent(txtTotMerceLordo, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE))
								.addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(txtResto, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(txtPagare, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)
									.addComponent(txtAcconto, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(txtTotDoc, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(txtTotSconto, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addComponent(txtTotScontiRighe, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE))
							.addContainerGap())
				);
				// Top-to-bottom order: gross goods, line discounts, net goods, discount, document
				// total, deposit, amount due, change. There is a wider gap before the amount due.
				jPanel1Layout.setVerticalGroup(
					jPanel1Layout.createParallelGroup()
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
								.addComponent(jLabel51)
								.addComponent(txtTotDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addGap(7, 7, 7)
							.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel52)
								.addComponent(txtAcconto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel89)
								.addComponent(txtPagare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(txtResto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel87))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
			}

			//---- jLabel46 ----
			jLabel46.setText("% Sconto");

			//---- jLabel47 ----
			jLabel47.setText("Sconto a valore");

			//---- txtScontoVal ----
			txtScontoVal.setDataType("AMOUNT");
			// The discount amount has no bound database field. Its value reaches the document only
			// through ricalcola.
			txtScontoVal.setKeyMaskType("NUMERIC_REAL");
			txtScontoVal.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					txtScontoValFocusLost(e);
				}
			});

			//---- txtScontoPerc ----
			txtScontoPerc.setDataType("PERCENT");
			// Like the discount amount, the percent reaches the document only through ricalcola.
			// txtScontoVal and this field are kept mutually exclusive by their focus-lost
			// handlers.
			txtScontoPerc.setKeyMaskType("NUMERIC_REAL");
			txtScontoPerc.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					txtScontoPercFocusLost(e);
				}
			});

			//======== jPanel2 ========
			{
				// Five payment-method amounts. Leaving any of them calls refreshTotali, so the
				// change field follows the typed amounts without the document totals being
				// recomputed.
				jPanel2.setBorder(BorderFactory.createTitledBorder("Pagamento"));

				//---- jLabel83 ----
				jLabel83.setText("Contanti");

				//---- txtPagContanti ----
				txtPagContanti.setDataType("AMOUNT");
				// Cash amount, added with the other four methods into the amount paid in
				// refreshTotali.
				txtPagContanti.setDbFieldName("DCS_CASH");
				txtPagContanti.setKeyMaskType("NUMERIC_REAL");
				txtPagContanti.addFocusListener(new FocusAdapter() {
					@Override
					public void focusLost(FocusEvent e) {
						txtPagContantiFocusLost(e);
					}
				});

				//---- jLabel84 ----
				jLabel84.setText("Assegno");

				//---- txtPagAssegno ----
				txtPagAssegno.setDataType("AMOUNT");
				txtPagAssegno.setDbFieldName("DCS_CHEQ");
				txtPagAssegno.setKeyMaskType("NUMERIC_REAL");
				txtPagAssegno.addFocusListener(new FocusAdapter() {
					@Override
					public void focusLost(FocusEvent e) {
						txtPagAssegnoFocusLost(e);
					}
				});

				//---- jLabel85 ----
				jLabel85.setText("Carta di credito");

				//---- txtPagCartaCredito ----
				txtPagCartaCredito.setDataType("AMOUNT");
				txtPagCartaCredito.setDbFieldName("DCS_CARD");
				// Link checking is turned off on the card and on-credit amounts; the cash, cheque
				// and POS fields leave it at its default.
				txtPagCartaCredito.setDisableLinkCheck(true);
				txtPagCartaCredito.setKeyMaskType("NUMERIC_REAL");
				txtPagCartaCredito.addFocusListener(new FocusAdapter() {
					@Override
					public void focusLost(FocusEvent e) {
						txtPagCartaCreditoFocusLost(e);
					}
				});

				//---- jLabel86 ----
				jLabel86.setText("A credito");

				//---- txtPagACredito ----
				txtPagACredito.setDataType("AMOUNT");
				txtPagACredito.setDbFieldName("DCS_CRED");
				txtPagACredito.setDisableLinkCheck(true);
				txtPagACredito.setKeyMaskType("NUMERIC_REAL");
				txtPagACredito.addFocusListener(new FocusAdapter() {
					@Override
					public void focusLost(FocusEvent e) {
						txtPagACreditoFocusLost(e);
					}
				});

				//---- jLabel88 ----
				jLabel88.setText("POS/Bancomat");

				//---- txtPagPos ----
				txtPagPos.setDataType("AMOUNT");
				txtPagPos.setDbFieldName("DCS_POS");
				txtPagPos.setKeyMaskType("NUMERIC_REAL");
				txtPagPos.addFocusListener(new FocusAdapter() {
					@Override
					public void focusLost(FocusEvent e) {
						txtPagPosFocusLost(e);
					}
				});

				GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
				jPanel2.setLayout(jPanel2Layout);
				jPanel2Layout.setHorizontalGroup(
					jPanel2Layout.createParallelGroup()
						.addGroup(jPanel2Layout.createSequentialGroup()
							.addContainerGap()
							.addGroup(jPanel2Layout.createParallelGroup()
								.addComponent(jLabel84)
								.addComponent(jLabel83)
								.addComponent(jLabel85)
								.addComponent(jLabel86)
								.addComponent(jLabel88))
							.addGap(35, 35, 35)
							.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(txtPagPos, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(txtPagACredito, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(txtPagContanti, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(txtPagAssegno, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(txtPagCartaCredito, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
				// The vertical order is cash, POS, cheque, card, on credit. This differs from the
				// order in which the fields are declared and from the order of the horizontal
				// group.
				jPanel2Layout.setVerticalGroup(
					jPanel2Layout.createParallelGroup()
						.addGroup(jPanel2Layout.createSequentialGroup()
							.addContainerGap()
							.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel83)
								.addComponent(txtPagContanti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel88)
								.addComponent(txtPagPos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel84)
								.addComponent(txtPagAssegno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel85)
								.addComponent(txtPagCartaCredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel86)
								.addComponent(txtPagACredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
			}

			//---- jLabel10 ----
			jLabel10.setText("Cod. lotteria");

			//---- jLabel11 ----
			jLabel11.setText("Cod. fisc./P.IVA");

			//---- txtCodFisc ----
			txtCodFisc.setPlaceHolder("compilare qui se non presente in anagrafica");

			//======== pnlCustom ========
			{
				pnlCustom.setLayout(new GridLayout(1, 1));
			}

			// Main layout: payment code, percent and value discount at the top with the
			// description and pnlCustom beside them, then the payment and totals panels side by
			// side, then the lottery code and tax code on one row.
			GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
			daoMask1.getContentPane().setLayout(daoMask1Layout);
			daoMask1Layout.setHorizontalGroup(
				daoMask1Layout.createParallelGroup()
					.addGroup(daoMask1Layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(daoMask1Layout.createParallelGroup()
							.addGroup(daoMask1Layout.createSequentialGroup()
								.addGroup(daoMask1Layout.createParallelGroup()
									.addComponent(jLabel17)
									.addComponent(jLabel46)
									.addComponent(jLabel47))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
									.addComponent(txtScontoPerc, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(txtPagamento, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(txtScontoVal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(daoMask1Layout.createParallelGroup()
									.addComponent(lblDescPagamento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(pnlCustom, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
							.addGroup(daoMask1Layout.createSequentialGroup()
								.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
									.addGroup(GroupLayout.Alignment.LEADING, daoMask1Layout.createSequentialGroup()
										.addComponent(jLabel10)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(txtCodLotteria, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE))
									.addComponent(jPanel2, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(daoMask1Layout.createParallelGroup()
									.addGroup(daoMask1Layout.createSequentialGroup()
										.addComponent(jLabel11)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(txtCodFisc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
									.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
						.addContainerGap())
			);
			daoMask1Layout.setVerticalGroup(
				daoMask1Layout.createParallelGroup()
					.addGroup(daoMask1Layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel17)
							.addComponent(txtPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(lblDescPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addGroup(daoMask1Layout.createSequentialGroup()
								.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(jLabel46)
									.addComponent(txtScontoPerc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(jLabel47)
									.addComponent(txtScontoVal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
							.addComponent(pnlCustom, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(daoMask1Layout.createParallelGroup()
							.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel11)
								.addComponent(txtCodFisc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel10)
								.addComponent(txtCodLotteria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
						.addContainerGap())
			);
		}
		// The mask fills the frame, and pack sizes the frame to the preferred sizes of the layout.
		getContentPane().add(daoMask1, BorderLayout.CENTER);
		pack();
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Does nothing unless the code was edited and its link lookup succeeded, so tabbing through
	 * the field, or leaving it with an unknown code, leaves the totals alone. cambioPagamento lets
	 * the document react to the new payment before anything is recomputed.
	 */
	private void txtPagamentoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtPagamentoFocusLost
	  if (txtPagamento.isChanged()&& txtPagamento.isLinkOk()) {
	    p_rifDoc.cambioPagamento();
	    // A non-zero percent, for example one filled in by the payment link, clears the fixed
	    // discount so that only one discount applies. If the link gave 5% while the value field
	    // held 10.00, the value becomes 0 and the 5% stays.
	    double percSconto = (Double) DaoNumeric.getNotNullNumber(txtScontoPerc.getValue(),2);
	    if (percSconto != 0) {
	    	txtScontoVal.setValue(0.0);
	    }

	    // Must run before the next call, because it pushes the code and discounts into the
	    // document and recomputes getTotPagare, which that call reads.
	    ricalcola();
	    // Passes the trimmed code, the recomputed amount due and the five payment fields to
	    // PoPrUtils.setCampiTotalePagare, so the payment amounts can be set to match the new
	    // total.
	    PoPrUtils.setCampiTotalePagare(
	        txtPagamento.getString().trim()
	        ,p_rifDoc.getTotPagare().getDouble()
	        ,txtPagContanti
	        ,txtPagPos
	        ,txtPagAssegno
	        ,txtPagCartaCredito
	        ,txtPagACredito
	    );
	    // Runs last, so the header data and the change field reflect whatever amounts the previous
	    // call put into the payment fields.
	    refreshTotali();

	  }

	}//GEN-LAST:event_txtPagamentoFocusLost

	/**
	 * Closes without confirming. Values that ricalcola or refreshTotali already wrote into the
	 * document are not rolled back here.
	 */
	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
	  p_confirmed = false;
	  dispose();
	}//GEN-LAST:event_daoMask1DaoEventCancel

	/**
	 * refreshTotali runs before dispose so that the final typed payment amounts, lottery code and
	 * tax code are copied into the document's header data.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
	  p_confirmed = true;
	  refreshTotali();
	  dispose();

	}//GEN-LAST:event_daoMask1DaoEventAfterOk

	/**
	 * A non-zero fixed discount clears the percent, so the two never both apply; a zero amount
	 * leaves the percent as it is. Entering 5.00 sets the percent to 0 and then recomputes.
	 */
	private void txtScontoValFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtScontoValFocusLost
	  if (txtScontoVal.isChanged()) {

	    double valSconto = (Double) DaoNumeric.getNotNullNumber(txtScontoVal.getValue(),2);
	    if (valSconto != 0) {
	    	txtScontoPerc.setValue(0.0);
	    }

	    ricalcola();
	  }
	}//GEN-LAST:event_txtScontoValFocusLost

	/**
	 * Mirrors the value handler: a non-zero percent clears the fixed amount before the document is
	 * recomputed.
	 */
	private void txtScontoPercFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtScontoPercFocusLost
	  if (txtScontoPerc.isChanged()) {
	    double percSconto = (Double) DaoNumeric.getNotNullNumber(txtScontoPerc.getValue(),2);
	    if (percSconto != 0) {
	    	txtScontoVal.setValue(0.0);
	    }

	    ricalcola();
	  }
	}//GEN-LAST:event_txtScontoPercFocusLost

	/**
	 * Loads the form from the document after the mask is ready. executeLink(true) resolves the
	 * payment code, so the description label is filled even though the user has not edited the
	 * field.
	 */
	private void daoMask1DaoEventReady(DaoMaskEventReady evt) {//GEN-FIRST:event_daoMask1DaoEventReady
	  txtPagamento.setValue(p_rifDoc.getPagamento().getString());
	  txtPagamento.executeLink(true);
	  txtScontoPerc.setValue(p_rifDoc.getScontoPagamento().getDouble());
	  txtScontoVal.setValue(p_rifDoc.getScontoValore().getDouble());
	  // From here on each header value is read through the PoAnPosOut cast, so this handler fails
	  // for any other BaAnDoc subtype.
	  txtPagContanti.setValue(((PoAnPosOut)p_rifDoc).getDatiSpecificiTesta().getPagamentoContanti().getDouble());
	  txtPagAssegno.setValue(((PoAnPosOut)p_rifDoc).getDatiSpecificiTesta().getPagamentoAssegno().getDouble());
	  txtPagCartaCredito.setValue(((PoAnPosOut)p_rifDoc).getDatiSpecificiTesta().getPagamentoCartaCredito().getDouble());
	  txtPagACredito.setValue(((PoAnPosOut)p_rifDoc).getDatiSpecificiTesta().getPagamentoACredito().getDouble());
	  txtPagPos.setValue(((PoAnPosOut)p_rifDoc).getDatiSpecificiTesta().getPagamentoPos().getDouble());
	  txtCodLotteria.setValue(((PoAnPosOut)p_rifDoc).getDatiSpecificiTesta().getCodLotteria().getString());
	  txtCodFisc.setValue(((PoAnPosOut)p_rifDoc).getDatiSpecificiTesta().getCodFiscPiva().getString());

	  // Adds up price times quantity for every line in the document body, gross and net, skipping
	  // any null row. For two lines, 10.00 gross / 9.00 net × 2 and 5.00 / 5.00 × 1, gross is
	  // 25.00, net is 23.00 and line discounts are 2.00.
	  DaoChild cldCorpo = p_rifDoc.getChildCorpo();
	  int nRow = cldCorpo.getRowCount();
	  double totLordo = 0;
	  double totNetto = 0;
	  for (int z=0;z<nRow;z++)	{
	    Hashtable<String,Object> riga = cldCorpo.getRow(z);
	    if (riga != null) {
	      Double przNetto = (Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_PRZ_NETTO"),2);
	      Double przLordo = (Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_PRZ_LORDO"),2);
	      Double qta = (Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_QTA"),2);
	      totLordo += (przLordo*qta);
	      totNetto += (przNetto*qta);
	    }
	  }

	  // These two sums are computed only here, so they show the lines as they were when the form
	  // opened, even after later recalculations.
	  txtTotMerceLordo.setValue(totLordo);
	  txtTotScontiRighe.setValue(totLordo-totNetto);

	  // Fills the remaining totals and the change. Its first half writes the just-loaded payment
	  // values back into the header unchanged.
	  refreshTotali();
	}//GEN-LAST:event_daoMask1DaoEventReady

	/**
	 * Payment amounts change only what was paid, so refreshing the change is enough and the
	 * document totals are not recomputed.
	 */
	private void txtPagContantiFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtPagContantiFocusLost
	  refreshTotali();
	}//GEN-LAST:event_txtPagContantiFocusLost

	private void txtPagAssegnoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtPagAssegnoFocusLost
	  refreshTotali();
	}//GEN-LAST:event_txtPagAssegnoFocusLost

	private void txtPagCartaCreditoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtPagCartaCreditoFocusLost
	  refreshTotali();
	}//GEN-LAST:event_txtPagCartaCreditoFocusLost

	private void txtPagPosFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtPagPosFocusLost
	  refreshTotali();
	}//GEN-LAST:event_txtPagPosFocusLost

	/**
	 * Refreshes first, so the check uses the latest typed amounts even if no focus-lost event
	 * fired for the last field. If 50.00 is due and 40.00 was paid, the change is -10.00 and the
	 * user is asked whether to continue.
	 */
	private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {//GEN-FIRST:event_daoMask1DaoEventBeforeOk
	  refreshTotali();
	  if (txtResto.getDouble() < 0) {
	    if (DaoDialog.showInternalConfirmDialog(
	        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane()
	        , "Attenzione! Resto negativo. Continuare?"
	        , "Attenzione"
	        , JOptionPane.YES_NO_OPTION
	        , JOptionPane.WARNING_MESSAGE)
	    == JOptionPane.NO_OPTION) {
	      // Cancelling the OK event keeps the form open. Any answer other than NO_OPTION lets OK
	      // go ahead with the negative change.
	      evt.setCancelEvent(true);
	    }
	  }

	}//GEN-LAST:event_daoMask1DaoEventBeforeOk

	private void txtPagACreditoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtPagACreditoFocusLost
	  refreshTotali();
	}//GEN-LAST:event_txtPagACreditoFocusLost

	/**
	 * Must be called before the form is shown, because the ready handler dereferences the document
	 * straight away.
	 */
	public void setRifDoc(BaAnDoc rifDoc) {
	  p_rifDoc = rifDoc;
	}

	public BaAnDoc getRifDoc()	{
	  return p_rifDoc;
	}

	/**
	 * Meaningful only after the form has closed. It stays false if the form was cancelled or never
	 * confirmed.
	 */
	public boolean isConfirmed() {
	  return p_confirmed;
	}

	/**
	 * Writes the percent, the payment code and the fixed discount into the document before asking
	 * it to recompute, because calcolaTotaleDocumento works from those document fields, not from
	 * the form. The per-line fiscal values are recomputed after the document total, and
	 * refreshTotali then shows the new figures.
	 */
	private void ricalcola() {
	  p_rifDoc.getScontoPagamento().setValue(txtScontoPerc.getDouble());
	  p_rifDoc.getPagamento().setValue(txtPagamento.getString());
	  p_rifDoc.getScontoValore().setValue(txtScontoVal.getDouble());
	  p_rifDoc.calcolaTotaleDocumento();
	  p_rifDoc.ricalcolaValoreFiscaleRighe();
	  refreshTotali();
	}

	/**
	 * Works in two halves. First it copies the typed payment amounts, the change, the lottery code
	 * and the tax code into the document's header data. Then it reads the document's totals back
	 * into the read-only fields and recomputes the change.
	 */
	private void refreshTotali() {
	  ((PoAnPosOut)p_rifDoc).getDatiSpecificiTesta().getPagamentoContanti().setValue(txtPagContanti.getDouble());
	  ((PoAnPosOut)p_rifDoc).getDatiSpecificiTesta().getPagamentoAssegno().setValue(txtPagAssegno.getDouble());
	  ((PoAnPosOut)p_rifDoc).getDatiSpecificiTesta().getPagamentoCartaCredito().setValue(txtPagCartaCredito.getDouble());
	  ((PoAnPosOut)p_rifDoc).getDatiSpecificiTesta().getPagamentoACredito().setValue(txtPagACredito.getDouble());
	  ((PoAnPosOut)p_rifDoc).getDatiSpecificiTesta().getPagamentoPos().setValue(txtPagPos.getDouble());
	  ((PoAnPosOut)p_rifDoc).getDatiSpecificiTesta().getPagamentoResto().setValue(txtResto.getDouble());
	  ((PoAnPosOut)p_rifDoc).getDatiSpecificiTesta().getCodLotteria().setValue(txtCodLotteria.getString());
	  ((PoAnPosOut)p_rifDoc).getDatiSpecificiTesta().getCodFiscPiva().setValue(txtCodFisc.getString());
	  // The totals are read from the document, not from the form, so they reflect the last
	  // calcolaTotaleDocumento run by ricalcola.
	  double totMerce = p_rifDoc.getTotMerce().getDouble();
	  double totSconto = p_rifDoc.getTotSconto().getDouble();
	  double acconto = p_rifDoc.getAcconto().getDouble();
	  double totDocumento = p_rifDoc.getTotDoc().getDouble();
	  double totPagare = p_rifDoc.getTotPagare().getDouble();
	  double contanti = txtPagContanti.getDouble();
	  double assegno = txtPagAssegno.getDouble();
	  double cartaCredito = txtPagCartaCredito.getDouble();
	  double aCredito = txtPagACredito.getDouble();
	  double pos = txtPagPos.getDouble();

	  // Every payment method counts toward the amount paid, including the amount left on credit.
	  double totPagato=contanti+assegno+cartaCredito+pos+aCredito;

	  txtTotMerce.setValue(totMerce);
	  txtTotSconto.setValue(totSconto);
	  txtAcconto.setValue(acconto);
	  txtTotDoc.setValue(totDocumento);
	  txtPagare.setValue(totPagare);
	  // Change is paid minus due. With 47.30 due and 50.00 in cash it is 2.70; a negative result
	  // means underpayment, which the before-OK handler asks about.
	  txtResto.setValue(totPagato-totPagare);
	}

	// <editor-fold defaultstate="collapsed">
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private DaoMask daoMask1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel17;
	private JLabel jLabel40;
	private JLabel jLabel41;
	private JLabel jLabel42;
	private JLabel jLabel46;
	private JLabel jLabel47;
	private JLabel jLabel50;
	private JLabel jLabel51;
	/**
	 * Caption of the deposit row, which the constructor may retitle depending on the
	 * ACCONTO_SCONTO setting.
	 */
	private JLabel jLabel52;
	private JLabel jLabel83;
	private JLabel jLabel84;
	private JLabel jLabel85;
	private JLabel jLabel86;
	private JLabel jLabel87;
	private JLabel jLabel88;
	private JLabel jLabel89;
	private JPanel jPanel1;
	private JPanel jPanel2;
	/**
	 * Payment description, filled by the PAGAMENTI_DEC link of txtPagamento.
	 */
	private DaoLabel lblDescPagamento;
	private JPanel pnlCustom;
	private DaoEdit txtAcconto;
	private DaoEdit txtCodFisc;
	private DaoEdit txtCodLotteria;
	private DaoEdit txtPagACredito;
	private DaoEdit txtPagAssegno;
	private DaoEdit txtPagCartaCredito;
	private DaoEdit txtPagContanti;
	private DaoEdit txtPagPos;
	private DaoEdit txtPagamento;
	private DaoEdit txtPagare;
	/**
	 * Change field; its last computed value is checked against zero before OK is accepted.
	 */
	private DaoEdit txtResto;
	/**
	 * Percent discount. Its focus-lost handler and the payment handler clear txtScontoVal whenever
	 * it is non-zero.
	 */
	private DaoEdit txtScontoPerc;
	/**
	 * Fixed discount amount. Its focus-lost handler clears txtScontoPerc whenever it is non-zero.
	 */
	private DaoEdit txtScontoVal;
	private DaoEdit txtTotDoc;
	private DaoEdit txtTotMerce;
	/**
	 * Gross goods total, set only in the ready handler from the body lines.
	 */
	private DaoEdit txtTotMerceLordo;
	/**
	 * Gross minus net of the body lines, set only in the ready handler.
	 */
	private DaoEdit txtTotScontiRighe;
	private DaoEdit txtTotSconto;
	// JFormDesigner - End of variables declaration//GEN-END:variables
	// </editor-fold>
}
