/*
 * Stores body rows in POS_CORPO and keeps warehouse movements in step with them through
 * MaDaMovMag, under document type POS. Saving writes the rows first and the movements after;
 * deleting removes the movements first and the rows after. If the first step fails, the second is
 * skipped, and a failure in either step gives false. Cost classes and subject start empty and
 * reach MaDaMovMag only if they are set before recSave, and a master object is needed for its
 * connection.
 */
package it.dao.atlantis.pos.data;

import it.dao.atlantis.base.data.doc.BaDaDocCorpo;
import it.dao.atlantis.maga.data.MaDaMovMag;

import java.util.Vector;

public class PoDaPosOutCorpo extends BaDaDocCorpo {

      private String p_soggettoMovMag = "";
      private String[] p_classiCosto = new String[0];

      public PoDaPosOutCorpo() {
            super();
            setTable("POS_CORPO");
      }

      public void setClassiCostoRealTime(String[] classiCosto) {
          p_classiCosto = classiCosto;
      }

      @Override
      public boolean recSave() {
          boolean result = super.recSave();
          if (result) {
            MaDaMovMag mm = new MaDaMovMag(p_master.getConnection(), getSetupFilter());
            mm.setClassiCostoRealTime(p_classiCosto);
            mm.setSoggettoMovimentiMagazzino(p_soggettoMovMag);
            // scrivo movimenti magazzino
            Vector saveData = getSaveData();
            saveData.add(null);
            result = mm.scriviMovMagDaDocumenti(saveData, getSchemaTable(), "POS", true);
          }
          return result;
      }

      @Override
      public boolean recDelete() {
          boolean result = true;
          MaDaMovMag mm = new MaDaMovMag(p_master.getConnection(), getSetupFilter());
          result = mm.cancellaMovMagDaDocumenti(super.getKeyValue(), "POS");
          if (result) {
              result &= super.recDelete();
          }
          return result;
      }

      public void setSoggettoMovimentiMagazzino(String soggetto) {
        p_soggettoMovMag = soggetto;
      }
}
