/*
 * Drives the warehouse-document window on top of the generic document editor it extends. The
 * constructor restyles and trims that editor, and the overridden hooks supply its fixed type code,
 * data objects and blank search ids. The hooks also react to the chosen warehouse cause by setting
 * direction and expense lookups, and they choose the default movement flag of new rows. Printing
 * gathers report, e-mail and PDF settings from the document's cause. Before saving, the rows
 * receive the subject and cost classes, and an optional totals dialog can cancel the save.
 */
package it.dao.atlantis.maga.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.base.archivi.doc.DocumentInterface;
import it.dao.atlantis.base.data.entity.BaEnCausDoc;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.maga.data.MaDaDocMag;
import it.dao.atlantis.maga.data.MaDaDocMagCorpo;
import it.dao.atlantis.maga.data.MaDaDocMagDest;
import it.dao.atlantis.maga.data.MaDaDocMagImpon;
import it.dao.atlantis.maga.data.MaDaDocMagSpec;
import it.dao.atlantis.maga.data.MaDaDocMagSpese;
import it.dao.atlantis.maga.data.MaDaDocMagTot;
import it.dao.atlantis.maga.data.MaDaDocMagVettori;
import it.dao.atlantis.maga.data.entity.MaEnCausMagazzino;
import it.dao.atlantis.maga.dialog.MaMkDocMagTotali;
import it.dao.atlantis.maga.dialog.MaMkListaDocDocMag;
import it.dao.atlantis.maga.panel.MaPnlDocMag;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoDataLinkPCEmb;
import it.dao.data.DaoQuery;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoAppLoggerDb;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class MaAnDocMag extends BaAnDoc implements DocumentInterface
{
    /**
     * Specific header panel; the constructor creates it once and also hands it to the base class.
     */
    private MaPnlDocMag p_specTesta;
    /**
     * Cached movement type from getTipoUmPredefinita; null means not read yet.
     */
    private String p_umPredefinita = null;
    /**
     * Warehouse cause the cached movement type was read for, compared on each call to detect a
     * change.
     */
    private String p_umCauMag = null;
public MaAnDocMag()
{
    this(null);
}
/**
 * A null startvalue opens the editor with no start key; otherwise it is passed on as the record
 * key to start from.
 */
public MaAnDocMag(Hashtable startvalue)
{
    super();
    daoAnagrafica1.setHeplId(2349);
    daoAnagrafica1.setZoomClass("it.dao.atlantis.maga.zoom.MaZoDocDocMag");
    // The generic document-body panel is taken out of the body tabs in this window.
    tabCorpo.remove(pnlCorpoDocumento);
    if (startvalue!=null)
    {
        daoAnagrafica1.setStartKeyValue(startvalue);
    }
    // The same light green is used for normal and last grid rows, so body and taxable grids look
    // uniform.
    final Color bg = new Color(202, 239, 191);
    cldCorpo.setGridBackground(bg);
    cldCorpo.setGridLastRowBackground(bg);
    cldImpon.setGridBackground(bg);
    cldImpon.setGridLastRowBackground(bg);
    // Subject and payment are optional here, and payment and bank codes skip their link checks, so
    // a document can be saved without them.
    txtSogg.setObligatory(false);
    txtPagamento.setObligatory(false);
    txtPagamento.setDisableLinkCheck(true);
    txtAbi.setDisableLinkCheck(true);
    txtCab.setDisableLinkCheck(true);
    p_specTesta = new MaPnlDocMag();
    pnlSpec.add(p_specTesta);
    p_specTesta.setDataLinkPCEmb(new MaDaDocMagSpec());
    setPanelSpecTesta(p_specTesta);

}
public MaPnlDocMag getPannelloSpecificoTesta()
{
    return p_specTesta;
}
public String getTitoloSpecifico()
{
    return "Documento";
}
public void impostaValoriNuovoDoc()
{
// The base class may set payment as obligatory again for a new document, so it is relaxed after
// the super call.
super.impostaValoriNuovoDoc();
txtPagamento.setObligatory(false);
}
public String getTitoloSpecificoCorpo()
{
    return "...";
}

public String getTipoDoc()
{
    return "DOC_MAG";
}
public String getTitolo()
{
    return "Documenti di magazzino";
}
public String getIdSearch()
{
    return "DOC_MAG";
}
public DaoData getDataPrincipale()
{
    return new MaDaDocMag();
}
public DaoDataChild getDataCorpo()
{
    return new MaDaDocMagCorpo();
}
public DaoDataChild getDataSpese()
{
    return new MaDaDocMagSpese();
}
public DaoDataChild getDataVettori()
{
    return new MaDaDocMagVettori();
}
public DaoDataLinkPCEmb getDataDestinazioni()
{
    return new MaDaDocMagDest();
}
public DaoDataChild getDataImponibili()
{
    return new MaDaDocMagImpon();
}
public DaoDataLinkPCEmb getDataTotali()
{
    return new MaDaDocMagTot();
}
/**
 * Blank ids for expenses, price lists and discounts leave those lookups without a search here.
 */
public String getIdSearchSpese()
{
    return "";
}
public String getLinkQueryIDSpese()
{
    return "";
}
public void impostaValoriNuovaRiga()
{
super.impostaValoriNuovaRiga();
// A new row moves stock ("S") only when neither flag label holds "S"; either one being "S" sets
// "N".
if (!(DaoString.getNotNullString(lblNoGestGiac.getText()).trim().equals("S"))&&!(DaoString.getNotNullString(lblCorpoArtDescr.getValue()).trim().equals("S")))
  chkCorpoMuoviMag.setValue("S");
 else
  chkCorpoMuoviMag.setValue("N");
}
public String getIdSearchListino()
{
    return "";
}
public String getLinkQueryIDListino()
{
    return "";
}
public String getIdSearchListinoPers()
{
    return "";
}
public String getLinkQueryIDListinoPers()
{
    return "";
}
public String getIdSearchSconti()
{
    return "";
}
public String getLinkQueryIDSconti()
{
    return "";
}
public String getIdSearchScontiPers()
{
    return "";
}
public String getLinkQueryIDScontiPers()
{
    return "";
}
public void printDoc()
{
    super.printDoc();
    Main mn=(Main)daoAnagrafica1.getMainFrame();
    // The returned array is read by position: 0 report name, 1 selected report, 2 copies, 3 e-mail
    // template.
    Object[] report= UtDocUtil.getReportPrintInfo(p_connection, p_filter, getTipoDoc(), DaoString.getNotNullString(txtCausale.getValue()));
    // A blank report name falls back to the "DOC_MAG" report.
    UtReport dr=new UtReport(daoAnagrafica1,(report[0].equals("")? "DOC_MAG":DaoString.getNotNullString(report[0])),daoAnagrafica1.getSetupFilter(),mn.getUsername());
    // Start and end parameters get the same number, date and series, so the report selects only
    // this document.
    dr.addQueryParameter(new DaoFilterParam("NDOCINI",txtNdoc.getValue(),Types.VARCHAR));
    dr.addQueryParameter(new DaoFilterParam("NDOCFIN",txtNdoc.getValue(),Types.VARCHAR));
    dr.addQueryParameter(new DaoFilterParam("DTINI",txtDtDoc.getValue(),Types.DATE));
    dr.addQueryParameter(new DaoFilterParam("DTFIN",txtDtDoc.getValue(),Types.DATE));
    dr.addQueryParameter(new DaoFilterParam("SERIEINI",txtSerie.getValue(),Types.VARCHAR));
    dr.addQueryParameter(new DaoFilterParam("SERIEFIN",txtSerie.getValue(),Types.VARCHAR));
    String emailSoggetto = BaEnSoggetto.getEmailAmministrativa(p_connection,p_filter, txtSogg.getString(), cmbTipoAna.getValue().equals("C"));
    String emailDoc = emailSoggetto;
    // A non-blank template replaces the subject's administrative e-mail, and its
    // [PAR:EMAIL_SOGGETTO] placeholder is filled with that address.
    if (!report[3].equals(""))
    {
        emailDoc = report[3].toString();
        emailDoc=DaoString.replace(emailDoc, "[PAR:EMAIL_SOGGETTO]",emailSoggetto);
    }
    dr.setEmail(emailDoc);
    // Integer.valueOf drops leading zeros from the number, e.g. "00042" becomes "42"; a
    // non-numeric number throws here.
    dr.setEmailOggetto(DaoString.getNotNullString(lblDescCausale.getText())+" n. "+Integer.valueOf(txtNdoc.getString()).toString()+" / "+ txtSerie.getString() +" del "+UtSingletonObjectProvider.getDateFormatter().format(txtDtDoc.getValue()));
    dr.setEmailAttachmentName("documento.pdf");
    dr.setOnSendMail(new Runnable()
    {
        public void run()
        {
            DaoAppLoggerDb.log(p_connection,"INFO",this.getClass(),txtEsercizio.getString()+"|"+txtSerie.getString()+"|"+txtNdoc.getString(),"Invio email");
        }
    });
    // Zero in slot 1 or 2 leaves the dialog's own selected report or copy count.
    if (DaoNumeric.toInteger(report[1]).intValue()!=0) dr.setSelectedReport(DaoNumeric.toInteger(report[1]));
    if (DaoNumeric.toInteger(report[2]).intValue()!=0) dr.setNumeroCopie(DaoNumeric.toInteger(report[2]));
    dr.setPdfFile("doc_"+Integer.valueOf(txtNdoc.getString()).toString()+"-"+txtSerie.getString()+".pdf");
    String pdfName="Documento magazzino";
    BaEnCausDoc enCau = new BaEnCausDoc("DOC_MAG", txtCausale.getString());
    // The cause's document name, when non-blank, replaces the default "Documento magazzino"
    // prefix.
    if (enCau.Exists() && enCau.GetFieldString("CDC_DICNOMEDOC").trim().length()>0)
        pdfName=enCau.GetFieldString("CDC_DICNOMEDOC").trim();
    // Slashes in the date become dashes, and the sanitizer then replaces other invalid filename
    // characters with spaces, so the name is a legal file name such as "Documento magazzino 42-A
    // del dd-MM-yyyy Subject.pdf".
    pdfName += " " + Integer.valueOf(txtNdoc.getString()).toString() + "-" + txtSerie.getString() + " del " + UtSingletonObjectProvider.getDateFormatter().format(txtDtDoc.getValue()).replace("/","-") + " " + DaoString.getNotNullString(lblDescSogg.getText());
    pdfName= DaoFileUtil.sanitizeFilenameInvalidChar(pdfName, " ").trim() + ".pdf";
    dr.setPdfFile(pdfName);
    dr.showPrintDialog();

}
public void beforeRecSave(DaoAnagEventBeforeRecSave evt)
{

    // Rows get the header subject and the current cost classes, used for their stock movements.
    super.beforeRecSave(evt);
    ((MaDaDocMagCorpo)(cldCorpo.getDataChild())).setSoggettoMovimentiMagazzino(DaoString.getNotNullString(txtSogg.getValue()));
    ((MaDaDocMagCorpo)(cldCorpo.getDataChild())).setClassiCostoRealTime(p_mainFrame.getListaCosti());
    // With the "ATTIVA_RIEP_DOC" setting at "S", a totals dialog is shown, and the save is
    // cancelled unless the dialog reports confirmation.
    if (UtSingletonObjectProvider.getEnFissi().GetFieldString("ATTIVA_RIEP_DOC").equals("S"))
    {
        MaMkDocMagTotali tot = new MaMkDocMagTotali();
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(tot);
        tot.setRifDoc(this);
        tot.setVisible(true);
        if (tot.isConfirmed())
        {
            super.beforeRecSave(evt);
        }
        else
        {
            evt.setCancelEvent(true);
        }
    }

}

public void caricaCausaleDoc(String codiceDoc, boolean isChanged) {
    // The base class loads the document cause first, which fills the warehouse cause field read
    // next.
    super.caricaCausaleDoc(codiceDoc, isChanged);
    String cauMag = txtCauMag.getString().trim();
    if (!cauMag.equals("")) {
        MaEnCausMagazzino enCau = new MaEnCausMagazzino(cauMag);
        if (enCau.Exists()) {
            // Cause type "A" marks the document as incoming ("I"); any other type marks it
            // outgoing ("O").
            p_docInOut= enCau.GetField("CM_TIPOMOV", "").equals("A") ? "I" : "O";
            // "A" causes use passive-expense searches and "V" causes active ones; other types keep
            // the previous settings.
            switch ((String) enCau.GetField("CM_TIPOMOV", "")) {
                case "A":
                    txtSpesaId.setIdSearch("SPESE_PAS");
                    txtSpesaId.setLinkQueryId("SPESE_PAS_DEC");
                    break;
                case "V":
                    txtSpesaId.setIdSearch("SPESE_ATT");
                    txtSpesaId.setLinkQueryId("SPESE_ATT_DEC");
                    break;
                default:
                    break;
            }
        }
    }
}

public void eventLoad() {
    super.eventLoad();

    // without the warehouse module the window is closed
    if (!DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("MAGA")) {
        // Disposal is deferred to the event queue so that loading can finish first.
        SwingUtilities.invokeLater(new Runnable() {
                 public void run()
                 {
                         dispose();
                 }
            });
    }

    // Tab 4 is removed before tab 3 so that index 3 still points to the intended tab; tab 2 is
    // then shown.
    tabLogistica.removeTabAt(4);
    tabLogistica.removeTabAt(3);
    tabLogistica.setSelectedIndex(2);

    JButton butListaArt = new JButton();
    butListaArt.setFont(new Font("Dialog",Font.BOLD,18));
    butListaArt.setIcon(new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_anag_list.png") ));
    butListaArt.setToolTipText("Pannello Documenti di Magazzino");
    butListaArt.setBorderPainted(false);
    butListaArt.setFocusPainted(false);
    butListaArt.setFocusable(false);
    butListaArt.setMaximumSize(new Dimension(30, 30));
    butListaArt.setMinimumSize(new Dimension(30, 30));
    butListaArt.setPreferredSize(new Dimension(30, 30));
    // Each click opens a new list dialog on the desktop; any exception while opening is ignored.
    butListaArt.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt)
        {
            try {
                MaMkListaDocDocMag sel =new MaMkListaDocDocMag();
                DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(sel);
                sel.setVisible(true);
            }
            catch(Exception e) {}

        }
    });
    // The button is inserted just before the exit button on the toolbar.
    daoAnagrafica1.getToolbar().add(butListaArt, daoAnagrafica1.getToolbar().getComponentIndex(daoAnagrafica1.getButtonEsci()));
}

