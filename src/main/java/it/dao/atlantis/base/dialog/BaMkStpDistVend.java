/*
 * Builds an internal frame that prints sales distinte in one of two modes, chosen by the
 * print-type combo. The constructor lays out the form. The mask's load event fills in default
 * filters, and the combo's item listener enables only the fields that belong to the chosen mode.
 * On OK, mode "D" builds a "DIST_VEND" UtReport from named query parameters and SQL fragments. Any
 * other mode runs a positional SQL query, lets the user pick rows in a multi-select dialog,
 * prepends blank rows, and hands the rows to a "DIST_MONO_ETIC" report together with a greeting
 * text. Cancel disposes the frame.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JInternalFrame;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.view.JRHyperlinkListener;

public class BaMkStpDistVend extends JInternalFrame {
    /**
     * Presentation-state filter with display texts mapped to "T", "N" and "S". It is read only in
     * the "D" branch, where "T" adds no condition.
     */
    private DaoCombobox daoCombobox1;
    /**
     * Print-type selector with values "D" and "E". Its value picks the branch in the OK handler
     * and drives which fields are enabled.
     */
    private DaoCombobox daoCombobox2;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel1;
    /**
     * Required field bound to the mask field "ESERCIZIO". The load handler checks this key to
     * decide whether to reset the defaults.
     */
    private DaoEdit txtEsercizio;
    /**
     * Upper bound of the distinta number range; the load handler defaults it to 999999.
     */
    private DaoEdit txtNdistFin;
    /**
     * Lower bound of the distinta number range; the load handler defaults it to 1.
     */
    private DaoEdit txtNdistIni;
    /**
     * Number of blank rows put in front of the selected rows in label mode. It is enabled only
     * when the print type is not "D".
     */
    private DaoEdit txtNEticVuote;
    /**
     * Free text passed to the label report as the "saluto" parameter. It has no database field
     * name and is read only through getString.
     */
    private DaoEdit txtSaluto;
    private DaoEdit txtTipMerce;
    /**
     * Shows the text linked to txtEsercizio through the ESERCIZI_DEC query.
     */
    private DaoLabel daoLabel1;
    /**
     * Shows the text linked to txtTipMerce through the TIPI_MERCE_VEND_DEC query.
     */
    private DaoLabel daoLabel3;
    /**
     * Titled panel that groups the two fields used only by the label print.
     */
    private javax.swing.JPanel pnlEtich;
    /**
     * Hosts every field and the OK/Cancel buttons. It also supplies the connection, setup filter
     * and main frame that both print branches use.
     */
    private DaoMask daoMask1;

    /**
     * Creates new form BaMkStpDistVend
     */
    public BaMkStpDistVend() {

        initComponents();
        // Runs after initComponents because the field only exists once initComponents has built
        // it. Starting at 0 means the blank-row loop runs zero times unless the user changes it.
        txtNEticVuote.setValue(new Integer(0));
    }

    /**
     * Creates every widget and binds each data field to a mask field name and, where given, to a
     * search id and a linked description query. It then wires the mask and combo events and lays
     * everything out. It must run before any field is touched.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new javax.swing.JLabel();
        txtEsercizio = new DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtNdistIni = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel3 = new javax.swing.JLabel();
        txtNdistFin = new DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        daoCombobox1 = new DaoCombobox();
        jLabel9 = new javax.swing.JLabel();
        txtTipMerce = new DaoEdit();
        daoLabel3 = new DaoLabel();
        jLabel5 = new javax.swing.JLabel();
        daoCombobox2 = new DaoCombobox();
        pnlEtich = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        txtNEticVuote = new DaoEdit();
        jLabel10 = new javax.swing.JLabel();
        txtSaluto = new DaoEdit();

        daoMask1.setCaptionCancel("Esci");
        daoMask1.setCaptionOk("Stampa");
        daoMask1.setContainerTitle("Stampa Distinte Vendite");
        daoMask1.setFirstComponentFocus(txtEsercizio);
        // Only Cancel, Load and AfterOk are forwarded to handlers; the other mask events are left
        // empty.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }

            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }

            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Esercizio");

        txtEsercizio.setDataType("TEXT");
        txtEsercizio.setDbFieldName("ESERCIZIO");
        // The search id and the link query id tie this field to a lookup, and the linked label
        // shows the text that ESERCIZI_DEC returns for the entered value.
        txtEsercizio.setIdSearch("ESERCIZI");
        txtEsercizio.setLinkComponent(new DaoLabel[]{daoLabel1});
        txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
        // Being required, an empty value makes the mask show the given message; the number fields
        // below use the same mechanism.
        txtEsercizio.setObligatory(true);
        txtEsercizio.setObligatoryMessage("Impostare l'esercizio");

        jLabel2.setText("Da n° distinta");

        txtNdistIni.setDataType("NUMERIC");
        txtNdistIni.setDbFieldName("NUM_INI");
        // NUMERIC_INT limits typing to integers, which matches the Types.INTEGER binding the OK
        // handler uses for the range.
        txtNdistIni.setKeyMaskType("NUMERIC_INT");
        txtNdistIni.setObligatory(true);
        txtNdistIni.setObligatoryMessage("Impostare il numero distinta iniziale");

        jLabel3.setText("A n° distinta");

        txtNdistFin.setDataType("NUMERIC");
        txtNdistFin.setDbFieldName("NUM_FIN");
        txtNdistFin.setKeyMaskType("NUMERIC_INT");
        txtNdistFin.setObligatory(true);
        txtNdistFin.setObligatoryMessage("Impostare il numero distinta finale");

        jLabel4.setText("Stato Presentaz.");

        daoCombobox1.setDataType("TEXT");
        daoCombobox1.setDbFieldName("STATO");
        // Display texts and stored values are parallel arrays, so index 1 "DA PRESENTARE" stores
        // "N". Keep both arrays the same length and order.
        daoCombobox1.setListData(new String[]{"TUTTE", "DA PRESENTARE", "PRESENTATE"});
        daoCombobox1.setListValue(new String[]{"T", "N", "S"});

        jLabel9.setText("Tipo Merce");

        txtTipMerce.setDataType("TEXT");
        txtTipMerce.setDbFieldName("TIPO_MERCE");
        txtTipMerce.setIdSearch("TIPI_MERCE_VEND");
        txtTipMerce.setLinkComponent(new DaoLabel[]{daoLabel3});
        txtTipMerce.setLinkQueryId("TIPI_MERCE_VEND_DEC");
        // The length is fixed at 3 here instead of being read from the database.
        txtTipMerce.setMaxLength(3);
        txtTipMerce.setMaxLengthFromDb(false);

        jLabel5.setText("Tipo Stampa");


        // Same parallel-array pairing as the state combo. The listener attached below re-enables
        // fields on every item change.
        daoCombobox2.setDbFieldName("TIPO_STAMPA");
        daoCombobox2.setListData(new String[]{"STAMPA DISTINTA", "STAMPA ETICHETTE"});
        daoCombobox2.setListValue(new String[]{"D", "E"});
        daoCombobox2.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                daoCombobox2ItemStateChanged(evt);
            }
        });

        pnlEtich.setBorder(javax.swing.BorderFactory.createTitledBorder("Etichette"));

        jLabel8.setText("Salta n. etichette");

        txtNEticVuote.setDataType("NUMERIC");
        txtNEticVuote.setDbFieldName("VUOTE");
        txtNEticVuote.setKeyMaskType("NUMERIC_INT");

        jLabel10.setText("Saluto");

        // Keeps the greeting in the case the user typed it, unlike the other edit fields.
        txtSaluto.setAllCaps(false);

        // One row: the blank-label count on the left and the greeting on the right, separated by a
        // stretchable gap.
        org.jdesktop.layout.GroupLayout pnlEtichLayout = new org.jdesktop.layout.GroupLayout(pnlEtich);
        pnlEtich.setLayout(pnlEtichLayout);
        pnlEtichLayout.setHorizontalGroup(
                pnlEtichLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(pnlEtichLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, 104, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(txtNEticVuote, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(jLabel10, javax.swing.GroupLayout.PREFERRED_SIZE, 58, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtSaluto, javax.swing.GroupLayout.PREFERRED_SIZE, 125, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );
        pnlEtichLayout.setVerticalGroup(
                pnlEtichLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(pnlEtichLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlEtichLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel8)
                                        .add(txtNEticVuote, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .add(pnlEtichLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                                .add(jLabel10)
                                                .add(txtSaluto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );

        // Two columns: labels fixed at 110 wide, then a 5-pixel gap, then the fields. The label
        // panel spans the full width below them. Vertically the print type comes first, matching
        // the focus order set on the mask.
        org.jdesktop.layout.GroupLayout daoMask1Layout = new org.jdesktop.layout.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(daoMask1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                        .add(pnlEtich, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(daoMask1Layout.createSequentialGroup()
                                                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                        .add(jLabel5)
                                                        .add(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .add(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .add(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .add(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .add(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .add(5, 5, 5)
                                                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                        .add(daoMask1Layout.createSequentialGroup()
                                                                .add(txtTipMerce, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                                .add(daoLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, 298, Short.MAX_VALUE))
                                                        .add(txtNdistFin, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .add(txtNdistIni, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .add(daoMask1Layout.createSequentialGroup()
                                                                .add(txtEsercizio, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                                .add(daoLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 298, Short.MAX_VALUE))
                                                        .add(daoCombobox2, javax.swing.GroupLayout.PREFERRED_SIZE, 256, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .add(daoCombobox1, javax.swing.GroupLayout.PREFERRED_SIZE, 255, javax.swing.GroupLayout.PREFERRED_SIZE))))
                                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
                daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(daoMask1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel5)
                                        .add(daoCombobox2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel1)
                                        .add(txtEsercizio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .add(daoLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel2)
                                        .add(txtNdistIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel3)
                                        .add(txtNdistFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel9)
                                        .add(txtTipMerce, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .add(daoLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(jLabel4)
                                        .add(daoCombobox1, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(pnlEtich, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        // The mask fills the frame, and the frame opens at 529 by 355.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        setBounds(0, 0, 529, 355);
    }

    /**
     * The print-type value selects the branch. "D" prints through a report that runs its own
     * query; anything else runs the query here and passes the chosen rows to a label report.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {

        Main mn = (Main) daoMask1.getMainFrame();
        String tipo_stampa = "";
        if (daoCombobox2.getValue().equals("D")) {
            tipo_stampa = "DIST_VEND";
            // The report is keyed by "DIST_VEND" and receives the main frame's setup filter and
            // user name.
            final UtReport rep = new UtReport(daoMask1, tipo_stampa, mn.getSetupFilter(), mn.getUsername());
            // The mask's setup filter is passed as both the start and the end filter parameter.
            rep.addQueryParameter(new DaoFilterParam("SYS_FILTER_INI", daoMask1.getSetupFilter(), Types.VARCHAR));
            rep.addQueryParameter(new DaoFilterParam("SYS_FILTER_FIN", daoMask1.getSetupFilter(), Types.VARCHAR));
            rep.addQueryParameter(new DaoFilterParam("ESERCIZIO", txtEsercizio.getValue(), Types.VARCHAR));
            rep.addQueryParameter(new DaoFilterParam("NUM_INI", txtNdistIni.getValue(), Types.INTEGER));
            rep.addQueryParameter(new DaoFilterParam("NUM_FIN", txtNdistFin.getValue(), Types.INTEGER));
            // The report receives the mask's connection under the name "connection".
            rep.addParameter("connection", daoMask1.getConnection());

            if (daoCombobox2.getValue().equals("D")) {
                // For "T" the FILTRO_PRESENTA fragment is empty, so no presentation condition is
                // added. For "N" or "S" the fragment refers to [PAR:PRESENTA], which is why
                // PRESENTA is added as a query parameter only in that case.
                if (daoCombobox1.getValue().equals("T")) {
                    rep.addPreQueryParameter("FILTRO_PRESENTA", "");
                } else {

                    rep.addPreQueryParameter("FILTRO_PRESENTA", " AND DVT_PRES = [PAR:PRESENTA] ");

                    rep.addQueryParameter(new DaoFilterParam("PRESENTA", daoCombobox1.getValue(), Types.VARCHAR));
                }
            }

            // Works like the presentation filter. An empty type adds no fragment and no parameter,
            // while a type such as "ABC" adds the DVT_TIPMERCE fragment and binds TIPO_MERCE to
            // "ABC".
            if (txtTipMerce.getValue().equals("")) {
                rep.addPreQueryParameter("FILTRO_TIPO_MERCE", "");
            } else {

                rep.addPreQueryParameter("FILTRO_TIPO_MERCE", " AND DVT_TIPMERCE = [PAR:TIPO_MERCE] ");

                rep.addQueryParameter(new DaoFilterParam("TIPO_MERCE", txtTipMerce.getValue(), Types.VARCHAR));
            }

            // Handles clicks on report hyperlinks. Only a link whose "tipo_link" is "REG" does
            // anything: it opens the record on the main desktop from the link's esercizio, numreg
            // and datreg values.
            rep.setLinkListener(new JRHyperlinkListener() {
                public void gotoHyperlink(JRPrintHyperlink jrph) throws JRException {
                    HashMap<String, Object> params = rep.getLinkParameter(jrph);
                    String tipo = DaoString.getNotNullString(params.get("tipo_link"));
                    if (tipo.equals("REG")) {
                        String eserc = DaoString.getNotNullString(params.get("esercizio"));
                        Long numReg = DaoNumeric.toLong(params.get("numreg"));
                        // The cast requires "datreg" to hold a java.util.Date or a subclass of it;
                        // any other type throws ClassCastException.
                        Date dtReg = (Date) params.get("datreg");
                        UtUtilDoc.openPN(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), eserc, numReg, dtReg);
                    }
                }
            });

            // The report is shown only after every parameter and the link listener are in place.
            rep.showPrintDialog();
        } else {
            // Label mode. The report key switches to "DIST_MONO_ETIC" and the rows come from the
            // query below instead of from the report.
            tipo_stampa = "DIST_MONO_ETIC";
            // Returns one row per DIST_VEND_C line in the range, carrying the subject's address. A
            // subject on several lines appears several times. The LEFT JOIN keeps subjects that
            // have no matching NAZIONI row. The nine selected columns match, in order, the nine
            // column definitions and the nine-slot blank rows.
            String sql = "SELECT "
                    + "      SO_CODICE, "
                    + "      SO_RAGSOC, "
                    + "      SO_RAGSOC2, "
                    + "      SO_INDIR, "
                    + "      SO_CAP, "
                    + "      SO_CITTA, "
                    + "      SO_PROV, "
                    + "      SO_NAZIONE, "
                    + "      NA_NOME "
                    + " FROM DIST_VEND_C "
                    + "       INNER JOIN PRI_NOTA_C ON DVC_FILTER = PNC_FILTER "
                    + "       AND DVC_ESERCIZIO = PNC_ESERCIZIO "
                    + "       AND DVC_NUMREG = PNC_NUMREG "
                    + "       AND DVC_DATREG = PNC_DATREG "
                    + "       INNER JOIN SOGGETTI ON PNC_FILTER = SO_FILTER "
                    + "       AND PNC_SOGGETTO = SO_CODICE "
                    + "       INNER JOIN DIST_VEND_T ON DVC_FILTER = DVT_FILTER "
                    + "       AND DVT_ESERCIZIO = DVC_ESERCIZIO "
                    + "        AND DVT_NUMDIST = DVC_NUMDIST "
                    + "       LEFT OUTER JOIN NAZIONI ON SO_FILTER=NA_FILTER AND SO_NAZIONE=NA_CODICE "
                    + "         WHERE "
                    + "       DVC_FILTER BETWEEN ? AND ? "
                    + "       AND DVC_ESERCIZIO = ? "
                    + "       AND DVC_NUMDIST BETWEEN ? AND ? "
                    + "       [PAR:FILTRO_TIPO_MERCE] "
                    + " ORDER BY "
                    + "       DVC_FILTER, "
                    + "       DVC_ESERCIZIO, "
                    + "       DVC_NUMDIST, "
                    + "       DVC_RIGA ";
            // The placeholder is swapped by plain text replacement before the query is built, so
            // with no type the WHERE clause ends at the number range.
            if (txtTipMerce.getValue().equals("")) {
                sql = DaoString.replace(sql, "[PAR:FILTRO_TIPO_MERCE]", "");
            } else {

                sql = DaoString.replace(sql, "[PAR:FILTRO_TIPO_MERCE]", " AND DVT_TIPMERCE = [PAR:TIPO_MERCE] ");

            }

            DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);

            // Positional binds follow the order of the "?" marks. The setup filter is bound twice
            // as the BETWEEN bounds, then come the esercizio and the start and end distinta
            // numbers.
            dq.addParameter(1, daoMask1.getSetupFilter());
            dq.addParameter(2, daoMask1.getSetupFilter());
            dq.addParameter(3, txtEsercizio.getString());
            dq.addParameter(4, txtNdistIni.getValue(), Types.INTEGER);
            dq.addParameter(5, txtNdistFin.getValue(), Types.INTEGER);
            dq.addParameter(6, txtTipMerce.getValue(), Types.VARCHAR);

            // With no matching rows the branch ends here, and nothing is shown or printed.
            DaoList dl = dq.getDaoList();

            if (dl.size() > 0) {

                // The selection dialog uses the mask's connection and setup filter. Its OK and
                // Cancel buttons are relabelled for this use.
                DaoShowData s = new DaoShowData(daoMask1.getMainFrame(), true, daoMask1.getConnection(), daoMask1.getSetupFilter());
                s.setTitle("Anagrafiche selezionate - seleziona quelle da stampare ");
                s.getDaoMask().setCaptionCancel("Annulla");
                s.getDaoMask().setCaptionOk("Conferma");

                // Column definitions give header, width and type in the same order as the SELECT
                // columns; changing one list means changing the other.
                s.addColumnDefinition(new DaoTableColumnDefinition("Codice", 50, "TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Rag. Soc.", 250, "TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Rag. Soc. 2", 150, "TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Indirizzo", 150, "TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("CAP", 60, "TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Città", 180, "TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Prov.", 50, "TEXT"));

                s.addColumnDefinition(new DaoTableColumnDefinition("Naz.", 50, "TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Descr. Nazione", 180, "TEXT"));

                // The dialog shows the query result with multi-selection on. The code reads
                // isConfirmed right after setVisible, so it expects that call to return only once
                // the dialog has closed.
                s.setData(dl);
                s.setMultiselect(true);
                s.setVisible(true, true);
                if (s.isConfirmed()) {
                    Vector selrow = s.getSelectedData();
                    // Leaving the dialog with nothing selected prints nothing.
                    if (selrow.size() > 0) {
                        // blank rows at the start skip the labels already used on the sheet
                        for (int z = 0; z < DaoNumeric.toInteger(txtNEticVuote.getValue()); z++) {
                            // Each blank row carries nine empty strings so it has the same shape
                            // as the query rows. Inserting at index 0 puts them first: a count of
                            // 3 puts three blank rows before the first selected address.
                            Object[] row = new Object[9];
                            row[0] = "";
                            row[1] = "";
                            row[2] = "";
                            row[3] = "";
                            row[4] = "";
                            row[5] = "";
                            row[6] = "";
                            row[7] = "";
                            row[8] = "";
                            selrow.add(0, row);
                        }

                        // The label report takes only the greeting as a parameter and the prepared
                        // rows as its data; it gets no query parameters and no connection.
                        final UtReport rep = new UtReport(daoMask1, tipo_stampa, mn.getSetupFilter(), mn.getUsername());
                        rep.addParameter("saluto", txtSaluto.getString());
                        rep.setData(selrow);

                        rep.showPrintDialog();
                    }
                }
            }


        }
    }

    /**
     * In "D" mode the state filter is enabled and the blank-label count is disabled; in any other
     * mode this is reversed. The greeting field is never toggled. getNotNullString is applied to
     * the combo value before the "D" comparison.
     */
    private void daoCombobox2ItemStateChanged(java.awt.event.ItemEvent evt) {
        if (DaoString.getNotNullString(daoCombobox2.getValue()).equals("D")) {
            daoCombobox1.setEnabled(true);
            txtNEticVuote.setEnabled(false);
        } else {
            daoCombobox1.setEnabled(false);
            txtNEticVuote.setEnabled(true);
        }

    }

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
        // Every load forces the print type back to "D".
        daoCombobox2.setValue("D");
        // Only when the mask's ESERCIZIO value is empty are the field values replaced and the
        // defaults filled in. Otherwise the earlier values stay.
        if (daoMask1.getFieldValue().get("ESERCIZIO").equals("")) {

            daoMask1.setFieldValue(new Hashtable());
            Main mn = (Main) daoMask1.getMainFrame();
            // Defaults: the main frame's esercizio, distinte 1 to 999999, no goods type and state
            // "T". These cover every distinta of that esercizio.
            txtEsercizio.setValue(mn.getEsercizio());
            txtNdistIni.setValue(new Integer(1));
            txtNdistFin.setValue(new Integer(999999));
            txtTipMerce.setValue("");
            daoCombobox1.setValue("T");
        }
    }

    /**
     * Cancel closes and disposes this frame.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        this.dispose();
    }
}
