/*
 * Runs a periodic parcel sync as a dashboard gadget and shows its results in two read-only logs.
 * The dashboard drives it through refresh, which reads the settings map held by the parent pane
 * and does its work on a SwingWorker thread: it updates the title, calls PtPrPackTracker.sendColli
 * when the sync is enabled, and appends either the parcel count or the exception message.
 * showCofiguration edits that same map through the PtDshMkSyncroColli dialog, and
 * getRefreshInterval and the active flag are read from it on each call.
 */
package it.dao.atlantis.personal.packtracker.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.BaDshBaseGadgetInterface;
import it.dao.atlantis.personal.packtracker.dash.gadget.dialog.PtDshMkSyncroColli;
import it.dao.atlantis.personal.packtracker.proc.PtPrPackTracker;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoMask;
import it.dao.data.DatabaseManager;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingWorker;

/**
 * Dashboard gadget that, on each refresh while its sync is active, sends the pending parcels
 * through the Pack Tracker process and appends the outcome to an info log and an error log; its
 * settings are always those held by the parent pane.
 */
public class PtDshSyncroColli extends JPanel implements BaDshBaseGadgetInterface, GadgetComponent {
    private class Giacenze{
        public String codArt;
        public BigDecimal qta;
    }
    /**
     * Pane the gadget sits in, which owns the settings map and the visible title. It is assigned
     * only after initComponents has run, so nothing in the UI setup may read settings.
     */
    private CollapsiblePaneGadgetComponent p_parent = null;
    /**
     * Scheduler supplied by the dashboard through setScheduler; this class only stores it and
     * returns it.
     */
    private ScheduledExecutorService p_service;
    private Icon p_icon = new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_view_detail.png"));
    private JButton cmdClear;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JTextPane txtPaneErr;
    private JTextPane txtPaneInfo;
    public PtDshSyncroColli(CollapsiblePaneGadgetComponent parent) {
        initComponents();
        p_parent = parent;
    }
    private void initComponents() {
        jPanel2 = new JPanel();
        cmdClear = new JButton();
        jPanel3 = new JPanel();
        jScrollPane3 = new JScrollPane();
        txtPaneInfo = new JTextPane();
        jScrollPane2 = new JScrollPane();
        txtPaneErr = new JTextPane();
        setLayout(new BorderLayout());
        cmdClear.setText("Cancella Log");
        cmdClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdClearActionPerformed(evt);
            }
        });
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup()
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(cmdClear)
                .addGap(0, 293, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup()
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(cmdClear)
                .addGap(0, 0, 0))
        );
        add(jPanel2, BorderLayout.PAGE_START);
        // Two rows in one column: the info log on top and the error log, with a yellow background,
        // below it, each scrolling on its own.
        jPanel3.setLayout(new GridLayout(2, 0));
        txtPaneInfo.setEditable(false);
        jScrollPane3.setViewportView(txtPaneInfo);
        
        jPanel3.add(jScrollPane3);
        txtPaneErr.setEditable(false);
        txtPaneErr.setBackground(new Color(255, 255, 102));
        jScrollPane2.setViewportView(txtPaneErr);
        jPanel3.add(jScrollPane2);
        add(jPanel3, BorderLayout.CENTER);
    }
    private void cmdClearActionPerformed(ActionEvent evt) {
        // Both logs exist only as the panes' text, so clearing them discards every line written so
        // far.
        txtPaneErr.setText("");
        txtPaneInfo.setText("");
    }

    /**
     * Hands the dialog the map from getSettings, cast to HashMap, which throws ClassCastException
     * if the parent returns another Map type. Only when the mask reports confirmation are the
     * dialog's settings pushed back to the parent and a refresh run at once.
     */
    public void showCofiguration() {
        PtDshMkSyncroColli g = new PtDshMkSyncroColli((HashMap)getSettings());
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(g);
        DaoMask dm = DaoBeansUtil.getDaoMask(g);
        g.setVisible(true);
        // isConfirmed is read right after setVisible returns, so it reflects how the modal dialog
        // was closed.
        if (dm.isConfirmed()){
            setSettings(g.getSettings());
            refresh();
        }
    }
    /**
     * Each call starts a new SwingWorker and returns at once. The sync runs on the worker thread,
     * and only done() runs back on the event thread.
     */
    public void refresh() {
        final PtDshSyncroColli monitor = this;
        final SwingWorker worker = new SwingWorker(){
            @Override
            protected Object doInBackground() throws Exception {
                UtSingletonObjectProvider.getMainframe().getSetupFilter();
                // A blank or missing "titolo" leaves the pane's current title unchanged; otherwise
                // the trimmed value replaces it on every refresh.
                String titolo=DaoString.getNotNullString(getSettings().get("titolo")).trim();
                if (!titolo.equals(""))
                    p_parent.setTitle(titolo);
                // The connection is opened and closed around the send. If opening it fails, the
                // catch below logs the error and no parcels are sent.
                try (Connection connection = DatabaseManager.getConnection()){
                    // Parcels are sent only while the dialog's "attivo" flag is "S".
                    boolean attivo = DaoString.getNotNullString(getSettings().get("attivo")).equals("S");
                    if (attivo) {
                        PtPrPackTracker pt=new PtPrPackTracker();
                        int nColli=pt.sendColli();
                        // The count returned by sendColli goes to the info log; for example, 3
                        // parcels give "Inviati n. 3 colli".
                        log("Inviati n. "+nColli+" colli");
                    }
                } catch (Exception e) {
                    // Any exception from the connection or the send ends up here. A null message
                    // is appended as the text "null" by string concatenation.
                    logErr(e.getMessage());
                } finally {
                    // Runs after success and failure alike, so removeEnFissi is called once per
                    // refresh.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }
            protected void done() {
                // Runs on the event thread once doInBackground has ended, whether it returned
                // normally or threw.
                PtDshSyncroColli.this.revalidate();
            }
        };
        worker.execute();
    }
    
    /**
     * Appends one line to the error log: the current time as dd/MM/yyyy HH:mm:ss, a space, the
     * message and the platform line separator. The whole text is read and rewritten on each call,
     * so the log keeps growing until it is cleared.
     */
    public void logErr(String data){
        SimpleDateFormat df=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        txtPaneErr.setText(txtPaneErr.getText()+df.format(new Date())+" "+data+System.lineSeparator());
    }
    /**
     * Same line format as logErr, written to the info pane instead.
     */
    public void log(String data){
        SimpleDateFormat df=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        txtPaneInfo.setText(txtPaneInfo.getText()+df.format(new Date())+" "+data+System.lineSeparator());
    }
    
    @Override
    public String getTitle() {
        // Reads the "title" key, not the "titolo" key that the dialog writes and refresh applies.
        // An empty or missing value yields the fixed default.
        String data = DaoString.getNotNullString(getSettings().get("title"));
        if (!data.equals(""))
            return data;
        else
            return "Sincronizzazione Pack Tracker";
    }
    @Override
    public Dimension getDimension() {
        return new Dimension(200, 200);
    }
    @Override
    public Icon getIcon() {
        return p_icon;
    }
    @Override
    public int getRefreshInterval() {
        // Falls back to 2 when the value is missing, zero or negative: "5" gives 5, while "0" or
        // "" give 2. A non-numeric value makes Integer.parseInt throw NumberFormatException.
        String data = DaoString.getNotNullString(getSettings().get("refresh"));
        if (!data.equals("") && Integer.parseInt(data)>0)
            return Integer.parseInt(data);
        else
            return 2;
    }
    @Override
    public Gadget getGadget() {
        return null;
    }
    @Override
    public Map<String, String> getSettings() {
        return p_parent.getSettings();
    }
    @Override
    public void setSettings(Map<String, String> settings) {
        p_parent.setSettings(settings);
    }
    @Override
    public ScheduledExecutorService getScheduler() {
        return p_service;
    }
    @Override
    public void setScheduler(ScheduledExecutorService scheduler) {
        p_service = scheduler;
    }
}
