package it.dao.atlantis.util;

import it.dao.util.DaoString;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**Utility per l'invio dei solleciti di pagamento.<br>
 * Fornisce un insieme di segnaposti che possono essere utilizzati 
 * all'interno di un testo: vengono sostituiti con i valori reali del cliente
 * e delle partite scadute.<br><br>
 * Segnaposti disponibili:<br>
 * <ul>
 *   <li>[PAR:RAGSOC] - ragione sociale del cliente</li>
 *   <li>[PAR:CODSOGG] - codice anagrafica del cliente</li>
 *   <li>[PAR:INDIRIZZO] - indirizzo completo del cliente</li>
 *   <li>[PAR:PIVA] - partita IVA / codice fiscale</li>
 *   <li>[PAR:EMAIL] - e-mail del cliente</li>
 *   <li>[PAR:DATA_OGGI] - data corrente di invio del sollecito</li>
 *   <li>[PAR:LIVELLO] - livello del sollecito</li>
 *   <li>[PAR:N_SCADENZE] - numero di scadenze incluse nel sollecito</li>
 *   <li>[PAR:TOT_SCADUTO] - totale formattato degli importi delle scadenze</li>
 *   <li>[PAR:ELENCO_SCADENZE] - tabella HTML con le partite scadute</li>
 * </ul>*/
public class UtSollecito {
    public static final String TAG_RAGSOC="[PAR:RAGSOC]";
    public static final String TAG_CODSOGG="[PAR:CODSOGG]";
    public static final String TAG_INDIRIZZO="[PAR:INDIRIZZO]";
    public static final String TAG_PIVA="[PAR:PIVA]";
    public static final String TAG_EMAIL="[PAR:EMAIL]";
    public static final String TAG_DATA_OGGI="[PAR:DATA_OGGI]";
    public static final String TAG_LIVELLO="[PAR:LIVELLO]";
    public static final String TAG_N_SCADENZE="[PAR:N_SCADENZE]";
    public static final String TAG_TOT_SCADUTO="[PAR:TOT_SCADUTO]";
    public static final String TAG_ELENCO_SCADENZE="[PAR:ELENCO_SCADENZE]";

    /**riga di una partita scaduta selezionata per il sollecito*/
    public static class RigaScadenza {
        private long p_codPartita;
        private int p_riga;
        private String p_numDoc="";
        private String p_serieDoc="";
        private Date p_dataDoc;
        private Date p_dataScad;
        private double p_importo;
        private int p_livello;
        public RigaScadenza(long codPartita,int riga,String numDoc,String serieDoc,Date dataDoc,Date dataScad,double importo,int livello) {
            p_codPartita=codPartita;
            p_riga=riga;
            // Number and series are never null after construction, which getDocumento relies on
            // when it calls equals.
            p_numDoc=DaoString.getNotNullString(numDoc);
            p_serieDoc=DaoString.getNotNullString(serieDoc);
            p_dataDoc=dataDoc;
            p_dataScad=dataScad;
            p_importo=importo;
            p_livello=livello;
        }
        public long getCodPartita() {return p_codPartita;}
        public int getRiga() {return p_riga;}
        public String getNumDoc() {return p_numDoc;}
        public String getSerieDoc() {return p_serieDoc;}
        public Date getDataDoc() {return p_dataDoc;}
        public Date getDataScad() {return p_dataScad;}
        public double getImporto() {return p_importo;}
        public int getLivello() {return p_livello;}
        /** documento formattato come "numDoc/serieDoc" (solo "numDoc" se serie vuota)*/
        public String getDocumento() {
            // An empty series leaves just the number, so "123" with series "A" gives "123/A" and
            // with series "" gives "123".
            return p_numDoc+(p_serieDoc.equals("") ? "" : "/"+p_serieDoc);
        }
    }

    /**@return elenco dei segnaposti {TAG,descrizione}*/
    public static ArrayList<String[]> getSegnaposti() {
        ArrayList<String[]> res=new ArrayList<String[]>();
        res.add(new String[] {TAG_RAGSOC,"Ragione sociale del cliente"});
        res.add(new String[] {TAG_CODSOGG,"Codice del cliente"});
        res.add(new String[] {TAG_INDIRIZZO,"Indirizzo completo del cliente"});
        res.add(new String[] {TAG_PIVA,"Partita IVA / codice fiscale"});
        res.add(new String[] {TAG_EMAIL,"Indirizzo e-mail del cliente"});
        res.add(new String[] {TAG_DATA_OGGI,"Data di invio del sollecito"});
        res.add(new String[] {TAG_LIVELLO,"Livello del sollecito inviato"});
        res.add(new String[] {TAG_N_SCADENZE,"Numero delle scadenze sollecitate"});
        res.add(new String[] {TAG_TOT_SCADUTO,"Totale degli importi sollecitati"});
        res.add(new String[] {TAG_ELENCO_SCADENZE,"Tabella con il dettaglio delle scadenze"});
        return res;
    }

    /**sostituisce i segnaposti presenti in un testo con i relativi valori
     * (i valori null vengono sostituiti con stringa vuota).
     * @param testo testo da elaborare
     * @param valori valori da considerare (array {TAG,valore})
     * @return testo con i TAG sostituiti dai rispettivi valori*/
    public static String applica(String testo, List<String[]> valori) {
        // A null text yields an empty result rather than failing; a null list returns the text
        // unchanged.
        String res=DaoString.getNotNullString(testo);
        if (valori==null) return res;
        // Tags are replaced one after another in list order, so a value that itself contains a
        // later tag would be expanded again by that later pass.
        for (String[] t : valori)
            res=DaoString.replace(res,t[0],DaoString.getNotNullString(t[1]));
        return res;
    }

