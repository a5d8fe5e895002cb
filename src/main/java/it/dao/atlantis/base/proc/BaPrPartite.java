/*
 * Keeps the PARTITE ledger current: it updates the paid amounts and balance of single scadenze in
 * PARTITE_C, sets the PA_CHIUSA flag on PARTITE_T from the total balance, and looks up or deletes
 * partite. Compensation (netting) is the main flow. compensaPartite records a header in
 * PARTITE_COMP_T and one PARTITE_COMP_C row per chosen scadenza, marked "S", and applies each
 * amount to its scadenza. When the total is not zero it also creates a new balancing partita,
 * recorded on a row marked "C". stornaCompensazione reads those rows back to subtract the "S"
 * amounts, delete the "C" partite and recompute the closing flags. accorpaRibaClienti runs
 * compensaPartite once per group of open client RB scadenze and builds a text log.
 */
package it.dao.atlantis.base.proc;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnCompPartite;
import it.dao.atlantis.base.data.entity.BaEnCompPartiteRiga;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnPartita;
import it.dao.atlantis.base.data.entity.BaEnPartitaScadenza;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoCounter;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.stream.IntStream;

// ############################################################
// # Atlantis - classe per l'aggiornamento delle partite.				#
// ############################################################

public class BaPrPartite
{
	// Dichiarazioni
	private Connection p_connection;
	/**
	 * Company code; every query and key in this class filters on it through the *_FILTER columns.
	 */
	private String		p_azienda;
  /**
   * Number of decimals for amounts, read once from the system setup; every balance written or
   * compared here is rounded to it.
   */
  private int     p_nDec;
  /**
   * Text log filled by accorpaRibaClienti and returned by getLogAccorpamentoRiBaClienti; it is
   * empty until that method runs.
   */
  private StringBuilder p_logAccRiba;


	/**
	 * The connection passed here is the one every instance method reads and writes through, so an
	 * instance built on a transaction's connection works inside that transaction.
	 */
	public BaPrPartite(Connection connection, String azienda)
  {
    p_logAccRiba   = new StringBuilder();
		p_connection = connection;
		p_azienda    = azienda;
    p_nDec = DaoSingletonObjectProvider.getSysSetupProvider(connection, azienda).getNumDecimalAmount();
	}

  
  /**
   * Aggiorna il flag di chiusura della partita
   * in base al saldo complessivo delle scadenze.
   */
	public void aggiornaFlagChiusura(Long codicePartita)
	{
		// Dichiarazioni
		String			SQLString;
		DaoQuery   	DQuery;
		Object[]  	oRows;
		Integer				valutaEserc;
		BaEnEsercizio		enEser;
	
		/* 
		 * la query riporta l'importo 
		 * nella divisa della partita
		 */
		SQLString = 	"SELECT SUM(PAC_SALDO), "
				+ 				"SUM(PAC_SALDOV), "
				+ 				"PA_VALUTA, "
				+ 				"PA_ESERCIZIO "
			+ 		"FROM PARTITE_C "
			+ 			"INNER JOIN PARTITE_T "
			+ 					"ON PA_FILTER = PAC_FILTER "
			+ 				 "AND PA_CODICE = PAC_CODICE "
			+ 			"WHERE PAC_FILTER = ? "
			+ 		"AND   PAC_CODICE = ? "
			+ 			"GROUP BY PA_VALUTA, PA_ESERCIZIO ";

		DQuery = new DaoQuery(p_connection, SQLString);
		DQuery.addParameter(1, p_azienda);
		DQuery.addParameter(2, codicePartita);
		oRows = DQuery.getRow();
		DQuery.close();
		
		
		// A null row means the partita has no scadenze, for example after cancellaPartita. In that
		// case the flag is left untouched.
		if (oRows != null)
		{
			// Esegui l'aggiornamento
			
			// Recupera la valuta di conto dall'esercizio
			enEser = new BaEnEsercizio(p_connection, p_azienda, DaoString.getNotNullString(oRows[3]));
			// Reads the account currency of the exercise the partita belongs to, defaulting to 0
			// when the field is empty.
			valutaEserc = (Integer) enEser.GetField("ES_VALUTA", new Integer(0));
      
      // Both sums cover every scadenza of the partita. The GROUP BY columns come from the single
      // header row, so the query yields at most one row.
      double saldo = (Double) DaoNumeric.getNotNullNumber(oRows[0],2);
      double saldoV = (Double) DaoNumeric.getNotNullNumber(oRows[1],2);
      
      // Se la valuta di conto è la stessa della partita 
      // il saldo valuta è zero
      if (DaoNumeric.toInteger(oRows[2]).equals(valutaEserc))
        saldoV = 0.0;
      // For example, a saldo of 0.004 with 2 decimals rounds to 0.00 and the partita is marked
      // closed "S"; any other total leaves it open as "N".
      double saldoTot = DaoMath.round(saldo + saldoV, p_nDec);

			DaoQueryDML upd = new DaoQueryDML(p_connection,"PARTITE_T");
      // The exact comparison with 0.0 relies on the rounding just above, which removes
      // floating-point residue from the sum.
      if (saldoTot == 0.0)
        upd.addField(new FieldValue("PA_CHIUSA", Types.VARCHAR,"S"));
      else
        upd.addField(new FieldValue("PA_CHIUSA", Types.VARCHAR,"N"));
      upd.addKey(new KeyValue("PA_FILTER",Types.VARCHAR,p_azienda));
      upd.addKey(new KeyValue("PA_CODICE",Types.BIGINT,codicePartita));
      upd.executeUpdate();        
		}
	}

