/*
 * Swing panel embedded in a counter-sale record form. It shows the payment split, the sale's
 * processing flags, the linked invoice, the accounting registration and the electronic-receipt
 * status across two tabs, and each input is tagged with a DCS_ column name through setDbFieldName.
 * Button handlers delegate to private methods that read the document key and mode from the
 * enclosing PoAnPosOut ancestor or from the DaoAnagrafica returned by getDaoContainer. Invoice
 * generation and accounting run on the event thread and then call recLoad. The three receipt
 * actions run the service call in a SwingWorker and write the outcome back into the fields from
 * done().
 */
package it.dao.atlantis.pos.panel;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnTipoMerceRSM;
import it.dao.atlantis.base.proc.BaPrDistVendite;
import it.dao.atlantis.pos.archivi.PoAnPosOut;
import it.dao.atlantis.pos.proc.PoPrContPosOut;
import it.dao.atlantis.pos.proc.PoPrScontrinoElettronico;
import it.dao.atlantis.pos.proc.PoPrScontrinoFactory;
import it.dao.atlantis.pos.util.PoUtScontrinoEsito;
import it.dao.atlantis.pos.util.PoUtScontrinoPdf;
import it.dao.atlantis.pos.util.PoUtScontrinoStato;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.vend.dialog.VeMkSelDtFattura;
import it.dao.atlantis.vend.proc.VePrGenFatt;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoLinkPCEmb;
import it.dao.beans.DaoTabbedPane;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.sql.Connection;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Maschera su una vendita; possiede anche le informazioni di pagamento del
 * documento.
 */
public class PoPnlPosOut extends DaoLinkPCEmb {

	private DaoButton butContabilizza;
	private DaoButton butPntCont;
	protected DaoCheckbox chkDaContab;
	protected DaoCheckbox chkFatturare;
	/**
	 * Public so other code can read the registered flag; contabilizzaDocumento refuses to run when
	 * this holds "S".
	 */
	public DaoCheckbox chkRegCont;
	protected DaoCheckbox chkScaMag;
	protected DaoCheckbox chkScadMan;
	protected DaoCheckbox chkStpCassa;
	/**
	 * Marks the goods type as chosen by hand; it is set to "S" by txtTipMerceFocusLost and cannot
	 * receive focus, so the user does not tick it directly.
	 */
	private DaoCheckbox chkTipoMerceManuale;
	/**
	 * Stores "0" or "1" while showing "Normale" or "Sospeso"; the two lists in initComponents are
	 * matched by position.
	 */
	private DaoCombobox cmbStato;
	private JButton cmdApriFattura;
	private JButton cmdApriFattura1;
	private JButton cmdScoAggiorna;
	private JButton cmdScoAnnulla;
	private JButton cmdScoPdf;
	private DaoTabbedPane daoTabbedPane1;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel83;
	private JLabel jLabel84;
	private JLabel jLabel85;
	private JLabel jLabel86;
	private JLabel jLabel87;
	private JLabel jLabel88;
	private JLabel jLabel9;
	private JLabel jLabelScoDatDoc;
	private JLabel jLabelScoErrore;
	private JLabel jLabelScoId;
	private JLabel jLabelScoNumDoc;
	private JLabel jLabelScoStato;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanelScoEl;
	private JScrollPane jScrollPaneScoErr;
	protected DaoLabel lblDescTipMerce;
	protected JTabbedPane tabFattOut;
	private DaoEdit txtCodFiscPiva;
	private DaoEdit txtCodLotteria;
	/**
	 * Read as the invoice date column only; it is never editable here.
	 */
	protected DaoEdit txtDataFattura;
	private DaoEdit txtDtReg;
	/**
	 * Holds the invoice's fiscal year, which apriFattura needs to open the invoice, yet the
	 * constructor hides it.
	 */
	protected DaoEdit txtEserFattura;
	private DaoEdit txtEsercizio;
	/**
	 * Public and read-only; a blank value means no invoice exists yet, which is what both
	 * apriFattura and generaFattura test.
	 */
	public DaoEdit txtNFattura;
	private DaoEdit txtNReg;
	/**
	 * Filled by the user or, after a status refresh, overwritten with the commercial document
	 * number returned by the receipt service.
	 */
	private DaoEdit txtNrScontrino;
	private DaoEdit txtOraCreaz;
	private DaoEdit txtOraModifica;
	private DaoEdit txtPagACredito;
	private DaoEdit txtPagAssegno;
	private DaoEdit txtPagCartaCredito;
	private DaoEdit txtPagContanti;
	private DaoEdit txtPagPos;
	private DaoEdit txtPagResto;
	private DaoEdit txtPostazione;
	private DaoEdit txtScoDatDoc;
	private DaoEditArea txtScoErrore;
	/**
	 * The identifier assigned by the receipt service; when it is blank, getChiaveDocumento stops
	 * all three receipt actions.
	 */
	private DaoEdit txtScoId;
	private DaoEdit txtScoNumDoc;
	private DaoEdit txtScoStato;
	protected DaoEdit txtSerieFattura;
	protected DaoEdit txtTipMerce;
	private DaoEdit txtUtente;
	// End of variables declaration//GEN-END:variables

	public PoPnlPosOut() {
		// Builds every component and both tabs; each field must exist before the constructor
		// touches any of them.
		initComponents();
		// Hidden but still tagged with DCS_ESERFATT and still laid out in the invoice row, so its
		// value stays available to apriFattura without being shown.
		txtEserFattura.setVisible(false);
	}

