package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.dialog.BaMkCheckProvvigioni;
import it.dao.atlantis.base.proc.doc.BaPrGestoreEvasioneRighe;
import it.dao.atlantis.dbase.dialog.DbMkDividiRigaComp;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnListaArticoli;
import it.dao.atlantis.magav.data.entity.MavEnTipiLotto;
import it.dao.atlantis.util.UtEdt;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoDialog;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSearchProvider;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import java.sql.Connection;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

// Document maintenance frame: checks for changing or deleting a row that was imported
// from or into another document, import of rows from a selected article list,
// and splitting of a row.
public abstract class BaAnDoc extends JInternalFrame implements
                                    DaoAnagraficaInterface, //Implementa i metodi per DoAnagrafica
                                    DaoZoomNavigationInterface,DaoCallbackInterface {

    protected Connection p_connection;
    protected String p_filter;
    private DaoList p_documentoEvadeOrigine = null;
    /**
     * Cache of evasion details per row UID. It is filled lazily by both checks below and nothing
     * shown here clears it, so a row is looked up only once while the frame is open.
     */
    private HashMap<String,DaoList> p_listaCheckOrigineRiga = null;

    public DaoCheckbox chkEvade;
    protected DaoChild cldCorpo;
    protected DaoAnagrafica daoAnagrafica1;
    protected DaoEdit txtCausale;
    protected DaoEdit txtCodTipoLotto;
    protected DaoEdit txtCorpoCodArt;
    protected DaoEdit txtCorpoCodLotto;
    protected DaoEdit txtCorpoCodVar1;
    protected DaoEdit txtCorpoCodVar2;
    protected DaoEdit txtCorpoCodVar3;
    protected DaoEdit txtCorpoCodVar4;
    protected DaoEdit txtCorpoPrzLordo;
    protected DaoEdit txtCorpoPrzLordoV;
    protected DaoEdit txtCorpoQta;
    protected DaoEdit txtDtDoc;
    protected DaoEdit txtEsercizio;
    protected DaoEdit txtNdoc;
    protected DaoEdit txtOrEserDoc;
    protected DaoEdit txtOrNDoc;
    protected DaoEdit txtOrRigaDoc;
    protected DaoEdit txtOrSerieDoc;
    protected DaoEdit txtOrTable;
    protected DaoEdit txtSerie;
    protected DaoEdit txtUIDRiga;




    /******************************************************************************/
    // Check per uscire dalla riga in caso di modifica di una riga importata
    // OR e' stato cambiato l'articolo originario della riga o questa e' stata importata
    // da un altro documento
    /******************************************************************************/
    private boolean isOkCambioArticolo() {
        boolean result=true;
        // A non-empty origin table means the current row was imported from another document.
        // Otherwise the check looks at documents this row was imported into.
        if (!txtOrTable.getString().trim().equals("")) {
            /* Controlli se modifica non possibile in base causale doc collegato */
            if (p_documentoEvadeOrigine==null || p_documentoEvadeOrigine.size()==0)
                p_documentoEvadeOrigine=BaPrGestoreEvasioneRighe.getImpostazioniEvadiOrigine(p_connection,p_filter , getTipoDoc(), txtCausale.getString());
            BaEnDoc enDoc=new BaEnDoc(txtOrTable.getString().trim(),
                    txtOrEserDoc.getString().trim(),
                    txtOrNDoc.getString().trim(),
                    txtOrSerieDoc.getString().trim());
            // If the origin document has no reason code, no origin setting can match and the row
            // may be changed freely.
            String cauDocOr = (String) enDoc.GetField("DC_CODCAU","");
            if (!cauDocOr.equals("")) {
                //creo la chiave univoca di ricerca nella listview
                Hashtable<String,Object>find=new Hashtable<>();
                find.put("CDCOC_ORTIPDOC",txtOrTable.getString());
                find.put("CDCOC_ORCODCAU",cauDocOr);
                // The search key is the origin document type plus its reason code.
                int foundRow=p_documentoEvadeOrigine.findRow(find);
                // A return of -1 means no setting exists for that pair, and the change is allowed.
                // CDCOC_NOEVADI = "S" also turns the check off for that pair.
                if (foundRow!=-1 && !p_documentoEvadeOrigine.getValue(foundRow, "CDCOC_NOEVADI").equals("S")) {
                //Controllo se ho modificato la riga
                try {
                    //creo un hashtable con i riferimenti per rintracciare la riga d'origine
                    HashMap <String,Object>rigaOrigine=BaPrGestoreEvasioneRighe.getArticoloRiga(p_connection, p_filter, txtOrTable.getString().trim(), txtOrNDoc.getString().trim(), txtOrSerieDoc.getString().trim(),
                            txtOrEserDoc.getString().trim(),txtOrRigaDoc.getString().trim());
                        // Every field returned for the origin row must still equal the current
                        // row's field after trimming. The first difference blocks the change, and
                        // only one message is shown.
                        Iterator<String>it=rigaOrigine.keySet().iterator();
                        while (it.hasNext()) {
                            String campo=it.next();
                            // Each key returned for the origin row must name a DaoEdit component
                            // of cldCorpo.
                            DaoEdit de=(DaoEdit) cldCorpo.getDaoComponent(campo);
                            if (!de.getString().trim().equals(DaoString.getNotNullString(rigaOrigine.get(campo)).trim())) {
                                String mess = "<html>Modifica non possibile, la riga corrente è stata importata da un altro documento.<br>Verificare in tab 'Varie'.</html>";
                                DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                                        mess,"Attenzione",JOptionPane.ERROR_MESSAGE);
                                result=false;
                                break;
                            }
                        }
                    } catch (Exception ex) {
                        // On error the message is shown, but result stays true, so the row can
                        // still be left.
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    }
                }
            }
        }
        else {
                /* Controlli se modifica non possibile perchè già evasa in uscita */
                // !!!! MANDARE A VIDEO QUESTO MESSAGGIO SOLO SE NON PREVISTO RINNOVO SUL DOCUMENTO
                DaoEdit txtPagamentoPeriodico = (DaoEdit) cldCorpo.getDaoComponent("DCCO_CODPAG_PER");
                // The check runs only when the row has no periodic payment code. Rows with a
                // periodic payment skip it.
                if (txtPagamentoPeriodico == null || txtPagamentoPeriodico.getString().trim().equals("")) {
                    String uidRiga = txtUIDRiga.getString().trim();
                    // New rows and rows without a UID have no evasion history to check.
                    if (!uidRiga.equals("") && !cldCorpo.isNewRow()) {
                        if (p_listaCheckOrigineRiga == null) {
                            p_listaCheckOrigineRiga = new HashMap<>();
                        }
                        if (!p_listaCheckOrigineRiga.containsKey(uidRiga)) {
                            BaPrGestoreEvasioneRighe g = new it.dao.atlantis.base.proc.doc.BaPrGestoreEvasioneRighe(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
                            DaoList dlAll = g.getDettagliEvasione(txtNdoc.getString(), txtSerie.getString(), txtEsercizio.getString(), getTipoDoc(), uidRiga);
                            p_listaCheckOrigineRiga.put(uidRiga, dlAll);
                        }
                        // An empty list means the row was never imported elsewhere. A non-empty
                        // list blocks the change only when some entry has DCCO_EVADI_OR = "S".
                        // Otherwise the user gets an informational message and the change is
                        // allowed.
                        if (p_listaCheckOrigineRiga.get(uidRiga).size() > 0) {
                            DaoList dl = p_listaCheckOrigineRiga.get(uidRiga);
                            boolean evadeOr = false;
                            for (int z = 0; z < dl.size(); z++) {
                                if (DaoString.getNotNullString((Object) dl.getValue(z, "DCCO_EVADI_OR")).equals("S")) {
                                    evadeOr = true;
                                    break;
                                }
                            }
                            if (evadeOr) {
                                String mess = "<html>Modifica non possibile, la riga corrente è stata importata in un documento.<br>Verificare in tab 'Varie'.</html>";
                                DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                                        mess, "Attenzione", JOptionPane.ERROR_MESSAGE);
                                result = false;
                            } else {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("La riga è già stata importata in altri documenti.", 1, false, true);
                            }
                        }
                    }
                }
        }
        return result;
    }

    private void controlloProvvigioni() {
        BaMkCheckProvvigioni chk = new BaMkCheckProvvigioni(getTipoDoc(),txtEsercizio.getString(),txtNdoc.getString(),txtSerie.getString(),(Date) txtDtDoc.getValue());
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(chk);
        chk.setVisible(true);
    }

	 /*****************************************************************************/
	 // Controllo se e' possibile cancellare la riga
	 /*****************************************************************************/
    private boolean isOkCancellazioneRiga() {
        // Deletion is refused as soon as any evasion detail exists for the row, whatever its
        // DCCO_EVADI_OR value. It shares the cache with isOkCambioArticolo.
        boolean result=true;
        String uidRiga= txtUIDRiga.getString().trim();
        if (!uidRiga.equals("")) {
            if (p_listaCheckOrigineRiga==null) {
                p_listaCheckOrigineRiga=new HashMap<>();
            }
            if (!p_listaCheckOrigineRiga.containsKey(uidRiga)) {
                BaPrGestoreEvasioneRighe g=new BaPrGestoreEvasioneRighe(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
                DaoList dlAll = g.getDettagliEvasione(txtNdoc.getString(),txtSerie.getString(),txtEsercizio.getString(),getTipoDoc(),uidRiga);
                p_listaCheckOrigineRiga.put(uidRiga,dlAll);
            }
            if (p_listaCheckOrigineRiga.get(uidRiga).size() > 0) {
                String mess = "<html>Cancellazione non possibile, la riga corrente è stata importata da un altro documento.<br>Verificare in tab 'Varie'.</html>";
                DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                        mess,"Attenzione",JOptionPane.ERROR_MESSAGE);
                result = false;
            }
        }
        return result;
    }





    /*****************************************************************************/
    // Fine lettura barcode
    /*****************************************************************************/
    private void fineLetturaBarcode() {
        // The nested invokeLater posts the save after the events raised by the article link and
        // the focus transfer. This way the row is saved with the looked-up values already applied.
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run() {
                txtCorpoCodArt.executeLink(true);
                txtCorpoCodArt.transferFocus();
                SwingUtilities.invokeLater(new Runnable(){
                    @Override
                    public void run() {
                        salvaRigaCorrente();
                    }
                });
            }
        });
    }



    /****************************************************************************/
    // Importa righe da una lista articoli
    /****************************************************************************/
    private void importaRigheDaListaSelezionata() {
        // The search returns an article list code. The first element of the result is taken as the
        // chosen code, and an empty code means nothing was chosen.
        DaoSearchProvider srcProvider=new DaoSearchProvider(p_connection,"SYS_SEARCH", "LISTA_ART");
        DaoSearch cerca=new DaoSearch(DaoSingletonObjectProvider.getJMainFrame(), true, p_connection,p_filter);
        Vector v=new Vector<>();
        v.add(new DaoFilterParam("SYS_FILTER", p_filter, Types.VARCHAR));
        cerca.setSearchFilter(v);
        //Setto la proprietà di eseguire automaticamente un filtro iniziale
        cerca.setAutoExecuteFilter(false);
        //Setto la proprietà del filtro iniziale da eseguire
        cerca.setFilterValue("");
        cerca.setSearchProvider(srcProvider);
        cerca.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_filter));
        Vector ret=cerca.start();
        final String codLista=DaoString.getNotNullString(ret.get(0)).trim();
        if (!codLista.equals("")) {
            try {
                daoAnagrafica1.setWaitProcessVisibile(true);
                SwingWorker w = new SwingWorker() {
                    boolean p_okImportRighe = true;
                    @Override
                    protected Object doInBackground() throws Exception {
                        // The background thread uses its own connection, which is closed when the
                        // import ends. The finally block calls removeEnFissi even when the import
                        // fails.
                        try (Connection conn = DatabaseManager.getConnection()) {
                            MaEnListaArticoli enLista = new MaEnListaArticoli(conn, codLista);
                            DaoList dl = enLista.Lista();
                            int nLines = dl.size();
                            int intervalloRitardo = UtEdt.getTempoRitardoImportRighe();
                            // The progress bar is created on the event thread, and the call waits
                            // for its id before any row is processed.
                            final int pr = (Integer) UtEdt.eseguiEAttendi(() -> DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione riga ", 0 ,nLines));
                            for (int zz = 0; zz < nLines; zz++) {
                                final int nRiga=zz;
                                String codArt = DaoString.getNotNullString((Object) dl.getValue(zz, "CODICE"));
                                String codVar1 = DaoString.getNotNullString((Object) dl.getValue(zz, "VAR1"));
                                String codVar2 = DaoString.getNotNullString((Object) dl.getValue(zz, "VAR2"));
                                String codVar3 = DaoString.getNotNullString((Object) dl.getValue(zz, "VAR3"));
                                String codVar4 = DaoString.getNotNullString((Object) dl.getValue(zz, "VAR4"));
                                Double qtaLista = DaoNumeric.toDouble(dl.getValue(zz, "QTA"));
                                // A list quantity of 0 is imported as 1. For example, a list line
                                // with QTA 0 becomes a row with quantity 1.0.
                                if (qtaLista == 0) qtaLista = 1.0;
                                final Double qta = qtaLista;
                                String codLotto = DaoString.getNotNullString((Object) dl.getValue(zz, "LOTTO"));
                                final Double prezzoDaLista = DaoNumeric.toDouble(dl.getValue(zz, "PREZZO"));
                                final boolean usaPrezzoDaLista = DaoString.getNotNullString((Object) dl.getValue(zz, "USA_PREZZO")).equals("S");
                                // Lines with a blank article code are skipped. The progress bar is
                                // not advanced for them.
                                if (!codArt.equals("")) {
                                    // Inserimento della riga sull'EDT, attendendo l'esito del salvataggio
                                    boolean prosegui=(Boolean) UtEdt.eseguiEAttendi(() -> {
                                        DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr, nRiga);
                                        int nRowCorpo = cldCorpo.getRowCount();
                                        // The new row is always appended after the last existing
                                        // row.
                                        cldCorpo.rowInsert(nRowCorpo);
                                        txtCorpoCodArt.setValue(codArt);
                                        txtCorpoCodArt.executeLink(true);
                                        if (codVar1 != null) {
                                            txtCorpoCodVar1.setValue(codVar1);
                                            txtCorpoCodVar1.executeLink();
                                        }
                                        if (codVar2 != null) {
                                            txtCorpoCodVar2.setValue(codVar2);
                                            txtCorpoCodVar2.executeLink();
                                        }
                                        if (codVar3 != null) {
                                            txtCorpoCodVar3.setValue(codVar3);
                                            txtCorpoCodVar3.executeLink();
                                        }
                                        if (codVar4 != null) {
                                            txtCorpoCodVar4.setValue(codVar4);
                                            txtCorpoCodVar4.executeLink();
                                        }
                                        txtCorpoQta.setValue(qta);
                                        // The quantity handler runs before the list price is
                                        // applied. When USA_PREZZO is "S", the list price then
                                        // overwrites the price the link and quantity steps
                                        // computed. Discounts are recalculated after the price is
                                        // set.
                                        qtaLostFocus();
                                        if (usaPrezzoDaLista) {
                                            txtCorpoPrzLordo.setValue(Double.valueOf(prezzoDaLista), true);
                                            txtCorpoPrzLordoV.setValue(Double.valueOf(prezzoDaLista), true);
                                        }
                                        scontiRigaLostFocus();
                                        // A blank lot code leaves the lot field as the article
                                        // link set it.
                                        if (codLotto != null && !codLotto.equals("")) {
                                            txtCorpoCodLotto.setValue(codLotto);
                                        }
                                        // nRiga + 1 passes the list line number as a 1-based
                                        // value.
                                        return salvaRigaImportata(nRowCorpo,nRiga + 1);
                                    });
                                    if (!prosegui) {
                                        p_okImportRighe = false;
                                        break;
                                    } else {
                                        // The configured delay is applied only after a row is
                                        // saved successfully, and only when it is greater than 0.
                                        if (intervalloRitardo>0) Thread.sleep(intervalloRitardo);
                                    }
                                }
                            }
                            // The progress bar is closed only when the loop ends normally. An
                            // exception skips this step.
                            UtEdt.eseguiEAttendi(() -> {
                                DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pr);
                                DaoSingletonObjectProvider.getJMainFrame().progressBarClose(pr);
                            });
                        } finally {
                            UtSingletonObjectProvider.removeEnFissi();
                        }
                        return null;
                    }
                    @Override
                    protected void done() {
                        super.done();
                        daoAnagrafica1.setWaitProcessVisibile(false);
                        // done() runs on the event thread, so the wait indicator and the final
                        // message are updated there.
                        if (p_okImportRighe) {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.", 3, false, true);
                        } else {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione interrotta.", 1, false, false);
                        }
                    }
                };
                w.execute();
            } catch (Exception ex) {
                // This catch covers only the creation and start of the worker. Errors inside
                // doInBackground do not reach it.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                daoAnagrafica1.setWaitProcessVisibile(false);
            }
        }
    }

    public void dividiRiga() {
        // A current row of -1, or one equal to the row count, means no existing row is selected,
        // for example when positioned on the empty insert row.
        if (cldCorpo.getCurRow()==-1 || cldCorpo.getCurRow()==cldCorpo.getRowCount()) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Posizionarsi sulla riga da dividere.",1,false,true);
        }
        else {
            // A lot code is required before a row can be split.
            if (txtCorpoCodLotto.getString().trim().equals("")) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Prima di effettuare la divisione è necessario inserire un lotto valido.",1,false,true);
            }
            else {
                String codArt = txtCorpoCodArt.getString().trim();
                MaEnArticolo enArt = new MaEnArticolo(codArt);
                if (!enArt.Exists()) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Articolo '" + codArt + "' non trovato.", 2, false, true);
                } else {
                    String tipoKit = DaoString.getNotNullString((Object) enArt.GetField("AR_IDKIT", "")).trim();
                    // For kit articles the user is only warned, and the split still goes ahead.
                    if (!tipoKit.equals("")) {
                        DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame(),
                                "Attenzione! La divisione di una riga documento di un articolo gestito a Kit e a lotti\n" +
                                        "genera incongruenze nel calcolo della disponibiltà dell'articolo Kit e dei relativi componenti.\n" +
                                        "E' necessario eseguire un ricalcolo saldi di magazzino di tutti gli articoli coinvolti\n" +
                                        "per correggere i saldi dopo ogni movimentazione.", "Attenzione", JOptionPane.WARNING_MESSAGE);
                    }
                    MavEnTipiLotto enTpLotti = new MavEnTipiLotto(txtCodTipoLotto.getString());
                    if (enTpLotti.Exists()) {
                        String modoCrea = (String) enTpLotti.GetField("TL_MODOCREA", "");
                        // With creation mode "C" an unlinked lot code is accepted. With any other
                        // mode the lot must resolve through its link.
                        if (!modoCrea.equals("C") && !txtCorpoCodLotto.isLinkOk()) {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Prima di effettuare la divisione è necessario inserire un lotto valido.", 1, false, true);
                            return;
                        }
                    }
                    final int row = cldCorpo.getCurRow();
                    // The row values are read before the current row is changed. The new row
                    // therefore starts as a copy of the original row and then gets its own
                    // quantity.
                    final Hashtable<String,Object>htRow = cldCorpo.getRow(row);
                    final Double qta = txtCorpoQta.getDouble();
                    DbMkDividiRigaComp divi = new DbMkDividiRigaComp(codArt, qta);
                    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(divi);
                    divi.setVisible(true);
                    // The split continues only if the split dialog was confirmed.
                    if (divi.getDaoMask().isConfirmed()) {
                        final Double qtaDivis = divi.getQta();
                        // Nuova riga con la quantita' divisa, eseguita dopo l'aggiornamento della riga corrente
                        SwingWorker workNewRow = new SwingWorker() {
                            @Override
                            protected Object doInBackground() throws Exception {
                                // The copy gets a new 18-character UID, so the two rows stay
                                // distinct for the UID-based evasion checks.
                                htRow.put("DCCO_UID_RIGA",DaoString.getAlfaNumUid(18));
                                cldCorpo.rowInsert(row + 1);
                                cldCorpo.setRow(row + 1,htRow);
                                cldCorpo.rowSelect(row + 1);
                                // The split quantity is rounded to the configured quantity
                                // decimals. For example, with 2 decimals, qta 10 and qtaDivis
                                // 3.333 give a new row of 3.33.
                                txtCorpoQta.setValue(Double.valueOf(DaoMath.round(qtaDivis,daoAnagrafica1.getSysSetupProvider().getNumDecimalQta())));
                                // The field is marked changed so that the recalculations and the
                                // save treat the value as edited.
                                txtCorpoQta.setChanged(true);
                                calcolaImportoRiga();
                                calcolaQtaUmBase();
                                salvaRigaCorrente();
                                return null;
                            }
                        };
                        SwingWorker workUpdateCurrentRow = new SwingWorker() {
                            @Override
                            protected Object doInBackground() throws Exception {
                                // The current row keeps the rounded remainder. For example, 10 -
                                // 3.333 = 6.667 is stored as 6.67 with 2 decimals, so the two rows
                                // can differ from the original total by rounding.
                                txtCorpoQta.setValue(Double.valueOf(DaoMath.round(qta - qtaDivis,daoAnagrafica1.getSysSetupProvider().getNumDecimalQta())));
                                txtCorpoQta.setChanged(true);
                                // The current row is set as not evaded after the split.
                                chkEvade.setValue("N");
                                chkEvade.setChanged(true);
                                calcolaImportoRiga();
                                calcolaQtaUmBase();
                                salvaRigaCorrente();
                                return null;
                            }
                            @Override
                            protected void done() {
                                super.done();
                                // The new row is inserted only after the current row's worker has
                                // finished, so row and cldCorpo stay valid for the insert at row +
                                // 1.
                                workNewRow.execute();
                            }
                        };
                        workUpdateCurrentRow.execute();
                    }
                }
            }
        }
    }


}
