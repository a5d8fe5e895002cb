/*
 * Lets the user pick outgoing invoices and email each one as a PDF with a subject and HTML body
 * built from placeholders. The load event fills default filter ranges and restores the saved
 * subject, body and pause from a registry record keyed by the setup filter plus "_FATTURE_EMAIL".
 * OK runs invia, which fills the optional SQL fragments, binds the parameters, lists the matching
 * invoices in a multi-select dialog and hands the chosen rows to a SwingWorker. On the worker
 * thread, sendEmail saves the settings to the same record, then for each row generates the PDF
 * report, replaces the placeholders, sends the mail and writes a log line. UtReport calls
 * processData back on this frame while it builds each report, and the placeholder labels insert
 * their tokens into the focused editor.
 */
package it.dao.atlantis.vend.dialog;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.atlantis.util.varianti.UtilVarianti;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditHtml2;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.data.entity.FrwEnUser;
import it.dao.frame.DaoLogInternalForm;
import it.dao.frame.DaoSearch;
import it.dao.frame.DaoShowData;
import it.dao.mail.DaoMailSender;
import it.dao.report.DaoReportDataWorker;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoDate;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingWorker;
import javax.swing.text.BadLocationException;

import org.apache.commons.io.FileUtils;

import sferyx.administration.editors.CustomEditorPane;

/**
 * Maschera di invio fatture per email.
 */
public class VeMkFattureEmail extends JInternalFrame implements DaoReportDataWorker {

    /**
     * Only builds and wires the components; the filter defaults and saved texts arrive later, when
     * the mask fires its load event and eventLoad runs.
     */
    public VeMkFattureEmail() {
        initComponents();
    }

//<editor-fold defaultstate="collapsed" desc="Metodi">

    private void daoMask1formDaoEventBeforeSearch(DaoMaskEventBeforeSearch evt){//GEN-FIRST:event_daoMask1formDaoEventBeforeSearch
        // When there is no current search, nothing happens. A search started from the document
        // reason field gets an extra TIPDOC = FATT_OUT condition, so that lookup lists only
        // reasons for outgoing invoices. Searches from other fields pass through unchanged.
        DaoSearch src = daoMask1.getCurrentDaoSearch();
        if(src != null){
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            if(evt.getSource().equals(txtCauDoc)){
                vtsrc.add(new DaoFilterParam("TIPDOC","FATT_OUT",Types.VARCHAR));
            }
        }
    }//GEN-LAST:event_daoMask1formDaoEventBeforeSearch

    private void daoMask1formDaoEventLoad(DaoMaskEventLoad evt){//GEN-FIRST:event_daoMask1formDaoEventLoad
        // Delegates to the public eventLoad, so the same initialization can also be triggered from
        // outside the mask event.
        eventLoad();
    }//GEN-LAST:event_daoMask1formDaoEventLoad

    private void jLabel14MouseClicked(MouseEvent evt){//GEN-FIRST:event_jLabel14MouseClicked
       // The placeholder labels are set non-focusable, so clicking one leaves focus on the subject
       // or body editor; addToken then inserts the text at that editor's caret.
       addToken("[PAR:RAGSOC]");
    }//GEN-LAST:event_jLabel14MouseClicked

