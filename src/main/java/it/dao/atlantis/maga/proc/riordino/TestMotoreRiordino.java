/*
 * Builds a fixed demo dataset and runs MotoreRiordino on it twice, printing each result to the
 * console. The dataset has three products, two suppliers, daily sales movements and incoming
 * orders. The first run gives one summary per variant and the second aggregates the variants per
 * article. Both calls receive the same lists, safety days, service level and date window, so the
 * two views differ only in how the engine groups results. The same two result maps are then
 * rendered by ReportHtml into two HTML files in the JVM temp directory.
 */
package it.dao.atlantis.maga.proc.riordino;

import it.dao.atlantis.maga.proc.riordino.calcolo.MotoreRiordino;
import it.dao.atlantis.maga.proc.riordino.calcolo.stima.MetodoStima;
import it.dao.atlantis.maga.proc.riordino.model.ChiaveProdotto;
import it.dao.atlantis.maga.proc.riordino.model.Fornitore;
import it.dao.atlantis.maga.proc.riordino.model.MerceInArrivo;
import it.dao.atlantis.maga.proc.riordino.model.Movimento;
import it.dao.atlantis.maga.proc.riordino.model.Prodotto;
import it.dao.atlantis.maga.proc.riordino.model.RiepilogoArticoloMagazzino;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/** Dati demo + stampa per verificare in runtime che il motore funzioni. */
public class TestMotoreRiordino {

