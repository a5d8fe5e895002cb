package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnImportRigheDoc;
import it.dao.atlantis.base.dialog.doc.BaMkSelArticoloImportRighe;
import it.dao.atlantis.base.proc.doc.BaPrImportRigheDoc;
import it.dao.atlantis.util.UtEdt;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.csvparser.UtParseDouble;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterCsv;
import it.dao.util.filefilter.DaoFileFilterText;
import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.util.List;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.SwingWorker;
import org.supercsv.cellprocessor.Optional;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.exception.SuperCsvCellProcessorException;
import org.supercsv.io.CsvListReader;
import org.supercsv.io.ICsvListReader;
import org.supercsv.prefs.CsvPreference;

/**
 * Document form with a body grid (cldCorpo) whose current row is edited through the txtCorpo*
 * fields. importRighe fills that grid from a CSV file, one grid row per file row.
 */
public abstract class BaAnDoc extends JInternalFrame implements DaoAnagraficaInterface, DaoZoomNavigationInterface, DaoCallbackInterface {

    protected Connection p_connection;

    protected java.lang.String p_filter;

    protected Main p_mainFrame;

    protected DaoCheckbox chkCorpoPrzManuale;
    protected DaoCheckbox chkCorpoScontoManuale;
    protected DaoChild cldCorpo;
    protected DaoAnagrafica daoAnagrafica1;
    protected DaoEdit txtCommessaCorpo;
    protected DaoEdit txtCorpoCodArt;
    protected DaoEdit txtCorpoCodIva;
    protected DaoEdit txtCorpoCodLotto;
    protected DaoEdit txtCorpoCodVar1;
    protected DaoEdit txtCorpoCodVar2;
    protected DaoEdit txtCorpoCodVar3;
    protected DaoEdit txtCorpoCodVar4;
    protected DaoEditArea txtCorpoDescArt;
    protected DaoEdit txtCorpoPrzLordo;
    protected DaoEdit txtCorpoQta;
    protected DaoEdit txtCorpoSc1;
    protected DaoEdit txtCorpoSc2;
    protected DaoEdit txtCorpoSc3;
    protected DaoEdit txtCorpoSc4;
    protected DaoEdit txtCorpoSc5;
    protected DaoEdit txtCorpoUm;
    protected DaoEdit txtSogg;

