package it.dao.atlantis.cesp.data.entity;

import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;

/**
 * Entity -> rappresenta un record della tabella CESP_ANAG
 */
public class CsEnCespite extends DaoEntity {

    // chiave primaria
    private final String p_codice;

    // USARE QUESTO COSTRUTTORE
    public CsEnCespite(Connection conn, String ditta, String codice) {
        super(conn, ditta);
        p_codice = codice;
        // The filter is set before init so that CE_FILTER is bound to ditta.
        p_setupFilter = ditta;
        init();
    } // costruttore

    public CsEnCespite(Connection conn, String codice) {
        super(conn);
        p_codice = codice;
        init();
    } // costruttore

    public CsEnCespite(String codice) {
        super();
        p_codice = codice;
        init();
    } // costruttore

    /**
     * Imposta tabella, query di lettura e parametri dell'entity
     */
    private void init() {
        // parametri query
        ArrayList<KeyValue> v = new ArrayList<>();
        v.add(new KeyValue("CE_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("CE_CODICE", Types.VARCHAR, p_codice));
        setup("CESP_ANAG", // tabella
                "SELECT * FROM CESP_ANAG WHERE CE_FILTER = [PAR:CE_FILTER] AND CE_CODICE = [PAR:CE_CODICE]",
                v  // query setup e vector parametri
        ); // setup
    } // init

    /**
     * This returns the fiscal year of first use. The activation date CE_DTATT is used if present,
     * otherwise the purchase date. It throws if both are null, or if no fiscal year contains the
     * chosen date.
     */
    public String getEsercizioPrimoUtilizzo() throws Exception {
        Date dtAcq = (Date) GetField("CE_ACQ_DTDOC");
        Date dtAtt = (Date) GetField("CE_DTATT");
        Date dtRif = dtAtt; // la data di messa a reddito ha la precedenza
        if (dtRif == null) {
            dtRif = dtAcq; // uso la data acquisto
        } // if
        if (dtRif == null) {
            throw new Exception("Data acquisto/primo utilizzo non impostata");
        }
        String esercizio = BaEnEsercizio.getEsercizioByDate(p_connection, p_setupFilter,
                dtRif, "", null);
        // An empty string from getEsercizioByDate means no matching fiscal year was found.
        if (esercizio.equals(""))  {
            throw new Exception("Esercizio non trovato per data riferimento attivazione cespite: "
                    + UtSingletonObjectProvider.getDateFormatter().format(dtRif));
        } // if
        return esercizio;
    } // getEsercizioPrimoUtilizzo
} // classe: CsEnCespite
