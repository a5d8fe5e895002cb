/*
 * Shows a small confirmation dialog. Esegui hands the mask's database connection to a
 * BaUtCreaView, calls its start, shows a completion message and closes; Esci just closes. The
 * dialog has a fixed size and is centred from the screen size.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.utility.BaUtCreaView;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.util.DaoSingletonObjectProvider;

/**
 * Form per la ricostruzione delle viste del database
 */
public class BaMkRicreaViste extends javax.swing.JDialog {

    public BaMkRicreaViste(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    @SuppressWarnings({"unchecked", "Convert2Diamond"})
    private void initComponents() {

        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        daoMask1.setCaptionCancel("Esci");
        daoMask1.setCaptionOk("Esegui");
        daoMask1.setContainerTitle("Ricrea viste database");
        // The label gets initial focus because the dialog holds no input field.
        daoMask1.setFirstComponentFocus(jLabel1);
        daoMask1.setShowTopBar(false);
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            @Override
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch daoMaskEventAfterSearch) {
            }
            @Override
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch daoMaskEventBeforeSearch) {
            }
            @Override
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            @Override
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad daoMaskEventLoad) {
            }
            @Override
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            @Override
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk daoMaskEventBeforeOk) {
            }
            @Override
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady daoMaskEventReady) {
            }
        });

        // The label is the mask's only content, added with default GridBagConstraints.
        jLabel1.setText("Cancellare e ricreale le viste su database?");
        daoMask1.getContentPane().add(jLabel1, new java.awt.GridBagConstraints());

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 310 by 127 dialog: on a 1920 by 1080 screen x is (1920-310)/2 = 805 and y is
        // (1080-127)/2 = 476.
        setBounds((screenSize.width-310)/2, (screenSize.height-127)/2, 310, 127);
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        // The utility gets the mask's connection through a setter and must receive it before start
        // is called.
        BaUtCreaView ut = new BaUtCreaView();
        ut.setConnection(daoMask1.getConnection());
        ut.start();

        // The message and dispose follow start directly, in the same handler.
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
        dispose();
    }

    /**
     * Closes without touching the views.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }
    // Variables declaration - do not modify
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    // End of variables declaration
}
