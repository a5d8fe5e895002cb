/*
 * Swing internal frame that prints the IVA (VAT) registers and records their progressives, built
 * around one DaoMask whose events drive the whole flow. On load the mask takes the year from the
 * main frame, the period type from fixed settings and the SDI flag from activity 1; on ready it
 * fills the register list for the chosen register type. Each change of year or period first
 * recomputes the read-only date range and then reloads the last printed page and the annotations,
 * because the page lookup is skipped while the start date is still null. Pressing OK loops over
 * one register or all of them and dispatches on the register type. Each print method extracts
 * rows, saves non-final progressives, adds summary rows, prints, and then saves progressives again
 * with the chosen final flag.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.BaAnProgIva;
import it.dao.atlantis.base.data.entity.BaEnAttivitaIva;
import it.dao.atlantis.base.data.entity.BaEnPeridoIva;
import it.dao.atlantis.base.proc.BaPrPrimanota;
import it.dao.atlantis.base.proc.BaPrRegIvaUtil;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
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
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoJPanelUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.view.JRHyperlinkListener;

public class BaMkStpRegIva extends javax.swing.JInternalFrame {
    /**
     * Period type read from the fixed setting FS_PERIODIVA in the load handler; empty before that.
     * It is sent as the TIPO parameter to both the period search and the period decode query, so
     * both only see periods of that type.
     */
    private String p_perIva="";
    /**
     * Never placed in the layout; it is registered as the second link component of txtPeriodo, and
     * its text is what calcolaDatePeriodoIva passes on to compute the period's date range.
     */
    private DaoLabel p_filtroMesi = new DaoLabel();
    /**
     * Holds "S" or "N" and is passed to the report as stampa_sdi; its starting state comes from
     * activity 1 in the load handler.
     */
    private DaoCheckbox chkStpSdi;
    /**
     * Register numbers: 0 is the leading placeholder, -1 is the trailing "all registers" entry,
     * and positive values are register codes read from the database in cambioTipoRegistro.
     */
    private DaoCombobox cmbNumReg;
    /**
     * "P" for a trial print, "D" for a final one; "D" is what sets the definitivo flag in the
     * print methods and blocks printing all registers at once.
     */
    private DaoCombobox cmbTipo;
    /**
     * Register type "A", "V" or "C"; it picks the print method in the OK handler and filters the
     * register query in cambioTipoRegistro.
     */
    private DaoCombobox cmbTipoReg;
    private DaoButton cmdGeneraAnnotazioni;
    private DaoButton cmdProgres;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private DaoLabel lblEsercizio;
    private DaoLabel lblPeriodo;
    private JPanel pnlAnnotazioni;
    private JPanel pnlNumerazioni;
    /**
     * Free text that is saved with the progressives before and after printing and is passed to the
     * report as the annotazioni parameter.
     */
    private DaoEditArea txtAnnotazioni;
    /**
     * End of the period, computed from year and period; read-only, passed to the report and stored
     * as the register's last date on an empty final print.
     */
    private DaoEdit txtDtA;
    /**
     * Start of the period; while it is null caricaNumPagina skips the page lookup, and it is also
     * the date used to look up each register's page.
     */
    private DaoEdit txtDtDa;
    private DaoEdit txtEsercizio;
    private DaoEdit txtPeriodo;
    /**
     * Read-only date of the last print, filled by caricaNumPagina from the second element of the
     * lookup result.
     */
    private DaoEdit txtUltData;
    /**
     * Editable integer starting page; the OK handler uses it only when a single register is
     * printed, so the user can override the loaded value.
     */
    private DaoEdit txtUltPagina;

    /**
     * Builds the widgets only; every database read happens later in the mask's event handlers,
     * once the mask can supply a connection and a setup filter.
     */
    public BaMkStpRegIva() {
        initComponents();
    }

    /**
     * Creates every component, sets the bound field names and obligatory flags, registers the
     * listeners that forward to the handler methods below, and then lays out the panels with
     * GroupLayout.
     */
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        cmbTipoReg = new DaoCombobox();
        jLabel3 = new JLabel();
        txtEsercizio = new DaoEdit();
        lblEsercizio = new DaoLabel();
        jLabel4 = new JLabel();
        txtPeriodo = new DaoEdit();
        lblPeriodo = new DaoLabel();
        jLabel5 = new JLabel();
        cmbTipo = new DaoCombobox();
        pnlNumerazioni = new JPanel();
        jLabel6 = new JLabel();
        txtUltPagina = new DaoEdit();
        jLabel7 = new JLabel();
        txtUltData = new DaoEdit();
        cmdProgres = new DaoButton();
        jLabel8 = new JLabel();
        txtDtDa = new DaoEdit();
        jLabel9 = new JLabel();
        txtDtA = new DaoEdit();
        chkStpSdi = new DaoCheckbox();
        cmbNumReg = new DaoCombobox();
        pnlAnnotazioni = new JPanel();
        jScrollPane1 = new JScrollPane();
        txtAnnotazioni = new DaoEditArea();
        cmdGeneraAnnotazioni = new DaoButton();

        // The cancel button closes the frame through daoMask1DaoEventCancel; the OK button,
        // captioned as print, leads to daoMask1DaoEventAfterOk.
        daoMask1.setCaptionCancel("Esci");
        daoMask1.setCaptionOk("Stampa");
        daoMask1.setContainerTitle("Stampa registri IVA");
        daoMask1.setHeplId(2796);
        // Forwards each mask event to a private handler; only the after-search event is left
        // empty.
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
                daoMask1DaoEventBeforeOk(evt);
            }
            public void daoEventReady(DaoMaskEventReady evt) {
                daoMask1DaoEventReady(evt);
            }
        });

        jLabel1.setText("Tipo registro");

        jLabel2.setText("Num. registro");

        cmbTipoReg.setDbFieldName("AIR_TIPO");
        // Display texts and stored values are parallel arrays: index 0 shows "Acquisti" and stores
        // "A", index 2 shows "Corrispettivi scorporo" and stores "C".
        cmbTipoReg.setListData(new String[] {"Acquisti", "Vendite", "Corrispettivi scorporo"});
        cmbTipoReg.setListValue(new String[] {"A", "V", "C"});
        cmbTipoReg.setObligatory(true);
        // A change of register type rebuilds the register-number list for the new type.
        cmbTipoReg.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbTipoRegItemStateChanged(evt);
            }
        });

        jLabel3.setText("Esercizio");

        // Year field: ESERCIZI drives its search, ESERCIZI_DEC fills lblEsercizio, and after each
        // link the dates and page number are recomputed.
        txtEsercizio.setDataType("TEXT");
        txtEsercizio.setDbFieldName("PV_ESERCIZIO");
        txtEsercizio.setIdSearch("ESERCIZI");
        txtEsercizio.setLinkComponent(new DaoLabel[] { lblEsercizio });
        txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
        txtEsercizio.setObligatory(true);
        txtEsercizio.setObligatoryMessage("Impostare l'esercizio");
        txtEsercizio.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtEsercizioDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            }
        });

        jLabel4.setText("Periodo");

        // Period field: the decode query PERIODI_IVA_DEC fills both lblPeriodo and the hidden
        // p_filtroMesi. The before-link hook adds the period type, and the after-link hook
        // recomputes dates and the page.
        txtPeriodo.setDataType("TEXT");
        txtPeriodo.setDbFieldName("PV_PERIODO");
        txtPeriodo.setIdSearch("PERIODI_IVA");
        txtPeriodo.setLinkComponent(new JComponent[] { lblPeriodo, p_filtroMesi } );
        txtPeriodo.setLinkQueryId("PERIODI_IVA_DEC");
        txtPeriodo.setObligatory(true);
        txtPeriodo.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtPeriodoDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtPeriodoDaoEventBeforeExecutelink(evt);
            }
        });

        jLabel5.setText("Tipo stampa");

        // No default value is set here, so the print handlers compare the current value against
        // "D" to decide between a trial and a final print.
        cmbTipo.setListData(new String[] {"Stampa di prova", "Stampa definitiva"});
        cmbTipo.setListValue(new String[] {"P", "D"});

        pnlNumerazioni.setBorder(BorderFactory.createTitledBorder("Numerazioni"));

        jLabel6.setText("Ultima pagina stampata");

        // Integer-only input; the value is read with getInteger() as the starting page when a
        // single register is printed.
        txtUltPagina.setDataType("NUMERIC_INTEGER");
        txtUltPagina.setKeyMaskType("NUMERIC_INT");

        jLabel7.setText("Ultima data stampa");

        txtUltData.setDataType("DATE");
        txtUltData.setEditable(false);

        // The button opens the progressives window for the selected register and period.
        cmdProgres.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_sum.png")));
        cmdProgres.setText("Progressivi");
        cmdProgres.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdProgresActionPerformed(evt);
            }
        });

        GroupLayout pnlNumerazioniLayout = new GroupLayout(pnlNumerazioni);
        pnlNumerazioni.setLayout(pnlNumerazioniLayout);
        pnlNumerazioniLayout.setHorizontalGroup(
            pnlNumerazioniLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlNumerazioniLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlNumerazioniLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel6)
                    .addComponent(jLabel7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlNumerazioniLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtUltData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtUltPagina, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(cmdProgres, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlNumerazioniLayout.setVerticalGroup(
            pnlNumerazioniLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlNumerazioniLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlNumerazioniLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlNumerazioniLayout.createSequentialGroup()
                        .addGroup(pnlNumerazioniLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel6)
                            .addComponent(txtUltPagina, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlNumerazioniLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel7)
                            .addComponent(txtUltData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(cmdProgres, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jLabel8.setText("Da data");

        // Not editable because the start date is always derived from year and period in
        // calcolaDatePeriodoIva.
        txtDtDa.setDataType("DATE");
        txtDtDa.setEditable(false);

        jLabel9.setText("A data");

        // Like txtDtDa, this end date is derived from the period and cannot be typed in.
        txtDtA.setDataType("DATE");
        txtDtA.setEditable(false);

        chkStpSdi.setText("Stampa prot. SDI");
        chkStpSdi.setToolTipText("<html>\nStampa protocollo SDI<br>\nal posto del protocollo interno.\n</html>");
        // The values stored for the checked and unchecked states, matching the "S"/"N" test on
        // AI_STP_PROTSDI in the load handler.
        chkStpSdi.setValueSelected("S");
        chkStpSdi.setValueUnselected("N");

        // Obligatory, and the load handler declares 0 as the empty value, so leaving the
        // placeholder selected counts as missing for obligatoryComponentNotSet.
        cmbNumReg.setObligatory(true);
        cmbNumReg.setObligatoryMessage("Selezionare un registro");
        // Selecting a register reloads the page number and annotations and enables or disables the
        // two lower panels.
        cmbNumReg.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbNumRegItemStateChanged(evt);
            }
        });

        pnlAnnotazioni.setBorder(BorderFactory.createTitledBorder("Annotazioni"));

        txtAnnotazioni.setColumns(20);
        txtAnnotazioni.setRows(5);
        jScrollPane1.setViewportView(txtAnnotazioni);

        // HTML label so the button text breaks over two centred lines.
        cmdGeneraAnnotazioni.setText("<html>\n<center>\nGenera<br>annotazioni\n</center>\n</html>");
        // The tooltip states the source of the generated text: row notes of accounting entries
        // flagged for printing on the IVA register.
        cmdGeneraAnnotazioni.setToolTipText("<html>\nGenera annotazioni da note di riga<br>\ndelle registrazione contabili che hanno<br>\nattivo il flag \"Stampa su registro IVA\"\n</html>");
        cmdGeneraAnnotazioni.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdGeneraAnnotazioniActionPerformed(evt);
            }
        });

        GroupLayout pnlAnnotazioniLayout = new GroupLayout(pnlAnnotazioni);
        pnlAnnotazioni.setLayout(pnlAnnotazioniLayout);
        pnlAnnotazioniLayout.setHorizontalGroup(
            pnlAnnotazioniLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlAnnotazioniLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 493, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdGeneraAnnotazioni, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlAnnotazioniLayout.setVerticalGroup(
            pnlAnnotazioniLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlAnnotazioniLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlAnnotazioniLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(pnlAnnotazioniLayout.createSequentialGroup()
                        .addComponent(cmdGeneraAnnotazioni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Main layout: the selection fields are stacked in rows, then the annotations panel, then
        // the numbering panel, with the SDI checkbox aligned on the register-type row.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                        .addGap(28, 28, 28)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblEsercizio, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtPeriodo, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblPeriodo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addGroup(GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtDtDa, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(txtDtA, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, 209, GroupLayout.PREFERRED_SIZE)))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel2))
                                .addGap(18, 18, 18)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(cmbTipoReg, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE)
                                    .addComponent(cmbNumReg, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(chkStpSdi, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE))
                    .addComponent(pnlNumerazioni, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pnlAnnotazioni, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(cmbTipoReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkStpSdi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(cmbNumReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtPeriodo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblPeriodo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(txtDtDa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(txtDtA, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pnlAnnotazioni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlNumerazioni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The mask fills the frame's centre, and pack() then sizes the frame to the layout's
        // preferred sizes.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Closing only disposes the frame; nothing is saved.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * Runs once when the mask loads. Setting the year and executing its link already triggers the
     * after-link handler, which computes the dates and loads the page, before the period type is
     * read.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        Main mn = (Main) daoMask1.getMainFrame();
        // Declares register 0 the empty value, so the leading placeholder entry counts as no
        // selection.
        cmbNumReg.setEmptyValue(new Integer[]{0});

        txtEsercizio.setValue(mn.getEsercizio());
        txtEsercizio.executeLink(true);
        // The period type read here filters later period searches and decodes.
        p_perIva = (String) UtSingletonObjectProvider.getEnFissi().GetField("FS_PERIODIVA","");
        // A second call, after p_perIva is set, refreshes page and annotations for the current
        // selection.
        caricaNumPagina();
        // Activity code 1 is the same activity the register query in cambioTipoRegistro filters
        // on.
        BaEnAttivitaIva enAtt = new BaEnAttivitaIva(daoMask1.getConnection(), daoMask1.getSetupFilter(), Integer.valueOf(1));
        if (enAtt.Exists()) {
            // Any value other than "S" becomes "N"; if activity 1 does not exist the checkbox
            // keeps its initial state.
            chkStpSdi.setValue(enAtt.GetField("AI_STP_PROTSDI","N").equals("S") ? "S": "N");
        }
    }

    /**
     * Adds the period type to the search filter, but only when the search was opened from
     * txtPeriodo; searches from other fields pass through unchanged.
     */
    private void daoMask1DaoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
        DaoSearch src = daoMask1.getCurrentDaoSearch();
        if (src!=null) {
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            if (evt.getSource().equals(txtPeriodo)) {
                vtsrc.add(new DaoFilterParam("TIPO", p_perIva, Types.VARCHAR));
            }
        }
    }

    /**
     * Passes the same TIPO parameter to the decode query, so a typed period code is resolved
     * against the same period type that the search lists.
     */
    private void txtPeriodoDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        DaoQuery dq = evt.getDaoQuery();
        dq.addParameter( "TIPO", p_perIva, Types.VARCHAR);
    }

    /**
     * Prints after the mask's OK. It builds the list of registers: either the one chosen, or every
     * positive code when -1 is chosen. For each register it fixes the starting page and dispatches
     * on the register type, stopping at the first failure. It then reloads page and annotations so
     * the fields show the updated numbering.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        Integer numRegistro = DaoNumeric.toInteger(cmbNumReg.getValue());

        // A final print of all registers is refused before any data is touched.
        if (numRegistro.equals(-1) &&
                cmbTipo.getValue().equals("D")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("La stampa di tutti i registri non può essere eseguita in maniera definitiva", 1, false, true);
            return;
        }

        boolean stampaTutti = false;
        LinkedList<Integer> listaRegistri = new LinkedList<>();

        if (numRegistro.intValue()==-1) {
            stampaTutti = true;

            // Keeps only positive codes, dropping the placeholder 0 and the -1 entry. For list
            // values [0, 3, 5, -1] it prints registers 3 and 5.
            for (Object curRegObj : cmbNumReg.getListValue()) {
                Integer curReg = DaoNumeric.toInteger(curRegObj);
                if (curReg.intValue() > 0) listaRegistri.add(curReg);
            }
        }
        else {
            listaRegistri.add(numRegistro);
        }

        boolean stampato = true;
        for (Integer curReg : listaRegistri) {
            Integer ultimaPagina = null;
            // When printing all registers each one gets its own last page from the database, using
            // the start date; txtUltPagina only holds one register's page and is disabled in that
            // mode.
            if (stampaTutti) {
                Object[] dataPag = BaPrRegIvaUtil.caricaNumPagina(daoMask1.getConnection(), daoMask1.getSetupFilter(),
                        curReg,
                        DaoString.getNotNullString(cmbTipoReg.getValue()),
                        (Date) txtDtDa.getValue());
                ultimaPagina = DaoNumeric.toInteger(dataPag[0]);
            }
            else {
                ultimaPagina = txtUltPagina.getInteger();
            }

            // A type outside "A", "V" and "C" matches no case, so stampato stays true and nothing
            // is printed.
            switch(DaoString.getNotNullString(cmbTipoReg.getValue())) {
                case "A":
                    // Because of the short-circuit &&, once stampato is false no further print
                    // method would run; the break below leaves the loop at that point anyway.
                    stampato = stampato && stampaRegistroAcquisti(curReg, ultimaPagina);
                    break;
                case "V":
                    stampato = stampato && stampaRegistroVendite(curReg, ultimaPagina);
                    break;
                case "C":
                    stampato = stampato && stampaRegistroCorrispettivi(curReg, ultimaPagina);
                    break;
            }
            // The interruption message appears only in the all-registers mode; a single register
            // reports its own refusal or error from inside the print method.
            if (!stampato) {
                if (numRegistro.equals(-1)) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Stampa interrotta", 1, false, true);
                }
                break;
            }
        }
        caricaNumPagina();
    }

    /**
     * Dates must be recomputed before the page is loaded, because caricaNumPagina only queries
     * when txtDtDa is set.
     */
    private void txtPeriodoDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        calcolaDatePeriodoIva();
        caricaNumPagina();
    }

    /**
     * Changing the year moves the period's dates, so both are recomputed in the same order as for
     * a period change.
     */
    private void txtEsercizioDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        calcolaDatePeriodoIva();
        caricaNumPagina();
    }

    /**
     * ItemEvent fires DESELECTED for the old item and SELECTED for the new one; reacting only to
     * SELECTED rebuilds the list once per change.
     */
    private void cmbTipoRegItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            cambioTipoRegistro();
        }
    }

    /**
     * Requires a positive register (this rejects both the placeholder 0 and the all-registers -1)
     * and a non-blank period. The selection is then passed to BaAnProgIva as a Hashtable keyed by
     * the PV_ field names. The new window is added to the main frame's desktop pane and shown.
     */
    private void cmdProgresActionPerformed(ActionEvent evt) {
        if (DaoNumeric.toInteger(cmbNumReg.getValue()).intValue() <=0 || txtPeriodo.getString().trim().length()<=0) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un registro e un periodo.", 1 ,false, true);
            return;
        }

        Hashtable<String, Object> ht = new Hashtable<>();
        ht.put("PV_ESERCIZIO", DaoString.getNotNullString(txtEsercizio.getValue()) );
        ht.put("PV_PERIODO", DaoString.getNotNullString(txtPeriodo.getValue()) );
        ht.put("PV_TIPOREG", DaoString.getNotNullString(cmbTipoReg.getValue()) );
        ht.put("PV_NREGIVA", cmbNumReg.getValue() );
        BaAnProgIva prog = new BaAnProgIva(ht);
        daoMask1.getMainFrame().getDesktopPane().add(prog);
        prog.show();
        prog.repaint();
    }

    private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {

    }

    /**
     * Builds the annotations from the selected register's entries in the current date range.
     * Obligatory fields must be set and the register must be positive, which excludes -1. Existing
     * text is replaced only after the user confirms.
     */
    private void cmdGeneraAnnotazioniActionPerformed(ActionEvent evt) {
        Component errcomponent = daoMask1.obligatoryComponentNotSet();
        if (errcomponent != null) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostare tutti i parametri.", 1, false, true);
            return;
        }

        if (DaoNumeric.toInteger(cmbNumReg.getValue()).intValue() <=0) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un registro.", 1, false, true);
            return;
        }

        if (txtAnnotazioni.getText().trim().length() > 0) {
            // Only an explicit NO answer cancels; the generated text then overwrites whatever the
            // field held.
            if (JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                    "Rigenerare note?", "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)== JOptionPane.NO_OPTION) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Cancellazione annullata.", 3, false, true);
                return;
            }
        }
        txtAnnotazioni.setText(BaPrRegIvaUtil.generaAnnotazioni(daoMask1.getConnection(), daoMask1.getSetupFilter(),
                txtEsercizio.getString(),
                (Date) txtDtDa.getValue(),
                (Date) txtDtA.getValue(),
                (String)cmbTipoReg.getValue(),
                DaoNumeric.toInteger(cmbNumReg.getValue()) ));
        DaoClassInfo.requestFocus(txtAnnotazioni);
    }

    /**
     * Runs when the mask is ready, filling the register list for the type shown at start-up.
     */
    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
        cambioTipoRegistro();
    }

    /**
     * The page reload happens only on SELECTED. The panel toggling below runs on every item event
     * and reads the current value, so the final state follows the new selection.
     */
    private void cmbNumRegItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            caricaNumPagina();
        }

        // With all registers chosen, the numbering and annotation panels are disabled, matching
        // the OK handler, which ignores txtUltPagina in that mode.
        if (DaoNumeric.toInteger(cmbNumReg.getValue()).equals(new Integer(-1))) {
            DaoJPanelUtil.setEnabled(pnlNumerazioni, false);
            DaoJPanelUtil.setEnabled(pnlAnnotazioni, false);
        }
        else {
            DaoJPanelUtil.setEnabled(pnlNumerazioni, true);
            DaoJPanelUtil.setEnabled(pnlAnnotazioni, true);
        }
    }

    /**
     * Prints the purchase register. Refuses if the period is already final for this register.
     * Saves progressives as not final before printing, then again with the summary rows and the
     * chosen final flag after a confirmed print. Returns false on refusal, cancel or error.
     */
    private boolean stampaRegistroAcquisti(Integer numRegistro, Integer ultimaPagina) {
        // The same connection is used for both progressive saves; the other calls read it again
        // from the mask.
        Connection conn = daoMask1.getConnection();
        BaEnPeridoIva periva = new BaEnPeridoIva(txtPeriodo.getString());
        // The period's own date range comes from PI_FILTROMESI on the period entity, separately
        // from the fields, and is used only to trim detail rows before printing.
        Date[] datePerido = BaPrRegIvaUtil.calcolaDatePeriodoIva(txtEsercizio.getString(), DaoString.getNotNullString(periva.GetField("PI_FILTROMESI")));
        boolean definitivo = cmbTipo.getValue().equals("D");

        // Asks for confirmation when a final print is the first of the year and the page counter
        // is not zero. Answering NO aborts with false before any data is read.
        if (definitivo && ultimaPagina != 0 && BaPrRegIvaUtil.isPrimaStampaEsericizio(daoMask1.getConnection(), daoMask1.getSetupFilter(), txtEsercizio.getString().trim())) {
            int resp = javax.swing.JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Attenzione! E' la prima stampa dei registri dell'esercizio, il numeratore delle pagine non è pari a zero.\n\nContinuare?", "Attenzione", javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE);
            if ( resp == JOptionPane.NO_OPTION) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullata.", 3 ,false, true);
                return false;
            }
        }

        // Proceeds only when this year, period, type and register are not already final; otherwise
        // the else branch refuses with a message.
        if (!BaPrRegIvaUtil.isPeriodoDefinitivo(daoMask1.getConnection(), daoMask1.getSetupFilter(),
                DaoString.getNotNullString(txtEsercizio.getValue()),
                DaoString.getNotNullString(txtPeriodo.getValue()),
                DaoString.getNotNullString(cmbTipoReg.getValue()),
                numRegistro))
        {
            // Rows are extracted for purchases over the dates shown in the fields, which may
            // include rows outside the period's own range computed above.
            DaoList data = BaPrRegIvaUtil.estraiDati(daoMask1.getConnection(), "A", daoMask1.getSetupFilter(),
                    DaoString.getNotNullString(txtEsercizio.getValue()),
                    (Date) txtDtDa.getValue(),
                    (Date) txtDtA.getValue(),
                    numRegistro);

            // Only the purchase register runs the protocol-sequence check, reporting through the
            // main frame.
            BaPrRegIvaUtil.controllaProgressioneProtocollo(daoMask1.getMainFrame(), data);
            try {
                // Saves the progressives as non-final from the raw rows before printing; the final
                // flag is written only after a confirmed print in eseguiStampa.
                BaPrRegIvaUtil.aggiornaProgressivi(conn, daoMask1.getSetupFilter(), DaoString.getNotNullString(txtEsercizio.getValue()),
                        DaoString.getNotNullString(txtPeriodo.getValue()), (String) cmbTipoReg.getValue(), numRegistro, false, txtAnnotazioni.getText(), data);
                // Summary copy: every row is cloned, sorted by PNC_CODIVA, marked "R" in column 0,
                // and stripped of its register note and note text, then merged back into the
                // detail rows.
                DaoList dataRiep=data.clone();
                dataRiep.sort("PNC_CODIVA", true);

                for (int z=0; z<dataRiep.size(); z++) {
                    dataRiep.setValue(z, 0, "R");
                    dataRiep.setValue(z, "PNC_STPNOTA_REGIVA", "N");
                    dataRiep.setValue(z, "PNC_NOTE", "");
                }
                data.merge(dataRiep);
                // Copied after the merge but before trimming, so the save after printing sees
                // every row, including those outside the period.
                DaoList dataProgressivi=data.clone();
                DaoList dlRemove = new DaoList();

                // Detail rows whose registration date in column 2 lies outside the period are
                // dropped, while "R" rows stay. For a January–March period, a detail row dated 15
                // December is left out of the print but kept in dataProgressivi.
                for (int z=0; z<data.size(); z++){
                    Date dtReg=(Date)data.getValue(z, 2);
                    String tipo=DaoString.getNotNullString(data.getValue(z, 0));
                    if (!tipo.equals("R") && (dtReg.before(datePerido[0]) || dtReg.after(datePerido[1]))) dlRemove.add(data.get(z));
                }

                // Removal is collected first and applied after the loop so the index-based scan is
                // not disturbed.
                data.removeAll(dlRemove);
                return eseguiStampa(data, "REG_IVA_ACQ", definitivo, dataProgressivi, numRegistro, ultimaPagina);
            }
            catch (Exception e) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 3 ,false, false);
                return false;
            }
        }
        else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Periodo già stampato in definitivo. Eliminare i progressivi del periodo o togliere lo stato definitivo per rielaborare.", 1 ,false, true);
            return false;
        }
    }

    /**
     * Same steps as the purchase register with type "V" and report REG_IVA_VEN, but without the
     * protocol-sequence check.
     */
    private boolean stampaRegistroVendite(Integer numRegistro, Integer ultimaPagina) {
        Connection conn = daoMask1.getConnection();
        BaEnPeridoIva periva = new BaEnPeridoIva(txtPeriodo.getString());
        Date[] datePerido = BaPrRegIvaUtil.calcolaDatePeriodoIva(txtEsercizio.getString(), DaoString.getNotNullString(periva.GetField("PI_FILTROMESI")));
        boolean definitivo = cmbTipo.getValue().equals("D");

        if (definitivo && ultimaPagina != 0 && BaPrRegIvaUtil.isPrimaStampaEsericizio(daoMask1.getConnection(), daoMask1.getSetupFilter(), txtEsercizio.getString().trim())) {
            int resp = javax.swing.JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Attenzione! E' la prima stampa dei registri dell'esercizio, il numeratore delle pagine non è pari a zero.\n\nContinuare?", "Attenzione", javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE);
            if ( resp == JOptionPane.NO_OPTION) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullata.", 3 ,false, true);
                return false;
            }
        }

        if (!BaPrRegIvaUtil.isPeriodoDefinitivo(daoMask1.getConnection(), daoMask1.getSetupFilter(),
                DaoString.getNotNullString(txtEsercizio.getValue()),
                DaoString.getNotNullString(txtPeriodo.getValue()),
                DaoString.getNotNullString(cmbTipoReg.getValue()),
                numRegistro))
        {
            DaoList data = BaPrRegIvaUtil.estraiDati(daoMask1.getConnection(), "V", daoMask1.getSetupFilter(),
                    DaoString.getNotNullString(txtEsercizio.getValue()),
                    (Date) txtDtDa.getValue(),
                    (Date) txtDtA.getValue(),
                    numRegistro);

            try {
                // Non-final save before printing, as for purchases; any exception from here to the
                // print call is reported and returns false.
                BaPrRegIvaUtil.aggiornaProgressivi(conn, daoMask1.getSetupFilter(), DaoString.getNotNullString(txtEsercizio.getValue()), DaoString.getNotNullString(txtPeriodo.getValue()),
                        (String) cmbTipoReg.getValue(), numRegistro, false, txtAnnotazioni.getText(), data);
                DaoList dataRiep=data.clone();
                dataRiep.sort("PNC_CODIVA", true);

                for (int z=0; z<dataRiep.size(); z++) {
                    dataRiep.setValue(z, 0, "R");
                    dataRiep.setValue(z, "PNC_STPNOTA_REGIVA", "N");
                    dataRiep.setValue(z, "PNC_NOTE", "");
                }
                data.merge(dataRiep);
                DaoList dataProgressivi=data.clone();
                DaoList dlRemove = new DaoList();

                // Same trimming as for purchases: "R" summary rows are kept, and detail rows
                // outside datePerido are removed only from the printed list.
                for (int z=0; z<data.size(); z++){
                    Date dtReg=(Date)data.getValue(z, 2);
                    String tipo=DaoString.getNotNullString(data.getValue(z, 0));
                    if (!tipo.equals("R") && (dtReg.before(datePerido[0]) || dtReg.after(datePerido[1]))) dlRemove.add(data.get(z));
                }

                data.removeAll(dlRemove);
                return eseguiStampa(data, "REG_IVA_VEN", definitivo, dataProgressivi, numRegistro, ultimaPagina);
            }
            catch (Exception e) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 3 ,false, false);
                return false;
            }
        }
        else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Periodo già stampato in definitivo. Eliminare i progressivi del periodo o togliere lo stato definitivo per rielaborare.", 1 ,false, true);
            return false;
        }
    }

    /**
     * Receipts register: no period-date trimming is done, and the summary rows keep their note
     * fields, unlike the other two registers.
     */
    private boolean stampaRegistroCorrispettivi(Integer numRegistro, Integer ultimaPagina) {
        Connection conn = daoMask1.getConnection();
        boolean definitivo = cmbTipo.getValue().equals("D");

        if (definitivo && ultimaPagina != 0 && BaPrRegIvaUtil.isPrimaStampaEsericizio(daoMask1.getConnection(), daoMask1.getSetupFilter(), txtEsercizio.getString().trim())) {
            int resp = javax.swing.JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Attenzione! E' la prima stampa dei registri dell'esercizio, il numeratore delle pagine non è pari a zero.\n\nContinuare?", "Attenzione", javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE);
            if ( resp == JOptionPane.NO_OPTION) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullata.", 3 ,false, true);
                return false;
            }
        }

        if (!BaPrRegIvaUtil.isPeriodoDefinitivo(daoMask1.getConnection(), daoMask1.getSetupFilter(),
                DaoString.getNotNullString(txtEsercizio.getValue()),
                DaoString.getNotNullString(txtPeriodo.getValue()),
                DaoString.getNotNullString(cmbTipoReg.getValue()),
                numRegistro))
        {
            DaoList data = BaPrRegIvaUtil.estraiDati(daoMask1.getConnection(), "C", daoMask1.getSetupFilter(),
                    DaoString.getNotNullString(txtEsercizio.getValue()),
                    (Date) txtDtDa.getValue(),
                    (Date) txtDtA.getValue(),
                    numRegistro);

            try {
                BaPrRegIvaUtil.aggiornaProgressivi(conn, daoMask1.getSetupFilter(), DaoString.getNotNullString(txtEsercizio.getValue()), DaoString.getNotNullString(txtPeriodo.getValue()),
                        (String) cmbTipoReg.getValue(), numRegistro, false, txtAnnotazioni.getText(), data);
                DaoList dataRiep=data.clone();
                dataRiep.sort("PNC_CODIVA", true);

                for (int z=0; z<dataRiep.size(); z++) {
                    dataRiep.setValue(z, 0, "R");
                }
                data.merge(dataRiep);
                // The merged list is passed both as print data and as progressives, so the
                // post-print save includes the "R" rows.
                return eseguiStampa(data, "REG_IVA_CORS", definitivo, data, numRegistro, ultimaPagina);
            }
            catch (Exception e) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 3 ,false, false);
                return false;
            }
        }
        else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Periodo già stampato in definitivo. ", 1 ,false, true);
            return false;
        }
    }

    /**
     * Prints one register's rows and, once the report is printed, saves the progressives with the
     * chosen final flag. Returns true only when the print and save succeed or when there was
     * nothing to print; it returns false if the report is not printed or the save fails.
     */
    private boolean eseguiStampa(DaoList data, String reportName, boolean definitivo, DaoList dataProgressivi, Integer numRegistro, Integer ultimaPagina) {
        Main mn = (Main) daoMask1.getMainFrame();
        Connection conn = daoMask1.getConnection();

        if(data.size() > 0) {
            final UtReport rep = new UtReport(daoMask1, reportName, mn.getSetupFilter(), mn.getUsername());
            rep.setData(data);
            rep.addParameter("esercizio_progressivi", txtEsercizio.getString());
            rep.addParameter("periodo_ini", txtDtDa.getValue());
            rep.addParameter("periodo_fin", txtDtA.getValue());
            rep.addParameter("n_periodo", txtPeriodo.getValue());

            // The opening IVA credit is added only for the period coded "1" or "T1"; for other
            // periods the report gets no credito_iva parameter.
            if(txtPeriodo.getValue().equals("1") || txtPeriodo.getValue().equals("T1")) {
                BigDecimal cred = BaPrRegIvaUtil.getCreditoIvaInizioAnno(daoMask1.getConnection(), daoMask1.getSetupFilter(), txtEsercizio.getString());
                rep.addParameter("credito_iva", cred);
            }

            rep.addParameter("cod_ditta", daoMask1.getSetupFilter());
            rep.addParameter("tipo_reg", cmbTipoReg.getValue());
            rep.addParameter("num_reg", numRegistro);
            rep.addParameter("annotazioni", txtAnnotazioni.getText());
            rep.addParameter("stp_definitiva", cmbTipo.getValue().equals("D"));
            rep.addParameter("stampa_sdi", chkStpSdi.getValue());
            // Starting page: either the value typed in the field or, when printing all registers,
            // the one loaded for this register.
            rep.addParameter("n_pag_inizio", ultimaPagina);

            rep.addParameter("perc_prorata", BaPrRegIvaUtil.getPercProrata(conn, daoMask1.getSetupFilter(), txtEsercizio.getString()));
            rep.addParameter("prorata", BaPrRegIvaUtil.isProrata(conn, daoMask1.getSetupFilter(), txtEsercizio.getString()) ? "S" : "N");

            // Report hyperlinks carry esercizio, numreg and datreg; clicking one opens the
            // matching accounting entry through UtUtilDoc.openPN.
            rep.setLinkListener(new JRHyperlinkListener() {
                @Override
                public void gotoHyperlink(JRPrintHyperlink jrph) throws JRException {
                    HashMap<String, Object> params = rep.getLinkParameter(jrph);

                    String eserc = DaoString.getNotNullString(params.get("esercizio"));
                    Long numReg = DaoNumeric.toLong(params.get("numreg"));
                    Date dtReg = (Date)params.get("datreg");

                    UtUtilDoc.openPN(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), eserc, numReg, dtReg);
                }
            });
            rep.showPrintDialog();

            // If the report was not printed, the progressives keep the non-final state saved
            // before printing.
            if (rep.isReportPrinted()) {
                try {
                    BaPrRegIvaUtil.aggiornaProgressivi(conn, daoMask1.getSetupFilter(), DaoString.getNotNullString(txtEsercizio.getValue()),
                            DaoString.getNotNullString(txtPeriodo.getValue()), (String) cmbTipoReg.getValue(), numRegistro, definitivo, txtAnnotazioni.getText(), dataProgressivi);
                    return true;
                } catch (Exception e) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 3 , false, false);
                }
            }

            return false;
        }
        else {
            // Even with no data, a final print marks the period final and records the register's
            // page and the period's end date, so the next period starts from the right page.
            if (cmbTipo.getValue().equals("D")) {
                try {
                    BaPrRegIvaUtil.aggiornaProgressivi(conn, daoMask1.getSetupFilter(), DaoString.getNotNullString(txtEsercizio.getValue()),
                            DaoString.getNotNullString(txtPeriodo.getValue()), (String) cmbTipoReg.getValue(), numRegistro, definitivo, txtAnnotazioni.getText(), dataProgressivi);
                } catch (Exception e) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 3 , false, false);
                    return false;
                }
                // bisogna aggiornare il valore della pagina anche se non sono stati trovati dati da stampare
                Object[] dataPag = BaPrRegIvaUtil.caricaNumPagina(daoMask1.getConnection(), daoMask1.getSetupFilter(),
                        numRegistro,
                        DaoString.getNotNullString(cmbTipoReg.getValue()),
                        (Date) txtDtDa.getValue());
                BaPrRegIvaUtil.setPaginaRegistro(daoMask1.getConnection(), daoMask1.getSetupFilter(), DaoString.getNotNullString(cmbTipoReg.getValue()),
                        numRegistro, DaoNumeric.toInteger(dataPag[0]), (Date) txtDtA.getValue());
            }
            // Returns true after the message, so an all-registers loop goes on with the next
            // register.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato da stampare su registro n.: " + numRegistro, javax.swing.JOptionPane.INFORMATION_MESSAGE, false, true);
            return true;
        }
    }

    /**
     * Loads the register's last page and last print date from the start date, treating a null
     * register as 0. The lookup is skipped while txtDtDa is null, but the annotations are always
     * reloaded.
     */
    private void caricaNumPagina(){
        if (txtDtDa.getValue()!=null){
            Object[] data = BaPrRegIvaUtil.caricaNumPagina(daoMask1.getConnection(), daoMask1.getSetupFilter(), (Integer)DaoNumeric.getNotNullNumber(cmbNumReg.getValue(),0),
                    DaoString.getNotNullString(cmbTipoReg.getValue()), (Date) txtDtDa.getValue());
            txtUltPagina.setValue(DaoNumeric.getNotNullNumber(data[0], 0));
            txtUltData.setValue(data[1]);
        }
        caricaAnnotazioni();
    }

    /**
     * Derives both dates from the year and the hidden p_filtroMesi text, then warns if
     * non-effective entries fall inside the range; the warning does not block printing.
     */
    private void calcolaDatePeriodoIva() {
        Date[] date = BaPrRegIvaUtil.calcolaDatePeriodoIva(DaoString.getNotNullString(txtEsercizio.getValue()), p_filtroMesi.getText());
        txtDtDa.setValue(date[0]);
        txtDtA.setValue(date[1]);
        if (BaPrPrimanota.checkRegistrazioniNonEffettive(daoMask1.getConnection(), daoMask1.getSetupFilter(),
                txtDtDa.getDate(), txtDtA.getDate())) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Sono presenti registrazioni di tipo 'non effettivo' nel periodo.", 3, true, true);
        }
    }

    /**
     * Replaces the annotation text with the one stored for year, period, type and register,
     * discarding any unsaved edits.
     */
    private void caricaAnnotazioni(){
        txtAnnotazioni.setText(BaPrRegIvaUtil.caricaAnnotazioni(daoMask1.getConnection(), daoMask1.getSetupFilter(), txtEsercizio.getString(), txtPeriodo.getString(),
                (String)cmbTipoReg.getValue(), DaoNumeric.toInteger(cmbNumReg.getValue())));
    }

    /**
     * Rebuilds the register list for the current type. The combo first loads from a query, then
     * its rows are read back and wrapped with the placeholder 0 in front and -1 ("all") at the
     * end. Query rows (3, …) and (5, …) give the values [0, 3, 5, -1].
     */
    private void cambioTipoRegistro(){
        Vector data = null;
        Vector val = null;
        String tipoReg=DaoString.getNotNullString(cmbTipoReg.getValue());
        // Lists the type's registers of activity 1 for the current company filter; the description
        // appends " - NR. " and the code cast to CHAR(5).
        String sql="SELECT "+
                "       R.AIR_CODREG COD, "+
                "       R.AIR_DESCR || ' - NR. ' || CAST(R.AIR_CODREG AS CHAR(5)) DESCR "+
                "  FROM ATTIVITA_IVA_REGISTRI R "+
                "   INNER JOIN ATTIVITA_IVA I "+
                "          ON R.AIR_FILTER = I.AI_FILTER "+
                "         AND R.AIR_CODATT = I.AI_CODICE "+
                "  WHERE 1=1 "+
                "  AND R.AIR_FILTER = '"+daoMask1.getSetupFilter()+"' "+
                "   AND AIR_TIPO = '"+tipoReg+"' "+
                "  AND I.AI_CODICE = 1 "+
                "  ORDER BY 1";

        // For types A, V or C the list is rebuilt; any other value leaves the combo as it was.
        switch(tipoReg){
            case "A":
                cmbNumReg.setListDataValueQuery(sql);
                cmbNumReg.loadCombo();
                data=cmbNumReg.getData();
                data.insertElementAt("- Seleziona un registro -", 0);
                data.add("<html><strong>* TUTTI I REGISTRI *</strong></html>");
                val=cmbNumReg.getValues();
                val.insertElementAt(new Integer(0), 0);
                val.add(new Integer(-1));
                // Clears the query so the reload below shows the static arrays just set rather
                // than running the query again.
                cmbNumReg.setListDataValueQuery("");
                cmbNumReg.setListData(data.toArray());
                cmbNumReg.setListValue(val.toArray());
                cmbNumReg.loadCombo();
                break;
            case "V":
                cmbNumReg.setListDataValueQuery(sql);
                cmbNumReg.loadCombo();
                data=cmbNumReg.getData();
                data.insertElementAt("- Seleziona un registro -", 0);
                data.add("<html><strong>* TUTTI I REGISTRI *</strong></html>");
                val=cmbNumReg.getValues();
                val.insertElementAt(new Integer(0), 0);
                val.add(new Integer(-1));
                cmbNumReg.setListDataValueQuery("");
                cmbNumReg.setListData(data.toArray());
                cmbNumReg.setListValue(val.toArray());
                cmbNumReg.loadCombo();
                break;
            case "C":
                cmbNumReg.setListDataValueQuery(sql);
                cmbNumReg.loadCombo();
                data=cmbNumReg.getData();
                data.insertElementAt("- Seleziona un registro -", 0);
                data.add("<html><strong>* TUTTI I REGISTRI *</strong></html>");
                val=cmbNumReg.getValues();
                val.insertElementAt(new Integer(0), 0);
                val.add(new Integer(-1));
                cmbNumReg.setListDataValueQuery("");
                cmbNumReg.setListData(data.toArray());
                cmbNumReg.setListValue(val.toArray());
                cmbNumReg.loadCombo();
                break;
        }
        // Refreshes the page number and annotations for the register now selected in the rebuilt
        // list.
        caricaNumPagina();
    }
}
