package it.dao.atlantis.base.proc;

import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Hashtable;

/**Legge l'importo delle spese in valuta di esercizio e in valuta diversa da quella di esercizio
 */
public class BaPrLeggiSpese {
  private Connection p_connection = null;
  private String p_ditta = null;
  private Integer p_valutaEsercizio = null;
  private Integer p_valuta = null;
  /**
   * The same table is returned and updated on every call, so results from earlier calls remain
   * until they are overwritten.
   */
  private Hashtable<String,Double> p_result = new Hashtable();

  public BaPrLeggiSpese(Connection connection, String ditta,Integer valuta, Integer valutaEsercizio) {
    p_connection = connection;
    p_ditta = ditta;
    // A null currency becomes 0 and then only matches rows whose currency code is 0.
    p_valuta = (Integer)DaoNumeric.getNotNullNumber(valuta,0);
    p_valutaEsercizio = valutaEsercizio;
    // Both keys start at 0.0, so a code with no matching rows still returns zero amounts.
    p_result.put("IMP_VALUTA",new Double(0));
    p_result.put("IMP_VALUTA_ESERC",new Double(0));
  }
  /**Ritorna un oggetto Hashtable con campo importo valuta la chiave IMP_VALUTA
   * e campo importo valuta esercizio la chiave IMP_VALUTA_ESERC
   
   * @return gli importi delle spese generiche
   * @param codSpesa il codice delle spese generiche
   */
  public Hashtable<String,Double> getSpeseGeneriche(String codSpesa) {
    codSpesa = DaoString.getNotNullString(codSpesa);
    String sql = "SELECT SPIV_CODVAL,SPIV_IMPORTO FROM SPESE_IMP_VAL WHERE SPIV_FILTER=? AND SPIV_CODICE=? ";
    DaoQuery dq = new DaoQuery(p_connection,sql);
    dq.addParameter(1, p_ditta);
    dq.addParameter(2, codSpesa,Types.VARCHAR);
    ResultSet rs = dq.executeQuery();
    // A null result set leaves the previous values as they are; the query is still closed.
    if (rs != null) {
      DaoList dl = new DaoListDb(rs);
      for (int z = 0; z < dl.size();z++) {
        // A row that matches both currencies sets both keys. With several matching rows, the last
        // one wins.
        if(dl.getValue(z,"SPIV_CODVAL").equals(p_valutaEsercizio)) {
          p_result.put("IMP_VALUTA", (Double)dl.getValue(z,"SPIV_IMPORTO"));
        }
        if(dl.getValue(z,"SPIV_CODVAL").equals(p_valuta)) {
          p_result.put("IMP_VALUTA_ESERC", (Double)dl.getValue(z,"SPIV_IMPORTO"));
        }
      }

    }
    dq.close();
    // The shared instance is returned, not a copy, so the caller sees later updates.
    return p_result;
  }
  /**Ritorna un oggetto Hashtable con campo importo valuta la chiave IMP_VALUTA
   * e campo importo valuta esercizio la chiave IMP_VALUTA_ESERC
   */
  public Hashtable<String,Double> getSpesePagamento(String codPagamento) {
    codPagamento = DaoString.getNotNullString(codPagamento);
    String sql = "SELECT PGS_CODVAL,PGS_IMPORTO FROM PAGAMENTI_SPESE WHERE PGS_FILTER=? AND PGS_CODICE=? ";
    DaoQuery dq = new DaoQuery(p_connection,sql);
    dq.addParameter(1, p_ditta);
    dq.addParameter(2, codPagamento,Types.VARCHAR);
    ResultSet rs = dq.executeQuery();
    if (rs != null) {
      DaoList dl = new DaoListDb(rs);
      for (int z = 0; z < dl.size();z++) {
        if(dl.getValue(z,"PGS_CODVAL").equals(p_valutaEsercizio)) {
          p_result.put("IMP_VALUTA", (Double)dl.getValue(z,"PGS_IMPORTO"));
        }
        if(dl.getValue(z,"PGS_CODVAL").equals(p_valuta)) {
          p_result.put("IMP_VALUTA_ESERC", (Double)dl.getValue(z,"PGS_IMPORTO"));
        }
      }
    }
    dq.close();
    return p_result;
  }
}
