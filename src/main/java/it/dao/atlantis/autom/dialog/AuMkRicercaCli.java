/*
 * Search window that matches free text against vehicle description, holder name, plate and
 * chassis, and returns the chosen vehicle and its current holder. Pressing Enter in the text box
 * or the extra refresh button runs elenca, which queries through the mask's connection and setup
 * filter and fills tblData via setData. A double click or the mask's OK leads to conferma, which
 * stores the vehicle and subject codes. It then either opens the vehicle record or, when
 * openFromDoc was set beforehand, closes so the caller can read getSoggetto and getAutomezzo.
 */
package it.dao.atlantis.autom.dialog;

import it.dao.atlantis.autom.archivi.AuAnAutomezzi;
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
import it.dao.frame.DaoModalInternalFrame;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class AuMkRicercaCli extends DaoModalInternalFrame {

    private String p_soggetto = "";
    /**
     * Results of the last confirmation, both empty strings until conferma succeeds; p_openFromDoc,
     * false by default, decides what conferma does after storing them.
     */
    private String p_codAutomezzo = "";    private boolean p_openFromDoc = false;

    public AuMkRicercaCli() {
        this(false);
    }

    /**
     * Components are built first because the following lines use tblData and daoMask2; the extra
     * mask button reruns the search and turns any exception into a message in the main frame.
     */
    public AuMkRicercaCli(boolean modal) {
        initComponents();
        setModal(modal);
        tblData.setSortable(true);
        JButton but = new JButton();
        but.setMaximumSize(new Dimension(32, 32));
        but.setIcon(new ImageIcon(getClass().getResource(
            "/it/dao/atlantis/base/risorse/famfam/arrow_refresh.png")));
        daoMask2.addButton(but, true);
        but.addActionListener(e -> {
            try {
                elenca();
            }
            catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " +
                    ex.getMessage(),
                    2, false, true);
            }
        });

    }

    /**
     * On the mask's load event the table gets whole-row selection, sorting and row 0 marked
     * selected; several rows may be selected, but conferma reads only getSelectedRow, which
     * returns the lowest selected index.
     */
    private void daoMask2DaoEventLoad(DaoMaskEventLoad evt) {        tblData.setRowSelectionAllowed(true);
        tblData.setColumnSelectionAllowed(false);        tblData.getSelectionModel().setSelectionInterval(0, 0);
        tblData.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblData.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tblData.setSortable(true);
    }    private void tblDataMouseClicked(MouseEvent evt) {        if (evt.getClickCount() == 2) {
            // Only a double click confirms; single clicks just change the selection.
            conferma();
        }
    }

    /**
     * Cancel closes the window without clearing the stored results, so callers see values from any
     * earlier confirmation or empty strings.
     */
    private void daoMask2DaoEventCancel(DaoMaskEventCancel evt) {        dispose();
    }

    private void daoMask2DaoEventAfterOk(DaoMaskEventAfterOk evt) {        conferma();
    }

    /**
     * Enter is consumed and then runs the search; failures become a message instead of an
     * exception.
     */
    private void daoEdit1KeyPressed(java.awt.event.KeyEvent evt) {        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            evt.consume();
            try {
                elenca();
            }
            catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " +
                    ex.getMessage(),
                    2, false, true);
            }
        }
    }

    /**
     * Rebuilds the whole table on each call; nothing is kept between searches.
     */
    private void elenca() throws Exception {

        // The inner join on MARCHE_AUTOM drops vehicles whose brand code has no row for the same
        // filter. The first left join keeps only holder rows with the latest AMI_DTDA, so a
        // vehicle appears once per holder sharing that date, or once with null holder columns when
        // it has none. The nine selected columns, in order, are the nine table columns named in
        // setData.
        String sql =
            "SELECT A.AM_CODICE,        A.AM_DESCR,        MA.MU_DESCR,        A.AM_MODELLO,        AI.AMI_CODSOGG,        S.SO_RAGSOC,        A.AM_TARGA,        A.AM_TELAIO,        A.AM_DISMESSO " +
            "FROM AUTOMEZZI A " +
            "  INNER JOIN MARCHE_AUTOM MA " +
            "          ON (MA.MU_FILTER = A.AM_FILTER " +
            "          AND MA.MU_CODICE = A.AM_CODMARCAAUTO) " +
            "  LEFT JOIN AUTOMEZZI_INTESTA AI " +
            "         ON A.AM_FILTER = AI.AMI_FILTER " +
            "        AND A.AM_CODICE = AI.AMI_CODICE " +
            "        AND AI.AMI_DTDA = (SELECT MAX(AMI_DTDA) " +
            "                           FROM AUTOMEZZI_INTESTA AI2 " +
            "                           WHERE AI2.AMI_FILTER = A.AM_FILTER " +
            "                           AND   AI2.AMI_CODICE = A.AM_CODICE) " +
            "  LEFT JOIN SOGGETTI S " +
            "         ON AI.AMI_FILTER = S.SO_FILTER " +
            "        AND AI.AMI_CODSOGG = S.SO_CODICE " +
            "WHERE 1 = 1 " +
            "AND   A.AM_FILTER = [PAR:DITTA] " +
            "AND   (UCASE(AM_DESCR) LIKE [PAR:TXT] OR UCASE(SO_RAGSOC) LIKE [PAR:TXT] OR UCASE(AM_TARGA) LIKE [PAR:TXT] OR UCASE(AM_TELAIO) LIKE [PAR:TXT]) " +
            "ORDER BY A.AM_DESCR ";

        DaoQuery dq = new DaoQuery(daoMask2.getConnection(), sql);
        dq.addParameter("DITTA", daoMask2.getSetupFilter(), Types.VARCHAR);
        // Text is trimmed, uppercased and wrapped in %, matching the UCASE of each column: typing
        // " ab12 " gives %AB12%, found anywhere in description, holder name, plate or chassis.
        // Empty text gives %%, which matches every row where at least one of those four columns is
        // not null.
        dq.addParameter("TXT",
            "%" + daoEdit1.getString().trim().toUpperCase() + "%",
            Types.VARCHAR);
        DaoList dl = dq.getDaoList();
        setData(tblData, dl);
    }

    /**
     * Widths are set by column index 0 to 8, which follows the SELECT order, so adding or moving a
     * query column needs a matching header and width change here.
     */
    private void setData(DaoTable table, Vector<Object[]> data) {
        DaoVectorTableModel model = new DaoVectorTableModel(data);
        String colName[] = new String[] {
            "Codice", "Descrizione", "Marca", "Modello", "Cod.sogg.",
            "Nome sogg.", "Targa", "Talaio", "Dism."
        };        model.setColumnsName(colName);
        table.setModel(model);
        // With no rows the table gets a DefaultTableModel with the nine headers and zero rows, so
        // the header still shows and the column model holds the columns the width calls below
        // index.
        if (data.size() == 0) {
            table.setModel(new DefaultTableModel(colName, 0));
        }
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumnModel colModel = table.getColumnModel();
        colModel.getColumn(0).setMinWidth(70);
        colModel.getColumn(0).setMaxWidth(300);
        colModel.getColumn(0).setPreferredWidth(90);
        colModel.getColumn(1).setMinWidth(50);
        colModel.getColumn(1).setMaxWidth(1500);
        colModel.getColumn(1).setPreferredWidth(150);
        colModel.getColumn(2).setMinWidth(50);
        colModel.getColumn(2).setMaxWidth(1500);
        colModel.getColumn(2).setPreferredWidth(150);
        colModel.getColumn(3).setMinWidth(50);
        colModel.getColumn(3).setMaxWidth(1500);
        colModel.getColumn(3).setPreferredWidth(150);
        colModel.getColumn(4).setMinWidth(80);
        colModel.getColumn(4).setMaxWidth(150);
        colModel.getColumn(4).setPreferredWidth(70);
        colModel.getColumn(5).setMinWidth(200);
        colModel.getColumn(5).setMaxWidth(600);
        colModel.getColumn(5).setPreferredWidth(200);
        colModel.getColumn(6).setMinWidth(50);
        colModel.getColumn(6).setMaxWidth(300);
        colModel.getColumn(6).setPreferredWidth(100);
        colModel.getColumn(7).setMinWidth(50);
        colModel.getColumn(7).setMaxWidth(300);
        colModel.getColumn(7).setPreferredWidth(100);
        colModel.getColumn(8).setMinWidth(50);
        colModel.getColumn(8).setMaxWidth(300);
        colModel.getColumn(8).setPreferredWidth(60);
        table.repaint();

    }

    /**
     * Picks one row: no rows shows a notice and stops; more than one row with nothing selected
     * asks for a selection; exactly one row is taken as row 0 whatever the selection. With three
     * rows and row 2 selected, idx is 2; with one row and no selection, idx becomes 0.
     */
    private void conferma() {        if (tblData.getModel().getRowCount() == 0) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage(
                "Nessun automezzo trovato",
                1, false, true);
            return;
        }
        if (tblData.getSelectedRow() == -1 && tblData.getModel().getRowCount() > 1) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage(
                "Selezionare un automezzo",
                1, false, true);
            return;
        }        int idx = tblData.getSelectedRow();
        if (tblData.getModel().getRowCount() == 1) {
            idx = 0;
        }
        // Column 4 is AMI_CODSOGG, null from the left join when the vehicle has no holder, and
        // column 0 is AM_CODICE.
        p_soggetto = DaoString.getNotNullString(tblData.getModel().getValueAt(idx, 4));
        p_codAutomezzo=DaoString.getNotNullString(tblData.getModel().getValueAt(idx,0));
        // Apri anagrafica
        if (!p_openFromDoc) {
            // Outside document mode the window stays open and a vehicle record frame opens on the
            // main desktop, prefilled through the AM_CODICE start value; in document mode the else
            // branch closes the window, leaving the results for the caller.
            Hashtable<String, Object> startvalue = new Hashtable<String, Object>();
             startvalue.put("AM_CODICE",p_codAutomezzo);
            AuAnAutomezzi auto = new AuAnAutomezzi(startvalue);            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(auto);
            auto.setVisible(true);
        }
        else {            dispose();
        }    }

    /**
     * Subject code from the confirmed row; empty before any confirmation.
     */
    public String getSoggetto() {
        return p_soggetto;
    }

    public String getAutomezzo() {
        return p_codAutomezzo;
    }    public DaoMask getDaoMask() {
        return daoMask2;
    }

    public boolean isOpenFromDoc() {
        return p_openFromDoc;
    }

    /**
     * Must be set before the user confirms, since conferma reads it at that moment to choose
     * between opening the record and closing.
     */
    public void setOpenFromDoc(boolean openFromDoc) {
        p_openFromDoc = openFromDoc;
    }

    /**
     * Creates the mask, the search panel and the scrolling table, and forwards the mask's cancel,
     * load and after-OK events to the handlers above. The other four mask events do nothing, and
     * GroupLayout arranges everything before pack sizes the frame.
     */
    private void initComponents() {        daoMask2 = new DaoMask();
        jPanel6 = new JPanel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();
        jScrollPane2 = new JScrollPane();
        tblData = new DaoTable();

        // The frame's own close button does nothing; closing goes through the mask's cancel event,
        // which calls dispose.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);        daoMask2.setCaptionCancel("Chiudi");
        daoMask2.setCaptionOk("Seleziona");
        daoMask2.setContainerTitle("Ricerca clienti per automezzo");
        daoMask2.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask2DaoEventCancel(evt);
            }

            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask2DaoEventLoad(evt);
            }

            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask2DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }

            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });
        jPanel3.setBorder(BorderFactory.createEtchedBorder());
        jLabel1.setText("Ricerca...");
        // Typed text keeps its case here; elenca uppercases it before matching, so case never
        // changes the results.
        daoEdit1.setAllCaps(false);
        daoEdit1.setPlaceHolder(
            "Targa, telaio, descrizione automezzo, nome soggetto, ....");
        daoEdit1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                daoEdit1KeyPressed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 77,
                GroupLayout.PREFERRED_SIZE)
                .addGap(43, 43, 43)
                .addComponent(daoEdit1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(daoEdit1, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        tblData.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblDataMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(tblData);

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 926,
                Short.MAX_VALUE)
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE,
                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 269,
                Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout daoMask2Layout = new GroupLayout(daoMask2.getContentPane());
        daoMask2.getContentPane().setLayout(daoMask2Layout);
        daoMask2Layout.setHorizontalGroup(
            daoMask2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask2Layout.createSequentialGroup()
                .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE)
                .addContainerGap())
        );
        daoMask2Layout.setVerticalGroup(
            daoMask2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE)
        );

        // The mask fills the frame; its content pane holds jPanel6, which stacks the search panel
        // above the table.
        getContentPane().add(daoMask2, BorderLayout.CENTER);

        pack();
    }    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoEdit daoEdit1;
    private DaoMask daoMask2;
    private JLabel jLabel1;
    private JPanel jPanel3;
    private JPanel jPanel6;
    private JScrollPane jScrollPane2;
    private DaoTable tblData;    // End of variables declaration//GEN-END:variables
}
