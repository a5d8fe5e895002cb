/*
 * Describes one bank movement row in MOV_BANCA, located by the inherited setup filter and a
 * movement id. Each constructor stores the id before calling init, because init binds it as a
 * query parameter.
 */
package it.dao.atlantis.ricbank.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class RbEnMovBanca extends DaoEntity{
    
    private final String p_id;
    
    public RbEnMovBanca(Connection conn, String ditta, String id){
        super(conn, ditta);
        p_id=id;
        init();
    }   
    
    public RbEnMovBanca(Connection conn, String id){
        super(conn);
        p_id=id;
        init();
    }   
    
    public RbEnMovBanca(String id){
        p_id=id;
        init();
    }   
    
    /**
     * Binds the filter to MB_FILTER and the id to MB_ID, and registers the single-row SELECT on
     * MOV_BANCA with the inherited setup.
     */
    private void init(){
        ArrayList<KeyValue> v=new ArrayList<KeyValue>();
        v.add(new KeyValue("MB_FILTER", Types.VARCHAR, super.p_setupFilter));
        v.add(new KeyValue("MB_ID", Types.VARCHAR, p_id));        
        setup("MOV_BANCA", "SELECT * FROM MOV_BANCA WHERE MB_FILTER = [PAR:MB_FILTER] AND MB_ID = [PAR:MB_ID]", v);
    }
}
