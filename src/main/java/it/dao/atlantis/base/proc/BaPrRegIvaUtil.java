/*
 * Static helpers for the IVA register procedures, all working through a JDBC connection passed in
 * by the caller and holding no state besides one constant. They read register, period and
 * settlement flags, extract journal rows for one register, check protocol numbering, rebuild
 * per-rate progressive totals and compute a periodic settlement. estraiDati returns the rows
 * (TIPO, PNT_NUMREG, PNT_DATREG, PNT_NPROT, PNT_SERIEPROT, PNC_CODIVA, IMPON, IMPOSTA,
 * IMPOSTA_DETR, COMPET) that controllaProgressioneProtocollo and aggiornaProgressivi read by
 * column name. aggiornaProgressivi rewrites the PROG_IVA_T header and PROG_IVA_C rows of a
 * register. calcolaLiqPeriodica and the definitive-state checks later read those tables.
 */
package it.dao.atlantis.base.proc;

import it.dao.atlantis.base.data.entity.BaEnAttivitaIva;
import it.dao.atlantis.base.data.entity.BaEnFissiEsercizio;
import it.dao.atlantis.base.data.entity.BaEnLiquidazioneIva;
import it.dao.atlantis.base.data.entity.BaEnPeridoIva;
import it.dao.atlantis.base.data.entity.BaEnProgressivoRegistro;
import it.dao.atlantis.util.UtMath;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Frame;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 *
 * <p>
 * Title: BaPrRegIvaUtil
 * </p>
 *
 * <p>
 * Description: classe di utilità per le procedure dei registri iva
 * </p>
 *
 */
public class BaPrRegIvaUtil {

    /**
     * Sentinel activity code meaning all activities at once; getRegistroPrincipaleAttivita and
     * calcolaLiqPeriodica compare with equals, so any Integer holding -99 selects the summary
     * branch.
     */
    public static final Integer RIEPILOGO_ATTIVITA = new Integer(-99);

    /**
     * True when no PROG_IVA_T header of this company and exercise is flagged definitive; headers
     * of any period count, so one definitive period makes it false.
     */
    public static boolean isPrimaStampaEsericizio(Connection conn, String ditta, String esercizio) {

	DaoQuery dq = new DaoQuery(conn, "SELECT COUNT(PV_FILTER) NR FROM PROG_IVA_T " + "WHERE PV_FILTER=? AND " + "PV_ESERCIZIO=? AND "
		+ "PV_DEFINITIVI = 'S'");
	dq.addParameter(1, ditta);
	dq.addParameter(2, esercizio);
	// Zero matching headers is the only case that yields true, including an exercise with no
	// headers at all.
	long nr = dq.getCountFromQuery();
	return nr == 0;
    }

    /**
     * ritorna l'attivita iva di default
     *
     * @param conn Connection
     * @param ditta String
     * @return Integer 0 se non presente nessuna attività di default
     */
    public static Integer getAttivitaIva(Connection conn, String ditta) {

	// Looks for the activity flagged as main (AI_ATTPRINC = 'S'); only the row getRow returns is
	// used if several are flagged.
	DaoQuery dq = new DaoQuery(conn, "SELECT AI_CODICE " + "FROM ATTIVITA_IVA " + "WHERE AI_FILTER=? " + "AND AI_ATTPRINC='S'");
	dq.addParameter(1, ditta);
	Object[] row = dq.getRow();
	if (row != null) {
	    return DaoNumeric.toInteger(row[0]);
	}
	// 0 is the value callers get when no main activity is defined, and it is then used as an
	// activity code as is.
	return new Integer(0);
    }

    /**
     * se true = prorata si/no
     *
     * @param conn Connection
     * @param ditta String
     * @param esercizio String
     * @return boolean
     */
    public static boolean isProrata(Connection conn, String ditta, String esercizio) {

	// Reads the prorata flag from the company's main activity, not from the exercise; the
	// esercizio argument does not take part in the lookup.
	BaEnAttivitaIva enAttivitaIva = new BaEnAttivitaIva(conn, ditta, getAttivitaIva(conn, ditta));
	if (enAttivitaIva.Exists()) {
	    // A missing AI_PRORATA value defaults to "N", so only an explicit "S" enables prorata.
	    return ((String) enAttivitaIva.GetField("AI_PRORATA", "N")).equals("S");
	} else {
	    return false;
	}
    }

    /**
     * restituisce la % del prorata
     *
     * @param conn Connection
     * @param ditta String
     * @param esercizio String
     * @return BigDecimal
     */
    public static BigDecimal getPercProrata(Connection conn, String ditta, String esercizio) {

	// The percentage comes from the per-exercise fixed data; calcolaLiqPeriodica divides it by
	// 100, so 80 means 80%.
	BaEnFissiEsercizio enFissiEse = new BaEnFissiEsercizio(conn, ditta, esercizio);
	if (enFissiEse.Exists()) {
	    return DaoNumeric.toDecimal(enFissiEse.GetField("FE_PERCPRORATA"));
	} else {
	    // A missing exercise record yields zero.
	    return new BigDecimal(BigInteger.ZERO);
	}
    }

    /**
     *
     * @param conn Connection
     * @param ditta String
     * @param esercizio String
     * @param periodo String
     * @param tipoReg String
     * @param numReg Integer
     * @return String
     */
    public static String caricaAnnotazioni(Connection conn, String ditta, String esercizio, String periodo, String tipoReg, Integer numReg) {
	String result = "";
	// The header is keyed by company, exercise, period, register type and number; without it the
	// empty string is returned.
	BaEnProgressivoRegistro enReg = new BaEnProgressivoRegistro(conn, ditta, esercizio, periodo, tipoReg, numReg);
	if (enReg.Exists()) {
	    result = (String) enReg.GetField("PV_ANNOTAZIONI", "");
	}
	return result;
    }

    /**
     * @param conn Connection
     * @param ditta String
     * @param tipoReg String
     * @param numReg Integer
     *
     * @return boolean
     */
    public static boolean esisteRegistro(Connection conn, String ditta, String tipoReg, Integer numReg) {
	boolean result = false;
	// Counts register definitions; true if at least one row matches company, register code and
	// type.
	String sql = "SELECT COUNT(*) FROM ATTIVITA_IVA_REGISTRI "
		+ "WHERE AIR_FILTER=? AND AIR_CODREG=? AND AIR_TIPO=? ";
	DaoQuery dq = new DaoQuery(conn, sql);
	dq.addParameter(1, ditta);
	// Parameter 2 is the register number (AIR_CODREG) and 3 the type, in the order of the WHERE
	// clause, not the order of the method arguments.
	dq.addParameter(2, numReg);
	dq.addParameter(3, tipoReg);
	if (dq.getCountFromQuery() > 0) {
	    result = true;
	}
	return result;
    }

    /**
     * @param conn Connection
     * @param ditta String
     * @param tipoReg String
     * @param nReg Integer
     * @param nPag Integer
     * @param dtFinePeriodo Date
     *
     * @return Boolean
     */
    public static Boolean setPaginaRegistro(Connection conn, String ditta, String tipoReg, Integer nReg, Integer nPag, Date dtFinePeriodo) {

	// Only registers with page numbering enabled (AIR_NUMERAPAG = 'S') are updated; the page
	// number and the end-of-period date are stored together so caricaNumPagina can later tell
	// which year the page count belongs to.
	DaoQuery dq = new DaoQuery(conn, "UPDATE ATTIVITA_IVA_REGISTRI SET AIR_NPAG=?, AIR_DTSTAMPA=? "
		+ "WHERE AIR_FILTER=? AND " + "AIR_TIPO=? AND AIR_CODREG=? AND AIR_NUMERAPAG='S'");
	dq.addParameter(1, nPag);
	dq.addParameter(2, dtFinePeriodo);
	dq.addParameter(3, ditta);
	dq.addParameter(4, tipoReg);
	dq.addParameter(5, nReg);
	dq.executeUpdate();
	// No updated row means the register is missing or not page-numbered; the user gets a modal
	// warning and the caller gets false.
	if (dq.getAffectedRecords() <= 0) {
	    JOptionPane.showMessageDialog(null, "Errore durante l'aggiornamento del numero pagina sul registro!", "Attenzione",
		    JOptionPane.WARNING_MESSAGE);
	    return new Boolean(false);
	}
	return new Boolean(true);

    }

