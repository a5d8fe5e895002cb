/*
 * Edits the one AZIENDE row of the company in use, together with its fiscal years from ESERCIZI.
 * The constructor sets a DaoData for the header and a DaoDataChild whose recSave is overridden to
 * call salvaEsercizi. It then fixes the start key to the global setup filter, so the frame opens
 * on the current company. initComponents builds the code bar with the logo button, one tab per
 * SCHEDE row and a last tab holding the fiscal-year row editor. After a header save, the listener
 * asks the main frame to reload the company, so the rest of the program sees the new data.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dialog.BaMkEditorLogo;
import it.dao.atlantis.base.util.logo.LogoIO;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoDbComponent;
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
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.schema.DaoSchemaTable;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dati della ditta corrente (Archivi -> Impostazioni -> Azienda): la sua riga di AZIENDE, con le
 * colonne che il programma legge (indirizzo, partita IVA e stato, dati societari, fattura
 * elettronica), e i suoi esercizi (ESERCIZI) come righe: codice, descrizione, inizio, fine e
 * valuta di conto. Le righe degli esercizi sono scritte una per una (aggiornate o inserite); un
 * esercizio tolto dalla griglia e' eliminato, se nessuna registrazione lo usa.
 */
@SuppressWarnings("serial")
public class BaAnAzienda extends JInternalFrame {

	/** Schede dei dati della ditta: titolo, poi le colonne (come BaAnFissi). */
	private static final String[][] SCHEDE = {
			{ "Anagrafica", "AZ_NOME", "AZ_INDIR", "AZ_CIVICO", "AZ_CAP", "AZ_CITTA", "AZ_PROV", "AZ_STATO", "AZ_ISOSTATO", "AZ_PIVACOE",
					"AZ_CODFISC", "AZ_COE", "AZ_TELEFONO", "AZ_FAX", "AZ_CELL", "AZ_EMAIL", "AZ_WEB" },
			{ "Dati societari", "AZ_FORMA_GIUR", "AZ_ATECO", "AZ_COGNOME_PF", "AZ_NOME_PF", "AZ_REA_ISCRIZ", "AZ_COOP_ISCRIZ",
					"AZ_CAPSOC", "AZ_CAPSOC_VERS", "AZ_SOCIOUNICO", "AZ_INLIQUID", "AZ_NOME_AMM_LIQUID", "AZ_SOC_ALTRUI_DIR",
					"AZ_SOC_ALTRUI_DIR_NOME", "AZ_GRUPPO", "AZ_GRUPPO_NOME", "AZ_GRUPPO_PAESE" },
			{ "Fattura elettronica", "AZ_SDI", "AZ_RF_CODFISC", "AZ_FETRASM_CODFISC", "AZ_FETRASM_TEL", "AZ_FETRASM_EMAIL",
					"AZ_FEINTERM_ATTIVO", "AZ_FEINTERM_CODFISC", "AZ_FEINTERM_DENOM", "AZ_FEINTERM_PAESE" } };

	/**
	 * Central data component: it holds the AZIENDE DaoData, the start key and the after-save
	 * listener.
	 */
	private DaoAnagrafica daoAnagrafica1;
	private DaoTabbedPane daoTabbedPane1;
	private DaoEdit txtCodice;
	/**
	 * Grid of the company's fiscal years. Its DaoDataChild is created in the constructor, after
	 * initComponents has built the editors it refers to.
	 */
	private DaoChild cldEsercizi;
	private DaoEdit txtEsCodice;
	private DaoEdit txtEsNome;
	private DaoEdit txtEsDtIni;
	private DaoEdit txtEsDtFin;
	private DaoEdit txtEsValuta;
	private DaoLabel lblValuta;

	public BaAnAzienda() {
		initComponents();
		DaoData dd = new DaoData();
		dd.setTable("AZIENDE");
		dd.setPrimaryKeyFld(new String[] { "AZ_CODICE" });
		daoAnagrafica1.setDaoData(dd);
		// The anonymous subclass sends the child's save through salvaEsercizi without calling the
		// inherited recSave. Its boolean result is returned unchanged, so false makes the save
		// fail.
		DaoDataChild ddc = new DaoDataChild() {
			@Override
			public boolean recSave() {
				return salvaEsercizi(this);
			}
		};
		ddc.setTable("ESERCIZI");
		ddc.setPrimaryKeyFld(new String[] { "ES_CODICE" });
		ddc.setOrderField(new String[] { "ES_CODICE" });
		// ES_FILTER is the company column. salvaEsercizi reads the same filter back through
		// getSetupFilter and uses it as the first key of every write and delete.
		ddc.setSetupFilterField("ES_FILTER");
		cldEsercizi.setDataChild(ddc);
		// Widths run 70, 220, 90, 90 and 60. The data types match those set on the editors, except
		// ES_VALUTA: the grid treats it as NUMERIC while the editor uses NUMERIC_INTEGER.
		cldEsercizi.addGridColumnDef(new DaoChildGridColumnDefinition(txtEsCodice, "Esercizio", 70, "TEXT", 0));
		cldEsercizi.addGridColumnDef(new DaoChildGridColumnDefinition(txtEsNome, "Descrizione", 220, "TEXT", 0));
		cldEsercizi.addGridColumnDef(new DaoChildGridColumnDefinition(txtEsDtIni, "Inizio", 90, "DATE", 0));
		cldEsercizi.addGridColumnDef(new DaoChildGridColumnDefinition(txtEsDtFin, "Fine", 90, "DATE", 0));
		cldEsercizi.addGridColumnDef(new DaoChildGridColumnDefinition(txtEsValuta, "Valuta", 60, "NUMERIC", 0));
		// la ditta e' quella su cui si lavora
		Hashtable<String, Object> chiave = new Hashtable<String, Object>();
		// AZ_CODICE is the only key of AZIENDE, so this one value picks the row shown when the
		// frame opens.
		chiave.put("AZ_CODICE", DaoSingletonObjectProvider.getSetupFilter());
		daoAnagrafica1.setStartKeyValue(chiave);
	}

