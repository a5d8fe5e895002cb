/*
 * Internal frame that lets the user start and stop the embedded web server and shows its address
 * and state. When the mask reports ready, it takes the shared TomcatServer if one exists, fills
 * the address list with the machine's IPv4 addresses, and sets the port either from that server or
 * from the station setting. The Avvia and Ferma buttons call start and stop on that server.
 * Because the server starts on a separate thread, a half-second timer keeps the state icons and
 * buttons in line with isRunning; it is started at ready and stopped in dispose. The mask's OK
 * closes the frame.
 */
package it.dao.atlantis.util.web;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCombobox;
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
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.util.Enumeration;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.Timer;

/**
 * Console di gestione del server WEB
 */
public class TomcatGui extends JInternalFrame {

    /**
     * Shared server taken from UtSingletonObjectProvider at ready, or built at the first start or
     * stop. It is null until then, and mostraStato treats null as stopped.
     */
    private TomcatServer p_server;
    /**
     * Port returned by getPostazionePort when the station setting is missing or zero.
     */
    private final int p_defaultPort = 8080;
    /**
     * Aggiorna lo stato mostrato mentre la finestra e' aperta.
     */
    private final Timer p_timer = new Timer(500, e -> mostraStato());

    private DaoCombobox cmbAddress;
    private DaoButton cmdAvvia;
    private DaoButton cmdStop;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel lblCompleteAddress;
    /**
     * lblRunning and lblStopped keep fixed icons; only their enabled state changes. After ready,
     * every path that updates them enables exactly one of the two.
     */
    private JLabel lblRunning;
    private JLabel lblStopped;
    /**
     * Becomes read-only once a server exists, because TomcatServer keeps its port fixed from
     * construction.
     */
    private DaoEdit txtPort;

    /**
     * Only builds the components; the server, address list and port are loaded later, when the
     * mask fires its ready event.
     */
    public TomcatGui() {
        initComponents();
    }

    /**
     * Generated code
     */
    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        lblRunning = new JLabel();
        lblStopped = new JLabel();
        jLabel4 = new JLabel();
        cmdAvvia = new DaoButton();
        cmdStop = new DaoButton();
        jLabel2 = new JLabel();
        txtPort = new DaoEdit();
        lblCompleteAddress = new JLabel();
        cmbAddress = new DaoCombobox();

