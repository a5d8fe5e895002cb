/*
 * Drives the point-of-sale "Vendita al banco" document form on top of the generic document editor
 * BaAnDoc, rearranging its tabs and adding a POS header panel and a payment-schedule tab. Causale
 * defaults come from the CAUSALI_DOC_POS table, and their merchandise-type codes are cached for
 * use again at save time. Saving stamps workstation, user and times, asks for confirmation in the
 * totals dialog and regenerates due dates unless manual dates are set. Printing routes to an
 * electronic receipt, the direct SNG payment generator, the classic cash-register generator or a
 * report-based receipt, depending on fixed settings and the user's choice. Documents whose causale
 * matches an active e-commerce sales causale cannot be edited, and deleting one needs explicit
 * confirmation.
 */
package it.dao.atlantis.pos.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.base.archivi.doc.DocumentInterface;
import it.dao.atlantis.base.data.entity.BaEnCausDoc;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnDocSpecifici;
import it.dao.atlantis.base.data.entity.BaEnFissiPostazione;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.proc.BaPrCalcScadenze;
import it.dao.atlantis.pos.data.PoDaPosOut;
import it.dao.atlantis.pos.data.PoDaPosOutCorpo;
import it.dao.atlantis.pos.data.PoDaPosOutDest;
import it.dao.atlantis.pos.data.PoDaPosOutImpon;
import it.dao.atlantis.pos.data.PoDaPosOutSpec;
import it.dao.atlantis.pos.data.PoDaPosOutSpese;
import it.dao.atlantis.pos.data.PoDaPosOutTot;
import it.dao.atlantis.pos.data.PoDaPosOutVettori;
import it.dao.atlantis.pos.dialog.PoMkListaDocPosOut;
import it.dao.atlantis.pos.dialog.PoMkTotali;
import it.dao.atlantis.pos.panel.PoPnlPosOut;
import it.dao.atlantis.pos.panel.PoPnlPosScad;
import it.dao.atlantis.pos.proc.PoPrGeneraSNGDiretto;
import it.dao.atlantis.pos.proc.PoPrGeneraScontrino;
import it.dao.atlantis.pos.proc.PoPrScontrinoElettronico;
import it.dao.atlantis.pos.proc.PoPrScontrinoFactory;
import it.dao.atlantis.pos.proc.PoPrUtils;
import it.dao.atlantis.pos.util.PoUtGeneraScontrinoResult;
import it.dao.atlantis.pos.util.PoUtScontrinoEsito;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoDataLinkPCEmb;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoDialog;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoAppLoggerDb;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

public class PoAnPosOut extends BaAnDoc implements DocumentInterface{
   /**
    * Payment-schedule tab added to the footer; its grid is locked or unlocked by chkScadManuali
    * and refilled by beforeRecSave when dates are automatic.
    */
   protected PoPnlPosScad p_pnlScad;
   /**
    * POS-specific header panel holding stock, accounting, payment, workstation and
    * merchandise-type fields; most methods here read or write its controls.
    */
   protected PoPnlPosOut p_specTesta;
   /**
    * Guards paint so the frame is maximized only on the first paint and not again after the user
    * resizes it.
    */
   private boolean p_painted = false;
   /**
    * Merchandise-type code for taxable sales, read from CD_POS_TIPMERCE of the current causale by
    * caricaCausaleDoc or afterRecLoad and reused when saving.
    */
   private String p_tipoMerceIva = "";
   /**
    * Merchandise-type code for exempt sales (CD_POS_TIPMERCEES), paired with p_tipoMerceIva when
    * impostaTipoMerce chooses a code from the exemption code.
    */
   private String p_tipoMerceEsen = "";
   
   public PoAnPosOut(){
      // A null start value means the form opens without positioning on a given key.
      this(null);
   }   
   
   public void paint(Graphics g){
      super.paint(g);
      try{
         if (!p_painted){
            p_painted= true;
            // A PropertyVetoException from a vetoed maximize is caught below and the frame stays
            // at its current size.
            this.setMaximum(true);
         }
      } catch (java.beans.PropertyVetoException ex){
      }
   }
    
   /**
    * Builds on the BaAnDoc layout: mounts the POS header panel and its data link, adds the
    * Scadenze tab, hides bank, transport and carrier panels, moves Corpo to the first tab and
    * selects it.
    */
   public PoAnPosOut(Hashtable startvalue) {
      super();
      
      daoAnagrafica1.setZoomClass("it.dao.atlantis.pos.zoom.PoZoDocPosOut");
      daoAnagrafica1.setHeplId(1612);
      
      p_specTesta= new PoPnlPosOut();
      this.pnlSpec.add(p_specTesta);
      p_specTesta.setDataLinkPCEmb(new PoDaPosOutSpec());
      // The manual-dates checkbox toggles whether the schedule grid can be edited, so the lock
      // state follows the checkbox as soon as it changes.
      p_specTesta.getScadManuali().addActionListener(
         new ActionListener(){
            public void actionPerformed(ActionEvent evt){
               PoAnPosOut.this.chkScadManuali();
            }
         }
      );
      p_pnlScad= new PoPnlPosScad();
      tabPiede.addTab("Scadenze",p_pnlScad);
      
      // The standard body panel is dropped from tabCorpo; pnlCorpo is instead inserted as the
      // first tab of tabTestata below.
      tabCorpo.remove(pnlCorpoDocumento);
      
      // Only a non-null startvalue is forwarded as start key, so the no-argument constructor
      // leaves positioning to the default search.
      if (startvalue != null){
         daoAnagrafica1.setStartKeyValue(startvalue);
      }
      
      // The same background colour is given to the body, taxable, expenses and carrier grids, for
      // both normal rows and the last row.
      Color bg= new Color(255,230,147);
      cldCorpo.setGridBackground(bg);
      cldCorpo.setGridLastRowBackground(bg);
      cldImpon.setGridBackground(bg);
      cldImpon.setGridLastRowBackground(bg);
      cldSpese.setGridBackground(bg);
      cldSpese.setGridLastRowBackground(bg);
      cldVett.setGridBackground(bg);
      cldVett.setGridLastRowBackground(bg);
      
      hidePanel(pnlBanca);

      tabTestata.insertTab("Magazzino",null,pnlMagazzino,"",1);
      hidePanel(this.pnlCondTrasporto);
      hidePanel(this.pnlTrasporto);
      hidePanel(this.pnlVettori);
      tabTestata.remove(pnlCorpo);
      tabTestata.insertTab("Corpo",null,pnlCorpo,"",0);
      tabTestata.setTitleAt(tabTestata.indexOfComponent(pnlPiede),"Totali");  
      tabTestata.setSelectedComponent(pnlCorpo);  
      // With FS_RG_ATTIVA set to "S" the gift (omaggio) label and combo on the body are hidden;
      // any other value, including a missing one, keeps them.
      boolean regCassa = ((String) UtSingletonObjectProvider.getEnFissi().GetField("FS_RG_ATTIVA","")).equals("S");
      if (regCassa){
         lblCorpoOmaggio.setVisible(false);
         cmbCorpoOmaggio.setVisible(false);
      }
      
   }

