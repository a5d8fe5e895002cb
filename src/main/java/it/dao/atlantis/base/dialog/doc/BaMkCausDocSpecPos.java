/*
 * Builds a modal frame that edits the POS-specific settings of a document through one DaoMask,
 * with each checkbox, edit and combobox tied to a CD_POS_* column by setDbFieldName. The
 * constructor runs initComponents and then marks the frame modal. Most code edits pair a search id
 * with a link query that fills an adjacent description label. The mask's OK and cancel events both
 * dispose the frame. The invoice-causal edit is filtered to TIPDOC FATT_OUT in two places: when
 * its description link runs and when the mask opens a search for it.
 */
package it.dao.atlantis.base.dialog.doc;

import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.sql.Types;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Modal frame whose only content is daoMask1; every field below is created and wired in
 * initComponents, and the only behaviour after that lives in the four private event handlers at
 * the end.
 */
public class BaMkCausDocSpecPos extends DaoModalInternalFrame {
    
    
    /**
     * The one protected component, so subclasses can reach it. Despite its name it is bound to
     * CD_POS_DACONTAB and labelled "Da contabilizzare", storing S or N.
     */
    protected DaoCheckbox chkScaMag1;
    /**
     * Stores one of three codes in CD_POS_CODFISC_PIVA, chosen by the position of the visible
     * entry.
     */
    private DaoCombobox cmbTipoCodFisc;
    /**
     * Bound to CD_POS_SCAMAG with S/N values; it also receives first focus when the mask opens.
     */
    private DaoCheckbox daoCheckbox1;
    private DaoCheckbox daoCheckbox2;
    /**
     * Seven-character code edit for CD_POS_CODCLI, searched through SOGGETTI and decoded into
     * daoLabel1.
     */
    private DaoEdit daoEdit1;
    private DaoLabel daoLabel1;
    /**
     * Container that holds every bound field and raises the search, OK and cancel events handled
     * below.
     */
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel75;
    private JPanel jPanel1;
    /**
     * Description labels from here on are never bound to a column themselves; each is filled by
     * the link query of the edit that lists it in setLinkComponent.
     */
    private DaoLabel lblDesContoACredito;
    private DaoLabel lblDesContoAss;
    private DaoLabel lblDesContoBanca;
    private DaoLabel lblDesContoCartaCred;
    private DaoLabel lblDesContoCassa;
    private DaoLabel lblDescCauCont;
    private DaoLabel lblDescCauFatt;
    private DaoLabel lblDescTipoMerce;
    private DaoLabel lblDescTipoMerceEse;
    /**
     * Edits from here on are the bound inputs. The five txtContoIva fields hold different accounts
     * despite the shared name stem.
     */
    private DaoEdit txtCauDocFatt;
    private DaoEdit txtCausale;
    private DaoEdit txtContoIva;
    private DaoEdit txtContoIva1;
    private DaoEdit txtContoIva2;
    private DaoEdit txtContoIva3;
    private DaoEdit txtContoIva4;
    private DaoEdit txtRCPath;
    private DaoEdit txtTipMerce;
    private DaoEdit txtTipMerceEse;
    
    /**
     * Components must exist before setModal runs, because initComponents also sets the frame's
     * bounds and content.
     */
    public BaMkCausDocSpecPos() {
        /*Inizializzo i componenti grafici*/
        initComponents();
        
        /*Setto la maschera come modale*/
        setModal(true);
        
    }
    


