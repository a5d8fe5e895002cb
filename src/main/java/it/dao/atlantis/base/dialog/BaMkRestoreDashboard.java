/*
 * Lets the current user pick one of their dashboard backups, kept as REGISTRO entries whose code
 * starts with DASH_, the upper-cased user name and .BAK_ and ends in a yyyyMMdd date, and restore
 * it. The Load event fills the list with formatted dates whose item values are the full codes. OK
 * calls elabora, which removes every desktop frame titled Dashboard, loads a new AltDashboard from
 * the chosen code, shows it and registers it through UtSingletonObjectProvider before closing this
 * frame.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.AltDashboard;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Types;

import javax.swing.JOptionPane;

public class BaMkRestoreDashboard extends javax.swing.JInternalFrame 
{

    /**
     * Creates new form BaMkRestoreDashboard
     */
    public BaMkRestoreDashboard() 
    {
        initComponents();
    }

    private void initComponents() {

        daoMask1 = new it.dao.beans.DaoMask();
        jScrollPane1 = new javax.swing.JScrollPane();
        daoJList1 = new it.dao.beans.DaoJList();

        daoMask1.setAutoCenter(true);

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Ripristina");
        daoMask1.setContainerTitle("Ripristino dashboard");
        // Cancel, Load and AfterOk are the handled events; Load is where the list gets its items.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        jScrollPane1.setViewportView(daoJList1);

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE)
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }
    
    /**
     * Closes the frame without restoring anything.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)
    {
        
        this.dispose();
        
    }
    
    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)
    {
        
        Main mn = (Main)DaoSingletonObjectProvider.getJMainFrame();
        // The user name is upper-cased before it goes into the code pattern, and elabora
        // upper-cases it the same way for the new AltDashboard.
        String user = mn.getUsername().toUpperCase();
        java.text.SimpleDateFormat parser = new java.text.SimpleDateFormat("yyyyMMdd");

        // Descending order on the code puts, among codes sharing the same prefix, the latest date
        // first, since yyyyMMdd text sorts in date order.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT RE_CODICE FROM REGISTRO WHERE RE_CODICE LIKE ? ORDER BY 1 DESC");
        dq.addParameter(1, "DASH_" + user + ".BAK_%", Types.VARCHAR);
        DaoList dl = dq.getDaoList();
        for (int z = 0; z < dl.size(); z++)
        {

            String v = dl.getStringValue(z, "RE_CODICE");
            // The LIKE pattern forces codes of at least ten characters, so taking the last eight
            // never gives a negative index; those eight are parsed as yyyyMMdd.
            v = v.substring(v.length() - 8);
            java.util.Date date;
            try
            {
                
                // A code whose tail fails to parse is skipped silently; parsed ones show the date
                // in the application's format while the item value stays the full RE_CODICE.
                date = parser.parse(v);
                daoJList1.addItem(UtSingletonObjectProvider.getDateFormatter().format(date), dl.getStringValue(z, "RE_CODICE"));
                
            }
            catch (java.text.ParseException ex)
            {
            }

        }
        
    }
    
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)
    {
        
        elabora();
        
    }
    
    private void elabora()
    {
        
        // With nothing selected only an information message is shown and the frame stays open.
        if (daoJList1.getSelectedIndex() != -1)
        {
        
            Main mn = (Main)DaoSingletonObjectProvider.getJMainFrame();
            String user = mn.getUsername().toUpperCase();

            // Distrugge dashboard corrente
            java.awt.Component[] cList = DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().getComponents();
            for (int z = 0; z < cList.length; z++)
            {

                if (cList[z] instanceof javax.swing.JInternalFrame)
                {

                    javax.swing.JInternalFrame f = (javax.swing.JInternalFrame) cList[z];
                    if (f.getTitle().equals("Dashboard"))
                    {

                        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().remove(cList[z]);

                    }

                }

            }


            // The item value is the full RE_CODICE stored at load time, and it is what
            // AltDashboard.load receives.
            String el = (String)daoJList1.getValue();
            AltDashboard d = new AltDashboard(user);
            try
            {

                // The old frames are already removed here; if load throws, the error text is
                // shown, no new dashboard is registered and this frame stays open.
                d.load(el);
                d.setVisible(true);
                // The new dashboard is registered before this frame is disposed, and only when
                // load succeeded.
                UtSingletonObjectProvider.setDashboard(d);
                this.dispose();

            }
            catch (Exception ex)
            {

                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);

            }
        
        }
        else
        {

            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun elemento selezionato.", JOptionPane.INFORMATION_MESSAGE, false, true);

        }
        
    }
    
 /* Attributi privati */
 
    private it.dao.beans.DaoJList<String> daoJList1;
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JScrollPane jScrollPane1;

    
}
