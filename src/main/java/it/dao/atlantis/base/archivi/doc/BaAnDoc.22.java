package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.dialog.BaMkSelFattElettrPassiveImportDoc;
import it.dao.atlantis.dbase.archivi.DbAnOdp;
import it.dao.atlantis.dbase.proc.DbPrUtil;
import it.dao.atlantis.dbase.util.DatiCorpo;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.magav.archivi.MavAnLotti;
import it.dao.atlantis.util.UtDialogPath;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.FatturaElettronicaType;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.beans.event.DaoChildEventBeforeRowDelete;
import it.dao.data.DaoQuery;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoDialog;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterP7m;
import it.dao.util.filefilter.DaoFileFilterXml;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.io.FileUtils;

public abstract class BaAnDoc extends javax.swing.JInternalFrame implements it.dao.beans.DaoAnagraficaInterface, DaoZoomNavigationInterface,DaoCallbackInterface {

    protected String p_tipoDoc = "";
    protected Connection p_connection;
    protected String p_filter;
    protected Main p_mainFrame;
    protected boolean p_usaLotti = false;
    private boolean p_automaticRowLoad = false;
    private DaoChild p_childCassaPrevid;
    
    protected DaoCheckbox chkCorpoMuoviMag;
    protected DaoCheckbox chkOdpGenerati;
    protected it.dao.beans.DaoChild cldCorpo;
    protected it.dao.beans.DaoChild cldSpese;
    protected it.dao.beans.DaoAnagrafica daoAnagrafica1;
    protected it.dao.beans.DaoLabel lblCorpoArtDescr, lblNoGestGiac;
    protected it.dao.beans.DaoEdit txtCambio;
    protected it.dao.beans.DaoEdit txtCausale;
    protected it.dao.beans.DaoEdit txtCommessa;
    protected it.dao.beans.DaoEdit txtCorpoCodArt;
    protected it.dao.beans.DaoEdit txtCorpoCodLotto;
    protected it.dao.beans.DaoEdit txtCorpoCodVar1, txtCorpoCodVar2, txtCorpoCodVar3, txtCorpoCodVar4;
    protected it.dao.beans.DaoEdit txtCorpoPrzLordo;
    protected it.dao.beans.DaoEdit txtCorpoPrzLordoV;
    protected it.dao.beans.DaoEdit txtCorpoQta;
    protected it.dao.beans.DaoEdit txtEsercizio;
    protected it.dao.beans.DaoEdit txtLingua;
    protected it.dao.beans.DaoEdit txtNdoc;
    protected it.dao.beans.DaoEdit txtSerie;
    protected it.dao.beans.DaoEdit txtSogg;
    protected it.dao.beans.DaoEdit txtSpesaImp;
    protected it.dao.beans.DaoEdit txtSpesaImpV;
    
   
   
    
        private void importRigheFatturaElettronica(boolean attive, boolean daFile)
            throws JAXBException, IOException, Exception{
        
                                String xml = "";
                                if (daFile) {
                                    JFileChooser jFileChooser1 = new JFileChooser();
                                    jFileChooser1.setDialogTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Carica righe documento da fattura elettronica"));
                                    String defPath = UtDialogPath.getPath(null, null, null, (attive) ? "fatture_elettroniche_attive" : "fatture_elettroniche_passive", "xml");
                                    // The last used path is preferred; the default directory for
                                    // active or passive invoices is used only when none is stored,
                                    // and the automatic path setting overrides both.
                                    if (DaoString.getNotNullString(defPath).equals("")) {
                                        defPath = (attive) ? VePrXmlFattElettronica12.getDefaultDirAttive() : VePrXmlFattElettronica12.getDefaultDirPassive();
                                    }
                                    if(UtSingletonObjectProvider.getEnFissi().isAutoPathFileFE()){
                                        defPath = new File(UtDialogPath.getPathFE((attive)?UtDialogPath.TipoFileFE.FATTURA_ATTIVA:UtDialogPath.TipoFileFE.FATTURA_PASSIVA, null)).getCanonicalPath();
                                    }
                                    jFileChooser1.setCurrentDirectory(new File(defPath));
                                    //fatture elettroniche xml (predefinito) o p7m
                                    DaoFileFilterXml xmlFilter = new DaoFileFilterXml();
                                    jFileChooser1.addChoosableFileFilter(xmlFilter);
                                    jFileChooser1.addChoosableFileFilter(new DaoFileFilterP7m());
                                    // Both XML and P7M files can be picked, with XML preselected.
                                    jFileChooser1.setFileFilter(xmlFilter);
                                    if (jFileChooser1.showOpenDialog(daoAnagrafica1.getMainFrame()) != JFileChooser.APPROVE_OPTION) {
                                        return;
                                    }
                                    File fil = jFileChooser1.getSelectedFile();
                                    // A typed name for a file that does not exist is reported as
                                    // an error rather than being read.
                                    if (!fil.exists()) {
                                        throw new Exception("File non trovato: " + fil.getAbsolutePath());
                                    }

                                    //carico xml
                                    xml = FileUtils.readFileToString(fil, "utf-8");
                                    // The raw text is cleaned before unmarshalling, which also
                                    // covers signed P7M content read as text.
                                    xml = VePrXmlFattElettronica12.cleanXml(xml);
                                } else { 
                                    //selezione fattura elettronica passiva
                                    BaMkSelFattElettrPassiveImportDoc importDoc = new BaMkSelFattElettrPassiveImportDoc(txtSogg.getString().trim());
                                    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(importDoc);
                                    importDoc.setVisible(true);
                                    //se in importazione non confermo esco
                                    if(importDoc.getDaoMask().isConfirmed()){
                                        xml = importDoc.getXml(); //recupero xml
                                    }else{
                                        //Messaggio di uscita
                                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Importazione annullata.",
                                            JOptionPane.INFORMATION_MESSAGE, false, true);
                                        return;
                                    }
                                }
                                
