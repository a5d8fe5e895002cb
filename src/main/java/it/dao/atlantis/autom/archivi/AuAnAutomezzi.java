/*
 * Swing internal frame for the vehicle master record in table AUTOMEZZI, edited through a
 * DaoAnagrafica form bean. A child grid holds owner periods from AUTOMEZZI_INTESTA, linked by
 * vehicle code, and two more tabs show notes and the documents that reference the vehicle. The
 * constructor binds the data only after initComponents has built every widget; from then on the
 * form bean's events drive the screen. Loading a record refills the document table from seven
 * document tables, clearing a record empties it, and saving is checked for duplicate plate or
 * chassis numbers. A double-click or the button opens the selected document from hidden key
 * columns of the table.
 */
package it.dao.atlantis.autom.archivi;

import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Types;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Anagrafica automezzi.
 */ 
public class AuAnAutomezzi extends javax.swing.JInternalFrame {
    /**
     * Delegates with a null start value, so the frame opens with no preset key.
     */
    public AuAnAutomezzi() {
        this(null);
    }
    /**
     * initComponents must run first because it creates daoAnagrafica1, cldProprietario and
     * daoTable1; every binding call below would fail on a null field otherwise. startvalue is
     * optional and, when present, is handed to the form bean as the key to start on.
     */
    public AuAnAutomezzi(Hashtable<String, Object> startvalue) {
        initComponents();
        
        // Master binding: one record per AM_CODICE in AUTOMEZZI, scoped by the AM_FILTER column;
        // the duplicate check later matches AM_FILTER against daoAnagrafica1.getSetupFilter().
        DaoData dd = new DaoData();
        dd.setTable("AUTOMEZZI");
        dd.setPrimaryKeyFld(new String[]{"AM_CODICE"});
        dd.setSetupFilterField("AM_FILTER");
        
        daoAnagrafica1.setDaoData(dd);
        
        // Child binding for owner periods. The composite key lets the same subject appear again
        // with a different start date, rows are ordered by AMI_DTDA, and the link field ties each
        // row's AMI_CODICE to the master AM_CODICE.
        DaoDataChild ddc = new DaoDataChild();
        ddc.setTable("AUTOMEZZI_INTESTA");
        ddc.setPrimaryKeyFld(new String[]{"AMI_CODICE", "AMI_DTDA", "AMI_CODSOGG"});
        ddc.setOrderField(new String[]{"AMI_DTDA"});
        ddc.addLinkField("AM_CODICE", "AMI_CODICE");  
        ddc.setSetupFilterField("AMI_FILTER");
        
        cldProprietario.setDataChild(ddc);
        
        //definisco colonne di lista proprietari
        cldProprietario.addGridColumnDef(new DaoChildGridColumnDefinition(txtPropDal, "Dal", 120, "DATE", 0));
        cldProprietario.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescSogg, "Intestatario", 450, "FREE", 0, true));
       
        // Enables sorting on the document table, which setData refills on every load.
        daoTable1.setSortable(true);
               
        // Only a non-null map is passed on, so the no-arg constructor leaves the form bean's start
        // key untouched.
        if (startvalue != null) {
            daoAnagrafica1.setStartKeyValue(startvalue);
        }    
    }
    
    /**
     * Builds, configures and lays out every widget and wires their listeners; it must run once,
     * before the constructor's data bindings.
     */
    private void initComponents() {

        daoAnagrafica1 = new it.dao.beans.DaoAnagrafica();
        jLabel1 = new javax.swing.JLabel();
        txtCodice = new it.dao.beans.DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtDescr = new it.dao.beans.DaoEdit();
        daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
        cldProprietario = new it.dao.beans.DaoChild();
        jLabel3 = new javax.swing.JLabel();
        txtPropDal = new it.dao.beans.DaoEdit();
        cmdConfRigaAuto = new it.dao.beans.DaoButton();
        jLabel7 = new javax.swing.JLabel();
        txtPropSogg = new it.dao.beans.DaoEdit();
        lblDescSogg = new it.dao.beans.DaoLabel();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        daoTable1 = new it.dao.beans.DaoTable();
        daoButton1 = new it.dao.beans.DaoButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtNote = new it.dao.beans.DaoEditArea();
        jLabel31 = new javax.swing.JLabel();
        txtCodMarca = new it.dao.beans.DaoEdit();
        lblDescMarca = new it.dao.beans.DaoLabel();
        jLabel32 = new javax.swing.JLabel();
        txtTarga = new it.dao.beans.DaoEdit();
        jLabel33 = new javax.swing.JLabel();
        daoEdit2 = new it.dao.beans.DaoEdit();
        jLabel34 = new javax.swing.JLabel();
        txtTelaio = new it.dao.beans.DaoEdit();
        jLabel35 = new javax.swing.JLabel();
        daoEdit4 = new it.dao.beans.DaoEdit();
        daoCheckbox1 = new it.dao.beans.DaoCheckbox();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // txtCodice is registered as the counter component under id AUTOMEZZI and gets focus when
        // querying, while txtDescr gets focus when editing.
        daoAnagrafica1.setContainerTitle("Archivio automezzi");
        daoAnagrafica1.setCounterComponent(txtCodice);
        daoAnagrafica1.setCounterId("AUTOMEZZI");
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        daoAnagrafica1.setIdSearch("AUTOMEZZI_ANAG");
        // Of all the form bean events, only record clear, record load and before-save are
        // forwarded to handlers in this class; the other callbacks are left empty.
        daoAnagrafica1.addDaoListener(new it.dao.beans.event.DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(it.dao.beans.event.DaoAnagEventAfterFieldFind evt) {
            }
            public void daoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt) {
            }
            public void daoEventAfterRecChange(it.dao.beans.event.DaoAnagEventAfterRecChange evt) {
            }
            public void daoEventAfterRecClear(it.dao.beans.event.DaoAnagEventAfterRecClear evt) {
                daoAnagrafica1DaoEventAfterRecClear(evt);
            }
            public void daoEventAfterRecFind(it.dao.beans.event.DaoAnagEventAfterRecFind evt) {
            }
            public void daoEventAfterRecFindByZoom(it.dao.beans.event.DaoAnagEventAfterRecFindByZoom evt) {
            }
            public void daoEventAfterRecLoad(it.dao.beans.event.DaoAnagEventAfterRecLoad evt) {
                daoAnagrafica1DaoEventAfterRecLoad(evt);
            }
            public void daoEventAfterRecSave(it.dao.beans.event.DaoAnagEventAfterRecSave evt) {
            }
            public void daoEventAfterSaveCopy(it.dao.beans.event.DaoAnagEventAfterSaveCopy evt) {
            }
            public void daoEventBeforeFieldFind(it.dao.beans.event.DaoAnagEventBeforeFieldFind evt) {
            }
            public void daoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt) {
            }
            public void daoEventBeforePrint(it.dao.beans.event.DaoAnagEventBeforePrint evt) {
            }
            public void daoEventBeforeRecDelete(it.dao.beans.event.DaoAnagEventBeforeRecDelete evt) {
            }
            public void daoEventBeforeRecFind(it.dao.beans.event.DaoAnagEventBeforeRecFind evt) {
            }
            public void daoEventBeforeRecSave(it.dao.beans.event.DaoAnagEventBeforeRecSave evt) {
                daoAnagrafica1DaoEventBeforeRecSave(evt);
            }
            public void daoEventBeforeSaveCopy(it.dao.beans.event.DaoAnagEventBeforeSaveCopy evt) {
            }
            public void daoEventLoad(it.dao.beans.event.DaoAnagEventLoad evt) {
            }
            public void daoEventUnload(it.dao.beans.event.DaoAnagEventUnload evt) {
            }
            public void daoEventAfterRecDelete(it.dao.beans.event.DaoAnagEventAfterRecDelete evt) {
            }
        });

        jLabel1.setText("Codice");

        // The code is text of at most 10 characters with zero fill; caricaDocumenti reads the same
        // field as an integer to decide whether a vehicle is loaded.
        txtCodice.setDataType("TEXT");
        txtCodice.setDbFieldName("AM_CODICE");
        txtCodice.setMaxLength(10);
        txtCodice.setMaxLengthFromDb(false);
        txtCodice.setZeroFill(true);

        jLabel2.setText("Descrizione");

        txtDescr.setDbFieldName("AM_DESCR");

        // txtPropDal is the first component of a child row, and it is also the source of the
        // grid's first column.
        cldProprietario.setDividerLocation(95);
        cldProprietario.setFirstComponentRow(txtPropDal);

        jLabel3.setText("Dal");

        // The start date is a required DATE bound to AMI_DTDA, so a child row cannot be saved
        // without it.
        txtPropDal.setDataType("DATE");
        txtPropDal.setDbFieldName("AMI_DTDA");
        txtPropDal.setObligatory(true);
        txtPropDal.setObligatoryMessage("Impostare la data");

        // Conferma commits the child row currently being edited; see
        // cmdConfRigaAutoActionPerformed.
        cmdConfRigaAuto.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png"))); // NOI18N
        cmdConfRigaAuto.setText("Conferma");
        cmdConfRigaAuto.setMargin(new java.awt.Insets(2, 0, 2, 0));
        cmdConfRigaAuto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdConfRigaAutoActionPerformed(evt);
            }
        });

        jLabel7.setText("Soggetto");

        // The owner subject code is required, at most 7 characters and zero-filled. Its search id
        // SOGGETTI opens the lookup, and the link query SOGGETTI_DEC fills lblDescSogg with the
        // decoded name shown in the grid.
        txtPropSogg.setDataType("TEXT");
        txtPropSogg.setDbFieldName("AMI_CODSOGG");
        txtPropSogg.setIdSearch("SOGGETTI");
        txtPropSogg.setLinkComponent(new javax.swing.JComponent[] {lblDescSogg});
        txtPropSogg.setLinkQueryId("SOGGETTI_DEC");
        txtPropSogg.setMaxLength(7);
        txtPropSogg.setObligatory(true);
        txtPropSogg.setObligatoryMessage("Impostare soggetto intestatario");
        txtPropSogg.setZeroFill(true);

        // Child panel layout: the labels sit in a fixed-width column, the date and subject fields
        // share a column, the subject description stretches to the right, and Conferma is pushed
        // to the trailing edge by a zero-minimum stretch gap.
        javax.swing.GroupLayout cldProprietarioLayout = new javax.swing.GroupLayout(cldProprietario.getContentPane());
        cldProprietario.getContentPane().setLayout(cldProprietarioLayout);
        cldProprietarioLayout.setHorizontalGroup(
            cldProprietarioLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(cldProprietarioLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cldProprietarioLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(cldProprietarioLayout.createSequentialGroup()
                        .addGroup(cldProprietarioLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 61, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(cldProprietarioLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(txtPropSogg, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtPropDal, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescSogg, javax.swing.GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, cldProprietarioLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(cmdConfRigaAuto, javax.swing.GroupLayout.PREFERRED_SIZE, 99, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        cldProprietarioLayout.setVerticalGroup(
            cldProprietarioLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(cldProprietarioLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cldProprietarioLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtPropDal, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(cldProprietarioLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(txtPropSogg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescSogg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdConfRigaAuto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Proprietario", new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/status_online.png")), cldProprietario); // NOI18N

        // Placeholder model with no rows or columns; setData replaces it as soon as a record is
        // loaded or cleared.
        daoTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Mouse clicks on the document table go to daoTable1MouseClicked, which acts only on
        // double-clicks.
        daoTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                daoTable1MouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(daoTable1);

        daoButton1.setAutoLockUnlock(false);
        daoButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/folder_page.png"))); // NOI18N
        daoButton1.setText("Apri documento");
        daoButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                daoButton1ActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 683, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 152, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoButton1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Documenti", new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_cascade.png")), jPanel1); // NOI18N

        // The notes area keeps mixed case (setAllCaps(false)) and is bound to AM_NOTE.
        txtNote.setAllCaps(false);
        txtNote.setColumns(20);
        txtNote.setDbFieldName("AM_NOTE");
        txtNote.setRows(5);
        jScrollPane1.setViewportView(txtNote);

        daoTabbedPane1.addTab("Note", new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_note.png")), jScrollPane1);

        jLabel31.setText("Marca");

        // The brand code opens the MARCHE_AUTOM search, and its link query MARCHE_AUTOM_DEC fills
        // lblDescMarca with the decoded description.
        txtCodMarca.setDataType("TEXT");
        txtCodMarca.setDbFieldName("AM_CODMARCAAUTO");
        txtCodMarca.setIdSearch("MARCHE_AUTOM");
        txtCodMarca.setLinkComponent(new it.dao.beans.DaoLabel[] {lblDescMarca});
        txtCodMarca.setLinkQueryId("MARCHE_AUTOM_DEC");

        jLabel32.setText("Targa");

        txtTarga.setDbFieldName("AM_TARGA");

        jLabel33.setText("Modello");

        daoEdit2.setDbFieldName("AM_MODELLO");

        jLabel34.setText("Nr. telaio");

        txtTelaio.setDbFieldName("AM_TELAIO");

        jLabel35.setText("Nr. chilometri");

        daoEdit4.setDbFieldName("AM_KM");

        // The decommissioned flag is stored in AM_DISMESSO as "S" when checked and "N" when not.
        daoCheckbox1.setDbFieldName("AM_DISMESSO");
        daoCheckbox1.setText("Dismesso / rottamato");
        daoCheckbox1.setValueSelected("S");
        daoCheckbox1.setValueUnselected("N");

        // Main layout: the labels take a column up to 76 wide, followed by a 44-pixel gap and the
        // field column. The code row pushes the checkbox to the right edge. The tabbed pane spans
        // the full width and takes the vertical stretch, starting at 240 high.
        javax.swing.GroupLayout daoAnagrafica1Layout = new javax.swing.GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel31, javax.swing.GroupLayout.PREFERRED_SIZE, 76, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel33, javax.swing.GroupLayout.PREFERRED_SIZE, 76, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel32, javax.swing.GroupLayout.PREFERRED_SIZE, 76, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel34, javax.swing.GroupLayout.PREFERRED_SIZE, 76, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel35, javax.swing.GroupLayout.PREFERRED_SIZE, 76, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(44, 44, 44)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtCodMarca, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescMarca, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(txtDescr, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(daoEdit2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(daoEdit4, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtTelaio, javax.swing.GroupLayout.PREFERRED_SIZE, 224, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtTarga, javax.swing.GroupLayout.PREFERRED_SIZE, 224, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtCodice, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(daoCheckbox1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodice, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoCheckbox1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDescr, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel31)
                    .addComponent(txtCodMarca, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescMarca, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel33)
                    .addComponent(daoEdit2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel32)
                    .addComponent(txtTarga, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel34)
                    .addComponent(txtTelaio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel35)
                    .addComponent(daoEdit4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The form bean fills the centre of the frame; pack then sizes the frame from the
        // preferred sizes set above.
        getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);

        pack();
    }

    
    /**
     * After each record load, the document list is rebuilt for the newly loaded code.
     */
    private void daoAnagrafica1DaoEventAfterRecLoad(it.dao.beans.event.DaoAnagEventAfterRecLoad evt) {
        caricaDocumenti();
        
    }

    /**
     * The Apri documento button and a double-click share apriDocumento, so both follow the same
     * selection rule.
     */
    private void daoButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        apriDocumento();
    }
    
    /**
     * After a clear, the document table is reset to an empty table with headers, so no rows from
     * the previous vehicle remain.
     */
    private void daoAnagrafica1DaoEventAfterRecClear(it.dao.beans.event.DaoAnagEventAfterRecClear evt) {
        setData(null);
        
    }
    /**
     * Only a click count of exactly 2 opens the document; single clicks just change the selection.
     */
    private void daoTable1MouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            apriDocumento();
        }
    }

    /**
     * Saves only the child row being edited in txtPropDal and txtPropSogg; the master record is
     * saved separately through the form bean.
     */
    private void cmdConfRigaAutoActionPerformed(java.awt.event.ActionEvent evt) {
       cldProprietario.saveCurrentRow();
       
    }

    /**
     * Runs before each master save. It looks for other vehicles in the same setup filter with the
     * same plate or chassis number; if any are found, the user must confirm, otherwise the save is
     * cancelled. Values are trimmed first, so input made only of spaces counts as empty and skips
     * the query entirely.
     */
    private void daoAnagrafica1DaoEventBeforeRecSave(it.dao.beans.event.DaoAnagEventBeforeRecSave evt) {
        //prima di salvare il record verifico che la targa non sia già presente
        String targa = txtTarga.getString().trim();
        String telaio = txtTelaio.getString().trim();
        String codice = txtCodice.getString().trim();
            
        if ((targa.length() > 0) || (telaio.length() > 0)) {
            
            // AM_CODICE <> ? excludes the record being saved, so re-saving a vehicle never matches
            // itself. The AM_TARGA <> '' and AM_TELAIO <> '' guards stop an empty input from
            // matching other records' blanks. For example, plate AB123CD with an empty chassis
            // matches only vehicles whose plate is AB123CD.
            DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT AM_CODICE, AM_DESCR, AM_TARGA, AM_TELAIO FROM AUTOMEZZI WHERE AM_FILTER = ? AND AM_CODICE <> ? AND ((AM_TARGA <> '' AND AM_TARGA = ?) OR (AM_TELAIO <> '' AND AM_TELAIO = ?)) ");
            // The parameters are positional and must follow the placeholder order: filter, code,
            // plate, chassis.
            dq.addParameter(1, daoAnagrafica1.getSetupFilter());
            dq.addParameter(2, codice);
            dq.addParameter(3, targa);
            dq.addParameter(4, telaio);
            DaoList dl = dq.getDaoList();
    
            // With no match, the method returns without touching evt, so the save goes ahead.
            if (dl.size() > 0) {
                // Builds a dialog listing the conflicting vehicles; the cancel button reads
                // Annulla and the OK button continues the save.
                DaoShowData s = new DaoShowData(daoAnagrafica1.getMainFrame(), true, daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
                s.setTitle("Automezzi già presenti con la targa " + targa + " e/o telaio " + telaio);
                s.getDaoMask().setCaptionCancel("Annulla");
                s.getDaoMask().setCaptionOk("Continua creazione nuovo automezzo");
                // These four column definitions follow the SELECT order AM_CODICE, AM_DESCR,
                // AM_TARGA, AM_TELAIO; reordering one side without the other mislabels the data.
                s.addColumnDefinition(new DaoTableColumnDefinition("Codice",  120, "TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Nome", 350, "TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Targa",  120, "TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Telaio", 200, "TEXT"));
                s.setData(dl);
                s.setMultiselect(false);
                // isConfirmed is read right after this call, so the decision depends on the user
                // having closed the dialog by the time setVisible returns.
                s.setVisible(true, false);
                
                // The save is cancelled only when the dialog was not confirmed; confirming lets
                // the duplicate be stored.
                if (!s.isConfirmed()) {
                    //Cancella evento di salvataggio
                    evt.setCancelEvent(true);
                    
                }
            }    
        }  
    }
    
    /**
     * Fills the document table for the loaded vehicle. A code whose integer value is not above
     * zero, such as an empty form, clears the table instead of querying.
     */
    private void caricaDocumenti() {
        if (txtCodice.getInteger() > 0) {
            
            // Seven SELECT branches share one ten-column shape, so UNION can stack them. The first
            // column is a literal type key that apriDocumento passes on, and the second is its
            // display label. LEFT JOIN keeps documents whose subject has no SOGGETTI match,
            // leaving the name null. Plain UNION also drops rows that are identical across all ten
            // columns.
            String sql = "SELECT 'FATT_OUT' TIPO_DOC, 'FATTURA EMESSA' TIPO, T.DC_NUMDOC, T.DC_SERIEDOC, T.DC_DATDOC, T.DC_ESERCIZIO, S.SO_RAGSOC ,T.DC_CODCAU, T.DC_AUTOMEZZO_KM, T.DC_AUTOMEZZO_NOTE FROM FATT_OUT T LEFT JOIN SOGGETTI S ON T.DC_FILTER = S.SO_FILTER AND T.DC_SOGGETTO = S.SO_CODICE WHERE T.DC_FILTER = [PAR:DITTA] AND T.DC_CODAUTOMEZZO = [PAR:CODAUTOM] " +
                         " UNION  " +
                         " SELECT 'DDT_OUT' TIPO_DOC, 'DDT EMESSO' TIPO, T.DC_NUMDOC, T.DC_SERIEDOC, T.DC_DATDOC, T.DC_ESERCIZIO, S.SO_RAGSOC," + 
                        " T.DC_CODCAU, T.DC_AUTOMEZZO_KM, T.DC_AUTOMEZZO_NOTE " + 
                         " FROM DDT_OUT T LEFT JOIN SOGGETTI S ON T.DC_FILTER = S.SO_FILTER AND T.DC_SOGGETTO = S.SO_CODICE WHERE T.DC_FILTER = [PAR:DITTA] AND T.DC_CODAUTOMEZZO = [PAR:CODAUTOM] " +
                        " UNION  " +
                       " SELECT 'DOC_MAG' TIPO_DOC, 'DOC MAGAZZINO' TIPO, T.DC_NUMDOC, T.DC_SERIEDOC, T.DC_DATDOC, T.DC_ESERCIZIO, S.SO_RAGSOC," +
                       " T.DC_CODCAU, T.DC_AUTOMEZZO_KM, T.DC_AUTOMEZZO_NOTE " + 
                       " FROM DOC_MAG T LEFT JOIN SOGGETTI S ON T.DC_FILTER = S.SO_FILTER AND T.DC_SOGGETTO = S.SO_CODICE WHERE T.DC_FILTER = [PAR:DITTA] AND T.DC_CODAUTOMEZZO = [PAR:CODAUTOM] " +
                        " UNION  " +
                       " SELECT 'DDT_IN' TIPO_DOC, 'DDT RICEVUTO' TIPO, T.DC_NUMDOC, T.DC_SERIEDOC, T.DC_DATDOC, T.DC_ESERCIZIO, S.SO_RAGSOC," +
                       " T.DC_CODCAU, T.DC_AUTOMEZZO_KM, T.DC_AUTOMEZZO_NOTE " + 
                       " FROM DDT_IN T LEFT JOIN SOGGETTI S ON T.DC_FILTER = S.SO_FILTER AND T.DC_SOGGETTO = S.SO_CODICE WHERE T.DC_FILTER = [PAR:DITTA] AND T.DC_CODAUTOMEZZO = [PAR:CODAUTOM] " +
                       " UNION  " +
                       " SELECT 'IMP_CLI' TIPO_DOC, 'IMPEGNO CLIENTE' TIPO, T.DC_NUMDOC, T.DC_SERIEDOC, T.DC_DATDOC, T.DC_ESERCIZIO, S.SO_RAGSOC," +
                       " T.DC_CODCAU, T.DC_AUTOMEZZO_KM, T.DC_AUTOMEZZO_NOTE " + 
                       " FROM IMP_CLI T LEFT JOIN SOGGETTI S ON T.DC_FILTER = S.SO_FILTER AND T.DC_SOGGETTO = S.SO_CODICE WHERE T.DC_FILTER = [PAR:DITTA] AND T.DC_CODAUTOMEZZO = [PAR:CODAUTOM] " +
                       " UNION  " +
                       " SELECT 'ORD_FOR' TIPO_DOC, 'ORDINE FORNITORE' TIPO, T.DC_NUMDOC, T.DC_SERIEDOC, T.DC_DATDOC, T.DC_ESERCIZIO, S.SO_RAGSOC," +
                       " T.DC_CODCAU, T.DC_AUTOMEZZO_KM, T.DC_AUTOMEZZO_NOTE " + 
                       " FROM ORD_FOR T LEFT JOIN SOGGETTI S ON T.DC_FILTER = S.SO_FILTER AND T.DC_SOGGETTO = S.SO_CODICE WHERE T.DC_FILTER = [PAR:DITTA] AND T.DC_CODAUTOMEZZO = [PAR:CODAUTOM] " +
                       " UNION  " + 
                       " SELECT 'POS' TIPO_DOC, 'VENDITA BANCO' TIPO, T.DC_NUMDOC, T.DC_SERIEDOC, T.DC_DATDOC, T.DC_ESERCIZIO, S.SO_RAGSOC," +
                       " T.DC_CODCAU, T.DC_AUTOMEZZO_KM, T.DC_AUTOMEZZO_NOTE " + 
                       " FROM POS T LEFT JOIN SOGGETTI S ON T.DC_FILTER = S.SO_FILTER AND T.DC_SOGGETTO = S.SO_CODICE WHERE T.DC_FILTER = [PAR:DITTA] AND T.DC_CODAUTOMEZZO = [PAR:CODAUTOM] ";
                        
            
            // The named placeholders [PAR:DITTA] and [PAR:CODAUTOM] appear in every branch and are
            // bound once each by name.
            DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), sql);
            dq.addParameter("DITTA", daoAnagrafica1.getSetupFilter(), Types.VARCHAR);
            // The code is bound as the VARCHAR text of the field, zero fill included, not as the
            // integer tested above.
            dq.addParameter("CODAUTOM", txtCodice.getString(), Types.VARCHAR);
            DaoList dl = dq.getDaoList();
            setData(dl);
            
        } else {
            //Nessun automezzo caricato
            setData(null);
        }
    }
    
    /**
     * Installs a result list in daoTable1 and then sets its column widths and renderers. Column
     * names must follow the query's SELECT order: type key, label, number, series, date, fiscal
     * year, subject name, reason code, km, vehicle notes.
     */
    private void setData(DaoList dl) {
        String[] colName = {"Tipo", "Tipo Documento", "Nr.", "/", "Data", "Esercizio", "Soggetto", "Causale", "Km", "Note automezzo"};
        
        // A null list becomes an empty list that carries the same column names, so the model below
        // can be built in both cases.
        if (dl == null) {
          dl = new DaoList();
          dl.setColumnName(colName);
        }
        
        DaoVectorTableModel model = new DaoVectorTableModel(dl);
        model.setColumnsName(colName);
        daoTable1.setModel(model);

        // An empty result is swapped for a DefaultTableModel with the same ten names and no rows.
        // This keeps columns 0 to 9 present for the width settings below.
        if (dl.size() == 0) {
            daoTable1.setModel(new DefaultTableModel(colName, 0));
        }

        //Renderers
        DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        // Date renderer for column 4 (DC_DATDOC). Like the integer renderer, it takes its system
        // setup from the main frame's current setup filter.
        tbrDate.setColDataType("DATE");
        tbrDate.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(),     DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));

        // Integer renderer for the km column (8).
        DaoTableCellRenderer tbNum = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbNum.setColDataType("NUMERIC_INTEGER");
        tbNum.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(),     DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));
         
        // With auto-resize off, the preferred widths below are kept and wide content scrolls
        // horizontally instead of being squeezed.
        daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumnModel colModel = daoTable1.getColumnModel();
        // Column 0 (type key) is hidden by zero minimum, maximum and preferred width. It stays in
        // the model so apriDocumento can still read it.
        colModel.getColumn(0).setMinWidth(0);
        colModel.getColumn(0).setMaxWidth(0);
        colModel.getColumn(0).setPreferredWidth(0);
        colModel.getColumn(1).setMinWidth(80);
        colModel.getColumn(1).setMaxWidth(300);
        colModel.getColumn(1).setPreferredWidth(150);
        colModel.getColumn(2).setMinWidth(80);
        colModel.getColumn(2).setMaxWidth(120);
        colModel.getColumn(2).setPreferredWidth(80);
        colModel.getColumn(3).setMinWidth(60);
        colModel.getColumn(3).setMaxWidth(120);
        colModel.getColumn(3).setPreferredWidth(70);
        colModel.getColumn(4).setMinWidth(80);
        colModel.getColumn(4).setMaxWidth(100);
        colModel.getColumn(4).setPreferredWidth(90);
        colModel.getColumn(4).setCellRenderer(tbrDate);
        // Column 5 (fiscal year) is hidden the same way, because it is only needed to open the
        // document.
        colModel.getColumn(5).setMinWidth(0);
        colModel.getColumn(5).setMaxWidth(0);
        colModel.getColumn(5).setPreferredWidth(0);
        colModel.getColumn(6).setMinWidth(100);
        colModel.getColumn(6).setMaxWidth(600);
        colModel.getColumn(6).setPreferredWidth(250);
        colModel.getColumn(7).setMinWidth(100);
        colModel.getColumn(7).setMaxWidth(600);
        colModel.getColumn(7).setPreferredWidth(120);
        colModel.getColumn(8).setMinWidth(80);
        colModel.getColumn(8).setMaxWidth(2000);
        colModel.getColumn(8).setPreferredWidth(80);
        colModel.getColumn(8).setCellRenderer(tbNum);
        colModel.getColumn(9).setMinWidth(100);
        colModel.getColumn(9).setMaxWidth(2000);
        colModel.getColumn(9).setPreferredWidth(900);
       
        // Repaints so the new model, widths and renderers show at once.
        daoTable1.repaint();  
        
           
    }
    
     /**
      * Opens the selected document. It reads the type key (column 0), fiscal year (5), number (2)
      * and series (3) from the model, turning each value into a non-null string before passing it
      * to UtUtilDoc.openDoc with the main frame's desktop pane.
      */
     private void apriDocumento() {
        // getSelectedRow returns -1 when nothing is selected; in that case the user gets a message
        // instead of a call to openDoc.
        if (daoTable1.getSelectedRow() != -1) {
            int row = daoTable1.getSelectedRow();
            
            it.dao.atlantis.util.UtUtilDoc.openDoc(daoAnagrafica1.getMainFrame().getDesktopPane(), DaoString.getNotNullString(daoTable1.getModel().getValueAt(row, 0)), 
                    DaoString.getNotNullString(daoTable1.getModel().getValueAt(row, 5)), 
                    DaoString.getNotNullString(daoTable1.getModel().getValueAt(row, 2)), DaoString.getNotNullString(daoTable1.getModel().getValueAt(row, 3)));
            
         } else {
             
            // Information message asking the user to select a document.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Seleziona un documento", JOptionPane.INFORMATION_MESSAGE, false, true); 
           
        } 
         
     }
          
    /**
     * Child grid of owner periods, bound to AUTOMEZZI_INTESTA in the constructor.
     */
    private it.dao.beans.DaoChild cldProprietario;
    private it.dao.beans.DaoButton cmdConfRigaAuto;
    /**
     * Form bean that owns the master record, its connection and setup filter, and the events
     * handled in this class.
     */
    private it.dao.beans.DaoAnagrafica daoAnagrafica1;
    private it.dao.beans.DaoButton daoButton1;
    private it.dao.beans.DaoCheckbox daoCheckbox1;
    private it.dao.beans.DaoEdit daoEdit2;
    private it.dao.beans.DaoEdit daoEdit4;
    private it.dao.beans.DaoTabbedPane daoTabbedPane1;
    /**
     * Read-only table of linked documents; its model is replaced on every call to setData.
     */
    private it.dao.beans.DaoTable daoTable1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private it.dao.beans.DaoLabel lblDescMarca;
    private it.dao.beans.DaoLabel lblDescSogg;
    private it.dao.beans.DaoEdit txtCodMarca;
    /**
     * Vehicle code: used as the counter component, read as an integer to decide whether documents
     * load, and read as a string for queries.
     */
    private it.dao.beans.DaoEdit txtCodice;
    private it.dao.beans.DaoEdit txtDescr;
    private it.dao.beans.DaoEditArea txtNote;
    private it.dao.beans.DaoEdit txtPropDal;
    /**
     * Owner subject code for the child row being edited; it is protected, unlike the other widget
     * fields.
     */
    protected it.dao.beans.DaoEdit txtPropSogg;
    /**
     * Plate and chassis fields are read trimmed by the before-save duplicate check.
     */
    private it.dao.beans.DaoEdit txtTarga;
    private it.dao.beans.DaoEdit txtTelaio;
    

}
