/*
 * Provides a Swing internal frame in which the user chooses a site, optionally an article code,
 * and types one or more addresses, one per line. The embedded DaoMask raises events: Load fills in
 * a preselected site, Cancel closes the frame, and AfterOk runs processa(). processa() hands the
 * lines to a SwingWorker, which sends each address through CpPrAddSingleUrl, collects failures in
 * a shared list and updates a main-frame progress bar. When the worker finishes, done() shows any
 * collected errors in a log window and then a completion message. setSite must be called before
 * the Load event for the site to be preselected.
 */
package it.dao.atlantis.cmpadv.dialog;

import it.dao.atlantis.cmpadv.proc.CpPrAddSingleUrl;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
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
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;

import org.jsoup.HttpStatusException;

public class CpMkAddUrl extends JInternalFrame {
    /**
     * Site code set from outside through setSite and read only when the mask loads, to prefill
     * txtSite.
     */
    private Integer p_site;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private DaoLabel lblDescArtIni;
    private DaoLabel lblDescSito;
    private DaoEdit txtCodArt;
    private DaoEdit txtSite;
    private DaoEditArea txtUrls;
    
    public CpMkAddUrl() {
        super();
        initComponents();
    }
    
    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel11 = new JLabel();
        txtSite = new DaoEdit();
        lblDescSito = new DaoLabel();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtUrls = new DaoEditArea();
        jLabel2 = new JLabel();
        txtCodArt = new DaoEdit();
        lblDescArtIni = new DaoLabel();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Aggiungi");
        daoMask1.setContainerTitle("Aggiungi indirizzi");
        daoMask1.setFirstComponentFocus(txtSite);
        // Only Cancel, Load and AfterOk are forwarded to handlers; the other mask events are
        // deliberately left empty.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {}
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {}
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {}
            public void daoEventReady(DaoMaskEventReady evt) {}
        });

        jLabel11.setText("Codice sito");

        // Integer site code. Its link query fills lblDescSito with the site description, and the
        // field is marked obligatory with the message shown when it is left blank.
        txtSite.setDataType("NUMERIC_INTEGER");
        txtSite.setDbFieldName("COD_SITO");
        txtSite.setIdSearch("CMP_SITE");
        txtSite.setKeyMaskType("NUMERIC_INT");
        txtSite.setLinkComponent(new JComponent[] {lblDescSito});
        txtSite.setLinkQueryId("CMP_SITE_DEC");
        txtSite.setObligatory(true);
        txtSite.setObligatoryMessage("Seleziona un sito da elaborare");

        jLabel1.setText("Indirizzi");

        txtUrls.setAllCaps(false);
        txtUrls.setAutoSelect(false);
        txtUrls.setColumns(20);
        txtUrls.setPlaceHolder("Aggiungi uno o più indirizzi.");
        txtUrls.setRows(5);
        txtUrls.setToolTipText("<html>Aggiungi uno o più indirizzi.<br>Per più indirizzi metti ogni indirizzo su una riga separata.</html>");
        jScrollPane1.setViewportView(txtUrls);

        jLabel2.setText("Associa ad articolo");

        // Optional article code. Its current text is passed to every CpPrAddSingleUrl.process
        // call, and the lookup fills lblDescArtIni.
        txtCodArt.setDbFieldName("CODINI");
        txtCodArt.setIdSearch("ART_ANAG");
        txtCodArt.setLinkComponent(new DaoLabel[] {lblDescArtIni});
        txtCodArt.setLinkQueryId("ART_ANAG_DEC");
        txtCodArt.setToolTipText("<html>\nSeleziona codice articolo a cui collegare<br>\ngli indirizzi da aggiungere.<br>\nSe non compilato è possibile esesguire<br>\nl'associazione in un secondo momento.\n</html>");

        // Horizontally the layout has a column of labels, an unrelated gap, and then the input
        // column, where the site field is 87 wide and the article field 148 wide, each followed by
        // its description label, which stretches.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescArtIni, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(txtSite, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescSito, GroupLayout.DEFAULT_SIZE, 386, Short.MAX_VALUE))
                    .addComponent(jScrollPane1))
                .addContainerGap())
        );
        // Vertically there are three rows: site, article, then the address area, which takes the
        // extra height, starting from a preferred height of 148.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(txtSite, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescSito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescArtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);
        // Sizes the frame to the preferred sizes computed by the layout above.
        pack();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        this.dispose();
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        // Reached only after the mask's OK flow, so any checks the mask runs before AfterOk have
        // already run.
        this.processa();
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        // Prefills only when the converted site code is not 0; executeLink then loads the site
        // description into lblDescSito as if the user had typed the code.
        if (DaoNumeric.toInteger(p_site) != 0) {
            txtSite.setValue(DaoNumeric.toInteger(p_site));
            txtSite.executeLink();
        }
    }
    
    /**
     * Starts the background import of the typed addresses, or shows a prompt if the text area is
     * empty. It returns at once, because the work runs in the SwingWorker.
     */
    private void processa() {
        String urls = DaoString.getNotNullString(txtUrls.getText());
        if (!urls.equals("")) {
            // One address per line
            final String[] arrUrls = urls.split("\\n");
            // Written by the worker thread and read in done(), which SwingWorker runs on the event
            // thread only after doInBackground has returned.
            final ArrayList<String> errors = new ArrayList<>();
            // Registers a progress entry bounded by 1 and the number of lines. With three lines,
            // the bounds are 1 and 3, and the loop reports 1, 2 and 3 in turn.
            final int progressId = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Elaborazione indirizzi", 1, arrUrls.length);
            SwingWorker worker = new SwingWorker() {
                @Override
                protected Object doInBackground() throws Exception {
                    // The wait indicator stays visible until done() hides it. done() runs even if
                    // doInBackground throws, so the indicator is always cleared.
                    daoMask1.setWaitProcessVisibile(true);
                    int prog = 1;
                    for (String url : arrUrls) {
                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;
                        // A new processor is built for each address, using the mask's connection
                        // and setup filter and the site code read at that moment.
                        CpPrAddSingleUrl singleUrl = new CpPrAddSingleUrl(daoMask1.getConnection(), daoMask1.getSetupFilter(), txtSite.getInteger(), url);
                        try {
                            // Failures are caught per address, so one bad line does not stop the
                            // remaining lines. An exception raised while building the processor is
                            // outside the try block and would end the loop.
                            singleUrl.process(txtCodArt.getString(), null);
                        } catch (HttpStatusException ex) {
                            // Each error line pairs the exception message with the address that
                            // was actually sent, including any added prefix.
                            errors.add(ex.getMessage() + " - " + url);
                        } catch (Exception ex) {
                            errors.add(ex.getMessage() + " - " + url);
                        }
                        // Reported after each address, whether it succeeded or failed, so the bar
                        // reaches its maximum once every line has been tried.
                        DaoSingletonObjectProvider.getJMainFrame().progressBarValue(progressId, prog++);
                    }
                    return null;
                }
                
                @Override
                protected void done() {
                    // Clears the wait indicator and completes the progress entry before any error
                    // window opens.
                    daoMask1.setWaitProcessVisibile(false);
                    DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(progressId);
                    if (errors.size() > 0) {
                        // The log window opens only when at least one address failed, listing one
                        // error per line.
                        DaoLogForm logForm = new DaoLogForm(true);
                        StringBuilder sb = new StringBuilder();
                        for (String curErr : errors) {
                            sb.append(curErr).append("\n");
                        }
                        logForm.setText(sb.toString());
                        logForm.setTitle("Errori su inserimento indirizzi");
                        logForm.setVisible(true);
                    }
                    // Shown after every run, including runs with errors.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
                }
            };
            // Runs doInBackground on a worker thread, so the frame stays responsive while the
            // addresses are processed.
            worker.execute();
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Inserire almeno un indirizzo.", 3, false, true);
        }
    }
    
    public Integer getSite() {
        return p_site;
    }
    
    /**
     * Takes effect only when called before the mask's Load event, which is the only place p_site
     * is read.
     */
    public void setSite(Integer sito) {
        this.p_site = sito;
    }
}
