package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.base.data.entity.BaEnCodiceIva;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.proc.doc.BaPrCalcUltimoPrezzo;
import it.dao.atlantis.base.proc.doc.BaPrGestoreEvasioneRighe;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoDialog;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingWorker;

public abstract class BaAnDoc extends JInternalFrame implements DaoAnagraficaInterface, DaoZoomNavigationInterface, DaoCallbackInterface {
    protected String p_tipoDoc = "";
    protected Connection p_connection;

    protected String p_filter;
    protected boolean p_docInValuta = false; // indica se si tratta di un documento in valuta o in euro

    // Numero decimali prezzi
    protected int p_numDecPrezzi;

    private DaoList p_documentoEvadeOrigine = null;

    // MOSTRA PREZZO PRECEDENTE
    private Object p_checkPrezzoPrec;

    protected DaoCheckbox chkScorporoPiede;
    protected DaoChild cldCorpo;
    protected DaoCombobox cmbTipoAna;
    protected DaoAnagrafica daoAnagrafica1;
    protected JTabbedPane tabCorpo;
    protected DaoEdit txtAbi;
    protected DaoEdit txtCab;
    protected DaoEdit txtCausale;
    protected DaoEdit txtCorpoCodArt;
    protected DaoEdit txtCorpoCodLotto;
    protected DaoEdit txtCorpoCodStruVar;
    protected DaoEdit txtCorpoCodVar1;
    protected DaoEdit txtCorpoCodVar2;
    protected DaoEdit txtCorpoCodVar3;
    protected DaoEdit txtCorpoCodVar4;
    protected DaoEditArea txtCorpoDescArt;
    protected DaoEdit txtCorpoPrzLordo;
    protected DaoEdit txtCorpoPrzLordoV;
    protected DaoEdit txtCorpoUm;
    protected DaoEdit txtDestCod;
    protected DaoEdit txtEsercizio;
    protected DaoEdit txtListino;
    protected DaoEdit txtNdoc;
    protected DaoEdit txtSerie;
    protected DaoEdit txtSogg;
    protected DaoEdit txtVettCod;
    protected DaoEdit txtVettServ;

