/*
 * Presents a one-field frame where the user enters an invoice id, or a file name for San Marino,
 * and on Elabora fetches the matching passive electronic invoice in a background SwingWorker.
 * Whether the country is San Marino is read once into p_isRSM when the frame is built. That flag
 * sets the label and placeholder text, turns on the module check when the mask is ready, and picks
 * the branch elabora takes. For San Marino, elabora asks the gateway for the files and registers
 * them as passive invoices, then copies the received files into the passive-invoice folder, which
 * can be recomputed per invoice from its dates; otherwise it requests the invoice by id. Errors
 * end the run with a message instead of being thrown.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.data.entity.BaEnFattEletrPassiva;
import it.dao.atlantis.fersm.proc.FsPrProcs;
import it.dao.atlantis.fersm.proc.FsPrTribfeGateway;
import it.dao.atlantis.util.UtDialogPath;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DatabaseManager;
import it.dao.util.DaoDate;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.zip.DaoZipUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Frame per la ricezione delle fatture elettroniche
 */
public class BaMkRiceviFattElettr extends javax.swing.JInternalFrame {

    // Verifica se la nazione impostata nei dati fissi è San Marino
    private boolean p_isRSM = UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM");

    /**
     * Components are built first, so lblEtichetta already exists when its text is swapped for San
     * Marino; the placeholder is set later, on the load event.
     */
    public BaMkRiceviFattElettr() {
        initComponents();

        // Se la nazione è San Marino, modifica la label di ricerca della fattura passiva
        if (p_isRSM) {
            this.lblEtichetta.setText("Nome file");
        }
    }

