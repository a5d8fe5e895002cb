/*
 * Brings a database up to a given table layout and seeds reference data in one pass. start first
 * asks DaoSchemaGenerateTable to generate five tables from the schema container obtained for the
 * current connection. It then walks the fixed name/code pairs returned by getStati and saves each
 * one as a BaEnStatoEstero record. Finally it runs an UPDATE that gives NAZIONI rows a default
 * blacklist flag. The connection is shared state: setConnection has to be called before start,
 * since every database step reads p_connection.
 */
package it.dao.atlantis.utility;

import it.dao.atlantis.base.data.entity.BaEnStatoEstero;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Implements DaoUtility, so its caller sets the connection with setConnection before invoking
 * start, and can read getName and isRepeatable.
 */
public class BaUt0076 implements DaoUtility {

	/**
	 * Connection used by every database step in start; it stays null until setConnection is
	 * called, so start must not run before that.
	 */
	private Connection p_connection;
	/**
	 * Taken from the singleton provider when the object is built; start uses it for the progress
	 * message and for the catalog and schema names passed to every table generation.
	 */
	private DaoJMainFrame p_mainframe = DaoSingletonObjectProvider.getJMainFrame();
	private Logger p_log = (new DaoLogger()).getLogger(BaUt0076.class);
	
	
	/**
	 * Only stores the reference; the connection is not opened, checked or closed here, so its
	 * lifecycle belongs to the caller.
	 */
	@Override
	public void setConnection(Connection connection) {
		this.p_connection = connection;
	}

