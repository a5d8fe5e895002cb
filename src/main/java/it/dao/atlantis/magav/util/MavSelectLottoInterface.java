/*
 * Callback contract that receives a BaAnDoc document through execute.
 */
package it.dao.atlantis.magav.util;

import it.dao.atlantis.base.archivi.doc.BaAnDoc;

public interface MavSelectLottoInterface {

  public void execute(final BaAnDoc anDoc);
}
