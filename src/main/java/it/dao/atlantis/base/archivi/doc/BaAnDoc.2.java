package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.maga.archivi.MaAnDocMag;
import it.dao.atlantis.ord.archivi.OrAnImpCli;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.archivi.VeAnDdtOut;
import it.dao.atlantis.vend.archivi.VeAnFattOut;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoLinkPCEmb;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.beans.action.ActionCustomInterface;
import it.dao.beans.action.ActionF12;
import it.dao.data.entity.FrwEnLicenza;
import it.dao.schema.DaoSchemaTable;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import java.awt.Color;
import java.awt.event.KeyEvent;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import org.gpl.JSplitButton.JSplitButton;

public abstract class BaAnDoc extends JInternalFrame implements DaoAnagraficaInterface, DaoZoomNavigationInterface, DaoCallbackInterface
{

    protected String p_tipoDoc = "";
    protected boolean p_isRSM = false;
    protected boolean p_coeffMagClienteGestito = false;
    private Color p_defLabelBackgroundColor;
    private String p_defPagamento;
    protected JSplitButton butSplitDoc;
    protected DaoCheckbox chkCorpoListinoLordoIva;
    protected DaoCheckbox chkCorpoLottoCreato;
    protected DaoCheckbox chkRitAcc;
    protected DaoChild cldCorpo;
    protected DaoChild cldImpon;
    protected DaoChild cldSpese;
    protected DaoChild cldVett;
    protected DaoCombobox cmbCorpoOmaggio;
    protected JButton cmdArt;
    protected DaoButton cmdCorpoLottoPers;
    protected JButton cmdCosti;
    protected JButton cmdGiac;
    protected JButton cmdListino;
    protected JButton cmdPrezzi;
    protected DaoButton cmdSalvaRiga;
    protected JSplitButton cmdSplitLotti;
    protected DaoAnagrafica daoAnagrafica1;
    protected DaoEdit daoEdit3;
    protected DaoEdit daoEdit5;
    protected JLabel jLabel101;
    protected JLabel jLabel108;
    protected JLabel jLabel114;
    protected JLabel jLabel125;
    protected JLabel jLabel128;
    protected JLabel jLabel132;
    protected JLabel jLabel44;
    protected JLabel jLabel45;
    protected JLabel jLabel52;
    protected JLabel jLabel62;
    protected JLabel jLabel65;
    protected JLabel jLabel7;
    protected JLabel jLabel83;
    protected JLabel jLabel84;
    protected JLabel lblCorpoImportoV;
    protected JLabel lblCorpoOmaggio;
    protected JLabel lblCorpoPrzLordoV;
    protected JLabel lblCorpoPrzNettoV;
    protected DaoLabel lblDescCodIva;
    protected DaoLabel lblDescContoSpesa;
    protected DaoLabel lblDescIva;
    protected DaoLabel lblDescSogg;
    protected DaoLabel lblDescSpesa;
    protected DaoLabel lblDescTipoRitenuta;
    protected DaoLabel lblDescTipoRitenuta2;
    protected DaoLabel lblDescTipoRitenuta3;
    protected JLabel lblLotto;
    protected JLabel lblTipoRitenuta;
    protected JLabel lblTipoRitenuta2;
    protected JLabel lblTipoRitenuta3;
    protected DaoLabel lblVettDescr;
    protected DaoLabel lblVettServDescr;
    protected JMenuItem mnuCheckProvvigioni;
    protected JMenuItem mnuCopiaDoc;
    protected JMenuItem mnuEtichette;
    protected JMenuItem mnuGeneraOdp;
    protected JMenuItem mnuRicercaSoggDaAutom;
    protected JPanel pnlAutomezzo;
    protected JPanel pnlCorpoHidden;
    protected DaoLinkPCEmb pnlDestinazione;
    protected JPanel pnlHide;
    protected DaoLinkPCEmb pnlTotDoc;
    protected JPanel pnlTotaliValuta;
    protected JTabbedPane tabCorpo;
    protected JTabbedPane tabLogistica;
    protected DaoTabbedPane tabTestata;
    protected DaoEdit txtAccontoTestaV;
    protected DaoEdit txtCodIva;
    protected DaoEdit txtCodRitenuta;
    protected DaoEdit txtCodRitenuta2;
    protected DaoEdit txtCodRitenuta3;
    protected DaoEdit txtCorpoCauMagCol;
    protected DaoEdit txtCorpoCodArt;
    protected DaoEdit txtCorpoCodLotto;
    protected DaoEditArea txtCorpoDescArt;
    protected DaoEdit txtCorpoImporto;
    protected DaoEdit txtCorpoImportoV;
    protected DaoEdit txtCorpoPrzLordo;
    protected DaoEdit txtCorpoPrzLordoV;
    protected DaoEdit txtCorpoPrzNetto;
    protected DaoEdit txtCorpoPrzNettoV;
    protected DaoEdit txtCorpoQta;
    protected DaoEdit txtCorpoUm;
    protected DaoEdit txtImpon;
    protected DaoEdit txtImponv;
    protected DaoEdit txtIva;
    protected DaoEdit txtIvav;
    protected DaoEdit txtListino;
    protected DaoEdit txtListinoPers;
    protected DaoEdit txtOrRigaDoc;
    protected DaoEdit txtSconti;
    protected DaoEdit txtScontiPers;
    protected DaoEdit txtScontoValTestaV;
    protected DaoEdit txtSogg;
    protected DaoEdit txtSpesaCodIva;
    protected DaoEdit txtSpesaConto;
    protected DaoEdit txtSpesaId;
    protected DaoEdit txtSpesaImp;
    protected DaoEdit txtSpesaImpV;
    protected DaoEdit txtUIDRiga;
    protected DaoEdit txtVettCod;


