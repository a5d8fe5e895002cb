/*
 * Provides a desktop form for one record of the components commitment archive. The form is a
 * DaoAnagrafica bound to a DbDaImpComp data object, and its DaoEdit fields are mapped to IC_*
 * database columns. Only the number, date and notes are editable. The two actions bound to
 * azione_carica and azione_varia are overridden to show a message that sends the user to 'Ordini
 * di produzione'. Three buttons open linked records: two through UtUtilDoc.openDoc with type
 * "DOC_MAG", the third through DbPrUtil.openODP. After a record is deleted, an optional DbAnOdp
 * owner set with setOdp is asked to refresh its panels.
 */
package it.dao.atlantis.dbase.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.dbase.data.DbDaImpComp;
import it.dao.atlantis.dbase.proc.DbPrUtil;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.data.DaoData;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

/**
 * Internal frame that wraps a single DaoAnagrafica (daoAnagrafica1) filling its content pane. The
 * anagrafica drives record loading, saving, searching and deleting. This class only sets up fields
 * and layout, checks the date, opens linked documents and passes the delete event on to p_odp.
 */
public class DbAnImpComp
        extends JInternalFrame {
    /**
     * Optional owner set through setOdp and null by default. When it is non-null,
     * daoAnagrafica1DaoEventAfterRecDelete calls its impostaPannelli after each delete. While it
     * is null, a delete refreshes nothing outside this frame.
     */
    private DbAnOdp p_odp;
    /**
     * The three buttons share one icon and open, in turn, the production reference, the commitment
     * document and the order document. Each action listener forwards to a cmd*ActionPerformed
     * method, which calls apriODP, apriImpegno or apriOrdine.
     */
    private JButton cmdApriODP;
    private JButton cmdApridocImp;
    private JButton cmdApridocOrd;
    /**
     * Anonymous DaoAnagrafica subclass created in initComponents. The constructor gives it its
     * DaoData only after initComponents returns, so the field must not be used before then.
     */
    private DaoAnagrafica daoAnagrafica1;
    private DaoEditArea daoEditArea1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    protected JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    /**
     * Editable date bound to IC_DATIMP and obligatory. On focus loss, txtDataFocusLost rejects a
     * changed date whose year differs from the main frame's esercizio.
     */
    protected DaoEdit txtData;
    protected DaoEdit txtEserDocImp;
    protected DaoEdit txtEserDocOrd;
    /**
     * Read-only number of the commitment document (IC_NUMDOC_IMP). Together with txtSerieDocImp
     * and txtEserDocImp it forms the key that apriImpegno passes to UtUtilDoc.openDoc, and its
     * empty text is one half of the "nothing to open" test.
     */
    public DaoEdit txtNDocImp;
    /**
     * Read-only number of the order document (IC_NUMDOC_ORD). apriOrdine uses it with the series
     * and esercizio fields of jPanel3, in the same way apriImpegno uses the Imp fields.
     */
    public DaoEdit txtNDocOrd;
    /**
     * Record number bound to IC_NUMIMP and registered as the counter component under id
     * "IMPEGNO_COMP". It is also the first field focused in the mode set by
     * setFocusFirstInterroga.
     */
    private DaoEdit txtNumero;
    /**
     * Read-only reference bound to IC_NUMODP. apriODP converts its value with DaoNumeric.toLong,
     * treats 0 as "no reference" and passes the Long to DbPrUtil.openODP.
     */
    private DaoEdit txtNumeroODP;
    /**
     * Despite its name, this field is bound to IC_CODCOSTO and shown beside the "Costo" label. It
     * is read-only and plays no part in apriODP.
     */
    private DaoEdit txtNumeroODP1;
    protected DaoEdit txtSerieDocImp;
    protected DaoEdit txtSerieDocOrd;

    /**
     * Convenience constructor: passes null, so no start key value is handed to the anagrafica.
     */
    public DbAnImpComp() {
        this(null);
    }

    /**
     * initComponents must run first because it creates daoAnagrafica1. Calling setDaoData before
     * that would throw a NullPointerException. The start key map is forwarded only when non-null,
     * and its use is left to DaoAnagrafica.
     */
    public DbAnImpComp(Hashtable<String, Object> startvalue) {
        initComponents();
        // Each frame gets its own DbDaImpComp instance, so two open frames do not share a data
        // object.
        DaoData dd = new DbDaImpComp();
        daoAnagrafica1.setDaoData(dd);
        if (startvalue != null) {
            this.daoAnagrafica1.setStartKeyValue(startvalue);
        }
    }

    /**
     * Creates every component, configures daoAnagrafica1 (counter, search id, focus fields,
     * listener), binds each DaoEdit to its column, and builds the GroupLayouts for the two
     * document panels and the main content pane. The anagrafica is added to this frame and packed
     * only at the end, so the preferred sizes used by pack already include the finished layouts.
     */
    private void initComponents() {
        // The anonymous subclass replaces azione_carica and azione_varia, so those two actions
        // never run their inherited behaviour from this form. Each one only shows a message in the
        // main frame directing the user to 'Ordini di produzione'. The numeric and boolean
        // arguments to showMessage are passed as they stand.
        daoAnagrafica1 = new DaoAnagrafica() {
            public void azione_carica() {
                DaoSingletonObjectProvider.getJMainFrame().
                        showMessage(
                                "Operazione non eseguibile. Creare impegno da 'Ordini di produzione'.",
                                3, false, true);
            }

            // Same pattern as azione_carica, with a different message text. The change action is
            // blocked here and cannot be used as an edit path.
            public void azione_varia() {
                DaoSingletonObjectProvider.getJMainFrame().
                        showMessage(
                                "Operazione non eseguibile. Creare carico da 'Ordini di produzione'.",
                                3, false, true);
            }
        };
        jLabel1 = new JLabel();
        txtNumero = new DaoEdit();
        jLabel3 = new JLabel();
        txtData = new DaoEdit();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        daoEditArea1 = new DaoEditArea();
        jPanel2 = new JPanel();
        jLabel4 = new JLabel();
        txtNDocImp = new DaoEdit();
        jLabel5 = new JLabel();
        txtSerieDocImp = new DaoEdit();
        jLabel6 = new JLabel();
        txtEserDocImp = new DaoEdit();
        cmdApridocImp = new JButton();
        jPanel3 = new JPanel();
        jLabel7 = new JLabel();
        txtNDocOrd = new DaoEdit();
        jLabel8 = new JLabel();
        txtSerieDocOrd = new DaoEdit();
        jLabel9 = new JLabel();
        txtEserDocOrd = new DaoEdit();
        cmdApridocOrd = new JButton();
        jLabel10 = new JLabel();
        txtNumeroODP = new DaoEdit();
        cmdApriODP = new JButton();
        jLabel11 = new JLabel();
        txtNumeroODP1 = new DaoEdit();

        //======== daoAnagrafica1 ========
        {
            // Title used by the anagrafica container, matching the border title of jPanel2.
            daoAnagrafica1.setContainerTitle("Impegno componenti");
            // txtNumero receives numbers from the counter identified by "IMPEGNO_COMP". The same
            // string is used as the search id below, so counter and search refer to one key.
            daoAnagrafica1.setCounterComponent(txtNumero);
            daoAnagrafica1.setCounterId("IMPEGNO_COMP");
            // Two different first-focus fields: txtNumero for the mode set by
            // setFocusFirstInterroga and txtData for the mode set by setFocusFirstVaria, because
            // the number is the key and the date is the first editable value.
            daoAnagrafica1.setFocusFirstInterroga(txtNumero);
            daoAnagrafica1.setFocusFirstVaria(txtData);
            daoAnagrafica1.setHeplId(1862);
            daoAnagrafica1.setIdSearch("IMPEGNO_COMP");
            // Only daoEventAfterRecDelete does any work. Every other callback of the listener
            // interface is implemented as an empty method so the interface is fully satisfied.
            daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
                @Override
                public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
                }

                @Override
                public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
                }

                @Override
                public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
                }

                @Override
                public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
                }

                @Override
                public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
                    // Forwards to the private handler that refreshes the optional owner after a
                    // delete.
                    daoAnagrafica1DaoEventAfterRecDelete(evt);
                }

                @Override
                public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
                }

                @Override
                public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
                }

                @Override
                public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
                }

                @Override
                public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
                }

                @Override
                public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
                }

                @Override
                public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
                }

                @Override
                public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
                }

                @Override
                public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
                }

                @Override
                public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
                }

                @Override
                public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
                }

                @Override
                public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
                }

                @Override
                public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
                }

                @Override
                public void daoEventLoad(DaoAnagEventLoad evt) {
                }

                @Override
                public void daoEventUnload(DaoAnagEventUnload evt) {
                }
            });

            //---- jLabel1 ----
            jLabel1.setText("Numero");

            //---- txtNumero ----
            txtNumero.setDataType("NUMERIC_LONG");
            // Numeric long data with an integer key mask. The field is obligatory, so the
            // anagrafica reports the given message when it is left empty.
            txtNumero.setDbFieldName("IC_NUMIMP");
            txtNumero.setKeyMaskType("NUMERIC_INT");
            txtNumero.setObligatory(true);
            txtNumero.setObligatoryMessage("Impostare numero ordine");

            //---- jLabel3 ----
            jLabel3.setText("Del");

            //---- txtData ----
            txtData.setDataType("DATE");
            // Date data type and date key mask, obligatory with its own message. Column IC_DATIMP
            // is where the value is stored.
            txtData.setDbFieldName("IC_DATIMP");
            txtData.setKeyMaskType("DATE");
            txtData.setObligatory(true);
            txtData.setObligatoryMessage("Impostare la data");
            // The year check runs on focus loss rather than on save, so an out-of-range date is
            // reverted as soon as the user leaves the field.
            txtData.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent evt) {
                    txtDataFocusLost(evt);
                }
            });

            //---- jLabel2 ----
            jLabel2.setText("Note");

            //======== jScrollPane1 ========
            {

                //---- daoEditArea1 ----
                daoEditArea1.setColumns(20);
                // Free-text notes bound to IC_NOTE, sized at 20 columns by 5 rows and wrapped in
                // jScrollPane1 so longer text scrolls.
                daoEditArea1.setDbFieldName("IC_NOTE");
                daoEditArea1.setRows(5);
                jScrollPane1.setViewportView(daoEditArea1);
            }

            //======== jPanel2 ========
            {
                // Groups the three read-only key fields of the commitment document and the button
                // that opens it.
                jPanel2.setBorder(BorderFactory.createTitledBorder(
                        "Impegno componenti"));

                //---- jLabel4 ----
                jLabel4.setText("Numero");

                //---- txtNDocImp ----
                txtNDocImp.setDbFieldName("IC_NUMDOC_IMP");
                // Not editable: the value comes from the loaded record and only feeds apriImpegno.
                txtNDocImp.setEditable(false);

                //---- jLabel5 ----
                jLabel5.setText("/");

                //---- txtSerieDocImp ----
                txtSerieDocImp.setDbFieldName("IC_SERIEDOC_IMP");
                // Series part of the commitment document key, passed as the last argument to
                // UtUtilDoc.openDoc.
                txtSerieDocImp.setEditable(false);

                //---- jLabel6 ----
                jLabel6.setText("Esercizio");

                //---- txtEserDocImp ----
                txtEserDocImp.setDbFieldName("IC_ESERCIZIO_IMP");
                // Esercizio part of the commitment document key, passed before the number to
                // UtUtilDoc.openDoc.
                txtEserDocImp.setEditable(false);

                //---- cmdApridocImp ----
                cmdApridocImp.setIcon(new ImageIcon(getClass().getResource(
                        "/it/dao/atlantis/base/risorse/i_blog.png")));
                cmdApridocImp.setText("Impegno");
                cmdApridocImp.setToolTipText("Mostra fattura");
                // Button click goes to cmdApridocImpActionPerformed and from there to apriImpegno.
                cmdApridocImp.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        cmdApridocImpActionPerformed(evt);
                    }
                });

                // One row: "Numero" label, number (97 px), "/" label, series (74 px), "Esercizio"
                // label, esercizio (89 px), then the button. The button has Short.MAX_VALUE as its
                // maximum, so it takes any extra width.
                GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
                jPanel2.setLayout(jPanel2Layout);
                jPanel2Layout.setHorizontalGroup(
                        jPanel2Layout.createParallelGroup()
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(jLabel4)
                                        .addPreferredGap(LayoutStyle.
                                                ComponentPlacement.RELATED)
                                        .addComponent(txtNDocImp, GroupLayout.
                                                PREFERRED_SIZE, 97,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.
                                                ComponentPlacement.RELATED)
                                        .addComponent(jLabel5)
                                        .addPreferredGap(LayoutStyle.
                                                ComponentPlacement.RELATED)
                                        .addComponent(txtSerieDocImp, GroupLayout.
                                                PREFERRED_SIZE, 74,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.
                                                ComponentPlacement.RELATED)
                                        .addComponent(jLabel6)
                                        .addPreferredGap(LayoutStyle.
                                                ComponentPlacement.UNRELATED)
                                        .addComponent(txtEserDocImp, GroupLayout.
                                                PREFERRED_SIZE, 89,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.
                                                ComponentPlacement.UNRELATED)
                                        .addComponent(cmdApridocImp,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.
                                                DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addContainerGap())
                );
                // Vertically everything sits on one baseline-aligned row, with only a container
                // gap below it.
                jPanel2Layout.setVerticalGroup(
                        jPanel2Layout.createParallelGroup()
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addGroup(jPanel2Layout.
                                                createParallelGroup(
                                                        GroupLayout.Alignment.
                                                        BASELINE)
                                                .addComponent(jLabel4)
                                                .addComponent(txtNDocImp,
                                                        GroupLayout.
                                                        PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.
                                                        PREFERRED_SIZE)
                                                .addComponent(jLabel5)
                                                .addComponent(txtSerieDocImp,
                                                        GroupLayout.
                                                        PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.
                                                        PREFERRED_SIZE)
                                                .addComponent(jLabel6)
                                                .addComponent(txtEserDocImp,
                                                        GroupLayout.
                                                        PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.
                                                        PREFERRED_SIZE)
                                                .addComponent(cmdApridocImp))
                                        .addContainerGap())
                );
            }

            //======== jPanel3 ========
            {
                // Same structure as jPanel2, but for the three key fields of the order document.
                jPanel3.setBorder(BorderFactory.createTitledBorder(
                        "Ordine prodotto"));

                //---- jLabel7 ----
                jLabel7.setText("Numero");

                //---- txtNDocOrd ----
                txtNDocOrd.setDbFieldName("IC_NUMDOC_ORD");
                // Read-only order number, whose empty text is half of apriOrdine's "nothing to
                // open" test.
                txtNDocOrd.setEditable(false);

                //---- jLabel8 ----
                jLabel8.setText("/");

                //---- txtSerieDocOrd ----
                txtSerieDocOrd.setDbFieldName("IC_SERIEDOC_ORD");
                // Series part of the order document key, passed last to UtUtilDoc.openDoc.
                txtSerieDocOrd.setEditable(false);

                //---- jLabel9 ----
                jLabel9.setText("Esercizio");

                //---- txtEserDocOrd ----
                txtEserDocOrd.setDbFieldName("IC_ESERCIZIO_ORD");
                // Esercizio part of the order document key, passed first after the document type.
                txtEserDocOrd.setEditable(false);

                //---- cmdApridocOrd ----
                cmdApridocOrd.setIcon(new ImageIcon(getClass().getResource(
                        "/it/dao/atlantis/base/risorse/i_blog.png")));
                cmdApridocOrd.setText("Ordine");
                cmdApridocOrd.setToolTipText("Mostra fattura");
                // Button click goes to cmdApridocOrdActionPerformed and from there to apriOrdine.
                cmdApridocOrd.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        cmdApridocOrdActionPerformed(evt);
                    }
                });

                // Mirrors the jPanel2 layout with the same field widths (97, 74, 89) so the two
                // panels line up when stacked.
                GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
                jPanel3.setLayout(jPanel3Layout);
                jPanel3Layout.setHorizontalGroup(
                        jPanel3Layout.createParallelGroup()
                                .addGroup(jPanel3Layout.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(jLabel7)
                                        .addPreferredGap(LayoutStyle.
                                                ComponentPlacement.RELATED)
                                        .addComponent(txtNDocOrd, GroupLayout.
                                                PREFERRED_SIZE, 97,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.
                                                ComponentPlacement.RELATED)
                                        .addComponent(jLabel8)
                                        .addPreferredGap(LayoutStyle.
                                                ComponentPlacement.RELATED)
                                        .addComponent(txtSerieDocOrd, GroupLayout.
                                                PREFERRED_SIZE, 74,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.
                                                ComponentPlacement.RELATED)
                                        .addComponent(jLabel9)
                                        .addPreferredGap(LayoutStyle.
                                                ComponentPlacement.UNRELATED)
                                        .addComponent(txtEserDocOrd, GroupLayout.
                                                PREFERRED_SIZE, 89,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.
                                                ComponentPlacement.UNRELATED)
                                        .addComponent(cmdApridocOrd,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.
                                                DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addContainerGap())
                );
                jPanel3Layout.setVerticalGroup(
                        jPanel3Layout.createParallelGroup()
                                .addGroup(jPanel3Layout.createSequentialGroup()
                                        .addGroup(jPanel3Layout.
                                                createParallelGroup(
                                                        GroupLayout.Alignment.
                                                        BASELINE)
                                                .addComponent(jLabel7)
                                                .addComponent(txtNDocOrd,
                                                        GroupLayout.
                                                        PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.
                                                        PREFERRED_SIZE)
                                                .addComponent(jLabel8)
                                                .addComponent(txtSerieDocOrd,
                                                        GroupLayout.
                                                        PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.
                                                        PREFERRED_SIZE)
                                                .addComponent(jLabel9)
                                                .addComponent(txtEserDocOrd,
                                                        GroupLayout.
                                                        PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.
                                                        PREFERRED_SIZE)
                                                .addComponent(cmdApridocOrd))
                                        .addContainerGap())
                );
            }

            //---- jLabel10 ----
            jLabel10.setText("Rif. Ordine prod.");

            //---- txtNumeroODP ----
            txtNumeroODP.setDataType("NUMERIC_LONG");
            // Same numeric data and key mask as txtNumero, but read-only, so the value only comes
            // from the stored record.
            txtNumeroODP.setDbFieldName("IC_NUMODP");
            txtNumeroODP.setEditable(false);
            txtNumeroODP.setKeyMaskType("NUMERIC_INT");

            //---- cmdApriODP ----
            cmdApriODP.setIcon(new ImageIcon(getClass().getResource(
                    "/it/dao/atlantis/base/risorse/i_blog.png")));
            cmdApriODP.setText("Apri ordine prod.");
            cmdApriODP.setToolTipText("Mostra fattura");
            // Button click goes to cmdApriODPActionPerformed and then to apriODP.
            cmdApriODP.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    cmdApriODPActionPerformed(evt);
                }
            });

            //---- jLabel11 ----
            jLabel11.setText("Costo");

            //---- txtNumeroODP1 ----
            txtNumeroODP1.setDbFieldName("IC_CODCOSTO");
            // Read-only and without a data type, so it is handled with the DaoEdit default type.
            txtNumeroODP1.setEditable(false);

            // Main layout on the anagrafica's content pane. A left column holds the "Numero" and
            // "Note" labels, followed by an 18 px gap. A right column holds the top row (number 80
            // px, "Del", date 91 px, the "Rif. Ordine prod."/"Costo" labels, the reference 80 px
            // with its button, and the cost field), then the notes scroll pane, then jPanel3 and
            // jPanel2. Those two panels stretch to the full width.
            GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.
                    getContentPane());
            daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
            daoAnagrafica1Layout.setHorizontalGroup(
                    daoAnagrafica1Layout.createParallelGroup()
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(daoAnagrafica1Layout.
                                            createParallelGroup()
                                            .addComponent(jLabel1)
                                            .addComponent(jLabel2))
                                    .addGap(18, 18, 18)
                                    .addGroup(daoAnagrafica1Layout.
                                            createParallelGroup()
                                            .addComponent(jScrollPane1,
                                                    GroupLayout.Alignment.
                                                    TRAILING)
                                            .addComponent(jPanel3,
                                                    GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.DEFAULT_SIZE,
                                                    Short.MAX_VALUE)
                                            .addComponent(jPanel2,
                                                    GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.DEFAULT_SIZE,
                                                    Short.MAX_VALUE)
                                            .addGroup(daoAnagrafica1Layout.
                                                    createSequentialGroup()
                                                    .addComponent(txtNumero,
                                                            GroupLayout.
                                                            PREFERRED_SIZE, 80,
                                                            GroupLayout.
                                                            PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(jLabel3)
                                                    .addPreferredGap(
                                                            LayoutStyle.
                                                            ComponentPlacement.
                                                            RELATED)
                                                    .addComponent(txtData,
                                                            GroupLayout.
                                                            PREFERRED_SIZE, 91,
                                                            GroupLayout.
                                                            PREFERRED_SIZE)
                                                    .addPreferredGap(
                                                            LayoutStyle.
                                                            ComponentPlacement.
                                                            UNRELATED)
                                                    .addGroup(
                                                            daoAnagrafica1Layout.
                                                            createParallelGroup()
                                                            .addComponent(jLabel10)
                                                            .addComponent(
                                                                    jLabel11))
                                                    .addPreferredGap(
                                                            LayoutStyle.
                                                            ComponentPlacement.
                                                            RELATED)
                                                    .addGroup(
                                                            daoAnagrafica1Layout.
                                                            createParallelGroup()
                                                    .addGroup(daoAnagrafica1Layout.
                                                            createSequentialGroup()
                                                            .addComponent(
                                                                    txtNumeroODP,
                                                                    GroupLayout.
                                                                    PREFERRED_SIZE,
                                                                    80,
                                                                    GroupLayout.
                                                                    PREFERRED_SIZE)
                                                            .addGap(52, 52, 52)
                                                            .addComponent(
                                                                    cmdApriODP,
                                                                    GroupLayout.
                                                                    DEFAULT_SIZE,
                                                                    153,
                                                                    Short.
                                                                    MAX_VALUE))
                                                    .addGroup(daoAnagrafica1Layout.
                                                            createSequentialGroup()
                                                            .addComponent(
                                                                    txtNumeroODP1,
                                                                    GroupLayout.
                                                                    PREFERRED_SIZE,
                                                                    GroupLayout.
                                                                    DEFAULT_SIZE,
                                                                    GroupLayout.
                                                                    PREFERRED_SIZE)
                                                            .addGap(0, 0,
                                                                    Short.
                                                                    MAX_VALUE)))))
                                    .addContainerGap()));
            // Vertical order, top to bottom: number/date/reference row, cost row, notes, order
            // panel (jPanel3), commitment panel (jPanel2). Rows are baseline-aligned and separated
            // by related gaps.
            daoAnagrafica1Layout.setVerticalGroup(
                    daoAnagrafica1Layout.createParallelGroup()
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(daoAnagrafica1Layout.
                                            createParallelGroup(GroupLayout.
                                                    Alignment.BASELINE)
                                            .addComponent(jLabel1)
                                            .addComponent(txtNumero,
                                                    GroupLayout.PREFERRED_SIZE,
                                                    GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(jLabel3)
                                            .addComponent(txtData,
                                                    GroupLayout.PREFERRED_SIZE,
                                                    GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(jLabel10)
                                            .addComponent(txtNumeroODP,
                                                    GroupLayout.PREFERRED_SIZE,
                                                    GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(cmdApriODP))
                                    .addPreferredGap(
                                            LayoutStyle.ComponentPlacement.
                                            RELATED)
                                    .addGroup(daoAnagrafica1Layout.
                                            createParallelGroup(GroupLayout.
                                                    Alignment.BASELINE)
                                            .addComponent(jLabel11)
                                            .addComponent(txtNumeroODP1,
                                                    GroupLayout.PREFERRED_SIZE,
                                                    GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(
                                            LayoutStyle.ComponentPlacement.
                                            RELATED)
                                    .addGroup(daoAnagrafica1Layout.
                                            createParallelGroup()
                                            .addComponent(jLabel2)
                                            .addComponent(jScrollPane1,
                                                    GroupLayout.PREFERRED_SIZE,
                                                    GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(
                                            LayoutStyle.ComponentPlacement.
                                            RELATED)
                                    .addComponent(jPanel3,
                                            GroupLayout.PREFERRED_SIZE,
                                            GroupLayout.DEFAULT_SIZE,
                                            GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(
                                            LayoutStyle.ComponentPlacement.
                                            RELATED)
                                    .addComponent(jPanel2,
                                            GroupLayout.PREFERRED_SIZE,
                                            GroupLayout.DEFAULT_SIZE,
                                            GroupLayout.PREFERRED_SIZE)
                                    .addContainerGap()));
        }

        // The string "Center" is the BorderLayout constraint for the internal frame's content
        // pane, so the anagrafica fills the frame. pack then sizes the frame to the preferred
        // layout size.
        getContentPane().add(daoAnagrafica1, "Center");
        pack();
    }

    /**
     * Only a changed, non-null date is checked. The year is read through a GregorianCalendar in
     * the default time zone and turned into a decimal string, then compared by exact string
     * equality with getEsercizio() from the main frame. The main frame must be a Main, or the cast
     * fails. For example, with esercizio "2024", any date whose year is 2024 is accepted, while a
     * year of 2023 yields "2023", which does not match, so the dialog is shown.
     */
    private void txtDataFocusLost(FocusEvent evt) {
        if (txtData.isChanged() && txtData.getValue() != null) {
            java.util.Date d = (Date) txtData.getValue();
            java.util.GregorianCalendar cal = new java.util.GregorianCalendar();
            cal.setTime(d);
            String year = cal.get(java.util.GregorianCalendar.YEAR) + "";
            String esercizio =
                    ( (Main) DaoSingletonObjectProvider.getJMainFrame()).
                    getEsercizio();
            if (!year.equals(esercizio)) {
                JOptionPane.
                        showMessageDialog(
                                this, "Data non compresa nell'esercizio.",
                                "Attenzione", JOptionPane.ERROR_MESSAGE);
                // On a mismatch the field goes back to its previous value, so the rejected date
                // never reaches the record. The user sees an error dialog, not the main-frame
                // message used elsewhere.
                txtData.setValue(txtData.getOldValue());
                return;
            }
        }
    }

    /**
     * Thin handler, so the open logic in apriImpegno can be reached without an ActionEvent.
     */
    private void cmdApridocImpActionPerformed(ActionEvent evt) {
        apriImpegno();
    }

    /**
     * Thin handler that delegates to apriOrdine.
     */
    private void cmdApridocOrdActionPerformed(ActionEvent evt) {
        apriOrdine();
    }

    /**
     * Thin handler that delegates to apriODP.
     */
    private void cmdApriODPActionPerformed(ActionEvent evt) {
        apriODP();
    }

    /**
     * Runs after the anagrafica reports a successful delete. If an owning DbAnOdp was set, its
     * impostaPannelli is called so that its panels reflect the removed record.
     */
    private void daoAnagrafica1DaoEventAfterRecDelete(DaoAnagEventAfterRecDelete
            evt) {
        if (p_odp != null) {
            p_odp.impostaPannelli();
        }
    }

    /**
     * The message is shown only when no record is loaded and the order number text is empty. In
     * every other case, including a loaded record with an empty number, UtUtilDoc.openDoc is
     * called. Its arguments are the desktop pane, document type "DOC_MAG", then esercizio, number
     * and series, in that order.
     */
    private void apriOrdine(){
        if (!daoAnagrafica1.isRecordLoaded() &&
                txtNDocOrd.getString().equals("")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    "Nessun movimento ordine prodotti da aprire.",
                    1, false, true);
        } else {
            UtUtilDoc.openDoc(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                              "DOC_MAG",
                               txtEserDocOrd.getString(),
                               txtNDocOrd.getString(),
                              txtSerieDocOrd.getString() );

        }
   }
    /**
     * Same rule as apriOrdine, applied to the commitment fields. "Nothing to open" needs both no
     * loaded record and an empty IC_NUMDOC_IMP text. Otherwise the commitment document is opened
     * with esercizio, number and series from jPanel2.
     */
    private void apriImpegno(){
        if (!daoAnagrafica1.isRecordLoaded() &&
                txtNDocImp.getString().equals("")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    "Nessun movimento di impegno componenti da aprire.",
                    1, false, true);
        } else {
            UtUtilDoc.openDoc( DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                               "DOC_MAG",
                               txtEserDocImp.getString(),
                               txtNDocImp.getString(),
                               txtSerieDocImp.getString());

        }
    }
    /**
     * Here "empty" means that DaoNumeric.toLong of the reference value equals 0L, not an empty
     * string. The message is shown only when, in addition, no record is loaded. Otherwise the same
     * converted Long is passed to DbPrUtil.openODP. With a loaded record, a reference of 0 is
     * passed through as it is.
     */
    private void apriODP(){
        if (!daoAnagrafica1.isRecordLoaded() &&
                DaoNumeric.toLong(txtNumeroODP.getValue()).longValue() == 0L) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    "Nessun ordine di produzione da aprire.",
                    1, false, true);
        } else {
            DbPrUtil.openODP(DaoNumeric.toLong(txtNumeroODP.getValue()));

        }
    }
    /**
     * Returns the owner set through setOdp, or null if none was set.
     */
    public DbAnOdp getOdp() {
        return p_odp;
    }
    /**
     * Links this frame to a DbAnOdp whose impostaPannelli runs after each delete. Passing null
     * turns that refresh off.
     */
    public void setOdp(DbAnOdp odp) {
        this.p_odp = odp;
    }
}
