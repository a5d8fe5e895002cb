/*
 * Reads and updates production lists: a header in PLZ_LISTA_T, body rows in PLZ_LISTA_C, the
 * machine in PLZ_MACCHINE and produced quantities in PLZ_LISTA_DATA, each query scoped by the
 * setup filter (company code) column. The three getters only read. processRigaProduzione is the
 * write path. It finds one body row by its UID and totals what was produced for it. It then marks
 * the row completed ('C'), and marks the whole list completed once every row is 'C'.
 */
package it.dao.atlantis.personal.plazzotta.proc;

import it.dao.atlantis.personal.plazzotta.dash.gadget.PlzDshMonitor;
import it.dao.atlantis.personal.plazzotta.data.entity.PlzEnLista;
import it.dao.atlantis.personal.plazzotta.data.entity.PlzEnListaCorpo;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Connection;

public class PlzPrUtil
{

    public static DaoList getListaProduzioneDettaglioAperte( Connection _cn, String _setupFilter, Integer _nIDListaProd )
    {
	// Returns only body rows whose LIC_STATO is '' (not yet completed), each joined to its header
	// and to the machine whose MC_CODICE equals the header's LI_CODMACCHINA. Rows come sorted by
	// LIC_RIGA; the header state is returned but not filtered on.
	String q = "SELECT "
	+ "PLT.LI_CODICE, "
	+ "       PLT.LI_NOME, "
	+ "       PLT.LI_STATO, "
	+ "       PLT.LI_CODMACCHINA, "
	+ "       PLC.LIC_RIGA, "
	+ "       PLC.LIC_CODART, "
	+ "       PLC.LIC_QTA, "
	+ "       PLC.LIC_DESCR, "
	+ "       PLC.LIC_STATO, "
	+ "       PLC.LIC_UID, "
	+ "       PM.MC_CODICE, "
	+ "       PM.MC_NOME, "
	+ "       PM.MC_PATH_PROD, "
	+ "       PM.MC_PATH_RESULT "
	+ "FROM PLZ_LISTA_T PLT "
	+ "  INNER JOIN PLZ_LISTA_C PLC "
	+ "          ON (PLC.LIC_FILTER = PLT.LI_FILTER "
	+ "         AND PLC.LIC_CODICE = PLT.LI_CODICE) "
	+ "  INNER JOIN PLZ_MACCHINE PM "
	+ "          ON (PM.MC_FILTER = PLT.LI_FILTER "
	+ "         AND PM.MC_CODICE = PLT.LI_CODMACCHINA) "
	+ "WHERE 1=1 "
	+ "AND LI_FILTER = ? "
	+ "AND LIC_STATO = '' "
	+ "AND LI_CODICE = ? "
	+ "ORDER BY LIC_RIGA";
	DaoQuery DQ = new DaoQuery( _cn, q );
	DQ.addParameter( 1, _setupFilter );
	DQ.addParameter( 2, _nIDListaProd );
	return(DQ.getDaoList());
    }


    public static DaoList getListeAttive( Connection _cn, String _setupFilter )
    {
	// Only headers in state 'A' (active) are returned, ordered by list code.
	String q = "SELECT "
	+ "PLT.LI_CODICE, "
	+ "       PLT.LI_NOME "
	+ "FROM APP.PLZ_LISTA_T PLT "
	+ "WHERE PLT.LI_STATO = 'A' "
	+ "AND   PLT.LI_FILTER = ? "
	+ "ORDER BY PLT.LI_CODICE ASC ";
	DaoQuery DQ = new DaoQuery( _cn, q );
	DQ.addParameter( 1, _setupFilter );
	return(DQ.getDaoList());
    }


    public static DaoList getMacchine( Connection _cn, String _setupFilter )
    {
	DaoQuery DQ = new DaoQuery( _cn, "SELECT * FROM PLZ_MACCHINE WHERE MC_FILTER = ? " );
	DQ.addParameter( 1, _setupFilter );
	return(DQ.getDaoList());
    }


