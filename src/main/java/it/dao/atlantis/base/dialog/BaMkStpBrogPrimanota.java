/*
 * Collects the options for the PRIMANOTA report of journal registrations, runs optional
 * consistency checks on the journal tables, and then opens the report's print dialog. The mask
 * routes three events to this class: load fills the default ranges, after-OK does the checks and
 * builds the report, and cancel disposes the frame. On OK, each check query that returns rows is
 * shown in its own list window, in a fixed order, before the report parameters are built. Field
 * values become named query parameters and SQL fragments that the report query takes in.
 * Hyperlinks in the printed report open a registration or an account ledger, using the mask's date
 * range as it stands when the link is clicked.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.BaAnPdc;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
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
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.view.JRHyperlinkListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Internal frame hosting a single DaoMask; every widget lives in the mask's content pane.
 */
public class BaMkStpBrogPrimanota extends JInternalFrame {

    /**
     * Value "S" selects the competence-date column for the date filter instead of the registration
     * date; see the after-OK handler.
     */
    private DaoCheckbox chkCompCont;
    /**
     * When "S", this enables the four extra check lists and the FILTRO_QUADRATURA clause of the
     * report.
     */
    private DaoCheckbox chkSquadrate;
    private DaoCheckbox chkStpNoteRiga;
    private DaoCombobox daoCombobox1;
    /**
     * daoEdit1/daoEdit2 hold the date range, daoEdit3/daoEdit4 the registration-number range,
     * daoEdit5 the causale and daoEdit8 the goods type; their values go straight into report
     * parameters.
     */
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    private DaoEdit daoEdit3;
    private DaoEdit daoEdit4;
    private DaoEdit daoEdit5;
    private DaoEdit daoEdit8;
    private DaoLabel daoLabel1;
    private DaoLabel daoLabel2;
    private DaoLabel daoLabel3;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private DaoEdit txtCodIva;

    /**
     * The layout is built before the settings check, because the check disables a checkbox that
     * must already exist.
     */
    public BaMkStpBrogPrimanota() {
        initComponents();
        // Only a COMPETENZA_CONTABILE setting equal to "S" leaves the competence-date box usable;
        // any other value disables it.
        if (!UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE","").equals("S"))
            this.chkCompCont.setEnabled(false);
    }

    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();
        jLabel2 = new JLabel();
        daoEdit2 = new DaoEdit();
        jLabel3 = new JLabel();
        daoEdit3 = new DaoEdit();
        jLabel4 = new JLabel();
        daoEdit4 = new DaoEdit();
        jLabel5 = new JLabel();
        daoEdit5 = new DaoEdit();
        daoLabel1 = new it.dao.beans.DaoLabel();
        jLabel6 = new JLabel();
        daoCombobox1 = new DaoCombobox();
        jLabel9 = new JLabel();
        daoEdit8 = new DaoEdit();
        daoLabel3 = new DaoLabel();
        chkSquadrate = new DaoCheckbox();
        chkCompCont = new DaoCheckbox();
        chkStpNoteRiga = new it.dao.beans.DaoCheckbox();
        jLabel7 = new JLabel();
        txtCodIva = new DaoEdit();
        daoLabel2 = new DaoLabel();

        // The window's close button does nothing by itself, so the frame goes away only through
        // the mask's cancel event, which calls dispose.
        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);

        daoMask1.setContainerTitle("Stampa Brogliaccio Prima Nota");
        daoMask1.setFirstComponentFocus(daoEdit1);
        daoMask1.setHeplId(4298);
        // Only cancel, load and after-OK reach this class; the other four events have empty
        // bodies.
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
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Da Data");

        // Marked obligatory, with the shown message; the load handler pre-fills it with the start
        // date of the main frame's exercise.
        daoEdit1.setDataType("DATE");
        daoEdit1.setDbFieldName("DTINI");
        daoEdit1.setKeyMaskType("DATE");
        daoEdit1.setObligatory(true);
        daoEdit1.setObligatoryMessage("Impostare la data iniziale");

        jLabel2.setText("A Data");

