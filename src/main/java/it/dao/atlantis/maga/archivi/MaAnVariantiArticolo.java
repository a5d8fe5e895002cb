/*
 * Builds an internal frame over the ART_VAR table, whose records are identified by an article code
 * plus four variant codes. initComponents creates a DaoAnagrafica panel with five DaoEdit fields,
 * each bound to one key column, and a DaoLabel linked to the article-code field. It also registers
 * a listener and lays everything out. The constructor then attaches a DaoData with the five-column
 * key, enables null keys and optionally passes a start key. The listener forwards only the
 * before-save, before-save-copy and before-delete events, and each of those handlers cancels the
 * event and shows a message, so the form refuses those three operations.
 */
package it.dao.atlantis.maga.archivi;

import it.dao.beans.DaoAnagrafica;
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
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

/**
 * <p>Anagrafica variante articolo.</p><br>
 * <p>Payload operativo:<UL>
 * <LI>{@link #initComponents()}
 * <LI>{@link #daoAnagrafica1}.{@link DaoAnagrafica#setDaoData(it.dao.data.DaoData) setDaoData(it.dao.data.DaoData daoData)}
 * <LI>{@link #daoAnagrafica1}.{@link DaoAnagrafica#setNullKeys(boolean) setNullKeys(boolean nullKeys)}
 * <LI>{@link #daoAnagrafica1}.{@link DaoAnagrafica#setStartKeyValue(java.util.Hashtable) setStartKeyValue(Hashtable startValue)}
 * </UL></p>
 */
public class MaAnVariantiArticolo extends JInternalFrame
{
    /** Panel anagrafica */
    private DaoAnagrafica daoAnagrafica1;
    /** Label cod. articolo */
    private JLabel jLabel10;
    /** Edit cod. articolo */
    private DaoEdit txtCodArt;
    /** Label Cod variante 1*/
    private JLabel jLabel11;
    /** Edit c variante 1 */
    private DaoEdit txtCodVar1;
    /** Label c variante 2*/
    private JLabel jLabel12;
    /** Edit cod variante 2 */
    private DaoEdit txtCodVar2;
    /** Label cod variante 3*/
    private JLabel jLabel13;
    /** Edit cod variante 3 */
    private DaoEdit txtCodVar3;
    /** Label cod variante 4*/
    private JLabel jLabel14;
    /** Edit cod variante 4 */
    private DaoEdit txtCodVar4;
    /** Label descrizione articolo */
    private DaoLabel lblDescArt;

    /**
     * <p>Costruttore.</p><br>
     * <p>Payload:<UL>
     * <LI><i>this(</i>{@link #MaAnVariantiArticolo(java.util.Hashtable) MaAnVariantiArticolo(null)}<i>)</i>
     * </UL></p>
     */
    public MaAnVariantiArticolo(){
        // Passing null means the other constructor skips setStartKeyValue, so the form opens with
        // no preset record.
        this(null);
    }

    /**
     * <p>Costruttore con valore di anagrafica da attivare.</p><br>
     * <p>Payload:<UL>
     * <LI>{@link #initComponents()}
     * <LI>{@link #daoAnagrafica1}.{@link DaoAnagrafica#setDaoData(it.dao.data.DaoData) setDaoData(DaoData daoData)}
     * <LI>{@link #daoAnagrafica1}.{@link DaoAnagrafica#setNullKeys(boolean) setNullKeys(boolean nullKeys)}
     * <LI>{@link #daoAnagrafica1}.{@link DaoAnagrafica#setStartKeyValue(java.util.Hashtable) setStartKeyValue(Hashtable startValue)}
     * </UL></p>
     * @param startValue Chiave primaria di anagrafica da caricare all'avvio. null se non serve.
     */
    public MaAnVariantiArticolo(Hashtable startValue)
    {
        // Runs before any daoAnagrafica1 call, because that field is only assigned inside
        // initComponents.
        initComponents();
        //instanzia il tipo di dato specifico
        DaoData daoData = new DaoData();
        //lo configura :)
        daoData.setTable("ART_VAR");
        // The five key columns appear in the same names bound to txtCodArt and txtCodVar1 through
        // txtCodVar4, so every record key is entered through those five fields.
        daoData.setPrimaryKeyFld(new String[]{"AV_CODART", "AV_CODVARV1", "AV_CODVARV2", "AV_CODVARV3", "AV_CODVARV4"});
        // The filter column is passed the same way as in the other forms of this package, with
        // table prefix AV.
        daoData.setSetupFilterField("AV_FILTER");
        //e lo associa all'anagrafica
        daoAnagrafica1.setDaoData(daoData);
        //abilita la gestione delle chiavi nulle
        daoAnagrafica1.setNullKeys(true);
        //se specificata la chiave da attivare in avvio..
        if (startValue != null)
        {   //la imposta
            // The Hashtable is handed to the panel unchanged; its expected keys are those of the
            // panel's API, not of this class.
            daoAnagrafica1.setStartKeyValue(startValue);
        }
    }