    /**calcola i valori dei segnaposti.
     * @param ragSoc ragione sociale del cliente
     * @param codSogg codice anagrafica del cliente
     * @param indirizzo indirizzo completo del cliente
     * @param piva partita IVA / codice fiscale del cliente
     * @param email indirizzo e-mail del cliente
     * @param livello livello del sollecito calcolato
     * @param scadenze elenco delle partite scadute selezionate
     * @return array {TAG,valore} di tutti i segnaposti disponibili
     */
    public static ArrayList<String[]> getValori(String ragSoc,String codSogg,String indirizzo,String piva,String email,int livello,List<RigaScadenza> scadenze) {
        ArrayList<String[]> res=new ArrayList<String[]>();
        res.add(new String[] {TAG_RAGSOC,ragSoc});
        res.add(new String[] {TAG_CODSOGG,codSogg});
        res.add(new String[] {TAG_INDIRIZZO,indirizzo});
        res.add(new String[] {TAG_PIVA,piva});
        res.add(new String[] {TAG_EMAIL,email});
        // The send date is taken at the time the values are built, not when the text is later
        // applied.
        res.add(new String[] {TAG_DATA_OGGI,formatData(new Date())});
        res.add(new String[] {TAG_LIVELLO,String.valueOf(livello)});
        // A null list counts as zero scadenze, consistent with getTotale and buildElencoScadenze,
        // which also accept null.
        res.add(new String[] {TAG_N_SCADENZE,String.valueOf(scadenze==null ? 0 : scadenze.size())});
        res.add(new String[] {TAG_TOT_SCADUTO,formatImporto(getTotale(scadenze))});
        res.add(new String[] {TAG_ELENCO_SCADENZE,buildElencoScadenze(scadenze)});
        return res;
    }

    /**totalizza gli importi di scadenze
     * @param scadenze elenco di scadenze scadute
     * @return totale degli importi*/
    public static double getTotale(List<RigaScadenza> scadenze) {
        // Amounts are summed as double, so the total may carry binary rounding before formatting;
        // two rows of 0.1 and 0.2 sum to 0.30000000000000004.
        double tot=0;
        if (scadenze!=null)
            for (RigaScadenza r : scadenze) tot+=r.getImporto();
        return tot;
    }

    /**costruisce la tabella HTML con il dettaglio delle partite scadute sollecitate
     * @param scadenze elenco delle partite scadute
     * @return codice HTML della tabella*/
    public static String buildElencoScadenze(List<RigaScadenza> scadenze) {
        // Empty or null input gives an empty string, so the tag vanishes instead of leaving a
        // table with only header and total.
        if (scadenze==null || scadenze.isEmpty()) return "";
        StringBuilder sb=new StringBuilder();
        sb.append("<table cellpadding=\"4\" cellspacing=\"0\" border=\"1\" ");
        sb.append("style=\"border-collapse:collapse;font-family:Arial,sans-serif;font-size:10pt;\">");
        sb.append("<tr style=\"background-color:#eeeeee;\">");
        sb.append("<th align=\"left\">Documento</th>");
        sb.append("<th align=\"left\">Data documento</th>");
        sb.append("<th align=\"left\">Scadenza</th>");
        sb.append("<th align=\"right\">Importo</th>");
        sb.append("</tr>");
        for (RigaScadenza r : scadenze) {
            sb.append("<tr>");
            // Only the document text is escaped here; dates and amounts come from the formatters
            // and are appended as they are.
            sb.append("<td>").append(escapeHtml(r.getDocumento())).append("</td>");
            sb.append("<td>").append(formatData(r.getDataDoc())).append("</td>");
            sb.append("<td>").append(formatData(r.getDataScad())).append("</td>");
            sb.append("<td align=\"right\">").append(formatImporto(r.getImporto())).append("</td>");
            sb.append("</tr>");
        }
        sb.append("<tr style=\"font-weight:bold;\">");
        sb.append("<td colspan=\"3\" align=\"right\">Totale</td>");
        // The total row reuses getTotale, so it always matches the value placed in the total tag.
        sb.append("<td align=\"right\">").append(formatImporto(getTotale(scadenze))).append("</td>");
        sb.append("</tr>");
        sb.append("</table>");
        return sb.toString();
    }
    
    /**formatta una data
     * @param data data da formattare
     * @return data formattata o stringa vuota se data=null o in caso di errore*/
    public static String formatData(Date data) {
        if (data==null) return "";
        try {
            // Any formatter failure is swallowed and shows as an empty cell rather than aborting
            // the whole reminder.
            return UtSingletonObjectProvider.getDateFormatter().format(data);
        } catch (Exception ex) {return "";}
    }

    /**formatta un importo
     * @param importo importo da formattare
     * @return importo formattato (valore non formattato in caso di errore)*/
    public static String formatImporto(double importo) {
        try {
            // On failure the raw double is printed, for example 1234.5 instead of the formatted
            // amount.
            return UtSingletonObjectProvider.getAmountNumberFormatter().getFormatter().format(importo);
        } catch (Exception ex) {return String.valueOf(importo);}
    }

    private static String escapeHtml(String s) {
        String res=DaoString.getNotNullString(s);
        // The ampersand must be escaped first; doing it after the angle brackets would turn "&lt;"
        // into "&amp;lt;".
        res=DaoString.replace(res,"&","&amp;");
        res=DaoString.replace(res,"<","&lt;");
        res=DaoString.replace(res,">","&gt;");
        return res;
    }

}
