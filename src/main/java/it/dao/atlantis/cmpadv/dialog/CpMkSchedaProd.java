/*
 * Shows the stored detail of one product page tracked for one site, keyed by the setup filter, the
 * site code and the URL uid given to the constructor. When the mask fires its load event, the
 * frame reads the page record into p_enUrl and fills the read-only fields. It also reads the
 * newest price row, the linked article code and the full price history; that history feeds both
 * the table and a JFreeChart line chart. The image tab is filled lazily on a background
 * SwingWorker the first time it is shown. The toolbar buttons, image loading and title update all
 * read values set by the load handler. The data refresh rescans the page, then closes this frame
 * and opens a fresh one so everything is reloaded.
 */
package it.dao.atlantis.cmpadv.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.cmpadv.data.entity.CpEnSiteUrls;
import it.dao.atlantis.cmpadv.proc.CpPrAddSingleUrl;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoImagePanel;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Maschera di dettaglio di un prodotto.
 */
public class CpMkSchedaProd extends JInternalFrame {

    /**
     * Site code from the constructor; it is the SUD_CODICE and ACA_CODSITO query parameter and the
     * value shown in txtSite.
     */
    private Integer p_site;
    /**
     * Uid of the page within the site; together with the setup filter and p_site it keys the
     * record and every query below.
     */
    private String p_urlUid;
    /**
     * Image panel placed in the image tab by the constructor; loadImage clears it and then fills
     * it from the stored image address.
     */
    private DaoImagePanel p_imgPanel = new DaoImagePanel();
    /**
     * Page record built in the load handler and null before it; loadImage, apriPagina and
     * aggiornaDati dereference it, so they rely on that handler having run.
     */
    private CpEnSiteUrls p_enUrl;
    /**
     * Becomes true only after an image is actually loaded; an empty address or a read error leaves
     * it false, so the next visit to the image tab tries again.
     */
    private boolean p_imgLoaded = false;
    /**
     * History rows from estraiDati, ordered newest first by SUD_DATA; createDataset walks them
     * backwards.
     */
    private DaoList p_dataList;

    // Dati griglia
    private boolean p_gridSetup = true;
    /**
     * Single table model created once in the constructor and refilled by every setData call; its
     * five headers match the five columns selected in estraiDati.
     */
    private DaoVectorResultSetTableModel p_model;

