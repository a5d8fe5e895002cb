/*
 * A Swing internal frame for printing the periodic VAT liquidation for one fiscal year, VAT period
 * and activity, or for a summary of all activities. When the mask loads, it reads fixed settings
 * into fields and fills the activity combo. Any change of year, period or activity then recomputes
 * the date range, followed by the last printed page of the activity's main register. Confirming
 * with OK runs stampaLiquidazione, which checks the liquidation and register state and queries the
 * per-register VAT progressives. When the conditions are met, it also collects and saves the
 * liquidation figures through a second mask before the LIQ_IVA_PER report is shown. The p_ fields
 * carry settings and register data from the event handlers to the print step.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.BaAnFissiEse;
import it.dao.atlantis.base.archivi.BaAnLiqPeriodica;
import it.dao.atlantis.base.data.entity.BaEnFissiEsercizio;
import it.dao.atlantis.base.data.entity.BaEnLiquidazioneIva;
import it.dao.atlantis.base.proc.BaPrRegIvaUtil;
import it.dao.atlantis.util.App;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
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
import it.dao.data.DaoQuery;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoDialog;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Maschera di stampa della liquidazione periodica iva.
 */
public class BaMkStpLiqIva extends javax.swing.JInternalFrame {

	/**
	 * Period type read from FS_PERIODIVA when the mask loads. It is bound as the TIPO parameter in
	 * both the period link query and the period search, so only periods of this type can be
	 * picked.
	 */
	private String p_perIva = "";
	/**
	 * Set to true by caricaNumPagina once a main register for the selected activity has been
	 * found.
	 */
	private boolean p_numeraPag = false;
	/**
	 * Hidden label that is never placed in a layout. The period link fills it as its second linked
	 * component, and calcolaDatePeriodoIva reads its text to derive the period's dates.
	 */
	private DaoLabel p_filtroMesi = new DaoLabel();
	/**
	 * Read from FS_MAGGIVA at load, defaulting to zero, and passed to the report as
	 * perc_int_trimestrali.
	 */
	private BigDecimal p_maggIva = new BigDecimal("0");
	/**
	 * True only when FS2_IVA_MULTIATT is exactly "S". It decides whether every activity plus the
	 * summary entry is offered, or only the main activity.
	 */
	private boolean p_multiAtt = false;
	/**
	 * Register type of the selected activity's main register, set by caricaNumPagina and passed to
	 * the report as tipo_reg. If no register is found, it keeps the previous selection's value.
	 */
	private String p_tipoReg = "";
	/**
	 * Register number paired with p_tipoReg, passed to the report as num_reg; it stays 0 until a
	 * main register is found.
	 */
	private int p_nReg = 0;
	
	/**
	 * Each item pairs an activity description with its integer code. In multi-activity mode, a
	 * last item carries BaPrRegIvaUtil.RIEPILOGO_ATTIVITA as its value, and that value switches
	 * the query and the report into summary mode.
	 */
	private DaoCombobox cmbAttivita;
	/**
	 * The display texts and the codes P (proof), D (definitive) and R (reprint) are index-matched;
	 * getValue returns the code, and stampaLiquidazione branches on it.
	 */
	private DaoCombobox cmbTipo;
	/**
	 * Opens the periodic liquidation archive for the current year, period and activity.
	 */
	private DaoButton cmdProgres;
	/**
	 * Supplies the database connection, the setup filter used as company code, the main frame and
	 * the OK/cancel/load/search events that drive this dialog.
	 */
	private DaoMask daoMask1;
	private JLabel jLabel1;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private DaoLabel lblEsercizio;
	private DaoLabel lblPeriodo;
	/**
	 * End of the VAT period; read-only and filled only by calcolaDatePeriodoIva, then passed to
	 * the report as periodo_fin.
	 */
	private DaoEdit txtDtA;
	/**
	 * Start of the VAT period; read-only and filled by calcolaDatePeriodoIva. caricaNumPagina
	 * needs it as the reference date, and the report takes its year from it.
	 */
	private DaoEdit txtDtDa;
	private DaoEdit txtEsercizio;
	private DaoEdit txtPeriodo;
	/**
	 * Last printed page of the main register, filled by caricaNumPagina and passed to the report
	 * as n_pag_inizio, with 0 when empty.
	 */
	private DaoEdit txtUltPagina;

	/**
	 * Only builds the widgets; loading data from the database waits for the mask's load event.
	 */
	public BaMkStpLiqIva() {
		initComponents();
	}

	/**
	 * Creates every widget, wires its listeners and lays everything out with GroupLayout on the
	 * mask's content pane; no data is read here.
	 */
	private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel3 = new JLabel();
        txtEsercizio = new DaoEdit();
        lblEsercizio = new DaoLabel();
        jLabel5 = new JLabel();
        cmbTipo = new DaoCombobox();
        jLabel4 = new JLabel();
        txtPeriodo = new DaoEdit();
        lblPeriodo = new DaoLabel();
        jPanel1 = new JPanel();
        jLabel6 = new JLabel();
        txtUltPagina = new DaoEdit();
        jLabel7 = new JLabel();
        cmbAttivita = new DaoCombobox();
        txtDtDa = new DaoEdit();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        txtDtA = new DaoEdit();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jPanel3 = new JPanel();
        cmdProgres = new DaoButton();

