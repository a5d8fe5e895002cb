/*
 * Reads and edits price lists: LISTINI holds the list tree, and LISTINI_ART holds per-article rows
 * with a quantity band, three discounts and a price. Every query is limited to the current company
 * through p_setupFilter and runs on p_connection. Row editing works by row number: getUltimaRiga
 * computes the next free LA_RIGA, aggiungiRigaVuota writes a placeholder there through
 * saveRigaListino, and cancellaRiga removes a row by the same company, list and row key.
 * getArticoli builds a filtered article query whose source table depends on the list's
 * reference-cost setting.
 */
package it.dao.atlantis.vend.data;

import it.dao.data.DaoDataML;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Collections;
import java.util.Date;
import java.util.Set;

public class VeDaListini extends DaoDataML {
	/* tipi acquisto/vendita */
	public enum TipoAcquistoVendita {ACQ,VEN};
	/* tipo stato eliminazione articoli */
	public enum TipoStatoEleminazioneArticoli {TUTTI,NON_ELIMINATI,SOLO_ELIMINATI};

	/**
	 * This constructor only hands over the connection; unlike the no-argument one, it sets no
	 * table, key or tree columns.
	 */
	public VeDaListini(Connection connessione) {
		super(connessione);
	}
	
	public VeDaListini() {
		setTable("LISTINI");
		setPrimaryKeyFld(new String[]{"LS_LIV1","LS_LIV2","LS_LIV3"});
		setSetupFilterField("LS_FILTER");
		setFlagNodeField("LS_NODO");
		setCodeField("LS_CODICE");
		setDescriptionField("LS_DESCR");
		setLevelField("LS_LIVELLO");
	}
	
	/**
	 * Returns the leaf lists (LS_NODO='N') of the current company, restricted to purchase 'A' or
	 * sales 'V' by tipo; a null tipo applies no restriction.
	 */
	public DaoList getList(TipoAcquistoVendita tipo) {
		DaoList result = new DaoList();
		
		String filtroTipo = "";
		if(tipo == null) filtroTipo = "";
		else if(tipo.equals(TipoAcquistoVendita.ACQ)) filtroTipo=" AND LS_TIPO_AV = 'A' ";
		else if(tipo.equals(TipoAcquistoVendita.VEN)) filtroTipo=" AND LS_TIPO_AV = 'V' ";	
		
		// filtroTipo carries its own surrounding spaces, so it splices cleanly between the
		// parameter and ORDER BY, and splices nothing when empty.
		DaoQuery dq = new DaoQuery(p_connection,"SELECT LS_CODICE,LS_DESCR,LS_TIPO_AV,LS_TIPO_SP,LS_VALUTA,LS_DATINI,LS_DATFIN,LS_CODLISTRIF,LS_LORDOIVA FROM LISTINI WHERE 1=1 AND LS_NODO='N' AND LS_FILTER =? " + filtroTipo + "ORDER BY LS_CODICE,LS_DATINI,LS_DATFIN");
		dq.addParameter(1,p_setupFilter);	
		ResultSet rs = dq.executeQuery();
		// With no ResultSet, the empty DaoList created above is returned.
		if(rs!=null) result = new DaoListDb(rs);
		return result;
	}
	
	/**
	 * Reads one list's rows for an article and unit that have no first variant (LA_CODVAR1 null or
	 * empty), with quantity bands sorted by LA_QTAMIN ascending.
	 */
	public DaoList getRigaListino(String codListino, String codArticolo, String um) {
		DaoList result = new DaoList();
		
		String sql = "SELECT LA_QTAMIN, LA_QTAMAX, LA_SCONTO1, LA_SCONTO2, LA_SCONTO3, LA_PREZZO,LA_RIGA " +
				"FROM LISTINI_ART " +
				"WHERE LA_FILTER=? AND LA_CODART=? AND COALESCE(LA_CODVAR1,'')='' AND LA_UM=? AND LA_CODICE=? " + 
				"ORDER BY LA_UM,LA_QTAMIN";
		DaoQuery dq = new DaoQuery(p_connection,sql);
		dq.addParameter(1,p_setupFilter);
		dq.addParameter(2,codArticolo);
		dq.addParameter(3,um);
		dq.addParameter(4,codListino);
		ResultSet rs = dq.executeQuery();
		if(rs!=null) result = new DaoListDb(rs);
		return result;
	}
	
