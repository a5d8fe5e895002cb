/*
 * Builds a Swing internal frame where the user picks which data to synchronise with the web shop
 * and runs the synchronisation. The load event fills the checkboxes and the day count from the
 * EnFissi settings, and hides the image option when the DOC module is missing. On OK, the handler
 * disables the controls and starts a SwingWorker that opens a database connection, configures a
 * VmPrSyncroPS and calls executeHttp with the chosen flags. Results and errors are shown through
 * invokeLater, and done re-enables the controls. Cancel simply disposes the frame.
 */
package it.dao.atlantis.vmart.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.docu.util.DoStaticFunction;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vmart.proc.VmPrSyncroPS;
import it.dao.beans.DaoCheckbox;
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
import it.dao.data.DatabaseManager;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * Maschera che permette di scegliere le operazioni di sincronizzazione con prestashop
 */
public class VmMkSyncroPS extends JInternalFrame {

	/**
	 * Used only in the background catch block, where it records the exception message without the
	 * stack trace.
	 */
	private final Logger p_log = new DaoLogger().getLogger(VmMkSyncroPS.class);

	/**
	 * Creates new form VmMkSyncroPS
	 */
	public VmMkSyncroPS() {
		// Builds the widgets only; default values are applied later by the mask load event, not
		// here.
		initComponents();
	}

