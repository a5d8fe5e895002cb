/*
 * Internal frame for viewing production load records through a DaoAnagrafica form whose data
 * access is a DbDaCarProd. Each widget is bound to a CP_ column, and the record links to a
 * stock-out document for components, a stock-in document for products and a production order. The
 * form's own insert and change actions are overridden to show a warning that points the user to
 * production orders instead. Three buttons read the identifiers from read-only fields of the
 * loaded record and open either the matching warehouse document through UtUtilDoc.openDoc or the
 * order through DbPrUtil.openODP. When a DbAnOdp has been attached with setOdp, deleting a record
 * here makes it rerun impostaPannelli.
 */
package it.dao.atlantis.dbase.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.dbase.data.DbDaCarProd;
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
 * The whole form lives inside daoAnagrafica1, which becomes the centre of the frame's content
 * pane. Widgets, column bindings and listeners are all created once in initComponents. The
 * remaining methods only react to the date field, the three open buttons and record deletion.
 */
public class DbAnCarProd extends JInternalFrame {
    /**
     * Optional link to a production order frame, set through setOdp and read after a record is
     * deleted; while it is null, deletions refresh nothing else.
     */
    private DbAnOdp p_odp;
    private JButton cmdApriODP;
    private JButton cmdApridocImp;
    private JButton cmdApridocOrd;
    /**
     * Form engine for the record; initComponents assigns it an anonymous subclass whose
     * azione_carica and azione_varia show a message instead of running.
     */
    private DaoAnagrafica daoAnagrafica1;
    /**
     * Multi-line notes editor bound to CP_NOTE, shown inside jScrollPane1 so long text scrolls
     * within five rows.
     */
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
     * Load date bound to CP_DATCAR and mandatory; after an edit, txtDataFocusLost restores the
     * previous value when its year differs from the string returned by Main.getEsercizio.
     */
    protected DaoEdit txtData;
    /**
     * The exercise, number and series fields of both documents are read-only and filled only from
     * the record. apriCarico and apriScarico pass their strings to UtUtilDoc.openDoc in the order
     * exercise, number, series.
     */
    protected DaoEdit txtEserDocCar;
    protected DaoEdit txtEserDocScar;
    public DaoEdit txtNDocCar;
    public DaoEdit txtNDocScar;
    /**
     * Key field bound to CP_NUMCAR, typed as a long with an integer key mask; it is the counter
     * component and gets focus first in query mode.
     */
    private DaoEdit txtNumero;
    /**
     * Production order number bound to CP_NUMODP and not editable; apriODP converts its value with
     * DaoNumeric.toLong before using it.
     */
    private DaoEdit txtNumeroODP;
    /**
     * Read-only value of column CP_CODCOSTO, shown next to the label "Costo".
     */
    private DaoEdit txtNumeroODP1;
    protected DaoEdit txtSerieDocCar;
    protected DaoEdit txtSerieDocScar;

////////////////////////////////////////////////////////////////////////////////
    public DbAnCarProd() {
	// Delegates with a null table, so the constructor skips setStartKeyValue.
	this(null);
    }

////////////////////////////////////////////////////////////////////////////////
    public DbAnCarProd(Hashtable<String, Object> startvalue) {
	// initComponents must run first, because it is what creates daoAnagrafica1. Calling setDaoData
	// before it would dereference a null field.
	initComponents();
	// The data object passed to setDaoData supplies the storage behind every bound CP_ column.
	DaoData dd = new DbDaCarProd();
	daoAnagrafica1.setDaoData(dd);
	// A non-null table lets a caller open the frame on a given key; with null, no start key is set
	// at all.
	if (startvalue != null) {
	    daoAnagrafica1.setStartKeyValue(startvalue);
	}

    }

