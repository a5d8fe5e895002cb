/*
 * Provides a Swing internal frame for editing records of the SOLLECITI_TESTI table, which holds
 * payment reminder templates. Each record has a code, a description, an optional customer
 * category, a reminder level, waiting days, an e-mail subject and an HTML body. Every input is
 * bound to a column through setDbFieldName and placed inside daoAnagrafica1, which receives a
 * DaoData describing the table and its key. Clicking a placeholder label inserts that label's text
 * into the focused field, and a menu item fills the form with a level-1 sample. Before each save,
 * valida checks the level and the body, and the save is cancelled if either fails.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditHtml2;
import it.dao.beans.DaoLabel;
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
import it.dao.data.DaoData;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.text.BadLocationException;

import sferyx.administration.editors.CustomEditorPane;

public class BaAnSolleciti extends JInternalFrame {
/**
 * HTML body for the menu's sample reminder, written into txtTesto by compilaEsempio. It uses
 * tokens in the same [PAR:...] form as the clickable labels: RAGSOC, N_SCADENZE, TOT_SCADUTO and
 * ELENCO_SCADENZE. Accented letters are written as HTML entities such as &agrave; so the markup
 * itself stays plain ASCII.
 */
private static final String TESTO_ESEMPIO=
	"<p>Spett.le <b>[PAR:RAGSOC]</b>,</p>"
