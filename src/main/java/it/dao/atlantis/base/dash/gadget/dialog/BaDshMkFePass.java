/*
 * Edits the settings of a dashboard gadget for received electronic invoices in a modal window
 * built on a DaoMask. The caller passes a string map. The mask's Load event copies each key into a
 * widget, filling in defaults where a value is missing, blank or zero. The AfterOk event writes
 * every widget back into that same map under the same keys and disposes the window. BeforeOk
 * checks the input first and can set the event's cancel flag. Cancel disposes without touching the
 * map, so the caller reads the result through getSettings, which returns the very map it passed
 * in.
 */
package it.dao.atlantis.base.dash.gadget.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtDialogPath;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoJList;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.MinimalBalloonStyle;
import net.java.balloontip.utils.FadingUtils;
import net.java.balloontip.utils.TimingUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Settings gadget passive invoices
 */
public class BaDshMkFePass extends DaoModalInternalFrame {

   /**
    * Settings map received from the caller and returned by getSettings. The load handler reads it
    * and the after-OK handler overwrites its keys in place, so it must be non-null by the time the
    * mask loads.
    */
   private HashMap<String, String> p_settings;
   /**
    * Lowest refresh interval, in minutes, that the before-OK check accepts while invoice download
    * is enabled. The load default of 150 is above it; a user value such as 45 is rejected.
    */
   private int p_minRefresh = 60;
   /**
    * Evaluated once per instance from the fixed setting FS_NAZIONE, with an empty default. It is
    * true only when that setting equals "SM".
    */
   private boolean p_isRSM = UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM");
   /**
    * Stored under check_esiti. The constructor hides it unless p_isRSM is true, but its S/N value
    * is loaded and saved in either case.
    */
   private DaoCheckbox chkCheckEsiti;
   /**
    * Stored under controllo_non_scar; its day count is kept in txtGGControllo.
    */
   private DaoCheckbox chkControlloNonScaricate;
   private DaoCheckbox chkCreaArtFor;
   private DaoCheckbox chkNotifica;
   /**
    * Turns the mandatory flag of txtSalvaIn on and off through chkSalvaItemStateChanged.
    */
   private DaoCheckbox chkSalva;
   /**
    * Gates both before-OK checks: each one applies only while this box reads S.
    */
   private DaoCheckbox chkScaricaFatture;
   /**
    * Descriptions pair by index with the values "", S and N; the selected value is saved as
    * stato_contab.
    */
   protected DaoCombobox cmbContab;
   /**
    * Saved as ordine, using the short sort codes set in initComponents.
    */
   protected DaoCombobox cmbOrdina;
    private DaoButton cmdSelFile;
    private DaoMask daoMask1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel54;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    /**
     * Serves as both colour swatch and picker button; its background colour is the value saved as
     * colore.
     */
    private JLabel lblColore;
    /**
     * Displays state descriptions, but its selected values are the codes saved, comma-joined,
     * under stato.
     */
    private DaoJList<String> lstStato;
    /**
     * Number of days to look back for invoices that were not downloaded; it defaults to 30 when
     * the stored value is zero.
     */
    private DaoEdit txtGGControllo;
    /**
     * Age limit in months for shown invoices; its label states that 0 shows them all.
     */
    private DaoEdit txtMesi;
    /**
     * Refresh interval in minutes, saved under refresh.
     */
    private DaoEdit txtMinuti;
    /**
     * Save folder, saved under salva_dir. It is filled from the stored value or from the default
     * folder for received invoices.
     */
    private DaoEdit txtSalvaIn;
    private DaoEdit txtTitolo;

    /**
     * Builds the widgets, makes the window modal and fills the state list, then keeps the map. The
     * widgets are not populated here; that happens later in the mask's Load event.
     */
    public BaDshMkFePass(HashMap<String, String> settings) {
        initComponents();
        this.setModal(true);

        // The description and value lists are parallel: entry i of one labels entry i of the
        // other.
        ArrayList<String> lstDescr = VePrXmlFattElettronica12.getStatiFatturaPassivaDescr();
        // Prepending "Tutti" here and "" below keeps both lists aligned. Choosing "Tutti"
        // therefore yields the empty code, which the load handler also uses for no stored
        // selection.
        lstDescr.add(0, "Tutti");

        ArrayList<String> lstValue = VePrXmlFattElettronica12.getStatiFatturaPassivaValue();
        lstValue.add(0, "");

        // toArray(new String[0]) produces String arrays sized to the lists, in the same order.
        lstStato.setListData(lstDescr.toArray(new String[0]));
        lstStato.setListValue(lstValue.toArray(new String[0]));

        p_settings = settings;

        // The outcome check box, whose label refers to the RSM hub, is hidden unless the nation
        // setting is SM.
        if (!p_isRSM) {
            this.chkCheckEsiti.setVisible(false);
        }
    }