    /**
     * @param conn Connection
     * @param ditta String
     * @param esercizio String
     * @param periodo String
     * @param tipoReg String
     * @param numReg Integer
     *
     * @return boolean
     */
    public static boolean isPeriodoDefinitivo(Connection conn, String ditta, String esercizio, String periodo, String tipoReg, Integer numReg) {
	boolean result = false;
	// Reads the definitive flag of one register header for a given period.
	String sql = "SELECT PV_DEFINITIVI FROM PROG_IVA_T WHERE PV_FILTER=? AND PV_ESERCIZIO=? AND PV_PERIODO=? AND PV_TIPOREG=? AND PV_NREGIVA=? ";
	DaoQuery dq = new DaoQuery(conn, sql);
	dq.addParameter(1, ditta);
	dq.addParameter(2, esercizio);
	dq.addParameter(3, periodo);
	dq.addParameter(4, tipoReg);
	dq.addParameter(5, numReg);
	Object[] row = dq.getRow();
	if (row != null) {
	    // A null column becomes an empty string, so only "S" counts as definitive; a missing
	    // header gives false.
	    String defin = DaoString.getNotNullString(row[0]);
	    if (defin.equals("S")) {
		result = true;
	    }
	}
	dq.close();
	return result;
    }

    /**
     * @param conn Connection
     * @param ditta String
     * @param esercizio String
     * @return BigDecimal
     */
    public static BigDecimal getCreditoIvaInizioAnno(Connection conn, String ditta, String esercizio) {

	BigDecimal result = new BigDecimal("0");
	// Opening IVA credit of the exercise from COD_FISSI_ESE; zero is returned when the exercise
	// has no row.
	DaoQuery dq = new DaoQuery(conn, "SELECT FE_CREDIVA " + "FROM COD_FISSI_ESE " + "WHERE FE_FILTER=? AND FE_ESERCIZIO=? ");
	dq.addParameter(1, ditta);
	dq.addParameter(2, esercizio);
	Object[] row = dq.getRow();
	if (row != null) {
	    result = new BigDecimal(row[0].toString());
	}
	return result;
    }

    /**
     * @param conn Connection
     * @param ditta String
     * @param esercizio String
     * @return BigDecimal
     */
    public static BigDecimal getCreditoIvaInizioAnnoF24(Connection conn, String ditta, String esercizio) {

	BigDecimal result = new BigDecimal("0");
	// Same lookup as getCreditoIvaInizioAnno but on the FE_CREDF24 column.
	DaoQuery dq = new DaoQuery(conn, "SELECT FE_CREDF24 " + "FROM COD_FISSI_ESE " + "WHERE FE_FILTER=? AND FE_ESERCIZIO=? ");
	dq.addParameter(1, ditta);
	dq.addParameter(2, esercizio);
	Object[] row = dq.getRow();
	if (row != null) {
	    result = new BigDecimal(row[0].toString());
	}
	return result;
    }

    /**
     *
     * @param codEsercizio String
     * @param filtroMesiPeriodo String
     * @return Date[]
     */
    public static Date[] calcolaDatePeriodoIva(String codEsercizio, String filtroMesiPeriodo) {

	// Both entries stay null when the filter is empty or the year is not above 1900, so callers
	// must handle null dates.
	Date[] result = new Date[2];

	// The filter is a comma-separated list of month numbers; the first token becomes the start
	// month and every later token overwrites the end month, so only the first and last tokens
	// matter.
	StringTokenizer st = new StringTokenizer(filtroMesiPeriodo, ",");
	String first = "";
	String last = "";
	while (st.hasMoreTokens()) {
	    if (first.equals("")) {
		first = st.nextToken().trim();
	    } else {
		last = st.nextToken().trim();
	    }
	}
	// A single month such as "5" makes the period both start and end in that month.
	if (last.equals("")) {
	    last = first;
	}
	if ((first + last).length() > 0) {
	    int esercizio = Integer.valueOf(codEsercizio).intValue();
	    // Guards against exercise codes that parse to a small number; Integer.valueOf throws if
	    // the code is not numeric.
	    if (esercizio > 1900) {
		// Calendar months are zero-based, so month m starts at index m-1, day 1.
		GregorianCalendar dtIni = new GregorianCalendar(esercizio, Integer.valueOf(first).intValue() - 1, 1);
		// Day 0 of the zero-based index `last`, which is the month after the last one, rolls back
		// to the last day of month `last`: for "4,5,6" the range is 1 April to 30 June of the
		// exercise year, for "2" it ends on the 28th or 29th of February.
		GregorianCalendar dtFin = new GregorianCalendar(esercizio, Integer.valueOf(last).intValue(), 0);
		result[0] = dtIni.getTime();
		result[1] = dtFin.getTime();
	    }
	}
	return result;
    }

    /**
     * @param conn Connection
     * @param ditta String
     * @param numReg Integer
     * @param tipoReg String
     * @param inizioPeriodo Date
     *
     * @return Object[]
     */
    public static Object[] caricaNumPagina(Connection conn, String ditta, Integer numReg, String tipoReg, Date inizioPeriodo) {
	// Default answer {page 0, no print date} when the register is not page-numbered or not found.
	Object[] result = new Object[2];
	result[0] = new Integer(0);
	result[1] = null;
	String sql = "SELECT AIR_NPAG,AIR_DTSTAMPA FROM ATTIVITA_IVA_REGISTRI WHERE AIR_FILTER=? AND AIR_CODREG=? AND AIR_TIPO=? AND AIR_NUMERAPAG='S'";
	DaoQuery dq = new DaoQuery(conn, sql);
	dq.addParameter(1, ditta);
	dq.addParameter(2, numReg);
	dq.addParameter(3, tipoReg);
	Object[] row = dq.getRow();
	if (row != null) {
	    // The row itself becomes the result, so index 0 is AIR_NPAG and index 1 is AIR_DTSTAMPA as
	    // selected.
	    result = row;
	    if (result[1] != null) {
		Calendar cal = Calendar.getInstance();
		cal.setTime((Date) result[1]);
		int annoAttivita = cal.get(Calendar.YEAR);
		cal.setTime(inizioPeriodo);
		int annoStampa = cal.get(Calendar.YEAR);
		// A last print in a different calendar year than the period start resets the answer to {0,
		// null}, so page numbering starts again each year.
		if (annoAttivita != annoStampa) {
		    result[0] = new Integer(0);
		    result[1] = null;
		}
	    }
	}
	dq.close();
	return result;
    }

    /**
     * @param owner Frame
     * @param data DaoList
     */
    public static void controllaProgressioneProtocollo(Frame owner, DaoList data) {

	SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	// Rows are expected in print order with one row per IVA line, so several consecutive rows can
	// share one registration.
	int nrec = data.size();
	int idxProg = data.getColumnIndex("PNT_NPROT");
	int idxSerie = data.getColumnIndex("PNT_SERIEPROT");
	int idxNReg = data.getColumnIndex("PNT_NUMREG");
	int idxDtReg = data.getColumnIndex("PNT_DATREG");
	int idxDtComp = data.getColumnIndex("COMPET");
	// Last protocol number seen for each protocol series; the empty string is the key for rows
	// with no series.
	Hashtable<String, Integer> chkProg = new Hashtable<String, Integer>();
	StringBuilder sb = new StringBuilder();
	boolean errFound = false;
	// Starting from 0 and a null date makes the first row always count as a new registration,
	// since a non-null date never equals null.
	Long oldNReg = new Long(0);
	Date oldDtReg = null;
	for (int z = 0; z < nrec; z++) {
	    int prog = (Integer) DaoNumeric.getNotNullNumber(data.getValue(z, idxProg), 0);
	    String serie = DaoString.getNotNullString(data.getValue(z, idxSerie));
	    Long curNReg = (Long) data.getValue(z, idxNReg);
	    Date curDtReg = (Date) data.getValue(z, idxDtReg);
	    Date curDtComp = (Date) data.getValue(z, idxDtComp);
	    // Only the first row of each registration (new number or new date) is checked; the other
	    // lines of the same registration are skipped.
	    if (!oldNReg.equals(curNReg) || !curDtReg.equals(oldDtReg)) {
		// The first protocol met in a series only seeds the table; numbering is checked from the
		// second registration of that series onward.
		Integer memProg = chkProg.get(serie);
		if (memProg == null) {
		    chkProg.put(serie, new Integer(prog));
		} else {
		    {
			int tmpInt = memProg.intValue();
			tmpInt++;
			memProg = new Integer(tmpInt);
		    }
		    // The expected number is the stored one plus 1. Example: series "B" at 5 and the next
		    // registration has 7, so "Prot. n. 6/B" is logged and 7 is stored; with 9 instead,
		    // only 6 is logged and checking resumes from 9.
		    if (!memProg.equals(new Integer(prog))) {
			sb.append("Prot. n. " + memProg.toString() + (serie.equals("") ? "" : "/" + serie) + "\n");
			errFound = true;
			// Storing the actual number instead of the expected one keeps a single gap from
			// flagging every later protocol in the series.
			chkProg.put(serie, new Integer(prog));
		    } else {
			chkProg.put(serie, memProg);
		    }
		}
		oldNReg = curNReg;
		oldDtReg = curDtReg;
	    }
	}
	// A non-modal log window lists every expected protocol that was not found, under a heading
	// line.
	if (errFound) {
	    sb.insert(0, "Protocolli non presenti.\n\n");
	    sb.delete(sb.length(), sb.length());

	    DaoLogForm dl = new DaoLogForm(true);
	    dl.setText(sb.toString());
	    dl.setTitle("Errori protocollo acquisti");
	    dl.setVisible(true);
	}

    }