    /**
     * Creates the components, tags each data field with its DCS_ column, wires the listeners and
     * lays out two tabs: sale data, which has nested invoice and registration tabs, and electronic
     * receipt.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel6 = new JPanel();
        tabFattOut = new JTabbedPane();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel83 = new JLabel();
        txtPagContanti = new DaoEdit();
        jLabel84 = new JLabel();
        txtPagAssegno = new DaoEdit();
        jLabel85 = new JLabel();
        txtPagCartaCredito = new DaoEdit();
        jLabel86 = new JLabel();
        txtPagACredito = new DaoEdit();
        jLabel87 = new JLabel();
        txtPagPos = new DaoEdit();
        jLabel88 = new JLabel();
        txtPagResto = new DaoEdit();
        jLabel1 = new JLabel();
        txtPostazione = new DaoEdit();
        jLabel2 = new JLabel();
        txtUtente = new DaoEdit();
        jLabel4 = new JLabel();
        txtTipMerce = new DaoEdit();
        lblDescTipMerce = new DaoLabel();
        jLabel7 = new JLabel();
        cmbStato = new DaoCombobox();
        jPanel4 = new JPanel();
        jLabel8 = new JLabel();
        txtOraCreaz = new DaoEdit();
        jLabel9 = new JLabel();
        txtOraModifica = new DaoEdit();
        jLabel10 = new JLabel();
        txtCodLotteria = new DaoEdit();
        jLabel11 = new JLabel();
        txtCodFiscPiva = new DaoEdit();
        jLabel12 = new JLabel();
        txtNrScontrino = new DaoEdit();
        jPanel7 = new JPanel();
        chkScadMan = new DaoCheckbox();
        chkScaMag = new DaoCheckbox();
        chkDaContab = new DaoCheckbox();
        chkStpCassa = new DaoCheckbox();
        chkFatturare = new DaoCheckbox();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        txtNFattura = new DaoEdit();
        jLabel5 = new JLabel();
        txtSerieFattura = new DaoEdit();
        jLabel6 = new JLabel();
        txtDataFattura = new DaoEdit();
        txtEserFattura = new DaoEdit();
        cmdApriFattura = new JButton();
        cmdApriFattura1 = new JButton();
        jPanel5 = new JPanel();
        chkRegCont = new DaoCheckbox();
        jLabel13 = new JLabel();
        txtNReg = new DaoEdit();
        jLabel14 = new JLabel();
        txtDtReg = new DaoEdit();
        jLabel15 = new JLabel();
        txtEsercizio = new DaoEdit();
        butPntCont = new DaoButton();
        butContabilizza = new DaoButton();
        chkTipoMerceManuale = new DaoCheckbox();
        jPanelScoEl = new JPanel();
        jLabelScoStato = new JLabel();
        txtScoStato = new DaoEdit();
        jLabelScoNumDoc = new JLabel();
        txtScoNumDoc = new DaoEdit();
        jLabelScoDatDoc = new JLabel();
        txtScoDatDoc = new DaoEdit();
        jLabelScoId = new JLabel();
        txtScoId = new DaoEdit();
        jLabelScoErrore = new JLabel();
        jScrollPaneScoErr = new JScrollPane();
        txtScoErrore = new DaoEditArea();
        cmdScoAggiorna = new JButton();
        cmdScoPdf = new JButton();
        cmdScoAnnulla = new JButton();

        // Gives jPanel6 a plain 100 by 100 stretchable layout; the panel holds no components.
        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        // Removes the panel's own border so that only the tabbed pane frames the content.
        setBorder(null);

        // The small 9-point font applies to the outer tab titles only; the nested tabs use their
        // own default font.
        tabFattOut.setFont(new Font("Dialog", Font.PLAIN, 9)); // NOI18N

        // The payment box groups six read-only amounts; the values come in through the DCS_
        // columns or through the getters, never from typing here.
        jPanel2.setBorder(BorderFactory.createTitledBorder("Pagamento"));
        jLabel83.setText("Contanti");

        // The AMOUNT data type and the NUMERIC_REAL key mask together format a decimal money
        // value; cheque, card, credit, POS and change repeat the same setup.
        txtPagContanti.setDataType("AMOUNT");
        txtPagContanti.setDbFieldName("DCS_CASH");
        txtPagContanti.setEditable(false);
        txtPagContanti.setKeyMaskType("NUMERIC_REAL");

        jLabel84.setText("Assegno");

        txtPagAssegno.setDataType("AMOUNT");
        txtPagAssegno.setDbFieldName("DCS_CHEQ");
        txtPagAssegno.setEditable(false);
        txtPagAssegno.setKeyMaskType("NUMERIC_REAL");

        jLabel85.setText("Carta di credito");

        txtPagCartaCredito.setDataType("AMOUNT");
        txtPagCartaCredito.setDbFieldName("DCS_CARD");
        // Card, credit and change disable the link check; cash, cheque and POS keep the default.
        txtPagCartaCredito.setDisableLinkCheck(true);
        txtPagCartaCredito.setEditable(false);
        txtPagCartaCredito.setKeyMaskType("NUMERIC_REAL");

        jLabel86.setText("A credito");

        txtPagACredito.setDataType("AMOUNT");
        txtPagACredito.setDbFieldName("DCS_CRED");
        txtPagACredito.setDisableLinkCheck(true);
        txtPagACredito.setEditable(false);
        txtPagACredito.setKeyMaskType("NUMERIC_REAL");

        jLabel87.setText("POS/Bancomat");

        txtPagPos.setDataType("AMOUNT");
        txtPagPos.setDbFieldName("DCS_POS");
        txtPagPos.setEditable(false);
        txtPagPos.setKeyMaskType("NUMERIC_REAL");

        jLabel88.setText("Resto");

        txtPagResto.setDataType("AMOUNT");
        txtPagResto.setDbFieldName("DCS_RESTO");
        txtPagResto.setDisableLinkCheck(true);
        txtPagResto.setEditable(false);
        txtPagResto.setKeyMaskType("NUMERIC_REAL");

        // Lays out three rows of two label-and-field pairs: cash with POS, cheque with card, and
        // credit with change, matching the vertical group below.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel83)
                            .addComponent(jLabel84))
                        .addGap(72, 72, 72)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(txtPagAssegno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel85))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(txtPagContanti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel87))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(txtPagACredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel88)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtPagResto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtPagPos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtPagCartaCredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jLabel86))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Each row uses baseline alignment so that labels line up with the text inside their
        // fields.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel83)
                    .addComponent(txtPagContanti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel87)
                    .addComponent(txtPagPos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel84)
                    .addComponent(txtPagAssegno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel85)
                    .addComponent(txtPagCartaCredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel86)
                    .addComponent(txtPagACredito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel88)
                    .addComponent(txtPagResto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jLabel1.setText("Postazione");

        // Workstation and user are display-only values written under their own columns.
        txtPostazione.setDbFieldName("DCS_POSTAZIONE");
        txtPostazione.setEditable(false);

        jLabel2.setText("Utente");

        txtUtente.setDbFieldName("DCS_UTENTE");
        txtUtente.setEditable(false);

        jLabel4.setText("Tipo merce");

        // The goods type code works as a lookup: setIdSearch names the search and setLinkQueryId
        // names the query whose result fills lblDescTipMerce, the linked description label.
        txtTipMerce.setDbFieldName("DCS_TIPMERCE");
        txtTipMerce.setIdSearch("TIPI_MERCE_VEND");
        txtTipMerce.setLinkComponent(new JComponent[] {lblDescTipMerce});
        txtTipMerce.setLinkQueryId("TIPI_MERCE_VEND_DEC");
        // Leaving the field is the only trigger that marks the goods type as forced; a value set
        // by code without a focus change does not raise the flag.
        txtTipMerce.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtTipMerceFocusLost(evt);
            }
        });

        jLabel7.setText("Stato");

        // The combo stores the value at the same index as the visible text, so "Sospeso" is saved
        // as "1".
        cmbStato.setDbFieldName("DCS_STATO");
        cmbStato.setListData(new String [] {"Normale", "Sospeso"});
        cmbStato.setListValue(new String [] {"0", "1"});

        // Creation and modification times are plain TEXT fields and cannot be edited.
        jPanel4.setBorder(BorderFactory.createTitledBorder("Ora"));
        jLabel8.setText("Ora creazione");

        txtOraCreaz.setDataType("TEXT");
        txtOraCreaz.setDbFieldName("DCS_ORA_CREA");
        txtOraCreaz.setEditable(false);

        jLabel9.setText("Ora modifica");

        txtOraModifica.setDataType("TEXT");
        txtOraModifica.setDbFieldName("DCS_ORA_MOD");
        txtOraModifica.setEditable(false);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel9)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtOraCreaz, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtOraModifica, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(txtOraCreaz, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(txtOraModifica, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel10.setText("Cod. lotteria");

        // Lottery code, tax code or VAT number, and receipt number remain editable, unlike most of
        // the other fields on this tab.
        txtCodLotteria.setDbFieldName("DCS_CODLOTTERIA");

        jLabel11.setText("Cod. Fisc. / P.IVA");

        txtCodFiscPiva.setDbFieldName("DCS_CODFISC_PIVA");

        jLabel12.setText("Nr. scontrino");

        txtNrScontrino.setDbFieldName("DCS_NR_SCONTRINO");

        // Two rows of three cells with a 4-pixel vertical gap hold the five flag checkboxes, so
        // the last cell stays empty.
        jPanel7.setLayout(new GridLayout(2, 3, 0, 4));

        chkScadMan.setDbFieldName("DCS_SCADMAN");
        chkScadMan.setText("Scadenze manuali");
        // Every flag checkbox stores "S" when ticked and "N" when not; the handlers below compare
        // against the literal "S".
        chkScadMan.setValueSelected(new String("S"));
        chkScadMan.setValueUnselected(new String("N"));
        chkScadMan.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkScadMan.setMargin(new Insets(0, 0, 0, 0));
        jPanel7.add(chkScadMan);

        chkScaMag.setDbFieldName("DCS_SCAMAG");
        chkScaMag.setText("Scarica magazzino");
        chkScaMag.setValueSelected(new String("S"));
        chkScaMag.setValueUnselected(new String("N"));
        chkScaMag.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkScaMag.setMargin(new Insets(0, 0, 0, 0));
        // Only the stock-unloading flag reacts at once to clicks, by forwarding its new value to
        // the enclosing sale form.
        chkScaMag.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkScaMagActionPerformed(evt);
            }
        });
        jPanel7.add(chkScaMag);

        chkDaContab.setDbFieldName("DCS_DACONTAB");
        chkDaContab.setText("Da contabilizzare");
        chkDaContab.setValueSelected(new String("S"));
        chkDaContab.setValueUnselected(new String("N"));
        chkDaContab.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkDaContab.setMargin(new Insets(0, 0, 0, 0));
        jPanel7.add(chkDaContab);

        chkStpCassa.setDbFieldName("DCS_STPCASSA");
        chkStpCassa.setText("Scontrino emesso");
        chkStpCassa.setValueSelected(new String("S"));
        chkStpCassa.setValueUnselected(new String("N"));
        chkStpCassa.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkStpCassa.setMargin(new Insets(0, 0, 0, 0));
        jPanel7.add(chkStpCassa);

        chkFatturare.setDbFieldName("DCS_FATTURARE");
        chkFatturare.setText("Da fatturare");
        chkFatturare.setValueSelected(new String("S"));
        chkFatturare.setValueUnselected(new String("N"));
        chkFatturare.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkFatturare.setMargin(new Insets(0, 0, 0, 0));
        jPanel7.add(chkFatturare);

        jLabel3.setText("N. Fattura");

        // Invoice number, series and date are filled when an invoice is generated, never by
        // typing.
        txtNFattura.setDbFieldName("DCS_NUMFATT");
        txtNFattura.setEditable(false);

        jLabel5.setText("/");

        txtSerieFattura.setDbFieldName("DCS_SERIEFATT");
        txtSerieFattura.setEditable(false);

        jLabel6.setText("del");

        txtDataFattura.setDataType("DATE");
        txtDataFattura.setDbFieldName("DCS_DATFATT");
        txtDataFattura.setEditable(false);
        txtDataFattura.setKeyMaskType("DATE");

        txtEserFattura.setDbFieldName("DCS_ESERFATT");

        // The two invoice buttons share an icon: one opens the existing invoice and the other
        // generates a new one.
        cmdApriFattura.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png"))); // NOI18N
        cmdApriFattura.setText("Fattura");
        cmdApriFattura.setToolTipText("Mostra fattura");
        cmdApriFattura.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdApriFatturaActionPerformed(evt);
            }
        });

        cmdApriFattura1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png"))); // NOI18N
        cmdApriFattura1.setText("Genera Fattura");
        cmdApriFattura1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdApriFattura1ActionPerformed(evt);
            }
        });

        // Places number, slash, series, "del", date, the hidden year field and both buttons on one
        // line.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtNFattura, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 3, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtSerieFattura, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel6)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtDataFattura, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtEserFattura, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cmdApriFattura)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cmdApriFattura1)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel3)
                        .addComponent(txtNFattura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtSerieFattura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel6)
                        .addComponent(txtDataFattura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtEserFattura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(cmdApriFattura)
                        .addComponent(cmdApriFattura1)))
                .addContainerGap())
        );

        // The nested tab pane keeps the invoice row and the accounting row apart within the
        // sale-data tab.
        daoTabbedPane1.addTab("Fattura", jPanel3);

        chkRegCont.setDbFieldName("DCS_REGCONT");
        chkRegCont.setText("Registrata");
        chkRegCont.setValueSelected(new String("S"));
        chkRegCont.setValueUnselected(new String("N"));
        chkRegCont.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkRegCont.setMargin(new Insets(0, 0, 0, 0));

        jLabel13.setText("n\u00b0");

        // The registration number is an integer field; butPntContActionPerformed treats 0 as no
        // registration.
        txtNReg.setDataType("NUMERIC");
        txtNReg.setDbFieldName("DCS_NUMREGCONT");
        txtNReg.setEditable(false);
        txtNReg.setKeyMaskType("NUMERIC_INT");

        jLabel14.setText("del");

        txtDtReg.setDataType("DATE");
        txtDtReg.setDbFieldName("DCS_DATREGCONT");
        txtDtReg.setEditable(false);
        txtDtReg.setKeyMaskType("DATE");

        jLabel15.setText("eserc.");

        txtEsercizio.setDataType("TEXT");
        txtEsercizio.setDbFieldName("DCS_ESERCONT");
        txtEsercizio.setEditable(false);
        // The fiscal year field is read-only even though a search is configured for it.
        txtEsercizio.setIdSearch("ESERCIZI");

        // Both accounting buttons switch off automatic lock and unlock; they are guarded by the
        // mode checks in contabilizzaDocumento instead.
        butPntCont.setAutoLockUnlock(false);
        butPntCont.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_application_tile_horizontal.png"))); // NOI18N
        butPntCont.setText("Primanota");
        butPntCont.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butPntContActionPerformed(evt);
            }
        });

        butContabilizza.setAutoLockUnlock(false);
        butContabilizza.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png"))); // NOI18N
        butContabilizza.setText("Contabilizza");
        butContabilizza.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butContabilizzaActionPerformed(evt);
            }
        });

        // The registration row ends with the Primanota button, and the Contabilizza button sits
        // alone on a second, right-aligned row.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(chkRegCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel13)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtNReg, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel14)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtDtReg, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel15)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 164, Short.MAX_VALUE)
                        .addComponent(butPntCont, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(butContabilizza, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(chkRegCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13)
                    .addComponent(txtNReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel14)
                    .addComponent(txtDtReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15)
                    .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(butPntCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(butContabilizza, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(13, Short.MAX_VALUE))
        );

        daoTabbedPane1.addTab("Registrazione contabile", jPanel5);

        // Stores "S" or "N" like the other flags, and cannot take focus, so tabbing skips it.
        chkTipoMerceManuale.setDbFieldName("DCS_TIPMERCE_MANUALE");
        chkTipoMerceManuale.setText("Tipo merce forzato");
        chkTipoMerceManuale.setValueSelected(new String("S"));
        chkTipoMerceManuale.setValueUnselected(new String("N"));
        chkTipoMerceManuale.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkTipoMerceManuale.setFocusable(false);
        chkTipoMerceManuale.setMargin(new Insets(0, 0, 0, 0));

        // Stacks the flags grid, the goods type row, the payment and time boxes, the nested tabs
        // and then three rows of identity fields in two columns.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel7)
                            .addComponent(jLabel11))
                        .addGap(39, 39, 39)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(txtPostazione, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                            .addComponent(cmbStato, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtCodFiscPiva, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(19, 19, 19)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel10)
                                    .addComponent(jLabel2)))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel12)))
                        .addGap(27, 27, 27)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtCodLotteria, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtUtente, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtNrScontrino, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(110, 110, 110))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(daoTabbedPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel4)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtTipMerce, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescTipMerce, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(chkTipoMerceManuale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addContainerGap())))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtTipMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescTipMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkTipoMerceManuale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoTabbedPane1, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtPostazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(txtUtente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(cmbStato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10)
                    .addComponent(txtCodLotteria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(txtCodFiscPiva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12)
                    .addComponent(txtNrScontrino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The first outer tab holds all the sale data built above.
        tabFattOut.addTab("Dati vendita banco", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png")), jPanel1); // NOI18N

        jLabelScoStato.setText("Stato trasmissione");

        // The receipt tab fields are all read-only; they change only through a record load or the
        // worker callbacks below.
        txtScoStato.setDbFieldName("DCS_SCO_STATO");
        txtScoStato.setEditable(false);

        jLabelScoNumDoc.setText("Nr. documento commerciale");

        txtScoNumDoc.setDbFieldName("DCS_SCO_NUMDOC");
        txtScoNumDoc.setEditable(false);

        jLabelScoDatDoc.setText("Data documento commerciale");

        txtScoDatDoc.setDataType("DATE");
        txtScoDatDoc.setDbFieldName("DCS_SCO_DATDOC");
        txtScoDatDoc.setEditable(false);

        jLabelScoId.setText("Identificativo presso il servizio");

        txtScoId.setDbFieldName("DCS_SCO_ID");
        txtScoId.setEditable(false);

        jLabelScoErrore.setText("Errore");

        // A 20-column, 3-row area in a scroll pane, so long service error texts stay readable
        // without growing the tab.
        txtScoErrore.setColumns(20);
        txtScoErrore.setDbFieldName("DCS_SCO_ERRMSG");
        txtScoErrore.setEditable(false);
        txtScoErrore.setRows(3);
        jScrollPaneScoErr.setViewportView(txtScoErrore);

        // The three receipt buttons call methods that each start with getChiaveDocumento and do
        // nothing further if it returns null.
        cmdScoAggiorna.setText("Aggiorna stato");
        cmdScoAggiorna.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdScoAggiornaActionPerformed(evt);
            }
        });

        cmdScoPdf.setText("Documento commerciale");
        cmdScoPdf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdScoPdfActionPerformed(evt);
            }
        });

        cmdScoAnnulla.setText("Annulla scontrino");
        cmdScoAnnulla.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdScoAnnullaActionPerformed(evt);
            }
        });

        GroupLayout jPanelScoElLayout = new GroupLayout(jPanelScoEl);
        jPanelScoEl.setLayout(jPanelScoElLayout);
        jPanelScoElLayout.setHorizontalGroup(
            jPanelScoElLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelScoElLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelScoElLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelScoElLayout.createSequentialGroup()
                        .addGroup(jPanelScoElLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabelScoId, GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE)
                            .addComponent(jLabelScoDatDoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabelScoNumDoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabelScoErrore, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabelScoStato, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelScoElLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPaneScoErr)
                            .addGroup(jPanelScoElLayout.createSequentialGroup()
                                .addGroup(jPanelScoElLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(txtScoStato, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtScoNumDoc, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtScoDatDoc, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtScoId, GroupLayout.PREFERRED_SIZE, 320, GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 212, Short.MAX_VALUE))))
                    .addGroup(jPanelScoElLayout.createSequentialGroup()
                        .addComponent(cmdScoAggiorna)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdScoPdf)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdScoAnnulla)))
                .addContainerGap())
        );
        jPanelScoElLayout.setVerticalGroup(
            jPanelScoElLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelScoElLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelScoElLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelScoStato)
                    .addComponent(txtScoStato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelScoElLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelScoNumDoc)
                    .addComponent(txtScoNumDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelScoElLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelScoDatDoc)
                    .addComponent(txtScoDatDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelScoElLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelScoId)
                    .addComponent(txtScoId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelScoElLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelScoErrore)
                    .addComponent(jScrollPaneScoErr, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanelScoElLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cmdScoAggiorna)
                    .addComponent(cmdScoPdf)
                    .addComponent(cmdScoAnnulla))
                .addContainerGap())
        );

        // Adds the second outer tab, holding the receipt status and its actions.
        tabFattOut.addTab("Scontrino elettronico", jPanelScoEl);

        // The panel's own layout simply fills it with the outer tab pane in both directions.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(tabFattOut)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(tabFattOut)
        );
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Tells the enclosing sale form about the new stock-unloading flag as soon as it is clicked,
	 * instead of waiting for a save.
	 */
	private void chkScaMagActionPerformed(ActionEvent evt) {// GEN-FIRST:event_chkScaMagActionPerformed
		// INFO se cambio il flag Scarica Magazzino nella maschera lo comunico
		// all'archivio
		PoAnPosOut obj = (PoAnPosOut) SwingUtilities.getAncestorOfClass(PoAnPosOut.class, this);
		// When the panel is not inside a PoAnPosOut the click only changes the checkbox.
		if (obj != null) {
			// The value passed on is the checkbox's stored value, "S" or "N".
			obj.cambioFlagScaricaMagazzino((String) chkScaMag.getValue());
		}
	}// GEN-LAST:event_chkScaMagActionPerformed