        daoMask1.setContainerTitle("Stampa Liquidazione IVA periodica");
        daoMask1.setHeplId(2818);
        // Of the mask events, only before-search, cancel, load and after-OK are handled; the other
        // callbacks are left empty.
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

        jLabel3.setText("Esercizio");

        txtEsercizio.setDataType("TEXT");
        // The search id opens the year lookup. The link query then resolves the typed code and
        // writes its description into lblEsercizio.
        txtEsercizio.setIdSearch("ESERCIZI");
        txtEsercizio.setLinkComponent(new DaoLabel[] {lblEsercizio});
        txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
        txtEsercizio.setObligatory(true);
        txtEsercizio.setObligatoryMessage("Impostare l'esercizio");
        // After the year is resolved, the dates and page number are recomputed, because both
        // depend on the year.
        txtEsercizio.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtEsercizioDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            }
        });

        jLabel5.setText("Tipo stampa");

        // The order of these labels must match the order of the codes on the next line.
        cmbTipo.setListData(new String[] {"Stampa di prova", "Stampa definitiva", "Ristampa"});
        cmbTipo.setListValue(new String[] {"P", "D", "R"});

        jLabel4.setText("Periodo");

        txtPeriodo.setDataType("TEXT");
        txtPeriodo.setIdSearch("PERIODI_IVA");
        // The link writes into lblPeriodo and into the hidden p_filtroMesi, in that order; the
        // second value is what calcolaDatePeriodoIva uses.
        txtPeriodo.setLinkComponent(new JComponent[] {lblPeriodo, p_filtroMesi});
        txtPeriodo.setLinkQueryId("PERIODI_IVA_DEC");
        txtPeriodo.setObligatory(true);
        txtPeriodo.setObligatoryMessage("Selezionare un periodo");
        // Before the link runs, the TIPO parameter is bound. After it runs, the dates and page
        // number are recomputed.
        txtPeriodo.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtPeriodoDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtPeriodoDaoEventBeforeExecutelink(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jLabel6.setText("Ultima pagina stampata");

        // Accepts integers only, both as data type and as keystroke mask.
        txtUltPagina.setDataType("NUMERIC_INTEGER");
        txtUltPagina.setKeyMaskType("NUMERIC_INT");

        // Small bordered panel holding just the last-page label and field on one baseline row.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel6)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtUltPagina, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txtUltPagina, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jLabel7.setText("Attività");

        cmbAttivita.setObligatory(true);
        cmbAttivita.setObligatoryMessage("Selezionare un'attività");
        // ItemListener fires for both deselection and selection, so one change of activity can
        // trigger two recalculations; each one simply overwrites the fields.
        cmbAttivita.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbAttivitaItemStateChanged(evt);
            }
        });

        txtDtDa.setDataType("DATE");
        // The start date cannot be typed; it always comes from the year and period.
        txtDtDa.setEditable(false);

        jLabel8.setText("Da data");

        jLabel9.setText("A data");

        txtDtA.setDataType("DATE");
        // The end date is computed in the same way as the start date.
        txtDtA.setEditable(false);

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        // HTML text lets the JLabel break the warning over two lines.
        jLabel1.setText("<html>Attenzione. La stampa della liquidazione deve essere eseguita sempre dopo<br>avere stampato i registri iva almeno in modalità provvisoria</html>");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 526, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addContainerGap())
        );

        cmdProgres.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_sum.png")));
        cmdProgres.setText("Progressivi");
        cmdProgres.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdProgresActionPerformed(evt);
            }
        });

        // The Progressivi button is pinned to the bottom of its panel at 48 pixels high, with a
        // stretchable gap of at least 52 above it.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cmdProgres, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addGap(0, 52, Short.MAX_VALUE)
                .addComponent(cmdProgres, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
        );

        // Rows from top to bottom: year, period, then dates, activity and type beside the
        // progressives panel, then the page panel after an 18 pixel gap, then the warning that
        // takes the remaining height.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(txtEsercizio, 0, 1, Short.MAX_VALUE)
                            .addComponent(txtPeriodo, GroupLayout.DEFAULT_SIZE, 69, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblPeriodo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblEsercizio, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addGroup(GroupLayout.Alignment.LEADING, daoMask1Layout.createSequentialGroup()
                                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(cmbTipo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGroup(GroupLayout.Alignment.LEADING, daoMask1Layout.createSequentialGroup()
                                    .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(cmbAttivita, GroupLayout.PREFERRED_SIZE, 273, GroupLayout.PREFERRED_SIZE)))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtDtDa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtDtA, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(lblEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtPeriodo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblPeriodo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel8)
                            .addComponent(txtDtDa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel9)
                            .addComponent(txtDtA, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel7)
                            .addComponent(cmbAttivita, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel5)
                            .addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );		
        // The mask fills the frame, and pack sizes the frame to the layout's preferred size.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }
        
    /**
     * The order matters: caricaNumPagina reads txtDtDa, so the dates must be recomputed first.
     */
    private void txtEsercizioDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            calcolaDatePeriodoIva();
            caricaNumPagina();
    }

    /**
     * Runs once when the mask is shown. It presets the year from the main frame, caches the fixed
     * settings and fills the activity combo from ATTIVITA_IVA for the current setup filter.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
            Main mn = (Main) daoMask1.getMainFrame();
            //imposto l'esercizio
            txtEsercizio.setValue(mn.getEsercizio());
            // Resolves the preset year so its description is shown without user input.
            txtEsercizio.executeLink(true);
            p_perIva = (String) UtSingletonObjectProvider.getEnFissi().GetField("FS_PERIODIVA", "");
            p_maggIva = (BigDecimal) UtSingletonObjectProvider.getEnFissi().GetField("FS_MAGGIVA", new BigDecimal(0));
            // GetField's default of "" keeps equals from being called on null when the setting is
            // missing.
            p_multiAtt = UtSingletonObjectProvider.getEnFissi().GetField("FS2_IVA_MULTIATT", "").equals("S");
            //carico le attività
            DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT AI_CODICE,AI_DESCR,AI_ATTPRINC FROM ATTIVITA_IVA WHERE AI_FILTER=? ");
            dq.addParameter(1, daoMask1.getSetupFilter());
            DaoList dl = dq.getDaoList();
            // A null list leaves the combo empty without any warning and keeps OK enabled.
            if (dl != null) {
                    if (dl.size() > 0) {
                            // For rows (1, main "S") and (2, main "N"), multi mode adds 1 and 2
                            // plus the summary entry, while single mode adds only 1. If no row is
                            // flagged "S", single mode leaves the combo empty.
                            if (p_multiAtt) {
                                    for (int z = 0; z < dl.size(); z++) {
                                            cmbAttivita.addItem(DaoString.getNotNullString(dl.getValue(z, "AI_DESCR")), DaoNumeric.toInteger(dl.getValue(z, "AI_CODICE")));
                                    }
                            } else {
                                    //carico l'attività principale
                                    for (int z = 0; z < dl.size(); z++) {
                                            if (DaoString.getNotNullString(dl.getValue(z, "AI_ATTPRINC")).equals("S")) {
                                                    cmbAttivita.addItem(DaoString.getNotNullString(dl.getValue(z, "AI_DESCR")), DaoNumeric.toInteger(dl.getValue(z, "AI_CODICE")));
                                            }
                                    }
                            }
                            //ultima voce di riepilogo
                            if (p_multiAtt) {
                                    // The summary entry is added last and only in multi mode, so
                                    // single-activity setups never reach the summary branches in
                                    // stampaLiquidazione.
                                    cmbAttivita.addItem("Riepilogativo attività", BaPrRegIvaUtil.RIEPILOGO_ATTIVITA);
                            }

                    } else {
                            //non posso procedere perchè non c'è nemmeno un'attività associata al filtro
                        JOptionPane.showMessageDialog(daoMask1.getMainFrame(),"Nessuna attività definita.","Attenzione",JOptionPane.WARNING_MESSAGE);
                        // Disabling OK keeps stampaLiquidazione from running when the filter has
                        // no activities.
                        daoMask1.getOkButton().setEnabled(false);
                    }
            }
    }

    /**
     * Cancel closes the frame without saving or printing.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
            this.dispose();
    }

    /**
     * The print flow runs only after the mask has accepted OK, which includes its obligatory-field
     * checks on year, period and activity.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
            stampaLiquidazione();
    }

    /**
     * Binds the named parameter TIPO on the period link query, so a typed period code resolves
     * only within the configured period type.
     */
    private void txtPeriodoDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            DaoQuery dq = evt.getDaoQuery();
            dq.addParameter("TIPO", p_perIva, Types.VARCHAR);
    }

    /**
     * Changing the activity can change the main register and the page counter, so both values are
     * recomputed.
     */
    private void cmbAttivitaItemStateChanged(ItemEvent evt) {
            calcolaDatePeriodoIva();
            caricaNumPagina();
    }

    /**
     * The TIPO filter is added only when the search was opened from the period field; searches for
     * other fields are left as they are. Nothing is added when no search is active.
     */
    private void daoMask1DaoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            //filtro ricerca per tipo periodo iva
            DaoSearch src = this.daoMask1.getCurrentDaoSearch();
            if (src != null) {
                    Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
                    if (evt.getSource().equals(txtPeriodo)) {
                            vtsrc.add(new DaoFilterParam("TIPO", p_perIva, Types.VARCHAR));
                    }
            }
    }

    private void txtPeriodoDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            calcolaDatePeriodoIva();
            caricaNumPagina();
    }

    /**
     * Passes year, period and activity as the initial LQ_ keys of a new BaAnLiqPeriodica frame,
     * shown on the main frame's desktop.
     */
    private void cmdProgresActionPerformed(ActionEvent evt) {
            Hashtable<String, Object> ht = new Hashtable<String, Object>();
            ht.put("LQ_ESERCIZIO", DaoString.getNotNullString(txtEsercizio.getValue()));
            ht.put("LQ_PERIODO", DaoString.getNotNullString(txtPeriodo.getValue()));
            ht.put("LQ_ATTIVITA", DaoNumeric.toInteger(cmbAttivita.getValue()));
            BaAnLiqPeriodica prog = new BaAnLiqPeriodica(ht);
            daoMask1.getMainFrame().getDesktopPane().add(prog);
            prog.show();
            prog.repaint();
    }

	/*
	 * Carico l'ultima pagina stampata del registro principale
	 */
	private void caricaNumPagina() {
		// The activity value is cast to Integer here. The summary entry's value is passed through
		// unchanged, so whatever getRegistroPrincipaleAttivita does with it applies.
		Integer att = (Integer) cmbAttivita.getValue();
		// Both the activity and the start date are needed; the start date is still null until
		// calcolaDatePeriodoIva has run with usable inputs.
		if (cmbAttivita.getValue() != null && txtDtDa.getValue() != null) {
			//recupero le informazioni necessarie a caricare il progressivo di pagina del registro principale
			Object[] data = BaPrRegIvaUtil.getRegistroPrincipaleAttivita(daoMask1.getConnection(),daoMask1.getSetupFilter(),att);
			// A null result leaves txtUltPagina and the register fields at their previous values.
			if (data != null) {
                Object[] numData = BaPrRegIvaUtil.caricaNumPagina(daoMask1.getConnection(),daoMask1.getSetupFilter(),(Integer)data[0],(String)data[1],(Date)txtDtDa.getValue());
                // Only the first element of the page data is shown.
                txtUltPagina.setValue(numData[0]);
			    p_numeraPag = true;
			    p_nReg = (Integer)data[0];
			    p_tipoReg = (String)data[1];
			}
		}
	}

	/**
	 * Passes the year code and the month filter from the period link, and expects a two-element
	 * array of start and end dates. Before a period is linked, the filter text is whatever the
	 * label holds, usually empty.
	 */
	private void calcolaDatePeriodoIva() {
		Date[] date = BaPrRegIvaUtil.calcolaDatePeriodoIva(DaoString.getNotNullString(txtEsercizio.getValue()),p_filtroMesi.getText());
		txtDtDa.setValue(date[0]);
		txtDtA.setValue(date[1]);
	}

	/**
	 * Called after OK. The checks run in this order: an already definitive liquidation,
	 * non-definitive registers, the progressives query, the year settings, reprint existence, the
	 * optional entry mask with its save, and finally the report.
	 */
	private void stampaLiquidazione() {
		
		Main mn = (Main) daoMask1.getMainFrame();
		Connection conn = daoMask1.getConnection(); 
		String ditta = daoMask1.getSetupFilter();
		String esercizio = DaoString.getNotNullString(txtEsercizio.getValue());
		String periodo = DaoString.getNotNullString(txtPeriodo.getValue());
		Integer attivita = DaoNumeric.toInteger(cmbAttivita.getValue());
		// A definitive liquidation can be printed again only as a reprint (R); proof and
		// definitive prints stop here.
		if (BaPrRegIvaUtil.isLiquidazioneDefinitiva(conn, esercizio, attivita, periodo) && !cmbTipo.getValue().equals("R")) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Liquidazione già stampata in definitivo.",1, false, true);
			return;
		}
		// Registers that are not definitive only produce a warning. A definitive request is
		// downgraded to proof and printing continues; P and R are left unchanged.
		if (!BaPrRegIvaUtil.isRegistriDefinitivi(conn, ditta, esercizio, periodo)) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione. Esistono dei registri non stampati in definitivo!", 1, false, true);
			if (cmbTipo.getValue().equals("D")) {			
				cmbTipo.setValue("P");
				JOptionPane.showInternalMessageDialog(daoMask1.getMainFrame().getDesktopPane(), "Imposto il tipo di stampa a provvisorio!","Attenzione",JOptionPane.WARNING_MESSAGE);
			}	
		}
		// This empty list is replaced by the query result before it is used.
		DaoList data = new DaoList();
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT ");
		sb.append("AIR_CODATT, AI_DESCR, AIR_CODREG, AIR_DESCR, AIR_TIPO, AIR_OSS, ");       
		sb.append("PVC_CODIVA, CI_DESCR, PVC_IMPONIB, PVC_IMPOSTA, PI_DESCR, ");
		sb.append("PVC_IMPOSTAIND, "); //imposta indetraibile
		// For PVC_IMPOSTA 100, PRE 10, SEG 5, DIF 0, INC 0 and PVC_IMPOSTAIND 20 with the other
		// IND terms at 0: (100-10+5-0+0)+(20) = 115. With CI_SPLITPAY 'S' the value is 0.
		sb.append("CASE ");
		//se split payment l'imposta non viene conteggiata, altrimenti somma detraibile e indetraibile
		sb.append("     WHEN CI_SPLITPAY = 'S' THEN 0 ELSE (PVC_IMPOSTA-PVC_PRE_IMPOSTA+PVC_SEG_IMPOSTA-PVC_DIF_IMPOSTA+PVC_INC_IMPOSTA)+(PVC_IMPOSTAIND-PVC_PRE_IMPOSTAIND+PVC_SEG_IMPOSTAIND-PVC_DIF_IMPOSTAIND+PVC_INC_IMPOSTAIND) ");
		sb.append("END TOTIMPOSTA, ");
		sb.append("PI_TIPO, ");
        sb.append("PVC_PRE_IMPONIB,PVC_PRE_IMPOSTA,PVC_PRE_IMPOSTAIND,");
        sb.append("PVC_SEG_IMPONIB,PVC_SEG_IMPOSTA,PVC_SEG_IMPOSTAIND,");
        sb.append("PVC_DIF_IMPONIB,PVC_DIF_IMPOSTA,PVC_DIF_IMPOSTAIND,");
        sb.append("PVC_INC_IMPONIB,PVC_INC_IMPOSTA,PVC_INC_IMPOSTAIND,");
		sb.append("CI_MODOLIQIVA, CI_MODO_OPATT, CI_MODO_OPPASS, AIR_NUMERAPAG, CI_SPLITPAY ");

		// Each row is one VAT code of one register of one activity for the period. PERIODI_IVA is
		// joined on the code alone, without the filter.
		sb.append("FROM ATTIVITA_IVA_REGISTRI ");
		sb.append("INNER JOIN ATTIVITA_IVA ON AIR_FILTER = AI_FILTER AND AIR_CODATT = AI_CODICE ");
		sb.append("INNER JOIN PROG_IVA_T ON AIR_FILTER = PV_FILTER AND PV_TIPOREG = AIR_TIPO AND PV_NREGIVA = AIR_CODREG ");
		sb.append("INNER JOIN PROG_IVA_C ON PV_FILTER = PVC_FILTER AND PVC_NREGIVA = PV_NREGIVA AND PVC_ESERCIZIO = PV_ESERCIZIO AND PVC_TIPOREG = PV_TIPOREG AND PVC_PERIODO = PV_PERIODO ");
		sb.append("INNER JOIN COD_IVA ON PVC_FILTER = CI_FILTER AND CI_CODICE = PVC_CODIVA ");
		sb.append("INNER JOIN PERIODI_IVA ON PI_CODICE=PV_PERIODO ");
		sb.append("WHERE ");
		sb.append("PV_FILTER = ? AND ");
		sb.append("PV_ESERCIZIO = ? AND ");
		sb.append("PV_PERIODO = ? AND ");
		// Only VAT codes flagged with CI_MODOLIQIVA 'S' are counted.
		sb.append("CI_MODOLIQIVA = 'S' AND ");
		//solo se il filtro è un'attività specifica
		sb.append(cmbAttivita.getValue().equals(BaPrRegIvaUtil.RIEPILOGO_ATTIVITA) ? "1=1" : "AIR_CODATT = ? ");
		// This space is needed because "1=1" has no trailing space before ORDER BY.
		sb.append(" ");
                // The order groups rows by activity, then register type and register, so the
                // report can build subtotals in that sequence.
                sb.append("ORDER BY AIR_CODATT, AIR_TIPO, AIR_CODREG,PVC_CODIVA");
                
		DaoQuery dq = new DaoQuery(daoMask1.getConnection(),sb.toString());
		dq.addParameter(1,ditta);
                        dq.addParameter(2,esercizio);
                        dq.addParameter(3,periodo);
		// The fourth parameter is bound only for a specific activity, matching the condition built
		// above.
		if (!cmbAttivita.getValue().equals(BaPrRegIvaUtil.RIEPILOGO_ATTIVITA)) {
			dq.addParameter(4,cmbAttivita.getValue(),Types.INTEGER);
		}
		
		data = dq.getDaoList();
		boolean emptyReport = false;
		// An empty period still goes on to the report, flagged through report_vuoto = "S".
		if (data.size() == 0) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Non ci sono operazioni nel mese.", 3, false, true);
			emptyReport = true;
		}

		// Liquidazione periodica

		//carico i dati della liquidazione iva periodica
		Hashtable<String,Object> defValue = BaPrRegIvaUtil.calcolaLiqPeriodica(conn, ditta, esercizio, periodo, DaoNumeric.toInteger(cmbAttivita.getValue()));
		BigDecimal versMinimo = new BigDecimal(99999);
		//carico i fissi di esercizio
		BaEnFissiEsercizio fissiEse = App.ImpostazioniEsercizio(esercizio);
		// Without year settings, nothing is saved or printed; the else branch opens the settings
		// mask instead.
		if (fissiEse.Exists()) {
			versMinimo = DaoNumeric.toBigDecimal(fissiEse.GetField("FE_VERSMINIVA"));
			defValue.put("VERSMIN", versMinimo);
			//se stampo la liquidazione devo sempre inserire-modificare il record relativo a quella attività e periodo
			BaEnLiquidazioneIva liq = new BaEnLiquidazioneIva(esercizio, DaoNumeric.toInteger(cmbAttivita.getValue()), periodo);
			//se è una ristampa deve già esistere
			if (cmbTipo.getValue().equals("R") && !liq.Exists()) {
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Liquidazione non ancora stampata.", 1, false, true);
				return;
			}
			// Only cancelling the entry mask sets this to false.
			boolean stampa = true;
			Hashtable<String, Object> htLiqData = new Hashtable<String, Object>();
			//non devo richiedere altri dati in caso di ristampa
			//devo richiedere altri dati quando sono su un riepilogativo o se il filtro non gestisce le attività multiple
			if (!cmbTipo.getValue().equals("R") && (cmbAttivita.getValue().equals(BaPrRegIvaUtil.RIEPILOGO_ATTIVITA) || !DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS2_IVA_MULTIATT")).equals("S"))) {
				//calcolo il periodo precedente al corrente x impostare il default di alcuni valori.
				//se il periodo precedente ha creditiva imposta quella
				String perPrec = calcPeriodoPrec(txtPeriodo.getString());
				if (!perPrec.equals("")) {
					// Carry-overs come from the same year and activity.
					BaEnLiquidazioneIva enLiqPrec = new BaEnLiquidazioneIva(txtEsercizio.getString(), DaoNumeric.toInteger(cmbAttivita.getValue()), perPrec);
					BigDecimal ivaDaVersare = DaoNumeric.toBigDecimal(enLiqPrec.GetField("LQ_DA_VERSARE"));
					// LQ_DA_VERSARE of -123.456 with 2 decimals becomes a RIP_CRED of 123.46; zero
					// and positive amounts set no credit.
					if (ivaDaVersare.signum() == -1) {
						//da versare è negativa e quindi ho un credito
						ivaDaVersare = ivaDaVersare.setScale(daoMask1.getSysSetupProvider().getNumDecimalAmount(), BigDecimal.ROUND_HALF_UP).abs();
						defValue.put("RIP_CRED", ivaDaVersare);
					}
					// LQ_TRASFERIRE is always carried over as RIP_DEB after rounding, even when it
					// is zero.
					BigDecimal ivadebPrec = DaoNumeric.toBigDecimal(enLiqPrec.GetField("LQ_TRASFERIRE"));
					ivadebPrec = ivadebPrec.setScale(daoMask1.getSysSetupProvider().getNumDecimalAmount(), BigDecimal.ROUND_HALF_UP);
					defValue.put("RIP_DEB", ivadebPrec);
				}
				// The entry mask is added to the main desktop; defaults are written into its
				// fields before it is shown.
				BaMkLiqIva li = new BaMkLiqIva();
				li.setEsercizio(txtEsercizio.getString());
				DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(li);
				DaoMask dm = DaoBeansUtil.getDaoMask(li);
				// When no DaoMask is found, no defaults are set and no results are read, so
				// nothing is saved and printing still proceeds.
				if (dm != null) {
					dm.setFieldValue(defValue);
				}
				
				// The results are read right after setVisible returns; a null result counts as a
				// cancelled mask.
				li.setVisible(true);		
				if (dm != null) {
					Hashtable htRes = dm.getFieldValue();
					htLiqData = htRes;
					// A null map means the user did not confirm, so the operation is cancelled and
					// no report is printed.
					if (htRes != null ) { 
						//salvo i dati inseriti nella maschera, procedo solo se ho confermato la maschera
						String subForniture = DaoString.getNotNullString(htRes.get("SUBFORN"));
						String evtEccez = DaoString.getNotNullString(htRes.get("EVT_ECC"));
						BigDecimal opPass = DaoNumeric.toBigDecimal(htRes.get("OP_PASSIVE"));
						BigDecimal opAtt = DaoNumeric.toBigDecimal(htRes.get("OP_ATTIVE"));
						BigDecimal esigDebito = DaoNumeric.toBigDecimal(htRes.get("ESIG_DEBITO"));
						BigDecimal detraCred = DaoNumeric.toBigDecimal(htRes.get("DETRA_CRED"));
						BigDecimal ivaDeb = DaoNumeric.toBigDecimal(htRes.get("IVA_DEB"));
						BigDecimal ivaCred = DaoNumeric.toBigDecimal(htRes.get("IVA_CRED"));
						BigDecimal varDebito = DaoNumeric.toBigDecimal(htRes.get("VAR_DEB"));
						BigDecimal varCred = DaoNumeric.toBigDecimal(htRes.get("VAR_CRED"));
						BigDecimal noVersDebito = DaoNumeric.toBigDecimal(htRes.get("NOVER_DEB"));
						BigDecimal noVersCred = DaoNumeric.toBigDecimal(htRes.get("NOVER_CRED"));
						BigDecimal ripDebito = DaoNumeric.toBigDecimal(htRes.get("RIP_DEB"));
						BigDecimal ripCred = DaoNumeric.toBigDecimal(htRes.get("RIP_CRED"));
						BigDecimal credCompens = DaoNumeric.toBigDecimal(htRes.get("COMPENS"));
						BigDecimal interessi = DaoNumeric.toBigDecimal(htRes.get("INTERESSI"));	
						BigDecimal acconto = DaoNumeric.toBigDecimal(htRes.get("ACCONTO"));	
						BigDecimal daVersare = DaoNumeric.toBigDecimal(htRes.get("DA_VERSARE"));	
						BigDecimal versamento = DaoNumeric.toBigDecimal(htRes.get("VERSAMENTO"));
						BigDecimal trasferire = DaoNumeric.toBigDecimal(htRes.get("DA_TRASFERIRE"));
						BigDecimal versAutoUe = DaoNumeric.toBigDecimal(htRes.get("VERS_UE"));	
						String metodo = DaoString.getNotNullString(htRes.get("METODO"));
						Date dataPres = (Date)htRes.get("DATA_PRES");
						// Worked example: detraCred 500, esigDebito 800, ripDebito 0, ripCred 100,
						// credCompens 0, versAutoUe 0, varCred 0 gives 500-800-0+100 = -200. A
						// negative result is a debit and a positive one a credit. varDebito is
						// subtracted from this sum.
						BigDecimal ivaDovuta = detraCred.subtract(esigDebito).subtract(ripDebito).add(ripCred).add(credCompens).add(versAutoUe).add(varCred).subtract(varDebito);
						//salvo utilizzando l'entity
						if (liq.Delete()) {
							liq.SetField("LQ_SUBFORN", subForniture);		
							liq.SetField("LQ_EVT_ECC", evtEccez);
							liq.SetField("LQ_ESERCIZIO", esercizio);
							liq.SetField("LQ_ATTIVITA", DaoNumeric.toInteger(cmbAttivita.getValue()));
							liq.SetField("LQ_PERIODO", periodo);
							liq.SetField("LQ_OPATTIVE", opAtt);
							liq.SetField("LQ_OPPASSIVE", opPass);
							liq.SetField("LQ_IVAESIG", esigDebito);
							liq.SetField("LQ_IVADETRA", detraCred);
							// Stored as credit minus debit: IVA_CRED 300 and IVA_DEB 450 give
							// -150, which is a net debit.
							liq.SetField("LQ_IVADEBCRED", ivaCred.subtract(ivaDeb));
							liq.SetField("LQ_VAR_DEBCRED", varCred.subtract(varDebito));
							liq.SetField("LQ_NOVERS_DEBCRED", noVersCred.subtract(noVersDebito));
							liq.SetField("LQ_RIP_DEBCRED", ripCred.subtract(ripDebito));
							liq.SetField("LQ_VERS_AUTOUE", versAutoUe);
							liq.SetField("LQ_CRED_COMP", credCompens);
							liq.SetField("LQ_IVA_DOVUTACRED", ivaDovuta);
							liq.SetField("LQ_INTERESSI", interessi);
							liq.SetField("LQ_ACCONTO", acconto);	
							liq.SetField("LQ_ACCONTO_METODO", metodo);	
							liq.SetField("LQ_DA_VERSARE", daVersare);
							liq.SetField("LQ_VERSATO", versamento);			
							liq.SetField("LQ_TRASFERIRE", trasferire);
							// "D" may already have been downgraded to "P" by the register check,
							// in which case the record is saved as not definitive.
							liq.SetField("LQ_DEFINITIVA", cmbTipo.getValue().equals("D") ? "S":"N");
							//imposto la data di pagamento
							if (dataPres != null) {
								liq.SetField("LQ_DATA_VERS", dataPres);	
							}
							liq.Save();
						}
					} else {
						DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullata.", 3, false, true);
						stampa = false;
					}	
				}
			
			}
			if (stampa) {
	            // The report id LIQ_IVA_PER is loaded for the current company and user. Its rows
	            // are the progressives queried above, and every figure is passed as a named
	            // parameter.
	            UtReport rep = new UtReport(daoMask1, "LIQ_IVA_PER", daoMask1.getSetupFilter(), mn.getUsername());
	            rep.setData(data);
	    		rep.addParameter("n_periodo", txtPeriodo.getValue());
				rep.addParameter("esercizio", DaoString.getNotNullString(txtEsercizio.getValue()));
				rep.addParameter("cod_ditta", daoMask1.getSetupFilter());
				rep.addParameter("descr_periodo_iva", DaoString.getNotNullString(lblPeriodo.getText()));
				rep.addParameter("stp_definitiva", new Boolean(cmbTipo.getValue().equals("D")));
				rep.addParameter("codice_concessione", DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS2_IVA_CONCESS")));
				// An empty last-page field is passed as page 0.
				rep.addParameter("n_pag_inizio", (Integer) DaoNumeric.getNotNullNumber(txtUltPagina.getValue(), 0));
			    //calcolo l'anno
				Calendar cl = new GregorianCalendar();
				// The report year comes from the period's start date, not from the fiscal-year
				// code.
				cl.setTime((Date) txtDtDa.getValue());
				rep.addParameter("anno", Integer.toString(cl.get(Calendar.YEAR)));
				//ottengo il credito del periodo precedente
				rep.addParameter("cred_per_prec", BaPrRegIvaUtil.getCreditoPeriodoPrec(daoMask1.getConnection(), daoMask1.getSetupFilter(), DaoString.getNotNullString(txtEsercizio.getValue()),
						DaoString.getNotNullString(txtPeriodo.getValue())));
				// Always passed as zero.
				rep.addParameter("cred_compensabile", new BigDecimal("0"));
				rep.addParameter("perc_int_trimestrali", p_maggIva);				
		                rep.addParameter("n_dec_importi", new Integer(daoMask1.getSysSetupProvider().getNumDecimalAmount()));
				//parametri per la numerazione delle pagine nelle stampe definitive
				rep.addParameter("registro_riep", new Boolean(cmbAttivita.getValue().equals(BaPrRegIvaUtil.RIEPILOGO_ATTIVITA)));
				rep.addParameter("n_attivita", DaoNumeric.toInteger(cmbAttivita.getValue()));
				rep.addParameter("periodo_fin", txtDtA.getValue());
				rep.addParameter("tipo_reg", p_tipoReg);
				rep.addParameter("num_reg", p_nReg);
				rep.addParameter("report_vuoto", emptyReport ? "S":"N" );
				rep.addParameter("perc_prorata",BaPrRegIvaUtil.getPercProrata(conn, ditta, esercizio));
				rep.addParameter("prorata",BaPrRegIvaUtil.isProrata(conn, ditta, esercizio) ? "S":"N");
				rep.addParameter("cred_iva_iniziale",BaPrRegIvaUtil.getCreditoIvaInizioAnno(conn, ditta, esercizio));
				rep.addParameter("cred_iva_f24",BaPrRegIvaUtil.getCreditoIvaInizioAnnoF24(conn, ditta, esercizio));
				rep.addParameter("periodo_iva",txtPeriodo.getString().trim());
				// showPrintDialog lets the user print or cancel. Either way, caricaNumPagina then
				// reloads the page field for the current register.
				rep.showPrintDialog();
				if (rep.isReportPrinted()) {
				}
				//aggiorno il numero di pagina da visualizzare nel campo
				caricaNumPagina();
			}
			
		} else {
			// Warns and opens the year settings frame on the main desktop; the liquidation is
			// neither saved nor printed.
			DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), "Impostazioni per esercizio non configurate", "Attenzione", JOptionPane.WARNING_MESSAGE);
			//carico la maschera di carica le impostazioni per l'esercizio
			BaAnFissiEse codEse = new BaAnFissiEse();
			DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(codEse);
			codEse.setVisible(true);
		}
		
	}

	/**
	 * Verifico quel'è il codice del periodo precedente.
	 * Resistituisco il periodo precedente.
	 * 
         * @param periodo
	 * @return '' se non lo trovo.
	 */
	private String calcPeriodoPrec(String periodo) {

		// The first quarter has no predecessor in the same year.
		if (periodo.equals("T1")) {
			return "";
		} else if (periodo.equals("T2")) { 
			return "T1"; 
		} else if (periodo.equals("T3")) { 
			return "T2"; 
		} else if (periodo.equals("T4")) { 
			return "T3"; 
		} else if (periodo.equals("01")) { 
			return ""; 
		} else if (periodo.equals("02")) { 
			return "01"; 
		} else if (periodo.equals("03")) { 
			return "02"; 
		} else if (periodo.equals("04")) { 
			return "03"; 
		} else if (periodo.equals("05")) { 
			return "04"; 
		} else if (periodo.equals("06")) { 
			return "05"; 
		} else if (periodo.equals("07")) { 
			return "06";
		} else if (periodo.equals("08")) { 
			return "07";
		} else if (periodo.equals("09")) { 
			return "08";
		} else if (periodo.equals("10")) { 
			return "09"; 
		} else if (periodo.equals("11")) { 
			return "10"; 
		} else if (periodo.equals("12")) { 
			return "11"; 
		} else {
			// Unknown codes are treated like a first period.
			return "";
		}
	}


}
