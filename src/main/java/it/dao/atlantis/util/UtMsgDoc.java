/*
 * Builds automatic message rows for one document whose company, type, number, series and fiscal
 * year are fixed at construction. getMessaggio reads the MSG_DOC rules that match the document
 * type and the given cause, subject, country, payment code and date. For each rule it takes the
 * base text, a translation from MSG_DOC_LANG, or the result of a stored script, and returns them
 * as MsgData. processRigaCorpo then writes one MsgData as a zero-valued descriptive row in the
 * body table named after the document type, either appending it or reusing the row that already
 * holds it.
 */
package it.dao.atlantis.util;

import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnDocCorpoRiga;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.data.DaoQuery;
import it.dao.data.entity.FrwEnScript;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

/**
 * Gestione messaggi su documenti
 */
public class UtMsgDoc {

    /**
     * Used by every query, entity and script in this class, and handed to message scripts as
     * _connection.
     */
    private Connection p_conn;

    /**
     * Company code, bound as MD_FILTER or DCCO_FILTER and handed to scripts as _ditta.
     */
    private String p_ditta;

    /**
     * Document type: it filters MSG_DOC and is also concatenated into the body table name in
     * processRigaCorpo, so type X reads and writes X_CORPO.
     */
    private String p_tipoDoc;

    /**
     * Number, series and fiscal year complete the document key. getMessaggio only passes them to
     * scripts, while processRigaCorpo uses them to find and write body rows.
     */
    private String p_nDoc;

    private String p_serieDoc;

    private String p_esercDoc;

    /**
     * Costruttore
     */
    public UtMsgDoc( Connection conn, String ditta, String tipoDoc, String nDoc, String serieDoc, String eserDoc ) {
	p_conn = conn;
	p_ditta = ditta;
	p_tipoDoc = tipoDoc;
	p_nDoc = nDoc;
	p_serieDoc = serieDoc;
	p_esercDoc = eserDoc;
    }

    /**
     * One resolved message. msgText is its final text, never empty in getMessaggio results. codArt
     * is its article, or empty to use the default description article. updateMode is MD_MODOVARIA,
     * where "A" makes processRigaCorpo reuse an existing row.
     */
    public class MsgData {

	public String msgText;

	public String codArt;

	public String updateMode;

    }