    /**
     * Appends CSV rows to the body. There are two layouts. If BaEnImportRigheDoc has active
     * definitions, the chosen definition maps columns to fields by name. If there are none, a
     * fixed 16-column layout with a header line is read.
     */
    private void importRighe() {
        /* eseguo la procedura solo se sono in inserimento o in modifica */
        if (daoAnagrafica1.getModo() == 3 || daoAnagrafica1.getModo() == 2) {
            JFileChooser fc = new JFileChooser();
            fc.setDialogTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Carica righe documento"));
            // A null current directory makes the chooser open in the user's default directory.
            fc.setCurrentDirectory(null);
            DaoFileFilterCsv csvFilter = new DaoFileFilterCsv();
            fc.addChoosableFileFilter(csvFilter);
            fc.addChoosableFileFilter(new DaoFileFilterText());
            // CSV is the preselected filter. The text filter is offered as an alternative.
            fc.setFileFilter(csvFilter);
            if (fc.showOpenDialog(daoAnagrafica1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
                final File file = fc.getSelectedFile();
                // A name typed in the chooser may not exist. In that case the method returns
                // without any message.
                if (file.exists()) {
                    final DaoList dlImport = BaEnImportRigheDoc.getAttivi(p_connection, p_filter);
                    // An empty list selects the fixed-layout branch below, not an error.
                    if (dlImport.size() > 0) {
                        // Zero means no definition was chosen. It stays zero if the selection
                        // dialog is cancelled or confirmed with no row.
                        long nImportazione = 0;
                        // With several active definitions the user picks one. With exactly one, it
                        // is used without asking.
                        if (dlImport.size() > 1) {
                            DaoShowData dlgShowData = new DaoShowData(p_mainFrame, true, p_connection, p_filter);
                            dlgShowData.setTitle("Seleziona tipo");
                            dlgShowData.addColumnDefinition(new DaoTableColumnDefinition("Cod.", 70, "NUMERIC"));
                            dlgShowData.addColumnDefinition(new DaoTableColumnDefinition("Nome", 250, "TEXT"));
                            dlgShowData.setData(dlImport);
                            dlgShowData.setPercentWindowsDimension(50, 50);
                            dlgShowData.setEnterConferma(true);
                            // Single selection, so only nRow[0] is read.
                            dlgShowData.setMultiselect(false);
                            dlgShowData.setVisible(true);
                            if (dlgShowData.isConfirmed()) {
                                int nRow[] = dlgShowData.getSelectedRows();
                                if (nRow.length > 0) {
                                    nImportazione = DaoNumeric.toLong(dlImport.getValue(nRow[0], "IR_CODICE"));
                                }
                            }
                        } else {
                            nImportazione = DaoNumeric.toLong(dlImport.getValue(0, "IR_CODICE"));
                        }
                        // Zero covers both a cancelled selection and an IR_CODICE that
                        // DaoNumeric.toLong turns into 0.
                        if (nImportazione == 0) {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Importazione annullata.", 3, false, true);
                        } else {
                            final BaPrImportRigheDoc importRighe = new BaPrImportRigheDoc(p_connection, p_filter, nImportazione);
                            // These three state changes last for the whole background import.
                            // done() undoes them, and so does the catch block if the worker cannot
                            // be started.
                            setAutomaticRowLoad(true);
                            // The lot code field is exempt from the mandatory check while rows are
                            // saved, so rows without a lot can be stored.
                            cldCorpo.setBypassObligatoryFields(new Component[]{cldCorpo.getDaoComponent("DCCO_CODLOTTO")});
                            daoAnagrafica1.setWaitProcessVisibile(true);
                            try {
                                // The file is read on the worker thread. Every touch of the grid
                                // and fields goes through UtEdt.eseguiEAttendi, which returns the
                                // lambda's result to this thread, so rows are filled and saved one
                                // at a time and in file order.
                                SwingWorker worker = new SwingWorker() {

                                    // Set to false when a row is refused or not saved. done()
                                    // reads it to choose the final message.
                                    boolean p_okImportRighe = true;

                                    @Override
                                    protected Object doInBackground() throws Exception {

                                        try {
                                            // This separate connection is used only by the article
                                            // selection dialog. It is closed when the block ends.
                                            try (Connection conn = DatabaseManager.getConnection()) {
                                                // Pause in milliseconds between rows. Zero or less
                                                // means no pause.
                                                int intervalloRitardo = UtEdt.getTempoRitardoImportRighe();

                                                CsvListReader listReader = importRighe.getListReader(file);
                                                final CellProcessor[] processors = importRighe.getProcessors();

                                                // conteggio righe file
                                                int nLines = 0;
                                                // A second reader is used only to count rows for the
                                                // progress bar maximum, so the file is read twice.
                                                // Whether a header is counted depends on what
                                                // getListReader does.
                                                CsvListReader listReaderCount = importRighe.getListReader(file);
                                                while (listReaderCount.read() != null) {
                                                    nLines++;
                                                }
                                                listReaderCount.close();

                                                final int nTot = nLines;
                                                // pr is the handle of the progress bar and is reused
                                                // for every update and to close it.
                                                final int pr = UtEdt.eseguiEAttendi((() -> DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione riga ", 0, nTot)));

                                                List<Object> rigaCsv;
                                                while ((rigaCsv = listReader.read(processors)) != null) {
                                                    // Copied into effectively final locals so the lambda
                                                    // on the event thread sees this row's values.
                                                    final List<Object> finalRigaCsv = rigaCsv;
                                                    final int nRow = listReader.getRowNumber();

                                                    boolean prosegui = UtEdt.eseguiEAttendi((() -> {
                                                        DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr, nRow);

                                                        int nRowCorpo = cldCorpo.getRowCount();
                                                        cldCorpo.rowInsert(nRowCorpo);
                                                        // Each non-null cell is routed by the field name the
                                                        // definition gives to its column index. Unknown
                                                        // names and null cells are ignored. Columns are
                                                        // handled left to right, so the article code column
                                                        // must come before the columns that depend on it.
                                                        for (int nColumn = 0; nColumn < finalRigaCsv.size(); nColumn++) {
                                                            Object value = finalRigaCsv.get(nColumn);
                                                            if (value != null) {

                                                                switch (importRighe.getNomeCampo(nColumn)) {
                                                                    case "Cod. articolo":
                                                                        txtCorpoCodArt.setValue(value);
                                                                        txtCorpoCodArt.executeLink(true);
                                                                        // The code did not resolve to an article. The user
                                                                        // is offered a selection dialog seeded with the
                                                                        // code, and with the description and variants when
                                                                        // the definition has those columns (index -1 means
                                                                        // absent, giving "").
                                                                        if (!txtCorpoCodArt.isLinkOk()) {
                                                                            String descr = importRighe.getIdxCampoDescrizione() != -1 ? DaoString.getNotNullString(finalRigaCsv.get(importRighe.getIdxCampoDescrizione())) : "";
                                                                            String var1 = importRighe.getIdxCampoVariante1() != -1 ? DaoString.getNotNullString(finalRigaCsv.get(importRighe.getIdxCampoVariante1())) : "";
                                                                            String var2 = importRighe.getIdxCampoVariante2() != -1 ? DaoString.getNotNullString(finalRigaCsv.get(importRighe.getIdxCampoVariante2())) : "";
                                                                            String var3 = importRighe.getIdxCampoVariante3() != -1 ? DaoString.getNotNullString(finalRigaCsv.get(importRighe.getIdxCampoVariante3())) : "";
                                                                            String var4 = importRighe.getIdxCampoVariante4() != -1 ? DaoString.getNotNullString(finalRigaCsv.get(importRighe.getIdxCampoVariante4())) : "";

                                                                            BaMkSelArticoloImportRighe selArt = new BaMkSelArticoloImportRighe(conn, p_filter, txtSogg.getString(), (String) value, descr, var1, var2, var3, var4);
                                                                            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(selArt);
                                                                            selArt.setVisible(true);
                                                                            if (selArt.isConfirmed()) {
                                                                                txtCorpoCodArt.setValue(selArt.getArticolo());
                                                                                txtCorpoCodArt.executeLink(true);
                                                                            } else {
                                                                                cldCorpo.rowDelete(nRowCorpo);
                                                                                return false;
                                                                            }
                                                                        }
                                                                        break;
                                                                    case "Variante 1":
                                                                        txtCorpoCodVar1.setValue(value);
                                                                        txtCorpoCodVar1.executeLink();
                                                                        break;
                                                                    case "Variante 2":
                                                                        txtCorpoCodVar2.setValue(value);
                                                                        txtCorpoCodVar2.executeLink();
                                                                        break;
                                                                    case "Variante 3":
                                                                        txtCorpoCodVar3.setValue(value);
                                                                        txtCorpoCodVar3.executeLink();
                                                                        break;
                                                                    case "Variante 4":
                                                                        txtCorpoCodVar4.setValue(value);
                                                                        txtCorpoCodVar4.executeLink();
                                                                        break;
                                                                    case "Descriz. articolo":
                                                                        // The description is set as plain text with no link
                                                                        // lookup. The (String) cast requires the processor
                                                                        // to leave this cell a string.
                                                                        txtCorpoDescArt.setText((String) value);
                                                                        break;
                                                                    case "Unità misura":
                                                                        txtCorpoUm.setValue(value);
                                                                        txtCorpoUm.executeLink();
                                                                        break;
                                                                    case "Quantità":
                                                                        txtCorpoQta.setValue(value);
                                                                        // Each value is followed by the same lost-focus
                                                                        // handler a user edit would trigger, so the
                                                                        // dependent totals are recalculated.
                                                                        qtaLostFocus();
                                                                        break;
                                                                    case "Sconto 1":
                                                                        txtCorpoSc1.setValue(value);
                                                                        // Marking the discount as manual keeps the imported
                                                                        // value from being replaced by the computed one.
                                                                        chkCorpoScontoManuale.setValue("S");
                                                                        scontiRigaLostFocus();
                                                                        break;
                                                                    case "Sconto 2":
                                                                        txtCorpoSc2.setValue(value);
                                                                        chkCorpoScontoManuale.setValue("S");
                                                                        scontiRigaLostFocus();
                                                                        break;
                                                                    case "Sconto 3":
                                                                        txtCorpoSc3.setValue(value);
                                                                        chkCorpoScontoManuale.setValue("S");
                                                                        scontiRigaLostFocus();
                                                                        break;
                                                                    case "Sconto 4":
                                                                        txtCorpoSc4.setValue(value);
                                                                        chkCorpoScontoManuale.setValue("S");
                                                                        scontiRigaLostFocus();
                                                                        break;
                                                                    case "Sconto 5":
                                                                        txtCorpoSc5.setValue(value);
                                                                        chkCorpoScontoManuale.setValue("S");
                                                                        scontiRigaLostFocus();
                                                                        break;
                                                                    case "Prezzo":
                                                                        txtCorpoPrzLordo.setValue(value);
                                                                        // Marking the price as manual keeps the imported
                                                                        // price from being replaced by the list price.
                                                                        chkCorpoPrzManuale.setValue("S");
                                                                        przLordoLostFocus();
                                                                        break;
                                                                    case "Codice iva":
                                                                        txtCorpoCodIva.setValue(value);
                                                                        txtCorpoCodIva.executeLink();
                                                                        break;
                                                                    case "Codice lotto":
                                                                        // The lot is stored without a link lookup.
                                                                        txtCorpoCodLotto.setValue(value);
                                                                        break;
                                                                    case "Codice commessa":
                                                                        txtCommessaCorpo.setValue(value);
                                                                        txtCommessaCorpo.executeLink();
                                                                        break;
                                                                    default:
                                                                        break;
                                                                }
                                                            }
                                                        }
                                                        // The row is saved right away. A false result stops
                                                        // the import in the same way as a refused article.
                                                        return salvaRigaImportata(nRowCorpo, nRow);
                                                    }));

                                                    if (!prosegui) {
                                                        p_okImportRighe = false;
                                                        break;
                                                    }

                                                    // The pause runs on the worker thread, so the
                                                    // interface stays responsive between rows.
                                                    if (intervalloRitardo > 0) {
                                                        Thread.sleep(intervalloRitardo);
                                                    }
                                                }

                                                // The bar is closed only after a full run. If the
                                                // loop ends early through break or an exception,
                                                // this line is not reached.
                                                UtEdt.eseguiEAttendi(() -> {
                                                    DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pr);
                                                    DaoSingletonObjectProvider.getJMainFrame().progressBarClose(pr);
                                                });
                                            }
                                        } finally {
                                            // The readers opened through importRighe are released
                                            // even when an exception escapes. The counting reader
                                            // is closed above. listReader is not closed in this
                                            // method.
                                            importRighe.closeAllReaders();
                                            UtSingletonObjectProvider.removeEnFissi();
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void done() {
                                        // done() runs on the event thread after doInBackground
                                        // finishes, including when it threw. That exception is not
                                        // shown here.
                                        super.done();
                                        setAutomaticRowLoad(false);
                                        cldCorpo.setBypassObligatoryFields(null);
                                        daoAnagrafica1.setWaitProcessVisibile(false);
                                        if (p_okImportRighe) {
                                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.", 3, false, true);
                                        } else {
                                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione interrotta.", 1, false, false);
                                        }
                                    }
                                };
                                // execute() returns at once. The surrounding catch only covers
                                // building and starting the worker, not errors during the import.
                                worker.execute();
                            } catch (Exception ex) {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                                setAutomaticRowLoad(false);
                                cldCorpo.setBypassObligatoryFields(null);
                                daoAnagrafica1.setWaitProcessVisibile(false);
                                importRighe.closeAllReaders();
                            }
                        }
                    } else {
                        // Fixed layout branch. There is no definition, so automatic row load and
                        // the lot bypass are left unchanged, and done() does not reset them.
                        daoAnagrafica1.setWaitProcessVisibile(true);
                        SwingWorker worker = new SwingWorker() {
                            boolean p_okImportRighe = true;

                            @Override
                            protected Object doInBackground() throws Exception {

                                // Declared outside the try so the finally block can close the
                                // reader and the catch blocks can report the row number.
                                ICsvListReader listReader = null;
                                int nLine = 0;
                                int nRow = 0;
                                int pr = 0;
                                try {

                                    // One processor per column, in this order: article code,
                                    // variants 1 to 4, description, unit of measure, quantity,
                                    // discounts 1 to 5, price, VAT code, lot. Null means the raw
                                    // string is kept. Quantity and price are not wrapped in
                                    // Optional, while the five discounts are.
                                    final CellProcessor[] processors = new CellProcessor[]{
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        new UtParseDouble(),
                                        new Optional(new UtParseDouble()),
                                        new Optional(new UtParseDouble()),
                                        new Optional(new UtParseDouble()),
                                        new Optional(new UtParseDouble()),
                                        new Optional(new UtParseDouble()),
                                        new UtParseDouble(),
                                        null,
                                        null
                                    };

                                    // conteggio righe file
                                    int nLines = 0;
                                    // Semicolon-separated Excel style. getHeader(true) drops the
                                    // first line, so nTot counts only data rows.
                                    CsvListReader csvReader = new CsvListReader(new FileReader(file), CsvPreference.EXCEL_NORTH_EUROPE_PREFERENCE);
                                    csvReader.getHeader(true);
                                    while (csvReader.read() != null) {
                                        nLines++;
                                    }
                                    csvReader.close();
                                    final int nTot = nLines;
                                    final int prBar = UtEdt.eseguiEAttendi(() -> DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione riga ", 0, nTot));
                                    pr = prBar;
                                    int intervalloRitardo = UtEdt.getTempoRitardoImportRighe();

                                    // A fresh reader is needed because the counting pass has
                                    // consumed the first one.
                                    listReader = new CsvListReader(new FileReader(file), CsvPreference.EXCEL_NORTH_EUROPE_PREFERENCE);
                                    listReader.getHeader(true);

                                    List<Object> rigaCsv;
                                    while ((rigaCsv = listReader.read(processors)) != null) {
                                        nLine = listReader.getLineNumber();
                                        // The row number, not the physical line, is what the
                                        // progress bar and the error messages show. The two differ
                                        // when quoted fields span lines.
                                        nRow = listReader.getRowNumber();
                                        final int nRigaFile = nRow;

                                        int n = 0;
                                        // Only the article code is made non-null. The other string
                                        // fields stay null when the cell is empty, and null skips
                                        // that field below.
                                        final String codArt = DaoString.getNotNullString(rigaCsv.get(n++));
                                        final String codVar1 = (String) rigaCsv.get(n++);
                                        final String codVar2 = (String) rigaCsv.get(n++);
                                        final String codVar3 = (String) rigaCsv.get(n++);
                                        final String codVar4 = (String) rigaCsv.get(n++);
                                        final String descrizione = (String) rigaCsv.get(n++);
                                        final String um = (String) rigaCsv.get(n++);
                                        final Double qta = (Double) rigaCsv.get(n++);
                                        final Double sc1 = (Double) rigaCsv.get(n++);
                                        final Double sc2 = (Double) rigaCsv.get(n++);
                                        final Double sc3 = (Double) rigaCsv.get(n++);
                                        final Double sc4 = (Double) rigaCsv.get(n++);
                                        final Double sc5 = (Double) rigaCsv.get(n++);
                                        final Double prezzo = (Double) rigaCsv.get(n++);
                                        final String codIva = (String) rigaCsv.get(n++);
                                        final String codLotto = (String) rigaCsv.get(n++);

                                        // Rows with no article code are skipped without a grid row
                                        // and without a progress update.
                                        if (codArt.equals("")) {
                                            continue;
                                        }

                                        boolean prosegui = UtEdt.eseguiEAttendi(() -> {
                                            DaoSingletonObjectProvider.getJMainFrame().progressBarValue(prBar, nRigaFile);
                                            int nRowCorpo = cldCorpo.getRowCount();
                                            cldCorpo.rowInsert(nRowCorpo);

                                            txtCorpoCodArt.setValue(codArt);
                                            // Unlike the definition-based branch, an article that
                                            // does not resolve opens no selection dialog. The row
                                            // goes on to salvaRigaImportata as it is.
                                            txtCorpoCodArt.executeLink(true);

                                            if (codVar1 != null) {
                                                txtCorpoCodVar1.setValue(codVar1);
                                                txtCorpoCodVar1.executeLink();
                                            }
                                            if (codVar2 != null) {
                                                txtCorpoCodVar2.setValue(codVar2);
                                                txtCorpoCodVar2.executeLink();
                                            }
                                            if (codVar3 != null) {
                                                txtCorpoCodVar3.setValue(codVar3);
                                                txtCorpoCodVar3.executeLink();
                                            }
                                            if (codVar4 != null) {
                                                txtCorpoCodVar4.setValue(codVar4);
                                                txtCorpoCodVar4.executeLink();
                                            }
                                            if (descrizione != null) {
                                                txtCorpoDescArt.setText(descrizione);
                                            }
                                            if (um != null) {
                                                txtCorpoUm.setValue(um);
                                                txtCorpoUm.executeLink();
                                            }

                                            // Quantity is always written, even when it is null,
                                            // and the quantity handler always runs.
                                            txtCorpoQta.setValue(qta);
                                            qtaLostFocus();

                                            // The price is set before the discounts, and
                                            // przLordoLostFocus is not called here. The discount
                                            // handler below runs once after all discounts are set.
                                            if (prezzo != null) {
                                                txtCorpoPrzLordo.setValue(prezzo);
                                                chkCorpoPrzManuale.setValue("S");
                                            }

                                            if (sc1 != null) {
                                                txtCorpoSc1.setValue(sc1);
                                                chkCorpoScontoManuale.setValue("S");
                                            }
                                            if (sc2 != null) {
                                                txtCorpoSc2.setValue(sc2);
                                                chkCorpoScontoManuale.setValue("S");
                                            }
                                            if (sc3 != null) {
                                                txtCorpoSc3.setValue(sc3);
                                                chkCorpoScontoManuale.setValue("S");
                                            }
                                            if (sc4 != null) {
                                                txtCorpoSc4.setValue(sc4);
                                                chkCorpoScontoManuale.setValue("S");
                                            }
                                            if (sc5 != null) {
                                                txtCorpoSc5.setValue(sc5);
                                                chkCorpoScontoManuale.setValue("S");
                                            }
                                            scontiRigaLostFocus();

                                            // When all five discounts are present, the manual flag
                                            // is reset to "N" after the recalculation. For
                                            // example, values 10;0;0;0;0 leave the flag "N", while
                                            // 10 with four empty cells leaves it "S".
                                            if (sc1 != null && sc2 != null && sc3 != null && sc4 != null && sc5 != null) {
                                                chkCorpoScontoManuale.setValue("N");
                                            }

                                            if (codIva != null) {
                                                txtCorpoCodIva.setValue(codIva);
                                                txtCorpoCodIva.executeLink();
                                            }

                                            // Both null and an empty string leave the lot field
                                            // untouched.
                                            if (codLotto != null && !codLotto.equals("")) {
                                                txtCorpoCodLotto.setValue(codLotto);
                                            }
                                            return salvaRigaImportata(nRowCorpo, nRigaFile);
                                        });

                                        if (!prosegui) {
                                            p_okImportRighe = false;
                                            break;
                                        }

                                        if (intervalloRitardo > 0) {
                                            Thread.sleep(intervalloRitardo);
                                        }
                                    }
                                    // Only completes the bar. Unlike the other branch,
                                    // progressBarClose is not called here.
                                    UtEdt.eseguiEAttendi(() -> {
                                        DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(prBar);
                                    });

                                } catch (SuperCsvCellProcessorException e) {
                                    // A cell that fails conversion stops the import. nRow holds
                                    // the number of the last row that was read successfully. Rows
                                    // saved before the failure remain in the grid.
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Riga " + nRow + ". " + e.getMessage(), 2, false, true);
                                    p_okImportRighe = false;
                                } catch (FileNotFoundException e) {
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. File non trovato. " + e.getMessage(), 2, false, true);
                                    p_okImportRighe = false;
                                } catch (IOException ex) {
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante la lettura del file. " + ex.getMessage(), 2, false, true);
                                    p_okImportRighe = false;
                                } catch (Exception ex) {
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                                    p_okImportRighe = false;
                                } finally {
                                    // listReader stays null if opening the file failed. In that
                                    // case only the counting reader was created.
                                    if (listReader != null) {
                                        try {
                                            listReader.close();
                                        } catch (IOException ex) {
                                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                                        }
                                    }
                                    UtSingletonObjectProvider.removeEnFissi();
                                }
                                return null;
                            }

                            @Override
                            protected void done() {
                                super.done();
                                // Only the wait indicator is reset here, because this branch
                                // changed nothing else.
                                daoAnagrafica1.setWaitProcessVisibile(false);
                                if (p_okImportRighe) {
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.", 3, false, true);
                                } else {
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione interrotta.", 1, false, false);
                                }
                            }
                        };
                        worker.execute();

                    }
                }
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non permessa. Eseguibile solo in caricamento o variazione", 1, false, true);
        }
    }

}
