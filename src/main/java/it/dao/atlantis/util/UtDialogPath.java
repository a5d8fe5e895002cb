/*
 * Keeps per-user, per-company directory paths in a registry record and builds the folder for
 * electronic invoices from a configured template. savePath and getPath both fill in a missing
 * connection, company or user from the shared provider and main frame. They then derive the same
 * record code and read its RE_VALORE field as JSON shaped as classe → (tipo → path). savePath
 * merges one entry into that map and writes the whole map back, while getPath only reads it.
 * getPathFE is separate: it reads a template from the fixed settings, replaces its [PAR:...]
 * placeholders, normalises slashes and creates the resulting directory.
 */
package it.dao.atlantis.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.util.HashMap;

public class UtDialogPath{
	public static void savePath(Connection conn, String azienda, String utente, String classe, String tipo, String path){
		if(conn == null) conn = DaoSingletonObjectProvider.getConnection();
		// Both methods apply the same fallbacks, so a value saved with an empty company or user is
		// found again by a getPath call that also leaves them empty.
		if(DaoString.getNotNullString(azienda).equals("")) azienda = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
		if(DaoString.getNotNullString(utente).equals("")) utente = DaoSingletonObjectProvider.getJMainFrame().getUsername();
		tipo = DaoString.getNotNullString(tipo);
		// Upper-casing makes the key ignore case, e.g. user "abc" and company "x1" both map to
		// record "PATHS_ABC_X1".
		String codice = ("PATHS_" + utente + "_" + azienda).toUpperCase();
		BaEnRegistro enReg = new BaEnRegistro(conn, codice);
		ObjectMapper mapper = new ObjectMapper();
		HashMap<String,HashMap<String,String>> impostazioni = new HashMap<>();
		// The "" default marks a record with nothing stored yet; only the entry being saved is
		// written in that case.
		String json = (String)enReg.GetField("RE_VALORE", "");
		if(json.equals("")){
			HashMap<String,String> valore = new HashMap<>();
			valore.put(tipo, path);
			impostazioni.put(classe, valore);
		} else {
			try{
				// Jackson turns untyped JSON objects into maps, so each class value is itself a
				// mutable map that can be updated in place below.
				impostazioni = mapper.readValue(json, HashMap.class);
				// Updating the existing inner map keeps the other tipo entries of that class,
				// while saving the same tipo again overwrites the old path.
				if(impostazioni.get(classe) != null){
					impostazioni.get(classe).put(tipo, path);
				} else {
					HashMap<String,String> valore = new HashMap<>();
					valore.put(tipo, path);
					impostazioni.put(classe, valore);
				}
			} catch(IOException ex){

			}
		}
		try{
			// The entire map is serialised again, so the entries of every other class survive the
			// save.
			json = mapper.writeValueAsString(impostazioni);
			enReg.SetField("RE_VALORE", json);
			enReg.Save();
		} catch(JsonProcessingException ex){

		}
	}

	public static String getPath(Connection conn, String azienda, String utente, String classe, String tipo){
		if(conn == null) conn = DaoSingletonObjectProvider.getConnection();
		if(DaoString.getNotNullString(azienda).equals("")) azienda = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
		if(DaoString.getNotNullString(utente).equals("")) utente = DaoSingletonObjectProvider.getJMainFrame().getUsername();
		tipo = DaoString.getNotNullString(tipo);
		String codice = ("PATHS_" + utente + "_" + azienda).toUpperCase();
		BaEnRegistro enReg = new BaEnRegistro(conn, codice);
		ObjectMapper mapper = new ObjectMapper();
		HashMap<String,HashMap<String,String>> impostazioni = new HashMap<>();
		String json = (String)enReg.GetField("RE_VALORE", "");
		// null means no stored value, which covers an empty record, an unknown class, an unknown
		// tipo and JSON that cannot be parsed.
		if(json.equals("")) return null;
		try{
			impostazioni = mapper.readValue(json, HashMap.class);
			if(impostazioni.get(classe) == null) return null;
			return impostazioni.get(classe).get(tipo);
		} catch(IOException ex){
			return null;
		}
	}
	
	/**
	 * Enum con Tipi FE
	 */
	public enum TipoFileFE{
		FATTURA_ATTIVA,
		FATTURA_PASSIVA
	};
	