    public static void main(String[] args) {
        /* Due varianti (L e M) dello stesso articolo MGL, colore "ROS". */
        ChiaveProdotto chiaveMagliaL = new ChiaveProdotto("MGL", "ROS", "L", "", "");
        ChiaveProdotto chiaveMagliaM = new ChiaveProdotto("MGL", "ROS", "M", "", "");

        Prodotto magliaL = new Prodotto(
                chiaveMagliaL,
                "Maglia girocollo Rossa L",
                new BigDecimal("20"),
                new BigDecimal("45"),
                new BigDecimal("30"),
                new BigDecimal("25"),
                new BigDecimal("3"),
                "FORN001");

        Prodotto magliaM = new Prodotto(
                chiaveMagliaM,
                "Maglia girocollo Rossa M",
                new BigDecimal("15"),
                new BigDecimal("30"),
                new BigDecimal("28"),
                new BigDecimal("23"),
                new BigDecimal("3"),
                "FORN001");

        /* Costume: stagionale, le vendite si concentrano giugno-agosto */
        ChiaveProdotto chiaveCostume = new ChiaveProdotto("CST001", "", "", "", "");
        Prodotto costume = new Prodotto(
                chiaveCostume,
                "Costume da bagno uomo",
                new BigDecimal("15"),
                new BigDecimal("8"),
                new BigDecimal("20"),
                new BigDecimal("15"),
                new BigDecimal("2"),
                "FORN002");

        List<Prodotto> prodotti = Arrays.asList(magliaL, magliaM, costume);

        // The supplier codes here equal the last argument of each Prodotto above, so every product
        // has a matching supplier entry.
        List<Fornitore> fornitori = Arrays.asList(
                new Fornitore("FORN001", "Tessile Italia Srl", 12, 3),
                new Fornitore("FORN002", "Beachwear Spa", 25, 0));

        int giorniExtraSicurezza = 5;  // organizzativa, uguale per tutti
        double livelloServizio = 0.95; // scorta sicurezza statistica al 95%

        LocalDate oggi = LocalDate.of(2026, 6, 19);
        // The offset is 89 rather than 90 so that the inclusive loop below, from this date through
        // oggi, covers exactly 90 days. The engine receives this same window.
        LocalDate inizioPeriodo = oggi.minusDays(89);

        /* Magazzino */
        List<Movimento> movimenti = new ArrayList<>();
        /* Vendite maglie giornaliere: il ritmo aumenta negli ultimi 30 giorni. */
        for (LocalDate d = inizioPeriodo; !d.isAfter(oggi); d = d.plusDays(1)) {
            // Values 0 through 30 give 31 days at the higher rate. For variant L that is 31 x 3 +
            // 59 x 2 = 211 units over the 90 days. For variant M it is 31 x 2 + 59 x 1 = 121.
            long giorniDaOggi = oggi.toEpochDay() - d.toEpochDay();
            movimenti.add(new Movimento(chiaveMagliaL, d,
                    giorniDaOggi <= 30 ? new BigDecimal("3") : new BigDecimal("2")));
            movimenti.add(new Movimento(chiaveMagliaM, d,
                    giorniDaOggi <= 30 ? new BigDecimal("2") : new BigDecimal("1")));
        }
        /* Vendite costume: ricche in estate, basse fuori stagione. Dati su due anni. */
        for (int annoOffset = 1; annoOffset >= 0; annoOffset--) {
            for (int mese = 1; mese <= 12; mese++) {
                int anno = oggi.getYear() - annoOffset;
                // annoOffset 1 then 0 covers all of last year and the current year. Months after
                // the current one are skipped here, and days after oggi are cut by the break
                // below, so no sale is dated in the future.
                if (anno == oggi.getYear() && mese > oggi.getMonthValue()) {
                    continue;
                }
                // June through August sell 4 a day and every other month 0.3, giving a strong
                // seasonal profile per month. For example, a 30-day month adds 120 in summer
                // against 9 out of season.
                BigDecimal qtyGiorno =
                        (mese >= 6 && mese <= 8) ? new BigDecimal("4") : new BigDecimal("0.3");
                LocalDate primo = LocalDate.of(anno, mese, 1);
                for (int g = 0; g < primo.lengthOfMonth(); g++) {
                    LocalDate data = primo.plusDays(g);
                    // This is reached only in the current month, and stops the series at oggi
                    // inclusive.
                    if (data.isAfter(oggi)) {
                        break;
                    }
                    movimenti.add(new Movimento(chiaveCostume, data, qtyGiorno));
                }
            }
        }

        /* Merce in arrivo: riassortimento maglie tra 10 giorni. */
        List<MerceInArrivo> arrivi = new ArrayList<>();
        // ConRiassortimentoStima adds an arrival only on the simulated day equal to its date. Here
        // that is ten days after oggi for both variants.
        arrivi.add(new MerceInArrivo(chiaveMagliaL, new BigDecimal("50"), oggi.plusDays(10), "ORD-2026-0456"));
        arrivi.add(new MerceInArrivo(chiaveMagliaM, new BigDecimal("30"), oggi.plusDays(10), "ORD-2026-0456"));
        /* Riassortimento costume tra 20 giorni. */
        arrivi.add(new MerceInArrivo(chiaveCostume, new BigDecimal("30"), oggi.plusDays(20), "ORD-2026-0457"));

        MotoreRiordino motore = new MotoreRiordino();

        /* --- Vista per VARIANTE --- */
        System.out.println("=== ELABORA (per variante) ===");
        // The result is keyed by ChiaveProdotto. Its toString becomes the printed title and,
        // further down, the report row key.
        Map<ChiaveProdotto, RiepilogoArticoloMagazzino> perVariante =
                motore.elabora(prodotti, movimenti, arrivi, fornitori,
                        giorniExtraSicurezza, livelloServizio, inizioPeriodo, oggi);
        for (Map.Entry<ChiaveProdotto, RiepilogoArticoloMagazzino> e : perVariante.entrySet()) {
            stampaRiepilogo(e.getKey().toString(), e.getValue());
        }

        /* --- Vista AGGREGATA per ARTICOLO --- */
        System.out.println("=== ELABORA PER ARTICOLO (varianti aggregate) ===");
        // The aggregated view is keyed by String. The " [aggregato]" suffix is added only for
        // display and the report.
        Map<String, RiepilogoArticoloMagazzino> perArticolo =
                motore.elaboraPerArticolo(prodotti, movimenti, arrivi, fornitori,
                        giorniExtraSicurezza, livelloServizio, inizioPeriodo, oggi);
        for (Map.Entry<String, RiepilogoArticoloMagazzino> e : perArticolo.entrySet()) {
            stampaRiepilogo(e.getKey() + " [aggregato]", e.getValue());
        }

        /* --- Report HTML su file: un file per variante, uno per articolo --- */
        Map<String, RiepilogoArticoloMagazzino> perVarianteStr = new LinkedHashMap<>();
        // ReportHtml.genera takes String keys, so variant keys are converted with toString.
        // LinkedHashMap keeps the iteration order of perVariante, so the report lists variants in
        // the same order as the console.
        for (Map.Entry<ChiaveProdotto, RiepilogoArticoloMagazzino> e : perVariante.entrySet()) {
            perVarianteStr.put(e.getKey().toString(), e.getValue());
        }
        // Files.write with default options creates or truncates the target, so each run overwrites
        // the previous reports in the temp directory.
        String tmpDir = System.getProperty("java.io.tmpdir");
        scriviHtml(Paths.get(tmpDir, "report_riordino_varianti.html").toString(),
                ReportHtml.genera("Report Riordino ? per variante", perVarianteStr, oggi));

        Map<String, RiepilogoArticoloMagazzino> perArticoloStr = new LinkedHashMap<>();
        for (Map.Entry<String, RiepilogoArticoloMagazzino> e : perArticolo.entrySet()) {
            perArticoloStr.put(e.getKey() + " [aggregato]", e.getValue());
        }
        scriviHtml(Paths.get(tmpDir, "report_riordino_articoli.html").toString(),
                ReportHtml.genera("Report Riordino ? per articolo (aggregato)", perArticoloStr, oggi));
    }

