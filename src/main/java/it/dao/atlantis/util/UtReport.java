package it.dao.atlantis.util;

import it.dao.atlantis.Main;
import it.dao.beans.DaoPane;
import it.dao.report.DaoReport;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.awt.Container;
import java.sql.Connection;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * Classe concreta con metodi comuni per i report
 *
 */
public class UtReport extends DaoReport {

    /**
     * Instantiates a new dao report.
     *
     * @param connection
     *            the connection
     * @param container
     *            the container
     * @param daopane
     *            the daopane
     * @param reportname
     *            the reportname
     * @param setupfilter
     *            the setupfilter
     * @param user
     *            the user
     */
    public UtReport( Connection connection, Container container, DaoPane daopane, String reportname,
	    String setupfilter, String user ) {
	super( connection, container, daopane, reportname, setupfilter, user );
	// The common parameters are added after the base report is built, so they are available to
	// every report of this class.
	initializeCommonParameters( connection, setupfilter );
    }

    /**
     * Instantiates a new dao report. Costruttore con ricerca autonoma da
     * DaoSingletonObjectProvider dei parametri Connection e Setup ditta
     *
     * @param daopane
     * @param reportname
     * @param setupfilter
     * @param user
     *            the user
     */
    public UtReport( DaoPane daopane, String reportname, String setupfilter, String user ) {
	super( daopane, reportname, setupfilter, user );
	// Connection and company filter come from the singleton provider here, not from the caller.
	initializeCommonParameters( DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getSetupFilter() );
    }

    /**
     * Inizializza il set di parametri comuni a tutti i report: dati ditta,
     * fissi e numero di decimali
     *
     * @param conn
     * @param setupfilter
     */
    private void initializeCommonParameters( Connection conn, String setupfilter ) {
	// The main frame must be a Main; company data is read from it.
	Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();

	addParameter( "_ditta", setupfilter );
	addParameter( "_nome_ditta", mn.getRagSocAzienda() );
	addParameter( "_now", mn.getData() );
	addParameter( "_valuta_esercizio", mn.getValuta() );
	addParameter( "_indirizzo_ditta", mn.getIndirizzo() );
	addParameter( "_cap_ditta", mn.getCap() );
	addParameter( "_citta_ditta", mn.getCitta() );
	addParameter( "_provincia_ditta", mn.getProvincia() );
	addParameter( "_telefono_ditta", mn.getTelefono() );
	addParameter( "_fax_ditta", mn.getFax() );
	addParameter( "_cellulare_ditta", mn.getCellulare() );
	addParameter( "_website_ditta", mn.getWebsite() );
	addParameter( "_email_ditta", mn.getEmail() );
	addParameter( "_codfisc_ditta", mn.getCodfisc() );
	addParameter( "_piva_ditta", mn.getPiva() );
	addParameter( "_coe_ditta", mn.getCoe() );
	addParameter( "_stato_ditta", mn.getStato() );
	addParameter( "_iso_stato_ditta", mn.getIsoStato() );
	addParameter( "_fissi", UtSingletonObjectProvider.getEnFissi() );

	// parametri setup
	if( conn != null && setupfilter != null ) {
	    DaoSysSetupProvider sp = DaoSingletonObjectProvider.getSysSetupProvider( conn, setupfilter );
	    addParameter( "_n_dec_importi", sp.getNumDecimalAmount() );
	    addParameter( "_n_dec_prezzi", sp.getNumDecimalPrice() );
	    addParameter( "_n_dec_qta", sp.getNumDecimalQta() );
	    addParameter( "_n_dec_perc", sp.getNumDecimalPercent() );
	} else {
	    addParameter( "_n_dec_importi", 2 );
	    addParameter( "_n_dec_prezzi", 2 );
	    addParameter( "_n_dec_qta", 2 );
	    addParameter( "_n_dec_perc", 2 );
	}
    }

    /**
     * Metodo per controllare se la stampa è abilitata alla destinazione
     * scelta prima della invocazione standard del metodo padre
     *
     */
    @Override
    public void executePrint( JasperPrint print, String jasperFile, int destination, int copie ) {
	// con il modulo indicato installato la destinazione 7 non è consentita: mostra un avviso e non prosegue
	if( ((Main) DaoSingletonObjectProvider.getJMainFrame()).isModuleInstalled( DaoString.decodeHex( "4c495445" ) ) && //
		destination == 7 ) {
	    DaoSingletonObjectProvider.getJMainFrame().showMessage( DaoString.decodeHex( "46756e7a696f6e65206e6f6e20646973706f6e6962696c65206e656c6c6120766572"
		    + "73696f6e65204c697465" ), JOptionPane.INFORMATION_MESSAGE, false, true );
	} else {
	    super.executePrint( print, jasperFile, destination, copie );
	}
    }

    /**
     * metodo per la formattazione degli sconti
     * 
     * @param sc1
     * @param sc2
     * @param sc3
     * @param sc4
     * @param sc5
     * @return stringa con formattazione
     */
    public static String stampaSconti( Double sc1, Double sc2, Double sc3, Double sc4, Double sc5 ) {
	return stampaSconti( sc1, sc2, sc3, sc4, sc5, "+" );
    }

    /**
     * metodo per la formattazione degli sconti
     * 
     * @param sc1
     * @param sc2
     * @param sc3
     * @param sc4
     * @param sc5
     * @param separatore
     * @return stringa con formattazione
     */
    public static String stampaSconti( Double sc1, Double sc2, Double sc3, Double sc4, Double sc5, String separatore ) {
	// Zero discounts are skipped and the rest are joined with the separator. Example: 10, 5.5, 0,
	// 0, 0 gives "10+5.5", and all zeros give "". Values are rounded to two decimals with trailing
	// zeros dropped, using the default locale's decimal separator. A null argument fails on
	// unboxing.
	ArrayList<String> tmp = new ArrayList<>();
	DecimalFormat df1 = new DecimalFormat( "###.##" );

	if( sc1 != 0 )
	    tmp.add( df1.format( sc1 ) );
	if( sc2 != 0 )
	    tmp.add( df1.format( sc2 ) );
	if( sc3 != 0 )
	    tmp.add( df1.format( sc3 ) );
	if( sc4 != 0 )
	    tmp.add( df1.format( sc4 ) );
	if( sc5 != 0 )
	    tmp.add( df1.format( sc5 ) );
	return StringUtils.join( tmp, separatore );
    }
}
