/*
 * Shows the references of a document read-only, lets the user edit a grid of tax lines and a
 * non-subject amount, and on confirmation saves a new tributo record with one child row per grid
 * line in a single transaction. The caller passes a Hashtable through setData before the mask
 * loads. The load handler copies that table into the mask fields and builds the grid from its ROWS
 * entry. The mask's before-OK handler ends any cell edit, after-OK saves and disposes the dialog,
 * and cancel only disposes it.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnTributo;
import it.dao.atlantis.base.data.entity.BaEnTributoTributo;
import it.dao.atlantis.util.App;
import it.dao.beans.DaoEdit;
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
import it.dao.data.DaoSafeTransaction;
import it.dao.table.DaoEditTableCellEditor;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoCounter;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Keeps every widget and the passed data in fields so the mask event handlers can read them after
 * the layout is built.
 */
public class BaMkCreaTributo extends JDialog {
    private DaoList daoList1;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private DaoLabel lblEsercizio;
    private DaoLabel lblRagSoc;
    private DaoTable tblTributi;
    private DaoEdit txtDtDoc;
    private DaoEdit txtDtReg;
    private DaoEdit txtEsercizio;
    private DaoEdit txtNDoc;
    private DaoEdit txtNReg;
    private DaoEdit txtNoSogg;
    private DaoEdit txtSerieDoc;
    private DaoEdit txtCodSogg;
    private JLabel jLabel17;
    /**
     * Set by setData and read without a null check by the load handler and impostaGrigliaTributi,
     * so setData must be called before the mask fires its load event.
     */
    private Hashtable<String, Object> p_htData;

