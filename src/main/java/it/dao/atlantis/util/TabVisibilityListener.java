package it.dao.atlantis.util;

/**
 * Implementata dai pannelli di una scheda (tab) che vogliono sapere quando la scheda diventa
 * visibile, ad esempio per caricare i propri dati solo in quel momento.
 */
public interface TabVisibilityListener {

	/** La scheda che contiene il pannello e' stata selezionata ed e' ora visibile. */
	void onTabBecameVisible();
}
