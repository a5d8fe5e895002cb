package it.dao.atlantis.base.zoom;

/**
 * First-note zoom that uses the BaMkZoomPrimanota selection mask.
 */
public class BaZoPrimanota extends BaZoPrimanotaAbstract {
	/** Creates a new instance of BaZoPrimanota */
	public BaZoPrimanota() {
                super ();
		daoZoom1.setSelectionMask ("it.dao.atlantis.base.dialog.BaMkZoomPrimanota");
	}
}
