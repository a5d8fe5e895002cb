/*
 * Maintains a master table of expense records (SPESE) and, for each one, a grid of amounts per
 * currency (SPESE_IMP_VAL), inside a Swing internal frame. The constructor first builds every
 * widget through initComponents, then attaches the master and child data descriptions and the grid
 * column definitions; this order matters because daoAnagrafica1, daoChild1 and the row editors are
 * null until initComponents has run. Each edit, combo and checkbox is tied to a table column
 * through setDbFieldName, and lookup fields pair a search id with a link query that fills a
 * description label. One listener on daoAnagrafica1 routes three record events to the private
 * handlers at the bottom: two default the type combo to "A" and one clears the force flag before a
 * save when no VAT code was entered.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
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
import it.dao.data.DaoDataChild;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Internal frame whose content pane holds a single DaoAnagrafica; every data widget sits inside
 * that component or inside its child grid panel.
 */
public class BaAnSpese extends JInternalFrame {
    private DaoCheckbox chkCumula;
    /**
     * Despite its name, this checkbox is bound to SP_SPESAPAG and has nothing to do with
     * SP_CUMULA.
     */
    private DaoCheckbox chkCumula1;
    /**
     * Bound to SP_CODIVA_FISSO; its value is checked against txtCodIva when a record is saved.
     */
    private DaoCheckbox chkForza;
    private DaoCombobox cmbTipo;
    private DaoAnagrafica daoAnagrafica1;
    private DaoChild daoChild1;
    private DaoLabel daoLabel2;
    private DaoLabel daoLabel4;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private DaoLabel lblDescValuta;
    private DaoEdit txtCodIva;
    private DaoEdit txtCodice;
    private DaoEdit txtConto;
    private DaoEdit txtDescr;
    private DaoEdit txtDescr1;
    private DaoEdit txtImporto;
    /**
     * Row editor for the currency column of the child grid; it also heads the range of row
     * components given to daoChild1.
     */
    protected DaoEdit txtValuta;
    /**
     * initComponents must come first, because the data setup below calls methods on fields that it
     * creates.
     */
    public BaAnSpese() {
        initComponents();
      //Setup del data sources
        // Master
        DaoData dd = new DaoData();
        dd.setTable("SPESE");
        // SP_CODICE is both the master key and the column edited by txtCodice, so the code typed
        // there identifies the record.
        dd.setPrimaryKeyFld(new String[] {"SP_CODICE"});
        dd.setSetupFilterField("SP_FILTER");
        daoAnagrafica1.setDaoData(dd);
        // Child
        DaoDataChild ddc = new DaoDataChild();
        ddc.setTable("SPESE_IMP_VAL");
        // The composite key allows one row per currency for each expense code; a second row with
        // the same currency under the same code would repeat the key.
        ddc.setPrimaryKeyFld(new String[] {"SPIV_CODICE","SPIV_CODVAL"});
        ddc.setOrderField(new String[] {"SPIV_CODICE"});
        // Links master SP_CODICE to child SPIV_CODICE, so the grid holds only the currency rows of
        // the record currently loaded in the master.
        ddc.addLinkField("SP_CODICE", "SPIV_CODICE");
        ddc.setSetupFilterField("SPIV_FILTER");
        daoChild1.setDataChild(ddc);
      //Setup della tabella delle righe
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtValuta,"Valuta",80,"NUMERIC",0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescValuta,"Descrizione valuta",250,"TEXT",0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImporto,"Importo",100,"AMOUNT",0));
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Creates every component before any property is set, because later setters reference
        // other widgets, such as link labels and the first and last row components.
        daoAnagrafica1 = new DaoAnagrafica();
        txtCodice = new DaoEdit();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        txtDescr = new DaoEdit();
        jLabel3 = new JLabel();
        cmbTipo = new DaoCombobox();
        chkCumula = new DaoCheckbox();
        txtConto = new DaoEdit();
        jLabel4 = new JLabel();
        daoLabel4 = new DaoLabel();
        txtCodIva = new DaoEdit();
        daoLabel2 = new DaoLabel();
        jLabel5 = new JLabel();
        chkCumula1 = new DaoCheckbox();
        daoChild1 = new DaoChild();
        jLabel6 = new JLabel();
        txtValuta = new DaoEdit();
        lblDescValuta = new DaoLabel();
        jLabel7 = new JLabel();
        txtImporto = new DaoEdit();
        txtDescr1 = new DaoEdit();
        jLabel8 = new JLabel();
        chkForza = new DaoCheckbox();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        daoAnagrafica1.setContainerTitle("Spese");
        // Registers two different focus targets with the master component: txtCodice under the
        // Interroga setter and txtDescr under the Varia setter.
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        daoAnagrafica1.setHeplId(1197);
        daoAnagrafica1.setIdSearch("SPESE");
        // The interface forces all callbacks to be implemented. Only after-add, before-new-add and
        // before-save delegate to handlers; the rest are deliberately empty.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }
            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
                daoAnagrafica1DaoEventAfterRecAdd(evt);
            }
            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
            }
            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
            }
            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
            }
            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
            }
            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
            }
            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
            }
            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
            }
            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
            }
            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
                daoAnagrafica1DaoEventBeforeNewRecAdd(evt);
            }
            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
            }
            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
            }
            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
            }
            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
                daoAnagrafica1DaoEventBeforeRecSave(evt);
            }
            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
            }
            public void daoEventLoad(DaoAnagEventLoad evt) {
            }
            public void daoEventUnload(DaoAnagEventUnload evt) {
            }
            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
            }
        });

        // Mandatory key field; the message text is the one paired with the obligatory check when
        // the field is empty.
        txtCodice.setDbFieldName("SP_CODICE");
        txtCodice.setObligatory(true);
        txtCodice.setObligatoryMessage("Impostare il codice");
        jLabel1.setText("Codice");

        jLabel2.setText("Descrizione");

        txtDescr.setDbFieldName("SP_DESCR");
        txtDescr.setObligatory(true);
        txtDescr.setObligatoryMessage("Impostare la descrizione");
        jLabel3.setText("Tipo");

        cmbTipo.setDbFieldName("SP_ATTPASS");
        // Labels and stored codes correspond by position: choosing "Attiva" stores "A" and
        // choosing "Passiva" stores "P". Both arrays must keep the same length and order.
        cmbTipo.setListData(new String[]{"Attiva","Passiva"});
        cmbTipo.setListValue(new String[]{"A","P"});
        chkCumula.setDbFieldName("SP_CUMULA");
        chkCumula.setText("Cumula in fatture");
        // Checked stores "S" in SP_CUMULA and unchecked stores "N"; new String yields the same
        // text as the plain literals used for chkForza.
        chkCumula.setValueSelected(new String("S"));
        chkCumula.setValueUnselected(new String("N"));
        chkCumula.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCumula.setMargin(new Insets(0, 0, 0, 0));
        txtConto.setDataType("TEXT");
        txtConto.setDbFieldName("SP_CONTO");
        // PDC_SOTCONT drives the search for this field, while the link query PDC_SOTCONT_DEC
        // decodes the entered code into daoLabel4.
        txtConto.setIdSearch("PDC_SOTCONT");
        txtConto.setLinkComponent(new DaoLabel[] {daoLabel4});
        txtConto.setLinkQueryId("PDC_SOTCONT_DEC");
        // The counter-account is required; the master record cannot be completed with this field
        // blank.
        txtConto.setObligatory(true);
        txtConto.setObligatoryMessage("Impostare il codice contropartita");
        jLabel4.setText("Conto contropartita");

        // Unlike the account, the VAT code is optional. A blank value is therefore possible, and
        // the before-save handler has to deal with it.
        txtCodIva.setDataType("TEXT");
        txtCodIva.setDbFieldName("SP_CODIVA");
        txtCodIva.setIdSearch("COD_IVA");
        // The link query COD_IVA_DEC writes the description of the entered VAT code into
        // daoLabel2.
        txtCodIva.setLinkComponent(new DaoLabel[] {daoLabel2});
        txtCodIva.setLinkQueryId("COD_IVA_DEC");
        jLabel5.setText("Codice IVA");

        chkCumula1.setDbFieldName("SP_SPESAPAG");
        chkCumula1.setText("Spesa per pagamenti");
        chkCumula1.setValueSelected(new String("S"));
        chkCumula1.setValueUnselected(new String("N"));
        chkCumula1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCumula1.setMargin(new Insets(0, 0, 0, 0));
        // Marks txtValuta and txtImporto as the first and last components of a grid row in
        // daoChild1's row editor.
        daoChild1.setFirstComponentRow(txtValuta);
        daoChild1.setLastComponentRow(txtImporto);
        jLabel6.setText("Valuta");

        txtValuta.setDataType("NUMERIC");
        txtValuta.setDbFieldName("SPIV_CODVAL");
        txtValuta.setIdSearch("VALUTE");
        // The NUMERIC_INT mask limits typing to whole numbers, matching the NUMERIC column type
        // declared for this editor in the grid.
        txtValuta.setKeyMaskType("NUMERIC_INT");
        txtValuta.setLinkComponent(new JComponent[] {lblDescValuta});
        txtValuta.setLinkQueryId("VALUTE_DEC");
        // Mandatory, because SPIV_CODVAL is part of the child primary key; a row without a
        // currency would have an incomplete key.
        txtValuta.setObligatory(true);
        txtValuta.setObligatoryMessage("Impostare la valuta");
        jLabel7.setText("Importo");

        txtImporto.setDataType("AMOUNT");
        txtImporto.setDbFieldName("SPIV_IMPORTO");
        // NUMERIC_REAL allows decimal input for the amount. The amount is not mandatory, so a
        // currency row may be saved without one.
        txtImporto.setKeyMaskType("NUMERIC_REAL");
        // Child panel with two rows: the currency code plus its description label, which stretches
        // horizontally, and below it the amount.
        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel6)
                    .add(jLabel7))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoChild1Layout.createSequentialGroup()
                        .add(txtValuta, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblDescValuta, GroupLayout.DEFAULT_SIZE, 490, Short.MAX_VALUE))
                    .add(txtImporto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(txtValuta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblDescValuta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtImporto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Second mandatory description, bound to SP_DESCRSTP and labelled "Descrizione stampe". It
        // reuses the same empty-field message as txtDescr.
        txtDescr1.setDbFieldName("SP_DESCRSTP");
        txtDescr1.setObligatory(true);
        txtDescr1.setObligatoryMessage("Impostare la descrizione");
        jLabel8.setText("Descrizione stampe");

        chkForza.setDbFieldName("SP_CODIVA_FISSO");
        chkForza.setText("Forza su documenti");
        // Same S/N mapping as the other checkboxes, written with plain literals.
        chkForza.setValueSelected("S");
        chkForza.setValueUnselected("N");
        // Master layout puts the labels in one column and the fields in another. The child panel
        // spans the full width and is the only element allowed to grow without limit vertically,
        // so extra frame height goes to the grid.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, daoChild1, GroupLayout.DEFAULT_SIZE, 671, Short.MAX_VALUE)
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel1, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel2, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel4)
                            .add(jLabel5)
                            .add(jLabel3)
                            .add(jLabel8))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtDescr, GroupLayout.DEFAULT_SIZE, 546, Short.MAX_VALUE)
                            .add(daoAnagrafica1Layout.createSequentialGroup()
                                .add(txtConto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(daoLabel4, GroupLayout.DEFAULT_SIZE, 422, Short.MAX_VALUE))
                            .add(txtDescr1, GroupLayout.DEFAULT_SIZE, 546, Short.MAX_VALUE)
                            .add(daoAnagrafica1Layout.createSequentialGroup()
                                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(daoAnagrafica1Layout.createSequentialGroup()
                                        .add(cmbTipo, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE)
                                        .add(6, 6, 6)
                                        .add(chkCumula, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(chkCumula1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .add(txtCodice, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                                .add(0, 0, Short.MAX_VALUE))
                            .add(daoAnagrafica1Layout.createSequentialGroup()
                                .add(txtCodIva, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(daoLabel2, GroupLayout.PREFERRED_SIZE, 303, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(chkForza, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        // Vertical order, top to bottom: code, description, print description, type with both
        // checkboxes, account, VAT code with force flag, then the child grid with a preferred
        // height of 188.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel8)
                    .add(txtDescr1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(cmbTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(chkCumula, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(chkCumula1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(txtConto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(txtCodIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(chkForza, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoChild1, GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The master component fills the center of the frame, so resizing the frame resizes the
        // whole form.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // Initial size is 705 by 430 at the frame's origin; the frame can be resized, maximized
        // and iconified.
        setBounds(0, 0, 705, 430);
    }

    /**
     * New records start as type "A" (Attiva); without this call the combo would keep whatever
     * value it held before.
     */
    private void daoAnagrafica1DaoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
        cmbTipo.setValue("A");
    }

    /**
     * Sets "A" again once the add has completed, so the combo reads "A" after the add whatever
     * happened between the two events.
     */
    private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
        cmbTipo.setValue("A");
    }

    /**
     * Runs before each master save. It does not touch evt, so the save goes ahead, with the flag
     * forced to "N" when the check fails.
     */
    private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
        // The force flag counts as set only with the exact value "S". The VAT code counts as
        // missing when it is empty after trimming. Example: flag "S" and VAT code "   " trims to
        // "", so the warning is shown and the flag is reset; flag "S" and VAT code "X1" passes
        // unchanged.
        if (chkForza.getValue().equals("S") && txtCodIva.getString().trim().equals(""))
        {
            // Shows the warning through the shared main frame from DaoSingletonObjectProvider; the
            // numeric and boolean arguments are passed as they stand.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione! La forzatura del codice iva va impostato solo se viene specificato un codice IVA",1,false,true);
            // Resets the UI flag, so the saved SP_CODIVA_FISSO value becomes "N" and the user sees
            // the box unchecked.
            chkForza.setValue("N");
        }
    }

}