    /**
     * Creates every component, sets the panel title, registers the event listener, binds each edit
     * to its column and builds the group layout. It is called once from the constructor, before
     * any data is attached.
     */
    private void initComponents()
    {
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel10 = new JLabel();
        txtCodArt = new DaoEdit();
        lblDescArt = new DaoLabel();
        jLabel11 = new JLabel();
        txtCodVar1 = new DaoEdit();
        jLabel12 = new JLabel();
        txtCodVar2 = new DaoEdit();
        jLabel13 = new JLabel();
        txtCodVar3 = new DaoEdit();
        jLabel14 = new JLabel();
        txtCodVar4 = new DaoEdit();

        daoAnagrafica1.setContainerTitle("Variante articolo");
        // The listener implements every callback, but only three delegate to private methods of
        // this frame; all other events get no handling here.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener()
        {
            // The empty handlers below leave their events untouched.
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt)
            {
            }

            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt)
            {
            }

            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt)
            {
            }

            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt)
            {
            }

            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt)
            {
            }

            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt)
            {
            }

            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt)
            {
            }

            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt)
            {
            }

            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt)
            {
            }

            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt)
            {
            }

            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt)
            {
            }

            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt)
            {
            }

            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt)
            {
            }

            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt)
            {
                // Routes deletion requests to the handler that cancels them.
                daoAnagrafica1DaoEventBeforeRecDelete(evt);
            }

            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt)
            {
            }

            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt)
            {
                // Routes save requests to the handler that cancels them.
                daoAnagrafica1DaoEventBeforeRecSave(evt);
            }

            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt)
            {
                // Routes save-as-copy requests to the handler that cancels them.
                daoAnagrafica1DaoEventBeforeSaveCopy(evt);
            }

            public void daoEventLoad(DaoAnagEventLoad evt)
            {
            }

            public void daoEventUnload(DaoAnagEventUnload evt)
            {
            }
        });
        jLabel10.setText("Cod. Articolo");

        txtCodArt.setDbFieldName("AV_CODART");
        // lblDescArt is tied to the article-code edit with link query ART_ANAG_DEC. The label has
        // no column of its own here, so it gets its content only through this link.
        txtCodArt.setLinkComponent(new JComponent[]{lblDescArt});
        txtCodArt.setLinkQueryId("ART_ANAG_DEC");

        jLabel11.setText("Cod. Variante 1");

        // Each variant field is bound to the key column of the same index in the constructor's key
        // array.
        txtCodVar1.setDbFieldName("AV_CODVARV1");

        jLabel12.setText("Cod. Variante 2");

        txtCodVar2.setDbFieldName("AV_CODVARV2");

        jLabel13.setText("Cod. Variante 3");

        txtCodVar3.setDbFieldName("AV_CODVARV3");

        jLabel14.setText("Cod. Variante 4");

        txtCodVar4.setDbFieldName("AV_CODVARV4");

        // As in the other forms, the layout manages the panel's content pane rather than the
        // frame's.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());

        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);

        // Only jLabel10, jLabel11 and jLabel13 sit in the leading label column; jLabel12 and
        // jLabel14 are placed inline before txtCodVar2 and txtCodVar4, giving a two-by-two grid of
        // variant fields. In the non-resizable trailing group, txtCodVar3 stretches to the group
        // width, so it matches txtCodVar1. txtCodArt is fixed at 188 while lblDescArt takes the
        // remaining width, and the 0/218/unbounded gap absorbs slack on the variant rows.
        daoAnagrafica1Layout.setHorizontalGroup(

            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)

            .addGroup(daoAnagrafica1Layout.createSequentialGroup()

                .addContainerGap()

                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)

                    .addComponent(jLabel10)

                    .addComponent(jLabel11)

                    .addComponent(jLabel13))

                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)

                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)

                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()

                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)

                            .addComponent(txtCodVar3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)

                            .addComponent(txtCodVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))

                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)

                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)

                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()

                                .addComponent(jLabel12)

                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)

                                .addComponent(txtCodVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))

                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()

                                .addComponent(jLabel14)

                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)

                                .addComponent(txtCodVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))

                        .addGap(0, 218, Short.MAX_VALUE))

                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()

                        .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE)

                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)

                        .addComponent(lblDescArt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))

                .addGap(12, 12, 12))

        );
        // There are three rows: the article code and its description, then variants 1 and 2, then
        // variants 3 and 4. In the second row, jLabel11 is trailing-aligned against a baseline
        // group of the other three components, while the third row baseline-aligns all four
        // components.
        daoAnagrafica1Layout.setVerticalGroup(

            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)

            .addGroup(daoAnagrafica1Layout.createSequentialGroup()

                .addContainerGap()

                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)

                    .addComponent(jLabel10)

                    .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)

                    .addComponent(lblDescArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))

                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)

                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)

                    .addComponent(jLabel11)

                    .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)

                        .addComponent(txtCodVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)

                        .addComponent(jLabel12)

                        .addComponent(txtCodVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))

                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)

                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)

                    .addComponent(txtCodVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)

                    .addComponent(jLabel14)

                    .addComponent(txtCodVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)

                    .addComponent(jLabel13))

                .addContainerGap())

        );
        // CENTER makes the panel fill the frame's content pane.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // Sizes the frame from the layout's preferred sizes, so it must follow the layout setup.
        pack();

    }

    /**
     * Cancels every before-save event and then shows the "Dati non modificabili." message, so no
     * record edits are saved through this form.
     */
    private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt)
    {
        evt.setCancelEvent(true);
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Dati non modificabili.", 1, false, true);
    }

    /**
     * Cancels every save-as-copy attempt and shows "Funzione non disponibile.", using the same
     * message arguments as the other two handlers.
     */
    private void daoAnagrafica1DaoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt)
    {
        evt.setCancelEvent(true);
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Funzione non disponibile.", 1, false, true);
    }

    /**
     * Cancels every delete attempt with the same "Funzione non disponibile." message, so records
     * cannot be removed from this form.
     */
    private void daoAnagrafica1DaoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt)
    {
        evt.setCancelEvent(true);
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Funzione non disponibile.", 1, false, true);
    }
}
