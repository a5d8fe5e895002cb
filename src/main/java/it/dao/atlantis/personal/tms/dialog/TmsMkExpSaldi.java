/*
 * A Swing internal frame lets the user pick an accounting year, a calculation type and an optional
 * end date. It computes account balances into a temporary table and exports the nonzero ones to a
 * semicolon-delimited CSV file. Confirming the mask starts a SwingWorker that runs esegui, which
 * checks customer/supplier subaccounts and fills TMP_SALDI through BaPrCreaTmpSaldi under a
 * per-run UID. It then reads the rows back joined with PDC, deletes the temporary rows and hands
 * the list to saveCsv. The mask's connection and setup filter are shared by every database step,
 * and the UID ties creation, query and deletion together.
 */
package it.dao.atlantis.personal.tms.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.dialog.BaMkCheckPdcCliFor;
import it.dao.atlantis.base.proc.BaPrCalcSaldi;
import it.dao.atlantis.base.proc.BaPrCreaTmpSaldi;
import it.dao.atlantis.util.UtMath;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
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
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;

import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.exception.SuperCsvCellProcessorException;
import org.supercsv.io.CsvListWriter;
import org.supercsv.io.ICsvListWriter;
import org.supercsv.prefs.CsvPreference;
import org.supercsv.util.CsvContext;

/**
 * Hosts daoMask1, whose events drive the whole export; cancelling the mask disposes the frame.
 */
public class TmsMkExpSaldi extends JInternalFrame {

    /**
     * Its "S"/"N" value is passed to BaPrCreaTmpSaldi as the final constructor flag; the
     * constructor locks it when the COMPETENZA_CONTABILE setting is not "S".
     */
    public DaoCheckbox chkCompCont;
    private DaoCheckbox chkSaldiAbs;
    private DaoCombobox cmbTipoCalc;
    private DaoLabel daoLabel1;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private DaoEdit txtDtFin;
    private DaoEdit txtEsercizio;

    /**
     * Components are built before the check because chkCompCont is created by initComponents; the
     * load handler later sets the same checkbox from the same setting, so with the setting off it
     * is both unchecked and disabled.
     */
    public TmsMkExpSaldi() {
        initComponents();
        if (!UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE", "").equals("S")) {
            chkCompCont.setEnabled(false);
        }
    }

