/*
 * EC category data holder: site id, atlid, description, store number, image and a list of
 * per-language web entries that callers fill one at a time or replace whole.
 */
package it.dao.atlantis.ecom.data.pojo;

import java.util.ArrayList;

/**
 * Classe che modella categorie EC
 */
public class Categoria 
{
	private int siteid;
	private String atlid;
	private String descrizione;
	private int store;
	private String image;
	/**
	 * Starts as an empty list so addLinguaWeb works without a prior setLingueweb; passing null to
	 * setLingueweb makes a later addLinguaWeb throw NullPointerException.
	 */
	private ArrayList <CategoriaLingueWeb> lingueweb=new ArrayList <CategoriaLingueWeb>();


	public int getSiteid() 
	{
		return siteid;
	}


	public void setSiteid(int siteid) 
	{
		this.siteid = siteid;
	}


	public String getDescrizione() 
	{
		return descrizione;
	}


	public void setDescrizione(String descrizione) 
	{
		this.descrizione = descrizione;
	}


	public String getAtlid() 
	{
		return atlid;
	}


	public void setAtlid(String altid) 
	{
		this.atlid = altid;
	}


	public int getStore() 
	{
		return store;
	}


	public void setStore(int store) 
	{
		this.store = store;
	}


	/**
	 * Returns the stored list itself, so changes the caller makes show up in this category.
	 */
	public ArrayList <CategoriaLingueWeb> getLingueweb() 
	{
		return lingueweb;
	}


	public void setLingueweb(ArrayList <CategoriaLingueWeb> lingueweb) 
	{
		this.lingueweb = lingueweb;
	}


	public void addLinguaWeb(CategoriaLingueWeb categLingua) 
	{
		this.lingueweb.add(categLingua);
	}


	public String getImage() 
	{
		return image;
	}


	public void setImage(String image) 
	{
		this.image = image;
	}
}
