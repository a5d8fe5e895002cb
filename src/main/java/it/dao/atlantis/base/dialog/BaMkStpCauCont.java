/*
 * Internal frame that collects a from/to range of causale codes in a DaoMask and prints the
 * CAU_CONT report over that range. The constructor builds all widgets through initComponents, and
 * from then on the mask drives the flow through its listener. On load the range defaults are set.
 * On OK a UtReport is built with the range and setup filters, and its print dialog is shown. On
 * cancel the frame is disposed. The two DaoEdit fields are read only when OK fires, so their
 * values at that moment define the report.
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
import it.dao.util.DaoFilterParam;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;

public class BaMkStpCauCont extends JInternalFrame {

    /**
     * Creates new form BaMkStpCauCont
     */
    public BaMkStpCauCont() {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel5 = new JLabel();
        txtCausIni = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel6 = new JLabel();
        txtCausFin = new DaoEdit();
        daoLabel2 = new DaoLabel();

        // Closing disposes the frame. It is given a fixed 550x186 size at the end and cannot be
        // resized.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        // The OK button is relabelled to print and Cancel to exit, and focus starts on the from
        // field.
        daoMask1.setCaptionCancel("Esci");
        daoMask1.setCaptionOk("Stampa");
        daoMask1.setContainerTitle("Stampa Causali Contabili");
        daoMask1.setFirstComponentFocus(txtCausIni);
        // Only the after-OK, cancel and load events are handled; the other four listener methods
        // are left empty.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel5.setText("Da Causale");

        // Text field bound to CAUSALE_INI, which is also the name of the report parameter it
        // feeds. Its search uses id CAU_CONT, and it is linked to daoLabel1 through query
        // CAU_CONT_DEC, with at most 5 characters.
        txtCausIni.setDataType("TEXT");
        txtCausIni.setDbFieldName("CAUSALE_INI");
        txtCausIni.setDisableLinkCheck(true);
        txtCausIni.setIdSearch("CAU_CONT");
        txtCausIni.setLinkComponent(new DaoLabel[] {daoLabel1});
        txtCausIni.setLinkQueryId("CAU_CONT_DEC");
        txtCausIni.setMaxLength(5);
        txtCausIni.setMaxLengthFromDb(false);

        jLabel6.setText("A Causale");

        // Configured like txtCausIni, but for the upper bound CAUSALE_FIN and with its own linked
        // label, daoLabel2.
        txtCausFin.setDataType("TEXT");
        txtCausFin.setDbFieldName("CAUSALE_FIN");
        txtCausFin.setDisableLinkCheck(true);
        txtCausFin.setIdSearch("CAU_CONT");
        txtCausFin.setLinkComponent(new DaoLabel[] {daoLabel2});
        txtCausFin.setLinkQueryId("CAU_CONT_DEC");
        txtCausFin.setMaxLength(5);
        txtCausFin.setMaxLengthFromDb(false);

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // Two rows, each holding an 80-px caption, a 70-px edit field and a linked label that
        // starts at 344 px and takes any extra width.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(jLabel5, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtCausIni, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(daoLabel1, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE))
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(jLabel6, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtCausFin, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(daoLabel2, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The rows are baseline-aligned with 17-px linked labels, and 64 px of space is left below
        // the second row.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(txtCausIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel1, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(txtCausFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel2, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                .add(64, 64, 64))
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // Centres the fixed-size frame. On a 1920x1080 screen, x=(1920-550)/2=685 and
        // y=(1080-186)/2=447.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-550)/2, (screenSize.height-186)/2, 550, 186);
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        // The mask's main frame must be the application's Main, which supplies the setup filter
        // and user name for the report.
        Main mn = (Main) daoMask1.getMainFrame();
        UtReport rep = new UtReport(daoMask1,"CAU_CONT",mn.getSetupFilter(),mn.getUsername());
        // Three VARCHAR parameters are passed: the mask's own setup filter as SYS_FILTER, and the
        // two range bounds as currently entered.
        rep.addQueryParameter(new DaoFilterParam("SYS_FILTER", daoMask1.getSetupFilter(), java.sql.Types.VARCHAR));        
        rep.addQueryParameter(new DaoFilterParam("CAUSALE_INI", txtCausIni.getValue(), java.sql.Types.VARCHAR));
        rep.addQueryParameter(new DaoFilterParam("CAUSALE_FIN", txtCausFin.getValue(), java.sql.Types.VARCHAR));
        rep.showPrintDialog();        
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        // On load the range starts empty and ends at ZZZ, so pressing OK without edits sends those
        // two values.
        txtCausIni.setValue("");
        txtCausFin.setValue("ZZZ");
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        // Exit releases the frame and its resources through dispose.
        dispose();
    }


    private DaoLabel daoLabel1;
    private DaoLabel daoLabel2;
    private DaoMask daoMask1;
    private JLabel jLabel5;
    private JLabel jLabel6;
    /**
     * These fields are public, so other code can read or preset the range.
     */
    public DaoEdit txtCausFin;
    public DaoEdit txtCausIni;
}
