package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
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
import it.dao.data.DatabaseManager;
import it.dao.util.DaoArray;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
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

public class BaMkExpSaldi extends javax.swing.JInternalFrame {

    private DaoCheckbox chkCompCont;
    private DaoCheckbox chkIntesta;
    private DaoCheckbox chkPdcEDesc;
    private DaoCheckbox chkSaldiAbs;
    private DaoCombobox cmbTipoCalc;
    private DaoCombobox daoCombobox1;
    private DaoLabel daoLabel1;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private DaoEdit txtDtFin;
    private DaoEdit txtEsercizio;

    /**
     * Creates new form BaMkExpSaldi
     */
    public BaMkExpSaldi() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtEsercizio = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel8 = new JLabel();
        daoCombobox1 = new DaoCombobox();
        jPanel1 = new JPanel();
        chkIntesta = new DaoCheckbox();
        chkPdcEDesc = new DaoCheckbox();
        chkSaldiAbs = new DaoCheckbox();
        jLabel4 = new JLabel();
        jLabel3 = new JLabel();
        txtDtFin = new DaoEdit();
        cmbTipoCalc = new DaoCombobox();
        chkCompCont = new DaoCheckbox();

        daoMask1.setContainerTitle("Esportazione saldi contabili");
        daoMask1.setFirstComponentFocus(txtEsercizio);
        daoMask1.setHeplId(1997);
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

        txtEsercizio.setDataType("TEXT");
        txtEsercizio.setDbFieldName("ESERCIZIO");
        txtEsercizio.setIdSearch("ESERCIZI");
        txtEsercizio.setLinkComponent(new DaoLabel[] {daoLabel1});
        txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
        txtEsercizio.setObligatory(true);
        txtEsercizio.setObligatoryMessage("Impostare l'esercizio");

        jLabel8.setText("Codice riferimento");

        daoCombobox1.setDataType("TEXT");
        daoCombobox1.setDbFieldName("TIPO");
        daoCombobox1.setListData(new String [] {"Codice conto", "Cod. Riclass. 1", "Cod. Riclass. 2", "Cod. Riclass. 3"});
        daoCombobox1.setListValue(new String [] {"C", "1", "2", "3"});

        jPanel1.setBorder(BorderFactory.createTitledBorder("Opzioni"));

        chkIntesta.setDbFieldName("INTESTA");
        chkIntesta.setText("Intestazione colonne");
        chkIntesta.setValueSelected("S");
        chkIntesta.setValueUnselected("N");

        chkPdcEDesc.setDbFieldName("INTESTA");
        chkPdcEDesc.setText("<html>\nEsporta anche codice PDC e descrizione\n</html>");
        chkPdcEDesc.setValueSelected("S");
        chkPdcEDesc.setValueUnselected("N");