/**
 * Returns the movement type of the warehouse cause and caches it on first call; a blank or unknown
 * cause yields "N". The cached value is read again whenever the cause differs from the one it was
 * read for.
 */
public String getTipoUmPredefinita() {
    String cauMag=DaoString.getNotNullString(txtCauMag.getValue());
    // The cause is re-read when nothing is cached yet or the cause field changed, e.g. switching
    // from "C1" to "C2" runs the query again.
    if (p_umPredefinita==null || !cauMag.equals(p_umCauMag)) {
        p_umCauMag = cauMag;
        if (!cauMag.equals("")) {
            // The query is limited to the current filter, so a code found only under another
            // filter gives "N".
            DaoQuery dq = new DaoQuery(p_connection, "SELECT CM_TIPOMOV FROM CAUSALI_MAG WHERE CM_FILTER = ? AND CM_CODICE = ? ");
            dq.addParameter(1, p_filter);
            dq.addParameter(2, cauMag);
            Object[] row = dq.getRow();
            if (row != null) {
                p_umPredefinita = DaoString.getNotNullString(row[0]);
            } else {
                p_umPredefinita = "N";
            }
        } else {
            p_umPredefinita = "N";
        }
    }
    return p_umPredefinita;
}

/**
 * Every document in this window is treated as moving stock.
 */
public boolean isMuoviMag() {
    return true;
}
}
