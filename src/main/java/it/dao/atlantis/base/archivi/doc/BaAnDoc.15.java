package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.dialog.doc.BaMkTotDoc;
import it.dao.atlantis.base.proc.doc.BaPrCalcUm;
import it.dao.atlantis.maga.data.MaDaArticoli;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoTagSelector;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoDialog;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoAppLoggerDb;
import it.dao.util.log.DaoLogger;
import java.awt.Color;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.MinimalBalloonStyle;
import net.java.balloontip.utils.FadingUtils;
import net.java.balloontip.utils.TimingUtils;

/**
 * Maschera del documento.
 */
public abstract class BaAnDoc extends JInternalFrame implements DaoAnagraficaInterface, DaoZoomNavigationInterface, DaoCallbackInterface
{
    protected String p_tipoDoc="";
    protected Connection p_connection;
    protected String p_filter;
    protected Main p_mainFrame;
    protected boolean p_controllaSequenzialita = false;
    protected boolean p_docInValuta = false;
    protected BaMkTotDoc p_totPanel;
    protected ArrayList<HashMap<String, Object>> p_dataEvas;
    protected boolean p_usaLotti = false; 
    protected Double p_coeffMagCliente = null;
    protected boolean p_msgNoSogg = false; 
    private boolean p_importRigheSoggDiversi = false;
    
    private DaoList p_documentoEvadeOrigine = null;   
    private HashMap<String,DaoList> p_listaCheckOrigineRiga = null;
    protected HashMap<String, Object> p_dataCheckOnSave = new HashMap<>(); // situazione iniziale del documento in modifica
    
    private String p_cambioCausaleDoc;    

    protected it.dao.beans.DaoAnagrafica daoAnagrafica1;
    protected DaoCheckbox chkCorpoPrzManuale;
    protected DaoCheckbox chkCorpoScontoManuale;
    protected DaoCheckbox chkEsclSpesePag;
    protected DaoChild cldCorpo;
    protected DaoCombobox cmbTipoAna;
    protected DaoCombobox cmbTipoBanca;
    protected it.dao.beans.DaoLabel lblCorpoEliminato;
    protected it.dao.beans.DaoLabel lblCorpoIdControp;
    protected it.dao.beans.DaoLabel lblCorpoNewCodArt;
    protected it.dao.beans.DaoLabel lblCorpoNomeVar1;
    protected it.dao.beans.DaoLabel lblCorpoNomeVar2;
    protected it.dao.beans.DaoLabel lblCorpoNomeVar3;
    protected it.dao.beans.DaoLabel lblCorpoNomeVar4;
    protected it.dao.beans.DaoLabel lblCorpoObsoleto;
    protected JMenuItem mnuCopiaDoc;
    protected DaoEdit txtCambio;
    protected DaoEdit txtCausale;
    protected DaoEdit txtContropartite;
    protected DaoEdit txtCorpoCauMag;
    protected DaoEdit txtCorpoCodArt;
    protected DaoEdit txtCorpoCodIva;
    protected DaoEdit txtCorpoCodStruVar;
    protected DaoEdit txtCorpoCodVar1;
    protected DaoEdit txtCorpoCodVar2;
    protected DaoEdit txtCorpoCodVar3;
    protected DaoEdit txtCorpoCodVar4;
    protected DaoEdit txtCorpoConto;
    protected DaoEdit txtCorpoDeposito;
    protected DaoEdit txtCorpoDtObsol;
    protected DaoEdit txtCorpoPrzLordo;
    protected DaoEdit txtCorpoPrzLordoV;
    protected DaoEdit txtCorpoQta;
    protected DaoEdit txtCorpoQtaUmb;
    protected DaoEdit txtCorpoUm;
    protected DaoEdit txtDtDoc;
    protected DaoEdit txtEsercizio;
    protected DaoEdit txtNdoc;
    protected DaoEdit txtSerie;
    protected DaoEdit txtSogg;
    protected DaoEdit txtTotDoc;
    protected it.dao.beans.DaoEdit txtTotPagare;
    protected DaoEdit txtValuta;
    
