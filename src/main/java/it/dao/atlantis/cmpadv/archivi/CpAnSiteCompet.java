/*
 * Builds and runs an internal window for editing one competitor site record: its address, crawl
 * settings, proxy and reserved-area access, and which changes raise a notification. Each edit
 * component is bound to a database column through setDbFieldName, and the DaoAnagrafica container
 * holding them handles loading, adding and saving. Container events come back to this class
 * through one listener. Adding a record fills default crawl values, and focus-lost handlers cap
 * the pause and thread fields unless develop mode is on. A Scansiona button opens a CpMkScan
 * window for the loaded site, and a develop-mode button lists crawl driver classes to pick from.
 */
package it.dao.atlantis.cmpadv.archivi;

import it.dao.atlantis.cmpadv.data.CpDaSiteCompet;
import it.dao.atlantis.cmpadv.dialog.CpMkScan;
import it.dao.atlantis.cmpadv.driver.BaseScrapeDriverAbstract;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoClassFinder;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/** Anagrafica siti competitor
 *
 */
public class CpAnSiteCompet extends JInternalFrame {
	
	/** Creates new form CpAnSiteCompet */
	public CpAnSiteCompet() {
		// initComponents must run first because it creates every component field; before it,
		// daoAnagrafica1 and cmdCercaDrv are still null and the next two lines would throw.
		initComponents();
		// The data object is attached after the layout is built, so the container already holds
		// all its bound fields when it gets its data source.
		daoAnagrafica1.setDaoData(new CpDaSiteCompet());
		// Only the browse button is hidden outside develop mode; txtDriver stays in the form, so a
		// driver class name can still be typed in by hand.
		if (!DaoSingletonObjectProvider.getDevelopMode()) {cmdCercaDrv.setVisible(false);}
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		// Every component is created before any is configured, because the listeners, link
		// components and layouts below refer to components that appear later in this list.
		daoAnagrafica1 = new DaoAnagrafica();
		jLabel1 = new JLabel();
		txtCodice = new DaoEdit();
		cmdScansiona = new JButton();
		daoTabbedPane1 = new DaoTabbedPane();
		jPanel1 = new JPanel();
		txtDeep = new DaoEdit();
		jLabel5 = new JLabel();
		txtDriver = new DaoEdit();
		jLabel4 = new JLabel();
		txtUrl = new DaoEdit();
		txtNThread = new DaoEdit();
		jLabel3 = new JLabel();
		jLabel8 = new JLabel();
		txtPausa = new DaoEdit();
		jLabel7 = new JLabel();
		txtMaxUrl = new DaoEdit();
		jLabel6 = new JLabel();
		cmdCercaDrv = new DaoButton();
		jLabel11 = new JLabel();
		txtMaxUrl1 = new DaoEdit();
		jLabel12 = new JLabel();
		txtListinoRif = new DaoEdit();
		lblDescListinoRif = new DaoLabel();
		daoCheckbox9 = new DaoCheckbox();
		daoCheckbox10 = new DaoCheckbox();
		jPanel3 = new JPanel();
		jLabel15 = new JLabel();
		daoEdit1 = new DaoEdit();
		jPanel5 = new JPanel();
		daoCheckbox11 = new DaoCheckbox();
		jLabel16 = new JLabel();
		daoEdit2 = new DaoEdit();
		jLabel17 = new JLabel();
		daoEdit3 = new DaoEdit();
		jLabel18 = new JLabel();
		daoEdit4 = new DaoEdit();
		jLabel19 = new JLabel();
		daoEdit5 = new DaoEdit();
		jLabel20 = new JLabel();
		daoEdit6 = new DaoEdit();
		jPanel7 = new JPanel();
		jLabel21 = new JLabel();
		daoEdit7 = new DaoEdit();
		jLabel22 = new JLabel();
		daoEdit8 = new DaoEdit();
		daoCheckbox12 = new DaoCheckbox();
		jPanel2 = new JPanel();
		daoCheckbox1 = new DaoCheckbox();
		daoCheckbox2 = new DaoCheckbox();
		daoCheckbox3 = new DaoCheckbox();
		daoCheckbox4 = new DaoCheckbox();
		daoCheckbox5 = new DaoCheckbox();
		jPanel6 = new JPanel();
		jLabel13 = new JLabel();
		txtPrzDiffPerc2 = new DaoEdit();
		jLabel14 = new JLabel();
		daoCheckbox6 = new DaoCheckbox();
		jPanel4 = new JPanel();
		jLabel9 = new JLabel();
		txtPrzDiffPerc = new DaoEdit();
		jLabel10 = new JLabel();
		daoCheckbox8 = new DaoCheckbox();
		daoCheckbox7 = new DaoCheckbox();
		jLabel2 = new JLabel();
		txtDescr = new DaoEdit();
		
		// BorderLayout lets the record container, added at the end of this method, fill the whole
		// frame.
		setIconifiable(true);
		getContentPane().setLayout(new BorderLayout());
		
		// txtCodice is set as both the counter component and the first-focus component for
		// interroga, with CMP_SITE as both counter id and search id; txtDescr is the first-focus
		// component for varia.
		daoAnagrafica1.setContainerTitle("Sito Competitor");
		daoAnagrafica1.setCounterComponent(txtCodice);
		daoAnagrafica1.setCounterId("CMP_SITE");
		daoAnagrafica1.setFocusFirstInterroga(txtCodice);
		daoAnagrafica1.setFocusFirstVaria(txtDescr);
		daoAnagrafica1.setIdSearch("CMP_SITE");
		// The listener must implement every container event, but only three forward to this class:
		// after-record-add, before-new-record-add and before-record-save. The other handlers are
		// left empty.
		daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener()
		{
			public void daoEventLoad(DaoAnagEventLoad evt)
			{
			}
			public void daoEventUnload(DaoAnagEventUnload evt)
			{
			}
			public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt)
			{
			}
			public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt)
			{
			}
			public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt)
			{
				// After a record is added, the default crawl values are written into the fields.
				daoAnagrafica1DaoEventAfterRecAdd(evt);
			}
			public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt)
			{
			}
			public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt)
			{
			}
			public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt)
			{
			}
			public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt)
			{
			}
			public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt)
			{
			}
			public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt)
			{
			}
			public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt)
			{
				// The same defaults are also set before a new record is added, so both event paths
				// leave the fields with the values from impostaValori.
				daoAnagrafica1DaoEventBeforeNewRecAdd(evt);
			}
			public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt)
			{
			}
			public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt)
			{
			}
			public void daoEventBeforePrint(DaoAnagEventBeforePrint evt)
			{
			}
			public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt)
			{
			}
			public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt)
			{
			}
			public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt)
			{
				// Forwards the before-save event to daoAnagrafica1DaoEventBeforeRecSave.
				daoAnagrafica1DaoEventBeforeRecSave(evt);
			}
			public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt)
			{
			}
		});
		
		
		jLabel1.setText("Codice");
		
		// The site code is a required whole number stored in CP_CODICE. The NUMERIC_INT key mask
		// limits what can be typed into it.
		txtCodice.setDataType("NUMERIC_INTEGER");
		txtCodice.setDbFieldName("CP_CODICE");
		txtCodice.setKeyMaskType("NUMERIC_INT");
		txtCodice.setObligatory(true);
		
		// The icon is loaded from the classpath. A missing resource gives getResource a null URL,
		// the ImageIcon constructor then fails, and the form cannot be built. The same applies to
		// the three tab icons.
		cmdScansiona.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_world.png")));
		cmdScansiona.setText("Scansiona");
		// Because the button cannot take focus, clicking it leaves focus in the field being
		// edited. The focus-lost checks on the pause and thread fields therefore do not run on
		// that click.
		cmdScansiona.setFocusable(false);
		cmdScansiona.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// The outer-class qualifier is needed because the call is made from inside the
				// anonymous ActionListener.
				CpAnSiteCompet.this.cmdScansionaActionPerformed(evt);
			}
		});
		
		
		// Crawl depth is a whole number stored in CP_CRAWL_DEEP. The placeholder shows 5, while
		// impostaValori fills 10 for new records.
		txtDeep.setDataType("NUMERIC_INTEGER");
		txtDeep.setDbFieldName("CP_CRAWL_DEEP");
		txtDeep.setKeyMaskType("NUMERIC_INT");
		txtDeep.setPlaceHolder("es.: 5");
		
		jLabel5.setText("Profondit\u00e0 scansione");
		
		// setAllCaps(false) is applied to every field that holds a URL, class name, host, user or
		// password. These values keep the case they are typed in.
		txtDriver.setAllCaps(false);
		txtDriver.setDbFieldName("CP_CRAWL_DRV");
		
		jLabel4.setText("Driver");
		
		txtUrl.setAllCaps(false);
		txtUrl.setDbFieldName("CP_SITEURL");
		// The site URL is required, and leaving it empty produces the message set on the next
		// line.
		txtUrl.setObligatory(true);
		txtUrl.setObligatoryMessage("Inserire indirizzo sito");
		
		txtNThread.setDataType("NUMERIC_INTEGER");
		txtNThread.setDbFieldName("CP_CRAWL_NTHRD");
		txtNThread.setKeyMaskType("NUMERIC_INT");
		txtNThread.setPlaceHolder("es.: 5");
		// The tooltip's upper limit of 4 is the same value txtNThreadFocusLost enforces on focus
		// loss.
		txtNThread.setToolTipText("<html>\nNumero di processi contemporanei che eseguono la scansione.<br>\nIl valore massimo permesso è 4.\n</html>");
		// Checks the thread count when the user leaves the field. Values set in code, such as
		// those from impostaValori, do not pass through it.
		txtNThread.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent evt)
			{
				txtNThreadFocusLost(evt);
			}
		});
		
		
		jLabel3.setText("Url Sito");
		
		jLabel8.setText("N. thread");
		
		txtPausa.setDataType("NUMERIC_INTEGER");
		txtPausa.setDbFieldName("CP_CRAWL_PAUSA");
		txtPausa.setKeyMaskType("NUMERIC_INT");
		txtPausa.setPlaceHolder("es.: 500");
		// The tooltip's 500 ms minimum is the same value txtPausaFocusLost enforces.
		txtPausa.setToolTipText("<html>\nPausa in millisecondi fra ogni url.<br>\nPer non sovraccaricare troppo il sito oggetto della scansione<br>il valore minimo è 500 millisecondi\n</html>");
		// Checks the pause value on focus loss, in the same way as the thread field above.
		txtPausa.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent evt)
			{
				txtPausaFocusLost(evt);
			}
		});
		
		
		jLabel7.setText("Pausa (millisecondi)");
		
		txtMaxUrl.setDataType("NUMERIC_INTEGER");
		txtMaxUrl.setDbFieldName("CP_CRAWL_MAXURL");
		txtMaxUrl.setKeyMaskType("NUMERIC_INT");
		txtMaxUrl.setPlaceHolder("es.: 10000");
		// Link limit for the first scan, stored in CP_CRAWL_MAXURL. impostaValori defaults it to
		// 10000, twice the placeholder value shown.
		txtMaxUrl.setToolTipText("<html>\nNumero massimo di link da processare.<br>\nRaggiunto il limite la scansione viene terminata.\n</html>");
		
		jLabel6.setText("N. max link (prima scans.)");
		
		// Calls cerca, which puts a driver class name chosen from a list into txtDriver.
		cmdCercaDrv.setText("...");
		cmdCercaDrv.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cmdCercaDrvActionPerformed(evt);
			}
		});
		
		
		jLabel11.setText("Mantieni le ultime n. scansioni");
		
		txtMaxUrl1.setDataType("NUMERIC_INTEGER");
		txtMaxUrl1.setDbFieldName("CP_NSCANSIONI");
		txtMaxUrl1.setKeyMaskType("NUMERIC_INT");
		txtMaxUrl1.setPlaceHolder("es.: 5");
		// Despite the field name, this is the number of scans to keep, bound to CP_NSCANSIONI. Per
		// the tooltip, 0 keeps all of them.
		txtMaxUrl1.setToolTipText("<html>\nNumero di scansioni da conservare. Al termine<br>\ndi una scansione completa vengono eliminate le<br>\nscansioni più vecchie.<BR>\n0 = tutte\n</html>");
		
		jLabel12.setText("Listino di riferimento");
		
		txtListinoRif.setDataType("TEXT");
		txtListinoRif.setDbFieldName("CP_CODLIST");
		// Price-list code entry. LISTINI_ID is its search id, and lblDescListinoRif is the linked
		// component filled through the LISTINI_DEC query id.
		txtListinoRif.setIdSearch("LISTINI_ID");
		txtListinoRif.setLinkComponent(new JComponent[] {lblDescListinoRif});
		txtListinoRif.setLinkQueryId("LISTINI_DEC");
		
		// Stores S when checked and N when unchecked, the same pair most checkboxes in this form
		// use.
		daoCheckbox9.setDbFieldName("CP_MAGEURL_MODE");
		daoCheckbox9.setText("Modalità standard Url");
		daoCheckbox9.setValueSelected("S");
		daoCheckbox9.setValueUnselected("N");
		
		daoCheckbox10.setDbFieldName("CP_EML_NOTIFICA");
		daoCheckbox10.setText("Notifica sempre risultato scansioni pianificate");
		daoCheckbox10.setToolTipText("<html>\nNotifica via mail risultato scansione pianificato<br>anche se non ci sono risultati\n</html>");
		// This checkbox stores 0 when checked and 1 when unchecked, not the S/N pair used by the
		// other checkboxes. Any code reading CP_EML_NOTIFICA must use these values.
		daoCheckbox10.setValueSelected("0");
		daoCheckbox10.setValueUnselected("1");
		
		// GroupLayout needs every component added to both the horizontal and the vertical group. A
		// component placed in only one of them makes the layout fail at run time.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// Horizontally there is a label column and a field column. The URL, driver, depth and
		// link-limit labels share one width in a non-resizable trailing group, and the keep-scans
		// label is fixed at 182. On the field side, depth and link limit sit in a 113-wide column,
		// followed by the pause and thread labels at 128 each.
		jPanel1Layout.setHorizontalGroup(
		jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(jLabel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jLabel5, GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jLabel3, GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jLabel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 182, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel12))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(txtListinoRif, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(lblDescListinoRif, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(txtDriver, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(cmdCercaDrv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addComponent(txtUrl, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(txtMaxUrl1, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
							.addGroup(jPanel1Layout.createSequentialGroup()
								.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(txtDeep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addComponent(txtMaxUrl, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(jPanel1Layout.createSequentialGroup()
										.addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(txtPausa, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE))
									.addGroup(jPanel1Layout.createSequentialGroup()
										.addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
											.addComponent(daoCheckbox9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addComponent(txtNThread, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
							.addComponent(daoCheckbox10, GroupLayout.PREFERRED_SIZE, 365, GroupLayout.PREFERRED_SIZE))
						.addGap(0, 41, Short.MAX_VALUE)))
				.addContainerGap())
		);
		// Rows from top to bottom: URL; driver with its browse button; depth and pause; link limit
		// and threads; scans to keep with the URL-mode checkbox; price list with its description;
		// and the notification checkbox after a larger gap.
		jPanel1Layout.setVerticalGroup(
		jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel3)
					.addComponent(txtUrl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel4)
					.addComponent(txtDriver, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(cmdCercaDrv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel5)
					.addComponent(txtDeep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel7)
					.addComponent(txtPausa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel6)
					.addComponent(txtMaxUrl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel8)
					.addComponent(txtNThread, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel11)
					.addComponent(txtMaxUrl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(daoCheckbox9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel12)
					.addComponent(txtListinoRif, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDescListinoRif, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(daoCheckbox10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);
		
		// First tab, holding the crawl settings panel built above.
		daoTabbedPane1.addTab("Principale", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), jPanel1);
		
		jLabel15.setText("Ultimo ID prodotto");
		
		// Last product id, stored in CP_LASTID. Its data type is NUMERIC but its key mask only
		// accepts whole numbers.
		daoEdit1.setDataType("NUMERIC");
		daoEdit1.setDbFieldName("CP_LASTID");
		daoEdit1.setKeyMaskType("NUMERIC_INT");
		
		// The titled border groups the proxy settings into their own box inside the Varie tab.
		jPanel5.setBorder(BorderFactory.createTitledBorder("proxy"));
		
		// Turns proxy use on or off, stored as S or N in CP_PROXY_ACTIVE.
		daoCheckbox11.setDbFieldName("CP_PROXY_ACTIVE");
		daoCheckbox11.setText("Usa proxy");
		daoCheckbox11.setValueSelected("S");
		daoCheckbox11.setValueUnselected("N");
		
		jLabel16.setText("Host");
		
		daoEdit2.setAllCaps(false);
		daoEdit2.setDbFieldName("CP_PROXY_HOST");
		
		jLabel17.setText("Porta");
		
		daoEdit3.setDataType("NUMERIC_INTEGER");
		daoEdit3.setDbFieldName("CP_PROXY_PORT");
		daoEdit3.setKeyMaskType("NUMERIC_INT");
		
		jLabel18.setText("Utente");
		
		daoEdit4.setAllCaps(false);
		daoEdit4.setDbFieldName("CP_PROXY_USER");
		
		jLabel19.setText("Password");
		
		daoEdit5.setAllCaps(false);
		daoEdit5.setDbFieldName("CP_PROXY_PWD");
		// Masks the proxy password as it is typed. Its value is still bound to CP_PROXY_PWD like
		// any other field.
		daoEdit5.setPasswordField(true);
		
		// Proxy box layout: the checkbox on the left, a column of labels, then the field column.
		GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		// Host is 140 wide, the port label 49 and the port field 90. A zero-minimum gap with no
		// upper limit keeps them at those widths, while the user and password fields stretch
		// across the whole column.
		jPanel5Layout.setHorizontalGroup(
		jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel5Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(daoCheckbox11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(36, 36, 36)
				.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel16)
					.addComponent(jLabel18)
					.addComponent(jLabel19))
				.addGap(27, 27, 27)
				.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(daoEdit4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(jPanel5Layout.createSequentialGroup()
						.addComponent(daoEdit2, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(daoEdit3, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, Short.MAX_VALUE))
					.addComponent(daoEdit5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
		);
		// Three rows: the checkbox, host and port together, then user, then password.
		jPanel5Layout.setVerticalGroup(
		jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel5Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(daoCheckbox11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel16)
					.addComponent(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel17)
					.addComponent(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel18)
					.addComponent(daoEdit4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel19)
					.addComponent(daoEdit5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);
		
		// Sub-site filter, stored in CP_URLFILTER.
		jLabel20.setText("Filtra sotto sito");
		
		daoEdit6.setAllCaps(false);
		daoEdit6.setDbFieldName("CP_URLFILTER");
		// The tooltip describes restricting the crawl to one section of the site, using an example
		// URL whose path holds the section name.
		daoEdit6.setToolTipText("<html>\nSi utilizza per estrarre solo una parte del sito. In genere una categoria di prodotti<br>\nnel caso il cui il sito per ogni categoria inserisce nell'url l'identificativo della categoria.<br>\nes.: http://www.miosito.com/<strong style=\"color: red\">giocattoli</strong>/castello.html\n</html>");
		
		// Reserved-area credentials get their own titled box, separate from the proxy credentials.
		jPanel7.setBorder(BorderFactory.createTitledBorder("Credenziali accesso area riservata"));
		
		jLabel21.setText("Utente");
		
		daoEdit7.setAllCaps(false);
		daoEdit7.setDbFieldName("CP_ACCESS_USER");
		
		jLabel22.setText("Password");
		
		daoEdit8.setAllCaps(false);
		daoEdit8.setDbFieldName("CP_ACCESS_PWD");
		// The access password is masked in the same way as the proxy password.
		daoEdit8.setPasswordField(true);
		
		// Turns reserved-area login on or off, stored as S or N in CP_ACCESS_ACTIVE.
		daoCheckbox12.setDbFieldName("CP_ACCESS_ACTIVE");
		daoCheckbox12.setText("Accedi area riservata");
		daoCheckbox12.setValueSelected("S");
		daoCheckbox12.setValueUnselected("N");
		
		// Credentials box: the checkbox, a column with the two labels, then user and password.
		GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
		jPanel7.setLayout(jPanel7Layout);
		// The fields' group is not resizable and the password field is fixed at 343. The user
		// field therefore takes the same width, and the trailing gap absorbs any extra space.
		jPanel7Layout.setHorizontalGroup(
		jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(daoCheckbox12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel21)
					.addComponent(jLabel22))
				.addGap(27, 27, 27)
				.addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(daoEdit7, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(daoEdit8, GroupLayout.PREFERRED_SIZE, 343, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(47, Short.MAX_VALUE))
		);
		// The checkbox shares the top row with the user field, and the password field goes in the
		// second row.
		jPanel7Layout.setVerticalGroup(
		jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel7Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel21)
					.addComponent(daoEdit7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(daoCheckbox12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel22)
					.addComponent(daoEdit8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);
		
		// The Varie panel stacks the last id and the sub-site filter, then the proxy box, then the
		// credentials box. Both boxes stretch to the panel's width.
		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(
		jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel3Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jPanel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(jPanel3Layout.createSequentialGroup()
						.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jLabel15)
							.addComponent(jLabel20))
						.addGap(30, 30, 30)
						.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(jPanel3Layout.createSequentialGroup()
								.addComponent(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addGap(0, 0, Short.MAX_VALUE))
							.addComponent(daoEdit6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
					.addComponent(jPanel7, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
		);
		// A gap of at least 19 pixels, with no upper limit, below the credentials box takes up any
		// extra height in the tab.
		jPanel3Layout.setVerticalGroup(
		jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel3Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel15)
					.addComponent(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel20)
					.addComponent(daoEdit6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(19, Short.MAX_VALUE))
		);
		
		// Second tab, holding the last id, the URL filter, the proxy box and the credentials box.
		daoTabbedPane1.addTab("Varie", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/bullet_wrench.png")), jPanel3);
		
		// The components are added to this 5-by-2 grid in order and fill it row by row. The ten
		// additions below give these rows: back-in-stock / out-of-stock; offer added / offer
		// removed; price change / its percent; price drop / its percent; below the internal price
		// list / new products. Changing the add order moves each percent box away from its
		// checkbox.
		jPanel2.setLayout(new GridLayout(5, 2));
		
		daoCheckbox1.setDbFieldName("CP_NT_DISP_SI");
		daoCheckbox1.setText("Quando articolo torna disponibile");
		daoCheckbox1.setValueSelected("S");
		daoCheckbox1.setValueUnselected("N");
		jPanel2.add(daoCheckbox1);
		
		daoCheckbox2.setDbFieldName("CP_NT_DISP_NO");
		daoCheckbox2.setText("Quando articolo non è più disponibile");
		daoCheckbox2.setValueSelected("S");
		daoCheckbox2.setValueUnselected("N");
		jPanel2.add(daoCheckbox2);
		
		daoCheckbox3.setDbFieldName("CP_NT_OFF_SI");
		daoCheckbox3.setText("Quando articolo viene messo in offerta / sconto");
		daoCheckbox3.setValueSelected("S");
		daoCheckbox3.setValueUnselected("N");
		jPanel2.add(daoCheckbox3);
		
		daoCheckbox4.setDbFieldName("CP_NT_OFF_NO");
		daoCheckbox4.setText("Quando articolo viene rimosso dall'offerta");
		daoCheckbox4.setValueSelected("S");
		daoCheckbox4.setValueUnselected("N");
		jPanel2.add(daoCheckbox4);
		
		daoCheckbox5.setDbFieldName("CP_NT_PRZ_VAR");
		daoCheckbox5.setText("Quando il prezzo varia");
		daoCheckbox5.setValueSelected("S");
		daoCheckbox5.setValueUnselected("N");
		jPanel2.add(daoCheckbox5);
		
		jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		jLabel13.setText("Variazione più del");
		jPanel6.add(jLabel13);
		
		// Percent threshold for price changes, stored in CP_NT_PRZ_VARPERC. Unlike the drop
		// threshold, impostaValori gives it no default.
		txtPrzDiffPerc2.setDataType("PERCENT");
		txtPrzDiffPerc2.setDbFieldName("CP_NT_PRZ_VARPERC");
		txtPrzDiffPerc2.setKeyMaskType("NUMERIC_REAL");
		jPanel6.add(txtPrzDiffPerc2);
		
		jLabel14.setText("%");
		jPanel6.add(jLabel14);
		
		// Added right after the price-change checkbox, so it sits in the same grid row.
		jPanel2.add(jPanel6);
		
		daoCheckbox6.setDbFieldName("CP_NT_PRZ_BASSO");
		daoCheckbox6.setText("Quando il prezzo si abbassa");
		daoCheckbox6.setValueSelected("S");
		daoCheckbox6.setValueUnselected("N");
		jPanel2.add(daoCheckbox6);
		
		jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		jLabel9.setText("Più basso del ");
		jPanel4.add(jLabel9);
		
		// Percent threshold for price drops, stored in CP_NT_PRZ_BASSOPERC. impostaValori defaults
		// it to 0.0.
		txtPrzDiffPerc.setDataType("PERCENT");
		txtPrzDiffPerc.setDbFieldName("CP_NT_PRZ_BASSOPERC");
		txtPrzDiffPerc.setKeyMaskType("NUMERIC_REAL");
		jPanel4.add(txtPrzDiffPerc);
		
		jLabel10.setText("%");
		jPanel4.add(jLabel10);
		
		// Added right after the price-drop checkbox, so it shares that grid row.
		jPanel2.add(jPanel4);
		
		daoCheckbox8.setDbFieldName("CP_NT_PRZ_BASSOINT");
		daoCheckbox8.setText("Prezzo più basso del prezzo di listino interno");
		daoCheckbox8.setValueSelected("S");
		daoCheckbox8.setValueUnselected("N");
		jPanel2.add(daoCheckbox8);
		
		daoCheckbox7.setDbFieldName("CP_NT_NUOVI");
		daoCheckbox7.setText("Nuovi prodotti");
		daoCheckbox7.setValueSelected("S");
		daoCheckbox7.setValueUnselected("N");
		jPanel2.add(daoCheckbox7);
		
		// Third tab, holding the notification options grid.
		daoTabbedPane1.addTab("Opzioni notifica", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/tag_blue.png")), jPanel2);
		
		jLabel2.setText("Descrizione");
		
		// The description is required and stored in CP_DESCR. It is also the first-focus component
		// for varia.
		txtDescr.setDbFieldName("CP_DESCR");
		txtDescr.setObligatory(true);
		
		// The layout is set on the record container's content pane, not on the container itself,
		// because the bound fields must be added inside that pane.
		GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
		daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
		// Code and description labels are 129 and 98 wide, followed by an 11-pixel gap and the
		// fields. The code field is fixed at 86, and the description stretches. The scan button,
		// 134 wide, sits 18 pixels to the right, and the tabbed pane spans the full width below.
		daoAnagrafica1Layout.setHorizontalGroup(
		daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoAnagrafica1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(daoAnagrafica1Layout.createSequentialGroup()
						.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE))
						.addGap(11, 11, 11)
						.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(txtDescr, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addGroup(daoAnagrafica1Layout.createSequentialGroup()
								.addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
								.addGap(0, 0, Short.MAX_VALUE)))
						.addGap(18, 18, 18)
						.addComponent(cmdScansiona, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap())
		);
		// The scan button is in a non-resizable parallel group with the code and description rows
		// and can grow without limit. It therefore takes the combined height of both rows, while
		// the tabbed pane takes the remaining height.
		daoAnagrafica1Layout.setVerticalGroup(
		daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoAnagrafica1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addGroup(daoAnagrafica1Layout.createSequentialGroup()
						.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel1)
							.addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel2)
							.addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
					.addComponent(cmdScansiona, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap())
		);
		
		// The string "Center" is the value of BorderLayout.CENTER, so the record container fills
		// the frame.
		getContentPane().add(daoAnagrafica1, "Center");
		
		// pack sizes the frame to the preferred sizes the layouts above compute.
		pack();
	}//GEN-END:initComponents
	
	/** Cerca ricorsivamente nel suddetto package tutti i driver che estendono
	 * la classe BaseScrapeDriverAbstract
	 */	
	private void cmdCercaDrvActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdCercaDrvActionPerformed
	{//GEN-HEADEREND:event_cmdCercaDrvActionPerformed
		// The button is hidden outside develop mode, so this runs only when develop mode is on.
		cerca();
	}//GEN-LAST:event_cmdCercaDrvActionPerformed
	
	private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt)//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecAdd
	{//GEN-HEADEREND:event_daoAnagrafica1DaoEventAfterRecAdd
		// Fills the crawl defaults on the newly added record.
		impostaValori();
	}//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecAdd
	
	private void daoAnagrafica1DaoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt)//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeNewRecAdd
	{//GEN-HEADEREND:event_daoAnagrafica1DaoEventBeforeNewRecAdd
		// Fills the same defaults before a new record is added, so the user sees them while
		// entering the record.
		impostaValori();
	}//GEN-LAST:event_daoAnagrafica1DaoEventBeforeNewRecAdd
	
	private void cmdScansionaActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdScansionaActionPerformed
	{//GEN-HEADEREND:event_cmdScansionaActionPerformed
		// Without a loaded record, txtCodice holds no saved site code, so the scan window is
		// opened only for a loaded record; otherwise a message is shown.
		if (daoAnagrafica1.isRecordLoaded()) {
			  CpMkScan s = new CpMkScan();
			  // The code field's value is converted to an Integer before being passed to the scan
			  // window as its site.
			  s.setSite(DaoNumeric.toInteger(txtCodice.getValue()));
			  // The scan window is added to the main frame's desktop pane before it is made
			  // visible, so it opens as an internal frame next to this one.
			  DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(s);
			  s.setVisible(true);
		} else {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un sito", 3, false, true);
		}
	}//GEN-LAST:event_cmdScansionaActionPerformed
	
	/**
	 * Only inspects the container mode; no field is changed in this handler.
	 */
	private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt)//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeRecSave
	{//GEN-HEADEREND:event_daoAnagrafica1DaoEventBeforeRecSave
		if (daoAnagrafica1.getModo()==3) {
			
		}
	}//GEN-LAST:event_daoAnagrafica1DaoEventBeforeRecSave
	
	private void txtPausaFocusLost(FocusEvent evt)//GEN-FIRST:event_txtPausaFocusLost
	{//GEN-HEADEREND:event_txtPausaFocusLost
		// The pause is checked only when the field changed, and never in develop mode. For
		// example, 300 ms fails the check and becomes 500 after the message, while 750 ms is left
		// alone. In develop mode, 300 stays as typed.
		if (txtPausa.isChanged() && txtPausa.getInteger().intValue()<500 && !DaoSingletonObjectProvider.getDevelopMode()) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Valore minimo permesso = 500", 3, false, true);
			// The value is raised to the minimum, not cleared, so the record can still be saved.
			txtPausa.setValue(new Integer(500));
		}
	}//GEN-LAST:event_txtPausaFocusLost
	
	private void txtNThreadFocusLost(FocusEvent evt)//GEN-FIRST:event_txtNThreadFocusLost
	{//GEN-HEADEREND:event_txtNThreadFocusLost
		// Only the upper bound is checked. For example, 6 threads becomes 4 after the message,
		// while 0 or 1 passes unchanged. In develop mode, 6 stays as typed.
		if (txtNThread.isChanged() && txtNThread.getInteger().intValue()>4 && !DaoSingletonObjectProvider.getDevelopMode()) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Valore massimo permesso = 4", 3, false, true);
			// The value is lowered to the allowed maximum, not cleared.
			txtNThread.setValue(new Integer(4));
		}
	}//GEN-LAST:event_txtNThreadFocusLost
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private DaoButton cmdCercaDrv;
	/**
	 * Opens the scan window for the loaded site; it cannot take focus.
	 */
	private JButton cmdScansiona;
	/**
	 * The record container that owns all the bound fields and raises the events handled above.
	 */
	private DaoAnagrafica daoAnagrafica1;
	private DaoCheckbox daoCheckbox1;
	private DaoCheckbox daoCheckbox10;
	private DaoCheckbox daoCheckbox11;
	private DaoCheckbox daoCheckbox12;
	private DaoCheckbox daoCheckbox2;
	private DaoCheckbox daoCheckbox3;
	private DaoCheckbox daoCheckbox4;
	private DaoCheckbox daoCheckbox5;
	private DaoCheckbox daoCheckbox6;
	private DaoCheckbox daoCheckbox7;
	private DaoCheckbox daoCheckbox8;
	private DaoCheckbox daoCheckbox9;
	private DaoEdit daoEdit1;
	private DaoEdit daoEdit2;
	private DaoEdit daoEdit3;
	private DaoEdit daoEdit4;
	private DaoEdit daoEdit5;
	private DaoEdit daoEdit6;
	private DaoEdit daoEdit7;
	private DaoEdit daoEdit8;
	private DaoTabbedPane daoTabbedPane1;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JLabel jLabel16;
	private JLabel jLabel17;
	private JLabel jLabel18;
	private JLabel jLabel19;
	private JLabel jLabel2;
	private JLabel jLabel20;
	private JLabel jLabel21;
	private JLabel jLabel22;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private DaoLabel lblDescListinoRif;
	/**
	 * Site code: the counter component, and the value passed to the scan window.
	 */
	private DaoEdit txtCodice;
	private DaoEdit txtDeep;
	private DaoEdit txtDescr;
	/**
	 * Driver class name, filled by hand or through cerca.
	 */
	private DaoEdit txtDriver;
	private DaoEdit txtListinoRif;
	private DaoEdit txtMaxUrl;
	/**
	 * Bound to CP_NSCANSIONI, the number of scans to keep, not to a link limit.
	 */
	private DaoEdit txtMaxUrl1;
	private DaoEdit txtNThread;
	private DaoEdit txtPausa;
	private DaoEdit txtPrzDiffPerc;
	private DaoEdit txtPrzDiffPerc2;
	private DaoEdit txtUrl;
	// End of variables declaration//GEN-END:variables
	
	/** Cerca ricorsivamente nel suddetto package tutti i driver che estendono
	 * la classe BaseScrapeDriverAbstract
	 */
	private void cerca() {
		// The finder is given the driver base class and the it.dao package root. getClasses is
		// called with an atlantis filter, and its result is read as a raw Set.
		DaoClassFinder cl = new DaoClassFinder(BaseScrapeDriverAbstract.class, "it.dao");
		Set list = cl.getClasses(new String[] {"atlantis"});
		Iterator it = list.iterator();
		DaoList dl = new DaoList();
		while (it.hasNext()) {
			Object obj = it.next();
			// Skips any entry whose text ends with the base class name, so the base class itself
			// is not offered; any other class whose name ends the same way is skipped too.
			if (!obj.toString().endsWith("BaseScrapeDriverAbstract")) {
				// Each class becomes a row with one column, matching the single Classe column
				// defined below.
				dl.add(new String[] {obj.toString()});
			}
		}
		// The dialog is built with the container's main frame, connection and setup filter. The
		// code reads isConfirmed right after setVisible, so it relies on that call returning only
		// once the user has closed the dialog.
		DaoShowData s = new DaoShowData(daoAnagrafica1.getMainFrame(), true, daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
		s.getDaoMask().setCaptionCancel("Annulla");
		s.getDaoMask().setCaptionOk("Conferma");
		// The one column is titled Classe and is 600 wide, enough for fully qualified class names.
		s.addColumnDefinition(new DaoTableColumnDefinition("Classe", 600, "TEXT"));
		s.setData(dl);
		// With single selection, a confirmed choice has exactly one selected row, and that row is
		// read at index 0.
		s.setMultiselect(false);
		s.setVisible(true,true);
		
		if (s.isConfirmed()) {
			Vector vt = s.getSelectedData();
			// Takes the first column of that row, which is the class name text stored by the loop
			// above.
			String classe = ((String[]) vt.get(0))[0];
			// Writing into txtDriver makes the chosen class part of the record saved to
			// CP_CRAWL_DRV. Cancelling leaves the field as it was.
			txtDriver.setValue(classe);
		}
		
	}
	
	/**
	 * Defaults for a new site: depth 10, up to 10000 links, 4 threads, a 500 ms pause and a 0%
	 * price-drop threshold. These are set straight on the fields, so the focus-lost limits do not
	 * run on them.
	 */
	private void impostaValori() {
		// Depth 10 and link limit 10000 are written straight into the fields. No check in this
		// class applies to either of them.
		txtDeep.setValue(new Integer(10));
		txtMaxUrl.setValue(new Integer(10000));
		// The default of 4 matches the thread limit that txtNThreadFocusLost applies, so the
		// default passes that check.
		txtNThread.setValue(new Integer(4));
		// 500 is the lowest pause txtPausaFocusLost allows, so the default needs no adjusting by
		// that check.
		txtPausa.setValue(new Integer(500));
		// The drop threshold is given as a Double to suit the field's PERCENT type. The other
		// percent field, txtPrzDiffPerc2, gets no default here.
		txtPrzDiffPerc.setValue(Double.valueOf(0.0));
	}
}
