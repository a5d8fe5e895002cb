package it.dao.atlantis.ecom.data.pojo;

import java.math.BigDecimal;

/**
 * Classe che modella il prezzo di un articolo per quantita' x Ecommerce
 */
public class ArticoloPrezzoQta 
{
	private String codice;
	/**
	 * Boxed Double, so qta may be null; the price stays a BigDecimal and is never derived from the
	 * quantity.
	 */
	private Double qta;
	private BigDecimal prezzo;
	
	public String getCodice() 
	{
		return codice;
	}
	
	public void setCodice(String codice) 
	{
		this.codice = codice;
	}
	
	public Double getQta() 
	{
		return qta;
	}
	
	public void setQta(Double qta) 
	{
		this.qta = qta;
	}

	public BigDecimal getPrezzo() 
	{
		return prezzo;
	}
	
	public void setPrezzo(BigDecimal prezzo) 
	{
		this.prezzo = prezzo;
	}
}
