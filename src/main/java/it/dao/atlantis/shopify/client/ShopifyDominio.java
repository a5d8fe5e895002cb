package it.dao.atlantis.shopify.client;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ShopifyDominio {

    /** Suffisso dei domini myshopify. */
    public static final String SUFFISSO = ".myshopify.com";

    private static final Pattern ADMIN = Pattern.compile("^admin\\.shopify\\.com/store/([a-z0-9][a-z0-9-]*)(/.*)?$");
    private static final Pattern NOME = Pattern.compile("^[a-z0-9][a-z0-9-]*$");
    private static final Pattern MYSHOPIFY = Pattern.compile("^([a-z0-9][a-z0-9-]*)\\.myshopify\\.com(/.*)?$");

    private ShopifyDominio() {
    }

    /**
     * Riconduce alla forma {@code <negozio>.myshopify.com} un indirizzo myshopify, un percorso
     * {@code admin.shopify.com/store/<negozio>} o il solo nome del negozio. Tutto il resto resta com'e'.
     */
    public static String normalizza(String testo) {
        if (testo == null) {
            return "";
        }
        // Lowercased with Locale.ROOT so the result does not depend on the machine's language
        // settings.
        String s = testo.trim().toLowerCase(Locale.ROOT);
        s = s.replaceFirst("^https?://", "");
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }

        // The admin path is tried before the bare name, because it contains slashes that NOME
        // would refuse.
        Matcher m = ADMIN.matcher(s);
        if (m.matches()) {
            return m.group(1) + SUFFISSO;
        }

        m = MYSHOPIFY.matcher(s);
        if (m.matches()) {
            return m.group(1) + SUFFISSO;
        }

        if (NOME.matcher(s).matches()) {
            return s + SUFFISSO;
        }

        // Anything not recognised is returned trimmed and lowercased, without the scheme and
        // trailing slashes; isValido then rejects it.
        return s;
    }

    /** Vero quando il valore e' nella forma corretta per raggiungere l'API. */
    public static boolean isValido(String dominio) {
        // The indexOf check refuses the path that MYSHOPIFY allows after the domain.
        return dominio != null
                && MYSHOPIFY.matcher(dominio).matches()
                && dominio.indexOf('/') < 0;
    }
}