    /**
     * @param connection Connection
     * @param ditta String
     * @param esercizio String
     * @param periodo String
     * @param tipoReg String
     * @param numReg Integer
     * @param definitivo boolean
     * @param annotazioni String
     * @param data DaoList
     * @throws Exception
     */
    public static void aggiornaProgressivi(Connection connection, String ditta, String esercizio, String periodo, String tipoReg, Integer numReg,
	    boolean definitivo, String annotazioni, DaoList data) throws Exception {

	boolean result = true;
	// Decimal places for amounts from the company setup; every intermediate amount is rounded
	// half-up to this scale.
	int nDec = DaoSingletonObjectProvider.getSysSetupProvider(connection, ditta).getNumDecimalAmount();

	// All writes go through the transaction's own connection cn; the connection argument is only
	// used to read the setup. If beginTransaction returns false, nothing is written and no
	// exception is raised.
	DaoSafeTransaction trans = new DaoSafeTransaction();
	if (trans.beginTransaction()) {
	    Connection cn = trans.getConnection();
	    try {
		BaEnPeridoIva periva = new BaEnPeridoIva(periodo);
		// datePerido[0] is the first day and datePerido[1] the last day of the period, from the
		// period's month filter; they decide below which rows count as earlier or later.
		Date[] datePerido = calcolaDatePeriodoIva(esercizio, DaoString.getNotNullString(periva.GetField("PI_FILTROMESI")));
		DaoQuery dqReg;
		DaoQueryDML dq = null;

		// Every register of the company gets a header for this exercise and period, created as not
		// definitive when missing, so later checks on definitive headers see all registers.
		dqReg = new DaoQuery(cn, "SELECT AIR_CODREG,AIR_TIPO FROM ATTIVITA_IVA_REGISTRI WHERE AIR_FILTER = ? ");
		dqReg.addParameter(1, ditta);
		DaoList dl = dqReg.getResultList();
		BaEnProgressivoRegistro pr;
		for (int i = 0; i < dl.size(); i++) {
		    Integer nReg = DaoNumeric.toInteger(dl.getValue(i, 0));
		    String tReg = DaoString.getNotNullString(dl.getValue(i, 1));
		    pr = new BaEnProgressivoRegistro(cn, esercizio, periodo, tReg, nReg);
		    if (!pr.Exists()) {
			pr.SetField("PV_ESERCIZIO", esercizio);
			pr.SetField("PV_PERIODO", periodo);
			pr.SetField("PV_TIPOREG", tReg);
			pr.SetField("PV_NREGIVA", nReg);
			pr.SetField("PV_DEFINITIVI", "N");
			pr.Save();
		    }
		}

		// Detail rows are deleted before the header. The following steps run only if each delete
		// reports success; otherwise result is set to false and the transaction is rolled back.
		dq = new DaoQueryDML(cn, "PROG_IVA_C");
		dq.addKey(new KeyValue("PVC_FILTER", Types.VARCHAR, ditta));
		dq.addKey(new KeyValue("PVC_ESERCIZIO", Types.VARCHAR, esercizio));
		dq.addKey(new KeyValue("PVC_PERIODO", Types.VARCHAR, periodo));
		dq.addKey(new KeyValue("PVC_TIPOREG", Types.VARCHAR, tipoReg));
		dq.addKey(new KeyValue("PVC_NREGIVA", Types.INTEGER, numReg));

		if (dq.executeDelete()) {
		    dq = new DaoQueryDML(cn, "PROG_IVA_T");
		    dq.addKey(new KeyValue("PV_FILTER", Types.VARCHAR, ditta));
		    dq.addKey(new KeyValue("PV_ESERCIZIO", Types.VARCHAR, esercizio));
		    dq.addKey(new KeyValue("PV_PERIODO", Types.VARCHAR, periodo));
		    dq.addKey(new KeyValue("PV_TIPOREG", Types.VARCHAR, tipoReg));
		    dq.addKey(new KeyValue("PV_NREGIVA", Types.INTEGER, numReg));

		    if (dq.executeDelete()) {
			// The target register's header is rebuilt from scratch after the deletes, carrying the
			// definitive flag and the annotations passed in.
			pr = new BaEnProgressivoRegistro(cn, esercizio, periodo, tipoReg, numReg);
			pr.SetField("PV_ESERCIZIO", esercizio);
			pr.SetField("PV_PERIODO", periodo);
			pr.SetField("PV_TIPOREG", tipoReg);
			pr.SetField("PV_NREGIVA", numReg);
			pr.SetField("PV_DEFINITIVI", definitivo ? "S" : "N");
			pr.SetField("PV_ANNOTAZIONI", annotazioni);

			// The totals are built only after the header is saved; a failed save sets result to
			// false and the transaction is rolled back below.
			if (pr.Save()) {
			    int idxTipo = data.getColumnIndex("TIPO");
			    int idxCodIva = data.getColumnIndex("PNC_CODIVA");
			    int idxImp = data.getColumnIndex("IMPON");
			    int idxImposta = data.getColumnIndex("IMPOSTA");
			    int idxImpostaDetr = data.getColumnIndex("IMPOSTA_DETR");
			    int idxCompet = data.getColumnIndex("COMPET");
			    int idxDtReg = data.getColumnIndex("PNT_DATREG");
			    // One array of 15 totals per IVA code, in five groups of three (taxable,
			    // deductible tax, non-deductible tax): period 0-2, earlier competence 3-5, later
			    // registration 6-8, deferred 9-11 and non-deductible 12-14. Groups 9-11 and 12-14
			    // stay zero here.
			    Hashtable<String, BigDecimal[]> prog = new Hashtable<String, BigDecimal[]>();
			    for (int z = 0; z < data.size(); z++) {
				// Rows with TIPO "R" are left out of the totals.
				if (!data.getValue(z, idxTipo).equals("R")) {
				    String codIva = (String) data.getValue(z, idxCodIva);
				    double impon = DaoNumeric.toDouble(data.getValue(z, idxImp));
				    // A null tax or deductible-tax value counts as 0; the non-deductible part is
				    // tax minus deductible tax, e.g. tax 22 with 22 deductible gives 0, with 10
				    // deductible gives 12.
				    double imposta = DaoNumeric.getNotNullNumber((Double) data.getValue(z, idxImposta));
				    double impostaDetr = DaoNumeric.getNotNullNumber((Double) data.getValue(z, idxImpostaDetr));
				    Date compet = (Date) data.getValue(z, idxCompet);
				    Date dtReg = (Date) data.getValue(z, idxDtReg);
				    // The first row of an IVA code creates its array in the else branch; later
				    // rows update the existing one.
				    BigDecimal[] curProg = prog.get(codIva);
				    if (curProg != null) {
					/*
					 * progressivi
					 * di
					 * periodo
					 */
					BigDecimal totImp = curProg[0];
					BigDecimal totImposta = curProg[1];
					BigDecimal totImpostaInd = curProg[2];

					/*
					 * progressivi
					 * precedenti
					 */
					BigDecimal totImpP = curProg[3];
					BigDecimal totImpostaP = curProg[4];
					BigDecimal totImpostaIndP = curProg[5];

					/*
					 * progressivi
					 * successivi
					 */
					BigDecimal totImpS = curProg[6];
					BigDecimal totImpostaS = curProg[7];
					BigDecimal totImpostaIndS = curProg[8];

					/*
					 * progressivi da
					 * esigibilita'
					 * differita
					 */
					BigDecimal totImpEd = curProg[9];
					BigDecimal totImpostaEd = curProg[10];
					BigDecimal totImpostaIndEd = curProg[11];

					/*
					 * progressivi da
					 * indetraibilita'
					 */
					BigDecimal totImpId = curProg[12];
					BigDecimal totImpostaId = curProg[13];
					BigDecimal totImpostaIndId = curProg[14];

					/* TOTALI */
					totImp = totImp.add(new BigDecimal(impon).setScale(nDec, RoundingMode.HALF_UP));
					// Each row is first added to the period totals, then moved out if registered
					// after the period.
					totImposta = totImposta.add(new BigDecimal(impostaDetr).setScale(nDec, RoundingMode.HALF_UP));
					totImpostaInd = totImpostaInd.add(new BigDecimal(imposta).setScale(nDec, RoundingMode.HALF_UP)
						.subtract(new BigDecimal(impostaDetr).setScale(nDec, RoundingMode.HALF_UP)));

					/* PROGRESSIVI SUCCESSIVI */
					if (dtReg.after(datePerido[1])) {
					    totImpS = totImpS.add(new BigDecimal(impon).setScale(nDec, RoundingMode.HALF_UP));
					    totImpostaS = totImpostaS.add(new BigDecimal(impostaDetr).setScale(nDec, RoundingMode.HALF_UP));
					    totImpostaIndS = totImpostaIndS.add(new BigDecimal(imposta).setScale(nDec, RoundingMode.HALF_UP)
						    .subtract(new BigDecimal(impostaDetr).setScale(nDec, RoundingMode.HALF_UP)));
					    totImp = totImp.subtract(new BigDecimal(impon).setScale(nDec, RoundingMode.HALF_UP));
					    totImposta = totImposta.subtract(new BigDecimal(impostaDetr).setScale(nDec, RoundingMode.HALF_UP));
					    totImpostaInd = totImpostaInd.subtract(new BigDecimal(imposta).setScale(nDec, RoundingMode.HALF_UP)
						    .subtract(new BigDecimal(impostaDetr).setScale(nDec, RoundingMode.HALF_UP)));
					} else if (compet.before(datePerido[0])) {
					    /* PROGRESSIVI PRECEDENTI */
					    totImpP = totImpP.add(new BigDecimal(impon).setScale(nDec, RoundingMode.HALF_UP));
					    // Competence before period start is counted in the earlier group but stays
					    // in the period totals as well; the two cases are exclusive because the
					    // later-registration test runs first.
					    totImpostaP = totImpostaP.add(new BigDecimal(impostaDetr).setScale(nDec, RoundingMode.HALF_UP));
					    totImpostaIndP = totImpostaIndP.add(new BigDecimal(imposta).setScale(nDec, RoundingMode.HALF_UP)
						    .subtract(new BigDecimal(impostaDetr).setScale(nDec, RoundingMode.HALF_UP)));
					}
					/* reput */
					curProg[0] = totImp;
					// The array was updated through local copies, so every slot is written back
					// before re-putting it.
					curProg[1] = totImposta;
					curProg[2] = totImpostaInd;
					curProg[3] = totImpP;
					curProg[4] = totImpostaP;
					curProg[5] = totImpostaIndP;
					curProg[6] = totImpS;
					curProg[7] = totImpostaS;
					curProg[8] = totImpostaIndS;
					curProg[9] = totImpEd;
					curProg[10] = totImpostaEd;
					curProg[11] = totImpostaIndEd;
					curProg[12] = totImpId;
					curProg[13] = totImpostaId;
					curProg[14] = totImpostaIndId;

					prog.put(codIva, curProg);
				    } else {
					// All 15 slots start at zero so the insert below never writes null totals.
					BigDecimal[] tmpProg = new BigDecimal[15];
					for (int k = 0; k < tmpProg.length; k++) {
					    tmpProg[k] = new BigDecimal(0);
					}
					// Here tax and deductible tax are subtracted first and the difference rounded,
					// while the update branch rounds each value before subtracting.
					tmpProg[0] = new BigDecimal(impon).setScale(nDec, RoundingMode.HALF_UP);
					tmpProg[1] = new BigDecimal(impostaDetr).setScale(nDec, RoundingMode.HALF_UP);
					tmpProg[2] = new BigDecimal(imposta).subtract(new BigDecimal(impostaDetr)).setScale(nDec,
						RoundingMode.HALF_UP);
					// Same split as for existing codes: a later registration fills slots 6-8 and
					// zeroes the period slots.
					if (dtReg.after(datePerido[1])) {
					    tmpProg[6] = new BigDecimal(impon).setScale(nDec, RoundingMode.HALF_UP);
					    tmpProg[7] = new BigDecimal(impostaDetr).setScale(nDec, RoundingMode.HALF_UP);
					    tmpProg[8] = new BigDecimal(imposta).subtract(new BigDecimal(impostaDetr)).setScale(nDec,
						    RoundingMode.HALF_UP);

					    // registrazione successiva al periodo: i totali
					    // del periodo restano a zero
					    tmpProg[0] = new BigDecimal(0);
					    tmpProg[1] = new BigDecimal(0);
					    tmpProg[2] = new BigDecimal(0);

					} else if (compet.before(datePerido[0])) {
					    tmpProg[3] = new BigDecimal(impon).setScale(nDec, RoundingMode.HALF_UP);
					    tmpProg[4] = new BigDecimal(impostaDetr).setScale(nDec, RoundingMode.HALF_UP);
					    tmpProg[5] = new BigDecimal(imposta).subtract(new BigDecimal(impostaDetr)).setScale(nDec,
						    RoundingMode.HALF_UP);
					}
					prog.put(codIva, tmpProg);
				    }
				}
			    }

			    // One PROG_IVA_C row is inserted per IVA code; the iteration order of the
			    // Hashtable is not defined.
			    Iterator it1 = prog.keySet().iterator(); /* SCRITTURA PROGRESSIVI */
			    while (it1.hasNext()) {
				String codIva = (String) it1.next();
				BigDecimal[] curProg = prog.get(codIva);
				// The key columns match the header rebuilt above, so the detail rows hang off that
				// header.
				DaoQueryDML insC = new DaoQueryDML(cn, "PROG_IVA_C");
				insC.addField(new FieldValue("PVC_FILTER", Types.VARCHAR, ditta));
				insC.addField(new FieldValue("PVC_ESERCIZIO", Types.VARCHAR, esercizio));
				insC.addField(new FieldValue("PVC_PERIODO", Types.VARCHAR, periodo));
				insC.addField(new FieldValue("PVC_TIPOREG", Types.VARCHAR, tipoReg));
				insC.addField(new FieldValue("PVC_NREGIVA", Types.INTEGER, numReg));
				insC.addField(new FieldValue("PVC_CODIVA", Types.VARCHAR, codIva));

				/* PROGRESSIVI */
				insC.addField(new FieldValue("PVC_IMPONIB", Types.DECIMAL, UtMath.roundImporti(curProg[0])));
				// Each total is passed through UtMath.roundImporti before being stored.
				insC.addField(new FieldValue("PVC_IMPOSTA", Types.DECIMAL, UtMath.roundImporti(curProg[1])));
				insC.addField(new FieldValue("PVC_IMPOSTAIND", Types.DECIMAL, UtMath.roundImporti(curProg[2])));

				/* PROGRESSIVI PRECEDENTI */
				insC.addField(new FieldValue("PVC_PRE_IMPONIB", Types.DECIMAL, UtMath.roundImporti(curProg[3])));
				insC.addField(new FieldValue("PVC_PRE_IMPOSTA", Types.DECIMAL, UtMath.roundImporti(curProg[4])));
				insC.addField(new FieldValue("PVC_PRE_IMPOSTAIND", Types.DECIMAL, UtMath.roundImporti(curProg[5])));

				/* PROGRESSIVI SUCCESSIVI */
				insC.addField(new FieldValue("PVC_SEG_IMPONIB", Types.DECIMAL, UtMath.roundImporti(curProg[6])));
				insC.addField(new FieldValue("PVC_SEG_IMPOSTA", Types.DECIMAL, UtMath.roundImporti(curProg[7])));
				insC.addField(new FieldValue("PVC_SEG_IMPOSTAIND", Types.DECIMAL, UtMath.roundImporti(curProg[8])));

				/* PROGRESSIVI DA ESIGIBILITA DIFFERITA */
				insC.addField(new FieldValue("PVC_DIF_IMPONIB", Types.DECIMAL, UtMath.roundImporti(curProg[9])));
				insC.addField(new FieldValue("PVC_DIF_IMPOSTA", Types.DECIMAL, UtMath.roundImporti(curProg[10])));
				insC.addField(new FieldValue("PVC_DIF_IMPOSTAIND", Types.DECIMAL, UtMath.roundImporti(curProg[11])));

				/* PROGRESSIVI DA INDETRAIBILITA */
				insC.addField(new FieldValue("PVC_INC_IMPONIB", Types.DECIMAL, UtMath.roundImporti(curProg[12])));
				insC.addField(new FieldValue("PVC_INC_IMPOSTA", Types.DECIMAL, UtMath.roundImporti(curProg[13])));
				insC.addField(new FieldValue("PVC_INC_IMPOSTAIND", Types.DECIMAL, UtMath.roundImporti(curProg[14])));

				insC.executeInsert();
			    }
			} else {
			    result = false;
			}
		    } else {
			result = false;
		    }
		} else {
		    result = false;
		}
		// Any failed delete or save rolls back and raises the same message, so callers cannot tell
		// which step failed.
		if (!result) {
		    trans.rollback();
		    throw new Exception("Errore. Progressivi iva non aggiornati.");
		}
		// A failed commit is also turned into a rollback and an exception.
		if (!trans.commit()) {
		    trans.rollback();
		    throw new Exception("Errore. Progressivi iva non aggiornati.");
		}
	    } catch (Exception e) {
		// Any exception, including the ones thrown just above, triggers a rollback (possibly a
		// second one) and is rethrown to the caller.
		trans.rollback();
		throw e;
	    }
	}
    }