        daoEdit2.setDataType("DATE");
        daoEdit2.setDbFieldName("DTFIN");
        daoEdit2.setKeyMaskType("DATE");
        daoEdit2.setObligatory(true);
        daoEdit2.setObligatoryMessage("Impostare la data finale");

        jLabel3.setText("Da num. Reg.");

        // Integer-only field; with the load defaults, numbers 1 through 999999 are covered.
        daoEdit3.setDataType("NUMERIC");
        daoEdit3.setDbFieldName("NUMINI");
        daoEdit3.setKeyMaskType("NUMERIC_INT");
        daoEdit3.setObligatory(true);
        daoEdit3.setObligatoryMessage("Impostare il numero reg. iniziale");

        jLabel4.setText("A Num. Reg.");

        daoEdit4.setDataType("NUMERIC");
        daoEdit4.setDbFieldName("NUMFIN");
        daoEdit4.setKeyMaskType("NUMERIC_INT");
        daoEdit4.setObligatory(true);
        daoEdit4.setObligatoryMessage("Impostare il numero reg. finale");

        jLabel5.setText("Causale");

        // Up to 5 characters, with a fixed length that is not read from the database; the linked
        // label daoLabel1 is filled through the CAU_CONT_DEC query id, and CAU_CONT is the search
        // id.
        daoEdit5.setDataType("TEXT");
        daoEdit5.setDbFieldName("CAUSALE");
        daoEdit5.setIdSearch("CAU_CONT");
        daoEdit5.setLinkComponent(new DaoLabel[] {daoLabel1});
        daoEdit5.setLinkQueryId("CAU_CONT_DEC");
        daoEdit5.setMaxLength(5);
        daoEdit5.setMaxLengthFromDb(false);
        daoEdit5.setName("causale");

        jLabel6.setText("Tipo Reg.");

        // Items come from the TIPI_REG_CMB query; the load handler adds a "TUTTE" item whose value
        // is empty, and an empty value turns off the registration-type filter.
        daoCombobox1.setDataType("TEXT");
        daoCombobox1.setDbFieldName("TIPOREG");
        daoCombobox1.setListDataValueQueryId("TIPI_REG_CMB");

        jLabel9.setText("Tipo Merce");

        // Goods-type code of at most 3 characters, decoded into daoLabel3; empty means no
        // FILTRO_MERCE clause.
        daoEdit8.setDataType("TEXT");
        daoEdit8.setDbFieldName("TIPMERCE");
        daoEdit8.setIdSearch("TIPI_MERCE");
        daoEdit8.setLinkComponent(new DaoLabel[] {daoLabel3});
        daoEdit8.setLinkQueryId("TIPI_MERCE_DEC");
        daoEdit8.setMaxLength(3);
        daoEdit8.setMaxLengthFromDb(false);

        // Bound to the SQUADRATE field with values "S"/"N"; the after-OK handler compares
        // getValue() with "S".
        chkSquadrate.setDbFieldName("SQUADRATE");
        chkSquadrate.setText("Stampa controllo primanota");
        chkSquadrate.setValueSelected("S");
        chkSquadrate.setValueUnselected("N");

        // Unlike the other checkboxes, this one sets no database field name; only its "S"/"N"
        // value is read, to pick the FILTRO_DATE column.
        chkCompCont.setText("Date di competenza contabile");
        chkCompCont.setValueSelected("S");
        chkCompCont.setValueUnselected("N");

        // Its "S"/"N" value is passed to the report as the _stp_note_riga parameter.
        chkStpNoteRiga.setDbFieldName("NOTE_RIGA");
        chkStpNoteRiga.setText("Stampa note di riga");
        chkStpNoteRiga.setValueSelected("S");
        chkStpNoteRiga.setValueUnselected("N");

        jLabel7.setText("Codice IVA");