    protected DaoTagSelector daoTagSelector1;
    
    
    /**
     * Azioni da eseguire dopo la lettura del record.
     */
    public void afterRecLoad() {
        
        // Mostra la descrizione della causale
        caricaCausaleDoc(DaoString.getNotNullString(txtCausale.getString()),false);
        
        // Mostra le descrizioni negli id.
        setupIdSearchDecode();
        
        // The document counts as foreign-currency whenever its currency code differs from the
        // application's working currency; this flag drives how gross prices are converted in
        // przLordoLostFocus.
        if(txtValuta.getValue().equals(p_mainFrame.getValuta())) {
            p_docInValuta = false;
        } else {
            p_docInValuta = true;
        }

        // Aggiorna il pannello totali
        BigDecimal totQty = BigDecimal.ZERO;

        // The quantity total is built only when a totals panel exists; each body row is an
        // Object[] and the quantity column is located through the field index by name, so renaming
        // DCCO_QTA breaks this lookup.
        if (p_totPanel != null) {
            Hashtable htIdx = cldCorpo.getFieldIndex();
            int idxQta = DaoNumeric.toInteger(htIdx.get("DCCO_QTA"));
            // Calcola la quantita
            Iterator itCorpo = cldCorpo.getBodyData().iterator();
            while (itCorpo.hasNext()) {
                Object[] iterObj = (Object[]) itCorpo.next();
                // Each row quantity goes through a double before becoming a BigDecimal, so the sum
                // carries binary rounding (for example 0.1 becomes 0.1000000000000000055...). The
                // total is computed here but not passed to the panel below.
                totQty = totQty.add(new BigDecimal(DaoNumeric.toDouble(iterObj[idxQta])));
            }
        }

        // The panel is refreshed from the saved document and amount-to-pay totals, with zero as
        // the third value.
        aggiornaPannelloTotali(txtTotDoc.getDecimal(), txtTotPagare.getDecimal(), BigDecimal.ZERO);
        
        BaEnDoc enDoc = new BaEnDoc(p_tipoDoc, txtEsercizio.getString(), txtNdoc.getString(), txtSerie.getString());
            
        // Tags are read from the stored document; when the document is not yet saved the selector
        // is cleared so tags from the previous record do not stay visible.
        if ( enDoc.Exists() ) {
            daoTagSelector1.setSelectedTags(enDoc.getTags());
        } else {
            daoTagSelector1.clearAllTags();
        }
        
    }

