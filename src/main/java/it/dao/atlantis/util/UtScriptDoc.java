/*
 * Runs the after-save script set on a document's cause. eseguiScript joins the document header
 * table, named by the document type, to CAUSALI_DOC_C to read the script code and its option. From
 * the option it decides whether the script applies after an add or after a modification, and may
 * ask the user to confirm. It then evaluates the stored source with the document key as engine
 * bindings. Connection, company and type are fixed at construction; number, series and year come
 * with each call.
 */
package it.dao.atlantis.util;

import it.dao.data.DaoQuery;
import it.dao.data.entity.FrwEnScript;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import javax.script.ScriptEngine;
import javax.script.ScriptException;
import javax.swing.JOptionPane;

import org.apache.commons.lang3.StringUtils;

/**
 * Gestione script documento
 */
public class UtScriptDoc {

    private Connection p_conn;

    private String p_ditta;

    /**
     * Used both as the header table name concatenated into the SQL and as the CDC_TIPDOC value
     * bound in the join.
     */
    private String p_tipoDoc;

    /**
     * Costruttore
     * 
     * @param conn
     * @param ditta
     * @param tipoDoc
     */
    public UtScriptDoc( Connection conn, String ditta, String tipoDoc ) {
	p_conn = conn;
	p_ditta = ditta;
	p_tipoDoc = tipoDoc;
    }

    /**
     * Esegue script
     * 
     * @param numDoc
     * @param serieDoc
     * @param esercizio
     * @param afterRecadd
     * @throws SQLException
     * @throws ScriptException
     * @throws java.lang.Exception
     */
    public void eseguiScript( String numDoc, String serieDoc, String esercizio, boolean afterRecadd )
	    throws SQLException, ScriptException, Exception {

	StringBuilder sb = new StringBuilder();
	// The join matches the header's cause code to the cause of the same company and document type.
	sb.append( "SELECT " ).append( "       CDC.CDC_SCRIPT_AFTERSAVE, " ).append( "       CDC.CDC_SCRIPT_AFTERSAVE_OPT " ).append( "FROM " + p_tipoDoc + " D " ).append( "  INNER JOIN CAUSALI_DOC_C CDC " ).append( "          ON (D.DC_FILTER = CDC.CDC_FILTER " ).append( "         AND D.DC_CODCAU = CDC.CDC_CODICE) " ).append( "         AND CDC.CDC_TIPDOC = ? " ).append( "WHERE 1 = 1 " ).append( "AND   D.DC_FILTER = ? " ).append( "AND   D.DC_NUMDOC = ? " ).append( "AND   D.DC_SERIEDOC = ? " ).append( "AND   D.DC_ESERCIZIO = ? " );
	DaoQuery dq = new DaoQuery( p_conn, sb.toString() );
	dq.addParameter( 1, p_tipoDoc );
	dq.addParameter( 2, p_ditta );
	dq.addParameter( 3, numDoc );
	dq.addParameter( 4, serieDoc );
	dq.addParameter( 5, esercizio );
	// Only one row is read. A null row, when no document matched, ends the call without running
	// anything.
	HashMap<String, Object> row = dq.getRowHasHashMap();
	if( row != null ) {
	    String script = DaoString.getNotNullString( row.get( "CDC_SCRIPT_AFTERSAVE" ) ).trim();
	    String scriptOpt = DaoString.getNotNullString( row.get( "CDC_SCRIPT_AFTERSAVE_OPT" ) ).trim();
	    // An empty option counts as "A", which means after an add only.
	    scriptOpt = (scriptOpt.equals( "" ) ? "A" : scriptOpt);
	    // indexOfAny looks for any listed string inside scriptOpt, so "A" also matches "AC" and
	    // "L" also matches "LC". A and AC run after an add, M and MC after a modification, and L
	    // and LC after both. Example: "MC" runs only when afterRecadd is false.
	    if( !script.equals( "" ) )

		if( ((afterRecadd && StringUtils.indexOfAny( scriptOpt, new String[] { "A", "AC", "L", "LC" } ) >= 0)) || ((!afterRecadd && StringUtils.indexOfAny( scriptOpt, new String[] { "M", "MC", "L", "LC" } ) >= 0)) ) {

		    // Loaded without passing the connection. A missing script record throws instead of
		    // being skipped.
		    FrwEnScript sc = new FrwEnScript( script );
		    if( !sc.Exists() )
			throw new Exception( "Script su salvataggio documento non trovato: " + script );

		    // verifica se richiedere conferma
		    boolean confermaEsecuzione = true;
		    // Only the options ending in C ask for confirmation.
		    if( StringUtils.indexOfAny( scriptOpt, new String[] { "AC", "MC", "LC" } ) >= 0 ) {
			// Only an explicit Yes runs the script; No or closing the dialog skips it.
			if( JOptionPane.showConfirmDialog( DaoSingletonObjectProvider.getJMainFrame(), "Confermi esecuzione script '" + DaoString.getNotNullString( sc.GetField( "SR_DESCR", "" ) ) + "'?", "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE ) != JOptionPane.YES_OPTION ) {
			    confermaEsecuzione = false;
			}
		    }

		    if( confermaEsecuzione ) {
			String source = DaoString.getNotNullString( sc.GetField( "SR_SCRIPT" ) );
			ScriptEngine scriptEngine = DaoSingletonObjectProvider.getScriptEngine();
			try {
			    // _modo is "C" after an add and "M" after a modification. The script's return
			    // value is ignored, and a ScriptException reaches the caller.
			    scriptEngine.put( "_ditta", p_ditta );
			    scriptEngine.put( "_ndoc", numDoc );
			    scriptEngine.put( "_seriedoc", serieDoc );
			    scriptEngine.put( "_esercizio", esercizio );
			    scriptEngine.put( "_modo", afterRecadd ? "C" : "M" );
			    scriptEngine.put( "_tipo_doc", p_tipoDoc );
			    scriptEngine.eval( source );
			} catch( ScriptException ex ) {
			    throw ex;
			}
		    }
		}
	}
    }

}
