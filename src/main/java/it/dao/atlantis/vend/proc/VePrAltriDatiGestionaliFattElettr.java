/*
 * Normalizes a data-type tag against the fixed TIPI_NOTI set and converts JSON text to and from
 * lists and maps of untyped values with Jackson. Every method is static, each JSON call builds its
 * own ObjectMapper, and no state is shared beyond that constant.
 */
package it.dao.atlantis.vend.proc;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class VePrAltriDatiGestionaliFattElettr {

    public static final String TIPO_TELAIO = "TELAIO";

    private static final String[] TIPI_NOTI = {"TM", TIPO_TELAIO, "COMB",
                                               "NONRIMB","TARGA"};

    public VePrAltriDatiGestionaliFattElettr() {
    }

    /**
     * Se il tipo e di quelli noti lo ritorno nella forma nota, altrimenti ritorno tal quale
     * @param tipoDato String
     * @return String
     */
    public static String normalizzaTipoDato(String tipoDato){
      if (tipoDato==null)
        return "";
      
      // Matching ignores case and surrounding spaces and returns the TIPI_NOTI entry, so " targa "
      // becomes "TARGA". An unmatched value comes back untrimmed, so " xyz " stays " xyz ".
      String tipo = tipoDato.trim();
      for (String noto : TIPI_NOTI) {
        if (noto.equalsIgnoreCase(tipo))
          return noto;
      }
      return tipoDato;
    }

    public static ArrayList<HashMap<String,Object>> parseJson(String data) throws IOException{
      ObjectMapper mapper = new ObjectMapper();
      // Jackson turns each JSON object into a LinkedHashMap, which is a HashMap. The element cast
      // is unchecked, so a non-object element fails only when it is read as a HashMap.
      ArrayList<HashMap<String, Object>> aData = (ArrayList<HashMap<String, Object>>)mapper.readValue(data, ArrayList.class);
      return aData;
    }
    
    
    public static String getJson(ArrayList<HashMap<String, Object>> data) throws JsonProcessingException{
      ObjectMapper mapper = new ObjectMapper();
      String json = mapper.writeValueAsString(data);
      return json;
    }


    public static HashMap<String,ArrayList<HashMap<String,Object>>> parseJsonTestata(String data) throws IOException{
      ObjectMapper mapper = new ObjectMapper();
      // Expects a top-level JSON object whose values are arrays of objects. The cast does not
      // check the inner lists and maps.
      HashMap<String,  ArrayList<HashMap<String,Object>>> aData = (HashMap<String,  ArrayList<HashMap<String,Object>>>)mapper.readValue(data, HashMap.class);
      return aData;
    }

    public static String getJsonTestata(HashMap<String,  ArrayList<HashMap<String,Object>>> data) throws JsonProcessingException{
      ObjectMapper mapper = new ObjectMapper();
      String json = mapper.writeValueAsString(data);
      return json;
    }


}