	/**
	 * Ritorna la directory per salvare le fatture elettroniche
	 * @param tipo Enum con tipo di file FE 
	 * @param parametri Filtri per path da REPLACE template
	 * @return Percorso template FE
	 * @throws Exception eccezione con testo errore
	 */
	public static String getPathFE(TipoFileFE tipo, HashMap<String,String> parametri) throws Exception {
		String pathSetting = "";
		String tpl;

		switch ( tipo ){
			case FATTURA_ATTIVA:
				pathSetting = "PATH_FE_ATT_PATH";
				break;
			case FATTURA_PASSIVA:
				pathSetting = "PATH_FE_PASS_PATH";
				break;
		}

		// The template comes from the fixed-settings field chosen above and is trimmed, so a blank
		// setting counts as undefined.
		tpl = DaoString.getNotNullString( UtSingletonObjectProvider.getEnFissi().GetField( pathSetting, "" ) ).trim();


		if( tpl.equals( "" ) ){
			throw new Exception( "Template percorso salvataggio non definito" );

		} else {

			// Placeholder values: [PAR:BASE] is the work dir, [PAR:BASE_FATT] is work dir plus
			// "/fatture", and the company filter is lower-cased for [PAR:AZIENDA].
			String pathBase = DaoSingletonObjectProvider.getWorkDir();
			String pathBaseFatture = pathBase + "/fatture";
			String azienda = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter().toLowerCase();
			String tipoPath  = "";
			String anno      = "";
			String mese      = "";
			String annoRic   = "";
			String meseRic   = "";

			switch (tipo){
				case FATTURA_ATTIVA:
					tipoPath = "attive";
					break;
				case FATTURA_PASSIVA:
					tipoPath = "passive";
					break;
			}

			if (parametri != null){
				anno = DaoString.getNotNullString(parametri.get("ANNO"));
				// Months are left-padded to two digits, so "3" becomes "03" and a month folder
				// sorts correctly.
				mese = DaoString.padl(DaoString.getNotNullString(parametri.get("MESE")), 2, '0');

				annoRic = DaoString.getNotNullString(parametri.get("ANNO_RIC"));
				meseRic = DaoString.padl(DaoString.getNotNullString(parametri.get("MESE_RIC")), 2, '0');
			}

			// A month that ends up "00" is cleared, so its placeholder is replaced by nothing
			// instead of by a zero month.
			if (meseRic.equals("00")){
				meseRic = "";
			}

			if (mese.equals("00")){
				mese = "";
			}

			// Each pattern captures the bracketed token as group 1. For example,
			// "[PAR:BASE_FATT]/[PAR:TIPO]/[PAR:MESE]" with MESE "3" becomes
			// "<workdir>/fatture/attive/03".
			tpl = DaoString.replaceGroup(tpl, ".*(\\[PAR\\:BASE\\]).*", 1, pathBase);
			tpl = DaoString.replaceGroup(tpl, ".*(\\[PAR\\:BASE_FATT\\]).*", 1, pathBaseFatture);
			tpl = DaoString.replaceGroup(tpl, ".*(\\[PAR\\:AZIENDA\\]).*", 1, azienda);
			tpl = DaoString.replaceGroup(tpl, ".*(\\[PAR\\:TIPO\\]).*", 1, tipoPath);
			tpl = DaoString.replaceGroup(tpl, ".*(\\[PAR\\:ANNO\\]).*", 1, anno);
			tpl = DaoString.replaceGroup(tpl, ".*(\\[PAR\\:MESE\\]).*", 1, mese);
			tpl = DaoString.replaceGroup(tpl, ".*(\\[PAR\\:ANNO_RIC\\]).*", 1, annoRic);
			tpl = DaoString.replaceGroup(tpl, ".*(\\[PAR\\:MESE_RIC\\]).*", 1, meseRic);


			// Emptied placeholders leave "//" behind, which is collapsed to one "/"; backslashes
			// are then turned into forward slashes.
			tpl = tpl.replaceAll("\\/+", "\\/");
			tpl = tpl.replaceAll("\\\\", "\\/");

			File path = new File( tpl );
			// Creates the whole chain of missing folders so that the caller can write into the
			// returned path at once.
			path.mkdirs();

			return tpl;
		}
	}
}
