/*
 * Runs the outgoing DDT document screen on top of the BaAnDoc framework. It supplies the
 * DDT-specific data classes, search ids and titles, and hooks into the framework's load, subject,
 * record-change, save, delete and print events. Defaults read from CAUSALI_DOC_DDT_OUT for the
 * selected causal fill the header panel and the two goods-type fields, which beforeRecSave reuses.
 * When a customer is chosen, it can ask whether VAT applies and attach an intent declaration,
 * whose remaining amount is checked after saving. Printing builds the report's range parameters,
 * e-mail address, subject and PDF file name from the current header fields.
 */
package it.dao.atlantis.vend.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.base.archivi.doc.DocumentInterface;
import it.dao.atlantis.base.data.entity.BaEnCausDoc;
import it.dao.atlantis.base.data.entity.BaEnLettIntento;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.util.packinglist.PackingListHelper;
import it.dao.atlantis.ecommwc.proc.WcPrPubblica;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.atlantis.util.varianti.UtilVarianti;
import it.dao.atlantis.vend.data.VeDaDdtOut;
import it.dao.atlantis.vend.data.VeDaDdtOutCorpo;
import it.dao.atlantis.vend.data.VeDaDdtOutDest;
import it.dao.atlantis.vend.data.VeDaDdtOutImpon;
import it.dao.atlantis.vend.data.VeDaDdtOutSpec;
import it.dao.atlantis.vend.data.VeDaDdtOutSpese;
import it.dao.atlantis.vend.data.VeDaDdtOutTot;
import it.dao.atlantis.vend.data.VeDaDdtOutVettori;
import it.dao.atlantis.vend.dialog.VeMkDdtOutTotali;
import it.dao.atlantis.vend.dialog.VeMkListaDocDDTOut;
import it.dao.atlantis.vend.panel.VePanelDdtOut;
import it.dao.atlantis.vend.proc.VePrDichIntento;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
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
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

@SuppressWarnings({"unchecked", "rawtypes"})
public class VeAnDdtOut extends BaAnDoc implements DocumentInterface, DaoReportDataWorker {
    
    // Panel with the DDT-specific header fields (invoice flag, single invoice, warehouse unload,
    // commissions, goods type, intent letter number and year). It is built once in the
    // constructor, and most event handlers below read or write it.
    private VePanelDdtOut p_specTesta;
    
    // Goods-type code for the taxed case, read from the causal's CD_DTO_TIPMERCE; it stays empty
    // until caricaCausaleDoc runs, or afterRecLoad runs in mode 2.
    private String p_tipoMerceIva = "";
    // Goods-type code for the exempt case (CD_DTO_TIPMERCEES). It is passed next to p_tipoMerceIva
    // to UtDocUtil.impostaTipoMerce, together with the current exemption code.
    private String p_tipoMerceEsen = "";
    // True only when the causal's CD_DTO_GENFATTSAVE is "S"; afterRecSave offers invoice
    // generation in mode 3 only when this is set.
    private boolean p_generaFatturaSave = false;
    // Set when the screen is opened with a start key; eventLoad then skips the start-up wizard
    // dialog.
    private boolean p_caricatoDDT = false;
    
    // Delegates with a null start key, so no record is preselected and the wizard in eventLoad may
    // appear.
    public VeAnDdtOut() {
        this(null);
    }
    
    // Builds the DDT header panel and binds it to VeDaDdtOutSpec before registering it with the
    // base document, so the panel is linked to its data when the base class uses it.
    public VeAnDdtOut(Hashtable startvalue) {            
        daoAnagrafica1.setHeplId(2376);
                
        p_specTesta = new VePanelDdtOut();
        pnlSpec.add(p_specTesta);
        p_specTesta.setDataLinkPCEmb(new VeDaDdtOutSpec());
        setPanelSpecTesta(p_specTesta);
        daoAnagrafica1.setZoomClass("it.dao.atlantis.vend.zoom.VeZoDocDDTOut");
        // The generic document-body tab is taken out of the tab set for this document type.
        tabCorpo.remove(pnlCorpoDocumento);
        
        // A non-null start key makes the framework open on that record, and marks the screen as
        // loaded from an existing DDT.
        if (startvalue!=null) {
            daoAnagrafica1.setStartKeyValue(startvalue);
            p_caricatoDDT = true;
        }
        
        // All four child grids (body, taxable amounts, expenses, carriers) get the same
        // background, both for ordinary rows and for the last row.
        Color bg = new Color(214, 247, 255);
        cldCorpo.setGridBackground(bg);
        cldCorpo.setGridLastRowBackground(bg);
        cldImpon.setGridBackground(bg);
        cldImpon.setGridLastRowBackground(bg);
        cldSpese.setGridBackground(bg);
        cldSpese.setGridLastRowBackground(bg);
        cldVett.setGridBackground(bg);
        cldVett.setGridLastRowBackground(bg);
        
        PackingListHelper.addDocumentMenuItem(this);
    }
    
