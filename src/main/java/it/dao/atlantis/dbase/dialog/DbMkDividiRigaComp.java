/*
 * Modal dialog that asks for a new, smaller quantity for a line of an article, showing the article
 * code read-only with its description and an editable quantity. The Ready handler fills both
 * fields from the constructor values. BeforeOk rejects any quantity not strictly between zero and
 * the starting one. AfterOk stores the entered value and closes. getQta therefore returns the new
 * quantity after a confirmed OK, and the constructor's value after Cancel.
 */
package it.dao.atlantis.dbase.dialog;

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
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class DbMkDividiRigaComp extends DaoModalInternalFrame {

    /**
     * Article code shown in the read-only field; it is only read in the Ready handler.
     */
    private String p_codArt;
    /**
     * Starting quantity, which is also the exclusive upper bound in BeforeOk, until AfterOk
     * overwrites it with the accepted value.
     */
    private Double p_qta;

    /**
     * Costruttore.
     */
    public DbMkDividiRigaComp(String pCodArt, Double pQta) {
        setModal(true);
        initComponents();
        // Values are only stored here; they reach the fields in the Ready handler, not while the
        // layout is built.
        p_codArt = pCodArt;
        p_qta = pQta;
    }

    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel62 = new JLabel();
        txtCorpoCodArt = new DaoEdit();
        lblCorpoDescr = new DaoLabel();
        jLabel63 = new JLabel();
        txtQta = new DaoEdit();
        jLabel1 = new JLabel();

        //======== daoMask1 ========
        {
            daoMask1.setAutoCenter(true);
            daoMask1.setCaptionCancel("Annulla");
            daoMask1.setCaptionOk("Dividi");
            daoMask1.setContainerTitle("Divisione quantit\u00e0");
            // Focus goes to the quantity, since it is the only editable field.
            daoMask1.setFirstComponentFocus(txtQta);
            // Only Cancel, BeforeOk, AfterOk and Ready are forwarded; the search and load events
            // are left empty.
            daoMask1.addDaoListener(new DaoMaskEventListener() {
                @Override
                public void daoEventAfterSearch(DaoMaskEventAfterSearch e) {
                }

                @Override
                public void daoEventBeforeSearch(DaoMaskEventBeforeSearch e) {
                }

                @Override
                public void daoEventCancel(DaoMaskEventCancel e) {
                    daoMask1DaoEventCancel(e);
                }

                @Override
                public void daoEventLoad(DaoMaskEventLoad e) {
                }

                @Override
                public void daoEventAfterOk(DaoMaskEventAfterOk e) {
                    daoMask1DaoEventAfterOk(e);
                }

                @Override
                public void daoEventBeforeOk(DaoMaskEventBeforeOk e) {
                    daoMask1DaoEventBeforeOk(e);
                }

                @Override
                public void daoEventReady(DaoMaskEventReady e) {
                    daoMask1DaoEventReady(e);
                }
            });

            //---- jLabel62 ----
            jLabel62.setText("Articolo");

            //---- txtCorpoCodArt ----
            txtCorpoCodArt.setDbFieldName("CODART");
            // The code cannot be changed here; it serves only to identify the row's article.
            txtCorpoCodArt.setEditable(false);
            txtCorpoCodArt.setIdSearch("ART_ANAG");
            // The label is filled through the ART_ANAG_DEC link query when executeLink runs in the
            // Ready handler.
            txtCorpoCodArt.setLinkComponent(new JComponent[] {
                lblCorpoDescr
            });
            txtCorpoCodArt.setLinkQueryId("ART_ANAG_DEC");

            //---- jLabel63 ----
            jLabel63.setText("Quantit\u00e0");

            //---- txtQta ----
            txtQta.setDataType("QTA");
            txtQta.setDbFieldName("QTA");
            // Restricts keyboard input to real numbers, so fractional quantities are accepted.
            txtQta.setKeyMaskType("NUMERIC_REAL");
            txtQta.setToolTipText("<html>\nInserire quantit\u00e0 da togliere a riga corrente e riportare su nuova riga.\n</html>");

            //---- jLabel1 ----
            jLabel1.setText("(Impostare nuova quantit\u00e0 riga, verr\u00e0 generata una nuova riga per la differenza)");

            // Two rows: a labels column, a 27-pixel gap, then the fields; the code field is fixed
            // at 140 wide and the description stretches to fill the rest.
            GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
            daoMask1.getContentPane().setLayout(daoMask1Layout);
            daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup()
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(daoMask1Layout.createParallelGroup()
                            .addComponent(jLabel62)
                            .addComponent(jLabel63))
                        .addGap(27, 27, 27)
                        .addGroup(daoMask1Layout.createParallelGroup()
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtCorpoCodArt, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblCorpoDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtQta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel1)
                                .addGap(0, 13, Short.MAX_VALUE)))
                        .addContainerGap())
            );
            daoMask1Layout.setVerticalGroup(
                daoMask1Layout.createParallelGroup()
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel62)
                            .addComponent(txtCorpoCodArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblCorpoDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel63)
                            .addComponent(txtQta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1))
                        .addContainerGap())
            );
        }

        getContentPane().add(daoMask1, "Center");
        // Sizes the frame to the preferred sizes set by the layout above.
        pack();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel e) {
        // Closes without touching p_qta, so getQta still returns the starting quantity.
        dispose();
    }

    private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk e) {
        // Example with p_qta 10: entering 0 or 10.5 is rejected, and so is 10. Entering 4 is
        // accepted. p_qta must be non-null, since the comparison unboxes it.
        double qta = DaoNumeric.toDouble(txtQta.getValue());
        if (qta <= 0 || qta >= p_qta) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Quantità non valida.", 3, false, true);
            // Cancelling the event keeps the dialog open, so AfterOk does not run for a rejected
            // value.
            e.setCancelEvent(true);
        }
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk e) {
        // The value is read again from the field rather than passed on from BeforeOk; after this,
        // getQta returns the new quantity.
        p_qta = DaoNumeric.toDouble(txtQta.getValue());
        dispose();
    }

    private void daoMask1DaoEventReady(DaoMaskEventReady e) {
        // The code is set before executeLink, so the link query finds the article description.
        txtCorpoCodArt.setValue(p_codArt);
        txtCorpoCodArt.executeLink();
        // The prefilled value equals p_qta, which BeforeOk rejects, so the user must change it
        // before OK succeeds.
        txtQta.setValue(p_qta);
    }

    /**
     * Exposes the mask so callers can work with its events or state directly.
     */
    public DaoMask getDaoMask() {
        return daoMask1;
    }

    /**
     * Read after the dialog closes: it holds the accepted new quantity, or the starting one if the
     * dialog was cancelled.
     */
    public Double getQta() {
        return p_qta;
    }

    private DaoMask daoMask1;
    private JLabel jLabel62;
    private DaoEdit txtCorpoCodArt;
    private DaoLabel lblCorpoDescr;
    private JLabel jLabel63;
    private DaoEdit txtQta;
    private JLabel jLabel1;
}
