/*
 * Renames an article code for one company (ditta) across the database. The fixed table of {table,
 * column} pairs lists every place the code is stored. cambiaCodice passes each pair to
 * UtUtilMag.sostituisciArticolo in table order, then rewrites the document links whose stored key
 * text embeds the old code. esisteArticolo is a separate count query that tells whether a code is
 * present in ART_ANAG for the company. The class keeps no state beyond its constants and cannot be
 * instantiated.
 */
package it.dao.atlantis.util;

import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;

public class UtCambioCodArt
{

    /**
     * Private so the class is only used through its static members.
     */
    private UtCambioCodArt()
    {
    }
  
    /**
     * Riferimenti tabella/campo che contengono il codice articolo
     */
    private static final String[][] RIF_CODART=  //tabella;campo
    {
       {"ART_ANAG","AR_CODICE"}, 
       {"ART_ANAG","AR_NEWCOD"}, 
       {"ART_ANAG","AR_VM_IDSKU"},
       {"ART_ANAG_WLANG","AL_CODART"},
       {"ART_PRZ","AP_CODART"} ,
       {"ART_BCODE","AB_CODART"} ,
       {"ART_CODEST","AS_CODART"} ,
       {"ART_COSTI","AC_CODART"} ,
       {"ART_DATA","AD_CODART"} ,
       {"ART_DETT","AT_CODART"} ,
       {"ART_GRUPPI","AG_CODART"} ,
       {"ART_SALDI","AS_CODART"} ,
       {"SALDI_LOTTO","SL_CODART"} ,
       {"ART_UM","AU_CODICE"} ,       
       {"ART_VAR","AV_CODART"} ,
       {"ART_CMPADV","ACA_CODART"} ,
       {"ART_ANAG_TAG","ATA_CODART"} ,
       {"ANAG_LOTTO","AL_CODART"} ,
       {"COD_FISSI","FS_CODARTDESC"},
       {"COD_FISSI","FS_VM_ARTCANC"},
       {"COD_FISSI","FS_VM2_ARTSCONTO"},
       {"COD_FISSI","FS_VM2_ARTCANC"},
       {"COD_FISSI","FS_SS_ARTSCONTO"},
       {"COD_FISSI","FS_SS_ARTCANC"},
       {"COD_FISSI","FS_RG_ARTSCONTO"},
       {"COD_FISSI_2","FS2_PS_ARTCANC"},
        {"COD_FISSI_2","FS2_PS_ARTSCONTO"},
        {"COD_FISSI_2","FS2_REP1_ART"},
        {"COD_FISSI_2","FS2_REP2_ART"},
        {"COD_FISSI_2","FS2_REP3_ART"},
        {"COD_FISSI_2","FS2_REP4_ART"},

       {"DDT_OUT_CORPO","DCCO_CODART"},
       {"DDT_IN_CORPO","DCCO_CODART"},
       {"DOC_MAG_CORPO","DCCO_CODART"},
       {"FATT_OUT_CORPO","DCCO_CODART"},
       {"IMP_CLI_CORPO","DCCO_CODART"},
       {"ORD_FOR_CORPO","DCCO_CODART"},
       {"POS_CORPO","DCCO_CODART"},

       {"DIS_BASE_C","DBC_CODART"},
       {"DIS_BASE_C","DBC_FCODART"},
       {"INVENTARI_C","INC_CODART"},
       {"INVENTARI_COSTI","INS_CODART"},
       {"KIT_C","KC_CODART"},
       {"KIT_DOC","KD_CODART"},
       {"LISTA_ART_C","LAC_CODART"},
       {"LISTINI_ART","LA_CODART"},       
       {"MAG_RILEV_C","RC_CODART"},
       {"MOV_MAG","MM_CODART"},
       {"ODP_C","OPC_CODART"},
       {"TMP_SCORTA","TS_CODART"},
       {"ADDEBITI_DOC","AD_CODART"},
       {"SITI_OC_PUBART","SPA_CODART"},
       {"SITI_OC_PUBIMG","SPI_CODART"},
       {"SITI_OC_SELART","SPS_CODART"},
       {"SITI_WC","WC_CODART_DEF"},
       {"SITI_WC_ART_CATE","WCAC_CODART"},
       {"SITI_WC_ART_RELATED","WCAR_CODART"},
       {"SITI_WC_ART_RELATED","WCAR_CODART_REL"},
       {"SITI_WC_ART_TAG","WCAT_CODART"},
       {"SITI_WC_ARTDEP","WCAD_CODART"},
       {"PLZ_LISTA_C","LIC_CODART"},
       {"PLZ_LISTA_DATA","LID_CODART"}
    };
    
