/*
 * Builds an internal frame whose DaoAnagrafica container, titled "Movimenti di magazzino", holds
 * DaoEdit fields that each carry an MM_ field name, split over a main tab and an origin tab. The
 * constructor first builds every component, then creates a MaDaMovMag data object, calls
 * setUtilizzoDaGestione(true) on it, names MM_PK_AUTO as its key and hands it to the container
 * through setDaoData. The container's listener acts only on the load event, where the cost list of
 * the Main frame is passed to that same data object. That one object is therefore the state shared
 * by the constructor, the container and the load handler. A button reads the table, Esercizio,
 * number and series fields and passes them to UtUtilDoc.openDoc together with the main frame's
 * desktop pane.
 */
package it.dao.atlantis.maga.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.maga.data.MaDaMovMag;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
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
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * As a JInternalFrame the form lives inside a desktop pane, and all editing happens inside
 * daoAnagrafica1, which initComponents adds as the only child of the content pane.
 */
public class MaAnMovMag extends JInternalFrame
{

    /**
     * Data object of the form. It is created in the constructor after initComponents and read
     * again by the load handler, and it is the same instance passed to daoAnagrafica1, so anything
     * set on it here reaches the object the container holds.
     */
    private MaDaMovMag p_dataMovMag;

    /**
     * Creates new form
     */
    public MaAnMovMag()
    {
        // Must run first: it creates daoAnagrafica1 and every field, and the setDaoData call below
        // invokes a method on daoAnagrafica1, which would still be null before this call.
        this.initComponents();
        // The data object is created only after the components exist. Nothing in initComponents
        // uses it, but the load handler does, so that handler depends on this assignment having
        // taken place.
        this.p_dataMovMag = new MaDaMovMag();
        // The flag is set before the object is handed to the container, so the container receives
        // an object that is already configured.
        this.p_dataMovMag.setUtilizzoDaGestione(true);
        // The single key name equals the field name given to txtId, MM_PK_AUTO. Renaming one
        // without the other would put the key out of step with the ID edit shown above the tabs.
        // The array has one entry, so the key is a single field.
        this.p_dataMovMag.setPrimaryKeyFld(new String[]
        {
            "MM_PK_AUTO"
        });
        // Joins container and data object; from here on daoAnagrafica1 and the load handler refer
        // to the same MaDaMovMag instance.
        this.daoAnagrafica1.setDaoData(this.p_dataMovMag);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        // The container that holds the ID row and the tabbed pane; it gets its own GroupLayout
        // near the end of this method and is then placed in the centre of the frame.
        daoAnagrafica1 = new it.dao.beans.DaoAnagrafica();
        jLabel4 = new JLabel();
        // txtId is the only edit placed outside the tabbed pane, on a row above it, so it stays
        // visible whichever tab is selected.
        txtId = new DaoEdit();
        jTabbedPane1 = new JTabbedPane();
        jPanel2 = new JPanel();
        txtUm = new DaoEdit();
        jLabel16 = new JLabel();
        txtQta = new DaoEdit();
        jLabel17 = new JLabel();
        txtUmBase = new DaoEdit();
        jLabel18 = new JLabel();
        txtQtaBase = new DaoEdit();
        jLabel19 = new JLabel();
        txtPrezzo = new DaoEdit();
        jLabel20 = new JLabel();
        txtImporto = new DaoEdit();
        jLabel21 = new JLabel();
        txtCodStruVar = new DaoEdit();
        // DaoLabel components such as lblDescVar are not edited directly; each is handed to one
        // edit through setLinkComponent further down.
        lblDescVar = new DaoLabel();
        jLabel1 = new JLabel();
        jLabel22 = new JLabel();
        txtNDoc = new DaoEdit();
        txtSogg = new DaoEdit();
        jLabel2 = new JLabel();
        jLabel23 = new JLabel();
        txtSerieDoc = new DaoEdit();
        txtValuta = new DaoEdit();
        jLabel3 = new JLabel();
        lblValuta = new DaoLabel();
        txtEsercizio = new DaoEdit();
        lblDescSogg = new DaoLabel();
        jLabel5 = new JLabel();
        txtUIDRiga = new DaoEdit();
        jLabel6 = new JLabel();
        txtDtDoc = new DaoEdit();
        jPanel1 = new JPanel();
        jButton1 = new JButton();
        jLabel24 = new JLabel();
        txtCodCauCol = new DaoEdit();
        lblDescCauMagCol = new DaoLabel();
        jLabel25 = new JLabel();
        jLabel7 = new JLabel();
        // daoEdit1 keeps its generic name, yet it carries the MM_CODLOTTO field and sits next to
        // the "Cod. lotto" label.
        daoEdit1 = new it.dao.beans.DaoEdit();
        txtTabella = new DaoEdit();
        jLabel8 = new JLabel();
        txtCodDep = new DaoEdit();
        lblDescDeposito = new DaoLabel();
        jLabel9 = new JLabel();
        txtCodCau = new DaoEdit();
        lblDescCauMag = new DaoLabel();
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
        jLabel15 = new JLabel();
        jLabel31 = new JLabel();
        txtQtaUmbRett = new DaoEdit();
        jLabel32 = new JLabel();
        // jPanel3 becomes the second tab and holds the fields whose names end in _OR, together
        // with the checkbox.
        jPanel3 = new JPanel();
        jLabel26 = new JLabel();
        txtTabella1 = new DaoEdit();
        jLabel27 = new JLabel();
        txtNDoc1 = new DaoEdit();
        jLabel28 = new JLabel();
        txtSerieDoc1 = new DaoEdit();
        jLabel29 = new JLabel();
        txtEsercizio1 = new DaoEdit();
        jLabel30 = new JLabel();
        txtUIDRiga1 = new DaoEdit();
        // daoCheckbox1 is the only checkbox in the form and is placed on the origin tab.
        daoCheckbox1 = new it.dao.beans.DaoCheckbox();

        // Lets the user shrink the internal frame to an icon on the desktop; resizable, closable
        // and maximizable are not set here, so they keep the JInternalFrame defaults, which are
        // off.
        setIconifiable(true);

        // Title string for the container; the frame's own title is not set anywhere in this class.
        daoAnagrafica1.setContainerTitle("Movimenti di magazzino");
        // txtId goes to setFocusFirstInterroga while txtNDoc goes to setFocusFirstVaria, so the
        // two modes named by these setters start on different edits; both fields are created
        // above, so neither reference is null here.
        daoAnagrafica1.setFocusFirstInterroga(txtId);
        daoAnagrafica1.setFocusFirstVaria(txtNDoc);
        // MOV_MAG is the search id of the record as a whole, separate from the per-field search
        // ids set on the lookup edits below.
        daoAnagrafica1.setIdSearch("MOV_MAG");
        // The anonymous listener has one method per event. All bodies are empty except the load
        // event, so any new behaviour for another event belongs in the matching method here.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener()
        {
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

            // No reaction after a record is found; the linked labels are not refreshed by code in
            // this class.
            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt)
            {
            }

            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt)
            {
            }

            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt)
            {
            }

            // Empty: nothing form-specific runs after a save.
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

            // Empty: this form adds no step of its own before a record is deleted.
            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt)
            {
            }

            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt)
            {
            }

            // Empty, so this form adds no check of its own before a save; a rule that must hold
            // before saving would go here.
            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt)
            {
            }

            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt)
            {
            }

            // The only listener method with code: it forwards the event to
            // daoAnagrafica1DaoEventLoad, keeping the listener itself to one call.
            public void daoEventLoad(DaoAnagEventLoad evt)
            {
                daoAnagrafica1DaoEventLoad(evt);
            }

            // Unload does nothing, so the cost list handed over on load is not cleared from the
            // data object here.
            public void daoEventUnload(DaoAnagEventUnload evt)
            {
            }

            // Empty like the others; it completes the set of listener methods.
            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
            }
        });

        // Label for the key edit on the row above the tabs.
        jLabel4.setText("ID");

        // txtId uses a numeric type and the integer mask on MM_PK_AUTO, the name the constructor
        // sets as primary key. It is obligatory but, unlike every other obligatory edit in this
        // form, gets no obligatory message.
        txtId.setDataType("NUMERIC");
        txtId.setDbFieldName("MM_PK_AUTO");
        txtId.setKeyMaskType("NUMERIC_INT");
        txtId.setObligatory(true);

        // txtUm has only a field name: no type, mask or obligatory flag, unlike its base
        // counterpart txtUmBase.
        txtUm.setDbFieldName("MM_UM");

        jLabel16.setText("Quantità");

        // Quantity edits pair data type QTA with mask NUMERIC_REAL, in contrast to the NUMERIC_INT
        // mask on the ID and the document number.
        txtQta.setDataType("QTA");
        txtQta.setDbFieldName("MM_QTA");
        txtQta.setKeyMaskType("NUMERIC_REAL");

        jLabel17.setText("U.M. Base");

        // Obligatory flag plus message; the same pair is set on txtQtaBase, txtNDoc, txtEsercizio,
        // txtUIDRiga, txtDtDoc, txtTabella, txtCodDep, txtCodCau and txtCodArt, ten edits in all
        // counting this one.
        txtUmBase.setDbFieldName("MM_UM_UMB");
        txtUmBase.setObligatory(true);
        txtUmBase.setObligatoryMessage("Impostare l'unità di misura base");

        jLabel18.setText("Qta. UM Base");

        // txtQtaBase pairs with txtUmBase and both are obligatory, whereas txtQta and txtUm are
        // optional.
        txtQtaBase.setDataType("QTA");
        txtQtaBase.setDbFieldName("MM_QTA_UMB");
        txtQtaBase.setKeyMaskType("NUMERIC_REAL");
        txtQtaBase.setObligatory(true);
        txtQtaBase.setObligatoryMessage("Impostare la quantità per l'unità di misura base");

        jLabel19.setText("Prezzo");

        // Price and amount get different data types, PRICE and AMOUNT, but the same real mask; no
        // code in this class computes MM_IMPORTO from price and quantity.
        txtPrezzo.setDataType("PRICE");
        txtPrezzo.setDbFieldName("MM_PRZ_NETTO");
        txtPrezzo.setKeyMaskType("NUMERIC_REAL");

        jLabel20.setText("Importo riga");

        txtImporto.setDataType("AMOUNT");
        txtImporto.setDbFieldName("MM_IMPORTO");
        txtImporto.setKeyMaskType("NUMERIC_REAL");

        jLabel21.setText("Cod. Strutt. Varianti");

        // Lookup pattern used by every coded field: setIdSearch names a search, setLinkComponent
        // lists the label tied to the edit and setLinkQueryId names a query with the _DEC suffix.
        txtCodStruVar.setDbFieldName("MM_CODSTRUVAR");
        txtCodStruVar.setIdSearch("STRUT_VAR");
        // This edit passes a DaoLabel array while the other lookups pass a JComponent array; each
        // array holds exactly one label.
        txtCodStruVar.setLinkComponent(new DaoLabel[]
        {
            lblDescVar
        });
        txtCodStruVar.setLinkQueryId("STRUT_VAR_DEC");

        jLabel1.setText("N. Documento");

        jLabel22.setText("Soggetto");

        // Document number: integer mask, obligatory, zero fill, and it also receives the focus
        // given through setFocusFirstVaria.
        txtNDoc.setDbFieldName("MM_NUMDOC");
        txtNDoc.setKeyMaskType("NUMERIC_INT");
        txtNDoc.setObligatory(true);
        txtNDoc.setObligatoryMessage("Impostare il numero documento");
        txtNDoc.setZeroFill(true);

        // txtSogg is typed TEXT yet has zero fill set like txtNDoc; it links to lblDescSogg
        // through the SOGGETTI search and SOGGETTI_DEC query and is not obligatory.
        txtSogg.setDataType("TEXT");
        txtSogg.setDbFieldName("MM_SOGGETTO");
        txtSogg.setIdSearch("SOGGETTI");
        txtSogg.setLinkComponent(new JComponent[]
        {
            lblDescSogg
        });
        txtSogg.setLinkQueryId("SOGGETTI_DEC");
        txtSogg.setZeroFill(true);

        // The slash label sits between document number and series on the first row of the main
        // tab.
        jLabel2.setText("/");

        jLabel23.setText("Valuta");

        // txtSerieDoc has only a field name, yet apriDocumento passes its value as the last
        // argument to openDoc.
        txtSerieDoc.setDbFieldName("MM_SERIEDOC");

        // Currency lookup: numeric integer edit on the VALUTE search, linked to lblValuta through
        // the VALUTE_DEC query.
        txtValuta.setDataType("NUMERIC");
        txtValuta.setDbFieldName("MM_VALUTA");
        txtValuta.setIdSearch("VALUTE");
        txtValuta.setKeyMaskType("NUMERIC_INT");
        txtValuta.setLinkComponent(new JComponent[]
        {
            lblValuta
        });
        txtValuta.setLinkQueryId("VALUTE_DEC");

        jLabel3.setText("Esercizio");

        // txtEsercizio has a search id but no link query or label, and it is obligatory;
        // apriDocumento passes its value as the second argument.
        txtEsercizio.setDbFieldName("MM_ESERCIZIO");
        txtEsercizio.setIdSearch("ESERCIZI");
        txtEsercizio.setObligatory(true);
        txtEsercizio.setObligatoryMessage("Impostare l'esercizio");

        jLabel5.setText("Codice univoco riga");

        // The row id edit is obligatory and has no mask; its counterpart on the origin tab,
        // txtUIDRiga1, is optional.
        txtUIDRiga.setDbFieldName("MM_UID_RIGA");
        txtUIDRiga.setObligatory(true);
        txtUIDRiga.setObligatoryMessage("Impostare il codice riga");

        jLabel6.setText("Data Documento");

        // Date edit: data type and key mask are both DATE.
        txtDtDoc.setDataType("DATE");
        txtDtDoc.setDbFieldName("MM_DATDOC");
        txtDtDoc.setKeyMaskType("DATE");
        txtDtDoc.setObligatory(true);
        txtDtDoc.setObligatoryMessage("Impostare al data documento/movimentazione");

        // The button is the only caller of apriDocumento; its listener forwards to
        // jButton1ActionPerformed.
        jButton1.setText("Apri documento");
        jButton1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton1ActionPerformed(evt);
            }
        });

        // jPanel1 holds only the button, with a preferred size of 166 by 52 that is also its
        // minimum and maximum.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // A leading container gap and a trailing gap that can grow to Short.MAX_VALUE send all
        // spare width after the button, so it stays at the left edge of the panel.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The vertical group mirrors the horizontal one: the button keeps height 52 and spare
        // height collects below it.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel24.setText("Caus. magazzino Storno");

        // Second causal lookup: same CAUSALI_MAG search and CAUSALI_MAG_DEC query as txtCodCau,
        // but a different field, MM_CODCAUMAGCOL, and not obligatory. Its tooltip is the only
        // tooltip set in this form.
        txtCodCauCol.setDbFieldName("MM_CODCAUMAGCOL");
        txtCodCauCol.setIdSearch("CAUSALI_MAG");
        txtCodCauCol.setLinkComponent(new JComponent[]
        {
            lblDescCauMagCol
        });
        txtCodCauCol.setLinkQueryId("CAUSALI_MAG_DEC");
        txtCodCauCol.setToolTipText("Causale collegata di storno");

        jLabel25.setText("Cod. lotto");

        jLabel7.setText("Tabella origine");

        // The lot edit has a field name only, with no type, mask or lookup.
        daoEdit1.setDbFieldName("MM_CODLOTTO");

        // txtTabella is obligatory and supplies the first string that apriDocumento passes to
        // openDoc.
        txtTabella.setDbFieldName("MM_DOCTABLE");
        txtTabella.setObligatory(true);
        txtTabella.setObligatoryMessage("Impostare la tabella/documento di origine");

        jLabel8.setText("Cod. deposito");

        // Deposit lookup on the DEPOSITI_ID search and DEPOSITI_ID_DEC query, linked to
        // lblDescDeposito and obligatory.
        txtCodDep.setDbFieldName("MM_CODDEP");
        txtCodDep.setIdSearch("DEPOSITI_ID");
        txtCodDep.setLinkComponent(new JComponent[]
        {
            lblDescDeposito
        });
        txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");
        txtCodDep.setObligatory(true);
        txtCodDep.setObligatoryMessage("Impostare il deposito da movimentare");

        jLabel9.setText("Caus. magazzino");

        // Main causal lookup, obligatory, linked to lblDescCauMag.
        txtCodCau.setDbFieldName("MM_CODCAUMAG");
        txtCodCau.setIdSearch("CAUSALI_MAG");
        txtCodCau.setLinkComponent(new JComponent[]
        {
            lblDescCauMag
        });
        txtCodCau.setLinkQueryId("CAUSALI_MAG_DEC");
        txtCodCau.setObligatory(true);
        txtCodCau.setObligatoryMessage("Impostare la causale di movimentazione");

        jLabel10.setText("Cod. Articolo");

        // Article lookup, obligatory, linked to lblDescArt; in the layout its edit has a fixed
        // preferred width of 188.
        txtCodArt.setDbFieldName("MM_CODART");
        txtCodArt.setIdSearch("ART_ANAG");
        txtCodArt.setLinkComponent(new JComponent[]
        {
            lblDescArt
        });
        txtCodArt.setLinkQueryId("ART_ANAG_DEC");
        txtCodArt.setObligatory(true);
        txtCodArt.setObligatoryMessage("Impostare il codice articolo");

        jLabel11.setText("Cod. Variante 1");

        // The four variant edits carry field names only, MM_CODVAR1 to MM_CODVAR4, with no lookup
        // or linked label.
        txtCodVar1.setDbFieldName("MM_CODVAR1");

        jLabel12.setText("Cod. Variante 2");

        txtCodVar2.setDbFieldName("MM_CODVAR2");

        jLabel13.setText("Cod. Variante 3");

        txtCodVar3.setDbFieldName("MM_CODVAR3");

        jLabel14.setText("Cod. Variante 4");

        txtCodVar4.setDbFieldName("MM_CODVAR4");

        jLabel15.setText("U.M.");

        // jLabel31 is placed beside txtQtaUmbRett, an optional QTA edit on MM_QTA_UMB_RETT.
        jLabel31.setText("Qta UMB rett.");

        txtQtaUmbRett.setDataType("QTA");
        txtQtaUmbRett.setDbFieldName("MM_QTA_UMB_RETT");
        txtQtaUmbRett.setKeyMaskType("NUMERIC_REAL");

        // jLabel32 has the same text as jLabel14. In the vertical layout jLabel32 shares a row
        // with txtCodVar3 and txtCodVar4, while jLabel14 shares a row with jLabel11.
        jLabel32.setText("Cod. Variante 4");

        // GroupLayout needs a horizontal and a vertical group, and every component must appear in
        // both, otherwise laying out the panel throws IllegalStateException; a new field must be
        // added to both groups below.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        // The layout is installed on the same panel it was built for, as GroupLayout rejects being
        // used for any other container.
        jPanel2.setLayout(jPanel2Layout);
        // Horizontally: container gap, label column, fixed 26 pixel gap, field column, container
        // gap. Label groups made with resizable false and children sized DEFAULT to
        // Short.MAX_VALUE stretch every label to the widest one, so the field column starts at one
        // x position. Fixed preferred widths are 188 for txtCodArt, 114 for txtCodStruVar,
        // txtCodVar1 and daoEdit1, 71 for txtSerieDoc, 76 for txtEsercizio and 225 for txtUIDRiga.
        // txtQtaUmbRett follows a fixed 232 pixel gap, and jPanel1 follows jLabel16 and jLabel14
        // after a 262 pixel gap.
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jLabel24, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel7, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel8, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel22, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel9, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel10, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel21, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jLabel23, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel15, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel25, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel17, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel19, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE))
                        .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE))
                    .addGap(26, 26, 26)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(txtCodCau, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(txtCodCauCol, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(txtSogg, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(lblDescSogg, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(lblDescCauMag, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(lblDescCauMagCol, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(lblDescArt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addComponent(txtCodStruVar, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(lblDescVar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(txtCodDep, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(txtTabella, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(txtNDoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                            .addComponent(jLabel2)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(txtSerieDoc, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(jLabel3))
                                        .addComponent(jLabel5))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(txtUIDRiga, GroupLayout.PREFERRED_SIZE, 225, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                            .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(txtDtDoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                    .addGap(0, 1, Short.MAX_VALUE))
                                .addComponent(lblDescDeposito, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(txtUm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(daoEdit1, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtUmBase, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtValuta, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtPrezzo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addComponent(txtCodVar3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(txtCodVar1, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(lblValuta, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel18)
                                        .addComponent(jLabel20)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(jLabel32)
                                                .addComponent(jLabel12))
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(jPanel2Layout.createSequentialGroup()
                                                    .addGap(232, 232, 232)
                                                    .addComponent(txtQtaUmbRett, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE))
                                                .addGroup(jPanel2Layout.createSequentialGroup()
                                                    .addComponent(txtQtaBase, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addComponent(jLabel31))
                                                .addComponent(txtImporto, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(txtCodVar2, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(txtCodVar4, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(txtQta, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                                    .addGap(0, 0, Short.MAX_VALUE))))
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel16)
                                .addComponent(jLabel14))
                            .addGap(262, 262, 262)
                            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addContainerGap())
        );
        // linkSize gives these thirteen edits one shared width, the largest preferred width among
        // them, so the code fields line up; any component added to this list takes on that shared
        // width.
        jPanel2Layout.linkSize(SwingConstants.HORIZONTAL, new java.awt.Component[]
        {
            txtCodCau, txtCodCauCol, txtCodDep, txtCodStruVar, txtCodVar3, txtDtDoc, txtNDoc, txtPrezzo, txtSogg, txtTabella, txtUm, txtUmBase, txtValuta
        });
        // A second, separate width link for five edits, so the different preferred widths of
        // txtCodVar2, txtCodVar4 and txtImporto, 97, 82 and 84, give way to one common width.
        jPanel2Layout.linkSize(SwingConstants.HORIZONTAL, new java.awt.Component[]
        {
            txtCodVar2, txtCodVar4, txtImporto, txtQta, txtQtaBase
        });
        // Vertically, top to bottom: number row (number, slash, series, Esercizio label and edit,
        // date), table and row id, deposit, subject, causal, reversal causal, article, variant
        // structure, then jPanel1 beside the variant rows, lot row and UM/quantity row, then base
        // UM with txtQtaUmbRett, currency with lblValuta fixed at 17 pixels high, and price with
        // amount. BASELINE groups align the text in each row, and the final container gap can grow
        // to Short.MAX_VALUE, so extra height ends up at the bottom.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(txtNDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2)
                        .addComponent(txtSerieDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3)
                        .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel6)
                        .addComponent(txtDtDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel7)
                        .addComponent(txtTabella, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel5)
                        .addComponent(txtUIDRiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel8)
                        .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescDeposito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel22)
                        .addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel9)
                        .addComponent(txtCodCau, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescCauMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel24)
                        .addComponent(txtCodCauCol, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescCauMagCol, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel10)
                        .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel21)
                        .addComponent(txtCodStruVar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescVar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel12)
                                        .addComponent(txtCodVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtCodVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addGap(5, 5, 5)
                                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(txtCodVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtCodVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel13)
                                        .addComponent(jLabel32)))
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(jLabel14)
                                    .addComponent(jLabel11)))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel25)
                                .addComponent(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel15)
                                .addComponent(txtUm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel16)
                                .addComponent(txtQta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel17)
                        .addComponent(txtUmBase, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel18)
                        .addComponent(txtQtaBase, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel31)
                        .addComponent(txtQtaUmbRett, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel23)
                        .addComponent(txtValuta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblValuta, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel19)
                        .addComponent(txtPrezzo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel20)
                        .addComponent(txtImporto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // First tab, index 0; the order of the addTab calls fixes the order of the tabs.
        jTabbedPane1.addTab("Principale", jPanel2);

        jLabel26.setText("Tabella");

        // Origin fields repeat the main document fields with an _OR suffix on each field name;
        // none is obligatory and apriDocumento does not read them.
        txtTabella1.setDbFieldName("MM_DOCTABLE_OR");

        jLabel27.setText("N. Documento");

        // Same integer mask and zero fill as txtNDoc on the main tab.
        txtNDoc1.setDbFieldName("MM_NUMDOC_OR");
        txtNDoc1.setKeyMaskType("NUMERIC_INT");
        txtNDoc1.setZeroFill(true);

        jLabel28.setText("/");

        txtSerieDoc1.setDbFieldName("MM_SERIEDOC_OR");

        jLabel29.setText("Esercizio");

        txtEsercizio1.setDbFieldName("MM_ESERCIZIO_OR");
        // Uses the same ESERCIZI search as txtEsercizio, with no link query.
        txtEsercizio1.setIdSearch("ESERCIZI");

        jLabel30.setText("Codice univoco riga");

        txtUIDRiga1.setDbFieldName("MM_UID_RIGA_OR");

        // Pairs the value S with the checked state and N with the unchecked state for MM_EVADI_OR.
        daoCheckbox1.setDbFieldName("MM_EVADI_OR");
        daoCheckbox1.setText("Evadi origine");
        daoCheckbox1.setValueSelected("S");
        daoCheckbox1.setValueUnselected("N");

        // Horizontally: labels on the left, an UNRELATED gap, then two rows. The first holds table
        // or number, slash, series at 71, Esercizio at 76 and a fixed 310 pixel trailing gap; the
        // second holds txtUIDRiga1 at 225 and the checkbox at 212.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel27, GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE)
                            .addComponent(jLabel26, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addComponent(jLabel30))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(txtNDoc1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(txtTabella1, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jLabel28)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txtSerieDoc1, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jLabel29)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txtEsercizio1, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                            .addGap(310, 310, 310))
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(txtUIDRiga1, GroupLayout.PREFERRED_SIZE, 225, GroupLayout.PREFERRED_SIZE)
                                .addComponent(daoCheckbox1, GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE))
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        // Vertically: table row, number row, row id row, an UNRELATED gap, the checkbox, then a
        // trailing container gap with a preferred size of 282 that can grow, keeping the content
        // at the top.
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel26)
                        .addComponent(txtTabella1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel27)
                        .addComponent(txtNDoc1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel28)
                        .addComponent(txtSerieDoc1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel29)
                        .addComponent(txtEsercizio1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel30)
                        .addComponent(txtUIDRiga1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(daoCheckbox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(282, Short.MAX_VALUE))
        );

        // Second tab, index 1.
        jTabbedPane1.addTab("Origine movimento", jPanel3);

        // The container's content pane gets its own GroupLayout: the ID label at 38 pixels and
        // txtId at 114 on top, followed by a zero gap that can grow so both stay left, and the
        // tabbed pane below spanning the width.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
                daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jTabbedPane1)
                        .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                            .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txtId, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                            .addGap(0, 0, Short.MAX_VALUE)))
                    .addContainerGap())
        );
        // Vertically the ID row keeps its preferred height and the tabbed pane fills the space
        // between the container gaps.
        daoAnagrafica1Layout.setVerticalGroup(
                daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel4)
                        .addComponent(txtId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jTabbedPane1)
                    .addContainerGap())
        );

        // The content pane of a JInternalFrame uses BorderLayout by default, so CENTER lets
        // daoAnagrafica1 fill the whole frame.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // Initial bounds: origin 0,0 within the parent, 866 pixels wide and 539 high.
        setBounds(0, 0, 866, 539);
    }
    // </editor-fold>//GEN-END:initComponents

    private void daoAnagrafica1DaoEventLoad(DaoAnagEventLoad evt)
    {//GEN-FIRST:event_daoAnagrafica1DaoEventLoad
        // The main frame is cast to Main. If the container's main frame is of any other type, the
        // cast throws ClassCastException and the cost list is never set; apriDocumento uses
        // getMainFrame without this cast.
        Main mn = (Main) this.daoAnagrafica1.getMainFrame();

        // Hands Main's cost list to the shared data object on every load event. The data object
        // must already exist, which the constructor ensures right after initComponents, and no
        // null check is made on the list.
        this.p_dataMovMag.setClassiCostoRealTime(mn.getListaCosti());
    }//GEN-LAST:event_daoAnagrafica1DaoEventLoad

    private void jButton1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
    {//GEN-HEADEREND:event_jButton1ActionPerformed
        // Kept as a one-line call so the button handler holds no logic of its own.
        this.apriDocumento();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void apriDocumento()
    {
        // Passes the main frame's desktop pane and four strings in the order table, Esercizio,
        // number, series. On screen the order is number, series, then Esercizio, so this order
        // follows openDoc's parameters, not the layout. Each value goes through
        // DaoString.getNotNullString first, and all four are read when the button is pressed.
        UtUtilDoc.openDoc(daoAnagrafica1.getMainFrame().getDesktopPane(),
                DaoString.getNotNullString(this.txtTabella.getValue()),
                DaoString.getNotNullString(this.txtEsercizio.getValue()),
                DaoString.getNotNullString(this.txtNDoc.getValue()),
                DaoString.getNotNullString(this.txtSerieDoc.getValue()));
    }

    // <editor-fold defaultstate="collapsed" desc="Fixed Code">
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoAnagrafica daoAnagrafica1;
    /**
     * Checkbox on the origin tab for MM_EVADI_OR.
     */
    private DaoCheckbox daoCheckbox1;
    /**
     * Edit for MM_CODLOTTO despite its generic name.
     */
    private DaoEdit daoEdit1;
    /**
     * Button on jPanel1 whose handler calls apriDocumento.
     */
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    /**
     * jLabel22 and jLabel23 are protected, as are txtSogg, txtValuta and lblValuta; those five
     * components can be reached from subclasses and from this package, while every other component
     * is private.
     */
    protected JLabel jLabel22;
    protected JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    /**
     * jPanel1 holds only the button, while jPanel2 and jPanel3 are the two tabs.
     */
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    /**
     * Holds the tabs Principale and Origine movimento, in that order.
     */
    private JTabbedPane jTabbedPane1;
    private DaoLabel lblDescArt;
    private DaoLabel lblDescCauMag;
    private DaoLabel lblDescCauMagCol;
    private DaoLabel lblDescDeposito;
    private DaoLabel lblDescSogg;
    private DaoLabel lblDescVar;
    /**
     * Protected, like txtValuta, the edit it is linked to.
     */
    protected DaoLabel lblValuta;
    private DaoEdit txtCodArt;
    private DaoEdit txtCodCau;
    private DaoEdit txtCodCauCol;
    private DaoEdit txtCodDep;
    private DaoEdit txtCodStruVar;
    private DaoEdit txtCodVar1;
    private DaoEdit txtCodVar2;
    private DaoEdit txtCodVar3;
    private DaoEdit txtCodVar4;
    private DaoEdit txtDtDoc;
    /**
     * Read by apriDocumento; txtEsercizio1 below belongs to the origin tab.
     */
    private DaoEdit txtEsercizio;
    private DaoEdit txtEsercizio1;
    /**
     * Key edit outside the tabs; its field name matches the primary key given in the constructor.
     */
    private DaoEdit txtId;
    private DaoEdit txtImporto;
    /**
     * Obligatory and zero-filled, the focus target for setFocusFirstVaria, and the third argument
     * to openDoc.
     */
    private DaoEdit txtNDoc;
    private DaoEdit txtNDoc1;
    private DaoEdit txtPrezzo;
    private DaoEdit txtQta;
    private DaoEdit txtQtaBase;
    /**
     * Optional quantity edit for MM_QTA_UMB_RETT, on the same row as the base UM.
     */
    private DaoEdit txtQtaUmbRett;
    private DaoEdit txtSerieDoc;
    private DaoEdit txtSerieDoc1;
    /**
     * Protected, like its label jLabel22.
     */
    protected DaoEdit txtSogg;
    /**
     * Obligatory, and the first argument to openDoc.
     */
    private DaoEdit txtTabella;
    private DaoEdit txtTabella1;
    private DaoEdit txtUIDRiga;
    private DaoEdit txtUIDRiga1;
    private DaoEdit txtUm;
    private DaoEdit txtUmBase;
    /**
     * Protected, like its label jLabel23 and its linked label lblValuta.
     */
    protected DaoEdit txtValuta;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>
}