    /**
     * Creates and lays out every widget, wires the mask and control events to the handlers below,
     * then packs the frame. The GroupLayout blocks only position components and carry no logic.
     * The unchecked suppression covers the raw DaoJList construction assigned to a
     * DaoJList<String> field.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel3 = new JLabel();
        txtTitolo = new DaoEdit();
        jLabel4 = new JLabel();
        lblColore = new JLabel();
        jLabel2 = new JLabel();
        jLabel10 = new JLabel();
        txtMinuti = new DaoEdit();
        jLabel6 = new JLabel();
        cmbContab = new DaoCombobox();
        jPanel1 = new JPanel();
        jLabel5 = new JLabel();
        chkControlloNonScaricate = new DaoCheckbox();
        cmdSelFile = new DaoButton();
        txtSalvaIn = new DaoEdit();
        jLabel20 = new JLabel();
        chkSalva = new DaoCheckbox();
        chkNotifica = new DaoCheckbox();
        txtGGControllo = new DaoEdit();
        chkScaricaFatture = new DaoCheckbox();
        chkCheckEsiti = new DaoCheckbox();
        jScrollPane1 = new JScrollPane();
        lstStato = new DaoJList();
        jLabel54 = new JLabel();
        jLabel8 = new JLabel();
        txtMesi = new DaoEdit();
        jLabel9 = new JLabel();
        chkCreaArtFor = new DaoCheckbox();
        jLabel7 = new JLabel();
        cmbOrdina = new DaoCombobox();

        // The title-bar close button does nothing. The window goes away only through the Cancel
        // and after-OK handlers, both of which call dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        daoMask1.setContainerTitle("Impostazioni");
        // Routes Cancel, Load, BeforeOk and AfterOk to the handlers below. The search and ready
        // events are left as no-ops.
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
                daoMask1DaoEventBeforeOk(evt);
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel3.setText("Titolo");

        txtTitolo.setAllCaps(false);

        jLabel4.setText("Colore");

        // A JLabel paints its background only when opaque. The white fill, the black border and
        // the run of spaces turn this label into a visible, clickable swatch.
        lblColore.setBackground(new Color(255, 255, 255));
        lblColore.setText("                   ");
        lblColore.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblColore.setOpaque(true);
        lblColore.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblColoreMouseClicked(evt);
            }
        });

        jLabel2.setText("Stato");

        jLabel10.setText("Aggiorna ogni n. minuti");

        // Entry is limited to integers. The tooltip warns that a changed interval takes effect
        // only after a restart.
        txtMinuti.setDataType("NUMERIC_INTEGER");
        txtMinuti.setKeyMaskType("NUMERIC_INT");
        txtMinuti.setToolTipText("<html>\nImposta ogni quanti minuti i dati vengono aggiornati.<br>\nIl cambio di impostazione necessita il riavvio del programma.\n</html>");

        jLabel6.setText("Stato contabilizz.");

        // Combo boxes report their value from the parallel value array, not from the visible text.
        cmbContab.setDbFieldName("CONTAB");
        cmbContab.setListData(new String []{"Tutti", "Contabilizzata", "Non contabilizzata"});
        cmbContab.setListValue(new String []{"", "S", "N"});

        jPanel1.setBorder(BorderFactory.createTitledBorder("Scaricamento nuove fatture"));

        jLabel5.setText("Controlla gli ultimi n. giorni");

        // Each S/N check box reports S or N from getValue, and those strings are what the after-OK
        // handler stores in the map.
        chkControlloNonScaricate.setText("Verifica eventuali fatture non scaricate da intermediario / Hub RSM");
        chkControlloNonScaricate.setValueSelected("S");
        chkControlloNonScaricate.setValueUnselected("N");

        cmdSelFile.setText("...");
        cmdSelFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSelFileActionPerformed(evt);
            }
        });

        // Message tied to the field's mandatory check, which chkSalvaItemStateChanged turns on
        // only while chkSalva is selected.
        txtSalvaIn.setObligatoryMessage("Seleziona cartella di salvataggio");

        jLabel20.setText("Salva in");

        chkSalva.setText("Salva automaticamente file XML");
        chkSalva.setValueSelected("S");
        chkSalva.setValueUnselected("N");
        chkSalva.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                chkSalvaItemStateChanged(evt);
            }
        });

        chkNotifica.setText("Notifica nuovi messaggi");
        chkNotifica.setValueSelected("S");
        chkNotifica.setValueUnselected("N");

        txtGGControllo.setDataType("NUMERIC_INTEGER");
        txtGGControllo.setKeyMaskType("NUMERIC_INT");

        chkScaricaFatture.setText("Attiva scaricamento nuove fatture");
        chkScaricaFatture.setValueSelected("S");
        chkScaricaFatture.setValueUnselected("N");

        // Download panel layout. The master check box sits flush left and its sub-options are
        // indented 21 pixels; the Salva in row is indented a further 21, under the auto-save box.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(chkScaricaFatture, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(21, 21, 21)
                                .addComponent(jLabel20, javax.swing.GroupLayout.PREFERRED_SIZE, 61, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtSalvaIn, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(cmdSelFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(chkNotifica, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkSalva, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(chkControlloNonScaricate, javax.swing.GroupLayout.PREFERRED_SIZE, 416, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 163, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtGGControllo, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chkScaricaFatture, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkNotifica, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkSalva, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel20)
                    .addComponent(txtSalvaIn, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdSelFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(chkControlloNonScaricate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(txtGGControllo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        chkCheckEsiti.setText("Controlla automaticamente esiti dopo invio integrazione e riferimenti distinta da Hub RSM");
        chkCheckEsiti.setValueSelected("S");
        chkCheckEsiti.setValueUnselected("N");

        // Placed in a scroll pane held to 112 pixels tall by the vertical layout, so a long state
        // list scrolls instead of growing the form.
        lstStato.setDbFieldName("LETTO");
        jScrollPane1.setViewportView(lstStato);

        jLabel54.setHorizontalAlignment(SwingConstants.CENTER);
        // Hint for multi-selection, which the comma-joined save of stato supports.
        jLabel54.setText("(CTRL + click per selezione multipla)");

        // HTML text lets the long label wrap inside the narrow label column.
        jLabel8.setText("<html>Nascondi più vecchie di n. mesi</html>");

        txtMesi.setDataType("NUMERIC_INTEGER");
        txtMesi.setDbFieldName("N_MESI");
        txtMesi.setKeyMaskType("NUMERIC_INT");

        jLabel9.setText("(in base a data documento, 0 = mostra tutte)");

        chkCreaArtFor.setText("Crea automaticamente articoli da fattura fornitore");
        chkCreaArtFor.setValueSelected("S");
        chkCreaArtFor.setValueUnselected("N");

        jLabel7.setText("Ordina per");

        cmbOrdina.setDbFieldName("CONTAB");
        // Values pair by index with the labels: "" for the default, R- and R+ for receipt date
        // then document date, D- and D+ for document date only.
        cmbOrdina.setListData(new String [] {"Predefinito", "Data ricezione / Data documento (decrescente)", "Data ricezione / Data documento (crescente)", "Data documento (decrescente)", "Data documento (crescente)"});
        cmbOrdina.setListValue(new String [] {"", "R-", "R+", "D-", "D+"});

        // Main form layout: labels in one column, editors in the next, then the download panel and
        // the two trailing check boxes stacked at full width.
        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(chkCheckEsiti, javax.swing.GroupLayout.DEFAULT_SIZE, 738, Short.MAX_VALUE)
                    .addComponent(chkCreaArtFor, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jLabel7, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel4, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel6, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel2, javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel8, javax.swing.GroupLayout.Alignment.LEADING))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(txtTitolo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jScrollPane1)
                            .addComponent(jLabel54, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(cmbContab, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(txtMesi, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                    .addComponent(lblColore, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addGroup(daoMask1Layout.createSequentialGroup()
                                        .addGap(0, 272, Short.MAX_VALUE)
                                        .addComponent(jLabel10)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(txtMinuti, javax.swing.GroupLayout.PREFERRED_SIZE, 59, javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .addGroup(daoMask1Layout.createSequentialGroup()
                                        .addComponent(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, 268, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(0, 0, Short.MAX_VALUE))))
                            .addComponent(cmbOrdina, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtTitolo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 112, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel54)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(cmbContab, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(lblColore)
                    .addComponent(jLabel10)
                    .addComponent(txtMinuti, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtMesi, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(cmbOrdina, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkCheckEsiti, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkCreaArtFor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        // Sizes the frame to the preferred sizes set by the layouts above.
        pack();
    }

    /**
     * Cancel only disposes, so p_settings keeps whatever the caller put in it.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        this.dispose();
    }

    /**
     * Copies every widget back into p_settings, overwriting each key, then closes the window.
     * Check boxes and combos store their S/N or code strings; numbers are stored as decimal
     * strings.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        // The title is made non-null and trimmed, so an empty field saves as an empty string.
        p_settings.put("titolo", DaoString.getNotNullString(txtTitolo.getValue()).trim());
        // Saved as plain digits. The load handler reads them back with a leading zero, so "6"
        // becomes "06" and then 6.
        p_settings.put("n_mesi", String.valueOf(txtMesi.getInteger()));

        // Selected state codes are joined with commas, so codes A and B give "A,B". With nothing
        // selected the key is set to an empty string, which load treats as no selection.
        if (lstStato.getSelectedValues().length > 0) {
            p_settings.put("stato", StringUtils.join(lstStato.getSelectedValues(), ","));
        } else {
            p_settings.put("stato", "");
        }

        p_settings.put("stato_contab", (String) cmbContab.getValue());
        // getRGB packs alpha, red, green and blue into one int, so opaque colours come out
        // negative: white saves as -1. This keeps saved colours away from the 0 that load reads as
        // unset.
        p_settings.put("colore", String.valueOf(this.lblColore.getBackground().getRGB()));
        p_settings.put("notifica", (String) this.chkNotifica.getValue());
        p_settings.put("scarica_nuove", (String) this.chkScaricaFatture.getValue());
        p_settings.put("salva", (String) this.chkSalva.getValue());
        p_settings.put("check_esiti", (String) this.chkCheckEsiti.getValue());
        // salva_dir is saved even when auto-save is off.
        p_settings.put("salva_dir", this.txtSalvaIn.getString());
        p_settings.put("controllo_non_scar", (String) this.chkControlloNonScaricate.getValue());
        p_settings.put("controllo_non_scar_gg", String.valueOf(txtGGControllo.getInteger()));
        // The interval goes through DaoNumeric.toInteger. On the next load, a stored 0 turns into
        // 150.
        p_settings.put("refresh", String.valueOf(DaoNumeric.toInteger(txtMinuti.getValue())));
        p_settings.put("crea_art", (String) this.chkCreaArtFor.getValue());
        p_settings.put("ordine", (String) this.cmbOrdina.getValue());        

        this.dispose();
    }

    /**
     * Fills the widgets from p_settings, choosing a default wherever a key is missing, blank or
     * zero. It then applies the fixed-settings lock on the save folder and schedules the colour
     * hint. Each string is read through getNotNullString and trimmed, so a missing key behaves
     * like an empty string.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        String titolo = DaoString.getNotNullString(p_settings.get("titolo")).trim();
        Integer colore = DaoNumeric.toInteger(p_settings.get("colore"));

        // 0 counts as no stored colour and becomes white, whose RGB int is -1 (0xFFFFFFFF).
        if (colore == 0) {
            colore = new Color(255, 255, 255).getRGB();
        }

        String stato = DaoString.getNotNullString(p_settings.get("stato")).trim();
        // The leading zero turns an empty or missing value into "0", so Integer.valueOf gets 0
        // instead of failing on "". The stored value still has to be a plain string of digits.
        String nMesi = "0" + DaoString.getNotNullString(p_settings.get("n_mesi")).trim();

        txtMesi.setValue(Integer.valueOf(nMesi));

        String statoContab = DaoString.getNotNullString(p_settings.get("stato_contab")).trim();
        String notifica = DaoString.getNotNullString(p_settings.get("notifica")).trim();
        String scaricaNuove = DaoString.getNotNullString(p_settings.get("scarica_nuove")).trim();
        String salva = DaoString.getNotNullString(p_settings.get("salva")).trim();
        String esisti = DaoString.getNotNullString(p_settings.get("check_esiti")).trim();
        String salvaDir = DaoString.getNotNullString(p_settings.get("salva_dir")).trim();
        String controlloNonScar = DaoString.getNotNullString(p_settings.get("controllo_non_scar")).trim();
        String creaArtFor = DaoString.getNotNullString(p_settings.get("crea_art")).trim();
        String ordine = DaoString.getNotNullString(p_settings.get("ordine")).trim();

        this.lblColore.setBackground(new Color(colore));
        this.txtTitolo.setValue(titolo);

        // An empty value means no stored filter. Otherwise the comma list is split back into
        // codes, the reverse of the join in the after-OK handler: "A,B" selects A and B.
        if (stato.equals("")) {
            lstStato.setValue("");
        } else {
            lstStato.setSelectedValues(stato.split("\\,"));
        }

        this.cmbContab.setValue(statoContab);
        this.cmbOrdina.setValue(ordine);

        // Download, notification and auto-save are on when the key is empty or S and off for any
        // other value. A fresh, empty map therefore starts with all three enabled.
        if (scaricaNuove.equals("") || scaricaNuove.equals("S")) {
            this.chkScaricaFatture.setValue("S");
        } else {
            this.chkScaricaFatture.setValue("N");
        }

        if (notifica.equals("") || notifica.equals("S")) {
            this.chkNotifica.setValue("S");
        } else {
            this.chkNotifica.setValue("N");
        }

        if (salva.equals("") || salva.equals("S")) {
            this.chkSalva.setValue("S");
        } else {
            this.chkSalva.setValue("N");
        }

        // Article creation and the outcome check default to off: only an explicit S turns them on.
        this.chkCreaArtFor.setValue(creaArtFor.equals("S") ? "S" : "N");
        this.chkCheckEsiti.setValue(esisti.equals("S") ? "S" : "N");

        // An empty folder falls back to the default folder for received invoices, so a fresh map
        // shows that folder.
        if (salvaDir.equals("")) {
            salvaDir = VePrXmlFattElettronica12.getDefaultDirPassive();
        }

        this.txtSalvaIn.setValue(salvaDir);

        // Same off-by-default rule as above: only an explicit S enables the check for invoices
        // that were not downloaded.
        if (controlloNonScar.equals("S")) {
            this.chkControlloNonScaricate.setValue("S");
        } else {
            this.chkControlloNonScaricate.setValue("N");
        }

        Integer nGGControllo = DaoNumeric.toInteger(p_settings.get("controllo_non_scar_gg"));

        // A zero or missing day count becomes 30.
        if (nGGControllo == 0) {
            nGGControllo = new Integer(30);
        }

        txtGGControllo.setValue(nGGControllo);

        // A zero or missing interval becomes 150 minutes, which passes the 60-minute floor. The
        // field's own minimum is then set to 1.
        Integer refresh = DaoNumeric.toInteger(p_settings.get("refresh"));
        txtMinuti.setValue(refresh == 0 ? 150 : refresh);
        txtMinuti.setMinValue(new BigDecimal(1));

        // When the fixed settings choose the invoice path automatically, the folder field, its
        // button and the auto-save box are disabled. Their loaded values are still written back by
        // the after-OK handler.
        if (UtSingletonObjectProvider.getEnFissi().isAutoPathFileFE()) {
            this.txtSalvaIn.setEnabled(false);
            this.cmdSelFile.setEnabled(false);
            this.chkSalva.setEnabled(false);
        }

        // Queued on the event thread so the hint is built after the current load event has
        // finished.
        SwingUtilities.invokeLater(() -> {
            BalloonTipStyle minimalStyle = new MinimalBalloonStyle(new Color(255, 255, 153), 8);
            // Attached below-left of the swatch with offsets of 25 and 10 pixels; the final false
            // means no close button.
            BalloonTip balloonTip = new BalloonTip(lblColore, new JLabel("<html>Clicca qui per personalizzare il colore</html>"),
                    minimalStyle, BalloonTip.Orientation.LEFT_BELOW, BalloonTip.AttachLocation.ALIGNED, 25, 10, false);
            // The balloon hides itself after 2000 ms, and the next call fades it in over 300 ms.
            TimingUtils.showTimedBalloon(balloonTip, 2000);
            FadingUtils.fadeInBalloon(balloonTip, null, 300, 24);
        });
    }

    /**
     * Opens the standard colour chooser, starting from the current swatch colour. Cancelling
     * returns null, and the swatch is then reset to white rather than kept; white is also what
     * load uses for an unset colour.
     */
    private void lblColoreMouseClicked(MouseEvent evt) {
        Color c = JColorChooser.showDialog(DaoSingletonObjectProvider.getJMainFrame(), "Seleziona un colore", this.lblColore.getBackground());

        if (c != null) {
            this.lblColore.setBackground(c);
        } else {
            this.lblColore.setBackground(Color.WHITE);
        }
    }

