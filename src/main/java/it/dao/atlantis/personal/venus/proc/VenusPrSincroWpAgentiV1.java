/*
 * Holds what exports to a remote endpoint need: a connection, the company code, a Jackson mapper
 * and the number of decimals for amounts taken from the system setup. Each export method takes the
 * target URL and an access token. The DDT and invoice methods also take a start date, a string of
 * causal codes and a month count.
 */
package it.dao.atlantis.personal.venus.proc;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoSysSetupProvider;

import java.io.IOException;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.util.Date;
import java.util.TimeZone;

public class VenusPrSincroWpAgentiV1 {
    
    private Connection p_conn;
    private String p_ditta;
    private ObjectMapper p_objectMapper;
    private Integer p_nDecImporti;
    
    
    public VenusPrSincroWpAgentiV1(Connection conn, String ditta) {
        p_conn = conn;
        p_ditta = ditta;
        p_objectMapper = new ObjectMapper();
        // Jackson formats dates in UTC by default; using the JVM default zone makes serialized
        // dates match local time.
        p_objectMapper.setTimeZone(TimeZone.getDefault());
        DaoSysSetupProvider pr = DaoSingletonObjectProvider.getSysSetupProvider(conn, p_ditta);
        // Read once here, so a later change to the setup is only seen by a new instance.
        p_nDecImporti = pr.getNumDecimalAmount ();
    }
    
    public void exportAgenti(String url, String token) throws JsonProcessingException, URISyntaxException, IOException, Exception {
    }
    
    public void exportClienti(String url, String token) throws URISyntaxException, JsonProcessingException, IOException, Exception {
    }
    
    public void exportArticoli(String url, String token) throws URISyntaxException, JsonProcessingException, IOException, Exception {
    }
    
    public void exportDDTTesta(String url, String token, Date dtInizioDoc, String causaliDDT, int nMesi) throws JsonProcessingException, URISyntaxException, IOException, Exception  {
    }
    
    public void exportDdtCorpo(String url, String token, Date dtInizioFatt, String causali, int nMesi) throws JsonProcessingException, URISyntaxException, IOException, Exception  {
    }
    
    public void exportFattureTesta(String url, String token, Date dtInizioFatt, String causaliFatt, int nMesi) throws JsonProcessingException, URISyntaxException, IOException, Exception  {
    }
    
    public void exportFattureCorpo(String url, String token, Date dtInizioFatt, String causali, int nMesi) throws JsonProcessingException, URISyntaxException, IOException, Exception  {
    }
    
}
