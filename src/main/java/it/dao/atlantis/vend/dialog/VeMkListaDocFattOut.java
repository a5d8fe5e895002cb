/*
 * Lists outgoing invoices through the generic document list. It supplies that list with a title,
 * the document class, an extra filter panel, extra columns, and SQL fragments plus bound
 * parameters for collection status, accounting status and delivery-note ranges. Three toolbar
 * buttons act on the list: one opens a payment dialog for the selected row, one runs a
 * delivery-note search whose result becomes a one-shot WHERE fragment, and one exports the
 * selected rows to a semicolon-separated CSV file. The delivery-note search shares state with the
 * query callbacks through two fields. getSpecificPanel must run before addQueryParameter or
 * buildWhereSql, because both read the panel it creates.
 */
package it.dao.atlantis.vend.dialog;

import it.dao.atlantis.base.data.entity.BaEnRegistroAz;
import it.dao.atlantis.base.dialog.doc.BaMkListaDoc;
import it.dao.atlantis.vend.archivi.VeAnFattOut;
import it.dao.atlantis.vend.data.VeDaFattOut;
import it.dao.atlantis.vend.panel.VePanelListaDocFattOut;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.util.DaoExporter;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterCsv;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.supercsv.encoder.DefaultCsvEncoder;
import org.supercsv.prefs.CsvPreference;
import org.supercsv.quote.QuoteMode;
import org.supercsv.util.CsvContext;

/**
 * Every SQL fragment here uses the aliases T (the document header), TOT (its totals), SP and COMM,
 * so it relies on the query built by BaMkListaDoc exposing those aliases.
 */
public class VeMkListaDocFattOut extends BaMkListaDoc {

    /**
     * Created by getSpecificPanel and dereferenced without a null check by addQueryParameter and
     * buildWhereSql, so those two fail until the panel exists.
     */
    private VePanelListaDocFattOut p_specific;
    /**
     * Holds the EXISTS clauses produced by the delivery-note search. buildWhereSql appends it once
     * and then empties it, so the filter applies only to the next search.
     */
    private String p_ddtFilter = "";
    /**
     * Maps placeholder names such as DDT_DTDOCINI to the values bound by addQueryParameter. Only
     * the search button writes to it, and only for the bounds the user filled in.
     */
    private HashMap<String, Object> p_ddtFilterValue = new HashMap<>();

    /**
     * The string passed to the superclass is the same table name the SQL below queries as
     * FATT_OUT.
     */
    public VeMkListaDocFattOut() throws Exception {
        super("FATT_OUT");
        daoMask1.setHeplId(6173); 

    }

    @Override
    public String getTitolo(){
        return "Pannello Fatture Emesse";
    }

    @Override
    public Class getDocumentClass(){
        return VeAnFattOut.class;
    }        
    
    /**
     * The two status values are bound as non-null strings, so an empty combo is sent as an empty
     * string. The six delivery-note keys are always bound, and any key never put in the map is
     * bound as null because HashMap.get returns null.
     */
    @Override
    public void addQueryParameter(DaoQuery dq) {
        dq.addParameter("STATO_INCASSO", DaoString.getNotNullString(p_specific.getStatoIncassoComponent().getValue()), Types.VARCHAR); 
        dq.addParameter("STATO_CONT", DaoString.getNotNullString(p_specific.getStatoContabilizzazioneComponent().getValue()), Types.VARCHAR);    
        
        // These names match the [PAR:...] placeholders that the search button writes into
        // p_ddtFilter.
        dq.addParameter("DDT_DTDOCINI", p_ddtFilterValue.get("DDT_DTDOCINI"), Types.DATE);
        dq.addParameter("DDT_DTDOCFIN", p_ddtFilterValue.get("DDT_DTDOCFIN"), Types.DATE);
        
        dq.addParameter("DDT_NDOCINI", p_ddtFilterValue.get("DDT_NDOCINI"), Types.VARCHAR);
        dq.addParameter("DDT_NDOCFIN", p_ddtFilterValue.get("DDT_NDOCFIN"), Types.VARCHAR);
        
        dq.addParameter("DDT_SERIEDOCINI", p_ddtFilterValue.get("DDT_SERIEDOCINI"), Types.VARCHAR);
        dq.addParameter("DDT_SERIEDOCFIN", p_ddtFilterValue.get("DDT_SERIEDOCFIN"), Types.VARCHAR);
    }
    
    /**
     * A new panel is built on each call, and the field then points to the latest one. The status
     * getters used by the query callbacks read from that panel.
     */
    @Override
    public JPanel getSpecificPanel() { 
        p_specific = new VePanelListaDocFattOut();      
        return p_specific;
    }
    
