/*
 * Holder pairing a type code with two BigDecimal amounts and a date; the constructor stores the
 * given references as they are, nulls included.
 */
package it.dao.atlantis.personal.venus.util;

import java.math.BigDecimal;
import java.util.Date;

public class TipoTassa {

	public String tipo;
	public BigDecimal tassa;
	public BigDecimal tassaDoc;
	public Date data;

	public TipoTassa(String tipo, BigDecimal tassa, BigDecimal tassaDoc, Date data) {
		super();
		this.tipo = tipo;
		this.tassa = tassa;
		this.tassaDoc = tassaDoc;
		this.data = data;
	}

}
