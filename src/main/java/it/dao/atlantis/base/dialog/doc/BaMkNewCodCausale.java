package it.dao.atlantis.base.dialog.doc;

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

import javax.swing.JLabel;

/**
 * Maschera per ricevere il nuovo codice causale documento
 */
public class BaMkNewCodCausale extends DaoModalInternalFrame {

    /**
     * Creates new form BaMkNewCodCausale
     */
    public BaMkNewCodCausale() {
        // The frame keeps no confirmation flag of its own, so the outcome and the entered code are
        // read through the mask returned by getDaoMask.
        initComponents();
        this.setModal(true);
    }

    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtCodCausale = new DaoEdit();

        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Annulla");
        daoMask1.setCaptionOk("Conferma");
        daoMask1.setContainerTitle("Codice nuova causale documento");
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
                daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }

            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Codice nuova causale");

        // The code is bound to CODCAU with a fixed limit of 8 characters.
        // setMaxLengthFromDb(false) keeps that limit instead of taking it from the database
        // column.
        txtCodCausale.setDbFieldName("CODCAU");
        txtCodCausale.setMaxLength(8);
        txtCodCausale.setMaxLengthFromDb(false);
        // The code is marked obligatory, and the message below is the one shown for it.
        txtCodCausale.setObligatory(true);
        txtCodCausale.setObligatoryMessage("Imposta un codice causale");

        // Layout: label, a 39 px gap, the code field fixed at 114 px, then a trailing gap that
        // stretches when the frame widens.
        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(39, 39, 39)
                .addComponent(txtCodCausale, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(177, Short.MAX_VALUE))
        );
        daoMask1Layout.setVerticalGroup(
                daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(txtCodCausale, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Cancel only closes the frame. Nothing records that it was cancelled.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        this.dispose();
    }

    /**
     * OK also only closes the frame, so Cancel and OK cannot be told apart from this class alone.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        this.dispose();
    }

    private DaoMask daoMask1;
    private JLabel jLabel1;
    private DaoEdit txtCodCausale;

    /**
     * Restituisce l'oggetto maschera
     *
     * @return daomask
     */
    public DaoMask getDaoMask() {
        return daoMask1;
    }
}
