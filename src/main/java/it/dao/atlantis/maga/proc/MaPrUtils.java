/*
 * Copies the gross price and five discounts of each movement row's document line into that row,
 * reading the line from the document's body table.
 */
package it.dao.atlantis.maga.proc;

import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Connection;

public class MaPrUtils 
{
  public static DaoList setPrezziSconti(Connection conn, String ditta, DaoList dl)
  {
    int nRow = dl.size();
    for (int z = 0; z < nRow; z++)
    {
      String doc = DaoString.getNotNullString(dl.getValue(z,"MM_DOCTABLE"));
      String num = DaoString.getNotNullString(dl.getValue(z,"MM_NUMDOC"));
      String serie = DaoString.getNotNullString(dl.getValue(z,"MM_SERIEDOC"));
      String eserc = DaoString.getNotNullString(dl.getValue(z,"MM_ESERCIZIO"));
      String uidRiga = DaoString.getNotNullString(dl.getValue(z,"MM_UID_RIGA"));
      StringBuilder sb = new StringBuilder();
      sb.append("SELECT DCCO_PRZ_LORDO, DCCO_SC1,DCCO_SC2,DCCO_SC3,DCCO_SC4,DCCO_SC5 FROM ").append(doc).append("_CORPO WHERE 1=1 ");
      sb.append(" AND DCCO_FILTER = ? ");
      sb.append(" AND DCCO_NUMDOC = ? ");
      sb.append(" AND DCCO_SERIEDOC = ? ");
      sb.append(" AND DCCO_ESERCIZIO = ? ");
      sb.append(" AND DCCO_UID_RIGA = ? ");
      DaoQuery dqRiga = new DaoQuery(conn,sb.toString());
      dqRiga.addParameter(1, ditta);
      dqRiga.addParameter(2, num);
      dqRiga.addParameter(3, serie);
      dqRiga.addParameter(4, eserc);
      dqRiga.addParameter(5, uidRiga);
      Object[] row = dqRiga.getRow();
      if (row != null)
      {
        dl.setValue(z,"PRZ_LORDO", DaoNumeric.toDouble(row[0]));
        dl.setValue(z,"SC1", DaoNumeric.toDouble(row[1]));
        dl.setValue(z,"SC2", DaoNumeric.toDouble(row[2]));
        dl.setValue(z,"SC3", DaoNumeric.toDouble(row[3]));
        dl.setValue(z,"SC4", DaoNumeric.toDouble(row[4]));
        dl.setValue(z,"SC5", DaoNumeric.toDouble(row[5]));
      }
    }
    return dl;
  }
}
