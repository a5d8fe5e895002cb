/*
 * Builds an internal frame for recalculating stock costs, driven by the events of its DaoMask. On
 * load, it fills the combobox with cost calculators created from the main frame's list and presets
 * the date range. It also checks the optional article code, clearing it when the article does not
 * exist. On OK, the selected calculator runs on a SwingWorker thread with a fresh connection, then
 * a completion or error message is shown. The two constructor fields are shared state: they are
 * read by the load handler and by the background job, so the load event must come before OK.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.proc.costi.MaPrCostiAbstract;
import it.dao.atlantis.util.UtSingletonObjectProvider;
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
import it.dao.data.DatabaseManager;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Component;
import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

/**
 * Holds no calculation logic of its own; the chosen MaPrCostiAbstract instance does the work,
 * configured in calcolaCosto.
 */
public class MaMkRicalcoloCosti extends JInternalFrame {

	/**
	 * Article code that limits the recalculation; null when none was given or when the load
	 * handler found no such article, and passed as is to setFiltroArticoloRicalcola.
	 */
	private String p_codArticolo;
	/**
	 * Cost id to preselect; it only takes effect when it equals the getId() of a loaded
	 * calculator.
	 */
	private String p_codCosto;

	/**
	 * Leaves both parameters null, so the combobox keeps its default selection and no article
	 * filter is set.
	 */
	public MaMkRicalcoloCosti() {
		initComponents();
	}

	/**
	 * initComponents runs before the fields are assigned, which is harmless because the fields are
	 * first read in the load event, not during construction.
	 */
	public MaMkRicalcoloCosti(String codArticolo, String costo) {
		initComponents();
		this.p_codArticolo = codArticolo;
		this.p_codCosto = costo;
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">

	private void initComponents() {
		this.daoMask1 = new DaoMask();
		this.jLabel1 = new JLabel();
		this.jPanel1 = new JPanel();
		this.jLabel2 = new JLabel();
		this.jLabel3 = new JLabel();
		this.daoCombobox1 = new DaoCombobox();
		this.jLabel4 = new JLabel();
		this.txtAData = new DaoEdit();
		this.jLabel5 = new JLabel();
		this.txtDaData = new DaoEdit();

		// The frame's close button does nothing; the frame is disposed only through the mask's
		// cancel event.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setIconifiable(true);

		this.daoMask1.setContainerTitle("Ricalcolo costi");
		this.daoMask1.setFirstComponentFocus(this.daoCombobox1);
		this.daoMask1.setShowTopBar(false);
		// Only cancel, load and after-OK are forwarded; the other events are deliberately empty.
		this.daoMask1.addDaoListener(new DaoMaskEventListener() {
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
			}

			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
			}

			public void daoEventCancel(DaoMaskEventCancel evt) {
				MaMkRicalcoloCosti.this.daoMask1DaoEventCancel(evt);
			}

			public void daoEventLoad(DaoMaskEventLoad evt) {
				MaMkRicalcoloCosti.this.daoMask1DaoEventLoad(evt);
			}

			public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
				MaMkRicalcoloCosti.this.daoMask1DaoEventAfterOk(evt);
			}

			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
			}

