package it.dao.atlantis.shopify.proc;

import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnClienteDestinazione;
import it.dao.atlantis.base.data.entity.BaEnNazione;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.shopify.client.ShopifyException;
import it.dao.atlantis.shopify.data.entity.ShEnSito;
import it.dao.atlantis.shopify.sync.OrdineShopify;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.util.DaoCounter;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Clienti provenienti da Shopify.
 */
public class ShPrClienti {

    /**
     * Contatore per la numerazione dei clienti.
     */
    public static final String CONTATORE = "SHOPIFY_CLI";

    /**
     * Prefisso del codice di importazione basato sull'identificativo numerico Shopify del cliente.
     */
    public static final String PREFISSO_IMPORT = "SH";

    /**
     * Lista degli stati appartenenti alla UE.
     *
     * <p>Utilizzata per il calcolo della naziva.</p>
     */
    private static final Set<String> UE = new HashSet<>(Arrays.asList("AT", "BE", "BG", "CY",
            "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GR", "HR", "HU", "IE", "LT", "LU", "LV", "MT", "NL", "PL", "PT", "RO",
            "SE", "SI", "SK"));

    private final Connection p_conn;
    private final String p_ditta;
    private final ShEnSito p_sito;
    private final ShPrLink p_link;

    /**
     * Crea il processor.
     *
     * @param conn connessione
     * @param sito sito Shopify
     * @param link link agli oggetti gestionali
     */
    public ShPrClienti(final Connection conn, final ShEnSito sito, final ShPrLink link) {
        p_conn = conn;
        p_ditta = sito.getDitta();
        p_sito = sito;
        p_link = link;
    }

    /**
     * Verifica la configurazione necessaria alla creazione dei clienti nuovi.
     *
     * @return descrizione di quanto mancante, stringa vuota se tutto a posto
     */
    public String verificaConfigurazione() {
        final StringBuilder out = new StringBuilder();
        // Only this setting is required, because crea() cannot work without it. All other site
        // settings may be empty.
        if (p_sito.GetFieldString("SHY_PDCCLI").length() == 0) {
            out.append("sottoconto dei clienti nuovi");
        }
        return out.toString();
    }

    /**
     * Individua il cliente legato a un ordine, e se necessario lo crea al volo.
     *
     * <p>Il cliente nuovo è creato come privato se nei dati di fatturazione mancano sia la
     * partita iva sia il nome dell'azienda.</p>
     *
     * <p>Se è già stato importato un cliente con lo stesso GID (se è un cliente registrato) lo
     * completa con eventuali dati mancanti. Altrimenti se esiste un cliente con lo stesso
     * identificativo numerico, o email, si completa quello. Altrimenti se ne crea uno nuovo.</p>
     *
     * @param o ordine Shopify
     * @return codice cliente
     * @throws Exception in caso di errore in lettura/scrittura database
     */
    public String cliente(final OrdineShopify o) throws Exception {
        String codice = null;
        // The GID link is checked first. A link whose client no longer exists is ignored, and the
        // search falls through to the import code and then to the email.
        if (o.clienteId.length() > 0) {
            // prima il link salvato in precedenza
            final ShPrLink.Link l = p_link.getByGid("CLIENTE", o.clienteId);
            if (l != null) {
                final BaEnCliente c = new BaEnCliente(p_conn, p_ditta, l.idLoc);
                if (c.Exists()) {
                    codice = l.idLoc;
                }
            }
        }
        if (codice == null && o.clienteIdNumerico.length() > 0) {
            // poi quelli con il codice importato
            codice = BaEnCliente.getCodiceByCodImport(p_conn, p_ditta,
                    PREFISSO_IMPORT + o.clienteIdNumerico);
        }
        final String email = o.emailCliente();
        if (codice == null && email.length() > 0) {
            // e poi quelli registrati con l'email del cliente
            codice = BaEnCliente.getCodiceByEmail(p_conn, p_ditta, email);
        }
        if (codice == null) {
            // se non c'è crea il cliente
            codice = crea(o);
        } else {
            // se c'è aggiunge informazioni mancanti
            completa(codice, o);
        }
        // The link is saved after create or complete in every branch, so the next order from the
        // same GID finds the client directly, even when it was first matched by email.
        if (o.clienteId.length() > 0) {
            // salva il link
            p_link.salva("CLIENTE", codice, o.clienteId, null, null);
        }
        return codice;
    }

