/*
 * Sends a mail to the user whose SYS_USER row has the given US_ID, taking the SMTP settings,
 * addresses and signature from that row. Each send call reads the row again and builds a new
 * DaoMailSender, so changes to the row apply from the next call. Addresses given to addCcn are
 * kept and added as ccn recipients on every later send. When no row is found nothing is sent, and
 * a sending error is only logged.
 */
package it.dao.atlantis.util;

import it.dao.data.DaoQuery;
import it.dao.mail.DaoMailSender;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class UtSendLogMail {

    private String p_user;
    private Connection p_connection;
    private DaoMailSender p_mailSender;
    private Logger p_log = new DaoLogger().getLogger(UtSendLogMail.class);
    private ArrayList<String> p_ccnAddress = new ArrayList<>();

    public UtSendLogMail(Connection conn, String user) {
        p_connection = conn;
        p_user = user;
    }

    public void addCcn(String ccn) {
        p_ccnAddress.add(ccn);
    }

    public void send(String object, String message) {
        send(object, message, false);
    }

    public void send(String object, String message, boolean html) {
        DaoQuery dq = new DaoQuery(p_connection, "SELECT * FROM SYS_USER WHERE US_ID=? ");
        dq.addParameter(1, p_user);
        // A null row means no matching user; the method then ends without sending or logging.
        Hashtable ht = dq.getRowHasHashtable();
        dq.close();

        if(ht != null) {
            // The port is passed through getNotNullNumber with 0 as its default, and the row's
            // US_EMAIL is also added below as the recipient, so the mail goes to the user's own
            // address.
            p_mailSender = new DaoMailSender(DaoString.getNotNullString(ht.get("US_SMTP_HOST")),
                                             ((Integer) DaoNumeric.getNotNullNumber(ht.get("US_SMTP_PORT"), 0)).intValue(),
                                             DaoString.getNotNullString(ht.get("US_EMAIL")),
                                             DaoString.getNotNullString(ht.get("US_SMPT_SECURE")),
                                             DaoString.getNotNullString(ht.get("US_EMAIL_NAME")));
            p_mailSender.addARecipient(DaoString.getNotNullString(ht.get("US_EMAIL")));
            // These flags count as set only when the column holds exactly "S"; null becomes an
            // empty string and leaves the option off.
            if(DaoString.getNotNullString(ht.get("US_SMTP_AUTH")).equals("S")) {
                p_mailSender.setUseAuthentication(true);
                p_mailSender.setUsername(DaoString.getNotNullString(ht.get("US_AUTH_USER")));
                p_mailSender.setPassword(DaoString.getNotNullString(ht.get("US_AUTH_PWD")));
            }
            if(DaoString.getNotNullString(ht.get("US_VERIFYBYCC")).equals("S")) {
                p_mailSender.setVerifiySendByCC(true);
            }
            if(DaoString.getNotNullString(ht.get("US_RECEIPT")).equals("S")) {
                p_mailSender.setRequestReceipt(true);
            }
            if(p_ccnAddress.size() > 0) {
                for(String ccn : p_ccnAddress) {
                    p_mailSender.addCcnRecipient(ccn);
                }
            }
            // The signature follows a blank line; a null column appends an empty string, leaving
            // only the two line breaks.
            message += "\n\n" + DaoString.getNotNullString(ht.get("US_FIRMA_EMAIL"));

            try {
                p_mailSender.send(object, message, html);
            } catch(Exception ex) {
                // Only the exception message is logged, and the caller gets no sign that sending
                // failed.
                p_log.error(ex.getMessage());
            }
        }
    }
}