	/**
	 * Writes one LISTINI_ART row; the article, unit, band, discounts and price are plain fields,
	 * not key parts.
	 */
	public boolean saveRigaListino(String cod_list, String cod_art, String um, Integer riga, Double qta_min, 
			Double qta_max, Double sconto_1, Double sconto_2, Double sconto_3, Double prezzo) {

		DaoQueryDML dq = new DaoQueryDML(p_connection,"LISTINI_ART");
		// The key is made of company, list and row.
		dq.addKey(new KeyValue("LA_FILTER",Types.VARCHAR,p_setupFilter));
		dq.addKey(new KeyValue("LA_CODICE",Types.VARCHAR,cod_list));
		dq.addKey(new KeyValue("LA_RIGA",Types.INTEGER,riga));
		
		dq.addField(new FieldValue("LA_CODART",Types.VARCHAR,cod_art));
		dq.addField(new FieldValue("LA_UM",Types.VARCHAR,um));
		dq.addField(new FieldValue("LA_QTAMIN",Types.DOUBLE,qta_min));
		dq.addField(new FieldValue("LA_QTAMAX",Types.DOUBLE,qta_max));
		dq.addField(new FieldValue("LA_SCONTO1",Types.DOUBLE,sconto_1));
		dq.addField(new FieldValue("LA_SCONTO2",Types.DOUBLE,sconto_2));
		dq.addField(new FieldValue("LA_SCONTO3",Types.DOUBLE,sconto_3));
		dq.addField(new FieldValue("LA_PREZZO",Types.DOUBLE,prezzo));
		boolean result ;
		try {
			result = dq.executeUpdate(true);
		} catch(Exception ex) {
			// Errors are shown in the main frame and reported as false instead of propagating to
			// the caller.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(),2,false,true);
			result = false;
		}
		return result;
	}
	
	/**
	 * Returns the next free row number for a list as MAX(LA_RIGA)+1, with 0 as the default for a
	 * null maximum. A list whose rows reach 7 yields 8, and an empty list yields 1. It returns 0
	 * only when getRow gives no row at all.
	 */
	public Integer getUltimaRiga(String cod_listino) {
		Integer result = new Integer(0);		
		String sql = "SELECT MAX(LA_RIGA) FROM LISTINI_ART WHERE LA_FILTER=? AND LA_CODICE=? ";		
		DaoQuery dq = new DaoQuery(p_connection,sql);
		dq.addParameter(1,p_setupFilter);
		dq.addParameter(2,cod_listino);
		Object[] row = dq.getRow();
		if(row!=null) {			
			result = (Integer)(DaoNumeric.getNotNullNumber(row[0],0));
			result = new Integer(result.intValue()+1);
		}
		return result;
	}
	
	public Integer aggiungiRigaVuota(String cod_listino, String cod_articolo, String um) {
		Integer result = getUltimaRiga(cod_listino);
		// The placeholder row has band 0.01 to 9.999999999E07 and zero discounts and price. The
		// returned number does not depend on whether the save succeeded.
		saveRigaListino(cod_listino,cod_articolo,um,result,new Double(0.01),new Double(9.999999999E07),new Double(0.0),new Double(0.0),new Double(0.0),new Double(0.0));
		return result;
	}
	
	public Integer aggiungiRigaVuota(String cod_listino, String cod_articolo, String um, Integer n_riga) {
		// Uses the same placeholder values as the other overload, but at a caller-chosen row
		// number, which is returned unchanged.
		saveRigaListino(cod_listino,cod_articolo,um,n_riga,new Double(0.01),new Double(9.999999999E07),new Double(0.0),new Double(0.0),new Double(0.0),new Double(0.0));
		return n_riga;
	}
	
	public boolean cancellaRiga(String cod_lista, Integer riga) {
		boolean result=true;
		DaoQueryDML del = new DaoQueryDML(p_connection,"LISTINI_ART");
		del.addKey(new KeyValue("LA_FILTER",Types.VARCHAR,p_setupFilter));
		del.addKey(new KeyValue("LA_CODICE",Types.VARCHAR,cod_lista));
		del.addKey(new KeyValue("LA_RIGA",Types.INTEGER,riga));
		// Deletes by company, list code and row number, returning executeDelete's result.
		result=del.executeDelete();
		return result;
	}
	
