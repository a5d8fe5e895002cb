/*
 * Edits one subject's slice of an invoice-data communication extraction. The master row lives in
 * DATI_FATT_SOGG, keyed by extraction number, client/supplier flag and subject code. Its document
 * rows live in DATI_FATT_SOGGDETT and are shown in a grid. The constructor builds the widgets
 * through initComponents, then binds the DaoAnagrafica to the master table and the DaoChild to the
 * detail table through three link fields, so the grid follows whichever master key is loaded.
 * Buttons act on the loaded record: generating the communication file, deleting and re-running the
 * extraction for this subject, opening the accounting entry of a row, or opening a row's taxable
 * detail. Choosing a document type is checked against the extraction's type and the supplier's
 * nation, and a mismatch only shows a warning.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.base.data.entity.BaEnDatiFatture;
import it.dao.atlantis.base.data.entity.BaEnNazione;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.dialog.BaMkDatiFattureFile;
import it.dao.atlantis.base.proc.BaPrDatiFatture;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.event.DaoChildEventAfterRowDelete;
import it.dao.beans.event.DaoChildEventAfterRowLoad;
import it.dao.beans.event.DaoChildEventAfterRowSave;
import it.dao.beans.event.DaoChildEventBeforeRowDelete;
import it.dao.beans.event.DaoChildEventBeforeRowLoad;
import it.dao.beans.event.DaoChildEventBeforeRowSave;
import it.dao.beans.event.DaoChildEventListener;
import it.dao.beans.event.DaoChildEventNewRowEdit;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * Internal frame hosting the master/detail editor. All state lives in the bound components, whose
 * DB field names decide what is read and written.
 */
public class BaAnDatiFattureDett extends JInternalFrame
{
    /**
     * Bound to DFS_ESCLUDI on the master row, storing "S" when ticked and "N" otherwise.
     */
    private DaoCheckbox chkEscludi;
    /**
     * Despite its name, bound to DFS_CHECKED and labelled "Controllato"; it uses the same S/N
     * encoding as chkEscludi.
     */
    private DaoCheckbox chkEscludi1;
    /**
     * Detail-row flag stored in DFSD_NONINVIARE as S/N; it sits in the row editor, not in the grid
     * columns.
     */
    private DaoCheckbox chkNonInviare;
    /**
     * Document type of the current detail row (DFSD_TIPDOC). It is the first grid column, and its
     * selection changes trigger the type check in cmbTipoDocItemStateChanged.
     */
    private DaoCombobox cmbTipoDoc;
    /**
     * Second master key part (DFS_CLIFOR): "Cliente" is stored as "C" and "Fornitore" as "F".
     */
    private DaoCombobox cmbTipoSogg;
    /**
     * Opens the taxable-amount detail of the current row; it is enabled from the row-load event.
     */
    private DaoButton cmdImponibili;
    /**
     * Opens the accounting entry referenced by the current row's registration fields; it is
     * enabled from the row-load event.
     */
    private DaoButton cmdPN;
    /**
     * Deletes this subject's extracted data and regenerates it, see cmdRiestraiActionPerformed.
     */
    private JButton cmdRiestrai;
    private DaoButton cmdSalvaRiga;
    /**
     * Master record container; provides mode, connection, setup filter, toolbar and the
     * load/delete actions used below.
     */
    private DaoAnagrafica daoAnagrafica1;
    /**
     * Detail grid and row editor over DATI_FATT_SOGGDETT.
     */
    private DaoChild daoChild1;
    private DaoLabel daoLabel2;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel13;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    /**
     * One of the three labels filled by the SOGGETTI_DEC link query when txtSoggetto changes.
     */
    private DaoLabel lblCapLocProv;
    private JLabel lblNoleggio1;
    private JLabel lblNoleggio2;
    private JLabel lblNoleggio3;
    private DaoLabel lblRagSoc;
    private DaoLabel lblRagSoc2;
    private DaoEdit txtAlfaDoc;
    private DaoEdit txtCodFisc;
    private DaoEdit txtDtDoc;
    private DaoEdit txtNDoc;
    /**
     * Extraction number (DFS_CODICE), the first master key part. File generation, re-extraction,
     * the type check and the detail frame all read it.
     */
    private DaoEdit txtNumero;
    private DaoEdit txtPiva;
    /**
     * Row number (DFSD_RIGA) of the row in the editor; it is hidden but still loaded, because the
     * taxable detail frame needs it as part of its key.
     */
    private DaoEdit txtRiga;
    /**
     * Registration date of the current row, passed to the accounting entry viewer.
     */
    private DaoEdit txtRowDtReg;
    /**
     * Accounting year code of the current row, decoded into daoLabel2 and passed to the accounting
     * entry viewer.
     */
    private DaoEdit txtRowEserc;
    /**
     * Registration number of the current row, passed as a long to the accounting entry viewer.
     */
    private DaoEdit txtRowNumReg;
    /**
     * Subject code (DFS_CODSOGG), the third master key part; it is also used to look up the
     * supplier's nation in the type check.
     */
    private DaoEdit txtSoggetto;
    private DaoEdit txtTotDoc;

