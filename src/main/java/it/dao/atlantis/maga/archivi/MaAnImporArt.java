/*
 * Swing internal frame for editing saved import definitions and running one against a delimited
 * text file. The header record in IMPORT_ART_T holds the file path, format options, three optional
 * script codes and four default values. The child rows in IMPORT_ART_C each pick a field, an
 * import type and a remove-if-empty flag. The constructor builds the components and then binds the
 * DaoAnagrafica and DaoChild controls to those tables, and their record events call the private
 * handlers that set defaults and re-enable running. The Run split button and its popup item both
 * call esegui, which passes the loaded values to MaPrImportArt on a SwingWorker, with or without a
 * database transaction.
 */
package it.dao.atlantis.maga.archivi;

import it.dao.atlantis.maga.proc.MaPrImportArt;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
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
import it.dao.beans.event.DaoChildEventAfterRowDelete;
import it.dao.beans.event.DaoChildEventAfterRowLoad;
import it.dao.beans.event.DaoChildEventAfterRowSave;
import it.dao.beans.event.DaoChildEventBeforeRowDelete;
import it.dao.beans.event.DaoChildEventBeforeRowLoad;
import it.dao.beans.event.DaoChildEventBeforeRowSave;
import it.dao.beans.event.DaoChildEventListener;
import it.dao.beans.event.DaoChildEventNewRowEdit;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.filefilter.DaoFileFilterCsv;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.gpl.JSplitButton.JSplitButton;
import org.gpl.JSplitButton.action.SplitButtonActionListener;

/**
 * Internal frame with two tabs. "Principale" edits the header fields and "Campi" edits the field
 * rows, and the header line carries the code, the description and the Run split button.
 */
public class MaAnImporArt extends JInternalFrame {

