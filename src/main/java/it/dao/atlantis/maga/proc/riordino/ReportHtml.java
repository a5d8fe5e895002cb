/*
 * Builds the reorder report as one HTML string. genera writes the head, one card per map entry in
 * the map's iteration order, and the closing tags. Every helper appends to the same StringBuilder,
 * so their call order fixes the document order. Each card takes its border colour from stato(),
 * which uses the same two stock checks as the badges, so colour and badges always agree. Empty
 * estimates are replaced by explanatory texts chosen from the article's average daily sales.
 */
package it.dao.atlantis.maga.proc.riordino;

import it.dao.atlantis.maga.proc.riordino.calcolo.stima.MetodoStima;
import it.dao.atlantis.maga.proc.riordino.model.MerceInArrivo;
import it.dao.atlantis.maga.proc.riordino.model.RiepilogoArticoloMagazzino;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.Optional;

/**
 * Genera il report HTML per il modulo di riordino.
 *
 * <p>Il report è un singolo documento HTML auto-contenuto (solo CSS inline, nessuna
 * risorsa esterna).
 *
 * <p>Struttura del report:
 * <ol>
 *   <li>Intestazione con titolo e data di riferimento</li>
 *   <li>Per ogni prodotto:
 *     <ul>
 *       <li>Badge sotto scorta e badge scorta da rivedere</li>
 *       <li>KPI giacenza e vendite medie</li>
 *       <li>Tabella date stimate di esaurimento per ogni metodo</li>
 *       <li>Tabella merce in arrivo (se presente)</li>
 *     </ul>
 *   </li>
 * </ol>
 */
public final class ReportHtml {

    /**
     * Only static methods are used; the private constructor blocks instances.
     */
    private ReportHtml() {}

    /**
     * Used for every date printed: the reference date, the estimated exhaustion dates and the
     * expected arrival dates.
     */
    private static final DateTimeFormatter FMT =
            DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /** Soglia in giorni per considerare un esaurimento "urgente". */
    private static final int GIORNI_URGENTE   = 7;
    /** Soglia in giorni per colorare la riga come "attenzione". */
    private static final int GIORNI_ATTENZIONE = 30;

    // =========================================================================
    // ENTRY POINT
    // =========================================================================

    /**
     * Genera il report HTML completo per tutti i prodotti analizzati.
     *
     * @param titolo            titolo del report
     * @param righe             mappa codice → riepilogo
     * @param dataRiferimento   data "di oggi" (stessa usata nel calcolo)
     * @return stringa HTML completa
     */
    public static String genera(
            String titolo,
            Map<String, RiepilogoArticoloMagazzino> righe,
            LocalDate dataRiferimento) {

        // 16_384 is only the starting capacity; the builder grows as cards are added.
        StringBuilder sb = new StringBuilder(16_384);
        intestazione(sb, titolo, dataRiferimento);

        // Cards appear in the map's iteration order, so a sorted or linked map controls the
        // sequence in the report.
        for (Map.Entry<String, RiepilogoArticoloMagazzino> e : righe.entrySet()) {
            cardProdotto(sb, e.getKey(), e.getValue(), dataRiferimento);
        }

        chiusura(sb);
        return sb.toString();
    }

    // =========================================================================
    // SEZIONI HTML
    // =========================================================================

