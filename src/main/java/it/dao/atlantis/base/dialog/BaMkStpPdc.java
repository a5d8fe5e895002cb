/*
 * Prints the PDC report for a range of account codes chosen in two lookup fields inside a DaoMask,
 * with Stampa and Esci as the button captions. On the mask's load event the range is filled in
 * with the lowest and highest PC_CODICE in table PDC for the current setup filter, so by default
 * it spans every code under that filter. On after-ok the setup filter and both codes are bound as
 * VARCHAR query parameters and the print dialog opens; cancel disposes the frame. Each edit uses
 * search id PDC_SOTCONT and link query PDC_DEC with the DaoLabel beside it.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtReport;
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
import it.dao.data.DaoQuery;
import it.dao.util.DaoFilterParam;

import java.awt.BorderLayout;
import java.sql.Types;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * All fields are assigned in initComponents, which the constructor runs.
 */
public class BaMkStpPdc extends JInternalFrame {
    public BaMkStpPdc() {
        initComponents();
    }
    /**
     * Start account code, bound as CONTO_INI and paired with daoLabel1.
     */
    private DaoEdit daoEdit1;
    /**
     * End account code, bound as CONTO_FIN and paired with daoLabel2.
     */
    private DaoEdit daoEdit2;
    private DaoLabel daoLabel1;
    private DaoLabel daoLabel2;
    private DaoMask daoMask1;
    private JLabel jLabel2;
    private JLabel jLabel3;

    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel2 = new JLabel();
        daoEdit1 = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel3 = new JLabel();
        daoEdit2 = new DaoEdit();
        daoLabel2 = new DaoLabel();

        daoMask1.setCaptionCancel("Esci");
        daoMask1.setCaptionOk("Stampa");
        daoMask1.setContainerTitle("Stampa Piano dei Conti");
        daoMask1.setFirstComponentFocus(daoEdit1);
        // Load, after-ok and cancel are forwarded to handler methods; the other four callbacks are
        // empty.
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

        jLabel2.setText("Da Conto");

        daoEdit1.setDataType("TEXT");
        daoEdit1.setDbFieldName("CONTO_INI");
        // Both edits get identical lookup settings, so the start and end fields behave alike; keep
        // them in step when changing one.
        daoEdit1.setDisableLinkCheck(true);
        daoEdit1.setIdSearch("PDC_SOTCONT");
        // This edit's only link component is daoLabel1, used together with link query PDC_DEC.
        daoEdit1.setLinkComponent(new DaoLabel[]{daoLabel1});
        daoEdit1.setLinkQueryId("PDC_DEC");
        // Thirty characters, the same limit as daoEdit2; the load event writes database codes into
        // this field.
        daoEdit1.setMaxLength(30);

        jLabel3.setText("A Conto");

        daoEdit2.setDataType("TEXT");
        daoEdit2.setDbFieldName("CONTO_FIN");
        daoEdit2.setDisableLinkCheck(true);
        daoEdit2.setIdSearch("PDC_SOTCONT");
        daoEdit2.setLinkComponent(new DaoLabel[]{daoLabel2});
        daoEdit2.setLinkQueryId("PDC_DEC");
        daoEdit2.setMaxLength(30);

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // The edits sit in a LEADING group created as not resizable, so both take the same width,
        // while the description labels stretch from a default of 333 pixels.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup()
                .add(daoMask1Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(daoMask1Layout.createParallelGroup()
                        .add(jLabel3)
                        .add(jLabel2))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING, false)
                        .add(daoEdit1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(daoEdit2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(daoMask1Layout.createParallelGroup(GroupLayout.TRAILING)
                        .add(daoLabel2, GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE)
                        .add(daoLabel1, GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE))
                    .addContainerGap())
        );
        // A fixed 110-pixel gap below the second row leaves empty space under the fields inside
        // the 178-pixel-high frame.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup()
                .add(daoMask1Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel2)
                        .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel3)
                        .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(110, 110, 110))
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        setBounds(0, 0, 554, 178);
    }

    /**
     * Builds the PDC report from the current field values and opens its print dialog.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        Main mn = (Main) daoMask1.getMainFrame();
        UtReport rep = new UtReport(daoMask1, "PDC",
                mn.getSetupFilter(), mn.getUsername()
        );
        
        // SYS_FILTER comes from the mask, while the UtReport itself received the main frame's
        // setup filter.
        rep.addQueryParameter(new DaoFilterParam("SYS_FILTER", daoMask1.getSetupFilter(), Types.VARCHAR));
        // Both codes are bound as they stand, whether filled or not, with no ordering test between
        // them.
        rep.addQueryParameter(new DaoFilterParam("CONTO_INI", daoEdit1.getValue(), Types.VARCHAR));
        rep.addQueryParameter(new DaoFilterParam("CONTO_FIN", daoEdit2.getValue(), Types.VARCHAR));
        
        
        // The frame stays open after printing; only cancel disposes it.
        rep.showPrintDialog();

    }

    /**
     * Fills the range from the database each time the mask loads, overwriting whatever the fields
     * held.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        // Aggregates without GROUP BY return one row even when no code matches the filter; in that
        // case both columns are null and both fields are set to null.
        String sql = "SELECT MIN(PC_CODICE),MAX(PC_CODICE) FROM PDC "
                + "WHERE PC_FILTER=? ";
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
        // Index 1 binds the single ? to the setup filter, limiting the range to codes under that
        // filter.
        dq.addParameter(1, daoMask1.getSetupFilter());
        Object[] result = dq.getRow();
        
        // The null test covers getRow returning no row; the query is closed after the test whether
        // or not a row came back.
        if (result != null) {
            // Column 0 holds the lowest code and column 1 the highest.
            daoEdit1.setValue(result[0]);
            daoEdit2.setValue(result[1]);
        }
        dq.close();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        // Closes the frame when the mask is cancelled.
        dispose();
    }
}
