/*
 * Shows a Swing internal frame that edits one header record of CAUSALI_DOC_C, keyed by document
 * type and cause code, together with its child rows in CAUSALI_DOC_ORIG. Each child row names an
 * origin document type and cause, and carries three S/N option flags and an optional warehouse
 * cause. The constructor first builds the widgets in initComponents and then binds the header and
 * child data definitions to the dialog and the grid. The event handlers pass the chosen document
 * type as the TIPDOC parameter to cause searches and description lookups, so cause codes are
 * resolved within a type. The Confirm button saves the row being edited.
 */
package it.dao.atlantis.base.archivi.doc;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaDlgInterface;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;

import java.util.Vector;

import javax.swing.JComponent;

/**
 * Both interface methods, getDaoAnagrafica and setParentDaoAnagrafica, delegate to
 * daoAnagraficaDlg1, so callers reach the header dialog rather than the frame itself.
 */
public class BaAnCausaliDocOrig extends javax.swing.JInternalFrame implements DaoAnagraficaInterface, DaoAnagraficaDlgInterface
{
    /**
     * initComponents must run first because every statement below dereferences fields it creates,
     * such as daoAnagraficaDlg1, daoChild1, cmbTipoDoc, txtCausale and lblDescCausale, which are
     * null until then.
     */
    public BaAnCausaliDocOrig()
    {
        initComponents();
        
        // Header definition: one CAUSALI_DOC_C record is identified by the pair CDC_TIPDOC and
        // CDC_CODICE, the same columns bound to cmbTipoDocTesta and daoEdit2 in initComponents.
        DaoData dd = new DaoData();
        dd.setTable("CAUSALI_DOC_C");
        dd.setPrimaryKeyFld(new String[]{"CDC_TIPDOC","CDC_CODICE"});
        // The header and the child each name their own setup filter column, CDC_FILTER here and
        // CDCOC_FILTER at the child definition.
        dd.setSetupFilterField("CDC_FILTER");
        dd.setMainTableForLink(true);
        
        // From here on the dialog owns the header data definition; the child grid is attached
        // separately to daoChild1 below.
        daoAnagraficaDlg1.setDaoData(dd);
        
        DaoDataChild ddc = new DaoDataChild();
        ddc.setTable("CAUSALI_DOC_ORIG");
        // The child key is the two header key columns followed by the origin type and origin
        // cause, so within one header each origin pair forms one key; for example header (T1, C1)
        // may hold rows (T1, C1, T2, C2) and (T1, C1, T3, C3).
        ddc.setPrimaryKeyFld(new String[]{"CDCOC_TIPDOC","CDCOC_CODICE","CDCOC_ORTIPDOC","CDCOC_ORCODCAU"});
        // Rows are ordered by origin document type first and then by origin cause, so rows with
        // the same origin type sit together.
        ddc.setOrderField(new String[]{"CDCOC_ORTIPDOC","CDCOC_ORCODCAU"});

        // Each call pairs a header column with a child column, CDC_TIPDOC with CDCOC_TIPDOC and
        // CDC_CODICE with CDCOC_CODICE, which are the first two parts of the child key above.
        ddc.addLinkField("CDC_TIPDOC", "CDCOC_TIPDOC");
        ddc.addLinkField("CDC_CODICE", "CDCOC_CODICE");
        
        ddc.setSetupFilterField("CDCOC_FILTER");
        daoChild1.setDataChild(ddc);
        
        // Three grid columns, of widths 150, 150 and 350, are bound to the row editors cmbTipoDoc,
        // txtCausale and lblDescCausale; the third shows the label that txtCausale's link query
        // fills, not a column stored by the editor itself.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(cmbTipoDoc, "Tipo", 150, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCausale, "Causale", 150, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescCausale, "Descr. Causale", 350, "TEXT", 0));
    }
    