    /**
     * Narrows the search opened from a field by adding a filter that depends on which field
     * started it. For example, searching the unit of measure is restricted to the current article.
     */
    public void beforeFieldFind(DaoAnagEventBeforeFieldFind Evento)
    {
        // Without an active search there is no filter to add to, so nothing is done, not even the
        // variant dialog.
        DaoSearch src = daoAnagrafica1.getCurrentDaoSearch();
        JComponent srcComp = (JComponent) Evento.getSource();

        if (src != null) {
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();

            if (srcComp.equals(txtVettServ)) {
                vtsrc.add(new DaoFilterParam("CODVETT", DaoString.getNotNullString((Object) txtVettCod.getValue()),
                                             java.sql.Types.VARCHAR));
            } else if (srcComp.equals(txtCausale)) {
                vtsrc.add(new DaoFilterParam("TIPDOC", p_tipoDoc, java.sql.Types.VARCHAR));
            } else if (srcComp.equals(txtCab)) {
                vtsrc.add(new DaoFilterParam("ABI", txtAbi.getString(), java.sql.Types.VARCHAR));
            } else if (srcComp.equals(txtDestCod)) {
                vtsrc.add(new DaoFilterParam("COD_CLI", txtSogg.getString(), java.sql.Types.VARCHAR));
            } else if (srcComp.equals(txtCorpoUm)) {
                vtsrc.add(new DaoFilterParam("COD_ART", txtCorpoCodArt.getString(), java.sql.Types.VARCHAR));
            } else if (srcComp.equals(txtCorpoCodArt)) {
                vtsrc.add(new DaoFilterParam("COD_LIST", txtListino.getString(), java.sql.Types.VARCHAR));
                vtsrc.add(new DaoFilterParam("COD_SOGG", txtSogg.getString(), java.sql.Types.VARCHAR));
                vtsrc.add(new DaoFilterParam("TIPO_SOGG", DaoString.getNotNullString((Object) cmbTipoAna.getValue()),
                                             java.sql.Types.VARCHAR));
            } else if (srcComp.equals(txtCorpoCodVar1) || srcComp.equals(txtCorpoCodVar2) ||
                       srcComp.equals(txtCorpoCodVar3) || srcComp.equals(txtCorpoCodVar4)) {
                // For variant fields the normal search is cancelled. When the article has a
                // variant structure, the variant dialog is opened instead.
                Evento.setCancelEvent(true);

                // With no variant structure on the line, the search is only cancelled and no
                // dialog opens.
                if (DaoString.getNotNullString(txtCorpoCodStruVar.getText()).trim().length() > 0) //va su con ht e apre
                // finestra modale
                {
                    Hashtable<String, Object> ht = new Hashtable<String, Object>();
                    ht.put("CODART", txtCorpoCodArt.getValue());
                    ht.put("DESCART", txtCorpoDescArt.getText());
                    ht.put("CODSTRU", txtCorpoCodStruVar.getValue());

                    Object jd = DaoLaunchClass.launchGenericWindowClass(daoAnagrafica1.getMainFrame(),
                                                                        daoAnagrafica1.getMainFrame().getDesktopPane(),
                                                                        "it.dao.atlantis.base.dialog.doc.BaMkCercaVarianti",
                                                                        ht);

                    DaoMask dm = DaoBeansUtil.getDaoMask(jd);

                    if (dm != null) {
                        Hashtable htRes = dm.getFieldValue();

                        if (htRes != null) {
                            // Missing VAR values become "", so the variant fields are cleared
                            // rather than left with their old values. executeLink refreshes each
                            // field's linked data.
                            txtCorpoCodVar1.setValue(DaoString.getNotNullString(htRes.get("VAR1")), true);
                            txtCorpoCodVar1.executeLink();

                            txtCorpoCodVar2.setValue(DaoString.getNotNullString(htRes.get("VAR2")), true);
                            txtCorpoCodVar2.executeLink();

                            txtCorpoCodVar3.setValue(DaoString.getNotNullString(htRes.get("VAR3")), true);
                            txtCorpoCodVar3.executeLink();

                            txtCorpoCodVar4.setValue(DaoString.getNotNullString(htRes.get("VAR4")), true);
                            txtCorpoCodVar4.executeLink();

                            // Marking the article as changed makes the list price and discounts be
                            // recalculated for the new variants.
                            txtCorpoCodArt.setChanged(true);
                            calcolaPrezzoListinoSconti();

                            DaoClassInfo.requestFocus(txtCorpoCodVar1);
                        }
                    }
                }
            } else if (srcComp.equals(txtCorpoCodLotto)) {
                vtsrc.add(new DaoFilterParam("CODART", txtCorpoCodArt.getString(), java.sql.Types.VARCHAR));
            }
        }
    }

    /**
     * When p_checkPrezzoPrec is "S", compares the current line price with the last price found for
     * the same article and variants. The lookup runs on a SwingWorker so the form does not wait
     * for the query.
     */
    public void controlloPrezzoPrecedente() {
        if (p_checkPrezzoPrec.equals("S")) {
            SwingWorker w = new SwingWorker() {
                    @Override
                    protected Object doInBackground() throws Exception {
                        try {
                            // The worker opens its own connection and closes it when done, instead
                            // of using p_connection, which belongs to the form's thread.
                            try (Connection conn = DatabaseManager.getConnection()) {
                                DaoEdit de = (p_docInValuta) ? txtCorpoPrzLordoV : txtCorpoPrzLordo;

                                // A price of 0 is not checked, because there is nothing to
                                // compare.
                                if (de.getDouble().doubleValue() != 0) {
                                    BaPrCalcUltimoPrezzo up =
                                        new BaPrCalcUltimoPrezzo(conn, p_filter, txtCorpoCodArt.getString(),
                                                                 txtCorpoCodVar1.getString(), txtCorpoCodVar2.getString(),
                                                                 txtCorpoCodVar3.getString(),
                                                                 txtCorpoCodVar4.getString());
                                    DaoList dl =
                                        up.getData(txtSogg.getString(), true, txtEsercizio.getString(),
                                                   txtNdoc.getString(), txtSerie.getString());
                                    // Only the first row returned is used as the previous price.
                                    Double przPrec = DaoNumeric.toDouble(dl.getValue(0, "PRZ_LORDO"));

                                    // The message appears only when both prices are non-zero and
                                    // they differ.
                                    if ((de.getDouble().doubleValue() != przPrec.doubleValue()) &&
                                        (przPrec.doubleValue() != 0)) {
                                        DaoSingletonObjectProvider.getJMainFrame()
                                        .showMessage("Prezzo attuale (" +
                                                     UtSingletonObjectProvider.getPriceNumberFormatter().getFormatter()
                                                                              .format(de.getDouble()) +
                                                     ") diverso da prezzo precedente (" +
                                                     UtSingletonObjectProvider.getPriceNumberFormatter().getFormatter()
                                                                              .format(przPrec) +
                                                     ") - F12 per impostare prezzo precedente", 3,
                                                     false, true);
                                    }
                                }
                            }
                        } finally {
                            // removeEnFissi runs in finally, so it happens even when the lookup
                            // throws.
                            UtSingletonObjectProvider.removeEnFissi();
                        }

                        return null;
                    }
                };

            w.execute();
        }
    }

