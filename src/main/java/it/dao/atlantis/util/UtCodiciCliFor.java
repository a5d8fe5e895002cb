/*
 * Resolves a customer or supplier article code, the external code in ART_CODEST.AS_CODARTEST, to
 * the internal article for one company and writes the result into the caller's controls. The
 * lookup joins ART_ANAG, so only external codes whose internal article exists are found. One match
 * fills the controls directly, several show a pick list, and none leaves the controls as they are.
 * Unlike the barcode lookup, the input is not cleaned, and the unit comes from the article record
 * (AR_UM) rather than from the code mapping.
 */
package it.dao.atlantis.util;

import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoString;

import java.awt.Frame;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JComponent;

public class UtCodiciCliFor
{
    private final Connection p_connection;
    private final String p_ditta;
    private final Frame p_parent;
    /**
     * parent owns the pick list dialog; pDitta is bound to AS_FILTER in the query.
     */
    public UtCodiciCliFor(Connection connection,Frame parent,String pDitta)
    {
        p_connection=connection;
        p_ditta=pDitta;
        p_parent=parent;

    }
    
    
    /**
     * codart holds the external code on entry and the internal code after a match. Returns true
     * for a single match and whenever several rows exist, even if the list is cancelled; returns
     * false for empty input, no match or a null result set.
     */
    public boolean leggiImpostaControlli(DaoEdit codart, JComponent um, DaoEdit codvar1, DaoEdit codvar2, DaoEdit codvar3, DaoEdit codvar4)
    {
       boolean result=false;
       String cod=DaoString.getNotNullString(codart.getValue());
       if(!cod.equals(""))
        {
          // The column order 0 to 6 (code, description, unit, four variants) is relied on by index
          // in the pick list branch.
          DaoQuery dq=new DaoQuery(p_connection,"SELECT AS_CODART,AR_DESCR,AR_UM,AS_CODVAR1,AS_CODVAR2,AS_CODVAR3,"
                                  + "AS_CODVAR4 FROM ART_CODEST INNER JOIN ART_ANAG ON AR_FILTER=AS_FILTER AND AR_CODICE=AS_CODART "
                                  + "WHERE AS_FILTER=? AND AS_CODARTEST=? ");
          dq.addParameter(1, p_ditta);
          dq.addParameter(2, cod);
          ResultSet rs=dq.executeQuery();
          
          if (rs!=null)
          {
              
              DaoList artic=new DaoListDb(rs);
              // Exactly one match fills the controls without asking the user.
              if(artic.size()==1)
              {
                codart.setValue(DaoString.getNotNullString(artic.getValue(0,"AS_CODART")));
                codart.executeLink(true);
                
                // The unit target may be an edit or a label; other component types are ignored.
                if (um instanceof DaoEdit)
                {
                  DaoEdit umEdit=(DaoEdit) um;
                  umEdit.setValue(DaoString.getNotNullString(artic.getValue(0,"AR_UM")));
                } else if (um instanceof DaoLabel)
                  {
                  DaoLabel umLbl=(DaoLabel) um;
                  umLbl.setText(DaoString.getNotNullString(artic.getValue(0,"AR_UM")));    
                  }
                if (codvar1!=null)
                {
                    codvar1.setValue(DaoString.getNotNullString(artic.getValue(0,"AS_CODVAR1")));
                    codvar1.executeLink();
                }
                if (codvar2!=null)
                {
                    codvar2.setValue(DaoString.getNotNullString(artic.getValue(0,"AS_CODVAR2")));
                    codvar2.executeLink();
                }
                if (codvar3!=null)
                {
                    codvar3.setValue(DaoString.getNotNullString(artic.getValue(0,"AS_CODVAR3")));
                    codvar3.executeLink();
                }
                if (codvar4!=null)
                {
                    codvar4.setValue(DaoString.getNotNullString(artic.getValue(0,"AS_CODVAR4")));
                    codvar4.executeLink();
                }
                 result=true;
              }
              else if (artic.size()>1)
              {
                  //apro lista lookup articoli
                 DaoShowData sd=new DaoShowData(p_parent,true,p_connection,p_ditta);
                 // Several articles share this external code, so the user picks one from a
                 // sortable list of the fetched rows.
                 sd.setSortable(true);
                 sd.setTitle("Lista articoli con codice cliente/fornitore: "+cod);
                 sd.setData(artic);
                 sd.addColumnDefinition(new DaoTableColumnDefinition("Codice",150,"TEXT"));
                 sd.addColumnDefinition(new DaoTableColumnDefinition("Descrizione",300,"TEXT"));
                 sd.addColumnDefinition(new DaoTableColumnDefinition("U.m.",50,"TEXT"));
                 sd.addColumnDefinition(new DaoTableColumnDefinition("Var. 1",80,"TEXT"));
                 sd.addColumnDefinition(new DaoTableColumnDefinition("Var. 2",80,"TEXT"));
                 sd.addColumnDefinition(new DaoTableColumnDefinition("Var. 3",80,"TEXT"));
                 sd.addColumnDefinition(new DaoTableColumnDefinition("Var. 4",80,"TEXT"));
                 
                 sd.setVisible(true);
                 // Controls change only when the list is confirmed after setVisible returns.
                 if (sd.isConfirmed())
                 {
                    // Only the first selected row is used: index 0 code, 2 unit, 3 to 6 variants;
                    // the description at index 1 is not copied.
                    Vector<Object[]> row=sd.getSelectedData();
                    if (row.size()>0)
                        {
                        codart.setValue(DaoString.getNotNullString(row.get(0)[0]));
                        codart.executeLink(true);
                        if (um instanceof DaoEdit)
                        {
                          DaoEdit umEdit=(DaoEdit) um;
                          umEdit.setValue(DaoString.getNotNullString(row.get(0)[2]));
                        } else if (um instanceof DaoLabel)
                          {
                          DaoLabel umLbl=(DaoLabel) um;
                          umLbl.setText(DaoString.getNotNullString(row.get(0)[2]));    
                          }
                        
                        if (codvar1!=null) 
                        {
                            codvar1.setValue(DaoString.getNotNullString(row.get(0)[3]));
                            codvar1.executeLink();
                            
                        }
                        if (codvar2!=null) 
                        {
                            codvar2.setValue(DaoString.getNotNullString(row.get(0)[4]));
                            codvar2.executeLink();
                        }
                        if (codvar3!=null)
                        {
                            codvar3.setValue(DaoString.getNotNullString(row.get(0)[5]));
                            codvar3.executeLink();
                        }
                        if (codvar4!=null) 
                        {
                            codvar4.setValue(DaoString.getNotNullString(row.get(0)[6]));
                            codvar4.executeLink();
                        }
                        
                        
                    }
                 }
                 // Set regardless of confirmation, so a cancelled list still reports true.
                 result=true; 
                }
          }
          // Closes the query in every branch once it has been created for non-empty input.
          dq.close();
        }
       return result;
    }
    
    
}
