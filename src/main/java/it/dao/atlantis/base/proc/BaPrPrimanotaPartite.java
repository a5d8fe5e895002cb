/*
 * Records, reverses and rebuilds the payments that a journal entry applies to the due dates of
 * open items, keeping PRI_NOTA_PART in step with the item tables. scriviChiusura inserts one
 * PRI_NOTA_PART row per paid due date, then asks BaPrPartite to update the paid amounts and, once
 * per item, the closed flag. stornaChiusura deletes those rows and calls the same two BaPrPartite
 * methods with the amounts negated. The static loaders return DaoList views of open items or of
 * one due date, and trovaSaldoPartita combines them with stored PRI_NOTA_PART rows to rebuild, for
 * each journal line, the list of due dates with the amounts paid on them.
 */
package it.dao.atlantis.base.proc;

import it.dao.atlantis.base.util.ChiusuraPartite;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoCounter;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Classe per la gestione delle partite collegate alla primanota<br>
 * <br>
 * I metodi necessitano dei seguenti dati per poter funzionare correttamente:<br>
 * - connessione al database<br>
 * - filter della partita<br>
 * <br>
 * Questa classe agisce sulle tabelle :<br>
 * - Primanota partite      ( PRI_NOTA_PART)<br>
 * - Partite testata        (PARTITE_T)     (Tramite la classe specifica BaPrPartite)<br>
 * - Partite scadenze       (PARTITE_C)<br>
 *
 */
public class BaPrPrimanotaPartite
{
    /**
     * Shared by every instance method, and handed on to each BaPrPartite created here; the static
     * methods take their connection as a parameter instead.
     */
    private Connection p_connection;
    /**
     * Company code, written into PP_FILTER on insert and used as the PP_FILTER key for selects and
     * deletes, so one instance only sees its own company's rows.
     */
    private String p_azienda;

    /**
     * costruttore
     * @param connection connessione al database
     * @param azienda codice azienda
     */
    public BaPrPrimanotaPartite(Connection connection, String azienda)
    {
        this.p_connection = connection;
        this.p_azienda = azienda;
    }

    /**
     * Builds the next PP_ID for PRI_NOTA_PART by reading the PRIMANOTA_PARTITE counter for this
     * company, adding one and storing the new value back; if the stored counter is 41, the row
     * gets 42 and the counter becomes 42.
     */
    private long getProgressivo()
    {
        // Called once per inserted row, so every written row consumes one counter value, even if
        // its insert then fails.
        DaoCounter dc = new DaoCounter(this.p_connection, "", "", "PRIMANOTA_PARTITE", this.p_azienda);
        long progr = dc.getCounter()+1;
        dc.setCounter(progr);
        return progr;
    }