        // No maximum length is set here, unlike the causale and goods-type fields.
        txtCodIva.setDataType("TEXT");
        txtCodIva.setDbFieldName("CODIVA");
        txtCodIva.setIdSearch("COD_IVA");
        txtCodIva.setLinkComponent(new DaoLabel[] {daoLabel2});
        txtCodIva.setLinkQueryId("COD_IVA_DEC");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // Horizontal layout: one column of labels, then the fields. The competence checkbox sits
        // to the right of the end date, and the description labels stretch to the right edge.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel6, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel9, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel7))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(daoEdit8, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoLabel3, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE))
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(daoMask1Layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(daoEdit3, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                            .add(daoEdit5, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                            .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(daoMask1Layout.createSequentialGroup()
                                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel4, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(daoMask1Layout.createSequentialGroup()
                                        .add(daoEdit4, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                        .add(200, 200, 200))
                                    .add(daoMask1Layout.createSequentialGroup()
                                        .add(daoEdit2, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                        .add(chkCompCont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                            .add(daoLabel1, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)))
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(chkSquadrate, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE)
                            .add(chkStpNoteRiga, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE)
                            .add(daoCombobox1, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE))
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(txtCodIva, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertical layout order: dates, registration numbers, causale, VAT code, registration
        // type, goods type, then the two print checkboxes after an 18-pixel gap.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jLabel2)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(chkCompCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4)
                    .add(daoEdit4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(daoEdit5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtCodIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(daoCombobox1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(daoEdit8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(chkStpNoteRiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkSquadrate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        // Fixed initial size of 666 by 349 at the desktop's top-left corner.
        setBounds(0, 0, 666, 349);
    }

    /**
     * Runs when the mask reports OK. The checks are filtered only by the setup filter, never by
     * the date or number fields, so they cover the company's whole journal. The first check always
     * runs and the next four only with chkSquadrate; the report is built and its dialog shown
     * last.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        StringBuilder sb = new StringBuilder();
        // Anti-join: the LEFT JOIN on all four key columns plus C.PNC_FILTER IS NULL keeps only
        // header rows with no line rows at all. For example, a header numbered 15 with no
        // PRI_NOTA_C row for the same filter, exercise, date and number is listed.
        sb.append("SELECT DISTINCT T.PNT_ESERCIZIO, ");
        sb.append("       T.PNT_DATREG,");
        sb.append("       T.PNT_NUMREG");
        sb.append(" FROM PRI_NOTA_T T");
        sb.append("  LEFT JOIN PRI_NOTA_C C");
        sb.append("         ON T.PNT_FILTER = C.PNC_FILTER");
        sb.append("        AND T.PNT_ESERCIZIO = C.PNC_ESERCIZIO");
        sb.append("        AND T.PNT_DATREG = C.PNC_DATREG");
        sb.append("        AND T.PNT_NUMREG = C.PNC_NUMREG");
        sb.append(" WHERE T.PNT_FILTER = ? ");
        sb.append(" AND   C.PNC_FILTER IS NULL");
        // The single ? placeholder is bound to the mask's setup filter, so only the current
        // company's headers are checked.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(),sb.toString());
        dq.addParameter(1, daoMask1.getSetupFilter());
        DaoList dl = dq.getDaoList();
        // A window opens only when there is at least one row. Its OK button is hidden and cancel
        // is captioned "Chiudi", so it is view-only, and its three columns follow the order of the
        // SELECT.
        if (dl.size()>0) {
           DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(),true,daoMask1.getConnection(),daoMask1.getSetupFilter());
           s.getDaoMask().setCaptionCancel("Chiudi");
           s.getDaoMask().setShowOkButton(false);
           s.setSortable(true);
           s.addColumnDefinition(new DaoTableColumnDefinition("Esercizio",100,"TEXT"));
           s.addColumnDefinition(new DaoTableColumnDefinition("Data reg.",100,"DATE"));
           s.addColumnDefinition(new DaoTableColumnDefinition("Num. reg.",80,"NUMERIC_LONG"));
           s.setData(dl);
           s.setTitle("Elenco registrazioni senza sezione dare/avere");
           s.setVisible(true,true);
        }

        // The remaining four checks reuse sb, dq and dl, so each query must be fully read before
        // the builder is replaced.
        if (chkSquadrate.getValue().equals("S")) {
            sb = new StringBuilder();
            // Lists headers whose registration date lies outside their exercise's start/end dates.
            // The INNER JOIN leaves out headers whose exercise has no ESERCIZI row. BETWEEN is
            // inclusive, so a date equal to ES_DTINI or ES_DTFIN is not reported.
            sb.append("SELECT PNT.PNT_ESERCIZIO, ");
            sb.append("       PNT.PNT_DATREG, ");
            sb.append("       PNT.PNT_NUMREG ");
            sb.append("FROM PRI_NOTA_T PNT ");
            sb.append("  INNER JOIN ESERCIZI E ");
            sb.append("          ON (PNT.PNT_FILTER = E.ES_FILTER ");
            sb.append("         AND PNT.PNT_ESERCIZIO = E.ES_CODICE) ");
            sb.append("WHERE PNT_DATREG NOT BETWEEN E.ES_DTINI AND E.ES_DTFIN AND PNT_FILTER = ? ");
            dq = new DaoQuery(daoMask1.getConnection(),sb.toString());
            dq.addParameter(1, daoMask1.getSetupFilter());
            dl = dq.getDaoList();
            if (dl.size()>0) {
               DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(),true,daoMask1.getConnection(),daoMask1.getSetupFilter());
               s.getDaoMask().setCaptionCancel("Chiudi");
               s.getDaoMask().setShowOkButton(false);
               s.setSortable(true);
               s.addColumnDefinition(new DaoTableColumnDefinition("Esercizio",100,"TEXT"));
               s.addColumnDefinition(new DaoTableColumnDefinition("Data reg.",100,"DATE"));
               s.addColumnDefinition(new DaoTableColumnDefinition("Num. reg.",80,"NUMERIC_LONG"));
               s.setData(dl);
               s.setTitle("Elenco registrazioni con data registrazione fuori dalle date dell'esercizio");
               s.setVisible(true,true);
            }

            sb = new StringBuilder();
            // Lines posted to accounts whose PDC type is 'C' or 'F' but that carry no subject.
            // COALESCE makes a NULL and an empty PNC_SOGGETTO both count as missing, and DISTINCT
            // collapses several such lines into one row per registration.
            sb.append("SELECT DISTINCT V.PNT_ESERCIZIO,V.PNT_DATREG, V.PNT_NUMREG FROM V_PRI_NOTA V ");
            sb.append("INNER JOIN (SELECT P.PC_FILTER, P.PC_CODICE FROM PDC P WHERE P.PC_TIPO IN ('C','F')) CLFO ON V.PNT_FILTER = CLFO.PC_FILTER AND V.PNC_CONTO = CLFO.PC_CODICE ");
            sb.append("WHERE V.PNT_FILTER = ? AND COALESCE(V.PNC_SOGGETTO,'') = ''");
            dq = new DaoQuery(daoMask1.getConnection(),sb.toString());
            dq.addParameter(1, daoMask1.getSetupFilter());
            dl = dq.getDaoList();
            if (dl.size()>0) {
               DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(),true,daoMask1.getConnection(),daoMask1.getSetupFilter());
               s.getDaoMask().setCaptionCancel("Chiudi");
               s.getDaoMask().setShowOkButton(false);
               s.setSortable(true);
               s.addColumnDefinition(new DaoTableColumnDefinition("Esercizio",100,"TEXT"));
               s.addColumnDefinition(new DaoTableColumnDefinition("Data reg.",100,"DATE"));
               s.addColumnDefinition(new DaoTableColumnDefinition("Num. reg.",80,"NUMERIC_LONG"));
               s.setData(dl);
               s.setTitle("Elenco registrazioni in cui manca il codice cliente/fornitore");
               s.setVisible(true,true);
            }

            // Controllo delle voci che non sono presenti nel piano dei conti
            sb = new StringBuilder();
            // NOT EXISTS keeps lines whose account has no PDC row for the same filter. There is no
            // DISTINCT, so a registration appears once for each offending line; ORDER BY 1, 2, 3
            // sorts by exercise, date and number.
            sb.append("SELECT N.PNT_ESERCIZIO,N.PNT_DATREG,N.PNT_NUMREG FROM V_PRI_NOTA N ");
            sb.append("WHERE 1=1 AND N.PNT_FILTER = ? ");
            sb.append("AND NOT EXISTS (SELECT P.PC_FILTER FROM PDC P WHERE P.PC_FILTER = N.PNT_FILTER AND P.PC_CODICE = N.PNC_CONTO ) ");
            sb.append("ORDER BY 1, 2, 3 ");
            dq = new DaoQuery(daoMask1.getConnection(),sb.toString());
            dq.addParameter(1, daoMask1.getSetupFilter());
            dl = dq.getDaoList();
            if (dl.size()>0) {
               DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(),true,daoMask1.getConnection(),daoMask1.getSetupFilter());
               s.getDaoMask().setCaptionCancel("Chiudi");
               s.getDaoMask().setShowOkButton(false);
               s.setSortable(true);
               s.addColumnDefinition(new DaoTableColumnDefinition("Esercizio",100,"TEXT"));
               s.addColumnDefinition(new DaoTableColumnDefinition("Data reg.",100,"DATE"));
               s.addColumnDefinition(new DaoTableColumnDefinition("Num. reg.",80,"NUMERIC_LONG"));
               s.setData(dl);
               s.setTitle("Elenco registrazioni con conti del piano dei conti non presenti");
               s.setVisible(true,true);
        	}
            
            sb = new StringBuilder();
            // Flags a line whose account is followed by other accounts: it is reported if any
            // PRI_NOTA_C row uses an account that starts with this account plus a dot. For
            // example, account "01" is listed when some row uses "01.05". The offending account is
            // returned as CONTO_ERRATO.
            sb.append("SELECT DISTINCT ");
            sb.append("    P.PNC_ESERCIZIO, ");
            sb.append("    P.PNC_DATREG, ");
            sb.append("    P.PNC_NUMREG, ");
            sb.append("    P.PNC_CONTO AS CONTO_ERRATO ");
            sb.append("FROM PRI_NOTA_C P ");
            sb.append("WHERE 1=1 ");
            sb.append(" AND P.PNC_FILTER = ? ");
            sb.append(" AND EXISTS ( ");
            sb.append("    SELECT 1 ");
            sb.append("    FROM PRI_NOTA_C C ");
            sb.append("    WHERE C.PNC_CONTO LIKE P.PNC_CONTO || '.%' ");
            sb.append(") ");
            sb.append("ORDER BY ");
            sb.append("    P.PNC_ESERCIZIO, ");
            sb.append("    P.PNC_DATREG, ");
            sb.append("    P.PNC_NUMREG");
            dq = new DaoQuery(daoMask1.getConnection(),sb.toString());
            dq.addParameter(1, daoMask1.getSetupFilter());
            dl = dq.getDaoList();
            if (dl.size()>0) {
               DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(),true,daoMask1.getConnection(),daoMask1.getSetupFilter());
               s.getDaoMask().setCaptionCancel("Chiudi");
               s.getDaoMask().setShowOkButton(false);
               s.setSortable(true);
               s.addColumnDefinition(new DaoTableColumnDefinition("Esercizio",100,"TEXT"));
               s.addColumnDefinition(new DaoTableColumnDefinition("Data reg.",100,"DATE"));
               s.addColumnDefinition(new DaoTableColumnDefinition("Num. reg.",80,"NUMERIC_LONG"));
               // Fourth column for the CONTO_ERRATO value, which only this check returns.
               s.addColumnDefinition(new DaoTableColumnDefinition("Conto errato",250,"TEXT"));
               s.setData(dl);
               s.setTitle("Elenco registrazioni con utilizzo di conti mastro di raggruppamento al posto di sottoconti");
               s.setVisible(true,true);
        	}
        }

        // The amount decimals from the system setup; used only to build the FILTRO_QUADRATURA
        // clause below.
        int nDec = daoMask1.getSysSetupProvider().getNumDecimalAmount();
        Main mn = (Main)daoMask1.getMainFrame();
        // The report is named PRIMANOTA and is tied to the setup filter and the logged-in user. It
        // is final because the hyperlink listener below reads its link parameters.
        final UtReport dr = new UtReport(daoMask1,"PRIMANOTA",daoMask1.getSetupFilter(),mn.getUsername());
        // Named parameters use the SQL types of the fields. The date and number ranges are always
        // passed, whatever the optional filters are.
        dr.addQueryParameter(new DaoFilterParam("DTINI",daoEdit1.getValue(),Types.DATE));
        dr.addQueryParameter(new DaoFilterParam("DTFIN",daoEdit2.getValue(),Types.DATE));
        dr.addQueryParameter(new DaoFilterParam("NUMINI",daoEdit3.getValue(),Types.INTEGER));
        dr.addQueryParameter(new DaoFilterParam("NUMFIN",daoEdit4.getValue(),Types.INTEGER));

        // FILTRO_DATE carries a column name, not a value: PNT_DATCOMP_CNT when the competence box
        // is "S", otherwise PNT_DATREG.
        if (chkCompCont.getValue().equals("S"))
            dr.addPreQueryParameter("FILTRO_DATE","PNT_DATCOMP_CNT");
        else
            dr.addPreQueryParameter("FILTRO_DATE","PNT_DATREG");

        // Each optional filter key is set every time, either to an SQL fragment or to "", so the
        // report always gets every key. A fragment is added together with the named parameter that
        // its [PAR:name] marker refers to.
        if (!((String)daoCombobox1.getValue()).equals("")) {
            dr.addQueryParameter(new DaoFilterParam("TIPOREG",daoCombobox1.getValue(),Types.VARCHAR));
            dr.addPreQueryParameter("FILTRO_TIPO_REG"," AND PNT_TIPREG=[PAR:TIPOREG]");
        } else
            dr.addPreQueryParameter("FILTRO_TIPO_REG","");

        // A non-empty causale adds an equality test on PNT_CAUSALE bound to the CAUSALE parameter.
        if (!((String)daoEdit5.getValue()).equals("")) {
            dr.addQueryParameter(new DaoFilterParam("CAUSALE",daoEdit5.getValue(),Types.VARCHAR));
            dr.addPreQueryParameter("FILTRO_CAUSALE"," AND PNT_CAUSALE=[PAR:CAUSALE]");
        } else
            dr.addPreQueryParameter("FILTRO_CAUSALE","");

        // Same pattern for the goods type, which tests PNT_TIPMERCE.
        if (!((String)daoEdit8.getValue()).equals("")) {
            dr.addQueryParameter(new DaoFilterParam("TIPMERCE",daoEdit8.getValue(),Types.VARCHAR));
            dr.addPreQueryParameter("FILTRO_MERCE"," AND PNT_TIPMERCE=[PAR:TIPMERCE]");
        } else
            dr.addPreQueryParameter("FILTRO_MERCE","");

        if (!((String)txtCodIva.getValue()).equals("")) {
            dr.addQueryParameter(new DaoFilterParam("CODIVA",txtCodIva.getValue(),Types.VARCHAR));
            // The fragment refers to the header through the alias T, so it works only in a query
            // that aliases the header table as T. A registration is kept when at least one of its
            // line rows has the chosen VAT code.
            dr.addPreQueryParameter("FILTRO_CODIVA"," AND EXISTS (SELECT PNC_FILTER FROM PRI_NOTA_C CI WHERE CI.PNC_FILTER=T.PNT_FILTER AND CI.PNC_ESERCIZIO=T.PNT_ESERCIZIO AND CI.PNC_DATREG=T.PNT_DATREG AND CI.PNC_NUMREG=T.PNT_NUMREG AND CI.PNC_CODIVA=[PAR:CODIVA]) ");
        } else
            dr.addPreQueryParameter("FILTRO_CODIVA","");

        // In control mode, the report keeps only suspect registrations. The clause has two parts.
        // The first part catches lines whose amount has digits beyond nDec decimals: the amount is
        // compared with itself cast to nDec decimals, against a threshold of 0.<padding>1. The
        // second part catches registrations whose dare and avere totals differ. Each total gets
        // 0.<padding>49 added and is then cast to nDec decimals. With nDec = 2 and a two-character
        // padding, the threshold is 0.001. Each sum gets 0.0049 added before the cast to
        // DECIMAL(15,2).
        if (chkSquadrate.getValue().equals("S"))
            dr.addPreQueryParameter("FILTRO_QUADRATURA"," AND ((ABS(PNC_IMPDAR - CAST(PNC_IMPDAR AS DECIMAL(15,"+ nDec +"))) > 0."+DaoString.string(nDec, "0")+"1 OR ABS(PNC_IMPAVE - CAST(PNC_IMPAVE AS DECIMAL(15,"+ nDec +"))) > 0."+DaoString.string(nDec, "0")+"1) OR EXISTS (SELECT SC.PNC_FILTER FROM PRI_NOTA_C SC WHERE SC.PNC_FILTER = T.PNT_FILTER AND SC.PNC_ESERCIZIO = T.PNT_ESERCIZIO AND SC.PNC_NUMREG = T.PNT_NUMREG AND SC.PNC_DATREG = T.PNT_DATREG GROUP BY SC.PNC_FILTER, SC.PNC_ESERCIZIO, SC.PNC_NUMREG, SC.PNC_DATREG HAVING CAST(SUM(SC.PNC_IMPDAR) + 0."+DaoString.string(nDec, "0")+"49 AS DECIMAL(15,"+ nDec +")) - CAST(SUM(SC.PNC_IMPAVE) + 0."+DaoString.string(nDec, "0")+"49 AS DECIMAL(15,"+ nDec +")) <>0)) ");
        else
            dr.addPreQueryParameter("FILTRO_QUADRATURA","");

        // Runs when a report hyperlink is followed. "REG" opens the registration from exercise,
        // number and date; "CONTO" opens the account ledger with an empty subject; "SOGG" opens it
        // for the given subject. Any other link type does nothing.
        dr.setLinkListener(new JRHyperlinkListener() {
          public void gotoHyperlink(JRPrintHyperlink jrph) throws JRException {
            HashMap<String, Object> params = dr.getLinkParameter(jrph);
            String tipo = DaoString.getNotNullString(params.get("tipo_link"));
            if (tipo.equals("REG")) {
              String eserc = DaoString.getNotNullString(params.get("esercizio"));
              // The registration number is converted with DaoNumeric.toLong, and the date is cast
              // straight to Date, so the report must supply a date object under "datreg".
              Long numReg = DaoNumeric.toLong(params.get("numreg"));
              Date dtReg = (Date)params.get("datreg");
              UtUtilDoc.openPN(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),eserc,numReg,dtReg);
            }else if (tipo.equals("CONTO")) {
              String conto = DaoString.getNotNullString(params.get("conto"));
              // The date range is read from daoEdit1/daoEdit2 at click time, so editing the mask
              // after printing changes the range the ledger opens with.
              BaAnPdc.showMastrino(conto, "",
                                   null,
                                   (Date)daoEdit1.getValue(),
                                   (Date)daoEdit2.getValue());
            } else if (tipo.equals("SOGG")) {
              String conto = DaoString.getNotNullString(params.get("conto"));
              String sogg = DaoString.getNotNullString(params.get("soggetto"));
              BaAnPdc.showMastrino(conto, sogg,
                                   null,
                                   (Date)daoEdit1.getValue(),
                                   (Date)daoEdit2.getValue());
            }
          }
        });
        // Non-query report parameter holding the note-line checkbox value, "S" or "N".
        dr.addParameter("_stp_note_riga",this.chkStpNoteRiga.getValue());
        // Called last, once every query, pre-query and link setting is in place.
        dr.showPrintDialog();
    }

    /**
     * Load handler: it sets the default range from the main frame's exercise, numbers 1 through
     * 999999, and an empty goods type. It then adds the empty-valued "TUTTE" item to the
     * registration-type list before setting the combobox value to "E".
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        Main mn = (Main)daoMask1.getMainFrame();
        daoEdit1.setValue(mn.getDtIniEsercizio());
        daoEdit2.setValue(mn.getDtFinEsercizio());
        daoEdit3.setValue(new Integer(1));
        daoEdit4.setValue(new Integer(999999));
        daoEdit8.setValue("");
        daoCombobox1.addItem("TUTTE","");
        daoCombobox1.setValue("E");
    }

    /**
     * The only path that closes the frame, since the window's own close button is set to do
     * nothing.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        this.dispose();
    }
}
