/*
 * Checks whether a configured site can be reached and written to over FTP and whether its web
 * server serves the uploaded files. The user picks a site id in the mask. Pressing OK starts a
 * background thread that reads the site's FTP and URL settings and runs a fixed chain of FTP and
 * HTTP steps. After each step the thread ticks one checkbox. Cancel disposes of the frame.
 * resetCheck clears the ticks at the start of every run. The OK and Cancel buttons stay disabled
 * while the thread runs and are enabled again when its catch blocks have finished.
 */
package it.dao.atlantis.ecom.dialog;

import it.dao.atlantis.ecom.data.entity.EcEnSito;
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

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import org.apache.commons.io.FileUtils;

public class EcMkTestSito extends JInternalFrame
{
	/**
	 * Each checkbox reports one test step, using "S" for passed and "N" for not passed. They are
	 * all set locked and non-focusable, and their values are changed only by testSito and
	 * resetCheck.
	 */
	private DaoCheckbox chkAutenticazione;
	private DaoCheckbox chkConnessione;
	private DaoCheckbox chkCreateFolder;
	private DaoCheckbox chkDeleteFile;
	private DaoCheckbox chkDeleteFolder;
	private DaoCheckbox chkDeletePhp;
	private DaoCheckbox chkEseguiPhp;
	private DaoCheckbox chkFolder;
	private DaoCheckbox chkReadHtml;
	private DaoCheckbox chkUploadFile;
	private DaoCheckbox chkUploadPhp;
	private DaoLabel daoLabel2;
	private DaoMask daoMask1;
	private JLabel jLabel21;
	/**
	 * Holds the integer site id. testSito converts its value with DaoNumeric.toInteger to fetch
	 * the site entity.
	 */
	private DaoEdit txtSito;

	public EcMkTestSito()
	{
		initComponents();
	}