    /**
     * Crea un cliente con un nuovo codice.
     *
     * @param o ordine Shopify
     * @return codice cliente
     * @throws Exception in caso di errore in scrittura database
     */
    private String crea(final OrdineShopify o) throws Exception {
        // il sottoconto dei clienti nuovi è obbligatorio
        final String pdc = p_sito.GetFieldString("SHY_PDCCLI");
        // Checked again here, because cliente() can be called without verificaConfigurazione()
        // having been called first.
        if (pdc.length() == 0) {
            throw new ShopifyException("Sottoconto dei clienti nuovi non impostato nel sito "
                    + "Shopify");
        }
        // il nuovo codice cliente/soggetto
        final String codice = nuovoCodice();
        // il soggetto
        final BaEnSoggetto s = new BaEnSoggetto(p_conn, p_ditta, codice);
        s.SetField("SO_CODICE", codice);
        // The currency is always the main application's, since Shopify gives none per client.
        s.SetField("SO_VALUTA", UtSingletonObjectProvider.getMainframe().getValuta());
        anagrafica(s, o, true);
        if (!s.Save()) {
            throw new ShopifyException("Salvataggio del cliente " + codice + " non riuscito");
        }
        // il codice fiscale-partita iva
        final String[] cfPiva = o.codiceFiscalePartitaIva();
        // il cliente
        final BaEnCliente c = s.Cliente();
        c.SetField("CL_CODICE", codice);
        // informazioni lette dal sito
        c.SetField("CL_PDC", pdc);
        c.SetField("CL_CODCONTROP", "");
        c.SetField("CL_CODLIST", p_sito.GetFieldString("SHY_CODLIST"));
        c.SetField("CL_CODPAG", p_sito.GetFieldString("SHY_CODPAG_DEF"));
        // informazioni fisse
        c.SetField("CL_PARTITE", UtSingletonObjectProvider.getEnFissi().GetField("FS_PARTITE", ""));
        c.SetField("CL_FATTDDT", "N");
        c.SetField("CL_STPPREZDDT", "N");
        c.SetField("CL_FATTDEST", "N");
        c.SetField("CL_NOSPESEPAG", "N");
        c.SetField("CL_FE_CODCLI", "");
        c.SetField("CL_CODCAT", p_sito.GetFieldString("SHY_CODCAT"));
        // informazioni non gestite da shopify
        c.SetField("CL_CODZONA", "");
        c.SetField("CL_CODABI", "");
        c.SetField("CL_CODCAB", "");
        c.SetField("CL_NUMCC", "");
        c.SetField("CL_CIN", "");
        c.SetField("CL_PREFIBAN", "");
        c.SetField("CL_BBAN", "");
        c.SetField("CL_IBAN", "");
        c.SetField("CL_IBANEST", "");
        c.SetField("CL_BIC", "");
        c.SetField("CL_BANCAZI", "");
        c.SetField("CL_CODTRASP", "");
        c.SetField("CL_CODPORTO", "");
        c.SetField("CL_CODASPETTO", "");
        c.SetField("CL_CODVETT", "");
        c.SetField("CL_CODAGE1", "");
        c.SetField("CL_CODAGE2", "");
        c.SetField("CL_CODCATP", "");
        // Same prefix plus number format that cliente() searches with getCodiceByCodImport.
        // Changing it here breaks the match for clients already imported.
        c.SetField("CL_CODIMPORT", o.clienteIdNumerico.length() > 0
                ? PREFISSO_IMPORT + o.clienteIdNumerico : "");
        c.SetField("CL_SCORPOROIVA", "N");
        c.SetField("CL_CODIVAAUTO", "");
        c.SetField("CL_CODPDCAUTO", "");
        c.SetField("CL_NOSCAD1", 0);
        c.SetField("CL_NOSCAD2", 0);
        c.SetField("CL_NOSCADGG", 0);
        // The same rule as personaFisica in anagrafica: private only when both the VAT number and
        // the company name are empty. The two must stay in step, or SO_TIPO and CL_PRIVATO will
        // disagree.
        c.SetField("CL_PRIVATO", cfPiva[1].length() == 0 && o.indirizzoCliente().azienda.length()
                        == 0 ? "S" : "N");
        c.SetField("CL_MASS_EMAIL", "S");
        c.SetField("CL_NOTECONS", "");
        if (!c.Save()) {
            throw new ShopifyException("Salvataggio del cliente " + codice + " non riuscito");
        }
        return codice;
    }

