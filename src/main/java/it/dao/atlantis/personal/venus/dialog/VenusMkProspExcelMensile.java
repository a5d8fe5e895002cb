/*
 * Builds a monthly three-sheet Excel report of the quantities shipped out of one warehouse, from a
 * small form where the user picks a fiscal year, a month and a warehouse. The mask's load event
 * fills the year from the main frame. Its cancel event closes the frame, and its after-OK event
 * runs elabora, which does all the work. elabora checks that the warehouse has a fiscal code and
 * turns year and month into a date range. It then runs three queries over outgoing delivery
 * documents, split by kind of recipient: resellers with a monopoly or shop number, fiscal
 * warehouses, and recipients with neither. Each row gets product fiscal data from VenusPrProcs,
 * per-row problems go into one shared log buffer shown at the end, and the workbook is written to
 * a temporary file and opened.
 */
package it.dao.atlantis.personal.venus.dialog;

import it.dao.atlantis.base.data.entity.BaEnAzienda;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnDeposito;
import it.dao.atlantis.personal.venus.proc.VenusPrProcs;
import it.dao.atlantis.personal.venus.util.DatiArticolo;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCombobox;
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
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Internal frame holding one DaoMask; the mask's events, not the constructor, drive the report
 * generation.
 */
public class VenusMkProspExcelMensile extends JInternalFrame {
    /**
     * Month selector: shows Italian month names and returns the month number 1..12 as its value.
     */
    private DaoCombobox cmbMese;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel26;
    private DaoLabel lblDescDeposito;
    private DaoLabel lblDescEserc;
    /**
     * Warehouse code; it is required and is bound to the fourth query parameter of all three
     * queries.
     */
    private DaoEdit txtCodDep;
    /**
     * Fiscal year as text; elabora parses it with Integer.parseInt, so it must hold a plain
     * number.
     */
    private DaoEdit txtEsercizio;

    /**
     * Only builds the components; the year is filled later by the mask's load event.
     */
    public VenusMkProspExcelMensile() {
        initComponents();
    }
    
    /**
     * Creates and configures the mask, labels and input fields, wires the mask events, and lays
     * everything out with GroupLayout.
     */
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtEsercizio = new DaoEdit();
        lblDescEserc = new DaoLabel();
        cmbMese = new DaoCombobox();
        jLabel2 = new JLabel();
        jLabel26 = new JLabel();
        txtCodDep = new DaoEdit();
        lblDescDeposito = new DaoLabel();

        daoMask1.setContainerTitle("Prospetto mensile");
        // Of the mask events, only cancel, load and after-OK are forwarded to handler methods;
        // search, before-OK and ready do nothing.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {                             
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {                             
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {                             
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {                             
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {                             
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {                             
            }
            public void daoEventReady(DaoMaskEventReady evt) {                             
            }
            
        });

        jLabel1.setText("Esercizio");

        // Text field that searches the ESERCIZI list and decodes the chosen year into lblDescEserc
        // through the ESERCIZI_DEC link query.
        txtEsercizio.setDataType("TEXT");
        txtEsercizio.setDbFieldName("ESERCIZIO");
        txtEsercizio.setIdSearch("ESERCIZI");
        txtEsercizio.setLinkComponent(new JComponent[] {  lblDescEserc });
        txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
        // The required flag makes the mask show the given message when the year is empty.
        txtEsercizio.setObligatory(true);
        txtEsercizio.setObligatoryMessage("Impostare l'esercizio");
        // The field cannot take keyboard focus, so its value normally comes from the load handler
        // rather than from typing.
        txtEsercizio.setFocusable(false);

        // Display names and values are parallel arrays: index i shows the month name and carries
        // the value i+1, e.g. "Marzo" carries 3.
        cmbMese.setListData(new String[] { "Gennaio", "Febbraio", "Marzo", "Aprile", "Maggio", "Giugno", "Luglio", "Agosto", "Settembre", "Ottobre", "Novembre", "Dicembre" });
        cmbMese.setListValue(new Integer[] { Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(10), Integer.valueOf(11), Integer.valueOf(12) });

        jLabel2.setText("Mese");

        jLabel26.setText("Deposito");

        // Warehouse search with its description decoded into lblDescDeposito; required, with its
        // own message when empty.
        txtCodDep.setIdSearch("DEPOSITI_ID");
        txtCodDep.setLinkComponent(new JComponent[] { lblDescDeposito });
        txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");
        txtCodDep.setObligatory(true);
        txtCodDep.setObligatoryMessage("Seleziona un deposito");

        // Two columns: labels on the left and, 42 pixels to the right, each input with its
        // description label stretching to the frame edge.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel26))
                .addGap(42, 42, 42)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescEserc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(cmbMese, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescDeposito, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // One baseline-aligned row per label/input pair, stacked top to bottom as year, month,
        // warehouse.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(cmbMese, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel26)
                    .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescDeposito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(14, Short.MAX_VALUE))
        );

        // The mask fills the whole frame; pack then sizes the frame to the layout's preferred
        // size.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Cancel on the mask closes and releases this frame.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {                                        
        this.dispose();
    }                                       
    
