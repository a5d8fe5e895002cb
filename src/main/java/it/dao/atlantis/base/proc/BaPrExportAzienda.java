package it.dao.atlantis.base.proc;

import it.dao.atlantis.base.util.dataset.BaDataSetWriter;
import it.dao.data.DaoDbTableUtils;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * Esporta tutte le tabelle di dominio (tabelle che contengono il campo filtro
 * della ditta) di una singola azienda in un file dati.
 *
 * Il file prodotto contiene solo i record appartenenti alla ditta esportata.
 */
public class BaPrExportAzienda {

    private Logger p_log = new DaoLogger().getLogger(BaPrExportAzienda.class);

    private boolean p_scheduled = false;
    private String p_ditta = null;
    private Connection p_connection = null;

    public BaPrExportAzienda(Connection conn, String ditta, boolean scheduled) {
        p_connection = conn;
        p_ditta = ditta;
        p_scheduled = scheduled;
    }

    /**
     * Esegue l'esportazione dell'azienda nel file indicato
     */
    public void process(File zipFile) throws Exception {
        p_log.info("Esportazione azienda " + p_ditta + " su " + zipFile.getAbsolutePath());

        BaDataSetWriter writer = null;
        // The original autocommit is read inside try, so the finally block can tell whether it
        // must restore anything.
        boolean autoCommitOriginale = true;
        boolean autoCommitModificato = false;

        try {
            //l'esportazione e' un'operazione in sola lettura: si disattiva
            //l'autocommit e in chiusura si annulla la transazione
            autoCommitOriginale = p_connection.getAutoCommit();
            if (autoCommitOriginale) {
                // With autocommit off, all the SELECTs run in one transaction, which finally
                // always rolls back.
                p_connection.setAutoCommit(false);
                autoCommitModificato = true;
            }

            writer = new BaDataSetWriter(new BufferedOutputStream(new FileOutputStream(zipFile)));
            copiaTabelle(writer);
            writer.writeManifest(p_ditta, DaoSingletonObjectProvider.getJMainFrame().getVersionComplete());
            writer.close();
            // Setting writer to null after a successful close stops catch and finally from closing
            // it a second time.
            writer = null;
            p_log.info("Esportazione completata. Dimensione file: " + (zipFile.length() / 1024) + " KB");

        } catch (Exception ex) {
            p_log.error("Errore durante esportazione", ex);
            if (writer != null) {
                try { writer.close(); } catch (Exception e) {}
                writer = null;
            }
            //rimuove il file parziale per evitare che venga riconosciuto come un file dati valido
            if (zipFile.exists() && !zipFile.delete()) {
                p_log.warn("Impossibile eliminare il file parziale: " + zipFile.getAbsolutePath());
            }
            // The original exception is rethrown after cleanup, so the caller still sees the
            // failure.
            throw ex;
        } finally {
            //garantisce che il file dataset sia sempre chiuso, anche in caso di errore
            if (writer != null) {
                try { writer.close(); } catch (Exception ex) {
                    p_log.warn("Errore durante chiusura del file di esportazione", ex);
                }
            }
            //ripristina l'autocommit originale della connessione
            if (autoCommitModificato) {
                try {
                    // Rollback comes before autocommit is turned back on, so nothing from this
                    // transaction is committed by the switch.
                    p_connection.rollback();
                    p_connection.setAutoCommit(true);
                } catch (Exception ex) {
                    p_log.warn("Errore durante ripristino dell'autocommit", ex);
                }
            }
        }
    }

    /**
     * Itera sulle tabelle dello schema esportando solo quelle di dominio ditta
     */
    private void copiaTabelle(BaDataSetWriter writer) throws Exception {
        DaoJMainFrame mn = DaoSingletonObjectProvider.getJMainFrame();
        DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
        DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
        String[] tablenames = schema.getTableNameArray();
        int numelem = tablenames.length;

        // It stays at -1 in scheduled runs. It is then never passed to the progress bar calls,
        // which are all skipped.
        int pb = -1;
        if (!p_scheduled) {
            pb = mn.progressBarAdd("Esportazione tabelle", 0, numelem);
        }

        int tabelleEsportate = 0;
        long recordEsportati = 0;

        for (int z = 0; z < numelem; z++) {
            String tableName = tablenames[z];
            DaoSchemaTable tbl = schema.getTable(tableName);
            String filterField = DaoString.getNotNullString(tbl.getFilterField());

            //esporta solo le tabelle di dominio ditta presenti sul database
            if (!filterField.equals("")) {
                if (tabellaPresente(mn, tableName)) {
                    // The filter value is bound as a parameter. Only the table and field names
                    // from the schema are joined into the SQL.
                    recordEsportati += writer.writeTable(p_connection, tbl,
                            "SELECT * FROM " + tableName + " WHERE " + filterField + " = ? ",
                            p_ditta);
                    tabelleEsportate++;
                } else {
                    p_log.warn("Tabella dichiarata nello schema ma non presente sul database: " + tableName);
                }
            }

            if (!p_scheduled) {
                // The bar gets z from 0 to numelem-1. progressBarComplete closes it after the
                // loop.
                mn.progressBarValue(pb, z);
            }
        }

        //esporta esplicitamente la riga azienda
        DaoSchemaTable tblAziende = schema.getTable("AZIENDE");
        // The AZIENDE row is selected by AZ_CODICE, outside the filter-field loop, and counts as
        // one more table in the total.
        recordEsportati += writer.writeTable(p_connection, tblAziende,
                "SELECT * FROM AZIENDE WHERE AZ_CODICE = ? ",
                p_ditta);
        tabelleEsportate++;

        if (!p_scheduled) {
            mn.progressBarComplete(pb);
        }
        p_log.info("Esportazione: " + tabelleEsportate + " tabelle, " + recordEsportati + " record.");
    }

    /**
     * Indica se la tabella risulta effettivamente presente sul database
     */
    private boolean tabellaPresente(DaoJMainFrame mn, String tableName) {
        try {
            // Any error while checking is logged and treated as a missing table, so that table is
            // skipped and the export goes on.
            return DaoDbTableUtils.tableExist(p_connection, "<DEFAULT>", mn.getSchema(), tableName, 0);
        } catch (Exception ex) {
            p_log.warn("Impossibile verificare l'esistenza della tabella " + tableName, ex);
            return false;
        }
    }
}