	public DaoList getArticoli(String codList, Date dtValidita, String codGrp, String codFornitore) {
		// Defaults to articles not flagged as deleted, with an empty tag set so no tag filter
		// applies.
		return this.getArticoli(codList, dtValidita, codGrp, codFornitore,TipoStatoEleminazioneArticoli.NON_ELIMINATI,Collections.emptySet());
	}
	
	/**
	 * Lists the articles for a price list, filtered by group, supplier, deletion state and tags. A
	 * reference list in LS_CODLISTRIF replaces codList. A reference cost in LS_COSTORIF switches
	 * the source to ART_COSTI rows with that cost code.
	 */
	public DaoList getArticoli(String codList, Date dtValidita, String codGrp, String codFornitore,TipoStatoEleminazioneArticoli statoEliminazione,Set<String> tagIds) {
		DaoList result = new DaoList();
		codGrp = DaoString.getNotNullString(codGrp);
		codFornitore = DaoString.getNotNullString(codFornitore);
		String costoRif = "";
		/* costo riferimento listino */		
		DaoQuery dqL = new DaoQuery(p_connection,"SELECT LS_CODLISTRIF,LS_COSTORIF FROM LISTINI WHERE LS_CODICE=? AND LS_FILTER=? ");
		dqL.addParameter(1, codList);
		dqL.addParameter(2, p_setupFilter);
		Object [] rowList = dqL.getRow();
		// If the list is not found, codList stays as given and costoRif stays empty, so the
		// LISTINI_ART branch is used.
		if(rowList!=null && !DaoString.getNotNullString(rowList[0]).equals("")) codList= DaoString.getNotNullString(rowList[0]);		
		if(rowList!=null && !DaoString.getNotNullString(rowList[1]).equals("")) costoRif= DaoString.getNotNullString(rowList[1]);
		dqL.close();
		
		/* filtro per tag */
		String filtroTag = "";
		// Each tag gets its own named placeholder, so two tags build IN ([PAR:TAG_0],[PAR:TAG_1]),
		// and the values are bound in the same order further down. An empty set adds no clause.
		String[] tagValues = tagIds.toArray(new String[0]);
		if(tagValues.length > 0) {
			StringBuilder tagParams = new StringBuilder();
			for(int i = 0; i < tagValues.length; i++) {
				if(i > 0) tagParams.append(",");
				tagParams.append("[PAR:TAG_").append(i).append("]");
			}
			filtroTag = " AND EXISTS (SELECT 1 FROM ART_ANAG_TAG WHERE ATA_FILTER = AR_FILTER AND ATA_CODART = AR_CODICE AND ATA_CODTAG IN (" + tagParams + "))";
		}
		
		/* tipo stato eliminazione articoli */
		String whereEliminati = "";
		switch(statoEliminazione) {
		case SOLO_ELIMINATI:
			whereEliminati = " AND AR_ELIMINATO = 'S' ";
			break;
		case NON_ELIMINATI:
			// Under SQL comparison rules, <> 'S' also excludes rows where AR_ELIMINATO is NULL.
			whereEliminati = " AND AR_ELIMINATO <> 'S' ";
			break;
		case TUTTI:
			break;
		}
		String sql="";		
		// With a reference cost, the quantity band 0.1 to 9999999999 and the zero discounts are
		// constants. The AC_CODCOSTO condition sits in WHERE, so articles without a matching
		// non-zero cost row are dropped despite the outer join.
		if (!costoRif.equals("")) {
			sql = "SELECT AR_CODICE,AR_DESCR,AR_UM UM,AR_CODGRP,GR_DESCR,AC_CODVAR1 VAR1,AC_CODVAR2 VAR2,AC_CODVAR3 VAR3,AC_CODVAR4 VAR4, 0.1 QTMIN, 9999999999 QTMAX, 0 SC1, 0 SC2, 0 SC3 " +
					"FROM ART_ANAG LEFT OUTER JOIN GRUPPI_MERC ON AR_FILTER=GR_FILTER AND AR_CODGRP=GR_CODICE " +
					"LEFT OUTER JOIN ART_COSTI ON AR_FILTER=AC_FILTER AND AR_CODICE=AC_CODART " +
					"WHERE 1=1 AND AR_FILTER=[PAR:DITTA] " + whereEliminati + filtroTag +
					(!codGrp.equals("") ? " AND (AR_CODGRP LIKE [PAR:COD_GRP] OR EXISTS (SELECT AG_FILTER FROM ART_GRUPPI WHERE AG_FILTER = AR_FILTER AND AG_CODART = AR_CODICE AND AG_CODGRP LIKE [PAR:COD_GRP_AG]) ) " : "") +
					(!codFornitore.equals("") ? " AND AR_CODFORN = [PAR:COD_FORN] " : "") + " AND AR_ARTDESCR='N' AND AC_CODCOSTO = [PAR:COSTO_RIF] AND COALESCE(AC_COSTO,0)<>0 " +
					"ORDER BY AR_CODGRP,AR_CODICE,AC_CODVAR1,AC_CODVAR2,AC_CODVAR3,AC_CODVAR4";
		} else {
			// Otherwise the band and discounts come from LISTINI_ART. The LA_CODICE condition in
			// WHERE likewise drops articles that have no list row.
			sql = "SELECT AR_CODICE,AR_DESCR,LA_UM UM,AR_CODGRP,GR_DESCR,LA_CODVAR1 VAR1,LA_CODVAR2 VAR2,LA_CODVAR3 VAR3,LA_CODVAR4 VAR4, LA_QTAMIN QTMIN, LA_QTAMAX QTMAX, LA_SCONTO1 SC1, LA_SCONTO2 SC2, LA_SCONTO3 SC3 " +
					"FROM ART_ANAG LEFT OUTER JOIN GRUPPI_MERC ON AR_FILTER=GR_FILTER AND AR_CODGRP=GR_CODICE " +
					"LEFT OUTER JOIN LISTINI_ART ON AR_FILTER=LA_FILTER AND AR_CODICE=LA_CODART " +
					"WHERE 1=1 AND AR_FILTER=[PAR:DITTA] " + whereEliminati + filtroTag +
					(!codGrp.equals("") ? " AND (AR_CODGRP LIKE [PAR:COD_GRP] OR EXISTS (SELECT AG_FILTER FROM ART_GRUPPI WHERE AG_FILTER = AR_FILTER AND AG_CODART = AR_CODICE AND AG_CODGRP LIKE [PAR:COD_GRP_AG]) ) " : "") +
					(!codFornitore.equals("") ? " AND AR_CODFORN = [PAR:COD_FORN] " : "") + " AND AR_ARTDESCR='N' AND LA_CODICE LIKE [PAR:COD_LIST] " +
					"ORDER BY AR_CODGRP,AR_CODICE,LA_CODVAR1,LA_CODVAR2,LA_CODVAR3,LA_CODVAR4";
		}
		DaoQuery dq = new DaoQuery(p_connection,sql);
		dq.addParameter("DITTA", p_setupFilter, Types.VARCHAR);
		// COD_FORN is bound whether or not the supplier clause is present, while the group
		// parameters are bound only when their clause exists.
		dq.addParameter("COD_FORN", codFornitore, Types.VARCHAR);
		if (!codGrp.equals("")) {
			// Group matching is by prefix, on the article's own group or on any group in
			// ART_GRUPPI: "AB" becomes "AB%" and matches AB01.
			dq.addParameter("COD_GRP", codGrp + "%", Types.VARCHAR);
			dq.addParameter("COD_GRP_AG", codGrp + "%", Types.VARCHAR);
		}
		if (!costoRif.equals("")) {
			dq.addParameter("COSTO_RIF", costoRif, Types.VARCHAR);
		} else {
			// The list code matches by prefix, so a list includes its lower-level lists, which
			// hold the article rows (as in BaPrPrezzoListino).
			dq.addParameter("COD_LIST", codList + "%", Types.VARCHAR);
		}
		for(int i = 0; i < tagValues.length; i++) {
			dq.addParameter("TAG_" + i, tagValues[i], Types.VARCHAR);
		}
		ResultSet rs = dq.executeQuery();
		// If no ResultSet comes back, the empty DaoList created at the start is returned.
		if(rs!=null) result = new DaoListDb(rs);		
		return result;
	}
	
}
