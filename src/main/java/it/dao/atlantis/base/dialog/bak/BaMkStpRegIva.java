/*
 * A Swing internal frame that prints IVA registers (purchases "A", sales "V" or corrispettivi "C")
 * for a chosen register number, fiscal year and period, as a trial or a final print. The DaoMask
 * drives the flow: load presets the fields, field and link events recompute the period dates, page
 * counter and annotations, before-OK checks that the register exists, and after-OK dispatches on
 * register type to one of three print routines. Each routine extracts rows and passes them to
 * BaPrRegIvaUtil.aggiornaProgressivi, adds summary rows tagged "R", and hands the result to
 * eseguiStampa. eseguiStampa shows the report and calls aggiornaProgressivi again once the report
 * has been printed. The fields p_perIva and p_filtroMesi carry period settings between the event
 * handlers.
 */
package it.dao.atlantis.base.dialog.bak;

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
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.view.JRHyperlinkListener;

public class BaMkStpRegIva extends JInternalFrame {

    /**
     * Period kind read from FS_PERIODIVA on mask load. It is sent as the TIPO filter both to the
     * period search and to the period decode query, so the user is offered and decoded only
     * periods of that kind. It stays at its initial value until the load event has run.
     */
    private String p_perIva = "";
    /**
     * Never placed in the layout. It is the second link component of txtPeriodo, next to
     * lblPeriodo, and calcolaDatePeriodoIva reads its text as the months filter for the selected
     * period. Removing it from the link array would leave that filter empty.
     */
    private DaoLabel p_filtroMesi = new DaoLabel();

    /**
     * Builds and wires the widgets only; all data is read later, in the mask's load event.
     */
    public BaMkStpRegIva() {
        initComponents();
    }

