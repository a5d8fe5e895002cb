/*
 * Provides an internal window for browsing and editing IVA progressive totals. Each record is a
 * header keyed by exercise, period, register type and register number, with a child grid holding
 * one row of amounts per IVA code. The constructor first builds and lays out every component in
 * initComponents, and only then binds the header form to table PROG_IVA_T and the child grid to
 * table PROG_IVA_C. Each input reaches its column through the database field name set on it, and
 * the grid columns are registered afterwards from those same components. The form's event listener
 * does work on one event only, before delete, where a register flagged definitive needs
 * confirmation. The Conferma button saves the row being edited in the grid.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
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
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;

/**
 * Window that holds a single DaoAnagrafica form with header fields above a two-tab pane. Every
 * field below is assigned in initComponents, so none of them may be used before the constructor
 * has called it.
 */
public class BaAnProgIva extends JInternalFrame {

    /**
     * Bound to PV_DEFINITIVI and stored as "S" or "N". The before-delete handler reads it to
     * decide whether to ask for confirmation.
     */
    private DaoCheckbox chkDefin;
    /**
     * Shows readable register names but stores the one-letter codes set in initComponents into
     * PV_TIPOREG, which is part of the header key.
     */
    private DaoCombobox cmbTipoReg;
    private DaoButton cmdConfRigaAuto;
    /**
     * Header form. It owns the DaoData binding, the search id, the focus targets and the event
     * listener, and it contains every other component.
     */
    private DaoAnagrafica daoAnagrafica1;
    /**
     * Child panel that edits and lists the PROG_IVA_C rows linked to the current header. It
     * becomes the first tab of jTabbedPane1.
     */
    private DaoChild daoChild1;
    private DaoEditArea daoEditArea1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTabbedPane jTabbedPane1;
    private DaoLabel lblDescIva;
    private DaoLabel lblEsercizio;
    private DaoLabel lblPeriodo;
    /**
     * First component of the child row editor, and the only child key column the user types. The
     * other four key columns come from the header through the link fields.
     */
    private DaoEdit txtCodIva;
    /**
     * Header key field for the exercise. It also receives the first focus when the form is in
     * query mode.
     */
    private DaoEdit txtEsercizio;
    /**
     * Taxable amount for the current period. The suffixes 1 to 4 on the three txt groups stand for
     * the PRE, SEG, DIF and INC column sets, in that order.
     */
    private DaoEdit txtImponib;
    private DaoEdit txtImponib1;
    private DaoEdit txtImponib2;
    private DaoEdit txtImponib3;
    private DaoEdit txtImponib4;
    /**
     * Deductible tax for the current period, column PVC_IMPOSTA.
     */
    private DaoEdit txtImposta;
    private DaoEdit txtImposta1;
    private DaoEdit txtImposta2;
    private DaoEdit txtImposta3;
    private DaoEdit txtImposta4;
    /**
     * Non-deductible tax for the current period, column PVC_IMPOSTAIND.
     */
    private DaoEdit txtImpostaInd;
    private DaoEdit txtImpostaInd1;
    private DaoEdit txtImpostaInd2;
    private DaoEdit txtImpostaInd3;
    /**
     * Last component of the child row editor. If a field is added after it, setLastComponentRow
     * must be moved to that new field.
     */
    private DaoEdit txtImpostaInd4;
    /**
     * Register number, an integer key column that is mandatory.
     */
    private DaoEdit txtNReg;
    /**
     * Period key field. Its lookup uses the unfiltered period queries.
     */
    private DaoEdit txtPeriodo;

    /**
     * Opens the window with no preset key. Passing null makes the other constructor skip
     * setStartKeyValue.
     */
    public BaAnProgIva() {
        this(null);
    }