    /**
     * Returns the matching messages in query order, or an empty array when none match. A null
     * codNazione or codPag is read from the subject (SO_NAZIONE) and its customer record
     * (CL_CODPAG). An empty string skips that lookup and also drops that filter.
     */
    public MsgData[] getMessaggio( String cauDoc, String codSogg, String codNazione, String codPag, Date dtDoc, String codLingua ) throws Exception {
	codLingua = DaoString.getNotNullString( codLingua ).trim();
	cauDoc = DaoString.getNotNullString( cauDoc ).trim();
	codSogg = DaoString.getNotNullString( codSogg ).trim();
	BaEnSoggetto enSoggetto = null;
	// The subject is loaded only when at least one of the two values has to be looked up.
	if( (codNazione == null) || (codPag == null) )
	    enSoggetto = new BaEnSoggetto( p_conn, p_ditta, codSogg );
	if( (codNazione == null) )
	    codNazione = enSoggetto.GetFieldString( "SO_NAZIONE" );
	if( (codPag == null) ) {
	    // codPag stays null when the subject has no customer record, and the trim below then makes
	    // it empty, so no payment filter applies.
	    BaEnCliente enCli = enSoggetto.Cliente();
	    if( enCli.Exists() )
		codPag = enCli.GetFieldString( "CL_CODPAG" );
	}
	codNazione = DaoString.getNotNullString( codNazione ).trim();
	codPag = DaoString.getNotNullString( codPag ).trim();
	StringBuilder where = new StringBuilder();
	// Each filter is added only for a non-empty value, and a rule whose column is blank matches
	// any value. For example, codPag "RB" keeps rules with MD_CODPAG "RB" or blank but drops "BB".
	if( !codPag.equals( "" ) )
	    where.append( " AND (MD_CODPAG = [PAR:CODPAG] OR COALESCE(MD_CODPAG,'') = '') " );
	if( !cauDoc.equals( "" ) )
	    where.append( " AND (MD_CAUDOC = [PAR:CAUDOC] OR COALESCE(MD_CAUDOC,'') = '') " );
	if( !codSogg.equals( "" ) )
	    where.append( " AND (MD_CODSOGG = [PAR:CODSOGG] OR COALESCE(MD_CODSOGG,'') = '') " );
	if( !codNazione.equals( "" ) )
	    where.append( " AND (MD_CODNAZ = [PAR:CODNAZ] OR COALESCE(MD_CODNAZ,'') = '') " );
	// A null start or end date leaves the rule open on that side. With no dtDoc the validity dates
	// are not checked at all.
	if( dtDoc != null )
	    where.append( " AND ((MD_DATAINI IS NULL OR MD_DATAINI <= [PAR:DTDOC]) AND (MD_DATAFIN IS NULL OR MD_DATAFIN >= [PAR:DTDOC])) " );
	// The LEFT JOIN takes only the translation in the requested language, so each message gives
	// one row and falls back to the base text when that translation is missing. Without a
	// language no translation is joined.
	if( !codLingua.isEmpty() )
	    where.append( " AND (MDL_CODLINGUA = [PAR:COD_LINGUA] OR MDL_CODLINGUA IS NULL) " );
	StringBuilder sql = new StringBuilder();
	sql.append( " SELECT " );
	sql.append( "   MD_CODICE, MD_MSG, MDL_CODLINGUA, MDL_MSG, MD_CODART, MD_MODOVARIA, MD_SCRIPT " );
	sql.append( " FROM MSG_DOC " );
	sql.append( " LEFT JOIN MSG_DOC_LANG ON MD_FILTER = MDL_FILTER AND MD_CODICE = MDL_CODICE AND MDL_CODLINGUA = [PAR:COD_LINGUA] " );
	sql.append( " WHERE 1=1 " );
	sql.append( "   AND MD_FILTER = [PAR:FILTER] " );
	sql.append( "   AND MD_TIPDOC = [PAR:TIPDOC] " );
	sql.append( where.toString() );

	// All eight named values are bound whichever filters were appended above.
	DaoQuery dq = new DaoQuery( p_conn, sql.toString() );
	dq.addParameter( "FILTER", p_ditta, Types.VARCHAR );
	dq.addParameter( "TIPDOC", p_tipoDoc, Types.VARCHAR );
	dq.addParameter( "CAUDOC", cauDoc, Types.VARCHAR );
	dq.addParameter( "CODSOGG", codSogg, Types.VARCHAR );
	dq.addParameter( "CODNAZ", codNazione, Types.VARCHAR );
	dq.addParameter( "CODPAG", codPag, Types.VARCHAR );
	dq.addParameter( "DTDOC", dtDoc, Types.DATE );
	dq.addParameter( "COD_LINGUA", codLingua, Types.VARCHAR );
	DaoList dl = dq.getDaoList();
	ArrayList<MsgData> result = new ArrayList<MsgData>();
	if( dl.size() > 0 ) {
	    for( int z = 0; z < dl.size(); z++ ) {
		// The base text is kept untrimmed, while the translation is trimmed.
		String msg = DaoString.getNotNullString( dl.getValue( z, "MD_MSG" ) );
		String msgLng = DaoString.getNotNullString( dl.getValue( z, "MDL_MSG" ) ).trim();
		String codArt = DaoString.getNotNullString( dl.getValue( z, "MD_CODART" ) ).trim();
		String modoVaria = DaoString.getNotNullString( dl.getValue( z, "MD_MODOVARIA" ) ).trim();
		String script = DaoString.getNotNullString( dl.getValue( z, "MD_SCRIPT" ) ).trim();
		// A rule with MD_SCRIPT ignores its stored texts and uses the script result as both base
		// and translated text, so the language has no effect on it. A missing script record aborts
		// the whole call instead of skipping that message.
		if( script.length() > 0 ) {
		    msg = "";
		    msgLng = "";
		    FrwEnScript sc = new FrwEnScript( p_conn, script );
		    if( !sc.Exists() )
			throw new Exception( "Script messaggio documento non trovato: " + script );
		    String source = DaoString.getNotNullString( sc.GetField( "SR_SCRIPT" ) );
		    ScriptEngine scriptEngine = DaoSingletonObjectProvider.getScriptEngine();
		    try {
			// The document key is given to the script as engine bindings. A null result becomes an
			// empty text, and that message is dropped below.
			scriptEngine.put( "_connection", p_conn );
			scriptEngine.put( "_ditta", p_ditta );
			scriptEngine.put( "_TIPO_DOC", p_tipoDoc );
			scriptEngine.put( "_N_DOC", p_nDoc );
			scriptEngine.put( "_SERIE_DOC", p_serieDoc );
			scriptEngine.put( "_ESERCIZIO_DOC", p_esercDoc );
			Object resScript = scriptEngine.eval( source );
			String tmpMsg = DaoString.getNotNullString( resScript ).trim();
			msg = tmpMsg;
			msgLng = tmpMsg;
		    } catch( ScriptException ex ) {
			throw ex;
		    }
		}
		MsgData data = new MsgData();
		data.codArt = codArt;
		data.updateMode = modoVaria;
		// Example: with codLingua "EN" and an empty MDL_MSG, the base MD_MSG is used. A row with
		// neither text leaves msgText null and is not added.
		if( msgLng.length() > 0 && codLingua.length() > 0 ) {
		    data.msgText = msgLng;
		} else if( msg.length() > 0 ) {
		    data.msgText = msg;
		}
		if( DaoString.getNotNullString( data.msgText ).length() > 0 )
		    result.add( data );
	    }
	}
	return result.toArray( new MsgData[result.size()] );
    }

