/*
 * Imports one month of billing data from an Access database into the accounting database, and can
 * also build an Excel report from the same Access data. The form asks for a year and a month and
 * fills in the previous month by default. OK starts importaFatturazione on a SwingWorker. When
 * posting is checked, the worker first links or creates a subject for every billing customer and
 * commits them. It then walks single and summary invoices and builds one prima nota registration
 * per invoice, turning code-90 rows into one credit row per instalment and logging amounts that do
 * not match. p_tested blocks posting until a run has completed for the current year and month.
 * After the commit, statisticheXls fills a template workbook and adds sheets through the
 * creaFoglio helpers, which share the p_styleColumnTitle style.
 */
package it.dao.atlantis.personal.tms.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.personal.tms.proc.TmsPrUtils;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoDbTableUtils;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoLogInternalForm;
import it.dao.util.DaoCounter;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Internal frame whose content is a single DaoMask holding the year, month and two option
 * checkboxes; all the work happens in the OK handler and the helpers it calls.
 */
public class TmsMkImportFatture extends JInternalFrame {
    
  /**
   * Set true only at the end of a run that reached the final commit, and reset to false when the
   * year or month field loses focus after being changed. While it is false, OK with posting
   * checked shows a message and imports nothing.
   */
  private boolean p_tested = false;
  /**
   * Bold 13-point style created by statisticheXls on the report workbook. Every creaFoglio helper
   * reads it for header and total cells, so it must be assigned before they run, and it only
   * belongs to the workbook it was created from.
   */
  private CellStyle p_styleColumnTitle;

  public TmsMkImportFatture() {
    initComponents();
  }
  