+"<p>dai nostri archivi risultano non ancora saldate le seguenti [PAR:N_SCADENZE] scadenze, per un totale di <b>[PAR:TOT_SCADUTO]</b>:</p>"
+"[PAR:ELENCO_SCADENZE]"
+"<p>Vi preghiamo cortesemente di verificare e, se non vi avete gi&agrave; provveduto, di disporre il pagamento degli importi sopra indicati.</p>"
+"<p>Se il versamento &egrave; stato effettuato di recente, considerate questa comunicazione come non inviata e segnalatecelo indicando gli estremi del pagamento.</p>"
+"<p>Restiamo a disposizione per qualsiasi chiarimento.</p>"
+"<p>Cordiali saluti.</p>"
+"";
	/**
	 * Delegates with a null start value, so no start key is passed to daoAnagrafica1.
	 */
	public BaAnSolleciti() {
		this(null);
	}

	/**
	 * initComponents must run first because it creates daoAnagrafica1, and the DaoData calls below
	 * would otherwise hit a null field. The primary key SOL_CODICE is the same column bound to
	 * txtCodice. The start key is only set when the caller supplies one.
	 */
	public BaAnSolleciti(Hashtable<String, Object> startValue) {
		initComponents();
		DaoData dd=new DaoData();
		dd.setTable("SOLLECITI_TESTI");
		dd.setPrimaryKeyFld(new String[] {"SOL_CODICE"});
		dd.setSetupFilterField("SOL_FILTER");
		daoAnagrafica1.setDaoData(dd);
		if (startValue!=null) daoAnagrafica1.setStartKeyValue(startValue);
	}

	/**
	 * Builds every widget, sets its column binding and validation, wires the listeners, lays out
	 * the form and adds the menu. Any new field needs its dbFieldName set here and its component
	 * added to both layout groups.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		daoAnagrafica1 = new DaoAnagrafica();
		jLabel1 = new JLabel();
		txtCodice = new DaoEdit();
		jLabel2 = new JLabel();
		txtDescr = new DaoEdit();
		jLabel3 = new JLabel();
		txtCategoria = new DaoEdit();
		lblDescCat = new DaoLabel();
		jLabel4 = new JLabel();
		txtLivello = new DaoEdit();
		jLabel5 = new JLabel();
		txtGgAttesa = new DaoEdit();
		jLabel6 = new JLabel();
		txtOggetto = new DaoEdit();
		jLabel7 = new JLabel();
		lblTag1 = new JLabel();
		lblTag2 = new JLabel();
		lblTag3 = new JLabel();
		lblTag4 = new JLabel();
		lblTag5 = new JLabel();
		lblTag6 = new JLabel();
		lblTag7 = new JLabel();
		lblTag8 = new JLabel();
		lblTag9 = new JLabel();
		lblTag10 = new JLabel();
		txtTesto = new DaoEditHtml2();
		jMenuBar1 = new JMenuBar();
		mnuFunzioni = new JMenu();
		mnuEsempio = new JMenuItem();

		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		// Focus goes to txtCodice when querying and to txtDescr when editing, so the key field is
		// skipped once a record is being changed.
		daoAnagrafica1.setContainerTitle("Testo sollecito");
		daoAnagrafica1.setFocusFirstInterroga(txtCodice);
		daoAnagrafica1.setFocusFirstVaria(txtDescr);
		daoAnagrafica1.setHeplId(6133);
		daoAnagrafica1.setIdSearch("SOLLECITI_TESTI");
		// Only the before-save event does work; the other handlers are empty bodies required by
		// the listener interface. To react to another record event, put the call in the matching
		// method.
		daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
			public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
			}
			public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
			}
			public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
			}
			public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
			}
			public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
			}
			public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
			}
			public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
			}
			public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
			}
			public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
			}
			public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
			}
			public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
			}
			public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
			}
			public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
			}
			public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
			}
			public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
			}
			public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
				daoAnagrafica1DaoEventBeforeRecSave(evt);
			}
			public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
			}
			public void daoEventLoad(DaoAnagEventLoad evt) {
			}
			public void daoEventUnload(DaoAnagEventUnload evt) {
			}
		});

		jLabel1.setText("Codice");

		// The key field: free text of at most 10 characters, mandatory, with its own message shown
		// when left empty.
		txtCodice.setDataType("TEXT");
		txtCodice.setDbFieldName("SOL_CODICE");
		txtCodice.setMaxLength(10);
		txtCodice.setObligatory(true);
		txtCodice.setObligatoryMessage("Impostare il codice");

		jLabel2.setText("Descrizione");

		txtDescr.setDataType("TEXT");
		txtDescr.setDbFieldName("SOL_DESCR");
		txtDescr.setMaxLength(80);
		txtDescr.setObligatory(true);
		txtDescr.setObligatoryMessage("Impostare la descrizione");

		jLabel3.setText("Categoria cliente");

		// The category is optional. Its search id drives the lookup, and the link query fills
		// lblDescCat with the category description. The tooltip states that an empty value makes
		// the text apply to every customer category.
		txtCategoria.setDataType("TEXT");
		txtCategoria.setDbFieldName("SOL_CODCAT");
		txtCategoria.setIdSearch("CAT_CLI_ALL_ID");
		txtCategoria.setLinkComponent(new DaoLabel[] {lblDescCat});
		txtCategoria.setLinkQueryId("CAT_CLI_ALL_DEC");
		txtCategoria.setToolTipText("Lasciare vuoto per un testo valido per tutte le categorie di clienti");

		jLabel4.setText("Livello sollecito");

		// The level is mandatory and integer-only. The mandatory flag only rejects an empty field,
		// so valida separately rejects values below 1.
		txtLivello.setDataType("NUMERIC_INTEGER");
		txtLivello.setDbFieldName("SOL_LIVELLO");
		txtLivello.setKeyMaskType("NUMERIC_INT");
		txtLivello.setObligatory(true);
		txtLivello.setObligatoryMessage("Impostare il livello di sollecito");

		jLabel5.setText("Giorni di attesa");

		// Waiting days are optional and integer-only. Per the tooltip, they are counted from the
		// due date at level 1 and from the last reminder sent at later levels.
		txtGgAttesa.setDataType("NUMERIC_INTEGER");
		txtGgAttesa.setDbFieldName("SOL_GG_ATTESA");
		txtGgAttesa.setKeyMaskType("NUMERIC_INT");
		txtGgAttesa.setToolTipText("Giorni di attesa dalla data di scadenza per il primo livello, dalla data dell'ultimo sollecito inviato per i livelli successivi");

		jLabel6.setText("Oggetto e-mail");

		// This is the only field here that calls setAllCaps(false). compilaEsempio writes a
		// mixed-case subject containing a placeholder into it.
		txtOggetto.setAllCaps(false);
		txtOggetto.setDataType("TEXT");
		txtOggetto.setDbFieldName("SOL_OGGETTO");
		txtOggetto.setMaxLength(150);

		jLabel7.setText("Segnaposti");

		// Each label's visible text is exactly the token that its click handler inserts. Labels
		// are non-focusable and show a hand cursor, so a click leaves focus on the field being
		// edited, which addToken reads through getFocusOwner.
		lblTag1.setText("[PAR:RAGSOC]");
		lblTag1.setToolTipText("Ragione sociale del cliente");
		lblTag1.setCursor(new Cursor(Cursor.HAND_CURSOR));
		lblTag1.setFocusable(false);
		lblTag1.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				lblTag1MouseClicked(evt);
			}
		});

		lblTag2.setText("[PAR:CODSOGG]");
		lblTag2.setToolTipText("Codice del cliente");
		lblTag2.setCursor(new Cursor(Cursor.HAND_CURSOR));
		lblTag2.setFocusable(false);
		lblTag2.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				lblTag2MouseClicked(evt);
			}
		});

		lblTag3.setText("[PAR:INDIRIZZO]");
		lblTag3.setToolTipText("Indirizzo completo del cliente");
		lblTag3.setCursor(new Cursor(Cursor.HAND_CURSOR));
		lblTag3.setFocusable(false);
		lblTag3.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				lblTag3MouseClicked(evt);
			}
		});

		lblTag4.setText("[PAR:PIVA]");
		lblTag4.setToolTipText("Partita IVA o codice fiscale del cliente");
		lblTag4.setCursor(new Cursor(Cursor.HAND_CURSOR));
		lblTag4.setFocusable(false);
		lblTag4.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				lblTag4MouseClicked(evt);
			}
		});

		lblTag5.setText("[PAR:EMAIL]");
		lblTag5.setToolTipText("Indirizzo e-mail del cliente");
		lblTag5.setCursor(new Cursor(Cursor.HAND_CURSOR));
		lblTag5.setFocusable(false);
		lblTag5.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				lblTag5MouseClicked(evt);
			}
		});

		lblTag6.setText("[PAR:DATA_OGGI]");
		lblTag6.setToolTipText("Data di invio del sollecito");
		lblTag6.setCursor(new Cursor(Cursor.HAND_CURSOR));
		lblTag6.setFocusable(false);
		lblTag6.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				lblTag6MouseClicked(evt);
			}
		});

		lblTag7.setText("[PAR:LIVELLO]");
		lblTag7.setToolTipText("Livello del sollecito inviato");
		lblTag7.setCursor(new Cursor(Cursor.HAND_CURSOR));
		lblTag7.setFocusable(false);
		lblTag7.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				lblTag7MouseClicked(evt);
			}
		});

		lblTag8.setText("[PAR:N_SCADENZE]");
		lblTag8.setToolTipText("Numero delle scadenze sollecitate");
		lblTag8.setCursor(new Cursor(Cursor.HAND_CURSOR));
		lblTag8.setFocusable(false);
		lblTag8.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				lblTag8MouseClicked(evt);
			}
		});

		lblTag9.setText("[PAR:TOT_SCADUTO]");
		lblTag9.setToolTipText("Totale degli importi sollecitati");
		lblTag9.setCursor(new Cursor(Cursor.HAND_CURSOR));
		lblTag9.setFocusable(false);
		lblTag9.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				lblTag9MouseClicked(evt);
			}
		});

		lblTag10.setText("[PAR:ELENCO_SCADENZE]");
		lblTag10.setToolTipText("Tabella con il dettaglio delle scadenze sollecitate");
		lblTag10.setCursor(new Cursor(Cursor.HAND_CURSOR));
		lblTag10.setFocusable(false);
		lblTag10.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				lblTag10MouseClicked(evt);
			}
		});

		// The HTML body is bound to SOL_TESTO. Images are embedded in the document itself, and the
		// toolbar loses its file open/save, print, page layout, DOCX, image-map and style-class
		// buttons, so editing stays inside the record.
		txtTesto.setDbFieldName("SOL_TESTO");
		txtTesto.setEmbedAllImagesInsideTheDocument(true);
		txtTesto.setRemovedToolbarItems("openFileButton,saveFileButton,printFileButton,pageLayoutButton,printPreviewButton,openDocxButton,saveasDocxButton,imageMapRectButton,imageMapCircleButton ,imageMapPolyButton ,styleClasses ");

		// Horizontal layout: a label column, a 28-pixel gap, then a field column. The placeholder
		// labels sit in two rows of five separated by 18-pixel gaps, and txtTesto spans the full
		// width beneath them. The trailing gap of 0 to 103 pixels lets the level and tag rows stay
		// compact while wider fields stretch.
		GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
		daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
		daoAnagrafica1Layout.setHorizontalGroup(
			daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoAnagrafica1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(txtTesto, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
					.addGroup(daoAnagrafica1Layout.createSequentialGroup()
						.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jLabel1)
							.addComponent(jLabel3)
							.addComponent(jLabel4)
							.addComponent(jLabel6)
							.addComponent(jLabel7))
						.addGap(28, 28, 28)
						.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(daoAnagrafica1Layout.createSequentialGroup()
								.addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jLabel2)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addGroup(daoAnagrafica1Layout.createSequentialGroup()
								.addComponent(txtCategoria, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(lblDescCat, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addComponent(txtOggetto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addGroup(daoAnagrafica1Layout.createSequentialGroup()
								.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(daoAnagrafica1Layout.createSequentialGroup()
										.addComponent(txtLivello, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jLabel5)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(txtGgAttesa, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
									.addGroup(daoAnagrafica1Layout.createSequentialGroup()
										.addComponent(lblTag1)
										.addGap(18, 18, 18)
										.addComponent(lblTag2)
										.addGap(18, 18, 18)
										.addComponent(lblTag3)
										.addGap(18, 18, 18)
										.addComponent(lblTag4)
										.addGap(18, 18, 18)
										.addComponent(lblTag5))
									.addGroup(daoAnagrafica1Layout.createSequentialGroup()
										.addComponent(lblTag6)
										.addGap(18, 18, 18)
										.addComponent(lblTag7)
										.addGap(18, 18, 18)
										.addComponent(lblTag8)
										.addGap(18, 18, 18)
										.addComponent(lblTag9)
										.addGap(18, 18, 18)
										.addComponent(lblTag10)))
								.addGap(0, 103, Short.MAX_VALUE)))))
				.addContainerGap())
		);
		// Vertical layout: each row is baseline-aligned, and txtTesto starts at 277 pixels and
		// takes all extra height when the frame grows.
		daoAnagrafica1Layout.setVerticalGroup(
			daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoAnagrafica1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel1)
					.addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel2)
					.addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel3)
					.addComponent(txtCategoria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDescCat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel4)
					.addComponent(txtLivello, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel5)
					.addComponent(txtGgAttesa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel6)
					.addComponent(txtOggetto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel7)
					.addComponent(lblTag1)
					.addComponent(lblTag2)
					.addComponent(lblTag3)
					.addComponent(lblTag4)
					.addComponent(lblTag5))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lblTag6)
					.addComponent(lblTag7)
					.addComponent(lblTag8)
					.addComponent(lblTag9)
					.addComponent(lblTag10))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(txtTesto, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE)
				.addContainerGap())
		);

		// The whole form lives inside daoAnagrafica1, placed in the centre of the frame.
		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

		mnuFunzioni.setText("Funzioni");

		// The item's only action is compilaEsempio; the tooltip describes the result as a level-1
		// text meant to be customised.
		mnuEsempio.setText("Compila un testo di esempio (livello 1)...");
		mnuEsempio.setToolTipText("Riempie la scheda con un testo di sollecito di primo livello, da personalizzare");
		mnuEsempio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mnuEsempioActionPerformed(evt);
			}
		});
		mnuFunzioni.add(mnuEsempio);

		jMenuBar1.add(mnuFunzioni);

		setJMenuBar(jMenuBar1);

		// Sizes the frame to the preferred sizes computed by the layouts above.
		pack();
	}//GEN-END:initComponents

	/**
	 * Runs before daoAnagrafica1 writes the record. When valida returns a message, the message is
	 * shown through the main frame and setCancelEvent(true) stops the save, leaving the form as
	 * the user typed it. With a null result the save goes ahead untouched.
	 */
	private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeRecSave
		String errore=valida();
		if (errore!=null) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage(errore,1,false,true);
			evt.setCancelEvent(true);
		}
	}//GEN-LAST:event_daoAnagrafica1DaoEventBeforeRecSave

	/**
	 * Each tag handler passes its own label text to addToken, so editing a label's setText call
	 * also changes the token that gets inserted.
	 */
	private void lblTag1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblTag1MouseClicked
		addToken(lblTag1.getText());
	}//GEN-LAST:event_lblTag1MouseClicked

	private void lblTag2MouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblTag2MouseClicked
		addToken(lblTag2.getText());
	}//GEN-LAST:event_lblTag2MouseClicked

	private void lblTag3MouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblTag3MouseClicked
		addToken(lblTag3.getText());
	}//GEN-LAST:event_lblTag3MouseClicked

	private void lblTag4MouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblTag4MouseClicked
		addToken(lblTag4.getText());
	}//GEN-LAST:event_lblTag4MouseClicked

	private void lblTag5MouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblTag5MouseClicked
		addToken(lblTag5.getText());
	}//GEN-LAST:event_lblTag5MouseClicked

	private void lblTag6MouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblTag6MouseClicked
		addToken(lblTag6.getText());
	}//GEN-LAST:event_lblTag6MouseClicked

	private void lblTag7MouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblTag7MouseClicked
		addToken(lblTag7.getText());
	}//GEN-LAST:event_lblTag7MouseClicked

	private void lblTag8MouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblTag8MouseClicked
		addToken(lblTag8.getText());
	}//GEN-LAST:event_lblTag8MouseClicked

	private void lblTag9MouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblTag9MouseClicked
		addToken(lblTag9.getText());
	}//GEN-LAST:event_lblTag9MouseClicked

	private void lblTag10MouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblTag10MouseClicked
		addToken(lblTag10.getText());
	}//GEN-LAST:event_lblTag10MouseClicked

	private void mnuEsempioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuEsempioActionPerformed
		compilaEsempio();
	}//GEN-LAST:event_mnuEsempioActionPerformed

	/**
	 * Fills the form with the sample only while a record is being created or edited. If the body
	 * already has non-blank text, the user must confirm before anything changes. The code and
	 * description are filled only when blank, and the code only for a new record, so an existing
	 * key is never altered. Level, waiting days, subject and body are always overwritten. Example:
	 * Nuovo, then the menu with everything blank gives code SOLL1, level 1, 7 days and no dialog.
	 */
	private void compilaEsempio() {
		int modo=daoAnagrafica1.getModo();
		// 3 = nuovo record, 2 = variazione
		if (modo!=3&&modo!=2) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Per compilare il testo di esempio premere prima Nuovo oppure Varia.",1,false,true);
			return;
		}
		// getNotNullString guards against a null editor text. Whitespace-only text counts as
		// empty, so it is replaced without asking.
		if (!DaoString.getNotNullString(txtTesto.getText()).trim().equals("")) {
			int risp=JOptionPane.showConfirmDialog(this,"Il testo attuale viene sostituito con quello di esempio. Confermi?","Testo di esempio",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
			if (risp!=JOptionPane.YES_OPTION) return;
		}
		if (modo==3&&txtCodice.getString().trim().equals("")) txtCodice.setValue("SOLL1");
		if (txtDescr.getString().trim().equals("")) txtDescr.setValue("Primo sollecito - promemoria");
		txtLivello.setValue(new Integer(1));
		txtGgAttesa.setValue(new Integer(7));
		txtOggetto.setValue("Sollecito di pagamento - [PAR:RAGSOC]");
		txtTesto.setText(TESTO_ESEMPIO);
	}

	/**
	 * Inserts a placeholder where the user is typing, judged by the frame's current focus owner.
	 * When a CustomEditorPane has focus, the token goes into txtTesto through insertContent. When
	 * a DaoEdit has focus, it goes into that field's document at the caret, e.g. caret 4 in "Caro"
	 * gives "Caro[PAR:RAGSOC]". With any other focus owner, or none, nothing happens. Insertion
	 * errors are caught and ignored, so the text simply stays as it was.
	 */
	private void addToken(String token) {
		Component comp=getFocusOwner();
		if (comp instanceof CustomEditorPane) {
			try {
				txtTesto.insertContent(token);
			} catch (Exception eccezione) {}
		} else if (comp instanceof DaoEdit) {
			DaoEdit edit=(DaoEdit)comp;
			try {
				edit.getDocument().insertString(edit.getCaretPosition(),token,null);
			} catch (BadLocationException eccezione) {}
		}
	}

	/**
	 * Returns the first failing rule as a user message, or null when the record may be saved.
	 * Example: level 0 returns the level message before the body is checked; level 2 with any
	 * non-blank body returns null. A body made only of spaces counts as empty.
	 */
	private String valida() {
		int livello=DaoNumeric.toInteger(txtLivello.getValue());
		if (livello<1) return "Il livello di sollecito deve essere maggiore di zero.";
		if (DaoString.getNotNullString(txtTesto.getText()).trim().equals("")) return "Impostare il testo del sollecito.";
		return null;
	}

	/**
	 * The record container that hosts every bound field and receives the DaoData set in the
	 * constructor.
	 */
	private DaoAnagrafica daoAnagrafica1;
	private DaoEdit txtCodice;
	private DaoEdit txtDescr;
	private DaoEdit txtCategoria;
	private DaoLabel lblDescCat;
	private DaoEdit txtGgAttesa;
	private DaoEdit txtOggetto;
	private DaoEdit txtLivello;
	/**
	 * The HTML body editor, shared by addToken, compilaEsempio and valida.
	 */
	private DaoEditHtml2 txtTesto;
	private JMenu mnuFunzioni;
	private JMenuItem mnuEsempio;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel lblTag1;
	private JLabel lblTag2;
	private JLabel lblTag3;
	private JLabel lblTag4;
	private JLabel lblTag5;
	private JLabel lblTag6;
	private JLabel lblTag7;
	private JLabel lblTag8;
	private JLabel lblTag9;
	private JLabel lblTag10;
	private JMenuBar jMenuBar1;
}
