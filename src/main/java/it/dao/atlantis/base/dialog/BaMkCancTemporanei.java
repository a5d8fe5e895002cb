/*
 * Shows a small modal confirmation dialog and, when the user confirms, empties every table that
 * the application schema marks as temporary. The schema comes from the connection of the mask. The
 * mask's OK event runs the deletion, shows a completion message and disposes the frame. The cancel
 * event only disposes it.
 */
package it.dao.atlantis.base.dialog;

import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQueryDML;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;

import javax.swing.JLabel;

/**
 * Questa maschera consente di eliminare tutti i dati delle tabelle marcate come temporanee
 */
public class BaMkCancTemporanei extends DaoModalInternalFrame {
	
	private DaoMask daoMask1;
	private JLabel jLabel1;

	public BaMkCancTemporanei() {
		super();
		// Components and the listener must exist before the frame is made modal, so the mask is
		// already wired when it is shown.
		initComponents();
		setModal(true);
	}

	private void initComponents() {
		daoMask1 = new DaoMask();
		jLabel1 = new JLabel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		daoMask1.setCaptionCancel("Esci");
		daoMask1.setCaptionOk("Cancella");
		daoMask1.setContainerTitle("Cancella temporanei");
		daoMask1.setFirstComponentFocus(jLabel1);
		daoMask1.setShowTopBar(false);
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
		jLabel1.setText("Confermi cancellazione temporanei?");
		daoMask1.getContentPane().add(jLabel1, new GridBagConstraints());

		getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers a 265x127 frame on the screen; on a 1920x1080 screen, x = (1920-265)/2 = 827 and
		// y = (1080-127)/2 = 476.
		setBounds((screenSize.width-265)/2, (screenSize.height-127)/2, 265, 127);
	}

	/**
	 * Walks every table name in the schema container and deletes from each temporary table on the
	 * mask's own connection. The boolean returned by executeDelete is not read, so the loop goes
	 * on to the remaining tables either way.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(daoMask1.getConnection());
		DaoSchemaTableContainer schemas = aplSch.getSchemaContainer();
		DaoSchemaTable table;
		String[] tables = schemas.getTableNameArray();
		for (int z=0; z<tables.length; z++) {
			table = schemas.getTable(tables[z]);
			// getTable can give null for a listed name; those names are skipped.
			if (table != null && table.getTemporaryTable()) {
				// No key is added, so the delete is not restricted by any column value.
				DaoQueryDML del = new DaoQueryDML(daoMask1.getConnection(), tables[z]);
				del.executeDelete();
			}
		}
		// Reached after every table has been visited, then the frame closes.
		DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
		this.dispose();
	}

	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		this.dispose();
	}

}
