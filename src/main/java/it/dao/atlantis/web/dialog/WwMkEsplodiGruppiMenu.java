/*
 * Rebuilds, for the current setup filter, the table of menu codes expanded per menu group
 * (WMENU_GRP_ESPL) from the group detail rules in WMENU_GRP_DETT. The dialog wraps a DaoMask whose
 * After-OK event calls aggiornaStrutturaMenu and whose Cancel event disposes the window. That
 * routine first deletes every expanded row of the filter, then walks the detail rows in order,
 * copying matching WMENU entries into the group or deleting them again. The first failing
 * statement, if any, is reported in an error box; otherwise a completion message is shown.
 */
package it.dao.atlantis.web.dialog;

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
import it.dao.data.DaoQueryDML;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoString;

import java.awt.Frame;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

 /**
 * Aggiorna struttura menu per gruppi.
 */
public class WwMkEsplodiGruppiMenu extends JDialog {

    /** Creates new form WwMkEsplodiGruppiMenu */
    public WwMkEsplodiGruppiMenu(Frame parent, boolean modal) {
        super(parent, modal);

        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();

        // The frame's close button does nothing, so the mask's "Esci" button, through
        // daoMask1DaoEventCancel and dispose(), is the way out.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);

        daoMask1.setCaptionCancel("Esci");
        daoMask1.setCaptionOk("Aggiorna");
        daoMask1.setContainerTitle("Aggiorna struttura gruppi menù");
        daoMask1.setShowTopBar(false);
        // Of the seven callbacks only Cancel and After-OK do work; the other five are left empty.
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

        jLabel1.setText("Aggiorna struttura temporanei menù per gruppo.");

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addContainerGap(67, Short.MAX_VALUE))
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addContainerGap(20, Short.MAX_VALUE))
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a fixed 387x112 window; on a 1920x1080 screen x = (1920-387)/2 = 766 by integer
        // division and y = (1080-112)/2 = 484.
        setBounds((screenSize.width-387)/2, (screenSize.height-112)/2, 387, 112);
    }// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)//GEN-FIRST:event_daoMask1DaoEventCancel
    {//GEN-HEADEREND:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)//GEN-FIRST:event_daoMask1DaoEventAfterOk
    {//GEN-HEADEREND:event_daoMask1DaoEventAfterOk
        aggiornaStrutturaMenu();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * routine aggiornamento menu per gruppo
     */
    private void aggiornaStrutturaMenu() {
        // Clears every expanded row of this filter, across all groups, so the table is rebuilt
        // from scratch; if this delete fails, WMENU_GRP_DETT is never read.
        DaoQueryDML del = new DaoQueryDML(daoMask1.getConnection(), "WMENU_GRP_ESPL");
        del.addKey(new KeyValue("WMS_FILTER", Types.VARCHAR, daoMask1.getSetupFilter()));
        // The first failed statement is kept and shown instead of the completion message.
        SQLException errore = null;
        if (del.executeDelete()) {

            // Rows come grouped by group code and then by menu code ascending, so for group G the
            // rules ("01", sotto S, escl N) then ("0103", sotto N, escl S) first add every WMENU
            // code starting with 01 and then remove exactly 0103.
            String sql = "SELECT WMGC_CODICE, WMGC_CODMENU, WMGC_FLGSOTTOMENU, WMGC_FLGESCL "
                    + "FROM WMENU_GRP_DETT WHERE WMGC_FILTER=? ORDER BY 1 ASC, 2 ASC, 3 DESC";

            DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
            dq.addParameter(1, daoMask1.getSetupFilter());
            ResultSet rs = dq.executeQuery();
            if (rs != null) {
                // valori quotati per i letterali SQL
                String filtro = String.valueOf(daoMask1.getSetupFilter()).replaceAll("'", "''");
                // dq stays open until after the loop, while the rows are read through this list.
                DaoList dl = new DaoListDb(rs);
                for (int z = 0; z < dl.size(); z++) {
                    String codice = DaoString.getNotNullString(dl.getValue(z, "WMGC_CODICE"));
                    String codVoc = DaoString.getNotNullString(dl.getValue(z, "WMGC_CODMENU"));
                    String sotto = DaoString.getNotNullString(dl.getValue(z, "WMGC_FLGSOTTOMENU"));
                    String escl = DaoString.getNotNullString(dl.getValue(z, "WMGC_FLGESCL"));

                    // Only an exclusion flag of exactly "N" adds codes; any other value, an empty
                    // string included, takes the delete branch.
                    if (escl.equals("N")) {
                        // The SELECT yields filter, group code, menu code, description, level and
                        // alias, in the column order Schema declares for WMENU_GRP_ESPL, and reads
                        // WMENU without any filter column. With sotto other than "N", codVoc "01"
                        // becomes LIKE '01%', matching 01 and every code beginning with it.
                        String qry = "INSERT INTO WMENU_GRP_ESPL "
                                + "   SELECT '" + filtro + "',"
                                + "        '" + codice.replaceAll("'", "''") + "',"
                                + "        WM_CODICE, WM_DESCR, WM_LIVELLO, WM_ALIAS"
                                + "    FROM        WMENU"
                                + "    WHERE WM_CODICE " + (sotto.equals("N") ? "='" + codVoc.replaceAll("'", "''") + "'" : "LIKE '" + codVoc.replaceAll("'", "''") + "%'") + "   ";

                        DaoQuery upd = new DaoQuery(daoMask1.getConnection(), qry);
                        // A duplicate key means the codes are already there from an earlier
                        // overlapping inclusion of the group, so it is no failure.
                        if (!upd.executeUpdate() && errore == null && !"23505".equals(upd.getLastError().getSQLState())) {
                            errore = upd.getLastError();
                        }
                    } else {
                        // Removes only rows this group and filter already hold, so an exclusion
                        // undoes just the inclusions processed before it in the sorted order.
                        String qry = "DELETE FROM WMENU_GRP_ESPL WHERE WMS_FILTER='" + filtro + "' AND WMS_CODICE='" + codice.replaceAll("'", "''")
                                + "' AND WMS_CODMENU " + (sotto.equals("N") ? "='" + codVoc.replaceAll("'", "''") + "'" : "LIKE '" + codVoc.replaceAll("'", "''") + "%'");
                        DaoQuery upd = new DaoQuery(daoMask1.getConnection(), qry);
                        if (!upd.executeUpdate() && errore == null) {
                            errore = upd.getLastError();
                        }
                    }
                }
            } else {
                errore = dq.getLastError();
            }
            dq.close();
        } else {
            errore = del.getLastError();
        }
        // Processing continues past a failure, so the statements that succeeded stay applied even
        // when the error box is shown.
        if (errore != null) {
            JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Errore. " + errore.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Operazione terminata.");
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoMask daoMask1;
    private JLabel jLabel1;
    // End of variables declaration//GEN-END:variables
}