    public void processRigaCorpo( int anagMode, MsgData msgData ) throws Exception {
	// Same as the three-argument form, without forcing the write.
	processRigaCorpo( anagMode, msgData, false );
    }

    public void processRigaCorpo( int anagMode, MsgData msgData, boolean forzaVariazioneAttiva ) throws Exception {
	// Nothing is written when the text is empty. It is also skipped when updateMode is empty,
	// anagMode is 2 and forcing is off.
	String messaggio = DaoString.getNotNullString( msgData.msgText );
	if( !messaggio.isEmpty() ) {
	    // The article comes from the FS_CODARTDESC setting unless the message carries its own
	    // codArt. With neither set, an exception is thrown before any query runs.
	    String codArt = DaoString.getNotNullString( UtSingletonObjectProvider.fissoGet( "FS_CODARTDESC", null ) );
	    if( DaoString.getNotNullString( msgData.codArt ).trim().length() > 0 )
		codArt = DaoString.getNotNullString( msgData.codArt ).trim();
	    if( codArt.length() == 0 )
		throw new Exception( "Articolo per descrizioni non definito per inserimento messaggi automatici su documenti" );
	    int nRow = -1;
	    if( !msgData.updateMode.equals( "" ) || anagMode != 2 || forzaVariazioneAttiva ) {
		BaEnDoc enDoc = new BaEnDoc( p_conn, p_ditta, p_tipoDoc, p_esercDoc, p_nDoc, p_serieDoc );
		// The document date is copied into the written row as DCCO_DATDOC.
		Date dtDoc = enDoc.GetFieldDate( "DC_DATDOC" );
		StringBuilder sb = new StringBuilder();
		// The starting row is the highest existing DCCO_RIGA for this document. Only the table
		// name is concatenated; the key values are bound as parameters.
		sb.append( "SELECT MAX(DCCO_RIGA) ULTIMA FROM " ).append( p_tipoDoc ).append( "_CORPO " );
		sb.append( "WHERE 1=1 " );
		sb.append( "AND DCCO_FILTER = ? " );
		sb.append( "AND DCCO_NUMDOC = ? " );
		sb.append( "AND DCCO_SERIEDOC = ? " );
		sb.append( "AND DCCO_ESERCIZIO = ? " );
		DaoQuery dq = new DaoQuery( p_conn, sb.toString() );
		dq.addParameter( 1, p_ditta );
		dq.addParameter( 2, p_nDoc );
		dq.addParameter( 3, p_serieDoc );
		dq.addParameter( 4, p_esercDoc );
		DaoList dl = dq.getDaoList();
		if( dl.size() > 0 )
		    nRow = DaoNumeric.toInteger( dl.getValue( 0, 0 ) );
		// anagMode 3 always appends, whatever the updateMode. For example, a last row of 40 gives
		// row 41.
		if( anagMode == 3 ) {
		    nRow++;
		} else if( msgData.updateMode.equals( "A" ) ) {
		    sb = new StringBuilder();
		    sb.append( "SELECT DCCO_RIGA TMP_RIGA FROM " ).append( p_tipoDoc ).append( "_CORPO " );
		    sb.append( "WHERE 1=1 " );
		    sb.append( "AND DCCO_FILTER = ? " );
		    sb.append( "AND DCCO_NUMDOC = ? " );
		    sb.append( "AND DCCO_SERIEDOC = ? " );
		    sb.append( "AND DCCO_ESERCIZIO = ? " );
		    sb.append( "AND DCCO_CODART = ? " );
		    // The default description article is shared with other descriptive rows, so its row
		    // is the one already holding this message's text.
		    boolean artDefault = DaoString.getNotNullString( msgData.codArt ).trim().length() == 0;
		    if( artDefault )
			sb.append( "AND DCCO_DESCR = ? " );
		    dq = new DaoQuery( p_conn, sb.toString() );
		    dq.addParameter( 1, p_ditta );
		    dq.addParameter( 2, p_nDoc );
		    dq.addParameter( 3, p_serieDoc );
		    dq.addParameter( 4, p_esercDoc );
		    dq.addParameter( 5, codArt );
		    if( artDefault )
			dq.addParameter( 6, messaggio );
		    DaoList dlAgg = dq.getDaoList();
		    // Example: with a last row of 40, no match gives row 41, and a single match at row 12
		    // rewrites row 12.
		    if( dlAgg.size() > 1 )
			throw new Exception( "E' presente più di una riga descrittiva con il codice articolo: " + msgData.codArt );
		    else if( dlAgg.size() == 1 )
			nRow = DaoNumeric.toInteger( dlAgg.getValue( 0, 0 ) );
		    if( dlAgg.size() == 0 )
			nRow++;
		}
		// nRow stays -1 only when the MAX query returned no row, and then nothing is saved.
		if( nRow != -1 ) {
		    // The key columns are set again, and every quantity, price, discount and amount is
		    // zeroed with the manual, gift and warehouse flags at "N", so the row carries only the
		    // article and the text.
		    BaEnDocCorpoRiga enCorpo = new BaEnDocCorpoRiga( p_conn, p_ditta, p_tipoDoc, p_esercDoc, p_nDoc, p_serieDoc, new Integer( nRow ) );
		    enCorpo.SetField( "DCCO_FILTER", p_ditta );
		    enCorpo.SetField( "DCCO_NUMDOC", p_nDoc );
		    enCorpo.SetField( "DCCO_SERIEDOC", p_serieDoc );
		    enCorpo.SetField( "DCCO_ESERCIZIO", p_esercDoc );
		    enCorpo.SetField( "DCCO_RIGA", new Integer( nRow ) );
		    enCorpo.SetField( "DCCO_CODART", codArt );
		    enCorpo.SetField( "DCCO_DESCR", messaggio );
		    enCorpo.SetField( "DCCO_QTA", new Double( 0 ) );
		    enCorpo.SetField( "DCCO_QTA_UMB", new Double( 0 ) );
		    enCorpo.SetField( "DCCO_PRZ_LORDO", new Double( 0 ) );
		    enCorpo.SetField( "DCCO_PRZ_LORDOV", new Double( 0 ) );
		    enCorpo.SetField( "DCCO_SC1", new Double( 0 ) );
		    enCorpo.SetField( "DCCO_SC2", new Double( 0 ) );
		    enCorpo.SetField( "DCCO_SC3", new Double( 0 ) );
		    enCorpo.SetField( "DCCO_SC4", new Double( 0 ) );
		    enCorpo.SetField( "DCCO_SC5", new Double( 0 ) );
		    enCorpo.SetField( "DCCO_PRZ_NETTO", new Double( 0 ) );
		    enCorpo.SetField( "DCCO_PRZ_NETTOV", new Double( 0 ) );
		    enCorpo.SetField( "DCCO_IMPORTO", new Double( 0 ) );
		    enCorpo.SetField( "DCCO_IMPORTOV", new Double( 0 ) );
		    enCorpo.SetField( "DCCO_IMPORTOFISC", new Double( 0 ) );
		    enCorpo.SetField( "DCCO_IMPORTOFISCV", new Double( 0 ) );
		    enCorpo.SetField( "DCCO_PRZNETTOFISC", new Double( 0 ) );
		    enCorpo.SetField( "DCCO_PRZNETTOFISCV", new Double( 0 ) );
		    enCorpo.SetField( "DCCO_PRZMANUALE", "N" );
		    enCorpo.SetField( "DCCO_SCONTOMANUALE", "N" );
		    enCorpo.SetField( "DCCO_OMAGGIO", "N" );
		    enCorpo.SetField( "DCCO_CODCAUMAG", "" );
		    enCorpo.SetField( "DCCO_CODDEP", "" );
		    enCorpo.SetField( "DCCO_MUOVIMAG", "N" );
		    enCorpo.SetField( "DCCO_NOTESTAMPA", "" );
		    enCorpo.SetField( "DCCO_NOTEINTERNE", "" );
		    enCorpo.SetField( "DCCO_DATDOC", dtDoc );
		    // A fresh 18-character alphanumeric UID is set on every write, even when an existing
		    // row is reused.
		    enCorpo.SetField( "DCCO_UID_RIGA", DaoString.getAlfaNumUid( 18 ) );
		    enCorpo.Save();
		}
	    }
	}
    }
}
