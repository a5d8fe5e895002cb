/*
 * An internal frame for editing rows of the PROG_SEMPLIF table through a DaoAnagrafica container
 * that holds every input field of the form. The constructor first builds the widgets in
 * initComponents, then gives the container a DaoData that names the table, its two-column key and
 * its filter column. Each DaoEdit and the DaoCombobox is bound to one table column by
 * setDbFieldName, and the container is told which edit to focus first in each of its two modes.
 * The listener registered on the container acts on one event only: after a record is added, it
 * presets the register combobox to "A".
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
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

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class BaAnProgSempli extends JInternalFrame
{
    /**
     * Owns the content pane where all the labelled fields below are laid out; the frame itself
     * only places this container in the center of its BorderLayout.
     */
    private DaoAnagrafica daoAnagrafica1;
    private DaoCombobox daoCombobox2;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    private DaoEdit daoEdit3;
    private DaoEdit daoEdit4;
    private DaoEdit daoEdit5;
    private DaoEdit daoEdit6;
    private DaoLabel daoLabel1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;

    public BaAnProgSempli()
    {
        // initComponents must run before the DaoData setup because daoAnagrafica1 is created
        // there; swapping the two steps would call setDaoData on a null field.
        this.initComponents();
        DaoData dd = new DaoData();
        dd.setTable("PROG_SEMPLIF");
        // The key is composite: a record is identified by the exercise in daoEdit1 together with
        // the register code from daoCombobox2. The same exercise can therefore hold one row for
        // "A" and one for "V".
        dd.setPrimaryKeyFld(new String[]{"PS_ESERCIZIO", "PS_REGISTRO"});
        dd.setSetupFilterField("PS_FILTER");
        daoAnagrafica1.setDaoData(dd);
    }

    /**
     * Creates every widget, configures the container and the column bindings, then builds a
     * GroupLayout from the org.jdesktop.layout library on the container's content pane. Finally it
     * gives the frame fixed bounds of 532 by 237 pixels.
     */
    private void initComponents()
    {
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        daoEdit2 = new DaoEdit();
        jLabel4 = new JLabel();
        daoEdit3 = new DaoEdit();
        jLabel5 = new JLabel();
        daoEdit4 = new DaoEdit();
        jLabel6 = new JLabel();
        daoEdit5 = new DaoEdit();
        daoCombobox2 = new DaoCombobox();
        jLabel7 = new JLabel();
        daoEdit6 = new DaoEdit();

        daoAnagrafica1.setContainerTitle("Progressivi Semplificate");
        // In the interroga mode focus goes to daoEdit1, a key column. In the varia mode it skips
        // both key columns and lands on daoEdit2, the first plain data column.
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setIdSearch("PROG_SEMPLIF");
        // DaoAnagraficaEventListener needs a body for every event method, so all of them are empty
        // except the after-add one, which forwards to a method of this frame.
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
            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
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

        jLabel1.setText("Esercizio");

        // The exercise is a text key of at most 4 characters, set here with the from-db length
        // flag turned off. It is obligatory, and the given message is attached for when it is left
        // empty. setIdSearch names the search ESERCIZI, and setLinkComponent ties daoLabel1 to
        // this field through the query id ESERCIZI_DEC.
        daoEdit1.setDataType("TEXT");
        daoEdit1.setDbFieldName("PS_ESERCIZIO");
        daoEdit1.setIdSearch("ESERCIZI");
        daoEdit1.setLinkComponent(new DaoLabel[] {daoLabel1});
        daoEdit1.setLinkQueryId("ESERCIZI_DEC");
        daoEdit1.setMaxLength(4);
        daoEdit1.setMaxLengthFromDb(false);
        daoEdit1.setObligatory(true);
        daoEdit1.setObligatoryMessage("Impostare l'esercizio");

        jLabel2.setText("Registro");

        jLabel3.setText("Prog. riga");

        // PS_ULTRIGA is a numeric column entered through an integer key mask, so it accepts whole
        // numbers only.
        daoEdit2.setDataType("NUMERIC");
        daoEdit2.setDbFieldName("PS_ULTRIGA");
        daoEdit2.setKeyMaskType("NUMERIC_INT");

        jLabel4.setText("Ultima data stp.");

        // PS_ULTDATA uses the DATE type with the matching DATE key mask.
        daoEdit3.setDataType("DATE");
        daoEdit3.setDbFieldName("PS_ULTDATA");
        daoEdit3.setKeyMaskType("DATE");

        jLabel5.setText("Prog. Imponibile");

        // The three progressive totals (PS_IMPONIB, PS_IMPOSTA, PS_TOTALE) share the same setup:
        // AMOUNT data type entered through a real-number key mask.
        daoEdit4.setDataType("AMOUNT");
        daoEdit4.setDbFieldName("PS_IMPONIB");
        daoEdit4.setKeyMaskType("NUMERIC_REAL");

        jLabel6.setText("Prog. Imposta");

        daoEdit5.setDataType("AMOUNT");
        daoEdit5.setDbFieldName("PS_IMPOSTA");
        daoEdit5.setKeyMaskType("NUMERIC_REAL");

        // The two arrays are index-aligned: the user sees "Acquisti" and "Vendite", and the column
        // stores "A" and "V". Position 0 pairs "Acquisti" with "A", and position 1 pairs "Vendite"
        // with "V". Adding a register means extending both arrays at the same index.
        daoCombobox2.setDbFieldName("PS_REGISTRO");
        daoCombobox2.setListData(new String[] {"Acquisti", "Vendite"});
        daoCombobox2.setListValue(new String[] {"A", "V"});

        jLabel7.setText("Prog. Costo/Ricavo");

        daoEdit6.setDataType("AMOUNT");
        daoEdit6.setDbFieldName("PS_TOTALE");
        daoEdit6.setKeyMaskType("NUMERIC_REAL");

        // Each row is a sequential group inside one leading-aligned parallel group, so every row
        // starts at the container gap. All labels are 110 pixels wide, so the fields form one
        // column one related gap to their right. daoEdit1 and daoEdit2 are 80 wide, the amounts
        // 110, the combobox 178 and daoLabel1 274.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(jLabel1, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoLabel1, GroupLayout.PREFERRED_SIZE, 274, GroupLayout.PREFERRED_SIZE))
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(jLabel2, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoCombobox2, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE))
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(jLabel3, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoEdit2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel4, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoEdit3, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(jLabel5, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoEdit4, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(jLabel6, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoEdit5, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(jLabel7, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoEdit6, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // The vertical order differs from the order the rows are declared horizontally. The
        // jLabel7/daoEdit6 row comes fourth, right after the line/date row and before the
        // PS_IMPONIB and PS_IMPOSTA rows. To change the visible order, edit this group; the
        // horizontal group only sets columns and widths. Rows are baseline-aligned, and the
        // combobox alone has a fixed height of 20.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(daoCombobox2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4)
                    .add(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(daoEdit6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(daoEdit4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(daoEdit5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // The frame gets fixed bounds at 0,0 instead of being packed, so its size does not follow
        // the preferred sizes set in the layout.
        setBounds(0, 0, 532, 237);
    }

    /**
     * Runs after the container adds a new record, as wired in the listener above. It selects "A",
     * the value paired with "Acquisti", so a new row starts on that register until the user picks
     * another.
     */
    private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt)//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecAdd
    {//GEN-HEADEREND:event_daoAnagrafica1DaoEventAfterRecAdd
        daoCombobox2.setValue("A");
//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecAdd
    }

}
