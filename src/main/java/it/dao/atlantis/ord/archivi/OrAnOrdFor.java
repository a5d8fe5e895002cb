/*
 * Swing form for supplier order documents ("ORD_FOR"), built on the generic BaAnDoc document form,
 * which it feeds with order-specific data objects, search ids, report names and panels. A header
 * panel adds a delivery date, a warehouse-movement flag and a confirmed flag, and a row panel adds
 * a per-row delivery date column to the body grid. The header delivery date feeds new rows, empty
 * row dates on save, and optionally all existing rows when it changes. Printing builds a report
 * whose filters are all pinned to the current document, plus an email and PDF name, and saving can
 * first require confirmation in a totals dialog.
 */
package it.dao.atlantis.ord.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.base.archivi.doc.DocumentInterface;
import it.dao.atlantis.base.data.entity.BaEnCausDoc;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.ord.data.OrDaOrdFor;
import it.dao.atlantis.ord.data.OrDaOrdForCorpo;
import it.dao.atlantis.ord.data.OrDaOrdForDest;
import it.dao.atlantis.ord.data.OrDaOrdForImpon;
import it.dao.atlantis.ord.data.OrDaOrdForSpec;
import it.dao.atlantis.ord.data.OrDaOrdForSpese;
import it.dao.atlantis.ord.data.OrDaOrdForTot;
import it.dao.atlantis.ord.data.OrDaOrdForVettori;
import it.dao.atlantis.ord.dialog.OrMkListaDocOrdFor;
import it.dao.atlantis.ord.dialog.OrMkOrdForTotali;
import it.dao.atlantis.ord.panel.OrPanelOrdFor;
import it.dao.atlantis.ord.panel.OrPanelOrdForCorpo;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.atlantis.util.varianti.UtilVarianti;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoChildEventBeforeRowSave;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoDataLinkPCEmb;
import it.dao.data.DaoQuery;
import it.dao.report.DaoReportDataWorker;
import it.dao.util.DaoDate;
import it.dao.util.DaoDialog;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoAppLoggerDb;

