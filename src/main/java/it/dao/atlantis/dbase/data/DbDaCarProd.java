/*
 * Data-access settings for the CARICO_PROD table, keyed by CP_NUMCAR and filtered by CP_FILTER,
 * whose delete also removes the warehouse documents the record points to. recDelete loads the
 * record, keeps the number, series and year of its _CAR and _SCA documents, deletes the row
 * through the base class, and then deletes each linked document through its own MaDaDocMag.
 */
package it.dao.atlantis.dbase.data;

import it.dao.atlantis.dbase.data.entity.DbEnCaricoProduzione;
import it.dao.atlantis.maga.data.MaDaDocMag;
import it.dao.data.DaoData;
import it.dao.data.KeyValue;

import java.util.Iterator;
import java.util.Vector;

public class DbDaCarProd extends DaoData {

    public DbDaCarProd() 
    {
        setTable("CARICO_PROD");
        setPrimaryKeyFld(new String[]{"CP_NUMCAR"});
        setSetupFilterField("CP_FILTER");
    }
    
    /**
     * ditta and nCar are taken from the key list by field name. A key missing from the list leaves
     * ditta empty or nCar null, and a value of another type fails the cast.
     */
    @Override
    public boolean recDelete(String filtroWhere, Vector keyValue) {
        
        boolean retValue=true;
        String ditta="";
        Long nCar=null;
        
        Iterator it=keyValue.iterator();
        while (it.hasNext()) {
            KeyValue key=(KeyValue)it.next();
            if (key.fieldName.equals("CP_FILTER")) ditta=(String)key.fieldValue;
            if (key.fieldName.equals("CP_NUMCAR")) nCar=(Long)key.fieldValue;
        }
        
        // The row is read before super.recDelete because after the delete its document references
        // could no longer be loaded.
        DbEnCaricoProduzione enCar=new DbEnCaricoProduzione(p_connection,ditta,nCar);
        
        String nDocCar=(String)enCar.GetField("CP_NUMDOC_CAR","");
        String serieDocCar=(String)enCar.GetField("CP_SERIEDOC_CAR","");
        String eserCar=(String)enCar.GetField("CP_ESERCIZIO_CAR","");
        String nDocSca=(String)enCar.GetField("CP_NUMDOC_SCA","");
        String serieDocSca=(String)enCar.GetField("CP_SERIEDOC_SCA","");
        String eserSca=(String)enCar.GetField("CP_ESERCIZIO_SCA","");
        
        retValue=super.recDelete(filtroWhere, keyValue);
        
        if (retValue) {
            // An empty number means there is no linked document. Because of &&, a failed first
            // delete stops the second deleteDoc from being called.
            if (!nDocCar.equals("")) {
                MaDaDocMag docMag=new MaDaDocMag(p_connection,ditta);
                retValue=retValue && docMag.deleteDoc(nDocCar,serieDocCar,eserCar);
            }
            if (!nDocSca.equals("")) {
                MaDaDocMag docMag=new MaDaDocMag(p_connection,ditta);
                retValue=retValue && docMag.deleteDoc(nDocSca,serieDocSca,eserSca);
            }
        }
        return retValue;
    }
    
}
