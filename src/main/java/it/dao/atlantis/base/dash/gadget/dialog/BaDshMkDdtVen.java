/*
 * Shows a modal settings dialog for a dashboard gadget that lists DDT_OUT documents. It reads its
 * starting values from a caller-supplied string map and writes them back into that same map when
 * the user confirms. The constructor builds the form and keeps the map reference. The mask's load
 * event then fills each control from the map, applies defaults, and loads the document states and
 * tags through the mask's connection. OK serializes every control under fixed keys such as "nddt",
 * "stati" and "tag_doc" and disposes the frame, while Cancel disposes it without touching the map.
 * Causale lookups and mask searches are restricted to the DDT_OUT document type.
 */
package it.dao.atlantis.base.dash.gadget.dialog;

import it.dao.atlantis.base.data.entity.BaEnTag;
import it.dao.atlantis.base.proc.doc.BaPrStatiDoc;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoJList;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTagSelector;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.MinimalBalloonStyle;
import net.java.balloontip.utils.FadingUtils;
import net.java.balloontip.utils.TimingUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Made modal in the constructor; the settings map is the only state it shares with the caller, who
 * reads it back through getSettings.
 */
public class BaDshMkDdtVen extends DaoModalInternalFrame {
    /**
     * Caller-owned map of string keys to string values, held by reference, so the puts done on OK
     * are seen by whoever passed it in.
     */
    private HashMap<String, String> p_settings;
    /**
     * Set as the minimum value of the refresh-minutes field during load.
     */
    private int p_minRefresh = 1;
    private DaoCheckbox chkFiltroEserc;
    protected DaoCombobox cmbFatturaz;
    protected DaoCombobox cmbGenODP;
    protected DaoCombobox cmbSegueFattura;
    private DaoMask daoMask1;
    private DaoTabbedPane daoTabbedPane1;
    private DaoTagSelector daoTagSelector1;
    private JLabel jLabel1;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    protected JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane2;
    private JLabel lblColore;
    protected DaoLabel lblDescCausale;
    private DaoLabel lblDescPagamento;
    /**
     * Multi-selection list of document states; the selected strings are joined with '|' and saved
     * under "stati".
     */
    private DaoJList<String> lstStati;
    private JPanel pnlDBase;
    protected DaoEdit txtCausale;
    /**
     * Refresh interval in minutes, saved under "refresh"; it defaults to 15 when the stored value
     * converts to 0.
     */
    private DaoEdit txtMinuti;
    private DaoEdit txtNumDDT;
    private DaoEdit txtPagamento;
    private DaoEdit txtTitolo;

    /**
     * Builds the controls before storing the map; nothing reads p_settings until the mask's load
     * event. The map must not be null, because the load and OK handlers call get and put on it
     * directly.
     */
    public BaDshMkDdtVen(HashMap<String, String> settings) {
        initComponents();
        this.setModal(true);
        this.p_settings = settings;
        
        //Nasconde la scheda distinta base se il modulo non è installato
        if (!DaoSingletonObjectProvider.getJMainFrame().getInstalledModule().contains("DBASE")) {
            // Runs after initComponents because the tab must already exist to be hidden; the
            // hidden tab's combo is still loaded and saved under "gen_odp".
            this.daoTabbedPane1.hideTab(this.pnlDBase);
        }
         
    }
    /**
     * Creates every control, wires the mask and field listeners to the private handlers below, and
     * lays out the mask. It must run before any handler fires, since all of them dereference these
     * fields.
     */
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtNumDDT = new DaoEdit();
        jLabel4 = new JLabel();
        txtCausale = new DaoEdit();
        lblDescCausale = new DaoLabel();
        jLabel2 = new JLabel();
        cmbFatturaz = new DaoCombobox();
        jLabel3 = new JLabel();
        txtTitolo = new DaoEdit();
        jLabel5 = new JLabel();
        lblColore = new JLabel();
        chkFiltroEserc = new DaoCheckbox();
        jLabel6 = new JLabel();
        txtMinuti = new DaoEdit();
        jLabel7 = new JLabel();
        cmbSegueFattura = new DaoCombobox();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        lstStati = new DaoJList();
        jLabel9 = new JLabel();
        jPanel1 = new JPanel();
        daoTagSelector1 = new DaoTagSelector();
        pnlDBase = new JPanel();
        jLabel8 = new JLabel();
        cmbGenODP = new DaoCombobox();
        jLabel17 = new JLabel();
        txtPagamento = new DaoEdit();
        lblDescPagamento = new DaoLabel();

