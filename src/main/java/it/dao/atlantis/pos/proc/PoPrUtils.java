/*
 * Sets five payment edit fields from one amount due: all are zeroed, then the whole value goes to
 * the field that matches the payment code's POS type.
 */
package it.dao.atlantis.pos.proc;

import it.dao.atlantis.base.data.entity.BaEnPagamento;
import it.dao.beans.DaoEdit;

//------------------------------------------------------------------------------

public class PoPrUtils
{
	public static void setCampiTotalePagare(String codPagamento,double valore,
		DaoEdit contanti,DaoEdit pos,DaoEdit assegno,DaoEdit cartaCredito,DaoEdit credito)
	{
		BaEnPagamento enPag = new BaEnPagamento(codPagamento);
		String tipo = "";
		if (enPag.Exists())
		{
			tipo = enPag.GetFieldString("PG_TIPO_POS");
		}
		// Zeroing every field first leaves the amount in a single field after the switch.
		contanti.setValue(0.0);
		pos.setValue(0.0);
		assegno.setValue(0.0);
		cartaCredito.setValue(0.0);
		credito.setValue(0.0);
		switch (enPag.GetFieldString("PG_TIPO_POS")) {
			case "CON":
				contanti.setValue(valore);
				break;
			case "POS":
				pos.setValue(valore);
				break;
			case "ASS":
				assegno.setValue(valore);
				break;
			case "CC":
				cartaCredito.setValue(valore);
				break;
			case "CRE":
				credito.setValue(valore);
				break;
			// Any other type code puts the amount in cash.
			default:
				contanti.setValue(valore);
				break;
		}
	}
}
