/*
 * Resolves scanned barcodes to articles for one company through the ART_BCODE table. cleanCodice
 * strips the scanner prefix and suffix configured in FS2_BARCODE_START and FS2_BARCODE_END, and
 * both lookups apply it before querying. getArticoloByCodBar returns a raw row.
 * leggiImpostaControlli writes article code, unit, up to four variants and quantity into the
 * caller's controls, and shows a pick list when one barcode maps to several rows. isBarcodeSuffix
 * lets key handlers recognise the configured terminator. An instance keeps the connection, parent
 * frame and company fixed for all of its lookups.
 */
package it.dao.atlantis.util;

import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JComponent;

public class UtCodiciBarre
{
    private final Connection p_connection;
    private final String p_ditta;
    private final Frame p_parent;

    /**
     * parent owns the pick list dialog; pDitta is bound to AB_FILTER in every query.
     */
    public UtCodiciBarre(Connection connection,Frame parent,String pDitta)
    {
        p_connection = connection;
        p_ditta=pDitta;
        p_parent=parent;
    }
    
    /**
     * Cerca un articolo in base al codice a barre in ingresso. Ritorna un array di oggetti con le informazioni richieste.<br>
     * null se non trovato.
     * @param codbar Codice a barre da cercare
     */
    public Object[] getArticoloByCodBar(String codbar)
    {
        // Same lookup with no filter on the barcode type.
        return getArticoloByCodBar(codbar,null);
    }
    
    /**
     * Cerca un articolo in base al codice a barre in ingesso. Ritorna un array di oggetti con le informazioni richieste.<br>
     * null se non trovato.
     * @param codbar Codice a barre da cercare
     * @param tipoCBar Tipo codice a barre.
     */
    public Object[] getArticoloByCodBar(String codbar,String tipoCBar)
    {
        codbar=cleanCodice(codbar);
        codbar=codbar.replaceAll("\uFFFF","");
        // The AB_CODTIPO condition and its third parameter are added together only when tipoCBar
        // is not null, so placeholders and bound parameters stay in step.
        DaoQuery dq=new DaoQuery(p_connection,"SELECT AB_CODART,AB_CODVAR1,AB_CODVAR2,"
                + "AB_CODVAR3,AB_CODVAR4,AB_QTA FROM "
                + "ART_BCODE WHERE AB_FILTER=? AND AB_CODBAR=? "+(tipoCBar!=null?" AND AB_CODTIPO = ? ":""));
        dq.addParameter(1, p_ditta);
        dq.addParameter(2, codbar);
        if(tipoCBar!=null)
            dq.addParameter(3,tipoCBar);
        // The array follows the SELECT order: index 0 article code, 1 to 4 variants, 5 quantity.
        return dq.getRow();
    }
    
    /**
     * Cerca il codice a barre in oggetto e appoggiando i valori in codart,codvar1 ecc
     */
    public boolean leggiImpostaControlli(DaoEdit codart, JComponent um, DaoEdit codvar1, DaoEdit codvar2, DaoEdit codvar3, DaoEdit codvar4)
    {
        return leggiImpostaControlli(codart,um,codvar1,codvar2,codvar3,codvar4,null);
    }
    
