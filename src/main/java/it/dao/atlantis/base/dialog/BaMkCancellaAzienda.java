/*
 * Lets the user delete one company by its code, up to 4 characters and mandatory, with the name
 * shown in a linked label. On OK the code is refused if it equals the mask's setup filter.
 * Otherwise the AZIENDE row is deleted first on the mask's connection. Only if that delete
 * succeeds does a SwingWorker open a separate connection and delete, with integrity checks
 * switched off, the rows matching the code in every table that has a filter field. The main frame
 * captured at the load event is the parent of the error and warning dialogs.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.util.UtEdt;
import it.dao.atlantis.util.UtSingletonObjectProvider;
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
import it.dao.data.DaoDbIntegrity;
import it.dao.data.DaoQueryDML;
import it.dao.data.DatabaseManager;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.sql.Types;
import java.util.concurrent.ExecutionException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.jdesktop.layout.GroupLayout;

/**
 * Questa maschera consente di eliminare completamente una azienda, cancellando tutti i record di tutte
 * le tabelle originate dall'azienda scelta.
 */
public class BaMkCancellaAzienda extends DaoModalInternalFrame {
	
	private DaoEdit daoEdit1;
	private DaoLabel daoLabel1;
	private DaoMask daoMask1;
	private JLabel jLabel1;
	/**
	 * Stays null until the mask's load event fills it, so dialogs shown before that have no parent
	 * frame.
	 */
	private DaoJMainFrame p_mainFrame = null;

	public BaMkCancellaAzienda() {
		super();
		initComponents();
		setModal(true);
	}

