/*
 * Renders the companies in an API response as a complete HTML page whose table is transposed: one
 * row per fixed field label and one column per company. generateHtmlTable writes the head with
 * inline CSS, an optional error banner and numbered column headers. Then, for each label, it asks
 * getFieldValue for each company's value and getCellClass for its CSS class, and escapes every
 * value before output. The row index shared by fieldNames, getFieldValue and getCellClass is the
 * only link between a label and its data, so the three must change together. A null or empty data
 * list yields a separate placeholder page instead.
 */
package it.dao.atlantis.base.openapi.company.pivabase;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.util.DaoDate;

/**
 * HtmlTableGenerator - Generatore di tabelle HTML con visualizzazione orizzontale
 * 
 * Genera una tabella HTML dove:
 * - Prima colonna: nomi dei campi
 * - Colonne successive: i dati di ogni azienda
 */
public class HtmlTableGenerator {

    /**
     * Genera una tabella HTML con aziende per colonne
     * 
     * @param apiResponse La risposta dell'API contenente i dati delle aziende
     * @return Stringa HTML completa con la tabella
     */
    public static String generateHtmlTable(ApiResponse apiResponse) {
        // A failed response that also has no data takes this branch, so its message is never
        // shown; the error banner below appears only when data is present.
        if (apiResponse == null || apiResponse.getData() == null || apiResponse.getData().isEmpty()) {
            return generateEmptyTable();
        }

        StringBuilder html = new StringBuilder();
        
        // Header HTML
        html.append("<!DOCTYPE html>\n");
        html.append("<html>\n");
        html.append("<head>\n");
        html.append("    <meta charset=\"UTF-8\">\n");
        html.append("    <title>Elenco Aziende</title>\n");
        html.append("    <style type=\"text/css\">\n");
        // The stylesheet is embedded inline, so the returned string is a self-contained page with
        // no external resources.
        html.append(generateCSS2Styles());
        html.append("    </style>\n");
        html.append("</head>\n");
        html.append("<body>\n");

        // Messaggio di errore se presente
        if (!apiResponse.isSuccess()) {
            // The API message is escaped like the cell values; a null message becomes an empty
            // banner text through escapeHtml.
            html.append("    <div class=\"error\">Errore: ").append(escapeHtml(apiResponse.getMessage())).append("</div>\n");
        }
        
        // The container scrolls horizontally (overflow-x in the CSS), so many company columns do
        // not stretch the whole page.
        html.append("    <div class=\"table-container\">\n");
        html.append("        <table class=\"company-table\">\n");

        // Header della tabella con la numerazione delle aziende
        html.append("            <thead>\n");
        html.append("                <tr>\n");
        html.append("                    <th class=\"field-header\">Campo</th>\n");
        
        // Columns are numbered from 1 in list order, so the header count always equals the data
        // size; a null entry still gets a column and later renders as empty cells.
        int companyIndex = 1;
        for (Company company : apiResponse.getData()) {
            html.append("                    <th class=\"company-header\">Azienda ").append(companyIndex).append("</th>\n");
            companyIndex++;
        }
        html.append("                </tr>\n");
        html.append("            </thead>\n");

        // Corpo della tabella
        html.append("            <tbody>\n");

        // Definizione dei campi da mostrare
        String[] fieldNames = {
            "Ragione Sociale",
            "Codice Fiscale",
            "Partita IVA",
            "Indirizzo",
            "Città",
            "Provincia",
            "CAP",
            "Regione",
            "Stato",
            "Data Registrazione CCIA",
            "Codice SDI",
            "Data aggiornamento cod. SDI",
            "Data aggiornamento anagrafica"            
        };

        // Riga per ogni campo
        for (int fieldIndex = 0; fieldIndex < fieldNames.length; fieldIndex++) {
            // Index 0 gets even-row, so the first, third, fifth labels and so on share the shaded
            // background; e.g. fieldIndex 9 (Data Registrazione CCIA) gets odd-row.
            String rowClass = (fieldIndex % 2 == 0) ? "even-row" : "odd-row";
            html.append("                <tr class=\"").append(rowClass).append("\">\n");
            
            // Nome del campo (prima colonna)
            html.append("                    <td class=\"field-name\">").append(fieldNames[fieldIndex]).append("</td>\n");
            
            // Valori per ogni azienda (colonne successive)
            for (Company company : apiResponse.getData()) {
                // fieldIndex is the position in fieldNames, and getFieldValue and getCellClass
                // switch on the same positions, so inserting or reordering a label without
                // updating both switches puts every later row's data under the wrong label.
                String value = getFieldValue(company, fieldIndex);
                // The class is chosen from the raw value before escaping, so getStatusClass
                // matches the original status text.
                String cssClass = getCellClass(fieldIndex, value);
                html.append("                    <td class=\"").append(cssClass).append("\">")
                    .append(escapeHtml(value)).append("</td>\n");
            }
            
            html.append("                </tr>\n");
        }

        html.append("            </tbody>\n");
        html.append("        </table>\n");
        html.append("    </div>\n");

        // Chiusura documento HTML
        html.append("</body>\n");
        html.append("</html>");

        return html.toString();
    }