    private void jLabel15MouseClicked(MouseEvent evt){//GEN-FIRST:event_jLabel15MouseClicked
        addToken("[PAR:EMAIL]");
    }//GEN-LAST:event_jLabel15MouseClicked

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt){//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // The whole query, selection and send flow starts from here, once the mask reports OK.
        invia();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void jLabel17MouseClicked(MouseEvent evt){//GEN-FIRST:event_jLabel17MouseClicked
        addToken("[PAR:N_FATTURA]");
    }//GEN-LAST:event_jLabel17MouseClicked

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt){//GEN-FIRST:event_daoMask1DaoEventCancel
        // Cancel just closes the internal frame; nothing is saved here, because the settings are
        // written only when a send runs.
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void jLabel18MouseClicked(MouseEvent evt){//GEN-FIRST:event_jLabel18MouseClicked
        addToken("[PAR:DATA_FATTURA]");
    }//GEN-LAST:event_jLabel18MouseClicked

    private void jLabel19MouseClicked(MouseEvent evt){//GEN-FIRST:event_jLabel19MouseClicked
        addToken("[PAR:MESE_FATTURA]");
    }//GEN-LAST:event_jLabel19MouseClicked

    private void jLabel20MouseClicked(MouseEvent evt){//GEN-FIRST:event_jLabel20MouseClicked
        addToken("[PAR:ANNO_FATTURA]");
    }//GEN-LAST:event_jLabel20MouseClicked

    public void eventLoad() {
        // Defaults: the date range is the fiscal year held by Main, and the numbers span "0000001"
        // to "9999999", seven digits to match the zero-filled fields. The series runs from empty
        // to "ZZZZZZZZZZ", and both filter checkboxes start on.
        Main mn = (Main)daoMask1.getMainFrame();
        txtDtDocIni.setValue(mn.getDtIniEsercizio());
        txtDtDocFin.setValue(mn.getDtFinEsercizio());
        txtNumIni.setValue("0000001");
        txtNumFin.setValue("9999999");
        txtSerieIni.setValue("");
        txtSerieFin.setValue("ZZZZZZZZZZ");
        chkFiltraMassivo.setValue("S");
        chkFiltraMail.setValue("S");
        // preleva dati impostati
        BaEnRegistro enRegistro = new BaEnRegistro(DaoSingletonObjectProvider.getJMainFrame().getSetupFilter().toUpperCase() + "_FATTURE_EMAIL");
        if(enRegistro.Exists()) {
            String data = (String) enRegistro.GetField("RE_VALORE","");
            // A missing record or an empty value leaves the subject, body and pause fields as they
            // are.
            if(!data.equals("")) {
                try { 
                    final ObjectMapper mapper = new ObjectMapper();
                    final JsonNode node = mapper.readTree(data);
                    String oggetto = "";
                    // Each JSON key is optional. A missing key gives an empty text or 0 seconds,
                    // so a value saved with fewer keys still loads.
                    if(node.has("oggetto")) 
                        oggetto = node.get("oggetto").asText("");
                    String corpo = "";
                    if(node.has("corpo"))
                        corpo = node.get("corpo").asText("");
                    int secondi = 0;
                    if(node.has("intervallo"))
                        secondi = node.get("intervallo").asInt(0);
                    // The fields are set only after the whole JSON has parsed. A malformed value
                    // leaves them untouched and shows the message below.
                    txtOggetto.setValue(oggetto);
                    txtEditCorpo.setText(corpo);
                    txtSecondi.setValue(secondi);
                } catch(IOException ex) {
                    // Jackson's parse errors are IOExceptions, so a bad stored value is reported
                    // as an information message instead of breaking the load.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), JOptionPane.INFORMATION_MESSAGE, false, true);
                }
            }
        }
    }
    
    private void addToken(String token) {
        // getFocusOwner may return null or a component of any other type; neither branch matches
        // those, so the click does nothing.
        Component comp = getFocusOwner(); 
        // When the focus sits inside the HTML body's editor pane, the insertion goes through
        // txtEditCorpo. Any exception is swallowed, so a failed insert is simply a click with no
        // effect.
        if(comp instanceof CustomEditorPane) {
            try {
                txtEditCorpo.insertContent(token);
            } catch(Exception ex){}
        } else {
            // Any focused DaoEdit receives the token at its caret position, not only the subject
            // field. A BadLocationException leaves the text unchanged.
            if(comp instanceof DaoEdit) {
                DaoEdit area = (DaoEdit)comp;
                try {
                    area.getDocument().insertString(area.getCaretPosition(), token, null);
                } catch(BadLocationException ex){}
            }
        }
    }
    
    private void invia() {
        // The [PAR:FILTRO_*] markers are replaced as plain text below, and the other [PAR:X]
        // markers are bound as parameters by DaoQuery. Outer joins keep invoices that have no
        // subject or totals row. The CD and CL joins only feed the mass-mail filter. The column
        // order fixes the row indexes used by sendEmail (0 number, 1 series, 3 date, 4 subject, 5
        // name, 6 email, 7 reason) and the order of the eleven dialog columns.
        String sql = "SELECT F.DC_NUMDOC, " +
                "       F.DC_SERIEDOC, " +
                "       F.DC_ESERCIZIO, " +
                "       F.DC_DATDOC, " +
                "       F.DC_SOGGETTO, " +
                "       SOG.SO_RAGSOC, " +
                "       SOG.SO_EMAIL, " +
                "       F.DC_CODCAU, " +
                "       FT.DCTT_TOTIMP, " +
                "       FT.DCTT_TOTIVA, " +
                "       FT.DCTT_TOTDOC " +                
                "FROM FATT_OUT F " +
                " LEFT OUTER JOIN SOGGETTI SOG " +
                "               ON F.DC_FILTER = SOG.SO_FILTER " +
                "              AND F.DC_SOGGETTO = SOG.SO_CODICE " +
                " LEFT OUTER JOIN FATT_OUT_TOT FT " +
                "               ON F.DC_FILTER = FT.DCTT_FILTER " +
                "              AND F.DC_NUMDOC = FT.DCTT_NUMDOC " +
                "              AND F.DC_SERIEDOC = FT.DCTT_SERIEDOC " +
                "              AND F.DC_ESERCIZIO = FT.DCTT_ESERCIZIO " +
                " LEFT OUTER JOIN CAUSALI_DOC_C CD ON DC_FILTER = CDC_FILTER " +
                "              AND DC_CODCAU = CDC_CODICE " + 
                " LEFT OUTER JOIN CLIENTI CL ON SO_FILTER = CL_FILTER " + 
                "              AND SO_CODICE = CL_CODICE " +                
                "WHERE F.DC_FILTER = [PAR:DITTA] AND " +
                "  F.DC_NUMDOC BETWEEN [PAR:NUM_INI] AND [PAR:NUM_FIN] AND " +
                "  F.DC_DATDOC BETWEEN [PAR:DT_INI] AND [PAR:DT_FIN] AND " +
                "  F.DC_SERIEDOC BETWEEN [PAR:SERIE_INI] AND [PAR:SERIE_FIN] " +
                " [PAR:FILTRO_CAUDOC] " +
                " [PAR:FILTRO_SOGGETTO] " + 
                " [PAR:FILTRO_MASS_MAIL] " +
                " [PAR:FILTRO_EMAIL] " +
                " ORDER BY F.DC_ESERCIZIO, " +
                "        F.DC_DATDOC, " +
                "        F.DC_SERIEDOC, " +
                "        F.DC_NUMDOC";
        // Every filter marker is replaced in both branches, so no literal [PAR:FILTRO_...] text
        // reaches the database. The inserted fragment itself carries [PAR:CAUDOC], which is bound
        // later with the other parameters.
        if (!txtCauDoc.getString().equals(""))
            sql = DaoString.replace(sql, "[PAR:FILTRO_CAUDOC]", " AND F.DC_CODCAU = [PAR:CAUDOC] ");
        else
            sql = DaoString.replace(sql, "[PAR:FILTRO_CAUDOC]", "");
        // Works like the reason filter. CAUDOC and SOGGETTO are always added as parameters, even
        // when their fragment has been removed.
        if (!txtSogg.getString().equals(""))
            sql = DaoString.replace(sql, "[PAR:FILTRO_SOGGETTO]", " AND " +
                    "  F.DC_SOGGETTO = [PAR:SOGGETTO] ");
        else
            sql = DaoString.replace(sql, "[PAR:FILTRO_SOGGETTO]", "");
        
        // Rows whose reason has CDC_TIPOANAGR = 'F' always pass. Every other row needs the
        // client's CL_MASS_EMAIL = 'S'; with no client row that column is null, the comparison is
        // not true, and the row is dropped.
        if (chkFiltraMassivo.getValue().equals("S"))
            sql = DaoString.replace(sql, "[PAR:FILTRO_MASS_MAIL]", " AND CASE WHEN CDC_TIPOANAGR = 'F' THEN TRUE ELSE CL_MASS_EMAIL = 'S' END ");
        else
            sql = DaoString.replace(sql, "[PAR:FILTRO_MASS_MAIL]", "");           
        
        // COALESCE makes a null address and an empty one both fail the test, so only subjects with
        // some email text remain.
        if (chkFiltraMail.getValue().equals("S"))
            sql = DaoString.replace(sql, "[PAR:FILTRO_EMAIL]", " AND COALESCE(SO_EMAIL,'') <> '' ");
        else
            sql = DaoString.replace(sql, "[PAR:FILTRO_EMAIL]", "");   
        // The query runs on the mask's connection, and the parameters are bound by name into the
        // [PAR:X] markers left in the text.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
        dq.addParameter("DITTA", daoMask1.getSetupFilter(), Types.VARCHAR);
        // Numbers are bound as VARCHAR, so BETWEEN compares strings. Zero-filling to seven digits
        // keeps string order equal to numeric order: "0000010" sorts after "0000009", while
        // unpadded "10" would sort before "9".
        dq.addParameter("NUM_INI", txtNumIni.getString(), Types.VARCHAR);
        // An empty end bound falls back to a wide value so BETWEEN still works: "9999999" for the
        // number, 31 December 2099 for the date, and "zzzzz" for the series. Empty start values
        // are bound as typed.
        dq.addParameter("NUM_FIN", !txtNumFin.getString().equals("")? txtNumFin.getString() : "9999999", Types.VARCHAR);
        // GregorianCalendar months start at 0, so (1980, 0, 1) is 1 January 1980 and (2099, 11,
        // 31) is 31 December 2099.
        dq.addParameter("DT_INI", txtDtDocIni.getValue() != null? txtDtDocIni.getValue() : new GregorianCalendar(1980, 0, 1).getTime(), Types.DATE);
        dq.addParameter("DT_FIN", txtDtDocFin.getValue() != null? txtDtDocFin.getValue() : new GregorianCalendar(2099, 11, 31).getTime(), Types.DATE);
        dq.addParameter("SERIE_INI", txtSerieIni.getString(), Types.VARCHAR);
        dq.addParameter("SERIE_FIN", !txtSerieFin.getString().equals("")? txtSerieFin.getString() : "zzzzz", Types.VARCHAR);
        dq.addParameter("CAUDOC", txtCauDoc.getString(), Types.VARCHAR);
        dq.addParameter("SOGGETTO", txtSogg.getString(), Types.VARCHAR);
        // The whole result is loaded into memory. The same list is later shown in the dialog and
        // passed to sendEmail, so it must not be changed in between.
        final DaoList dl = dq.getDaoList();
        if (dl.size() == 0) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun documento trovato per i parametri impostati",JOptionPane.INFORMATION_MESSAGE,false, true);
            return;
        }
        // The selection dialog uses the mask's connection and setup filter. Its OK and Cancel
        // captions are renamed so the user confirms the send explicitly.
        DaoShowData s = new DaoShowData(daoMask1.getMainFrame(), true, daoMask1.getConnection(), daoMask1.getSetupFilter());
        s.setTitle("Elenco fatture da inviare");
        s.getDaoMask().setCaptionCancel("Annulla");
        s.getDaoMask().setCaptionOk("Conferma invio");
        // The eleven column definitions follow the SELECT column order one to one. TEXT, DATE and
        // AMOUNT set how each cell is shown.
        s.addColumnDefinition(new DaoTableColumnDefinition("N. Doc."        , 80, "TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("/"              , 60, "TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Esercizio"      , 50, "TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Dt. Doc."       , 80, "DATE"));        
        s.addColumnDefinition(new DaoTableColumnDefinition("Soggetto"       , 80, "TEXT" ));
        s.addColumnDefinition(new DaoTableColumnDefinition("Rag. sociale"   ,350, "TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Email"          ,150, "TEXT" ));
        s.addColumnDefinition(new DaoTableColumnDefinition("Causale"        , 80, "TEXT"));   
        s.addColumnDefinition(new DaoTableColumnDefinition("Tot. Impon."    , 80, "AMOUNT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Tot. Iva."      , 80, "AMOUNT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Tot. Doc."      , 80, "AMOUNT"));
        s.setData(dl);
        // Multi-select lets the user send only part of the found invoices. The confirmation flag
        // is read right after setVisible returns.
        s.setMultiselect(true);
        s.setVisible(true, true);
        if (!s.isConfirmed())
            return;
        // Each selected entry is an Object[] row in the SELECT column order; sendEmail casts and
        // indexes it that way. An empty selection stops here with a message.
        final Vector selrow = s.getSelectedData();
        if (selrow.size() == 0) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun documento selezionato",JOptionPane.INFORMATION_MESSAGE,false, true);
            return;
        }
        // PDF generation, sending and the pauses run off the event thread, so the desktop stays
        // responsive. The worker opens its own connection, closed by try-with-resources, and calls
        // removeEnFissi in a finally block once the run ends.
        final SwingWorker w = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                try {
                    try (Connection conn = DatabaseManager.getConnection()) {
                        sendEmail(conn, dl, selrow);
                    }
                } finally {
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }
            
            @Override
            protected void done() {
                // done runs on the event thread once doInBackground has finished. It hides the
                // wait indicator and shows the completion message, without calling get(), so the
                // message appears whether or not the background work threw.
                daoMask1.setWaitProcessVisibile(false);  
                JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Invio email terminato.", "Informazioni", JOptionPane.INFORMATION_MESSAGE);
            }
        };  
        // The wait indicator is shown before execute, so it is visible for the whole run until
        // done hides it.
        daoMask1.setWaitProcessVisibile(true);
        w.execute();
    }
    
    // salva le impostazioni e invia una mail con la fattura in pdf per ogni riga selezionata
    private void sendEmail(Connection conn, DaoList dl, Vector selRow) {        
        // The subject, body and pause are saved before any mail goes out, using the keys eventLoad
        // reads back, for example {"oggetto":"Fattura","corpo":"<p>..</p>","intervallo":5}. The
        // settings therefore persist even when every send fails.
        final ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        String oggetto = txtOggetto.getString();
        String corpo = txtEditCorpo.getText();
        int secondi = DaoNumeric.toInteger(txtSecondi.getValue());
        node.put("oggetto", oggetto);
        node.put("corpo", corpo);
        node.put("intervallo", secondi);
        // This key must match the one built in eventLoad: setup filter in upper case plus
        // "_FATTURE_EMAIL".
        BaEnRegistro enRegistro = new BaEnRegistro(DaoSingletonObjectProvider.getJMainFrame().getSetupFilter().toUpperCase() + "_FATTURE_EMAIL");
        enRegistro.SetField("RE_VALORE", node.toString());
        enRegistro.Save();
        // invio
        Main mn = (Main)daoMask1.getMainFrame();
        // The current user's entity is passed to each DaoMailSender, and its US_FIRMA_EMAIL field
        // is appended to every body as the signature.
        FrwEnUser enUser = new FrwEnUser(DaoSingletonObjectProvider.getJMainFrame().getUsername());
        try {
            // One log window per run is added to the desktop. Each row adds a line to it: an OK
            // line, a failure line marked "***", or a missing-address line.
            final DaoLogInternalForm log = new DaoLogInternalForm("Log invio fatture");
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(log);
            log.setVisible(true);
            // Rows are handled one at a time in selection order. Any exception outside the
            // per-mail try ends the loop and is shown by the outer catch.
            for (Iterator it1 = selRow.iterator(); it1.hasNext();) {
                Object[] row = (Object[])it1.next();
                String causale = DaoString.getNotNullString(row[7]);
                String nDoc = DaoString.getNotNullString(row[0]);
                // The date is cast with no null check, so every selected row must carry a
                // DC_DATDOC value of type Date.
                java.util.Date dtDoc = (java.util.Date)row[3];
                String serieDoc = DaoString.getNotNullString(row[1]);
                String sogg = DaoString.getNotNullString(row[4]);
                String rs = DaoString.getNotNullString(row[5]);
                String email = DaoString.getNotNullString(row[6]);
                // The Italian month name is picked from a 12-entry array by the value of
                // DaoDate.getMonth, so that value must lie between 0 and 11.
                String mese = new String[] {"gennaio", "febbraio", "marzo","aprile", "maggio", "giugno",
                "luglio", "agosto", "settembre", "ottobre", "novembre", "dicembre"} [DaoDate.getMonth(dtDoc)];
                String anno = String.valueOf(DaoDate.getYear(dtDoc));
                // The reason-specific print setup drives the report. Element 0 names the report,
                // with "FATT_OUT" used when it is empty. Elements 1 and 2 set the selected layout
                // and the copy count, but only when they are non-zero.
                Object[] report = UtDocUtil.getReportPrintInfo(conn, daoMask1.getSetupFilter(), "FATT_OUT", causale);
                UtReport dr = new UtReport(daoMask1,DaoString.getNotNullString(report[0]).equals("") ? "FATT_OUT" : DaoString.getNotNullString(report[0]),daoMask1.getSetupFilter(),mn.getUsername());
                // Each start bound equals its end bound, so the report range shrinks to a single
                // invoice: number 0000123 on its own date and series gives NDOCINI = NDOCFIN =
                // "0000123".
                dr.addQueryParameter(new DaoFilterParam("NDOCINI",nDoc,Types.VARCHAR));
                dr.addQueryParameter(new DaoFilterParam("NDOCFIN",nDoc,Types.VARCHAR));
                dr.addQueryParameter(new DaoFilterParam("DTINI",dtDoc,Types.DATE));
                dr.addQueryParameter(new DaoFilterParam("DTFIN",dtDoc,Types.DATE));
                dr.addQueryParameter(new DaoFilterParam("SERIEINI",serieDoc,Types.VARCHAR));
                dr.addQueryParameter(new DaoFilterParam("SERIEFIN",serieDoc,Types.VARCHAR));
                // A fresh temp file per row keeps PDFs apart. deleteQuietly at the end of each
                // pass removes it without throwing, whether the mail succeeded or not.
                File f = DaoSingletonObjectProvider.getJMainFrame().getTempFile("fatt_", "pdf");
                if (DaoNumeric.toInteger(report[1])!= 0)
                    dr.setSelectedReport(DaoNumeric.toInteger(report[1]));
                if (DaoNumeric.toInteger(report[2])!= 0)
                    dr.setNumeroCopie(DaoNumeric.toInteger(report[2]));
                // Registers this frame as the DaoReportDataWorker, so the report routes its data
                // through processData below.
                dr.setDataWorker(this);
                // If generatePdf returns false, the row is skipped with no log line, and only the
                // temp file is deleted.
                if (dr.generatePdf(f.getAbsolutePath())) {    
                    if (!email.equals("")) {
                        try {                        
                            DaoMailSender send = new DaoMailSender(enUser);
                            String[] arrRecipient = email.split(";");
                            for(int xx = 0; xx < arrRecipient.length; xx++) {
                                String curRecipient = DaoString.getNotNullString(arrRecipient[xx]).trim();
                                // se presente l'indirizzo lo aggiungo
                                if(curRecipient.length() > 0)
                                    send.addARecipient(curRecipient);
                            }
                            // The PDF is always attached under the fixed name "fattura.pdf",
                            // whatever the temp file is called.
                            send.addAttachment(f.getAbsolutePath(), "fattura.pdf");
                            // These are the same six tokens the clickable labels insert. Each maps
                            // to the current row's value, with the date formatted by the
                            // application's date formatter.
                            ArrayList<String[]> tokens = new ArrayList<>();
                            tokens.add(new String[] {"[PAR:RAGSOC]", rs });
                            tokens.add(new String[] {"[PAR:EMAIL]", email });
                            tokens.add(new String[] {"[PAR:N_FATTURA]", nDoc });
                            tokens.add(new String[] {"[PAR:DATA_FATTURA]", UtSingletonObjectProvider.getDateFormatter().format(dtDoc) });                                    
                            tokens.add(new String[] {"[PAR:MESE_FATTURA]", mese });
                            tokens.add(new String[] {"[PAR:ANNO_FATTURA]", anno });
                            // The templates are reread from the fields for every row, so one row's
                            // substitutions never carry into the next. For example, "Fattura
                            // [PAR:N_FATTURA]" becomes "Fattura 0000123".
                            oggetto = txtOggetto.getString();
                            corpo = txtEditCorpo.getText();
                            for(String[] t : tokens) {
                                oggetto = DaoString.replace(oggetto, t[0], t[1]);
                                corpo = DaoString.replace(corpo, t[0], t[1]);
                            }
                            // Aggiungo la firma
                            corpo = corpo + "<br><br>" + (String)enUser.GetField("US_FIRMA_EMAIL","");
                            send.send(oggetto,corpo);
                            // The OK line is written only after send returns without an exception.
                            log.addText("Fatt. " + nDoc + "/" + serieDoc + " - Sogg. " + sogg + " - " + rs +  " - email: " + email+ " - OK\n");                            
                            // The pause follows only a successful send. A value of 0 seconds
                            // becomes 2 seconds, and 5 seconds becomes a 5000 ms sleep.
                            Thread.sleep((secondi == 0 ? 2 : secondi) * 1000);
                        } catch(Exception ex) {
                            // A failure on one mail is logged with the exception message, and the
                            // loop moves on to the next row.
                            log.addText("*** Fatt. " + nDoc + "/" + serieDoc + " - Sogg. " + sogg + " - " + rs +  " - email: " + email+ " - " + ex.getMessage() + "\n");
                        }
                    }
                    else {
                       log.addText("*** Fatt. " + nDoc + "/" + serieDoc + " - Sogg. " + sogg + " - " + rs +  " - E-MAIL NON PRESENTE\n");
                    }
                }
                FileUtils.deleteQuietly(f);
            }
            log.addText("\nProcedura terminata.");
        } catch(Exception ex) {
            // Reached only when something outside the per-mail try fails; the remaining rows are
            // not processed.
            DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), JOptionPane.INFORMATION_MESSAGE,false, true);
        }
    }

    // elabora i dati del report per la griglia varianti; in caso di errore restituisce una lista vuota
    @Override
    public DaoList processData(String repFile, DaoList data) {
        // UtReport calls this through the registered data worker. The report data is passed to
        // UtilVarianti on a separate connection, closed by try-with-resources, and the processed
        // list is returned.
        try {
            try (Connection conn = DatabaseManager.getConnection()) {
                return UtilVarianti.processGrigliaVariantiReport(conn, daoMask1.getSetupFilter(),data);
            }
        } catch (Exception ex){
            return new DaoList();
        } finally {
            // Calls removeEnFissi after every report call, the same cleanup doInBackground runs
            // when the whole send ends.
            UtSingletonObjectProvider.removeEnFissi();   
        } 
    }
