/*
 * Renders a DocumentWorkflow as an HTML table with one row per document, indenting each document's
 * successors beneath it. creaHtml clears the shared map, printed-id set and builder, then indexes
 * the workflow's documents by id. It prints every root, sorted by date and then id, and then
 * prints any document not reached yet. stampaRamo recurses depth-first through successors,
 * appending into the shared StringBuilder and recording each id it prints. A quantity column and
 * an article header appear only when the provider reports an active article filter.
 */
package it.dao.atlantis.base.util.workflow;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.util.DaoString;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringEscapeUtils;

public class DocumentWorkflowReport {

    private final DocumentWorkflow p_workflow;
    private final DocumentoDataProviderAtlDocs p_provider;
    /**
     * Keyed by document id in the workflow's order. A later document with an id already present
     * replaces the earlier one, so the header count is a count of distinct ids.
     */
    private final Map<String, DocumentoInfo> p_documenti = new LinkedHashMap<>();
    private final Set<String> p_stampati = new HashSet<>();
    private StringBuilder p_sb;

    public DocumentWorkflowReport(DocumentWorkflow workflow, DocumentoDataProviderAtlDocs provider) {
        p_workflow = workflow;
        p_provider = provider;
    }

    public String creaHtml(String titolo) {
        p_documenti.clear();
        p_stampati.clear();

        for (DocumentoInfo doc : p_workflow.getDocumenti()) {
            p_documenti.put(doc.getId(), doc);
        }

        // A null provider just turns the article header and the quantity column off; the provider
        // is dereferenced only when this flag is true.
        boolean conQta = p_provider != null && p_provider.isFiltroArticolo();

        p_sb = new StringBuilder();
        p_sb.append("<html><body style=\"font-family:sans-serif; font-size:11pt\">");

        p_sb.append("<h2>").append(esc(titolo)).append("</h2>");

        if (conQta) {
            p_sb.append("<p>Articolo: <b>").append(esc(p_provider.getCodArt())).append("</b>");
            if (!p_provider.getCodLotto().equals("")) {
                p_sb.append(" &nbsp; Lotto: <b>").append(esc(p_provider.getCodLotto())).append("</b>");
            }
            p_sb.append("</p>");
        }

        p_sb.append("<p>Documenti: ").append(p_documenti.size())
                .append(" &nbsp; Generato il ").append(UtSingletonObjectProvider.getDateTimeFormatter().format(new Date())).append("</p>");

        //Table
        p_sb.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"3\" width=\"100%\">");

        p_sb.append("<tr style=\"background-color:#DDDDDD\">")
                .append("<th align=\"left\">Documento</th>")
                .append("<th align=\"left\">Data</th>")
                .append("<th align=\"left\">Causale</th>")
                .append("<th align=\"left\">Soggetto</th>");
        if (conQta) {
            p_sb.append("<th align=\"right\">Q.t&agrave; articolo/lotto</th>");
        }
        p_sb.append("</tr>");

        //Roots
        List<String> radici = new ArrayList<>();
        // A root is any indexed document that has no predecessors in the workflow.
        for (String id : p_documenti.keySet()) {
            if (p_workflow.getPredecessori(id).isEmpty()) {
                radici.add(id);
            }
        }
        ordina(radici);

        for (String id : radici) {
            stampaRamo(id, 0, conQta);
        }

        //Isolated documents
        for (String id : p_documenti.keySet()) {
            if (!p_stampati.contains(id)) {
                stampaRamo(id, 0, conQta);
            }
        }

        p_sb.append("</table></body></html>");
        return p_sb.toString();
    }

    /**
     * Stampa ricorsivamente il documento e la sua sequenza di discendenti, a
     * partire da quello specificato
     *
     * @param id id del documento
     * @param livello livello di indentazione
     * @param conQta flag indicazione quantità
     */
    private void stampaRamo(String id, int livello, boolean conQta) {
        // Successor ids that are not among the workflow's documents are skipped without writing a
        // row.
        DocumentoInfo doc = p_documenti.get(id);
        if (doc == null) {
            return;
        }

        // A repeat visit still writes a row, marked "(vedi sopra)", but does not descend again;
        // this also stops the recursion on cycles.
        boolean giaStampato = p_stampati.contains(id);
        p_stampati.add(id);

        p_sb.append("<tr").append(livello == 0 ? " style=\"background-color:#F2F2F2\"" : "").append(">");

        //Document
        p_sb.append("<td>");
        // Each level adds six non-breaking spaces, so a level-2 row starts with twelve spaces
        // followed by the arrow mark.
        for (int z = 0; z < livello; z++) {
            p_sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        }
        if (livello > 0) {
            p_sb.append("&raquo; ");
        }
        p_sb.append(livello == 0 ? "<b>" : "")
                .append(esc(doc.getTitoloVisualizzazione()))
                .append(livello == 0 ? "</b>" : "");
        p_sb.append(" ").append(esc(valore(doc, "_num")));
        if (giaStampato) {
            p_sb.append(" <i>(vedi sopra)</i>");
        }
        p_sb.append("</td>");

        //Date
        p_sb.append("<td>").append(esc(valore(doc, "_data"))).append("</td>");

        //Causal
        p_sb.append("<td>").append(esc(valore(doc, "_causale"))).append("</td>");

        //Subject
        p_sb.append("<td>").append(esc(valore(doc, "_soggetto"))).append("</td>");

        //Quantity
        if (conQta) {
            p_sb.append("<td align=\"right\">")
                    .append(giaStampato ? "" : esc(p_provider.getQtaArticolo(doc)))
                    .append("</td>");
        }

        p_sb.append("</tr>");

        //Process descendants only the first time the document is printed.
        //To reduce duplication and make the tree structure clearer
        if (!giaStampato) {
            List<String> successori = p_workflow.getSuccessori(id);
            ordina(successori);
            for (String succ : successori) {
                stampaRamo(succ, livello + 1, conQta);
            }
        }
    }

    /**
     * Ordina gli identificativi dei documenti per data crescente e poi per
     * identificativo
     */
    private void ordina(List<String> ids) {
        // Sorts ascending by date with undated documents last, and breaks ties by comparing the id
        // strings; the given list is sorted in place.
        ids.sort(Comparator
                .comparing((String id) -> getData(id), Comparator.nullsLast(Comparator.naturalOrder()))
                .thenComparing(id -> id));
    }

    private Date getData(String id) {
        DocumentoInfo doc = p_documenti.get(id);
        if (doc == null) {
            return null;
        }
        // The presence of the DC_DATDOC key decides the source, so a DC_DATDOC entry holding null
        // yields no date rather than falling back to PNT_DATREG. Values that are not Date
        // instances also count as undated.
        Object data = doc.hasDato("DC_DATDOC") ? doc.getDato("DC_DATDOC") : doc.getDato("PNT_DATREG");
        return data instanceof Date ? (Date) data : null;
    }

    private String valore(DocumentoInfo doc, String chiave) {
        // A missing value becomes empty text. Everything after the first ": " is kept, so "001:
        // Vendita" gives "Vendita", while text without that separator is returned whole.
        String testo = DaoString.getNotNullString(doc.getDato(chiave));
        int pos = testo.indexOf(": ");
        return pos >= 0 ? testo.substring(pos + 2) : testo;
    }

    private String esc(String testo) {
        // Null becomes empty text before HTML escaping, so values such as "<" or "&" appear
        // literally in the page.
        return StringEscapeUtils.escapeHtml4(DaoString.getNotNullString(testo));
    }
}