    /**
     * Appends, in this order, the pending delivery-note clauses, a collection-status clause and an
     * accounting-status clause to the WHERE text it receives. It then clears the delivery-note
     * text so that a later search without a new DDT lookup is not filtered again.
     */
    @Override
    public String buildWhereSql(String where){
        
        where += p_ddtFilter;
        
        // An empty or blank selection adds no collection clause, and codes other than N, P and T
        // fall through the switch unchanged.
        String statoIncasso = DaoString.getNotNullString(p_specific.getStatoIncassoComponent().getValue()).trim();
        if (statoIncasso.length() > 0){
            switch(statoIncasso){
                // N keeps only the invoices that have no row at all in FATT_OUT_INCASSI for the
                // same filter, number, series and exercise.
                case "N":
                    where += " AND NOT EXISTS (SELECT DCIN_FILTER FROM FATT_OUT_INCASSI INC WHERE INC.DCIN_FILTER = T.DC_FILTER AND INC.DCIN_NUMDOC = T.DC_NUMDOC AND INC.DCIN_SERIEDOC = T.DC_SERIEDOC AND INC.DCIN_ESERCIZIO = T.DC_ESERCIZIO ) ";
                    break;
                // P compares the sum of collections with the amount to pay, with both cast to
                // DECIMAL(15, p_nDecImporti), so differences beyond that scale do not count. With
                // 2 decimals, 100.001 and 100.00 both become 100.00 and count as fully paid. When
                // there are no collections the SUM is NULL and the comparison is unknown, so P
                // excludes unpaid invoices and leaves them to N.
                case "P":
                    where += " AND ( "
                            + "CAST( (SELECT SUM(DCIN_IMPORTO) FROM FATT_OUT_INCASSI INC WHERE INC.DCIN_FILTER = T.DC_FILTER AND INC.DCIN_NUMDOC = T.DC_NUMDOC AND INC.DCIN_SERIEDOC = T.DC_SERIEDOC AND INC.DCIN_ESERCIZIO = T.DC_ESERCIZIO ) AS DECIMAL(15," + p_nDecImporti + ") ) <> CAST( TOT.DCTT_TOTPAG AS DECIMAL(15," + p_nDecImporti + ") ) )";
                    break;
                case "T":
                    where += " AND ( "
                            + "CAST( (SELECT SUM(DCIN_IMPORTO) FROM FATT_OUT_INCASSI INC WHERE INC.DCIN_FILTER = T.DC_FILTER AND INC.DCIN_NUMDOC = T.DC_NUMDOC AND INC.DCIN_SERIEDOC = T.DC_SERIEDOC AND INC.DCIN_ESERCIZIO = T.DC_ESERCIZIO ) AS DECIMAL(15," + p_nDecImporti + ")) = CAST( TOT.DCTT_TOTPAG AS DECIMAL(15," + p_nDecImporti + ")))";
                    break;                    
            }
            where += "";
        }
        
        // S keeps the invoices whose DCS_REGCONT is 'S'. N uses <>, so under SQL rules a NULL
        // DCS_REGCONT row matches neither choice.
        String statoCont =  DaoString.getNotNullString(p_specific.getStatoContabilizzazioneComponent().getValue()).trim();
        if (statoCont.length() > 0){
            switch(statoCont){
                case "N":
                    where += " AND SP.DCS_REGCONT <> 'S' ";
                    break;
                case "S":
                    where += " AND SP.DCS_REGCONT = 'S' ";
                    break;                
            }
        }
        
        // Reset after use. p_ddtFilterValue is not touched here, and addQueryParameter keeps
        // binding any value it holds.
        p_ddtFilter = "";
        
        return where;
    }
   
    /**
     * The TIPI_MERCE join is added only when isRsm() is true. The TIPO_MERCE column in
     * getSpecificColumnField is added under the same condition, so the TM alias it reads is always
     * joined.
     */
    @Override
    public String buildJoinSql(){
        String result = "";
        
        // The join matches on the SP filter and goods-type code. It is a LEFT join, so rows
        // without a matching type keep a null description.
        if (isRsm()){            
            result += "LEFT JOIN TIPI_MERCE TM ON ( TM.TM_FILTER = SP.DCS_FILTER AND TM.TM_CODICE = SP.DCS_TIPMERCE  )  ";            
        }        
        
        return result;
    }
    
