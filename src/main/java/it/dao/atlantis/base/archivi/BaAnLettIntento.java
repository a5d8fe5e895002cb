/*
 * Builds a Swing internal-frame data-entry form over the LETT_INTENTO table, whose rows are keyed
 * by LI_NPROGR and LI_ANNO. One DaoAnagrafica panel holds every input widget, and each widget is
 * bound to a column through setDbFieldName. The constructor hands the panel a DaoData that
 * describes the table and its key. Events raised by the panel reach this class through one
 * anonymous listener, which forwards the add, before-save and load events to private handlers. New
 * records get the year from the main frame's getEsercizio, a setCounter call, the current date and
 * type code I. Before saving, the residual amount may be filled from the total, and the customer
 * reference is checked against a fixed pattern.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.Main;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoZoomNavigationInterface;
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
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * Serves as both a zoom-navigation target and a DaoAnagraficaInterface: setupKeyFields receives
 * key values as an Object array, and getDaoAnagrafica exposes the embedded panel. All widgets are
 * private except txtCliente, which is protected and so reachable from subclasses and from classes
 * in the same package.
 */
public class BaAnLettIntento extends JInternalFrame implements DaoZoomNavigationInterface,DaoAnagraficaInterface {

    /**
     * Stores S when ticked and N when not, in LI_BOLLO_SN. Its own text is set empty, and jLabel16
     * sits beside it in the layout instead.
     */
    private DaoCheckbox chkBollo;
    private DaoCheckbox chkChiusa;
    private DaoCombobox cmbTipo;
    /**
     * Drives the record cycle for the whole form: it receives the DaoData in the constructor,
     * holds every bound widget in its content pane and raises the events handled below. It is
     * created in initComponents, so it is null until that call returns.
     */
    private DaoAnagrafica daoAnagrafica1;
    /**
     * Registered as the link component of txtCodIva, together with link query COD_IVA_DEC.
     */
    private DaoLabel daoLabel8;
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
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private DaoLabel lblDescSogg;
    private DaoEdit txtAnno;
    private DaoEdit txtBollo;
    /**
     * Bound to LI_CODCLI and required, with search id SOGGETTI_CLI. lblDescSogg is registered as
     * its link component, together with link query SOGGETTI_CLI_DEC.
     */
    protected DaoEdit txtCliente;
    private DaoEdit txtCodIva;
    private DaoEdit txtData;
    private DaoEdit txtDataA;
    private DaoEdit txtDataCli;
    private DaoEdit txtDataDa;
    private DaoEdit txtDataRevoca;
    private DaoEdit txtImporto;
    private DaoEdit txtImportoResiduo;
    private DaoEditArea txtNote;
    private DaoEdit txtNum;
    /**
     * Optional reference stored in LI_NPROGR_CLI. When it is not empty, it is checked against a
     * pattern before each save.
     */
    private DaoEdit txtNumCli;
    private DaoEdit txtUfficioIva;

    /**
     * Opens the form with no start key: passing null makes the other constructor skip
     * setStartKeyValue.
     */
    public BaAnLettIntento() {
        this(null);
    }

    /**
     * When startvalue is not null, it is handed to the panel as the start key; its contents are
     * not inspected here.
     */
    public BaAnLettIntento(Hashtable startvalue) {
        // Must run first, because it creates daoAnagrafica1. On a null panel, setDaoData below
        // would throw a NullPointerException.
        this.initComponents();
        DaoData dd = new DaoData();
        dd.setTable("LETT_INTENTO");
        // The key columns come in the order LI_NPROGR then LI_ANNO, the same order setupKeyFields
        // reads from rowValue (index 0 is the number, index 1 the year). Changing one order
        // without the other would put the year into the number field.
        dd.setPrimaryKeyFld(new String[]{"LI_NPROGR","LI_ANNO"});
        dd.setSetupFilterField("LI_FILTER");
        daoAnagrafica1.setDaoData(dd);
        if (startvalue != null)
            daoAnagrafica1.setStartKeyValue(startvalue);

    }