    /**
     * Imposta i valori di default nei campi per un nuovo documento
     * - data = data di lavoro
     * - deposito di default
     * - codice valuta di default
     * - cambio alla data del documento
     */
    public void impostaValoriNuovoDoc() {
        // Order matters: the date must be set before setCambio, which reads it to pick the
        // exchange rate for that day.
        txtDtDoc.setValue(p_mainFrame.getData());
        txtEsercizio.setEnabled(false);
        impostaDepositoDefault();

        txtValuta.setValue(p_mainFrame.getValuta());
        // Executing the currency link resolves the code just set before the exchange rate is
        // computed from the document date.
        txtValuta.executeLink(true);
        setCambio((Date)txtDtDoc.getValue());

        daoAnagrafica1.setSalvareDati(false);
        p_dataEvas = null;
        p_msgNoSogg = true;
        p_importRigheSoggDiversi = false;

        // solo cliente/fornitore
        cmbTipoAna.setEnabled(false);

        // Abilita la duplicazione di un documento
        mnuCopiaDoc.setEnabled(true);
        // Clearing the fulfilment source state prevents a new document from inheriting origin
        // checks from the previously edited one.
        p_documentoEvadeOrigine = null;
        p_listaCheckOrigineRiga = null;
        aggiornaPannelloTotali(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
        daoTagSelector1.clearAllTags();
        
        // Attende in coda che il pannello del documento sia disegnato su schermo
        SwingUtilities.invokeLater(()->{
            BalloonTipStyle s2 = new MinimalBalloonStyle(new Color(255,255,153), 8);
            BalloonTip tip2 = new BalloonTip(txtSogg, new JLabel("<html>Seleziona un<br>cliente o fornitore</html>"), s2, BalloonTip.Orientation.LEFT_BELOW, BalloonTip.AttachLocation.SOUTHWEST, 25, 10, false);            
            // The tip stays for 3000 ms and fades in over 300 ms in 24 steps.
            TimingUtils.showTimedBalloon(tip2, 3000);
            FadingUtils.fadeInBalloon(tip2, null, 300, 24);
            if( txtSogg.getString().equals("") ) {
                txtSogg.requestFocus();
            }
        });

    }
    
    private boolean controllaDocumentoEsiste() {
        boolean result = false;
        
        // Counts documents with the same company filter, year, series and number; any match means
        // the number is already taken.
        DaoQuery dq = new DaoQuery(p_connection, "SELECT COUNT(*) FROM " + daoAnagrafica1.getDaoData().getTable() + " WHERE DC_FILTER=? AND DC_ESERCIZIO=? AND DC_SERIEDOC=? AND DC_NUMDOC=? ");
        
        dq.addParameter(1, p_filter);
        dq.addParameter(2, txtEsercizio.getValue() , Types.VARCHAR);
        dq.addParameter(3, txtSerie.getValue(), Types.VARCHAR);
        dq.addParameter(4, txtNdoc.getValue(), Types.VARCHAR);

        if (dq.getCountFromQuery() > 0) {
            result = true;
        }
        dq.close();
        
        return result;
    }
    
    private boolean controllaSequenzialitaDoc() {
        boolean result = true;
        
        if (p_controllaSequenzialita) {
            // Numbering must follow date order: a conflict is a document dated later with a lower
            // number, or dated earlier with a higher number. Numbers are compared as VARCHAR, so
            // the order is textual ("10" < "9") unless the stored values are padded.
            String sql = "SELECT COUNT(*) FROM " + daoAnagrafica1.getDaoData().getTable() + " WHERE DC_FILTER=? AND DC_ESERCIZIO=? AND DC_SERIEDOC=? AND "
                    + "((DC_DATDOC>? AND DC_NUMDOC<?) OR (DC_DATDOC<? AND DC_NUMDOC>?))";
            DaoQuery dq = new DaoQuery(p_connection, sql);
            
            dq.addParameter(1, p_filter);
            dq.addParameter(2, txtEsercizio.getValue() , Types.VARCHAR);
            dq.addParameter(3, txtSerie.getValue(), Types.VARCHAR);

            dq.addParameter(4, txtDtDoc.getValue(), Types.DATE);
            dq.addParameter(5, txtNdoc.getValue(), Types.VARCHAR);

            dq.addParameter(6, txtDtDoc.getValue(), Types.DATE);
            dq.addParameter(7, txtNdoc.getValue(), Types.VARCHAR);

            // Returns true, meaning in sequence, when the check is disabled or no conflicting
            // document exists.
            if (dq.getCountFromQuery() > 0) {
                result = false;
            }
            dq.close();
        }
        
        return result;
    }
    
    /**
     * Azioni da eseguire dopo la modifica del prezzo lordo.
     */
    public void przLordoLostFocus() {
        // Calcola il prezzo netto
        calcolaPrezzoNetto();

        // Calcola l'importo della riga
        calcolaImportoRiga();

        // Marks the price as entered by hand, so it is treated as a manual price rather than a
        // computed one.
        chkCorpoPrzManuale.setValue("S");
        
        // Documento non in valuta: il prezzo in valuta coincide con il lordo,
        // altrimenti il lordo si ricava dal prezzo in valuta diviso il cambio
        if ( ! p_docInValuta ) {
            txtCorpoPrzLordoV.setValue(txtCorpoPrzLordo.getValue());
        } else {
            // With a foreign currency the local gross price is the currency price divided by the
            // rate, for example 110 / 1.10 = 100. A zero rate yields 0 instead of a division by
            // zero.
            double valore = ((Double) DaoNumeric.getNotNullNumber(txtCorpoPrzLordoV.getValue(), 2));
            double cambio = ((Double) DaoNumeric.getNotNullNumber(txtCambio.getValue(), 2));
            if (cambio != 0) {
                valore = valore / cambio;
            } else {
                valore = 0d;
            }
            // Rounded to the number of price decimals set in the system setup.
            txtCorpoPrzLordo.setValue(new Double(DaoMath.round(valore, daoAnagrafica1.getSysSetupProvider().getNumDecimalPrice())));
        } 
    }

    /**
     * Azioni da eseguire dopo la modifica degli sconti riga.
     */
    public void scontiRigaLostFocus() {
        // Calcola il prezzo netto
        calcolaPrezzoNetto();

        // Calcola l'importo della riga
        calcolaImportoRiga();

        chkCorpoScontoManuale.setValue("S");
    }

    /**
     * Azioni da eseguire dopo il cambio record.
     */
    public void afterRecChange() {
        cmbTipoBanca.setEnabled(false);

        // Memorizza la causale iniziale del documento
        p_dataCheckOnSave.put("DC_CODCAU", txtCausale.getString().trim());
        // The initial reason code is stored in p_dataCheckOnSave so saving can detect a change;
        // p_cambioCausaleDoc must be non-null here or this throws.
        if (!p_cambioCausaleDoc.equals("S")) {
            // Blocca il cambiamento della causale
            txtCausale.setEnabled(false);
        }

        // solo cliente/fornitore
        cmbTipoAna.setEnabled(false);

        caricaCausaleDoc(DaoString.getNotNullString(txtCausale.getString()),false);

        chkEsclSpesePag.setEnabled(false); 

        // Disabilita la duplicazione di un documento
        mnuCopiaDoc.setEnabled(false);
        p_dataEvas = null;
        p_importRigheSoggDiversi = false;

        // The party is reloaded without prompting, since a stored document already has one.
        String sogg = DaoString.getNotNullString(txtSogg.getValue());
        if (sogg.length() > 0) {
            setSoggDoc(sogg,false);
        }

        // Cambiato record, ricarica la prima riga del corpo per i lotti
        if (p_usaLotti && cldCorpo.getRowCount() > 0) {
            // With lots enabled, the first body row is loaded so lot data matches the new record.
            cldCorpo.rowLoad(0);
        }

        DaoAppLoggerDb.log(p_connection, "INFO", this.getClass(), txtEsercizio.getString() + "|" 
                + txtSerie.getString() + "|" + txtNdoc.getString(), "Inizio modifica documento");          

    }

    /**
     * Calcola la quantita nell'unita di misura base della riga.
     */
    private void calcolaQtaUmBase() {
        try {
            // Uses its own pooled connection, closed in finally even if the calculation fails; SQL
            // errors are only logged, leaving the base unit quantity unchanged.
            Connection conn = DatabaseManager.getConnection();
            try {
                txtCorpoQtaUmb.setValue(UtDocUtil.calcolaQtaUmBase(conn, p_filter, DaoString
                        .getNotNullString(txtCorpoCodArt.getValue()), DaoString
                        .getNotNullString(txtCorpoUm.getValue()), (Double) DaoNumeric
                        .getNotNullNumber(txtCorpoQta.getValue(), 2),p_coeffMagCliente));
            } finally {
                if (conn != null) {
                    conn.close();
                }
            }
        } catch (SQLException ex) {
            DaoLogger logger = new DaoLogger();
            logger.getLogger(BaAnDoc.class).error(ex.getMessage());
        }
    }

    private boolean controlloEliminato() {
        boolean result = false;
        
        // Returns true and clears the item code when the item is flagged as deleted, so the caller
        // can stop processing the row.
        if (lblCorpoEliminato.getText().trim().equals("S")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Articolo '" + txtCorpoCodArt.getString() + "' eliminato.", JOptionPane.WARNING_MESSAGE, false, true);
            result = true;
            txtCorpoCodArt.setValue("", true);
            DaoClassInfo.requestFocus(txtCorpoCodArt);            
        }
        
        return result;
    }

    private void controlloObsoleto() {
        if (lblCorpoObsoleto.getText().trim().equals("S")) {
            Date dtObsol = (Date) txtCorpoDtObsol.getValue();
            Date dtDoc = (Date) txtDtDoc.getValue();
            if (dtObsol != null & dtDoc != null) {
                // The warning is shown when the obsolescence date is on or before the document
                // date; either date missing skips the check.
                if (dtObsol.getTime() <= dtDoc.getTime()) {
                    DaoDialog.showInternalMessageDialog(
                            daoAnagrafica1.getMainFrame().getDesktopPane(),
                            "Articolo obsoleto dal " + UtSingletonObjectProvider.getDateFormatter().format(dtObsol) + ".\nSostituito da: " + lblCorpoNewCodArt.getText(),
                            "Informazioni",
                            JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
    }

    private void impostaVarianti() {
        String codStru = DaoString.getNotNullString(txtCorpoCodStruVar.getText()).trim();
        String ditta   = DaoString.getNotNullString(p_filter); 

        txtCorpoCodVar1.setObligatory(false);
        txtCorpoCodVar2.setObligatory(false);
        txtCorpoCodVar3.setObligatory(false);
        txtCorpoCodVar4.setObligatory(false);

        // With no variant structure or no company filter the variant names are blanked; the
        // mandatory flags were already reset above.
        if (codStru.length() > 0 & ditta.length() > 0) {
            DaoQuery dq = new DaoQuery(p_connection, "SELECT SV_CODVAR1,SV_CODVAR2,SV_CODVAR3,SV_CODVAR4,SV_NLIV FROM STRUT_VAR WHERE SV_FILTER=? AND SV_CODICE=? ");
            dq.addParameter(1, ditta);
            dq.addParameter(2, codStru);

            Object[] row = dq.getRow();
            if (row != null) {
                lblCorpoNomeVar1.setText(DaoString.getNotNullString(row[0]));
                lblCorpoNomeVar2.setText(DaoString.getNotNullString(row[1]));
                lblCorpoNomeVar3.setText(DaoString.getNotNullString(row[2]));
                lblCorpoNomeVar4.setText(DaoString.getNotNullString(row[3]));

                int nLiv = (Integer) DaoNumeric.getNotNullNumber(row[4],0);

                // The level count makes the first N variants mandatory, from 1 to 4; any other
                // value leaves all optional.
                switch (nLiv) {
                case 0:
                    break;
                case 1:
                    // Obbliga solo la 1
                    txtCorpoCodVar1.setObligatory(true);
                    break;
                case 2:
                    // Obbliga le prime due
                    txtCorpoCodVar1.setObligatory(true);
                    txtCorpoCodVar2.setObligatory(true);
                    break;
                case 3:
                    // Obbliga le prime tre
                    txtCorpoCodVar1.setObligatory(true);
                    txtCorpoCodVar2.setObligatory(true);
                    txtCorpoCodVar3.setObligatory(true);
                    break;
                case 4:
                    // Obbliga le prime quattro
                    txtCorpoCodVar1.setObligatory(true);
                    txtCorpoCodVar2.setObligatory(true);
                    txtCorpoCodVar3.setObligatory(true);
                    txtCorpoCodVar4.setObligatory(true);
                    break;
                }
            }        
            dq.close();
        } else {
            lblCorpoNomeVar1.setText("");
            lblCorpoNomeVar2.setText("");
            lblCorpoNomeVar3.setText("");
            lblCorpoNomeVar4.setText("");
        }
    }

    /**
     * Prova ad impostare l'unita di misura di default
     * nei campi della riga.
     */
    private void impostaUmPredefinta() {
        String codArt = DaoString.getNotNullString(txtCorpoCodArt.getValue());
        // Requires the concrete subclass to implement DocumentInterface, otherwise the cast throws
        // ClassCastException.
        String tipoUm = ((DocumentInterface) this).getTipoUmPredefinita();
        txtCorpoUm.setValue(BaPrCalcUm.calcolaUm(p_connection,p_filter, codArt, tipoUm),true);
    }


    private boolean controllaUm() {
        String codart = DaoString.getNotNullString(txtCorpoCodArt.getValue());
        String um     = DaoString.getNotNullString(txtCorpoUm.getValue());
        boolean found = false;

        // An empty item or unit is not validated and returns false without a message.
        if (!codart.equals("") && !um.equals("")) {
            MaDaArticoli da = new MaDaArticoli();
            da.setSetupFilter(p_filter);
            ArrayList<String> lstUm = da.getListaUM(codart);
            found = lstUm.contains(um);
            if (!found) {
                JOptionPane.showMessageDialog(this,"Unità di misura non valida per l'articolo.","Errore",JOptionPane.WARNING_MESSAGE);
                // On an invalid unit the previous value is restored when there is one, otherwise
                // the field is cleared.
                Object oldValue = txtCorpoUm.getOldValue();
                if(oldValue != null) {
                    txtCorpoUm.setValue(oldValue);
                } else {
                    txtCorpoUm.setValue("",true);
                }
                DaoClassInfo.requestFocus(txtCorpoUm);
            }
        }

        return found;
    }

    /**   
     * Imposta l'obbligatorietà di certi campi del corpo del documento.
     */
    protected void impostaObbligatorietaCampiCorpo(boolean value) {
        
        txtCorpoCodIva.setObligatory(value);
        txtCorpoConto.setObligatory(value);
        txtCorpoUm.setObligatory(value);
        txtCorpoDeposito.setObligatory(value);
        txtCorpoCauMag.setObligatory(value);
        
    }

    
    private void impostaContropartita() {
        
        // Controparte e conto nel corpo
        BaAnDoc curAnag = this;

        // Parte da quel che c'e' nella testata
        String codControp = DaoString.getNotNullString(txtContropartite.getValue());
        // The line's own counter-entry number comes from the label; non-numeric text becomes 0.
        Integer idContorp  = (Integer) DaoNumeric.getNotNullNumber(lblCorpoIdControp.getText(),0);
        String conto = calcolaContropartita(codControp, idContorp);
        // If no account is found and an item is entered, the existing line account is left
        // untouched; the user is told only when the item link resolved.
        if (conto.equals("") && !DaoString.getNotNullString(txtCorpoCodArt.getValue()).equals("")) {
            // Avvisa solo se il link dell'articolo e' valido
            if (txtCorpoCodArt.isLinkOk()) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Conto di contropartita articolo non trovato. Codice tabella: " + codControp + " - N. contropartita: " + idContorp, JOptionPane.INFORMATION_MESSAGE, false, true);
            }
        } else {
            txtCorpoConto.setValue(conto);
            txtCorpoConto.executeLink();
        }

    }

}
