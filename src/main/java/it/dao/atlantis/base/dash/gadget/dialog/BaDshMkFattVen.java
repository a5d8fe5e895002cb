/*
 * Edits the settings map of the sales-invoice gadget in a modal internal frame built around one
 * DaoMask. On the mask's load event it fills each control from the map, applying defaults, and
 * loads the choice lists from the database: invoice reasons, document states, electronic-invoice
 * transmission states and document tags. Before OK, it rejects a start date later than the end
 * date. After OK, it writes every control back into the same map, encoding multiple selections as
 * codes joined by "|" with sentinel values for all or no filter, and then disposes the frame.
 * Cancel only disposes, so the map keeps its earlier values.
 */
package it.dao.atlantis.base.dash.gadget.dialog;

import it.dao.atlantis.base.data.entity.BaEnTag;
import it.dao.atlantis.base.proc.doc.BaPrStatiDoc;
import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoJList;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTable;
import it.dao.beans.DaoTagSelector;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.MinimalBalloonStyle;
import net.java.balloontip.utils.FadingUtils;
import net.java.balloontip.utils.TimingUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Impostazioni del gadget delle fatture di vendita (BaDshFattVen). Legge i valori dalla mappa
 * passata al caricamento e, con OK, li riscrive nella stessa mappa; annulla non la tocca.
 * <p>
 * Chiavi: titolo, nfatt (default 10), caudoc (causali separate da "|", vuoto = tutte), pagamento,
 * stato_reg (""/N/S), n_mesi, stati (stati documento separati da "|", "___" = tutti),
 * no_filtro_esercizio (S/N), colore, stato_fe (stati di trasmissione separati da "|", "-" = nessun
 * filtro), gen_odp (""/S/N), check_esiti (S/N), refresh (minuti, default 15), tag_doc (id tag
 * separati da ","), data_da / data_a (yyyy-MM-dd, vuote = nessun limite).
 */
public class BaDshMkFattVen extends DaoModalInternalFrame {

    private static final long serialVersionUID = 1L;

    /** Formato delle date nelle impostazioni (lo stesso letto dal gadget) */
    private static final String FORMATO_DATA = "yyyy-MM-dd";
    /** Valore della lista stati che indica tutti gli stati */
    private static final String TUTTI_STATI = "___";
    /** Valore di stato_fe che indica nessun filtro sullo stato di trasmissione */
    private static final String NO_FILTRO_FE = "-";

    /**
     * Held by reference: OK writes into this very map, so the caller sees the changes through the
     * map it passed or through getSettings.
     */
    private HashMap<String, String> p_settings;
    /** Intervallo minimo di aggiornamento, in minuti */
    private int p_minRefresh = 1;

