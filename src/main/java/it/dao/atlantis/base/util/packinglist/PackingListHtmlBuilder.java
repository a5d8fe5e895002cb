/*
 * Turns a tree of packing containers, given directly or read from JSON, into one HTML string.
 * Fluent setters collect the settings. build() first works out two flags from the tree, whether
 * any weight is present and whether any container has a manual net weight. It then appends the
 * sections in a fixed order: document opening, title, header data, optional summary line, the
 * package table with nested packages and lines, optional per-article summary, notes, closing tags.
 * All user text passes through esc, while indentation is added as raw entities. The two profiles
 * differ only in the document head and the title markup.
 */
package it.dao.atlantis.base.util.packinglist;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Generatore HTML della packing list.
 *
 * <p>Produce un documento HTML tabellare elementare, con tag classici, nel
 * profilo scelto ({@link Profilo#ITEXT} o {@link Profilo#BROWSER}). Si puo'
 * partire dall'albero dei contenitori ({@link #toHtml(PackingContenitore)}) o
 * da un JSON ({@link #jsonToHtml(String)}).</p>
 */
public class PackingListHtmlBuilder {

    /**
     * Profilo di rendering.
     *
     * <ul>
     *   <li>{@link #ITEXT}: tag HTML classici, niente stili CSS.</li>
     *   <li>{@link #BROWSER}: con intestazione e foglio di stile CSS di base.</li>
     * </ul>
     */
    public enum Profilo {
        ITEXT,
        BROWSER
    }

    /** Colori di sfondo. */
    private static final String SFONDO_INTESTAZIONE = "#D0D0D0";
    /**
     * SFONDO_COLLO and SFONDO_TOTALI hold the same colour but are used separately: package header
     * rows versus the totals row of the article summary.
     */
    private static final String SFONDO_COLLO = "#E8E8E8";
    private static final String SFONDO_DETTAGLIO_COLLO = "#F4F4F4";
    private static final String SFONDO_TOTALI = "#E8E8E8";

    private PackingContenitore radice;
    private String titolo = "Packing list";
    /**
     * Insertion order is kept, so header rows print in the order they were added; putting an
     * existing label again replaces its value but keeps its first position.
     */
    private final Map<String, String> datiIntestazione = new LinkedHashMap<>();
    private Profilo profilo = Profilo.ITEXT;
    /**
     * Up to three decimals with grouping, and separators follow the default locale; for example
     * 1234.5 prints as "1,234.5" where the grouping sign is a comma.
     */
    private DecimalFormat formatoQta = new DecimalFormat("#,##0.###");
    /**
     * Always two decimals, so 12 prints as "12.00"; volumes in the package detail row use this
     * format too.
     */
    private DecimalFormat formatoPeso = new DecimalFormat("#,##0.00");
    private boolean mostraRiepilogo = true;
    private boolean mostraRiepilogoArticoli = false;
    private boolean mostraColliVuoti = true;
    /**
     * Neither flag has a setter; build() recomputes both from the tree on every call, overwriting
     * values left by a previous build.
     */
    private boolean mostraPesi;
    private boolean pesiImpostatiAMano;
    /**
     * Empty means scriviNote writes no free-text paragraph.
     */
    private String note = "";

    public PackingListHtmlBuilder() {}

    /**
     * The root may be null; build() then falls back to a root made by
     * PackingContenitore.creaRadice from the title.
     */
    public PackingListHtmlBuilder(PackingContenitore radice) {
        this.radice = radice;
    }

    public PackingListHtmlBuilder setRadice(PackingContenitore radice) {
        this.radice = radice;
        return this;
    }

    public PackingListHtmlBuilder setTitolo(String titolo) {
        // A null title becomes empty, which makes scriviTitolo write nothing and leaves the
        // browser <title> empty.
        this.titolo = titolo != null ? titolo : "";
        return this;
    }

    /**
     * Aggiunge una riga di "dati di testata" (es. cliente, documento di
     * riferimento, vettore...).
     */
    public PackingListHtmlBuilder addDatoIntestazione(String etichetta, String valore) {
        // Null or empty labels are ignored silently; a null value is stored as an empty string.
        if (etichetta != null && etichetta.length() > 0) {
            datiIntestazione.put(etichetta, valore != null ? valore : "");
        }
        return this;
    }

    public PackingListHtmlBuilder setDatiIntestazione(Map<String, String> dati) {
        // Unlike addDatoIntestazione, entries are copied without filtering; a null value still
        // renders as an empty cell because esc returns "" for null.
        datiIntestazione.clear();
        if (dati != null) {
            datiIntestazione.putAll(dati);
        }
        return this;
    }

    public PackingListHtmlBuilder setProfilo(Profilo profilo) {
        // Null falls back to the ITEXT profile instead of leaving the field null.
        this.profilo = profilo != null ? profilo : Profilo.ITEXT;
        return this;
    }

    public PackingListHtmlBuilder setFormatoQta(DecimalFormat formato) {
        // A null format is ignored and the current one stays in use.
        if (formato != null) {
            this.formatoQta = formato;
        }
        return this;
    }

    public PackingListHtmlBuilder setFormatoPeso(DecimalFormat formato) {
        if (formato != null) {
            this.formatoPeso = formato;
        }
        return this;
    }

    public PackingListHtmlBuilder setMostraRiepilogo(boolean mostra) {
        this.mostraRiepilogo = mostra;
        return this;
    }

    public PackingListHtmlBuilder setMostraRiepilogoArticoli(boolean mostra) {
        this.mostraRiepilogoArticoli = mostra;
        return this;
    }

    public PackingListHtmlBuilder setMostraColliVuoti(boolean mostra) {
        this.mostraColliVuoti = mostra;
        return this;
    }

    public PackingListHtmlBuilder setNote(String note) {
        this.note = note != null ? note : "";
        return this;
    }

    /**
     * Genera il documento HTML completo.
     */
    public String build() {
        // Without a root, a root built from the title is used, so build() still produces a
        // complete document.
        PackingContenitore albero = radice != null ? radice : PackingContenitore.creaRadice(titolo);
        // Both flags must be set before creaColonne and the section writers run, because the
        // column set and several sections read them.
        mostraPesi = hasPesi(albero);
        pesiImpostatiAMano = hasPesoManuale(albero);
        List<Colonna> colonne = creaColonne();

        StringBuilder sb = new StringBuilder(4096);
        apriDocumento(sb);
        scriviTitolo(sb);
        scriviIntestazione(sb);
        if (mostraRiepilogo) {
            scriviRiepilogo(sb, albero);
        }
        scriviTabellaColli(sb, albero, colonne);
        if (mostraRiepilogoArticoli) {
            scriviRiepilogoArticoli(sb, albero);
        }
        scriviNote(sb);
        chiudiDocumento(sb);
        return sb.toString();
    }

    /**
     * Generatore volante: HTML direttamente dall'albero.
     */
    public static String toHtml(PackingContenitore radice) {
        // Uses every default setting; to change options, build an instance and call its setters
        // first.
        return new PackingListHtmlBuilder(radice).build();
    }

    /**
     * Generatore volante: legge un JSON tramite {@link PackingListSerializer}.
     */
    public static PackingListHtmlBuilder fromJson(String json) throws IOException {
        // Returns the builder, not HTML, so the caller can configure it before build(); any
        // IOException from the serializer propagates unchanged.
        return new PackingListHtmlBuilder(PackingListSerializer.fromJson(json));
    }

    public static String jsonToHtml(String json) throws IOException {
        return fromJson(json).build();
    }

    /* ------------------------------------------------------------------ */
    /* Struttura del documento                                             */
    /* ------------------------------------------------------------------ */

    private void apriDocumento(StringBuilder sb) {
        // The BROWSER profile adds a head with a UTF-8 declaration and base CSS; ITEXT writes only
        // html and body and relies on the inline attributes and font tags used everywhere else.
        if (profilo == Profilo.BROWSER) {
            sb.append("<html>\n<head>\n");
            sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n");
            sb.append("<title>").append(esc(titolo)).append("</title>\n");
            sb.append("<style type=\"text/css\">\n");
            sb.append("body { font-family: Helvetica, Arial, sans-serif; font-size: 10pt; margin: 16px; }\n");
            sb.append("table { border-collapse: collapse; width: 100%; }\n");
            sb.append("td, th { border: 1px solid #999; padding: 3px 5px; }\n");
            sb.append("h1 { font-size: 16pt; margin: 0 0 8px 0; }\n");
            // The "nb" class removes the CSS borders from the header data table, which the ITEXT
            // profile gets from border="0" instead.
            sb.append(".nb td { border: none; }\n");
            sb.append("</style>\n</head>\n<body>\n");
        } else {
            sb.append("<html>\n<body>\n");
        }
    }

    private void chiudiDocumento(StringBuilder sb) {
        sb.append("</body>\n</html>\n");
    }

    private void scriviTitolo(StringBuilder sb) {
        if (titolo.length() == 0) {
            return;
        }
        if (profilo == Profilo.BROWSER) {
            sb.append("<h1>").append(esc(titolo)).append("</h1>\n");
        } else {
            // ITEXT shows the title as a bold paragraph at font size 5 instead of an h1.
            sb.append("<p><font size=\"5\"><b>").append(esc(titolo)).append("</b></font></p>\n");
        }
    }

    private void scriviIntestazione(StringBuilder sb) {
        if (datiIntestazione.isEmpty()) {
            return;
        }

        // No table at all when there are no header entries.
        sb.append("<table class=\"nb\" width=\"100%\" border=\"0\" cellpadding=\"2\">\n");
        for (Map.Entry<String, String> voce : datiIntestazione.entrySet()) {
            sb.append("<tr>");
            // The label column is fixed at 22% and the value cell takes the rest.
            sb.append("<td width=\"22%\"><font size=\"2\"><b>").append(esc(voce.getKey()));
            sb.append("</b></font></td>");
            sb.append("<td><font size=\"2\">").append(esc(voce.getValue())).append("</font></td>");
            sb.append("</tr>\n");
        }
        sb.append("</table>\n");
    }

    private void scriviRiepilogo(StringBuilder sb, PackingContenitore albero) {
        StringBuilder testo = new StringBuilder();
        int colli = albero.getNumeroColli();
        // Singular only for exactly one: 1 gives "1 collo", while 0 or 2 give "0 colli" and "2
        // colli".
        testo.append(colli).append(colli == 1 ? " collo" : " colli");
        testo.append(" - ").append(formatoQta.format(albero.getQtaPezziTotale())).append(" pz");
        // The three weights appear only when build() found a weight somewhere in the tree; the
        // whole line is built first and escaped once, for example "3 colli - 12 pz - peso netto
        // 4.50 kg - tara 1.00 kg - peso lordo 5.50 kg".
        if (mostraPesi) {
            testo.append(" - peso netto ").append(formatoPeso.format(albero.getPesoNettoMerce())).append(" kg");
            testo.append(" - tara ").append(formatoPeso.format(albero.getPesoTaraTotale())).append(" kg");
            testo.append(" - peso lordo ").append(formatoPeso.format(albero.getPesoLordo())).append(" kg");
        }
        sb.append("<p><font size=\"2\"><b>").append(esc(testo.toString())).append("</b></font></p>\n");
    }

    /* ------------------------------------------------------------------ */
    /* Tabella dei colli                                                   */
    /* ------------------------------------------------------------------ */

    /** Colonne della tabella principale, in ordine. */
    private List<Colonna> creaColonne() {
        List<Colonna> colonne = new ArrayList<>();
        colonne.add(new Colonna("Riga", "7%", "center"));
        colonne.add(new Colonna("Articolo", "16%", "left"));
        // When the weight column is dropped, Descrizione widens from 31% to 39%.
        colonne.add(new Colonna("Descrizione", mostraPesi ? "31%" : "39%", "left"));
        colonne.add(new Colonna("Lotto", "12%", "left"));
        colonne.add(new Colonna("Varianti", "12%", "left"));
        colonne.add(new Colonna("UM", "6%", "center"));
        colonne.add(new Colonna("Qta", "12%", "right"));
        if (mostraPesi) {
            colonne.add(new Colonna("Peso kg", "10%", "right"));
        }
        return colonne;
    }

    private void scriviTabellaColli(StringBuilder sb, PackingContenitore albero, List<Colonna> colonne) {
        sb.append("<table width=\"100%\" border=\"1\" cellpadding=\"3\" cellspacing=\"0\">\n");

        sb.append("<tr bgcolor=\"").append(SFONDO_INTESTAZIONE).append("\">");
        for (Colonna colonna : colonne) {
            sb.append("<td width=\"").append(colonna.larghezza).append("\" align=\"");
            sb.append(colonna.allineamento).append("\"><font size=\"2\"><b>");
            sb.append(esc(colonna.etichetta)).append("</b></font></td>");
        }
        sb.append("</tr>\n");

        // Stays false when every top-level package was hidden by scriviCollo and the root has no
        // loose lines, which produces the "Nessun collo" placeholder row.
        boolean qualcosa = false;
        for (PackingContenitore figlio : albero.getContenitori()) {
            qualcosa |= scriviCollo(sb, figlio, colonne, 0);
        }
        // Loose lines of the root come after all the packages and use the same indentation as
        // lines inside top-level packages.
        for (PackingRigaImballata riga : albero.getRighe()) {
            scriviRiga(sb, riga, colonne, 0);
            qualcosa = true;
        }
        if (!qualcosa) {
            // The colspan follows the column count, 7 or 8, so the placeholder spans the whole
            // table.
            sb.append("<tr><td colspan=\"").append(colonne.size()).append("\" align=\"center\">");
            sb.append("<font size=\"2\"><i>Nessun collo</i></font></td></tr>\n");
        }
        sb.append("</table>\n");
    }

    private boolean scriviCollo(StringBuilder sb, PackingContenitore collo, List<Colonna> colonne, int livello) {
        // A package is skipped, children included, only when empty packages are hidden and it is
        // empty; in every other case it is written and true is returned.
        if (!mostraColliVuoti && collo.isVuoto()) {
            return false;
        }
        int span = colonne.size();
        String rientro = rientro(livello);

        // The code and name are joined with " - " only when both are present; for example code
        // "A1" and name "Pallet" give "Collo A1 - Pallet (" plus the packing type description and
        // ")".
        StringBuilder titoloCollo = new StringBuilder();
        titoloCollo.append("Collo ");
        if (collo.getCodice().length() > 0) {
            titoloCollo.append(collo.getCodice());
        }
        if (collo.getNome().length() > 0) {
            if (collo.getCodice().length() > 0) {
                titoloCollo.append(" - ");
            }
            titoloCollo.append(collo.getNome());
        }
        titoloCollo.append(" (").append(collo.getTipoImballo().getDescrizione()).append(")");

        // Riga di intestazione del collo.
        sb.append("<tr bgcolor=\"").append(SFONDO_COLLO).append("\">");
        sb.append("<td colspan=\"").append(span).append("\"><font size=\"2\"><b>");
        // The indentation is raw entity markup and goes before the escaped text, so it is not
        // escaped a second time.
        sb.append(rientro).append(esc(titoloCollo.toString()));
        sb.append("</b></font></td></tr>\n");

        // Riga di dettaglio: pesi, dimensioni, note.
        String dettaglio = dettaglioCollo(collo);
        // The detail row is left out when dettaglioCollo has nothing to show.
        if (dettaglio.length() > 0) {
            sb.append("<tr bgcolor=\"").append(SFONDO_DETTAGLIO_COLLO).append("\">");
            sb.append("<td colspan=\"").append(span).append("\"><font size=\"1\">");
            sb.append(rientro).append(esc(dettaglio));
            sb.append("</font></td></tr>\n");
        }

        // Lines stay at the package's level, and scriviRiga indents them one step further, so they
        // sit under the header; nested packages move down one level.
        for (PackingRigaImballata riga : collo.getRighe()) {
            scriviRiga(sb, riga, colonne, livello);
        }

        for (PackingContenitore figlio : collo.getContenitori()) {
            // The result is ignored here; it only matters at top level, for the placeholder.
            scriviCollo(sb, figlio, colonne, livello + 1);
        }

        // The "collo vuoto" marker follows the header rows; a hidden empty package has already
        // returned at the top.
        if (collo.isVuoto()) {
            sb.append("<tr><td colspan=\"").append(span).append("\">");
            sb.append("<font size=\"1\"><i>").append(rientro).append("collo vuoto</i></font>");
            sb.append("</td></tr>\n");
        }
        return true;
    }

    private String dettaglioCollo(PackingContenitore collo) {
        List<String> voci = new ArrayList<>();
        // getNumeroColliDiretti only decides whether the item appears; the number printed comes
        // from getNumeroColli, so n = 1 gives "1 sotto collo" and 3 gives "3 sotto colli".
        if (collo.getNumeroColliDiretti() > 0) {
            int n = collo.getNumeroColli();
            voci.add(n + (n == 1 ? " sotto collo" : " sotto colli"));
        }
        if (collo.getQtaPezziTotale() > 0) {
            voci.add(formatoQta.format(collo.getQtaPezziTotale()) + " pz");
        }
        // Weight items need the tree-wide weight flag, and each is dropped on its own when it is
        // zero or negative.
        if (mostraPesi) {
            if (collo.getTara() > 0) {
                voci.add("tara " + formatoPeso.format(collo.getTara()) + " kg");
            }
            double netto = collo.getPesoNettoMerce();
            if (netto > 0) {
                // The "(manuale)" suffix appears when a manual net weight is set, and matches the
                // note that scriviNote adds.
                voci.add("netto " + formatoPeso.format(netto) + " kg"
                        + (collo.getPesoNettoManuale() != null ? " (manuale)" : ""));
            }
            double lordo = collo.getPesoLordo();
            if (lordo > 0) {
                voci.add("lordo " + formatoPeso.format(lordo) + " kg");
            }
        }
        if (collo.hasDimensioni()) {
            voci.add(collo.getDimensioni() + " cm");
            if (collo.getVolume() > 0) {
                voci.add(formatoPeso.format(collo.getVolume()) + " mc");
            }
        }
        if (collo.getNote().length() > 0) {
            voci.add("note: " + collo.getNote());
        }
        // Items are joined in the order added, for example "2 sotto colli - 10 pz - tara 1.50 kg";
        // no items gives "".
        return unisci(voci, " - ");
    }

    private void scriviRiga(StringBuilder sb, PackingRigaImballata riga, List<Colonna> colonne, int livello) {
        PackingRigaDocumento documento = riga.getRigaDocumento();
        sb.append("<tr>");
        // The document line number is shown only when it is positive; otherwise the cell stays
        // blank.
        cella(sb, documento != null && documento.getRiga() > 0 ? String.valueOf(documento.getRiga()) : "", "center");
        // The indentation goes into the Articolo cell at one level deeper than the package, so
        // even lines at level 0 get one step of indentation.
        cella(sb, rientro(livello + 1), documento != null ? documento.getCodArt() : "", "left");
        cella(sb, documento != null ? documento.getDescrizione() : "", "left");
        cella(sb, documento != null ? documento.getCodLotto() : "", "left");
        cella(sb, documento != null ? documento.getVarianti() : "", "left");
        // The unit comes from the packed line here, while the article summary takes it from the
        // document line.
        cella(sb, riga.getUm(), "center");
        cella(sb, formatoQta.format(riga.getQta()), "right");
        if (mostraPesi) {
            double peso = riga.getPesoNetto();
            // A zero or negative line weight leaves the weight cell blank rather than printing
            // "0.00".
            cella(sb, peso > 0 ? formatoPeso.format(peso) : "", "right");
        }
        sb.append("</tr>\n");
    }

    private void cella(StringBuilder sb, String testo, String allineamento) {
        cella(sb, "", testo, allineamento);
    }

    private void cella(StringBuilder sb, String prefissoHtml, String testo, String allineamento) {
        sb.append("<td align=\"").append(allineamento).append("\"><font size=\"2\">");
        // A cell counts as blank only when both the prefix and the text are empty; it then gets a
        // non-breaking space so the cell still shows. An indented cell with no text is not blank.
        boolean vuota = (prefissoHtml == null || prefissoHtml.length() == 0)
                && (testo == null || testo.length() == 0);
        if (vuota) {
            sb.append("&#160;");
        } else {
            if (prefissoHtml != null) {
                sb.append(prefissoHtml);
            }
            sb.append(esc(testo));
        }
        sb.append("</font></td>");
    }

    /* ------------------------------------------------------------------ */
    /* Riepilogo per articolo                                              */
    /* ------------------------------------------------------------------ */

    private void scriviRiepilogoArticoli(StringBuilder sb, PackingContenitore albero) {
        // First-seen order is kept, so summary rows follow the order in which getTutteLeRighe
        // returns the lines.
        Map<String, RiepilogoArticolo> totali = new LinkedHashMap<>();
        for (PackingRigaImballata riga : albero.getTutteLeRighe()) {
            PackingRigaDocumento documento = riga.getRigaDocumento();
            // Lines linked to the same document row share that row's uid and are merged across
            // packages; unlinked lines are keyed by their own uid.
            String chiave = documento != null ? documento.getUidRiga() : riga.getUid();
            RiepilogoArticolo voce = totali.get(chiave);
            if (voce == null) {
                // Code, description, batch and unit come from the first line found for each key.
                voce = new RiepilogoArticolo(documento);
                totali.put(chiave, voce);
            }
            voce.qta += riga.getQta();
            voce.peso += riga.getPesoNetto();
            // This counts contributing packed lines, not distinct packages, so two lines of one
            // document row in the same package count as 2.
            voce.colli++;
        }
        // With no lines at all, the whole section is skipped, heading included.
        if (totali.isEmpty()) {
            return;
        }

        sb.append("<p><font size=\"3\"><b>Riepilogo per articolo</b></font></p>\n");
        sb.append("<table width=\"100%\" border=\"1\" cellpadding=\"3\" cellspacing=\"0\">\n");
        sb.append("<tr bgcolor=\"").append(SFONDO_INTESTAZIONE).append("\">");
        intestazione(sb, "Articolo", "18%", "left");
        intestazione(sb, "Descrizione", mostraPesi ? "38%" : "50%", "left");
        intestazione(sb, "Lotto", "14%", "left");
        intestazione(sb, "UM", "6%", "center");
        intestazione(sb, "Qta totale", "12%", "right");
        if (mostraPesi) {
            intestazione(sb, "Peso kg", "12%", "right");
        }
        sb.append("</tr>\n");

        double totaleQta = 0;
        double totalePeso = 0;
        for (RiepilogoArticolo voce : totali.values()) {
            sb.append("<tr>");
            cella(sb, voce.codArt, "left");
            // A count above one adds the spread, for example "Bolt (in 3 colli)".
            cella(sb, voce.descrizione + (voce.colli > 1 ? " (in " + voce.colli + " colli)" : ""), "left");
            cella(sb, voce.codLotto, "left");
            cella(sb, voce.um, "center");
            cella(sb, formatoQta.format(voce.qta), "right");
            if (mostraPesi) {
                cella(sb, voce.peso > 0 ? formatoPeso.format(voce.peso) : "", "right");
            }
            sb.append("</tr>\n");
            // Grand totals add up every key whatever its unit of measure.
            totaleQta += voce.qta;
            totalePeso += voce.peso;
        }

        sb.append("<tr bgcolor=\"").append(SFONDO_TOTALI).append("\">");
        // colspan 4 covers Articolo, Descrizione, Lotto and UM, so the totals line up under the
        // quantity and weight columns.
        sb.append("<td colspan=\"4\" align=\"right\"><font size=\"2\"><b>Totale</b></font></td>");
        sb.append("<td align=\"right\"><font size=\"2\"><b>").append(esc(formatoQta.format(totaleQta)));
        sb.append("</b></font></td>");
        if (mostraPesi) {
            sb.append("<td align=\"right\"><font size=\"2\"><b>");
            sb.append(esc(formatoPeso.format(totalePeso))).append("</b></font></td>");
        }
        sb.append("</tr>\n");
        sb.append("</table>\n");
    }

    private void intestazione(StringBuilder sb, String etichetta, String larghezza, String allineamento) {
        sb.append("<td width=\"").append(larghezza).append("\" align=\"").append(allineamento);
        sb.append("\"><font size=\"2\"><b>").append(esc(etichetta)).append("</b></font></td>");
    }

    private void scriviNote(StringBuilder sb) {
        // This note depends only on manual weights existing, not on whether the weights are shown.
        if (pesiImpostatiAMano) {
            sb.append("<p><font size=\"1\"><i>");
            sb.append("I pesi contrassegnati come manuali sono stati impostati dall'operatore.");
            sb.append("</i></font></p>\n");
        }
        if (note.length() > 0) {
            sb.append("<p><font size=\"2\">").append(esc(note)).append("</font></p>\n");
        }
    }

    /* ------------------------------------------------------------------ */
    /* Utilita                                                             */
    /* ------------------------------------------------------------------ */

    private boolean hasPesi(PackingContenitore albero) {
        // The tree totals are checked first, then each line's net weight; any positive value is
        // enough to turn on the weight column and the weight text.
        if (albero.getPesoNettoMerce() > 0 || albero.getPesoTaraTotale() > 0) {
            return true;
        }
        for (PackingRigaImballata riga : albero.getTutteLeRighe()) {
            if (riga.getPesoNetto() > 0) {
                return true;
            }
        }
        return false;
    }

    private boolean hasPesoManuale(PackingContenitore albero) {
        // The root is checked on its own, then each container that getTuttiIContenitori returns;
        // the first manual weight found ends the search.
        if (albero.getPesoNettoManuale() != null) {
            return true;
        }
        for (PackingContenitore collo : albero.getTuttiIContenitori()) {
            if (collo.getPesoNettoManuale() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Four non-breaking spaces per level, so level 2 gives eight; the result is markup that
     * callers insert unescaped.
     */
    private String rientro(int livello) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < livello; i++) {
            sb.append("&#160;&#160;&#160;&#160;");
        }
        return sb.toString();
    }

    private String unisci(List<String> voci, String separatore) {
        StringBuilder sb = new StringBuilder();
        for (String voce : voci) {
            // A separator goes only between items, so ["a", "b"] with " - " gives "a - b" and an
            // empty list gives "".
            if (sb.length() > 0) {
                sb.append(separatore);
            }
            sb.append(voce);
        }
        return sb.toString();
    }

    /**
     * Escaping HTML minimale.
     *
     * <ul>
     *   <li>{@code & < > " '} -&gt; entita'; uno spazio subito dopo
     *       {@code &} diventa spazio protetto</li>
     *   <li>a capo -&gt; {@code <br>}, ritorno carrello scartato</li>
     *   <li>altri caratteri di controllo (&lt;0x20) -&gt; spazio</li>
     *   <li>caratteri da 0x7F in su -&gt; entita' numerica</li>
     * </ul>
     */
    static String esc(String testo) {
        // Null and empty both give "", which lets callers pass possibly-null getters directly.
        if (testo == null || testo.length() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(testo.length() + 16);
        for (int i = 0; i < testo.length(); i++) {
            char c = testo.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&#38;");
                    // The space after an ampersand is consumed and written as a non-breaking
                    // space, so "A & B" becomes "A &#38;&#160;B".
                    if (i + 1 < testo.length() && testo.charAt(i + 1) == ' ') {
                        sb.append("&#160;");
                        i++;
                    }
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                case '\n':
                    // Because '\r' is dropped, "\r\n" becomes a single <br>.
                    sb.append("<br>");
                    break;
                case '\r':
                    // scarta
                    break;
                default:
                    // Tabs and other control characters below 0x20 become a single space.
                    if (c < 0x20) {
                        sb.append(' ');
                    } else if (c < 0x7F) {
                        sb.append(c);
                    } else {
                        // Everything from 0x7F up is written as a decimal numeric entity, for
                        // example an accented letter at 0xE8 becomes "&#232;", so the output stays
                        // plain ASCII whatever encoding the reader assumes.
                        sb.append("&#").append((int) c).append(';');
                    }
            }
        }
        return sb.toString();
    }

    /** Colonna della tabella principale. */
    private static class Colonna {
        /**
         * Width and alignment are inserted into attributes unescaped; only the label passes
         * through esc.
         */
        final String etichetta;
        final String larghezza;
        final String allineamento;

        Colonna(String etichetta, String larghezza, String allineamento) {
            this.etichetta = etichetta;
            this.larghezza = larghezza;
            this.allineamento = allineamento;
        }
    }

    /** Aggregato della sezione "riepilogo per articolo". */
    private static class RiepilogoArticolo {
        /**
         * Descriptive fields are fixed at creation, while qta, peso and colli accumulate once for
         * every line sharing the key.
         */
        final String codArt;
        final String descrizione;
        final String codLotto;
        final String um;
        double qta;
        double peso;
        int colli;

        /**
         * A missing document line gives empty strings, so the summary row shows blank cells
         * instead of failing.
         */
        RiepilogoArticolo(PackingRigaDocumento documento) {
            this.codArt = documento != null ? documento.getCodArt() : "";
            this.descrizione = documento != null ? documento.getDescrizione() : "";
            this.codLotto = documento != null ? documento.getCodLotto() : "";
            this.um = documento != null ? documento.getUm() : "";
        }
    }
}
