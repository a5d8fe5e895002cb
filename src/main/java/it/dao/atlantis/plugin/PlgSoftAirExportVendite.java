/*
 * Builds a Swing internal frame that shows a sales export form. The form takes a required date
 * range and optional zone, customer category and sales series. Pressing OK runs a grouped SQL
 * query over POS sales lines and shows the result in a DaoShowData grid. If the grid is confirmed,
 * the user picks a file and the same rows are written as a semicolon-separated CSV. The mask's
 * listener sends control to export, which then calls saveCsv, and Cancel disposes the frame. The
 * only state these steps share is the input widgets and daoMask1, which supplies the connection,
 * the setup filter and the parent frame.
 */
package it.dao.atlantis.plugin;

import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterCsv;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import org.supercsv.cellprocessor.Optional;
import org.supercsv.cellprocessor.ParseDouble;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.exception.SuperCsvCellProcessorException;
import org.supercsv.io.CsvListWriter;
import org.supercsv.io.ICsvListWriter;
import org.supercsv.prefs.CsvPreference;

public class PlgSoftAirExportVendite extends javax.swing.JInternalFrame {

    /**
     * Creates new form PlgSoftAirExportVendite
     */
    public PlgSoftAirExportVendite() {
        // Every field the event handlers read is created here, so this call must finish before the
        // mask can fire any event.
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // The mask is built first because the listener, the layout and the final add to the
        // content pane all refer to it.
        daoMask1 = new DaoMask();
        jLabel8 = new javax.swing.JLabel();
        txtDtIni = new DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtDtFin = new DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        txtCodZona = new DaoEdit();
        daoLabel6 = new DaoLabel();
        jLabel3 = new javax.swing.JLabel();
        txtCodCatCli = new DaoEdit();
        daoLabel3 = new DaoLabel();
        jLabel9 = new javax.swing.JLabel();
        txtSerie = new DaoEdit();

        daoMask1.setContainerTitle("Esportazione vendite POS");
        // Only Cancel and AfterOk have behaviour; the other five callbacks are left empty, so
        // search, load and ready events do nothing in this form.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel8.setText("Da data");

        // Both dates are flagged obligatory with a message, and export binds getDate() with no
        // null check of its own.
        txtDtIni.setDataType("DATE");
        txtDtIni.setDbFieldName("DTDOCINI");
        txtDtIni.setKeyMaskType("DATE");
        txtDtIni.setObligatory(true);
        txtDtIni.setObligatoryMessage("Impostare date");

        jLabel2.setText("A data");

        txtDtFin.setDataType("DATE");
        txtDtFin.setDbFieldName("DTDOCFIN");
        txtDtFin.setKeyMaskType("DATE");
        txtDtFin.setObligatory(true);
        txtDtFin.setObligatoryMessage("Impostare date");

        jLabel4.setText("Zona");

        // The zone field is tied to daoLabel6 through the link query, and the category field below
        // is tied to daoLabel3 in the same way, so each code has a description label beside it.
        txtCodZona.setDbFieldName("CODZONA");
        txtCodZona.setIdSearch("ZONE_ALL_ID");
        txtCodZona.setLinkComponent(new JComponent[] { daoLabel6 });
        txtCodZona.setLinkQueryId("ZONE_ALL_DEC");

        jLabel3.setText("Categoria Cli.");

        txtCodCatCli.setDbFieldName("CODCAT");
        txtCodCatCli.setIdSearch("CAT_CLI_ALL_ID");
        txtCodCatCli.setLinkComponent(new JComponent[] { daoLabel3 });
        txtCodCatCli.setLinkQueryId("CAT_CLI_ALL_DEC");

        jLabel9.setText("Serie Vendite");

        // The layout has three columns: labels, then edit fields of the same width, then the two
        // description labels. Only the zone and category rows put a description label on their
        // baseline.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel8)
                    .addComponent(jLabel2)
                    .addComponent(jLabel4)
                    .addComponent(jLabel3)
                    .addComponent(jLabel9))
                .addGap(35, 35, 35)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtDtFin, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtDtIni, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtCodZona, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtCodCatCli, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtSerie, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(daoLabel6, GroupLayout.DEFAULT_SIZE, 338, Short.MAX_VALUE)
                    .addComponent(daoLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtCodZona, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtCodCatCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(txtSerie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The mask fills the frame's content pane, and pack then sizes the frame to the layout's
        // preferred sizes.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }
    // </editor-fold>

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        // Cancel closes the frame without running any query.
        dispose();
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        // The export runs only after the mask reports OK.
        export();
    }


    /**
     * Reads the filters, runs the query, shows the rows, and hands the same DaoList to saveCsv
     * only when the grid is confirmed and a file is approved.
     */
    private void export() {
        // An empty string after getNotNullString means the filter is off. The same three strings
        // decide both which SQL fragments are added and which parameters are bound.
        String zona = DaoString.getNotNullString(txtCodZona.getValue());
        String cate = DaoString.getNotNullString(txtCodCatCli.getValue());
        String serie = DaoString.getNotNullString(txtSerie.getValue());
        // The inner query joins POS headers to their lines, the warehouse reason, the article, the
        // customer, the supplier and the article cost. It keeps only rows whose reason has
        // movement type 'V' and whose article flag AR_ARTDESCR is 'N'. For cost it keeps rows with
        // code 'CUA' or with no cost row at all. The outer query sums the quantity per code, UM,
        // cost and description. Because cost is a grouping key, one article with two distinct
        // costs gives two rows.
        String sql = "SELECT STAT.DCCO_CODART,STAT.DCCO_DESCR, STAT.DCCO_UM_UMB, SUM(DCCO_QTA_UMB) AS QTA, STAT.COSTO " +
                "FROM (" +
                "SELECT POS_CORPO.*, COS.AC_COSTO AS COSTO " +
                "      FROM POS   " +
                "        LEFT OUTER JOIN POS_CORPO   " +
                "                     ON DC_FILTER = DCCO_FILTER   " +
                "                    AND DC_NUMDOC = DCCO_NUMDOC   " +
                "                    AND DC_SERIEDOC = DCCO_SERIEDOC   " +
                "                    AND DC_ESERCIZIO = DCCO_ESERCIZIO       " +
                "        LEFT OUTER JOIN CAUSALI_MAG   " +
                "                     ON DC_FILTER = CM_FILTER   " +
                "                    AND DC_CODCAUMAG = CM_CODICE       " +
                "        LEFT OUTER JOIN ART_ANAG   " +
                "                     ON DCCO_FILTER = AR_FILTER   " +
                "                    AND DCCO_CODART = AR_CODICE       " +
                "        LEFT OUTER JOIN CLIENTI   " +
                "                     ON DC_FILTER = CL_FILTER   " +
                "                    AND DC_SOGGETTO = CL_CODICE       " +
                "        LEFT OUTER JOIN FORNITORI   " +
                "                     ON DC_FILTER = FR_FILTER   " +
                "                    AND DC_SOGGETTO = FR_CODICE       " +
                "        LEFT OUTER JOIN ART_COSTI COS   " +
                "                     ON DCCO_FILTER = AC_FILTER   " +
                "                    AND DCCO_CODART = AC_CODART   " +
                "                    AND DCCO_CODVAR1 = AC_CODVAR1   " +
                "                    AND DCCO_CODVAR2 = AC_CODVAR2   " +
                "                    AND DCCO_CODVAR3 = AC_CODVAR3   " +
                "                    AND DCCO_CODVAR4 = AC_CODVAR4 " +
                "      WHERE POS.DC_FILTER = ?   " +
                "      AND   POS.DC_DATDOC BETWEEN ? AND ?   " +
                "      AND   CAUSALI_MAG.CM_TIPOMOV = 'V' " +
                (!serie.equals("") ? "AND POS.DC_SERIEDOC = ? " : "") +
                "      AND   AR_ARTDESCR = 'N'" +
                "      AND   (COS.AC_CODCOSTO = 'CUA' OR COALESCE(COS.AC_CODCOSTO,'') = '') " +
                (!zona.equals("") ? " AND (COALESCE(CL_CODZONA,'') = ? OR COALESCE(FR_CODZONA,'') = ?) " : "") +
                (!cate.equals("") ? " AND COALESCE(CL_CODCAT,'') = ? " : "") +
                ") STAT " +
                "GROUP BY STAT.DCCO_CODART,STAT.DCCO_UM_UMB,STAT.COSTO,STAT.DCCO_DESCR " +
                "ORDER BY STAT.DCCO_CODART";
        // Parameters 1 to 3 are always the setup filter and the two dates. They must match the
        // first three placeholders in the WHERE clause.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, txtDtIni.getDate());
        dq.addParameter(3, txtDtFin.getDate());
        // optional filters are bound in the order they appear in the query
        int paramIndex = 4;
        if (!serie.equals("")) {
            dq.addParameter(paramIndex++, serie);
        }
        if (!zona.equals("")) {
            dq.addParameter(paramIndex++, zona);
            // The zone is bound twice because its fragment has two placeholders, one matching the
            // customer zone and one the supplier zone.
            dq.addParameter(paramIndex++, zona);
        }
        if (!cate.equals("")) {
            dq.addParameter(paramIndex++, cate);
        }
        // The rows are fetched into the list before the query is closed, and only the list is used
        // after that.
        DaoList dl = dq.getDaoList();
        dq.close();
        // The five column definitions follow the SELECT order: code, description, UM, summed
        // quantity, cost.
        DaoShowData s = new DaoShowData(daoMask1.getMainFrame(), true, daoMask1.getConnection(), daoMask1.getSetupFilter());
        s.setTitle("Articoli venduti");
        s.addColumnDefinition(new DaoTableColumnDefinition("Codice", 120, "TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Descrizione", 320, "TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("UM", 40, "TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Qta", 90, "QTA"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Costo", 90, "AMOUNT"));
        s.setData(dl);
        s.setVisible(true, true);
        // Nothing is written unless the grid reports a confirmation.
        if (s.isConfirmed()) {
            JFileChooser jFileChooser1 = new JFileChooser();
            jFileChooser1.setDialogTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Salva CSV"));
            // A null directory makes JFileChooser open in the user's default directory.
            jFileChooser1.setCurrentDirectory(null);
            DaoFileFilterCsv filCsv = new DaoFileFilterCsv();
            jFileChooser1.setFileFilter(filCsv);
            if (jFileChooser1.showSaveDialog(daoMask1.getMainFrame()) == javax.swing.JFileChooser.APPROVE_OPTION) {
                File fil = jFileChooser1.getSelectedFile();
                String withExtension = fil.getAbsolutePath();
                // The extension check ignores case. "vendite" becomes "vendite.csv", while
                // "VENDITE.CSV" is kept as it is.
                if (!withExtension.toLowerCase().endsWith(".csv")) {
                    withExtension += ".csv";
                    fil = new File(withExtension);
                }
                // saveCsv receives dl, the list fetched by the query and passed to the grid, not a
                // separate copy.
                saveCsv(fil, dl);
            }
        }
    }
    
    /**
     * Writes one CSV line per row of dl under a fixed 16-column header. Every failure is reported
     * through the main frame's showMessage rather than thrown.
     */
    private void saveCsv(File fil, DaoList dl) {
        ICsvListWriter listWriter = null;
        // codArt is declared outside the try so the cell-processor catch can name the article that
        // was being written when the error occurred.
        String codArt = "";
        try {
            // Super CSV's EXCEL_NORTH_EUROPE_PREFERENCE uses ';' as the delimiter and '"' as the
            // quote character.
            listWriter = new CsvListWriter(new FileWriter(fil), CsvPreference.EXCEL_NORTH_EUROPE_PREFERENCE);
            // One processor per header column, 16 in all, is required, because Super CSV rejects a
            // row whose length differs from the processor array. A null entry writes the value
            // unchanged. Quantity (7) and price (13) use a plain ParseDouble, which throws on
            // null, while the discount columns 8 to 12 are wrapped in Optional so null passes
            // through.
            CellProcessor[] processors = new CellProcessor[16];
            processors[7] = new ParseDouble();
            processors[8] = new Optional(new ParseDouble());
            processors[9] = new Optional(new ParseDouble());
            processors[10] = new Optional(new ParseDouble());
            processors[11] = new Optional(new ParseDouble());
            processors[12] = new Optional(new ParseDouble());
            processors[13] = new ParseDouble();
            String[] header = {"codice articolo", 
                               "variante 1", 
                               "variante 2", 
                               "variante 3", 
                               "variante 4", 
                               "descrizione articolo", 
                               "um", 
                               "qta", 
                               "sconto 1", 
                               "sconto 2", 
                               "sconto 3", 
                               "sconto 4", 
                               "sconto 5", 
                               "prezzo", 
                               "codice iva", 
                               "lotto"};
            // write the header
            listWriter.writeHeader(header);
            // dl column indexes follow the query: 0 code, 1 description, 2 UM, 3 quantity, 4 cost.
            for (int z = 0; z < dl.size(); z++) {
                codArt = DaoString.getNotNullString(dl.getValue(z, 0));
                String um = DaoString.getNotNullString(dl.getValue(z, 2));
                Double qta = DaoNumeric.toDouble(dl.getValue(z, 3));
                Double prezzo = DaoNumeric.toDouble(dl.getValue(z, 4));
                // Only the code (0), UM (6), quantity (7) and price (13) slots are filled, with
                // the query's cost going into the price column. Every other slot is written empty,
                // and the list has 16 entries to match the processors.
                final List<Object> row = Arrays.asList(codArt, null, null, null, null, null, um, qta, null, null, null, null, null, prezzo, null, null);
                // write the row
                listWriter.write(row, processors);
            }
        } catch (SuperCsvCellProcessorException ex) {
            // A processor failure ends the loop at that row, so lines already written stay in the
            // file. The message names the article code of the failing row.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Articolo " + codArt + ". " + ex.getMessage(), 2, false, true);
        } catch (IOException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        } catch (Exception ex) {
        	// Any other runtime failure, for example from DaoNumeric conversion, is reported the
        	// same way as an I/O error.
        	DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        } finally {
            // The writer is null only if opening the file failed. Otherwise close flushes the
            // output, and "Operazione terminata." is shown after close even when a row error was
            // already reported.
            if( listWriter != null ) {
                try {               
                    listWriter.close();
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
                }                    
                catch (IOException ex) {
                	DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }
            }
        }        
    }
    
    // Variables declaration - do not modify
    private DaoLabel daoLabel3;
    private DaoLabel daoLabel6;
    /**
     * Besides laying out the inputs, the mask provides the database connection, the setup filter
     * bound as parameter 1, and the parent frame used by the grid and the file chooser.
     */
    private DaoMask daoMask1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private DaoEdit txtCodCatCli;
    private DaoEdit txtCodZona;
    /**
     * The date fields are protected, unlike the other widgets, and export reads their getDate()
     * values as the BETWEEN bounds.
     */
    protected DaoEdit txtDtFin;
    protected DaoEdit txtDtIni;
    private DaoEdit txtSerie;
    // End of variables declaration

}