    /**
     * Creates every widget and sets the panel's counter, focus and search settings. It then
     * registers the event listener, binds each input to its column with its data type and key
     * mask, lays everything out with GroupLayout and packs the frame. The constructor depends on
     * this running before it touches daoAnagrafica1.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        this.daoAnagrafica1 = new DaoAnagrafica();
        this.jLabel1 = new JLabel();
        this.txtNum = new DaoEdit();
        this.jLabel2 = new JLabel();
        this.txtAnno = new DaoEdit();
        this.jLabel3 = new JLabel();
        this.txtData = new DaoEdit();
        this.jLabel4 = new JLabel();
        this.txtCliente = new DaoEdit();
        this.lblDescSogg = new DaoLabel();
        this.jLabel5 = new JLabel();
        this.txtNumCli = new DaoEdit();
        this.jLabel6 = new JLabel();
        this.txtDataCli = new DaoEdit();
        this.jLabel7 = new JLabel();
        this.txtUfficioIva = new DaoEdit();
        this.jLabel8 = new JLabel();
        this.jScrollPane1 = new JScrollPane();
        this.txtNote = new DaoEditArea();
        this.jLabel9 = new JLabel();
        this.txtCodIva = new DaoEdit();
        this.daoLabel8 = new DaoLabel();
        this.jLabel10 = new JLabel();
        this.cmbTipo = new DaoCombobox();
        this.jLabel11 = new JLabel();
        this.txtImporto = new DaoEdit();
        this.jLabel12 = new JLabel();
        this.txtImportoResiduo = new DaoEdit();
        this.jLabel13 = new JLabel();
        this.txtDataDa = new DaoEdit();
        this.jLabel14 = new JLabel();
        this.txtDataA = new DaoEdit();
        this.jLabel15 = new JLabel();
        this.txtDataRevoca = new DaoEdit();
        this.chkChiusa = new DaoCheckbox();
        this.chkBollo = new DaoCheckbox();
        this.txtBollo = new DaoEdit();
        this.jLabel16 = new JLabel();
        this.jLabel17 = new JLabel();

        this.setIconifiable(true);

        this.daoAnagrafica1.setContainerTitle("Dichiarazioni intento clienti");
        // txtAnno is registered as the counter's series component. impostaValoriNuovoRecord fills
        // it before calling setCounter, so a year is already in place when the counter is set.
        this.daoAnagrafica1.setCounterComponent(this.txtNum);
        this.daoAnagrafica1.setCounterId("LETT_INTENTO");
        this.daoAnagrafica1.setCounterSerieComponent(this.txtAnno);
        // setFocusFirstInterroga gets txtNum, the first key field, while setFocusFirstVaria gets
        // txtData, the first field after the two key fields.
        this.daoAnagrafica1.setFocusFirstInterroga(this.txtNum);
        this.daoAnagrafica1.setFocusFirstVaria(this.txtData);
        this.daoAnagrafica1.setHeplId(3484);
        this.daoAnagrafica1.setIdSearch("LETT_INTENTO");
        // The zoom form is named by a string, so the compiler does not check it; renaming or
        // moving that class means updating this value by hand.
        this.daoAnagrafica1.setZoomClass("it.dao.atlantis.base.zoom.BaZoLettIntento");
        // One anonymous listener receives every event the panel raises. Only four do anything,
        // each by forwarding to a private handler below: after-add, before-new-add, before-save
        // and load. The others have empty bodies, so adding behaviour for another event means
        // filling its method here.
        this.daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }
            // Both this event and the before-new-add event call impostaValoriNuovoRecord. If the
            // panel raises both for one new record, the defaults are applied and setCounter is
            // called twice.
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
            // Runs the save checks in daoAnagrafica1DaoEventBeforeRecSave. The event object is
            // passed along but not read or changed there.
            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
                daoAnagrafica1DaoEventBeforeRecSave(evt);
            }
            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
            }
            public void daoEventLoad(DaoAnagEventLoad evt) {
                daoAnagrafica1DaoEventLoad(evt);
            }
            public void daoEventUnload(DaoAnagEventUnload evt) {
            }
            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
            }
        });

        this.jLabel1.setText("N. progressivo");

        // Numeric, integer-masked and required; together with txtAnno it forms the record key.
        this.txtNum.setDataType("NUMERIC");
        this.txtNum.setDbFieldName("LI_NPROGR");
        this.txtNum.setKeyMaskType("NUMERIC_INT");
        this.txtNum.setObligatory(true);

        this.jLabel2.setText("/");

        // Unlike txtNum, it sets no data type, only an integer key mask; setupKeyFields fills it
        // with a string.
        this.txtAnno.setDbFieldName("LI_ANNO");
        this.txtAnno.setKeyMaskType("NUMERIC_INT");
        this.txtAnno.setObligatory(true);

        this.jLabel3.setText("Data registrazione");

        this.txtData.setDataType("DATE");
        this.txtData.setDbFieldName("LI_DATA_REG");
        this.txtData.setKeyMaskType("DATE");
        this.txtData.setObligatory(true);

        this.jLabel4.setText("Cliente");

        this.txtCliente.setDataType("TEXT");
        this.txtCliente.setDbFieldName("LI_CODCLI");
        this.txtCliente.setIdSearch("SOGGETTI_CLI");
        this.txtCliente.setLinkComponent(new JComponent[] {this.lblDescSogg});
        this.txtCliente.setLinkQueryId("SOGGETTI_CLI_DEC");
        this.txtCliente.setObligatory(true);
        this.txtCliente.setObligatoryMessage("Selezionare un cliente");
        this.txtCliente.setZeroFill(true);

        this.jLabel5.setText("N. lettera. cliente / Prot. SDI");

        this.txtNumCli.setDbFieldName("LI_NPROGR_CLI");
        this.txtNumCli.setPlaceHolder("es.: 08060120341234567-000001");
        // The tooltip text starts with <html>, so Swing renders the br tags as line breaks. The
        // format it describes is the one checked by the pattern in the before-save handler.
        this.txtNumCli.setToolTipText("<html>\ndeve essere riportato il protocollo di ricezione della dichiarazione<br>\n"
                + "d'intento e il suo progressivo separato dal segno \"-\" oppure<br>\n"
                + "dal segno \"/\" (es. 08060120341234567-000001)\n</html>");

        this.jLabel6.setText("Data lettera cliente");

        this.txtDataCli.setDataType("DATE");
        this.txtDataCli.setDbFieldName("LI_DATA_CLI");
        this.txtDataCli.setKeyMaskType("DATE");
        this.txtDataCli.setToolTipText("<html>\ndeve essere riportata la data della ricevuta telematica<br>\n"
                + "rilasciata dall'Agenzia delle entrate e contenente<br>\nil protocollo della dichiarazione d?intento.\n</html>");

        this.jLabel7.setText("Ufficio IVA");

        this.txtUfficioIva.setDbFieldName("LI_UFF_IVA");

        this.jLabel8.setText("Note");

        // 20 columns and 3 rows give the area its preferred size. The scroll pane, not the area
        // itself, is what the layout places.
        this.txtNote.setColumns(20);
        this.txtNote.setDbFieldName("LI_NOTE");
        this.txtNote.setRows(3);
        this.jScrollPane1.setViewportView(this.txtNote);

        this.jLabel9.setText("Cod. Esenz. IVA");

        this.txtCodIva.setDbFieldName("LI_CODESEIVA");
        this.txtCodIva.setIdSearch("COD_IVA");
        this.txtCodIva.setLinkComponent(new JComponent[] {this.daoLabel8});
        this.txtCodIva.setLinkQueryId("COD_IVA_DEC");
        // Unlike the amount and date fields, the exemption code is required.
        this.txtCodIva.setObligatory(true);

        this.jLabel10.setText("Tipo");

        this.cmbTipo.setDbFieldName("LI_TIPO");
        // The two arrays are parallel: the label at index i stores the value at index i, so Per
        // importo at index 1 stores I. Reordering one array without the other would save the wrong
        // codes.
        this.cmbTipo.setListData(new String[] {"Operazione specifica", "Per importo", "Per date"});
        this.cmbTipo.setListValue(new String[] {"S", "I", "D"});

        this.jLabel11.setText("Importo");

        // Amount fields use data type AMOUNT with a real-number mask. This is the value the
        // before-save handler copies into txtImportoResiduo.
        this.txtImporto.setDataType("AMOUNT");
        this.txtImporto.setDbFieldName("LI_IMPORTO");
        this.txtImporto.setKeyMaskType("NUMERIC_REAL");

        this.jLabel12.setText("Importo residuo");

        this.txtImportoResiduo.setDataType("AMOUNT");
        this.txtImportoResiduo.setDbFieldName("LI_IMPORTO_RES");
        this.txtImportoResiduo.setKeyMaskType("NUMERIC_REAL");

        this.jLabel13.setText("Valida dal");

        this.txtDataDa.setDataType("DATE");
        this.txtDataDa.setDbFieldName("LI_DATA_DA");
        this.txtDataDa.setKeyMaskType("DATE");

        this.jLabel14.setText("Valida al");

        this.txtDataA.setDataType("DATE");
        this.txtDataA.setDbFieldName("LI_DATA_A");
        this.txtDataA.setKeyMaskType("DATE");

        this.jLabel15.setText("Revocata il");

        this.txtDataRevoca.setDataType("DATE");
        this.txtDataRevoca.setDbFieldName("LI_DATA_REV");
        this.txtDataRevoca.setKeyMaskType("DATE");

        // Stores S or N in LI_CHIUSA instead of a boolean.
        this.chkChiusa.setDbFieldName("LI_CHIUSA");
        this.chkChiusa.setText("Chiusa");
        this.chkChiusa.setValueSelected("S");
        this.chkChiusa.setValueUnselected("N");

        // LI_BOLLO_SN holds only the S or N flag; the amount is stored separately in LI_BOLLO_IMP
        // through txtBollo.
        this.chkBollo.setDbFieldName("LI_BOLLO_SN");
        this.chkBollo.setText("");
        this.chkBollo.setToolTipText("<html>\nAggiunge automaticamente il bollo virtuale in fattura\n</html>");
        this.chkBollo.setValueSelected("S");
        this.chkBollo.setValueUnselected("N");

        this.txtBollo.setDataType("AMOUNT");
        this.txtBollo.setDbFieldName("LI_BOLLO_IMP");
        this.txtBollo.setKeyMaskType("NUMERIC_REAL");

        this.jLabel16.setText("Aggiungi bollo virtuale");

        this.jLabel17.setText("Importo bollo virtuale");

        // Places the labels in a left column and the inputs in a second column. GroupLayout throws
        // IllegalStateException if a component appears in only one of the horizontal and vertical
        // groups, so any widget added must go into both.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(this.daoAnagrafica1.getContentPane());
        this.daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // Fixed preferred widths of 80 for txtAnno and 112 for txtImporto and txtBollo keep those
        // fields narrow. The last gap, preferred 95, can shrink to 0 or grow without limit, so it
        // absorbs extra width on the right.
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(this.jLabel1)
                    .addComponent(this.jLabel4)
                    .addComponent(this.jLabel5)
                    .addComponent(this.jLabel7)
                    .addComponent(this.jLabel8)
                    .addComponent(this.jLabel9)
                    .addComponent(this.jLabel10)
                    .addComponent(this.jLabel11)
                    .addComponent(this.jLabel13)
                    .addComponent(this.jLabel16)
                    .addComponent(this.jLabel17))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addComponent(this.txtCliente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(this.lblDescSogg, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(this.jScrollPane1)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addComponent(this.txtCodIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(this.daoLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(this.chkChiusa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(this.txtNum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(this.jLabel2)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(this.txtAnno, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(this.jLabel3)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(this.txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(this.txtUfficioIva, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE)
                                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                    .addComponent(this.txtNumCli, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addComponent(this.jLabel6)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(this.txtDataCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                )
                            )
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING, false)
                                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                        .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                                .addComponent(this.txtImporto, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(this.jLabel12)
                                            )
                                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                                .addComponent(this.txtDataDa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(this.jLabel14)
                                            )
                                        )
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(this.txtImportoResiduo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(this.txtDataA, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                    .addComponent(this.cmbTipo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(this.jLabel15)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(this.txtDataRevoca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addComponent(this.chkBollo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(this.txtBollo, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 95, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Most rows are BASELINE groups, so text lines up across labels and fields. The notes row
        // uses LEADING because the scroll pane is taller than its label, and the bollo checkbox
        // row uses TRAILING. A fixed 18-pixel gap separates the Chiusa checkbox from the bollo
        // rows.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(this.jLabel1)
                    .addComponent(this.txtNum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel2)
                    .addComponent(this.txtAnno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel3)
                    .addComponent(this.txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(this.jLabel4)
                    .addComponent(this.txtCliente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.lblDescSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(this.jLabel5)
                    .addComponent(this.txtNumCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel6)
                    .addComponent(this.txtDataCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(this.jLabel7)
                    .addComponent(this.txtUfficioIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(this.jLabel8)
                    .addComponent(this.jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(this.txtCodIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel9)
                    .addComponent(this.daoLabel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(this.jLabel10)
                    .addComponent(this.cmbTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(this.jLabel11)
                    .addComponent(this.txtImporto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel12)
                    .addComponent(this.txtImportoResiduo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(this.jLabel13)
                    .addComponent(this.txtDataDa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel14)
                    .addComponent(this.txtDataA, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel15)
                    .addComponent(this.txtDataRevoca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(this.chkChiusa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(this.chkBollo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel16))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(this.txtBollo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel17))
                .addContainerGap(27, Short.MAX_VALUE))
        );

        // The content pane of a JInternalFrame uses BorderLayout by default, so the panel placed
        // at CENTER takes the whole area.
        this.getContentPane().add(this.daoAnagrafica1, BorderLayout.CENTER);

        // Sizes the frame to the layout's preferred sizes, so it must come after every component
        // has been added.
        this.pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Wired to the panel's load event; the body is empty, so loading currently triggers nothing in
     * this class.
     */
    private void daoAnagrafica1DaoEventLoad(DaoAnagEventLoad evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventLoad
    }//GEN-LAST:event_daoAnagrafica1DaoEventLoad

