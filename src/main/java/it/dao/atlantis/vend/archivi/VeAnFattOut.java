/*
 * Builds and drives the desktop editor for outgoing sales invoices on top of the generic document
 * editor BaAnDoc, overriding its lifecycle hooks. The constructor adds the header and body panels
 * and footer tabs for due dates, receipts and the pension fund, and wires the electronic-invoice
 * menus. caricaCausaleDoc and afterRecLoad read the reason code's specific settings into
 * p_tipoMerceIva and p_tipoMerceEsen, which beforeRecSave later uses to pick the San Marino goods
 * type. beforeRecSave also checks the document type, regenerates due dates and applies
 * declaration-of-intent and stamp-duty rules. eventLoad may start a guided create-or-search
 * dialog, but only when the constructor did not receive a start key.
 */
package it.dao.atlantis.vend.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.base.archivi.doc.DocumentInterface;
import it.dao.atlantis.base.data.entity.BaEnCausDoc;
import it.dao.atlantis.base.data.entity.BaEnCausDocSpecifici;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnCodiceIva;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnDocSpecifici;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.data.entity.BaEnTipoMerceRSM;
import it.dao.atlantis.base.proc.BaPrCalcScadenze;
import it.dao.atlantis.base.proc.BaPrDistVendite;
import it.dao.atlantis.base.util.packinglist.PackingListHelper;
import it.dao.atlantis.ecommwc.proc.WcPrPubblica;
import it.dao.atlantis.util.App;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.atlantis.util.varianti.UtilVarianti;
import it.dao.atlantis.vend.data.VeDaFattOut;
import it.dao.atlantis.vend.data.VeDaFattOutCorpo;
import it.dao.atlantis.vend.data.VeDaFattOutDest;
import it.dao.atlantis.vend.data.VeDaFattOutImpon;
import it.dao.atlantis.vend.data.VeDaFattOutSpec;
import it.dao.atlantis.vend.data.VeDaFattOutSpese;
import it.dao.atlantis.vend.data.VeDaFattOutTot;
import it.dao.atlantis.vend.data.VeDaFattOutVettori;
import it.dao.atlantis.vend.dialog.VeMkFattOutTotali;
import it.dao.atlantis.vend.dialog.VeMkListaDocFattOut;
import it.dao.atlantis.vend.panel.VePanelFattOut;
import it.dao.atlantis.vend.panel.VePanelFattOutCassaPrev;
import it.dao.atlantis.vend.panel.VePanelFattOutCorpo;
import it.dao.atlantis.vend.panel.VePanelFattOutIncassi;
import it.dao.atlantis.vend.panel.VePanelFattOutScad;
import it.dao.atlantis.vend.proc.VePrDichIntento;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoChildEventBeforeRowDelete;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoDataLinkPCEmb;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoShowData;
import it.dao.report.DaoReportDataWorker;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoDialog;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoAppLoggerDb;
import it.dao.util.log.DaoLogger;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * Besides the document-editor contract, it is a report data worker: processData at the bottom
 * post-processes report rows before printing.
 */
