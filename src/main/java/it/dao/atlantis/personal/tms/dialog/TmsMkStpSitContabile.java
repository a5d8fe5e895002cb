/*
 * Builds the accounting-situation print dialog and runs it. A mask collects the exercise, date
 * range, account range, optional subject range, registration type and filter flags, then on OK
 * computes temporary balances and opens a Jasper report over them. Mask events drive the flow:
 * load sets the current exercise and combo defaults, ready fills the account range when the mask
 * has no field value, and after-OK runs okEvent on a SwingWorker. The start-account focus listener
 * and the subject-detail checkbox keep the subject fields usable only when the start account's
 * hidden type is C or F. The balance calculation and the report's ID_SESSIONE filter share the key
 * p_id.
 */
package it.dao.atlantis.personal.tms.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.BaAnPdc;
import it.dao.atlantis.base.proc.BaPrCreaTmpSaldi;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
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
import it.dao.data.DaoQuery;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoString;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Connection;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingWorker;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.view.JRHyperlinkListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Internal frame whose only content is daoMask1. The mask owns the database connection, the setup
 * filter and the OK/cancel lifecycle that the handlers below react to.
 */
public class TmsMkStpSitContabile extends JInternalFrame {

    /**
     * Session key shared by BaPrCreaTmpSaldi and the report's ID_SESSIONE filter; okEvent
     * sets a fresh UID before computing.
     */
    protected String p_id = "";
    /**
     * Passed as a boolean to the balance calculation and enabled only when the
     * COMPETENZA_CONTABILE setting is "S".
     */
    public DaoCheckbox chkCompCont;
    /**
     * Has no database field name, so it is not bound to a mask field; okEvent reads it through
     * isSelected and inverts it into setElaboraChiusura.
     */
    private DaoCheckbox chkDopoBil;
    /**
     * When "S", okEvent adds an SA_TOT_SALDO <> 0 condition to the report query.
     */
    DaoCheckbox chkSaldoNoZero;
    /**
     * Hidden by loadEvent, but its value still decides whether okEvent adds the moved-accounts
     * condition.
     */
    DaoCheckbox chkSoloMovim;
    public DaoCombobox cmbTipoReg;
    /**
     * Subject-detail switch. Its "S" value enables the subject range, picks the subjects report
     * and adds the SO_INI/SO_FIN filters; it is enabled only by txtContoIniFocusLost.
     */
    public DaoCheckbox daoCheckbox1;
    public DaoMask daoMask1;
    public JLabel jLabel1;
    private JLabel jLabel17;
    public JLabel jLabel2;
    public JLabel jLabel3;
    public JLabel jLabel4;
    public JLabel jLabel5;
    public JLabel jLabel6;
    public JLabel jLabel7;
    public JLabel jLabel8;
    public JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    protected JTabbedPane jTabbedPane1;
    public DaoLabel lblContoFin;
    public DaoLabel lblContoIni;
    private DaoLabel lblDescCauStorno;
    public DaoLabel lblEserc;
    public DaoLabel lblSoggFin;
    public DaoLabel lblSoggIni;
    /**
     * Hidden labels that the account links fill. lblTipoIni is the one tested for "C" or "F" when
     * the start account loses focus.
     */
    private DaoLabel lblTipoFin;
    private DaoLabel lblTipoIni;
    /**
     * ABI filter with no database field name; okEvent reads its trimmed text and inlines it into
     * the FILTRO_ABI pre-query fragment.
     */
    private DaoEdit txtAbi;
    private DaoEdit txtCausale;
    /**
     * Upper account bound. It is copied from txtContoIni on focus loss and locked when the start
     * account's type is C or F.
     */
    public DaoEdit txtContoFin;
    public DaoEdit txtContoIni;
    public DaoEdit txtDtFin;
    public DaoEdit txtDtIni;
    public DaoEdit txtEserc;
    /**
     * Upper subject bound, set to "ZZZZZZZ" (seven characters, its full max length) when subject
     * detail is turned on.
     */
    public DaoEdit txtSoggFin;
    public DaoEdit txtSoggIni;

