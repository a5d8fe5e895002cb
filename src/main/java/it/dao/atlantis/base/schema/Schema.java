/*
 * Describes the base module's tables to a DaoSchemaTableContainer. getSchemaTableContainer calls
 * one private builder per table; each builder makes a DaoSchemaTable with typed, sized columns, a
 * primary key and any indexes or unique constraints, adds it with addTable, then registers
 * DaoSchemaJoin links to the tables it refers to. Builders share nothing but the container
 * argument, and joins name their targets by string, so a join may be registered before its target
 * table. Tables without setFilterField are shared by all companies. Key, index and constraint
 * columns are declared again as separate DaoSchemaField objects with empty descriptions, so a
 * width change must be made in both places.
 */
package it.dao.atlantis.base.schema;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaIndex;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaJoin;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.schema.DaoSchemaUniqueConstraint;

import java.sql.Types;

/**
 * Tabelle del modulo base: anagrafiche (soggetti, clienti, fornitori, agenti, banche, nazioni,
 * valute, lingue, zone, categorie), tabelle contabili (piano dei conti, causali, esercizi, prima
 * nota, partite, distinte, progressivi e liquidazioni IVA, tributi, bilanci riclassificati),
 * codici fissi e registri dell'azienda e le tabelle di servizio e temporanee usate dal programma.
 * Le tabelle dei documenti sono in SchemaDoc. Ogni tabella per azienda ha come filtro la colonna
 * *_FILTER, che e' anche la prima colonna della chiave e di ogni join verso tabelle per azienda.
 * La classe non ha stato: ogni istanza produce le stesse definizioni.
 */
public class Schema implements DaoSchemaInterface {

	/**
	 * Empty on purpose: the builders take everything they need from the container passed to
	 * getSchemaTableContainer, so construction has nothing to set up.
	 */
	public Schema() {}

