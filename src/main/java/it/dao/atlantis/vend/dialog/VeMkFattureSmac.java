/*
 * Builds an internal window that exports chosen outgoing invoices to a semicolon-separated CSV
 * file. When the form loads, eventLoad fills in default ranges and may move the start date using a
 * JSON value kept in a registry record; that record's key is the setup filter in upper case plus
 * "_FATTURE_SMAC". Pressing OK runs elabora, which queries the invoices in range, shows them in a
 * multi-select grid and passes the chosen row indices to elaboraSelezionati. That method asks for
 * a target file and writes one CSV line per chosen invoice. If nothing failed, it stores the
 * latest exported invoice date back into the same registry record as {"data_export":"yyyy-MM-dd"},
 * so the next load resumes from there.
 */
package it.dao.atlantis.vend.dialog;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoSearch;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoDate;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

import org.supercsv.cellprocessor.constraint.NotNull;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvMapWriter;
import org.supercsv.io.ICsvMapWriter;
import org.supercsv.prefs.CsvPreference;

/**
 * Swing internal frame whose content is a DaoMask; all work is driven by the mask's load, search,
 * OK and cancel events.
 */
public class VeMkFattureSmac extends javax.swing.JInternalFrame
{
    /**
     * Only builds the widgets; defaults are set later by eventLoad, when the mask fires its load
     * event.
     */
    public VeMkFattureSmac()
    {
        initComponents();
    }

