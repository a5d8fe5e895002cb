/*
 * Bank-reconciliation hub panel: a DaoMask with only a close action hosts four buttons, and each
 * button adds a new window to the main frame's desktop pane and shows it. The import button goes
 * further: once the import dialog is confirmed, it runs a duplicate check on the imported rows. It
 * then either clears the per-user temporary marker on those rows or deletes the temporary rows.
 * When the mask signals it is ready, a licence expiry date from the licence's extended data is
 * compared with today, and the panel closes itself if the date has passed.
 */
package it.dao.atlantis.ricbank.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.ricbank.archivi.RbAnImporCsvMov;
import it.dao.atlantis.ricbank.proc.RbPrImportCbiRH;
import it.dao.atlantis.ricbank.proc.RbPrMovDoppi;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.data.entity.FrwEnLicenza;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JInternalFrame;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * Holds no state beyond its widgets; database work goes through the connection and setup filter
 * exposed by daoMask1.
 */
public class RbMkMain extends JInternalFrame {

    private DaoButton cmdDelete;
    private DaoButton cmdImporta;
    private DaoButton cmdRiconcilia;
    private DaoButton cmdSetCsv;
    private DaoMask daoMask1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;

    public RbMkMain() {
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
		daoMask1 = new DaoMask();
		cmdImporta = new DaoButton();
		cmdDelete = new DaoButton();
		cmdRiconcilia = new DaoButton();
		jSeparator1 = new JSeparator();
		jSeparator2 = new JSeparator();
		cmdSetCsv = new DaoButton();

		daoMask1.setCaptionCancel("Chiudi");
		daoMask1.setContainerTitle("Pannello gestione riconciliazione bancaria");
		// With the OK button hidden, the close action (cancel) is the only mask action, and it
		// routes to dispose().
		daoMask1.setShowOkButton(false);
		daoMask1.setShowTopBar(false);
		// Only the cancel and ready events are forwarded; the other events are accepted and
		// ignored.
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
			}

			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
			}

			public void daoEventReady(DaoMaskEventReady evt) {
				daoMask1DaoEventReady(evt);
			}
		
        });

        cmdImporta.setText("Importa movimenti banca");
        cmdImporta.addActionListener(new ActionListener() {
        @Override
		public void actionPerformed(ActionEvent evt) {
        	cmdImportaActionPerformed(evt);
        }
        });

        // HTML text lets the label wrap onto two lines inside the fixed 202-pixel button width.
        cmdDelete.setText("<html>\nCancellazione movimenti<br>\nbanca importati\n</html>");
        cmdDelete.addActionListener(new ActionListener() {
        @Override
		public void actionPerformed(ActionEvent evt) {
        	cmdDeleteActionPerformed(evt);
        }
        });

        cmdRiconcilia.setText("Riconcilazioni movimenti");
        cmdRiconcilia.addActionListener(new ActionListener() {
        @Override
		public void actionPerformed(ActionEvent evt) {
        	cmdRiconciliaActionPerformed(evt);
        }
        });

        cmdSetCsv.setText("<html>\nDefinizione tracciati<br>import CSV\n</html>");
        cmdSetCsv.addActionListener(new ActionListener() {
        @Override
		public void actionPerformed(ActionEvent evt) {
        	cmdSetCsvActionPerformed(evt);
        }
        });

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		// Horizontally, Importa and Riconcilia sit side by side at 202 px each, with Delete and
		// SetCsv left-aligned beneath them. The trailing 0-to-MAX gap absorbs extra width so the
		// buttons keep their fixed size.
		daoMask1Layout
				.setHorizontalGroup(daoMask1Layout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								daoMask1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												daoMask1Layout
														.createParallelGroup(
																Alignment.LEADING)
														.addComponent(jSeparator1)
														.addComponent(
																jSeparator2)
														.addGroup(
																daoMask1Layout
																		.createSequentialGroup()
																		.addGroup(
																				daoMask1Layout
																						.createParallelGroup(
																								Alignment.LEADING)
																						.addGroup(
																								daoMask1Layout
																										.createSequentialGroup()
																										.addComponent(
																												cmdImporta,
																												GroupLayout.PREFERRED_SIZE,
																												202,
																												GroupLayout.PREFERRED_SIZE)
																										.addPreferredGap(
																												ComponentPlacement.UNRELATED)
																										.addComponent(
																												cmdRiconcilia,
																												GroupLayout.PREFERRED_SIZE,
																												202,
																												GroupLayout.PREFERRED_SIZE))
																						.addComponent(
																								cmdDelete,
																								GroupLayout.PREFERRED_SIZE,
																								202,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								cmdSetCsv,
																								GroupLayout.PREFERRED_SIZE,
																								202,
																								GroupLayout.PREFERRED_SIZE))
																		.addGap(0,
																				0,
																				Short.MAX_VALUE)))
										.addContainerGap()));
		// Vertically, every button is 55 px and each separator 4 px. The gap before jSeparator2 is
		// the only stretchable one, so extra height pushes the Delete button to the bottom, apart
		// from the other actions.
		daoMask1Layout
				.setVerticalGroup(daoMask1Layout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								daoMask1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												daoMask1Layout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(
																cmdImporta,
																GroupLayout.PREFERRED_SIZE,
																55,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																cmdRiconcilia,
																GroupLayout.PREFERRED_SIZE,
																55,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												ComponentPlacement.UNRELATED)
										.addComponent(jSeparator1,
												GroupLayout.PREFERRED_SIZE, 4,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												ComponentPlacement.UNRELATED)
										.addComponent(cmdSetCsv,
												GroupLayout.PREFERRED_SIZE, 55,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												ComponentPlacement.UNRELATED,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(jSeparator2,
												GroupLayout.PREFERRED_SIZE, 4,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												ComponentPlacement.UNRELATED)
										.addComponent(cmdDelete,
												GroupLayout.PREFERRED_SIZE, 55,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap()));

        getContentPane().add(daoMask1, BorderLayout.CENTER);
		// pack() sizes the frame to the preferred sizes fixed above; it must follow adding
		// daoMask1, or the frame would be packed empty.
		pack();
	}// </editor-fold>

    /**
     * Closing the mask just disposes the frame, with no confirmation step.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * Each click creates a fresh window, so repeated clicks open several independent copies on the
     * desktop.
     */
    private void cmdRiconciliaActionPerformed(ActionEvent evt) {
        RbMkRiconcilia ric = new RbMkRiconcilia();
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(ric);
        ric.setVisible(true);
    }

    private void cmdDeleteActionPerformed(ActionEvent evt) {
        RbMkDelMovimenti del = new RbMkDelMovimenti();
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(del);
        del.setVisible(true);
    }

    /**
     * The confirmation flag is read as soon as setVisible returns; when the import dialog is not
     * confirmed, nothing else happens.
     */
    private void cmdImportaActionPerformed(ActionEvent evt) {
		RbMkImportCbiRH imp = new RbMkImportCbiRH();
		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(imp);
		imp.setVisible(true);
		if (imp.getDaoMask().isConfirmed()) {
			boolean importa = true;
			Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
			String contoBanca = imp.getConto();
			// The duplicate check is scoped by connection, setup filter, the bank account chosen
			// in the import dialog, and the current username.
			RbPrMovDoppi doppi = new RbPrMovDoppi(daoMask1.getConnection(), daoMask1
					.getSetupFilter(), contoBanca, mn.getUsername());
			DaoList dl = doppi.getDoppi();
			// An empty list leaves importa true, so the import is kept without asking the user.
			if (dl.size() > 0) {
				importa = false;
				// The warning is shown before the duplicates window opens, so the user sees why
				// the list appears.
				DaoSingletonObjectProvider.getJMainFrame().showMessage(
						"Rilevati movimenti probabilmente doppi. Si consiglia di eseguire una verifica.",
						1, false, true);
				RbMkMovDoppi mkDoppi = new RbMkMovDoppi(dl);
				DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(mkDoppi);
				mkDoppi.setVisible(true);
				// Only an explicit confirmation on the duplicates mask restores importa; closing
				// it any other way leads to the delete branch.
				if (mkDoppi.getDaoMask().isConfirmed()) {
					importa = true;
				}
			}
			if (importa) {
				// Keeps the import by blanking MB_TMP_UTE on rows that match all three of filter,
				// account and this user's name. For example, rows tagged with user u1 on account A
				// become untagged, while rows from another user or another account are left
				// untouched.
				DaoQuery dqUpd = new DaoQuery(daoMask1.getConnection(),
						"UPDATE MOV_BANCA SET MB_TMP_UTE = '' WHERE MB_FILTER = ? AND MB_CODPDC = ? AND MB_TMP_UTE = ? ");
				dqUpd.addParameter(1, daoMask1.getSetupFilter());
				dqUpd.addParameter(2, contoBanca);
				dqUpd.addParameter(3, mn.getUsername());

				dqUpd.executeUpdate();
				DaoSingletonObjectProvider.getJMainFrame().showMessage(
						"Operazione completata correttamente.",
						3, false, true);
			} else {
				// Discards the import by passing only the filter and username to the delete
				// routine; the account is not passed.
				RbPrImportCbiRH.cancellaMovimentiTemporanei(daoMask1.getConnection(),
						daoMask1.getSetupFilter(), mn.getUsername());
			}
		}
	}

    private void cmdSetCsvActionPerformed(ActionEvent evt) {
        RbAnImporCsvMov ric = new RbAnImporCsvMov();
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(ric);
        ric.setVisible(true);
    }

    /**
     * Licence gate: when the extended value "ricban_scad" is absent, or DaoDate cannot turn it
     * into a date, the panel stays open.
     */
    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
        FrwEnLicenza enLic = new FrwEnLicenza(DaoSingletonObjectProvider.getConnection());
        String dataScadWs = (String) enLic.getExtendedData("ricban_scad", String.class);
        if (dataScadWs != null) {
            Date dtScad = DaoDate.getDateFromISO(dataScadWs);
            if (dtScad != null) {
                Date now = new Date();
                // Setting hour, minute and second to zero makes the comparison day-based against a
                // date parsed from ISO text; milliseconds are left as they are.
                now = DaoDate.setDateField(now, Calendar.HOUR_OF_DAY, 0);
                now = DaoDate.setDateField(now, Calendar.MINUTE, 0);
                now = DaoDate.setDateField(now, Calendar.SECOND, 0);
                // When DaoDate.after reports today's midnight as after the expiry date (with its
                // true flag), the user is warned and the panel closes.
                if (DaoDate.after(now, dtScad, true)) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage(
                            "Riconciliazione bancaria non disponibile. Licenza scaduta.",
                            1, false, true);
                    // Disposing here closes the panel right after it became ready, so no button
                    // can be used once the licence has expired.
                    dispose();
                }
            }
        }
    }
}