    /**
     * Creates the mask and its single required text field, routes the mask's cancel, load,
     * after-ok and ready events to this frame's handlers while ignoring search events, hides the
     * search button, lays the row out with GroupLayout and packs the frame.
     */
    @SuppressWarnings({"unchecked", "Convert2Diamond"})
    private void initComponents() {

        daoEdit1 = new it.dao.beans.DaoEdit();
        daoMask1 = new it.dao.beans.DaoMask();
        lblEtichetta = new javax.swing.JLabel();
        txtIdFattura = new it.dao.beans.DaoEdit();

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Elabora");
        daoMask1.setContainerTitle("Ricezione fatture elettroniche passive");
        daoMask1.setShowSearchButton(false);
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            @Override
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch daoMaskEventAfterSearch) {
            }
            @Override
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch daoMaskEventBeforeSearch) {
            }
            @Override
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            @Override
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            @Override
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            @Override
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk daoMaskEventBeforeOk) {
            }
            @Override
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
                daoMask1DaoEventReady(evt);
            }
        });

        lblEtichetta.setText("Id fattura");

        // The field is required, and the 'Inserire id fattura' message stays the same even when
        // the label reads 'Nome file'.
        txtIdFattura.setObligatory(true);
        txtIdFattura.setObligatoryMessage("Inserire id fattura");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblEtichetta)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtIdFattura, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblEtichetta)
                    .addComponent(txtIdFattura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The mask fills the centre of the frame's BorderLayout, so it takes all the space pack
        // computes.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Closing is the only cancel action; nothing is saved or rolled back here.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        this.dispose();
    }

    /**
     * Runs elabora off the event dispatch thread so the frame stays responsive; the wait indicator
     * is turned on inside doInBackground and turned off in done, which SwingWorker calls after
     * doInBackground ends, normally or by exception.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        // esegue procedura di elaborazione
        SwingWorker w = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                daoMask1.setWaitProcessVisibile(true);

                // The connection lives only for this run and is closed by try-with-resources once
                // elabora returns.
                try(Connection conn = DatabaseManager.getConnection()) {
                    elabora(conn);
                } finally {
                    // Being in finally, removeEnFissi runs after every run, successful or not, and
                    // only after elabora has finished its own reads of getEnFissi.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }

            @Override
            protected void done() {
                super.done();
                daoMask1.setWaitProcessVisibile(false);
            }
        };

        w.execute();
    }

    /**
     * Only when p_isRSM is set, checks that a module named by a hex-encoded string is installed;
     * if it is not, shows a hex-encoded message and disposes the frame before the user can run
     * anything. Outside San Marino no check is made.
     */
    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
        if (p_isRSM)
            if (!UtSingletonObjectProvider.getMainframe().isModuleInstalled(DaoString.decodeHex("464552534d"))) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoString.decodeHex("46756e7a696f6e65206e6f6e20646973706f6e6962696c652073656e7a61206d6f64756c6f204661747475726120656c657474726f6e6963612053616e204d6172696e6f"), 3, false, true);
                dispose();
            }
    }

    /**
     * Only the hint text differs by country; the field's content is untouched.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        // personalizza il placeholder dell'edit se la nazione è San Marino
        if (this.p_isRSM) {
            this.txtIdFattura.setPlaceHolder("Nome file fattura");
        } else {
            this.txtIdFattura.setPlaceHolder("ID fattura");
        }
    }

    /**
     * Riceve la fattura passiva indicata: per San Marino scarica i file dal gateway e li copia
     * nella cartella delle fatture passive, altrimenti la richiede per id.
     */
    private void elabora(Connection conn) {
        // Default target folder. It is replaced per invoice only when isAutoPathFileFE is on, and
        // a replaced value carries over to the following invoices in the same loop.
        String salvaDir = VePrXmlFattElettronica12.getDefaultDirPassive();

        try {
            if (this.p_isRSM) {
                // The gateway and the invoice registration below share the same connection and
                // setup filter.
                FsPrTribfeGateway g = new FsPrTribfeGateway(conn, DaoSingletonObjectProvider.getSetupFilter());
                String nomeFile = txtIdFattura.getString().trim();
                // The channel comes from the file name prefix, ignoring case: 'sm123.xml' or
                // 'SM_ABC' go to RSM, any other name goes to EXPORT.
                FsPrTribfeGateway.CanaleHubSM canale = nomeFile.toUpperCase().startsWith("SM") ? FsPrTribfeGateway.CanaleHubSM.RSM : FsPrTribfeGateway.CanaleHubSM.EXPORT;
                // Only the channel and the file name are supplied; the other two arguments are
                // null.
                FsPrTribfeGateway.FileHubSM fileHub = new FsPrTribfeGateway.FileHubSM(canale, null, nomeFile, null);
                // dataFile maps names to local paths, as used below: each key becomes the target
                // file name under salvaDir and each value is the source file to copy.
                HashMap<String, String> dataFile = g.getFileIn(fileHub);

                ArrayList<BaEnFattEletrPassiva> listaFatturePassive = FsPrProcs.aggiungiFatturaPassiva(conn, DaoSingletonObjectProvider.getSetupFilter(), nomeFile, dataFile, canale);

                // With an empty list nothing is copied and no completion message is shown.
                if (!listaFatturePassive.isEmpty()) {
                    for (BaEnFattEletrPassiva enFattPass : listaFatturePassive) {
                        String xmlFattPassiva = (String) enFattPass.GetField("DCFR_ORIG_DATA", "");
                        String fileName = (String)enFattPass.GetField("DCFR_FILENAME", "");
                        java.util.Date dtDoc = (java.util.Date) enFattPass.GetField("DCFR_DTDOC");

                        // With automatic paths on, the folder is derived from the document and
                        // receipt years and months of this invoice.
                        if (UtSingletonObjectProvider.getEnFissi().isAutoPathFileFE()) {
                            java.util.Date dtRic = (java.util.Date) enFattPass.GetField("DCFR_DATA_RIC");
                            // A missing receipt date falls back to the document date, so ANNO_RIC
                            // and MESE_RIC then equal ANNO and MESE.
                            dtRic = dtRic == null ? dtDoc : dtRic;

                            HashMap<String, String> dataFatt = new HashMap<>();
                            dataFatt.put("ANNO", String.valueOf(DaoDate.getYear(dtDoc)));
                            // One is added to getMonth, so a value of 2 is stored as '3'.
                            dataFatt.put("MESE", String.valueOf(DaoDate.getMonth(dtDoc) + 1));
                            dataFatt.put("ANNO_RIC", String.valueOf(DaoDate.getYear(dtRic)));
                            dataFatt.put("MESE_RIC", String.valueOf(DaoDate.getMonth(dtRic) + 1));

                            salvaDir = UtDialogPath.getPathFE(UtDialogPath.TipoFileFE.FATTURA_PASSIVA, dataFatt);
                        }

                        // Content without an XML declaration is treated as compressed and unpacked
                        // as UTF-8 text; content already containing '<?xml' is kept as read.
                        if (!xmlFattPassiva.contains("<?xml"))
                            xmlFattPassiva = DaoZipUtils.uncompressString(xmlFattPassiva, StandardCharsets.UTF_8);

                        // copia i file ricevuti nella cartella delle fatture passive
                        for (String key : dataFile.keySet())
                            FileUtils.copyFile(new File(dataFile.get(key)), new File(FilenameUtils.concat(salvaDir, key)));
                    }
                    // Shown once, after every invoice in the list has been handled.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.", 3, false, true);
                }
            } else {
                // Outside San Marino the trimmed text is passed as an id, and the message follows
                // once the call returns without an exception.
                BaEnFattEletrPassiva.getFatturaHostingSolutionFromId(this.txtIdFattura.getString().trim());

                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
            }
        } catch (Exception ex) {
            // Any exception from either branch, including a failed copy, ends the run here with
            // ex.getMessage() in the message; files copied before the failure stay where they are.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }

    // Variables declaration - do not modify
    private it.dao.beans.DaoEdit daoEdit1;
    /**
     * Used both by the event handlers and by the SwingWorker, which toggles its wait indicator.
     */
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel lblEtichetta;
    /**
     * Read by elabora from the background thread, after the user confirms.
     */
    private it.dao.beans.DaoEdit txtIdFattura;
    // End of variables declaration
}