    /**
     * All report work runs in elabora once the mask confirms OK.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {                                        
        elabora();
    }                                       
    
    /**
     * Takes the current fiscal year from the application main frame and runs the link so its
     * description shows next to it.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {                                        
        txtEsercizio.setValue(UtSingletonObjectProvider.getMainframe().getEsercizio());
        txtEsercizio.executeLink();
    }                                       
    
    /**
     * Generates the workbook. Checks run first, then one query and one sheet per recipient kind in
     * sheet order, then the log, then the file. Problems with single rows never stop the run: they
     * are logged and the row is skipped or still written, as each case states.
     */
    private void elabora() {
        
        // Company data for the sender columns: name and VAT number are trimmed once and repeated
        // in the first columns of every data row on all three sheets.
        BaEnAzienda enAzi = new BaEnAzienda();
        StringBuilder sbLog = new StringBuilder();        
        String ragSoc = enAzi.GetFieldString("AZ_NOME").trim();
        String piva = enAzi.GetFieldString("AZ_PIVACOE").trim();
        // Loads the chosen warehouse to read its fiscal code.
        MaEnDeposito enDep = new MaEnDeposito(txtCodDep.getString());
        
        // controllo che sia stato impostato il codice di imposta sul deposito
        String codiceImposta = ""; 
        // Without a fiscal code on the warehouse, an error message is shown and the method returns
        // before any query runs or any workbook is built.
        if(enDep.GetFieldString("DP_CODDEPFISC").trim().length() == 0) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Codice imposta deposito fiscale non definita su deposito", 2, false, true);
            return;
        }
        else {
            codiceImposta = enDep.GetFieldString("DP_CODDEPFISC").trim();
        }
        
        // Upper-cased name of the selected month, e.g. "MARZO"; it is used only in the temporary
        // file name.
        String meseDescr = DaoString.getNotNullString(cmbMese.getData().get(cmbMese.getSelectedIndex())).trim().toUpperCase();
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        
        // creo i file XLS vuoti con i relativi fogli
        Workbook wb = new HSSFWorkbook();
        
        // Sheet order is fixed: shops and resellers, then fiscal warehouses, then end consumers.
        Sheet sh1 = wb.createSheet("MENSILE PUNTI VENDITA RIFORNITI");
        Sheet sh2 = wb.createSheet("MENSILE DEPOSITI RIFORNITI");
        Sheet sh3 = wb.createSheet("MENSILE DIRETTI CONSUMATORI");
        
        // impostazione colori e allineamenti / wrap elementi su xls
        CellStyle csColonne = wb.createCellStyle();
        csColonne.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        csColonne.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        csColonne.setAlignment(HorizontalAlignment.CENTER); 
        csColonne.setWrapText(true);

        // Centring only, used for the merged title cell of each sheet.
        CellStyle csCentra = wb.createCellStyle();
        csCentra.setAlignment(HorizontalAlignment.CENTER);        

        Date dtIni = null;
        Date dtFin = null;
        
        // Example: "Marzo" has value 3, so mese is 2; the date cells later add 1 back to show
        // "03".
        int mese = DaoNumeric.toInteger(cmbMese.getValue()).intValue() - 1; // calendar parte da 0 = gennaio
        
        // Start of the range is day 1 of the selected month; a non-numeric year throws
        // NumberFormatException here, which elabora does not catch.
        dtIni = DaoDate.buildDate(Integer.parseInt(txtEsercizio.getString()), mese, 1);
        // End of the range is day 0 of the following month; with a lenient java.util.Calendar this
        // rolls back to the last day of the selected month, e.g. mese 2 with day 0 of month 3
        // gives 31 March. The range is then used inclusively by BETWEEN.
        dtFin = DaoDate.buildDate(Integer.parseInt(txtEsercizio.getString()), mese + 1, 0);
        
        // creo l'intestazione del foglio 1
        sh1.addMergedRegion(new CellRangeAddress(0, 0, 0, 15));
        sh1.createRow(0).createCell(0).setCellValue("ELENCO DEI PUNTI VENDITA RIFORNITI NEL MESE");
        sh1.getRow(0).getCell(0).setCellStyle(csCentra);
        // Column headers sit on row 4; data rows start at row 5.
        Row r = sh1.createRow(4);
        r.createCell(0).setCellValue("Ragione sociale del depositario / rappresentante fiscale");
        r.createCell(1).setCellValue("Partita IVA del\ndepositario / rappresentante fiscale");
        r.createCell(2).setCellValue("Codice di imposta depositario / rappresentante fiscale");
        r.createCell(3).setCellValue("Data mese");
        r.createCell(4).setCellValue("Numero dell'Esercizio di vicinato, Farmacia o Parafarmacia");
        r.createCell(5).setCellValue("CMNR Rivendita generi di monopolio");
        r.createCell(6).setCellValue("Numero ordinale  del punto vendita / Rivendita generi di monopolio");
        r.createCell(7).setCellValue("Comune del punto vendita / Rivendita generi di monopolio");
        r.createCell(8).setCellValue("Provincia del punto vendita / Rivendita generi di monopolio");
        r.createCell(9).setCellValue("CF/P.IVA del punto vendita / Rivendita generi di monopolio");
        r.createCell(10).setCellValue("Denominazione prodotto");
        r.createCell(11).setCellValue("Codice prodotto");
        r.createCell(12).setCellValue("Capacità della confezione (ml)\n(A)");
        r.createCell(13).setCellValue("Nicotina (mg/ml)");
        r.createCell(14).setCellValue("Numero di confezioni\n(B)");
        r.createCell(15).setCellValue("Quantità totale -Litri- \nC = (A*B/1000)");
        // The loop bound must equal the number of header cells created above; a larger bound makes
        // getCell return null and throws.
        for(int z=0; z < 16; z++) { sh1.getRow(4).getCell(z).setCellStyle(csColonne); }
        // Extra height so the wrapped, multi-line header texts are visible.
        sh1.getRow(4).setHeightInPoints(60F);

