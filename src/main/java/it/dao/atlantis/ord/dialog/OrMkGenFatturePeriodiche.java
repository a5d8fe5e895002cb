/*
 * Lists the recurring lines of client commitment documents (IMP_CLI) whose next invoicing date
 * (DCCO_DTCONS) falls in a date range, and generates invoices from the rows the user selects.
 * Elenca runs elenca, which queries the rows and shows them through setData. Genera runs elabora,
 * which groups the selected rows by document and invoice causal, then makes one VePrGenFatt
 * invoice per group, and may move each line's next date forward. It writes all of this into a new
 * invoicing plan within one transaction, then prints the plan. When FS_NAZIONE is "SM", the goods
 * types of the selected rows must first be matched to open export lists. leggiTipiMerce and
 * assegnaDistinteExport do this through the shared p_tipiMerce and p_numDistinte, and elabora
 * passes p_numDistinte on to the generator. The load event must run before the buttons are used,
 * because it sets p_esercizio and creates them.
 */
package it.dao.atlantis.ord.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.BaAnDistVend;
import it.dao.atlantis.base.data.entity.BaEnDistExportRsm;
import it.dao.atlantis.base.data.entity.BaEnDocCorpoRiga;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.proc.BaPrCalcScadenze;
import it.dao.atlantis.base.proc.BaPrDistVendite;
import it.dao.atlantis.base.proc.doc.BaPrStatiDoc;
import it.dao.atlantis.ord.archivi.OrAnImpCli;
import it.dao.atlantis.util.App;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.archivi.VeAnPianoFatt;
import it.dao.atlantis.vend.data.VeDaPianoFatt;
import it.dao.atlantis.vend.dialog.VeMkSelDtFattura;
import it.dao.atlantis.vend.proc.VePrGenFatt;
import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoDate;
import it.dao.util.DaoDialog;
import it.dao.util.DaoExporter;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.lang3.ArrayUtils;
import org.xml.sax.SAXException;

public class OrMkGenFatturePeriodiche extends javax.swing.JInternalFrame
{

    /**
     * Goods types (column 17) of the selected rows whose TM_PRESENTA is "S", each kept once in
     * first-seen order. leggiTipiMerce clears and rebuilds it on every call.
     */
    private Vector<String> p_tipiMerce = new Vector<String>();
    /**
     * Goods type to export list number, filled by assegnaDistinteExport only for types with a
     * number above zero. It is cleared at the start of each check and is otherwise kept between
     * runs, so elabora hands the generator whatever the last check left.
     */
    private Hashtable<String, Long> p_numDistinte = new Hashtable<String, Long>();
    /**
     * Created only in the load handler when FS_NAZIONE is "SM" and module CONT is installed. It
     * stays null otherwise, which is why elabora tests it before calling doClick.
     */
    private JButton p_btnDistinte;
    /**
     * Fiscal year taken from the main frame at load. It is used for the plan header, the plan
     * printout and the export list lookup.
     */
    private String p_esercizio;
    /**
     * Export list number mapped to a Vector of {number, series, year} arrays, one per generated
     * invoice. elabora replaces it with an empty table at the start of every run.
     */
    private Hashtable<Integer, Vector> p_rifDistinteFatture;

    public OrMkGenFatturePeriodiche()
    {
        initComponents();
        // Enables column sorting on the results grid. Row indexes read back later are used
        // directly against the model.
        tblImpegni.setSortable(true);
    }