    public String getTitoloSpecifico() {
       return "Pos";
    }

    public String getTitoloSpecificoCorpo() {
      return "Pos";
    }
    
    public String getTipoDoc() {
      return "POS";
    }

    public String getTitolo() {
        return "Vendita al banco";
    }

    public String getIdSearch() {
        return "POS";
    }

    public DaoData getDataPrincipale() {
        return new PoDaPosOut();
    }

    public DaoDataChild getDataCorpo() {
        return new PoDaPosOutCorpo();
    }

    public DaoDataChild getDataSpese(){
        return new PoDaPosOutSpese();
    }
    
    public DaoDataChild getDataVettori(){
        return new PoDaPosOutVettori();
    }
    
    public DaoDataLinkPCEmb getDataDestinazioni(){
        return new PoDaPosOutDest();
    }
    
    public DaoDataChild getDataImponibili(){
        return new PoDaPosOutImpon();
    }
    
    public DaoDataLinkPCEmb getDataTotali(){
        return new PoDaPosOutTot();
    }

    public String getIdSearchSpese(){
        return "SPESE_ATT";
    }

    public String getLinkQueryIDSpese(){
        return "SPESE_ATT_DEC";
    }
    
    /**
     * After the base class loads the causale, decides whether to overwrite the POS defaults:
     * always in mode 3, and in mode 2 only when the causale changed and the user answers yes.
     */
    public void caricaCausaleDoc(String codiceDoc,boolean isChanged){
        super.caricaCausaleDoc(codiceDoc,isChanged);

        boolean setup = false;
        if (daoAnagrafica1.getModo() == 3){
           setup = true;
        } else if (daoAnagrafica1.getModo() == 2 && isChanged){
           int opt= DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                 "Reimpostare dati specifici POS in base a nuova causale?",
                 "Domanda",JOptionPane.YES_NO_OPTION);
           if (opt == JOptionPane.YES_OPTION){
              setup = true;
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Dati specifici documento reimpostati ai valori di default",3,false,true);
           }
        }