                                //leggo documento xml fattura elettronica
                                JAXBContext jc = JAXBContext.newInstance("it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3");
                                Unmarshaller jun = jc.createUnmarshaller();
                                JAXBElement obj = (JAXBElement) jun.unmarshal(new StringReader(xml));
                                // The root element is expected to be an invoice of version 1.2.3;
                                // other content fails at unmarshalling or on this cast.
                                FatturaElettronicaType fatt = (FatturaElettronicaType) obj.getValue();
                                // Lot handling during row import applies only when the MAGAV
                                // module is installed and this document uses lots.
                                UtDocUtil.importRigheFatturaElettronica(this, fatt,DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("MAGAV") && p_usaLotti);
                                                                
                        }

    private ArrayList<DatiCorpo> getListaArticoliDbase() {
        // Column positions are looked up by name once; a missing column name would make the index
        // lookup fail before any row is read.
        Hashtable htIdx = cldCorpo.getFieldIndex();
        final int idxQta = DaoNumeric.toInteger(htIdx.get("DCCO_QTA_UMB"));
        final int idxCodArt = DaoNumeric.toInteger(htIdx.get("DCCO_CODART"));
        final int idxCodVar1 = DaoNumeric.toInteger(htIdx.get("DCCO_CODVAR1"));
        final int idxCodVar2 = DaoNumeric.toInteger(htIdx.get("DCCO_CODVAR2"));
        final int idxCodVar3 = DaoNumeric.toInteger(htIdx.get("DCCO_CODVAR3"));
        final int idxCodVar4 = DaoNumeric.toInteger(htIdx.get("DCCO_CODVAR4"));
        final int idxMuoviMag = DaoNumeric.toInteger(htIdx.get("DCCO_MUOVIMAG"));
        final ArrayList<DatiCorpo> listaArt = new ArrayList<DatiCorpo>();
        // Only rows that move stock (muoviMag not "N") and whose article exists with a non-empty
        // base bill code are collected; a missing article or an empty bill code drops the row
        // silently, so an empty list means nothing can be produced.
        cldCorpo.getBodyData().stream().forEach((o) -> {
            Object[] row = (Object[]) o;
            String codArt = DaoString.getNotNullString(row[idxCodArt]);
            String codVar1 = DaoString.getNotNullString(row[idxCodVar1]);
            String codVar2 = DaoString.getNotNullString(row[idxCodVar2]);
            String codVar3 = DaoString.getNotNullString(row[idxCodVar3]);
            String codVar4 = DaoString.getNotNullString(row[idxCodVar4]);
            String muoviMag = DaoString.getNotNullString(row[idxMuoviMag]);
            String codStruttura="";
            // Quantity is taken from the DCCO_QTA_UMB column; the variant structure code comes
            // from the article, not from the row.
            Double qta = DaoNumeric.toDouble(row[idxQta]);

            if(!muoviMag.equals("N")){
                MaEnArticolo enArt = new MaEnArticolo(codArt);
                if (enArt.Exists()) {
                    String distBase = DaoString.getNotNullString((Object) enArt.GetField("AR_CODDBASE")).trim();
                    codStruttura = DaoString.getNotNullString((Object) enArt.GetField("AR_CODVAR")).trim();
                    if (distBase.length() > 0) {
                        DatiCorpo corpo = new DatiCorpo();
                        corpo.codArt = codArt;
                        corpo.codVar1 = codVar1;
                        corpo.codVar2 = codVar2;
                        corpo.codVar3 = codVar3;
                        corpo.codVar4 = codVar4;
                        corpo.codStruttVarianti = codStruttura;
                        corpo.qta = qta;
                        listaArt.add(corpo);
                    }
                }
            }
        });
        return listaArt;
    }

    /**
     * Generazione ordine di produzione
     */
    public void generaOdp() {
        // A document already flagged as having production orders asks for confirmation; answering
        // anything other than No, including closing the dialog, goes on to generate another order.
        if (chkOdpGenerati.getValue().equals("S")) {
            int res = DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                    "Attenzione! Ordine di produzione gi\u00e0 generato!\nGenerare un nuovo ordine di produzione?",
                    "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (res == JOptionPane.NO_OPTION) {
                return;
            }
        }
        final DbAnOdp anOdp = new DbAnOdp();
        
        final ArrayList<DatiCorpo> listaArt = getListaArticoliDbase();
        // The production order window is opened only when at least one row qualifies; otherwise
        // only a message is shown.
        if (listaArt.size() > 0) {
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(anOdp);
            anOdp.setRiferimentoDocumentoOrigine(p_tipoDoc, txtEsercizio.getString(), txtSerie.getString(), txtNdoc.getString());
            anOdp.setVisible(true);

            // Order creation and the follow-up question are deferred until the production order
            // window has been added and shown, so it is visible before rows are loaded into it.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    anOdp.creaOdp(listaArt);
                    int res = DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                            "Impostare il documento di origine come 'ODP generati'?",
                            "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    if (res == JOptionPane.YES_OPTION) {
                        // In mode 1 the flag is written straight to the stored document record; in
                        // modes 2 and 3 only the checkbox is set and the form is marked as needing
                        // save, so the flag persists only when the user saves.
                        if (daoAnagrafica1.getModo() == 1) {
                            BaEnDoc enDoc = new BaEnDoc(daoAnagrafica1.getDaoData().getTable(), txtEsercizio.getString(), txtNdoc.getString(), txtSerie.getString());
                            if (enDoc.Exists()) {
                                enDoc.SetField("DC_GENODP", "S");
                                enDoc.Save();
                            } else {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Documento non trovato durante attivazione flag 'ODP generati'", JOptionPane.INFORMATION_MESSAGE, false, true);
                            }
                        } else if (daoAnagrafica1.getModo() == 2 || daoAnagrafica1.getModo() == 3) {
                            chkOdpGenerati.setValue("S");
                            daoAnagrafica1.setSalvareDati(true);
                        }
                    }
                }
            });
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun articolo collegato a distinta base trovato.",
                        JOptionPane.INFORMATION_MESSAGE, false, true);
        }
    }

    private void apriODP() {
        DaoList dl = getListaODP();
        if (dl.size() > 0) {
            for (int z = 0; z < dl.size(); z++) {
                DbPrUtil.openODP(DaoNumeric.toLong(dl.getValue(z, "OP_NUMODP")));
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Ordine di produzione non trovato.", JOptionPane.INFORMATION_MESSAGE, false, true);
        }
    }

    private DaoList getListaODP() {
        // Orders are matched to this document by filter, document table, number, series and year;
        // every matching order is opened in turn by apriODP.
        DaoQuery dq = new DaoQuery(p_connection, "SELECT OP_NUMODP FROM ODP_T WHERE OP_FILTER = ? AND OP_DOCTABLE_OR = ? AND OP_NUMDOC_OR = ? AND OP_SERIEDOC_OR = ? AND OP_ESERCIZIO_OR = ? ");
        dq.addParameter(1, p_filter);
        dq.addParameter(2, p_tipoDoc);
        dq.addParameter(3, txtNdoc.getString());
        dq.addParameter(4, txtSerie.getString());
        dq.addParameter(5, txtEsercizio.getString());
        return dq.getDaoList();
    }

    /**
     * Creazione in automatico del lotto
     */
    private void creaLotto() {
        final MavAnLotti lot = new MavAnLotti();
        lot.setCreaLottoDaDocumenti(txtCorpoCodArt.getString(), this);
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(lot);
        lot.setVisible(true);
    }

    @Override
    public void callBack(Object source, String eventName) {
        // A lot created from the lot dialog is written into the row's lot field with its link run
        // and marked changed so the row counts as edited; the dialog is then disposed here, not by
        // the caller.
        if (source != null && source instanceof MavAnLotti && DaoString.getNotNullString(eventName).trim().equals("NEW_ART_LOTTO")) {
            MavAnLotti tmp = (MavAnLotti) source;
            txtCorpoCodLotto.setValue(tmp.getCodiceLotto(), true);
            txtCorpoCodLotto.executeLink();
            txtCorpoCodLotto.setChanged(true);
            tmp.dispose();
            return;
        }

        // Any event other than the lot-creation one is expected to carry a HashMap as source; only
        // "executeLink" is handled, and a null eventName here would throw, since the lot check
        // above tolerates null but the switch does not.
        switch (eventName) {
            case "executeLink":
                HashMap<String, Object> map = (HashMap<String, Object>) source;
                Object component = (Object) map.get("component");
                Object[] rowValues = (Object[]) map.get("values");
                boolean updateEditableField = (boolean) map.get("updateEditableField");
                // When language translations are enabled and the document is in mode 2 or 3 with a
                // language set, the first link value is replaced by the article description in
                // that language; the map is updated in place so the caller reads the new value.
                if (component.equals(txtCorpoCodArt)) {
                    if (UtSingletonObjectProvider.getEnFissi().GetField("TRADUZIONI_LINGUA", "N").equals("S")) {
                        if ((daoAnagrafica1.getModo() == 2 || daoAnagrafica1.getModo() == 3) && txtLingua.getString().trim().length() > 0) {
                            if(updateEditableField){
                                MaEnArticolo enArt = new MaEnArticolo(txtCorpoCodArt.getString());
                                rowValues[0] = enArt.getDescrizioneLingua(txtLingua.getString().trim());
                                map.put("values", rowValues);
                            }
                        }
                    }
                }
                break;
        }
    }

    public void beforeRowDeleteCorpo(DaoChildEventBeforeRowDelete evt) {
        if (!isOkCancellazioneRiga()) {
            evt.setCancelEvent(true);
        }
    }

    public void codArtLostFocus() {
        if (txtCorpoCodArt.isChanged()) {
            if (txtCorpoCodArt.isLinkOk()) {
                // Variants, lot and lot selection properties are cleared only when an article code
                // was already present, so entering a first article keeps any values typed before
                // it.
                if (!DaoString.getNotNullString((Object) txtCorpoCodArt.getOldValue()).equals("")) {
                    txtCorpoCodVar1.setValue("");
                    txtCorpoCodVar2.setValue("");
                    txtCorpoCodVar3.setValue("");
                    txtCorpoCodVar4.setValue("");
                    txtCorpoCodLotto.setValue("");
                    txtCorpoCodLotto.setPlaceHolder("");
                    txtCorpoCodLotto.resetProp("MODO_SEL_LOTTO");
                    txtCorpoCodLotto.resetProp("AUTO_LOTTO_ON_SAVE");
                    // When the description label reads "S", quantity and both gross prices are
                    // reset to zero and the net price and line amount recalculated so no stale
                    // totals remain.
                    if (lblCorpoArtDescr.getText().equals("S")) {
                        txtCorpoQta.setValue(0.00);
                        txtCorpoPrzLordo.setValue(0.00);
                        txtCorpoPrzLordoV.setValue(0.00);
                        calcolaPrezzoNetto();
                        calcolaImportoRiga();
                    }
                }

                if (this instanceof it.dao.atlantis.base.archivi.doc.DocumentInterface) {
                    // Stock movement is forced off when the article is not stock-managed or is
                    // descriptive; otherwise the document's own default decides.
                    if (DaoString.getNotNullString(lblNoGestGiac.getText()).trim().equals("S") || DaoString.getNotNullString((Object) lblCorpoArtDescr.getValue()).trim().equals("S")) {
                        chkCorpoMuoviMag.setValue("N");
                    } else {
                        it.dao.atlantis.base.archivi.doc.DocumentInterface doc = (it.dao.atlantis.base.archivi.doc.DocumentInterface) this;
                        chkCorpoMuoviMag.setValue(doc.isMuoviMag() ? "S" : "N");
                    }
                }
                controlloObsoleto();
                controlloEliminato();
                // List price and discounts are recalculated only for non-descriptive articles.
                if (DaoString.getNotNullString((Object) lblCorpoArtDescr.getValue()).equals("N")) {
                    calcolaPrezzoListinoSconti();
                }
                gestioneVarianti();
            } else {
                // An article code that fails its link sends focus back to the field so the user
                // must correct it.
                DaoClassInfo.requestFocus(txtCorpoCodArt);
            }
        }
    }

    public void spesaValutaLostFocus() {
        if (txtSpesaImpV.isChanged()) {
            double valore = (Double) DaoNumeric.getNotNullNumber(txtSpesaImpV.getValue(), 2);
            double cambio = (Double) DaoNumeric.getNotNullNumber(txtCambio.getValue(), 2);
            // A zero exchange rate gives an amount of 0 rather than a division error. Example:
            // 100.00 at a rate of 1.25 gives 80.00, rounded to the configured amount decimals.
            if (cambio != 0.00) {
                valore /= cambio;
            } else {
                valore = 0.00;
            }
            txtSpesaImp.setValue(new Double(DaoMath.round(valore, daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount())));
        }
    }

    public void spesaLostFocus() {
        if (txtSpesaImp.isChanged()) {
            // Editing the local amount copies it unchanged into the currency amount; no rate is
            // applied in this direction.
            txtSpesaImpV.setValue(txtSpesaImp.getValue());
        }
    }

    public void causaleDocumentoLostFocus() {
        // The causal code reloads its settings and then the default warehouse; the order matters
        // because the warehouse default may depend on the causal just loaded.
        if (txtCausale.isChanged() && txtCausale.isLinkOk()) {
            caricaCausaleDoc(txtCausale.getString(), true);
            impostaDepositoDefault();
        }
    }

    private void aggiornaCodiceCommessaRighe(boolean interactive) {
        int nRow = cldCorpo.getRowCount();
        if (nRow > 0) {
            // With interactive false resp stays 0, which equals YES_OPTION, so all rows are
            // updated without asking.
            int resp = 0;
            if (interactive) {
                resp = DaoDialog.showInternalConfirmDialog(p_mainFrame.getDesktopPane(),
                        "<html>Confermi cambiamento codice commessa su tutte le righe del corpo?<br><br>",
                        "Domanda", JOptionPane.YES_NO_OPTION);
            }
            if (resp == JOptionPane.YES_OPTION) {
                Integer codCommessa = DaoNumeric.toInteger(txtCommessa.getValue());
                // Each row is read, changed and written back whole, so the order code is applied
                // to every body row; selection then returns to the first row.
                for (int z = 0; z < nRow; z++) {
                    Hashtable<String, Object> riga = cldCorpo.getRow(z);
                    riga.put("DCCO_CODCOMMESSA", codCommessa);
                    cldCorpo.setRow(z, riga);
                }
                cldCorpo.rowSelect(0);
            }
        }
    }

    /**
     * Cambiato cliente e/o fornitore . In fase di caricamento dati NON va
     * invocata la funzione !!!
     *
     */
    public void soggettoLostFocus() {
        if (txtSogg.isChanged()) {
            // Changing the subject on a document that already has body or expense rows only warns;
            // existing rows keep their old conditions.
            if (cldCorpo.getRowCount() > 0 || cldSpese.getRowCount() > 0) {
                // solo avviso: le righe gia' presenti non vengono ricalcolate
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione, il cambio di cliente/fornitore non ricalcola le condizioni",
                        JOptionPane.INFORMATION_MESSAGE, false, false);
            }
            caricaDatiSoggetto();
        }
    }

    /**
     * @return the p_automaticRowLoad
     */
    public boolean isAutomaticRowLoad() {
        return p_automaticRowLoad;
    }

    /**
     * @param automaticRowLoad the p_automaticRowLoad to set
     */
    public void setAutomaticRowLoad(boolean automaticRowLoad) {
        this.p_automaticRowLoad = automaticRowLoad;
    }

    /**
     * @return the p_childCassaPrevid
     */
    public DaoChild getChildCassaPrevid() {
        return p_childCassaPrevid;
    }

    /**
     * @param childCassaPrevid the p_childCassaPrevid to set
     */
    public void setChildCassaPrevid(DaoChild childCassaPrevid) {
        this.p_childCassaPrevid = childCassaPrevid;
    }
}