    //Funzione che permette l'accorpamento delle righe in base al contenuto di determinati campi
    private void accorpaRigheCorpo() {
        // Controllo modo daoAnagrafica
        if ((daoAnagrafica1.getModo() != 3) &&
            (daoAnagrafica1.getModo() != 2)) {
            DaoSingletonObjectProvider.getJMainFrame()
                                      .showMessage("Operazione non permessa. Eseguibile solo in caricamento o variazione",
                                                   1, false, true);

            return;
        }

        try {
            Hashtable ht = cldCorpo.getFieldIndex();
            //Recupero gli indici delle colonne che contengono dati necessari per fare i controlli
            int idxCodArt = DaoNumeric.toInteger(ht.get("DCCO_CODART")).intValue();
            int idxQta = DaoNumeric.toInteger(ht.get("DCCO_QTA")).intValue();
            int idxQtaUmb = DaoNumeric.toInteger(ht.get("DCCO_QTA_UMB")).intValue();
            //Array contenente le colonne da non prendere in considerazione nei controlli per l'accorpamento
            String[] ignoreFields =
            { "DCCO_UID_RIGA", "ID_DDT_OUT_CORPO", "CHK_DDT_OUT_CORPO", "DCCO_RIGA", "DCCO_QTA", "DCCO_QTA_UMB",
              "DCCO_CODLIST", "DCCO_SCONTOMANUALE", "DCCO_PRZMANUALE", "DCCO_IMPORTO", "DCCO_IMPORTOV",
              "DCCO_IMPORTOFISC", "DCCO_IMPORTOFISCV"
            };
            //Array contenente gli indici delle colonne da non prendere in considerazione nei controlli per l'accorpamento
            Integer[] ignoreFieldsIdx = new Integer[ignoreFields.length];

            for (int z = 0; z < ignoreFields.length; z++) {
                ignoreFieldsIdx[z] = DaoNumeric.toInteger(ht.get(ignoreFields[z]));
            }

            //Array contenente i nomi dei campi di tipo riferimento all'origine
            String[] campiOrigine =
            { "DCCO_DOCTABLE_OR", "DCCO_NUMDOC_OR", "DCCO_SERIEDOC_OR", "DCCO_ESERCIZIO_OR", "DCCO_UID_RIGA_OR",
              "DCCO_EVADI_OR"
            };
            //Mappa contenente i riferimenti agli indici dei campi di tipo riferimento all'origine
            HashMap<String, Integer> mappaCampiRifOrigine = new HashMap<String, Integer>();

            for (int z = 0; z < campiOrigine.length; z++) {
                mappaCampiRifOrigine.put(campiOrigine[z], DaoNumeric.toInteger(ht.get(campiOrigine[z])));
            }

            //Ottengo la lista di impostazioni che riguardo l'evasione verso il documento origine
            DaoList docEvadeOrigine =
                (((p_documentoEvadeOrigine == null) || p_documentoEvadeOrigine.isEmpty()) ? BaPrGestoreEvasioneRighe
                                                                                                                      .getImpostazioniEvadiOrigine(p_connection,
                                                                                                                                                   p_filter,
                                                                                                                                                   getTipoDoc(),
                                                                                                                                                   txtCausale
                                                                                                                                                   .getString())
                                                                                                           : p_documentoEvadeOrigine);

            //Ottengo tutte le righe contenute dentro il corpo del documento
            Vector<Object[]> body = cldCorpo.getBodyData();
            //Collezione di chiavi di riconoscimento verso la struttura delle righe del corpo
            LinkedHashMap<String, Object[]> rowsKeys = new LinkedHashMap<String, Object[]>();

            for (Object[] rowData : body) {
                //Salto la riga se non esiste l'articolo in quest'ultima
                if (DaoString.getNotNullString(rowData[idxCodArt]).trim().equals("")) {
                    continue;
                }

                //Calcolo la chiave identificativa per la riga
                String k = getBodyRowKey(rowData, ignoreFieldsIdx, mappaCampiRifOrigine, docEvadeOrigine);

                //Se la chiave esiste già nell'insieme
                if (rowsKeys.containsKey(k)) {
                    //L'insieme contiene già la riga, pertanto recupero le quantità
                    Object[] data = rowsKeys.get(k);
                    //Sommo sulla quantità della riga nel documento quella del passo precedente
                    double qta = DaoNumeric.toDouble(data[0]) + DaoNumeric.toDouble(rowData[idxQta]);
                    //Sommo sulla quantità convertita della riga nel documento quella del passo precedente
                    double qtaUmb = DaoNumeric.toDouble(data[1]) + DaoNumeric.toDouble(rowData[idxQtaUmb]);
                    //Setto le qta appena calcolate alla riga del corpo documento
                    rowData[idxQta] = new Double(qta);
                    rowData[idxQtaUmb] = new Double(qtaUmb);
                }

                //Inserisco il/i valore/i della quantità nella chiave trovata
                rowsKeys.put(k, new Object[] { rowData[idxQta], rowData[idxQtaUmb] });
            }

            //Vettore contenente il body epurato dalle righe duplicate
            Vector<Object[]> bodyResult = new Vector<Object[]>();
            Iterator<String> it1 = rowsKeys.keySet().iterator();

            while (it1.hasNext()) {
                String keyIterator = it1.next();

                // Only the first line with a matching key is kept, and the final totals are copied
                // into it. The break stops later duplicates from being added.
                for (Object[] rowData : body) {
                    // The key is built again with the same inputs as in the first pass, so both
                    // passes must match. Any change to getBodyRowKey affects both passes.
                    String k = getBodyRowKey(rowData, ignoreFieldsIdx, mappaCampiRifOrigine, docEvadeOrigine);

                    if (k.equals(keyIterator)) {
                        //Setto le quantità nella riga documento se e solo se è la prima occorrenza trovata nel body 
                        //e leggo le quantità dalla collezione di chiavi
                        Object[] data = rowsKeys.get(k);
                        rowData[idxQta] = DaoNumeric.toDouble(data[0]);
                        rowData[idxQtaUmb] = DaoNumeric.toDouble(data[1]);
                        bodyResult.add(rowData);

                        break;
                    }
                }
            }

            // The model is refilled and the amounts recalculated before selecting line 0, so the
            // grid shows the merged quantities and amounts.
            cldCorpo.setBodyData(bodyResult);
            cldCorpo.fillDataModel();
            ricalcolaImportoRighe();
            cldCorpo.rowSelect(0);
            tabCorpo.setSelectedIndex(0);
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame()
                                      .showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }

    //Funzione che si occupa di determinare la chiave di una riga documento del corpo
    private String getBodyRowKey(final Object[] row, final Integer[] ignoreFieldsIdx,
                                 final HashMap<String, Integer> campiRifOrigine, final DaoList documentoEvadeOrigine) {
        String result = "";
        // The array is copied into a new list, so origin columns added below affect only this line
        // and not the array shared by all lines.
        List<Integer> listIgnoreFields = new ArrayList<Integer>(Arrays.asList(ignoreFieldsIdx));
        //Inizializzo una cache dei documenti di origine contenuti nel corpo
        HashMap<String, String> cacheDocOrigine = new HashMap<String, String>();

        for (int z = 0; z < row.length; z++) {
            Object data = row[z];

            if (data != null) {
                //Se la mappa contenente i dati sulla testata di riferimento all'origine esiste ed è valorizzata,
                //allora controllo i dati del documento di origine tramite la lista di impostazioni, in quanto potrebbe avere l'evasione impostata
                if ((campiRifOrigine != null) && !campiRifOrigine.isEmpty() && !documentoEvadeOrigine.isEmpty()) {
                    //Recupero tutte le informazioni sul documento di origine nel caso ne sia presente uno
                    String tipoDocOrigine =
                        DaoString.getNotNullString(row[campiRifOrigine.get("DCCO_DOCTABLE_OR").intValue()]).trim();
                    String nDocOrigine =
                        DaoString.getNotNullString(row[campiRifOrigine.get("DCCO_NUMDOC_OR").intValue()]).trim();
                    String serieDocOrigine =
                        DaoString.getNotNullString(row[campiRifOrigine.get("DCCO_SERIEDOC_OR").intValue()]).trim();
                    String eserDocOrigine =
                        DaoString.getNotNullString(row[campiRifOrigine.get("DCCO_ESERCIZIO_OR").intValue()]).trim();
                    String causDocOrigine = "";

                    //Se è presente il documento dell'origine, allora cerco l'impostazione dell'evasione
                    //verso l'origine. Se l'impostazione è compilata e non permette l'evasione, allora alla lista
                    //dei campi da ignorare nel controllo, aggiungo quelli appartenenti al documento
                    //di origine in modo tale da ignorarli nella costruzione della chiave
                    if (tipoDocOrigine.length() > 0) {
                        // The cache key is type|year|number|series of the origin document.
                        String cacheKey = tipoDocOrigine + "|" + eserDocOrigine + "|" + nDocOrigine + "|" +
                                          serieDocOrigine;

                        if (cacheDocOrigine.containsKey(cacheKey)) {
                            causDocOrigine = cacheDocOrigine.get(cacheKey);
                        } else {
                            BaEnDoc enDocOrig =
                                new BaEnDoc(p_connection, p_filter, tipoDocOrigine, eserDocOrigine, nDocOrigine,
                                            serieDocOrigine);

                            // If the origin document is not found, its causale stays "" and is
                            // cached that way. A rule then matches only if its CDCOC_ORCODCAU is
                            // also "".
                            if (enDocOrig.Exists()) {
                                causDocOrigine = enDocOrig.GetFieldString("DC_CODCAU");
                            }

                            cacheDocOrigine.put(cacheKey, causDocOrigine);
                        }

                        // A rule with CDCOC_NOEVADI = "S" for this origin type and causale takes
                        // all origin reference columns out of the key. Lines evading different
                        // documents can then merge. The same indexes may be added more than once,
                        // which does not change contains().
                        for (int kk = 0; kk < documentoEvadeOrigine.size(); kk++) {
                            if (tipoDocOrigine.equals(documentoEvadeOrigine.getValue(kk, "CDCOC_ORTIPDOC")) &&
                                causDocOrigine.equals(documentoEvadeOrigine.getValue(kk, "CDCOC_ORCODCAU")) &&
                                documentoEvadeOrigine.getValue(kk, "CDCOC_NOEVADI").equals("S")) {
                                //I campi dei riferimenti all'origine vengono ignorati
                                for (Integer i : campiRifOrigine.values()) {
                                    listIgnoreFields.add(i);
                                }
                            }
                        }
                    }
                }

                //Se la colonna non appartiene all'insieme di quelle da ignorare, allora appendo
                //il valore di quella riga alla chiave comunque generata
                if (!listIgnoreFields.contains(new Integer(z))) {
                    result += (data.toString() + "||");
                }
            }
        }

        return result;
    }

    public void cambioScorporo() {
        String scorporo = DaoString.getNotNullString((Object) chkScorporoPiede.getValue());

        // The checkbox value at the time of the call picks the direction. Any value other than "S"
        // or "N" does nothing.
        switch (scorporo) {
        case "S":
            // Prices are recalculated only when the dialog returns 0. Any other answer leaves them
            // unchanged, even though the checkbox has already changed.
            if (DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                                                    "Attivazione scorporo. Ricalcolare i prezzi di tutte le righe " +
                                                    "documento aumentando i prezzi della relativa IVA?", "Attenzione",
                                                    0, 3) ==
                0) {
                //Eseguo addebito
                eseguiScorporoAddebitoIva(true);
            }

            break;

        case "N":
            if (DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                                                    "Disattivazione scorporo. Ricalcolare i prezzi di tutte le righe " +
                                                    "documento scorporando i prezzi della relativa IVA?", "Attenzione",
                                                    0, 3) ==
                0) {
                //Eseguo scorporo
                eseguiScorporoAddebitoIva(false);
            }

            break;

        default:
            //Non faccio nulla
            break;
        }
    }

    /**
     * The flag is applied as written: true adds the VAT rate to each line price and false strips
     * it out. Only the price field for the document's currency is rewritten: PRZ_LORDOV for
     * foreign-currency documents, PRZ_LORDO for euro documents. Line amounts are recalculated
     * once, after the loop.
     */
    private void eseguiScorporoAddebitoIva(boolean scorpora) {
        String codArt, codIva;
        Object[] row;
        double importo;
        //Recupero gli indici dei campi
        Hashtable ht = cldCorpo.getFieldIndex();
        Integer idxCodArt = (Integer) ht.get("DCCO_CODART");
        Integer idxCodIva = (Integer) ht.get("DCCO_CODIVA");
        Integer idxPrzLordo = (Integer) ht.get("DCCO_PRZ_LORDO");
        Integer idxPrzLordoV = (Integer) ht.get("DCCO_PRZ_LORDOV");

        // Each line is handled on its own. A missing article or VAT code shows a message and skips
        // only that line, so several messages can appear in one run.
        for (Object rowData : cldCorpo.getBodyData()) {
            row = (Object[]) rowData;

            if (row != null) {
                //Recupero dati
                codArt = DaoString.getNotNullString(row[idxCodArt.intValue()]).trim();

                if (codArt.equals("")) {
                    continue;
                }

                codIva = DaoString.getNotNullString(row[idxCodIva.intValue()]);
                importo = DaoNumeric.toDouble(p_docInValuta ? row[idxPrzLordoV.intValue()]
                                                            : row[idxPrzLordo.intValue()]);

                MaEnArticolo enArt = new MaEnArticolo(codArt);

                if (!enArt.Exists()) {
                    DaoSingletonObjectProvider.getJMainFrame()
                                              .showMessage("Articolo '" + codArt + "' non trovato!",
                                                           2, false, true);
                    continue;
                }

                //Salto gli articoli descrittivi
                if (enArt.GetField("AR_ARTDESCR", "N").equals("S")) {
                    continue;
                }

                //Recupero l'entity di codice iva
                BaEnCodiceIva enCodiva = new BaEnCodiceIva(codIva);

                if (!enCodiva.Exists()) {
                    DaoSingletonObjectProvider.getJMainFrame()
                                              .showMessage("Codice IVA " + codIva + " non trovato.",
                                                           2, false, true);
                    continue;
                }

                // A missing CI_PERC is read as 0, so the price is kept and only rounded to
                // p_numDecPrezzi decimals.
                if (scorpora) {
                    //Eseguo aumento
                    importo += DaoMath.percentage(importo,
                                                  DaoNumeric.toDouble(enCodiva.GetField("CI_PERC", Double.valueOf(0.0))).doubleValue(),
                                                  p_numDecPrezzi);
                } else {
                    //Eseguo scorporo
                    importo = DaoMath.scorpora(importo,
                                               DaoNumeric.toDouble(enCodiva.GetField("CI_PERC", Double.valueOf(0.0))).doubleValue(),
                                               p_numDecPrezzi);
                }

                //Imposto il prezzo ricalcolato
                row[(p_docInValuta ? idxPrzLordoV : idxPrzLordo).intValue()] = DaoMath.round(importo,
                                                                                             p_numDecPrezzi);
            }
        }

        //Ricalcolo importi
        ricalcolaImportoRighe();

        //Avviso importi modificati
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.", 3,
                                                               false, true);
    }
}