    /**
     * Creates every widget, sets its database binding, search id and link query, wires the
     * listeners to the handler methods below, builds the nested GroupLayouts and finally packs the
     * frame.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        daoAnagraficaDlg1 = new it.dao.beans.DaoAnagraficaDlg();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        daoEdit2 = new it.dao.beans.DaoEdit();
        lblDescCauTesta = new it.dao.beans.DaoLabel();
        daoChild1 = new it.dao.beans.DaoChild();
        jLabel3 = new javax.swing.JLabel();
        cmbTipoDoc = new it.dao.beans.DaoCombobox();
        jLabel4 = new javax.swing.JLabel();
        txtCausale = new it.dao.beans.DaoEdit();
        lblDescCausale = new it.dao.beans.DaoLabel();
        butSalvaRiga = new it.dao.beans.DaoButton();
        jPanel1 = new javax.swing.JPanel();
        chkNoEvadi = new it.dao.beans.DaoCheckbox();
        chkNoCausMagStorno = new it.dao.beans.DaoCheckbox();
        chkImpostaCausaleMagDocDest = new it.dao.beans.DaoCheckbox();
        jLabel22 = new javax.swing.JLabel();
        txtCauMag = new it.dao.beans.DaoEdit();
        lblDescCauMag = new it.dao.beans.DaoLabel();
        cmbTipoDocTesta = new it.dao.beans.DaoCombobox();

        // Of all the header dialog events, only record add and before-field-find are forwarded to
        // handler methods; every other callback is an empty body.
        daoAnagraficaDlg1.setContainerTitle("Origine documenti");
        daoAnagraficaDlg1.addDaoListener(new it.dao.beans.event.DaoAnagraficaEventListener()
        {
            public void daoEventAfterFieldFind(it.dao.beans.event.DaoAnagEventAfterFieldFind evt)
            {
            }
            public void daoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt)
            {
                daoAnagraficaDlg1DaoEventAfterRecAdd(evt);
            }
            public void daoEventAfterRecChange(it.dao.beans.event.DaoAnagEventAfterRecChange evt)
            {
            }
            public void daoEventAfterRecClear(it.dao.beans.event.DaoAnagEventAfterRecClear evt)
            {
            }
            public void daoEventAfterRecDelete(it.dao.beans.event.DaoAnagEventAfterRecDelete evt)
            {
            }
            public void daoEventAfterRecFind(it.dao.beans.event.DaoAnagEventAfterRecFind evt)
            {
            }
            public void daoEventAfterRecFindByZoom(it.dao.beans.event.DaoAnagEventAfterRecFindByZoom evt)
            {
            }
            public void daoEventAfterRecLoad(it.dao.beans.event.DaoAnagEventAfterRecLoad evt)
            {
            }
            public void daoEventAfterRecSave(it.dao.beans.event.DaoAnagEventAfterRecSave evt)
            {
            }
            public void daoEventAfterSaveCopy(it.dao.beans.event.DaoAnagEventAfterSaveCopy evt)
            {
            }
            public void daoEventBeforeFieldFind(it.dao.beans.event.DaoAnagEventBeforeFieldFind evt)
            {
                daoAnagraficaDlg1DaoEventBeforeFieldFind(evt);
            }
            public void daoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt)
            {
            }
            public void daoEventBeforePrint(it.dao.beans.event.DaoAnagEventBeforePrint evt)
            {
            }
            public void daoEventBeforeRecDelete(it.dao.beans.event.DaoAnagEventBeforeRecDelete evt)
            {
            }
            public void daoEventBeforeRecFind(it.dao.beans.event.DaoAnagEventBeforeRecFind evt)
            {
            }
            public void daoEventBeforeRecSave(it.dao.beans.event.DaoAnagEventBeforeRecSave evt)
            {
            }
            public void daoEventBeforeSaveCopy(it.dao.beans.event.DaoAnagEventBeforeSaveCopy evt)
            {
            }
            public void daoEventLoad(it.dao.beans.event.DaoAnagEventLoad evt)
            {
            }
            public void daoEventUnload(it.dao.beans.event.DaoAnagEventUnload evt)
            {
            }
        });

        jLabel1.setText("Tipo Documento");

        jLabel2.setText("Causale");

        // Header cause code bound to CDC_CODICE: CAUSALI_DOC is its search id, and the
        // CAUSALI_DOC_DEC link query writes its result into lblDescCauTesta.
        daoEdit2.setDataType("TEXT");
        daoEdit2.setDbFieldName("CDC_CODICE");
        daoEdit2.setIdSearch("CAUSALI_DOC");
        daoEdit2.setLinkComponent(new JComponent[] { lblDescCauTesta });
        daoEdit2.setLinkQueryId("CAUSALI_DOC_DEC");
        daoEdit2.setObligatory(true);
        // Before each link query runs, daoEdit2DaoEventBeforeExecutelink adds the header document
        // type as TIPDOC, so the description is looked up within the type shown in
        // cmbTipoDocTesta.
        daoEdit2.addDaoListener(new it.dao.beans.event.DaoEditEventListener()
        {
            public void daoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt)
            {
            }
            public void daoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt)
            {
                daoEdit2DaoEventBeforeExecutelink(evt);
            }
        });

        // Auto-abbreviation is enabled on this header description label, unlike the two
        // description labels in the child area.
        lblDescCauTesta.setAutoAbbreviate(true);

        // cmbTipoDoc and butSalvaRiga are given as the first and last components of the row
        // editor, so the editing row runs from the origin type combo to the Confirm button.
        daoChild1.setDividerLocation(142);
        daoChild1.setFirstComponentRow(cmbTipoDoc);
        daoChild1.setLastComponentRow(butSalvaRiga);
        // New row edit is the only child event forwarded; it resets chkNoEvadi through
        // daoChild1DaoNewRowEdit.
        daoChild1.addDaoListener(new it.dao.beans.event.DaoChildEventListener()
        {
            public void daoAfterRowDelete(it.dao.beans.event.DaoChildEventAfterRowDelete evt)
            {
            }
            public void daoAfterRowLoad(it.dao.beans.event.DaoChildEventAfterRowLoad evt)
            {
            }
            public void daoAfterRowSave(it.dao.beans.event.DaoChildEventAfterRowSave evt)
            {
            }
            public void daoBeforeRowDelete(it.dao.beans.event.DaoChildEventBeforeRowDelete evt)
            {
            }
            public void daoBeforeRowLoad(it.dao.beans.event.DaoChildEventBeforeRowLoad evt)
            {
            }
            public void daoBeforeRowSave(it.dao.beans.event.DaoChildEventBeforeRowSave evt)
            {
            }
            public void daoNewRowEdit(it.dao.beans.event.DaoChildEventNewRowEdit evt)
            {
                daoChild1DaoNewRowEdit(evt);
            }
        });

        jLabel3.setText("Tipo documento");

        // Origin document type of the row, bound to CDCOC_ORTIPDOC and filled from TIPI_DOC_CMB;
        // its current value becomes the TIPDOC parameter for both the search and the link of
        // txtCausale.
        cmbTipoDoc.setDbFieldName("CDCOC_ORTIPDOC");
        cmbTipoDoc.setListDataValueQueryId("TIPI_DOC_CMB");
        cmbTipoDoc.setObligatory(true);

        jLabel4.setText("Causale");

        // Origin cause of the row, bound to CDCOC_ORCODCAU, using the same search id and link
        // query as the header cause but resolved against cmbTipoDoc instead of cmbTipoDocTesta;
        // when it is left empty the given message is the obligatory message.
        txtCausale.setDataType("TEXT");
        txtCausale.setDbFieldName("CDCOC_ORCODCAU");
        txtCausale.setIdSearch("CAUSALI_DOC");
        txtCausale.setLinkComponent(new JComponent[] { lblDescCausale });
        txtCausale.setLinkQueryId("CAUSALI_DOC_DEC");
        txtCausale.setObligatory(true);
        txtCausale.setObligatoryMessage("Impostare la causale documento");
        // txtCausaleDaoEventBeforeExecutelink adds TIPDOC from cmbTipoDoc, so the row description
        // in lblDescCausale depends on the row's origin type being chosen first.
        txtCausale.addDaoListener(new it.dao.beans.event.DaoEditEventListener()
        {
            public void daoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt)
            {
            }
            public void daoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt)
            {
                txtCausaleDaoEventBeforeExecutelink(evt);
            }
        });

        // The icon is loaded as a classpath resource relative to the root of the package tree, and
        // the button saves the current child row through salvaRigaCorrente.
        butSalvaRiga.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png"))); // NOI18N
        butSalvaRiga.setText("Conferma");
        butSalvaRiga.setMargin(new java.awt.Insets(2, 0, 2, 0));
        butSalvaRiga.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butSalvaRigaActionPerformed(evt);
            }
        });

        // The border title states that chkNoEvadi and chkNoCausMagStorno must both be ticked for
        // the rows to act as a copy of document rows.
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Opzioni - N.B. Attivare entrambe le spunte per utilizzo come \"copia righe documento\""));

        // Each option checkbox stores "S" when ticked and "N" when not, in its own CDCOC_ column.
        chkNoEvadi.setDbFieldName("CDCOC_NOEVADI");
        chkNoEvadi.setText("Non evadere documento origine");
        chkNoEvadi.setToolTipText("<html>\nSe attivato il documento di origine non viene evaso.<br>\nRisulterà possibile importare molteplici volte le righe dal documento di origine.\n</html>");
        chkNoEvadi.setValueSelected("S");
        chkNoEvadi.setValueUnselected("N");

        chkNoCausMagStorno.setDbFieldName("CDCOC_NOCAUS_STORNO");
        chkNoCausMagStorno.setText("Non impostare causale magazzino di storno");
        chkNoCausMagStorno.setToolTipText("<html>\nSe attivato durante l'evasione del documento non verrà impostata la causale<br>\ndel documento di origine come storno.<br>\nNel documento di destinazione verrà movimentato il magazzino<br>\nsolamente con la causale selezionata sul documento.<br>\n(Generalmente non va attivato in caso di evasione di impegni,<br>\nnei quali la causale di storno corregge i progressivi impegnato / ordinato)\n</html>");
        chkNoCausMagStorno.setValueSelected("S");
        chkNoCausMagStorno.setValueUnselected("N");

        // jPanel1 stacks its two checkboxes vertically, with preferred widths of 250 and 332
        // pixels.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(chkNoEvadi, javax.swing.GroupLayout.PREFERRED_SIZE, 250, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkNoCausMagStorno, javax.swing.GroupLayout.PREFERRED_SIZE, 332, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chkNoEvadi, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkNoCausMagStorno, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Stored in CDCOC_FORZA_CAUMAG_DOC; it lies outside jPanel1, so it is not one of the two
        // flags the panel title asks for.
        chkImpostaCausaleMagDocDest.setDbFieldName("CDCOC_FORZA_CAUMAG_DOC");
        chkImpostaCausaleMagDocDest.setText("Forza impostazione causale magazzino su documento di destinazione come da configurazione documento");
        chkImpostaCausaleMagDocDest.setToolTipText("<html>\nSe attivato la causale di magazzino sul documento di destinazione<br>\nrimane impostata come da configurazione causali documento.<br>\nPer default la cosa avviene già, ma tramite questo flag forza il comportamento<br>\na utilizzare la causale di magazzino del documento di destinazione.\n</html>");
        chkImpostaCausaleMagDocDest.setValueSelected("S");
        chkImpostaCausaleMagDocDest.setValueUnselected("N");

        jLabel22.setText("Caus. magazzino");

        // Optional row warehouse cause bound to CDCOC_CAUMAG_CORPO; unlike the other edits it has
        // no data type, no obligatory flag and no before-link handler, so its CAUSALI_MAG_DEC
        // lookup into lblDescCauMag gets no TIPDOC parameter.
        txtCauMag.setDbFieldName("CDCOC_CAUMAG_CORPO");
        txtCauMag.setIdSearch("CAUSALI_MAG");
        txtCauMag.setLinkComponent(new JComponent[] { lblDescCauMag });
        txtCauMag.setLinkQueryId("CAUSALI_MAG_DEC");
        txtCauMag.setToolTipText("Se impostata, questa causale di magazzini viene utilizzata nel documento di destinazione che si sta generando");

        // The child content pane has two horizontal bands: the warehouse cause and force-flag
        // block at a fixed 24-pixel indent, and the origin fields with the option panel and
        // Confirm button beside it.
        javax.swing.GroupLayout daoChild1Layout = new javax.swing.GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addGap(24, 24, 24)
                .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(daoChild1Layout.createSequentialGroup()
                        .addComponent(jLabel22)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 56, Short.MAX_VALUE)
                        .addComponent(txtCauMag, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescCauMag, javax.swing.GroupLayout.PREFERRED_SIZE, 342, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(58, 58, 58))
                    .addComponent(chkImpostaCausaleMagDocDest, javax.swing.GroupLayout.PREFERRED_SIZE, 644, javax.swing.GroupLayout.PREFERRED_SIZE)))
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(daoChild1Layout.createSequentialGroup()
                        .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addGroup(daoChild1Layout.createSequentialGroup()
                                .addComponent(txtCausale, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescCausale, javax.swing.GroupLayout.PREFERRED_SIZE, 405, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(cmbTipoDoc, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoChild1Layout.createSequentialGroup()
                        .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(butSalvaRiga, javax.swing.GroupLayout.PREFERRED_SIZE, 104, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically the order is origin type, origin cause with its description, then the option
        // panel beside the 45-pixel Confirm button, then the force flag, then the warehouse cause.
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(cmbTipoDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtCausale, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCausale, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(butSalvaRiga, javax.swing.GroupLayout.PREFERRED_SIZE, 45, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkImpostaCausaleMagDocDest, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel22)
                    .addComponent(txtCauMag, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCauMag, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Header document type bound to CDC_TIPDOC and disabled, so it is shown but not edited in
        // this frame, while daoEdit2's link query still reads its value.
        cmbTipoDocTesta.setDbFieldName("CDC_TIPDOC");
        cmbTipoDocTesta.setListDataValueQueryId("TIPI_DOC_CMB");
        cmbTipoDocTesta.setObligatory(true);
        cmbTipoDocTesta.setEnabled(false);

        // The dialog stacks header type, header cause with its description, and then the child
        // area, which takes the extra space starting from a preferred size of 705 by 404.
        javax.swing.GroupLayout daoAnagraficaDlg1Layout = new javax.swing.GroupLayout(daoAnagraficaDlg1.getContentPane());
        daoAnagraficaDlg1.getContentPane().setLayout(daoAnagraficaDlg1Layout);
        daoAnagraficaDlg1Layout.setHorizontalGroup(
            daoAnagraficaDlg1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagraficaDlg1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagraficaDlg1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(daoChild1, javax.swing.GroupLayout.DEFAULT_SIZE, 705, Short.MAX_VALUE)
                    .addGroup(daoAnagraficaDlg1Layout.createSequentialGroup()
                        .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 123, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(daoEdit2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescCauTesta, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(daoAnagraficaDlg1Layout.createSequentialGroup()
                        .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 123, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmbTipoDocTesta, javax.swing.GroupLayout.PREFERRED_SIZE, 370, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        daoAnagraficaDlg1Layout.setVerticalGroup(
            daoAnagraficaDlg1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagraficaDlg1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagraficaDlg1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(cmbTipoDocTesta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagraficaDlg1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(daoEdit2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCauTesta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(daoChild1, javax.swing.GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The whole dialog fills the center of the frame's content pane, and pack then sizes the
        // frame to the preferred sizes set above.
        getContentPane().add(daoAnagraficaDlg1, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    /**
     * Before a field search opens, this adds a TIPDOC filter holding cmbTipoDoc's value, but only
     * when the search comes from txtCausale; when there is no current search nothing is added, and
     * searches from daoEdit2 get no filter here.
     */
    private void daoAnagraficaDlg1DaoEventBeforeFieldFind(it.dao.beans.event.DaoAnagEventBeforeFieldFind evt)//GEN-FIRST:event_daoAnagraficaDlg1DaoEventBeforeFieldFind
    {//GEN-HEADEREND:event_daoAnagraficaDlg1DaoEventBeforeFieldFind
        DaoSearch src = this.daoAnagraficaDlg1.getCurrentDaoSearch();
        JComponent srcComp = (JComponent)evt.getSource();
        if (src!=null)
        {
            // The filter vector comes from the current search and is changed in place, so the
            // added parameter is part of the search that then runs.
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            if (srcComp.equals(txtCausale))
            {
                vtsrc.add(new DaoFilterParam("TIPDOC",cmbTipoDoc.getValue(),java.sql.Types.VARCHAR));
            }
        }
}//GEN-LAST:event_daoAnagraficaDlg1DaoEventBeforeFieldFind

