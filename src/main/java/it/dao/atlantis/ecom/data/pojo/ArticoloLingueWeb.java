/*
 * Mutable holder for one language's web texts of an article: language, description, extended
 * description, title, meta description, meta keys, tags and langcode, all plain strings set and
 * read without checks.
 */
package it.dao.atlantis.ecom.data.pojo;

public class ArticoloLingueWeb 
{
	private String lingua;
	private String descrizione;
	private String descrizione_ext;
	private String titolo;
	private String meta_descr;
	private String meta_keys;
	private String tags;
	private String langcode;
	
	
	/**
	 * Leaves every field null until its setter is called.
	 */
	public ArticoloLingueWeb() 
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


	public String getDescrizione_ext() 
	{
		return descrizione_ext;
	}


	public void setDescrizione_ext(String descrizione_ext) 
	{
		this.descrizione_ext = descrizione_ext;
	}


	public String getTitolo() 
	{
		return titolo;
	}


	public void setTitolo(String titolo) 
	{
		this.titolo = titolo;
	}


	public String getMeta_descr() 
	{
		return meta_descr;
	}


	public void setMeta_descr(String meta_descr) 
	{
		this.meta_descr = meta_descr;
	}


	public String getMeta_keys() 
	{
		return meta_keys;
	}


	public void setMeta_keys(String meta_keys) 
	{
		this.meta_keys = meta_keys;
	}


	public String getTags() 
	{
		return tags;
	}


	public void setTags(String tags) 
	{
		this.tags = tags;
	}


	public String getLangcode() 
	{
		return langcode;
	}


	/**
	 * Stores the argument unchanged in langcode; lingua is a separate field and is not touched.
	 */
	public void setLangcode(String rfc) 
	{
		this.langcode = rfc;
	}
}