import java.sql.Types;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class OrAnOrdFor extends BaAnDoc implements DocumentInterface, DaoReportDataWorker {

    /**
     * Built at field initialisation, so it already exists when the constructor adds it to pnlSpec;
     * p_specCorpo is only created inside the constructor.
     */
    protected OrPanelOrdFor p_specTesta = new OrPanelOrdFor();
    protected OrPanelOrdForCorpo p_specCorpo;

    @Override
    public void corpoBeforeRowSave ( final DaoChildEventBeforeRowSave evt ) {
	// The base row checks run first; afterwards a row with no delivery date inherits the header
	// one, so a row left blank is saved with the header date.
	super.corpoBeforeRowSave(evt);
	if (p_specCorpo.txtDataConsCorpo.getValue() == null) p_specCorpo.txtDataConsCorpo.setValue(p_specTesta.txtDataCons.getValue());
    }

    @Override
    public void impostaValoriNuovoDoc() {
	super.impostaValoriNuovoDoc();
	// Reads txtDtDoc only after super has run, so the new delivery date equals whatever document
	// date the base defaults left, and the confirmed flag starts at "N".
	p_specTesta.txtDataCons.setValue(txtDtDoc.getValue());
	p_specTesta.chkConfermato.setValue("N");
    }

    public OrPanelOrdFor getPnlSpecTesta() {
	return p_specTesta;
    }

    public OrAnOrdFor()
    {
        // Passing null means no start key is set on daoAnagrafica1.
        this(null);
    }	
    public OrAnOrdFor(Hashtable<String, Object> startvalue)
    {
         
        pnlSpec.add(p_specTesta);
        // The header panel gets its own embedded data link, separate from the main OrDaOrdFor data
        // object.
        p_specTesta.setDataLinkPCEmb(new OrDaOrdForSpec());
        setPanelSpecTesta(p_specTesta);

        p_specCorpo = new OrPanelOrdForCorpo();
        pnlCorpoDocumento.add(p_specCorpo);

        daoAnagrafica1.setZoomClass("it.dao.atlantis.ord.zoom.OrZoDocOrdFor");

        // Columns 1, 3, 4, 5 and 6 shrink by 5, 1, 1, 2 and 1 width units (10 in all), making room
        // for the two columns added below with widths 9 and 2.
        cldCorpo.getGridColumnDef(1).setWidth(  cldCorpo.getGridColumnDef(1).getWidth()-5);
        cldCorpo.getGridColumnDef(3).setWidth(  cldCorpo.getGridColumnDef(3).getWidth()-1);
        cldCorpo.getGridColumnDef(4).setWidth(  cldCorpo.getGridColumnDef(4).getWidth()-1);
        cldCorpo.getGridColumnDef(5).setWidth(  cldCorpo.getGridColumnDef(5).getWidth()-2);
        cldCorpo.getGridColumnDef(6).setWidth(  cldCorpo.getGridColumnDef(6).getWidth()-1);

        // Appended after the base columns, so the row delivery date and the evaded flag are the
        // last two grid columns.
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(p_specCorpo.txtDataConsCorpo,"Data",9,"DATE",0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(chkEvaso,"Ev",2,"TEXT",0));

        // A start key is set only when the caller passes one.
        if (startvalue != null) daoAnagrafica1.setStartKeyValue(startvalue);

        final java.awt.Color bg = new java.awt.Color(249, 187, 194); // #f9bbc2
        cldCorpo.setGridBackground(bg);
        cldCorpo.setGridLastRowBackground(bg);
        cldImpon.setGridBackground(bg);
        cldImpon.setGridLastRowBackground(bg);
        cldSpese.setGridBackground(bg);
        cldSpese.setGridLastRowBackground(bg);
        cldVett.setGridBackground(bg);
        cldVett.setGridLastRowBackground(bg);

	// On focus loss after an edit, a delivery date earlier than the document date only raises a
	// warning and never blocks the value; the row update offer then follows whether or not both
	// dates were filled.
	p_specTesta.txtDataCons.addFocusListener(new java.awt.event.FocusAdapter() {
	        public void focusLost(java.awt.event.FocusEvent evt) {
	            if (p_specTesta.txtDataCons.isChanged()) {
			if (p_specTesta.txtDataCons.getDate()!=null && txtDtDoc.getDate()!=null) {
			    if (DaoDate.before(p_specTesta.txtDataCons.getDate(), txtDtDoc.getDate(), true)) {
				// Finestra interna
				DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
				    "La data consegna \u00e8 anteriore alla data documento.",
				    "Attenzione",
				    JOptionPane.WARNING_MESSAGE);
			    }
			}
   		        aggiornaDataConsegnaRighe();
		    }
	         }
	    }
	);
	
	// Carrier data is still supplied through getDataVettori, but its panel and the transport panel
	// stay hidden.
	hidePanel(pnlTrasporto);
        hidePanel(pnlVettori);
    }
    public String getTitoloSpecifico() {
	return "Ordini fornitori";
    }
    public String getTitoloSpecificoCorpo() {
	return "Ordine";
    }
    public String getTipoDoc() {
	return "ORD_FOR";
    }
    public String getTitolo() {
	return "Ordini fornitori";
    }
    public String getIdSearch() {
	return "ORD_FOR";
    }
    /**
     * Each of these factory methods returns a new instance on every call, so no data object is
     * shared between calls.
     */
    public DaoData getDataPrincipale() {
	return new OrDaOrdFor();
    }
    public DaoDataChild getDataCorpo() {
	return new OrDaOrdForCorpo();
    }
    public DaoDataChild getDataSpese() {
	return new OrDaOrdForSpese();
    }
    public DaoDataChild getDataVettori() {
	return new OrDaOrdForVettori();
    }
    public DaoDataLinkPCEmb getDataDestinazioni() {
	return new OrDaOrdForDest();
    }
    public DaoDataChild getDataImponibili() {
	return new OrDaOrdForImpon();
    }
    public DaoDataLinkPCEmb getDataTotali() {
	return new OrDaOrdForTot();
    }
    /**
     * Each search id is paired with the query id used to decode the chosen code, here and in the
     * listino and sconti pairs below.
     */
    public String getIdSearchSpese() {
	return "SPESE_PAS";
    }
    public String getLinkQueryIDSpese() {
	return "SPESE_PAS_DEC";
    }
    /**
     * After the base causal load, header defaults are reloaded only in mode 3, or in mode 2 when
     * the causal actually changed, and in that case the user is told. In mode 2 with an unchanged
     * causal the user's own header values are kept.
     */
    public void caricaCausaleDoc(final String codiceDoc, final boolean isChanged) {
	super.caricaCausaleDoc(codiceDoc, isChanged);
        boolean setup = false;
        if (daoAnagrafica1.getModo()==3) setup = true;
        else {
            if (daoAnagrafica1.getModo()==2 && isChanged) {
                setup = true;
                 DaoSingletonObjectProvider.getJMainFrame().showMessage("Dati specifici documento reimpostati ai valori di default",
			             3,false,true);
            }
        }
        if (setup) {
            Hashtable ht = caricaDatiSpecificiDocumento();
            // If no causal row was found the map is empty, so the get returns null and the value
            // goes through getNotNullString before it reaches the flag.
            p_specTesta.getScaricaMag().setValue(DaoString.getNotNullString(ht.get("CD_ORD_SCAMAG")));
        }
    }
    public void caricaDatiSoggetto() {
	super.caricaDatiSoggetto();
    }

    /**
     * A new row does not move stock when either label holds "S" after trimming; otherwise it
     * copies the header flag. Its delivery date is always taken from the header.
     */
    public void impostaValoriNuovaRiga() {
	super.impostaValoriNuovaRiga();
	if (DaoString.getNotNullString(lblNoGestGiac.getText()).trim().equals("S") ||
	    DaoString.getNotNullString(lblCorpoArtDescr.getValue()).trim().equals("S"))
		 chkCorpoMuoviMag.setValue("N");
	else
 		 chkCorpoMuoviMag.setValue(p_specTesta.getScaricaMag().getValue());

	p_specCorpo.txtDataConsCorpo.setValue(p_specTesta.txtDataCons.getValue());
    }

    
    public String getIdSearchListino() {
	return "LISTINI_ACQ_ID";
    }
    public String getLinkQueryIDListino() {
	return "LISTINI_ACQ_DEC";
    }
    public String getIdSearchListinoPers() {
	return "LISTINI_ACQPER_ID";
    }
    public String getLinkQueryIDListinoPers() {
	return "LISTINI_ACQPER_DEC";
    }
    public String getIdSearchSconti() {
	return "SCONTI_ACQ_ID";
    }
    public String getLinkQueryIDSconti() {
	return "SCONTI_ACQ_DEC";
    }
    public String getIdSearchScontiPers() {
	return "SCONTI_ACQPER_ID";
    }
    public String getLinkQueryIDScontiPers() {
	return "SCONTI_ACQPER_DEC";
    }
    public void printDoc() {
        // Carico l'oggetto main dalla finestra genitore
        super.printDoc();
        // The report info array is read by position: 0 is the report name, 1 the selected report,
        // 2 the copy count and 3 an email template.
        Main mn = (Main) daoAnagrafica1.getMainFrame();
        Object[] report; 
        report = UtDocUtil.getReportPrintInfo(p_connection, p_filter, getTipoDoc(),
            DaoString.getNotNullString(txtCausale.getValue()));
        // An empty report name falls back to "ORD_FOR".
        UtReport dr = new UtReport(daoAnagrafica1, report[0].equals("") 
		? "ORD_FOR" : DaoString.getNotNullString(report[0]), 
            daoAnagrafica1.getSetupFilter(), mn.getUsername());

        // Each INI/FIN pair gets the same value, which narrows the report to the current number,
        // date and series, that is, to this one document.
        dr.addQueryParameter(new DaoFilterParam("NDOCINI", txtNdoc.getValue(), Types.VARCHAR));
        dr.addQueryParameter(new DaoFilterParam("NDOCFIN", txtNdoc.getValue(), Types.VARCHAR));
        dr.addQueryParameter(new DaoFilterParam("DTINI", txtDtDoc.getValue(), Types.DATE));
        dr.addQueryParameter(new DaoFilterParam("DTFIN", txtDtDoc.getValue(), Types.DATE));
        dr.addQueryParameter(new DaoFilterParam("SERIEINI", txtSerie.getValue(), Types.VARCHAR));
        dr.addQueryParameter(new DaoFilterParam("SERIEFIN", txtSerie.getValue(), Types.VARCHAR));
        dr.addQueryParameter(new DaoFilterParam("CATEG_IMGART", 
            DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCAT_IMGPRI")), Types.VARCHAR));
        
        // The boolean argument is true only when the subject type is "C".
        String emailSoggetto = BaEnSoggetto.getEmailAmministrativa( p_connection, p_filter, txtSogg.getString(), cmbTipoAna.getValue().equals("C"));
        String emailDoc = emailSoggetto;
        // A non-empty template replaces the subject's email, but can still include it through the
        // [PAR:EMAIL_SOGGETTO] placeholder.
        if (!report[3].equals("")) {
            emailDoc = report[3].toString();
            emailDoc = DaoString.replace(emailDoc, "[PAR:EMAIL_SOGGETTO]", emailSoggetto);
        }
        dr.setEmail(emailDoc);
        // Integer.valueOf drops leading zeros, so "00012" appears as "12". A number that is not
        // numeric throws NumberFormatException here.
        dr.setEmailOggetto ( DaoString.getNotNullString(lblDescCausale.getText())  + " n. " + Integer.valueOf(txtNdoc.getString()).toString() 
             +  " / " + txtSerie.getString() + " del " + UtSingletonObjectProvider.getDateFormatter()
            .format(txtDtDoc.getValue()));
        dr.setEmailAttachmentName("ordine.pdf");
        // The log entry is keyed as esercizio|serie|ndoc. Here this.getClass() is the anonymous
        // Runnable's class, not OrAnOrdFor.
        dr.setOnSendMail(new Runnable() {
            public void run() {
                DaoAppLoggerDb.log(p_connection,
                "INFO", this.getClass(), 
                txtEsercizio.getString() + "|" + txtSerie.getString() + "|" + txtNdoc.getString(),"Invio email");                
            }
        });
        // A zero from the report info leaves the UtReport defaults for the report selection and
        // the copy count unchanged.
        if (DaoNumeric.toInteger(report[1]) != 0)
            dr.setSelectedReport( DaoNumeric.toInteger( report[1]));
        if (DaoNumeric.toInteger(report[2]) != 0)
            dr.setNumeroCopie( DaoNumeric.toInteger( report[2]));

        // Imposto il nome del file da inviare
        String pdfName = "Ordine";
        // The causal's CDC_DICNOMEDOC, when non-blank, replaces the default "Ordine" prefix.
        BaEnCausDoc enCau = new BaEnCausDoc("ORD_FOR", txtCausale.getString());
        if (enCau.Exists() && enCau.GetFieldString("CDC_DICNOMEDOC").trim().length() > 0)
            pdfName = enCau.GetFieldString("CDC_DICNOMEDOC").trim();
        // With prefix "Ordine", number "00012" and series "A", the name becomes "Ordine 12-A del "
        // plus the date with "/" turned into "-", then the subject description.
        pdfName += " " + Integer.valueOf(txtNdoc.getString()).toString() 
            +  "-" + txtSerie.getString() + " del " + UtSingletonObjectProvider.getDateFormatter()
            .format(txtDtDoc.getValue()).replace("/","-") + " " + DaoString.getNotNullString(lblDescSogg.getText());
        // Characters invalid in file names become spaces before trimming and adding ".pdf".
        pdfName = DaoFileUtil.sanitizeFilenameInvalidChar(pdfName, " ").trim() + ".pdf";
        dr.setPdfFile ( pdfName);
        dr.showPrintDialog(OrAnOrdFor.this);
    }

    /**
     * Before the base save, the row data receives the supplier code for stock movements and the
     * live cost classes.
     */
    public void beforeRecSave(final DaoAnagEventBeforeRecSave evt) {
	super.beforeRecSave(evt);
	((OrDaOrdForCorpo)cldCorpo.getDataChild()).setSoggettoMovimentiMagazzino(DaoString.getNotNullString(txtSogg.getValue()));
	((OrDaOrdForCorpo)cldCorpo.getDataChild()).setClassiCostoRealTime(p_mainFrame.getListaCosti());
	// Totalizzazione
	if (UtSingletonObjectProvider.getEnFissi().GetFieldString("ATTIVA_RIEP_DOC").equals("S")) {
	     OrMkOrdForTotali tot = new OrMkOrdForTotali();
	     DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(tot);
	     tot.setRifDoc(this);
	     tot.setVisible(true);
	     if (tot.isConfirmed()) super.beforeRecSave(evt);
	     else {
		evt.setCancelEvent(true);
	     }
	}
    }

    public String getTipoUmPredefinita() {
    	return "A";
    }

    /**
     * Ritorna una Hashtable con i dati specifici della causale documento
     */
    public Hashtable caricaDatiSpecificiDocumento() {
	// The result is never null: it is the first matching causal row for the current filter and
	// causal code, or an empty table when there is none.
	Hashtable result = new Hashtable();
	// Cerco la riga della causale per il filtro corrente
	DaoQuery dq = new DaoQuery(
	      p_connection,
		"SELECT * FROM CAUSALI_DOC_ORD_FOR WHERE CD_ORD_FILTER=? AND CD_ORD_CODICE=? "
	);
	dq.addParameter(1, p_filter);
	dq.addParameter(2, DaoString.getNotNullString(txtCausale.getValue()));
	Hashtable ht = dq.getRowHasHashtable();
	if (ht != null) result = ht;
	dq.close();
	return(result);
    }

    public void cambioFlagScaricaMagazzino(final String value) {
	// With no body rows nothing is asked and nothing changes. Otherwise a Yes writes the flag into
	// DCCO_MUOVIMAG on the rows through impostaCampoCorpo, with null turned into
	// getNotNullString's result.
	int nRow = cldCorpo.getRowCount();
	if (nRow > 0) {
	    // Se modificato, se ci sono righe corpo visualizza un messagio
	    int option = DaoDialog.showInternalConfirmDialog( daoAnagrafica1.getMainFrame().getDesktopPane(),
		"Confermi cambiamento stato flag scarica magazzino su tutte le righe del corpo?",
		"Domanda",
		JOptionPane.YES_NO_OPTION);
	     if (option == JOptionPane.YES_OPTION) {
	        String scaMag = DaoString.getNotNullString(value);
		impostaCampoCorpo("DCCO_MUOVIMAG",scaMag);
	     }
	}
    }

    /**
     * Same pattern for DCCO_DTCONS, but through a plain JOptionPane on the main frame rather than
     * an internal dialog. A cleared header date is written as is.
     */
    private void aggiornaDataConsegnaRighe() {
	int nRow = cldCorpo.getRowCount();
	if (nRow > 0) {
	    // Se modificato, se ci sono righe corpo visualizza un messagio
	    int option = JOptionPane.showConfirmDialog( daoAnagrafica1.getMainFrame(),
		"Impostare la nuova data consegna su tutte le righe?",
		"Domanda",
		JOptionPane.YES_NO_OPTION);
	     if (option == JOptionPane.YES_OPTION) {
		impostaCampoCorpo("DCCO_DTCONS",p_specTesta.txtDataCons.getValue());
	     }
	}
    }

    protected void impostaObbligatorietaCampiCorpo(boolean value) {
	super.impostaObbligatorietaCampiCorpo(value);
	// The row delivery date is mandatory exactly when the base body fields are.
	p_specCorpo.txtDataConsCorpo.setObligatory(value);
    }

    public void eventLoad() {
	super.eventLoad();
	// When the ORD module is missing, dispose is queued with invokeLater, so the rest of
	// eventLoad, including the toolbar button, still runs first.
	if (!DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("ORD")) {
	    SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		    dispose();
		}
	    });
	}

	JButton butListaArt = new javax.swing.JButton();
	butListaArt.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
	butListaArt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_anag_list.png")));
	butListaArt.setToolTipText("Pannello Ordini Fornitori");
	butListaArt.setBorderPainted(false);
	butListaArt.setFocusPainted(false);
	butListaArt.setFocusable(false);
	butListaArt.setMaximumSize(new java.awt.Dimension(30, 30));
	butListaArt.setMinimumSize(new java.awt.Dimension(30, 30));
	butListaArt.setPreferredSize(new java.awt.Dimension(30, 30));
	butListaArt.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		try {
		    OrMkListaDocOrdFor sel = new OrMkListaDocOrdFor();
		    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(sel);
		    sel.setVisible(true);
		} catch(Exception e) {}
	    }
	});
	// Inserting at the exit button's index places the new button just before it.
	daoAnagrafica1.getToolbar().add(butListaArt, daoAnagrafica1.getToolbar().getComponentIndex(daoAnagrafica1.getButtonEsci()));

    }

    /**
     * repFile is ignored: every report's rows go through the variant-grid processing for the
     * current connection and filter.
     */
    public DaoList processData(String repFile, DaoList data) {
	    return(UtilVarianti.processGrigliaVariantiReport(p_connection, p_filter, data));
    }


    /**
     * True only for exactly "S"; any other flag value counts as not moving stock.
     */
    public boolean isMuoviMag() {
        return p_specTesta.getScaricaMag().getValue().equals("S");
    }

}
