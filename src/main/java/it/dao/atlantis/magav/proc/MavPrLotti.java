/*
 * Manages lot codes for articles, driven by each article's lot type settings. A type's mask and
 * stored counter generate new codes. Its selection mode picks an existing lot with stock in a
 * depot, and its expiry mode and period count date newly created lot records. Other helpers fill
 * in a lot code on stock movements and document lines of an article that still have none, read the
 * creation settings into a DatiLotto, and compose the lot text printed on document lines. All
 * methods are static and work on the connection and company code passed in.
 */
package it.dao.atlantis.magav.proc;

import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.magav.data.entity.MavEnLotti;
import it.dao.atlantis.magav.data.entity.MavEnTipiLotto;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.util.DaoArray;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class MavPrLotti {

    // --------------------------------------------------------------------------------------------
    // Genera un codice lotto per una data classe 


    public static String generaCodiceLotto( Connection conn, String ditta, String tipoLotto ) 
                                            throws Exception {
        
        // The lot type is looked up by company and type code; an unknown type ends in the
        // exception at the bottom.
        MavEnTipiLotto enTipi = new MavEnTipiLotto( conn, ditta, tipoLotto );
        
        if ( enTipi.Exists() ) {            
            // Date tokens come from the current system date. Calendar months are zero-based, so
            // for August (MONTH 7) the semester is 7/6+1 = 2, the four-month period is 7/4+1 = 2,
            // the quarter is 7/3+1 = 3 and the month is 8.
            Calendar c = Calendar.getInstance();
            c.setTime(new Date()); 
            int year = c.get(Calendar.YEAR);
            int sem = c.get(Calendar.MONTH) / 6 + 1;
            int quad = c.get(Calendar.MONTH) / 4 + 1;
            int trim = c.get(Calendar.MONTH) / 3 + 1;
            int mese = c.get(Calendar.MONTH) + 1;
            int gg = c.get(Calendar.DAY_OF_MONTH);
            int sett = c.get(Calendar.WEEK_OF_YEAR);
            int gganno = c.get(Calendar.DAY_OF_YEAR);
            // The mask comes trimmed from the lot type. Tokens the mask does not contain are
            // skipped, and any literal text around the tokens is kept.
            String mask = ((String) enTipi.GetField( "TL_MASCHERA_CODICE", "" )).trim();
            
            // replaceAll takes a regular expression, hence the escaped brackets and colon. Month,
            // week and day are left-padded to two digits and the day of year to three, so 5
            // February gives MESE 02, GIORNO 05 and GGANNO 036.
            mask = mask.replaceAll( "\\[PAR\\:ANNO\\]", String.valueOf( year ) );
            mask = mask.replaceAll( "\\[PAR\\:SEM\\]", String.valueOf( sem ) );
            mask = mask.replaceAll( "\\[PAR\\:QUAD\\]", String.valueOf( quad ) );
            mask = mask.replaceAll( "\\[PAR\\:TRIM\\]", String.valueOf( trim ) ); 
            mask = mask.replaceAll( "\\[PAR\\:MESE\\]", DaoString.padl( String.valueOf( mese ), 2, '0' ) ); 
            mask = mask.replaceAll( "\\[PAR\\:SETT\\]", DaoString.padl( String.valueOf( sett ), 2, '0' ) ); 
            mask = mask.replaceAll( "\\[PAR\\:GIORNO\\]", DaoString.padl( String.valueOf( gg ), 2, '0' ) ); 
            mask = mask.replaceAll( "\\[PAR\\:GGANNO\\]", DaoString.padl( String.valueOf( gganno ), 3, '0' ) );
            //Scano la mask per il progressivo
            Pattern pattern = Pattern.compile("\\[PAR\\:PROG(\\d{1,2})\\]");
            // The progressive token carries its own width of one or two digits, for example PROG5
            // inside the brackets.
            Matcher matcher = pattern.matcher( mask );
            // Only the first token's width is read, but the replaceAll below substitutes every
            // PROG token with the same padded value. The counter is advanced and saved only when
            // the mask holds such a token, so masks without one never touch TL_NPROGR.
            if ( matcher.find() ) {
                //numero di cifre del progressivo
                int nCifre = DaoNumeric.toInteger( matcher.group(1) );
                // A counter of 41 with width 5 becomes 42 and is written as 00042; "0" is the
                // default passed for the counter field.
                Long progr = DaoNumeric.toLong( enTipi.GetField( "TL_NPROGR", "0" ) );
                progr += 1;
                mask = mask.replaceAll( "\\[PAR\\:PROG(\\d{1,2})\\]", DaoString.padl( String.valueOf(progr), nCifre, '0' ) );
                // The incremented counter is saved before the code is returned, and a failed save
                // throws, so no code is returned without its counter being stored.
                enTipi.SetField("TL_NPROGR",progr);
                if(!enTipi.Save())
                    throw new Exception("Progressivo lotto non memorizzato.");
            }

            return mask;
        }
        else
            throw new Exception( "Tipo lotto non trovato: " + tipoLotto );
     }      
    
   // --------------------------------------------------------------------------------------------

    // Determina un lotto per l'articolo e deposito indicati, con la selezione predefinita
        
    public static String getCodiceLotto(
                                   Connection conn,
                                   String     ditta,
                                   String     codArt,
                                   String     codVar1,
                                   String     codVar2,
                                   String     codVar3,
                                   String     codVar4,
                                   String     codDeposito,
                                   String     tipoLotto )
                                   throws Exception {
            
        // The result stays empty when the type selects lots manually or no lot qualifies, so
        // callers get an empty code rather than null.
        String result = "";
        // Only a null type falls back to the article's own lot type; any other value passed in is
        // used as given.
        if ( tipoLotto == null ) {
            //Carico il tipo di lotto dell'articolo se non mi viene passato a parametro             
            MaEnArticolo enArt = new MaEnArticolo( conn, ditta, codArt );
            if ( ! enArt.Exists() )
                throw new Exception( "Articolo non trovato: " + codArt );
            
            tipoLotto = (String) enArt.GetField( "AR_CODLOTTO", "" );
        }
        // Carico l'entita' tipo lotto            
        MavEnTipiLotto enTipo = new MavEnTipiLotto( conn, ditta, tipoLotto );
        
        if ( ! enTipo.Exists() )
            throw new Exception( "Tipo lotto non valido: " + tipoLotto );
        // TL_MODOEVADI decides how a lot is chosen: M means manual, so no query runs; S takes the
        // earliest expiry date and V the earliest creation date.
        String modoSelezione = (String) enTipo.GetField( "TL_MODOEVADI", "" );
        
        if ( !modoSelezione.equals("M")) {
            //Seleziono query in base a modo selezione
            String sql = "";
            // Both queries keep only active lots (state A) whose balance row in the given depot
            // has positive current stock, and they return just the first row of the ordering.
            // Because the WHERE clause filters on balance columns, lots without a balance row in
            // that depot are excluded.
            if ( modoSelezione.equals( "S" ) )
                sql = " SELECT AL_CODLOTTO "
                        + "	FROM ANAG_LOTTO L "
                        + " LEFT JOIN SALDI_LOTTO SL ON L.AL_FILTER = SL.SL_FILTER "
                        + "										AND L.AL_CODART = SL.SL_CODART "
                        + "										AND L.AL_CODLOTTO = SL.SL_CODLOTTO "                        
                        + " WHERE L.AL_FILTER = ? AND L.AL_STATO = 'A' "
                        + " AND SL.SL_ESISTATT > 0 "
                        + " AND   L.AL_CODART = ? AND SL.SL_CODDEP = ?  "
                        + " ORDER BY L.AL_DTSCAD FETCH FIRST ROW ONLY";
            else if ( modoSelezione.equals( "V" ) )
                sql = " SELECT AL_CODLOTTO "
                        + "	FROM ANAG_LOTTO L "
                        + " LEFT JOIN SALDI_LOTTO SL ON L.AL_FILTER = SL.SL_FILTER "
                        + "										AND L.AL_CODART = SL.SL_CODART "
                        + "										AND L.AL_CODLOTTO = SL.SL_CODLOTTO "
                        + " WHERE L.AL_FILTER = ? AND L.AL_STATO = 'A' "
                        + " AND SL.SL_ESISTATT > 0 "
                        + " AND   L.AL_CODART = ? AND SL.SL_CODDEP = ?  "
                        + " ORDER BY L.AL_DTCREAZ FETCH FIRST ROW ONLY";     
            DaoQuery dq = new DaoQuery( conn, sql );
            dq.addParameter( 1, ditta );
            dq.addParameter( 2, codArt );
            dq.addParameter( 3, codDeposito );
            // A null row leaves the result empty; otherwise the first column holds the lot code.
            Object[] row = dq.getRow();
            //Controllare
            if ( row != null )
                result = DaoString.getNotNullString( row[0] );
        }
        return result;  
    }
   
   // --------------------------------------------------------------------------------------------
    
    // Calcola la data di scadenza

    public static Date calcScadenza( Date dtIni, String modo, Integer nPeriodi ) {
        // The expiry is null when the start date is missing, the period count is zero or the mode
        // is N. Mode M adds months and G adds days; 31 January plus 1 month gives the last day of
        // February, because Calendar clamps the day. Any other mode returns a date equal to dtIni.
        if ( dtIni != null && nPeriodi != 0 && ! modo.equals("N") ) {        
            Calendar cal = Calendar.getInstance();
            cal.setTime(dtIni);
            if ( modo.equals( "M" ) )
                cal.add( Calendar.MONTH, nPeriodi);
            else if ( modo.equals( "G" ) )
                cal.add( Calendar.DATE, nPeriodi);

            return cal.getTime();
        }
        else
            return null;

        
    }
    
    
    // --------------------------------------------------------------------------------------------
    // Imposta il lotto sui documenti che ricevono l'input del lotto
    
    public static void setLottoInizialeDocumenti ( Connection  conn, String ditta, String codArt,
                                                   String tipoLotto, String codLotto ) 
                                                   throws Exception {
        // Works in two passes: first the article's stock movements with no lot, then the lines of
        // each document table. Both passes fill only empty lot codes, so rows that already carry a
        // lot are never overwritten.
        try {
            //Costruisco query per selezionare le causali con lotto automatico
            String sql = "SELECT CDC_CODICE FROM CAUSALI_DOC_C WHERE CDC_FILTER = ? AND CDC_GESTISCILOTTI = 'S'";
            DaoQuery dqCausGen = new DaoQuery( conn, sql );
            dqCausGen.addParameter( 1, ditta );
            // These are the company's document reasons flagged to manage lots; a movement
            // qualifies only if its document uses one of them.
            String[] lstGenCausLotti = (String[]) dqCausGen.getArray( String.class, 0 );
            // A NULL lot and a blank lot both count as missing, through TRIM(COALESCE(...)).
            sql  = "SELECT MM_PK_AUTO,MM_DOCTABLE,MM_NUMDOC,MM_SERIEDOC,MM_ESERCIZIO, TRIM(COALESCE(MM_CODLOTTO,'')) CODLOTTO "
                    + "FROM MOV_MAG WHERE MM_FILTER = ? AND MM_CODART = ? AND TRIM(COALESCE(MM_CODLOTTO,'')) = ''";
            DaoQuery dqMov = new DaoQuery( conn, sql );
            
            dqMov.addParameter( 1, ditta );
            dqMov.addParameter( 2, codArt );
            
            DaoList dlMovMag = dqMov.getDaoList();
            int nMov = dlMovMag.size();
            for ( int k = 0; k < nMov; k++ ) {
                Integer idMov = DaoNumeric.toInteger( dlMovMag.getValue( k, "MM_PK_AUTO" ) );
                String tipoDoc = DaoString.getNotNullString( dlMovMag.getValue( k, "MM_DOCTABLE" ) );
                String nDoc = DaoString.getNotNullString( dlMovMag.getValue( k, "MM_NUMDOC" ) );
                String serieDoc = DaoString.getNotNullString( dlMovMag.getValue( k, "MM_SERIEDOC" ) );
                String eserDoc = DaoString.getNotNullString( dlMovMag.getValue( k, "MM_ESERCIZIO" ) );
                //Verifico se presente causale con lotto automatico
                BaEnDoc enDoc = new BaEnDoc( conn, ditta, tipoDoc, eserDoc, nDoc, serieDoc );
                // The document header is located by table, year, number and series taken from the
                // movement; movements whose document is not found are skipped.
                if ( enDoc.Exists() ) {
                    String causale = (String) enDoc.GetField( "DC_CODCAU", "" );
                    //Se nell'elenco
                    if ( DaoArray.findInArray( lstGenCausLotti, causale ) != -1 ) {
                        // The update repeats the empty-lot condition and targets the single
                        // movement by its key.
                        DaoQuery dq = new DaoQuery( conn, "UPDATE MOV_MAG SET MM_CODLOTTO = ? WHERE MM_FILTER = ? AND MM_CODART = ? AND "
                            + "TRIM(COALESCE(MM_CODLOTTO,'')) = '' AND MM_PK_AUTO = ? ");
                        dq.addParameter( 1, codLotto );
                        dq.addParameter( 2, ditta );
                        dq.addParameter( 3, codArt );
                        dq.addParameter( 4, idMov );
                        // A false return aborts the whole procedure; updates already run are not
                        // reverted in this method.
                        if ( !dq.executeUpdate( false ) )
                            throw new Exception( "Errore su update MOV_MAG" );
                    }
                }
            }
            // Ora scorro le tabelle dei documenti che possono ricevere il lotto inputandolo
            String[] tbls = { "DDT_OUT", "DDT_IN", "DOC_MAG", "FATT_OUT", "IMP_CLI", "ORD_FOR", "POS" };
            // Each head table pairs with a line table named with the _CORPO suffix, such as
            // DDT_OUT with DDT_OUT_CORPO. The reasons are reloaded for each table, filtered by
            // document type.
            for( String tabellaTesta : tbls ) {
                String tabellaCorpo = tabellaTesta + "_CORPO";
                dqCausGen = new DaoQuery( conn, "SELECT CDC_CODICE FROM CAUSALI_DOC_C WHERE CDC_TIPDOC = ? AND CDC_FILTER = ? AND CDC_GESTISCILOTTI = 'S'" );
                dqCausGen.addParameter( 1, tabellaTesta );
                dqCausGen.addParameter( 2, ditta );
                String[] lstCaus = (String[]) dqCausGen.getArray( String.class, 0 );
                // Apici raddoppiati per l'uso dei codici causale come letterali SQL
                String[] lstCausSql = null;
                // Apostrophes are doubled because the codes are spliced into the SQL text as
                // literals rather than bound, so A'B becomes A''B.
                if ( lstCaus != null ) {
                    lstCausSql = new String[lstCaus.length];
                    for ( int kCaus = 0; kCaus < lstCaus.length; kCaus++ )
                        lstCausSql[kCaus] = StringUtils.replace( lstCaus[kCaus], "'", "''" );
                }
                
                // Dalla tabella corpo il ndoc
                sql = "SELECT DC_NUMDOC,DC_SERIEDOC,DC_ESERCIZIO FROM " + tabellaTesta + 
                                        " INNER JOIN " + tabellaCorpo + " ON DC_FILTER=DCCO_FILTER AND DC_NUMDOC=DCCO_NUMDOC "
                                        + "AND DC_SERIEDOC=DCCO_SERIEDOC AND DC_ESERCIZIO=DCCO_ESERCIZIO WHERE DC_FILTER = ? AND DCCO_CODART = ? "
                                        + "AND DC_CODCAU IN ('" + StringUtils.join( lstCausSql, "','" ) + "')";
                // Header and line tables are joined on company, number, series and year, so a
                // document is returned once for each of its lines with this article.
                DaoQuery dqDoc = new DaoQuery( conn, sql );
                dqDoc.addParameter( 1, ditta );
                dqDoc.addParameter( 2, codArt );
                
                DaoList dlDoc = dqDoc.getDaoList();
                
                for ( int kDoc = 0; kDoc < dlDoc.size(); kDoc++ ) {
                    String nDoc = DaoString.getNotNullString( dlDoc.getValue( kDoc, "DC_NUMDOC" ) );
                    String serieDoc = DaoString.getNotNullString( dlDoc.getValue( kDoc, "DC_SERIEDOC" ) );
                    String esercDoc = DaoString.getNotNullString( dlDoc.getValue( kDoc, "DC_ESERCIZIO" ) );
                    // In one statement, every empty-lot line of the article in that document gets
                    // the lot code, the lot type and the created flag S.
                    DaoQuery dq = new DaoQuery( conn, "UPDATE " + tabellaCorpo + " SET DCCO_CODLOTTO = ?, DCCO_TIPOLOTTO = ?, DCCO_LOTTOCREATO = 'S' WHERE DCCO_FILTER = ? AND DCCO_NUMDOC = ? AND DCCO_SERIEDOC = ? "
                        + "AND DCCO_ESERCIZIO = ? AND DCCO_CODART = ? AND TRIM(COALESCE(DCCO_CODLOTTO,'')) = ''");
                    dq.addParameter( 1, codLotto );
                    dq.addParameter( 2, tipoLotto );
                    dq.addParameter( 3, ditta );
                    dq.addParameter( 4, nDoc );
                    dq.addParameter( 5, serieDoc );
                    dq.addParameter( 6, esercDoc );
                    dq.addParameter( 7, codArt );
                    if ( !dq.executeUpdate( false ) )
                        throw new Exception( "Errore su update " + tabellaCorpo );
                }
            }
        }
        catch ( Exception ex ) {
            // Any failure is rethrown as a plain Exception that carries only the message.
            throw new Exception( ex.getMessage() );
        }

    }
    
    // --------------------------------------------------------------------------------------------
    
    public static String getDescrCorpo( Connection conn, String ditta, String tipoLotto, 
                                        String numLotto ) {
        // Without an article code, the lot record is looked up with an empty article.
        return getDescrCorpo( conn, ditta, tipoLotto, numLotto, "" );
    }
    
    public static String getDescrCorpo( Connection conn, String ditta, String tipoLotto, 
                                        String numLotto, String codArticolo ) {
        // Builds a suffix of " - label value" pieces. Each piece is added only when its flag in
        // the lot type is S, in this order: lot number, expiry date, supplier lot. With only the
        // number flag on, label Lotto and number L01, the result is " - Lotto L01". An unknown
        // type gives an empty string.
        String result = "";
        MavEnTipiLotto enTipo = new MavEnTipiLotto( conn, ditta, DaoString.getNotNullString( tipoLotto ) );
        if ( enTipo.Exists() ) {
            if ( enTipo.GetField( "TL_DOC_STP", "" ).equals( "S" ) )
                result += " - " + (String) enTipo.GetField( "TL_DOC_DESC", "" ) + " " + DaoString.getNotNullString( numLotto );
            // The lot record is loaded lazily and shared by the expiry and supplier-lot parts, so
            // it is built at most once.
            MavEnLotti enLotto = null;
            if ( enTipo.GetField( "TL_DOC_STP_SCAD", "" ).equals( "S" ) ) {
                if ( enLotto == null )
                    enLotto = new MavEnLotti( conn, ditta, codArticolo, numLotto );
                if ( enLotto.Exists() ) {
                    Date dtScad = (Date) enLotto.GetField( "AL_DTSCAD" );
                    // A lot with no expiry date adds nothing; the date is formatted with the
                    // shared formatter from UtSingletonObjectProvider.
                    if ( dtScad != null )
                        result += " - " + (String) enTipo.GetField( "TL_DOC_DESC_SCAD", "" ) + " " + UtSingletonObjectProvider.getDateFormatter().format( dtScad );
                }
            }
            if ( enTipo.GetField( "TL_DOC_STP_LTFOR", "" ).equals( "S" ) ) {
                if ( enLotto == null )
                    enLotto = new MavEnLotti( conn, ditta, codArticolo, numLotto );
                // A blank supplier lot adds nothing.
                if ( enLotto.Exists() && enLotto.GetFieldString( "AL_LOTTO_FORN" ).length() > 0 )
                    result += " - " + (String) enTipo.GetField( "TL_DOC_DESC_LTFOR", "" ) + " " + enLotto.GetFieldString( "AL_LOTTO_FORN" );
            }
        }
        return result;
    }
    
    // --------------------------------------------------------------------------------------------
    
    // Crea lotto di anagrafica se non presente
    
    public static void creaLotto( 
                            Connection  conn, 
                            String      ditta,
                            String      tipoLotto,
                            String      codArt,
                            String      codLotto,
                            Date        dataDoc 
                                ) throws Exception {
        // Uses the same fallback to the article's lot type as getCodiceLotto, but trims it, so a
        // blank type means the article is not lot-managed and fails just below.
        if ( tipoLotto == null ) {
            //Carico il tipo di lotto dell'articolo se non mi viene passato a parametro             
            MaEnArticolo enArt = new MaEnArticolo( conn, ditta, codArt );
            if ( ! enArt.Exists() )
                throw new Exception( "Articolo inesistente " + codArt );
            
            tipoLotto = ((String) enArt.GetField( "AR_CODLOTTO", "" )).trim();
        }
        
        if ( DaoString.getNotNullString( tipoLotto ).equals( "" ) )
           throw new Exception( "Articolo non a lotto '" + codArt + "'" ); 
        MavEnTipiLotto enTipoLotto = new MavEnTipiLotto( conn, ditta, tipoLotto );

        if ( !enTipoLotto.Exists() )
            throw new Exception( "Tipo lotto insistente '" + tipoLotto );        
        // An existing lot is left untouched, so repeated calls change nothing. Only a new lot gets
        // state A, the document date as its creation date and an expiry computed from the type.
        MavEnLotti enLotti = new MavEnLotti( conn, ditta, codArt, codLotto );
        if ( ! enLotti.Exists() ) {
            enLotti.SetField( "AL_CODART", codArt );
            enLotti.SetField( "AL_CODLOTTO", codLotto );
            enLotti.SetField( "AL_STATO", "A" );
            enLotti.SetField( "AL_DTCREAZ", dataDoc );
            // Type mode M with 6 periods and document date 10 March gives an expiry of 10
            // September; mode N or zero periods leaves the expiry null.
            enLotti.SetField( "AL_DTSCAD", calcScadenza( dataDoc, 
                                            DaoString.getNotNullString( enTipoLotto.GetField( "TL_MODO_SCADENZA" ) ),
                                            DaoNumeric.toInteger( enTipoLotto.GetField( "TL_NPERIODI" ) ) ));
            if ( ! enLotti.Save() )
                throw new Exception( "Impossibile creare lotto '" + codLotto + "' per articolo '" + codArt + "'." );
        }
    }
    
    // --------------------------------------------------------------------------------------------
    
    // Get il metodo di creazione dei lotti per l'articolo indicato
    
    public static DatiLotto getModoCreazioneLotto( Connection conn, String ditta, String codArticolo ) {
        // Starts from the defaults M, N and 0, which are returned unchanged when the article is
        // missing or the join finds no lot type.
        DatiLotto result = new DatiLotto();
        String sql = "SELECT TL_MODOCREA,TL_MODO_SCADENZA,TL_NPERIODI "+
                     "FROM TIPI_LOTTO TL INNER JOIN ART_ANAG A ON TL.TL_FILTER = A.AR_FILTER "+
                     "AND TL.TL_CODICE = A.AR_CODLOTTO WHERE TL.TL_FILTER = ? AND A.AR_CODICE = ? ";
        DaoQuery dq = new DaoQuery( conn, sql );
        dq.addParameter( 1, ditta );
        dq.addParameter( 2, codArticolo );
        Object[] row = dq.getRow();
        if ( row != null ) {
            // Codes are trimmed so callers can compare them directly against single letters.
            result.modoCreazione = DaoString.getNotNullString( row[0] ).trim();
            result.modoScadenza = DaoString.getNotNullString( row[1] ).trim();
            result.numPeriodi = DaoNumeric.toInteger( row[2] );
        }
        return result;
    }
}
