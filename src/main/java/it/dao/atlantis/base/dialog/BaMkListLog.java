/*
 * Lists application log rows from SYS_APP_LOG for the current setup filter. A date, a
 * case-insensitive text fragment, and class and key filters set from outside can narrow the list.
 * On the mask's load event, an "Elenca" button is added that commits the edit fields and runs
 * elenca. If either outside filter was set before loading, the listing also runs by itself once
 * the load event has been handled. elenca builds the WHERE clause and parameters, and setData
 * installs the result model, the date and time renderers and fixed column widths. The mask's
 * cancel button disposes the frame.
 */
package it.dao.atlantis.base.dialog;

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
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class BaMkListLog extends JInternalFrame
{

    /**
     * An empty string means no filter. The values must not be null, because the load handler and
     * elenca call isEmpty on them, and they must be set before the load event to start the
     * automatic listing.
     */
    private String p_classFilter = "";
    private String p_keyFilter = "";

    private DaoMask daoMask2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel3;
    private JPanel jPanel6;
    private JScrollPane jScrollPane2;
    private DaoTable tblData;
    private DaoEdit txtDtLog;
    private DaoEdit txtMsg;

    /**
     * Sorting is turned on again here after the layout is built, and again in the load handler.
     */
    public BaMkListLog()
    {
        initComponents();
        tblData.setSortable(true);
    }

    private void initComponents()
    {
        daoMask2 = new DaoMask();
        jPanel6 = new JPanel();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        txtDtLog = new DaoEdit();
        jLabel4 = new JLabel();
        txtMsg = new DaoEdit();
        jScrollPane2 = new JScrollPane();
        tblData = new DaoTable();

        // The frame's own close button does nothing. Only the mask's cancel button, captioned
        // "Chiudi", closes the viewer through dispose.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask2.setCaptionCancel("Chiudi");
        daoMask2.setCaptionOk("Archivia");
        daoMask2.setContainerTitle("Visualizzatore Log");
        // The OK button stays hidden, so its caption never shows. Listing is started only by the
        // button added on load.
        daoMask2.setShowOkButton(false);
        daoMask2.addDaoListener(new DaoMaskEventListener()
        {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt)
            {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt)
            {
            }

            public void daoEventCancel(DaoMaskEventCancel evt)
            {
                daoMask2DaoEventCancel(evt);
            }

            public void daoEventLoad(DaoMaskEventLoad evt)
            {
                daoMask2DaoEventLoad(evt);
            }

            public void daoEventAfterOk(DaoMaskEventAfterOk evt)
            {
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)
            {
            }

            public void daoEventReady(DaoMaskEventReady evt)
            {
            }
        });

        jPanel3.setBorder(BorderFactory.createEtchedBorder());

        jLabel3.setText("Data");

        // The field is set up as a required DATE field, but elenca reads its value directly and
        // treats null as "any date".
        txtDtLog.setDataType("DATE");
        txtDtLog.setDbFieldName("DTINI");
        txtDtLog.setKeyMaskType("DATE");
        txtDtLog.setObligatoryMessage("Data obbligatoria");

        jLabel4.setText("Testo");

        // Typed text keeps its case here. elenca uppercases it before matching against
        // UPPER(SAL_MSG), so the search ignores case.
        txtMsg.setAllCaps(false);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel3)
                                        .addComponent(jLabel4)
                                )
                                .addGap(37, 37, 37)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel3Layout.createSequentialGroup()
                                                .addComponent(txtDtLog, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addGap(0, 0, Short.MAX_VALUE)
                                        )
                                        .addComponent(txtMsg, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                )
                                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel3)
                                        .addComponent(txtDtLog, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                )
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel4)
                                        .addComponent(txtMsg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                )
                                .addContainerGap(16, Short.MAX_VALUE))
        );

        jScrollPane2.setViewportView(tblData);

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel6Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 849, Short.MAX_VALUE)
                                        .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                )
                        )
        );
        jPanel6Layout.setVerticalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel6Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
                                .addContainerGap())
        );

        GroupLayout daoMask2Layout = new GroupLayout(daoMask2.getContentPane());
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

        getContentPane().add(daoMask2, BorderLayout.CENTER);

        // pack sizes the frame from the preferred sizes, including the 849-pixel width and
        // 271-pixel height given to the scroll pane.
        pack();
    }

    /**
     * Adds the listing button to the mask, sets table selection and sorting, and runs the first
     * listing automatically when an outside filter is present.
     */
    private void daoMask2DaoEventLoad(DaoMaskEventLoad evt) {
        JButton butElenca;
        butElenca = new JButton();
        butElenca.setText("Elenca");
        butElenca.setMaximumSize(new Dimension(130, 32));
        butElenca.setToolTipText("Elenca");
        butElenca.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
        daoMask2.addButton(butElenca, true);
        butElenca.addActionListener(e -> {
            try
            {
                // Committing first makes txtDtLog.getValue and txtMsg.getString return what the
                // user just typed. Any exception from the commit or the query is shown through the
                // main frame's message instead of propagating.
                daoMask2.commitDaoEdit();
                elenca();
            }
            catch (Exception ex)
            {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        });

        tblData.setRowSelectionAllowed(true);
        tblData.setColumnSelectionAllowed(false);
        tblData.getSelectionModel().setSelectionInterval(0, 0);
        tblData.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblData.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tblData.setSortable(true);

        // The automatic run is posted with invokeLater, so it happens after the current load event
        // has been handled. Exceptions from this run are discarded without a message.
        if (!p_classFilter.isEmpty() || !p_keyFilter.isEmpty())
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        elenca();
                    }
                    catch (Exception e)
                    {
                    }
                }
            });
        }
    }

    private void daoMask2DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * Builds the query from the current inputs and loads the result into tblData. For example,
     * with a date set, the text "err" and no outside filters, where becomes the date clause plus
     * the LIKE clause, and MSG is bound as "%ERR%".
     */
    private void elenca() throws Exception
    {
        Date dtLog = (Date) txtDtLog.getValue();
        String where = "";
        if (dtLog != null)
        {
            where += " AND SAL_DATA = [PAR:DATA] ";
        }

        // Blank or whitespace-only text adds no clause, so that field does not filter.
        if (txtMsg.getString().trim().length() > 0)
        {
            where += " AND UPPER(SAL_MSG) LIKE [PAR:MSG] ";
        }

        if (!p_classFilter.isEmpty())
        {
            where += " AND SAL_CLASS = [PAR:CLASSE] ";
        }

        if (!p_keyFilter.isEmpty())
        {
            where += " AND SAL_KEY = [PAR:KEY] ";
        }

        // WHERE 1=1 lets every optional clause start with AND. Rows come back ordered by date and
        // then time, and at most 10000 are returned.
        String sql = "SELECT SAL_FILTER, SAL_DATA, SAL_ORA, SAL_LEVEL, SAL_USER, SAL_CLASS, SAL_KEY, SAL_MSG FROM SYS_APP_LOG WHERE 1=1 AND SAL_FILTER = [PAR:DITTA] " + where + " ORDER BY SAL_DATA, SAL_ORA FETCH FIRST 10000 ROWS ONLY";
        DaoQuery dq = new DaoQuery(daoMask2.getConnection(), sql);
        // All five parameters are added whatever the WHERE clause holds; only the clauses added
        // above refer to DATA, MSG, CLASSE and KEY.
        dq.addParameter("DITTA", daoMask2.getSetupFilter(), Types.VARCHAR); 
        dq.addParameter("DATA", dtLog, Types.DATE);
        dq.addParameter("MSG", "%" + txtMsg.getString().trim().toUpperCase() + "%", Types.VARCHAR);
        dq.addParameter("CLASSE", p_classFilter, Types.VARCHAR);
        dq.addParameter("KEY", p_keyFilter, Types.VARCHAR);
        // The result list is passed to setData as a Vector of row arrays whose columns follow the
        // SELECT order.
        DaoList dl = dq.getDaoList();
        
        setData(tblData, dl);
    }

    /**
     * Installs data as the table model with eight Italian column headers, then sets renderers and
     * widths by column index. For this reason the headers, the SELECT list and the index settings
     * below must stay in the same order and count.
     */
    private void setData(DaoTable table, Vector<Object[]> data)
    {
        DaoVectorTableModel model = new DaoVectorTableModel(data);
        String[] colName = new String[]
        {
            "Ditta", "Data", "Ora", "Tipo", "Utente", "Programma", "Riferimento", "Messaggio"
        };
        model.setColumnsName(colName);
        table.setModel(model);
        // With zero rows, an empty DefaultTableModel with the same eight headers replaces the
        // vector model, so the table shows headers and no rows.
        if (data.size() == 0)
        {
            table.setModel(new DefaultTableModel(colName, 0));
        }

        // A new date renderer and time renderer are created on each call, both tied to the shared
        // connection and to the setup provider for the main frame's setup filter.
        DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrDate.setColDataType("DATE");
        tbrDate.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));

        DaoTableCellRenderer tbrTime = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrTime.setColDataType("TIME");
        tbrTime.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));

        // Disattiva il ridimensionamento automatico delle colonne
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // The indexes follow the SELECT order, so 0 is SAL_FILTER, 1 and 2 are the date and time
        // with their renderers, and 7 is the message, given the widest preferred width of 1000.
        // getColumn fails if the model has fewer than eight columns.
        TableColumnModel colModel = table.getColumnModel();
        colModel.getColumn(0).setMinWidth(30);
        colModel.getColumn(0).setMaxWidth(150);
        colModel.getColumn(0).setPreferredWidth(60);

        colModel.getColumn(1).setMinWidth(80);
        colModel.getColumn(1).setMaxWidth(100);
        colModel.getColumn(1).setPreferredWidth(90);
        colModel.getColumn(1).setCellRenderer(tbrDate);

        colModel.getColumn(2).setMinWidth(80);
        colModel.getColumn(2).setMaxWidth(100);
        colModel.getColumn(2).setPreferredWidth(90);
        colModel.getColumn(2).setCellRenderer(tbrTime);

        colModel.getColumn(3).setMinWidth(70);
        colModel.getColumn(3).setMaxWidth(200);
        colModel.getColumn(3).setPreferredWidth(100);

        colModel.getColumn(4).setMinWidth(70);
        colModel.getColumn(4).setMaxWidth(200);
        colModel.getColumn(4).setPreferredWidth(100);

        colModel.getColumn(5).setMinWidth(100);
        colModel.getColumn(5).setMaxWidth(2000);
        colModel.getColumn(5).setPreferredWidth(300);

        colModel.getColumn(6).setMinWidth(100);
        colModel.getColumn(6).setMaxWidth(2000);
        colModel.getColumn(6).setPreferredWidth(200);

        colModel.getColumn(7).setMinWidth(100);
        colModel.getColumn(7).setMaxWidth(2000);
        colModel.getColumn(7).setPreferredWidth(1000);

        // Repaints so the new widths and renderers show at once.
        table.repaint();
    }

    public String getClassFilter()
    {
        return p_classFilter;
    }

    /**
     * Setting a non-empty value before the frame loads makes the load handler list at once,
     * filtered by SAL_CLASS.
     */
    public void setClassFilter(String classFilter)
    {
        this.p_classFilter = classFilter;
    }

    public String getKeyFilter()
    {
        return p_keyFilter;
    }

    /**
     * Setting a non-empty value before the frame loads makes the load handler list at once,
     * filtered by SAL_KEY.
     */
    public void setKeyFilter(String keyFilter)
    {
        this.p_keyFilter = keyFilter;
    }

}
