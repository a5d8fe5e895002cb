package it.dao.atlantis.base.util;

import java.util.regex.Pattern;

public final class BancaUtils {
    
    // La lunghezza dell'IBAN dipende dallo stato: il pattern gestisce il formato italiano
    private static final java.util.regex.Pattern IBAN_IT_PATTERN
        = java.util.regex.Pattern.compile("^[A-Za-z]{2}\\d{2}[A-Za-z]{1}.{22}$");
    
    private BancaUtils() {
        // Classe di utilita' - costruttore privato.
    }

    public static boolean isFormatoIbanValido(final String iban) {
        if (iban == null) {
            return false;
        }
        final String i = iban.trim();
        return IBAN_IT_PATTERN.matcher(i).matches();
    }

    /**
     * Controllo di validita' MOD 97-10
     * <ul>
     * <li>Move the four initial characters to the end of the string</li>
     * <li>Replace each letter in the string with two digits, thereby expanding the
     * string, where A = 10, B = 11, ..., Z = 35</li>
     * <li>Interpret the string as a decimal integer and compute the remainder on
     * division by 97</li>
     * </ul>
     * <p>
     * If the remainder is 1, the check digit test is passed and the IBAN might be
     * valid.
     */
    public static boolean isChecksumIbanValido(final String iban) {
        if (iban == null) {
            return false;
        }

        // Spaces are removed and letters made upper case before the check, so a grouped or
        // lower-case input is still accepted.
        String i = iban.trim().replace(" ", "").toUpperCase();
        if (i.length() < 5) {
            return false;
        }
        
        // 1. prendi dal 5 a finire + primi 4 (prefisso)
        String riorganizzato = i.substring(4) + i.substring(0, 4);
        
        // 2. sostituisci lettere con numeri
        StringBuilder numerico = new StringBuilder();
        for (int idx = 0; idx < riorganizzato.length(); idx++) {
            char c = riorganizzato.charAt(idx);
            if (Character.isDigit(c)) {
                numerico.append(c);
            } else if (Character.isLetter(c)) {
                // Appends the number value, e.g. 'I' gives "18", which makes the string two
                // characters longer.
                numerico.append(c - 'A' + 10);
            } else {
                return false;
            }
        }
        
        // 3. applica modulo 97 in modo incrementale
        int resto = 0;
        String numStr = numerico.toString();
        for (int idx = 0; idx < numStr.length(); idx++) {
            // The remainder is computed one digit at a time, so a number far too long for a long
            // never has to be held; resto stays below 97.
            resto = (resto * 10 + (numStr.charAt(idx) - '0')) % 97;
        }
        
        return resto == 1;
    }

    // --- Estrazione componenti ---

    public static String estraiPrefisso(final String iban) {
        // These extractors assume the Italian layout and throw on strings shorter than the
        // offsets; parseIban checks the format first.
        return iban.trim().substring(0, 4);
    }

    public static String estraiCin(final String iban) {
        return iban.trim().substring(4, 5);
    }

    public static String estraiAbi(final String iban) {
        return iban.trim().substring(5, 10);
    }

    public static String estraiCab(final String iban) {
        return iban.trim().substring(10, 15);
    }

    public static String estraiNumeroConto(final String iban) {
        return iban.trim().substring(15);
    }

    public static IbanInfo parseIban(final String iban) {
        if (!isFormatoIbanValido(iban)) {
            throw new IllegalArgumentException("Formato IBAN non valido: " + iban);
        }
        final String i = iban.trim();
        return new IbanInfo(
            estraiPrefisso(i),
            estraiCin(i),
            estraiAbi(i),
            estraiCab(i),
            estraiNumeroConto(i));
    }

    /**
     * Formatta un IBAN raggruppando a blocchi di 4 caratteri, separati da spazio,
     * per una migliore leggibilita' nelle visualizzazioni lato utente.
     */
    public static String formattaIbanPerVisualizzazione(final String iban) {
        if (iban == null) {
            return "";
        }
        // A trailing group can be shorter than 4: 27 characters give six groups of 4 and one of 3.
        final String i = iban.trim().replace(" ", "");
        final StringBuilder sb = new StringBuilder();
        for (int idx = 0; idx < i.length(); idx += 4) {
            if (idx > 0) {
                sb.append(' ');
            }
            sb.append(i, idx, Math.min(idx + 4, i.length()));
        }
        return sb.toString();
    }

    // --- Tipi ---

    public static final class IbanInfo {
        private final String prefisso;
        private final String cin;
        private final String abi;
        private final String cab;
        private final String numeroConto;

        public IbanInfo(final String prefisso, final String cin, final String abi,
                final String cab, final String numeroConto) {
            this.prefisso = prefisso;
            this.cin = cin;
            this.abi = abi;
            this.cab = cab;
            this.numeroConto = numeroConto;
        }

        public String getPrefisso() {
            return prefisso;
        }

        public String getCin() {
            return cin;
        }

        public String getAbi() {
            return abi;
        }

        public String getCab() {
            return cab;
        }

        public String getNumeroConto() {
            return numeroConto;
        }

        public String getBban() {
            return cin + abi + cab + numeroConto;
        }
    }
}
