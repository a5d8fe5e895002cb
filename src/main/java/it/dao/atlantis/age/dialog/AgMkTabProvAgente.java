/*
 * Shows, in an internal frame, the commission tables (TAB_PROV_T) whose agent category equals the
 * category passed to the constructor, within the DaoMask setup filter. The constructor only builds
 * the components and stores the trimmed parameters; the mask's load event then adds the "Apri
 * tabella" button, fills the two header labels and runs the listing query. The table data is read
 * through DaoQuery on the mask connection and shown through setData. A double-click or the button
 * passes the selected row's table code to a new AgAnTabProv frame on the main desktop, and the
 * mask's cancel disposes this frame.
 */
package it.dao.atlantis.age.dialog;

import it.dao.atlantis.age.archivi.AgAnTabProv;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Mask di elenco per le tabelle provvigioni di una categoria
 */
public class AgMkTabProvAgente extends JInternalFrame
{
    /**
     * The three parameters are never null after the constructor, because they come from
     * getNotNullString and are trimmed; they are read only by the load handler and the methods it
     * calls.
     */
    private String p_codAgente = "";                // chiave dell'agente sul quale e' aperta la mask
    private String p_nomeAgente = "";               // descrizione abbinata al codice
    private String p_codCategoria = "";             // categoria provvigioni selezionata sull'agente
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private DaoLabel lblAgente;
    private DaoLabel lblCategoria;
    private DaoTable tblData;


    /**
     * Costruttore
     *
     * @param codAgente String Chiave dell'agente sul quale e' aperta la mask
     * @param nomeAgente String Descrizione abbinata al codice
     * @param codCategoria String Categoria provvigioni agente
     */
    public AgMkTabProvAgente(String codAgente, String nomeAgente, String codCategoria)
    {
        // The fields are assigned after initComponents, which only builds and lays out components
        // and does not read them; any code moved into initComponents that uses them would see the
        // initial empty values.
        initComponents();

        // A null code becomes an empty string, which getDescrCategoria treats as "no category" and
        // answers with an empty description without querying.
        p_codAgente = DaoString.getNotNullString(codAgente).trim();
        p_nomeAgente = DaoString.getNotNullString(nomeAgente).trim();
        p_codCategoria = DaoString.getNotNullString(codCategoria).trim();

        tblData.setSortable(true);
    }