//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="Dichiarazioni Variabili">
    private DaoCheckbox chkFiltraMail;
    /**
     * Reads "S" or "N" from its selected and unselected values; invia adds the mass-mail SQL
     * fragment only when the value is "S".
     */
    private DaoCheckbox chkFiltraMassivo;
    /**
     * The mask hosts the form and supplies the connection, setup filter and main frame. It raises
     * the load, search, OK and cancel events handled above.
     */
    private DaoMask daoMask1;
    public DaoTabbedPane daoTabbedPane1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private DaoLabel lblCauDoc;
    private DaoLabel lblDescSogg;
    protected javax.swing.JPanel pnlEmail;
    /**
     * Its identity is compared with the search event's source so that only reason lookups receive
     * the FATT_OUT filter.
     */
    public DaoEdit txtCauDoc;
    protected DaoEdit txtDtDocFin;
    protected DaoEdit txtDtDocIni;
    /**
     * Holds the HTML body template with placeholders. It is read with getText both when saving the
     * settings and for every mail.
     */
    private DaoEditHtml2 txtEditCorpo;
    /**
     * A seven-digit, zero-filled end number, compared as text in the query; when empty, "9999999"
     * is used.
     */
    protected DaoEdit txtNumFin;
    protected DaoEdit txtNumIni;
    private DaoEdit txtOggetto;
    /**
     * Pause in seconds after each successful mail; 0 means a 2-second pause.
     */
    private DaoEdit txtSecondi;
    protected DaoEdit txtSerieFin;
    protected DaoEdit txtSerieIni;
    protected DaoEdit txtSogg;
    // End of variables declaration
