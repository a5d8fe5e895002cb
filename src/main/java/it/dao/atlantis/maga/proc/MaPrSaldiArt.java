/*
 * Keeps article balances per deposit in ART_SALDI, and per lot in SALDI_LOTTO, or inventory
 * balances in INVENTARI_C on a second connection, by applying warehouse movements one at a time
 * through aggiornaSaldi. Each movement's row in CAUSALI_MAG supplies sign flags that decide which
 * counters move and in which direction: stock, ordered, committed, reserved, purchased, sold,
 * loaded and unloaded. The storna flag inverts every sign. ricorstruzioneSaldi rebuilds balances
 * by zeroing them through azzeraSaldi and then replaying MOV_MAG rows from a configured start
 * date. State set by the constructor, setPerRicostruzione, aggiornaSaldiInventario and the list
 * from getListaRicostruzioneSaldi changes how later calls on the same instance behave. Stock
 * changes can also be pushed over HTTP and queued through ShPrCodaGiacenze.accoda.
 */
package it.dao.atlantis.maga.proc;

import it.dao.atlantis.base.data.entity.BaEnFissi;
import it.dao.atlantis.base.proc.doc.BaPrGestoreEvasioneRighe;
import it.dao.atlantis.maga.data.MaDaDepositi;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.shopify.proc.ShPrCodaGiacenze;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtSingletonObjectProvider.PropertyName;
import it.dao.atlantis.vmart.proc.VmPrPsHttpClient;
import it.dao.beans.DaoEdit;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;
import it.dao.util.net.DaoHttpClient;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/** Classe di servizio per il calcolo dei saldi articolo attraverso il movimentato
 *
 */