    /**
     * scrive le righe di chiusura partite nella tabella PRI_NOTA_PART<br>
     * richiede come parametro i campi delle chiavi di primanota ed una lista di campi:<br>
     * PAC_CODICE Codice partita;<br>
     * PAC_UID_SCAD Id. partita;<br>
     * VALORE importo pagato sulla scadenza<br>
     * VALORE_VAL importo pagato sulla scadenza (Valuta)
     */
    public boolean scriviChiusura (String esercizio, Long numreg,
                                   Date datreg, String idRiga,
                                   String soggetto, String segno,
                                   DaoList data)
    {
        boolean result = true;

        // First pass: for each row with a nonzero payment, writes the PRI_NOTA_PART row and
        // updates the paid amounts of that due date.
        Iterator it1 = data.iterator();
        while (it1.hasNext())
        {
            Object[] row = (Object[])it1.next();
            // Null amounts are read as zero through getNotNullNumber, so a row whose VALORE cells
            // were never filled is treated as unpaid.
            double pagato = ((Double) DaoNumeric.getNotNullNumber(row[data.getColumnIndex("VALORE")],2)).doubleValue();
            double pagatoVal = ((Double) DaoNumeric.getNotNullNumber(row[data.getColumnIndex("VALORE_VAL")],2)).doubleValue();
            // The test is on the sum, so a row with VALORE 50 and VALORE_VAL 0 is written, while a
            // row with both at 0, as set by the loaders, is skipped.
            if (pagato+pagatoVal != 0)
            {
                Long numPart = (Long) DaoNumeric.getNotNullNumber(row[data.getColumnIndex("PAC_CODICE")],1);
                String codScad = (String)row[data.getColumnIndex("PAC_UID_SCAD")];

                try

                {
                    // A new DML object per row holds only the field values of that row, with no
                    // keys, so the statement is an insert.
                    DaoQueryDML dq = new DaoQueryDML(this.p_connection, "PRI_NOTA_PART");
                    dq.addField(new FieldValue("PP_FILTER",Types.VARCHAR,this.p_azienda));
                    dq.addField(new FieldValue("PP_ID",Types.BIGINT, new Long(this.getProgressivo())));
                    dq.addField(new FieldValue("PP_ESERCIZIO",Types.VARCHAR,esercizio));
                    dq.addField(new FieldValue("PP_NUMREG",Types.BIGINT,numreg));
                    dq.addField(new FieldValue("PP_DATREG",Types.DATE,datreg));
                    dq.addField(new FieldValue("PP_UID_RIGA",Types.VARCHAR,idRiga));
                    dq.addField(new FieldValue("PP_SOGGETTO",Types.VARCHAR,soggetto));
                    dq.addField(new FieldValue("PP_CODPART",Types.BIGINT,numPart));
                    dq.addField(new FieldValue("PP_UID_SCAD",Types.VARCHAR,codScad));
                    dq.addField(new FieldValue("PP_SEGNO",Types.VARCHAR,segno));
                    dq.addField(new FieldValue("PP_PAGATO",Types.DOUBLE,new Double(pagato)));
                    dq.addField(new FieldValue("PP_PAGATOVAL",Types.DOUBLE,new Double(pagatoVal)));

                    // Because of the && short-circuit, once result is false the later rows still
                    // build their query, but executeInsert is no longer called for them.
                    result =  result && dq.executeInsert();
                }
                catch (Exception e)
                {
                    // An exception is shown to the user and turns result false, which also skips
                    // the scadenza update just below for this row.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
                    result = false;
                }
                // The paid amounts of the due date are changed only while every earlier step has
                // succeeded.
                if (result)
                {
                    BaPrPartite part = new BaPrPartite(this.p_connection, this.p_azienda);
                    result&= part.aggiornaPagatoScadenze(numPart,codScad,segno,pagato,pagatoVal);
                }
            }
        }

        // Second pass: sorting by PAC_CODICE puts rows of the same item next to each other, so the
        // closed flag is recalculated once per distinct item. This pass also covers rows skipped
        // above for a zero payment, and it reorders the caller's list.
        data.sort ("PAC_CODICE",true);
        it1 = data.iterator();

        // Starts at 0 so the first item met always differs from it and gets its flag updated.
        Long oldPart = new Long(0);

        while (it1.hasNext())
        {
            Object [] riga = (Object[]) it1.next();
            Long curPart = (Long)riga[data.getColumnIndex("PAC_CODICE")];

            if (!oldPart.equals(curPart))
            {
                BaPrPartite flgCh = new BaPrPartite(this.p_connection, this.p_azienda);
                flgCh.aggiornaFlagChiusura(curPart);
                oldPart = curPart;
            }

        }

        // True only if every insert and every scadenza update succeeded; the closed-flag updates
        // do not affect it.
        return result;


    }