	/**
	 * Each button handler only delegates, so the logic can be reached without an ActionEvent.
	 */
	private void cmdScoAggiornaActionPerformed(ActionEvent evt) {// GEN-FIRST:event_cmdScoAggiornaActionPerformed
		aggiornaStatoScontrino();
	}// GEN-LAST:event_cmdScoAggiornaActionPerformed

	private void cmdScoPdfActionPerformed(ActionEvent evt) {// GEN-FIRST:event_cmdScoPdfActionPerformed
		apriDocumentoCommerciale();
	}// GEN-LAST:event_cmdScoPdfActionPerformed

	private void cmdScoAnnullaActionPerformed(ActionEvent evt) {// GEN-FIRST:event_cmdScoAnnullaActionPerformed
		annullaScontrino();
	}// GEN-LAST:event_cmdScoAnnullaActionPerformed

	private void cmdApriFatturaActionPerformed(ActionEvent evt) {// GEN-FIRST:event_cmdApriFatturaActionPerformed
		apriFattura();
	}// GEN-LAST:event_cmdApriFatturaActionPerformed

	private void cmdApriFattura1ActionPerformed(ActionEvent evt) {// GEN-FIRST:event_cmdApriFattura1ActionPerformed
		generaFattura();
	}// GEN-LAST:event_cmdApriFattura1ActionPerformed

