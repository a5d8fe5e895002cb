package it.dao.atlantis.base.archivi;

import it.dao.admin.DaoAdminLicence;
import it.dao.atlantis.base.data.entity.BaEnUpdata;
import it.dao.util.DaoString;

/**
 *
 * <p>Title: BaAnChiave</p>
 * <p>Description: permette di cambiare chiave </p>
 *
 */

public class BaAnChiave extends DaoAdminLicence
{
  /**
   * After the licence key changes, the installation also gets a new 20-character alphanumeric UID.
   */
  @Override
  public void cambioChiave()
  {
    // permette di cambiare chiave
    super.cambioChiave();

    // assegna un nuovo codice univoco all'installazione
    BaEnUpdata enUp = new BaEnUpdata();
    // The UID is written after super.cambioChiave(), so an exception there leaves the old UID in
    // place.
    enUp.SetField("UD_INSTUID",DaoString.getAlfaNumUid(20));
    enUp.Save();
  }
}