    private void initComponents()
    {
        daoMask1 = new DaoMask();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        lblAgente = new DaoLabel();
        jLabel2 = new JLabel();
        lblCategoria = new DaoLabel();
        jScrollPane1 = new JScrollPane();
        tblData = new DaoTable();

        // There is no close icon handling here; the frame is closed through the mask cancel
        // ("Chiudi"), whose handler calls dispose.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setContainerTitle("Tabelle provvigioni agente");
        // With OK hidden, the only actions on the mask are Chiudi and the "Apri tabella" button
        // added at load time.
        daoMask1.setShowOkButton(false);
        // Only the cancel and load events are forwarded to handlers; the search, OK and ready
        // events are deliberately empty.
        daoMask1.addDaoListener(new DaoMaskEventListener()
        {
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
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }

            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jPanel2.setBorder(BorderFactory.createEtchedBorder());

        jLabel1.setText("Agente");

        jLabel2.setText("Categ. provvigioni");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblAgente, GroupLayout.DEFAULT_SIZE, 693, Short.MAX_VALUE)
                    .addComponent(lblCategoria, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(lblAgente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(lblCategoria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // A double-click on a row opens the same detail frame as the button; single clicks only
        // select.
        tblData.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt) {
                tblDataMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblData);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Load handler: sets up the open button and table behaviour, then fills the labels and the
     * list. The category label calls getDescrCategoria, which queries the database outside the try
     * block, so an error there is not caught here.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)
    {
        JButton butApri = new JButton();

        butApri.setText("Apri tabella");
        butApri.setMaximumSize(new Dimension(130, 32));
        butApri.setToolTipText("Apre la tabella provvigioni selezionata");
        butApri.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/table_go.png")));
        daoMask1.addButton(butApri, true);
        butApri.addActionListener(e -> apriTabella());

        tblData.setRowSelectionAllowed(true);
        tblData.setColumnSelectionAllowed(false);
        tblData.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Single selection keeps apriTabella unambiguous: getSelectedRow returns the only selected
        // row.
        tblData.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblData.setSortable(true);

        // For example, code "A01" and name "Rossi" give "A01 - Rossi"; an empty category gives the
        // label " - " because its description is also empty.
        lblAgente.setText(p_codAgente + " - " + p_nomeAgente);
        lblCategoria.setText(p_codCategoria + " - " + getDescrCategoria());

        // A failure of the listing is reported as a message prefixed with "Errore. " and the table
        // keeps its previous model.
        try
        {
            elenca(); // Elenca le tabelle della categoria
        }
        catch(Exception ex)
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }

    private void tblDataMouseClicked(MouseEvent evt) {
        // Only a click count of exactly two opens the table, so a third fast click does not open a
        // second frame.
        if (evt.getClickCount() == 2) apriTabella();
    }

    /**
     * daoMask1DaoEventCancel chiude la mask.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        this.dispose();
    }

    /**
     * getDescrCategoria ricerca la categoria sulla tabella CAT_PROV per restituirne la descrizione (CP_DESCR)
     *
     * @return String
     */
    private String getDescrCategoria() {
        // The answer stays empty when the code is empty, when no CAT_PROV row matches, or when
        // CP_DESCR is null.
        String answ = "";
        if (p_codCategoria.length() == 0) return "";

        // Ricerco la descrizione del codice categoria
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT CP_DESCR FROM CAT_PROV WHERE CP_FILTER = [PAR:FILTER] AND CP_CODICE = [PAR:CODICE]");
        dq.addParameter("FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
        dq.addParameter("CODICE", p_codCategoria, Types.VARCHAR);
        // getRow yields the first result row or null, so the null checks cover both a missing row
        // and a null description.
        Object[] row = dq.getRow();
        if (row != null && row[0] != null) { answ = DaoString.getNotNullString(row[0]); }
        return answ;
    }

    /**
     * Elenca le tabelle provvigioni della categoria indicata.<br>
     *
     * @throws Exception
     */
    private void elenca() throws Exception
    {
        // One row per table header of the agent category. The LEFT JOINs keep tables whose client
        // or article category has no CAT_PROV row, with a null description, and NRIGHE counts the
        // detail rows in TAB_PROV_C for the same filter and code. The column order must match the
        // seven titles in setData, and apriTabella reads column 0 as TP_CODTAB.
        String sql = "SELECT T.TP_CODTAB, " +
                     "       T.TP_DESCR, " +
                     "       T.TP_CODCATCL, " +
                     "       CL.CP_DESCR DESCATCL, " +
                     "       T.TP_CODCATAR, " +
                     "       AR.CP_DESCR DESCATAR, " +
                     "       (SELECT COUNT(*) FROM TAB_PROV_C C WHERE C.TPC_FILTER = T.TP_FILTER AND C.TPC_CODTAB = T.TP_CODTAB) NRIGHE " +
                     " FROM TAB_PROV_T T " +
                     " LEFT JOIN CAT_PROV CL ON CL.CP_FILTER = T.TP_FILTER AND CL.CP_CODICE = T.TP_CODCATCL " +
                     " LEFT JOIN CAT_PROV AR ON AR.CP_FILTER = T.TP_FILTER AND AR.CP_CODICE = T.TP_CODCATAR " +
                     " WHERE T.TP_FILTER = [PAR:FILTER] " +
                     " AND T.TP_CODCATAG = [PAR:CATAG] " +
                     " ORDER BY T.TP_CODTAB";

        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
        dq.addParameter("FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
        dq.addParameter("CATAG", p_codCategoria, Types.VARCHAR);
        DaoList dl = dq.getDaoList();
        setData(tblData, dl);
        // An empty result still reaches setData, so the grid shows the headers, and then an
        // informational message names the category.
        if(dl.size() == 0) DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna tabella provvigioni per la categoria " + p_codCategoria, 3, false, true);
    }

    /**
     * Receives the DaoList from elenca as a Vector of Object arrays, one array per query row in
     * the select order.
     */
    private void setData(DaoTable table, Vector<Object[]> data)
    {
        // Definisce i titoli colonne
        String[] colName = new String[] {"Cod. tab.", "Descrizione", "Cat. cliente", "Descr. cat. cliente", "Cat. articolo", "Descr. cat. articolo", "N. righe"};

        // Definisce il modello della tabella provvigioni
        DaoVectorTableModel model = new DaoVectorTableModel(data);
        model.setColumnsName(colName);
        table.setModel(model);
        // With no rows the model is replaced by a DefaultTableModel with the same seven titles and
        // zero rows, so the column model has the seven columns that the width calls below index
        // into.
        if (data.size() == 0) {
            table.setModel(new DefaultTableModel(colName, 0));
        }

        // Definisce le dimensioni delle colonne in tabella
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumnModel colModel = table.getColumnModel();
        // Each column gets a minimum, maximum and preferred width; for example the table code
        // starts at 70 pixels and can be dragged up to 120, while the descriptions may grow to
        // 400.
        colModel.getColumn(0).setMinWidth(70); colModel.getColumn(0).setMaxWidth(120); colModel.getColumn(0).setPreferredWidth(70);
        colModel.getColumn(1).setMinWidth(150); colModel.getColumn(1).setMaxWidth(400); colModel.getColumn(1).setPreferredWidth(200);
        colModel.getColumn(2).setMinWidth(80); colModel.getColumn(2).setMaxWidth(120); colModel.getColumn(2).setPreferredWidth(80);
        colModel.getColumn(3).setMinWidth(120); colModel.getColumn(3).setMaxWidth(400); colModel.getColumn(3).setPreferredWidth(180);
        colModel.getColumn(4).setMinWidth(80); colModel.getColumn(4).setMaxWidth(120); colModel.getColumn(4).setPreferredWidth(80);
        colModel.getColumn(5).setMinWidth(120); colModel.getColumn(5).setMaxWidth(400); colModel.getColumn(5).setPreferredWidth(180);
        colModel.getColumn(6).setMinWidth(60); colModel.getColumn(6).setMaxWidth(100); colModel.getColumn(6).setPreferredWidth(60);

        table.repaint();
    }

    /**
     * Apre la tabella provvigioni selezionata in tabella.
     */
    private void apriTabella()
    {
        int row = tblData.getSelectedRow();
        // Without a selection getSelectedRow returns -1; a message asks the user to select a table
        // and nothing is opened.
        if (row == -1) { DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una tabella provvigioni", 3, false, true); return; }
        // Column 0 holds TP_CODTAB, the first column of the listing query.
        Object codTab = tblData.getValueAt(row, 0);
        // A null code is skipped silently; Hashtable.put would throw NullPointerException on a
        // null value.
        if(codTab == null) { return; }
        // The map passes the selected code to AgAnTabProv under the key TP_CODTAB.
        Hashtable<String, Object> start = new Hashtable<>();
        start.put("TP_CODTAB", codTab);
        AgAnTabProv tab = new AgAnTabProv(start);
        // A new frame is created on every call, so opening the same table twice shows two separate
        // frames on the desktop.
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(tab);
        tab.setVisible(true);
    }

}