    /**
     * Ritorna l'elenco dei riferimenti e dei campi che contane i codici articoli
     */
    public static String[][] getRiferimenti()
    {
        // Returns the internal array itself, not a copy, so a caller that changes it also changes
        // what cambiaCodice updates.
        return RIF_CODART;
    }
    
    public static boolean esisteArticolo(Connection conn,String pDitta,String pCodArt)
    {
        // Counts matching ART_ANAG rows for the company; any count above zero gives true, and the
        // query is closed before returning.
        DaoQuery dq=new DaoQuery(conn,"SELECT COUNT(AR_CODICE) FROM ART_ANAG WHERE AR_FILTER=? AND AR_CODICE=? ");
        dq.addParameter(1,pDitta);
        dq.addParameter(2,pCodArt);
        long n=dq.getCountFromQuery();
        dq.close();
        return n>0;       
    }
    
    
    /**
     * Replaces the code in every listed column, then in the document links, with pDitta scoping
     * each step. An exception from any step stops the remaining ones and propagates; replacements
     * already made in this method are not reverted here.
     */
    public static void cambiaCodice(Connection conn, String pDitta, String pOldCodArt,String pNewCodArt) throws Exception
    {
        //sostituisco il codice in tutti i riferimenti elencati sopra
      for(int z=0;z<RIF_CODART.length;z++)
        {  
          UtUtilMag.sostituisciArticolo(conn,pDitta,RIF_CODART[z][0],RIF_CODART[z][1],pOldCodArt,pNewCodArt);  
        }
      //cambio articolo su link documenti
      aggiornaLinkDocumenti(conn,pDitta,pOldCodArt,pNewCodArt);
    }
    
    private static void aggiornaLinkDocumenti(Connection conn, String pDitta, String pOldCodArt,String pNewCodArt) throws Exception
    {
        // Loads every link of the company attached to the article class; the match on the code is
        // done in Java because the code sits inside the DL_KEY text.
        DaoQuery dqLink=new DaoQuery(conn,"SELECT * FROM DOCU_LINK WHERE DL_FILTER = ? AND DL_CLASS = ? ");
        dqLink.addParameter(1,pDitta);
        dqLink.addParameter(2,CLASS_ART,Types.VARCHAR);
        DaoList dlLink=dqLink.getDaoList();
        
        // Both quotes are part of the pattern, so with old code A1 a key containing
        // "AR_CODICE":"A1" matches while "AR_CODICE":"A10" does not, since the closing quote must
        // follow the code.
        String oldKey="\"AR_CODICE\":\""+pOldCodArt+"\"";
        String newKey="\"AR_CODICE\":\""+pNewCodArt+"\"";
        
        for(int z=0; z < dlLink.size(); z++)
        {
            String key=DaoString.getNotNullString(dlLink.getValue(z,"DL_KEY"));
            if(key.contains(oldKey))
            {
                Long codice=DaoNumeric.toLong(dlLink.getValue(z,"DL_CODICE"));
                DaoQuery upd=new DaoQuery(conn,"UPDATE DOCU_LINK SET DL_KEY = ? WHERE DL_CODICE = ? AND DL_FILTER = ? ");
                // String.replace rewrites every occurrence of the old fragment in the key, and the
                // update targets the single link by DL_CODICE within the company.
                upd.addParameter(1,key.replace(oldKey,newKey),Types.VARCHAR);
                upd.addParameter(2,codice,Types.BIGINT);
                upd.addParameter(3,pDitta,Types.VARCHAR);
                // A failed update throws and skips the remaining links; links already rewritten in
                // this loop stay rewritten.
                if(!upd.executeUpdate())
                {
                  throw new Exception("Errore durante aggiornamento link documenti");
                }  
            }
        }
     }
    
   
  /**
   * DL_CLASS value that marks links belonging to article records; it is bound as VARCHAR in the
   * link query.
   */
  private static final String CLASS_ART="it.dao.atlantis.maga.archivi.MaAnArt";
    
 }