    /**
     * Ottiene il valore di un campo specifico per un'azienda
     * 
     * @param company L'azienda
     * @param fieldIndex Indice del campo (0-12)
     * @return Valore del campo come stringa
     */
    private static String getFieldValue(Company company, int fieldIndex) {
        // A null entry in the data list gives an empty string for every field, so its column is
        // blank instead of failing.
        if (company == null) {
            return "";
        }
        
        // Resolved once per call even for fields that do not need it; a missing address or office
        // leaves it null, and the address cases fall back to empty strings.
        RegisteredOffice office = getRegisteredOffice(company);
        
        switch (fieldIndex) {
            case 0: // Ragione Sociale
                // Plain getters may return null here; escapeHtml later renders null as an empty
                // cell.
                return company.getCompanyName();
                
            case 1: // Codice Fiscale
                return company.getTaxCode();
                
            case 2: // Partita IVA
                return company.getVatCode();
                
            case 3: // Via e Civico
                // Cases 3 to 6 all need the office and map the labels Indirizzo, Città, Provincia
                // and CAP to street name, town, province and zip code.
                return office != null ? office.getStreetName() : "";
                
            case 4: // Comune
                return office != null ? office.getTown() : "";
                
            case 5: // Provincia
                return office != null ? office.getProvince() : "";
                
            case 6: // CAP
                return office != null ? office.getZipCode() : "";
                
            case 7: // Regione
                // The region is a nested object, so both the office and its region are
                // null-checked before reading the description.
                return office != null && office.getRegion() != null ? office.getRegion().getDescription() : "";

            case 8: // Stato Attività
                // This value feeds the Stato row, which getCellClass colours through
                // getStatusClass.
                return company.getActivityStatus();
                
            case 9: // Data Registrazione
                // The registration date goes to DaoDate.getDate unscaled, while the two timestamps
                // below are multiplied by 1000 first; all three use the shared formatter from
                // UtSingletonObjectProvider.
                return UtSingletonObjectProvider.getDateFormatter().format(DaoDate.getDate(company.getRegistrationDate()));

            case 10: // Codice SDI
                return company.getSdiCode();
                
            case 11: // Data aggiornamento SDI
                // With 1000L the product is computed in at least long arithmetic, so an int value
                // such as 3000000 becomes 3000000000, past the int maximum 2147483647, without
                // overflowing.
                return UtSingletonObjectProvider.getDateFormatter().format(DaoDate.getDate(company.getSdiCodeTimestamp()*1000L));
                
            case 12: // Data aggiornamento anagrafica
                return UtSingletonObjectProvider.getDateFormatter().format(DaoDate.getDate(company.getLastUpdateTimestamp()*1000L));

            // generateHtmlTable loops only over the 13 labels, so it passes indices 0 to 12; any
            // other index gives an empty cell.
            default:
                return "";
        }
    }

    /**
     * Determina la classe CSS per una cella specifica
     * 
     * @param fieldIndex Indice del campo
     * @param value Valore della cella
     * @return Classe CSS da applicare
     */
    private static String getCellClass(int fieldIndex, String value) {
        // Uses the same indices as getFieldValue; only 0, 5, 8 and 9 get special classes, so the
        // two later date rows, 11 and 12, fall to data-cell instead of date.
        switch (fieldIndex) {
            case 0: // Nome azienda
                return "company-name";
                
            case 5: // Provincia
                return "province";
                
            case 8: // Stato
                // The class depends on the value itself; a null or unrecognised status yields an
                // empty class attribute.
                return getStatusClass(value);
                
            case 9: // Date
                return "date";
                
            default:
                return "data-cell";
        }
    }