	/** 
   * metodo per aggiornare i pagato delle scadenze
   * passate, anche per gli importi in valuta
   */
	public boolean aggiornaPagatoScadenze(Long numPart, String codScad, String segno, double pagato,
                                        double pagatoVal)
	{
		// Stays false when no scadenza matches the three keys, so callers can tell a missing
		// scadenza from a saved one.
		boolean result = false;

		String sql = "SELECT * FROM PARTITE_C WHERE PAC_FILTER=? AND PAC_CODICE=? AND PAC_UID_SCAD=? ";   	  
		DaoQuery aggScad = new DaoQuery(p_connection,sql);   	  
		aggScad.addParameter(1,p_azienda);
  	aggScad.addParameter(2,numPart);
  	aggScad.addParameter(3,codScad);
  	ResultSet rs = aggScad.executeQuery();
  	if (rs != null)
  	{
  		DaoListDb part = new DaoListDb(rs);
  		// The key triple identifies a single scadenza, so only row 0 is touched.
  		if (part.size() > 0)
  		{
  			// "D" sends the amounts to the dare columns; any other value sends them to the avere
  			// columns. stornaCompensazione calls this with the same segno and negated amounts to
  			// reverse an earlier compensation.
  			if (segno.equals("D"))
        {
  				part.cellOperation(0, "PAC_DARE", 2, 0, new Double(pagato));
          part.cellOperation(0, "PAC_DAREV",2,0,new Double(pagatoVal));
        }
  			else
      		{
  				part.cellOperation(0, "PAC_AVERE", 2, 0, new Double(pagato));
          part.cellOperation(0,"PAC_AVEREV",2,0,new Double(pagatoVal));
        }
        double impDare   = (Double) part.getValue(0,"PAC_DARE");
        double impDareV  = (Double) part.getValue(0,"PAC_DAREV");
        double impAvere  = (Double) part.getValue(0,"PAC_AVERE");
        double impAvereV = (Double) part.getValue(0,"PAC_AVEREV");
        // Both balances are recomputed from the stored columns rather than adjusted by the amount.
        // For example, dare 100 and avere 100 give a saldo of 0. The same rule applies to the
        // currency pair.
        part.setValue(0,"PAC_SALDO",new Double(DaoMath.round(impDare - impAvere,p_nDec)));
        part.setValue(0,"PAC_SALDOV",new Double(DaoMath.round(impDareV - impAvereV,p_nDec)));
  			Vector<KeyValue> key = new Vector<KeyValue>();
  			key.add(new KeyValue("PAC_FILTER",Types.VARCHAR,p_azienda));
  			key.add(new KeyValue("PAC_CODICE",Types.BIGINT,numPart));
  			key.add(new KeyValue("PAC_UID_SCAD",Types.VARCHAR,codScad));

  			// Writes the changed row back with the three key columns as its identity; the result
  			// of this save is the value the method returns.
  			result = part.saveData(p_connection,"PARTITE_C",key);
  		}
  	}
	  // Closed on every path, including when the result set is null.
	  aggScad.close();
	  return result;
	}

	/**
   * Metodo per la cancellazione di una partita
   */
	public static boolean cancellaPartita(Connection connection, String azienda, Long codPart)
	{
		// Static so it can be used without an instance; it works on the connection it is given,
		// which may be a transaction's connection.
		boolean result = false;
    
    // The scadenze are deleted before the header, and the header is deleted only when the first
    // delete reports success. A false result may therefore mean the header is still there.
    DaoQueryDML delC = new DaoQueryDML(connection,"PARTITE_C");
    delC.addKey(new KeyValue("PAC_FILTER",Types.VARCHAR,azienda));
    delC.addKey(new KeyValue("PAC_CODICE",Types.BIGINT,codPart));
    result = delC.executeDelete();
    if (result)
    {   
      DaoQueryDML delT = new DaoQueryDML(connection,"PARTITE_T");
      delT.addKey(new KeyValue("PA_FILTER",Types.VARCHAR,azienda));
      delT.addKey(new KeyValue("PA_CODICE",Types.BIGINT,codPart));
      result = result && delT.executeDelete();
    }

		return result;
	}

