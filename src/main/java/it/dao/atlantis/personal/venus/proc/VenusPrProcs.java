/*
 * Gathers helpers for the tax and fiscal data of products, for sending documents or form
 * screenshots to a Telegram chat, and for asking the user about a customer. Only getTassa uses
 * instance state: the connection and company code given to the constructor, plus a settings map
 * that the first call loads and later calls reuse. The other methods are static and take their
 * connection, form or chat details as arguments. getDatiFiscaliProdotto reads an article's fiscal
 * data from the article record or from a matching list row. selezionaTipoCli writes dialog answers
 * back into the referenced document's form.
 */
package it.dao.atlantis.personal.venus.proc;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnRegistroAz;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.personal.venus.util.DatiArticolo;
import it.dao.atlantis.pos.archivi.PoAnPosOut;
import it.dao.atlantis.pos.dialog.PoMkTotali;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtTelegram;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.net.DaoHttpClient;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class VenusPrProcs {
    
    /**
     * Connection and company code, used only to read the tax settings from the registry.
     */
    private Connection p_connection;
    private String p_ditta;
    /**
     * Rows of the "tasse" section, keyed by their JSON key. This stays null until the first
     * getTassa call loads it and is never reloaded afterwards, so registry changes only take
     * effect in a new instance.
     */
    private LinkedHashMap<String, HashMap> p_impostazioni;
    
    public VenusPrProcs(Connection conn, String ditta) {
        p_connection = conn;
        p_ditta = ditta;
    }
            
    /**
     * Reads the "importo" amount; see the three-argument form for how the row is chosen.
     */
    public BigDecimal getTassa(boolean conNicotina, Date dataDoc) throws Exception {
        return getTassa(conNicotina, dataDoc, false);
    }
    
    /**
     * Finds the tax for a product kind valid at dataDoc. conNicotina maps to tipo "S", otherwise
     * "N". The amount comes from "importo_doc" when tassaPerDoc is set and from "importo"
     * otherwise, and the method throws when no row applies.
     */
    public BigDecimal getTassa(boolean conNicotina, Date dataDoc, boolean tassaPerDoc) throws Exception {
        // -99 marks that no row matched; the check after the loop turns it into an exception.
        BigDecimal result = new BigDecimal(-99);
        String tipoProdotto = (conNicotina ? "S" : "N");
        // Settings load lazily from registry key VENUS_IMPOST, field RZ_VALORE, which must hold a
        // JSON object with a "tasse" member whose values are row objects.
        if (p_impostazioni == null) {
            BaEnRegistroAz enReg = new BaEnRegistroAz(p_connection, p_ditta, "VENUS_IMPOST");
            if (!enReg.Exists()) {
                throw new Exception("Impostazione tasse non definita");
            }
            String json = (String) enReg.GetField("RZ_VALORE", "");
            ObjectMapper mapper = new ObjectMapper();
            try {
                HashMap<String, LinkedHashMap<String, HashMap>> map = new HashMap<String, LinkedHashMap<String, HashMap>>();
                map = mapper.readValue(json, HashMap.class);
                if (map.containsKey("tasse")) {
                    p_impostazioni = map.get("tasse");
                } else {
                    throw new Exception("Impostazione tasse non definita");
                }
            }
            catch(IOException ex) {
                // Malformed JSON is reported through the main frame message rather than thrown.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
            
        }
        // Every row is scanned, and each one whose tipo matches and whose data (epoch
        // milliseconds) is on or before dataDoc overwrites result. The last qualifying row in JSON
        // order wins, not the latest date. Example: rows S at 1000 with importo 5 and S at 2000
        // with importo 7; a dataDoc of 1500 gives 5 and a dataDoc of 2500 gives 7.
        for (String k : p_impostazioni.keySet()) {
            HashMap<String, Object> row = p_impostazioni.get(k);
            String curTipo = DaoString.getNotNullString(row.get("tipo"));
            Date curDate = new Date(DaoNumeric.toLong(row.get("data")));
            if (curTipo.equals(tipoProdotto) && curDate.compareTo(dataDoc)<=0) {
                result = DaoNumeric.toBigDecimal(row.get(tassaPerDoc ? "importo_doc" : "importo"));
            }
        }
        if (result.compareTo(new BigDecimal(-99)) == 0) {
            throw new Exception("Tassa non trovata per tipo prodotto '" + tipoProdotto + "' per data documento " + UtSingletonObjectProvider.getDateFormatter().format(dataDoc));
        }
        return result;
    }
    
    /**
     * Loads the article by code. Any failure, including a missing fiscal code or a list match that
     * is absent or ambiguous, yields an empty DatiArticolo instead of an exception.
     */
    public static DatiArticolo getDatiFiscaliProdotto(Connection conn, String ditta, String codArt, String codVar1, String codVar2, String codVar3, String codVar4) throws Exception {
        MaEnArticolo enArt = new MaEnArticolo(conn, ditta, codArt);
        try {
            return getDatiFiscaliProdotto(conn, ditta, enArt, codVar1, codVar2, codVar3, codVar4);
        }
        catch(Exception ex) {
            DatiArticolo d = new DatiArticolo();
            return d;
        }
    }
    
    /**
     * Returns fiscal code, capacity, nicotine and coefficient. They come from the article record
     * when no variant is given and from a list row otherwise.
     */
    public static DatiArticolo getDatiFiscaliProdotto(Connection conn, String ditta, MaEnArticolo enArt, String codVar1, String codVar2, String codVar3, String codVar4) throws Exception {
        DatiArticolo result = new DatiArticolo();
        String codArt = enArt.GetFieldString("AR_CODICE");
        // Null variants become empty strings so the emptiness test below works and so they compare
        // equal to the COALESCE'd columns in the query.
        codVar1 = DaoString.getNotNullString(codVar1).trim();
        codVar2 = DaoString.getNotNullString(codVar2).trim();
        codVar3 = DaoString.getNotNullString(codVar3).trim();
        codVar4 = DaoString.getNotNullString(codVar4).trim();
        // Only when all four variants are blank are the values read straight from the article
        // fields.
        if ((codVar1 + codVar2 + codVar3 + codVar4).length() == 0) {
            result.codice = enArt.GetFieldString("CODICE_PROD").trim();
            result.capacita = enArt.GetFieldDouble("CAPACITA_CONF");
            result.nicotina = enArt.GetFieldDouble("NICOTINA");
            result.coeff_conf = enArt.GetFieldInteger("COEFF_CONF");
            if (result.codice.equals("")) {
                throw new Exception("Codice articolo (fiscale) non impostato su articolo " + codArt);
            }
        }   
        else {
            // Searches this company's lists flagged PER_NICOTINA = 'S' for a row with this article
            // and exactly these four variants; a stored null variant counts as empty.
            DaoQuery dq = new DaoQuery(conn, "SELECT LT.LA_CODICE, "
                    + "LC.CODICE_PROD, "
                    + "       LC.CAPACITA_CONF, "
                    + "       LC.NICOTINA, "
                    + "       LC.COEFF_CONF "
                    + "FROM LISTA_ART_T LT "
                    + "  INNER JOIN LISTA_ART_C LC "
                    + "          ON LT.LA_FILTER = LC.LAC_FILTER "
                    + "         AND LT.LA_CODICE = LC.LAC_CODLISTA "
                    + "WHERE 1 = 1 "
                    + "AND   LT.LA_FILTER = ? "
                    + "AND   LT.PER_NICOTINA = 'S' "
                    + "AND   LC.LAC_CODART = ? "
                    + "AND   COALESCE(LC.LAC_CODVAR1,'') = ? "
                    + "AND   COALESCE(LC.LAC_CODVAR2,'') = ? "
                    + "AND   COALESCE(LC.LAC_CODVAR3,'') = ? "
                    + "AND   COALESCE(LC.LAC_CODVAR4,'') = ? " );
            dq.addParameter(1, ditta);
            dq.addParameter(2, codArt);
            dq.addParameter(3, codVar1);
            dq.addParameter(4, codVar2);
            dq.addParameter(5, codVar3);
            dq.addParameter(6, codVar4);
            DaoList dl = dq.getDaoList();
            // Exactly one matching row is required; none or several raise an exception naming the
            // article and variants.
            if (dl.size() == 0) {
                throw new Exception("Dati fiscali non trovati per articolo: " + codArt + " - var 1: '" + codVar1 + "'  - var 2: '" + codVar2 + "'  - var 3: '" + codVar3 + "'  - var 4: '" + codVar4 + "'");
            }
            if (dl.size() > 1)  {
                // Collects each list code (column 0, LA_CODICE) followed by a comma, and rTrim
                // then drops the trailing one, e.g. lists L1 and L2 give "L1,L2".
                String liste = "";
                for (int z = 0; z < dl.size(); z++) {
                    liste += dl.getValue(z, 0);
                    liste += ",";
                }
                throw new Exception("Dati fiscali presenti in più liste (" + DaoString.rTrim(liste,",") + ") per articolo: " + codArt + " - var 1: '" + codVar1 + "'  - var 2: '" + codVar2 + "'  - var 3: '" + codVar3 + "'  - var 4: '" + codVar4 + "'");
            }
            result.codice = DaoString.getNotNullString(dl.getValue(0, "CODICE_PROD"));
            result.capacita = DaoNumeric.toDouble(dl.getValue(0, "CAPACITA_CONF"));
            result.nicotina = DaoNumeric.toDouble(dl.getValue(0, "NICOTINA"));
            result.coeff_conf = DaoNumeric.toInteger(dl.getValue(0, "COEFF_CONF"));
            // A matching row with an empty CODICE_PROD is rejected, naming the list it came from.
            if (result.codice.equals("")) {
                throw new Exception("Codice articolo (fiscale) non impostato su articolo '" + codArt + "' su lista '" + DaoString.getNotNullString(dl.getValue(0, 0)) + "'");
            }
        }  
        return result;
    }
    
    /**
     * Renders one document through the given report as a PNG and posts it to the Telegram Bot API
     * sendPhoto method for idChat.
     */
    public static void sendDocToTelegram(String tokenBot, String idChat, String tipoDoc, String nDoc, String serieDoc, String eserDoc, String report, Integer nReport, float zoom) throws Exception {
        // The document is identified by type, year, number and series; if it does not exist an
        // exception is raised.
        BaEnDoc enDoc = new BaEnDoc(tipoDoc, eserDoc, nDoc, serieDoc);
        if (enDoc.Exists()) {
            Main mn = UtSingletonObjectProvider.getMainframe();
            UtReport dr = new UtReport(null, report, mn.getSetupFilter(), mn.getUsername());            
            // Each range's start and end get the same value, so the report selects only this
            // document.
            dr.addQueryParameter(new DaoFilterParam("NDOCINI", nDoc, Types.VARCHAR));
            dr.addQueryParameter(new DaoFilterParam("NDOCFIN", nDoc, Types.VARCHAR));
            dr.addQueryParameter(new DaoFilterParam("DTINI", enDoc.GetFieldDate("DC_DATDOC"), Types.DATE));
            dr.addQueryParameter(new DaoFilterParam("DTFIN", enDoc.GetFieldDate("DC_DATDOC"), Types.DATE));
            dr.addQueryParameter(new DaoFilterParam("SERIEINI", serieDoc, Types.VARCHAR));
            dr.addQueryParameter(new DaoFilterParam("SERIEFIN", serieDoc, Types.VARCHAR));    
            dr.setSelectedReport(nReport);
            dr.setNumeroCopie(1);
            // The image goes to a temporary file from the main frame; if generation returns false
            // nothing is sent and no error is raised.
            File pngImage = mn.getTempFile("png");
            if (dr.generateImagePng(pngImage.getAbsolutePath(), zoom)) {
                DaoHttpClient httpCli = new DaoHttpClient("https://api.telegram.org/bot" + tokenBot + "/sendPhoto");
                // chat_id is sent as a query parameter, while the image is attached as the file
                // field "photo".
                httpCli.addParameter(DaoHttpClient.ParType.GET, "chat_id", idChat);
                httpCli.addFile("photo",pngImage);
                httpCli.execute();
            }
        }
        else {
            throw new Exception("Documento non trovato");
        }
    }
    
    /**
     * Sends an in-memory image through UtTelegram. Any exception is shown in the main frame
     * message instead of propagating, so callers cannot tell whether the send succeeded.
     */
    public static void sendImageToTelegram(String tokenBot, String idChat, BufferedImage img, float zoom) {
        UtTelegram t = new UtTelegram(tokenBot);
        try {
            t.sendPhoto(idChat, img, zoom);
        }
        catch(URISyntaxException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
        catch(Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }
    
    /**
     * Adds a button to the mask that screenshots the form and sends the image to the chat chosen
     * by the form's causal code. The four chat ids, the token and the zoom are captured when the
     * button is created.
     */
    public static void createButtonTelegram(final DaoMask mask, final String chatOrefici, final String chatTorti, final String chatBabs, final String chatBalg, final String token, final float zoom) {
        JButton but = new JButton();
        but.setText("Invia a Telegram");
        but.setMaximumSize(new Dimension(160, 32));
        mask.addButton(but, true);
        but.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The causal code is read from the CAUDOC component on each click, so it reflects
                // the value shown at that moment.
                Component compCausale = mask.getDaoComponent("CAUDOC");
                String causale = DaoString.getNotNullString(DaoClassInfo.getDbFieldValue(compCausale));
                Rectangle rec = mask.getBounds();
                // The form is painted into an ARGB image the size of its current bounds.
                BufferedImage bufferedImage = new BufferedImage(rec.width, rec.height, BufferedImage.TYPE_INT_ARGB);
                mask.paint(bufferedImage.getGraphics());
                String chat = "";
                // Each of the four causal codes maps to one chat; any other code leaves chat as an
                // empty string, and the send is still attempted with it.
                switch(causale) {
                    case "BATO":
                        chat = chatTorti;
                        break;
                    case "BAOR":
                        chat = chatOrefici;
                        break;
                    case "BABS":
                        chat = chatBabs;
                        break;
                    case "BALG":                                                
                        chat = chatBalg;
                        break;
                }
                sendImageToTelegram(token, chat, bufferedImage,zoom);
                
            }
        });
        
        
        
        
    }
    
    /**
     * Asks for the customer type, then asks two yes/no/already-asked questions, writing the
     * answers into the TIPO_CLI, RECENSIONE_GOOGLE and RICHIESTA_SOCIAL combos of the document's
     * form. The mask must sit inside a PoMkTotali whose referenced document is a PoAnPosOut, or
     * the casts fail.
     */
    public static void selezionaTipoCli(DaoMask mask) {
        PoMkTotali tot = (PoMkTotali) SwingUtilities.getAncestorOfClass(PoMkTotali.class, mask);
        PoAnPosOut anDoc = (PoAnPosOut) tot.getRifDoc();
        String tipoCli = (String) ((DaoCombobox)anDoc.getDaoAnagrafica().getDaoComponent("TIPO_CLI")).getValue();
        // List positions 0 to 3 correspond to the stored codes "", F, N and S; the same mapping is
        // used when writing the choice back.
        JList list = new JList(new String[] {"-", "Fisso","Nuovo","Straniero"});
        // Any other stored value leaves nothing preselected.
        if (tipoCli.equals("")) list.setSelectedIndex(0);
        else if (tipoCli.equals("F")) list.setSelectedIndex(1);
        else if (tipoCli.equals("N")) list.setSelectedIndex(2);
        else if (tipoCli.equals("S")) list.setSelectedIndex(3);
        JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), 
                list,
                "Seleziona tipo cliente", JOptionPane.PLAIN_MESSAGE);
        // The message dialog only offers OK, so the selection is read after it closes; with
        // nothing selected (-1) the field is left unchanged.
        int sel = list.getSelectedIndex();
        if (sel == 0) ((DaoCombobox)anDoc.getDaoAnagrafica().getDaoComponent("TIPO_CLI")).setValue("");
        else if (sel == 1) ((DaoCombobox)anDoc.getDaoAnagrafica().getDaoComponent("TIPO_CLI")).setValue("F");
        else if (sel == 2) ((DaoCombobox)anDoc.getDaoAnagrafica().getDaoComponent("TIPO_CLI")).setValue("N");
        else if (sel == 3) ((DaoCombobox)anDoc.getDaoAnagrafica().getDaoComponent("TIPO_CLI")).setValue("S");   
        Object[] opzioniRecensioneGoogle = {"Sì", "No", "Già chiesto"}; // Opzioni per la recensione Google
        // showOptionDialog returns the index of the chosen option (0, 1 or 2), or CLOSED_OPTION
        // (-1) if the dialog is dismissed.
        int sceltaGoogle = JOptionPane.showOptionDialog(
                null,
                "Hai chiesto la recensione Google?",
                "Recensione Google",
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                opzioniRecensioneGoogle,
                opzioniRecensioneGoogle[0]
        );

        // Gestione della risposta sulla recensione Google
        switch (sceltaGoogle) {
            // Dismissing the dialog clears the field.
            case JOptionPane.CLOSED_OPTION:
                ((DaoCombobox)anDoc.getDaoAnagrafica().getDaoComponent("RECENSIONE_GOOGLE")).setValue("");
                break;
            case JOptionPane.YES_OPTION:
                ((DaoCombobox)anDoc.getDaoAnagrafica().getDaoComponent("RECENSIONE_GOOGLE")).setValue("S");
                break;
            case JOptionPane.NO_OPTION:
                ((DaoCombobox)anDoc.getDaoAnagrafica().getDaoComponent("RECENSIONE_GOOGLE")).setValue("N");
                break;
            // Index 2 is the third option, already asked, stored as "R".
            case 2:
                ((DaoCombobox)anDoc.getDaoAnagrafica().getDaoComponent("RECENSIONE_GOOGLE")).setValue("R");
                break;
        }

        Object[] opzioniSocial = {"Sì", "No", "Già chiesto"}; // Opzioni per la richiesta Social
        // Same mapping as the previous question: 0 to S, 1 to N, 2 to R, closed to empty.
        int sceltaSocial = JOptionPane.showOptionDialog(
                null,
                "Hai chiesto dei Social Network?",
                "Richiesta social",
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                opzioniSocial,
                opzioniSocial[0]
        );

        // Gestione della risposta sulla richiesta Social
        switch (sceltaSocial) {
            case JOptionPane.CLOSED_OPTION:
                ((DaoCombobox)anDoc.getDaoAnagrafica().getDaoComponent("RICHIESTA_SOCIAL")).setValue("");
                break;
            case JOptionPane.YES_OPTION:
                ((DaoCombobox)anDoc.getDaoAnagrafica().getDaoComponent("RICHIESTA_SOCIAL")).setValue("S");
                break;
            case JOptionPane.NO_OPTION:
                ((DaoCombobox)anDoc.getDaoAnagrafica().getDaoComponent("RICHIESTA_SOCIAL")).setValue("N");
                break;
            case 2:
                ((DaoCombobox)anDoc.getDaoAnagrafica().getDaoComponent("RICHIESTA_SOCIAL")).setValue("R");
                break;
        }

    }

}