    /**
     * Applies the same defaults after the add that the before-new-add handler applies before it.
     */
    private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecAdd
        impostaValoriNuovoRecord();
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecAdd

    private void daoAnagrafica1DaoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeNewRecAdd
        impostaValoriNuovoRecord();
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeNewRecAdd

    /**
     * Runs before each save and applies two independent steps: it may fill the residual amount,
     * then it checks the customer reference format. Neither step changes evt, so nothing in this
     * handler stops the save whatever the outcome.
     */
    private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeRecSave
        if (daoAnagrafica1.getModo() == 3 && cmbTipo.getValue().equals("I") && txtImportoResiduo.getDouble().doubleValue() == 0) {
            txtImportoResiduo.setValue(txtImporto.getDouble());
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostato valore residuo uguale a valore dichiarazione intento.", 3, false, true);
        }

        // An empty reference skips the check, which keeps the field optional.
        String rif = txtNumCli.getString();
        // The pattern asks for 17 characters from 0-9 or A-Z, a - or / separator, then 6 more from
        // the same set. 08060120341234567-000001 fits. 0806012034123456-000001, with only 16
        // leading characters, does not, and neither does a value with a lowercase letter among the
        // first 17; either one shows the warning.
        if (rif.length() > 0 && !DaoString.match(rif, "[0-9A-Z]{17}(\\-|\\/)[0-9A-Z]{6}")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    "Formato 'N. lettera. cliente / Prot. SDI' non valido, il formato deve essere "
                    + "17 cifre, separatore - o / e 6 cifre per il progressivo, es.: 08060120341234560-000001"
                    , 1
                    , false, false);
        }

    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeRecSave

    /**
     * Fills new-record defaults in a fixed order: the year into txtAnno, then setCounter, then the
     * current date, then the type code. The year comes first because txtAnno is the counter's
     * series component.
     */
    private void impostaValoriNuovoRecord() {
        // The cast requires the main frame to be a Main; any other frame type throws
        // ClassCastException here.
        Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
        txtAnno.setValue(mn.getEsercizio());
        daoAnagrafica1.setCounter();
        // Sets the registration date to the moment the defaults run.
        txtData.setValue(new java.util.Date());
        cmbTipo.setValue("I"); // di default per importo
    }

    /**
     * Writes a key row into the two key fields in primary-key order. Index 0 goes through
     * DaoNumeric.toInteger into txtNum, and index 1 through DaoString.getNotNullString into
     * txtAnno. rowValue needs at least two elements, or indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setupKeyFields(Object[] rowValue) {
        DaoClassInfo.setDbFieldValue(txtNum, DaoNumeric.toInteger(rowValue[0]));
        DaoClassInfo.setDbFieldValue(txtAnno, DaoString.getNotNullString(rowValue[1]));
    }

    /**
     * Returns the panel field itself, the one built in initComponents, so callers act on the live
     * form.
     */
    public DaoAnagrafica getDaoAnagrafica() {
        return daoAnagrafica1;
    }
}