    private static void intestazione(StringBuilder sb, String titolo, LocalDate dataRif) {
        // The title is escaped both in the title tag and in h1. The stylesheet is embedded in a
        // style tag, so the page loads no other resource.
        sb.append("<!DOCTYPE html>\n<html lang=\"it\">\n<head>\n")
          .append("<meta charset=\"UTF-8\">\n")
          .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">\n")
          .append("<title>").append(esc(titolo)).append("</title>\n")
          .append("<style>").append(css()).append("</style>\n")
          .append("</head>\n<body>\n<div class=\"page\">\n")
          .append("<header>\n")
          .append("<h1>").append(esc(titolo)).append("</h1>\n")
          .append("<p class=\"sub\">Dati al ")
          .append(dataRif.format(FMT)).append("</p>\n")
          .append("</header>\n");
    }

    private static void chiusura(StringBuilder sb) {
        // Closes the .page div opened in intestazione, then body and html.
        sb.append("</div>\n</body>\n</html>");
    }

    private static void cardProdotto(
            StringBuilder sb,
            String chiave,
            RiepilogoArticoloMagazzino r,
            LocalDate dataRif) {

        // The state is computed before any output because it becomes a class of the outer card
        // div.
        String stato = stato(r);
        sb.append("<div class=\"card ").append(stato).append("\">\n");

        // Intestazione card
        sb.append("<div class=\"card-head\">\n")
          .append("<div class=\"titolo-prodotto\">\n")
          .append("<span class=\"codice\">").append(esc(chiave)).append("</span>\n")
          .append("<span class=\"nome\">").append(esc(r.getDescrizione())).append("</span>\n")
          .append("</div>\n")
          .append("<div class=\"badges\">\n");

        if (r.isSottoScortaMinima())
            sb.append("<span class=\"badge badge-rosso\">SOTTO SCORTA</span>\n");
        // Passes the same argument as stato(), so the orange badge and the orange border always
        // appear together.
        if (r.isScortaMinimaDaRivedere(java.math.BigDecimal.ONE))
            sb.append("<span class=\"badge badge-arancio\">SCORTA DA RIVEDERE</span>\n");

        sb.append("</div>\n</div>\n"); // .badges .card-head

        // KPI
        sb.append("<div class=\"kpi-grid\">\n");
        kpi(sb, "Giacenza attuale",     fmtPz(r.getGiacenzaAttuale()));
        kpi(sb, "Scorta minima",         fmtPz(r.getScortaMinima()));
        // The ideal minimum stock is optional and shows as "n/d" when absent.
        kpi(sb, "Scorta minima ideale",  r.getScortaMinimaIdeale()
                                          .map(ReportHtml::fmtPz).orElse("n/d"));
        kpi(sb, "Vendita media/gg (periodo)", fmtPz(r.getVenditaMediaGiornalieraPeriodo()));
        kpi(sb, "Vendita media/gg (30gg)",    fmtPz(r.getVenditaMediaGiornalieraUltimi30Giorni()));
        // The unit is appended after formatting. kpi escapes the value, but the "m³" suffix
        // contains no character that esc changes.
        kpi(sb, "CBM giacenza",          fmtCbm(r.getCbmGiacenza()) + " m³");
        sb.append("</div>\n"); // .kpi-grid

        // Tabella metodi di stima
        sb.append("<div class=\"sezione\">\n")
          .append("<h3>Date stimate di esaurimento</h3>\n")
          .append("<table>\n")
          .append("<thead><tr><th>Metodo</th><th>Data prevista</th><th>Giorni rimanenti</th></tr></thead>\n")
          .append("<tbody>\n");

        // One row per estimation method, in enum declaration order, whether or not a date exists.
        for (MetodoStima metodo : MetodoStima.values()) {
            Optional<LocalDate> data = r.getDataStimataEsaurimento(metodo);
            // Long.MAX_VALUE only fills the empty case, and gg is read only when a date is
            // present. Past dates give negative days.
            long gg = data.map(d -> ChronoUnit.DAYS.between(dataRif, d)).orElse(Long.MAX_VALUE);

            String rigaClasse = "";
            if (data.isPresent()) {
                // Examples: 5 days or a past date gives "rig-urg"; 20 days gives "rig-att"; 31
                // days leaves the row unstyled.
                if (gg <= GIORNI_URGENTE)    rigaClasse = "rig-urg";
                else if (gg <= GIORNI_ATTENZIONE) rigaClasse = "rig-att";
            }

            // testoDataVuota returns "" when a date is present, and the date cell then prints the
            // formatted date instead.
            String testoData = testoDataVuota(metodo, data, r);
            String testoGiorni = data.isPresent() ? gg + " gg" : testoGiorniVuoti(metodo, r);

            sb.append("<tr class=\"").append(rigaClasse).append("\">")
              .append("<td>").append(nomeMetodo(metodo)).append("</td>")
              .append("<td>").append(data.isPresent() ? data.get().format(FMT) : testoData).append("</td>")
              .append("<td>").append(testoGiorni).append("</td>")
              .append("</tr>\n");
        }

        sb.append("</tbody></table>\n</div>\n");

        // Merce in arrivo
        if (!r.getMerceInArrivo().isEmpty()) {
            sb.append("<div class=\"sezione\">\n")
              .append("<h3>Merce in arrivo ? ")
              .append(fmtPz(r.getQuantitaTotaleInArrivo())).append(" pz totali</h3>\n")
              .append("<table>\n")
              .append("<thead><tr><th>Ordine</th><th>Quantità</th><th>Data prevista</th></tr></thead>\n")
              .append("<tbody>\n");
            for (MerceInArrivo a : r.getMerceInArrivo()) {
                // Counted from the reference date, not from the system clock, so the figures agree
                // with the estimates. A past arrival shows a negative count.
                long ggArr = ChronoUnit.DAYS.between(dataRif, a.getDataArrivoPrevista());
                sb.append("<tr>")
                  .append("<td>").append(esc(a.getNumeroOrdine())).append("</td>")
                  .append("<td>").append(fmtPz(a.getQuantita())).append(" pz</td>")
                  .append("<td>").append(a.getDataArrivoPrevista().format(FMT))
                      .append(" <span class=\"note\">tra ").append(ggArr).append(" gg</span></td>")
                  .append("</tr>\n");
            }
            sb.append("</tbody></table>\n</div>\n");
        }

        sb.append("</div>\n"); // .card
    }

    /**
     * Both label and value pass through esc, so callers hand in raw text.
     */
    private static void kpi(StringBuilder sb, String etichetta, String valore) {
        sb.append("<div class=\"kpi\">\n")
          .append("<div class=\"kpi-et\">").append(esc(etichetta)).append("</div>\n")
          .append("<div class=\"kpi-val\">").append(esc(valore)).append("</div>\n")
          .append("</div>\n");
    }

    // =========================================================================
    // HELPER
    // =========================================================================

    private static String stato(RiepilogoArticoloMagazzino r) {
        // Red takes precedence over orange, and orange over green. The returned names match the
        // .stato-* CSS rules.
        if (r.isSottoScortaMinima()) return "stato-rosso";
        if (r.isScortaMinimaDaRivedere(java.math.BigDecimal.ONE)) return "stato-arancio";
        return "stato-verde";
    }

    /**
     * Any constant not listed falls back to its enum name, so new methods still get a row.
     */
    private static String nomeMetodo(MetodoStima m) {
        switch (m) {
            case MEDIA_SEMPLICE:       return "Media semplice";
            case MEDIA_STAGIONALE:     return "Media stagionale";
            case MEDIA_MOBILE_PESATA:  return "Media mobile (ultimi 30gg)";
            case CON_RIASSORTIMENTO:   return "Con riassortimento (orizzonte 2 anni)";
            default: return m.name();
        }
    }

    /**
     * Chooses the date-cell text when a method gives no date. The moving average checks sales of
     * the last 30 days. Restocking with sales in the period means the stock lasts past its
     * two-year horizon. The other methods show "?" when there were sales and a no-consumption note
     * otherwise.
     */
    private static String testoDataVuota(
            MetodoStima metodo,
            Optional<LocalDate> data,
            RiepilogoArticoloMagazzino r) {

        if (data.isPresent()) return "";
        boolean haVendite = r.getVenditaMediaGiornalieraPeriodo()
                             .compareTo(java.math.BigDecimal.ZERO) > 0;
        switch (metodo) {
            case MEDIA_MOBILE_PESATA:
                boolean haVenditeRecenti = r.getVenditaMediaGiornalieraUltimi30Giorni()
                                            .compareTo(java.math.BigDecimal.ZERO) > 0;
                return haVenditeRecenti ? "?" : "nessun consumo (ultimi 30gg)";
            case CON_RIASSORTIMENTO:
                return haVendite ? "non si esaurisce (> 2 anni)" : "nessun consumo nel periodo";
            default:
                return haVendite ? "?" : "nessun consumo nel periodo";
        }
    }

    private static String testoGiorniVuoti(MetodoStima metodo, RiepilogoArticoloMagazzino r) {
        // 730 days is the two-year horizon named in the restocking label. The text is used only
        // when there were sales in the period. In every other empty case "?" is shown.
        if (metodo == MetodoStima.CON_RIASSORTIMENTO
                && r.getVenditaMediaGiornalieraPeriodo().compareTo(java.math.BigDecimal.ZERO) > 0) {
            return "> 730 gg";
        }
        return "?";
    }

    private static String fmtPz(java.math.BigDecimal v) {
        if (v == null) return "?";
        // Rounds to 2 decimals, then drops trailing zeros. For example, 12.345 becomes 12.35.
        // 100.00 becomes 1E+2 after stripping, which toPlainString prints as "100".
        return v.setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String fmtCbm(java.math.BigDecimal v) {
        if (v == null) return "?";
        // Same scheme with 4 decimals, for volumes: 0.12345 becomes 0.1235.
        return v.setScale(4, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String esc(String s) {
        if (s == null) return "";
        // "&" is replaced first. Otherwise the "&" in the entities added by the later replacements
        // would be escaped again, for example "&lt;" turning into "&amp;lt;".
        return s.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    // =========================================================================
    // CSS INLINE
    // =========================================================================

    private static String css() {
        // Defines only the classes emitted above: card states, badges, KPI grid and the urgent and
        // attention table rows. Below 700px the KPI grid drops from 3 to 2 columns and the card
        // header stacks vertically.
        return "*{box-sizing:border-box;margin:0;padding:0}"
            + "body{font-family:-apple-system,BlinkMacSystemFont,'Segoe UI',Roboto,sans-serif;"
            + "background:#f0f2f5;color:#1a1a2e;font-size:14px}"
            + ".page{max-width:1100px;margin:0 auto;padding:24px 16px}"

            // Header
            + "header{margin-bottom:24px}"
            + "h1{font-size:22px;font-weight:700;color:#1a1a2e}"
            + ".sub{font-size:12px;color:#888;margin-top:4px}"

            // Card base
            + ".card{background:#fff;border-radius:8px;padding:20px;margin-bottom:16px;"
            + "box-shadow:0 1px 4px rgba(0,0,0,.08);border-left:5px solid #ccc}"
            + ".stato-rosso{border-left-color:#e74c3c}"
            + ".stato-arancio{border-left-color:#f39c12}"
            + ".stato-verde{border-left-color:#27ae60}"

            // Card head
            + ".card-head{display:flex;justify-content:space-between;align-items:flex-start;"
            + "margin-bottom:16px;gap:12px}"
            + ".titolo-prodotto{display:flex;align-items:baseline;gap:8px;flex-wrap:wrap}"
            + ".codice{font-size:11px;font-family:monospace;background:#f0f0f0;"
            + "padding:2px 7px;border-radius:4px;white-space:nowrap}"
            + ".nome{font-size:15px;font-weight:600}"
            + ".badges{display:flex;gap:6px;flex-shrink:0;flex-wrap:wrap}"
            + ".badge{font-size:11px;font-weight:700;padding:3px 10px;border-radius:12px;"
            + "letter-spacing:.4px;white-space:nowrap}"
            + ".badge-rosso{background:#fde8e8;color:#c0392b}"
            + ".badge-arancio{background:#fef3e2;color:#c87f0a}"

            // KPI grid
            + ".kpi-grid{display:grid;grid-template-columns:repeat(3,1fr);"
            + "gap:10px;margin-bottom:16px}"
            + ".kpi{background:#f8f9fa;border-radius:6px;padding:10px 14px}"
            + ".kpi-et{font-size:10px;color:#888;text-transform:uppercase;"
            + "letter-spacing:.4px;margin-bottom:4px}"
            + ".kpi-val{font-size:18px;font-weight:700}"

            // Sezioni tabella
            + ".sezione{margin-top:14px}"
            + ".sezione h3{font-size:11px;text-transform:uppercase;color:#888;"
            + "letter-spacing:.4px;margin-bottom:8px}"
            + "table{width:100%;border-collapse:collapse;font-size:13px}"
            + "th{text-align:left;padding:6px 10px;background:#f8f9fa;color:#666;"
            + "font-weight:600;font-size:12px;border-bottom:1px solid #eee}"
            + "td{padding:7px 10px;border-top:1px solid #f0f0f0}"
            + ".rig-urg td{color:#c0392b;font-weight:700;background:#fef8f8}"
            + ".rig-att td{color:#c87f0a;background:#fffdf5}"
            + ".note{font-size:11px;color:#999}"

            // Responsive semplice
            + "@media(max-width:700px){.kpi-grid{grid-template-columns:repeat(2,1fr)}"
            + ".card-head{flex-direction:column}}";
    }
}