    /**
     * Builds the filter panel (date range, subject, article, state), the results grid and the
     * options panel, and forwards three mask events to the handlers below. It only lays out the
     * form; data and buttons are added in daoMask2DaoEventLoad.
     */
    private void initComponents()
    {

        daoMask2 = new it.dao.beans.DaoMask();
        jPanel6 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtDtIni = new it.dao.beans.DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        txtDtFin = new it.dao.beans.DaoEdit();
        cmbStato = new it.dao.beans.DaoCombobox();
        jLabel8 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        txtSogg = new it.dao.beans.DaoEdit();
        lblDescSogg = new it.dao.beans.DaoLabel();
        jLabel27 = new javax.swing.JLabel();
        txtCodArt = new it.dao.beans.DaoEdit();
        lblDescArt = new it.dao.beans.DaoLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblImpegni = new it.dao.beans.DaoTable();
        jPanel1 = new javax.swing.JPanel();
        chkAggDate = new it.dao.beans.DaoCheckbox();

        // The window's close box does nothing; the frame closes only through the mask's "Chiudi"
        // action, which reaches daoMask2DaoEventCancel and dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask2.setCaptionCancel("Chiudi");
        // The mask's confirm button is labelled "Genera"; its after-OK event starts invoice
        // generation in elabora.
        daoMask2.setCaptionOk("Genera");
        daoMask2.setContainerTitle("Generazione fatture da impegni periodici");
        daoMask2.setHeplId(4044);
        // Only the Cancel, Load and AfterOk events do anything; the other callbacks are left
        // empty.
        daoMask2.addDaoListener(new it.dao.beans.event.DaoMaskEventListener()
        {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt)
            {
            }

            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt)
            {
            }

            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)
            {
                daoMask2DaoEventCancel(evt);
            }

            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)
            {
                daoMask2DaoEventLoad(evt);
            }

            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)
            {
                daoMask2DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt)
            {
            }

            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt)
            {
            }
        });

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder("Filtro"));

        jLabel3.setText("Da data");

        // Both dates are mandatory; elenca finds the first empty mandatory field with
        // obligatoryComponentNotSet and shows its message before any query runs.
        txtDtIni.setDataType("DATE");
        txtDtIni.setDbFieldName("DTINI");
        txtDtIni.setKeyMaskType("DATE");
        txtDtIni.setObligatory(true);
        txtDtIni.setObligatoryMessage("Data inizilae obbligatoria");

        jLabel4.setText("a data");

        txtDtFin.setDataType("DATE");
        txtDtFin.setDbFieldName("DTFIN");
        txtDtFin.setKeyMaskType("DATE");
        txtDtFin.setObligatory(true);
        txtDtFin.setObligatoryMessage("Data finale obbligatoria");

        // The state combo starts empty; the load handler fills it with the states of document type
        // IMP_CLI.
        cmbStato.setDbFieldName("DCFR_STATO");

        jLabel8.setText("Stato");

        jLabel7.setText("Soggetto");

        // The subject code accepts at most 7 characters with zero fill, and its description is
        // filled into lblDescSogg through the SOGGETTI_DEC link query.
        txtSogg.setDataType("TEXT");
        txtSogg.setDbFieldName("SOGGETTO");
        txtSogg.setIdSearch("SOGGETTI");
        txtSogg.setLinkComponent(new javax.swing.JComponent[]
        {
            lblDescSogg
        });
        txtSogg.setLinkQueryId("SOGGETTI_DEC");
        txtSogg.setMaxLength(7);
        txtSogg.setZeroFill(true);

        jLabel27.setText("Articolo");

        // The article code is searched through ART_ANAG, and its description is shown in
        // lblDescArt through ART_ANAG_DEC.
        txtCodArt.setDbFieldName("CODART");
        txtCodArt.setIdSearch("ART_ANAG");
        txtCodArt.setLinkComponent(new javax.swing.JComponent[]
        {
            lblDescArt
        });
        txtCodArt.setLinkQueryId("ART_ANAG_DEC");

        // The filter panel has the date pair on the first row, then subject, article and state,
        // each label followed by its field and description.
        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel8)
                                        .addComponent(jLabel27))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                                                .addComponent(txtCodArt, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(lblDescArt, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE))
                                                        .addComponent(cmbStato, javax.swing.GroupLayout.PREFERRED_SIZE, 318, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addContainerGap())
                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(txtSogg, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(txtDtIni, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                                                .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(txtDtFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                                                .addComponent(lblDescSogg, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addContainerGap()))))));
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel3)
                                        .addComponent(txtDtIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel4)
                                        .addComponent(txtDtFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel7)
                                        .addComponent(txtSogg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblDescSogg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel27)
                                        .addComponent(txtCodArt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblDescArt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel8)
                                        .addComponent(cmbStato, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap()));

        // A double click on a grid row opens that commitment document through apriImpegno.
        tblImpegni.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tblImpegniMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(tblImpegni);

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Opzioni"));

        // The checkbox stores "S" when ticked and "N" when not. elabora saves the newly computed
        // next date on each line only when the value is "S".
        chkAggDate.setText("Aggiorna data prossima fatturazione");
        chkAggDate.setToolTipText("<html>\nSe attivato viene calcolata la data nuova fatturazione in base alla periodicità impostata.<br>\nSe non attivo, dopo la fatturazione, la data di prossima fatturazione non viene aggiornata.\n</html>");
        chkAggDate.setValueSelected("S");
        chkAggDate.setValueUnselected("N");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(chkAggDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(chkAggDate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // The filter and options panels sit side by side above the grid, and the grid takes the
        // remaining height.
        javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
                jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel6Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 940, Short.MAX_VALUE)
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        jPanel6Layout.setVerticalGroup(
                jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel6Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                                .addContainerGap())
        );

        javax.swing.GroupLayout daoMask2Layout = new javax.swing.GroupLayout(daoMask2.getContentPane());
        daoMask2.getContentPane().setLayout(daoMask2Layout);
        daoMask2Layout.setHorizontalGroup(
                daoMask2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(daoMask2Layout.createSequentialGroup()
                                .addComponent(jPanel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        daoMask2Layout.setVerticalGroup(
                daoMask2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // The mask fills the frame, and pack sizes the frame from the preferred sizes set above.
        getContentPane().add(daoMask2, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Runs after the user confirms the mask; all generation work and its error handling live in
     * elabora.
     */
    private void daoMask2DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)
    {
        elabora();
    }

    /**
     * Prepares the frame when the mask loads. It stores the fiscal year, presets the date range,
     * adds the Elenca, Apri Impegno, optional Distinte and Esporta buttons, configures grid
     * selection, fills the state combo and ticks the date-update option.
     */
    private void daoMask2DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)
    {
        Main mn = (Main) daoMask2.getMainFrame();
        p_esercizio = mn.getEsercizio();

        txtDtFin.setValue(mn.getData());
        // Start date is the first day of the main frame's working date's month, and the end date
        // is the working date itself. For example, a working date on the 17th gives a range from
        // the 1st to the 17th of that month.
        GregorianCalendar gr = new GregorianCalendar();
        gr.setTime(mn.getData());
        gr.set(Calendar.DAY_OF_MONTH, 1);
        txtDtIni.setValue(gr.getTime());

        JButton butElenca = new JButton();
        butElenca.setText("Elenca");
        butElenca.setMaximumSize(new java.awt.Dimension(130, 32));
        butElenca.setToolTipText("Elenca Impegni periodici da fatturare");
        butElenca.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png"))); // NOI18N
        daoMask2.addButton(butElenca, true);
        butElenca.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                try {
                    // Pushes the typed field values into the edits before elenca reads them. Any
                    // exception from the query is shown as an error message instead of
                    // propagating.
                    daoMask2.commitDaoEdit();
                    elenca();
                }
                catch (Exception ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }
            }
        });


        JButton butApri = new JButton();
        butApri.setText("Apri Impegno");
        butApri.setMaximumSize(new java.awt.Dimension(110, 32));
        butApri.setToolTipText("Apre il documento della riga selezionata");
        butApri.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png"))); // NOI18N
        daoMask2.addButton(butApri, true);
        butApri.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Commits typed values first; apriImpegno itself checks that exactly one row is
                // selected.
                daoMask2.commitDaoEdit();
                apriImpegno();
            }
        });

        // The Distinte button exists only under both conditions. Without it, elabora's failed
        // export check just returns after its message.
        if(UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM") &&
            DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("CONT"))
        {
            p_btnDistinte = new JButton();
            p_btnDistinte.setText("Distinte");
            p_btnDistinte.setMaximumSize(new java.awt.Dimension(110, 32));
            p_btnDistinte.setToolTipText("Controlla collegamento a distinte di export");
            p_btnDistinte.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_layout_header_footer_3.png"))); // NOI18N
            daoMask2.addButton(p_btnDistinte, true);
            p_btnDistinte.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The check reads goods types only from selected rows, so an empty selection
                    // would leave nothing to match.
                    if(tblImpegni.getSelectedRows().length <= 0)
                    {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna riga selezionata.", 3, false, true);
                        return;
                    }

                    // When every goods type found a list, each pair is shown as "type  ----->
                    // number" on its own line.
                    if(assegnaDistinteExport())
                    {
                        String tipiMerce = "";
                        for(Iterator it = p_numDistinte.keySet().iterator(); it.hasNext();)
                        {
                            String key = (String)it.next();
                            Long nDist = p_numDistinte.get(key);
                            tipiMerce += key + "  ----->  " + nDist.toString() + "\n";
                        }
                        DaoDialog.showInternalMessageDialog(daoMask2.getMainFrame().getDesktopPane(),
                                                            "Assegnazione tipi merce a distinte:\n" + tipiMerce,
                                                            "Informazioni", JOptionPane.INFORMATION_MESSAGE);
                    }
                    else
                    {

                        // Visualizza elenco distinte mancanti
                        String tipiMerce = "";
                        for(String elem : p_tipiMerce)
                        {
                            if(!p_numDistinte.containsKey(elem))
                                tipiMerce += elem + "\n";
                        }
                        // Offers to create lists for the missing types. "No" opens the export list
                        // archive so the user can handle them by hand.
                        int res = DaoDialog.showInternalConfirmDialog(daoMask2.getMainFrame().getDesktopPane(),
                                            "Non sono state trovate distinte per i seguenti tipi:\n" + tipiMerce + "\nCrearle automaticamente?",
                                            "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                        if(res == JOptionPane.YES_OPTION)
                        {
                            // Genera automaticamente le distinte mancanti
                            Main mn = (Main)DaoSingletonObjectProvider.getJMainFrame();

                            // All missing lists are created in one transaction, so either every
                            // one is committed or none is. Each new number is requested on the
                            // transaction's connection just before its row is built.
                            DaoSafeTransaction t = new DaoSafeTransaction();
                            if(t.beginTransaction())
                            {
                                java.sql.Connection conn = t.getConnection();
                                boolean result = true;
                                for(String merce : p_tipiMerce)
                                {
                                    if(!p_numDistinte.containsKey(merce))
                                    {
                                        long n = BaPrDistVendite.getNumeroNuovaDistinta(conn, daoMask2.getSetupFilter(), mn.getEsercizio());
                                        // Each new list covers the filter's date range, is marked
                                        // DVT_PRES "N", and carries one goods type.
                                        BaEnDistExportRsm dist = new BaEnDistExportRsm((new Long(n)), mn.getEsercizio());
                                        dist.SetField("DVT_ESERCIZIO", mn.getEsercizio());
                                        dist.SetField("DVT_NUMDIST", n);
                                        dist.SetField("DVT_DTINI", txtDtIni.getValue());
                                        dist.SetField("DVT_DTFIN", txtDtFin.getValue());
                                        dist.SetField("DVT_PRES", "N");
                                        dist.SetField("DVT_NOTE", "");
                                        dist.SetField("DVT_TIPMERCE", merce);
                                        // Because of the short-circuit, after the first failed
                                        // Save the later lists are no longer saved. For example,
                                        // with three missing types and the second Save failing,
                                        // the third list is never saved and the whole transaction
                                        // is rolled back below.
                                        result = result && dist.Save();
                                    }
                                }
                                // Commits only when every Save returned true; otherwise all lists
                                // created in this run are discarded.
                                if(result)
                                {
                                    t.commit();
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Distinte create correttamente.", 3, false, true);
                                }
                                else
                                {
                                    t.rollback();
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Impossibile creare le distinte automaticamente", 1, false, true);
                                }
                            }
                            else
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Impossibile creare le distinte automaticamente.", 2, false, true);
                        }
                        else
                        {
                            // The "No" choice opens BaAnDistVend on the desktop so lists can be
                            // created or edited manually.
                            BaAnDistVend dv = new BaAnDistVend();
                            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(dv);
                            dv.setVisible(true);
                        }
                    }
                }
            });
        }

        JButton butExp = new JButton();
        butExp.setText("Esporta");
        butExp.setMaximumSize(new java.awt.Dimension(130, 32));
        butExp.setToolTipText("Esporta griglia documenti su Excel");
        butExp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_excel_t.png"))); // NOI18N
        daoMask2.addButton(butExp, true);
        butExp.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                try
                {
                    daoMask2.commitDaoEdit();
                    // The cast to DaoVectorTableModel only runs when rows exist. setData installs
                    // a DaoVectorTableModel whenever data is non-empty and a DefaultTableModel
                    // only for an empty result.
                    if(tblImpegni.getModel().getRowCount() > 0)
                    {

                        DaoExporter exp = new DaoExporter(((DaoVectorTableModel)tblImpegni.getModel()).getData());
                        exp.setOpenAfterGeneration(true);
                        exp.setColumnsName(((DaoVectorTableModel)tblImpegni.getModel()).getColumnsName());
                        // Writes the grid rows with their column headers to a temporary .xlsx file
                        // and opens it after generation.
                        exp.export(DaoSingletonObjectProvider.getJMainFrame().getTempFile("xlsx"),
                                   1, true, false);
                    }
                    else
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna documento in elenco", 1, false, true);
                }
                catch (Exception ex)
                {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }
            }
        });

        // Whole rows are selected, and several separate ranges may be picked. elabora and the
        // export check work on every selected row.
        tblImpegni.setRowSelectionAllowed(true);
        tblImpegni.setColumnSelectionAllowed(false);
        tblImpegni.getSelectionModel().setSelectionInterval(0, 0);
        tblImpegni.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblImpegni.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Imposta lo stato
        BaPrStatiDoc prStati = new BaPrStatiDoc(daoMask2.getConnection(), daoMask2.getSetupFilter());
        // Fills cmbStato with the IMP_CLI states. elenca treats the value "___" as no state filter
        // and every other value as a DC_CODSTATO condition.
        prStati.fillCombo(cmbStato, "IMP_CLI", true, true);

        // Ticks the date-update option by default, so a normal run moves each processed line's
        // next invoicing date forward.
        chkAggDate.setValue("S");
    }

    private void daoMask2DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)
    {
        // Cancel closes and releases the frame; nothing is saved from here.
        dispose();
    }
    
    private void tblImpegniMouseClicked(java.awt.event.MouseEvent evt)
    {
        // Only a double click opens the document, so a single click still just changes the
        // selection.
        if(evt.getClickCount() == 2)
        {
            apriImpegno();
        }
    }

    /**
     * Validates the mandatory fields, builds the query from the filters, and replaces the grid
     * contents with the result. Throws declared exceptions to the Elenca button handler and to
     * elabora, which show them as messages.
     */
    private void elenca() throws IOException, ParserConfigurationException, XPathExpressionException, SAXException, ParseException
    {
        // Stops at the first mandatory field left empty. The message adds that field's own
        // obligatory text when it has one, and focus moves to the field.
        JComponent errcomponent = daoMask2.obligatoryComponentNotSet();
        if (errcomponent != null)
        {
            String errMess = DaoClassInfo.getObligatoryMessage(errcomponent);
            DaoSingletonObjectProvider.getJMainFrame().showMessage(DaoSingletonObjectProvider.getLangUtil().getRes("Dato obbligatorio") +
                                                                   (errMess.equals("") ? "" : " - " + errMess),
                                                                   1, false, false);
            DaoClassInfo.requestFocus(errcomponent);
            return;
        }

        Date dtIni = (Date)txtDtIni.getValue();
        Date dtFin = (Date)txtDtFin.getValue();
        String codSogg = txtSogg.getString().trim();
        String codArt = txtCodArt.getString().trim();
        String stato = (String)cmbStato.getValue();

        // Subject, article and state conditions are appended only when filled in or, for the
        // state, when not "___". All three parameters are always bound below, even when their
        // placeholder is absent.
        String where = "";
        if(!codSogg.equals(""))
            where += " AND DC_SOGGETTO = [PAR:SOGGETTO] ";
        if(!codArt.equals(""))
            where += " AND DCCO_CODART = [PAR:ARTICOLO] ";
        if(!stato.equals("___"))
            where += " AND DC_CODSTATO = [PAR:STATO] ";

        // Selects 18 columns in exactly the grid's order: setData names them by position and
        // elabora, apriImpegno and leggiTipiMerce read them by index (2 doc date, 3 number, 4
        // series, 5 year, 7 next date, 8 line, 16 causal, 17 goods type). TIPO_MERCE takes
        // CD_FTO_TIPMERCE when DC_CODESEIVA is null or empty and CD_FTO_TIPMERCEES otherwise.
        String sql = "SELECT        " +
                     "DC_SOGGETTO,        " +
                     "SO_RAGSOC,        " +
                     "DC_DATDOC,        " +
                     "DCCO_NUMDOC,        " +
                     "DCCO_SERIEDOC,        " +
                     "DCCO_ESERCIZIO,        " +
                     "DCS_RIFCLI,        " +
                     "DCCO_DTCONS,        " +
                     "DCCO_RIGA,        " +
                     "DCCO_CODART,        " +
                     "DCCO_DESCR,        " +
                     "DCCO_UM,        " +
                     "DCCO_QTA,        " +
                     "DCCO_IMPORTO,        " +
                     "DCCO_CODPAG_PER,        " +
                     "PG_DESCR,        " +
                     "DCCO_CODCAU_PER,        " +
                     "CASE WHEN COALESCE(DC_CODESEIVA,'')='' THEN CAUSALI_DOC_FATT_OUT.CD_FTO_TIPMERCE ELSE CAUSALI_DOC_FATT_OUT.CD_FTO_TIPMERCEES END TIPO_MERCE " +
                     " FROM IMP_CLI_CORPO " +
                     " INNER JOIN IMP_CLI " +
                     "         ON (DCCO_FILTER = DC_FILTER " +
                     "        AND DCCO_NUMDOC = DC_NUMDOC " +
                     "        AND DCCO_SERIEDOC = DC_SERIEDOC " +
                     "        AND DCCO_ESERCIZIO = DC_ESERCIZIO) " +
                     " INNER JOIN IMP_CLI_SPEC " +
                     "         ON (DC_FILTER = DCS_FILTER " +
                     "        AND DC_NUMDOC = DCS_NUMDOC " +
                     "        AND DC_SERIEDOC = DCS_SERIEDOC " +
                     "        AND DC_ESERCIZIO = DCS_ESERCIZIO) " +
                     " INNER JOIN SOGGETTI " +
                     "         ON (DC_FILTER = SO_FILTER " +
                     "        AND DC_SOGGETTO = SO_CODICE) " +
                     " INNER JOIN PAGAMENTI_T " +
                     "         ON (DCCO_FILTER = PG_FILTER " +
                     "        AND DCCO_CODPAG_PER = PG_CODICE) " +
                     " INNER JOIN CAUSALI_DOC_FATT_OUT ON CD_FTO_FILTER = DCCO_FILTER AND CD_FTO_TIPDOC = 'FATT_OUT' AND CD_FTO_CODICE = DCCO_CODCAU_PER " +
                     " WHERE 1=1 " +
                     " AND DC_FILTER = [PAR:FILTER] " +
                     " AND DCCO_DTCONS BETWEEN [PAR:DT_INI] AND [PAR:DT_FIN] " +
                     " AND DCCO_DTCONS BETWEEN DCCO_DTINI_PER AND DCCO_DTFIN_PER " +
                     where +
                     " ORDER BY SO_RAGSOC,DCCO_DTCONS,DC_DATDOC,DCCO_RIGA ";

        // Named [PAR:...] placeholders in the SQL are bound through addParameter with explicit SQL
        // types.
        DaoQuery dq = new DaoQuery(daoMask2.getConnection(), sql);
        dq.addParameter("FILTER", daoMask2.getSetupFilter(), java.sql.Types.VARCHAR);
        dq.addParameter("DT_INI", dtIni, java.sql.Types.DATE);
        dq.addParameter("DT_FIN", dtFin, java.sql.Types.DATE);
        dq.addParameter("SOGGETTO", codSogg, java.sql.Types.VARCHAR);
        dq.addParameter("ARTICOLO", codArt, java.sql.Types.VARCHAR);
        dq.addParameter("STATO", stato, java.sql.Types.VARCHAR);
        DaoList dl = dq.getDaoList();

        int nRow = dl.size();
        for(int z = 0; z < nRow; z++)
        {
            String tipoDocRow = DaoString.getNotNullString(dl.getValue(z, "DCFR_TIPODOC"));
            dl.setValue(z, "DCFR_TIPODOC", VePrXmlFattElettronica12.tipiDoc.containsKey(tipoDocRow) ? VePrXmlFattElettronica12.tipiDoc.get(tipoDocRow) : tipoDocRow);
        }

        // Rows are ordered by company name, next date, document date and line before being shown.
        setData(tblImpegni, dl);
    }

    /**
     * Wraps the rows in a DaoVectorTableModel with 18 headers. For an empty result it swaps in a
     * DefaultTableModel with the same headers, so the column setup below still finds all 18
     * columns. It then sets each column's widths and renderers and selects every row.
     */
    private void setData(final DaoTable table, final Vector<Object[]> data)
    {
        DaoVectorTableModel model = new DaoVectorTableModel(data);
        String [] colName = {"Cod.Sogg.", "Rag. sociale", "Data doc.", "Num.Doc.", "/", "Esercizio", "Riferimento", "Data fatt.", "N.riga",
                                    "Cod.Articolo", "Descr.Articolo", "UM", "Qta.", "Importo", "Cod.Period.", "Periodicità", "Caus. fattura", "Tipo elenco"};
        model.setColumnsName(colName);

        table.setModel(model);
        if(data.size() == 0)
            table.setModel(new DefaultTableModel(colName, 0));

        // Formatta date
        final DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrDate.setColDataType("DATE");
        tbrDate.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(),
                                    DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));

        // Formatta quantità con decimali
        final DaoTableCellRenderer tbrQta = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrQta.setColDataType("QTA");
        tbrQta.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(),
                                   DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));

        // Formatta importo con decimali
        final DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrAmount.setColDataType("AMOUNT");
        tbrAmount.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(),
                                      DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));
        
        // With auto-resize off, the preferred widths below are kept, and the grid scrolls
        // horizontally inside jScrollPane2 when wider than the view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Cod.Sogg.
        TableColumnModel colModel = table.getColumnModel();
        colModel.getColumn(0).setMinWidth(70);
        colModel.getColumn(0).setMaxWidth(300);
        colModel.getColumn(0).setPreferredWidth(80);
        // Rag. sociale
        colModel.getColumn(1).setMinWidth(100);
        colModel.getColumn(1).setMaxWidth(350);
        colModel.getColumn(1).setPreferredWidth(250);
        // Data doc.
        colModel.getColumn(2).setMinWidth(80);
        colModel.getColumn(2).setMaxWidth(100);
        colModel.getColumn(2).setPreferredWidth(90);
        colModel.getColumn(2).setCellRenderer(tbrDate);
        // Num.Doc.
        colModel.getColumn(3).setMinWidth(60);
        colModel.getColumn(3).setMaxWidth(120);
        colModel.getColumn(3).setPreferredWidth(80);
        // /
        colModel.getColumn(4).setMinWidth(30);
        colModel.getColumn(4).setMaxWidth(120);
        colModel.getColumn(4).setPreferredWidth(40);
        // Esercizio
        colModel.getColumn(5).setMinWidth(0);
        colModel.getColumn(5).setMaxWidth(0);
        colModel.getColumn(5).setPreferredWidth(0);
        // Riferimento
        colModel.getColumn(6).setMinWidth(60);
        colModel.getColumn(6).setMaxWidth(400);
        colModel.getColumn(6).setPreferredWidth(250);
        // Data fatt.
        colModel.getColumn(7).setMinWidth(80);
        colModel.getColumn(7).setMaxWidth(100);
        colModel.getColumn(7).setPreferredWidth(90);
        colModel.getColumn(7).setCellRenderer(tbrDate);
        // N.riga
        colModel.getColumn(8).setMinWidth(0);
        colModel.getColumn(8).setMaxWidth(0);
        colModel.getColumn(8).setPreferredWidth(0);
        // Cod.Articolo
        colModel.getColumn(9).setMinWidth(100);
        colModel.getColumn(9).setMaxWidth(200);
        colModel.getColumn(9).setPreferredWidth(120);
        // Descr.Articolo
        colModel.getColumn(10).setMinWidth(120);
        colModel.getColumn(10).setMaxWidth(400);
        colModel.getColumn(10).setPreferredWidth(250);
        // UM
        colModel.getColumn(11).setMinWidth(40);
        colModel.getColumn(11).setMaxWidth(60);
        colModel.getColumn(11).setPreferredWidth(40);
        // Qta.
        colModel.getColumn(12).setMinWidth(60);
        colModel.getColumn(12).setMaxWidth(110);
        colModel.getColumn(12).setPreferredWidth(80);
        colModel.getColumn(12).setCellRenderer(tbrQta);
        // Importo
        colModel.getColumn(13).setMinWidth(80);
        colModel.getColumn(13).setMaxWidth(140);
        colModel.getColumn(13).setPreferredWidth(100);
        colModel.getColumn(13).setCellRenderer(tbrAmount);
        // Cod.Period.
        colModel.getColumn(14).setMinWidth(0);
        colModel.getColumn(14).setMaxWidth(0);
        colModel.getColumn(14).setPreferredWidth(0);
        // Periodicità
        colModel.getColumn(15).setMinWidth(50);
        colModel.getColumn(15).setMaxWidth(300);
        colModel.getColumn(15).setPreferredWidth(250);
        // Caus. fattura
        colModel.getColumn(16).setMinWidth(50);
        colModel.getColumn(16).setMaxWidth(80);
        colModel.getColumn(16).setPreferredWidth(150);
        // Tipo elenco
        colModel.getColumn(17).setMinWidth(50);
        colModel.getColumn(17).setMaxWidth(100);
        colModel.getColumn(17).setPreferredWidth(200);

        table.repaint();
        
        // Every listed row starts selected, so pressing Genera straight after Elenca processes the
        // whole list.
        table.selectAll();
    }

    /**
     * Generates invoices from the selected rows. It runs the export list check when required, asks
     * for invoice date, VAT date and optional number, and groups rows by document and causal. It
     * then creates one invoice per group, advances the line dates and records everything in a new
     * plan inside one transaction. After the commit it prints the plan and re-runs elenca.
     */
    private void elabora()
    {
        

        Main mn = (Main)daoMask2.getMainFrame();
        // rsm is true when FS_NAZIONE is "SM"; setting NO_DIST_EXPORT to "S" turns the export list
        // check off even then.
        boolean rsm = UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM");
        boolean disattivaDistExport = UtSingletonObjectProvider.getEnFissi().GetField("NO_DIST_EXPORT", "").equals("S");
        // Reset on every run, so it only holds invoices generated by this call.
        p_rifDistinteFatture = new Hashtable<Integer, Vector>();
        int[] sel = tblImpegni.getSelectedRows();

        if(sel.length > 0)
        {
            // Verifica presenza in distinte export
            if(rsm && !disattivaDistExport && !assegnaDistinteExport())
            {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Non sono presenti distinte export ancora da presentare", 1, false, true);
                if(p_btnDistinte != null)
                    p_btnDistinte.doClick();
                return;
            }

            Date dataFatturazione = mn.getData();
            Date dataCompetIva = null;
            Long numeroFatturaDaGenerare = null;

            VeMkSelDtFattura selDt = new VeMkSelDtFattura(dataFatturazione);
            // With more than one selected row, the invoice number field is disabled, so a forced
            // number can only be typed for a single-row run.
            if(sel.length > 1)
                selDt.getDaoMask().getDaoComponent("N_FATT").setEnabled(false);
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(selDt);
            selDt.setVisible(true);
            // If the date dialog is not confirmed, generation stops before any transaction is
            // opened.
            if(!selDt.getDaoMask().isConfirmed())
            {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione annullata.", 3, false, true);
                return;
            }

            dataFatturazione = (Date)((DaoEdit)selDt.getDaoMask().getDaoComponent("DT_FATT")).getValue();
            dataCompetIva = (Date)((DaoEdit)selDt.getDaoMask().getDaoComponent("DT_COMPIVA")).getValue();
            // A number of zero means none was given. It becomes null, so no number is forced on
            // the generator.
            numeroFatturaDaGenerare = DaoNumeric.toLong(((DaoEdit)selDt.getDaoMask().getDaoComponent("N_FATT")).getValue());
            if(numeroFatturaDaGenerare.longValue() == 0)
                numeroFatturaDaGenerare = null;

            // The invoice date must fall in the main frame's fiscal year. If no year is found for
            // the date (null), the check passes.
            String eserFatt = BaEnEsercizio.getEsercizioByDate(daoMask2.getConnection(), daoMask2.getSetupFilter(), dataFatturazione, null, null);
            if(eserFatt != null && !eserFatt.equals(mn.getEsercizio()))
            {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Data non compresa nell'esercizio corrente.", 2, false, true);
                return;
            }

            // genera mappa per rotture
            LinkedHashMap<String, ArrayList<Integer>> map = new LinkedHashMap<String, ArrayList<Integer>>();
            for(int z = 0; z < sel.length; z++)
            {
                String esercizio = DaoString.getNotNullString(tblImpegni.getModel().getValueAt(sel[z], 5));
                String nDoc = DaoString.getNotNullString(tblImpegni.getModel().getValueAt(sel[z], 3));
                String serie = DaoString.getNotNullString(tblImpegni.getModel().getValueAt(sel[z], 4));
                Integer riga = DaoNumeric.toInteger(tblImpegni.getModel().getValueAt(sel[z], 8));
                String causaleFattura = DaoString.getNotNullString(tblImpegni.getModel().getValueAt(sel[z], 16));
                String chiaveRottura = esercizio + "|" + nDoc + "|" + serie + "|" + causaleFattura;
                if(map.containsKey(chiaveRottura))
                {
                    ArrayList<Integer> arr = map.get(chiaveRottura);
                    arr.add(riga);
                    map.put(chiaveRottura, arr);
                }
                else
                {
                    ArrayList<Integer> arr = new ArrayList<Integer>();
                    arr.add(riga);
                    map.put(chiaveRottura, arr);
                }
            }

            // Genera fatture
            DaoSafeTransaction trans = new DaoSafeTransaction();
            if(trans.beginTransaction())
            {
                java.sql.Connection conn = trans.getConnection();
                boolean committed = false;
                try
                {

                    // The plan header is built up front with code 0 and saved once by recAdd after
                    // the loop; the code is read back through getCodice for the message and the
                    // printout.
                    VeDaPianoFatt datPf = new VeDaPianoFatt(conn, daoMask2.getSetupFilter());
                    datPf.setEsercizio(p_esercizio);
                    datPf.setCodice(0L);
                    datPf.setDescrizione("Piano da impegni periodici - " + UtSingletonObjectProvider.getDateFormatter().format(new java.util.Date()));
                    datPf.setData(dataFatturazione);

                    int numeroGenerati = 0;
                    // For each group, the selection is scanned for its first matching row.
                    // Document date, causal and goods type come from that row, and the break after
                    // generating ensures one invoice per group.
                    for(Iterator<String> it = map.keySet().iterator(); it.hasNext();)
                    {
                        String chiaveRottura = it.next();
                        Integer[] righe = (map.get(chiaveRottura)).toArray(new Integer[0]);
                        for(int z = 0; z < sel.length; z++)
                        {
                            Date dtFatt = (Date)tblImpegni.getModel().getValueAt(sel[z], 7);
                            String eserc = DaoString.getNotNullString(tblImpegni.getModel().getValueAt(sel[z], 5));
                            String numero = DaoString.getNotNullString(tblImpegni.getModel().getValueAt(sel[z], 3));
                            String serie = DaoString.getNotNullString(tblImpegni.getModel().getValueAt(sel[z], 4));
                            Date dtDoc = (Date)tblImpegni.getModel().getValueAt(sel[z], 2);
                            String causaleFatt = DaoString.getNotNullString(tblImpegni.getModel().getValueAt(sel[z], 16));
                            String tipoMerce = DaoString.getNotNullString(tblImpegni.getModel().getValueAt(sel[z], 17));

                            // genera rottura di chiave
                            String curChiaveRottura = eserc + "|" + numero + "|" + serie + "|" + causaleFatt;
                            // Rows of other groups are skipped; the group's line numbers come from
                            // the map, not from this row.
                            if(chiaveRottura.equals(curChiaveRottura))
                            {
                                // Prima di generare calcola la data competenza della prossima fatturazione
                                // In modo da valorizzare il/i segnaposto sulle righe

                                // Mappa dei segnaposto da sostituire nel corpo della riga.
                                // Chiave: numero riga documento di origine
                                // Valore: lista di Segnaposto contenenti:
                                //          - segnaposto: stringa del segnaposto
                                //          - valore: stringa da valorizzare durante l'emissione
                                HashMap<Integer, ArrayList<VePrGenFatt.Segnaposto>> mappaSegnaposto = new HashMap<Integer, ArrayList<VePrGenFatt.Segnaposto>>();

                                // Each line of the group is re-read from the database, so the
                                // dates used are the stored ones rather than the grid's. A missing
                                // line throws and rolls back the whole run.
                                for(Integer riga : righe)
                                {
                                    // Legge dati riga
                                    BaEnDocCorpoRiga enRiga = new BaEnDocCorpoRiga(conn, daoMask2.getSetupFilter(), "IMP_CLI", eserc, numero, serie, riga);
                                    if(!enRiga.Exists())
                                        throw new Exception("Riga documento impegno non trovata nel calcolo nuova data fatturazione.");

                                    Date dtFattCorrente = (Date)enRiga.GetField("DCCO_DTCONS");

                                    // Imposta i segnaposto associati alla riga del documento di origine
                                    String codPeriodicita = DaoString.getNotNullString(enRiga.GetField("DCCO_CODPAG_PER"));
                                    // DT_SCAD is the line's current next date and DT_SCAD+1 the
                                    // day after, both formatted with the shared date formatter.
                                    // The generator receives them for that line.
                                    aggiungiSegnaposto(mappaSegnaposto, riga, "DT_SCAD", UtSingletonObjectProvider.getDateFormatter().format(dtFattCorrente));
                                    aggiungiSegnaposto(mappaSegnaposto, riga, "DT_SCAD+1", UtSingletonObjectProvider.getDateFormatter().format(DaoDate.addDays(dtFattCorrente, 1)));

                                    // Calcola la data competenza per la successiva fatturazione
                                    BaPrCalcScadenze scad = new BaPrCalcScadenze(daoMask2.getConnection(), daoMask2.getSetupFilter());
                                    // Computes the following date from the line's periodicity code
                                    // starting at its current date. If calcola returns false, no
                                    // DT_NEW_SCAD is added and the line's date stays unchanged
                                    // without an error. If it returns true with no dates, the run
                                    // fails.
                                    if(scad.calcola(mn.getValuta(), mn.getValuta(), 1, codPeriodicita, dtFattCorrente, 100, 100, 100, 100, 2, 0, 0, 0))
                                    {
                                        // se almeno una scadenza è stata calcolata prende la prima
                                        DaoList resultScadenze = scad.getScadenze();
                                        if(resultScadenze != null && resultScadenze.size() > 0)
                                        {
                                            // Only the first computed date is used as the next
                                            // invoicing date.
                                            Date dtNewData = (Date)resultScadenze.getValue(0, "DATA");

                                            // Aggiunge il segnaposto per inserire la data nel documento di origine
                                            aggiungiSegnaposto(mappaSegnaposto, riga, "DT_NEW_SCAD", UtSingletonObjectProvider.getDateFormatter().format(dtNewData));

                                            // Aggiorna la data sulla riga dell'impegno
                                            if(chkAggDate.getValue().equals("S"))
                                            {
                                                enRiga.SetField("DCCO_DTCONS", dtNewData);
                                                enRiga.Save();
                                            }
                                        }
                                        else
                                            throw new Exception("Errore su calcolo data prossima fatturazione. Nessuna data calcolata.");
                                    }

                                }

                                // genera fattura
                                VePrGenFatt gen = new VePrGenFatt(conn, dataFatturazione, dataCompetIva, (Main)DaoSingletonObjectProvider.getJMainFrame());
                                gen.setDatiDistinte(p_numDistinte);
                                gen.setMappaSegnapostiRighe(mappaSegnaposto);
                                if(numeroFatturaDaGenerare != null)
                                    gen.setNumeroFattura(numeroFatturaDaGenerare);
                                gen.generaDaSingoloImpegno(causaleFatt, tipoMerce, numero, serie, dtDoc, eserc, righe);
                                
                                // The generated invoice's number, series and year are recorded
                                // under its export list number, and the same keys become a body
                                // row of the plan.
                                Object[] fattData = {gen.getNumFattura(), gen.getSerieFattura(), gen.getEsercFattura()};
                                addFatturaDistinta(fattData, gen.getNumDistinta());

                                Hashtable<String, Object> htPiano = new Hashtable<String, Object>();
                                htPiano.put("PFC_NUMFATT", gen.getNumFattura());
                                htPiano.put("PFC_SERIEFATT", gen.getSerieFattura());
                                htPiano.put("PFC_ESERFATT", gen.getEsercFattura());
                                
                                datPf.rowAddCorpo(htPiano);
                                
                                numeroGenerati++;
                                break;
                            }
                        }
                    }
                    // The plan is saved only after every group has produced its invoice, then the
                    // transaction is committed.
                    datPf.recAdd();
                    
                    trans.commit();
                    committed = true;
                    // The message reports the count of invoices generated and the plan code.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata. Generati n. " + numeroGenerati + " documenti nel piano n. " + datPf.getCodice(), 3, false, false);
                    
                    VeAnPianoFatt piano = new VeAnPianoFatt();
                    // Printing and the refresh run after the commit. An exception there only shows
                    // an error, because committed is already true and nothing is rolled back.
                    piano.stampaFatture(p_esercizio, datPf.getCodice());
                    
                    // Refreshes the grid; lines whose date was moved out of the range no longer
                    // appear.
                    elenca();
                }
                catch (Exception ex)
                {
                    // Rollback and the "no document" notice happen only for failures before the
                    // commit.
                    if(!committed)
                        trans.rollback();
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    if(!committed)
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Non verrà generato nessun documento", 1, false, true);
                }
            }
        }
        else
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun documento selezionato.", 3, false, true);
    }

    /**
     * Appends one placeholder/value pair to the list for a source line, creating the list on first
     * use. Pairs are kept in call order and duplicates are not merged. For one line, elabora adds
     * DT_SCAD, DT_SCAD+1 and then, when computed, DT_NEW_SCAD.
     */
    private void aggiungiSegnaposto(HashMap<Integer, ArrayList<VePrGenFatt.Segnaposto>> mappaSegnaposto,
                                    Integer riga, String chiave, String valore) {
        VePrGenFatt.Segnaposto segnaposto = new VePrGenFatt.Segnaposto();
        segnaposto.segnaposto = chiave;
        segnaposto.valore = valore;

        if(mappaSegnaposto.containsKey(riga))
            mappaSegnaposto.get(riga).add(segnaposto);
        else
        {
            ArrayList<VePrGenFatt.Segnaposto> lista = new ArrayList<VePrGenFatt.Segnaposto>();
            lista.add(segnaposto);
            mappaSegnaposto.put(riga, lista);
        }
    }

    /**
     * Opens the commitment document of the single selected row in OrAnImpCli, keyed by year,
     * number and series from columns 5, 3 and 4. With several rows selected, or none, it only
     * shows a message.
     */
    private void apriImpegno()
    {
        int[] sel = tblImpegni.getSelectedRows();
        if(sel.length > 1)
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare solo un documento.", 1, false, true);
        else if(sel.length > 0)
        {
            Hashtable<String, Object> ht = new Hashtable<String, Object>();
            ht.put("DC_ESERCIZIO", DaoString.getNotNullString(tblImpegni.getModel().getValueAt(sel[0], 5)));
            ht.put("DC_NUMDOC", DaoString.getNotNullString(tblImpegni.getModel().getValueAt(sel[0], 3)));
            ht.put("DC_SERIEDOC", DaoString.getNotNullString(tblImpegni.getModel().getValueAt(sel[0], 4)));
            OrAnImpCli impegno = new OrAnImpCli(ht);
            daoMask2.getMainFrame().getDesktopPane().add(impegno);
            impegno.show();
            impegno.repaint();
        }
        else
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare almeno un documento", 1, false, true);
    }

    /**
     * Rebuilds p_tipiMerce from the goods type column of the selected rows. A type is kept only
     * when its TM_PRESENTA is "S". Returns false only when the grid has no model or no rows; with
     * rows but no selection it returns true and leaves the list empty.
     */
    private boolean leggiTipiMerce()
    {
        boolean result = false;
        p_tipiMerce.clear();
        
        if(tblImpegni.getModel() != null && tblImpegni.getModel().getRowCount() > 0)
        {
            result = true;
            
            // Column 17 holds TIPO_MERCE from the query.
            int idxTIPMERCE = 17;

            String curTipoMerce = "";

            int[] selRow = tblImpegni.getSelectedRows();

            for(int z = 0; z < tblImpegni.getModel().getRowCount(); z++)
            {
                // Rows are scanned in model order and filtered by selection. DaoTable sorts the
                // model's own rows, so the indexes from getSelectedRows are model indexes.
                if(ArrayUtils.contains(selRow, z))
                {

                    curTipoMerce = (String)tblImpegni.getModel().getValueAt(z, idxTIPMERCE);

                    // A type is looked up through App.TipoMerceRSM for every selected row, but
                    // added only the first time it qualifies.
                    if(DaoString.getNotNullString(App.TipoMerceRSM(curTipoMerce).GetField("TM_PRESENTA")).equals("S") && !p_tipiMerce.contains(curTipoMerce))
                        p_tipiMerce.add(curTipoMerce);
                }
            }
        }
        return result;
    }

    /**
     * Looks up the open export list for each collected goods type. Only numbers above zero go into
     * p_numDistinte. Returns true when every type got one, including when none were collected. For
     * example, types X and Y with numbers 4 and 0 give {X=4} and false; the Distinte handler then
     * reports Y as missing.
     */
    private boolean assegnaDistinteExport()
    {
        boolean result = true;
        p_numDistinte.clear();
        if(leggiTipiMerce())
            for(String elem : p_tipiMerce)
            {
                Long nDist = BaPrDistVendite.calcolaDistintaDaPresentarePerTipoMerce(daoMask2.getConnection(), daoMask2.getSetupFilter(), p_esercizio, elem);
                if(nDist > 0)
                    p_numDistinte.put(elem, nDist);
                else
                    result = false;
            }

        return result;
    }

    /**
     * Appends the invoice keys to the Vector for its export list number, creating the Vector on
     * first use. nDistinta must not be null, because Hashtable rejects null keys.
     */
    private void addFatturaDistinta(Object[] arrFattura, Integer nDistinta)
    {
        Vector dist = p_rifDistinteFatture.get(nDistinta);
        if(dist == null)
            dist = new Vector();
        dist.add(arrFattura);
        p_rifDistinteFatture.put(nDistinta, dist);
    }

    /**
     * Holds "S" or "N"; elabora compares the value to "S" before saving a new next date.
     */
    private it.dao.beans.DaoCheckbox chkAggDate;
    /**
     * State filter; its value "___" disables the state condition in elenca.
     */
    protected it.dao.beans.DaoCombobox cmbStato;
    private it.dao.beans.DaoMask daoMask2;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane2;
    private it.dao.beans.DaoLabel lblDescArt;
    private it.dao.beans.DaoLabel lblDescSogg;
    /**
     * Results grid whose column order is fixed by elenca's SELECT list; code elsewhere reads its
     * cells by column index.
     */
    private it.dao.beans.DaoTable tblImpegni;
    private it.dao.beans.DaoEdit txtCodArt;
    private it.dao.beans.DaoEdit txtDtFin;
    private it.dao.beans.DaoEdit txtDtIni;
    /**
     * Subject filter; an empty or blank value adds no subject condition to the query.
     */
    protected it.dao.beans.DaoEdit txtSogg;

}