	/**
	 * Finds the scadenze of the partita created by a registration, identified by exercise,
	 * registration date and number, with one row per scadenza in PAC_RIGA order.
	 */
	public static DaoList trovaPartita(Connection connection, String azienda,String esercizio, Date datReg, Long numReg)
	{
		DaoList        partita;
		ResultSet			 rsSet;
		DaoQuery   		 DQuery;
		String[]			 iName;
		String				 SQL;
	
		// If the query fails, an empty list without the renamed columns is returned instead of
		// null.
		partita = new DaoList();
		SQL = 	"SELECT PA_CODICE,PAC_RIGA,PAC_DARE,PAC_AVERE,PAC_SALDO,PAC_DAREV,PAC_AVEREV,PAC_SALDOV," +
            "PAC_UID_SCAD " +
				 	"FROM PARTITE_C INNER JOIN PARTITE_T " +
					"ON PA_FILTER=PAC_FILTER AND PA_CODICE=PAC_CODICE " +
					"WHERE PA_FILTER=? AND PA_ESERCIZIO=? AND PA_DATREG=? AND PA_NUMREG=? "+
          "ORDER BY PAC_RIGA";
		
  	DQuery = new DaoQuery(connection, SQL);
    DQuery.addParameter(1,azienda);
    DQuery.addParameter(2,esercizio);
    DQuery.addParameter(3,datReg);
    DQuery.addParameter(4,numReg);
    rsSet = DQuery.executeQuery();
    
		if (rsSet != null)
		{
			partita = new DaoListDb(rsSet);
			// The aliases follow the SELECT column order position by position, so adding a column
			// to the query needs a matching name here.
			iName = new String[9];
			iName[0] = "CODICE";
			iName[1] = "NRIGA";
			iName[2] = "DARE";
			iName[3] = "AVERE";
			iName[4] = "SALDO";
      iName[5] = "DAREV";
      iName[6] = "AVEREV";
      iName[7] = "SALDOV";
      iName[8] = "ID";
      
			partita.setColumnName(iName);
		}
		DQuery.close();

		return partita;    
	}

	/**
	 * Returns the partita a compensation created as its balance (PCC_CREASALDA 'C'), with the dare
	 * and avere of each of its scadenze; there are no rows when the compensation netted to zero.
	 */
	public static DaoList trovaPartitaCreataCompensazione(Connection conn, String azienda, Long codCompensazione)
	{
    String SQL;
    DaoQuery dq;
    
    SQL = "SELECT C.PCC_CODPART CODICE, CP.PAC_DARE DARE, CP.PAC_AVERE AVERE "
      + "FROM PARTITE_COMP_C C "
      + "INNER JOIN PARTITE_C CP "
      + "ON C.PCC_FILTER = CP.PAC_FILTER "
      + "AND C.PCC_CODPART = CP.PAC_CODICE "
      + "WHERE PCC_FILTER=? AND PCC_CODICE=? "
      + "AND PCC_CREASALDA='C'";
    
    dq = new DaoQuery(conn,SQL);
    dq.addParameter(1,azienda);
    dq.addParameter(2,codCompensazione);
    return dq.getDaoList();
	}