    /**
     * Carica una lista delle partite aperte del soggetto richiesto.<br>
     * Richiede l'inserimento obbligatorio della valuta di riferimento.<br>
     * Parametri di entrata:<br>
     * - connessione al database<br>
     * - codice azienda<br>
     * - codice soggetto<br>
     * - codice valuta
     * Questo metodo preparerà una lista dati contenente i campi:<br>
     * PAC_UID_SCAD,PAC_CODICE,PAC_DTSCAD,PA_NUMDOC,PA_SERIEDOC,PA_DATDOC,<br>
     * PAC_DARE,PAC_AVERE,PAC_SALDO,PA_VALUTA,PAC_DAREV,PAC_AVEREV,<br>
     * PAC_SALDOV,PA_DESCR,PA_TOTDOC,PA_TOTDOCV,PA_TIPO,PA_CODPAG,<br>
     * PA_CODABI,PA_CODCAB,PG_TIPO, con in aggiunta le colonne VALORE e VALORE_VAL.<br>
     * Restituisce null se la query non produce risultati.
     * @param connection
     * @param azienda
     * @param soggetto
     * @param valuta
     * @return
     */
    public static DaoList caricaPartiteAperte (Connection connection, String azienda, String soggetto, Integer valuta)
    {
        // Stays null when the query returns no ResultSet; callers must check for null before using
        // the list.
        DaoList result = null;

        // Only due dates with a nonzero PAC_SALDO on items with PA_CHIUSA 'N' are selected,
        // ordered by due date and row; the LEFT JOIN keeps items whose payment code has no
        // PAGAMENTI_T row.
        String sql ="SELECT PAC_UID_SCAD,PAC_CODICE,PAC_DTSCAD,PA_NUMDOC,PA_SERIEDOC,PA_DATDOC, "
                   +"PAC_DARE,PAC_AVERE,PAC_SALDO,PA_VALUTA,PAC_DAREV,PAC_AVEREV, "
                   +"PAC_SALDOV,PA_DESCR,PA_TOTDOC,PA_TOTDOCV, PA_TIPO, PA_CODPAG, "
                   +"PA_CODABI, PA_CODCAB, PG_TIPO "
                   +"FROM PARTITE_T "
                   +"INNER JOIN PARTITE_C ON PA_FILTER = PAC_FILTER "
                   +"AND PA_CODICE = PAC_CODICE "
                   +"LEFT JOIN PAGAMENTI_T ON PA_FILTER = PG_FILTER AND PA_CODPAG = PG_CODICE "
                   +"WHERE PA_CHIUSA = ? AND PA_CODSOGG = ? "
                   +"AND PA_FILTER = ? AND PA_VALUTA = ? "
                   +"AND PAC_SALDO<>0 "
                   +"ORDER BY PAC_DTSCAD,PAC_RIGA";

        DaoQuery dq = new DaoQuery (connection, sql);
        // Parameters must follow the placeholder order: closed flag, subject, company, currency.
        dq.addParameter(1,"N");
        dq.addParameter(2,soggetto);
        dq.addParameter(3,azienda);
        dq.addParameter(4,valuta);

        ResultSet rs = dq.executeQuery();

        if (rs != null)
        {
           result = new DaoListDb(rs);

           // VALORE and VALORE_VAL start at zero; they are the columns the caller fills with the
           // amount to pay, which scriviChiusura later reads.
           result.insertColumn(9,"VALORE",  new Double(0));
           result.insertColumn(14,"VALORE_VAL", new Double(0));
        }
        return result;
    }