    /**
     * Builds the widgets, binds the mask fields to their field names, wires the mask and combo
     * listeners, and lays everything out in two GroupLayouts.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtEsercizio = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel4 = new JLabel();
        jLabel3 = new JLabel();
        txtDtFin = new DaoEdit();
        cmbTipoCalc = new DaoCombobox();
        jPanel1 = new JPanel();
        chkSaldiAbs = new DaoCheckbox();
        chkCompCont = new DaoCheckbox();

        daoMask1.setContainerTitle("Esportazione saldi contabili");
        daoMask1.setFirstComponentFocus(txtEsercizio);
        daoMask1.setHeplId(1997);
        // Only the cancel, load and after-OK callbacks delegate to handlers; the other four are
        // left empty.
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

        // The link query fills daoLabel1 from the code typed here; esegui re-runs the link before
        // reading the code.
        txtEsercizio.setDataType("TEXT");
        txtEsercizio.setDbFieldName("ESERCIZIO");
        txtEsercizio.setIdSearch("ESERCIZI");
        txtEsercizio.setLinkComponent(new DaoLabel[]{daoLabel1});
        txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
        // Being mandatory, the mask refuses to confirm without a year and shows the message below.
        txtEsercizio.setObligatory(true);
        txtEsercizio.setObligatoryMessage("Impostare l'esercizio");

        jLabel4.setText("Tipo calcolo");

        jLabel3.setText("A Data");

        // Starts mandatory; cmbTipoCalcItemStateChanged lifts the requirement and disables the
        // field when the type becomes "E".
        txtDtFin.setDataType("DATE");
        txtDtFin.setKeyMaskType("DATE");
        txtDtFin.setObligatory(true);
        txtDtFin.setObligatoryMessage("Impostare la data finale del periodo");

        // Labels and codes are matched by position, so "Esercizio" yields "E" and "Fino a data"
        // yields "D"; esegui and the item listener compare against these codes.
        cmbTipoCalc.setDbFieldName("TIPOCALC");
        cmbTipoCalc.setListData(new String[]{"Esercizio", "Fino a data"});
        cmbTipoCalc.setListValue(new String[]{"E", "D"});
        // Every selection change reruns the year link and toggles the date field.
        cmbTipoCalc.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                cmbTipoCalcItemStateChanged(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createTitledBorder("Opzioni"));

        // Its "S" value makes saveCsv write absolute balances; the field name INTESTA does not
        // reach the header flag, which esegui passes as false.
        chkSaldiAbs.setDbFieldName("INTESTA");
        chkSaldiAbs.setText("Saldo in valore assoluto");
        chkSaldiAbs.setValueSelected("S");
        chkSaldiAbs.setValueUnselected("N");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addComponent(chkSaldiAbs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addComponent(chkSaldiAbs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));

        // Bound to DTCOMP; the constructor and load handler govern whether it can be changed.
        chkCompCont.setDbFieldName("DTCOMP");
        chkCompCont.setText("Date di competenza contabile");
        chkCompCont.setValueSelected("S");
        chkCompCont.setValueUnselected("N");

        // Horizontally, the labels form a left column and the fields a right column, with the
        // options panel spanning the full width below.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout
                .setHorizontalGroup(daoMask1Layout
                        .createParallelGroup(Alignment.LEADING)
                        .addGroup(
                                daoMask1Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addGroup(
                                daoMask1Layout
                                .createParallelGroup(
                                Alignment.LEADING)
                                .addGroup(
                                daoMask1Layout
                                .createSequentialGroup()
                                .addGroup(
                                daoMask1Layout
                                .createParallelGroup(
                                Alignment.LEADING)
                                .addComponent(
                                jLabel3,
                                GroupLayout.PREFERRED_SIZE,
                                84,
                                GroupLayout.PREFERRED_SIZE)
                                .addComponent(
                                jLabel4,
                                GroupLayout.PREFERRED_SIZE,
                                80,
                                GroupLayout.PREFERRED_SIZE)
                                .addComponent(
                                jLabel1,
                                GroupLayout.PREFERRED_SIZE,
                                81,
                                GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(
                                LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(
                                daoMask1Layout
                                .createParallelGroup(
                                Alignment.LEADING)
                                .addGroup(
                                daoMask1Layout
                                .createSequentialGroup()
                                .addComponent(
                                txtEsercizio,
                                GroupLayout.PREFERRED_SIZE,
                                70,
                                GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(
                                daoLabel1,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE))
                                .addGroup(
                                daoMask1Layout
                                .createSequentialGroup()
                                .addGroup(
                                daoMask1Layout
                                .createParallelGroup(
                                Alignment.LEADING)
                                .addComponent(
                                cmbTipoCalc,
                                GroupLayout.PREFERRED_SIZE,
                                223,
                                GroupLayout.PREFERRED_SIZE)
                                .addGroup(
                                daoMask1Layout
                                .createSequentialGroup()
                                .addComponent(
                                txtDtFin,
                                GroupLayout.PREFERRED_SIZE,
                                88,
                                GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(
                                LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(
                                chkCompCont,
                                GroupLayout.PREFERRED_SIZE,
                                235,
                                GroupLayout.PREFERRED_SIZE)))
                                .addGap(
                                0,
                                185,
                                Short.MAX_VALUE))))
                                .addComponent(
                                jPanel1,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE))
                                .addContainerGap()));
        // Vertically, three baseline-aligned rows hold year, type and date, followed by the
        // options panel and a stretchable bottom gap of at least 172.
        daoMask1Layout
                .setVerticalGroup(daoMask1Layout
                        .createParallelGroup(Alignment.LEADING)
                        .addGroup(
                                daoMask1Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addGroup(
                                daoMask1Layout
                                .createParallelGroup(
                                Alignment.BASELINE)
                                .addComponent(jLabel1)
                                .addComponent(
                                txtEsercizio,
                                GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                                .addComponent(
                                daoLabel1,
                                GroupLayout.PREFERRED_SIZE,
                                17,
                                GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(
                                daoMask1Layout
                                .createParallelGroup(
                                Alignment.BASELINE)
                                .addComponent(
                                cmbTipoCalc,
                                GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel4))
                                .addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(
                                daoMask1Layout
                                .createParallelGroup(
                                Alignment.BASELINE)
                                .addComponent(
                                txtDtFin,
                                GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel3)
                                .addComponent(
                                chkCompCont,
                                GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(
                                LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(
                                jPanel1,
                                GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(
                                172,
                                Short.MAX_VALUE)));

        // The mask fills the frame centre, and pack sizes the frame to the layout's preferred
        // size.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    /**
     * The export runs on a SwingWorker thread so the UI keeps repainting while the wait indicator
     * shows.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        SwingWorker w = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                daoMask1.setWaitProcessVisibile(true);
                try {
                    esegui();
                } finally {
                    // Runs in finally, so removeEnFissi is called whether esegui returns normally
                    // or throws.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }

            // Runs on the event thread after doInBackground ends. It hides the wait indicator and
            // calls get(), which rethrows any failure from the background work.
            @Override
            protected void done() {
                daoMask1.setWaitProcessVisibile(false);
                try {
                    get();
                } catch (Exception ex) {
                    // get wraps background failures in an ExecutionException, so the cause is
                    // unwrapped. For example, an IOException with message "disk full" is shown as
                    // "Errore. disk full" rather than the wrapper's text.
                    Throwable t = ex.getCause() != null ? ex.getCause() : ex;
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + t.getMessage(), 2, false, true);
                }
            }
        };
        w.execute();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * The true argument to executeLink is passed only here; esegui calls the no-argument form.
     */
    private void cmbTipoCalcItemStateChanged(ItemEvent evt) {
        txtEsercizio.executeLink(true);
        // A null combo value becomes "", which is not "E", so the date field ends up enabled and
        // mandatory as for "D".
        if (DaoString.getNotNullString(cmbTipoCalc.getValue()).equals("E")) {
            txtDtFin.setEnabled(false);
            txtDtFin.setObligatory(false);
        } else {
            txtDtFin.setEnabled(true);
            txtDtFin.setObligatory(true);
        }
    }