    @Override
    public String getTitoloSpecifico() {
        return "DDT";
    }
    
    @Override
    public String getTitoloSpecificoCorpo() {
        return "DDT";
    }
    
    @Override
    public String getTipoDoc() {
        return "DDT_OUT";
    }
    
    @Override
    public String getTitolo() {
        return "Emissione DDT";
    }
    
    @Override
    public String getIdSearch() {
        return "DDT_OUT";
    }
    
    // Each data getter below returns a new instance of the DDT-specific data class on every call,
    // so no data object is shared between calls.
    @Override
    public DaoData getDataPrincipale() {
        return new VeDaDdtOut();
    }
    
    @Override
    public DaoDataChild getDataCorpo() {
        return new VeDaDdtOutCorpo();
    }
    
    @Override
    public DaoDataChild getDataSpese() {
        return new VeDaDdtOutSpese();
    }
    
    @Override
    public DaoDataChild getDataVettori() {
        return new VeDaDdtOutVettori();
    }
    
    @Override
    public DaoDataLinkPCEmb getDataDestinazioni() {
        return new VeDaDdtOutDest();
    }
    
    @Override
    public DaoDataChild getDataImponibili() {
        return new VeDaDdtOutImpon();
    }
    
    @Override
    public DaoDataLinkPCEmb getDataTotali() {
        return new VeDaDdtOutTot();
    }
  
    
    // Search id and link-query id used for the expense lookup of this document type.
    @Override
    public String getIdSearchSpese() {
        return "SPESE_ATT";
    }
    
    @Override
    public String getLinkQueryIDSpese() {
        return "SPESE_ATT_DEC";
    }
    
    // Base causal loading runs first; the DDT-specific fields are then reset from the causal only
    // in mode 3, or in mode 2 when isChanged is true, in which case the user is told the defaults
    // were reapplied. In mode 2 with an unchanged causal, the fields keep their stored values.
    @Override
    public void caricaCausaleDoc(String codiceDoc, boolean isChanged) {
        super.caricaCausaleDoc(codiceDoc, isChanged);
        boolean setup = false;
        if (daoAnagrafica1.getModo()==3) {
            setup = true;
        } else
        if (daoAnagrafica1.getModo()==2 && isChanged) {
            setup = true;
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Dati specifici documento reimpostati ai valori di default", 3, false, true);
        }
        if (setup) {
            // If the causal has no row in CAUSALI_DOC_DDT_OUT, the map is empty and every field
            // below becomes "".
            Hashtable ht = caricaDatiSpecificiDocumento();
            p_specTesta.getFatturare().setValue(DaoString.getNotNullString(ht.get("CD_DTO_FATTURARE")));
            String fattSing = DaoString.getNotNullString(ht.get("CD_DTO_FATTSING"));
            // The single-invoice flag is only ever switched on here, never cleared, so an earlier
            // "S" survives a causal whose value is not "S".
            if (fattSing.equals("S")) {
                p_specTesta.getFattSingola().setValue("S");
            }
            p_specTesta.getScaricaMag().setValue(DaoString.getNotNullString(ht.get("CD_DTO_SCAMAG")));
            p_specTesta.getGenProvvigioni().setValue(DaoString.getNotNullString(ht.get("CD_DTO_GENPROV")));
            p_tipoMerceIva = DaoString.getNotNullString(ht.get("CD_DTO_TIPMERCE"));
            p_tipoMerceEsen = DaoString.getNotNullString(ht.get("CD_DTO_TIPMERCEES"));
            p_generaFatturaSave = DaoString.getNotNullString(ht.get("CD_DTO_GENFATTSAVE")).equals("S");
            // The taxed goods type is written and its link resolved first; impostaTipoMerce then
            // adjusts it against the current exemption code, using an empty manual value and false
            // as the last argument.
            p_specTesta.getTipMerce().setValue(p_tipoMerceIva);
            p_specTesta.getTipMerce().executeLink();
            UtDocUtil.impostaTipoMerce(p_specTesta.getTipMerce(), "", txtCodEsenz.getString(), p_tipoMerceIva, p_tipoMerceEsen, false);
        }
    }
    
    @Override
    public void afterRecLoad() {
        super.afterRecLoad();
        if (daoAnagrafica1.getModo()==2) {
            Hashtable ht = caricaDatiSpecificiDocumento();
            p_tipoMerceIva = DaoString.getNotNullString(ht.get("CD_DTO_TIPMERCE"));
            p_tipoMerceEsen = DaoString.getNotNullString(ht.get("CD_DTO_TIPMERCEES"));
        }
    }