    /**
     * The order of steps matters. initComponents has to run first because it creates
     * daoAnagrafica1, daoChild1 and every component referenced below. Calling setDaoData or
     * addGridColumnDef before it would throw a NullPointerException.
     */
    public BaAnProgIva(Hashtable startvalue) {
        initComponents();
        // Header binding. Its key columns match the fields txtEsercizio, txtPeriodo, cmbTipoReg
        // and txtNReg bound in initComponents.
        DaoData dd = new DaoData();
        dd.setTable("PROG_IVA_T");
        // Four-part key. A header is identified by exercise, period, register type and register
        // number together, so for example a purchases register "A" number 1 in one period is a
        // different record from the same register in the next period.
        dd.setPrimaryKeyFld(new String[]{"PV_ESERCIZIO", "PV_PERIODO", "PV_TIPOREG", "PV_NREGIVA"});
        // Column name handed to the framework as the setup filter field for the header table.
        dd.setSetupFilterField("PV_FILTER");
        daoAnagrafica1.setDaoData(dd);
        // Child binding for the per-code rows shown in the Progressivi tab.
        DaoDataChild ddc = new DaoDataChild();
        ddc.setTable("PROG_IVA_C");
        // Child key is the four header key columns plus PVC_CODIVA. This allows at most one row
        // per IVA code under each header.
        ddc.setPrimaryKeyFld(new String[]{"PVC_ESERCIZIO", "PVC_PERIODO", "PVC_TIPOREG", "PVC_NREGIVA", "PVC_CODIVA"});
        // Grid rows are sorted by IVA code.
        ddc.setOrderField(new String[]{"PVC_CODIVA"});
        // Each pair maps a header column to the child column that must match it. These four pairs
        // mirror the header key one for one, so loading a header selects only its own child rows.
        ddc.addLinkField("PV_ESERCIZIO", "PVC_ESERCIZIO");
        ddc.addLinkField("PV_PERIODO", "PVC_PERIODO");
        ddc.addLinkField("PV_TIPOREG", "PVC_TIPOREG");
        ddc.addLinkField("PV_NREGIVA", "PVC_NREGIVA");
        // Child counterpart of PV_FILTER.
        ddc.setSetupFilterField("PVC_FILTER");
        daoChild1.setDataChild(ddc);
        // Grid columns are listed in display order: code, description, then imponibile, deductible
        // and non-deductible for the current period followed by the four adjustment groups. That
        // makes 17 columns, 2 plus 5 times 3, with a total width of 60 + 200 + 15 × 100 = 1760.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodIva, "Codice", 60, "TEXT", 0));
        // Description column taken from the label that the code field's link query fills in. It is
        // read-only in the editor because it is a DaoLabel.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescIva, "Descrizione", 200, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImponib, "Impon.", 100, "AMOUNT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImposta, "Imposta detr.", 100, "AMOUNT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImpostaInd, "Imposta ind.", 100, "AMOUNT", 0));
        // Suffix "p" marks the PRE group, which the editor labels "- Compet. periodo precedente".
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImponib1, "Impon. p", 100, "AMOUNT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImposta1, "Imposta detr. p", 100, "AMOUNT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImpostaInd1, "Imposta ind. p", 100, "AMOUNT", 0));
        // Suffix "s" marks the SEG group, labelled "+ Reg. periodo successivo".
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImponib2, "Impon. s", 100, "AMOUNT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImposta2, "Imposta detr. s", 100, "AMOUNT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImpostaInd2, "Imposta ind. s", 100, "AMOUNT", 0));
        // Suffix "es" marks the DIF group, labelled "- Esigibilità diff.".
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImponib3, "Impon. es", 100, "AMOUNT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImposta3, "Imposta detr. es", 100, "AMOUNT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImpostaInd3, "Imposta ind. es", 100, "AMOUNT", 0));
        // Suffix "is" marks the INC group, labelled "+ Incasso esig. diff.".
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImponib4, "Impon. is", 100, "AMOUNT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImposta4, "Imposta detr. is", 100, "AMOUNT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImpostaInd4, "Imposta ind. is", 100, "AMOUNT", 0));
        // A start key is set only when the caller supplied one. This runs after the DaoData
        // binding so the key applies to a configured form.
        if (startvalue != null) {
            daoAnagrafica1.setStartKeyValue(startvalue);
        }
    }

    /**
     * Creates every component, configures its binding and behaviour, wires the listeners, builds
     * the nested GroupLayouts and finally packs the frame. The constructor adds the table bindings
     * afterwards.
     */
    private void initComponents() {

        daoAnagrafica1 = new DaoAnagrafica();
        txtEsercizio = new DaoEdit();
        jLabel1 = new JLabel();
        txtNReg = new DaoEdit();
        jLabel5 = new JLabel();
        jLabel4 = new JLabel();
        cmbTipoReg = new DaoCombobox();
        lblEsercizio = new DaoLabel();
        txtPeriodo = new DaoEdit();
        jLabel2 = new JLabel();
        chkDefin = new DaoCheckbox();
        lblPeriodo = new DaoLabel();
        jTabbedPane1 = new JTabbedPane();
        daoChild1 = new DaoChild();
        jLabel9 = new JLabel();
        txtCodIva = new DaoEdit();
        lblDescIva = new DaoLabel();
        jLabel10 = new JLabel();
        txtImponib = new DaoEdit();
        jLabel11 = new JLabel();
        txtImposta = new DaoEdit();
        jLabel12 = new JLabel();
        txtImpostaInd = new DaoEdit();
        jLabel13 = new JLabel();
        txtImponib1 = new DaoEdit();
        txtImposta1 = new DaoEdit();
        txtImpostaInd1 = new DaoEdit();
        txtImponib2 = new DaoEdit();
        txtImposta2 = new DaoEdit();
        txtImpostaInd2 = new DaoEdit();
        txtImponib3 = new DaoEdit();
        txtImposta3 = new DaoEdit();
        txtImpostaInd3 = new DaoEdit();
        txtImponib4 = new DaoEdit();
        txtImposta4 = new DaoEdit();
        txtImpostaInd4 = new DaoEdit();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        cmdConfRigaAuto = new DaoButton();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        daoEditArea1 = new DaoEditArea();

        // Lets the user iconify, maximize and resize the window inside the desktop.
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        daoAnagrafica1.setContainerTitle("Progressivi IVA");
        // In query mode focus starts on the exercise field. In edit mode it goes to the child
        // grid, because the header key is already fixed by then.
        daoAnagrafica1.setFocusFirstInterroga(txtEsercizio);
        daoAnagrafica1.setFocusFirstVaria(daoChild1);
        // Help id and search id are passed to the framework unchanged.
        daoAnagrafica1.setHeplId(2828);
        daoAnagrafica1.setIdSearch("PROG_IVA");
        // The interface requires every callback. Only the before-delete one does work here; every
        // other method is left empty on purpose.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }

            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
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
            }

            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
            }

            // Forwards to the handler that may cancel the delete by calling setCancelEvent on this
            // event.
            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
                daoAnagrafica1DaoEventBeforeRecDelete(evt);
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

            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete dael) {
            }
        });

        // Text field for PV_ESERCIZIO. ESERCIZI drives its lookup and ESERCIZI_DEC fills
        // lblEsercizio with a description of the entered code. The field is mandatory and shows
        // the message set below when left empty.
        txtEsercizio.setDataType("TEXT");
        txtEsercizio.setDbFieldName("PV_ESERCIZIO");
        txtEsercizio.setIdSearch("ESERCIZI");
        txtEsercizio.setLinkComponent(new DaoLabel[]{lblEsercizio});
        txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
        txtEsercizio.setObligatory(true);
        txtEsercizio.setObligatoryMessage("Impostare l'esercizio");
        jLabel1.setText("Esercizio");

        // Integer data type combined with an integer key mask, so only whole numbers can be typed
        // for PV_NREGIVA.
        txtNReg.setDataType("NUMERIC_INTEGER");
        txtNReg.setDbFieldName("PV_NREGIVA");
        txtNReg.setKeyMaskType("NUMERIC_INT");
        txtNReg.setObligatory(true);
        jLabel5.setText("N. registro");
        jLabel4.setText("Tipo Registro");

        cmbTipoReg.setDbFieldName("PV_TIPOREG");
        // setListData and setListValue are parallel arrays read by index: "Acquisti" stores "A",
        // "Vendite" stores "V" and "Corrispettivi Scorporo" stores "C". Both arrays must keep the
        // same length and order.
        cmbTipoReg.setListData(new String[]{"Acquisti", "Vendite", "Corrispettivi Scorporo"});
        cmbTipoReg.setListValue(new String[]{"A", "V", "C"});
        cmbTipoReg.setObligatory(true);
        cmbTipoReg.setObligatoryMessage("kkkk");
        // Period key field, configured like the exercise field but with the unfiltered PERIODI_IVA
        // lookup and description queries.
        txtPeriodo.setDataType("TEXT");
        txtPeriodo.setDbFieldName("PV_PERIODO");
        txtPeriodo.setIdSearch("PERIODI_IVA_NOFILTRO");
        txtPeriodo.setLinkComponent(new DaoLabel[]{lblPeriodo});
        txtPeriodo.setLinkQueryId("PERIODI_IVA_DEC_NOFILTRO");
        txtPeriodo.setObligatory(true);
        txtPeriodo.setObligatoryMessage("Impostare il periodo");
        jLabel2.setText("Periodo");

        // Checked stores "S" and unchecked stores "N". daoAnagrafica1DaoEventBeforeRecDelete
        // compares against "S", so changing setValueSelected means changing that check as well.
        chkDefin.setDbFieldName("PV_DEFINITIVI");
        chkDefin.setText("Definitivi");
        chkDefin.setValueSelected("S");
        chkDefin.setValueUnselected("N");

        jTabbedPane1.setFont(new Font("Dialog", Font.PLAIN, 12));
        // The divider is placed at 155 pixels inside the child panel.
        daoChild1.setDividerLocation(155);
        // First and last component of the row editor mark where the editable fields of a child row
        // begin and end. The range runs from txtCodIva to txtImpostaInd4.
        daoChild1.setFirstComponentRow(txtCodIva);
        daoChild1.setLastComponentRow(txtImpostaInd4);
        jLabel9.setText("Cod. Iva");

        // Mandatory code column PVC_CODIVA. COD_IVA drives its lookup and COD_IVA_DEC fills
        // lblDescIva, the grid's description column.
        txtCodIva.setDataType("TEXT");
        txtCodIva.setDbFieldName("PVC_CODIVA");
        txtCodIva.setIdSearch("COD_IVA");
        txtCodIva.setLinkComponent(new DaoLabel[]{lblDescIva});
        txtCodIva.setLinkQueryId("COD_IVA_DEC");
        txtCodIva.setObligatory(true);
        jLabel10.setText("Imponibile");

        // Every amount field uses the AMOUNT data type with a real-number key mask, so decimals
        // can be typed. The same pattern repeats for all fifteen amount fields.
        txtImponib.setDataType("AMOUNT");
        txtImponib.setDbFieldName("PVC_IMPONIB");
        txtImponib.setKeyMaskType("NUMERIC_REAL");
        txtImponib.setName("txt_caucont_auto_codiva");
        jLabel11.setText("Iva detraibile");

        txtImposta.setDataType("AMOUNT");
        txtImposta.setDbFieldName("PVC_IMPOSTA");
        txtImposta.setKeyMaskType("NUMERIC_REAL");
        txtImposta.setName("txt_caucont_auto_codiva");
        jLabel12.setText("Iva indetraibile");

        txtImpostaInd.setDataType("AMOUNT");
        txtImpostaInd.setDbFieldName("PVC_IMPOSTAIND");
        txtImpostaInd.setKeyMaskType("NUMERIC_REAL");
        txtImpostaInd.setName("txt_caucont_auto_codiva");
        // Row labels for the editor: "+ Periodo" marks the unsuffixed current-period row, and
        // jLabel14 to jLabel17 below mark rows 1 to 4.
        jLabel13.setText("+ Periodo");

        // PRE group, columns PVC_PRE_*, shown on the row labelled "- Compet. periodo precedente".
        txtImponib1.setDataType("AMOUNT");
        txtImponib1.setDbFieldName("PVC_PRE_IMPONIB");
        txtImponib1.setKeyMaskType("NUMERIC_REAL");
        txtImponib1.setName("txt_caucont_auto_codiva");
        txtImposta1.setDataType("AMOUNT");
        txtImposta1.setDbFieldName("PVC_PRE_IMPOSTA");
        txtImposta1.setKeyMaskType("NUMERIC_REAL");
        txtImposta1.setName("txt_caucont_auto_codiva");
        txtImpostaInd1.setDataType("AMOUNT");
        txtImpostaInd1.setDbFieldName("PVC_PRE_IMPOSTAIND");
        txtImpostaInd1.setKeyMaskType("NUMERIC_REAL");
        txtImpostaInd1.setName("txt_caucont_auto_codiva");
        // SEG group, columns PVC_SEG_*, shown on the row labelled "+ Reg. periodo successivo".
        txtImponib2.setDataType("AMOUNT");
        txtImponib2.setDbFieldName("PVC_SEG_IMPONIB");
        txtImponib2.setKeyMaskType("NUMERIC_REAL");
        txtImponib2.setName("txt_caucont_auto_codiva");
        txtImposta2.setDataType("AMOUNT");
        txtImposta2.setDbFieldName("PVC_SEG_IMPOSTA");
        txtImposta2.setKeyMaskType("NUMERIC_REAL");
        txtImposta2.setName("txt_caucont_auto_codiva");
        txtImpostaInd2.setDataType("AMOUNT");
        txtImpostaInd2.setDbFieldName("PVC_SEG_IMPOSTAIND");
        txtImpostaInd2.setKeyMaskType("NUMERIC_REAL");
        txtImpostaInd2.setName("txt_caucont_auto_codiva");
        // DIF group, columns PVC_DIF_*, shown on the row labelled "- Esigibilità diff.".
        txtImponib3.setDataType("AMOUNT");
        txtImponib3.setDbFieldName("PVC_DIF_IMPONIB");
        txtImponib3.setKeyMaskType("NUMERIC_REAL");
        txtImponib3.setName("txt_caucont_auto_codiva");
        txtImposta3.setDataType("AMOUNT");
        txtImposta3.setDbFieldName("PVC_DIF_IMPOSTA");
        txtImposta3.setKeyMaskType("NUMERIC_REAL");
        txtImposta3.setName("txt_caucont_auto_codiva");
        txtImpostaInd3.setDataType("AMOUNT");
        txtImpostaInd3.setDbFieldName("PVC_DIF_IMPOSTAIND");
        txtImpostaInd3.setKeyMaskType("NUMERIC_REAL");
        txtImpostaInd3.setName("txt_caucont_auto_codiva");
        // INC group, columns PVC_INC_*, shown on the row labelled "+ Incasso esig. diff.".
        txtImponib4.setDataType("AMOUNT");
        txtImponib4.setDbFieldName("PVC_INC_IMPONIB");
        txtImponib4.setKeyMaskType("NUMERIC_REAL");
        txtImponib4.setName("txt_caucont_auto_codiva");
        txtImposta4.setDataType("AMOUNT");
        txtImposta4.setDbFieldName("PVC_INC_IMPOSTA");
        txtImposta4.setKeyMaskType("NUMERIC_REAL");
        txtImposta4.setName("txt_caucont_auto_codiva");
        txtImpostaInd4.setDataType("AMOUNT");
        txtImpostaInd4.setDbFieldName("PVC_INC_IMPOSTAIND");
        txtImpostaInd4.setKeyMaskType("NUMERIC_REAL");
        txtImpostaInd4.setName("txt_caucont_auto_codiva");
        jLabel14.setText("- Compet. periodo precedente");
        jLabel15.setText("+ Reg. periodo successivo");
        jLabel16.setText("- Esigibilit\u00e0 diff.");
        jLabel17.setText("+ Incasso esig. diff.");

        // The icon is loaded from the classpath. If the resource is missing, getResource returns
        // null and building the ImageIcon fails while the window is being created.
        cmdConfRigaAuto.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdConfRigaAuto.setText("Conferma");
        cmdConfRigaAuto.setMargin(new Insets(2, 0, 2, 0));
        // The click is forwarded to cmdConfRigaAutoActionPerformed, which commits the row being
        // edited into the child grid.
        cmdConfRigaAuto.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cmdConfRigaAutoActionPerformed(evt);
            }
        });

        // Child panel layout. Row labels sit on the left, then three amount columns (imponibile,
        // deductible, non-deductible), then the Conferma button. The code field and its
        // description occupy the top line.
        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
                daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jLabel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel15, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(15, 15, 15)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoChild1Layout.createSequentialGroup()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(GroupLayout.Alignment.LEADING, daoChild1Layout.createSequentialGroup()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(txtImponib3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtImponib4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(28, 28, 28)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(txtImposta3, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtImposta4, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)))
                .addGroup(GroupLayout.Alignment.LEADING, daoChild1Layout.createSequentialGroup()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(txtImponib, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(txtImponib1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(txtImponib2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE))
                .addGap(28, 28, 28)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(txtImposta1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtImposta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtImposta2, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE))))
                .addGap(27, 27, 27)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(txtImpostaInd, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(txtImpostaInd1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(txtImpostaInd2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(txtImpostaInd3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(txtImpostaInd4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 15, Short.MAX_VALUE))
                .addGroup(daoChild1Layout.createSequentialGroup()
                .addComponent(txtCodIva, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoChild1Layout.createSequentialGroup()
                .addGap(65, 65, 65)
                .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE))
                .addGroup(daoChild1Layout.createSequentialGroup()
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblDescIva, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addContainerGap()));
        // Vertical order from top to bottom: the code line, the three column headings, then one
        // line for each group from current period to INC. The button shares the INC line and may
        // stretch vertically.
        daoChild1Layout.setVerticalGroup(
                daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel9)
                .addComponent(lblDescIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtCodIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel10)
                .addComponent(jLabel11)
                .addComponent(jLabel12))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(txtImposta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtImpostaInd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtImponib, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel13))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(txtImponib1, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(txtImpostaInd1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel14)
                .addComponent(txtImposta1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(txtImposta2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtImpostaInd2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtImponib2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel15))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(txtImposta3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtImponib3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtImpostaInd3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel16))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(txtImponib4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtImposta4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtImpostaInd4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel17)
                .addComponent(cmdConfRigaAuto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // First tab, which holds the child panel with its grid and row editor.
        jTabbedPane1.addTab("Progressivi", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/money_euro.png")), daoChild1);

        // Free-text notes bound to the header column PV_ANNOTAZIONI. The area is placed inside a
        // scroll pane.
        daoEditArea1.setColumns(20);
        daoEditArea1.setDbFieldName("PV_ANNOTAZIONI");
        daoEditArea1.setRows(5);
        jScrollPane1.setViewportView(daoEditArea1);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The notes panel prefers 729 × 376 pixels and grows without limit in both directions.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 729, Short.MAX_VALUE));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE));
        // Second tab, holding the notes panel.
        jTabbedPane1.addTab("Annotazioni", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/note_edit.png")), jPanel1);

        // Header layout. The Esercizio line, the Periodo line and the line with type, number and
        // the Definitivi flag sit above the tabbed pane. The pane spans the full width and
        // receives any extra height.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
                daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jTabbedPane1)
                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addComponent(cmbTipoReg, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtNReg, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkDefin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10))
                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addComponent(txtPeriodo, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblPeriodo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblEsercizio, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap()));
        daoAnagrafica1Layout.setVerticalGroup(
                daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(txtPeriodo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblPeriodo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(cmbTipoReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel4)
                .addComponent(jLabel5)
                .addComponent(txtNReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(chkDefin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTabbedPane1)
                .addContainerGap()));
        // The whole form fills the centre of the frame's content pane.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // Sizes the window to the preferred sizes computed by the layouts above. It must come last
        // so every component has already been added.
        pack();
    }

    /**
     * Saves only the child row being edited. The header record is saved through the form's own
     * commands, not through this button.
     */
    private void cmdConfRigaAutoActionPerformed(ActionEvent evt) {
        daoChild1.saveCurrentRow();
    }

    /**
     * Runs before a header is deleted. If chkDefin holds "S", the user is asked to confirm;
     * answering anything other than Yes shows a message and cancels the event. If it holds "N",
     * the method returns without asking and the delete goes ahead.
     */
    private void daoAnagrafica1DaoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
        if (chkDefin.getValue().equals("S")) {
            // Deleting a register already printed in final form needs confirmation
            if (JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Attenzione! Registro stampato in definitivo. Continuare?", "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
                // Informs the user that nothing was deleted before the event is cancelled.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Cancellazione annullata.", 3, false, true);
                // Cancelling the event stops the deletion. Only records flagged as definitive and
                // not confirmed with "Yes" reach this point. All other deletes pass through unchecked.
                evt.setCancelEvent(true);
            }
        }
    }
}