	/**
	 * Creates every widget, forwards the mask events and lays out the options panel, the day panel
	 * and the mask content pane.
	 */
	private void initComponents() {

		daoMask1 = new DaoMask();
		jLabel1 = new JLabel();
		jPanel1 = new JPanel();
		chkOrdini = new DaoCheckbox();
		chkClienti = new DaoCheckbox();
		chkArticoli = new DaoCheckbox();
		chkArticoliImm = new DaoCheckbox();
		chkOrdiniZero = new DaoCheckbox();
		pnlSyncroNoTrigger = new JPanel();
		jLabel5 = new JLabel();
		txtNGGSyncro = new DaoEdit();

		daoMask1.setAutoCenter(true);
		daoMask1.setContainerTitle("Sincronizzazione Prestashop");
		daoMask1.setShowTopBar(false);
		// Only Cancel, Load and AfterOk reach handlers; the other four mask events are left empty
		// on purpose of this listener and do nothing.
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

		jLabel1.setText("Eseguire la sincronizzazione con sito?");

		jPanel1.setBorder(BorderFactory.createTitledBorder("Opzioni"));

		// Each checkbox reports its state through getValue as the string S or N, so all later
		// tests compare against "S" rather than using isSelected.
		chkOrdini.setDbFieldName("CDC_AUT_DESC");
		chkOrdini.setText("Ordini");
		chkOrdini.setValueSelected("S");
		chkOrdini.setValueUnselected("N");
		chkOrdini.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkOrdini.setMargin(new java.awt.Insets(0, 0, 0, 0));

		chkClienti.setDbFieldName("CDC_AUT_DESC");
		chkClienti.setText("Clienti");
		chkClienti.setValueSelected("S");
		chkClienti.setValueUnselected("N");
		chkClienti.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkClienti.setMargin(new java.awt.Insets(0, 0, 0, 0));

		chkArticoli.setDbFieldName("CDC_AUT_DESC");
		chkArticoli.setText("Articoli");
		chkArticoli.setValueSelected("S");
		chkArticoli.setValueUnselected("N");
		chkArticoli.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkArticoli.setMargin(new java.awt.Insets(0, 0, 0, 0));

		chkArticoliImm.setDbFieldName("CDC_AUT_DESC");
		chkArticoliImm.setText("Sincronizza immagini");
		chkArticoliImm.setValueSelected("S");
		chkArticoliImm.setValueUnselected("N");
		chkArticoliImm.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkArticoliImm.setMargin(new java.awt.Insets(0, 0, 0, 0));

		// Its S/N value is passed to setIgnoraOrdiniZero before the sync call; it is the one
		// option checkbox that is never disabled while a sync runs.
		chkOrdiniZero.setDbFieldName("ORDINI_ZERO");
		chkOrdiniZero.setText("Non elaborare ordini a zero");
		chkOrdiniZero.setValueSelected("S");
		chkOrdiniZero.setValueUnselected("N");
		chkOrdiniZero.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkOrdiniZero.setMargin(new java.awt.Insets(0, 0, 0, 0));

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// The image and zero-order checkboxes sit in a nested group after a 17-pixel gap, so they
		// appear indented under the main options.
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(chkArticoli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(chkClienti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(chkOrdini, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addGroup(jPanel1Layout.createSequentialGroup().addGap(17, 17, 17)
										.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(chkArticoliImm, GroupLayout.PREFERRED_SIZE, 159,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(chkOrdiniZero, GroupLayout.PREFERRED_SIZE, 221,
														GroupLayout.PREFERRED_SIZE))))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Vertical order is Articoli, images, an unrelated gap, Clienti, Ordini, zero orders, so
		// each indented option lies below the main option it refines.
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
						.addComponent(chkArticoli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(chkArticoliImm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(chkClienti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(chkOrdini, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(chkOrdiniZero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(27, Short.MAX_VALUE)));

		pnlSyncroNoTrigger.setBorder(BorderFactory.createTitledBorder("Opzioni sincronizzazioni (no trigger)"));

		jLabel5.setText("Giorni da sincronizzare (0 = tutto)");

		// Integer-only input; an empty field reaches the sync as 0 through getNotNullNumber, which
		// the label describes as syncing everything.
		txtNGGSyncro.setDataType("NUMERIC_INTEGER");

		GroupLayout pnlSyncroNoTriggerLayout = new GroupLayout(pnlSyncroNoTrigger);
		pnlSyncroNoTrigger.setLayout(pnlSyncroNoTriggerLayout);
		// The field's minimum width of 1 and maximum of Short.MAX_VALUE let it stretch across
		// whatever width the label leaves.
		pnlSyncroNoTriggerLayout.setHorizontalGroup(pnlSyncroNoTriggerLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(pnlSyncroNoTriggerLayout.createSequentialGroup().addContainerGap().addComponent(jLabel5)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(txtNGGSyncro, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE).addContainerGap()));
		pnlSyncroNoTriggerLayout.setVerticalGroup(pnlSyncroNoTriggerLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(pnlSyncroNoTriggerLayout.createSequentialGroup().addContainerGap()
						.addGroup(pnlSyncroNoTriggerLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel5)
								.addComponent(txtNGGSyncro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(14, Short.MAX_VALUE)));

		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(daoMask1Layout.createSequentialGroup().addContainerGap()
						.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE)
								.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(pnlSyncroNoTrigger,
										GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addContainerGap()));
		// The question label is held at 42 pixels high; the options panel absorbs any extra height
		// and the day panel keeps its preferred height.
		daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(daoMask1Layout.createSequentialGroup().addContainerGap()
						.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
						.addGap(8, 8, 8).addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(pnlSyncroNoTrigger, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));

		// The whole mask fills the frame's BorderLayout centre.
		getContentPane().add(daoMask1, BorderLayout.CENTER);

		pack();
	}

	/**
	 * Closes the frame straight away; while a sync is running this cannot happen from the mask
	 * because the Cancel button is disabled until done runs.
	 */
	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)// GEN-FIRST:event_daoMask1DaoEventCancel

	{// GEN-HEADEREND:event_daoMask1DaoEventCancel
		dispose();
	}// GEN-LAST:event_daoMask1DaoEventCancel

	/**
	 * Runs on the event thread once the mask accepts OK. The DOC check only warns; the handler
	 * still goes on to start the worker.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)// GEN-FIRST:event_daoMask1DaoEventAfterOk
	{// GEN-HEADEREND:event_daoMask1DaoEventAfterOk
		if (chkArticoliImm.getValue().equals("S")) {
			if (!DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("DOC")) {
				DaoSingletonObjectProvider.getJMainFrame().showMessage(
						"Modulo document-management non installato.", JOptionPane.INFORMATION_MESSAGE, false, true);
			}
		}

		// A raw SwingWorker whose result is ignored; everything in doInBackground runs off the
		// event thread.
		SwingWorker work = new SwingWorker() {
			/**
			 * Esegue la sincronizzazione in background.
			 */
			protected Object doInBackground() throws Exception {
				// Try-with-resources closes the connection before the catch and finally blocks
				// run, on success and on failure alike.
				try (Connection conn = DatabaseManager.getConnection();) {

					// Gets the mask's setup filter and the logged-in username from the main frame;
					// the flags and day count are set or passed afterwards.
					VmPrSyncroPS sy = new VmPrSyncroPS(conn, daoMask1.getSetupFilter(),false,
							DaoSingletonObjectProvider.getJMainFrame().getUsername());
					sy.setIgnoraOrdiniZero(chkOrdiniZero.getValue().equals("S"));
					if (chkArticoliImm.getValue().equals("S")) {
						// Image sync needs both the FS_CODCAT_IMGPRI category code and the
						// document archive path. If either is an empty string, the user is told
						// and the checkbox is reset to N, so the fourth executeHttp argument
						// becomes false. For example, a set path with an empty category still
						// turns images off.
						String catImg = (String) UtSingletonObjectProvider.getEnFissi()
								.GetField("FS_CODCAT_IMGPRI", "");
						String dirImg = DoStaticFunction
								.getPathArchivioDocumenti(DaoSingletonObjectProvider.getJMainFrame().getSetupFilter());
						if (catImg.equals("") || dirImg.equals("")) {
							DaoSingletonObjectProvider.getJMainFrame().showMessage(
									"Attenzione! Sincronizzazione immagini non possibile, verificare configurazione.",
									JOptionPane.INFORMATION_MESSAGE, false, true);
							chkArticoliImm.setValue("N");

						}
					}
					HashMap<String, Object> res = null;
					
					// Argument order is articles, customers, orders, images, then days. A day
					// field holding 7 passes 7, and an empty field passes 0.
					res = sy.executeHttp(
							chkArticoli.getValue().equals("S"),
							chkClienti.getValue().equals("S"),
							chkOrdini.getValue().equals("S"),
							chkArticoliImm.getValue().equals("S"),
							(Integer) DaoNumeric.getNotNullNumber(txtNGGSyncro.getValue(), 0)
					);

					// extract result
					if (res.get("SUCCESS").equals(true)) {
						// The result map must hold Integer counts under PROD, USER and ORDER; a
						// missing key makes the unboxing throw NullPointerException, which lands
						// in the catch below and shows the error dialog instead.
						int nProd = (Integer) res.get("PROD");
						int nUser = (Integer) res.get("USER");
						int nOrder = (Integer) res.get("ORDER");
						// The dialogs are shown on the event thread, not from this worker.
						SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(daoMask1.getMainFrame(),
								"Sincronizzazione terminata correttamente."+
								"\nSincronizzati:\nN. Articoli: " + nProd
								+ "\nN. Clienti: " + nUser
								+ "\nN. Ordini: " + nOrder,
								"Informazioni", JOptionPane.INFORMATION_MESSAGE));
					} else {
						// Any SUCCESS value other than Boolean true, including false, gets this
						// generic error with no counts.
						SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(daoMask1.getMainFrame(),
								"Errore durante la sincronizzazione.",
								"Attenzione", JOptionPane.ERROR_MESSAGE));
					}
				} catch (Exception ex) {
					// Both failure paths build the dialog inside invokeLater, so JOptionPane is
					// never opened from the worker thread; here the exception message is appended
					// to the text.
					p_log.error(ex.getMessage());
					SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(daoMask1.getMainFrame(),
							"Errore durante la sincronizzazione.\n" 
									+ ex.getMessage(),
									"Errore", JOptionPane.ERROR_MESSAGE));
				} finally {				
					// Calls removeEnFissi on every exit path of the background run, after the
					// connection has already been closed.
					UtSingletonObjectProvider.removeEnFissi();
				}
				// Null is returned because done never calls get; outcomes are reported only
				// through the dialogs above.
				return null;
			}

			@Override
			protected void done() {
				// Runs on the event thread after doInBackground finishes, whatever the outcome,
				// and re-enables the same six controls that were disabled before execute.
				daoMask1.getOkButton().setEnabled(true);
				daoMask1.getCancelButton().setEnabled(true);
				chkClienti.setEnabled(true);
				chkArticoli.setEnabled(true);
				chkOrdini.setEnabled(true);
				chkArticoliImm.setEnabled(true);

			}
		};
		// Disabling happens on the event thread before the worker starts, so OK cannot launch a
		// second run and Cancel cannot close the frame during a sync.
		daoMask1.getOkButton().setEnabled(false);
		daoMask1.getCancelButton().setEnabled(false);
		chkClienti.setEnabled(false);
		chkArticoli.setEnabled(false);
		chkOrdini.setEnabled(false);
		chkArticoliImm.setEnabled(false);

