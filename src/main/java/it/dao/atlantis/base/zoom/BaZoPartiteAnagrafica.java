package it.dao.atlantis.base.zoom;

/**
 * Open-items zoom that uses the BaMkZoomPartite selection mask.
 */
public class BaZoPartiteAnagrafica extends BaZoPartiteAbstract {
	/** Creates a new instance of BaZoPartiteAnagrafica */
	public BaZoPartiteAnagrafica()	{
		super();
		daoZoom1.setSelectionMask("it.dao.atlantis.base.dialog.BaMkZoomPartite");
	}

}
