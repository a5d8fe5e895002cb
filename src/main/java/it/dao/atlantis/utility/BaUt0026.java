package it.dao.atlantis.utility;

import it.dao.data.DaoDbIntegrity;
import it.dao.data.DaoQuery;
import it.dao.data.DaoTransaction;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;

import java.sql.Connection;

/** Cancellazione spazi da codici articolo.
 */
@SuppressWarnings("deprecation")
public class BaUt0026 implements DaoUtility {
    	
	private Connection p_connection = null;
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	
	public void setConnection(Connection connection) {
		p_connection = connection;
	}
	
	/**
	 * Removes trailing spaces from article codes in the master table and in every table that
	 * refers to them, so that joins on the code match again. Returns false if autocommit cannot
	 * be turned off or any step throws; the exception itself is discarded.
	 */
	public boolean start() {
		boolean res = true;

		p_mainframe.showMessage("Cancellazione spazi da codici articolo", 3);
		DaoDbIntegrity db = null;
		boolean integrity = false;
		try {
			// ----------- disabilita il controllo di integrita' referenziale
			db = new DaoDbIntegrity(p_connection);
			// The current integrity state is remembered so it is switched back on only if it was
			// on before, and left off otherwise.
			integrity = db.isEnabled();
			// Referential checks are turned off because the master code and the referring codes
			// are rewritten one table at a time, and between two updates they briefly disagree.
			if (integrity) db.setEnabled(false);
			// The updates run only if autocommit could be turned off; otherwise they are skipped
			// and start returns false.
			if (DaoTransaction.setAutocommitOff(p_connection)) {
				// Only trailing blanks are removed; leading blanks stay, so ' A1 ' becomes ' A1'.
				// Running again changes nothing, which makes the step repeatable.
				DaoQuery dq = new DaoQuery(p_connection, "UPDATE ART_ANAG SET AR_CODICE=TRIM(trailing ' ' FROM AR_CODICE), AR_NEWCOD=TRIM(trailing ' ' FROM AR_NEWCOD)");
				dq.executeCommand(true);
				dq = new DaoQuery(p_connection, "UPDATE ART_BCODE SET AB_CODART=TRIM(trailing ' ' FROM AB_CODART)");
				dq.executeCommand(true);
				dq = new DaoQuery(p_connection, "UPDATE ART_CODEST SET AS_CODART=TRIM(trailing ' ' FROM AS_CODART)");
				dq.executeCommand(true);
				dq = new DaoQuery(p_connection, "UPDATE ART_COSTI SET AC_CODART=TRIM(trailing ' ' FROM AC_CODART)");
				dq.executeCommand(true);
				dq = new DaoQuery(p_connection, "UPDATE ART_DATA SET AD_CODART=TRIM(trailing ' ' FROM AD_CODART)");
				dq.executeCommand(true);
				dq = new DaoQuery(p_connection, "UPDATE ART_DETT SET AT_CODART=TRIM(trailing ' ' FROM AT_CODART)");
				dq.executeCommand(true);
				dq = new DaoQuery(p_connection, "UPDATE ART_SALDI SET AS_CODART=TRIM(trailing ' ' FROM AS_CODART)");
				dq.executeCommand(true);
				dq = new DaoQuery(p_connection, "UPDATE ART_UM SET AU_CODICE=TRIM(trailing ' ' FROM AU_CODICE)");
				dq.executeCommand(true);
				dq = new DaoQuery(p_connection, "UPDATE ART_VAR SET AV_CODART=TRIM(trailing ' ' FROM AV_CODART)");
				dq.executeCommand(true);
				// These fixed-code fields hold article codes too, so they are trimmed the same way
				// to keep pointing at the trimmed master rows.
				dq = new DaoQuery(p_connection, "UPDATE COD_FISSI SET "+
					"FS_CODARTDESC=TRIM(trailing ' ' FROM FS_CODARTDESC),"+
					"FS_VM_ARTCANC=TRIM(trailing ' ' FROM FS_VM_ARTCANC),"+
					"FS_SS_ARTCANC=TRIM(trailing ' ' FROM FS_SS_ARTCANC),"+
					"FS_SS_ARTSCONTO=TRIM(trailing ' ' FROM FS_SS_ARTSCONTO),"+
					"FS_VM2_ARTCANC=TRIM(trailing ' ' FROM FS_VM2_ARTCANC),"+
					"FS_VM2_ARTSCONTO=TRIM(trailing ' ' FROM FS_VM2_ARTSCONTO)");
				dq.executeCommand(true);
				dq = new DaoQuery(p_connection, "UPDATE DDT_OUT_CORPO SET DCCO_CODART=TRIM(trailing ' ' FROM DCCO_CODART)");
				dq.executeCommand(true);
				dq = new DaoQuery(p_connection, "UPDATE DOC_MAG_CORPO SET DCCO_CODART=TRIM(trailing ' ' FROM DCCO_CODART)");
				dq.executeCommand(true);
				dq = new DaoQuery(p_connection, "UPDATE FATT_OUT_CORPO SET DCCO_CODART=TRIM(trailing ' ' FROM DCCO_CODART)");
				dq.executeCommand(true);
				dq = new DaoQuery(p_connection, "UPDATE IMP_CLI_CORPO SET DCCO_CODART=TRIM(trailing ' ' FROM DCCO_CODART)");
				dq.executeCommand(true);
				dq = new DaoQuery(p_connection, "UPDATE INVENTARI_C SET INC_CODART=TRIM(trailing ' ' FROM INC_CODART)");
				dq.executeCommand(true);
				dq = new DaoQuery(p_connection, "UPDATE INVENTARI_COSTI SET INS_CODART=TRIM(trailing ' ' FROM INS_CODART)");
				dq.executeCommand(true);
				dq = new DaoQuery(p_connection, "UPDATE KIT_C SET KC_CODART=TRIM(trailing ' ' FROM KC_CODART)");
				dq.executeCommand(true);
				dq = new DaoQuery(p_connection, "UPDATE LISTINI_ART SET LA_CODART=TRIM(trailing ' ' FROM LA_CODART)");
				dq.executeCommand(true);
				dq = new DaoQuery(p_connection, "UPDATE MOV_MAG SET MM_CODART=TRIM(trailing ' ' FROM MM_CODART)");
				dq.executeCommand(true);
				dq = new DaoQuery(p_connection, "UPDATE ORD_FOR_CORPO SET DCCO_CODART=TRIM(trailing ' ' FROM DCCO_CODART)");
				dq.executeCommand(true);
				dq = new DaoQuery(p_connection, "UPDATE POS_CORPO SET DCCO_CODART=TRIM(trailing ' ' FROM DCCO_CODART)");
				dq.executeCommand(true);
				dq = new DaoQuery(p_connection, "UPDATE TMP_SCORTA SET TS_CODART=TRIM(trailing ' ' FROM TS_CODART)");
				dq.executeCommand(true);
			} else {
				res = false;
			}
			// Turning autocommit back on is what ends the batch here. A failed update throws, and
			// the handler below rolls the batch back and restores autocommit and integrity checks.
			DaoTransaction.setAutocommitOn(p_connection);
			// ----------- ripristina il controllo di integrita' referenziale
			if (integrity) db.setEnabled(true);
		} catch(Exception ex) {
			res = false;
			DaoTransaction.rollback(p_connection);
			DaoTransaction.setAutocommitOn(p_connection);
			if (integrity) db.setEnabled(true);
		}
		return res;
	}	
    
	public String getName() {
		return "Cancellazione spazi da codici articolo";
	}
	
	public boolean isRepeatable() {
		return true;
	}
	
}