	/** 
   * Il metodo cerca tutte le righe della compensazione
   * in modo da riportare allo stato iniziale
   * le partite scelte e diminuire
   * il valore delle partite compensata dall'importo
   * di ciascuna riga
   */
	public void stornaCompensazione(Long codCompensazione)
	{
		String  SQLString;
		DaoQuery   DQuery;
	
		// Estrai le scadenze auto agganciate alla partita di cui fare lo storno
		SQLString = "SELECT * FROM PARTITE_COMP_C WHERE PCC_FILTER=? AND PCC_CODICE=? ";

		// Loads every row of the compensation, both "S" rows for the offset scadenze and the "C"
		// row for the partita it created.
		DQuery = new DaoQuery(p_connection, SQLString);
		DQuery.addParameter(1, p_azienda);
    DQuery.addParameter(2, codCompensazione);
		ResultSet rs = DQuery.executeQuery();
		DaoList storno = new DaoListDb(rs);
		// The list is built from the result set before the query is closed, and the loop below
		// works on that list.
		DQuery.close();

		// Devo togliere dalle partite originale delle scadenze 
    // gli importi <pagato>
		if (storno.size() > 0)
		{
			// Salvo tutti i numeri di partite sulle quali fare l'aggiornamento del flag
			java.util.Hashtable<String, Long> nPartite = new Hashtable<String,Long>();
			Iterator i = storno.iterator();
			while (i.hasNext())
			{
				Object[] row = (Object[]) i.next();
				// Numeric nulls become zero defaults through getNotNullNumber, while the string
				// columns are cast directly, so PCC_CREASALDA must not be null for the equals test
				// below.
				Long numPart  = (Long)   DaoNumeric.getNotNullNumber(row[storno.getColumnIndex("PCC_CODPART")],1);
				String scad   = (String) row[storno.getColumnIndex("PCC_UID_SCAD")];
        double pagato = (Double) DaoNumeric.getNotNullNumber(row[storno.getColumnIndex("PCC_PAGATO")],2);
        double pagatoVal = (Double) DaoNumeric.getNotNullNumber(row[storno.getColumnIndex("PCC_PAGATOVAL")],2);
				String segno    = (String) row[storno.getColumnIndex("PCC_SEGNO")];
				String creaSalda = (String) row[storno.getColumnIndex("PCC_CREASALDA")];

				if (creaSalda.equals("S"))
				{
					// The amounts are stored as positive values by compensaPartite, so negating
					// them makes the same update subtract what was applied.
					pagato    = -pagato;  // Sottraggo l'importo
					pagatoVal = -pagatoVal;
					// A fresh instance on the same connection and company; it behaves the same as
					// calling the method on this instance.
					BaPrPartite part = new BaPrPartite(p_connection, p_azienda);
					part.aggiornaPagatoScadenze(numPart, scad, segno, pagato, pagatoVal);
				}
				else if (creaSalda.equals("C"))
				{
          // The "C" row names the balancing partita created by the compensation; this deletes its
          // scadenze and header.
          cancellaPartita(p_connection, p_azienda, numPart);
				}
				// Keyed by the string form of the number, so a partita that appears on several
				// rows gets its flag recomputed once.
				nPartite.put(numPart.toString(), numPart);
			}

			// Se sono state riportate partite originali,
      // eseguo un aggiornamento del flag
			if (nPartite.size() > 0)
			{
				// Runs after all amounts are reversed so each flag reflects the final balance.
				// Deleted partite find no scadenze and their flag update is skipped.
				Iterator it = nPartite.keySet().iterator();
				while (it.hasNext())
				{
					String key = (String) it.next();
					Long np = nPartite.get(key);
          BaPrPartite aggChiu = new BaPrPartite(p_connection,p_azienda);
          aggChiu.aggiornaFlagChiusura(np);
				}
			}
		}
	}

	/** 
   * metodo per effettuare la compensazione
   * delle partite selezionate, anche
   * per gli importi in valuta
   */
	public Long compensaPartite(String codSoggetto, String tipoCliFor, Integer valuta, DaoList dataList,
														  int[] selezione, boolean accorpaRiba)
    throws Exception	
	{
		// Returns the new compensation number on commit. Any failed save rolls back the
		// transaction and throws, and the method also throws when no transaction can be started.
		long					  nComp;
		BaEnCompPartite		comp;
		BaEnPartita				enPart;
		BaEnPartitaScadenza enScad;
    BaEnCompPartiteRiga enRiga;
		boolean						result;
		DaoSafeTransaction trans;
		Connection				conn;
    DaoSysSetupProvider prov;
    SimpleDateFormat df;
    DaoCounter dcPart;
		
		// Prendi l'ultimo numero dell'archivio compensazioni PARTITE_COMP_T
    nComp = BaEnCompPartite.getProgressivo(p_connection, p_azienda);
    // Same value as p_nDec, read again from the setup provider and used for all rounding in this
    // method.
    int nDec = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_azienda).getNumDecimalAmount();