    /**
     * Sets the checkbox from the COMPETENZA_CONTABILE setting on each mask load: "S" when the
     * setting is "S", otherwise "N".
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        chkCompCont.setValue(UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE", "").equals("S") ? "S" : "N");

    }

    /**
     * Runs on the worker thread. The steps are the subaccount check, building balances into
     * TMP_SALDI, reading the nonzero rows, deleting the temporary rows, then asking for a file and
     * writing it.
     */
    private void esegui() {

        // A non-empty result means some customer/supplier subaccounts disagree with existing
        // entries, and the user is asked whether to go on.
        if (BaPrCalcSaldi.controlloSottocontoCliFor(daoMask1.getConnection(), daoMask1.getSetupFilter()).size() > 0) {
            int res = JOptionPane.showConfirmDialog(DaoSingletonObjectProvider.getJMainFrame(), "Attenzione! Sono stati rilevati clienti/fornitori per cui è stato modificato il sottoconto contabile\n"
                    + "senza modificare le registrazioni in essere.\n\nProseguire ugualmente?", "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            // Only an explicit No stops the export and opens the check frame; Yes, or closing the
            // dialog, continues.
            if (res == JOptionPane.NO_OPTION) {
                BaMkCheckPdcCliFor chk = new BaMkCheckPdcCliFor();
                DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(chk);
                chk.setVisible(true);
                return;
            }
        }

        Main mn = (Main) daoMask1.getMainFrame();
        // Refreshes the year link so the code read next matches the decoded year.
        txtEsercizio.executeLink();

        // The year entity supplies the period bounds ES_DTINI and ES_DTFIN used as the default
        // calculation range.
        BaEnEsercizio enEser = new BaEnEsercizio(txtEsercizio.getString());
        Date dtIni = (Date) enEser.GetField("ES_DTINI");
        Date dtFin = (Date) enEser.GetField("ES_DTFIN");

        // The UID marks every TMP_SALDI row of this run; the query below filters on SA_UID and
        // cancellaSaldi removes them.
        String id = DaoString.getUID(this);
        BaPrCreaTmpSaldi saldi = new BaPrCreaTmpSaldi(id, daoMask1.getConnection(), daoMask1.getSetupFilter(),
                txtEsercizio.getString(), dtIni, dtFin, "", "zzzzzzz", "", "", "E",
                chkCompCont.getValue().equals("S"));

        // For "D" the range runs from the year start to the date typed in txtDtFin; for "E" the
        // year's own end date from the constructor stays.
        if (cmbTipoCalc.getValue().equals("D")) {
            saldi.setDataInizioEsercizio(dtIni);
            saldi.setDataFineEsercizio((Date) txtDtFin.getValue());
        }

        saldi.setTipoCalcolo(1);
        saldi.setElaboraChiusura(false);
        saldi.setShowProgress(true);

        // Fills TMP_SALDI for this UID; the query below depends on this having completed.
        saldi.creaSaldi();

        // The inner join keeps only accounts present in PDC under the same filter, and zero totals
        // are skipped. RICL repeats the account code because the join condition makes PC_CODICE
        // equal SA_CONTO. Columns are read back by position in saveCsv: 0 account, 1 description,
        // 2 code, 3 balance, 4 section.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT SA_CONTO CONTO,PC_DESCR DESCR, PC_CODICE RICL, SA_TOT_SALDO SALDO, PC_SEZIONE SEZ FROM TMP_SALDI INNER JOIN PDC ON SA_CONTO = PC_CODICE AND PC_FILTER = ? WHERE SA_UID = ? AND SA_TOT_SALDO != 0 ORDER BY 1");
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, id);
        DaoList dl = dq.getDaoList();
        // The list is fully materialised before the query closes, so the rows stay usable after
        // closing.
        dq.close();

        // Temporary rows are removed before the file dialog, so they are gone whether the user
        // saves or cancels.
        saldi.cancellaSaldi();

        // An empty list means no account had a nonzero balance in the range, and only a message is
        // shown.
        if (dl.size() > 0) {

            JFileChooser jFileChooser1 = new JFileChooser();
            jFileChooser1.setDialogTitle("Salvataggio file...");
            // The suggested file name is the setup filter plus ".csv", for example "01.csv" when
            // the filter is "01".
            jFileChooser1.setSelectedFile(new File(daoMask1.getSetupFilter() + ".csv"));
            if (jFileChooser1.showSaveDialog(daoMask1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
                File file = jFileChooser1.getSelectedFile();
                try {
                    // The header flag is false, so no header row is written; the absolute-value
                    // flag comes from chkSaldiAbs.
                    saveCsv(file, dl, false, chkSaldiAbs.getValue().equals("S"));
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata", 3, false, true);
                } catch (Exception ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato elaborato.", 3, false, true);
        }

    }

    /**
     * Writes one line per list row: the account code with dots stripped, the description, a
     * numeric section code and the balance. Any CSV or I/O failure is rethrown as a plain
     * Exception with a message prefixed "Errore.".
     */
    private void saveCsv(File fil, DaoList dl, boolean intesta, boolean assoluto) throws Exception {

        ICsvListWriter listWriter = null;
        // Declared outside the try so the processor catch can name the code of the row being
        // written.
        String codice = "";
        try {
            // ';' as delimiter, no quote character
            CsvPreference CUSTOM = new CsvPreference.Builder('\0', ';', "\r\n").build();
            listWriter = new CsvListWriter(new FileWriter(fil), CUSTOM
                    );

            // balance column written with a decimal comma
            final CellProcessor[] processors = new CellProcessor[]{
                null,
                null,
                null,
                new CellProcessor() {

                    // The value is already rounded, and BigDecimal.valueOf goes through
                    // Double.toString, so 0.1 prints as "0,1" and whole amounts keep a decimal,
                    // for example 100.0 becomes "100,0".
                    @Override
                    public Object execute(Object value, CsvContext context) {
                        // The value is turned into a plain decimal string with the dot swapped for a
                        // comma, so 1234.5 is written as "1234,5". The plain form gives no
                        // thousands separator and no exponent, even for very large or very small values.
                        return BigDecimal.valueOf(DaoNumeric.toDouble(value)).toPlainString().replace('.', ',');
                    }
                }
            };

            // Header columns follow the row order code, description, section, balance.
            if (intesta) {
                final String[] header = new String[]{"conto", "descrizione", "sezione", "saldo"};
                listWriter.writeHeader(header);
            }
            // account section code -> exported numeric code
            HashMap<String, String> mappaSez = new HashMap<String, String>();
            // Section letters outside this map, or an empty section, give null, which is written
            // as an empty field.
            mappaSez.put("A", "1");
            mappaSez.put("P", "2");
            mappaSez.put("C", "3");
            mappaSez.put("R", "4");
            mappaSez.put("O", "5");

            // Row columns are read by index in the query's select order.
            for (int z = 0; z < dl.size(); z++) {
                String codicePdc = DaoString.getNotNullString(dl.getValue(z, 0));
                String descrPdc = DaoString.getNotNullString(dl.getValue(z, 1));
                // Column 2 is the same account code as column 0 (see the join); it is kept only
                // for error messages.
                codice = DaoString.getNotNullString(dl.getValue(z, 2));
                Double saldo = DaoNumeric.toDouble(dl.getValue(z, 3));
                String sez = DaoString.getNotNullString(dl.getValue(z, 4));
                // Rounding happens before the absolute value, so with the flag set a balance of
                // -150.5 is written as "150,5".
                saldo = UtMath.roundImporti(saldo);
                if (assoluto) {
                    saldo = Math.abs(saldo);
                }
                // The regex matches only literal dots, so "01.02.003" becomes "0102003"; the
                // description is written unchanged.
                final List<Object> row = Arrays.asList(codicePdc.replaceAll("[\\.]", ""),
                        descrPdc, mappaSez.get(sez), saldo);
                listWriter.write(row, processors);

            }

        } catch (SuperCsvCellProcessorException ex) {
            // Adds the code of the row being written, so the user can find the failing account.
            throw new Exception("Errore. Codice " + codice + ". " + ex.getMessage());
        } catch (IOException ex) {
            throw new Exception("Errore. " + ex.getMessage());
        } finally {
            // Closing the writer flushes buffered rows to the file.
            if (listWriter != null) {
                try {
                    listWriter.close();
                } catch (IOException ex) {
                    throw new Exception("Errore. " + ex.getMessage());
                }
            }
        }

    }

}
