package it.dao.mail;

import it.dao.data.entity.FrwEnUser;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Invio di e-mail via SMTP con i dati del mittente (tipicamente quelli dell'utente, SYS_USER):
 * destinatari, copie, copie nascoste, allegati, testo semplice o HTML.
 * Sicurezza della connessione (US_SMPT_SECURE): vuoto/"N" nessuna, "SSL"/"S" SSL, "TLS"/"STARTTLS"/"T" STARTTLS.
 */
public class DaoMailSender {

	private final String p_host;
	private final int p_port;
	private final String p_from;
	private final String p_secure;
	private final String p_fromName;
	private boolean p_useAuthentication = false;
	private String p_username = "";
	private String p_password = "";
	private boolean p_verifySendByCC = false;
	private boolean p_requestReceipt = false;
	private final List<String> p_to = new ArrayList<String>();
	private final List<String> p_cc = new ArrayList<String>();
	private final List<String> p_ccn = new ArrayList<String>();
	private final List<String[]> p_attachments = new ArrayList<String[]>();

	/** un tag HTML di apertura o chiusura: &lt;br&gt;, &lt;p style=...&gt;, &lt;/table&gt; */
	private static final Pattern HTML_TAG = Pattern.compile("</?[a-zA-Z][a-zA-Z0-9]*(\\s[^<>]*)?/?>");

	/**
	 * Mittente e server SMTP: porta 0 = quella standard per la sicurezza scelta (25, 465 SSL,
	 * 587 STARTTLS).
	 */
	public DaoMailSender(String host, int port, String from, String secure, String fromName) {
		p_host = DaoString.getNotNullString(host).trim();
		// Upper-cased with Locale.ROOT so "tls" or "ssl" match and the default locale cannot
		// change the letters.
		p_secure = DaoString.getNotNullString(secure).trim().toUpperCase(Locale.ROOT);
		// Must follow the p_secure assignment, since isSsl and isStartTls read it. A port of 0 or
		// less takes the default: secure "starttls" with port 0 becomes "STARTTLS" and port 587.
		p_port = port > 0 ? port : (isSsl() ? 465 : isStartTls() ? 587 : 25);
		p_from = DaoString.getNotNullString(from).trim();
		p_fromName = DaoString.getNotNullString(fromName).trim();
	}

	/** Mittente e server dalla riga dell'utente (colonne US_SMTP_*, US_EMAIL, US_AUTH_*, ...). */
	public DaoMailSender(FrwEnUser user) {
		this(user.GetFieldString("US_SMTP_HOST"),
				DaoNumeric.toInteger(user.GetField("US_SMTP_PORT")).intValue(),
				user.GetFieldString("US_EMAIL"),
				user.GetFieldString("US_SMPT_SECURE"),
				user.GetFieldString("US_EMAIL_NAME"));
		// Only the exact value "S" enables authentication; otherwise username and password stay
		// empty.
		if ("S".equals(user.GetFieldString("US_SMTP_AUTH").trim())) {
			setUseAuthentication(true);
			setUsername(user.GetFieldString("US_AUTH_USER").trim());
			// The password, unlike the username, is not trimmed: surrounding spaces are kept as
			// part of it.
			setPassword(user.GetFieldString("US_AUTH_PWD"));
		}
		setVerifiySendByCC("S".equals(user.GetFieldString("US_VERIFYBYCC").trim()));
		setRequestReceipt("S".equals(user.GetFieldString("US_RECEIPT").trim()));
	}

	private boolean isSsl() {
		return p_secure.equals("SSL") || p_secure.equals("S");
	}

	private boolean isStartTls() {
		return p_secure.equals("TLS") || p_secure.equals("STARTTLS") || p_secure.equals("T");
	}

	public void setUseAuthentication(boolean use) {
		p_useAuthentication = use;
	}

	public void setUsername(String username) {
		p_username = DaoString.getNotNullString(username);
	}

	public void setPassword(String password) {
		p_password = DaoString.getNotNullString(password);
	}

	/** Con true il mittente riceve una copia (CC) di ogni messaggio, a conferma dell'invio. */
	public void setVerifiySendByCC(boolean verify) {
		p_verifySendByCC = verify;
	}

	/** Con true si chiede la conferma di lettura (Disposition-Notification-To). */
	public void setRequestReceipt(boolean request) {
		p_requestReceipt = request;
	}

	public void addARecipient(String address) {
		p_to.add(address);
	}

	public void addCcRecipient(String address) {
		p_cc.add(address);
	}

	public void addCcnRecipient(String address) {
		p_ccn.add(address);
	}

	/** Allega il file al percorso dato, con il nome indicato nel messaggio. */
	public void addAttachment(String path, String name) {
		p_attachments.add(new String[] { path, name });
	}

	/**
	 * Invia il messaggio: in HTML se il testo contiene tag HTML (es. il testo dell'editor HTML o la
	 * firma aggiunta dopo "&lt;br&gt;&lt;br&gt;"), altrimenti in testo semplice.
	 */
	public void send(String subject, String body) throws MessagingException {
		// A tag needs a letter right after "<" or "</": text like "a < b" stays plain, while
		// "<br>" or "</table>" switches to HTML.
		send(subject, body, HTML_TAG.matcher(DaoString.getNotNullString(body)).find());
	}

	/** Invia il messaggio (in HTML con html=true) a tutti i destinatari. */
	public void send(String subject, String body, boolean html) throws MessagingException {
		// Checked before anything else. The copy to the sender from setVerifiySendByCC does not
		// count as a recipient, so it alone still fails.
		if (p_to.isEmpty() && p_cc.isEmpty() && p_ccn.isEmpty())
			throw new MessagingException("Nessun destinatario");
		MimeMessage msg = new MimeMessage(createSession());
		try {
			// A display name is encoded as UTF-8. The encoding exception is rewrapped so callers
			// handle only MessagingException.
			msg.setFrom(p_fromName.isEmpty() ? new InternetAddress(p_from) : new InternetAddress(p_from, p_fromName, "UTF-8"));
		} catch (UnsupportedEncodingException ex) {
			throw new MessagingException(ex.getMessage(), ex);
		}
		for (String a : p_to)
			msg.addRecipients(Message.RecipientType.TO, InternetAddress.parse(a));
		for (String a : p_cc)
			msg.addRecipients(Message.RecipientType.CC, InternetAddress.parse(a));
		if (p_verifySendByCC)
			msg.addRecipients(Message.RecipientType.CC, InternetAddress.parse(p_from));
		for (String a : p_ccn)
			msg.addRecipients(Message.RecipientType.BCC, InternetAddress.parse(a));
		if (p_requestReceipt)
			msg.setHeader("Disposition-Notification-To", p_from);
		msg.setSubject(DaoString.getNotNullString(subject), "UTF-8");
		msg.setSentDate(new Date());

		MimeBodyPart testo = new MimeBodyPart();
		if (html)
			testo.setContent(DaoString.getNotNullString(body), "text/html; charset=UTF-8");
		else
			testo.setText(DaoString.getNotNullString(body), "UTF-8");
		if (p_attachments.isEmpty()) {
			// The body always goes in a multipart, holding one part when there are no attachments.
			msg.setContent(new MimeMultipart(testo));
		} else {
			MimeMultipart mp = new MimeMultipart();
			mp.addBodyPart(testo);
			for (String[] att : p_attachments) {
				MimeBodyPart part = new MimeBodyPart();
				try {
					part.attachFile(new File(att[0]));
				} catch (java.io.IOException ex) {
					throw new MessagingException("Allegato non leggibile: " + att[0], ex);
				}
				// Replaces the name taken from the file on disk with the one given to
				// addAttachment.
				part.setFileName(att[1]);
				mp.addBodyPart(part);
			}
			msg.setContent(mp);
		}
		Transport.send(msg);
	}

	private Session createSession() {
		Properties p = new Properties();
		p.put("mail.smtp.host", p_host);
		p.put("mail.smtp.port", String.valueOf(p_port));
		p.put("mail.smtp.auth", String.valueOf(p_useAuthentication));
		if (isSsl())
			p.put("mail.smtp.ssl.enable", "true");
		if (isStartTls())
			p.put("mail.smtp.starttls.enable", "true");
		if (!p_useAuthentication)
			return Session.getInstance(p);
		// Without a username the sender address is used to log in; the password is sent as given,
		// even if empty.
		final String user = p_username.isEmpty() ? p_from : p_username;
		final String pwd = p_password;
		return Session.getInstance(p, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, pwd);
			}
		});
	}
}
