/*
 * Specializes the shared document list for customer commitments. The base class is built on the
 * IMP_CLI table, and the filter panel is created lazily. The panel's two filter values become
 * fixed SQL conditions appended to the base WHERE text, so no query parameters are bound. Extra
 * columns read the specific data through alias SP. Deletion is delegated to OrDaImpCli with
 * interactive mode switched off.
 */
package it.dao.atlantis.ord.dialog;

import it.dao.atlantis.base.dialog.doc.BaMkListaDoc;
import it.dao.atlantis.ord.archivi.OrAnImpCli;
import it.dao.atlantis.ord.data.OrDaImpCli;
import it.dao.atlantis.ord.panel.OrPanelListaDocImpCli;
import it.dao.data.DaoQuery;
import it.dao.util.DaoString;

import java.awt.Component;
import java.sql.Connection;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * Pannello degli impegni clienti (IMP_CLI): la lista documenti comune con i filtri per stato di
 * fatturazione diretta (DCS_NUMFATT presente) e di evasione delle righe (pannello
 * OrPanelListaDocImpCli) e le colonne di fatturazione e di evasione.
 */
public class OrMkListaDocImpCli extends BaMkListaDoc {

    /**
     * Must keep no initializer. A field initializer runs after the superclass constructor, so it
     * would overwrite, with null, a panel that getSpecificPanel created during that constructor.
     */
    private OrPanelListaDocImpCli p_pnlFiltri;

    public OrMkListaDocImpCli() throws Exception {
        super("IMP_CLI");
    }

    @Override
    public String getTitolo() {
        return "Pannello Impegni Clienti";
    }

    @Override
    public Class getDocumentClass() {
        return OrAnImpCli.class;
    }

    @Override
    public JPanel getSpecificPanel() {
        // chiamato dal costruttore della lista prima dell'assegnazione dei campi: il pannello si
        // crea qui
        if (p_pnlFiltri == null) {
            p_pnlFiltri = new OrPanelListaDocImpCli();
        }
        return p_pnlFiltri;
    }

    private String statoFatturazione() {
        // An empty string means no filter. A null value becomes empty and spaces are trimmed, so
        // only an exact "S" or "N" narrows the list in buildWhereSql.
        return p_pnlFiltri == null ? "" : DaoString.getNotNullString(p_pnlFiltri.getStatoFatturazioneComponent().getValue()).trim();
    }

    private String statoEvasione() {
        return p_pnlFiltri == null ? "" : DaoString.getNotNullString(p_pnlFiltri.getStatoEvasioneComponent().getValue()).trim();
    }

    @Override
    public void addQueryParameter(DaoQuery dq) {
        // i filtri del pannello non hanno parametri: sono condizioni fisse (buildWhereSql)
    }

    /**
     * Fatturato = numero fattura presente nei dati specifici; evaso = nessuna riga con quantita'
     * ancora da evadere (non evaso = almeno una).
     */
    @Override
    public String buildWhereSql(String where) {
        // Appends to the caller's WHERE text, so where must already end in a condition that an AND
        // can follow.
        String result = where;
        String fatt = statoFatturazione();
        if (fatt.equals("S")) {
            // COALESCE turns a null invoice number into '', so null and empty both count as not
            // invoiced. For example, DCS_NUMFATT null with filter "N" matches.
            result += " AND COALESCE(SP.DCS_NUMFATT,'') <> '' ";
        } else if (fatt.equals("N")) {
            result += " AND COALESCE(SP.DCS_NUMFATT,'') = '' ";
        }
        String evaso = statoEvasione();
        if (evaso.equals("S")) {
            // A row is still open when its quantity is nonzero and DCCO_EVASO is anything but 'S';
            // null counts as 'N'. The correlated subquery ties rows to the header on filter,
            // number, series and year. A document with no rows, or only zero-quantity rows,
            // therefore counts as fulfilled.
            result += " AND NOT EXISTS (SELECT C.DCCO_FILTER FROM IMP_CLI_CORPO C WHERE C.DCCO_FILTER = T.DC_FILTER "
                    + "AND C.DCCO_NUMDOC = T.DC_NUMDOC AND C.DCCO_SERIEDOC = T.DC_SERIEDOC AND C.DCCO_ESERCIZIO = T.DC_ESERCIZIO "
                    + "AND C.DCCO_QTA <> 0 AND COALESCE(C.DCCO_EVASO,'N') <> 'S') ";
        } else if (evaso.equals("N")) {
            // Same open-row test without NOT: one open row is enough to list the document as not
            // fulfilled.
            result += " AND EXISTS (SELECT C.DCCO_FILTER FROM IMP_CLI_CORPO C WHERE C.DCCO_FILTER = T.DC_FILTER "
                    + "AND C.DCCO_NUMDOC = T.DC_NUMDOC AND C.DCCO_SERIEDOC = T.DC_SERIEDOC AND C.DCCO_ESERCIZIO = T.DC_ESERCIZIO "
                    + "AND C.DCCO_QTA <> 0 AND COALESCE(C.DCCO_EVASO,'N') <> 'S' ) ";
        }
        return result;
    }

    @Override
    public String buildJoinSql() {
        // No extra join is added; the SQL fragments in this class use only the aliases T and SP
        // and the subquery alias C.
        return "";
    }

    @Override
    public HashMap<String, ColumnField> getSpecificColumnField() {
        HashMap<String, ColumnField> columnMap = new HashMap<>();
        // Shows SI only when DCS_CONFERMATO is exactly 'S'; any other value, including null, shows
        // blank.
        columnMap.put("CONFERMATO", new ColumnField("CASE WHEN SP.DCS_CONFERMATO = 'S' THEN 'SI' ELSE '' END CONFERMATO", "Confermato", "", 80, 9000, ""));
        columnMap.put("DT_CONSEGNA", new ColumnField("SP.DCS_DTCONS", "Data consegna", "DATE", 100, 9010, ""));
        columnMap.put("RIF_CLIENTE", new ColumnField("SP.DCS_RIFCLI", "Rif. cliente", "", 150, 9020, ""));
        // Number 15 with series A shows 15/A, and a null series gives 15/. A null or empty number
        // leaves the cell blank whatever the series.
        columnMap.put("NR_FATTURA", new ColumnField("CASE WHEN COALESCE(SP.DCS_NUMFATT,'') = '' THEN '' ELSE (COALESCE(SP.DCS_NUMFATT,'') || '/' || COALESCE(SP.DCS_SERIEFATT,'')) END NR_FATTURA", "Nr. fattura", "", 100, 9030, ""));
        columnMap.put("DT_FATTURA", new ColumnField("SP.DCS_DATFATT", "Data fattura", "DATE", 100, 9040, ""));
        return columnMap;
    }

    @Override
    public Component[] getSpecificToolbarComponents() {
        return null;
    }

    @Override
    public boolean deleteDoc(Connection conn, String nDoc, String serieDoc, String eserDoc) {
        // Works on the connection passed in and on daoMask1's setup filter. Interactive mode is
        // switched off before recDelete, whose boolean result is returned unchanged.
        OrDaImpCli daImp = new OrDaImpCli(conn, daoMask1.getSetupFilter());
        daImp.setInteractiveMode(false);
        return daImp.recDelete(nDoc, serieDoc, eserDoc);
    }
}