        chkSaldiAbs.setDbFieldName("INTESTA");
        chkSaldiAbs.setText("Saldo in valore assoluto");
        chkSaldiAbs.setValueSelected("S");
        chkSaldiAbs.setValueUnselected("N");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chkIntesta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(chkPdcEDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(chkSaldiAbs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(23, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(chkIntesta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkPdcEDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkSaldiAbs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jLabel4.setText("Tipo calcolo");

        jLabel3.setText("A Data");

        txtDtFin.setDataType("DATE");
        txtDtFin.setKeyMaskType("DATE");
        txtDtFin.setObligatory(true);
        txtDtFin.setObligatoryMessage("Impostare la data finale del periodo");

        cmbTipoCalc.setDbFieldName("TIPOCALC");
        cmbTipoCalc.setListData(new String [] {"Esercizio", "Fino a data"});
        cmbTipoCalc.setListValue(new String [] {"E", "D"});
        cmbTipoCalc.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbTipoCalcItemStateChanged(evt);
            }
        });

        chkCompCont.setText("Date di competenza contabile");
        chkCompCont.setValueSelected("S");
        chkCompCont.setValueUnselected("N");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE))
                        .addGap(29, 29, 29)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(daoMask1Layout.createSequentialGroup()
                                        .addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(chkCompCont, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                        .addComponent(cmbTipoCalc, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE)
                                        .addComponent(daoCombobox1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addGap(0, 0, Short.MAX_VALUE))))
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel1, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cmbTipoCalc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(chkCompCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(daoCombobox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, "Center");

        pack();
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                daoMask1.setWaitProcessVisibile(true);
                try {
                    try (Connection conn = DatabaseManager.getConnection()) {
                        esegui(conn);
                    }
                } finally {
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }

            @Override
            protected void done() {
                daoMask1.setWaitProcessVisibile(false);
                try {
                    get();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                } catch (ExecutionException ex) {
                    Throwable t = ex.getCause() != null ? ex.getCause() : ex;
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + t.getMessage(),
                            2, false, true);
                }
            }
        };
        worker.execute();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        this.dispose();
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        daoCombobox1.setValue("C");
        chkCompCont.setValue(UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE", "").equals("S") ? "S" : "N");
    }

    private void cmbTipoCalcItemStateChanged(ItemEvent evt) {
        txtEsercizio.executeLink(true);
        if (DaoString.getNotNullString(cmbTipoCalc.getValue()).equals("E")) {
            txtDtFin.setEnabled(false);
            txtDtFin.setObligatory(false);
        } else {
            txtDtFin.setEnabled(true);
            txtDtFin.setObligatory(true);
        }
    }

    private void esegui(Connection conn) {
        // Controllo su conti clienti/fornitori
        if (BaPrCalcSaldi.controlloSottocontoCliFor(conn, this.daoMask1.getSetupFilter()).size() > 0) {
            int res = JOptionPane.showConfirmDialog(DaoSingletonObjectProvider.getJMainFrame(),
                    "Attenzione! Sono stati rilevati clienti/fornitori per cui è stato modificato il sottoconto contabile\n"
                    + "senza modificare le registrazioni in essere.\n\n"
                    + "Proseguire ugualmente?", "Attenzione",
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (res == JOptionPane.NO_OPTION) {
                BaMkCheckPdcCliFor mk = new BaMkCheckPdcCliFor();
                DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(mk);
                mk.setVisible(true);
                return;
            }
        }
        Main mn = (Main) this.daoMask1.getMainFrame();
        // Creo tabella temporanea per elaborare i saldi
        txtEsercizio.executeLink();
        BaEnEsercizio enEser = new BaEnEsercizio(conn, txtEsercizio.getString());
        Date dtIni = (Date) enEser.GetField("ES_DTINI");
        Date dtFin = (Date) enEser.GetField("ES_DTFIN");
        String id = DaoString.getUID(this);
        BaPrCreaTmpSaldi saldi = new BaPrCreaTmpSaldi(id, conn, daoMask1.getSetupFilter(), txtEsercizio.getString(),
                dtIni, dtFin, "", "zzzzzzz", "", "", "E", chkCompCont.getValue().equals("S"));
        if (cmbTipoCalc.getValue().equals("D")) {
            saldi.setDataInizioEsercizio(dtIni);
            saldi.setDataFineEsercizio((Date) txtDtFin.getValue());
        }
        saldi.setTipoCalcolo(1);
        // Escludo i movimenti di chiusura
        saldi.setElaboraChiusura(false);
        saldi.setShowProgress(true);
        saldi.creaSaldi();
        // Prendo i saldi elaborati
        String campo = "PC_CODICE";
        if (DaoArray.findInArray(new String[]{"1", "2", "3"},
                DaoString.getNotNullString(daoCombobox1.getValue())) != -1) {
            campo = "PC_CUSTOM" + daoCombobox1.getValue();
        }
        DaoQuery dq = new DaoQuery(conn, "SELECT SA_CONTO CONTO,PC_DESCR DESCR ," + campo + " RICL, "
                + "SA_TOT_SALDO SALDO FROM TMP_SALDI INNER JOIN PDC ON SA_CONTO = PC_CODICE AND PC_FILTER = ? "
                + "WHERE SA_UID = ? AND SA_TOT_SALDO != 0 "
                + "ORDER BY 1");
        dq.addParameter(1, this.daoMask1.getSetupFilter());
        dq.addParameter(2, id);
        DaoList dl = dq.getDaoList();
        dq.close();
        // Cancello la tabella temporanea
        saldi.cancellaSaldi();
        if (dl.size() > 0) {
            JFileChooser jFileChooser1 = new JFileChooser();
            jFileChooser1.setDialogTitle("Salvataggio file...");
            jFileChooser1.setSelectedFile(new File(this.daoMask1.getSetupFilter() + ".txt"));
            int val = jFileChooser1.showSaveDialog(this.daoMask1.getMainFrame());
            if (val == JFileChooser.APPROVE_OPTION) {
                File file = jFileChooser1.getSelectedFile();
                try {
                    saveCsv(file, dl, chkIntesta.getValue().equals("S"), chkSaldiAbs.getValue().equals("S"));
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata",
                            3, false, true);
                } catch (Exception ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),
                            2, false, true);
                }
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato elaborato.",
                    3, false, true);
        }
    }

    private void saveCsv(File csvFile, DaoList dl, boolean intesta, boolean assoluto) throws Exception {
        ICsvListWriter listWriter = null;
        String codice = "";
        try {
            final CsvPreference CUSTOM = new CsvPreference.Builder('\u0000', 59, "\r\n").build();
            listWriter = new CsvListWriter(new FileWriter(csvFile), CUSTOM);
            CellProcessor[] processors = new CellProcessor[chkPdcEDesc.getValue().equals("S") ? 4 : 2];
            processors[chkPdcEDesc.getValue().equals("S") ? 3 : 1] = new CellProcessor() {
                public Object execute(Object value, CsvContext context) {
                    return BigDecimal.valueOf(DaoNumeric.toDouble(value)).toPlainString().replace('.', ',');
                }
            };
            if (intesta) {
                String[] header;
                if (chkPdcEDesc.getValue().equals("S")) {
                    header = new String[]{"conto", "descrizione", "conto", "saldo"};
                } else {
                    header = new String[]{"conto", "saldo"};
                }
                listWriter.writeHeader(header);
            }
            for (int z = 0; z < dl.size(); z++) {
                String codicePdc = DaoString.getNotNullString(dl.getValue(z, 0));
                String descrPdc = DaoString.getNotNullString(dl.getValue(z, 1));
                codice = DaoString.getNotNullString(dl.getValue(z, 2));
                Double saldo = DaoNumeric.toDouble(dl.getValue(z, 3));
                // Arrotondo il saldo
                saldo = UtMath.roundImporti(saldo);
                if (assoluto) {
                    saldo = Math.abs(saldo);
                }
                if (DaoString.getNotNullString(codice).trim().equals("") && saldo != 0) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Conto " + codicePdc + " con saldo ma senza codice di riclassificazione.",
                            1, false, false);
                }
                List<Object> row;
                if (chkPdcEDesc.getValue().equals("S")) {
                    row = Arrays.asList(codicePdc, descrPdc, codice, saldo);
                } else {
                    row = Arrays.asList(codice, saldo);
                }
                listWriter.write(row, processors);
            }
        } catch (SuperCsvCellProcessorException ex) {
            throw new Exception("Errore. Codice " + codice + ". " + ex.getMessage());
        } catch (IOException ex) {
            throw new Exception("Errore. " + ex.getMessage());
        } finally {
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
