/*
 * Shows a modal form with one obligatory deposit field. The OK button (captioned "Azzera") leads,
 * after a yes/no prompt, to MaPrSaldiArt.azzeraSaldiDeposito being called with that deposit code
 * on the mask's connection. daoMask1 supplies the buttons, the connection and the setup filter.
 * Its cancel event disposes the frame and its after-OK event drives azzeraSaldi. On success a
 * message is shown and the frame closes; on an exception the error text is shown and the frame
 * stays open.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.maga.proc.MaPrSaldiArt;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

public class MaMkAzzSaldi extends DaoModalInternalFrame {

    /** Creates new form MaMkAzzSaldi */
    public MaMkAzzSaldi() {
        initComponents();
        setModal(true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel22 = new JLabel();
        txtCodDep = new DaoEdit();
        daoLabel5 = new DaoLabel();

        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Esci");
        daoMask1.setCaptionOk("Azzera");
        daoMask1.setContainerTitle("Azzeramento saldi di magazzino");
        // Only the cancel and after-OK callbacks are routed; the other five are empty, so search,
        // load, before-OK and ready events do nothing extra here.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        jLabel22.setText("Deposito");

        txtCodDep.setIdSearch("DEPOSITI_ID");
        // daoLabel5 is linked to this field through the DEPOSITI_ID_DEC query and sits to its
        // right in the layout.
        txtCodDep.setLinkComponent(new JComponent[] {daoLabel5});
        txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");
        // The field has its own obligatory message, but azzeraSaldi still checks for an empty code
        // itself before doing anything.
        txtCodDep.setObligatory(true);
        txtCodDep.setObligatoryMessage("Selezionare un deposito");

        // Only daoLabel5 can grow horizontally (maximum Short.MAX_VALUE), so widening the frame
        // stretches the description while the label and field keep their preferred sizes.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jLabel22)
                    .addGap(33, 33, 33)
                    .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(daoLabel5, GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE)
                    .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel22)
                        .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(daoLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        azzeraSaldi();
    }

    /**
     * Cancel (captioned "Esci") just closes the frame with no database work.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * Work happens only with a non-empty deposit code and a YES answer; NO or closing the prompt
     * returns with nothing changed.
     */
    private void azzeraSaldi() {
        String codDep = DaoString.getNotNullString(txtCodDep.getValue());
        // A value equal to the empty string after getNotNullString skips the whole method with no
        // message.
        if (!codDep.equals("")) {
            if (JOptionPane.showInternalConfirmDialog(daoMask1.getMainFrame().getDesktopPane(),"Conferma azzeramento saldi?","Domanda",JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                try {
                    // Both boolean flags are false, and the same mask connection is passed again
                    // to azzeraSaldiDeposito with null as its third argument.
                    MaPrSaldiArt saldiArt = new MaPrSaldiArt(daoMask1.getConnection(),daoMask1.getSetupFilter(),false,false);
                    saldiArt.azzeraSaldiDeposito(daoMask1.getConnection(),codDep,null);
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata!",3,false,true);
                    // The frame closes only after a successful reset.
                    dispose();
                }catch(Exception ex) {
                    // Any exception from building MaPrSaldiArt or from the reset lands here; its
                    // message is appended to the text and the frame stays open for a retry.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(),2,false,true);
                }
            }
        }
    }


    // Variables declaration
    private DaoLabel daoLabel5;
    private DaoMask daoMask1;
    private JLabel jLabel22;
    private DaoEdit txtCodDep;
    // End of variables declaration

}
