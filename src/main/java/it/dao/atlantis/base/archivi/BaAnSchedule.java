/*
 * Registers the company's scheduled processes by passing fifteen fully qualified class names to
 * the DaoAdminSchedule constructor.
 */
package it.dao.atlantis.base.archivi;

import it.dao.admin.DaoAdminSchedule;

/**
 * <p>Title: BaAnSchedule</p>
 * <p>Description: processi pianificati dell'azienda, con le classi dei processi del programma</p>
 */
public class BaAnSchedule extends DaoAdminSchedule
{
  private static final long serialVersionUID = 1L;

  public BaAnSchedule()
  {
    // The names are plain strings, so a misspelt or absent class is not caught at compile time.
    // Adding a process means adding its fully qualified name to this list.
    super("it.dao.atlantis.base.schedule.SchDerbyDbBackup",
        "it.dao.atlantis.base.schedule.SchExportDitta",
        "it.dao.atlantis.base.schedule.SchExternalProc",
        "it.dao.atlantis.base.schedule.SchInvioWhatsApp",
        "it.dao.atlantis.base.schedule.SchScript",
        "it.dao.atlantis.cmpadv.schedule.CpSchScan",
        "it.dao.atlantis.ecommwc.schedule.WcSchSyncroQta",
        "it.dao.atlantis.maga.schedule.SchCheckSottoscorta",
        "it.dao.atlantis.maga.schedule.SchChiusuraLotti",
        "it.dao.atlantis.personal.tms.schedule.TmsImportRigheIncassi",
        "it.dao.atlantis.personal.venus.schedule.VenusExportPnlAgenti",
        "it.dao.atlantis.personal.venus.schedule.VenusExportPnlAgentiV2",
        "it.dao.atlantis.shopify.schedule.ShSchOrdini",
        "it.dao.atlantis.vmart.schedule.SchSyncroSS",
        "it.dao.atlantis.vmart.schedule.SchSyncroVMart");
  }
}