        // The window close button is ignored, so the frame goes away only when the Cancel or OK
        // handler calls dispose.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        daoMask1.setContainerTitle("Impostazioni");
        // Only BeforeSearch, Cancel, Load and AfterOk are forwarded to handlers; the other three
        // callbacks are deliberately empty.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
                daoMask1DaoEventBeforeSearch(evt);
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

        jLabel1.setText("N. DDT da elencare");

        // Integer-only numeric field for how many documents to list, marked obligatory with its
        // own message when left empty.
        txtNumDDT.setDataType("NUMERIC");
        txtNumDDT.setDbFieldName("NFATTURE");
        txtNumDDT.setKeyMaskType("NUMERIC_INT");
        txtNumDDT.setObligatory(true);
        txtNumDDT.setObligatoryMessage("Impostare numero fatture");

        jLabel4.setText("Causale");

        txtCausale.setDataType("TEXT");
        // Causale code with both a search and a decode; the decode fills lblDescCausale, and its
        // TIPDOC parameter is bound in txtCausaleDaoEventBeforeExecutelink.
        txtCausale.setDbFieldName("CODCAU");
        txtCausale.setIdSearch("CAUSALI_DOC");
        txtCausale.setLinkComponent(new JComponent[]{lblDescCausale});
        txtCausale.setLinkQueryId("CAUSALI_DOC_DEC");
        txtCausale.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCausaleDaoEventBeforeExecutelink(evt);
            }
        });

        jLabel2.setText("Stato fatturazione");

        cmbFatturaz.setDbFieldName("FATTUR");
        cmbFatturaz.setListData(new String[]{"Tutti", "Non ancora fatturati", "Già fatturati"});
        // Labels and stored values are paired by position, so "Tutti" stores an empty string; both
        // arrays must keep the same length and order.
        cmbFatturaz.setListValue(new String[]{"", "S", "N"});

        jLabel3.setText("Titolo");

        txtTitolo.setAllCaps(false);

        jLabel5.setText("Colore");

        // The opaque background is the chosen color itself, and the blank text only gives the
        // label width; OK saves this background.
        lblColore.setBackground(new Color(255, 255, 255));
        lblColore.setText("                   ");
        lblColore.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblColore.setOpaque(true);
        // A click opens the color chooser in lblColoreMouseClicked.
        lblColore.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblColoreMouseClicked(evt);
            }
        });

        chkFiltroEserc.setDbFieldName("NO_ESERCIZIO");
        chkFiltroEserc.setText("Non filtrare per esercizio");
        chkFiltroEserc.setToolTipText("Se attivo mostra le ultime fatture selezionate indipendentemente dall'esercizio corrente");
        // The checkbox value is "S" when ticked and "N" otherwise, and that string is saved under
        // "no_filtro_esercizio".
        chkFiltroEserc.setValueSelected("S");
        chkFiltroEserc.setValueUnselected("N");

        jLabel6.setText("Aggiorna ogni n. minuti");

        txtMinuti.setDataType("NUMERIC_INTEGER");
        txtMinuti.setKeyMaskType("NUMERIC_INT");
        // As the tooltip says, a new interval takes effect only after a restart; this dialog only
        // stores the number.
        txtMinuti.setToolTipText("<html>\nImposta ogni quanti minuti i dati vengono aggiornati.<br>\nIl cambio di impostazione necessita il riavvio del programma.\n</html>");

        jLabel7.setText("Segue fattura");

        cmbSegueFattura.setDbFieldName("SEGUE_FATTURA");
        cmbSegueFattura.setListData(new String[] {"Tutti", "Si", "No"});
        // Same positional mapping as the billing combo: "Tutti" is "", "Si" is "S", "No" is "N";
        // the value is saved under "fatturare".
        cmbSegueFattura.setListValue(new String[] {"", "S", "N"});

        jScrollPane2.setViewportView(lstStati);

        jLabel9.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel9.setText("(CTRL + click per selezione/deselezione righe - SHIFT + click per selezionare per intervallo)");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jScrollPane2)
                        .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, 599, Short.MAX_VALUE))
                    .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jLabel9)
                    .addContainerGap())
        );

        // The tabs are added in the order Stati, Etichette, Distinta base; the constructor can
        // hide the last one.
        daoTabbedPane1.addTab("Stati", jPanel2);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(daoTagSelector1, GroupLayout.DEFAULT_SIZE, 599, Short.MAX_VALUE)
                    .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(daoTagSelector1, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE)
                    .addContainerGap())
        );

        daoTabbedPane1.addTab("Etichette", jPanel1);

        jLabel8.setText("ODP generato");

        cmbGenODP.setDbFieldName("GEN_ODP");
        cmbGenODP.setListData(new String[]{"Tutti", "Si", "No"});
        // Same empty/S/N mapping as the other combos; it lives on the Distinta base tab and is
        // saved under "gen_odp".
        cmbGenODP.setListValue(new String[]{"", "S", "N"});

        GroupLayout pnlDBaseLayout = new GroupLayout(pnlDBase);
        pnlDBase.setLayout(pnlDBaseLayout);
        pnlDBaseLayout.setHorizontalGroup(
            pnlDBaseLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlDBaseLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jLabel8)
                    .addPreferredGap(ComponentPlacement.RELATED, 132, Short.MAX_VALUE)
                    .addComponent(cmbGenODP, GroupLayout.PREFERRED_SIZE, 388, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
        );
        pnlDBaseLayout.setVerticalGroup(
            pnlDBaseLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlDBaseLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(pnlDBaseLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel8)
                        .addComponent(cmbGenODP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );

        daoTabbedPane1.addTab("Distinta base", pnlDBase);

        jLabel17.setText("Pagamento");

        txtPagamento.setDbFieldName("CODPAG");
        // Payment code with search and decode into lblDescPagamento; unlike the causale, its
        // decode query gets no extra parameter here.
        txtPagamento.setIdSearch("PAGAMENTI");
        txtPagamento.setLinkComponent(new JComponent[]{lblDescPagamento});
        txtPagamento.setLinkQueryId("PAGAMENTI_DEC");

        // From top to bottom, the rows are: title, document count, causale, billing state, segue
        // fattura, payment, the exercise checkbox, the tab pane, then color and refresh minutes on
        // one row.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                            .addComponent(jLabel5)
                            .addGap(18, 18, 18)
                            .addComponent(lblColore)
                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel6)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE))
                        .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                            .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel1)
                                .addComponent(jLabel4)
                                .addComponent(jLabel2)
                                .addComponent(jLabel3)
                                .addComponent(jLabel7)
                                .addComponent(jLabel17))
                            .addGap(18, 18, 18)
                            .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(daoMask1Layout.createSequentialGroup()
                                    .addComponent(txtPagamento, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(lblDescPagamento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGroup(daoMask1Layout.createSequentialGroup()
                                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(txtNumDDT, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtCausale, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(lblDescCausale, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addComponent(txtTitolo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(daoMask1Layout.createSequentialGroup()
                                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.TRAILING, false)
                                        .addComponent(cmbFatturaz, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE)
                                        .addComponent(chkFiltroEserc, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 235, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cmbSegueFattura, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addGap(0, 0, Short.MAX_VALUE)))))
                    .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel3)
                        .addComponent(txtTitolo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(txtNumDDT, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel4)
                        .addComponent(txtCausale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescCausale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(cmbFatturaz, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel7)
                        .addComponent(cmbSegueFattura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel17)
                        .addComponent(txtPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(chkFiltroEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(daoTabbedPane1, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lblColore)
                        .addComponent(jLabel5)
                        .addComponent(jLabel6)
                        .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(95, Short.MAX_VALUE))
        );

        // The mask fills the frame, and pack sizes the frame to the layout's preferred sizes.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Disposes without writing anything, so the caller's map keeps exactly the values it had
     * before the dialog opened.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        this.dispose();
    }

    /**
     * Overwrites every key, including those the user never touched. The count and the minutes go
     * through DaoNumeric.toInteger and String.valueOf, so an entry of 25 becomes "25". Text fields
     * are made non-null and trimmed, so an empty causale is saved as "".
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        p_settings.put("nddt", String.valueOf(DaoNumeric.toInteger(txtNumDDT.getValue())));
        p_settings.put("causale", DaoString.getNotNullString(txtCausale.getValue()).trim());
        p_settings.put("pagamento", DaoString.getNotNullString(txtPagamento.getValue()).trim());
        p_settings.put("titolo", DaoString.getNotNullString(txtTitolo.getValue()).trim());
        p_settings.put("stato_fatt", (String) cmbFatturaz.getValue());
        p_settings.put("fatturare", (String) cmbSegueFattura.getValue());
        // getRGB includes the alpha byte, so opaque white is saved as "-1" and black as
        // "-16777216". No opaque color gives 0, so the load default for 0 never replaces a color
        // that was really chosen.
        p_settings.put("colore", String.valueOf(lblColore.getBackground().getRGB()));
        // Selected states are joined with '|', so A and B become "A|B"; the load handler splits on
        // the same character.
        p_settings.put("stati", StringUtils.join(lstStati.getSelectedValues(), "|"));
        p_settings.put("no_filtro_esercizio", (String) chkFiltroEserc.getValue());
        p_settings.put("refresh", String.valueOf(DaoNumeric.toInteger(txtMinuti.getValue())));
        p_settings.put("gen_odp", (String) cmbGenODP.getValue());
        // Tag ids are joined with ',', the separator the load handler splits on.
        p_settings.put("tag_doc", StringUtils.join(daoTagSelector1.getSelectedTagIds(), ","));
        this.dispose();
    }

    /**
     * Runs before each causale decode query and binds TIPDOC to DDT_OUT, so only causali of that
     * document type are decoded.
     */
    private void txtCausaleDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        evt.getDaoQuery().addParameter("TIPDOC", "DDT_OUT", java.sql.Types.VARCHAR);
    }

    /**
     * Fills the form from the map. Each missing text key becomes "" through getNotNullString, and
     * the numeric keys fall back to defaults when they convert to 0. The available tags and states
     * are loaded before their saved selections are restored.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        
        // The available tags are set first so that the saved ids below can be matched against
        // them.
        this.daoTagSelector1.setAvailableTags(BaEnTag.getDocumentiTags(this.daoMask1.getConnection(), this.daoMask1.getSetupFilter()));
        
        // Restores the tag selection only when the saved value is non-blank; StringUtils.split
        // drops empty tokens, so "3,,7" selects ids 3 and 7.
        if (DaoString.getNotNullString(p_settings.get("tag_doc")).trim().length() > 0) {
            String tags = DaoString.getNotNullString(p_settings.get("tag_doc")).trim();
            this.daoTagSelector1.setSelectedTagsByIds(StringUtils.split(tags, ","));
        }
        
        Integer nDoc = DaoNumeric.toInteger(p_settings.get("nddt"));
        //Valori di default
        if (nDoc==0) {
            // A stored count of 0 or an unconvertible one shows 10, and OK then saves "10".
            nDoc = 10;
        }
        String cauDoc = DaoString.getNotNullString(p_settings.get("causale")).trim();
        String pagamento = DaoString.getNotNullString(p_settings.get("pagamento")).trim();
        String statoFatt = DaoString.getNotNullString(p_settings.get("stato_fatt")).trim();
        String fatturare = DaoString.getNotNullString(p_settings.get("fatturare")).trim();
        String titolo = DaoString.getNotNullString(p_settings.get("titolo")).trim();
        String noFiltroEserc =  DaoString.getNotNullString(p_settings.get("no_filtro_esercizio")).trim();
        String genODP = DaoString.getNotNullString(p_settings.get("gen_odp")).trim();
        
        txtNumDDT.setValue(nDoc);
        txtCausale.setValue(cauDoc);
        txtPagamento.setValue(pagamento);
        txtTitolo.setValue(titolo);
        cmbFatturaz.setValue(statoFatt);
        cmbSegueFattura.setValue(fatturare);
        chkFiltroEserc.setValue(noFiltroEserc);
        cmbGenODP.setValue(genODP);
        Integer refresh = DaoNumeric.toInteger(p_settings.get("refresh"));
        // The same fallback as the count: 0 becomes 15 minutes.
        txtMinuti.setValue(refresh==0 ? 15 : refresh);
        
        //Valori minimi
        txtMinuti.setMinValue(new java.math.BigDecimal(p_minRefresh));
        
        //Colore
        Integer colore = DaoNumeric.toInteger((String) p_settings.get("colore"));
        if (colore==0) {
            // Falls back to white (RGB -1) when the stored color converts to 0.
            colore = java.awt.Color.WHITE.getRGB();
        }
        // The int constructor uses only the low 24 bits, so a stored "-1" gives opaque white.
        lblColore.setBackground(new java.awt.Color(colore));
        
        //Stati
        BaPrStatiDoc prStati = new BaPrStatiDoc(daoMask1.getConnection(), daoMask1.getSetupFilter());
        // Fills the list with DDT_OUT states before restoring the selection, because the selection
        // can only match entries already in the list.
        prStati.fillDaoJList(lstStati, "DDT_OUT", true, true);
        // The regex "[\\|]" matches a literal pipe, whereas a bare "|" would split between every
        // character. A saved "A|B" gives ["A","B"]; a missing key gives one empty string.
        lstStati.setSelectedValues(DaoString.getNotNullString(p_settings.get("stati")).split("[\\|]"));
        
        //Mostra il suggerimento per personalizzare il colore
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Deferred with invokeLater so the tip is built only after the current load
                // handling returns; the tip is pale yellow and sits below and to the left of the
                // color label.
                BalloonTipStyle minimalStyle = new MinimalBalloonStyle(new Color(255,255,153), 8);
                BalloonTip balloonTip = new BalloonTip(lblColore, new JLabel("<html>Clicca qui per personalizzare il colore</html>"), 
                minimalStyle, BalloonTip.Orientation.LEFT_BELOW, BalloonTip.AttachLocation.ALIGNED, 25, 10, false);
                // The tip stays visible for 2000 ms and is then hidden automatically; the
                // following call fades it in over 300 ms.
                TimingUtils.showTimedBalloon(balloonTip, 2000);
                FadingUtils.fadeInBalloon(balloonTip, null, 300, 24); 
            }
        });
        
    }

    /**
     * Appends a TIPDOC = DDT_OUT filter to the filter vector of the search the mask currently has
     * open; when no search is current, nothing is added.
     */
    private void daoMask1DaoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
        DaoSearch src = daoMask1.getCurrentDaoSearch();
        if (src!=null) {
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            vtsrc.add(new DaoFilterParam("TIPDOC", "DDT_OUT", java.sql.Types.VARCHAR));
        }
    }

    /**
     * Shows the chooser starting from the current color and stores the result in the label
     * background, which OK saves. Cancelling the chooser returns null and resets the color to
     * white, so it discards any earlier custom color instead of keeping it.
     */
    private void lblColoreMouseClicked(MouseEvent evt) {
        // Apre la scelta del colore
        Color c = javax.swing.JColorChooser.showDialog(DaoSingletonObjectProvider.getJMainFrame(), "Seleziona un colore", lblColore.getBackground());
        //Nel caso di annulla imposta il colore bianco
        if (c!=null) {
            lblColore.setBackground(c);
        } else {
            lblColore.setBackground(Color.WHITE);
        }
    }
    
    /**
     * Returns the same map passed to the constructor: after OK it holds the new values, and after
     * Cancel it is unchanged.
     */
    public HashMap<String, String> getSettings() {
        return this.p_settings;
    }
    
}
