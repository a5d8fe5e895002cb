package it.dao.atlantis.shopify.sync;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Canali di vendita del negozio: nome leggibile per l'operatore e alias con cui
 * riconoscerli.
 *
 * Si raccoglie tutto quello che emerge dai nodi: titolo di catalogo, nome della
 * publication e gid in ogni forma (completo e numerica).
 */
public final class CanaliShopify {

    private CanaliShopify() {
    }

    /** Un canale di vendita: la forma leggibile di una publication o di un catalogo. */
    public static class Canale {
        public final String id;
        public final String nome;
        public final List<String> alias = new ArrayList<String>();

        Canale(String id, String nome) {
            this.id = id;
            this.nome = nome;
        }
    }

    /** Canali da un blocco {@code publications} o {@code catalogs} (stessa forma di nodo). */
    public static List<Canale> elenco(JsonNode nodi) {
        List<Canale> r = new ArrayList<Canale>();
        if (nodi == null) {
            return r;
        }
        for (JsonNode n : nodi) {
            String id = n.path("id").asText("");
            String titoloCatalogo = n.path("catalog").path("title").asText("");
            String nome = "";
            // The first channel with a non-empty name wins; otherwise the fallback is the node
            // name, then the catalogue title, then the id.
            for (JsonNode c : n.path("channels").path("nodes")) {
                nome = c.path("name").asText("");
                if (nome.length() > 0) {
                    break;
                }
            }
            if (nome.length() == 0) {
                nome = n.path("name").asText("");
            }
            if (nome.length() == 0) {
                nome = titoloCatalogo.length() > 0 ? titoloCatalogo : id;
            }
            Canale c = new Canale(id, nome);
            // Aliases keep the alternative spellings that trova matches, so an operator can type a
            // title, a gid or just its number.
            aggiungiAlias(c, titoloCatalogo);
            aggiungiAlias(c, n.path("name").asText(""));
            aggiungiAlias(c, id);
            aggiungiAlias(c, numero(id));
            aggiungiAlias(c, numero(n.path("catalog").path("id").asText("")));
            r.add(c);
        }
        return r;
    }

    /** Canale che risponde a quanto scritto (nome o alias), oppure null. Il primo
     *  passaggio e' sui nomi leggibili: un nome ha sempre ragione sull'alias di un altro. */
    public static Canale trova(List<Canale> canali, String scritto) {
        String s = scritto == null ? "" : scritto.trim();
        if (s.length() == 0) {
            return null;
        }
        for (Canale c : canali) {
            // Names are checked in a full first pass so that an alias of an earlier channel cannot
            // hide a later channel whose name matches exactly.
            if (c.nome.equalsIgnoreCase(s)) {
                return c;
            }
        }
        for (Canale c : canali) {
            for (String a : c.alias) {
                if (a.equalsIgnoreCase(s)) {
                    return c;
                }
            }
        }
        return null;
    }

    private static void aggiungiAlias(Canale c, String alias) {
        if (alias != null && alias.trim().length() > 0
                && !alias.equalsIgnoreCase(c.nome) && !c.alias.contains(alias.trim())) {
            c.alias.add(alias.trim());
        }
    }

    /** Parte numerica di un gid Shopify (l'ultimo segmento dopo l'ultimo '/'), vuota se non numerica. */
    private static String numero(String gid) {
        int i = gid.lastIndexOf('/');
        String n = i < 0 ? gid : gid.substring(i + 1);
        return n.matches("\\d+") ? n : "";
    }
}
