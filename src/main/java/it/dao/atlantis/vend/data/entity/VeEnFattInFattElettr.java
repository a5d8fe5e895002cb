/*
 * Empty DaoEntity subclass with only a no-argument constructor.
 */
package it.dao.atlantis.vend.data.entity;

import it.dao.data.DaoEntity;

public class VeEnFattInFattElettr extends DaoEntity {
	
	public VeEnFattInFattElettr() {
		super();
	}
}