    /**
     *
     * @param conn Connection
     * @param ditta String
     * @param codAttivita Integer
     * @return Object[] - ritorna un array Object contenente il numero (integer) e la tipologia (String) del registro
     */
    public static Object[] getRegistroPrincipaleAttivita(Connection conn, String ditta, Integer codAttivita) {

	Object[] result = null;

	// The summary code picks the main page-numbered register of the main activity; any other code
	// picks it for that activity. The result is {AIR_CODREG, AIR_TIPO} or null when nothing
	// matches.
	if (codAttivita.equals(BaPrRegIvaUtil.RIEPILOGO_ATTIVITA)) {
	    StringBuilder sb = new StringBuilder();
	    sb.append("SELECT AIR_CODREG,AIR_TIPO FROM ");
	    sb.append("ATTIVITA_IVA_REGISTRI ");
	    sb.append("INNER JOIN ATTIVITA_IVA ON AI_FILTER=AIR_FILTER AND AI_CODICE=AIR_CODATT ");
	    sb.append("WHERE ");
	    sb.append("AI_FILTER=? AND ");
	    sb.append("AI_ATTPRINC='S' AND ");
	    sb.append("AIR_REGPRINC='S' AND ");
	    sb.append("AIR_NUMERAPAG='S'");
	    DaoQuery dq = new DaoQuery(conn, sb.toString());
	    dq.addParameter(1, ditta);
	    Object[] row = dq.getRow();
	    if (row != null) {
		result = row;
	    }
	    dq.close();
	} else {
	    // Same query as the summary branch, with the activity code instead of the main-activity
	    // flag.
	    StringBuilder sb = new StringBuilder();
	    sb.append("SELECT AIR_CODREG,AIR_TIPO FROM ");
	    sb.append("ATTIVITA_IVA_REGISTRI ");
	    sb.append("INNER JOIN ATTIVITA_IVA ON AI_FILTER=AIR_FILTER AND AI_CODICE=AIR_CODATT ");
	    sb.append("WHERE ");
	    sb.append("AI_FILTER=? AND ");
	    sb.append("AI_CODICE=? AND ");
	    sb.append("AIR_REGPRINC='S' AND ");
	    sb.append("AIR_NUMERAPAG='S'");
	    DaoQuery dq = new DaoQuery(conn, sb.toString());
	    dq.addParameter(1, ditta);
	    dq.addParameter(2, codAttivita);
	    Object[] row = dq.getRow();
	    if (row != null) {
		result = row;
	    }
	    dq.close();
	}
	return result;
    }

