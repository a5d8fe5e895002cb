/*
 * Builds a modal dialog of options for "Opzioni riconcilizione": a DaoMask holds combo boxes and
 * integer fields, and each control is bound to an OPZ_* database field name. The mask's own OK
 * button is hidden. Two buttons, one in each titled panel, store "SINGLE" or "MULTI" in p_mode and
 * then call the mask's azione_salva. The mask's Cancel and after-OK events both dispose the frame,
 * so a caller can read getMode() once the dialog closes to see which button was pressed. A
 * listener on cmRange, together with the load event, decides whether the single-run day interval
 * field can be edited.
 */
package it.dao.atlantis.ricbank.dialog;

import it.dao.beans.DaoButton;
import it.dao.beans.DaoCombobox;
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

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * The constructor calls initComponents before setModal(true), so every field below is created and
 * laid out before the frame becomes modal.
 */
public class RbMkOpzRiconciliazione extends DaoModalInternalFrame
{

	//		Costruttore

	public RbMkOpzRiconciliazione()
	{
		// prepara il form
		initComponents();
		
		// rende la finestra modale
		this.setModal(true);
	}

	//		Definizione dell' interfaccia grafica

	private void initComponents() {//GEN-BEGIN:initComponents
		// Every component is created before any of them is configured, because the listeners and
		// GroupLayout groups below refer to these fields by name.
		daoMask1 = new DaoMask();
		jLabel23 = new JLabel();
		cmbTipoDate = new DaoCombobox();
		jPanel1 = new JPanel();
		jLabel24 = new JLabel();
		cmRange = new DaoCombobox();
		jLabel25 = new JLabel();
		txtIntervalloGG = new DaoEdit();
		jLabel26 = new JLabel();
		cmImporti = new DaoCombobox();
		cmdEseguiSingola = new DaoButton();
		jPanel2 = new JPanel();
		jLabel27 = new JLabel();
		txtIntervalloGG1 = new DaoEdit();
		cmdEseguiSingola1 = new DaoButton();

		// setShowOkButton(false) hides the mask's OK button, so the two panel buttons are the
		// submit actions this form offers.
		daoMask1.setCaptionCancel("Annulla");
		daoMask1.setCaptionOk("Esegui");
		daoMask1.setContainerTitle("Opzioni riconcilizione");
		daoMask1.setShowOkButton(false);
		// Only Cancel, Load and AfterOk are forwarded to handler methods; the search, before-OK
		// and ready callbacks are empty no-ops.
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

		jLabel23.setText("Tipo confronto date");

		// setListData and setListValue pair up by position: "Data registrazione" stores "" and
		// "Data valuta" stores "V" in OPZ_DATE.
		cmbTipoDate.setDbFieldName("OPZ_DATE");
		cmbTipoDate.setListData(new String[] {"Data registrazione", "Data valuta" });
		cmbTipoDate.setListValue(new String[] {"", "V" });

		jPanel1.setBorder(BorderFactory.createTitledBorder("Esecuzione singola"));

		jLabel24.setText("Intervallo temporale date");

		// "" means an exact date and "G" means an interval of days; the item listener uses this
		// value to turn txtIntervalloGG on or off.
		cmRange.setDbFieldName("OPZ_INTERVALLO_DATE");
		cmRange.setListData(new String[] {"Data esatta", "Date operazioni comprese in un intervallo di giorni" });
		cmRange.setListValue(new String[] {"", "G" });
		cmRange.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				cmRangeItemStateChanged(evt);
			}
		});

		jLabel25.setText("Intervallo giorni");

		// Integer data type plus the NUMERIC_INT key mask limit this field to whole numbers, which
		// are stored in OPZ_INTERVALLO_GIORNI.
		txtIntervalloGG.setDataType("NUMERIC_INTEGER");
		txtIntervalloGG.setDbFieldName("OPZ_INTERVALLO_GIORNI");
		txtIntervalloGG.setKeyMaskType("NUMERIC_INT");

		jLabel26.setText("Confronto importi");

		// "Importo esatto" stores "" and "Sommatoria importi movimenti banca" stores "SUM" in
		// OPZ_IMPORTI.
		cmImporti.setDbFieldName("OPZ_IMPORTI");
		cmImporti.setListData(new String[] {"Importo esatto", "Sommatoria importi movimenti banca" });
		cmImporti.setListValue(new String[] {"", "SUM" });

		cmdEseguiSingola.setText("Esegui riconciliazione singola");
		cmdEseguiSingola.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmdEseguiSingolaActionPerformed(evt);
			}
		});

		// Horizontally, the labels form one column, then the combos and the day-interval row, and
		// the run button is pushed to the right edge by a gap that can grow without limit.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jLabel26, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(jLabel24, GroupLayout.DEFAULT_SIZE, 172, Short.MAX_VALUE))
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(jPanel1Layout.createSequentialGroup()
								.addGap(24, 24, 24)
								.addComponent(jLabel25, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(txtIntervalloGG, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
							.addGroup(jPanel1Layout.createSequentialGroup()
								.addGap(18, 18, 18)
								.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(cmRange, GroupLayout.DEFAULT_SIZE, 590, Short.MAX_VALUE)
									.addComponent(cmImporti, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
					.addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
						.addGap(0, 0, Short.MAX_VALUE)
						.addComponent(cmdEseguiSingola, GroupLayout.PREFERRED_SIZE, 232, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap())
		);
		// Vertically, each label and its control share a baseline row, and the button sits last
		// with a preferred height of 35.
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel24)
					.addComponent(cmRange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel25)
					.addComponent(txtIntervalloGG, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel26)
					.addComponent(cmImporti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(cmdEseguiSingola, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
				.addContainerGap())
		);

		jPanel2.setBorder(BorderFactory.createTitledBorder("Esecuzione automatica"));

		jLabel27.setText("Intervallo giorni");

		// This field is bound to OPZ_INTERVALLO_GIORNI_MULTI, separate from the single-run field;
		// nothing in this class changes whether it can be edited.
		txtIntervalloGG1.setDataType("NUMERIC_INTEGER");
		txtIntervalloGG1.setDbFieldName("OPZ_INTERVALLO_GIORNI_MULTI");
		txtIntervalloGG1.setKeyMaskType("NUMERIC_INT");

		// Despite its name, this is the automatic-run button, and its handler sets the mode to
		// "MULTI".
		cmdEseguiSingola1.setText("Esegui riconciliazione automatica");
		cmdEseguiSingola1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmdEseguiSingola1ActionPerformed(evt);
			}
		});

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jLabel27, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
				.addGap(62, 62, 62)
				.addComponent(txtIntervalloGG1, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(cmdEseguiSingola1, GroupLayout.PREFERRED_SIZE, 233, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel27)
					.addComponent(txtIntervalloGG1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(cmdEseguiSingola1, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
				.addContainerGap())
		);

		// The mask's content is stacked top to bottom: the date comparison row, the single-run
		// panel, then the automatic-run panel. The two panels stretch to the full width.
		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(daoMask1Layout.createSequentialGroup()
						.addComponent(jLabel23, GroupLayout.PREFERRED_SIZE, 174, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(cmbTipoDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
		);
		daoMask1Layout.setVerticalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel23)
					.addComponent(cmbTipoDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);

		// The mask fills the centre of the frame, and pack() sizes the frame to the preferred
		// sizes set by the layouts.
		getContentPane().add(daoMask1, BorderLayout.CENTER);

		pack();
	}//GEN-END:initComponents

	/**
	 * Cancelling disposes the frame without touching p_mode, so getMode() still returns "" unless
	 * a run button was pressed earlier.
	 */
	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
		dispose();
	}//GEN-LAST:event_daoMask1DaoEventCancel

	/**
	 * Runs after the mask's OK processing and closes the dialog; the caller then reads getMode()
	 * and getDaoMask() from the disposed frame.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
		dispose();
	}//GEN-LAST:event_daoMask1DaoEventAfterOk

	/**
	 * Makes the single-run day interval read-only when the mask loads; it becomes editable only
	 * when cmRange later fires a selection with a non-empty value.
	 */
	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
		txtIntervalloGG.setEditable(false);

	}//GEN-LAST:event_daoMask1DaoEventLoad

	private void cmRangeItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cmRangeItemStateChanged
		// A combo change fires DESELECTED for the old item and SELECTED for the new one, so only
		// SELECTED is handled, which avoids acting twice. For example, picking the second entry
		// gives "G" and makes the field editable, while picking "Data esatta" gives "" and locks
		// it.
		if (evt.getStateChange() == evt.SELECTED)								// una voce e' stata selezionata
		{
			if (cmRange.getValue().equals(""))
				txtIntervalloGG.setEditable(false);
			else txtIntervalloGG.setEditable(true);
		}
	}//GEN-LAST:event_cmRangeItemStateChanged

	/**
	 * The mode is set before azione_salva, so anything that runs during the save, or reads
	 * getMode() after the after-OK event closes the dialog, sees "SINGLE".
	 */
	private void cmdEseguiSingolaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdEseguiSingolaActionPerformed
		setMode("SINGLE");

		daoMask1.azione_salva();
	}//GEN-LAST:event_cmdEseguiSingolaActionPerformed

	/**
	 * Same order as the single-run handler, but records "MULTI" before calling azione_salva.
	 */
	private void cmdEseguiSingola1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdEseguiSingola1ActionPerformed
		setMode("MULTI");

		daoMask1.azione_salva();
	}//GEN-LAST:event_cmdEseguiSingola1ActionPerformed

	/**
	 * Gives callers the inner mask so they can read the OPZ_* field values after the dialog
	 * closes.
	 */
	public DaoMask getDaoMask() { return daoMask1; }						// mascherina interna

	/**
	 * Returns "SINGLE" or "MULTI" depending on the button pressed, or "" if the dialog was closed
	 * without pressing either.
	 */
	public String getMode() { return p_mode; }								// metodo --> SINGLE/MULTI
	
	public void setMode(String mode) { p_mode = mode; }

	/**
	 * Starts as "" and is changed only through setMode, which both button handlers call.
	 */
	private String p_mode = "";												// SINGLE/MULTI

	// Componenti dell'interfaccia grafica

	private DaoButton cmdEseguiSingola;
	/**
	 * Belongs to the "Esecuzione automatica" panel; cmdEseguiSingola belongs to the single-run
	 * panel.
	 */
	private DaoButton cmdEseguiSingola1;
	private DaoCombobox cmImporti;
	private DaoCombobox cmRange;
	private DaoCombobox cmbTipoDate;
	private DaoMask daoMask1;
	private JLabel jLabel23;
	private JLabel jLabel24;
	private JLabel jLabel25;
	private JLabel jLabel26;
	private JLabel jLabel27;
	private JPanel jPanel1;
	private JPanel jPanel2;
	/**
	 * txtIntervalloGG is the single-run day interval that cmRange toggles; txtIntervalloGG1 is the
	 * automatic-run interval and is never toggled.
	 */
	private DaoEdit txtIntervalloGG;
	private DaoEdit txtIntervalloGG1;

}
