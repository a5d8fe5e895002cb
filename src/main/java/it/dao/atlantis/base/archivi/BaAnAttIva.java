/*
 * Shows an internal-frame form that edits IVA activities in table ATTIVITA_IVA, with an embedded
 * child grid for their registers in ATTIVITA_IVA_REGISTRI, linked from AI_CODICE to AIR_CODATT.
 * The constructor first builds, binds and lays out every component through initComponents, then
 * attaches both data sources and declares the grid columns over the same row editors. Each editor
 * moves its value to and from the column named by its DB field name, and every checkbox stores S
 * or N. Only two callbacks add behaviour: a new register row has its type preset to V, and after
 * each master save a query lists accounting causali that point at a register type and number that
 * no row in ATTIVITA_IVA_REGISTRI provides, showing them in a data dialog.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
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
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoList;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

/**
 * Keeps every label, editor, checkbox and button as a field so that the constructor can build grid
 * columns over the exact components that initComponents created and placed. The frame hosts a
 * single DaoAnagrafica panel, which fills the content pane.
 */
public class BaAnAttIva extends JInternalFrame {

    /**
     * initComponents must run first because every component field is null until it does, and each
     * later call here dereferences daoAnagrafica1, daoChild1 or one of the row editors.
     */
    public BaAnAttIva() {
        initComponents();
        DaoData dd = new DaoData();
        // The master source is keyed by AI_CODICE alone. AI_FILTER is named as its setup filter
        // column, and controlloRegistriCausali reads daoAnagrafica1.getSetupFilter() to scope its
        // own query.
        dd.setTable("ATTIVITA_IVA");
        dd.setPrimaryKeyFld(new String[]{"AI_CODICE"});
        dd.setSetupFilterField("AI_FILTER");
        daoAnagrafica1.setDaoData(dd);
        
        // Register rows are keyed by AIR_CODATT plus AIR_RIGA and ordered by AIR_RIGA.
        // addLinkField ties the master's AI_CODICE to AIR_CODATT, so activity 5 with rows 1 and 2
        // yields the keys (5,1) and (5,2).
        DaoDataChild ddc = new DaoDataChild();
        ddc.setTable("ATTIVITA_IVA_REGISTRI");
        ddc.setPrimaryKeyFld(new String[]{"AIR_CODATT", "AIR_RIGA"});
        ddc.setOrderField(new String[]{"AIR_RIGA"});
        // AIR_RIGA is both the row part of the key and the numerator field, and none of the grid
        // columns below has an editor bound to it.
        ddc.setNumeratorField("AIR_RIGA");
        ddc.addLinkField("AI_CODICE","AIR_CODATT");
        ddc.setSetupFilterField("AIR_FILTER");
        daoChild1.setDataChild(ddc);        
        // Columns appear in the order they are added, and each pairs a row editor with a header, a
        // width and a type string. The checkbox columns are declared TEXT because their editors
        // store the strings S and N configured in initComponents.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtNReg, "N. Reg.", 50, "NUMERIC", 0));
        // This is the only column flagged with setShowComboValue. Its editor holds one of the
        // codes A, V or C, while the combo list shows the longer labels.
        DaoChildGridColumnDefinition comboCol=new DaoChildGridColumnDefinition(cmbAcqVen, "Tipo", 150, "TEXT", 0);
        comboCol.setShowComboValue(true);
        daoChild1.addGridColumnDef(comboCol);
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtDescrReg, "Descr.", 250, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(chkRegPrinc, "Princ.", 50, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtDtUltStp, "Data Stampa", 100, "DATE", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(chkNumPagine, "Numera", 50, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(chkOSS, "OSS", 50, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtNPag, "N. Pag.", 50, "NUMERIC", 0));
    }

    /**
     * Creates every component, then sets bindings and listeners, builds the child panel's layout,
     * and then builds the master layout that places daoChild1 as one of its components. It
     * finishes by adding the master panel and packing the frame.
     */
    private void initComponents() {
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        txtCodice = new DaoEdit();
        jLabel2 = new JLabel();
        txtDescr = new DaoEdit();
        chkPrinc = new DaoCheckbox();
        daoChild1 = new DaoChild();
        jLabel3 = new JLabel();
        txtNReg = new DaoEdit();
        jLabel4 = new JLabel();
        cmbAcqVen = new DaoCombobox();
        jLabel5 = new JLabel();
        txtDtUltStp = new DaoEdit();
        chkNumPagine = new DaoCheckbox();
        jLabel6 = new JLabel();
        txtNPag = new DaoEdit();
        chkRegPrinc = new DaoCheckbox();
        jLabel7 = new JLabel();
        txtDescrReg = new DaoEdit();
        cmdConfRigaAuto = new DaoButton();
        chkOSS = new DaoCheckbox();
        chkPrinc1 = new DaoCheckbox();
        chkProtSDI = new DaoCheckbox();

        setIconifiable(true);
        setResizable(true);
        daoAnagrafica1.setContainerTitle("Attività IVA");
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        daoAnagrafica1.setHeplId(2803);
        daoAnagrafica1.setIdSearch("ATTIVITA_IVA");
        // Of all the master callbacks, only the after-save one does any work; it forwards to
        // daoAnagrafica1DaoEventAfterRecSave. The other bodies are empty, so those events pass
        // through with no extra effect.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }
            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
            }
            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
            }
            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
            }
            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
            }
            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
            }
            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
            }
            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
            }
            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
                daoAnagrafica1DaoEventAfterRecSave(evt);
            }
            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
            }
            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
            }
            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
            }
            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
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
        });

        jLabel1.setText("Codice");

        // The activity code is the required master key. "Codice obbligatorio" is the message set
        // for this field when it is left empty.
        txtCodice.setDataType("NUMERIC_INTEGER");
        txtCodice.setDbFieldName("AI_CODICE");
        txtCodice.setObligatory(true);
        txtCodice.setObligatoryMessage("Codice obbligatorio");

        jLabel2.setText("Descrizione");

        txtDescr.setDbFieldName("AI_DESCR");

        // This is the checkbox pattern repeated throughout the form: selected stores S and
        // unselected stores N in the named column, here AI_ATTPRINC.
        chkPrinc.setDbFieldName("AI_ATTPRINC");
        chkPrinc.setText("Attività principale");
        chkPrinc.setValueSelected("S");
        chkPrinc.setValueUnselected("N");

        daoChild1.setDividerLocation(160);
        daoChild1.setFirstComponentRow(txtNReg);
        // Only new-row editing is handled here, forwarding to daoChild1DaoNewRowEdit so that the
        // register type is preset. The other row events have empty bodies.
        daoChild1.addDaoListener(new DaoChildEventListener() {
            public void daoAfterRowDelete(DaoChildEventAfterRowDelete evt) {
            }
            public void daoAfterRowLoad(DaoChildEventAfterRowLoad evt) {
            }
            public void daoAfterRowSave(DaoChildEventAfterRowSave evt) {
            }
            public void daoBeforeRowDelete(DaoChildEventBeforeRowDelete evt) {
            }
            public void daoBeforeRowLoad(DaoChildEventBeforeRowLoad evt) {
            }
            public void daoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
            }
            public void daoNewRowEdit(DaoChildEventNewRowEdit evt) {
                daoChild1DaoNewRowEdit(evt);
            }
        });

        jLabel3.setText("N. registro");

        // AIR_CODREG is the register number that causali reference through CC_NREGIVA in
        // controlloRegistriCausali. It is required and uses an integer key mask.
        txtNReg.setDataType("NUMERIC");
        txtNReg.setDbFieldName("AIR_CODREG");
        txtNReg.setKeyMaskType("NUMERIC_INT");
        txtNReg.setObligatory(true);
        txtNReg.setObligatoryMessage("Numero registro obbligatorio");

        jLabel4.setText("Tipo");

        cmbAcqVen.setDbFieldName("AIR_TIPO");
        // listData and listValue are parallel arrays matched by index: Acquisti maps to A, Vendite
        // to V and Corrispettivi scorporo to C. The causali check compares these same codes
        // against CC_REG_AV. Reordering or changing one array without the other would store the
        // wrong code.
        cmbAcqVen.setListData(new String[]{"Acquisti", "Vendite", "Corrispettivi scorporo"});
        cmbAcqVen.setListValue(new String[]{"A", "V", "C"});
        cmbAcqVen.setObligatory(true);

        jLabel5.setText("Data ultima stampa");

        // The last print date is stored in AIR_DTSTAMPA and appears in the grid as the "Data
        // Stampa" DATE column.
        txtDtUltStp.setDataType("DATE");
        txtDtUltStp.setDbFieldName("AIR_DTSTAMPA");
        txtDtUltStp.setKeyMaskType("DATE");

        chkNumPagine.setDbFieldName("AIR_NUMERAPAG");
        chkNumPagine.setText("Numera pagine");
        chkNumPagine.setValueSelected("S");
        chkNumPagine.setValueUnselected("N");

        jLabel6.setText("N. pagina");

        txtNPag.setDataType("NUMERIC");
        txtNPag.setDbFieldName("AIR_NPAG");
        txtNPag.setKeyMaskType("NUMERIC_INT");

        chkRegPrinc.setDbFieldName("AIR_REGPRINC");
        chkRegPrinc.setText("Principale");
        chkRegPrinc.setValueSelected("S");
        chkRegPrinc.setValueUnselected("N");

        jLabel7.setText("Descrizione");

        txtDescrReg.setDataType("TEXT");
        txtDescrReg.setDbFieldName("AIR_DESCR");
        txtDescrReg.setObligatory(true);

        // getResource returns null when the icon is not on the classpath, and ImageIcon then
        // throws a NullPointerException. The image must therefore ship at this path, or building
        // the form fails.
        cmdConfRigaAuto.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png"))); // NOI18N
        cmdConfRigaAuto.setText("Conferma");
        cmdConfRigaAuto.setMargin(new Insets(2, 0, 2, 0));
        // Clicking the button asks daoChild1 to save the row currently held in the child editors;
        // see cmdConfRigaAutoActionPerformed.
        cmdConfRigaAuto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdConfRigaAutoActionPerformed(evt);
            }
        });

        chkOSS.setDbFieldName("AIR_OSS");
        chkOSS.setText("Registro OSS");
        chkOSS.setValueSelected("S");
        chkOSS.setValueUnselected("N");

        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        // The horizontal layout has three columns: labels; editors, where the register number plus
        // Tipo combo and the date plus page number each form a row; and the button with the three
        // register checkboxes. An 18-pixel gap separates the editors from the checkbox column.
        // Only the description editor may stretch.
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel5)
                    .addComponent(jLabel3)
                    .addComponent(jLabel7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(txtDescrReg, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(GroupLayout.Alignment.LEADING, daoChild1Layout.createSequentialGroup()
                            .addComponent(txtNReg, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jLabel4)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(cmbAcqVen, GroupLayout.PREFERRED_SIZE, 208, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(daoChild1Layout.createSequentialGroup()
                        .addComponent(txtDtUltStp, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel6)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtNPag, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)))
                .addGap(18, 18, 18)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkNumPagine, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkRegPrinc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkOSS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // The vertical layout has three baseline-aligned rows. Row one holds N. registro, Tipo and
        // Principale; row two holds Descrizione and Numera pagine; row three holds the date, page
        // number and OSS. The Conferma button sits below them at a fixed height of 37.
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtNReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(cmbAcqVen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkRegPrinc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(txtDescrReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkNumPagine, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtDtUltStp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(txtNPag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkOSS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Despite its name, this checkbox binds the prorata flag AI_PRORATA on the master record,
        // not a second principal-activity flag.
        chkPrinc1.setDbFieldName("AI_PRORATA");
        chkPrinc1.setText("Prorata");
        chkPrinc1.setValueSelected("S");
        chkPrinc1.setValueUnselected("N");

        // The SDI protocol flag belongs to the activity record (AI_STP_PROTSDI), not to individual
        // registers, so it sits with the master checkboxes.
        chkProtSDI.setDbFieldName("AI_STP_PROTSDI");
        chkProtSDI.setText("Stampa protocollo SDI su reg. acquisti");
        chkProtSDI.setValueSelected("S");
        chkProtSDI.setValueUnselected("N");

        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // Code and description labels share one column. The description editor and the child panel
        // stretch to the frame width, with preferred widths of 703 and 782. The three master
        // checkboxes sit in one row below the code with 18-pixel gaps.
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(daoChild1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 782, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel1))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                        .addComponent(chkPrinc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addComponent(chkPrinc1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addComponent(chkProtSDI, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addGap(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        // The code, description and checkbox rows are stacked with baseline alignment. The child
        // panel comes last and is the only part that grows vertically, from a preferred height of
        // 324.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(chkPrinc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkPrinc1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkProtSDI, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(daoChild1, GroupLayout.DEFAULT_SIZE, 324, Short.MAX_VALUE)
                .addContainerGap())
        );
        // A JInternalFrame's content pane uses BorderLayout by default, so CENTER makes the master
        // panel fill the frame.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // pack runs after the panel is added, so the frame takes the preferred size computed by
        // both group layouts.
        pack();
    }

    /**
     * Presets each new register row to code V (Vendite, index 1 of the combo's value list). The
     * required type field therefore already has a value, and the user can still choose A or C.
     */
    private void daoChild1DaoNewRowEdit(DaoChildEventNewRowEdit evt) {
        cmbAcqVen.setValue("V");
    }

    /**
     * Gives the row editors an explicit save action; the row that is saved is whichever one
     * daoChild1 currently holds.
     */
    private void cmdConfRigaAutoActionPerformed(ActionEvent evt) {
        daoChild1.saveCurrentRow();
    }

    /**
     * Runs the causali check after each master save event, so any mismatch is reported right after
     * the registers have been changed.
     */
    private void daoAnagrafica1DaoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
        controlloRegistriCausali();
    }

    /**
     * Finds causali under the current filter whose IVA register does not exist. The LEFT JOIN
     * matches on filter, type and register number, and AR.AIR_CODREG IS NULL keeps only the
     * causali that have no match. For example, a causale with type V and register 3 is listed
     * unless some register row with the same filter has AIR_TIPO V and AIR_CODREG 3. The match
     * ignores AIR_CODATT, so a register from any activity under that filter satisfies it. A
     * register number of 0 and types other than A, V and C are excluded.
     */
    private void controlloRegistriCausali() {
        String sql = "SELECT CC.CC_CODICE,        CC.CC_DESCR,        CASE           WHEN CC.CC_REG_AV = 'A' THEN 'Acquisti'           WHEN CC.CC_REG_AV = 'V' THEN 'Vendite'           WHEN CC.CC_REG_AV = 'C' THEN 'Corrispettivi'         END TIPO_REG,         CC.CC_NREGIVA FROM CAU_CONT CC   LEFT JOIN ATTIVITA_IVA_REGISTRI AR          ON CC.CC_FILTER = AR.AIR_FILTER         AND CC.CC_REG_AV = AR.AIR_TIPO         AND CC.CC_NREGIVA = AR.AIR_CODREG WHERE 1 = 1 AND   CC.CC_FILTER = ? AND   CC.CC_REG_AV IN ('A','V','C') AND   CC.CC_NREGIVA <> 0 AND   AR.AIR_CODREG IS NULL ";
        DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), sql);
        // Binds the single placeholder CC.CC_FILTER = ? to the panel's setup filter value.
        // Registers are then matched through CC_FILTER = AIR_FILTER within that same scope.
        dq.addParameter(1, daoAnagrafica1.getSetupFilter());
        DaoList dl = dq.getDaoList();
        // When no causale is unmatched, nothing is shown and the save finishes silently.
        if (dl.size() > 0) {
            // The four column definitions map by position onto the selected CC_CODICE, CC_DESCR,
            // TIPO_REG and CC_NREGIVA. The CASE expression turns each code into the label shown
            // under "Tipo registro".
            DaoShowData s = new DaoShowData(daoAnagrafica1.getMainFrame(), true, daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
            s.setTitle("ATTENZIONE! Sono presenti delle causali contabili collegate a registri non presenti");
            s.addColumnDefinition(new DaoTableColumnDefinition("Codice causale", 120, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Descrizione causale", 300, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Tipo registro", 100, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Nr. registro", 100, "NUMERIC"));
            s.setData(dl);
            // The cancel button is turned off, because this dialog only reports the mismatches and
            // offers nothing to cancel.
            s.getDaoMask().setShowCancelButton(false);
            s.setVisible(true, false);
        }
    }

    // Variables declaration - do not modify                     
    private DaoCheckbox chkNumPagine;
    /**
     * Bound to AIR_OSS; marks a register row as an OSS register, stored as S or N.
     */
    private DaoCheckbox chkOSS;
    /**
     * Bound to AI_ATTPRINC on the master record.
     */
    private DaoCheckbox chkPrinc;
    /**
     * Bound to AI_PRORATA; see the note at its configuration.
     */
    private DaoCheckbox chkPrinc1;
    private DaoCheckbox chkProtSDI;
    /**
     * Bound to AIR_REGPRINC; this is the grid's "Princ." column for each register row.
     */
    private DaoCheckbox chkRegPrinc;
    /**
     * Bound to AIR_TIPO. It holds A, V or C, and new rows are preset to V.
     */
    private DaoCombobox cmbAcqVen;
    private DaoButton cmdConfRigaAuto;
    /**
     * The master panel. Its connection, setup filter and main frame feed the causali check.
     */
    private DaoAnagrafica daoAnagrafica1;
    /**
     * The child panel for register rows. txtNReg is configured as its first row component.
     */
    private DaoChild daoChild1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    /**
     * Bound to AI_CODICE; it takes the first "interroga" focus and only accepts integer input.
     */
    private DaoEdit txtCodice;
    private DaoEdit txtDescr;
    private DaoEdit txtDescrReg;
    private DaoEdit txtDtUltStp;
    private DaoEdit txtNPag;
    /**
     * Bound to AIR_CODREG, the register number that causali reference.
     */
    private DaoEdit txtNReg;
    // End of variables declaration                   
}
