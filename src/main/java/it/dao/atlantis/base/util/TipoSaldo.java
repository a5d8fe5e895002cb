/*
 * Groups a BaPrCalcSaldo with account, subject and contoNegativo codes in public fields set by the
 * constructor.
 */
package it.dao.atlantis.base.util;

import it.dao.atlantis.base.proc.BaPrCalcSaldo;
import it.dao.util.DaoString;

public class TipoSaldo {
	
	public BaPrCalcSaldo saldo = null; 
	public String conto=""; 
	public String contoNegativo="";
	public String soggetto="";

	public TipoSaldo(BaPrCalcSaldo objsaldo, String codiceConto, String codiceSoggetto, String codiceContoNegativo){
		saldo=objsaldo;
		conto=codiceConto;
		soggetto=codiceSoggetto;
		// Only contoNegativo passes through getNotNullString.
		contoNegativo=DaoString.getNotNullString(codiceContoNegativo);
	}

}