	private void initComponents() {
		daoAnagrafica1 = new DaoAnagrafica();
		daoTabbedPane1 = new DaoTabbedPane();
		txtCodice = new DaoEdit();
		cldEsercizi = new DaoChild();
		txtEsCodice = new DaoEdit();
		txtEsNome = new DaoEdit();
		txtEsDtIni = new DaoEdit();
		txtEsDtFin = new DaoEdit();
		txtEsValuta = new DaoEdit();
		lblValuta = new DaoLabel();

		daoAnagrafica1.setContainerTitle("Dati azienda");
		daoAnagrafica1.setHeplId(6237);
		// Only the after-save callback does any work; the others are empty because the interface
		// requires every method.
		daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
			public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
			}
			public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
			}
			public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
			}
			public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
			}
			public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
			}
			public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
			}
			public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
			}
			public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
				// il programma rilegge i dati della ditta
				((Main) DaoSingletonObjectProvider.getJMainFrame()).impostaAzienda(daoAnagrafica1.getSetupFilter());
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

		txtCodice.setDataType("TEXT");
		txtCodice.setDbFieldName("AZ_CODICE");
		// Locked, so the user sees the company code but cannot type over it.
		txtCodice.setLocked(true);
		txtCodice.setColumns(4);
		JPanel pnlCodice = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlCodice.add(new JLabel("Codice azienda"));
		pnlCodice.add(txtCodice);
		// il logo della ditta si disegna nel suo editor, sul file del logo della ditta
		JButton cmdLogo = new JButton("Logo azienda...");
		// Both arguments come from the same setup filter: the company code itself, and the logo
		// file path that LogoIO derives from it.
		cmdLogo.addActionListener(e -> BaMkEditorLogo.apri(daoAnagrafica1.getSetupFilter(), LogoIO.percorsoLogoAzienda(daoAnagrafica1.getSetupFilter())));
		pnlCodice.add(cmdLogo);

		// Schema of the AZIENDE table, read once from the application's schema container on the
		// current connection and shared by all three tabs.
		DaoSchemaTable tabella = DaoSingletonObjectProvider.getApplicationSchemaContainer(DaoSingletonObjectProvider.getConnection())
				.getSchemaContainer().getTable("AZIENDE");
		List<DaoDbComponent> nessuno = new ArrayList<DaoDbComponent>();
		for (String[] scheda : SCHEDE) {
			// The whole SCHEDE row goes to pannello, title included, while scheda[0] also names
			// the tab; for example, "Dati societari" carries sixteen columns.
			daoTabbedPane1.addTab(scheda[0], BaAnFissi.pannello(scheda, nessuno, tabella));
		}

		txtEsCodice.setDataType("TEXT");
		txtEsCodice.setDbFieldName("ES_CODICE");
		// Codes are required and at most four characters long. salvaEsercizi trims them, so a code
		// with trailing spaces matches its stored form.
		txtEsCodice.setMaxLength(4);
		txtEsCodice.setColumns(4);
		txtEsCodice.setObligatory(true);
		txtEsCodice.setObligatoryMessage("Impostare il codice dell'esercizio");
		txtEsNome.setDataType("TEXT");
		txtEsNome.setDbFieldName("ES_NOME");
		txtEsNome.setMaxLength(80);
		txtEsNome.setColumns(14);
		txtEsDtIni.setDataType("DATE");
		txtEsDtIni.setKeyMaskType("DATE");
		txtEsDtIni.setDbFieldName("ES_DTINI");
		txtEsDtIni.setObligatory(true);
		txtEsDtIni.setObligatoryMessage("Impostare la data di inizio dell'esercizio");
		txtEsDtFin.setDataType("DATE");
		txtEsDtFin.setKeyMaskType("DATE");
		txtEsDtFin.setDbFieldName("ES_DTFIN");
		txtEsDtFin.setObligatory(true);
		txtEsDtFin.setObligatoryMessage("Impostare la data di fine dell'esercizio");
		txtEsValuta.setDataType("NUMERIC_INTEGER");
		txtEsValuta.setKeyMaskType("NUMERIC_INT");
		txtEsValuta.setDbFieldName("ES_VALUTA");
		txtEsValuta.setColumns(3);
		// VALUTE drives the search on this field, and VALUTE_DEC is the link query whose result
		// goes into lblValuta.
		txtEsValuta.setIdSearch("VALUTE");
		txtEsValuta.setLinkComponent(new DaoLabel[] { lblValuta });
		txtEsValuta.setLinkQueryId("VALUTE_DEC");
		txtEsValuta.setObligatory(true);
		txtEsValuta.setObligatoryMessage("Impostare la valuta di conto dell'esercizio");
		JPanel pnlRiga = cldEsercizi.getContentPane();
		pnlRiga.setLayout(new FlowLayout(FlowLayout.LEFT));
		pnlRiga.add(new JLabel("Esercizio"));
		pnlRiga.add(txtEsCodice);
		pnlRiga.add(new JLabel("Descrizione"));
		pnlRiga.add(txtEsNome);
		pnlRiga.add(new JLabel("Dal"));
		pnlRiga.add(txtEsDtIni);
		pnlRiga.add(new JLabel("Al"));
		pnlRiga.add(txtEsDtFin);
		pnlRiga.add(new JLabel("Valuta"));
		pnlRiga.add(txtEsValuta);
		pnlRiga.add(lblValuta);
		cldEsercizi.setFirstComponentRow(txtEsCodice);
		cldEsercizi.setLastComponentRow(txtEsValuta);
		daoTabbedPane1.addTab("Esercizi", cldEsercizi);

		daoAnagrafica1.getContentPane().setLayout(new BorderLayout());
		daoAnagrafica1.getContentPane().add(pnlCodice, BorderLayout.NORTH);
		daoAnagrafica1.getContentPane().add(daoTabbedPane1, BorderLayout.CENTER);
		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
		setBounds(0, 0, 760, 560);
	}

	/**
	 * Scrive gli esercizi della griglia (aggiornati, o inseriti se nuovi) ed elimina quelli della
	 * ditta che non vi sono piu'.
	 */
	private boolean salvaEsercizi(DaoDataChild ddc) {
		// Column positions by field name, used to pick each value out of the row arrays returned
		// by getData.
		Hashtable<String, Integer> idx = ddc.getFieldIndex();
		// Company code used as ES_FILTER. Every statement below is keyed on it, so rows of other
		// companies are never written or deleted.
		String ditta = ddc.getSetupFilter();
		// Trimmed codes of the grid rows, kept for the deletion pass. A code that appears twice in
		// the grid is listed twice and written twice with the same key.
		List<String> codici = new ArrayList<String>();
		for (Object[] row : ddc.getData()) {
			// A null code becomes an empty string through getNotNullString, then loses its leading
			// and trailing spaces.
			String codice = DaoString.getNotNullString(row[idx.get("ES_CODICE")]).trim();
			codici.add(codice);
			DaoQueryDML dml = new DaoQueryDML(ddc.getConnection(), "ESERCIZI");
			dml.addKey(new KeyValue("ES_FILTER", Types.VARCHAR, ditta));
			dml.addKey(new KeyValue("ES_CODICE", Types.VARCHAR, codice));
			dml.addField(new FieldValue("ES_NOME", Types.VARCHAR, row[idx.get("ES_NOME")]));
			dml.addField(new FieldValue("ES_DTINI", Types.DATE, row[idx.get("ES_DTINI")]));
			dml.addField(new FieldValue("ES_DTFIN", Types.DATE, row[idx.get("ES_DTFIN")]));
			dml.addField(new FieldValue("ES_VALUTA", Types.INTEGER, row[idx.get("ES_VALUTA")]));
			// The first failed write ends the method with false, so the deletion pass below runs
			// only after every grid row has been written.
			if (!dml.executeUpdate(true)) {
				return false;
			}
		}
		// All stored fiscal years of the company are read back, including the ones just written;
		// those are kept because their codes are in codici.
		DaoQuery dq = new DaoQuery(ddc.getConnection(), "SELECT ES_CODICE FROM ESERCIZI WHERE ES_FILTER = ?");
		dq.addParameter(1, ditta);
		DaoList dl = dq.getDaoList();
		// The list is taken before the query is closed, and the loop works only on that list.
		dq.close();
		for (int z = 0; z < dl.size(); z++) {
			String codice = DaoString.getNotNullString(dl.getValue(z, "ES_CODICE")).trim();
			// Example: the grid holds E1 and E2 while the table also has E0 for this company, so
			// only E0 reaches the delete. With an empty grid, every stored code is tried for
			// deletion.
			if (!codici.contains(codice)) {
				DaoQueryDML del = new DaoQueryDML(ddc.getConnection(), "ESERCIZI");
				del.addKey(new KeyValue("ES_FILTER", Types.VARCHAR, ditta));
				del.addKey(new KeyValue("ES_CODICE", Types.VARCHAR, codice));
				// A failed delete is reported as the fiscal year being in use, with its code in
				// the message. The save stops there, and later codes are not tried.
				if (!del.executeDelete()) {
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Esercizio " + codice + " in uso: non eliminato", 2, false, true);
					return false;
				}
			}
		}
		return true;
	}
}