	/** Creates new form MaAnImporArt */
	public MaAnImporArt() {
		// This must run first, because every component field stays null until initComponents
		// creates it, and the data binding below uses daoAnagrafica1, daoChild1 and cmbCampo.
		initComponents();
		// Header binding: each component whose setDbFieldName names an IMPORT_ART_T column, such
		// as txtCodice for IA_CODICE, is tied to that column through this DaoData.
		DaoData dd = new DaoData();
		dd.setTable("IMPORT_ART_T");
		dd.setPrimaryKeyFld(new String[] { "IA_CODICE" });
		dd.setSetupFilterField("IA_FILTER");
		daoAnagrafica1.setDaoData(dd);
		// Child binding for the field rows. The key is the pair (IAC_CODICE, IAC_RIGA), so each
		// definition code can hold many rows, each with its own IAC_RIGA.
		DaoDataChild ddc = new DaoDataChild();
		ddc.setTable("IMPORT_ART_C");
		ddc.setPrimaryKeyFld(new String[] { "IAC_CODICE", "IAC_RIGA" });
		// IAC_RIGA is the order column, the numerator field and the second key column, so the grid
		// shows rows in that sequence.
		ddc.setOrderField(new String[] { "IAC_RIGA" });
		ddc.setNumeratorField("IAC_RIGA");
		// Pairs the header column IA_CODICE with the child column IAC_CODICE, which links the
		// field rows to the definition shown in the header.
		ddc.addLinkField("IA_CODICE", "IAC_CODICE");
		ddc.setSetupFilterField("IAC_FILTER");
		daoChild1.setDataChild(ddc);
		// Grid columns appear in the order they are added: field, remove flag, import type. Each
		// definition passes its editing component, a header caption, a width in pixels, the "TEXT"
		// type and 0.
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(cmbCampo, "Campo", 250, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(chkRimuoviRiga, "Rimuovi vuoto", 100, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(cmbTipoImport, "Tipo import", 250, "TEXT", 0));
		// The same array serves as display text and stored value, so the value saved in IAC_CAMPO
		// is exactly the name shown in the list.
		cmbCampo.setListData(MaPrImportArt.getCampi());
		cmbCampo.setListValue(MaPrImportArt.getCampi());
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// Every component is created before any is configured, because later steps link components
		// to one another. For example, txtPreFile gets lblPreFile as its link component, and the
		// layouts refer to all of them.
		jPopupMenu1 = new JPopupMenu();
		jMenuItem1 = new JMenuItem();
		daoAnagrafica1 = new DaoAnagrafica();
		jLabel1 = new JLabel();
		txtCodice = new DaoEdit();
		jLabel2 = new JLabel();
		txtDescr = new DaoEdit();
		daoTabbedPane1 = new DaoTabbedPane();
		jPanel1 = new JPanel();
		jLabel3 = new JLabel();
		txtFile = new DaoEdit();
		cmdSelFile = new DaoButton();
		chkIntestaColonne = new DaoCheckbox();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		jLabel151 = new JLabel();
		jLabel150 = new JLabel();
		jLabel152 = new JLabel();
		txtQuote = new DaoEdit();
		cmbDelCampi = new DaoCombobox();
		cmbDelRighe = new DaoCombobox();
		txtPreFile = new DaoEdit();
		txtPreRec = new DaoEdit();
		txtPostFile = new DaoEdit();
		lblPreFile = new DaoLabel();
		lblPreRec = new DaoLabel();
		lblPostFile = new DaoLabel();
		jLabel153 = new JLabel();
		cmbNuoviProd = new DaoCombobox();
		jPanel3 = new JPanel();
		jLabel9 = new JLabel();
		txtGruMerc = new DaoEdit();
		daoLabel2 = new DaoLabel();
		jLabel10 = new JLabel();
		txtCodIva = new DaoEdit();
		lblDescIva = new DaoLabel();
		jLabel11 = new JLabel();
		txtIdContr = new DaoEdit();
		jLabel12 = new JLabel();
		txtUm = new DaoEdit();
		daoLabel1 = new DaoLabel();
		jPanel2 = new JPanel();
		daoChild1 = new DaoChild();
		cmbCampo = new DaoCombobox();
		jLabel7 = new JLabel();
		chkRimuoviRiga = new DaoCheckbox();
		jLabel8 = new JLabel();
		cmbTipoImport = new DaoCombobox();
		cmdConfRigaAuto = new DaoButton();
		jSplitButton1 = new JSplitButton();

		// The popup item is the alternative run: it reaches esegui(false), so the import runs with
		// no transaction. As its tooltip says, products handled before an error stay inserted or
		// changed.
		jMenuItem1.setText("Esegui (per file di grosse dimensioni)");
		jMenuItem1.setToolTipText(
				"<html>\n" +
				"L'esecuzione viene eseguite senza transazione su database.<br>\n" +
				"Da usare per file di grosse dimensioni quando l'esecuzione standard<br>non va a buon fine.<br>\n" +
				"In questa modalità nel caso di errore i prodotti elaborati fino al momento dell'errore<br>\n" +
				"vengono modificati / inseriti.\n"+
				"</html>"
		);
		// The anonymous listener only forwards to jMenuItem1ActionPerformed, so the handler logic
		// stays in one named method.
		jMenuItem1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jMenuItem1ActionPerformed(evt);
			}
		});
		// The item lives in jPopupMenu1, which is later attached to jSplitButton1 with
		// setPopupMenu. The split button is therefore the only way to reach it.
		jPopupMenu1.add(jMenuItem1);

		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		// Frame title, plus txtCodice as the counter component for counter id "IMPORT_ART" and
		// "IMPORT_ART" as the search id for finding definitions.
		daoAnagrafica1.setContainerTitle("Importazione articoli");
		daoAnagrafica1.setCounterComponent(txtCodice);
		daoAnagrafica1.setCounterId("IMPORT_ART");
		// setFocusFirstInterroga gets txtCodice and setFocusFirstVaria gets txtDescr, so the two
		// modes start focus on different fields.
		daoAnagrafica1.setFocusFirstInterroga(txtCodice);
		daoAnagrafica1.setFocusFirstVaria(txtDescr);
		daoAnagrafica1.setHeplId(2842);
		daoAnagrafica1.setIdSearch("IMPORT_ART");
		// Of the listener's methods, exactly five forward to this frame: AfterRecAdd,
		// AfterRecClear, AfterRecLoad, AfterRecSave and BeforeNewRecAdd. All the others are empty.
		daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
			public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
			}
			public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
				daoAnagrafica1DaoEventAfterRecAdd(evt);
			}
			public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
			}
			public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
				daoAnagrafica1DaoEventAfterRecClear(evt);
			}
			public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
			}
			public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
			}
			public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
				daoAnagrafica1DaoEventAfterRecLoad(evt);
			}
			public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
				daoAnagrafica1DaoEventAfterRecSave(evt);
			}
			public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
			}
			public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
			}
			public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
				daoAnagrafica1DaoEventBeforeNewRecAdd(evt);
			}
			public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
			}
			public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
			}
			public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
			}
			public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
			}
			public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
			}
			public void daoEventLoad(DaoAnagEventLoad evt) {
			}
			public void daoEventUnload(DaoAnagEventUnload evt) {
			}
			public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
			}
		});

		jLabel1.setText("Codice");

		// The code is held as NUMERIC_LONG, which matches DaoNumeric.toLong in esegui, while
		// typing is masked as NUMERIC_INT.
		txtCodice.setDataType("NUMERIC_LONG");
		txtCodice.setDbFieldName("IA_CODICE");
		txtCodice.setKeyMaskType("NUMERIC_INT");

		jLabel2.setText("Descrizione");

		txtDescr.setDbFieldName("IA_DESCR");

		jLabel3.setText("File predefinito");

		// Caps are turned off so the stored path keeps its original letter case.
		txtFile.setAllCaps(false);
		txtFile.setDbFieldName("IA_DEF_FILE");

		cmdSelFile.setText("...");
		// The "..." button only fills txtFile, and the path is saved with the record like any
		// other field.
		cmdSelFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmdSelFileActionPerformed(evt);
			}
		});

		// The checkbox stores "S" when checked and "N" when not, in IA_INTESTAZ. New records start
		// at "S".
		chkIntestaColonne.setDbFieldName("IA_INTESTAZ");
		chkIntestaColonne.setText("File con intestazioni di colonna");
		chkIntestaColonne.setValueSelected("S");
		chkIntestaColonne.setValueUnselected("N");

		jLabel4.setText("Carattere di quoting campi");

		jLabel5.setText("Delimitatore campi");

		jLabel6.setText("Delimitatore righe");

		jLabel151.setText("Script di post-elab. file");

		jLabel150.setText("Script di pre-elab. file");

		jLabel152.setText("Script di pre-elab. rec.");

		// Quote character column. impostaValoriNuovoRecord fills it with a double quote for new
		// records.
		txtQuote.setDbFieldName("IA_QUOTECHAR");
		txtQuote.setObligatoryMessage("Impostare il carattere delimitatore campi");

		cmbDelCampi.setDbFieldName("IA_DELIMITER");
		// Display and stored values pair by position, so picking the second entry "; (punto e
		// virgola)" stores ";". The tab entry stores the letter "t", not a tab character.
		cmbDelCampi.setListData(new String[] {", (virgola)", "; (punto e virgola)", "| (pipe)", ": (due punti)", "\\t (tabulatore)"});
		cmbDelCampi.setListValue(new String[] {",", ";", "|", ":", "t"});

		cmbDelRighe.setDbFieldName("IA_EOL");
		// Stored line-ending codes are the strings "CRLF", "LF" and "CR". New records default to
		// "CRLF".
		cmbDelRighe.setListData(new String[] {"CR+LF", "LF", "CR"});
		cmbDelRighe.setListValue(new String[] {"CRLF", "LF", "CR"});

		// Each of the three script fields searches with SYS_SCRIPT and decodes with SYS_SCRIPT_DEC
		// into its own label. Only the stored code goes into the column, and the tooltip states
		// when the script runs.
		txtPreFile.setDbFieldName("IA_SCRIPT_PREFILE");
		txtPreFile.setIdSearch("SYS_SCRIPT");
		txtPreFile.setLinkComponent(new JLabel[] {lblPreFile});
		txtPreFile.setLinkQueryId("SYS_SCRIPT_DEC");
		txtPreFile.setToolTipText("<html>\nLo script viene eseguito subito prima di iniziare ad elaborare il file.<br>\nL'oggetto file viene passato allo script javascript nella variabile: _file\n</html>");

		txtPreRec.setDbFieldName("IA_SCRIPT_PREREC");
		txtPreRec.setIdSearch("SYS_SCRIPT");
		txtPreRec.setLinkComponent(new JLabel[] {lblPreRec});
		txtPreRec.setLinkQueryId("SYS_SCRIPT_DEC");
		txtPreRec.setToolTipText("<html>\nLo script viene eseguito subito dopo il caricamento del record dal file.<br>\nIl record viene passato allo script nell'array javascript denominato: _datarow\n</html>");

		txtPostFile.setDbFieldName("IA_SCRIPT_POST");
		txtPostFile.setIdSearch("SYS_SCRIPT");
		txtPostFile.setLinkComponent(new JLabel[] {lblPostFile});
		txtPostFile.setLinkQueryId("SYS_SCRIPT_DEC");
		txtPostFile.setToolTipText("<html>\nLo script viene eseguito subito dopo l'elaborazione del file.<br>\nL'oggetto file viene passato allo script javascript nella variabile: _file\n</html>");

		jLabel153.setText("Gestione nuovi prodotti");

		// New-product mode stores "F" for "Valore da File" or "N" for "Progressivo numerico". The
		// combo is locked, and new records get "F" from impostaValoriNuovoRecord.
		cmbNuoviProd.setDbFieldName("IA_NEWART_MODE");
		cmbNuoviProd.setListData(new String[] {"Valore da File", "Progressivo numerico"});
		cmbNuoviProd.setListValue(new String[] {"F", "N"});
		cmbNuoviProd.setLocked(true);

		// The four fields in this panel are the defaults that esegui passes to
		// MaPrImportArt.execute. Each is marked obligatory with its own message.
		jPanel3.setBorder(BorderFactory.createTitledBorder("Valori di default"));

		jLabel9.setText("Gruppo Merceologico");

		// Merchandise group code. The search id and the decode query fill daoLabel2 with the
		// description.
		txtGruMerc.setDbFieldName("IA_CODGRP");
		txtGruMerc.setIdSearch("GRUPPI_MERC_ID");
		txtGruMerc.setLinkComponent(new JComponent[] {daoLabel2});
		txtGruMerc.setLinkQueryId("GRUPPI_MERC_DEC");
		txtGruMerc.setObligatory(true);
		txtGruMerc.setObligatoryMessage("Impostare il gruppo merceologico");

		jLabel10.setText("Cod. Iva Ven.");

		// VAT code. The description is decoded into lblDescIva through COD_IVA_DEC.
		txtCodIva.setDbFieldName("IA_CODIVA");
		txtCodIva.setIdSearch("COD_IVA");
		txtCodIva.setLinkComponent(new JComponent[] {lblDescIva});
		txtCodIva.setLinkQueryId("COD_IVA_DEC");
		txtCodIva.setObligatory(true);
		txtCodIva.setObligatoryMessage("Impostare il codice iva");

		jLabel11.setText("Cod. Contropartita");

		// Contra-account id, held as an integer because esegui reads it with getInteger. Unlike
		// the other three defaults, it has no decode label.
		txtIdContr.setDataType("NUMERIC_INTEGER");
		txtIdContr.setDbFieldName("IA_IDCONTR");
		txtIdContr.setIdSearch("CONTROP_ID_AV");
		txtIdContr.setKeyMaskType("NUMERIC_INT");
		txtIdContr.setObligatory(true);
		txtIdContr.setObligatoryMessage("Impostare il codice contropartita");

		jLabel12.setText("U.M. Base");

		// Base unit of measure. Its description is decoded into daoLabel1.
		txtUm.setDbFieldName("IA_UM");
		txtUm.setIdSearch("UNITA_MIS");
		txtUm.setLinkComponent(new JComponent[] {daoLabel1});
		txtUm.setLinkQueryId("UNITA_MIS_DEC");
		txtUm.setObligatory(true);
		txtUm.setObligatoryMessage("Impostare l'unità di misura base articolo");

		// Defaults panel layout: a label column beside a field column, where each code field sits
		// in front of a stretching description label.
		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(
			jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel3Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel9)
					.addComponent(jLabel10)
					.addComponent(jLabel11)
					.addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
				.addGap(15, 15, 15)
				.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel3Layout.createSequentialGroup()
						.addComponent(txtUm, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addGroup(jPanel3Layout.createSequentialGroup()
						.addComponent(txtGruMerc, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(daoLabel2, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE))
					.addGroup(jPanel3Layout.createSequentialGroup()
						.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
							.addComponent(txtIdContr, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(txtCodIva, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(lblDescIva, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
				.addContainerGap())
		);
		jPanel3Layout.setVerticalGroup(
			jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel3Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel9)
					.addComponent(txtGruMerc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(txtCodIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel10)
					.addComponent(lblDescIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel11)
					.addComponent(txtIdContr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(txtUm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel12))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// Main tab layout: labels of fixed 165 or 148 pixel width on the left, inputs on the
		// right, and the defaults panel spanning the full width below.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jLabel3)
							.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel150, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel152, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel151, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
							.addComponent(jLabel153, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(jPanel1Layout.createSequentialGroup()
								.addComponent(txtPreFile, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(lblPreFile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addGroup(jPanel1Layout.createSequentialGroup()
								.addComponent(txtPreRec, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(lblPreRec, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addGroup(jPanel1Layout.createSequentialGroup()
								.addComponent(txtPostFile, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(lblPostFile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addGroup(jPanel1Layout.createSequentialGroup()
								.addComponent(txtFile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(cmdSelFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addGroup(jPanel1Layout.createSequentialGroup()
								.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(cmbDelCampi, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
									.addComponent(txtQuote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addComponent(chkIntestaColonne, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addComponent(cmbDelRighe, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
									.addComponent(cmbNuoviProd, GroupLayout.PREFERRED_SIZE, 311, GroupLayout.PREFERRED_SIZE))
								.addGap(0, 0, Short.MAX_VALUE)))))
				.addContainerGap())
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel3)
					.addComponent(txtFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(cmdSelFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(chkIntestaColonne, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(txtQuote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel4))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel5)
					.addComponent(cmbDelCampi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel6)
					.addComponent(cmbDelRighe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel150)
					.addComponent(txtPreFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblPreFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel152)
					.addComponent(txtPreRec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblPreRec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel151)
					.addComponent(txtPostFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblPostFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel153)
					.addComponent(cmbNuoviProd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);

		// The icon comes from the classpath through getResource, so the resource must exist there
		// when the form is built.
		daoTabbedPane1.addTab("Principale", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), jPanel1); // NOI18N

		// The child editor splits at 240 pixels, and cmbCampo is its first input component.
		daoChild1.setDividerLocation(240);
		daoChild1.setFirstComponentRow(cmbCampo);
		// Only daoNewRowEdit does anything here. It presets the import type for a new field row.
		daoChild1.addDaoListener(new DaoChildEventListener() {
			public void daoAfterRowDelete(DaoChildEventAfterRowDelete evt) {
			}
			public void daoAfterRowLoad(DaoChildEventAfterRowLoad evt) {
			}
			public void daoAfterRowSave(DaoChildEventAfterRowSave evt) {
			}
			public void daoBeforeRowDelete(DaoChildEventBeforeRowDelete evt) {
			}
			public void daoBeforeRowLoad(DaoChildEventBeforeRowLoad evt) {
			}
			public void daoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
			}
			public void daoNewRowEdit(DaoChildEventNewRowEdit evt) {
				daoChild1DaoNewRowEdit(evt);
			}
		});

		// Every field row must name a field, since cmbCampo is obligatory.
		cmbCampo.setDbFieldName("IAC_CAMPO");
		cmbCampo.setObligatory(true);

		jLabel7.setText("Campo");

		// Stores "S" or "N" in IAC_REMOVE_IFEMPTY.
		chkRimuoviRiga.setDbFieldName("IAC_REMOVE_IFEMPTY");
		chkRimuoviRiga.setText("Rimuovi riga se vuoto");
		chkRimuoviRiga.setValueSelected("S");
		chkRimuoviRiga.setValueUnselected("N");

		jLabel8.setText("Tipo import");

		cmbTipoImport.setDbFieldName("IAC_TIPO_IMPORT");
		// Import types stored by position: "S" for import, "N" for skip, "I" for new records only
		// and "U" for updates only. New rows default to "S".
		cmbTipoImport.setListData(new String[] {"Importa", "Non importare", "Importa su nuovi record", "Importa solo su aggiornamento"});
		cmbTipoImport.setListValue(new String[] {"S", "N", "I", "U"});

		cmdConfRigaAuto.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png"))); // NOI18N
		cmdConfRigaAuto.setText("Conferma");
		cmdConfRigaAuto.setMargin(new Insets(2, 0, 2, 0));
		// The Conferma button saves the row being edited through daoChild1.saveCurrentRow.
		cmdConfRigaAuto.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmdConfRigaAutoActionPerformed(evt);
			}
		});

		// Row editor layout: field and import-type combos on two lines, with the checkbox and the
		// 104-pixel-wide confirm button to their right.
		GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
		daoChild1.getContentPane().setLayout(daoChild1Layout);
		daoChild1Layout.setHorizontalGroup(
			daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoChild1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel7)
					.addComponent(jLabel8))
				.addGap(22, 22, 22)
				.addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(cmbCampo, GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE)
					.addComponent(cmbTipoImport, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addGap(18, 18, 18)
				.addComponent(chkRimuoviRiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 92, Short.MAX_VALUE)
				.addComponent(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);
		daoChild1Layout.setVerticalGroup(
			daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoChild1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel7)
					.addComponent(cmbCampo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(chkRimuoviRiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel8)
					.addComponent(cmbTipoImport, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);

		// The Campi tab contains only the child control, which stretches in both directions.
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(daoChild1, GroupLayout.DEFAULT_SIZE, 764, Short.MAX_VALUE)
				.addContainerGap())
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(daoChild1, GroupLayout.DEFAULT_SIZE, 381, Short.MAX_VALUE)
				.addContainerGap())
		);

		daoTabbedPane1.addTab("Campi", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_view_tile.png")), jPanel2); // NOI18N

		// The main part of the split button starts a normal run. The empty splitButtonClicked
		// handler means the large-file run is reached only through jPopupMenu1.
		jSplitButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/control_play.png"))); // NOI18N
		jSplitButton1.setFocusPainted(false);
		jSplitButton1.setFocusable(false);
		jSplitButton1.setPopupMenu(jPopupMenu1);
		jSplitButton1.setText("Esegui");
		jSplitButton1.addSplitButtonActionListener(new SplitButtonActionListener() {
			public void buttonClicked(ActionEvent evt) {
				jSplitButton1ButtonClicked(evt);
			}
			public void splitButtonClicked(ActionEvent evt) {
			}
		});

		// Header layout: the code field and the 170-pixel split button share the first row, the
		// description is on the second row and the tabs fill the rest.
		GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
		daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
		daoAnagrafica1Layout.setHorizontalGroup(
			daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoAnagrafica1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(daoAnagrafica1Layout.createSequentialGroup()
						.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jLabel1)
							.addComponent(jLabel2))
						.addGap(34, 34, 34)
						.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addGroup(daoAnagrafica1Layout.createSequentialGroup()
								.addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jSplitButton1, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)))))
				.addContainerGap())
		);
		daoAnagrafica1Layout.setVerticalGroup(
			daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoAnagrafica1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel1)
					.addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jSplitButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel2)
					.addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap())
		);

		// The whole DaoAnagrafica panel fills the frame's centre, and pack sizes the frame to its
		// preferred size.
		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

		pack();
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Opens a file chooser in the user's home directory with an added CSV filter. Only the approve
	 * choice writes the absolute path into txtFile, so cancelling leaves the stored path as it
	 * was.
	 */
	private void cmdSelFileActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSelFileActionPerformed
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setCurrentDirectory(new File(System.getProperty("user.home")));
		fileChooser.addChoosableFileFilter(new DaoFileFilterCsv());
		int result = fileChooser.showOpenDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			File selectedFile = fileChooser.getSelectedFile();
			txtFile.setValue(selectedFile.getAbsolutePath());
		}
	}//GEN-LAST:event_cmdSelFileActionPerformed

	/**
	 * Defaults are applied both after a record is added and before a new record is added, so they
	 * are set whichever of the two events fires.
	 */
	private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecAdd
		impostaValoriNuovoRecord();
	}//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecAdd

	private void daoAnagrafica1DaoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeNewRecAdd
		impostaValoriNuovoRecord();
	}//GEN-LAST:event_daoAnagrafica1DaoEventBeforeNewRecAdd

	private void cmdConfRigaAutoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdConfRigaAutoActionPerformed
		daoChild1.saveCurrentRow();
	}//GEN-LAST:event_cmdConfRigaAutoActionPerformed

	/**
	 * A new field row starts with import type "S", the "Importa" choice.
	 */
	private void daoChild1DaoNewRowEdit(DaoChildEventNewRowEdit evt) {//GEN-FIRST:event_daoChild1DaoNewRowEdit
		cmbTipoImport.setValue("S");
	}//GEN-LAST:event_daoChild1DaoNewRowEdit

	/**
	 * The large-file menu item runs without a transaction.
	 */
	private void jMenuItem1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
		esegui(false);
	}//GEN-LAST:event_jMenuItem1ActionPerformed

	/**
	 * Loading, clearing and saving a record all re-enable the split button.
	 */
	private void daoAnagrafica1DaoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecLoad
		abilitaEsecuzione();
	}//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecLoad

	private void daoAnagrafica1DaoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecClear
		abilitaEsecuzione();
	}//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecClear

	/**
	 * A click on the split button itself runs the import inside a transaction.
	 */
	private void jSplitButton1ButtonClicked(ActionEvent evt) {//GEN-FIRST:event_jSplitButton1ButtonClicked
		esegui(true);
	}//GEN-LAST:event_jSplitButton1ButtonClicked

	private void daoAnagrafica1DaoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecSave
		abilitaEsecuzione();
	}//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecSave

	// Variables declaration//GEN-BEGIN:variables
    private DaoAnagrafica daoAnagrafica1;
    private DaoButton cmdConfRigaAuto;
    private DaoButton cmdSelFile;
    /**
     * Grid and editor for the IMPORT_ART_C field rows of the loaded definition.
     */
    private DaoChild daoChild1;
    private DaoCheckbox chkIntestaColonne;
    private DaoCheckbox chkRimuoviRiga;
    private DaoCombobox cmbCampo;
    private DaoCombobox cmbDelCampi;
    private DaoCombobox cmbDelRighe;
    private DaoCombobox cmbNuoviProd;
    private DaoCombobox cmbTipoImport;
    private DaoEdit txtCodIva;
    private DaoEdit txtCodice;
    private DaoEdit txtDescr;
    /**
     * Holds IA_DEF_FILE, the file path that esegui passes to MaPrImportArt.
     */
    private DaoEdit txtFile;
    private DaoEdit txtGruMerc;
    private DaoEdit txtIdContr;
    private DaoEdit txtPostFile;
    private DaoEdit txtPreFile;
    private DaoEdit txtPreRec;
    private DaoEdit txtQuote;
    private DaoEdit txtUm;
    private DaoLabel daoLabel1;
    private DaoLabel daoLabel2;
    private DaoLabel lblDescIva;
    private DaoLabel lblPostFile;
    private DaoLabel lblPreFile;
    private DaoLabel lblPreRec;
    private DaoTabbedPane daoTabbedPane1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel150;
    private JLabel jLabel151;
    private JLabel jLabel152;
    private JLabel jLabel153;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    /**
     * The no-transaction run item. Like the split button, it is disabled while a worker runs.
     */
    private JMenuItem jMenuItem1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPopupMenu jPopupMenu1;
    /**
     * Run control. Its main part calls esegui(true) and its popup holds jMenuItem1.
     */
    private JSplitButton jSplitButton1;
	// End of variables declaration//GEN-END:variables

	private void impostaValoriNuovoRecord() {
		// Defaults for a new definition: header row present ("S"), double-quote quoting, comma
		// delimiter, CRLF line endings and "F" for new-product codes. Child rows are not touched
		// here.
		chkIntestaColonne.setValue("S");
		txtQuote.setValue("\"");
		cmbDelCampi.setValue(",");
		cmbDelRighe.setValue("CRLF");
		cmbNuoviProd.setValue("F");
	}
	
	/**
	 * Runs the loaded definition, passing useTransaction to MaPrImportArt.execute: true from the
	 * split button, false from the popup item.
	 */
	private void esegui(final boolean useTransaction) {
		// A run starts only when a record is loaded and the mode is 1, which the error message
		// below calls query mode.
		if (daoAnagrafica1.isRecordLoaded() && daoAnagrafica1.getModo() == 1) {
			// The import runs in a SwingWorker so that reading a large file does not block the
			// event thread. Each click creates a new worker, and the Run button and menu item stay
			// disabled until that worker ends.
			SwingWorker w = new SwingWorker() {
				@Override
				protected Object doInBackground() throws Exception {
					// Shows the wait indicator from inside the worker. done() hides it again once
					// the worker ends.
					daoAnagrafica1.setWaitProcessVisibile(true);
					// The importer gets the setup filter, the definition code converted to long
					// and the file path as currently shown in txtFile.
					MaPrImportArt imp = new MaPrImportArt(daoAnagrafica1.getSetupFilter(), DaoNumeric.toLong(txtCodice.getValue()), txtFile.getString());
					try {
						// Defaults are passed in the order unit, group, VAT code, contra-account
						// id, then the transaction flag.
						imp.execute(txtUm.getString(), txtGruMerc.getString(), txtCodIva.getString(), txtIdContr.getInteger(), useTransaction);
						// An empty log string means nothing to report. Otherwise the text is shown
						// in a DaoLogForm before the completion message.
						String log = imp.getLog();
						if (!log.equals("")) {
							DaoLogForm lf = new DaoLogForm(true);
							lf.setText(log);
							lf.setVisible(true);
						}
						DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
					} 
					catch (Exception ex) {
						// On failure the wait indicator is hidden at once and the exception text
						// is shown. The early return skips the completion message, but the finally
						// block and done() still run.
						daoAnagrafica1.setWaitProcessVisibile(false);
						DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, false);
						return null;
					}
					finally {
						// removeEnFissi runs after both success and failure, before the worker
						// ends.
						UtSingletonObjectProvider.removeEnFissi();
					}
					return null;
				}
				@Override
				protected void done() {
					// SwingWorker calls done() after doInBackground finishes, whether it returned
					// or threw. Both run controls come back here.
					daoAnagrafica1.setWaitProcessVisibile(false);
					jSplitButton1.setEnabled(true);
					jMenuItem1.setEnabled(true);
				}
			};
			// The controls are disabled on the calling thread before execute, so they are already
			// off when the background work begins.
			jSplitButton1.setEnabled(false);
			jMenuItem1.setEnabled(false);
			w.execute();
		}
		else {
			// The two checks are independent, so an unloaded record outside mode 1 produces both
			// messages.
			if (daoAnagrafica1.getModo() != 1) {
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione eseguibile solo in modalità interrogazione.", 1, false, true);
			}
			if (!daoAnagrafica1.isRecordLoaded()) {
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna definizione di importazione caricata.", 1, false, true);
			}
		}
	}
	
	/**
	 * Re-enables only the split button; jMenuItem1 is re-enabled only in the worker's done().
	 */
	private void abilitaEsecuzione() {
		// The enable is queued on the event thread because it is called from record-load, clear
		// and save events. The button is disabled only while an import is running.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				jSplitButton1.setEnabled(true);
			}
		});
	}
	
}
