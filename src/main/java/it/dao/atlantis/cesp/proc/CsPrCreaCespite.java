/*
 * Creates a new fixed asset and its loading movement in one call. creaCespiteConCarico first
 * validates the parameters. It then checks that the asset code is free and that the category,
 * movement reason and fiscal year exist. Next it saves the asset record and copies the category's
 * fiscal and civil depreciation plans onto it. Finally it writes a movement header with a single
 * row carrying the value and passes that row to CsPrProgressivi. Every check runs before the first
 * Save, so a rejected input writes nothing.
 */
package it.dao.atlantis.cesp.proc;

import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.cesp.data.entity.CsEnCategCespiti;
import it.dao.atlantis.cesp.data.entity.CsEnCausaliMov;
import it.dao.atlantis.cesp.data.entity.CsEnCespite;
import it.dao.atlantis.cesp.data.entity.CsEnCespitePianoCivile;
import it.dao.atlantis.cesp.data.entity.CsEnCespitePianoFiscale;
import it.dao.atlantis.cesp.data.entity.CsEnMovim;
import it.dao.atlantis.cesp.data.entity.CsEnMovimRiga;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;

public class CsPrCreaCespite {

	/**
	 * Connection and company code handed to every entity and query built by this instance.
	 */
	private final Connection p_connection;
	private final String     p_ditta;
	

	/**
	 * Input for creaCespiteConCarico. Null strings are read as empty and are trimmed. codice, a
	 * positive valore and dataMovimento are required, while dataDoc and dataAttivazione may stay
	 * null and are stored as given.
	 */
	public static class Parametri {

		public String codice;
		public String descrizione;
		public String codCategoria;
		public String codSoggetto;
		public String numDoc;
		public String serieDoc;
		public Date   dataDoc           = null;
		public Date   dataAttivazione   = null;
		public String esercizio;
		public Date   dataMovimento     = null;		
		public String codCausaleMov;		
		/**
		 * Only "F", "C" or "X" pass validation; the value is written to the movement row and to
		 * the progressives row, not to the asset record.
		 */
		public String tipoAmm           = "X";		
		public BigDecimal valore        = null;
		public String noteMovimento     = "";
	}		
		
		
	public CsPrCreaCespite(Connection conn, String ditta) {
		p_connection = conn;
		p_ditta = ditta;
	}
		