    /**
     * Throws when the UID matches no row or more than one row in the list, because the primary key
     * (filter, code, row) does not make LIC_UID unique.
     */
    public static void processRigaProduzione( Connection _cn, String _setupFilter, Integer _nCodLP, String _cUID, PlzDshMonitor _monitor ) throws Exception
    {
	DaoQuery DQ = new DaoQuery( _cn, "SELECT LIC_RIGA FROM PLZ_LISTA_C WHERE LIC_FILTER = ? AND LIC_CODICE = ? AND LIC_UID = ? " );
	DQ.addParameter( 1, _setupFilter );
	DQ.addParameter( 2, _nCodLP );
	DQ.addParameter( 3, _cUID );
	DaoList DL = DQ.getDaoList();
	if ( !DL.isEmpty() )
	{
	    if ( DL.size() > 1 )
	    {
		throw new Exception( "Trovate più righe articolo (" + _cUID + ") su lista di produzione (" + _nCodLP + ")" );
	    }

	    Integer nRiga = DaoNumeric.toInteger( DL.getValue( 0, "LIC_RIGA" ) );
	    // The row entity is built from the list code and the row number just found, then read for
	    // ordered quantity, article and current state.
	    PlzEnListaCorpo enCorpo = new PlzEnListaCorpo( _nCodLP, nRiga );
	    Double qtaRiga = enCorpo.GetFieldDouble( "LIC_QTA" );
	    String codArtRiga = enCorpo.GetFieldString( "LIC_CODART" );
	    String statoRiga = enCorpo.GetFieldString( "LIC_STATO" );
	    // Production records are summed by UID and also by the row's article code, so records
	    // under the same UID with another article are not counted.
	    DaoQuery DQTot = new DaoQuery( _cn, "SELECT SUM(LID_QTA) TOT_QTA FROM PLZ_LISTA_DATA WHERE LID_FILTER = ? AND LID_CODICE = ? AND LID_UID = ? AND LID_CODART = ? " );
	    DQTot.addParameter( 1, _setupFilter );
	    DQTot.addParameter( 2, _nCodLP );
	    DQTot.addParameter( 3, _cUID );
	    DQTot.addParameter( 4, codArtRiga );
	    DaoList DLTot = DQTot.getDaoList();
	    Double totQtaProdotta = DaoNumeric.toDouble( DLTot.getValue( 0, "TOT_QTA" ) );
	    // Both quantities are truncated to int before comparing. Ordered 10 with 9.6 produced
	    // stays open; 10.2 produced completes it. A row already 'C' is not rewritten.
	    if ( statoRiga.equals( "" ) && totQtaProdotta.intValue() >= qtaRiga.intValue() )
	    {
		enCorpo.SetField( "LIC_STATO", "C" );
		enCorpo.Save();
		if ( _monitor != null ) { _monitor.log( "Completata produzione articolo" ); }
	    }

	    // verifico se tutte le righe sono a stato 'completato'
	    DaoQuery DQLista = new DaoQuery( _cn, "SELECT DISTINCT LIC_STATO FROM PLZ_LISTA_C WHERE LIC_FILTER = ? AND LIC_CODICE = ? " );
	    DQLista.addParameter( 1, _setupFilter );
	    DQLista.addParameter( 2, _nCodLP );
	    DaoList DLLista = DQLista.getDaoList();
	    // A single distinct state equal to 'C' means every row of the list is completed. The check
	    // runs even when this call did not change the row.
	    if ( DLLista.size() == 1 && DaoString.getNotNullString( DLLista.getValue( 0, "LIC_STATO" ) ).equals( "C" ) )
	    {
		PlzEnLista enLista = new PlzEnLista( _nCodLP );
		enLista.SetField( "LI_STATO", "C" );
		enLista.Save();
		if ( _monitor != null ) { _monitor.log( "Completata lista di produzione" ); }
	    }
	}
	else
	{ throw new Exception( "Riga articolo (" + _cUID + ") su lista di produzione (" + _nCodLP + ") non trovata" ); }
    }

}
