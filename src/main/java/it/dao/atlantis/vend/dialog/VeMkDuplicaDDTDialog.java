/*
 * Small dialog that asks for the generation date used when duplicating a DDT. Its single field,
 * bound to DT_GEN, is mandatory and is prefilled on the mask's load event with the date returned
 * by the main window's getData(). Both OK and Cancel only dispose the dialog. The chosen value
 * stays in the field, reachable through the mask returned by getDaoMask().
 */
package it.dao.atlantis.vend.dialog;

import it.dao.atlantis.Main;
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
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class VeMkDuplicaDDTDialog extends JDialog
{

    /** Creates new form VeMkDuplicaDDTDialog */
    public VeMkDuplicaDDTDialog(Frame parent, boolean modal)
    {
        // Modality comes from the caller; when modal, showing the dialog blocks the caller until
        // it is disposed.
        super(parent, modal);
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
        private void initComponents() {

                daoMask1 = new DaoMask();
                jLabel1 = new JLabel();
                daoEdit1 = new DaoEdit();

                // Closing the window also disposes the dialog, as OK and Cancel do.
                setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

                daoMask1.setContainerTitle("Duplicazione DDT / Selezione data generazione");
                daoMask1.setFirstComponentFocus(daoEdit1);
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

                jLabel1.setText("Data generazione");

                daoEdit1.setDataType("DATE");
                // Field name DT_GEN ties the edit to that value within the mask.
                daoEdit1.setDbFieldName("DT_GEN");
                daoEdit1.setKeyMaskType("DATE");
                // The mask enforces a non-empty date and shows the given message when it is
                // missing.
                daoEdit1.setObligatory(true);
                daoEdit1.setObligatoryMessage("Selezionare una data");

                GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
                daoMask1.getContentPane().setLayout(daoMask1Layout);
                daoMask1Layout.setHorizontalGroup(
                        daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(133, Short.MAX_VALUE))
                );
                daoMask1Layout.setVerticalGroup(
                        daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1)
                                        .addComponent(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );

                getContentPane().add(daoMask1, "Center");

                // The dialog is sized to its content, then centered on the screen because no owner
                // component is given.
                pack();
                setLocationRelativeTo(null);
        }// </editor-fold>

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
    {
        dispose();
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)
    {
        // OK only closes the dialog; the date is left in the field for the caller.
        dispose();
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)
    {
        // The cast requires the main frame to be a Main, and throws ClassCastException otherwise.
        Main mn = (Main)DaoSingletonObjectProvider.getJMainFrame();
        // Prefills the field with the main window's current date so the user can just confirm.
        daoEdit1.setValue(mn.getData());
    }

    /**
     * Gives callers the mask, through which the entered date can be read.
     */
    public DaoMask getDaoMask()
    {
        return daoMask1;
    }


    // Variables declaration
    private DaoEdit daoEdit1;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    // End of variables declaration

}