    /**
     * Builds three 32-pixel buttons. The returned array lists them as DDT search, payment, export,
     * which differs from the order they are created in.
     */
    @Override
    public Component[] getSpecificToolbarComponents(){        
        
        JButton butInc = new JButton();
        butInc.setMaximumSize(new Dimension(32,32));        
        butInc.setToolTipText("Aggiungi pagamento");                
        butInc.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_money_in_24.png")));        
        // Reads the number, series and exercise of the selected row and opens a payment dialog for
        // that single document, even when more rows are selected.
        butInc.addActionListener((ActionEvent e) -> {
            
            DaoTable tblData = getTable();
            // Without a selection the action stops with a message, because getSelectedRow returns
            // -1 and could not be used as a model row.
            if (tblData.getSelectedRow() == -1){
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un documento", 3, false, true);
                return;
            }    
            
            // The selected view index is passed straight to the model. This matches the export
            // action, which does the same.
            int sel = tblData.getSelectedRow();            
            String nDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(sel, getColIndex("DC_NUMDOC")));
            String serieDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(sel, getColIndex("DC_SERIEDOC")));
            String esercDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(sel, getColIndex("DC_ESERCIZIO")));
            
            // The dialog is added to the main frame's desktop pane before it is shown, so it opens
            // as an internal frame.
            VeMkIncassiFatture inc = new VeMkIncassiFatture(nDoc, serieDoc, esercDoc);
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(inc);
            inc.setVisible(true);
            
        });
        
        JButton butDDT = new JButton();
        butDDT.setMaximumSize(new Dimension(32,32));        
        butDDT.setToolTipText("Cerca per DDT");                
        butDDT.setIcon(new ImageIcon(
                   getClass().getResource("/it/dao/atlantis/base/risorse/i_document_find_24.png")));        
        // Opens the delivery-note search and reads isConfirmed straight after setVisible returns.
        // Each filled bound adds its own EXISTS subquery, which links the invoice's delivery-note
        // lines to their DDT_OUT header. Because every bound has a separate subquery, one delivery
        // note may satisfy the start date while another satisfies the number limit.
        butDDT.addActionListener((ActionEvent e) -> {
            
            VeMkCercaDoc cercaDoc = new VeMkCercaDoc();
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(cercaDoc);
            cercaDoc.setVisible(true);
            
            if (cercaDoc.getDaoMask().isConfirmed()){
                DaoMask dm = cercaDoc.getDaoMask();
                // Previous clauses are discarded before rebuilding, but the earlier entries in
                // p_ddtFilterValue stay in the map.
                p_ddtFilter = "";
                
                Date dtIni = ((DaoEdit)dm.getDaoComponent("DTDOCINI")).getDate();
                Date dtFin = ((DaoEdit)dm.getDaoComponent("DTDOCFIN")).getDate();
                String nDocIni = ((DaoEdit)dm.getDaoComponent("NDOCINI")).getString().trim();
                String nDocFin = ((DaoEdit)dm.getDaoComponent("NDOCFIN")).getString().trim();
                String serieDocIni = ((DaoEdit)dm.getDaoComponent("SERIEINI")).getString().trim();
                String serieDocFin = ((DaoEdit)dm.getDaoComponent("SERIEFIN")).getString().trim();     
                                
                // A date bound is used only when it is not null, while the number and series
                // bounds are used only when their trimmed text is non-empty. The values themselves
                // are not inlined; they go through the [PAR:...] placeholders.
                if (dtIni != null){
                    p_ddtFilterValue.put("DDT_DTDOCINI", dtIni);
                    p_ddtFilter += " AND EXISTS (SELECT DDTSP.DCS_FILTER FROM DDT_OUT_SPEC DDTSP" +
                    " INNER JOIN DDT_OUT DDT ON DDT.DC_FILTER = DDTSP.DCS_FILTER AND DDT.DC_NUMDOC = DDTSP.DCS_NUMDOC AND DDT.DC_SERIEDOC = DDTSP.DCS_SERIEDOC AND DDT.DC_ESERCIZIO = DDTSP.DCS_ESERCIZIO" +
                    " WHERE 1=1" +
                        " AND DDTSP.DCS_FILTER = T.DC_FILTER AND DDTSP.DCS_NUMFATT = T.DC_NUMDOC AND DDTSP.DCS_SERIEFATT = T.DC_SERIEDOC AND DDTSP.DCS_ESERFATT = T.DC_ESERCIZIO" +
                        " AND DDT.DC_DATDOC >= [PAR:DDT_DTDOCINI]) ";
                }
                if (dtFin != null){
                    p_ddtFilterValue.put("DDT_DTDOCFIN", dtFin);
                    p_ddtFilter += " AND EXISTS (SELECT DDTSP.DCS_FILTER FROM DDT_OUT_SPEC DDTSP" +
                    " INNER JOIN DDT_OUT DDT ON DDT.DC_FILTER = DDTSP.DCS_FILTER AND DDT.DC_NUMDOC = DDTSP.DCS_NUMDOC AND DDT.DC_SERIEDOC = DDTSP.DCS_SERIEDOC AND DDT.DC_ESERCIZIO = DDTSP.DCS_ESERCIZIO" +
                    " WHERE 1=1" +
                        " AND DDTSP.DCS_FILTER = T.DC_FILTER AND DDTSP.DCS_NUMFATT = T.DC_NUMDOC AND DDTSP.DCS_SERIEFATT = T.DC_SERIEDOC AND DDTSP.DCS_ESERFATT = T.DC_ESERCIZIO" +
                        " AND DDT.DC_DATDOC <= [PAR:DDT_DTDOCFIN]) ";
                }                
                if (nDocIni.length() > 0){
                    p_ddtFilterValue.put("DDT_NDOCINI", nDocIni);
                    p_ddtFilter += " AND EXISTS (SELECT DDTSP.DCS_FILTER FROM DDT_OUT_SPEC DDTSP" +
                    " INNER JOIN DDT_OUT DDT ON DDT.DC_FILTER = DDTSP.DCS_FILTER AND DDT.DC_NUMDOC = DDTSP.DCS_NUMDOC AND DDT.DC_SERIEDOC = DDTSP.DCS_SERIEDOC AND DDT.DC_ESERCIZIO = DDTSP.DCS_ESERCIZIO" +
                    " WHERE 1=1" +
                        " AND DDTSP.DCS_FILTER = T.DC_FILTER AND DDTSP.DCS_NUMFATT = T.DC_NUMDOC AND DDTSP.DCS_SERIEFATT = T.DC_SERIEDOC AND DDTSP.DCS_ESERFATT = T.DC_ESERCIZIO" +
                        " AND DDT.DC_NUMDOC >= [PAR:DDT_NDOCINI]) ";
                }
                if (nDocFin.length() > 0){
                    p_ddtFilterValue.put("DDT_NDOCFIN", nDocFin);
                    p_ddtFilter += " AND EXISTS (SELECT DDTSP.DCS_FILTER FROM DDT_OUT_SPEC DDTSP" +
                    " INNER JOIN DDT_OUT DDT ON DDT.DC_FILTER = DDTSP.DCS_FILTER AND DDT.DC_NUMDOC = DDTSP.DCS_NUMDOC AND DDT.DC_SERIEDOC = DDTSP.DCS_SERIEDOC AND DDT.DC_ESERCIZIO = DDTSP.DCS_ESERCIZIO" +
                    " WHERE 1=1" +
                        " AND DDTSP.DCS_FILTER = T.DC_FILTER AND DDTSP.DCS_NUMFATT = T.DC_NUMDOC AND DDTSP.DCS_SERIEFATT = T.DC_SERIEDOC AND DDTSP.DCS_ESERFATT = T.DC_ESERCIZIO" +
                        " AND DDT.DC_NUMDOC <= [PAR:DDT_NDOCFIN]) ";
                }
                if (serieDocIni.length() > 0){
                    p_ddtFilterValue.put("DDT_SERIEDOCINI", serieDocIni);
                    p_ddtFilter += " AND EXISTS (SELECT DDTSP.DCS_FILTER FROM DDT_OUT_SPEC DDTSP" +
                    " INNER JOIN DDT_OUT DDT ON DDT.DC_FILTER = DDTSP.DCS_FILTER AND DDT.DC_NUMDOC = DDTSP.DCS_NUMDOC AND DDT.DC_SERIEDOC = DDTSP.DCS_SERIEDOC AND DDT.DC_ESERCIZIO = DDTSP.DCS_ESERCIZIO" +
                    " WHERE 1=1" +
                        " AND DDTSP.DCS_FILTER = T.DC_FILTER AND DDTSP.DCS_NUMFATT = T.DC_NUMDOC AND DDTSP.DCS_SERIEFATT = T.DC_SERIEDOC AND DDTSP.DCS_ESERFATT = T.DC_ESERCIZIO" +
                        " AND DDT.DC_SERIEDOC >= [PAR:DDT_SERIEDOCINI]) ";
                }
                if (serieDocFin.length() > 0){
                    p_ddtFilterValue.put("DDT_SERIEDOCFIN", serieDocFin);
                    p_ddtFilter += " AND EXISTS (SELECT DDTSP.DCS_FILTER FROM DDT_OUT_SPEC DDTSP" +
                    " INNER JOIN DDT_OUT DDT ON DDT.DC_FILTER = DDTSP.DCS_FILTER AND DDT.DC_NUMDOC = DDTSP.DCS_NUMDOC AND DDT.DC_SERIEDOC = DDTSP.DCS_SERIEDOC AND DDT.DC_ESERCIZIO = DDTSP.DCS_ESERCIZIO" +
                    " WHERE 1=1" +
                        " AND DDTSP.DCS_FILTER = T.DC_FILTER AND DDTSP.DCS_NUMFATT = T.DC_NUMDOC AND DDTSP.DCS_SERIEFATT = T.DC_SERIEDOC AND DDTSP.DCS_ESERFATT = T.DC_ESERCIZIO" +
                        " AND DDT.DC_SERIEDOC <= [PAR:DDT_SERIEDOCFIN]) ";
                }
                
                // Runs the list search, which in turn consumes p_ddtFilter through buildWhereSql.
                eseguiRicerca();                
            }          
            
        });

        JButton butExportMexal = new JButton();
        butExportMexal.setMaximumSize(new Dimension(32,32));        
        butExportMexal.setToolTipText("Esportazione CSV Mexal");                
        butExportMexal.setIcon(new ImageIcon(
                getClass().getResource("/it/dao/atlantis/base/risorse/i_csv_24.png"))); 
        // Exports the selected invoices to a CSV file. The action checks the selection, asks for
        // confirmation in VeMkExportCsvMexal, reads the EXPORT_FATT_MEXAL_CSV setting, asks for a
        // target file, queries the rows, fills the derived columns, and writes the file with
        // custom CSV preferences.
        butExportMexal.addActionListener((ActionEvent e) -> {
            
            DaoTable tblSelected = getTable();
            if (tblSelected.getSelectedRow() == -1){
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un documento", 3, false, true);
                return;
            }    
            
            VeMkExportCsvMexal inc = new VeMkExportCsvMexal();
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(inc);
            inc.setVisible(true);            
            
            // Nothing happens if the export dialog is not confirmed.
            if (inc.getDaoMask().isConfirmed()){
                BaEnRegistroAz enReg = new BaEnRegistroAz("EXPORT_FATT_MEXAL_CSV");
                // A missing setting shows an error message. A setting that exists but is blank
                // skips the export without any message.
                if (enReg.Exists()){
                    String v = enReg.getValore().trim();
                    if (v.length() > 0){
                    
                        Properties p = new java.util.Properties();
                        
                        try {
                            // The setting text is parsed as java.util.Properties, one key=value
                            // per line. Every key read below defaults to an empty string when
                            // absent.
                            p.load(new StringReader(v));
                            
                            // c_ita and c_rsm apply to companies, and the _priv variants apply to
                            // rows flagged as private persons. ese is the VAT code written when
                            // the VAT total is zero.
                            String cIta = p.getProperty("c_ita", "").toString();
                            String cRsm = p.getProperty("c_rsm", "").toString();
                            String cItaPriv = p.getProperty("c_ita_priv", "").toString();
                            String cRsmPriv = p.getProperty("c_rsm_priv", "").toString();
                            String cIvaEse = p.getProperty("ese", "").toString();
                            
                            JFileChooser fc = new JFileChooser();
                            fc.setCurrentDirectory(null);
                            fc.setFileHidingEnabled(true);

                            //CSV
                            fc.addChoosableFileFilter(new DaoFileFilterCsv());

                            // With the accept-all filter turned off, the CSV filter is the only
                            // one the chooser offers.
                            fc.setAcceptAllFileFilterUsed(false);
                            int opened = fc.showSaveDialog(DaoSingletonObjectProvider.getJMainFrame());
                            if (opened == JFileChooser.APPROVE_OPTION) {
                                File filCsv = fc.getSelectedFile();                            

                                // The extension is added only when the CSV filter is active and
                                // the name lacks it. The check compares in lower case, so
                                // fatture.CSV is kept and fatture becomes fatture.csv.
                                FileFilter selectedFilter = fc.getFileFilter();
                                    if (selectedFilter instanceof it.dao.util.filefilter.DaoFileFilterCsv){
                                        if (!FilenameUtils.getExtension(filCsv.toString()).toLowerCase()
                                                .equals("csv".toLowerCase())) {
                                            filCsv = new File(filCsv.getPath() + "." + "csv");
                                        }
                                    }
                                
                                // Every selected row is read from the model, and its key is built
                                // as number|series|exercise so that it matches the concatenation
                                // in the SQL IN list.
                                int[] sel = tblSelected.getSelectedRows();
                                DaoTable tblData = getTable();
                                ArrayList<String> arrSeleted = new ArrayList<>();
                                
                                for (int zz=0;zz < sel.length;zz++){
                                    int idx = sel[zz];

                                    String nDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(idx, getColIndex("DC_NUMDOC")));
                                    String serieDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(idx, getColIndex("DC_SERIEDOC")));
                                    String esercDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(idx, getColIndex("DC_ESERCIZIO")));
                                    
                                    arrSeleted.add(nDoc + "|" + serieDoc + "|" + esercDoc);
                                }
                                
                                // one bound parameter per selected document key
                                String sql = "SELECT 'FT' TIPO,"
                                    + "        '1' DC_SERIEDOC,"
                                    + "        FO.DC_NUMDOC,"
                                    + "        FO.DC_ESERCIZIO,"
                                    + "        FO.DC_DATDOC,"
                                    + "        '' CONTROP,"
                                    + "        COALESCE(S.SO_PIVACOE,'') SO_PIVACOE,"
                                    + "        FOT.DCTT_TOTIMP,"
                                    + "        FOT.DCTT_TOTIVA,"
                                    + "        '' CODIVA,"
                                    + "        S.SO_CODICE,"
                                    + "        S.SO_RAGSOC,"
                                    + "        COALESCE(N.NA_ISO,'') NA_ISO,"
                                    + "        CASE WHEN SO_TIPO = '3' THEN 'S' ELSE 'N' END PF"
                                    + " FROM FATT_OUT FO"
                                    + "   INNER JOIN SOGGETTI S"
                                    + "           ON (S.SO_FILTER = FO.DC_FILTER"
                                    + "          AND S.SO_CODICE = FO.DC_SOGGETTO)"
                                    + "   LEFT JOIN NAZIONI N"
                                    + "           ON (N.NA_FILTER = S.SO_FILTER"
                                    + "          AND N.NA_CODICE = S.SO_NAZIONE)"
                                    + "   INNER JOIN FATT_OUT_TOT FOT"
                                    + "           ON (FOT.DCTT_FILTER = FO.DC_FILTER"
                                    + "          AND FOT.DCTT_NUMDOC = FO.DC_NUMDOC"
                                    + "          AND FOT.DCTT_SERIEDOC = FO.DC_SERIEDOC"
                                    + "          AND FOT.DCTT_ESERCIZIO = FO.DC_ESERCIZIO)"
                                    + "  WHERE FO.DC_FILTER = ?"
                                    + "  AND (DC_NUMDOC || '|' || DC_SERIEDOC || '|' || DC_ESERCIZIO) IN (" + StringUtils.repeat("?", ",", arrSeleted.size())
                                    + ") ORDER BY FO.DC_DATDOC, FO.DC_SERIEDOC, FO.DC_NUMDOC";

                                // Parameter 1 is the setup filter and the keys follow from index
                                // 2. With three rows selected, repeat yields ?,?,? and the keys go
                                // to indexes 2 to 4. The selection check above guarantees at least
                                // one key, so the IN list is never empty.
                                DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
                                dq.addParameter(1, daoMask1.getSetupFilter());
                                for (int zz=0;zz < arrSeleted.size();zz++){
                                    dq.addParameter(zz + 2, arrSeleted.get(zz));
                                }
                                                                 
                                DaoList dl = dq.getDaoList();
                                
                                // Fills the CONTROP and CODIVA columns that the query selected as
                                // empty placeholders.
                                for (int zz=0;zz < dl.size();zz++){
                                    String iso = dl.getStringValue(zz, "NA_ISO").trim();
                                    String pf = dl.getStringValue(zz, "PF").trim();
                                    BigDecimal iva = dl.getBigDecimalValue(zz, "DCTT_TOTIVA");

                                    // The account is chosen from the country ISO code and the PF
                                    // flag, which the SQL sets to S only when SO_TIPO is '3'. For
                                    // example, IT with N gives c_ita, SM with S gives c_rsm_priv,
                                    // and any other country gives an empty account.
                                    switch(iso){
                                        case "IT":                                
                                            if (pf.equals("N")){
                                                dl.setValue(zz, "CONTROP", cIta);
                                            }else{
                                                dl.setValue(zz, "CONTROP", cItaPriv);    
                                            }
                                            break;
                                        case "SM":
                                            if (pf.equals("N")){
                                                dl.setValue(zz, "CONTROP", cRsm);    
                                            }else{
                                                dl.setValue(zz, "CONTROP", cRsmPriv);    
                                            }
                                            break;
                                        default:
                                            dl.setValue(zz, "CONTROP", "");
                                            break;
                                    }
                                    
                                    // compareTo ignores scale, so a total of 0.00 also counts as
                                    // zero and receives the code ese.
                                    if (iva.compareTo(BigDecimal.ZERO) == 0){
                                        dl.setValue(zz, "CODIVA", cIvaEse);
                                    }
                                    
                                }
                                
                                // Removes the fourth selected column, DC_ESERCIZIO. The fourteen
                                // query columns then line up one to one with the thirteen headers
                                // below.
                                dl.deleteColumn(3);
                                
                                DaoExporter exp = new it.dao.util.DaoExporter(dl);

                                // The headers follow the select order with the exercise column
                                // removed: TIPO, the constant series '1', number, date, CONTROP,
                                // VAT number, taxable total, VAT total, CODIVA, customer code,
                                // company name, ISO code and PF.
                                String[] c = new String[] {"SIGLA  DOCUMENTO"
                                        ,"SERIE DOCUMENTO"
                                        ,"NUMERO DOCUMENTO"
                                        ,"DATA DOCUMENTO"
                                        ,"CONTROPARTITA RICAVO"
                                        ,"N.PARTITA IVA"
                                        ,"TOTALE IMPONIBILE"
                                        ,"TOTALE IVA"
                                        ,"CODICE IVA"
                                        ,"CODICE CLIENTE"
                                        ,"ESPRESSIONE"
                                        ,"PAESE"
                                        ,"PERSONA FISICA"
                                };

                                exp.setColumnsName(c);

                                // The file uses a semicolon separator and CRLF line endings.
                                final CsvPreference customPreference = new CsvPreference.Builder('"', ';', "\r\n")
                                        .surroundingSpacesNeedQuotes(false)
                                        .ignoreEmptyLines(false)
                                        .useEncoder(new DefaultCsvEncoder())
                                        .useQuoteMode(new QuoteMode() {                            
                                            // Returning false for every column means no value is
                                            // ever wrapped in quote characters.
                                            @Override
                                            public boolean quotesRequired(final String csvColumn, final CsvContext context, final CsvPreference preference) {                                
                                                return false;
                                            }
                                        })
                                    .build();
                                
                                exp.setCustomCsvPreference(customPreference);
                                exp.setOpenAfterGeneration(false);
                                // The file is written from the filled DaoList, and
                                // setOpenAfterGeneration(false) keeps it from opening once it is
                                // created.
                                exp.export(filCsv, 3, true);

                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.", 3, false, true);
                                
                            }else{
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullato.", 1, false, true);
                            }                            
                                                        
                        } catch (IOException ex) {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                        }    
                        
                    }
                    
                }else{
                    // Shown when the EXPORT_FATT_MEXAL_CSV setting does not exist.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostazione preferenze non trovate", 2, false, true);
                }
                
            }
            
        });        
        
        // Display order of the extra toolbar buttons.
        return new Component[]{butDDT, butInc, butExportMexal};        
    }
    
    /**
     * Each entry pairs a key with a SQL select expression, a caption and further display
     * arguments. The expressions depend on the T, TOT, SP and COMM aliases.
     */
    @Override
    public HashMap<String, ColumnField> getSpecificColumnField(){
         HashMap<String, ColumnField> columnMap = new HashMap<>();
         
         columnMap.put("COMMESSA", new ColumnField("COMM.CO_DESCR COMMESSA", "Commessa", "", 250, 9000, ""));         
         // Sums the collections of the row's document. With no collections the SUM is NULL, so the
         // cell is empty and not zero.
         columnMap.put("TOT_INCASSI", new ColumnField("(SELECT SUM(DCIN_IMPORTO) FROM FATT_OUT_INCASSI INCA WHERE INCA.DCIN_FILTER = T.DC_FILTER AND INCA.DCIN_NUMDOC = T.DC_NUMDOC AND INCA.DCIN_SERIEDOC = T.DC_SERIEDOC AND INCA.DCIN_ESERCIZIO = T.DC_ESERCIZIO) TOT_INCASSI", "Saldato", "AMOUNT", 100, 9000, ""));
         // The amount to pay minus the collections. The value is NULL when the document has no
         // collections, because the subtraction involves a NULL sum.
         columnMap.put("TOT_INCASSI_RESIDUO", new ColumnField(" (TOT.DCTT_TOTPAG - (SELECT SUM(DCIN_IMPORTO) FROM FATT_OUT_INCASSI INC WHERE INC.DCIN_FILTER = T.DC_FILTER AND INC.DCIN_NUMDOC = T.DC_NUMDOC AND INC.DCIN_SERIEDOC = T.DC_SERIEDOC AND INC.DCIN_ESERCIZIO = T.DC_ESERCIZIO )) TOT_INCASSI_RESIDUO", "Residuo", "AMOUNT", 100, 9000, ""));
         // Uses the same three tests as the collection-status filter, with the same decimal cast,
         // and returns coloured HTML text for the HTML column type. When there are no collections
         // the first branch fires, so the later NULL comparisons are never reached for that case.
         columnMap.put("STATO_SALDO", new ColumnField("CASE WHEN NOT EXISTS (SELECT DCIN_FILTER FROM FATT_OUT_INCASSI INC WHERE INC.DCIN_FILTER = T.DC_FILTER AND INC.DCIN_NUMDOC = T.DC_NUMDOC AND INC.DCIN_SERIEDOC = T.DC_SERIEDOC AND INC.DCIN_ESERCIZIO = T.DC_ESERCIZIO ) THEN '<html><span style=\"color:red\">Nessun incasso </span></html>'" +
                                                                                                    " WHEN ( " +
                                                                                                        "CAST((SELECT SUM(DCIN_IMPORTO) FROM FATT_OUT_INCASSI INC WHERE INC.DCIN_FILTER = T.DC_FILTER AND INC.DCIN_NUMDOC = T.DC_NUMDOC AND INC.DCIN_SERIEDOC = T.DC_SERIEDOC AND INC.DCIN_ESERCIZIO = T.DC_ESERCIZIO ) AS DECIMAL(15," + p_nDecImporti + ")) <> " +
                                                                                                        "CAST(TOT.DCTT_TOTPAG AS DECIMAL(15," + p_nDecImporti + ")) ) THEN '<html><span style=\"color:#FF6A00\">Saldo Parziale </span></html>'" +
                                                                                                    " WHEN ( " +
                                                                                                        "CAST((SELECT SUM(DCIN_IMPORTO) FROM FATT_OUT_INCASSI INC WHERE INC.DCIN_FILTER = T.DC_FILTER AND INC.DCIN_NUMDOC = T.DC_NUMDOC AND INC.DCIN_SERIEDOC = T.DC_SERIEDOC AND INC.DCIN_ESERCIZIO = T.DC_ESERCIZIO ) AS DECIMAL(15," + p_nDecImporti + ")) = " +
                                                                                                        "CAST( TOT.DCTT_TOTPAG AS DECIMAL(15," + p_nDecImporti + ")) ) THEN '<html><span style=\"color:#00CE71\">Saldata </span></html>'" +
                                                                                                    " ELSE '-' " +
                                                                                                 "END STATO_SALDO", "Stato saldo", "HTML", 100, 9000, ""));
         columnMap.put("CONTAB", new ColumnField("CASE WHEN SP.DCS_REGCONT = 'S' THEN 'SI' ELSE '' END CONTAB", "Contabilizzata", "", 100, 9000, ""));      
         // Maps the stored status code to a label. Any code not listed, including NULL, falls
         // through the CASE and gives NULL.
         columnMap.put("STATO_FE", new ColumnField("CASE WHEN SP.DCS_FE_STATO = '' THEN 'Da generare' " +
                                                    "WHEN SP.DCS_FE_STATO = 'DAF' THEN 'Da firmare' " +
                                                    "WHEN SP.DCS_FE_STATO = 'FIR' THEN 'Firmata' " +
                                                    "WHEN SP.DCS_FE_STATO = 'INV' THEN 'Inviata (attesa esito)' " +
                                                    "WHEN SP.DCS_FE_STATO = 'ACC' THEN 'Accettata' " +
                                                    "WHEN SP.DCS_FE_STATO = 'LAV' THEN 'Lavorata' " +
                                                    "WHEN SP.DCS_FE_STATO = 'OK' THEN 'Completata' " +
                                                    "WHEN SP.DCS_FE_STATO = 'SCA' THEN 'Scartata' " +
                                                    "WHEN SP.DCS_FE_STATO = 'NOP' THEN 'Recapito impossibile' " +
                                                    "WHEN SP.DCS_FE_STATO = 'DEC' THEN 'Decorrenza termini' " +
                                                    "WHEN SP.DCS_FE_STATO = 'INC' THEN 'In conservazione' " +
                                                    "END AS STATO_FE" , "Stato FE", "", 100, 9000, ""));
         // Kept in step with buildJoinSql, which joins TIPI_MERCE as TM under the same isRsm()
         // check.
         if (isRsm()){
             columnMap.put("TIPO_MERCE", new ColumnField("TM.TM_DESCR TIPO_MERCE", "Tipo Merce", "", 200, 9000, ""));
         }        
         // Adds the three withholding amounts. Under SQL arithmetic, a NULL in any one of them
         // makes the total NULL.
         columnMap.put("TOT_RITENUTA", new ColumnField("(TOT.DCTT_RITENUTA + TOT.DCTT_RITENUTA2 + TOT.DCTT_RITENUTA3) TOT_RITENUTA", "Totale ritenute", "AMOUNT", 100, 9000, "Totale di tutte le ritenute del documento"));
         
         return columnMap;
    }   
    
    /**
     * Deletes through VeDaFattOut, using the caller's connection and the mask's setup filter, and
     * returns whatever its deleteDoc reports.
     */
    @Override
    public boolean deleteDoc(Connection conn, String nDoc, String serieDoc, String eserDoc){
        VeDaFattOut daFatt = new VeDaFattOut(conn, daoMask1.getSetupFilter());
        return daFatt.deleteDoc(nDoc, serieDoc, eserDoc, false);
    }  
              
}