    // Reads the CAUSALI_DOC_DDT_OUT row for the current filter and causal code. It returns an
    // empty Hashtable rather than null when no row exists, so callers can read keys through
    // getNotNullString without a null check; for example, ht.get("CD_DTO_SCAMAG") then gives null,
    // which becomes "".
    public Hashtable caricaDatiSpecificiDocumento() {
        Hashtable result = new Hashtable();
        DaoQuery dq = new DaoQuery(p_connection, "SELECT * FROM CAUSALI_DOC_DDT_OUT WHERE CD_DTO_FILTER=? AND CD_DTO_CODICE=? ");
        dq.addParameter(1, p_filter);
        dq.addParameter(2, DaoString.getNotNullString(txtCausale.getValue()));
        Hashtable ht = dq.getRowHasHashtable();
        if (ht!=null) {
            result = ht;
        }
        
        return result;
    }

    // Looks up the intent declarations valid for the current subject on the document date. With
    // exactly one, it is taken silently. With several, the user picks one in a modal list, and
    // cancelling leaves row at -1, so the header is left as it was. With none, any letter
    // reference is cleared.
    private void selectDichiarazioneIntento() {
        DaoList dl = VePrDichIntento.findDichirazioneIntento(p_connection, p_filter, txtSogg.getString(), (Date)txtDtDoc.getValue());

        if (dl.size() > 0) {
            int row = -1;

            if (dl.size() == 1) {
                row = 0;
            } else {
                DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true, p_connection, p_filter);
                s.setTitle("Seleziona una dichiarazione d'intento");
                s.setEnterConferma(true);
                s.getDaoMask().setCaptionCancel("Annulla");
                s.getDaoMask().setCaptionOk("Seleziona dichiarazione");

                s.setData(dl);
                s.addColumnDefinition(new DaoTableColumnDefinition("N.Progr.",  60, "NUMERIC"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Anno",  60, "TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Data Reg.",  90, "DATE"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Data Lett. Cli.",  90, "DATE"));
                s.addColumnDefinition(new DaoTableColumnDefinition("N.Lett. Cli.",  80, "NUMERIC"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Tipo",  50, "TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Cod.IVA",  80, "TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Descr.IVA",  200, "TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Note",  200, "TEXT"));
                // Single selection guarantees that rows[0] below is the one chosen row.
                s.setMultiselect(false);

                s.setVisible(true, false);
                if (s.isConfirmed()) {
                    int[] rows = s.getSelectedRows();
                    row = rows[0];                            
                } 
            }

            if (row >= 0) {
                // The letter's progressive number and year are stored in the header; afterRecSave
                // uses them to check the letter's remaining amount.
                p_specTesta.getNumLetteraIntento().setValue(dl.getValue(row, "LI_NPROGR"));
                p_specTesta.getAnnoLetteraIntento().setValue(dl.getValue(row, "LI_ANNO"));     

                // The declaration's VAT exemption code replaces the document's exemption code, and
                // executeLink resolves its description.
                txtCodEsenz.setValue(dl.getValue(row, "LI_CODESEIVA"));
                txtCodEsenz.executeLink();
                
                // The notice is queued on the event thread so that it appears after the current
                // event finishes.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostata esenzione in base a dichiarazione d'intento attiva.", 3, false, false);
                    }
                });
        
                // The new exemption is pushed to the existing body rows.
                aggiornaCodiceIvaRighe(true);
            }
        } else {
            // The warning appears only when a letter was actually set (number not 0) and the body
            // already has rows whose VAT code may depend on it.
            if (DaoNumeric.toInteger(p_specTesta.getNumLetteraIntento().getValue())!=0) {
                if (cldCorpo.getRowCount()!=0) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("E' stata rimossa la lettera di intento, verificare il codice IVA sulle righe documento.", 1, false, false);
                }
            }
                          
            p_specTesta.getNumLetteraIntento().setValue(Integer.valueOf(0));
            p_specTesta.getAnnoLetteraIntento().setValue("");
        }
    }
    
    // After base subject loading, reads the DDT print and invoice preferences of the customer
    // (tipo "C", CLIENTI) or supplier (tipo "F", FORNITORI). Tipo "N" stops right after the base
    // call.
    @Override
    public void caricaDatiSoggetto() {
        super.caricaDatiSoggetto();
        
        String tipo =  (String)cmbTipoAna.getValue();
        
        String sql = "";
        
        if (tipo.equals("N")) {
            
            return;
        }
        
        if (tipo.equals("C")) {
            sql = "SELECT CL_FATTDDT FATTDDT,CL_STPPREZDDT PREZZODDT, CL_NOTECONS NOTECONS FROM CLIENTI WHERE CL_FILTER=? AND CL_CODICE=? ";
        }
        
        if (tipo.equals("F")) {
            sql = "SELECT FR_FATTDDT FATTDDT,FR_STPPREZDDT PREZZODDT, FR_NOTECONS NOTECONS FROM FORNITORI WHERE FR_FILTER=? AND FR_CODICE=? ";
        }
        
        DaoQuery dq = new DaoQuery(p_connection,sql);
        dq.addParameter(1, p_filter);
        // p_soggetto is bound explicitly as VARCHAR.
        dq.addParameter(2, p_soggetto, Types.VARCHAR);
        Hashtable ht = dq.getRowHasHashtable();        
        if(ht!=null) {
            String fattSing = DaoString.getNotNullString(ht.get("FATTDDT"));
            // The single-invoice and print-price flags are only switched on when the subject says
            // "S"; a subject without them does not clear values already set.
            if (fattSing.equals("S")) {
                p_specTesta.getFattSingola().setValue("S");
            }
            
            String stpPrezzo = DaoString.getNotNullString(ht.get("PREZZODDT"));
            if (stpPrezzo.equals("S")) {
                p_specTesta.getStpPrezzo().setValue("S");
            }
            
            // Delivery notes are copied from the subject only when the transport-notes field is
            // blank, so notes typed by the user are kept. The forced change flag makes the copied
            // text count as a change.
            if (DaoString.getNotNullString(txtNoteTrasp.getText()).trim().equals("")) {
                txtNoteTrasp.setText(DaoString.getNotNullString(ht.get("NOTECONS")));
                txtNoteTrasp.setForceValueChanged(true);
            }
        }
        
        // For customers, the follow-up dialogs run after the current event finishes, so they show
        // once the subject data is on screen.
        if (tipo.equals("C")) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    Main mn = (Main)DaoSingletonObjectProvider.getJMainFrame();
                    // The VAT question is asked only when the main frame reports simple FE RSM, or
                    // the DOC_WIZARD_RSM registry value is "S". Answer 0 sets exemption code
                    // "ESE", answer 1 clears it, and closing the dialog (-1) leaves it unchanged.
                    if (mn.isSimpleFeRsm() || DaoString.getNotNullString(mn.getRegistro(Main.RegistroCostants.DOC_WIZARD_RSM)).equals("S")) {
                        String[] buttons = {"Vendita senza IVA", "Vendita con IVA"};
                        int resp = JOptionPane.showInternalOptionDialog(
                            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                            "Il DDT deve avere l'IVA ?",
                            "Domanda",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null, // don't use a custom Icon
                            buttons, // the titles of buttons
                            buttons[0] // default button title
                        );

                        switch (resp) {
                            case 0:
                                txtCodEsenz.setValue("ESE");
                                txtCodEsenz.executeLink();
                                break;
                            case 1:
                                txtCodEsenz.setValue("");
                                txtCodEsenz.executeLink();
                                break;
                            default:
                                break;
                        }
                        
                        DaoClassInfo.requestFocus(txtCorpoCodArt);
                    }

            // This check sits inside run() but outside the wizard branch, so intent declarations
            // are looked up for every customer unless the fixed-data country FS_NAZIONE is "SM".
            if (!UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM")) {
                selectDichiarazioneIntento();
            }
                    
                }
            });
        }
    }
    
    
    // A new body row gets warehouse movement "N" when lblNoGestGiac shows "S" or lblCorpoArtDescr
    // holds "S". Otherwise it copies the header's unload-warehouse flag, so header and rows agree
    // by default.
    @Override
    public void impostaValoriNuovaRiga() {
        super.impostaValoriNuovaRiga();
        if (DaoString.getNotNullString(lblNoGestGiac.getText()).trim().equals("S") || DaoString.getNotNullString(lblCorpoArtDescr.getValue()).trim().equals("S")) {
           chkCorpoMuoviMag.setValue("N");
        } else {
           chkCorpoMuoviMag.setValue(p_specTesta.getScaricaMag().getValue());
        }
    }
    
    // Search ids and link-query ids for the sales price lists, customer-specific price lists,
    // sales discounts and customer-specific discounts.
    @Override
    public String getIdSearchListino() {
        return "LISTINI_VEN_ID";
    }
    
    @Override
    public String getLinkQueryIDListino() {
        return "LISTINI_VEN_DEC";
    }
    
    @Override
    public String getIdSearchListinoPers() {
        return "LISTINI_VENPER_ID";
    }
    
    @Override
    public String getLinkQueryIDListinoPers() {
        return "LISTINI_VENPER_DEC";
    }
    
    @Override
    public String getIdSearchSconti() {
        return "SCONTI_VEN_ID";
    }
    
    @Override
    public String getLinkQueryIDSconti() {
        return "SCONTI_VEN_DEC";
    }
    
    @Override
    public String getIdSearchScontiPers() {
        return "SCONTI_VENPER_ID";
    }
    
    @Override
    public String getLinkQueryIDScontiPers() {
        return "SCONTI_VENPER_DEC";
    }   

    // Prints the current DDT. The causal's report settings come back as an array: index 0 is the
    // report name (empty means "DDT_OUT"), 1 is the report to preselect, 2 is the number of
    // copies, and 3 is an e-mail template. None of these elements may be null, because equals is
    // called on them.
    @Override
    public void printDoc() {
        super.printDoc();
        Main mn = (Main)daoAnagrafica1.getMainFrame();


        Object[] report = UtDocUtil.getReportPrintInfo(p_connection, p_filter, getTipoDoc(), DaoString.getNotNullString(txtCausale.getValue()));
        UtReport dr = new UtReport(daoAnagrafica1, (report[0].equals("") ? "DDT_OUT" : DaoString.getNotNullString(report[0])), daoAnagrafica1.getSetupFilter(), mn.getUsername());
        // Each start/end pair gets the same value, so the report range covers only this document's
        // number, date and series.
        dr.addQueryParameter(new DaoFilterParam("NDOCINI", txtNdoc.getValue(), Types.VARCHAR));
        dr.addQueryParameter(new DaoFilterParam("NDOCFIN", txtNdoc.getValue(), Types.VARCHAR));
        dr.addQueryParameter(new DaoFilterParam("DTINI", txtDtDoc.getValue(), Types.DATE));
        dr.addQueryParameter(new DaoFilterParam("DTFIN", txtDtDoc.getValue(), Types.DATE));
        dr.addQueryParameter(new DaoFilterParam("SERIEINI", txtSerie.getValue(), Types.VARCHAR));
        dr.addQueryParameter(new DaoFilterParam("SERIEFIN", txtSerie.getValue(), Types.VARCHAR));
        
        dr.addQueryParameter(new DaoFilterParam("CATEG_IMGART", DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCAT_IMGPRI")), Types.VARCHAR));

        String emailSoggetto = "";
        
        // A delivery-destination e-mail is looked up only when a destination address is filled in;
        // a blank result falls back to the subject's SO_EMAIL.
        if (!txtDestIndir.getString().trim().equals("")) { 
            DaoQuery dqEmail = new DaoQuery(p_connection, "SELECT DCDE_EMAIL FROM DDT_OUT_DEST WHERE DCDE_FILTER = ? AND DCDE_NUMDOC = ? AND DCDE_SERIEDOC = ? AND DCDE_ESERCIZIO = ? ");
            dqEmail.addParameter(1, p_filter);
            dqEmail.addParameter(2, txtNdoc.getString());
            dqEmail.addParameter(3, txtSerie.getString());
            dqEmail.addParameter(4, txtEsercizio.getString());
            DaoList dlEmail = dqEmail.getDaoList();
            
            if (dlEmail.size()>0) {
                emailSoggetto = DaoString.getNotNullString(dlEmail.getValue(0, "DCDE_EMAIL")).trim();
            }
        }
        
        if (emailSoggetto.equals("")) {
            BaEnSoggetto enSogg = new BaEnSoggetto(txtSogg.getString());
            emailSoggetto = (String)enSogg.GetField("SO_EMAIL", "");        
        }
        
        String emailDoc = emailSoggetto;
        
        // A non-empty template from the causal replaces the address, with [PAR:EMAIL_SOGGETTO]
        // substituted by the subject e-mail found above.
        if (!report[3].equals("")) {
            emailDoc = report[3].toString();
            emailDoc = DaoString.replace(emailDoc, "[PAR:EMAIL_SOGGETTO]", emailSoggetto);
        }
        dr.setEmail(emailDoc);
        
        dr.setOnSendMail(new Runnable() {
            @Override
            public void run() {
                // Each e-mail sent is logged with the key "exercise|series|number".
                DaoAppLoggerDb.log(p_connection, "INFO", getClass(), txtEsercizio.getString() + "|" + txtSerie.getString() + "|" + txtNdoc.getString(), "Invio email");
            }
        });
        
        // Integer.valueOf drops leading zeros from the document number, so "000012" becomes 12 in
        // the subject. A non-numeric number would raise NumberFormatException here and in the PDF
        // name.
        dr.setEmailOggetto(DaoString.getNotNullString(lblDescCausale.getText()) + " n. " +  Integer.valueOf(txtNdoc.getString()).toString() + " / " + txtSerie.getString() +  " del " + UtSingletonObjectProvider.getDateFormatter().format(txtDtDoc.getValue()));
        dr.setEmailAttachmentName("doc_trasporto.pdf");
        if (DaoNumeric.toInteger(report[1]) != 0) dr.setSelectedReport(DaoNumeric.toInteger(report[1]));
        if (DaoNumeric.toInteger(report[2]) != 0) dr.setNumeroCopie(DaoNumeric.toInteger(report[2]));         
        
        String pdfName = "DDT";
        // The PDF name prefix is "DDT" unless the causal defines a non-blank CDC_DICNOMEDOC.
        BaEnCausDoc enCau = new BaEnCausDoc("DDT_OUT", txtCausale.getString());
        //nome file pdf
        if (enCau.Exists() && enCau.GetFieldString("CDC_DICNOMEDOC").trim().length() > 0) {
            pdfName = enCau.GetFieldString("CDC_DICNOMEDOC").trim();
        }
        // Slashes in the formatted date become dashes, giving a name like "DDT 12-A del dd-mm-yyyy
        // <subject description>". Invalid file-name characters are then replaced by spaces, the
        // result is trimmed, and ".pdf" is appended.
        pdfName = pdfName + " " + Integer.valueOf(txtNdoc.getString()).toString() + "-" + txtSerie.getString() + " del " + UtSingletonObjectProvider.getDateFormatter().format(txtDtDoc.getValue()).replace("/", "-") + " " + DaoString.getNotNullString(lblDescSogg.getText());
        pdfName = DaoFileUtil.sanitizeFilenameInvalidChar(pdfName, " ").trim() + ".pdf";
        dr.setPdfFile(pdfName);

        dr.showPrintDialog(this);
    }    
    
    
    // Default unit-of-measure type for this document.
    @Override
    public String getTipoUmPredefinita() {
        return "V";
    }    
    
    // On each record change, an invoiced DDT (non-empty invoice number) raises a warning unless
    // the "FATTURATO" check is overridden with "S". When the fixed-data flag FS_BLOCCADDT_FATT is
    // "S", saving is disabled and the record is left.
    @Override
    public void afterRecChange() {
        super.afterRecChange();
        //Controllo se doc. fatturato
        if (!isOverrideChecks("FATTURATO", "S") && !DaoString.getNotNullString(p_specTesta.txtNFattura.getValue()).equals("")) {
            DaoDialog.showInternalMessageDialog(p_mainFrame.getDesktopPane(), "ATTENZIONE! Documento gi\u00E0 fatturato.", "Attenzione", JOptionPane.WARNING_MESSAGE);
            
            if (UtSingletonObjectProvider.getEnFissi().GetField("FS_BLOCCADDT_FATT").equals("S")) {
                daoAnagrafica1.setSalvareDati(false);
                daoAnagrafica1.azione_esci();
            }
        }
    }

    // The base save checks run first, and a cancellation there stops everything here. The body
    // data child is then given the subject and cost classes used for warehouse movements, before
    // the framework writes the rows.
    @Override
    public void beforeRecSave(DaoAnagEventBeforeRecSave evt) {
   
        super.beforeRecSave(evt);
       
        if (evt.getCancelEvent()) return; 
        
        //Imposto soggetto per movimenti magazzino
        ((VeDaDdtOutCorpo)cldCorpo.getDataChild()).setSoggettoMovimentiMagazzino(DaoString.getNotNullString(txtSogg.getValue()));
        ((VeDaDdtOutCorpo)cldCorpo.getDataChild()).setClassiCostoRealTime(p_mainFrame.getListaCosti());
        
        // The goods type is recomputed here with the user's manual value and true as the last
        // argument, using the codes loaded from the causal.
        UtDocUtil.impostaTipoMerce(p_specTesta.getTipMerce(), DaoString.getNotNullString(p_specTesta.getTipMerceManuale().getValue()).trim(), txtCodEsenz.getString(), p_tipoMerceIva, p_tipoMerceEsen, true);
        
        // When the document summary is enabled, the totals window decides the save. If it is
        // confirmed, the base checks run again; otherwise the save is cancelled.
        if (UtSingletonObjectProvider.getEnFissi().GetFieldString("ATTIVA_RIEP_DOC").equals("S")) {
            VeMkDdtOutTotali tot = new VeMkDdtOutTotali();
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(tot);
            tot.setRifDoc(this);
            tot.setVisible(true);
            if (tot.isConfirmed()) {
                super.beforeRecSave(evt);
            } else {
                evt.setCancelEvent(true);
            }
        }
    }
 
    // Save-and-new is switched on before the base handling, and the invoice branch below may
    // switch it off again.
    @Override
    public void afterRecSave() {
        daoAnagrafica1.setSaveAndNew(true);
        super.afterRecSave();
        
        // For a linked letter of type "I", adds up the DDT amounts on that letter up to the
        // document date and warns if they exceed the residual. For example, residual 1000 and DDT
        // total 1200 give -200, so the message reports an overrun of 200. The save itself is kept.
        if (p_specTesta.getNumLetteraIntento().getInteger()!=0) {
            BaEnLettIntento enLett = new BaEnLettIntento(daoAnagrafica1.getConnection(), p_specTesta.getNumLetteraIntento().getInteger(), p_specTesta.getAnnoLetteraIntento().getString());
            if (enLett.Exists()) {
                String tipo = (String)enLett.GetField("LI_TIPO", "");
                BigDecimal saldo = DaoNumeric.toDecimal(enLett.GetField("LI_IMPORTO_RES"));
                if (tipo.equals("I")) {
                    BigDecimal impDDT = VePrDichIntento.getImportoDaDDT(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), p_specTesta.getNumLetteraIntento().getInteger(), p_specTesta.getAnnoLetteraIntento().getString(), txtDtDoc.getDate());
                    if (saldo.subtract(impDDT).compareTo(BigDecimal.ZERO) < 0) {
                        DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), 
                        "Attenzione!\nI DDT del mese collegati alla lettera di intento n." + p_specTesta.getNumLetteraIntento().getInteger().intValue() + "/" + p_specTesta.getAnnoLetteraIntento().getString() + " generano uno sforamento di " + UtSingletonObjectProvider.getAmountNumberFormatter().getFormatter().format(Math.abs(saldo.subtract(impDDT).doubleValue())) + " sull'importo residuo.",
                        "Attenzione", JOptionPane.WARNING_MESSAGE
                        );
                    }
                }
            }
        }
        
        // Invoice generation is offered only in mode 3, when the causal enables it and the DDT is
        // marked for invoicing. Save-and-new is turned off so the saved DDT stays open, and the
        // generation is queued on the event thread.
        if (daoAnagrafica1.getModo()==3 && p_generaFatturaSave && p_specTesta.getFatturare().getValue().equals("S")) {
            daoAnagrafica1.setSaveAndNew(false);
            if (JOptionPane.showConfirmDialog(DaoSingletonObjectProvider.getJMainFrame(), "Generare fattura?", "Domanda", 
                   JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        p_specTesta.generaFatturaDDT(null,null);
                    }
                });
            }
        }
        
    }
    
    
    
    
    
    
    
    // Applies a new unload-warehouse value to the DCCO_MUOVIMAG field of every body row, only when
    // rows exist and the user confirms. A null value is stored as "".
    public void cambioFlagScaricaMagazzino(String value) {
        int nRow = cldCorpo.getRowCount();
        if (nRow > 0) {
            if (DaoDialog.showInternalConfirmDialog(daoAnagrafica1.getMainFrame().getDesktopPane(), "Confermi cambiamento stato flag scarica magazzino su tutte le righe del corpo?", "Domanda", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                String scaMag = DaoString.getNotNullString(value);
                impostaCampoCorpo("DCCO_MUOVIMAG", scaMag);
            }
        }
    }
    
    
    // Besides base loading, this closes the screen when the VEND module is missing, may run the
    // start-up wizard, and adds a toolbar button for the DDT list.
    @Override
    public void eventLoad() {

        super.eventLoad();

        
        if (!DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("VEND")) {
            // dispose is only queued, so the rest of this method still runs before the screen
            // closes.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    dispose();
                }
            });

        }
        
        Main mn = (Main)DaoSingletonObjectProvider.getJMainFrame();
        // The wizard runs only when the DOC_WIZARD_RSM registry value is "S" and the screen was
        // not opened on a given DDT. Closing it or choosing "Chiudi" does nothing.
        if (DaoString.getNotNullString(mn.getRegistro(Main.RegistroCostants.DOC_WIZARD_RSM)).equals("S") && !p_caricatoDDT) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    String[] buttons = {"Creare un nuovo DDT", "Cercare un DDT", "Chiudi"};
                    int resp = JOptionPane.showInternalOptionDialog(
                        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                        "Cosa vuoi fare?",
                        "Domanda",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null, // don't use a custom Icon
                        buttons, // the titles of buttons
                        buttons[2] // default button title
                    );

                    switch (resp) {
                        case 0:
                            // A new record is started first; the causal choice is queued so it
                            // runs after the framework has set up the new record.
                            daoAnagrafica1.azione_carica();
                            
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    
                                    // Lists the causals defined for DDT_OUT, sorted by
                                    // description. The first one is preselected, and the chosen
                                    // index maps back to its CDC_CODICE.
                                    DaoQuery dq1 = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT CDC_CODICE, CDC_DESCR FROM CAUSALI_DOC_C WHERE CDC_FILTER = ? AND CDC_TIPDOC = 'DDT_OUT' ORDER BY 2 ");
                                    dq1.addParameter(1, daoAnagrafica1.getSetupFilter());
                                    DaoList dlDoc = dq1.getDaoList();
                                    Object[] elencoDoc = new String[dlDoc.size()];
                                    for (int z=0; z<dlDoc.size();z++) {
                                        elencoDoc[z] = dlDoc.getValue(z, "CDC_DESCR");
                                    }
                                    JList optionList = new JList(elencoDoc);
                                    optionList.setSelectedIndex(0);
                                    JPanel jpan = new JPanel();
                                    jpan.add(new JLabel("Seleziona il tipo di documento"));
                                    jpan.add(optionList);
                                    int n = JOptionPane.showOptionDialog(DaoSingletonObjectProvider.getJMainFrame(), jpan, "Tipo di documento", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
                                    
                                    if(n != JOptionPane.CLOSED_OPTION) {
                                        n = optionList.getSelectedIndex();
                                        txtCausale.setValue(dlDoc.getValue(n, "CDC_CODICE"));
                                        // Setting, resolving and marking the causal as changed,
                                        // then firing its lost-focus handler, applies the causal
                                        // defaults as if the user had typed it.
                                        txtCausale.executeLink(true);
                                        txtCausale.setChanged(true);
                                        causaleDocumentoLostFocus();
                                        
                                        SwingUtilities.invokeLater(new Runnable(){
                                            public void run() {
                                                // Queued once more so the frame is brought forward
                                                // and selected before focus moves to the subject.
                                                // The subject search is then opened, its change
                                                // flags reset, and subject data reloaded.
                                                moveToFront();
                                                try {
                                                    setSelected(true);
                                                } catch (PropertyVetoException ex) {
                                                    new DaoLogger().getLogger(WcPrPubblica.class).error(ex.getMessage(), ex);
                                                }
                                                DaoClassInfo.requestFocus(txtSogg);
                                                daoAnagrafica1.azione_cerca(txtSogg);
                                                txtSogg.setChanged(false);
                                                txtSogg.setForceValueChanged(false);
                                                
                                                caricaDatiSoggetto();
                                                
                                            }
                                        });
                                    }
                                }
                            });
                            
                        break;
                        case 1:
                            // The search opens only if at least one DDT exists for the current
                            // filter; otherwise the user gets a message.
                            DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT COUNT(*) FROM DDT_OUT WHERE DC_FILTER = ? ");
                            dq.addParameter(1, daoAnagrafica1.getSetupFilter());
                            long c = dq.getCountFromQuery();
                            if (c > 0) {
                                daoAnagrafica1.azione_cerca(null);
                            } else {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Non sono presenti DDT in archivio", 1, false, true);
                            }
                        break;
                        default :
                        break;
                    }
                }
            });
        }    

        // Fixed 30x30 toolbar button that opens the DDT list window; it is inserted just before
        // the toolbar's exit button.
        JButton butListaArt = new JButton();
        butListaArt.setFont(new Font("Dialog", Font.BOLD, 18));
        butListaArt.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_anag_list.png")));   // NOI18N
        butListaArt.setToolTipText("Pannello DDT");
        butListaArt.setBorderPainted(false);
        butListaArt.setFocusPainted(false);
        butListaArt.setFocusable(false);
        butListaArt.setMaximumSize(new Dimension(30, 30));
        butListaArt.setMinimumSize(new Dimension(30, 30));
        butListaArt.setPreferredSize(new Dimension(30, 30));
        butListaArt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    VeMkListaDocDDTOut sel = new VeMkListaDocDDTOut();
                    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(sel);
                    sel.setVisible(true);
                } catch (Exception e){}
            }
        });
        daoAnagrafica1.getToolbar().add(butListaArt, daoAnagrafica1.getToolbar().getComponentIndex(daoAnagrafica1.getButtonEsci()));
    }
    
    
    
    // Deleting an invoiced DDT always shows a warning. The delete is cancelled only when
    // FS_BLOCCADDT_FATT is "S", and no override check applies here.
    @Override
    public void beforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
        //Controllo se doc. fatturato
        if (!DaoString.getNotNullString(p_specTesta.txtNFattura.getValue()).equals("")) {
            DaoDialog.showInternalMessageDialog(p_mainFrame.getDesktopPane(), "ATTENZIONE! Documento gi\u00E0 fatturato.", "Attenzione", JOptionPane.WARNING_MESSAGE);
            
            if (UtSingletonObjectProvider.getEnFissi().GetField("FS_BLOCCADDT_FATT").equals("S")) {
                evt.setCancelEvent(true);
            }
        }
    }
    
    
    // Report data hook: repFile is ignored and every report's rows go through the variant-grid
    // processing.
    public DaoList processData(String repFile, DaoList data) {
        return UtilVarianti.processGrigliaVariantiReport(p_connection, p_filter, data);
    }
    
    // Warehouse movement applies only when the header's unload-warehouse flag is exactly "S".
    @Override
    public boolean isMuoviMag() {
        return p_specTesta.getScaricaMag().getValue().equals("S");
    }
}