    /** Costruttore */
    public CpMkSchedaProd(Integer sito, String urlUid) {
        // Predisposizione form
        initComponents();
        // initComponents must run first, because the mask, the panels and the table used from here
        // on are created there.
        p_site = sito;
        p_urlUid = urlUid;
        // pnlImageContainer gets a BorderLayout in initComponents, so the panel added without a
        // constraint goes to the centre and fills the tab.
        pnlImageContainer.add(p_imgPanel);

        // Aggiungo bottone apri pagina
        JButton but = new JButton("Apri pagina");
        // Caps the button size so it stays compact next to the mask's own buttons.
        but.setMaximumSize(new Dimension(130, 32));
        but.setToolTipText("Apri pagina web");
        but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/world.png")));
        daoMask1.addButton(but, true);
        but.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Opens the stored SU_URL of the page, using the browser choice saved for this
                // station.
                apriPagina();
            }
        });

        // Aggiungo bottone aggiorna dati
        but = new JButton("Aggiona dati");
        but.setMaximumSize(new Dimension(130, 32));
        but.setToolTipText("Aggiorni dati da sito");
        but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/arrow_refresh.png")));
        daoMask1.addButton(but, true);
        but.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Rescans the page from the site and then reopens the frame with the refreshed
                // data.
                aggiornaDati();
            }
        });

        // Aggiungo bottone confronto prezzi dell'articolo associato sui siti
        but = new JButton("Confronta siti");
        but.setMaximumSize(new Dimension(130, 32));
        but.setToolTipText("Confronta i prezzi dell'articolo associato sui siti");
        but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/chart_line.png")));
        daoMask1.addButton(but, true);
        but.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The article code is filled only when the load handler finds a row in ART_CMPADV,
                // so an unlinked product shows a message and no compare window opens.
                if (txtCodArt.getString().trim().equals("")) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Prodotto non associato ad articolo.", 3, false, true);
                    return;
                }
                // The compare window gets the trimmed article code and is added to the main
                // desktop pane like this frame.
                CpMkCompare cmp = new CpMkCompare(txtCodArt.getString().trim());
                DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(cmp);
                cmp.setVisible(true);
            }
        });

        // Setup tabella dati
        daoTable1.setRowSelectionAllowed(true);
        // Whole rows are selected; setData later calls selectAll so every history row starts
        // highlighted.
        daoTable1.setColumnSelectionAllowed(false);
        // Set before any model is attached; setData replaces the model and then selects all rows
        // anyway.
        daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        // Auto-resize is off so the preferred widths set in setData are kept and the table scrolls
        // sideways if it is narrower.
        daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        daoTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Creo oggetto per gestire i dati della griglia
        p_model = new DaoVectorResultSetTableModel();
        // Headers by position: date, gross (undiscounted) price, current net price, quantity,
        // availability text; this follows the SUD_DATA, SUD_PRZLORDO, SUD_PRZNETTO, SUD_DISP,
        // SUD_DISPTXT order of the history query.
        p_model.setColumnsName(new String[]{"Data", "Prezzo no sconto", "Prezzo attuale", "Qta disponibile", "Disponibilità"});
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new DaoMask();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        txtPCode = new DaoEdit();
        jLabel2 = new JLabel();
        txtCodProduttore = new DaoEdit();
        jLabel3 = new JLabel();
        txtMarca = new DaoEdit();
        jLabel4 = new JLabel();
        txtCodBarra = new DaoEdit();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jScrollPane3 = new JScrollPane();
        txtDescrBreve = new JTextPane();
        jScrollPane4 = new JScrollPane();
        txtDescrEstesa = new JTextPane();
        jLabel7 = new JLabel();
        txtPrz = new DaoEdit();
        jLabel8 = new JLabel();
        txtPrzLordo = new DaoEdit();
        jLabel9 = new JLabel();
        txtSite = new DaoEdit();
        lblDescSito = new DaoLabel();
        jLabel10 = new JLabel();
        txtCodArt = new DaoEdit();
        lblDescArtIni = new DaoLabel();
        jLabel11 = new JLabel();
        txtQta = new DaoEdit();
        jLabel12 = new JLabel();
        txtDispon = new DaoEdit();
        jLabel13 = new JLabel();
        txtTitolo = new DaoEdit();
        pnlImageContainer = new JPanel();
        jPanel2 = new JPanel();
        daoTabbedPane2 = new DaoTabbedPane();
        pnlGrafico = new JPanel();
        jScrollPane1 = new JScrollPane();
        daoTable1 = new DaoTable();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        // The Ok and Search buttons are hidden and Cancel is captioned as a close button, so the
        // mask works as a read-only viewer closed through the cancel event.
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setContainerTitle("Scheda articolo");
        daoMask1.setShowOkButton(false);
        daoMask1.setShowSearchButton(false);
        // Only the cancel, load and ready events are routed to handlers; the search and ok events
        // are left empty.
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
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
                daoMask1DaoEventReady(evt);
            }
        });

        // Tab changes drive the lazy image loading in daoTabbedPane1StateChanged.
        daoTabbedPane1.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                daoTabbedPane1StateChanged(evt);
            }
        });

        jLabel1.setText("Cod. Prodotto");

        txtPCode.setEditable(false);

        jLabel2.setText("Cod. Produttore");

        txtCodProduttore.setEditable(false);

        jLabel3.setText("Marca");

        txtMarca.setEditable(false);

        jLabel4.setText("Cod. Barre");

        txtCodBarra.setEditable(false);

        jLabel5.setText("<html>Descrizione<br>breve</html>");

        jLabel6.setText("<html>Descrizione<br>estesa</html>");

        txtDescrBreve.setEditable(false);
        txtDescrBreve.setContentType("text/html");
        jScrollPane3.setViewportView(txtDescrBreve);

        txtDescrEstesa.setEditable(false);
        txtDescrEstesa.setContentType("text/html");
        jScrollPane4.setViewportView(txtDescrEstesa);

        jLabel7.setText("Prezzo");

        // The AMOUNT data type and NUMERIC_REAL mask make the field format the BigDecimal price
        // set in the load handler.
        txtPrz.setDataType("AMOUNT");
        txtPrz.setEditable(false);
        txtPrz.setKeyMaskType("NUMERIC_REAL");

        jLabel8.setText("Prezzo non scontato");

        txtPrzLordo.setDataType("AMOUNT");
        txtPrzLordo.setEditable(false);
        txtPrzLordo.setKeyMaskType("NUMERIC_REAL");

        jLabel9.setText("Sito");

        // Integer type to match the Integer site code set by the load handler.
        txtSite.setDataType("NUMERIC_INTEGER");
        txtSite.setEditable(false);
        txtSite.setKeyMaskType("NUMERIC_INT");
        // Linked to lblDescSito via query CMP_SITE_DEC; the executeLink call in the load handler
        // fills the label with the site description.
        txtSite.setLinkComponent(new JComponent[]{lblDescSito});
        txtSite.setLinkQueryId("CMP_SITE_DEC");

        jLabel10.setText("Associato ad articolo");

        // Linked to lblDescArtIni via ART_ANAG_DEC; the load handler calls executeLink once the
        // code is found, and the compare button reads this field.
        txtCodArt.setDbFieldName("CODART");
        txtCodArt.setEditable(false);
        txtCodArt.setIdSearch("ART_ANAG");
        txtCodArt.setLinkComponent(new DaoLabel[]{lblDescArtIni});
        txtCodArt.setLinkQueryId("ART_ANAG_DEC");
        txtCodArt.setToolTipText("<html>\nSeleziona codice articolo a cui collegare<br>\ngli indirizzi da aggiungere.<br>\nSe non compilato è possibile esesguire<br>\nl'associazione in un secondo momento.\n</html>");

        jLabel11.setText("Quantità");

        // QTA type so the SUD_DISP quantity is formatted like other quantities.
        txtQta.setDataType("QTA");
        txtQta.setEditable(false);
        txtQta.setKeyMaskType("NUMERIC_REAL");

        jLabel12.setText("Disponibilità");

        txtDispon.setEditable(false);

        jLabel13.setText("Titolo");

        txtTitolo.setEditable(false);

        // Layout of the main tab: labels in the left column, and the field pairs (site, article,
        // codes, prices, quantity, title) in rows, followed by the two description panes.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1)
                .addComponent(jLabel3)
                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel7)
                .addComponent(jLabel9)
                .addComponent(jLabel10)
                .addComponent(jLabel11)
                .addComponent(jLabel13))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane3)
                .addComponent(jScrollPane4)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(txtCodArt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(txtSite, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(txtPCode, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)
                .addComponent(txtMarca, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE))
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 62, Short.MAX_VALUE)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtCodProduttore, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lblDescArtIni, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 23, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtCodBarra, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE))
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel12)
                .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(txtPrzLordo, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)
                .addComponent(txtDispon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addComponent(lblDescSito, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(txtPrz, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)
                .addComponent(txtQta, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(0, 0, Short.MAX_VALUE))
                .addComponent(txtTitolo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel9)
                .addComponent(txtSite, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblDescSito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblDescArtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel10))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(txtPCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2)
                .addComponent(txtCodProduttore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel3)
                .addComponent(txtMarca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel4)
                .addComponent(txtCodBarra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel7)
                .addComponent(txtPrz, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel8)
                .addComponent(txtPrzLordo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel11)
                .addComponent(txtQta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel12)
                .addComponent(txtDispon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel13)
                .addComponent(txtTitolo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10))
                .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 169, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Tab order matters: Principale is index 0, Immagine index 1 and the history tab index 2,
        // and the state-change handler tests for index 1 to load the image.
        daoTabbedPane1.addTab("Principale", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), jPanel1); // NOI18N

        // BorderLayout lets the image panel, added in the constructor, fill the whole tab.
        pnlImageContainer.setLayout(new BorderLayout());
        daoTabbedPane1.addTab("Immagine", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/image.png")), pnlImageContainer); // NOI18N

        // BorderLayout lets the chart panel added by estraiDati fill the chart tab.
        pnlGrafico.setLayout(new BorderLayout());
        daoTabbedPane2.addTab("Grafico", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/chart_bar.png")), pnlGrafico); // NOI18N

        jScrollPane1.setViewportView(daoTable1);

        // The nested tabbed pane holds the chart first and the table second, both filled from the
        // same history list.
        daoTabbedPane2.addTab("Dati", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_view_detail.png")), jScrollPane1); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(daoTabbedPane2, GroupLayout.DEFAULT_SIZE, 687, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(daoTabbedPane2, GroupLayout.DEFAULT_SIZE, 457, Short.MAX_VALUE)
        );

        // Third outer tab, holding the nested chart and table pane.
        daoTabbedPane1.addTab("Dati", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/chart_curve.png")), jPanel2); // NOI18N

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The mask fills the frame's content pane, and all tabs live inside it.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Cancel is the only way the mask closes the frame, since Ok is hidden.
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoTabbedPane1StateChanged(ChangeEvent evt) {//GEN-FIRST:event_daoTabbedPane1StateChanged
        // Index 1 is the Immagine tab; once an image has loaded, later visits do nothing.
        if (daoTabbedPane1.getSelectedIndex() == 1 && !p_imgLoaded) {
            SwingWorker w = new SwingWorker() {
                @Override
                protected Object doInBackground() throws Exception {
                    // The download runs off the event thread so the frame stays responsive while
                    // the image is fetched.
                    loadImage();
                    return null;
                }

                @Override
                protected void done() {
                    // done runs back on the event thread and re-lays out the container so the
                    // loaded image appears.
                    pnlImageContainer.revalidate();
                }
            };
            w.execute();
        }
    }//GEN-LAST:event_daoTabbedPane1StateChanged

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        // Estraggo dati generali
        p_enUrl = new CpEnSiteUrls(daoMask1.getConnection(), daoMask1.getSetupFilter(), p_site, p_urlUid);
        if (p_enUrl.Exists()) {
            txtSite.setValue(p_site);
            txtSite.executeLink();
            // Each text field is read with an empty-string default and cast to String.
            txtPCode.setValue((String) p_enUrl.GetField("SU_PCODE", ""));
            txtCodProduttore.setValue((String) p_enUrl.GetField("SU_PRODCODE", ""));
            txtMarca.setValue((String) p_enUrl.GetField("SU_MARCA", ""));
            txtCodBarra.setValue((String) p_enUrl.GetField("SU_BARCODE", ""));
            txtDescrBreve.setText((String) p_enUrl.GetField("SU_SHORTDESC", ""));
            // Moving the caret to 0 keeps the HTML description scrolled to its start instead of
            // its end.
            txtDescrBreve.setCaretPosition(0);
            txtDescrEstesa.setText((String) p_enUrl.GetField("SU_LONGDESC", ""));
            txtDescrEstesa.setCaretPosition(0);
            txtTitolo.setValue(p_enUrl.GetFieldString("SU_TITLE"));
        }

        // Estragggo prezzi e disponibilità piu recenti
        DaoQuery dq = new DaoQuery(this.daoMask1.getConnection(), "SELECT SUD_DATA, SUD_PRZNETTO, SUD_PRZLORDO,SUD_DISP,SUD_DISPTXT FROM CMP_SITE_URLDETAIL WHERE SUD_FILTER = ? AND SUD_CODICE = ? AND SUD_UID_URL = ? ORDER BY SUD_DATA DESC FETCH FIRST ROW ONLY");
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, p_site);
        dq.addParameter(3, p_urlUid);
        // A null row, meaning no detail rows, leaves the price, quantity and availability fields
        // empty.
        Object[] row = dq.getRow();
        if (row != null) {
            // Row values are converted to BigDecimal before being placed in the AMOUNT and QTA
            // fields.
            BigDecimal prz = DaoNumeric.toDecimal(row[1]);
            BigDecimal przLordo = DaoNumeric.toDecimal(row[2]);
            BigDecimal qta = DaoNumeric.toDecimal(row[3]);
            txtPrz.setValue(prz);
            txtPrzLordo.setValue(przLordo);
            txtQta.setValue(qta);
            // The availability text is passed through getNotNullString before it is shown.
            txtDispon.setValue(DaoString.getNotNullString(row[4]));
        }

        // Estraggo collegamento ad articolo
        dq = new DaoQuery(this.daoMask1.getConnection(), "SELECT ACA_CODART FROM ART_CMPADV WHERE ACA_FILTER = ? AND ACA_CODSITO = ? AND ACA_UID_URL = ? ");
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, p_site);
        dq.addParameter(3, p_urlUid);
        Object[] rowArt = dq.getRow();
        if (rowArt != null) {
            // The field gets the value first, and executeLink then fills the article description
            // label from it.
            txtCodArt.setValue(rowArt[0]);
            txtCodArt.executeLink();
        }

        // Estraggo dati in grafico
        estraiDati();
    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {//GEN-FIRST:event_daoMask1DaoEventReady
        try {
            // The title gets the product code and the short description appended. The description
            // is read as plain text from the pane's document, so HTML tags are not included.
            setTitle(getTitle() + " - " + txtPCode.getString() + " - " + txtDescrBreve.getDocument().getText(0, txtDescrBreve.getDocument().getLength()));
        } catch (BadLocationException e) {
        }
    }//GEN-LAST:event_daoMask1DaoEventReady

    /**
     * Carica l'immagine associata all'url.
     */
    private void loadImage() {
        // The old image is cleared first so a failed or empty load does not leave a stale picture.
        p_imgPanel.clearImage();
        if (p_enUrl.Exists()) {
            // The image address is trimmed; if it is blank, nothing is loaded and p_imgLoaded
            // stays false.
            String imgUrl = ((String) p_enUrl.GetField("SU_IMGURL", "")).trim();
            if (!imgUrl.equals("")) {
                try {
                    p_imgPanel.loadImageByUrl(imgUrl);
                    p_imgLoaded = true;
                } catch (IOException ex) {
                    // The read error is shown to the user; the flag stays false, so reselecting
                    // the tab retries the load.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }
            }
        }
    }

    /**
     * Apre la pagina internet del prodotto.
     */
    private void apriPagina() {
        // Nothing happens when the record was not found at load time.
        if (p_enUrl.Exists()) {
            String pageUrl = DaoString.getNotNullString((String) p_enUrl.GetField("SU_URL", ""));
            try {
                // The station setting FP_BROWSER_SISTEMA set to "S" selects the system browser,
                // and openWebpage receives the negation of that flag.
                boolean browSys = DaoString.getNotNullString(((Main) DaoSingletonObjectProvider.getJMainFrame()).getImpostazioneDatiFissiPostazione(null, "FP_BROWSER_SISTEMA")).equals("S");
                DaoSingletonObjectProvider.getJMainFrame().openWebpage(new URI(pageUrl), !browSys);
            } catch (Exception e) {
                // Any failure, such as a malformed address rejected by the URI constructor, is
                // reported as a message instead of being thrown.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
            }
        }
    }

    /**
     * Estrae lo storico dei dati dell'URL e crea il grafico dei prezzi.
     */
    public void estraiDati() {
        // Preparo sql
        String sql = "SELECT SUD_DATA, SUD_PRZLORDO, SUD_PRZNETTO, SUD_DISP, SUD_DISPTXT FROM CMP_SITE_URLDETAIL WHERE SUD_FILTER = ? AND SUD_CODICE = ? AND SUD_UID_URL = ? ORDER BY 1 DESC";
        DaoQuery dq = new DaoQuery(this.daoMask1.getConnection(), sql);
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, p_site);
        dq.addParameter(3, p_urlUid);
        // The list is kept in p_dataList and serves both the table and the chart dataset.
        p_dataList = dq.getDaoList();
        // The DaoList is passed where a Vector of Object arrays is expected, so the table shows
        // the rows in query order, newest first.
        setData(p_dataList);

        // Creo grafico
        JFreeChart lineChart = ChartFactory.createLineChart("Grafico Prezzi", "Data", "Prezzo", createDataset(p_dataList), PlotOrientation.VERTICAL, true, true, true);
        ChartPanel chartPanel = new ChartPanel(lineChart);
        // The chart panel fills pnlGrafico, which has a BorderLayout, and is added without a
        // constraint.
        pnlGrafico.add(chartPanel);
    }

    /**
     * Imposta i dati nella tabella dei risultati a partire dai dati caricati
     * nella DaoList.
     *
     * @param data Dati.
     */
    private void setData(Vector<Object[]> data) {
        // A null list goes to the else branch, which leaves the model empty.
        if (data != null) {
            p_model.setData(data);
            // Setting the model is what makes the table build its five columns, so the column
            // model calls below depend on this line.
            daoTable1.setModel(p_model);

            // Se la prima volta, eseguo delle modifiche al formato di visualizzazione
            if (p_gridSetup) {
                p_gridSetup = false;

                // One renderer per data type, each given the mask connection and system setup
                // provider for formatting; the amount renderer is shared by both price columns.
                DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(this.daoMask1.getConnection());
                tbrDate.setColDataType("DATE");
                tbrDate.setSysSetupProvider(daoMask1.getSysSetupProvider());
                DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(this.daoMask1.getConnection());
                tbrAmount.setColDataType("AMOUNT");
                tbrAmount.setSysSetupProvider(daoMask1.getSysSetupProvider());
                DaoTableCellRenderer tbrQta = new DaoTableCellRenderer(this.daoMask1.getConnection());
                tbrQta.setColDataType("QTA");
                tbrQta.setSysSetupProvider(daoMask1.getSysSetupProvider());

                // Data
                daoTable1.getColumnModel().getColumn(0).setPreferredWidth(90);
                daoTable1.getColumnModel().getColumn(0).setCellRenderer(tbrDate);

                // Prezzo lordo
                daoTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
                daoTable1.getColumnModel().getColumn(1).setCellRenderer(tbrAmount);

                // Prezzo
                daoTable1.getColumnModel().getColumn(2).setPreferredWidth(120);
                daoTable1.getColumnModel().getColumn(2).setCellRenderer(tbrAmount);

                // Qta
                daoTable1.getColumnModel().getColumn(3).setPreferredWidth(100);
                daoTable1.getColumnModel().getColumn(3).setCellRenderer(tbrQta);

                // Disponibilità testuale
                daoTable1.getColumnModel().getColumn(4).setPreferredWidth(100);
            }

            // Seleziono tutte le righe della griglia
            daoTable1.selectAll();
        } else {
            // A placeholder row of five nulls, one per column, is given to the model, then removed
            // from the vector after the model is set on the table.
            Vector<Object[]> vt = new Vector<Object[]>();
            vt.add(new String[5]);
            p_model.setData(vt);
            daoTable1.setModel(p_model);
            vt.remove(0);
        }
    }

    private DefaultCategoryDataset createDataset(DaoList data) {
        // The dd/MM/yyyy text of each date becomes the chart category label.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        // With no data the chart is built from an empty dataset.
        if (data == null) {
            // Nessun dato estratto: grafico vuoto
            return dataset;
        }
        // The list is newest first, so walking from the last index down to 0 plots oldest to
        // newest. For example, rows 10/03, 05/03 and 01/03 at indexes 0, 1 and 2 are added as
        // 01/03, 05/03, 10/03. Two rows on the same day share one category, so the value added
        // later (the lower index) replaces the earlier one.
        for (int z = data.size() - 1; z >= 0; z--) {
            BigDecimal prz = DaoNumeric.toDecimal(data.getValue(z, "SUD_PRZNETTO"));
            Date dt = (Date) data.getValue(z, "SUD_DATA");
            // The series key is the product code, so the chart draws a single line and the legend
            // shows that code.
            dataset.addValue(prz.doubleValue(), txtPCode.getString(), df.format(dt));
        }
        return dataset;
    }

    /**
     * Aggiora i dati del prodotto recuperando i valori al sito.
     *
     */
    private void aggiornaDati() {
        if (p_enUrl.Exists()) {
            // The scan works from the stored SU_URL of the page, not the uid.
            String pageUrl = DaoString.getNotNullString((String) p_enUrl.GetField("SU_URL", ""));
            CpPrAddSingleUrl r = new CpPrAddSingleUrl(this.daoMask1.getConnection(), daoMask1.getSetupFilter(), p_site, pageUrl);
            try {

                // Chiedo data a partire dalla quale fare la scansione
                CpMkSelDtScan selDate = new CpMkSelDtScan(DaoSingletonObjectProvider.getJMainFrame(), true);
                selDate.setVisible(true);
                if (selDate.isMaskConfirmed()) {
                    // The first argument is null and the second is the chosen date.
                    r.process(null, selDate.getSelectedDate());
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Aggiornamento terminato.", 3, false, true);
                    // This frame is disposed and a new one opened for the same site and uid, so
                    // the load handler reruns and fields, table, chart and image all show the
                    // updated data.
                    dispose();
                    CpMkSchedaProd s = new CpMkSchedaProd(p_site, p_urlUid);
                    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(s);
                    s.setVisible(true);
                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullata.", 3, false, true);
                }
            } catch (Exception ex) {
                // Errors from the dialog or the scan are shown as a message, and the current frame
                // stays open.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoMask daoMask1;
    /**
     * Outer tabs; the image-loading handler relies on its index 1 being the image tab.
     */
    private DaoTabbedPane daoTabbedPane1;
    /**
     * Inner tabs holding the chart (index 0) and the history table (index 1).
     */
    private DaoTabbedPane daoTabbedPane2;
    private DaoTable daoTable1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private DaoLabel lblDescArtIni;
    private DaoLabel lblDescSito;
    /**
     * Receives the chart panel built by estraiDati.
     */
    private JPanel pnlGrafico;
    /**
     * Holds p_imgPanel; the SwingWorker revalidates it once the image has loaded.
     */
    private JPanel pnlImageContainer;
    /**
     * The article code linked in ART_CMPADV, read by the compare button.
     */
    private DaoEdit txtCodArt;
    private DaoEdit txtCodBarra;
    private DaoEdit txtCodProduttore;
    private JTextPane txtDescrBreve;
    private JTextPane txtDescrEstesa;
    private DaoEdit txtDispon;
    private DaoEdit txtMarca;
    /**
     * The product code, used as the chart series key and appended to the window title.
     */
    private DaoEdit txtPCode;
    private DaoEdit txtPrz;
    private DaoEdit txtPrzLordo;
    private DaoEdit txtQta;
    private DaoEdit txtSite;
    private DaoEdit txtTitolo;
    // End of variables declaration//GEN-END:variables

}
