/*
 * Reads one company's settings row from COD_FISSI, joined with COD_FISSI_2 and keyed on the
 * inherited p_setupFilter. GetField decides where each name's value comes from. Names in the
 * registry set are read from the cached company settings map when it exists, otherwise from a
 * BaEnRegistroAz lookup, and two of them are converted to Double. Any other name is read from the
 * map if the map has that key, and from the loaded row if it does not. Save and Delete return
 * false, so this entity only reads.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

/** Entita' per COD_FISSI.
 *
 */
public class BaEnFissi extends DaoEntity {

    /**
     * These names are registry entries, not columns of the joined row, and GetField sends only
     * them to the settings map or to BaEnRegistroAz. Matching is exact and case-sensitive, so
     * "path_fe_auto" is not a registry field while "PATH_FE_AUTO" is. The set is unmodifiable, so
     * its contents are fixed once the class loads.
     */
    private static final java.util.Set<String> CAMPI_REGISTRO_AZIENDA = Collections.unmodifiableSet(
            new java.util.HashSet<>(
                    Arrays.asList(
                            "PAG_INSOLUTO", "FE_VALIDA_XML", "FS2_PS_NOCRIPTA", "COMPETENZA_CONTABILE", "RITENUTE_VENDITE",
                            "N_DEC_DISBASE", "MSG_SU_RICEVUTE", "CHIEDI_BACKUP", "PDF_FATT_ELETR", "ALLEG_FATT_ELETR",
                            "RIGHE_DESCR_FATT_ELETR", "PATH_BACKUP", "STAMPA_SCONTI_DDT", "STAMPA_PRZ_LORDO_DDT",
                            "FATT_DIFF_RAGGR_ART", "CHECK_PRZ_PRECEDENTE", "ACCORPA_QTA_DOC", "TESTO_DIC_INTENTO",
                            "POS_NO_RIGHE_DESCR", "REG_CASSA_ATTIVO", "REG_CASSA_CAUS_GIRO", "CACHE_QUERY", "PATH_FE_AUTO",
                            "PATH_FE_ATT_PATH", "PATH_FE_PASS_PATH", "WEBEXT_URL", "WEBEXT_TOKEN", "CAMBIO_CAUS_EVA",
                            "CHECK_SCARICA_MAGAZZINO", "CHECK_DEPOSITI_TESTA_RIGHE", "PREZZI_LIST_CALCOLATI",
                            "TOKEN_FE_RSM", "TOKEN_FE_RSM_SCAD", "CODCAT_FEPASS_RSM",
                            "ARCHIVIA_AUTO", "AMBIENTE_TEST_FERSM", "DT_INIZIO_FERSM", "NO_DIST_EXPORT",
                            "ESENZ_BOLLI_FATT", "IMPORTO_BOLLI_FATT", "FE_SAVE_CLEAN_P7M", "FE_REMOVE_ACCENT",
                            "TRADUZIONI_LINGUA", "STP_DDT_NO_PAG", "STP_DDT_NO_BANCA", "CALC_IMPON_ZERO", "APRI_SEL_DOPPIA_UM",
                            "DISABLE_STP_NEW_DOC", "ATTIVA_RIEP_DOC", "ACCONTO_SCONTO", "HIDE_SCONTI_PIEDE_FE",
                            "SCONTO_ABB_PASSIVO", "SCONTO_ABB_ATTIVO", "PAGAMENTO_DEFAULT",
                            "DB_MEMORY_H2", "SET_CODDEP_LOTTO_RICERCA", "ALERT_LOTTO_NEGATIVO", "MOSTRA_TUTTE_PARTITE_CLIFOR",
                            "NOTIFICHE_ALTERNATIVE", "STP_COD_VARIANTE", "PS_IVA_COMPRESA", "PS_NO_GRUP_MERC", "PS_GRUP_MERC",
                            "PROV_NO_SCONTO_PIEDE", "DEFAULT_COMP_IVA",
                            "PTRACK_ATTIVO", "PTRACK_URL", "FS_CODCAT_IMGALTRE", "PTRACK_TOKEN", "FS2_PS_SCRIPT_JSON_ORDINE",
                            "ART_GEN_IMPORT_FE", "TEMPO_RITARDO_IMP_RIGHE", "DISABLE_CHK_CHANGE_CAUCONT", "CAMBIO_DATA_ATL",
                            "ARCHIVIA_DOC_PER_AZIENDA", "MONITOR_FREEZE_ATTIVO", "MONITOR_FREEZE_TIME",
                            "REG_CASSA_SNGSUITE", "REG_CASSA_SNGSUITE_WAITTIME",
                            "REG_CASSA_VIRTUALE", "REG_CASSA_VIRTUALE_DATA", "REG_CASSA_VIRT_SERVIZIO", "CHK_PREZZO_ZERO_DOC",
                            "HIDE_OMAGGI",
                            "WA_ATTIVO", "WA_URL", "WA_APIKEY", "WA_SESSIONE", "WA_PREFISSO", "WA_STOP", "WA_MAX_GIORNO",
                            "CARATTERI_SPECIALI"
                    )
            )
    );

