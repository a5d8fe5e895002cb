package it.dao.atlantiswebserver.servlet;

import it.dao.data.DatabaseManager;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.log.DaoLogger;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public abstract class DaoServlet extends HttpServlet {

    protected final Logger p_log = new DaoLogger().getLogger(DaoServlet.class);

    @Override
    protected void doPost(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
        // try-with-resources closes the connection even when httpPost throws.
        try (Connection conn = DatabaseManager.getConnection()) {
            httpPost(conn, req, resp);
        } catch (Exception ex) {
            // The message can be null for some exceptions, so the exception itself is logged with
            // its stack trace, and the client gets an error status when the response allows it.
            final String msg = ex.getMessage();
            p_log.error(msg, ex);
            System.err.println(msg);
            if (!resp.isCommitted()) {
                resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
            // The message goes to the status bar of the program that runs the server, as the
            // server's own start errors do; showMessage hands it to the event thread, and the
            // request returns without waiting for it.
            DaoSingletonObjectProvider.getJMainFrame().showMessage(msg, 2, false, false);
        }
    }

    @Override
    protected void doGet(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
        // Same handling as doPost; a change made to one should be repeated in the other.
        try (Connection conn = DatabaseManager.getConnection()) {
            httpGet(conn, req, resp);
        } catch (Exception ex) {
            final String msg = ex.getMessage();
            p_log.error(msg, ex);
            System.err.println(msg);
            if (!resp.isCommitted()) {
                resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
            DaoSingletonObjectProvider.getJMainFrame().showMessage(msg, 2, false, false);
        }
    }

    public abstract void httpPost(Connection con, HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException;

    public abstract void httpGet(Connection con, HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException;

}