    /**
     * Creates new form BaAnDoc
     */
    public BaAnDoc() {
        initComponents();
        txtCorpoCodArt.setBackground(new Color(255, 0, 0));
        FrwEnLicenza lic = new FrwEnLicenza();
        String piva = (String) lic.GetField("LT_PIVACOE", "");
        // The article button and the document copy menu are shown only when the license VAT field
        // equals this exact code; any other licence hides both.
        if (!piva.equals("SM22326")) {
            cmdArt.setVisible(false);
            mnuCopiaDoc.setVisible(false);
        }
        // Saved before anything recolours the label, so the subject label can later be put back to
        // its original background.
        p_defLabelBackgroundColor = lblDescSogg.getBackground();
        // This throws if the PAGAMENTO_DEFAULT setting is read back as null, because trim runs on
        // the result directly.
        p_defPagamento = UtSingletonObjectProvider.getEnFissi().GetFieldString("PAGAMENTO_DEFAULT").trim();
        pnlHide.setVisible(false);
        // Each concrete subclass must also implement DocumentInterface, or this cast throws
        // ClassCastException while the frame is still being built. The data objects returned here
        // are bound to the editors before any grid column is defined below.
        daoAnagrafica1.setDaoData(((DocumentInterface) this).getDataPrincipale());
        cldCorpo.setDataChild(((DocumentInterface) this).getDataCorpo());
        cldSpese.setDataChild(((DocumentInterface) this).getDataSpese());
        cldVett.setDataChild(((DocumentInterface) this).getDataVettori());
        cldImpon.setDataChild(((DocumentInterface) this).getDataImponibili());
        pnlTotDoc.setDataLinkPCEmb(((DocumentInterface) this).getDataTotali());
        pnlDestinazione.setDataLinkPCEmb(((DocumentInterface) this).getDataDestinazioni());
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoCodArt, "Codice", 14, "TEXT", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoDescArt, "Descrizione", 38, "TEXT", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoUm, "UM", 3, "TEXT", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoQta, "Qta", 8, "QTA", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoPrzLordo, "Prz. Lordo", 11, "PRICE", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoPrzNetto, "Prz. Netto", 11, "PRICE", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoImporto, "Importo", 11, "AMOUNT", 0));
        cldSpese.addGridColumnDef(new DaoChildGridColumnDefinition(txtSpesaId, "Codice", 10, "TEXT", 0));
        cldSpese.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescSpesa, "Descrizione", 25, "TEXT", 0));
        cldSpese.addGridColumnDef(new DaoChildGridColumnDefinition(txtSpesaImp, "Importo", 11, "AMOUNT", 0));
        cldSpese.addGridColumnDef(new DaoChildGridColumnDefinition(txtSpesaImpV, "Importo val.", 11, "AMOUNT", 0));
        cldSpese.addGridColumnDef(new DaoChildGridColumnDefinition(txtSpesaConto, "conto", 13, "TEXT", 0));
        cldSpese.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescContoSpesa, "Descr. conto", 20, "TEXT", 0));
        cldSpese.addGridColumnDef(new DaoChildGridColumnDefinition(txtSpesaCodIva, "Cod.IVA", 6, "TEXT", 0));
        cldSpese.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescCodIva, "Descr.IVA", 25, "TEXT", 0));
        cldVett.addGridColumnDef(new DaoChildGridColumnDefinition(txtVettCod, "Codice", 13, "TEXT", 0));
        cldVett.addGridColumnDef(new DaoChildGridColumnDefinition(lblVettDescr, "Nome", 40, "TEXT", 0));
        cldVett.addGridColumnDef(new DaoChildGridColumnDefinition(lblVettServDescr, "Serv.", 40, "TEXT", 0));
        cldImpon.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodIva, "Cod.IVA", 8, "TEXT", 0));
        cldImpon.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescIva, "Descrizione", 32, "TEXT", 0));
        cldImpon.addGridColumnDef(new DaoChildGridColumnDefinition(txtImpon, "Imponibile", 14, "AMOUNT", 0));
        cldImpon.addGridColumnDef(new DaoChildGridColumnDefinition(txtIva, "IVA", 14, "AMOUNT", 0));
        cldImpon.addGridColumnDef(new DaoChildGridColumnDefinition(txtImponv, "Imponibile Val.", 14, "AMOUNT", 0));
        cldImpon.addGridColumnDef(new DaoChildGridColumnDefinition(txtIvav, "IVA Val.", 14, "AMOUNT", 0));
        pnlCorpoHidden.setVisible(false);
        // The layout must have a header tab at index 3 and a body tab at index 6; their titles
        // come from the subclass, so this tab depends on the document type.
        tabTestata.setTitleAt(3, ((DocumentInterface) this).getTitoloSpecifico());
        tabCorpo.setTitleAt(6, ((DocumentInterface) this).getTitoloSpecificoCorpo());

        // The document type also becomes the counter id, so each subclass numbers its documents on
        // its own counter.
        p_tipoDoc = ((DocumentInterface) this).getTipoDoc();
        daoAnagrafica1.setCounterId(p_tipoDoc);

        daoAnagrafica1.setContainerTitle(((DocumentInterface) this).getTitolo());
        daoAnagrafica1.setIdSearch(((DocumentInterface) this).getIdSearch());
        txtSpesaId.setIdSearch(((DocumentInterface) this).getIdSearchSpese());
        txtSpesaId.setLinkQueryId(((DocumentInterface) this).getLinkQueryIDSpese());

        txtListino.setIdSearch(((DocumentInterface) this).getIdSearchListino());
        txtListino.setLinkQueryId(((DocumentInterface) this).getLinkQueryIDListino());
        txtListinoPers.setIdSearch(((DocumentInterface) this).getIdSearchListinoPers());
        txtListinoPers.setLinkQueryId(((DocumentInterface) this).getLinkQueryIDListinoPers());
        txtSconti.setIdSearch(((DocumentInterface) this).getIdSearchSconti());
        txtSconti.setLinkQueryId(((DocumentInterface) this).getLinkQueryIDSconti());
        txtScontiPers.setIdSearch(((DocumentInterface) this).getIdSearchScontiPers());
        txtScontiPers.setLinkQueryId(((DocumentInterface) this).getLinkQueryIDScontiPers());
        
        //imposta la modalita` per importi in valuta in base al setup
        boolean valute = (DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS2_VALUTE_ESTERE")).equals("S"));
        if (valute == false) {
            lblCorpoPrzLordoV.setVisible(false);
            txtCorpoPrzLordoV.setVisible(false);

            lblCorpoPrzNettoV.setVisible(false);
            txtCorpoPrzNettoV.setVisible(false);

            lblCorpoImportoV.setVisible(false);
            txtCorpoImportoV.setVisible(false);

            this.jLabel128.setVisible(false);
            this.txtScontoValTestaV.setVisible(false);

            this.jLabel101.setVisible(false);
            this.txtAccontoTestaV.setVisible(false);

            this.jLabel84.setVisible(false);
            this.txtSpesaImpV.setVisible(false);

            this.jLabel44.setVisible(false);
            this.txtImponv.setVisible(false);

            this.jLabel45.setVisible(false);
            this.txtIvav.setVisible(false);
            
            this.jLabel108.setVisible(false);
            this.daoEdit3.setVisible(false);
            
            this.jLabel114.setVisible(false);
            this.daoEdit5.setVisible(false);

            
            // Unlike the single fields above, the whole currency totals panel is removed through
            // hidePanel.
            this.hidePanel(pnlTotaliValuta);
        }
        if (UtSingletonObjectProvider.getEnFissi().GetFieldString("HIDE_OMAGGI").equals("S")) {
            lblCorpoOmaggio.setVisible(false);
            cmbCorpoOmaggio.setVisible(false);
        }

        cmdSalvaRiga.setMnemonic('c');

        // limita la descrizione articolo a 2048 caratteri
        AbstractDocument pDoc = (AbstractDocument) txtCorpoDescArt.getDocument();
        pDoc.setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int off, String str, AttributeSet a) throws BadLocationException {

                if (str != null && txtCorpoDescArt.getText().length() < 2048) {
                    super.insertString(fb, off, str, a);
                }
            }
        });

        // Lot controls always start hidden here; the split lot button and custom lot button
        // likewise start hidden.
        chkCorpoLottoCreato.setVisible(false);
        txtCorpoCodLotto.setVisible(false);
        lblLotto.setVisible(false);

        cmdSplitLotti.setVisible(false);

        cmdCorpoLottoPers.setVisible(false);

        // Row order and row UID fields are shown only in develop mode.
        if (DaoSingletonObjectProvider.getDevelopMode() == false) {
            jLabel125.setVisible(false);
            txtOrRigaDoc.setVisible(false);
            jLabel132.setVisible(false);
            txtUIDRiga.setVisible(false);
        }
        // All four grids size their columns as percentages, so the widths given above are read as
        // shares, not pixels.
        cldVett.setColumnWidthPercentage(true);
        cldImpon.setColumnWidthPercentage(true);
        cldSpese.setColumnWidthPercentage(true);
        cldCorpo.setColumnWidthPercentage(true);

        //vedo se la tabella clienti ha il campo coefficiente magazzino
        DaoSchemaTable tbl = DaoSingletonObjectProvider.getApplicationSchemaContainer(DaoSingletonObjectProvider.getConnection()).getSchemaContainer().getTable("CLIENTI");
        // The customer warehouse coefficient is used only when the CLIENTI table really has the
        // CU_COEFMAG column, so older databases keep working without it.
        if (tbl.getField("CU_COEFMAG") != null) {
            p_coeffMagClienteGestito = true;
        }

        // The labels menu appears only for warehouse documents, outgoing invoices, outgoing
        // delivery notes and customer commitments; all other subclasses hide it.
        if ((this instanceof MaAnDocMag) || (this instanceof VeAnFattOut) || (this instanceof VeAnDdtOut) || (this instanceof OrAnImpCli)) {
            mnuEtichette.setVisible(true);
        } else {
            mnuEtichette.setVisible(false);
        }

        // Withholding controls start hidden and are turned back on only by the check below.
        chkCorpoListinoLordoIva.setVisible(false);
        this.chkRitAcc.setVisible(false);
        this.lblTipoRitenuta.setVisible(false);
        this.lblDescTipoRitenuta.setVisible(false);
        this.txtCodRitenuta.setVisible(false);
        this.lblTipoRitenuta2.setVisible(false);
        this.lblDescTipoRitenuta2.setVisible(false);
        this.txtCodRitenuta2.setVisible(false);
        this.lblTipoRitenuta3.setVisible(false);
        this.lblDescTipoRitenuta3.setVisible(false);
        this.txtCodRitenuta3.setVisible(false);

        // Withholding tax applies only when RITENUTE_VENDITE is "S" and the runtime class is
        // exactly VeAnFattOut; a subclass of VeAnFattOut has a different canonical name and keeps
        // them hidden.
        if (UtSingletonObjectProvider.getEnFissi().GetField("RITENUTE_VENDITE", "N").equals("S") && getClass().getCanonicalName().equals("it.dao.atlantis.vend.archivi.VeAnFattOut")) {
            this.chkRitAcc.setVisible(true);
            this.lblTipoRitenuta.setVisible(true);
            this.lblDescTipoRitenuta.setVisible(true);
            this.txtCodRitenuta.setVisible(true);
            this.lblTipoRitenuta2.setVisible(true);
            this.lblDescTipoRitenuta2.setVisible(true);
            this.txtCodRitenuta2.setVisible(true);
            this.lblTipoRitenuta3.setVisible(true);
            this.lblDescTipoRitenuta3.setVisible(true);
            this.txtCodRitenuta3.setVisible(true);
        }

        // With CHECK_PRZ_PRECEDENTE on, F12 in the gross price field fills in the previous price.
        // The cast assumes the field's action map holds an ActionF12 under "actionF12"; without
        // it, act is null and the call fails.
        if (UtSingletonObjectProvider.getEnFissi().GetField("CHECK_PRZ_PRECEDENTE", "N").equals("S")) {
            ActionF12 act = (ActionF12) txtCorpoPrzLordo.getActionMap().get("actionF12");
            act.setCustomAction(new ActionCustomInterface() {
                public void action() {
                    impostaPrezzoPrecedente();
                }
            });

        }

        cmdGiac.setMnemonic('G');
        cmdCosti.setMnemonic('o');
        cmdPrezzi.setMnemonic('P');
        cmdListino.setMnemonic('L');
        // The split button is kept out of the automatic lock and unlock of the form controls.
        butSplitDoc.setAutoLockUnlock(false);
        jLabel7.setLabelFor(txtSogg);
        jLabel7.setDisplayedMnemonic('S');
        jLabel62.setLabelFor(txtCorpoCodArt);
        jLabel62.setDisplayedMnemonic('A');
        jLabel65.setLabelFor(txtCorpoQta);
        jLabel65.setDisplayedMnemonic('Q');
        // Tab 3 gets no mnemonic because its title is set per subclass and may not contain a fixed
        // letter.
        tabTestata.setMnemonicAt(0, KeyEvent.VK_I);

        tabTestata.setMnemonicAt(1, KeyEvent.VK_M);

        tabTestata.setMnemonicAt(2, KeyEvent.VK_L);

        tabTestata.setMnemonicAt(4, KeyEvent.VK_R);

        tabTestata.setMnemonicAt(5, KeyEvent.VK_E);
        tabLogistica.setMnemonicAt(0, KeyEvent.VK_C);
        tabLogistica.setMnemonicAt(1, KeyEvent.VK_T);
        tabLogistica.setMnemonicAt(2, KeyEvent.VK_M);

        tabLogistica.setMnemonicAt(3, KeyEvent.VK_D);
        tabLogistica.setMnemonicAt(4, KeyEvent.VK_V);


        // Each optional feature stays visible but disabled, or is hidden, when its module is not
        // installed.
        if (DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("DBASE") == false) {
            mnuGeneraOdp.setEnabled(false);
        }

        if (DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("AGE") == false) {
            mnuCheckProvvigioni.setEnabled(false);
        }

        if (DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("AUMZ") == false) {
            pnlAutomezzo.setVisible(false);
            mnuRicercaSoggDaAutom.setVisible(false);
        }

        // Setting up the body grid does not run the article link; the callback to this frame is
        // registered only when language translations are on.
        txtCorpoCodArt.setExecuteLinkOnChildGridSetup(false);
        if (UtSingletonObjectProvider.getEnFissi().GetField("TRADUZIONI_LINGUA", "N").equals("S")) {
            txtCorpoCodArt.setCallBackClass(this);
        }

        // San Marino installations are those with FS_NAZIONE equal to "SM"; any other value,
        // including a missing one, counts as not San Marino.
        p_isRSM = UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM");
        if (p_isRSM == false) {
            // Only non San Marino installations get this tooltip, which says gift rows are for
            // bookkeeping only there and do not change document totals.
            this.cmbCorpoOmaggio.setToolTipText("<html>Per la gestione omaggi riferirsi al manuale: 'Omaggi in fattura elettronica'<br>Per installazioni:<br> - Italia -> l'attivazione dell'omaggio 'Omaggio no iva'e 'Omaggio addebito iva' serve solo per la corretta contabilizzazione (il prezzo va messo in negativo)<br><strong>Non incide sui totali del documento.</strong><br><br> - San Marino -> l'attivazione dell'omaggio incide sui totali del documento</html>");
        }

        // The linked warehouse reason on a row is editable only when the registry entry exists and
        // its value is "S"; otherwise its default edit state stays.
        BaEnRegistro enReg = new BaEnRegistro("ABILITA_MOD_CAUSALE_COLL_SN");
        if (enReg.Exists() && enReg.GetFieldString("RE_VALORE").trim().equals("S")) {
           txtCorpoCauMagCol.setEditable(true);

        }
        // With ACCONTO_SCONTO set to "S", the down payment labels are relabelled as discount on
        // total; the currency label changes with them.
        if (UtSingletonObjectProvider.getEnFissi().GetField("ACCONTO_SCONTO", "").equals("S")) {
            jLabel52.setText("Sconto su totale");
            jLabel83.setText("Sconto su totale");
            jLabel101.setText("Sconto su totale valuta");
        }
    }



}