    /**
     * ckeck se la liquidazione e' definitiva
     *
     * @param conn Connection
     * @param esercizio String
     * @param attivita
     * @param periodo
     * @return boolean
     */
    public static boolean isLiquidazioneDefinitiva(Connection conn, String esercizio, Integer attivita, String periodo) {
	boolean result = false;
	BaEnLiquidazioneIva liq = new BaEnLiquidazioneIva(conn, esercizio, attivita, periodo);
	// A missing settlement or a missing LQ_DEFINITIVA value gives false; only "S" counts.
	if (liq.Exists() && liq.GetField("LQ_DEFINITIVA", "N").equals("S")) {
	    result = true;
	}
	return result;
    }

    /**
     * controlla se tutti i registri IVA del periodo sono di definitivi
     *
     * @param conn Connection
     * @param ditta String
     * @param esercizio String
     * @param periodo String
     * @return boolean
     */
    public static boolean isRegistriDefinitivi(Connection conn, String ditta, String esercizio, String periodo) {
	// True when no header of the period is flagged "N"; a period with no headers at all also
	// counts as definitive.
	boolean result = true;
	String sql = "SELECT COUNT(*) FROM PROG_IVA_T WHERE PV_FILTER=? AND PV_ESERCIZIO=? AND PV_PERIODO=? AND PV_DEFINITIVI='N'";
	DaoQuery dq = new DaoQuery(conn, sql);
	dq.addParameter(1, ditta);
	dq.addParameter(2, esercizio);
	dq.addParameter(3, periodo);
	// Only an explicit "N" blocks; headers whose flag has another value do not.
	if (dq.getCountFromQuery() > 0) {
	    result = false;
	}
	dq.close();
	String sqlSearch = "";
	return result;
    }

    /**
     * controlla se tutti i registri IVA dell'esercizio sono definitivi
     *
     * @param conn Connection
     * @param ditta String
     * @param esercizio String
     * @return boolean
     */
    public static boolean isRegistriDefinitivi(Connection conn, String ditta, String esercizio) {
	// Same check over the whole exercise, across all periods.
	boolean result = true;
	String sql = "SELECT COUNT(*) FROM PROG_IVA_T WHERE PV_FILTER=? AND PV_ESERCIZIO=? AND PV_DEFINITIVI='N'";
	DaoQuery dq = new DaoQuery(conn, sql);
	dq.addParameter(1, ditta);
	dq.addParameter(2, esercizio);
	if (dq.getCountFromQuery() > 0) {
	    result = false;
	}
	dq.close();
	String sqlSearch = "";
	return result;
    }

    /**
     * controlla se tutti le liquidazioni IVA sono di definitive
     *
     * @param conn Connection
     * @param ditta String
     * @param esercizio String
     * @param attivita Integer
     * @return boolean
     */
    public static boolean isLiquidazioniDefinitive(Connection conn, String ditta, String esercizio, Integer attivita) {
	// True unless some settlement of the activity in this exercise is flagged "N"; no settlements
	// at all also yields true.
	boolean result = true;
	String sql = "SELECT COUNT(*) FROM LIQ_IVA WHERE LQ_FILTER=? AND LQ_ESERCIZIO=? AND LQ_ATTIVITA=? AND LQ_DEFINITIVA='N'";
	DaoQuery dq = new DaoQuery(conn, sql);
	dq.addParameter(1, ditta);
	dq.addParameter(2, esercizio);
	dq.addParameter(3, attivita);
	if (dq.getCountFromQuery() > 0) {
	    result = false;
	}
	dq.close();
	return result;
    }

    /**
     * @todo da implementare
     * @param conn Connection
     * @param ditta String
     * @param esercizio String
     * @param periodo String
     * @return BigDecimal
     */
    public static BigDecimal getCreditoPeriodoPrec(Connection conn, String ditta, String esercizio, String periodo) {
	return new BigDecimal(BigInteger.ZERO);
    }