    /**
     * Genera gli stili CSS per la tabella
     */
    private static String generateCSS2Styles() {
        // Class names here must match those emitted by generateHtmlTable and getCellClass;
        // field-header and field-name share the 150px width so the label column lines up.
        return "        body {\n" +
               "            font-family: Arial, sans-serif;\n" +
               "            margin: 10px;\n" +
               "            background-color: #f5f5f5;\n" +
               "        }\n" +
               "        h1 {\n" +
               "            color: #333;\n" +
               "            text-align: center;\n" +
               "            margin-bottom: 5px;\n" +
               "        }\n" +
               "        .table-container {\n" +
               "            overflow-x: auto;\n" +
               "            margin: 20px 0;\n" +
               "            background-color: white;\n" +
               "            border: 1px solid #ddd;\n" +
               "        }\n" +
               "        .company-table {\n" +
               "            width: 100%;\n" +
               "            border-collapse: collapse;\n" +
               "            background-color: white;\n" +
               "            min-width: 800px;\n" +
               "        }\n" +
               "        .company-table th {\n" +
               "            background-color: #4a5568;\n" +
               "            color: white;\n" +
               "            padding: 5px 3px;\n" +
               "            text-align: center;\n" +
               "            font-weight: bold;\n" +
               "            border: 1px solid #333;\n" +
               "            vertical-align: middle;\n" +
               "        }\n" +
               "        .field-header {\n" +
               "            background-color: #2d3748 !important;\n" +
               "            width: 150px;\n" +
               "            min-width: 150px;\n" +
               "            text-align: left !important;\n" +
               "        }\n" +
               "        .company-header {\n" +
               "            width: 120px;\n" +
               "            min-width: 120px;\n" +
               "            height: 35px;\n" +
               "        }\n" +
               "        .company-table td {\n" +
               "            padding: 8px;\n" +
               "            border: 1px solid #ddd;\n" +
               "            vertical-align: top;\n" +
               "        }\n" +
               "        .field-name {\n" +
               "            background-color: #edf2f7;\n" +
               "            font-weight: bold;\n" +
               "            color: #2d3748;\n" +
               "            text-align: left;\n" +
               "            width: 150px;\n" +
               "            min-width: 150px;\n" +
               "        }\n" +
               "        .data-cell {\n" +
               "            text-align: center;\n" +
               "            max-width: 120px;\n" +
               "            word-wrap: break-word;\n" +
               "        }\n" +
               "        .even-row {\n" +
               "            background-color: #f9f9f9;\n" +
               "        }\n" +
               "        .odd-row {\n" +
               "            background-color: white;\n" +
               "        }\n" +
               "        .even-row .field-name {\n" +
               "            background-color: #e2e8f0;\n" +
               "        }\n" +
               "        .company-table tr:hover {\n" +
               "            background-color: #e8f4f8;\n" +
               "        }\n" +
               "        .company-table tr:hover .field-name {\n" +
               "            background-color: #bee3f8;\n" +
               "        }\n" +
               "        .company-name {\n" +
               "            font-weight: bold;\n" +
               "            color: #2d3748;\n" +
               "            text-align: center;\n" +
               "        }\n" +
               "        .province {\n" +
               "            text-align: center;\n" +
               "        }\n" +
               "        .date {\n" +
               "            text-align: center;\n" +
               "        }\n" +
               "        .status-active {\n" +
               "            color: #38a169;\n" +
               "            font-weight: bold;\n" +
               "            text-align: center;\n" +
               "        }\n" +
               "        .status-inactive {\n" +
               "            color: #e53e3e;\n" +
               "            font-weight: bold;\n" +
               "            font-size: 11px;\n" +
               "            text-align: center;\n" +
               "        }\n" +
               "        .status-suspended {\n" +
               "            color: #d69e2e;\n" +
               "            font-weight: bold;\n" +
               "            font-size: 11px;\n" +
               "            text-align: center;\n" +
               "        }\n" +
               "        .error {\n" +
               "            background-color: #fed7d7;\n" +
               "            color: #c53030;\n" +
               "            padding: 10px;\n" +
               "            border: 1px solid #feb2b2;\n" +
               "            margin: 10px 0;\n" +
               "        }\n" +
               "        .footer {\n" +
               "            margin-top: 30px;\n" +
               "            padding: 15px;\n" +
               "            background-color: #edf2f7;\n" +
               "            border: 1px solid #cbd5e0;\n" +
               "            color: #4a5568;\n" +
               "            font-size: 12px;\n" +
               "        }\n" +
               "        .footer p {\n" +
               "            margin: 5px 0;\n" +
               "        }\n";
    }

    /**
     * Genera una tabella vuota quando non ci sono dati
     */
    private static String generateEmptyTable() {
        // Returned without the inline styles, so this page uses browser defaults.
        return "<!DOCTYPE html>\n" +
               "<html>\n" +
               "<head>\n" +
               "<title>Nessun Dato</title>\n" +
               "</head>\n" +
               "<body>\n" +
               "<h2>Nessun dato disponibile</h2>\n" +
               "<p>Non sono stati trovati dati da visualizzare.</p>\n" +
               "</body>\n" +
               "</html>";
    }

    /**
     * Ottiene l'indirizzo della sede legale di un'azienda
     * 
     * @param company L'azienda
     * @return La sede legale o null se non disponibile
     */
    private static RegisteredOffice getRegisteredOffice(Company company) {
        // Guards each link of company, address and registered office, so callers need only one
        // null check on the result.
        if (company != null && company.getAddress() != null) {
            return company.getAddress().getRegisteredOffice();
        }
        return null;
    }

    /**
     * Determina la classe CSS per lo stato di attività
     */
    private static String getStatusClass(String status) {
        if (status == null) return "";
        
        // toUpperCase makes the match case-insensitive, e.g. "Attiva" gives status-active; CESSATA
        // shares the inactive style with INATTIVA.
        switch (status.toUpperCase()) {
            case "ATTIVA":
                return "status-active";
            case "INATTIVA":
            case "CESSATA":
                return "status-inactive";
            case "SOSPESA":
                return "status-suspended";
            default:
                return "";
        }
    }

    /**
     * Escape dei caratteri HTML per evitare problemi di sicurezza
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return "";
        }
        // & is replaced first; done later, it would turn the & of an already produced &lt; into
        // &amp;lt;. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
        return text.replace("&", "&amp;")
                  .replace("<", "&lt;")
                  .replace(">", "&gt;")
                  .replace("\"", "&quot;")
                  .replace("'", "&#39;");
    }
}
