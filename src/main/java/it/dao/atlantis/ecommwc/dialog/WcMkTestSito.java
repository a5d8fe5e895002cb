/*
 * Runs a connectivity check against a configured web site and shows how far it got as a set of
 * read-only checkboxes. The user picks a site id in the mask, and pressing OK starts a background
 * thread. That thread loads the site's record and connects over plain FTP, FTP with a security
 * mode set (type X) or SFTP (type S). It then walks a fixed sequence: enter the configured folder,
 * create a scratch folder, upload an HTML page, read it back over HTTP, remove both, then upload a
 * PHP script, request it and delete it. Each completed stage flips its checkbox to S, and the
 * first exception ends the run with its message shown through the main frame.
 */
package it.dao.atlantis.ecommwc.dialog;

import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpException;

import it.dao.atlantis.ecommwc.data.entity.WcEnSito;
import it.dao.atlantis.util.App;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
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
import it.dao.util.SFTPClient;
import it.sauronsoftware.ftp4j.FTPAbortedException;
import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferException;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.apache.commons.io.FileUtils;

/**
 * Internal frame hosting one mask. The constructor must call initComponents before any handler
 * runs, because every widget field starts out null and is only assigned there.
 */
public class WcMkTestSito extends JInternalFrame {
	
	public WcMkTestSito() {
		initComponents();
	}

