/*
 * Runs an embedded Tomcat that serves the www folder of the working directory, with the /manager,
 * /host-manager and /pos web applications; /pos also maps the Pos servlet at /ajax. The
 * constructor fixes the port and registers the instance as the shared server that TomcatGui picks
 * up. start first writes www/Web-inf/web.xml from its template, then starts Tomcat on its own
 * thread, which sets the running flag and the host address once started. stop shuts that Tomcat
 * down and interrupts the thread.
 */
package it.dao.atlantis.util.web;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.startup.Tomcat;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.tomcat.JarScanFilter;
import org.apache.tomcat.JarScanType;

/**
 * Server WEB, che va ad avviare Tomcat.
 */
public class TomcatServer {

    private final int p_port;
    private Tomcat p_tomcat;
    private final Logger p_log = (new DaoLogger()).getLogger(TomcatServer.class);
    /**
     * Set true only by the server thread after Tomcat has started, and false only by a stop that
     * completes without a LifecycleException.
     */
    private boolean p_running = false;
    private Thread p_thread;
    /**
     * Stays empty until the server thread looks up the local host address.
     */
    private String p_ip = "";

    /**
     * Crea il server WEB per fare eseguire le pagine PHP presenti nella /www
     * Presenti i seguenti path: /manager /host-manager e /pos per
     * le pagine pos
     *
     * @param port, porta
     */
    public TomcatServer(int port) {
        // A port of 0 means none was chosen, so it falls back to 8080.
        if (port == 0) {
            port = 8080;
        }
        p_port = port;
        // The newest instance replaces any earlier one as the shared server.
        UtSingletonObjectProvider.setTomcatServer(this);
    }

    public String getIp() {
        return p_ip;
    }

    public boolean isRunning() {
        return p_running;
    }

    public int getPort() {
        return p_port;
    }

    public void stop() {
        // Does nothing before the first start. A LifecycleException is only logged and leaves
        // isRunning true.
        if (p_tomcat != null) {
            try {
                p_tomcat.stop();
                p_tomcat.destroy();
                p_thread.interrupt();
                p_running = false;
            } catch (LifecycleException ex) {
                p_log.error(ex.getMessage());
            }
        }
    }

    public void start() {
        try {
            DaoSingletonObjectProvider.getJMainFrame().setStandardError(true);
            Charset charset = StandardCharsets.US_ASCII;
            // Paths are resolved against the working directory. Every PAR_INI_PATH placeholder in
            // the template receives the absolute php.ini path.
            String content = IOUtils.toString(new FileInputStream(new File("www/Web-inf/web.xml.tpl").getAbsolutePath()), charset);
            String path = new File("www/Web-inf/php.ini").getAbsolutePath();
            path = path.replace("\\", "\\\\"); // Raddoppio i backslash per inserirli nel web.xml, grazie al replacement
            content = content.replaceAll("PAR_INI_PATH", path);
            IOUtils.write(content, new FileOutputStream(new File("www/Web-inf/web.xml").getAbsolutePath()), charset);

            p_tomcat = new Tomcat();
            p_tomcat.setPort(p_port);
            p_tomcat.setSilent(true);

            String basePath = new File("www").getAbsolutePath();
            p_tomcat.addWebapp("", basePath);
            p_tomcat.addWebapp("/manager", basePath + "/manager");
            p_tomcat.addWebapp("/host-manager", basePath + "/host-manager");

            Context con = p_tomcat.addWebapp("/pos", basePath + "/webapps/pos");
            Tomcat.addServlet(con, "Pos", "it.dao.atlantiswebserver.servlet.Pos");
            con.addServletMapping("/ajax", "Pos");

            // The filter rejects every jar, so no jar is scanned when the /pos context starts.
            con.getJarScanner().setJarScanFilter(new JarScanFilter() {
                @Override
                public boolean check(final JarScanType jst, final String name) {
                    return false;
                }
            });

            // The manager login is the main frame's user name with a new 8-character password from
            // getAlfaNumUid on each start. The password is shown in the startup message.
            final String user = DaoSingletonObjectProvider.getJMainFrame().getUsername();
            final String pwd = DaoString.getAlfaNumUid(8);
            p_tomcat.addUser(user, pwd);
            p_tomcat.addRole(user, "manager-gui");
            p_tomcat.addRole(user, "admin-gui");
            p_thread = new Thread(() -> {
                try {
                    p_tomcat.start();
                    p_running = true;
                    InetAddress IP = InetAddress.getLocalHost();
                    p_ip = IP.getHostAddress();
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Server WEB attivato. Ip:  " + p_ip + ":" + p_port + " - admin pwd: " + pwd, 3, false, false);
                } catch (LifecycleException e) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage(e.getMessage(), 2, true, false);
                    p_log.error(e.getMessage());
                } catch (UnknownHostException ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, true, false);
                    p_log.error(ex.getMessage());
                }
                // Also reached after a failed start; await blocks this thread until the Tomcat
                // server shuts down.
                p_tomcat.getServer().await();
            });
            p_thread.start();
            DaoSingletonObjectProvider.getJMainFrame().setStandardError(false);
        } catch (Exception e) {
            p_log.error(e.getMessage());
        }
    }
}
