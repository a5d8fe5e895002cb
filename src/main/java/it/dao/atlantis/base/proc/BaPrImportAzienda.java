package it.dao.atlantis.base.proc;

import it.dao.atlantis.base.data.entity.BaEnAzienda;
import it.dao.atlantis.base.util.dataset.BaDataSetReader;
import it.dao.data.DaoSafeTransaction;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.io.File;
import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * Importa un file dati esportato da un'azienda, fondendolo nell'azienda
 * indicata (nuova oppure gia' esistente).
 */
public class BaPrImportAzienda {

    private Logger p_log = new DaoLogger().getLogger(BaPrImportAzienda.class);

    private String p_dittaDest = null;
    private boolean p_scheduled = false;

    /**
     * @param dittaDest ditta di destinazione
     */
    public BaPrImportAzienda(String dittaDest, boolean scheduled) {
        // A null destination becomes an empty string. It is trimmed before it is used as the
        // target company code.
        p_dittaDest = DaoString.getNotNullString(dittaDest).trim();
        p_scheduled = scheduled;
    }

    /**
     * Legge solo il manifest di un file dati, senza importare alcun dato
     * (@return null se il file e' generato con una versione precedente di Atlantis,
     *     quindi privo del manifest)
     */
    public static BaDataSetReader.Manifest leggiManifest(File zipFile) throws Exception {
        BaDataSetReader reader = null;
        try {
            reader = new BaDataSetReader(zipFile);
            // The reader is closed in finally even when readManifest throws. A null result means
            // the file has no manifest.
            return reader.readManifest();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Esegue l'importazione del file nella ditta di destinazione, in una
     * singola transazione: in caso di errore viene annullato tutto
     */
    public void process(File zipFile) throws Exception {
        p_log.info("Importazione azienda " + p_dittaDest + " da " + zipFile.getAbsolutePath());

        BaDataSetReader reader = null;
        try {
            reader = new BaDataSetReader(zipFile);

            //verifica compatibilita' del file
            BaDataSetReader.Manifest manifest = reader.readManifest();
            // A file with no manifest is refused before any transaction is opened, so nothing is
            // written.
            if (manifest == null) {
                throw new Exception("File non compatibile: generato con una versione precedente di Atlantis. "
                        + "Rigenerare l'esportazione dall'installazione di origine.");
            }
            // Only format 1 or lower is accepted. Higher values ask the user to upgrade.
            if (manifest.getFormato() > 1) {
                throw new Exception("File generato con una versione piu' recente di Atlantis (formato "
                        + manifest.getFormato() + "). Aggiornare l'applicativo per poterlo importare.");
            }
            p_log.info("Azienda origine: " + manifest.getAzienda()
                    + " - versione file: " + manifest.getVersione()
                    + " - data esportazione: " + manifest.getDataExport());

            //importa tutto in una transazione unica per garantire l'atomicita'
            DaoSafeTransaction tr = new DaoSafeTransaction();
            if (!tr.beginTransaction()) {
                throw new Exception("Impossibile aprire la transazione di importazione.");
            }
            // commit goes to false only on an exception. finally then rolls back, and the
            // exception is still thrown.
            boolean commit = true;
            try {
                importaTabelle(tr.getConnection(), reader);
            } catch (Exception ex) {
                commit = false;
                throw ex;
            } finally {
                if (commit) {
                    tr.commit();
                } else {
                    tr.rollback();
                }
            }
        } finally {
            if (reader != null) {
                try { reader.close(); } catch (Exception ex) {
                    p_log.warn("Errore durante chiusura del file di importazione", ex);
                }
            }
        }
    }

    /**
     * Itera sulle tabelle dello schema locale e importa le righe del file
     */
    private void importaTabelle(Connection destConn, BaDataSetReader reader) throws Exception {
        DaoJMainFrame mn = DaoSingletonObjectProvider.getJMainFrame();
        DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(destConn);
        DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
        String[] tablenames = schema.getTableNameArray();
        int numelem = tablenames.length;

        int pb = -1;
        if (!p_scheduled) {
            pb = mn.progressBarAdd("Importazione tabelle", 0, numelem);
        }

        int tabelleImportate = 0;
        long recordImportati = 0;

        for (int z = 0; z < numelem; z++) {
            String tableName = tablenames[z];
            DaoSchemaTable tbl = schema.getTable(tableName);

            // Only company-domain tables are imported. Every row is assigned to p_dittaDest.
            if (!DaoString.getNotNullString(tbl.getFilterField()).equals("")) {
                //tabella di dominio ditta: le righe vengono fuse nella ditta di destinazione
                long n = reader.importTable(destConn, schema, tbl, p_dittaDest, null);
                // A negative count means the table was not imported. It is left out of both
                // totals.
                if (n >= 0) {
                    recordImportati += n;
                    tabelleImportate++;
                }
            }

            if (!p_scheduled) {
                mn.progressBarValue(pb, z);
            }
        }

        //riga azienda
        DaoSchemaTable tblAziende = schema.getTable("AZIENDE");
        long nAz = reader.importTable(destConn, schema, tblAziende, p_dittaDest, "AZ_CODICE");
        if (nAz >= 0) {
            recordImportati += nAz;
            tabelleImportate++;
        }

        if (!p_scheduled) {
            mn.progressBarComplete(pb);
        }

        //se la riga della ditta di destinazione non esiste, la si crea
        //con una denominazione di default
        BaEnAzienda enAz = new BaEnAzienda(destConn, p_dittaDest);
        if (!enAz.Exists()) {
            enAz.SetField("AZ_CODICE", p_dittaDest);
            enAz.SetField("AZ_NOME", "DITTA " + p_dittaDest);
            enAz.Save();
        }

        p_log.info("Importazione: " + tabelleImportate + " tabelle, " + recordImportati + " record.");
    }
}