public class MaPrSaldiArt {
    // ==============================================================================
    // Parametri, attributi e proprieta' della classe
    // ==============================================================================
    private Connection p_connection;
    /**
     * Second connection, used only in inventory mode for INVENTARI_C reads and writes; it is
     * assigned by aggiornaSaldiInventario and is null until then.
     */
    private Connection p_connectionMemory;
    /**
     * Company code, bound as the filter column in every query, key and insert of this class.
     */
    private String p_ditta;
    /**
     * Causal rows. When preloaded this holds every causal of the company; otherwise aggiornaSaldi
     * reloads it on each call with only the requested code, so row 0 is then the causal in use.
     */
    private DaoList p_causMag;
    private boolean p_precaricaCausali;
    /**
     * Index of CM_CODICE inside p_causMag, needed by findRow; it stays -1 until a causal list has
     * been loaded.
     */
    private int p_colCausIdx = -1;
    /**
     * Scale for every balance BigDecimal with ROUND_HALF_UP. For example, with 3 decimals a sum of
     * 1.23456 is stored as 1.235.
     */
    private int p_nDecQta = 0;
    /**
     * Only aggiornaSaldiInventario sets this to true and nothing here clears it. Every later
     * aggiornaSaldi call on the same instance therefore targets INVENTARI_C and skips the HTTP
     * push, the SALDI_LOTTO work and the queue.
     */
    private boolean p_aggiornaSaldiInventario = false;
    private String p_codiceInventario = "";
    private Logger p_log = new DaoLogger().getLogger(MaPrSaldiArt.class);
    private Connection p_mySqlConnection;
    private boolean p_aggiornaSaldiEcommerce;
    /**
     * When true, aggiornaSaldi skips the isRigaEvasa check. A reversal with evadi other than S
     * then keeps its full quantity on ordered, committed and reserved instead of dropping to zero.
     */
    private boolean p_perRicostruzione = false;
    /**
     * Article codes that restrict both azzeraSaldi and the ricorstruzioneSaldi query; an empty
     * list means every article.
     */
    private ArrayList<String> p_listaRicostruzioneSaldi = new ArrayList<>();
    // ==============================================================================
    // Costruttore
    // ==============================================================================
    /** Costruttore.
     *  
     * @param connection
     * @param ditta identificativo della ditta di riferimento
     * @param precaricaCausali precarica l'elenco delle causali
     * @param aggionaEcommerce aggiorna i saldi sull'e-commerce se attivo
     */
    public MaPrSaldiArt(Connection connection, String ditta, boolean precaricaCausali, boolean aggionaEcommerce) {
        // All later queries and balance writes outside inventory mode run on this connection.
        this.p_connection = connection;
        this.p_ditta = ditta;
        this.p_precaricaCausali=precaricaCausali;
        this.p_aggiornaSaldiEcommerce = aggionaEcommerce;
        // Each integration flag is read from the fixed settings with default N, and only the exact
        // value S counts as active.
        boolean vmAttivo = UtSingletonObjectProvider.getEnFissi().GetField("FS_VM_ATTIVA","N").equals("S");
        boolean vm2Attivo = UtSingletonObjectProvider.getEnFissi().GetField("FS_VM2_ATTIVA","N").equals("S");
        boolean ssAttivo = UtSingletonObjectProvider.getEnFissi().GetField("FS_SS_ATTIVA","N").equals("S");
        boolean psAttivo = UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_ATTIVA","N").equals("S");
        // The caller's request survives only if at least one of the four integrations is active.
        // With all four off, aggiornaSaldi performs no ART_ANAG lookup, no AR_NOGIAC check and no
        // HTTP call.
        this.p_aggiornaSaldiEcommerce = this.p_aggiornaSaldiEcommerce && (vmAttivo || vm2Attivo || ssAttivo || psAttivo);
        
        // Preloading reads every causal once here. Without it, aggiornaSaldi queries CAUSALI_MAG
        // on every call.
        if (precaricaCausali) {
            p_causMag = caricaCausaliMag();
            p_colCausIdx = p_causMag.getColumnIndex("CM_CODICE");
        }
        // The number of quantity decimals is read once, so every later rounding on this instance
        // uses this value.
        p_nDecQta = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, ditta).getNumDecimalQta();
    }

    /** Imposta la class per la ricostruzione dei saldi
     * 
     * @param perRicostruzione
     */
    public void setPerRicostruzione(boolean perRicostruzione) {
        // ricorstruzioneSaldi also switches this on and never switches it off, so the instance
        // keeps rebuild mode afterwards.
        this.p_perRicostruzione = perRicostruzione;
    }
    
    /** Recupera la lista con i codici articolo per la ricostruzione dei saldi
     * 
     * @return 
     */
    public ArrayList<String> getListaRicostruzioneSaldi() {
        // Returns the field itself, not a copy. Codes the caller adds to it restrict the next
        // azzeraSaldi and ricorstruzioneSaldi on this instance.
        return this.p_listaRicostruzioneSaldi;
    }

    // ==============================================================================
    // ==============================================================================
    /** Ricostruisce i saldi chiedendo in input la data di validita'
     * @param editDate campo data da aggiornare in modo progressivo per segnalare
     * 			all'utente a che punto siamo
     * @throws Exception
     */
    // ==============================================================================
    public void ricorstruzioneSaldi(DaoEdit editDate) throws Exception {
    	// Rebuild mode stays on for every later aggiornaSaldi call made through this instance, not
    	// only for this replay.
    	this.p_perRicostruzione = true;
        Date tmpDate;
        // FS_STORMAG gives the first movement date to replay. Any value that is not a Date, null
        // included, falls back to the fixed calendar date built below, where GregorianCalendar
        // months count from zero.
        Object valDate = UtSingletonObjectProvider.getEnFissi().GetField("FS_STORMAG");
        if (valDate instanceof Date)
        	tmpDate = (Date)valDate;
        else
        	tmpDate = new GregorianCalendar(1980,0,1).getTime();
        Date dtStorMag = tmpDate;
        // prima vado ad azzerare i saldi perche' potrebbero esserci dei movimenti con data
        // precedente alla data di validita' che non sarebbero calcolati
        DaoSafeTransaction tr = new DaoSafeTransaction(p_connection);
        // If the transaction cannot begin, the method returns without zeroing, replaying or
        // raising an error.
        if (tr.beginTransaction()) {
            Connection conn = tr.getConnection();
            // Zeroing runs first on the transaction connection, so the replay adds movements onto
            // emptied counters. Fictitious deposits are left untouched because azzeraSaldi(conn)
            // passes false.
            if (azzeraSaldi(conn)) {
                // populate TMP_SCORTA for articoli filter
                String uidTmp = DaoString.getAlfaNumUid(30);
                boolean filtraArticoli = false;
                // With an empty list no filter rows are written, and both the extra join and the
                // TS_UID condition are left out, so every article is replayed.
                if (this.p_listaRicostruzioneSaldi.size() > 0) {
                    filtraArticoli = true;
                    for (String codArt : this.p_listaRicostruzioneSaldi) {
                        DaoQueryDML ins = new DaoQueryDML(p_connection,"TMP_SCORTA");
                        ins.addField(new FieldValue("TS_UID", Types.VARCHAR, uidTmp));
                        ins.addField(new FieldValue("TS_FILTER", Types.VARCHAR, p_ditta));
                        ins.addField(new FieldValue("TS_CODART", Types.VARCHAR, codArt));
                        ins.executeInsert();                        
                    }
                }
                // Seleziono tutti i movimenti a partire dalla data di storicizzazione
                StringBuilder sb = new StringBuilder();
                sb.append("SELECT ");
                sb.append(" MM_DATDOC, ");
                sb.append(" MM_CODCAUMAG, ");
                sb.append(" MM_CODCAUMAGCOL, ");
                sb.append(" MM_CODDEP, ");
                sb.append(" MM_CODART, ");
                sb.append(" MM_CODVAR1, ");
                sb.append(" MM_CODVAR2, ");
                sb.append(" MM_CODVAR3, ");
                sb.append(" MM_CODVAR4, ");
                sb.append(" MM_CODLOTTO, ");
                sb.append(" MM_UM_UMB, ");
                sb.append(" MM_QTA_UMB, ");
                sb.append(" MM_UID_RIGA, ");
                sb.append("  MM_DOCTABLE_OR, ");
                sb.append("  MM_NUMDOC_OR, ");
                sb.append("  MM_SERIEDOC_OR, ");
                sb.append("  MM_ESERCIZIO_OR, ");
                sb.append("  MM_UID_RIGA_OR, ");
                sb.append("  MM_EVADI_OR, ");
                // Controllo se movimento da deposito a deposito            
                sb.append(" CASE WHEN MM_CODCAUMAGCOL <> '' ");
                sb.append("  THEN CASE WHEN EXISTS ( ");
                sb.append(" \tSELECT M2.MM_DATDOC FROM MOV_MAG M2 ");
                sb.append(" \tWHERE 1=1 ");
                sb.append(" \t  AND M2.MM_UID_RIGA = MM.MM_UID_RIGA_OR ");
                sb.append(" \t  AND M2.MM_FILTER = MM.MM_FILTER ");
                sb.append(" \t  AND M2.MM_CODART = MM.MM_CODART ");
                sb.append(" \t  AND M2.MM_CODVAR1 = MM.MM_CODVAR1 ");
                sb.append(" \t  AND M2.MM_CODVAR2 = MM.MM_CODVAR2 ");
                sb.append(" \t  AND M2.MM_CODVAR3 = MM.MM_CODVAR3 ");
                sb.append(" \t  AND M2.MM_CODVAR4 = MM.MM_CODVAR4 ");
                sb.append(" \t  AND M2.MM_CODCAUMAG = MM.MM_CODCAUMAGCOL ");
                sb.append(" \t  AND M2.MM_CODDEP <> MM.MM_CODDEP ");
                sb.append(" \t  FETCH FIRST ROW ONLY ");
                sb.append(" \t) THEN 1 ELSE 0 END ");
                sb.append("  ELSE 0 ");
                sb.append(" END CAMBIO_DEP ");
                // The from
                sb.append("FROM MOV_MAG MM ");
                // The inner join drops movements whose causal has no row in CAUSALI_MAG.
                sb.append("INNER JOIN CAUSALI_MAG ON MM_FILTER=CM_FILTER AND MM_CODCAUMAG=CM_CODICE ");
                // ART_ANAG is left-joined, but the AR_NOGIAC and AR_ARTDESCR conditions compare
                // its columns. A movement with no article row gives NULL there and is excluded,
                // just like articles flagged S.
                sb.append("LEFT OUTER JOIN ART_ANAG ON MM_FILTER=AR_FILTER AND MM_CODART=AR_CODICE ");
                sb.append(filtraArticoli ? "INNER JOIN TMP_SCORTA ON MM_FILTER = TS_FILTER AND MM_CODART = TS_CODART " : "");
                // The where
                sb.append("WHERE 1=1 ");
                sb.append("AND MM_FILTER=? ");
                sb.append("AND MM_DATDOC>=? ");
                sb.append("AND AR_NOGIAC<>'S' ");
                sb.append("AND AR_ARTDESCR<>'S' ");
                // The uid is inlined as a literal rather than bound, so the two positional
                // parameters below stay numbered 1 and 2.
                sb.append(filtraArticoli ? "AND TS_UID ='" + uidTmp + "' ": " ");
                // Movements are replayed by document date, then by the causal's CM_NORDGIORNO
                // within a day, then by series and number. The progress field below advances
                // through the dates in this order.
                sb.append("ORDER BY MM_DATDOC,CM_NORDGIORNO,MM_SERIEDOC,MM_NUMDOC");
                // Creazione comando
                DaoQuery dq = new DaoQuery(conn, sb.toString());
                dq.addParameter(1, p_ditta);
                dq.addParameter(2, dtStorMag);
                // esecuzione
                ResultSet rs = dq.executeQuery();
                int kk = 0;
                try {
                    while (rs.next()) {
                        Date dtMov = rs.getDate("MM_DATDOC");
                        String causale = DaoString.getNotNullString(rs.getString("MM_CODCAUMAG"));
                        // The linked causal is trimmed, so a padded blank value counts as no
                        // linked causal; the main causal is used as read.
                        String causaleCol = DaoString.getNotNullString(rs.getString("MM_CODCAUMAGCOL")).trim();
                        String deposito = DaoString.getNotNullString(rs.getString("MM_CODDEP"));
                        String articolo = DaoString.getNotNullString(rs.getString("MM_CODART"));
                        String var1 = DaoString.getNotNullString(rs.getString("MM_CODVAR1"));
                        String var2 = DaoString.getNotNullString(rs.getString("MM_CODVAR2"));
                        String var3 = DaoString.getNotNullString(rs.getString("MM_CODVAR3"));
                        String var4 = DaoString.getNotNullString(rs.getString("MM_CODVAR4"));
                        String codLotto = DaoString.getNotNullString(rs.getString("MM_CODLOTTO"));
                        String um = DaoString.getNotNullString(rs.getString("MM_UM_UMB"));
                        // The BigDecimal quantity is passed on as a double, and aggiornaSaldi
                        // rounds each result back to p_nDecQta places.
                        Double qta = new Double(rs.getBigDecimal("MM_QTA_UMB").doubleValue());
                        // Correzione attiva per i trasferimenti fra depositi
                        if (UtSingletonObjectProvider.propertyGet(PropertyName.REGISTRO,"REGISTRO","FIX_IMP_ORD_2MAG_TRASF_MAG","N").equals("S")) {
                            if (DaoNumeric.toInteger(rs.getInt("CAMBIO_DEP")) == 1)
                                // E' un trasferimento fra depositi, quindi escludo il movimento collegato
                                causaleCol = "";
                        }
                        String docTable   = DaoString.getNotNullString(rs.getString("MM_DOCTABLE_OR"));
                        String numDoc     = DaoString.getNotNullString(rs.getString("MM_NUMDOC_OR"));
                        String serieDoc   = DaoString.getNotNullString(rs.getString("MM_SERIEDOC_OR"));
                        String esercDoc   = DaoString.getNotNullString(rs.getString("MM_ESERCIZIO_OR"));
                        String uidRigaDoc = DaoString.getNotNullString(rs.getString("MM_UID_RIGA_OR"));
                        String evadi      = DaoString.getNotNullString(rs.getString("MM_EVADI_OR"));
                        // Progress is shown only every 50 rows: at rows 0, 50, 100 and so on, each
                        // time with that row's document date.
                        if (editDate != null) {
                        	if (kk % 50 == 0) {
                        		editDate.setValue(dtMov);
                        	}
                        }
                        // The main causal is applied as a forward movement with storna and
                        // cancellazione false. The origin-document fields are passed on for the
                        // evasion adjustments.
                        aggiornaSaldi(false, causale, deposito, articolo, var1, var2, var3, var4, codLotto, um, qta, docTable, numDoc, serieDoc, esercDoc, uidRigaDoc, evadi, false);
                        // The linked causal is applied to the same deposit and quantity with
                        // storna true, so every sign is inverted. For example, a linked causal
                        // with CM_FLGORD "+" and qta 5 lowers ordered by 5, moltip going from 1 to
                        // -1. Because storna is true, the evasion branch also runs for it when
                        // evadi is S.
                        if (causaleCol.length() != 0) {
                            aggiornaSaldi(true, causaleCol, deposito, articolo, var1, var2, var3, var4, codLotto, um, qta, docTable, numDoc, serieDoc, esercDoc, uidRigaDoc, evadi, false);                    	
                        }
                        // The row counter drives only the progress updates.
                        kk++;
                    }
                } catch (Exception e) {
                    // Any exception during the replay rolls back and is rethrown. A false return
                    // from aggiornaSaldi is not checked, so a failed balance write does not stop
                    // the rebuild.
                    tr.rollback();
                    throw e;
                }
                dq.close();
                // A failed commit is followed by a rollback, with no exception raised.
                if (!tr.commit()) {
                    tr.rollback();
                }
            } else {
                // If zeroing reported any failure, the transaction is rolled back and the replay
                // never starts.
                tr.rollback();
                throw new Exception("Errore durante l'azzeramento saldi.");
            }
        }
    }

    // ==============================================================================
    // ==============================================================================
    /** Aggiorna la tabella dei saldi di un inventario.
     *  
     * @param connMem connessione al DB con la tabella di memoria
     * @param codInv	codice identificativo dell'inventario
     * @param storna se true storna il movimento ricevuto
     * @param codCausale codice causale movimenta da magazzino
     * @param codDep	codice deposito
     * @param codArt	codice articolo
     * @param codVar1	codice variante 1
     * @param codVar2	codice variante 2
     * @param codVar3	codice variante 3
     * @param codVar4	codice variante 4
     * @param um		unita' di misura
     * @param qta		quantita'
     * @return
     */
    public boolean aggiornaSaldiInventario(Connection connMem, String codInv, boolean storna, String codCausale, String codDep, String codArt, String codVar1, String codVar2, String codVar3, String codVar4, String um, Double qta) {
        // Ho un inventario
        p_aggiornaSaldiInventario = true;
        // These three assignments persist after the call, so the instance stays in inventory mode
        // with this code and connection.
        p_codiceInventario = codInv;
        p_connectionMemory = connMem;
        // The lot is empty, so no SALDI_LOTTO work is done. The origin fields are empty and evadi
        // is N. A reversal outside rebuild mode therefore still goes through isRigaEvasa with
        // empty keys.
        return aggiornaSaldi(storna, codCausale, codDep, codArt, codVar1, codVar2, codVar3, codVar4, "", um, qta, "", "", "", "", "", "N", false);
    }

    // ==============================================================================
    // ==============================================================================
    /** Aggiorna la tabella dei saldi.
     *  
     * @param storna se true storna il movimento ricevuto
     * @param codCausale codice causale movimenta da magazzino
     * @param codDep codice deposito
     * @param codArt codice articolo
     * @param codVar1 codice variante 1
     * @param codVar2 codice variante 2
     * @param codVar3 codice variante 3
     * @param codVar4 codice variante 4
     * @param um unita' di misura
     * @param qta quantita'
     * @return
     */
    public boolean aggiornaSaldi(boolean storna, String codCausale, String codDep, String codArt, String codVar1, String codVar2, String codVar3, String codVar4, String codLotto, String um, Double qta) {
        // This variant passes no origin document, evadi N and cancellazione false. Only reversals
        // reach the isRigaEvasa check, and outside rebuild mode they query it with empty keys.
        return aggiornaSaldi(storna, codCausale, codDep, codArt, codVar1, codVar2, codVar3, codVar4, codLotto, um, qta, "", "", "", "", "", "N", false);
    }

    // ==============================================================================
    // ==============================================================================
    /** Aggiorna la tabella dei saldi.
     *  
     * @param storna se true storna il movimento ricevuto
     * @param codCausale codice causale movimenta da magazzino
     * @param codDep codice deposito
     * @param codArt codice articolo
     * @param codVar1 codice variante 1
     * @param codVar2 codice variante 2
     * @param codVar3 codice variante 3
     * @param codVar4 codice variante 4
     * @param um unita' di misura
     * @param qta quantita'
     * @param docTableOr identificativo della tabella dei documenti di origine
     * @param numDocOr numero del documento di origine
     * @param serieDocOr identificativo della serie del documento di origine
     * @param esercDocOr identificativo dell'esercizio del documento di origine
     * @param uidRigaDocOr identificativo della riga del documento di origine
     * @param evadi flag evasione si/no S/N
     * @param cancellazione true se il movimento e' in cancellazione
     * @return
     */
	public boolean aggiornaSaldi(boolean storna, String codCausale, String codDep, String codArt, String codVar1, String codVar2, String codVar3, String codVar4, String codLotto, String um, Double qta,
			String docTableOr, String numDocOr, String serieDocOr, String esercDocOr, String uidRigaDocOr, String evadi, boolean cancellazione) {
        // Every write below is chained as result && ..., so once result turns false the remaining
        // inserts and updates are skipped by short-circuit evaluation, and so is the queue step at
        // the end.
        boolean result = true;
        // se l'articolo e' in e-commerce aggiorno sul sito ecommerce
        String vmSku = "";
        boolean vmActive = false;
        // A null lot becomes empty. Any non-empty lot code turns on SALDI_LOTTO handling for this
        // call.
        codLotto = DaoString.getNotNullString(codLotto);
        boolean gestLotti = !codLotto.equals("");
        // The article lookup and its AR_NOGIAC check happen only when e-commerce updates are on.
        // Otherwise every article gets its balances updated here.
        if (p_aggiornaSaldiEcommerce) {
            DaoQuery dqSaldi = new DaoQuery(p_connection,"SELECT AR_NOGIAC,AR_VM_IDSKU,AR_VM_ACTIVE FROM ART_ANAG WHERE AR_FILTER=? AND AR_CODICE=? ");
            dqSaldi.addParameter(1, p_ditta);
            dqSaldi.addParameter(2, codArt);
            Object[] agg = dqSaldi.getRow();
            // A missing article shows a warning, is logged and returns true without writing any
            // balance, so callers see success.
            if (agg == null) {
                String msg = String.format("Articolo %s non trovato durante l'aggiornamento dei saldi", codArt);
                DaoSingletonObjectProvider.getJMainFrame().showMessage(msg, JOptionPane.WARNING_MESSAGE);
                p_log.error(msg);
                return true;
            }
            // Index 1 is the SKU and index 2 the active flag, following the column order of the
            // select above.
            vmSku = DaoString.getNotNullString(agg[1]);
            vmActive = DaoString.getNotNullString(agg[2]).equals("S");
            dqSaldi.close();
            // An article flagged S in AR_NOGIAC returns true before any counter is touched.
            if (DaoString.getNotNullString((String)agg[0]).equals("S"))
                // Articolo senza gestione della giacenza: nessun aggiornamento
                return true;
        }
        int rigaCausale = 0;
        // Ricerca causale
        if (!p_precaricaCausali) {
            p_causMag = caricaCausaliMag(codCausale);
            p_colCausIdx = p_causMag.getColumnIndex("CM_CODICE");
        } else {
            rigaCausale = p_causMag.findRow(codCausale, p_colCausIdx);
        }
        // Carica un eventuale saldo
        boolean creaRigaSaldi = true;
        boolean creaRigaSaldiLotto = true;
        BigDecimal esist = new BigDecimal(0);
        BigDecimal ord = new BigDecimal(0);
        BigDecimal imp = new BigDecimal(0);
        BigDecimal riser = new BigDecimal(0);
        BigDecimal acq = new BigDecimal(0);
        BigDecimal ven = new BigDecimal(0);
        BigDecimal car = new BigDecimal(0);
        BigDecimal scar = new BigDecimal(0);
        // Saldi lotto
        BigDecimal esistLotto = new BigDecimal(0);
        BigDecimal riserLotto = new BigDecimal(0);
        // Outside inventory mode the current ART_SALDI row for company, deposit, article and
        // variants is read. In inventory mode INVENTARI_C is read through the memory connection.
        if (!p_aggiornaSaldiInventario) {
            // Aggiornamento saldi di magazzino
            DaoQuery dq = new DaoQuery(p_connection,
                    "SELECT * FROM ART_SALDI WHERE AS_FILTER=? AND AS_CODDEP=? AND AS_CODART=? AND AS_CODVAR1=? AND AS_CODVAR2=? AND AS_CODVAR3=? AND AS_CODVAR4=? ");
            dq.addParameter(1, p_ditta);
            dq.addParameter(2, codDep);
            dq.addParameter(3, codArt);
            dq.addParameter(4, codVar1);
            dq.addParameter(5, codVar2);
            dq.addParameter(6, codVar3);
            dq.addParameter(7, codVar4);
            ResultSet rs = dq.executeQuery();
            if (rs != null) {
                DaoList data = new DaoListDb(rs);
                if (data.size() > 0) {
                    // esiste gia'
                    creaRigaSaldi = false;
                    // Stored values are rescaled to p_nDecQta before anything is added to them.
                    esist = DaoNumeric.toDecimal(data.getValue(0, "AS_ESISTATT")).setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
                    ord = DaoNumeric.toDecimal(data.getValue(0, "AS_ORDFOR")).setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
                    imp = DaoNumeric.toDecimal(data.getValue(0, "AS_IMPCLI")).setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
                    riser = DaoNumeric.toDecimal(data.getValue(0, "AS_RISERV")).setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
                    acq = DaoNumeric.toDecimal(data.getValue(0, "AS_QTACQ")).setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
                    ven = DaoNumeric.toDecimal(data.getValue(0, "AS_QTVEN")).setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
                    car = DaoNumeric.toDecimal(data.getValue(0, "AS_QTCAR")).setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
                    scar = DaoNumeric.toDecimal(data.getValue(0, "AS_QTSCAR")).setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
                }
            }
            dq.close();
            // The lot row is also keyed by the lot code, and only stock and reserved are kept per
            // lot.
            if (gestLotti) {
                DaoQuery dqLotto = new DaoQuery(p_connection,
                        "SELECT * FROM SALDI_LOTTO WHERE SL_FILTER=? AND SL_CODDEP=? AND SL_CODART=? AND SL_CODLOTTO=? AND SL_CODVAR1=? AND SL_CODVAR2=? AND SL_CODVAR3=? AND SL_CODVAR4=? ");
                dqLotto.addParameter(1, p_ditta);
                dqLotto.addParameter(2, codDep);
                dqLotto.addParameter(3, codArt);
                dqLotto.addParameter(4, codLotto);
                dqLotto.addParameter(5, codVar1);
                dqLotto.addParameter(6, codVar2);
                dqLotto.addParameter(7, codVar3);
                dqLotto.addParameter(8, codVar4);
                DaoList dlLotto = dqLotto.getDaoList();
                if (dlLotto.size() > 0) {
                    // esiste gia'
                    creaRigaSaldiLotto = false;
                    // Lot and inventory values are parsed from their string form into BigDecimal.
                    esistLotto = new BigDecimal (dlLotto.getValue(0, "SL_ESISTATT").toString());
                    esistLotto = esistLotto.setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
                    riserLotto = new BigDecimal (dlLotto.getValue(0, "SL_RISERV").toString());
                    riserLotto = riserLotto.setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
                }
            }
        } else {
            // Controllo inventario
            DaoQuery dq = new DaoQuery(p_connectionMemory,
                    "SELECT * FROM INVENTARI_C WHERE INC_FILTER=? AND INC_CODICE=? AND INC_CODART=? AND INC_CODVAR1=? AND INC_CODVAR2=? AND INC_CODVAR3=? AND INC_CODVAR4=? ");
            dq.addParameter(1, p_ditta);
            dq.addParameter(2, p_codiceInventario);
            dq.addParameter(3, codArt);
            dq.addParameter(4, codVar1);
            dq.addParameter(5, codVar2);
            dq.addParameter(6, codVar3);
            dq.addParameter(7, codVar4);
            ResultSet rs = dq.executeQuery();
            if (rs != null) {
                DaoList data = new DaoListDb(rs);
                if (data.size() > 0) {
                    // esiste gia'
                    creaRigaSaldi = false;
                    // In inventory mode the key has the inventory code but no deposit, so
                    // movements from every deposit add into one row per article and variants.
                    esist = new BigDecimal(data.getValue(0, "INC_ESISTATT").toString());
                    esist = esist.setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
                    ord = new BigDecimal(data.getValue(0, "INC_ORDFOR").toString());
                    ord = ord.setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
                    imp = new BigDecimal(data.getValue(0, "INC_IMPCLI").toString());
                    imp = imp.setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
                    riser = new BigDecimal(data.getValue(0, "INC_RISERV").toString());
                    riser = riser.setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
                    acq = new BigDecimal(data.getValue(0, "INC_QTACQ").toString());
                    acq = acq.setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
                    ven = new BigDecimal(data.getValue(0, "INC_QTVEN").toString());
                    ven = ven.setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
                    car = new BigDecimal(data.getValue(0, "INC_QTCAR").toString());
                    car = car.setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
                    scar = new BigDecimal(data.getValue(0, "INC_QTSCAR").toString());
                    scar = scar.setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
                }
            }
            dq.close();
        }
        // Flags are trimmed. An empty flag leaves its counter unchanged, "-" subtracts, and any
        // other non-empty value adds.
        String flgEsist = DaoString.getNotNullString(p_causMag.getValue(rigaCausale, "CM_FLGESIST")).trim();
        String flgOrd = DaoString.getNotNullString(p_causMag.getValue(rigaCausale, "CM_FLGORD")).trim();
        String flgImp = DaoString.getNotNullString(p_causMag.getValue(rigaCausale, "CM_FLGIMP")).trim();
        String flgRis = DaoString.getNotNullString(p_causMag.getValue(rigaCausale, "CM_FLGRIS")).trim();
        String flgTipoMov = DaoString.getNotNullString(p_causMag.getValue(rigaCausale, "CM_TIPOMOV")).trim();
        // A value of S in CM_AGG_SALDIVM is one of the conditions for pushing the stock change
        // over HTTP.
        String flgAggSaldiVM = DaoString.getNotNullString(p_causMag.getValue(rigaCausale, "CM_AGG_SALDIVM")).trim();

        // The settings are read once here and used for the push conditions below.
        BaEnFissi enFissi = UtSingletonObjectProvider.getEnFissi();
        // Esistenza
        if (flgEsist.length() > 0) {
            // Sign rule: "-" gives -1, and storna flips it. For example, flag "-" with storna true
            // ends at 1, so qta 5 adds 5 back to stock.
            int moltip = 1;
            if (flgEsist.equals("-"))
                moltip = -1;
            if (storna)
                moltip *= -1;
            // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes a long fraction.
            // The setScale on the next line rounds it back to p_nDecQta places.
            esist = esist.add(new BigDecimal(qta * moltip));
            esist = esist.setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
            if (gestLotti) {
                // Esistenza su saldo lotto
                esistLotto = esistLotto.add(new BigDecimal(qta * moltip));
                esistLotto = esistLotto.setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
            }
            // ho esistenza aggiorno il sito ecommerce
            // se non in fase di inventario
            if (p_aggiornaSaldiEcommerce && vmActive && !vmSku.equals("") && !p_aggiornaSaldiInventario) {
                // Aggiornamento solo per il deposito configurato per Presta Shop
                // e per le causali abilitate
                if (enFissi.GetField("FS2_PS_ATTIVA").equals("S") &&
                        DaoString.getNotNullString(enFissi.GetField("FS2_PS_CODDEP")).equals(codDep) &&
                        flgAggSaldiVM.equals("S")) {
                    // Call url
                    VmPrPsHttpClient http = new VmPrPsHttpClient();
                    // The cmd parameter selects the quantity update on the remote endpoint.
                    http.addParameter(DaoHttpClient.ParType.GET, "cmd", "updqta");
                    // Attributo riferimento
                    String psCodArt = codArt;
                    int attrRef = 0;
                    // A code ending in a tilde and hex digits is split. For example, "ABC~1F"
                    // sends prodref "ABC" and prod_attr 31. The cut is made at the first tilde in
                    // the code. Without such a suffix, prod_attr is 0 and the whole code is sent.
                    if (codArt.matches("(?s).*\\~([0123456789ABCDEFabcdef]+)*$")) {
                        Pattern p = Pattern.compile("(?s)\\~([0123456789ABCDEFabcdef]+)*$");
                        Matcher m = p.matcher(codArt);
                        if (m.find()) {
                            String refVal = m.group(1);
                            attrRef = Integer.parseInt(refVal, 16);
                            int pos = codArt.indexOf("~");
                            psCodArt = codArt.substring(0, pos);
                        }
                    }
                    http.addParameter(DaoHttpClient.ParType.GET, "prod_attr", Integer.toString(attrRef));
                    http.addParameter(DaoHttpClient.ParType.GET, "prodref", psCodArt);
                    // The signed change, qta times moltip, is sent as a plain decimal string, not
                    // the new total.
                    http.addParameter(DaoHttpClient.ParType.GET, "qta", new BigDecimal(qta * moltip).toPlainString());
                    try {
                        // The plain call is used when FS2_PS_NOCRIPTA is S or absent, since the
                        // default is S; any other value uses the encrypted call.
                        if (UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_NOCRIPTA", "S").equals("S"))
                            http.execute();
                        else
                            http.executeCrypted();
                        // A non-200 response counts as a failure only when FS2_PS_INTEGRUPDATE is
                        // S; otherwise any response is accepted.
                        if (UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_INTEGRUPDATE", "N").equals("S")) {
                            if (http.getResponseCode() != 200) {
                                throw new Exception();
                            }
                        }
                    } catch (Exception ex) {
                        // Any exception here sets result to false. Through the chaining below,
                        // this skips every balance write and the queue for this movement, although
                        // the counters have already been computed.
                        result = false;
                    }
                }
            }
        }
        // Ordine
        BaPrGestoreEvasioneRighe eva = new BaPrGestoreEvasioneRighe(p_connection, p_ditta);
        if (flgOrd.length() > 0) {
            Double qtaOrdine = qta;
            int moltip = 1;
            if (flgOrd.equals("-"))
                moltip = -1;
            if (storna)
                moltip *= -1;
            // The adjustment runs only when exactly one of cancellazione and storna is true:
            // reversing a live movement, or deleting a movement that was not a reversal.
            if ((!cancellazione && storna) || (cancellazione && !storna)) {
                if (evadi.equals("S")) {
                    // Considera la quantita' residua rispetto al documento di origine
                    double diffQtaEva = getDifferenzaQtaEvasaEvasione(codDep, docTableOr, numDocOr, serieDocOr, esercDocOr, uidRigaDocOr, codArt, codVar1, codVar2, codVar3, codVar4, codLotto);
                    // Worked case: qta 4, origin row 10 and 6 already evaded give a difference of
                    // 4, so qtaOrdine becomes 8. With qta -4 the difference is negated, giving -8.
                    qtaOrdine = qtaOrdine + (qtaOrdine < 0 ? diffQtaEva * -1 : diffQtaEva);
                } else {
                    // Outside rebuild mode, an origin row that isRigaEvasa reports as evaded
                    // contributes zero to ordered.
                    if (!p_perRicostruzione)
                        if (eva.isRigaEvasa(docTableOr, numDocOr, serieDocOr, esercDocOr, uidRigaDocOr)) {
                            qtaOrdine = new Double(0);
                        }
                }
            }
            // The adjusted quantity is applied with the sign worked out above.
            ord = ord.add(new BigDecimal(qtaOrdine * moltip));
            ord = ord.setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
        }
        // Impegnato
        if (flgImp.length() > 0) {
            Double qtaImpegno = qta;
            int moltip = 1;
            if (flgImp.equals("-"))
                moltip = -1;
            if (storna)
                moltip *= -1;
            if ((!cancellazione && storna) || (cancellazione && !storna)) {
                if (evadi.equals("S")) {
                    // Considera la quantita' residua rispetto al documento di origine
                    double diffQtaEva = getDifferenzaQtaEvasaEvasione(codDep, docTableOr, numDocOr, serieDocOr, esercDocOr, uidRigaDocOr, codArt, codVar1, codVar2, codVar3, codVar4, codLotto);
                    // Same rule as for ordered. For example, qta 2 with a difference of 3 commits
                    // 5 before the sign is applied.
                    qtaImpegno = qtaImpegno + (qtaImpegno < 0 ? diffQtaEva * -1 : diffQtaEva);
                } else {
                    if (!p_perRicostruzione)
                        if (eva.isRigaEvasa(docTableOr, numDocOr, serieDocOr, esercDocOr, uidRigaDocOr)) {
                            // Outside rebuild mode, an origin row that isRigaEvasa reports as
                            // evaded contributes nothing to committed.
                            qtaImpegno = new Double(0);
                        }
                }
            }
            imp = imp.add(new BigDecimal(qtaImpegno * moltip));
            imp = imp.setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
        }
        // Riservato
        if (flgRis.length() > 0) {
            Double qtaRiservato = qta;
            int moltip = 1;
            if (flgRis.equals("-"))
                moltip = -1;
            if (storna)
                moltip *= -1;
            if ((!cancellazione && storna) || (cancellazione && !storna)) {
                if (evadi.equals("S")) {
                    // Considera la quantita' residua rispetto al documento di origine
                    double diffQtaEva = getDifferenzaQtaEvasaEvasione(codDep, docTableOr, numDocOr, serieDocOr, esercDocOr, uidRigaDocOr, codArt, codVar1, codVar2, codVar3, codVar4, codLotto);
                    // Same residual adjustment for reserved. The adjusted value also feeds the
                    // lot's reserved figure below.
                    qtaRiservato = qtaRiservato + (qtaRiservato < 0 ? (diffQtaEva * -1) : diffQtaEva);
                } else {
                    if (!p_perRicostruzione)
                        if (eva.isRigaEvasa(docTableOr, numDocOr, serieDocOr, esercDocOr, uidRigaDocOr)) {
                            qtaRiservato = new Double(0);
                        }
                }
            }
            // The reserved balance takes the adjusted quantity times moltip, like ordered and
            // committed.
            riser = riser.add(new BigDecimal(qtaRiservato * moltip));
            riser = riser.setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
            if (gestLotti) {
                // Riservato su saldo lotto
                riserLotto = riserLotto.add(new BigDecimal(qtaRiservato * moltip));
                riserLotto = riserLotto.setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
            }
        }
        // Acquisti
        if (flgTipoMov.equals("A")) {
            int moltip = 1;
            if (flgEsist.equals("-"))
                moltip = -1;
            if (storna)
                moltip *= -1;
            acq = acq.add(new BigDecimal(qta * moltip));
            acq = acq.setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
        }
        // Vendite
        if (flgTipoMov.equals("V")) {
            // Sales run opposite to stock. Flag "+" with qta 3 subtracts 3, while flag "-" or an
            // empty flag... no: flag "-" adds 3, an empty flag subtracts 3, and storna flips the
            // result.
            int moltip = -1;
            if (flgEsist.equals("-"))
                moltip = 1;
            if (storna)
            	moltip *= -1;
            ven = ven.add(new BigDecimal(qta * moltip));
            ven = ven.setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
        }
        // Carichi
        if (flgEsist.equals("+")) {
            int moltip = 1;
            if (storna)
                moltip = -1;
            car = car.add(new BigDecimal(qta * moltip));
            car = car.setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
        }
        // Scarichi
        if (flgEsist.equals("-")) {
            int moltip = 1;
            if (storna)
                moltip = -1;
            scar = scar.add(new BigDecimal(qta * moltip));
            scar = scar.setScale(p_nDecQta, BigDecimal.ROUND_HALF_UP);
        }
        // Aggiorna tabella dei saldi
        if (creaRigaSaldi) {
            // Crea riga saldi
            if (!p_aggiornaSaldiInventario) {
                // A new row starts with AS_ESISTINI 0 and carries the counters computed above.
                DaoQueryDML ins = new DaoQueryDML(p_connection,"ART_SALDI");
                ins.addField(new FieldValue("AS_FILTER", Types.VARCHAR, p_ditta));
                ins.addField(new FieldValue("AS_CODDEP", Types.VARCHAR, codDep));
                ins.addField(new FieldValue("AS_CODART", Types.VARCHAR, codArt));
                ins.addField(new FieldValue("AS_CODVAR1", Types.VARCHAR, codVar1));
                ins.addField(new FieldValue("AS_CODVAR2", Types.VARCHAR, codVar2));
                ins.addField(new FieldValue("AS_CODVAR3", Types.VARCHAR, codVar3));
                ins.addField(new FieldValue("AS_CODVAR4", Types.VARCHAR, codVar4));
                ins.addField(new FieldValue("AS_ESISTINI", Types.DECIMAL, new BigDecimal("0")));
                ins.addField(new FieldValue("AS_ESISTATT", Types.DECIMAL, esist));
                ins.addField(new FieldValue("AS_ORDFOR", Types.DECIMAL, ord));
                ins.addField(new FieldValue("AS_IMPCLI", Types.DECIMAL, imp));
                ins.addField(new FieldValue("AS_RISERV", Types.DECIMAL, riser));
                ins.addField(new FieldValue("AS_QTACQ", Types.DECIMAL, acq));
                ins.addField(new FieldValue("AS_QTVEN", Types.DECIMAL, ven));
                ins.addField(new FieldValue("AS_QTCAR", Types.DECIMAL, car));
                ins.addField(new FieldValue("AS_QTSCAR", Types.DECIMAL, scar));
                try {
                    // Insert exceptions are caught. A message is shown only when a main frame
                    // exists, and result becomes false. Update calls below are not wrapped.
                    result = result && ins.executeInsert();
                } catch (Exception ex) {
                    if (DaoSingletonObjectProvider.getJMainFrame() != null)
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
                    result = false;
                }
            } else {
                // The inventory insert also stores the unit of measure, which the normal ART_SALDI
                // insert does not.
                DaoQueryDML ins = new DaoQueryDML(p_connectionMemory,"INVENTARI_C");
                ins.addField(new FieldValue("INC_FILTER", Types.VARCHAR, p_ditta));
                ins.addField(new FieldValue("INC_CODICE", Types.VARCHAR, p_codiceInventario));
                ins.addField(new FieldValue("INC_CODART", Types.VARCHAR, codArt));
                ins.addField(new FieldValue("INC_CODVAR1", Types.VARCHAR, codVar1));
                ins.addField(new FieldValue("INC_CODVAR2", Types.VARCHAR, codVar2));
                ins.addField(new FieldValue("INC_CODVAR3", Types.VARCHAR, codVar3));
                ins.addField(new FieldValue("INC_CODVAR4", Types.VARCHAR, codVar4));
                ins.addField(new FieldValue("INC_UM", Types.VARCHAR, um));
                ins.addField(new FieldValue("INC_ESISTINI", Types.DECIMAL, new BigDecimal("0")));
                ins.addField(new FieldValue("INC_ESISTATT", Types.DECIMAL, esist));
                ins.addField(new FieldValue("INC_ORDFOR", Types.DECIMAL, ord));
                ins.addField(new FieldValue("INC_IMPCLI", Types.DECIMAL, imp));
                ins.addField(new FieldValue("INC_RISERV", Types.DECIMAL, riser));
                ins.addField(new FieldValue("INC_QTACQ", Types.DECIMAL, acq));
                ins.addField(new FieldValue("INC_QTVEN", Types.DECIMAL, ven));
                ins.addField(new FieldValue("INC_QTCAR", Types.DECIMAL, car));
                ins.addField(new FieldValue("INC_QTSCAR", Types.DECIMAL, scar));
                try {
                    result = result && ins.executeInsert();
                } catch (Exception ex) {
                    if (DaoSingletonObjectProvider.getJMainFrame() != null)
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
                    result = false;
                }
            }
        } else {
            if (!p_aggiornaSaldiInventario) {
                // The update is keyed on company, deposit, article and four variants. AS_ESISTINI
                // is not written, so initial stock is kept.
                DaoQueryDML upd = new DaoQueryDML(p_connection,"ART_SALDI");
                upd.addKey(new KeyValue("AS_FILTER", Types.VARCHAR, p_ditta));
                upd.addKey(new KeyValue("AS_CODDEP", Types.VARCHAR, codDep));
                upd.addKey(new KeyValue("AS_CODART", Types.VARCHAR, codArt));
                upd.addKey(new KeyValue("AS_CODVAR1", Types.VARCHAR, codVar1));
                upd.addKey(new KeyValue("AS_CODVAR2", Types.VARCHAR, codVar2));
                upd.addKey(new KeyValue("AS_CODVAR3", Types.VARCHAR, codVar3));
                upd.addKey(new KeyValue("AS_CODVAR4", Types.VARCHAR, codVar4));
                upd.addField(new FieldValue("AS_ESISTATT", Types.DECIMAL, esist));
                upd.addField(new FieldValue("AS_ORDFOR", Types.DECIMAL, ord));
                upd.addField(new FieldValue("AS_IMPCLI", Types.DECIMAL, imp));
                upd.addField(new FieldValue("AS_RISERV", Types.DECIMAL, riser));
                upd.addField(new FieldValue("AS_QTACQ", Types.DECIMAL, acq));
                upd.addField(new FieldValue("AS_QTVEN", Types.DECIMAL, ven));
                upd.addField(new FieldValue("AS_QTCAR", Types.DECIMAL, car));
                upd.addField(new FieldValue("AS_QTSCAR", Types.DECIMAL, scar));
                result = result && upd.executeUpdate();
            } else {
                // The inventory update is keyed on company, inventory code, article and variants,
                // matching the read done earlier.
                DaoQueryDML upd = new DaoQueryDML(p_connectionMemory,"INVENTARI_C");
                upd.addKey(new KeyValue("INC_FILTER", Types.VARCHAR, p_ditta));
                upd.addKey(new KeyValue("INC_CODICE", Types.VARCHAR, p_codiceInventario));
                upd.addKey(new KeyValue("INC_CODART", Types.VARCHAR, codArt));
                upd.addKey(new KeyValue("INC_CODVAR1", Types.VARCHAR, codVar1));
                upd.addKey(new KeyValue("INC_CODVAR2", Types.VARCHAR, codVar2));
                upd.addKey(new KeyValue("INC_CODVAR3", Types.VARCHAR, codVar3));
                upd.addKey(new KeyValue("INC_CODVAR4", Types.VARCHAR, codVar4));
                upd.addField(new FieldValue("INC_ESISTATT", Types.DECIMAL, esist));
                upd.addField(new FieldValue("INC_ORDFOR", Types.DECIMAL, ord));
                upd.addField(new FieldValue("INC_IMPCLI", Types.DECIMAL, imp));
                upd.addField(new FieldValue("INC_RISERV", Types.DECIMAL, riser));
                upd.addField(new FieldValue("INC_QTACQ", Types.DECIMAL, acq));
                upd.addField(new FieldValue("INC_QTVEN", Types.DECIMAL, ven));
                upd.addField(new FieldValue("INC_QTCAR", Types.DECIMAL, car));
                upd.addField(new FieldValue("INC_QTSCAR", Types.DECIMAL, scar));
                result = result && upd.executeUpdate();
            }
        }
        // Aggiornamento saldi per lotto
        if (gestLotti) {
            // Lot rows are written only when a lot code was given. Inventory mode never sends one.
            if (creaRigaSaldiLotto) {
                // Crea riga saldi
                DaoQueryDML ins = new DaoQueryDML(p_connection,"SALDI_LOTTO");
                ins.addField(new FieldValue("SL_FILTER", Types.VARCHAR, p_ditta));
                ins.addField(new FieldValue("SL_CODDEP", Types.VARCHAR, codDep));
                ins.addField(new FieldValue("SL_CODART", Types.VARCHAR, codArt));
                ins.addField(new FieldValue("SL_CODLOTTO", Types.VARCHAR, codLotto));
                ins.addField(new FieldValue("SL_CODVAR1", Types.VARCHAR, codVar1));
                ins.addField(new FieldValue("SL_CODVAR2", Types.VARCHAR, codVar2));
                ins.addField(new FieldValue("SL_CODVAR3", Types.VARCHAR, codVar3));
                ins.addField(new FieldValue("SL_CODVAR4", Types.VARCHAR, codVar4));
                ins.addField(new FieldValue("SL_ESISTINI", Types.DECIMAL, new BigDecimal("0")));
                ins.addField(new FieldValue("SL_ESISTATT", Types.DECIMAL, esistLotto));
                ins.addField(new FieldValue("SL_RISERV", Types.DECIMAL, riserLotto));
                try {
                    // A failed lot insert is handled like the main insert: an optional message,
                    // then result false.
                    result = result && ins.executeInsert();
                } catch (Exception ex) {
                    if (DaoSingletonObjectProvider.getJMainFrame() != null)
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
                    result = false;
                }
            } else {
                // aggiorna
                DaoQueryDML upd = new DaoQueryDML(p_connection,"SALDI_LOTTO");
                upd.addKey(new KeyValue("SL_FILTER", Types.VARCHAR, p_ditta));
                upd.addKey(new KeyValue("SL_CODDEP", Types.VARCHAR, codDep));
                upd.addKey(new KeyValue("SL_CODART", Types.VARCHAR, codArt));
                upd.addKey(new KeyValue("SL_CODLOTTO", Types.VARCHAR, codLotto));
                upd.addKey(new KeyValue("SL_CODVAR1", Types.VARCHAR, codVar1));
                upd.addKey(new KeyValue("SL_CODVAR2", Types.VARCHAR, codVar2));
                upd.addKey(new KeyValue("SL_CODVAR3", Types.VARCHAR, codVar3));
                upd.addKey(new KeyValue("SL_CODVAR4", Types.VARCHAR, codVar4));
                upd.addField(new FieldValue("SL_ESISTATT", Types.DECIMAL, esistLotto));
                upd.addField(new FieldValue("SL_RISERV", Types.DECIMAL, riserLotto));
                result = result && upd.executeUpdate();
            }
        }
        // Accoda la giacenza aggiornata
        if (result && !p_aggiornaSaldiInventario) {
            ShPrCodaGiacenze.accoda(p_connection, p_ditta, codDep, codArt, codVar1, codVar2, codVar3, codVar4);
        }
        return result;
    }

    // Se e' una variante di un KIT non restituisco il totale di quella salvata nel
    // doc di origine ma il totale dei componenti
    /** Determina la differenza fra qta dell'ordine e quella evasa, fa riferimento al documento di origine.
     * 
     * @param codDep
     * @param docTable
     * @param numDoc
     * @param serieDoc
     * @param esercDoc
     * @param uidRiga
     * @param codArt
     * @param codVar1
     * @param codVar2
     * @param codVar3
     * @param codVar4
     * @param codLotto
     * @return 
     */
    private Double getDifferenzaQtaEvasaEvasione(String codDep, String docTable, String numDoc, String serieDoc, String esercDoc, String uidRiga, String codArt, String codVar1, String codVar2, String codVar3, String codVar4, String codLotto) {
        // Variants are trimmed so they compare equal to the KIT_DOC values below; the trimmed
        // values are also bound in the sum query.
        codVar1 = DaoString.getNotNullString(codVar1).trim();
        codVar2 = DaoString.getNotNullString(codVar2).trim();
        codVar3 = DaoString.getNotNullString(codVar3).trim();
        codVar4 = DaoString.getNotNullString(codVar4).trim();
        double qtaOr = 0;
        double totQtaEva = 0;
        MaEnArticolo enArt = new MaEnArticolo(p_connection, p_ditta, codArt);
        // A non-empty AR_IDKIT marks a kit. AR_GESTKIT S keeps it on the simple path, like an
        // ordinary article.
        String codKit = ((String)enArt.GetField("AR_IDKIT", "")).trim();
        String tipoKit = (String)enArt.GetField("AR_GESTKIT", "");
        // torno a cercare la quantita' originale
        StringBuilder sb = new StringBuilder();
        // Ordinary articles and kits with AR_GESTKIT S read the origin row's quantity directly.
        // Other kits join KIT_DOC to get the per-component quantities.
        if (codKit.length() == 0 || (codKit.length() > 0 && tipoKit.equals("S"))) {
            // se non e' un kit o se e' un kit ma gestito a stock
            // torno la qta del doc di origine
            sb.append("SELECT DCCO_QTA_UMB QTA, 0 IS_KIT ");
            // docTable becomes part of the table name, so a value such as X reads X_CORPO. It must
            // therefore name an existing document table.
            sb.append("FROM " + docTable + "_CORPO ");
            sb.append("WHERE DCCO_FILTER = ? ");
            sb.append("AND   DCCO_NUMDOC = ? ");
            sb.append("AND   DCCO_SERIEDOC = ? ");
            sb.append("AND   DCCO_ESERCIZIO = ? ");
            sb.append("AND   DCCO_UID_RIGA = ? ");
        } else {
            sb.append("SELECT CASE ");
            sb.append("         WHEN K.KD_QTA IS NULL THEN 0 ");
            sb.append("         ELSE 1 ");
            sb.append("       END IS_KIT, ");
            sb.append("       CASE ");
            sb.append("         WHEN K.KD_QTA IS NULL THEN DCCO_QTA_UMB ");
            // Component quantity is KD_QTA times the row quantity. For example, 2 per kit on a row
            // of 5 kits gives 10.
            sb.append("         ELSE K.KD_QTA*DCCO_QTA_UMB ");
            sb.append("       END QTA, ");
            sb.append("       K.KD_CODART, K.KD_CODVAR1, K.KD_CODVAR2, K.KD_CODVAR3, K.KD_CODVAR4  ");
            sb.append("FROM " + docTable + "_CORPO ");
            sb.append("  LEFT JOIN KIT_DOC K ");
            sb.append("         ON DCCO_FILTER = K.KD_FILTER ");
            sb.append("        AND DCCO_NUMDOC = K.KD_NUMDOC ");
            sb.append("        AND DCCO_SERIEDOC = K.KD_SERIEDOC ");
            sb.append("        AND DCCO_ESERCIZIO = K.KD_ESERCIZIO ");
            sb.append("        AND DCCO_UID_RIGA = K.KD_UID_RIGA ");
            sb.append("WHERE DCCO_FILTER = ? ");
            sb.append("AND   DCCO_NUMDOC = ? ");
            sb.append("AND   DCCO_SERIEDOC = ? ");
            sb.append("AND   DCCO_ESERCIZIO = ? ");
            sb.append("AND   DCCO_UID_RIGA = ? ");
        }
        DaoQuery dqOrig = new DaoQuery(p_connection, sb.toString());
        dqOrig.addParameter(1, p_ditta);
        dqOrig.addParameter(2, numDoc);
        dqOrig.addParameter(3, serieDoc);
        dqOrig.addParameter(4, esercDoc);
        dqOrig.addParameter(5, uidRiga);
        DaoList dl = dqOrig.getDaoList();
        int nRow = dl.size();
        if (nRow > 0) {
            // IS_KIT on the first row picks the mode. In kit mode the QTA of the row whose
            // component matches article and variants is taken, and the last match wins. With no
            // match qtaOr stays 0.
            if (DaoNumeric.toInteger(dl.getValue(0, "IS_KIT")) == 1) {
                for (int z = 0; z < nRow; z++) {
                    if (DaoString.getNotNullString(dl.getValue(z, "KD_CODART")).equals(codArt) &&
                            DaoString.getNotNullString(dl.getValue(z, "KD_CODVAR1")).equals(codVar1) &&
                            DaoString.getNotNullString(dl.getValue(z, "KD_CODVAR2")).equals(codVar2) &&
                            DaoString.getNotNullString(dl.getValue(z, "KD_CODVAR3")).equals(codVar3) &&
                            DaoString.getNotNullString(dl.getValue(z, "KD_CODVAR4")).equals(codVar4))
                        qtaOr = DaoNumeric.toDouble(dl.getValue(z, "QTA"));
                }
            } else
                qtaOr = DaoNumeric.toDouble(dl.getValue(0, "QTA"));
        }
        // considero solo i movimenti con causale collegata
        StringBuilder sbEva = new StringBuilder();
        // Sums every movement that points to this origin row.
        sbEva.append("SELECT SUM(MM_QTA_UMB) FROM MOV_MAG WHERE 1=1 ");
        sbEva.append("AND MM_FILTER = ? ");
        sbEva.append("AND MM_CODART = ? ");
        sbEva.append("AND MM_CODVAR1 = ? ");
        sbEva.append("AND MM_CODVAR2 = ? ");
        sbEva.append("AND MM_CODVAR3 = ? ");
        sbEva.append("AND MM_CODVAR4 = ? ");
        sbEva.append("AND MM_DOCTABLE_OR = ? ");
        sbEva.append("AND MM_NUMDOC_OR = ? ");
        sbEva.append("AND MM_SERIEDOC_OR = ? ");
        sbEva.append("AND MM_ESERCIZIO_OR = ? ");
        sbEva.append("AND MM_UID_RIGA_OR = ? ");
        // Con la correzione attiva filtra anche per deposito
        if (UtSingletonObjectProvider.propertyGet(PropertyName.REGISTRO, "REGISTRO", "FIX_IMP_ORD_2MAG_TRASF_MAG", "N").equals("S")) {
            sbEva.append("AND MM_CODDEP = ? ");
        }
        sbEva.append("AND TRIM(COALESCE(MM_CODCAUMAGCOL,'')) <> '' ");
        // For kit articles only positive movement quantities are summed.
        if (!codKit.equals(""))
            sbEva.append("AND MM_QTA_UMB > 0 ");
        DaoQuery dqTotEva = new DaoQuery(p_connection, sbEva.toString());
        dqTotEva.addParameter(1, p_ditta);
        dqTotEva.addParameter(2, codArt);
        dqTotEva.addParameter(3, codVar1);
        dqTotEva.addParameter(4, codVar2);
        dqTotEva.addParameter(5, codVar3);
        dqTotEva.addParameter(6, codVar4);
        dqTotEva.addParameter(7, docTable);
        dqTotEva.addParameter(8, numDoc);
        dqTotEva.addParameter(9, serieDoc);
        dqTotEva.addParameter(10, esercDoc);
        dqTotEva.addParameter(11, uidRiga);
        if (UtSingletonObjectProvider.propertyGet(PropertyName.REGISTRO, "REGISTRO", "FIX_IMP_ORD_2MAG_TRASF_MAG", "N").equals("S")) {
            dqTotEva.addParameter(12, codDep);
        }
        // The sum query always yields one row, whose value is null when nothing matched.
        Object[] totRow = dqTotEva.getRow();
        
        // A null sum returns 0, not qtaOr. Otherwise the result is the original quantity minus the
        // evaded total; for example, 10 minus 6 gives 4.
        if (totRow != null) {
            if (totRow[0] == null)
                return 0D;
            totQtaEva = DaoNumeric.toDouble(totRow[0]);
        }
        return qtaOr - totQtaEva;
    }

    // ==============================================================================
    // ==============================================================================
    /** Azzera la tabella dei saldi
     *  
     */
    // ==============================================================================
    public boolean azzeraSaldi(Connection conn) {
        // Fictitious deposits are left untouched by this variant.
        return azzeraSaldi(conn, false);
    }

    // ==============================================================================
    // ==============================================================================
    /** Azzera la tabella dei saldi
     *
     */
    // ==============================================================================
    public boolean azzeraSaldi(Connection conn, boolean azzeraFittizi) {
        boolean result = true;
        // The cached deposit properties are cleared, so DP_FITTIZIO is read again from the
        // database during this run.
        UtSingletonObjectProvider.propertyResetAll(PropertyName.DEPOSITI);
        MaDaDepositi dd = new MaDaDepositi();
        dd.setConnection(conn);
        ArrayList<String> ld = dd.getDepositiList(p_ditta);
        for (String codDep : ld) {
            // The flag is cached per deposit: on a cache miss it is fetched through getDeposito
            // and stored for later lookups.
            String depFittizio = (String) UtSingletonObjectProvider.propertyGet(PropertyName.DEPOSITI, codDep, "DP_FITTIZIO");
            if (depFittizio == null) {
                Hashtable<String, Object> dataDepo = dd.getDeposito(p_ditta, codDep);
                if (dataDepo != null) {
                    depFittizio = DaoString.getNotNullString(dataDepo.get("DP_FITTIZIO"));
                    UtSingletonObjectProvider.propertySet(PropertyName.DEPOSITI, codDep, "DP_FITTIZIO", depFittizio);
                }
            }
            // Deposits flagged N are always zeroed; those flagged S only when azzeraFittizi is
            // true. Any other value is skipped.
            if ((azzeraFittizi && depFittizio.equals("S")) || depFittizio.equals("N")) {
                // ricostruisco solo la lista passata
                if (this.p_listaRicostruzioneSaldi.size() > 0) {
                    for (String codArt : this.p_listaRicostruzioneSaldi) {
                        // The &= lets the loop continue after a failure, while the final result is
                        // false if any call failed.
                        result &= azzeraSaldiDeposito(conn, codDep, codArt);
                    }
                } else {
                    result &= azzeraSaldiDeposito(conn, codDep, null);
                }
            }
        }
        return result;
    }

    // ==============================================================================
    // ==============================================================================
    /** Azzera i saldi di un deposito.
     *  
     * @param conn connessione
     * @param codDeposito codice deposito
     * @param codArt codice articolo, null per tutti gli articoli
     * @return
     */
    // ==============================================================================
    public boolean azzeraSaldiDeposito(Connection conn, String codDeposito, String codArt) {
        boolean result = true;
        // elimino righe con esistenza iniziale zero.
        DaoQueryDML del = new DaoQueryDML(conn,"ART_SALDI");
        del.addKey(new KeyValue("AS_FILTER", Types.VARCHAR, p_ditta));
        del.addKey(new KeyValue("AS_ESISTINI", Types.DECIMAL, new BigDecimal("0")));
        del.addKey(new KeyValue("AS_CODDEP", Types.VARCHAR, codDeposito));
        // A null article zeroes the whole deposit; otherwise only that article's rows are touched.
        if (codArt != null)
            del.addKey(new KeyValue("AS_CODART", Types.VARCHAR, codArt));
        // Every step runs even after a failure, and &= reports false if any of the four failed.
        result &= del.executeDelete();
        // azzero valori
        DaoQueryDML upd = new DaoQueryDML(conn,"ART_SALDI");
        upd.addKey(new KeyValue("AS_FILTER", Types.VARCHAR, p_ditta));
        upd.addKey(new KeyValue("AS_CODDEP", Types.VARCHAR, codDeposito));
        if (codArt != null)
            upd.addKey(new KeyValue("AS_CODART", Types.VARCHAR, codArt));
        upd.addField(new FieldValue("AS_ESISTATT", Types.DECIMAL, new BigDecimal("0")));
        upd.addField(new FieldValue("AS_ORDFOR", Types.DECIMAL, new BigDecimal("0")));
        upd.addField(new FieldValue("AS_IMPCLI", Types.DECIMAL, new BigDecimal("0")));
        upd.addField(new FieldValue("AS_RISERV", Types.DECIMAL, new BigDecimal("0")));
        upd.addField(new FieldValue("AS_QTACQ", Types.DECIMAL, new BigDecimal("0")));
        upd.addField(new FieldValue("AS_QTVEN", Types.DECIMAL, new BigDecimal("0")));
        upd.addField(new FieldValue("AS_QTCAR", Types.DECIMAL, new BigDecimal("0")));
        upd.addField(new FieldValue("AS_QTSCAR", Types.DECIMAL, new BigDecimal("0")));
        result &= upd.executeUpdate();
        // SALDI LOTTI
        // Delete righe con esistenza iniziale zero
        del = new DaoQueryDML(conn, "SALDI_LOTTO");
        del.addKey(new KeyValue("SL_FILTER", Types.VARCHAR, p_ditta));
        del.addKey(new KeyValue("SL_ESISTINI", Types.DECIMAL, new BigDecimal("0")));
        del.addKey(new KeyValue("SL_CODDEP", Types.VARCHAR, codDeposito));
        if (codArt != null)
            del.addKey(new KeyValue("SL_CODART", Types.VARCHAR, codArt));
        result &= del.executeDelete();
        // Update righe
        upd = new DaoQueryDML(conn,"SALDI_LOTTO");
        upd.addKey(new KeyValue("SL_FILTER", Types.VARCHAR, p_ditta));
        upd.addKey(new KeyValue("SL_CODDEP", Types.VARCHAR, codDeposito));
        if (codArt != null)
            upd.addKey(new KeyValue("SL_CODART", Types.VARCHAR, codArt));
        upd.addField(new FieldValue("SL_ESISTATT", Types.DECIMAL, new BigDecimal("0")));
        upd.addField(new FieldValue("SL_RISERV", Types.DECIMAL, new BigDecimal("0")));
        result &= upd.executeUpdate();
        return result;
    }

    // ==============================================================================
    // ==============================================================================
    /** Carica tutte le causali di magazzino.
     *  
     * @return
     */
    private DaoList caricaCausaliMag() {
        // An empty code means no CM_CODICE filter, so every causal of the company is loaded.
        return caricaCausaliMag("");
    }

    // ==============================================================================
    // ==============================================================================
    /** Carica la/le causali di magazzino.
     *  
     * @param causale codice causale, vuoto per caricarle tutte
     * @return
     */
    private DaoList caricaCausaliMag(String causale) {
        DaoList result = new DaoList();
        String sql = "SELECT * FROM CAUSALI_MAG WHERE CM_FILTER=? ";
        // The CM_CODICE condition and its second parameter are added under the same test, keeping
        // the placeholders in step.
        if (!causale.equals(""))
            sql += " AND CM_CODICE=? ";
        DaoQuery dq = new DaoQuery(p_connection, sql);
        dq.addParameter(1, p_ditta);
        if (!causale.equals("")) {
            dq.addParameter(2, causale);
        }
        ResultSet rs = dq.executeQuery();
        // A null result set leaves an empty list, so later getColumnIndex and getValue calls on
        // p_causMag work on a list with no rows.
        if (rs != null)
            result = new DaoListDb(rs);
        dq.close();
        return result;
    }
}