    /** Indica se il campo è tra quelli appartenenti al registro azienda.
     *
     * @param fldName nome del campo.
     * @return true se il campo appartiene al registro azienda.
     */
    public static boolean isCampoRegistroAzienda(String fldName) {
        return CAMPI_REGISTRO_AZIENDA.contains(fldName);
    }

    public BaEnFissi(Connection conn, String ditta) {
        super(conn, ditta);
        // init() must come after the super call because it reads the inherited p_setupFilter into
        // the query key.
        init();
    }

    public BaEnFissi(Connection conn) {
        super(conn);
        init();
    }

    public BaEnFissi() {
        init();
    }

    private void init() {
        java.util.ArrayList<KeyValue> keyValues = new java.util.ArrayList<>();
        keyValues.add(new KeyValue("FS_FILTER", Types.VARCHAR, p_setupFilter));
        // The outer join keeps the COD_FISSI row even when COD_FISSI_2 has no row with the same
        // filter; the FS2_ columns of that row then come back null.
        setup("FS_FILTER", "SELECT * FROM COD_FISSI "
                + "LEFT OUTER JOIN COD_FISSI_2 ON FS_FILTER = FS2_FILTER "
                + "WHERE FS_FILTER=[PAR:FS_FILTER]", keyValues);
    }

    @Override
    public boolean Save() {
        // Returns false and writes nothing; settings are not stored through this entity.
        return false;
    }

    @Override
    public boolean Delete() {
        return false;
    }

    /** Ritorna il campo presente nella entity.
     *
     * @param fldName nome del campo.
     * @param defValue valore di default.
     * @return valore del campo.
     */
    @Override
    public Object GetField(String fldName, Object defValue) {
        // The settings map is fetched again on each call and may be null. When it is null,
        // registry names go to the database and other names go to the loaded row.
        Map<String, Object> impostazioni = UtSingletonObjectProvider.impostazioniAziendali();
        if (isCampoRegistroAzienda(fldName)) {
            if (impostazioni != null) {
                // Map keys are looked up in upper case. A null from the map is passed on, and
                // convertiValoreRegistro replaces it with defValue.
                Object valore = impostazioni.get(fldName.toUpperCase());
                return convertiValoreRegistro(fldName,valore,defValue);
            }
            // Without the map, a new BaEnRegistroAz is built on each call for this connection,
            // filter and field name, and its RZ_VALORE becomes the raw value.
            BaEnRegistroAz enRegAz = new BaEnRegistroAz(p_connection, p_setupFilter, fldName);

            return convertiValoreRegistro(fldName,enRegAz.GetField("RZ_VALORE",defValue),defValue);
        } else {
            // containsKey is checked as well as get, so a key that is present but mapped to null
            // still skips the row and yields defValue. An absent key falls through to the
            // COD_FISSI row.
            if (impostazioni != null && impostazioni.containsKey(fldName.toUpperCase())) {
                Object valore = impostazioni.get(fldName.toUpperCase());
                return valore != null ? valore : defValue;
            } else {
                return super.GetField(fldName, defValue);
            }
        }
    }

    /** Esegue conversioni specifiche per alcuni campi, come ad esempio i double.
     *
     * @param fldName campo da convertire.
     * @param valore valore da convertire
     * @param defValue valore di default.
     * @return valore da ritornare.
     */
    private Object convertiValoreRegistro(String fldName,Object valore,Object defValue) {
        // Only ESENZ_BOLLI_FATT and IMPORTO_BOLLI_FATT become Double. A stored "2.00" gives 2.0,
        // an empty string gives 0.0, and text that is not a number makes Double.valueOf throw
        // NumberFormatException. Any other name returns the raw value, or defValue when that value
        // is null.
        switch (fldName) {
        case "ESENZ_BOLLI_FATT":
        case "IMPORTO_BOLLI_FATT":
            String tmpVal = DaoString.getNotNullString(valore != null ? valore : defValue);
            return tmpVal.length() == 0 ? 0d : Double.valueOf(tmpVal);
        default:
            return valore != null ? valore : defValue;
        }
    }

    /** Ritorna il campo presente nella entity.
     * @param fldName nome del campo.
     * @return valore del campo.
     */
    @Override
    public Object GetField(String fldName) {
        return GetField(fldName, null);
    }

    @Override
    public Hashtable<String, Object> getFields() {
        return null;
    }

    /** Indica se abilita l'archiviazione delle fatture con PATH_FE_AUTO.
     *
     * @return true se abilitato.
     */
    public boolean isAutoPathFileFE() {
        // PATH_FE_AUTO is a registry field, so its value comes from the map or the registry. Only
        // the exact string "S" gives true, so "s", "N" and "" give false. The "" default is what a
        // map entry with no value returns in place of null.
        return GetField("PATH_FE_AUTO","").equals("S");
    }
}