    /**
     * Carica la lista delle scadenze totali e saldate di una partita.<br>
     * Richiede come parametri la connessione al database, il codice azienda,
     * il codice della partita e l'id. della scadenza di riferimento.
     * @param connection
     * @param azienda
     * @param codPartita
     * @param idScad
     * @return
     */
    public static DaoList caricaPartitaScadenza (Connection connection, String azienda, Long codPartita, String idScad)
    {
        DaoList result = null;

        // Same columns as the open-item list minus the payment fields, but with no test on
        // PA_CHIUSA or PAC_SALDO, so a due date that is already settled is still found.
        String sql ="SELECT "
                   +"PAC_UID_SCAD,PAC_CODICE,PAC_DTSCAD,PA_NUMDOC,PA_SERIEDOC,PA_DATDOC, "
                   +"PAC_DARE,PAC_AVERE,PAC_SALDO,PA_VALUTA,PAC_DAREV,PAC_AVEREV, "
                   +"PAC_SALDOV,PA_DESCR,PA_TOTDOC,PA_TOTDOCV,PA_TIPO "
                   +"FROM PARTITE_T "
                   +"INNER JOIN PARTITE_C ON PA_FILTER = PAC_FILTER "
                   +"AND PA_CODICE = PAC_CODICE "
                   +"WHERE PAC_CODICE = ? AND PA_FILTER = ? AND PAC_UID_SCAD = ? "
                   +"ORDER BY PAC_DTSCAD,PAC_RIGA";

        DaoQuery dq = new DaoQuery (connection, sql);
        dq.addParameter(1,codPartita);
        dq.addParameter(2,azienda);
        dq.addParameter(3,idScad);

        ResultSet rs = dq.executeQuery();

        if (rs != null)
        {
           result = new DaoListDb(rs);
           // Adds the same two zero columns as caricaPartiteAperte, so this list can be merged
           // into an open-item list in trovaSaldoPartita.
           result.insertColumn(9,"VALORE",  new Double (0));
           result.insertColumn(14,"VALORE_VAL", new Double (0));
        }
        return result;
    }

