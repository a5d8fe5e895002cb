/*
 * Plain data holder for an EC category: an atlid code, a description and an integer site id, each
 * stored and returned as given by its getter and setter.
 */
package it.dao.atlantis.ecom.data.pojo;

/**
 * Classe che modella categorie EC
 */
public class ArticoloCategoria 
{
	private String atlid;
	private String descrizione;
	private int siteid;
	

	public String getAtlid() 
	{
		return atlid;
	}


	public void setAtlid(String atlid) 
	{
		this.atlid = atlid;
	}


	public String getDescrizione() 
	{
		return descrizione;
	}


	public void setDescrizione(String descrizione) 
	{
		this.descrizione = descrizione;
	}

	public int getSiteid() 
	{
		return siteid;
	}


	public void setSiteid(int siteid) 
	{
		this.siteid = siteid;
	}
	
	
}
