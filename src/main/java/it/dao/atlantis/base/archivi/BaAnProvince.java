/*
 * An internal frame for maintaining the PROVINCE table, keyed by PR_CODICE, through a
 * DaoAnagrafica container with two text fields. The constructor builds the widgets, then attaches
 * a DaoData that names the table, the key and the PR_FILTER column. Of the container's events,
 * only the before-print one is handled. It opens a print dialog for the PROVINCE report, passing
 * the main frame's setup filter and user name.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtReport;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.data.DaoData;
import it.dao.util.DaoFilterParam;

import java.awt.BorderLayout;
import java.sql.Types;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class BaAnProvince extends JInternalFrame
{
    private DaoAnagrafica daoAnagrafica1;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    private JLabel jLabel1;
    private JLabel jLabel2;

    public BaAnProvince()
    {
        // initComponents must come first because it creates daoAnagrafica1, which setDaoData then
        // needs.
        this.initComponents();
        DaoData dd = new DaoData();
        dd.setTable("PROVINCE");
        dd.setPrimaryKeyFld(new String[]{"PR_CODICE"});
        dd.setSetupFilterField("PR_FILTER");
        daoAnagrafica1.setDaoData(dd);
    }

    private void initComponents()
    {
        daoAnagrafica1 = new DaoAnagrafica();
        daoEdit1 = new DaoEdit();
        daoEdit2 = new DaoEdit();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();

        daoAnagrafica1.setContainerTitle("Province");
        // daoEdit1 holds the key column and gets focus first in the interroga mode. daoEdit2, the
        // name, gets it in the varia mode.
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setIdSearch("PROVINCE");
        // Every event method must be implemented. Only before-print is forwarded to this frame;
        // the others do nothing.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }
            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
            }
            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
            }
            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
            }
            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
            }
            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
            }
            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
            }
            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
            }
            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
            }
            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
            }
            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
            }
            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
            }
            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
                daoAnagrafica1DaoEventBeforePrint(evt);
            }
            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
            }
            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
            }
            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
            }
            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
            }
            public void daoEventLoad(DaoAnagEventLoad evt) {
            }
            public void daoEventUnload(DaoAnagEventUnload evt) {
            }
        });

        // Both fields are text with lengths fixed here rather than taken from the database: 3
        // characters for the PR_CODICE sigla and 30 for PR_NOME.
        daoEdit1.setDataType("TEXT");
        daoEdit1.setDbFieldName("PR_CODICE");
        daoEdit1.setMaxLength(3);
        daoEdit1.setMaxLengthFromDb(false);

        daoEdit2.setDataType("TEXT");
        daoEdit2.setDbFieldName("PR_NOME");
        daoEdit2.setMaxLength(30);
        daoEdit2.setMaxLengthFromDb(false);

        jLabel1.setText("Sigla");

        jLabel2.setText("Nome");

        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // Labels are 70 pixels wide. The first row ends with a gap that can stretch from 0 to
        // Short.MAX_VALUE, so the 90-pixel sigla field keeps its width while the row fills the
        // pane. In the second row the name field itself stretches, from a preferred width of 391
        // upward.
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(jLabel1, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(jLabel2, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoEdit2, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The vertical group ends with a fixed 110-pixel gap instead of a container gap, leaving
        // empty space below the two rows.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(110, 110, 110))
        );

        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // Fixed bounds of 507 by 140 pixels at the origin, with no packing.
        setBounds(0, 0, 507, 140);
    }

    /**
     * The container's main frame is cast to Main, so this handler throws ClassCastException under
     * any other main frame. The setup filter is passed twice: once to the UtReport constructor
     * along with the user name, and once as the SYS_FILTER query parameter typed as VARCHAR. The
     * report query therefore gets the filter by name. The print dialog is opened from inside this
     * before-print event.
     */
    private void daoAnagrafica1DaoEventBeforePrint(DaoAnagEventBeforePrint evt)//GEN-FIRST:event_daoAnagrafica1DaoEventBeforePrint
    {//GEN-HEADEREND:event_daoAnagrafica1DaoEventBeforePrint
        Main mn = (Main) daoAnagrafica1.getMainFrame();
        UtReport rep = new UtReport(daoAnagrafica1, "PROVINCE", mn.getSetupFilter(), mn.getUsername());
        rep.addQueryParameter(new DaoFilterParam("SYS_FILTER", mn.getSetupFilter(), Types.VARCHAR));
        rep.showPrintDialog();
//GEN-LAST:event_daoAnagrafica1DaoEventBeforePrint
    }

}