			public void daoEventReady(DaoMaskEventReady evt) {
			}
		});
		this.jLabel1.setText("Costo");

		this.jPanel1.setBorder(BorderFactory.createEtchedBorder());

		this.jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		this.jLabel2.setText("Verranno riletti tutti i movimenti di magazzino dall'ultima");
		this.jLabel2.setVerticalAlignment(SwingConstants.TOP);

		this.jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		this.jLabel3.setText("storicizzazione fino alla data indicata");
		this.jLabel3.setVerticalAlignment(SwingConstants.TOP);

		GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
		this.jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						jPanel1Layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										jPanel1Layout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(this.jLabel2, GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE)
												.addComponent(this.jLabel3, GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE))
								.addContainerGap()));

		jPanel1Layout.setVerticalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel1Layout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(this.jLabel2)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(this.jLabel3)
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		this.jLabel4.setText("a data");

		this.txtAData.setDataType("DATE");
		this.txtAData.setKeyMaskType("DATE");
		// Only the end date is obligatory; the start date is always filled by the load handler.
		this.txtAData.setObligatory(true);
		this.txtAData.setObligatoryMessage("Inserire un data");
		this.jLabel5.setText("Da data");
		this.txtDaData.setDataType("DATE");
		this.txtDaData.setKeyMaskType("DATE");

		GroupLayout daoMask1Layout = new GroupLayout(this.daoMask1
				.getContentPane());
		this.daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(daoMask1Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						daoMask1Layout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										daoMask1Layout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(this.jPanel1,
														GroupLayout.Alignment.TRAILING,
														GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addGroup(
														daoMask1Layout
																.createSequentialGroup()
																.addGroup(
																		daoMask1Layout
																				.createParallelGroup(
																						GroupLayout.Alignment.LEADING)
																				.addComponent(
																						this.jLabel1)
																				.addComponent(
																						this.jLabel5))
																.addGap(32, 32,
																		32)
																.addGroup(
																		daoMask1Layout
																				.createParallelGroup(
																						GroupLayout.Alignment.LEADING)
																				.addComponent(
																						this.daoCombobox1,
																						GroupLayout.DEFAULT_SIZE,
																						332,
																						Short.MAX_VALUE)
																				.addGroup(
																						daoMask1Layout
																								.createSequentialGroup()
																								.addComponent(
																										this.txtDaData,
																										GroupLayout.PREFERRED_SIZE,
																										GroupLayout.DEFAULT_SIZE,
																										GroupLayout.PREFERRED_SIZE)
																								.addPreferredGap(
																										LayoutStyle.ComponentPlacement.RELATED,
																										57,
																										Short.MAX_VALUE)
																								.addComponent(
																										this.jLabel4)
																								.addPreferredGap(
																										LayoutStyle.ComponentPlacement.RELATED)
																								.addComponent(
																										this.txtAData,
																										GroupLayout.PREFERRED_SIZE,
																										90,
																										GroupLayout.PREFERRED_SIZE))))).addContainerGap()));

		// Axis 0 is SwingConstants.HORIZONTAL, so both date fields share one width, the 90 pixels
		// fixed for txtAData.
		daoMask1Layout.linkSize(0, new Component[] { this.txtAData,
				this.txtDaData });

		daoMask1Layout
				.setVerticalGroup(daoMask1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								daoMask1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(this.jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18)
										.addGroup(
												daoMask1Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																this.jLabel1)
														.addComponent(
																this.daoCombobox1,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												daoMask1Layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																this.jLabel5)
														.addComponent(
																this.txtDaData,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(
																this.txtAData,
																GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(
																this.jLabel4))
										.addContainerGap(16, Short.MAX_VALUE)));

		// The content pane uses BorderLayout, so the mask fills the whole frame.
		getContentPane().add(this.daoMask1, "Center");

		pack();
	}// </editor-fold>

	/**
	 * Fills the combobox, sets default dates, applies the preselected cost and validates the
	 * article, in that order, since preselection needs the items already added.
	 */
	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
		Main mn = (Main) this.daoMask1.getMainFrame();
		HashMap<String, Integer> mapIdxCosti = new HashMap<String, Integer>();
		int idxCosto = 0;

		String[] costi = mn.getListaCosti();
		for (int i = 0; i < costi.length; i++) {
			String curCosto = costi[i];
			// Entries that do not yield a MaPrCostiAbstract are skipped without adding an item, so
			// idxCosto counts only added items and stays equal to the combobox index: for the list
			// A, X (not a cost), B, A maps to 0 and B to 1.
			Object objCosto = DaoLaunchClass.launchClass(curCosto);
			if (objCosto instanceof MaPrCostiAbstract) {
				MaPrCostiAbstract costo = (MaPrCostiAbstract) objCosto;
				this.daoCombobox1.addItem(costo.getId() + " - "
						+ costo.getDescripion(), costo);
				// With duplicate ids the later put wins, so preselection picks the last calculator
				// with that id.
				mapIdxCosti.put(costo.getId(), Integer.valueOf(idxCosto++));
			}
		}
		// The end date defaults to the main frame's current date.
		this.txtAData.setValue(mn.getData());
		// The start date comes from the FS_STORMAG field of the EnFissi object and is cast to
		// Date, so that field must hold a Date or null.
		Date dt = (Date) UtSingletonObjectProvider.getEnFissi().GetField(
				"FS_STORMAG");
		if (dt != null) {
			this.txtDaData.setValue(dt);
		} else {
			// Without a stored date, 1 January 1900 is used so that the range starts before any
			// movement.
			this.txtDaData.setValue(new GregorianCalendar(1900, Calendar.JANUARY, 1).getTime());
		}

		// An unknown or null cost code leaves the combobox on its default selection without any
		// message.
		if ((this.p_codCosto != null)
				&& (mapIdxCosti.containsKey(this.p_codCosto))) {
			this.daoCombobox1.setSelectedIndex((mapIdxCosti.get(this.p_codCosto)).intValue());
		}

		// A valid article only changes the title, appending its code and AR_DESCR.
		if (this.p_codArticolo != null) {
			MaEnArticolo enArt = new MaEnArticolo(this.p_codArticolo);
			if (enArt.Exists()) {
				setTitle(this.daoMask1.getContainerTitle() + " - Articolo: "
						+ this.p_codArticolo + " "
						+ enArt.GetFieldString("AR_DESCR"));
			} else {
				DaoSingletonObjectProvider
						.getJMainFrame()
						.showMessage(
								"Articolo " + this.p_codArticolo
										+ " non trovato!", 1, false, true);
				// Clearing the code makes the later recalculation run with a null article filter
				// instead of the missing article.
				this.p_codArticolo = null;
			}
		}
	}

	/**
	 * Cancel is the only path that closes the frame.
	 */
	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		dispose();
	}

	/**
	 * After-OK starts the background run; the handler returns at once and the frame stays open.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		calcolaCosto();
	}

	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JPanel jPanel1;
	private DaoMask daoMask1;
	private DaoCombobox daoCombobox1;
	private DaoEdit txtAData;
	private DaoEdit txtDaData;

	/**
	 * Runs the recalculation off the event thread so the UI stays responsive; results are reported
	 * only through messages in done().
	 */
	private void calcolaCosto() {
		
		SwingWorker worker = new SwingWorker() {
			@Override
			protected Object doInBackground() throws Exception {
				// The wait indicator is switched on at the start of the background work and
				// switched off in done() whether the run failed or succeeded.
				daoMask1.setWaitProcessVisibile(true);
				// try-with-resources closes the connection after calcola returns or throws.
				try (Connection conn = DatabaseManager.getConnection()){
					// getValue returns the calculator stored by addItem, so the same instance is
					// reconfigured on every run.
					MaPrCostiAbstract costo = (MaPrCostiAbstract) MaMkRicalcoloCosti.this.daoCombobox1.getValue();
					costo.setConnection(conn);
					// The ditta comes from the mask's setup filter.
					costo.setDitta(daoMask1.getSetupFilter());
					costo.setFiltroArticoloRicalcola(p_codArticolo);
					// Both dates are read from the fields at run time, so edits made before OK are
					// used.
					costo.calcola((Date)txtDaData.getValue(), (Date)txtAData.getValue());
				} finally {
					// In finally, so the EnFissi object is removed even when calcola or
					// getConnection throws.
					UtSingletonObjectProvider.removeEnFissi();
				}
				return null;
			}

			@Override
			protected void done() {
				super.done();
				// get() surfaces an exception from doInBackground, so a failed run shows an error
				// message instead of the completion message.
				try {
					get();
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
				} catch (InterruptedException | ExecutionException e) {
					// ExecutionException wraps the exception thrown by doInBackground, so its
					// cause holds the real message; an InterruptedException usually has no cause
					// and is shown itself.
					Throwable causa = (e.getCause() != null) ? e.getCause() : e;
					// Uses the same showMessage arguments as the article-not-found message, unlike
					// the completion message.
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante il ricalcolo costi: " + causa.getMessage(), 1, false, true);
				}
				daoMask1.setWaitProcessVisibile(false);				
			}			
		};
		// execute schedules doInBackground on a worker thread; done() then runs on the event
		// thread.
		worker.execute();
	}
}
