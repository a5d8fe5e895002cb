/*
 * Shows a Swing internal frame for keeping the rows of the TIPI_CASSA_PREV table, with all input
 * widgets placed inside one DaoAnagrafica record editor. The constructor builds and lays out the
 * widgets first, then gives the editor a DaoData that names the table, its single key column
 * TPC_CODICE and a setup filter column. Each edit field, the checkbox and the combo box is bound
 * to one table column by setDbFieldName. Of the editor's events, only the one before a new record
 * is added and the one after a record is added do anything: both call one routine that presets the
 * type and the taxable percentage.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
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

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import static javax.swing.GroupLayout.Alignment.BASELINE;
import static javax.swing.GroupLayout.Alignment.LEADING;
import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;
import static javax.swing.LayoutStyle.ComponentPlacement.RELATED;

public class BaAnCassaPrevid extends JInternalFrame {
    /**
     * Stores in TPC_TIPO one of the 22 codes TC01 to TC22, while the user sees the matching long
     * description.
     */
    private DaoCombobox cmbTipo;
    /**
     * Record editor that hosts every input; it has no DaoData until the constructor attaches one
     * after initComponents has run.
     */
    private DaoAnagrafica daoAnagrafica1;
    private DaoCheckbox daoCheckbox1;
    /**
     * Filled through the link set up on txtCodIva, with the result of the COD_IVA_DEC query.
     */
    private DaoLabel daoLabel8;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel9;
    /**
     * Filled through the link set up on txtConto, with the result of the PDC_SOTCONT_DEC query.
     */
    private DaoLabel lblDescConto;
    private DaoEdit txtAliq;
    private DaoEdit txtCodIva;
    private DaoEdit txtCodice;
    private DaoEdit txtConto;
    private DaoEdit txtDescr;
    private DaoEdit txtPercImp;

    /**
     * initComponents must come first, because daoAnagrafica1 stays null until it runs, and the
     * setDaoData call below would then throw a NullPointerException.
     */
    public BaAnCassaPrevid(){
        initComponents();
        DaoData dd = new DaoData();
        dd.setTable("TIPI_CASSA_PREV");
        // The key is a one-element array, and txtCodice is bound to that same column, so the code
        // typed in the first field identifies the record.
        dd.setPrimaryKeyFld(new String[]{"TPC_CODICE"});
        dd.setSetupFilterField("TPC_FILTER");
        daoAnagrafica1.setDaoData(dd);
    }

    /**
     * Called only from the constructor. It creates every component, configures the editor and each
     * bound field, registers the event listener, builds the GroupLayout on the editor's content
     * pane, and finally adds the editor to the frame and packs it.
     */
    private void initComponents() {
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        txtCodice = new DaoEdit();
        jLabel2 = new JLabel();
        txtDescr = new DaoEdit();
        jLabel3 = new JLabel();
        txtAliq = new DaoEdit();
        jLabel6 = new JLabel();
        txtConto = new DaoEdit();
        lblDescConto = new DaoLabel();
        jLabel7 = new JLabel();
        txtPercImp = new DaoEdit();
        daoCheckbox1 = new DaoCheckbox();
        jLabel9 = new JLabel();
        txtCodIva = new DaoEdit();
        daoLabel8 = new DaoLabel();
        jLabel5 = new JLabel();
        cmbTipo = new DaoCombobox();

        daoAnagrafica1.setContainerTitle("Tipi cassa previdenziale");
        // The two focus setters get different fields: txtCodice for setFocusFirstInterroga and
        // txtDescr for setFocusFirstVaria.
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        daoAnagrafica1.setIdSearch("TIPI_CASSA_PREV");
        // Only daoEventAfterRecAdd and daoEventBeforeNewRecAdd forward to methods of this frame.
        // Every other handler has an empty body, so those events leave the frame's fields
        // unchanged.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind daoAnagEventAfterFieldFind) {
            }

            // Forwards to a private method, which in turn calls the shared routine that presets
            // the new record.
            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
                daoAnagrafica1DaoEventAfterRecAdd(evt);
            }

            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange daoAnagEventAfterRecChange) {
            }

            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear daoAnagEventAfterRecClear) {
            }

            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind daoAnagEventAfterRecFind) {
            }

            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom daoAnagEventAfterRecFindByZoom) {
            }

            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad daoAnagEventAfterRecLoad) {
            }

            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave daoAnagEventAfterRecSave) {
            }

            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy daoAnagEventAfterSaveCopy) {
            }

            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind daoAnagEventBeforeFieldFind) {
            }

            // Forwards before a new record is added, so the presets also apply at this earlier
            // point of the add sequence.
            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
                daoAnagrafica1DaoEventBeforeNewRecAdd(evt);
            }

            public void daoEventBeforePrint(DaoAnagEventBeforePrint daoAnagEventBeforePrint) {
            }

            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete daoAnagEventBeforeRecDelete) {
            }

            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind daoAnagEventBeforeRecFind) {
            }

            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave daoAnagEventBeforeRecSave) {
            }

            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy daoAnagEventBeforeSaveCopy) {
            }

            public void daoEventLoad(DaoAnagEventLoad daoAnagEventLoad) {
            }

            public void daoEventUnload(DaoAnagEventUnload daoAnagEventUnload) {
            }

            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete daoAnagEventAfterRecDelete) {
            }

        });
        jLabel1.setText("Codice");

        // The key column, marked obligatory like txtDescr and txtCodIva. The other bound fields
        // are not marked obligatory.
        txtCodice.setDbFieldName("TPC_CODICE");
        txtCodice.setObligatory(true);
        jLabel2.setText("Descrizione");

        txtDescr.setDbFieldName("TPC_DESCR");
        txtDescr.setObligatory(true);
        jLabel3.setText("Aliquota");

        // Rate field: PERCENT data type, with key input limited to the NUMERIC_REAL mask.
        // txtPercImp below uses the same pair.
        txtAliq.setDataType("PERCENT");
        txtAliq.setDbFieldName("TPC_ALIQ");
        txtAliq.setKeyMaskType("NUMERIC_REAL");

        jLabel6.setText("Conto contabile");

        // Account field: setIdSearch names the PDC_SOTCONT lookup, and the PDC_SOTCONT_DEC link
        // query fills lblDescConto.
        txtConto.setDbFieldName("TPC_CODPDC");
        txtConto.setIdSearch("PDC_SOTCONT");
        txtConto.setLinkComponent(new DaoLabel[]{lblDescConto});
        txtConto.setLinkQueryId("PDC_SOTCONT_DEC");
        jLabel7.setText("% imponibilit\u00e0");

        txtPercImp.setDataType("PERCENT");
        txtPercImp.setDbFieldName("TPC_PERIMP");
        txtPercImp.setKeyMaskType("NUMERIC_REAL");

        // The column holds "S" when the box is ticked and "N" when it is not, so both letters must
        // match what other code stores in TPC_RITENUTA.
        daoCheckbox1.setDbFieldName("TPC_RITENUTA");
        daoCheckbox1.setText("Soggetto a ritenute");
        daoCheckbox1.setValueSelected("S");
        daoCheckbox1.setValueUnselected("N");

        jLabel9.setText("Cod. IVA");

        // VAT code field, using the same pattern as txtConto: COD_IVA is the lookup id, and
        // COD_IVA_DEC fills daoLabel8 next to the field.
        txtCodIva.setDbFieldName("TPC_CODIVA");
        txtCodIva.setIdSearch("COD_IVA");
        txtCodIva.setLinkComponent(new JComponent[]{daoLabel8});
        txtCodIva.setLinkQueryId("COD_IVA_DEC");
        txtCodIva.setObligatory(true);

        jLabel5.setText("Tipo");

        cmbTipo.setDbFieldName("TPC_TIPO");
        // The display texts and the stored values are parallel arrays of 22 entries each, matched
        // by index. For example, picking the third text stores "TC03". An edit to either array
        // must keep the same length and order in the other.
        cmbTipo.setListData(new String[]{"Cassa Nazionale Previdenza e Assistenza Avvocati e Procuratori Legali (TC01)", "Cassa Previdenza Dottori Commercialisti (TC02)", "Cassa Previdenza e Assistenza Geometri (TC03)", "Cassa Nazionale Previdenza e Assistenza Ingegneri e Architetti Liberi Professionisti (TC04)", "Cassa Nazionale del Notariato (TC05)", "Cassa Nazionale Previdenza e Assistenza Ragionieri e Periti Commerciali (TC06)", "Ente Nazionale Assistenza Agenti e Rappresentanti di Commercio (ENASARCO) (TC07)", "Ente Nazionale Previdenza e Assistenza Consulenti del Lavoro (ENPACL) (TC08)", "Ente Nazionale Previdenza e Assistenza Medici (ENPAM) (TC09)", "Ente Nazionale Previdenza e Assistenza Farmacisti (ENPAF) (TC10)", "Ente Nazionale Previdenza e Assistenza Veterinari (ENPAV) (TC11)", "Ente Nazionale Previdenza e Assistenza Impiegati dell?Agricoltura (ENPAIA) (TC12)", "Fondo Previdenza Impiegati Imprese di Spedizione e Agenzie Marittime (TC13)", "Istituto Nazionale Previdenza Giornalisti Italiani (INPGI) (TC14)", "Opera Nazionale Assistenza Orfani Sanitari Italiani (ONAOSI) (TC15)", "Cassa Autonoma Assistenza Integrativa Giornalisti Italiani (CASAGIT) (TC16)", "Ente Previdenza Periti Industriali e Periti Industriali Laureati (EPPI) (TC17)", "Ente Previdenza e Assistenza Pluricategoriale (EPAP) (TC18)", "Ente Nazionale Previdenza e Assistenza Biologi (ENPAB) (TC19)", "Ente Nazionale Previdenza e Assistenza Professione Infermieristica (ENPAPI) (TC20)", "Ente Nazionale Previdenza e Assistenza Psicologi (ENPAP) (TC21)", "INPS (TC22)"});
        cmbTipo.setListValue(new String[]{"TC01", "TC02", "TC03", "TC04", "TC05", "TC06", "TC07", "TC08", "TC09", "TC10", "TC11", "TC12", "TC13", "TC14", "TC15", "TC16", "TC17", "TC18", "TC19", "TC20", "TC21", "TC22"});

        // The layout belongs to the editor's content pane, not to the frame. The frame itself only
        // holds the editor, added further down.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // Horizontally there is a column of labels, a fixed 43-pixel gap, then a column of inputs.
        // The four short fields share a row group that ends in a gap able to grow from 0 to
        // Short.MAX_VALUE. That gap takes up any extra width, so these fields keep their preferred
        // or fixed sizes while txtDescr, cmbTipo and the two description labels stretch.
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel6)
                    .addComponent(jLabel7)
                    .addComponent(jLabel9)
                    .addComponent(jLabel5))
                .addGap(43, 43, 43)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(LEADING)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addComponent(txtCodIva, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                        .addPreferredGap(RELATED)
                        .addComponent(daoLabel8, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addComponent(txtConto, PREFERRED_SIZE, 132, PREFERRED_SIZE)
                        .addPreferredGap(RELATED)
                        .addComponent(lblDescConto, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(txtDescr, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(LEADING)
                            .addComponent(daoCheckbox1, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                            .addComponent(txtPercImp, PREFERRED_SIZE, 84, PREFERRED_SIZE)
                            .addComponent(txtCodice, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                            .addComponent(txtAliq, PREFERRED_SIZE, 84, PREFERRED_SIZE))
                        .addGap(0, 426, Short.MAX_VALUE))
                    .addComponent(cmbTipo, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically the rows run, in order: code, description, rate, taxable percentage, VAT
        // code, type, account, then the checkbox. The account row uses a LEADING group, so its
        // label lines up on top with the field pair rather than on the baseline. The last
        // container gap can grow to Short.MAX_VALUE, so extra height collects below the checkbox.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodice, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                .addPreferredGap(RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDescr, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                .addPreferredGap(RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtAliq, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                .addPreferredGap(RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(txtPercImp, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                .addPreferredGap(RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(BASELINE)
                    .addComponent(txtCodIva, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(daoLabel8, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                .addPreferredGap(RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(cmbTipo, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                .addPreferredGap(RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(LEADING)
                    .addGroup(daoAnagrafica1Layout.createParallelGroup(BASELINE)
                        .addComponent(txtConto, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                        .addComponent(lblDescConto, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                    .addComponent(jLabel6))
                .addPreferredGap(RELATED)
                .addComponent(daoCheckbox1, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // "Center" is the string value of BorderLayout.CENTER, so the editor fills the frame's
        // content pane.
        getContentPane().add(daoAnagrafica1, "Center");

        // Sizes the frame to the preferred size that the editor's GroupLayout works out.
        pack();
    }

    /**
     * Handler for the after-add event. It ignores evt and only applies the presets.
     */
    private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
        impostaValoriNuovoRecord();
    }

    /**
     * Handler for the before-new-record event. Like the after-add handler, it ignores evt.
     */
    private void daoAnagrafica1DaoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
        impostaValoriNuovoRecord();
    }

    /**
     * Sets the defaults for a new record: type TC01 and taxable percentage 100. It writes only
     * constants, so running it from both add events gives the same values each time.
     */
    private void impostaValoriNuovoRecord(){
        cmbTipo.setValue("TC01");
        // The value is passed as a Double, not a primitive, so setValue receives an object. With
        // the 100.0 default, a new type starts at 100 percent taxable unless the user changes it.
        txtPercImp.setValue(Double.valueOf(100.0));
    }

}
