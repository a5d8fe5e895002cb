/*
 * Data-access settings for IMPEGNO_COMP, keyed by IC_NUMIMP and filtered by IC_FILTER, whose
 * delete also removes the two warehouse documents the record points to. recDelete reads the
 * record's _ORD and _IMP document references, deletes the row through the base class, and then
 * deletes the _ORD document before the _IMP one, each through its own MaDaDocMag.
 */
package it.dao.atlantis.dbase.data;

import it.dao.atlantis.dbase.data.entity.DbEnImpegnoComponenti;
import it.dao.atlantis.maga.data.MaDaDocMag;
import it.dao.data.DaoData;
import it.dao.data.KeyValue;

import java.util.Iterator;
import java.util.Vector;

public class DbDaImpComp extends DaoData {

    public DbDaImpComp() 
    {
        setTable("IMPEGNO_COMP");
        setPrimaryKeyFld(new String[]{"IC_NUMIMP"});
        setSetupFilterField("IC_FILTER");
    }

    /**
     * IC_FILTER in the key list gives ditta and IC_NUMIMP gives nCar. Missing keys leave them
     * empty or null, and a value of another type fails the cast.
     */
    @Override
    public boolean recDelete(String filtroWhere, Vector keyValue) 
    {        
        boolean retValue=true;
        String ditta="";
        Long nCar=null;
  
        Iterator it=keyValue.iterator();
        while (it.hasNext()) {
            KeyValue key=(KeyValue)it.next();
            if (key.fieldName.equals("IC_FILTER")) ditta=(String)key.fieldValue;
            if (key.fieldName.equals("IC_NUMIMP")) nCar=(Long)key.fieldValue;
        }
        
        DbEnImpegnoComponenti enImp=
            new DbEnImpegnoComponenti(p_connection,ditta,nCar);
        
        String nDocImp=(String)enImp.GetField("IC_NUMDOC_IMP","");
        String serieDocImp=(String)enImp.GetField("IC_SERIEDOC_IMP","");
        String eserImp=(String)enImp.GetField("IC_ESERCIZIO_IMP","");
        String nDocOrd=(String)enImp.GetField("IC_NUMDOC_ORD","");
        String serieDocOrd=(String)enImp.GetField("IC_SERIEDOC_ORD","");
        String eserOrd=(String)enImp.GetField("IC_ESERCIZIO_ORD","");
        
        // The document references are read above, before this call, since the row is gone once
        // super.recDelete succeeds.
        retValue=super.recDelete(filtroWhere, keyValue);
        
        if (retValue) {
            if (!nDocOrd.equals("") ) {
                MaDaDocMag docMag=new MaDaDocMag(p_connection,ditta);
                // IMPEGNO_COMP is passed to addSkipTableReferentialIntegrity before deleteDoc, so
                // that setting is already in place for the delete. Because of &&, a failed _ORD
                // delete stops the _IMP delete from running, and an empty number skips its
                // document entirely.
                docMag.addSkipTableReferentialIntegrity("IMPEGNO_COMP");
                retValue=retValue &&  docMag.deleteDoc(nDocOrd,serieDocOrd,eserOrd);
            }
            if (!nDocImp.equals("")) {
                MaDaDocMag docMag=new MaDaDocMag(p_connection,ditta);
                docMag.addSkipTableReferentialIntegrity("IMPEGNO_COMP");
                retValue=retValue && docMag.deleteDoc(nDocImp,serieDocImp,eserImp);
            }
        }
        return retValue;
    } 
}
