/*
 * Modal dialog that changes the working date and fiscal year of the main frame. On load it copies
 * the main frame's current date and year into the fields. When the date field loses focus, and
 * again before confirmation, calcEsercizio looks up the ESERCIZI row whose start/end range
 * contains the date for the current company filter. If found, it fills the disabled year field and
 * caches the range bounds. BeforeOk cancels confirmation with a message when a date is set but no
 * year covers it. AfterOk writes the date, year, bounds and currency into Main and closes the
 * dialog.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Types;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Dialog per il cambio dell'esercizio.
 *
 */
public class BaMkCambioEsercizio extends DaoModalInternalFrame {

	/**
	 * Creates new form BaMkCambioEsercizio.
	 */
	public BaMkCambioEsercizio() {
		initComponents();
		// Modal mode is set after the components are built, so the dialog blocks other frames
		// while open.
		this.setModal(true);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated
	// Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		daoMask1 = new DaoMask();
		txtData = new DaoEdit();
		txtEsercizio = new DaoEdit();
		daoLabel2 = new DaoLabel();
		jLabel3 = new JLabel();
		daoLabel3 = new DaoLabel();
		jLabel4 = new JLabel();
		daoLabel4 = new DaoLabel();
		jLabel6 = new JLabel();
		jLabel5 = new JLabel();
		jLabel2 = new JLabel();
		daoLabel5 = new DaoLabel();

		daoMask1.setContainerTitle("Cambio esercizio");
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
				daoMask1DaoEventBeforeOk(evt);
			}

