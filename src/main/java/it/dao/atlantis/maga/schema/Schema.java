/*
 * Declares the database schema of a warehouse and article module as objects: tables with their
 * columns, primary keys, indexes, unique constraints and the joins between tables. A single method
 * fills a caller-supplied DaoSchemaTableContainer one table at a time and returns that same
 * container. Most blocks follow one order: build a DaoSchemaTable, name its company filter column,
 * add DaoSchemaField columns, attach a DaoSchemaPK, register the table, then register
 * DaoSchemaJoin links to related tables. The document tables are not built column by column here.
 * They come from SchemaDoc templates, which are renamed and then registered.
 */
package it.dao.atlantis.maga.schema;

import java.sql.Types;

import it.dao.atlantis.base.schema.SchemaDoc;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaIndex;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaJoin;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.schema.DaoSchemaUniqueConstraint;

/**
 * Implements DaoSchemaInterface with one schema-building method. The class has no fields, so each
 * call works only on the container it is given.
 */
public class Schema implements DaoSchemaInterface {

	/**
	 * Appends this module's tables and joins to container and returns it. Each DaoSchemaField
	 * takes a column name, a description label, a java.sql.Types code, a size and, for some
	 * columns, a default written as a literal. Text defaults carry their own single quotes, as in
	 * "'N'", while numeric defaults such as "0" are bare. Table and column names are plain
	 * strings, so the compiler cannot catch a misspelt name in a key or join.
	 */
	public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer container){
		// These three locals are reused for every table in turn. Each block reassigns them before
		// use, and the container receives every table and join through addTable and addJoin.
		DaoSchemaTable tbl;
		DaoSchemaPK pk;
		DaoSchemaJoin join;
		//-----------------------------------------------------------------------
		// KITS
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("KIT_T", "Anagrafica Kit Testa");
		// Kit header: one row per kit code within a company. KT_FILTER is both the filter column
		// and the first key column, the pattern most tables in this method follow.
		tbl.setFilterField("KT_FILTER");
		tbl.addField( new DaoSchemaField("KT_FILTER"    , "Codice azienda"  ,Types.VARCHAR, 4      ) );
		tbl.addField( new DaoSchemaField("KT_CODICE"    , "Codice Kit"      ,Types.VARCHAR, 20      ) );
		tbl.addField( new DaoSchemaField("KT_DESCR"     , "Descrizione articolo", Types.VARCHAR, 50      ) );
		tbl.addField( new DaoSchemaField("KT_NOTE"      , "Note", Types.VARCHAR, 1024      ) );
		// The key columns are given again as new DaoSchemaField objects with empty labels. Their
		// names and sizes repeat the column definitions above, so a change of size has to be made
		// in both places.
		pk = new DaoSchemaPK("PK_KIT_T");
		pk.addField( new DaoSchemaField("KT_FILTER"  , ""          ,Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("KT_CODICE"  , ""          ,Types.VARCHAR, 20) );
		tbl.setPK( pk );
		container.addTable( tbl );

		// Kit body: the component lines of a kit, each with an article, up to four variant codes,
		// a quantity and a note.
		tbl = new DaoSchemaTable("KIT_C", "Anagrafica Kit Corpo");
		tbl.setFilterField("KC_FILTER");
		tbl.addField( new DaoSchemaField("KC_FILTER"    , "Codice azienda"  ,Types.VARCHAR, 4      ) );
		tbl.addField( new DaoSchemaField("KC_CODICE"    , "Codice Kit"      ,Types.VARCHAR, 20      ) );
		tbl.addField( new DaoSchemaField("KC_RIGA"      , "Numero riga"     ,Types.INTEGER, 10      ) );
		tbl.addField( new DaoSchemaField("KC_CODART"    , "Codice articolo" ,Types.VARCHAR, 20      ) );
		tbl.addField( new DaoSchemaField("KC_CODVAR1"   , "Codice variante 1"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("KC_CODVAR2"   , "Codice variante 2"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("KC_CODVAR3"   , "Codice variante 3"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("KC_CODVAR4"   , "Codice variante 4"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("KC_QTA"       , "Quantità"        ,Types.DOUBLE, 52      ) );
		tbl.addField( new DaoSchemaField("KC_NOTE"      , "Note", Types.VARCHAR, 1024      ) );
		pk = new DaoSchemaPK("PK_KIT_C");
		pk.addField( new DaoSchemaField("KC_FILTER"  , ""          ,Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("KC_CODICE"  , ""          ,Types.VARCHAR, 20) );
		pk.addField( new DaoSchemaField("KC_RIGA"    , ""          ,Types.INTEGER, 10) );
		tbl.setPK( pk );
		container.addTable( tbl );
		// Declared from header to body: KIT_T is the first argument, and each pair maps a KT_
		// column to its KC_ counterpart, company first, then kit code.
		join = new DaoSchemaJoin("KIT_T","KIT_C");
		join.addJoinFields( "KT_FILTER", "KC_FILTER" );
		join.addJoinFields( "KT_CODICE", "KC_CODICE" );
		container.addJoin( join );

		// Kit lines copied onto a document. The key is company, document type, number, series,
		// fiscal year, kit code and line number, so the same kit on two documents gives separate
		// rows. No join is registered for this table.
		tbl = new DaoSchemaTable("KIT_DOC", "Kit dettaglio documenti");
		tbl.setFilterField("KD_FILTER");
		tbl.addField( new DaoSchemaField("KD_FILTER"      , "Codice azienda"  ,Types.VARCHAR, 4              ) );
		tbl.addField( new DaoSchemaField("KD_TIPODOC"     , "Tipo documento"  ,Types.VARCHAR, 8              ) );
		tbl.addField( new DaoSchemaField("KD_NUMDOC"      , "Numero documento" ,Types.VARCHAR, 7              ) );
		tbl.addField( new DaoSchemaField("KD_SERIEDOC"    , "Serie doc"       ,Types.VARCHAR, 5              ) );
		tbl.addField( new DaoSchemaField("KD_ESERCIZIO"   , "Esercizio"       ,Types.VARCHAR, 4              ) );
		tbl.addField( new DaoSchemaField("KD_IDKIT"       , "Codice Kit"      ,Types.VARCHAR, 20              ) );
		tbl.addField( new DaoSchemaField("KD_NRIGA"       , "Numero riga"     ,Types.INTEGER, 10              ) );
		// KD_RIGADOC is not part of the key and declares a bare numeric default of 0, unlike the
		// quoted text defaults used on character columns.
		tbl.addField( new DaoSchemaField("KD_RIGADOC"     , "Numero riga documento"    ,Types.INTEGER, 10, "0" ) );
		// KD_UID_RIGA holds an 18-character row identifier, the same width as MM_UID_RIGA in
		// MOV_MAG and DCCO_UID_RIGA_OR in the document-line origin index.
		tbl.addField( new DaoSchemaField("KD_UID_RIGA"    , "Codice univoco riga documento", Types.VARCHAR, 18              ) );
		tbl.addField( new DaoSchemaField("KD_CODART"      , "Codice articolo" ,Types.VARCHAR, 20              ) );
		tbl.addField( new DaoSchemaField("KD_CODVAR1"     , "Codice variante 1"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("KD_CODVAR2"     , "Codice variante 2"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("KD_CODVAR3"     , "Codice variante 3"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("KD_CODVAR4"     , "Codice variante 4"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("KD_QTA"         , "Quantità"   ,Types.DOUBLE, 52              ) );
		pk = new DaoSchemaPK("PK_KIT_DOC");
		pk.addField( new DaoSchemaField("KD_FILTER"      , ""  ,Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("KD_TIPODOC"     , ""  ,Types.VARCHAR, 8) );
		pk.addField( new DaoSchemaField("KD_NUMDOC"      , ""  ,Types.VARCHAR, 7) );
		pk.addField( new DaoSchemaField("KD_SERIEDOC"    , ""  ,Types.VARCHAR, 5) );
		pk.addField( new DaoSchemaField("KD_ESERCIZIO"   , ""  ,Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("KD_IDKIT"       , ""  ,Types.VARCHAR, 20) );
		pk.addField( new DaoSchemaField("KD_NRIGA"       , ""  ,Types.INTEGER, 10) );
		tbl.setPK( pk );
		container.addTable( tbl );

		//-----------------------------------------------------------------------
		// ARTICOLI
		//-----------------------------------------------------------------------

//-----------------------------------------------------------------------
// ANAGRAFICA
//-----------------------------------------------------------------------
		//-----------------------------------------------------------------------
		// ART_GRUPPI
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("ART_GRUPPI", "Gruppi collegati");
		// Links articles to extra product groups. Company, article and group code together form
		// the key, so an article can belong to several groups but to each one only once.
		tbl.setFilterField("AG_FILTER");
		tbl.addField( new DaoSchemaField("AG_FILTER"    , "Codice azienda"  , Types.VARCHAR, 4         ) );
		tbl.addField( new DaoSchemaField("AG_CODART"    , "Codice articolo" , Types.VARCHAR, 20        ) );
		tbl.addField( new DaoSchemaField("AG_CODGRP"    , "Gruppo Merceologico"   , Types.VARCHAR, 30        ) );
		pk = new DaoSchemaPK("PK_ART_GRUPPI");
		pk.addField( new DaoSchemaField("AG_FILTER"    , ""               ,Types.VARCHAR, 4 ) );
		pk.addField( new DaoSchemaField("AG_CODART"    , ""               ,Types.VARCHAR, 20  ) );
		pk.addField( new DaoSchemaField("AG_CODGRP"    , ""               ,Types.VARCHAR, 30  ) );
		tbl.setPK( pk );
		container.addTable( tbl );
		// ART_GRUPPI sits between ART_ANAG and GRUPPI_MERC. Each of its two joins pairs the
		// company columns first and the code columns second.
		join = new DaoSchemaJoin( "ART_GRUPPI", "ART_ANAG" );
		join.addJoinFields( "AG_FILTER", "AR_FILTER" );
		join.addJoinFields( "AG_CODART", "AR_CODICE" );
		container.addJoin( join );
		// GR_CODICE is not part of the GRUPPI_MERC primary key, which is built on six level
		// columns. It is covered instead by the unique constraint COS_GRUPPI_MERC_CODICE, declared
		// further down.
		join = new DaoSchemaJoin( "ART_GRUPPI", "GRUPPI_MERC" );
		join.addJoinFields( "AG_FILTER", "GR_FILTER" );
		join.addJoinFields( "AG_CODGRP", "GR_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// ART_ANAG_WLANG
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("ART_ANAG_WLANG", "Anagrafica articoli - WEB/Descrizioni in lingua");
		// Per-language web texts for an article: description, extended description, title, meta
		// tags and product tags, one row per company, article and language code.
		tbl.setFilterField("AL_FILTER");
		tbl.addField( new DaoSchemaField("AL_FILTER"      , "Codice azienda"  , Types.VARCHAR, 4         ) );
		tbl.addField( new DaoSchemaField("AL_CODART"      , "Codice articolo" , Types.VARCHAR, 20        ) );
		tbl.addField( new DaoSchemaField("AL_CODLINGUA"   , "Codice Lingua"   , Types.VARCHAR , 3       ) );
		// Each of the six text columns from here down declares a quoted literal default, while the
		// three key columns declare none.
		tbl.addField( new DaoSchemaField("AL_DESCR"       , "Descrizione articolo lingua"      , Types.VARCHAR , 1024, "''" ) );
		tbl.addField( new DaoSchemaField("AL_DESCR_EXT"   , "Descrizione estesa articolo lingua"     , Types.VARCHAR , 32672, "''" ) );
		tbl.addField( new DaoSchemaField("AL_TITLE"       , "Titolo"        , Types.VARCHAR , 180, "''" ) );
		tbl.addField( new DaoSchemaField("AL_META_DESCR"  , "Meta tag descrizione"  , Types.VARCHAR , 1024, "''" ) );
		tbl.addField( new DaoSchemaField("AL_META_KEYS"   , "Meta tag keyword"  , Types.VARCHAR , 1024, "''" ) );
		tbl.addField( new DaoSchemaField("AL_TAGS"        , "Tags prodotto"  , Types.VARCHAR , 1024, "''" ) );
		// With three languages in use, one article has up to three rows here, told apart only by
		// AL_CODLINGUA.
		pk = new DaoSchemaPK("PK_ART_ANAG_WLANG");
		pk.addField( new DaoSchemaField("AL_FILTER"   , ""  , Types.VARCHAR        , 4  ) );
		pk.addField( new DaoSchemaField("AL_CODART"   , ""  , Types.VARCHAR        , 20 ) );
		pk.addField( new DaoSchemaField("AL_CODLINGUA", ""  , Types.VARCHAR        , 3  ) );
		tbl.setPK( pk );
		container.addTable( tbl );
		join = new DaoSchemaJoin( "ART_ANAG_WLANG", "ART_ANAG" );
		join.addJoinFields( "AL_FILTER", "AR_FILTER" );
		join.addJoinFields( "AL_CODART", "AR_CODICE" );
		container.addJoin( join );
		// Language codes resolve through LINGUE, matched on company and LG_CODICE. DOC_MAG and
		// GRUPPI_MERC_WLANG use the same target columns.
		join = new DaoSchemaJoin( "ART_ANAG_WLANG", "LINGUE" );
		join.addJoinFields( "AL_FILTER", "LG_FILTER" );
		join.addJoinFields( "AL_CODLINGUA", "LG_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// ART_ANAG_DOC
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("ART_ANAG_DOC", "Anagrafica articoli - stampa su documenti");
		// Records which document type and causal code an article is printed on. The table has only
		// its four key columns, so a row records nothing but the combination itself.
		tbl.setFilterField("ARD_FILTER");
		tbl.addField( new DaoSchemaField("ARD_FILTER"      , "Codice azienda"  , Types.VARCHAR, 4         ) );
		tbl.addField( new DaoSchemaField("ARD_CODART"      , "Codice"  , Types.VARCHAR, 20        ) );
		tbl.addField( new DaoSchemaField("ARD_TIPDOC"      , "Tipo documento"  , Types.VARCHAR , 8      ) );
		tbl.addField( new DaoSchemaField("ARD_CODCAU"      , "Codice causale documento"  , Types.VARCHAR , 8      ) );
		pk = new DaoSchemaPK("PK_ART_ANAG_DOC");
		pk.addField( new DaoSchemaField("ARD_FILTER"   , ""  , Types.VARCHAR        , 4  ) );
		pk.addField( new DaoSchemaField("ARD_CODART"   , ""  , Types.VARCHAR        , 20 ) );
		pk.addField( new DaoSchemaField("ARD_TIPDOC"   , ""  , Types.VARCHAR        , 8 ) );
		pk.addField( new DaoSchemaField("ARD_CODCAU"   , ""  , Types.VARCHAR        , 8 ) );
		tbl.setPK( pk );
		container.addTable( tbl );
		join = new DaoSchemaJoin( "ART_ANAG_DOC", "ART_ANAG" );
		join.addJoinFields( "ARD_FILTER", "AR_FILTER" );
		join.addJoinFields( "ARD_CODART", "AR_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// ART_ANAG_DOC_MAG
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("ART_ANAG_DOC_MAG", "Anagrafica articoli - Magazzino per causale");
		// Same shape as ART_ANAG_DOC, plus ARDM_CODDEP as a non-key column. For one article,
		// document type and causal code there is therefore a single deposit value.
		tbl.setFilterField("ARDM_FILTER");
		tbl.addField( new DaoSchemaField("ARDM_FILTER"      , "Codice azienda"  , Types.VARCHAR, 4         ) );
		tbl.addField( new DaoSchemaField("ARDM_CODART"      , "Codice"  , Types.VARCHAR, 20        ) );
		tbl.addField( new DaoSchemaField("ARDM_TIPDOC"      , "Tipo documento"  , Types.VARCHAR , 8      ) );
		tbl.addField( new DaoSchemaField("ARDM_CODCAU"      , "Codice causale documento"  , Types.VARCHAR , 8      ) );
		tbl.addField( new DaoSchemaField("ARDM_CODDEP"      , "Codice deposito"  , Types.VARCHAR , 20      ) );
		pk = new DaoSchemaPK("PK_ART_ANAG_DOC_MAG");
		pk.addField( new DaoSchemaField("ARDM_FILTER"   , ""  , Types.VARCHAR        , 4  ) );
		pk.addField( new DaoSchemaField("ARDM_CODART"   , ""  , Types.VARCHAR        , 20 ) );
		pk.addField( new DaoSchemaField("ARDM_TIPDOC"   , ""  , Types.VARCHAR        , 8 ) );
		pk.addField( new DaoSchemaField("ARDM_CODCAU"   , ""  , Types.VARCHAR        , 20 ) );
		tbl.setPK( pk );
		container.addTable( tbl );
		join = new DaoSchemaJoin( "ART_ANAG_DOC_MAG", "ART_ANAG" );
		join.addJoinFields( "ARDM_FILTER", "AR_FILTER" );
		join.addJoinFields( "ARDM_CODART", "AR_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// ART_ANAG
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("ART_ANAG", "Anagrafica articoli");
		// Article master. Every join to it in this method goes through the pair AR_FILTER and
		// AR_CODICE, which is exactly its primary key.
		tbl.setFilterField("AR_FILTER");
		tbl.addField( new DaoSchemaField("AR_FILTER"      , "Codice azienda"  , Types.VARCHAR, 4         ) );
		tbl.addField( new DaoSchemaField("AR_CODICE"      , "Codice articolo" , Types.VARCHAR, 20        ) );
		// CHK_ART_ANAG does not follow the AR_ prefix. ART_VAR has the matching CHK_ART_VAR, with
		// the same size and label.
		tbl.addField( new DaoSchemaField("CHK_ART_ANAG"   , "Controllo modifiche (documenti collegati)", Types.VARCHAR, 10) );
		tbl.addField( new DaoSchemaField("AR_PCODE"       , "Codice prodotto" , Types.VARCHAR, 30        ) );
		tbl.addField( new DaoSchemaField("AR_DESCR"       , "Descrizione articolo"   , Types.VARCHAR , 1024        , "''" ) );
		tbl.addField( new DaoSchemaField("AR_DESCR2"      , "Descr. aggiuntiva"   , Types.VARCHAR , 2048        , "''" ) );
		tbl.addField( new DaoSchemaField("AR_UM"          , "Unità di misura", Types.VARCHAR , 3         ) );
		tbl.addField( new DaoSchemaField("AR_CODGRP"      , "Gruppo Merceologico", Types.VARCHAR , 30      ) );
		tbl.addField( new DaoSchemaField("AR_CODGRP2"     , "Gruppo Merceologico 2"    , Types.VARCHAR , 30         ) );
		tbl.addField( new DaoSchemaField("AR_CODGRP3"     , "Gruppo Merceologico 3"    , Types.VARCHAR , 30         ) );
		tbl.addField( new DaoSchemaField("AR_CODIVA"      , "Codice Iva"      , Types.VARCHAR , 3             ) );
		tbl.addField( new DaoSchemaField("AR_CODIVAACQ"   , "Codice Iva acqusito"   , Types.VARCHAR , 3             ) );
		tbl.addField( new DaoSchemaField("AR_CODMONO"     , "Codice Monofase"       , Types.VARCHAR , 3    ) );
		// AR_IDCONTR, AR_NUMREP, AR_PUNTI and AR_COLLI declare 0 as their default, while AR_QTAMIN
		// below declares 1. These are the only bare numeric defaults in this table.
		tbl.addField( new DaoSchemaField("AR_IDCONTR"     , "Codice contropartita"  , Types.INTEGER , 10, "0"    ) );
		// Every S/N flag in this table defaults to 'N' except AR_VM_ACTIVE, which defaults to 'S'.
		// Some are declared with Types.VARCHAR and some with Types.CHAR, all of size 1.
		tbl.addField( new DaoSchemaField("AR_ARTDESCR"    , "Articolo Descrittivo S/N", Types.VARCHAR, 1, "'N'") );
		tbl.addField( new DaoSchemaField("AR_NOGIAC"      , "Non gestire giacenza S/N", Types.VARCHAR, 1, "'N'") );
		tbl.addField( new DaoSchemaField("AR_NOINV"       , "Non stampare in inventario S/N", Types.VARCHAR, 1, "'N'" ) );
		tbl.addField( new DaoSchemaField("AR_ELIMINATO"   , "Articolo eliminato S/N", Types.VARCHAR, 1, "'N'") );
		tbl.addField( new DaoSchemaField("AR_OBSOLETO"    , "Articolo obsoleto S/N", Types.VARCHAR, 1, "'N'" ) );
		// AR_DTOBSOL and AR_NEWCOD sit next to AR_OBSOLETO. AR_NEWCOD has the same width as
		// AR_CODICE, 20 characters.
		tbl.addField( new DaoSchemaField("AR_DTOBSOL"     , "Data obsolescenza"     , Types.DATE      , 10 ) );
		tbl.addField( new DaoSchemaField("AR_NEWCOD"      , "Codice nuovo articolo" , Types.VARCHAR , 20 ) );
		tbl.addField( new DaoSchemaField("AR_CODFORN"     , "Codice fornitore",Types.VARCHAR,   7 ) );
		tbl.addField( new DaoSchemaField("AR_CODVAR"      , "Codice struttura varianti",Types.VARCHAR,   20 ) );
		tbl.addField( new DaoSchemaField("AR_TUTTEVAR"    , "Usa tutte le varianti S/N",Types.CHAR, 1, "'N'") );
		tbl.addField( new DaoSchemaField("AR_CHKGIAC"     , "Tipo controllo fuori giacenza",Types.CHAR, 1, "'N'") );
		tbl.addField( new DaoSchemaField("AR_CHKDISPON"   , "Tipo controllo fuori disponibilità",Types.CHAR, 1, "'N'") );
		tbl.addField( new DaoSchemaField("AR_CODDEPPREF"  , "Codice deposito preferenziale", Types.VARCHAR , 20         ) );
		tbl.addField( new DaoSchemaField("AR_VM_ACTIVE"   , "Sincronizza con sito S/N", Types.CHAR, 1, "'S'" ) );
		tbl.addField( new DaoSchemaField("AR_VM_IDSKU"    , "Codice articolo/id VMart", Types.VARCHAR , 20         ) );
		tbl.addField( new DaoSchemaField("AR_CODPROD"     , "Codice Produttore" , Types.VARCHAR, 30        ) );
		tbl.addField( new DaoSchemaField("AR_IDMARCA"     , "Codice Marca" , Types.VARCHAR, 6        ) );
		tbl.addField( new DaoSchemaField("AR_CODSTAG"     , "Codice Stagione" , Types.VARCHAR, 8        ) );
		tbl.addField( new DaoSchemaField("AR_IDKIT"       , "Codice Kit" , Types.VARCHAR, 20        ) );
		tbl.addField( new DaoSchemaField("AR_GESTKIT"     , "Tipo gestione aricolo KIT" , Types.VARCHAR, 1, "''"        ) );
		tbl.addField( new DaoSchemaField("AR_NUMREP"      , "Numero reparto"      , Types.INTEGER, 10, "0"      ) );
		tbl.addField( new DaoSchemaField("AR_QTAMIN"      , "Qta. minimiva vendita sito", Types.DOUBLE, 10, "1"      ) );
		tbl.addField( new DaoSchemaField("AR_PUNTI"       , "Punti", Types.INTEGER, 10, "0"      ) );
		tbl.addField( new DaoSchemaField("AR_CODCATP"     , "Codice categoria provvigionale", Types.VARCHAR , 10      ) );
		tbl.addField( new DaoSchemaField("AR_CODDBASE"    , "Codice distinta base"  , Types.VARCHAR , 20      ) );
		tbl.addField( new DaoSchemaField("AR_CODLOTTO"    , "Codice tipo lotto"   , Types.VARCHAR , 8      ) );
		tbl.addField( new DaoSchemaField("AR_HSCODE"      , "Codice Harmonized System (HS CODE)", Types.VARCHAR, 30) );
		// AR_NOTE is declared at 32000 characters, a little below the 32672 used for AL_DESCR_EXT
		// and LA_SELEZIONI.
		tbl.addField( new DaoSchemaField("AR_NOTE"        , "Note", Types.VARCHAR, 32000, "''"      ) );
		tbl.addField( new DaoSchemaField("AR_COLLI"       , "Nr. colli per singola UM" , Types.INTEGER, 10, "0"      ) );
		tbl.addField( new DaoSchemaField("AR_AUTOVEICOLO" , "Autoveicolo S/N", Types.VARCHAR, 1, "'N'"      ) );

		// Two-column key on company and article code. This is the target of every ART_ANAG join in
		// the method.
		pk = new DaoSchemaPK("PK_ART_ANAG");
		pk.addField( new DaoSchemaField("AR_FILTER" , ""  , Types.VARCHAR        , 4  ) );
		pk.addField( new DaoSchemaField("AR_CODICE" , ""  , Types.VARCHAR        , 20 ) );
		tbl.setPK( pk );
		container.addTable( tbl );
		// Each join from ART_ANAG below pairs AR_FILTER with the target's company column first,
		// then one AR_ code column with the target's code column.
		join = new DaoSchemaJoin( "ART_ANAG", "UNITA_MIS" );
		join.addJoinFields( "AR_FILTER", "UM_FILTER" );
		join.addJoinFields( "AR_UM", "UM_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "ART_ANAG", "GRUPPI_MERC" );
		join.addJoinFields( "AR_FILTER", "GR_FILTER" );
		join.addJoinFields( "AR_CODGRP", "GR_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "ART_ANAG", "DEPOSITI" );
		join.addJoinFields( "AR_FILTER", "DP_FILTER" );
		join.addJoinFields( "AR_CODDEPPREF", "DP_CODICE" );
		container.addJoin( join );
		// COD_IVA is joined twice, through AR_CODIVA and through AR_CODMONO. Each is its own
		// DaoSchemaJoin, so the same target can be reached from different source columns.
		join = new DaoSchemaJoin( "ART_ANAG", "COD_IVA" );
		join.addJoinFields( "AR_FILTER", "CI_FILTER" );
		join.addJoinFields( "AR_CODIVA", "CI_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "ART_ANAG", "COD_IVA" );
		join.addJoinFields( "AR_FILTER", "CI_FILTER" );
		join.addJoinFields( "AR_CODMONO", "CI_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "ART_ANAG", "SOGGETTI" );
		join.addJoinFields( "AR_FILTER", "SO_FILTER" );
		join.addJoinFields( "AR_CODFORN", "SO_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "ART_ANAG", "STRUT_VAR" );
		join.addJoinFields( "AR_FILTER", "SV_FILTER" );
		join.addJoinFields( "AR_CODVAR", "SV_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "ART_ANAG", "CAT_PROV" );
		join.addJoinFields( "AR_FILTER", "CP_FILTER" );
		join.addJoinFields( "AR_CODCATP", "CP_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "ART_ANAG", "DIS_BASE_T" );
		join.addJoinFields( "AR_FILTER", "DB_FILTER" );
		join.addJoinFields( "AR_CODDBASE", "DB_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "ART_ANAG", "STAGIONI" );
		join.addJoinFields( "AR_FILTER", "SG_FILTER" );
		join.addJoinFields( "AR_CODSTAG", "SG_CODICE" );
		container.addJoin( join );
		// AR_IDMARCA is six characters, matching MR_CODICE in MARCHE, which is also six.
		join = new DaoSchemaJoin( "ART_ANAG", "MARCHE" );
		join.addJoinFields( "AR_FILTER", "MR_FILTER" );
		join.addJoinFields( "AR_IDMARCA", "MR_CODICE" );
		container.addJoin( join );

//-----------------------------------------------------------------------
// DETTAGLI / RICARICI / SALDI
//-----------------------------------------------------------------------
		//-----------------------------------------------------------------------
		// ART_CODEST
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("ART_CODEST", "Anagrafica articoli - codici esterni");
		// External article codes per subject. The AS_ prefix is also used by ART_SALDI below, so a
		// bare name such as AS_CODART exists in two tables. Only the table passed to each
		// DaoSchemaJoin tells them apart.
		tbl.setFilterField("AS_FILTER");
		tbl.addField( new DaoSchemaField("AS_FILTER"   , "Codice azienda"  ,Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("AS_CODART"   , "Codice articolo" ,Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("AS_CODVAR1"  , "Codice variante 1"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AS_CODVAR2"  , "Codice variante 2"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AS_CODVAR3"  , "Codice variante 3"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AS_CODVAR4"  , "Codice variante 4"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AS_CODSOGG"  , "Codice soggetto"     ,Types.VARCHAR, 7) );
		tbl.addField( new DaoSchemaField("AS_CODARTEST", "Codice articolo esterno", Types.VARCHAR  , 20 ) );
		tbl.addField( new DaoSchemaField("AS_DESCREST" , "Descrizione articolo esterno"   , Types.VARCHAR, 255    ) );
		tbl.addField( new DaoSchemaField("AS_STAMPA"   , "Stampa su documenti S/N"   , Types.VARCHAR, 1   ) );
		tbl.addField( new DaoSchemaField("AS_FE_CODTIPO" , "Codice tipo fatt. elettronica"   , Types.VARCHAR, 35,"''"   ) );
		// Eight key columns. The same article and variant combination can hold several external
		// codes, one per subject and external code. For instance, two subjects, each with its own
		// AS_CODARTEST, give two rows.
		pk = new DaoSchemaPK("PK_ART_CODEST");
		pk.addField( new DaoSchemaField("AS_FILTER"   , ""  , Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("AS_CODART"   , ""  , Types.VARCHAR, 20) );
		pk.addField( new DaoSchemaField("AS_CODVAR1"  , ""  , Types.VARCHAR, 30) );
		pk.addField( new DaoSchemaField("AS_CODVAR2"  , ""  , Types.VARCHAR, 30) );
		pk.addField( new DaoSchemaField("AS_CODVAR3"  , ""  , Types.VARCHAR, 30) );
		pk.addField( new DaoSchemaField("AS_CODVAR4"  , ""  , Types.VARCHAR, 30) );
		pk.addField( new DaoSchemaField("AS_CODSOGG"  , ""  , Types.VARCHAR,  7) );
		pk.addField( new DaoSchemaField("AS_CODARTEST", ""  , Types.VARCHAR, 20) );
		tbl.setPK( pk );
		container.addTable( tbl );
		join = new DaoSchemaJoin("ART_CODEST","ART_ANAG");
		join.addJoinFields( "AS_FILTER", "AR_FILTER" );
		join.addJoinFields( "AS_CODART", "AR_CODICE" );
		container.addJoin( join );
		// The subject code is seven characters, like AR_CODFORN, CD_POS_CODCLI and MM_SOGGETTO,
		// which are also joined to SO_CODICE.
		join = new DaoSchemaJoin("ART_CODEST","SOGGETTI");
		join.addJoinFields( "AS_FILTER","SO_FILTER" );
		join.addJoinFields( "AS_CODSOGG", "SO_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// ART_BCODE
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("ART_BCODE", "Anagrafica articoli - Barcode");
		// Barcodes per article and variant combination, numbered by AB_RIGA, with a unit, a
		// quantity, a barcode type and two S/N flags that default to 'N'.
		tbl.setFilterField("AB_FILTER");
		tbl.addField( new DaoSchemaField("AB_FILTER"      , "Codice azienda"  ,Types.VARCHAR, 4       ) );
		tbl.addField( new DaoSchemaField("AB_CODART"      , "Codice articolo" ,Types.VARCHAR, 20      ) );
		tbl.addField( new DaoSchemaField("AB_CODVAR1"     , "Codice variante 1"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AB_CODVAR2"     , "Codice variante 2"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AB_CODVAR3"     , "Codice variante 3"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AB_CODVAR4"     , "Codice variante 4"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AB_RIGA"        , "Progressivo riga" ,Types.INTEGER, 10         ) );
		tbl.addField( new DaoSchemaField("AB_CODBAR"      , "Codice a barre"        ,Types.VARCHAR, 50   ) );
		tbl.addField( new DaoSchemaField("AB_UM"          , "Unità di misura", Types.VARCHAR , 3         ) );
		tbl.addField( new DaoSchemaField("AB_QTA"         , "Quantità da impostare su documento", Types.DOUBLE, 10         ) );
		tbl.addField( new DaoSchemaField("AB_CODTIPO"     , "Tipo codice"    ,Types.VARCHAR, 7     ) );
		tbl.addField( new DaoSchemaField("AB_STAMPA"      , "Stampa codice S/N", Types.CHAR , 1, "'N'"    ) );
		tbl.addField( new DaoSchemaField("AB_WEB"         , "Barcode da sito web S/N", Types.CHAR , 1, "'N'"    ) );
		// AB_RIGA completes the key, so one article with the same variant codes can hold several
		// barcodes. Rows 1 and 2 may carry two different AB_CODBAR values.
		pk = new DaoSchemaPK("PK_ART_BCODE");
		pk.addField( new DaoSchemaField("AB_FILTER" , "" , Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("AB_CODART" , "" , Types.VARCHAR, 20) );
		pk.addField( new DaoSchemaField("AB_CODVAR1" , "" ,Types.VARCHAR, 30       ) );
		pk.addField( new DaoSchemaField("AB_CODVAR2" , "" ,Types.VARCHAR, 30       ) );
		pk.addField( new DaoSchemaField("AB_CODVAR3" , "" ,Types.VARCHAR, 30       ) );
		pk.addField( new DaoSchemaField("AB_CODVAR4" , "" ,Types.VARCHAR, 30       ) );
		pk.addField( new DaoSchemaField("AB_RIGA"   , "" , Types.INTEGER, 10        ) );
		tbl.setPK( pk );
		// The index local is declared here and reused for every later index in the method. This
		// one covers company, article and barcode type.
		DaoSchemaIndex index = new DaoSchemaIndex( "IDX_ART_BCODE_TIPOBCODE" );
		index.addField( new DaoSchemaField("AB_FILTER" , "" , Types.VARCHAR, 4) );
		index.addField( new DaoSchemaField("AB_CODART" , "" , Types.VARCHAR, 20) );
		index.addField( new DaoSchemaField("AB_CODTIPO" , "" , Types.VARCHAR, 7) );
		tbl.addIndex( index );
		container.addTable( tbl );
		// AB_FILTER is also a column name in the ASPETTO_BENI join made from DOC_MAG, so the
		// prefix alone does not identify ART_BCODE.
		join = new DaoSchemaJoin("ART_BCODE","ART_ANAG");
		join.addJoinFields( "AB_FILTER","AR_FILTER" );
		join.addJoinFields( "AB_CODART", "AR_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin("ART_BCODE","UNITA_MIS");
		join.addJoinFields( "AB_FILTER","UM_FILTER" );
		join.addJoinFields( "AB_UM", "UM_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// ART_DETT
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("ART_DETT", "Anagrafica articoli - Dettaglio dati");
		// Physical data per article and variant combination: net and gross weight and three
		// dimensions, all Types.DOUBLE.
		tbl.setFilterField("AT_FILTER");
		tbl.addField( new DaoSchemaField("AT_FILTER"  , "Codice azienda"  ,Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("AT_CODART"  , "Codice articolo" ,Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("AT_CODVAR1" , "Codice variante 1"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AT_CODVAR2" , "Codice variante 2"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AT_CODVAR3" , "Codice variante 3"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AT_CODVAR4" , "Codice variante 4"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AT_PESONETTO", "Peso netto", Types.DOUBLE, 10         ) );
		tbl.addField( new DaoSchemaField("AT_PESOLORDO", "Peso lordo", Types.DOUBLE, 10         ) );
		tbl.addField( new DaoSchemaField("AT_LUNG"     , "Lunghezza", Types.DOUBLE, 10         ) );
		tbl.addField( new DaoSchemaField("AT_LARGH"    , "Larghezza", Types.DOUBLE, 10         ) );
		tbl.addField( new DaoSchemaField("AT_ALTEZZA"  , "Altezza", Types.DOUBLE, 10         ) );
		// The key stops at the four variant codes, so there is one row of measures per variant
		// combination.
		pk = new DaoSchemaPK("PK_ART_DETT");
		pk.addField( new DaoSchemaField("AT_FILTER" , "" , Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("AT_CODART" , "" , Types.VARCHAR, 20) );
		pk.addField( new DaoSchemaField("AT_CODVAR1","" , Types.VARCHAR, 30) );
		pk.addField( new DaoSchemaField("AT_CODVAR2","" , Types.VARCHAR, 30) );
		pk.addField( new DaoSchemaField("AT_CODVAR3","" , Types.VARCHAR, 30) );
		pk.addField( new DaoSchemaField("AT_CODVAR4","" , Types.VARCHAR, 30) );
		tbl.setPK( pk );
		container.addTable( tbl );
		join = new DaoSchemaJoin("ART_DETT","ART_ANAG");
		join.addJoinFields( "AT_FILTER", "AR_FILTER" );
		join.addJoinFields( "AT_CODART", "AR_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// ART_PRZ
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("ART_PRZ", "Anagrafica articoli - Ricarico prezzi");
		// Mark-up rules per article, variant combination and price list: a percentage and a
		// rounding value.
		tbl.setFilterField("AP_FILTER");
		tbl.addField( new DaoSchemaField("AP_FILTER"      , "Codice azienda"  ,Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("AP_CODART"      , "Codice articolo" ,Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("AP_CODVAR1"     , "Codice variante 1"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AP_CODVAR2"     , "Codice variante 2"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AP_CODVAR3"     , "Codice variante 3"     ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AP_CODVAR4"     , "Codice variante 4"     ,Types.VARCHAR, 30) );
		// AP_PERCRIC and AP_ARROTONDA use Types.DECIMAL, as do the cost and balance amounts
		// further down. The weights and measures in ART_DETT use Types.DOUBLE.
		tbl.addField( new DaoSchemaField("AP_PERCRIC"     , "Percentuale ricarico"  ,Types.DECIMAL, 52  ) );
		tbl.addField( new DaoSchemaField("AP_ARROTONDA"   , "Arrotonda a"           ,Types.DECIMAL, 52  ) );
		tbl.addField( new DaoSchemaField("AP_CODLIST"     , "Codice Listino"        ,Types.VARCHAR, 14) );
		// AP_CODLIST in the key lets one variant carry a different mark-up per price list. Its
		// width, 14, matches CDC_CODLISTINO in CAUSALI_DOC_C.
		pk = new DaoSchemaPK("PK_ART_PRZ");
		pk.addField( new DaoSchemaField("AP_FILTER"  , ""       ,Types.VARCHAR, 4       ) );
		pk.addField( new DaoSchemaField("AP_CODART"  , ""       ,Types.VARCHAR, 20      ) );
		pk.addField( new DaoSchemaField("AP_CODVAR1" , ""       ,Types.VARCHAR, 30      ) );
		pk.addField( new DaoSchemaField("AP_CODVAR2" , ""       ,Types.VARCHAR, 30      ) );
		pk.addField( new DaoSchemaField("AP_CODVAR3" , ""       ,Types.VARCHAR, 30      ) );
		pk.addField( new DaoSchemaField("AP_CODVAR4" , ""       ,Types.VARCHAR, 30      ) );
		pk.addField( new DaoSchemaField("AP_CODLIST" , ""       ,Types.VARCHAR, 14      ) );
		tbl.setPK( pk );
		container.addTable( tbl );
		join = new DaoSchemaJoin("ART_PRZ","ART_ANAG");
		join.addJoinFields( "AP_FILTER", "AR_FILTER" );
		join.addJoinFields( "AP_CODART", "AR_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// ART_DATA
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("ART_DATA", "Anagrafica articoli - Dati magazzino");
		// Stock parameters per article, variant combination and deposit: minimum and maximum
		// stock, reorder lot and storage location.
		tbl.setFilterField("AD_FILTER");
		tbl.addField( new DaoSchemaField("AD_FILTER" , "Codice azienda"  ,Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("AD_CODART" , "Codice articolo" ,Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("AD_CODVAR1", "Codice variante 1" ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AD_CODVAR2", "Codice variante 2" ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AD_CODVAR3", "Codice variante 3" ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AD_CODVAR4", "Codice variante 4" ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AD_CODDEP" , "Codice deposito"   ,Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("AD_SCOMIN" , "Scorta minima"     ,Types.DOUBLE, 10) );
		tbl.addField( new DaoSchemaField("AD_SCOMAX" , "Scorta massima"    ,Types.DOUBLE, 10) );
		tbl.addField( new DaoSchemaField("AD_LOTTORIOR", "Lotto di riordino", Types.DOUBLE, 10         ) );
		tbl.addField( new DaoSchemaField("AD_CODUBIC", "Codice Ubicazione"  , Types.VARCHAR, 10  ) );
		// The deposit completes the key, so the same variant kept in two deposits has two rows,
		// each with its own minimum and maximum stock.
		pk = new DaoSchemaPK("PK_ART_DATA");
		pk.addField( new DaoSchemaField("AD_FILTER" , ""     ,Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("AD_CODART" , ""     ,Types.VARCHAR, 20) );
		pk.addField( new DaoSchemaField("AD_CODVAR1", ""     ,Types.VARCHAR, 30) );
		pk.addField( new DaoSchemaField("AD_CODVAR2", ""     ,Types.VARCHAR, 30) );
		pk.addField( new DaoSchemaField("AD_CODVAR3", ""     ,Types.VARCHAR, 30) );
		pk.addField( new DaoSchemaField("AD_CODVAR4", ""     ,Types.VARCHAR, 30) );
		pk.addField( new DaoSchemaField("AD_CODDEP" , ""     ,Types.VARCHAR, 20) );
		tbl.setPK( pk );
		container.addTable( tbl );
		// DP_CODICE is not in the DEPOSITI primary key, which is built from four level columns. It
		// is unique per company through COS_DEPOSITI_CODICE, so this pair of columns matches at
		// most one deposit.
		join = new DaoSchemaJoin("ART_DATA","DEPOSITI");
		join.addJoinFields( "AD_FILTER", "DP_FILTER" );
		join.addJoinFields( "AD_CODDEP", "DP_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin("ART_DATA","ART_ANAG");
		join.addJoinFields( "AD_FILTER", "AR_FILTER" );
		join.addJoinFields( "AD_CODART", "AR_CODICE" );
		container.addJoin( join );
		// Location join, declared on company plus AD_CODUBIC to UB_FILTER plus UB_CODICE.
		join = new DaoSchemaJoin( "ART_DATA", "UBICAZ" );
		join.addJoinFields( "AD_FILTER", "UB_FILTER" );
		join.addJoinFields( "AD_CODUBIC", "UB_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// ART_COSTI
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("ART_COSTI", "Anagrafica articoli - costi");
		// Costs per cost code, article and variant combination, with the date the cost was last
		// updated.
		tbl.setFilterField("AC_FILTER");
		tbl.addField( new DaoSchemaField("AC_FILTER"   , "Codice azienda"   ,Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("AC_CODCOSTO" , "Codice costo"     ,Types.VARCHAR, 15) );
		tbl.addField( new DaoSchemaField("AC_CODART"   , "Codice articolo"  ,Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("AC_CODVAR1"  , "Codice variante 1"      ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AC_CODVAR2"  , "Codice variante 2"      ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AC_CODVAR3"  , "Codice variante 3"      ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AC_CODVAR4"  , "Codice variante 4"      ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AC_COSTO"    , "Costo articolo"    ,Types.DECIMAL, 52  ) );
		tbl.addField( new DaoSchemaField("AC_DTCOSTO"  , "Data aggiornamento costo"      ,Types.DATE   , 10  ) );
		// AC_CODCOSTO comes second in the key, ahead of the article, so rows group by cost code
		// before article.
		pk = new DaoSchemaPK("PK_ART_COSTI");
		pk.addField( new DaoSchemaField("AC_FILTER"  , ""       ,Types.VARCHAR, 4       ) );
		pk.addField( new DaoSchemaField("AC_CODCOSTO", ""       ,Types.VARCHAR, 15      ) );
		pk.addField( new DaoSchemaField("AC_CODART"  , ""       ,Types.VARCHAR, 20      ) );
		pk.addField( new DaoSchemaField("AC_CODVAR1" , ""       ,Types.VARCHAR, 30      ) );
		pk.addField( new DaoSchemaField("AC_CODVAR2" , ""       ,Types.VARCHAR, 30      ) );
		pk.addField( new DaoSchemaField("AC_CODVAR3" , ""       ,Types.VARCHAR, 30      ) );
		pk.addField( new DaoSchemaField("AC_CODVAR4" , ""       ,Types.VARCHAR, 30      ) );
		tbl.setPK( pk );
		// Indexes company and cost code alone, the same two columns that open the primary key.
		index = new DaoSchemaIndex( "IDX_ART_COSTI_CODCOSTO" );
		index.addField( new DaoSchemaField("AC_FILTER"  , ""       ,Types.VARCHAR, 4       ) );
		index.addField( new DaoSchemaField("AC_CODCOSTO", ""       ,Types.VARCHAR, 15      ) );
		tbl.addIndex( index );
		container.addTable( tbl );
		join = new DaoSchemaJoin("ART_COSTI", "ART_ANAG");
		join.addJoinFields( "AC_FILTER", "AR_FILTER" );
		join.addJoinFields( "AC_CODART", "AR_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// ART_SALDI
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("ART_SALDI", "Saldi articoli");
		// Running balances per deposit, article and variant combination. The AS_ prefix is shared
		// with ART_CODEST, and each join names its table, which keeps the two apart.
		tbl.setFilterField("AS_FILTER");
		tbl.addField( new DaoSchemaField("AS_FILTER"   , "Codice azienda"   ,Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("AS_CODDEP"   , "Codice deposito"  ,Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("AS_CODART"   , "Codice articolo"  ,Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("AS_CODVAR1"  , "Codice variante 1"      ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AS_CODVAR2"  , "Codice variante 2"      ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AS_CODVAR3"  , "Codice variante 3"      ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AS_CODVAR4"  , "Codice variante 4"      ,Types.VARCHAR, 30) );
		// Nine quantity columns, all Types.DECIMAL. INVENTARI_C repeats the same nine under the
		// INC_ prefix.
		tbl.addField( new DaoSchemaField("AS_ESISTINI" , "Esistenza iniziale"     ,Types.DECIMAL, 52  ) );
		tbl.addField( new DaoSchemaField("AS_ESISTATT" , "Esistenza attuale"      ,Types.DECIMAL, 52  ) );
		tbl.addField( new DaoSchemaField("AS_ORDFOR"   , "Ordinato a fornitori"   ,Types.DECIMAL, 52  ) );
		tbl.addField( new DaoSchemaField("AS_IMPCLI"   , "Impegnato da clienti"   ,Types.DECIMAL, 52  ) );
		tbl.addField( new DaoSchemaField("AS_RISERV"   , "Riservato"              ,Types.DECIMAL, 52  ) );
		tbl.addField( new DaoSchemaField("AS_QTACQ"    , "Quantita totale acquistata" ,Types.DECIMAL, 52 ) );
		tbl.addField( new DaoSchemaField("AS_QTVEN"    , "Quantita totale venduta"    ,Types.DECIMAL, 52 ) );
		tbl.addField( new DaoSchemaField("AS_QTCAR"    , "Quantita totale carichi"    ,Types.DECIMAL, 52 ) );
		tbl.addField( new DaoSchemaField("AS_QTSCAR"   , "Quantita totale scarichi"   ,Types.DECIMAL, 52 ) );
		// In the key, the deposit comes before the article. IDX_ART_SALDI_CODART below puts the
		// article first, for lookups of one article across deposits.
		pk = new DaoSchemaPK("PK_ART_SALDI");
		pk.addField( new DaoSchemaField("AS_FILTER"     , ""    ,Types.VARCHAR, 4       ) );
		pk.addField( new DaoSchemaField("AS_CODDEP"     , ""    ,Types.VARCHAR, 20      ) );
		pk.addField( new DaoSchemaField("AS_CODART"     , ""    ,Types.VARCHAR, 20      ) );
		pk.addField( new DaoSchemaField("AS_CODVAR1"    , ""    ,Types.VARCHAR, 30      ) );
		pk.addField( new DaoSchemaField("AS_CODVAR2"    , ""    ,Types.VARCHAR, 30      ) );
		pk.addField( new DaoSchemaField("AS_CODVAR3"    , ""    ,Types.VARCHAR, 30      ) );
		pk.addField( new DaoSchemaField("AS_CODVAR4"    , ""    ,Types.VARCHAR, 30      ) );
		tbl.setPK( pk );
		container.addTable( tbl );
		index = new DaoSchemaIndex( "IDX_ART_SALDI_CODART" );
		index.addField( new DaoSchemaField("AS_FILTER"     , ""    ,Types.VARCHAR, 4       ) );
		index.addField( new DaoSchemaField("AS_CODART"     , ""    ,Types.VARCHAR, 20      ) );
		index.addField( new DaoSchemaField("AS_CODDEP"     , ""    ,Types.VARCHAR, 20      ) );
		index.addField( new DaoSchemaField("AS_CODVAR1"    , ""    ,Types.VARCHAR, 10      ) );
		index.addField( new DaoSchemaField("AS_CODVAR2"    , ""    ,Types.VARCHAR, 10      ) );
		index.addField( new DaoSchemaField("AS_CODVAR3"    , ""    ,Types.VARCHAR, 10      ) );
		index.addField( new DaoSchemaField("AS_CODVAR4"    , ""    ,Types.VARCHAR, 10      ) );
		tbl.addIndex( index );
		// Joins to DEPOSITI on DP_CODICE and to ART_ANAG. The variant columns are not joined to
		// any table here.
		join = new DaoSchemaJoin("ART_SALDI","DEPOSITI");
		join.addJoinFields( "AS_FILTER", "DP_FILTER" );
		join.addJoinFields( "AS_CODDEP", "DP_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin("ART_SALDI","ART_ANAG");
		join.addJoinFields( "AS_FILTER", "AR_FILTER" );
		join.addJoinFields( "AS_CODART", "AR_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// SALDI_LOTTO
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("SALDI_LOTTO", "Saldi per lotto / articolo");
		// Balances split further by lot. SL_CODLOTTO sits in the key between the article and the
		// variants.
		tbl.setFilterField("SL_FILTER");
		tbl.addField( new DaoSchemaField("SL_FILTER"   , "Codice azienda"   ,Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("SL_CODDEP"   , "Codice deposito"  ,Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("SL_CODART"   , "Codice articolo"  ,Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("SL_CODLOTTO" , "Codice lotto"     ,Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("SL_CODVAR1"  , "Codice variante 1"      ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("SL_CODVAR2"  , "Codice variante 2"      ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("SL_CODVAR3"  , "Codice variante 3"      ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("SL_CODVAR4"  , "Codice variante 4"      ,Types.VARCHAR, 30) );
		// Only three quantities are kept per lot: initial, current and reserved stock.
		tbl.addField( new DaoSchemaField("SL_ESISTINI" , "Esistenza iniziale"     ,Types.DECIMAL, 52  ) );
		tbl.addField( new DaoSchemaField("SL_ESISTATT" , "Esistenza attuale"      ,Types.DECIMAL, 52  ) );
		tbl.addField( new DaoSchemaField("SL_RISERV"   , "Riservato"              ,Types.DECIMAL, 52  ) );

		// For one article in one deposit with stock in lots A and B, ART_SALDI holds one row while
		// SALDI_LOTTO holds two.
		pk = new DaoSchemaPK("PK_SALDI_LOTTO");
		pk.addField( new DaoSchemaField("SL_FILTER"     , ""    ,Types.VARCHAR, 4       ) );
		pk.addField( new DaoSchemaField("SL_CODDEP"     , ""    ,Types.VARCHAR, 20      ) );
		pk.addField( new DaoSchemaField("SL_CODART"     , ""    ,Types.VARCHAR, 20      ) );
		pk.addField( new DaoSchemaField("SL_CODLOTTO"   , ""    ,Types.VARCHAR, 20      ) );
		pk.addField( new DaoSchemaField("SL_CODVAR1"    , ""    ,Types.VARCHAR, 30      ) );
		pk.addField( new DaoSchemaField("SL_CODVAR2"    , ""    ,Types.VARCHAR, 30      ) );
		pk.addField( new DaoSchemaField("SL_CODVAR3"    , ""    ,Types.VARCHAR, 30      ) );
		pk.addField( new DaoSchemaField("SL_CODVAR4"    , ""    ,Types.VARCHAR, 30      ) );
		tbl.setPK( pk );
		container.addTable( tbl );
		// Same columns as the key in a different order, with article and lot ahead of the deposit.
		index = new DaoSchemaIndex( "IDX_ART_SALDI_LOTTO" );
		index.addField( new DaoSchemaField("SL_FILTER"     , ""    ,Types.VARCHAR, 4       ) );
		index.addField( new DaoSchemaField("SL_CODART"     , ""    ,Types.VARCHAR, 20      ) );
		index.addField( new DaoSchemaField("SL_CODLOTTO"   , ""    ,Types.VARCHAR, 20      ) );
		index.addField( new DaoSchemaField("SL_CODDEP"     , ""    ,Types.VARCHAR, 20      ) );
		index.addField( new DaoSchemaField("SL_CODVAR1"    , ""    ,Types.VARCHAR, 30      ) );
		index.addField( new DaoSchemaField("SL_CODVAR2"    , ""    ,Types.VARCHAR, 30      ) );
		index.addField( new DaoSchemaField("SL_CODVAR3"    , ""    ,Types.VARCHAR, 30      ) );
		index.addField( new DaoSchemaField("SL_CODVAR4"    , ""    ,Types.VARCHAR, 30      ) );
		tbl.addIndex( index );
		join = new DaoSchemaJoin("SALDI_LOTTO","DEPOSITI");
		join.addJoinFields( "SL_FILTER", "DP_FILTER" );
		join.addJoinFields( "SL_CODDEP", "DP_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin("SALDI_LOTTO","ART_ANAG");
		join.addJoinFields( "SL_FILTER", "AR_FILTER" );
		join.addJoinFields( "SL_CODART", "AR_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// ART_UM
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("ART_UM", "Articoli Unità di misura");
		// Alternative units of measure for an article, each with a conversion coefficient to the
		// base unit, a rounding to a number of decimals, and use flags.
		tbl.setFilterField("AU_FILTER");
		tbl.addField( new DaoSchemaField("AU_FILTER",    "Codice azienda"  ,Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("AU_CODICE",    "Codice articolo" ,Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("AU_UM",        "Unità di misura" ,Types.VARCHAR, 3) );
		tbl.addField( new DaoSchemaField("AU_NOTE",      "Note" ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AU_COEFF",     "Coefficiente di conversione a UM base"  ,Types.DOUBLE, 52) );
		tbl.addField( new DaoSchemaField("AU_NDEC",      "Arrotonda a n. decimali", Types.INTEGER, 10 ) );
		// AU_AUTOUM takes one character for purchase, sales or general use, per its label. AU_WEB
		// marks the unit used on the e-commerce site and defaults to 'N'.
		tbl.addField( new DaoSchemaField("AU_AUTOUM",    "Um per acquisti/vendite/generica" ,Types.VARCHAR, 1) );
		tbl.addField( new DaoSchemaField("AU_WEB" ,      "Um per articoli su sito ecommerce S/N", Types.VARCHAR , 1, "'N'"    ) );
		// One row per article and unit code, so a unit can be listed only once for each article.
		pk = new DaoSchemaPK("PK_ART_UM");
		pk.addField( new DaoSchemaField("AU_FILTER", ""     ,Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("AU_CODICE", ""     ,Types.VARCHAR, 20) );
		pk.addField( new DaoSchemaField("AU_UM"    , ""     ,Types.VARCHAR, 3) );
		tbl.setPK( pk );
		container.addTable( tbl );
		join = new DaoSchemaJoin("ART_UM","ART_ANAG");
		join.addJoinFields( "AU_FILTER", "AR_FILTER" );
		join.addJoinFields( "AU_CODICE", "AR_CODICE" );
		container.addJoin( join );
		// AU_UM resolves through UNITA_MIS, whose UM_CODICE is also three characters.
		join = new DaoSchemaJoin("ART_UM","UNITA_MIS");
		join.addJoinFields( "AU_FILTER", "UM_FILTER" );
		join.addJoinFields( "AU_UM", "UM_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// ART_VAR
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("ART_VAR", "Anagrafica articoli - combinazioni varianti" );
		// Allowed variant combinations per article. For each of the four variant levels it holds a
		// row number, a code and a short label.
		tbl.setFilterField("AV_FILTER");
		tbl.addField( new DaoSchemaField("AV_FILTER", "Codice azienda",Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("AV_CODART", "Codice articolo",Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("CHK_ART_VAR", "Controllo modifiche (documenti collegati)",Types.VARCHAR, 10) );
		tbl.addField( new DaoSchemaField("AV_CODSTRU","Codice struttura varianti",Types.VARCHAR, 20) );
		// Each level keeps both a row number and a code, in AV_RIGAVn and AV_CODVARVn pairs. The
		// level joins below use the code, not the row number.
		tbl.addField( new DaoSchemaField("AV_RIGAV1", "N. riga variante 1" ,Types.INTEGER, 10) );
		tbl.addField( new DaoSchemaField("AV_CODVARV1", "Codice variante 1" ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AV_RIGAV2", "N. riga variante 2" ,Types.INTEGER, 10) );
		tbl.addField( new DaoSchemaField("AV_CODVARV2", "Codice variante 2" ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AV_RIGAV3", "N. riga variante 3" ,Types.INTEGER, 10) );
		tbl.addField( new DaoSchemaField("AV_CODVARV3", "Codice variante 3", Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AV_RIGAV4", "N. riga variante 4" ,Types.INTEGER, 10) );
		tbl.addField( new DaoSchemaField("AV_CODVARV4", "Codice variante 4", Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("AV_SIGLAV1" , "Sigla variante 1", Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("AV_SIGLAV2" , "Sigla variante 2", Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("AV_SIGLAV3" , "Sigla variante 3", Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("AV_SIGLAV4" , "Sigla variante 4", Types.VARCHAR, 20) );
		// No primary key is set for ART_VAR. This index over company, article and the four variant
		// codes, built with the extra argument true, is the only key-like structure on the table.
		index = new DaoSchemaIndex( "IDX_ART_VAR", true );
		index.addField( new DaoSchemaField("AV_FILTER", "" ,Types.VARCHAR, 4)        );
		index.addField( new DaoSchemaField("AV_CODART", "" ,Types.VARCHAR, 20)       );
		index.addField( new DaoSchemaField("AV_CODVARV1", "" ,Types.VARCHAR, 30)       );
		index.addField( new DaoSchemaField("AV_CODVARV2", "" ,Types.VARCHAR, 30)       );
		index.addField( new DaoSchemaField("AV_CODVARV3", "" ,Types.VARCHAR, 30)       );
		index.addField( new DaoSchemaField("AV_CODVARV4", "" ,Types.VARCHAR, 30)       );
		tbl.addIndex( index );
		container.addTable( tbl );
		join = new DaoSchemaJoin("ART_VAR","ART_ANAG");
		join.addJoinFields( "AV_FILTER", "AR_FILTER" );
		join.addJoinFields( "AV_CODART", "AR_CODICE" );
		container.addJoin( join );
		// Each variant level joins its own level table on three columns: company, the structure
		// code AV_CODSTRU and that level's variant code. For level 2, AV_CODVARV2 is matched
		// against SV2_CODVAR inside the structure named by SV2_CODSTRU.
		join = new DaoSchemaJoin("ART_VAR", "STRUT_VAR_1");
		join.addJoinFields( "AV_FILTER", "SV1_FILTER" );
		join.addJoinFields( "AV_CODSTRU", "SV1_CODSTRU" );
		join.addJoinFields( "AV_CODVARV1", "SV1_CODVAR" );
		container.addJoin( join );
		join = new DaoSchemaJoin("ART_VAR", "STRUT_VAR_2");
		join.addJoinFields( "AV_FILTER", "SV2_FILTER" );
		join.addJoinFields( "AV_CODSTRU", "SV2_CODSTRU" );
		join.addJoinFields( "AV_CODVARV2", "SV2_CODVAR" );
		container.addJoin( join );
		join = new DaoSchemaJoin("ART_VAR", "STRUT_VAR_3");
		join.addJoinFields( "AV_FILTER", "SV3_FILTER" );
		join.addJoinFields( "AV_CODSTRU", "SV3_CODSTRU" );
		join.addJoinFields( "AV_CODVARV3", "SV3_CODVAR" );
		container.addJoin( join );
		join = new DaoSchemaJoin("ART_VAR", "STRUT_VAR_4");
		join.addJoinFields( "AV_FILTER", "SV4_FILTER" );
		join.addJoinFields( "AV_CODSTRU", "SV4_CODSTRU" );
		join.addJoinFields( "AV_CODVARV4", "SV4_CODVAR" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// ART_CMPADV
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("ART_CMPADV", "Articoli - Competitor adv");
		// Competitor advertising links per article: a site number and a 64-character URL
		// identifier. No join is registered for this table.
		tbl.setFilterField("ACA_FILTER");
		tbl.addField( new DaoSchemaField("ACA_FILTER"    , "Codice azienda" ,Types.VARCHAR, 4   ) );
		tbl.addField( new DaoSchemaField("ACA_CODART"    , "Codice articolo" ,Types.VARCHAR, 20   ) );
		tbl.addField( new DaoSchemaField("ACA_CODSITO"    , "Codice sito" ,Types.INTEGER, 10   ) );
		tbl.addField( new DaoSchemaField("ACA_UID_URL"	 , "Id univoco url" ,Types.VARCHAR, 64   ) );
		// All four columns form the key, so each row is only a unique combination of article, site
		// and URL identifier.
		pk = new DaoSchemaPK("PK_ART_CMPADV");
		pk.addField( new DaoSchemaField("ACA_FILTER"    , ""    ,Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("ACA_CODART"    , ""    ,Types.VARCHAR, 20) );
		pk.addField( new DaoSchemaField("ACA_CODSITO"    , ""    ,Types.INTEGER, 10) );
		pk.addField( new DaoSchemaField("ACA_UID_URL"	 , ""    ,Types.VARCHAR, 64) );
		tbl.setPK( pk );
		container.addTable( tbl );

		//-----------------------------------------------------------------------
		// CAUSALI_DOC_T
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("CAUSALI_DOC_T", "Causali documenti testa");
		// Document causal header, holding only company and document type, both in the key.
		tbl.setFilterField("CD_FILTER");
		tbl.addField( new DaoSchemaField("CD_FILTER"                  , "Codice azienda"     , Types.VARCHAR  , 4) );
		tbl.addField( new DaoSchemaField("CD_TIPDOC"                  , "Tipo documento"     , Types.VARCHAR  , 8) );
		pk = new DaoSchemaPK("PK_CAUSALI_DOC_T");
		pk.addField( new DaoSchemaField("CD_FILTER" , "" , Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("CD_TIPDOC" , "" , Types.VARCHAR, 8) );
		tbl.setPK( pk );
		container.addTable( tbl );
		// This join pairs only the type code with TD_CODICE, with no company column, so TIPI_DOC
		// is matched on its code alone. Every causal table below joins TIPI_DOC the same
		// single-pair way.
		join = new DaoSchemaJoin( "CAUSALI_DOC_T", "TIPI_DOC" );
		join.addJoinFields( "CD_TIPDOC", "TD_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// CAUSALI_DOC_C
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("CAUSALI_DOC_C", "Causali documenti corpo");
		// Document causal body: the settings one causal applies to a document, including numbering
		// series, deposits, transport and warehouse causals, report, print texts, automatic
		// behaviours and a post-save script.
		tbl.setFilterField("CDC_FILTER");
		tbl.addField( new DaoSchemaField("CDC_FILTER"                  , "Codice azienda"     , Types.VARCHAR  , 4) );
		tbl.addField( new DaoSchemaField("CDC_TIPDOC"                  , "Tipo documento"     , Types.VARCHAR  , 8) );
		tbl.addField( new DaoSchemaField("CDC_CODICE"                  , "Codice causale documento"     ,Types.VARCHAR, 8) );
		tbl.addField( new DaoSchemaField("CDC_DESCR"                   , "Descrizione"    ,Types.VARCHAR, 150) );
		// The S/N settings of this table are Types.CHAR of size 1. CDC_GESTISCILOTTI is the only
		// CHAR column here with a default, 'S'.
		tbl.addField( new DaoSchemaField("CDC_DEFAULT"                 , "Default (S/N)"      ,Types.CHAR    , 1  ) );
		tbl.addField( new DaoSchemaField("CDC_TIPOANAGR"               , "Tipo anagrafica (C/F/N)",Types.CHAR,1  ) );
		tbl.addField( new DaoSchemaField("CDC_CODSERIE"                , "Serie numerazione"  ,Types.VARCHAR, 5  ) );
		tbl.addField( new DaoSchemaField("CDC_CODCAUTRASP"             , "Codice causale trasporto"      ,Types.VARCHAR, 3) );
		tbl.addField( new DaoSchemaField("CDC_CODCAUMAG"               , "Codice causale magazzino"      ,Types.VARCHAR, 6) );
		tbl.addField( new DaoSchemaField("CDC_CODDEP1" , "Codice deposito 1"   ,Types.VARCHAR, 20) );
		// CDC_DEP1_SOGG and CDC_DEP2_SOGG are one-character S/N switches, each placed right after
		// the deposit code it applies to.
		tbl.addField( new DaoSchemaField("CDC_DEP1_SOGG" , "Forza ad uso codice deposito 1 il deposito del soggetto S/N"   ,Types.VARCHAR, 1) );
		tbl.addField( new DaoSchemaField("CDC_CODDEP2" , "Codice deposito 2"   ,Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("CDC_DEP2_SOGG" , "Forza ad uso codice deposito 2 il deposito del soggetto S/N"   ,Types.VARCHAR, 1) );
		tbl.addField( new DaoSchemaField("CDC_CODCONTROP"    , "Codice tabella contropartite"      ,Types.VARCHAR, 5) );
		tbl.addField( new DaoSchemaField("CDC_CHECKSEQUENZA"             , "Controllo sequenzialità (S/N)"          , Types.CHAR     , 1  ) );
		tbl.addField( new DaoSchemaField("CDC_CALCPESO"                 , "Calcola peso automaticamente (S/N)"       ,Types.CHAR     , 1  ) );
		tbl.addField( new DaoSchemaField("CDC_CALCCOLLI"               , "Calcola colli automaticamente (S/N)"      ,Types.CHAR     , 1  ) );
		// The description lists three codes, N, S and D, all of which fit the one-character CHAR
		// column.
		tbl.addField( new DaoSchemaField("CDC_CALCDATAORA"              , "Imposta automaticamente data e ora (N=No S=Data/ora D=Data doc.)" ,Types.CHAR , 1) );
		tbl.addField( new DaoSchemaField("CDC_GESTISCILOTTI"   , "Attiva gestione lotti se articolo gestito a lotti S/N" , Types.CHAR     , 1, "'S'"  ) );
		tbl.addField( new DaoSchemaField("CDC_CODREPORT"               , "Codice report"             , Types.VARCHAR  , 30 ) );
		// CDC_IDREPORT and CDC_NCOPIE declare 0 as their default. CDC_CODREPORT, a 30-character
		// code, has none.
		tbl.addField( new DaoSchemaField("CDC_IDREPORT"                , "Codice report specifico",Types.INTEGER,10, "0"    ) );
		tbl.addField( new DaoSchemaField("CDC_NCOPIE"                  , "Numero copie"          ,Types.INTEGER,10, "0"    ) );
		tbl.addField( new DaoSchemaField("CDC_DICNOMEDOC"              , "Dicitura nome documento",Types.VARCHAR  , 30       ) );
		tbl.addField( new DaoSchemaField("CDC_DIC1"                    , "Dicitura 1"            ,Types.VARCHAR  , 2048     ) );
		tbl.addField( new DaoSchemaField("CDC_DIC2"                    , "Dicutura 2"            ,Types.VARCHAR  , 2048           ) );
		tbl.addField( new DaoSchemaField("CDC_DIC3"                    , "Dicitura 3"            ,Types.VARCHAR  , 2048           ) );
		tbl.addField( new DaoSchemaField("CDC_AUT_DESC"                , "Automatismo descrizione" ,  Types.CHAR     , 1  ) );
		tbl.addField( new DaoSchemaField("CDC_AUT_UM"                  , "Automatismo unità misura"          , Types.CHAR     , 1  ) );
		tbl.addField( new DaoSchemaField("CDC_AUT_SCONTI"              , "Automatismo sconti"        , Types.CHAR     , 1  ) );
		tbl.addField( new DaoSchemaField("CDC_AUT_PREZZO"              , "Automatismo prezzo"        , Types.CHAR     , 1  ) );
		tbl.addField( new DaoSchemaField("CDC_AUT_IMP"                 , "Automatismo importo"        , Types.CHAR     , 1  ) );
		tbl.addField( new DaoSchemaField("CDC_AUT_OMA"                 , "Automatismo omaggio"       , Types.CHAR     , 1  ) );
		tbl.addField( new DaoSchemaField("CDC_DIC1NOTEST"              , "Copia dicitura 1 su note stampa S/N"      , Types.CHAR     , 1  ) );
		tbl.addField( new DaoSchemaField("CDC_CODNAZ"                  , "Documento specifico per nazione"          , Types.VARCHAR  , 3  ) );
		tbl.addField( new DaoSchemaField("CDC_CODLISTINO"              , "Codice listino da impostare su documento"     ,Types.VARCHAR, 14) );
		tbl.addField( new DaoSchemaField("CDC_CODLISTINO_PERS"         , "Codice listino personalizzato da impostare su documento"     ,Types.VARCHAR, 14) );
		tbl.addField( new DaoSchemaField("CDC_STAMPA_KIT"              , "Esplodi Kit in stampa S/N"          , Types.CHAR     , 1  ) );
		tbl.addField( new DaoSchemaField("CDC_CHIEDI_DESTDIV"          , "Richiedi destinazione diversa"          , Types.CHAR     , 1  ) );
		tbl.addField( new DaoSchemaField("CDC_APRI_TOTALI"             , "Apri pannello totali"     , Types.CHAR     , 1  ) );
		tbl.addField( new DaoSchemaField("CDC_GEN_ODP"                 , "Genera ODP articoli distinta base", Types.CHAR, 1 ) );
		tbl.addField( new DaoSchemaField("CDC_SCRIPT_AFTERSAVE"        , "Script dopo salvataggio documento", Types.VARCHAR, 15   ) );
		// The allowed option codes exist only in the description text, built by string
		// concatenation. The longest codes, such as 'AC', 'MC' or 'LC', are two characters, which
		// is exactly the declared width of 2.
		tbl.addField( new DaoSchemaField("CDC_SCRIPT_AFTERSAVE_OPT"    , ""
				                                                         + "Opzioni esecuzione script dopo salvataggio"
				                                                         + " ''=after add, 'AC'=after add + confirm,"
				                                                         + " 'M'=after mod, 'MC'=after mod + confirm,"
				                                                         + " 'L'=after all save, 'LC'=after all save + confirm", Types.VARCHAR, 2));
		// The subcontracting type follows the same pattern. Its codes IF, RF, RC and IC are two
		// characters each and fit width 2. Unlike the script options column, it declares a
		// default.
		tbl.addField( new DaoSchemaField("CDC_TIPO_CLAVORO"	         , ""
																		 + "Tipo conto lavoro"
																		 + " ''=nessuna 'IF'=invio a fornitore terzista"
																		 + " 'RF'=rientro da fornitore terzista 'RC'=ricezione da cliente come terzista"
																		 + " 'IC'=invio a cliente dopo conto lavoro", Types.VARCHAR, 2, "''"));
		tbl.addField( new DaoSchemaField("CDC_EMAIL_PRINT"	         , "Email per invio pdf via email durante la stampa", Types.VARCHAR, 128 ) );
		// The key includes the document type, so one causal code may exist under several types.
		// IDX_CAUSALI_CODICE below indexes company and code without the type.
		pk = new DaoSchemaPK("PK_CAUSALI_DOC_C");
		pk.addField( new DaoSchemaField("CDC_FILTER"                    , "" , Types.VARCHAR, 4 ) );
		pk.addField( new DaoSchemaField("CDC_TIPDOC"                    , "" , Types.VARCHAR, 8 ) );
		pk.addField( new DaoSchemaField("CDC_CODICE"                    , "" , Types.VARCHAR, 8 ) );
		tbl.setPK( pk );
		container.addTable( tbl );
		// Body to header, with company and type paired in the same order as the header's key.
		join = new DaoSchemaJoin( "CAUSALI_DOC_C", "CAUSALI_DOC_T");
		join.addJoinFields( "CDC_FILTER", "CD_FILTER" );
		join.addJoinFields( "CDC_TIPDOC", "CD_TIPDOC" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "CAUSALI_DOC_C", "TIPI_DOC" );
		join.addJoinFields( "CDC_TIPDOC", "TD_CODICE" );
		container.addJoin( join );
		// setCreateForeignKeyConstraint(false) is called on only two joins in this method: this
		// one and DOC_MAG to CAUSALI_DOC_C. Every other join keeps the setting it gets from its
		// constructor.
		join = new DaoSchemaJoin( "CAUSALI_DOC_C", "SERIE_DOC_C" );
		join.setCreateForeignKeyConstraint( false );
		join.addJoinFields( "CDC_FILTER", "SDC_FILTER" );
		join.addJoinFields( "CDC_CODSERIE", "SDC_CODSERIE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "CAUSALI_DOC_C", "CAUSALI_TRASP" );
		join.addJoinFields( "CDC_FILTER", "CT_FILTER" );
		join.addJoinFields( "CDC_CODCAUTRASP", "CT_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "CAUSALI_DOC_C", "CAUSALI_MAG" );
		join.addJoinFields( "CDC_FILTER", "CM_FILTER" );
		join.addJoinFields( "CDC_CODCAUMAG", "CM_CODICE" );
		container.addJoin( join );
		// DEPOSITI is joined twice, once for CDC_CODDEP1 and once for CDC_CODDEP2, each through
		// DP_CODICE.
		join = new DaoSchemaJoin( "CAUSALI_DOC_C", "DEPOSITI" );
		join.addJoinFields( "CDC_FILTER", "DP_FILTER" );
		join.addJoinFields( "CDC_CODDEP1", "DP_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "CAUSALI_DOC_C", "DEPOSITI" );
		join.addJoinFields( "CDC_FILTER", "DP_FILTER" );
		join.addJoinFields( "CDC_CODDEP2", "DP_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "CAUSALI_DOC_C", "CONTROP_AV" );
		join.addJoinFields( "CDC_FILTER", "CAV_FILTER" );
		join.addJoinFields( "CDC_CODCONTROP", "CAV_CODICE" );
		container.addJoin( join );
		// Built with the extra argument true over company and causal code only. The joins into
		// CAUSALI_DOC_C from DOC_MAG and TIPI_RILEVAZ use exactly these two columns.
		index = new DaoSchemaIndex( "IDX_CAUSALI_CODICE", true );
		index.addField( new DaoSchemaField("CDC_FILTER", "" , Types.VARCHAR, 4 ) );
		index.addField( new DaoSchemaField("CDC_CODICE", "" , Types.VARCHAR, 8 ) );
		tbl.addIndex( index );

		//-----------------------------------------------------------------------
		// CAUSALI_DOC_ORIG
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("CAUSALI_DOC_ORIG", "Causali documenti orgine");
		// Allowed origins for a causal: which origin document type and causal a document of this
		// type and causal may be generated from, with flags for how the origin is handled.
		tbl.setFilterField("CDCOC_FILTER");
		tbl.addField(new DaoSchemaField("CDCOC_FILTER", "Codice azienda", Types.VARCHAR, 4));
		tbl.addField(new DaoSchemaField("CDCOC_TIPDOC", "Tipo documento", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("CDCOC_CODICE", "Codice causale documento", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("CDCOC_ORTIPDOC", "Tipo documento origine", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("CDCOC_ORCODCAU", "Codice causale documento origine", Types.VARCHAR, 8));
		tbl.addField(new DaoSchemaField("CDCOC_NOEVADI", "Non evadare documento origine S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CDCOC_NOCAUS_STORNO", "Non impostare causale di storno S/N", Types.VARCHAR, 1));
		tbl.addField(new DaoSchemaField("CDCOC_FORZA_CAUMAG_DOC", "Forza causale magazzino documento che ci sta generando S/N", Types.VARCHAR, 1));
		// CDCOC_CAUMAG_CORPO is six characters, the width of CM_CODICE in CAUSALI_MAG.
		tbl.addField(new DaoSchemaField("CDCOC_CAUMAG_CORPO", "Utilizza causale di magazzino impostata su nuovo documento destinazione", Types.VARCHAR, 6));
		// Five key columns, one row per pair of destination type and causal and origin type and
		// causal. A causal fed from two origin causals therefore needs two rows.
		pk = new DaoSchemaPK("PK_CAUSALI_DOC_ORIG_C");
		pk.addField(new DaoSchemaField("CDCOC_FILTER", "", Types.VARCHAR, 4));
		pk.addField(new DaoSchemaField("CDCOC_TIPDOC", "", Types.VARCHAR, 8));
		pk.addField(new DaoSchemaField("CDCOC_CODICE", "", Types.VARCHAR, 8));
		pk.addField(new DaoSchemaField("CDCOC_ORTIPDOC", "", Types.VARCHAR, 8));
		pk.addField(new DaoSchemaField("CDCOC_ORCODCAU", "", Types.VARCHAR, 8));
		tbl.setPK(pk);
		container.addTable(tbl);


		//-----------------------------------------------------------------------
		// CAUSALI_DOC_STATI
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("CAUSALI_DOC_STATI", "Causali documenti stati");
		// Document states per document type, each with a description and a sort number.
		tbl.setFilterField("CDS_FILTER");
		tbl.addField( new DaoSchemaField("CDS_FILTER"    , "Codice azienda"  ,Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("CDS_TIPDOC"    , "Tipo documento"  ,Types.VARCHAR, 8) );
		tbl.addField( new DaoSchemaField("CDS_CODSTATO"  , "Codice stato"    ,Types.VARCHAR, 3) );
		tbl.addField( new DaoSchemaField("CDS_DESCSTATO" , "Descrizione stato", Types.VARCHAR, 40) );
		tbl.addField( new DaoSchemaField("CDS_ORDINE"     , "Ordine"           ,Types.INTEGER, 10) );
		// States are keyed per type, so the same state code can appear under two document types
		// with separate descriptions and orders.
		pk = new DaoSchemaPK("PK_CAUSALI_DOC_STATI");
		pk.addField( new DaoSchemaField("CDS_FILTER" , ""  ,Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("CDS_TIPDOC" , ""  ,Types.VARCHAR, 8) );
		pk.addField( new DaoSchemaField("CDS_CODSTATO", ""  ,Types.VARCHAR, 3) );
		tbl.setPK( pk );
		container.addTable( tbl );

		//-----------------------------------------------------------------------
		// CAUSALI_DOC_DDT_OUT
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("CAUSALI_DOC_DDT_OUT", "Causali documenti DDT_OUT");
		// Extra settings for outgoing transport-document causals: invoicing, stock, goods types,
		// invoicing causal and commission flags.
		tbl.setFilterField("CD_DTO_FILTER");
		tbl.addField( new DaoSchemaField("CD_DTO_FILTER"   , "Codice azienda"     , Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("CD_DTO_TIPDOC"   , "Tipo documento"     , Types.VARCHAR, 8) );
		tbl.addField( new DaoSchemaField("CD_DTO_CODICE"   , "Codice causale documento"    ,Types.VARCHAR, 8) );
		// These S/N flags are Types.CHAR of size 1. Only CD_DTO_GENPROV and CD_DTO_GENFATTSAVE
		// declare a default, 'N'.
		tbl.addField( new DaoSchemaField("CD_DTO_FATTURARE", "Da Fatturare (S/N)"   ,Types.CHAR, 1) );
		tbl.addField( new DaoSchemaField("CD_DTO_SCAMAG"   , "Scarica magazzino (S/N)"   ,Types.CHAR, 1) );
		tbl.addField( new DaoSchemaField("CD_DTO_FATTSING" , "Fattura singolarmente (S/N)"  ,Types.CHAR, 1) );
		tbl.addField( new DaoSchemaField("CD_DTO_TIPMERCE"   , "Tipo merce iva"   , Types.VARCHAR, 3) );
		tbl.addField( new DaoSchemaField("CD_DTO_TIPMERCEES"   , "Tipo merce esenzione"   , Types.VARCHAR, 3) );
		// CD_DTO_CAUFATT names an invoicing causal code with the same 8-character width as
		// CDC_CODICE.
		tbl.addField( new DaoSchemaField("CD_DTO_CAUFATT"   , "Codice causale doc. di fatturazione" ,Types.VARCHAR, 8) );
		tbl.addField( new DaoSchemaField("CD_DTO_GENPROV"   , "Genera provvigioni (S/N)"   , Types.CHAR, 1, "'N'"  ) );
		tbl.addField( new DaoSchemaField("CD_DTO_GENFATTSAVE", "Genera fattura al salvataggio (S/N)"   ,Types.CHAR, 1, "'N'") );
		// The key leaves out CD_DTO_TIPDOC, so a causal code can appear only once per company in
		// this table, whatever its type. Two rows with the same code under two types would share a
		// key.
		pk = new DaoSchemaPK("PK_CAUSALI_DOC_DDT_OUT");
		pk.addField( new DaoSchemaField("CD_DTO_FILTER" , "" , Types.VARCHAR, 4 ) );
		pk.addField( new DaoSchemaField("CD_DTO_CODICE" , "" , Types.VARCHAR, 8 ) );
		tbl.setPK( pk );
		container.addTable( tbl );
		join = new DaoSchemaJoin( "CAUSALI_DOC_DDT_OUT", "TIPI_DOC" );
		join.addJoinFields( "CD_DTO_TIPDOC", "TD_CODICE" );
		container.addJoin( join );
		// TIPI_MERCE is joined twice, for the VAT goods type and for the exemption goods type,
		// both matched on TM_CODICE.
		join = new DaoSchemaJoin( "CAUSALI_DOC_DDT_OUT", "TIPI_MERCE" );
		join.addJoinFields( "CD_DTO_FILTER", "TM_FILTER" );
		join.addJoinFields( "CD_DTO_TIPMERCE", "TM_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "CAUSALI_DOC_DDT_OUT", "TIPI_MERCE" );
			join.addJoinFields( "CD_DTO_FILTER", "TM_FILTER" );
			join.addJoinFields( "CD_DTO_TIPMERCEES", "TM_CODICE" );
			container.addJoin( join );
		//-----------------------------------------------------------------------
		// CAUSALI_DOC_FATT_OUT
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("CAUSALI_DOC_FATT_OUT", "Causali documenti FATT_OUT");
		// Extra settings for outgoing invoice causals, keyed like the transport table on company
		// and causal code only.
		tbl.setFilterField("CD_FTO_FILTER");
		tbl.addField( new DaoSchemaField("CD_FTO_FILTER"    , "Codice azienda"  ,Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("CD_FTO_TIPDOC"    , "Tipo documento"  ,Types.VARCHAR, 8) );
		tbl.addField( new DaoSchemaField("CD_FTO_CODICE"    , "Codice causale documento" ,Types.VARCHAR, 8) );
		// The document kind takes the two-letter codes FA, NA and ND listed in its description,
		// which fit the CHAR width of 2.
		tbl.addField( new DaoSchemaField("CD_FTO_TIPO"      , "Fattura/Nota Accredito/Nota Addebito (FA/NA/ND)"   ,Types.CHAR, 2) );
		tbl.addField( new DaoSchemaField("CD_FTO_SCAMAG"    , "Scarica magazzino (S/N)" ,Types.CHAR, 1) );
		tbl.addField( new DaoSchemaField("CD_FTO_TIPMERCE"  , "Tipo merce iva"   ,Types.VARCHAR, 3) );
		tbl.addField( new DaoSchemaField("CD_FTO_TIPMERCEES", "Tipo merce esenzione"    ,Types.VARCHAR, 3) );
		tbl.addField( new DaoSchemaField("CD_FTO_CAUCONT"   , "Codice causale contabile",Types.VARCHAR, 5) );
		// CD_FTO_DACONTAB defaults to 'S', and CD_FTO_GENPROV, two lines below, defaults to 'N'.
		tbl.addField( new DaoSchemaField("CD_FTO_DACONTAB"  , "Da contabilizzare" ,Types.CHAR, 1, "'S'" ) );
		tbl.addField( new DaoSchemaField("CD_FTO_GENPROV"   , "Genera provvigioni (S/N)"   , Types.CHAR, 1, "'N'"  ) );
		tbl.addField( new DaoSchemaField("CD_FTO_TIPOFE"   , "Tipo doc. fattura elettronica (forzaura)"   , Types.VARCHAR, 5  ) );
		tbl.addField( new DaoSchemaField("CD_FTO_TIPOFE_DIFF"   , "Tipo doc. fattura elettronica fatt. diff. (forzaura)"   , Types.VARCHAR, 5  ) );
		// One-character S/N flags for the telematic-send exclusion and the linked-invoice data.
		// CD_FTO_CODSOGG_CONTROP below is seven characters, the width used for subject codes.
		tbl.addField( new DaoSchemaField("CD_FTO_ESCL_INVIO_TELEM"   , "Escludi invio telematico S/N (SDI / Trib. RSM)"   ,Types.VARCHAR, 1) );
		tbl.addField( new DaoSchemaField("CD_FTO_DATIFE_FATT_COLLEGATA"   , "Imposta dati fattura collegata come estremi documento S/N"   ,Types.VARCHAR, 1) );
		tbl.addField( new DaoSchemaField("CD_FTO_CODPDC_CONTROP"   , "Forzatura a conto contropartita"   ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("CD_FTO_CODSOGG_CONTROP"   , "Forzatura a conto contropartita come soggetto"   ,Types.VARCHAR, 7) );
		// Reference mode for transport documents. Its codes N and D are one character, matching
		// width 1, and it declares the quoted literal default given after the width.
		tbl.addField( new DaoSchemaField("CD_FTO_RIFFDDTFE"   , ""
				+ "Modalità riferimenti DDT ''=riporta se presenti, 'N'=non riportare 'D'=riporta se fatt.diff.", Types.VARCHAR, 1, "''") );
		// Fiscal representative option. The longest codes, CDS, CDN and RSM, are three characters,
		// exactly the declared width of 3.
		tbl.addField( new DaoSchemaField("CD_FTO_RAPPFISC",""
				+ "Rappresentante fiscale"
				+" ''=no"
				+" 'S'=si"
				+" 'CDS'=chiedi su immediate, si su differite"
				+" 'CDN'=chiedi su immediate, no su differite"
				+" 'RSM' = Fattura per rapp. fiscale (RSM)  ", Types.VARCHAR, 3	, "''"));
		// Company and causal code only, as for the transport table. CD_FTO_TIPDOC is data, not
		// key.
		pk = new DaoSchemaPK("PK_CAUSALI_DOC_FATT_OUT");
		pk.addField( new DaoSchemaField("CD_FTO_FILTER" , "" , Types.VARCHAR, 4 ) );
		pk.addField( new DaoSchemaField("CD_FTO_CODICE" , "" , Types.VARCHAR, 8 ) );
		tbl.setPK( pk );
		container.addTable( tbl );
		join = new DaoSchemaJoin( "CAUSALI_DOC_FATT_OUT", "TIPI_DOC" );
		join.addJoinFields( "CD_FTO_TIPDOC", "TD_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "CAUSALI_DOC_FATT_OUT", "TIPI_MERCE" );
		join.addJoinFields( "CD_FTO_FILTER", "TM_FILTER" );
		join.addJoinFields( "CD_FTO_TIPMERCE", "TM_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "CAUSALI_DOC_FATT_OUT", "TIPI_MERCE" );
			join.addJoinFields( "CD_FTO_FILTER", "TM_FILTER" );
			join.addJoinFields( "CD_FTO_TIPMERCEES", "TM_CODICE" );
			container.addJoin( join );
		// The five-character accounting causal joins CAU_CONT on company and CC_CODICE.
		join = new DaoSchemaJoin("CAUSALI_DOC_FATT_OUT", "CAU_CONT");
		join.addJoinFields( "CD_FTO_FILTER", "CC_FILTER" );
		join.addJoinFields( "CD_FTO_CAUCONT", "CC_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// CAUSALI_DOC_POS
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("CAUSALI_DOC_POS", "Causali documenti POS");
		// Extra settings for point-of-sale causals: a default customer, goods types, invoicing
		// causal, accounting causal and a chart-of-accounts code for each payment method.
		tbl.setFilterField("CD_POS_FILTER");
		tbl.addField( new DaoSchemaField("CD_POS_FILTER"    , "Codice azienda"  ,Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("CD_POS_TIPDOC"    , "Tipo documento"  ,Types.VARCHAR, 8) );
		tbl.addField( new DaoSchemaField("CD_POS_CODICE"    , "Codice causale documento" ,Types.VARCHAR, 8) );
		tbl.addField( new DaoSchemaField("CD_POS_SCAMAG"    , "Scarica magazzino (S/N)" ,Types.CHAR, 1) );
		tbl.addField( new DaoSchemaField("CD_POS_ACC_TOTALI", "Stampa solo totali in caso acconti (S/N)" ,Types.CHAR, 1) );
		tbl.addField( new DaoSchemaField("CD_POS_CODCLI"    , "Codice Cliente" ,Types.VARCHAR, 7) );
		tbl.addField( new DaoSchemaField("CD_POS_TIPMERCE"  , "Tipo merce iva"   ,Types.VARCHAR, 3) );
		tbl.addField( new DaoSchemaField("CD_POS_TIPMERCEES", "Tipo merce esenzione"    ,Types.VARCHAR, 3) );
		tbl.addField( new DaoSchemaField("CD_POS_CAUFATT"   , "Codice causale doc. di fatturazione" ,Types.VARCHAR, 8) );
		// A one-character code whose values S, C and '' are listed in its description. No default
		// is declared.
		tbl.addField( new DaoSchemaField("CD_POS_CODFISC_PIVA","Riporta Cod. fiscale.P.IVA   S=stampa / ''=no stampa /C=chiedi",Types.CHAR, 1) );
		tbl.addField( new DaoSchemaField("CD_POS_DACONTAB"   , "Da contabilizzare" ,Types.CHAR, 1, "'S'" ) );
		tbl.addField( new DaoSchemaField("CD_POS_CAUCONT"   , "Codice causale contabile"  ,Types.VARCHAR, 5) );
		// Five chart-of-accounts columns of width 30, for cash, bank, cheque, credit card and
		// credit sales per their labels. None of them is joined here.
		tbl.addField( new DaoSchemaField("CD_POS_CODPDC_CASSA" , "Codice piano dei conti cassa" ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("CD_POS_CODPDC_POS"   , "Codice piano dei conti banca" ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("CD_POS_CODPDC_ASS"   , "Codice piano dei conti asseggno" ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("CD_POS_CODPDC_CARTAC", "Codice piano dei conti carta credito" ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("CD_POS_CODPDC_ACRED" , "Codice piano dei conti a credito" ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("CD_POS_PATH_FILES" , "Path generazione files per causale" ,Types.VARCHAR, 255) );

		// Keyed on company and causal code, like the other causal tables for a single document
		// type.
		pk = new DaoSchemaPK("PK_CAUSALI_DOC_POS");
		pk.addField( new DaoSchemaField("CD_POS_FILTER" , "" , Types.VARCHAR, 4 ) );
		pk.addField( new DaoSchemaField("CD_POS_CODICE" , "" , Types.VARCHAR, 8 ) );
		tbl.setPK( pk );
		container.addTable( tbl );
		join = new DaoSchemaJoin( "CAUSALI_DOC_POS", "TIPI_DOC" );
		join.addJoinFields( "CD_POS_TIPDOC", "TD_CODICE" );
		container.addJoin( join );
		// The default customer, CD_POS_CODCLI, resolves through SOGGETTI on SO_CODICE.
		join = new DaoSchemaJoin( "CAUSALI_DOC_POS", "SOGGETTI" );
		join.addJoinFields( "CD_POS_FILTER", "SO_FILTER" );
		join.addJoinFields( "CD_POS_CODCLI", "SO_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// CAUSALI_DOC_IMP_CLI
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("CAUSALI_DOC_IMP_CLI", "Causali documenti IMP_CLI");
		// Extra settings for customer-commitment causals, including the invoicing causal and the
		// over-the-counter causal to use later, per their labels.
		tbl.setFilterField("CD_IMP_FILTER");
		tbl.addField( new DaoSchemaField("CD_IMP_FILTER"    , "Codice azienda"  ,Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("CD_IMP_TIPDOC"    , "Tipo documento"  ,Types.VARCHAR, 8) );
		tbl.addField( new DaoSchemaField("CD_IMP_CODICE"    , "Codice causale documento" ,Types.VARCHAR, 8) );
		tbl.addField( new DaoSchemaField("CD_IMP_SCAMAG"    , "Scarica magazzino (S/N)" ,Types.CHAR, 1) );
		tbl.addField( new DaoSchemaField("CD_IMP_CODCLI"    , "Codice Cliente" ,Types.VARCHAR, 7) );
		tbl.addField( new DaoSchemaField("CD_IMP_GENPROV"   , "Genera provvigioni (S/N)"   , Types.CHAR, 1, "'N'"  ) );
		tbl.addField( new DaoSchemaField("CD_IMP_CAUFATT"   , "Codice causale doc. di fatturazione" ,Types.VARCHAR, 8) );
		tbl.addField( new DaoSchemaField("CD_IMP_CAUPOS"    , "Codice causale doc. vendita al banco" ,Types.VARCHAR, 8) );
		pk = new DaoSchemaPK("PK_CAUSALI_DOC_IMP_CLI");
		pk.addField( new DaoSchemaField("CD_IMP_FILTER" , "" , Types.VARCHAR, 4 ) );
		pk.addField( new DaoSchemaField("CD_IMP_CODICE" , "" , Types.VARCHAR, 8 ) );
		tbl.setPK( pk );
		container.addTable( tbl );
		join = new DaoSchemaJoin( "CAUSALI_DOC_IMP_CLI", "TIPI_DOC" );
		join.addJoinFields( "CD_IMP_TIPDOC", "TD_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// CAUSALI_DOC_ORD_FOR
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("CAUSALI_DOC_ORD_FOR", "Causali documenti ORD_FOR");
		// Supplier-order causals carry a single stock flag beyond the common company, type and
		// code columns.
		tbl.setFilterField("CD_ORD_FILTER");
		tbl.addField( new DaoSchemaField("CD_ORD_FILTER" , "Codice azienda" ,Types.VARCHAR, 4 ) );
		tbl.addField( new DaoSchemaField("CD_ORD_TIPDOC" , "Tipo documento" ,Types.VARCHAR, 8 ) );
		tbl.addField( new DaoSchemaField("CD_ORD_CODICE" , "Codice causale documento" ,Types.VARCHAR, 8 ) );
		tbl.addField( new DaoSchemaField("CD_ORD_SCAMAG" , "Scarica magazzino (S/N)" ,Types.CHAR, 1 ) );
		pk = new DaoSchemaPK("PK_CAUSALI_DOC_ORD_FOR");
		pk.addField( new DaoSchemaField("CD_ORD_FILTER" , "" , Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("CD_ORD_CODICE" , "" , Types.VARCHAR, 8) );
		tbl.setPK( pk );
		container.addTable( tbl );
		join = new DaoSchemaJoin( "CAUSALI_DOC_ORD_FOR", "TIPI_DOC" );
		join.addJoinFields( "CD_ORD_TIPDOC", "TD_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// CAUSALI_DOC_DDT_IN
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("CAUSALI_DOC_DDT_IN", "Causali documenti DDT_IN");
		// Incoming transport causals. Unlike the outgoing table, their S/N flags use Types.VARCHAR
		// rather than Types.CHAR, though both have size 1.
		tbl.setFilterField("CD_DTI_FILTER");
		tbl.addField( new DaoSchemaField("CD_DTI_FILTER" , "Codice azienda"  ,Types.VARCHAR, 4 ) );
		tbl.addField( new DaoSchemaField("CD_DTI_TIPDOC" , "Tipo documento"  ,Types.VARCHAR, 8 ) );
		tbl.addField( new DaoSchemaField("CD_DTI_CODICE" , "Codice causale documento" ,Types.VARCHAR, 8 ) );
		tbl.addField( new DaoSchemaField("CD_DTI_FATTURARE" , "Da Fatturare (S/N)" ,Types.VARCHAR, 1 ) );
		tbl.addField( new DaoSchemaField("CD_DTI_FATTSING"  , "Fattura singolarmente (S/N)" ,Types.VARCHAR, 1 ) );
		tbl.addField( new DaoSchemaField("CD_DTI_SCAMAG"   ,  "Movimenta magazzino (S/N)" ,Types.VARCHAR, 1 ) );
			pk = new DaoSchemaPK("PK_CAUSALI_DOC_DDT_IN");
			pk.addField( new DaoSchemaField("CD_DTI_FILTER" , "" , Types.VARCHAR, 4 ) );
			pk.addField( new DaoSchemaField("CD_DTI_CODICE" , "" , Types.VARCHAR, 8 ) );
		tbl.setPK( pk );
		container.addTable( tbl );
		join = new DaoSchemaJoin( "CAUSALI_DOC_DDT_IN", "TIPI_DOC" );
		join.addJoinFields( "CD_DTI_TIPDOC", "TD_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// CAUSALI_DOC_FATT_IN
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("CAUSALI_DOC_FATT_IN", "Causali documenti FATT_IN");
		// Incoming invoice causals hold only the three common columns: company, type and code.
		tbl.setFilterField("CD_FTI_FILTER");
		tbl.addField( new DaoSchemaField("CD_FTI_FILTER"   , "Codice azienda"  ,Types.VARCHAR, 4 ) );
		tbl.addField( new DaoSchemaField("CD_FTI_TIPDOC"   , "Tipo documento"  ,Types.VARCHAR, 8 ) );
		tbl.addField( new DaoSchemaField("CD_FTI_CODICE"   , "Codice causale documento" ,Types.VARCHAR, 8 ) );
			pk = new DaoSchemaPK("PK_CAUSALI_DOC_FATT_IN");
			pk.addField( new DaoSchemaField("CD_FTI_FILTER" , "" , Types.VARCHAR, 4 ) );
			pk.addField( new DaoSchemaField("CD_FTI_CODICE" , "" , Types.VARCHAR, 8 ) );
			tbl.setPK( pk );
			container.addTable( tbl );
		join = new DaoSchemaJoin( "CAUSALI_DOC_FATT_IN", "TIPI_DOC" );
		join.addJoinFields( "CD_FTI_TIPDOC", "TD_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// CAUSALI_MAG
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("CAUSALI_MAG", "Causali di magazzino");
		// Warehouse causals: the movement type, a linked causal, an order number for daily
		// processing, and flags that say which balance a movement changes.
		tbl.setFilterField("CM_FILTER");
		tbl.addField( new DaoSchemaField("CM_FILTER"    , "Codice azienda"  , Types.VARCHAR, 4   ) );
		tbl.addField( new DaoSchemaField("CM_CODICE"    , "Codice causale"  , Types.VARCHAR, 6   ) );
		tbl.addField( new DaoSchemaField("CM_DESCR"     , "Descrizione causale", Types.VARCHAR, 40  ) );
		tbl.addField( new DaoSchemaField("CM_TIPOMOV"   , "Tipo movimento di magazzino (A/V/N)", Types.VARCHAR, 1   ) );
		// CM_TIPOMOV_COMM takes the same A, V and N codes as CM_TIPOMOV plus '', and per its label
		// overrides CM_TIPOMOV for job orders.
		tbl.addField( new DaoSchemaField("CM_TIPOMOV_COMM",	"Tipo movimento per commesse (forza rispetto a CM_TIPOMOV) (A/V/N/'')", Types.VARCHAR, 1 ) );
		// CM_CAUCOL is six characters, like CM_CODICE. MOV_MAG stores a linked causal in
		// MM_CODCAUMAGCOL, which has the same width.
		tbl.addField( new DaoSchemaField("CM_CAUCOL"    , "Codice causale collegata", Types.VARCHAR, 6   ) );
		tbl.addField( new DaoSchemaField("CM_NORDGIORNO"     , "N. ordinamento elaborazione per giorni" , Types.INTEGER, 10 ) );
		// Each of the four flags takes N, + or - per its label. Their labels name existence,
		// supplier orders, commitments and reservations, matching the labels of AS_ESISTATT,
		// AS_ORDFOR, AS_IMPCLI and AS_RISERV in ART_SALDI.
		tbl.addField( new DaoSchemaField("CM_FLGESIST"  ,   "Flag aggiornamento esistenza (N/+/-)", Types.VARCHAR, 1   ) );
		tbl.addField( new DaoSchemaField("CM_FLGORD"    ,   "Flag aggiornamento ordinato fornitore (N/+/-)",Types.VARCHAR, 1   ) );
		tbl.addField( new DaoSchemaField("CM_FLGIMP"    ,   "Flag aggiornamento impegnato (N/+/-)", Types.VARCHAR, 1 ) );
		tbl.addField( new DaoSchemaField("CM_FLGRIS"    ,   "Flag aggiornamento riservato (N/+/-)", Types.VARCHAR, 1   ) );
		tbl.addField( new DaoSchemaField("CM_AGG_SALDIVM" , "Aggiorna saldi VirtueMart S/N", Types.CHAR, 1   ) );
		// Company and six-character code. DOC_MAG, CAUSALI_DOC_C and MOV_MAG all join here on
		// CM_CODICE.
		pk = new DaoSchemaPK("PK_CAUSALI_MAG");
		pk.addField( new DaoSchemaField("CM_FILTER" , "" , Types.VARCHAR, 4 ) );
		pk.addField( new DaoSchemaField("CM_CODICE" , "" , Types.VARCHAR, 6 ) );
		tbl.setPK( pk );
		container.addTable( tbl );

		//-----------------------------------------------------------------------
		// DEPOSITI
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("DEPOSITI", "Depositi");
		// Deposits arranged on up to four levels, each with a separate business code, DP_CODICE,
		// and S/N flags for fiscal, fictitious and web deposits.
		tbl.setFilterField("DP_FILTER");
		tbl.addField( new DaoSchemaField("DP_FILTER"    , "Codice azienda"  , Types.VARCHAR, 4   ) );
		tbl.addField( new DaoSchemaField("DP_LIV1"      , "Codice Livello 1", Types.VARCHAR, 4   ) );
		tbl.addField( new DaoSchemaField("DP_LIV2"      , "Codice Livello 2", Types.VARCHAR, 4   ) );
		tbl.addField( new DaoSchemaField("DP_LIV3"      , "Codice Livello 3", Types.VARCHAR, 4   ) );
		tbl.addField( new DaoSchemaField("DP_LIV4"      , "Codice Livello 4", Types.VARCHAR, 4   ) );
		tbl.addField( new DaoSchemaField("DP_CODICE"    , "Codice Deposito" , Types.VARCHAR, 20  ) );
		tbl.addField( new DaoSchemaField("DP_DESCR"     , "Descrizione Deposito" , Types.VARCHAR, 30 ) );
		tbl.addField( new DaoSchemaField("DP_FISC"      , "Deposito fiscale  S/N", Types.CHAR, 1  ) );
		tbl.addField( new DaoSchemaField("DP_CODDEPFISC", "Codice imposta deposito fiscale", Types.VARCHAR, 20 ) );
		// DP_NODO and DP_LIVELLO form the same node-flag and level-number pair that GRUPPI_MERC
		// and LISTA_ART_T also use.
		tbl.addField( new DaoSchemaField("DP_NODO"      , "Flag nodo", Types.CHAR, 1) );
		tbl.addField( new DaoSchemaField("DP_LIVELLO"   , "N. Livello", Types.INTEGER, 10  ) );
		tbl.addField( new DaoSchemaField("DP_FITTIZIO"  , "Deposito fittizio S/N", Types.CHAR, 1 ) );
		tbl.addField( new DaoSchemaField("DP_WEB"       , "Deposito per disponibilità Web S/N", Types.CHAR, 1  ) );
		// The key is the company plus the four level columns, not DP_CODICE. Yet every join to
		// DEPOSITI in this method pairs DP_CODICE, which the unique constraint below makes unique
		// per company.
		pk = new DaoSchemaPK("PK_DEPOSITI");
		pk.addField( new DaoSchemaField("DP_FILTER", "" , Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("DP_LIV1"  , "" , Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("DP_LIV2"  , "" , Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("DP_LIV3"  , "" , Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("DP_LIV4"  , "" , Types.VARCHAR, 4) );
		tbl.setPK( pk );
		container.addTable( tbl );
		// The constraint local is declared here and reused later for GRUPPI_MERC and LISTA_ART_T.
		// Company and DP_CODICE together must be unique, so two deposits at different level
		// positions cannot share a code.
		DaoSchemaUniqueConstraint constraint = new DaoSchemaUniqueConstraint( "COS_DEPOSITI_CODICE" );
		constraint.addField( new DaoSchemaField("DP_FILTER", "" , Types.VARCHAR, 4) );
		constraint.addField( new DaoSchemaField("DP_CODICE", "" , Types.VARCHAR, 20) );
		tbl.addUniqueConstraint(constraint);

//-----------------------------------------------------------------------
// DOCUMENTI INTERNI
//-----------------------------------------------------------------------
		//-----------------------------------------------------------------------
		//  DOC_MAG
		//-----------------------------------------------------------------------
		SchemaDoc schDoc_Principale = new SchemaDoc();
		// The document header comes from a new SchemaDoc. The table is renamed DOC_MAG and given
		// its description before it is registered.
		tbl = schDoc_Principale.getTable_Principale();
		tbl.setTableName("DOC_MAG");
		tbl.setTableDescription("Documenti di magazzino");
		// The key also comes from SchemaDoc and is renamed PK_DOC_MAG before being set on the
		// table.
		pk = schDoc_Principale.getPK_Principale();
		pk.setName("PK_DOC_MAG");
		tbl.setPK(pk);
		container.addTable( tbl );
		// The DC_ columns named in these joins are not added in this method, so they have to match
		// the names on the table that getTable_Principale returns. This is the second join
		// declared with setCreateForeignKeyConstraint(false).
		join = new DaoSchemaJoin( "DOC_MAG", "CAUSALI_DOC_C" );
		join.setCreateForeignKeyConstraint( false );
		join.addJoinFields( "DC_FILTER", "CDC_FILTER" );
		join.addJoinFields( "DC_CODCAU", "CDC_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG", "SOGGETTI" );
		join.addJoinFields( "DC_FILTER", "SO_FILTER" );
		join.addJoinFields( "DC_SOGGETTO", "SO_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG", "VALUTE" );
		join.addJoinFields( "DC_FILTER", "VA_FILTER" );
		join.addJoinFields( "DC_VALUTA", "VA_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG", "LINGUE" );
		join.addJoinFields( "DC_FILTER", "LG_FILTER" );
		join.addJoinFields( "DC_LINGUA", "LG_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG", "COD_IVA" );
		join.addJoinFields( "DC_FILTER", "CI_FILTER" );
		join.addJoinFields( "DC_CODESEIVA", "CI_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG", "CONTROP_AV" );
		join.addJoinFields( "DC_FILTER"   , "CAV_FILTER" );
		join.addJoinFields( "DC_CODCONTROP" , "CAV_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG", "PAGAMENTI_T" );
		join.addJoinFields( "DC_FILTER", "PG_FILTER" );
		join.addJoinFields( "DC_CODPAG", "PG_CODICE" );
		container.addJoin( join );
		// LISTINI, SCONTI, DEPOSITI and AGENTI are each joined twice from DOC_MAG, once per source
		// column, such as DC_CODLIST and DC_CODLISTPERS here.
		join = new DaoSchemaJoin( "DOC_MAG", "LISTINI" );
		join.addJoinFields( "DC_FILTER" , "LS_FILTER" );
		join.addJoinFields( "DC_CODLIST", "LS_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG", "LISTINI" );
		join.addJoinFields( "DC_FILTER"    , "LS_FILTER" );
		join.addJoinFields( "DC_CODLISTPERS", "LS_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG", "SCONTI" );
		join.addJoinFields( "DC_FILTER"    , "SC_FILTER" );
		join.addJoinFields( "DC_CODSCON", "SC_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG", "SCONTI" );
			join.addJoinFields( "DC_FILTER"    , "SC_FILTER" );
			join.addJoinFields( "DC_CODSCONPERS", "SC_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG", "BANCHE_ABI" );
		join.addJoinFields( "DC_FILTER", "BA_FILTER" );
		join.addJoinFields( "DC_CODABI", "BA_CODABI" );
		container.addJoin( join );
		// BANCHE_CAB is matched on three pairs: company, bank code and branch code. A branch code
		// therefore matches only within its own bank.
		join = new DaoSchemaJoin( "DOC_MAG", "BANCHE_CAB" );
		join.addJoinFields( "DC_FILTER", "BC_FILTER" );
		join.addJoinFields( "DC_CODABI", "BC_CODABI" );
		join.addJoinFields( "DC_CODCAB", "BC_CODCAB" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG", "TRASPORTO" );
		join.addJoinFields( "DC_FILTER" , "TR_FILTER" );
		join.addJoinFields( "DC_CODTRASP", "TR_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG", "PORTO" );
		join.addJoinFields( "DC_FILTER" , "PO_FILTER" );
		join.addJoinFields( "DC_CODPORTO", "PO_CODICE" );
		container.addJoin( join );
		// ASPETTO_BENI uses the same AB_ prefix as ART_BCODE. The table given to the constructor
		// decides which AB_FILTER is meant.
		join = new DaoSchemaJoin( "DOC_MAG", "ASPETTO_BENI" );
		join.addJoinFields( "DC_FILTER" , "AB_FILTER" );
		join.addJoinFields( "DC_CODASPETTO", "AB_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG", "CAUSALI_TRASP" );
		join.addJoinFields( "DC_FILTER" , "CT_FILTER" );
		join.addJoinFields( "DC_CODCAUTRASP", "CT_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG", "CAUSALI_MAG" );
		join.addJoinFields( "DC_FILTER" , "CM_FILTER" );
		join.addJoinFields( "DC_CODCAUMAG", "CM_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG", "DEPOSITI" );
		join.addJoinFields( "DC_FILTER" , "DP_FILTER" );
		join.addJoinFields( "DC_CODDEP1", "DP_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG", "DEPOSITI" );
		join.addJoinFields( "DC_FILTER" , "DP_FILTER" );
		join.addJoinFields( "DC_CODDEP2" , "DP_CODICE" );
		container.addJoin( join );
		// AGENTI shares the AG_ prefix with ART_GRUPPI. AG_FILTER exists in both tables, while
		// AG_CODICE exists only on the agents side.
		join = new DaoSchemaJoin( "DOC_MAG", "AGENTI" );
		join.addJoinFields( "DC_FILTER" , "AG_FILTER" );
		join.addJoinFields( "DC_CODAGE1", "AG_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG", "AGENTI" );
			join.addJoinFields( "DC_FILTER" , "AG_FILTER" );
			join.addJoinFields( "DC_CODAGE2", "AG_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// DOC_MAG_TOT
		//-----------------------------------------------------------------------
		SchemaDoc schDoc_Tot = new SchemaDoc();
		// The totals table comes from a new SchemaDoc and is renamed DOC_MAG_TOT, with its key
		// renamed to PK_DOC_MAG_TOT.
		tbl = schDoc_Tot.getTable_Totali();
		tbl.setTableName("DOC_MAG_TOT");
		tbl.setTableDescription("Documenti di magazzino (Totali)");
		pk = schDoc_Tot.getPK_Totali();
		pk.setName("PK_DOC_MAG_TOT");
		tbl.setPK( pk );
		container.addTable( tbl );
		// Like the other document children, it joins DOC_MAG on four pairs: company, number,
		// series and fiscal year.
		join = new DaoSchemaJoin( "DOC_MAG_TOT", "DOC_MAG");
		join.addJoinFields( "DCTT_FILTER"  , "DC_FILTER"   );
		join.addJoinFields( "DCTT_NUMDOC"  , "DC_NUMDOC"   );
		join.addJoinFields( "DCTT_SERIEDOC", "DC_SERIEDOC" );
		join.addJoinFields( "DCTT_ESERCIZIO", "DC_ESERCIZIO" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// DOC_MAG_CORPO
		//-----------------------------------------------------------------------
		SchemaDoc schDoc_Corpo = new SchemaDoc();
		// Document lines from their own SchemaDoc. The origin index below is added before the
		// table is registered.
		tbl = schDoc_Corpo.getTable_Corpo();
		tbl.setTableName("DOC_MAG_CORPO");
		tbl.setTableDescription("Documenti di magazzino (Corpo)");
		pk = schDoc_Corpo.getPK_Corpo();
		pk.setName("PK_DOC_MAG_CORPO");
		tbl.setPK( pk );
		// Index over the origin columns of a line, built with false as its second argument. It has
		// the same six-column shape as IDX_MOV_MAG_ORIG on MOV_MAG.
		index = new DaoSchemaIndex("IDX_DOC_MAG_CORPO_ORIG", false);
		index.addField( new DaoSchemaField( "DCCO_FILTER"         , "", Types.VARCHAR,4             ) );
		index.addField( new DaoSchemaField( "DCCO_DOCTABLE_OR"    , "", Types.INTEGER,20            ) );
		index.addField( new DaoSchemaField( "DCCO_NUMDOC_OR"      , "", Types.CHAR,7                ) );
		index.addField( new DaoSchemaField( "DCCO_SERIEDOC_OR"    , "", Types.CHAR,5                ) );
		index.addField( new DaoSchemaField( "DCCO_ESERCIZIO_OR"   , "", Types.CHAR,4                ) );
		index.addField( new DaoSchemaField( "DCCO_UID_RIGA_OR"    , "", Types.CHAR,18               ) );
		tbl.addIndex(index);
		container.addTable( tbl );
		join = new DaoSchemaJoin( "DOC_MAG_CORPO", "DOC_MAG");
		join.addJoinFields( "DCCO_FILTER"  , "DC_FILTER"   );
		join.addJoinFields( "DCCO_NUMDOC"  , "DC_NUMDOC"   );
		join.addJoinFields( "DCCO_SERIEDOC", "DC_SERIEDOC" );
		join.addJoinFields( "DCCO_ESERCIZIO", "DC_ESERCIZIO" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG_CORPO", "ART_ANAG" );
		join.addJoinFields( "DCCO_FILTER", "AR_FILTER" );
		join.addJoinFields( "DCCO_CODART", "AR_CODICE" );
		container.addJoin( join );
		// Lots join on three pairs: company, article and lot code. ANAG_LOTTO uses the AL_ prefix
		// that ART_ANAG_WLANG also uses.
		join = new DaoSchemaJoin( "DOC_MAG_CORPO", "ANAG_LOTTO" );
		join.addJoinFields( "DCCO_FILTER", "AL_FILTER" );
		join.addJoinFields( "DCCO_CODART", "AL_CODART" );
 		join.addJoinFields( "DCCO_CODLOTTO", "AL_CODLOTTO" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG_CORPO", "COD_IVA" );
		join.addJoinFields( "DCCO_FILTER", "CI_FILTER" );
		join.addJoinFields( "DCCO_CODIVA", "CI_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG_CORPO", "PDC" );
		join.addJoinFields( "DCCO_FILTER", "PC_FILTER" );
		join.addJoinFields( "DCCO_CONTO", "PC_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG_CORPO", "LISTINI" );
		join.addJoinFields( "DCCO_FILTER", "LS_FILTER" );
		join.addJoinFields( "DCCO_CODLIST", "LS_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG_CORPO", "SCONTI" );
		join.addJoinFields( "DCCO_FILTER", "SC_FILTER" );
		join.addJoinFields( "DCCO_CODSCON", "SC_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "DOC_MAG_CORPO", "DEPOSITI" );
		join.addJoinFields( "DCCO_FILTER" , "DP_FILTER" );
		join.addJoinFields( "DCCO_CODDEP", "DP_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// DOC_MAG_DEST
		//-----------------------------------------------------------------------
		SchemaDoc schDoc_Dest = new SchemaDoc();
		// The goods-destination table comes from a new SchemaDoc and is tied to DOC_MAG by the
		// same four pairs.
		tbl = schDoc_Dest.getTable_Destinazione();
		tbl.setTableName("DOC_MAG_DEST");
		tbl.setTableDescription("Documenti di magazzino (Destinazione Merce)");
		pk = schDoc_Dest.getPK_Destinazione();
		pk.setName("PK_DOC_MAG_DEST");
		tbl.setPK( pk );
		container.addTable( tbl );
		join = new DaoSchemaJoin( "DOC_MAG_DEST" , "DOC_MAG");
		join.addJoinFields( "DCDE_FILTER", "DC_FILTER"   );
		join.addJoinFields( "DCDE_NUMDOC", "DC_NUMDOC"   );
		join.addJoinFields( "DCDE_SERIEDOC", "DC_SERIEDOC" );
		join.addJoinFields( "DCDE_ESERCIZIO", "DC_ESERCIZIO" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// DOC_MAG_SPESE
		//-----------------------------------------------------------------------
		SchemaDoc schDoc_Spese = new SchemaDoc();
		// The expenses table is built the same way: taken from SchemaDoc, renamed, keyed and
		// joined to DOC_MAG on four pairs.
		tbl = schDoc_Spese.getTable_Spese();
		tbl.setTableName("DOC_MAG_SPESE");
		tbl.setTableDescription("Documenti di magazzino (Spese)");
		pk = schDoc_Spese.getPK_Spese();
		pk.setName("PK_DOC_MAG_SPESE");
		tbl.setPK( pk );
		container.addTable( tbl );
		join = new DaoSchemaJoin( "DOC_MAG_SPESE", "DOC_MAG");
		join.addJoinFields( "DCSP_FILTER", "DC_FILTER" );
		join.addJoinFields( "DCSP_NUMDOC", "DC_NUMDOC" );
		join.addJoinFields( "DCSP_SERIEDOC", "DC_SERIEDOC" );
		join.addJoinFields( "DCSP_ESERCIZIO", "DC_ESERCIZIO" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// DOC_MAG_VETTORI
		//-----------------------------------------------------------------------
		SchemaDoc schDoc_Vett = new SchemaDoc();
		// The carriers table comes from schDoc_Vett. Its key comes from a getPK_Vettori call and
		// is renamed PK_DOC_MAG_VETTORI.
		tbl = schDoc_Vett.getTable_Vettori();
		tbl.setTableName("DOC_MAG_VETTORI");
		tbl.setTableDescription("Documenti di magazzino (Vettori)");
		pk = schDoc_Spese.getPK_Vettori();
		pk.setName("PK_DOC_MAG_VETTORI");
		tbl.setPK( pk );
		container.addTable( tbl );
		join = new DaoSchemaJoin( "DOC_MAG_VETTORI", "DOC_MAG");
		join.addJoinFields( "DCVE_FILTER", "DC_FILTER" );
		join.addJoinFields( "DCVE_NUMDOC", "DC_NUMDOC" );
		join.addJoinFields( "DCVE_SERIEDOC", "DC_SERIEDOC" );
		join.addJoinFields( "DCVE_ESERCIZIO", "DC_ESERCIZIO" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// DOC_MAG_IMPON
		//-----------------------------------------------------------------------
		SchemaDoc schDoc_Impon = new SchemaDoc();
		// The taxable-amounts table is built, renamed and joined like the other document children.
		tbl = schDoc_Impon.getTable_Imponibili();
		tbl.setTableName("DOC_MAG_IMPON");
		tbl.setTableDescription("Documenti di magazzino (Imponibili)");
		pk = schDoc_Impon.getPK_Imponibili();
		pk.setName("PK_DOC_MAG_IMPON");
		tbl.setPK( pk );
		container.addTable( tbl );
		join = new DaoSchemaJoin( "DOC_MAG_IMPON", "DOC_MAG");
		join.addJoinFields( "DCIM_FILTER", "DC_FILTER" );
		join.addJoinFields( "DCIM_NUMDOC", "DC_NUMDOC" );
		join.addJoinFields( "DCIM_SERIEDOC", "DC_SERIEDOC" );
		join.addJoinFields( "DCIM_ESERCIZIO", "DC_ESERCIZIO" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// DOC_MAG_SPEC
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("DOC_MAG_SPEC", "Documenti di magazzino (Dati specifici)");
		// Document-specific data built column by column rather than from SchemaDoc: a reference to
		// another document by number, series and date.
		tbl.setFilterField("DCS_FILTER");
		tbl.addField( new DaoSchemaField("DCS_FILTER"      , "Codice azienda"           , Types.VARCHAR, 4   ) );
		tbl.addField( new DaoSchemaField("DCS_NUMDOC"      , "Numero documento"         , Types.VARCHAR, 30  ) );
		tbl.addField( new DaoSchemaField("DCS_SERIEDOC"    , "Serie doc"                , Types.VARCHAR, 5   ) );
		tbl.addField( new DaoSchemaField("DCS_ESERCIZIO"   , "Esercizio"                , Types.VARCHAR, 4   ) );
		tbl.addField( new DaoSchemaField("DCS_RIFNUMDOC" , "Numero documento doc. di riferimento" ,Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("DCS_RIFSERIEDOC", "Serie documento doc. di riferimento"       ,Types.VARCHAR, 5 ) );
		tbl.addField( new DaoSchemaField("DCS_RIFDATDOC"  , "Data documento doc. di riferimento"       ,Types.DATE , -1 ) );
		pk = new DaoSchemaPK("PK_DOC_MAG_SPEC");
		pk.addField( new DaoSchemaField("DCS_FILTER"    , ""   ,Types.VARCHAR, 4 ) );
		pk.addField( new DaoSchemaField("DCS_NUMDOC"    , ""   ,Types.VARCHAR, 10) );
		pk.addField( new DaoSchemaField("DCS_SERIEDOC"  , ""   ,Types.VARCHAR, 10) );
		pk.addField( new DaoSchemaField("DCS_ESERCIZIO" , ""   ,Types.VARCHAR, 4 ) );
		tbl.setPK( pk );
		container.addTable( tbl );
		// Joins DOC_MAG on the same four pairs as the children built from SchemaDoc.
		join = new DaoSchemaJoin( "DOC_MAG_SPEC", "DOC_MAG");
		join.addJoinFields( "DCS_FILTER", "DC_FILTER"   );
		join.addJoinFields( "DCS_NUMDOC", "DC_NUMDOC"   );
		join.addJoinFields( "DCS_SERIEDOC", "DC_SERIEDOC" );
		join.addJoinFields( "DCS_ESERCIZIO", "DC_ESERCIZIO" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// GRUPPI_MERC
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("GRUPPI_MERC", "Gruppi merceologici");
		// Product groups on up to six levels, each with a business code GR_CODICE, a department
		// number, an import code and the colour and order of a POS panel.
		tbl.setFilterField("GR_FILTER");
		tbl.addField( new DaoSchemaField("GR_FILTER"    , "Codice azienda"      , Types.VARCHAR, 4  ) );
		tbl.addField( new DaoSchemaField("GR_LIV1"      , "Codice Livello 1"    , Types.VARCHAR, 4  ) );
		tbl.addField( new DaoSchemaField("GR_LIV2"      , "Codice Livello 2"    , Types.VARCHAR, 4  ) );
		tbl.addField( new DaoSchemaField("GR_LIV3"      , "Codice Livello 3"    , Types.VARCHAR, 4  ) );
		tbl.addField( new DaoSchemaField("GR_LIV4"      , "Codice Livello 4"    , Types.VARCHAR, 4  ) );
		tbl.addField( new DaoSchemaField("GR_LIV5"      , "Codice Livello 5"    , Types.VARCHAR, 4  ) );
		tbl.addField( new DaoSchemaField("GR_LIV6"      , "Codice Livello 6"    , Types.VARCHAR, 4  ) );
		tbl.addField( new DaoSchemaField("GR_CODICE"    , "Codice Grupppo"      , Types.VARCHAR, 30 ) );
		tbl.addField( new DaoSchemaField("GR_DESCR"     , "Descrizione Grupppo" , Types.VARCHAR, 100) );
		tbl.addField( new DaoSchemaField("GR_NODO"      , "Flag nodo"           , Types.CHAR,  1 ) );
		tbl.addField( new DaoSchemaField("GR_LIVELLO"   , "N. Livello"          , Types.INTEGER, 10 ) );
		tbl.addField( new DaoSchemaField("GR_NREPARTO"  , "N. reparto"          , Types.INTEGER, 10 ) );
		tbl.addField( new DaoSchemaField("GR_CODIMPORT" , "Codice import"       , Types.VARCHAR, 20 ) );
		// GR_COLORE holds a hexadecimal colour text of up to 10 characters. GR_ORDINE defaults to
		// 0.
		tbl.addField( new DaoSchemaField("GR_COLORE"    , "Colore pannello POS (esadecimale)", Types.VARCHAR, 10  ) );
		tbl.addField( new DaoSchemaField("GR_ORDINE"    , "Nr. ordine pannello POS"            , Types.INTEGER, 10 , "0"  ) );
		// Keyed on company and six levels. The joins from ART_ANAG, ART_GRUPPI and
		// GRUPPI_MERC_WLANG all use GR_CODICE instead, which the unique constraint below covers.
		pk = new DaoSchemaPK("PK_GRUPPI_MERC");
		pk.addField( new DaoSchemaField("GR_FILTER"  , "" , Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("GR_LIV1"  ,   "" , Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("GR_LIV2"  ,   "" , Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("GR_LIV3"  ,   "" , Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("GR_LIV4"  ,   "" , Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("GR_LIV5"  ,   "" , Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("GR_LIV6"  ,   "" , Types.VARCHAR, 4) );
		tbl.setPK( pk );
		// Index on company and GR_CODIMPORT, the import code per its label.
		index = new DaoSchemaIndex( "IDX_GRP_CODIMPORT" );
		index.addField( new DaoSchemaField("GR_FILTER"  , "" , Types.VARCHAR, 4) );
		index.addField( new DaoSchemaField("GR_CODIMPORT"  , "" , Types.VARCHAR, 20) );
		tbl.addIndex(index);
		container.addTable( tbl );
		// Company plus GR_CODICE must be unique, so a group code reached through a join resolves
		// to a single group.
		constraint = new DaoSchemaUniqueConstraint( "COS_GRUPPI_MERC_CODICE" );
		constraint.addField( new DaoSchemaField("GR_FILTER", "" , Types.VARCHAR, 4) );
		constraint.addField( new DaoSchemaField("GR_CODICE", "" , Types.VARCHAR, 30) );
		tbl.addUniqueConstraint(constraint);

		//-----------------------------------------------------------------------
		// GRUPPI_MERC_WLANG
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("GRUPPI_MERC_WLANG", "Gruppi merceologici - WEB/Descrizioni in lingua");
		// Per-language web texts for a product group, parallel to ART_ANAG_WLANG for articles,
		// with three text columns that declare quoted literal defaults.
		tbl.setFilterField("GL_FILTER");
		tbl.addField( new DaoSchemaField("GL_FILTER"      , "Codice azienda"  , Types.VARCHAR, 4         ) );
		tbl.addField( new DaoSchemaField("GL_CODGRP"      , "Codice gruppo merc."  , Types.VARCHAR, 30        ) );
		tbl.addField( new DaoSchemaField("GL_CODLINGUA"   , "Codice Lingua"   , Types.VARCHAR , 3       ) );
		tbl.addField( new DaoSchemaField("GL_DESCR"       , "Descrizione gruppo lingua"      , Types.VARCHAR , 50, "''" ) );
		tbl.addField( new DaoSchemaField("GL_DESCR_EXT"   , "Descrizione estesa gruppo lingua"     , Types.VARCHAR , 2048, "''" ) );
		tbl.addField( new DaoSchemaField("GL_DESCR_TITLE" , "Titolo"        , Types.VARCHAR , 80, "''" ) );
		pk = new DaoSchemaPK("PK_GRUPPI_MERC_WLANG");
		pk.addField( new DaoSchemaField("GL_FILTER"   , ""  , Types.VARCHAR        , 4  ) );
		pk.addField( new DaoSchemaField("GL_CODGRP"   , ""  , Types.VARCHAR        , 20 ) );
		pk.addField( new DaoSchemaField("GL_CODLINGUA", ""  , Types.VARCHAR        , 3  ) );
		tbl.setPK( pk );
		container.addTable( tbl );
		// Joins the group by its business code GR_CODICE, and LINGUE by language code.
		join = new DaoSchemaJoin( "GRUPPI_MERC_WLANG", "GRUPPI_MERC" );
		join.addJoinFields( "GL_FILTER", "GR_FILTER" );
		join.addJoinFields( "GL_CODGRP", "GR_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin( "GRUPPI_MERC_WLANG", "LINGUE" );
		join.addJoinFields( "GL_FILTER", "LG_FILTER" );
		join.addJoinFields( "GL_CODLINGUA", "LG_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// INVENTARI
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("INVENTARI", "Inventari");
		// Inventory runs: a description, a processing date, a cut-off date, a deposit and a
		// product group.
		tbl.setFilterField("IN_FILTER");
		tbl.addField( new DaoSchemaField("IN_FILTER"   , "Codice azienda"         ,Types.VARCHAR, 4        ) );
		tbl.addField( new DaoSchemaField("IN_CODICE"   , "Codice Inventario"      ,Types.VARCHAR, 7          ) );
		tbl.addField( new DaoSchemaField("IN_DESCR"    , "Descrizione Inventario" ,Types.VARCHAR, 50      ) );
		tbl.addField( new DaoSchemaField("IN_DATA"     , "Data elaborazione"      ,Types.DATE   , -1      ) );
		tbl.addField( new DaoSchemaField("IN_FINODATA" , "Inventario fino al"     ,Types.DATE   , -1      ) );
		tbl.addField( new DaoSchemaField("IN_CODDEP"   , "Codice deposito"        ,Types.VARCHAR, 20     ) );
		tbl.addField( new DaoSchemaField("IN_CODGRP"   , "Codice Grupppo"         ,Types.VARCHAR, 30      ) );
		pk = new DaoSchemaPK("PK_INVENTARI");
		pk.addField( new DaoSchemaField("IN_FILTER"  , ""       ,Types.VARCHAR, 4       ) );
		pk.addField( new DaoSchemaField("IN_CODICE"  , ""       ,Types.VARCHAR, 7      ) );
		tbl.setPK( pk );
		container.addTable( tbl );
		join = new DaoSchemaJoin("INVENTARI", "DEPOSITI");
		join.addJoinFields( "IN_FILTER", "DP_FILTER" );
		join.addJoinFields( "IN_CODDEP", "DP_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// INVENTARI_C
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("INVENTARI_C", "Inventari - corpo");
		// Inventory body: one row per inventory, article and variant combination, with the unit of
		// measure and the quantities.
		tbl.setFilterField("INC_FILTER");
		tbl.addField( new DaoSchemaField("INC_FILTER"   , "Codice azienda"  ,Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("INC_CODICE"   , "Codice Inventario" ,Types.VARCHAR,   7) );
		tbl.addField( new DaoSchemaField("INC_CODART"   , "Codice articolo" ,Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("INC_CODVAR1"  , "Codice variante 1"  ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("INC_CODVAR2"  , "Codice variante 2"  ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("INC_CODVAR3"  , "Codice variante 3"  ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("INC_CODVAR4"  , "Codice variante 4"  ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("INC_UM"       , "Unità di misura" ,Types.VARCHAR, 3     ) );
		// These nine quantities repeat the ART_SALDI columns under the INC_ prefix, with the same
		// DECIMAL type and size.
		tbl.addField( new DaoSchemaField("INC_ESISTINI" , "Esistenza iniziale"    ,Types.DECIMAL, 52  ) );
		tbl.addField( new DaoSchemaField("INC_ESISTATT" , "Esistenza attuale"     ,Types.DECIMAL, 52  ) );
		tbl.addField( new DaoSchemaField("INC_ORDFOR"   , "Ordinato a fornitori"  ,Types.DECIMAL, 52  ) );
		tbl.addField( new DaoSchemaField("INC_IMPCLI"   , "Impegnato da clienti"  ,Types.DECIMAL, 52  ) );
		tbl.addField( new DaoSchemaField("INC_RISERV"   , "Riservato"             ,Types.DECIMAL, 52  ) );
		tbl.addField( new DaoSchemaField("INC_QTACQ"    , "Quantita totale acquistata", Types.DECIMAL, 52 ) );
		tbl.addField( new DaoSchemaField("INC_QTVEN"    , "Quantita totale venduta"   , Types.DECIMAL, 52 ) );
		tbl.addField( new DaoSchemaField("INC_QTCAR"    , "Quantita totale carichi"   , Types.DECIMAL, 52 ) );
		tbl.addField( new DaoSchemaField("INC_QTSCAR"   , "Quantita totale scarichi"  , Types.DECIMAL, 52 ) );
		// Key: company, inventory code, article and four variants. The deposit is held on the
		// header, not here.
		pk = new DaoSchemaPK("PK_INVENTARI_C");
		pk.addField( new DaoSchemaField("INC_FILTER"  , ""     ,Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("INC_CODICE"  , ""     ,Types.VARCHAR, 7) );
		pk.addField( new DaoSchemaField("INC_CODART"  , ""     ,Types.VARCHAR, 20) );
		pk.addField( new DaoSchemaField("INC_CODVAR1" , ""     ,Types.VARCHAR, 30) );
		pk.addField( new DaoSchemaField("INC_CODVAR2" , ""     ,Types.VARCHAR, 30) );
		pk.addField( new DaoSchemaField("INC_CODVAR3" , ""     ,Types.VARCHAR, 30) );
		pk.addField( new DaoSchemaField("INC_CODVAR4" , ""     ,Types.VARCHAR, 30) );
		tbl.setPK( pk );
		container.addTable( tbl );
		// Body to header on company and inventory code, then to the article and to the unit of
		// measure.
		join = new DaoSchemaJoin("INVENTARI_C", "INVENTARI");
		join.addJoinFields( "INC_FILTER", "IN_FILTER" );
		join.addJoinFields( "INC_CODICE", "IN_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin("INVENTARI_C", "ART_ANAG");
		join.addJoinFields( "INC_FILTER", "AR_FILTER" );
		join.addJoinFields( "INC_CODART", "AR_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin("INVENTARI_C", "UNITA_MIS");
		join.addJoinFields( "INC_FILTER", "UM_FILTER" );
		join.addJoinFields( "INC_UM", "UM_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// INVENTARI_COSTI
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("INVENTARI_COSTI", "Inventari - costi");
		// Costs recorded per inventory, article, variant combination and cost code.
		tbl.setFilterField("INS_FILTER");
		tbl.addField( new DaoSchemaField("INS_FILTER"   , "Codice azienda"   ,Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("INS_CODICE"   , "Codice Inventario" ,Types.VARCHAR,   7) );
		tbl.addField( new DaoSchemaField("INS_CODART"   , "Codice articolo"  ,Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("INS_CODVAR1"  , "Codice variante 1"      ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("INS_CODVAR2"  , "Codice variante 2"      ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("INS_CODVAR3"  , "Codice variante 3"      ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("INS_CODVAR4"  , "Codice variante 4"      ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("INS_CODCOSTO" , "Codice costo"     ,Types.VARCHAR, 15  ) );
		tbl.addField( new DaoSchemaField("INS_COSTO"    , "Costo articolo"    ,Types.DECIMAL, 52  ) );
		// INS_CODCOSTO completes the key, so one variant in one inventory holds one row per cost
		// code. With two cost codes it has two rows.
		pk = new DaoSchemaPK("PK_INVENTARI_COSTI");
		pk.addField( new DaoSchemaField("INS_FILTER"   , ""    ,Types.VARCHAR, 4 ) );
		pk.addField( new DaoSchemaField("INS_CODICE"   , ""    ,Types.VARCHAR, 7 ) );
		pk.addField( new DaoSchemaField("INS_CODART"   , ""    ,Types.VARCHAR, 20) );
		pk.addField( new DaoSchemaField("INS_CODVAR1"  , ""    ,Types.VARCHAR, 30) );
		pk.addField( new DaoSchemaField("INS_CODVAR2"  , ""    ,Types.VARCHAR, 30) );
		pk.addField( new DaoSchemaField("INS_CODVAR3"  , ""    ,Types.VARCHAR, 30) );
		pk.addField( new DaoSchemaField("INS_CODVAR4"  , ""    ,Types.VARCHAR, 30) );
		pk.addField( new DaoSchemaField("INS_CODCOSTO" , ""    ,Types.VARCHAR, 15) );
		tbl.setPK( pk );
		container.addTable( tbl );
		join = new DaoSchemaJoin("INVENTARI_COSTI","ART_ANAG");
		join.addJoinFields( "INS_FILTER", "AR_FILTER" );
		join.addJoinFields( "INS_CODART", "AR_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin("INVENTARI_COSTI","INVENTARI");
		join.addJoinFields( "INS_FILTER", "IN_FILTER" );
		join.addJoinFields( "INS_CODICE", "IN_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// MOV_MAG
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("MOV_MAG", "Movimenti di magazzino");
		// Stock movements: one row per movement, with document reference, deposit, causal,
		// article, variants, lot, quantities, price, amount and origin reference.
		tbl.setFilterField("MM_FILTER");
		// The only field in this method built with a fifth argument of true, and labelled as an
		// auto-increment ID. It alone forms the primary key.
		tbl.addField( new DaoSchemaField("MM_PK_AUTO"      , "ID Autoincrement" ,Types.INTEGER,10, true) );
		tbl.addField( new DaoSchemaField("MM_FILTER"       , "Codice azienda"             , Types.VARCHAR, 4  ) );
		tbl.addField( new DaoSchemaField("MM_DOCTABLE"       , "Nome tabella documento origine"             , Types.VARCHAR, 20  ) );
		tbl.addField( new DaoSchemaField("MM_NUMDOC"       , "Numero documento"             , Types.VARCHAR,7  ) );
		tbl.addField( new DaoSchemaField("MM_SERIEDOC"     , "Serie doc"                  ,Types.VARCHAR,  5 ) );
		tbl.addField( new DaoSchemaField("MM_ESERCIZIO"    , "Esercizio"                  ,Types.VARCHAR,  4 ) );
		tbl.addField( new DaoSchemaField("MM_UID_RIGA"     , "Codice univoco riga"        ,Types.VARCHAR, 18  ) );
		tbl.addField( new DaoSchemaField("MM_DATDOC"       , "Data documento/movimento"   ,Types.DATE   ,  -1 ) );
		tbl.addField( new DaoSchemaField("MM_SOGGETTO"     , "Codice soggetto"            ,Types.VARCHAR,  7 ) );
		tbl.addField( new DaoSchemaField("MM_CODDEP"       , "Codice deposito"            , Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("MM_CODCAUMAG"    , "Codice causale magazzino" , Types.VARCHAR, 6  ) );
		tbl.addField( new DaoSchemaField("MM_CODCAUMAGCOL" , "Codice causale magazzino collegata", Types.VARCHAR, 6  ) );
		tbl.addField( new DaoSchemaField("MM_CODART"       , "Codice articolo"            , Types.VARCHAR, 20 ) );
		tbl.addField( new DaoSchemaField("MM_CODSTRUVAR"   , "Codice struttura varianti"  , Types.VARCHAR,  20) );
		tbl.addField( new DaoSchemaField("MM_CODVAR1"      , "Codice variante 1"          ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("MM_CODVAR2"      , "Codice variante 2"          ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("MM_CODVAR3"      , "Codice variante 3"          ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("MM_CODVAR4"      , "Codice variante 4"          ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("MM_CODLOTTO"     , "Codice lotto"               , Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("MM_UM"           , "Unità di misura"            , Types.VARCHAR, 3 ) );
		// Each movement keeps two quantity and unit pairs: MM_QTA in MM_UM, and MM_QTA_UMB in the
		// base unit MM_UM_UMB.
		tbl.addField( new DaoSchemaField("MM_QTA"          , "Quantità"                   , Types.DECIMAL, 52  ) );
		tbl.addField( new DaoSchemaField("MM_UM_UMB"       , "Unità di misura base"       , Types.VARCHAR, 3 ) );
		tbl.addField( new DaoSchemaField("MM_QTA_UMB"      , "Quantità in unità misura base"     , Types.DECIMAL, 52  ) );
		tbl.addField( new DaoSchemaField("MM_VALUTA"       , "Valuta"                     , Types.INTEGER, 10  ) );
		tbl.addField( new DaoSchemaField("MM_PRZ_NETTO"    , "Prezzo netto"               , Types.DECIMAL, 52  ) );
		tbl.addField( new DaoSchemaField("MM_IMPORTO"      , "Importo riga"               , Types.DECIMAL, 52  ) );
		// MM_QTA_UMB_RETT holds, per its label, the adjustment to commitments, orders and
		// reservations when a line is fulfilled.
		tbl.addField( new DaoSchemaField("MM_QTA_UMB_RETT" , "Quantità rettifica a impegno, ordinato, riserve in caso di evasione riga", Types.DECIMAL, 52  ) );
		// MM_EVADI_OR defaults to 'N', and each of the five origin-reference columns that follow
		// declares a quoted literal default.
		tbl.addField( new DaoSchemaField("MM_EVADI_OR"    , "Evade riga origine"    , Types.VARCHAR, 1, "'N'"  ) );
		tbl.addField( new DaoSchemaField("MM_DOCTABLE_OR" , "Tabella origine"       , Types.VARCHAR, 20, "''"  ) );
		tbl.addField( new DaoSchemaField("MM_NUMDOC_OR"   , "Num. doc. origine"     , Types.VARCHAR, 7, "''"  ) );
		tbl.addField( new DaoSchemaField("MM_SERIEDOC_OR" , "Serie doc. origine"    , Types.VARCHAR, 5, "''"  ) );
		tbl.addField( new DaoSchemaField("MM_ESERCIZIO_OR"  , "Eserc. doc. origine"  , Types.VARCHAR, 4, "''"  ) );
		tbl.addField( new DaoSchemaField("MM_UID_RIGA_OR"   , "Riga doc. origine"    , Types.VARCHAR, 18, "''" ) );
		// A single-column key on the generated ID, unlike the composite keys led by the company
		// column in the other tables.
		pk = new DaoSchemaPK("PK_MOV_MAG");
		pk.addField( new DaoSchemaField("MM_PK_AUTO"      , "",Types.INTEGER, 4 ) );
		tbl.setPK( pk );
		container.addTable( tbl );
		// Lookup by company, article and the four variant codes.
		index = new DaoSchemaIndex("IDX_MOV_MAG_CODART");
		index.addField( new DaoSchemaField("MM_FILTER"          , "", Types.VARCHAR, 4  ) );
		index.addField( new DaoSchemaField("MM_CODART"          , "", Types.VARCHAR, 20   ) );
		index.addField( new DaoSchemaField("MM_CODVAR1"         , "", Types.VARCHAR, 10   ) );
		index.addField( new DaoSchemaField("MM_CODVAR2"         , "", Types.VARCHAR, 10   ) );
		index.addField( new DaoSchemaField("MM_CODVAR3"         , "", Types.VARCHAR, 10   ) );
		index.addField( new DaoSchemaField("MM_CODVAR4"         , "", Types.VARCHAR, 10   ) );
		tbl.addIndex(index);
		// Lookup by source document: company, table name, number, series and fiscal year, then
		// deposit.
		index = new DaoSchemaIndex("IDX_MOV_MAG");
		index.addField( new DaoSchemaField("MM_FILTER"          , "", Types.VARCHAR,4 ) );
		index.addField( new DaoSchemaField("MM_DOCTABLE"        , "", Types.VARCHAR,20) );
		index.addField( new DaoSchemaField("MM_NUMDOC"          , "", Types.VARCHAR,7 ) );
		index.addField( new DaoSchemaField("MM_SERIEDOC"        , "", Types.VARCHAR,5 ) );
		index.addField( new DaoSchemaField("MM_ESERCIZIO"       , "", Types.VARCHAR,4 ) );
		index.addField( new DaoSchemaField("MM_CODDEP"          , "", Types.VARCHAR,20      ) );
		tbl.addIndex( index );
		// Lookup by origin row, with the same six-column shape as IDX_DOC_MAG_CORPO_ORIG on
		// document lines.
		index = new DaoSchemaIndex("IDX_MOV_MAG_ORIG");
		index.addField( new DaoSchemaField("MM_FILTER",             "", Types.VARCHAR,4) );
		index.addField( new DaoSchemaField("MM_DOCTABLE_OR",        "", Types.VARCHAR,20) );
		index.addField( new DaoSchemaField("MM_NUMDOC_OR",          "", Types.VARCHAR,7) );
		index.addField( new DaoSchemaField("MM_SERIEDOC_OR",        "", Types.VARCHAR,5) );
		index.addField( new DaoSchemaField("MM_ESERCIZIO_OR" ,      "", Types.VARCHAR,4) );
		index.addField( new DaoSchemaField("MM_UID_RIGA_OR"  ,      "", Types.VARCHAR,18) );
		tbl.addIndex( index );
		// Lookup by company and row identifier.
		index = new DaoSchemaIndex("IDX_MOV_MAG_UID_RIGA");
		index.addField( new DaoSchemaField("MM_FILTER",             "", Types.VARCHAR,4) );
		index.addField( new DaoSchemaField("MM_UID_RIGA"  ,         "", Types.VARCHAR,18) );
		tbl.addIndex( index );


		// Joins for subject, deposit, causal, article, unit and variant structure. The lot,
		// variant and origin columns are not joined.
		join = new DaoSchemaJoin("MOV_MAG", "SOGGETTI");
		join.addJoinFields( "MM_FILTER", "SO_FILTER" );
		join.addJoinFields( "MM_SOGGETTO", "SO_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin("MOV_MAG", "DEPOSITI");
		join.addJoinFields( "MM_FILTER", "DP_FILTER" );
		join.addJoinFields( "MM_CODDEP", "DP_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin("MOV_MAG", "CAUSALI_MAG");
		join.addJoinFields( "MM_FILTER", "CM_FILTER" );
		join.addJoinFields( "MM_CODCAUMAG", "CM_CODICE" );
		container.addJoin( join );
				join = new DaoSchemaJoin("MOV_MAG", "ART_ANAG");
				join.addJoinFields( "MM_FILTER", "AR_FILTER" );
				join.addJoinFields( "MM_CODART", "AR_CODICE" );
				container.addJoin( join );
		join = new DaoSchemaJoin("MOV_MAG", "UNITA_MIS");
		join.addJoinFields( "MM_FILTER", "UM_FILTER" );
		join.addJoinFields( "MM_UM", "UM_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin("MOV_MAG", "STRUT_VAR");
		join.addJoinFields( "MM_FILTER", "SV_FILTER" );
		join.addJoinFields( "MM_CODSTRUVAR", "SV_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// TEMPORANEO SCORTA MINIMA
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable( "TMP_SCORTA" , "Temporaneo scorta minima");
		// The only table in this method marked temporary. It also has no filter field and no
		// primary key.
		tbl.setTemporaryTable( true );
		// TS_UID comes first and is not part of any key. It holds an identifier of up to 50
		// characters per its label.
		tbl.addField( new DaoSchemaField("TS_UID"    , "ID univoco"         ,Types.VARCHAR, 50) );
		tbl.addField( new DaoSchemaField("TS_FILTER" , "Codice azineda"     ,Types.VARCHAR,  4) );
		tbl.addField( new DaoSchemaField("TS_CODART" , "Codice articolo"   ,Types.VARCHAR,  20) );
		tbl.addField( new DaoSchemaField("TS_CODVAR1", "Codice variante 1" ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("TS_CODVAR2", "Codice variante 2" ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("TS_CODVAR3", "Codice variante 3" ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("TS_CODVAR4", "Codice variante 4" ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("TS_ESISTATT","Esistenza attuale" ,Types.DECIMAL, 52) );
		tbl.addField( new DaoSchemaField("TS_SCORTAMIN","Scorta minima"    ,Types.DECIMAL, 52) );
		tbl.addField( new DaoSchemaField("TS_CODDEP" , "Codice Deposito"   ,Types.VARCHAR, 20) );
		container.addTable( tbl );

		//-----------------------------------------------------------------------
		// STRUT_VAR
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("STRUT_VAR", "Struttura varianti");
		// Variant structures of up to four variant levels, each with a code, a description and how
		// its text is appended to the article description.
		tbl.setFilterField("SV_FILTER");
		tbl.addField( new DaoSchemaField("SV_FILTER"       , "Codice azienda"  ,Types.VARCHAR,  4   ) );
		tbl.addField( new DaoSchemaField("SV_CODICE"       , "Codice struttura" ,Types.VARCHAR,  20   ) );
		tbl.addField( new DaoSchemaField("SV_DESCR"        , "Descrizione struttura" ,Types.VARCHAR,  80  ) );
		// SV_NLIV gives the number of variant levels in use, per its label.
		tbl.addField( new DaoSchemaField("SV_NLIV"         , "Numero livelli varianti" ,Types.INTEGER,10  ) );
		tbl.addField( new DaoSchemaField("SV_STP_GRIGLIA"  , "Stampa griglia su documenti S/N" ,Types.VARCHAR,  1  ) );
		// SV_PRZ_COEFF defaults to 'N'. Each level table carries a matching coefficient column,
		// SVn_COEFF_PRZ.
		tbl.addField( new DaoSchemaField("SV_PRZ_COEFF"      , "Calcolo prezzo prodotto per coeff. variante", Types.VARCHAR,  1, "'N'" ) );
		tbl.addField( new DaoSchemaField("SV_PRZ_COEFF_UM" , "UM per calcolo prezzo in base a coefficienti"       ,Types.VARCHAR, 3    ) );
		tbl.addField( new DaoSchemaField("SV_CODVAR1"      , "Codice variante 1"   ,Types.VARCHAR, 30   ) );
		tbl.addField( new DaoSchemaField("SV_DESVAR1"      , "Descrizione variante 1"   ,Types.VARCHAR, 40   ) );
		tbl.addField( new DaoSchemaField("SV_CODVAR2"      , "Codice variante 2"   ,Types.VARCHAR, 30   ) );
		tbl.addField( new DaoSchemaField("SV_DESVAR2"      , "Descrizione variante 2"   ,Types.VARCHAR, 40   ) );
		tbl.addField( new DaoSchemaField("SV_CODVAR3"      , "Codice variante 3"   ,Types.VARCHAR, 30   ) );
		tbl.addField( new DaoSchemaField("SV_DESVAR3"      , "Descrizione variante 3"   ,Types.VARCHAR, 40   ) );
		tbl.addField( new DaoSchemaField("SV_CODVAR4"      , "Codice variante 4"   ,Types.VARCHAR, 30   ) );
		tbl.addField( new DaoSchemaField("SV_DESVAR4"      , "Descrizione variante 4"   ,Types.VARCHAR, 40   ) );
		// For each level, an append type and a prefix text for the article description, four pairs
		// in all.
		tbl.addField( new DaoSchemaField("SV_ACCODAV1"     , "Tipo accodamento a descr. articolo var.1"   ,Types.VARCHAR, 1   ) );
		tbl.addField( new DaoSchemaField("SV_TXTACCODAV1"  , "Prefisso accodamento a descr. articolo var.1"   ,Types.VARCHAR, 20   ) );
		tbl.addField( new DaoSchemaField("SV_ACCODAV2"     , "Tipo accodamento a descr. articolo var.2"   ,Types.VARCHAR, 1   ) );
		tbl.addField( new DaoSchemaField("SV_TXTACCODAV2"  , "Prefisso accodamento a descr. articolo var.2"   ,Types.VARCHAR, 20   ) );
		tbl.addField( new DaoSchemaField("SV_ACCODAV3"     , "Tipo accodamento a descr. articolo var.3"   ,Types.VARCHAR, 1   ) );
		tbl.addField( new DaoSchemaField("SV_TXTACCODAV3"  , "Prefisso accodamento a descr. articolo var.3"   ,Types.VARCHAR, 20   ) );
		tbl.addField( new DaoSchemaField("SV_ACCODAV4"     , "Tipo accodamento a descr. articolo var.4"   ,Types.VARCHAR, 1   ) );
		tbl.addField( new DaoSchemaField("SV_TXTACCODAV4"  , "Prefisso accodamento a descr. articolo var.4"   ,Types.VARCHAR, 20   ) );
		// Company plus SV_CODICE. ART_ANAG, MOV_MAG and the four level tables all join here on
		// SV_CODICE.
		pk = new DaoSchemaPK("PK_STRUT_VAR");
		pk.addField( new DaoSchemaField("SV_FILTER", ""     ,Types.VARCHAR, 4 ) );
		pk.addField( new DaoSchemaField("SV_CODICE", ""     ,Types.VARCHAR, 10) );
		tbl.setPK( pk );
		container.addTable( tbl );

		//-----------------------------------------------------------------------
		// STRUT_VAR_1
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("STRUT_VAR_1" , "Struttura varianti 1" );
		// Level-1 variant values of a structure: a row number, a code, a description, a short
		// label and a price coefficient.
		tbl.setFilterField("SV1_FILTER");
		tbl.addField( new DaoSchemaField("SV1_FILTER", "Codice azienda",Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("SV1_CODSTRU", "Codice struttura",Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("SV1_RIGA",    "N. riga"      ,Types.INTEGER, 10 ) );
		tbl.addField( new DaoSchemaField("SV1_CODVAR",  "Codice"    ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("SV1_DESCRVAR","Descrizione"  ,Types.VARCHAR, 40      ) );
		tbl.addField( new DaoSchemaField("SV1_SIGLA"  , "Sigla"          ,Types.VARCHAR, 20      ) );
		tbl.addField( new DaoSchemaField("SV1_COEFF_PRZ" , "Coeff. 1 per calcolo prezzo"        ,Types.DOUBLE, 20      ) );
		// Keyed on company, structure and variant code rather than row number, so each code
		// appears once per structure. SV1_RIGA is data only.
		pk = new DaoSchemaPK("PK_STRUT_VAR_1");
		pk.addField( new DaoSchemaField("SV1_FILTER", ""        ,Types.VARCHAR, 4 ) );
		pk.addField( new DaoSchemaField("SV1_CODSTRU", ""       ,Types.VARCHAR, 20) );
		pk.addField( new DaoSchemaField("SV1_CODVAR", ""        ,Types.VARCHAR, 30) );
		tbl.setPK( pk );
		container.addTable( tbl );
		// Joins the level table to its structure header on company and structure code.
		join = new DaoSchemaJoin("STRUT_VAR_1", "STRUT_VAR");
		join.addJoinFields( "SV1_FILTER", "SV_FILTER" );
		join.addJoinFields( "SV1_CODSTRU", "SV_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// STRUT_VAR_2
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("STRUT_VAR_2" , "Struttura varianti 2" );
		// Level-2 values, with the same shape as STRUT_VAR_1 under the SV2_ prefix. ART_VAR joins
		// here through AV_CODVARV2.
		tbl.setFilterField("SV2_FILTER");
		tbl.addField( new DaoSchemaField("SV2_FILTER" , "Codice azienda",Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("SV2_CODSTRU", "Codice struttura",Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("SV2_RIGA",    "N. riga"      ,Types.INTEGER, 10 ) );
		tbl.addField( new DaoSchemaField("SV2_CODVAR",  "Codice"    ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("SV2_DESCRVAR","Descrizione"  ,Types.VARCHAR, 40      ) );
		tbl.addField( new DaoSchemaField("SV2_SIGLA"  , "Sigla"          ,Types.VARCHAR, 20      ) );
		tbl.addField( new DaoSchemaField("SV2_COEFF_PRZ" , "Coeff. 2 per calcolo prezzo"        ,Types.DOUBLE, 20      ) );
		pk = new DaoSchemaPK("PK_STRUT_VAR_2");
		pk.addField( new DaoSchemaField("SV2_FILTER" , ""       ,Types.VARCHAR, 4 ) );
		pk.addField( new DaoSchemaField("SV2_CODSTRU", ""       ,Types.VARCHAR, 20) );
		pk.addField( new DaoSchemaField("SV2_CODVAR" , ""       ,Types.VARCHAR, 30) );
		tbl.setPK( pk );
		container.addTable( tbl );
		join = new DaoSchemaJoin("STRUT_VAR_2", "STRUT_VAR");
		join.addJoinFields( "SV2_FILTER", "SV_FILTER" );
		join.addJoinFields( "SV2_CODSTRU", "SV_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// STRUT_VAR_3
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("STRUT_VAR_3" , "Struttura varianti 3" );
		// Level-3 values, with the same shape under the SV3_ prefix. ART_VAR joins here through
		// AV_CODVARV3.
		tbl.setFilterField("SV3_FILTER");
		tbl.addField( new DaoSchemaField("SV3_FILTER" , "Codice azienda",Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("SV3_CODSTRU", "Codice struttura",Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("SV3_RIGA",    "N. riga"      ,Types.INTEGER, 10 ) );
		tbl.addField( new DaoSchemaField("SV3_CODVAR",  "Codice"    ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("SV3_DESCRVAR","Descrizione"  ,Types.VARCHAR, 40      ) );
		tbl.addField( new DaoSchemaField("SV3_SIGLA"  , "Sigla"          ,Types.VARCHAR, 20      ) );
		tbl.addField( new DaoSchemaField("SV3_COEFF_PRZ" , "Coeff. 3 per calcolo prezzo"        ,Types.DOUBLE, 20      ) );
		pk = new DaoSchemaPK("PK_STRUT_VAR_3");
		pk.addField( new DaoSchemaField("SV3_FILTER" , ""       ,Types.VARCHAR, 4 ) );
		pk.addField( new DaoSchemaField("SV3_CODSTRU", ""       ,Types.VARCHAR, 20) );
		pk.addField( new DaoSchemaField("SV3_CODVAR", ""        ,Types.VARCHAR, 30) );
		tbl.setPK( pk );
		container.addTable( tbl );
		join = new DaoSchemaJoin("STRUT_VAR_3", "STRUT_VAR");
		join.addJoinFields( "SV3_FILTER", "SV_FILTER" );
		join.addJoinFields( "SV3_CODSTRU", "SV_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// STRUT_VAR_4
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("STRUT_VAR_4" , "Struttura varianti 4" );
		// Level-4 values, with the same shape under the SV4_ prefix. ART_VAR joins here through
		// AV_CODVARV4.
		tbl.setFilterField("SV4_FILTER");
		tbl.addField( new DaoSchemaField("SV4_FILTER" , "Codice azienda",Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("SV4_CODSTRU", "Codice struttura",Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("SV4_RIGA",    "N. riga"      ,Types.INTEGER, 10 ) );
		tbl.addField( new DaoSchemaField("SV4_CODVAR",  "Codice"    ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("SV4_DESCRVAR","Descrizione"  ,Types.VARCHAR, 40      ) );
		tbl.addField( new DaoSchemaField("SV4_SIGLA"  , "Sigla"          ,Types.VARCHAR, 20      ) );
		tbl.addField( new DaoSchemaField("SV4_COEFF_PRZ" , "Coeff. 4 per calcolo prezzo"        ,Types.DOUBLE, 20      ) );
		pk = new DaoSchemaPK("PK_STRUT_VAR_4");
		pk.addField( new DaoSchemaField("SV4_FILTER" ,""        ,Types.VARCHAR, 4 ) );
		pk.addField( new DaoSchemaField("SV4_CODSTRU",""        ,Types.VARCHAR, 20) );
		pk.addField( new DaoSchemaField("SV4_CODVAR" ,""        ,Types.VARCHAR, 30) );
		tbl.setPK( pk );
		container.addTable( tbl );
		join = new DaoSchemaJoin("STRUT_VAR_4", "STRUT_VAR");
		join.addJoinFields( "SV4_FILTER", "SV_FILTER" );
		join.addJoinFields( "SV4_CODSTRU", "SV_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// TIPI_BCODE
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("TIPI_BCODE" , "Tipi barcode" );
		// Barcode types: a root, a running number and the length of that number.
		tbl.setFilterField("TB_FILTER");
		tbl.addField( new DaoSchemaField("TB_FILTER", "Codice azienda",Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("TB_CODICE", "Codice"   ,Types.VARCHAR, 7 ) );
		tbl.addField( new DaoSchemaField("TB_DESCR" , "Descrizione" ,Types.VARCHAR, 50       ) );
		tbl.addField( new DaoSchemaField("TB_TIPO"  , "Tipo"        ,Types.VARCHAR, 5       ) );
		tbl.addField( new DaoSchemaField("TB_RADICE", "Radice barcode" , Types.VARCHAR, 10  ) );
		// TB_PROGR is Types.BIGINT, while TB_LUNPROG is an INTEGER that gives its length, per its
		// label.
		tbl.addField( new DaoSchemaField("TB_PROGR" , "Progressivo" , Types.BIGINT, 10    ) );
		tbl.addField( new DaoSchemaField("TB_LUNPROG", "Lunghezza progressivo", Types.INTEGER, 10) );
		pk = new DaoSchemaPK("PK_TIPI_BCODE");
		pk.addField( new DaoSchemaField("TB_FILTER", ""     ,Types.VARCHAR, 4 ) );
		pk.addField( new DaoSchemaField("TB_CODICE", ""     ,Types.VARCHAR, 7 ) );
		tbl.setPK( pk );
		container.addTable( tbl );

		//-----------------------------------------------------------------------
		// UBICAZ
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("UBICAZ" , "Ubicazioni Articoli" );
		// Storage locations. ART_DATA points here through AD_CODUBIC, which has the same width as
		// UB_CODICE, ten characters.
		tbl.setFilterField("UB_FILTER");
		tbl.addField( new DaoSchemaField("UB_FILTER", "Codice azienda",Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("UB_CODICE", "Codice Ubicazioni"   ,Types.VARCHAR, 10 ) );
		tbl.addField( new DaoSchemaField("UB_DESCR" , "Descrizione"   , Types.VARCHAR, 40    ) );
		tbl.addField( new DaoSchemaField("UB_ORDINE"  , "Ordine"        ,Types.INTEGER, 10) );
		pk = new DaoSchemaPK("PK_UBICAZ");
		pk.addField( new DaoSchemaField("UB_FILTER", ""     ,Types.VARCHAR, 4 ) );
		pk.addField( new DaoSchemaField("UB_CODICE", ""     ,Types.VARCHAR, 10 ) );
		tbl.setPK( pk );
		container.addTable( tbl );

		//-----------------------------------------------------------------------
		// UNITA_MIS
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("UNITA_MIS" , "Unità di misura" );
		// Units of measure, with three-character codes matched by the joins from AR_UM, AB_UM,
		// AU_UM, INC_UM and MM_UM.
		tbl.setFilterField("UM_FILTER");
		tbl.addField( new DaoSchemaField("UM_FILTER", "Codice azienda",Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("UM_CODICE", "Codice UM"   ,Types.VARCHAR, 3 ) );
		tbl.addField( new DaoSchemaField("UM_DESCR" , "Descrizione"   , Types.VARCHAR, 20     ) );
		pk = new DaoSchemaPK("PK_UNITA_MIS");
		pk.addField( new DaoSchemaField("UM_FILTER", ""     ,Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("UM_CODICE", ""     ,Types.VARCHAR, 3) );
		tbl.setPK( pk );
		container.addTable( tbl );

		//-----------------------------------------------------------------------
		// MARCHE
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("MARCHE" , "Marche prodotti" );
		// Brands, with six-character codes, joined from ART_ANAG through AR_IDMARCA.
		tbl.setFilterField("MR_FILTER");
		tbl.addField( new DaoSchemaField("MR_FILTER", "Codice azienda",Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("MR_CODICE", "Codice Marca"   ,Types.VARCHAR, 6 ) );
		tbl.addField( new DaoSchemaField("MR_DESCR" , "Descrizione"   , Types.VARCHAR, 40     ) );
		pk = new DaoSchemaPK("PK_MARCHE");
		pk.addField( new DaoSchemaField("MR_FILTER", ""     ,Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("MR_CODICE", ""     ,Types.VARCHAR, 6) );
		tbl.setPK( pk );
		container.addTable( tbl );

		//-----------------------------------------------------------------------
		// STAGIONI
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("STAGIONI" , "Stagioni articoli" );
		// Seasons, with eight-character codes, joined from ART_ANAG through AR_CODSTAG.
		tbl.setFilterField("SG_FILTER");
		tbl.addField( new DaoSchemaField("SG_FILTER", "Codice azienda",Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("SG_CODICE", "Codice stagione"   ,Types.VARCHAR, 8 ) );
		tbl.addField( new DaoSchemaField("SG_DESCR" , "Descrizione"   , Types.VARCHAR, 50     ) );
		pk = new DaoSchemaPK("PK_STAGIONI");
		pk.addField( new DaoSchemaField("SG_FILTER", ""     ,Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("SG_CODICE", ""     ,Types.VARCHAR, 8) );
		tbl.setPK( pk );
		container.addTable( tbl );

		//-----------------------------------------------------------------------
		// TIPI_RILEVAZ
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("TIPI_RILEVAZ", "Tipi rilevazioni");
		// Survey types. Each one names a loading document causal and an unloading document causal.
		tbl.setFilterField("RI_FILTER");
		tbl.addField( new DaoSchemaField("RI_FILTER",       "Codice azienda"                      , Types.VARCHAR , 4  ) );
		tbl.addField( new DaoSchemaField("RI_CODICE"  ,     "Codice tipo rilevazione"                   , Types.VARCHAR , 6  ) );
		tbl.addField( new DaoSchemaField("RI_DESCR"  ,      "Descrizione rilevazione"                 , Types.VARCHAR , 40 ) );
		tbl.addField( new DaoSchemaField("RI_CODCAU_CAR"  , "Codice causale carico"       ,Types.VARCHAR , 8  ) );
		tbl.addField( new DaoSchemaField("RI_CODCAU_SCA"  , "Codice causale scarico"       ,Types.VARCHAR , 8  ) );
		pk = new DaoSchemaPK("PK_TIPI_RILEVAZ");
		pk.addField( new DaoSchemaField("RI_FILTER" , ""  , Types.VARCHAR , 4) );
		pk.addField( new DaoSchemaField("RI_CODICE" , ""  , Types.VARCHAR, 6) );
		tbl.setPK( pk );
		container.addTable( tbl );
		// Both causal columns join CAUSALI_DOC_C on company and CDC_CODICE, without the document
		// type that the CAUSALI_DOC_C key includes. IDX_CAUSALI_CODICE covers exactly this pair.
		join = new DaoSchemaJoin("TIPI_RILEVAZ","CAUSALI_DOC_C");
		join.addJoinFields( "RI_FILTER", "CDC_FILTER" );
		join.addJoinFields( "RI_CODCAU_CAR", "CDC_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin("TIPI_RILEVAZ","CAUSALI_DOC_C");
		join.addJoinFields( "RI_FILTER", "CDC_FILTER" );
		join.addJoinFields( "RI_CODCAU_SCA", "CDC_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// MAG_RILEV_T
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("MAG_RILEV_T", "Rilevazione di magazzino testa");
		// Warehouse survey header: type, date, deposit and a flag for whether adjustments have
		// been generated.
		tbl.setFilterField("RT_FILTER");
		tbl.addField( new DaoSchemaField("RT_FILTER",     "Codice azienda"               , Types.VARCHAR , 4  ) );
		tbl.addField( new DaoSchemaField("RT_CODICE"  ,    "Codice rilevazione"                 , Types.VARCHAR , 7  ) );
		tbl.addField( new DaoSchemaField("RT_DESCR"  ,     "Descrizione rilevazione"              , Types.VARCHAR , 40  ) );
		tbl.addField( new DaoSchemaField("RT_CODTIPO"  ,   "Codice tipo rilevazione"                , Types.VARCHAR , 6 ) );
		tbl.addField( new DaoSchemaField("RT_DATA"  ,      "Data rilevazione"                      , Types.DATE    , -1 ) );
		tbl.addField( new DaoSchemaField("RT_CODDEP"  ,    "Codice deposito"                      , Types.VARCHAR , 20 ) );
		// RT_GENERATO is a one-character S/N column with no default.
		tbl.addField( new DaoSchemaField("RT_GENERATO"  ,    "Rettifiche generate S/N", Types.VARCHAR, 1) );
		pk = new DaoSchemaPK("PK_MAG_RILEV_T");
		pk.addField( new DaoSchemaField("RT_FILTER" , ""  , Types.VARCHAR , 4) );
		pk.addField( new DaoSchemaField("RT_CODICE" , ""  , Types.VARCHAR, 6 ) );
		tbl.setPK( pk );
		container.addTable( tbl );
		// The header joins its survey type on company and RI_CODICE.
		join = new DaoSchemaJoin("MAG_RILEV_T","TIPI_RILEVAZ");
		join.addJoinFields( "RT_FILTER", "RI_FILTER" );
		join.addJoinFields( "RT_CODTIPO", "RI_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// MAG_RILEV_C
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("MAG_RILEV_C", "Rilevazione di magazzino corpo");
		// Survey lines: article, variants, counted quantity and lot data, numbered by RC_RIGA
		// within a survey.
		tbl.setFilterField("RC_FILTER");
		tbl.addField( new DaoSchemaField("RC_FILTER",       "Codice azienda"         , Types.VARCHAR   , 4  ) );
		tbl.addField( new DaoSchemaField("RC_CODICE"  ,     "Codice rilevazione"     , Types.VARCHAR   , 7  ) );
		tbl.addField( new DaoSchemaField("RC_RIGA"  ,       "Numero riga"            , Types.INTEGER   , 10 ) );
		tbl.addField( new DaoSchemaField("RC_CODART"  ,     "Codice articolo"        , Types.VARCHAR   , 20 ) );
		tbl.addField( new DaoSchemaField("RC_CODVAR1", "Codice variante 1"           ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("RC_CODVAR2", "Codice variante 2"           ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("RC_CODVAR3", "Codice variante 3"           ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("RC_CODVAR4", "Codice variante 4"           ,Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("RC_QTA"  ,        "Quantità"                 , Types.DECIMAL   , 52 ) );
		// RC_CODLOTTO declares a quoted literal default, and RC_LOTTOCREATO, which per its label
		// marks a lot created on the fly, defaults to 'N'.
		tbl.addField( new DaoSchemaField("RC_CODLOTTO",    "Codice lotto"            , Types.VARCHAR   , 20, "''" ) );
		tbl.addField( new DaoSchemaField("RC_TIPOLOTTO",   "Codice tipo lotto"       , Types.VARCHAR   , 8 ) );
		tbl.addField( new DaoSchemaField("RC_LOTTOCREATO" , "Codice lotto creato al volo" , Types.VARCHAR, 1, "'N'") );
		pk = new DaoSchemaPK("PK_MAG_RILEV_C");
		pk.addField( new DaoSchemaField("RC_FILTER" , ""        , Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("RC_CODICE" , ""        , Types.VARCHAR, 7) );
		pk.addField( new DaoSchemaField("RC_RIGA"   , ""        , Types.INTEGER, 10) );
		tbl.setPK( pk );
		container.addTable( tbl );
		// Declared from header to body, as for KIT_T and KIT_C. LISTA_ART_C and INVENTARI_C join
		// the other way, from body to header.
		join = new DaoSchemaJoin("MAG_RILEV_T","MAG_RILEV_C");
		join.addJoinFields( "RT_FILTER", "RC_FILTER" );
		join.addJoinFields( "RT_CODICE", "RC_CODICE" );
		container.addJoin( join );
		join = new DaoSchemaJoin("MAG_RILEV_C","ART_ANAG");
		join.addJoinFields( "RC_FILTER", "AR_FILTER" );
		join.addJoinFields( "RC_CODART", "AR_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// LISTA_ART_T
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("LISTA_ART_T", "Lista articoli");
		// Article lists on up to six levels, with a business code LA_CODICE and the colour and
		// order of a POS panel.
		tbl.setFilterField("LA_FILTER");
		tbl.addField( new DaoSchemaField("LA_FILTER",     "Codice azienda"       ,Types.VARCHAR, 4      ) );
		tbl.addField( new DaoSchemaField("LA_LIV1",       "Codice Livello 1"     , Types.VARCHAR, 4         ) );
		tbl.addField( new DaoSchemaField("LA_LIV2",       "Codice Livello 2"     , Types.VARCHAR, 4         ) );
		tbl.addField( new DaoSchemaField("LA_LIV3",       "Codice Livello 3"     , Types.VARCHAR, 4         ) );
		tbl.addField( new DaoSchemaField("LA_LIV4",       "Codice Livello 4"     , Types.VARCHAR, 4         ) );
		tbl.addField( new DaoSchemaField("LA_LIV5",       "Codice Livello 5"     , Types.VARCHAR, 4         ) );
		tbl.addField( new DaoSchemaField("LA_LIV6",       "Codice Livello 6"     , Types.VARCHAR, 4         ) );
		tbl.addField( new DaoSchemaField("LA_CODICE"  ,   "Codice lista"         , Types.VARCHAR, 30 ) );
		tbl.addField( new DaoSchemaField("LA_DESCR"  ,    "Descrizione lista"     ,Types.VARCHAR, 50      ) );
		tbl.addField( new DaoSchemaField("LA_NODO"  ,     "Flag nodo"            ,Types.CHAR, 1       ) );
		tbl.addField( new DaoSchemaField("LA_LIVELLO"  ,  "N. Livello"           ,Types.INTEGER, 10      ) );
		// LA_DINAMICA marks a dynamic list, and LA_SELEZIONI holds its selections in a
		// 32672-character text column. LA_POSWEB defaults to 'N'.
		tbl.addField( new DaoSchemaField("LA_DINAMICA"  , "Lista dinamica (S/N)" , Types.CHAR, 1 ) );
		tbl.addField( new DaoSchemaField("LA_POSWEB" , "Lista Pos Web (S/N)" , Types.CHAR, 1, "'N'" ) );
		tbl.addField( new DaoSchemaField("LA_SELEZIONI" , "Selezioni per lista dinamica" ,Types.VARCHAR, 32672     ) );
		tbl.addField( new DaoSchemaField("LA_COLORE"      , "Colore pannello POS (esadecimale)"         , Types.VARCHAR, 10         ) );
		tbl.addField( new DaoSchemaField("LA_ORDINE" ,     "Nr. ordine pannello POS", Types.INTEGER, 10 , "0"       ) );
		// Keyed on company and six levels, like GRUPPI_MERC. The body joins through LA_CODICE,
		// which the unique constraint below covers.
		pk = new DaoSchemaPK("PK_LISTA_ART_T");
		pk.addField( new DaoSchemaField("LA_FILTER"   , ""  , Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("LA_LIV1"   , ""    , Types.VARCHAR   , 4) );
		pk.addField( new DaoSchemaField("LA_LIV2"   , ""    , Types.VARCHAR   , 4) );
		pk.addField( new DaoSchemaField("LA_LIV3"   , ""    , Types.VARCHAR   , 4) );
		pk.addField( new DaoSchemaField("LA_LIV4"   , ""    , Types.VARCHAR   , 4) );
		pk.addField( new DaoSchemaField("LA_LIV5"   , ""    , Types.VARCHAR   , 4) );
		pk.addField( new DaoSchemaField("LA_LIV6"   , ""    , Types.VARCHAR   , 4) );
		tbl.setPK( pk );
		container.addTable( tbl );
		// Company plus LA_CODICE must be unique. This is the pair that LISTA_ART_C joins on.
		constraint = new DaoSchemaUniqueConstraint( "COS_LISTA_ART_CODICE" );
		constraint.addField( new DaoSchemaField("LA_FILTER", "", Types.VARCHAR, 4) );
		constraint.addField( new DaoSchemaField("LA_CODICE", "", Types.VARCHAR, 30) );
		tbl.addUniqueConstraint(constraint);

		//-----------------------------------------------------------------------
		// LISTA_ART_C
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("LISTA_ART_C", "Lista articoli - Corpo");
		// List lines: article, variants, quantity, lot and lot expiry, price, and a flag for
		// applying that price when importing onto documents.
		tbl.setFilterField("LAC_FILTER");
		tbl.addField( new DaoSchemaField("LAC_FILTER",    "Codice azienda"   , Types.VARCHAR, 4       ) );
		tbl.addField( new DaoSchemaField("LAC_CODLISTA",  "Codice lista"     , Types.VARCHAR, 30      ) );
		tbl.addField( new DaoSchemaField("LAC_RIGA"  ,    "Numero riga"      , Types.INTEGER, 10      ) );
		tbl.addField( new DaoSchemaField("LAC_CODART",    "Codice articolo"  , Types.VARCHAR, 20      ) );
		tbl.addField( new DaoSchemaField("LAC_CODVAR1",   "Codice variante 1", Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("LAC_CODVAR2",   "Codice variante 2", Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("LAC_CODVAR3",   "Codice variante 3", Types.VARCHAR, 30) );
		tbl.addField( new DaoSchemaField("LAC_CODVAR4",   "Codice variante 4", Types.VARCHAR, 30) );
		// LAC_QTA defaults to 0 and LAC_CODLOTTO to a quoted literal. LAC_PREZZO has no default.
		tbl.addField( new DaoSchemaField("LAC_QTA"  ,     "Quantità"           , Types.DOUBLE, 52 , "0"  ) );
		tbl.addField( new DaoSchemaField("LAC_CODLOTTO",      "Codice lotto"            , Types.VARCHAR, 20 , "''" ) );
		tbl.addField( new DaoSchemaField("LAC_SCADLOTTO",     "Scadenza lotto"          ,Types.DATE, -1         ) );
		tbl.addField( new DaoSchemaField("LAC_PREZZO" ,    "Prezzo"           , Types.DOUBLE, 52      ) );
		tbl.addField( new DaoSchemaField("LAC_PREZZZO_DOC" ,    "Imposta prezzo in importazione su documenti S/N", Types.VARCHAR, 1       ) );
		pk = new DaoSchemaPK("PK_LISTA_ART_C");
		pk.addField( new DaoSchemaField("LAC_FILTER"   , ""        , Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("LAC_CODLISTA" , ""        , Types.VARCHAR   , 30) );
		pk.addField( new DaoSchemaField("LAC_RIGA"   , ""          , Types.INTEGER   , 10) );
		tbl.setPK( pk );
		container.addTable( tbl );
		// Body to header on company and list code.
		join = new DaoSchemaJoin("LISTA_ART_C", "LISTA_ART_T");
		join.addJoinFields( "LAC_FILTER", "LA_FILTER" );
		join.addJoinFields( "LAC_CODLISTA", "LA_CODICE" );
		container.addJoin( join );

		//-----------------------------------------------------------------------
		// IMPORT_ARTI - TESTA
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("IMPORT_ART_T" , "Importazione articoli (testa)" );
		// Article import profiles: a default file, parsing characters, handling of new articles,
		// scripts at three stages, and default values for VAT, group, counter-entry and unit.
		tbl.setFilterField("IA_FILTER");
		tbl.addField( new DaoSchemaField("IA_FILTER" , "Codice azienda",Types.VARCHAR, 4) );
		// IA_CODICE is Types.BIGINT and part of the key. IMPORT_ART_C repeats it as IAC_CODICE
		// with the same type.
		tbl.addField( new DaoSchemaField("IA_CODICE", "Codice importazione"    , Types.BIGINT, 10    ) );
		tbl.addField( new DaoSchemaField("IA_DESCR" , "Descrizione"                , Types.VARCHAR, 40      ) );
		tbl.addField( new DaoSchemaField("IA_DEF_FILE" , "File import default"    , Types.VARCHAR, 255      ) );
		tbl.addField( new DaoSchemaField("IA_INTESTAZ" , "Intestazioni colonna S/N" , Types.VARCHAR, 1      ) );
		// The quoting character takes one character, while the field delimiter and end-of-line
		// columns allow up to 10, so a multi-character delimiter or line ending fits.
		tbl.addField( new DaoSchemaField("IA_QUOTECHAR" , "Carattere di quoting" , Types.VARCHAR, 1      ) );
		tbl.addField( new DaoSchemaField("IA_DELIMITER" , "Carattere delimitatore campi" , Types.VARCHAR, 10      ) );
		tbl.addField( new DaoSchemaField("IA_EOL" ,       "Carattere fine riga" , Types.VARCHAR, 10      ) );
		tbl.addField( new DaoSchemaField("IA_NEWART_MODE" ,       "Gestione nuovi articoli" , Types.VARCHAR, 1      ) );
		// Three script codes of 15 characters each, the width of CDC_SCRIPT_AFTERSAVE. Per their
		// labels, they run before the file, before each record and after the file.
		tbl.addField( new DaoSchemaField("IA_SCRIPT_PREFILE" , "Codice script pre-elaborazione file" , Types.VARCHAR, 15) );
		tbl.addField( new DaoSchemaField("IA_SCRIPT_PREREC" , "Codice script pre-elaborazione record" , Types.VARCHAR, 15) );
		tbl.addField( new DaoSchemaField("IA_SCRIPT_POST" , "Codice script post-elaborazione file" , Types.VARCHAR, 15) );
		tbl.addField( new DaoSchemaField("IA_CODIVA" , "Codice iva default" , Types.VARCHAR, 3) );
		tbl.addField( new DaoSchemaField("IA_CODGRP"      , "Codice gruppo merc. default"    , Types.VARCHAR  , 30) );
		tbl.addField( new DaoSchemaField("IA_IDCONTR"     , "Codice controp. di default"     , Types.INTEGER, 10)  );
		tbl.addField( new DaoSchemaField("IA_UM"          , "Unità misura di default"        , Types.VARCHAR  , 30));
		pk = new DaoSchemaPK("PK_IMPORT_ART_T");
		pk.addField( new DaoSchemaField("IA_FILTER"  , ""  , Types.VARCHAR, 4     ) );
		pk.addField( new DaoSchemaField("IA_CODICE"  , ""  , Types.BIGINT, 10) );
		tbl.setPK( pk );
		container.addTable( tbl );

		//-----------------------------------------------------------------------
		// IMPORT_ARTI - CORPO
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("IMPORT_ART_C" , "Importazione articoli (corpo)" );
		// Import profile lines: one row per profile and line number, each naming a target field
		// code.
		tbl.setFilterField("IAC_FILTER");
		tbl.addField( new DaoSchemaField("IAC_FILTER" , "Codice azienda",Types.VARCHAR, 4) );
		tbl.addField( new DaoSchemaField("IAC_CODICE"  , "Codice importazione" , Types.BIGINT, 10     ) );
		tbl.addField( new DaoSchemaField("IAC_RIGA" , "Riga"  , Types.INTEGER, 10 ) );
		tbl.addField( new DaoSchemaField("IAC_CAMPO" , "Codice campo"  , Types.VARCHAR, 60 ) );
		tbl.addField( new DaoSchemaField("IAC_REMOVE_IFEMPTY" , "Rimuove riga se vuoto S/N"  , Types.VARCHAR, 1 ) );
		tbl.addField( new DaoSchemaField("IAC_TIPO_IMPORT" , "Tipo importazione S=Si, N=No, I=Solo su nuovi record, U=Solo su aggiornamenti"  , Types.VARCHAR, 1) );
		// Key: company, profile code and line number. IAC_CODICE has the same BIGINT type as
		// IA_CODICE.
		pk = new DaoSchemaPK("PK_IMPORT_ART_C");
		pk.addField( new DaoSchemaField("IAC_FILTER" , ""  , Types.VARCHAR, 4 ) );
		pk.addField( new DaoSchemaField("IAC_CODICE"  , ""  , Types.BIGINT, 10 ) );
		pk.addField( new DaoSchemaField("IAC_RIGA" , ""  , Types.INTEGER, 10 ) );
		tbl.setPK( pk );
		container.addTable( tbl );

		//-----------------------------------------------------------------------
		// ART_ANAG_TAG
		//-----------------------------------------------------------------------
		tbl = new DaoSchemaTable("ART_ANAG_TAG", "Articoli - Tag");
		// Article tags. All three columns form the key, so a given tag number is attached to an
		// article at most once.
		tbl.setFilterField("ATA_FILTER");
		tbl.addField( new DaoSchemaField("ATA_FILTER"      , "Codice azienda"  , Types.VARCHAR, 4 ) );
		tbl.addField( new DaoSchemaField("ATA_CODART"      , "Codice articolo" , Types.VARCHAR, 20) );
		tbl.addField( new DaoSchemaField("ATA_CODTAG" , "Codice Tag"   , Types.BIGINT, 10) );
		pk = new DaoSchemaPK("PK_ART_ANAG_TAG");
		pk.addField( new DaoSchemaField("ATA_FILTER"   , ""  , Types.VARCHAR, 4) );
		pk.addField( new DaoSchemaField("ATA_CODART"   , ""  , Types.VARCHAR, 20) );
		pk.addField( new DaoSchemaField("ATA_CODTAG", ""  , Types.BIGINT, 10) );
		tbl.setPK( pk );
		container.addTable( tbl );

		// Returns the very container object that was passed in, now holding this module's tables
		// and joins as well.
		return container;
	}
}