	/**
	 * Fired by the mask's OK button, captioned to start the test. It returns at once because
	 * testSito only spawns a thread.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		testSito();
	}

	/**
	 * Cancel is captioned as close, so it disposes the whole frame instead of clearing the mask.
	 */
	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		this.dispose();
	}

	/**
	 * Every stage runs inside one new thread, so the event handler returns before any network call
	 * is made. Both mask buttons stay disabled until the branch finishes or its catch has shown
	 * the error, so neither a second test nor a close can be started through the mask while a run
	 * is in progress.
	 */
	private void testSito() {
		Thread t = new Thread() {
			@Override
			public void run() {
				daoMask1.getCancelButton().setEnabled(false);
				daoMask1.getOkButton().setEnabled(false);
				// Clearing all boxes first makes a repeated run show only this run's progress.
				// Without it, ticks from an earlier success would remain beside a new failure.
				resetCheck();
				daoMask1.updateUI();
                // txtSito holds the chosen site id, which is converted with DaoNumeric.toInteger
                // before the site record is fetched.
                WcEnSito sito = App.SitoWc(DaoNumeric.toInteger(txtSito.getValue()));
				// Passive mode is switched on only when WC_FTPPASSIVE equals exactly S; the
				// default argument passed here is N.
				boolean passivo = (sito.GetField("WC_FTPPASSIVE", "N").equals("S"));
				// The type string is null-guarded and trimmed, so a blank or space-only value
				// selects plain FTP just like an empty one. Only empty, X and S lead anywhere. Any
				// other value leaves every box at N, re-enables the buttons and shows no message.
				String tipoConnessione = DaoString.getNotNullString(sito.GetField("WC_TIPO_CONN", "")).trim();
				String host = (String)sito.GetField("WC_FTPHOST", "");
				// The default is an Integer so the cast has a matching type. The value goes
				// unchanged to both the FTP and the SFTP client.
				int port = (Integer)sito.GetField("WC_FTPPORT", new Integer(0));
				String user = (String)sito.GetField("WC_FTUSER", "");
				String pwd = (String)sito.GetField("WC_FTUPWD", "");
				String folder = (String)sito.GetField("WC_FTPFOLDER", "");
				// WC_URL is the base that the HTTP checks build on, joined to remote names with a
				// slash. With base B, scratch folder D and temp file F.html, the page is fetched
				// from B/D/F.html. So the base has to reach the same directory that WC_FTPFOLDER
				// selects on the server.
				String siteUrl = (String)sito.GetField("WC_URL", "");
				// ftp
				if (tipoConnessione.equals("") || tipoConnessione.equals("X")) {    
					// Each tick follows the call it reports. A throw from connect, login,
					// changeDirectory or any later step jumps to a catch, leaving that box and all
					// later ones at N.
					try {
						FTPClient cli = new FTPClient();
						if (passivo)
							cli.setPassive(true);
						// X keeps the same FTP client but sets a security mode before connect; the
						// rest of the sequence is identical to plain FTP.
						if (tipoConnessione.equals("X"))
							cli.setSecurity(2);
						cli.connect(host, port);
						chkConnessione.setValue("S");
						daoMask1.updateUI();
						cli.login(user, pwd);
						chkAutenticazione.setValue("S");
						daoMask1.updateUI();
						cli.changeDirectory(folder);
						chkFolder.setValue("S");
						daoMask1.updateUI();
						// The scratch folder is named with a leading underscore plus
						// getAlfaNumUid(5). The same name is reused in the URL and in the final
						// deleteDirectory.
						String tmpDir = "_" + DaoString.getAlfaNumUid(5);
						cli.createDirectory(tmpDir);
						chkCreateFolder.setValue("S");
						daoMask1.updateUI();
						// The file is uploaded under its local name, so tmpFile.getName() serves
						// both for the URL and for deleteFile later.
						File tmpFile = DaoSingletonObjectProvider.getJMainFrame().getTempFile("html");
						tmpFile.deleteOnExit();
						// The random body makes the page unique to this run. A match therefore
						// shows that the fetched file is the one just uploaded, not an older copy.
						String testHtml = "<html><head></head><body>" + DaoString.getAlfaNumUid(10) + "</body></html>";
						FileUtils.writeStringToFile(tmpFile, testHtml);
						// The upload lands in the scratch folder, which is why the URL below
						// includes tmpDir.
						cli.changeDirectory(tmpDir);
						cli.upload(tmpFile);
						chkUploadFile.setValue("S");
						daoMask1.updateUI();
						URL url = new URL(siteUrl + "/" + tmpDir + "/" + tmpFile.getName());
						InputStream is = url.openConnection().getInputStream();
						BufferedReader reader = new BufferedReader( new InputStreamReader( is ) );
						String line = null;
						String htmlContent = "";
						// readLine drops line terminators and the loop adds none back. The
						// comparison works because testHtml has no newline of its own: a response
						// ending in one newline still matches, but any extra text does not.
						while ((line = reader.readLine()) != null)
							htmlContent += line;
						reader.close();
						// A content mismatch is not an error. The box stays N, and the run goes on
						// to the deletions and the PHP stage.
						if (htmlContent.equals(testHtml))
							chkReadHtml.setValue("S");
						daoMask1.updateUI();
						cli.deleteFile(tmpFile.getName());
						chkDeleteFile.setValue("S");
						daoMask1.updateUI();
						// Stepping back up is needed before deleteDirectory, which names tmpDir
						// relative to the current directory. It also makes the PHP script land in
						// the configured folder rather than in the deleted scratch folder.
						cli.changeDirectoryUp();
						cli.deleteDirectory(tmpDir);
						chkDeleteFolder.setValue("S");
						daoMask1.updateUI();
						// test script
						tmpFile = DaoSingletonObjectProvider.getJMainFrame().getTempFile("php");
						// tmpFile is reused for a new .php temp file. Since the current directory
						// is now the configured folder, the URL below is the base plus the file
						// name with no scratch folder.
						tmpFile.deleteOnExit();
						String id = DaoString.getAlfaNumUid(5);
						// The script echoes the random id, so the response equals id only if the
						// server executed it. A server returning the raw source would produce the
						// whole script text and leave the box at N.
						String testPhp = "<?php echo('" + id + "'); ?>";
						FileUtils.writeStringToFile(tmpFile, testPhp);
						cli.upload(tmpFile);
						chkUploadPhp.setValue("S");
						daoMask1.updateUI();
						url = new URL(siteUrl + "/" + tmpFile.getName());
						is = url.openConnection().getInputStream();
						reader = new BufferedReader( new InputStreamReader( is ) );
						line = null;
						htmlContent = "";
						while ((line = reader.readLine()) != null)
							htmlContent += line;
						reader.close();
						if (htmlContent.equals(id))
							chkEseguiPhp.setValue("S");
						daoMask1.updateUI();
						cli.deleteFile(tmpFile.getName());
						chkDeletePhp.setValue("S");
						daoMask1.updateUI();
						// Reaching this point means every FTP call returned normally. The
						// completion message is shown even if the HTML or PHP content check left
						// its box at N.
						cli.disconnect(true);
						DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
					}
					catch (IllegalStateException | IOException | FTPIllegalReplyException | FTPException ex) {
						// I/O failures, including the HTTP reads, and FTP protocol errors end up
						// here. The message is shown but not logged.
						DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, false);
					}
					catch (FTPDataTransferException | FTPAbortedException ex) {
						DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, false);
					}
				}
				// sftp
				else if (tipoConnessione.equals("S")) {
					// SFTPClient receives host, port and credentials up front and has no separate
					// login call. That is why the connection and authentication boxes are both
					// ticked as soon as connect returns.
					try {
						SFTPClient cli = new SFTPClient(host,port,user,pwd);
						cli.connect();
						chkConnessione.setValue("S");
						daoMask1.updateUI();
						chkAutenticazione.setValue("S");
						daoMask1.updateUI();
						// Directory changes and removals go through the channel from
						// getSFTPChannel. It keeps its own current directory, against which cd,
						// mkdir, rm and rmdir resolve their relative names.
						cli.getSFTPChannel().cd(folder);
						chkFolder.setValue("S");
						daoMask1.updateUI();
						String tmpDir = "_" + DaoString.getAlfaNumUid(5);
						cli.getSFTPChannel().mkdir(tmpDir);
						chkCreateFolder.setValue("S");
						daoMask1.updateUI();
						File tmpFile = DaoSingletonObjectProvider.getJMainFrame().getTempFile("html");
						tmpFile.deleteOnExit();
						String testHtml = "<html><head></head><body>" + DaoString.getAlfaNumUid(10) + "</body></html>";
						FileUtils.writeStringToFile(tmpFile, testHtml);
						cli.getSFTPChannel().cd(tmpDir);							
						// The remote target "." is the channel's current directory, which is the
						// scratch folder after the cd above. The stored name has to equal
						// tmpFile.getName() for the URL and the later rm to find it.
						cli.upload(".", tmpFile.getAbsolutePath());
						chkUploadFile.setValue("S");
						daoMask1.updateUI();
						URL url = new URL(siteUrl + "/" + tmpDir + "/" + tmpFile.getName());
						InputStream is = url.openConnection().getInputStream();
						BufferedReader reader = new BufferedReader( new InputStreamReader( is ) );
						String line = null;
						String htmlContent = "";
						while ((line = reader.readLine()) != null)
							htmlContent += line;
						reader.close();
						if (htmlContent.equals(testHtml))
							chkReadHtml.setValue("S");
						daoMask1.updateUI();
						cli.getSFTPChannel().rm(tmpFile.getName());
						chkDeleteFile.setValue("S");
						daoMask1.updateUI();
						// The channel returns to the configured folder first. This makes "." in
						// the later PHP upload point there, and rmdir then removes the scratch
						// folder by its name.
						cli.getSFTPChannel().cd("..");
						cli.getSFTPChannel().rmdir(tmpDir);
						chkDeleteFolder.setValue("S");
						daoMask1.updateUI();
						tmpFile = DaoSingletonObjectProvider.getJMainFrame().getTempFile("php");
						tmpFile.deleteOnExit();
						String id = DaoString.getAlfaNumUid(5);
						String testPhp = "<?php echo('" + id + "'); ?>";
						FileUtils.writeStringToFile(tmpFile, testPhp);
						// After the cd .. above, "." is the configured folder again, matching the
						// URL built below without tmpDir.
						cli.upload(".", tmpFile.getAbsolutePath());
						chkUploadPhp.setValue("S");
						daoMask1.updateUI();
						url = new URL(siteUrl + "/" + tmpFile.getName());
						is = url.openConnection().getInputStream();
						reader = new BufferedReader( new InputStreamReader( is ) );
						line = null;
						htmlContent = "";
						while ((line = reader.readLine()) != null)
							htmlContent += line;
						reader.close();
						if (htmlContent.equals(id))
							chkEseguiPhp.setValue("S");
						daoMask1.updateUI();
						cli.getSFTPChannel().rm(tmpFile.getName());
						chkDeletePhp.setValue("S");
						daoMask1.updateUI();
						cli.disconnect();
						DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
					}
					catch (IllegalStateException | IOException | FTPIllegalReplyException | FTPException ex) {
						// Besides showing the message, the JSch, Sftp and catch-all handlers below
						// also log the exception at SEVERE. The FTP branch never does this.
						DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, false);
					}
					catch (FTPDataTransferException | FTPAbortedException ex) {
						DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, false);
					}
					catch (JSchException ex) {
						DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, false);
						Logger.getLogger(WcMkTestSito.class.getName()).log(Level.SEVERE, null, ex);
					}
					catch (SftpException ex) {
						DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, false);
						Logger.getLogger(WcMkTestSito.class.getName()).log(Level.SEVERE, null, ex);
					}
                    catch (Exception ex) {
                        // The catch-all takes any remaining Exception. In this branch that
                        // includes runtime failures, so control still reaches the lines that
                        // re-enable the buttons.
                        DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, false);
                        Logger.getLogger(WcMkTestSito.class.getName()).log(Level.SEVERE, null, ex);
                    }
				}
				// Reached after either branch, or directly when the type matched neither,
				// restoring the buttons disabled at the start of run.
				daoMask1.getCancelButton().setEnabled(true);
				daoMask1.getOkButton().setEnabled(true);
			}
		};
		t.start();
	}

	/**
	 * Walks every component the mask exposes by index and sets only the checkboxes to N, their
	 * unselected value. The instanceof test skips the site field and the labels.
	 */
	private void resetCheck() {
		int n = daoMask1.getNumDaoComponent();
		for (int z = 0; z < n; z++) {
			Component c = daoMask1.getDaoComponent(z);
			if (c instanceof DaoCheckbox) {
				DaoCheckbox check = (DaoCheckbox)c;
				check.setValue("N");
			}
		}
	}    
	/**
	 * Owns the OK and Cancel buttons that the test thread toggles. Its updateUI is called after
	 * each tick to refresh the shown progress.
	 */
	private DaoMask daoMask1;
	private JLabel jLabel21;
	/**
	 * Site id entry of type NUMERIC_INTEGER with search id SITI_WC. Through the SITI_WC_DEC link
	 * query it fills daoLabel2.
	 */
	private DaoEdit txtSito;
	private DaoLabel daoLabel2;
	/**
	 * Eleven progress boxes, one per stage. The eight FTP and HTTP stages run down the left column
	 * and the three PHP stages down the right.
	 */
	private DaoCheckbox chkConnessione;
	private DaoCheckbox chkAutenticazione;
	private DaoCheckbox chkFolder;
	private DaoCheckbox chkCreateFolder;
	private DaoCheckbox chkUploadFile;
	private DaoCheckbox chkReadHtml;
	private DaoCheckbox chkDeleteFile;
	private DaoCheckbox chkDeleteFolder;
	private DaoCheckbox chkUploadPhp;
	private DaoCheckbox chkEseguiPhp;
	private DaoCheckbox chkDeletePhp;

	/**
	 * Builds and wires the mask. The anonymous listener forwards only Cancel and AfterOk; the
	 * other mask events are accepted and ignored.
	 */
	private void initComponents() {
		daoMask1 = new DaoMask();
		jLabel21 = new JLabel();
		txtSito = new DaoEdit();
		daoLabel2 = new DaoLabel();
		chkConnessione = new DaoCheckbox();
		chkAutenticazione = new DaoCheckbox();
		chkFolder = new DaoCheckbox();
		chkCreateFolder = new DaoCheckbox();
		chkUploadFile = new DaoCheckbox();
		chkReadHtml = new DaoCheckbox();
		chkDeleteFile = new DaoCheckbox();
		chkDeleteFolder = new DaoCheckbox();
		chkUploadPhp = new DaoCheckbox();
		chkEseguiPhp = new DaoCheckbox();
		chkDeletePhp = new DaoCheckbox();
		daoMask1.setAutoCenter(true);
		daoMask1.setCaptionCancel("Chiudi");
		daoMask1.setCaptionOk("Avvia Test");
		daoMask1.setContainerTitle("Test Sito");
		daoMask1.setShowTopBar(false);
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
		jLabel21.setText("Sito");
		txtSito.setDataType("NUMERIC_INTEGER");
		txtSito.setDbFieldName("ID_SITO");
		txtSito.setIdSearch("SITI_WC");
		txtSito.setLinkComponent(new DaoLabel[] {daoLabel2});
		txtSito.setLinkQueryId("SITI_WC_DEC");
		txtSito.setObligatory(true);
		// Each checkbox is locked and not focusable, so the user cannot change it. Each maps
		// selected to S and unselected to N, the same values that testSito and resetCheck write.
		// The labels read FTP even when the SFTP branch runs.
		chkConnessione.setLocked(true);
		chkConnessione.setText("FTP - Connessione");
		chkConnessione.setValueSelected("S");
		chkConnessione.setValueUnselected("N");
		chkConnessione.setEnabled(true);
		chkConnessione.setFocusable(false);
		chkAutenticazione.setLocked(true);
		chkAutenticazione.setText("FTP - Autenticazione utente");
		chkAutenticazione.setValueSelected("S");
		chkAutenticazione.setValueUnselected("N");
		chkAutenticazione.setFocusable(false);
		chkFolder.setLocked(true);
		chkFolder.setText("FTP - Posizionamento cartella");
		chkFolder.setValueSelected("S");
		chkFolder.setValueUnselected("N");
		chkFolder.setFocusable(false);
		chkCreateFolder.setLocked(true);
		chkCreateFolder.setText("FTP - Creazione cartella");
		chkCreateFolder.setValueSelected("S");
		chkCreateFolder.setValueUnselected("N");
		chkCreateFolder.setFocusable(false);
		chkUploadFile.setLocked(true);
		chkUploadFile.setText("FTP - Upload file Html");
		chkUploadFile.setValueSelected("S");
		chkUploadFile.setValueUnselected("N");
		chkUploadFile.setFocusable(false);
		chkReadHtml.setLocked(true);
		chkReadHtml.setText("HTTP - Lettura file Html");
		chkReadHtml.setValueSelected("S");
		chkReadHtml.setValueUnselected("N");
		chkReadHtml.setFocusable(false);
		chkDeleteFile.setLocked(true);
		chkDeleteFile.setText("FTP - Cancellazione file Html");
		chkDeleteFile.setValueSelected("S");
		chkDeleteFile.setValueUnselected("N");
		chkDeleteFile.setFocusable(false);
		chkDeleteFolder.setLocked(true);
		chkDeleteFolder.setText("FTP - Cancellazione cartella");
		chkDeleteFolder.setValueSelected("S");
		chkDeleteFolder.setValueUnselected("N");
		chkDeleteFolder.setFocusable(false);
		chkUploadPhp.setLocked(true);
		chkUploadPhp.setText("FTP - Upload file PHP");
		chkUploadPhp.setValueSelected("S");
		chkUploadPhp.setValueUnselected("N");
		chkUploadPhp.setFocusable(false);
		chkEseguiPhp.setLocked(true);
		chkEseguiPhp.setText("HTTP - Esecuzione script PHP");
		chkEseguiPhp.setValueSelected("S");
		chkEseguiPhp.setValueUnselected("N");
		chkEseguiPhp.setFocusable(false);
		chkDeletePhp.setLocked(true);
		chkDeletePhp.setText("FTP - Cancellazione script PHP");
		chkDeletePhp.setValueSelected("S");
		chkDeletePhp.setValueUnselected("N");
		chkDeletePhp.setFocusable(false);
		// Horizontally, the eight left boxes share one column sized from a default of 220, and the
		// PHP boxes sit 18 pixels to the right at a fixed 220. Vertically, the three PHP boxes
		// share baselines with the first three left rows.
		javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(
			daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(daoMask1Layout.createSequentialGroup()
						.addComponent(jLabel21, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(txtSito, javax.swing.GroupLayout.PREFERRED_SIZE, 84, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(daoLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addGroup(daoMask1Layout.createSequentialGroup()
						.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
							.addComponent(chkAutenticazione, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(chkConnessione, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(chkFolder, javax.swing.GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
							.addComponent(chkCreateFolder, javax.swing.GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
							.addComponent(chkUploadFile, javax.swing.GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
							.addComponent(chkReadHtml, javax.swing.GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
							.addComponent(chkDeleteFile, javax.swing.GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
							.addComponent(chkDeleteFolder, javax.swing.GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE))
						.addGap(18, 18, 18)
						.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(chkUploadPhp, javax.swing.GroupLayout.PREFERRED_SIZE, 220, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(chkEseguiPhp, javax.swing.GroupLayout.PREFERRED_SIZE, 220, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(chkDeletePhp, javax.swing.GroupLayout.PREFERRED_SIZE, 220, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addGap(0, 51, Short.MAX_VALUE)))
				.addContainerGap())
		);
		daoMask1Layout.setVerticalGroup(
			daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel21)
					.addComponent(txtSito, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(daoLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(chkConnessione, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(chkUploadPhp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(chkAutenticazione, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(chkEseguiPhp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(chkFolder, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(chkDeletePhp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(chkCreateFolder, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(chkUploadFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(chkReadHtml, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(chkDeleteFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(chkDeleteFolder, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(31, Short.MAX_VALUE))
		);
		// The mask fills the frame's center, and pack sizes the frame from the layout's preferred
		// sizes.
		getContentPane().add(daoMask1, "Center");
		pack();
	}
}
