/*
 * Deletes a CNT_PRI_NOTA_T header and clears the CESP_MOV_T rows that point to its number. When
 * the flag set by setCancellaRegistrazioni is on, it first loads the CNT_PRI_NOTA_C rows in
 * CPC_RIGA order and deletes each prima nota registration they reference. That work, the header
 * delete and the reference cleanup then run in one DaoSafeTransaction, with a progress bar and a
 * final message. With the flag off, it deletes the header and clears the references directly,
 * without a transaction or messages.
 */
package it.dao.atlantis.base.data;

import it.dao.atlantis.base.data.entity.BaEnRegistrazionePN;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoData;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * Dao per la tabella CNT_PRI_NOTA_T.
 */
public class BaDaCntPrimanota extends DaoData {
	/**
	 * Defaults to false, so registrations are only deleted when setCancellaRegistrazioni(true) is
	 * called before recDelete.
	 */
	private boolean p_cancellaRegistrazioni = false;
	
	/**
	 * Costruttore.
	 */
	public BaDaCntPrimanota() {
		super();
		setTable( "CNT_PRI_NOTA_T" );
		setPrimaryKeyFld( new String[] { "CP_NUM" } );
		setSetupFilterField( "CP_FILTER" );
	}
	
	/**
	 * Specifica se occorre cancellare le registrazioni del piano
	 */
	public void setCancellaRegistrazioni( boolean cancellaRegistrazioni ) {
		p_cancellaRegistrazioni = cancellaRegistrazioni;
	}
	
	
	/**
	 * Cancella il record.
	 * 
	 * @param filtroWhere - String
	 * @param keyValue - Vector con i campi della primary key
	 * @return boolean
	 */
	@Override
	public boolean recDelete( String filtroWhere, Vector keyValue ) {
		boolean retValue = false;
		
		
		DaoList lista = null;
		// If keyValue holds no CP_NUM entry, codice stays 0, and both the row query and the
		// reference cleanup run with number 0.
		Integer codice = new Integer( 0 );
		
		Iterator it1 = keyValue.iterator();
		// ricerca la chiave
		while ( it1.hasNext() ) {
			KeyValue kv = ( KeyValue )it1.next();
			if ( kv.fieldName.equals( "CP_NUM" ) ) codice = ( Integer )kv.fieldValue;
		} // while
		
		if ( p_cancellaRegistrazioni ) {
			DaoQuery dq = new DaoQuery( p_connection, "SELECT * FROM CNT_PRI_NOTA_C WHERE CPC_FILTER=? AND CPC_NUM=? ORDER BY CPC_RIGA" );
			dq.addParameter( 1, p_setupFilter );
			dq.addParameter( 2, codice );
			lista = dq.getDaoList();
			int nRow = lista.size();
			// The bar's maximum is the number of body rows, and the loop index is reported as its
			// value.
			int pr = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd( "Cancellazione in corso...", 0, nRow );
			Long nReg = null;
			Date dtReg = null;
			String eserReg = null;
			DaoSafeTransaction tr = new DaoSafeTransaction();
			// If the transaction cannot start, retValue stays false: nothing is deleted and the
			// failure message is shown.
			if ( tr.beginTransaction() ) {
				Connection conn = tr.getConnection();
				retValue = true;
				try {
					for ( int z=0;z < lista.size(); z++ ) {
						nReg = DaoNumeric.toLong(lista.getValue( z, "CPC_NUMREG" ) );
						dtReg = ( Date )lista.getValue( z, "CPC_DATREG" );
						eserReg = ( String )lista.getValue( z, "CPC_ESERCIZIO" );
						BaEnRegistrazionePN enRegPn = new BaEnRegistrazionePN( conn, p_setupFilter, eserReg, dtReg, nReg );
						// Body rows whose registration no longer exists are skipped, and they do
						// not affect retValue.
						if ( enRegPn.Exists() ) {
							BaDaPrimanota pn = new BaDaPrimanota( conn, eserReg, p_setupFilter );
							pn.addChild( new BaDaPrimanotaChild() );
							pn.addChild( new BaDaPrimanotaChildMono() );
	
							DaoSingletonObjectProvider.getJMainFrame().progressBarValue( pr, z );
							pn.canDelete( null, eserReg, nReg, dtReg );
							// The key carries filter, exercise, number and date, the four fields
							// that recLoad and recDelete locate the registration by.
							Vector< KeyValue > key = new Vector< KeyValue >();
							key.add( new KeyValue( "PNT_FILTER", Types.VARCHAR, p_setupFilter ) );
							key.add( new KeyValue( "PNT_ESERCIZIO", Types.VARCHAR, eserReg ) );
							key.add( new KeyValue( "PNT_NUMREG", Types.BIGINT, nReg ) );
							key.add( new KeyValue( "PNT_DATREG", Types.DATE, dtReg ) );
							String sql = pn.setupWhereFilterString();
							if ( pn.recLoad( sql, key ) ) {
								// The &= keeps a single failed delete as false while the loop goes
								// on. The header delete is then skipped and the whole transaction
								// rolled back.
								retValue &= pn.recDelete( key );
							}
						}
					} // for
				} catch ( Exception ex ) {
					DaoSingletonObjectProvider.getJMainFrame().progressBarClose( pr );
					SimpleDateFormat df = UtSingletonObjectProvider.getDateFormatter();
					String msg = ex.getMessage();
					msg = msg + " Reg. n. " + nReg + " del " + df.format( dtReg );
					DaoSingletonObjectProvider.getJMainFrame().showMessage( msg, 2, false, false );
					retValue = false;
				} // try-catch
				DaoSingletonObjectProvider.getJMainFrame().progressBarComplete( pr );
				// Referential integrity is disabled only around the header delete and the
				// reference cleanup. It is switched back on before commit or rollback.
				setReferentialIntegrityForceDisable( true );
				retValue = retValue && super.recDelete( filtroWhere, keyValue );
				if(retValue) {
					// The cleanup uses the transaction connection, so the CESP_MOV_T update is
					// committed or rolled back together with the deletes. It runs only if the
					// header delete succeeded.
					retValue = retValue && cancellaRiferimentiPiano(conn, codice);
				}
				setReferentialIntegrityForceDisable( false );
				if ( retValue ) {
					tr.commit();
				} else {
					tr.rollback();
				} // if
			} // if trans...
			if ( retValue ) {
				DaoSingletonObjectProvider.getJMainFrame().showMessage( "Operazione terminata.", 3, false, true );
			} else {
				DaoSingletonObjectProvider.getJMainFrame().showMessage( "Cancellazione non riuscita.", 1, false, true );
			} // if
		} else {
			// Same order as the transactional path: header first, then references, with the
			// object's own connection.
			setReferentialIntegrityForceDisable( true );
			retValue = super.recDelete( filtroWhere, keyValue );
			if(retValue) {
				retValue = retValue && cancellaRiferimentiPiano(this.getConnection(), codice);
			}
			setReferentialIntegrityForceDisable( false );
		} // if
		return retValue;
	}
	
	/**
	 * Sets CMT_NUMPIANO to NULL on the CESP_MOV_T rows of this setup filter that carry the given
	 * number, and returns executeUpdate's result.
	 */
	private boolean cancellaRiferimentiPiano(Connection conn, Integer codice) {
		//Cancellazione Riferimento da cesp mov
		DaoQuery dqMovCes = new DaoQuery(conn, "UPDATE CESP_MOV_T SET CMT_NUMPIANO = NULL WHERE CMT_FILTER = ? AND CMT_NUMPIANO = ? ");
		dqMovCes.addParameter(1,  p_setupFilter);
		dqMovCes.addParameter(2,  codice);
		return dqMovCes.executeUpdate();
	}

}
