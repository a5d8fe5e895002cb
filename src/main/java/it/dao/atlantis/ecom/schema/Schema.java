/*
 * Registers the nine tables that hold e-commerce site settings and publication state into the
 * supplied table container, each with its columns, a primary key where one applies, and any joins.
 * SITI_OC holds one row per company and site code. SITI_OC_DATA shares that key and joins back to
 * it, and three detail tables hang off SITI_OC_DATA for lists, depots and VAT codes. Three
 * SITI_OC_PUB tables record which groups, articles and images were published to a site, and
 * SITI_OC_SELART holds article codes per process code.
 */
package it.dao.atlantis.ecom.schema;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaJoin;
import it.dao.schema.DaoSchemaPK;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.sql.Types;

/**
 * Implements DaoSchemaInterface through one method that only appends definitions; the class keeps
 * no state of its own.
 */
public class Schema implements DaoSchemaInterface
{

	/**
	 * Fills c and returns the same instance, so c must not be null; nothing here checks what c
	 * already holds before adding.
	 */
	@Override
	public DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c)
	{
		// tbl, pk and j are reused by every block, and each block assigns a fresh object before
		// using them, so no definition carries over into the next table.
		DaoSchemaTable tbl;
		DaoSchemaPK pk;
		DaoSchemaJoin j;

		// ********************************* SITI_OC
		{
			// Master row per site, keyed by company filter plus site code; EcPrHttpClient reads
			// SI_URL and SI_KEY from this record to reach the site.
			tbl = new DaoSchemaTable("SITI_OC", "Siti e-commerce (OC)");
			// Names the column holding the company code; every table below sets one except
			// SITI_OC_SELART.
			tbl.setFilterField("SI_FILTER");
			tbl.addField(new DaoSchemaField("SI_FILTER", "Codice azienda", Types.VARCHAR, 4));
			tbl.addField(new DaoSchemaField("SI_CODICE", "Codice sito", Types.INTEGER, 10));			
			tbl.addField(new DaoSchemaField("SI_DESCR", "Descrizione sito", Types.VARCHAR, 50));
			
			tbl.addField(new DaoSchemaField("SI_ATTIVO", "Attivo S/N", Types.VARCHAR, 1));
			tbl.addField(new DaoSchemaField("SI_URL", "Url", Types.VARCHAR, 200));
			tbl.addField(new DaoSchemaField("SI_KEY", "Chiave crittazione", Types.VARCHAR, 16));
			
			// FTP and database connection settings for the site follow, each port as INTEGER and
			// each yes/no choice as a one-character S/N column.
			tbl.addField(new DaoSchemaField("SI_FTPHOST", "Ftp Host", Types.VARCHAR, 200));
			tbl.addField(new DaoSchemaField("SI_FTPPORT", "Ftp porta", Types.INTEGER, 10));
			tbl.addField(new DaoSchemaField("SI_FTPPASSIVE", "Ftp passivo S/N", Types.VARCHAR, 1));
			tbl.addField(new DaoSchemaField("SI_FTUSER", "Ftp User", Types.VARCHAR, 50));
			tbl.addField(new DaoSchemaField("SI_FTUPWD", "Ftp Password", Types.VARCHAR, 50));
			tbl.addField(new DaoSchemaField("SI_FTPFOLDER", "Ftp cartella", Types.VARCHAR, 200));
			
			tbl.addField(new DaoSchemaField("SI_DBHOST", "Database Host", Types.VARCHAR, 200));
			tbl.addField(new DaoSchemaField("SI_DBPORT", "Database port", Types.INTEGER, 10));
			tbl.addField(new DaoSchemaField("SI_DBNAME", "Database nome", Types.VARCHAR, 100));
			tbl.addField(new DaoSchemaField("SI_DBUSER", "Database User", Types.VARCHAR, 50));
			tbl.addField(new DaoSchemaField("SI_DBPWD", "Database Password", Types.VARCHAR, 50));
			tbl.addField(new DaoSchemaField("SI_DBCREA", "Database crea automaticamente S/N", Types.VARCHAR, 1));
			
			// Key columns are declared again as new field objects with empty descriptions,
			// repeating the names of columns added above.
			pk = new DaoSchemaPK("PK_SITI_OC");
			pk.addField(new DaoSchemaField("SI_FILTER", "", Types.VARCHAR, 4));
			pk.addField(new DaoSchemaField("SI_CODICE", "", Types.INTEGER,10));
			tbl.setPK(pk);
			c.addTable(tbl);
		}		

		// ********************************* SITI_OC_DATA
		{
			// Settings for a site; its key has the same two columns as SITI_OC, so each site has
			// at most one settings row, linked back through the join below.
			tbl = new DaoSchemaTable("SITI_OC_DATA", "Impostazioni Siti e-commerce (OC)");
			tbl.setFilterField("SD_FILTER");
			tbl.addField(new DaoSchemaField("SD_FILTER", "Codice azienda", Types.VARCHAR, 4));
			tbl.addField(new DaoSchemaField("SD_CODICE", "Codice sito", Types.INTEGER, 10));			
			
			tbl.addField(new DaoSchemaField("SD_CODLIST", "Codice Listino", Types.VARCHAR, 14));
			tbl.addField(new DaoSchemaField("SD_CODLISTPERS", "Codice Listino Personalizzato", Types.VARCHAR, 14));
			tbl.addField(new DaoSchemaField("SD_CODCOSTO", "Codice costo", Types.VARCHAR, 15));
			tbl.addField(new DaoSchemaField("SD_CODCAT_IMGPRI", "Codice Categoria immagine principale", Types.VARCHAR, 30));
			tbl.addField(new DaoSchemaField("SD_CODCAT_IMGALTRE", "Codice Categoria altre immagini", Types.VARCHAR, 30));
			tbl.addField(new DaoSchemaField("SD_CODCAT_IMGCATE", "Codice Categoria immagine categoria", Types.VARCHAR, 30));
			tbl.addField(new DaoSchemaField("SD_CODCAT_IMGMARCA", "Codice Categoria immagine marca", Types.VARCHAR, 30));
			tbl.addField(new DaoSchemaField("SD_CODCAT_WATERMARK", "Codice Categoria watermark", Types.VARCHAR, 30));
			tbl.addField(new DaoSchemaField("SD_IMG_WATERMARK", "Usa watermark su immagini prodotti S/N", Types.CHAR, 1));			
			// SD_CODDEP is the single depot that orders are unloaded to, kept apart from the
			// per-site depot list in SITI_OC_DATADEP.
			tbl.addField(new DaoSchemaField("SD_CODDEP", "Codice deposito per scarico ordini", Types.VARCHAR, 20));
			tbl.addField(new DaoSchemaField("SD_CODLINGUA", "Codice lingua", Types.INTEGER, 10));
			tbl.addField(new DaoSchemaField("SD_CODSTORE", "Codice store", Types.INTEGER, 10));
			tbl.addField(new DaoSchemaField("SD_CODSTOCK", "Codice stock status", Types.INTEGER, 10));		
			tbl.addField(new DaoSchemaField("SD_CODWEIGHT", "Codice Weight Class", Types.INTEGER, 10));		
			tbl.addField(new DaoSchemaField("SD_CODLENGTH", "Codice Length Class", Types.INTEGER, 10));		
			// Only these two decimal-count columns pass the extra argument, the literal "0"; the
			// other INTEGER columns give none.
			tbl.addField(new DaoSchemaField("SD_NDECPREZZI", "Numero decimali prezzi", Types.INTEGER, 10, "0"));		
			tbl.addField(new DaoSchemaField("SD_NDECQTA", "Numero decimali quantita", Types.INTEGER, 10, "0"));		
			// One character choosing which stock figure is synchronised: E for on-hand quantity or
			// D for availability, per the description.
			tbl.addField(new DaoSchemaField("SD_TIPOQTA", "Tipo quantità da sincronizzare (E)Esistenza/(D)disponibilità", Types.VARCHAR, 1));		
			tbl.addField(new DaoSchemaField("SD_SYNC_CATEG", "Sincronizza categorie S/N", Types.CHAR, 1));
			tbl.addField(new DaoSchemaField("SD_DEL_CATEG_VUOTE", "Elimina categorie vuote S/N", Types.CHAR, 1));
			tbl.addField(new DaoSchemaField("SD_NUMART_FILES", "Numero articoli per file", Types.INTEGER, 10));
			
			// Parent group under which the site's categories are attached.
			tbl.addField(new DaoSchemaField("SD_GRP_PADRE", "Gruppo padre a cui associare le categorie del sito", Types.INTEGER, 10));
			tbl.addField(new DaoSchemaField("SD_SETDESCNOME", "Copia nome prodottos su descrizione se vuota S/N", Types.VARCHAR, 1));
			tbl.addField(new DaoSchemaField("SD_SET_ARTMETA", "Imposta meta description prodotti se meta vuota S/N", Types.VARCHAR, 1));
			tbl.addField(new DaoSchemaField("SD_ARTMETA", "Meta description prodotti", Types.VARCHAR, 255));
			tbl.addField(new DaoSchemaField("SD_SET_CATMETA", "Imposta meta description categorie se meta vuota S/N", Types.VARCHAR, 1));
			tbl.addField(new DaoSchemaField("SD_CATMETA", "Meta description categorie", Types.VARCHAR, 255));
		
			pk = new DaoSchemaPK("PK_SITI_OC_DATA");
			pk.addField(new DaoSchemaField("SD_FILTER", "", Types.VARCHAR, 4));
			pk.addField(new DaoSchemaField("SD_CODICE", "", Types.INTEGER,10));
			tbl.setPK(pk);
			c.addTable(tbl);
			
			// Join pairs match in order, SD_FILTER with SI_FILTER and then SD_CODICE with
			// SI_CODICE; for example, a settings row with filter X and code 7 links only to the
			// SITI_OC row with filter X and code 7.
			j = new DaoSchemaJoin("SITI_OC_DATA", "SITI_OC");
			j.addJoinFields("SD_FILTER", "SI_FILTER");
			j.addJoinFields("SD_CODICE", "SI_CODICE");
			c.addJoin(j);
		}		

		// ********************************* SITI_OC_DATAART
		{
			// Lists chosen for a site; the third key column lets one site carry several lists, one
			// row each.
			tbl = new DaoSchemaTable("SITI_OC_DATAART", "Impostazioni Siti e-commerce (OC) - Articoli");
			tbl.setFilterField("SDA_FILTER");
			tbl.addField(new DaoSchemaField("SDA_FILTER", "Codice azienda", Types.VARCHAR, 4));
			tbl.addField(new DaoSchemaField("SDA_CODICE", "Codice sito", Types.INTEGER, 10));			
			tbl.addField(new DaoSchemaField("SDA_CODLISTA", "Codice lista", Types.VARCHAR, 30));
						
			pk = new DaoSchemaPK("PK_SITI_OC_DATAART");
			pk.addField(new DaoSchemaField("SDA_FILTER", "", Types.VARCHAR, 4));
			pk.addField(new DaoSchemaField("SDA_CODICE", "", Types.INTEGER,10));
			pk.addField(new DaoSchemaField("SDA_CODLISTA", "", Types.INTEGER,30));
			tbl.setPK(pk);
			c.addTable(tbl);
			
			// Ties each list row to the one settings row of its site through the same filter and
			// site-code pair.
			j = new DaoSchemaJoin("SITI_OC_DATAART", "SITI_OC_DATA");
			j.addJoinFields("SDA_FILTER", "SD_FILTER");
			j.addJoinFields("SDA_CODICE", "SD_CODICE");
			c.addJoin(j);
			
			// Links the list code to LISTA_ART_T's LA_CODICE, matched within the same company
			// filter.
			j = new DaoSchemaJoin("SITI_OC_DATAART", "LISTA_ART_T");
			j.addJoinFields("SDA_FILTER", "LA_FILTER");
			j.addJoinFields("SDA_CODLISTA", "LA_CODICE");
			c.addJoin(j);
		}		

		// ********************************* SITI_OC_DATADEP
		{
			// Depots for a site, one row per depot code, joined to the site's settings row and to
			// DEPOSITI on DP_CODICE.
			tbl = new DaoSchemaTable("SITI_OC_DATADEP", "Impostazioni Siti e-commerce (OC) - Depositi");
			tbl.setFilterField("SDD_FILTER");
			tbl.addField(new DaoSchemaField("SDD_FILTER", "Codice azienda", Types.VARCHAR, 4));
			tbl.addField(new DaoSchemaField("SDD_CODICE", "Codice sito", Types.INTEGER, 10));			
			tbl.addField(new DaoSchemaField("SDD_CODDEP", "Codice deposito", Types.VARCHAR, 20));
						
			pk = new DaoSchemaPK("PK_SITI_OC_DATADEP");
			pk.addField(new DaoSchemaField("SDD_FILTER", "", Types.VARCHAR, 4));
			pk.addField(new DaoSchemaField("SDD_CODICE", "", Types.INTEGER,10));
			pk.addField(new DaoSchemaField("SDD_CODDEP", "", Types.VARCHAR,20));
			tbl.setPK(pk);
			c.addTable(tbl);
			
			j = new DaoSchemaJoin("SITI_OC_DATADEP", "SITI_OC_DATA");
			j.addJoinFields("SDD_FILTER", "SD_FILTER");
			j.addJoinFields("SDD_CODICE", "SD_CODICE");
			c.addJoin(j);
			
			j = new DaoSchemaJoin("SITI_OC_DATADEP", "DEPOSITI");
			j.addJoinFields("SDD_FILTER", "DP_FILTER");
			j.addJoinFields("SDD_CODDEP", "DP_CODICE");
			c.addJoin(j);
		}		

		// ********************************* SITI_OC_DATAIVA
		{
			// Maps VAT codes to a tax class on the site; because the key holds both SDI_CODIVA and
			// SDI_TAXCLASS, one VAT code may appear with several tax classes for the same site.
			tbl = new DaoSchemaTable("SITI_OC_DATAIVA", "Impostazioni Siti e-commerce (OC) - Codici iva");
			tbl.setFilterField("SDI_FILTER");
			tbl.addField(new DaoSchemaField("SDI_FILTER", "Codice azienda", Types.VARCHAR, 4));
			tbl.addField(new DaoSchemaField("SDI_CODICE", "Codice sito", Types.INTEGER, 10));			
			tbl.addField(new DaoSchemaField("SDI_CODIVA", "Codice IVA", Types.VARCHAR, 3));			
			tbl.addField(new DaoSchemaField("SDI_TAXCLASS", "Tax Class", Types.INTEGER, 10));
						
			pk = new DaoSchemaPK("PK_SITI_OC_DATAIVA");
			pk.addField(new DaoSchemaField("SDI_FILTER", "", Types.VARCHAR, 4));
			pk.addField(new DaoSchemaField("SDI_CODICE", "", Types.INTEGER, 10));
			pk.addField(new DaoSchemaField("SDI_CODIVA", "", Types.VARCHAR, 3));
			pk.addField(new DaoSchemaField("SDI_TAXCLASS", "", Types.VARCHAR, 3));
			tbl.setPK(pk);
			c.addTable(tbl);
			
			j = new DaoSchemaJoin("SITI_OC_DATAIVA", "SITI_OC_DATA");
			j.addJoinFields("SDI_FILTER", "SD_FILTER");
			j.addJoinFields("SDI_CODICE", "SD_CODICE");
			c.addJoin(j);

			// Links each VAT code to COD_IVA's CI_CODICE within the same company filter.
			j = new DaoSchemaJoin("SITI_OC_DATAIVA", "COD_IVA");
			j.addJoinFields("SDI_FILTER", "CI_FILTER");
			j.addJoinFields("SDI_CODIVA", "CI_CODICE");
			c.addJoin(j);
		}		

		// ********************************* SITI_OC_PUBART
		{
			// Records articles sent to a site: SPA_IDSITO holds the article's ID on the site and
			// SPA_CHECK a control code; the key allows at most one entry per company, site and
			// article, and no join is declared for this table.
			tbl = new DaoSchemaTable("SITI_OC_PUBART", "Siti e-commerce - Articoli pubblicati");
			tbl.setFilterField("SPA_FILTER");			
			tbl.addField(new DaoSchemaField("SPA_FILTER", "Codice azienda", Types.VARCHAR, 4));
			tbl.addField(new DaoSchemaField("SPA_CODICE", "Codice sito", Types.INTEGER, 10));			
			tbl.addField(new DaoSchemaField("SPA_CODART", "Codice articolo", Types.VARCHAR, 20));
			tbl.addField(new DaoSchemaField("SPA_IDSITO", "ID articolo sul sito", Types.INTEGER, 10));
			tbl.addField(new DaoSchemaField("SPA_CHECK", "Codice controllo", Types.VARCHAR, 10));		
			pk = new DaoSchemaPK("PK_SITI_OC_PUBART");
			pk.addField(new DaoSchemaField("SPA_FILTER", "", Types.VARCHAR, 4));
			pk.addField(new DaoSchemaField("SPA_CODICE", "", Types.INTEGER,10));
			pk.addField(new DaoSchemaField("SPA_CODART", "", Types.VARCHAR, 20));
			tbl.setPK(pk);
			c.addTable(tbl);
		}	

		// ********************************* SITI_OC_PUBGRP
		{
			// Same layout as SITI_OC_PUBART, keyed by group code in place of article code.
			tbl = new DaoSchemaTable("SITI_OC_PUBGRP", "Siti e-commerce - Gruppi pubblicati");
			tbl.setFilterField("SPG_FILTER");			
			tbl.addField(new DaoSchemaField("SPG_FILTER", "Codice azienda", Types.VARCHAR, 4));
			tbl.addField(new DaoSchemaField("SPG_CODICE", "Codice sito", Types.INTEGER, 10));			
			tbl.addField(new DaoSchemaField("SPG_CODGRP", "Codice gruppo", Types.VARCHAR, 30));
			tbl.addField(new DaoSchemaField("SPG_IDSITO", "ID articolo sul sito", Types.INTEGER, 10));
			tbl.addField(new DaoSchemaField("SPG_CHECK", "Codice controllo", Types.VARCHAR, 10));		
			pk = new DaoSchemaPK("PK_SITI_OC_PUBGRP");
			pk.addField(new DaoSchemaField("SPG_FILTER", "", Types.VARCHAR, 4));
			pk.addField(new DaoSchemaField("SPG_CODICE", "", Types.INTEGER,10));
			pk.addField(new DaoSchemaField("SPG_CODGRP", "", Types.VARCHAR, 30));
			tbl.setPK(pk);
			c.addTable(tbl);
		}	

		// ********************************* SITI_OC_PUBIMG
		{
			// Published images, keyed by all five of group, brand, article, image category and
			// SPI_IMGID together, so the same SPI_IMGID may repeat under different values of the
			// other four.
			tbl = new DaoSchemaTable("SITI_OC_PUBIMG", "Siti e-commerce - Immagini pubblicate");
			tbl.setFilterField("SPI_FILTER");			
			tbl.addField(new DaoSchemaField("SPI_FILTER", "Codice azienda", Types.VARCHAR, 4));
			tbl.addField(new DaoSchemaField("SPI_CODICE", "Codice sito", Types.INTEGER, 10));			
			tbl.addField(new DaoSchemaField("SPI_CODGRP", "Codice gruppo", Types.VARCHAR, 30));			
			tbl.addField(new DaoSchemaField("SPI_CODMARCA", "Codice marca", Types.VARCHAR, 6));
			tbl.addField(new DaoSchemaField("SPI_CODART", "Codice articolo", Types.VARCHAR, 20));
			// SPI_CODCAT is a key column and the only one in this table given the extra literal
			// ''.
			tbl.addField(new DaoSchemaField("SPI_CODCAT", "Codice categoria immagine", Types.VARCHAR, 30, "''"));		
			// Image identifier held as BIGINT, unlike the INTEGER site IDs of the other
			// publication tables.
			tbl.addField(new DaoSchemaField("SPI_IMGID", "Codice immagine", Types.BIGINT, 10));
			tbl.addField(new DaoSchemaField("SPI_IMGNAME", "Nome immagine", Types.VARCHAR, 255));
			pk = new DaoSchemaPK("PK_SITI_OC_PUBIMG");
			pk.addField(new DaoSchemaField("SPI_FILTER", "", Types.VARCHAR, 4));
			pk.addField(new DaoSchemaField("SPI_CODICE", "", Types.INTEGER,10));
			pk.addField(new DaoSchemaField("SPI_CODGRP", "", Types.VARCHAR, 6));
			pk.addField(new DaoSchemaField("SPI_CODMARCA", "", Types.VARCHAR, 30));
			pk.addField(new DaoSchemaField("SPI_CODART", "", Types.VARCHAR, 20));
			pk.addField(new DaoSchemaField("SPI_CODCAT", "", Types.VARCHAR, 30));
			pk.addField(new DaoSchemaField("SPI_IMGID", "", Types.BIGINT, 10));
			tbl.setPK(pk);
			c.addTable(tbl);
		}	

		// ********************************* SITI_OC_SELART
		{
			// Working list of article codes grouped under a process code SPS_UID; unlike the other
			// tables it sets no filter field, no primary key and no join.
			tbl = new DaoSchemaTable("SITI_OC_SELART", "Siti e-commerce - Articoli selezionati");
			tbl.addField(new DaoSchemaField("SPS_UID", "Codice processo", Types.VARCHAR, 10));
			tbl.addField(new DaoSchemaField("SPS_CODART", "Codice articolo", Types.VARCHAR, 20));
			c.addTable(tbl);
		}
		
		// Returns the caller's container, now holding all nine tables and the seven joins declared
		// above.
		return c;
	}

}