    /**
     * Builds every widget, binds each one to its column, wires the listeners and lays out the
     * form. It runs once from the constructor and must finish before the data object is attached.
     */
    @SuppressWarnings("unchecked")
////////////////////////////////////////////////////////////////////////////////
    private void initComponents() {//GEN-BEGIN:initComponents
        // The two overrides show a warning through the main frame's showMessage instead of running
        // the load and change actions. As a result, this frame cannot create or modify a record
        // itself.
        daoAnagrafica1 = new DaoAnagrafica()  {
            public void azione_carica(){
                DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    "Operazione non eseguibile. Creare impegno da 'Ordini di produzione'.",
                    3, false, true);
            }
            public void azione_varia(){
                DaoSingletonObjectProvider.getJMainFrame().showMessage(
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
        txtNDocScar = new DaoEdit();
        jLabel5 = new JLabel();
        txtSerieDocScar = new DaoEdit();
        jLabel6 = new JLabel();
        txtEserDocScar = new DaoEdit();
        cmdApridocImp = new JButton();
        jPanel3 = new JPanel();
        jLabel7 = new JLabel();
        txtNDocCar = new DaoEdit();
        jLabel8 = new JLabel();
        txtSerieDocCar = new DaoEdit();
        jLabel9 = new JLabel();
        txtEserDocCar = new DaoEdit();
        cmdApridocOrd = new JButton();
        jLabel10 = new JLabel();
        txtNumeroODP = new DaoEdit();
        cmdApriODP = new JButton();
        jLabel11 = new JLabel();
        txtNumeroODP1 = new DaoEdit();

        // The counter id and counter component pair txtNumero with the "CARICO_PROD" numbering,
        // and the same id names the search used by the form.
        daoAnagrafica1.setContainerTitle("Carico produzione");
        daoAnagrafica1.setCounterComponent(txtNumero);
        daoAnagrafica1.setCounterId("CARICO_PROD");
        // Query mode starts on the key field, while change mode starts on the date, the first
        // editable input after the key.
        daoAnagrafica1.setFocusFirstInterroga(txtNumero);
        daoAnagrafica1.setFocusFirstVaria(txtData);
        daoAnagrafica1.setHeplId(1864);
        daoAnagrafica1.setIdSearch("CARICO_PROD");
        // Only daoEventAfterRecDelete has a body, forwarding to
        // daoAnagrafica1DaoEventAfterRecDelete; the other methods are empty because the interface
        // requires every event.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() { public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt){}
        public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt){}
        public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt){}
        public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt){}
        public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt){}
        public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt){}
        public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt){}
        public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt){}
        public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt){}
        public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt){}
        public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt){}
        public void daoEventBeforePrint(DaoAnagEventBeforePrint evt){}
        public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt){}
        public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt){}
        public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt){}
        public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt){}
        public void daoEventLoad(DaoAnagEventLoad evt){}
        public void daoEventUnload(DaoAnagEventUnload evt){} public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt){daoAnagrafica1DaoEventAfterRecDelete(evt); }});
        jLabel1.setText("Numero");

        // The number is stored as a long but typed through an integer mask; setObligatory makes
        // the form require a value and show the given message when it is missing.
        txtNumero.setDataType("NUMERIC_LONG");
        txtNumero.setDbFieldName("CP_NUMCAR");
        txtNumero.setKeyMaskType("NUMERIC_INT");
        txtNumero.setObligatory(true);
        txtNumero.setObligatoryMessage("Impostare numero ordine");

        jLabel3.setText("Del");

        // Date type and date mask. The fiscal-year check is not declared here; it happens in the
        // focus listener added below.
        txtData.setDataType("DATE");
        txtData.setDbFieldName("CP_DATCAR");
        txtData.setKeyMaskType("DATE");
        txtData.setObligatory(true);
        txtData.setObligatoryMessage("Impostare la data");
        // Year validation runs when the field loses focus, so a wrong date is rejected as soon as
        // the user leaves it, not at save time.
        txtData.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDataFocusLost(evt);
            }
        });

        jLabel2.setText("Note");

        daoEditArea1.setColumns(20);
        daoEditArea1.setDbFieldName("CP_NOTE");
        daoEditArea1.setRows(5);
        jScrollPane1.setViewportView(daoEditArea1);

        // Stock-out panel, laid out as one row: number, "/", series, exercise and an open button.
        // All three fields are bound to their _SCA columns and cannot be edited.
        jPanel2.setBorder(BorderFactory.createTitledBorder("Scarico componenti"));
        jLabel4.setText("Numero");

        txtNDocScar.setDbFieldName("CP_NUMDOC_SCA");
        txtNDocScar.setEditable(false);

        jLabel5.setText("/");

        txtSerieDocScar.setDbFieldName("CP_SERIEDOC_SCA");
        txtSerieDocScar.setEditable(false);

        jLabel6.setText("Esercizio");

        txtEserDocScar.setDbFieldName("CP_ESERCIZIO_SCA");
        txtEserDocScar.setEditable(false);

        // The three open buttons load the same classpath icon; this one delegates to apriScarico
        // through cmdApridocImpActionPerformed.
        cmdApridocImp.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png")));
        cmdApridocImp.setText("Scarico");
        cmdApridocImp.setToolTipText("Mostra fattura");
        cmdApridocImp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdApridocImpActionPerformed(evt);
            }
        });

        // Horizontally the row uses fixed preferred widths of 97, 74 and 89 for number, series and
        // exercise. The button stretches to fill the remaining width up to Short.MAX_VALUE.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtNDocScar, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtSerieDocScar, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel6)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtEserDocScar, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cmdApridocImp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Baseline alignment keeps the labels, fields and button on one text line, with a
        // container gap below.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtNDocScar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(txtSerieDocScar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(txtEserDocScar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdApridocImp))
                .addContainerGap())
        );

        // Products load panel: the same shape as the stock-out panel, but bound to the _CAR
        // columns and opened through cmdApridocOrd and apriCarico.
        jPanel3.setBorder(BorderFactory.createTitledBorder("Carico prodotti"));
        jLabel7.setText("Numero");

        txtNDocCar.setDbFieldName("CP_NUMDOC_CAR");
        txtNDocCar.setEditable(false);

        jLabel8.setText("/");

        txtSerieDocCar.setDbFieldName("CP_SERIEDOC_CAR");
        txtSerieDocCar.setEditable(false);

        jLabel9.setText("Esercizio");

        txtEserDocCar.setDbFieldName("CP_ESERCIZIO_CAR");
        txtEserDocCar.setEditable(false);

        cmdApridocOrd.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png")));
        cmdApridocOrd.setText("Carico");
        cmdApridocOrd.setToolTipText("Mostra fattura");
        cmdApridocOrd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdApridocOrdActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel7)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtNDocCar, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel8)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtSerieDocCar, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel9)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtEserDocCar, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cmdApridocOrd, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(txtNDocCar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(txtSerieDocCar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(txtEserDocCar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdApridocOrd))
                .addContainerGap())
        );

        jLabel10.setText("Rif. Ordine prod.");

        // Shows the linked order number read-only, with the same long type and integer mask as the
        // key field.
        txtNumeroODP.setDataType("NUMERIC_LONG");
        txtNumeroODP.setDbFieldName("CP_NUMODP");
        txtNumeroODP.setEditable(false);
        txtNumeroODP.setKeyMaskType("NUMERIC_INT");

        // Opens the linked order through apriODP.
        cmdApriODP.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png")));
        cmdApriODP.setText("Apri ordine prod.");
        cmdApriODP.setToolTipText("Mostra fattura");
        cmdApriODP.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdApriODPActionPerformed(evt);
            }
        });

        jLabel11.setText("Costo");

        // Read-only, so the value only arrives from the loaded record.
        txtNumeroODP1.setDbFieldName("CP_CODCOSTO");
        txtNumeroODP1.setEditable(false);

        // The main layout puts the labels "Numero" and "Note" in a left column with an 18-pixel
        // gap before the fields. The rows are: number, date and order reference with its button;
        // cost; notes; the load panel; and the stock-out panel.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addGap(18, 18, 18)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addComponent(txtNumero, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtData, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel10)
                            .addComponent(jLabel11))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtNumeroODP, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(52, 52, 52)
                                .addComponent(cmdApriODP, GroupLayout.DEFAULT_SIZE, 153, Short.MAX_VALUE))
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtNumeroODP1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        // Vertically the load panel (jPanel3) sits above the stock-out panel (jPanel2), both at
        // their preferred height. The first two rows are baseline-aligned.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10)
                    .addComponent(txtNumeroODP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdApriODP))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel11)
                        .addComponent(txtNumeroODP1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanel3.getAccessibleContext().setAccessibleName("Carico prodotto");

        // JInternalFrame's content pane uses BorderLayout, so "Center" lets the form take all the
        // space; pack then sizes the frame to the preferred sizes computed above.
        getContentPane().add(daoAnagrafica1, "Center");

        pack();
    }//GEN-END:initComponents
    ////////////////////////////////////////////////////////////////////////////////

    private void txtDataFocusLost(FocusEvent evt) {
                // Runs only when the user changed the date and it is not null; an untouched or
                // cleared field skips the check.
                if (txtData.isChanged() && txtData.getValue() != null){
                    GregorianCalendar cal = new GregorianCalendar();
                    cal.setTime((Date)txtData.getValue());

                    // Builds the year as text, because getEsercizio is compared as a String. For
                    // example, 15 March 2023 gives "2023"; if getEsercizio returns "2024", the
                    // error dialog appears and the old date comes back. A year that matches in
                    // value but differs as text also fails.
                    String s = "" + cal.get(GregorianCalendar.YEAR);
                    // The cast requires the main frame to be a Main; any other frame type throws
                    // ClassCastException here.
                    if (!s.equals(((Main)DaoSingletonObjectProvider.getJMainFrame()).getEsercizio())){
                        JOptionPane.showMessageDialog(this, "Data non compresa nell'esercizio.", "Attenzione", JOptionPane.ERROR_MESSAGE);
                        // Restoring getOldValue undoes the edit, so the out-of-year date does not
                        // stay in the record.
                        txtData.setValue(txtData.getOldValue());
                        return;
                    }
                }
    }

    ////////////////////////////////////////////////////////////////////////////////
    private void cmdApridocImpActionPerformed(ActionEvent evt) {
                // Delegates to apriScarico, which opens the component stock-out document.
                apriScarico();
    }

    ////////////////////////////////////////////////////////////////////////////////
    private void cmdApridocOrdActionPerformed(ActionEvent evt) {
                // Delegates to apriCarico, which opens the product load document.
                apriCarico();
    }

    ////////////////////////////////////////////////////////////////////////////////
    private void cmdApriODPActionPerformed(ActionEvent evt) {
                // Delegates to apriODP, which opens the production order.
                apriODP();
    }

