/*
 * Dialog that, on OK, adds a zero-valued row for the chosen cost type to ART_COSTI for every
 * article and article variant under the current setup filter that does not already have one. The
 * load event fills the cost combo by instantiating each class name from the main frame's
 * getListaCosti, keeping only MaPrCostiAbstract instances, and defaults the date from the main
 * frame. After OK runs caricaCosto, which merges variant rows from ART_VAR with plain article
 * codes from ART_ANAG. It probes ART_COSTI with a count query for each key and inserts only the
 * missing ones. Cancel disposes the frame; after OK it stays open.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.maga.proc.costi.MaPrCostiAbstract;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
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
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.util.DaoErrorInfo;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Types;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/*
Crea la voce di costo selezionata (una classe MaPrCostiAbstract fra quelle
elencate dal frame principale) su tutti gli articoli e le varianti che non la possiedono.
*/
public class MaMkCreaCostiArt extends JInternalFrame {
    /**
     * Shows "id - description" for each cost class and holds its id as the value, which
     * caricaCosto uses as the cost code.
     */
    private DaoCombobox daoCombobox1;
    /**
     * Obligatory date field whose value becomes AC_DTCOSTO on every inserted row.
     */
    private DaoEdit daoEdit1;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;

    public MaMkCreaCostiArt() {
        initComponents();
    }