    /**
     * Creates every widget, sets the mask captions, title and help id, and routes mask and field
     * events to the private handlers below; the layout groups that follow only position
     * components. Handlers registered here fire only after the frame is shown and the mask raises
     * its events.
     */
    private void initComponents() {

        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        txtNReg = new it.dao.beans.DaoEdit();
        cmbTipoReg = new it.dao.beans.DaoCombobox();
        jLabel3 = new javax.swing.JLabel();
        txtEsercizio = new it.dao.beans.DaoEdit();
        lblEsercizio = new it.dao.beans.DaoLabel();
        jLabel4 = new javax.swing.JLabel();
        txtPeriodo = new it.dao.beans.DaoEdit();
        lblPeriodo = new it.dao.beans.DaoLabel();
        jLabel5 = new javax.swing.JLabel();
        cmbTipo = new it.dao.beans.DaoCombobox();
        jPanel1 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        txtUltPagina = new it.dao.beans.DaoEdit();
        jLabel7 = new javax.swing.JLabel();
        txtUltData = new it.dao.beans.DaoEdit();
        cmdProgres = new it.dao.beans.DaoButton();
        jLabel8 = new javax.swing.JLabel();
        txtDtDa = new it.dao.beans.DaoEdit();
        jLabel9 = new javax.swing.JLabel();
        txtDtA = new it.dao.beans.DaoEdit();
        jLabel10 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtAnnotazioni = new it.dao.beans.DaoEditArea();
        cmdGeneraAnnotazioni = new it.dao.beans.DaoButton();
        chkStpSdi = new it.dao.beans.DaoCheckbox();

        daoMask1.setCaptionCancel("Esci");
        daoMask1.setCaptionOk("Stampa");
        daoMask1.setContainerTitle("Stampa registri IVA");
        daoMask1.setHeplId(2796);
        // Forwards five mask events to handlers; the ready and after-search events are left empty
        // on purpose, so nothing runs for them.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
                daoMask1DaoEventBeforeSearch(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
                daoMask1DaoEventBeforeOk(evt);
            }
        });

        jLabel1.setText("Tipo registro");

        jLabel2.setText("N.");

        // Integer register number. Its REG_IVA search is narrowed to the current register type in
        // daoMask1DaoEventBeforeSearch, so the type should be chosen before searching. On focus
        // loss the page counter is reloaded only if the value changed.
        txtNReg.setDataType("NUMERIC_INTEGER");
        txtNReg.setIdSearch("REG_IVA");
        txtNReg.setObligatory(true);
        txtNReg.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtNRegFocusLost(evt);
            }
        });

        // Display labels map by position to the stored codes A, V and C. The code selects which
        // print routine runs in daoMask1DaoEventAfterOk and is passed to every register query; any
        // change reloads the page counter and annotations.
        cmbTipoReg.setDbFieldName("AIR_TIPO");
        cmbTipoReg.setListData(new String[]{"Acquisti", "Vendite", "Corrispettivi scorporo"});
        cmbTipoReg.setListValue(new String[]{"A", "V", "C"});
        cmbTipoReg.setObligatory(true);
        cmbTipoReg.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbTipoRegItemStateChanged(evt);
            }
        });

        jLabel3.setText("Esercizio");

        // Fiscal year. Its decode query ESERCIZI_DEC fills lblEsercizio, and the after-link
        // handler recomputes the period dates and then the page counter.
        txtEsercizio.setDataType("TEXT");
        txtEsercizio.setDbFieldName("PV_ESERCIZIO");
        txtEsercizio.setIdSearch("ESERCIZI");
        txtEsercizio.setLinkComponent(new it.dao.beans.DaoLabel[]{lblEsercizio});
        txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
        txtEsercizio.setObligatory(true);
        txtEsercizio.setObligatoryMessage("Impostare l\'esercizio");
        txtEsercizio.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {
                txtEsercizioDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {
            }
        });

        jLabel4.setText("Periodo");

        // IVA period. The decode query PERIODI_IVA_DEC fills the visible description and the
        // hidden months filter p_filtroMesi. Before the link runs, the TIPO parameter from
        // p_perIva is added.
        txtPeriodo.setDataType("TEXT");
        txtPeriodo.setDbFieldName("PV_PERIODO");
        txtPeriodo.setIdSearch("PERIODI_IVA");
        txtPeriodo.setLinkComponent(new javax.swing.JComponent[]{lblPeriodo, p_filtroMesi});
        txtPeriodo.setLinkQueryId("PERIODI_IVA_DEC");
        txtPeriodo.setObligatory(true);
        txtPeriodo.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {
                txtPeriodoDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {
                txtPeriodoDaoEventBeforeExecutelink(evt);
            }
        });

        jLabel5.setText("Tipo stampa");

        // P is a trial print and D a final one. Only D makes the print routines treat the run as
        // definitive: it enables the first-print page check and, when there is no data, the
        // page-number write in eseguiStampa.
        cmbTipo.setListData(new String[]{"Stampa di prova", "Stampa definitiva"});
        cmbTipo.setListValue(new String[]{"P", "D"});

        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        jLabel6.setText("Ultima pagina stampata");

        // Editable starting page. Users may correct it before printing; it is passed to the report
        // as n_pag_inizio and compared with zero in the first-print check.
        txtUltPagina.setDataType("NUMERIC_INTEGER");
        txtUltPagina.setKeyMaskType("NUMERIC_INT");

        jLabel7.setText("Ultima data stampa");

        // Read-only date of the last print. It is filled from the second element returned by
        // BaPrRegIvaUtil.caricaNumPagina.
        txtUltData.setDataType("DATE");
        txtUltData.setEditable(false);

        cmdProgres.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_sum.png")));
        cmdProgres.setText("Progressivi");
        cmdProgres.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdProgresActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel6)
                    .addComponent(jLabel7))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(txtUltData, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtUltPagina, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 190, Short.MAX_VALUE)
                .addComponent(cmdProgres, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel6)
                            .addComponent(txtUltPagina, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel7)
                            .addComponent(txtUltData, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addComponent(cmdProgres, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jLabel8.setText("Da data");

        // Period start and end dates are read-only and set only by calcolaDatePeriodoIva.
        // caricaNumPagina skips its query while the start date is still null.
        txtDtDa.setDataType("DATE");
        txtDtDa.setEditable(false);

        jLabel9.setText("A data");

        txtDtA.setDataType("DATE");
        txtDtA.setEditable(false);

        jLabel10.setText("Annotazioni");

        // Annotations text. It is reloaded by caricaAnnotazioni, regenerated by the button, stored
        // through aggiornaProgressivi and printed as the report parameter annotazioni.
        txtAnnotazioni.setColumns(20);
        txtAnnotazioni.setRows(5);
        jScrollPane1.setViewportView(txtAnnotazioni);

        // HTML caption so the button text wraps onto two centred lines inside its narrow fixed
        // width.
        cmdGeneraAnnotazioni.setText("<html>\n<center>\nGenera<br>annotazioni\n</center>\n</html>");
        cmdGeneraAnnotazioni.setToolTipText("<html>\nGenera annotazioni da note di riga<br>\ndelle registrazione contabili che hanno<br>\nattivo il flag \"Stampa su registro IVA\"\n</html>");
        cmdGeneraAnnotazioni.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdGeneraAnnotazioniActionPerformed(evt);
            }
        });

        chkStpSdi.setText("Stampa prot. SDI");
        chkStpSdi.setToolTipText("<html>\nStampa protocollo SDI<br>\nal posto del protocollo interno.\n</html>");
        // Stores S or N rather than a boolean. The load event presets it from the IVA activity
        // record, and eseguiStampa passes the value to the report as stampa_sdi.
        chkStpSdi.setValueSelected("S");
        chkStpSdi.setValueUnselected("N");

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(chkStpSdi, javax.swing.GroupLayout.PREFERRED_SIZE, 125, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 72, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(28, 28, 28)
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtEsercizio, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblEsercizio, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtPeriodo, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblPeriodo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addComponent(jPanel1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel10, javax.swing.GroupLayout.PREFERRED_SIZE, 88, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdGeneraAnnotazioni, javax.swing.GroupLayout.PREFERRED_SIZE, 99, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 61, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addComponent(cmbTipoReg, javax.swing.GroupLayout.PREFERRED_SIZE, 194, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(27, 27, 27)
                                .addComponent(jLabel2)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtNReg, javax.swing.GroupLayout.PREFERRED_SIZE, 62, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, 88, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtDtDa, javax.swing.GroupLayout.PREFERRED_SIZE, 112, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 88, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, 88, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(txtDtA, javax.swing.GroupLayout.PREFERRED_SIZE, 112, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(cmbTipo, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE))))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtNReg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmbTipoReg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(chkStpSdi, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtEsercizio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsercizio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtPeriodo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblPeriodo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(txtDtDa, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(txtDtA, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cmbTipo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel10)
                    .addComponent(jScrollPane1)
                    .addComponent(cmdGeneraAnnotazioni))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The mask fills the frame's centre, and pack sizes the frame to the preferred size of the
        // layout above.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Closes the frame without saving anything; the annotations and page counter are written only
     * by the print flow.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * Presets register number 1 and the current year from Main, then runs the year link to fill
     * its description. Next it reads the period kind, so later period searches and decodes are
     * filtered. The explicit caricaNumPagina call then loads the page counter and annotations for
     * these preset values.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        Main mn = (Main) daoMask1.getMainFrame();
        txtNReg.setValue(new Integer(1));
        txtEsercizio.setValue(mn.getEsercizio());
        txtEsercizio.executeLink(true);
        p_perIva = (String) UtSingletonObjectProvider.getEnFissi().GetField("FS_PERIODIVA", "");
        caricaNumPagina();

        // Reads the IVA activity record with the mask connection, setup filter and key 1. When the
        // record exists, the checkbox becomes S only if AI_STP_PROTSDI is exactly "S"; a missing
        // field defaults to "N". When the record is absent the checkbox keeps its initial state.
        BaEnAttivitaIva enAtt = new BaEnAttivitaIva(daoMask1.getConnection(),
                daoMask1.getSetupFilter(), 1);
        if (enAtt.Exists()) {
            chkStpSdi.setValue(enAtt.GetField("AI_STP_PROTSDI", "N").equals("S") ? "S" : "N");
        }
    }

    /**
     * Adds a filter to the search that is about to open, chosen by which field started it. Period
     * searches get TIPO = p_perIva, and register-number searches get TIPO_REG = the current
     * register type code. If no search is active, nothing is added.
     */
    private void daoMask1DaoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
        DaoSearch src = daoMask1.getCurrentDaoSearch();
        if (src != null) {
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            if (evt.getSource().equals(txtPeriodo)) {
                vtsrc.add(new DaoFilterParam("TIPO", p_perIva, java.sql.Types.VARCHAR));
            } else if (evt.getSource().equals(txtNReg)) {
                vtsrc.add(new DaoFilterParam("TIPO_REG", cmbTipoReg.getValue(), java.sql.Types.VARCHAR));
            }
        }
    }

    /**
     * Adds the same TIPO restriction to the decode query, so a period typed by hand is accepted
     * only when it matches the kind the search would have offered.
     */
    private void txtPeriodoDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        DaoQuery dq = evt.getDaoQuery();
        dq.addParameter("TIPO", p_perIva, java.sql.Types.VARCHAR);
    }

    /**
     * Runs only after daoMask1DaoEventBeforeOk has let the event pass. Since the combo stores just
     * A, V or C, at most one branch runs. The final caricaNumPagina re-reads the page counter,
     * last date and annotations, so the form shows whatever the print routine stored.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        if (cmbTipoReg.getValue().equals("A")) {
            stampaRegistroAcquisti();
        }
        if (cmbTipoReg.getValue().equals("V")) {
            stampaRegistroVendite();
        }
        if (cmbTipoReg.getValue().equals("C")) {
            stampaRegistroCorrispettivi();
        }
        caricaNumPagina();
    }

    /**
     * Dates are computed first because caricaNumPagina needs the period start date in txtDtDa;
     * reversing the two calls would query with the previous period's date.
     */
    private void txtPeriodoDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        calcolaDatePeriodoIva();
        caricaNumPagina();
    }

    /**
     * Same order as for the period: the year change moves the period dates before the page counter
     * is reloaded for them.
     */
    private void txtEsercizioDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        calcolaDatePeriodoIva();
        caricaNumPagina();
    }

    /**
     * Any register type change reloads the page counter and the annotations for the newly selected
     * type.
     */
    private void cmbTipoRegItemStateChanged(ItemEvent evt) {
        caricaNumPagina();
    }

    /**
     * isChanged keeps the queries from rerunning when the user only tabs through the field.
     */
    private void txtNRegFocusLost(FocusEvent evt) {
        if (txtNReg.isChanged()) {
            caricaNumPagina();
        }
    }

    /**
     * Opens the progressive-totals window for the current selection. Year, period and type are
     * normalised with getNotNullString before going into the Hashtable, while the register number
     * is passed as read. The new frame is added to the main desktop pane, then shown and
     * repainted.
     */
    private void cmdProgresActionPerformed(ActionEvent evt) {
        Hashtable<String, Object> ht = new Hashtable<String, Object>();
        ht.put("PV_ESERCIZIO", DaoString.getNotNullString(txtEsercizio.getValue()));
        ht.put("PV_PERIODO", DaoString.getNotNullString(txtPeriodo.getValue()));
        ht.put("PV_TIPOREG", DaoString.getNotNullString(cmbTipoReg.getValue()));
        ht.put("PV_NREGIVA", txtNReg.getValue());
        BaAnProgIva prog = new BaAnProgIva(ht);
        daoMask1.getMainFrame().getDesktopPane().add(prog);
        prog.show();
        prog.repaint();
    }

    /**
     * Blocks the print when no register exists for the chosen type and number; an empty number is
     * checked as 0. Setting cancel on the event stops the mask before daoMask1DaoEventAfterOk, so
     * no print routine runs.
     */
    private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {
        if (!BaPrRegIvaUtil.esisteRegistro(daoMask1.getConnection(),
                daoMask1.getSetupFilter(),
                DaoString.getNotNullString(cmbTipoReg.getValue()),
                (Integer) DaoNumeric.getNotNullNumber(txtNReg.getValue(), 0))) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Registro non definito!", 2, false, true);
            evt.setCancelEvent(true);
        }
    }

    /**
     * Rebuilds the annotations from the accounting entries of the current period. Every required
     * field must be set first. If the area already holds non-blank text the user is asked to
     * confirm, and only an explicit No keeps the existing text. The generated text replaces the
     * area content and then receives focus.
     */
    private void cmdGeneraAnnotazioniActionPerformed(ActionEvent evt) {

        // controllo campi obbligatori
        Component errcomponent = daoMask1.obligatoryComponentNotSet();
        if (errcomponent != null) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostare tutti i parametri.",
                    1, false, true);
            return;
        }
        if (txtAnnotazioni.getText().trim().length() > 0
                && JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                "Rigenerare note?", "Attenzione", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Cancellazione annullata.",
                    3, false, true);
            return;
        }
        txtAnnotazioni.setText(BaPrRegIvaUtil.generaAnnotazioni(daoMask1.getConnection(),
                daoMask1.getSetupFilter(),
                txtEsercizio.getString(),
                (Date) txtDtDa.getValue(),
                (Date) txtDtA.getValue(),
                (String) cmbTipoReg.getValue(),
                txtNReg.getInteger()));
        DaoClassInfo.requestFocus(txtAnnotazioni);
    }

    /**
     * Stampa registro acquisti
     */
    private void stampaRegistroAcquisti() {
        // Purchase register flow: optional first-print confirmation, then the already-final guard,
        // extraction, protocol check, progressive update, summary rows, period filtering and the
        // report. Any exception after extraction is shown as a message and not rethrown.
        Connection conn = daoMask1.getConnection();
        BaEnPeridoIva periva = new BaEnPeridoIva(txtPeriodo.getString());

        // The filter dates come from the period entity's PI_FILTROMESI, not from the hidden label.
        // They are used only to drop out-of-period rows below, while extraction itself uses
        // txtDtDa and txtDtA.
        Date[] datePerido = BaPrRegIvaUtil.calcolaDatePeriodoIva(txtEsercizio.getString(),
                DaoString.getNotNullString(periva.GetField("PI_FILTROMESI")));

        boolean definitivo = cmbTipo.getValue().equals("D");

        // controlla se e' la prima stampa dell'esercizio e il contatore pagina non e' a 0
        // nel caso richiede una conferma
        if (definitivo && txtUltPagina.getInteger().intValue() != 0 &&
                BaPrRegIvaUtil.isPrimaStampaEsericizio(daoMask1.getConnection(),
                daoMask1.getSetupFilter(),
                txtEsercizio.getString().trim())) {
            int resp = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                    "Attenzione! E' la prima stampa dei registri dell'esercizio, il numeratore delle pagine non è pari a zero.\n\nContinuare?",
                    "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Only an explicit no stops the print; closing
            // the dialog returns a different value and the print goes on.
            if (resp == JOptionPane.NO_OPTION) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullata.",
                        3, false, true);
                return;
            }
        }
        // controlla se il periodo è già stampato in definitivo
        if (!BaPrRegIvaUtil.isPeriodoDefinitivo(daoMask1.getConnection(),
                daoMask1.getSetupFilter(),
                DaoString.getNotNullString(txtEsercizio.getValue()),
                DaoString.getNotNullString(txtPeriodo.getValue()),
                DaoString.getNotNullString(cmbTipoReg.getValue()),
                (Integer) DaoNumeric.getNotNullNumber(txtNReg.getValue(), 0))) {

            // The register type is passed as the literal "A" rather than the combo value; the year
            // and date range come from the form.
            DaoList data = BaPrRegIvaUtil.estraiDati(daoMask1.getConnection(),
                    "A", daoMask1.getSetupFilter(), DaoString.getNotNullString(txtEsercizio.getValue()),
                    (Date) txtDtDa.getValue(), (Date) txtDtA.getValue(), DaoNumeric.toInteger(txtNReg.getValue()));

            // controlla la progressione dei dati tramite il numero protocollo
            BaPrRegIvaUtil.controllaProgressioneProtocollo(daoMask1.getMainFrame(), data);

            try {

                // First progressive update, made with the extracted rows before any summary rows
                // are added. eseguiStampa makes a second call with dataProgressivi, but only once
                // the report has been printed.
                BaPrRegIvaUtil.aggiornaProgressivi(conn,
                        daoMask1.getSetupFilter(),
                        DaoString.getNotNullString(txtEsercizio.getValue()),
                        DaoString.getNotNullString(txtPeriodo.getValue()),
                        (String) cmbTipoReg.getValue(),
                        (Integer) DaoNumeric.getNotNullNumber(txtNReg.getValue(), 0),
                        definitivo, txtAnnotazioni.getText(), data);

                // Creo il dataRiepilogo
                DaoList dataRiep = data.clone();
                dataRiep.sort("PNC_CODIVA", true);
                for (int z = 0; z < dataRiep.size(); z++) {
                    dataRiep.setValue(z, 0, "R");
                    dataRiep.setValue(z, "PNC_STPNOTA_REGIVA", "N");
                    dataRiep.setValue(z, "PNC_NOTE", "");
                }
                data.merge(dataRiep);

                // creo il dataProgressivi
                DaoList dataProgressivi = data.clone();

                // creo un datalist per rimuovere le registrazioni fuori dal periodo
                DaoList dlRemove = new DaoList();
                // Column 0 holds the row type and column 2 the registration date. "R" rows are
                // always kept. Other rows are collected when they fall outside datePerido; because
                // before and after are strict tests, boundary dates stay in. Example: with a
                // period of 1 Jan to 31 Mar, a row dated 31 Mar stays and one dated 1 Apr is
                // collected.
                for (int z = 0; z < data.size(); z++) {
                    Date dtReg = (Date) data.getValue(z, 2);
                    String tipo = DaoString.getNotNullString(data.getValue(z, 0));
                    if (!tipo.equals("R")) {
                        if (dtReg.before(datePerido[0]) || dtReg.after(datePerido[1])) {
                            dlRemove.add(data.get(z));
                        }
                    }
                }
                // Rows are removed after the loop, not inside it, so the index z never skips an
                // entry because the list shrank.
                data.removeAll(dlRemove);

                // visualizza la stampa
                eseguiStampa(data, "REG_IVA_ACQ", definitivo, dataProgressivi);

            } catch (Exception e) {
                // Shows the message without rethrowing. By this point the first
                // aggiornaProgressivi call may already have completed.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(),
                        3, false, false);
            }

        } else {
            // Reached when the guard finds the period already final; the message tells the user
            // how to allow reprocessing.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Periodo già stampato in definitivo. "
                    + "Eliminare i progressivi del periodo o togliere lo stato "
                    + "definitivo per rielaborare.", 1, false, true);
        }
    }

    /**
     * Stampa registro vendite
     */
    private void stampaRegistroVendite() {
        // Sales register flow. It follows the same steps as the purchase one, except that it does
        // not run the protocol-sequence check and it prints report REG_IVA_VEN.
        Connection conn = daoMask1.getConnection();
        BaEnPeridoIva periva = new BaEnPeridoIva(txtPeriodo.getString());

        // Period bounds used only by the out-of-period filter below; extraction uses txtDtDa and
        // txtDtA.
        Date[] datePerido = BaPrRegIvaUtil.calcolaDatePeriodoIva(txtEsercizio.getString(),
                DaoString.getNotNullString(periva.GetField("PI_FILTROMESI")));

        boolean definitivo = cmbTipo.getValue().equals("D");

        // controlla se e' la prima stampa dell'esercizio e il contatore pagina non e' a 0
        // nel caso richiede una conferma
        if (definitivo && txtUltPagina.getInteger().intValue() != 0 &&
                BaPrRegIvaUtil.isPrimaStampaEsericizio(daoMask1.getConnection(),
                daoMask1.getSetupFilter(),
                txtEsercizio.getString().trim())) {
            int resp = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                    "Attenzione! E' la prima stampa dei registri dell'esercizio, il numeratore delle pagine non è pari a zero.\n\nContinuare?",
                    "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (resp == JOptionPane.NO_OPTION) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullata.",
                        3, false, true);
                return;
            }
        }
        // controlla se il periodo è già stampato in definitivo
        if (!BaPrRegIvaUtil.isPeriodoDefinitivo(daoMask1.getConnection(),
                daoMask1.getSetupFilter(),
                DaoString.getNotNullString(txtEsercizio.getValue()),
                DaoString.getNotNullString(txtPeriodo.getValue()),
                DaoString.getNotNullString(cmbTipoReg.getValue()),
                (Integer) DaoNumeric.getNotNullNumber(txtNReg.getValue(), 0))) {

            // Extracts with the literal type "V" over the form's date range and register number.
            DaoList data = BaPrRegIvaUtil.estraiDati(daoMask1.getConnection(),
                    "V", daoMask1.getSetupFilter(), DaoString.getNotNullString(txtEsercizio.getValue()),
                    (Date) txtDtDa.getValue(), (Date) txtDtA.getValue(), DaoNumeric.toInteger(txtNReg.getValue()));

            try {
                // First progressive update with the raw extracted rows; the second one happens in
                // eseguiStampa after printing.
                BaPrRegIvaUtil.aggiornaProgressivi(conn, daoMask1.getSetupFilter(),
                        DaoString.getNotNullString(txtEsercizio.getValue()),
                        DaoString.getNotNullString(txtPeriodo.getValue()),
                        (String) cmbTipoReg.getValue(),
                        (Integer) DaoNumeric.getNotNullNumber(txtNReg.getValue(), 0),
                        definitivo, txtAnnotazioni.getText(), data);

                // Creo il dataRiepilogo
                DaoList dataRiep = data.clone();
                dataRiep.sort("PNC_CODIVA", true);
                for (int z = 0; z < dataRiep.size(); z++) {
                    dataRiep.setValue(z, 0, "R");
                    dataRiep.setValue(z, "PNC_STPNOTA_REGIVA", "N");
                    dataRiep.setValue(z, "PNC_NOTE", "");
                }
                data.merge(dataRiep);

                // creo il dataProgressivi
                DaoList dataProgressivi = data.clone();

                // creo un datalist per rimuovere le registrazioni fuori dal periodo
                DaoList dlRemove = new DaoList();
                // Same filter as for purchases: non-"R" rows dated strictly before the start or
                // strictly after the end are collected, then removed in one step after the loop.
                for (int z = 0; z < data.size(); z++) {
                    Date dtReg = (Date) data.getValue(z, 2);
                    String tipo = DaoString.getNotNullString(data.getValue(z, 0));
                    if (!tipo.equals("R")) {
                        if (dtReg.before(datePerido[0]) || dtReg.after(datePerido[1])) {
                            dlRemove.add(data.get(z));
                        }
                    }
                }
                data.removeAll(dlRemove);



                // visualizza la stampa
                eseguiStampa(data, "REG_IVA_VEN", definitivo, dataProgressivi);

            } catch (Exception e) {
                // Errors from the update or the report are shown and swallowed; the mask stays
                // open.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(),
                        3, false, false);
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Periodo già stampato in definitivo. "
                    + "Eliminare i progressivi del periodo o togliere lo stato "
                    + "definitivo per rielaborare.", 1, false, true);
        }
    }

    /**
     * Stampa registro corrispettivi
     */
    private void stampaRegistroCorrispettivi() {
        // Corrispettivi flow. It reads no period entity and applies no out-of-period filter. Its
        // summary rows are only tagged "R" and keep their notes, and the same list is passed as
        // both the report data and the progressive data.
        Connection conn = daoMask1.getConnection();

        boolean definitivo = cmbTipo.getValue().equals("D");

        // controlla se e' la prima stampa dell'esercizio e il contatore pagina non e' a 0
        // nel caso richiede una conferma
        if (definitivo && txtUltPagina.getInteger().intValue() != 0 &&
                BaPrRegIvaUtil.isPrimaStampaEsericizio(daoMask1.getConnection(),
                daoMask1.getSetupFilter(),
                txtEsercizio.getString().trim())) {
            int resp = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                    "Attenzione! E' la prima stampa dei registri dell'esercizio, il numeratore delle pagine non è pari a zero.\n\nContinuare?",
                    "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (resp == JOptionPane.NO_OPTION) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullata.",
                        3, false, true);
                return;
            }
        }
        // controlla se il periodo è già stampato in definitivo
        if (!BaPrRegIvaUtil.isPeriodoDefinitivo(daoMask1.getConnection(),
                daoMask1.getSetupFilter(),
                DaoString.getNotNullString(txtEsercizio.getValue()),
                DaoString.getNotNullString(txtPeriodo.getValue()),
                DaoString.getNotNullString(cmbTipoReg.getValue()),
                (Integer) DaoNumeric.getNotNullNumber(txtNReg.getValue(), 0))) {

            // Extracts with the literal type "C".
            DaoList data = BaPrRegIvaUtil.estraiDati(daoMask1.getConnection(),
                    "C", daoMask1.getSetupFilter(), DaoString.getNotNullString(txtEsercizio.getValue()),
                    (Date) txtDtDa.getValue(), (Date) txtDtA.getValue(), DaoNumeric.toInteger(txtNReg.getValue()));

            try {
                // First progressive update, with the rows as extracted.
                BaPrRegIvaUtil.aggiornaProgressivi(conn, daoMask1.getSetupFilter(),
                        DaoString.getNotNullString(txtEsercizio.getValue()),
                        DaoString.getNotNullString(txtPeriodo.getValue()),
                        (String) cmbTipoReg.getValue(),
                        (Integer) DaoNumeric.getNotNullNumber(txtNReg.getValue(), 0),
                        definitivo, txtAnnotazioni.getText(), data);

                // Creo il dataRiepilogo
                DaoList dataRiep = data.clone();
                // Summary rows are tagged "R" but their PNC_STPNOTA_REGIVA and PNC_NOTE values are
                // left untouched.
                dataRiep.sort("PNC_CODIVA", true);
                for (int z = 0; z < dataRiep.size(); z++) {
                    dataRiep.setValue(z, 0, "R");
                }
                data.merge(dataRiep);

                // The same list goes in as report data and as dataProgressivi, so the update after
                // printing receives the summary rows too.
                eseguiStampa(data, "REG_IVA_CORS", definitivo, data);

            } catch (Exception e) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(),
                        3, false, false);
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Periodo già stampato in definitivo. ",
                    1, false, true);
        }
    }

    /**
     * Shows the report when data is non-empty and runs the second progressive update only if the
     * user actually printed. With no rows and a final print, it rewrites the register's page
     * number with the period end date and reports that there is nothing to print.
     */
    private void eseguiStampa(DaoList data, String reportName, boolean definitivo, final DaoList dataProgressivi) {

        Main mn = (Main) daoMask1.getMainFrame();
        Connection conn = daoMask1.getConnection();
        if (data.size() > 0) {
            // The report is built with the mask, report name, setup filter and user from Main. It
            // is final so the anonymous hyperlink listener can read its link parameters.
            final UtReport rep = new UtReport(daoMask1, reportName, mn.getSetupFilter(), mn.getUsername());
            rep.setData(data);
            rep.addParameter("esercizio_progressivi", txtEsercizio.getString());
            rep.addParameter("periodo_ini", txtDtDa.getValue());
            rep.addParameter("periodo_fin", txtDtA.getValue());
            rep.addParameter("n_periodo", txtPeriodo.getValue());

            // parametro per credito iva inizio anno
            if (txtPeriodo.getValue().equals("1") || txtPeriodo.getValue().equals("T1")) {
                BigDecimal cred = BaPrRegIvaUtil.getCreditoIvaInizioAnno(daoMask1.getConnection(),
                        daoMask1.getSetupFilter(), txtEsercizio.getString());
                rep.addParameter("credito_iva", cred);
            }

            rep.addParameter("cod_ditta", daoMask1.getSetupFilter());
            rep.addParameter("tipo_reg", cmbTipoReg.getValue());
            rep.addParameter("num_reg", txtNReg.getValue());
            rep.addParameter("annotazioni", txtAnnotazioni.getText());
            // Recomputed from the combo instead of using the definitivo argument; both come from
            // the same value, so they agree.
            rep.addParameter("stp_definitiva", cmbTipo.getValue().equals("D"));
            rep.addParameter("stampa_sdi", chkStpSdi.getValue());

            // An empty page field becomes 0 before being passed as the starting page number.
            rep.addParameter("n_pag_inizio", (Integer) DaoNumeric.getNotNullNumber(txtUltPagina.getValue(), 0));

            rep.addParameter("perc_prorata", BaPrRegIvaUtil.getPercProrata(conn,
                    daoMask1.getSetupFilter(), txtEsercizio.getString()));
            rep.addParameter("prorata", BaPrRegIvaUtil.isProrata(conn,
                    daoMask1.getSetupFilter(), txtEsercizio.getString()) ? "S" : "N");
            // Clicking a hyperlink in the report opens the accounting entry named by its
            // esercizio, numreg and datreg link parameters on the main desktop.
            rep.setLinkListener(new JRHyperlinkListener() {

                @Override
                public void gotoHyperlink(JRPrintHyperlink jrph) throws JRException {
                    HashMap<String, Object> params = rep.getLinkParameter(jrph);
                    String eserc = DaoString.getNotNullString(params.get("esercizio"));
                    Long numReg = DaoNumeric.toLong(params.get("numreg"));
                    Date dtReg = (Date) params.get("datreg");
                    UtUtilDoc.openPN(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                            eserc, numReg, dtReg);
                }
            });
            // Displays the print dialog; isReportPrinted is checked afterwards, so this call is
            // expected to return once the dialog has been handled.
            rep.showPrintDialog();

            // report stampato: aggiorna i progressivi
            if (rep.isReportPrinted()) {
                try {
                    BaPrRegIvaUtil.aggiornaProgressivi(conn, daoMask1.getSetupFilter(),
                            DaoString.getNotNullString(txtEsercizio.getValue()),
                            DaoString.getNotNullString(txtPeriodo.getValue()),
                            (String) cmbTipoReg.getValue(),
                            (Integer) DaoNumeric.getNotNullNumber(txtNReg.getValue(), 0),
                            definitivo, txtAnnotazioni.getText(), dataProgressivi);

                } catch (Exception e) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(),
                            3, false, false);
                }
            }

        } else {
            // With no rows to print, a final print still reads the register's current page for the
            // period start, then stores that same page number with the period end date. The
            // last-print date therefore moves forward while the page count stays the same.
            if (cmbTipo.getValue().equals("D")) {
                Object[] dataPag = BaPrRegIvaUtil.caricaNumPagina(daoMask1.getConnection(),
                        daoMask1.getSetupFilter(),
                        txtNReg.getInteger(), DaoString.getNotNullString(cmbTipoReg.getValue()),
                        (Date) txtDtDa.getValue());
                //Aggiorna numero pagina
                BaPrRegIvaUtil.setPaginaRegistro(daoMask1.getConnection(), daoMask1.getSetupFilter(),
                        DaoString.getNotNullString(cmbTipoReg.getValue()),
                        txtNReg.getInteger(), DaoNumeric.toInteger(dataPag[0]), (Date) txtDtA.getValue());
            }
            // Shown for every empty extraction, whether the print was final or trial.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato da stampare.",
                    1, false, true);
        }
    }

    /**
     * Carica il numero di pagina
     */
    private void caricaNumPagina() {
        // The page query needs the period start date, so it is skipped until calcolaDatePeriodoIva
        // has set txtDtDa. The annotations are reloaded either way.
        if (txtDtDa.getValue() != null) {
            Object[] data = BaPrRegIvaUtil.caricaNumPagina(daoMask1.getConnection(),
                    daoMask1.getSetupFilter(),
                    (Integer) DaoNumeric.getNotNullNumber(txtNReg.getValue(), 0),
                    DaoString.getNotNullString(cmbTipoReg.getValue()),
                    (Date) txtDtDa.getValue());
            // The first returned element is the last page, with 0 when missing; the second is the
            // last print date, stored as returned.
            txtUltPagina.setValue(DaoNumeric.getNotNullNumber(data[0], 0));
            txtUltData.setValue(data[1]);
        }
        caricaAnnotazioni();
    }

    /**
     * Legge le date dei periodi iva e le inizializza nella maschera
     */
    private void calcolaDatePeriodoIva() {
        // Uses the hidden months filter filled by the period link together with the year. Element
        // 0 becomes the start date and element 1 the end date.
        Date[] date = BaPrRegIvaUtil.calcolaDatePeriodoIva(DaoString.getNotNullString(txtEsercizio.getValue()),
                p_filtroMesi.getText());
        txtDtDa.setValue(date[0]);
        txtDtA.setValue(date[1]);

        // Controlla se sono presenti registrazioni di tipo non
        // effettive nei documenti di primanota per il periodo prescelto
        if (BaPrPrimanota.checkRegistrazioniNonEffettive(daoMask1.getConnection(),
                daoMask1.getSetupFilter(),
                txtDtDa.getDate(),
                txtDtA.getDate())) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Sono presenti registrazioni di tipo 'non effettivo' nel periodo.",
                    3, true, true);
        }
    }

    /**
     * Carica le annotazioni dal sistema
     */
    private void caricaAnnotazioni() {
        // Replaces the area text with the stored annotations for the year, period, type and
        // number. Every caricaNumPagina call ends here, so changing the type, number, year or
        // period, or printing, discards unsaved edits in the area.
        txtAnnotazioni.setText(BaPrRegIvaUtil.caricaAnnotazioni(daoMask1.getConnection(),
                daoMask1.getSetupFilter(),
                txtEsercizio.getString(),
                txtPeriodo.getString(),
                (String) cmbTipoReg.getValue(),
                txtNReg.getInteger()));
    }
    private DaoCheckbox chkStpSdi;
    private DaoCombobox cmbTipo;
    private DaoCombobox cmbTipoReg;
    private DaoButton cmdGeneraAnnotazioni;
    private DaoButton cmdProgres;
    /**
     * Provides the connection, the setup filter and the main frame used by every handler and print
     * routine in this class.
     */
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private DaoLabel lblEsercizio;
    private DaoLabel lblPeriodo;
    private DaoEditArea txtAnnotazioni;
    private DaoEdit txtDtA;
    private DaoEdit txtDtDa;
    private DaoEdit txtEsercizio;
    private DaoEdit txtNReg;
    private DaoEdit txtPeriodo;
    private DaoEdit txtUltData;
    private DaoEdit txtUltPagina;

}
