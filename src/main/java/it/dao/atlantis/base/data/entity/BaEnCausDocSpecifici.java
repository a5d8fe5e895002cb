/*
 * Loads one row from a per-type cause table named CAUSALI_DOC_ followed by the document type,
 * keyed by the inherited filter, the type and a code. The constructors store type and code and
 * call init, which chooses table and column prefix by comparing the type with seven fixed strings,
 * then passes a three-parameter SELECT to the inherited setup. BaEnCausDoc creates instances on
 * demand through its Specifici method.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnCausDocSpecifici extends DaoEntity {
	
	//-----------------------------------------------------------------------------------------------------------------------
	private String p_tipo;
	private String p_codice;
	//-----------------------------------------------------------------------------------------------------------------------
	
	public BaEnCausDocSpecifici(Connection p_conn, String ditta, String tipo, String codice) {
		super(p_conn,ditta);
		this.p_tipo = tipo;
		this.p_codice = codice;
		this.init();
	}
	
	public BaEnCausDocSpecifici(Connection p_conn, String tipo, String codice) {
		super(p_conn);
		this.p_tipo = tipo;
		this.p_codice = codice;
		this.init();
	}
	
	public BaEnCausDocSpecifici(String tipo, String codice) {
		this.p_tipo = tipo;
		this.p_codice = codice;
		this.init();
	}
	
	private void init() {
		// Each branch builds the same three parameters and differs only in prefix: DDT_IN uses
		// CD_DTI_, DDT_OUT CD_DTO_, FATT_IN CD_FTI_, FATT_OUT CD_FTO_, IMP_CLI CD_IMP_, ORD_FOR
		// CD_ORD_ and POS CD_POS_.
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		// equals is called on p_tipo itself, so a null type throws NullPointerException before any
		// setup; the comparison is case-sensitive, so ddt_in matches no branch.
		if (this.p_tipo.equals("DDT_IN")) {
			// Example: type DDT_IN gives table CAUSALI_DOC_DDT_IN with a WHERE clause on
			// CD_DTI_FILTER, CD_DTI_TIPDOC and CD_DTI_CODICE; the table name is concatenated from
			// p_tipo, which here equals one of the seven literals.
			v.add(new KeyValue("CD_DTI_FILTER",Types.VARCHAR,this.p_setupFilter));
			v.add(new KeyValue("CD_DTI_TIPDOC",Types.VARCHAR,this.p_tipo));
			v.add(new KeyValue("CD_DTI_CODICE",Types.VARCHAR,this.p_codice));
			//-------------------------------------------------------------------------------------------------------------------
			this.setup("CAUSALI_DOC_"+this.p_tipo, 
					"SELECT * FROM CAUSALI_DOC_"+this.p_tipo
					+ " WHERE CD_DTI_FILTER = [PAR:CD_DTI_FILTER]"
					+ " AND CD_DTI_TIPDOC = [PAR:CD_DTI_TIPDOC]"
					+ " AND CD_DTI_CODICE = [PAR:CD_DTI_CODICE]"
					, v);
		} else if (this.p_tipo.equals("DDT_OUT")) {
			// Same shape as the DDT_IN branch, with prefix CD_DTO_ on table CAUSALI_DOC_DDT_OUT.
			v.add(new KeyValue("CD_DTO_FILTER",Types.VARCHAR,this.p_setupFilter));
			v.add(new KeyValue("CD_DTO_TIPDOC",Types.VARCHAR,this.p_tipo));
			v.add(new KeyValue("CD_DTO_CODICE",Types.VARCHAR,this.p_codice));
			//-------------------------------------------------------------------------------------------------------------------
			this.setup("CAUSALI_DOC_"+this.p_tipo, 
					"SELECT * FROM CAUSALI_DOC_"+this.p_tipo
					+ " WHERE CD_DTO_FILTER = [PAR:CD_DTO_FILTER]"
					+ " AND CD_DTO_TIPDOC = [PAR:CD_DTO_TIPDOC]"
					+ " AND CD_DTO_CODICE = [PAR:CD_DTO_CODICE]"
					, v);
		} else if (this.p_tipo.equals("FATT_IN")) {
			// Prefix CD_FTI_ on table CAUSALI_DOC_FATT_IN; the prefix letters are not derived from
			// the type string, so each branch spells its own.
			v.add(new KeyValue("CD_FTI_FILTER",Types.VARCHAR,this.p_setupFilter));
			v.add(new KeyValue("CD_FTI_TIPDOC",Types.VARCHAR,this.p_tipo));
			v.add(new KeyValue("CD_FTI_CODICE",Types.VARCHAR,this.p_codice));
			//-------------------------------------------------------------------------------------------------------------------
			this.setup("CAUSALI_DOC_"+this.p_tipo, 
					"SELECT * FROM CAUSALI_DOC_"+this.p_tipo
					+ " WHERE CD_FTI_FILTER = [PAR:CD_FTI_FILTER]"
					+ " AND CD_FTI_TIPDOC = [PAR:CD_FTI_TIPDOC]"
					+ " AND CD_FTI_CODICE = [PAR:CD_FTI_CODICE]"
					, v);
		} else if (this.p_tipo.equals("FATT_OUT")) {
			// Prefix CD_FTO_ on table CAUSALI_DOC_FATT_OUT.
			v.add(new KeyValue("CD_FTO_FILTER",Types.VARCHAR,this.p_setupFilter));
			v.add(new KeyValue("CD_FTO_TIPDOC",Types.VARCHAR,this.p_tipo));
			v.add(new KeyValue("CD_FTO_CODICE",Types.VARCHAR,this.p_codice));
			//-------------------------------------------------------------------------------------------------------------------
			this.setup("CAUSALI_DOC_"+this.p_tipo, 
					"SELECT * FROM CAUSALI_DOC_"+this.p_tipo
					+ " WHERE CD_FTO_FILTER = [PAR:CD_FTO_FILTER]"
					+ " AND CD_FTO_TIPDOC = [PAR:CD_FTO_TIPDOC]"
					+ " AND CD_FTO_CODICE = [PAR:CD_FTO_CODICE]"
					, v);
		} else if (this.p_tipo.equals("IMP_CLI")) {
			// IMP_CLI uses the prefix CD_IMP_, without the CLI part, on table CAUSALI_DOC_IMP_CLI.
			v.add(new KeyValue("CD_IMP_FILTER",Types.VARCHAR,this.p_setupFilter));
			v.add(new KeyValue("CD_IMP_TIPDOC",Types.VARCHAR,this.p_tipo));
			v.add(new KeyValue("CD_IMP_CODICE",Types.VARCHAR,this.p_codice));
			//-------------------------------------------------------------------------------------------------------------------
			this.setup("CAUSALI_DOC_"+this.p_tipo, 
					"SELECT * FROM CAUSALI_DOC_"+this.p_tipo
					+ " WHERE CD_IMP_FILTER = [PAR:CD_IMP_FILTER]"
					+ " AND CD_IMP_TIPDOC = [PAR:CD_IMP_TIPDOC]"
					+ " AND CD_IMP_CODICE = [PAR:CD_IMP_CODICE]"
					, v);
		} else if (this.p_tipo.equals("ORD_FOR")) {
			// ORD_FOR likewise uses CD_ORD_ on table CAUSALI_DOC_ORD_FOR.
			v.add(new KeyValue("CD_ORD_FILTER",Types.VARCHAR,this.p_setupFilter));
			v.add(new KeyValue("CD_ORD_TIPDOC",Types.VARCHAR,this.p_tipo));
			v.add(new KeyValue("CD_ORD_CODICE",Types.VARCHAR,this.p_codice));
			//-------------------------------------------------------------------------------------------------------------------
			this.setup("CAUSALI_DOC_"+this.p_tipo, 
					"SELECT * FROM CAUSALI_DOC_"+this.p_tipo
					+ " WHERE CD_ORD_FILTER = [PAR:CD_ORD_FILTER]"
					+ " AND CD_ORD_TIPDOC = [PAR:CD_ORD_TIPDOC]"
					+ " AND CD_ORD_CODICE = [PAR:CD_ORD_CODICE]"
					, v);
		} else if (this.p_tipo.equals("POS")) {
			// POS is the last recognised type; any other value falls through every branch, so
			// setup is never called for that entity.
			v.add(new KeyValue("CD_POS_FILTER",Types.VARCHAR,this.p_setupFilter));
			v.add(new KeyValue("CD_POS_TIPDOC",Types.VARCHAR,this.p_tipo));
			v.add(new KeyValue("CD_POS_CODICE",Types.VARCHAR,this.p_codice));
			//-------------------------------------------------------------------------------------------------------------------
			this.setup("CAUSALI_DOC_"+this.p_tipo, 
					"SELECT * FROM CAUSALI_DOC_"+this.p_tipo
					+ " WHERE CD_POS_FILTER = [PAR:CD_POS_FILTER]"
					+ " AND CD_POS_TIPDOC = [PAR:CD_POS_TIPDOC]"
					+ " AND CD_POS_CODICE = [PAR:CD_POS_CODICE]"
					, v);
		}
	}
}