    prov = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_azienda);
    df = new SimpleDateFormat(prov.getDispDataFormat());
    
		// Effettua la transazione
		result = true;
		trans  = new DaoSafeTransaction();

		// Every write below goes through the transaction connection conn. The compensation number
		// read just before and the PARTITE counter further down use p_connection instead.
		if (trans.beginTransaction())
		{
			// Inizializza gli oggetti della transazione
			conn = trans.getConnection();
			// A helper bound to the transaction connection, so scadenze updates and flag
			// recomputation see the rows written in this transaction.
			BaPrPartite part = new BaPrPartite(conn, p_azienda);
			comp = new BaEnCompPartite(conn, Long.valueOf(nComp));
			
			// Fai i settaggi di base
			comp.SetField("PC_CODICE", nComp);
			comp.SetField("PC_CODSOGG", codSoggetto);
			comp.SetField("PC_NOTE", "");

			// Effettua la memorizzazione nella PARTITE_COMP_T
			result = result && comp.Save();

			// Rows are added only when the PARTITE_COMP_T header saved.
			if (result)
			{
				// Running totals of the selected balances in account and foreign currency; their
				// sum decides whether a balancing partita is created and on which side.
				Double saldoCreazione = 0.0;
        Double saldoCreazioneVal = 0.0;
        StringBuilder descrCreazPartita = new StringBuilder();
				
				// selezione holds row indexes into dataList, which must carry PAC_UID_SCAD,
				// PAC_CODICE, PAC_SALDO and PAC_SALDOV. Compensation rows are numbered k+1 in
				// selection order.
				for (int k=0; k<selezione.length; k++)
				{
					String uid = DaoString.getNotNullString(dataList.getValue(selezione[k], "PAC_UID_SCAD"));
          Long nPartita = DaoNumeric.toLong(dataList.getValue(selezione[k], "PAC_CODICE"));
          Double saldo = DaoNumeric.toDouble(dataList.getValue(selezione[k], "PAC_SALDO"));
          Double saldoVal = DaoNumeric.toDouble(dataList.getValue(selezione[k], "PAC_SALDOV"));
					// For example, a saldo of -120.50 gives segno "D" and a paid amount of 120.50
					// on the dare columns, while a saldo of 300 gives "A" and 300 on the avere
					// columns.
					String segno = saldo < 0 ? "D" : "A";
					
					// Sommo per inizializzare il nuovo importo della creazione
					saldoCreazione += saldo;
          saldoCreazioneVal += saldoVal;
					
					// Estrai, inizializza e aggiorna il riferimento possibile nella PARTITE_COMP_C
					enRiga = new BaEnCompPartiteRiga(conn, Long.valueOf(nComp), Integer.valueOf(k+1));
					enRiga.SetField("PCC_FILTER", p_azienda);
					enRiga.SetField("PCC_CODICE", nComp);
					enRiga.SetField("PCC_RIGA", k+1);
					enRiga.SetField("PCC_CODPART", nPartita);
					enRiga.SetField("PCC_UID_SCAD", uid);
					enRiga.SetField("PCC_SEGNO", segno);
					// The amount is stored unsigned; its direction is carried by PCC_SEGNO, which
					// stornaCompensazione relies on when reversing.
					enRiga.SetField("PCC_PAGATO", Math.abs(saldo));
          enRiga.SetField("PCC_PAGATOVAL",Math.abs(saldoVal));
					// "S" marks an offset scadenza, which is reversed by subtracting this amount.
					enRiga.SetField("PCC_CREASALDA", "S");
					
					// Memorizza la riga in PARTITE_COMP_C
					result = result && enRiga.Save();
					
					// Aggiorna l'importo sulla scadenza 
					result &= part.aggiornaPagatoScadenze(nPartita, uid, segno,Math.abs(saldo),
                                                Math.abs(saldoVal));
          // The closing flag is recomputed right after the scadenza balance changes; its outcome
          // does not affect result.
          part.aggiornaFlagChiusura(nPartita);
					
					// Se fallito, esci e torna
					if (!result)
						break;
          
          // Recupera il numero e la data del documento di riferimento 
          // dalla partita
          enPart = new BaEnPartita(nPartita);
          // The partita's own document number, series and date feed the description of the
          // balancing partita. This step runs only for rows that saved, because of the break
          // above.
          String nDoc = ((String) enPart.GetField("PA_NUMDOC","")).trim();
          String serieDoc = ((String) enPart.GetField("PA_SERIEDOC","")).trim();
          Date dtDoc = (Date) enPart.GetField("PA_DATDOC",null);
          // Tracks whether this partita contributed a number or series, which decides whether the
          // " - " separator is added.
          boolean foundRifDoc = false;
          if (!nDoc.equals(""))
          { 
            String rifNdoc = "0";
            try
            {
              // Strips leading zeros from numeric document numbers, for example "0012" becomes
              // "12".
              rifNdoc = String.valueOf(Long.valueOf(nDoc));
            }
            catch (Exception ex)
            {
              // A non-numeric number such as "A12" fails to parse, and the raw text is used
              // instead.
              rifNdoc = "0";
            }
            // A document number of "0" itself also falls back to the raw text.
            descrCreazPartita.append(rifNdoc.equals("0") ? nDoc : rifNdoc);
            foundRifDoc = true;
          }
          if (!serieDoc.equals(""))
          { 
            descrCreazPartita.append("/" + serieDoc);
            foundRifDoc = true;
          }
          if (dtDoc != null)
          {
            descrCreazPartita.append(" del " + df.format(dtDoc));
          }
          if (foundRifDoc)
          {
            descrCreazPartita.append(" - ");
            // The "Rif.doc. " prefix goes at the very start, and only when the first selected
            // partita supplied a number or series.
            if(k ==0)
            {
              descrCreazPartita.insert(0,"Rif.doc. ");
            }
          }
				}
				
				// Se è stato passato un importo valido da salvare 
				// (quindi diverso da zero), effettuo la creazione a saldo
				if (DaoMath.round(saldoCreazione,nDec) != 0)
				{
	        // Prendi l'ultimo numero per la partita dall'archivio PARTITE
					dcPart = new DaoCounter(p_connection, "", "PARTITE", p_azienda);
          // Advances the PARTITE counter by one and uses the new value as the code of the
          // balancing partita.
          long newPart = dcPart.getCounter()+1;
          dcPart.setCounter(newPart);
          
          // Calcola il cambio in base alla valuta
          BaPrCalcCambio cambio = new BaPrCalcCambio(conn, p_azienda, valuta.intValue(), new Date());
          
					// Crea la nuova partita di testata (PARTITE_T)
					enPart = new BaEnPartita(conn, Long.valueOf(newPart));
					enPart.SetField("PA_CODICE", newPart);
					enPart.SetField("PA_TIPO", tipoCliFor);
					// The new header gets empty document fields; its payment code, ABI and CAB are
					// copied from the first selected row only when accorpaRiba is set.
					enPart.SetField("PA_MANUALE", "M");
          enPart.SetField("PA_CODSOGG", codSoggetto);
					enPart.SetField("PA_NUMDOC", "");
					enPart.SetField("PA_SERIEDOC", "");
          enPart.SetField("PA_VALUTA", valuta);
          enPart.SetField("PA_CAMBIO", cambio.getCambio());
					enPart.SetField("PA_TOTDOC", 0.00);
          enPart.SetField("PA_TOTDOCV",0.00);
					enPart.SetField("PA_IBAN", "");
					enPart.SetField("PA_CHIUSA", "N");
					enPart.SetField("PA_CODPAG", (accorpaRiba ? dataList.getValue(selezione[0], "PA_CODPAG") : ""));
					enPart.SetField("PA_CODABI", (accorpaRiba ? dataList.getValue(selezione[0], "PA_CODABI") : ""));
					enPart.SetField("PA_CODCAB", (accorpaRiba ? dataList.getValue(selezione[0], "PA_CODCAB") : ""));
          // The description is cut to 255 characters and the trailing " - " left by the last
          // partita is trimmed.
          enPart.SetField("PA_DESCR",DaoString.rTrim(DaoString.cutTo(descrCreazPartita.toString(),255)," - "));

					// Memorizza il nuovo record su PARTITE_T
					result = result && enPart.Save();
					
					// Crea la nuova scadenza unica
					if (result)
					{
						// The balancing partita gets a single scadenza, row 1, dated from the
						// first selected row in RB mode and otherwise with the current date.
						enScad = new BaEnPartitaScadenza(conn, Long.valueOf(newPart), Integer.valueOf(1));
						enScad.SetField("PAC_CODICE", newPart);
						enScad.SetField("PAC_RIGA", 1);
						enScad.SetField("PAC_DTSCAD", (accorpaRiba ? dataList.getValue(selezione[0], "PAC_DTSCAD") : new Date()));
						// Only one side is filled. For example, totals of 300 and -120.50 give
						// 179.50: PAC_DARE is 179.50, PAC_AVERE is 0, and PAC_SALDO is 179.50.
						enScad.SetField("PAC_DARE", (saldoCreazione > 0) ? DaoMath.round(Math.abs(saldoCreazione),nDec) : 0.0);
						enScad.SetField("PAC_AVERE", (saldoCreazione < 0) ? DaoMath.round(Math.abs(saldoCreazione),nDec) : 0.0);
						enScad.SetField("PAC_SALDO", DaoMath.round(saldoCreazione,nDec));
            enScad.SetField("PAC_DAREV", (saldoCreazioneVal > 0) ? 
              DaoMath.round(Math.abs(saldoCreazioneVal),nDec) : 0.0);
						enScad.SetField("PAC_AVEREV", (saldoCreazioneVal < 0) ? 
              DaoMath.round(Math.abs(saldoCreazioneVal),nDec) : 0.0);
						// The foreign currency side follows the same rule using its own total,
						// independently of the account currency sign.
						enScad.SetField("PAC_SALDOV", DaoMath.round(saldoCreazioneVal,nDec));
            // Uid della scadenza: codice partita e suffisso numerico univoco
            enScad.SetField("PAC_UID_SCAD", DaoString.padl("" + newPart, 6, '0') + '_' + 
              DaoString.getNumUid(18));
						// The scadenza starts with no distinta number or distinta exercise.
						enScad.SetField("PAC_NUMDIST", 0);
						enScad.SetField("PAC_ESERDIST", "");
            enScad.SetField("PAC_NOTE", "");

						// Memorizza su PARTITE_C
						result = result && enScad.Save();
					}

					// Crea uno spazio su PARTITE_COMP_C per la partita nuova
					enRiga = new BaEnCompPartiteRiga(conn, Long.valueOf(nComp), Integer.valueOf(selezione.length+1));
					// The balancing partita is recorded as the row after the last selected one,
					// selezione.length+1, with no scadenza uid.
					enRiga.SetField("PCC_FILTER", p_azienda);
					enRiga.SetField("PCC_CODICE", nComp);
					enRiga.SetField("PCC_RIGA", selezione.length+1);
					enRiga.SetField("PCC_CODPART", newPart);
					enRiga.SetField("PCC_UID_SCAD", "");
					// The sign is the reverse of the per-row rule: a positive total gives "A",
					// matching the avere side used for positive balances above.
					enRiga.SetField("PCC_SEGNO", (saldoCreazione < 0) ? "D" : "A");
					enRiga.SetField("PCC_PAGATO", Math.abs(saldoCreazione));
          enRiga.SetField("PCC_PAGATOVAL"  ,Math.abs(saldoCreazioneVal));
					// "C" marks the created partita, which stornaCompensazione deletes instead of
					// adjusting.
					enRiga.SetField("PCC_CREASALDA", "C");
					
					// Memorizza la riga in PARTITE_COMP_C
					result = result && enRiga.Save();
				}
			}
			
			// Finalizza la transazione
			if (!result)
			{
				// Undoes every write made on conn, so neither the header nor any scadenza update
				// is kept.
				trans.rollback();
				throw new Exception("Errore. Operazione non eseguita.");
			}
      else
      {
        trans.commit();
        return nComp;
      }
		}
		else
			throw new Exception("Errore. Impossibile crea transazione database.");
	}

  /**
   * Holds the log of the latest accorpaRibaClienti run, or an empty string if it has not run on
   * this instance.
   */
  public String getLogAccorpamentoRiBaClienti()
  {
    return p_logAccRiba.toString();
  }
  
	/**
   * metodo per accorpare le scadenze aperte relative
   * ai pagamenti con ri.ba. dello stesso
   * cliente, con la stessa data di scadenza
   * e coordinate bancarie
   */
	public ArrayList<Long> accorpaRibaClienti() throws Exception
	{
		DaoQuery							 dq;
		DaoList								 listCli;
		Long 									 nComp;
		String 								 codSogg, abi, cab;
		DaoList								 dlScad;
		Hashtable<String,Object> filtro;
    Date									 dtScad;
    ArrayList<Long>        result = new ArrayList<Long>(); 
    // The log is reset at each run, so it describes only the groups handled by this call.
    p_logAccRiba = new StringBuilder();
    // The main frame supplies the account currency used both for the grouping query and for each
    // compensation.
    Main mn = UtSingletonObjectProvider.getMainframe();

    // Estrai tutti i codici dei clienti con piu pagamenti 
		dq = new DaoQuery(p_connection, "SELECT PA_CODSOGG, "
                                    + "       PAC_DTSCAD, "
                                    + "       PA_CODABI, "
                                    + "       PA_CODCAB "
                                    + "FROM (SELECT PA_CODSOGG, "
                                    + "             PAC_DTSCAD, "
                                    + "             PAC_SALDO, "
                                    + "             PA_CODABI, "
                                    + "             PA_CODCAB       "
                                    + "		 FROM PARTITE_T         "
                                    + "		   INNER JOIN PARTITE_C "
                                    + "		            ON PA_FILTER = PAC_FILTER "
                                    + "			         AND PA_CODICE = PAC_CODICE "
                                    + "		   INNER JOIN PAGAMENTI_T "
                                    + "				       ON PA_FILTER = PAGAMENTI_T.PG_FILTER "
                                    + "              AND PA_CODPAG = PAGAMENTI_T.PG_CODICE "
                                    + "		 WHERE PA_CHIUSA = 'N' "
                                    + "		 AND   PA_FILTER = ? "
                                    + "		 AND   PA_VALUTA = ? "
                                    + "	   AND   PAC_SALDO <> 0 "
                                    + "		 AND   PA_TIPO = 'C' "
                                    + "		 AND   PG_TIPO = 'RB') TMP "
                                    + "GROUP BY PA_CODSOGG, "
                                    + "         PAC_DTSCAD, "
                                    + "         PA_CODABI, "
                                    + "         PA_CODCAB "
                                    + "HAVING COUNT(PA_CODSOGG) > 1 "
                                    + "   AND COUNT(PAC_DTSCAD) > 1 "
                                    + "   AND COUNT(PA_CODABI) > 1"
                                    + "   AND COUNT(PA_CODCAB) > 1");

    // The query keeps open client partite paid by RB with a non-zero scadenza balance. It groups
    // them by client, due date, ABI and CAB and returns only groups with more than one scadenza.
    dq.addParameter(1,p_azienda);
    dq.addParameter(2,mn.getValuta());
		listCli = dq.getDaoList();
    
    // Each group becomes its own compensaPartite call with its own transaction. An exception stops
    // the loop, but groups already handled stay committed.
    for (int z=0; z<listCli.size(); z++)
    {
      codSogg = DaoString.getNotNullString(listCli.getValue(z, "PA_CODSOGG"));
			dtScad  = (Date) listCli.getValue(z, "PAC_DTSCAD");
      abi     = DaoString.getNotNullString(listCli.getValue(z, "PA_CODABI"));
      cab     = DaoString.getNotNullString(listCli.getValue(z, "PA_CODCAB"));
      // Estrai le scadenze con questa data di scadenza,
      // ABI e CAB (che potrebbero essere stringhe vuote);
      // prima si caricano tutte le partite aperte del cliente
      // in modo da poterle filtrare in memoria
      DaoList dlScadTmp = BaPrPrimanotaPartite.caricaPartiteAperte(p_connection, p_azienda, codSogg,
                                                                   mn.getValuta());
			// The in-memory filter repeats the grouping keys, so dlScad holds the scadenze of that
			// client, date and bank coordinates.
			filtro = new Hashtable<String,Object>();
			filtro.put("PA_TIPO","C");
			filtro.put("PG_TIPO","RB");
			filtro.put("PAC_DTSCAD",dtScad);
			filtro.put("PA_CODABI",abi);
			filtro.put("PA_CODCAB",cab);
			dlScad = dlScadTmp.getRows(filtro);
			if (!dlScad.isEmpty())
			{
				// Every filtered row is selected, and accorpaRiba is true, so the balancing
				// partita takes its payment code, bank coordinates and due date from the first
				// row.
				nComp = compensaPartite(codSogg, "C", mn.getValuta(), dlScad, IntStream.range(0, dlScad.size()).toArray(), true);
        result.add(nComp);
        // Compila un log con le scadenze compensate
        BaEnSoggetto enSogg = new BaEnSoggetto(codSogg);
        p_logAccRiba.append(System.lineSeparator());
        p_logAccRiba.append("Compensazione n. ").append(nComp)
                .append(" per cliente: ").append(codSogg)
                .append(" - ").append(enSogg.GetFieldString("SO_RAGSOC"))
                .append(System.lineSeparator())
                .append("Dettaglio effetti accorpati:").append(System.lineSeparator());
        // One log line per merged scadenza, showing due date, balance, document number and series,
        // and the document date or "-" when it is null.
        for (int xx=0; xx<dlScad.size(); xx++)
        {
          p_logAccRiba.append("Scadenza del ")
                  .append(UtSingletonObjectProvider.getDateFormatter().format((Date) dlScad.getValue(xx, "PAC_DTSCAD")));
          p_logAccRiba.append(" importo ")
                  .append(UtSingletonObjectProvider.getAmountNumberFormatter().getFormatter().format
                  (DaoNumeric.toDouble(dlScad.getValue(xx, "PAC_SALDO"))));
          p_logAccRiba.append(" rif. doc. n. ")
                  .append(DaoString.getNotNullString(dlScad.getValue(xx, "PA_NUMDOC")));
          p_logAccRiba.append("/")
                  .append(DaoString.getNotNullString(dlScad.getValue(xx, "PA_SERIEDOC")));
          p_logAccRiba.append(" del ");
          if (dlScad.getValue(xx, "PA_DATDOC") != null)
          {
            p_logAccRiba.append(UtSingletonObjectProvider.getDateFormatter()
                .format((Date) dlScad.getValue(xx, "PA_DATDOC")));
          }
          else
            p_logAccRiba.append("-");
          
          p_logAccRiba.append(System.lineSeparator());
        }
      }
		}
    return result;
  }

}
