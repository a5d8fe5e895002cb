package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.base.data.entity.BaEnTag;
import it.dao.atlantis.base.dialog.BaMkDocumentWorkFlow;
import it.dao.atlantis.base.proc.doc.BaPrCalcColli;
import it.dao.atlantis.base.proc.doc.BaPrCalcDoc;
import it.dao.atlantis.base.proc.doc.BaPrCalcPeso;
import it.dao.atlantis.base.proc.doc.BaPrCalcUltimoPrezzo;
import it.dao.atlantis.base.proc.doc.BaPrStatiDoc;
import it.dao.atlantis.base.util.workflow.DocumentoInfo;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLinkPCEmb;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTagSelector;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import java.awt.Dimension;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Base window for a document: header, body rows (cldCorpo) and expenses (cldSpese). Subclasses
 * must set p_tipoDoc before eventLoad runs, because the direction, the workflow menu and the
 * status combo are all derived from it.
 */
public abstract class BaAnDoc extends JInternalFrame implements DaoAnagraficaInterface,
        DaoZoomNavigationInterface, DaoCallbackInterface
{ 
    // Vari
    protected String p_tipoDoc = "";              // Tipo del documento
    protected String p_docInOut = "";             // Direzione documento
    protected Connection p_connection;            // Connessione
    protected String p_filter;                    // Filtro multiazienda
    protected Main p_mainFrame;                   // Frame principale
    protected String p_fissoContropartite;        // Ha la tabella di eventuali contropartite settata nei dati fissi
    protected boolean p_docInValuta = false;      // Indica se documento in valuta
    protected int p_numDecPrezzi;                 // Numero decimali prezzi presi dalla setup di sistema
    protected int p_numDecImporti;                // Numero decimali importi presi dalla setup di sistema
    protected int p_numDecSconti;                 // Numero decimali sconti presi dalla setup di sistema
    protected BaPrCalcDoc p_calcoli;              // Calcoli righe
    protected String p_fissoDepositoDefault = ""; // Deposito dai dati fissi
    
    // Data evasione eventuale
    protected ArrayList<HashMap<String,Object>> p_dataEvas;
    
    // Indica se il documento gestisce i lotti
    protected boolean p_usaLotti = false;
    
    // Ricalcolo righe prima del salvataggio (da registro DEBUG_CALCRIGHE_DOCSAVE)
    private boolean p_ricalcolaRighePrimaDiSalvare = false;
    
    // Flag di sessione
    private HashMap<String,Object> p_flags = new HashMap<String,Object>(); 
    
    // Valori letti dai dati fissi
    private String p_noEndCr;
    private String p_checkArtDoppi;
    private Object p_disableSaveNew;
    private String p_apriSelezioneDoppiaUM;
    private String p_setCodDepLottoDaRicerca;
    private Object p_ritenuteVendite;
    private String p_cambioCausaleEvasione;
    private Object p_accorpaQta;
    private String p_checkFlagScaricaMag;
    private String p_checkDepTestaRighe;
    private String p_cambioCausaleDoc;
    private String p_disableStampaNewDoc;
    private Object p_checkPrezzoPrec;
    
    
    
    /**
     * Imposta sulla riga corrente il prezzo lordo dell'ultimo documento del soggetto per l'articolo
     */
    public void impostaPrezzoPrecedente() 
    {
        BaPrCalcUltimoPrezzo up = new BaPrCalcUltimoPrezzo(p_connection, p_filter, 
        		txtCorpoCodArt.getString(), txtCorpoCodVar1.getString(), txtCorpoCodVar2.getString(),
        		txtCorpoCodVar3.getString(), txtCorpoCodVar4.getString());
        // The current document (year, number, series) is passed in, presumably so it is not taken
        // as its own previous document.
        DaoList dl = up.getData(txtSogg.getString(), true, txtEsercizio.getString(), txtNdoc.getString(), txtSerie.getString());
        // Only the first row of the result is read. A zero price is treated as "no previous price"
        // and leaves the current row untouched.
        Double przPrec = DaoNumeric.toDouble(dl.getValue(0, "PRZ_LORDO"));
        if(przPrec!=0.0)
        {
        	// A document in foreign currency gets the price in the currency field, otherwise in
        	// the base-currency field.
        	DaoEdit de = (p_docInValuta ?  txtCorpoPrzLordoV : txtCorpoPrzLordo);
        	de.setValue(przPrec);
        	// Runs the same recalculation as when the user leaves the price field, so the row
        	// totals follow the new price.
        	przLordoLostFocus();
        	DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostato prezzo precedente", 3, false, true);
        }
    } 

    
    /************************************************************************************
     * Permette di salvare/modificare flag specifici di sessione nell'anagrafica documento.
     *  
     */
    public void setFlag(String name, Object value) 
    {
        // A flag with the same name overwrites the previous value. Flags live only in this window
        // instance.
        p_flags.put(name, value);
    }
    
    /**
     * Ritorna il valore del flag specifico 
     * @param name
     * @return
     */
    public Object getFlag(String name) 
    {
        // Returns null both for an unknown flag and for a flag stored as null.
        return p_flags.get(name);
    }
    
   
    /*********************************************************************************************
     * Gestione pannello personalizzazione aggiuntiva di testata relativo alla specifica testata
     *   
     */
    private DaoLinkPCEmb p_specTesta;
    
	/**
	 * Assegna ed elabora il link specifico della testa del documento. Può contenere informazioni
	 * relative al singolo documento
	 */
	public void setPanelSpecTesta(DaoLinkPCEmb panel) 
	{
		p_specTesta = panel;
	}
	
	/**
	 * Ritorna il link specifico della testa del documento. Può contenere informazioni
	 * relative al singolo documento
	 */
	public DaoLinkPCEmb getPanelSpecTesta() 
	{
		return p_specTesta;
	}
	   
    
    
    /*************************************************************************************
     * Gestione overrideChecks - check da ignorare
     * 
     */
    protected HashMap<String,Object> p_overrideChecks;
    
    /**
     * Assegna direttamente la lista dei check da ignorare
     * @param overrides
     */
    public void setOverrideChecks(HashMap<String,Object> overrides) 
    {
        // Replaces the whole map, and null is accepted. Earlier additions are dropped, not merged.
        p_overrideChecks = overrides;
    }
    
    /**
     * Aggiunge un check alla lista di quelli da ignorare
     * @param override
     * @param value
     */
    public void addOverrideChecks(String override, Object value) 
    {
        // The map is created on first use. Until then isOverrideChecks returns false for every
        // check.
        if(p_overrideChecks==null)
        {
            p_overrideChecks = new HashMap<String,Object>(); 
        }
        p_overrideChecks.put(override, value);
    }
   
    /**
     * Ritorna true o false se il check dell'override esiste ed equivale al valore suggerito
     * @param checkName
     * @param checkValue
     * @return
     */
    public boolean isOverrideChecks(String checkName, Object checkValue) 
    {
        if(p_overrideChecks!=null)
        {
            if(p_overrideChecks.containsKey(checkName)) 
            {
                // Returns true only when the key exists and its stored value equals checkValue. A
                // present key with a different value counts as not overridden.
                if(p_overrideChecks.get(checkName).equals(checkValue)) return true;
            }    
        }
        return false;
    }
    
    
    /**
     * Ritorna il child cldCorpo
     * @return
     */
    public DaoChild getChildCorpo()
    {
        return cldCorpo;
    }
    
    /**
     * Ritorna il child cldSpese
     * @return
     */
    public DaoChild getChildSpese()
    {
        return cldSpese;
    }
    
    /**
     * Ritorna il riferimento al link per destinazioni
     * @return
     */
    public DaoLinkPCEmb getLinkPCDestinazione() 
    {
        return pnlDestinazione;
    }
    

    
    
    /**
     * Ritorna il tipo di documento in o out
     * @return
     */
    public String getTipoInOut()
    {
        return p_docInOut;
    }
    
    
    /**
     * Inizializzazione al caricamento della finestra documento
     */
    public void eventLoad()
    {
    	// Salvo connessione e filtro
        p_connection = daoAnagrafica1.getConnection();
        // Connection and filter are stored first because every helper built below receives them.
        p_filter = daoAnagrafica1.getSetupFilter();
        p_mainFrame = (Main)daoAnagrafica1.getMainFrame();
        
        // Salvo la direzione documento
        p_docInOut = getDocumentoInOut(p_tipoDoc);
        
        // Decimal places come from the system setup and are read once per window load.
        p_numDecPrezzi = daoAnagrafica1.getSysSetupProvider().getNumDecimalPrice();
        p_numDecImporti = daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount();
        p_numDecSconti = daoAnagrafica1.getSysSetupProvider().getNumDecimalPercent();
        
        // Prende l'oggetto per il calcolo totali
        p_calcoli = new BaPrCalcDoc(p_connection, p_filter, p_mainFrame.getValuta(), p_numDecImporti);
        // The calculator is bound to this document so it can read the current values.
        p_calcoli.setDocumentoRiferimento(this);
      
        // Tabella contropartite dai dati fissi
        p_fissoContropartite = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCONTROP"));
        
        // Deposito fisso documento
        p_fissoDepositoDefault = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODDEP"));
        
        // Fisso "no END CR"
        p_noEndCr = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS2_DOC_NOENDCR"));
        
        // Fisso check articoli doppi
        p_checkArtDoppi = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS2_DOC_ARTDOPPI"));
        
        // Fisso disabilita "Salva e Nuovo"
        p_disableSaveNew = UtSingletonObjectProvider.getEnFissi().GetField("FS2_DISABLE_SAVENEW", "");
        
        // Fisso per riapertura finestra codice a barre in caso di articoli con più unità di misura
        p_apriSelezioneDoppiaUM = UtSingletonObjectProvider.getEnFissi().GetFieldString("APRI_SEL_DOPPIA_UM");
        
        // Fisso usato per indicare di valorizzare il deposito lotto con il deposito inserito nella testata dei filtri
        p_setCodDepLottoDaRicerca = UtSingletonObjectProvider.getEnFissi().GetFieldString("SET_CODDEP_LOTTO_RICERCA");
        
        // Fisso ritenute vendite (N=No)
        p_ritenuteVendite = UtSingletonObjectProvider.getEnFissi().GetField("RITENUTE_VENDITE", "N");
        
        // Fisso che permette di indicare se consentire o meno il cambio automatico del flag scarica mag.
        // a seguito del cambio causale/tipo evasione
        p_cambioCausaleEvasione = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("CAMBIO_CAUS_EVA"));
        
        // Fisso per indicare se accorpare o meno le righe articolo con stesse proprietà (prezzi, sconti, variante ecc.) nei 
        // documenti
        p_accorpaQta = UtSingletonObjectProvider.getEnFissi().GetField("ACCORPA_QTA_DOC", "");

        // Per indicare se controllare in fase di salvataggio i flag di scarico magazzino non associati ad una causale magazzino              
        p_checkFlagScaricaMag = (String)UtSingletonObjectProvider.getEnFissi().GetField("CHECK_SCARICA_MAGAZZINO", "");
                
        // Per indicare se controllare in fase di salvataggio i depositi immessi nella testata associati valorizzati anche sulle righe      
        p_checkDepTestaRighe = (String)UtSingletonObjectProvider.getEnFissi().GetField("CHECK_DEPOSITI_TESTA_RIGHE", "");               

        // Per indicare se abilitare o meno il cambio automatico della causale in fase di salvataggio nel caso di 
        // causale errata
        p_cambioCausaleDoc = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS2_CAMBIO_CAUS"));

        // Fisso "Disabilita Stampa nuovo documento"
        p_disableStampaNewDoc = UtSingletonObjectProvider.getEnFissi().GetFieldString("DISABLE_STP_NEW_DOC");           

        // Fisso controllo prezzo precedente documento su prezzo articolo
        p_checkPrezzoPrec = UtSingletonObjectProvider.getEnFissi().GetField("CHECK_PRZ_PRECEDENTE","N");
        
        // Pulsante per totali
        JButton butTotali = new JButton();
        butTotali.setMaximumSize(new Dimension(32, 32));
        butTotali.setMinimumSize(new Dimension(32, 32));
        butTotali.setPreferredSize(new Dimension(32, 32));
        butTotali.setToolTipText("Visualizza pannello totali");
        butTotali.setIcon(new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_money_total.png")));
        daoAnagrafica1.addButton(butTotali, true);
        // The button only opens the totals panel; the totals are computed elsewhere.
        butTotali.addActionListener(e -> { pannelloTotali(); });        
           
        // Pulsante per workflow
        JButton butWorkflow = new JButton();
        butWorkflow.setMaximumSize(new Dimension(32, 32));
        butWorkflow.setMinimumSize(new Dimension(32, 32));
        butWorkflow.setPreferredSize(new Dimension(32, 32));
        butWorkflow.setToolTipText("Visualizza flusso documentale");
        butWorkflow.setIcon(new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_doc_flow.png")));
        daoAnagrafica1.addButton(butWorkflow, true);
        butWorkflow.addActionListener(e -> { 
            // Costruisco un elenco dati con i minimi per fornire l'identificativo documento
            HashMap<String,Object> dati = new HashMap<String,Object>();
            // Number, series and year are the minimum data that identify the document for the
            // workflow.
            dati.put("DC_NUMDOC", txtNdoc.getString());
            dati.put("DC_SERIEDOC", txtSerie.getString());
            dati.put("DC_ESERCIZIO", txtEsercizio.getString());
            
            // Articolo e lotto nella riga corrente
            String codArt = txtCorpoCodArt.getString().trim();
            String codLotto = txtCorpoCodLotto.getString().trim();

            // Apro menu standard
            JPopupMenu menuWorkflow = new JPopupMenu();

            // Apertura workflow presentazione flusso documentale
            JMenuItem itmFlusso = new JMenuItem("Flusso documentale");
            itmFlusso.addActionListener(ev -> { 
            	// valueOf throws IllegalArgumentException if p_tipoDoc is not the exact name of a
            	// TipoDocumento constant.
            	apriWorkflow(new BaMkDocumentWorkFlow(DocumentoInfo.TipoDocumento.valueOf(p_tipoDoc), dati));
            });
            menuWorkflow.add(itmFlusso);
            	
            // Apertura workflow tracciabilita' lotto della riga corrente
            JMenuItem itmLotto = new JMenuItem("Tracciabilita' lotto della riga" + 
            		(codLotto.equals("") ? "" : " (" + codLotto + ")"));
            // Lot traceability is enabled only if the document uses lots, the current body row is
            // greater than 0, and both article and lot are non-empty after trimming.
            itmLotto.setEnabled(p_usaLotti && cldCorpo.getCurRow()>0 && !codArt.equals("") && !codLotto.equals(""));
            itmLotto.addActionListener(ev -> { 
            	apriWorkflow(new BaMkDocumentWorkFlow(DocumentoInfo.TipoDocumento.valueOf(p_tipoDoc), dati, codArt, codLotto));
            });
            menuWorkflow.add(itmLotto);
            // Shows the popup just below the button.
            menuWorkflow.show(butWorkflow, 0, butWorkflow.getHeight()); 
        });        
           
        
        // Se il fisso della tabella contropartite è vuoto chiudo la finestra
        if(p_fissoContropartite.equals("")) 
        {
            final BaAnDoc doc = this;
            // The error and the close are deferred to the event queue, so they run after eventLoad
            // has finished building the window.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run() 
                {
                    JOptionPane.showMessageDialog(doc, "Codice tabella contropartite non definito in data fissi procedura.", "Attenzione", JOptionPane.ERROR_MESSAGE);
                    // Closes the document window. It cannot work without the counterpart table.
                    doc.getDaoAnagrafica().azione_esci();
                }
            });
        }

        // Assegno il focus al corpo
        tabTestata.setSelectedComponent(pnlCorpo);

        
        // Gestione stati documento
        BaPrStatiDoc prStati = new BaPrStatiDoc(p_connection, p_filter);
        
        // Carico gli stati nel combo
        prStati.fillCombo(cmbStato, p_tipoDoc, true, false);

        // Check configurazione debug calcolo righe al salvataggio
        BaEnRegistro enReg = new BaEnRegistro(p_connection, "DEBUG_CALCRIGHE_DOCSAVE");
        // The recalculation before saving is enabled only if the register entry exists and equals
        // "S" (case-insensitive). Any other value leaves it off.
        if(enReg.Exists() && enReg.GetValue().toUpperCase().equals("S"))
        {
            p_ricalcolaRighePrimaDiSalvare = true;
        }
        
        // Assegna elenco tags disponibili
        daoTagSelector1.setAvailableTags(BaEnTag.getDocumentiTags(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter()));        
    }
    

	
	/***************************************************************************************
	 * Gestione elenco date di evasione
	 * 
	 */
	public void addDataEvasione(HashMap<String,Object> data)
	{
	    // The list stays null until the first date is added, so readers must handle null.
	    if(p_dataEvas==null)
	    {
	        p_dataEvas = new ArrayList<HashMap<String, Object>>();
	    }
	    p_dataEvas.add(data);
	}
	  
    /**
     * Calcola peso lordo e netto
     */
    private void calcolaPeso()
    {
        BaPrCalcPeso pes = new BaPrCalcPeso(p_connection, p_filter, cldCorpo);
        // Gross and net weight are recomputed from all current body rows.
        txtPeso.setValue(new Double(pes.getPesoLordo()));
        txtPesoNetto.setValue(new Double(pes.getPesoNetto()));  
    }

    /**
     * Calcola colli
     */
    private void calcolaColli()
    {
        BaPrCalcColli col = new BaPrCalcColli(p_connection, p_filter, cldCorpo);
        // The package count is recomputed from all current body rows.
        txtNumColli.setValue(new Integer(col.getColli()));
    }
   
    // Dichiarazione variabili generate dal visual
    protected DaoAnagrafica daoAnagrafica1;
    protected DaoEdit txtCorpoCodLotto;
    protected DaoEdit txtCorpoCodArt;
    protected DaoEdit txtCorpoCodVar1;
    protected DaoEdit txtCorpoCodVar2;
    protected DaoEdit txtCorpoCodVar3;
    protected DaoEdit txtCorpoCodVar4;
    protected DaoTagSelector daoTagSelector1;
    protected DaoEdit txtNdoc;
    protected DaoEdit txtSerie;
    protected DaoEdit txtEsercizio;
    protected DaoEdit txtSogg;
    protected JPanel pnlCorpo;
    protected DaoLinkPCEmb pnlDestinazione;
    protected DaoTabbedPane tabTestata;
    protected DaoEdit txtCorpoPrzLordoV;
    protected DaoEdit txtCorpoPrzLordo;
    protected DaoEdit txtNumColli;
    protected DaoEdit txtPesoNetto;
    protected DaoEdit txtPeso;
    protected DaoChild cldCorpo;
    protected DaoChild cldSpese;
    protected DaoCombobox cmbStato;
}
