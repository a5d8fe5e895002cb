/*
 * Shows a dashboard gadget with a single button whose label is the "msg" setting kept in the
 * parent pane's map. showCofiguration asks for a new value, writes it into that map and calls
 * refresh to update the label. Clicking the button shows a fixed message through the main frame.
 * The title, size and refresh interval are fixed values.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Dimension;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JOptionPane;

public class BaDshTest extends javax.swing.JPanel implements BaDshBaseGadgetInterface, GadgetComponent {
    
    private CollapsiblePaneGadgetComponent p_parent;
    private ScheduledExecutorService p_service;

    public BaDshTest(CollapsiblePaneGadgetComponent parent) {
        initComponents();
        this.p_parent = parent;
    }
   
    private void initComponents() {
        this.jButton1 = new javax.swing.JButton();
        
        jButton1.setText("jButton1");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButton1, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButton1, GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE)
                .addContainerGap())
        );
    }
    
    /**
     * The message level 3 and the two flags are passed unchanged to the main frame's showMessage.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Click", 3, false, true);
    }                                        

    /**
     * Writes the entered value straight into the map returned by the parent instead of going
     * through setSettings, then relabels the button.
     */
    public void showCofiguration() {
        String msg = DaoString.getNotNullString(JOptionPane.showInputDialog("Valore", DaoString.getNotNullString(getSettings().get("msg"))));
        getSettings().put("msg", msg);
        refresh();
    }
    
    /**
     * Runs on the calling thread with no database work, so it only sets the button label from the
     * stored setting.
     */
    public void refresh() {
        jButton1.setText(DaoString.getNotNullString(getSettings().get("msg")));
    }
    
    @Override
    public String getTitle() {        
        return "Titolo Gadget";
    }

    @Override
    public Dimension getDimension() {
        return new Dimension(200,200);
    }

    @Override
    public Gadget getGadget() {
        return null;
    }

    @Override
    public Map<String, String> getSettings() {
        // The map belongs to the parent pane, so changes made through it are seen by the parent.
        return p_parent.getSettings();
    }

    @Override
    public void setSettings(Map<String, String> settings) {
        p_parent.setSettings(settings);
    }

    @Override
    public Icon getIcon() {
        return null;
    }

    @Override
    public int getRefreshInterval() {
        // Always returns 15, with no setting read.
        return 15;
    }

    @Override
    public ScheduledExecutorService getScheduler() {
        // Only stored and returned for the dashboard; this class never uses it.
        return this.p_service;
    }

    @Override
    public void setScheduler(ScheduledExecutorService scheduler) {
        this.p_service = scheduler;
    }

    private javax.swing.JButton jButton1;
    
}