    /**
     * La mappa viene conservata per riferimento e modificata con OK.
     *
     * @param settings impostazioni del gadget
     */
    public BaDshMkFattVen(HashMap<String, String> settings) {
        // initComponents must run first because the tab hidden below is created there.
        initComponents();
        setModal(true);
        p_settings = settings;

        // Scheda distinta base solo con il modulo installato
        if (!DaoSingletonObjectProvider.getJMainFrame().getInstalledModule().contains("DBASE")) {
            // Hiding the tab only changes what is shown; the load and OK handlers still read and
            // write gen_odp through cmbGenODP.
            daoTabbedPane1.hideTab(pnlDBase);
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Each control is created here, but values move to and from p_settings only in the load
        // and OK handlers, by key name.
        daoMask1 = new DaoMask();
        jLabel3 = new JLabel();
        txtTitolo = new DaoEdit();
        jLabel1 = new JLabel();
        txtNumFatt = new DaoEdit();
        jLabel17 = new JLabel();
        txtPagamento = new DaoEdit();
        lblDescPagamento = new DaoLabel();
        jLabel2 = new JLabel();
        cmbStatoReg = new DaoCombobox();
        jLabel11 = new JLabel();
        txtDataDa = new DaoEdit();
        jLabel12 = new JLabel();
        txtDataA = new DaoEdit();
        jLabel13 = new JLabel();
        txtMesi = new DaoEdit();
        jLabel14 = new JLabel();
        chkFiltroEserc = new DaoCheckbox();
        chkCheckEsiti = new DaoCheckbox();
        daoTabbedPane1 = new DaoTabbedPane();
        pnlCausali = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblCausali = new DaoTable();
        jLabel10 = new JLabel();
        pnlStati = new JPanel();
        jScrollPane2 = new JScrollPane();
        lstStati = new DaoJList<String>();
        jLabel9 = new JLabel();
        pnlStatiFe = new JPanel();
        jScrollPane3 = new JScrollPane();
        tblStatiFe = new DaoTable();
        jLabel15 = new JLabel();
        pnlTag = new JPanel();
        daoTagSelector1 = new DaoTagSelector();
        pnlDBase = new JPanel();
        jLabel8 = new JLabel();
        cmbGenODP = new DaoCombobox();
        jLabel5 = new JLabel();
        lblColore = new JLabel();
        jLabel6 = new JLabel();
        txtMinuti = new DaoEdit();

        // The frame's close button does nothing, so the dialog ends only through the mask's OK or
        // cancel, and both dispose it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        daoMask1.setContainerTitle("Impostazioni");
        // Only cancel, load, before-OK and after-OK are handled; the search and ready events are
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
                daoMask1DaoEventBeforeOk(evt);
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel3.setText("Titolo");

        txtTitolo.setAllCaps(false);

        jLabel1.setText("N. fatture da elencare");

        // Numeric integer field marked obligatory, with the message the mask shows when it is left
        // empty.
        txtNumFatt.setDataType("NUMERIC");
        txtNumFatt.setDbFieldName("NFATTURE");
        txtNumFatt.setKeyMaskType("NUMERIC_INT");
        txtNumFatt.setObligatory(true);
        txtNumFatt.setObligatoryMessage("Impostare numero fatture");

        jLabel17.setText("Pagamento");

        txtPagamento.setDbFieldName("CODPAG");
        // The search id and link query tie the payment code to lblDescPagamento; the load handler
        // calls executeLink so the description matches the stored code.
        txtPagamento.setIdSearch("PAGAMENTI");
        txtPagamento.setLinkComponent(new JComponent[]{lblDescPagamento});
        txtPagamento.setLinkQueryId("PAGAMENTI_DEC");

        jLabel2.setText("Registrazione contabile");

        cmbStatoReg.setDbFieldName("STATO_REG");
        // List data and list values pair by index: Tutte stores "", Da registrare stores N and
        // Registrate stores S.
        cmbStatoReg.setListData(new String[]{"Tutte", "Da registrare", "Registrate"});
        cmbStatoReg.setListValue(new String[]{"", "N", "S"});

        jLabel11.setText("Data documento da");

        txtDataDa.setDataType("DATE");
        txtDataDa.setDbFieldName("DATA_DA");
        // Date fields: the OK handler stores them as yyyy-MM-dd text and an empty field as "".
        txtDataDa.setKeyMaskType("DATE");

        jLabel12.setText("a");

        txtDataA.setDataType("DATE");
        txtDataA.setDbFieldName("DATA_A");
        txtDataA.setKeyMaskType("DATE");

        jLabel13.setText("<html>Nascondi pi\u00f9 vecchie di n. mesi</html>");

        txtMesi.setDataType("NUMERIC_INTEGER");
        txtMesi.setDbFieldName("N_MESI");
        txtMesi.setKeyMaskType("NUMERIC_INT");

        jLabel14.setText("(in base a data documento, 0 = mostra tutte)");

        chkFiltroEserc.setDbFieldName("NO_ESERCIZIO");
        chkFiltroEserc.setText("Non filtrare per esercizio");
        chkFiltroEserc.setToolTipText("Se attivo mostra le ultime fatture selezionate indipendentemente dall'esercizio corrente");
        // Checked stores S and unchecked stores N, the two values the load handler tests for.
        chkFiltroEserc.setValueSelected("S");
        chkFiltroEserc.setValueUnselected("N");

        chkCheckEsiti.setDbFieldName("CHECK_ESITI");
        chkCheckEsiti.setText("Controlla automaticamente gli esiti di emissione (HUB-SM)");
        chkCheckEsiti.setToolTipText("<html>\nSulle installazioni di San Marino recupera ad ogni aggiornamento le quietanze di HUB-SM<br>\ndelle fatture inviate, se non lo fa gia' il gadget degli esiti di emissione.\n</html>");
        // Same S/N encoding as the exercise check box; the load handler checks the box only for an
        // exact S.
        chkCheckEsiti.setValueSelected("S");
        chkCheckEsiti.setValueUnselected("N");

        // Reasons table; its rows and selected codes are set by impostaTabella in the load
        // handler, not here.
        tblCausali.setShowSelectNone(true);
        jScrollPane1.setViewportView(tblCausali);

        jLabel10.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel10.setText("(CTRL + click per selezione/deselezione righe - nessuna selezione = tutte le causali)");

        // Each list tab uses the same layout: the table or list fills the space above a centred
        // hint label, with 110 pixels as its preferred height.
        GroupLayout pnlCausaliLayout = new GroupLayout(pnlCausali);
        pnlCausali.setLayout(pnlCausaliLayout);
        pnlCausaliLayout.setHorizontalGroup(
            pnlCausaliLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlCausaliLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(pnlCausaliLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jScrollPane1)
                        .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, 599, Short.MAX_VALUE))
                    .addContainerGap())
        );
        pnlCausaliLayout.setVerticalGroup(
            pnlCausaliLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlCausaliLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jLabel10)
                    .addContainerGap())
        );

        // Tab order is Causali, Stati, Fattura elettronica, Etichette, Distinta base; the last may
        // be hidden by the constructor.
        daoTabbedPane1.addTab("Causali", pnlCausali);

        // State list; the load handler fills it from BaPrStatiDoc and selects the stored values.
        jScrollPane2.setViewportView(lstStati);

        jLabel9.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel9.setText("(CTRL + click per selezione/deselezione righe - SHIFT + click per selezionare per intervallo)");

        GroupLayout pnlStatiLayout = new GroupLayout(pnlStati);
        pnlStati.setLayout(pnlStatiLayout);
        pnlStatiLayout.setHorizontalGroup(
            pnlStatiLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlStatiLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(pnlStatiLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jScrollPane2)
                        .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, 599, Short.MAX_VALUE))
                    .addContainerGap())
        );
        pnlStatiLayout.setVerticalGroup(
            pnlStatiLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlStatiLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jLabel9)
                    .addContainerGap())
        );

        daoTabbedPane1.addTab("Stati", pnlStati);

        // Transmission-state table; rows come from VePrXmlFattElettronica12 in the load handler.
        tblStatiFe.setShowSelectNone(true);
        jScrollPane3.setViewportView(tblStatiFe);

        jLabel15.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel15.setText("(CTRL + click per selezione/deselezione righe - nessuna selezione = nessun filtro)");

        GroupLayout pnlStatiFeLayout = new GroupLayout(pnlStatiFe);
        pnlStatiFe.setLayout(pnlStatiFeLayout);
        pnlStatiFeLayout.setHorizontalGroup(
            pnlStatiFeLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlStatiFeLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(pnlStatiFeLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jScrollPane3)
                        .addComponent(jLabel15, GroupLayout.DEFAULT_SIZE, 599, Short.MAX_VALUE))
                    .addContainerGap())
        );
        pnlStatiFeLayout.setVerticalGroup(
            pnlStatiFeLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlStatiFeLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jLabel15)
                    .addContainerGap())
        );

        daoTabbedPane1.addTab("Fattura elettronica", pnlStatiFe);

        GroupLayout pnlTagLayout = new GroupLayout(pnlTag);
        pnlTag.setLayout(pnlTagLayout);
        // The tag selector fills the whole tab, 130 pixels high by preference.
        pnlTagLayout.setHorizontalGroup(
            pnlTagLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlTagLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(daoTagSelector1, GroupLayout.DEFAULT_SIZE, 599, Short.MAX_VALUE)
                    .addContainerGap())
        );
        pnlTagLayout.setVerticalGroup(
            pnlTagLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlTagLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(daoTagSelector1, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
                    .addContainerGap())
        );

        daoTabbedPane1.addTab("Etichette", pnlTag);

        jLabel8.setText("ODP generato");

        cmbGenODP.setDbFieldName("GEN_ODP");
        // Pairs by index as in cmbStatoReg: Tutte "", Si S, No N.
        cmbGenODP.setListData(new String[]{"Tutte", "Si", "No"});
        cmbGenODP.setListValue(new String[]{"", "S", "N"});

        GroupLayout pnlDBaseLayout = new GroupLayout(pnlDBase);
        pnlDBase.setLayout(pnlDBaseLayout);
        // Label on the left, a stretchable gap, then the combo at a fixed 388 pixels.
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

        jLabel5.setText("Colore");

        // White is only the starting value; the load handler applies the stored colour.
        lblColore.setBackground(new Color(255, 255, 255));
        // The spaces give the label a visible width, since it shows only its background colour.
        lblColore.setText("                   ");
        lblColore.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        // Opaque is required for the label's background colour to be painted at all.
        lblColore.setOpaque(true);
        // A click on the swatch opens the colour chooser.
        lblColore.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblColoreMouseClicked(evt);
            }
        });

        jLabel6.setText("Aggiorna ogni n. minuti");

        // Integer field for the refresh minutes; the load handler sets its minimum and default.
        txtMinuti.setDataType("NUMERIC_INTEGER");
        txtMinuti.setKeyMaskType("NUMERIC_INT");
        txtMinuti.setToolTipText("<html>\nImposta ogni quanti minuti i dati vengono aggiornati.<br>\nIl cambio di impostazione necessita il riavvio del programma.\n</html>");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // Horizontal layout: a labels column and a fields column 18 pixels apart, the tabbed pane
        // at full width, and a bottom row with the colour swatch on the left and the minutes field
        // on the right.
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
                                .addComponent(jLabel3)
                                .addComponent(jLabel1)
                                .addComponent(jLabel17)
                                .addComponent(jLabel2)
                                .addComponent(jLabel11)
                                .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGap(18, 18, 18)
                            .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(txtTitolo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(txtNumFatt, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGroup(daoMask1Layout.createSequentialGroup()
                                    .addComponent(txtPagamento, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(lblDescPagamento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addComponent(cmbStatoReg, GroupLayout.PREFERRED_SIZE, 271, GroupLayout.PREFERRED_SIZE)
                                .addGroup(daoMask1Layout.createSequentialGroup()
                                    .addComponent(txtDataDa, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jLabel12)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(txtDataA, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                                .addGroup(daoMask1Layout.createSequentialGroup()
                                    .addComponent(txtMesi, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jLabel14))
                                .addComponent(chkFiltroEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(chkCheckEsiti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                    .addContainerGap())
        );
        // Vertically each label and its field share a baseline row, then come the two check boxes,
        // the tabbed pane at a fixed 190 pixels and the colour row.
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
                        .addComponent(txtNumFatt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel17)
                        .addComponent(txtPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(cmbStatoReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel11)
                        .addComponent(txtDataDa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel12)
                        .addComponent(txtDataA, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtMesi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel14))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(chkFiltroEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(chkCheckEsiti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(daoTabbedPane1, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lblColore)
                        .addComponent(jLabel5)
                        .addComponent(jLabel6)
                        .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The mask fills the frame, so its events drive the whole dialog.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        // Disposes without touching p_settings, so earlier values stay.
        dispose();
    }

    /** Intervallo date coerente */
    private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {
        // Either date may be empty and the check runs only when both are set; equal dates pass
        // because after is strict.
        Date da = txtDataDa.getDate();
        Date a = txtDataA.getDate();
        if (da != null && a != null && da.after(a)) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("La data iniziale e' successiva alla data finale", 1, false, true);
            // Cancelling the event keeps the dialog open, so the after-OK handler does not run and
            // nothing is saved.
            evt.setCancelEvent(true);
        }
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        // Same pattern that leggiData parses, so a saved date reads back into the same field.
        SimpleDateFormat fmt = new SimpleDateFormat(FORMATO_DATA);
        p_settings.put("titolo", DaoString.getNotNullString(txtTitolo.getValue()).trim());
        // Numbers pass through DaoNumeric.toInteger and are stored as their decimal text.
        p_settings.put("nfatt", String.valueOf(DaoNumeric.toInteger(txtNumFatt.getValue())));
        p_settings.put("pagamento", DaoString.getNotNullString(txtPagamento.getValue()).trim());
        p_settings.put("stato_reg", DaoString.getNotNullString(cmbStatoReg.getValue()));
        p_settings.put("n_mesi", String.valueOf(DaoNumeric.toInteger(txtMesi.getValue())));
        // An empty date is stored as "", which leggiData turns back into no date.
        p_settings.put("data_da", txtDataDa.getDate() == null ? "" : fmt.format(txtDataDa.getDate()));
        p_settings.put("data_a", txtDataA.getDate() == null ? "" : fmt.format(txtDataA.getDate()));
        p_settings.put("no_filtro_esercizio", DaoString.getNotNullString(chkFiltroEserc.getValue()));
        p_settings.put("check_esiti", DaoString.getNotNullString(chkCheckEsiti.getValue()));
        // Stored as the packed RGB int, for example -1 for white; the load handler also treats 0
        // as white.
        p_settings.put("colore", String.valueOf(lblColore.getBackground().getRGB()));
        p_settings.put("refresh", String.valueOf(DaoNumeric.toInteger(txtMinuti.getValue())));
        p_settings.put("gen_odp", DaoString.getNotNullString(cmbGenODP.getValue()));

        // causali: vuoto = tutte
        p_settings.put("caudoc", StringUtils.join(codiciSelezionati(tblCausali), "|"));

        // stati documento: nessuna selezione = tutti
        Object[] stati = lstStati.getSelectedValues();
        // Selecting two states X and Y writes X|Y, and an empty selection writes the ___ sentinel.
        p_settings.put("stati", stati == null || stati.length == 0 ? TUTTI_STATI : StringUtils.join(stati, "|"));

        // stati di trasmissione: nessuna selezione = nessun filtro
        List<String> statiFe = codiciSelezionati(tblStatiFe);
        // The "-" sentinel is needed because "" is a real selection: choosing only the row whose
        // code is empty writes "", and impostaTabella selects that row again on load.
        p_settings.put("stato_fe", statiFe.isEmpty() ? NO_FILTRO_FE : StringUtils.join(statiFe, "|"));

        // Tag ids are joined with commas, not "|", matching the split in the load handler.
        p_settings.put("tag_doc", StringUtils.join(daoTagSelector1.getSelectedTagIds(), ","));
        dispose();
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        // etichette: prima quelle disponibili, poi la selezione
        daoTagSelector1.setAvailableTags(BaEnTag.getDocumentiTags(daoMask1.getConnection(), daoMask1.getSetupFilter()));
        String tags = DaoString.getNotNullString(p_settings.get("tag_doc")).trim();
        if (tags.length() > 0) {
            // StringUtils.split drops empty tokens, so "1,,2" selects ids 1 and 2.
            daoTagSelector1.setSelectedTagsByIds(StringUtils.split(tags, ","));
        }

        Integer nDoc = DaoNumeric.toInteger(p_settings.get("nfatt"));
        // A missing or zero nfatt shows the default of 10.
        txtNumFatt.setValue(nDoc == 0 ? 10 : nDoc);
        txtTitolo.setValue(DaoString.getNotNullString(p_settings.get("titolo")).trim());
        txtPagamento.setValue(DaoString.getNotNullString(p_settings.get("pagamento")).trim());
        // Runs the link query so lblDescPagamento shows the text for the stored payment code.
        txtPagamento.executeLink();
        cmbStatoReg.setValue(DaoString.getNotNullString(p_settings.get("stato_reg")).trim());
        // The "0" prefix makes an empty value 0 and leaves digits as they are, as in "6" to "06".
        txtMesi.setValue(Integer.valueOf("0" + DaoString.getNotNullString(p_settings.get("n_mesi")).trim()));
        txtDataDa.setValue(leggiData(p_settings.get("data_da")));
        txtDataA.setValue(leggiData(p_settings.get("data_a")));
        // Only an exact S checks the box; anything else loads unchecked, so confirming writes N.
        chkFiltroEserc.setValue(DaoString.getNotNullString(p_settings.get("no_filtro_esercizio")).trim().equals("S") ? "S" : "N");
        // A missing check_esiti therefore loads unchecked, and confirming the dialog then stores
        // N.
        chkCheckEsiti.setValue(DaoString.getNotNullString(p_settings.get("check_esiti")).trim().equals("S") ? "S" : "N");
        cmbGenODP.setValue(DaoString.getNotNullString(p_settings.get("gen_odp")).trim());

        Integer refresh = DaoNumeric.toInteger(p_settings.get("refresh"));
        // A missing or zero refresh shows 15 minutes.
        txtMinuti.setValue(refresh == 0 ? 15 : refresh);
        // The field then accepts no value below p_minRefresh, that is one minute.
        txtMinuti.setMinValue(new BigDecimal(p_minRefresh));

        Integer colore = DaoNumeric.toInteger(p_settings.get("colore"));
        // Zero, the value for a missing key, falls back to white.
        if (colore == 0) {
            colore = Color.WHITE.getRGB();
        }
        lblColore.setBackground(new Color(colore));

        // causali delle fatture emesse
        Vector<Object[]> causali = new Vector<Object[]>();
        // Only reasons for issued invoices of the current setup filter, ordered by code; codes are
        // trimmed below so they compare equal to the stored ones.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT C.CDC_CODICE, C.CDC_DESCR FROM CAUSALI_DOC_C C WHERE CDC_FILTER = ? AND CDC_TIPDOC = 'FATT_OUT' ORDER BY 1");
        dq.addParameter(1, daoMask1.getSetupFilter());
        DaoList dl = dq.getDaoList();
        int n = dl == null ? 0 : dl.size();
        for (int z = 0; z < n; z++) {
            causali.add(new Object[]{DaoString.getNotNullString(dl.getValue(z, 0)).trim(), DaoString.getNotNullString(dl.getValue(z, 1))});
        }
        // The stored caudoc codes are selected; an empty value selects nothing, which OK writes
        // back as all reasons.
        impostaTabella(tblCausali, causali, DaoString.getNotNullString(p_settings.get("caudoc")).trim(), 90);

        // stati documento
        BaPrStatiDoc prStati = new BaPrStatiDoc(daoMask1.getConnection(), daoMask1.getSetupFilter());
        // Fills lstStati with the states of issued invoices.
        prStati.fillDaoJList(lstStati, "FATT_OUT", true, true);
        String stati = DaoString.getNotNullString(p_settings.get("stati")).trim();
        // A missing or empty stati reads as ___, the value OK writes for no selection; splitting
        // on "|" gives the values to select.
        lstStati.setSelectedValues((stati.equals("") ? TUTTI_STATI : stati).split("[\\|]"));

        // stati di trasmissione della fattura elettronica
        Vector<Object[]> statiFe = new Vector<Object[]>();
        ArrayList<String> valori = VePrXmlFattElettronica12.getStatiFatturaValue();
        ArrayList<String> descr = VePrXmlFattElettronica12.getStatiFatturaDescr();
        for (int z = 0; z < valori.size(); z++) {
            // Values and descriptions pair by index; a value with no matching description gets an
            // empty one.
            statiFe.add(new Object[]{valori.get(z), z < descr.size() ? descr.get(z) : ""});
        }
        // A missing key counts as no filter and selects nothing, while a stored "" is a real code
        // and selects the row whose code is empty.
        String statoFe = p_settings.get("stato_fe") == null ? NO_FILTRO_FE : DaoString.getNotNullString(p_settings.get("stato_fe")).trim();
        impostaTabella(tblStatiFe, statiFe, statoFe.equals(NO_FILTRO_FE) ? null : statoFe, 60);

        // Posted to the event queue so the tip is built after the load handler returns.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                BalloonTipStyle minimalStyle = new MinimalBalloonStyle(new Color(255, 255, 153), 8);
                BalloonTip balloonTip = new BalloonTip(lblColore, new JLabel("<html>Clicca qui per personalizzare il colore</html>"),
                        minimalStyle, BalloonTip.Orientation.LEFT_BELOW, BalloonTip.AttachLocation.ALIGNED, 25, 10, false);
                // The tip stays for 2000 ms and fades in over 300 ms.
                TimingUtils.showTimedBalloon(balloonTip, 2000);
                FadingUtils.fadeInBalloon(balloonTip, null, 300, 24);
            }
        });
    }

    /**
     * Riempie una tabella codice/descrizione a selezione multipla e seleziona i codici salvati.
     *
     * @param tbl tabella
     * @param righe righe codice, descrizione
     * @param selezione codici separati da "|", null = nessuna selezione
     * @param larghezzaCodice larghezza colonna codice
     */
    private static void impostaTabella(DaoTable tbl, Vector<Object[]> righe, String selezione, int larghezzaCodice) {
        // The model is built from the given vector of code and description rows; column 0 holds
        // the codes compared below.
        DaoVectorTableModel model = new DaoVectorTableModel(righe);
        model.setColumnsName(new String[]{"Codice", "Descrizione"});
        tbl.setModel(model);
        tbl.setRowSelectionAllowed(true);
        tbl.setColumnSelectionAllowed(false);
        tbl.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbl.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tbl.getColumnModel().getColumn(0).setPreferredWidth(larghezzaCodice);
        tbl.getColumnModel().getColumn(1).setPreferredWidth(320);
        ListSelectionModel selModel = tbl.getSelectionModel();
        // Selection starts empty, so a null selection leaves every row unselected.
        selModel.clearSelection();
        if (selezione == null) {
            return;
        }
        // The -1 limit keeps trailing empty codes: "A|" gives A and "", and "A||B" gives A, "" and
        // B.
        String[] codici = selezione.split("[\\|]", -1);
        // il codice vuoto e' selezionato solo se ha una riga (stato FE "Da generare")
        for (String cod : codici) {
            // Each code is compared with every row, so a code matching several rows selects all of
            // them and a code with no row is skipped.
            for (int z = 0; z < model.getRowCount(); z++) {
                if (DaoString.getNotNullString(model.getValueAt(z, 0)).equals(cod)) {
                    selModel.addSelectionInterval(z, z);
                }
            }
        }
    }

    /** Codici (colonna 0) delle righe selezionate, in ordine di modello */
    private static List<String> codiciSelezionati(DaoTable tbl) {
        List<String> codici = new ArrayList<String>();
        for (int idx : tbl.getSelectedRows()) {
            // The table may be sorted, so each selected view index is converted to its model row
            // before column 0 is read.
            int row = tbl.convertRowIndexToModel(idx);
            codici.add(DaoString.getNotNullString(tbl.getModel().getValueAt(row, 0)));
        }
        return codici;
    }

    private static Date leggiData(String valore) {
        // Null, empty or blank input returns null without trying to parse.
        String v = DaoString.getNotNullString(valore).trim();
        if (v.isEmpty()) {
            return null;
        }
        try {
            // An unparsable value gives null, so the field shows empty instead of failing the
            // load.
            return new SimpleDateFormat(FORMATO_DATA).parse(v);
        } catch (ParseException ex) {
            return null;
        }
    }

    private void lblColoreMouseClicked(MouseEvent evt) {
        // showDialog returns null when the chooser is cancelled.
        Color c = javax.swing.JColorChooser.showDialog(DaoSingletonObjectProvider.getJMainFrame(), "Seleziona un colore", lblColore.getBackground());
        if (c != null) {
            lblColore.setBackground(c);
        } else {
            // Cancelling the chooser resets the swatch to white rather than keeping the previous
            // colour.
            lblColore.setBackground(Color.WHITE);
        }
    }

    /**
     * @return la stessa mappa passata al costruttore
     */
    public HashMap<String, String> getSettings() {
        // The same map passed to the constructor, filled in by OK.
        return p_settings;
    }

    /**
     * @return la maschera del dialogo
     */
    public DaoMask getDaoMask() {
        // The mask that fires this dialog's load, OK and cancel events.
        return daoMask1;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoCheckbox chkCheckEsiti;
    private DaoCheckbox chkFiltroEserc;
    protected DaoCombobox cmbGenODP;
    protected DaoCombobox cmbStatoReg;
    private DaoMask daoMask1;
    private DaoTabbedPane daoTabbedPane1;
    private DaoTagSelector daoTagSelector1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JLabel lblColore;
    private DaoLabel lblDescPagamento;
    private DaoJList<String> lstStati;
    private JPanel pnlCausali;
    private JPanel pnlDBase;
    private JPanel pnlStati;
    private JPanel pnlStatiFe;
    private JPanel pnlTag;
    private DaoTable tblCausali;
    private DaoTable tblStatiFe;
    private DaoEdit txtDataA;
    private DaoEdit txtDataDa;
    private DaoEdit txtMesi;
    private DaoEdit txtMinuti;
    private DaoEdit txtNumFatt;
    private DaoEdit txtPagamento;
    private DaoEdit txtTitolo;
    // End of variables declaration//GEN-END:variables
}