    /**
     * trova la lista dei saldi partita per una registrazione specificata<br>
     * richiede in entrata:<br>
     * - connessione al database<br>
     * - azienda<br>
     * - esercizio<br>
     * - data di registrazione<br>
     * - numero di registrazione<br>
     * - valuta di riferimento
     * Risponderà con la lista dei saldi espressi sotto forma di una Hashtable
     * indicizzata per id. riga di primanota.<br>
     * @param connection
     * @param azienda
     * @param esercizio
     * @param datReg
     * @param numReg
     * @param valuta
     * @return
     */
    public static Hashtable<Object, ChiusuraPartite> trovaSaldoPartita(Connection connection,
                                               String azienda,
                                               String esercizio,
                                               Date datReg,
                                               Long numReg,
                                               Integer valuta)
    {
        Hashtable<Object, ChiusuraPartite> result = new Hashtable<Object, ChiusuraPartite>();

        // The join to PRI_NOTA_C supplies the subject of each journal line; ORDER BY PP_UID_RIGA
        // is required because the loop below groups consecutive rows by that value.
        String sql = "SELECT PP.*, "
                   + "      C.PNC_SOGGETTO AS SOGGETTO "
                   + "FROM PRI_NOTA_PART PP "
                   + " INNER JOIN PRI_NOTA_C C "
                   + "         ON PP.PP_FILTER = C.PNC_FILTER "
                   + "        AND PP.PP_ESERCIZIO = C.PNC_ESERCIZIO "
                   + "        AND PP.PP_DATREG = C.PNC_DATREG "
                   + "        AND PP.PP_NUMREG = C.PNC_NUMREG "
                   + "        AND PP.PP_UID_RIGA = C.PNC_UID_RIGA"
                   + " WHERE PP_FILTER = ? "
                   + " AND   PP_ESERCIZIO = ? "
                   + " AND   PP_NUMREG = ? "
                   + " AND   PP_DATREG = ? "
                   + " ORDER BY PP_UID_RIGA";

        DaoQuery dq = new DaoQuery (connection, sql);
        dq.addParameter(1,azienda);
        dq.addParameter(2,esercizio);
        dq.addParameter(3,numReg);
        dq.addParameter(4,datReg);

        ResultSet rs = dq.executeQuery();

        if (rs != null)
        {
            Object riga = null;
            Object oldRiga = null;
            String soggetto = "";
            String idScad = "";
            String segno = "";
            DaoList ape = new DaoList();

            // All stored payments of the registration are read into memory, and the loop builds
            // one ChiusuraPartite for each journal line.
            DaoListDb partChiuse = new DaoListDb(rs);
            int nRow = partChiuse.size();
            for (int z=0; z < nRow; z++)
            {
                riga = partChiuse.getValue(z,"PP_UID_RIGA");

                soggetto  = (String) partChiuse.getValue(z,"SOGGETTO");

                idScad = (String) partChiuse.getValue(z,"PP_UID_SCAD");
                segno = (String) partChiuse.getValue(z,"PP_SEGNO");
                Double pagato   = (Double)partChiuse.getValue(z,"PP_PAGATO");
                Double pagatoVal = (Double)partChiuse.getValue(z,"PP_PAGATOVAL");

                Long codicePartita = (Long)partChiuse.getValue(z,"PP_CODPART");
                // A change of journal line closes the previous group and loads the open items of
                // the new line's subject. With rows R1, R1, R2, the group R1 is stored when z is
                // 2, and R2 is stored after the loop.
                if (!riga.equals(oldRiga))
                {
                    if (oldRiga != null)
                    {
                        ape.sort("PAC_DTSCAD",true);
                        // Segno and subject of the finished group are taken from row z-1, its last
                        // row, because the loop variables already hold the new line's values.
                        String sogg = (String) partChiuse.getValue(z-1,"SOGGETTO");
                        String seg = (String) partChiuse.getValue(z-1,"PP_SEGNO");
                        result.put(oldRiga, new ChiusuraPartite (seg, sogg ,false, ape));
                    }
                    ape = caricaPartiteAperte(connection, azienda, soggetto, valuta);
                    oldRiga = riga;

                }
                // A due date that this registration settled in full no longer has a nonzero saldo,
                // so it is missing from the open list and is fetched by caricaPartitaScadenza and
                // merged in.
                int nriga = ape.findRow(idScad,"PAC_UID_SCAD");
                if (nriga == -1)
                {
                   // Scadenza non più aperta: la si recupera direttamente dalla partita
                   DaoList totSaldate = caricaPartitaScadenza (connection, azienda, codicePartita, idScad);
                   if (totSaldate != null)
                   {
                       ape.merge(totSaldate);
                   }
                   nriga = ape.findRow(idScad,"PAC_UID_SCAD");
                }

                if (nriga != -1)
                {
                    // The stored payment is applied back onto the row: D payments go to the dare
                    // columns and others to the avere columns, using the same operation code.
                    if (segno.equals("D"))
                    {
                        ape.cellOperation(nriga,"PAC_DARE",2, 1,pagato);
                        ape.cellOperation(nriga,"PAC_DAREV",2, 1,pagatoVal);

                    }
                    else
                    {
                        ape.cellOperation(nriga,"PAC_AVERE",2, 1,pagato);
                        ape.cellOperation(nriga,"PAC_AVEREV",2, 1,pagatoVal);
                    }

                    // For the saldo, D payments use the same operation code as on dare, while
                    // other payments use a different one.
                    if (segno.equals("D"))
                    {
                        ape.cellOperation(nriga,"PAC_SALDO",2, 1 ,pagato);
                        ape.cellOperation(nriga,"PAC_SALDOV",2, 1  ,pagatoVal);
                    }
                    else
                    {
                        ape.cellOperation(nriga,"PAC_SALDO",2, 0 ,pagato);
                        ape.cellOperation(nriga,"PAC_SALDOV",2, 0  ,pagatoVal);
                    }

                    // VALORE and VALORE_VAL are set to the stored amounts, so the rebuilt list
                    // carries the payment in the columns that scriviChiusura reads.
                    ape.setValue(nriga,"VALORE",pagato);
                    ape.setValue(nriga,"VALORE_VAL",pagatoVal);
                }
            }

            // Stores the last group, which no line change follows; riga is null only when the
            // query returned no rows, leaving the table empty.
            if (riga != null)
            {
                ape.sort("PAC_DTSCAD",true);
                result.put (riga, new ChiusuraPartite(segno, soggetto, false, ape));
            }
        }
        dq.close();
        return result;
    }

