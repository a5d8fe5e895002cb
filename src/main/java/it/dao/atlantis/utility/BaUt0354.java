/*
 * Widens the variant-code columns of a fixed set of tables to VARCHAR(30) and records a module
 * entry, as one repeatable utility step. The caller stores a JDBC connection with setConnection,
 * then calls start, which shows the step's name in the main frame and loads the application schema
 * container for that connection. It then saves the module row and runs 120 ALTER TABLE statements
 * on 32 tables, one after another. The source type read from the main frame picks the
 * column-alteration syntax for every statement. Any exception stops the remaining statements, is
 * logged, and turns into a false return.
 */
package it.dao.atlantis.utility;

import it.dao.data.DaoQuery;
import it.dao.data.entity.FrwEnSysModule;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * Implements the DaoUtility contract through start, getName and isRepeatable, and keeps the
 * connection and UI handles it needs as instance fields.
 */
public class BaUt0354 implements DaoUtility {

	/**
	 * Connection used for the schema container, the module entity and every DaoQuery in start; it
	 * stays null until setConnection runs, so setConnection must come first.
	 */
	private Connection p_connection;;

	/**
	 * Main-frame handle taken from the singleton provider when the object is built; start uses it
	 * to show the step's name before any database work.
	 */
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();

	/**
	 * Stores the caller's connection reference as given, with no check or copy, so the caller
	 * keeps ownership of it and of its transaction settings.
	 */
	public void setConnection(Connection connection) {
		this.p_connection = connection;

	}

