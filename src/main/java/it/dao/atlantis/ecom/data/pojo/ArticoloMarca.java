/*
 * Plain data holder for an EC brand, with the same atlid, description and site id fields as the
 * category holder; setters store values without checks.
 */
package it.dao.atlantis.ecom.data.pojo;

/**
 * Classe che modella marche EC
 */
public class ArticoloMarca 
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