    /**
     * Aggiunge informazioni mancanti a un cliente esistente.
     *
     * @param codice codice cliente
     * @param o ordine Shopify
     * @throws Exception in caso di errore in lettura/scrittura database
     */
    private void completa(final String codice, final OrdineShopify o) throws Exception {
        final BaEnSoggetto s = new BaEnSoggetto(p_conn, p_ditta, codice);
        // An existing client code without its subject is treated as a data error rather than being
        // recreated.
        if (!s.Exists()) {
            throw new ShopifyException("Soggetto " + codice + " non trovato");
        }
        // aggiorna l'anagrafica se c'è qualcosa da cambiare
        if (anagrafica(s, o, false)) {
            if (!s.Save()) {
                throw new ShopifyException("Aggiornamento del cliente " + codice + " non riuscito");
            }
        }
        // aggiorna l'id numerico (se non c'era)
        final BaEnCliente c = s.Cliente();
        // CL_CODIMPORT is set only when empty, so a client already bound to another Shopify ID
        // keeps its first import code. The result of this save is not checked.
        if (o.clienteIdNumerico.length() > 0) {
            if (c.GetFieldString("CL_CODIMPORT").length() == 0) {
                c.SetField("CL_CODIMPORT", PREFISSO_IMPORT + o.clienteIdNumerico);
                c.Save();
            }
        }
    }