    /**
     * @param conn Connection
     * @param tipo String
     * @param ditta String
     * @param esercizio String
     * @param dataDa Date
     * @param dataA Date
     * @param numReg Integer
     *
     * @return DaoList
     */
    public static DaoList estraiDati(Connection conn, String tipo, String ditta, String esercizio, Date dataDa, Date dataA, Integer numReg) {

	// The main frame's source type is read only to pick the SQL dialect of the TIPO literal.
	int tipoFonte = DaoSingletonObjectProvider.getJMainFrame().getTipoFonte();

	String sql = "";
	// "A" rows: credit notes (CC_TIPDOC "N") get negated amounts, deductible tax is debit minus
	// credit, rows excluded from IVA or without a code are dropped, and the order follows protocol
	// series and number, as controllaProgressioneProtocollo expects.
	if (tipo.equals("A")) {
	    sql = "SELECT    'A'" + (tipoFonte == 14 ? "::text" : "") + " TIPO, "
		    + "   PNT_NUMREG,PNT_DATREG,PNT_NUMDOC,PNT_SERIEDOC,PNT_DATDOC,PNT_NPROT,PNT_SERIEPROT, "
		    + "   AIR_NUMERAPAG,PNT_ESERCIZIO,CC_NREGIVA, " + "   CC_TIPDOC, "
		    + "   CASE " + "      WHEN CC_TIPDOC = 'N' THEN PNC_IMPON * -1 " + "      ELSE PNC_IMPON "
		    + "   END AS IMPON, "
		    + "   CASE " + "      WHEN CC_TIPDOC = 'N' THEN PNC_IMPOSTA * -1 " + "      ELSE PNC_IMPOSTA   "
		    + "END AS IMPOSTA, "
		    + "   CASE " + "      WHEN CC_TIPDOC = 'N' THEN (PNC_IMPON+PNC_IMPOSTA) * -1 " + "      ELSE PNC_IMPON+PNC_IMPOSTA " + "   END AS TOTRIGA, "
		    + "   PNC_IMPDAR - PNC_IMPAVE AS IMPOSTA_DETR, " + "  CI_PERC, CI_DESCR, PNC_CODIVA, PNT_DATCOMP COMPET, PNT_PROT_SDI, "
		    + "    (SELECT  DISTINCT SO_RAGSOC FROM PRI_NOTA_C PCS "
		    + "        INNER JOIN SOGGETTI ON PCS.PNC_FILTER=SO_FILTER AND PCS.PNC_SOGGETTO=SO_CODICE "
		    + "        WHERE PCS.PNC_FILTER=PC.PNC_FILTER AND "
		    + "        PCS.PNC_ESERCIZIO=PC.PNC_ESERCIZIO AND PCS.PNC_DATREG=PC.PNC_DATREG AND "
		    + "        PCS.PNC_NUMREG=PC.PNC_NUMREG FETCH FIRST ROW ONLY) SO_RAGSOC, AIR_DESCR,CC_AUTOFATTURA,PNT_NOTE, "
		    + "CI_MODOLIQIVA,CI_MODO_OPATT,CI_MODO_OPPASS,PNC_NOTE,PNC_STPNOTA_REGIVA,CI_SPLITPAY "
		    + "FROM PRI_NOTA_T " + "INNER JOIN PRI_NOTA_C PC ON PNT_FILTER=PNC_FILTER AND PNT_ESERCIZIO=PNC_ESERCIZIO AND "
		    + "   PNT_DATREG=PNC_DATREG AND PNT_NUMREG=PNC_NUMREG "
		    + "INNER JOIN CAU_CONT ON PNT_FILTER=CC_FILTER AND PNT_CAUSALE=CC_CODICE "
		    + "INNER JOIN ATTIVITA_IVA_REGISTRI ON CC_FILTER=AIR_FILTER AND CC_NREGIVA=AIR_CODREG AND CC_REG_AV=AIR_TIPO "
		    + "LEFT OUTER JOIN COD_IVA ON PNC_FILTER=CI_FILTER AND PNC_CODIVA=CI_CODICE WHERE " + "   PNT_FILTER=? AND "
		    + "   ((PNT_DATREG BETWEEN ? AND ?) OR (PNT_DATCOMP BETWEEN ? AND ?)) AND "
		    + "   CC_NREGIVA=? AND " + "   CC_REG_AV=? AND " + "   PNC_CODIVA<>'' AND " + "   PNC_ESCL_IVA<>'S'"
		    + " ORDER BY " + "   PNT_DATREG,   PNT_SERIEPROT,   PNT_NPROT,   PNT_DATDOC";
	} else if (tipo.equals("V")) {
	    // "V" rows: deductible tax is credit minus debit and the document number is left-padded to
	    // 15 characters so numeric strings order by value; the order follows document series and
	    // number.
	    sql = "SELECT    'V'" + (tipoFonte == 14 ? "::text" : "") + " TIPO, "
		    + "   PNT_NUMREG,PNT_DATREG,LPAD(PNT_NUMDOC,15,' ') PNT_NUMDOC,PNT_SERIEDOC,PNT_DATDOC,PNT_NPROT,PNT_SERIEPROT, PNT_DATCOMP, "
		    + "   AIR_NUMERAPAG,PNT_ESERCIZIO,CC_NREGIVA, " + "   CC_TIPDOC, "
		    + "   CASE " + "      WHEN CC_TIPDOC = 'N' THEN PNC_IMPON * -1 " + "      ELSE PNC_IMPON "
		    + "   END AS IMPON, "
		    + "   CASE " + "      WHEN CC_TIPDOC = 'N' THEN PNC_IMPOSTA * -1 " + "      ELSE PNC_IMPOSTA   "
		    + "END AS IMPOSTA, "
		    + "   CASE " + "      WHEN CC_TIPDOC = 'N' THEN (PNC_IMPON+PNC_IMPOSTA) * -1 "
		    + "       ELSE PNC_IMPON+PNC_IMPOSTA " + "   END AS TOTRIGA, "
		    + "   PNC_IMPAVE - PNC_IMPDAR AS IMPOSTA_DETR, " + "  CI_PERC, CI_DESCR, PNC_CODIVA, PNT_DATCOMP COMPET, "
		    + "   (SELECT DISTINCT SO_RAGSOC FROM PRI_NOTA_C PCS "
		    + "        INNER JOIN SOGGETTI ON PCS.PNC_FILTER=SO_FILTER AND PCS.PNC_SOGGETTO=SO_CODICE "
		    + "        WHERE PCS.PNC_FILTER=PC.PNC_FILTER AND "
		    + "        PCS.PNC_ESERCIZIO=PC.PNC_ESERCIZIO AND PCS.PNC_DATREG=PC.PNC_DATREG AND "
		    + "        PCS.PNC_NUMREG=PC.PNC_NUMREG FETCH FIRST ROW ONLY) SO_RAGSOC, AIR_DESCR"
		    + ",CC_AUTOFATTURA,PNT_NOTE, CI_MODOLIQIVA,CI_MODO_OPATT,CI_MODO_OPPASS,PNC_NOTE,PNC_STPNOTA_REGIVA,CI_SPLITPAY "
		    + "FROM PRI_NOTA_T "
		    + "INNER JOIN PRI_NOTA_C PC ON PNT_FILTER=PNC_FILTER AND PNT_ESERCIZIO=PNC_ESERCIZIO AND "
		    + "   PNT_DATREG=PNC_DATREG AND PNT_NUMREG=PNC_NUMREG " + "INNER JOIN CAU_CONT "
		    + "ON PNT_FILTER=CC_FILTER AND PNT_CAUSALE=CC_CODICE "
		    + "INNER JOIN ATTIVITA_IVA_REGISTRI ON CC_FILTER=AIR_FILTER AND CC_NREGIVA=AIR_CODREG AND CC_REG_AV=AIR_TIPO "
		    + "LEFT OUTER JOIN COD_IVA ON PNC_FILTER=CI_FILTER AND PNC_CODIVA=CI_CODICE WHERE " + "   PNT_FILTER=? AND "
		    + "   ((PNT_DATREG BETWEEN ? AND ?) OR (PNT_DATCOMP BETWEEN ? AND ?)) AND "
		    + "   CC_NREGIVA=? AND " + "   CC_REG_AV=? AND " + "   PNC_CODIVA<>'' AND " + "   PNC_ESCL_IVA<>'S' "
		    + "ORDER BY " + "   PNT_DATREG,   PNT_SERIEDOC,   PNT_NUMDOC,   PNT_DATDOC";
	} else if (tipo.equals("C")) {

	    // "C" rows are summed per document, date, IVA code and party, with the registration number
	    // forced to 0 and the protocol emptied; only causals with CC_TIPDOC "C" are read and
	    // amounts are not negated.
	    sql = "SELECT XXX.TIPO,       "
		    + "XXX.NUMREG AS PNT_NUMREG,       "
		    + "XXX.PNT_DATREG,       "
		    + "XXX.PNT_NUMDOC,       "
		    + "XXX.PNT_SERIEDOC,       "
		    + "XXX.PNT_DATDOC,       "
		    + "0 AS PNT_NPROT,       "
		    + "'' AS PNT_SERIEPROT,       "
		    + "XXX.AIR_NUMERAPAG,       "
		    + "XXX.PNT_ESERCIZIO,       "
		    + "XXX.CC_NREGIVA,       "
		    + "XXX.CC_TIPDOC,       "
		    + "XXX.CI_PERC,       "
		    + "XXX.CI_DESCR,       "
		    + "XXX.PNC_CODIVA,       "
		    + "XXX.CI_SPLITPAY,       "
		    + "XXX.COMPET,       "
		    + "XXX.SO_RAGSOC,       "
		    + "XXX.AIR_DESCR,       "
		    + "SUM(XXX.IMPON) AS IMPON,       "
		    + "SUM(XXX.IMPOSTA) AS IMPOSTA,       "
		    + "SUM(XXX.TOTRIGA) AS TOTRIGA,       "
		    + "SUM(XXX.IMPOSTA_DETR) AS IMPOSTA_DETR "
		    + "FROM (SELECT 'C'" + (tipoFonte == 14 ? "::text" : "") + " TIPO,             0 AS NUMREG,"
		    + "             PNT_DATREG,             PNT_NUMDOC,"
		    + "             PNT_SERIEDOC,"
		    + "             PNT_DATDOC,"
		    + "             PNT_NPROT,"
		    + "             PNT_SERIEPROT,"
		    + "             AIR_NUMERAPAG,"
		    + "             PNT_ESERCIZIO,"
		    + "             CC_NREGIVA,"
		    + "             CC_TIPDOC,"
		    + "             PNC_IMPON AS IMPON,"
		    + "             PNC_IMPOSTA IMPOSTA,"
		    + "             PNC_IMPON + PNC_IMPOSTA TOTRIGA,"
		    + "             (PNC_IMPAVE - PNC_IMPDAR) IMPOSTA_DETR,"
		    + "             CI_PERC,"
		    + "             CI_DESCR,"
		    + "             PNC_CODIVA,"
		    + "             PNT_DATCOMP COMPET,"
		    + "             (SELECT DISTINCT SO_RAGSOC              "
		    + "FROM PRI_NOTA_C PCS                INNER JOIN SOGGETTI                        "
		    + "ON PCS.PNC_FILTER = SO_FILTER                       AND PCS.PNC_SOGGETTO = SO_CODICE              "
		    + "WHERE PCS.PNC_FILTER = PC.PNC_FILTER              AND   PCS.PNC_ESERCIZIO = PC.PNC_ESERCIZIO  "
		    + "            AND   PCS.PNC_DATREG = PC.PNC_DATREG              AND   PCS.PNC_NUMREG = PC.PNC_NUMREG) SO_RAGSOC,             AIR_DESCR, "
		    + "CI_MODOLIQIVA,CI_MODO_OPATT,CI_MODO_OPPASS, CI_SPLITPAY      "
		    + "FROM PRI_NOTA_T        INNER JOIN PRI_NOTA_C PC                "
		    + "ON PNT_FILTER = PNC_FILTER               AND PNT_ESERCIZIO = PNC_ESERCIZIO               AND PNT_DATREG = PNC_DATREG               AND PNT_NUMREG = PNC_NUMREG        INNER JOIN CAU_CONT                "
		    + "ON PNT_FILTER = CC_FILTER               AND PNT_CAUSALE = CC_CODICE        INNER JOIN ATTIVITA_IVA_REGISTRI                "
		    + "ON CC_FILTER = AIR_FILTER               AND CC_NREGIVA = AIR_CODREG               AND CC_REG_AV = AIR_TIPO  "
		    + "      LEFT OUTER JOIN COD_IVA                     "
		    + "ON PNC_FILTER = CI_FILTER                    AND PNC_CODIVA = CI_CODICE      WHERE PNT_FILTER = ?       "
		    + "AND   ((PNT_DATREG BETWEEN ? AND ?) OR (PNT_DATCOMP BETWEEN ? AND ?))       "
		    + "AND   CC_NREGIVA = ?       AND   CC_REG_AV = ?       AND   CC_TIPDOC = 'C'      "
		    + "AND   PNC_CODIVA <> '' AND PNC_ESCL_IVA<>'S') AS XXX "
		    + "GROUP BY XXX.TIPO,"
		    + "         XXX.NUMREG,"
		    + "         XXX.PNT_DATREG,"
		    + "         XXX.PNT_NUMDOC,"
		    + "         XXX.PNT_SERIEDOC,"
		    + "         XXX.PNT_DATDOC,"
		    + "         XXX.AIR_NUMERAPAG,"
		    + "         XXX.PNT_ESERCIZIO,"
		    + "         XXX.CC_NREGIVA,"
		    + "         XXX.CC_TIPDOC,"
		    + "         XXX.CI_PERC,"
		    + "         XXX.CI_DESCR,"
		    + "         XXX.PNC_CODIVA,"
		    + "         XXX.CI_SPLITPAY,"
		    + "         XXX.COMPET,"
		    + "         XXX.SO_RAGSOC,"
		    + "         XXX.AIR_DESCR "
		    + "ORDER BY PNT_DATREG,"
		    + "         PNT_SERIEDOC,"
		    + "         PNT_NUMDOC,"
		    + "         PNT_DATDOC";
	}
	// One binding serves all three queries: the date range is bound twice because a row qualifies
	// by registration date or by competence date, and tipo is bound again as the register type
	// CC_REG_AV.
	DaoQuery dq = new DaoQuery(conn, sql);
	dq.addParameter(1, ditta, Types.VARCHAR);
	dq.addParameter(2, dataDa, Types.DATE);
	dq.addParameter(3, dataA, Types.DATE);
	dq.addParameter(4, dataDa, Types.DATE);
	dq.addParameter(5, dataA, Types.DATE);
	dq.addParameter(6, numReg, Types.INTEGER);
	dq.addParameter(7, tipo, Types.VARCHAR);
	DaoList result = dq.getDaoList();
	return result;
    }

