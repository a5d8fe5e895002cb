/*
 * Dialog that turns the user's dashboard on or off. Opening the mask ticks the checkbox when a
 * dashboard is already registered in UtSingletonObjectProvider. Confirming runs save, which
 * compares the checkbox with that registered instance and creates and shows a dashboard, disposes
 * it, or calls save(false) on a new one. Cancel and every save path close the dialog. The
 * registered dashboard and the dashboard menu entry are shared state that this dialog changes.
 */
package it.dao.atlantis.base.dash.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.AltDashboard;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.log.DaoLogger;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;

public class BaMkDashboard extends JInternalFrame {

    public BaMkDashboard() {
        initComponents();
    }

    private void initComponents() {

        daoMask1 = new DaoMask();
        chkAttiva = new DaoCheckbox();

        daoMask1.setContainerTitle("Dashboard");
        daoMask1.setShowTopBar(false);

        // Only the cancel, load and after-ok events are handled; each one is forwarded to a
        // private method below, and the search, before-ok and ready events are ignored.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch de) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch de) {
            }
            public void daoEventCancel(DaoMaskEventCancel de) {
                daoMask1DaoEventCancel(de);
            }
            public void daoEventLoad(DaoMaskEventLoad de) {
                daoMask1DaoEventLoad(de);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk de) {
                daoMask1DaoEventAfterOk(de);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk de) {
            }
            public void daoEventReady(DaoMaskEventReady de) {
            }
        });

        // The checkbox value is the string "S" when ticked and "N" when not, and save tests that
        // exact string.
        chkAttiva.setText("Dashboard Attiva ");
        chkAttiva.setValueSelected("S");
        chkAttiva.setValueUnselected("N");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chkAttiva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(173, Short.MAX_VALUE))
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chkAttiva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(13, Short.MAX_VALUE))
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);
        pack();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel de) {
        this.dispose();
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk de) {
        this.save();
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad de) {
        // A registered dashboard means it is active, so the box starts ticked; otherwise its
        // initial value is left as it is.
        if (UtSingletonObjectProvider.getDashboard() != null) {
            chkAttiva.setValue("S");
        }
    }

    private void save() {
        if (chkAttiva.getValue().equals("S")) {
            // Ticked with a dashboard already registered does nothing, so a second instance is
            // never created.
            if (UtSingletonObjectProvider.getDashboard() == null) {
                AltDashboard d = new AltDashboard(DaoSingletonObjectProvider.getJMainFrame().getUsername());
                try {
                    d.load();
                    d.setVisible(true);

                    UtSingletonObjectProvider.getMenuDashboard().setVisible(true);
                    // Registered only after load and setVisible both return without an exception,
                    // so a failed load leaves no dashboard recorded and the menu entry hidden.
                    UtSingletonObjectProvider.setDashboard(d);
                } catch (Exception ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }
            }
        } else {
            // Unticked while active: the running dashboard is disposed, the registration is
            // cleared and the menu entry is hidden.
            if (UtSingletonObjectProvider.getDashboard() != null) {
                AltDashboard d = UtSingletonObjectProvider.getDashboard();
                d.dispose();

                UtSingletonObjectProvider.setDashboard(null);

                UtSingletonObjectProvider.getMenuDashboard().setVisible(false);
            } else {
                // Unticked with nothing registered: a new dashboard for the current username is
                // built only to call save(false), and a failure is logged rather than shown to the
                // user.
                AltDashboard d = new AltDashboard(DaoSingletonObjectProvider.getJMainFrame().getUsername());
                try {
                    d.save(false);
                } catch (Exception ex) {
                    new DaoLogger().getLogger(Main.class).error(ex.getMessage());
                }
            }
        }

        // Reached on every branch, including after a caught exception, so the dialog always closes
        // after confirmation.
        this.dispose();
    }

    private DaoCheckbox chkAttiva;
    private DaoMask daoMask1;
}
