/*
 * Shows a modal form with two percentage fields, which are filled on load with the values passed
 * to the constructor, and lets the user confirm or cancel. Confirming runs two handlers in order.
 * The before-ok handler refuses any value outside 0 to 100 by cancelling the event. The after-ok
 * handler copies both fields into p_perc1/p_perc2 and closes the frame. Cancelling only closes the
 * frame, so the getters keep returning the starting values; callers read the outcome through
 * getDaoMask() and the getters once the modal frame returns.
 */
package it.dao.atlantis.base.dialog;

import it.dao.beans.DaoEdit;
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
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

/**
 * Maschera modale per correggere le due percentuali di provvigione (agente 1 e agente 2) di una
 * riga di documento. Dopo la chiusura, getDaoMask().isConfirmed() dice se sono state confermate e
 * getPerc1()/getPerc2() le restituiscono.
 */
public class BaMkModificaPercProvvigioni extends DaoModalInternalFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Starting values with null already replaced by 0; each load of the mask puts these back into
	 * the fields, not any value confirmed earlier.
	 */
	private final Double p_perc1Iniziale;
	private final Double p_perc2Iniziale;
	/**
	 * Results read by the getters: equal to the starting values until daoMask1DaoEventAfterOk
	 * overwrites them, so a cancelled form returns what the caller passed in.
	 */
	private Double p_perc1;
	private Double p_perc2;

	/**
	 * @param perc1 percentuale attuale dell'agente 1 (null vale 0)
	 * @param perc2 percentuale attuale dell'agente 2 (null vale 0)
	 */
	public BaMkModificaPercProvvigioni(Double perc1, Double perc2) {
		// Null becomes 0 here, so neither the fields nor the getters see a null percentage coming
		// from the caller.
		p_perc1Iniziale = perc1 == null ? Double.valueOf(0) : perc1;
		p_perc2Iniziale = perc2 == null ? Double.valueOf(0) : perc2;
		p_perc1 = p_perc1Iniziale;
		p_perc2 = p_perc2Iniziale;
		initComponents();
		// Modal, so the caller's code after showing the frame runs only once the user has
		// confirmed or cancelled.
		setModal(true);
	}

	private void initComponents() {
		daoMask1 = new DaoMask();
		jLabel1 = new JLabel();
		txtPerc1 = new DaoEdit();
		jLabel2 = new JLabel();
		txtPerc2 = new DaoEdit();

		daoMask1.setAutoCenter(true);
		daoMask1.setCaptionCancel("Annulla");
		daoMask1.setCaptionOk("Conferma");
		daoMask1.setContainerTitle("Modifica percentuali provvigioni");
		daoMask1.setFirstComponentFocus(txtPerc1);
		daoMask1.addDaoListener(new DaoMaskEventListener() {
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
			}

			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
			}

			public void daoEventCancel(DaoMaskEventCancel evt) {
				// Cancel only closes the frame; p_perc1 and p_perc2 are left as they were.
				dispose();
			}

			public void daoEventLoad(DaoMaskEventLoad evt) {
				// The fields are filled on load from the starting values, never from
				// p_perc1/p_perc2.
				txtPerc1.setValue(p_perc1Iniziale);
				txtPerc2.setValue(p_perc2Iniziale);
			}

			public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
				daoMask1DaoEventAfterOk(evt);
			}

			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
				daoMask1DaoEventBeforeOk(evt);
			}

			public void daoEventReady(DaoMaskEventReady evt) {
			}
		});

		jLabel1.setText("Provvigione agente 1 %");
		txtPerc1.setDataType("PERCENT");
		txtPerc1.setDbFieldName("PERC1");
		txtPerc1.setKeyMaskType("NUMERIC_REAL");
		// The same 0 to 100 range is checked again in daoMask1DaoEventBeforeOk before the values
		// are accepted.
		txtPerc1.setMinValue(BigDecimal.ZERO);
		txtPerc1.setMaxValue(new BigDecimal(100));

		jLabel2.setText("Provvigione agente 2 %");
		txtPerc2.setDataType("PERCENT");
		txtPerc2.setDbFieldName("PERC2");
		txtPerc2.setKeyMaskType("NUMERIC_REAL");
		txtPerc2.setMinValue(BigDecimal.ZERO);
		txtPerc2.setMaxValue(new BigDecimal(100));

		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(
				daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(daoMask1Layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jLabel1)
								.addComponent(jLabel2))
						.addGap(18, 18, 18)
						.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(txtPerc1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtPerc2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(60, Short.MAX_VALUE))
				);
		daoMask1Layout.setVerticalGroup(
				daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(daoMask1Layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel1)
								.addComponent(txtPerc1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel2)
								.addComponent(txtPerc2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);

		getContentPane().add(daoMask1, BorderLayout.CENTER);
		pack();
	}

	/** Le percentuali vanno da 0 a 100. */
	private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {
		double p1 = DaoNumeric.toDouble(txtPerc1.getValue());
		double p2 = DaoNumeric.toDouble(txtPerc2.getValue());
		// Both bounds are inclusive: 0 and 100 pass, while -1 or 100.5 in either field shows the
		// message and cancels the event, so the after-ok handler does not copy the values.
		if (p1 < 0 || p1 > 100 || p2 < 0 || p2 > 100) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Le percentuali di provvigione devono essere comprese tra 0 e 100", 1, false, true);
			evt.setCancelEvent(true);
		}
	}

	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		p_perc1 = DaoNumeric.toDouble(txtPerc1.getValue());
		p_perc2 = DaoNumeric.toDouble(txtPerc2.getValue());
		// Closed only after both values are stored, so the getters already hold the confirmed
		// values when the modal frame returns.
		dispose();
	}

	/** La maschera (isConfirmed() dopo la chiusura). */
	public DaoMask getDaoMask() {
		return daoMask1;
	}

	/** La percentuale dell'agente 1 confermata (quella iniziale se annullato). */
	public Double getPerc1() {
		return p_perc1;
	}

	/** La percentuale dell'agente 2 confermata (quella iniziale se annullato). */
	public Double getPerc2() {
		return p_perc2;
	}

	private DaoMask daoMask1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private DaoEdit txtPerc1;
	private DaoEdit txtPerc2;
}