    /**
     * Calcolo liquidazione periodica per varie attività
     *
     * @param conn Connection
     * @param ditta String
     * @param esercizio String
     * @param periodo String
     * @param attivita Integer
     * @return Hashtable con le chiavi OP_ATTIVE, OP_PASSIVE, ESIG_DEBITO, DETRA_CRED
     */
    public static Hashtable<String, Object> calcolaLiqPeriodica(Connection conn, String ditta, String esercizio, String periodo, Integer attivita) {

	// The result holds four BigDecimal totals, never null, zero when no rows match.
	Hashtable<String, Object> result = new Hashtable<String, Object>();

	StringBuilder sb = new StringBuilder();
	// Each amount column is period total minus earlier competence plus later registration minus
	// deferred plus non-deductible, read from the PROG_IVA_C groups written by
	// aggiornaProgressivi.
	sb.append("SELECT PVC_TIPOREG, ");
	sb.append("       PVC_IMPONIB - PVC_PRE_IMPONIB + PVC_SEG_IMPONIB - PVC_DIF_IMPONIB + PVC_INC_IMPONIB AS IMPON,");
	sb.append("       PVC_IMPOSTA - PVC_PRE_IMPOSTA + PVC_SEG_IMPOSTA - PVC_DIF_IMPOSTA + PVC_INC_IMPOSTA AS IMPOSTA,");
	sb.append("       PVC_IMPOSTAIND - PVC_PRE_IMPOSTAIND + PVC_SEG_IMPOSTAIND - PVC_DIF_IMPOSTAIND + PVC_INC_IMPOSTAIND AS IMPOSTAIND,");
	sb.append("       CI_MODOLIQIVA, CI_MODO_OPATT, CI_MODO_OPPASS, CI_SPLITPAY ");
	sb.append("FROM ATTIVITA_IVA_REGISTRI ");
	sb.append("  INNER JOIN ATTIVITA_IVA ");
	sb.append("          ON AIR_FILTER = AI_FILTER ");
	sb.append("         AND AIR_CODATT = AI_CODICE ");
	sb.append("  INNER JOIN PROG_IVA_T ");
	sb.append("          ON AIR_FILTER = PV_FILTER ");
	sb.append("         AND PV_TIPOREG = AIR_TIPO ");
	sb.append("         AND PV_NREGIVA = AIR_CODREG ");
	sb.append("  INNER JOIN PROG_IVA_C ");
	sb.append("          ON PV_FILTER = PVC_FILTER ");
	sb.append("         AND PVC_NREGIVA = PV_NREGIVA ");
	sb.append("         AND PVC_ESERCIZIO = PV_ESERCIZIO ");
	sb.append("         AND PVC_TIPOREG = PV_TIPOREG ");
	sb.append("         AND PVC_PERIODO = PV_PERIODO ");
	sb.append("  INNER JOIN COD_IVA ");
	sb.append("          ON PVC_FILTER = CI_FILTER ");
	sb.append("         AND CI_CODICE = PVC_CODIVA ");
	sb.append("WHERE PV_FILTER = ? ");
	sb.append("AND   PV_ESERCIZIO = ? ");
	sb.append("AND   PV_PERIODO = ? ");
	sb.append("AND   CI_MODOLIQIVA = 'S' ");
	sb.append("AND   AIR_OSS <> 'S' ");
	// For the summary code the activity condition becomes always true, so the fourth placeholder
	// does not exist.
	sb.append("AND   ").append(attivita.equals(RIEPILOGO_ATTIVITA) ? "1=1 " : "AIR_CODATT = ? ");
	sb.append("ORDER BY AIR_CODATT, ");
	sb.append("         AIR_TIPO, ");
	sb.append("         AIR_CODREG, ");
	sb.append("         PVC_CODIVA");

	DaoQuery dq = new DaoQuery(conn, sb.toString());
	dq.addParameter(1, ditta);
	dq.addParameter(2, esercizio);
	dq.addParameter(3, periodo);
	// The fourth parameter is bound only when the SQL contains it; binding it in the summary case
	// would not match the placeholder count.
	if (!attivita.equals(RIEPILOGO_ATTIVITA)) {
	    dq.addParameter(4, attivita);
	}
	DaoList dl = dq.getDaoList();
	BigDecimal opPassive = new BigDecimal(0);
	BigDecimal opAttive = new BigDecimal(0);
	BigDecimal ivaEsig = new BigDecimal(0);
	BigDecimal ivaDetra = new BigDecimal(0);
	for (int i = 0; i < dl.size(); i++) {
	    String tipo = DaoString.getNotNullString(dl.getValue(i, "PVC_TIPOREG"));
	    boolean splitPay = DaoString.getNotNullString(dl.getValue(i, "CI_SPLITPAY")).equals("S");
	    // Registers of type V and C feed the active side, type A the passive side, and other types
	    // are ignored.
	    if (tipo.equals("V") || tipo.equals("C")) {
		String modoOpAtt = DaoString.getNotNullString(dl.getValue(i, "CI_MODO_OPATT"));
		if (modoOpAtt.equals("S")) {
		    opAttive = opAttive.add(DaoNumeric.toBigDecimal(dl.getValue(i, "IMPON")));
		}
		// Tax on split-payment codes is left out of the tax due, while the taxable amount still
		// counts for active operations when flagged.
		if (!splitPay) {
		    ivaEsig = ivaEsig.add(DaoNumeric.toBigDecimal(dl.getValue(i, "IMPOSTA")));
		}
	    } else if (tipo.equals("A")) {

		String modoOpPass = DaoString.getNotNullString(dl.getValue(i, "CI_MODO_OPPASS"));
		if (modoOpPass.equals("S")) {
		    opPassive = opPassive.add(DaoNumeric.toBigDecimal(dl.getValue(i, "IMPON")));
		}

		// For A registers IMPOSTA is the deductible tax stored in slot 1 by aggiornaProgressivi,
		// added without any flag check.
		ivaDetra = ivaDetra.add(DaoNumeric.toBigDecimal(dl.getValue(i, "IMPOSTA")));
	    }
	}

	if (isProrata(conn, ditta, esercizio)) {
	    int nDec = DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta).getNumDecimalAmount();
	    BigDecimal percProrata = getPercProrata(conn, ditta, esercizio);
	    // With prorata the deductible tax is scaled by the percentage: 1000 at 80 gives 800.
	    ivaDetra = ivaDetra.multiply(percProrata).divide(new BigDecimal(100).setScale(nDec, RoundingMode.HALF_UP));
	}