	/**
	 * Returns true only if every generate call and every Save returned true; an SQLException from
	 * any step propagates to the caller. Table generation runs before the inserts and the UPDATE,
	 * which write to STATI_ESTERI and NAZIONI, two of the generated tables.
	 */
	public boolean start() throws SQLException{
		boolean res = true;
		BaEnStatoEstero enStato;
		DaoQuery dq;
		
		// Shows the step's description from getName in the main frame before any work starts; the
		// second argument is passed through as given.
		p_mainframe.showMessage(getName(), 3);
		// The schema container is looked up for this connection and then shared by all five
		// generate calls below.
		DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection);
		DaoSchemaTableContainer schema = aplSch.getSchemaContainer();
		// The non-short-circuit & means every generate call runs even when an earlier one returned
		// false; res only remembers that a failure happened. Each call names one table and passes
		// the frame's catalog and schema, with the same false flag.
		res = res & DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),p_mainframe.getSchema(), schema, "SOGGETTI", false);
		res = res & DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),p_mainframe.getSchema(), schema, "POLIVALENTE", false);
		res = res & DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),p_mainframe.getSchema(), schema, "POLIVALENTE_SOGGDETT", false);
		res = res & DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),p_mainframe.getSchema(), schema, "STATI_ESTERI", false);
		res = res & DaoSchemaGenerateTable.generate(p_connection, p_mainframe.getCatalog(),p_mainframe.getSchema(), schema, "NAZIONI", false);

		// getStati builds a new list on each call, so the loop always sees the full fixed set.
		ArrayList<String[]> list = getStati();
		
		// Each entry is a two-element array: index 0 is the name written to SE_NOME, and index 1
		// is the three-character code written to SE_CODICE and also passed to the entity
		// constructor.
		for (String data[]:list){
			
			// A new entity is created for each pair with the shared connection and the code; its
			// fields are then set and it is saved.
			enStato = new BaEnStatoEstero(p_connection, data[1]);
			enStato.SetField("SE_NOME", data[0]);
			enStato.SetField("SE_CODICE", data[1]);
			// Here && short-circuits. Once res is false, whether from a failed table generation or
			// an earlier Save, Save is not called for the remaining entries, although those
			// entities are still created and filled. Example: if the generate call for NAZIONI
			// returned false, no entry in the list is saved.
			res = res && enStato.Save();
		}
		
		// Sets NA_BLACKLIST to 'N' where it has no real value. COALESCE maps NULL to '', so the
		// first test catches NULL and empty strings and the second catches a single blank. A row
		// holding NULL becomes 'N'; rows already holding any other value keep it. After one run no
		// row matches, so repeating the utility leaves the column unchanged by this statement.
		dq = new DaoQuery(p_connection,"UPDATE NAZIONI SET NA_BLACKLIST='N' WHERE COALESCE(NA_BLACKLIST,'')='' OR COALESCE(NA_BLACKLIST,'')=' '");
		dq.executeCommand();
		
		// The UPDATE's outcome is not folded into res; only the generate calls and the saves
		// decide the returned value.
		return res;
	}

	/**
	 * This description is what start shows in the main frame at the beginning of the run.
	 */
	@Override
	public String getName() {
		return "Allineamento tabelle versione 16.2 - Dichiarazione polivalente - allineamento tabelle 3";
	}

	/**
	 * Reports the utility as repeatable. A rerun repeats the generation, the saves and the UPDATE,
	 * and the UPDATE finds nothing left to change after its first run.
	 */
	@Override
	public boolean isRepeatable() {
		return true;
	}

	/**
	 * Returns the fixed reference list as name/code pairs, in the order in which start saves them.
	 * Codes are kept as strings so leading zeros survive: "002" stays three characters instead of
	 * becoming 2.
	 */
	private ArrayList<String[]> getStati(){
		ArrayList<String[]> stati = new ArrayList<String[]>();
		
		stati.add( new String[]{"ABU DHABI","238"});
		stati.add( new String[]{"AFGHANISTAN" ,"002"});
		stati.add( new String[]{"AJMAN" ,"239"});
		stati.add( new String[]{"ALBANIA" ,"087"});
		stati.add( new String[]{"ALDERNEY C.I." ,"794"});
		stati.add( new String[]{"ALGERIA" ,"003"});
		stati.add( new String[]{"AMERICAN SAMOA ISOLE" ,"148"});
		stati.add( new String[]{"ANDORRA" ,"004"});
		stati.add( new String[]{"ANGOLA" ,"133"});
		stati.add( new String[]{"ANGUILLA" ,"209"});
		stati.add( new String[]{"ANTIGUA E BARBUDA" ,"197"});
		stati.add( new String[]{"ANTILLE OLANDESI" ,"251"});
		stati.add( new String[]{"ARABIA SAUDITA" ,"005"});
		stati.add( new String[]{"ARGENTINA" ,"006"});
		stati.add( new String[]{"ARMENIA" ,"266"});
		stati.add( new String[]{"ARUBA" ,"212"});
		stati.add( new String[]{"ASCENSION" ,"227"});
		stati.add( new String[]{"AUSTRALIA" ,"007"});
		stati.add( new String[]{"AUSTRIA" ,"008"});
		stati.add( new String[]{"AZERBAIGIAN" ,"268"});
		stati.add( new String[]{"AZZORRE ISOLE" ,"234"});
		stati.add( new String[]{"BAHAMAS" ,"160"});
		stati.add( new String[]{"BAHRAIN" ,"169"});
		stati.add( new String[]{"BANGLADESH" ,"130"});
		stati.add( new String[]{"BARBADOS" ,"118"});
		stati.add( new String[]{"BARBUDA" ,"795"});
		stati.add( new String[]{"BELGIO" ,"009"});
		stati.add( new String[]{"BELIZE" ,"198"});
		stati.add( new String[]{"BENIN" ,"158"});
		stati.add( new String[]{"BERMUDA" ,"207"});
		stati.add( new String[]{"BHUTAN" ,"097"});
		stati.add( new String[]{"BIELORUSSIA" ,"264"});
		stati.add( new String[]{"BOLIVIA" ,"010"});
		stati.add( new String[]{"BOSNIA-ERZEGOVINA" ,"274"});
		stati.add( new String[]{"BOTSWANA" ,"098"});
		stati.add( new String[]{"BOUVET ISLAND" ,"280"});
		stati.add( new String[]{"BRASILE" ,"011"});
		stati.add( new String[]{"BRUNEI DARUSSALAM" ,"125"});
		stati.add( new String[]{"BULGARIA" ,"012"});
		stati.add( new String[]{"BURKINA FASO" ,"142"});
		stati.add( new String[]{"BURUNDI" ,"025"});
		stati.add( new String[]{"CAMBOGIA" ,"135"});
		stati.add( new String[]{"CAMERUN" ,"119"});
		stati.add( new String[]{"CAMPIONE D'ITALIA" ,"139"});
		stati.add( new String[]{"CANADA" ,"013"});
		stati.add( new String[]{"CANARIE ISOLE" ,"100"});
		stati.add( new String[]{"CAPO VERDE" ,"188"});
		stati.add( new String[]{"CAROLINE ISOLE" ,"256"});
		stati.add( new String[]{"CAYMAN (ISOLE)" ,"211"});
		stati.add( new String[]{"CECA (REPUBBLICA)" ,"275"});
		stati.add( new String[]{"CENTROAFRICANA (REPUBBLICA)" ,"143"});
		stati.add( new String[]{"CEUTA" ,"246"});
		stati.add( new String[]{"CHAFARINAS" ,"230"});
		stati.add( new String[]{"CHAGOS ISOLE" ,"255"});
		stati.add( new String[]{"CHRISTMAS ISLAND" ,"282"});
		stati.add( new String[]{"CIAD" ,"144"});
		stati.add( new String[]{"CILE" ,"015"});
		stati.add( new String[]{"CINA" ,"016"});
		stati.add( new String[]{"CIPRO" ,"101"});
		stati.add( new String[]{"CISGIORDANIA/STRISCIA DI GAZA" ,"279"});
		stati.add( new String[]{"CLIPPERTON" ,"223"});
		stati.add( new String[]{"COCOS (KEELING) ISLAND" ,"281"});
		stati.add( new String[]{"COLOMBIA" ,"017"});
		stati.add( new String[]{"COMORE" ,"176"});
		stati.add( new String[]{"CONGO" ,"145"});
		stati.add( new String[]{"CONGO (REP. DEMOCRATICA DEL)" ,"018"});
		stati.add( new String[]{"COOK ISOLE" ,"237"});
		stati.add( new String[]{"COREA (REPUBBLICA DI)" ,"084"});
		stati.add( new String[]{"COREA (REP. POPOLARE DEMOCRATICA)" ,"074"});
		stati.add( new String[]{"COSTA D'AVORIO" ,"146"});
		stati.add( new String[]{"COSTA RICA" ,"019"});
		stati.add( new String[]{"CROAZIA" ,"261"});
		stati.add( new String[]{"CUBA" ,"020"});
		stati.add( new String[]{"DANIMARCA" ,"021"});
		stati.add( new String[]{"DOMINICA" ,"192"});
		stati.add( new String[]{"DOMINICANA (REPUBBLICA)" ,"063"});
		stati.add( new String[]{"DUBAI" ,"240"});
		stati.add( new String[]{"EAST TIMOR" ,"287"});
		stati.add( new String[]{"ECUADOR" ,"024"});
		stati.add( new String[]{"EGITTO" ,"023"});
		stati.add( new String[]{"EL SALVADOR" ,"064"});
		stati.add( new String[]{"EMIRATI ARABI UNITI" ,"796"});
		stati.add( new String[]{"ERITREA" ,"277"});
		stati.add( new String[]{"ESTONIA" ,"257"});
		stati.add( new String[]{"ETIOPIA" ,"026"});
		stati.add( new String[]{"FAEROER (ISOLE)" ,"204"});
		stati.add( new String[]{"FALKLAND (ISOLE)" ,"190"});
		stati.add( new String[]{"FIJI" ,"161"});
		stati.add( new String[]{"FILIPPINE" ,"027"});
		stati.add( new String[]{"FINLANDIA" ,"028"});
		stati.add( new String[]{"FRANCIA" ,"029"});
		stati.add( new String[]{"FUIJAYRAH" ,"241"});
		stati.add( new String[]{"GABON" ,"157"});
		stati.add( new String[]{"GAMBIA" ,"164"});
		stati.add( new String[]{"GEORGIA" ,"267"});
		stati.add( new String[]{"GERMANIA" ,"094"});
		stati.add( new String[]{"GHANA" ,"112"});
		stati.add( new String[]{"GIAMAICA" ,"082"});
		stati.add( new String[]{"GIAPPONE" ,"088"});
		stati.add( new String[]{"GIBILTERRA" ,"102"});
		stati.add( new String[]{"GIBUTI" ,"113"});
		stati.add( new String[]{"GIORDANIA" ,"122"});
		stati.add( new String[]{"GOUGH" ,"228"});
		stati.add( new String[]{"GRECIA" ,"032"});
		stati.add( new String[]{"GRENADA" ,"156"});
		stati.add( new String[]{"GROENLANDIA" ,"200"});
		stati.add( new String[]{"GUADALUPA" ,"214"});
		stati.add( new String[]{"GUAM ISOLA DI" ,"154"});
		stati.add( new String[]{"GUATEMALA" ,"033"});
		stati.add( new String[]{"GUAYANA FRANCESE" ,"123"});
		stati.add( new String[]{"GUERNSEY C.I." ,"201"});
		stati.add( new String[]{"GUINEA" ,"137"});
		stati.add( new String[]{"GUINEA BISSAU" ,"185"});
		stati.add( new String[]{"GUINEA EQUATORIALE" ,"167"});
		stati.add( new String[]{"GUYANA" ,"159"});
		stati.add( new String[]{"HAITI" ,"034"});
		stati.add( new String[]{"HEARD AND MCDONALD ISLAND" ,"284"});
		stati.add( new String[]{"HERM C.I." ,"797"});
		stati.add( new String[]{"HONDURAS" ,"035"});
		stati.add( new String[]{"HONG KONG" ,"103"});
		stati.add( new String[]{"INDIA" ,"114"});
		stati.add( new String[]{"INDONESIA" ,"129"});
		stati.add( new String[]{"IRAN" ,"039"});
		stati.add( new String[]{"IRAQ" ,"038"});
		stati.add( new String[]{"IRLANDA" ,"040"});
		stati.add( new String[]{"ISLANDA" ,"041"});
		stati.add( new String[]{"ISOLE AMERICANE DEL PACIFICO" ,"252"});
		stati.add( new String[]{"ISOLE SALOMONE" ,"191"});
		stati.add( new String[]{"ISRAELE" ,"182"});
		stati.add( new String[]{"JERSEY C.I." ,"202"});
		stati.add( new String[]{"KAZAKISTAN" ,"269"});
		stati.add( new String[]{"KENYA" ,"116"});
		stati.add( new String[]{"KIRGHIZISTAN" ,"270"});
		stati.add( new String[]{"KIRIBATI" ,"194"});
		stati.add( new String[]{"KUWAIT" ,"126"});
		stati.add( new String[]{"LAOS (REP. DEMOCRATICA POPOLARE)" ,"136"});
		stati.add( new String[]{"LESOTHO" ,"089"});
		stati.add( new String[]{"LETTONIA" ,"258"});
		stati.add( new String[]{"LIBANO" ,"095"});
		stati.add( new String[]{"LIBERIA" ,"044"});
		stati.add( new String[]{"LIBIA" ,"045"});
		stati.add( new String[]{"LIECHTENSTEIN" ,"090"});
		stati.add( new String[]{"LITUANIA" ,"259"});
		stati.add( new String[]{"LUSSEMBURGO" ,"092"});
		stati.add( new String[]{"MACAO" ,"059"});
		stati.add( new String[]{"MACEDONIA" ,"278"});
		stati.add( new String[]{"MADAGASCAR" ,"104"});
		stati.add( new String[]{"MADEIRA" ,"235"});
		stati.add( new String[]{"MALAWI" ,"056"});
		stati.add( new String[]{"MALAYSIA" ,"106"});
		stati.add( new String[]{"MALDIVE" ,"127"});
		stati.add( new String[]{"MALI" ,"149"});
		stati.add( new String[]{"MALTA" ,"105"});
		stati.add( new String[]{"MAN ISOLA" ,"203"});
		stati.add( new String[]{"MARIANNE SETTENTRIONALI (ISOLE)" ,"219"});
		stati.add( new String[]{"MAROCCO" ,"107"});
		stati.add( new String[]{"MARSHALL (ISOLE)" ,"217"});
		stati.add( new String[]{"MARTINICA" ,"213"});
		stati.add( new String[]{"MAURITANIA" ,"141"});
		stati.add( new String[]{"MAURITIUS" ,"128"});
		stati.add( new String[]{"MAYOTTE" ,"226"});
		stati.add( new String[]{"MELILLA" ,"231"});
		stati.add( new String[]{"MESSICO" ,"046"});
		stati.add( new String[]{"MICRONESIA (STATI FEDERATI DI)" ,"215"});
		stati.add( new String[]{"MIDWAY ISOLE" ,"177"});
		stati.add( new String[]{"MOLDOVIA" ,"265"});
		stati.add( new String[]{"MONGOLIA" ,"110"});
		stati.add( new String[]{"MONTSERRAT" ,"208"});
		stati.add( new String[]{"MOZAMBICO" ,"134"});
		stati.add( new String[]{"MYANMAR" ,"083"});
		stati.add( new String[]{"NAMIBIA" ,"206"});
		stati.add( new String[]{"NAURU" ,"109"});
		stati.add( new String[]{"NEPAL" ,"115"});
		stati.add( new String[]{"NICARAGUA" ,"047"});
		stati.add( new String[]{"NIGER" ,"150"});
		stati.add( new String[]{"NIGERIA" ,"117"});
		stati.add( new String[]{"NIUE" ,"205"});
		stati.add( new String[]{"NORFOLK ISLAND" ,"285"});
		stati.add( new String[]{"NORVEGIA" ,"048"});
		stati.add( new String[]{"NUOVA CALEDONIA" ,"253"});
		stati.add( new String[]{"NUOVA ZELANDA" ,"049"});
		stati.add( new String[]{"OMAN" ,"163"});
		stati.add( new String[]{"PAESI BASSI" ,"050"});
		stati.add( new String[]{"PAESI NON CLASSIFICATI" ,"799"});
		stati.add( new String[]{"PAKISTAN" ,"036"});
		stati.add( new String[]{"PALAU" ,"216"});
		stati.add( new String[]{"PANAMA" ,"051"});
		stati.add( new String[]{"PANAMA - ZONA DEL CANALE" ,"250"});
		stati.add( new String[]{"PAPUA NUOVA GUINEA" ,"186"});
		stati.add( new String[]{"PARAGUAY" ,"052"});
		stati.add( new String[]{"PENON DE ALHUCEMAS" ,"232"});
		stati.add( new String[]{"PENON DE VELEZ DE LA GOMERA" ,"233"});
		stati.add( new String[]{"PERU'" ,"053"});
		stati.add( new String[]{"PITCAIRN" ,"175"});
		stati.add( new String[]{"POLINESIA FRANCESE" ,"225"});
		stati.add( new String[]{"POLONIA" ,"054"});
		stati.add( new String[]{"PORTOGALLO" ,"055" } );
		stati.add( new String[]{"PORTORICO" ,"220" } );
		stati.add( new String[]{"PRINCIPATO DI MONACO" ,"091" } );
		stati.add( new String[]{"QATAR" ,"168" } );
		stati.add( new String[]{"RAS EL KAIMAH" ,"242" } );
		stati.add( new String[]{"REGNO UNITO" ,"031" } );
		stati.add( new String[]{"REPUBBLICA SUDAFRICANA" ,"078" } );
		stati.add( new String[]{"REUNION" ,"247" } );
		stati.add( new String[]{"ROMANIA" ,"061" } );
		stati.add( new String[]{"RUANDA" ,"151" } );
		stati.add( new String[]{"RUSSIA (FEDERAZIONE DI)" ,"262" } );
		stati.add( new String[]{"SAHARA OCCIDENTALE" ,"166" } );
		stati.add( new String[]{"SAINT KITTS E NEVIS" ,"195" } );
		stati.add( new String[]{"SAINT MARTIN SETTENTRIONALE" ,"222" } );
		stati.add( new String[]{"SAINTE LUCIA" ,"199" } );
		stati.add( new String[]{"SAINT-PIERRE E MIQUELON" ,"248" } );
		stati.add( new String[]{"SAMOA OCCIDENTALI" ,"131" } );
		stati.add( new String[]{"SAN MARINO" ,"037" } );
		stati.add( new String[]{"SANTA SEDE (CITTA' DEL VATICANO)" ,"093" } );
		stati.add( new String[]{"SAO TOME E PRINCIPE" ,"187" } );
		stati.add( new String[]{"SARK C.I." ,"798" } );
		stati.add( new String[]{"SENEGAL" ,"152" } );
		stati.add( new String[]{"SEYCHELLES" ,"189" } );
		stati.add( new String[]{"SERBIA E MONTENEGRO" ,"288" } );
		stati.add( new String[]{"SHARJAH" ,"243" } );
		stati.add( new String[]{"SIERRA LEONE" ,"153" } );
		stati.add( new String[]{"SINGAPORE" ,"147" } );
		stati.add( new String[]{"SIRIA" ,"065" } );
		stati.add( new String[]{"SLOVACCHIA" ,"276" } );
		stati.add( new String[]{"SLOVENIA" ,"260" } );
		stati.add( new String[]{"SOMALIA" ,"066" } );
		stati.add( new String[]{"SOUTH GEORGIA AND SOUTH SANDWICH." ,"283" } );
		stati.add( new String[]{"SPAGNA" ,"067" } );
		stati.add( new String[]{"SRI LANKA" ,"085" } );
		stati.add( new String[]{"ST. HELENA" ,"254" } );
		stati.add( new String[]{"ST. VINCENTE E LE GRENADINE" ,"196" } );
		stati.add( new String[]{"STATI UNITI" ,"069" } );
		stati.add( new String[]{"SUDAN" ,"070" } );
		stati.add( new String[]{"SURINAM" ,"124" } );
		stati.add( new String[]{"SVALBARD AND JAN MAYEN ISLANDS" ,"286" } );
		stati.add( new String[]{"SVEZIA" ,"068" } );
		stati.add( new String[]{"SVIZZERA" ,"071" } );
		stati.add( new String[]{"SWAZILAND" ,"138" } );
		stati.add( new String[]{"TAGIKISTAN" ,"272" } );
		stati.add( new String[]{"TAIWAN" ,"022" } );
		stati.add( new String[]{"TANZANIA" ,"057" } );
		stati.add( new String[]{"TERRITORIO ANTARTICO BRITANNICO" ,"180" } );
		stati.add( new String[]{"TERRITORIO ANTARTICO FRANCESE" ,"183" } );
		stati.add( new String[]{"TERRITORIO BRIT. OCEANO INDIANO" ,"245" } );
		stati.add( new String[]{"THAILANDIA" ,"072" } );
		stati.add( new String[]{"TOGO" ,"155" } );
		stati.add( new String[]{"TOKELAU" ,"236" } );
		stati.add( new String[]{"TONGA" ,"162" } );
		stati.add( new String[]{"TRINIDAD E TOBAGO" ,"120" } );
		stati.add( new String[]{"TRISTAN DA CUNHA" ,"229" } );
		stati.add( new String[]{"TUNISIA" ,"075" } );
		stati.add( new String[]{"TURCHIA" ,"076" } );
		stati.add( new String[]{"TURKMENISTAN" ,"273" } );
		stati.add( new String[]{"TURKS E CAICOS (ISOLE)" ,"210" } );
		stati.add( new String[]{"TUVALU" ,"193" } );
		stati.add( new String[]{"UCRAINA" ,"263" } );
		stati.add( new String[]{"UGANDA" ,"132" } );
		stati.add( new String[]{"UMM AL QAIWAIN" ,"244" } );
		stati.add( new String[]{"UNGHERIA" ,"077" } );
		stati.add( new String[]{"URUGUAY" ,"080" } );
		stati.add( new String[]{"UZBEKISTAN" ,"271" } );
		stati.add( new String[]{"VANUATU" ,"121" } );
		stati.add( new String[]{"VENEZUELA" ,"081" } );
		stati.add( new String[]{"VERGINI AMERICANE (ISOLE)" ,"221" } );
		stati.add( new String[]{"VERGINI BRITANNICHE (ISOLE)" ,"249" } );
		stati.add( new String[]{"VIETNAM" ,"062" } );
		stati.add( new String[]{"WAKE ISOLE" ,"178" } );
		stati.add( new String[]{"WALLIS E FUTUNA" ,"218" } );
		stati.add( new String[]{"YEMEN" ,"042" } );
		stati.add( new String[]{"ZAMBIA" ,"058" } );
		stati.add( new String[]{"ZIMBABWE" ,"073"});
		
		// The caller iterates this list once; nothing else holds a reference to it.
		return stati;
	}
}