        if (setup){
           // An unknown causale yields an empty table, so every default below becomes an empty
           // string through getNotNullString.
           Hashtable ht = caricaDatiSpecificiDocumento();
           p_specTesta.getScaricaMag().setValue(DaoString.getNotNullString(ht.get("CD_POS_SCAMAG")));
           p_specTesta.getDaContabilizzare().setValue(DaoString.getNotNullString(ht.get("CD_POS_DACONTAB")));
           // The default customer code is written, its link is run to fill dependent fields, and
           // then the subject data is loaded, so the customer-driven fields match the new code.
           txtSogg.setValue(DaoString.getNotNullString(ht.get("CD_POS_CODCLI")));
           txtSogg.executeLink(true);
           caricaDatiSoggetto();
           // Both merchandise codes are cached before impostaTipoMerce runs, because beforeRecSave
           // calls it again with the same cached values.
           p_tipoMerceIva = DaoString.getNotNullString(ht.get("CD_POS_TIPMERCE"));
           p_tipoMerceEsen = DaoString.getNotNullString(ht.get("CD_POS_TIPMERCEES"));
           p_specTesta.getTipMerce().setValue(p_tipoMerceIva);
           p_specTesta.getTipMerce().executeLink();
           UtDocUtil.impostaTipoMerce(p_specTesta.getTipMerce(),"",txtCodEsenz.getString(),p_tipoMerceIva,p_tipoMerceEsen,false);                                  
        }
    }
    
    /**
     * A new row moves stock only when the header stock flag does and neither lblNoGestGiac nor
     * lblCorpoArtDescr holds "S"; if either is "S" the row gets "N" whatever the header says.
     */
    public void impostaValoriNuovaRiga(){
       super.impostaValoriNuovaRiga();
       if (!DaoString.getNotNullString(lblNoGestGiac.getText()).trim().equals("S") && !DaoString.getNotNullString(lblCorpoArtDescr.getValue()).trim().equals("S")){
          chkCorpoMuoviMag.setValue(p_specTesta.getScaricaMag().getValue());
       } else {
          chkCorpoMuoviMag.setValue("N");
       }
    }

    public String getIdSearchListino(){
        return "LISTINI_VEN_ID";
    }

    public String getLinkQueryIDListino(){
        return "LISTINI_VEN_DEC";
    }

    public String getIdSearchListinoPers(){
        return "LISTINI_VENPER_ID";
    }

    public String getLinkQueryIDListinoPers(){
        return "LISTINI_VENPER_DEC";
    }

    public String getIdSearchSconti(){
        return "SCONTI_VEN_ID";
    }
    
    public String getLinkQueryIDSconti(){
        return "SCONTI_VEN_DEC";
    }

    public String getIdSearchScontiPers(){
        return "SCONTI_VENPER_ID";
    }
    
    public String getLinkQueryIDScontiPers(){
        return "SCONTI_VENPER_DEC";
    }
    
    /**
     * Offers printing choices after the base print step; the receipt branch at the end runs
     * independently of the cash-register branches.
     */
    public void printDoc(){
        super.printDoc();

        boolean regCassa = ((String) UtSingletonObjectProvider.getEnFissi().GetField("FS_RG_ATTIVA","")).equals("S");
        boolean scontrinoElettronico = ((String) UtSingletonObjectProvider.getEnFissi().GetField("REG_CASSA_VIRTUALE","")).equals("S");
        boolean SNGSuiteDiretto = ((String) UtSingletonObjectProvider.getEnFissi().GetField("REG_CASSA_SNGSUITE","")).equals("S");

        // Option indexes matter: 0 prints a cash-register receipt, 1 a printed receipt and is the
        // default choice, 2 only opens the drawer, while 3 or closing the dialog leaves all flags
        // false.
        Object[] options = {"Stampa scontrino", "Stampa ricevuta","Apri Cassetto","Annulla"};

        Main mn= (Main)DaoSingletonObjectProvider.getJMainFrame();
        
        String nDoc= DaoString.getNotNullString(txtNdoc.getValue());
        String serieDoc= DaoString.getNotNullString(txtSerie.getValue());
        String eserDoc= DaoString.getNotNullString(txtEsercizio.getValue());
        boolean stampaScontr= false;
        boolean stampaRicev= false;
        boolean apriCassa= false;

        // With no cash register, electronic receipt or direct SNG mode configured, no dialog is
        // shown and the printed receipt is chosen directly.
        if (!regCassa && !scontrinoElettronico && !SNGSuiteDiretto){
           stampaRicev = true;
        } else{
           // A stored StampaCassa of "S" means a receipt was already issued, so a warning
           // describing its state is shown before the choice, without blocking it.
           if (p_specTesta.getStampaCassa().getValue().equals("S")){
              DaoDialog.showInternalMessageDialog(mn.getDesktopPane(),
                 "Attenzione! " + getAvvisoScontrinoGiaEmesso(nDoc, serieDoc, eserDoc),
                 "Attenzione",JOptionPane.WARNING_MESSAGE);
           }
           int opt= DaoDialog.showInternalOptionDialog(mn,
                  "Selezionare stampa",
                  "Domanda",
                  JOptionPane.DEFAULT_OPTION,
                  JOptionPane.QUESTION_MESSAGE,
                  null,
                  options,
                  options[1]);
           switch (opt){
              case 0: stampaScontr = true;
                      break;
              case 1: stampaRicev = true;
                      break;
              case 2: apriCassa = true;
                      break;
            }
        }
        
        // Workstation name starts as the upper-cased host name; if a workstation setting exists
        // for HOST_USER it wins, so host "pc01" and user "op1" look up "PC01_OP1" first.
        String nomePostazione = DaoSingletonObjectProvider.getJMainFrame().getHostName().toUpperCase();
        
        String nomePostazioneUtente = nomePostazione + "_" +  UtSingletonObjectProvider.getMainframe().getUsername().toUpperCase();
        BaEnFissiPostazione enPost = new BaEnFissiPostazione(daoAnagrafica1.getConnection(), nomePostazioneUtente);
        if (enPost.Exists()) nomePostazione = nomePostazioneUtente;
        
        // Branch priority: electronic receipt first, then direct SNG, then the classic generator,
        // which also handles opening the drawer alone.
        if (scontrinoElettronico && stampaScontr){
           this.emettiScontrinoElettronico(nDoc, serieDoc, eserDoc);
        } else if (stampaScontr && SNGSuiteDiretto){
            // The direct SNG path reads the saved document again from the database, so it works on
            // stored values rather than unsaved edits on screen.
            BaEnDoc enDoc= new BaEnDoc(daoAnagrafica1.getConnection(),p_filter,"POS",eserDoc,nDoc,serieDoc);
            if (enDoc.Exists()){              
               // The wait time comes from REG_CASSA_SNGSUITE_WAITTIME in the fixed settings and is
               // converted to an integer for the generator.
               PoPrGeneraSNGDiretto generatore = new PoPrGeneraSNGDiretto(daoAnagrafica1.getConnection(), p_filter, enDoc, nomePostazione, DaoNumeric.toInteger(UtSingletonObjectProvider.getEnFissi().GetFieldString("REG_CASSA_SNGSUITE_WAITTIME")), false);   
               
               BaEnDocSpecifici enSpec = enDoc.Specifici();
               
               // The amount sent is cash plus cheque, each rounded HALF_UP to the amount decimals;
               // with 2 decimals, 12.3 and 7.7 give 20.00.
               BigDecimal cash = new BigDecimal(enSpec.GetFieldDouble("DCS_CASH")).setScale(p_numDecImporti, RoundingMode.HALF_UP);
               BigDecimal cheq = new BigDecimal(enSpec.GetFieldDouble("DCS_CHEQ")).setScale(p_numDecImporti, RoundingMode.HALF_UP);
               BigDecimal totCash = cash.add(cheq).setScale(p_numDecImporti, RoundingMode.HALF_UP);
               totCash = DaoMath.round(totCash, p_numDecImporti);  
               
               // Payment runs asynchronously; the callback records the receipt and shows results
               // once the generator reports completion.
               generatore.eseguiPagamentoAsync(totCash, new PoPrGeneraSNGDiretto.PagamentoCallback(){
                  public void onCompletato(PoUtGeneraScontrinoResult risultato){
                     if (risultato.success){
                       PoDaPosOut data= new PoDaPosOut(daoAnagrafica1.getConnection(),daoAnagrafica1.getSetupFilter());
                       // On success the document is flagged as printed and the whole returned
                       // receipt string is stored as the receipt number.
                       data.setStampaCassa(nDoc,serieDoc,eserDoc,true,risultato.nrScontrino);
                       String infoScontrino = "";
                       if (risultato.error.length() == 0){
                          // A clean result is expected as four pipe-separated fields whose first
                          // three are amounts in hundredths; "1250|2000|750|x" shows 12.50 due,
                          // 20.00 paid and 7.50 change.
                          String[] parts = DaoString.getNotNullString(risultato.nrScontrino).split("[|]");
                          // Any other field count leaves the extra information empty, so only the
                          // completion text is shown.
                          if (parts.length == 4){
                             double pagare = DaoMath.round(DaoNumeric.toDouble(DaoString.getNotNullString(parts[0])) / 100, PoAnPosOut.this.p_numDecImporti);
                             double versato = DaoMath.round(DaoNumeric.toDouble(DaoString.getNotNullString(parts[1])) / 100, PoAnPosOut.this.p_numDecImporti);
                             double resto = DaoMath.round(DaoNumeric.toDouble(DaoString.getNotNullString(parts[2])) / 100, PoAnPosOut.this.p_numDecImporti);
                             infoScontrino = infoScontrino + "\n";
                             infoScontrino = infoScontrino + "\nImporto richiesto: " + UtSingletonObjectProvider.getAmountNumberFormatter().getFormatter().format(pagare);
                             infoScontrino = infoScontrino + "\nImporto versato: " + UtSingletonObjectProvider.getAmountNumberFormatter().getFormatter().format(versato);
                             infoScontrino = infoScontrino + "\nImporto resto: " + UtSingletonObjectProvider.getAmountNumberFormatter().getFormatter().format(resto);
                          }
                       }else{
                          // A success carrying an error text is still reported as completed, but
                          // with a warning title and icon instead of an information one.
                          infoScontrino = infoScontrino + "\n\n" + risultato.error;
                       }
                       DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                          "Pagamento completato! " + infoScontrino,
                          ((risultato.error.length() == 0) ? "Informazioni" : "Attenzione"),
                          ((risultato.error.length() == 0) ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.WARNING_MESSAGE));
                     }else{
                       DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                           "Errore " + risultato.error,
                           "Attenzione",JOptionPane.ERROR_MESSAGE);                       
                     }
                  }
               });
            }else{
               DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Documento non trovato!",2,false,true);
            }
        } else if (stampaScontr || apriCassa){
           // Classic generator, shared by receipt printing and the drawer-only option.
           PoPrGeneraScontrino scon= new PoPrGeneraScontrino(p_connection,p_filter,nomePostazione,false);
           // Generation only starts when checkReparti accepts the document's products; otherwise
           // the user is told to check the departments.
           if (scon.checkReparti(nDoc, serieDoc, eserDoc)){
              boolean stampa = true;
              txtAccontoTesta.getDouble().doubleValue();
              boolean qtaNegativePresenti = false;
              boolean qtaPositivePresenti = false;
              // Scans the body grid's DCCO_QTA_UMB column for mixed signs; null rows are skipped
              // and zero quantities count as neither sign.
              Hashtable htIdx = cldCorpo.getFieldIndex();
              int idxQta = DaoNumeric.toInteger(htIdx.get("DCCO_QTA_UMB"));
              for (int z = 0; z < cldCorpo.getBodyData().size(); z++){
                 Object[] row = cldCorpo.getBodyData().get(z);
                 if (row != null){
                    double qta = DaoNumeric.toDouble(row[idxQta]);
                    if (qta < 0) qtaNegativePresenti = true;
                    else if (qta > 0) qtaPositivePresenti = true;
                 }
              }
              // Rows with quantities 2 and -1 set both flags, so the user must confirm; answering
              // no cancels printing and shows the cancellation message.
              if (qtaNegativePresenti && qtaPositivePresenti){
                 int opt = DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                    "Sono state rilevate quantità negative e positive nello stesso documento.\nIl reso merce va elaborato su un documento a se stante.\nStampare scontrino ugualmente?",
                    "Attenzione",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
                 if (opt == JOptionPane.NO_OPTION) stampa = false;
              }
              if (stampa){
                 // The drawer-only flag is passed to the generator so the same genera call serves
                 // both options.
                 scon.setApriSoloCassa(apriCassa);
                 PoUtGeneraScontrinoResult result= scon.genera(nDoc,serieDoc,eserDoc);
                 if (result.success){                    
                    // In drawer-only mode neither the success message nor the printed flag is
                    // written, so a later receipt print is not preceded by the already-issued
                    // warning.
                    if (!apriCassa){
                       mn.showMessage("Scontrino inviato correttamente al registratore di cassa." + (result.nrScontrino.length() > 0 ? " Scontrino nr. " + result.nrScontrino : ""),3,false);
                    }
                    if (!apriCassa){
                        PoDaPosOut data= new PoDaPosOut(daoAnagrafica1.getConnection(),daoAnagrafica1.getSetupFilter());
                        data.setStampaCassa(nDoc,serieDoc,eserDoc,true,result.nrScontrino);
                    }                            
                 }else{
                    mn.showMessage("Scontrino non stampato! Errore: " + DaoString.getNotNullString(result.error),2,true);
                 }
              }else{
                 mn.showMessage("Stampa scontrino annullata.",1,true);
              }
            }else{
               mn.showMessage("Scontrino non stampato! Verificare i reparti sui prodotti.",2,true);
            }
        }


        // The printed receipt is built as a report filtered to this single document by number,
        // date and series ranges that start and end on the same values.
        if (stampaRicev){
            // Report info for this causale is read by index: 0 report name, 1 selected report, 2
            // copy count, 3 email template.
            Object[] report = UtDocUtil.getReportPrintInfo(p_connection,p_filter,this.getTipoDoc(),DaoString.getNotNullString(txtCausale.getValue()));
            // An empty report name falls back to the "POS" report.
            UtReport dr= new UtReport(daoAnagrafica1, (report[0].equals("")?"POS":DaoString.getNotNullString(report[0])),daoAnagrafica1.getSetupFilter(),mn.getUsername());
            dr.addQueryParameter(new DaoFilterParam("NDOCINI",nDoc, Types.VARCHAR));
            dr.addQueryParameter(new DaoFilterParam("NDOCFIN",nDoc, Types.VARCHAR));
            dr.addQueryParameter(new DaoFilterParam("DTINI",txtDtDoc.getValue(), Types.DATE));
            dr.addQueryParameter(new DaoFilterParam("DTFIN",txtDtDoc.getValue(), Types.DATE));
            dr.addQueryParameter(new DaoFilterParam("SERIEINI",serieDoc, Types.VARCHAR));
            dr.addQueryParameter(new DaoFilterParam("SERIEFIN",serieDoc, Types.VARCHAR));
            // The subject's administrative email is looked up as a customer when the type combo is
            // "C" and as a supplier otherwise.
            String emailSoggetto = BaEnSoggetto.getEmailAmministrativa(p_connection,p_filter,txtSogg.getString(),cmbTipoAna.getValue().equals("C"));
            String emailDoc = emailSoggetto;
            // A non-empty email template replaces the subject address, and the placeholder
            // [PAR:EMAIL_SOGGETTO] inside it is expanded to that address.
            if (!report[3].equals("")){
               emailDoc = report[3].toString();
               emailDoc = DaoString.replace(emailDoc, "[PAR:EMAIL_SOGGETTO]", emailSoggetto);
            }
            dr.setEmail(emailDoc);
            // Integer.valueOf drops leading zeros from the document number, so "000012" appears as
            // 12 in the subject line.
            dr.setEmailOggetto(DaoString.getNotNullString(lblDescCausale.getText()) + " n. " + Integer.valueOf(txtNdoc.getString()).toString() + " / " + txtSerie.getString() + " del " + UtSingletonObjectProvider.getDateFormatter().format(txtDtDoc.getValue()));
            dr.setEmailAttachmentName("documento.pdf");
            // Each email sent from the report dialog is logged with year, series and number joined
            // by pipes.
            dr.setOnSendMail(new Runnable(){
               public void run(){
                  DaoAppLoggerDb.log(p_connection,"INFO",getClass(),txtEsercizio.getString() + "|" + txtSerie.getString() + "|" + txtNdoc.getString(),"Invio email");
               }
            });
            // Zero values from the report info keep the report's own default selection and copy
            // count.
            if (DaoNumeric.toInteger(report[1]).intValue() != 0) dr.setSelectedReport(DaoNumeric.toInteger(report[1]));
            if (DaoNumeric.toInteger(report[2]).intValue() != 0) dr.setNumeroCopie(DaoNumeric.toInteger(report[2]));
            dr.addParameter("_MSG_PIEDE",UtSingletonObjectProvider.getEnFissi().GetField("MSG_SU_RICEVUTE",""));
            
            // The PDF name starts from the causale's CDC_DICNOMEDOC when set, or "Documento"
            // otherwise.
            String pdfName = "Documento";
            BaEnCausDoc enCau = new BaEnCausDoc("POS",txtCausale.getString());          
            if (enCau.Exists() && enCau.GetFieldString("CDC_DICNOMEDOC").trim().length() > 0){
               pdfName = enCau.GetFieldString("CDC_DICNOMEDOC").trim();
            }
            // Slashes in the formatted date become dashes and invalid filename characters are then
            // replaced by spaces before ".pdf" is appended.
            pdfName = pdfName + " " + Integer.valueOf(txtNdoc.getString()).toString() + "-" + txtSerie.getString() + " del " + UtSingletonObjectProvider.getDateFormatter().format(txtDtDoc.getValue()).replace("/","-") + " " + DaoString.getNotNullString(lblDescSogg.getText());
            pdfName = DaoFileUtil.sanitizeFilenameInvalidChar(pdfName," ").trim() + ".pdf";
            dr.setPdfFile(pdfName);
            dr.showPrintDialog();
        }
    }
    
    /**
     * A new document puts focus on the article code for fast scanning and sets the header state
     * combo to "0".
     */
    public void impostaValoriNuovoDoc(){
        super.impostaValoriNuovoDoc();
        DaoClassInfo.requestFocus(txtCorpoCodArt);
        p_specTesta.getComboStato().setValue("0");
    }
    
    /**
     * Runs after the base save checks; if they already cancelled the save nothing here is done.
     */
    public void beforeRecSave(DaoAnagEventBeforeRecSave evt){
        super.beforeRecSave(evt);
        if (evt.getCancelEvent()){
           return;
        }

        String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
        if (daoAnagrafica1.getModo() == 3){
            // In mode 3, when all five payment amounts are empty or zero, the total to pay is
            // handed to PoPrUtils.setCampiTotalePagare together with the payment code so the
            // payment fields get filled.
            if (((Double) DaoNumeric.getNotNullNumber(p_specTesta.getPagamentoContanti().getValue(),2)) +
                  ((Double) DaoNumeric.getNotNullNumber(p_specTesta.getPagamentoACredito().getValue(),2)) +
                  ((Double) DaoNumeric.getNotNullNumber(p_specTesta.getPagamentoAssegno().getValue(),2)) +
                  ((Double) DaoNumeric.getNotNullNumber(p_specTesta.getPagamentoPos().getValue(),2))+ 
                  ((Double) DaoNumeric.getNotNullNumber(p_specTesta.getPagamentoCartaCredito().getValue(),2)) == 0){               
              Double totPagare = (Double) DaoNumeric.getNotNullNumber(getTotPagare().getValue(), 2);
              PoPrUtils.setCampiTotalePagare(txtPagamento.getString().trim(),
                                             totPagare, p_specTesta.getPagamentoContanti(), 
                                             p_specTesta.getPagamentoPos(), 
                                             p_specTesta.getPagamentoAssegno(), 
                                             p_specTesta.getPagamentoCartaCredito(), 
                                             p_specTesta.getPagamentoACredito());
            }
            // Mode 3 records host, user and the same time as both creation and modification time;
            // mode 2 only updates the modification time.
            p_specTesta.getPostazione().setValue(DaoSingletonObjectProvider.getJMainFrame().getHostName());
            p_specTesta.getUtente().setValue(DaoSingletonObjectProvider.getJMainFrame().getUsername());
            p_specTesta.getOraCreazione().setValue(time);
            p_specTesta.getOraModifica().setValue(time);
        }else if (daoAnagrafica1.getModo() == 2){
            p_specTesta.getOraModifica().setValue(time);
        }

        // The totals dialog is shown before the save completes; if the user does not confirm it,
        // the save event is cancelled.
        PoMkTotali tot= new PoMkTotali();
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(tot);
        tot.setRifDoc(this);
        tot.setVisible(true);
        if (tot.isConfirmed() == false){
           evt.setCancelEvent(true);
        }
        // Due dates are recalculated only when manual dates are off, so hand-edited schedules
        // survive saving.
        if (p_specTesta.getScadManuali().getValue().equals("N")){
           // Totals are taken from the national-currency fields when the document currency is the
           // main one, and from the V fields otherwise, with the exchange rate passed alongside.
           boolean valutaNazionale = p_mainFrame.getValuta().equals(txtValuta.getValue());
           double cambio= ((Double) DaoNumeric.getNotNullNumber(txtCambio.getValue(),2)).doubleValue();
           double totPagare;
           double totIva;
           double totImp;
           double totSpese;
           if (valutaNazionale){
              totPagare= ((Double) DaoNumeric.getNotNullNumber(txtTotPagare.getValue(),2)).doubleValue();
              totIva = ((Double) DaoNumeric.getNotNullNumber(txtTotIva.getValue(),2)).doubleValue();
              totImp = ((Double) DaoNumeric.getNotNullNumber(txtTotImpon.getValue(),2)).doubleValue();
              totSpese = ((Double) DaoNumeric.getNotNullNumber(txtTotSpese.getValue(),2)).doubleValue();
           }else{
              totPagare= ((Double) DaoNumeric.getNotNullNumber(txtTotPagareV.getValue(),2)).doubleValue();
              totIva = ((Double) DaoNumeric.getNotNullNumber(txtTotIvaV.getValue(),2)).doubleValue();
              totImp = ((Double) DaoNumeric.getNotNullNumber(txtTotImponV.getValue(),2)).doubleValue();
              totSpese = ((Double) DaoNumeric.getNotNullNumber(txtTotSpeseV.getValue(),2)).doubleValue();  
           }
           
           BaPrCalcScadenze scad = new BaPrCalcScadenze(daoAnagrafica1.getConnection(),daoAnagrafica1.getSetupFilter());
           // Excluded months and the due day stay 0 unless the subject is a customer ("C") or
           // supplier ("F"), in which case they come from that subject's record.
           int meseEscl1 = 0;
           int meseEscl2 = 0;
           int gioScad = 0;
           if (DaoString.getNotNullString(DaoString.getNotNullString(cmbTipoAna.getValue())).equals("C")){
              BaEnCliente enCli = new BaEnCliente(DaoString.getNotNullString(txtSogg.getValue()));
              meseEscl1 = DaoNumeric.toInteger(enCli.GetField("CL_NOSCAD1"));
              meseEscl2 = DaoNumeric.toInteger(enCli.GetField("CL_NOSCAD2"));
              gioScad   = DaoNumeric.toInteger(enCli.GetField("CL_NOSCADGG"));
           } else if (DaoString.getNotNullString(DaoString.getNotNullString(cmbTipoAna.getValue())).equals("F")){
              BaEnFornitore enFor = new BaEnFornitore(DaoString.getNotNullString(txtSogg.getValue()));
              meseEscl1 = DaoNumeric.toInteger(enFor.GetField("FR_NOSCAD1"));
              meseEscl2 = DaoNumeric.toInteger(enFor.GetField("FR_NOSCAD2"));
              gioScad   = DaoNumeric.toInteger(enFor.GetField("FR_NOSCADGG"));
           }
           // Due dates are written only when calcola returns true and a list results; the old rows
           // are removed first and new ones added only if that removal succeeds.
           if (scad.calcola((Integer)txtValuta.getValue()
           ,p_mainFrame.getValuta(),cambio
           ,(String)txtPagamento.getValue()
           ,(Date)txtDtDoc.getValue()
           ,totPagare,totImp,totIva,totSpese
           ,daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount()
           ,meseEscl1,meseEscl2,gioScad)){
              DaoList result = scad.getScadenze();
              if (result != null){
                 if (p_pnlScad.getDaoChild().rowDeleteAll()){
                    for (int z = 0;z < result.size(); z++){
                       // Each due date row maps DATA, IMPORTO and IMPORTOV to the date, amount and
                       // foreign-currency amount columns; a failed add shows an error but the loop
                       // goes on.
                       Hashtable<String,Object> rigasave = new Hashtable<String,Object>();
                       Object data = result.getValue(z, "DATA");
                       Object imp = result.getValue(z, "IMPORTO");
                       Object impv = result.getValue(z, "IMPORTOV");
                       rigasave.put("DCSC_DATSCAD", data);
                       rigasave.put("DCSC_IMPSCAD", imp);
                       rigasave.put("DCSC_IMPSCADV", impv);
                       if (p_pnlScad.getDaoChild().rowAdd(rigasave) == -1){
                          JOptionPane.showMessageDialog(p_mainFrame, "Errore durante la generazione delle scadenze!", "Errore", JOptionPane.ERROR_MESSAGE);
                       }
                    }
                 }
              }
           }
        }    
        
        ((PoDaPosOutCorpo)cldCorpo.getDataChild()).setSoggettoMovimentiMagazzino(DaoString.getNotNullString(txtSogg.getValue()));

        ((PoDaPosOutCorpo)cldCorpo.getDataChild()).setClassiCostoRealTime(p_mainFrame.getListaCosti());

        // With the final flag true, the merchandise type is set from the manual value when given,
        // otherwise from the exemption code and the cached taxable and exempt codes.
        UtDocUtil.impostaTipoMerce(p_specTesta.getTipMerce(),DaoString.getNotNullString(p_specTesta.getTipMerceManuale().getValue()).trim(),txtCodEsenz.getString(),p_tipoMerceIva,p_tipoMerceEsen,true);                                  
    }
    
    /**
     * "S" makes the schedule grid editable and enabled; any other value locks and disables it.
     */
    private void chkScadManuali(){
        DaoCheckbox dc= p_specTesta.getScadManuali();
        if (dc.getValue().equals("S")){
            p_pnlScad.getDaoChild().setReadOnly(false);
            p_pnlScad.getDaoChild().setEnabled(true);
        }else{
            p_pnlScad.getDaoChild().setReadOnly(true);
            p_pnlScad.getDaoChild().setEnabled(false);
        }
    }

    /**
     * In mode 2 the schedule lock follows the loaded checkbox, and the merchandise codes are
     * cached again from the loaded causale so a save without changing causale still has them.
     */
    public void afterRecLoad(){
        super.afterRecLoad();
        if (daoAnagrafica1.getModo() == 2){
            chkScadManuali();
            Hashtable ht = caricaDatiSpecificiDocumento();        
            p_tipoMerceIva = DaoString.getNotNullString(ht.get("CD_POS_TIPMERCE"));
            p_tipoMerceEsen = DaoString.getNotNullString(ht.get("CD_POS_TIPMERCEES"));
        }
    }
    
    public String getTipoUmPredefinita(){
        return "V";
    }
    
    /**
     * Returns the CAUSALI_DOC_POS row for the current filter and causale, or an empty table when
     * none exists, so callers never receive null.
     */
    public Hashtable caricaDatiSpecificiDocumento(){
       Hashtable result = new Hashtable();
       DaoQuery dq = new DaoQuery(p_connection,"SELECT * FROM CAUSALI_DOC_POS WHERE CD_POS_FILTER=? AND CD_POS_CODICE=? ");
       dq.addParameter(1,p_filter);
       dq.addParameter(2,DaoString.getNotNullString(txtCausale.getValue()));
       Hashtable ht = dq.getRowHasHashtable();
       if (ht != null) result = ht;
       dq.close();
       return result;
    }
    
    /**
     * Asks before applying a changed stock flag to the body; with no body rows nothing is asked,
     * and answering no leaves the rows unchanged.
     */
    public void cambioFlagScaricaMagazzino(String value){
       int nRow= cldCorpo.getRowCount();
       if (nRow > 0){
          int opt= DaoDialog.showInternalConfirmDialog(daoAnagrafica1.getMainFrame().getDesktopPane(),
                 "Confermi cambiamento stato flag scarica magazzino su tutte le righe del corpo?",
                 "Domanda",JOptionPane.YES_NO_OPTION);
          if (opt == JOptionPane.YES_OPTION){
             String scaMag = DaoString.getNotNullString(value);
             this.impostaCampoCorpo("DCCO_MUOVIMAG",scaMag);
          }
       }
    }    
    
    /**
     * When the causale equals an active e-commerce sales causale (FS_VM, FS_VM2 or FS_SS with its
     * ATTIVA flag "S"), saving is disabled and the form exits before the warning appears.
     */
    public void afterRecChange(){
       super.afterRecChange();
       String cauVMart = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM_CAUVEN"));
       String cauVMart2 = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM2_CAUVEN"));
       String cauSS = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_SS_CAUVEN"));
       if ((txtCausale.getValue().equals(cauVMart) && 
           DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM_ATTIVA")).equals("S")) ||
          (txtCausale.getValue().equals(cauVMart2) && 
           DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM2_ATTIVA")).equals("S")) 
          || (txtCausale.getValue().equals(cauSS) &&
           DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_SS_ATTIVA")).equals("S"))){
          daoAnagrafica1.setSalvareDati(false);
          daoAnagrafica1.azione_esci();
          JOptionPane.showMessageDialog(p_mainFrame.getDesktopPane(),
                 "ATTENZIONE! Documento proveniente da e-Commerce. Impossibile modificare",
                 "Attenzione",JOptionPane.WARNING_MESSAGE);
       }
    }
    
    /**
     * Documents with an active e-commerce causale need explicit confirmation to delete; other
     * documents pass through unchanged.
     */
    public void beforeRecDelete(DaoAnagEventBeforeRecDelete evt){
       String cauVMart = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM_CAUVEN"));
       String cauVMart2 = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM2_CAUVEN"));
       String cauSS = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_SS_CAUVEN"));
       if ((txtCausale.getValue().equals(cauVMart) && 
           DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM_ATTIVA")).equals("S")) ||
          (txtCausale.getValue().equals(cauVMart2) && 
           DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM2_ATTIVA")).equals("S")) ||
           (txtCausale.getValue().equals(cauSS) &&
           DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_SS_ATTIVA")).equals("S"))){
          Object[] opzioni = {"Si","No"};
          int risposta= JOptionPane.showInternalOptionDialog(p_mainFrame.getDesktopPane(),
                 "ATTENZIONE! Documento proveniente da e-Commerce.\nCancellare ugualmente?",
                 "Attenzione",
                 JOptionPane.YES_NO_OPTION,
                 JOptionPane.WARNING_MESSAGE,
                 null,
                 opzioni,
                 opzioni[1]);
          // Index 0 is "Si"; "No", the default, and closing the dialog (-1) all cancel the
          // deletion.
          if (risposta != 0){
             evt.setCancelEvent(true);
          }
       }
    }
   
   public PoPnlPosOut getDatiSpecificiTesta(){
      return p_specTesta;
   }
   
   /**
    * True only when the header stock flag is exactly "S".
    */
   public boolean isMuoviMag(){
      return p_specTesta.getScaricaMag().getValue().equals("S");
   }
   
   /**
    * Adds a toolbar button right before the exit button that opens the list of POS documents in
    * the desktop pane.
    */
   public void eventLoad(){
      super.eventLoad();
      
      JButton butListaArt= new JButton();
      butListaArt.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
      butListaArt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_anag_list.png")));
      butListaArt.setToolTipText("Pannello Vendite al Banco");
      butListaArt.setBorderPainted(false);
      butListaArt.setFocusPainted(false);
      butListaArt.setFocusable(false);
      butListaArt.setMaximumSize(new java.awt.Dimension(30, 30));
      butListaArt.setMinimumSize(new java.awt.Dimension(30, 30));
      butListaArt.setPreferredSize(new java.awt.Dimension(30, 30));
      butListaArt.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent evt){
            try{
               PoMkListaDocPosOut sel= new PoMkListaDocPosOut();
               DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(sel);
               sel.setVisible(true);
            }catch (Exception ex){
            
            }
         }
      });
      daoAnagrafica1.getToolbar().add(butListaArt,daoAnagrafica1.getToolbar().getComponentIndex(daoAnagrafica1.getButtonEsci()));
   }
   
   /**
    * Issues the electronic receipt on a SwingWorker so the form stays responsive; the ditta filter
    * is read first and captured for the background thread.
    */
   private void emettiScontrinoElettronico(String nDoc, String serieDoc, String eserDoc){
      final String ditta = daoAnagrafica1.getSetupFilter();
      SwingWorker<PoUtScontrinoEsito, Void> w = new SwingWorker<PoUtScontrinoEsito, Void>(){
         @Override
         protected PoUtScontrinoEsito doInBackground() throws Exception{
            daoAnagrafica1.setWaitProcessVisibile(true);
            // The background work uses its own connection from DatabaseManager, closed by
            // try-with-resources when emetti returns or throws.
            try (Connection conn = DatabaseManager.getConnection()){
               PoPrScontrinoElettronico servizio = PoPrScontrinoFactory.get(conn, ditta);
               return servizio.emetti(nDoc, serieDoc, eserDoc);
            }
         }

         @Override
         protected void done(){
            daoAnagrafica1.setWaitProcessVisibile(false);
            PoUtScontrinoEsito esito;
            try{
               esito = get();
            } catch (Exception ex){
               esito = PoUtScontrinoEsito.errore(DaoString.getNotNullString(ex.getMessage()), "");
            }
            if (esito.success){
               String numero = DaoString.getNotNullString(esito.numeroDocumento).trim();
               // A success with an empty number means the number will be known later, so the
               // message says so instead of showing a number.
               String messaggio = numero.isEmpty()
                  ? "Scontrino trasmesso. Il numero del documento commerciale sara' disponibile a trasmissione completata."
                  : "Scontrino trasmesso. Documento commerciale n. " + numero;
               DaoSingletonObjectProvider.getJMainFrame().showMessage(messaggio, 3, false, true);
            } else{
               DaoSingletonObjectProvider.getJMainFrame().showMessage("Scontrino non trasmesso. " + esito.error, 2, false, true);
            }
         }
      };
      w.execute();
   }

   /**
    * Builds the already-issued warning from the saved document's receipt fields, checking in
    * order: missing document, failed or error state, a known number, an empty state, and anything
    * else as awaiting confirmation.
    */
   private String getAvvisoScontrinoGiaEmesso(String nDoc, String serieDoc, String eserDoc){
      try{
         BaEnDoc enDoc = new BaEnDoc(daoAnagrafica1.getConnection(), p_filter, "POS", eserDoc, nDoc, serieDoc);
         if (!enDoc.Exists()){
            return "Scontrino gia' inviato a registratore di cassa o agenzia delle entrate.";
         }
         BaEnDocSpecifici enSpec = enDoc.Specifici();
         String stato = DaoString.getNotNullString(enSpec.GetFieldString("DCS_SCO_STATO")).trim();
         String numero = DaoString.getNotNullString(enSpec.GetFieldString("DCS_SCO_NUMDOC")).trim();
         if (stato.equals("failed") || stato.equals("error")){
            return "La trasmissione dello scontrino non e' riuscita: "
               + DaoString.getNotNullString(enSpec.GetFieldString("DCS_SCO_ERRMSG")).trim();
         }
         if (!numero.isEmpty()){
            return "Scontrino gia' trasmesso con il documento commerciale n. " + numero + ".";
         }
         if (stato.isEmpty()){
            return "Scontrino gia' inviato a registratore di cassa o agenzia delle entrate.";
         }
         return "Scontrino gia' trasmesso, in attesa di conferma dall'Agenzia delle Entrate.";
      } catch (Exception e){
         return "Scontrino gia' inviato a registratore di cassa o agenzia delle entrate.";
      }
   }

}
