/*
 * Shows a dialog that copies a chosen reclassification code onto PDC rows of the mask's setup
 * filter, taking it from the PDC rows of a source company. A DaoMask holds three inputs: the
 * source company code, a combobox that picks one of the two reclassification columns, and how many
 * leading description characters must match. The mask's load event presets that character count,
 * and its cancel event closes the frame. Its after-OK event runs process(), which builds one
 * UPDATE, runs it on the mask's connection and reports the affected row count in the main frame.
 */
package it.dao.atlantis.base.dialog;

import it.dao.beans.DaoCombobox;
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
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * The content pane holds only the mask, so all user actions reach this class through the mask's
 * events.
 */
public class BaMkCopyPdcRiclass extends JInternalFrame {

    /** Creates new form BaMkCopyPdcRiclass */
    public BaMkCopyPdcRiclass() {
        // Every field is null until initComponents runs, so it must finish before any mask event
        // can reach the handlers below.
        initComponents();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        daoMask1 = new DaoMask();
        jLabel2 = new JLabel();
        daoCombobox1 = new DaoCombobox();
        jLabel1 = new JLabel();
        txtAzSorg = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel3 = new JLabel();
        txtNCar = new DaoEdit();
        jPanel1 = new JPanel();
        jLabel4 = new JLabel();

        // Only cancel, load and after-OK are forwarded to handlers; the search, before-OK and
        // ready events are received and ignored.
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

        jLabel2.setText("Cod. riclass. n:");

        // process() reads this value and compares it to "1": "1" targets PC_CODRICLASS, and any
        // other value, including "2", targets PC_CODRICLASS2.
        daoCombobox1.setDbFieldName("NCODRICLASS");
        daoCombobox1.setListData(new String [] {"Codice 1", "Codice 2"});
        // Values pair with the labels above by position, so choosing "Codice 2" yields "2".
        daoCombobox1.setListValue(new String [] {"1", "2"});

        jLabel1.setText("Azienda sorgente");

        txtAzSorg.setDataType("TEXT");
        txtAzSorg.setIdSearch("AZIENDE");
        // daoLabel1 is registered as this field's linked component; the layout puts it to the
        // right of the field, on the same baseline.
        txtAzSorg.setLinkComponent(new DaoLabel[] {daoLabel1});
        txtAzSorg.setLinkQueryId("AZIENDE_DEC");
        // At most four characters; getString() on this field is bound to both the first and the
        // third parameter of the UPDATE.
        txtAzSorg.setMaxLength(4);
        txtAzSorg.setObligatory(true);
        txtAzSorg.setObligatoryMessage("Impostare il codice azienda");

        jLabel3.setText("<html>Controlla i primi<br>n. caratteri</html>");

        // Restricts input to integers, because getInteger() is concatenated straight into the SQL
        // as the SUBSTR length in four places.
        txtNCar.setDataType("NUMERIC_INTEGER");
        txtNCar.setKeyMaskType("NUMERIC_INT");

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        // The html wrapper and the br tag let this explanatory text wrap over two lines inside the
        // etched panel.
        jLabel4.setText("<html>\nLa  procedura copia dalla ditta sorgente il codice di riclassificazione selezionato<br>a parità di codice conto e dei primi N. caratteri selezionati della descrizione\n</html>");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The explanatory label stretches with the panel width, with a preferred width of 516
        // between container gaps.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 516, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 57, Short.MAX_VALUE)
                .addContainerGap())
        );

        // A two-column form: labels on the left, where jLabel1's preferred width of 115 sizes the
        // column, and inputs on the right. The company field is fixed at 80 wide with its label
        // taking the remaining width, and the combobox is fixed at 188.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel3)
                            .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 115, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtAzSorg, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(daoCombobox1, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtNCar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        // From top to bottom: the info panel, an unrelated gap, then the company, code and
        // character-count rows, each aligned on its baseline.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtAzSorg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoCombobox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtNCar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The mask fills the frame's center region, so it resizes with the frame.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        // Sizes the frame to the preferred sizes computed by the group layouts above.
        pack();
    }//GEN-END:initComponents

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Closing on cancel skips process(), so nothing is written to PDC.
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        // Presets the prefix length to 10 on each load event; the user may change it before
        // confirming.
        txtNCar.setValue(10);
    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // The copy runs only after the mask reports OK, never on load or cancel.
        process();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /** 
     * Copia dalla ditta sorgente il codice di riclassificazione selezionato
     */
    private void process() {
        // The column choice is evaluated twice with the same test, so the SET target and the
        // subquery's selected column are always the same column. Worked example with N = 10:
        // "CASSA CONTANTI" and "CASSA CONTABILE" share "CASSA CONT" and match; with N = 12 they
        // compare "CASSA CONTAN" with "CASSA CONTAB" and do not. The EXISTS clause keeps unmatched
        // target rows out of the update, since an empty scalar subquery would otherwise set their
        // code to NULL.
        String sql = 
            "UPDATE PDC PD "+
            "   SET " + (DaoString.getNotNullString(daoCombobox1.getValue()).equals("1") ? "PC_CODRICLASS" : "PC_CODRICLASS2") + " = (SELECT "+(DaoString.getNotNullString(daoCombobox1.getValue()).equals("1") ? "PC_CODRICLASS" : "PC_CODRICLASS2")+
            "                         FROM PDC PO"+
            "                        WHERE PO.PC_FILTER = ? "+
            "                        AND   PO.PC_CODICE = PD.PC_CODICE "+
            "                        AND   SUBSTR(PO.PC_DESCR,1,"+txtNCar.getInteger()+") = SUBSTR(PD.PC_DESCR,1,"+txtNCar.getInteger()+")) "+
            "WHERE PC_FILTER = ? "+
            "AND   EXISTS (SELECT 1 FROM PDC PO"+
            "              WHERE PO.PC_FILTER = ? "+
            "              AND   PO.PC_CODICE = PD.PC_CODICE "+
            "              AND   SUBSTR(PO.PC_DESCR,1,"+txtNCar.getInteger()+") = SUBSTR(PD.PC_DESCR,1,"+txtNCar.getInteger()+")) ";
        
        // Parameter 1 is the source company code for the subquery, and parameter 2 is the setup
        // filter of the mask for the rows being updated, and parameter 3 is the source company code
        // for the existence check. The order matches the three placeholders as they appear in the
        // statement.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
        dq.addParameter(1, txtAzSorg.getString());
        // Rows whose PC_FILTER equals the mask's setup filter are the only ones updated; PD names
        // them, while PO names the source company's rows.
        dq.addParameter(2, daoMask1.getSetupFilter());
        dq.addParameter(3, txtAzSorg.getString());
        
        // The count is the number of rows the UPDATE touched. Only rows with a matching source row
        // are touched, so it equals the number of codes actually copied.
        int nRes = dq.executeCommand();
        
        // Shows nRes in the main frame's message area; zero means no target row had a source row
        // with the same code and description prefix.
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata. Copiati n. "+nRes+" codici.", 3, false, true);
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoCombobox daoCombobox1;
    /**
     * Shown beside the company field as its linked component.
     */
    private DaoLabel daoLabel1;
    /**
     * Supplies the connection and setup filter used by process(), and raises the load, cancel and
     * after-OK events.
     */
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    /**
     * An etched panel that holds only the explanatory label.
     */
    private JPanel jPanel1;
    /**
     * The source company code that fills the first and third query parameters.
     */
    private DaoEdit txtAzSorg;
    /**
     * The number of leading description characters that must match between source and target rows.
     */
    private DaoEdit txtNCar;
    // End of variables declaration//GEN-END:variables

}