	/**
	 * Fills the container it receives and returns that same object. Builders run in alphabetical
	 * order of table name, not in reference order. For example, tabAddebitiDoc registers its join
	 * to SPESE long before tabSpese adds SPESE, and tabClienti joins SOGGETTI before tabSoggetti
	 * runs. A null argument fails with a NullPointerException at the first addTable call inside
	 * tabAcqPnauto. Calling the method twice on one container submits every table and join a
	 * second time; this method does not decide what the container does with repeats. A new table
	 * needs both its builder and a call in this list.
	 */
	@Override
	public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c) {
		tabAcqPnauto(c);
		tabAddebitiDoc(c);
		tabAddebitiDocArt(c);
		tabAddebitiDocCausdoc(c);
		tabAddebitiDocSogg(c);
		tabAgenti(c);
		tabAttivitaIva(c);
		tabAttivitaIvaRegistri(c);
		// Builders for shared tables, such as tabAziende, tabCap, tabCodFissiPost, tabPeriodiIva,
		// tabRegistro, tabStatiEsteri, tabTipiPagamenti, tabUpdateData and tabXbrlData, are called
		// in the same alphabetical run as the per-company ones. Nothing in the sequence separates
		// the two kinds; only the absence of setFilterField inside each builder marks a table as
		// shared.
		tabAziende(c);
		tabBancheAbi(c);
		tabBancheAzi(c);
		tabBancheCab(c);
		tabBilancioC(c);
		tabBilancioT(c);
		tabCalendario(c);
		tabCalendarioStato(c);
		tabCalendarioTipo(c);
		tabCap(c);
		tabCatCli(c);
		tabCatFor(c);
		tabCauCont(c);
		tabCauContAuto(c);
		tabCauContMono(c);
		tabCauDist(c);
		tabCauDistScad(c);
		tabCauMono(c);
		tabClienti(c);
		tabClientiDestinazioni(c);
		tabCntPriNotaC(c);
		tabCntPriNotaT(c);
		tabCodConvahw(c);
		tabCodFissi(c);
		tabCodFissi2(c);
		tabCodFissiEse(c);
		tabCodFissiPost(c);
		tabCodIva(c);
		tabCreazArtForn(c);
		tabDatiFatt(c);
		tabDatiFattSogg(c);
		tabDatiFattSoggdett(c);
		tabDatiFattSoggdettI(c);
		tabDistEff(c);
		tabDistEffC(c);
		tabDistMonoC(c);
		tabDistMonoT(c);
		tabDistTributiC(c);
		tabDistTributiT(c);
		tabDistVendC(c);
		tabDistVendFatt(c);
		tabDistVendT(c);
		tabDocTag(c);
		tabEsercizi(c);
		tabFattInFeDef(c);
		tabFornitori(c);
		tabFornitoriDestinazioni(c);
		tabImportRicbanC(c);
		tabImportRicbanT(c);
		tabImportRigheC(c);
		tabImportRigheT(c);
		tabImportSoggC(c);
		tabImportSoggT(c);
		tabLettIntento(c);
		tabLingue(c);
		tabLiqIva(c);
		tabMessaggiAnag(c);
		tabMessaggiTipo(c);
		tabMovBanca(c);
		tabMovBancaLinkPn(c);
		tabMsgDoc(c);
		tabMsgDocLang(c);
		tabNazioni(c);
		tabPagamentiC(c);
		tabPagamentiSpese(c);
		tabPagamentiT(c);
		tabPagamentiTLang(c);
		tabPartiteC(c);
		tabPartiteCompC(c);
		tabPartiteCompT(c);
		tabPartiteT(c);
		tabPdc(c);
		tabPeriodiIva(c);
		tabPolivalente(c);
		tabPolivalenteSogg(c);
		tabPolivalenteSoggdett(c);
		tabPrefsSessione(c);
		tabPriNotaC(c);
		tabPriNotaLink(c);
		tabPriNotaM(c);
		tabPriNotaPart(c);
		tabPriNotaT(c);
		tabProgGiornale(c);
		tabProgIvaC(c);
		tabProgIvaT(c);
		tabProgRegIncpag(c);
		tabProgSemplif(c);
		tabProvince(c);
		tabRegistro(c);
		tabRegistroAz(c);
		tabRegRettificaC(c);
		tabRegRettificaT(c);
		tabRiclassBilancio(c);
		tabRidMandati(c);
		tabRuoli(c);
		tabSoggetti(c);
		tabSoggettiContatti(c);
		tabSoggettiNotifiche(c);
		tabSoggettiTag(c);
		tabSollecitiTesti(c);
		tabSpese(c);
		tabSpeseImpVal(c);
		tabStatiEsteri(c);
		tabTag(c);
		tabTipiCassaPrev(c);
		tabTipiMerce(c);
		tabTipiPagamenti(c);
		tabTipiReg(c);
		tabTipiRiclass2C(c);
		tabTipiRiclass2T(c);
		tabTipiRiclassC(c);
		tabTipiRiclassT(c);
		tabTipiRitenute(c);
		tabTipoSaldaconto(c);
		// tabTmpBilancio, tabTmpPrinota and tabTmpSaldi are the only builders that call
		// setTemporaryTable(true). None of the three declares joins, and two of them have no
		// primary key at all.
		tabTmpBilancio(c);
		tabTmpPrinota(c);
		tabTmpSaldi(c);
		tabTributiC(c);
		tabTributiT(c);
		tabTributiTipi(c);
		tabUpdateData(c);
		tabValute(c);
		tabValuteCambi(c);
		tabWaCoda(c);
		tabXbrlData(c);
		tabZone(c);
		// The container is changed in place rather than copied, so the returned reference and the
		// argument are the same object and the caller may use either.
		return c;
	}

	/** Registrazioni automatiche acquisti RSM / Intra / Reverse charge */
	private void tabAcqPnauto(DaoSchemaTableContainer c) {
		// ACQ_PNAUTO holds one automatic purchase posting per integer AQ_CODICE within a company,
		// with AQ_TIPO picking one of three three-letter kinds. Up to three cost lines sit in
		// fixed column triples (AQ_COSTO1 with AQ_IMPON1 and AQ_CODIVA1, and so on), so a fourth
		// line would need new columns here. No joins are declared, so the causal, supplier,
		// account and VAT-code columns are not linked to CAU_CONT, SOGGETTI, PDC or COD_IVA by
		// this schema, although their widths (5, 7, 30, 3) match those tables' key columns.
		DaoSchemaTable tbl = new DaoSchemaTable("ACQ_PNAUTO", "Registrazioni automatiche acquisti RSM / Intra / Reverse charge");
		tbl.setFilterField("AQ_FILTER");
		tbl.addField(new DaoSchemaField("AQ_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("AQ_CODICE", "Codice", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("AQ_TIPO", "Tipo RSM/INT/RVS", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("AQ_CAU_FATT", "Causale registrazione fattura", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("AQ_CAU_REGVEN", "Causale registrazione vendita", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("AQ_CAU_STORNO", "Causale storno", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("AQ_NOTE", "Note", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("AQ_NUMDOC", "Numero documento", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("AQ_SERIEDOC", "Serie documento", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("AQ_CODFORN", "Fornitore", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("AQ_DATDOC", "Data documento", Types.DATE));
		tbl.addField(new DaoSchemaField("AQ_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("AQ_DATREG", "Data registrazione", Types.DATE));
		// Amounts here are DOUBLE with the size argument 52, as are most amounts in the file.
		// LIQ_IVA, PROG_IVA_C and MOV_BANCA are the tables that use DECIMAL with that same size
		// instead.
		tbl.addField(new DaoSchemaField("AQ_TOTDOC", "Totale documento", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("AQ_COSTO1", "Conto di costo 1", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("AQ_COSTO2", "Conto di costo 2", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("AQ_COSTO3", "Conto di costo 3", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("AQ_IMPON1", "Imponibile 1", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("AQ_IMPON2", "Imponibile 2", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("AQ_IMPON3", "Imponibile 3", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("AQ_CODIVA1", "Codice IVA 1", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("AQ_CODIVA2", "Codice IVA 2", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("AQ_CODIVA3", "Codice IVA 3", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("AQ_CONTOGIRO", "Conto di giro", Types.VARCHAR, 30));
		// Each of the three registration numbers is BIGINT 19, the type of PNT_NUMREG. PRI_NOTA_T
		// is keyed by company, exercise, number and date together. This table stores one exercise
		// (AQ_ESERCIZIO) and one registration date (AQ_DATREG) beside the three numbers.
		tbl.addField(new DaoSchemaField("AQ_NUMREG_ACQ", "Numero registrazione acquisto", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("AQ_NUMREG_VEN", "Numero registrazione vendita", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("AQ_NUMREG_STOR", "Numero registrazione storno", Types.BIGINT, 19));
		// This is the key pattern used by every builder. A DaoSchemaPK is filled with fresh
		// DaoSchemaField objects that repeat the column's name, type and size, with an empty
		// description, in key order. If a key column's width changes above, the matching entry
		// here must change too, or the two declarations disagree.
		DaoSchemaPK pk = new DaoSchemaPK("PK_ACQ_PNAUTO");
		pk.addField(new DaoSchemaField("AQ_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("AQ_CODICE", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Addebiti automatici documenti */
	private void tabAddebitiDoc(DaoSchemaTableContainer c) {
		// ADDEBITI_DOC is the parent of ADDEBITI_DOC_ART, ADDEBITI_DOC_CAUSDOC and
		// ADDEBITI_DOC_SOGG, each of which joins back on company plus charge code. AD_CODICE is
		// BIGINT 19, and each child copies that exact type into its own code column so the join
		// columns line up. Price and quantity can come from a formula of up to 1024 characters or
		// from a script name limited to 15 characters; AD_SCRIPT_ATTIVAZIONE is a third
		// 15-character script slot. AD_DATAINI and AD_DATAFIN bound the period in which a charge
		// applies.
		DaoSchemaTable tbl = new DaoSchemaTable("ADDEBITI_DOC", "Addebiti automatici documenti");
		tbl.setFilterField("AD_FILTER");
		tbl.addField(new DaoSchemaField("AD_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("AD_CODICE", "Codice addebito", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("AD_ATTIVO", "Attivo S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("AD_CHIEDI_CONF", "Chiedi conferma esecuzione S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("AD_CODART", "Articolo", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("AD_CODCAT_CLI", "Categoria cliente", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("AD_CODCAT_FOR", "Categoria fornitore", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("AD_CODSPESA", "Spesa", Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("AD_DATAFIN", "Data fine", Types.DATE));
		tbl.addField(new DaoSchemaField("AD_DATAINI", "Data inizio", Types.DATE));
		tbl.addField(new DaoSchemaField("AD_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("AD_FORMULA", "Formula calcolo prezzo", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("AD_FORMULA_QTA", "Formula calcolo quantita'", Types.VARCHAR, 1024));
		// AD_LETT_INT is one character wide, yet its description names three states: empty, S and
		// N. An empty string is therefore a value distinct from both letters.
		tbl.addField(new DaoSchemaField("AD_LETT_INT", "Documento con lettera d'intento ''/S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("AD_NOTIFICA", "Notifica esecuzione S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("AD_SCRIPT", "Script di calcolo prezzo", Types.VARCHAR, 15));
		tbl.addField(new DaoSchemaField("AD_SCRIPT_ATTIVAZIONE", "Script attivazione", Types.VARCHAR, 15));
		tbl.addField(new DaoSchemaField("AD_SCRIPT_QTA", "Script di calcolo quantita'", Types.VARCHAR, 15));
		DaoSchemaPK pk = new DaoSchemaPK("PK_ADDEBITI_DOC");
		pk.addField(new DaoSchemaField("AD_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("AD_CODICE", "", Types.BIGINT, 19));
		tbl.setPK(pk);
		c.addTable(tbl);
		// Joins the charge to its expense on company plus AD_CODSPESA, both sides VARCHAR 6. SPESE
		// is only added later by tabSpese, so this join names a table the container does not yet
		// hold when it is registered.
		DaoSchemaJoin j0 = new DaoSchemaJoin("ADDEBITI_DOC", "SPESE");
		j0.addJoinFields("AD_FILTER", "SP_FILTER");
		j0.addJoinFields("AD_CODSPESA", "SP_CODICE");
		c.addJoin(j0);
	}

	/** Addebiti automatici documenti - liste articoli */
	private void tabAddebitiDocArt(DaoSchemaTableContainer c) {
		// This child table lists the article lists a charge refers to. The key is company, charge
		// and list, so a charge can carry many lists but each list only once; ADA_ESCLUDI then
		// says per row whether the list is excluded. For example, charge 7 of company A001 with
		// lists L1 and L2 gives rows (A001, 7, L1) and (A001, 7, L2). Inserting L1 again for that
		// charge collides on the key.
		DaoSchemaTable tbl = new DaoSchemaTable("ADDEBITI_DOC_ART", "Addebiti automatici documenti - liste articoli");
		tbl.setFilterField("ADA_FILTER");
		tbl.addField(new DaoSchemaField("ADA_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("ADA_CODICE", "Codice addebito", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("ADA_CODLISTA", "Codice lista articoli", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("ADA_ESCLUDI", "Escludi articoli della lista S/N", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_ADDEBITI_DOC_ART");
		pk.addField(new DaoSchemaField("ADA_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("ADA_CODICE", "", Types.BIGINT, 19));
		pk.addField(new DaoSchemaField("ADA_CODLISTA", "", Types.VARCHAR, 30));
		tbl.setPK(pk);
		c.addTable(tbl);
		// Parent join on the first two key columns. ADA_CODLISTA, the third key column, is a plain
		// column that joins to no list table here.
		DaoSchemaJoin j0 = new DaoSchemaJoin("ADDEBITI_DOC_ART", "ADDEBITI_DOC");
		j0.addJoinFields("ADA_FILTER", "AD_FILTER");
		j0.addJoinFields("ADA_CODICE", "AD_CODICE");
		c.addJoin(j0);
	}

	/** Addebiti automatici documenti - causali documento */
	private void tabAddebitiDocCausdoc(DaoSchemaTableContainer c) {
		// This child table lists the document causals a charge applies to, keyed by company,
		// charge and the eight-character causal ADC_CODCAU. ADC_TIPDOC sits beside the causal but
		// is outside the key, so a causal can appear only once per charge whatever document type
		// is stored with it.
		DaoSchemaTable tbl = new DaoSchemaTable("ADDEBITI_DOC_CAUSDOC", "Addebiti automatici documenti - causali documento");
		tbl.setFilterField("ADC_FILTER");
		tbl.addField(new DaoSchemaField("ADC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("ADC_CODICE", "Codice addebito", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("ADC_CODCAU", "Causale documento", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("ADC_TIPDOC", "Tipo documento", Types.VARCHAR, 8));
		DaoSchemaPK pk = new DaoSchemaPK("PK_ADDEBITI_DOC_CAUSDOC");
		pk.addField(new DaoSchemaField("ADC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("ADC_CODICE", "", Types.BIGINT, 19));
		pk.addField(new DaoSchemaField("ADC_CODCAU", "", Types.VARCHAR, 8));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("ADDEBITI_DOC_CAUSDOC", "ADDEBITI_DOC");
		j0.addJoinFields("ADC_FILTER", "AD_FILTER");
		j0.addJoinFields("ADC_CODICE", "AD_CODICE");
		c.addJoin(j0);
	}

	/** Addebiti automatici documenti - soggetti */
	private void tabAddebitiDocSogg(DaoSchemaTableContainer c) {
		// This child table lists the subjects a charge applies to. Its key is company, charge and
		// subject, so a subject appears at most once per charge. ADS_RIGA is outside the key and
		// does not allow repeats: (A001, 7, 'S000001') can exist only once whatever row number it
		// holds.
		DaoSchemaTable tbl = new DaoSchemaTable("ADDEBITI_DOC_SOGG", "Addebiti automatici documenti - soggetti");
		tbl.setFilterField("ADS_FILTER");
		tbl.addField(new DaoSchemaField("ADS_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("ADS_CODICE", "Codice addebito", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("ADS_CODSOGG", "Soggetto", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("ADS_RIGA", "Numero riga", Types.INTEGER, 10));
		DaoSchemaPK pk = new DaoSchemaPK("PK_ADDEBITI_DOC_SOGG");
		pk.addField(new DaoSchemaField("ADS_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("ADS_CODICE", "", Types.BIGINT, 19));
		pk.addField(new DaoSchemaField("ADS_CODSOGG", "", Types.VARCHAR, 7));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("ADDEBITI_DOC_SOGG", "ADDEBITI_DOC");
		j0.addJoinFields("ADS_FILTER", "AD_FILTER");
		j0.addJoinFields("ADS_CODICE", "AD_CODICE");
		c.addJoin(j0);
		// The second join goes out to SOGGETTI, making this table the link between ADDEBITI_DOC
		// and subjects. Both joins start with the company column, so a charge never matches a
		// subject of another company.
		DaoSchemaJoin j1 = new DaoSchemaJoin("ADDEBITI_DOC_SOGG", "SOGGETTI");
		j1.addJoinFields("ADS_FILTER", "SO_FILTER");
		j1.addJoinFields("ADS_CODSOGG", "SO_CODICE");
		c.addJoin(j1);
	}

	/** Anagrafica agenti */
	private void tabAgenti(DaoSchemaTableContainer c) {
		// Agents are keyed per company by a six-character code. AG_CODAGE_SUP names another agent
		// of the same company, which gives a chain of area managers that can be followed one step
		// per lookup. AG_CODCATP is ten characters wide, the same width as CL_CODCATP on CLIENTI,
		// and is not joined. AG_PERCPROV is a DOUBLE percentage.
		DaoSchemaTable tbl = new DaoSchemaTable("AGENTI", "Anagrafica agenti");
		tbl.setFilterField("AG_FILTER");
		tbl.addField(new DaoSchemaField("AG_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("AG_CODICE", "Codice agente", Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("AG_API_PWD", "Password accesso API", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("AG_API_USER", "Utente accesso API", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("AG_CODAGE_SUP", "Agente capo area", Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("AG_CODCATP", "Categoria provvigionale", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("AG_NOME", "Nome agente", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("AG_PERCPROV", "Percentuale provvigione", Types.DOUBLE, 52));
		DaoSchemaPK pk = new DaoSchemaPK("PK_AGENTI");
		pk.addField(new DaoSchemaField("AG_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("AG_CODICE", "", Types.VARCHAR, 6));
		tbl.setPK(pk);
		c.addTable(tbl);
		// This self-join maps AG_CODAGE_SUP onto AG_CODICE within the same company. For example,
		// an agent 'A2' with AG_CODAGE_SUP 'A1' resolves to the AGENTI row with the same AG_FILTER
		// and code 'A1'. Both columns are six characters wide.
		DaoSchemaJoin j0 = new DaoSchemaJoin("AGENTI", "AGENTI");
		j0.addJoinFields("AG_FILTER", "AG_FILTER");
		j0.addJoinFields("AG_CODAGE_SUP", "AG_CODICE");
		c.addJoin(j0);
	}

	/** Attivita' IVA */
	private void tabAttivitaIva(DaoSchemaTableContainer c) {
		// VAT activities are keyed per company by an integer code. ATTIVITA_IVA_REGISTRI joins
		// here through AIR_CODATT, and LIQ_IVA stores an activity in LQ_ATTIVITA with the same
		// INTEGER type without a declared join. AI_ATTPRINC marks the main activity; no constraint
		// here limits it to one row per company.
		DaoSchemaTable tbl = new DaoSchemaTable("ATTIVITA_IVA", "Attivita' IVA");
		tbl.setFilterField("AI_FILTER");
		tbl.addField(new DaoSchemaField("AI_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("AI_CODICE", "Codice attivita'", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("AI_ATTPRINC", "Attivita' principale S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("AI_DESCR", "Descrizione attivita'", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("AI_PRORATA", "Attivita' soggetta a prorata S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("AI_STP_PROTSDI", "Stampa protocollo SDI su registro acquisti S/N", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_ATTIVITA_IVA");
		pk.addField(new DaoSchemaField("AI_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("AI_CODICE", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Attivita' IVA - registri */
	private void tabAttivitaIvaRegistri(DaoSchemaTableContainer c) {
		// Registers belong to an activity and are numbered by AIR_RIGA within it. The VAT register
		// number AIR_CODREG is outside the key, so the key alone does not stop one register number
		// from appearing on two rows. AIR_TIPO uses the same A/V/C letters as PV_TIPOREG and
		// PVC_TIPOREG in the VAT progressive tables, and AIR_CODREG matches their INTEGER register
		// number, but no join ties them.
		DaoSchemaTable tbl = new DaoSchemaTable("ATTIVITA_IVA_REGISTRI", "Attivita' IVA - registri");
		tbl.setFilterField("AIR_FILTER");
		tbl.addField(new DaoSchemaField("AIR_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("AIR_CODATT", "Codice attivita'", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("AIR_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("AIR_CODREG", "Numero registro IVA", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("AIR_DESCR", "Descrizione registro", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("AIR_DTSTAMPA", "Data ultima stampa", Types.DATE));
		tbl.addField(new DaoSchemaField("AIR_NPAG", "Numero ultima pagina stampata", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("AIR_NUMERAPAG", "Numera pagine S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("AIR_OSS", "Registro OSS S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("AIR_REGPRINC", "Registro principale S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("AIR_TIPO", "Tipo registro A/V/C", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_ATTIVITA_IVA_REGISTRI");
		pk.addField(new DaoSchemaField("AIR_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("AIR_CODATT", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("AIR_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		// Parent join on company and activity; the activity's integer code is stored here under
		// the name AIR_CODATT.
		DaoSchemaJoin j0 = new DaoSchemaJoin("ATTIVITA_IVA_REGISTRI", "ATTIVITA_IVA");
		j0.addJoinFields("AIR_FILTER", "AI_FILTER");
		j0.addJoinFields("AIR_CODATT", "AI_CODICE");
		c.addJoin(j0);
	}

	/** Anagrafica aziende */
	private void tabAziende(DaoSchemaTableContainer c) {
		// AZIENDE is the company list itself, so it has no filter column; its whole key is
		// AZ_CODICE, VARCHAR 4, the width of every *_FILTER column in this file. No join in this
		// file targets AZ_CODICE, so the link between a company row and the per-company tables is
		// carried only by equal values. AZ_CAPSOC is DECIMAL, while most amounts elsewhere are
		// DOUBLE.
		DaoSchemaTable tbl = new DaoSchemaTable("AZIENDE", "Anagrafica aziende");
		tbl.addField(new DaoSchemaField("AZ_CODICE", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("AZ_ATECO", "Codice ATECO", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("AZ_CAP", "CAP", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("AZ_CAPSOC", "Capitale sociale", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("AZ_CAPSOC_VERS", "Capitale sociale interamente versato S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("AZ_CELL", "Cellulare", Types.VARCHAR, 15));
		tbl.addField(new DaoSchemaField("AZ_CITTA", "Citta'", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("AZ_CIVICO", "Numero civico", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("AZ_CODFISC", "Codice fiscale", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("AZ_COE", "Codice operatore economico", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("AZ_COGNOME_PF", "Cognome (persona fisica)", Types.VARCHAR, 60));
		tbl.addField(new DaoSchemaField("AZ_COOP_ISCRIZ", "Numero iscrizione albo cooperative", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("AZ_EMAIL", "Email", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("AZ_FAX", "Fax", Types.VARCHAR, 15));
		tbl.addField(new DaoSchemaField("AZ_FEINTERM_ATTIVO", "Intermediario fatt. elettronica attivo S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("AZ_FEINTERM_CODFISC", "Codice fiscale intermediario fatt. elettronica", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("AZ_FEINTERM_DENOM", "Denominazione intermediario fatt. elettronica", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("AZ_FEINTERM_PAESE", "Paese intermediario fatt. elettronica", Types.VARCHAR, 2));
		tbl.addField(new DaoSchemaField("AZ_FETRASM_CODFISC", "Codice fiscale trasmittente fatt. elettronica", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("AZ_FETRASM_EMAIL", "Email trasmittente fatt. elettronica", Types.VARCHAR, 128));
		tbl.addField(new DaoSchemaField("AZ_FETRASM_TEL", "Telefono trasmittente fatt. elettronica", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("AZ_FORMA_GIUR", "Forma giuridica", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("AZ_GRUPPO", "Appartenenza a un gruppo S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("AZ_GRUPPO_NOME", "Nome capogruppo", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("AZ_GRUPPO_PAESE", "Paese capogruppo", Types.VARCHAR, 2));
		tbl.addField(new DaoSchemaField("AZ_INDIR", "Indirizzo", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("AZ_INLIQUID", "Societa' in liquidazione S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("AZ_ISOSTATO", "Codice ISO stato", Types.VARCHAR, 2));
		tbl.addField(new DaoSchemaField("AZ_NOME", "Ragione sociale", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("AZ_NOME_AMM_LIQUID", "Nome amministratore/liquidatore", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("AZ_NOME_PF", "Nome (persona fisica)", Types.VARCHAR, 60));
		tbl.addField(new DaoSchemaField("AZ_PIVACOE", "Partita IVA / codice operatore economico", Types.VARCHAR, 12));
		tbl.addField(new DaoSchemaField("AZ_PROV", "Provincia", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("AZ_REA_ISCRIZ", "Numero iscrizione registro imprese", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("AZ_RF_CODFISC", "Codice fiscale rappresentante fiscale", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("AZ_SDI", "Codice destinatario SDI", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("AZ_SOCIOUNICO", "Socio unico S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("AZ_SOC_ALTRUI_DIR", "Soggetta ad altrui direzione e coordinamento S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("AZ_SOC_ALTRUI_DIR_NOME", "Societa' che esercita direzione e coordinamento", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("AZ_STATO", "Stato", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("AZ_TELEFONO", "Telefono", Types.VARCHAR, 15));
		tbl.addField(new DaoSchemaField("AZ_WEB", "Sito web", Types.VARCHAR, 100));
		// Single-column key: company codes are unique across the whole database, not within any
		// filter.
		DaoSchemaPK pk = new DaoSchemaPK("PK_AZIENDE");
		pk.addField(new DaoSchemaField("AZ_CODICE", "", Types.VARCHAR, 4));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Banche - codici ABI */
	private void tabBancheAbi(DaoSchemaTableContainer c) {
		// The ABI bank master is per company and keyed by the five-character ABI code. BANCHE_AZI
		// and BANCHE_CAB both join here on company plus ABI. BANCHE_CAB adds the CAB code to the
		// key, so a branch is identified by the pair, for example ABI '01234' with CAB '56789'.
		DaoSchemaTable tbl = new DaoSchemaTable("BANCHE_ABI", "Banche - codici ABI");
		tbl.setFilterField("BA_FILTER");
		tbl.addField(new DaoSchemaField("BA_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("BA_CODABI", "Codice ABI", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("BA_NOME", "Nome banca", Types.VARCHAR, 80));
		DaoSchemaPK pk = new DaoSchemaPK("PK_BANCHE_ABI");
		pk.addField(new DaoSchemaField("BA_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("BA_CODABI", "", Types.VARCHAR, 5));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Banche azienda */
	private void tabBancheAzi(DaoSchemaTableContainer c) {
		// A company bank account is identified by its chart-of-accounts code BZ_CODPDC rather than
		// by ABI and CAB. Each bank account is therefore exactly one PDC account, and the join to
		// PDC uses this table's own key. ABI is joined to BANCHE_ABI. CAB is stored but not joined
		// to BANCHE_CAB, whose key would need both ABI and CAB. BZ_TIPO takes C or S.
		DaoSchemaTable tbl = new DaoSchemaTable("BANCHE_AZI", "Banche azienda");
		tbl.setFilterField("BZ_FILTER");
		tbl.addField(new DaoSchemaField("BZ_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("BZ_CODPDC", "Conto piano dei conti della banca", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("BZ_BBAN", "BBAN", Types.VARCHAR, 23));
		tbl.addField(new DaoSchemaField("BZ_BIC", "BIC", Types.VARCHAR, 11));
		tbl.addField(new DaoSchemaField("BZ_CIN", "CIN", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("BZ_CODABI", "Codice ABI", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("BZ_CODCAB", "Codice CAB", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("BZ_CUC", "Codice CUC", Types.VARCHAR, 8));
		// The widths follow the Italian IBAN layout: a four-character prefix (country and check
		// digits, as in BZ_PREFIBAN) followed by a 23-character BBAN (BZ_BBAN). The BBAN is made
		// of CIN (1), ABI (5), CAB (5) and a 12-character account number, so 4 + 1 + 5 + 5 + 12 =
		// 27. BZ_NUMCC is 25 wide, more than the 12 the BBAN holds.
		tbl.addField(new DaoSchemaField("BZ_IBAN", "IBAN", Types.VARCHAR, 27));
		tbl.addField(new DaoSchemaField("BZ_IBAN_MANUALE", "IBAN forzato manualmente S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("BZ_NUMCC", "Numero conto corrente", Types.VARCHAR, 25));
		tbl.addField(new DaoSchemaField("BZ_PREFIBAN", "Prefisso IBAN", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("BZ_SIA", "Codice SIA", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("BZ_TIPO", "Tipo conto C/S", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_BANCHE_AZI");
		pk.addField(new DaoSchemaField("BZ_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("BZ_CODPDC", "", Types.VARCHAR, 30));
		tbl.setPK(pk);
		c.addTable(tbl);
		// Joins the key column itself to PDC, so every row here should correspond to a PDC account
		// of the same company; MOV_BANCA and DE_PDCBANCA also name bank accounts by this
		// 30-character code.
		DaoSchemaJoin j0 = new DaoSchemaJoin("BANCHE_AZI", "PDC");
		j0.addJoinFields("BZ_FILTER", "PC_FILTER");
		j0.addJoinFields("BZ_CODPDC", "PC_CODICE");
		c.addJoin(j0);
		DaoSchemaJoin j1 = new DaoSchemaJoin("BANCHE_AZI", "BANCHE_ABI");
		j1.addJoinFields("BZ_FILTER", "BA_FILTER");
		j1.addJoinFields("BZ_CODABI", "BA_CODABI");
		c.addJoin(j1);
	}

	/** Banche - sportelli CAB */
	private void tabBancheCab(DaoSchemaTableContainer c) {
		// Branches hang under an ABI bank. The key is company, ABI and CAB, and the join back to
		// BANCHE_ABI uses the first two parts. The same CAB code can therefore exist under
		// different ABI codes without clashing.
		DaoSchemaTable tbl = new DaoSchemaTable("BANCHE_CAB", "Banche - sportelli CAB");
		tbl.setFilterField("BC_FILTER");
		tbl.addField(new DaoSchemaField("BC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("BC_CODABI", "Codice ABI", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("BC_CODCAB", "Codice CAB", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("BC_AGENZIA", "Agenzia", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("BC_CAP", "CAP", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("BC_CITTA", "Citta'", Types.VARCHAR, 60));
		tbl.addField(new DaoSchemaField("BC_FAX", "Fax", Types.VARCHAR, 25));
		tbl.addField(new DaoSchemaField("BC_INDIR", "Indirizzo", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("BC_PROV", "Provincia", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("BC_TELEFONO", "Telefono", Types.VARCHAR, 25));
		DaoSchemaPK pk = new DaoSchemaPK("PK_BANCHE_CAB");
		pk.addField(new DaoSchemaField("BC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("BC_CODABI", "", Types.VARCHAR, 5));
		pk.addField(new DaoSchemaField("BC_CODCAB", "", Types.VARCHAR, 5));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("BANCHE_CAB", "BANCHE_ABI");
		j0.addJoinFields("BC_FILTER", "BA_FILTER");
		j0.addJoinFields("BC_CODABI", "BA_CODABI");
		c.addJoin(j0);
	}

	/** Bilanci riclassificati - righe */
	private void tabBilancioC(DaoSchemaTableContainer c) {
		// These are the rows of a reclassified balance run, numbered by BLC_RIGA within BLC_CODICE
		// and joined back to BILANCIO_T. Each row carries two figures: BLC_IMPORTO1 for the run's
		// exercise and BLC_IMPORTO2 for the previous one, matching BL_ESER1 and BL_ESER2 on the
		// header. Formatting flags (bold, italic, underline, font name and size, alignment S/C/D,
		// text and amount columns) are stored on every row. They mirror the layout columns of
		// TIPI_RICLASS2_C.
		DaoSchemaTable tbl = new DaoSchemaTable("BILANCIO_C", "Bilanci riclassificati - righe");
		tbl.setFilterField("BLC_FILTER");
		tbl.addField(new DaoSchemaField("BLC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("BLC_CODICE", "Codice elaborazione", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("BLC_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("BLC_ALLINEA", "Allineamento S/C/D", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("BLC_COMP_MANUALE", "Modifica manuale S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("BLC_DESCR", "Descrizione", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("BLC_DIMCARATT", "Dimensione carattere", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("BLC_GRASSETTO", "Grassetto S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("BLC_IMPORTO1", "Importo esercizio", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("BLC_IMPORTO2", "Importo esercizio precedente", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("BLC_INDENTA", "Colonna per testo", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("BLC_ITALICO", "Italico S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("BLC_NCOLONNA", "Colonna per importo", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("BLC_NOZERO", "Nascondi se zero S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("BLC_SOTTOLIN", "Sottolineato S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("BLC_TIPOCARATT", "Tipo carattere", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("BLC_TIPORIGA", "Tipo riga", Types.VARCHAR, 1));
		// Two 32000-character HTML texts are kept per row: the current one and the original, so
		// the row's text can be edited while the original text is still held. BLC_COMP_MANUALE
		// flags rows changed by hand.
		tbl.addField(new DaoSchemaField("BLC_TXT_HTML", "Testo html", Types.VARCHAR, 32000));
		tbl.addField(new DaoSchemaField("BLC_TXT_HTMLORI", "Testo html originale", Types.VARCHAR, 32000));
		tbl.addField(new DaoSchemaField("BLC_VAL_ESERC", "Riporta su esercizi", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("BLC_VOCE", "Voce di riclassificazione", Types.VARCHAR, 20));
		// The XBRL tag is 255 wide, like XB_ID and XB_NAME in XBRL_DATA, but no join links them.
		// BLC_XBRL_SEGNO is a three-character sign override.
		tbl.addField(new DaoSchemaField("BLC_XBRL_SEGNO", "Forza segno XBRL", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("BLC_XBRL_TAG", "Tag XBRL", Types.VARCHAR, 255));
		DaoSchemaPK pk = new DaoSchemaPK("PK_BILANCIO_C");
		pk.addField(new DaoSchemaField("BLC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("BLC_CODICE", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("BLC_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		// Parent join on company and run code; both are the first two columns of this table's
		// three-column key.
		DaoSchemaJoin j0 = new DaoSchemaJoin("BILANCIO_C", "BILANCIO_T");
		j0.addJoinFields("BLC_FILTER", "BL_FILTER");
		j0.addJoinFields("BLC_CODICE", "BL_CODICE");
		c.addJoin(j0);
	}

	/** Bilanci riclassificati - testata */
	private void tabBilancioT(DaoSchemaTableContainer c) {
		// The header of a balance run names its scheme in BL_CODRICL. The join goes to
		// TIPI_RICLASS2_T, the scheme table that also holds layout rows, and not to
		// TIPI_RICLASS_T. Both exercise columns are VARCHAR 4 like ES_CODICE, though no join to
		// ESERCIZI is declared.
		DaoSchemaTable tbl = new DaoSchemaTable("BILANCIO_T", "Bilanci riclassificati - testata");
		tbl.setFilterField("BL_FILTER");
		tbl.addField(new DaoSchemaField("BL_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("BL_CODICE", "Codice elaborazione", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("BL_CODRICL", "Codice tipo riclassificazione", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("BL_DESCR", "Descrizione", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("BL_ESER1", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("BL_ESER2", "Esercizio precedente", Types.VARCHAR, 4));
		DaoSchemaPK pk = new DaoSchemaPK("PK_BILANCIO_T");
		pk.addField(new DaoSchemaField("BL_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("BL_CODICE", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		// Links the run to its reclassification scheme on company plus a ten-character scheme
		// code; TRB_CODICE on the target side has the same width.
		DaoSchemaJoin j0 = new DaoSchemaJoin("BILANCIO_T", "TIPI_RICLASS2_T");
		j0.addJoinFields("BL_FILTER", "TRB_FILTER");
		j0.addJoinFields("BL_CODRICL", "TRB_CODICE");
		c.addJoin(j0);
	}

	/** Calendario scadenze */
	private void tabCalendario(DaoSchemaTableContainer c) {
		// Deadlines are keyed per company by a BIGINT code. Three joins reach state, type and
		// subject, each starting with the company column, so a deadline's integer state only has
		// meaning within its own company's CALENDARIO_STATO. Amounts due and paid are separate
		// DOUBLE columns, with a rate number and rate count alongside. CAL_NOTE allows 8192
		// characters.
		DaoSchemaTable tbl = new DaoSchemaTable("CALENDARIO", "Calendario scadenze");
		tbl.setFilterField("CAL_FILTER");
		tbl.addField(new DaoSchemaField("CAL_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CAL_CODICE", "Codice scadenza", Types.BIGINT, 19));
		// CAL_CODMADRE has the same BIGINT type as CAL_CODICE and, by its description, points to
		// the parent deadline of a recurring series. No self-join is declared for it, unlike
		// AG_CODAGE_SUP in AGENTI.
		tbl.addField(new DaoSchemaField("CAL_CODMADRE", "Codice scadenza madre (ricorrenze)", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("CAL_CODSOGG", "Soggetto", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("CAL_CODSTATO", "Stato", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CAL_CODTIPO", "Tipo", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CAL_CODUSER", "Utente", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("CAL_DESCR", "Descrizione", Types.VARCHAR, 80));
		// A linked document is described by exercise, number (7), series (5) and type (8), the
		// same four parts that follow the company in DOC_TAG's key. Nothing here joins them to a
		// document table.
		tbl.addField(new DaoSchemaField("CAL_DOC_ESERCIZIO", "Esercizio documento collegato", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CAL_DOC_NUMDOC", "Numero documento collegato", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("CAL_DOC_SERIEDOC", "Serie documento collegato", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("CAL_DOC_TIPO", "Tipo documento collegato", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("CAL_DTCHIUSURA", "Data chiusura", Types.DATE));
		tbl.addField(new DaoSchemaField("CAL_DTCREAZ", "Data creazione", Types.DATE));
		tbl.addField(new DaoSchemaField("CAL_DTSCAD", "Data scadenza", Types.DATE));
		tbl.addField(new DaoSchemaField("CAL_GGPREAVVISO", "Giorni di preavviso", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CAL_IMPORTO", "Importo", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("CAL_IMPPAGATO", "Importo pagato", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("CAL_NOTE", "Note", Types.VARCHAR, 8192));
		tbl.addField(new DaoSchemaField("CAL_NRATE", "Numero rate", Types.INTEGER, 10));
		// The times are TIME columns kept apart from the DATE columns, so a deadline's day and its
		// start and end hours are stored separately.
		tbl.addField(new DaoSchemaField("CAL_ORAFINE", "Ora fine", Types.TIME));
		tbl.addField(new DaoSchemaField("CAL_ORAINIZIO", "Ora inizio", Types.TIME));
		// Periodicity is a three-letter code from the listed set, stored beside the S/N recurring
		// flag. Nothing in the schema checks the value.
		tbl.addField(new DaoSchemaField("CAL_PERIODICITA", "Periodicita' SET/MEN/BIM/TRI/SEM/ANN", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("CAL_RATA", "Numero rata", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CAL_RICORRENTE", "Scadenza ricorrente S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CAL_RIFESTERNO", "Riferimento esterno", Types.VARCHAR, 50));
		DaoSchemaPK pk = new DaoSchemaPK("PK_CALENDARIO");
		pk.addField(new DaoSchemaField("CAL_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("CAL_CODICE", "", Types.BIGINT, 19));
		tbl.setPK(pk);
		c.addTable(tbl);
		// Links each deadline to its state on company plus integer code; the two other joins below
		// follow the same company-first pattern.
		DaoSchemaJoin j0 = new DaoSchemaJoin("CALENDARIO", "CALENDARIO_STATO");
		j0.addJoinFields("CAL_FILTER", "CALS_FILTER");
		j0.addJoinFields("CAL_CODSTATO", "CALS_CODICE");
		c.addJoin(j0);
		DaoSchemaJoin j1 = new DaoSchemaJoin("CALENDARIO", "CALENDARIO_TIPO");
		j1.addJoinFields("CAL_FILTER", "CALT_FILTER");
		j1.addJoinFields("CAL_CODTIPO", "CALT_CODICE");
		c.addJoin(j1);
		DaoSchemaJoin j2 = new DaoSchemaJoin("CALENDARIO", "SOGGETTI");
		j2.addJoinFields("CAL_FILTER", "SO_FILTER");
		j2.addJoinFields("CAL_CODSOGG", "SO_CODICE");
		c.addJoin(j2);
	}

	/** Calendario scadenze - stati */
	private void tabCalendarioStato(DaoSchemaTableContainer c) {
		// States are per company with integer codes. CALS_CHIUDE marks states that close a
		// deadline and CALS_DEFAULT marks the state proposed for new ones; no constraint stops two
		// rows from both being marked default. CALS_ORDINE is an ordering value separate from the
		// code. CALS_COLORE is a 20-character colour value.
		DaoSchemaTable tbl = new DaoSchemaTable("CALENDARIO_STATO", "Calendario scadenze - stati");
		tbl.setFilterField("CALS_FILTER");
		tbl.addField(new DaoSchemaField("CALS_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CALS_CODICE", "Codice stato", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CALS_CHIUDE", "Lo stato chiude la scadenza S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CALS_COLORE", "Colore", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("CALS_DEFAULT", "Stato proposto sulle nuove scadenze S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CALS_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("CALS_ORDINE", "Ordinamento", Types.INTEGER, 10));
		DaoSchemaPK pk = new DaoSchemaPK("PK_CALENDARIO_STATO");
		pk.addField(new DaoSchemaField("CALS_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("CALS_CODICE", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Calendario scadenze - tipi */
	private void tabCalendarioTipo(DaoSchemaTableContainer c) {
		// Types are per company with integer codes and an S/N active flag. CALT_GGPREAVVISO has
		// the same INTEGER type as CAL_GGPREAVVISO on each deadline, so both a type and a single
		// deadline hold a notice-days value.
		DaoSchemaTable tbl = new DaoSchemaTable("CALENDARIO_TIPO", "Calendario scadenze - tipi");
		tbl.setFilterField("CALT_FILTER");
		tbl.addField(new DaoSchemaField("CALT_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CALT_CODICE", "Codice tipo", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CALT_ATTIVO", "Tipo attivo S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CALT_COLORE", "Colore", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("CALT_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("CALT_GGPREAVVISO", "Giorni di preavviso", Types.INTEGER, 10));
		DaoSchemaPK pk = new DaoSchemaPK("PK_CALENDARIO_TIPO");
		pk.addField(new DaoSchemaField("CALT_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("CALT_CODICE", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Codici di avviamento postale */
	private void tabCap(DaoSchemaTableContainer c) {
		// Postal codes are shared by all companies: the table has no filter and no primary key.
		// Several rows may share one CAP, since the table also holds hamlet, street type, street
		// and house-number columns. Nothing in the schema prevents two identical rows.
		DaoSchemaTable tbl = new DaoSchemaTable("CAP", "Codici di avviamento postale");
		tbl.addField(new DaoSchemaField("CP_CAP", "CAP", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("CP_COM2", "Comune (2a parte)", Types.VARCHAR, 60));
		tbl.addField(new DaoSchemaField("CP_COMU", "Comune", Types.VARCHAR, 60));
		tbl.addField(new DaoSchemaField("CP_DUGT", "Tipo topografico", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("CP_FRA2", "Frazione (2a parte)", Types.VARCHAR, 60));
		tbl.addField(new DaoSchemaField("CP_FRAZ", "Frazione", Types.VARCHAR, 60));
		tbl.addField(new DaoSchemaField("CP_NCIV", "Numero civico", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("CP_PROV", "Provincia", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("CP_TOPO", "Topografia", Types.VARCHAR, 80));
		// The only access path declared for CAP is this index on the code alone, built with false
		// as its second argument. Every index in this file passes false there.
		DaoSchemaIndex idx0 = new DaoSchemaIndex("IDX_CAP_CAP", false);
		idx0.addField(new DaoSchemaField("CP_CAP", "", Types.VARCHAR, 5));
		tbl.addIndex(idx0);
		c.addTable(tbl);
	}

	/** Categorie clienti */
	private void tabCatCli(DaoSchemaTableContainer c) {
		// Client categories form a hierarchy of up to six levels. CT_LIV1 to CT_LIV6 hold
		// four-character level codes, CT_LIVELLO the level number and CT_NODO a one-character CHAR
		// flag. The primary key is the 30-character CT_CODICE, while the unique constraint below
		// guards the level path. CAT_FOR, PDC and ZONE repeat this layout with their own prefixes.
		DaoSchemaTable tbl = new DaoSchemaTable("CAT_CLI", "Categorie clienti");
		tbl.setFilterField("CT_FILTER");
		tbl.addField(new DaoSchemaField("CT_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CT_CODICE", "Codice categoria", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("CT_DESCR", "Descrizione categoria", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("CT_LIV1", "Codice livello 1", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CT_LIV2", "Codice livello 2", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CT_LIV3", "Codice livello 3", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CT_LIV4", "Codice livello 4", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CT_LIV5", "Codice livello 5", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CT_LIV6", "Codice livello 6", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CT_LIVELLO", "Numero livello", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CT_NODO", "Flag nodo", Types.CHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_CAT_CLI");
		pk.addField(new DaoSchemaField("CT_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("CT_CODICE", "", Types.VARCHAR, 30));
		tbl.setPK(pk);
		// The company plus all six level codes must be unique together. Two categories therefore
		// cannot occupy the same position in the hierarchy even if their CT_CODICE values differ.
		// Changing a category code does not affect this constraint, but changing a level column
		// does.
		DaoSchemaUniqueConstraint cos0 = new DaoSchemaUniqueConstraint("COS_CAT_CLI_LIVELLI");
		cos0.addField(new DaoSchemaField("CT_FILTER", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("CT_LIV1", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("CT_LIV2", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("CT_LIV3", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("CT_LIV4", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("CT_LIV5", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("CT_LIV6", "", Types.VARCHAR, 4));
		tbl.addUniqueConstraint(cos0);
		c.addTable(tbl);
	}

	/** Categorie fornitori */
	private void tabCatFor(DaoSchemaTableContainer c) {
		// CAT_FOR is the supplier copy of CAT_CLI, with the CF_ prefix, the same six
		// four-character levels and the same company-plus-levels unique constraint. FORNITORI
		// joins here through FR_CODCAT, which is 30 wide like CF_CODICE.
		DaoSchemaTable tbl = new DaoSchemaTable("CAT_FOR", "Categorie fornitori");
		tbl.setFilterField("CF_FILTER");
		tbl.addField(new DaoSchemaField("CF_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CF_CODICE", "Codice categoria", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("CF_DESCR", "Descrizione categoria", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("CF_LIV1", "Codice livello 1", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CF_LIV2", "Codice livello 2", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CF_LIV3", "Codice livello 3", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CF_LIV4", "Codice livello 4", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CF_LIV5", "Codice livello 5", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CF_LIV6", "Codice livello 6", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CF_LIVELLO", "Numero livello", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CF_NODO", "Flag nodo", Types.CHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_CAT_FOR");
		pk.addField(new DaoSchemaField("CF_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("CF_CODICE", "", Types.VARCHAR, 30));
		tbl.setPK(pk);
		DaoSchemaUniqueConstraint cos0 = new DaoSchemaUniqueConstraint("COS_CAT_FOR_LIVELLI");
		cos0.addField(new DaoSchemaField("CF_FILTER", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("CF_LIV1", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("CF_LIV2", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("CF_LIV3", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("CF_LIV4", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("CF_LIV5", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("CF_LIV6", "", Types.VARCHAR, 4));
		tbl.addUniqueConstraint(cos0);
		c.addTable(tbl);
	}

	/** Causali contabili */
	private void tabCauCont(DaoSchemaTableContainer c) {
		// Accounting causals are keyed per company by a five-character code. That width is shared
		// by the causal columns that point here, such as PNT_CAUSALE, CD_CAUCONT, CA_CODICE,
		// CM_CODICE, TS_CAUCONT and the FS_CAU* settings. The row carries the VAT register
		// (CC_NREGIVA, CC_REG_AV), document and protocol series, and the check flags for mandatory
		// document date, number and total. CC_CODVALUTA is INTEGER like VA_CODICE but is not
		// joined.
		DaoSchemaTable tbl = new DaoSchemaTable("CAU_CONT", "Causali contabili");
		tbl.setFilterField("CC_FILTER");
		tbl.addField(new DaoSchemaField("CC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CC_CODICE", "Codice causale", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("CC_ACQ_CESPITE", "Acquisto cespite S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CC_AUTOFATTURA", "Autofattura S/N", Types.VARCHAR, 1));
		// CC_CAU_REGVEN, CC_CAU_STORNO and CC_CAU_SUCC hold other causal codes of this same table.
		// Unlike AGENTI, no self-join is declared for them. CC_CAU_SUCC_IMP is the S/N flag tied
		// to the following registration.
		tbl.addField(new DaoSchemaField("CC_CAU_REGVEN", "Causale registrazione vendita collegata", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("CC_CAU_STORNO", "Causale storno fornitore", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("CC_CAU_SUCC", "Causale registrazione successiva", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("CC_CAU_SUCC_IMP", "Imposta valori sulla registrazione successiva S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CC_CODSOGGVEN", "Cliente registrazione vendita collegata", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("CC_CODVALUTA", "Valuta estera", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CC_CONTOIVA", "Conto IVA", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("CC_DESCR", "Descrizione", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("CC_ESIGDIFF", "Esigibilita' differita S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CC_IMPON_ZERO", "Permetti imponibile zero S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CC_INCPAG_CASSA", "Regime di cassa ''/I/P", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CC_INSOLUTO", "Causale per insoluti S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CC_NOTEPREDEF", "Nota predefinita su registrazione contabile", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("CC_NREGIVA", "Numero registro IVA", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CC_OBDTDOC", "Data documento obbligatoria S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CC_OBNDOC", "Numero documento obbligatorio S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CC_OBTOTDOC", "Totale documento obbligatorio S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CC_PAGESIGDIFF", "Pagamento esigibilita' differita S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CC_PARTITE", "Partite N/A/C", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CC_PROFIS_CTRE", "Casistica PROFIS", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CC_REG_AV", "Tipo registro IVA", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CC_RILTRIBUTO", "Rileva tributi S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CC_SERIEDOC", "Serie documento", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("CC_SERIEPROT", "Serie protocollo", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("CC_STPCONTR", "Stampa contropartita in mastrini S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CC_TIPDOC", "Tipo documento", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("CC_TIPMERC", "Tipo merce RSM", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("CC_TIPOREG", "Tipo registrazione", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("CC_VALUTAESTERA", "Registrazione in valuta estera S/N", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_CAU_CONT");
		pk.addField(new DaoSchemaField("CC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("CC_CODICE", "", Types.VARCHAR, 5));
		tbl.setPK(pk);
		c.addTable(tbl);
		// Two outgoing joins, each company-first: the RSM goods type in CC_TIPMERC goes to
		// TIPI_MERCE, and the client used for the linked sale registration goes to SOGGETTI. The
		// self-references above are not joined.
		DaoSchemaJoin j0 = new DaoSchemaJoin("CAU_CONT", "TIPI_MERCE");
		j0.addJoinFields("CC_FILTER", "TM_FILTER");
		j0.addJoinFields("CC_TIPMERC", "TM_CODICE");
		c.addJoin(j0);
		DaoSchemaJoin j1 = new DaoSchemaJoin("CAU_CONT", "SOGGETTI");
		j1.addJoinFields("CC_FILTER", "SO_FILTER");
		j1.addJoinFields("CC_CODSOGGVEN", "SO_CODICE");
		c.addJoin(j1);
	}

	/** Causali contabili - automatismi */
	private void tabCauContAuto(DaoSchemaTableContainer c) {
		// Automation rows for a causal, numbered by CA_NRIGA within company and causal, joined
		// back to CAU_CONT. Each row pairs an account (30), a VAT code (3) and a D/A sign with
		// five one-character automation flags. The account and VAT code are not joined to PDC or
		// COD_IVA from here.
		DaoSchemaTable tbl = new DaoSchemaTable("CAU_CONT_AUTO", "Causali contabili - automatismi");
		tbl.setFilterField("CA_FILTER");
		tbl.addField(new DaoSchemaField("CA_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CA_CODICE", "Codice causale", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("CA_NRIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CA_AUTO1", "Automatismo 1", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CA_AUTO2", "Automatismo 2", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CA_AUTO3", "Automatismo 3", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CA_AUTO4", "Automatismo 4", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CA_AUTO5", "Automatismo 5", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CA_CODIVA", "Codice IVA", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("CA_CONTO", "Conto", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("CA_SEGNO", "Segno D/A", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_CAU_CONT_AUTO");
		pk.addField(new DaoSchemaField("CA_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("CA_CODICE", "", Types.VARCHAR, 5));
		pk.addField(new DaoSchemaField("CA_NRIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("CAU_CONT_AUTO", "CAU_CONT");
		j0.addJoinFields("CA_FILTER", "CC_FILTER");
		j0.addJoinFields("CA_CODICE", "CC_CODICE");
		c.addJoin(j0);
	}

	/** Causali contabili - causali monofase */
	private void tabCauContMono(DaoSchemaTableContainer c) {
		// Links accounting causals to monophase causals. Each row has its own CM_RIGA, so the key
		// does not stop the same monophase causal from appearing twice under one accounting
		// causal. Two joins, one per side, both start with the company.
		DaoSchemaTable tbl = new DaoSchemaTable("CAU_CONT_MONO", "Causali contabili - causali monofase");
		tbl.setFilterField("CM_FILTER");
		tbl.addField(new DaoSchemaField("CM_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CM_CODICE", "Codice causale", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("CM_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CM_CAUMONO", "Causale monofase", Types.VARCHAR, 5));
		DaoSchemaPK pk = new DaoSchemaPK("PK_CAU_CONT_MONO");
		pk.addField(new DaoSchemaField("CM_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("CM_CODICE", "", Types.VARCHAR, 5));
		pk.addField(new DaoSchemaField("CM_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("CAU_CONT_MONO", "CAU_CONT");
		j0.addJoinFields("CM_FILTER", "CC_FILTER");
		j0.addJoinFields("CM_CODICE", "CC_CODICE");
		c.addJoin(j0);
		DaoSchemaJoin j1 = new DaoSchemaJoin("CAU_CONT_MONO", "CAU_MONO");
		j1.addJoinFields("CM_FILTER", "MO_FILTER");
		j1.addJoinFields("CM_CAUMONO", "MO_CODICE");
		c.addJoin(j1);
	}

	/** Causali distinte effetti */
	private void tabCauDist(DaoSchemaTableContainer c) {
		// Causals for effect slips, each tied to an accounting causal through CD_CAUCONT, which is
		// joined to CAU_CONT. CD_TIPOSCAD chooses client (C) or supplier (F) deadlines, CD_CONTSU
		// takes B for bank, and CD_GENXML and CD_DACONTAB are S/N flags. The allowed payment types
		// for a causal are stored in CAU_DIST_SCAD.
		DaoSchemaTable tbl = new DaoSchemaTable("CAU_DIST", "Causali distinte effetti");
		tbl.setFilterField("CD_FILTER");
		tbl.addField(new DaoSchemaField("CD_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CD_CODICE", "Codice causale distinta", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("CD_CAUCONT", "Causale contabile", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("CD_CONTOEFF", "Conto effetti", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("CD_CONTSU", "Contabilizza su B=banca", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CD_CONTTIPO", "Tipo contabilizzazione", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CD_DACONTAB", "Da contabilizzare S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CD_GENXML", "Genera file XML S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CD_TIPODIST", "Tipo distinta", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("CD_TIPOSCAD", "Tipo scadenze C/F", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_CAU_DIST");
		pk.addField(new DaoSchemaField("CD_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("CD_CODICE", "", Types.VARCHAR, 5));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("CAU_DIST", "CAU_CONT");
		j0.addJoinFields("CD_FILTER", "CC_FILTER");
		j0.addJoinFields("CD_CAUCONT", "CC_CODICE");
		c.addJoin(j0);
	}

	/** Causali distinte effetti - tipi pagamento */
	private void tabCauDistScad(DaoSchemaTableContainer c) {
		// Allowed payment types per slip causal. The key covers all three columns, so each type
		// appears once per causal. CDT_CODTIPPAG is VARCHAR 3 like TP_CODICE in the shared
		// TIPI_PAGAMENTI, but only the join back to CAU_DIST is declared.
		DaoSchemaTable tbl = new DaoSchemaTable("CAU_DIST_SCAD", "Causali distinte effetti - tipi pagamento");
		tbl.setFilterField("CDT_FILTER");
		tbl.addField(new DaoSchemaField("CDT_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CDT_CODICE", "Codice causale distinta", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("CDT_CODTIPPAG", "Tipo pagamento", Types.VARCHAR, 3));
		DaoSchemaPK pk = new DaoSchemaPK("PK_CAU_DIST_SCAD");
		pk.addField(new DaoSchemaField("CDT_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("CDT_CODICE", "", Types.VARCHAR, 5));
		pk.addField(new DaoSchemaField("CDT_CODTIPPAG", "", Types.VARCHAR, 3));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("CAU_DIST_SCAD", "CAU_DIST");
		j0.addJoinFields("CDT_FILTER", "CD_FILTER");
		j0.addJoinFields("CDT_CODICE", "CD_CODICE");
		c.addJoin(j0);
	}

	/** Causali monofase */
	private void tabCauMono(DaoSchemaTableContainer c) {
		// Monophase causals per company. CAU_CONT_MONO joins here on company plus MO_CODICE. The
		// VAT code, account and goods-type columns are plain values without joins.
		DaoSchemaTable tbl = new DaoSchemaTable("CAU_MONO", "Causali monofase");
		tbl.setFilterField("MO_FILTER");
		tbl.addField(new DaoSchemaField("MO_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("MO_CODICE", "Codice causale monofase", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("MO_CODIVA", "Codice IVA monofase", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("MO_CONTO", "Conto", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("MO_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("MO_TIPMERCE", "Tipo merce", Types.VARCHAR, 3));
		DaoSchemaPK pk = new DaoSchemaPK("PK_CAU_MONO");
		pk.addField(new DaoSchemaField("MO_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("MO_CODICE", "", Types.VARCHAR, 5));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Anagrafica clienti */
	private void tabClienti(DaoSchemaTableContainer c) {
		// CLIENTI extends SOGGETTI. Its key (company, CL_CODICE) is joined to SOGGETTI's key, so a
		// client has at most one row and shares the subject's seven-character code. For example,
		// subject 'S000001' of company A001 becomes a client when CLIENTI gets the row (A001,
		// 'S000001'). FORNITORI joins SOGGETTI the same way, so one subject code can be both
		// client and supplier.
		DaoSchemaTable tbl = new DaoSchemaTable("CLIENTI", "Anagrafica clienti");
		tbl.setFilterField("CL_FILTER");
		tbl.addField(new DaoSchemaField("CL_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CL_CODICE", "Codice soggetto", Types.VARCHAR, 7));
		// The bank columns repeat the split used in BANCHE_AZI: BBAN 23, CIN 1, ABI 5, CAB 5,
		// prefix 4, full IBAN 27, plus a separate 40-character foreign IBAN. CL_BANCAZI names the
		// company's own bank account by its 30-character PDC code.
		tbl.addField(new DaoSchemaField("CL_BANCAZI", "Banca azienda (conto)", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("CL_BBAN", "BBAN", Types.VARCHAR, 23));
		tbl.addField(new DaoSchemaField("CL_BIC", "BIC", Types.VARCHAR, 11));
		tbl.addField(new DaoSchemaField("CL_CIN", "CIN", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CL_CODABI", "Codice ABI", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("CL_CODAGE1", "Agente 1", Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("CL_CODAGE2", "Agente 2", Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("CL_CODASPETTO", "Aspetto beni", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("CL_CODCAB", "Codice CAB", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("CL_CODCAT", "Categoria", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("CL_CODCATP", "Categoria provvigionale", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("CL_CODCONTROP", "Contropartita", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("CL_CODDEP_TERZ", "Deposito terzista", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("CL_CODESEIVA", "Codice esenzione IVA", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("CL_CODIMPORT", "Codice importazione", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("CL_CODIVAAUTO", "Codice IVA automatico", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("CL_CODLIST", "Listino", Types.VARCHAR, 14));
		tbl.addField(new DaoSchemaField("CL_CODLISTPERS", "Listino personalizzato", Types.VARCHAR, 14));
		tbl.addField(new DaoSchemaField("CL_CODPAG", "Pagamento", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("CL_CODPDCAUTO", "Conto automatico", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("CL_CODPORTO", "Porto", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("CL_CODSCON", "Classe sconto", Types.VARCHAR, 14));
		tbl.addField(new DaoSchemaField("CL_CODSCONPERS", "Classe sconto personalizzata", Types.VARCHAR, 14));
		tbl.addField(new DaoSchemaField("CL_CODTRASP", "Tipo trasporto", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("CL_CODVETT", "Vettore", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("CL_CODZONA", "Zona", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("CL_ESCL_SOLLECITI", "Escludi dai solleciti S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CL_FATTDDT", "Fattura per DDT S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CL_FATTDEST", "Fattura per destinazione S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CL_FE_CODCLI", "Codice cliente in fattura elettronica S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CL_IBAN", "IBAN", Types.VARCHAR, 27));
		tbl.addField(new DaoSchemaField("CL_IBANEST", "IBAN estero", Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("CL_MASS_EMAIL", "Invio documenti per email S/N", Types.VARCHAR, 1));
		// Two excluded months (INTEGER) and a replacement day are stored per client; CL_NOSPESEPAG
		// and CL_ESCL_SOLLECITI are further S/N switches that affect payments and reminders.
		tbl.addField(new DaoSchemaField("CL_NOSCAD1", "Mese escluso scadenze 1", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CL_NOSCAD2", "Mese escluso scadenze 2", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CL_NOSCADGG", "Giorno scadenza mesi esclusi", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CL_NOSPESEPAG", "Non addebitare spese pagamento S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CL_NOTECONS", "Note consegna", Types.VARCHAR, 2048));
		tbl.addField(new DaoSchemaField("CL_NUMCC", "Numero conto corrente", Types.VARCHAR, 25));
		tbl.addField(new DaoSchemaField("CL_PARTITE", "Gestione partite S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CL_PDC", "Conto cliente", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("CL_PREFIBAN", "Prefisso IBAN", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CL_PRIVATO", "Privato S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CL_SCORPOROIVA", "Scorporo IVA S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CL_STPPREZDDT", "Stampa prezzi su DDT S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CL_TERZISTA", "Terzista S/N", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_CLIENTI");
		pk.addField(new DaoSchemaField("CL_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("CL_CODICE", "", Types.VARCHAR, 7));
		tbl.setPK(pk);
		c.addTable(tbl);
		// The first join goes to the subject: equal key values on both sides make this a
		// one-to-one extension rather than a lookup.
		DaoSchemaJoin j0 = new DaoSchemaJoin("CLIENTI", "SOGGETTI");
		j0.addJoinFields("CL_FILTER", "SO_FILTER");
		j0.addJoinFields("CL_CODICE", "SO_CODICE");
		c.addJoin(j0);
		DaoSchemaJoin j1 = new DaoSchemaJoin("CLIENTI", "PAGAMENTI_T");
		j1.addJoinFields("CL_FILTER", "PG_FILTER");
		j1.addJoinFields("CL_CODPAG", "PG_CODICE");
		c.addJoin(j1);
		// CLIENTI has two joins to AGENTI that differ only in the source column (CL_CODAGE1 and
		// CL_CODAGE2), so AGENTI is the target of two separate joins from this table. Both use the
		// six-character agent code.
		DaoSchemaJoin j2 = new DaoSchemaJoin("CLIENTI", "AGENTI");
		j2.addJoinFields("CL_FILTER", "AG_FILTER");
		j2.addJoinFields("CL_CODAGE1", "AG_CODICE");
		c.addJoin(j2);
		DaoSchemaJoin j3 = new DaoSchemaJoin("CLIENTI", "AGENTI");
		j3.addJoinFields("CL_FILTER", "AG_FILTER");
		j3.addJoinFields("CL_CODAGE2", "AG_CODICE");
		c.addJoin(j3);
		DaoSchemaJoin j4 = new DaoSchemaJoin("CLIENTI", "ZONE");
		j4.addJoinFields("CL_FILTER", "ZO_FILTER");
		j4.addJoinFields("CL_CODZONA", "ZO_CODICE");
		c.addJoin(j4);
		DaoSchemaJoin j5 = new DaoSchemaJoin("CLIENTI", "CAT_CLI");
		j5.addJoinFields("CL_FILTER", "CT_FILTER");
		j5.addJoinFields("CL_CODCAT", "CT_CODICE");
		c.addJoin(j5);
		DaoSchemaJoin j6 = new DaoSchemaJoin("CLIENTI", "PDC");
		j6.addJoinFields("CL_FILTER", "PC_FILTER");
		j6.addJoinFields("CL_PDC", "PC_CODICE");
		c.addJoin(j6);
	}

	/** Clienti - destinazioni diverse */
	private void tabClientiDestinazioni(DaoSchemaTableContainer c) {
		// Alternative destinations of a client, keyed by company, client and the integer
		// CLD_CODDES, and joined back to CLIENTI rather than SOGGETTI. CLD_RIGA is outside the
		// key. CLD_DEFAULT and CLD_DISPAMM are S/N flags with no constraint limiting either to one
		// row per client. CLD_FTEL_UFF is seven characters, like SO_FTEL_UFF on the subject.
		DaoSchemaTable tbl = new DaoSchemaTable("CLIENTI_DESTINAZIONI", "Clienti - destinazioni diverse");
		tbl.setFilterField("CLD_FILTER");
		tbl.addField(new DaoSchemaField("CLD_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CLD_CODICE", "Codice cliente", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("CLD_CODDES", "Codice destinazione", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CLD_CAP", "CAP", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("CLD_CITTA", "Citta'", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("CLD_CODAGE1", "Agente 1", Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("CLD_CODAGE2", "Agente 2", Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("CLD_DEFAULT", "Destinazione predefinita S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CLD_DISPAMM", "Destinazione amministrativa S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CLD_EMAIL", "Email", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("CLD_FAX", "Fax", Types.VARCHAR, 15));
		tbl.addField(new DaoSchemaField("CLD_INDIR", "Indirizzo", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("CLD_NAZIONE", "Nazione", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("CLD_NOME", "Nome destinazione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("CLD_PROV", "Provincia", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("CLD_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CLD_TELEFONO", "Telefono", Types.VARCHAR, 15));
		tbl.addField(new DaoSchemaField("CLD_CONTATTO", "Persona di contatto", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("CLD_FTEL_UFF", "Codice destinatario fattura elettronica", Types.VARCHAR, 7));
		DaoSchemaPK pk = new DaoSchemaPK("PK_CLIENTI_DESTINAZIONI");
		pk.addField(new DaoSchemaField("CLD_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("CLD_CODICE", "", Types.VARCHAR, 7));
		pk.addField(new DaoSchemaField("CLD_CODDES", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("CLIENTI_DESTINAZIONI", "CLIENTI");
		j0.addJoinFields("CLD_FILTER", "CL_FILTER");
		j0.addJoinFields("CLD_CODICE", "CL_CODICE");
		c.addJoin(j0);
	}

	/** Contabilizzazioni di prima nota - registrazioni */
	private void tabCntPriNotaC(DaoSchemaTableContainer c) {
		// Rows of an accounting posting run, each pointing at one prima nota registration. The
		// rows are numbered by CPC_RIGA within the run number CPC_NUM and joined to the run header
		// on company plus that number.
		DaoSchemaTable tbl = new DaoSchemaTable("CNT_PRI_NOTA_C", "Contabilizzazioni di prima nota - registrazioni");
		tbl.setFilterField("CPC_FILTER");
		tbl.addField(new DaoSchemaField("CPC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CPC_NUM", "Numero progressivo", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CPC_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CPC_DATREG", "Data registrazione", Types.DATE));
		tbl.addField(new DaoSchemaField("CPC_ESERCIZIO", "Esercizio registrazione", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CPC_NUMREG", "Numero registrazione", Types.BIGINT, 19));
		DaoSchemaPK pk = new DaoSchemaPK("PK_CNT_PRI_NOTA_C");
		pk.addField(new DaoSchemaField("CPC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("CPC_NUM", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("CPC_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("CNT_PRI_NOTA_C", "CNT_PRI_NOTA_T");
		j0.addJoinFields("CPC_FILTER", "CP_FILTER");
		j0.addJoinFields("CPC_NUM", "CP_NUM");
		c.addJoin(j0);
		// The registration join lists four columns in the same order as PRI_NOTA_T's key: company,
		// exercise, number, date. The date is needed because PRI_NOTA_T's key admits the same
		// exercise and number on different dates, so matching without it could hit more than one
		// registration.
		DaoSchemaJoin j1 = new DaoSchemaJoin("CNT_PRI_NOTA_C", "PRI_NOTA_T");
		j1.addJoinFields("CPC_FILTER", "PNT_FILTER");
		j1.addJoinFields("CPC_ESERCIZIO", "PNT_ESERCIZIO");
		j1.addJoinFields("CPC_NUMREG", "PNT_NUMREG");
		j1.addJoinFields("CPC_DATREG", "PNT_DATREG");
		c.addJoin(j1);
	}

	/** Contabilizzazioni di prima nota - testata */
	private void tabCntPriNotaT(DaoSchemaTableContainer c) {
		// Header of a posting run: one integer per company with a date and description. The rows
		// in CNT_PRI_NOTA_C carry the same value in CPC_NUM.
		DaoSchemaTable tbl = new DaoSchemaTable("CNT_PRI_NOTA_T", "Contabilizzazioni di prima nota - testata");
		tbl.setFilterField("CP_FILTER");
		tbl.addField(new DaoSchemaField("CP_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CP_NUM", "Numero progressivo", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CP_DATA", "Data contabilizzazione", Types.DATE));
		tbl.addField(new DaoSchemaField("CP_DESCR", "Descrizione", Types.VARCHAR, 80));
		DaoSchemaPK pk = new DaoSchemaPK("PK_CNT_PRI_NOTA_T");
		pk.addField(new DaoSchemaField("CP_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("CP_NUM", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Codici fissi azienda */
	/** Impostazioni conversione archivi da Ad Hoc Windows (CoMkConvert) */
	private void tabCodConvahw(DaoSchemaTableContainer c) {
		// Per-company settings for converting archives from another accounting program. The key is
		// the filter column alone, so each company has at most one row. CH_DSN holds an ODBC data
		// source name of up to 20 characters, and the remaining columns hold codes from the source
		// program.
		DaoSchemaTable tbl = new DaoSchemaTable("COD_CONVAHW", "Impostazioni conversione Ad Hoc Windows");
		tbl.setFilterField("CH_FILTER");
		tbl.addField(new DaoSchemaField("CH_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CH_DSN", "DSN ODBC archivi Ad Hoc", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("CH_AHVALEURO", "Codice valuta euro Ad Hoc", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CH_AHSPINC", "Codice spesa incasso", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("CH_AHCODDEP", "Deposito principale", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("CH_AHCODNOBCODE", "Codice tipo barcode 'no barcode'", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("CH_AHCODDIT", "Codice ditta Ad Hoc", Types.VARCHAR, 30));
		DaoSchemaPK pk = new DaoSchemaPK("PK_COD_CONVAHW");
		pk.addField(new DaoSchemaField("CH_FILTER", "", Types.VARCHAR, 4));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	private void tabCodFissi(DaoSchemaTableContainer c) {
		// Company-wide fixed settings, one row per company because FS_FILTER is the whole key;
		// COD_FISSI_2 extends it one-to-one. It mixes default accounts (FS_PDC*, 30 wide like
		// PC_CODICE), default causals (FS_CAU*, 5 wide like CC_CODICE), cash-register options
		// (FS_RG_*) and the connection settings of three site synchronizations (FS_SS_*, FS_VM_*,
		// FS_VM2_*). None of these columns is joined.
		DaoSchemaTable tbl = new DaoSchemaTable("COD_FISSI", "Codici fissi azienda");
		tbl.setFilterField("FS_FILTER");
		tbl.addField(new DaoSchemaField("FS_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("FS_BLOCCADDT_FATT", "Blocca DDT fatturati S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS_CAUBILAPE", "Causale apertura conti", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("FS_CAUBILCHI", "Causale chiusura conti", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("FS_CAUINCACC", "Causale incasso acconti", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("FS_CODARTDESC", "Articolo per righe descrittive", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FS_CODCAT_IMGPRI", "Categoria documentale immagine principale articolo", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("FS_CODCONTROP", "Contropartita predefinita", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("FS_CODDEP", "Deposito predefinito", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FS_COMPILANTE", "Codice fiscale compilante", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FS_DOC_BASEDIR", "Cartella base documenti", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("FS_FATTDEPO", "Fattura separata per deposito S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS_MAGGIVA", "Maggiorazione interessi IVA trimestrale", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("FS_NAZIONE", "Nazione azienda", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("FS_PARTITE", "Gestione partite predefinita S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS_PDCBILAPE", "Conto bilancio di apertura", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("FS_PDCBILCHI", "Conto bilancio di chiusura", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("FS_PDCINCACC", "Conto incasso acconti", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("FS_PDCIVAOMAG", "Conto IVA omaggi", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("FS_PDCOMAG", "Conto omaggi", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("FS_PDCPERD", "Conto perdita d'esercizio", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("FS_PDCPP", "Conto profitti e perdite", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("FS_PDCUTIL", "Conto utile d'esercizio", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("FS_PERIODIVA", "Periodicita' IVA M/T", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS_PS_ARTUM", "Unita' di misura articoli sito", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("FS_RG_ARTSCONTO", "Articolo sconto registratore di cassa", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FS_RG_ATTIVA", "Registratore di cassa attivo S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS_RG_MSG1", "Messaggio scontrino 1", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("FS_RG_MSG2", "Messaggio scontrino 2", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("FS_RG_MSG3", "Messaggio scontrino 3", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("FS_RG_MSG4", "Messaggio scontrino 4", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("FS_SS_ARTCANC", "Articolo spese cancellazione sito SS", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FS_SS_ARTSCONTO", "Articolo sconto sito SS", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FS_SS_ARTUM", "Unita' di misura articoli sito SS", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("FS_SS_ATTIVA", "Sincronizzazione sito SS attiva S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS_SS_CAUVEN", "Causale documento vendita sito SS", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("FS_SS_CHKDISPON", "Controllo disponibilita' articoli sito SS", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS_SS_CHKGIAC", "Controllo giacenza articoli sito SS", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS_SS_CODDEP", "Deposito sito SS", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FS_SS_CODIVA", "Codice IVA articoli sito SS", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("FS_SS_CODLIST", "Listino sito SS", Types.VARCHAR, 14));
		tbl.addField(new DaoSchemaField("FS_SS_CODMONO", "Codice monofase articoli sito SS", Types.VARCHAR, 3));
		// FS_SS_CODPAG packs a correspondence between site payments and local payments into one
		// 1024-character string instead of a child table; FS2_PS_TABPAGA and FS2_PS_CATCLI use the
		// same single-string form.
		tbl.addField(new DaoSchemaField("FS_SS_CODPAG", "Corrispondenza pagamenti sito SS / pagamenti", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("FS_SS_CODSPESA", "Spesa sito SS", Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("FS_SS_IDCONTR", "Contropartita articoli sito SS", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("FS_SS_MYSQLDRIVER", "Driver database sito SS", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("FS_SS_MYSQLURL", "Url database sito SS", Types.VARCHAR, 200));
		tbl.addField(new DaoSchemaField("FS_SS_NREP", "Reparto articoli sito SS", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("FS_SS_PWD", "Password database sito SS", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("FS_SS_USER", "Utente database sito SS", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("FS_STORMAG", "Data inizio storico magazzino", Types.DATE));
		tbl.addField(new DaoSchemaField("FS_TIPMERCE", "Tipo merce predefinito", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("FS_VM2_ARTCANC", "Articolo spese cancellazione sito VM2", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FS_VM2_ARTSCONTO", "Articolo sconto sito VM2", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FS_VM2_ATTIVA", "Sincronizzazione sito VM2 attiva S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS_VM2_CAURETM", "Causale documento rettifica - sito VM2", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("FS_VM2_CAURETP", "Causale documento rettifica + sito VM2", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("FS_VM2_CAUVEN", "Causale documento vendita sito VM2", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("FS_VM2_CAUVENORD", "Causale ordine vendita sito VM2", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("FS_VM2_CODDEP", "Deposito sito VM2", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FS_VM2_PREFTAB", "Prefisso tabelle sito VM2", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FS_VM2_SYNCROHTTP", "Sincronizzazione via HTTP sito VM2 S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS_VM2_SYNCROHTTP_KEY", "Chiave sincronizzazione HTTP sito VM2", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("FS_VM2_SYNCROHTTP_URL", "Url sincronizzazione HTTP sito VM2", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("FS_VM2_SYNCRONOTRIGGER", "Sincronizzazione senza trigger sito VM2 S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS_VM2_SYNCRONOTRIGGER_GG", "Giorni sincronizzazione senza trigger sito VM2", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("FS_VM_ARTCANC", "Articolo spese cancellazione sito VM", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FS_VM_ATTIVA", "Sincronizzazione sito VM attiva S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS_VM_CAURETM", "Causale documento rettifica - sito VM", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("FS_VM_CAURETP", "Causale documento rettifica + sito VM", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("FS_VM_CAUVEN", "Causale documento vendita sito VM", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("FS_VM_CODDEP", "Deposito sito VM", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FS_VM_SAFESYNCRO", "Sincronizzazione sicura sito VM S/N", Types.VARCHAR, 1));
		// Eight fixed 255-character slots hold cost-calculation class names. A ninth class would
		// need a new column here.
		tbl.addField(new DaoSchemaField("FS_MAGCOSTI1", "Classe calcolo costi 1", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("FS_MAGCOSTI2", "Classe calcolo costi 2", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("FS_MAGCOSTI3", "Classe calcolo costi 3", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("FS_MAGCOSTI4", "Classe calcolo costi 4", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("FS_MAGCOSTI5", "Classe calcolo costi 5", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("FS_MAGCOSTI6", "Classe calcolo costi 6", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("FS_MAGCOSTI7", "Classe calcolo costi 7", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("FS_MAGCOSTI8", "Classe calcolo costi 8", Types.VARCHAR, 255));
		// Key is the company alone; no second key column means a second row for the same company
		// would collide.
		DaoSchemaPK pk = new DaoSchemaPK("PK_COD_FISSI");
		pk.addField(new DaoSchemaField("FS_FILTER", "", Types.VARCHAR, 4));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Codici fissi azienda (2) */
	private void tabCodFissi2(DaoSchemaTableContainer c) {
		// Second fixed-settings row per company, also keyed by the company alone. It holds barcode
		// delimiters, document behaviour flags, a third site synchronization (FS2_PS_*), four cash
		// departments and the SEPA creditor identifier.
		DaoSchemaTable tbl = new DaoSchemaTable("COD_FISSI_2", "Codici fissi azienda (2)");
		tbl.setFilterField("FS2_FILTER");
		tbl.addField(new DaoSchemaField("FS2_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("FS2_BARCODE_END", "Carattere fine codice a barre", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("FS2_BARCODE_START", "Carattere inizio codice a barre", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("FS2_BLOCCA_REGACQ", "Blocca registrazione acquisti S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS2_CAMBIO_CAUS", "Cambio causale in evasione S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS2_CHKFATTSOGG", "Controllo fatture soggetto S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS2_CODLINGUA", "Lingua predefinita", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("FS2_DELRIGHEVUOTE", "Elimina righe vuote S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS2_DICSPLITPAY_DOC", "Dicitura split payment su documenti", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("FS2_DISABLE_SAVENEW", "Disabilita salva e nuovo S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS2_DOC_ARTDOPPI", "Segnala articoli doppi nei documenti S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS2_DOC_NOENDCR", "Nessun a capo finale nei documenti S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS2_FATT_RIFIMP", "Riferimento impegno in fattura S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS2_FATT_RIFIMPCLI", "Riferimento impegno cliente in fattura S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS2_FORZA_PART", "Forza creazione partite S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS2_HELP_URL", "Indirizzo manuale in linea", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("FS2_IVA_CONCESS", "Codice concessione IVA", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FS2_IVA_MULTIATT", "Liquidazione IVA multiattivita' S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS2_PROGRESS_MAN", "Progressivi manuali S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS2_PS_ARTCANC", "Articolo spese cancellazione sito PS", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FS2_PS_ARTSCONTO", "Articolo sconto sito PS", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FS2_PS_ARTUM", "Unita' di misura articoli sito PS", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("FS2_PS_ATTIVA", "Sincronizzazione sito PS attiva S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS2_PS_CATCLI", "Corrispondenza gruppi sito / categorie clienti", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("FS2_PS_CAUVEN", "Causale documento vendita sito PS", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("FS2_PS_CAUVENORD", "Causale ordine vendita sito PS", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("FS2_PS_CHKDISPON", "Controllo disponibilita' articoli sito PS", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS2_PS_CHKGIAC", "Controllo giacenza articoli sito PS", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS2_PS_CODDEP", "Deposito sito PS", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FS2_PS_CODIVA", "Codice IVA articoli sito PS", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("FS2_PS_CODLIST", "Listino sito PS", Types.VARCHAR, 14));
		tbl.addField(new DaoSchemaField("FS2_PS_CODMONO", "Codice monofase articoli sito PS", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("FS2_PS_CODSPESA", "Spesa sito PS", Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("FS2_PS_DELSTATE", "Stati ordine cancellato sito PS", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("FS2_PS_DEST", "Gestione destinazioni sito PS", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS2_PS_IDCONTR", "Contropartita articoli sito PS", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("FS2_PS_IMGART", "Invio immagini articoli sito PS", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS2_PS_INTEGRUPDATE", "Aggiornamento integrale sito PS S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FS2_PS_MULTICODIVA", "Corrispondenza gruppi IVA sito / codici IVA", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("FS2_PS_POST_SCRIPT", "Script post sincronizzazione sito PS", Types.VARCHAR, 15));
		tbl.addField(new DaoSchemaField("FS2_PS_PREFTAB", "Prefisso tabelle sito PS", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FS2_PS_PRE_SCRIPT", "Script pre sincronizzazione sito PS", Types.VARCHAR, 15));
		tbl.addField(new DaoSchemaField("FS2_PS_SITEID", "Id sito PS", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("FS2_PS_SYNCROHTTP_KEY", "Chiave sincronizzazione HTTP sito PS", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("FS2_PS_SYNCROHTTP_URL", "Url sincronizzazione HTTP sito PS", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("FS2_PS_SYNCRO_GG", "Giorni sincronizzazione sito PS", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("FS2_PS_TABPAGA", "Corrispondenza pagamenti sito / pagamenti", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("FS2_REP1_ART", "Articolo reparto 1", Types.VARCHAR, 20));
		// Each of the four department-active flags passes a fifth argument, "'N'", a quoted SQL
		// text literal. PNC_ESCL_IVA and PNT_EXPORT use the same form, while FE_CREDF24 and
		// PNT_PROFIS_CTRE pass a bare 0 for their numeric columns. A text column needs the
		// literal's own single quotes.
		tbl.addField(new DaoSchemaField("FS2_REP1_ATTIVO", "Reparto 1 attivo S/N", Types.VARCHAR, 1, "'N'"));
		tbl.addField(new DaoSchemaField("FS2_REP1_DESC", "Descrizione reparto 1", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("FS2_REP2_ART", "Articolo reparto 2", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FS2_REP2_ATTIVO", "Reparto 2 attivo S/N", Types.VARCHAR, 1, "'N'"));
		tbl.addField(new DaoSchemaField("FS2_REP2_DESC", "Descrizione reparto 2", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("FS2_REP3_ART", "Articolo reparto 3", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FS2_REP3_ATTIVO", "Reparto 3 attivo S/N", Types.VARCHAR, 1, "'N'"));
		tbl.addField(new DaoSchemaField("FS2_REP3_DESC", "Descrizione reparto 3", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("FS2_REP4_ART", "Articolo reparto 4", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FS2_REP4_ATTIVO", "Reparto 4 attivo S/N", Types.VARCHAR, 1, "'N'"));
		tbl.addField(new DaoSchemaField("FS2_REP4_DESC", "Descrizione reparto 4", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("FS2_SEPAIDCRED", "Identificativo creditore SEPA", Types.VARCHAR, 35));
		tbl.addField(new DaoSchemaField("FS2_VALUTE_ESTERE", "Gestione valute estere S/N", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_COD_FISSI_2");
		pk.addField(new DaoSchemaField("FS2_FILTER", "", Types.VARCHAR, 4));
		tbl.setPK(pk);
		c.addTable(tbl);
		// The only join to COD_FISSI uses just the filter column on both sides. That is enough
		// because both tables are keyed by the company alone, which makes the link one-to-one.
		DaoSchemaJoin j0 = new DaoSchemaJoin("COD_FISSI_2", "COD_FISSI");
		j0.addJoinFields("FS2_FILTER", "FS_FILTER");
		c.addJoin(j0);
	}

	/** Codici fissi per esercizio */
	private void tabCodFissiEse(DaoSchemaTableContainer c) {
		// Settings per exercise: the key is company plus FE_ESERCIZIO, joined to ESERCIZI on the
		// same pair, so a row exists per company and exercise. It holds the VAT advance (date,
		// amount, method, percentage), minimum payments, the year-start VAT credit, the prorata
		// percentage and the monophase debt account.
		DaoSchemaTable tbl = new DaoSchemaTable("COD_FISSI_ESE", "Codici fissi per esercizio");
		tbl.setFilterField("FE_FILTER");
		tbl.addField(new DaoSchemaField("FE_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("FE_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("FE_ACCMINIVA", "Acconto IVA minimo", Types.DOUBLE, 52));
		// FE_CREDF24 is the only column here built with a literal "0" as fifth argument; it is a
		// bare number because the column is DOUBLE.
		tbl.addField(new DaoSchemaField("FE_CREDF24", "Credito IVA trasferito su F24", Types.DOUBLE, 52, "0"));
		tbl.addField(new DaoSchemaField("FE_CREDIVA", "Credito IVA inizio anno", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("FE_DTACCIVA", "Data versamento acconto IVA", Types.DATE));
		tbl.addField(new DaoSchemaField("FE_IMPACCIVA", "Importo acconto IVA", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("FE_MODOACCIVA", "Metodo calcolo acconto IVA", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FE_PDC_DEBMONO", "Conto debito monofase", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("FE_PERCACCIVA", "Percentuale acconto IVA", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("FE_PERCPRORATA", "Percentuale prorata esercizio", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("FE_RIMBF24", "Rimborso infrannuale trasferito su F24", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("FE_VERSMINIVA", "Versamento IVA minimo", Types.DOUBLE, 52));
		DaoSchemaPK pk = new DaoSchemaPK("PK_COD_FISSI_ESE");
		pk.addField(new DaoSchemaField("FE_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("FE_ESERCIZIO", "", Types.VARCHAR, 4));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("COD_FISSI_ESE", "ESERCIZI");
		j0.addJoinFields("FE_FILTER", "ES_FILTER");
		j0.addJoinFields("FE_ESERCIZIO", "ES_CODICE");
		c.addJoin(j0);
	}

	/** Codici fissi per postazione */
	private void tabCodFissiPost(DaoSchemaTableContainer c) {
		// Settings per workstation rather than per company: there is no filter column, and the key
		// is the 50-character FP_NOME. One workstation name therefore has a single row shared by
		// every company in the database. The row holds FTP, COM-port, web-server and
		// synchronization settings.
		DaoSchemaTable tbl = new DaoSchemaTable("COD_FISSI_POST", "Codici fissi per postazione");
		tbl.addField(new DaoSchemaField("FP_NOME", "Nome postazione", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("FP_ANIMAZIONI", "Abilita animazioni finestre S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FP_ATT_DRIVER", "Codice attivazione driver", Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("FP_BROWSER_SISTEMA", "Usa browser di sistema S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FP_DOC_DIRDEF", "Cartella documenti predefinita", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("FP_FTP_HOST", "Host FTP", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("FP_FTP_PORT", "Porta FTP", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("FP_FTP_PWD", "Password FTP", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("FP_FTP_USER", "Utente FTP", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("FP_N_COM", "Numero porta COM", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("FP_PATH_FILES", "Percorso generazione file", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("FP_PRINTER_CASSA", "Stampante predefinita (Pos web)", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("FP_PRINTER_CASSA_REP", "Tipo stampa predefinita (Pos web)", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("FP_RICERC_POSWEB", "Modalita' ricerca su descrizione (Pos web)", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FP_SYNC_ACTIVE", "Sincronizzazione attiva S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FP_SYNC_IGNORECASE", "Ignora maiuscole/minuscole", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FP_SYNC_MODE", "Modalita' esecuzione sincronizzazione", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FP_SYNC_SRVDIR", "Percorso server sincronizzazione", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("FP_UNLOCK_KEY", "Codice sblocco", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("FP_WEB_AUTOSTART", "Avvio automatico server web S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FP_WEB_PORT", "Porta server web", Types.INTEGER, 10));
		DaoSchemaPK pk = new DaoSchemaPK("PK_COD_FISSI_POST");
		pk.addField(new DaoSchemaField("FP_NOME", "", Types.VARCHAR, 50));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Codici IVA */
	private void tabCodIva(DaoSchemaTableContainer c) {
		// VAT codes per company, three characters wide. PRI_NOTA_C joins here through PNC_CODIVA,
		// while other three-character VAT-code columns, such as CL_CODIVAAUTO, SP_CODIVA,
		// TBC_CODIVA and CA_CODIVA, are plain values. CI_PERC and CI_PERCINDETR are DOUBLE
		// percentages, and CI_NATURA is four characters wide like DFSDI_NATURA.
		DaoSchemaTable tbl = new DaoSchemaTable("COD_IVA", "Codici IVA");
		tbl.setFilterField("CI_FILTER");
		tbl.addField(new DaoSchemaField("CI_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CI_CODICE", "Codice IVA", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("CI_BOLLI_FATT", "Soggetto a bollo in fattura S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CI_CODEXT", "Codice esterno", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("CI_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("CI_FLGMONOFISSO", "Monofase fisso S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CI_IMPMONO", "Importo monofase", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("CI_MODOLIQIVA", "Considera in liquidazione IVA S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CI_MODO_OPATT", "Tipo operazione attiva", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CI_MODO_OPPASS", "Tipo operazione passiva", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CI_MONTEACQ_VENT", "Monte acquisti ventilazione S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CI_NATURA", "Natura operazione", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CI_PERC", "Percentuale IVA", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("CI_PERCINDETR", "Percentuale indetraibilita'", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("CI_PRORATA", "Soggetto a prorata S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CI_SPLITPAY", "Split payment S/N", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_COD_IVA");
		pk.addField(new DaoSchemaField("CI_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("CI_CODICE", "", Types.VARCHAR, 3));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Creazione articoli da fatture fornitori */
	private void tabCreazArtForn(DaoSchemaTableContainer c) {
		// Rules for creating articles from supplier invoices, one row per company and
		// seven-character supplier code. CRA_TUTTI marks a row meant for all suppliers, but
		// CRA_COSOGG is part of the key either way and is not joined to SOGGETTI or FORNITORI.
		// CRA_PROGR is a BIGINT counter kept with the rule.
		DaoSchemaTable tbl = new DaoSchemaTable("CREAZ_ART_FORN", "Creazione articoli da fatture fornitori");
		tbl.setFilterField("CRA_FILTER");
		tbl.addField(new DaoSchemaField("CRA_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CRA_COSOGG", "Fornitore", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("CRA_ART_OVER", "Modalita' articolo troppo lungo", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CRA_CODPROD_ORI", "Origine codice prodotto", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CRA_DEF_CODGRP", "Gruppo merceologico predefinito", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("CRA_DEF_CODIVA", "Codice IVA vendite predefinito", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("CRA_DEF_CODMONO", "Codice monofase predefinito", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("CRA_DEF_IDCONTR", "Contropartita predefinita", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("CRA_DEF_UM", "Unita' di misura base predefinita", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("CRA_MASCHERA", "Maschera creazione codice articolo", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("CRA_MODO_MASCHERA", "Modo maschera", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CRA_PROGR", "Progressivo", Types.BIGINT, 19));
		// Two regular expressions of up to 255 characters are applied to the invoice line
		// description, one to extract the article code and one the description.
		tbl.addField(new DaoSchemaField("CRA_REGEX_CODART", "Espressione regolare articolo su descrizione", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("CRA_REGEX_DESCR", "Espressione regolare descrizione su descrizione", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("CRA_SET_CODFOR", "Imposta codice fornitore S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CRA_TIPO_ALTRIDATIGEST", "Nome tipo FE (altri dati gestionali)", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("CRA_TIPO_CODICEART", "Nome tipo FE (tipo in codice articolo)", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("CRA_TUTTI", "Impostazione valida per tutti i fornitori S/N", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_CREAZ_ART_FORN");
		pk.addField(new DaoSchemaField("CRA_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("CRA_COSOGG", "", Types.VARCHAR, 7));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Comunicazione dati fatture - testata */
	private void tabDatiFatt(DaoSchemaTableContainer c) {
		// Header of an invoice-data communication, keyed by a BIGINT code per company.
		// DATI_FATT_SOGG, DATI_FATT_SOGGDETT and DATI_FATT_SOGGDETT_I form a chain below it, and
		// each level adds columns to its parent's key. DF_TIPO takes E, R or A. DF_DTINI/DF_DTFIN
		// and DF_DTCOMPINI/DF_DTCOMPFIN are two separate date ranges.
		DaoSchemaTable tbl = new DaoSchemaTable("DATI_FATT", "Comunicazione dati fatture - testata");
		tbl.setFilterField("DF_FILTER");
		tbl.addField(new DaoSchemaField("DF_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DF_CODICE", "Codice comunicazione", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("DF_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("DF_DTCOMPFIN", "Fine competenza", Types.DATE));
		tbl.addField(new DaoSchemaField("DF_DTCOMPINI", "Inizio competenza", Types.DATE));
		tbl.addField(new DaoSchemaField("DF_DTFIN", "Data fine", Types.DATE));
		tbl.addField(new DaoSchemaField("DF_DTINI", "Data inizio", Types.DATE));
		tbl.addField(new DaoSchemaField("DF_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DF_TIPO", "Tipo comunicazione E/R/A", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_DATI_FATT");
		pk.addField(new DaoSchemaField("DF_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DF_CODICE", "", Types.BIGINT, 19));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Comunicazione dati fatture - soggetti */
	private void tabDatiFattSogg(DaoSchemaTableContainer c) {
		// Subjects of a communication. The key is the parent key plus the C/F type and the
		// subject, so one subject code can appear twice in a communication, once as client and
		// once as supplier. For example, (A001, 10, 'C', 'S000001') and (A001, 10, 'F', 'S000001')
		// are distinct rows.
		DaoSchemaTable tbl = new DaoSchemaTable("DATI_FATT_SOGG", "Comunicazione dati fatture - soggetti");
		tbl.setFilterField("DFS_FILTER");
		tbl.addField(new DaoSchemaField("DFS_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DFS_CODICE", "Codice comunicazione", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("DFS_CLIFOR", "Tipo soggetto C/F", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("DFS_CODSOGG", "Soggetto", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("DFS_CHECKED", "Controllato S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("DFS_CODFISC", "Codice fiscale", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("DFS_ESCLUDI", "Escludi S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("DFS_PIVACOE", "Partita IVA", Types.VARCHAR, 20));
		DaoSchemaPK pk = new DaoSchemaPK("PK_DATI_FATT_SOGG");
		pk.addField(new DaoSchemaField("DFS_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DFS_CODICE", "", Types.BIGINT, 19));
		pk.addField(new DaoSchemaField("DFS_CLIFOR", "", Types.VARCHAR, 1));
		pk.addField(new DaoSchemaField("DFS_CODSOGG", "", Types.VARCHAR, 7));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("DATI_FATT_SOGG", "DATI_FATT");
		j0.addJoinFields("DFS_FILTER", "DF_FILTER");
		j0.addJoinFields("DFS_CODICE", "DF_CODICE");
		c.addJoin(j0);
	}

	/** Comunicazione dati fatture - documenti */
	private void tabDatiFattSoggdett(DaoSchemaTableContainer c) {
		// Documents per subject: the key is the subject row's four columns plus DFSD_RIGA, and the
		// join back uses those four columns in order. DFSD_ESERCIZIO, DFSD_NUMREG and DFSD_DATREG
		// record the registration the document came from, but no join to PRI_NOTA_T is declared.
		DaoSchemaTable tbl = new DaoSchemaTable("DATI_FATT_SOGGDETT", "Comunicazione dati fatture - documenti");
		tbl.setFilterField("DFSD_FILTER");
		tbl.addField(new DaoSchemaField("DFSD_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DFSD_CODICE", "Codice comunicazione", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("DFSD_CLIFOR", "Tipo soggetto C/F", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("DFSD_CODSOGG", "Soggetto", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("DFSD_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("DFSD_AUTOFATTURA", "Autofattura S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("DFSD_DATDOC", "Data documento", Types.DATE));
		tbl.addField(new DaoSchemaField("DFSD_DATREG", "Data registrazione", Types.DATE));
		tbl.addField(new DaoSchemaField("DFSD_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DFSD_NONINVIARE", "Documento da non inviare S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("DFSD_NUMDOC", "Numero documento", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("DFSD_NUMREG", "Numero registrazione", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("DFSD_SERIEDOC", "Serie documento", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("DFSD_TIPDOC", "Tipo documento", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("DFSD_TOTDOC", "Totale documento", Types.DOUBLE, 52));
		DaoSchemaPK pk = new DaoSchemaPK("PK_DATI_FATT_SOGGDETT");
		pk.addField(new DaoSchemaField("DFSD_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DFSD_CODICE", "", Types.BIGINT, 19));
		pk.addField(new DaoSchemaField("DFSD_CLIFOR", "", Types.VARCHAR, 1));
		pk.addField(new DaoSchemaField("DFSD_CODSOGG", "", Types.VARCHAR, 7));
		pk.addField(new DaoSchemaField("DFSD_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("DATI_FATT_SOGGDETT", "DATI_FATT_SOGG");
		j0.addJoinFields("DFSD_FILTER", "DFS_FILTER");
		j0.addJoinFields("DFSD_CODICE", "DFS_CODICE");
		j0.addJoinFields("DFSD_CLIFOR", "DFS_CLIFOR");
		j0.addJoinFields("DFSD_CODSOGG", "DFS_CODSOGG");
		c.addJoin(j0);
	}

	/** Comunicazione dati fatture - riepiloghi IVA */
	private void tabDatiFattSoggdettI(DaoSchemaTableContainer c) {
		// VAT summary lines per document, six key columns deep. DFSDI_RIGA_SOGG holds the parent
		// document's row number under a different name, and DFSDI_RIGA numbers the VAT lines
		// within that document. For example, key (A001, 10, 'C', 'S000001', 2, 1) is the first VAT
		// line of document row 2 of that client in communication 10.
		DaoSchemaTable tbl = new DaoSchemaTable("DATI_FATT_SOGGDETT_I", "Comunicazione dati fatture - riepiloghi IVA");
		tbl.setFilterField("DFSDI_FILTER");
		tbl.addField(new DaoSchemaField("DFSDI_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DFSDI_CODICE", "Codice comunicazione", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("DFSDI_CLIFOR", "Tipo soggetto C/F", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("DFSDI_CODSOGG", "Soggetto", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("DFSDI_RIGA_SOGG", "Riga documento", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("DFSDI_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("DFSDI_CODIVA", "Codice IVA", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("DFSDI_DEDUCIBILE", "Deducibile S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("DFSDI_DETRAIBILE", "Percentuale detraibile", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DFSDI_ESIGIBILITAIVA", "Esigibilita' IVA", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("DFSDI_IMPON", "Imponibile", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DFSDI_IMPOSTA", "Imposta", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DFSDI_NATURA", "Natura operazione", Types.VARCHAR, 4));
		DaoSchemaPK pk = new DaoSchemaPK("PK_DATI_FATT_SOGGDETT_I");
		pk.addField(new DaoSchemaField("DFSDI_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DFSDI_CODICE", "", Types.BIGINT, 19));
		pk.addField(new DaoSchemaField("DFSDI_CLIFOR", "", Types.VARCHAR, 1));
		pk.addField(new DaoSchemaField("DFSDI_CODSOGG", "", Types.VARCHAR, 7));
		pk.addField(new DaoSchemaField("DFSDI_RIGA_SOGG", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("DFSDI_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		// The join maps five columns, the last one DFSDI_RIGA_SOGG onto DFSD_RIGA. Mapping
		// DFSDI_RIGA instead would tie VAT lines to the wrong document.
		DaoSchemaJoin j0 = new DaoSchemaJoin("DATI_FATT_SOGGDETT_I", "DATI_FATT_SOGGDETT");
		j0.addJoinFields("DFSDI_FILTER", "DFSD_FILTER");
		j0.addJoinFields("DFSDI_CODICE", "DFSD_CODICE");
		j0.addJoinFields("DFSDI_CLIFOR", "DFSD_CLIFOR");
		j0.addJoinFields("DFSDI_CODSOGG", "DFSD_CODSOGG");
		j0.addJoinFields("DFSDI_RIGA_SOGG", "DFSD_RIGA");
		c.addJoin(j0);
	}

	/** Distinte effetti - testata */
	private void tabDistEff(DaoSchemaTableContainer c) {
		// Effect slip headers numbered per company and exercise. The key (company, DE_ESERCIZIO,
		// DE_NUMDIST) lets numbering restart in each exercise, so slip 1 can exist once per
		// exercise. DE_CAUDIST is joined to CAU_DIST. The presentation bank DE_PDCBANCA (30 wide
		// like BZ_CODPDC) and the INTEGER DE_VALUTA are not joined.
		DaoSchemaTable tbl = new DaoSchemaTable("DIST_EFF", "Distinte effetti - testata");
		tbl.setFilterField("DE_FILTER");
		tbl.addField(new DaoSchemaField("DE_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DE_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DE_NUMDIST", "Numero distinta", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("DE_CAMBIO", "Cambio", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DE_CAUDIST", "Causale distinta", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("DE_DATAPRES", "Data presentazione", Types.DATE));
		tbl.addField(new DaoSchemaField("DE_DATDIST", "Data distinta", Types.DATE));
		tbl.addField(new DaoSchemaField("DE_PDCBANCA", "Conto banca di presentazione", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("DE_TOTDIST", "Totale distinta", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DE_VALUTA", "Valuta", Types.INTEGER, 10));
		DaoSchemaPK pk = new DaoSchemaPK("PK_DIST_EFF");
		pk.addField(new DaoSchemaField("DE_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DE_ESERCIZIO", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DE_NUMDIST", "", Types.BIGINT, 19));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("DIST_EFF", "CAU_DIST");
		j0.addJoinFields("DE_FILTER", "CD_FILTER");
		j0.addJoinFields("DE_CAUDIST", "CD_CODICE");
		c.addJoin(j0);
	}

	/** Distinte effetti - scadenze */
	private void tabDistEffC(DaoSchemaTableContainer c) {
		// Deadlines in a slip, keyed by the slip's three columns plus a row and joined back on
		// those three. DEC_UID_SCAD is 30 wide like PAC_UID_SCAD, the value indexed in PARTITE_C.
		// The posting is recorded in DEC_ESERCONT, DEC_NUMREGCONT and DEC_DATREGCONT, the
		// non-company parts of PRI_NOTA_T's key, without a join. DEC_RID_CODMANDATO is INTEGER
		// like RM_CODICE.
		DaoSchemaTable tbl = new DaoSchemaTable("DIST_EFF_C", "Distinte effetti - scadenze");
		tbl.setFilterField("DEC_FILTER");
		tbl.addField(new DaoSchemaField("DEC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DEC_ESERCIZIO", "Esercizio distinta", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DEC_NUMDIST", "Numero distinta", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("DEC_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("DEC_DATREGCONT", "Data registrazione contabile", Types.DATE));
		tbl.addField(new DaoSchemaField("DEC_ESERCONT", "Esercizio registrazione contabile", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DEC_IMPORTO", "Importo", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("DEC_NOTE", "Note", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("DEC_NUMREGCONT", "Numero registrazione contabile", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("DEC_REGCONT", "Contabilizzata S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("DEC_RID_CODMANDATO", "Mandato RID", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("DEC_RID_MODO", "Sequenza RID", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DEC_UID_SCAD", "Identificativo scadenza", Types.VARCHAR, 30));
		DaoSchemaPK pk = new DaoSchemaPK("PK_DIST_EFF_C");
		pk.addField(new DaoSchemaField("DEC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DEC_ESERCIZIO", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DEC_NUMDIST", "", Types.BIGINT, 19));
		pk.addField(new DaoSchemaField("DEC_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("DIST_EFF_C", "DIST_EFF");
		j0.addJoinFields("DEC_FILTER", "DE_FILTER");
		j0.addJoinFields("DEC_ESERCIZIO", "DE_ESERCIZIO");
		j0.addJoinFields("DEC_NUMDIST", "DE_NUMDIST");
		c.addJoin(j0);
	}

	/** Distinte monofase - registrazioni */
	private void tabDistMonoC(DaoSchemaTableContainer c) {
		// Registrations in a monophase slip, keyed by slip plus row. Slip numbers here are
		// INTEGER, the same type as PNT_NDISTMONO on PRI_NOTA_T, while effect and sales slips use
		// BIGINT. DMC_NUMREG and DMC_DATREG identify the registration without a declared join.
		DaoSchemaTable tbl = new DaoSchemaTable("DIST_MONO_C", "Distinte monofase - registrazioni");
		tbl.setFilterField("DMC_FILTER");
		tbl.addField(new DaoSchemaField("DMC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DMC_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DMC_NUMDIST", "Numero distinta", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("DMC_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("DMC_DATREG", "Data registrazione", Types.DATE));
		tbl.addField(new DaoSchemaField("DMC_NUMREG", "Numero registrazione", Types.BIGINT, 19));
		DaoSchemaPK pk = new DaoSchemaPK("PK_DIST_MONO_C");
		pk.addField(new DaoSchemaField("DMC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DMC_ESERCIZIO", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DMC_NUMDIST", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("DMC_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("DIST_MONO_C", "DIST_MONO_T");
		j0.addJoinFields("DMC_FILTER", "DMT_FILTER");
		j0.addJoinFields("DMC_ESERCIZIO", "DMT_ESERCIZIO");
		j0.addJoinFields("DMC_NUMDIST", "DMT_NUMDIST");
		c.addJoin(j0);
	}

	/** Distinte monofase - testata */
	private void tabDistMonoT(DaoSchemaTableContainer c) {
		// Monophase slip header, keyed per company and exercise like the other numbered slips.
		// DMT_DTINI and DMT_DTFIN bound the period, DMT_DTPRES and DMT_PRES record presentation,
		// and notes take up to 1024 characters. No outgoing joins are declared.
		DaoSchemaTable tbl = new DaoSchemaTable("DIST_MONO_T", "Distinte monofase - testata");
		tbl.setFilterField("DMT_FILTER");
		tbl.addField(new DaoSchemaField("DMT_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DMT_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DMT_NUMDIST", "Numero distinta", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("DMT_DTFIN", "Data finale", Types.DATE));
		tbl.addField(new DaoSchemaField("DMT_DTINI", "Data iniziale", Types.DATE));
		tbl.addField(new DaoSchemaField("DMT_DTPRES", "Data presentazione", Types.DATE));
		tbl.addField(new DaoSchemaField("DMT_NOTE", "Note", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("DMT_PRES", "Presentata S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("DMT_RIFTRIB", "Riferimento tributario", Types.VARCHAR, 50));
		DaoSchemaPK pk = new DaoSchemaPK("PK_DIST_MONO_T");
		pk.addField(new DaoSchemaField("DMT_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DMT_ESERCIZIO", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DMT_NUMDIST", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Distinte tributi - righe */
	private void tabDistTributiC(DaoSchemaTableContainer c) {
		// Tribute slip rows, joined to DIST_TRIBUTI_T on company plus code. Each row refers to a
		// tribute by DTC_CODTRIB (BIGINT like TB_CODICE) and DTC_UIDTRIB (18 wide like TBC_UIDRIGA
		// and PNC_UID_RIGA). Neither of these is joined.
		DaoSchemaTable tbl = new DaoSchemaTable("DIST_TRIBUTI_C", "Distinte tributi - righe");
		tbl.setFilterField("DTC_FILTER");
		tbl.addField(new DaoSchemaField("DTC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DTC_CODICE", "Codice distinta", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("DTC_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("DTC_CODTRIB", "Codice tributo", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("DTC_UIDTRIB", "Riga tributo", Types.VARCHAR, 18));
		DaoSchemaPK pk = new DaoSchemaPK("PK_DIST_TRIBUTI_C");
		pk.addField(new DaoSchemaField("DTC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DTC_CODICE", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("DTC_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("DIST_TRIBUTI_C", "DIST_TRIBUTI_T");
		j0.addJoinFields("DTC_FILTER", "DT_FILTER");
		j0.addJoinFields("DTC_CODICE", "DT_CODICE");
		c.addJoin(j0);
	}

	/** Distinte tributi - testata */
	private void tabDistTributiT(DaoSchemaTableContainer c) {
		// The tribute slip header is keyed by an integer per company, not per exercise, unlike the
		// effect, monophase and sales slips. DT_CODTIPOTRIB is ten characters wide like TR_CODICE
		// in TRIBUTI_TIPI and is not joined.
		DaoSchemaTable tbl = new DaoSchemaTable("DIST_TRIBUTI_T", "Distinte tributi - testata");
		tbl.setFilterField("DT_FILTER");
		tbl.addField(new DaoSchemaField("DT_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DT_CODICE", "Codice distinta", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("DT_CODTIPOTRIB", "Tipo tributo", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("DT_DATA", "Data distinta", Types.DATE));
		DaoSchemaPK pk = new DaoSchemaPK("PK_DIST_TRIBUTI_T");
		pk.addField(new DaoSchemaField("DT_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DT_CODICE", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Distinte vendite - registrazioni */
	private void tabDistVendC(DaoSchemaTableContainer c) {
		// Registrations listed in a sales slip, keyed by the slip's three columns plus a row and
		// joined back on those three. Only number and date of each registration are stored here.
		DaoSchemaTable tbl = new DaoSchemaTable("DIST_VEND_C", "Distinte vendite - registrazioni");
		tbl.setFilterField("DVC_FILTER");
		tbl.addField(new DaoSchemaField("DVC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DVC_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DVC_NUMDIST", "Numero distinta", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("DVC_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("DVC_DATREG", "Data registrazione", Types.DATE));
		tbl.addField(new DaoSchemaField("DVC_NUMREG", "Numero registrazione", Types.BIGINT, 19));
		DaoSchemaPK pk = new DaoSchemaPK("PK_DIST_VEND_C");
		pk.addField(new DaoSchemaField("DVC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DVC_ESERCIZIO", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DVC_NUMDIST", "", Types.BIGINT, 19));
		pk.addField(new DaoSchemaField("DVC_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("DIST_VEND_C", "DIST_VEND_T");
		j0.addJoinFields("DVC_FILTER", "DVT_FILTER");
		j0.addJoinFields("DVC_ESERCIZIO", "DVT_ESERCIZIO");
		j0.addJoinFields("DVC_NUMDIST", "DVT_NUMDIST");
		c.addJoin(j0);
	}

	/** Distinte vendite - fatture */
	private void tabDistVendFatt(DaoSchemaTableContainer c) {
		// Invoices in a sales slip. An invoice is identified by its own exercise, number (7) and
		// series (5), which are not joined to any document table. This table and DIST_VEND_C join
		// DIST_VEND_T on identical columns, so a sales slip has two independent child lists, one
		// of registrations and one of invoices.
		DaoSchemaTable tbl = new DaoSchemaTable("DIST_VEND_FATT", "Distinte vendite - fatture");
		tbl.setFilterField("DVF_FILTER");
		tbl.addField(new DaoSchemaField("DVF_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DVF_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DVF_NUMDIST", "Numero distinta", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("DVF_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("DVF_ESERFATT", "Esercizio fattura", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DVF_NUMFATT", "Numero fattura", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("DVF_SERIEFATT", "Serie fattura", Types.VARCHAR, 5));
		DaoSchemaPK pk = new DaoSchemaPK("PK_DIST_VEND_FATT");
		pk.addField(new DaoSchemaField("DVF_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DVF_ESERCIZIO", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DVF_NUMDIST", "", Types.BIGINT, 19));
		pk.addField(new DaoSchemaField("DVF_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("DIST_VEND_FATT", "DIST_VEND_T");
		j0.addJoinFields("DVF_FILTER", "DVT_FILTER");
		j0.addJoinFields("DVF_ESERCIZIO", "DVT_ESERCIZIO");
		j0.addJoinFields("DVF_NUMDIST", "DVT_NUMDIST");
		c.addJoin(j0);
	}

	/** Distinte vendite - testata */
	private void tabDistVendT(DaoSchemaTableContainer c) {
		// Sales slip header. Unlike the monophase header it carries DVT_TIPMERCE, joined to
		// TIPI_MERCE on company plus the three-character code.
		DaoSchemaTable tbl = new DaoSchemaTable("DIST_VEND_T", "Distinte vendite - testata");
		tbl.setFilterField("DVT_FILTER");
		tbl.addField(new DaoSchemaField("DVT_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DVT_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DVT_NUMDIST", "Numero distinta", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("DVT_DTFIN", "Data finale", Types.DATE));
		tbl.addField(new DaoSchemaField("DVT_DTINI", "Data iniziale", Types.DATE));
		tbl.addField(new DaoSchemaField("DVT_DTPRES", "Data presentazione", Types.DATE));
		tbl.addField(new DaoSchemaField("DVT_NOTE", "Note", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("DVT_PRES", "Presentata S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("DVT_RIFTRIB", "Riferimento tributario", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("DVT_TIPMERCE", "Tipo merce", Types.VARCHAR, 3));
		DaoSchemaPK pk = new DaoSchemaPK("PK_DIST_VEND_T");
		pk.addField(new DaoSchemaField("DVT_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DVT_ESERCIZIO", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DVT_NUMDIST", "", Types.BIGINT, 19));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("DIST_VEND_T", "TIPI_MERCE");
		j0.addJoinFields("DVT_FILTER", "TM_FILTER");
		j0.addJoinFields("DVT_TIPMERCE", "TM_CODICE");
		c.addJoin(j0);
	}

	/** Tag documenti */
	private void tabDocTag(DaoSchemaTableContainer c) {
		// Assigns tags to documents. Every column is part of the key: company, document type (20),
		// number, series, exercise and tag. A tag can therefore be attached to a document at most
		// once, and the row holds nothing else. The only join goes to TAG; the document side is
		// not joined.
		DaoSchemaTable tbl = new DaoSchemaTable("DOC_TAG", "Tag documenti");
		tbl.setFilterField("DOT_FILTER");
		tbl.addField(new DaoSchemaField("DOT_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DOT_TIPO", "Tipo documento", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("DOT_NUMDOC", "Numero documento", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("DOT_SERIEDOC", "Serie documento", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("DOT_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DOT_CODTAG", "Codice tag", Types.BIGINT, 19));
		DaoSchemaPK pk = new DaoSchemaPK("PK_DOC_TAG");
		pk.addField(new DaoSchemaField("DOT_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DOT_TIPO", "", Types.VARCHAR, 20));
		pk.addField(new DaoSchemaField("DOT_NUMDOC", "", Types.VARCHAR, 7));
		pk.addField(new DaoSchemaField("DOT_SERIEDOC", "", Types.VARCHAR, 5));
		pk.addField(new DaoSchemaField("DOT_ESERCIZIO", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DOT_CODTAG", "", Types.BIGINT, 19));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("DOC_TAG", "TAG");
		j0.addJoinFields("DOT_FILTER", "TA_FILTER");
		j0.addJoinFields("DOT_CODTAG", "TA_CODICE");
		c.addJoin(j0);
	}

	/** Esercizi */
	private void tabEsercizi(DaoSchemaTableContainer c) {
		// Exercises per company with a four-character code and start and end dates. COD_FISSI_ESE
		// and PRI_NOTA_T join here, and many other tables store an exercise in a four-character
		// column without a join. ES_VALUTA, the accounting currency, is joined to VALUTE.
		DaoSchemaTable tbl = new DaoSchemaTable("ESERCIZI", "Esercizi");
		tbl.setFilterField("ES_FILTER");
		tbl.addField(new DaoSchemaField("ES_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("ES_CODICE", "Codice esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("ES_DTFIN", "Data fine esercizio", Types.DATE));
		tbl.addField(new DaoSchemaField("ES_DTINI", "Data inizio esercizio", Types.DATE));
		tbl.addField(new DaoSchemaField("ES_NOME", "Descrizione esercizio", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("ES_VALUTA", "Valuta di conto", Types.INTEGER, 10));
		DaoSchemaPK pk = new DaoSchemaPK("PK_ESERCIZI");
		pk.addField(new DaoSchemaField("ES_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("ES_CODICE", "", Types.VARCHAR, 4));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("ESERCIZI", "VALUTE");
		j0.addJoinFields("ES_FILTER", "VA_FILTER");
		j0.addJoinFields("ES_VALUTA", "VA_CODICE");
		c.addJoin(j0);
	}

	/** Fatture elettroniche passive - valori predefiniti */
	private void tabFattInFeDef(DaoSchemaTableContainer c) {
		DaoSchemaTable tbl = new DaoSchemaTable("FATT_IN_FE_DEF", "Fatture elettroniche passive - valori predefiniti");
		tbl.setFilterField("DCFRD_FILTER");
		tbl.addField(new DaoSchemaField("DCFRD_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("DCFRD_PIVA_CF", "Partita IVA / codice fiscale fornitore", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("DCFRD_TIPO", "Tipo valore I=codice IVA C=conto", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("DCFRD_CODART", "Articolo", Types.VARCHAR, 20));
		DaoSchemaPK pk = new DaoSchemaPK("PK_FATT_IN_FE_DEF");
		pk.addField(new DaoSchemaField("DCFRD_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("DCFRD_PIVA_CF", "", Types.VARCHAR, 20));
		pk.addField(new DaoSchemaField("DCFRD_TIPO", "", Types.VARCHAR, 1));
		pk.addField(new DaoSchemaField("DCFRD_CODART", "", Types.VARCHAR, 20));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Anagrafica fornitori */
	private void tabFornitori(DaoSchemaTableContainer c) {
		// Suppliers extend SOGGETTI exactly as CLIENTI do, sharing the subject's seven-character
		// code. Four joins are declared: subject, payment terms, supplier category (CAT_FOR) and
		// account. FR_LEADTIME_GG and FR_LEADTIME_VAR_GG are INTEGER day counts. FR_IMPART_FE is a
		// one-character mode for importing articles from e-invoices.
		DaoSchemaTable tbl = new DaoSchemaTable("FORNITORI", "Anagrafica fornitori");
		tbl.setFilterField("FR_FILTER");
		tbl.addField(new DaoSchemaField("FR_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("FR_CODICE", "Codice soggetto", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("FR_BANCAZI", "Banca azienda (conto)", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("FR_BBAN", "BBAN", Types.VARCHAR, 23));
		tbl.addField(new DaoSchemaField("FR_BIC", "BIC", Types.VARCHAR, 11));
		tbl.addField(new DaoSchemaField("FR_CIN", "CIN", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FR_CODABI", "Codice ABI", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("FR_CODAGE1", "Agente 1", Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("FR_CODAGE2", "Agente 2", Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("FR_CODASPETTO", "Aspetto beni", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("FR_CODCAB", "Codice CAB", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("FR_CODCAT", "Categoria", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("FR_CODCONTROP", "Contropartita", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("FR_CODDEP_TERZ", "Deposito terzista", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FR_CODESEIVA", "Codice esenzione IVA", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("FR_CODIMPORT", "Codice importazione", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("FR_CODLIST", "Listino", Types.VARCHAR, 14));
		tbl.addField(new DaoSchemaField("FR_CODLISTPERS", "Listino personalizzato", Types.VARCHAR, 14));
		tbl.addField(new DaoSchemaField("FR_CODPAG", "Pagamento", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("FR_CODPORTO", "Porto", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("FR_CODSCON", "Classe sconto", Types.VARCHAR, 14));
		tbl.addField(new DaoSchemaField("FR_CODSCONPERS", "Classe sconto personalizzata", Types.VARCHAR, 14));
		tbl.addField(new DaoSchemaField("FR_CODTRASP", "Tipo trasporto", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("FR_CODVETT", "Vettore", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("FR_CODZONA", "Zona", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("FR_FATTDDT", "Fattura per DDT S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FR_FATTDEST", "Fattura per destinazione S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FR_IBAN", "IBAN", Types.VARCHAR, 27));
		tbl.addField(new DaoSchemaField("FR_IBANEST", "IBAN estero", Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("FR_IMPART_FE", "Modalita' importazione articoli da fattura elettronica", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FR_LEADTIME_GG", "Lead time (giorni)", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("FR_LEADTIME_VAR_GG", "Variabilita' lead time (giorni)", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("FR_NOSCAD1", "Mese escluso scadenze 1", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("FR_NOSCAD2", "Mese escluso scadenze 2", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("FR_NOSCADGG", "Giorno scadenza mesi esclusi", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("FR_NOSPESEPAG", "Non addebitare spese pagamento S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FR_NOTECONS", "Note consegna", Types.VARCHAR, 2048));
		tbl.addField(new DaoSchemaField("FR_NUMCC", "Numero conto corrente", Types.VARCHAR, 25));
		tbl.addField(new DaoSchemaField("FR_PARTITE", "Gestione partite S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FR_PDC", "Conto fornitore", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("FR_PREFIBAN", "Prefisso IBAN", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("FR_SCORPOROIVA", "Scorporo IVA S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FR_STPPREZDDT", "Stampa prezzi su DDT S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FR_TERZISTA", "Terzista S/N", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_FORNITORI");
		pk.addField(new DaoSchemaField("FR_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("FR_CODICE", "", Types.VARCHAR, 7));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("FORNITORI", "SOGGETTI");
		j0.addJoinFields("FR_FILTER", "SO_FILTER");
		j0.addJoinFields("FR_CODICE", "SO_CODICE");
		c.addJoin(j0);
		DaoSchemaJoin j1 = new DaoSchemaJoin("FORNITORI", "PAGAMENTI_T");
		j1.addJoinFields("FR_FILTER", "PG_FILTER");
		j1.addJoinFields("FR_CODPAG", "PG_CODICE");
		c.addJoin(j1);
		DaoSchemaJoin j2 = new DaoSchemaJoin("FORNITORI", "CAT_FOR");
		j2.addJoinFields("FR_FILTER", "CF_FILTER");
		j2.addJoinFields("FR_CODCAT", "CF_CODICE");
		c.addJoin(j2);
		DaoSchemaJoin j3 = new DaoSchemaJoin("FORNITORI", "PDC");
		j3.addJoinFields("FR_FILTER", "PC_FILTER");
		j3.addJoinFields("FR_PDC", "PC_CODICE");
		c.addJoin(j3);
	}

	/** Fornitori - destinazioni diverse */
	private void tabFornitoriDestinazioni(DaoSchemaTableContainer c) {
		// Alternative destinations of a supplier, keyed and joined like CLIENTI_DESTINAZIONI but
		// pointing at FORNITORI. This table has no agent columns.
		DaoSchemaTable tbl = new DaoSchemaTable("FORNITORI_DESTINAZIONI", "Fornitori - destinazioni diverse");
		tbl.setFilterField("FRD_FILTER");
		tbl.addField(new DaoSchemaField("FRD_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("FRD_CODICE", "Codice fornitore", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("FRD_CODDES", "Codice destinazione", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("FRD_CAP", "CAP", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("FRD_CITTA", "Citta'", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("FRD_DEFAULT", "Destinazione predefinita S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FRD_DISPAMM", "Destinazione amministrativa S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("FRD_EMAIL", "Email", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("FRD_INDIR", "Indirizzo", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("FRD_NOME", "Nome destinazione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("FRD_PROV", "Provincia", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("FRD_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("FRD_NAZIONE", "Nazione", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("FRD_TELEFONO", "Telefono", Types.VARCHAR, 15));
		tbl.addField(new DaoSchemaField("FRD_FAX", "Fax", Types.VARCHAR, 15));
		tbl.addField(new DaoSchemaField("FRD_CONTATTO", "Persona di contatto", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("FRD_FTEL_UFF", "Codice destinatario fattura elettronica", Types.VARCHAR, 7));
		DaoSchemaPK pk = new DaoSchemaPK("PK_FORNITORI_DESTINAZIONI");
		pk.addField(new DaoSchemaField("FRD_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("FRD_CODICE", "", Types.VARCHAR, 7));
		pk.addField(new DaoSchemaField("FRD_CODDES", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("FORNITORI_DESTINAZIONI", "FORNITORI");
		j0.addJoinFields("FRD_FILTER", "FR_FILTER");
		j0.addJoinFields("FRD_CODICE", "FR_CODICE");
		c.addJoin(j0);
	}

	/** Tracciati importazione movimenti bancari - campi */
	private void tabImportRicbanC(DaoSchemaTableContainer c) {
		// Column list of a bank-movement import layout. Each row names one field in IBC_CAMPO, and
		// rows are numbered by IBC_RIGA within the layout code. It is joined back to
		// IMPORT_RICBAN_T on company plus layout.
		DaoSchemaTable tbl = new DaoSchemaTable("IMPORT_RICBAN_C", "Tracciati importazione movimenti bancari - campi");
		tbl.setFilterField("IBC_FILTER");
		tbl.addField(new DaoSchemaField("IBC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("IBC_CODICE", "Codice tracciato", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("IBC_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("IBC_CAMPO", "Campo", Types.VARCHAR, 50));
		DaoSchemaPK pk = new DaoSchemaPK("PK_IMPORT_RICBAN_C");
		pk.addField(new DaoSchemaField("IBC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("IBC_CODICE", "", Types.BIGINT, 19));
		pk.addField(new DaoSchemaField("IBC_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("IMPORT_RICBAN_C", "IMPORT_RICBAN_T");
		j0.addJoinFields("IBC_FILTER", "IB_FILTER");
		j0.addJoinFields("IBC_CODICE", "IB_CODICE");
		c.addJoin(j0);
	}

	/** Tracciati importazione movimenti bancari - testata */
	private void tabImportRicbanT(DaoSchemaTableContainer c) {
		// Bank import layout header. Field delimiter and quote character are one character each,
		// and the line terminator takes up to four. IB_NRIGHE_INTESTA and IB_NRIGHE_CODA count
		// lines dropped at the start and end. IB_EOF stops processing at an exact line;
		// IB_EOF_REGEX stops at a line matching a regular expression of up to 255 characters.
		DaoSchemaTable tbl = new DaoSchemaTable("IMPORT_RICBAN_T", "Tracciati importazione movimenti bancari - testata");
		tbl.setFilterField("IB_FILTER");
		tbl.addField(new DaoSchemaField("IB_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("IB_CODICE", "Codice tracciato", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("IB_DELIMITER", "Delimitatore campi", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("IB_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("IB_EOF", "Termina elaborazione per riga uguale a", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("IB_EOF_REGEX", "Termina elaborazione per riga che corrisponde all'espressione", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("IB_EOL", "Delimitatore righe", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("IB_NRIGHE_CODA", "Righe in coda scartate", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("IB_NRIGHE_INTESTA", "Righe di intestazione scartate", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("IB_QUOTECHAR", "Delimitatore testo", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_IMPORT_RICBAN_T");
		pk.addField(new DaoSchemaField("IB_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("IB_CODICE", "", Types.BIGINT, 19));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Tracciati importazione righe documento - campi */
	private void tabImportRigheC(DaoSchemaTableContainer c) {
		// Column list of a document-row import layout, numbered by IRC_RIGA and joined back to
		// IMPORT_RIGHE_T, the same shape as IMPORT_RICBAN_C.
		DaoSchemaTable tbl = new DaoSchemaTable("IMPORT_RIGHE_C", "Tracciati importazione righe documento - campi");
		tbl.setFilterField("IRC_FILTER");
		tbl.addField(new DaoSchemaField("IRC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("IRC_CODICE", "Codice tracciato", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("IRC_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("IRC_CAMPO", "Campo", Types.VARCHAR, 50));
		DaoSchemaPK pk = new DaoSchemaPK("PK_IMPORT_RIGHE_C");
		pk.addField(new DaoSchemaField("IRC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("IRC_CODICE", "", Types.BIGINT, 19));
		pk.addField(new DaoSchemaField("IRC_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("IMPORT_RIGHE_C", "IMPORT_RIGHE_T");
		j0.addJoinFields("IRC_FILTER", "IR_FILTER");
		j0.addJoinFields("IRC_CODICE", "IR_CODICE");
		c.addJoin(j0);
	}

	/** Tracciati importazione righe documento - testata */
	private void tabImportRigheT(DaoSchemaTableContainer c) {
		// Document-row import layout header with the same delimiter, terminator and quote columns
		// as the bank layout. It adds an S/N header-row flag and three 15-character script names
		// run before the file, before each record and after the file.
		DaoSchemaTable tbl = new DaoSchemaTable("IMPORT_RIGHE_T", "Tracciati importazione righe documento - testata");
		tbl.setFilterField("IR_FILTER");
		tbl.addField(new DaoSchemaField("IR_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("IR_CODICE", "Codice tracciato", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("IR_ATTIVA", "Attiva S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("IR_DELIMITER", "Delimitatore campi", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("IR_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("IR_EOL", "Delimitatore righe", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("IR_INTESTAZ", "File con intestazioni di colonna S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("IR_QUOTECHAR", "Delimitatore testo", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("IR_SCRIPT_POST", "Script post elaborazione file", Types.VARCHAR, 15));
		tbl.addField(new DaoSchemaField("IR_SCRIPT_PREFILE", "Script pre elaborazione file", Types.VARCHAR, 15));
		tbl.addField(new DaoSchemaField("IR_SCRIPT_PREREC", "Script pre elaborazione record", Types.VARCHAR, 15));
		DaoSchemaPK pk = new DaoSchemaPK("PK_IMPORT_RIGHE_T");
		pk.addField(new DaoSchemaField("IR_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("IR_CODICE", "", Types.BIGINT, 19));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Tracciati importazione soggetti - campi */
	private void tabImportSoggC(DaoSchemaTableContainer c) {
		// Column list of a subject import layout. Besides the field name, each row carries
		// ISC_REMOVE_IFEMPTY and the one-character ISC_TIPO_IMPORT, so the handling of empty
		// values is chosen per field.
		DaoSchemaTable tbl = new DaoSchemaTable("IMPORT_SOGG_C", "Tracciati importazione soggetti - campi");
		tbl.setFilterField("ISC_FILTER");
		tbl.addField(new DaoSchemaField("ISC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("ISC_CODICE", "Codice tracciato", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("ISC_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("ISC_CAMPO", "Campo", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("ISC_REMOVE_IFEMPTY", "Rimuovi se vuoto S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("ISC_TIPO_IMPORT", "Tipo importazione", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_IMPORT_SOGG_C");
		pk.addField(new DaoSchemaField("ISC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("ISC_CODICE", "", Types.BIGINT, 19));
		pk.addField(new DaoSchemaField("ISC_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("IMPORT_SOGG_C", "IMPORT_SOGG_T");
		j0.addJoinFields("ISC_FILTER", "IS_FILTER");
		j0.addJoinFields("ISC_CODICE", "IS_CODICE");
		c.addJoin(j0);
	}

	/** Tracciati importazione soggetti - testata */
	private void tabImportSoggT(DaoSchemaTableContainer c) {
		// Subject import layout header. It matches IMPORT_RIGHE_T column for column except for the
		// active flag, and adds IS_DEF_FILE, a default file path of up to 255 characters.
		DaoSchemaTable tbl = new DaoSchemaTable("IMPORT_SOGG_T", "Tracciati importazione soggetti - testata");
		tbl.setFilterField("IS_FILTER");
		tbl.addField(new DaoSchemaField("IS_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("IS_CODICE", "Codice tracciato", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("IS_DEF_FILE", "File predefinito", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("IS_DELIMITER", "Delimitatore campi", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("IS_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("IS_EOL", "Delimitatore righe", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("IS_INTESTAZ", "File con intestazioni di colonna S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("IS_QUOTECHAR", "Delimitatore testo", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("IS_SCRIPT_POST", "Script post elaborazione file", Types.VARCHAR, 15));
		tbl.addField(new DaoSchemaField("IS_SCRIPT_PREFILE", "Script pre elaborazione file", Types.VARCHAR, 15));
		tbl.addField(new DaoSchemaField("IS_SCRIPT_PREREC", "Script pre elaborazione record", Types.VARCHAR, 15));
		DaoSchemaPK pk = new DaoSchemaPK("PK_IMPORT_SOGG_T");
		pk.addField(new DaoSchemaField("IS_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("IS_CODICE", "", Types.BIGINT, 19));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Lettere d'intento */
	private void tabLettIntento(DaoSchemaTableContainer c) {
		// Letters of intent per company. The key puts the progressive number before the year
		// (company, LI_NPROGR, LI_ANNO), so numbering can restart each year: two letters both
		// numbered 1 coexist if their LI_ANNO values differ. The client is joined to CLIENTI, not
		// SOGGETTI. LI_IMPORTO_RES is a residual amount kept next to LI_IMPORTO.
		DaoSchemaTable tbl = new DaoSchemaTable("LETT_INTENTO", "Lettere d'intento");
		tbl.setFilterField("LI_FILTER");
		tbl.addField(new DaoSchemaField("LI_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("LI_NPROGR", "Numero progressivo", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("LI_ANNO", "Anno", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("LI_BOLLO_IMP", "Importo bollo", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("LI_BOLLO_SN", "Bollo S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("LI_CHIUSA", "Chiusa S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("LI_CODCLI", "Cliente", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("LI_CODESEIVA", "Codice esenzione IVA", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("LI_DATA_A", "Valida al", Types.DATE));
		tbl.addField(new DaoSchemaField("LI_DATA_CLI", "Data lettera cliente", Types.DATE));
		tbl.addField(new DaoSchemaField("LI_DATA_DA", "Valida dal", Types.DATE));
		tbl.addField(new DaoSchemaField("LI_DATA_REG", "Data registrazione", Types.DATE));
		tbl.addField(new DaoSchemaField("LI_DATA_REV", "Data revoca", Types.DATE));
		tbl.addField(new DaoSchemaField("LI_IMPORTO", "Importo", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("LI_IMPORTO_RES", "Importo residuo", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("LI_NOTE", "Note", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("LI_NPROGR_CLI", "Numero lettera cliente / protocollo SDI", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("LI_TIPO", "Tipo lettera", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("LI_UFF_IVA", "Ufficio IVA", Types.VARCHAR, 50));
		DaoSchemaPK pk = new DaoSchemaPK("PK_LETT_INTENTO");
		pk.addField(new DaoSchemaField("LI_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("LI_NPROGR", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("LI_ANNO", "", Types.VARCHAR, 4));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("LETT_INTENTO", "CLIENTI");
		j0.addJoinFields("LI_FILTER", "CL_FILTER");
		j0.addJoinFields("LI_CODCLI", "CL_CODICE");
		c.addJoin(j0);
	}

	/** Lingue */
	private void tabLingue(DaoSchemaTableContainer c) {
		// Languages per company with a three-character code. SOGGETTI joins here through
		// SO_LINGUA, and MSG_DOC_LANG and PAGAMENTI_T_LANG store a language code of the same width
		// without a join. LG_RFC holds a language tag of up to ten characters.
		DaoSchemaTable tbl = new DaoSchemaTable("LINGUE", "Lingue");
		tbl.setFilterField("LG_FILTER");
		tbl.addField(new DaoSchemaField("LG_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("LG_CODICE", "Codice lingua", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("LG_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("LG_IMAGE", "Immagine", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("LG_REGCOD", "Codice regione (ISO 2 caratteri)", Types.VARCHAR, 2));
		tbl.addField(new DaoSchemaField("LG_RFC", "Codice RFC 1766", Types.VARCHAR, 10));
		DaoSchemaPK pk = new DaoSchemaPK("PK_LINGUE");
		pk.addField(new DaoSchemaField("LG_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("LG_CODICE", "", Types.VARCHAR, 3));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Liquidazioni IVA */
	private void tabLiqIva(DaoSchemaTableContainer c) {
		// VAT settlements keyed by company, exercise, activity and period. Every amount is
		// DECIMAL, as in PROG_IVA_C. LQ_ATTIVITA is INTEGER like AI_CODICE but is not joined to
		// ATTIVITA_IVA. LQ_DEFINITIVA marks a settlement as final.
		DaoSchemaTable tbl = new DaoSchemaTable("LIQ_IVA", "Liquidazioni IVA");
		tbl.setFilterField("LQ_FILTER");
		tbl.addField(new DaoSchemaField("LQ_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("LQ_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("LQ_ATTIVITA", "Attivita' IVA", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("LQ_PERIODO", "Periodo", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("LQ_ACCONTO", "Acconto", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("LQ_ACCONTO_METODO", "Metodo acconto", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("LQ_CRED_COMP", "Credito compensato", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("LQ_DATA_VERS", "Data versamento", Types.DATE));
		tbl.addField(new DaoSchemaField("LQ_DA_VERSARE", "IVA da versare", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("LQ_DEFINITIVA", "Definitiva S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("LQ_EVT_ECC", "Eventi eccezionali", Types.VARCHAR, 2));
		tbl.addField(new DaoSchemaField("LQ_INTERESSI", "Interessi", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("LQ_IVADEBCRED", "IVA a debito/credito", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("LQ_IVADETRA", "IVA detraibile", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("LQ_IVAESIG", "IVA esigibile", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("LQ_IVA_DOVUTACRED", "IVA dovuta/a credito", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("LQ_NOVERS_DEBCRED", "Debito/credito non versato", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("LQ_OPATTIVE", "Operazioni attive", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("LQ_OPPASSIVE", "Operazioni passive", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("LQ_RIP_DEBCRED", "Debito/credito riportato", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("LQ_SUBFORN", "Subforniture S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("LQ_TRASFERIRE", "Importo da trasferire", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("LQ_VAR_DEBCRED", "Variazioni di debito/credito", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("LQ_VERSATO", "Importo versato", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("LQ_VERS_AUTOUE", "Versamenti auto UE", Types.DECIMAL, 52));
		DaoSchemaPK pk = new DaoSchemaPK("PK_LIQ_IVA");
		pk.addField(new DaoSchemaField("LQ_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("LQ_ESERCIZIO", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("LQ_ATTIVITA", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("LQ_PERIODO", "", Types.VARCHAR, 3));
		tbl.setPK(pk);
		c.addTable(tbl);
		// The join to PERIODI_IVA uses only LQ_PERIODO, because PERIODI_IVA is shared and has no
		// filter column to match LQ_FILTER. Both sides are three characters wide.
		DaoSchemaJoin j0 = new DaoSchemaJoin("LIQ_IVA", "PERIODI_IVA");
		j0.addJoinFields("LQ_PERIODO", "PI_CODICE");
		c.addJoin(j0);
	}

	/** Messaggi interni */
	private void tabMessaggiAnag(DaoSchemaTableContainer c) {
		// Internal messages per company with an integer code. A message is addressed through
		// MSG_TIPODEST to either a user (MSG_CODUSER_DEST) or a user group (MSG_CODGRP_DEST), both
		// 20 characters wide. Creation date and time are stored in separate DATE and TIME columns,
		// and the text allows 8192 characters. Only the message type is joined.
		DaoSchemaTable tbl = new DaoSchemaTable("MESSAGGI_ANAG", "Messaggi interni");
		tbl.setFilterField("MSG_FILTER");
		tbl.addField(new DaoSchemaField("MSG_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("MSG_CODICE", "Codice messaggio", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("MSG_AUTO", "Esegui messaggi automatici su documento S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("MSG_CODGRP_DEST", "Gruppo utenti destinatario", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("MSG_CODTIPO", "Tipo messaggio", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("MSG_CODUSER", "Utente", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("MSG_CODUSER_DEST", "Utente destinatario", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("MSG_DTCREAZ", "Data creazione", Types.DATE));
		tbl.addField(new DaoSchemaField("MSG_DTFIN", "Data fine", Types.DATE));
		tbl.addField(new DaoSchemaField("MSG_DTINI", "Data inizio", Types.DATE));
		tbl.addField(new DaoSchemaField("MSG_OGGETTO", "Oggetto", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("MSG_ORACREAZ", "Ora creazione", Types.TIME));
		tbl.addField(new DaoSchemaField("MSG_STATO", "Stato", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("MSG_TIPODEST", "Tipo destinatario", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("MSG_TXT", "Testo", Types.VARCHAR, 8192));
		DaoSchemaPK pk = new DaoSchemaPK("PK_MESSAGGI_ANAG");
		pk.addField(new DaoSchemaField("MSG_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("MSG_CODICE", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("MESSAGGI_ANAG", "MESSAGGI_TIPO");
		j0.addJoinFields("MSG_FILTER", "MST_FILTER");
		j0.addJoinFields("MSG_CODTIPO", "MST_CODICE");
		c.addJoin(j0);
	}

	/** Tipi messaggio */
	private void tabMessaggiTipo(DaoSchemaTableContainer c) {
		// Message types per company, referenced from MESSAGGI_ANAG on company plus integer code;
		// each has a colour and an integer priority.
		DaoSchemaTable tbl = new DaoSchemaTable("MESSAGGI_TIPO", "Tipi messaggio");
		tbl.setFilterField("MST_FILTER");
		tbl.addField(new DaoSchemaField("MST_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("MST_CODICE", "Codice tipo", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("MST_COLORE", "Colore", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("MST_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("MST_PRIORITA", "Priorita'", Types.INTEGER, 10));
		DaoSchemaPK pk = new DaoSchemaPK("PK_MESSAGGI_TIPO");
		pk.addField(new DaoSchemaField("MST_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("MST_CODICE", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Movimenti bancari */
	private void tabMovBanca(DaoSchemaTableContainer c) {
		// Bank movements keyed by company and a 20-character id. MB_CODPDC names the bank account
		// and is joined to PDC. Debit and credit amounts are separate DECIMAL columns. MB_TMP_UTE
		// records the user who imported the movement.
		DaoSchemaTable tbl = new DaoSchemaTable("MOV_BANCA", "Movimenti bancari");
		tbl.setFilterField("MB_FILTER");
		tbl.addField(new DaoSchemaField("MB_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("MB_ID", "Identificativo movimento", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("MB_CODPDC", "Conto piano dei conti", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("MB_COD_CAU_BANCA", "Causale banca", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("MB_COD_CAU_CBI", "Causale CBI", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("MB_CRO", "CRO", Types.VARCHAR, 35));
		tbl.addField(new DaoSchemaField("MB_DESCR", "Descrizione", Types.VARCHAR, 512));
		tbl.addField(new DaoSchemaField("MB_DTREG", "Data registrazione", Types.DATE));
		tbl.addField(new DaoSchemaField("MB_DTVALUTA", "Data valuta", Types.DATE));
		tbl.addField(new DaoSchemaField("MB_HASH", "Impronta movimento", Types.VARCHAR, 64));
		tbl.addField(new DaoSchemaField("MB_IMP_AVERE", "Importo avere", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("MB_IMP_DARE", "Importo dare", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("MB_NR_ASS", "Numero assegno", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("MB_RIF_CLI", "Riferimento cliente", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("MB_TMP_UTE", "Utente importazione", Types.VARCHAR, 20));
		DaoSchemaPK pk = new DaoSchemaPK("PK_MOV_BANCA");
		pk.addField(new DaoSchemaField("MB_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("MB_ID", "", Types.VARCHAR, 20));
		tbl.setPK(pk);
		// This index leads with company and account, then the 64-character MB_HASH. It serves
		// lookups of a movement by its fingerprint within one bank account, such as finding
		// whether an imported line is already stored.
		DaoSchemaIndex idx0 = new DaoSchemaIndex("IDX_MOV_BANCA_HASH", false);
		idx0.addField(new DaoSchemaField("MB_FILTER", "", Types.VARCHAR, 4));
		idx0.addField(new DaoSchemaField("MB_CODPDC", "", Types.VARCHAR, 30));
		idx0.addField(new DaoSchemaField("MB_HASH", "", Types.VARCHAR, 64));
		tbl.addIndex(idx0);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("MOV_BANCA", "PDC");
		j0.addJoinFields("MB_FILTER", "PC_FILTER");
		j0.addJoinFields("MB_CODPDC", "PC_CODICE");
		c.addJoin(j0);
	}

	/** Movimenti bancari - collegamenti prima nota */
	private void tabMovBancaLinkPn(DaoSchemaTableContainer c) {
		// Links between bank movements and prima nota rows. One movement can link to several
		// registrations and the reverse, grouped by MBL_GRP_ID. MBL_RIGA carries a row number
		// beside the registration's exercise, number and date.
		DaoSchemaTable tbl = new DaoSchemaTable("MOV_BANCA_LINK_PN", "Movimenti bancari - collegamenti prima nota");
		tbl.setFilterField("MBL_FILTER");
		tbl.addField(new DaoSchemaField("MBL_FILTER", "Codice azienda", Types.VARCHAR, 4));
		// MBL_PK_AUTO is the only field in this file built with a trailing true argument, and its
		// description calls it auto-incrementing. It alone forms the key, without the company
		// column.
		tbl.addField(new DaoSchemaField("MBL_PK_AUTO", "Identificativo autoincrementale", Types.INTEGER, 10, true));
		tbl.addField(new DaoSchemaField("MBL_DATREG", "Data registrazione", Types.DATE));
		tbl.addField(new DaoSchemaField("MBL_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("MBL_GRP_ID", "Gruppo riconciliazione", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("MBL_MOVBANCA_ID", "Movimento bancario", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("MBL_NUMREG", "Numero registrazione", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("MBL_RIGA", "Numero riga", Types.INTEGER, 10));
		DaoSchemaPK pk = new DaoSchemaPK("PK_MOV_BANCA_LINK_PN");
		pk.addField(new DaoSchemaField("MBL_PK_AUTO", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		// Two indexes cover the two directions. The first, on company plus movement id, matches
		// the join to MOV_BANCA. The second, on company, exercise, number and date, follows the
		// column order of PRI_NOTA_T's key.
		DaoSchemaIndex idx0 = new DaoSchemaIndex("IDX_MOV_BANCA_LINK_MOV", false);
		idx0.addField(new DaoSchemaField("MBL_FILTER", "", Types.VARCHAR, 4));
		idx0.addField(new DaoSchemaField("MBL_MOVBANCA_ID", "", Types.VARCHAR, 20));
		tbl.addIndex(idx0);
		DaoSchemaIndex idx1 = new DaoSchemaIndex("IDX_MOV_BANCA_LINK_PN", false);
		idx1.addField(new DaoSchemaField("MBL_FILTER", "", Types.VARCHAR, 4));
		idx1.addField(new DaoSchemaField("MBL_ESERCIZIO", "", Types.VARCHAR, 4));
		idx1.addField(new DaoSchemaField("MBL_NUMREG", "", Types.BIGINT, 19));
		idx1.addField(new DaoSchemaField("MBL_DATREG", "", Types.DATE));
		tbl.addIndex(idx1);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("MOV_BANCA_LINK_PN", "MOV_BANCA");
		j0.addJoinFields("MBL_FILTER", "MB_FILTER");
		j0.addJoinFields("MBL_MOVBANCA_ID", "MB_ID");
		c.addJoin(j0);
	}

	/** Messaggi automatici documenti */
	private void tabMsgDoc(DaoSchemaTableContainer c) {
		// Automatic document messages per company. A message is selected by optional criteria
		// (causal, document type, article, nation, payment, subject and a date range) and can also
		// name a 15-character script. No joins are declared, so each criterion is a plain value of
		// the width its source table uses.
		DaoSchemaTable tbl = new DaoSchemaTable("MSG_DOC", "Messaggi automatici documenti");
		tbl.setFilterField("MD_FILTER");
		tbl.addField(new DaoSchemaField("MD_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("MD_CODICE", "Codice messaggio", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("MD_CAUDOC", "Causale documento", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("MD_CODART", "Articolo", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("MD_CODNAZ", "Nazione", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("MD_CODPAG", "Pagamento", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("MD_CODSOGG", "Soggetto", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("MD_DATAFIN", "Data fine", Types.DATE));
		tbl.addField(new DaoSchemaField("MD_DATAINI", "Data inizio", Types.DATE));
		tbl.addField(new DaoSchemaField("MD_MODOVARIA", "Modo variazione", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("MD_MSG", "Messaggio", Types.VARCHAR, 2048));
		tbl.addField(new DaoSchemaField("MD_SCRIPT", "Script", Types.VARCHAR, 15));
		tbl.addField(new DaoSchemaField("MD_TIPDOC", "Tipo documento", Types.VARCHAR, 8));
		DaoSchemaPK pk = new DaoSchemaPK("PK_MSG_DOC");
		pk.addField(new DaoSchemaField("MD_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("MD_CODICE", "", Types.BIGINT, 19));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Messaggi automatici documenti - lingue */
	private void tabMsgDocLang(DaoSchemaTableContainer c) {
		// Translations of an automatic message, keyed by message plus language, so each language
		// appears once per message. Joined back to MSG_DOC on company plus message code.
		DaoSchemaTable tbl = new DaoSchemaTable("MSG_DOC_LANG", "Messaggi automatici documenti - lingue");
		tbl.setFilterField("MDL_FILTER");
		tbl.addField(new DaoSchemaField("MDL_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("MDL_CODICE", "Codice messaggio", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("MDL_CODLINGUA", "Lingua", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("MDL_MSG", "Messaggio in lingua", Types.VARCHAR, 2048));
		DaoSchemaPK pk = new DaoSchemaPK("PK_MSG_DOC_LANG");
		pk.addField(new DaoSchemaField("MDL_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("MDL_CODICE", "", Types.BIGINT, 19));
		pk.addField(new DaoSchemaField("MDL_CODLINGUA", "", Types.VARCHAR, 3));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("MSG_DOC_LANG", "MSG_DOC");
		j0.addJoinFields("MDL_FILTER", "MD_FILTER");
		j0.addJoinFields("MDL_CODICE", "MD_CODICE");
		c.addJoin(j0);
	}

	/** Nazioni */
	private void tabNazioni(DaoSchemaTableContainer c) {
		// Nations per company with a three-character code, referenced from SOGGETTI through
		// SO_NAZIONE. NA_ISO is the two-character ISO code. NA_BLACKLIST and NA_RSM are S/N flags.
		DaoSchemaTable tbl = new DaoSchemaTable("NAZIONI", "Nazioni");
		tbl.setFilterField("NA_FILTER");
		tbl.addField(new DaoSchemaField("NA_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("NA_CODICE", "Codice nazione", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("NA_BLACKLIST", "Paese black list S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("NA_ISO", "Codice ISO", Types.VARCHAR, 2));
		tbl.addField(new DaoSchemaField("NA_NOME", "Nome nazione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("NA_RSM", "San Marino S/N", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_NAZIONI");
		pk.addField(new DaoSchemaField("NA_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("NA_CODICE", "", Types.VARCHAR, 3));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Pagamenti - rate */
	private void tabPagamentiC(DaoSchemaTableContainer c) {
		// Instalment rows of a payment term, numbered by PGC_RIGA within the payment code and
		// joined to PAGAMENTI_T. Each row holds its share as a DOUBLE percentage (PGC_PERCSCAD),
		// an interval type and count, an optional fixed day and an S/N end-of-month flag.
		// One-character codes choose the calculation base and the starting date.
		DaoSchemaTable tbl = new DaoSchemaTable("PAGAMENTI_C", "Pagamenti - rate");
		tbl.setFilterField("PGC_FILTER");
		tbl.addField(new DaoSchemaField("PGC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PGC_CODICE", "Codice pagamento", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("PGC_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("PGC_BASECALC", "Base di calcolo", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PGC_BASEPER", "Base data", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PGC_FINEMESE", "Fine mese S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PGC_GGFISSO", "Giorno fisso", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("PGC_NPERIODI", "Numero periodi", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("PGC_PERCSCAD", "Percentuale scadenza", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PGC_TIPOPER", "Tipo intervallo", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_PAGAMENTI_C");
		pk.addField(new DaoSchemaField("PGC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PGC_CODICE", "", Types.VARCHAR, 10));
		pk.addField(new DaoSchemaField("PGC_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("PAGAMENTI_C", "PAGAMENTI_T");
		j0.addJoinFields("PGC_FILTER", "PG_FILTER");
		j0.addJoinFields("PGC_CODICE", "PG_CODICE");
		c.addJoin(j0);
	}

	/** Pagamenti - spese per valuta */
	private void tabPagamentiSpese(DaoSchemaTableContainer c) {
		// Payment expenses per currency, keyed by payment plus INTEGER currency code. Each
		// currency appears once per payment. The currency is not joined to VALUTE.
		DaoSchemaTable tbl = new DaoSchemaTable("PAGAMENTI_SPESE", "Pagamenti - spese per valuta");
		tbl.setFilterField("PGS_FILTER");
		tbl.addField(new DaoSchemaField("PGS_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PGS_CODICE", "Codice pagamento", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("PGS_CODVAL", "Valuta", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("PGS_IMPORTO", "Importo", Types.DOUBLE, 52));
		DaoSchemaPK pk = new DaoSchemaPK("PK_PAGAMENTI_SPESE");
		pk.addField(new DaoSchemaField("PGS_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PGS_CODICE", "", Types.VARCHAR, 10));
		pk.addField(new DaoSchemaField("PGS_CODVAL", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("PAGAMENTI_SPESE", "PAGAMENTI_T");
		j0.addJoinFields("PGS_FILTER", "PG_FILTER");
		j0.addJoinFields("PGS_CODICE", "PG_CODICE");
		c.addJoin(j0);
	}

	/** Pagamenti - testata */
	private void tabPagamentiT(DaoSchemaTableContainer c) {
		// Payment terms per company, with a ten-character code used by CLIENTI, FORNITORI,
		// PARTITE_T and the child tables. PG_MODO_FE and PG_TIPO_FE hold four-character
		// electronic-invoice codes.
		DaoSchemaTable tbl = new DaoSchemaTable("PAGAMENTI_T", "Pagamenti - testata");
		tbl.setFilterField("PG_FILTER");
		tbl.addField(new DaoSchemaField("PG_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PG_CODICE", "Codice pagamento", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("PG_CODSPESA", "Spesa", Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("PG_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("PG_MODO_FE", "Modalita' pagamento fattura elettronica", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PG_SCONTO", "Percentuale sconto", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PG_TIPO", "Tipo pagamento", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("PG_TIPO_FE", "Condizioni pagamento fattura elettronica", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PG_TIPO_POS", "Tipo pagamento POS", Types.VARCHAR, 3));
		DaoSchemaPK pk = new DaoSchemaPK("PK_PAGAMENTI_T");
		pk.addField(new DaoSchemaField("PG_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PG_CODICE", "", Types.VARCHAR, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		// This join has no company column because TIPI_PAGAMENTI is shared, so PG_TIPO alone
		// matches TP_CODICE. The join to SPESE below is company-first again.
		DaoSchemaJoin j0 = new DaoSchemaJoin("PAGAMENTI_T", "TIPI_PAGAMENTI");
		j0.addJoinFields("PG_TIPO", "TP_CODICE");
		c.addJoin(j0);
		DaoSchemaJoin j1 = new DaoSchemaJoin("PAGAMENTI_T", "SPESE");
		j1.addJoinFields("PG_FILTER", "SP_FILTER");
		j1.addJoinFields("PG_CODSPESA", "SP_CODICE");
		c.addJoin(j1);
	}

	/** Pagamenti - descrizioni in lingua */
	private void tabPagamentiTLang(DaoSchemaTableContainer c) {
		// Payment descriptions per language, keyed by payment plus language and joined back to
		// PAGAMENTI_T on company plus payment code.
		DaoSchemaTable tbl = new DaoSchemaTable("PAGAMENTI_T_LANG", "Pagamenti - descrizioni in lingua");
		tbl.setFilterField("PL_FILTER");
		tbl.addField(new DaoSchemaField("PL_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PL_CODPAG", "Codice pagamento", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("PL_CODLINGUA", "Lingua", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("PL_DESCR", "Descrizione in lingua", Types.VARCHAR, 80));
		DaoSchemaPK pk = new DaoSchemaPK("PK_PAGAMENTI_T_LANG");
		pk.addField(new DaoSchemaField("PL_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PL_CODPAG", "", Types.VARCHAR, 10));
		pk.addField(new DaoSchemaField("PL_CODLINGUA", "", Types.VARCHAR, 3));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("PAGAMENTI_T_LANG", "PAGAMENTI_T");
		j0.addJoinFields("PL_FILTER", "PG_FILTER");
		j0.addJoinFields("PL_CODPAG", "PG_CODICE");
		c.addJoin(j0);
	}

	/** Partite - scadenze */
	private void tabPartiteC(DaoSchemaTableContainer c) {
		// Deadlines of an open item, numbered by PAC_RIGA within the item and joined to PARTITE_T.
		// Debit, credit and balance are each kept in account currency and in foreign currency.
		// PAC_ESERDIST and PAC_NUMDIST have the same types as DE_ESERCIZIO and DE_NUMDIST,
		// recording the effect slip a deadline went into, without a join. PAC_LIVSOLL and
		// PAC_DTSOLL track the reminder level and date.
		DaoSchemaTable tbl = new DaoSchemaTable("PARTITE_C", "Partite - scadenze");
		tbl.setFilterField("PAC_FILTER");
		tbl.addField(new DaoSchemaField("PAC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PAC_CODICE", "Codice partita", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PAC_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("PAC_AVERE", "Avere", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PAC_AVEREV", "Avere in valuta", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PAC_DARE", "Dare", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PAC_DAREV", "Dare in valuta", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PAC_DTSCAD", "Data scadenza", Types.DATE));
		tbl.addField(new DaoSchemaField("PAC_DTSOLL", "Data ultimo sollecito", Types.DATE));
		tbl.addField(new DaoSchemaField("PAC_ESERDIST", "Esercizio distinta effetti", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PAC_LIVSOLL", "Livello sollecito", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("PAC_NOTE", "Note", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("PAC_NUMDIST", "Numero distinta effetti", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PAC_SALDO", "Saldo", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PAC_SALDOV", "Saldo in valuta", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PAC_UID_SCAD", "Identificativo scadenza", Types.VARCHAR, 30));
		DaoSchemaPK pk = new DaoSchemaPK("PK_PARTITE_C");
		pk.addField(new DaoSchemaField("PAC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PAC_CODICE", "", Types.BIGINT, 19));
		pk.addField(new DaoSchemaField("PAC_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		// PAC_UID_SCAD carries a 30-character deadline identifier, the same width as DEC_UID_SCAD,
		// PCC_UID_SCAD and PP_UID_SCAD. No join links those columns, so this
		// company-plus-identifier index is the declared path for finding a deadline by that value.
		DaoSchemaIndex idx0 = new DaoSchemaIndex("IDX_PARTITE_C_UID_SCAD", false);
		idx0.addField(new DaoSchemaField("PAC_FILTER", "", Types.VARCHAR, 4));
		idx0.addField(new DaoSchemaField("PAC_UID_SCAD", "", Types.VARCHAR, 30));
		tbl.addIndex(idx0);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("PARTITE_C", "PARTITE_T");
		j0.addJoinFields("PAC_FILTER", "PA_FILTER");
		j0.addJoinFields("PAC_CODICE", "PA_CODICE");
		c.addJoin(j0);
	}

	/** Compensazioni partite - righe */
	private void tabPartiteCompC(DaoSchemaTableContainer c) {
		// Rows of an open-item compensation, numbered within the compensation. Each row names an
		// item by PCC_CODPART (BIGINT like PA_CODICE), whether it was created or settled (C/S),
		// the amount in both currencies, a D/A sign and the deadline identifier. Only the join
		// back to the compensation header is declared.
		DaoSchemaTable tbl = new DaoSchemaTable("PARTITE_COMP_C", "Compensazioni partite - righe");
		tbl.setFilterField("PCC_FILTER");
		tbl.addField(new DaoSchemaField("PCC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PCC_CODICE", "Codice compensazione", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PCC_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("PCC_CODPART", "Codice partita", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PCC_CREASALDA", "Partita creata/saldata C/S", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PCC_PAGATO", "Importo pagato", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PCC_PAGATOVAL", "Importo pagato in valuta", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PCC_SEGNO", "Segno D/A", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PCC_UID_SCAD", "Identificativo scadenza", Types.VARCHAR, 30));
		DaoSchemaPK pk = new DaoSchemaPK("PK_PARTITE_COMP_C");
		pk.addField(new DaoSchemaField("PCC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PCC_CODICE", "", Types.BIGINT, 19));
		pk.addField(new DaoSchemaField("PCC_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("PARTITE_COMP_C", "PARTITE_COMP_T");
		j0.addJoinFields("PCC_FILTER", "PC_FILTER");
		j0.addJoinFields("PCC_CODICE", "PC_CODICE");
		c.addJoin(j0);
	}

	/** Compensazioni partite - testata */
	private void tabPartiteCompT(DaoSchemaTableContainer c) {
		// Compensation header per company, keyed by a BIGINT code, with the subject and a
		// 255-character note. No outgoing joins are declared.
		DaoSchemaTable tbl = new DaoSchemaTable("PARTITE_COMP_T", "Compensazioni partite - testata");
		tbl.setFilterField("PC_FILTER");
		tbl.addField(new DaoSchemaField("PC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PC_CODICE", "Codice compensazione", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PC_CODSOGG", "Soggetto", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("PC_NOTE", "Note", Types.VARCHAR, 255));
		DaoSchemaPK pk = new DaoSchemaPK("PK_PARTITE_COMP_T");
		pk.addField(new DaoSchemaField("PC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PC_CODICE", "", Types.BIGINT, 19));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Partite - testata */
	private void tabPartiteT(DaoSchemaTableContainer c) {
		// Open items per company, keyed by a BIGINT code. PA_TIPO marks client or supplier, and
		// the document and registration references sit beside the totals in both currencies and
		// the exchange rate. Joins go to SOGGETTI and PAGAMENTI_T. PA_NUMREG is stored without a
		// join to PRI_NOTA_T.
		DaoSchemaTable tbl = new DaoSchemaTable("PARTITE_T", "Partite - testata");
		tbl.setFilterField("PA_FILTER");
		tbl.addField(new DaoSchemaField("PA_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PA_CODICE", "Codice partita", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PA_CAMBIO", "Cambio", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PA_CHIUSA", "Partita chiusa S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PA_CODABI", "Codice ABI", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("PA_CODCAB", "Codice CAB", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("PA_CODPAG", "Pagamento", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("PA_CODSOGG", "Soggetto", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("PA_DATDOC", "Data documento", Types.DATE));
		tbl.addField(new DaoSchemaField("PA_DATREG", "Data registrazione", Types.DATE));
		tbl.addField(new DaoSchemaField("PA_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("PA_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PA_IBAN", "IBAN", Types.VARCHAR, 27));
		tbl.addField(new DaoSchemaField("PA_MANUALE", "Partita manuale S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PA_NUMDOC", "Numero documento", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("PA_NUMREG", "Numero registrazione", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PA_SERIEDOC", "Serie documento", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("PA_TIPO", "Tipo C=cliente F=fornitore", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PA_TOTDOC", "Totale documento", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PA_TOTDOCV", "Totale documento in valuta", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PA_VALUTA", "Valuta", Types.INTEGER, 10));
		DaoSchemaPK pk = new DaoSchemaPK("PK_PARTITE_T");
		pk.addField(new DaoSchemaField("PA_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PA_CODICE", "", Types.BIGINT, 19));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("PARTITE_T", "SOGGETTI");
		j0.addJoinFields("PA_FILTER", "SO_FILTER");
		j0.addJoinFields("PA_CODSOGG", "SO_CODICE");
		c.addJoin(j0);
		DaoSchemaJoin j1 = new DaoSchemaJoin("PARTITE_T", "PAGAMENTI_T");
		j1.addJoinFields("PA_FILTER", "PG_FILTER");
		j1.addJoinFields("PA_CODPAG", "PG_CODICE");
		c.addJoin(j1);
	}

	/** Piano dei conti */
	private void tabPdc(DaoSchemaTableContainer c) {
		// Chart of accounts per company, keyed by a 30-character code that PRI_NOTA_C, CLIENTI,
		// FORNITORI, BANCHE_AZI and MOV_BANCA join to. It uses the same six-level layout as the
		// category tables. PC_CODPDC_NEG and PC_CODPDC_REGCAS name other accounts of this table
		// without a self-join. PC_CODRICLASS and PC_CODRICLASS2 are 20 wide like RB_CODICE.
		// PC_SEZIONE takes A, P, C, R or O.
		DaoSchemaTable tbl = new DaoSchemaTable("PDC", "Piano dei conti");
		tbl.setFilterField("PC_FILTER");
		tbl.addField(new DaoSchemaField("PC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PC_CODICE", "Codice conto", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("PC_CODEXT", "Codice esterno", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("PC_CODPDC_NEG", "Conto per saldo negativo", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("PC_CODPDC_REGCAS", "Conto regime di cassa", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("PC_CODRICLASS", "Voce riclassificazione", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("PC_CODRICLASS2", "Voce riclassificazione 2", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("PC_CODTRIBUTO", "Tipo tributo", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("PC_CUSTOM1", "Codice personalizzato 1", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("PC_CUSTOM2", "Codice personalizzato 2", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("PC_CUSTOM3", "Codice personalizzato 3", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("PC_DESCR", "Descrizione conto", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("PC_LIV1", "Codice livello 1", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PC_LIV2", "Codice livello 2", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PC_LIV3", "Codice livello 3", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PC_LIV4", "Codice livello 4", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PC_LIV5", "Codice livello 5", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PC_LIV6", "Codice livello 6", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PC_LIVELLO", "Numero livello", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("PC_NODO", "Flag nodo", Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("PC_RICDTCOMPEC", "Richiedi date competenza economica S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PC_SEZIONE", "Sezione di bilancio A/P/C/R/O", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PC_SHORTCODE", "Codice breve", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("PC_STPBILSINT", "Stampa in bilancio sintetico S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PC_TIPO", "Tipo conto", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_PDC");
		pk.addField(new DaoSchemaField("PC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PC_CODICE", "", Types.VARCHAR, 30));
		tbl.setPK(pk);
		// The company plus the six level codes must be unique. Two accounts can therefore never
		// share a position in the hierarchy, even when their PC_CODICE values differ.
		DaoSchemaUniqueConstraint cos0 = new DaoSchemaUniqueConstraint("COS_PDC_LIVELLI");
		cos0.addField(new DaoSchemaField("PC_FILTER", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("PC_LIV1", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("PC_LIV2", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("PC_LIV3", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("PC_LIV4", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("PC_LIV5", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("PC_LIV6", "", Types.VARCHAR, 4));
		tbl.addUniqueConstraint(cos0);
		c.addTable(tbl);
	}

	/** Periodi IVA */
	private void tabPeriodiIva(DaoSchemaTableContainer c) {
		// VAT periods are shared by all companies, keyed by a three-character code that LIQ_IVA
		// joins to. PI_TIPO marks monthly or quarterly periods, and PI_FILTROMESI lists the months
		// a period covers in up to 30 characters.
		DaoSchemaTable tbl = new DaoSchemaTable("PERIODI_IVA", "Periodi IVA");
		tbl.addField(new DaoSchemaField("PI_CODICE", "Codice periodo", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("PI_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("PI_FILTROMESI", "Mesi del periodo", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("PI_TIPO", "Tipo periodo M/T", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_PERIODI_IVA");
		pk.addField(new DaoSchemaField("PI_CODICE", "", Types.VARCHAR, 3));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Comunicazione polivalente - testata */
	private void tabPolivalente(DaoSchemaTableContainer c) {
		// Header of a multi-purpose tax communication, keyed by a BIGINT code per company.
		// PL_OBB_* columns describe the filer and PL_TEN_* the person in charge. Their widths are
		// narrower than the general ones: fiscal code 16, surname 24, name 20, VAT number 11. A
		// value taken from a wider column such as SO_CODFISC (20) or SO_COGNOME (25) must fit
		// these limits.
		DaoSchemaTable tbl = new DaoSchemaTable("POLIVALENTE", "Comunicazione polivalente - testata");
		tbl.setFilterField("PL_FILTER");
		tbl.addField(new DaoSchemaField("PL_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PL_CODICE", "Codice comunicazione", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PL_AGGREG", "Dati aggregati S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PL_ARROTONDA", "Arrotonda importi S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PL_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("PL_DTFIN", "Data fine", Types.DATE));
		tbl.addField(new DaoSchemaField("PL_DTINI", "Data inizio", Types.DATE));
		tbl.addField(new DaoSchemaField("PL_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PL_INT_CAF", "Numero iscrizione albo CAF", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("PL_INT_CODFISC", "Codice fiscale intermediario", Types.VARCHAR, 16));
		tbl.addField(new DaoSchemaField("PL_INT_DTIMPEGNO", "Data impegno intermediario", Types.DATE));
		tbl.addField(new DaoSchemaField("PL_MESERSM", "Mese RSM", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("PL_MINEURO", "Importi minimi in euro S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PL_OBB_ATTIVITA", "Codice attivita'", Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("PL_OBB_CODFISC", "Codice fiscale", Types.VARCHAR, 16));
		tbl.addField(new DaoSchemaField("PL_OBB_COGNOME", "Cognome", Types.VARCHAR, 24));
		tbl.addField(new DaoSchemaField("PL_OBB_COMUNENAS", "Comune o stato estero di nascita", Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("PL_OBB_DENOM", "Denominazione", Types.VARCHAR, 60));
		tbl.addField(new DaoSchemaField("PL_OBB_DTNAS", "Data di nascita", Types.DATE));
		tbl.addField(new DaoSchemaField("PL_OBB_EMAIL", "Indirizzo di posta elettronica", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("PL_OBB_FAX", "Fax", Types.VARCHAR, 12));
		tbl.addField(new DaoSchemaField("PL_OBB_NOME", "Nome", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("PL_OBB_PIVA", "Partita IVA", Types.VARCHAR, 11));
		tbl.addField(new DaoSchemaField("PL_OBB_PRESEN", "Presentazione", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PL_OBB_PROVNAS", "Provincia di nascita", Types.VARCHAR, 2));
		tbl.addField(new DaoSchemaField("PL_OBB_SESSO", "Sesso", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PL_OBB_TEL", "Telefono", Types.VARCHAR, 12));
		tbl.addField(new DaoSchemaField("PL_PREDISPOSTA", "Comunicazione predisposta", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PL_PROTCOM", "Protocollo comunicazione", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PL_PROTDOC", "Protocollo documento", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PL_TEN_ATTIVO", "Soggetto tenuto attivo S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PL_TEN_CARICA", "Codice carica", Types.VARCHAR, 2));
		tbl.addField(new DaoSchemaField("PL_TEN_CODFISC", "Codice fiscale", Types.VARCHAR, 16));
		tbl.addField(new DaoSchemaField("PL_TEN_COGNOME", "Cognome", Types.VARCHAR, 24));
		tbl.addField(new DaoSchemaField("PL_TEN_COMUNENAS", "Comune o stato estero di nascita", Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("PL_TEN_DENOM", "Denominazione", Types.VARCHAR, 60));
		tbl.addField(new DaoSchemaField("PL_TEN_DTFIN", "Data fine procedura", Types.DATE));
		tbl.addField(new DaoSchemaField("PL_TEN_DTINI", "Data inizio procedura", Types.DATE));
		tbl.addField(new DaoSchemaField("PL_TEN_DTNAS", "Data di nascita", Types.DATE));
		tbl.addField(new DaoSchemaField("PL_TEN_NOME", "Nome", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("PL_TEN_PERFIS", "Persona fisica S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PL_TEN_PROVNAS", "Provincia di nascita", Types.VARCHAR, 2));
		tbl.addField(new DaoSchemaField("PL_TEN_SESSO", "Sesso", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PL_TIPO", "Tipo dichiarazione", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PL_TIPOCOM", "Tipo comunicazione", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_POLIVALENTE");
		pk.addField(new DaoSchemaField("PL_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PL_CODICE", "", Types.BIGINT, 19));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Comunicazione polivalente - soggetti */
	private void tabPolivalenteSogg(DaoSchemaTableContainer c) {
		// Subjects of a multi-purpose communication. Its key is the parent key plus C/F type and
		// subject, the same shape as DATI_FATT_SOGG, so one subject may appear once as client and
		// once as supplier.
		DaoSchemaTable tbl = new DaoSchemaTable("POLIVALENTE_SOGG", "Comunicazione polivalente - soggetti");
		tbl.setFilterField("PLS_FILTER");
		tbl.addField(new DaoSchemaField("PLS_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PLS_CODICE", "Codice comunicazione", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PLS_CLIFOR", "Tipo soggetto C/F", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PLS_CODSOGG", "Soggetto", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("PLS_CHECKED", "Controllato S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PLS_CODFISC", "Codice fiscale", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("PLS_ESCLUDI", "Escludi S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PLS_PIVACOE", "Partita IVA", Types.VARCHAR, 20));
		DaoSchemaPK pk = new DaoSchemaPK("PK_POLIVALENTE_SOGG");
		pk.addField(new DaoSchemaField("PLS_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PLS_CODICE", "", Types.BIGINT, 19));
		pk.addField(new DaoSchemaField("PLS_CLIFOR", "", Types.VARCHAR, 1));
		pk.addField(new DaoSchemaField("PLS_CODSOGG", "", Types.VARCHAR, 7));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("POLIVALENTE_SOGG", "POLIVALENTE");
		j0.addJoinFields("PLS_FILTER", "PL_FILTER");
		j0.addJoinFields("PLS_CODICE", "PL_CODICE");
		c.addJoin(j0);
	}

	/** Comunicazione polivalente - documenti */
	private void tabPolivalenteSoggdett(DaoSchemaTableContainer c) {
		// Documents per subject of a multi-purpose communication, keyed by the four subject
		// columns plus PLSD_RIGA and joined back on those four. PLSD_QUADRO is a two-character
		// section code. PLSD_NOLEGGIO is a one-character leasing kind, and several S/N flags cover
		// reverse charge, summary, hidden VAT and do-not-send.
		DaoSchemaTable tbl = new DaoSchemaTable("POLIVALENTE_SOGGDETT", "Comunicazione polivalente - documenti");
		tbl.setFilterField("PLSD_FILTER");
		tbl.addField(new DaoSchemaField("PLSD_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PLSD_CODICE", "Codice comunicazione", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PLSD_CLIFOR", "Tipo soggetto C/F", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PLSD_CODSOGG", "Soggetto", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("PLSD_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("PLSD_AUTOFATTURA", "Autofattura S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PLSD_CONFERMA", "Conferma importo S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PLSD_DATDOC", "Data documento", Types.DATE));
		tbl.addField(new DaoSchemaField("PLSD_DATREG", "Data registrazione", Types.DATE));
		tbl.addField(new DaoSchemaField("PLSD_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PLSD_IMPON", "Imponibile", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PLSD_IMPOSTA", "Imposta", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PLSD_IVANOESPOSTA", "IVA non esposta S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PLSD_NOLEGGIO", "Tipo noleggio/leasing", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PLSD_NONINVIARE", "Documento da non inviare S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PLSD_NUMDOC", "Numero documento", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("PLSD_NUMREG", "Numero registrazione", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PLSD_QUADRO", "Quadro", Types.VARCHAR, 2));
		tbl.addField(new DaoSchemaField("PLSD_REVERSECHRG", "Reverse charge S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PLSD_RIEPILOGA", "Riepilogativa S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PLSD_SERIEDOC", "Serie documento", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("PLSD_TIPDOC", "Tipo documento", Types.VARCHAR, 8));
		DaoSchemaPK pk = new DaoSchemaPK("PK_POLIVALENTE_SOGGDETT");
		pk.addField(new DaoSchemaField("PLSD_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PLSD_CODICE", "", Types.BIGINT, 19));
		pk.addField(new DaoSchemaField("PLSD_CLIFOR", "", Types.VARCHAR, 1));
		pk.addField(new DaoSchemaField("PLSD_CODSOGG", "", Types.VARCHAR, 7));
		pk.addField(new DaoSchemaField("PLSD_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("POLIVALENTE_SOGGDETT", "POLIVALENTE_SOGG");
		j0.addJoinFields("PLSD_FILTER", "PLS_FILTER");
		j0.addJoinFields("PLSD_CODICE", "PLS_CODICE");
		j0.addJoinFields("PLSD_CLIFOR", "PLS_CLIFOR");
		j0.addJoinFields("PLSD_CODSOGG", "PLS_CODSOGG");
		c.addJoin(j0);
	}

	/** Preferenze di sessione */
	private void tabPrefsSessione(DaoSchemaTableContainer c) {
		// Saved session preferences per company with an integer code. PF_DATA holds them as JSON
		// of up to 32000 characters. The owning user in PF_IDUSER is outside the key, so codes are
		// unique per company, not per user.
		DaoSchemaTable tbl = new DaoSchemaTable("PREFS_SESSIONE", "Preferenze di sessione");
		tbl.setFilterField("PF_FILTER");
		tbl.addField(new DaoSchemaField("PF_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PF_CODICE", "Codice preferenza", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("PF_ATTIVO", "Attiva S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PF_DATA", "Preferenze (JSON)", Types.VARCHAR, 32000));
		tbl.addField(new DaoSchemaField("PF_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("PF_IDUSER", "Utente", Types.VARCHAR, 20));
		DaoSchemaPK pk = new DaoSchemaPK("PK_PREFS_SESSIONE");
		pk.addField(new DaoSchemaField("PF_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PF_CODICE", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Prima nota - righe */
	private void tabPriNotaC(DaoSchemaTableContainer c) {
		// Prima nota rows, keyed by the registration's four columns plus PNC_RIGA. Each row has
		// debit, credit, taxable and tax amounts, each in account and foreign currency, plus an
		// account, a VAT code, a subject and economic competence dates. PNC_UID_RIGA is an
		// 18-character row identifier with the width of PP_UID_RIGA and TBC_UIDRIGA.
		DaoSchemaTable tbl = new DaoSchemaTable("PRI_NOTA_C", "Prima nota - righe");
		tbl.setFilterField("PNC_FILTER");
		tbl.addField(new DaoSchemaField("PNC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PNC_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PNC_NUMREG", "Numero registrazione", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PNC_DATREG", "Data registrazione", Types.DATE));
		tbl.addField(new DaoSchemaField("PNC_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("PNC_CHECKED", "Riga controllata S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PNC_CODIVA", "Codice IVA", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("PNC_CONTO", "Conto", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("PNC_DTCEFIN", "Fine competenza economica", Types.DATE));
		tbl.addField(new DaoSchemaField("PNC_DTCEINI", "Inizio competenza economica", Types.DATE));
		// PNC_ESCL_IVA passes the text literal "'N'" as its fifth argument, the same form used for
		// PNT_EXPORT and the FS2 department flags; PNC_ESCL_SPESOM, next to it, passes none.
		tbl.addField(new DaoSchemaField("PNC_ESCL_IVA", "Escludi da registri IVA S/N", Types.VARCHAR, 1, "'N'"));
		tbl.addField(new DaoSchemaField("PNC_ESCL_SPESOM", "Escludi da spesometro S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PNC_FLGTIPRIGA", "Tipo riga", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PNC_IMPAVE", "Importo avere", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PNC_IMPAVEV", "Importo avere in valuta", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PNC_IMPDAR", "Importo dare", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PNC_IMPDARV", "Importo dare in valuta", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PNC_IMPON", "Imponibile", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PNC_IMPONV", "Imponibile in valuta", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PNC_IMPOSTA", "Imposta", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PNC_IMPOSTAV", "Imposta in valuta", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PNC_NOTE", "Nota riga", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("PNC_NUMGIO", "Numero libro giornale", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("PNC_SOGGETTO", "Soggetto", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("PNC_STPNOTA_REGIVA", "Stampa nota su registro IVA S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PNC_TIPMERCE", "Tipo merce", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("PNC_UID_RIGA", "Identificativo riga", Types.VARCHAR, 18));
		DaoSchemaPK pk = new DaoSchemaPK("PK_PRI_NOTA_C");
		pk.addField(new DaoSchemaField("PNC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PNC_ESERCIZIO", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PNC_NUMREG", "", Types.BIGINT, 19));
		pk.addField(new DaoSchemaField("PNC_DATREG", "", Types.DATE));
		pk.addField(new DaoSchemaField("PNC_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		// This index on company plus account serves account-based reads of prima nota rows, such
		// as ledgers and balances, without going through the registration key.
		DaoSchemaIndex idx0 = new DaoSchemaIndex("IDX_PRI_NOTA_C_CONTO", false);
		idx0.addField(new DaoSchemaField("PNC_FILTER", "", Types.VARCHAR, 4));
		idx0.addField(new DaoSchemaField("PNC_CONTO", "", Types.VARCHAR, 30));
		tbl.addIndex(idx0);
		c.addTable(tbl);
		// Three joins, each company-first: back to the header on the four key columns in key
		// order, to PDC through PNC_CONTO and to COD_IVA through PNC_CODIVA.
		DaoSchemaJoin j0 = new DaoSchemaJoin("PRI_NOTA_C", "PRI_NOTA_T");
		j0.addJoinFields("PNC_FILTER", "PNT_FILTER");
		j0.addJoinFields("PNC_ESERCIZIO", "PNT_ESERCIZIO");
		j0.addJoinFields("PNC_NUMREG", "PNT_NUMREG");
		j0.addJoinFields("PNC_DATREG", "PNT_DATREG");
		c.addJoin(j0);
		DaoSchemaJoin j1 = new DaoSchemaJoin("PRI_NOTA_C", "PDC");
		j1.addJoinFields("PNC_FILTER", "PC_FILTER");
		j1.addJoinFields("PNC_CONTO", "PC_CODICE");
		c.addJoin(j1);
		DaoSchemaJoin j2 = new DaoSchemaJoin("PRI_NOTA_C", "COD_IVA");
		j2.addJoinFields("PNC_FILTER", "CI_FILTER");
		j2.addJoinFields("PNC_CODIVA", "CI_CODICE");
		c.addJoin(j2);
	}

	/** Prima nota - collegamenti tra registrazioni */
	private void tabPriNotaLink(DaoSchemaTableContainer c) {
		// Links between registrations. The key is the source registration plus PNTL_TIPO, so a
		// registration has at most one link of each type, and the linked registration (PNTLL_*) is
		// outside the key. Only the source side is joined to PRI_NOTA_T; the linked side's three
		// columns have the same types but no join.
		DaoSchemaTable tbl = new DaoSchemaTable("PRI_NOTA_LINK", "Prima nota - collegamenti tra registrazioni");
		tbl.setFilterField("PNTL_FILTER");
		tbl.addField(new DaoSchemaField("PNTL_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PNTL_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PNTL_NUMREG", "Numero registrazione", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PNTL_DATREG", "Data registrazione", Types.DATE));
		tbl.addField(new DaoSchemaField("PNTL_TIPO", "Tipo collegamento", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("PNTLL_ESERCIZIO", "Esercizio registrazione collegata", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PNTLL_NUMREG", "Numero registrazione collegata", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PNTLL_DATREG", "Data registrazione collegata", Types.DATE));
		DaoSchemaPK pk = new DaoSchemaPK("PK_PRI_NOTA_LINK");
		pk.addField(new DaoSchemaField("PNTL_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PNTL_ESERCIZIO", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PNTL_NUMREG", "", Types.BIGINT, 19));
		pk.addField(new DaoSchemaField("PNTL_DATREG", "", Types.DATE));
		pk.addField(new DaoSchemaField("PNTL_TIPO", "", Types.VARCHAR, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("PRI_NOTA_LINK", "PRI_NOTA_T");
		j0.addJoinFields("PNTL_FILTER", "PNT_FILTER");
		j0.addJoinFields("PNTL_ESERCIZIO", "PNT_ESERCIZIO");
		j0.addJoinFields("PNTL_NUMREG", "PNT_NUMREG");
		j0.addJoinFields("PNTL_DATREG", "PNT_DATREG");
		c.addJoin(j0);
	}

	/** Prima nota - righe monofase */
	private void tabPriNotaM(DaoSchemaTableContainer c) {
		// Monophase rows of a registration, keyed like PRI_NOTA_C by the registration's four
		// columns plus a row. Each row holds a monophase causal, a VAT code, a taxable amount and
		// a goods type. The rows are joined back to the header only.
		DaoSchemaTable tbl = new DaoSchemaTable("PRI_NOTA_M", "Prima nota - righe monofase");
		tbl.setFilterField("PNM_FILTER");
		tbl.addField(new DaoSchemaField("PNM_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PNM_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PNM_NUMREG", "Numero registrazione", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PNM_DATREG", "Data registrazione", Types.DATE));
		tbl.addField(new DaoSchemaField("PNM_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("PNM_CAUMONO", "Causale monofase", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("PNM_CODIVA", "Codice IVA monofase", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("PNM_IMPON", "Imponibile", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PNM_TIPMERCE", "Tipo merce", Types.VARCHAR, 3));
		DaoSchemaPK pk = new DaoSchemaPK("PK_PRI_NOTA_M");
		pk.addField(new DaoSchemaField("PNM_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PNM_ESERCIZIO", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PNM_NUMREG", "", Types.BIGINT, 19));
		pk.addField(new DaoSchemaField("PNM_DATREG", "", Types.DATE));
		pk.addField(new DaoSchemaField("PNM_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("PRI_NOTA_M", "PRI_NOTA_T");
		j0.addJoinFields("PNM_FILTER", "PNT_FILTER");
		j0.addJoinFields("PNM_ESERCIZIO", "PNT_ESERCIZIO");
		j0.addJoinFields("PNM_NUMREG", "PNT_NUMREG");
		j0.addJoinFields("PNM_DATREG", "PNT_DATREG");
		c.addJoin(j0);
	}

	/** Prima nota - movimenti partite */
	private void tabPriNotaPart(DaoSchemaTableContainer c) {
		// Open-item movements caused by registrations. The key is a BIGINT PP_ID per company, so
		// one registration can touch many items and many deadlines. The join goes to PARTITE_T
		// through PP_CODPART. PP_UID_RIGA and PP_UID_SCAD tie the movement to a prima nota row and
		// to a deadline by value.
		DaoSchemaTable tbl = new DaoSchemaTable("PRI_NOTA_PART", "Prima nota - movimenti partite");
		tbl.setFilterField("PP_FILTER");
		tbl.addField(new DaoSchemaField("PP_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PP_ID", "Identificativo", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PP_CODPART", "Codice partita", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PP_DATREG", "Data registrazione", Types.DATE));
		tbl.addField(new DaoSchemaField("PP_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PP_NUMREG", "Numero registrazione", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PP_PAGATO", "Importo pagato", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PP_PAGATOVAL", "Importo pagato in valuta", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PP_SEGNO", "Segno D/A", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PP_SOGGETTO", "Soggetto", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("PP_UID_RIGA", "Identificativo riga", Types.VARCHAR, 18));
		tbl.addField(new DaoSchemaField("PP_UID_SCAD", "Identificativo scadenza", Types.VARCHAR, 30));
		DaoSchemaPK pk = new DaoSchemaPK("PK_PRI_NOTA_PART");
		pk.addField(new DaoSchemaField("PP_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PP_ID", "", Types.BIGINT, 19));
		tbl.setPK(pk);
		// The registration index follows PRI_NOTA_T's key order: company, exercise, number, date.
		// It lets all item movements of one registration be read without a join being declared.
		DaoSchemaIndex idx0 = new DaoSchemaIndex("IDX_PRI_NOTA_PART_REG", false);
		idx0.addField(new DaoSchemaField("PP_FILTER", "", Types.VARCHAR, 4));
		idx0.addField(new DaoSchemaField("PP_ESERCIZIO", "", Types.VARCHAR, 4));
		idx0.addField(new DaoSchemaField("PP_NUMREG", "", Types.BIGINT, 19));
		idx0.addField(new DaoSchemaField("PP_DATREG", "", Types.DATE));
		tbl.addIndex(idx0);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("PRI_NOTA_PART", "PARTITE_T");
		j0.addJoinFields("PP_FILTER", "PA_FILTER");
		j0.addJoinFields("PP_CODPART", "PA_CODICE");
		c.addJoin(j0);
	}

	/** Prima nota - testata */
	private void tabPriNotaT(DaoSchemaTableContainer c) {
		// Prima nota header keyed by company, exercise, number and registration date. Because the
		// date is part of the key, the same exercise and number may appear on different dates, and
		// every table that refers to a registration stores all four values. VAT and accounting
		// competence dates are separate from the registration date.
		DaoSchemaTable tbl = new DaoSchemaTable("PRI_NOTA_T", "Prima nota - testata");
		tbl.setFilterField("PNT_FILTER");
		tbl.addField(new DaoSchemaField("PNT_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PNT_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PNT_NUMREG", "Numero registrazione", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PNT_DATREG", "Data registrazione", Types.DATE));
		tbl.addField(new DaoSchemaField("PNT_BLOCCATA", "Registrazione bloccata S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PNT_CAMBIO", "Cambio", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PNT_CAUSALE", "Causale contabile", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("PNT_DATCOMP", "Data competenza IVA", Types.DATE));
		tbl.addField(new DaoSchemaField("PNT_DATCOMP_CNT", "Data competenza contabile", Types.DATE));
		tbl.addField(new DaoSchemaField("PNT_DATDOC", "Data documento", Types.DATE));
		tbl.addField(new DaoSchemaField("PNT_DESCBLOCCO", "Motivo blocco", Types.VARCHAR, 255));
		// PNT_EXPORT passes the quoted literal "'N'" and PNT_PROFIS_CTRE a bare 0, each as a fifth
		// argument matching its column type (text and INTEGER).
		tbl.addField(new DaoSchemaField("PNT_EXPORT", "Esportata S/N", Types.VARCHAR, 1, "'N'"));
		tbl.addField(new DaoSchemaField("PNT_NDISTMONO", "Numero distinta monofase", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("PNT_NDISTVEND", "Numero distinta vendite", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("PNT_NOTE", "Note", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("PNT_NOTEINTERNE", "Note interne", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("PNT_NPROT", "Numero protocollo", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PNT_NUMDOC", "Numero documento", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("PNT_PROFIS_CTRE", "Casistica PROFIS", Types.INTEGER, 10, "0"));
		tbl.addField(new DaoSchemaField("PNT_PROT_SDI", "Protocollo SDI", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("PNT_RIF_SMAC", "Riferimento SMAC", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("PNT_SERIEDOC", "Serie documento", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("PNT_SERIEPROT", "Serie protocollo", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("PNT_TIPMERCE", "Tipo merce", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("PNT_TIPREG", "Tipo registrazione", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("PNT_TOTDOC", "Totale documento", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PNT_TOTDOCV", "Totale documento in valuta", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PNT_VALUTA", "Valuta", Types.INTEGER, 10));
		// Four-column key; any change here has to be repeated in the joins of PRI_NOTA_C,
		// PRI_NOTA_M, PRI_NOTA_LINK and CNT_PRI_NOTA_C, and in the indexes of MOV_BANCA_LINK_PN,
		// PRI_NOTA_PART and TRIBUTI_T, which all list these columns in this order.
		DaoSchemaPK pk = new DaoSchemaPK("PK_PRI_NOTA_T");
		pk.addField(new DaoSchemaField("PNT_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PNT_ESERCIZIO", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PNT_NUMREG", "", Types.BIGINT, 19));
		pk.addField(new DaoSchemaField("PNT_DATREG", "", Types.DATE));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("PRI_NOTA_T", "CAU_CONT");
		j0.addJoinFields("PNT_FILTER", "CC_FILTER");
		j0.addJoinFields("PNT_CAUSALE", "CC_CODICE");
		c.addJoin(j0);
		DaoSchemaJoin j1 = new DaoSchemaJoin("PRI_NOTA_T", "ESERCIZI");
		j1.addJoinFields("PNT_FILTER", "ES_FILTER");
		j1.addJoinFields("PNT_ESERCIZIO", "ES_CODICE");
		c.addJoin(j1);
	}

	/** Progressivi libro giornale */
	private void tabProgGiornale(DaoSchemaTableContainer c) {
		// Journal progressives, one row per company and exercise: last printed date, last
		// progressive number (BIGINT) and running debit and credit totals.
		DaoSchemaTable tbl = new DaoSchemaTable("PROG_GIORNALE", "Progressivi libro giornale");
		tbl.setFilterField("PG_FILTER");
		tbl.addField(new DaoSchemaField("PG_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PG_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PG_DATASTP", "Data ultima stampa", Types.DATE));
		tbl.addField(new DaoSchemaField("PG_NUMPROG", "Ultimo numero progressivo", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("PG_PROGAVERE", "Progressivo avere", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PG_PROGDARE", "Progressivo dare", Types.DOUBLE, 52));
		DaoSchemaPK pk = new DaoSchemaPK("PK_PROG_GIORNALE");
		pk.addField(new DaoSchemaField("PG_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PG_ESERCIZIO", "", Types.VARCHAR, 4));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Progressivi IVA - codici IVA */
	private void tabProgIvaC(DaoSchemaTableContainer c) {
		// VAT progressive amounts per VAT code. The key is the header's five columns plus
		// PVC_CODIVA, so each code appears once per period, register type and register number.
		// Every amount is DECIMAL. Each base figure (taxable, deductible tax, non-deductible tax)
		// also appears in deferred, collected, previous-period and following-period forms.
		DaoSchemaTable tbl = new DaoSchemaTable("PROG_IVA_C", "Progressivi IVA - codici IVA");
		tbl.setFilterField("PVC_FILTER");
		tbl.addField(new DaoSchemaField("PVC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PVC_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PVC_PERIODO", "Periodo", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("PVC_TIPOREG", "Tipo registro A/V/C", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PVC_NREGIVA", "Numero registro IVA", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("PVC_CODIVA", "Codice IVA", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("PVC_DIF_IMPONIB", "Imponibile esigibilita' differita", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("PVC_DIF_IMPOSTA", "Imposta esigibilita' differita", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("PVC_DIF_IMPOSTAIND", "Imposta indetraibile esigibilita' differita", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("PVC_IMPONIB", "Imponibile", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("PVC_IMPOSTA", "IVA detraibile", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("PVC_IMPOSTAIND", "IVA indetraibile", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("PVC_INC_IMPONIB", "Imponibile incassato", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("PVC_INC_IMPOSTA", "Imposta incassata", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("PVC_INC_IMPOSTAIND", "Imposta indetraibile incassata", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("PVC_PRE_IMPONIB", "Imponibile periodi precedenti", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("PVC_PRE_IMPOSTA", "Imposta periodi precedenti", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("PVC_PRE_IMPOSTAIND", "Imposta indetraibile periodi precedenti", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("PVC_SEG_IMPONIB", "Imponibile periodi seguenti", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("PVC_SEG_IMPOSTA", "Imposta periodi seguenti", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("PVC_SEG_IMPOSTAIND", "Imposta indetraibile periodi seguenti", Types.DECIMAL, 52));
		DaoSchemaPK pk = new DaoSchemaPK("PK_PROG_IVA_C");
		pk.addField(new DaoSchemaField("PVC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PVC_ESERCIZIO", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PVC_PERIODO", "", Types.VARCHAR, 3));
		pk.addField(new DaoSchemaField("PVC_TIPOREG", "", Types.VARCHAR, 1));
		pk.addField(new DaoSchemaField("PVC_NREGIVA", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("PVC_CODIVA", "", Types.VARCHAR, 3));
		tbl.setPK(pk);
		c.addTable(tbl);
		// The join to the header uses the first five of the six key columns in the same order;
		// PVC_CODIVA is the only column the child adds.
		DaoSchemaJoin j0 = new DaoSchemaJoin("PROG_IVA_C", "PROG_IVA_T");
		j0.addJoinFields("PVC_FILTER", "PV_FILTER");
		j0.addJoinFields("PVC_ESERCIZIO", "PV_ESERCIZIO");
		j0.addJoinFields("PVC_PERIODO", "PV_PERIODO");
		j0.addJoinFields("PVC_TIPOREG", "PV_TIPOREG");
		j0.addJoinFields("PVC_NREGIVA", "PV_NREGIVA");
		c.addJoin(j0);
	}

	/** Progressivi IVA - testata */
	private void tabProgIvaT(DaoSchemaTableContainer c) {
		// Header of the VAT progressives, keyed by company, exercise, three-character period,
		// register type (A/V/C) and register number. It holds 1024-character annotations and an
		// S/N flag for final figures.
		DaoSchemaTable tbl = new DaoSchemaTable("PROG_IVA_T", "Progressivi IVA - testata");
		tbl.setFilterField("PV_FILTER");
		tbl.addField(new DaoSchemaField("PV_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PV_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PV_PERIODO", "Periodo", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("PV_TIPOREG", "Tipo registro A/V/C", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PV_NREGIVA", "Numero registro IVA", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("PV_ANNOTAZIONI", "Annotazioni", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("PV_DEFINITIVI", "Progressivi definitivi S/N", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_PROG_IVA_T");
		pk.addField(new DaoSchemaField("PV_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PV_ESERCIZIO", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PV_PERIODO", "", Types.VARCHAR, 3));
		pk.addField(new DaoSchemaField("PV_TIPOREG", "", Types.VARCHAR, 1));
		pk.addField(new DaoSchemaField("PV_NREGIVA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Progressivi registro incassi/pagamenti */
	private void tabProgRegIncpag(DaoSchemaTableContainer c) {
		DaoSchemaTable tbl = new DaoSchemaTable("PROG_REG_INCPAG", "Progressivi registro incassi/pagamenti");
		tbl.setFilterField("PG_FILTER");
		tbl.addField(new DaoSchemaField("PG_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PG_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PG_TIPO", "Tipo registro I/P", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PG_DATASTP", "Data ultima stampa", Types.DATE));
		tbl.addField(new DaoSchemaField("PG_NUMPROG", "Ultimo numero progressivo", Types.BIGINT, 19));
		DaoSchemaPK pk = new DaoSchemaPK("PK_PROG_REG_INCPAG");
		pk.addField(new DaoSchemaField("PG_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PG_ESERCIZIO", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PG_TIPO", "", Types.VARCHAR, 1));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Progressivi contabilita' semplificata */
	private void tabProgSemplif(DaoSchemaTableContainer c) {
		// Simplified-accounting progressives, one row per company, exercise and one-character
		// register. It holds running taxable, tax and cost/revenue totals plus the last printed
		// date and row.
		DaoSchemaTable tbl = new DaoSchemaTable("PROG_SEMPLIF", "Progressivi contabilita' semplificata");
		tbl.setFilterField("PS_FILTER");
		tbl.addField(new DaoSchemaField("PS_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PS_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PS_REGISTRO", "Registro", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("PS_IMPONIB", "Progressivo imponibile", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PS_IMPOSTA", "Progressivo imposta", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PS_TOTALE", "Progressivo costi/ricavi", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("PS_ULTDATA", "Ultima data stampata", Types.DATE));
		tbl.addField(new DaoSchemaField("PS_ULTRIGA", "Ultima riga stampata", Types.INTEGER, 10));
		DaoSchemaPK pk = new DaoSchemaPK("PK_PROG_SEMPLIF");
		pk.addField(new DaoSchemaField("PS_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PS_ESERCIZIO", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PS_REGISTRO", "", Types.VARCHAR, 1));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Province */
	private void tabProvince(DaoSchemaTableContainer c) {
		// Provinces per company, keyed by a code of up to three characters; the province columns
		// on AZIENDE, SOGGETTI and the destination tables share that width without a join.
		DaoSchemaTable tbl = new DaoSchemaTable("PROVINCE", "Province");
		tbl.setFilterField("PR_FILTER");
		tbl.addField(new DaoSchemaField("PR_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("PR_CODICE", "Sigla provincia", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("PR_NOME", "Nome provincia", Types.VARCHAR, 80));
		DaoSchemaPK pk = new DaoSchemaPK("PK_PROVINCE");
		pk.addField(new DaoSchemaField("PR_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("PR_CODICE", "", Types.VARCHAR, 3));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Registro applicazione */
	private void tabRegistro(DaoSchemaTableContainer c) {
		// Application-wide key/value store with no filter: a 50-character key and a value of up to
		// 32000 characters. REGISTRO_AZ is the per-company counterpart.
		DaoSchemaTable tbl = new DaoSchemaTable("REGISTRO", "Registro applicazione");
		tbl.addField(new DaoSchemaField("RE_CODICE", "Codice", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("RE_VALORE", "Valore", Types.VARCHAR, 32000));
		DaoSchemaPK pk = new DaoSchemaPK("PK_REGISTRO");
		pk.addField(new DaoSchemaField("RE_CODICE", "", Types.VARCHAR, 50));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Registro azienda */
	private void tabRegistroAz(DaoSchemaTableContainer c) {
		// Per-company key/value store: the same key can hold a different value in each company
		// because the filter is part of the key.
		DaoSchemaTable tbl = new DaoSchemaTable("REGISTRO_AZ", "Registro azienda");
		tbl.setFilterField("RZ_FILTER");
		tbl.addField(new DaoSchemaField("RZ_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("RZ_CODICE", "Codice", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("RZ_VALORE", "Valore", Types.VARCHAR, 32000));
		DaoSchemaPK pk = new DaoSchemaPK("PK_REGISTRO_AZ");
		pk.addField(new DaoSchemaField("RZ_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("RZ_CODICE", "", Types.VARCHAR, 50));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Scritture di rettifica - righe */
	private void tabRegRettificaC(DaoSchemaTableContainer c) {
		// Adjustment entry rows, keyed by the header's three columns (company, progressive,
		// exercise) plus a row, and joined back on those three. Each row splits an amount into the
		// part belonging to the current exercise and the part belonging to another one, with a day
		// count for each. The posting is recorded in RRC_ESEREG, RRC_NUMREG and RRC_DTREG without
		// a join.
		DaoSchemaTable tbl = new DaoSchemaTable("REG_RETTIFICA_C", "Scritture di rettifica - righe");
		tbl.setFilterField("RRC_FILTER");
		tbl.addField(new DaoSchemaField("RRC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("RRC_CODICE", "Progressivo", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("RRC_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("RRC_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("RRC_CONTO", "Conto", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("RRC_DTCEFIN", "Fine competenza economica", Types.DATE));
		tbl.addField(new DaoSchemaField("RRC_DTCEINI", "Inizio competenza economica", Types.DATE));
		tbl.addField(new DaoSchemaField("RRC_DTREG", "Data registrazione", Types.DATE));
		tbl.addField(new DaoSchemaField("RRC_ESEREG", "Esercizio registrazione", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("RRC_GG", "Numero giorni", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("RRC_GG_ALTRO", "Giorni altro esercizio", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("RRC_GG_ESERC", "Giorni di competenza", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("RRC_IMPAVE", "Importo avere", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("RRC_IMPDAR", "Importo dare", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("RRC_IMP_ALTRO", "Importo altro esercizio", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("RRC_IMP_COMP", "Importo di competenza", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("RRC_NUMREG", "Numero registrazione", Types.BIGINT, 19));
		DaoSchemaPK pk = new DaoSchemaPK("PK_REG_RETTIFICA_C");
		pk.addField(new DaoSchemaField("RRC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("RRC_CODICE", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("RRC_ESERCIZIO", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("RRC_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("REG_RETTIFICA_C", "REG_RETTIFICA_T");
		j0.addJoinFields("RRC_FILTER", "RR_FILTER");
		j0.addJoinFields("RRC_CODICE", "RR_CODICE");
		j0.addJoinFields("RRC_ESERCIZIO", "RR_ESERCIZIO");
		c.addJoin(j0);
	}

	/** Scritture di rettifica - testata */
	private void tabRegRettificaT(DaoSchemaTableContainer c) {
		// Adjustment entry header, keyed like the rows by company, progressive and exercise, so
		// progressives can restart per exercise. It records the posting in this exercise
		// (RR_NUMREG, RR_DTREG) and in the following one (RR_*_SUCC), each with its own S/N flag.
		DaoSchemaTable tbl = new DaoSchemaTable("REG_RETTIFICA_T", "Scritture di rettifica - testata");
		tbl.setFilterField("RR_FILTER");
		tbl.addField(new DaoSchemaField("RR_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("RR_CODICE", "Progressivo", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("RR_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("RR_CONTAB", "Registrata S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("RR_CONTAB_SUCC", "Registrata su esercizio successivo S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("RR_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("RR_DTREG", "Data registrazione", Types.DATE));
		tbl.addField(new DaoSchemaField("RR_DTREG_SUCC", "Data registrazione successiva", Types.DATE));
		tbl.addField(new DaoSchemaField("RR_ESERCIZIO_SUCC", "Esercizio successivo", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("RR_NUMREG", "Numero registrazione", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("RR_NUMREG_SUCC", "Numero registrazione successiva", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("RR_TIPO", "Tipo rettifica", Types.VARCHAR, 10));
		DaoSchemaPK pk = new DaoSchemaPK("PK_REG_RETTIFICA_T");
		pk.addField(new DaoSchemaField("RR_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("RR_CODICE", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("RR_ESERCIZIO", "", Types.VARCHAR, 4));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Voci di riclassificazione bilancio */
	private void tabRiclassBilancio(DaoSchemaTableContainer c) {
		// Balance reclassification items per company with a 20-character code, the width of
		// PC_CODRICLASS, PC_CODRICLASS2, BLC_VOCE and the TRBC_CODRICLASS columns. RB_SOTTOTIPO is
		// a ten-character filter value, and RB_TIPO_TOT marks items that correspond to an asset or
		// liability total.
		DaoSchemaTable tbl = new DaoSchemaTable("RICLASS_BILANCIO", "Voci di riclassificazione bilancio");
		tbl.setFilterField("RB_FILTER");
		tbl.addField(new DaoSchemaField("RB_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("RB_CODICE", "Codice voce", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("RB_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("RB_RIF", "Codice di riferimento", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("RB_SOTTOTIPO", "Sottotipo (filtro)", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("RB_TIPO", "Tipo", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("RB_TIPO_TOT", "Corrisponde a totale A/P", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_RICLASS_BILANCIO");
		pk.addField(new DaoSchemaField("RB_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("RB_CODICE", "", Types.VARCHAR, 20));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Mandati RID/SEPA */
	private void tabRidMandati(DaoSchemaTableContainer c) {
		// SEPA direct-debit mandates per company, keyed by an integer progressive and joined to
		// CLIENTI through RM_CODCLI. RM_IDMANDATO is the mandate reference of up to 50 characters.
		// RM_TIPO takes B or C, and a validity range and active flag sit beside them.
		// DEC_RID_CODMANDATO in DIST_EFF_C stores the same INTEGER progressive.
		DaoSchemaTable tbl = new DaoSchemaTable("RID_MANDATI", "Mandati RID/SEPA");
		tbl.setFilterField("RM_FILTER");
		tbl.addField(new DaoSchemaField("RM_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("RM_CODICE", "Progressivo mandato", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("RM_ATTIVO", "Attivo S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("RM_CODCLI", "Cliente", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("RM_DATAA", "Valido al", Types.DATE));
		tbl.addField(new DaoSchemaField("RM_DATADA", "Valido dal", Types.DATE));
		tbl.addField(new DaoSchemaField("RM_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("RM_DTMANDATO", "Data mandato", Types.DATE));
		tbl.addField(new DaoSchemaField("RM_IBAN", "IBAN cliente", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("RM_IDMANDATO", "Codice mandato", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("RM_NOTE", "Note", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("RM_TIPO", "Tipo B=B2B C=CORE", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_RID_MANDATI");
		pk.addField(new DaoSchemaField("RM_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("RM_CODICE", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("RID_MANDATI", "CLIENTI");
		j0.addJoinFields("RM_FILTER", "CL_FILTER");
		j0.addJoinFields("RM_CODCLI", "CL_CODICE");
		c.addJoin(j0);
	}

	/** Ruoli (copiati alla creazione di una nuova azienda) */
	private void tabRuoli(DaoSchemaTableContainer c) {
		// Roles per company with a ten-character code and description. No table in this file joins
		// to them.
		DaoSchemaTable tbl = new DaoSchemaTable("RUOLI", "Ruoli");
		tbl.setFilterField("RU_FILTER");
		tbl.addField(new DaoSchemaField("RU_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("RU_CODICE", "Codice ruolo", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("RU_DESCR", "Descrizione ruolo", Types.VARCHAR, 80));
		DaoSchemaPK pk = new DaoSchemaPK("PK_RUOLI");
		pk.addField(new DaoSchemaField("RU_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("RU_CODICE", "", Types.VARCHAR, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Anagrafica soggetti */
	private void tabSoggetti(DaoSchemaTableContainer c) {
		// Subjects per company with a seven-character code, the shared base that CLIENTI and
		// FORNITORI extend. Most other tables that name a subject use this width. CHK_SOGGETTI is
		// a ten-character column that breaks the SO_ prefix. SO_COORD_LAT and SO_COORD_LONG are
		// DECIMAL. SO_FTEL_* hold electronic-invoicing routing data.
		DaoSchemaTable tbl = new DaoSchemaTable("SOGGETTI", "Anagrafica soggetti");
		tbl.setFilterField("SO_FILTER");
		tbl.addField(new DaoSchemaField("SO_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SO_CODICE", "Codice soggetto", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("CHK_SOGGETTI", "Controllo modifiche (documenti collegati)", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("SO_BLOCCATO", "Soggetto bloccato S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("SO_CAP", "CAP", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("SO_CELL", "Cellulare", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("SO_CITTA", "Citta'", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SO_CODFISC", "Codice fiscale", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("SO_COGNOME", "Cognome", Types.VARCHAR, 25));
		tbl.addField(new DaoSchemaField("SO_COMUNENAS", "Comune di nascita", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SO_COORD_LAT", "Latitudine", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("SO_COORD_LONG", "Longitudine", Types.DECIMAL, 52));
		tbl.addField(new DaoSchemaField("SO_DATANAS", "Data di nascita", Types.DATE));
		tbl.addField(new DaoSchemaField("SO_EMAIL", "Email", Types.VARCHAR, 120));
		tbl.addField(new DaoSchemaField("SO_EMAILPEC", "Email PEC", Types.VARCHAR, 120));
		tbl.addField(new DaoSchemaField("SO_FAX", "Fax", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("SO_FTEL_PA", "Pubblica amministrazione S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("SO_FTEL_RIFAMM", "Riferimento amministrazione", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("SO_FTEL_UFF", "Codice ufficio / destinatario SDI", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("SO_INDIR", "Indirizzo", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("SO_LINGUA", "Lingua", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("SO_NAZIONE", "Nazione", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("SO_NAZIONENAS", "Nazione di nascita", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("SO_NAZIVA", "Nazione partita IVA", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("SO_NAZRESID", "Nazione di residenza", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("SO_NOATTIVO", "Soggetto non attivo S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("SO_NOME", "Nome", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("SO_NOTE", "Note", Types.VARCHAR, 2048));
		tbl.addField(new DaoSchemaField("SO_PIVACOE", "Partita IVA / codice operatore economico", Types.VARCHAR, 15));
		tbl.addField(new DaoSchemaField("SO_PRIVACY", "Consenso privacy S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("SO_PROV", "Provincia", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("SO_PROVNAS", "Provincia di nascita", Types.VARCHAR, 2));
		tbl.addField(new DaoSchemaField("SO_RAGSOC", "Ragione sociale", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("SO_RAGSOC2", "Ragione sociale (seguito)", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("SO_SESSO", "Sesso M/F", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("SO_SIGLARIC", "Sigla di ricerca", Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("SO_SMAC", "Numero carta SMAC", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SO_STATO_ESTERO", "Codice stato estero", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("SO_TELEFONO", "Telefono", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("SO_TIPO", "Tipo soggetto", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("SO_TIPORIT", "Tipo ritenuta", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("SO_VALUTA", "Valuta", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SO_WEB", "Sito web", Types.VARCHAR, 100));
		DaoSchemaPK pk = new DaoSchemaPK("PK_SOGGETTI");
		pk.addField(new DaoSchemaField("SO_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("SO_CODICE", "", Types.VARCHAR, 7));
		tbl.setPK(pk);
		// This index on company plus business name serves searches by SO_RAGSOC within one
		// company. SO_RAGSOC2, the continuation, is not indexed.
		DaoSchemaIndex idx0 = new DaoSchemaIndex("IDX_SOGGETTI_RAGSOC", false);
		idx0.addField(new DaoSchemaField("SO_FILTER", "", Types.VARCHAR, 4));
		idx0.addField(new DaoSchemaField("SO_RAGSOC", "", Types.VARCHAR, 100));
		tbl.addIndex(idx0);
		c.addTable(tbl);
		// Three lookups, each company-first: nation, currency (INTEGER) and language. Birth
		// nation, VAT nation and residence nation use the same three-character width but are not
		// joined.
		DaoSchemaJoin j0 = new DaoSchemaJoin("SOGGETTI", "NAZIONI");
		j0.addJoinFields("SO_FILTER", "NA_FILTER");
		j0.addJoinFields("SO_NAZIONE", "NA_CODICE");
		c.addJoin(j0);
		DaoSchemaJoin j1 = new DaoSchemaJoin("SOGGETTI", "VALUTE");
		j1.addJoinFields("SO_FILTER", "VA_FILTER");
		j1.addJoinFields("SO_VALUTA", "VA_CODICE");
		c.addJoin(j1);
		DaoSchemaJoin j2 = new DaoSchemaJoin("SOGGETTI", "LINGUE");
		j2.addJoinFields("SO_FILTER", "LG_FILTER");
		j2.addJoinFields("SO_LINGUA", "LG_CODICE");
		c.addJoin(j2);
	}

	/** Soggetti - contatti */
	private void tabSoggettiContatti(DaoSchemaTableContainer c) {
		// Contact people of a subject, numbered by SC_RIGA within the subject and joined back to
		// SOGGETTI. Name, role, title, phone, mobile, fax and email are kept per contact.
		DaoSchemaTable tbl = new DaoSchemaTable("SOGGETTI_CONTATTI", "Soggetti - contatti");
		tbl.setFilterField("SC_FILTER");
		tbl.addField(new DaoSchemaField("SC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SC_CODICE", "Codice soggetto", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("SC_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SC_CELL", "Cellulare", Types.VARCHAR, 25));
		tbl.addField(new DaoSchemaField("SC_EMAIL", "Email", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("SC_FAX", "Fax", Types.VARCHAR, 25));
		tbl.addField(new DaoSchemaField("SC_NOME", "Nominativo", Types.VARCHAR, 40));
		tbl.addField(new DaoSchemaField("SC_RUOLO", "Ruolo", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("SC_TELEFONO", "Telefono", Types.VARCHAR, 25));
		tbl.addField(new DaoSchemaField("SC_TITOLO", "Titolo", Types.VARCHAR, 20));
		DaoSchemaPK pk = new DaoSchemaPK("PK_SOGGETTI_CONTATTI");
		pk.addField(new DaoSchemaField("SC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("SC_CODICE", "", Types.VARCHAR, 7));
		pk.addField(new DaoSchemaField("SC_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("SOGGETTI_CONTATTI", "SOGGETTI");
		j0.addJoinFields("SC_FILTER", "SO_FILTER");
		j0.addJoinFields("SC_CODICE", "SO_CODICE");
		c.addJoin(j0);
	}

	/** Soggetti - notifiche */
	private void tabSoggettiNotifiche(DaoSchemaTableContainer c) {
		// Notes attached to a subject, numbered by SN_RIGA, each with a validity range and an S/N
		// closed flag. The 2048-character text is stored in the column named SC_NOTE. Joined back
		// to SOGGETTI.
		DaoSchemaTable tbl = new DaoSchemaTable("SOGGETTI_NOTIFICHE", "Soggetti - notifiche");
		tbl.setFilterField("SN_FILTER");
		tbl.addField(new DaoSchemaField("SN_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SN_CODICE", "Codice soggetto", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("SN_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SN_CHIUSA", "Notifica chiusa S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("SN_DTA", "Valida al", Types.DATE));
		tbl.addField(new DaoSchemaField("SN_DTDA", "Valida dal", Types.DATE));
		tbl.addField(new DaoSchemaField("SC_NOTE", "Testo notifica", Types.VARCHAR, 2048));
		DaoSchemaPK pk = new DaoSchemaPK("PK_SOGGETTI_NOTIFICHE");
		pk.addField(new DaoSchemaField("SN_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("SN_CODICE", "", Types.VARCHAR, 7));
		pk.addField(new DaoSchemaField("SN_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("SOGGETTI_NOTIFICHE", "SOGGETTI");
		j0.addJoinFields("SN_FILTER", "SO_FILTER");
		j0.addJoinFields("SN_CODICE", "SO_CODICE");
		c.addJoin(j0);
	}

	/** Soggetti - tag */
	private void tabSoggettiTag(DaoSchemaTableContainer c) {
		// Tags on subjects. Every column is part of the key, so a tag is attached to a subject at
		// most once. Two joins, to SOGGETTI and to TAG, make this a link table.
		DaoSchemaTable tbl = new DaoSchemaTable("SOGGETTI_TAG", "Soggetti - tag");
		tbl.setFilterField("STA_FILTER");
		tbl.addField(new DaoSchemaField("STA_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("STA_CODSOGG", "Soggetto", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("STA_CODTAG", "Codice tag", Types.BIGINT, 19));
		DaoSchemaPK pk = new DaoSchemaPK("PK_SOGGETTI_TAG");
		pk.addField(new DaoSchemaField("STA_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("STA_CODSOGG", "", Types.VARCHAR, 7));
		pk.addField(new DaoSchemaField("STA_CODTAG", "", Types.BIGINT, 19));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("SOGGETTI_TAG", "SOGGETTI");
		j0.addJoinFields("STA_FILTER", "SO_FILTER");
		j0.addJoinFields("STA_CODSOGG", "SO_CODICE");
		c.addJoin(j0);
		DaoSchemaJoin j1 = new DaoSchemaJoin("SOGGETTI_TAG", "TAG");
		j1.addJoinFields("STA_FILTER", "TA_FILTER");
		j1.addJoinFields("STA_CODTAG", "TA_CODICE");
		c.addJoin(j1);
	}

	/** Testi solleciti di pagamento */
	private void tabSollecitiTesti(DaoSchemaTableContainer c) {
		// Payment reminder texts per company, chosen by level and client category. SOL_LIVELLO is
		// INTEGER like PAC_LIVSOLL, and SOL_CODCAT is 30 wide like CT_CODICE. SOL_GG_ATTESA is a
		// waiting period in days. The email body allows 32000 characters.
		DaoSchemaTable tbl = new DaoSchemaTable("SOLLECITI_TESTI", "Testi solleciti di pagamento");
		tbl.setFilterField("SOL_FILTER");
		tbl.addField(new DaoSchemaField("SOL_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SOL_CODICE", "Codice testo", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("SOL_CODCAT", "Categoria cliente", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SOL_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("SOL_GG_ATTESA", "Giorni di attesa", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SOL_LIVELLO", "Livello sollecito", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SOL_OGGETTO", "Oggetto email", Types.VARCHAR, 150));
		tbl.addField(new DaoSchemaField("SOL_TESTO", "Testo email", Types.VARCHAR, 32000));
		DaoSchemaPK pk = new DaoSchemaPK("PK_SOLLECITI_TESTI");
		pk.addField(new DaoSchemaField("SOL_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("SOL_CODICE", "", Types.VARCHAR, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Spese documenti */
	private void tabSpese(DaoSchemaTableContainer c) {
		// Document expenses per company with a six-character code. ADDEBITI_DOC, PAGAMENTI_T and
		// SPESE_IMP_VAL join here. SP_ATTPASS is a one-character active/passive type, and
		// SP_CODIVA_FISSO, SP_CUMULA and SP_SPESAPAG are S/N switches.
		DaoSchemaTable tbl = new DaoSchemaTable("SPESE", "Spese documenti");
		tbl.setFilterField("SP_FILTER");
		tbl.addField(new DaoSchemaField("SP_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SP_CODICE", "Codice spesa", Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("SP_ATTPASS", "Tipo spesa attiva/passiva", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("SP_CODIVA", "Codice IVA", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("SP_CODIVA_FISSO", "Codice IVA fisso su documenti S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("SP_CONTO", "Conto contropartita", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SP_CUMULA", "Cumula in fatture S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("SP_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("SP_DESCRSTP", "Descrizione di stampa", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("SP_SPESAPAG", "Spesa per pagamenti S/N", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_SPESE");
		pk.addField(new DaoSchemaField("SP_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("SP_CODICE", "", Types.VARCHAR, 6));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Spese - importi per valuta */
	private void tabSpeseImpVal(DaoSchemaTableContainer c) {
		// Expense amounts per currency, keyed by expense plus INTEGER currency so each currency
		// appears once per expense. Same shape as PAGAMENTI_SPESE.
		DaoSchemaTable tbl = new DaoSchemaTable("SPESE_IMP_VAL", "Spese - importi per valuta");
		tbl.setFilterField("SPIV_FILTER");
		tbl.addField(new DaoSchemaField("SPIV_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("SPIV_CODICE", "Codice spesa", Types.VARCHAR, 6));
		tbl.addField(new DaoSchemaField("SPIV_CODVAL", "Valuta", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("SPIV_IMPORTO", "Importo", Types.DOUBLE, 52));
		DaoSchemaPK pk = new DaoSchemaPK("PK_SPESE_IMP_VAL");
		pk.addField(new DaoSchemaField("SPIV_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("SPIV_CODICE", "", Types.VARCHAR, 6));
		pk.addField(new DaoSchemaField("SPIV_CODVAL", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("SPESE_IMP_VAL", "SPESE");
		j0.addJoinFields("SPIV_FILTER", "SP_FILTER");
		j0.addJoinFields("SPIV_CODICE", "SP_CODICE");
		c.addJoin(j0);
	}

	/** Stati esteri */
	private void tabStatiEsteri(DaoSchemaTableContainer c) {
		// Foreign states, shared by all companies with a three-character code and name.
		// SO_STATO_ESTERO on SOGGETTI has the same width without a join.
		DaoSchemaTable tbl = new DaoSchemaTable("STATI_ESTERI", "Stati esteri");
		tbl.addField(new DaoSchemaField("SE_CODICE", "Codice stato", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("SE_NOME", "Nome stato", Types.VARCHAR, 80));
		DaoSchemaPK pk = new DaoSchemaPK("PK_STATI_ESTERI");
		pk.addField(new DaoSchemaField("SE_CODICE", "", Types.VARCHAR, 3));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Tag */
	private void tabTag(DaoSchemaTableContainer c) {
		// Tags per company with a BIGINT code, a colour and a name. DOC_TAG and SOGGETTI_TAG join
		// here on company plus code. TA_TIPO, up to ten characters, records which kind of object
		// the tag is for.
		DaoSchemaTable tbl = new DaoSchemaTable("TAG", "Tag");
		tbl.setFilterField("TA_FILTER");
		tbl.addField(new DaoSchemaField("TA_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("TA_CODICE", "Codice tag", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("TA_COLORE", "Colore", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("TA_NOME", "Nome", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("TA_TIPO", "Tipo (ART/SOGG/documento)", Types.VARCHAR, 10));
		DaoSchemaPK pk = new DaoSchemaPK("PK_TAG");
		pk.addField(new DaoSchemaField("TA_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("TA_CODICE", "", Types.BIGINT, 19));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Tipi cassa previdenziale */
	private void tabTipiCassaPrev(DaoSchemaTableContainer c) {
		// Social security fund types per company. Each has a DOUBLE rate, the taxable percentage,
		// a VAT code, an account, an S/N withholding flag and a four-character electronic-invoice
		// type.
		DaoSchemaTable tbl = new DaoSchemaTable("TIPI_CASSA_PREV", "Tipi cassa previdenziale");
		tbl.setFilterField("TPC_FILTER");
		tbl.addField(new DaoSchemaField("TPC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("TPC_CODICE", "Codice cassa", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("TPC_ALIQ", "Aliquota", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("TPC_CODIVA", "Codice IVA", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("TPC_CODPDC", "Conto piano dei conti", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("TPC_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("TPC_PERIMP", "Percentuale imponibilita'", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("TPC_RITENUTA", "Soggetto a ritenuta S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("TPC_TIPO", "Tipo cassa (fattura elettronica)", Types.VARCHAR, 4));
		DaoSchemaPK pk = new DaoSchemaPK("PK_TIPI_CASSA_PREV");
		pk.addField(new DaoSchemaField("TPC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("TPC_CODICE", "", Types.VARCHAR, 5));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Tipi merce */
	private void tabTipiMerce(DaoSchemaTableContainer c) {
		// Goods types per company with a three-character code. CAU_CONT and DIST_VEND_T join here.
		// TM_ACQVEN marks purchases or sales, and TM_CODTRIB is ten characters wide like
		// TR_CODICE.
		DaoSchemaTable tbl = new DaoSchemaTable("TIPI_MERCE", "Tipi merce");
		tbl.setFilterField("TM_FILTER");
		tbl.addField(new DaoSchemaField("TM_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("TM_CODICE", "Codice tipo merce", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("TM_ACQVEN", "Acquisti/vendite A/V", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("TM_CODTRIB", "Codice tributario", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("TM_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("TM_EXPESENZ", "Vendita in esenzione S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("TM_PRESENTA", "Da presentare S/N", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_TIPI_MERCE");
		pk.addField(new DaoSchemaField("TM_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("TM_CODICE", "", Types.VARCHAR, 3));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Tipi pagamento */
	private void tabTipiPagamenti(DaoSchemaTableContainer c) {
		// Payment types, shared by all companies with a three-character code. PAGAMENTI_T joins
		// here on the code alone. TP_SELBANCA takes N, R or E.
		DaoSchemaTable tbl = new DaoSchemaTable("TIPI_PAGAMENTI", "Tipi pagamento");
		tbl.addField(new DaoSchemaField("TP_CODICE", "Codice tipo pagamento", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("TP_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("TP_SELBANCA", "Selezione banca N/R/E", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_TIPI_PAGAMENTI");
		pk.addField(new DaoSchemaField("TP_CODICE", "", Types.VARCHAR, 3));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Tipi registrazione contabile */
	private void tabTipiReg(DaoSchemaTableContainer c) {
		// Accounting registration types per company with a three-character code, the width of
		// PNT_TIPREG and CC_TIPOREG, neither of which is joined. TR_DEFAULT is an S/N flag with no
		// constraint limiting it to one row.
		DaoSchemaTable tbl = new DaoSchemaTable("TIPI_REG", "Tipi registrazione contabile");
		tbl.setFilterField("TR_FILTER");
		tbl.addField(new DaoSchemaField("TR_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("TR_CODICE", "Codice tipo registrazione", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("TR_DEFAULT", "Tipo predefinito S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("TR_DESCR", "Descrizione", Types.VARCHAR, 80));
		DaoSchemaPK pk = new DaoSchemaPK("PK_TIPI_REG");
		pk.addField(new DaoSchemaField("TR_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("TR_CODICE", "", Types.VARCHAR, 3));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Tipi riclassificazione bilancio - righe */
	private void tabTipiRiclass2C(DaoSchemaTableContainer c) {
		DaoSchemaTable tbl = new DaoSchemaTable("TIPI_RICLASS2_C", "Tipi riclassificazione bilancio - righe");
		tbl.setFilterField("TRBC_FILTER");
		tbl.addField(new DaoSchemaField("TRBC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("TRBC_CODICE", "Codice riclassificazione", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("TRBC_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("TRBC_ALLINEA", "Allineamento S/C/D", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("TRBC_CODRICLASS", "Voce di riclassificazione", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("TRBC_COMP_MANUALE", "Modifica manuale S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("TRBC_DESCR", "Descrizione", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("TRBC_DESCRITTIVA", "Tipo riga N/T/H/S/I/X", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("TRBC_DIMCARATT", "Dimensione carattere", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("TRBC_FORMULA", "Formula", Types.VARCHAR, 4000));
		tbl.addField(new DaoSchemaField("TRBC_GRASSETTO", "Grassetto S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("TRBC_INDENTA", "Colonna per testo", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("TRBC_ITALICO", "Italico S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("TRBC_NCOLONNA", "Colonna per importo", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("TRBC_NOZERO", "Nascondi se zero S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("TRBC_ORDINE", "Ordine", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("TRBC_SOTTOLIN", "Sottolineato S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("TRBC_TIPOCARATT", "Tipo carattere", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("TRBC_VAL_ESERC", "Riporta su esercizi", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("TRBC_XBRL_SEGNO", "Forza segno XBRL", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("TRBC_XBRL_TAG", "Tag XBRL", Types.VARCHAR, 255));
		DaoSchemaPK pk = new DaoSchemaPK("PK_TIPI_RICLASS2_C");
		pk.addField(new DaoSchemaField("TRBC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("TRBC_CODICE", "", Types.VARCHAR, 10));
		pk.addField(new DaoSchemaField("TRBC_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("TIPI_RICLASS2_C", "TIPI_RICLASS2_T");
		j0.addJoinFields("TRBC_FILTER", "TRB_FILTER");
		j0.addJoinFields("TRBC_CODICE", "TRB_CODICE");
		c.addJoin(j0);
	}

	/** Tipi riclassificazione bilancio - testata */
	private void tabTipiRiclass2T(DaoSchemaTableContainer c) {
		// Header of a balance reclassification scheme, referenced by BILANCIO_T. TRB_NCODRICLASS
		// takes 1 or 2 to choose which PDC reclassification column the scheme reads. TRB_VERS_XBRL
		// is 20 wide like XB_VERS, without a join.
		DaoSchemaTable tbl = new DaoSchemaTable("TIPI_RICLASS2_T", "Tipi riclassificazione bilancio - testata");
		tbl.setFilterField("TRB_FILTER");
		tbl.addField(new DaoSchemaField("TRB_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("TRB_CODICE", "Codice riclassificazione", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("TRB_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("TRB_NCODRICLASS", "Codice riclassificazione piano dei conti 1/2", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("TRB_SOTTOTIPO_CODICI", "Filtro voci", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("TRB_VERS_XBRL", "Versione tassonomia XBRL", Types.VARCHAR, 20));
		DaoSchemaPK pk = new DaoSchemaPK("PK_TIPI_RICLASS2_T");
		pk.addField(new DaoSchemaField("TRB_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("TRB_CODICE", "", Types.VARCHAR, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Tipi riclassificazione piano dei conti - righe */
	private void tabTipiRiclassC(DaoSchemaTableContainer c) {
		// Rows of a chart-of-accounts reclassification: each row maps an account (30) to an item
		// (20) with a one-character operation, numbered within the scheme and joined to
		// TIPI_RICLASS_T.
		DaoSchemaTable tbl = new DaoSchemaTable("TIPI_RICLASS_C", "Tipi riclassificazione piano dei conti - righe");
		tbl.setFilterField("TRBC_FILTER");
		tbl.addField(new DaoSchemaField("TRBC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("TRBC_CODICE", "Codice riclassificazione", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("TRBC_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("TRBC_CODPDC", "Conto", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("TRBC_CODRICLASS", "Voce di riclassificazione", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("TRBC_OPERATORE", "Operazione", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_TIPI_RICLASS_C");
		pk.addField(new DaoSchemaField("TRBC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("TRBC_CODICE", "", Types.VARCHAR, 10));
		pk.addField(new DaoSchemaField("TRBC_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("TIPI_RICLASS_C", "TIPI_RICLASS_T");
		j0.addJoinFields("TRBC_FILTER", "TRB_FILTER");
		j0.addJoinFields("TRBC_CODICE", "TRB_CODICE");
		c.addJoin(j0);
	}

	/** Tipi riclassificazione piano dei conti - testata */
	private void tabTipiRiclassT(DaoSchemaTableContainer c) {
		// Header of a chart-of-accounts reclassification scheme: company, ten-character code and
		// description only.
		DaoSchemaTable tbl = new DaoSchemaTable("TIPI_RICLASS_T", "Tipi riclassificazione piano dei conti - testata");
		tbl.setFilterField("TRB_FILTER");
		tbl.addField(new DaoSchemaField("TRB_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("TRB_CODICE", "Codice riclassificazione", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("TRB_DESCR", "Descrizione", Types.VARCHAR, 80));
		DaoSchemaPK pk = new DaoSchemaPK("PK_TIPI_RICLASS_T");
		pk.addField(new DaoSchemaField("TRB_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("TRB_CODICE", "", Types.VARCHAR, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Tipi ritenuta */
	private void tabTipiRitenute(DaoSchemaTableContainer c) {
		// Withholding tax types per company with a five-character code, a DOUBLE rate, the taxable
		// percentage and the account used.
		DaoSchemaTable tbl = new DaoSchemaTable("TIPI_RITENUTE", "Tipi ritenuta");
		tbl.setFilterField("TPR_FILTER");
		tbl.addField(new DaoSchemaField("TPR_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("TPR_CODICE", "Codice ritenuta", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("TPR_ALIQ", "Aliquota", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("TPR_CODPDC", "Conto piano dei conti", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("TPR_PERIMP", "Percentuale imponibile", Types.DOUBLE, 52));
		DaoSchemaPK pk = new DaoSchemaPK("PK_TIPI_RITENUTE");
		pk.addField(new DaoSchemaField("TPR_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("TPR_CODICE", "", Types.VARCHAR, 5));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Tipi saldaconto */
	private void tabTipoSaldaconto(DaoSchemaTableContainer c) {
		// Ledger settlement types per company. Each names an accounting causal, a main account and
		// an expense account, and is limited to clients or suppliers by TS_TIPOCLIFOR. None of
		// these references is joined.
		DaoSchemaTable tbl = new DaoSchemaTable("TIPO_SALDACONTO", "Tipi saldaconto");
		tbl.setFilterField("TS_FILTER");
		tbl.addField(new DaoSchemaField("TS_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("TS_CODICE", "Codice", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("TS_CAUCONT", "Causale contabile", Types.VARCHAR, 5));
		tbl.addField(new DaoSchemaField("TS_CODPDC", "Conto piano dei conti", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("TS_CODPDC_SPESE", "Conto piano dei conti spese", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("TS_DESCR", "Descrizione", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("TS_NOTERIGA", "Note di riga registrazione", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("TS_TIPOCLIFOR", "Clienti/fornitori C/F", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_TIPO_SALDACONTO");
		pk.addField(new DaoSchemaField("TS_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("TS_CODICE", "", Types.VARCHAR, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Temporaneo stampa bilancio */
	private void tabTmpBilancio(DaoSchemaTableContainer c) {
		// Temporary rows for printing a balance side by side. BI_UID identifies one run, so
		// concurrent runs keep apart, and BI_RIGA orders its lines. Each line carries a left (D)
		// and right (A) account, description, node flag and balance. There is no filter column;
		// the run identifier is the only separator.
		DaoSchemaTable tbl = new DaoSchemaTable("TMP_BILANCIO", "Temporaneo stampa bilancio");
		tbl.setTemporaryTable(true);
		tbl.addField(new DaoSchemaField("BI_UID", "Identificativo elaborazione", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("BI_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("BI_CONTO_A", "Conto sezione destra", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("BI_CONTO_D", "Conto sezione sinistra", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("BI_DESCR_A", "Descrizione sezione destra", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("BI_DESCR_D", "Descrizione sezione sinistra", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("BI_GRUPPO", "Gruppo", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("BI_NODO_A", "Nodo sezione destra", Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("BI_NODO_D", "Nodo sezione sinistra", Types.CHAR, 1));
		tbl.addField(new DaoSchemaField("BI_SALDO_A", "Saldo sezione destra", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("BI_SALDO_D", "Saldo sezione sinistra", Types.DOUBLE, 52));
		DaoSchemaPK pk = new DaoSchemaPK("PK_TMP_BILANCIO");
		pk.addField(new DaoSchemaField("BI_UID", "", Types.VARCHAR, 30));
		pk.addField(new DaoSchemaField("BI_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Temporaneo registrazioni di prima nota */
	private void tabTmpPrinota(DaoSchemaTableContainer c) {
		// Temporary list of registrations for one run, with no primary key: rows are grouped only
		// by TP_UID, which the index below covers. TP_FILTER is a column here but setFilterField
		// is not called, so the table is not declared as per company.
		DaoSchemaTable tbl = new DaoSchemaTable("TMP_PRINOTA", "Temporaneo registrazioni di prima nota");
		tbl.setTemporaryTable(true);
		tbl.addField(new DaoSchemaField("TP_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("TP_DATREG", "Data registrazione", Types.DATE));
		tbl.addField(new DaoSchemaField("TP_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("TP_NUMREG", "Numero registrazione", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("TP_UID", "Identificativo elaborazione", Types.VARCHAR, 30));
		DaoSchemaIndex idx0 = new DaoSchemaIndex("IDX_TMP_PRINOTA_UID", false);
		idx0.addField(new DaoSchemaField("TP_UID", "", Types.VARCHAR, 30));
		tbl.addIndex(idx0);
		c.addTable(tbl);
	}

	/** Temporaneo saldi conti */
	private void tabTmpSaldi(DaoSchemaTableContainer c) {
		// Temporary balances per account (and optionally subject) for one run, with no primary
		// key. Each group of debit, credit and balance columns covers one time window: opening,
		// previous, previous period, period, exercise and total.
		DaoSchemaTable tbl = new DaoSchemaTable("TMP_SALDI", "Temporaneo saldi conti");
		tbl.setTemporaryTable(true);
		tbl.addField(new DaoSchemaField("SA_APE_AVERE", "Avere di apertura", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("SA_APE_DARE", "Dare di apertura", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("SA_APE_SALDO", "Saldo di apertura", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("SA_CONTO", "Conto", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("SA_ESE_AVERE", "Avere esercizio", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("SA_ESE_DARE", "Dare esercizio", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("SA_ESE_SALDO", "Saldo esercizio", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("SA_PERPREC_AVERE", "Avere periodo precedente", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("SA_PERPREC_DARE", "Dare periodo precedente", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("SA_PERPREC_SALDO", "Saldo periodo precedente", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("SA_PER_AVERE", "Avere periodo", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("SA_PER_DARE", "Dare periodo", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("SA_PER_SALDO", "Saldo periodo", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("SA_PREC_AVERE", "Avere precedente", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("SA_PREC_DARE", "Dare precedente", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("SA_PREC_SALDO", "Saldo precedente", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("SA_SOGGETTO", "Soggetto", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("SA_TOT_AVERE", "Totale avere", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("SA_TOT_DARE", "Totale dare", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("SA_TOT_SALDO", "Totale saldo", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("SA_UID", "Identificativo elaborazione", Types.VARCHAR, 30));
		// The index puts the run identifier first and the account second, so reading every account
		// of one run, or one account within a run, uses the same index.
		DaoSchemaIndex idx0 = new DaoSchemaIndex("IDX_TMP_SALDI_UID", false);
		idx0.addField(new DaoSchemaField("SA_UID", "", Types.VARCHAR, 30));
		idx0.addField(new DaoSchemaField("SA_CONTO", "", Types.VARCHAR, 30));
		tbl.addIndex(idx0);
		c.addTable(tbl);
	}

	/** Tributi - righe */
	private void tabTributiC(DaoSchemaTableContainer c) {
		// Tribute rows, numbered within the tribute and joined to TRIBUTI_T. Each row has a VAT
		// code, a tribute type (ten characters like TR_CODICE), taxable and tax amounts, a paid
		// flag and TBC_UIDRIGA, the 18-character prima nota row identifier.
		DaoSchemaTable tbl = new DaoSchemaTable("TRIBUTI_C", "Tributi - righe");
		tbl.setFilterField("TBC_FILTER");
		tbl.addField(new DaoSchemaField("TBC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("TBC_CODICE", "Codice tributo", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("TBC_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("TBC_CODIVA", "Codice IVA", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("TBC_CODTRIBUTO", "Tipo tributo", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("TBC_IMPONIB", "Imponibile", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("TBC_IMPOSTA", "Imposta", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("TBC_UIDRIGA", "Riga di prima nota", Types.VARCHAR, 18));
		tbl.addField(new DaoSchemaField("TBC_VERSATO", "Versato S/N", Types.VARCHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_TRIBUTI_C");
		pk.addField(new DaoSchemaField("TBC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("TBC_CODICE", "", Types.BIGINT, 19));
		pk.addField(new DaoSchemaField("TBC_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("TRIBUTI_C", "TRIBUTI_T");
		j0.addJoinFields("TBC_FILTER", "TB_FILTER");
		j0.addJoinFields("TBC_CODICE", "TB_CODICE");
		c.addJoin(j0);
	}

	/** Tributi - testata */
	private void tabTributiT(DaoSchemaTableContainer c) {
		// Tribute header keyed by a BIGINT code per company. It records the subject, the document
		// and the registration (exercise, number, date). TB_IMPNOSOGG is an amount not subject to
		// the tribute.
		DaoSchemaTable tbl = new DaoSchemaTable("TRIBUTI_T", "Tributi - testata");
		tbl.setFilterField("TB_FILTER");
		tbl.addField(new DaoSchemaField("TB_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("TB_CODICE", "Codice tributo", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("TB_CODSOGG", "Soggetto", Types.VARCHAR, 7));
		tbl.addField(new DaoSchemaField("TB_DATDOC", "Data documento", Types.DATE));
		tbl.addField(new DaoSchemaField("TB_DATREG", "Data registrazione", Types.DATE));
		tbl.addField(new DaoSchemaField("TB_ESERCIZIO", "Esercizio", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("TB_IMPNOSOGG", "Importo non soggetto", Types.DOUBLE, 52));
		tbl.addField(new DaoSchemaField("TB_NUMDOC", "Numero documento", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("TB_NUMREG", "Numero registrazione", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("TB_SERIEDOC", "Serie documento", Types.VARCHAR, 5));
		DaoSchemaPK pk = new DaoSchemaPK("PK_TRIBUTI_T");
		pk.addField(new DaoSchemaField("TB_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("TB_CODICE", "", Types.BIGINT, 19));
		tbl.setPK(pk);
		// The registration index follows PRI_NOTA_T's key order (company, exercise, number, date),
		// so tributes of one registration can be found without a declared join.
		DaoSchemaIndex idx0 = new DaoSchemaIndex("IDX_TRIBUTI_T_REG", false);
		idx0.addField(new DaoSchemaField("TB_FILTER", "", Types.VARCHAR, 4));
		idx0.addField(new DaoSchemaField("TB_ESERCIZIO", "", Types.VARCHAR, 4));
		idx0.addField(new DaoSchemaField("TB_NUMREG", "", Types.BIGINT, 19));
		idx0.addField(new DaoSchemaField("TB_DATREG", "", Types.DATE));
		tbl.addIndex(idx0);
		c.addTable(tbl);
	}

	/** Tipi tributo */
	private void tabTributiTipi(DaoSchemaTableContainer c) {
		// Tribute types per company with a ten-character code, the width of PC_CODTRIBUTO,
		// DT_CODTIPOTRIB and TBC_CODTRIBUTO. TR_BOLLORSM is an S/N flag.
		DaoSchemaTable tbl = new DaoSchemaTable("TRIBUTI_TIPI", "Tipi tributo");
		tbl.setFilterField("TR_FILTER");
		tbl.addField(new DaoSchemaField("TR_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("TR_CODICE", "Codice tipo tributo", Types.VARCHAR, 10));
		tbl.addField(new DaoSchemaField("TR_BOLLORSM", "Imposta speciale di bollo RSM S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("TR_DESCR", "Descrizione", Types.VARCHAR, 80));
		DaoSchemaPK pk = new DaoSchemaPK("PK_TRIBUTI_TIPI");
		pk.addField(new DaoSchemaField("TR_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("TR_CODICE", "", Types.VARCHAR, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Dati installazione */
	private void tabUpdateData(DaoSchemaTableContainer c) {
		// Installation data with neither filter nor primary key. Nothing in the schema limits it
		// to a single row. It holds an installation identifier, registration name and email, a
		// failed-send counter and a progressive.
		DaoSchemaTable tbl = new DaoSchemaTable("UPDATE_DATA", "Dati installazione");
		tbl.addField(new DaoSchemaField("UD_INSTUID", "Identificativo installazione", Types.VARCHAR, 50));
		tbl.addField(new DaoSchemaField("UD_LITEEMAIL", "Email registrazione versione Lite", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("UD_LITEEMAIL_NKO", "Tentativi invio email non riusciti", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("UD_LITENAME", "Nome registrazione versione Lite", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("UD_NPROGR", "Progressivo", Types.INTEGER, 10));
		c.addTable(tbl);
	}

	/** Valute */
	private void tabValute(DaoSchemaTableContainer c) {
		// Currencies per company, keyed by an INTEGER code rather than the ISO code, which is a
		// separate three-character column. ESERCIZI, SOGGETTI and VALUTE_CAMBI join here, and many
		// amount tables store the same INTEGER without a join.
		DaoSchemaTable tbl = new DaoSchemaTable("VALUTE", "Valute");
		tbl.setFilterField("VA_FILTER");
		tbl.addField(new DaoSchemaField("VA_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("VA_CODICE", "Codice valuta", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("VA_CODISO", "Codice ISO", Types.VARCHAR, 3));
		tbl.addField(new DaoSchemaField("VA_NOME", "Nome valuta", Types.VARCHAR, 80));
		DaoSchemaPK pk = new DaoSchemaPK("PK_VALUTE");
		pk.addField(new DaoSchemaField("VA_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("VA_CODICE", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Valute - cambi */
	private void tabValuteCambi(DaoSchemaTableContainer c) {
		// Exchange rates per currency, numbered by VAC_RIGA. VAC_ADATA gives the date up to which
		// a rate holds, but it is outside the key, so two rows may carry the same date. Joined
		// back to VALUTE on company plus currency.
		DaoSchemaTable tbl = new DaoSchemaTable("VALUTE_CAMBI", "Valute - cambi");
		tbl.setFilterField("VAC_FILTER");
		tbl.addField(new DaoSchemaField("VAC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("VAC_CODICE", "Codice valuta", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("VAC_RIGA", "Numero riga", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("VAC_ADATA", "Valido fino a data", Types.DATE));
		tbl.addField(new DaoSchemaField("VAC_CAMBIO", "Cambio", Types.DOUBLE, 52));
		DaoSchemaPK pk = new DaoSchemaPK("PK_VALUTE_CAMBI");
		pk.addField(new DaoSchemaField("VAC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("VAC_CODICE", "", Types.INTEGER, 10));
		pk.addField(new DaoSchemaField("VAC_RIGA", "", Types.INTEGER, 10));
		tbl.setPK(pk);
		c.addTable(tbl);
		DaoSchemaJoin j0 = new DaoSchemaJoin("VALUTE_CAMBI", "VALUTE");
		j0.addJoinFields("VAC_FILTER", "VA_FILTER");
		j0.addJoinFields("VAC_CODICE", "VA_CODICE");
		c.addJoin(j0);
	}

	/** Coda invio messaggi WhatsApp */
	private void tabWaCoda(DaoSchemaTableContainer c) {
		DaoSchemaTable tbl = new DaoSchemaTable("WA_CODA", "Coda invio messaggi WhatsApp");
		tbl.setFilterField("WQ_FILTER");
		tbl.addField(new DaoSchemaField("WQ_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("WQ_ID", "Identificativo messaggio", Types.BIGINT, 19));
		tbl.addField(new DaoSchemaField("WQ_ORIGINE", "Origine del messaggio", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("WQ_DESTINATARIO", "Numero o chat destinatario", Types.VARCHAR, 100));
		tbl.addField(new DaoSchemaField("WQ_TESTO", "Testo del messaggio", Types.VARCHAR, 32000));
		tbl.addField(new DaoSchemaField("WQ_STATO", "Stato A=in attesa I=inviato E=errore", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("WQ_TENTATIVI", "Numero tentativi di invio", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("WQ_ERRORE", "Messaggio ultimo errore", Types.VARCHAR, 1024));
		tbl.addField(new DaoSchemaField("WQ_DTINS", "Data e ora accodamento", Types.TIMESTAMP));
		tbl.addField(new DaoSchemaField("WQ_DTINVIO", "Data e ora invio", Types.TIMESTAMP));
		DaoSchemaPK pk = new DaoSchemaPK("PK_WA_CODA");
		pk.addField(new DaoSchemaField("WQ_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("WQ_ID", "", Types.BIGINT, 19));
		tbl.setPK(pk);
		// The index on company plus state serves picking the waiting (A) or failed (E) messages of
		// one company without scanning the whole queue.
		DaoSchemaIndex idx0 = new DaoSchemaIndex("IDX_WA_CODA_STATO", false);
		idx0.addField(new DaoSchemaField("WQ_FILTER", "", Types.VARCHAR, 4));
		idx0.addField(new DaoSchemaField("WQ_STATO", "", Types.VARCHAR, 1));
		tbl.addIndex(idx0);
		c.addTable(tbl);
	}

	/** Tassonomie XBRL */
	private void tabXbrlData(DaoSchemaTableContainer c) {
		// XBRL taxonomy elements, shared by all companies and keyed by taxonomy version plus
		// element id. Several versions can therefore coexist, each with its own set of ids.
		DaoSchemaTable tbl = new DaoSchemaTable("XBRL_DATA", "Tassonomie XBRL");
		tbl.addField(new DaoSchemaField("XB_VERS", "Versione tassonomia", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("XB_ID", "Identificativo elemento", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("XB_NAME", "Nome elemento", Types.VARCHAR, 255));
		tbl.addField(new DaoSchemaField("XB_PERIOD", "Tipo periodo", Types.VARCHAR, 20));
		tbl.addField(new DaoSchemaField("XB_TYPE", "Tipo elemento", Types.VARCHAR, 100));
		DaoSchemaPK pk = new DaoSchemaPK("PK_XBRL_DATA");
		pk.addField(new DaoSchemaField("XB_VERS", "", Types.VARCHAR, 20));
		pk.addField(new DaoSchemaField("XB_ID", "", Types.VARCHAR, 255));
		tbl.setPK(pk);
		c.addTable(tbl);
	}

	/** Zone */
	private void tabZone(DaoSchemaTableContainer c) {
		// Zones per company, a six-level hierarchy with the same layout as CAT_CLI. CLIENTI joins
		// here through CL_CODZONA, which is 30 wide like ZO_CODICE.
		DaoSchemaTable tbl = new DaoSchemaTable("ZONE", "Zone");
		tbl.setFilterField("ZO_FILTER");
		tbl.addField(new DaoSchemaField("ZO_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("ZO_CODICE", "Codice zona", Types.VARCHAR, 30));
		tbl.addField(new DaoSchemaField("ZO_DESCR", "Descrizione zona", Types.VARCHAR, 80));
		tbl.addField(new DaoSchemaField("ZO_LIV1", "Codice livello 1", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("ZO_LIV2", "Codice livello 2", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("ZO_LIV3", "Codice livello 3", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("ZO_LIV4", "Codice livello 4", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("ZO_LIV5", "Codice livello 5", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("ZO_LIV6", "Codice livello 6", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("ZO_LIVELLO", "Numero livello", Types.INTEGER, 10));
		tbl.addField(new DaoSchemaField("ZO_NODO", "Flag nodo", Types.CHAR, 1));
		DaoSchemaPK pk = new DaoSchemaPK("PK_ZONE");
		pk.addField(new DaoSchemaField("ZO_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("ZO_CODICE", "", Types.VARCHAR, 30));
		tbl.setPK(pk);
		// As for the category tables, the company plus the six level codes must be unique, so no
		// two zones share one position in the hierarchy.
		DaoSchemaUniqueConstraint cos0 = new DaoSchemaUniqueConstraint("COS_ZONE_LIVELLI");
		cos0.addField(new DaoSchemaField("ZO_FILTER", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("ZO_LIV1", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("ZO_LIV2", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("ZO_LIV3", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("ZO_LIV4", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("ZO_LIV5", "", Types.VARCHAR, 4));
		cos0.addField(new DaoSchemaField("ZO_LIV6", "", Types.VARCHAR, 4));
		tbl.addUniqueConstraint(cos0);
		c.addTable(tbl);
	}
}