    /**
     * Row cause link: TIPDOC is taken from the row's cmbTipoDoc, so with origin type A and cause
     * 01 the description lookup resolves cause 01 within type A.
     */
    private void txtCausaleDaoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt)//GEN-FIRST:event_txtCausaleDaoEventBeforeExecutelink
    {//GEN-HEADEREND:event_txtCausaleDaoEventBeforeExecutelink
        evt.getDaoQuery().addParameter("TIPDOC", this.cmbTipoDoc.getValue(), java.sql.Types.VARCHAR);
}//GEN-LAST:event_txtCausaleDaoEventBeforeExecutelink

    /**
     * Saving a row is delegated to salvaRigaCorrente, which is also the one place that calls
     * daoChild1.saveCurrentRow.
     */
    private void butSalvaRigaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butSalvaRigaActionPerformed
    {//GEN-HEADEREND:event_butSalvaRigaActionPerformed
        salvaRigaCorrente();
}//GEN-LAST:event_butSalvaRigaActionPerformed

    /**
     * Header cause link: TIPDOC comes from the disabled header combo cmbTipoDocTesta, not from the
     * row combo.
     */
    private void daoEdit2DaoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt)//GEN-FIRST:event_daoEdit2DaoEventBeforeExecutelink
    {//GEN-HEADEREND:event_daoEdit2DaoEventBeforeExecutelink
        evt.getDaoQuery().addParameter("TIPDOC", this.cmbTipoDocTesta.getValue(), java.sql.Types.VARCHAR);
}//GEN-LAST:event_daoEdit2DaoEventBeforeExecutelink

    /**
     * After a header record is added, the value-changed flag is forced before executeLink, so the
     * link query runs and refills lblDescCauTesta even though the code value itself was not
     * edited; reversing the two calls would run the link without the forced flag.
     */
    private void daoAnagraficaDlg1DaoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt)//GEN-FIRST:event_daoAnagraficaDlg1DaoEventAfterRecAdd
    {//GEN-HEADEREND:event_daoAnagraficaDlg1DaoEventAfterRecAdd
        this.daoEdit2.setForceValueChanged(true);
        this.daoEdit2.executeLink();
}//GEN-LAST:event_daoAnagraficaDlg1DaoEventAfterRecAdd

    /**
     * A new row starts with chkNoEvadi set to "N"; the other two checkboxes and txtCauMag are not
     * reset here.
     */
    private void daoChild1DaoNewRowEdit(it.dao.beans.event.DaoChildEventNewRowEdit evt)//GEN-FIRST:event_daoChild1DaoNewRowEdit
    {//GEN-HEADEREND:event_daoChild1DaoNewRowEdit
        this.chkNoEvadi.setValue("N");
}//GEN-LAST:event_daoChild1DaoNewRowEdit
    /**
     * Returns the header dialog, so callers of the interface act on its record rather than on the
     * frame.
     */
    public it.dao.beans.DaoAnagrafica getDaoAnagrafica()
    {
        return this.daoAnagraficaDlg1;
    }
    private void salvaRigaCorrente()
    {
        this.daoChild1.saveCurrentRow();
    }
    /**
     * The parent is handed to the header dialog unchanged; the frame keeps no reference of its
     * own.
     */
    public void setParentDaoAnagrafica(DaoAnagrafica parentDaoAnagrafica)
    {
    	this.daoAnagraficaDlg1.setParentDaoAnagrafica(parentDaoAnagrafica);
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoButton butSalvaRiga;
    /**
     * Stores "S" or "N" in CDCOC_FORZA_CAUMAG_DOC.
     */
    private it.dao.beans.DaoCheckbox chkImpostaCausaleMagDocDest;
    private it.dao.beans.DaoCheckbox chkNoCausMagStorno;
    /**
     * Reset to "N" on each new row by daoChild1DaoNewRowEdit.
     */
    private it.dao.beans.DaoCheckbox chkNoEvadi;
    /**
     * Row origin type; it supplies TIPDOC for txtCausale's search filter and link query.
     */
    private it.dao.beans.DaoCombobox cmbTipoDoc;
    /**
     * Disabled header type; it supplies TIPDOC for daoEdit2's link query.
     */
    private it.dao.beans.DaoCombobox cmbTipoDocTesta;
    /**
     * Holds the header record and is returned by getDaoAnagrafica.
     */
    private it.dao.beans.DaoAnagraficaDlg daoAnagraficaDlg1;
    /**
     * Holds the child rows of CAUSALI_DOC_ORIG, linked to the header by the two CDC_ key columns.
     */
    private it.dao.beans.DaoChild daoChild1;
    /**
     * Header cause code bound to CDC_CODICE; it is re-linked after each header record add.
     */
    private it.dao.beans.DaoEdit daoEdit2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel3;
    /**
     * jLabel4, lblDescCausale and txtCausale are the only protected fields, so they are reachable
     * from subclasses and the same package while the rest stay private.
     */
    protected javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private it.dao.beans.DaoLabel lblDescCauMag;
    private it.dao.beans.DaoLabel lblDescCauTesta;
    /**
     * Filled by txtCausale's link query and shown as the third grid column.
     */
    protected it.dao.beans.DaoLabel lblDescCausale;
    private it.dao.beans.DaoEdit txtCauMag;
    /**
     * Row origin cause bound to CDCOC_ORCODCAU and matched by identity in
     * daoAnagraficaDlg1DaoEventBeforeFieldFind to decide whether the TIPDOC filter is added.
     */
    protected it.dao.beans.DaoEdit txtCausale;
    // End of variables declaration//GEN-END:variables
}