		work.execute();

	}

	/**
	 * Runs when the mask loads and sets the defaults: articles, customers and orders are on, and
	 * images follow the FS2_PS_IMGART setting, with null turned into a non-null string.
	 */
	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)// GEN-FIRST:event_daoMask1DaoEventLoad
	{// GEN-HEADEREND:event_daoMask1DaoEventLoad
		Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
		chkArticoli.setValue("S");
		chkClienti.setValue("S");
		chkOrdini.setValue("S");
		chkArticoliImm.setValue(DaoString.getNotNullString(
				UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_IMGART")));

		// Without the DOC module, the image option is forced to N and hidden, so the AfterOk
		// handler then sees N for it.
		if (!DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("DOC")) {
			chkArticoliImm.setValue("N");
			chkArticoliImm.setVisible(false);
		}

		// impostare numero di giorni per sincronizzazioni
		int sincroNoTriggerGG = (Integer) DaoNumeric.getNotNullNumber(UtSingletonObjectProvider.getEnFissi()
				.GetField("FS2_PS_SYNCRO_GG"), 0);
		// A missing FS2_PS_SYNCRO_GG setting becomes 0 through getNotNullNumber, and the cast
		// expects an Integer back.
		txtNGGSyncro.setValue(sincroNoTriggerGG);
		

		// Packs again so the frame size reflects the image checkbox possibly being hidden above.
		pack();

	}// GEN-LAST:event_daoMask1DaoEventLoad

	// Variables declaration - do not modify
	private DaoMask daoMask1;
	private DaoCheckbox chkArticoli;
	private DaoCheckbox chkArticoliImm;
	private DaoCheckbox chkClienti;
	private DaoCheckbox chkOrdini;
	private JLabel jLabel1;
	private JPanel jPanel1;

	/**
	 * Holds the day count that the worker reads as the last executeHttp argument.
	 */
	private DaoEdit txtNGGSyncro;
	/**
	 * Read only inside the worker to set setIgnoraOrdiniZero.
	 */
	private DaoCheckbox chkOrdiniZero;

	private JLabel jLabel5;
	private JPanel pnlSyncroNoTrigger;
	// End of variables declaration
}