    /**
     * Cerca il codice a barre in oggetto e appoggiando i valori in codart,codvar1 ecc
     */
    public boolean leggiImpostaControlli(DaoEdit codart, JComponent um, DaoEdit codvar1, DaoEdit codvar2, DaoEdit codvar3, DaoEdit codvar4,DaoEdit qta)
    {
       // The barcode is read from the codart control itself; on a match that same control is
       // overwritten with the article code.
       boolean result=false;
       String cod=DaoString.getNotNullString(codart.getValue());
       
       cod=cleanCodice(cod);
      
       // If the code is empty after cleaning, no query runs and false is returned.
       if(!cod.equals(""))
        {
         
          StringBuilder sb=new StringBuilder();
          
          // The inner join keeps only barcodes whose article exists in ART_ANAG for the same
          // company; AR_DESCR is fetched for the pick list. The column order matters because the
          // dialog branch reads selected rows by index.
          sb.append("SELECT AB_CODART,AR_DESCR,AB_UM,AB_CODVAR1,AB_CODVAR2,AB_CODVAR3,AB_CODVAR4,AB_QTA FROM ");
          sb.append("ART_BCODE ");
          sb.append("INNER JOIN ART_ANAG ON AR_FILTER=AB_FILTER AND AR_CODICE=AB_CODART ");
          sb.append("WHERE ");
          sb.append("AB_FILTER=? AND AB_CODBAR=? ");
          
          DaoQuery dq=new DaoQuery(p_connection,sb.toString());
          dq.addParameter(1, p_ditta);
          dq.addParameter(2, cod);
          ResultSet rs=dq.executeQuery();
          
          // A null result set leaves result false; the query is still closed below.
          if (rs!=null)
          {
              DaoList artic=new DaoListDb(rs);
              // Exactly one match fills the controls directly without asking the user.
              if(artic.size()==1)
              {
                codart.setValue(DaoString.getNotNullString(artic.getValue(0,"AB_CODART")));
                codart.executeLink(true);
                
                // The unit target may be an edit or a label; any other component type is left
                // untouched.
                if (um instanceof DaoEdit)
                {
                  DaoEdit umEdit=(DaoEdit) um;
                  umEdit.setValue(DaoString.getNotNullString(artic.getValue(0,"AB_UM")));
                } else if (um instanceof DaoLabel)
                  {
                  DaoLabel umLbl=(DaoLabel) um;
                  umLbl.setText(DaoString.getNotNullString(artic.getValue(0,"AB_UM")));    
                  }
                if (codvar1!=null)
                {
                    codvar1.setValue(DaoString.getNotNullString(artic.getValue(0,"AB_CODVAR1")));
                    codvar1.executeLink();
                }
                if (codvar2!=null)
                {
                    codvar2.setValue(DaoString.getNotNullString(artic.getValue(0,"AB_CODVAR2")));
                    codvar2.executeLink();
                }
                if (codvar3!=null)
                {
                    codvar3.setValue(DaoString.getNotNullString(artic.getValue(0,"AB_CODVAR3")));
                    codvar3.executeLink();
                }
                if (codvar4!=null)
                {
                    codvar4.setValue(DaoString.getNotNullString(artic.getValue(0,"AB_CODVAR4")));
                    codvar4.executeLink();
                }
                if (qta!=null)
                {
                    // The quantity is copied and flagged as changed only when it is non-zero, so a
                    // zero AB_QTA keeps whatever the quantity control already holds.
                    double qtaValue=DaoNumeric.toDouble(artic.getValue(0, "AB_QTA"));
                    if(qtaValue!=0d)
                    {
                        qta.setValue(qtaValue);
                        qta.setChanged(true);
                    }
                }
                result=true;
              }
              else if (artic.size()>1)
              {
                  //apro lista lookup articoli
                 DaoShowData sd=new DaoShowData(p_parent,true,p_connection,p_ditta);
                 // Several rows share this barcode, so the user chooses one from a sortable list
                 // of the fetched rows.
                 sd.setSortable(true);
                 sd.setTitle("Articoli per codice a barre: "+cod);
                 sd.setData(artic);
                 // Columns map to SELECT positions 0 to 6: code, description, unit and the four
                 // variants.
                 sd.addColumnDefinition(new DaoTableColumnDefinition("Codice",150,"TEXT"));
                 sd.addColumnDefinition(new DaoTableColumnDefinition("Descrizione",300,"TEXT"));
                 sd.addColumnDefinition(new DaoTableColumnDefinition("U.m.",50,"TEXT"));
                 sd.addColumnDefinition(new DaoTableColumnDefinition("Var. 1",80,"TEXT"));
                 sd.addColumnDefinition(new DaoTableColumnDefinition("Var. 2",80,"TEXT"));
                 sd.addColumnDefinition(new DaoTableColumnDefinition("Var. 3",80,"TEXT"));
                 sd.addColumnDefinition(new DaoTableColumnDefinition("Var. 4",80,"TEXT"));
                 
                 sd.setVisible(true);
                 // isConfirmed is checked after setVisible returns, so the controls change only
                 // when the user confirms a selection.
                 if (sd.isConfirmed())
                 {
                    // Only the first selected row is used: index 0 code, 2 unit, 3 to 6 variants.
                    // The description is not copied, and the quantity control is not touched on
                    // this path.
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
                 
                 
                 // Returns true whenever several rows were found, even if the user cancelled the
                 // list.
                 result=true;
                 
                }
              
              
          }
          // Runs for found, not found and null result alike, but only when a query was built.
          dq.close();
        
        }
       return result;
    }
    
    /**
     * Ripulisce il codice a barre da eventuali caratteri indesiderati definiti nei fissi
     * Inizio e fine stringa:<br>
     * FS2_BARCODE_START e FS2_BARCODE_END
     * @param codice
     * @return codice aggiustato;
     */
    public static String cleanCodice(String codice)
    {
      //togliamo caratteri speciali
      codice=codice.replaceAll("\uFFFF","");
      // Both markers are read from the fixed-values store on every call, so configuration changes
      // apply immediately.
      String start=(String)UtSingletonObjectProvider.getEnFissi().GetField("FS2_BARCODE_START","");
      String end =(String)UtSingletonObjectProvider.getEnFissi().GetField("FS2_BARCODE_END","");
      
      // A backslash is put before the start marker so a single symbol matches literally, and ^
      // removes it only at the beginning: with start "*", "*12345" becomes "12345".
      if (!start.equals("")) codice=codice.replaceFirst("^\\"+start,"");
      if (!end.equals("")) 
        {
          // "{enter}" in any letter case becomes "r", which with the added backslash forms the
          // regex \r, so a trailing carriage return is removed: "12345\r" becomes "12345".
          if(end.equalsIgnoreCase("{enter}"))
          {
              end="r";
          }
          codice=codice.replaceFirst("\\"+end+"$","");
        }
      return codice;
    }
    
    /**
     * input da tastiera - TRUE quando l'utente preme il carattere di fine digitazione del codice a barre (es. enter)
     * @param keyEvt
     */
    public static boolean isBarcodeSuffix(KeyEvent keyEvt)
    {
        // The suffix is read null-safe and trimmed before use.
        String suffix = DaoString.getNotNullString(
                UtSingletonObjectProvider.getEnFissi().GetField("FS2_BARCODE_END",""))
                .trim();

        if (!suffix.equals(""))
        {
            int suffixCode = -1;
            // Both {ENTER} and {LF} map to VK_ENTER; any other suffix leaves suffixCode at -1, and
            // the result then depends on the character test alone.
            switch (suffix.toUpperCase())
            {
                case "{ENTER}":
                case "{LF}":
                    suffixCode = KeyEvent.VK_ENTER;
                    break;
            }
            
            // The character test uses the suffix's first character: with suffix "#", typing '#'
            // returns true. For "{ENTER}" that character is '{'.
            if (keyEvt.getKeyCode()==suffixCode || keyEvt.getKeyChar()==suffix.toCharArray()[0])
                return true;
        }
        
        // With no suffix configured this is always false.
        return false;
    }
}
