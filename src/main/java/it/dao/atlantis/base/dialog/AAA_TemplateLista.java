/*
 * Internal frame that lists received electronic invoices from FATT_IN_FE in a sortable table,
 * filtered by company, document-date range and a document-type combo. initComponents builds the
 * mask, the filter panel and the table. The mask's Load event then adds the "Elenca Fatture"
 * button, sets the table selection options and defaults the combo to FA. The button commits the
 * edits and runs elenca, which builds the SQL, runs it on the mask's connection and hands the rows
 * to setData for titles, widths and renderers. Closing goes through the mask's Cancel event, and a
 * double click on a row calls apriFattura.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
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
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Types;
import java.util.Date;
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

public class AAA_TemplateLista extends JInternalFrame {
    /**
     * Evaluated by the field initializer before the constructor body runs, so the fixed-settings
     * provider must be reachable when the frame is created. It is true only when FS_NAZIONE equals
     * "SM"; a missing field yields "" and so false.
     */
    private boolean p_isRSM = UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM");

    private DaoCombobox cmbTipoDoc;
    private DaoMask daoMask2;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel3;
    private JPanel jPanel6;
    private JScrollPane jScrollPane2;
    private DaoTable tblData;
    private DaoEdit txtDtDocFin;
    private DaoEdit txtDtDocIni;

    /**
     * Crea la finestra di elenco.
     */
    public AAA_TemplateLista() {
        // initComponents creates tblData, so setSortable can only come after it.
        initComponents();
        tblData.setSortable(true);
    }

    private void initComponents() {
        daoMask2 = new DaoMask();
        jPanel6 = new JPanel();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        txtDtDocIni = new DaoEdit();
        jLabel4 = new JLabel();
        txtDtDocFin = new DaoEdit();
        jLabel1 = new JLabel();
        cmbTipoDoc = new DaoCombobox();
        jScrollPane2 = new JScrollPane();
        tblData = new DaoTable();

        // The window's close button does nothing by itself. The frame closes only through the
        // mask's Cancel, captioned "Chiudi", whose handler calls dispose.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask2.setCaptionCancel("Chiudi");
        daoMask2.setCaptionOk("Archivia");
        daoMask2.setContainerTitle("Pannello archiviazione fatture");
        // Only the Cancel and Load events are forwarded to methods of this class; the other five
        // handlers are empty.
        daoMask2.addDaoListener(new DaoMaskEventListener() {
            @Override
            public void daoEventAfterSearch(final DaoMaskEventAfterSearch evt) {
                //richiamato dopo una ricerca sul browser
            }

            @Override
            public void daoEventBeforeSearch(final DaoMaskEventBeforeSearch evt) {
                //richiamato prima di una ricerca sul browser
            }

            @Override
            public void daoEventCancel(final DaoMaskEventCancel evt) {
                daoMask2DaoEventCancel(evt);
            }

            @Override
            public void daoEventLoad(final DaoMaskEventLoad evt) {
                daoMask2DaoEventLoad(evt);
            }

            @Override
            public void daoEventAfterOk(final DaoMaskEventAfterOk evt) {
                //richiamato dopo il comando di salva(ok)
            }

            @Override
            public void daoEventBeforeOk(final DaoMaskEventBeforeOk evt) {
                //richiamato prima del comando di salva(ok)
            }

            @Override
            public void daoEventReady(final DaoMaskEventReady evt) {
                //richiamato dopo il load
            }
        });

        jPanel3.setBorder(BorderFactory.createEtchedBorder());

        jLabel3.setText("Da data documento");

        // Both date edits use the DATE data and key-mask types and are bound to the mask fields
        // DTINI and DTFIN. elenca reads them with getValue and treats a null as an open bound.
        txtDtDocIni.setDataType("DATE");
        txtDtDocIni.setDbFieldName("DTINI");
        txtDtDocIni.setKeyMaskType("DATE");
        txtDtDocIni.setObligatoryMessage("Data inizilae obbligatoria");

        jLabel4.setText("a data documento");

        txtDtDocFin.setDataType("DATE");
        txtDtDocFin.setDbFieldName("DTFIN");
        txtDtDocFin.setKeyMaskType("DATE");
        txtDtDocFin.setObligatoryMessage("Data finale obbligatoria");

        jLabel1.setText("Tipo documento");

        // Captions and values pair by position: "Fatture attive" gives FA and "Fatture passive"
        // gives FP. setValue("FA") at load and the 'FP' test in elenca work with these codes, not
        // with the captions.
        cmbTipoDoc.setListData(new String[]{
            "Fatture attive",
            "Fatture passive"
        });
        cmbTipoDoc.setListValue(new String[]{
            "FA",
            "FP"
        });

        // In the filter panel, the two labels form a left column and the combo plus the date pair
        // form a right column, 37 pixels apart. The trailing container gap can grow, so extra
        // width goes to the right of the fields.
        final GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel3)
                                        .addComponent(jLabel1))
                                .addGap(37, 37, 37)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                                .addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jLabel4)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(txtDtDocFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(cmbTipoDoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap(336, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1)
                                        .addComponent(cmbTipoDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel3)
                                        .addComponent(jLabel4)
                                        .addComponent(txtDtDocFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Clicks are routed to tblDataMouseClicked, which ignores everything except double clicks.
        tblData.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent evt) {
                tblDataMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(tblData);

        // jPanel6 stacks the filter panel above the scrolled table. Only the table's height can
        // stretch (preferred 270), so the filters keep their preferred height when the frame is
        // resized.
        final GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel6Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane2)
                                        .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        )
        );
        jPanel6Layout.setVerticalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel6Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)
                                .addContainerGap())
        );

        final GroupLayout daoMask2Layout = new GroupLayout(daoMask2.getContentPane());
        daoMask2.getContentPane().setLayout(daoMask2Layout);
        daoMask2Layout.setHorizontalGroup(
                daoMask2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(daoMask2Layout.createSequentialGroup()
                                .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        daoMask2Layout.setVerticalGroup(
                daoMask2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // The mask fills the frame, and pack then sizes the frame to the layouts' preferred sizes.
        getContentPane().add(daoMask2, BorderLayout.CENTER);

        pack();
    }

    /**
     * Runs on the mask's Load event, not in the constructor, so the extra button and the table
     * settings are applied each time that event fires.
     */
    private void daoMask2DaoEventLoad(final DaoMaskEventLoad evt) {
        final JButton butElenca = new JButton();
        butElenca.setText("Elenca Fatture");
        butElenca.setMaximumSize(new Dimension(130, 32));
        butElenca.setToolTipText("Elenca le fatture");
        butElenca.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
        daoMask2.addButton(butElenca, true);
        // Any exception from the commit or from the query is caught here and shown with
        // showMessage, prefixed by "Errore.", instead of reaching Swing.
        butElenca.addActionListener(e -> {
            try {
                // commitDaoEdit runs before elenca, so if the commit throws, no query is run.
                daoMask2.commitDaoEdit();
                elenca();
            } catch (final Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        });


        // Imposta tabella (evento)
        tblData.setRowSelectionAllowed(true);
        // Rows can be selected, several ranges at once, but columns cannot be selected on their
        // own. AUTO_RESIZE_OFF keeps column widths as set, so a horizontal scrollbar appears when
        // they exceed the view.
        tblData.setColumnSelectionAllowed(false);
        tblData.getSelectionModel().setSelectionInterval(0, 0);
        tblData.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblData.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tblData.setSortable(true);

        //--- Valore di default
        cmbTipoDoc.setValue("FA");
    }

    private void tblDataMouseClicked(final MouseEvent evt) {
        // A single click only moves the selection; a click count of 2 catches the second click of
        // a double click.
        if (evt.getClickCount() == 2) {
            apriFattura();
        }
    }

    private void daoMask2DaoEventCancel(final DaoMaskEventCancel evt) {
        // Frees the frame; given DO_NOTHING_ON_CLOSE, this is the only way the frame closes.
        dispose();
    }

    /**
     * Builds and runs the list query from the current filter values. Exceptions are not handled
     * here; they reach the button's handler, which shows them.
     */
    private void elenca() throws Exception {

        final Date dtDocIni = (Date) txtDtDocIni.getValue();
        final Date dtDocFin = (Date) txtDtDocFin.getValue();
        // FATT_IN_FE holds only passive invoices, so the query lists rows only for "FP".
        final String tipoDoc = (String) cmbTipoDoc.getValue();

        // Costruisco la where del select
        String where = "";
        // Each date adds its condition only when filled, so an empty field leaves that side open.
        // For example, with only the start date set, where becomes " AND F.DCFR_DTDOC >=
        // [PAR:DTDOC_INI]" and every later invoice is included.
        if (dtDocIni != null) {
            where += " AND F.DCFR_DTDOC >= [PAR:DTDOC_INI]";
        }
        if (dtDocFin != null) {
            where += " AND F.DCFR_DTDOC <= [PAR:DTDOC_FIN]";
        }

        // WHERE 1=1 lets every condition, fixed or taken from where, start with AND. CONTAB is 'S'
        // when DCFR_NUMREG is non-zero and empty when it is zero or null, and rows come newest
        // document date first.
        final String sql = ""
                + "SELECT F.DCFR_ID_FATTURA, "
                + "       DCFR_ID_FATTURA_SDI, "
                + "       DCFR_NDOC, "
                + "       DCFR_DTDOC, "
                + "       DCFR_DATA_RIC, "
                + "       DCFR_RAGSOC, "
                + "       DCFR_TIPODOC, "
                + "       DCFR_TOTDOC, "
                + "       DCFR_STATO, "
                + "       CASE WHEN COALESCE(DCFR_NUMREG,0) <> 0 THEN 'S' ELSE '' END  CONTAB, "
                + "       DCFR_FILENAME "
                + " FROM FATT_IN_FE F "
                + " WHERE 1=1 "
                + " AND DCFR_FILTER = [PAR:FILTER] "
                + " AND [PAR:TIPODOC] = 'FP' "
                + where
                + " ORDER BY DCFR_DTDOC DESC";

        // Eseguo la selezione
        final DaoQuery dq = new DaoQuery(daoMask2.getConnection(), sql);
        // The company filter comes from the mask, so only rows with the mask's setup filter are
        // listed.
        dq.addParameter("FILTER", daoMask2.getSetupFilter(), Types.VARCHAR);
        // With the combo at FA, the condition [PAR:TIPODOC] = 'FP' is false for every row and the
        // table shows no rows; only FP returns data.
        dq.addParameter("TIPODOC", tipoDoc, Types.VARCHAR);
        // Both date parameters are bound even when null. Their markers appear in the SQL only if
        // the matching fragment was appended above.
        dq.addParameter("DTDOC_INI", dtDocIni, Types.DATE);
        dq.addParameter("DTDOC_FIN", dtDocFin, Types.DATE);
        // DaoList is passed where setData expects a Vector<Object[]>, with one Object[] per row in
        // SELECT column order.
        final DaoList dl = dq.getDaoList();
        setData(tblData, dl);
    }

    /**
     * Installs a model for the rows, then sets titles, widths and renderers by column index 0 to
     * 10. These indices must match the eleven columns of the SELECT in elenca.
     */
    private void setData(DaoTable table, Vector<Object[]> data) {
        final DaoVectorTableModel model = new DaoVectorTableModel(data);

        // Setta caption colonne tabella
        final String[] colName = new String[]{
                "ID", "Prod. SDI", "N. Doc.", "Data Doc.", "Data ric.", "Rag. sociale", "Tipo", "Totale doc.", "Stato", "Cont.", "Nome file"
        };
        // The colName order follows the SELECT: "ID" is DCFR_ID_FATTURA, "Cont." is the computed
        // CONTAB and "Nome file" is DCFR_FILENAME.
        model.setColumnsName(colName);
        table.setModel(model);
        // With no rows, the model is replaced by a DefaultTableModel built from the same eleven
        // names and zero rows. The getColumn calls below therefore still find indices 0 to 10.
        if (data.size() == 0) {
            // Setta tabella vuota
            table.setModel(new DefaultTableModel(colName, 0));
        }

        // Cell renderer x la data
        DaoTableCellRenderer tbrDate;
        // Date renderer shared by columns 3 and 4. It uses the global connection and the main
        // frame's setup filter, not the mask's.
        tbrDate = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrDate.setColDataType("DATE");
        tbrDate.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));

        // Cell renderer x l'importo
        DaoTableCellRenderer tbrAmount;
        // Amount renderer, used only for column 7, the document total.
        tbrAmount = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrAmount.setColDataType("AMOUNT");
        tbrAmount.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));

        // With auto-resize off, each column starts at its preferred width within the min and max
        // below. For example, the company name column starts at 250, between 200 and 600.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        final TableColumnModel colModel = table.getColumnModel();
        colModel.getColumn(0).setMinWidth(70); // ID
        colModel.getColumn(0).setMaxWidth(300);
        colModel.getColumn(0).setPreferredWidth(80);

        colModel.getColumn(1).setMinWidth(90); // Prod. SDI
        colModel.getColumn(1).setMaxWidth(120);
        colModel.getColumn(1).setPreferredWidth(90);

        colModel.getColumn(2).setMinWidth(90); // Numero documento
        colModel.getColumn(2).setMaxWidth(120);
        colModel.getColumn(2).setPreferredWidth(90);

        colModel.getColumn(3).setMinWidth(80); // Data documento
        colModel.getColumn(3).setMaxWidth(100);
        colModel.getColumn(3).setPreferredWidth(90);
        colModel.getColumn(3).setCellRenderer(tbrDate);

        colModel.getColumn(4).setMinWidth(80); // Data ricezione
        colModel.getColumn(4).setMaxWidth(100);
        colModel.getColumn(4).setPreferredWidth(90);
        colModel.getColumn(4).setCellRenderer(tbrDate);

        colModel.getColumn(5).setMinWidth(200); // Rag. Sociale
        colModel.getColumn(5).setMaxWidth(600);
        colModel.getColumn(5).setPreferredWidth(250);

        colModel.getColumn(6).setMinWidth(50); // Tipo Documento
        colModel.getColumn(6).setMaxWidth(200);
        colModel.getColumn(6).setPreferredWidth(140);

        colModel.getColumn(7).setMinWidth(90); // Totale documento
        colModel.getColumn(7).setMaxWidth(160);
        colModel.getColumn(7).setPreferredWidth(90);
        colModel.getColumn(7).setCellRenderer(tbrAmount);

        colModel.getColumn(8).setMinWidth(50); // Stato
        colModel.getColumn(8).setMaxWidth(90);
        colModel.getColumn(8).setPreferredWidth(50);

        colModel.getColumn(9).setMinWidth(50); // Contabilizzata
        colModel.getColumn(9).setMaxWidth(90);
        colModel.getColumn(9).setPreferredWidth(50);

        colModel.getColumn(10).setMinWidth(90); // Nome file
        colModel.getColumn(10).setMaxWidth(300);
        colModel.getColumn(10).setPreferredWidth(200);

        // Repaints so the new widths and renderers show at once.
        table.repaint();
    }

    private void apriFattura() {
        // getSelectedRow gives -1 when no row is selected. Only that case is handled, with a
        // message asking the user to select an invoice.
        if (tblData.getSelectedRow() == -1) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una fattura",
                    3, false, true);
        }
    }
}