    /**
     * Lets the user pick a save folder. Only directories can be chosen, and the all-files filter
     * is removed. On approval the canonical path goes into txtSalvaIn; an IOException while
     * resolving it is shown through the main frame instead.
     */
    private void cmdSelFileActionPerformed(ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();

        // The start folder is remembered under the fatture_elettroniche_passive key. When that
        // lookup is null or empty, the default folder for received invoices is used.
        String defPath = UtDialogPath.getPath(null, null, null, "fatture_elettroniche_passive", "xml");

        if (DaoString.getNotNullString(defPath).equals("")) {
            defPath = VePrXmlFattElettronica12.getDefaultDirPassive();
        }

        chooser.setCurrentDirectory(new File(defPath));
        chooser.setDialogTitle("Salvataggio XML fattura elettronica");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);

        if (chooser.showOpenDialog(DaoSingletonObjectProvider.getJMainFrame()) == JFileChooser.APPROVE_OPTION) {
            try {
                this.txtSalvaIn.setValue(chooser.getSelectedFile().getCanonicalPath());
            } catch (IOException ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }
    }

    /**
     * Ties the mandatory flag of txtSalvaIn to this box: selecting it makes the folder required,
     * and deselecting it clears the requirement.
     */
    private void chkSalvaItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            this.txtSalvaIn.setObligatory(true);
        } else {
            this.txtSalvaIn.setObligatory(false);
        }
    }

    /**
     * Validation run when OK is pressed. Both rules apply only while download is enabled. The
     * module rule only shows a message; the refresh rule also sets the event's cancel flag to stop
     * the OK.
     */
    private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {
        Main mn = UtSingletonObjectProvider.getMainframe();
        
        // Module identifiers are passed hex-encoded through DaoString.decodeHex. The message
        // appears only when neither of the two modules is installed.
        if (this.chkScaricaFatture.getValue().equals("S") && (!mn.isModuleInstalled(DaoString.decodeHex("464550524f")) 
                && !mn.isModuleInstalled(DaoString.decodeHex("464552534d")))) {
            // The message text is hex-encoded as well, with a module name appended that depends on
            // whether FS_NAZIONE is SM.
            DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    DaoString.decodeHex("4c612066756e7a696f6e616c6974e020646920736361726963616d656e746f20666174747572652070617373697665206e6f6e207075f22066756e7a696f6e6172652073656e7a6120696c206d6f64756c6f20") 
                            + (UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM") ? "Fattura elettronica RSM" : "Fattura elettronica PRO"),
                    1, false, true);
        }
        
        // Example: with download on, 45 minutes gives 45 < 60, so the message shows and OK is
        // cancelled. A value of 60 or more passes, and with download off any value passes.
        if (this.chkScaricaFatture.getValue().equals("S")
                && this.txtMinuti.getInteger() < p_minRefresh) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Non è possibile impostare un tempo di refresh più basso di " + p_minRefresh,
                    1, false, true);
            evt.setCancelEvent(true);
        }
    }

    /**
     * Returns the same map object that was given to the constructor, updated in place only if the
     * after-OK handler ran.
     */
    public HashMap<String, String> getSettings() {
        return p_settings;
    }

}
