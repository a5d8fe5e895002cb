/*
 * Declares how an analysis entity is turned into a JIDE pivot data model and its table pane.
 */
package it.dao.atlantis.statv.proc;

import com.jidesoft.pivot.PivotDataModel;
import com.jidesoft.pivot.PivotTablePane;

import it.dao.atlantis.statv.data.entity.SaEnAnalisi;

public interface SaPrAnalisiInterface {
	/**
	 * Declared to throw Exception, so callers must handle any failure.
	 */
	public com.jidesoft.pivot.PivotDataModel getPivotDataModel(SaEnAnalisi l_oAnalisi) throws Exception;
	public com.jidesoft.pivot.PivotTablePane getPivotTablePane() throws Exception;
}