	private void initComponents() {
		daoMask1 = new DaoMask();
		jLabel1 = new JLabel();
		daoEdit1 = new DaoEdit();
		daoLabel1 = new DaoLabel();

		// The window's own close control does not dispose the frame; disposal happens in the
		// cancel handler or at the end of OK processing.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

		daoMask1.setContainerTitle("Cancella azienda");
		daoMask1.setFirstComponentFocus(daoEdit1);
		daoMask1.setHeplId(6230);
		daoMask1.addDaoListener(new DaoMaskEventListener() {
			@Override
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
			}
			@Override
			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
			}
			@Override
			public void daoEventCancel(DaoMaskEventCancel evt) {
				daoMask1DaoEventCancel(evt);
			}
			@Override
			public void daoEventLoad(DaoMaskEventLoad evt) {
				daoMask1DaoEventLoad(evt);
			}
			@Override
			public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
				daoMask1DaoEventAfterOk(evt);
			}
			@Override
			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
			}
			@Override
			public void daoEventReady(DaoMaskEventReady evt) {
			}
		});
		jLabel1.setText("Azienda");
		daoEdit1.setDataType("TEXT");
		daoEdit1.setIdSearch("AZIENDE");
		daoEdit1.setLinkComponent(new DaoLabel[]{daoLabel1});
		daoEdit1.setLinkQueryId("AZIENDE_DEC");
		daoEdit1.setMaxLength(4);
		daoEdit1.setObligatory(true);
		daoEdit1.setObligatoryMessage("Impostare il codice azienda");
		org.jdesktop.layout.GroupLayout daoMask1Layout = new org.jdesktop.layout.GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(
				daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(daoMask1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 97, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(daoLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
						.addContainerGap())
		);
		daoMask1Layout.setVerticalGroup(
				daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(daoMask1Layout.createSequentialGroup()
						.addContainerGap()
						.add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
								.add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(daoLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
						.addContainerGap(19, Short.MAX_VALUE))
		);
		getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

		setBounds(0, 0, 581, 164);
	}

	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		final String ditta = (String)daoEdit1.getValue();
		// The code is compared with the mask's setup filter; with a filter of "0001", entering
		// "0001" only shows the warning and deletes nothing.
		if (!ditta.equals(daoMask1.getSetupFilter())) {
			// The AZIENDE row is removed before any other table; if this delete reports failure,
			// no other table is touched and an error is shown.
			if (cancellaTabellaAziende(daoMask1.getConnection(), ditta)) {
				SwingWorker worker = new SwingWorker(){

					@Override
					protected Object doInBackground() throws Exception {
						daoMask1.setWaitProcessVisibile(true);
						// A fresh connection is used for the background work and closed by
						// try-with-resources when it ends. The finally block runs removeEnFissi
						// even when cancellaAzienda throws.
						try (Connection conn = DatabaseManager.getConnection();) {
							cancellaAzienda(conn, ditta);
						} finally {
							UtSingletonObjectProvider.removeEnFissi();
						}
						return null;
					}

					@Override
					protected void done() {
						daoMask1.setWaitProcessVisibile(false);
						try {
							get();
							DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
						} catch (InterruptedException ex) {
							// The interrupt flag is set again so callers further up can still see
							// the interruption.
							Thread.currentThread().interrupt();
						} catch (ExecutionException ex) {
							// The underlying cause is shown when there is one, since the wrapper's
							// message adds nothing for the user.
							Throwable t = ex.getCause() != null ? ex.getCause() : ex;
							JOptionPane.showMessageDialog(p_mainFrame, "Errore durante la cancellazione della ditta " + ditta + ": " + t.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
						}
						// Runs after success and after either exception, so the frame always
						// closes once the worker ends.
						BaMkCancellaAzienda.this.dispose();
					}
				};
				worker.execute();
			} else {
				JOptionPane.showMessageDialog(this.p_mainFrame, "Ditta non cancellata!", "Errore", JOptionPane.ERROR_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(p_mainFrame, "Impossibile cancellare la ditta corrente!", "", JOptionPane.WARNING_MESSAGE);
		}
	}
	
	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
		p_mainFrame = daoMask1.getMainFrame();
	}

	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		this.dispose();
	}

	// Cancella il record della tabella AZIENDE per l'azienda scelta
	private boolean cancellaTabellaAziende(Connection conn, String ditta) {
		DaoQueryDML del = new DaoQueryDML(conn, "AZIENDE");
		del.addKey(new KeyValue("AZ_CODICE", Types.VARCHAR, ditta));
		// Deletes by AZ_CODICE bound as VARCHAR and passes back executeDelete's own success flag.
		return del.executeDelete();
	}

	// Cancella tutti i record di tutte le tabelle per l'azienda scelta
	private void cancellaAzienda(Connection conn, String ditta) throws Exception {
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn);
		DaoSchemaTableContainer schemas = aplSch.getSchemaContainer();
		DaoSchemaTable table;
		DaoDbIntegrity intDb = new DaoDbIntegrity(conn);
		// The current state is saved so integrity is switched back on at the end only if it was on
		// before.
		boolean integrityActive = intDb.isEnabled();
		if (integrityActive) intDb.setEnabled(false);
		String[] tables = schemas.getTableNameArray();
		for (int z=0; z<tables.length; z++) {
			table = schemas.getTable(tables[z]);
			// Tables whose filter field is empty have no company column and are left alone.
			if (table != null && !table.getFilterField().equals("")) {
				// Each table gets its own progress entry with range 0 to 1; pr is the handle used
				// to update it.
				int pr = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Cancellazione tabella " + table.getTableName(), 0, 1);
				DaoQueryDML del = new DaoQueryDML(conn, tables[z]);
				// Rows are matched on that table's filter column, bound as VARCHAR to the company
				// code.
				del.addKey(new KeyValue(table.getFilterField(), Types.VARCHAR, ditta));
				// A failed table only shows an error, on the event thread, and once it is closed the
				// loop moves on to the next table. Its progress bar is never marked complete.
				if (!del.executeDelete()) {
					// The name is copied into a local that is never reassigned so the lambda can
					// capture it.
					String tabella = tables[z];
					UtEdt.eseguiEAttendi(() -> JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Errore durante la cancellazione della tabella " + tabella, "Errore", JOptionPane.ERROR_MESSAGE));
				} else {
					// Setting the value to 1 fills the 0-to-1 range before the entry is marked
					// complete.
					DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr, 1);
					DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pr);
				}
			}
		}
		// Restores the integrity state saved before the loop.
		if (integrityActive) intDb.setEnabled(true);
	}
}