    /**
     * storna una chiusura precedentemente effettuata.<br>
     * Richiede come parametri:<br>
     * - esercizio<br>
     * - numero di registrazione<br>
     * - data di registrazione<br>
     * - id. riga della primanota da stornare (stringa vuota per tutte le righe)
     * @param esercizio
     * @param numreg
     * @param datreg
     * @param idRiga
     */
    public void stornaChiusura(String esercizio, Long numreg, Date datreg, String idRiga)
    {
        // idRiga must not be null: an empty string selects every line of the registration, while
        // any other value adds a fifth parameter for a single line.
        String sql = "SELECT * FROM PRI_NOTA_PART WHERE PP_FILTER=? AND PP_ESERCIZIO=? AND PP_NUMREG=? AND PP_DATREG=? ";
        if (!idRiga.equals(""))
        {
            sql += " AND PP_UID_RIGA=? ";
        }

        DaoQuery dq = new DaoQuery (this.p_connection, sql);
        dq.addParameter(1,this.p_azienda);
        dq.addParameter(2,esercizio);
        dq.addParameter(3,numreg);
        dq.addParameter(4,datreg);
        if (!idRiga.equals(""))
            dq.addParameter(5,idRiga);
        ResultSet rs = dq.executeQuery();
        // The rows are read before the delete because their amounts and item codes are needed to
        // reverse the updates.
        DaoList storno = new DaoListDb(rs);
        dq.close();

        // When nothing matches, no delete is run and no item is touched.
        if (storno.size() > 0) // Avvia il processo di storno
        {
            // The delete keys mirror the select filters, so it removes exactly the rows read into
            // storno.
            DaoQueryDML del = new DaoQueryDML (this.p_connection, "PRI_NOTA_PART");
            del.addKey(new KeyValue("PP_FILTER",Types.VARCHAR, this.p_azienda));
            del.addKey(new KeyValue("PP_ESERCIZIO",Types.VARCHAR, esercizio));
            del.addKey(new KeyValue("PP_NUMREG",Types.BIGINT, numreg));
            del.addKey(new KeyValue("PP_DATREG",Types.DATE, datreg));
            if (!idRiga.equals(""))
                del.addKey(new KeyValue("PP_UID_RIGA",Types.VARCHAR, idRiga));

            // Paid amounts and flags are reversed only when the delete succeeded; a failed delete
            // leaves everything as it was, and the method reports nothing either way.
            if (del.executeDelete())
            {
                Hashtable <String,Long> nPartite = new Hashtable<>();
                Iterator i = storno.iterator();

                while (i.hasNext())
                {
                    Object [] row = (Object[]) i.next();

                    Long numPart = (Long) DaoNumeric.getNotNullNumber(row[storno.getColumnIndex("PP_CODPART")],1);
                    String scad = (String) row[storno.getColumnIndex("PP_UID_SCAD")];
                    double pagato = ((Double) DaoNumeric.getNotNullNumber(row[storno.getColumnIndex("PP_PAGATO")],2)).doubleValue();
                    double pagatoVal = ((Double) DaoNumeric.getNotNullNumber(row[storno.getColumnIndex("PP_PAGATOVAL")],2)).doubleValue();
                    String segno = (String) row[storno.getColumnIndex("PP_SEGNO")];

                    // Negating the stored amounts makes aggiornaPagatoScadenze take back what
                    // scriviChiusura applied: a payment stored as 120.50 is passed as -120.50 with
                    // the same segno.
                    pagato = -pagato;
                    pagatoVal = -pagatoVal;

                    BaPrPartite part = new BaPrPartite (this.p_connection, this.p_azienda);
                    part.aggiornaPagatoScadenze(numPart,scad,segno,pagato,pagatoVal);

                    // Mette le partite da aggiornare su una tabella Hashtable
                    nPartite.put(numPart.toString(),numPart);
                }

                // Flags are recalculated only after all paid amounts have been reversed, so each
                // flag reflects every change made to its item.
                if (nPartite.size() > 0)
                {
                    Iterator it1 = nPartite.keySet().iterator();

                    while (it1.hasNext())
                    {
                        String key = (String) it1.next();

                        Long np = nPartite.get(key);

                        BaPrPartite aggChiu = new BaPrPartite(this.p_connection, this.p_azienda);
                        aggChiu.aggiornaFlagChiusura(np);
                    }
                }
            }
        }
    }
}