    /**
     * Creates new form BaAnDatiFattureDett
     */
    public BaAnDatiFattureDett() 
    {
        // Passing null means no start key is set, so the form opens without loading a record.
        this(null);
    }
    /**
     * startvalue, when given, is a table of master key values that daoAnagrafica1 loads when the
     * form opens.
     */
    public BaAnDatiFattureDett(Hashtable startvalue) 
    {
        // Must run first: every component configured below is created inside initComponents.
        initComponents();
        
        // Display texts and stored codes come from paired getters of the same class with the same
        // flag, so each description maps to the code in the same position.
        cmbTipoDoc.setListData(VePrXmlFattElettronica12.getDescrizioneTipoDoc(true));
        cmbTipoDoc.setListValue(VePrXmlFattElettronica12.getCodiceTipoDoc(true));
        // Value used when nothing is selected.
        cmbTipoDoc.setEmptyValue(new Object[]{""});
        
        //Setup Dao
        DaoData dd = new DaoData();
        // Master table binding. The setup filter column is also what getSetupFilter supplies to
        // the explicit DELETE statements in cmdRiestraiActionPerformed.
        dd.setTable("DATI_FATT_SOGG");
        // Three-part key; the child link fields and the delete statements use the same three
        // columns.
        dd.setPrimaryKeyFld(new String[]{"DFS_CODICE","DFS_CLIFOR","DFS_CODSOGG"});
        dd.setSetupFilterField("DFS_FILTER");
        daoAnagrafica1.setDaoData(dd);
        
        //Setup child
        DaoDataChild ddc = new DaoDataChild();
        // Detail rows share the master key and add DFSD_RIGA as the fourth key part.
        ddc.setTable("DATI_FATT_SOGGDETT");
        ddc.setPrimaryKeyFld(new String[]{"DFSD_CODICE","DFSD_CLIFOR","DFSD_CODSOGG","DFSD_RIGA"});
        ddc.setOrderField(new String[]{"DFSD_RIGA"});
        // New detail rows get their DFSD_RIGA from the numerator, so the row number is never typed
        // in; txtRiga stays hidden for that reason.
        ddc.setNumeratorField("DFSD_RIGA");
        // Each link pairs a master column with a child column, so the grid shows only rows whose
        // three key parts equal those of the loaded master record.
        ddc.addLinkField("DFS_CODICE","DFSD_CODICE");
        ddc.addLinkField("DFS_CLIFOR","DFSD_CLIFOR");
        ddc.addLinkField("DFS_CODSOGG","DFSD_CODSOGG");
        ddc.setSetupFilterField("DFSD_FILTER");
        daoChild1.setDataChild(ddc);
        // Grid columns reuse the row editor components, so a column shows the same field the
        // editor binds. The last three column definitions format their cells as DATE and AMOUNT
        // data.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(cmbTipoDoc,"Tipo",70,"TEXT",0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtNDoc,"N. doc.",100,"TEXT",0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtAlfaDoc,"/",60,"TEXT",0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtDtDoc,"Del",100,"DATE",0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtTotDoc,"Tot.doc.",130,"AMOUNT",0));
        
        //Chiave del record da caricare all'apertura
        if (startvalue!=null)
            daoAnagrafica1.setStartKeyValue(startvalue);
        
        // Hidden rather than removed so that its DFSD_RIGA value still loads with every row for
        // apriDettaglioImponibili.
        txtRiga.setVisible(false);

        // Generazione del file della comunicazione (BaMkDatiFattureFile) dell'estrazione caricata
        JButton butFile = new JButton("Genera file");
        butFile.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png"))); // NOI18N
        butFile.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Same guard as re-extraction (query mode with a loaded record). When it fails,
                // the click does nothing and shows no message.
                if (daoAnagrafica1.getModo() == 1 && daoAnagrafica1.isRecordLoaded())
                {
                    // Only the extraction number is handed over; the subject type and code are not
                    // passed.
                    BaMkDatiFattureFile file = new BaMkDatiFattureFile(DaoSingletonObjectProvider.getJMainFrame(), true, DaoNumeric.toLong(txtNumero.getValue()));
                    file.setLocationRelativeTo(DaoSingletonObjectProvider.getJMainFrame());
                    file.setVisible(true);
                }
            }
        });
        // Inserted at the exit button's index, so the new button sits immediately before it.
        daoAnagrafica1.getToolbar().add(butFile, daoAnagrafica1.getToolbar().getComponentIndex(daoAnagrafica1.getButtonEsci()));
    }
    
    /**
     * Creates and configures every widget, binds each to its DB column, wires listeners to the
     * private handlers, and lays out the row editor inside daoChild1 and the master fields around
     * it.
     */
    private void initComponents() {

        daoAnagrafica1 = new DaoAnagrafica();
        jLabel6 = new JLabel();
        txtNumero = new DaoEdit();
        jLabel1 = new JLabel();
        cmbTipoSogg = new DaoCombobox();
        txtSoggetto = new DaoEdit();
        lblRagSoc = new DaoLabel();
        jLabel3 = new JLabel();
        txtCodFisc = new DaoEdit();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        txtPiva = new DaoEdit();
        daoChild1 = new DaoChild();
        jLabel7 = new JLabel();
        cmbTipoDoc = new DaoCombobox();
        jLabel8 = new JLabel();
        txtAlfaDoc = new DaoEdit();
        jLabel9 = new JLabel();
        txtNDoc = new DaoEdit();
        jLabel10 = new JLabel();
        txtDtDoc = new DaoEdit();
        cmdSalvaRiga = new DaoButton();
        txtTotDoc = new DaoEdit();
        txtRowNumReg = new DaoEdit();
        txtRowDtReg = new DaoEdit();
        lblNoleggio1 = new JLabel();
        lblNoleggio2 = new JLabel();
        lblNoleggio3 = new JLabel();
        txtRowEserc = new DaoEdit();
        daoLabel2 = new DaoLabel();
        jLabel13 = new JLabel();
        chkNonInviare = new DaoCheckbox();
        txtRiga = new DaoEdit();
        cmdPN = new DaoButton();
        chkEscludi = new DaoCheckbox();
        chkEscludi1 = new DaoCheckbox();
        cmdRiestrai = new JButton();
        lblRagSoc2 = new DaoLabel();
        lblCapLocProv = new DaoLabel();
        cmdImponibili = new DaoButton();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoAnagrafica1.setContainerTitle("Comunicazione dati fatture");
        // In query mode, focus starts on the extraction number; in edit mode, it starts on the tax
        // code, past the key fields.
        daoAnagrafica1.setFocusFirstInterroga(txtNumero);
        daoAnagrafica1.setFocusFirstVaria(txtCodFisc);
        daoAnagrafica1.setHeplId(2980);
        // Search definition used by the container's lookup for master records.
        daoAnagrafica1.setIdSearch("DATI_FATT_DETT");

        jLabel6.setText("Numero"); // NOI18N

        // Long on the data side with an integer keystroke mask; the record cannot be saved while
        // this field is empty.
        txtNumero.setDataType("NUMERIC_LONG");
        txtNumero.setDbFieldName("DFS_CODICE");
        txtNumero.setKeyMaskType("NUMERIC_INT");
        txtNumero.setObligatory(true);
        txtNumero.setObligatoryMessage("Numero estrazione obbligatori");

        jLabel1.setText("Tipo Soggetto"); // NOI18N

        cmbTipoSogg.setDbFieldName("DFS_CLIFOR");
        // Displayed texts and stored values pair by position: "Cliente" → "C", "Fornitore" → "F".
        cmbTipoSogg.setListData(new String[]{"Cliente", "Fornitore"});
        cmbTipoSogg.setListValue(new String[]{"C", "F"});

        txtSoggetto.setDataType("TEXT");
        txtSoggetto.setDbFieldName("DFS_CODSOGG");
        // The link check is disabled, so a code that SOGGETTI_DEC cannot decode is still accepted;
        // the three labels are then simply not filled.
        txtSoggetto.setDisableLinkCheck(true);
        txtSoggetto.setIdSearch("SOGGETTI");
        txtSoggetto.setLinkComponent(new DaoLabel[]{lblRagSoc,lblRagSoc2,lblCapLocProv});
        txtSoggetto.setLinkQueryId("SOGGETTI_DEC");
        // Zero fill pads the typed code with leading zeros before it is used.
        txtSoggetto.setZeroFill(true);

        jLabel3.setText("Codice fiscale"); // NOI18N

        txtCodFisc.setDbFieldName("DFS_CODFISC");

        jLabel4.setText("P.Iva"); // NOI18N

        jLabel5.setText("Codice"); // NOI18N

        txtPiva.setDbFieldName("DFS_PIVACOE");

        // Fixes the split between the grid and the row editor at 160 pixels.
        daoChild1.setDividerLocation(160);
        // The tipo combo is the first component of the row editor, the starting point when editing
        // a row.
        daoChild1.setFirstComponentRow(cmbTipoDoc);
        // Of all the child events, only after-row-load does something: it enables the row buttons.
        daoChild1.addDaoListener(new DaoChildEventListener()
        {
            public void daoAfterRowDelete(DaoChildEventAfterRowDelete evt)
            {
            }
            public void daoAfterRowLoad(DaoChildEventAfterRowLoad evt)
            {
                daoChild1DaoAfterRowLoad(evt);
            }
            public void daoAfterRowSave(DaoChildEventAfterRowSave evt)
            {
            }
            public void daoBeforeRowDelete(DaoChildEventBeforeRowDelete evt)
            {
            }
            public void daoBeforeRowLoad(DaoChildEventBeforeRowLoad evt)
            {
            }
            public void daoBeforeRowSave(DaoChildEventBeforeRowSave evt)
            {
            }
            public void daoNewRowEdit(DaoChildEventNewRowEdit evt)
            {
            }
        });
        // Double clicks on the child component open the taxable detail, see daoChild1MouseClicked.
        daoChild1.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                daoChild1MouseClicked(evt);
            }
        });

        jLabel7.setText("Tipo Doc."); // NOI18N

        cmbTipoDoc.setDbFieldName("DFSD_TIPDOC");
        cmbTipoDoc.setName("cmb_caucont_tipodoc");
        // The row cannot be saved without a document type; the message shown is the one set next.
        cmbTipoDoc.setObligatory(true);
        cmbTipoDoc.setObligatoryMessage("Impostare tipo documento");
        // Fires on every selection change, including programmatic ones; the handler filters them.
        cmbTipoDoc.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                cmbTipoDocItemStateChanged(evt);
            }
        });

        jLabel8.setText("/"); // NOI18N

        txtAlfaDoc.setDataType("TEXT");
        txtAlfaDoc.setDbFieldName("DFSD_SERIEDOC");
        // The series is limited to 10 characters here instead of the column length from the
        // database.
        txtAlfaDoc.setMaxLength(10);
        txtAlfaDoc.setMaxLengthFromDb(false);

        jLabel9.setText("N° documento"); // NOI18N

        // Stored as TEXT but typed through an integer mask, so the grid treats it as text.
        txtNDoc.setDataType("TEXT");
        txtNDoc.setDbFieldName("DFSD_NUMDOC");
        txtNDoc.setKeyMaskType("NUMERIC_INT");

        jLabel10.setText("Del"); // NOI18N

        // The document date is held as a Date value; the grid column uses the DATE format.
        txtDtDoc.setDataType("DATE");
        txtDtDoc.setDbFieldName("DFSD_DATDOC");
        txtDtDoc.setKeyMaskType("DATE");
        txtDtDoc.setMaxLengthFromDb(false);

        cmdSalvaRiga.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png"))); // NOI18N
        cmdSalvaRiga.setText("Conferma"); // NOI18N
        cmdSalvaRiga.setMargin(new Insets(2, 2, 2, 2));
        // Saves only the row in the editor, not the whole master record.
        cmdSalvaRiga.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdSalvaRigaActionPerformed(evt);
            }
        });

        // Amount data with a real-number keystroke mask; the grid column shows it as AMOUNT.
        txtTotDoc.setDataType("AMOUNT");
        txtTotDoc.setDbFieldName("DFSD_TOTDOC");
        txtTotDoc.setKeyMaskType("NUMERIC_REAL");

        // No data type is set; the value is converted to long only when passed to the accounting
        // entry viewer.
        txtRowNumReg.setDbFieldName("DFSD_NUMREG");

        txtRowDtReg.setDataType("DATE");
        txtRowDtReg.setDbFieldName("DFSD_DATREG");
        txtRowDtReg.setKeyMaskType("DATE");

        lblNoleggio1.setText("N. Reg."); 
        lblNoleggio2.setHorizontalAlignment(SwingConstants.TRAILING);
        lblNoleggio2.setText("Data Reg."); 
        lblNoleggio3.setText("Esercizio Reg."); 

        txtRowEserc.setDataType("TEXT");
        txtRowEserc.setDbFieldName("DFSD_ESERCIZIO");
        // The accounting year is looked up with the ESERCIZI search, and its decode from
        // ESERCIZI_DEC goes into daoLabel2.
        txtRowEserc.setIdSearch("ESERCIZI");
        txtRowEserc.setLinkComponent(new DaoLabel[]{daoLabel2});
        txtRowEserc.setLinkQueryId("ESERCIZI_DEC");

        jLabel13.setText("Tot. documento"); 

        // Not part of the grid columns; it is visible only in the row editor.
        chkNonInviare.setDbFieldName("DFSD_NONINVIARE");
        chkNonInviare.setText("DOC. DA NON INVIARE");
        chkNonInviare.setValueSelected("S");
        chkNonInviare.setValueUnselected("N");

        // Numeric row number, max 10 characters, not limited by the database length.
        txtRiga.setDataType("NUMERIC");
        txtRiga.setDbFieldName("DFSD_RIGA");
        txtRiga.setMaxLength(10);
        txtRiga.setMaxLengthFromDb(false);

        // Row editor layout: document number/series/date/type on the first line, total and flags
        // on the second, registration number and date on the third, and year plus the confirm
        // button on the fourth.
        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel9)
                    .addComponent(lblNoleggio1)
                    .addComponent(lblNoleggio3)
                    .addComponent(jLabel13))
                .addGap(30, 30, 30)
                .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING, false)
                    .addGroup(daoChild1Layout.createSequentialGroup()
                        .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING, false)
                                .addGroup(daoChild1Layout.createSequentialGroup()
                                    .addComponent(txtNDoc, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jLabel8)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(txtAlfaDoc, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jLabel10))
                                .addGroup(daoChild1Layout.createSequentialGroup()
                                    .addComponent(txtRowNumReg, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lblNoleggio2, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)))
                            .addComponent(txtTotDoc, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(txtRowDtReg, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtRiga, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                            .addGroup(daoChild1Layout.createSequentialGroup()
                                .addComponent(txtDtDoc, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jLabel7))))
                    .addGroup(daoChild1Layout.createSequentialGroup()
                        .addComponent(txtRowEserc, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(daoLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(chkNonInviare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmbTipoDoc, GroupLayout.PREFERRED_SIZE, 283, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdSalvaRiga, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(34, Short.MAX_VALUE))
        );
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(txtNDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(txtAlfaDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtDtDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(cmbTipoDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel13)
                    .addComponent(txtTotDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkNonInviare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtRiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(lblNoleggio1)
                    .addComponent(txtRowNumReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblNoleggio2)
                    .addComponent(txtRowDtReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(lblNoleggio3)
                    .addComponent(txtRowEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdSalvaRiga, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Row-level action; its handler reads the registration fields of the row in the editor.
        cmdPN.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_application_tile_horizontal.png"))); // NOI18N
        cmdPN.setText("Prima Nota");
        cmdPN.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdPNActionPerformed(evt);
            }
        });

        // Master flags use the same S/N convention as the detail flag.
        chkEscludi.setDbFieldName("DFS_ESCLUDI");
        chkEscludi.setText("Escludi "); 
        chkEscludi.setValueSelected("S");
        chkEscludi.setValueUnselected("N");

        chkEscludi1.setDbFieldName("DFS_CHECKED");
        chkEscludi1.setText("Controllato"); 
        chkEscludi1.setValueSelected("S");
        chkEscludi1.setValueUnselected("N");

        // Re-extraction button placed on the first master line next to the extraction number.
        cmdRiestrai.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png"))); // NOI18N
        cmdRiestrai.setText("Elimina e riestrai"); 
        cmdRiestrai.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdRiestraiActionPerformed(evt);
            }
        });

        // Row-level action that opens the separate IVA detail frame.
        cmdImponibili.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_sum.png"))); // NOI18N
        cmdImponibili.setText("Dettaglio imponibili");
        cmdImponibili.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdImponibiliActionPerformed(evt);
            }
        });

        // Master layout: key fields and subject decode at the top, flags below, the child grid
        // filling the stretchable middle, and the two row buttons at the bottom.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(daoChild1, GroupLayout.DEFAULT_SIZE, 838, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE)
                            .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.TRAILING)
                                    .addComponent(txtCodFisc, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(cmbTipoSogg, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtPiva, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jLabel5))
                            .addComponent(txtNumero, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(lblCapLocProv, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblRagSoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblRagSoc2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtSoggetto, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                            .addGroup(GroupLayout.Alignment.TRAILING, daoAnagrafica1Layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(cmdRiestrai, GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE))))
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(chkEscludi, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(chkEscludi1, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE))
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(cmdImponibili, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(cmdPN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txtNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdRiestrai))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(cmbTipoSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtSoggetto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtCodFisc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblRagSoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtPiva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblRagSoc2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(chkEscludi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(chkEscludi1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(lblCapLocProv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(daoChild1, GroupLayout.DEFAULT_SIZE, 328, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(cmdPN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdImponibili, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The container fills the frame, so its toolbar and content are the whole window.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // Sizes the frame from the preferred sizes set in the layouts above.
        pack();
    }

    /**
     * Persists the edited row through daoChild1; the master record is not saved by this button.
     */
    private void cmdSalvaRigaActionPerformed(ActionEvent evt) 
    {
        daoChild1.saveCurrentRow();
    }

    private void cmdPNActionPerformed(ActionEvent evt) 
    {
        // Opens the accounting entry from the registration fields of the row in the editor. A null
        // year becomes a string through getNotNullString, the number is converted to long, and the
        // date is passed as the Date held by txtRowDtReg.
        UtUtilDoc.openPN(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), DaoString.getNotNullString(txtRowEserc.getValue()), DaoNumeric.toLong(txtRowNumReg.getValue()), (Date) txtRowDtReg.getValue());
    }

    /**
     * Runs after each detail row load, so the row buttons become usable once there is a row whose
     * fields they can read.
     */
    private void daoChild1DaoAfterRowLoad(DaoChildEventAfterRowLoad evt) 
    {
        cmdPN.setEnabled(true);
        cmdImponibili.setEnabled(true);
    }

    /**
     * Rebuilds the extraction for the loaded subject only. It deletes its master, detail and
     * taxable-detail rows, regenerates them with the extraction's type, and reloads the form. It
     * refuses to run outside query mode or without a loaded record.
     */
    private void cmdRiestraiActionPerformed(ActionEvent evt) 
    {
        //Modo 1 = interroga
        if (daoAnagrafica1.getModo()==1 && daoAnagrafica1.isRecordLoaded())
        {
            // Nothing is deleted unless the user answers Yes; No or closing the dialog leaves data
            // untouched.
            if (JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Eliminare i dati correnti e rieseguire estrazione?", "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) 
            {

                // The key is captured before deletion, because the same values are needed for the
                // DELETE parameters, for the generator, and to refill the key fields for the
                // reload.
                Long num = DaoNumeric.toLong(txtNumero.getValue());
                String tipo = DaoString.getNotNullString(cmbTipoSogg.getValue());
                String sogg = DaoString.getNotNullString(txtSoggetto.getValue());

                // The extraction header decides whether work can proceed; its DF_TIPO is the mode
                // passed to the generator.
                BaEnDatiFatture enDati = new BaEnDatiFatture(num);
                if (enDati.Exists()) 
                {
                    String tipoEmRi = DaoString.getNotNullString(enDati.GetField("DF_TIPO"));

                    //Elimino dati
                    daoAnagrafica1.azione_elimina(false);
                    // Every statement matches setup filter, extraction number, type and subject.
                    // Example: filter F, number 12, "C", subject "000045" removes only that
                    // subject's rows of extraction 12.
                    DaoQuery dqDel = new DaoQuery(daoAnagrafica1.getConnection(), "DELETE FROM DATI_FATT_SOGG WHERE DFS_FILTER = ? AND DFS_CODICE = ? AND DFS_CLIFOR = ? AND DFS_CODSOGG = ? ");
                    dqDel.addParameter(1, daoAnagrafica1.getSetupFilter());
                    dqDel.addParameter(2, num);
                    dqDel.addParameter(3, tipo);
                    dqDel.addParameter(4, sogg);
                    dqDel.executeCommand();

                    // Detail rows are removed by the same four-part match on their own column
                    // prefix.
                    dqDel = new DaoQuery(daoAnagrafica1.getConnection(), "DELETE FROM DATI_FATT_SOGGDETT WHERE DFSD_FILTER = ? AND DFSD_CODICE = ? AND DFSD_CLIFOR = ? AND DFSD_CODSOGG = ? ");
                    dqDel.addParameter(1, daoAnagrafica1.getSetupFilter());
                    dqDel.addParameter(2, num);
                    dqDel.addParameter(3, tipo);
                    dqDel.addParameter(4, sogg);
                    dqDel.executeCommand();

                    // Taxable-detail rows share the same key columns with the DFSDI prefix, so
                    // they go too and do not survive into the regenerated data.
                    dqDel = new DaoQuery(daoAnagrafica1.getConnection(), "DELETE FROM DATI_FATT_SOGGDETT_I WHERE DFSDI_FILTER = ? AND DFSDI_CODICE = ? AND DFSDI_CLIFOR = ? AND DFSDI_CODSOGG = ? ");
                    dqDel.addParameter(1, daoAnagrafica1.getSetupFilter());
                    dqDel.addParameter(2, num);
                    dqDel.addParameter(3, tipo);
                    dqDel.addParameter(4, sogg);
                    dqDel.executeCommand();

                    //Riestraggo
                    BaPrDatiFatture prPol = new BaPrDatiFatture(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), num, tipo, sogg);
                    try 
                    {
                        // The deletes have already run at this point; if genera throws, the catch
                        // only shows the error and the form is not reloaded.
                        prPol.genera(tipoEmRi);

                        //Ricarico
                        txtNumero.setValue(num);
                        cmbTipoSogg.setValue(tipo);
                        txtSoggetto.setValue(sogg);
                        daoAnagrafica1.recLoad();

                        //Messaggio finale
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);

                    } 
                    catch (Exception ex) 
                    {
                        // The exception's message is appended to the error text.
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    }
                } 
                else 
                {
                    // The extraction header is missing: nothing has been deleted in this branch.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Comunicazione non trovata.", 2, false, true);
                }
            }
        } 
        else 
        {
            // Reached when not in query mode or when no record is loaded.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione eseguibile in modalità 'Interroga'", 3, false, true);
        }
    }

    private void cmdImponibiliActionPerformed(ActionEvent evt) 
    {
        // Same action as a double click on the child.
        apriDettaglioImponibili();
    }

    private void daoChild1MouseClicked(MouseEvent evt) 
    {
        // Only double clicks open the detail; it is the row currently in the editor, via txtRiga,
        // that is used, not a row picked from the event position.
        if (evt.getClickCount()==2)
            apriDettaglioImponibili();
    }

    private void cmbTipoDocItemStateChanged(ItemEvent evt) 
    {
        // Reacts only to a new selection made while the combo has keyboard focus, so values set
        // while a row loads, with focus elsewhere, raise no warnings.
        if (evt.getStateChange() == ItemEvent.SELECTED && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == cmbTipoDoc)
        {
            // Reads the extraction header again on each check, so the rule follows its current
            // DF_TIPO.
            BaEnDatiFatture enDf = new BaEnDatiFatture(txtNumero.getLong());
            if (enDf.Exists())
            {
                // Missing DF_TIPO yields "", which matches neither branch, so no check is made.
                String tipo = (String) enDf.GetField("DF_TIPO", "");
                // For the "E" extraction type, only TD10 and TD11 are rejected. The warning does
                // not undo the selection.
                if (tipo.equals("E"))
                {
                   // Compares the combo value directly, so the value is expected to be a non-null
                   // code here.
                   if (cmbTipoDoc.getValue().equals("TD10") || cmbTipoDoc.getValue().equals("TD11"))
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Tipo documento non ammesso per fatture emesse.", 1, false, true);
                }
                else if (tipo.equals("R"))
                {
                   //Controllo nazione fornitore
                    BaEnSoggetto enSogg = new BaEnSoggetto(txtSoggetto.getString());
                    if (enSogg.Exists())
                    {
                        String nazione = (String) enSogg.GetField("SO_NAZIONE","");
                        if (!nazione.equals(""))
                        {
                            BaEnNazione enNaz = new BaEnNazione(nazione);
                            if (enNaz.Exists())
                            {
                                String iso = (String) enNaz.GetField("NA_ISO","");
                                if (!iso.equals(""))
                                {
                                    // An Italian supplier rejects TD10 and TD11, the same rule as
                                    // for the "E" type.
                                    if (iso.equals("IT"))
                                    {
                                        //Nazione IT
                                        if (cmbTipoDoc.getValue().equals("TD10") || cmbTipoDoc.getValue().equals("TD11"))
                                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Tipo documento non ammesso per fatture ricevute (fornitore italia).", 1, false, true);
                                    }
                                    else
                                    {
                                        //Nazione estera: ammessi solo TD10, TD11, TD04, TD05
                                        Object tipoDoc = cmbTipoDoc.getValue();
                                        // The constant-first equals calls stay false rather than
                                        // throwing when the combo value is null, so a null value
                                        // also produces the warning.
                                        if (!"TD10".equals(tipoDoc) && !"TD11".equals(tipoDoc) && !"TD04".equals(tipoDoc) && !"TD05".equals(tipoDoc))
                                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Tipo documento non ammesso per fatture ricevute (fornitore estero).", 1, false, true);
                                    }
                                }
                                else
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Codice iso non impostato su nazione", 2, false, true);
                            }
                            else
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Nazione non trovata.", 2, false, true);
                        }
                        else
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nazione non impostata su soggetto", 2, false, true);
                    }
                    else
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Soggetto non trovato.", 1, false, true);            
                }
            }
            else
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Dati comunicazione non trovati.", 1, false, true);            
        }    
    }

    /**
     * Opens the taxable detail frame for the row in the editor, passing its four-part key
     * (extraction, type, subject, row) as the frame's start values. Each call adds a new frame to
     * the desktop.
     */
    private void apriDettaglioImponibili() 
    {
        Hashtable<String, Object> ht = new Hashtable();
        // Keys use the DFSD column names, the same start-key convention as this class's
        // constructor parameter.
        ht.put("DFSD_CODICE", DaoNumeric.toLong(txtNumero.getValue()));
        ht.put("DFSD_CLIFOR", DaoString.getNotNullString(cmbTipoSogg.getValue()));
        ht.put("DFSD_CODSOGG",txtSoggetto.getString());
        // The row number comes from the hidden txtRiga, which holds the DFSD_RIGA of the last
        // loaded row.
        ht.put("DFSD_RIGA", DaoNumeric.toInteger(txtRiga.getValue()));
        
        BaAnDatiFattureDettIva dettIva = new BaAnDatiFattureDettIva(ht);
        // The frame is added to the main desktop pane before show, so it opens as an internal
        // frame beside this one.
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(dettIva);
        dettIva.show();
    }
}
