/*
 * Adapts the generic BaAnDoc document form to received DDTs: it supplies the DDT_IN data objects
 * for header, body, expenses, carriers, destinations, taxable amounts and totals, plus fixed
 * search and link-query ids. A specific header panel holds the invoicing and stock flags. Choosing
 * a causale loads that panel's defaults from CAUSALI_DOC_DDT_IN. Its stock flag then seeds each
 * new body row and answers isMuoviMag. Before saving, the body data receives the supplier and cost
 * classes for stock movements. Printing builds a single-document report with email and PDF
 * settings, and loading adds a toolbar button that opens the DDT list dialog.
 */
package it.dao.atlantis.acq.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.acq.data.AqDaDdtIn;
import it.dao.atlantis.acq.data.AqDaDdtInCorpo;
import it.dao.atlantis.acq.data.AqDaDdtInDest;
import it.dao.atlantis.acq.data.AqDaDdtInImpon;
import it.dao.atlantis.acq.data.AqDaDdtInSpec;
import it.dao.atlantis.acq.data.AqDaDdtInSpese;
import it.dao.atlantis.acq.data.AqDaDdtInTot;
import it.dao.atlantis.acq.data.AqDaDdtInVettori;
import it.dao.atlantis.acq.dialog.AqMkListaDocDDTIn;
import it.dao.atlantis.acq.panel.AqPanelDdtIn;
import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.base.archivi.doc.DocumentInterface;
import it.dao.atlantis.base.data.entity.BaEnCausDoc;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.atlantis.util.varianti.UtilVarianti;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoDataLinkPCEmb;
import it.dao.data.DaoQuery;
import it.dao.report.DaoReportDataWorker;
import it.dao.util.DaoDialog;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoAppLoggerDb;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * DDT ricevuti (documenti di trasporto dei fornitori): un documento BaAnDoc sulle tabelle DDT_IN,
 * con i dati specifici (riferimento al documento del fornitore, fatturazione, movimentazione
 * magazzino, quadratura) nel pannello AqPanelDdtIn.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class AqAnDdtIn extends BaAnDoc implements DocumentInterface, DaoReportDataWorker {

    // Header-specific panel, created in the constructor before any other use. caricaCausaleDoc,
    // impostaValoriNuovaRiga and isMuoviMag all read its flags, so they depend on the constructor
    // having run.
    private AqPanelDdtIn p_specTesta;

    // Delegates with a null start key, so the form opens without positioning on a document.
    public AqAnDdtIn() {
        this(null);
    }

    // A non-null start key opens the form on that DDT.
    public AqAnDdtIn(Hashtable startvalue) {
        // The panel is added to pnlSpec and given its own AqDaDdtInSpec data link before it is
        // registered with setPanelSpecTesta.
        p_specTesta = new AqPanelDdtIn();
        pnlSpec.add(p_specTesta);
        p_specTesta.setDataLinkPCEmb(new AqDaDdtInSpec());
        setPanelSpecTesta(p_specTesta);
        // The zoom class is given by its fully qualified name as a string, so the compiler does
        // not check it.
        daoAnagrafica1.setZoomClass("it.dao.atlantis.acq.zoom.AqZoDocDDTIn");
        // The generic document body tab is removed: received DDTs have no specific body data.
        tabCorpo.remove(pnlCorpoDocumento);

        if (startvalue != null) {
            daoAnagrafica1.setStartKeyValue(startvalue);
        }

        // The same background colour is set on all four grids, for both normal rows and the last
        // row.
        Color bg = new Color(255, 236, 200);
        cldCorpo.setGridBackground(bg);
        cldCorpo.setGridLastRowBackground(bg);
        cldImpon.setGridBackground(bg);
        cldImpon.setGridLastRowBackground(bg);
        cldSpese.setGridBackground(bg);
        cldSpese.setGridLastRowBackground(bg);
        cldVett.setGridBackground(bg);
        cldVett.setGridLastRowBackground(bg);
    }

    @Override
    public String getTitoloSpecifico() {
        return "DDT ricevuti";
    }

    @Override
    public String getTitoloSpecificoCorpo() {
        return "DDT";
    }

    // "DDT_IN" is also used by printDoc to look up report settings and the causale record.
    @Override
    public String getTipoDoc() {
        return "DDT_IN";
    }

    @Override
    public String getTitolo() {
        return "DDT ricevuti";
    }

    @Override
    public String getIdSearch() {
        return "DDT_IN";
    }

    @Override
    public DaoData getDataPrincipale() {
        return new AqDaDdtIn();
    }

    @Override
    public DaoDataChild getDataCorpo() {
        return new AqDaDdtInCorpo();
    }

    @Override
    public DaoDataChild getDataSpese() {
        return new AqDaDdtInSpese();
    }

    @Override
    public DaoDataChild getDataVettori() {
        return new AqDaDdtInVettori();
    }

    @Override
    public DaoDataLinkPCEmb getDataDestinazioni() {
        return new AqDaDdtInDest();
    }

    @Override
    public DaoDataChild getDataImponibili() {
        return new AqDaDdtInImpon();
    }

    @Override
    public DaoDataLinkPCEmb getDataTotali() {
        return new AqDaDdtInTot();
    }

    // Each search id below is paired with the link-query id that follows it, for expenses, price
    // lists, personal price lists, discounts and personal discounts.
    @Override
    public String getIdSearchSpese() {
        return "SPESE_PAS";
    }

    @Override
    public String getLinkQueryIDSpese() {
        return "SPESE_PAS_DEC";
    }

    @Override
    public String getIdSearchListino() {
        return "LISTINI_ACQ_ID";
    }

    @Override
    public String getLinkQueryIDListino() {
        return "LISTINI_ACQ_DEC";
    }

    @Override
    public String getIdSearchListinoPers() {
        return "LISTINI_ACQPER_ID";
    }

    @Override
    public String getLinkQueryIDListinoPers() {
        return "LISTINI_ACQPER_DEC";
    }

    @Override
    public String getIdSearchSconti() {
        return "SCONTI_ACQ_ID";
    }

    @Override
    public String getLinkQueryIDSconti() {
        return "SCONTI_ACQ_DEC";
    }

    @Override
    public String getIdSearchScontiPers() {
        return "SCONTI_ACQPER_ID";
    }

    @Override
    public String getLinkQueryIDScontiPers() {
        return "SCONTI_ACQPER_DEC";
    }

    @Override
    public String getTipoUmPredefinita() {
        return "A";
    }

    @Override
    public void caricaCausaleDoc(String codiceDoc, boolean isChanged) {
        super.caricaCausaleDoc(codiceDoc, isChanged);
        // Defaults are reloaded in mode 3 on every call. In mode 2 they are reloaded only when the
        // causale actually changed, and the user is warned that the specific data was reset. Any
        // other mode keeps the panel as it is.
        boolean setup = false;
        if (daoAnagrafica1.getModo() == 3) {
            setup = true;
        } else if (daoAnagrafica1.getModo() == 2 && isChanged) {
            setup = true;
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Dati specifici documento reimpostati ai valori di default", 3, false, true);
        }
        // Example: a causale row with CD_DTI_FATTSING "N" leaves the single-invoice field at its
        // previous value, because only "S" is ever written into it. The invoicing and stock flags
        // are always overwritten.
        if (setup) {
            Hashtable ht = caricaDatiSpecificiDocumento();
            p_specTesta.getFatturare().setValue(DaoString.getNotNullString(ht.get("CD_DTI_FATTURARE")));
            if (DaoString.getNotNullString(ht.get("CD_DTI_FATTSING")).equals("S")) {
                p_specTesta.getFattSingola().setValue("S");
            }
            p_specTesta.getScaricaMag().setValue(DaoString.getNotNullString(ht.get("CD_DTI_SCAMAG")));
        }
    }

    /**
     * Returns the DDT_IN specific row of the document causale, or an empty table (never null) when
     * the causale has none.
     */
    public Hashtable caricaDatiSpecificiDocumento() {
        // Starts as an empty table so callers can call get on the result without a null check.
        Hashtable result = new Hashtable();
        DaoQuery dq = new DaoQuery(p_connection, "SELECT * FROM CAUSALI_DOC_DDT_IN WHERE CD_DTI_FILTER=? AND CD_DTI_CODICE=? ");
        dq.addParameter(1, p_filter);
        dq.addParameter(2, DaoString.getNotNullString(txtCausale.getValue()));
        // The row is matched on the current filter and on the causale code in the form's causale
        // field.
        Hashtable ht = dq.getRowHasHashtable();
        if (ht != null) {
            result = ht;
        }
        // The query is closed whether or not a row was found, before the result is returned.
        dq.close();
        return result;
    }

    @Override
    public void impostaValoriNuovaRiga() {
        // The base defaults are applied first, then the stock flag is overwritten.
        super.impostaValoriNuovaRiga();
        // A row never moves stock when the article does not manage stock or is descriptive;
        // otherwise it follows the header's "movimenta magazzino" flag.
        if (DaoString.getNotNullString(lblNoGestGiac.getText()).trim().equals("S") || DaoString.getNotNullString(lblCorpoArtDescr.getValue()).trim().equals("S")) {
            chkCorpoMuoviMag.setValue("N");
        } else {
            chkCorpoMuoviMag.setValue(p_specTesta.getScaricaMag().getValue());
        }
    }

    @Override
    public void beforeRecSave(DaoAnagEventBeforeRecSave evt) {
        // The base save handling runs before the body data receives the supplier and cost classes.
        super.beforeRecSave(evt);
        // The stock movements of the rows are made out to the supplier of the document, with the
        // cost classes updated in real time.
        ((AqDaDdtInCorpo) cldCorpo.getDataChild()).setSoggettoMovimentiMagazzino(DaoString.getNotNullString(txtSogg.getValue()));
        ((AqDaDdtInCorpo) cldCorpo.getDataChild()).setClassiCostoRealTime(p_mainFrame.getListaCosti());
    }

    // With an empty body nothing is asked or changed. Otherwise the user must confirm, and on Yes
    // the value is written to DCCO_MUOVIMAG through impostaCampoCorpo. Answering No leaves the
    // rows as they are.
    public void cambioFlagScaricaMagazzino(String value) {
        int nRow = cldCorpo.getRowCount();
        if (nRow > 0) {
            if (DaoDialog.showInternalConfirmDialog(daoAnagrafica1.getMainFrame().getDesktopPane(), "Confermi cambiamento stato flag movimenta magazzino su tutte le righe del corpo?", "Domanda", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                impostaCampoCorpo("DCCO_MUOVIMAG", DaoString.getNotNullString(value));
            }
        }
    }

    @Override
    public void printDoc() {
        super.printDoc();
        Main mn = (Main) daoAnagrafica1.getMainFrame();

        // As used below, the returned array holds the report name at index 0, the report selection
        // at 1, the number of copies at 2 and an email template at 3.
        Object[] report = UtDocUtil.getReportPrintInfo(p_connection, p_filter, getTipoDoc(), DaoString.getNotNullString(txtCausale.getValue()));
        // An empty report name in the causale setup falls back to the standard "DDT_IN" report.
        UtReport dr = new UtReport(daoAnagrafica1, (report[0].equals("") ? "DDT_IN" : DaoString.getNotNullString(report[0])), daoAnagrafica1.getSetupFilter(), mn.getUsername());
        // Start and end of each range are the same value, so the report covers exactly this DDT.
        dr.addQueryParameter(new DaoFilterParam("NDOCINI", txtNdoc.getValue(), Types.VARCHAR));
        dr.addQueryParameter(new DaoFilterParam("NDOCFIN", txtNdoc.getValue(), Types.VARCHAR));
        dr.addQueryParameter(new DaoFilterParam("DTINI", txtDtDoc.getValue(), Types.DATE));
        dr.addQueryParameter(new DaoFilterParam("DTFIN", txtDtDoc.getValue(), Types.DATE));
        dr.addQueryParameter(new DaoFilterParam("SERIEINI", txtSerie.getValue(), Types.VARCHAR));
        dr.addQueryParameter(new DaoFilterParam("SERIEFIN", txtSerie.getValue(), Types.VARCHAR));
        dr.addQueryParameter(new DaoFilterParam("CATEG_IMGART", DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCAT_IMGPRI")), Types.VARCHAR));

        // The last argument is true when the registry type combo holds "C".
        String emailSoggetto = BaEnSoggetto.getEmailAmministrativa(p_connection, p_filter, txtSogg.getString(), cmbTipoAna.getValue().equals("C"));
        String emailDoc = emailSoggetto;
        // A causale-specific email address replaces the supplier's, with its [PAR:EMAIL_SOGGETTO]
        // placeholder filled with the supplier email.
        if (!report[3].equals("")) {
            emailDoc = DaoString.replace(report[3].toString(), "[PAR:EMAIL_SOGGETTO]", emailSoggetto);
        }
        dr.setEmail(DaoString.getNotNullString(emailDoc));
        dr.setOnSendMail(new Runnable() {
            @Override
            public void run() {
                // Logs the send under the key year|series|number of this document.
                DaoAppLoggerDb.log(p_connection, "INFO", getClass(), txtEsercizio.getString() + "|" + txtSerie.getString() + "|" + txtNdoc.getString(), "Invio email");
            }
        });
        // Integer.valueOf drops leading zeros from the number, so "0042" becomes 42 in the
        // subject. A non-numeric number string throws NumberFormatException.
        dr.setEmailOggetto(DaoString.getNotNullString(lblDescCausale.getText()) + " n. " + Integer.valueOf(txtNdoc.getString()).toString() + " / " + txtSerie.getString() + " del " + UtSingletonObjectProvider.getDateFormatter().format(txtDtDoc.getValue()));
        dr.setEmailAttachmentName("doc_trasporto.pdf");
        // A zero in the causale setup keeps the report's default layout and number of copies.
        if (DaoNumeric.toInteger(report[1]) != 0) dr.setSelectedReport(DaoNumeric.toInteger(report[1]));
        if (DaoNumeric.toInteger(report[2]) != 0) dr.setNumeroCopie(DaoNumeric.toInteger(report[2]));

        String pdfName = "DDT";
        BaEnCausDoc enCau = new BaEnCausDoc("DDT_IN", txtCausale.getString());
        // The causale's own document name is used only when the causale exists and that name is
        // not blank; otherwise the name stays "DDT".
        if (enCau.Exists() && enCau.GetFieldString("CDC_DICNOMEDOC").trim().length() > 0) {
            pdfName = enCau.GetFieldString("CDC_DICNOMEDOC").trim();
        }
        // Example: number "0007" and series "B" give "DDT 7-B del " followed by the date with
        // slashes turned into dashes, then the supplier description.
        pdfName = pdfName + " " + Integer.valueOf(txtNdoc.getString()).toString() + "-" + txtSerie.getString() + " del " + UtSingletonObjectProvider.getDateFormatter().format(txtDtDoc.getValue()).replace("/", "-") + " " + DaoString.getNotNullString(lblDescSogg.getText());
        // Characters not allowed in file names become spaces, the result is trimmed, and ".pdf" is
        // appended.
        pdfName = DaoFileUtil.sanitizeFilenameInvalidChar(pdfName, " ").trim() + ".pdf";
        dr.setPdfFile(pdfName);

        // Opens the print dialog only after every parameter, the email fields, the copies and the
        // PDF name have been set.
        dr.showPrintDialog(this);
    }

    @Override
    public void eventLoad() {
        super.eventLoad();

        // The button is built after super.eventLoad so the toolbar and its exit button already
        // exist when it is inserted.
        JButton butListaDoc = new JButton();
        butListaDoc.setFont(new Font("Dialog", Font.BOLD, 18));
        butListaDoc.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_anag_list.png")));   // NOI18N
        butListaDoc.setToolTipText("Pannello DDT ricevuti");
        butListaDoc.setBorderPainted(false);
        butListaDoc.setFocusPainted(false);
        butListaDoc.setFocusable(false);
        butListaDoc.setMaximumSize(new Dimension(30, 30));
        butListaDoc.setMinimumSize(new Dimension(30, 30));
        butListaDoc.setPreferredSize(new Dimension(30, 30));
        butListaDoc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    // Each click creates a new list dialog and adds it to the main frame's desktop
                    // pane.
                    AqMkListaDocDDTIn sel = new AqMkListaDocDDTIn();
                    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(sel);
                    sel.setVisible(true);
                } catch (Exception e) {}
            }
        });
        // The list button is inserted just before the exit button on the toolbar.
        daoAnagrafica1.getToolbar().add(butListaDoc, daoAnagrafica1.getToolbar().getComponentIndex(daoAnagrafica1.getButtonEsci()));
    }

    // Every report's data is passed through the variant grid processing with the current
    // connection and filter, whatever file name is given.
    public DaoList processData(String repFile, DaoList data) {
        return UtilVarianti.processGrigliaVariantiReport(p_connection, p_filter, data);
    }

    // Reads the same panel flag that impostaValoriNuovaRiga copies into each new row that moves
    // stock.
    @Override
    public boolean isMuoviMag() {
        // True only when the header's "movimenta magazzino" flag is exactly "S".
        return p_specTesta.getScaricaMag().getValue().equals("S");
    }
}