    /**
     * Creates the filter fields, wires the mask events to the handlers below and lays the widgets
     * out with GroupLayout.
     */
    private void initComponents()
    {
        jFileChooser1 = new javax.swing.JFileChooser();
        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        txtNumFin = new it.dao.beans.DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        txtSerieIni = new it.dao.beans.DaoEdit();
        jLabel9 = new javax.swing.JLabel();
        txtNumIni = new it.dao.beans.DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        txtDtDocIni = new it.dao.beans.DaoEdit();
        txtCauDoc = new it.dao.beans.DaoEdit();
        jLabel11 = new javax.swing.JLabel();
        lblDescSogg = new it.dao.beans.DaoLabel();
        txtSogg = new it.dao.beans.DaoEdit();
        jLabel7 = new javax.swing.JLabel();
        txtDtDocFin = new it.dao.beans.DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtSerieFin = new it.dao.beans.DaoEdit();
        lblCauDoc = new it.dao.beans.DaoLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();

        // The chooser is reused by elaboraSelezionati as a save dialog; its title there is
        // replaced before it is shown.
        jFileChooser1.setDialogType(javax.swing.JFileChooser.SAVE_DIALOG);
        jFileChooser1.setApproveButtonText("Salva");
        jFileChooser1.setDialogTitle("");

        daoMask1.setCaptionCancel("Esci");
        // The "Genera" button is the mask's OK action, which reaches elabora through
        // daoEventAfterOk.
        daoMask1.setCaptionOk("Genera");
        daoMask1.setContainerTitle("Generazione file Smac");
        // Only the before-search, cancel, load and after-OK events are forwarded; the other
        // listener methods are left empty on purpose, so those events change nothing here.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener()
        {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt)
            {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt)
            {
                VeMkFattureSmac.this.daoMask1formDaoEventBeforeSearch(evt);
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)
            {
                VeMkFattureSmac.this.daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)
            {
                VeMkFattureSmac.this.daoMask1formDaoEventLoad(evt);
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)
            {
                VeMkFattureSmac.this.daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt)
            {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt)
            {
            }
        });

        jLabel1.setText("Da data doc.");

        jLabel6.setText("/");

        // The database field names tie each edit to the mask's form data; the number range pair is
        // limited to 7 digits, which matches the 0000001 and 9999999 defaults in eventLoad.
        txtNumFin.setDbFieldName("NDOCFIN");
        txtNumFin.setKeyMaskType("NUMERIC_INT");
        txtNumFin.setMaxLength(7);
        txtNumFin.setMaxLengthFromDb(false);
        txtNumFin.setZeroFill(true);

        jLabel4.setText("A num. doc.");

        txtSerieIni.setDbFieldName("SERIEINI");

        jLabel9.setText("/");

        txtNumIni.setDbFieldName("NDOCINI");
        txtNumIni.setKeyMaskType("NUMERIC_INT");
        txtNumIni.setMaxLength(7);
        txtNumIni.setMaxLengthFromDb(false);
        txtNumIni.setZeroFill(true);

        jLabel3.setText("Da num. doc.");

        // Start and end dates use the DATE type and mask, so getValue gives a Date or null, and
        // elabora relies on that when it picks the fallback dates.
        txtDtDocIni.setDataType("DATE");
        txtDtDocIni.setDbFieldName("DTDOCINI");
        txtDtDocIni.setKeyMaskType("DATE");

        // The causal field opens the CAUSALI_DOC lookup, and its description is shown in lblCauDoc
        // through the CAUSALI_DOC_DEC link query; the before-search handler narrows that lookup.
        txtCauDoc.setDataType("TEXT");
        txtCauDoc.setDbFieldName("CAUDOC");
        txtCauDoc.setIdSearch("CAUSALI_DOC");
        txtCauDoc.setLinkComponent(new JComponent[] {lblCauDoc});
        txtCauDoc.setLinkQueryId("CAUSALI_DOC_DEC");

        jLabel11.setText("Causale doc.");

        // The subject field works the same way, with the SOGGETTI lookup, lblDescSogg as its
        // description label and a 7-character zero-filled code.
        txtSogg.setDataType("TEXT");
        txtSogg.setDbFieldName("SOGGETTO");
        txtSogg.setIdSearch("SOGGETTI");
        txtSogg.setLinkComponent(new JComponent[] {lblDescSogg});
        txtSogg.setLinkQueryId("SOGGETTI_DEC");
        txtSogg.setMaxLength(7);
        txtSogg.setMaxLengthFromDb(false);
        txtSogg.setZeroFill(true);

        jLabel7.setText("Soggetto");

        txtDtDocFin.setDataType("DATE");
        txtDtDocFin.setDbFieldName("DTDOCFIN");
        txtDtDocFin.setKeyMaskType("DATE");

        jLabel2.setText("A data doc.");

        txtSerieFin.setDbFieldName("SERIEFIN");

        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        // The fixed values listed in this help text match what elaboraSelezionati writes: tipo_op
        // and tipo_pag are always "1", the payment date and amount copy the invoice's own values,
        // and note is empty.
        jLabel5.setText("<html>\nLa procedura genera il file in formato CSV con le seguenti caratteristiche:<br>\n- tipo operazione = 1 (senza carta)<br>\n- data pagamento = data fattura<br>\n- importo pagamento = importo fattura<br>\n- campo note non impostato<br>\n- tipo pagamento = 1 (saldo)<br>\n</html>");

        // The help panel holds only the help label, with its height fixed at 122 so the HTML text
        // fits.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel5)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Four label rows sit on the left: dates, numbers with series, causal and subject. The
        // from/to pairs share columns so the start and end fields line up.
        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel7)
                            .addComponent(jLabel1)
                            .addComponent(jLabel3)
                            .addComponent(jLabel11))
                        .addGap(36, 36, 36)
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtCauDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblCauDoc, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtSogg, javax.swing.GroupLayout.PREFERRED_SIZE, 83, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescSogg, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(txtNumIni, 0, 1, Short.MAX_VALUE)
                                    .addComponent(txtDtDocIni, javax.swing.GroupLayout.PREFERRED_SIZE, 89, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel9)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtSerieIni, javax.swing.GroupLayout.PREFERRED_SIZE, 64, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel2)
                                    .addComponent(jLabel4))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(txtDtDocFin, 0, 1, Short.MAX_VALUE)
                                    .addComponent(txtNumFin, javax.swing.GroupLayout.PREFERRED_SIZE, 88, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel6)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtSerieFin, javax.swing.GroupLayout.PREFERRED_SIZE, 69, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 48, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtDtDocIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(txtDtDocFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jLabel9)
                    .addComponent(txtSerieIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(txtSerieFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(txtNumFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtNumIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(lblCauDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCauDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblDescSogg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(txtSogg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The mask fills the frame, and pack sizes the frame to the layout's preferred size.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Runs before a lookup opens. It changes the search only when the lookup belongs to txtCauDoc,
     * adding TIPDOC = FATT_OUT so that only causals for outgoing invoices can be picked.
     */
    private void daoMask1formDaoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt)
    {
        DaoSearch src = daoMask1.getCurrentDaoSearch();
        // With no active search there is no filter list to extend, so the event is ignored.
        if (src != null) {
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            if (evt.getSource().equals(txtCauDoc)) {
                vtsrc.add(new DaoFilterParam("TIPDOC", "FATT_OUT", Types.VARCHAR));
            }
        }
    }

    private void daoMask1formDaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)
    {
        eventLoad();
    }

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)
    {
        elabora();
    }

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)
    {
        dispose();
    }

    /**
     * Sets the default filters: the current fiscal year's dates, the full number range and the
     * widest series range. The stored last-export date, when present, then replaces the start
     * date, so repeated exports follow on from each other.
     */
    public void eventLoad()
    {
        Main mn = (Main) daoMask1.getMainFrame();
        txtDtDocIni.setValue(mn.getDtIniEsercizio());
        txtDtDocFin.setValue(mn.getDtFinEsercizio());
        txtNumIni.setValue("0000001");
        txtNumFin.setValue("9999999");
        txtSerieIni.setValue("");
        txtSerieFin.setValue("ZZZZZZZZZZ");

        // The record key depends on the setup filter, so each company keeps its own last-export
        // date.
        BaEnRegistro enRegistro = new BaEnRegistro(DaoSingletonObjectProvider.getJMainFrame().getSetupFilter().toUpperCase() + "_FATTURE_SMAC");
        if (enRegistro.Exists())
        {
            String data = (String) enRegistro.GetField("RE_VALORE", "");
            // A missing record or an empty value keeps the fiscal-year start date.
            if (!data.equals(""))
            {
                try
                {
                    ObjectMapper mapper = new ObjectMapper();
                    // Malformed JSON raises an IOException from readTree and is reported in the
                    // catch below; the form keeps the defaults already set.
                    JsonNode node = mapper.readTree(data);
                    String dataExport = "";
                    if (node.has("data_export"))
                    {
                        // asText("") turns a JSON null or non-text node into text, so a blank
                        // value skips the date change.
                        dataExport = node.get("data_export").asText("");
                        if (!dataExport.equals(""))
                        {
                            // The stored date was written by elaboraSelezionati as yyyy-MM-dd. If
                            // it cannot be parsed, the exception is swallowed and the fiscal-year
                            // start date stays.
                            try
                            {
                                SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
                                Date dtIni = parser.parse(dataExport);
                                DaoDate.addDays(dtIni, 1);
                                txtDtDocIni.setValue(dtIni);
                            }
                            catch(Exception e)
                            {
                            }
                        }
                    }
                }
                catch (IOException ex)
                {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 1, false, true);
                }
            }
        }
    }

    /**
     * Builds the invoice query from the form, shows the results for selection and hands the chosen
     * rows to elaboraSelezionati. It stops with a message when nothing is found or nothing is
     * selected, and stops silently if the user cancels the grid.
     */
    private void elabora()
    {
        // The LEFT OUTER joins keep invoices that have no matching subject or totals row; their
        // name, tax code, SMAC number and totals then come back as null. The ORDER BY sets the
        // grid order: fiscal year, date, series, number.
        String sql = "SELECT F.DC_NUMDOC, " +
             "      F.DC_SERIEDOC, " +
             "      F.DC_ESERCIZIO, " +
             "      F.DC_DATDOC, " +
             "      F.DC_SOGGETTO, " +
             "      SOG.SO_RAGSOC, " +
             "      SOG.SO_CODFISC, " +
             "      SOG.SO_SMAC, " +
             "      F.DC_CODCAU, " +
             "      FT.DCTT_TOTIMP, " +
             "      FT.DCTT_TOTIVA, " +
             "      FT.DCTT_TOTDOC " +
             "FROM FATT_OUT F " +
             " LEFT OUTER JOIN SOGGETTI SOG " +
             "              ON F.DC_FILTER = SOG.SO_FILTER " +
             "             AND F.DC_SOGGETTO = SOG.SO_CODICE " +
             " LEFT OUTER JOIN FATT_OUT_TOT FT " +
             "              ON F.DC_FILTER = FT.DCTT_FILTER " +
             "             AND F.DC_NUMDOC = FT.DCTT_NUMDOC " +
             "             AND F.DC_SERIEDOC = FT.DCTT_SERIEDOC " +
             "             AND F.DC_ESERCIZIO = FT.DCTT_ESERCIZIO " +
             " LEFT OUTER JOIN CAUSALI_DOC_C CD" +
             " ON DC_FILTER = CDC_FILTER " +
             "             AND DC_CODCAU = CDC_CODICE  " +
             " LEFT OUTER JOIN CLIENTI CL" +
             " ON SO_FILTER = CL_FILTER " +
             "              AND SO_CODICE = CL_CODICE " +
             " WHERE F.DC_FILTER = [PAR:DITTA] " +
             "AND   F.DC_NUMDOC BETWEEN [PAR:NUM_INI] AND [PAR:NUM_FIN] " +
             "AND   F.DC_DATDOC BETWEEN [PAR:DT_INI] AND [PAR:DT_FIN] " +
             "AND   F.DC_SERIEDOC BETWEEN [PAR:SERIE_INI] AND [PAR:SERIE_FIN] " +
             " [PAR:FILTRO_CAUDOC] " +
             " [PAR:FILTRO_SOGGETTO] " +
             " ORDER BY F.DC_ESERCIZIO, " +
             "        F.DC_DATDOC, " +
             "        F.DC_SERIEDOC, " +
             "        F.DC_NUMDOC";
        // Each optional-filter placeholder is always replaced, either with an AND clause or with
        // an empty string, so no [PAR:...] marker is left in the SQL. The CAUDOC and SOGGETTO
        // parameters are added later in either case and are simply unused when their clause is
        // absent.
        if (!txtCauDoc.getString().equals(""))
        {
            sql = DaoString.replace(sql, "[PAR:FILTRO_CAUDOC]", " AND F.DC_CODCAU = [PAR:CAUDOC] ");
        }
        else
        {
            sql = DaoString.replace(sql, "[PAR:FILTRO_CAUDOC]", "");
        }
        if (!txtSogg.getString().equals(""))
        {
            sql = DaoString.replace(sql, "[PAR:FILTRO_SOGGETTO]", " AND   F.DC_SOGGETTO = [PAR:SOGGETTO] ");
        }
        else
        {
            sql = DaoString.replace(sql, "[PAR:FILTRO_SOGGETTO]", "");
        }
        // Parameters are bound by name into the [PAR:name] markers, with DITTA set to the mask's
        // setup filter so only the current company's invoices match.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
        dq.addParameter("DITTA", daoMask1.getSetupFilter(), Types.VARCHAR);
        // Numbers are bound as VARCHAR, so the BETWEEN compares them as text; the zero-filled
        // 7-digit values keep text order equal to numeric order, for example 0000009 sorts before
        // 0000010.
        dq.addParameter("NUM_INI", txtNumIni.getString(), Types.VARCHAR);
        // An empty "to" field falls back to an open upper bound, so the BETWEEN still matches.
        // Empty dates fall back to 1980-01-01 and 2099-12-31.
        dq.addParameter("NUM_FIN", !txtNumFin.getString().equals("") ? txtNumFin.getString() : "9999999", Types.VARCHAR);
        dq.addParameter("DT_INI", txtDtDocIni.getValue() != null ? txtDtDocIni.getValue() : new GregorianCalendar(1980, GregorianCalendar.JANUARY, 1).getTime(), Types.DATE);
        dq.addParameter("DT_FIN", txtDtDocFin.getValue() != null ? txtDtDocFin.getValue() : new GregorianCalendar(2099, GregorianCalendar.DECEMBER, 31).getTime(), Types.DATE);
        // An empty start series binds an empty string, which is the lowest text value, so the
        // lower end stays open.
        dq.addParameter("SERIE_INI", txtSerieIni.getString(), Types.VARCHAR);
        dq.addParameter("SERIE_FIN", !txtSerieFin.getString().equals("") ? txtSerieFin.getString() : "zzzzz", Types.VARCHAR);
        dq.addParameter("CAUDOC", txtCauDoc.getString(), Types.VARCHAR);
        dq.addParameter("SOGGETTO", txtSogg.getString(), Types.VARCHAR);

        // The query runs here, and dl keeps all result rows; elaboraSelezionati later reads from
        // dl by row index.
        DaoList dl = dq.getDaoList();
        if (dl.size() == 0)
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun documento trovato per i parametri impostati", 1, false, true);
            return;
        }

        // A modal grid lists the invoices. The column order follows the SELECT order, because
        // setData gets the same DaoList.
        DaoShowData s = new DaoShowData(daoMask1.getMainFrame(), true, daoMask1.getConnection(), daoMask1.getSetupFilter());
        s.setTitle("Elenco fatture da elaborare");
        s.getDaoMask().setCaptionCancel("Annulla");
        s.getDaoMask().setCaptionOk("Conferma");
        s.addColumnDefinition(new DaoTableColumnDefinition("N. Doc.", 80, "TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("/", 60, "TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Esercizio", 50, "TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Dt. Doc.", 80, "DATE"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Soggetto", 80, "TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Rag. sociale", 350, "TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Cod.ISS", 100, "TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Nr. SMAC", 100, "TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Causale", 80, "TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Tot. Impon.", 80, "AMOUNT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Tot. Iva.", 80, "AMOUNT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Tot. Doc.", 80, "AMOUNT"));
        s.setData(dl);
        // Multiselect lets the user pick any subset, and setVisible(true, true) blocks until the
        // dialog closes, so isConfirmed and getSelectedRows are read after the user decides.
        s.setMultiselect(true);
        s.setVisible(true, true);

        if (!s.isConfirmed())
        {
            return;
        }

        // Confirming with no rows selected is treated as a separate case from cancelling, and only
        // this one shows a message.
        int[] selrow = s.getSelectedRows();
        if (selrow.length == 0)
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun documento selezionato", 1, false, true);
            return;
        }

        elaboraSelezionati(dl, selrow);
    }

    /**
     * Writes one CSV line per selected index, after the user approves a save location. Rejecting
     * the chooser ends the method without writing or saving anything. The process flag decides at
     * the end whether the export date is saved to the registry.
     */
    private void elaboraSelezionati(DaoList dl, int[] selRow)
    {
        // Any exception while writing or closing clears this flag, so a partial file never moves
        // the stored export date forward.
        boolean process = true;

        jFileChooser1.setDialogTitle("Salvataggio file Smac...");
        if (jFileChooser1.showSaveDialog(daoMask1.getMainFrame()) == JFileChooser.APPROVE_OPTION)
        {
            // The highest date starts from the form's start date, so the saved date is never
            // earlier than that start. If the start is empty, the first invoice date becomes the
            // starting value.
            Date maxDate = txtDtDocIni.getDate();
            ICsvMapWriter mapWriter = null;
            try
            {
                File file = jFileChooser1.getSelectedFile();
                // addExtension makes sure the chosen file ends in csv, so a plain name chosen in
                // the dialog still gets the extension.
                file = DaoFileUtil.addExtension(file, "csv");
                // no quote character, ';' as delimiter, CRLF line endings
                CsvPreference csvPrefs = new CsvPreference.Builder('\0', ';', "\r\n").build();
                // Opening a FileWriter on an existing file replaces its contents.
                mapWriter = new CsvMapWriter(new FileWriter(file), csvPrefs);

                // One NotNull per column: any null value makes SuperCSV throw while writing that
                // row, which ends the loop in the catch and marks the run as failed.
                final CellProcessor[] processors = new CellProcessor[] {
                    new NotNull(), // tipo_op
                    new NotNull(), // nr_smac
                    new NotNull(), // cod_iss
                    new NotNull(), // data_pag
                    new NotNull(), // imp_pag
                    new NotNull(), // note
                    new NotNull(), // num_fatt
                    new NotNull(), // data_fatt
                    new NotNull(), // imp_fatt
                    new NotNull() // tipo_pag
                };
                // The header array sets the column order for each write and names the map keys to
                // use. It is not written as a line of its own here, so the file holds only data
                // lines.
                final String[] header = new String[] {"tipo_op", "nr_smac", "cod_iss", "data_pag", "imp_pag", "note", "num_fatt", "data_fatt", "imp_fatt", "tipo_pag"};
                // Dates are written as eight digits, year then month then day, with no separators.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");

                for (int z = 0; z < selRow.length; z++)
                {
                    // selRow holds indices into the grid, used directly against dl, so they depend
                    // on the grid showing dl's rows in their original order.
                    int idx = selRow[z];
                    String nFatt = DaoString.getNotNullString(dl.getValue(idx, "DC_NUMDOC"));
                    String serieFatt = DaoString.getNotNullString(dl.getValue(idx, "DC_SERIEDOC"));
                    Date dtFatt = (Date) dl.getValue(idx, "DC_DATDOC");
                    // The total is turned into whole cents: 123.45 becomes 12345.0 after
                    // multiplying by 100 and rounding to 0 decimals, and it is written below
                    // through longValue as 12345.
                    Double totFatt = DaoMath.round(DaoNumeric.toDouble(dl.getValue(idx, "DCTT_TOTDOC")) * 100, 0);

                    final Map<String, Object> row = new HashMap<String, Object>();
                    row.put("tipo_op", "1"); // tipo_op
                    row.put("nr_smac", DaoString.getNotNullString(dl.getValue(idx, "SO_SMAC"))); // nr_smac
                    row.put("cod_iss", DaoString.getNotNullString(dl.getValue(idx, "SO_CODFISC"))); // cod_iss
                    row.put("data_pag", df.format(dtFatt)); // data_pag
                    row.put("imp_pag", totFatt.longValue()); // imp_pag
                    row.put("note", ""); // note
                    // The invoice number is written as number, slash, series; number 12 in series
                    // B becomes 12/B.
                    row.put("num_fatt", nFatt + "/" + serieFatt); // num_fatt
                    row.put("data_fatt", df.format(dtFatt)); // data_fatt
                    row.put("imp_fatt", totFatt.longValue()); // imp_fatt
                    row.put("tipo_pag", "1"); // tipo_pag

                    // Lines are written in the order of selRow, not the query's order, unless the
                    // grid returns its indices sorted.
                    mapWriter.write(row, header, processors);

                    // Keeps the latest invoice date among the start date and the invoices written.
                    // For example, with a start on day D and invoices dated D+3 and D+1, the value
                    // ends at D+3.
                    maxDate = maxDate == null ? dtFatt : new Date(Math.max(maxDate.getTime(), dtFatt.getTime()));
                }
            }
            catch (Exception ex)
            {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                process = false;
            }
            finally
            {
                // The writer is closed even after an error, which flushes and releases the file. A
                // failure while closing also marks the run as failed.
                if (mapWriter != null)
                {
                    try
                    {
                        mapWriter.close();
                    }
                    catch (IOException ex)
                    {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                        process = false;
                    }
                }
            }

            // The registry is written only after a fully successful export. The record is rebuilt
            // with the same key that eventLoad reads, and its value holds only the data_export
            // field.
            if (process)
            {
                ObjectMapper mapper = new ObjectMapper();
                ObjectNode node = mapper.createObjectNode();
                // The date is saved in yyyy-MM-dd, the format eventLoad parses.
                node.put("data_export", DaoDate.format(maxDate, "yyyy-MM-dd"));

                BaEnRegistro enRegistro = new BaEnRegistro(DaoSingletonObjectProvider.getJMainFrame().getSetupFilter().toUpperCase() + "_FATTURE_SMAC");
                enRegistro.SetField("RE_VALORE", node.toString());
                enRegistro.Save();

                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
            }
            else
            {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operaione terminata con errori.", 1, false, true);
            }
        }
    }

    /**
     * The mask holds the form and supplies the connection, the setup filter and the main frame
     * used for queries and dialogs.
     */
    private it.dao.beans.DaoMask daoMask1;
    /**
     * One save dialog is kept for the frame's lifetime and reused on each export.
     */
    private javax.swing.JFileChooser jFileChooser1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private it.dao.beans.DaoLabel lblCauDoc;
    private it.dao.beans.DaoLabel lblDescSogg;
    /**
     * The filter edits read by elabora when it builds the query; eventLoad fills them with their
     * defaults.
     */
    public it.dao.beans.DaoEdit txtCauDoc;
    protected it.dao.beans.DaoEdit txtDtDocFin;
    protected it.dao.beans.DaoEdit txtDtDocIni;
    protected it.dao.beans.DaoEdit txtNumFin;
    protected it.dao.beans.DaoEdit txtNumIni;
    protected it.dao.beans.DaoEdit txtSerieFin;
    protected it.dao.beans.DaoEdit txtSerieIni;
    protected it.dao.beans.DaoEdit txtSogg;
}
