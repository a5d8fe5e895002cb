/*
 * Tells whether a customer or supplier keeps open items and, if so, which payment code its master
 * record holds. The subject code and its type must be set first, either directly or from a
 * chart-of-accounts code looked up in PDC. getGestionePartite then reads CLIENTI or FORNITORI and
 * stores the payment code that getCodPagamento returns.
 */
package it.dao.atlantis.base.proc;

import it.dao.data.DaoQuery;
import it.dao.util.DaoString;

import java.sql.Connection;

public class BaPrCheckGestPartite  {
	private Connection p_connection = null;
	private String p_azienda = null;
	private String p_codSoggetto = null;
	private String p_contoPdc = null;
	private int p_tipoCliForCont = 0;
	private String p_codPagamento = "";
	
	public static final int CLIENTE = 0;
	public static final int FORNITORE = 1;
	public static final int CONTATTO = 2;
	
	
	public BaPrCheckGestPartite(Connection connection, String azienda) {
    p_connection = connection;
    p_azienda = azienda;
  }
	
  public void setCodSoggetto(String codice) {
  	p_codSoggetto = codice;
  }

  /**
   * The type comes from the account's PC_TIPO, so this overload queries PDC on every call.
   */
  public void setCodSoggetto(String codice, String contoPdc) {
    setCodSoggetto(codice);
    p_contoPdc = contoPdc;
    p_tipoCliForCont = calcTipo();
  }

  public void setCodSoggetto(String codice, int tipoCliForCont) {
    setCodSoggetto(codice);
    p_tipoCliForCont = tipoCliForCont;
  }

  public void setTipo(int tipoCliForCont) {
    p_tipoCliForCont = tipoCliForCont;
  }

  public int getTipo() {
    return p_tipoCliForCont;
  }

  /**
   * Returns "C" or "F" for customers and suppliers, and "N" for contacts and unknown types.
   */
  public String getTipoAlfa() {
    String result = "N";
    switch (p_tipoCliForCont) {
      case CLIENTE: result = "C"; break;
      case FORNITORE: result = "F"; break;
      case CONTATTO: break;
      default: break;
    }
  	return result;
  }

  /**
   * Contacts and unknown types run no query and return false. The payment code is overwritten only
   * when the flag is 'S', so after a false result getCodPagamento may still return an earlier
   * subject's code.
   */
  public boolean getGestionePartite() {
    boolean result = false;
    DaoQuery dq = null;

    switch (p_tipoCliForCont) {
      case CLIENTE: dq = new DaoQuery(p_connection,
                                      "SELECT CL_PARTITE,CL_CODPAG FROM CLIENTI "
                                      +"WHERE CL_FILTER=? AND CL_CODICE=? "); break;
      case FORNITORE: dq = new DaoQuery(p_connection,
                                      "SELECT FR_PARTITE,FR_CODPAG FROM FORNITORI "
                                      +"WHERE FR_FILTER=? AND FR_CODICE=? "); break;
      case CONTATTO: break;
      default: break;                                      
    }

    if (dq != null) {
      dq.addParameter(1, p_azienda);
      dq.addParameter(2, p_codSoggetto);
      Object row[] = dq.getRow();
      if (row!=null && DaoString.getNotNullString(row[0]).equals("S")) {
        result = true;
        p_codPagamento = DaoString.getNotNullString(row[1]);
      }

      dq.close();
    }

    return result;
  }

  public String getCodPagamento() {
    return p_codPagamento;
  }
 

  /**
   * An account that isn't found, or whose type is neither "C" nor "F", counts as a contact.
   */
  private int calcTipo() {
    int result = CONTATTO;

    DaoQuery dq = new DaoQuery(p_connection, 
                               "SELECT PC_TIPO FROM PDC WHERE PC_FILTER=? AND PC_CODICE=? ");
    dq.addParameter(1, p_azienda);
    dq.addParameter(2, p_contoPdc);
    Object row[] = dq.getRow();
    if (row!=null) {
      String tipoPdc = (String)row[0];
      if (tipoPdc.equals("C")) result = CLIENTE;
      if (tipoPdc.equals("F")) result = FORNITORE;
    }
    dq.close();
    return result;
  }

}