    /**
     * Makes one pass over all articles and variants, checking for and inserting each missing cost
     * row, then always shows a completion message.
     */
    private void caricaCosto() {
        // The value is the cost id passed to addItem during the load event.
        String costo = (String) daoCombobox1.getValue();
        // Plain articles are returned with '' in all four variant columns. An article A with
        // variant (R,S,'','') therefore yields two keys, A/R/S/''/'' and A/''/''/''/'', each of
        // which gets its own cost row.
        String sql = "SELECT AV_CODART COD,AV_CODVARV1 V1,AV_CODVARV2 V2,AV_CODVARV3 V3,AV_CODVARV4 V4 " +
                     "FROM ART_VAR " +
                     "WHERE AV_FILTER=? " +
                     "UNION ALL " +
                     "SELECT AR_CODICE COD,'' V1,'' V2,'' V3,'' V4 " +
                     "FROM ART_ANAG " +
                     "WHERE AR_FILTER=? ";

        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
        // The same setup filter restricts both halves of the UNION ALL, as parameters 1 and 2.
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, daoMask1.getSetupFilter());
        ResultSet rs = dq.executeQuery();
        // A null result set means the query failed to run; the warning is shown, and the
        // completion message below still follows.
        if (rs != null) {
            try {
                while (rs.next()) {
                    // Each column goes through getNotNullString before use, so the duplicate
                    // lookup and the insert use the same values.
                    String codArt = DaoString.getNotNullString(rs.getString("COD"));
                    String v1 = DaoString.getNotNullString(rs.getString("V1"));
                    String v2 = DaoString.getNotNullString(rs.getString("V2"));
                    String v3 = DaoString.getNotNullString(rs.getString("V3"));
                    String v4 = DaoString.getNotNullString(rs.getString("V4"));
                    // Controlla duplicato
                    DaoQuery find = new DaoQuery(daoMask1.getConnection(),
                                                 "SELECT COUNT(AC_FILTER) K " +
                                                 "FROM ART_COSTI " +
                                                 "WHERE AC_FILTER=? AND AC_CODCOSTO=? AND AC_CODART=? AND AC_CODVAR1=? AND AC_CODVAR2=? AND AC_CODVAR3=? AND AC_CODVAR4=? ");
                    // The lookup matches all seven key columns: filter, cost code, article and
                    // four variant codes. A row is inserted only when the count is 0.
                    find.addParameter(1, daoMask1.getSetupFilter());
                    find.addParameter(2, costo);
                    find.addParameter(3, codArt);
                    find.addParameter(4, v1);
                    find.addParameter(5, v2);
                    find.addParameter(6, v3);
                    find.addParameter(7, v4);
                    if (find.getCountFromQuery() == 0) {
                        DaoQueryDML ins = new DaoQueryDML(daoMask1.getConnection(), "ART_COSTI");
                        ins.addField(new FieldValue("AC_FILTER", Types.VARCHAR, daoMask1.getSetupFilter()));
                        ins.addField(new FieldValue("AC_CODCOSTO", Types.VARCHAR, costo));
                        ins.addField(new FieldValue("AC_CODART", Types.VARCHAR, codArt));
                        ins.addField(new FieldValue("AC_CODVAR1", Types.VARCHAR, v1));
                        ins.addField(new FieldValue("AC_CODVAR2", Types.VARCHAR, v2));
                        ins.addField(new FieldValue("AC_CODVAR3", Types.VARCHAR, v3));
                        ins.addField(new FieldValue("AC_CODVAR4", Types.VARCHAR, v4));
                        // New rows start with cost 0 and the date from daoEdit1.
                        ins.addField(new FieldValue("AC_COSTO", Types.DECIMAL, new BigDecimal("0")));
                        ins.addField(new FieldValue("AC_DTCOSTO", Types.DATE, daoEdit1.getValue()));
                        ins.executeInsert();
                    }
                    // The lookup query is closed for every row, whether or not an insert happened.
                    find.close();
                }
            } catch (Exception e) {
                DaoErrorInfo err = new DaoErrorInfo(e.getMessage(), e.getStackTrace());
                err.showErrorDialog();
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("ATTENZIONE! Articoli non trovati",
                                                                   1, false, true);
        }
        // The outer query is closed on every path, and "Operazione terminata." is shown even after
        // an error or an empty result.
        dq.close();
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false,
                                                               true);
    }

    /**
     * Builds the mask with the explanation panel, the cost combo and the date field, and routes
     * the load, cancel and after-OK events.
     */
    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        daoCombobox1 = new DaoCombobox();
        jLabel4 = new JLabel();
        daoEdit1 = new DaoEdit();

        // The frame's own close button does nothing, so the mask's cancel action, which disposes,
        // is the only way to close it.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);

        daoMask1.setContainerTitle("Crea costi articolo");
        // Focus starts on the cost combo, and the mask's top bar is hidden just below.
        daoMask1.setFirstComponentFocus(daoCombobox1);
        daoMask1.setShowTopBar(false);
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
                                }
                               );

        jLabel1.setText("Costo");

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("La procedura si occupa di creare la voce di costo selezionato");
        jLabel2.setVerticalAlignment(SwingConstants.TOP);

        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("su tutti gli articoli che non la posseggono.");
        jLabel3.setVerticalAlignment(SwingConstants.TOP);

        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                          .addContainerGap()
                          .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(this.jLabel2, GroupLayout.DEFAULT_SIZE, 425, Short.MAX_VALUE)
                                    .addComponent(this.jLabel3, GroupLayout.DEFAULT_SIZE, 425, Short.MAX_VALUE))
                                  .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                          .addContainerGap()
                          .addComponent(this.jLabel2)
                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                  .addComponent(this.jLabel3)
                          .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel4.setText("Data aggiornamento");

        daoEdit1.setDataType("DATE");
        daoEdit1.setKeyMaskType("DATE");
        // The date must be filled; when it is empty the mask uses this message.
        daoEdit1.setObligatory(true);
        daoEdit1.setObligatoryMessage("Inserire un data");

        GroupLayout daoMask1Layout = new GroupLayout(this.daoMask1.getContentPane());
        this.daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                          .addContainerGap()
                          .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(this.jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addGroup(daoMask1Layout.createSequentialGroup()
                                              .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(this.jLabel4)
                                                        .addComponent(this.jLabel1))
                                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                              .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(this.daoEdit1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(this.daoCombobox1, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE))))
                                  .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                          .addContainerGap()
                          .addComponent(this.jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                          .addGap(18, 18, 18)
                          .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(this.jLabel1)
                                    .addComponent(this.daoCombobox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                  .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(this.jLabel4)
                                            .addComponent(this.daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                          .addContainerGap(17, Short.MAX_VALUE))
        );

        getContentPane().add(this.daoMask1, "Center");

        pack();
    }

    /**
     * Cost entries come from class names: each one is instantiated by launchClass, and only
     * MaPrCostiAbstract results are added. For example, names for one cost class and one unrelated
     * class add a single entry; a non-matching or null result is skipped by instanceof.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        Main mn = (Main) daoMask1.getMainFrame();
        String[] costi = mn.getListaCosti();

        for (int z = 0; z < costi.length; z++) {
            String curCosto = costi[z];
            Object objCosto = DaoLaunchClass.launchClass(curCosto);
            if (objCosto instanceof MaPrCostiAbstract) {
                MaPrCostiAbstract costo = (MaPrCostiAbstract) objCosto;
                daoCombobox1.addItem(costo.getId() + " - " + costo.getDescripion(), costo.getId());
            }
        }
        // The date defaults to the main frame's current date value.
        daoEdit1.setValue(mn.getData());
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        // Unlike cancel, OK runs the procedure without disposing, so the user can run it again for
        // another cost type.
        caricaCosto();
    }
}