	// Keys read by callers: active and passive operation totals, tax due and deductible credit.
	result.put("OP_ATTIVE", opAttive);
	result.put("OP_PASSIVE", opPassive);
	result.put("ESIG_DEBITO", ivaEsig);
	result.put("DETRA_CRED", ivaDetra);

	return result;
    }

    /**
     *
     * @param connection Connection
     * @param setupFilter String
     * @param esercizio String
     * @param dtDa Date
     * @param dtA Date
     * @param tipoRegistro String
     * @param numRegistro Integer
     * @return String
     */
    public static String generaAnnotazioni(Connection connection, String setupFilter, String esercizio, Date dtDa, Date dtA, String tipoRegistro,
	    Integer numRegistro) {

	StringBuilder sb = new StringBuilder();
	sb.append("SELECT PNT_NUMREG,");
	sb.append("       PNT_DATREG,");
	sb.append("       PNT_NUMDOC,");
	sb.append("       PNT_SERIEDOC,");
	sb.append("       PNT_DATDOC,");
	sb.append("       PNT_NPROT,");
	sb.append("       PNT_SERIEPROT,");
	sb.append("       PNT_DATCOMP,");
	sb.append("       PNC_NOTE,");
	sb.append("       PNC_STPNOTA_REGIVA");
	sb.append(" FROM PRI_NOTA_T");
	sb.append("  INNER JOIN PRI_NOTA_C PC");
	sb.append("          ON PNT_FILTER = PNC_FILTER");
	sb.append("         AND PNT_ESERCIZIO = PNC_ESERCIZIO");
	sb.append("         AND PNT_DATREG = PNC_DATREG");
	sb.append("         AND PNT_NUMREG = PNC_NUMREG");
	sb.append("  INNER JOIN CAU_CONT");
	sb.append("          ON PNT_FILTER = CC_FILTER");
	sb.append("         AND PNT_CAUSALE = CC_CODICE");
	sb.append("  INNER JOIN ATTIVITA_IVA_REGISTRI");
	sb.append("          ON CC_FILTER = AIR_FILTER");
	sb.append("         AND CC_NREGIVA = AIR_CODREG");
	sb.append("         AND CC_REG_AV = AIR_TIPO");
	sb.append(" WHERE PNT_FILTER = ? ");
	// Same register and date-range filter as estraiDati, restricted to the exercise and to lines
	// marked for printing in the register.
	sb.append(" AND   ((PNT_DATREG BETWEEN ? AND ?) OR (PNT_DATCOMP BETWEEN ? AND ?)) AND CC_NREGIVA = ? ");
	sb.append(" AND   CC_REG_AV = ? ");
	sb.append(" AND   PNT_ESERCIZIO = ? ");
	sb.append(" AND   PC.PNC_STPNOTA_REGIVA = 'S'");
	sb.append(" ORDER BY PNT_DATREG,");
	sb.append("         PNT_SERIEDOC,");
	sb.append("         PNT_NUMDOC,");
	sb.append("         PNT_DATDOC");

	DaoQuery dq = new DaoQuery(connection, sb.toString());
	dq.addParameter(1, setupFilter);
	dq.addParameter(2, dtDa);
	dq.addParameter(3, dtA);
	dq.addParameter(4, dtDa);
	dq.addParameter(5, dtA);
	dq.addParameter(6, numRegistro);
	dq.addParameter(7, tipoRegistro);
	dq.addParameter(8, esercizio);
	DaoList dl = dq.getDaoList();
	// The builder is reused for the output; an empty result gives an empty string.
	sb = new StringBuilder();
	for (int z = 0; z < dl.size(); z++) {
	    // Each note, empty when null, is followed by the platform line separator, so the text
	    // always ends with one when there are rows.
	    sb.append(DaoString.getNotNullString(dl.getValue(z, "PNC_NOTE"))).append(System.getProperty("line.separator"));
	}
	return sb.toString();
    }
}