    /** Creates new form BaMkCreaTributo */
    public BaMkCreaTributo(final Frame parent,
                           final boolean modal) {
        // initComponents has to run in the constructor because every handler works on the widgets
        // and listener it creates.
        super(parent,
              modal);
        this.initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated
    // Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        this.daoList1 = new DaoList();
        this.daoMask1 = new DaoMask();
        this.jPanel2 = new JPanel();
        this.jLabel6 = new JLabel();
        this.txtNDoc = new DaoEdit();
        this.jLabel7 = new JLabel();
        this.txtSerieDoc = new DaoEdit();
        this.jLabel8 = new JLabel();
        this.txtDtDoc = new DaoEdit();
        this.jLabel3 = new JLabel();
        this.txtNReg = new DaoEdit();
        this.jLabel4 = new JLabel();
        this.txtDtReg = new DaoEdit();
        this.jLabel5 = new JLabel();
        this.txtEsercizio = new DaoEdit();
        this.lblEsercizio = new DaoLabel();
        this.jLabel17 = new JLabel();
        this.txtCodSogg = new DaoEdit();
        this.lblRagSoc = new DaoLabel();
        this.jPanel3 = new JPanel();
        this.jScrollPane1 = new JScrollPane();
        this.tblTributi = new DaoTable();
        this.jLabel1 = new JLabel();
        this.txtNoSogg = new DaoEdit();

        // The window's close button does nothing, so the dialog ends only through dispose in the
        // cancel and after-OK handlers, and the mask's buttons decide whether anything is saved.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        this.daoMask1.setCaptionCancel("Annulla");
        this.daoMask1.setCaptionOk("Crea");
        this.daoMask1.setContainerTitle("Creazione tributo");
        // Forwards the cancel, load, before-OK and after-OK events to the private handlers below;
        // the search and ready events are accepted and ignored.
        this.daoMask1.addDaoListener(new DaoMaskEventListener() {
            @Override
            public void daoEventAfterSearch(final DaoMaskEventAfterSearch evt) {}

            @Override
            public void daoEventBeforeSearch(final DaoMaskEventBeforeSearch evt) {}

            @Override
            public void daoEventCancel(final DaoMaskEventCancel evt) {
                BaMkCreaTributo.this.daoMask1DaoEventCancel(evt);
            }

            @Override
            public void daoEventLoad(final DaoMaskEventLoad evt) {
                BaMkCreaTributo.this.daoMask1DaoEventLoad(evt);
            }

            @Override
            public void daoEventAfterOk(final DaoMaskEventAfterOk evt) {
                BaMkCreaTributo.this.daoMask1DaoEventAfterOk(evt);
            }

            @Override
            public void daoEventBeforeOk(final DaoMaskEventBeforeOk evt) {
                BaMkCreaTributo.this.daoMask1DaoEventBeforeOk(evt);
            }

            @Override
            public void daoEventReady(final DaoMaskEventReady evt) {}
        });

        this.jPanel2.setBorder(BorderFactory.createTitledBorder("Riferimenti"));

        this.jLabel6.setText("Num. documento");

        // Every reference edit is locked: it shows what the load handler puts into the mask and is
        // only read back when the record is built in the after-OK handler.
        this.txtNDoc.setDataType("TEXT");
        this.txtNDoc.setDbFieldName("NDOC");
        this.txtNDoc.setEditable(false);

        this.jLabel7.setText("/");

        this.txtSerieDoc.setDataType("TEXT");
        this.txtSerieDoc.setDbFieldName("SERIEDOC");
        this.txtSerieDoc.setEditable(false);

        this.jLabel8.setText("Del");

        this.txtDtDoc.setDataType("DATE");
        this.txtDtDoc.setDbFieldName("DTDOC");
        this.txtDtDoc.setEditable(false);

        this.jLabel3.setText("N. registraz.");

        this.txtNReg.setDataType("NUMERIC");
        this.txtNReg.setDbFieldName("NREG");
        this.txtNReg.setEditable(false);

        this.jLabel4.setText("Del");

        this.txtDtReg.setDataType("DATE");
        this.txtDtReg.setDbFieldName("DTREG");
        this.txtDtReg.setEditable(false);

        this.jLabel5.setText("Esercizio");

        this.txtEsercizio.setDataType("TEXT");
        this.txtEsercizio.setDbFieldName("ESERCIZIO");
        this.txtEsercizio.setEditable(false);
        // The year edit is linked to lblEsercizio through the ESERCIZI_DEC query id. The supplier
        // edit below is linked to lblRagSoc through SOGGETTI_DEC in the same way, so each code has
        // a label beside it.
        this.txtEsercizio.setLinkComponent(new JComponent[] { this.lblEsercizio });
        this.txtEsercizio.setLinkQueryId("ESERCIZI_DEC");

        this.jLabel17.setText("Fornitore");

        this.txtCodSogg.setDataType("TEXT");
        this.txtCodSogg.setDbFieldName("SOGGETTO");
        this.txtCodSogg.setEditable(false);
        this.txtCodSogg.setLinkComponent(new JComponent[] { this.lblRagSoc });
        this.txtCodSogg.setLinkQueryId("SOGGETTI_DEC");

        // From top to bottom the references panel holds the supplier row, the document number /
        // series / date row, the registration number and date row, and the year row. The vertical
        // group below sets that order.
        GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
        this.jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(this.jLabel3)
                            .add(this.jLabel5))
                        .add(52, 52, 52)
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(this.txtEsercizio, 0, 1, Short.MAX_VALUE)
                            .add(this.txtNReg, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jPanel2Layout.createSequentialGroup()
                                .add(this.jLabel4)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(this.txtDtReg, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                                .add(254, 254, 254))
                            .add(this.lblEsercizio, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                 Short.MAX_VALUE)))
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(this.jLabel6, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                            .add(this.jLabel17))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel2Layout.createSequentialGroup()
                                .add(this.txtNDoc, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(this.jLabel7)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(this.txtSerieDoc, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(this.jLabel8, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(this.txtDtDoc, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE))
                            .add(jPanel2Layout.createSequentialGroup()
                                .add(this.txtCodSogg, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(this.lblRagSoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                     Short.MAX_VALUE)))))
                .addContainerGap()));
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel17)
                    .add(this.txtCodSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                         GroupLayout.PREFERRED_SIZE)
                    .add(this.lblRagSoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                         GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.txtNDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                         GroupLayout.PREFERRED_SIZE)
                    .add(this.jLabel7)
                    .add(this.txtSerieDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                         GroupLayout.PREFERRED_SIZE)
                    .add(this.jLabel8)
                    .add(this.jLabel6)
                    .add(this.txtDtDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                         GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel3)
                    .add(this.txtNReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                         GroupLayout.PREFERRED_SIZE)
                    .add(this.jLabel4)
                    .add(this.txtDtReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                         GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel5)
                    .add(this.lblEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                         GroupLayout.PREFERRED_SIZE)
                    .add(this.txtEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                         GroupLayout.PREFERRED_SIZE))
                .addContainerGap()));

        this.jPanel3.setLayout(new BorderLayout());

        // The grid sits in a scroll pane at the center of jPanel3, so it takes the spare height
        // and can scroll sideways when its columns are wider than the panel.
        this.jScrollPane1.setViewportView(this.tblTributi);

        this.jPanel3.add(this.jScrollPane1, BorderLayout.CENTER);

        this.jLabel1.setText("Importi non soggetti");

        // The only header field left editable. It uses the AMOUNT type with the NUMERIC_REAL key
        // mask, the same pair as the grid's amount columns, and it is saved as TB_IMPNOSOGG.
        this.txtNoSogg.setDataType("AMOUNT");
        this.txtNoSogg.setDbFieldName("NON_SOGG");
        this.txtNoSogg.setKeyMaskType("NUMERIC_REAL");

        // The mask content stacks the references panel at its preferred height, then the grid
        // panel, which takes any extra space, then the non-subject amount row.
        GroupLayout daoMask1Layout = new GroupLayout(this.daoMask1.getContentPane());
        this.daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(this.jPanel3, GroupLayout.DEFAULT_SIZE, 653, Short.MAX_VALUE)
                    .add(this.jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(this.jLabel1)
                        .add(31, 31, 31)
                        .add(this.txtNoSogg, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, 0)))
                .addContainerGap()));
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(this.jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                     GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(this.jPanel3, GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel1)
                    .add(this.txtNoSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                         GroupLayout.PREFERRED_SIZE))
                .addContainerGap()));

        this.getContentPane().add(this.daoMask1, BorderLayout.CENTER);

        // The fixed starting size is centered on the screen because the location is set relative
        // to null.
        this.setSize(new Dimension(693, 455));
        this.setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Saves the whole tributo in one DaoSafeTransaction: the header first, then one child row per
     * grid row. It commits only if every Save returned true. If the transaction cannot begin,
     * nothing is written and the dialog still closes. If an exception occurs, it rolls back and
     * passes the exception on, which skips dispose.
     */
    private void daoMask1DaoEventAfterOk(final DaoMaskEventAfterOk evt) {
        DaoSafeTransaction trans = new DaoSafeTransaction();
        if (trans.beginTransaction()) {
            try {
                Connection conn = trans.getConnection();
                // The TRIBUTI counter, scoped by the mask's setup filter and read on the
                // transaction's connection, supplies the new code. The stored value is read, one
                // is added and the result is written back. For example, a stored 41 gives code 42
                // and leaves 42 stored for the next creation.
                DaoCounter dc = new DaoCounter(conn,
                                               "",
                                               "",
                                               "TRIBUTI",
                                               daoMask1.getSetupFilter());
                long numTributo = new Long(dc.getCounter() + 1);
                dc.setCounter(numTributo);

                // The entity is obtained for the new code, and TB_CODICE is also set explicitly to
                // that same number.
                BaEnTributo trib = App.Tributo(conn,
                                               numTributo);
                trib.SetField("TB_CODICE",
                              numTributo);
                // Text values pass through getNotNullString and numeric ones through DaoNumeric
                // before being set. The dates are set as the edits return them.
                trib.SetField("TB_ESERCIZIO",
                              DaoString.getNotNullString(this.txtEsercizio.getValue()));
                trib.SetField("TB_NUMREG",
                              DaoNumeric.toLong(this.txtNReg.getValue()));
                trib.SetField("TB_DATREG",
                              this.txtDtReg.getValue());
                trib.SetField("TB_DATREG",
                              this.txtDtReg.getValue());
                trib.SetField("TB_CODSOGG",
                              DaoString.getNotNullString(this.txtCodSogg.getValue()));
                trib.SetField("TB_NUMDOC",
                              DaoString.getNotNullString(this.txtNDoc.getValue()));
                trib.SetField("TB_SERIEDOC",
                              DaoString.getNotNullString(this.txtSerieDoc.getValue()));
                trib.SetField("TB_IMPNOSOGG",
                              DaoNumeric.toDouble(this.txtNoSogg.getValue()));
                // TB_DATDOC is set only when the document date edit holds a value; otherwise the
                // entity keeps whatever that field already had.
                if (this.txtDtDoc.getValue() != null)
                    trib.SetField("TB_DATDOC",
                                  this.txtDtDoc.getValue());
                // The child rows are built only when this header Save returns true; a failed
                // header goes straight to rollback.
                boolean result = trib.Save();

                if (result) {
                    // The grid's model data is read as a Vector of Object[] rows in the column
                    // order Tipo tributo, Imponibile, Codice iva, Imposta, which is why the fields
                    // below read indexes 0 to 3.
                    Vector corpo = (Vector) ((DaoVectorTableModel) this.tblTributi.getModel()).getData();
                    Iterator it = corpo.iterator();
                    while (it.hasNext()) {
                        Object[] row = (Object[]) it.next();
                        // Each grid row becomes a new child item of the header, so an empty grid
                        // saves a header with no child rows and still commits.
                        BaEnTributoTributo riga = trib.Tributi().AddItem();
                        riga.SetField("TBC_CODTRIBUTO",
                                      DaoString.getNotNullString(row[0]));
                        riga.SetField("TBC_IMPONIB",
                                      DaoNumeric.toDouble(row[1]));
                        riga.SetField("TBC_CODIVA",
                                      DaoString.getNotNullString(row[2]));
                        riga.SetField("TBC_IMPOSTA",
                                      DaoNumeric.toDouble(row[3]));
                        // Every new child row starts with TBC_VERSATO set to "N" and gets its own
                        // 18-character alphanumeric uid.
                        riga.SetField("TBC_VERSATO",
                                      "N");
                        riga.SetField("TBC_UIDRIGA",
                                      DaoString.getAlfaNumUid(18));
                        // The && short-circuits. After the first failed row Save, later rows are
                        // still added and filled, but their Save is never called. For example,
                        // with three rows where the second fails, the third is never saved, result
                        // stays false, and the whole transaction rolls back.
                        result = result && riga.Save();
                    }
                }

                // Commit happens only when the header and all rows saved; any false result undoes
                // the counter step and all saves made on this transaction's connection.
                if (result) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
            } catch (Exception e) {
                // Rolls back before rethrowing, so an exception halfway through leaves none of
                // this method's writes committed; dispose is skipped in this case.
                trans.rollback();
                throw e;
            }
        }
        // Reached after a commit, after a rollback, or when the transaction could not begin, so
        // the dialog closes in each of those cases.
        this.dispose();
    }

    /**
     * Runs when the mask loads. It pushes the setData table into the mask fields, sets the grid's
     * selection and resize behavior, and then builds the grid model and column editors from the
     * same table.
     */
    private void daoMask1DaoEventLoad(final DaoMaskEventLoad evt) {
        Main mn = (Main) this.daoMask1.getMainFrame();
        // The whole table is handed to the mask; the edits carry the db field names assigned in
        // initComponents.
        this.daoMask1.setFieldValue(this.p_htData);
        // The grid selects whole rows, never single columns, and allows several separate row
        // ranges to be selected at once.
        this.tblTributi.setRowSelectionAllowed(true);
        this.tblTributi.setColumnSelectionAllowed(false);
        this.tblTributi.getSelectionModel().setSelectionInterval(0,
                                                                 0);
        // With auto-resize off, the columns keep the preferred widths set in impostaGrigliaTributi
        // instead of being stretched to the panel width.
        this.tblTributi.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.tblTributi.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.impostaGrigliaTributi();
    }

    private void daoMask1DaoEventCancel(final DaoMaskEventCancel evt) {
        this.dispose();
    }


    /**
     * Ends any cell edit in progress so the value being typed reaches the table model before the
     * after-OK handler reads the rows.
     */
    private void daoMask1DaoEventBeforeOk(final DaoMaskEventBeforeOk evt) {
        this.tblTributi.stopCellEdit();
    }

    /**
     * Stores the caller's Hashtable by reference without copying it. It must hold a DaoList under
     * ROWS, plus whatever values the mask fields are to show, before the mask loads.
     */
    public void setData(final Hashtable<String, Object> data) {
        this.p_htData = data;
    }

    /**
     * Wraps the ROWS list in an editable table model, names its four columns, and then installs a
     * renderer for each column. It also installs editors for columns 0, 1 and 3, all bound to the
     * mask's connection and setup filter.
     */
    @SuppressWarnings("serial")
    private void impostaGrigliaTributi() {
        // The cast requires ROWS to hold a DaoList; this list becomes the model's data and is what
        // the after-OK handler later reads back as rows.
        DaoList lista = (DaoList) this.p_htData.get("ROWS");
        DaoVectorResultSetTableModel model = new DaoVectorResultSetTableModel() {
            @Override
            public boolean isCellEditable(final int row,
                                          final int col) {
                // Column 2, Codice iva, is read-only on every row; the type, taxable and tax
                // columns can be edited on any row.
                if (col == 2) return false;
                return true;
            }
        };
        model.setData(lista);
        model.setColumnsName(new String[] { "Tipo tributo", "Imponibile", "Codice iva", "Imposta" });
        this.tblTributi.setModel(model);
        // A new renderer is created for each column because cellRender is reassigned further down,
        // and each column needs its own instance with its own data type and alignment.
        DaoTableCellRenderer cellRender = new DaoTableCellRenderer(this.daoMask1.getConnection());
        cellRender.setColDataType("FREE");
        cellRender.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(this.daoMask1.getConnection(),
                                                                                      this.daoMask1.getSetupFilter()));
        this.tblTributi.getColumnModel().getColumn(0).setCellRenderer(cellRender);
        this.tblTributi.getColumnModel().getColumn(0).setPreferredWidth(100);
        // Column 0 is edited through a DaoEditTableCellEditor whose inner DaoEdit gets the search
        // id TRIBUTI_TIPI, so the type code is entered through that search.
        DaoEditTableCellEditor edTrib = new DaoEditTableCellEditor(this.daoMask1.getConnection(),
                                                                   this.daoMask1,
                                                                   "FREE",
                                                                   12,
                                                                   "FREE");
        DaoEdit de = edTrib.getDaoEdit();
        de.setIdSearch("TRIBUTI_TIPI");
        this.tblTributi.getColumnModel().getColumn(0).setCellEditor(edTrib);

        cellRender = new DaoTableCellRenderer(this.daoMask1.getConnection());
        cellRender.setColDataType("AMOUNT");
        cellRender.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(this.daoMask1.getConnection(),
                                                                                      this.daoMask1.getSetupFilter()));

        // Amount columns are right-aligned; the two text columns keep the renderer's default
        // alignment.
        cellRender.setHorizontalAlignment(SwingConstants.RIGHT);
        this.tblTributi.getColumnModel().getColumn(1).setCellRenderer(cellRender);
        this.tblTributi.getColumnModel().getColumn(1).setPreferredWidth(120);
        // The taxable amount editor uses the AMOUNT type and NUMERIC_REAL key mask, the same pair
        // as the non-subject amount field.
        this.tblTributi.getColumnModel()
            .getColumn(1)
            .setCellEditor(new DaoEditTableCellEditor(this.daoMask1.getConnection(),
                                                      this.daoMask1,
                                                      "AMOUNT",
                                                      8,
                                                      "NUMERIC_REAL"));
        cellRender = new DaoTableCellRenderer(this.daoMask1.getConnection());
        cellRender.setColDataType("FREE");
        cellRender.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(this.daoMask1.getConnection(),
                                                                                      this.daoMask1.getSetupFilter()));
        // Column 2 gets a renderer but no editor, which matches the model refusing edits there.
        this.tblTributi.getColumnModel().getColumn(2).setCellRenderer(cellRender);
        this.tblTributi.getColumnModel().getColumn(2).setPreferredWidth(70);

        cellRender = new DaoTableCellRenderer(this.daoMask1.getConnection());
        cellRender.setColDataType("AMOUNT");
        cellRender.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(this.daoMask1.getConnection(),
                                                                                      this.daoMask1.getSetupFilter()));
        cellRender.setHorizontalAlignment(SwingConstants.RIGHT);
        this.tblTributi.getColumnModel().getColumn(3).setCellRenderer(cellRender);
        this.tblTributi.getColumnModel().getColumn(3).setPreferredWidth(120);
        // The tax column is set up like the taxable column, with the same AMOUNT type,
        // NUMERIC_REAL key mask and right alignment, so both amounts read and edit the same way.
        this.tblTributi.getColumnModel()
            .getColumn(3)
            .setCellEditor(new DaoEditTableCellEditor(this.daoMask1.getConnection(),
                                                      this.daoMask1,
                                                      "AMOUNT",
                                                      8,
                                                      "NUMERIC_REAL"));
    }
}