  /**
   * Builds the mask, its two obligatory integer fields and the two S/N checkboxes, wires the mask
   * and focus events, and lays them out with GroupLayout.
   */
  private void initComponents() {


    daoMask1 = new DaoMask();
    jLabel1 = new JLabel();
    txtAnno = new DaoEdit();
    jLabel2 = new JLabel();
    txtMese = new DaoEdit();
    chkRegistra = new DaoCheckbox();
    chkReportXls = new DaoCheckbox();

    daoMask1.setContainerTitle("Importa fatturazione");
    // Only the Cancel, Load and AfterOk events are forwarded. The search, BeforeOk and Ready
    // callbacks are empty, so those mask events have no effect here.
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

    jLabel1.setText("Anno fatturazione");

    // Year and month are obligatory integers. Their text values are later zero-padded to build the
    // Access file name, the chiusurarate MeseAnno key and the report file name, so they must stay
    // plain numbers.
    txtAnno.setDataType("NUMERIC_INTEGER");
    txtAnno.setDbFieldName("ANNO");
    txtAnno.setKeyMaskType("NUMERIC_INT");
    txtAnno.setObligatory(true);
    // Losing focus after an edit clears p_tested, so changing the period forces a new run before
    // posting is allowed.
    txtAnno.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        txtAnnoFocusLost(evt);
      }
    });

    jLabel2.setText("Mese fatturazione");

    txtMese.setDataType("NUMERIC_INTEGER");
    txtMese.setDbFieldName("MESE");
    txtMese.setKeyMaskType("NUMERIC_INT");
    txtMese.setObligatory(true);
    txtMese.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        txtMeseFocusLost(evt);
      }
    });

    // Checked means "S". Every branch in the worker compares against "S", so any other value,
    // including an unset one, acts as test mode.
    chkRegistra.setDbFieldName("PN");
    chkRegistra.setText("Genera registrazioni contabili PN");
    chkRegistra.setValueSelected("S");
    chkRegistra.setValueUnselected("N");

    // Its "S" value makes the worker call statisticheXls after a successful commit. It has no
    // effect on a run that fails.
    chkReportXls.setDbFieldName("PN");
    chkReportXls.setText("Genera report Excel");
    chkReportXls.setValueSelected("S");
    chkReportXls.setValueUnselected("N");

    // Labels sit in one column and the fields and checkboxes in the next. The trailing gap lets
    // only the report checkbox stretch across the width.
    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
        daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1)
                .addComponent(jLabel2))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(chkReportXls, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(daoMask1Layout.createSequentialGroup()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(chkRegistra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtAnno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtMese, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 32, Short.MAX_VALUE)))
            .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(
        daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(txtAnno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(txtMese, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(chkRegistra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(chkReportXls, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
    );

    // The mask fills the frame's content pane; pack sizes the frame to the layout's preferred
    // size.
    getContentPane().add(daoMask1, BorderLayout.CENTER);

    pack();
  }

  /**
   * Fills in the default period when the mask loads: the calendar month before today.
   */
  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
    Calendar c = Calendar.getInstance();
    c.setTime(new Date());
    int anno = c.get(Calendar.YEAR);
    // mese precedente (Calendar.MONTH parte da 0)
    int mese = c.get(Calendar.MONTH) ;
    // The 0-based MONTH value already equals last month in 1-based terms, for example 3 when today
    // falls in month 4. In January it is 0, so the default becomes month 12 of the previous year.
    if (mese == 0) {
      anno -= 1;
      mese = 12;
    }
    txtAnno.setValue(anno);
    txtMese.setValue(mese);
  }

  /**
   * Cancel closes the frame without touching any data.
   */
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
    dispose();
  }

  /**
   * Posting ("S") is allowed only after a completed run for the same period. With the box
   * unchecked the import always starts. With it checked and p_tested false, the user only sees the
   * message.
   */
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
    if (!p_tested && chkRegistra.getValue().equals("S") )
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Eseguire prima in modalità prova.", 1, false, true);
    else
      importaFatturazione();
  }

  /**
   * isChanged is checked so that simply tabbing through an unchanged field keeps p_tested.
   */
  private void txtAnnoFocusLost(FocusEvent evt) {
    if (txtAnno.isChanged())
      p_tested = false;
  }

  private void txtMeseFocusLost(FocusEvent evt) {
    if (txtMese.isChanged())
      p_tested = false;
  }
  
  /**
   * Runs the whole import on a SwingWorker so the Swing thread stays free. doInBackground returns
   * null, and done only hides the wait indicator, so every outcome is reported from inside the
   * worker.
   */
  private void importaFatturazione() {
    SwingWorker w = new SwingWorker()
    {
      @Override
      protected Object doInBackground() throws Exception
      {
        // The wait indicator stays on until done runs, which happens after every exit from
        // doInBackground, including the early return.
        daoMask1.setWaitProcessVisibile(true);
        DaoJMainFrame mf = daoMask1.getMainFrame();
        // Maps each billing customer code to its accounting subject code. It is filled by the
        // customer pass and read again when each invoice's customer debit row is built.
        HashMap<String, String> mapClienti = new HashMap<>();
        // Set by the instalment check when a residual cannot be explained by a rate closure. It
        // stops the final commit only after every invoice has been examined, so all problems end
        // up in the log.
        boolean erroreBloccante = false;
        // Collects warnings, errors and stack traces. A log window opens at the end only if
        // something was appended.
        StringBuilder log = new StringBuilder();
        try {
          try {
            // The Access file name is the padded month followed by the padded year. For example,
            // month 3 and a four-digit year YYYY give 03YYYY.mdb.
            Connection connAccess = TmsPrUtils.getAccessConnection(DaoString.padl(txtMese.getString(), 2, '0') +
                    DaoString.padl(txtAnno.getString(), 4, '0') + ".mdb");
                    
            String strCliTms = "";
            // The keys of this map are customer codes left out of the invoice queries. They are
            // joined so the list can sit inside a quoted SQL NOT IN clause.
            LinkedHashMap<String, String> cliTms = TmsPrUtils.getCodiciCliTMS();
            if (!cliTms.isEmpty()) {
              Object[] objCliTms = cliTms.keySet().toArray();
              String[] cliTmss = new String[objCliTms.length];
              for (int z = 0; z < cliTmss.length; z++)
                cliTmss[z] = objCliTms[z].toString();
              // Joining keys A and B gives A','B. The invoice queries wrap it as NOT IN ('A','B').
              // With no keys the string stays empty and no WHERE clause is added.
              strCliTms = String.join("','", cliTmss);            
            }

            // Creates indexes on the tax code and VAT number columns if they are missing, because
            // the customer pass looks up SOGGETTI by exactly those columns once per customer.
            if (!DaoDbTableUtils.indexExist(daoMask1.getConnection(), mf.getCatalog(), mf.getSchema(), "SOGGETTI", "IDX_SOGGETTI_CF", 0))
              daoMask1.getConnection().createStatement().execute("CREATE INDEX IDX_SOGGETTI_CF ON SOGGETTI (SO_CODFISC)");
            if (!DaoDbTableUtils.indexExist(daoMask1.getConnection(), mf.getCatalog(), mf.getSchema(), "SOGGETTI", "IDX_SOGGETTI_PIVA", 0))
              daoMask1.getConnection().createStatement().execute("CREATE INDEX IDX_SOGGETTI_PIVA ON SOGGETTI (SO_PIVACOE)");

            // The customer ledger account and payment code are assigned to newly created
            // customers. The invoices-to-issue account replaces the code-90 account when a rate's
            // operation year differs from the invoice year.
            String contoCli = TmsPrUtils.getSottocontoCli();
            String contoFattEmettere = TmsPrUtils.getContoFattureEmettere();
            String pagCli = TmsPrUtils.getPagamentoCli();
            String regFatture = TmsPrUtils.getCausaleRegFatture();
            String tipoMerce = (String)UtSingletonObjectProvider.getEnFissi().GetField("FS_TIPMERCE");
            
            String sql;
            // RP totals collect rates from summary invoices (tipoFatturazione 1) and SN totals
            // rates from single invoices (tipoFatturazione 0). Each is also split by account and
            // by PF/PG. These totals are only passed to statisticheXls.
            BigDecimal totRateRP = new BigDecimal(0);
            BigDecimal totRateSN = new BigDecimal(0);

            BigDecimal totRateRPFatt_PG = new BigDecimal(0);
            BigDecimal totRateRPFatt_PF = new BigDecimal(0);

            BigDecimal totRateSNFatt_PG = new BigDecimal(0);
            BigDecimal totRateSNFatt_PF = new BigDecimal(0);

            BigDecimal totRateRPRicavo = new BigDecimal(0);
            BigDecimal totRateRPRicavo_PF = new BigDecimal(0);
            BigDecimal totRateRPRicavo_PG = new BigDecimal(0);

            BigDecimal totRateRPFtEmett = new BigDecimal(0);
            BigDecimal totRateSNRicavo = new BigDecimal(0);
            BigDecimal totRateSNRicavo_PF = new BigDecimal(0);
            BigDecimal totRateSNRicavo_PG = new BigDecimal(0);
            BigDecimal totRateSNFtEmett = new BigDecimal(0);

            // Maps invoice line codes to ledger accounts. A code reached during posting with no
            // entry here stops the import.
            LinkedHashMap<String, String> contiRighe = TmsPrUtils.getContiRighe();
            // A missing merchandise type aborts before any transaction is opened, so nothing is
            // written.
            if (tipoMerce.equals(""))
              throw new Exception("Codice 'tipo merce monofase non gestita' non definito");

            // si preleva l'elenco dei clienti nella fatturazione corrente sia singole sia riepilogative/rate

            sql = "SELECT DISTINCT AnagrafeStampa.Codice, AnagrafeStampa.Intestatario, AnagrafeStampa.Tipo, AnagrafeStampa.CodIss, AnagrafeStampa.COE " +
                  "FROM RiepilogoAz INNER JOIN AnagrafeStampa ON RiepilogoAz.CodiceCliente = AnagrafeStampa.Codice " +
                  " UNION ALL " +
                  "SELECT DISTINCT AnagrafeStampa.Codice, AnagrafeStampa.Intestatario, AnagrafeStampa.Tipo, AnagrafeStampa.CodIss, AnagrafeStampa.COE " +
                  "FROM (RiepilogoFattura INNER JOIN Sim ON RiepilogoFattura.NumeroTelefono = Sim.NumeroTelefono) " + 
                  "INNER JOIN AnagrafeStampa ON Sim.Attivata = AnagrafeStampa.Codice  ";

            // The UNION ALL of summary customers (RiepilogoAz) and single-invoice customers
            // (through Sim.Attivata) can list the same customer more than once. A repeat is found
            // in mapClienti and only re-saves the existing subject.
            DaoList dl = new DaoQuery(connAccess, sql).getDaoList();
            // An empty customer list aborts before the transaction, and the message goes to the
            // outer catch.
            if (dl.size() == 0)
              throw new Exception("Nessuna anagrafica trovata nella fatturazione corrente.");

            // si scorre l'elenco rilevato e si cerca codice Atl o per codice fiscale o per partita IVA

            Object[] row;
            int nCli = dl.size();
            String tmsCodCli;
            String rsCli;
            boolean save;
            String codCli;
            
            // Starts from the stored links between billing and accounting codes. This replaces the
            // empty map created above, so known customers skip the tax-code lookups.
            mapClienti = TmsPrUtils.getCodLinkClientiTms();
            
            // All writes go through this transaction's connection. Customers are committed with
            // commitAndContinue before invoices start, and the final commit or the rollback in the
            // catch closes it.
            DaoSafeTransaction tr = new DaoSafeTransaction();
            // If the transaction cannot start, the worker returns at once. The finally block and
            // done still run, but no message is shown.
            if (!tr.beginTransaction())
              return null; 
            Connection connAtl = tr.getConnection();
            // The progress bar is sized to the customer count and advanced with the loop index,
            // including rows skipped in test mode.
            int prCli = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione clienti", 0, nCli);

            // Stays 0 until an invoice pass opens its progress bar. The catch closes both handles
            // whichever pass failed.
            int prFatt = 0;
            // Holds the phone of the last ceased line that was processed, so the error log can
            // name it. It remains empty if no ceased line was reached.
            String curNumeroTelefono = "";
           try {

              // In test mode the loop only advances the progress bar. In that case mapClienti
              // holds only the stored links, which invoice posting does not need because it is
              // also skipped.
              for (int i = 0; i < nCli; i++) {
                DaoSingletonObjectProvider.getJMainFrame().progressBarValue(prCli, i);

                if (!chkRegistra.getValue().equals("S"))
                  continue;

                tmsCodCli = DaoString.getNotNullString(dl.getValue(i, 0));
                // Name, tax code and VAT number are trimmed and cut to 50, 16 and 15 characters.
                // The two codes are upper-cased so they match the stored form.
                rsCli = DaoString.cutTo(DaoString.getNotNullString(dl.getValue(i, 1)).trim(), 50);
                DaoString.getNotNullString(dl.getValue(i, 2)).trim();
                String codIss = DaoString.cutTo(DaoString.getNotNullString(dl.getValue(i, 3)).trim().toUpperCase(), 16);
                String coe = DaoString.cutTo(DaoString.getNotNullString(dl.getValue(i, 4)).trim().toUpperCase(), 15);
                // A lone "*" in either code is treated as no value, so it never matches or gets
                // stored as a real code.
                if (codIss.equals("*"))
                  codIss = "";
                if (coe.equals("*"))
                  coe = "";

                DaoQuery dqSogg = null;
                // Lookup order: known link first, then VAT number, then tax code. If none of them
                // gives a subject, the customer gets a new code.
                if (mapClienti.containsKey(tmsCodCli))
                  row = new Object[] {mapClienti.get(tmsCodCli)};
                else {
                  if (!coe.equals("")) {
                    // The query is limited to the current company filter. getRow gives null when
                    // nothing matches, and that sends the customer down the insert path.
                    dqSogg = new DaoQuery(connAtl, "SELECT SO_CODICE FROM SOGGETTI WHERE SO_FILTER = ? AND SO_PIVACOE = ? ");
                    dqSogg.addParameter(1, daoMask1.getSetupFilter());
                    dqSogg.addParameter(2, coe);
                    row = dqSogg.getRow();
                  }
                  else if (!codIss.equals("")) {
                    dqSogg = new DaoQuery(connAtl, "SELECT SO_CODICE FROM SOGGETTI WHERE SO_FILTER = ? AND SO_CODFISC = ? ");
                    dqSogg.addParameter(1, daoMask1.getSetupFilter());
                    dqSogg.addParameter(2, codIss);
                    row = dqSogg.getRow();
                  }
                  else
                    row = null;  
                }

                boolean insert = true;

                // The next subject code is the stored counter plus one, padded to seven digits.
                // For example, counter 41 gives 0000042. The counter is updated inside the same
                // transaction.
                if (row == null) {
                  DaoCounter dc = new DaoCounter(connAtl, "", "SOGGETTI", daoMask1.getSetupFilter());
                  long newCli = dc.getCounter() + 1;
                  dc.setCounter(newCli);
                  codCli = DaoString.padl(String.valueOf(newCli), 7, '0');
                }
                else {
                  codCli = DaoString.getNotNullString(row[0]);
                  insert = false;
                }

                // Records the link even for new customers, so later duplicates of the same billing
                // code in this run reuse the code just assigned.
                mapClienti.put(tmsCodCli, codCli);
                
                save = true;

                BaEnSoggetto enSogg = new BaEnSoggetto(connAtl, daoMask1.getSetupFilter(), codCli);
                // A new subject gets name, codes, company filter and a link string of the form
                // |code|. Its customer record gets the ledger account and payment terms, and is
                // saved before the subject.
                if (insert) {
                  enSogg.SetField("SO_FILTER", daoMask1.getSetupFilter());
                  enSogg.SetField("SO_CODICE", codCli);
                  enSogg.SetField("SO_RAGSOC", rsCli);
                  enSogg.SetField("SO_CODFISC", codIss);
                  enSogg.SetField("SO_PIVACOE", coe); 
                  enSogg.SetField("TMS_LINKCLI", "|" + tmsCodCli + "|");
                  BaEnCliente enCli = enSogg.Cliente();
                  enCli.SetField("CL_PDC", contoCli);
                  enCli.SetField("CL_CODPAG", pagCli);
                  save = save && enCli.Save();
                }
                else {
                  // Adds this billing code to an existing link list unless it is already there.
                  // For example, |A| with new code B is trimmed to |A and becomes |A|B|.
                  String link = (String) enSogg.GetField("TMS_LINKCLI", "");
                  if (link.indexOf("|" + tmsCodCli + "|") == -1)
                    link = DaoString.rTrim(link, "|") + "|" + tmsCodCli + "|";
                  enSogg.SetField("TMS_LINKCLI", link); 
                } 

                // Any failed save throws. The catch then rolls back and reports the customer name.
                save = save && enSogg.Save();

                if (!save)
                  throw new Exception("Errore su salvataggio anagrafica " + rsCli);
              } 
              DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(prCli);

              // Makes the customer changes durable before the invoice passes start.
              if (!tr.commitAndContinue())
                throw new Exception("Errore su scrittura clienti importati.");

              // Procedura per l'importazione delle fatture.
              // La verifica è limitata alle riepilogative/rate ed alle singole
              
              // viene effettuata una scansione ravvedendosi delle due tipologie, la prima va da 0, cioè singole, 
              // la seconda è da 1, cioè riepilogative/rate
              for (int tipoFatturazione = 0; tipoFatturazione <= 1; tipoFatturazione++) {
                
                // Pass 0 reads single invoices, summed per invoice, line code and phone. Pass 1
                // reads summary invoice rows directly, with empty placeholders for tax code, VAT
                // number and phone. Both keep the same ten column positions, and both are ordered
                // by invoice number then line code, so each invoice's rows are contiguous.
                if (tipoFatturazione == 0)
                  sql = "SELECT A.Codice, A.CodIss, A.COE, F.FatturaNumero, F.DataFattura, F.DataScadenza, " +
                        "Sum(F.Importo) AS somma, F.CodiceRiga, S.NumeroTelefono, A.Tipo " +
                        "FROM (RiepilogoFattura AS F INNER JOIN Sim AS S ON F.NumeroTelefono = S.NumeroTelefono) " +
                        "INNER JOIN AnagrafeStampa AS A ON S.Attivata = A.Codice " +
                        (!strCliTms.equals("")?"WHERE A.Codice NOT IN ('" + strCliTms + "') ":"") +
                        "GROUP BY A.Codice, A.CodIss, A.COE, F.FatturaNumero, F.DataFattura, F.DataScadenza, F.CodiceRiga, S.NumeroTelefono, A.Tipo " +
                        "ORDER BY F.FatturaNumero, F.CodiceRiga";
                else
                  sql = "SELECT R.CodiceCliente, '' AS cIss, '' AS cCoe, R.FatturaNumero, R.DataFattura, R.DataScadenza, " +
                        "R.Importo, R.CodiceRiga, '' AS nTelefono, A.Tipo " +
                        "FROM RiepilogoAz AS R INNER JOIN AnagrafeStampa AS A ON A.Codice = R.CodiceCliente " +
                        (!strCliTms.equals("")?"WHERE R.CodiceCliente NOT IN ('" + strCliTms + "') ":"") +
                        "ORDER BY R.FatturaNumero, R.CodiceRiga;";

                // recupera le anagrafiche, l'importo totale (somma righe), questo per i confronti con la riga del totale fattura
                dl = new DaoQuery(connAccess, sql).getDaoList();
                // Starting from an empty number makes the first row open a new registration.
                String oldNFatt = "";
                boolean lineaCessata = false;
                Date dtFatt;
                BigDecimal importo, totFatt;
                String nRiga, nFatt ,nTelefono, tipoAnag;
                // Invoice and due dates arrive as dd/MM/yyyy text. Text in any other form makes
                // parse throw, and the whole import is rolled back.
                SimpleDateFormat dateParser = new SimpleDateFormat("dd/MM/yyyy");

                int nRow = dl.size();
                String ditta = daoMask1.getSetupFilter();
                // The main frame's currency is used for every registration and for the
                // exchange-rate lookup.
                Integer valuta = ((Main)daoMask1.getMainFrame()).getValuta();
                // A pass with no rows opens no progress bar and saves no registration.
                if (nRow > 0) {
                  prFatt = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione fatture " + (tipoFatturazione == 0? "singole":"riepilog."), 0, nRow);    
                  Calendar c = Calendar.getInstance();
                  BaDaPrimanota pnt = null;

                  Calendar calMesePrec = Calendar.getInstance();
                  // Start of the billing month at midnight, built with a 0-based month. For
                  // example, mese 3 gives calendar month 2, day 1. Rates on lines ceased on or
                  // before this instant are left out.
                  calMesePrec.set(txtAnno.getInteger(), txtMese.getInteger() - 1, 1, 0, 0, 0);
                  Date dtInizioMeseFatturazione = calMesePrec.getTime();
                  
                  
                  String esercizio, tmsCli;
                  // A single pass over the rows. Registration boundaries are found by comparing
                  // each invoice number with the previous one.
                  for (int i = 0; i < nRow; i++) {
                    DaoSingletonObjectProvider.getJMainFrame().progressBarValue(prFatt, i);

                    tmsCli = DaoString.getNotNullString(dl.getValue(i, 0));
                    nFatt = DaoString.getNotNullString(dl.getValue(i, 3));
                    dtFatt = dateParser.parse((String)dl.getValue(i, 4));
                    dateParser.parse((String)dl.getValue(i, 5));
                    // Amounts are stored as integer cents. For example, 12345 becomes 123.45, kept
                    // as an exact BigDecimal.
                    importo = new BigDecimal(DaoNumeric.toInteger(dl.getValue(i, 6)).intValue()).divide(new BigDecimal(100));
                    nRiga = DaoNumeric.toInteger(dl.getValue(i, 7)).toString();
                    nTelefono = DaoString.getNotNullString(dl.getValue(i, 8)).trim();
                    // The type is read by column name (PF or PG) because the two pass queries name
                    // their columns differently.
                    tipoAnag = DaoString.getNotNullString(dl.getValue(i, "TIPO")).trim();
                    
                    // fattura con importo negativo: si blocca l'elaborazione
                    if (importo.doubleValue() < 0 && nRiga.equals("300")) {
                        JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), "Fattura con importo negativo n." + nFatt, "Attezione", JOptionPane.ERROR_MESSAGE);
                        // The throw reaches the inner catch, which rolls back both the
                        // registrations and everything written since the customer commit.
                        throw new Exception("Fattura con importo negativo.");
                    }

                    // si confronta il numero fattura precedente (oldNFatt) con quello corrente (nFatt)
                    c.setTime(dtFatt);
                    // The invoice year selects the accounting year of the registration. It is also
                    // compared with each rate's operation year to choose the account.
                    esercizio = String.valueOf(c.get(Calendar.YEAR));

                    // A new invoice number first saves the registration built so far. With posting
                    // off, pnt stays null and nothing is saved.
                    if (!nFatt.equals(oldNFatt)) {
                      if (pnt!= null && chkRegistra.getValue().equals("S") && !pnt.recAdd())
                        throw new Exception("Errore su salvataggio fattura n. " + oldNFatt);

                      oldNFatt = nFatt;

                      // nuova fattura: si prepara una nuova registrazione
                      totFatt = getTotalePerCodiceRiga(dl, i, nFatt, "300");
                      // The total just computed sums every code-300 row of this invoice from the
                      // current row onward. lineaCessata records whether the same invoice has a
                      // code-240 row, and pass 1 recomputes it for each rate.
                      lineaCessata = existsCodiceRiga(dl, i, nFatt, "240");
                      // The header uses the invoice date as registration, competence and document
                      // date. The document total is the code-300 sum, and the same figure is used
                      // for the currency amount.
                      if (chkRegistra.getValue().equals("S"))	{
                        pnt = new BaDaPrimanota(connAtl, esercizio, ditta);
                        pnt.setDatReg(dtFatt);
                        pnt.setDatComp(dtFatt);
                        pnt.setCausale(regFatture);
                        pnt.setTipoRegistrazione("E");
                        pnt.setNumDoc(nFatt);
                        pnt.setDatDoc(dtFatt);
                        pnt.setSerieDoc("");
                        pnt.setTipoMerce(tipoMerce);
                        pnt.setTotDoc(totFatt.doubleValue());
                        pnt.setTotDocValuta(totFatt.doubleValue());
                        pnt.setValuta(valuta);
                        
                        // The exchange rate is looked up for this company, currency and invoice
                        // date.
                        BaPrCalcCambio calcCambio = new BaPrCalcCambio(connAtl, ditta, valuta, dtFatt);
                        pnt.setCambio(calcCambio.getCambio());
                        pnt.setNote("");
                        pnt.setNoteInterne("");
                        pnt.setNDistVend(0);
                      }

                      codCli = "";
                      String contoCliRigaPn = "";
                      if (chkRegistra.getValue().equals("S")) {
                        // The customer must have been linked during the customer pass. A missing
                        // link or customer record stops the import with the invoice number.
                        codCli = mapClienti.get(tmsCli);
                        if (codCli == null)
                          throw new Exception("Cliente '" + tmsCli + "' non trovato su fattura " + nFatt + ". Operazione interrotta.");
                        BaEnCliente enCli = new BaEnCliente(codCli);
                        if (!enCli.Exists())
                          throw new Exception("Dati specifici cliente '" + codCli + "' non trovati su fattura " + nFatt + ". Operazione interrotta.");
                        contoCliRigaPn = (String) enCli.GetField("CL_PDC", "");
                      }

                      // riga cliente con il totale fattura in dare
                      if (chkRegistra.getValue().equals("S")) {
                        // The first row of every registration debits the customer's own ledger
                        // account with the invoice total. The lines that follow credit the revenue
                        // accounts.
                        Hashtable<String, Object> ht = new Hashtable<>();
                        ht.put("PNC_CONTO", contoCliRigaPn);
                        ht.put("PNC_SOGGETTO", codCli);
                        ht.put("PNC_CODIVA", "");
                        ht.put("PNC_IMPON", new Double(0));
                        ht.put("PNC_IMPONV", new Double(0));
                        ht.put("PNC_TIPMERCE", "");
                        ht.put("PNC_NOTE", "");
                        ht.put("PNC_NUMGIO", new Long(0));
                        ht.put("PNC_IMPDAR", totFatt.doubleValue());
                        ht.put("PNC_IMPDARV", totFatt.doubleValue());
                        ht.put("PNC_IMPAVE", new Double(0));
                        ht.put("PNC_IMPAVEV", new Double(0));
                        pnt.rowAddCorpo(ht);
                      }
                    }
                    
                    // Ordinary lines (every code except the 300 total and the 90 instalments) are
                    // credited for their amount. Zero amounts add no row.
                    if ((!nRiga.equals("300") && !nRiga.equals("90")) && importo.compareTo(BigDecimal.ZERO) != 0) {
                      // row add              
                      if (chkRegistra.getValue().equals("S")) {
                        Hashtable<String, Object> ht = new Hashtable<>();
                        // The account comes from contiRighe by line code. A code with no account
                        // stops the import.
                        String conto = contiRighe.get(nRiga);
                        if (conto == null)
                          throw new Exception("Conto non impostato per num. riga " + nRiga);
                        ht.put("PNC_CONTO", conto);
                        ht.put("PNC_SOGGETTO", "");
                        ht.put("PNC_CODIVA", "");
                        ht.put("PNC_IMPON", new Double(0));
                        ht.put("PNC_IMPONV", new Double(0));
                        ht.put("PNC_TIPMERCE", "");
                        ht.put("PNC_NOTE", "");
                        ht.put("PNC_NUMGIO", new Long(0));
                        ht.put("PNC_IMPDAR", new Double(0));
                        ht.put("PNC_IMPDARV", new Double(0));
                        ht.put("PNC_IMPAVE", importo.doubleValue());
                        ht.put("PNC_IMPAVEV", importo.doubleValue());
                        
                        pnt.rowAddCorpo(ht);
                      }
                    }

                    // riga 90 (vendite rateali): una riga contabile per ogni rata
                    else if (nRiga.equals("90") && importo.compareTo(BigDecimal.ZERO) != 0) {
                      // si leva dal totale ogni rata, la somma delle rate costituisce la voce 90
                      // viene quindi controllato che la somma delle rate sia pari alla voce 90
                      
                      String sqlRate = "";
                      // The rate query takes the invoice date as its first parameter, so only
                      // sales made up to the invoice date are read. The second parameter is the
                      // phone for single invoices and the billing customer for summary invoices,
                      // which covers all of that customer's lines.
                      if (tipoFatturazione == 0)
                        sqlRate = "SELECT R.Prezzo, R.DataOperazione, R.NumMesi, R.Numerotelefono, R.Progressivo " +
                                  "FROM VenditeRateali AS R " +
                                  "WHERE R.DataOperazione <= ? AND (((R.Numerotelefono)=?));";
                                                
                      else 
                        sqlRate =  "SELECT R.Prezzo, R.DataOperazione, R.NumMesi, R.Numerotelefono, R.Progressivo " +
                                   "FROM VenditeRateali AS R " +
                                   "WHERE R.DataOperazione <= ? AND R.Numerotelefono IN (SELECT NumeroTelefono FROM Sim WHERE Attivata = ?);";

                      DaoQuery dqRate = new DaoQuery(connAccess, sqlRate);
                      dqRate.addParameter(1, dtFatt);
                      dqRate.addParameter(2, tipoFatturazione == 0 ? nTelefono : tmsCli);
                      DaoList dlRate = dqRate.getDaoList();
                      // A code-90 amount with no matching sale cannot be split into rates, so the
                      // import stops.
                      if (dlRate.size() == 0)
                        throw new Exception("Vendita rateale non trovata su fattura n. " + nFatt + (tipoFatturazione==0?" - n.tel: " + nTelefono:" - cliente: " + tmsCli));
                        
                      // Keeps the progressive number of the last rate read. The mismatch check
                      // below compares it with the closure number.
                      Integer progressivoVendRateale = 0;
                      Integer venditaNumChiusRate = 0;
                      for (int r = 0; r < dlRate.size(); r++) {
                        // The monthly rate is in cents, like the invoice rows. It may later be
                        // multiplied by a month count before it is posted and subtracted.
                        BigDecimal rata = new BigDecimal(DaoNumeric.toInteger(dlRate.getValue(r, 0)).intValue()).divide(new BigDecimal(100));
                        String nTelefonoRata = DaoString.getNotNullString(dlRate.getValue(r, 3));
                        
                        progressivoVendRateale = DaoNumeric.toInteger(dlRate.getValue(r, 4));

                        // la data può arrivare come Timestamp o come stringa
                        Date dtOper;
                        // The operation date can come back as a Timestamp or as text. Text is cut
                        // to its first ten characters and parsed as dd/MM/yyyy.
                        if (dlRate.getValue(r, 1) instanceof Timestamp) {
                          Timestamp tmpTime = (Timestamp)dlRate.getValue(r, 1);
                          dtOper = new Date(tmpTime.getTime());
                        }
                        else
                          dtOper = dateParser.parse(((String)dlRate.getValue(r, 1)).substring(0, 10)) ;
                        
                        int nMesi = DaoNumeric.toInteger(dlRate.getValue(r, 2));
                        
                        // The plan ends on the last day of the month NumMesi months after the
                        // operation. For example, an operation in month 1 with NumMesi 12 adds 13
                        // months, goes to day 1 of month 2 of the next year, and steps back one
                        // day to the end of month 1.
                        Calendar calScad = Calendar.getInstance();
                        calScad.setTime(dtOper);
                        calScad.add(Calendar.MONTH, nMesi + 1);
                        calScad.set(Calendar.DATE, 1);
                        calScad.add(Calendar.DATE, -1);
                        Date dtScadRate = calScad.getTime();

                        // Rates whose plan ended before the invoice date are ignored and are not
                        // subtracted from the code-90 amount.
                        if (dtFatt.getTime() <= dtScadRate.getTime()) {
                          // due diverse tipologie di conteggio
                          if (tipoFatturazione == 1)
                            lineaCessata = existsCodiceRigaRiepilogative(connAccess, nFatt, nTelefonoRata, 240);
                          // In pass 1 lineaCessata has just been recomputed for this rate's phone.
                          // In pass 0 it is still the per-invoice code-240 flag.
                          if (!lineaCessata) {
                            // è stato rilevato il numero del servizio, ora è necessario vedere se è stato cessato
                            // in quanto se è un numero cessato, va considerata la sua cessazione per non operare conteggi errati

                            DaoQuery dqCess = new DaoQuery(connAccess, "SELECT DataCessazione FROM cessazioni WHERE NumeroTelefono = ? ");
                            // The ceased line is looked up by the invoice phone in pass 0 and by
                            // the rate's phone in pass 1.
                            dqCess.addParameter(1, tipoFatturazione == 0? nTelefono:nTelefonoRata);
                            DaoList dlCess = dqCess.getDaoList();
                            if (dlCess.size() > 0) {
                              Date dtCess;
                              if (dlCess.getValue(0, 0) instanceof Timestamp) {
                                Timestamp tmpTime = (Timestamp)dlCess.getValue(0, 0);
                                dtCess = new Date(tmpTime.getTime());
                              }
                              else
                                dtCess = dateParser.parse((String)dlCess.getValue(0, 0));

                              // se la data di cessazione è inferiore/uguale all'inizio del mese di fatturazione non sarà più da considerarsi
                              if (DaoDate.before(dtCess, dtInizioMeseFatturazione, true))
                                continue;
                            }
                          }
                          
                          // con sta query si controlla se la vendita rateale è stata rimodulata (si parla dell'odierno mese in fatturazione)
                          DaoQuery dqVendRat = new DaoQuery(connAccess, "SELECT numerotelefono,MeseAnno,VenditaNum FROM chiusurarate WHERE numerotelefono = ? AND MeseAnno = ? ");
                          // A chiusurarate row for this phone and billing month means the plan was
                          // closed early, and the rate is scaled to the remaining months.
                          dqVendRat.addParameter(1, tipoFatturazione == 0? nTelefono:nTelefonoRata);
                          // MeseAnno is built the same way as the Access file name: padded month
                          // then padded year, for example 03YYYY.
                          dqVendRat.addParameter(2, DaoString.padl(txtMese.getString(), 2, '0') + DaoString.padl(txtAnno.getString(), 4, '0'));
                          DaoList dlVendRat = dqVendRat.getDaoList();
                          // Reset for each rate, so the value left for the mismatch check comes
                          // from the last rate that reached this point.
                          venditaNumChiusRate = 0;
                          if (dlVendRat.size() > 0) {
                            // ricalcola le rate riportate nell'apposita tabella (si ragiona per mesi, ergo non è previsto il frazionamento nei giorni)
                            Date dtChiusuraRate = DaoDate.buildDate(txtAnno.getInteger(), txtMese.getInteger() - 1, 1);
                            int mesiRate = DaoDate.getMonthDifference(dtChiusuraRate, dtScadRate);
                            // The monthly rate is multiplied by the month count that
                            // getMonthDifference returns between the start of the billing month
                            // and the plan end. A count of 3 turns 10.00 into 30.00.
                            rata = rata.multiply(new BigDecimal(mesiRate));
                            venditaNumChiusRate = DaoNumeric.toInteger(dlVendRat.getValue(0, 2));
                          }
                          
                          // For a ceased line, the rate is multiplied by the months from the
                          // cessation date to the plan end. A scaled rate can be scaled a second
                          // time here.
                          if (lineaCessata) {
                            DaoQuery dqCess = new DaoQuery(connAccess, "SELECT DataCessazione FROM cessazioni WHERE NumeroTelefono = ? ");
                            dqCess.addParameter(1, tipoFatturazione == 0? nTelefono:nTelefonoRata);
                            // Keeps the phone so a failure from here on can be traced in the error
                            // log.
                            curNumeroTelefono = tipoFatturazione == 0? nTelefono:nTelefonoRata;
                            DaoList dlCess = dqCess.getDaoList();

                            Date dtCess;
                            if (dlCess.getValue(0, 0) instanceof Timestamp) {
                              Timestamp tmpTime = (Timestamp)dlCess.getValue(0, 0);
                              dtCess = new Date(tmpTime.getTime());
                            }
                            else
                              dtCess = dateParser.parse((String)dlCess.getValue(0, 0));
                            
                            // considera i mesi (rate) tra la data di cessazione e la data di scadenza delle rate
                            int mesiRate = DaoDate.getMonthDifference(dtCess, dtScadRate);
                            // considera il differenziale dei mesi rate per ricalcolare la rata mensile per la fatturazione di quelle mensilità
                            rata = rata.multiply(new BigDecimal(mesiRate));
                          }

                          // The operation year is compared with the invoice year computed earlier.
                          Calendar calOper = Calendar.getInstance();
                          calOper.setTime(dtOper);
                          String eserOperazione = String.valueOf(calOper.get(Calendar.YEAR));                  
                          // The code-90 account is used by default. A sale from another year is
                          // credited to the invoices-to-issue account instead.
                          String contoEcon = contiRighe.get("90");
                          // se l'esercizio dell'operazione è diverso da quello della fattura si usa il conto fatture da emettere
                          if (!esercizio.equals(eserOperazione))
                            contoEcon = contoFattEmettere;

                          // riga di imputazione di rata
                          if (chkRegistra.getValue().equals("S")) {
                            // A null account can only come from a missing code-90 entry when the
                            // years are equal. That stops the import, and the message names the
                            // invoice line code.
                            Hashtable<String, Object> ht = new Hashtable<>();
                            if (contoEcon == null)
                              throw new Exception("Conto non impostato per num. riga " + nRiga);
                            ht.put("PNC_CONTO", contoEcon);
                            ht.put("PNC_SOGGETTO", "");
                            ht.put("PNC_CODIVA", "");
                            ht.put("PNC_IMPON", new Double(0));
                            ht.put("PNC_IMPONV", new Double(0));
                            ht.put("PNC_TIPMERCE", "");
                            ht.put("PNC_NOTE", "");
                            ht.put("PNC_NUMGIO", new Long(0));
                            ht.put("PNC_IMPDAR", new Double(0));
                            ht.put("PNC_IMPDARV", new Double(0));
                            ht.put("PNC_IMPAVE", rata.doubleValue());
                            ht.put("PNC_IMPAVEV", rata.doubleValue());
                            pnt.rowAddCorpo(ht);
                          }

                          
                          // The rate is added to the running totals for the report. Types other
                          // than PG and PF count in the overall and per-account totals but in
                          // neither PF/PG split.
                          if (tipoFatturazione == 1) {
                            // tipo riepilogativa, rateale
                            totRateRP = totRateRP.add(rata);
                            if (contoEcon.equals(contoFattEmettere)) {
                              totRateRPFtEmett = totRateRPFtEmett.add(rata);
                              switch (tipoAnag) {
                                case "PG":
                                  totRateRPFatt_PG = totRateRPFatt_PG.add(rata);
                                  break;
                                case "PF":
                                  totRateRPFatt_PF = totRateRPFatt_PF.add(rata);
                                  break;
                              }
                            }
                            else {
                              totRateRPRicavo = totRateRPRicavo.add(rata);
                              switch (tipoAnag) {
                                case "PG":
                                  totRateRPRicavo_PG = totRateRPRicavo_PG.add(rata);
                                  break;
                                case "PF":
                                  totRateRPRicavo_PF = totRateRPRicavo_PF.add(rata);
                                  break;
                              }
                            }
                          }
                          else {
                            // tipo singola
                            totRateSN = totRateSN.add(rata);
                            if (contoEcon.equals(contoFattEmettere)) {
                              totRateSNFtEmett = totRateSNFtEmett.add(rata);
                              switch (tipoAnag) {
                                case "PG":
                                  totRateSNFatt_PG = totRateSNFatt_PG.add(rata);
                                  break;
                                case "PF":
                                  totRateSNFatt_PF = totRateSNFatt_PF.add(rata);
                                  break;
                              }
                            }
                            else {
                              totRateSNRicavo = totRateSNRicavo.add(rata);
                              switch (tipoAnag) {
                                case "PG":
                                  totRateSNRicavo_PG = totRateSNRicavo_PG.add(rata);
                                  break;
                                case "PF":
                                  totRateSNRicavo_PF = totRateSNRicavo_PF.add(rata);
                                  break;
                              } 
                            }
                            
                          }
                          // Each rate counted is taken off the code-90 amount. For example, 30.00
                          // with three 10.00 rates leaves 0, which means the rates match.
                          importo = importo.subtract(rata);
                        }
                      }
                      // Any residual is logged with the rate table. It becomes blocking only when
                      // a closure row gave a non-zero closure number that differs from the last
                      // rate's progressive number. Otherwise it is logged as a warning.
                      if (importo.compareTo(BigDecimal.ZERO) != 0) {
                        String err = "Errore su corrispondenza importo riga con importo rata su fattura n." + nFatt + " - valore verifica:" + importo.toString();
                        if (!venditaNumChiusRate.equals(progressivoVendRateale) && venditaNumChiusRate != 0) {
                          erroreBloccante = true;
                          err = "*** ERRORE *** " + System.lineSeparator() + err;
                        }
                        else
                          err = "ATTENZIONE " + System.lineSeparator() + err;
                        
                        log.append(err).append(System.lineSeparator());
                        log.append(dlRate.getTextTable()).append(System.lineSeparator()).append(System.lineSeparator());
                      }
                    }
                  } // for interno (righe)

                  // chiusura registrazione
                  if (chkRegistra.getValue().equals("S") && !pnt.recAdd())
                    throw new Exception("Errore su salvataggio fattura n. " + oldNFatt);
                  // The last registration of the pass is saved just before this (with posting on),
                  // since no later invoice number will trigger the save.
                  DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(prFatt);
                }
              } // se singola o riepilogativa/rate 

              // Every invoice has been examined at this point. A blocking rate error turns the
              // whole run into a rollback, and the log shows every problem found.
              if (erroreBloccante)
                throw new Exception("Errore bloccante sulle rate");
              
              // Commits every registration. Only after this point does the run count as completed.
              tr.commit();
              JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Operazione terminata.", "Informazioni", JOptionPane.INFORMATION_MESSAGE);
              // Any run that reaches here, in test mode or not, enables posting for this period
              // until the year or month changes.
              p_tested = true;
              // The report reads connAccess, so it must run before the connection is closed below.
              if (chkReportXls.getValue().equals("S")) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione foglio Excel", 3, false, true);
                statisticheXls(connAccess, totRateRP, totRateSN, totRateSNFtEmett, totRateSNRicavo, totRateRPFtEmett, totRateRPRicavo, totRateSNFatt_PG.add(totRateRPFatt_PG), totRateSNFatt_PF.add(totRateRPFatt_PF),
                    totRateSNRicavo_PG.add(totRateRPRicavo_PG), totRateSNRicavo_PF.add(totRateRPRicavo_PF), txtAnno.getInteger(), txtMese.getInteger());
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione foglio Excel completata", 3, false, true);
              }
              if (connAccess != null && !connAccess.isClosed())
                connAccess.close();
              
            }
            catch (Exception ex) {
              // Handles every failure after the transaction began: progress bars are closed, the
              // transaction is rolled back, the error and the stack trace go to the log, and the
              // user is told the import had errors.
              DaoSingletonObjectProvider.getJMainFrame().progressBarClose(prCli);
              DaoSingletonObjectProvider.getJMainFrame().progressBarClose(prFatt);
              tr.rollback();
              // The message is followed by the last ceased-line phone, which is empty if none was
              // reached.
              log.append(ex.getMessage() + " nr. " + curNumeroTelefono).append(System.lineSeparator());
              log.append(ExceptionUtils.getStackTrace(ex)).append(System.lineSeparator()).append(System.lineSeparator());
              JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Importazione con errori.", "Attenzione", JOptionPane.ERROR_MESSAGE);
              if (connAccess != null && !connAccess.isClosed())
                connAccess.close();
            }
            
            // Opens a monospaced log window when there were warnings or errors. Successful runs
            // with no residuals show nothing extra.
            if (log.length() > 0) {
              DaoLogInternalForm lf = new DaoLogInternalForm("Log elaborazione");
              lf.setFont(new Font("Courier New", Font.PLAIN, 12));
              lf.setText(log.toString());
              DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(lf);
              lf.setVisible(true);
            }          
            
          }
          catch (Exception ex) {
            // Catches failures before the transaction (Access connection, configuration, empty
            // customer list) and failures thrown by the inner catch, and shows them as a message.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Importazione interrotta. " + ex.getMessage(), 2, false, false);
          }
        }
        finally {
          // Runs on every exit, including the early return and exceptions, after the merchandise
          // type was read from the same provider.
          UtSingletonObjectProvider.removeEnFissi();
        }  
        return(null);
      }
      @Override
      protected void done()
      {
        // Runs on the Swing thread once doInBackground ends, whatever the outcome.
        daoMask1.setWaitProcessVisibile(false);
      }
    };
    
    w.execute();    
  } 
  
  /**
   * Fills the template's first sheet with invoice totals and the rate totals from the import, then
   * adds the statistics sheets and writes the workbook. Any exception is only shown as a message,
   * because the import is already committed.
   */
  private void statisticheXls(Connection conn, BigDecimal rateRP, BigDecimal rateSN, BigDecimal totRateSNFtEmett, BigDecimal totRateSNRicavo, 
          BigDecimal totRateRPFtEmett, BigDecimal totRateRPRicavo, BigDecimal fattPg, BigDecimal fattPf,BigDecimal ricPg, BigDecimal ricPf, Integer anno, Integer mese) {
    
    DaoList dl;
    String esclTMS = "";
    try {
      // Builds a double-quoted list for an Access NOT IN clause. For example, keys A and B become
      // "A","B".
      LinkedHashMap<String, String> cliTMS = TmsPrUtils.getCodiciCliTMS();
      Object[] tmpObj = cliTMS.keySet().toArray();
      String[] stringArray = Arrays.copyOf(tmpObj, tmpObj.length, String[].class);
      esclTMS = "\"" + String.join("\",\"",  stringArray) + "\"";
    }
    catch (Exception ex) {
      // If the excluded-code lookup fails, the list falls back to the single fixed customer code
      // that the other report queries exclude.
      esclTMS = "\"001000001\"";
    }
    
    // Totals and counts of single invoices per customer type, using code-300 rows only. The SQL
    // already divides the amounts by 100.
    dl = new DaoQuery(conn, "SELECT Sum([Importo]/100) AS Euro, Count(NEW_Fatt_singole.Importo) AS NumeroFT, NEW_Fatt_singole.Tipo " +
                "FROM (SELECT RF.Importo, A.Tipo " +
	                      "FROM (RiepilogoFattura As RF " +
			              "INNER JOIN Sim As S ON RF.NumeroTelefono = S.NumeroTelefono) " +
			              "INNER JOIN AnagrafeStampa AS A ON S.Attivata = A.Codice " +
			              "WHERE (((RF.CodiceRiga)=300) AND ((S.Attivata)<>\"001000001\")) " +
                             ") AS NEW_Fatt_singole " +
                "GROUP BY NEW_Fatt_singole.Tipo").getDaoList();
    // Sorted by the type column so the PF/PG rows land in a stable order in the template.
    dl.sort(2, true);
    DaoList riepSingole = dl;

    
    
    
    
    // RISULTATI riepilogative/RATE
    dl = new DaoQuery(conn, "SELECT Sum([Importo]/100) AS Espr1, Count(RiepilogoAz.Importo) AS ConteggioDiImporto, AnagrafeStampa.Tipo " +
                            "FROM RiepilogoAz INNER JOIN AnagrafeStampa ON RiepilogoAz.CodiceCliente = AnagrafeStampa.Codice " +
                            "WHERE (((RiepilogoAz.CodiceRiga)=300)) " +
                            "GROUP BY AnagrafeStampa.Tipo").getDaoList();
    // Same totals for summary invoices, taken from RiepilogoAz code-300 rows and grouped by type.
    dl.sort(2, true);
    DaoList riepRiepilog =dl;

    // RISULTATI riepilogative/RATE a livello di singola linea e di rate
    String v_sql = "SELECT S.Attivata, " +
                              "       AnagrafeStampa.Tipo, " +
                              "       RF.NumeroTelefono, " +
                              "       SUM(IIf (RF.CodiceRiga = 300,RF.Importo,0)) AS TotaleRiga300, " +
                              "       SUM(IIf (RF.CodiceRiga = 90,RF.Importo,0)) AS TotaleRiga90, " +
                              "       SUM(IIf (RF.CodiceRiga = 300,RF.Importo,0)) - SUM(IIf (RF.CodiceRiga = 90,RF.Importo,0)) AS Differenza " +
                              "FROM (RiepilogoFattura AS RF " +
                              "  INNER JOIN Sim AS S ON RF.NumeroTelefono = S.NumeroTelefono) " +
                              "  INNER JOIN AnagrafeStampa ON S.Attivata = AnagrafeStampa.Codice " +
                              "WHERE (((RF.CodiceRiga) IN (300,90))) " +
                              "GROUP BY AnagrafeStampa.Tipo, " +
                              "         S.Attivata, " +
                              "         RF.NumeroTelefono;";
    // For each single-invoice phone, the code-300 total, the code-90 total and their difference,
    // in cents. This is the data for the "Fatture singole" sheet.
    dl = new DaoQuery(conn, v_sql).getDaoList();
    dl.sort(0, true);
    DaoList fattSingoleRate = dl;                
                
    // su riepilogativa/rate
                
    v_sql = "SELECT S.Attivata, " +
                              "       A.Tipo, " +
                              "       RF.NumeroTelefono, " +
                              "       SUM(IIf (RF.CodiceRiga = 300,RF.Importo,0)) AS TotaleRiga300, " +
                              "       SUM(IIf (RF.CodiceRiga = 90,RF.Importo,0)) AS TotaleRiga90, " +
                              "       SUM(IIf (RF.CodiceRiga = 300,RF.Importo,0)) - SUM(IIf (RF.CodiceRiga = 90,RF.Importo,0)) AS Differenza " +
                              "FROM (RiepilogoFattureAz AS RF " +
                              "  INNER JOIN Sim AS S ON RF.NumeroTelefono = S.NumeroTelefono)  " +
                              "  INNER JOIN AnagrafeStampa AS A ON S.Attivata = A.Codice " +
                              "WHERE RF.CodiceRiga IN (300,90) " +
			      "GROUP BY A.Tipo, " +
                              "S.Attivata, " +
                              "RF.NumeroTelefono; ";
    // Same per-phone comparison for summary invoice lines, read from RiepilogoFattureAz.
    dl = new DaoQuery(conn, v_sql).getDaoList();
    dl.sort(0, true);
    DaoList fattRiepRate = dl;
    
                
    // STAMPA riepilogative/rate a tutti
    dl = new DaoQuery(conn, "SELECT RiepilogoFattureAz.Importo, AnagrafeStampa.Tipo " +
                "FROM (RiepilogoFattureAz INNER JOIN Sim ON RiepilogoFattureAz.NumeroTelefono=Sim.NumeroTelefono) INNER JOIN AnagrafeStampa ON Sim.Attivata=AnagrafeStampa.Codice " +
                "WHERE (((Sim.Attivata) Not In (" + esclTMS + ") ) AND ((RiepilogoFattureAz.CodiceRiga)=300))").getDaoList();
    // Code-300 summary rows one by one, sorted by type, because the loop below groups consecutive
    // rows with the same type.
    dl.sort(1, true);
    DaoList riepRiepilogativeDett = dl;     

    BigDecimal totSingole = (BigDecimal) riepSingole.sumColumn(0, 3);
    BigDecimal totRiep = (BigDecimal) riepRiepilog.sumColumn(0, 3);
    totSingole.add(totRiep);
    rateRP.add(rateSN);
    
    try {
      // The template is read from the xls folder relative to the working directory. Cell positions
      // below are 0-based, so getRow(26) is spreadsheet row 27 and cell 5 is column F.
      InputStream inp = new FileInputStream("xls/schema_riepilogo_ft.xlsx");
      Workbook wb = WorkbookFactory.create(inp);
      Sheet sheet = wb.getSheetAt(0);
      sheet.getRow(26).createCell(5).setCellValue("PF");
      sheet.getRow(26).createCell(6).setCellValue("PG");
      sheet.getRow(27).createCell(5).setCellValue(fattPf.doubleValue());
      sheet.getRow(27).createCell(6).setCellValue(fattPg.doubleValue());
      sheet.getRow(28).createCell(5).setCellValue(ricPf.doubleValue());
      sheet.getRow(28).createCell(6).setCellValue(ricPg.doubleValue());

      sheet.getRow(1).getCell(3).setCellValue(txtMese.getString() + "/" + txtAnno.getString());
      
      // Rate totals from the import go into fixed template cells in column D.
      sheet.getRow(21).getCell(3).setCellValue(totRateRPFtEmett.doubleValue());
      sheet.getRow(22).getCell(3).setCellValue(totRateRPRicavo.doubleValue());
      sheet.getRow(28).getCell(2).setCellValue(totRateRPRicavo.doubleValue());
      sheet.getRow(34).getCell(3).setCellValue(totRateSNFtEmett.doubleValue());
      sheet.getRow(35).getCell(3).setCellValue(totRateSNRicavo.doubleValue());
      sheet.getRow(39).getCell(3).setCellValue(rateRP.doubleValue());
      sheet.getRow(41).getCell(3).setCellValue(rateSN.doubleValue());

      // Single-invoice totals fill one template row per type starting at index 4: amount, count
      // and type.
      for (int z = 0; z < riepSingole.size(); z++) {
        sheet.getRow(z + 4).getCell(1).setCellValue(DaoNumeric.toDouble(riepSingole.getValue(z, 0)).doubleValue());
        sheet.getRow(z + 4).getCell(2).setCellValue(DaoNumeric.toInteger(riepSingole.getValue(z, 1)).intValue());
        sheet.getRow(z + 4).getCell(3).setCellValue(DaoString.getNotNullString(riepSingole.getValue(z, 2)));
      }

      // Summary-invoice totals fill rows from index 11 in the same layout.
      for (int z = 0; z < riepRiepilog.size(); z++) {
        sheet.getRow(z + 11).getCell(1).setCellValue(DaoNumeric.toDouble(riepRiepilog.getValue(z, 0)).doubleValue());
        sheet.getRow(z + 11).getCell(2).setCellValue(DaoNumeric.toInteger(riepRiepilog.getValue(z, 1)).intValue());
        sheet.getRow(z + 11).getCell(3).setCellValue(DaoString.getNotNullString(riepRiepilog.getValue(z, 2)));
      }

      // Each change of type moves to the next row from index 18 and restarts the document count.
      // For example, types PF, PF, PG give row 18 with the two PF amounts and count 2, and row 19
      // with the PG amount and count 1.
      int riga = -1;
      int nDoc = 0;
      String oldTipo = "";
      for (int z = 0; z < riepRiepilogativeDett.size(); z++) {
        String tipo = DaoString.getNotNullString(riepRiepilogativeDett.getValue(z, 1));
        if (!tipo.equals(oldTipo)) {
          oldTipo = tipo;
          nDoc = 0;
          riga += 1;
        }

        nDoc += 1;
        // The template cell may hold text or a number. Its current value is read either way, and
        // the amount in cents divided by 100 is added to it.
        Cell c = sheet.getRow(riga + 18).getCell(1);
        double curValue = 0;
        if (c.getCellType() == Cell.CELL_TYPE_STRING)
          curValue = DaoNumeric.toDouble(c.getStringCellValue());
        else
          curValue = c.getNumericCellValue();
        
        sheet.getRow(riga + 18).getCell(1).setCellValue(curValue + DaoNumeric.toDouble(riepRiepilogativeDett.getValue(z, 0)).doubleValue() / 100);
        sheet.getRow(riga + 18).getCell(2).setCellValue(nDoc);
        sheet.getRow(riga + 18).getCell(3).setCellValue(tipo);
      }
      // Re-evaluates the template's formula cells so they show the values just written. At this
      // point only the first sheet exists, so the new sheets get no cached results.
      xlsUpdateFormulas(wb);

      // The title style is created on this workbook before any creaFoglio call, since they all use
      // it.
      this.p_styleColumnTitle = wb.createCellStyle();
      org.apache.poi.ss.usermodel.Font font = wb.createFont();
      font.setFontHeightInPoints((short) 13);
      font.setBold(true);
      p_styleColumnTitle.setFont(font);
      wb.setSheetName(wb.getSheetIndex(sheet), "Fatturato");

      
      // numero clienti per tipo, su fatture singole e riepilogative
      DaoList dlNumCli = new DaoQuery(conn, "SELECT Tipo,        COUNT(*) n FROM (SELECT s1.Attivata, a1.Tipo       FROM RiepilogoFattura r         INNER JOIN sim s1 ON r.NumeroTelefono = s1.NumeroTelefono         INNER JOIN AnagrafeStampa a1 on s1.Attivata = a1.Codice       WHERE r.CodiceRiga = 300       AND   s1.Attivata <> '001000001'       UNION       SELECT s2.Attivata, a2.Tipo       FROM RiepilogoFattureAz ra         INNER JOIN sim s2 ON ra.NumeroTelefono = s2.NumeroTelefono         INNER JOIN AnagrafeStampa a2 on s2.Attivata = a2.Codice       WHERE ra.CodiceRiga = 300       AND   s2.Attivata <> '001000001') tmp GROUP BY Tipo ORDER BY 1").getDaoList();
      if (dlNumCli.size() > 0) {
        // Customer counts go into template rows from index 48, count in column C and type in
        // column D.
        int nRow = 48;
        for (int zz = 0; zz < dlNumCli.size(); zz++) {
          sheet.getRow(nRow + zz).getCell(2).setCellValue(DaoNumeric.toLong(dlNumCli.getValue(zz, "N")).longValue());
          sheet.getRow(nRow + zz).getCell(3).setCellValue(DaoString.getNotNullString(dlNumCli.getValue(zz, "TIPO")));
        }
      }
      int nRow;
      // The helpers return the last row they wrote. Only the cessation sheet uses that value, to
      // stack three sections on one sheet.
      Sheet shFattSingole = wb.createSheet("Fatture singole");
      nRow = creaFoglioFattureSingoleRiepilogative(shFattSingole, fattSingoleRate, 0);

      Sheet shFattRiep = wb.createSheet("Fatture riepilogative");
      nRow = creaFoglioFattureSingoleRiepilogative(shFattRiep, fattRiepRate, 0);
                
      Sheet shStat = wb.createSheet("Linee attive");
      nRow = creaFoglioLineeAttive(conn, shStat, anno, mese, 0);

      shStat = wb.createSheet("Attive per contratto");
      nRow = creaFoglioLineeAttiveContratto(conn, shStat, anno, mese, 0);
      
      shStat = wb.createSheet("Attive per contratto e PF-PG");
      nRow = creaFoglioLineeAttiveContrattoPfPg(conn, shStat, anno, mese, 0);

      shStat = wb.createSheet("Cessazioni");
      // The cessation sheet starts with a title in row 0, so its first table begins at row 1.
      shStat.createRow(0).createCell(0).setCellValue("Cessazioni dell'anno");
      shStat.getRow(0).getCell(0).setCellStyle(this.p_styleColumnTitle);

      nRow = creaFoglioCessazioniAnno(conn, shStat, anno, mese, 1);
      // Leaves a blank row between sections and puts each section title on its own row, just above
      // the table that follows.
      nRow += 2;
      shStat.createRow(nRow).createCell(0).setCellValue("Cessazioni per mese");
      shStat.getRow(nRow).getCell(0).setCellStyle(this.p_styleColumnTitle);
      nRow = creaFoglioCessazioniAnnoMese(conn, shStat, anno, mese, nRow + 1);

      nRow += 2;
      shStat.createRow(nRow).createCell(0).setCellValue("Cessazioni per mese e motivo");
      shStat.getRow(nRow).getCell(0).setCellStyle(this.p_styleColumnTitle);
      nRow = creaFoglioCessazioniAnnoMeseMotivo(conn, shStat, anno, mese, nRow + 1);

      shStat = wb.createSheet("Attivazioni Mese");
      nRow = creaFoglioAttivazioniMese(conn, shStat, anno, mese, 0);
      
      shStat = wb.createSheet("Canoni Bundle Dati");
      nRow = creaFoglioBundleDati(conn, shStat, anno, mese, 0);

      shStat = wb.createSheet("Fatturato per contratto");
      nRow = creaFoglioFatturatoContratto(conn, shStat, anno, mese, 0);

      shStat = wb.createSheet("Fatturato per contratto PF-PG");
      nRow = creaFoglioFatturatoContrattoPfPg(conn, shStat, anno, mese, 0);

      shStat = wb.createSheet("Dettaglio Fatturato");
      nRow = creaFoglioFatturatoDettaglioPfPg(conn, shStat, anno, mese, 0);

      // The output name repeats the padded month and year, for example riepilogo_ft_03YYYY.xlsx. A
      // report for the same period is overwritten.
      File fileWrite = new File( "xls/riepilogo_ft_" + DaoString.padl(txtMese.getString(), 2, '0') + DaoString.padl(txtAnno.getString(), 4, '0') + ".xlsx");
      FileOutputStream fileOut = new FileOutputStream(fileWrite);
      wb.write(fileOut);
      fileOut.close();
      }
    catch (Exception ex) {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, false);    
    }
  }
    
  /**
   * Visits every cell in every sheet and recalculates those holding formulas, so the file carries
   * up-to-date cached results.
   */
  private void xlsUpdateFormulas(Workbook wb) {
    FormulaEvaluator evaluator = wb.getCreationHelper().createFormulaEvaluator();
    for (int sheetNum = 0; sheetNum<wb.getNumberOfSheets(); sheetNum++) {
      Sheet poiSheet = wb.getSheetAt(sheetNum);
      Iterator<Row> rows = poiSheet.rowIterator();
      while (rows.hasNext()) {
        Row r = rows.next();

        // For each row, iterate through each columns
        Iterator<Cell> cells = r.cellIterator();
        while (cells.hasNext()) {
          Cell c = cells.next();
          if (c.getCellType() == Cell.CELL_TYPE_FORMULA)
            evaluator.evaluateFormulaCell(c);
        }
      }
    }
  }
  
  /**
   * Sums a line code's amounts for one invoice. It scans forward from startIdx and stops at the
   * first row with a different invoice number, so it relies on the rows of one invoice being
   * contiguous. Values are in cents and are divided by 100, and no match gives 0.
   */
  private BigDecimal getTotalePerCodiceRiga(DaoList dl, int startIdx, String nFattura, String rigaSearch) {
    BigDecimal result = new BigDecimal(0);
                    
    String nRiga, nFatt;
    BigDecimal importo;
    for (int i = startIdx; i < dl.size(); i++) {
      nRiga = DaoNumeric.toInteger(dl.getValue(i, 7)).toString().trim();
      nFatt = DaoString.getNotNullString(dl.getValue(i, 3)).trim();
      if (!nFatt.equals(nFattura))
        break;
                      
      if (nRiga.equals(rigaSearch)) {
        importo = new BigDecimal(DaoNumeric.toDouble(dl.getValue(i, 6)).doubleValue() / 100);
        result =  result.add(importo);
      }
    }  
    return(result);
  }

  /**
   * Reports whether the invoice starting at startIdx has a row with the given line code. It uses
   * the same forward scan as the total and stops at the next invoice number.
   */
  private boolean existsCodiceRiga(DaoList dl, int startIdx, String nFattura, String rigaSearch) {
    boolean result = false;

    String nRiga, nFatt;

    for (int i = startIdx; i < dl.size(); i++) {
      nRiga = DaoNumeric.toInteger(dl.getValue(i, 7)).toString().trim();
      nFatt = DaoString.getNotNullString(dl.getValue(i, 3)).trim();
      if (!nFatt.equals(nFattura))
        break;

      if (nRiga.equals(rigaSearch))
        result = true;
    }  

    return(result);
  }

  /**
   * Checks RiepilogoFattureAz for a row with this phone and line code whose invoice number starts
   * with the given number followed by a space. For example, 123 matches "123 A" but not "1234".
   * Single quotes in the number are doubled before it is put into the SQL.
   */
  private boolean existsCodiceRigaRiepilogative(Connection conn, String nFattura, String nTelefono, int rigaSearch) {
    DaoQuery dq = new DaoQuery(conn, "SELECT COUNT(*) FROM RiepilogoFattureAz WHERE NumeroTelefono = ? AND CodiceRiga = ? AND FatturaNumero LIKE '" + nFattura.replaceAll("'", "''") + " %'");
    dq.addParameter(1, nTelefono);
    dq.addParameter(2, rigaSearch);
    return dq.getCountFromQuery() > 0;
  }
  
  /**
   * Writes the active-line counts per customer type, then the customer counts per type, each block
   * followed by a SUM row. A line counts as active if it has no cessation, or if its cessation
   * year is at least anno and its cessation month is after mese.
   */
  private int creaFoglioLineeAttive(Connection conn, Sheet shStat1, Integer anno, Integer mese, int curRow) {
    DaoQuery dl = new DaoQuery(conn, "SELECT TIPO,COUNT(*) n FROM (SELECT DISTINCT s.Attivata,              UPPER(stp.Tipo) TIPO, s.NumeroTelefono       FROM (Sim s         INNER JOIN AnagrafeStampa stp ON s.Attivata = stp.Codice)         LEFT JOIN cessazioni ces ON s.NumeroTelefono = ces.NumeroTelefono       WHERE ces.DataCessazione IS NULL       OR    (YEAR(ces.datacessazione) >= ? AND MONTH(ces.datacessazione) > ?)) tmp GROUP BY tipo ORDER BY tipo ");
    dl.addParameter(1, anno, Types.INTEGER);
    dl.addParameter(2, mese, Types.INTEGER);
    DaoList dlStat1AData = dl.getDaoList();
    Row row = shStat1.createRow(curRow);
    row.createCell(0).setCellStyle(this.p_styleColumnTitle);
    row.createCell(1).setCellStyle(this.p_styleColumnTitle);
    shStat1.getRow(curRow).getCell(0).setCellValue("Tipo PF / PG");
    shStat1.getRow(curRow).getCell(1).setCellValue("N.");
    for (int z = 0; z < dlStat1AData.size(); z++) {
      curRow += 1;
      row = shStat1.createRow(curRow);
      row.createCell(0);
      row.createCell(1);
      shStat1.getRow(curRow).getCell(0).setCellValue(DaoString.getNotNullString(dlStat1AData.getValue(z, 0)));
      shStat1.getRow(curRow).getCell(1).setCellValue(DaoNumeric.toInteger(dlStat1AData.getValue(z, 1)).intValue());
    }

    shStat1.autoSizeColumn(0);
    shStat1.autoSizeColumn(1);

    curRow += 1;
    row = shStat1.createRow(curRow);

    Cell cellaSomma = row.createCell(1);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    // The sum row's 0-based index equals the 1-based spreadsheet row of the last data row. For
    // example, header 0 and data rows 1 to 3 put the sum at index 4 with SUM(B2:B4).
    cellaSomma.setCellFormula("SUM(B2:B" + curRow + ")");
    cellaSomma.setCellStyle(this.p_styleColumnTitle);
                
    // Counts customers instead of lines. COUNT(Attivata) runs over distinct customer and type
    // pairs.
    DaoQuery dq = new DaoQuery(conn, "SELECT TIPO,        COUNT(Attivata) FROM (SELECT DISTINCT s.Attivata,              UPPER(stp.Tipo) TIPO       FROM (Sim s         INNER JOIN AnagrafeStampa stp ON s.Attivata = stp.Codice)         LEFT JOIN cessazioni ces ON s.NumeroTelefono = ces.NumeroTelefono       WHERE ces.DataCessazione IS NULL       OR    (YEAR(ces.datacessazione) >= ? AND MONTH(ces.datacessazione) > ?)       AND   s.Attivata <> '001000001') tmp GROUP BY tipo ORDER BY tipo ");
    dq.addParameter(1, anno, Types.INTEGER);
    dq.addParameter(2, mese, Types.INTEGER);
    DaoList dlTotCli = dq.getDaoList();

    // Leaves one blank row before the second block's header.
    curRow += 1;
    curRow += 1;
    row = shStat1.createRow(curRow);
    row.createCell(0).setCellStyle(this.p_styleColumnTitle);
    row.createCell(1).setCellStyle(this.p_styleColumnTitle);
    shStat1.getRow(curRow).getCell(0).setCellValue("Totaler clienti per tipo PF / PG");
    shStat1.getRow(curRow).getCell(1).setCellValue("N.");
    for (int z = 0; z < dlTotCli.size(); z++)
    {
      curRow += 1;
      row = shStat1.createRow(curRow);
      row.createCell(0);
      row.createCell(1);
      shStat1.getRow(curRow).getCell(0).setCellValue(DaoString.getNotNullString(dlTotCli.getValue(z, 0)));
      shStat1.getRow(curRow).getCell(1).setCellValue(DaoNumeric.toInteger(dlTotCli.getValue(z, 1)).intValue());
    }
    shStat1.autoSizeColumn(0);
    shStat1.autoSizeColumn(1);

    curRow += 1;
    row = shStat1.createRow(curRow);

    cellaSomma = row.createCell(1);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    // The start B7 is fixed. It lines up with the second block's first data row only when the
    // first block lists two types: header 0, data 1 to 2, sum 3, header 5, data from index 6.
    cellaSomma.setCellFormula("SUM(B7:B" + curRow + ")");
    cellaSomma.setCellStyle(this.p_styleColumnTitle);
    return(curRow);
  }
  
  /**
   * Counts active lines per upper-cased contract type, using the same active-line rule as
   * creaFoglioLineeAttive but with no customer join. A SUM row follows the data.
   */
  private int creaFoglioLineeAttiveContratto(Connection conn, Sheet shStat, Integer anno, Integer mese, int curRow) {
    DaoQuery dl = new DaoQuery(conn, "SELECT TIPOCONTRATTO, COUNT(*) n FROM (SELECT s.Attivata,UPPER(s.TipoContratto) TIPOCONTRATTO, s.NumeroTelefono       FROM Sim s         LEFT JOIN cessazioni ces ON s.NumeroTelefono = ces.NumeroTelefono       WHERE ces.DataCessazione IS NULL       OR    (YEAR(ces.datacessazione) >= ? AND MONTH(ces.datacessazione) > ?)) tmp GROUP BY TIPOCONTRATTO ORDER BY 1 ");
    dl.addParameter(1, anno, Types.INTEGER);
    dl.addParameter(2, mese, Types.INTEGER);
    DaoList dlStat1AData = dl.getDaoList();
    
    Row row = shStat.createRow(curRow);
    row.createCell(0).setCellStyle(this.p_styleColumnTitle);
    row.createCell(1).setCellStyle(this.p_styleColumnTitle);
    shStat.getRow(curRow).getCell(0).setCellValue("Contratto");
    shStat.getRow(curRow).getCell(1).setCellValue("N.");
    for (int z = 0; z < dlStat1AData.size(); z++) {
      curRow += 1;
      row = shStat.createRow(curRow);
      row.createCell(0);
      row.createCell(1);
      shStat.getRow(curRow).getCell(0).setCellValue(DaoString.getNotNullString(dlStat1AData.getValue(z, 0)));
      shStat.getRow(curRow).getCell(1).setCellValue(DaoNumeric.toInteger(dlStat1AData.getValue(z, 1)).intValue());
    }

    shStat.autoSizeColumn(0);
    shStat.autoSizeColumn(1);

    curRow += 1;
    row = shStat.createRow(curRow);

    Cell cellaSomma = row.createCell(1);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma.setCellFormula("SUM(B2:B" + curRow + ")");
    cellaSomma.setCellStyle(this.p_styleColumnTitle);
    return(curRow);
  }
  
  /**
   * Counts active lines per contract type and customer type, sorted by both. The SUM row totals
   * column C.
   */
  private int creaFoglioLineeAttiveContrattoPfPg(Connection conn, Sheet shStat, Integer anno, Integer mese, int curRow) {
    DaoQuery dl = new DaoQuery(conn, "SELECT TIPOCONTRATTO,        tipo,        COUNT(*) n FROM (SELECT s.Attivata,              stp.Tipo,              s.NumeroTelefono,              UPPER(s.TipoContratto) TIPOCONTRATTO       FROM (Sim s         INNER JOIN AnagrafeStampa stp ON s.Attivata = stp.Codice)         LEFT JOIN cessazioni ces ON s.NumeroTelefono = ces.NumeroTelefono       WHERE ces.DataCessazione IS NULL       OR    (YEAR(ces.datacessazione) >= ? AND MONTH(ces.datacessazione) > ?)) tmp GROUP BY TIPOCONTRATTO,          tipo ORDER BY 1, 2");
    dl.addParameter(1, anno, Types.INTEGER);
    dl.addParameter(2, mese, Types.INTEGER);
    DaoList dlStat1AData = dl.getDaoList();
    

    Row row = shStat.createRow(curRow);
    row.createCell(0).setCellStyle(this.p_styleColumnTitle);
    row.createCell(1).setCellStyle(this.p_styleColumnTitle);
    row.createCell(2).setCellStyle(this.p_styleColumnTitle);
    shStat.getRow(curRow).getCell(0).setCellValue("Contratto");
    shStat.getRow(curRow).getCell(1).setCellValue("Tipo PF / PG");
    shStat.getRow(curRow).getCell(2).setCellValue("N.");

    for (int z = 0; z < dlStat1AData.size(); z++) {
      curRow += 1;
      row = shStat.createRow(curRow);
      row.createCell(0);
      row.createCell(1);
      row.createCell(2);
      shStat.getRow(curRow).getCell(0).setCellValue(DaoString.getNotNullString(dlStat1AData.getValue(z, 0)));
      shStat.getRow(curRow).getCell(1).setCellValue(DaoString.getNotNullString(dlStat1AData.getValue(z, 1)));
      shStat.getRow(curRow).getCell(2).setCellValue(DaoNumeric.toInteger(dlStat1AData.getValue(z, 2)).intValue());
    }

    shStat.autoSizeColumn(0);
    shStat.autoSizeColumn(1);
    shStat.autoSizeColumn(2);
    curRow += 1;
    row = shStat.createRow(curRow);

    Cell cellaSomma = row.createCell(2);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma.setCellFormula("SUM(C2:C" + curRow + ")");
    cellaSomma.setCellStyle(this.p_styleColumnTitle);
    return(curRow);
  }

  /**
   * Writes the number of cessations in the given year under an "N." header. The query returns a
   * single count row.
   */
  private int creaFoglioCessazioniAnno(Connection conn, Sheet shStat, Integer anno, Integer mese, int curRow) {
    DaoQuery dl = new DaoQuery(conn, "SELECT COUNT(*) FROM cessazioni c WHERE year(c.DataCessazione) = ? ");
    dl.addParameter(1, anno, Types.INTEGER);
    DaoList dlStat1AData = dl.getDaoList();
    
    Row row = shStat.createRow(curRow);
    row.createCell(0).setCellStyle(this.p_styleColumnTitle);
    shStat.getRow(curRow).getCell(0).setCellValue("N.");
    for (int z = 0; z < dlStat1AData.size(); z++) {
      curRow += 1;
      row = shStat.createRow(curRow);
      row.createCell(0);
      shStat.getRow(curRow).getCell(0).setCellValue(DaoNumeric.toInteger(dlStat1AData.getValue(z, 0)).intValue());
    }
    shStat.autoSizeColumn(1);
    return curRow;
  }

  /**
   * Cessations of the year grouped by calendar month, one row per month that has at least one
   * cessation.
   */
  private int creaFoglioCessazioniAnnoMese(Connection conn, Sheet shStat, Integer anno, Integer mese, int curRow) {
    DaoQuery dl = new DaoQuery(conn, "SELECT month(c.DataCessazione) mese, COUNT(*) n FROM cessazioni c WHERE year(c.DataCessazione) = ? GROUP BY month(c.DataCessazione) ORDER BY 1");
    dl.addParameter(1, anno, Types.INTEGER);
    DaoList dlStat1AData = dl.getDaoList();

    Row row = shStat.createRow(curRow);
    row.createCell(0).setCellStyle(this.p_styleColumnTitle);
    row.createCell(1).setCellStyle(this.p_styleColumnTitle);
    shStat.getRow(curRow).getCell(0).setCellValue("Mese");
    shStat.getRow(curRow).getCell(1).setCellValue("N.");
    for (int z = 0; z < dlStat1AData.size(); z++) {
      curRow += 1;
      row = shStat.createRow(curRow);
      row.createCell(0);
      row.createCell(1);
      shStat.getRow(curRow).getCell(0).setCellValue(DaoNumeric.toInteger(dlStat1AData.getValue(z, 0)).intValue());
      shStat.getRow(curRow).getCell(1).setCellValue(DaoNumeric.toInteger(dlStat1AData.getValue(z, 1)).intValue());
    }

    shStat.autoSizeColumn(0);
    shStat.autoSizeColumn(1);
    return(curRow);
  }
  
  /**
   * Cessations of the year grouped by month and reason, sorted by both.
   */
  private int creaFoglioCessazioniAnnoMeseMotivo(Connection conn, Sheet shStat, Integer anno, Integer mese, int curRow) {
    DaoQuery dl = new DaoQuery(conn, "SELECT month(c.DataCessazione) mese,        c.Motivo,        COUNT(*) n FROM cessazioni c WHERE year(c.DataCessazione) = ? GROUP BY month(c.DataCessazione),          c.Motivo ORDER BY 1,2");
    dl.addParameter(1, anno, Types.INTEGER);
    DaoList dlStat1AData = dl.getDaoList();
      
    Row row = shStat.createRow(curRow);
    row.createCell(0).setCellStyle(this.p_styleColumnTitle);
    row.createCell(1).setCellStyle(this.p_styleColumnTitle);
    row.createCell(2).setCellStyle(this.p_styleColumnTitle);
    shStat.getRow(curRow).getCell(0).setCellValue("Mese");
    shStat.getRow(curRow).getCell(1).setCellValue("Motivo");
    shStat.getRow(curRow).getCell(2).setCellValue("N.");
    for (int z = 0; z < dlStat1AData.size(); z++) {
      curRow += 1;
      row = shStat.createRow(curRow);
      row.createCell(0);
      row.createCell(1);
      row.createCell(2);
      shStat.getRow(curRow).getCell(0).setCellValue(DaoNumeric.toInteger(dlStat1AData.getValue(z, 0)).intValue());
      shStat.getRow(curRow).getCell(1).setCellValue(DaoString.getNotNullString(dlStat1AData.getValue(z, 1)));
      shStat.getRow(curRow).getCell(2).setCellValue(DaoNumeric.toInteger(dlStat1AData.getValue(z, 2)).intValue());
    }

    shStat.autoSizeColumn(0);
    shStat.autoSizeColumn(1);
    shStat.autoSizeColumn(2);
    return(curRow);
  }

  /**
   * Counts SIMs from table sim1 whose Data falls in the given year and month, grouped by customer
   * type, followed by a SUM row.
   */
  private int creaFoglioAttivazioniMese(Connection conn, Sheet shStat, Integer anno, Integer mese, int curRow) {
    DaoQuery dl = new DaoQuery(conn, "SELECT stp.Tipo,        COUNT(*) n FROM sim1 s   INNER JOIN AnagrafeStampa stp ON s.Attivata = stp.Codice WHERE year(s.Data) = ? AND   month(s.Data) = ? GROUP BY stp.Tipo order by 1");
    dl.addParameter(1, anno, Types.INTEGER);
    dl.addParameter(2, mese, Types.INTEGER);
    DaoList dlStat1AData = dl.getDaoList();
      
    Row row = shStat.createRow(curRow);
    row.createCell(0).setCellStyle(this.p_styleColumnTitle);
    row.createCell(1).setCellStyle(this.p_styleColumnTitle);
    shStat.getRow(curRow).getCell(0).setCellValue("Tipo PF / PG");
    shStat.getRow(curRow).getCell(1).setCellValue("N.");

    for (int z = 0; z < dlStat1AData.size(); z++) {
      curRow += 1;
      row = shStat.createRow(curRow);
      row.createCell(0);
      row.createCell(1);

      shStat.getRow(curRow).getCell(0).setCellValue(DaoString.getNotNullString(dlStat1AData.getValue(z, 0)));
      shStat.getRow(curRow).getCell(1).setCellValue(DaoNumeric.toInteger(dlStat1AData.getValue(z, 1)));
    }
    shStat.autoSizeColumn(0);
    shStat.autoSizeColumn(1);
    curRow += 1;
    row = shStat.createRow(curRow);

    Cell cellaSomma = row.createCell(1);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma.setCellFormula("SUM(B2:B" + curRow + ")");
    cellaSomma.setCellStyle(this.p_styleColumnTitle);
    return(curRow);
  }

  /**
   * Counts code-56 rows per description across both invoice tables. UNION ALL keeps every row, so
   * each billed occurrence counts.
   */
  private int creaFoglioBundleDati(Connection conn, Sheet shStat, Integer anno, Integer mese, int curRow) {
    DaoQuery dl = new DaoQuery(conn, "SELECT Descrizione,        COUNT(*) n FROM (SELECT r.Descrizione       FROM RiepilogoFattura r         INNER JOIN sim s1 ON r.NumeroTelefono = s1.NumeroTelefono       WHERE r.CodiceRiga = 56       AND   s1.Attivata <> '001000001'       UNION ALL       SELECT ra.Descrizione       FROM RiepilogoFattureAz ra         INNER JOIN sim s2 ON ra.NumeroTelefono = s2.NumeroTelefono       WHERE ra.CodiceRiga = 56       AND   s2.Attivata <> '001000001') tmp GROUP BY Descrizione ORDER BY 1 ");
    DaoList dlStat1AData = dl.getDaoList();
    
    Row row = shStat.createRow(curRow);
    row.createCell(0).setCellStyle(this.p_styleColumnTitle);
    row.createCell(1).setCellStyle(this.p_styleColumnTitle);
    shStat.getRow(curRow).getCell(0).setCellValue("Descrizione");
    shStat.getRow(curRow).getCell(1).setCellValue("N.");
    for (int z = 0; z < dlStat1AData.size(); z++) {
      curRow += 1;
      row = shStat.createRow(curRow);
      row.createCell(0);
      row.createCell(1);
      shStat.getRow(curRow).getCell(0).setCellValue(DaoString.getNotNullString(dlStat1AData.getValue(z, 0)));
      shStat.getRow(curRow).getCell(1).setCellValue(DaoNumeric.toInteger(dlStat1AData.getValue(z, 1)).intValue());
    }

    shStat.autoSizeColumn(0);
    shStat.autoSizeColumn(1);
    curRow += 1;
    row = shStat.createRow(curRow);

    Cell cellaSomma = row.createCell(1);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma.setCellFormula("SUM(B2:B" + curRow + ")");
    cellaSomma.setCellStyle(this.p_styleColumnTitle);
    return(curRow);
  }
  
  /**
   * Writes a per-phone table of code-300 and code-90 totals and their difference. Amounts are
   * converted from cents, shown with two decimals and summed in a final formula row.
   */
  private int creaFoglioFattureSingoleRiepilogative(Sheet shStat, DaoList dlData, int curRow) {
    Row row;
    
    CellStyle cellStyleImporto = shStat.getWorkbook().createCellStyle();
    CreationHelper ch = shStat.getWorkbook().getCreationHelper();
    // The format shows two decimals with thousands separators and puts a minus sign before
    // negative values.
    cellStyleImporto.setDataFormat(ch.createDataFormat().getFormat("#,##0.00;\\-#,##0.00"));

    row = shStat.createRow(curRow);
    row.createCell(0).setCellStyle(this.p_styleColumnTitle);
    row.createCell(1).setCellStyle(this.p_styleColumnTitle);
    row.createCell(2).setCellStyle(this.p_styleColumnTitle);
    row.createCell(3).setCellStyle(this.p_styleColumnTitle);
    row.createCell(4).setCellStyle(this.p_styleColumnTitle);
    row.createCell(5).setCellStyle(this.p_styleColumnTitle);
    shStat.getRow(curRow).getCell(0).setCellValue("Attivata");
    shStat.getRow(curRow).getCell(1).setCellValue("Tipo");
    shStat.getRow(curRow).getCell(2).setCellValue("Nr. telefono");
    shStat.getRow(curRow).getCell(3).setCellValue("Riga 300");
    shStat.getRow(curRow).getCell(4).setCellValue("Riga 90");
    shStat.getRow(curRow).getCell(5).setCellValue("Differenza");
    for (int z = 0; z < dlData.size(); z++) {
      curRow += 1;
      row = shStat.createRow(curRow);
      row.createCell(0);
      row.createCell(1);
      row.createCell(2);
      row.createCell(3);
      row.createCell(4);
      row.createCell(5);
      shStat.getRow(curRow).getCell(0).setCellValue(DaoString.getNotNullString(dlData.getValue(z, 0)));
      shStat.getRow(curRow).getCell(1).setCellValue(DaoString.getNotNullString(dlData.getValue(z, 1)));
      shStat.getRow(curRow).getCell(2).setCellValue(DaoString.getNotNullString(dlData.getValue(z, 2)));
      shStat.getRow(curRow).getCell(3).setCellValue(DaoNumeric.toDouble(dlData.getValue(z, 3)).doubleValue() / 100);
      shStat.getRow(curRow).getCell(3).setCellStyle(cellStyleImporto);
      shStat.getRow(curRow).getCell(4).setCellValue(DaoNumeric.toDouble(dlData.getValue(z, 4)).doubleValue() / 100);
      shStat.getRow(curRow).getCell(4).setCellStyle(cellStyleImporto);
      shStat.getRow(curRow).getCell(5).setCellValue(DaoNumeric.toDouble(dlData.getValue(z, 5)).doubleValue() / 100);
      shStat.getRow(curRow).getCell(5).setCellStyle(cellStyleImporto);
    }
    shStat.autoSizeColumn(0);
    shStat.autoSizeColumn(1);
    shStat.autoSizeColumn(2);
    shStat.autoSizeColumn(3);
    shStat.autoSizeColumn(4);
    shStat.autoSizeColumn(5);
    
    curRow += 1;
    row = shStat.createRow(curRow);

    Cell cellaSomma300 = row.createCell(3);
    cellaSomma300.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma300.setCellFormula("SUM(D2:D" + curRow + ")");
    cellaSomma300.setCellStyle(cellStyleImporto);

    Cell cellaSomma90 = row.createCell(4);
    cellaSomma90.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma90.setCellFormula("SUM(E2:E" + curRow + ")");
    cellaSomma90.setCellStyle(cellStyleImporto);

    Cell cellaSommaDiff = row.createCell(5);
    cellaSommaDiff.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSommaDiff.setCellFormula("SUM(F2:F" + curRow + ")");
    cellaSommaDiff.setCellStyle(cellStyleImporto);
    
    return(curRow);
  }
  
  /**
   * Builds one row per contract type with its code-300 count and total, then one added column each
   * for codes 110, 20, 56 and 90. A contract type with no code-300 row is dropped, even if it has
   * other codes.
   */
  private int creaFoglioFatturatoContratto(Connection conn, Sheet shStat, Integer anno, Integer mese, int curRow) {
    CellStyle cellStyleImporto = shStat.getWorkbook().createCellStyle();
    CreationHelper ch = shStat.getWorkbook().getCreationHelper();
    cellStyleImporto.setDataFormat(ch.createDataFormat().getFormat("#,##0.00;\\-#,##0.00"));
    
    ArrayList<Integer> arRighe = new ArrayList<>();
    arRighe.add(110);
    arRighe.add(20);
    arRighe.add(56);
    arRighe.add(90);
 
    DaoQuery dq = new DaoQuery(conn, "SELECT TIPOCONTRATTO, COUNT(*) NUMERO, SUM(IMPORTO) riga_300 FROM (SELECT r.importo,              UPPER(s1.TipoContratto) TIPOCONTRATTO       FROM RiepilogoFattura r         INNER JOIN sim s1 ON r.NumeroTelefono = s1.NumeroTelefono       WHERE r.CodiceRiga = 300       AND   s1.Attivata <> '001000001'       UNION ALL       SELECT ra.importo,              UPPER(s2.TipoContratto) TIPOCONTRATTO       FROM RiepilogoFattureAz ra         INNER JOIN sim s2 ON ra.NumeroTelefono = s2.NumeroTelefono       WHERE ra.CodiceRiga = 300       AND   s2.Attivata <> '001000001') tmp GROUP BY TIPOCONTRATTO ORDER BY 1 ");
    DaoList dl300 = dq.getDaoList();
    
    for (Integer riga: arRighe){
      DaoQuery dqRighe = new DaoQuery(conn, "SELECT TIPOCONTRATTO, SUM(IMPORTO) IMPORTO FROM (SELECT r.importo,              UPPER(s1.TipoContratto) TIPOCONTRATTO       FROM RiepilogoFattura r         INNER JOIN sim s1 ON r.NumeroTelefono = s1.NumeroTelefono       WHERE r.CodiceRiga = ?       AND   s1.Attivata <> '001000001'       UNION ALL       SELECT ra.importo,              UPPER(s2.TipoContratto) TIPOCONTRATTO       FROM RiepilogoFattureAz ra         INNER JOIN sim s2 ON ra.NumeroTelefono = s2.NumeroTelefono       WHERE ra.CodiceRiga = ?       AND   s2.Attivata <> '001000001') tmp GROUP BY TIPOCONTRATTO ORDER BY 1 ");
      dqRighe.addParameter(1, riga, Types.INTEGER);
      dqRighe.addParameter(2, riga, Types.INTEGER);
      DaoList dlRighe = dqRighe.getDaoList();
      
    //Si aggiungono le colonne
      int nCol = dl300.getColumnCount();
      // The new column starts at 0.0 for every contract, so a contract with no rows for this code
      // shows zero.
      dl300.insertColumn(nCol, "riga_" + String.valueOf(riga), new Double(0));

      for (int z = 0; z < dlRighe.size(); z++) {
        String contratto = DaoString.getNotNullString(dlRighe.getValue(z, 0));

        Double valore = DaoNumeric.toDouble(dlRighe.getValue(z, 1));
        // Matches on contract type only. A missing contract gives -1 and the value is skipped.
        int nRow = dl300.findRow(contratto, "TIPOCONTRATTO");
        if (nRow != -1)
          dl300.setValue(nRow, nCol, valore);
      }
    }
  
    // Aggiunta la riga di intestazione dei dati
    Row row = shStat.createRow(curRow);
    row.createCell(0).setCellStyle(this.p_styleColumnTitle);
    row.createCell(1).setCellStyle(this.p_styleColumnTitle);
    row.createCell(2).setCellStyle(this.p_styleColumnTitle);

    shStat.getRow(curRow).getCell(0).setCellValue("Contratto");
    shStat.getRow(curRow).getCell(1).setCellValue("Numero");
    shStat.getRow(curRow).getCell(2).setCellValue("Fatturato riga 300");
    
    int idxCol;
    
    idxCol = 3;
    for (Integer riga: arRighe){
       row.createCell(idxCol);
       row.createCell(idxCol).setCellStyle(this.p_styleColumnTitle);
       
      shStat.getRow(curRow).getCell(idxCol).setCellValue("Fatturato riga " + String.valueOf(riga));
      idxCol++;
    }
    
    
// totali in riga
    
    shStat.getRow(curRow).getCell(2).setCellValue("Totale Ft");
    shStat.getRow(curRow).getCell(3).setCellValue("Totale Traffico"); 
    shStat.getRow(curRow).getCell(4).setCellValue("Totale Canoni");
    shStat.getRow(curRow).getCell(5).setCellValue("Totale Canoni Dati");
    shStat.getRow(curRow).getCell(6).setCellValue("Totale Vendite Rateali");


    for (int z = 0; z < dl300.size(); z++)
    {
      curRow += 1;
      row = shStat.createRow(curRow);
      row.createCell(0);
      row.createCell(1);
      row.createCell(2);
      shStat.getRow(curRow).getCell(0).setCellValue(DaoString.getNotNullString(dl300.getValue(z, 0)));
      shStat.getRow(curRow).getCell(1).setCellValue(DaoNumeric.toInteger(dl300.getValue(z, 1)).intValue());
      shStat.getRow(curRow).getCell(2).setCellValue(DaoNumeric.toDouble(dl300.getValue(z, 2)).doubleValue() / 100);
      shStat.getRow(curRow).getCell(2).setCellStyle(cellStyleImporto);
      
      
      idxCol = 3;
      for (Integer riga: arRighe){
        row.createCell(idxCol);
        shStat.getRow(curRow).getCell(idxCol).setCellValue("riga_" + String.valueOf(riga));
        // Each added column is read by its riga_ name and converted from cents.
        shStat.getRow(curRow).getCell(idxCol).setCellValue(DaoNumeric.toDouble(dl300.getValue(z, "riga_" + String.valueOf(riga))).doubleValue() / 100);
        shStat.getRow(curRow).getCell(idxCol).setCellStyle(cellStyleImporto);
        idxCol++;
      }
    }
    curRow += 1;
    
    row = shStat.createRow(curRow);
    
    // The totals row sums count and amount columns B to G over the data rows, using the same index
    // rule as the other sheets.
    Cell cellaSomma = row.createCell(1);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma.setCellFormula("SUM(B2:B" + curRow + ")");

    cellaSomma = row.createCell(2);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma.setCellFormula("SUM(C2:C" + curRow + ")");
    cellaSomma.setCellStyle(cellStyleImporto);
    
    cellaSomma = row.createCell(3);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma.setCellFormula("SUM(D2:D" + curRow + ")");
    cellaSomma.setCellStyle(cellStyleImporto); 
        
    cellaSomma = row.createCell(4);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma.setCellFormula("SUM(E2:E" + curRow + ")");
    cellaSomma.setCellStyle(cellStyleImporto); 
    
    cellaSomma = row.createCell(5);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma.setCellFormula("SUM(F2:F" + curRow + ")");
    cellaSomma.setCellStyle(cellStyleImporto); 
        
    cellaSomma = row.createCell(6);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma.setCellFormula("SUM(G2:G" + curRow + ")");
    cellaSomma.setCellStyle(cellStyleImporto); 

    
    shStat.autoSizeColumn(0);
    shStat.autoSizeColumn(1);
    shStat.autoSizeColumn(2);
    
    idxCol = 3;
    for (Integer riga: arRighe){
      shStat.autoSizeColumn(idxCol);
      idxCol++;
    }
    return(curRow);
  }
  
  /**
   * Same as creaFoglioFatturatoContratto, but keyed by contract type and customer type together.
   * Every column therefore shifts one place to the right, and the totals run from C to H.
   */
  private int creaFoglioFatturatoContrattoPfPg(Connection conn, Sheet shStat, Integer anno, Integer mese, int curRow) {
    CellStyle cellStyleImporto = shStat.getWorkbook().createCellStyle();
    CreationHelper ch = shStat.getWorkbook().getCreationHelper();
    cellStyleImporto.setDataFormat(ch.createDataFormat().getFormat("#,##0.00;\\-#,##0.00"));
    
    ArrayList<Integer> arRighe = new ArrayList<>();
    arRighe.add(110);
    arRighe.add(20);
    arRighe.add(56);
    arRighe.add(90);

    DaoQuery dq = new DaoQuery(conn, "SELECT TIPOCONTRATTO,        TIPO,        COUNT(*) NUMERO,        SUM(IMPORTO) riga_300 FROM (SELECT r.importo,              UPPER(s1.TipoContratto) TIPOCONTRATTO,              stp1.Tipo       FROM RiepilogoFattura r         INNER JOIN sim s1 ON r.NumeroTelefono = s1.NumeroTelefono         INNER JOIN AnagrafeStampa stp1 ON s1.Attivata = stp1.Codice       WHERE r.CodiceRiga = 300       AND   s1.Attivata <> '001000001'       UNION ALL       SELECT ra.importo,              UPPER(s2.TipoContratto) TIPOCONTRATTO,              stp2.Tipo       FROM RiepilogoFattureAz ra         INNER JOIN sim s2 ON ra.NumeroTelefono = s2.NumeroTelefono         INNER JOIN AnagrafeStampa stp2 ON s2.Attivata = stp2.Codice       WHERE ra.CodiceRiga = 300       AND   s2.Attivata <> '001000001') tmp GROUP BY TIPOCONTRATTO, TIPO ORDER BY 1,2 ");
    DaoList dl300 = dq.getDaoList();
    
    for (Integer riga: arRighe){
      DaoQuery dqRighe = new DaoQuery(conn, "SELECT TIPOCONTRATTO,        TIPO,        SUM(IMPORTO) IMPORTO FROM (SELECT r.importo,              UPPER(s1.TipoContratto) TIPOCONTRATTO,              stp1.Tipo       FROM RiepilogoFattura r         INNER JOIN sim s1 ON r.NumeroTelefono = s1.NumeroTelefono         INNER JOIN AnagrafeStampa stp1 ON s1.Attivata = stp1.Codice       WHERE r.CodiceRiga = ?       AND   s1.Attivata <> '001000001'       UNION ALL       SELECT ra.importo,              UPPER(s2.TipoContratto) TIPOCONTRATTO,              stp2.Tipo       FROM RiepilogoFattureAz ra         INNER JOIN sim s2 ON ra.NumeroTelefono = s2.NumeroTelefono         INNER JOIN AnagrafeStampa stp2 ON s2.Attivata = stp2.Codice       WHERE ra.CodiceRiga = ?       AND   s2.Attivata <> '001000001') tmp GROUP BY TIPOCONTRATTO, TIPO ORDER BY 1,2 ");
      dqRighe.addParameter(1, riga, Types.INTEGER);
      dqRighe.addParameter(2, riga, Types.INTEGER);
      DaoList dlRighe = dqRighe.getDaoList();

      //Si aggiungono le colonne
      int nCol = dl300.getColumnCount();
      dl300.insertColumn(nCol, "riga_" + String.valueOf(riga), new Double(0));

      for (int z = 0; z < dlRighe.size(); z++) {
        String contratto = DaoString.getNotNullString(dlRighe.getValue(z, 0));
        String tipo = DaoString.getNotNullString(dlRighe.getValue(z, 1));

        Double valore = DaoNumeric.toDouble(dlRighe.getValue(z, 2));

        // si cerca la riga con stesso contratto e tipo
        Hashtable ht = new Hashtable<>();
        ht.put("TIPOCONTRATTO", contratto);
        ht.put("TIPO", tipo);
        // A Hashtable of column values finds the row where both contract and type match. A code
        // row with no such pair is ignored.
        int nRow = dl300.findRow(ht);
        if (nRow != -1)
          dl300.setValue(nRow, nCol, valore);
      }
    }
    
    
    // Aggiunta la riga di intestazione dei dati
    Row row = shStat.createRow(curRow);
    row.createCell(0).setCellStyle(this.p_styleColumnTitle);
    row.createCell(1).setCellStyle(this.p_styleColumnTitle);
    row.createCell(2).setCellStyle(this.p_styleColumnTitle);
    row.createCell(3).setCellStyle(this.p_styleColumnTitle);

    shStat.getRow(curRow).getCell(0).setCellValue("Contratto");
    shStat.getRow(curRow).getCell(1).setCellValue("Tipo");
    shStat.getRow(curRow).getCell(2).setCellValue("Numero");
    shStat.getRow(curRow).getCell(3).setCellValue("Fatturato riga 300");

    int idxCol;

    idxCol = 4;
    for (Integer riga: arRighe){
      row.createCell(idxCol);
      row.createCell(idxCol).setCellStyle(this.p_styleColumnTitle);

      shStat.getRow(curRow).getCell(idxCol).setCellValue("Fatturato riga " + String.valueOf(riga));
      idxCol++;
    }

// totali in riga

    shStat.getRow(curRow).getCell(3).setCellValue("Totale Ft");
    shStat.getRow(curRow).getCell(4).setCellValue("Totale Traffico");
    shStat.getRow(curRow).getCell(5).setCellValue("Totale Canoni");
    shStat.getRow(curRow).getCell(6).setCellValue("Totale Canoni Dati");
    shStat.getRow(curRow).getCell(7).setCellValue("Totale Vendite Rateali");

    // inserisce i dati    
    for (int z = 0; z < dl300.size(); z++) {
      curRow += 1;
      row = shStat.createRow(curRow);
      row.createCell(0);
      row.createCell(1);
      row.createCell(2);
      row.createCell(3);
      shStat.getRow(curRow).getCell(0).setCellValue(DaoString.getNotNullString(dl300.getValue(z, 0)));
      shStat.getRow(curRow).getCell(1).setCellValue(DaoString.getNotNullString(dl300.getValue(z, 1)));
      shStat.getRow(curRow).getCell(2).setCellValue(DaoNumeric.toInteger(dl300.getValue(z, 2)).intValue());
      shStat.getRow(curRow).getCell(3).setCellValue(DaoNumeric.toDouble(dl300.getValue(z, 3)).doubleValue() / 100);
      shStat.getRow(curRow).getCell(3).setCellStyle(cellStyleImporto);

      idxCol = 4;
      for (Integer riga: arRighe) {
        row.createCell(idxCol);
        shStat.getRow(curRow).getCell(idxCol).setCellValue("riga_" + String.valueOf(riga));
        shStat.getRow(curRow).getCell(idxCol).setCellValue(DaoNumeric.toDouble(dl300.getValue(z, "riga_" + String.valueOf(riga))).doubleValue() / 100);
        shStat.getRow(curRow).getCell(idxCol).setCellStyle(cellStyleImporto);
        idxCol++;
      }
    }
    curRow += 1;

    // somma i totali
    row = shStat.createRow(curRow);

    Cell cellaSomma = row.createCell(2);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma.setCellFormula("SUM(C2:C" + curRow + ")");

    cellaSomma = row.createCell(3);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma.setCellFormula("SUM(D2:D" + curRow + ")");
    cellaSomma.setCellStyle(cellStyleImporto);

    cellaSomma = row.createCell(4);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma.setCellFormula("SUM(E2:E" + curRow + ")");
    cellaSomma.setCellStyle(cellStyleImporto);

    cellaSomma = row.createCell(5);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma.setCellFormula("SUM(F2:F" + curRow + ")");
    cellaSomma.setCellStyle(cellStyleImporto);

    cellaSomma = row.createCell(6);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma.setCellFormula("SUM(G2:G" + curRow + ")");
    cellaSomma.setCellStyle(cellStyleImporto);

    cellaSomma = row.createCell(7);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma.setCellFormula("SUM(H2:H" + curRow + ")");
    cellaSomma.setCellStyle(cellStyleImporto);


    shStat.autoSizeColumn(0);
    shStat.autoSizeColumn(1);
    shStat.autoSizeColumn(2);
    shStat.autoSizeColumn(3);

    idxCol = 4;
    for (Integer riga: arRighe){
      shStat.autoSizeColumn(idxCol);
      idxCol++;
    }
    return(curRow);
  }
  
  /**
   * One row per phone with contract type, customer type, data contract description, code-300 total
   * and added columns for codes 110, 20, 56 and 90, all converted from cents, followed by a totals
   * row from E to I.
   */
  private int creaFoglioFatturatoDettaglioPfPg(Connection conn, Sheet shStat, Integer anno, Integer mese, int curRow) {
    CellStyle cellStyleImporto = shStat.getWorkbook().createCellStyle();
    CreationHelper ch = shStat.getWorkbook().getCreationHelper();
    cellStyleImporto.setDataFormat(ch.createDataFormat().getFormat("#,##0.00;\\-#,##0.00"));

    ArrayList<Integer> arRighe = new ArrayList<>();
    arRighe.add(110);
    arRighe.add(20);
    arRighe.add(56);
    arRighe.add(90);

    DaoQuery dq = new DaoQuery(conn, "SELECT NumeroTelefono,        TipoContratto,        Tipo,        '' contratto_dati,        SUM(importo) importo FROM (SELECT r.NumeroTelefono,              s1.TipoContratto,              stp1.Tipo,              r.Importo       FROM RiepilogoFattura r         INNER JOIN sim s1 ON r.NumeroTelefono = s1.NumeroTelefono         INNER JOIN AnagrafeStampa stp1 ON s1.Attivata = stp1.Codice       WHERE r.CodiceRiga = 300       AND   s1.Attivata <> '001000001'       UNION ALL       SELECT ra.NumeroTelefono,              s2.TipoContratto,              stp2.Tipo,              ra.Importo       FROM RiepilogoFattureAz ra         INNER JOIN sim s2 ON ra.NumeroTelefono = s2.NumeroTelefono         INNER JOIN AnagrafeStampa stp2 ON s2.Attivata = stp2.Codice       WHERE ra.CodiceRiga = 300       AND   s2.Attivata <> '001000001') AS tmp GROUP BY NumeroTelefono,          TipoContratto,          Tipo,          contratto_dati ORDER BY 1 ");
    DaoList dl300 = dq.getDaoList();

    for (Integer riga: arRighe){
      DaoQuery dqRighe = new DaoQuery(conn, "SELECT NumeroTelefono,        SUM(importo) importo FROM (SELECT r.NumeroTelefono,              r.Importo       FROM RiepilogoFattura r         INNER JOIN sim s1 ON r.NumeroTelefono = s1.NumeroTelefono         INNER JOIN AnagrafeStampa stp1 ON s1.Attivata = stp1.Codice       WHERE r.CodiceRiga = ?       AND   s1.Attivata <> '001000001'       UNION ALL       SELECT ra.NumeroTelefono,              ra.Importo       FROM RiepilogoFattureAz ra         INNER JOIN sim s2 ON ra.NumeroTelefono = s2.NumeroTelefono         INNER JOIN AnagrafeStampa stp2 ON s2.Attivata = stp2.Codice       WHERE ra.CodiceRiga = ?       AND   s2.Attivata <> '001000001') AS tmp GROUP BY NumeroTelefono ORDER BY 1 ");
      dqRighe.addParameter(1, riga, Types.INTEGER);
      dqRighe.addParameter(2, riga, Types.INTEGER);
      DaoList dlRighe = dqRighe.getDaoList();

      //Si aggiungono le colonne
      int nCol = dl300.getColumnCount();
      dl300.insertColumn(nCol, "riga_" + String.valueOf(riga), new Double(0));

      for (int z = 0; z < dlRighe.size(); z++) {
        String numTelefono = DaoString.getNotNullString(dlRighe.getValue(z, 0));
        Double valore = DaoNumeric.toDouble(dlRighe.getValue(z, 1));

        // si cerca la riga con lo stesso numero di telefono
        Hashtable ht = new Hashtable<>();
        ht.put("NUMEROTELEFONO", numTelefono);
        // Rows are matched on the phone column alone, since this sheet has one row per phone.
        int nRow = dl300.findRow(ht);
        if (nRow != -1)
          dl300.setValue(nRow, nCol, valore);
      }
    }


    // Aggiunta la riga di intestazione dei dati
    Row row = shStat.createRow(curRow);
    row.createCell(0).setCellStyle(this.p_styleColumnTitle);
    row.createCell(1).setCellStyle(this.p_styleColumnTitle);
    row.createCell(2).setCellStyle(this.p_styleColumnTitle);
    row.createCell(3).setCellStyle(this.p_styleColumnTitle);
    row.createCell(4).setCellStyle(this.p_styleColumnTitle);

    shStat.getRow(curRow).getCell(0).setCellValue("Numero Telefono");
    shStat.getRow(curRow).getCell(1).setCellValue("Contratto");
    shStat.getRow(curRow).getCell(2).setCellValue("Tipo");
    shStat.getRow(curRow).getCell(3).setCellValue("Contratto Dati");
    shStat.getRow(curRow).getCell(4).setCellValue("Totale Ft");

    int idxCol = 5;
    for (Integer riga: arRighe){
      row.createCell(idxCol);
      row.createCell(idxCol).setCellStyle(this.p_styleColumnTitle);

      shStat.getRow(curRow).getCell(idxCol).setCellValue("Fatturato riga " + String.valueOf(riga));
      idxCol++;
    }

    // totali in riga
    
    shStat.getRow(curRow).getCell(5).setCellValue("Totale Traffico");
    shStat.getRow(curRow).getCell(6).setCellValue("Totale Canoni");
    shStat.getRow(curRow).getCell(7).setCellValue("Totale Canoni Dati");
    shStat.getRow(curRow).getCell(8).setCellValue("Totale Vendite Rateali");
    
    // si prende il contratto dati una sola volta e si aggiorna la riga di accodo 
    DaoQuery dqContrDati = new DaoQuery(conn, "SELECT NumeroTelefono,        Descrizione FROM (SELECT r.NumeroTelefono,              r.Descrizione       FROM RiepilogoFattura r         INNER JOIN sim s1 ON r.NumeroTelefono = s1.NumeroTelefono       WHERE r.CodiceRiga = 56       AND   s1.Attivata <> '001000001'       UNION ALL       SELECT ra.NumeroTelefono,              ra.Descrizione       FROM RiepilogoFattureAz ra         INNER JOIN sim s2 ON ra.NumeroTelefono = s2.NumeroTelefono       WHERE ra.CodiceRiga = 56       AND   s2.Attivata <> '001000001') AS tmp ORDER BY 1 ");
    DaoList dlContrDati = dqContrDati.getDaoList();

    for (int z = 0; z < dlContrDati.size(); z++) {
      String numTelefono = DaoString.getNotNullString(dlContrDati.getValue(z, 0)), descrContr = DaoString.getNotNullString(dlContrDati.getValue(z, 1));

      // si cerca la riga con lo stesso numero di telefono
      Hashtable ht = new Hashtable<>();
      ht.put("NUMEROTELEFONO", numTelefono);
      // Fills the contract_dati placeholder column with the code-56 description. If a phone has
      // several code-56 rows, the last one read is kept.
      int nRow = dl300.findRow(ht);
      if (nRow != -1)
        dl300.setValue(nRow, 3, descrContr);
    }


    // inserisce i dati    
    for (int z = 0; z < dl300.size(); z++) {
      curRow += 1;
      row = shStat.createRow(curRow);
      row.createCell(0);
      row.createCell(1);
      row.createCell(2);
      row.createCell(3);
      row.createCell(4);
      shStat.getRow(curRow).getCell(0).setCellValue(DaoString.getNotNullString(dl300.getValue(z, 0)));
      shStat.getRow(curRow).getCell(1).setCellValue(DaoString.getNotNullString(dl300.getValue(z, 1)));
      shStat.getRow(curRow).getCell(2).setCellValue(DaoString.getNotNullString(dl300.getValue(z, 2)));
      shStat.getRow(curRow).getCell(3).setCellValue(DaoString.getNotNullString(dl300.getValue(z, 3)));
      shStat.getRow(curRow).getCell(4).setCellValue(DaoNumeric.toDouble(dl300.getValue(z, 4)).doubleValue() / 100);
      shStat.getRow(curRow).getCell(4).setCellStyle(cellStyleImporto);

      idxCol = 5;
      for (Integer riga: arRighe) {
        row.createCell(idxCol);
        shStat.getRow(curRow).getCell(idxCol).setCellValue("riga_" + String.valueOf(riga));
        shStat.getRow(curRow).getCell(idxCol).setCellValue(DaoNumeric.toDouble(dl300.getValue(z, "riga_" + String.valueOf(riga))).doubleValue() / 100);
        shStat.getRow(curRow).getCell(idxCol).setCellStyle(cellStyleImporto);
        idxCol++;
      }
    }
    curRow += 1;


    // somma i totali
    row = shStat.createRow(curRow);

    Cell cellaSomma = row.createCell(4);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma.setCellFormula("SUM(E2:E" + curRow + ")");
    cellaSomma.setCellStyle(cellStyleImporto);

    cellaSomma = row.createCell(5);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma.setCellFormula("SUM(F2:F" + curRow + ")");
    cellaSomma.setCellStyle(cellStyleImporto);

    cellaSomma = row.createCell(6);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma.setCellFormula("SUM(G2:G" + curRow + ")");
    cellaSomma.setCellStyle(cellStyleImporto);

    cellaSomma = row.createCell(7);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma.setCellFormula("SUM(H2:H" + curRow + ")");
    cellaSomma.setCellStyle(cellStyleImporto);

    cellaSomma = row.createCell(8);
    cellaSomma.setCellType(Cell.CELL_TYPE_FORMULA);
    cellaSomma.setCellFormula("SUM(I2:I" + curRow + ")");
    cellaSomma.setCellStyle(cellStyleImporto);

    shStat.autoSizeColumn(0);
    shStat.autoSizeColumn(1);
    shStat.autoSizeColumn(2);
    shStat.autoSizeColumn(3);
    shStat.autoSizeColumn(4);

    idxCol = 5;
    for (Integer riga: arRighe){
      shStat.autoSizeColumn(idxCol);
      idxCol++;
    }
    return(curRow);
  }

	 
// <editor-fold defaultstate="collapsed" desc="Variabili generate meccanicamente. Non modificabili">//GEN-BEGIN:variables
  private DaoCheckbox chkRegistra;
  /**
   * Its "S" value makes the worker build the Excel report after a successful commit.
   */
  private DaoCheckbox chkReportXls;
  /**
   * The mask provides the database connection, company filter, main frame and wait indicator used
   * throughout the import.
   */
  private DaoMask daoMask1;
  private JLabel jLabel1;
  private JLabel jLabel2;
  /**
   * The billing year. Its padded text takes part in the Access file name, the MeseAnno key and the
   * report name.
   */
  private DaoEdit txtAnno;
  /**
   * The billing month, 1 to 12 as typed. Calendar code subtracts 1 where a 0-based month is
   * needed.
   */
  private DaoEdit txtMese;
  // End of variables declaration//GEN-END:variables
// </editor-fold>
}