    /**
     * Creates all components first, then configures each one, then builds the inner panel layout
     * before the mask layout that contains that panel, and finally adds the mask and sizes the
     * frame. The panel must already be laid out when it is added to the mask's groups.
     */
    private void initComponents() {
        daoMask1 = new DaoMask();
        daoCheckbox1 = new DaoCheckbox();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel2 = new JLabel();
        txtTipMerce = new DaoEdit();
        lblDescTipoMerce = new DaoLabel();
        jLabel3 = new JLabel();
        txtTipMerceEse = new DaoEdit();
        lblDescTipoMerceEse = new DaoLabel();
        jLabel4 = new JLabel();
        txtCauDocFatt = new DaoEdit();
        lblDescCauFatt = new DaoLabel();
        daoCheckbox2 = new DaoCheckbox();
        jLabel5 = new JLabel();
        cmbTipoCodFisc = new DaoCombobox();
        chkScaMag1 = new DaoCheckbox();
        jPanel1 = new JPanel();
        jLabel6 = new JLabel();
        txtCausale = new DaoEdit();
        lblDescCauCont = new DaoLabel();
        jLabel12 = new JLabel();
        txtContoIva = new DaoEdit();
        lblDesContoCassa = new DaoLabel();
        jLabel13 = new JLabel();
        txtContoIva1 = new DaoEdit();
        lblDesContoBanca = new DaoLabel();
        jLabel14 = new JLabel();
        txtContoIva2 = new DaoEdit();
        lblDesContoAss = new DaoLabel();
        jLabel15 = new JLabel();
        txtContoIva3 = new DaoEdit();
        lblDesContoCartaCred = new DaoLabel();
        jLabel16 = new JLabel();
        txtContoIva4 = new DaoEdit();
        lblDesContoACredito = new DaoLabel();
        jLabel75 = new JLabel();
        txtRCPath = new DaoEdit();

        // Title, first-focus component and help id are mask-level settings; the help id is passed
        // through as a plain number.
        daoMask1.setContainerTitle("Dati specifici POS");
        daoMask1.setFirstComponentFocus(daoCheckbox1);
        daoMask1.setHeplId(6420);
        // Of the seven mask events only three are routed: before-search adds the invoice filter,
        // while after-OK and cancel close the frame. The remaining callbacks are intentionally
        // empty bodies required by the listener interface.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
                daoMask1DaoEventBeforeSearch(evt);
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        // Checkbox values are stored as the strings S and N, so the column receives text rather
        // than a boolean.
        daoCheckbox1.setDbFieldName("CD_POS_SCAMAG");
        daoCheckbox1.setText("Scarica magazzino");
        daoCheckbox1.setValueSelected(new String ("S"));
        daoCheckbox1.setValueUnselected(new String ("N"));
        // An empty border and zero margin remove the checkbox's default padding, so it lines up
        // with the other components in the baseline row.
        daoCheckbox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        daoCheckbox1.setMargin(new Insets(0, 0, 0, 0));

        jLabel1.setText("Cod. cliente");

        // Length is fixed at 7 here instead of being read from the database because
        // setMaxLengthFromDb is false. With zero fill on, a shorter typed code is brought to that
        // fixed width with zeros.
        daoEdit1.setColumns(7);
        daoEdit1.setDataType("TEXT");
        daoEdit1.setDbFieldName("CD_POS_CODCLI");
        // SOGGETTI drives the search popup, and SOGGETTI_DEC is the query whose result is shown in
        // daoLabel1 next to the code.
        daoEdit1.setIdSearch("SOGGETTI");
        daoEdit1.setLinkComponent(new DaoLabel[] {daoLabel1});
        daoEdit1.setLinkQueryId("SOGGETTI_DEC");
        daoEdit1.setMaxLength(7);
        daoEdit1.setMaxLengthFromDb(false);
        daoEdit1.setZeroFill(true);

        jLabel2.setText("Tipo Merce iva");

        // The two goods-type edits share the same search and decode queries, TIPI_MERCE_VEND and
        // TIPI_MERCE_VEND_DEC. They differ only in the column they store and the label they fill.
        txtTipMerce.setDbFieldName("CD_POS_TIPMERCE");
        txtTipMerce.setIdSearch("TIPI_MERCE_VEND");
        txtTipMerce.setLinkComponent(new JComponent[] {lblDescTipoMerce});
        txtTipMerce.setLinkQueryId("TIPI_MERCE_VEND_DEC");

        jLabel3.setText("Tipo Merce esen.");

        txtTipMerceEse.setDbFieldName("CD_POS_TIPMERCEES");
        txtTipMerceEse.setIdSearch("TIPI_MERCE_VEND");
        txtTipMerceEse.setLinkComponent(new JComponent[] {lblDescTipoMerceEse});
        txtTipMerceEse.setLinkQueryId("TIPI_MERCE_VEND_DEC");

        jLabel4.setText("Caus. doc. fattura");

        // Decoded through CAUSALI_DOC_DEC. The listener added below narrows that decode, so a
        // causal of another type does not get its description shown.
        txtCauDocFatt.setDbFieldName("CD_POS_CAUFATT");
        txtCauDocFatt.setIdSearch("CAUSALI_DOC");
        txtCauDocFatt.setLinkComponent(new JComponent[] {lblDescCauFatt});
        txtCauDocFatt.setLinkQueryId("CAUSALI_DOC_DEC");
        // Only the before-link callback does work; after-link is empty.
        txtCauDocFatt.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCauDocFattDaoEventBeforeExecutelink(evt);
            }
        });

        // S/N flag stored in CD_POS_ACC_TOTALI. Its tooltip is an HTML string, and the embedded
        // line breaks are what split it into lines.
        daoCheckbox2.setDbFieldName("CD_POS_ACC_TOTALI");
        daoCheckbox2.setText("Riporta solo totali su cassa se presente acconto");
        daoCheckbox2.setToolTipText("<html>\nNella stampa su registratore fiscale in caso ci sia presenza di un acconto<br>\nnon stampa dettaglio merce ma solo il totale al netto dell'acconto e eventuali<br>\nrighe descrittive.<br>\nN.B. Non vengono stampati neanche gli sconti del piede documento (percentuali e a valore)<br>\nOpzione non gestita su scontrini telematici\n</html>");
        daoCheckbox2.setValueSelected(new String ("S"));
        daoCheckbox2.setValueUnselected(new String ("N"));
        daoCheckbox2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        daoCheckbox2.setMargin(new Insets(0, 0, 0, 0));

        jLabel5.setText("Codice Fisc./P.IVA");

        // setListData and setListValue are parallel arrays matched by index. For example, choosing
        // the second entry, "Stampa", stores S, and the third stores C. Both arrays must keep the
        // same length and order.
        cmbTipoCodFisc.setDbFieldName("CD_POS_CODFISC_PIVA");
        cmbTipoCodFisc.setListData(new String[] {"Non stampare", "Stampa", "Chiedi se stampare"});
        cmbTipoCodFisc.setListValue(new String[] {"", "S", "C"});

        // Same S/N convention as the other checkboxes, bound to CD_POS_DACONTAB.
        chkScaMag1.setDbFieldName("CD_POS_DACONTAB");
        chkScaMag1.setText("Da contabilizzare");
        chkScaMag1.setValueSelected(new String ("S"));
        chkScaMag1.setValueUnselected(new String ("N"));
        chkScaMag1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkScaMag1.setMargin(new Insets(0, 0, 0, 0));

        // Titled panel grouping the accounting fields, laid out separately with its own
        // GroupLayout.
        jPanel1.setBorder(BorderFactory.createTitledBorder("Contabilizzazione corrispettivi"));

        jLabel6.setText("Caus. contabile");

        // Causal code limited to 5 characters by a fixed length rather than the database length.
        txtCausale.setDataType("TEXT");
        txtCausale.setDbFieldName("CD_POS_CAUCONT");
        txtCausale.setIdSearch("CAU_CONT");
        txtCausale.setLinkComponent(new JComponent[] {lblDescCauCont});
        txtCausale.setLinkQueryId("CAU_CONT_DEC");
        txtCausale.setMaxLength(5);
        txtCausale.setMaxLengthFromDb(false);

        jLabel12.setText("Conto cassa");

        // All five account edits use the PDC_SOTCONT search and PDC_SOTCONT_DEC decode. Each one
        // writes a different CD_POS_CODPDC_* column and fills its own description label.
        txtContoIva.setDataType("TEXT");
        txtContoIva.setDbFieldName("CD_POS_CODPDC_CASSA");
        txtContoIva.setIdSearch("PDC_SOTCONT");
        txtContoIva.setLinkComponent(new DaoLabel[] {lblDesContoCassa});
        txtContoIva.setLinkQueryId("PDC_SOTCONT_DEC");
        txtContoIva.setToolTipText("Conto cassa dove viene accreditato l'incasso");

        jLabel13.setText("Conto POS/banca");

        txtContoIva1.setDataType("TEXT");
        txtContoIva1.setDbFieldName("CD_POS_CODPDC_POS");
        txtContoIva1.setIdSearch("PDC_SOTCONT");
        txtContoIva1.setLinkComponent(new DaoLabel[] {lblDesContoBanca});
        txtContoIva1.setLinkQueryId("PDC_SOTCONT_DEC");
        txtContoIva1.setToolTipText("Conto banca dove viene accreditato l'incasso");

        jLabel14.setText("Conto assegno");

        txtContoIva2.setDataType("TEXT");
        txtContoIva2.setDbFieldName("CD_POS_CODPDC_ASS");
        txtContoIva2.setIdSearch("PDC_SOTCONT");
        txtContoIva2.setLinkComponent(new DaoLabel[] {lblDesContoAss});
        txtContoIva2.setLinkQueryId("PDC_SOTCONT_DEC");
        txtContoIva2.setToolTipText("Conto cassa assegni dove viene accreditato l'incasso");

        jLabel15.setText("Conto carta credito");

        txtContoIva3.setDataType("TEXT");
        txtContoIva3.setDbFieldName("CD_POS_CODPDC_CARTAC");
        txtContoIva3.setIdSearch("PDC_SOTCONT");
        txtContoIva3.setLinkComponent(new DaoLabel[] {lblDesContoCartaCred});
        txtContoIva3.setLinkQueryId("PDC_SOTCONT_DEC");
        txtContoIva3.setToolTipText("Conto carta di credito dove viene accreditato l'incasso");

        jLabel16.setText("Conto a credito");

        txtContoIva4.setDataType("TEXT");
        txtContoIva4.setDbFieldName("CD_POS_CODPDC_ACRED");
        txtContoIva4.setIdSearch("PDC_SOTCONT");
        txtContoIva4.setLinkComponent(new DaoLabel[] {lblDesContoACredito});
        txtContoIva4.setLinkQueryId("PDC_SOTCONT_DEC");
        txtContoIva4.setToolTipText("Conto incassi a credito dove viene accreditato l'incasso");

        // Horizontal layout of the panel in three columns: labels, then a 34-pixel gap, then
        // edits, then a 12-pixel gap, then descriptions. The edit group is created non-resizable,
        // so all six edits take the width of the widest. The description column stretches, with
        // the causal description giving it a preferred width of 460.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel6)
                    .add(jLabel12)
                    .add(jLabel13)
                    .add(jLabel14)
                    .add(jLabel15)
                    .add(jLabel16))
                .add(34, 34, 34)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(txtContoIva4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(txtContoIva3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(txtContoIva2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(txtContoIva1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(txtCausale, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(txtContoIva, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(12, 12, 12)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblDescCauCont, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
                    .add(lblDesContoCassa, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(lblDesContoBanca, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(lblDesContoAss, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(lblDesContoCartaCred, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(lblDesContoACredito, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertical layout stacks six baseline-aligned rows of label, edit and description,
        // separated by related gaps. Every row added to the horizontal groups needs a matching row
        // here, or the component has no vertical position.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(txtCausale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblDescCauCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel12)
                    .add(txtContoIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblDesContoCassa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel13)
                    .add(txtContoIva1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblDesContoBanca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel14)
                    .add(txtContoIva2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblDesContoAss, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel15)
                    .add(txtContoIva3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblDesContoCartaCred, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel16)
                    .add(txtContoIva4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblDesContoACredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Path edit with no search or decode, stored in CD_POS_PATH_FILES.
        jLabel75.setText("Percorso files cassa");

        // Upper-casing is turned off so the path keeps the case it was typed in.
        txtRCPath.setAllCaps(false);
        txtRCPath.setDbFieldName("CD_POS_PATH_FILES");

        // The mask layout is attached to the mask's content pane, not to the mask itself.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // Horizontal mask layout. The three checkboxes sit in one row with 18-pixel gaps, and a
        // 0-to-max gap pushes them left. Below, a label column has fixed widths for jLabel1 (97)
        // and jLabel75 (144). A second column holds the path edit, the four lookup edits with
        // their descriptions, and the combobox. The lookup edits share one non-resizable width,
        // like the panel's edits.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(daoCheckbox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(daoCheckbox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(chkScaMag1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel2)
                            .add(jLabel3)
                            .add(jLabel4)
                            .add(jLabel1, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel5)
                            .add(jLabel75, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtRCPath, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(daoMask1Layout.createSequentialGroup()
                                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(txtCauDocFatt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtTipMerceEse, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtTipMerce, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(daoEdit1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .add(12, 12, 12)
                                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(lblDescTipoMerceEse, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(lblDescCauFatt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(lblDescTipoMerce, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .add(cmbTipoCodFisc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Vertical mask layout: the checkbox row, an unrelated gap, then six baseline rows from
        // client code to path. A fixed 25-pixel gap comes before the accounting panel, which keeps
        // its preferred height.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(daoCheckbox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoCheckbox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(chkScaMag1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(lblDescTipoMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtTipMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(txtTipMerceEse, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblDescTipoMerceEse, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(txtCauDocFatt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblDescCauFatt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(cmbTipoCodFisc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel75)
                    .add(txtRCPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(25, 25, 25)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The mask fills the centre of the frame's BorderLayout and is the frame's only content.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        // Places the frame at the origin with a fixed size of 795 by 517 pixels.
        setBounds(0, 0, 795, 517);
    }

   
    

    /**
     * Runs after the mask's OK handling, so the frame closes only once that processing has already
     * happened.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        dispose();
    }

    /**
     * Cancel closes the frame directly without further checks.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * Runs each time the invoice-causal edit executes its decode query. It adds TIPDOC as a
     * VARCHAR parameter before the query runs. The same value is used in
     * daoMask1DaoEventBeforeSearch, so decode and search apply the same restriction and must be
     * changed together.
     */
    private void txtCauDocFattDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {

     // Filtra solo le causali di tipo FATT_OUT
       evt.getDaoQuery().addParameter("TIPDOC", "FATT_OUT", Types.VARCHAR);
    }

    /**
     * Adds the invoice-type restriction to the search the mask is about to open, but only when
     * that search was started from txtCauDocFatt. Searches from the other edits pass through with
     * their filters unchanged.
     */
    private void daoMask1DaoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
 

          // The mask may have no current search object, which is why the result is checked before
          // use.
          DaoSearch src = daoMask1.getCurrentDaoSearch(); 

          if(src != null)
          {

              // Changes go straight into the vector returned by getSearchFilter. Nothing is set
              // back on the search afterwards, so the added parameter reaches it only through that
              // same vector.
              Vector<DaoFilterParam> vtsrc = src.getSearchFilter();


              //Filtro nella ricerca le causali di tipo fattura
              if(evt.getSource().equals(txtCauDocFatt))
              {
                  // Same name, value and SQL type as the parameter added to the decode query in
                  // txtCauDocFattDaoEventBeforeExecutelink.
                  vtsrc.add(new DaoFilterParam("TIPDOC", "FATT_OUT", Types.VARCHAR));
              }
          }

    }
    
}