public class VeAnFattOut extends BaAnDoc implements DocumentInterface, DaoReportDataWorker
{
/**
 * Header panel with the invoice-specific fields; almost every hook reads or writes flags through
 * its getters.
 */
protected VePanelFattOut p_specTesta;
/**
 * Due-date footer tab; beforeRecSave rewrites its rows when due dates are automatic, and
 * chkScadManuali switches it between read-only and editable.
 */
protected VePanelFattOutScad p_pnlScad;
protected VePanelFattOutIncassi p_pnlIncassi;
protected VePanelFattOutCassaPrev p_pnlCassaPrev;
/**
 * Extra body panel added under the document body.
 */
protected VePanelFattOutCorpo p_specCorpo;

/**
 * Goods type for taxable invoices, from the reason code field CD_FTO_TIPMERCE; stays empty until
 * caricaCausaleDoc or afterRecLoad fills it.
 */
private String p_tipoMerceIva = "";
/**
 * Goods type for exempt invoices, from CD_FTO_TIPMERCEES; beforeRecSave picks between this and
 * p_tipoMerceIva.
 */
private String p_tipoMerceEsen = "";
/**
 * True when the frame was opened on a given record key; it then suppresses the create-or-search
 * dialog in eventLoad.
 */
private boolean p_caricataFattura = false;

/**
 * Passing null means no start key, so p_caricataFattura stays false and the opening dialog in
 * eventLoad can appear.
 */
public VeAnFattOut()
{
this(null);
}

/**
 * The base handling runs first; then, if the deferred-invoice flag is "S" and txtOrNDoc is not
 * blank, the user must confirm, because the rows can no longer be invoiced once deleted.
 */
public void beforeRowDeleteCorpo(DaoChildEventBeforeRowDelete evt)
    {
    super.beforeRowDeleteCorpo(evt);
    // Su fattura differita le righe cancellate non sono piu' fatturabili
    if (p_specTesta.getFattDiff().getValue().equals("S") && !txtOrNDoc.getString().trim().equals(""))
        {
        int resp = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                "Attenzione! La cancellazione di una o più righe da una fattura differita rende queste righe non più fatturabili.\n\nSicuro di voler procedere?",
                "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
        // Any answer other than Yes, including closing the dialog, cancels the row deletion.
        if (resp != JOptionPane.YES_OPTION)
            evt.setCancelEvent(true);
        }
    }

/**
 * Builds the invoice-specific UI on top of the base editor; startvalue, when not null, is the key
 * of the record to open.
 */
public VeAnFattOut(Hashtable<String, Object> startvalue)
    {
    daoAnagrafica1.setHeplId(2443);
    p_specTesta = new VePanelFattOut();
    pnlSpec.add(p_specTesta);
    // The header panel gets its own data link before setPanelSpecTesta registers it with the base
    // editor, so its fields are bound from the start.
    p_specTesta.setDataLinkPCEmb(new VeDaFattOutSpec());
    setPanelSpecTesta(p_specTesta);
    p_specCorpo = new VePanelFattOutCorpo();
    pnlCorpoDocumento.add(p_specCorpo);
    daoAnagrafica1.setZoomClass("it.dao.atlantis.vend.zoom.VeZoDocFattOut");

    p_pnlScad = new VePanelFattOutScad();
    // Footer tabs are added in this order: due dates, receipts, pension fund.
    tabPiede.addTab("Scadenze", new ImageIcon(((Object)this).getClass().getResource("/it/dao/atlantis/base/risorse/famfam/calendar.png")), p_pnlScad);
    p_pnlIncassi = new VePanelFattOutIncassi();
    tabPiede.addTab("Incassi", new ImageIcon(((Object)this).getClass().getResource("/it/dao/atlantis/base/risorse/famfam/money_in.png")), p_pnlIncassi);
    p_pnlCassaPrev = new VePanelFattOutCassaPrev();
    tabPiede.addTab("Cassa previdenziale", new ImageIcon(((Object)this).getClass().getResource("/it/dao/atlantis/base/risorse/i_dati_fiscali.png")), p_pnlCassaPrev);
    // The pension-fund child grid is handed to the base class so it takes part in the document's
    // load and save.
    setChildCassaPrevid(p_pnlCassaPrev.getDaoChild());

    // Ticking or unticking the manual due-date flag immediately toggles whether the due-date grid
    // can be edited.
    p_specTesta.getScadManuali().addActionListener(evt -> chkScadManuali());
    // With a start key the base editor opens that record, and the flag stops eventLoad from
    // offering the create/search choice.
    if (startvalue != null)
        {
        daoAnagrafica1.setStartKeyValue(startvalue);
        p_caricataFattura = true;
        }

    // All four grids (body, taxable amounts, expenses, carriers) share one background for normal
    // and last rows.
    Color bg = new Color(253, 255, 195);
    cldCorpo.setGridBackground(bg);
    cldCorpo.setGridLastRowBackground(bg);
    cldImpon.setGridBackground(bg);
    cldImpon.setGridLastRowBackground(bg);
    cldSpese.setGridBackground(bg);
    cldSpese.setGridLastRowBackground(bg);
    cldVett.setGridBackground(bg);
    cldVett.setGridLastRowBackground(bg);

    // The post-to-accounts button is only shown when the CONT module is installed.
    if (!DaoSingletonObjectProvider.getJMainFrame().getInstalledModule().contains("CONT"))
        p_specTesta.getButtonContabilizza().setVisible(false);

    Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
    // In the reduced mode (module FERSM_LITE or the DOC_WIZARD_RSM registry value "S"), the stock,
    // cost, price, price-list and item buttons are hidden and the split button gets a smaller
    // popup of electronic-invoice actions.
    if (DaoSingletonObjectProvider.getJMainFrame().getInstalledModule().contains("FERSM_LITE") || DaoString.getNotNullString(mn.getRegistro(Main.RegistroCostants.DOC_WIZARD_RSM)).equals("S"))
        {
        cmdGiac.setVisible(false);
        cmdCosti.setVisible(false);
        cmdPrezzi.setVisible(false);
        cmdListino.setVisible(false);
        cmdArt.setVisible(false);

        JPopupMenu mnuDocFeRsmLite = new JPopupMenu();
        JMenuItem mnuGeneraSave = new JMenuItem();
        mnuGeneraSave.setText("Genera fattura elettronica e salva");
        mnuDocFeRsmLite.add(mnuGeneraSave);
        mnuGeneraSave.addActionListener(evt -> p_specTesta.generaFE(VePanelFattOut.ModoGeneraFE.GENERA_SALVA));
        JMenuItem mnuGeneraInvia = new JMenuItem();
        mnuGeneraInvia.setText("Genera fattura elettronica e invia");
        mnuDocFeRsmLite.add(mnuGeneraInvia);
        mnuGeneraInvia.addActionListener(evt -> p_specTesta.generaFE(VePanelFattOut.ModoGeneraFE.GENERA_INVIA));
        mnuDocFeRsmLite.add(new JSeparator());
        JMenuItem mnuDatiDDT = new JMenuItem();
        mnuDatiDDT.setText("Dati DDT");
        mnuDocFeRsmLite.add(mnuDatiDDT);
        mnuDatiDDT.addActionListener(evt -> p_specTesta.gestioneDatiDDT());
        JMenuItem mnuDatiFatture = new JMenuItem();
        mnuDatiFatture.setText("Dati fatture collegate");
        mnuDocFeRsmLite.add(mnuDatiFatture);
        mnuDatiFatture.addActionListener(evt -> p_specTesta.datiAggiuntiviFe("Dati fatture collegate", "fatt_coll"));
        mnuDocFeRsmLite.add(new JSeparator());
        JMenuItem mnuVisFatturaElettr = new JMenuItem();
        mnuVisFatturaElettr.setText("Visualizza fattura elettronica");
        mnuDocFeRsmLite.add(mnuVisFatturaElettr);
        mnuVisFatturaElettr.addActionListener(evt -> p_specTesta.visualizzaFatturaElettronica());
        // This popup replaces the split button's menu; its items call the same header panel
        // actions as the full menu built below.
        butSplitDoc.setPopupMenu(mnuDocFeRsmLite);
        }

    // Menu azioni fattura elettronica
    JMenu mnuFe = new JMenu("Fattura elettronica");
    mnuFe.setIcon(new ImageIcon(((Object)this).getClass().getResource("/it/dao/atlantis/base/risorse/i_fattura_elettr.png")));
    JMenuItem mnuGeneraInvia = new JMenuItem();
    mnuGeneraInvia.setIcon(new ImageIcon(((Object)this).getClass().getResource("/it/dao/atlantis/base/risorse/famfam/launch.png")));
    mnuGeneraInvia.setText("Genera fattura elettronica e invia");
    mnuFe.add(mnuGeneraInvia);
    mnuGeneraInvia.addActionListener(evt -> p_specTesta.generaFE(VePanelFattOut.ModoGeneraFE.GENERA_INVIA));
    JMenuItem mnuGeneraSave = new JMenuItem();
    mnuGeneraSave.setIcon(new ImageIcon(((Object)this).getClass().getResource("/it/dao/atlantis/base/risorse/famfam/data_xml.png")));
    mnuGeneraSave.setText("Genera fattura elettronica e salva");
    mnuFe.add(mnuGeneraSave);
    mnuGeneraSave.addActionListener(evt -> p_specTesta.generaFE(VePanelFattOut.ModoGeneraFE.GENERA_SALVA));
    // The DDT data item is added only when p_isRSM is set by the base class.
    if (p_isRSM)
        {
        JMenuItem mnuDatiDDT = new JMenuItem();
        mnuDatiDDT.setIcon(new ImageIcon(((Object)this).getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_lorry.png")));
        mnuDatiDDT.setText("Dati DDT");
        mnuFe.add(mnuDatiDDT);
        mnuDatiDDT.addActionListener(evt -> p_specTesta.gestioneDatiDDT());
        }
    // Generate-and-send stays enabled only if at least one of these two modules is installed;
    // otherwise only generate-and-save is usable.
    if (!DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled(DaoString.decodeHex("464550524f"))
            && !DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled(DaoString.decodeHex("464552534d")))
        mnuGeneraInvia.setEnabled(false);
    mnuDocAction.add(mnuFe);
    // Adds the packing-list entry to this document's menus.
    PackingListHelper.addDocumentMenuItem(this);
    }

public String getTitoloSpecifico() { return "Fatture"; }
public String getTitoloSpecificoCorpo() { return "Fatture"; }
/**
 * Type code "FATT_OUT"; the same literal is also used directly in the reason-code and document
 * lookups below.
 */
public String getTipoDoc() { return "FATT_OUT"; }
public String getTitolo() { return "Emissione Fatture"; }
public String getIdSearch() { return "FATT_OUT"; }

/**
 * Each getter returns a new data object on every call; the base class uses them to bind header,
 * body, expenses, carriers, destinations, taxable amounts and totals.
 */
public DaoData getDataPrincipale() { return new VeDaFattOut(); }
public DaoDataChild getDataCorpo() { return new VeDaFattOutCorpo(); }
public DaoDataChild getDataSpese() { return new VeDaFattOutSpese(); }
public DaoDataChild getDataVettori() { return new VeDaFattOutVettori(); }
public DaoDataLinkPCEmb getDataDestinazioni() { return new VeDaFattOutDest(); }
public DaoDataChild getDataImponibili() { return new VeDaFattOutImpon(); }
public DaoDataLinkPCEmb getDataTotali() { return new VeDaFattOutTot(); }
public String getIdSearchSpese() { return "SPESE_ATT"; }
public String getLinkQueryIDSpese() { return "SPESE_ATT_DEC"; }

/**
 * The base class loads the reason code first; then the reason code's invoice-specific defaults are
 * copied into the header panel.
 */
public void caricaCausaleDoc(String codiceDoc, boolean isChanged)
    {
    super.caricaCausaleDoc(codiceDoc, isChanged);
    //carico dati specifici fattura
    boolean setup = false;
    // Defaults are applied in mode 3 always, and in mode 2 only when the reason code actually
    // changed (isChanged); the user is then told that the values were reset.
    if (daoAnagrafica1.getModo() == 3)
        setup = true;
    else if (daoAnagrafica1.getModo() == 2 && isChanged)
        {
        setup = true;
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Dati specifici documento reimpostati ai valori di default", 3, false, true);
        }
    if (setup)
        {
        // leggo dati specifici della causale
        Hashtable ht = caricaDatiSpecificiDocumento(p_connection, p_filter, txtCausale.getString());
        p_specTesta.getScaricaMag().setValue(DaoString.getNotNullString(ht.get("CD_FTO_SCAMAG")));
        p_specTesta.getDaContabilizzare().setValue(DaoString.getNotNullString(ht.get("CD_FTO_DACONTAB")));
        p_specTesta.getTipoDoc().setValue(DaoString.getNotNullString(ht.get("CD_FTO_TIPO")));
        p_specTesta.getGenProvvigioni().setValue(DaoString.getNotNullString(ht.get("CD_FTO_GENPROV")));
        // Both goods types are kept for beforeRecSave, which may switch the goods type according
        // to the VAT exemption.
        p_tipoMerceIva = DaoString.getNotNullString(ht.get("CD_FTO_TIPMERCE"));
        p_tipoMerceEsen = DaoString.getNotNullString(ht.get("CD_FTO_TIPMERCEES"));
        // Forzo tipo merce alla regola prevista dalla causale
        p_specTesta.getTipMerce().setValue(DaoString.getNotNullString(ht.get("CD_FTO_TIPMERCE")));
        // executeLink refreshes the linked lookup after the goods type is set directly.
        p_specTesta.getTipMerce().executeLink();
        }
    }
   
/**
 * Finds the active declarations of intent for a subject at the document date and returns NUM,
 * ANNO, CODIVA, BOLLO_SN and BOLLO for the chosen one, or null when none exist or the user
 * cancels.
 */
public static HashMap<String, Object> selectDichiarazioneIntento(Connection conn, String ditta, String soggetto, Date dtDoc)
    {
    DaoList dl = VePrDichIntento.findDichirazioneIntento(conn, ditta, soggetto, dtDoc);
    if (dl.size() > 0)
        {
        int row = -1;
        // With exactly one declaration it is taken without asking; with several, a modal grid lets
        // the user pick one.
        if (dl.size() == 1)
            row = 0;
        else
            {
            BaEnSoggetto enSogg = new BaEnSoggetto(conn, ditta, soggetto);
            DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true, conn, ditta);
            s.setTitle("Seleziona una dichiarazione d'intento - Cliente " + soggetto + " " + DaoString.getNotNullString(enSogg.GetField("SO_RAGSOC", "")));
            s.setEnterConferma(true);
            s.getDaoMask().setCaptionCancel("Annulla");
            s.getDaoMask().setCaptionOk("Seleziona dichiarazione");
            s.setData(dl);
            s.addColumnDefinition(new DaoTableColumnDefinition("N.Progr.", 60, "NUMERIC"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Anno", 60, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Data Reg.", 90, "DATE"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Data Lett. Cli.", 90, "DATE"));
            s.addColumnDefinition(new DaoTableColumnDefinition("N.Lett. Cli.", 80, "NUMERIC"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Tipo", 50, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Cod.IVA", 80, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Descr.IVA", 200, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Bollo S/N", 100, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Bollo", 100, "AMOUNT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Note", 200, "TEXT"));
            // Single selection means rows[0] is the only selected row; for example, picking the
            // second of three declarations gives row 1.
            s.setMultiselect(false);
            s.setVisible(true, false);
            if (s.isConfirmed())
                {
                int[] rows = s.getSelectedRows();
                row = rows[0];
                }
            }
        // row stays -1 when the user cancels, so the method returns null, exactly as when no
        // declaration exists.
        if (row >= 0)
            {
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put("NUM", dl.getValue(row, "LI_NPROGR"));
            result.put("ANNO", dl.getValue(row, "LI_ANNO"));
            result.put("CODIVA", dl.getValue(row, "LI_CODESEIVA"));
            result.put("BOLLO_SN", dl.getValue(row, "LI_BOLLO_SN"));
            result.put("BOLLO", dl.getValue(row, "LI_BOLLO_IMP"));
            return result;
            }
        else
            return null;
        }
    else
        return null;
    }
/**
 * Only for customers (tipo "C"), after the base subject load, this fills transport notes, may ask
 * about VAT and applies a declaration of intent.
 */
public void caricaDatiSoggetto()
    {
    super.caricaDatiSoggetto();
    if (p_tipoSoggetto.equals("C"))
        {
        // Eseguito in coda agli eventi Swing gia' pendenti
        SwingUtilities.invokeLater(() -> 
        {
        BaEnCliente enCli = new BaEnCliente(p_soggetto);
        if (enCli.Exists())
            {
            // The customer's delivery notes are copied only into an empty field, so notes the user
            // typed are kept; the forced change flag makes the copy count as an edit.
            if (DaoString.getNotNullString(txtNoteTrasp.getText()).trim().equals(""))
                {
                txtNoteTrasp.setText(DaoString.getNotNullString(enCli.GetField("CL_NOTECONS")));
                txtNoteTrasp.setForceValueChanged(true);
                }
            Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
            if (mn.isSimpleFeRsm() || DaoString.getNotNullString(mn.getRegistro(Main.RegistroCostants.DOC_WIZARD_RSM)).equals("S"))
                {
                String[] buttons =
                    { "Fattura senza IVA", "Fattura con IVA" };
                // Answer 0 sets exemption code "ESE" and answer 1 clears it; closing the dialog
                // returns -1, which matches no case and leaves the code as it was.
                int resp = JOptionPane.showInternalOptionDialog(
                        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "La fattura deve avere l'IVA ?", "Domanda",
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                        buttons, buttons[0]);                             

                switch (resp)
                    {
                    case 0: // Fattura senza IVA
                        txtCodEsenz.setValue("ESE");
                        txtCodEsenz.executeLink();
                        break;

                    case 1: // Fattura con IVA
                        txtCodEsenz.setValue("");
                        txtCodEsenz.executeLink();
                        break;
                    }
                DaoClassInfo.requestFocus(txtCorpoCodArt);
                }
            }
        // Declarations of intent apply only when the company country FS_NAZIONE is not "SM".
        if (!UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM"))
            {
            // A declaration found at the document date overwrites the letter number, year,
            // stamp-duty flag, stamp amount and exemption code.
            HashMap<String, Object> dich = selectDichiarazioneIntento(p_connection, p_filter, txtSogg.getString(), (Date) txtDtDoc.getValue());
            if (dich != null)
                {
                p_specTesta.getNumLetteraIntento().setValue(dich.get("NUM"));
                p_specTesta.getAnnoLetteraIntento().setValue(dich.get("ANNO"));
                p_specTesta.getFlagBollo().setValue(dich.get("BOLLO_SN"));
                p_specTesta.getBollo().setValue(dich.get("BOLLO"));
                p_specTesta.getAnnoLetteraIntento().setValue(dich.get("ANNO"));
                txtCodEsenz.setValue(dich.get("CODIVA"));
                txtCodEsenz.executeLink();
                // The messages are queued so they appear after the exemption lookup has run.
                SwingUtilities.invokeLater(() ->
                    {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostata esenzione in base a dichiarazione d'intento attiva.", 3, false, false);
                    if (DaoString.getNotNullString(p_specTesta.getFlagBollo().getValue()).equals("S"))
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Attivato bollo virtuale per dichiarazione d'intento", 3, false, false);
                    }
                );
                // The header exemption code is set before this call, so the body rows' VAT codes
                // are updated against the new code.
                aggiornaCodiceIvaRighe(true);
                }
            else
                {
                // Se avevo una lettera di intento ed ora non ce l'ho più, lo segnalo
                // per ricordarmi di imputare le IVA sulle righe
                if (DaoNumeric.toInteger(p_specTesta.getNumLetteraIntento().getValue()) != 0 && cldCorpo.getRowCount() != 0)
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("E' stata rimossa la lettera di intento, verificare il codice IVA sulle righe documento.", 1, false, false);
                p_specTesta.getNumLetteraIntento().setValue(0);
                p_specTesta.getAnnoLetteraIntento().setValue("");
                }
            }
        }
        );
        }
    }
/**
 * A new body row moves stock only if neither label holds "S"; otherwise it is forced to "N".
 */
public void impostaValoriNuovaRiga()
    {
    super.impostaValoriNuovaRiga();
    if (DaoString.getNotNullString(lblNoGestGiac.getText()).trim().equals("S") || DaoString.getNotNullString(lblCorpoArtDescr.getValue()).trim().equals("S"))
        chkCorpoMuoviMag.setValue("N");
    else
        chkCorpoMuoviMag.setValue(p_specTesta.getScaricaMag().getValue());
    }
/**
 * Lookup and query IDs for sales price lists and discounts, general and per subject.
 */
public String getIdSearchListino() { return "LISTINI_VEN_ID"; }
public String getLinkQueryIDListino() { return "LISTINI_VEN_DEC"; }
public String getIdSearchListinoPers() { return "LISTINI_VENPER_ID"; }
public String getLinkQueryIDListinoPers() { return "LISTINI_VENPER_DEC"; }
public String getIdSearchSconti() { return "SCONTI_VEN_ID"; }
public String getLinkQueryIDSconti() { return "SCONTI_VEN_DEC"; }
public String getIdSearchScontiPers() { return "SCONTI_VENPER_ID"; }
public String getLinkQueryIDScontiPers() { return "SCONTI_VENPER_DEC"; }

/**
 * The base print step runs first; then the report, filters, email and PDF name for this single
 * invoice are prepared.
 */
public void printDoc()
    {
    super.printDoc();
    Main mn = (Main) daoAnagrafica1.getMainFrame();

    // The returned array holds the report name (index 0, blank means the default FATT_OUT), the
    // selected report (1), the copy count (2) and an email template (3).
    Object[] report = UtDocUtil.getReportPrintInfo(p_connection,p_filter,  getTipoDoc(), DaoString.getNotNullString(txtCausale.getValue()));
    UtReport dr = new UtReport(daoAnagrafica1, report[0].equals("") ? "FATT_OUT" : DaoString.getNotNullString(report[0]), daoAnagrafica1.getSetupFilter(), mn.getUsername());
    
    // Start and end filters take the same number, date and series, so the report range covers
    // exactly this invoice.
    dr.addQueryParameter(new DaoFilterParam("NDOCINI",txtNdoc.getValue(),Types.VARCHAR));
    dr.addQueryParameter(new DaoFilterParam("NDOCFIN",txtNdoc.getValue(),Types.VARCHAR));
    dr.addQueryParameter(new DaoFilterParam("DTINI",txtDtDoc.getValue(),Types.DATE));
    dr.addQueryParameter(new DaoFilterParam("DTFIN",txtDtDoc.getValue(),Types.DATE));
    dr.addQueryParameter(new DaoFilterParam("SERIEINI",txtSerie.getValue(),Types.VARCHAR));
    dr.addQueryParameter(new DaoFilterParam("SERIEFIN",txtSerie.getValue(),Types.VARCHAR));
    dr.addQueryParameter(new DaoFilterParam("CATEG_IMGART",DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCAT_IMGPRI")),Types.VARCHAR));
    
    String emailSoggetto = BaEnSoggetto.getEmailAmministrativa(p_connection, p_filter, txtSogg.getString(), cmbTipoAna.getValue().equals("C"));

    String emailDoc = emailSoggetto;
    // A non-empty email template replaces the subject's administrative email, with the placeholder
    // [PAR:EMAIL_SOGGETTO] expanded to that email.
    if (!report[3].equals(""))
        {
        emailDoc = report[3].toString();
        emailDoc = DaoString.replace(emailDoc, "[PAR:EMAIL_SOGGETTO]", emailSoggetto);
        }
    dr.setEmail(emailDoc);
    // Integer.valueOf drops leading zeros from the number, so "000123" prints as "123" in the
    // subject and the PDF name.
    dr.setEmailOggetto(DaoString.getNotNullString(lblDescCausale.getText()) + " n. " + Integer.valueOf(txtNdoc.getString()).toString() + " / " + txtSerie.getString() + " del " + UtSingletonObjectProvider.getDateFormatter().format(txtDtDoc.getValue()));
    dr.setEmailAttachmentName("fattura.pdf");
    dr.setOnSendMail(new Runnable()
        {
       @Override
        public void run()
            {
            // After a mail is sent, an INFO entry keyed "year|series|number" is written to the
            // database log.
            DaoAppLoggerDb.log(p_connection, "INFO", getClass(), txtEsercizio.getString() + "|" + txtSerie.getString() + "|" + txtNdoc.getString(), "Invio email");
            }
        });
    // Zero in the selected report or copy count keeps the report's own defaults.
    if (DaoNumeric.toInteger(report[1]) != 0)
        dr.setSelectedReport(DaoNumeric.toInteger(report[1]));
    if (DaoNumeric.toInteger(report[2]) != 0)
        dr.setNumeroCopie(DaoNumeric.toInteger(report[2]));

    String pdfName = "Fattura";
    BaEnCausDoc enCau = new BaEnCausDoc("FATT_OUT", txtCausale.getString());
    // A document name set on the reason code (CDC_DICNOMEDOC) replaces the default prefix
    // "Fattura".
    if (enCau.Exists() && enCau.GetFieldString("CDC_DICNOMEDOC").trim().length() > 0)
        pdfName = enCau.GetFieldString("CDC_DICNOMEDOC").trim();
    // Slashes in the formatted date become dashes, and sanitizing then replaces any other
    // character invalid in file names with a space before ".pdf" is appended.
    pdfName = pdfName + " " + Integer.valueOf(txtNdoc.getString()).toString() + "-" + txtSerie.getString() + " del " + UtSingletonObjectProvider.getDateFormatter().format(txtDtDoc.getValue()).replace("/", "-") + " " + DaoString.getNotNullString(lblDescSogg.getText());
    pdfName = DaoFileUtil.sanitizeFilenameInvalidChar(pdfName, " ").trim() + ".pdf";
    dr.setPdfFile(pdfName);
        
    dr.showPrintDialog(this);
    }

/**
 * Runs the base checks, then invoice rules in order: type versus reason code, fiscal
 * representative, due dates, stock data, then country-specific goods type or declaration and stamp
 * duty, then an optional summary dialog.
 */
public void beforeRecSave(DaoAnagEventBeforeRecSave evt)
    {
    super.beforeRecSave(evt);

    // leggo tipo documento dai dati specifici
    String tipo = DaoString.getNotNullString(p_specTesta.getTipoDoc().getValue());

    // Everything below needs the reason code record; if it is missing, the save is cancelled with
    // an error at the end of the method.
    BaEnCausDoc enCauDoc = new BaEnCausDoc("FATT_OUT", txtCausale.getString());
    if (enCauDoc.Exists())
        {
        // CD_FTO_TIPO
        String tipoCau = (String) enCauDoc.Specifici().GetField("CD_FTO_TIPO", "");
        // A blank type on the reason code allows any type; otherwise a mismatch, for example a
        // reason type "A" against a header type "B", cancels the save and stops here.
        if (!tipoCau.equals("") && !tipoCau.equals(tipo))
            {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Tipo documento non congruo con causale documento.", 1, false, true);
            evt.setCancelEvent(true);
            return;
            }
        // Se il rappresentante fiscale non è impostato, lo imposto in base alla causale documento
        String modoRappFisc = DaoString.getNotNullString(enCauDoc.Specifici().GetFieldString("CD_FTO_RAPPFISC"));
        // Only a blank fiscal-representative field is filled: "S" gives "S", blank gives "N",
        // "RSM" gives "R", and CDS/CDN ask the user unless the invoice is deferred; any other
        // value leaves the field unchanged.
        switch (modoRappFisc)
            {
            case "S":
                if (DaoString.getNotNullString(p_specTesta.getRappFiscale().getValue()).equals(""))
                    {
                    p_specTesta.getRappFiscale().setValue("S");
                    }
                break;
            case "":
                if (DaoString.getNotNullString(p_specTesta.getRappFiscale().getValue()).equals(""))
                    {
                    p_specTesta.getRappFiscale().setValue("N");
                    }
                break;
            case "CDS":
            case "CDN":
                if (!p_specTesta.getFattDiff().getValue().equals("S"))
                    {
                    if (DaoString.getNotNullString(p_specTesta.getRappFiscale().getValue()).equals(""))
                        {
                        int res = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Attivare rappresentante fiscale?", "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                        if (res == JOptionPane.YES_OPTION)
                            p_specTesta.getRappFiscale().setValue("S");
                        else
                            p_specTesta.getRappFiscale().setValue("N");
                        }
                    }
                break;
            case "RSM":
                if (DaoString.getNotNullString(p_specTesta.getRappFiscale().getValue()).equals(""))
                    {
                    p_specTesta.getRappFiscale().setValue("R");
                    }
                break;
            }

        // With automatic due dates ("N"), the due-date grid is rebuilt from totals, payment terms
        // and the subject's excluded months.
        if (p_specTesta.getScadManuali().getValue().equals("N"))
            {
            // Totals are read from the national-currency fields, or from the V fields when the
            // document's currency differs from the company currency.
            boolean valutaNazionale = p_mainFrame.getValuta().equals(txtValuta.getValue());
            double cambio;
            double totPagare;
            double totIva;
            double totImp;
            double totSpese;
            cambio = (Double) DaoNumeric.getNotNullNumber(txtCambio.getValue(), 2);
            if (valutaNazionale)
                {
                totPagare = (Double) DaoNumeric.getNotNullNumber(txtTotPagare.getValue(), 2);
                totIva = (Double) DaoNumeric.getNotNullNumber(txtTotIva.getValue(), 2);
                totImp = (Double) DaoNumeric.getNotNullNumber(txtTotImpon.getValue(), 2);
                totSpese = (Double) DaoNumeric.getNotNullNumber(txtTotSpese.getValue(), 2);
                }
            else
                {
                totPagare = (Double) DaoNumeric.getNotNullNumber(txtTotPagareV.getValue(), 2);
                totIva = (Double) DaoNumeric.getNotNullNumber(txtTotIvaV.getValue(), 2);
                totImp = (Double) DaoNumeric.getNotNullNumber(txtTotImponV.getValue(), 2);
                totSpese = (Double) DaoNumeric.getNotNullNumber(txtTotSpeseV.getValue(), 2);
                }
            BaPrCalcScadenze scad = new BaPrCalcScadenze(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
            int meseEscl1 = 0;
            int meseEscl2 = 0;
            int gioScad = 0;
            // Excluded months and the shifted due day come from the customer or supplier record;
            // for any other subject type they stay 0.
            if (DaoString.getNotNullString(DaoString.getNotNullString(cmbTipoAna.getValue())).equals("C"))
                {
                BaEnCliente enCli = new BaEnCliente(DaoString.getNotNullString(txtSogg.getValue()));
                meseEscl1 = DaoNumeric.toInteger(enCli.GetField("CL_NOSCAD1"));
                meseEscl2 = DaoNumeric.toInteger(enCli.GetField("CL_NOSCAD2"));
                gioScad = DaoNumeric.toInteger(enCli.GetField("CL_NOSCADGG"));
                }
            else if (DaoString.getNotNullString(DaoString.getNotNullString(cmbTipoAna.getValue())).equals("F"))
                {
                BaEnFornitore enFor = new BaEnFornitore(DaoString.getNotNullString(txtSogg.getValue()));
                meseEscl1 = DaoNumeric.toInteger(enFor.GetField("FR_NOSCAD1"));
                meseEscl2 = DaoNumeric.toInteger(enFor.GetField("FR_NOSCAD2"));
                gioScad = DaoNumeric.toInteger(enFor.GetField("FR_NOSCADGG"));
                }
            String sconto121 = "N";
            // Reads the DCS_SCONTO121 checkbox from the first component of the spec panel; when it
            // is "S", the full document total replaces the amount to pay as the basis for due
            // dates.
            VePanelFattOut specFatt = (VePanelFattOut) pnlSpec.getComponent(0);
            if (specFatt != null)
                {
                DaoCheckbox chkSconto121 = (DaoCheckbox) specFatt.getDaoComponent("DCS_SCONTO121");
                sconto121 = DaoString.getNotNullString(chkSconto121.getValue());
                }
            if (sconto121.equals("S"))
                {
                if (valutaNazionale)
                    totPagare = (Double) DaoNumeric.getNotNullNumber(txtTotDoc.getValue(), 2);
                else
                    totPagare = (Double) DaoNumeric.getNotNullNumber(txtTotDocV.getValue(), 2);
                }
            // Due dates are replaced only if calcola succeeds and a result list exists; the old
            // rows are deleted first, and if that deletion fails, no new rows are added.
            if (scad.calcola((Integer) txtValuta.getValue(), p_mainFrame.getValuta(), cambio, (String) txtPagamento.getValue(), (Date) txtDtDoc.getValue(), totPagare, totImp, totIva, totSpese, daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount(), meseEscl1, meseEscl2, gioScad))
                {
                DaoList result = scad.getScadenze();
                if (result != null)
                if (p_pnlScad.getDaoChild().rowDeleteAll())
                    {
                    for (int z = 0; z < result.size(); z++)
                        {
                        // Each computed instalment becomes one row with its date, national amount
                        // and foreign-currency amount; a failed insert shows an error but the loop
                        // goes on.
                        Hashtable<String, Object> rigasave = new Hashtable<String, Object>();
                        Object data = result.getValue(z, "DATA");
                        Object imp = result.getValue(z, "IMPORTO");
                        Object impv = result.getValue(z, "IMPORTOV");
                        rigasave.put("DCSC_DATSCAD", data);
                        rigasave.put("DCSC_IMPSCAD", imp);
                        rigasave.put("DCSC_IMPSCADV", impv);
                        if (p_pnlScad.getDaoChild().rowAdd(rigasave) == -1)
                            JOptionPane.showMessageDialog(p_mainFrame, "Errore durante la generazione delle scadenze!", "Errore", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            }
        else
            {
            // Scadenze manuali
            DaoChild cldScad = p_pnlScad.getDaoChild();
            if(cldScad.getBodyData().size() == 1)
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostate scadenze manuali ma nessuna scadenza impostata.", 3, false, true);
            }
        
        // Dopo la generazione delle scadenze cominciano gli aggiornamenti
        ((VeDaFattOutCorpo) cldCorpo.getDataChild()).setSoggettoMovimentiMagazzino(DaoString.getNotNullString(txtSogg.getValue()));
        ((VeDaFattOutCorpo) cldCorpo.getDataChild()).setClassiCostoRealTime(p_mainFrame.getListaCosti());
        
        // verifica e aggiornamento tipo merce RSM
        if (UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE","").equals("SM"))
            {                       
            String curTipoMerce =  DaoString.getNotNullString(p_specTesta.getTipMerce().getValue());
            
            // A blank code starts as not exempt and a non-blank one as exempt; if the code exists
            // in the VAT table, its percentage decides, with zero meaning exempt.
            String codEseIva = DaoString.getNotNullString(txtCodEsenz.getValue());
            boolean esenzione = !(codEseIva.equals(""));
            BaEnCodiceIva enCodIva = App.CodiceIva(codEseIva);            
            if (enCodIva.Exists())
                esenzione = DaoNumeric.toDouble(enCodIva.GetField("CI_PERC")) == 0;               
                
            String tipoMerceDaImpostare = !esenzione ? p_tipoMerceIva : p_tipoMerceEsen;
            
            // For example, with exemption "ESE" at 0%, a current taxable goods type is switched to
            // p_tipoMerceEsen and the user is told.
            if (!curTipoMerce.equals(tipoMerceDaImpostare) && !p_specTesta.getTipMerceManuale().getValue().equals("S"))
                {
                p_specTesta.getTipMerce().setValue(tipoMerceDaImpostare);
                p_specTesta.getTipMerce().executeLink();
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Modificato tipo merce San Marino al seguente valore: " + tipoMerceDaImpostare, 3, false, true);
                }  
            // Calcolo numero elenco distinte di vendita. 
            // Se è una INSERISCI calcolo se esistono distinte di vendite per quel tipo merce (stabilisco il tipo merce dalla causale documento)
            if (daoAnagrafica1.getModo() == 3)
                {
                boolean disattivaDistExport = UtSingletonObjectProvider.getEnFissi().GetField("NO_DIST_EXPORT", "").equals("S");
                // The list number is proposed only on insert, when distribution export is not
                // disabled and no number is set yet.
                if (!disattivaDistExport && p_specTesta.getNumElenco().getInteger() == 0)
                    {
                    // Verifico se e' un tipo merce da presentare. Se lo è, cerco il numero distinta.
                    BaEnTipoMerceRSM enTM = new BaEnTipoMerceRSM(tipoMerceDaImpostare);
                    if (enTM.daPresentare())
                        {
                        // Imposto come proposta di default il numero distinta.
                        Long nDist = BaPrDistVendite.calcolaDistintaDaPresentarePerTipoMerce(p_connection, daoAnagrafica1.getSetupFilter(), txtEsercizio.getString(), tipoMerceDaImpostare);
                        // A positive distribution number becomes the default list number; zero
                        // leaves it unset with a warning.
                        if (nDist > 0)
                            p_specTesta.getNumElenco().setValue(nDist.intValue());
                        else
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna distinta da presentare per il tipo merce: " + tipoMerceDaImpostare + ". Numero elenco non impostato.", 1, false, false);
                        }
                    }                
                }
            } // if RSM
        else
            {
            // Other countries: the stored copy of this invoice is read and its declaration's
            // status refreshed; any exception cancels the save without a message.
            try
                {
                // Aggiorno informazioni dichiarazione d'intento sul documento
                BaEnDoc enDoc = App.Doc("FATT_OUT", txtEsercizio.getString(), txtNdoc.getString(), txtSerie.getString());
                if (enDoc.Exists())
                    {
                    BaEnDocSpecifici enSpec = enDoc.Specifici();
                    VePrDichIntento.aggiornaStatoDichiarazioneIntento(p_connection, p_filter, true, DaoNumeric.toInteger(enSpec.GetField("DCS_NLETT")), DaoString.getNotNullString(enSpec.GetField("DCS_ANNOLETT")));
                    }
                }
             catch (Exception e)
                {
                evt.setCancelEvent(true);
                return;
                }                
            // Only on insert with a letter number, a description-only body row quoting the
            // declaration is appended.
            if (p_specTesta.getNumLetteraIntento().getInteger() != 0 &&  daoAnagrafica1.getModo() == 3)
                {
                // Aggiungi su corpo indicazioni 
                String rif = VePrDichIntento.getTestoFatturaDichIntento(p_connection, p_filter, p_specTesta.getNumLetteraIntento().getInteger(),
                                p_specTesta.getAnnoLetteraIntento().getString());
                if (!rif.equals(""))
                    {
                    // The row uses the description article FS_CODARTDESC, has no manual price or
                    // discount, no free goods and no stock movement, and gets an 18-character
                    // unique row ID.
                    Hashtable<String, Object> htRif = new Hashtable<String, Object>();
                    htRif.put("DCCO_CODART", UtSingletonObjectProvider.getEnFissi().GetField("FS_CODARTDESC"));
                    htRif.put("DCCO_DESCR", rif);
                    htRif.put("DCCO_PRZMANUALE", "N");
                    htRif.put("DCCO_SCONTOMANUALE", "N");
                    htRif.put("DCCO_OMAGGIO", "N");
                    htRif.put("DCCO_CODCAUMAG", txtCauMag.getString());
                    htRif.put("DCCO_CODDEP",txtCodDep.getString());
                    htRif.put("DCCO_MUOVIMAG", "N");
                    htRif.put("DCCO_UID_RIGA", DaoString.getAlfaNumUid(18));
                    cldCorpo.rowAdd(htRif);
                    // Aggiungi a causali fattura elettronica
                    String causaleFe = p_specTesta.getCausaleFattElettronica().getString();                    
                    // The reference is appended to the electronic-invoice reason, after " - " if
                    // the reason is not blank, and cut to the field's maximum length; for example
                    // "Vendita" becomes "Vendita - <reference>".
                    causaleFe += (causaleFe.trim().length() > 0 ? " - " : "") + rif; 
                    causaleFe = DaoString.cutTo(causaleFe, p_specTesta.getCausaleFattElettronica().getMaxLength());                    
                    p_specTesta.getCausaleFattElettronica().setValue(causaleFe);
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Aggiunto riferimento a dichiarazione d'intento cliente", 3, false, true);
                    }
                else
                    {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Dichiarazione d'intento non trovata.", 2, false, true);
                    }
                }
            
            // A limit of zero turns off the automatic stamp duty.
            double limiteImpBolli = (Double)UtSingletonObjectProvider.getEnFissi().GetField("ESENZ_BOLLI_FATT", 0d); // E' salvato come double nel campo con quel nome
            if (limiteImpBolli != 0)
                {
                double importoBolli = (Double)UtSingletonObjectProvider.getEnFissi().GetField("IMPORTO_BOLLI_FATT", 0d); // E' salvato come double nel campo con quel nome
                                
                // Senza dichiarazione d'intento azzero il bollo prima di ricalcolarlo
                if (p_specTesta.getNumLetteraIntento().getInteger() == 0)
                    {
                    p_specTesta.getFlagBollo().setValue("N");
                    p_specTesta.getBollo().setValue(0);
                    }
                // Cerco se c'è un imponibile oltre i $limiteImpBolli con IVA a zero
                Hashtable ht = cldImpon.getFieldIndex();
                Integer idxCodIva = (Integer)ht.get("DCIM_CODIVA");
                Integer idxImpon = (Integer)ht.get("DCIM_IMPON");
                Integer idxIva = (Integer)ht.get("DCIM_IVA");
                
                Iterator itImpon = cldImpon.getBodyData().iterator();
                while (itImpon.hasNext())
                    {
                    Object[] row = (Object[])itImpon.next();
                    
                    String rowCodIva = DaoString.getNotNullString(row[idxCodIva.intValue()]);
                    Double rowImpon = DaoNumeric.toDouble(row[idxImpon.intValue()]);
                    Double rowIva = DaoNumeric.toDouble(row[idxIva.intValue()]);
                    
                    // The first taxable row at or above the limit, with zero VAT and a VAT code
                    // flagged CI_BOLLI_FATT "S", sets the stamp; for example, limit 100 and a row
                    // of 150 with VAT 0 qualifies, while 99 does not.
                    if (rowImpon >= limiteImpBolli && rowIva == 0)
                        {
                        BaEnCodiceIva enCodIva = new BaEnCodiceIva(rowCodIva);
                        if (enCodIva.Exists() && enCodIva.GetFieldString("CI_BOLLI_FATT").equals("S"))
                        // Ho trovato codice iva soggetto a bollo
                            {
                            p_specTesta.getBollo().setValue(importoBolli);
                            p_specTesta.getFlagBollo().setValue("S");
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostato bollo virtuale su fattura", 3, false, true);
                            break;
                            }
                        }
                    } // while imponibili
                }
            }
        
        // When ATTIVA_RIEP_DOC is "S", a totals summary is shown; confirming runs the base
        // pre-save handling again, and declining cancels the save.
        if (UtSingletonObjectProvider.getEnFissi().GetFieldString("ATTIVA_RIEP_DOC").equals("S"))
            {
            VeMkFattOutTotali tot = new VeMkFattOutTotali();
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(tot);
            tot.setRifDoc(this);
            tot.setVisible(true);
            if (tot.isConfirmed())
                super.beforeRecSave(evt);
            else
                evt.setCancelEvent(true);
            }
        }
    else
        {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Causale documento non trovata.", 2, false, true);
        evt.setCancelEvent(true);
        }
    }

/**
 * "S" makes the due-date grid editable; any other value makes it read-only and disabled.
 */
private void chkScadManuali()
    {
    DaoCheckbox dc = p_specTesta.getScadManuali();
    if (dc.getValue().equals("S"))
        {
        p_pnlScad.getDaoChild().setReadOnly(false);
        p_pnlScad.getDaoChild().setEnabled(true);
        }
    else
        {
        p_pnlScad.getDaoChild().setReadOnly(true);
        p_pnlScad.getDaoChild().setEnabled(false);
        }
    }
/**
 * In mode 2 the due-date grid state and both goods types are restored from the loaded record,
 * because caricaCausaleDoc fills them in mode 2 only when the reason code changes.
 */
public void afterRecLoad()
    {
    super.afterRecLoad();
    if (daoAnagrafica1.getModo() == 2)
        {
        chkScadManuali();
        // leggo dati specifici della causale
        Hashtable ht = caricaDatiSpecificiDocumento(p_connection, p_filter, txtCausale.getString());
        p_tipoMerceIva = DaoString.getNotNullString(ht.get("CD_FTO_TIPMERCE"));
        p_tipoMerceEsen = DaoString.getNotNullString(ht.get("CD_FTO_TIPMERCEES"));
        }
    }
    
public String getTipoUmPredefinita() { return "V"; }

/**
 * The accounting registration field is never editable here; a document already posted to accounts
 * is closed without saving unless the CONTABILIZZATO check is overridden.
 */
public void afterRecChange()
    {
    super.afterRecChange();
    p_specTesta.getRegContab().setEnabled(false);
    if (!isOverrideChecks("CONTABILIZZATO", "S"))
        {
        if (p_specTesta.chkRegCont.getValue().equals("S"))
            {
            JOptionPane.showMessageDialog(p_mainFrame.getDesktopPane(), "ATTENZIONE! Documento già contabilizzato.", "Attenzione", JOptionPane.WARNING_MESSAGE);
            daoAnagrafica1.setSalvareDati(false);
            daoAnagrafica1.azione_esci();
            }
        }    
    // Any non-blank electronic-invoice status produces two warnings, but editing is still allowed.
    if (!p_specTesta.getStatoFattEl().getValue().equals(""))
        {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("ATTENZIONE! Fattura elettronica già generata/inviata. Se solo generata e si apportano modifiche sarà necessario rigenerare la fattura.", 1, false, false);
        DaoSingletonObjectProvider.getJMainFrame().showMessage("ATTENZIONE! Fattura elettronica già generata/inviata. Se già inviata si sconsiglia la modifica di dati legati alla fattura elettronica.", 1, false, false);
        }
    }
/**
 * Returns the reason code's invoice-specific fields, or an empty table when none exist, so callers
 * can read keys without a null check on the table.
 */
public static Hashtable caricaDatiSpecificiDocumento(Connection conn, String ditta, String causaleFattura)
    {
    BaEnCausDocSpecifici en = new BaEnCausDocSpecifici(conn, ditta, "FATT_OUT", causaleFattura);
    if (en.Exists())
        return en.getFields();
    else
        return new Hashtable<String, Object>();
    }
/**
 * The question is asked only when the body has rows; on Yes, DCCO_MUOVIMAG is set to the given
 * value on every row, with null becoming an empty string.
 */
public void cambioFlagScaricaMagazzino(String value)
	{
	int nRow = cldCorpo.getRowCount();
	if (nRow > 0 && DaoDialog.showInternalConfirmDialog(this.daoAnagrafica1.getMainFrame().getDesktopPane(),
			"Confermi cambiamento stato flag scarica magazzino su tutte le righe del corpo?", "Domanda",
			JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
		{
		String scaMag = DaoString.getNotNullString(value);
		impostaCampoCorpo("DCCO_MUOVIMAG", scaMag);
		}
	}

/**
 * New documents start with the accounting registration field disabled, as in afterRecChange.
 */
public void impostaValoriNuovoDoc()
	{
	super.impostaValoriNuovoDoc();
    p_specTesta.getRegContab().setEnabled(false);
	}
	
/**
 * Without the VEND module the frame closes itself, deferred so the rest of the loading finishes
 * first.
 */
public void eventLoad()
    {
    super.eventLoad();
    if (!DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("VEND"))
        {
        SwingUtilities.invokeLater(new Runnable()
            {
            public void run()
                {
                dispose();
                }
            });
        }
    
    Main mn = ((Main)DaoSingletonObjectProvider.getJMainFrame());
    // The pension-fund tab is hidden when p_isRSM is set or when RITENUTE_VENDITE is not "S".
    if (p_isRSM || !UtSingletonObjectProvider.getEnFissi().GetField("RITENUTE_VENDITE", "N").equals("S"))
        {
        hidePanel(p_pnlCassaPrev);
        }
    
    // The guided start runs in simplified or wizard mode, but only when no record key was passed
    // to the constructor.
    if ((mn.isSimpleFeRsm() || DaoString.getNotNullString(mn.getRegistro(Main.RegistroCostants.DOC_WIZARD_RSM)).equals("S")) && !p_caricataFattura)
        {
    	// Simplified mode also hides the header, notes, logistics, accounting, archiving, variant,
    	// unit, commercial, stock, misc and body-note panels.
    	if (mn.isSimpleFeRsm())
    	    {
    		// Interfaccia semplificata per Fattura elettronica
    		hidePanel(pnlTestata);
    		hidePanel(pnlNote);
    		hidePanel(pnlLogistica);
    		hidePanel(p_specTesta.getPanelContabili());
    		hidePanel(p_specTesta.getPanelArchiviazione());
    		hidePanel(pnlVarianti);
    		hidePanel(pnlUmBase);
    		hidePanel(pnlCorpoCommerciale);
    		hidePanel(pnlCorpoMagazzino);
    		hidePanel(pnlVarie);
    		hidePanel(pnlCorpoNote);
    	
    	    }
    	SwingUtilities.invokeLater(() ->
	        {
	        String[] buttons =
	            { "Creare una nuova fattura", "Cercare una fattura", "Chiudi" };
	
	        int resp = JOptionPane.showInternalOptionDialog(
	                DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Cosa vuoi fare?",
	                "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, buttons, buttons[2]);
	
	        // Answer 0 creates a new invoice, 1 searches, and 2 or closing the dialog does
	        // nothing.
	        switch (resp)
	            {
	            case 0:
	                // The new blank record is loaded first; reason-code selection is queued so it
	                // runs after that load.
	                daoAnagrafica1.azione_carica();
	                SwingUtilities.invokeLater(() ->
	                    {
	                    // Proposta di selezione del tipo documento
	                    DaoQuery dq1 = new DaoQuery(daoAnagrafica1.getConnection(),
	                            "SELECT CDC_CODICE, CDC_DESCR FROM CAUSALI_DOC_C WHERE CDC_FILTER = ? AND CDC_TIPDOC = 'FATT_OUT' ORDER BY 2 ");
	                    dq1.addParameter(1, daoAnagrafica1.getSetupFilter());
	                    DaoList dlDoc = dq1.getDaoList();
	
	                    // Finestra di scelta del tipo di documento
	                    Object[] elencoDoc = new String[dlDoc.size()];
	                    for (int z = 0; z < dlDoc.size(); z++)
	                        {
	                        elencoDoc[z] = dlDoc.getValue(z, "CDC_DESCR");
	                        }
	                    JList optionList = new JList(elencoDoc);
	                    optionList.setSelectedIndex(0);
	
	                    JPanel jpan = new JPanel();
	                    jpan.add(new JLabel("Seleziona il tipo di documento"));
	                    jpan.add(optionList);
	
	                    // Cancelling leaves the new invoice without a reason code.
	                    // With no reason codes the list is empty, and getSelectedIndex would then
	                    // be -1.
	                    int n = JOptionPane.showOptionDialog(DaoSingletonObjectProvider.getJMainFrame(),
	                            jpan, "Tipo di documento", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
	                            null, null, null);
	                    if (n != JOptionPane.CLOSED_OPTION)
	                        {
	                        // The chosen list index is mapped back to the reason code at the same
	                        // position, which is then applied as if the user had typed it and left
	                        // the field.
	                        n = optionList.getSelectedIndex();
	                        txtCausale.setValue(dlDoc.getValue(n, "CDC_CODICE"));
	                        txtCausale.executeLink(true);
	                        txtCausale.setChanged(true);
	                        causaleDocumentoLostFocus();
	
	                        // Queued again so the reason-code defaults are applied before the
	                        // frame is brought forward and the subject search opens.
	                        SwingUtilities.invokeLater(() ->
	                            {
	
	                            // Focus sul doc
	                            moveToFront();
	                            try
	                                {
	                                setSelected(true);
	                                }
	                            catch (PropertyVetoException ex)
	                                {
	                                new DaoLogger().getLogger(WcPrPubblica.class).error(ex.getMessage(), ex);
	                                }
	
	                            // After the subject search, its change flags are reset and
	                            // caricaDatiSoggetto is called directly to apply the customer
	                            // defaults.
	                            DaoClassInfo.requestFocus(txtSogg);
	                            daoAnagrafica1.azione_cerca(txtSogg);
	                            txtSogg.setChanged(false);
	                            txtSogg.setForceValueChanged(false);
	
	                            caricaDatiSoggetto();
	
	                            });
	                        }
	                    });
	                break;
	            case 1: // Propone elenco fatture
	                DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(),
	                        "SELECT COUNT(*) FROM FATT_OUT WHERE DC_FILTER = ? ");
	                dq.addParameter(1, daoAnagrafica1.getSetupFilter());
	                // The search opens only if this company has at least one invoice; otherwise
	                // the user is told the archive is empty.
	                long c = dq.getCountFromQuery();
	                if (c > 0)
	                    {
	                    daoAnagrafica1.azione_cerca(null);
	                    }
	                else
	                    {
	                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Non sono presenti fatture in archivio", 1, false, true);
	                    }
	                break;
	            case 2:
	            default:
	                break;
	            } // switch
	        });
        }
    
    //creo il bottone e gli setto le properties
    JButton butListaArt = new JButton();
    butListaArt.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
    butListaArt.setIcon(new ImageIcon( ((Object)this).getClass().getResource("/it/dao/atlantis/base/risorse/i_anag_list.png")));
    butListaArt.setToolTipText("Pannello Fatture");
    butListaArt.setBorderPainted(false);
    butListaArt.setFocusPainted(false);
    butListaArt.setFocusable(false);
    butListaArt.setMaximumSize(new java.awt.Dimension(30, 30));
    butListaArt.setMinimumSize(new java.awt.Dimension(30, 30));
    butListaArt.setPreferredSize(new java.awt.Dimension(30, 30));
    
    butListaArt.addActionListener(new ActionListener()
    	{
    	public void actionPerformed(ActionEvent evt)
    	    {
    		 try
    	         {
    	    		 VeMkListaDocFattOut	 sel = new VeMkListaDocFattOut();
    	    		 DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(sel);
                     sel.setVisible(true);
    	         } 
    			catch (Exception e)
    	    		 {
    	    			
    	    		 }
           	}
        });
    daoAnagrafica1.getToolbar().add(butListaArt,daoAnagrafica1.getToolbar().getComponentIndex(daoAnagrafica1.getButtonEsci()));
    }

         

/**
 * Report hook: every report's rows pass through variant-grid processing before printing; repFile
 * is not used.
 */
public DaoList processData(String repFile, DaoList data)
    {
    return UtilVarianti.processGrigliaVariantiReport(p_connection, p_filter, data);
    }

/**
 * True only when the header's stock-unload flag is exactly "S".
 */
public boolean isMuoviMag()
	{
		return p_specTesta.getScaricaMag().getValue().equals("S");
	}

}