    /**
     * An IOException is printed on stderr and not rethrown. A failed first report therefore does
     * not stop the second one, and main never fails from here.
     */
    private static void scriviHtml(String percorso, String html) {
        try {
            Files.write(Paths.get(percorso), html.getBytes(StandardCharsets.UTF_8));
            System.out.println("Report HTML scritto in: " + percorso);
        } catch (IOException ex) {
            System.err.println("Impossibile scrivere " + percorso + ": " + ex.getMessage());
        }
    }

    private static void stampaRiepilogo(String titolo, RiepilogoArticoloMagazzino r) {
        System.out.println("================================================================");
        System.out.println("Prodotto: " + titolo + " ? " + r.getDescrizione());
        System.out.println("Giacenza: " + r.getGiacenzaAttuale()
                + " | Scorta min: " + r.getScortaMinima()
                + " | SOTTO SCORTA: " + r.isSottoScortaMinima());
        // An empty ideal minimum prints as n/d. The review check is called with a threshold of one
        // unit, as its label states.
        System.out.println("Scorta min ideale: " + r.getScortaMinimaIdeale()
                .map(Object::toString).orElse("n/d (nessun fornitore/lead time)")
                + " | Da rivedere (>1 unit\u00e0): "
                + r.isScortaMinimaDaRivedere(BigDecimal.ONE));
        System.out.println("Vendita media/gg (periodo): " + r.getVenditaMediaGiornalieraPeriodo());
        System.out.println("Vendita media/gg (ultimi 30gg): " + r.getVenditaMediaGiornalieraUltimi30Giorni());
        System.out.println("CBM unitario: " + r.getCbmUnitario()
                + " m\u00b3 | CBM giacenza: " + r.getCbmGiacenza() + " m\u00b3");
        System.out.println("Merce in arrivo: qty=" + r.getQuantitaTotaleInArrivo()
                + " | CBM=" + r.getCbmMerceInArrivo()
                + " m\u00b3 | righe=" + r.getMerceInArrivo().size());
        System.out.println("Date stimate esaurimento:");
        // These flags explain an empty estimate. ConRiassortimentoStima returns empty either when
        // the period average is not positive or when 730 simulated days pass without stock
        // reaching zero. With positive sales, an empty result therefore means beyond that horizon.
        boolean haVendite = r.getVenditaMediaGiornalieraPeriodo()
                .compareTo(BigDecimal.ZERO) > 0;
        boolean haVenditeRecenti = r.getVenditaMediaGiornalieraUltimi30Giorni()
                .compareTo(BigDecimal.ZERO) > 0;
        // values() yields all four methods in declaration order, so every summary prints exactly
        // four estimate lines.
        for (MetodoStima metodo : MetodoStima.values()) {
            Optional<LocalDate> data = r.getDataStimataEsaurimento(metodo);
            String testo;
            if (data.isPresent()) {
                testo = data.get().toString();
            } else if (metodo == MetodoStima.CON_RIASSORTIMENTO
                    && haVendite) {
                testo = "non si esaurisce (> 2 anni)";
            } else if (metodo == MetodoStima.MEDIA_MOBILE_PESATA
                    && !haVenditeRecenti) {
                testo = "n/a (nessun consumo negli ultimi 30gg)";
            } else {
                // Any other empty result falls back to plain n/a, for example when a method has no
                // sales in the period.
                testo = "n/a";
            }
            System.out.println("  - " + metodo + ": " + testo);
        }
        System.out.println();
    }
}