    /**
     * Compila l'anagrafica di un soggetto: se {@code nuovo} è {@code true} scrive tutti i dati
     * disponibili, altrimenti scrive solo i campi ancora vuoti.
     * <p>Considera persona fisica il soggetto se non sono indicati né il nome dell'azienda
     * né la partita iva.</p>
     *
     * @param s soggetto dell'anagrafica
     * @param o ordine Shopify
     * @param nuovo {@code true} se il soggetto è nuovo
     * @return {@code true} se almeno un campo è stato scritto
     * @throws Exception in caso di errore in lettura/scrittura database
     */
    private boolean anagrafica(final BaEnSoggetto s, final OrdineShopify o, final boolean nuovo) throws Exception {
        // l'indirizzo di fatturazione
        final OrdineShopify.Indirizzo i = o.indirizzoCliente();
        // il nome, il cognome e la ragione sociale
        final String nome = o.clienteNome.length() > 0 ? o.clienteNome : i.nome;
        final String cognome = o.clienteCognome.length() > 0 ? o.clienteCognome : i.cognome;
        // Falls back from company, to name plus surname, to email, to a text built from the order
        // name, so SO_RAGSOC is never empty.
        String ragSoc = i.azienda.length() > 0 ? i.azienda : (nome + " " + cognome).trim();
        if (ragSoc.length() == 0) {
            ragSoc = o.emailCliente().length() > 0
                    ? o.emailCliente() : "Cliente Shopify " + o.nome;
        }
        // il codice fiscale-partita iva
        final String[] cfPiva = o.codiceFiscalePartitaIva();
        // il telefono e la nazione del cliente
        final String telefono = i.telefono.length() > 0 ? i.telefono
                : o.clienteTelefono.length() > 0 ? o.clienteTelefono : o.telefono;
        final String nazione = nazione(i.nazione);
        // il codice destinatario - può arrivare dall'attributo SDI
        final String sdi = sdi(o);
        // è persona fisica se non c'è la partita iva e non c'è il nome dell'azienda
        final boolean personaFisica = i.azienda.length() == 0 && cfPiva[1].length() == 0;
        // riempie i campi
        boolean out = false;
        out |= campo(s, "SO_RAGSOC", ragSoc, nuovo);
        if (personaFisica) {
            out |= campo(s, "SO_COGNOME", cognome, nuovo);
            out |= campo(s, "SO_NOME", nome, nuovo);
        }
        // Type and naziva are written only at creation. Completing an existing client never
        // changes them, even if the order now shows a company.
        if (nuovo) {
            s.SetField("SO_TIPO", personaFisica ? "3" : "0");
            s.SetField("SO_NAZIVA", naziva(i.nazione));
        }
        out |= campo(s, "SO_INDIR", i.via(), nuovo);
        out |= campo(s, "SO_CAP", i.cap, nuovo);
        out |= campo(s, "SO_CITTA", i.citta, nuovo);
        out |= campo(s, "SO_PROV", i.provincia, nuovo);
        out |= campo(s, "SO_NAZIONE", nazione, nuovo);
        out |= campo(s, "SO_TELEFONO", telefono, nuovo);
        out |= campo(s, "SO_EMAIL", o.emailCliente(), nuovo);
        out |= campo(s, "SO_EMAILPEC", o.pec(), nuovo);
        out |= campo(s, "SO_CODFISC", cfPiva[0], nuovo);
        out |= campo(s, "SO_PIVACOE", cfPiva[1], nuovo);
        // codice destinatario dall'attributo; se manca, per un nuovo soggetto italiano usa 0000000
        out |= campo(s, "SO_FTEL_UFF", sdi.length() > 0 ? sdi : nuovo && "IT".equals(i.nazione)
                ? "0000000" : "", nuovo);
        return out;
    }

    /**
     * Compila un campo dell'anagrafica, se possibile.
     *
     * <p>Scrive il valore, ridotto alla lunghezza del campo, solo se non è vuoto.</p>
     * <p>Se il soggetto non è nuovo scrive solo se il campo non contiene già un valore.</p>
     *
     * @param s soggetto
     * @param nome campo là dove va scritto
     * @param valore valore da scrivere
     * @param nuovo {@code true} impone la scrittura del dato
     * @return {@code true} se il campo è stato scritto
     */
    private static boolean campo(final BaEnSoggetto s, final String nome, final String valore,
                              final boolean nuovo) {
        // Blank values never overwrite, not even for a new subject, so a field missing from
        // Shopify keeps whatever the entity already held.
        if (valore == null || valore.trim().length() == 0) {
            return false;
        }
        if (!nuovo) {
            final String precedente = s.GetFieldString(nome);
            if (precedente.trim().length() > 0) {
                return false;
            }
        }
        // The trimmed value is cut to the column length, so long addresses or names are truncated
        // instead of making the save fail.
        s.SetField(nome, DaoString.cutTo(valore.trim(), s.GetLength(nome)));
        return true;
    }

    /**
     * Restituisce il codice destinatario a partire dagli attributi, se c'è.
     *
     * @param o ordine Shopify
     * @return codice destinatario
     */
    private String sdi(final OrdineShopify o) {
        final String attributo = p_sito.GetFieldString("SHY_ATTR_SDI");
        // With no attribute name set on the site, the destination code is never read from the
        // order.
        if (attributo.length() == 0) {
            return "";
        }
        String v = o.attributi.get(attributo);
        // The value is trimmed and uppercased with Locale.ROOT so the result does not depend on
        // the server's locale. A missing attribute gives an empty string.
        return v == null ? "" : v.trim().toUpperCase(Locale.ROOT);
    }