	/**
	 * Builds the mask and its buttons, configures the site field and the eleven step checkboxes,
	 * then lays them out and packs the frame.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents()
	{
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
		// Only the cancel and after-ok events are forwarded. The other mask events are
		// deliberately left empty.
		daoMask1.addDaoListener(new DaoMaskEventListener()
		{
			@Override
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt)
			{
			}

			@Override
			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt)
			{
			}

			@Override
			public void daoEventCancel(DaoMaskEventCancel evt)
			{
				daoMask1DaoEventCancel(evt);
			}

			@Override
			public void daoEventLoad(DaoMaskEventLoad evt)
			{
			}

			@Override
			public void daoEventAfterOk(DaoMaskEventAfterOk evt)
			{
				daoMask1DaoEventAfterOk(evt);
			}

			@Override
			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)
			{
			}

			@Override
			public void daoEventReady(DaoMaskEventReady evt)
			{
			}
		});
		jLabel21.setText("Sito");

		txtSito.setDataType("NUMERIC_INTEGER");
		txtSito.setDbFieldName("ID_SITO");
		txtSito.setIdSearch("SITI_OC");
		txtSito.setLinkComponent(new DaoLabel[] { daoLabel2 });
		txtSito.setLinkQueryId("SITI_OC_DEC");
		txtSito.setObligatory(true);

		// All step checkboxes share the same configuration and differ only in their caption.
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

		// Horizontally there are two columns: eight HTML-related boxes on the left, then an 18
		// pixel gap, then the three PHP boxes. Vertically each PHP box shares a baseline row with
		// one of the first three left-hand boxes.
		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addComponent(jLabel21, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(txtSito, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(daoLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(daoMask1Layout.createSequentialGroup().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(chkAutenticazione, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(chkConnessione, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(chkFolder, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE).addComponent(chkCreateFolder, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE).addComponent(chkUploadFile, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE).addComponent(chkReadHtml, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE).addComponent(chkDeleteFile, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE).addComponent(chkDeleteFolder, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)).addGap(18, 18, 18).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(chkUploadPhp, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE).addComponent(chkEseguiPhp, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE).addComponent(chkDeletePhp, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)).addGap(0, 51, Short.MAX_VALUE))).addContainerGap()));
		daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel21).addComponent(txtSito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(chkConnessione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(chkUploadPhp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(chkAutenticazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(chkEseguiPhp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(chkFolder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(chkDeletePhp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(chkCreateFolder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(chkUploadFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(chkReadHtml, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(chkDeleteFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(chkDeleteFolder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(31, Short.MAX_VALUE)));

		// The mask fills the centre of the frame's content pane. pack then sizes the frame to the
		// layout's preferred sizes.
		getContentPane().add(daoMask1, "Center");

		pack();
	}

	/**
	 * The OK button of the mask therefore starts the test rather than saving anything.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)
	{
		testSito();
	}

	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
	{
		dispose();
	}

	/**
	 * Runs the whole test on a new thread. The after-ok handler returns at once, and the
	 * checkboxes are updated while the steps progress.
	 */
	private void testSito()
	{
		Thread t = new Thread()
		{
			@Override
			public void run()
			{
				// Disabling both buttons stops a second run from starting, and the frame from
				// being closed, while this run is still talking to the server.
				daoMask1.getCancelButton().setEnabled(false);
				daoMask1.getOkButton().setEnabled(false);

				// The boxes are cleared and repainted first, so ticks left over from an earlier
				// run cannot be mistaken for results of this one.
				resetCheck();
				daoMask1.updateUI();

				// Every connection setting below comes from the site entity fetched with the id in
				// txtSito.
				EcEnSito sito = App.Sito(DaoNumeric.toInteger(txtSito.getValue()));

				// Passive mode is used only when SI_FTPPASSIVE is exactly "S". Any other value
				// keeps the client's default mode.
				boolean passivo = sito.GetField("SI_FTPPASSIVE", "N").equals("S");
				String host = (String) sito.GetField("SI_FTPHOST", "");
				int port = (Integer) sito.GetField("SI_FTPPORT", new Integer(0));
				String user = (String) sito.GetField("SI_FTUSER", "");
				String pwd = (String) sito.GetField("SI_FTUPWD", "");
				String folder = (String) sito.GetField("SI_FTPFOLDER", "");
				String siteUrl = (String) sito.GetField("SI_URL", "");

				// The steps depend on each other and their order matters. Each checkbox is ticked
				// only after its step returns, and the first FTP or file exception skips every later
				// step. The ticked boxes therefore show how far the test got.
				try
				{
					// A new client is created for every run, so no connection state carries over
					// between tests.
					FTPClient cli = new FTPClient();

					if (passivo) {
						cli.setPassive(true);
					}
					cli.connect(host, port);
					chkConnessione.setValue("S");
					daoMask1.updateUI();

					cli.login(user, pwd);
					chkAutenticazione.setValue("S");
					daoMask1.updateUI();

					cli.changeDirectory(folder);
					chkFolder.setValue("S");
					daoMask1.updateUI();

					// A fresh directory name for each run means the test writes only into a
					// directory it created itself, inside the configured folder.
					String tmpDir = "_" + DaoString.getAlfaNumUid(5);

					cli.createDirectory(tmpDir);
					chkCreateFolder.setValue("S");
					daoMask1.updateUI();

					// The local file is only a source for the upload. deleteOnExit removes it when
					// the JVM exits.
					File tmpFile = DaoSingletonObjectProvider.getJMainFrame().getTempFile("html");

					tmpFile.deleteOnExit();

					// Putting a random token in the body makes the page unique to this run. A
					// matching response therefore proves the server returned this upload and not
					// some other page.
					String testHtml = "<html><head></head><body>" + DaoString.getAlfaNumUid(10) + "</body></html>";
					FileUtils.writeStringToFile(tmpFile, testHtml);

					// The upload goes into tmpDir because that is now the current directory.
					// FTPClient.upload(File) stores the file under its local name, which is why
					// the URL below is built from tmpFile.getName().
					cli.changeDirectory(tmpDir);
					cli.upload(tmpFile);
					chkUploadFile.setValue("S");
					daoMask1.updateUI();

					String htmlContent = "";
					try
					{
						// The URL mirrors the FTP path: siteUrl, then tmpDir, then the file name.
						// This assumes SI_URL points at the same directory as SI_FTPFOLDER.
						URL url = new URL(siteUrl + "/" + tmpDir + "/" + tmpFile.getName());
						InputStream is = url.openConnection().getInputStream();

						BufferedReader reader = new BufferedReader(new InputStreamReader(is));
						String line = null;

						// readLine strips line breaks. The concatenation can still equal testHtml
						// because testHtml itself contains no line breaks.
						while ((line = reader.readLine()) != null)
						{
							htmlContent += line;
						}
						reader.close();
					}
					catch (IOException ex)
					{
						// A wrong URL, an error status or a refused connection is reported and
						// counts as a content that does not match.
						DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, false);
					}

					// If the content does not match or could not be read, the box stays unticked
					// but the sequence continues. This way the cleanup steps still run.
					if (htmlContent.equals(testHtml)) {
						chkReadHtml.setValue("S");
					}
					daoMask1.updateUI();

					// The file is deleted while tmpDir is still the current directory, so the
					// plain file name is enough. It also leaves the directory empty before its
					// removal.
					cli.deleteFile(tmpFile.getName());
					chkDeleteFile.setValue("S");
					daoMask1.updateUI();

					// Moving up returns to the configured folder, where tmpDir is addressed by its
					// relative name.
					cli.changeDirectoryUp();
					cli.deleteDirectory(tmpDir);
					chkDeleteFolder.setValue("S");
					daoMask1.updateUI();

					// The PHP script is uploaded straight into the configured folder, because
					// tmpDir no longer exists. Its URL therefore has no tmpDir segment.
					tmpFile = DaoSingletonObjectProvider.getJMainFrame().getTempFile("php");

					tmpFile.deleteOnExit();

					String id = DaoString.getAlfaNumUid(5);

					// If id were abc12, an executing server would answer with just abc12. A server
					// that returned the file unprocessed would send the whole source line instead,
					// which does not match.
					String testPhp = "<?php echo('" + id + "'); ?>";
					FileUtils.writeStringToFile(tmpFile, testPhp);

					cli.upload(tmpFile);
					chkUploadPhp.setValue("S");
					daoMask1.updateUI();

					htmlContent = "";
					try
					{
						URL url = new URL(siteUrl + "/" + tmpFile.getName());
						InputStream is = url.openConnection().getInputStream();

						BufferedReader reader = new BufferedReader(new InputStreamReader(is));
						String line = null;

						while ((line = reader.readLine()) != null)
						{
							htmlContent += line;
						}
						reader.close();
					}
					catch (IOException ex)
					{
						// As for the HTML page: the script is still deleted below.
						DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, false);
					}

					// The script ran only if the server returned the echoed id
					if (htmlContent.equals(id)) {
						chkEseguiPhp.setValue("S");
					}
					daoMask1.updateUI();

					cli.deleteFile(tmpFile.getName());
					chkDeletePhp.setValue("S");
					daoMask1.updateUI();

					// Passing true makes ftp4j send QUIT before closing the connection. This is
					// reached only when every FTP call above has returned.
					cli.disconnect(true);

					// This message means only that no exception stopped the sequence. The two HTTP
					// boxes may still be unticked.
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
				}
				catch (IllegalStateException | IOException | FTPIllegalReplyException | FTPException ex)
				{
					// Connection, login, directory and local file failures are reported with the
					// exception's message. The checkboxes keep the state reached before the
					// failure.
					DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, false);
				}
				catch (FTPDataTransferException | FTPAbortedException ex)
				{
					// Failed and aborted data transfers can come only from the two upload calls
					// here. A temporary directory or file created before the failure stays on the
					// server, because the delete steps are skipped.
					DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, false);
				}
				// The buttons are enabled again after a completed run and after any exception
				// caught above, so the user can retry or close the frame.
				daoMask1.getCancelButton().setEnabled(true);
				daoMask1.getOkButton().setEnabled(true);
			}
		};

		// start returns at once. All further work and every checkbox update happen on the new
		// thread.
		t.start();
	}

	/**
	 * Sets every DaoCheckbox that the mask reports among its components to "N". Other components,
	 * such as txtSito, are skipped by the instanceof check, so the chosen site is kept between
	 * runs.
	 */
	private void resetCheck()
	{
		int n = daoMask1.getNumDaoComponent();

		for (int z = 0; z < n; z++)
		{
			Component c = daoMask1.getDaoComponent(z);
			if ((c instanceof DaoCheckbox))
			{
				DaoCheckbox check = (DaoCheckbox) c;
				check.setValue("N");
			}
		}
	}
}
