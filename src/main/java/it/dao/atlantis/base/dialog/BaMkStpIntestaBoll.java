/*
 * Shows a page-numbering form inside an internal frame: a free-text header, a series code and a
 * start and end page, laid out in a DaoMask whose events drive the work. When the mask raises its
 * after-ok event, daoMask1DaoEventAfterOk turns the page range into an in-memory table of one row
 * per page. Each row carries the header text and that page number. The table goes to a UtReport
 * named NUM_PAGINE, with the series added as a report parameter. The frame ignores its own close
 * button, so the mask's cancel event, which disposes it, is the exit shown here; the other mask
 * events do nothing.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtReport;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Built entirely in initComponents, which the constructor runs, so every field below is assigned
 * once construction returns.
 */
public class BaMkStpIntestaBoll extends JInternalFrame {

    public BaMkStpIntestaBoll() {
        initComponents();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoEdit daoEdit1;
    /**
     * End page of the range, read as a Long when the print runs; daoEdit1, declared just above,
     * holds the start page.
     */
    private DaoEdit daoEdit2;
    /**
     * Multi-line header text; its current text is copied into every generated row, not stored
     * once.
     */
    private DaoEditArea daoEditArea1;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;
    /**
     * Series code of up to four characters, passed to the report as the serie parameter rather
     * than placed in the rows.
     */
    private DaoEdit txtSerie;
    // End of variables declaration//GEN-END:variables

    private void initComponents() {//GEN-BEGIN:initComponents
                daoMask1 = new DaoMask();
                jLabel1 = new JLabel();
                jScrollPane1 = new JScrollPane();
                daoEditArea1 = new DaoEditArea();
                jLabel2 = new JLabel();
                daoEdit1 = new DaoEdit();
                jLabel3 = new JLabel();
                daoEdit2 = new DaoEdit();
                txtSerie = new DaoEdit();
                jLabel5 = new JLabel();

                //======== this ========
                setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

                //======== daoMask1 ========
                {
                    // The top bar is hidden and focus starts in the header area, so the user types
                    // the header first.
                    daoMask1.setContainerTitle("Numerazione Pagine");
                    daoMask1.setFirstComponentFocus(daoEditArea1);
                    daoMask1.setShowTopBar(false);
                    // Only the cancel and after-ok events reach handler methods; the other five
                    // callbacks are empty.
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
                        }
                        @Override
                        public void daoEventReady(DaoMaskEventReady e) {
                        }
                    });

                    //---- jLabel1 ----
                    jLabel1.setText("Intestazione");

                    //======== jScrollPane1 ========
                    {

                        //---- daoEditArea1 ----
                        daoEditArea1.setAllCaps(false);
                        // The text area sits inside the scroll pane, so the layout below places
                        // jScrollPane1, not daoEditArea1. allCaps is off so the header keeps the
                        // case it was typed in.
                        jScrollPane1.setViewportView(daoEditArea1);
                    }

                    //---- jLabel2 ----
                    jLabel2.setText("Da Pagina");

                    //---- daoEdit1 ----
                    daoEdit1.setDataType("NUMERIC");
                    // Integer-only key mask with an eight-digit limit set here, as
                    // setMaxLengthFromDb(false) asks, instead of a length from the database.
                    daoEdit1.setKeyMaskType("NUMERIC_INT");
                    daoEdit1.setMaxLength(8);
                    daoEdit1.setMaxLengthFromDb(false);
                    // Marked obligatory with its own message; the after-ok handler unboxes this
                    // value without a null test, so a value must be present by then.
                    daoEdit1.setObligatory(true);
                    daoEdit1.setObligatoryMessage("Impostare numero pagina iniziale");

                    //---- jLabel3 ----
                    jLabel3.setText("A Pagina");

                    //---- daoEdit2 ----
                    daoEdit2.setDataType("NUMERIC");
                    daoEdit2.setKeyMaskType("NUMERIC_INT");
                    daoEdit2.setMaxLength(8);
                    daoEdit2.setMaxLengthFromDb(false);
                    // Same obligatory rule as the start page, with a message naming the end page.
                    daoEdit2.setObligatory(true);
                    daoEdit2.setObligatoryMessage("Impostare numero pagina finale");

                    //---- txtSerie ----
                    txtSerie.setMaxLength(4);
                    // No data type or obligatory flag, so the series may be left empty and its
                    // text is passed as it stands.
                    txtSerie.setMaxLengthFromDb(false);

                    //---- jLabel5 ----
                    jLabel5.setText("Serie");

                    // Horizontally there is one column of labels and one of fields. The series and
                    // page fields share a sequential group ending in a zero-minimum gap that
                    // absorbs extra width, so they keep their fixed 66 and 83 pixel widths.
                    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
                    daoMask1.getContentPane().setLayout(daoMask1Layout);
                    daoMask1Layout.setHorizontalGroup(
                        daoMask1Layout.createParallelGroup()
                            .add(daoMask1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(daoMask1Layout.createParallelGroup()
                                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel5, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(daoMask1Layout.createParallelGroup()
                                    .add(jScrollPane1)
                                    .add(daoMask1Layout.createSequentialGroup()
                                        .add(daoMask1Layout.createParallelGroup()
                                            .add(txtSerie, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                                            .add(daoEdit2, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                                            .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE))
                                        .add(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
                    );
                    // Vertically the header row comes first, then series, start page and end page,
                    // each field baseline-aligned with its label.
                    daoMask1Layout.setVerticalGroup(
                        daoMask1Layout.createParallelGroup()
                            .add(daoMask1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(daoMask1Layout.createParallelGroup()
                                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                                    .add(txtSerie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel5, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
                    );
                }
                getContentPane().add(daoMask1, BorderLayout.CENTER);
                // Initial size of 546 by 263 pixels at the top-left origin.
                setBounds(0, 0, 546, 263);
        // End of component initialization//GEN-END:initComponents
    }


    /**
     * Builds the report data in memory instead of letting the report run a query: one Object[2]
     * row per page from ini to fin inclusive, with column 0 the header text and column 1 the page
     * number. For example, pages 5 to 7 give three rows: (header, 5), (header, 6), (header, 7). If
     * fin is below ini the loop never runs and the vector stays empty.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk e){
        Main mn = (Main) daoMask1.getMainFrame();
        Vector<Object[]> data = new Vector<>();
        // The cast assumes the NUMERIC edit returns a Long; the unboxing into long z happens in
        // the loop header.
        Long ini = (Long) daoEdit1.getValue();
        Long fin = (Long) daoEdit2.getValue();
        for (long z = ini; z <= fin; z++) {
            Object[] da = new Object[2];
            // The header text is read on each pass but is the same for every row.
            da[0] = daoEditArea1.getText() ;
            da[1] = new Long(z);
            data.add(da);
        }
        // The report is built with the mask's setup filter and the user name from the main frame,
        // which is reached through the mask and cast to Main.
        UtReport dr = new UtReport(daoMask1, "NUM_PAGINE", daoMask1.getSetupFilter(), mn.getUsername());
        // These rows are what feed the report; no query parameters are added.
        dr.setData(data);
        // The series goes in once as a named parameter instead of being repeated in each row.
        dr.addParameter("serie", txtSerie.getString());
        // The frame stays open after the print dialog, since only cancel disposes it.
        dr.showPrintDialog();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk


    /**
     * Disposes the frame when the mask is cancelled; this is the only disposal in this class.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel e){
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel


}