////////////////////////////////////////////////////////////////////////////////
    private void daoAnagrafica1DaoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
                // setOdp is optional, so the order frame refreshes its panels after a delete only
                // when one has been attached.
                if (p_odp != null)
                    p_odp.impostaPannelli();
    }


////////////////////////////////////////////////////////////////////////////////
    private void apriCarico() {
         // The message appears only when no record is loaded and the document number is empty. In
         // every other case openDoc gets "DOC_MAG" with the exercise, number and series strings
         // exactly as the fields hold them.
         if (!daoAnagrafica1.isRecordLoaded() && txtNDocCar.getString().equals(""))
             DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun movimento di carico prodotti da aprire.", 1,false,true);
         else
             UtUtilDoc.openDoc(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "DOC_MAG", txtEserDocCar.getString(), txtNDocCar.getString(),txtSerieDocCar.getString());
     }

////////////////////////////////////////////////////////////////////////////////
    private void apriScarico() {
         // Same rule as apriCarico, applied to the stock-out fields: the message appears only when
         // no record is loaded and the _SCA number is empty.
         if (!daoAnagrafica1.isRecordLoaded() && txtNDocScar.getString().equals(""))
             DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun movimento di scarico componenti da aprire.", 1,false,true);
         else
             UtUtilDoc.openDoc(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "DOC_MAG", txtEserDocScar.getString(), txtNDocScar.getString(),txtSerieDocScar.getString());
     }


////////////////////////////////////////////////////////////////////////////////
    private void apriODP() {
         // The order number is converted to long, and 0 counts as no order. The message appears
         // only when no record is loaded and that value is 0; otherwise openODP receives the
         // converted number.
         if (!daoAnagrafica1.isRecordLoaded() && DaoNumeric.toLong(txtNumeroODP.getValue()) == 0)
             DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun ordine di produzione da aprire.", 1,false,true);
         else
            DbPrUtil.openODP(DaoNumeric.toLong(txtNumeroODP.getValue()));
         }

////////////////////////////////////////////////////////////////////////////////
    /**
     * @return the p_odp
     */
    public DbAnOdp getOdp() {
        // Returns the attached production order frame, or null when setOdp was never called.
        return p_odp;
    }

    /**
     * @param odp the p_odp to set
     */
    public void setOdp(DbAnOdp odp) {
        // Attaches the frame whose impostaPannelli runs after a delete here; passing null turns
        // that refresh off.
        this.p_odp = odp;
    }

}
