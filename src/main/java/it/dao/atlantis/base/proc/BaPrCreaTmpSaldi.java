/*
 * Builds the temporary balance table TMP_SALDI for one session, starting from the per-account
 * balances that the superclass creaSaldi returns. When variable sections are on, each account
 * whose year total is negative and that names an opposite account has its amounts moved onto that
 * account, and its own amounts are set to zero. Every row is then inserted through salvaDati.
 * salvaDati uses p_chiaviSalvate, which creaSaldi clears first, to stop the run when a key
 * repeats. When getTipoCalcolo() is 0, a summed row is also written for each dotted prefix of the
 * codes. Any failed write makes creaSaldi return null, and cancellaSaldi removes the session's
 * rows.
 */
package it.dao.atlantis.base.proc;

import it.dao.atlantis.base.data.entity.BaEnPdc;
import it.dao.atlantis.base.util.TipoSaldo;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class BaPrCreaTmpSaldi extends BaPrCalcSaldi {

  private Logger p_log = new DaoLogger().getLogger(BaPrCreaTmpSaldi.class);

  /**
   * Read only by creaSaldi, so it must be set before that call to take effect; false keeps every
   * row as computed.
   */
  private boolean p_sezioniVariabili = false;
  // chiavi (conto|soggetto) già scritte sul salvataggio corrente: serve a intercettare i
  // conti duplicati
  private final HashSet<String> p_chiaviSalvate = new HashSet<>();

  public BaPrCreaTmpSaldi() {
  }

  public BaPrCreaTmpSaldi(String sessione, Connection connection, String azienda, String esercizio, Date dataini, Date datafin,
                          String contoini, String contofin, String soggettoini, String soggettofin,
                          String tiporeg, boolean compContabile) {
    super(sessione, connection, azienda, esercizio, dataini, datafin, contoini, contofin, soggettoini, soggettofin, tiporeg, compContabile);
  }

  /**
   * Runs on the connection given to the constructor and returns whatever DaoQuery.executeUpdate
   * reports.
   */
  public boolean cancellaSaldi() {
    return cancellaSaldi(p_connection);
  }

  /**
   * Only rows whose SA_UID equals this instance's session are deleted, so other sessions' rows in
   * the shared table stay in place.
   */
  public boolean cancellaSaldi(Connection conn) {
    DaoQuery dq = new DaoQuery(conn, "DELETE FROM TMP_SALDI WHERE SA_UID=? ");
    dq.addParameter(1, p_sessione);
    return dq.executeUpdate();
  }

  /**
   * Imposta il trattamento conti con sezioni variabili
   *
   * @param sezioniVariabili se {@code true} appena un conto con sezione variabile ha il saldo
   *                         negativo, lo riporta nella sezione opposta e rende nullo il saldo
   *                         effettivo di quello con sezione originale. Esempio se un conto
   *                         apparentemente di costo, ha saldo negativo, tutti i movimenti
   *                         riferiti ad esso vengono considerati come se fossero di natura
   *                         ricavo, e non saranno considerati i movimenti originali di costo
   *
   */
  public void setSezioniVariabili(boolean sezioniVariabili) {
    p_sezioniVariabili = sezioniVariabili;
  }

  /**
   * Registra nel log e segnala a video un errore occorso lavorando su uno specifico conto
   * ({@code ex} opzionale per loggare lo stack trace).
   */
  private void segnalaErroreConto(String conto, String sogg, String origine, String dettaglio, Throwable ex) {
    String msg = "Errore durante la creazione dei saldi temporanei.\n\n"
        + dettaglio + "\n\n"
        + "Conto: " + conto + "\n"
        + "Soggetto: " + (sogg.equals("") ? "(nessuno)" : sogg) + "\n"
        + "Origine: " + origine + "\n\n"
        + "Elaborazione interrotta.";
    if (ex != null) {
      p_log.error(msg, ex);
    } else {
      p_log.error(msg);
    }
    JOptionPane.showMessageDialog(null, msg, "Errore", JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Returns true once the row is inserted, and false after reporting either a duplicate key or an
   * SQL error. The key stays in p_chiaviSalvate even when the insert then fails.
   */
  private boolean salvaDati(BaPrCalcSaldo saldo, String conto, String sogg, String origine) {
    // se lo stesso conto/soggetto viene salvato due volte sullo stesso BaPrCreaTmpSaldi,
    // segnala e interrompi PRIMA di scrivere
    if (!p_chiaviSalvate.add(conto + "|" + sogg)) {
      segnalaErroreConto(conto, sogg, origine, "Il conto risulta duplicato.", null);
      return false;
    }

    StringBuilder sb = new StringBuilder();
    sb.append("INSERT INTO TMP_SALDI ");
    sb.append(" (SA_UID,");
    sb.append("  SA_CONTO,");
    sb.append("  SA_SOGGETTO,");
    sb.append("  SA_PER_DARE,");
    sb.append("  SA_PER_AVERE,");
    sb.append("  SA_ESE_DARE,");
    sb.append("  SA_ESE_AVERE,");
    sb.append("  SA_PREC_DARE,");
    sb.append("  SA_PREC_AVERE,");
    sb.append("  SA_TOT_DARE,");
    sb.append("  SA_TOT_AVERE,");
    sb.append("  SA_PER_SALDO,");
    sb.append("  SA_ESE_SALDO,");
    sb.append("  SA_PREC_SALDO,");
    sb.append("  SA_TOT_SALDO,");
    sb.append("  SA_APE_DARE,");
    sb.append("  SA_APE_AVERE,");
    sb.append("  SA_APE_SALDO,");
    sb.append("  SA_PERPREC_DARE,");
    sb.append("  SA_PERPREC_AVERE,");
    sb.append("  SA_PERPREC_SALDO");
    // There are 21 placeholders for the 21 listed columns, and the parameter indexes below must
    // follow the same column order.
    sb.append(" ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

    DaoQuery ins = new DaoQuery(p_connection, sb.toString());
    ins.addParameter(1, p_sessione);
    ins.addParameter(2, conto);
    ins.addParameter(3, sogg);
    ins.addParameter(4, saldo.getPeriodoDare());
    ins.addParameter(5, saldo.getPeriodoAvere());
    ins.addParameter(6, saldo.getEsercizioDare());
    ins.addParameter(7, saldo.getEsercizioAvere());
    ins.addParameter(8, saldo.getPrecedenteDare());
    ins.addParameter(9, saldo.getPrecedenteAvere());
    ins.addParameter(10, saldo.getTotEsercizioDare());
    ins.addParameter(11, saldo.getTotEsercizioAvere());
    ins.addParameter(12, saldo.getPeriodoSaldo());
    ins.addParameter(13, saldo.getEsercizioSaldo());
    ins.addParameter(14, saldo.getPrecedenteSaldo());
    ins.addParameter(15, saldo.getTotEsercizioSaldo());
    ins.addParameter(16, saldo.getAperturaDare());
    ins.addParameter(17, saldo.getAperturaAvere());
    ins.addParameter(18, saldo.getAperturaSaldo());
    ins.addParameter(19, saldo.getPeriodoPrecedenteDare());
    ins.addParameter(20, saldo.getPeriodoPrecedenteAvere());
    ins.addParameter(21, saldo.getPeriodoPrecedenteSaldo());

    p_log.debug("conto: " + conto + " - soggetto: " + sogg);

    try {
      // A statement that could not be prepared is turned into an SQLException, so it is reported
      // through the same catch path as a failed insert.
      if (ins.getPreparedStatement() == null) {
        throw new SQLException("Impossibile preparare la scrittura su TMP_SALDI.");
      }
      ins.getPreparedStatement().executeUpdate();
      return true;
    } catch (SQLException sqle) {
      segnalaErroreConto(conto, sogg, origine, sqle.getMessage(), sqle);
      return false;
    } finally {
      // The statement is closed only when it exists, whatever the outcome of the insert.
      if (ins.getPreparedStatement() != null) {
        ins.close();
      }
    }
  }

  /**
   * Linear scan that matches on conto alone, ignoring the subject; it returns the first match or
   * null.
   */
  private TipoSaldo trovaSaldo(Vector lista, String conto) {
    for (Object tmp : lista) {
      TipoSaldo ts = (TipoSaldo) tmp;
      if (ts.conto.equals(conto)) {
        return ts;
      }
    }
    return null;
  }

  /**
   * Adds only the ten dare/avere amounts of src into dest; dest's saldo and total-year values are
   * not set here.
   */
  private void sommaSaldo(BaPrCalcSaldo dest, BaPrCalcSaldo src) {
    dest.setPeriodoDare(DaoNumeric.toDouble(dest.getPeriodoDare()) + src.getPeriodoDare());
    dest.setPeriodoAvere(DaoNumeric.toDouble(dest.getPeriodoAvere()) + src.getPeriodoAvere());
    dest.setEsercizioDare(DaoNumeric.toDouble(dest.getEsercizioDare()) + src.getEsercizioDare());
    dest.setEsercizioAvere(DaoNumeric.toDouble(dest.getEsercizioAvere()) + src.getEsercizioAvere());
    dest.setPrecedenteDare(DaoNumeric.toDouble(dest.getPrecedenteDare()) + src.getPrecedenteDare());
    dest.setPrecedenteAvere(DaoNumeric.toDouble(dest.getPrecedenteAvere()) + src.getPrecedenteAvere());
    dest.setAperturaDare(DaoNumeric.toDouble(dest.getAperturaDare()) + src.getAperturaDare());
    dest.setAperturaAvere(DaoNumeric.toDouble(dest.getAperturaAvere()) + src.getAperturaAvere());
    dest.setPeriodoPrecedenteDare(DaoNumeric.toDouble(dest.getPeriodoPrecedenteDare()) + src.getPeriodoPrecedenteDare());
    dest.setPeriodoPrecedenteAvere(DaoNumeric.toDouble(dest.getPeriodoPrecedenteAvere()) + src.getPeriodoPrecedenteAvere());
  }

  /**
   * @return Vector oppure null (se errore durante il salvataggio)
   */
  @Override
  public Vector creaSaldi() {
    // Holds opposite accounts that are absent from the superclass result and are created while
    // moving negative balances.
    Vector listaContiNegativi = new Vector();
    // Cleared so that duplicate detection covers only this run, even when the same instance is
    // reused.
    p_chiaviSalvate.clear();

    Vector retValue = super.creaSaldi();
    int barraProgresso = 0;
    if (p_showProgress) {
      // A null result from super.creaSaldi() opens the bar with a maximum of zero.
      barraProgresso = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Calcolo saldi (creazione temporanei)", 0, retValue == null ? 0 : retValue.size());
    }
    if (retValue != null) {
      int indiceProgresso = 0;
      ArrayList<String> lstMastri = new ArrayList<>();
      if (p_sezioniVariabili) {
        for (Object tmpSaldo : retValue) {
          TipoSaldo saldo = (TipoSaldo) tmpSaldo;
          // Example: if a row has contoNegativo X and TotEsercizioSaldo -50, its ten amounts are
          // added to X's row and then zeroed here; a row with no contoNegativo, or with a total of
          // 0 or more, is left alone.
          if (!saldo.contoNegativo.equals("") && saldo.saldo.getTotEsercizioSaldo() < 0) {
            //se conto negativo e saldo negativo trovo il tiposaldo relativo al conto iniziale e lo sommo,
            //il saldo del iniziale sarà zero
            TipoSaldo curSaldoNeg = trovaSaldo(retValue, saldo.contoNegativo);
            // Searching the created list second makes a later negative account that names the same
            // X add into the entry built for the first one, instead of creating a second entry.
            if (curSaldoNeg == null) {
              curSaldoNeg = trovaSaldo(listaContiNegativi, saldo.contoNegativo);
            }
            if (curSaldoNeg != null) {
              sommaSaldo(curSaldoNeg.saldo, saldo.saldo);
            } else {
              // The section comes from the chart of accounts field PC_SEZIONE, while the sign rule
              // is copied from the source row.
              BaEnPdc enPdc = new BaEnPdc(saldo.contoNegativo);
              String tipoConto = (String) enPdc.GetField("PC_SEZIONE", "");
              BaPrCalcSaldo cs = new BaPrCalcSaldo(null, "", "", null, null, saldo.contoNegativo, "", "", UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE", "").equals("S"));
              cs.setTipoConto(tipoConto);
              cs.setSegnoSaldoPerSezione(saldo.saldo.getSegnoSaldoPerSezione());
              cs.setPeriodoDare(DaoNumeric.toDouble(saldo.saldo.getPeriodoDare()));
              cs.setPeriodoAvere(DaoNumeric.toDouble(saldo.saldo.getPeriodoAvere()));
              cs.setEsercizioDare(DaoNumeric.toDouble(saldo.saldo.getEsercizioDare()));
              cs.setEsercizioAvere(DaoNumeric.toDouble(saldo.saldo.getEsercizioAvere()));
              cs.setPrecedenteDare(DaoNumeric.toDouble(saldo.saldo.getPrecedenteDare()));
              cs.setPrecedenteAvere(DaoNumeric.toDouble(saldo.saldo.getPrecedenteAvere()));
              cs.setAperturaDare(DaoNumeric.toDouble(saldo.saldo.getAperturaDare()));
              cs.setAperturaAvere(DaoNumeric.toDouble(saldo.saldo.getAperturaAvere()));
              cs.setPeriodoPrecedenteDare(DaoNumeric.toDouble(saldo.saldo.getPeriodoPrecedenteDare()));
              cs.setPeriodoPrecedenteAvere(DaoNumeric.toDouble(saldo.saldo.getPeriodoPrecedenteAvere()));
              listaContiNegativi.add(new TipoSaldo(cs, saldo.contoNegativo, "", ""));
            }
            // The zeroed row is still saved later; zeroing keeps the moved amounts from being
            // counted twice in the opposite account and in the mastro sums.
            saldo.saldo.setPeriodoDare(0);
            saldo.saldo.setPeriodoAvere(0);
            saldo.saldo.setEsercizioDare(0);
            saldo.saldo.setEsercizioAvere(0);
            saldo.saldo.setPrecedenteDare(0);
            saldo.saldo.setPrecedenteAvere(0);
            saldo.saldo.setAperturaDare(0);
            saldo.saldo.setAperturaAvere(0);
            saldo.saldo.setPeriodoPrecedenteDare(0);
            saldo.saldo.setPeriodoPrecedenteAvere(0);
          }
        }
      }

      // Used only to label the origin in error messages as a variable-section account.
      HashSet<String> contiNegativi = new HashSet<>();
      for (Object tmpSaldoNeg : listaContiNegativi) {
        contiNegativi.add(((TipoSaldo) tmpSaldoNeg).conto);
      }
      // Added after the scan, so the created accounts are saved and summed into mastri but are
      // never checked for a negative total themselves.
      retValue.addAll(listaContiNegativi);

      Iterator itSaldi = retValue.iterator();
      while (itSaldi.hasNext()) {
        if (p_showProgress) {
          DaoSingletonObjectProvider.getJMainFrame().progressBarValue(barraProgresso, indiceProgresso);
        }
        indiceProgresso++;
        TipoSaldo ts = (TipoSaldo) itSaldi.next();
        // Example: "01.02.003" splits into three parts, and the loop over the first two records
        // "01" and then "01.02". lstMastri keeps the first-seen order with no repeats.
        if (getTipoCalcolo() == 0) {
          //estraggo assieme i mastri
          String[] parti = ts.conto.split("\\.");
          String tmpConto = "";
          for (int indiceParte = 0; indiceParte < parti.length - 1; indiceParte++) {
            tmpConto += parti[indiceParte] + ".";
            String mastro = DaoString.rTrim(tmpConto, ".");
            if (!lstMastri.contains(mastro)) {
              lstMastri.add(mastro);
            }
          }
        }
        // On the first failed write the loop stops and the result becomes null; rows already
        // inserted stay in TMP_SALDI.
        if (!salvaDati(ts.saldo, ts.conto, ts.soggetto, contiNegativi.contains(ts.conto) ? "conto per sezioni variabili" : "sottoconto")) {
          retValue = null;
          break;
        }
      }
      // Mastri are written only if every account row was saved.
      if (retValue != null && getTipoCalcolo() == 0) {
        //ora cerco i mastri e li inserisco
        for (Object tmpMastro : lstMastri) {
          String mastro = (String) tmpMastro;
          //recupero i dati di questo mastro da BaEnPdc e poi creo un BaPrCalcSaldo
          BaEnPdc enPdc = new BaEnPdc(mastro);
          String tipoConto = (String) enPdc.GetField("PC_SEZIONE", "");
          // Each mastro rescans every row, including the created opposite accounts and the zeroed
          // rows.
          itSaldi = retValue.iterator();
          //creo un saldo vuoto
          BaPrCalcSaldo cs = new BaPrCalcSaldo(null, "", "", null, null, mastro, "", "",
              UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE", "").equals("S"));
          cs.setTipoConto(tipoConto);
          TipoSaldo ts;
          while (itSaldi.hasNext()) {
            TipoSaldo ts1 = (TipoSaldo) itSaldi.next();
            // Requiring the dot after the prefix keeps mastro "01.1" from absorbing "01.10.005",
            // while "01.1.005" is included.
            if (ts1.conto.equals(mastro) || ts1.conto.startsWith(mastro + ".")) {
              // The sign rule ends up as the one of the last matching row.
              cs.setSegnoSaldoPerSezione(ts1.saldo.getSegnoSaldoPerSezione());
              cs.setPeriodoDare(DaoNumeric.toDouble(cs.getPeriodoDare()) + ts1.saldo.getPeriodoDare());
              cs.setPeriodoAvere(DaoNumeric.toDouble(cs.getPeriodoAvere()) + ts1.saldo.getPeriodoAvere());
              cs.setEsercizioDare(DaoNumeric.toDouble(cs.getEsercizioDare()) + ts1.saldo.getEsercizioDare());
              cs.setEsercizioAvere(DaoNumeric.toDouble(cs.getEsercizioAvere()) + ts1.saldo.getEsercizioAvere());
              cs.setPrecedenteDare(DaoNumeric.toDouble(cs.getPrecedenteDare()) + ts1.saldo.getPrecedenteDare());
              cs.setPrecedenteAvere(DaoNumeric.toDouble(cs.getPrecedenteAvere()) + ts1.saldo.getPrecedenteAvere());
              cs.setAperturaDare(DaoNumeric.toDouble(cs.getAperturaDare()) + ts1.saldo.getAperturaDare());
              cs.setAperturaAvere(DaoNumeric.toDouble(cs.getAperturaAvere()) + ts1.saldo.getAperturaAvere());
              cs.setPeriodoPrecedenteDare(DaoNumeric.toDouble(cs.getPeriodoPrecedenteDare()) + ts1.saldo.getPeriodoPrecedenteDare());
              cs.setPeriodoPrecedenteAvere(DaoNumeric.toDouble(cs.getPeriodoPrecedenteAvere()) + ts1.saldo.getPeriodoPrecedenteAvere());
            }
          }
          ts = new TipoSaldo(cs, mastro, "", "");
          // If a mastro code equals an account code already saved, salvaDati reports it as a
          // duplicate and the run stops.
          if (!salvaDati(ts.saldo, ts.conto, ts.soggetto, "mastro")) {
            retValue = null;
            break;
          }
        }
      }
    }
    // Reached on both success and failure, so the bar opened above is always completed when
    // progress is shown.
    if (p_showProgress) {
      DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(barraProgresso);
    }
    // The result is null after any failed write; otherwise it is the superclass list plus the
    // created opposite accounts, without the mastro rows.
    return retValue;
  }
}