	/**
	 * Logger created per instance for this class; only the catch block in start writes to it.
	 */
	private Logger p_log = new DaoLogger().getLogger(BaUt0354.class);

	
	/**
	 * Runs the whole alignment in a fixed order: message, schema container, module row, then table
	 * by table. All work sits inside one try block, so a failure of any step is reported by
	 * returning false, and nothing after the failing step runs.
	 */
	public boolean  start() throws Exception {
		// Starts true and becomes false only in the catch block, so true means every statement
		// below completed without an exception.
		boolean res = true;
		try {	
			// The step's label from getName is shown before any database call, so it appears even
			// when the first statement fails.
			p_mainframe.showMessage(getName(), 3);

			// The application schema container is obtained for this connection before any entity
			// or query work; the returned container of getSchemaContainer is not kept.
			DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
			aplSch.getSchemaContainer();
			
			// Read once and reused by all 120 statements. With value 14 the first statement
			// becomes "ALTER TABLE ART_BCODE ALTER COLUMN AB_CODVAR1 TYPE VARCHAR(30)"; with any
			// other value it becomes "ALTER TABLE ART_BCODE ALTER COLUMN AB_CODVAR1 SET DATA TYPE
			// VARCHAR(30)".
			int tipoFonte=DaoSingletonObjectProvider.getJMainFrame().getTipoFonte();		
			
			// Holds the module entity built and saved just below; it is not used after Save.
			FrwEnSysModule en;
			
			// The entity is built with the key "P_SOFTAIR" and the same value is set as
			// MO_IDMODULE, so the key and the stored id stay equal.
			en = new FrwEnSysModule(p_connection, "P_SOFTAIR");
			en.SetField("MO_IDMODULE", "P_SOFTAIR");
			// Sets the module's display name, which is stored together with the id when Save runs.
			en.SetField("MO_NAME", "Personalizzazioni softairgames");
			// Saved before any ALTER runs, so the module row is written even when a later
			// statement fails; this method does not undo it.
			en.Save();		
			
			// source type 14 takes "ALTER COLUMN ... TYPE", the others "SET DATA TYPE"
			DaoQuery dq = new DaoQuery(p_connection, "ALTER TABLE ART_BCODE ALTER COLUMN AB_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			// Each statement is a new DaoQuery run at once through executeCommand, and dq is only
			// reused as a holder. If one statement throws, control jumps to the catch and every
			// later table keeps its old column type.
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_BCODE ALTER COLUMN AB_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_BCODE ALTER COLUMN AB_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_BCODE ALTER COLUMN AB_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();

			// ART_CODEST follows the same pattern as ART_BCODE: four columns with suffixes 1 to 4,
			// each set to VARCHAR(30).
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_CODEST ALTER COLUMN AS_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_CODEST ALTER COLUMN AS_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_CODEST ALTER COLUMN AS_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_CODEST ALTER COLUMN AS_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();

			// ART_COSTI columns AC_CODVAR1 to AC_CODVAR4 get the same treatment.
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_COSTI ALTER COLUMN AC_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_COSTI ALTER COLUMN AC_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_COSTI ALTER COLUMN AC_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_COSTI ALTER COLUMN AC_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();

			// ART_DATA columns AD_CODVAR1 to AD_CODVAR4, same target type.
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_DATA ALTER COLUMN AD_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_DATA ALTER COLUMN AD_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_DATA ALTER COLUMN AD_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_DATA ALTER COLUMN AD_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			// ART_DETT columns AT_CODVAR1 to AT_CODVAR4, same target type.
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_DETT ALTER COLUMN AT_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_DETT ALTER COLUMN AT_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_DETT ALTER COLUMN AT_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_DETT ALTER COLUMN AT_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			// ART_PRZ columns AP_CODVAR1 to AP_CODVAR4, same target type.
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_PRZ ALTER COLUMN AP_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_PRZ ALTER COLUMN AP_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_PRZ ALTER COLUMN AP_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_PRZ ALTER COLUMN AP_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			// ART_SALDI uses the same AS_ column prefix as ART_CODEST; the two sets do not clash
			// because each ALTER names its own table.
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_SALDI ALTER COLUMN AS_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_SALDI ALTER COLUMN AS_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_SALDI ALTER COLUMN AS_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_SALDI ALTER COLUMN AS_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			// In ART_VAR the columns are named AV_CODVARV1 to AV_CODVARV4, with an extra V before
			// the digit; a new statement for this table must keep that spelling to match the
			// existing columns.
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_VAR ALTER COLUMN AV_CODVARV1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_VAR ALTER COLUMN AV_CODVARV2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_VAR ALTER COLUMN AV_CODVARV3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ART_VAR ALTER COLUMN AV_CODVARV4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			// Seven body tables follow, from ORD_FOR_CORPO to IMP_CLI_CORPO. They all share the
			// column names DCCO_CODVAR1 to DCCO_CODVAR4, so only the table name changes between
			// blocks.
			dq = new DaoQuery(p_connection, "ALTER TABLE ORD_FOR_CORPO ALTER COLUMN DCCO_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ORD_FOR_CORPO ALTER COLUMN DCCO_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ORD_FOR_CORPO ALTER COLUMN DCCO_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ORD_FOR_CORPO ALTER COLUMN DCCO_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			// POS_CORPO, same DCCO_ columns and target type.
			dq = new DaoQuery(p_connection, "ALTER TABLE POS_CORPO ALTER COLUMN DCCO_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE POS_CORPO ALTER COLUMN DCCO_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE POS_CORPO ALTER COLUMN DCCO_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE POS_CORPO ALTER COLUMN DCCO_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			// DDT_IN_CORPO, same DCCO_ columns and target type.
			dq = new DaoQuery(p_connection, "ALTER TABLE DDT_IN_CORPO ALTER COLUMN DCCO_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE DDT_IN_CORPO ALTER COLUMN DCCO_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE DDT_IN_CORPO ALTER COLUMN DCCO_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE DDT_IN_CORPO ALTER COLUMN DCCO_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			// DDT_OUT_CORPO, same DCCO_ columns and target type.
			dq = new DaoQuery(p_connection, "ALTER TABLE DDT_OUT_CORPO ALTER COLUMN DCCO_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE DDT_OUT_CORPO ALTER COLUMN DCCO_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE DDT_OUT_CORPO ALTER COLUMN DCCO_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE DDT_OUT_CORPO ALTER COLUMN DCCO_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			// DOC_MAG_CORPO, same DCCO_ columns and target type.
			dq = new DaoQuery(p_connection, "ALTER TABLE DOC_MAG_CORPO ALTER COLUMN DCCO_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE DOC_MAG_CORPO ALTER COLUMN DCCO_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE DOC_MAG_CORPO ALTER COLUMN DCCO_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE DOC_MAG_CORPO ALTER COLUMN DCCO_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			// FATT_OUT_CORPO, same DCCO_ columns and target type.
			dq = new DaoQuery(p_connection, "ALTER TABLE FATT_OUT_CORPO ALTER COLUMN DCCO_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE FATT_OUT_CORPO ALTER COLUMN DCCO_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE FATT_OUT_CORPO ALTER COLUMN DCCO_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE FATT_OUT_CORPO ALTER COLUMN DCCO_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			// IMP_CLI_CORPO is the last of the DCCO_ body tables.
			dq = new DaoQuery(p_connection, "ALTER TABLE IMP_CLI_CORPO ALTER COLUMN DCCO_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE IMP_CLI_CORPO ALTER COLUMN DCCO_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE IMP_CLI_CORPO ALTER COLUMN DCCO_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE IMP_CLI_CORPO ALTER COLUMN DCCO_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			// DIS_BASE_C is the only table with eight altered columns: DBC_CODVAR1 to DBC_CODVAR4
			// here, then DBC_FCODVAR1 to DBC_FCODVAR4 below.
			dq = new DaoQuery(p_connection, "ALTER TABLE DIS_BASE_C ALTER COLUMN DBC_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE DIS_BASE_C ALTER COLUMN DBC_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE DIS_BASE_C ALTER COLUMN DBC_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE DIS_BASE_C ALTER COLUMN DBC_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			// Second group of DIS_BASE_C columns, with the FCODVAR prefix, set to the same
			// VARCHAR(30).
			dq = new DaoQuery(p_connection, "ALTER TABLE DIS_BASE_C ALTER COLUMN DBC_FCODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE DIS_BASE_C ALTER COLUMN DBC_FCODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE DIS_BASE_C ALTER COLUMN DBC_FCODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE DIS_BASE_C ALTER COLUMN DBC_FCODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			// INVENTARI_C and then INVENTARI_COSTI are altered back to back, with no separating
			// blank line; they use the INC_ and INS_ prefixes.
			dq = new DaoQuery(p_connection, "ALTER TABLE INVENTARI_C ALTER COLUMN INC_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE INVENTARI_C ALTER COLUMN INC_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE INVENTARI_C ALTER COLUMN INC_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE INVENTARI_C ALTER COLUMN INC_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			// INVENTARI_COSTI columns INS_CODVAR1 to INS_CODVAR4.
			dq = new DaoQuery(p_connection, "ALTER TABLE INVENTARI_COSTI ALTER COLUMN INS_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE INVENTARI_COSTI ALTER COLUMN INS_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE INVENTARI_COSTI ALTER COLUMN INS_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE INVENTARI_COSTI ALTER COLUMN INS_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			// KIT_C, then KIT_DOC directly after, with the KC_ and KD_ prefixes.
			dq = new DaoQuery(p_connection, "ALTER TABLE KIT_C ALTER COLUMN KC_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE KIT_C ALTER COLUMN KC_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE KIT_C ALTER COLUMN KC_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE KIT_C ALTER COLUMN KC_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			// KIT_DOC columns KD_CODVAR1 to KD_CODVAR4.
			dq = new DaoQuery(p_connection, "ALTER TABLE KIT_DOC ALTER COLUMN KD_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE KIT_DOC ALTER COLUMN KD_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE KIT_DOC ALTER COLUMN KD_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE KIT_DOC ALTER COLUMN KD_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			// LISTA_ART_C columns LAC_CODVAR1 to LAC_CODVAR4.
			dq = new DaoQuery(p_connection, "ALTER TABLE LISTA_ART_C ALTER COLUMN LAC_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE LISTA_ART_C ALTER COLUMN LAC_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE LISTA_ART_C ALTER COLUMN LAC_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE LISTA_ART_C ALTER COLUMN LAC_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			// LISTINI_ART columns LA_CODVAR1 to LA_CODVAR4.
			dq = new DaoQuery(p_connection, "ALTER TABLE LISTINI_ART ALTER COLUMN LA_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE LISTINI_ART ALTER COLUMN LA_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE LISTINI_ART ALTER COLUMN LA_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE LISTINI_ART ALTER COLUMN LA_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			// MAG_RILEV_C columns RC_CODVAR1 to RC_CODVAR4.
			dq = new DaoQuery(p_connection, "ALTER TABLE MAG_RILEV_C ALTER COLUMN RC_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE MAG_RILEV_C ALTER COLUMN RC_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE MAG_RILEV_C ALTER COLUMN RC_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE MAG_RILEV_C ALTER COLUMN RC_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			// MOV_MAG columns MM_CODVAR1 to MM_CODVAR4.
			dq = new DaoQuery(p_connection, "ALTER TABLE MOV_MAG ALTER COLUMN MM_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE MOV_MAG ALTER COLUMN MM_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE MOV_MAG ALTER COLUMN MM_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE MOV_MAG ALTER COLUMN MM_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			// ODP_C columns OPC_CODVAR1 to OPC_CODVAR4.
			dq = new DaoQuery(p_connection, "ALTER TABLE ODP_C ALTER COLUMN OPC_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ODP_C ALTER COLUMN OPC_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ODP_C ALTER COLUMN OPC_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE ODP_C ALTER COLUMN OPC_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			// SALDI_LOTTO columns SL_CODVAR1 to SL_CODVAR4.
			dq = new DaoQuery(p_connection, "ALTER TABLE SALDI_LOTTO ALTER COLUMN SL_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE SALDI_LOTTO ALTER COLUMN SL_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE SALDI_LOTTO ALTER COLUMN SL_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE SALDI_LOTTO ALTER COLUMN SL_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			// STRUT_VAR has four numbered columns, SV_CODVAR1 to SV_CODVAR4. The four tables after
			// it, STRUT_VAR_1 to STRUT_VAR_4, each have a single column whose number sits in the
			// prefix instead.
			dq = new DaoQuery(p_connection, "ALTER TABLE STRUT_VAR ALTER COLUMN SV_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE STRUT_VAR ALTER COLUMN SV_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE STRUT_VAR ALTER COLUMN SV_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE STRUT_VAR ALTER COLUMN SV_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			// One column per table from here to STRUT_VAR_4: SV1_CODVAR in STRUT_VAR_1, and so on
			// up to SV4_CODVAR.
			dq = new DaoQuery(p_connection, "ALTER TABLE STRUT_VAR_1 ALTER COLUMN SV1_CODVAR " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			dq = new DaoQuery(p_connection, "ALTER TABLE STRUT_VAR_2 ALTER COLUMN SV2_CODVAR " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
			dq = new DaoQuery(p_connection, "ALTER TABLE STRUT_VAR_3 ALTER COLUMN SV3_CODVAR " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();			
			
			dq = new DaoQuery(p_connection, "ALTER TABLE STRUT_VAR_4 ALTER COLUMN SV4_CODVAR " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();			
			
			// TMP_SCORTA is the last table. Only when its fourth statement succeeds does res stay
			// true.
			dq = new DaoQuery(p_connection, "ALTER TABLE TMP_SCORTA ALTER COLUMN TS_CODVAR1 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE TMP_SCORTA ALTER COLUMN TS_CODVAR2 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE TMP_SCORTA ALTER COLUMN TS_CODVAR3 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			dq = new DaoQuery(p_connection, "ALTER TABLE TMP_SCORTA ALTER COLUMN TS_CODVAR4 " + (tipoFonte==14 ? "TYPE" : "SET DATA TYPE")+" VARCHAR(30)");
			dq.executeCommand();
			
		} catch (Exception ex) {
			// Only the exception's message is logged, without a stack trace, so the failing table
			// has to be inferred from that message.
			p_log.error(ex.getMessage());
			// The failure is reported to the caller through the return value rather than rethrown,
			// although the signature still declares Exception.
			res = false;
		}

		// True only when the module save and all 120 statements ran without an exception.
		return res;
	}


	/**
	 * Fixed label for this step; start also shows it in the main frame before doing any work.
	 */
	public String getName() {
		return "Allineamento tabelle versione 23.2 - Allineamento tabelle 3";
	}


	/**
	 * Reports the step as repeatable. A rerun saves the module row under the same key again and
	 * reissues every ALTER with the same VARCHAR(30) target.
	 */
	public boolean isRepeatable() {
		return true;
	}
	
	

}