			public void daoEventReady(DaoMaskEventReady evt) {
			}
		});

		// The date is mandatory and uses a date key mask; it is the only field the user edits,
		// because the year is derived from it.
		txtData.setDataType("DATE");
		txtData.setDbFieldName("DATA");
		txtData.setKeyMaskType("DATE");
		txtData.setObligatory(true);
		txtData.setObligatoryMessage("Impostare una data");
		txtData.setPlaceHolder("Data");
		// Leaving the date field re-runs the lookup, so the year and its linked labels follow the
		// typed date; when no year matches, the previous year stays in place.
		txtData.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				txtDataFocusLost(evt);
			}
		});

		txtEsercizio.setDataType("TEXT");
		txtEsercizio.setDbFieldName("ESERCIZIO");
		// The year field is disabled: it is filled only on load or by calcEsercizio, never typed
		// in.
		txtEsercizio.setEnabled(false);
		txtEsercizio.setIdSearch("ESERCIZI");
		// The four labels linked to the year field are laid out next to "Esercizio", "Dal", "al"
		// and "Valuta"; daoLabel3 and daoLabel4 are date typed for the start and end of the range.
		txtEsercizio.setLinkComponent(new DaoLabel[] { daoLabel2, daoLabel3, daoLabel4, daoLabel5 });
		txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
		txtEsercizio.setMaxLength(4);
		txtEsercizio.setObligatory(true);
		txtEsercizio.setObligatoryMessage("Esercizio non impostato");
		// Only BeforeExecutelink is handled; it adds the company filter to the link query.
		txtEsercizio.addDaoListener(new DaoEditEventListener() {
			public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
			}

			public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
				txtEsercizioDaoEventBeforeExecutelink(evt);
			}
		});

		jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel3.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Dal"));

		daoLabel3.setDataType("DATE");

		jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel4.setText(DaoSingletonObjectProvider.getLangUtil().getRes("al"));

		daoLabel4.setDataType("DATE");

		jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel6.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Data"));

		jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel5.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Valuta"));

		jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Esercizio"));

		daoLabel5.setDataType("TEXT");

		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout
				.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						daoMask1Layout.createSequentialGroup().addContainerGap()
								.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
										.addComponent(jLabel2, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel6, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
										.addComponent(jLabel5, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(txtEsercizio, GroupLayout.Alignment.LEADING, 0, 1, Short.MAX_VALUE)
										.addComponent(txtData, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(daoLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addGroup(daoMask1Layout.createSequentialGroup()
												.addComponent(daoLabel3, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
												.addGap(18, 123, Short.MAX_VALUE)
												.addComponent(daoLabel4, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE))
										.addComponent(daoLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
		daoMask1Layout
				.setVerticalGroup(
						daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(
										daoMask1Layout.createSequentialGroup().addContainerGap()
												.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel6,
														GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
														.addComponent(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
														.addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
														.addComponent(daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
														.addComponent(daoLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addGroup(daoMask1Layout
														.createParallelGroup(GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
														.addComponent(daoLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addContainerGap()));

		getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

		// A fixed size is set here rather than calling pack.
		setSize(new Dimension(588, 234));
	}// </editor-fold>//GEN-END:initComponents

	private void txtDataFocusLost(FocusEvent evt) {
		calcEsercizio();
	}

	/**
	 * Before each link query runs, the mask's setup filter is synced with the main frame's, and
	 * the same value is bound as SYS_FILTER, so the decode query is limited to the current
	 * company.
	 */
	private void txtEsercizioDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
		daoMask1.setSetupFilter(DaoSingletonObjectProvider.getJMainFrame().getSetupFilter());
		evt.getDaoQuery().addParameter("SYS_FILTER",
				DaoSingletonObjectProvider.getJMainFrame().getSetupFilter(), Types.VARCHAR);
	}

	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		this.dispose();
	}

	/**
	 * Load shows the main frame's current date and year; executeLink fills the linked labels, but
	 * the cached range bounds stay null until calcEsercizio succeeds.
	 */
	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
		Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
		txtData.setValue(mn.getData());
		txtEsercizio.setValue(mn.getEsercizio());
		txtEsercizio.executeLink();
	}

	/**
	 * Confirmation is vetoed only when a date is set and calcEsercizio finds no covering year;
	 * with an empty date the check is skipped and the event is not cancelled here.
	 */
	private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {
		if (txtData.getValue() != null) {
			if (!calcEsercizio()) {
				evt.setCancelEvent(true);
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Esercizio non valido.", 1, false, true);
			}
		}
	}

	// <editor-fold defaultstate="collapsed" desc="Impostazione date esercizio">
	// /GEN-FIRST:event_daoMask1DaoEventAfterOk
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		// The new date is applied as both the working date and the system date; the range bounds
		// come from the last successful calcEsercizio.
		Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
		mn.setData((Date) txtData.getValue());
		mn.setEsercizio(txtEsercizio.getString());
		mn.setData((Date) txtData.getValue());
		mn.setSystemDate((Date) txtData.getValue());
		mn.setDtIniEsercizio(p_dtIniEsercizio);
		mn.setDtFinEsercizio(p_dtFinEsercizio);
		mn.setCompleteTitle();
		// The entity is built from the year just set on Main, so ES_VALUTA is read for the newly
		// chosen year and converted to an Integer currency value.
		BaEnEsercizio enEser = new BaEnEsercizio(mn.getEsercizio());
		mn.setValuta(DaoNumeric.toInteger(enEser.GetField("ES_VALUTA")));
		DaoSingletonObjectProvider.getJMainFrame().showMessage("Cambio esercizio completato.", 3, false, true);
		this.dispose();
	}// GEN-LAST:event_daoMask1DaoEventAfterOk

	/**
	 * The same date is bound to both placeholders, so the row matched is the one where ES_DTINI <=
	 * date <= ES_DTFIN for the company filter. It returns true and updates the year field and
	 * cached bounds when a row comes back. It returns false and changes nothing when the result is
	 * null.
	 */
	private boolean calcEsercizio() {
		String azienda = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
		DaoQuery daq = new DaoQuery(daoMask1.getConnection(),
				"SELECT ES_CODICE,ES_DTINI,ES_DTFIN FROM ESERCIZI WHERE ES_DTINI<=? AND ES_DTFIN>=? AND ES_FILTER = ? ");
		daq.addParameter(1, txtData.getValue(), Types.DATE);
		daq.addParameter(2, txtData.getValue(), Types.DATE);
		daq.addParameter(3, azienda, Types.VARCHAR);
		Hashtable ht = daq.getRowHasHashtable();
		if (ht != null) {
			txtEsercizio.setValue(ht.get("ES_CODICE"));
			txtEsercizio.executeLink(true);
			p_dtIniEsercizio = (Date) ht.get("ES_DTINI");
			p_dtFinEsercizio = (Date) ht.get("ES_DTFIN");
			return true;
		}
		return false;
	}
	// </editor-fold>

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private Date p_dtIniEsercizio;
	private Date p_dtFinEsercizio;

	private DaoLabel daoLabel2;
	private DaoLabel daoLabel3;
	private DaoLabel daoLabel4;
	private DaoLabel daoLabel5;
	private DaoMask daoMask1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private DaoEdit txtData;
	private DaoEdit txtEsercizio;
	// End of variables declaration//GEN-END:variables
}