    /**
     * Restituisce il codice gestionale a partire dal codice ISO a 2 lettere.
     *
     * @param iso codice ISO
     * @return codice nazione gestionale, stringa vuota se non trovato
     * @throws Exception in caso di errore in lettura database
     */
    private String nazione(final String iso) throws Exception {
        if (iso == null || iso.length() == 0) {
            return "";
        }
        // A failing lookup is read as an unknown country, so SO_NAZIONE stays empty instead of
        // stopping the import.
        try {
            return BaEnNazione.getByCodIso(p_conn, p_ditta, iso).GetFieldString("NA_CODICE");
        } catch (Exception ex) {
            // la nazione è sconosciuta
            return "";
        }
    }

    /**
     * Calcola la naziva in base al codice ISO della nazione.
     *
     * @param iso codice ISO
     * @return uno di {@code 0 / 1 / 2}
     */
    static String naziva(final String iso) {
        // An empty or null ISO code counts as Italy ("0"), the same as "IT". EU members give "1"
        // and every other country gives "2".
        if (iso == null || iso.length() == 0 || "IT".equals(iso)) {
            return "0";
        }
        if (UE.contains(iso)) {
            return "1";
        }
        return "2";
    }

    /**
     * Ritorna il prossimo codice cliente libero: il prefisso seguito dal contatore in base 36
     * su 6 caratteri.
     *
     * @return codice cliente
     * @throws Exception in caso di errore in lettura/scrittura database
     */
    private String nuovoCodice() throws Exception {
        String prefisso = p_sito.GetFieldString("SHY_PREF_NSOGG");
        if (prefisso.length() == 0) {
            prefisso = "S";
        }
        // contatore da cui partire
        final DaoCounter dc = new DaoCounter(p_conn, "", CONTATORE + p_sito.getCodice(), p_ditta);
        // Starts from the stored counter and saves only the first free value found, so codes taken
        // by hand are skipped rather than reused. After 1000 taken codes in a row it gives up, and
        // the counter is not moved.
        long n = dc.getCounter();
        for (int tentativi = 0; tentativi < 1000; tentativi += 1) {
            n += 1;
            // The counter is written in base 36, uppercased and left-padded with '0' to 6
            // characters. With prefix "S" and n = 46656 this gives "S001000".
            String codice = prefisso + DaoString.padl(Long.toString(n, 36).toUpperCase(Locale.ROOT), 6, '0');
            if (!new BaEnSoggetto(p_conn, p_ditta, codice).Exists()) {
                dc.setCounter(n);
                return codice;
            }
        }
        throw new ShopifyException("Nessun codice cliente libero con il prefisso " + prefisso);
    }

    /**
     * Crea una destinazione al volo se la spedizione non coincide con l'indirizzo di fatturazione,
     * se già esiste la lascia invariata.
     *
     * @param codice codice cliente
     * @param o ordine Shopify
     */
    public void destinazione(final String codice, final OrdineShopify o) throws Exception {
        if (!o.spedizioneDiversa()) {
            return;
        }
        final OrdineShopify.Indirizzo sp = o.spedizione;
        final BaEnCliente c = new BaEnSoggetto(p_conn, p_ditta, codice).Cliente();
        // The destination is keyed by the recipient's full name. A later order with the same name
        // but a different address reuses the first one unchanged.
        final BaEnClienteDestinazione d = c.Destinazione(sp.nomeCompleto());
        if (d.Exists()) {
            return;
        }
        d.SetField("CLD_INDIR", DaoString.cutTo(sp.via(), d.GetLength("CLD_INDIR")));
        d.SetField("CLD_CAP", DaoString.cutTo(sp.cap, d.GetLength("CLD_CAP")));
        d.SetField("CLD_CITTA", DaoString.cutTo(sp.citta, d.GetLength("CLD_CITTA")));
        d.SetField("CLD_PROV", DaoString.cutTo(sp.provincia, d.GetLength("CLD_PROV")));
        // The country is stored as the internal code and may be empty if the ISO code is unknown.
        // It is not cut to length like the other fields.
        d.SetField("CLD_NAZIONE", nazione(sp.nazione));
        d.Save();
    }
}
