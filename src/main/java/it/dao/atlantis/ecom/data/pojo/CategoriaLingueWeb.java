package it.dao.atlantis.ecom.data.pojo;

/**
 * Testi in lingua di una categoria EC (one entry of Categoria.getLingueweb()), as
 * ArticoloLingueWeb is for an article.
 */
public class CategoriaLingueWeb 
{
	/**
	 * Every field starts null; setters store values as given.
	 */
	private String lingua;
	private String descrizione;
	private String langcode;
	
	
	/**
	 * Values arrive only through the setters, with no checks.
	 */
	public CategoriaLingueWeb() 
	{
	}
	

	public String getLingua() 
	{
		return lingua;
	}


	public void setLingua(String lingua) 
	{
		this.lingua = lingua;
	}


	public String getDescrizione() 
	{
		return descrizione;
	}


	public void setDescrizione(String descrizione) 
	{
		this.descrizione = descrizione;
	}


	public String getLangcode() 
	{
		return langcode;
	}


	public void setLangcode(String langcode) 
	{
		this.langcode = langcode;
	}
}
