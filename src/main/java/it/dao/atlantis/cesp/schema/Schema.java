/*
 * Builds the schema for fixed-asset bookkeeping by filling a caller-supplied table container with
 * table definitions, primary keys, one secondary index and join links, then handing the same
 * container back. Each table is assembled in a local builder variable, given its columns and key,
 * and only then passed to addTable, after which the variable is reused for the next table. Joins
 * are registered right after their source table and may name tables defined later in the method or
 * not defined here at all, such as ESERCIZI, SOGGETTI, VALUTE and CNT_PRI_NOTA_T. The caller must
 * supply a non-null container, which ends up holding every table and join listed below.
 */
package it.dao.atlantis.cesp.schema;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaIndex;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaJoin;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

/**
 * Has no state of its own; every call to getSchemaTableContainer describes the same tables into
 * whatever container is passed.
 */
public class Schema implements DaoSchemaInterface{

		public Schema() {}
		
		@Override
		public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c) {
			// The four locals are only rebindable handles; each table, key, index and join gets a
			// fresh instance, so reassigning a variable after addTable or addJoin leaves the
			// registered object untouched.
			DaoSchemaTable tbl = null;
			DaoSchemaPK pk = null;
			DaoSchemaIndex i  = null;
			DaoSchemaJoin j = null;
			
			// Every table except the temporary one declares its first column, the company code, as
			// filter field and as first key column. Every join below pairs those company columns
			// first, so rows linked through a join always share the same company code.
			tbl=new DaoSchemaTable("CESP_PARAM","Parametri cespiti");
			tbl.setFilterField("CP_FILTER");
			tbl.addField(new DaoSchemaField("CP_FILTER","Codice azienda",12,4));
			tbl.addField(new DaoSchemaField("CP_PERC_RID_ORD","Percentuale riduzione ammor.to ordinario per minimo ammortizzabile",3,52));
			tbl.addField(new DaoSchemaField("CP_CODESER_CONS","Codice esercizio saldi consolidati",12,4));
			tbl.addField(new DaoSchemaField("CP_MM_CAUORD","Causale amm.to ordinario",12,5));
			tbl.addField(new DaoSchemaField("CP_MM_CAURID","Causale amm.to ridotto",12,5));
			tbl.addField(new DaoSchemaField("CP_MM_CAUQP","Causale quote perse",12,5));
			tbl.addField(new DaoSchemaField("CP_MM_INDED","Causale quota indedicibile",12,5));
			tbl.addField(new DaoSchemaField("CP_MM_CIV","Causale amm.to civile",12,5));
			tbl.addField(new DaoSchemaField("CP_MM_ARROT","Arrotondamento quote cespiti",8,10));
			tbl.addField(new DaoSchemaField("CP_IMPAMM100","Importo limite ammortamento 100% primo anno",8,10));
			tbl.addField(new DaoSchemaField("CP_DEF_TIPO","Tipo ammortamento default C/F",12,1));
			tbl.addField(new DaoSchemaField("CP_TIPO_CONT","Tipo contabilizzazione C/F",12,1));
			tbl.addField(new DaoSchemaField("CP_CAUCONT_CIV","Causale quota amm.to civile",12,5));
			tbl.addField(new DaoSchemaField("CP_CAUCONT_FIS","Causale quota amm.to fiscale",12,5));
			// The key column is declared again with the same name and numeric arguments as in
			// addField above; changing a column's type or size means editing both places, here and
			// in every later key.
			pk=new DaoSchemaPK("PK_CESP_PARAM");
			pk.addField(new DaoSchemaField("CP_FILTER","",12,4));
			tbl.setPK(pk);
			c.addTable(tbl);
			// This join is registered before CESP_CAUMOV itself is added further down, so the
			// order of table blocks does not put targets ahead of the joins that name them. The
			// three joins share both tables and differ only in which reason-code column of the
			// parameters row is matched against CM_CODICE; the other reason-code columns get no
			// join here.
			j=new DaoSchemaJoin("CESP_PARAM","CESP_CAUMOV");
			j.addJoinFields("CP_FILTER","CM_FILTER");
			j.addJoinFields("CP_MM_CAUORD","CM_CODICE");
			c.addJoin(j);
			j=new DaoSchemaJoin("CESP_PARAM","CESP_CAUMOV");
			j.addJoinFields("CP_FILTER","CM_FILTER");
			j.addJoinFields("CP_MM_CAURID","CM_CODICE");
			c.addJoin(j);
			j=new DaoSchemaJoin("CESP_PARAM","CESP_CAUMOV");
			j.addJoinFields("CP_FILTER","CM_FILTER");
			j.addJoinFields("CP_MM_CAUQP","CM_CODICE");
			c.addJoin(j);
			// Links the consolidated-balance fiscal-year code to ESERCIZI, a table not defined in
			// this method.
			j=new DaoSchemaJoin("CESP_PARAM","ESERCIZI");
			j.addJoinFields("CP_FILTER","ES_FILTER");
			j.addJoinFields("CP_CODESER_CONS","ES_CODICE");
			c.addJoin(j);
			
			// Reason codes are keyed by company plus a code column whose numeric arguments match
			// every column elsewhere that joins to CM_CODICE, such as CP_MM_CAUORD and CMC_CODCAU.
			tbl=new DaoSchemaTable("CESP_CAUMOV","Causali movimenti cespiti");
			tbl.setFilterField("CM_FILTER");
			tbl.addField(new DaoSchemaField("CM_FILTER","Codice azienda",12,4));
			tbl.addField(new DaoSchemaField("CM_CODICE","Codice causale movimento cespite",12,5));
			tbl.addField(new DaoSchemaField("CM_DESCR","Descrizione causale movimento cespite",12,40));
			pk=new DaoSchemaPK("PK_CESP_CAUMOV");
			pk.addField(new DaoSchemaField("CM_FILTER","",12,4));
			pk.addField(new DaoSchemaField("CM_CODICE","",12,5));
			tbl.setPK(pk);
			c.addTable(tbl);
			
			// Detail rows for a reason code; the key extends the CESP_CAUMOV key with CMC_RIGA, so
			// a code with three detail rows holds three keys sharing company and code and
			// differing only in row number. These column names reuse the CMC_ prefix also used by
			// CESP_MOV_C, so a column is identified only together with its table name.
			tbl=new DaoSchemaTable("CESP_CAUMOV_C","Causali movimenti cespiti - corpo");
			tbl.setFilterField("CMC_FILTER");
			tbl.addField(new DaoSchemaField("CMC_FILTER","Codice azienda",12,4));
			tbl.addField(new DaoSchemaField("CMC_CODICE","Codice causale movimento cespite",12,5));
			tbl.addField(new DaoSchemaField("CMC_RIGA","N. Riga",4,10));
			tbl.addField(new DaoSchemaField("CMC_CAMPO","Riferimento campo progressivo",12,30));
			tbl.addField(new DaoSchemaField("CMC_OPERAZIONE","Tipo operazione",12,1));
			pk=new DaoSchemaPK("PK_CESP_CAUMOV_C");
			pk.addField(new DaoSchemaField("CMC_FILTER","",12,4));
			pk.addField(new DaoSchemaField("CMC_CODICE","",12,5));
			pk.addField(new DaoSchemaField("CMC_RIGA","",4,10));
			tbl.setPK(pk);
			c.addTable(tbl);
			// Names the header table first, unlike the civil, fiscal and movement-body joins
			// below, which name the child table first and its parent second.
			j=new DaoSchemaJoin("CESP_CAUMOV","CESP_CAUMOV_C");
			j.addJoinFields("CM_FILTER","CMC_FILTER");
			j.addJoinFields("CM_CODICE","CMC_CODICE");
			c.addJoin(j);
			
			// Asset master keyed by company plus asset code; every asset-code column below
			// (CEC_CODICE, CEF_CODICE, CPR_CODCESP, CMC_CODCESP, TCPR_CODCESP) repeats these same
			// numeric arguments.
			tbl=new DaoSchemaTable("CESP_ANAG","Anagrafica cespiti");
			tbl.setFilterField("CE_FILTER");
			tbl.addField(new DaoSchemaField("CE_FILTER","Codice azienda",12,4));
			tbl.addField(new DaoSchemaField("CE_CODICE","Codice cespite",12,20));
			tbl.addField(new DaoSchemaField("CE_DESCR","Descrizione cespite",12,80));
			tbl.addField(new DaoSchemaField("CE_CODCAT","Codice categoria cespite",12,10));
			tbl.addField(new DaoSchemaField("CE_MATRICOLA","Codice matricola",12,30));
			tbl.addField(new DaoSchemaField("CE_ACQ_NDOC","Numero documento di acquisto",12,20));
			tbl.addField(new DaoSchemaField("CE_ACQ_SERIEDOC","Numero documento di acquisto",12,10));
			// Date columns pass only a type argument and no size, unlike the character and numeric
			// columns.
			tbl.addField(new DaoSchemaField("CE_ACQ_DTDOC","Data documento di acquisto",91));
			tbl.addField(new DaoSchemaField("CE_ACQ_CODSOGG","Soggetto di acquisto",12,7));
			tbl.addField(new DaoSchemaField("CE_VEN_NDOC","Numero documento di vendita",12,20));
			tbl.addField(new DaoSchemaField("CE_VEN_SERIEDOC","Numero documento di vendita",12,10));
			tbl.addField(new DaoSchemaField("CE_VEN_DTDOC","Data documento di vendita",91));
			tbl.addField(new DaoSchemaField("CE_VEN_CODSOGG","Soggetto di vendita",12,7));
			tbl.addField(new DaoSchemaField("CE_DTATT","Data primo utilizzo / attivazione",91));
			tbl.addField(new DaoSchemaField("CE_DTDISM","Data dismissione",91));
			tbl.addField(new DaoSchemaField("CE_PERC_DEDUC","Percentuale deducibilit\u00e0 fiscale",3,52));
			tbl.addField(new DaoSchemaField("CE_MAX_DEDUC","Valore massimo deducibilit\u00e0 fiscale",3,52));
			tbl.addField(new DaoSchemaField("CE_RATEOCIV_PRIMO","Rateo utilizzo primo esercizio",12,1));
			tbl.addField(new DaoSchemaField("CE_USATO","Bene usato S/N",12,1));
			tbl.addField(new DaoSchemaField("CE_CODCESP_RIF","Codice cespite riferimento",12,20));
			// Only this column and CMC_ESERCIZIO pass a fifth string argument, "''"; the
			// description lists the values the column accepts.
			tbl.addField(new DaoSchemaField("CE_TIPO_AMM","Tipo ammortamento da generare ''=civile/fiscale 'C'=civile 'F'=fiscale",12,1,"''"));
			tbl.addField(new DaoSchemaField("CE_DTHIDE_LIBRO","Data inibizione su stampa libro cespiti",91));
			pk=new DaoSchemaPK("PK_CESP_ANAG");
			pk.addField(new DaoSchemaField("CE_FILTER","",12,4));
			pk.addField(new DaoSchemaField("CE_CODICE","",12,20));
			tbl.setPK(pk);
			c.addTable(tbl);
			j=new DaoSchemaJoin("CESP_ANAG","CESP_CATEG");
			j.addJoinFields("CE_FILTER","CC_FILTER");
			j.addJoinFields("CE_CODCAT","CC_CODICE");
			c.addJoin(j);
			// Two joins go from CESP_ANAG to SOGGETTI, one for the purchase party and one for the
			// sale party, each matching a different local column against SO_CODICE.
			j=new DaoSchemaJoin("CESP_ANAG","SOGGETTI");
			j.addJoinFields("CE_FILTER","SO_FILTER");
			j.addJoinFields("CE_ACQ_CODSOGG","SO_CODICE");
			c.addJoin(j);
			j=new DaoSchemaJoin("CESP_ANAG","SOGGETTI");
			j.addJoinFields("CE_FILTER","SO_FILTER");
			j.addJoinFields("CE_VEN_CODSOGG","SO_CODICE");
			c.addJoin(j);
			
			// Civil-plan percentages per asset; the key adds CEC_NUM_ESERC to the asset key, so an
			// asset planned over three years holds three rows that differ only in that number,
			// each with its own CEC_PERC.
			tbl=new DaoSchemaTable("CESP_ANAG_CIV","Anagrafica cespiti - piano civile");
			tbl.setFilterField("CEC_FILTER");
			tbl.addField(new DaoSchemaField("CEC_FILTER","Codice azienda",12,4));
			tbl.addField(new DaoSchemaField("CEC_CODICE","Codice cespite",12,20));
			tbl.addField(new DaoSchemaField("CEC_NUM_ESERC","Numero esercizio",4,10));
			tbl.addField(new DaoSchemaField("CEC_PERC","Percentuale quota",3,52));
			pk=new DaoSchemaPK("PK_CESP_ANAG_CIV");
			pk.addField(new DaoSchemaField("CEC_FILTER","",12,4));
			pk.addField(new DaoSchemaField("CEC_CODICE","",12,20));
			pk.addField(new DaoSchemaField("CEC_NUM_ESERC","",4,10));
			tbl.setPK(pk);
			c.addTable(tbl);
			j=new DaoSchemaJoin("CESP_ANAG_CIV","CESP_ANAG");
			j.addJoinFields("CEC_FILTER","CE_FILTER");
			j.addJoinFields("CEC_CODICE","CE_CODICE");
			c.addJoin(j);
			
			// Fiscal counterpart of the civil plan, with the same three-part key plus a
			// depreciation type and a reduced-use flag on each year row.
			tbl=new DaoSchemaTable("CESP_ANAG_FIS","Anagrafica cespiti - piano fiscale");
			tbl.setFilterField("CEF_FILTER");
			tbl.addField(new DaoSchemaField("CEF_FILTER","Codice azienda",12,4));
			tbl.addField(new DaoSchemaField("CEF_CODICE","Codice cespite",12,20));
			tbl.addField(new DaoSchemaField("CEF_NUM_ESERC","Numero esercizio",4,10));
			tbl.addField(new DaoSchemaField("CEF_TIPO","Tipo ammortamento",12,1));
			tbl.addField(new DaoSchemaField("CEF_MINOR_USO","Autorizzazione minor uso S/N",12,1));
			tbl.addField(new DaoSchemaField("CEF_PERC","Percentuale quota",3,52));
			pk=new DaoSchemaPK("PK_CESP_ANAG_FIS");
			pk.addField(new DaoSchemaField("CEF_FILTER","",12,4));
			pk.addField(new DaoSchemaField("CEF_CODICE","",12,20));
			pk.addField(new DaoSchemaField("CEF_NUM_ESERC","",4,10));
			tbl.setPK(pk);
			c.addTable(tbl);
			j=new DaoSchemaJoin("CESP_ANAG_FIS","CESP_ANAG");
			j.addJoinFields("CEF_FILTER","CE_FILTER");
			j.addJoinFields("CEF_CODICE","CE_CODICE");
			c.addJoin(j);

			// Category rows carry deduction values that, per their descriptions, are proposed into
			// the asset master; CESP_ANAG reaches this table through CE_CODCAT.
			tbl=new DaoSchemaTable("CESP_CATEG","Categorie cespiti");
			tbl.setFilterField("CC_FILTER");
			tbl.addField(new DaoSchemaField("CC_FILTER","Codice azienda",12,4));
			tbl.addField(new DaoSchemaField("CC_CODICE","Codice categoria cespiti",12,10));
			tbl.addField(new DaoSchemaField("CC_DESCR","Descrizione",12,50));
			tbl.addField(new DaoSchemaField("CC_TIPO","Tipo cespiti M/I",12,1));
			tbl.addField(new DaoSchemaField("CC_PDCCONTO","Conto cespite",12,30));
			tbl.addField(new DaoSchemaField("CC_PDCQUOTA","Conto quota ammortamento",12,30));
			tbl.addField(new DaoSchemaField("CC_PDCQUOTA_RID","Conto quota ammortamento ridotto",12,30));
			tbl.addField(new DaoSchemaField("CC_PDCFONDO","Conto fondo ammortamento",12,30));
			tbl.addField(new DaoSchemaField("CC_PDCMANUT","Conto manutenzioni e riparazioni",12,30));
			tbl.addField(new DaoSchemaField("CC_PERC_MANUT","Percentuale manutenzioni deducibili",3,52));
			tbl.addField(new DaoSchemaField("CC_PERC_DEDUC","Percentuale deducibilit\u00e0 fiscale (dato proposti in anag. cespite)",3,52));
			tbl.addField(new DaoSchemaField("CC_MAX_DEDUC","Valore massimo deducibilit\u00e0 fiscale (dato proposti in anag. cespite)",3,52));
			tbl.addField(new DaoSchemaField("CC_PERC_CIVILE","Percentuale ammortamento civile",3,52));
			tbl.addField(new DaoSchemaField("CC_RATEOCIV_PRIMO","Rateo utilizzo primo esercizio",12,1));
			pk=new DaoSchemaPK("PK_CESP_CATEG");
			pk.addField(new DaoSchemaField("CC_FILTER","",12,4));
			pk.addField(new DaoSchemaField("CC_CODICE","",12,10));
			tbl.setPK(pk);
			c.addTable(tbl);

			// The civil and fiscal category plans repeat the asset-plan layout at category level,
			// keyed by category code plus year number.
			tbl=new DaoSchemaTable("CESP_CATEG_CIV","Categorie cespiti - piano civile");
			tbl.setFilterField("CCC_FILTER");
			tbl.addField(new DaoSchemaField("CCC_FILTER","Codice azienda",12,4));
			tbl.addField(new DaoSchemaField("CCC_CODICE","Codice categoria cespiti",12,10));
			tbl.addField(new DaoSchemaField("CCC_NUM_ESERC","Numero esercizio",4,10));
			tbl.addField(new DaoSchemaField("CCC_PERC","Percentuale quota",3,52));
			pk=new DaoSchemaPK("PK_CESP_CATEG_CIV");
			pk.addField(new DaoSchemaField("CCC_FILTER","",12,4));
			pk.addField(new DaoSchemaField("CCC_CODICE","",12,10));
			pk.addField(new DaoSchemaField("CCC_NUM_ESERC","",4,10));
			tbl.setPK(pk);
			c.addTable(tbl);
			j=new DaoSchemaJoin("CESP_CATEG_CIV","CESP_CATEG");
			j.addJoinFields("CCC_FILTER","CC_FILTER");
			j.addJoinFields("CCC_CODICE","CC_CODICE");
			c.addJoin(j);

			tbl=new DaoSchemaTable("CESP_CATEG_FIS","Categorie cespiti - piano fiscale");
			tbl.setFilterField("CCF_FILTER");
			tbl.addField(new DaoSchemaField("CCF_FILTER","Codice azienda",12,4));
			tbl.addField(new DaoSchemaField("CCF_CODICE","Codice categoria cespiti",12,10));
			tbl.addField(new DaoSchemaField("CCF_NUM_ESERC","Numero esercizio",4,10));
			tbl.addField(new DaoSchemaField("CCF_TIPO","Tipo ammortamento",12,1));
			tbl.addField(new DaoSchemaField("CCF_PERC","Percentuale quota",3,52));
			pk=new DaoSchemaPK("PK_CESP_CATEG_FIS");
			pk.addField(new DaoSchemaField("CCF_FILTER","",12,4));
			pk.addField(new DaoSchemaField("CCF_CODICE","",12,10));
			pk.addField(new DaoSchemaField("CCF_NUM_ESERC","",4,10));
			tbl.setPK(pk);
			c.addTable(tbl);
			j=new DaoSchemaJoin("CESP_CATEG_FIS","CESP_CATEG");
			j.addJoinFields("CCF_FILTER","CC_FILTER");
			j.addJoinFields("CCF_CODICE","CC_CODICE");
			c.addJoin(j);

			// The key includes CPR_TIPOAMM, so one asset in one fiscal year holds at most one row
			// per depreciation type: asset A1 in year E1 can have a C row and an F row, but a
			// second F row for A1 and E1 would break the key.
			tbl=new DaoSchemaTable("CESP_PROGR","Progressivi cespiti");
			tbl.setFilterField("CPR_FILTER");
			tbl.addField(new DaoSchemaField("CPR_FILTER","Codice azienda",12,4));
			tbl.addField(new DaoSchemaField("CPR_CODCESP","Codice cespite",12,20));
			tbl.addField(new DaoSchemaField("CPR_ESERCIZIO","Codice esercizio",12,4));
			tbl.addField(new DaoSchemaField("CPR_TIPOAMM","Tipo ammortamento F=fiscale, C=civile",12,1));
			tbl.addField(new DaoSchemaField("CPR_INCREM","Importo incremento bene",3,52));
			tbl.addField(new DaoSchemaField("CPR_ONERI_SPESE","Importo oneri e spese",3,52));
			tbl.addField(new DaoSchemaField("CPR_RIVAL","Importo rivalutazione",3,52));
			tbl.addField(new DaoSchemaField("CPR_SVALUT","Importo svalutazioni",3,52));
			tbl.addField(new DaoSchemaField("CPR_DECREM","Importo decremento bene (vendita/dismissione)",3,52));
			tbl.addField(new DaoSchemaField("CPR_AMMORTAM","Importo ammortamento",3,52));
			tbl.addField(new DaoSchemaField("CPR_QUOTA_PERSE","Importo quote perse",3,52));
			tbl.addField(new DaoSchemaField("CPR_PLUSV","Importo plusvalenza",3,52));
			tbl.addField(new DaoSchemaField("CPR_MINUSV","Importo minusvalenza",3,52));
			tbl.addField(new DaoSchemaField("CPR_NON_AMM","Importo non ammortizzabile",3,52));
			pk=new DaoSchemaPK("PK_CESP_PROGR");
			pk.addField(new DaoSchemaField("CPR_FILTER","",12,4));
			pk.addField(new DaoSchemaField("CPR_CODCESP","",12,20));
			pk.addField(new DaoSchemaField("CPR_ESERCIZIO","",12,4));
			pk.addField(new DaoSchemaField("CPR_TIPOAMM","",12,1));
			tbl.setPK(pk);
			c.addTable(tbl);
			j=new DaoSchemaJoin("CESP_PROGR","CESP_ANAG");
			j.addJoinFields("CPR_FILTER","CE_FILTER");
			j.addJoinFields("CPR_CODCESP","CE_CODICE");
			c.addJoin(j);
			// CPR_ESERCIZIO is a code joined to ES_CODICE, unlike the plan tables, whose
			// CEC_NUM_ESERC and CEF_NUM_ESERC are year numbers with no join.
			j=new DaoSchemaJoin("CESP_PROGR","ESERCIZI");
			j.addJoinFields("CPR_FILTER","ES_FILTER");
			j.addJoinFields("CPR_ESERCIZIO","ES_CODICE");
			c.addJoin(j);
			
			// Movement header keyed by company, progressive number and fiscal-year code, so the
			// same progressive number may recur in different years.
			tbl=new DaoSchemaTable("CESP_MOV_T","Movimenti cespiti - testa");
			tbl.setFilterField("CMT_FILTER");
			tbl.addField(new DaoSchemaField("CMT_FILTER","Codice azienda",12,4));
			tbl.addField(new DaoSchemaField("CMT_PROGR","Progressivo movimento",4,10));
			tbl.addField(new DaoSchemaField("CMT_ESERCIZIO","Codice esercizio",12,4));
			tbl.addField(new DaoSchemaField("CMT_DTMOV","Data movimento",91));
			tbl.addField(new DaoSchemaField("CMT_STATO","Stato movimento E=effettivo P=provvisorio",12,1));
			tbl.addField(new DaoSchemaField("CMT_CODSOGG","Codice soggetto",12,7));
			tbl.addField(new DaoSchemaField("CMT_NUMDOC","Numero documento",12,10));
			tbl.addField(new DaoSchemaField("CMT_SERIEDOC","Serie doc",12,10));
			tbl.addField(new DaoSchemaField("CMT_DATDOC","Data documento",91,-1));
			tbl.addField(new DaoSchemaField("CMT_VALUTA","Valuta",4,10));
			tbl.addField(new DaoSchemaField("CMT_NUMPIANO","Nr. piano reg. contabili",4,10));
			tbl.addField(new DaoSchemaField("CMT_NOTE","Note",12,255));
			pk=new DaoSchemaPK("PK_CESP_MOV_T");
			pk.addField(new DaoSchemaField("CMT_FILTER","",12,4));
			pk.addField(new DaoSchemaField("CMT_PROGR","",4,10));
			pk.addField(new DaoSchemaField("CMT_ESERCIZIO","",12,4));
			tbl.setPK(pk);
			// The index covers company plus CMT_NUMPIANO, the same two columns the join to
			// CNT_PRI_NOTA_T matches below.
			i=new DaoSchemaIndex("IDX_CMT_NUMPIANO",false);
			i.addField(new DaoSchemaField("CMT_FILTER","",12,4));
			i.addField(new DaoSchemaField("CMT_NUMPIANO","",4,10));
			tbl.addIndex(i);
			c.addTable(tbl);
			j=new DaoSchemaJoin("CESP_MOV_T","ESERCIZI");
			j.addJoinFields("CMT_FILTER","ES_FILTER");
			j.addJoinFields("CMT_ESERCIZIO","ES_CODICE");
			c.addJoin(j);
			j=new DaoSchemaJoin("CESP_MOV_T","VALUTE");
			j.addJoinFields("CMT_FILTER","VA_FILTER");
			j.addJoinFields("CMT_VALUTA","VA_CODICE");
			c.addJoin(j);
			j=new DaoSchemaJoin("CESP_MOV_T","SOGGETTI");
			j.addJoinFields("CMT_FILTER","SO_FILTER");
			j.addJoinFields("CMT_CODSOGG","SO_CODICE");
			c.addJoin(j);
			// CP_FILTER has the same name as the CESP_PARAM company column, so which table it
			// refers to comes only from the table names given to this join.
			j=new DaoSchemaJoin("CESP_MOV_T","CNT_PRI_NOTA_T");
			j.addJoinFields("CMT_FILTER","CP_FILTER");
			j.addJoinFields("CMT_NUMPIANO","CP_NUM");
			c.addJoin(j);
			
			// Movement body rows keyed by the header key plus CMC_RIGA; the join below matches all
			// three header key columns, so each body row belongs to at most one header.
			tbl=new DaoSchemaTable("CESP_MOV_C","Movimenti cespiti - corpo");
			tbl.setFilterField("CMC_FILTER");
			tbl.addField(new DaoSchemaField("CMC_FILTER","Codice azienda",12,4));
			tbl.addField(new DaoSchemaField("CMC_PROGR","Progressivo movimento",4,10));
			// CMC_ESERCIZIO carries the extra "''" argument while the matching CMT_ESERCIZIO does
			// not; both keep the same type and size, so the three-column join pairs like with
			// like.
			tbl.addField(new DaoSchemaField("CMC_ESERCIZIO","Codice esercizio",12,4,"''"));
			tbl.addField(new DaoSchemaField("CMC_RIGA","Nr. riga",4,10));
			tbl.addField(new DaoSchemaField("CMC_CODCESP","Codice cespite",12,20));
			tbl.addField(new DaoSchemaField("CMC_CODCAU","Codice causale movimento cespite",12,5));
			// The widest character column in the schema, well beyond the single-character flag
			// columns.
			tbl.addField(new DaoSchemaField("CMC_CAU_FLAG","Flag causale movimento",12,1024));
			tbl.addField(new DaoSchemaField("CMC_TIPOAMM","Tipo ammortamento F=fiscale, C=civile, X=civile/fiscale",12,1));
			tbl.addField(new DaoSchemaField("CMC_PERC","Percentuale",3,52));
			tbl.addField(new DaoSchemaField("CMC_IMPORTO","Importo movimento",3,52));
			tbl.addField(new DaoSchemaField("CMC_NOTE","Note",12,150));
			pk=new DaoSchemaPK("PK_CESP_MOV_C");
			pk.addField(new DaoSchemaField("CMC_FILTER","",12,4));
			pk.addField(new DaoSchemaField("CMC_PROGR","",4,10));
			pk.addField(new DaoSchemaField("CMC_ESERCIZIO","",12,4));
			pk.addField(new DaoSchemaField("CMC_RIGA","",4,10));
			tbl.setPK(pk);
			c.addTable(tbl);
			j=new DaoSchemaJoin("CESP_MOV_C","CESP_MOV_T");
			j.addJoinFields("CMC_FILTER","CMT_FILTER");
			j.addJoinFields("CMC_PROGR","CMT_PROGR");
			j.addJoinFields("CMC_ESERCIZIO","CMT_ESERCIZIO");
			c.addJoin(j);
			j=new DaoSchemaJoin("CESP_MOV_C","CESP_ANAG");
			j.addJoinFields("CMC_FILTER","CE_FILTER");
			j.addJoinFields("CMC_CODCESP","CE_CODICE");
			c.addJoin(j);
			j=new DaoSchemaJoin("CESP_MOV_C","CESP_CAUMOV");
			j.addJoinFields("CMC_FILTER","CM_FILTER");
			j.addJoinFields("CMC_CODCAU","CM_CODICE");
			c.addJoin(j);
			
			// Temporary table marked with setTemporaryTable and, unlike every other table here,
			// given no filter field, though TCPR_FILTER still leads its key. It repeats the
			// CESP_PROGR amount columns with the same arguments and adds total and residual
			// amounts.
			tbl=new DaoSchemaTable("TMP_CESP_PROGR","Progressivi cespiti temporaneo stampa libro");
			tbl.setTemporaryTable(true);
			tbl.addField(new DaoSchemaField("TCPR_FILTER","Codice azienda",12,4));
			tbl.addField(new DaoSchemaField("TCPR_UID","UID",12,20));
			tbl.addField(new DaoSchemaField("TCPR_TIPOREC","Tipo record 1=inizio esercizio 2=fine esercizio",12,1));
			tbl.addField(new DaoSchemaField("TCPR_CODCESP","Codice cespite",12,20));
			tbl.addField(new DaoSchemaField("TCPR_TIPOAMM","Tipo ammortamento F=fiscale, C=civile",12,1));
			tbl.addField(new DaoSchemaField("TCPR_TOT_AMMO","Importo totale ammortizzabile",3,52));
			tbl.addField(new DaoSchemaField("TCPR_RESIDUO","Importo residuo ammortizzabile",3,52));
			tbl.addField(new DaoSchemaField("TCPR_INCREM","Importo incremento bene",3,52));
			tbl.addField(new DaoSchemaField("TCPR_ONERI_SPESE","Importo oneri e spese",3,52));
			tbl.addField(new DaoSchemaField("TCPR_RIVAL","Importo rivalutazione",3,52));
			tbl.addField(new DaoSchemaField("TCPR_SVALUT","Importo svalutazioni",3,52));
			tbl.addField(new DaoSchemaField("TCPR_DECREM","Importo decremento bene (vendita/dismissione)",3,52));
			tbl.addField(new DaoSchemaField("TCPR_AMMORTAM","Importo ammortamento",3,52));
			tbl.addField(new DaoSchemaField("TCPR_QUOTA_PERSE","Importo quote perse",3,52));
			tbl.addField(new DaoSchemaField("TCPR_PLUSV","Importo plusvalenza",3,52));
			tbl.addField(new DaoSchemaField("TCPR_MINUSV","Importo minusvalenza",3,52));
			tbl.addField(new DaoSchemaField("TCPR_NON_AMM","Importo non ammortizzabile",3,52));
			// The five-part key lets one asset hold, for each depreciation type, one start record
			// and one end record (TCPR_TIPOREC 1 and 2 per its description) under each TCPR_UID,
			// so rows written under different UIDs for the same asset do not collide.
			pk=new DaoSchemaPK("PK_TMP_CESP_PROGR");
			pk.addField(new DaoSchemaField("TCPR_FILTER","",12,4));
			pk.addField(new DaoSchemaField("TCPR_UID","",12,20));
			pk.addField(new DaoSchemaField("TCPR_TIPOREC","",12,1));
			pk.addField(new DaoSchemaField("TCPR_CODCESP","",12,20));
			pk.addField(new DaoSchemaField("TCPR_TIPOAMM","",12,1));
			tbl.setPK(pk);
			c.addTable(tbl);
			
			// Returns the argument itself, so callers may chain the call or ignore the result and
			// keep using their own reference.
			return c;
		}
		
}