	/**
	 * Returns the progressive number of the new loading movement within esercizio, not the asset
	 * code. Throws an Exception with an Italian message on the first failed check or failed Save.
	 */
	public Integer creaCespiteConCarico(Parametri p) throws Exception {
		
		String codice = DaoString.getNotNullString(p.codice).trim();
		String codCat = DaoString.getNotNullString(p.codCategoria).trim();
		String codCau = DaoString.getNotNullString(p.codCausaleMov).trim();
		String esercizio = DaoString.getNotNullString(p.esercizio).trim();
		String tipoAmm = DaoString.getNotNullString(p.tipoAmm).trim();
		
		// Controllo parametri
		if (codice.equals("")) 
			throw new Exception("Codice cespite non impostato.");
		
		// Rejects null, zero and negative values; 0.00 fails because compareTo ignores scale,
		// while 0.01 passes.
		if (!(p.valore != null && p.valore.compareTo(BigDecimal.ZERO) > 0))
			throw new Exception("Valore del cespite non valido.");

		if (p.dataMovimento == null)
			throw new Exception("Data movimento non impostata.");
		
		if (!tipoAmm.equals("F") && !tipoAmm.equals("C") && !tipoAmm.equals("X"))
			throw new Exception("Tipo ammortamento non valido.");
		
		// Verifico se il cespite esiste già
		CsEnCespite enCesp = new CsEnCespite(p_connection, p_ditta, codice);
		
		// The same entity instance, keyed on codice, is filled and saved further down, so the
		// existence check and the insert refer to one object.
		if (enCesp.Exists()) 
			throw new Exception("Codice cespite '" + codice + "' già esistente.");
		
		// Verifico che la categoria esista
		CsEnCategCespiti enCat = new CsEnCategCespiti(p_connection, p_ditta, codCat);
		
		if (!enCat.Exists()) 
			throw new Exception("Categoria cespite '" + codCat + "' non trovata.");
		
		// Verifico la causale di carico
		CsEnCausaliMov enCau = new CsEnCausaliMov(p_connection, p_ditta, codCau);
		
		if (!enCau.Exists()) 
			throw new Exception("Causale movimento cespite '" + codCau + "' non trovata.");

		// Verifico l'esercizio
		BaEnEsercizio enEse = new BaEnEsercizio(p_connection, p_ditta, esercizio);
		
		if (!enEse.Exists()) 
			throw new Exception("Esercizio '" + esercizio + "' non trovato.");
		
		// Leggo il piano fiscale della categoria
		String sqlFis = "SELECT CCF_TIPO, CCF_PERC FROM CESP_CATEG_FIS WHERE CCF_FILTER=[PAR:SYS_FILTER] AND CCF_CODICE=[PAR:SYS_SELF] ORDER BY CCF_NUM_ESERC";
		
		// Both plans come back ordered by their year number, and their row counts decide how many
		// plan rows the asset receives.
		DaoList dlFis = leggiPianoCategoria(sqlFis, codCat);
		
		// Leggo il piano civile della categoria
		String sqlCiv = "SELECT CCC_PERC FROM CESP_CATEG_CIV WHERE CCC_FILTER=[PAR:SYS_FILTER] AND CCC_CODICE=[PAR:SYS_SELF] ORDER BY CCC_NUM_ESERC";
		
		DaoList dlCiv = leggiPianoCategoria(sqlCiv, codCat);
		
		// Tested only after both reads, so a category lacking either plan is rejected before
		// anything is saved.
		if (dlFis.size() == 0)
			throw new Exception("La categoria '" + codCat + "' non ha il piano di ammortamento fiscale.");

		if (dlCiv.size() == 0)
			throw new Exception("La categoria '" + codCat + "' non ha il piano di ammortamento civile.");

		// Crea l'anagrafica cespite
		enCesp.SetField("CE_CODICE", codice);
		enCesp.SetField("CE_DESCR", DaoString.getNotNullString(p.descrizione).trim());
		enCesp.SetField("CE_CODCAT", codCat);
		enCesp.SetField("CE_ACQ_NDOC", DaoString.getNotNullString(p.numDoc).trim());
		enCesp.SetField("CE_ACQ_SERIEDOC", DaoString.getNotNullString(p.serieDoc).trim());
		enCesp.SetField("CE_ACQ_DTDOC", p.dataDoc);
		enCesp.SetField("CE_ACQ_CODSOGG", DaoString.getNotNullString(p.codSoggetto).trim());
		enCesp.SetField("CE_DTATT", p.dataAttivazione);
		enCesp.SetField("CE_USATO", "N");
		// Left empty on the asset; the chosen depreciation type is stored on the movement row as
		// CMC_TIPOAMM instead.
		enCesp.SetField("CE_TIPO_AMM", "");
		// The deductible percentage and cap are copied from the category, with 100 and 0 passed to
		// GetField as the defaults.
		enCesp.SetField("CE_PERC_DEDUC", DaoNumeric.toBigDecimal(enCat.GetField("CC_PERC_DEDUC", new BigDecimal(100))));
		enCesp.SetField("CE_MAX_DEDUC", DaoNumeric.toBigDecimal(enCat.GetField("CC_MAX_DEDUC", BigDecimal.ZERO)));
		// The first-year civil pro-rata flag is copied from the category only when CC_TIPO is "M",
		// read with "M" as its default. Any other category type forces "N".
		if (DaoString.getNotNullString(enCat.GetField("CC_TIPO", "M")).equals("M"))
			enCesp.SetField("CE_RATEOCIV_PRIMO", DaoString.getNotNullString(enCat.GetField("CC_RATEOCIV_PRIMO", "N")));
		else
			enCesp.SetField("CE_RATEOCIV_PRIMO", "N");
		
		if (!enCesp.Save())
			throw new Exception("Errore durante il salvataggio dell'anagrafica cespite.");

		// Aggiunge il piano fiscale dell'anagrafica dal modello di categoria
		for (int z=0; z < dlFis.size(); z++) {
			// Plan years are renumbered 1..n from the row position, so source years 1, 2 and 4
			// would be saved as 1, 2 and 3.
			Integer nEserc = z + 1;
			CsEnCespitePianoFiscale enFis = new CsEnCespitePianoFiscale(p_connection, p_ditta, codice, nEserc);
			enFis.SetField("CEF_CODICE", codice);
			enFis.SetField("CEF_NUM_ESERC", nEserc);
			enFis.SetField("CEF_TIPO", DaoString.getNotNullString(dlFis.getValue(z, "CCF_TIPO")));
			enFis.SetField("CEF_PERC", DaoNumeric.toBigDecimal(dlFis.getValue(z, "CCF_PERC")));
			// Every copied fiscal year starts with the reduced-use flag set to "N".
			enFis.SetField("CEF_MINOR_USO", "N");
			
			if (!enFis.Save())
				throw new Exception("Errore durante il salvataggio del piano di ammortamento fiscale.");
		}

		// Aggiunge il piano civile dell'anagrafica dal modello di categoria
		for (int z=0; z < dlCiv.size(); z++) {
			Integer nEserc = z + 1;
			CsEnCespitePianoCivile enCiv = new CsEnCespitePianoCivile(p_connection, p_ditta, codice, nEserc);
			enCiv.SetField("CEC_CODICE", codice);
			enCiv.SetField("CEC_NUM_ESERC", nEserc);
			enCiv.SetField("CEC_PERC", DaoNumeric.toBigDecimal(dlCiv.getValue(z, "CCC_PERC")));
			
			if (!enCiv.Save())
				throw new Exception("Errore durante il salvataggio del piano di ammortamento civile.");
		}
		
		// Crea la testata del movimento di carico
		Integer nMov = CsEnMovim.getNewCodice(p_connection, p_ditta, esercizio);
		// The number from getNewCodice for this esercizio keys both the header and its single row.
		CsEnMovim enMov = new CsEnMovim(p_connection, p_ditta, nMov, esercizio);
		enMov.SetField("CMT_PROGR", nMov);
		enMov.SetField("CMT_ESERCIZIO", esercizio);
		enMov.SetField("CMT_DTMOV", p.dataMovimento);
		// The header is stored in state "E", with the currency taken from the fiscal year's
		// ES_VALUTA.
		enMov.SetField("CMT_STATO", "E");
		enMov.SetField("CMT_CODSOGG", DaoString.getNotNullString(p.codSoggetto).trim());
		enMov.SetField("CMT_NUMDOC", DaoString.getNotNullString(p.numDoc).trim());
		enMov.SetField("CMT_SERIEDOC", DaoString.getNotNullString(p.serieDoc).trim());
		enMov.SetField("CMT_DATDOC", p.dataDoc);
		enMov.SetField("CMT_VALUTA", DaoNumeric.toInteger(enEse.GetField("ES_VALUTA")));
		enMov.SetField("CMT_NOTE", DaoString.getNotNullString(p.noteMovimento));
		
		if (!enMov.Save())
			throw new Exception("Errore durante il salvataggio della testata del movimento cespite.");
		
		// Crea la riga del movimento di carico
		Integer nRiga = 1;
		// The loading has exactly one row, number 1, carrying the full valore with a percentage of
		// zero.
		CsEnMovimRiga enRiga = new CsEnMovimRiga(p_connection, p_ditta, nMov, esercizio, nRiga);
		enRiga.SetField("CMC_PROGR", nMov);
		enRiga.SetField("CMC_ESERCIZIO", esercizio);
		enRiga.SetField("CMC_RIGA", nRiga);
		enRiga.SetField("CMC_CODCESP", codice);
		enRiga.SetField("CMC_CODCAU", codCau);
		enRiga.SetField("CMC_CAU_FLAG", "");
		enRiga.SetField("CMC_TIPOAMM", tipoAmm);
		enRiga.SetField("CMC_PERC", BigDecimal.ZERO);
		enRiga.SetField("CMC_IMPORTO", p.valore);
		enRiga.SetField("CMC_NOTE", "");
		
		if (!enRiga.Save())
			throw new Exception("Errore durante il salvataggio della riga del movimento cespite.");
	
		// Aggiorno i progressivi
		DaoList dl = new DaoList();
		// The progressives update takes a DaoList, so the relevant columns of the saved row are
		// rebuilt here as a one-row list holding the same values as enRiga.
		dl.setColumnName(new String[] {"CMC_ESERCIZIO", "CMC_TIPOAMM", "CMC_CODCESP", "CMC_CODCAU", "CMC_CAU_FLAG", "CMC_PERC", "CMC_IMPORTO"});
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("CMC_ESERCIZIO", esercizio);
		row.put("CMC_TIPOAMM", tipoAmm);
		row.put("CMC_CODCESP", codice);
		row.put("CMC_CODCAU", codCau);
		row.put("CMC_CAU_FLAG", "");
		row.put("CMC_PERC", BigDecimal.ZERO);
		row.put("CMC_IMPORTO", p.valore);
		dl.rowAdd(row);

		CsPrProgressivi progr = new CsPrProgressivi(p_connection, p_ditta);
		// Runs only after the header and row have both been saved; the first argument is passed as
		// false.
		progr.aggiorna(false, dl);
		
		return nMov;
	}


	/**
	 * Runs a category plan query, binding its [PAR:SYS_FILTER] and [PAR:SYS_SELF] placeholders to
	 * the company and category codes as VARCHAR. The rows are taken before the query is closed.
	 */
	private DaoList leggiPianoCategoria(String sql, String codCat) {
		
		DaoQuery dq = new DaoQuery(p_connection, sql);
		dq.addParameter("SYS_FILTER", p_ditta, Types.VARCHAR);
		dq.addParameter("SYS_SELF", codCat, Types.VARCHAR);

		DaoList dl = dq.getDaoList();
		dq.close();
		
		return dl;
	}
}
