/*
 * Collects a list of chart-of-accounts codes, a date range and a debit-or-credit side, then
 * exports the matching journal rows to a file. The user types an account into txtConto and presses
 * Aggiungi: aggiungiConto appends it to p_list, and renderConti redraws the HTML table, whose
 * "Canc." links remove entries again through the hyperlink listener. On load the date fields are
 * filled from the current fiscal year. When the mask's Ok fires with at least one account, elabora
 * builds a parameterised query over p_list, runs it and hands the result to DaoExporter. p_list is
 * the shared state behind the table display, the SQL placeholders and the bound parameters.
 */
package it.dao.atlantis.personal.tms.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnPdc;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.util.DaoExporter;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.GroupLayout;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Dialog for input export
 */
public class TmsExportPn extends JInternalFrame {

    /**
     * Ordered account codes chosen by the user. Nothing stops the same code being added twice;
     * ArrayList.remove(Object) then drops only the first matching entry per click. The list's
     * order sets both the table rows and the order of the IN parameters in elabora.
     */
    private ArrayList<String> p_list = new ArrayList<String>();

    /**
     * initComponents must run first, because the listener below attaches to txtHtmlPaneIns, which
     * is created there.
     */
    public TmsExportPn() {
        initComponents();

        txtHtmlPaneIns.addHyperlinkListener(new HyperlinkListener() {

            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Only ACTIVATED (a click) is handled, so hover ENTERED/EXITED events do nothing.
                // The description is the raw href that renderConti wrote, which is the account
                // code itself, so it matches the entry in p_list by equality.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    String conto = DaoString.getNotNullString(e.getDescription());
                    p_list.remove(conto);
                    // The table is rebuilt from the list so the removed row disappears; a
                    // description matching no entry leaves the list unchanged.
                    renderConti();
                }
            }
        });
    }

    private void cmdAddContoActionPerformed(ActionEvent evt) {
        aggiungiConto();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * With an empty list elabora would build "IN ()" with no placeholders, so the export only runs
     * when at least one account has been added.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        if (p_list.size() > 0) {
            elabora();
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare almeno un conto.", 1, false, true);
        }
    }

    /**
     * Seeds the date range from the fiscal year returned by Main.getEsercizio, using that year's
     * ES_DTINI and ES_DTFIN fields.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
        String eserc = mn.getEsercizio();
        BaEnEsercizio enEser = new BaEnEsercizio(eserc);
        txtDtIni.setValue(enEser.GetField("ES_DTINI"));
        txtDtFin.setValue(enEser.GetField("ES_DTFIN"));
    }

    private void aggiungiConto() {
        // The value is trimmed so that the stored code, the rendered href and the bound query
        // parameter are the same string.
        String conto = DaoString.getNotNullString(txtConto.getValue()).trim();
        // The link lookup is checked before the emptiness test, so a failed lookup reports "Conto
        // non corretto." and nothing is added.
        if (!txtConto.isLinkOk()) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Conto non corretto.", 1, false, true);
            return;
        }

        if (conto.length() == 0) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Anno o conto non impostato.", 1, false, true);
            return;
        }
        p_list.add(conto);

        // The field is cleared and its link is run again, so the next entry starts from a blank
        // field and the linked label reflects that value.
        txtConto.setValue("");
        txtConto.executeLink();

        renderConti();
    }

    /**
     * Rebuilds the whole table on every change: one row per list entry with code, description and
     * a removal link. Each row makes a BaEnPdc lookup. The description falls back to "???" when
     * the account record does not exist and to "" when PC_DESCR is missing.
     */
    private void renderConti() {
        StringBuilder sb = new StringBuilder();
        sb.append("<table width=\"100%\" style=\"border: 0px solid;background-color: #AAAAAA;font-family:verdana;font-size:9px\">");
        for (Iterator<String> it = p_list.iterator(); it.hasNext();) {
            String conto = it.next();
            String desConto = "???";
            BaEnPdc enPdc = new BaEnPdc(conto);
            if (enPdc.Exists()) {
                desConto = (String) enPdc.GetField("PC_DESCR", "");
            }

            sb.append("<tr>");
            sb.append("<td width=\"25%\" style=\"background-color: #FFFFFF\">").append(conto).append("</td>");
            sb.append("<td width=\"55%\" style=\"background-color: #FFFFFF\">").append(desConto).append("</td>");
            sb.append("<td width=\"10%\" style=\"background-color: #FFFFFF\">");
            // The href carries the account code, which the hyperlink listener reads back through
            // getDescription to know which entry to remove.
            sb.append("<center><a href=\"" + conto + "\">Canc.<a/></center>");
            sb.append("</td>");
            sb.append("</tr>");
        }

        sb.append("</table>");

        txtHtmlPaneIns.setText(sb.toString());
    }

    /**
     * Builds the IN list with one "?" per account. For example, three accounts give "?,?,?," and
     * rTrim strips the trailing comma to "?,?,?". Values are then bound by position: the filter
     * goes to 1, the dates to 2 and 3, and the accounts to 4, 5 and 6.
     */
    private void elabora() {
        String dareAvere = DaoString.getNotNullString(cmbDareAvere.getValue());
        // one placeholder per selected account
        String conti = "";
        for (Iterator<String> it = p_list.iterator(); it.hasNext();) {
            it.next();
            conti += "?,";
        }
        conti = DaoString.rTrim(conti, ",");

        // A side value of "D" keeps rows with a non-zero debit and a zero credit. Any other value,
        // including "A", keeps the reverse. COALESCE counts NULL amounts as zero, so a row whose
        // amounts on both sides are NULL or zero is never exported. Rows come out grouped by
        // account and then ordered by registration date, registration number and row.
        String sql =
                "SELECT PR.PNT_NUMREG," +
                "       PR.PNT_DATREG," +
                "       PR.PNT_CAUSALE," +
                "       U.CC_DESCR," +
                "       PR.PNT_NOTE," +
                "       PR.PNT_NUMDOC," +
                "       PR.PNT_DATDOC," +
                "       PR.PNC_CONTO," +
                "       P.PC_DESCR," +
                "       S.SO_RAGSOC," +
                "       PR.PNC_IMPDAR," +
                "       PR.PNC_IMPAVE " +
                "FROM V_PRI_NOTA PR  " +
                "LEFT OUTER JOIN SOGGETTI S               ON PNC_SOGGETTO = SO_CODICE              AND PNC_FILTER = SO_FILTER  " +
                "LEFT OUTER JOIN CAU_CONT U               ON CC_FILTER = PNT_FILTER              AND PNT_CAUSALE = CC_CODICE  " +
                "LEFT OUTER JOIN PDC P               ON PC_FILTER = PNC_FILTER              AND PC_CODICE = PNC_CONTO " +
                "WHERE PNT_FILTER = ?  " +
                "AND   PNT_DATREG BETWEEN ? AND ? " +
                (dareAvere.equals("D") ? " AND COALESCE(PR.PNC_IMPDAR,0)<>0 AND COALESCE(PR.PNC_IMPAVE,0)=0 " : " AND COALESCE(PR.PNC_IMPDAR,0)=0 AND COALESCE(PR.PNC_IMPAVE,0)<>0 ") +
                " AND PR.PNC_CONTO IN (" + conti + ")" +
                " ORDER BY PNC_CONTO," +
                "         PNT_DATREG," +
                "         PNT_NUMREG," +
                "         PNC_RIGA";

        // Positions must follow the "?" order in the SQL: the setup filter first, then the start
        // and end dates as DATE values, then the accounts.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, txtDtIni.getValue(), Types.DATE);
        dq.addParameter(3, txtDtFin.getValue(), Types.DATE);
        // Account parameters start after the three fixed ones and keep p_list's order, matching
        // the placeholders built above.
        int idx = 4;
        for (Iterator<String> it = p_list.iterator(); it.hasNext();) {
            dq.addParameter(idx++, it.next());
        }

        // An empty result only shows a message. If the user cancels the file chooser, selectFile
        // returns null and nothing is written, with no message.
        DaoList dl = dq.getDaoList();
        if (dl.size() > 0) {
            DaoExporter exp = new DaoExporter(dl);
            File file = exp.selectFile(DaoSingletonObjectProvider.getJMainFrame());
            if (file != null) {
                exp.setOpenAfterGeneration(false);
                // The twelve labels follow the twelve SELECT columns in order, from PNT_NUMREG to
                // PNC_IMPAVE. Changing the SELECT list means changing this array in step.
                exp.setColumnsName(new String[]{"N. reg.", "Data Reg.", "Cod. Causale", "Descr. causale", "Note", "N.Doc.", "Data Doc.", "Cod.Conto", "Descr. conto", "Rag. sociale cli/for", "Dare", "Avere"});
                exp.export(file, 1, true, false);
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Esportazione terminta.", 3, false, true);
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato da elaborare.", 3, false, true);
        }
    }

    /**
     * Creates and lays out every widget. The account picker sits in a "Conti" tab, while the date
     * fields and the debit/credit combo sit directly on the mask. The mask's events are wired to
     * the handlers above.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        txtHtmlPaneIns = new JEditorPane();
        jLabel2 = new JLabel();
        txtConto = new DaoEdit();
        daoLabel2 = new DaoLabel();
        cmdAddConto = new DaoButton();
        jLabel1 = new JLabel();
        txtDtIni = new DaoEdit();
        jLabel3 = new JLabel();
        txtDtFin = new DaoEdit();
        cmbDareAvere = new DaoCombobox();
        jLabel4 = new JLabel();
        daoMask1 = new it.dao.beans.DaoMask();
        daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
        setIconifiable(true);
        setResizable(true);
        txtHtmlPaneIns.setEditable(false);
        txtHtmlPaneIns.setContentType("text/html");
        jScrollPane1.setViewportView(txtHtmlPaneIns);

        jLabel2.setText("Sottoconto");

        // txtConto searches with PDC_SOTCONT and resolves its description through the
        // PDC_SOTCONT_DEC link query into daoLabel2. isLinkOk in aggiungiConto relies on this
        // link.
        txtConto.setDataType("TEXT");
        txtConto.setDbFieldName("CONTO");
        txtConto.setIdSearch("PDC_SOTCONT");
        txtConto.setLinkComponent(new DaoLabel[]{daoLabel2});
        txtConto.setLinkQueryId("PDC_SOTCONT_DEC");
        // Account codes are capped at 30 characters at input.
        txtConto.setMaxLength(30);

        cmdAddConto.setText("Aggiungi");
        cmdAddConto.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cmdAddContoActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtConto, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(daoLabel2, GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(cmdAddConto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtConto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdAddConto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Conti", jPanel1);

        jLabel1.setText("Da Data");

        txtDtIni.setDataType("DATE");
        txtDtIni.setDbFieldName("DTINI");
        txtDtIni.setKeyMaskType("DATE");
        // Both dates are marked obligatory with their own messages, and elabora binds them as DATE
        // parameters 2 and 3.
        txtDtIni.setObligatory(true);
        txtDtIni.setObligatoryMessage("Impostare la data iniziale");

        jLabel3.setText("A Data");

        txtDtFin.setDataType("DATE");
        txtDtFin.setDbFieldName("DTFIN");
        txtDtFin.setKeyMaskType("DATE");
        txtDtFin.setObligatory(true);
        txtDtFin.setObligatoryMessage("Impostare la data finale");

        // Display labels and stored values pair by position: "Valore in dare" maps to "D" and
        // "Valore in avere" maps to "A". elabora reads the stored value through getValue.
        cmbDareAvere.setListData(new String[]{"Valore in dare", "Valore in avere"});
        cmbDareAvere.setListValue(new String[]{"D", "A"});

        jLabel4.setText("Dare / Avere");

        // Only the Cancel, Load and AfterOk events reach handlers. The search, BeforeOk and Ready
        // callbacks are left empty.
        daoMask1.addDaoListener(new DaoMaskEventListener() {

            @Override
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            @Override
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            @Override
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }

            @Override
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }

            @Override
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }

            @Override
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });
        // The mask's Ok button is captioned "Esporta" because AfterOk triggers the export, and
        // Cancel ("Chiudi") disposes the frame.
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Esporta");
        daoMask1.setContainerTitle("Export Primanota");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE))
                        .addGap(20, 20, 20)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtDtIni, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                            .addComponent(cmbDareAvere, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cmbDareAvere, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The mask fills the frame, and pack then sizes the frame from the preferred sizes set in
        // the layouts.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    private DaoCombobox cmbDareAvere;
    private DaoButton cmdAddConto;
    private DaoLabel daoLabel2;
    private DaoMask daoMask1;
    private DaoTabbedPane daoTabbedPane1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private DaoEdit txtConto;
    private DaoEdit txtDtFin;
    private DaoEdit txtDtIni;
    private JEditorPane txtHtmlPaneIns;
}