//</editor-fold>

    private void initComponents() {

        // Every component is created before any is configured, because the layout groups below
        // refer to all of them.
        daoMask1 = new DaoMask();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        txtDtDocIni = new DaoEdit();
        jLabel3 = new JLabel();
        txtNumIni = new DaoEdit();
        jLabel9 = new JLabel();
        txtSerieIni = new DaoEdit();
        jLabel4 = new JLabel();
        txtNumFin = new DaoEdit();
        jLabel6 = new JLabel();
        txtSerieFin = new DaoEdit();
        jLabel2 = new JLabel();
        txtDtDocFin = new DaoEdit();
        jLabel7 = new JLabel();
        txtSogg = new DaoEdit();
        lblDescSogg = new DaoLabel();
        jLabel11 = new JLabel();
        txtCauDoc = new DaoEdit();
        lblCauDoc = new DaoLabel();
        chkFiltraMassivo = new DaoCheckbox();
        chkFiltraMail = new DaoCheckbox();
        pnlEmail = new javax.swing.JPanel();
        jLabel13 = new JLabel();
        txtOggetto = new DaoEdit();
        jLabel10 = new JLabel();
        jLabel14 = new JLabel();
        jLabel12 = new JLabel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        txtSecondi = new DaoEdit();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jLabel20 = new JLabel();
        txtEditCorpo = new DaoEditHtml2();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask1.setCaptionCancel("Esci");
        daoMask1.setCaptionOk("Invia");
        daoMask1.setContainerTitle("Invio fatture per Email");
        daoMask1.setHeplId(1769);
        // Only the search, load, OK and cancel events are routed to handlers; the after-search,
        // before-OK and ready events are left empty.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch daoMaskEventAfterSearch) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch daoMaskEventBeforeSearch) {
                daoMask1formDaoEventBeforeSearch(daoMaskEventBeforeSearch);
            }
            public void daoEventCancel(DaoMaskEventCancel daoMaskEventCancel) {
                daoMask1DaoEventCancel(daoMaskEventCancel);
            }
            public void daoEventLoad(DaoMaskEventLoad daoMaskEventLoad) {
                daoMask1formDaoEventLoad(daoMaskEventLoad);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk daoMaskEventAfterOk) {
                daoMask1DaoEventAfterOk(daoMaskEventAfterOk);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk daoMaskEventBeforeOk) {
            }
            public void daoEventReady(DaoMaskEventReady daoMaskEventReady) {
            }
        });

        jLabel1.setText("Da data doc.");

        // DATE type and mask, so getValue returns a date or null; invia replaces null with a far
        // start or end date.
        txtDtDocIni.setDataType("DATE");
        txtDtDocIni.setDbFieldName("DTDOCINI");
        txtDtDocIni.setKeyMaskType("DATE");

        jLabel3.setText("Da num. doc.");

        // Limited to seven digits and zero-filled, matching the "0000001" default and the text
        // comparison in the query.
        txtNumIni.setDbFieldName("NDOCINI");
        txtNumIni.setKeyMaskType("NUMERIC_INT");
        txtNumIni.setMaxLength(7);
        txtNumIni.setMaxLengthFromDb(false);
        txtNumIni.setZeroFill(true);

        jLabel9.setText("/");

        txtSerieIni.setDbFieldName("SERIEINI");

        jLabel4.setText("A num. doc.");

        txtNumFin.setDbFieldName("NDOCFIN");
        txtNumFin.setKeyMaskType("NUMERIC_INT");
        txtNumFin.setMaxLength(7);
        txtNumFin.setMaxLengthFromDb(false);
        txtNumFin.setZeroFill(true);

        jLabel6.setText("/");

        txtSerieFin.setDbFieldName("SERIEFIN");

        jLabel2.setText("A data doc.");

        txtDtDocFin.setDataType("DATE");
        txtDtDocFin.setDbFieldName("DTDOCFIN");
        txtDtDocFin.setKeyMaskType("DATE");

        jLabel7.setText("Soggetto");

        txtSogg.setDataType("TEXT");
        txtSogg.setDbFieldName("SOGGETTO");
        // Opens the SOGGETTI search, and the linked label shows the description decoded through
        // the SOGGETTI_DEC query.
        txtSogg.setIdSearch("SOGGETTI");
        txtSogg.setLinkComponent(new JComponent[] {
            lblDescSogg
        });
        txtSogg.setLinkQueryId("SOGGETTI_DEC");
        txtSogg.setMaxLength(7);
        txtSogg.setMaxLengthFromDb(false);
        txtSogg.setZeroFill(true);

        jLabel11.setText("Causale doc.");

        txtCauDoc.setDataType("TEXT");
        txtCauDoc.setDbFieldName("CAUDOC");
        // Opens the CAUSALI_DOC search; the before-search handler narrows it to outgoing-invoice
        // reasons.
        txtCauDoc.setIdSearch("CAUSALI_DOC");
        txtCauDoc.setLinkComponent(new JComponent[] {
            lblCauDoc
        });
        txtCauDoc.setLinkQueryId("CAUSALI_DOC_DEC");

        chkFiltraMassivo.setText("Filtra per anagrafiche incluse nell'invio massivo documenti");
        // The "S" and "N" values are the strings invia and eventLoad compare against; they must
        // stay in step.
        chkFiltraMassivo.setValueSelected("S");
        chkFiltraMassivo.setValueUnselected("N");

        chkFiltraMail.setText("Mostra solo anagrafiche con email presente");
        chkFiltraMail.setValueSelected("S");
        chkFiltraMail.setValueUnselected("N");

        // First tab: the date and number/series ranges sit in rows, and the reason and subject
        // lookups each have their description label.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel7)
                    .addComponent(jLabel1)
                    .addComponent(jLabel3)
                    .addComponent(jLabel11))
                .addGap(36, 36, 36)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtCauDoc, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(lblCauDoc, GroupLayout.DEFAULT_SIZE, 682, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(lblDescSogg, GroupLayout.DEFAULT_SIZE, 713, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(chkFiltraMail, GroupLayout.PREFERRED_SIZE, 463, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
                                    .addComponent(txtNumIni, 0, 1, Short.MAX_VALUE)
                                    .addComponent(txtDtDocIni, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jLabel9)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(txtSerieIni, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(jLabel2)
                                    .addComponent(jLabel4))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                    .addComponent(txtDtDocFin, 0, 1, Short.MAX_VALUE)
                                    .addComponent(txtNumFin, GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jLabel6)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(txtSerieFin, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE))
                            .addComponent(chkFiltraMassivo, GroupLayout.PREFERRED_SIZE, 463, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(txtDtDocFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jLabel9)
                    .addComponent(txtSerieIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(txtSerieFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(txtNumFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtNumIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(lblCauDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCauDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(lblDescSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(chkFiltraMassivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(chkFiltraMail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Selezione", jPanel1);

        jLabel13.setText("Oggetto");

        // Case is kept as typed, since the subject goes out verbatim. Marking the field obligatory
        // makes the mask ask for a subject.
        txtOggetto.setAllCaps(false);
        txtOggetto.setObligatory(true);
        txtOggetto.setObligatoryMessage("Impostare oggetto mail");

        jLabel10.setText("Corpo");

        jLabel14.setText("[PAR:RAGSOC]");
        // Hand cursor to show the label is clickable. Keeping it out of focus lets the token land
        // in the editor that held focus before the click.
        jLabel14.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLabel14.setFocusable(false);
        jLabel14.addMouseListener(new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent evt) {
                jLabel14MouseClicked(evt);
            }
        });

        jLabel12.setText("Segnaposto:");

        jLabel15.setText("[PAR:EMAIL]");
        jLabel15.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLabel15.setFocusable(false);
        jLabel15.addMouseListener(new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent evt) {
                jLabel15MouseClicked(evt);
            }
        });

        jLabel16.setText("Intervallo fra mail (sec.):");

        // Integer-only input; sendEmail converts the value with DaoNumeric.toInteger before saving
        // and using it.
        txtSecondi.setDataType("NUMERIC_INTEGER");
        txtSecondi.setDbFieldName("SECONDI");
        txtSecondi.setKeyMaskType("NUMERIC_INT");

        jLabel17.setText("[PAR:N_FATTURA]");
        jLabel17.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLabel17.setFocusable(false);
        jLabel17.addMouseListener(new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent evt) {
                jLabel17MouseClicked(evt);
            }
        });

        jLabel18.setText("[PAR:DATA_FATTURA]");
        jLabel18.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLabel18.setFocusable(false);
        jLabel18.addMouseListener(new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent evt) {
                jLabel18MouseClicked(evt);
            }
        });

        jLabel19.setText("[PAR:MESE_FATTURA]");
        jLabel19.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLabel19.setFocusable(false);
        jLabel19.addMouseListener(new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent evt) {
                jLabel19MouseClicked(evt);
            }
        });

        jLabel20.setText("[PAR:ANNO_FATTURA]");
        jLabel20.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLabel20.setFocusable(false);
        jLabel20.addMouseListener(new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent evt) {
                jLabel20MouseClicked(evt);
            }
        });

        // Images are kept inside the document itself. File, print, DOCX, image-map and style-class
        // tools are removed from the toolbar, leaving only editing functions.
        txtEditCorpo.setEmbedAllImagesInsideTheDocument(true);
        txtEditCorpo.setRemovedToolbarItems("openFileButton,saveFileButton,printFileButton,pageLayoutButton,printPreviewButton,openDocxButton,saveasDocxButton,imageMapRectButton,imageMapCircleButton ,imageMapPolyButton ,styleClasses ");

        GroupLayout pnlEmailLayout = new GroupLayout(pnlEmail);
        pnlEmail.setLayout(pnlEmailLayout);
        pnlEmailLayout.setHorizontalGroup(pnlEmailLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlEmailLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlEmailLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(txtEditCorpo, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(txtOggetto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, pnlEmailLayout.createSequentialGroup()
                        .addGroup(pnlEmailLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(pnlEmailLayout.createSequentialGroup()
                                .addComponent(jLabel14)
                                .addGap(18, 18, 18)
                                .addComponent(jLabel15)
                                .addGap(18, 18, 18)
                                .addComponent(jLabel17)
                                .addGap(18, 18, 18)
                                .addComponent(jLabel18))
                            .addComponent(jLabel12))
                        .addPreferredGap(ComponentPlacement.RELATED, 346, Short.MAX_VALUE)
                        .addGroup(pnlEmailLayout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(jLabel16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtSecondi, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(pnlEmailLayout.createSequentialGroup()
                        .addGroup(pnlEmailLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel13)
                            .addComponent(jLabel10)
                            .addGroup(pnlEmailLayout.createSequentialGroup()
                                .addComponent(jLabel19)
                                .addGap(18, 18, 18)
                                .addComponent(jLabel20)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlEmailLayout.setVerticalGroup(pnlEmailLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlEmailLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel13)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(txtOggetto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel10)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(txtEditCorpo, GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(pnlEmailLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel12)
                    .addComponent(jLabel16))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(pnlEmailLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(jLabel15)
                    .addComponent(txtSecondi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel17)
                    .addComponent(jLabel18))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(pnlEmailLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel19)
                    .addComponent(jLabel20))
                .addContainerGap())
        );

        // Second tab: subject, body, placeholder labels and the pause field.
        daoTabbedPane1.addTab("Oggetto/Corpo Email", pnlEmail);

        // The tabbed pane fills the mask's content area in both directions.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // The mask fills the frame's centre, and pack sizes the frame to the layouts' preferred
        // sizes.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

   
}