	private void butPntContActionPerformed(ActionEvent evt) {// GEN-FIRST:event_butPntContActionPerformed
		// The value is cast to Long, so getNotNullNumber must return a Long for this call.
		Long nReg = (Long) DaoNumeric.getNotNullNumber(txtNReg.getValue(), 1);
		// A registration number of 0 counts as not registered, and nothing opens.
		if (!nReg.equals(new Long(0))) {
			// Opens the journal entry in the main desktop, identified by fiscal year, number and
			// registration date.
			UtUtilDoc.openPN(((DaoAnagrafica) getDaoContainer()).getMainFrame().getDesktopPane(),
					DaoString.getNotNullString(txtEsercizio.getValue()), nReg, (Date) txtDtReg.getValue());
		}
	}// GEN-LAST:event_butPntContActionPerformed

	/**
	 * All state checks for accounting live in contabilizzaDocumento, not here.
	 */
	private void butContabilizzaActionPerformed(ActionEvent evt) {// GEN-FIRST:event_butContabilizzaActionPerformed
		contabilizzaDocumento();
	}// GEN-LAST:event_butContabilizzaActionPerformed

    /** se cambio il tipo merce metto il flag come forzato */
    private void txtTipMerceFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtTipMerceFocusLost
        // Any change detected on leaving the field forces the flag to "S"; nothing here resets it
        // to "N" if the user restores the old code.
        if (txtTipMerce.isChanged()) chkTipoMerceManuale.setValue("S");
    }//GEN-LAST:event_txtTipMerceFocusLost

	// Lista di Getters per componenti Dao al di sotto dei panel della pagina
	public DaoCheckbox getDaContabilizzare() {
		// These getters give the owning form direct access to the panel's data components, which
		// stay private or protected here.
		return chkDaContab;
	}

	public DaoCheckbox getScaricaMag() {
		return chkScaMag;
	}

	public DaoCheckbox getScadManuali() {
		return chkScadMan;
	}

	public DaoCheckbox getStampaCassa() {
		return chkStpCassa;
	}

	public DaoCheckbox getFatturare() {
		return chkFatturare;
	}

	public DaoEdit getPagamentoContanti() {
		return txtPagContanti;
	}

	public DaoEdit getPagamentoAssegno() {
		return txtPagAssegno;
	}

	public DaoEdit getPagamentoCartaCredito() {
		return txtPagCartaCredito;
	}

	public DaoEdit getPagamentoACredito() {
		return txtPagACredito;
	}

	public DaoEdit getPagamentoPos() {
		return txtPagPos;
	}

	public DaoEdit getPagamentoResto() {
		return txtPagResto;
	}

	public DaoEdit getUtente() {
		return txtUtente;
	}

	public DaoEdit getPostazione() {
		return txtPostazione;
	}

	public DaoEdit getOraCreazione() {
		return txtOraCreaz;
	}

	public DaoEdit getOraModifica() {
		return txtOraModifica;
	}

	public DaoCombobox getComboStato() {
		return cmbStato;
	}

	public DaoEdit getTipMerce() {
		return txtTipMerce;
	}

    public DaoCheckbox getTipMerceManuale() {
        return chkTipoMerceManuale;
    }	

	public DaoEdit getCodLotteria() {
		return txtCodLotteria;
	}

	public DaoEdit getCodFiscPiva() {
		return txtCodFiscPiva;
	}

	public DaoEdit getNrScontrino() {
		return txtNrScontrino;
	}

	/**
	 * Permette l'apertura della fattura collegata al documento
	 */
	private void apriFattura() {
		// With no invoice number there is nothing to open, so the click is ignored without a
		// message.
		if (!DaoString.getNotNullString(txtNFattura.getValue()).equals("")) {
			// Opens the outgoing invoice of type "FATT_OUT" in the main desktop, keyed by year,
			// number and series; blank values are passed as empty strings.
			UtUtilDoc.openDoc(((DaoAnagrafica) getDaoContainer()).getMainFrame().getDesktopPane(), "FATT_OUT",
					DaoString.getNotNullString(txtEserFattura.getValue()),
					DaoString.getNotNullString(txtNFattura.getValue()),
					DaoString.getNotNullString(txtSerieFattura.getValue()));
		}
	}

	/**
	 * Genera la fattura del singolo documento: Fattura immediata
	 */
	private void generaFattura() {
		// Three conditions must all hold: the sale is flagged for invoicing, no invoice number is
		// stored yet, and a record is loaded. Otherwise a single message covers all three
		// failures.
		if (chkFatturare.getValue().equals("S") && txtNFattura.getString().trim().equals("") && ((DaoAnagrafica) getDaoContainer()).isRecordLoaded()) {
			// Solo in modalita' interroga
			if (((DaoAnagrafica) getDaoContainer()).getModo() == 1) {
				// The setup filter serves as the company key when the delivery note is looked up
				// below.
				String ditta = ((DaoAnagrafica) getDaoContainer()).getSetupFilter();
				// The sale's key is read from the container's DC_ fields by component name, not
				// from the PoAnPosOut getters used by the other actions.
				String nDoc = ((DaoEdit) ((DaoAnagrafica) getDaoContainer()).getDaoComponent("DC_NUMDOC")).getString();
				String serieDoc = ((DaoEdit) ((DaoAnagrafica) getDaoContainer()).getDaoComponent("DC_SERIEDOC")).getString();
				String eserDoc = ((DaoEdit) ((DaoAnagrafica) getDaoContainer()).getDaoComponent("DC_ESERCIZIO")).getString();
				Date dtDoc = (Date) ((DaoEdit) ((DaoAnagrafica) getDaoContainer()).getDaoComponent("DC_DATDOC")).getValue();
				// The dialog receives its own copy of the document date as the default invoice
				// date, so dtDoc, which is later passed to generaDaSingoloDoc, is a separate
				// object.
				Date dtFatt = (Date) dtDoc.clone();
				Date dtCompIva = null;
				Long numeroFatturaDaGenerare = null;
				// The dialog is added to the main desktop and shown; its fields are read right
				// after setVisible(true) returns.
				VeMkSelDtFattura selDt = new VeMkSelDtFattura(dtFatt);
				DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(selDt);
				selDt.setVisible(true);
				// Cancelling shows an information message, type 3, and leaves without creating
				// anything.
				if (!selDt.getDaoMask().isConfirmed()) {
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione annullata.", 3, false,
							true);
					return;
				}
				// The invoice date and the VAT date come from the dialog and may differ from the
				// document date.
				dtFatt = (Date) ((DaoEdit) selDt.getDaoMask().getDaoComponent("DT_FATT")).getValue();
				dtCompIva = (Date) ((DaoEdit) selDt.getDaoMask().getDaoComponent("DT_COMPIVA")).getValue();
				// A number of 0 means no chosen number and becomes null, so setNumeroFattura is
				// skipped; for example, entering 125 makes the generator use 125.
				numeroFatturaDaGenerare = DaoNumeric.toLong(((DaoEdit) selDt.getDaoMask().getDaoComponent("N_FATT")).getValue());
				if (numeroFatturaDaGenerare == 0L) {
					numeroFatturaDaGenerare = null;
				}
				// The generator uses this panel's p_connection, the two chosen dates and the main
				// frame.
				VePrGenFatt gen = new VePrGenFatt(p_connection, dtFatt, dtCompIva,
						(Main) DaoSingletonObjectProvider.getJMainFrame());

				// Per le distinte
				if (UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM")) {
					// Con il parametro NO_DIST_EXPORT a S le distinte non si gestiscono
					boolean disattivaDistExport = UtSingletonObjectProvider.getEnFissi().GetField("NO_DIST_EXPORT", "")
							.equals("S");

					// Only when the NO_DIST_EXPORT parameter is not "S" does the goods type decide
					// whether a delivery note must be attached.
					if (!disattivaDistExport) {
						// Builds the goods type entity from the code in this panel, not from the
						// document.
						BaEnTipoMerceRSM enTM = new BaEnTipoMerceRSM(txtTipMerce.getString());
						// Controllo se il tipo merce prevede di presentare la distinta
						if (enTM.daPresentare()) {
							// The table maps goods type code to delivery note number; here it only
							// ever holds the one goods type of this sale.
							Hashtable<String, Long> numDist = new Hashtable<String, Long>();
							// Works out the delivery note to present for this company, fiscal year
							// and goods type.
							Long nDist = BaPrDistVendite.calcolaDistintaDaPresentarePerTipoMerce(p_connection, ditta,
									eserDoc, txtTipMerce.getString());
							// A result of 0 or less stops generation with a message, so no invoice
							// is created; for example, 0 for type "A" reports that type "A" has
							// nothing to present.
							if (nDist <= 0) {
								DaoSingletonObjectProvider.getJMainFrame().showMessage(
										"Nessuna distinta da presentare per il tipo merce: " + txtTipMerce.getString(),
										1, false, true);
								return;
							}
							// Aggiunge la distinta del tipo merce
							numDist.put(txtTipMerce.getString(), nDist);
							// The table is passed only when a delivery note was found, so the
							// generator sees no delivery data in the other branches.
							gen.setDatiDistinte(numDist);
						}
					}
				}

				// Only a number the user chose is forced onto the generator.
				if (numeroFatturaDaGenerare != null) {
					gen.setNumeroFattura(numeroFatturaDaGenerare);
				}
				// Generates the invoice from this single "POS" document, using its number, series,
				// date and fiscal year; the return value tells whether an invoice was created.
				if (gen.generaDaSingoloDoc("POS", nDoc, serieDoc, dtDoc, eserDoc)) {
					((DaoAnagrafica) getDaoContainer()).recLoad(); // aggiornare la maschera se e solo se genera la fattura
					// Runs after recLoad so that apriFattura sees the invoice number just stored;
					// called earlier, the field would still be blank and nothing would open.
					apriFattura();

					// Aggiunge messaggi di avviso (se presenti)
					if (gen.getAvvisiTxt().length() > 0) {
						// Warnings are shown as plain text in a separate log window, and the
						// invoice stays generated.
						DaoLogForm log = new DaoLogForm(false);
						log.setHtmlMode(false);
						log.setText(gen.getAvvisiTxt());
						log.setTitle("Avvisi su documento generato");
						log.setVisible(true);
					}
				} else {
					// Failure shows a message of type 1 and does not reload the form.
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura non generata.", 1, false,
							true);
				}
			} else {
				// Mode 1 is the only mode accepted here, and the message names it as query mode.
				DaoSingletonObjectProvider.getJMainFrame()
						.showMessage("Operazione eseguibile in modalità interroga.", 1, false, true);
			}
		} else {
			DaoSingletonObjectProvider.getJMainFrame()
					.showMessage("Il documento è impostato come da 'non fatturare' oppure già fatturato.", 1, false,
							true);
		}
	}

	/**
	 * Esegue la contabilizzazione del documento selezionato.
	 */
	private void contabilizzaDocumento() {
		// The container supplies mode, connection and setup filter, and the PoAnPosOut ancestor
		// supplies the document key.
		DaoAnagrafica daoAnag = (DaoAnagrafica) getDaoContainer();
		PoAnPosOut obj = (PoAnPosOut) SwingUtilities.getAncestorOfClass(PoAnPosOut.class, this);
		// FS_PARTITE set to "S" tells the accounting process to handle open items.
		boolean partite = UtSingletonObjectProvider.getEnFissi().GetField("FS_PARTITE").equals("S");
		// Outside a PoAnPosOut there is no document key, and only "Vendita non trovata" is shown.
		if (obj != null) {
			// Checks run in order: not in mode 3 or mode 2, which the messages call loading and
			// editing, then the "Da contabilizzare" flag, then loaded and not yet registered.
			if (daoAnag.getModo() == 3) {
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non eseguibile in caricamento.", 1,
						false, true);
			} else if (daoAnag.getModo() == 2) {
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non eseguibile in modifica.", 1,
						false, true);
			} else if (!chkDaContab.getValue().equals("S")) {
				DaoSingletonObjectProvider.getJMainFrame()
						.showMessage("Operazione impostata come da non contabilizzare, non è attivo il flag 'Da contabilizzare'.",
								1, false, true);
			} else if (daoAnag.isRecordLoaded() && !chkRegCont.getValue().equals("S")) {
				// INIZIO CONTABILIZZAZIONE
				PoPrContPosOut cont = new PoPrContPosOut(daoAnag.getConnection(), daoAnag.getSetupFilter(), partite,
						(Main) DaoSingletonObjectProvider.getJMainFrame());
				// Number and series default to empty strings when null; the date is passed as it
				// is.
				String nDoc = DaoString.getNotNullString(obj.getNumDoc());
				String serieDoc = DaoString.getNotNullString(obj.getSerieDoc());
				Date dtDoc = obj.getDataDoc();
				// Posts the sale for the given fiscal year, number, series and date, returning
				// whether it succeeded.
				if (cont.contabilizzaDoc(DaoString.getNotNullString(obj.getEserDoc()), nDoc, serieDoc, dtDoc)) {
					DaoSingletonObjectProvider.getJMainFrame()
							.showMessage("Contabilizzazione avvenuta correttamente.", 3, false, true);
					// Reloads the record so that the registered flag, number, date and year show
					// the new posting.
					daoAnag.recLoad();
				} else {
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Contabilizzazione non avvenuta.", 1,
							false, true);
				}
			} else {
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Documento già contabilizzato.", 1, false,
						true);
			}
		} else {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Vendita non trovata.", 1, false, true);
		}
	}

	/* SCONTRINO ELETTRONICO ----------------------------------------------------- */
	/* Azioni sullo stato dello scontrino: interrogo il servizio, scarico il
	 * documento commerciale, annullo. Le chiamate al servizio girano fuori dal
	 * thread della videata: qui si raccoglie solo l'esito da mostrare nei campi. */

	/**
	 * Rilegge dal servizio lo stato dello scontrino e lo mostra nei campi
	 * corrispondenti.
	 */
	private void aggiornaStatoScontrino() {
		// A null key means either a message was already shown or the panel has no sale form above
		// it.
		String[] doc = getChiaveDocumento();
		if (doc == null) {
			return;
		}
		// The worker returns the refreshed status; the background part must not touch Swing
		// fields, and done() runs back on the event thread.
		SwingWorker<PoUtScontrinoStato, Void> w = new SwingWorker<PoUtScontrinoStato, Void>() {
			@Override
			protected PoUtScontrinoStato doInBackground() throws Exception {
				// Each run opens its own connection and closes it when the try block ends, instead
				// of sharing the form's connection across threads.
				try (Connection conn = DatabaseManager.getConnection()) {
					// The factory picks the receipt handler from the setup filter and the
					// document's number, series and year.
					PoPrScontrinoElettronico s = PoPrScontrinoFactory.perDocumento(conn, getSetupFilter(), doc[0],
							doc[1], doc[2]);
					// The outcome object carries only the service identifier into
					// aggiornaDaServizio.
					PoUtScontrinoEsito e = new PoUtScontrinoEsito();
					e.id = doc[3];
					return s.aggiornaDaServizio(doc[0], doc[1], doc[2], e);
				}
			}

			@Override
			protected void done() {
				try {
					// get() rethrows any exception from the background part wrapped in an
					// ExecutionException, whose message begins with the cause's class name.
					PoUtScontrinoStato st = get();
					// A null status is treated as no answer from the service, and the fields are
					// left unchanged.
					if (st == null) {
						messaggio("Stato dello scontrino non aggiornato: il servizio non ha risposto.", true);
						return;
					}
					// The status text is shown exactly as the service returned it.
					txtScoStato.setValue(st.stato);
					// Il numero del documento commerciale e' il numero di scontrino: lo
					// riporta anche nel campo di testata
					if (!st.numeroDocumento.isEmpty()) {
						// The document number is copied into both the receipt tab and the header
						// field, and only when it is not empty, so an empty reply keeps the
						// existing numbers.
						txtScoNumDoc.setValue(st.numeroDocumento);
						txtNrScontrino.setValue(st.numeroDocumento);
					}
					// Success uses message type 3; failures go through messaggio with type 2.
					messaggio("Stato aggiornato: " + st.stato, false);
				} catch (Exception ex) {
					// Any exception becomes an error message; an exception without a message shows
					// an empty string.
					messaggio(DaoString.getNotNullString(ex.getMessage()), true);
				}
			}
		};
		// execute() returns at once, and the fields change later, when done() runs.
		w.execute();
	}

	/**
	 * Scarica il documento commerciale e lo apre.
	 */
	private void apriDocumentoCommerciale() {
		String[] doc = getChiaveDocumento();
		if (doc == null) {
			return;
		}
		// The document number is read here on the event thread, before the worker starts, because
		// doInBackground runs on another thread.
		String numero = DaoString.getNotNullString(txtScoNumDoc.getValue()).trim();
		SwingWorker<File, Void> w = new SwingWorker<File, Void>() {
			@Override
			protected File doInBackground() throws Exception {
				try (Connection conn = DatabaseManager.getConnection()) {
					PoPrScontrinoElettronico s = PoPrScontrinoFactory.perDocumento(conn, getSetupFilter(), doc[0],
							doc[1], doc[2]);
					// Fetches the PDF by service identifier and saves it through
					// PoUtScontrinoPdf.salva together with the document number, returning the
					// file.
					return PoUtScontrinoPdf.salva(s.pdf(doc[3]), numero);
				}
			}

			@Override
			protected void done() {
				try {
					// Any failure in fetching, saving or opening ends in the same prefixed error
					// message.
					PoUtScontrinoPdf.apri(get());
				} catch (Exception ex) {
					messaggio(
							"Documento commerciale non disponibile. " + DaoString.getNotNullString(ex.getMessage()),
							true);
				}
			}
		};
		w.execute();
	}

	/**
	 * Annulla lo scontrino presso il servizio, dopo aver chiesto conferma.
	 */
	private void annullaScontrino() {
		String[] doc = getChiaveDocumento();
		if (doc == null) {
			return;
		}
		// The modal confirmation blocks until the user answers; nothing is sent before a yes.
		int risposta = JOptionPane.showConfirmDialog(
				DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
				"Annullare lo scontrino di questa vendita?\n"
						+ "Viene emesso un documento di annullo collegato: l'operazione non si puo' ritirare.",
				"Annullo scontrino", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		// No or closing the dialog returns a non-zero value and
		// aborts.
		if (risposta != JOptionPane.YES_OPTION) {
			return;
		}
		// The worker returns the service outcome, whose success flag and error text drive the
		// message.
		SwingWorker<PoUtScontrinoEsito, Void> w = new SwingWorker<PoUtScontrinoEsito, Void>() {
			@Override
			protected PoUtScontrinoEsito doInBackground() throws Exception {
				try (Connection conn = DatabaseManager.getConnection()) {
					PoPrScontrinoElettronico s = PoPrScontrinoFactory.perDocumento(conn, getSetupFilter(), doc[0],
							doc[1], doc[2]);
					// The void request receives the document key and the service identifier.
					return s.annulla(doc[0], doc[1], doc[2], doc[3]);
				}
			}

			@Override
			protected void done() {
				try {
					PoUtScontrinoEsito e = get();
					// On success only the status field is set, to "voided"; the record is not
					// reloaded.
					if (e.success) {
						txtScoStato.setValue("voided");
						messaggio("Scontrino annullato.", false);
					} else {
						// The service's error text is appended to the fixed prefix.
						messaggio("Annullo non riuscito. " + e.error, true);
					}
				} catch (Exception ex) {
					messaggio(DaoString.getNotNullString(ex.getMessage()), true);
				}
			}
		};
		w.execute();
	}

	/**
	 * Ricompone la chiave del documento (numero, serie, esercizio, identificativo
	 * presso il servizio) salendo nella gerarchia fino all'anagrafica vendita
	 * banco; null se la maschera non e' nel suo contesto o la vendita non e' stata
	 * trasmessa.
	 */
	private String[] getChiaveDocumento() {
		// The key is rebuilt from the sale form above this panel, not from the DC_ fields that
		// generaFattura reads.
		PoAnPosOut anag = (PoAnPosOut) SwingUtilities.getAncestorOfClass(PoAnPosOut.class, this);
		if (anag == null) {
			return null;
		}
		// Senza l'identificativo assegnato dal servizio non c'e' nulla su cui
		// interrogarlo: la vendita non e' mai stata trasmessa
		String id = DaoString.getNotNullString(txtScoId.getValue()).trim();
		// A blank identifier shows an information message, not an error, and stops the action.
		if (id.isEmpty()) {
			messaggio("Questa vendita non risulta trasmessa allo scontrino elettronico.", false);
			return null;
		}
		// The order is fixed: callers use indexes 0 to 2 for number, series and year and index 3
		// for the service identifier.
		return new String[] { anag.getNumDoc(), anag.getSerieDoc(), anag.getEserDoc(), id };
	}

	/**
	 * Maps the error flag to the main frame's message types: 2 for errors and 3 for information.
	 */
	private static void messaggio(String testo, boolean errore) {
		DaoSingletonObjectProvider.getJMainFrame().showMessage(testo, errore ? 2 : 3, false, true);
	}

}