        // separatore tra le righe delle query
        final String br = " ";

        // dati per il foglio 1
        String sql = 
          "SELECT"+br+
          "   DCCO_CODART,"+br+
          "   DCCO_DESCR,"+br+
          "   DCCO_CODVAR1,"+br+
          "   DCCO_CODVAR2,"+br+
          "   DCCO_CODVAR3,"+br+
          "   DCCO_CODVAR4,"+br+
          "   SUM(DCCO_QTA_UMB) TOT_QTA,"+br+
          "   SO_CODICE,"+br+
          "   SO_RAGSOC,"+br+
          "   NR_RIVENDITA,"+br+
          "   NR_VICINATO_FARM,"+br+
          "   CMNR_MONOP,"+br+
          "   SO_INDIR,"+br+
          "   SO_CITTA,"+br+
          "   SO_PROV,"+br+
          "   SO_PIVACOE,"+br+
          "   SO_CODFISC"+br+
          "FROM ("+
          "SELECT"+br+
          "       DOC.DCCO_CODART,"+br+
          "       DOC.DCCO_DESCR,"+br+
          "       DOC.DCCO_CODVAR1,"+br+
          "       DOC.DCCO_CODVAR2,"+br+
          "       DOC.DCCO_CODVAR3,"+br+
          "       DOC.DCCO_CODVAR4,"+br+
          "       DOC.DCCO_QTA_UMB * CASE WHEN CM.CM_FLGESIST = '+' THEN -1 ELSE 1 END DCCO_QTA_UMB,"+br+
          "       S.SO_CODICE,"+br+
          "       S.SO_RAGSOC,"+br+
          "       S.NR_RIVENDITA,"+br+
          "       S.NR_VICINATO_FARM,"+br+
          "       S.CMNR_MONOP,"+br+
          "       S.SO_INDIR,"+br+
          "       S.SO_CITTA,"+br+
          "       S.SO_PROV,"+br+
          "       S.SO_PIVACOE,"+br+
          "       S.SO_CODFISC"+br+
          "FROM DDT_OUT D"+br+
          "   INNER JOIN DDT_OUT_CORPO DOC"+br+
          "           ON (D.DC_FILTER = DOC.DCCO_FILTER"+br+
          "          AND D.DC_NUMDOC = DOC.DCCO_NUMDOC"+br+
          "          AND D.DC_SERIEDOC = DOC.DCCO_SERIEDOC"+br+
          "          AND D.DC_ESERCIZIO = DOC.DCCO_ESERCIZIO)"+br+
          "   INNER JOIN SOGGETTI S"+br+
          "           ON (D.DC_FILTER = S.SO_FILTER"+br+
          "          AND D.DC_SOGGETTO = S.SO_CODICE)"+br+
          "   INNER JOIN CAUSALI_MAG CM"+br+
          "           ON (D.DC_FILTER = CM.CM_FILTER"+br+
          "          AND D.DC_CODCAUMAG = CM.CM_CODICE)"+br+
          "   INNER JOIN ART_ANAG A"+br+
          "           ON DOC.DCCO_FILTER = A.AR_FILTER"+br+
          "          AND DOC.DCCO_CODART = A.AR_CODICE"+br+
          " WHERE 1 = 1"+br+
          " AND   D.DC_FILTER = ?"+br+
          " AND   D.DC_DATDOC BETWEEN ? AND ?"+br+
          " AND   DOC.DCCO_CODDEP = ?"+br+
          " AND   CM.CM_TIPOMOV = 'V'"+br+
          " AND   COALESCE(S.COD_MAG_FISC,'') = ''"+br+ //devono essere clienti, non depositi fiscali
          " AND   (TRIM(COALESCE(S.CMNR_MONOP,'')) <> '' OR TRIM(COALESCE(S.NR_VICINATO_FARM,'')) <> '' )"+br+
          " AND   A.AR_ARTDESCR <>'S'"+br+
          " ) TMP"+br+
          "GROUP BY"+br+
          "   DCCO_CODART,"+br+
          "   DCCO_DESCR,"+br+
          "   DCCO_CODVAR1,"+br+
          "   DCCO_CODVAR2,"+br+
          "   DCCO_CODVAR3,"+br+
          "   DCCO_CODVAR4,"+br+
          "  SO_CODICE,"+br+
          "  SO_RAGSOC,"+br+
          "  NR_RIVENDITA,"+br+
          "  NR_VICINATO_FARM,"+br+
          "  CMNR_MONOP,"+br+
          "  SO_INDIR,"+br+
          "  SO_CITTA,"+br+
          "  SO_PROV,"+br+
          "  SO_PIVACOE,"+br+
          "   SO_CODFISC"+br;
        
