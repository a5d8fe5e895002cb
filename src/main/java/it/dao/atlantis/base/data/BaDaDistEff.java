/*
 * Handles DIST_EFF distinta headers keyed by number and exercise, and keeps the
 * PAC_NUMDIST/PAC_ESERDIST link on PARTITE_C in step with them. Saving clears every scadenza
 * currently linked to the distinta, then relinks each one listed in DIST_EFF_C; deleting only
 * clears the link. getDistinta returns one joined row per body scadenza for printing or export.
 * canDelete refuses once any body row is marked as posted (DEC_REGCONT = 'S').
 */
package it.dao.atlantis.base.data;

import it.dao.data.DaoData;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoArray;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Dao per la gestione della distinta.
 */
public class BaDaDistEff extends DaoData {
	
	/**
	 * Costruttore.
	 */
	public BaDaDistEff() {
		super();
		setTable( "DIST_EFF" );
		setPrimaryKeyFld( new String[] { "DE_NUMDIST", "DE_ESERCIZIO" } );
		setSetupFilterField( "DE_FILTER" );
	}
	
	
	/**
	 * Salva il record e aggiorna i riferimenti della distinta nelle partite.
	 */
	@Override
	public boolean recSave( String[] fields, Object[] values, String filtroWhere, Vector keyValue, int modo ) {
		// The PARTITE_C links are touched only after the header save succeeds.
		boolean retValue = super.recSave( fields, values, filtroWhere, keyValue, modo );
		if ( retValue ) {
			Long codice = 0L;
			String eser = "";
			// findInArray gives -1 when the field is not among the saved ones, and the key loop
			// below then supplies the value.
			int idxCodice = DaoArray.findInArray( fields, "DE_NUMDIST" );
			int idxAnno = DaoArray.findInArray( fields, "DE_ESERCIZIO" );
			if ( idxCodice != -1 ) {
				codice = ( Long )values[ idxCodice ];
			}
			if ( idxAnno != -1 ) {
				eser = ( String )values[ idxAnno ];
			}
			// In variazione le chiavi non sono tra i campi salvati: si prendono dalla chiave del record.
			for ( Object k : keyValue ) {
				KeyValue kv = ( KeyValue )k;
				if ( idxCodice == -1 && kv.fieldName.equals( "DE_NUMDIST" ) ) {
					codice = DaoNumeric.toLong( kv.fieldValue );
				}
				if ( idxAnno == -1 && kv.fieldName.equals( "DE_ESERCIZIO" ) ) {
					eser = ( String )kv.fieldValue;
				}
			}
			// First every PARTITE_C row still pointing at this distinta is reset to 0 and "". For
			// example, if scadenze A, B and C were linked and the body now lists only A and B, all
			// three are cleared here and only A and B are relinked below, so C ends up detached.
			DaoQueryDML dqUpd = new DaoQueryDML( p_connection, "PARTITE_C" );
			dqUpd.addKey( new KeyValue( "PAC_FILTER", Types.VARCHAR, p_setupFilter ) );
			dqUpd.addKey( new KeyValue( "PAC_NUMDIST", Types.BIGINT, codice ) );
			dqUpd.addKey( new KeyValue( "PAC_ESERDIST", Types.VARCHAR, eser ) );
			dqUpd.addField( new FieldValue( "PAC_NUMDIST", Types.BIGINT, 0L ) );
			dqUpd.addField( new FieldValue( "PAC_ESERDIST", Types.VARCHAR, "" ) );
			// The result is overwritten by each later update.
			retValue = dqUpd.executeUpdate();

			DaoQuery dqCorpo = new DaoQuery( p_connection, "SELECT DEC_UID_SCAD FROM DIST_EFF_C WHERE DEC_FILTER=? AND DEC_NUMDIST=? AND DEC_ESERCIZIO=? " );
			dqCorpo.addParameter( 1, p_setupFilter );
			dqCorpo.addParameter( 2, codice );
			dqCorpo.addParameter( 3, eser );
			// The body rows come from DIST_EFF_C as stored at this point, so the body must already
			// be saved for the relink to see it.
			ResultSet rs = dqCorpo.executeQuery();
			if ( rs != null ) {
				DaoList dl = new DaoListDb( rs );
				int nRow = dl.size();
				for( int z = 0; z < nRow; z++ ) {
					String scad = ( String )dl.getValue( z, "DEC_UID_SCAD" );
					DaoQueryDML dq = new DaoQueryDML( p_connection, "PARTITE_C" );
					dq.addKey( new KeyValue( "PAC_FILTER", Types.VARCHAR, p_setupFilter ) );
					dq.addKey( new KeyValue( "PAC_UID_SCAD", Types.VARCHAR, scad ) );
					dq.addField( new FieldValue( "PAC_NUMDIST", Types.BIGINT, codice ) );
					dq.addField( new FieldValue( "PAC_ESERDIST", Types.VARCHAR, eser ) );
					// Each iteration replaces retValue, so the method returns the outcome of the
					// last relink. With an empty body, it returns the outcome of the clearing
					// update.
					retValue = dq.executeUpdate();
				} // for
			} else {
				// A failed body query returns false, but the clearing update has already run.
				retValue = false;
			} // if
		} // if
		return retValue;
	}
	
	
	/**
	 * Cancella il record.
	 * 
	 * @param filtroWhere - String
	 * @param keyValue - Vector
	 * @return boolean
	 */
	@Override
	public boolean recDelete( String filtroWhere, Vector keyValue ) {
		// The header is deleted first; the links are cleared only when that succeeds, and this
		// method changes no other table.
		boolean retValue = super.recDelete( filtroWhere, keyValue );
		if ( retValue ) {
			Long codice = 0L;
			String eser = "";
			Iterator it1 = keyValue.iterator();
			while ( it1.hasNext() ) {
				KeyValue kv = ( KeyValue )it1.next();
				if ( kv.fieldName.equals( "DE_NUMDIST" ) ) {
					codice = ( Long )kv.fieldValue;
				}
				if ( kv.fieldName.equals( "DE_ESERCIZIO" ) ) {
					eser = ( String )kv.fieldValue;
				}
			}
			// Same clearing update as in recSave, with no relink, so every scadenza loses its
			// reference to the deleted distinta.
			DaoQueryDML dqUpd = new DaoQueryDML( p_connection, "PARTITE_C" );
			dqUpd.addKey( new KeyValue( "PAC_FILTER", Types.VARCHAR, p_setupFilter ) );
			dqUpd.addKey( new KeyValue( "PAC_NUMDIST", Types.BIGINT, codice ) );
			dqUpd.addKey( new KeyValue( "PAC_ESERDIST", Types.VARCHAR, eser ) );
			dqUpd.addField( new FieldValue( "PAC_NUMDIST", Types.BIGINT, 0L ) );
			dqUpd.addField( new FieldValue( "PAC_ESERDIST", Types.VARCHAR, "" ) );
			retValue = dqUpd.executeUpdate();
		} // if
		return retValue;
	}
	
	
	/**
	 * Estrae la distinta in base al numero di distinta e all'esercizio.
	 * 
	 * @param numDist numero della distinta
	 * @param esercizio
	 * @return DaoList
	 */
	public DaoList getDistinta( Object numDist, Object esercizio ) {
		// Costruzione della distinta contabile
		String eserc = DaoString.getNotNullString( esercizio );
		Long num = ( Long )DaoNumeric.getNotNullNumber( numDist, 1 );
		// The LEFT JOIN to DIST_EFF_C is followed by INNER JOINs on its columns, so a distinta
		// with no body rows returns no rows at all. There is one row per body scadenza, repeating
		// the header, causal, bank, company and subject fields. A subject without a nation gets
		// 'IT' as CLI_NAZ.
		String sql = "SELECT DIST_EFF.DE_NUMDIST,DIST_EFF.DE_ESERCIZIO,DIST_EFF.DE_DATDIST,DIST_EFF.DE_CAUDIST,DIST_EFF.DE_PDCBANCA,DIST_EFF.DE_DATAPRES,"
				+ "DIST_EFF.DE_VALUTA,DIST_EFF.DE_CAMBIO,DIST_EFF.DE_TOTDIST,DIST_EFF_C.DEC_UID_SCAD,DIST_EFF_C.DEC_IMPORTO,DIST_EFF_C.DEC_RIGA,"
				+ "DIST_EFF_C.DEC_NOTE,DIST_EFF_C.DEC_RID_CODMANDATO,DIST_EFF_C.DEC_RID_MODO,RID_MANDATI.RM_IBAN IBAN_RID_CLIENTE,"
				+ "RID_MANDATI.RM_IDMANDATO MANDATO_RID,RID_MANDATI.RM_DTMANDATO MANDATO_RID_DATA,"
				+ "PARTITE_C.PAC_RIGA,PARTITE_C.PAC_DTSCAD,PARTITE_C.PAC_SALDO,PARTITE_C.PAC_SALDOV,PARTITE_C.PAC_NOTE,CAU_DIST.CD_TIPOSCAD,PARTITE_T.PA_CODICE, PARTITE_T.PA_CODSOGG, "
				+ "PARTITE_T.PA_CODABI, PARTITE_T.PA_CODCAB, PARTITE_T.PA_NUMDOC, PARTITE_T.PA_IBAN, PARTITE_T.PA_SERIEDOC, PARTITE_T.PA_DATDOC, "
				+ "PARTITE_T.PA_DESCR, BANCHE_AZI.BZ_SIA, BANCHE_AZI.BZ_CODABI, BANCHE_AZI.BZ_CODCAB, BANCHE_AZI.BZ_NUMCC, BANCHE_AZI.BZ_CUC, "
				+ "BANCHE_AZI.BZ_IBAN, AZIENDE.AZ_NOME,AZIENDE.AZ_INDIR,AZIENDE.AZ_CAP,AZIENDE.AZ_CITTA,AZIENDE.AZ_PROV,"
				+ "AZIENDE.AZ_PIVACOE,AZIENDE.AZ_CODFISC,SOGGETTI.SO_RAGSOC,SOGGETTI.SO_RAGSOC2,SOGGETTI.SO_PIVACOE,SOGGETTI.SO_INDIR,"
				+ "SOGGETTI.SO_CAP,SOGGETTI.SO_CITTA,SOGGETTI.SO_PROV,COALESCE(NAZIONI.NA_ISO,'IT') CLI_NAZ,BANCHE_ABI.BA_NOME,BANCHE_CAB.BC_AGENZIA,"
				+ "CAU_DIST.CD_TIPODIST, CAU_DIST.CD_GENXML "
				
				+ "FROM DIST_EFF LEFT OUTER JOIN DIST_EFF_C ON DIST_EFF.DE_FILTER=DIST_EFF_C.DEC_FILTER "
				+ "AND DIST_EFF.DE_NUMDIST=DIST_EFF_C.DEC_NUMDIST AND DIST_EFF.DE_ESERCIZIO=DIST_EFF_C.DEC_ESERCIZIO "
				+ "INNER JOIN CAU_DIST ON DIST_EFF.DE_FILTER=CAU_DIST.CD_FILTER AND DIST_EFF.DE_CAUDIST=CAU_DIST.CD_CODICE "
				+ "INNER JOIN PARTITE_C ON DIST_EFF_C.DEC_FILTER=PARTITE_C.PAC_FILTER AND DIST_EFF_C.DEC_UID_SCAD=PARTITE_C.PAC_UID_SCAD "
				+ "INNER JOIN PARTITE_T ON PA_FILTER=PAC_FILTER AND PA_CODICE=PAC_CODICE "
				+ "LEFT JOIN BANCHE_AZI ON DE_FILTER=BZ_FILTER AND DE_PDCBANCA=BZ_CODPDC "
				+ "INNER JOIN AZIENDE ON DE_FILTER=AZ_CODICE "
				+ "INNER JOIN SOGGETTI ON PA_FILTER=SO_FILTER AND PA_CODSOGG=SO_CODICE "
				+ "LEFT JOIN BANCHE_ABI ON PA_FILTER=BA_FILTER AND PA_CODABI=BA_CODABI "
				+ "LEFT JOIN BANCHE_CAB ON PA_FILTER=BC_FILTER AND PA_CODABI=BC_CODABI AND PA_CODCAB=BC_CODCAB "
				+ "LEFT JOIN NAZIONI ON SO_FILTER=NA_FILTER AND SO_NAZIONE=NA_CODICE  "
				+ "LEFT JOIN RID_MANDATI ON DIST_EFF_C.DEC_FILTER=RM_FILTER AND DIST_EFF_C.DEC_RID_CODMANDATO=RM_CODICE  "
				+ "WHERE DIST_EFF.DE_FILTER=? AND DIST_EFF.DE_NUMDIST=? AND DIST_EFF.DE_ESERCIZIO=? ";
		// Legge la distinta
		DaoQuery dq = new DaoQuery( p_connection, sql );
		dq.addParameter( 1, p_setupFilter );
		// Number and exercise are bound with explicit SQL types, BIGINT and VARCHAR.
		dq.addParameter( 2, num, Types.BIGINT );
		dq.addParameter( 3, eserc, Types.VARCHAR );

		ResultSet rs = dq.executeQuery();

		// Callers get an empty list, never null, when the query fails.
		DaoList result = new DaoList();
		if ( rs != null ) {
			result = new DaoListDb( rs );
		} // if
		dq.close();
		return result;
	}
	
	
	/**
	 * Funzione utilizzata per controllare se la distinta può essere cancellata.
	 * 
	 */
	public boolean canDelete( ArrayList< String > bypassException, Long nDist, String esercizio ) {
		// A null list is replaced by an empty one; the check below does not consult it.
		if ( bypassException == null ) {
			bypassException = new ArrayList< String >();
		} // if
		boolean result = true;

		// Counts the body rows already posted to the accounts. One such row is enough to forbid
		// deletion.
		DaoQuery dq = new DaoQuery( p_connection, "SELECT COUNT(DEC_FILTER) CN FROM DIST_EFF_C WHERE DEC_FILTER = ? AND DEC_NUMDIST = ? AND DEC_ESERCIZIO = ? AND DEC_REGCONT = 'S'" );
		dq.addParameter( 1, getSetupFilter() );
		dq.addParameter( 2, nDist );
		dq.addParameter( 3, esercizio );
		if ( dq.getCountFromQuery() > 0L ) {
			result = false;	
		} 
		return result;
	}
	
}