        daoMask1.setContainerTitle("Web Server");
        // Hides the mask's Cancel and Search buttons; of the mask events, only AfterOk and Ready
        // have handlers below.
        daoMask1.setShowCancelButton(false);
        daoMask1.setShowSearchButton(false);
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            @Override
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            @Override
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            @Override
            public void daoEventCancel(DaoMaskEventCancel evt) {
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
                daoMask1DaoEventReady(evt);
            }
        });

        jLabel1.setText("Indirizzo");

        lblRunning.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/accept.png")));

        lblStopped.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/exclamation.png")));

        jLabel4.setText("Stato");

        cmdAvvia.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/control_play.png")));
        cmdAvvia.setText("Avvia");
        cmdAvvia.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdAvviaActionPerformed(evt);
            }
        });

        cmdStop.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/control_pause.png")));
        cmdStop.setText("Ferma");
        cmdStop.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdStopActionPerformed(evt);
            }
        });

        jLabel2.setText("Porta");

        // Integer data type and integer key mask; cmdAvviaActionPerformed reads the value back
        // with DaoNumeric.toInteger.
        txtPort.setDataType("NUMERIC_INTEGER");
        txtPort.setKeyMaskType("NUMERIC_INT");

        // Horizontally there is a label column (Indirizzo, Stato), then a middle column with the
        // address combo, the state icons and the buttons. The port label, the port field and the
        // link follow on the right, aligned with the first row.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel1)
                                        .addComponent(jLabel4))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                .addComponent(cmdAvvia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(cmdStop, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                .addComponent(lblRunning)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(lblStopped))
                                        .addComponent(cmbAddress, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(txtPort, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(lblCompleteAddress, GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE)
                                .addContainerGap())
        );
        // Vertically there are three rows: address, port and link on top, the state icons in the
        // middle, and the buttons at the bottom.
        daoMask1Layout.setVerticalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(jLabel1)
                                                .addComponent(jLabel2)
                                                .addComponent(txtPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(lblCompleteAddress, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(cmbAddress, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel4)
                                        .addComponent(lblRunning)
                                        .addComponent(lblStopped))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(cmdAvvia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cmdStop, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        // The mask fills the frame, and pack sizes the frame to the preferred sizes of the layout.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Al ready della mask.
     *
     * @param evt evento
     */
    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
        // A null result is handled by the else branch below, which prepares the form for a first
        // start.
        p_server = UtSingletonObjectProvider.getTomcatServer();
        try {
            // Walks every network interface and adds only its IPv4 addresses, with the dotted
            // address as both key and text. Any error is shown to the user, and the rest of the
            // setup still runs.
            Enumeration e = NetworkInterface.getNetworkInterfaces();
            while (e.hasMoreElements()) {
                NetworkInterface n = (NetworkInterface) e.nextElement();
                Enumeration ee = n.getInetAddresses();
                while (ee.hasMoreElements()) {
                    InetAddress i = (InetAddress) ee.nextElement();
                    if (i instanceof Inet4Address) {
                        cmbAddress.addItem(i.getHostAddress(), i.getHostAddress());
                    }
                }
            }
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
        if (p_server != null) {
            // getIp stays empty until the server thread has started Tomcat and looked up the local
            // host address, so the selected value depends on whether that has happened yet.
            cmbAddress.setValue(p_server.getIp());
            txtPort.setValue(p_server.getPort());
            txtPort.setEditable(false);
            String url = "http://" + cmbAddress.getValue().toString() + ":" + txtPort.getValue().toString();
            goWebsite(lblCompleteAddress, url, url);
            if (p_server.isRunning()) {
                lblRunning.setEnabled(true);
                lblStopped.setEnabled(false);
                cmdAvvia.setEnabled(false);
                cmdStop.setEnabled(true);
            } else {
                lblRunning.setEnabled(false);
                lblStopped.setEnabled(true);
                cmdAvvia.setEnabled(true);
                cmdStop.setEnabled(false);
            }
        } else {
            // With no server yet, the first listed address is selected and the port is proposed
            // from the station setting. The field stays editable until Avvia builds the server.
            cmbAddress.setSelectedIndex(0);
            Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
            int port = getPostazionePort();
            txtPort.setValue(port);
            lblRunning.setEnabled(false);
            lblStopped.setEnabled(true);
            cmdAvvia.setEnabled(true);
            cmdStop.setEnabled(false);
        }
        // Polling starts only here, once p_server has been looked up; dispose stops it.
        p_timer.start();
    }

    /**
     * Dopo l'ok della mask.
     *
     * @param evt Evento
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        // Closing goes through the overridden dispose, which also stops the timer; the server is
        // left in whatever state it is in.
        dispose();
    }

    /**
     * Avvio del server WEB.
     *
     * @param evt Evento
     */
    private void cmdAvviaActionPerformed(ActionEvent evt) {
        // The first start builds the server on the port typed in txtPort (proposed from the
        // station settings); the constructor also registers it as the shared singleton.
        if (p_server == null) {
            // A port of 0 is replaced by 8080 in the TomcatServer constructor.
            int port = DaoNumeric.toInteger(txtPort.getValue());
            p_server = new TomcatServer(port);
            txtPort.setEditable(false);
            p_server.start();
        } else {
            // An existing server keeps its original port; its start builds a new Tomcat instance
            // each time.
            p_server.start();
        }
        // The link is rebuilt at each start from the current combo value and port field.
        String url = "http://" + cmbAddress.getValue().toString() + ":" + txtPort.getValue().toString();
        goWebsite(lblCompleteAddress, url, url);
        // The server starts on its own thread: the timer started at ready shows its state.
        cmdAvvia.setEnabled(false);
    }

    /**
     * Mostra lo stato reale del server.
     */
    private void mostraStato() {
        // Runs every 500 ms through p_timer and derives both icons and both buttons from isRunning
        // alone. For example, if Tomcat fails to start, p_running stays false, so the next tick
        // re-enables Avvia.
        boolean running = p_server != null && p_server.isRunning();
        lblRunning.setEnabled(running);
        lblStopped.setEnabled(!running);
        cmdAvvia.setEnabled(!running);
        cmdStop.setEnabled(running);
    }

    @Override
    public void dispose() {
        // Stops the polling first, so the timer no longer updates the components of a closed
        // frame.
        p_timer.stop();
        super.dispose();
    }

    /**
     * Stop del server WEB.
     *
     * @param evt Evento
     */
    private void cmdStopActionPerformed(ActionEvent evt) {
        // Without a server, one is built on the station port, which also registers it as the
        // shared server. Its stop then has no Tomcat to shut down.
        if (p_server == null) {
            int port = getPostazionePort();
            p_server = new TomcatServer(port);
            p_server.stop();
        } else {
            p_server.stop();
        }
        // The stopped state is shown at once. The next timer tick re-derives it from isRunning,
        // which stays true if Tomcat's stop throws.
        lblRunning.setEnabled(false);
        lblStopped.setEnabled(true);
        cmdAvvia.setEnabled(true);
        cmdStop.setEnabled(false);
    }

    /**
     * Ritorna la porta WEB della postazione.
     *
     * @return Port
     */
    private int getPostazionePort() {
        // Reads FP_WEB_PORT from the station's fixed data, treats a missing value as 0, and turns
        // 0 into p_defaultPort. For example, no setting gives 8080, and a setting of 9090 gives
        // 9090.
        int port = (Integer) DaoNumeric.getNotNullNumber(((Main) daoMask1.getMainFrame()).getImpostazioneDatiFissiPostazione(null, "FP_WEB_PORT"), 0);
        if (port == 0) {
            port = p_defaultPort;
        }
        return port;
    }

    /**
     * Propone il link del sito.
     *
     * @param website
     * @param url
     * @param text
     */
    private void goWebsite(JLabel website, final String url, String text) {
        // The href is empty because the click is handled by the mouse listener below, not by the
        // label's HTML.
        website.setText("<html><a href=\"\">" + text + "</a></html>");
        website.setCursor(new Cursor(Cursor.HAND_CURSOR));
        website.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                try {
                    // FP_BROWSER_SISTEMA equal to S passes false as the second argument of
                    // openWebpage; any other value, or none, passes true. Any exception while
                    // opening is ignored.
                    boolean browSys = DaoString.getNotNullString(((Main) DaoSingletonObjectProvider.getJMainFrame()).getImpostazioneDatiFissiPostazione(null, "FP_BROWSER_SISTEMA")).equals("S");
                    DaoSingletonObjectProvider.getJMainFrame().openWebpage(new URI(url), !browSys);
                } catch (Exception e1) {
                }
            }
        });
    }
}