    /**
     * Builds the components, then overrides the title set in initComponents, because the
     * constructor runs after it. The initial p_id is replaced by a new UID on every OK.
     */
    public TmsMkStpSitContabile() {
        initComponents();
        daoMask1.setContainerTitle("Stampa Situazione Contabile");
        daoMask1.setHeplId(1276);
        p_id = DaoString.getUID(this);
        // The type labels only carry data for txtContoIniFocusLost, so they are hidden from the
        // user.
        lblTipoIni.setVisible(false);
        lblTipoFin.setVisible(false);

        // Any setting value other than exactly "S", including the empty default, leaves the
        // accounting-competence dates option disabled.
        if (!UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE", "").equals("S"))
            chkCompCont.setEnabled(false);

        // Starts disabled; only a start account whose type is C or F enables it.
        daoCheckbox1.setEnabled(false);
    }

    /**
     * Creates and configures every component, wires the mask and field listeners, and lays out the
     * "Generale" tab. It must run before any field is touched in the constructor.
     */
    private void initComponents() { //GEN-BEGIN:initComponents
        this.daoMask1 = new it.dao.beans.DaoMask();
        this.jTabbedPane1 = new JTabbedPane();
        this.jPanel1 = new JPanel();
        this.lblTipoIni = new DaoLabel();
        this.lblTipoFin = new DaoLabel();
        this.cmbTipoReg = new DaoCombobox();
        this.jLabel8 = new JLabel();
        this.chkSoloMovim = new DaoCheckbox();
        this.jLabel1 = new JLabel();
        this.txtContoIni = new DaoEdit();
        this.lblContoIni = new DaoLabel();
        this.jLabel2 = new JLabel();
        this.txtContoFin = new DaoEdit();
        this.lblContoFin = new DaoLabel();
        this.jLabel3 = new JLabel();
        this.jLabel4 = new JLabel();
        this.txtSoggIni = new DaoEdit();
        this.txtSoggFin = new DaoEdit();
        this.lblSoggIni = new DaoLabel();
        this.lblSoggFin = new DaoLabel();
        this.jLabel5 = new JLabel();
        this.jLabel6 = new JLabel();
        this.txtDtIni = new DaoEdit();
        this.txtDtFin = new DaoEdit();
        this.jLabel7 = new JLabel();
        this.txtEserc = new DaoEdit();
        this.lblEserc = new DaoLabel();
        this.daoCheckbox1 = new DaoCheckbox();
        this.jLabel17 = new JLabel();
        this.txtCausale = new DaoEdit();
        this.lblDescCauStorno = new DaoLabel();
        this.jPanel2 = new JPanel();
        this.chkSaldoNoZero = new DaoCheckbox();
        this.chkDopoBil = new DaoCheckbox();
        this.chkCompCont = new DaoCheckbox();
        this.jLabel9 = new JLabel();
        this.txtAbi = new DaoEdit();

        // The frame's own close button does nothing; the frame is disposed through the mask's
        // cancel event instead.
        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        this.daoMask1.setContainerTitle("Stampa Mastrini");
        // Only cancel, load, after-OK and ready are routed to handlers; the search and before-OK
        // callbacks are left empty.
        this.daoMask1.addDaoListener(new DaoMaskEventListener() {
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
            }

            public void daoEventReady(DaoMaskEventReady evt) {
                daoMask1DaoEventReady(evt);
            }
        });

        // The combo takes its list from the TIPI_REG_CMB query; loadEvent adds a "TUTTE" entry
        // with an empty value and preselects "E".
        this.cmbTipoReg.setDataType("TEXT");
        this.cmbTipoReg.setDbFieldName("TIPOREG");
        this.cmbTipoReg.setListDataValueQueryId("TIPI_REG_CMB");

        this.jLabel8.setText("Tipo Reg.");

        this.chkSoloMovim.setDbFieldName("STP_MOVIM");
        this.chkSoloMovim.setText("Stampa solo movimentati");
        this.chkSoloMovim.setValueSelected(new String("S"));
        this.chkSoloMovim.setValueUnselected(new String("N"));

        this.jLabel1.setText("Da Sottoconto");

        this.txtContoIni.setDataType("TEXT");
        this.txtContoIni.setDbFieldName("CONTO_INI");
        this.txtContoIni.setDisableLinkCheck(true);
        this.txtContoIni.setIdSearch("PDC_SOTCONT");
        // The start account's link fills two labels: the description and the hidden type label
        // that the focus-lost handler tests.
        this.txtContoIni.setLinkComponent(new DaoLabel[] { this.lblContoIni, this.lblTipoIni });
        this.txtContoIni.setLinkQueryId("PDC_SOTCONT_DEC");
        this.txtContoIni.setMaxLength(30);
        this.txtContoIni.setObligatory(true);
        this.txtContoIni.setObligatoryMessage("Impostare il conto iniziale");
        // Only the start account has a focus listener. Editing the end account directly does not
        // change the subject fields.
        this.txtContoIni.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtContoIniFocusLost(evt);
            }
        });

        this.jLabel2.setText("A Sottoconto");

        this.txtContoFin.setDataType("TEXT");
        this.txtContoFin.setDbFieldName("CONTO_FIN");
        this.txtContoFin.setDisableLinkCheck(true);
        this.txtContoFin.setIdSearch("PDC_SOTCONT");
        this.txtContoFin.setLinkComponent(new DaoLabel[] { this.lblContoFin, this.lblTipoFin });
        this.txtContoFin.setLinkQueryId("PDC_SOTCONT_DEC");
        this.txtContoFin.setMaxLength(30);
        this.txtContoFin.setObligatory(true);
        this.txtContoFin.setObligatoryMessage("Impostare il conto finale");

        this.jLabel3.setText("Da Cli./For.");

        this.jLabel4.setText("A Cli./For.");

        this.txtSoggIni.setDataType("TEXT");
        this.txtSoggIni.setDbFieldName("SOGGETTO_INI");
        this.txtSoggIni.setDisableLinkCheck(true);
        // Subject fields start disabled and not obligatory; daoCheckbox1ActionPerformed and
        // txtContoIniFocusLost toggle them.
        this.txtSoggIni.setEnabled(false);
        this.txtSoggIni.setIdSearch("SOGGETTI");
        this.txtSoggIni.setLinkComponent(new DaoLabel[] { this.lblSoggIni });
        this.txtSoggIni.setLinkQueryId("SOGGETTI_DEC");
        this.txtSoggIni.setMaxLength(7);
        this.txtSoggIni.setMaxLengthFromDb(false);
        this.txtSoggIni.setObligatoryMessage("Impostare il soggetto iniziale");
        // Zero fill pads typed subject codes up to the seven-character maximum set above.
        this.txtSoggIni.setZeroFill(true);

        this.txtSoggFin.setDataType("TEXT");
        this.txtSoggFin.setDbFieldName("SOGGETTO_FIN");
        this.txtSoggFin.setDisableLinkCheck(true);
        this.txtSoggFin.setEnabled(false);
        this.txtSoggFin.setIdSearch("SOGGETTI");
        this.txtSoggFin.setLinkComponent(new DaoLabel[] { this.lblSoggFin });
        this.txtSoggFin.setLinkQueryId("SOGGETTI_DEC");
        this.txtSoggFin.setMaxLength(7);
        this.txtSoggFin.setMaxLengthFromDb(false);
        this.txtSoggFin.setObligatoryMessage("Impostare il soggetto finale");
        this.txtSoggFin.setZeroFill(true);

        this.jLabel5.setText("Da Data");

        this.jLabel6.setText("A Data");

        this.txtDtIni.setDataType("DATE");
        this.txtDtIni.setDbFieldName("DT_INI");
        this.txtDtIni.setKeyMaskType("DATE");
        this.txtDtIni.setObligatory(true);
        this.txtDtIni.setObligatoryMessage("Impostare la data iniziale");

        this.txtDtFin.setDataType("DATE");
        this.txtDtFin.setDbFieldName("DT_FIN");
        this.txtDtFin.setKeyMaskType("DATE");
        this.txtDtFin.setObligatory(true);
        this.txtDtFin.setObligatoryMessage("Impostare la data finale");

        this.jLabel7.setText("Esercizio");

        this.txtEserc.setDataType("TEXT");
        this.txtEserc.setDbFieldName("ESERCIZIO");
        this.txtEserc.setIdSearch("ESERCIZI");
        // The exercise link also targets both date fields, so choosing an exercise through its
        // link can fill the date range too.
        this.txtEserc.setLinkComponent(new JComponent[] { this.lblEserc, this.txtDtIni, this.txtDtFin });
        this.txtEserc.setLinkQueryId("ESERCIZI_DEC");
        this.txtEserc.setMaxLength(4);
        this.txtEserc.setMaxLengthFromDb(false);
        this.txtEserc.setToolTipText("vuoto=Non filtra per esercizio");

        this.daoCheckbox1.setDataType("TEXT");
        this.daoCheckbox1.setDbFieldName("DETT_CLIFOR");
        this.daoCheckbox1.setText("Dettaglio Clienti/fornitori");
        this.daoCheckbox1.setValueSelected(new String("S"));
        this.daoCheckbox1.setValueUnselected(new String("N"));
        // Toggling the checkbox rewrites the subject range each time, so any values typed earlier
        // are discarded.
        this.daoCheckbox1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                daoCheckbox1ActionPerformed(evt);
            }
        });

        this.jLabel17.setText("Causale");

        this.txtCausale.setDataType("TEXT");
        this.txtCausale.setDbFieldName("CAU_CONT");
        this.txtCausale.setIdSearch("CAU_CONT");
        this.txtCausale.setLinkComponent(new JComponent[] { this.lblDescCauStorno });
        this.txtCausale.setLinkQueryId("CAU_CONT_DEC");
        this.txtCausale.setMaxLength(5);
        this.txtCausale.setMaxLengthFromDb(false);

        // A 2x2 grid that holds only the non-zero-balance and skip-closing checkboxes; chkCompCont
        // sits on the date row instead.
        this.jPanel2.setLayout(new GridLayout(2, 2));

        this.chkSaldoNoZero.setDbFieldName("STP_SALDI_NOZERO");
        this.chkSaldoNoZero.setText("Stampa se saldo diverso da zero");
        this.chkSaldoNoZero.setValueSelected(new String("S"));
        this.chkSaldoNoZero.setValueUnselected(new String("N"));
        this.jPanel2.add(this.chkSaldoNoZero);

        this.chkDopoBil.setText("Non considerare i movimenti delle chiusure contabili");
        this.chkDopoBil.setValueSelected(new String("S"));
        this.chkDopoBil.setValueUnselected(new String("N"));
        this.jPanel2.add(this.chkDopoBil);

        this.chkCompCont.setDbFieldName("DTCOMP");
        this.chkCompCont.setText("Date di competenza contabile");
        this.chkCompCont.setValueSelected("S");
        this.chkCompCont.setValueUnselected("N");

        this.jLabel9.setText("Cod. ABI cliente");

        this.txtAbi.setToolTipText("<html>\nFiltro clienti per ABI su archivio RID\n</html>");

        // Tab layout: a label column, a 34-pixel gap, then a field column whose rows run exercise,
        // dates, accounts, subject detail, subjects, causal, type, flag panel and ABI.
        GroupLayout layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(this.jLabel7)
                    .add(this.jLabel5)
                    .add(this.jLabel1)
                    .add(this.jLabel2)
                    .add(this.jLabel3)
                    .add(this.jLabel4)
                    .add(this.jLabel8)
                    .add(this.jLabel17, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                    .add(this.jLabel9))
                .add(34, 34, 34)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(this.txtEserc, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(this.lblEserc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(GroupLayout.LEADING, this.txtContoFin, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(this.txtContoIni, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
                            .add(this.txtDtIni, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(20, 20, 20)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(this.jLabel6, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(this.txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(this.chkCompCont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(this.lblContoIni, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(this.lblContoFin, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(this.txtCausale, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(this.txtSoggFin, GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE)
                            .add(this.txtSoggIni, GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, this.lblSoggFin, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING, this.lblSoggIni, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(this.lblDescCauStorno, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(this.jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(this.daoCheckbox1, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE)
                            .add(layout.createSequentialGroup()
                                .add(this.cmbTipoReg, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(this.lblTipoIni, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(this.lblTipoFin, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(this.chkSoloMovim, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .add(this.txtAbi, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The vertical rows follow the same order as the horizontal groups, each aligned on the
        // baseline. The trailing container gap may stretch so extra height goes below the ABI row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel7)
                    .add(this.txtEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(this.lblEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel5)
                    .add(this.txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(this.jLabel6)
                    .add(this.txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(this.chkCompCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel1)
                    .add(this.txtContoIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(this.lblContoIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel2)
                    .add(this.txtContoFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(this.lblContoFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(this.daoCheckbox1, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel3)
                    .add(this.lblSoggIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(this.txtSoggIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel4)
                    .add(this.lblSoggFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(this.txtSoggFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.txtCausale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(this.jLabel17)
                    .add(this.lblDescCauStorno, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel8)
                    .add(this.cmbTipoReg, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(this.lblTipoIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(this.lblTipoFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(this.chkSoloMovim, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(this.jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel9)
                    .add(this.txtAbi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(26, Short.MAX_VALUE))
        );

        // The whole form is the single "Generale" tab.
        this.jTabbedPane1.addTab("Generale", this.jPanel1);

        // The tab pane fills the mask's content pane with the default container gaps and a
        // preferred height of 357.
        GroupLayout layout0 = new GroupLayout(this.daoMask1.getContentPane());
        this.daoMask1.getContentPane().setLayout(layout0);
        layout0.setHorizontalGroup(
            layout0.createParallelGroup(GroupLayout.LEADING)
            .add(layout0.createSequentialGroup()
                .addContainerGap()
                .add(this.jTabbedPane1)
                .addContainerGap())
        );
        layout0.setVerticalGroup(
            layout0.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout0.createSequentialGroup()
                .addContainerGap()
                .add(this.jTabbedPane1, GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The mask goes in the frame's center, so the tab pane resizes with the frame.
        getContentPane().add(this.daoMask1, "Center");

        // Initial size is 684 by 486 at the top-left of the desktop.
        setBounds(0, 0, 684, 486);
    }
    /**
     * Fired by the mask after its own OK processing; starts the background balance calculation and
     * report.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        okEvent();

    }
    /**
     * With "S", the subject range opens from empty to "ZZZZZZZ", and only the end bound is
     * obligatory. Any other value disables both fields, clears them and drops both obligations.
     */
    private void daoCheckbox1ActionPerformed(ActionEvent evt) {
        if (daoCheckbox1.getValue().equals("S")) {
            txtSoggIni.setEnabled(true);
            txtSoggFin.setEnabled(true);

            txtSoggIni.setObligatory(false);
            txtSoggFin.setObligatory(true);
            txtSoggIni.setValue("");
            txtSoggFin.setValue("ZZZZZZZ");
        } else {
            txtSoggIni.setEnabled(false);
            txtSoggFin.setEnabled(false);

            txtSoggIni.setValue("");
            txtSoggFin.setValue("");
            txtSoggIni.setObligatory(false);
            txtSoggFin.setObligatory(false);
        }
    }
    /**
     * Cancel is the only path shown that disposes the frame, because the close button is set to do
     * nothing.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }
    /**
     * Load sets defaults before the mask is ready; the account range is filled later in the ready
     * handler.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        loadEvent();
    }
    /**
     * Fills the account range only when the mask has no field value, so a mask opened with a value
     * keeps its own settings.
     */
    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {

        if (daoMask1.getFieldValue() == null || daoMask1.getFieldValue().isEmpty()) {
            Connection conn = daoMask1.getConnection();
            //impostazione default conti minimo e massimo
            DaoQuery dq = new DaoQuery(conn, "SELECT MIN(PC_CODICE) INI, MAX(PC_CODICE) FIN " + "FROM PDC "
                    + "WHERE PC_FILTER = ? AND PC_NODO = 'N'");

            // The minimum and maximum are taken only among PDC rows for the current setup filter
            // whose PC_NODO is 'N'.
            dq.addParameter(1, daoMask1.getSetupFilter());

            Object[] row = dq.getRow();
            // When a row comes back, each bound is set and its link is run so the description and
            // hidden type labels update. A null column becomes an empty string through
            // getNotNullString.
            if (row != null) {
                txtContoIni.setValue(DaoString.getNotNullString(row[0]));
                txtContoIni.executeLink();
                txtContoFin.setValue(DaoString.getNotNullString(row[1]));
                txtContoFin.executeLink();
            }
            // The query is closed whether or not a row was found.
            dq.close();
        }
    }
    /**
     * Acts only when the start account was changed, so tabbing through an unchanged field keeps
     * the end account and subject settings as they are.
     */
    private void txtContoIniFocusLost(FocusEvent evt) {
        if (txtContoIni.isChanged()) {
            String tipoIni = lblTipoIni.getText();
            // For type C or F the range collapses to that single account. The end field is locked
            // and subject detail becomes available.
            if (tipoIni.equals("C") || tipoIni.equals("F")) {
                txtContoFin.setValue(txtContoIni.getValue());
                txtContoFin.executeLink(true);
                txtContoFin.setEnabled(false);
                daoCheckbox1.setEnabled(true);
            } else {
                // For any other type the end account is copied but left editable. Subject detail
                // is forced off and the subject fields are cleared, disabled and made optional, as
                // in the checkbox's "N" branch.
                txtContoFin.setValue(txtContoIni.getValue(), true);
                txtContoFin.executeLink();
                txtContoFin.setEnabled(true);
                daoCheckbox1.setEnabled(false);
                daoCheckbox1.setValue("N");
                txtSoggIni.setEnabled(false);
                txtSoggFin.setEnabled(false);
                txtSoggIni.setValue("");
                txtSoggFin.setValue("");
                txtSoggIni.setObligatory(false);
                txtSoggFin.setObligatory(false);
            }
        }
    }

    /**
     * Runs the whole print on a SwingWorker. doInBackground computes balances under a new p_id,
     * builds the report with its parameters and filters, shows the print dialog and then calls
     * cancellaSaldi; done hides the wait indicator and reports failures.
     */
    public void okEvent() {

        SwingWorker w = new SwingWorker() {

            protected Object doInBackground() throws Exception {
                // The wait indicator is switched off in done, which runs after doInBackground
                // whether it returns or throws.
                daoMask1.setWaitProcessVisibile(true);
                try {
                    // Supplies the username passed to the report.
                    Main mn = (Main) daoMask1.getMainFrame();

                    // The session id must match the ID_SESSIONE query parameter below,
                    // because the report reads the temporary balances written under this key.
                    p_id = DaoString.getUID(this);

                    // The calculation receives the same range the report filters on: exercise,
                    // dates, accounts, subjects and type, plus the competence flag as a boolean.
                    // The subject bounds may be empty strings when detail is off.
                    BaPrCreaTmpSaldi saldi = new BaPrCreaTmpSaldi(p_id, daoMask1.getConnection(),
                            daoMask1.getSetupFilter(), (String) txtEserc.getValue(), (Date) txtDtIni.getValue(),
                            (Date) txtDtFin.getValue(), (String) txtContoIni.getValue(),
                            (String) txtContoFin.getValue(), (String) txtSoggIni.getValue(),
                            (String) txtSoggFin.getValue(), (String) cmbTipoReg.getValue(),
                            chkCompCont.getValue().equals("S"));
                    // The exercise start and end dates are set to the chosen range, not to the
                    // exercise's own bounds.
                    saldi.setDataInizioEsercizio((Date) txtDtIni.getValue());
                    saldi.setDataFineEsercizio((Date) txtDtFin.getValue());
                    saldi.setTipoCalcolo(1);
                    // Inverted flag: when the skip-closing checkbox is ticked, closing entries are
                    // not processed.
                    saldi.setElaboraChiusura(!chkDopoBil.isSelected());

                    // A null result from creaSaldi means the calculation failed, and only the
                    // error message is shown.
                    if (saldi.creaSaldi() != null) {

                        UtReport dr;

                        // Subject detail selects the subject report; otherwise the accounts-only
                        // report is used. The same choice later decides whether SO_INI/SO_FIN are
                        // added.
                        if (daoCheckbox1.getValue().equals("S"))
                            dr = new UtReport(daoMask1, "SIT_CONTABILE_SOGGETTI_TMS_ABI", daoMask1.getSetupFilter(),
                                mn.getUsername());
                        else
                            dr = new UtReport(daoMask1, "SIT_CONTABILE_CONTI", daoMask1.getSetupFilter(),
                                mn.getUsername());

                        // These parameters are shown on the report; null descriptions become empty
                        // strings.
                        dr.addParameter("data_ini", txtDtIni.getValue());
                        dr.addParameter("data_fin", txtDtFin.getValue());

                        dr.addParameter("conto_ini", txtContoIni.getValue());
                        dr.addParameter("conto_ini_des", DaoString.getNotNullString(lblContoIni.getValue()));
                        dr.addParameter("conto_fin", txtContoFin.getValue());
                        dr.addParameter("conto_fin_des", DaoString.getNotNullString(lblContoFin.getValue()));

                        // Bound query parameters use VARCHAR. ID_SESSIONE limits the report to
                        // rows written under the current p_id.
                        dr.addQueryParameter(new DaoFilterParam("ID_SESSIONE", p_id, Types.VARCHAR));

                        if (daoCheckbox1.getValue().equals("S")) {
                            dr.addQueryParameter(new DaoFilterParam("SO_INI", txtSoggIni.getValue(), Types.VARCHAR));
                            dr.addQueryParameter(new DaoFilterParam("SO_FIN", txtSoggFin.getValue(), Types.VARCHAR));
                        }

                        dr.addQueryParameter(new DaoFilterParam("C_INI", txtContoIni.getValue(), Types.VARCHAR));
                        dr.addQueryParameter(new DaoFilterParam("C_FIN", txtContoFin.getValue(), Types.VARCHAR));

                        dr.addQueryParameter(new DaoFilterParam("FILTER", daoMask1.getSetupFilter(), Types.VARCHAR));

                        // Pre-query parameters are SQL text fragments; an empty string adds no
                        // condition. With "S" only balances with a non-zero debit or credit total
                        // are kept.
                        if (chkSoloMovim.getValue().equals("S"))
                            dr.addPreQueryParameter("FILTRO_MOVIMENTATI", " AND (SA_TOT_DARE<>0 OR SA_TOT_AVERE<>0)");
                        else
                            dr.addPreQueryParameter("FILTRO_MOVIMENTATI", "");

                        // the ABI code is inlined into the SQL text, so quotes are doubled
                        if (!txtAbi.getString().trim().equals(""))
                            dr.addPreQueryParameter("FILTRO_ABI",
                                " AND EXISTS (SELECT TMS_CODCLIATL FROM TMS_RIDMESE WHERE TMS_FILTER = SO_FILTER AND TMS_CODCLIATL = SO_CODICE AND TMS_MESE = (SUBSTRING(CLIMESE.MESE_RID FROM 5 FOR 2) || SUBSTRING(CLIMESE.MESE_RID FROM 1 FOR 4)) AND TMS_ABICLI = '" + txtAbi.getString().trim().replace("'", "''")
                                + "'  )");
                        else
                            dr.addPreQueryParameter("FILTRO_ABI", "");

                        // Independent of the moved-accounts filter, so both conditions can apply
                        // at once.
                        if (chkSaldoNoZero.getValue().equals("S"))
                            dr.addPreQueryParameter("SALDO_NOZERO", " AND SA_TOT_SALDO <> 0 ");
                        else
                            dr.addPreQueryParameter("SALDO_NOZERO", "");

                        // Clicking a report link opens the ledger (mastrino) for the clicked
                        // account, using the dialog's current exercise and dates, not the ones
                        // used when the report was built.
                        dr.setLinkListener(new JRHyperlinkListener() {

                            public void gotoHyperlink(JRPrintHyperlink jrph) throws JRException {
                                HashMap<String, Object> params = dr.getLinkParameter(jrph);
                                String codConto = DaoString.getNotNullString(params.get("conto"));
                                String tipo = DaoString.getNotNullString(params.get("tipo_link"));
                                String sogg = DaoString.getNotNullString(params.get("soggetto"));

                                // "CONTO" opens the account with an empty subject and "SOGG"
                                // passes the clicked subject; any other link type does nothing.
                                if (tipo.equals("CONTO"))
                                    BaAnPdc.showMastrino(codConto, "", DaoString.getNotNullString(txtEserc.getValue()),
                                        (Date) txtDtIni.getValue(), (Date) txtDtFin.getValue());
                                else if (tipo.equals("SOGG"))
                                    BaAnPdc.showMastrino(codConto, sogg, DaoString.getNotNullString(txtEserc.getValue()),
                                        (Date) txtDtIni.getValue(), (Date) txtDtFin.getValue());
                            }
                        });

                        // The cleanup below runs only after this call returns.
                        dr.showPrintDialog();
                    } else {
                        JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Errore durante il calcolo dei saldi!",
                            "Errore", JOptionPane.ERROR_MESSAGE);
                    }
                    // Called after either the report dialog or the error message, on the normal
                    // path.
                    saldi.cancellaSaldi();
                } finally {
                    // Runs whether the work succeeded or threw, so the cached setting is cleared
                    // each time and must be reloaded before the next read.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;

            }

            ;

            // Runs on the event thread after the background work. get() rethrows a failure from
            // doInBackground wrapped in an ExecutionException, whose message is what the user
            // sees.
            protected void done() {
                daoMask1.setWaitProcessVisibile(false);
                try {
                    get();
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Errore durante la stampa: " + e.getMessage(),
                        "Errore", JOptionPane.ERROR_MESSAGE);
                }
            }

            ;

        };
        w.execute();
    }

    /**
     * Sets the exercise to the main frame's current one and runs its link, which can also fill the
     * date range.
     */
    public void loadEvent() {
        Main mn = (Main) daoMask1.getMainFrame();
        txtEserc.setValue(mn.getEsercizio());
        txtEserc.executeLink(true);

        // Adds "TUTTE" with an empty value, then preselects the "E" item from the query list
        // rather than "TUTTE".
        cmbTipoReg.addItem("TUTTE", "");
        cmbTipoReg.setValue("E");

        // Subject detail starts off, matching the disabled subject fields set in initComponents.
        daoCheckbox1.setValue("N");

        chkSoloMovim.setVisible(false);
    }

    /**
     * Exposes the mask so callers can reach its connection, filter and events.
     */
    public DaoMask getDaoMask() {
        return daoMask1;
    }

}