        // The four parameters follow the order of the ? marks: company filter, start date, end
        // date, warehouse code.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(),sql);

        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, dtIni);
        dq.addParameter(3, dtFin);
        dq.addParameter(4, txtCodDep.getString());

        DaoList dl = dq.getDaoList();
        // With no rows the sheet keeps only its title and header.
        int nRow = dl.size();
        
        if(nRow > 0) {
            // The counter starts on the header row and is incremented before each write, so
            // skipped rows leave no gaps in the sheet.
            int nRigaXls = 4;
            
            // popolo il corpo del file xls
            for(int z=0; z < nRow; z++){ 
               String codArt = DaoString.getNotNullString(dl.getValue(z,"DCCO_CODART")).trim();
               String descrArt = DaoString.getNotNullString(dl.getValue(z,"DCCO_DESCR")).trim();
               String codVar1 = DaoString.getNotNullString(dl.getValue(z,"DCCO_CODVAR1")).trim();
               String codVar2 = DaoString.getNotNullString(dl.getValue(z,"DCCO_CODVAR2")).trim();
               String codVar3 = DaoString.getNotNullString(dl.getValue(z,"DCCO_CODVAR3")).trim();
               String codVar4 = DaoString.getNotNullString(dl.getValue(z,"DCCO_CODVAR4")).trim();
               
               Double qta = DaoNumeric.toDouble(dl.getValue(z,"TOT_QTA"));
               
               String rsCli = DaoString.getNotNullString(dl.getValue(z,"SO_RAGSOC")).trim();
               String nrRivenditaCli = DaoString.getNotNullString(dl.getValue(z,"NR_RIVENDITA")).trim();
               // Each missing customer field adds one generic line per row; the row is still
               // written, so the same message can appear many times in the log.
               if(nrRivenditaCli.equals("")) sbLog.append("Trovati clienti senza Nr. Ordinale Rivendita impostata").append(System.lineSeparator());
               String indirCli = DaoString.getNotNullString(dl.getValue(z,"SO_INDIR")).trim();
               if(indirCli.equals("")) sbLog.append("Trovati clienti senza indirizzo impostato").append(System.lineSeparator());
               String comuneCli = DaoString.getNotNullString(dl.getValue(z,"SO_CITTA")).trim();
               if(comuneCli.equals("")) sbLog.append("Trovati clienti senza comune impostato").append(System.lineSeparator());
               String provCli = DaoString.getNotNullString(dl.getValue(z,"SO_PROV")).trim();
               if(provCli.equals("")) sbLog.append("Trovati clienti senza provincia impostata").append(System.lineSeparator());
               String codFiscCli = DaoString.getNotNullString(dl.getValue(z,"SO_CODFISC")).trim();
               String pivaCli = DaoString.getNotNullString(dl.getValue(z,"SO_PIVACOE")).trim();
               // Only rows with both VAT number and tax code empty are flagged; one of the two is
               // enough.
               if((pivaCli + codFiscCli).length() == 0) sbLog.append("Trovati clienti senza partita iva/codice fiscale").append(System.lineSeparator());
               
               // Rows whose article no longer exists are logged by code and skipped.
               MaEnArticolo enArt = new MaEnArticolo(daoMask1.getConnection(), daoMask1.getSetupFilter(), codArt);
               if(!enArt.Exists()) {
                 sbLog.append("Articolo inesistente '" + codArt + "'").append(System.lineSeparator());
                 continue;
               }
               
               // estraggo i valori specifici del prodotto
               DatiArticolo datiArt = new DatiArticolo();
               // Failures while reading the product's fiscal data are logged with the exception
               // message and the row is skipped; the empty DatiArticolo created above is then
               // discarded.
               try {
                 datiArt = VenusPrProcs.getDatiFiscaliProdotto(daoMask1.getConnection(), daoMask1.getSetupFilter(), enArt, codVar1, codVar2, codVar3, codVar4);
                 
                 // The summed quantity is multiplied by the product's package coefficient, and a
                 // coefficient of 0 counts as 1. Example: TOT_QTA 8 with coefficient 10 gives 80,
                 // written as the package count (B).
                 qta *= (DaoNumeric.toInteger(datiArt.coeff_conf).intValue() != 0 ? DaoNumeric.toInteger(datiArt.coeff_conf).intValue() : 1);
               }
               catch (Exception ex) { 
                   // salvo il msg di errore in un raccoglitore di messaggi e... 
                   sbLog.append(ex.getMessage()).append(System.lineSeparator()); 
                   // ...continuo con il resto dell'elaborazione
                   continue;
               }
               
               nRigaXls++;
               Row rCorpo = sh1.createRow(nRigaXls);
               rCorpo.createCell(0).setCellValue(ragSoc);
               rCorpo.createCell(1).setCellValue(piva);
               rCorpo.createCell(2).setCellValue(codiceImposta);
               // Month cell as zero-padded month and year, e.g. mese 2 and year 2024 give
               // "03/2024".
               rCorpo.createCell(3).setCellValue(DaoString.padl(String.valueOf(mese + 1), 2, '0') + "/" + txtEsercizio.getString().trim());
               rCorpo.createCell(4).setCellValue(DaoString.getNotNullString(dl.getValue(z,"NR_VICINATO_FARM")).trim());
               rCorpo.createCell(5).setCellValue(DaoString.getNotNullString(dl.getValue(z,"CMNR_MONOP")).trim());
               rCorpo.createCell(6).setCellValue(nrRivenditaCli);
               rCorpo.createCell(7).setCellValue(comuneCli);
               rCorpo.createCell(8).setCellValue(provCli);
               // Uses the VAT number when present, otherwise the tax code.
               rCorpo.createCell(9).setCellValue(pivaCli.length() == 0 ? codFiscCli : pivaCli);
               rCorpo.createCell(10).setCellValue(descrArt);
               rCorpo.createCell(11).setCellValue(datiArt.codice);
               // Capacity and nicotine come from the product's fiscal data and are unboxed here,
               // so a null value would throw at this point.
               rCorpo.createCell(12).setCellValue(datiArt.capacita.doubleValue());
               rCorpo.createCell(13).setCellValue(datiArt.nicotina.doubleValue());
               rCorpo.createCell(14).setCellValue(qta.doubleValue());
               
               // Total in litres: capacity in ml times packages, divided by 1000. Example: 10 ml ×
               // 80 packages = 800 ml, giving 0.8.
               double c = datiArt.capacita * qta / 1000;
               rCorpo.createCell(15).setCellValue(c);
            }
        }        
                    
        // creo l'intestazione del foglio 2
        sh2.addMergedRegion(new CellRangeAddress(0, 0, 0, 12));
        sh2.createRow(0).createCell(0).setCellValue("ELENCO DEI DEPOSITI RIFORNITI NEL MESE");
        sh2.getRow(0).getCell(0).setCellStyle(csCentra);
        r = sh2.createRow(4);
        r.createCell(0).setCellValue("Ragione sociale del depositario / rappresentante fiscale mittente");
        r.createCell(1).setCellValue("Partita IVA del\ndepositario / rappresentante fiscale");
        r.createCell(2).setCellValue("Codice di imposta del depositario / rappresentante fiscale mittente");
        r.createCell(3).setCellValue("Data mese");
        r.createCell(4).setCellValue("Ragione sociale depositario rifornito");
        r.createCell(5).setCellValue("Partita IVA del\ndepositario rifornito");
        r.createCell(6).setCellValue("Codice di imposta del depositario rifornito");
        r.createCell(7).setCellValue("Denominazione prodotto");
        r.createCell(8).setCellValue("Codice prodotto");
        r.createCell(9).setCellValue("Capacità della confezione (ml)\n(A)");
        r.createCell(10).setCellValue("Nicotina (mg/ml)");
        r.createCell(11).setCellValue("Numero di confezioni\n(B)");
        r.createCell(12).setCellValue("Quantità totale -Litri- \nC = (A*B/1000)");
        // The bound of 13 must match the header cells created above, as on sheet 1.
        for(int z=0; z < 13; z++) { sh2.getRow(4).getCell(z).setCellStyle(csColonne); }
        sh2.getRow(4).setHeightInPoints(60F);        
        
        // dati per il foglio 2        
        sql = 
          "SELECT"+br+
          "   DCCO_CODART,"+br+
          "   DCCO_DESCR,"+br+
          "   DCCO_CODVAR1,"+br+
          "   DCCO_CODVAR2,"+br+
          "   DCCO_CODVAR3,"+br+
          "   DCCO_CODVAR4,"+br+
          "   SUM(DCCO_QTA_UMB) TOT_QTA,"+br+
          "   SO_CODICE,"+br+
          "   SO_RAGSOC,"+br+
          "   NR_RIVENDITA,"+br+
          "   NR_VICINATO_FARM,"+br+
          "   CMNR_MONOP,"+br+
          "   SO_INDIR,"+br+
          "   SO_CITTA,"+br+
          "   SO_PROV,"+br+
          "   SO_PIVACOE,"+br+
          "   SO_CODFISC,"+br+
          "   COD_MAG_FISC"+br+
          "FROM ("+
          "SELECT"+br+
          "       DOC.DCCO_CODART,"+br+
          "       DOC.DCCO_DESCR,"+br+
          "       DOC.DCCO_CODVAR1,"+br+
          "       DOC.DCCO_CODVAR2,"+br+
          "       DOC.DCCO_CODVAR3,"+br+
          "       DOC.DCCO_CODVAR4,"+br+
          "       DOC.DCCO_QTA_UMB * CASE WHEN CM.CM_FLGESIST = '+' THEN -1 ELSE 1 END DCCO_QTA_UMB,"+br+
          "       S.SO_CODICE,"+br+
          "       S.SO_RAGSOC,"+br+
          "       S.NR_RIVENDITA,"+br+
          "       S.NR_VICINATO_FARM,"+br+
          "       S.CMNR_MONOP,"+br+
          "       S.SO_INDIR,"+br+
          "       S.SO_CITTA,"+br+
          "       S.SO_PROV,"+br+
          "       S.SO_PIVACOE,"+br+
          "       S.SO_CODFISC,"+br+
          "       S.COD_MAG_FISC"+br+
          "FROM DDT_OUT D"+br+
          "   INNER JOIN DDT_OUT_CORPO DOC"+br+
          "           ON (D.DC_FILTER = DOC.DCCO_FILTER"+br+
          "          AND D.DC_NUMDOC = DOC.DCCO_NUMDOC"+br+
          "          AND D.DC_SERIEDOC = DOC.DCCO_SERIEDOC"+br+
          "          AND D.DC_ESERCIZIO = DOC.DCCO_ESERCIZIO)"+br+
          "   INNER JOIN SOGGETTI S"+br+
          "           ON (D.DC_FILTER = S.SO_FILTER"+br+
          "          AND D.DC_SOGGETTO = S.SO_CODICE)"+br+
          "   INNER JOIN CAUSALI_MAG CM"+br+
          "           ON (D.DC_FILTER = CM.CM_FILTER"+br+
          "          AND D.DC_CODCAUMAG = CM.CM_CODICE)"+br+
          "   INNER JOIN ART_ANAG A"+br+
          "           ON DOC.DCCO_FILTER = A.AR_FILTER"+br+
          "          AND DOC.DCCO_CODART = A.AR_CODICE"+br+
          " WHERE 1 = 1"+br+
          " AND   D.DC_FILTER = ?"+br+
          " AND   D.DC_DATDOC BETWEEN ? AND ?"+br+
          " AND   DOC.DCCO_CODDEP = ?"+br+
          " AND   CM.CM_TIPOMOV = 'V'"+br+
          " AND   COALESCE(S.COD_MAG_FISC,'') <> ''"+br+ //deve essere un deposito fiscale
          " AND   A.AR_ARTDESCR <>'S'"+br+
          " ) TMP"+br+
          "GROUP BY"+br+
          "   DCCO_CODART,"+br+
          "   DCCO_DESCR,"+br+
          "   DCCO_CODVAR1,"+br+
          "   DCCO_CODVAR2,"+br+
          "   DCCO_CODVAR3,"+br+
          "   DCCO_CODVAR4,"+br+
          "  SO_CODICE,"+br+
          "  SO_RAGSOC,"+br+
          "  NR_RIVENDITA,"+br+
          "  NR_VICINATO_FARM,"+br+
          "  CMNR_MONOP,"+br+
          "  SO_INDIR,"+br+
          "  SO_CITTA,"+br+
          "  SO_PROV,"+br+
          "  SO_PIVACOE,"+br+
          "   SO_CODFISC,"+br+
          "   COD_MAG_FISC"+br;
        
        // Same four parameters, in the same order, as the first query.
        dq = new DaoQuery(daoMask1.getConnection(),sql);

        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, dtIni);
        dq.addParameter(3, dtFin);
        dq.addParameter(4, txtCodDep.getString());

        dl = dq.getDaoList();
        nRow = dl.size();
        
        if(nRow > 0) {
            // Starts again from the header row of sheet 2, independent of the counter used on
            // sheet 1.
            int nRigaXls = 4;
            
            // popolo il corpo del file xls
            for(int z=0; z < nRow; z++){ 
               String codArt = DaoString.getNotNullString(dl.getValue(z,"DCCO_CODART")).trim();
               String descrArt = DaoString.getNotNullString(dl.getValue(z,"DCCO_DESCR")).trim();
               String codVar1 = DaoString.getNotNullString(dl.getValue(z,"DCCO_CODVAR1")).trim();
               String codVar2 = DaoString.getNotNullString(dl.getValue(z,"DCCO_CODVAR2")).trim();
               String codVar3 = DaoString.getNotNullString(dl.getValue(z,"DCCO_CODVAR3")).trim();
               String codVar4 = DaoString.getNotNullString(dl.getValue(z,"DCCO_CODVAR4")).trim();
               
               Double qta = DaoNumeric.toDouble(dl.getValue(z,"TOT_QTA"));
               
               String rsCli = DaoString.getNotNullString(dl.getValue(z,"SO_RAGSOC")).trim();
               String codFiscCli = DaoString.getNotNullString(dl.getValue(z,"SO_CODFISC")).trim();
               String pivaCli = DaoString.getNotNullString(dl.getValue(z,"SO_PIVACOE")).trim();
               String codDepFisc = DaoString.getNotNullString(dl.getValue(z,"COD_MAG_FISC")).trim();
               
               // Unlike sheet 1, the message names the recipient; the row is still written.
               if((pivaCli + codFiscCli).length() == 0) sbLog.append("Trovato cliente senza partita iva/codice fiscale: ").append(rsCli).append(System.lineSeparator());
               
               MaEnArticolo enArt = new MaEnArticolo(daoMask1.getConnection(), daoMask1.getSetupFilter(), codArt);
               if(!enArt.Exists()) {
                 sbLog.append("Articolo inesistente '" + codArt + "'").append(System.lineSeparator());
                 continue;
               }
               
               // estraggo i valori specifici del prodotto
               DatiArticolo datiArt = new DatiArticolo();
               try {
                 datiArt = VenusPrProcs.getDatiFiscaliProdotto(daoMask1.getConnection(), daoMask1.getSetupFilter(), enArt, codVar1, codVar2, codVar3, codVar4);
                 
                 // Same package-coefficient rule as on sheet 1: a coefficient of 0 is treated as
                 // 1.
                 qta *= (DaoNumeric.toInteger(datiArt.coeff_conf).intValue() != 0 ? DaoNumeric.toInteger(datiArt.coeff_conf).intValue() : 1);
               }
               catch (Exception ex) { 
                   // salvo il msg di errore in un raccoglitore di messaggi e... 
                   sbLog.append(ex.getMessage()).append(System.lineSeparator()); 
                   // ...continuo con il resto dell'elaborazione
                   continue;
               }
               
               nRigaXls++;
               Row rCorpo = sh2.createRow(nRigaXls);
               rCorpo.createCell(0).setCellValue(ragSoc);
               rCorpo.createCell(1).setCellValue(piva);
               rCorpo.createCell(2).setCellValue(codiceImposta);
               rCorpo.createCell(3).setCellValue(DaoString.padl(String.valueOf(mese + 1), 2, '0') + "/" + txtEsercizio.getString().trim());
               // Recipient columns: its name, its VAT number only (no fallback to the tax code),
               // and its fiscal warehouse code.
               rCorpo.createCell(4).setCellValue(rsCli);
               rCorpo.createCell(5).setCellValue(pivaCli);
               rCorpo.createCell(6).setCellValue(codDepFisc);
               rCorpo.createCell(7).setCellValue(descrArt);
               rCorpo.createCell(8).setCellValue(datiArt.codice);
               rCorpo.createCell(9).setCellValue(datiArt.capacita.doubleValue());
               rCorpo.createCell(10).setCellValue(datiArt.nicotina.doubleValue());
               rCorpo.createCell(11).setCellValue(qta.doubleValue());
               
               // Litres as on sheet 1: capacity × packages / 1000.
               double c = datiArt.capacita * qta / 1000;
               rCorpo.createCell(12).setCellValue(c);
            }
        }        
        
        // creo l'intestazione del foglio 3
        sh3.addMergedRegion(new CellRangeAddress(0, 0, 0, 9));
        sh3.createRow(0).createCell(0).setCellValue("RIEPILOGO DELLE CESSIONI AI CONSUMATORI FINALI EFFETTUATE NEL MESE");
        sh3.getRow(0).getCell(0).setCellStyle(csCentra);
        r = sh3.createRow(4);
        r.createCell(0).setCellValue("Ragione sociale del depositario");
        r.createCell(1).setCellValue("Partita IVA del\ndepositario");
        r.createCell(2).setCellValue("Codice di imposta \ndel depositario");
        r.createCell(3).setCellValue("Data mese");
        r.createCell(4).setCellValue("Denominazione prodotto");
        r.createCell(5).setCellValue("Codice \nprodotto");
        r.createCell(6).setCellValue("Capacità della confezione (ml)\n(A)");
        r.createCell(7).setCellValue("Nicotina (mg/ml)");
        r.createCell(8).setCellValue("Numero di confezioni\n(B)");
        r.createCell(9).setCellValue("Quantità totale (ml)\nC = (A*B)");
        // The bound of 10 must match the header cells created above.
        for(int z=0; z < 10; z++) { sh3.getRow(4).getCell(z).setCellStyle(csColonne); }
        sh3.getRow(4).setHeightInPoints(60F);         
        
        // dati per il foglio 3    
        sql = 
          "SELECT"+br+
          "   DCCO_CODART,"+br+
          " "+br+
          "   DCCO_DESCR,"+br+
          "   DCCO_CODVAR1,"+br+
          "   DCCO_CODVAR2,"+br+
          "   DCCO_CODVAR3,"+br+
          "   DCCO_CODVAR4,"+br+
          "   SUM(DCCO_QTA_UMB) TOT_QTA"+br+
          "FROM ("+
          "SELECT"+br+
          "       DOC.DCCO_CODART,"+br+
          " "+br+
          "       DOC.DCCO_DESCR,"+br+
          "       DOC.DCCO_CODVAR1,"+br+
          "       DOC.DCCO_CODVAR2,"+br+
          "       DOC.DCCO_CODVAR3,"+br+
          "       DOC.DCCO_CODVAR4,"+br+
          "       DOC.DCCO_QTA_UMB* CASE WHEN CM.CM_FLGESIST = '+' THEN -1 ELSE 1 END DCCO_QTA_UMB"+br+
          "FROM DDT_OUT D"+br+
          "   INNER JOIN DDT_OUT_CORPO DOC"+br+
          "           ON (D.DC_FILTER = DOC.DCCO_FILTER"+br+
          "          AND D.DC_NUMDOC = DOC.DCCO_NUMDOC"+br+
          "          AND D.DC_SERIEDOC = DOC.DCCO_SERIEDOC"+br+
          "          AND D.DC_ESERCIZIO = DOC.DCCO_ESERCIZIO)"+br+
          "   INNER JOIN SOGGETTI S"+br+
          "           ON (D.DC_FILTER = S.SO_FILTER"+br+
          "          AND D.DC_SOGGETTO = S.SO_CODICE)"+br+
          "   INNER JOIN CAUSALI_MAG CM"+br+
          "           ON (D.DC_FILTER = CM.CM_FILTER"+br+
          "          AND D.DC_CODCAUMAG = CM.CM_CODICE)"+br+
          "   INNER JOIN ART_ANAG A"+br+
          "           ON DOC.DCCO_FILTER = A.AR_FILTER"+br+
          "          AND DOC.DCCO_CODART = A.AR_CODICE"+br+
          " WHERE 1 = 1"+br+
          " AND   D.DC_FILTER = ?"+br+
          " AND   D.DC_DATDOC BETWEEN ? AND ?"+br+
          " AND   DOC.DCCO_CODDEP = ?"+br+
          " AND   CM.CM_TIPOMOV = 'V'"+br+
          " AND   TRIM(COALESCE(S.CMNR_MONOP,'')) = ''"+br+
          " AND   TRIM(COALESCE(S.NR_VICINATO_FARM,'')) = ''"+br+
          " AND   TRIM(COALESCE(S.COD_MAG_FISC,'')) = ''"+br+
          " AND   A.AR_ARTDESCR <>'S'"+br+
          " ) TMP"+br+
          "GROUP BY"+br+
          "   DCCO_CODART,"+br+
          "   DCCO_DESCR,"+br+
          "   DCCO_CODVAR1,"+br+
          "   DCCO_CODVAR2,"+br+
          "   DCCO_CODVAR3,"+br+
          "   DCCO_CODVAR4"+br+
          " ";          

        // Same four parameters, in the same order, as the other two queries.
        dq = new DaoQuery(daoMask1.getConnection(),sql);

        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, dtIni);
        dq.addParameter(3, dtFin);
        dq.addParameter(4, txtCodDep.getString());

        dl = dq.getDaoList();
        nRow = dl.size();
        
        // mi serve una classe locale per gestire le somme
        class Pln {
            String descr = "";
            Double capacita = 0D, nicotina = 0D; 
            Integer coeff_conf = 0; 
            Double nConfezioni = 0D;
        }
        
        // Keyed by the fiscal product code, so different articles or variants that share a code
        // merge into one sheet row. HashMap iteration order is unspecified, so rows do not follow
        // the query order.
        HashMap<String, Pln> data = new HashMap<>();
        
        if(nRow > 0) {
            int nRigaXls = 4;
            
            // popolo il corpo del file xls                     
            for(int z=0; z < nRow; z++){ 
               // Positional reads 0..6 match the SELECT order: article, description, four variant
               // codes, total quantity.
               String codArt = DaoString.getNotNullString(dl.getValue(z,0)).trim();
               String descrArt = DaoString.getNotNullString(dl.getValue(z,1)).trim();
               String codVar1 = DaoString.getNotNullString(dl.getValue(z,2)).trim();
               String codVar2 = DaoString.getNotNullString(dl.getValue(z,3)).trim();
               String codVar3 = DaoString.getNotNullString(dl.getValue(z,4)).trim();
               String codVar4 = DaoString.getNotNullString(dl.getValue(z,5)).trim();
               Double qta = DaoNumeric.toDouble(dl.getValue(z,6));

               MaEnArticolo enArt = new MaEnArticolo(daoMask1.getConnection(), daoMask1.getSetupFilter(), codArt);
               if(!enArt.Exists()) {
                 sbLog.append("Articolo inesistente '" + codArt + "'").append(System.lineSeparator());
                 continue;     
               }
               
               // estraggo i valori specifici del prodotto
               DatiArticolo datiArt = new DatiArticolo();
               try {
                 datiArt = VenusPrProcs.getDatiFiscaliProdotto(daoMask1.getConnection(), daoMask1.getSetupFilter(), enArt, codVar1, codVar2, codVar3, codVar4);
                 
                 // Package-coefficient rule as on the other sheets, e.g. 3 with coefficient 2
                 // gives 6 packages.
                 qta *= (DaoNumeric.toInteger(datiArt.coeff_conf).intValue() != 0 ? DaoNumeric.toInteger(datiArt.coeff_conf).intValue() : 1);
                 
                 // Creates the accumulator on the first row for a fiscal code; later rows with the
                 // same code reuse it.
                 if(!data.containsKey(datiArt.codice)) data.put(datiArt.codice, new Pln());                  // riga da mettere su excel
                 Pln pln = data.get(datiArt.codice);
                 
                 // These fields are overwritten by each row sharing the code, so the last row
                 // processed decides them.
                 pln.descr = descrArt;
                 pln.capacita = datiArt.capacita; 
                 pln.nicotina = datiArt.nicotina;
                 pln.coeff_conf = (DaoNumeric.toInteger(datiArt.coeff_conf).intValue() != 0 ? DaoNumeric.toInteger(datiArt.coeff_conf).intValue() : 1);
                 
                 // Packages add up across rows: for example 6 and 4 under the same code give 10.
                 pln.nConfezioni += qta;
               }
               catch (Exception ex) { 
                   // salvo il msg di errore in un raccoglitore di messaggi e... 
                   sbLog.append(ex.getMessage() + "").append(System.lineSeparator()); 
                   // ...continuo con il resto dell'elaborazione
                   continue;
               }

            }
            
            // One sheet row per fiscal code, written only after all query rows have been folded
            // in.
            if(data.size() > 0) {
                for(Map.Entry<String, Pln> entry : data.entrySet()) {
                   // The key is the fiscal product code, written in the "Codice prodotto" column.
                   String key = entry.getKey();
                   Pln value = entry.getValue();
                   
                   nRigaXls++;
                   Row rCorpo = sh3.createRow(nRigaXls);
                   rCorpo.createCell(0).setCellValue(ragSoc);
                   rCorpo.createCell(1).setCellValue(piva);
                   rCorpo.createCell(2).setCellValue(codiceImposta);
                   rCorpo.createCell(3).setCellValue(DaoString.padl(String.valueOf(mese + 1), 2, '0') + "/" + txtEsercizio.getString().trim());
                   rCorpo.createCell(4).setCellValue(value.descr);
                   rCorpo.createCell(5).setCellValue(key);
                   rCorpo.createCell(6).setCellValue(value.capacita.doubleValue());
                   rCorpo.createCell(7).setCellValue(value.nicotina.doubleValue());
                   rCorpo.createCell(8).setCellValue(value.nConfezioni.doubleValue());
                   
                   // Total in ml with no division: capacity × packages, e.g. 10 ml × 10 = 100.
                   double c = value.capacita * value.nConfezioni;
                   rCorpo.createCell(9).setCellValue(c);
                }
            }
        }        
        
        // The log is shown whenever any message was collected; the workbook is still written and
        // opened afterwards.
        if(sbLog.length() != 0){
           DaoLogForm l = new DaoLogForm(true);
           l.setTitle("Log errori generazione file Excel");
           l.setText(sbLog.toString());
           l.setVisible(true);
        }
         
        try {
            // createTempFile puts generated characters between the prefix (fixed text, month name,
            // year) and the ".xls" suffix, so each run gets a new file.
            File file = File.createTempFile("PROSPETTO_MENSILE_ACMEVAPE MF_" + meseDescr + "_" + txtEsercizio.getString().trim() + "_", ".xls");
            // The file is removed when the JVM exits, so it is meant to be viewed, not kept.
            file.deleteOnExit();
            // Writes the whole workbook, then closes the workbook and the stream.
            FileOutputStream fileOut = new FileOutputStream(file);
            wb.write(fileOut);
            wb.close();
            fileOut.close();
            // Hands the file to the main frame to open, with a logger for this class.
            DaoSingletonObjectProvider.getJMainFrame().openFile(file, new DaoLogger().getLogger(VenusMkProspExcelMensile.class));
        } 
        catch (Exception ex) {
           // File creation, writing or opening errors are shown to the user as a message and not
           // rethrown.
           DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true); 
        }       
    }
}
