/*
 * Maintains job records ("commesse") of the COMMESSE table in an internal window, with code,
 * description, date, amount, status, electronic-invoice reference data and notes bound to columns
 * through a DaoAnagrafica. The constructor builds the widgets first, then binds the DaoAnagrafica
 * to the table and, when given a start key, preloads that record. The DaoAnagrafica drives the
 * record lifecycle and calls back three hooks. After a load, caricaDocumenti lists every document
 * whose body lines carry this job code, and setData shows them in the table. After a clear, the
 * list is emptied, and before a print a report for the current job is opened. A double click on a
 * row or the button calls apriDocumento, which opens the chosen document using values from hidden
 * columns and visible ones.
 */
package it.dao.atlantis.vend.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTable;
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
import it.dao.data.DaoQuery;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * The window is an internal frame, so it lives on the main frame's desktop pane, the same pane
 * apriDocumento uses to open documents.
 */
public class VeAnCommesse extends javax.swing.JInternalFrame {


    /** Creates new form VeAnCommesse */
    public VeAnCommesse() {
        // Opens the archive with no start key, so no record is preloaded and the form starts
        // empty.
        this(null);
    }

    
    /**
     * startvalue is passed unchanged to the DaoAnagrafica as its start key when not null.
     * initComponents must run first, because it creates daoAnagrafica1, daoTable1 and txtCodice,
     * which every later line in this constructor uses.
     */
    public VeAnCommesse(Hashtable<String, Object> startvalue) {
        initComponents();
      
        // Describes the bound table: COMMESSE, keyed by CO_CODCOMM alone, with CO_FILTER named as
        // the setup filter column. The same setup filter value is what caricaDocumenti later
        // passes as DITTA.
        DaoData dd = new DaoData();
        dd.setTable("COMMESSE");
        dd.setPrimaryKeyFld(new String[] {"CO_CODCOMM"});
        dd.setSetupFilterField("CO_FILTER");

        // Binding happens after initComponents has already set the counter, focus and search ids,
        // so all of these are in place when the DaoData arrives.
        daoAnagrafica1.setDaoData(dd);
         
        // Sorting is on; DaoTable sorts the model's own rows, so view rows stay model rows.
        daoTable1.setSortable(true);
      
        
        // With a null startvalue this is skipped and the window opens empty.
        if (startvalue != null) {
          daoAnagrafica1.setStartKeyValue(startvalue);
        }
    }

   
    /**
     * Builds all widgets and the three layouts, registers the listeners, and packs the frame. Each
     * Dao field gets the database column it reads and writes through setDbFieldName, and the
     * DaoAnagrafica uses that name to load and save it.
     */
    private void initComponents() {
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        txtCodice = new DaoEdit();
        jLabel2 = new JLabel();
        txtDescr = new DaoEdit();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel1 = new JPanel();
        jScrollPane2 = new JScrollPane();
        daoTable1 = new DaoTable();
        daoButton1 = new DaoButton();
        jPanel2 = new JPanel();
        cmbEmessa = new DaoCombobox();
        xhkDatiFe = new DaoCheckbox();
        jLabel3 = new JLabel();
        jLabel13 = new JLabel();
        txtRifNDoc = new DaoEdit();
        jLabel14 = new JLabel();
        txtRifDtDoc = new DaoEdit();
        jLabel15 = new JLabel();
        daoEdit1 = new DaoEdit();
        jLabel16 = new JLabel();
        txtRifCIG = new DaoEdit();
        jLabel17 = new JLabel();
        txtRifCUP = new DaoEdit();
        jScrollPane1 = new JScrollPane();
        txtNote = new DaoEditArea();
        jLabel4 = new JLabel();
        txtData = new DaoEdit();
        jLabel5 = new JLabel();
        txtImporto = new DaoEdit();
        chkRicavoCommessa = new DaoCheckbox();
        jLabel6 = new JLabel();
        daoCombobox1 = new DaoCombobox();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // txtCodice is registered as the counter field under the id "COMMESSE". txtCodice gets
        // focus first in the Interroga mode and txtDescr in the Varia mode, and "COMMESSE_ANAG" is
        // the search id.
        daoAnagrafica1.setContainerTitle("Archivio commesse");
        daoAnagrafica1.setCounterComponent(txtCodice);
        daoAnagrafica1.setCounterId("COMMESSE");
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        daoAnagrafica1.setIdSearch("COMMESSE_ANAG");
        // Only three of these callbacks forward to methods of this class: AfterRecClear,
        // AfterRecLoad and BeforePrint. Every other event is left empty, so the DaoAnagrafica's
        // own handling is all that happens for it.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }
            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
            }
            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
            }
            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
                daoAnagrafica1DaoEventAfterRecClear(evt);
            }
            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
            }
            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
            }
            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
                daoAnagrafica1DaoEventAfterRecLoad(evt);
            }
            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
            }
            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
            }
            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
            }
            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
            }
            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
                daoAnagrafica1DaoEventBeforePrint(evt);
            }
            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
            }
            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
            }
            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
            }
            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
            }
            public void daoEventLoad(DaoAnagEventLoad evt) {
            }
            public void daoEventUnload(DaoAnagEventUnload evt) {
            }
            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete daoAnagEventAfterRecDelete) {
            }
        });
        jLabel1.setText("Codice");

        // The code is an integer field (data type NUMERIC_INTEGER, key mask NUMERIC_INT).
        // caricaDocumenti reads it back with getInteger and skips the query unless it is above
        // zero.
        txtCodice.setDataType("NUMERIC_INTEGER");
        txtCodice.setDbFieldName("CO_CODCOMM");
        txtCodice.setKeyMaskType("NUMERIC_INT");

        jLabel2.setText("Descrizione");

        txtDescr.setDbFieldName("CO_DESCR");

        // A placeholder model with no rows and no columns. setData replaces it on the first load
        // or clear.
        daoTable1.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Every click is forwarded. daoTable1MouseClicked itself decides to act only on a double
        // click.
        daoTable1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                daoTable1MouseClicked(evt);
            }
        });
        // The table sits in jScrollPane2. Because setData turns off auto resize, wide columns
        // scroll horizontally inside this pane instead of being squeezed.
        jScrollPane2.setViewportView(daoTable1);

        daoButton1.setAutoLockUnlock(false);
        daoButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/folder_page.png"))); // NOI18N
        daoButton1.setText("Apri documento");
        // The button opens the selected document the same way a double click does. Both paths end
        // in apriDocumento.
        daoButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                daoButton1ActionPerformed(evt);
            }
        });

        // In the Documenti panel the table scroll pane stretches in both directions, and the
        // button keeps a fixed 152 pixel width below it.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 809, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoButton1, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 257, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The first tab holds the list of related documents, which is filled by
        // caricaDocumenti/setData.
        daoTabbedPane1.addTab("Documenti", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_cascade.png")), jPanel1); // NOI18N

        // Labels and stored codes pair by position. For example, choosing "Contratto" (index 2)
        // stores "CO" in CO_FE_TIPO_RIF, and "-" (index 0) stores the empty string.
        cmbEmessa.setDbFieldName("CO_FE_TIPO_RIF");
        cmbEmessa.setListData(new String[] {"-", "Ord. d'acquisto", "Contratto", "Convenzione", "Ricezione", "Fattura collegata"});
        cmbEmessa.setListValue(new String[] {"", "OA", "CO", "CV", "RI", "FC"});

        // The flag column CO_FE_ADD holds "S" when checked and "N" when not. chkRicavoCommessa
        // uses the same pair for CO_IMPORTO_STAT.
        xhkDatiFe.setDbFieldName("CO_FE_ADD");
        xhkDatiFe.setText("Inserisci i dati in fattura elettronica");
        xhkDatiFe.setValueSelected("S");
        xhkDatiFe.setValueUnselected("N");

        jLabel3.setText("Tipo riferimento");

        jLabel13.setText("Nr. documento");

        // The reference document number is stored as text in CO_FE_IDDOC, and its date, masked as
        // a date, in CO_FE_DTDOC.
        txtRifNDoc.setDataType("TEXT");
        txtRifNDoc.setDbFieldName("CO_FE_IDDOC");
        txtRifNDoc.setToolTipText("<html>\nNum. riferimento documento<br>\nper cui è emessa la fattura.\n</html>");

        jLabel14.setText("del");

        txtRifDtDoc.setDataType("DATE");
        txtRifDtDoc.setDbFieldName("CO_FE_DTDOC");
        txtRifDtDoc.setKeyMaskType("DATE");
        txtRifDtDoc.setToolTipText("<html>\nData riferimento documento<br>\nper cui è emessa la fattura.\n</html>");

        jLabel15.setText("Commessa / convenzione");

        // Free text for the job or agreement reference, bound to CO_FE_COMMESSA. No data type is
        // set here, unlike the other reference fields.
        daoEdit1.setDbFieldName("CO_FE_COMMESSA");

        jLabel16.setText("CIG");

        // CIG and CUP are both plain text columns, CO_FE_CIG and CO_FE_CUP. Only their tooltips
        // explain their meaning.
        txtRifCIG.setDataType("TEXT");
        txtRifCIG.setDbFieldName("CO_FE_CIG");
        txtRifCIG.setToolTipText("<html>\nRappresenta il Codice Identificativo della Gara\n</html>");

        jLabel17.setText("CUP");

        txtRifCUP.setDataType("TEXT");
        txtRifCUP.setDbFieldName("CO_FE_CUP");
        txtRifCUP.setToolTipText("<html>\nRappresenta il codice gestito dal CIPE che caratterizza ogni progetto<br>\ndi investimento pubblico (Codice Unitario Progetto)\n</html>");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Two columns: labels on the left, fields on the right. The trailing 0 to 359 gap keeps
        // the CIG, CUP and number/date row at their preferred widths, while the combo and daoEdit1
        // stretch.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(xhkDatiFe, GroupLayout.PREFERRED_SIZE, 234, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel3)
                            .addComponent(jLabel13)
                            .addComponent(jLabel15)
                            .addComponent(jLabel16)
                            .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(cmbEmessa, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(daoEdit1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(txtRifCUP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtRifCIG, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addComponent(txtRifNDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jLabel14)
                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                        .addComponent(txtRifDtDoc, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)))
                                .addGap(0, 359, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        // Each label is baseline-aligned with its field in a row of its own, under the checkbox at
        // the top.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(xhkDatiFe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(cmbEmessa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel13)
                    .addComponent(txtRifNDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel14)
                    .addComponent(txtRifDtDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel16)
                    .addComponent(txtRifCIG, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(txtRifCUP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The second tab groups the electronic-invoice reference fields laid out in jPanel2.
        daoTabbedPane1.addTab("Fattura elettronica", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_white_code.png")), jPanel2); // NOI18N

        // The notes keep the case the user types, because all-caps conversion is turned off. The
        // text goes to CO_NOTE.
        txtNote.setAllCaps(false);
        txtNote.setColumns(20);
        txtNote.setDbFieldName("CO_NOTE");
        txtNote.setRows(5);
        jScrollPane1.setViewportView(txtNote);

        // The third tab holds only the scrollable notes area.
        daoTabbedPane1.addTab("Note", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_note.png")), jScrollPane1); // NOI18N

        jLabel4.setText("Data");

        // The job date is bound to CO_DATA with a date data type and a date key mask.
        txtData.setDataType("DATE");
        txtData.setDbFieldName("CO_DATA");
        txtData.setKeyMaskType("DATE");

        jLabel5.setText("Importo / valore");

        // The amount is bound to CO_IMPORTO as an AMOUNT with a real-number mask. Its tooltip ties
        // it to the CO_IMPORTO_STAT flag below.
        txtImporto.setDataType("AMOUNT");
        txtImporto.setDbFieldName("CO_IMPORTO");
        txtImporto.setKeyMaskType("NUMERIC_REAL");
        txtImporto.setToolTipText("Impostare un valore fisso come valore commessa. Se valorizzato  e attivo il relativo flag \"importo in statistiche commesse\" il ricavo della comessa verrà preso da qui e non da eventuali fatture. ATTENZIONE! E consigliato impostare una data per avere il valore del ricavo in una zona temporale delle statistiche.");

        chkRicavoCommessa.setDbFieldName("CO_IMPORTO_STAT");
        chkRicavoCommessa.setText("Inserisci importo come ricavo in statistiche commesse");
        chkRicavoCommessa.setValueSelected("S");
        chkRicavoCommessa.setValueUnselected("N");

        jLabel6.setText("Stato");

        // The job status goes to CO_CHIUSA. Its labels and values come from the query id
        // "STATI_COMMESSE_CMB", not from fixed arrays like cmbEmessa.
        daoCombobox1.setDbFieldName("CO_CHIUSA");
        daoCombobox1.setListDataValueQueryId("STATI_COMMESSE_CMB");

        // Lays out the DaoAnagrafica's own content pane. Code, description, date/status and
        // amount/flag rows sit above the tabbed pane, which takes the remaining width and height.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5))
                        .addGap(32, 32, 32)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING, false)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                                .addGap(574, 574, 574))
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                        .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.TRAILING, false)
                                            .addComponent(txtImporto, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE)
                                            .addComponent(txtData, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addGap(18, 18, 18)
                                        .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(chkRicavoCommessa, GroupLayout.PREFERRED_SIZE, 362, GroupLayout.PREFERRED_SIZE)
                                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                                .addComponent(jLabel6)
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addComponent(daoCombobox1, GroupLayout.PREFERRED_SIZE, 232, GroupLayout.PREFERRED_SIZE)))
                                        .addGap(0, 182, Short.MAX_VALUE)))
                                .addContainerGap())))))
        );
        // Rows run top to bottom: code, description, date with status, amount with flag, then the
        // tabs. Only the tabbed pane grows vertically.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(daoCombobox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtImporto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkRicavoCommessa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The DaoAnagrafica fills the frame, so all fields and tabs live inside it.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // Sizes the frame to its preferred layout size.
        pack();
    }

    /**
     * Runs after the DaoAnagrafica has loaded a record into the fields, so txtCodice already holds
     * the loaded code when caricaDocumenti reads it.
     */
    private void daoAnagrafica1DaoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
        caricaDocumenti();
    }

    
    /**
     * The button and the double click share one path, so both give the same "Seleziona un
     * documento" message when no row is selected.
     */
    private void daoButton1ActionPerformed(ActionEvent evt) {
        apriDocumento();
    }
    
    /**
     * A clear leaves no current job, so the table is reset to the ten headers with no rows instead
     * of showing the previous job's documents.
     */
    private void daoAnagrafica1DaoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
        setData(null);
    }
    
    /**
     * A single click only selects a row, which is the selection apriDocumento later reads. Any
     * other click count does nothing here.
     */
    private void daoTable1MouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            apriDocumento();
        }
    }

    /**
     * Prints only with a record loaded. Otherwise the user is told to move onto a job first.
     */
    private void daoAnagrafica1DaoEventBeforePrint(DaoAnagEventBeforePrint evt) {
        if (daoAnagrafica1.isRecordLoaded()) {
          // The main frame is cast to Main, which supplies the setup filter and the user name for
          // the report.
          Main mn = (Main) daoAnagrafica1.getMainFrame();
          

         //Richiamo il report
          UtReport rep = new UtReport(daoAnagrafica1, "COMMESSE", mn.getSetupFilter(), mn.getUsername());

         // The report "COMMESSE" gets two parameters: SYS_FILTER, the setup filter, and
         // CO_CODCOMM, the current job code as an INTEGER.
         rep.addQueryParameter(new DaoFilterParam("SYS_FILTER", mn.getSetupFilter(), Types.VARCHAR));
         rep.addQueryParameter(new DaoFilterParam("CO_CODCOMM", txtCodice.getInteger(), Types.INTEGER));
         
          
         rep.showPrintDialog();
        } else {
         DaoSingletonObjectProvider.getJMainFrame().showMessage("Posizionarsi su una commessa prima di richiedere la stampa", 1, false, true);
        }
    }
    
    private void caricaDocumenti() {
        // Only a code above zero runs the query. Zero or a negative code gives an empty table
        // through setData(null).
        if (txtCodice.getInteger().intValue() > 0) {
            // Seven SELECTs joined by UNION, one each for issued invoices, issued DDTs, warehouse
            // documents, received DDTs, customer commitments, supplier orders and counter sales.
            // Each joins the document header T to its body C on filter, number, series and year.
            // It left-joins SOGGETTI for the party name and keeps only body lines of this company
            // and job. The columns come from the header, SOGGETTI and the spec tables, and UNION
            // drops duplicate rows. So an invoice with three body lines on job 12 gives three
            // identical joined rows but one listed document. RIF_DOC is built only for DOC_MAG and
            // DDT_IN, from their spec tables, and is '' elsewhere. There is no ORDER BY.
            String sql = "SELECT 'FATT_OUT' TIPO_DOC, 'FATTURA EMESSA' TIPO, T.DC_NUMDOC, T.DC_SERIEDOC, T.DC_DATDOC, T.DC_ESERCIZIO, S.SO_RAGSOC ,T.DC_CODCAU, '' RIF_DOC, T.DC_NOTEINTERNE "
                    + " FROM FATT_OUT T"
                    + " INNER JOIN FATT_OUT_CORPO C ON C.DCCO_FILTER = T.DC_FILTER AND C.DCCO_NUMDOC = T.DC_NUMDOC AND C.DCCO_SERIEDOC = T.DC_SERIEDOC AND C.DCCO_ESERCIZIO = T.DC_ESERCIZIO"
                    + " LEFT JOIN SOGGETTI S ON T.DC_FILTER = S.SO_FILTER AND T.DC_SOGGETTO = S.SO_CODICE"
                    + " WHERE C.DCCO_FILTER = [PAR:DITTA] AND C.DCCO_CODCOMMESSA = [PAR:NCOMM] "
                    + " UNION  "
                    + " SELECT 'DDT_OUT' TIPO_DOC, 'DDT EMESSO' TIPO, T.DC_NUMDOC, T.DC_SERIEDOC, T.DC_DATDOC, T.DC_ESERCIZIO, S.SO_RAGSOC, T.DC_CODCAU, '' RIF_DOC, T.DC_NOTEINTERNE "
                    + " FROM DDT_OUT T"
                    + " INNER JOIN DDT_OUT_CORPO C ON C.DCCO_FILTER = T.DC_FILTER AND C.DCCO_NUMDOC = T.DC_NUMDOC AND C.DCCO_SERIEDOC = T.DC_SERIEDOC AND C.DCCO_ESERCIZIO = T.DC_ESERCIZIO"
                    + " LEFT JOIN SOGGETTI S ON T.DC_FILTER = S.SO_FILTER AND T.DC_SOGGETTO = S.SO_CODICE"
                    + " WHERE C.DCCO_FILTER = [PAR:DITTA] AND C.DCCO_CODCOMMESSA = [PAR:NCOMM] "
                    + " UNION  "
                    + " SELECT 'DOC_MAG' TIPO_DOC, 'DOC MAGAZZINO' TIPO, T.DC_NUMDOC, T.DC_SERIEDOC, T.DC_DATDOC, T.DC_ESERCIZIO, S.SO_RAGSOC, T.DC_CODCAU, (SP.DCS_RIFNUMDOC || ' / ' || DCS_RIFSERIEDOC) RIF_DOC, T.DC_NOTEINTERNE "
                    + " FROM DOC_MAG T"
                    + " INNER JOIN DOC_MAG_CORPO C ON C.DCCO_FILTER = T.DC_FILTER AND C.DCCO_NUMDOC = T.DC_NUMDOC AND C.DCCO_SERIEDOC = T.DC_SERIEDOC AND C.DCCO_ESERCIZIO = T.DC_ESERCIZIO"
                    + " LEFT JOIN SOGGETTI S ON T.DC_FILTER = S.SO_FILTER AND T.DC_SOGGETTO = S.SO_CODICE"
                    + " LEFT JOIN DOC_MAG_SPEC SP ON T.DC_FILTER = SP.DCS_FILTER AND T.DC_NUMDOC = SP.DCS_NUMDOC AND T.DC_SERIEDOC = SP.DCS_SERIEDOC AND T.DC_ESERCIZIO = SP.DCS_ESERCIZIO"
                    + " WHERE C.DCCO_FILTER = [PAR:DITTA] AND C.DCCO_CODCOMMESSA = [PAR:NCOMM] "
                    + " UNION  "
                    + " SELECT 'DDT_IN' TIPO_DOC, 'DDT RICEVUTO' TIPO, T.DC_NUMDOC, T.DC_SERIEDOC, T.DC_DATDOC, T.DC_ESERCIZIO, S.SO_RAGSOC, T.DC_CODCAU, (SP.DCS_RIFNUMDOC || '/' || DCS_RIFSERIEDOC) RIF_DOC, T.DC_NOTEINTERNE "
                    + " FROM DDT_IN T"
                    + " INNER JOIN DDT_IN_CORPO C ON C.DCCO_FILTER = T.DC_FILTER AND C.DCCO_NUMDOC = T.DC_NUMDOC AND C.DCCO_SERIEDOC = T.DC_SERIEDOC AND C.DCCO_ESERCIZIO = T.DC_ESERCIZIO"
                    + " LEFT JOIN SOGGETTI S ON T.DC_FILTER = S.SO_FILTER AND T.DC_SOGGETTO = S.SO_CODICE"
                    + " LEFT JOIN DDT_IN_SPEC SP ON T.DC_FILTER = SP.DCS_FILTER AND T.DC_NUMDOC = SP.DCS_NUMDOC AND T.DC_SERIEDOC = SP.DCS_SERIEDOC AND T.DC_ESERCIZIO = SP.DCS_ESERCIZIO"
                    + " WHERE C.DCCO_FILTER = [PAR:DITTA] AND C.DCCO_CODCOMMESSA = [PAR:NCOMM] "
                    + " UNION  "
                    + " SELECT 'IMP_CLI' TIPO_DOC, 'IMPEGNO CLIENTE' TIPO, T.DC_NUMDOC, T.DC_SERIEDOC, T.DC_DATDOC, T.DC_ESERCIZIO, S.SO_RAGSOC, T.DC_CODCAU, '' RIF_DOC, T.DC_NOTEINTERNE "
                    + " FROM IMP_CLI T"
                    + " INNER JOIN IMP_CLI_CORPO C ON C.DCCO_FILTER = T.DC_FILTER AND C.DCCO_NUMDOC = T.DC_NUMDOC AND C.DCCO_SERIEDOC = T.DC_SERIEDOC AND C.DCCO_ESERCIZIO = T.DC_ESERCIZIO"
                    + " LEFT JOIN SOGGETTI S ON T.DC_FILTER = S.SO_FILTER AND T.DC_SOGGETTO = S.SO_CODICE"
                    + " WHERE C.DCCO_FILTER = [PAR:DITTA] AND C.DCCO_CODCOMMESSA = [PAR:NCOMM] "
                    + " UNION  "
                    + " SELECT 'ORD_FOR' TIPO_DOC, 'ORDINE FORNITORE' TIPO, T.DC_NUMDOC, T.DC_SERIEDOC, T.DC_DATDOC, T.DC_ESERCIZIO, S.SO_RAGSOC, T.DC_CODCAU, '' RIF_DOC, T.DC_NOTEINTERNE "
                    + " FROM ORD_FOR T"
                    + " INNER JOIN ORD_FOR_CORPO C ON C.DCCO_FILTER = T.DC_FILTER AND C.DCCO_NUMDOC = T.DC_NUMDOC AND C.DCCO_SERIEDOC = T.DC_SERIEDOC AND C.DCCO_ESERCIZIO = T.DC_ESERCIZIO"
                    + " LEFT JOIN SOGGETTI S ON T.DC_FILTER = S.SO_FILTER AND T.DC_SOGGETTO = S.SO_CODICE"
                    + " WHERE C.DCCO_FILTER = [PAR:DITTA] AND C.DCCO_CODCOMMESSA = [PAR:NCOMM] "
                    + " UNION  "
                    + " SELECT 'POS' TIPO_DOC, 'VENDITA BANCO' TIPO, T.DC_NUMDOC, T.DC_SERIEDOC, T.DC_DATDOC, T.DC_ESERCIZIO, S.SO_RAGSOC, T.DC_CODCAU, '' RIF_DOC, T.DC_NOTEINTERNE "
                    + " FROM POS T"
                    + " INNER JOIN POS_CORPO C ON C.DCCO_FILTER = T.DC_FILTER AND C.DCCO_NUMDOC = T.DC_NUMDOC AND C.DCCO_SERIEDOC = T.DC_SERIEDOC AND C.DCCO_ESERCIZIO = T.DC_ESERCIZIO"
                    + " LEFT JOIN SOGGETTI S ON T.DC_FILTER = S.SO_FILTER AND T.DC_SOGGETTO = S.SO_CODICE"
                    + " WHERE C.DCCO_FILTER = [PAR:DITTA] AND C.DCCO_CODCOMMESSA = [PAR:NCOMM]";
                                        
            // The query runs on the DaoAnagrafica's connection, so it sees the same database as
            // the record being shown.
            DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), sql);            
            // DITTA is the setup filter (company). NCOMM is the job code. They must match the
            // [PAR:...] placeholders in the text.
            dq.addParameter("DITTA", daoAnagrafica1.getSetupFilter(), Types.VARCHAR);
            // NCOMM takes the same integer that caricaDocumenti just checked to be above zero.
            dq.addParameter("NCOMM", txtCodice.getInteger(), Types.INTEGER);
            
            // Runs the query and returns its rows as a DaoList, which goes unchanged into setData.
            DaoList dl = dq.getDaoList();
            
            setData(dl);
           
        } else {
            setData(null);
        }
    }
    /**
     * Rebuilds the table model and reapplies all column settings on every call. colName has ten
     * entries that must stay in step with the ten columns the SQL selects, in order. The indices
     * used here and in apriDocumento depend on that order: 0 type code, 2 number, 3 series, 4
     * date, 5 year.
     */
    private void setData(DaoList dl) {
        String[] colName = {"Tipo", "Tipo Documento", "Nr.", "/", "Data", "Esercizio", "Soggetto", "Causale", "Doc. riferimento", "Note"};
        
        // A null list comes from a clear or a code of zero or less. It is replaced by an empty
        // DaoList carrying the same column names, so the code below handles one shape only.
        if (dl == null) {
            dl = new DaoList();
            dl.setColumnName(colName);
        }
        

        // The model wraps the DaoList, with the ten display names set over it.
        DaoVectorTableModel model = new DaoVectorTableModel(dl);
       
        model.setColumnsName(colName);
        daoTable1.setModel(model);

        // With no rows, a plain DefaultTableModel with the ten headers and zero rows is used
        // instead. The ten columns still exist, so the getColumn(0..9) calls below stay valid.
        if (dl.size() == 0) {
            daoTable1.setModel( new DefaultTableModel(colName, 0));
        }

        // The date renderer is built from the shared connection and the system setup of the main
        // frame's setup filter. Only column 4 uses it.
        DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrDate.setColDataType("DATE");
        tbrDate.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));
        
        // With auto resize off, the widths below are kept as set. Columns wider than the view
        // scroll horizontally inside jScrollPane2.
        daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        // Setting a model makes a JTable rebuild its columns by default. That is why these widths
        // come after setModel and are applied again on every call.
        TableColumnModel colModel = daoTable1.getColumnModel();
        
        //[0] Nascosta = Tipo
        colModel.getColumn(0).setMinWidth(0);
        // Column 0 holds the document type code (for example 'FATT_OUT'). Its min, max and
        // preferred widths are all zero to hide it, but it stays in the model for apriDocumento.
        colModel.getColumn(0).setMaxWidth(0);
        colModel.getColumn(0).setPreferredWidth(0);

        //[1] = Tipo Documento        
        colModel.getColumn(1).setMinWidth(80);
        // The readable type, for example 'FATTURA EMESSA', can range from 80 to 300 pixels.
        colModel.getColumn(1).setMaxWidth(300);
        colModel.getColumn(1).setPreferredWidth(150);
        
        //[2] Nr.        
        colModel.getColumn(2).setMinWidth(80);
        // The number column is kept narrow, 80 to 120 pixels.
        colModel.getColumn(2).setMaxWidth(120);
        colModel.getColumn(2).setPreferredWidth(80);
        
        //[3] Serie
        colModel.getColumn(3).setMinWidth(60);
        // The series column, headed "/", is 60 to 120 pixels wide.
        colModel.getColumn(3).setMaxWidth(120);
        colModel.getColumn(3).setPreferredWidth(70);
        
        //[4] Data
        colModel.getColumn(4).setMinWidth(80);
        colModel.getColumn(4).setMaxWidth(100);
        colModel.getColumn(4).setPreferredWidth(90);
        // Only the date column gets the date renderer. The other columns keep the table's default
        // renderers.
        colModel.getColumn(4).setCellRenderer(tbrDate);

        //[5] Esercizio (nascosto)
        colModel.getColumn(5).setMinWidth(0);
        // Column 5 holds the document year, hidden at zero width like column 0. apriDocumento
        // still reads it from the model.
        colModel.getColumn(5).setMaxWidth(0);
        colModel.getColumn(5).setPreferredWidth(0);
        
        //[6] Soggetto
        colModel.getColumn(6).setMinWidth(100);
        // Party name from SOGGETTI. It can be empty when the LEFT JOIN finds no party.
        colModel.getColumn(6).setMaxWidth(600);
        colModel.getColumn(6).setPreferredWidth(250);
        
        //[7] Causale
        colModel.getColumn(7).setMinWidth(100);
        // The causale column, DC_CODCAU, is 100 to 600 pixels wide.
        colModel.getColumn(7).setMaxWidth(600);
        colModel.getColumn(7).setPreferredWidth(120);
        
        //[8] Doc. riferimento
        colModel.getColumn(8).setMinWidth(100);
        // The reference column is non-empty only for warehouse documents and received DDTs. It can
        // stretch up to 2000 pixels.
        colModel.getColumn(8).setMaxWidth(2000);
        colModel.getColumn(8).setPreferredWidth(220);

        //[9] Note
        colModel.getColumn(9).setMinWidth(100);
        // Internal notes get the widest preferred width, 500 pixels, with a 2000 pixel maximum.
        colModel.getColumn(9).setMaxWidth(2000);
        colModel.getColumn(9).setPreferredWidth(500);
        
        // Repaints so the new model and the new widths show at once.
        daoTable1.repaint();        
    }
    
    /**
     * Opens the document in the selected row on the main frame's desktop. With no selection
     * (getSelectedRow returns -1) it only shows a message.
     */
    private void apriDocumento() {
        if (daoTable1.getSelectedRow() != -1) {
            // The row index is used directly against the model. DaoTable sorts the model's own
            // rows, so with setSortable(true) a view row is still its model row.
            int row = daoTable1.getSelectedRow();
       
            // The arguments come from the model, not the view columns, so the two hidden columns
            // are readable. The order is type code (col 0), year (col 5), number (col 2) and
            // series (col 3). Each value goes through DaoString.getNotNullString before reaching
            // UtUtilDoc.openDoc.
            UtUtilDoc.openDoc(daoAnagrafica1.getMainFrame().getDesktopPane(), DaoString.getNotNullString(daoTable1.getModel().getValueAt(row, 0)),
                    DaoString.getNotNullString(daoTable1.getModel().getValueAt(row, 5)), 
                    DaoString.getNotNullString(daoTable1.getModel().getValueAt(row, 2)), DaoString.getNotNullString(daoTable1.getModel().getValueAt(row, 3)));
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Seleziona un documento", 1, false, true);
        }
    }

    // Variables declaration - do not modify
    private DaoCheckbox chkRicavoCommessa;
    /**
     * Electronic-invoice reference type, bound to CO_FE_TIPO_RIF through the fixed label and code
     * arrays set in initComponents.
     */
    private DaoCombobox cmbEmessa;
    /**
     * Owns the record lifecycle of COMMESSE and is the source of the load, clear and print events,
     * the connection, the setup filter and the main frame used throughout this class.
     */
    private DaoAnagrafica daoAnagrafica1;
    private DaoButton daoButton1;
    /**
     * Job status combo bound to CO_CHIUSA, filled by the "STATI_COMMESSE_CMB" query.
     */
    private DaoCombobox daoCombobox1;
    /**
     * Job or agreement reference field of the electronic-invoice tab, bound to CO_FE_COMMESSA.
     */
    private DaoEdit daoEdit1;
    private DaoTabbedPane daoTabbedPane1;
    /**
     * Related-documents list. Its model is replaced on every setData call, so anything set on the
     * old model is lost.
     */
    private DaoTable daoTable1;
    private JLabel jLabel1;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    /**
     * Job code field bound to CO_CODCOMM. It feeds NCOMM in caricaDocumenti and CO_CODCOMM in the
     * print report.
     */
    private DaoEdit txtCodice;
    /**
     * Unlike most fields, this and the four reference fields below are protected, not private, so
     * subclasses and classes in this package can reach them.
     */
    protected DaoEdit txtData;
    private DaoEdit txtDescr;
    private DaoEdit txtImporto;
    private DaoEditArea txtNote;
    protected DaoEdit txtRifCIG;
    protected DaoEdit txtRifCUP;
    protected DaoEdit txtRifDtDoc;
    protected DaoEdit txtRifNDoc;
    /**
     * Checkbox bound to CO_FE_ADD, storing "S" or "N".
     */
    private DaoCheckbox xhkDatiFe;
    // End of variables declaration
}
