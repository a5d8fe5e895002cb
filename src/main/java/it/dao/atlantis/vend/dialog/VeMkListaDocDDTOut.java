/*
 * Lists issued delivery notes through the generic document list, using the DDT_OUT type and
 * VeAnDdtOut as the document to open. Beyond the base query, it adds invoicing columns and, when
 * isRsm() is true, a goods-type join and column. Deletion goes to VeDaDdtOut; the other hooks
 * return null, nothing, or the WHERE text unchanged.
 */
package it.dao.atlantis.vend.dialog;

import it.dao.atlantis.base.dialog.doc.BaMkListaDoc;
import it.dao.atlantis.vend.archivi.VeAnDdtOut;
import it.dao.atlantis.vend.data.VeDaDdtOut;
import it.dao.data.DaoQuery;

import java.awt.Component;
import java.sql.Connection;
import java.util.HashMap;

import javax.swing.JPanel;

public class VeMkListaDocDDTOut extends BaMkListaDoc {
    
    public VeMkListaDocDDTOut() throws Exception {
        super("DDT_OUT");
        daoMask1.setHeplId(6175);
    }
    
    @Override
    public String getTitolo(){
        return "Pannello DDT emessi";
    }

    @Override
    public Class getDocumentClass() {
        return VeAnDdtOut.class;
    }

    @Override
    public void addQueryParameter(DaoQuery dq) { }

    @Override
    public JPanel getSpecificPanel() {
        return null;
    }

    @Override
    public String buildWhereSql(String where) {
        return where;
    }

    @Override
    public String buildJoinSql() {
        String result = "";
        // The TM alias added here is what the TIPO_MERCE column in getSpecificColumnField refers
        // to. Both sit under the same isRsm() test so the column never points at a missing join.
        if(isRsm())
            result += "LEFT JOIN TIPI_MERCE TM ON ( TM.TM_FILTER = SP.DCS_FILTER AND TM.TM_CODICE = SP.DCS_TIPMERCE  )  "; 
        return result;
    }

    @Override
    public HashMap<String, ColumnField> getSpecificColumnField() {
        // FATTURATO shows 'SI' once DCS_NUMFATT is non-empty. NR_FATTURA joins number and series
        // with '/', so number 12 with series A gives "12/A", and an empty number gives an empty
        // string.
        HashMap<String, ColumnField> columnMap = new HashMap<>();
        columnMap.put("COMMESSA", new ColumnField("COMM.CO_DESCR COMMESSA", "Commessa", "", 250, 9000, ""));
        columnMap.put("FATTURATO", new ColumnField("CASE WHEN COALESCE(SP.DCS_NUMFATT,'') = '' THEN '' ELSE 'SI' END FATTURATO", "Fatturato", "", 100, 9010, ""));
        columnMap.put("NR_FATTURA", new ColumnField("CASE WHEN COALESCE(SP.DCS_NUMFATT,'') = '' THEN '' ELSE (COALESCE(SP.DCS_NUMFATT,'') || '/' || COALESCE(SP.DCS_SERIEFATT,'')) END NR_FATTURA", "Nr. fattura", "", 100, 9020, ""));
        columnMap.put("DT_FATTURA", new ColumnField("SP.DCS_DATFATT","Data fattura","DATE",100,9030,""));
        if(isRsm())
            columnMap.put("TIPO_MERCE", new ColumnField("TM.TM_DESCR TIPO_MERCE","Tipo Merce","",200,9040,""));
        return columnMap;
    }

    @Override
    public Component[] getSpecificToolbarComponents() {
        return null;
    }

    @Override
    public boolean deleteDoc(Connection conn, String nDoc, String serieDoc, String eserDoc) {
        // Deletion uses the caller's connection and the mask's setup filter; the result of
        // VeDaDdtOut.deleteDoc is passed through unchanged.
        VeDaDdtOut daDdt = new VeDaDdtOut(conn, daoMask1.getSetupFilter());
        return daDdt.deleteDoc(nDoc, serieDoc, eserDoc, false);
    }
}
