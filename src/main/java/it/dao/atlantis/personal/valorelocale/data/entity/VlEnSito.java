/*
 * Loads one VALLOC_PORTALE row, selected by company filter and site code, and builds FTP or SFTP
 * clients for that site. Each constructor stores the code before calling init, which passes the
 * table, the parameterized query and its two parameters to setup. The SFTP client takes its
 * connection settings from the loaded row's fields.
 */
package it.dao.atlantis.personal.valorelocale.data.entity;

import it.dao.atlantis.personal.valorelocale.util.UtFtp;
import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.SFTPClient;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class VlEnSito extends DaoEntity {
    private Integer p_codice;


    /**
     * Costruttore
     */
    public VlEnSito() {

    }

    /**
     * Costruttore
     * @param conn     connessione
     * @param ditta    ditta entity
     * @param codice sito
     */
    public VlEnSito(Connection conn, String ditta, Integer codice) {
        super(conn, ditta);
        p_codice=codice;
        init();
    }

    /**
     * Costruttore
     * @param conn     connessione
     * @param codice codice sito
     */
    public VlEnSito(Connection conn, Integer codice) {
        super(conn);
        p_codice=codice;
        init();
    }

    /**
     * Costruttore
     * @param codice codice sito
     */
    public VlEnSito(Integer codice) {
        p_codice=codice;
        init();
    }

    /**
     * Must run after p_codice is set, because the code is copied into the VL_CODICE parameter
     * here; VL_FILTER takes p_setupFilter from the base class.
     */
    private void init(){
        ArrayList<KeyValue> v=new ArrayList<KeyValue>();
        v.add(new KeyValue("VL_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("VL_CODICE", Types.INTEGER, p_codice));

        setup("VALLOC_PORTALE", "SELECT * FROM VALLOC_PORTALE WHERE VL_FILTER = [PAR:VL_FILTER] AND VL_CODICE = [PAR:VL_CODICE]", v);
    }

    /**
     * Builds the client from the site code alone, without reading any field of this row.
     */
    public UtFtp FtpClient() {
        return new UtFtp(p_codice);
    }

    public SFTPClient FTPSClient() {
        // Each GetField call supplies a default of empty text or port 0.
        String host=(String) GetField("VL_FTPHOST", "");
        Integer port=(Integer) GetField("VL_FTPPORT", new Integer(0));
        String user=(String) GetField("VL_FTUSER", "");
        String pwd=(String) GetField("VL_FTUPWD", "");
        String folder=(String) GetField("VL_FTPFOLDER", "");

        return new SFTPClient(host, port, user, pwd);
    }
}
