/*
 * Data object for a document header keyed by DC_NUMDOC, DC_SERIEDOC and DC_ESERCIZIO. It wraps the
 * base delete and save with work on linked documents and kits. A delete first asks
 * BaPrGestoreEvasioneRighe for evasione details and refuses when any exist, optionally listing the
 * linked documents; otherwise it clears the links, deletes the header and removes the kit
 * structure. A save runs a demo date check, then evasione before and after the base save, kit
 * processing between the two, and kit stock movements last. Row tables are addressed as getTable()
 * plus "_CORPO".
 */
package it.dao.atlantis.base.data.doc;

import it.dao.atlantis.base.proc.doc.BaPrGestKit;
import it.dao.atlantis.base.proc.doc.BaPrGestoreEvasioneRighe;
import it.dao.data.DaoData;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoArray;
import it.dao.util.DaoDialog;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

public class BaDaDoc extends DaoData {

    private boolean p_interactiveMode = true;  // Messaggi interattivi = true, Modalità non grafica (es. app server) = false

    public BaDaDoc() {
        setTable( "" );
        setPrimaryKeyFld( new String[] { "DC_NUMDOC", "DC_SERIEDOC", "DC_ESERCIZIO" } );
        setSetupFilterField( "DC_FILTER" );
    }
    
    /**
     * Binds the connection and the setup filter value (the ditta argument) directly, so the
     * instance can query at once; the no-argument constructor does not set either.
     */
    public BaDaDoc( Connection conn, String ditta ) {
        p_connection = conn;
        p_setupFilter = ditta;
        setTable( "" );
        setPrimaryKeyFld( new String[] { "DC_NUMDOC", "DC_SERIEDOC", "DC_ESERCIZIO" } );
        setSetupFilterField( "DC_FILTER" );
    }
    
    @Override
    public boolean recDelete( String filtroWhere, Vector keyValue ) {

        boolean result = true;
        String numDoc = "";
        String serieDoc = "";
        String eserDoc = "";

        // Reads the three key parts from keyValue, which must not be null here; a missing part
        // stays an empty string, and a later entry with the same name overrides an earlier one.
        Iterator it1 = keyValue.iterator();
        while ( it1.hasNext() ) {
            KeyValue kv = ( KeyValue ) it1.next();
            if ( kv.fieldName.equals( "DC_NUMDOC" ) ) {
                numDoc = DaoString.getNotNullString( kv.fieldValue );
            }
            if ( kv.fieldName.equals( "DC_SERIEDOC" ) ) {
                serieDoc = DaoString.getNotNullString( kv.fieldValue );
            }
            if ( kv.fieldName.equals( "DC_ESERCIZIO" ) ) {
                eserDoc = DaoString.getNotNullString( kv.fieldValue );
            }
        }
        
        String table = getTable();
        
        BaPrGestoreEvasioneRighe g = new BaPrGestoreEvasioneRighe( p_connection, p_setupFilter );
        // dlAll holds the evasione details that tie this document to others; a single row is
        // enough to block the delete below.
        DaoList dlAll = g.getDettagliEvasione( numDoc, serieDoc, eserDoc, table );
        
        

        // Se dettaglio Evasioni non contiene righe procedo
        if ( dlAll.size() == 0 ) {

            // Elimino i riferimenti al documento da tutti i documenti collegati e infine chiamo
            // il delete standard
            BaPrGestoreEvasioneRighe eva = new BaPrGestoreEvasioneRighe( p_connection, p_setupFilter );
            // Each step uses &=, which still evaluates its right side, so the base delete runs
            // even when evasione returned false; the overall result is then false.
            result &= eva.evasione( numDoc, serieDoc, eserDoc, getTable() + "_CORPO", true );

            result &= super.recDelete( filtroWhere, keyValue );

            // The kit structure is removed only when both the link cleanup and the base delete
            // succeeded.
            if ( result ) {
                BaPrGestKit gk = new BaPrGestKit( p_connection, p_setupFilter );
                result &= gk.deleteKitStruct( numDoc, serieDoc, eserDoc, p_table, null, null );
            }
            // Se righe Evasione sono >0 dò un solo messaggio riepilogativo con dettaglio su richiesta utente
        } else {

            if ( p_interactiveMode ) {

                // Without a main frame, or when the user answers No, the delete is still refused
                // but nothing is shown; Yes is the option that returns 0 from the confirm dialog.
                DaoJMainFrame mn = DaoSingletonObjectProvider.getJMainFrame();
                // Keeps the source table and the three key columns of each linked document, then
                // drops repeats, because one document can appear once per linked row; the four
                // columns match, in order, the four headings defined below.
                DaoList docList = dlAll.getDaoList( new String[] { "TABLE_OR", "DCCO_NUMDOC", "DCCO_SERIEDOC", "DCCO_ESERCIZIO" } );
                docList = docList.deleteDuplicateRow( docList, new String[] { "TABLE_OR", "DCCO_NUMDOC", "DCCO_SERIEDOC", "DCCO_ESERCIZIO" } );

                // Mostro dettaglio se su confirm dialog scelgo si
                if ( mn != null && DaoDialog.showInternalConfirmDialog( mn.getDesktopPane(), "Impossibile cancellare il documento in quanto collegato ad altri documenti. Visualizzare dettagli?", "Infomazioni", JOptionPane.YES_NO_OPTION ) == 0 ) {

                    DaoShowData ds = new DaoShowData( mn, true, p_connection, this.p_setupFilter );
                    ds.setTitle( "Elenco documenti collegati" );
                    ds.addColumnDefinition( new DaoTableColumnDefinition( "Documento", 100, "TEXT" ) );
                    ds.addColumnDefinition( new DaoTableColumnDefinition( "Num.", 80, "TEXT" ) );
                    ds.addColumnDefinition( new DaoTableColumnDefinition( "/", 40, "TEXT" ) );
                    ds.addColumnDefinition( new DaoTableColumnDefinition( "Esercizio", 80, "TEXT" ) );
                    ds.setData( docList );
                    ds.setVisible( true );
                }
            }

            // The refusal does not depend on p_interactiveMode, which only decides whether the
            // dialog can appear.
            return false;
        }

        return result;
    }

    @Override
    public boolean recSave( String[] fields, Object[] values, String filtroWhere, Vector keyValue, int modo ) {

        boolean result = true;
        
        // Versione demo limite 30 gg utilizzo
        if ( !DaoSingletonObjectProvider.isLicOk() ) {
            String table = getTable();

            // Builds one row with the earliest (INI) and latest (FIN) DC_DATDOC for this setup
            // filter; the outer FROM only supplies a single row, so an empty table yields no row
            // and the check is skipped.
            StringBuilder sb = new StringBuilder();
            sb.append( "SELECT " );
            sb.append( "(SELECT DC_DATDOC FROM " ).append( table ).append( " WHERE DC_FILTER = ? ORDER BY 1 FETCH FIRST ROW ONLY) AS INI, " );
            sb.append( "(SELECT DC_DATDOC FROM " ).append( table ).append( " WHERE DC_FILTER = ? ORDER BY 1 DESC FETCH FIRST ROW ONLY) AS FIN " );
            sb.append( "FROM " ).append( table ).append( " FETCH FIRST ROW ONLY" );
            DaoQuery dq = new DaoQuery( this.getConnection(), sb.toString() );
            dq.addParameter( 1, this.p_setupFilter );
            dq.addParameter( 2, this.p_setupFilter );
            Object row[] = dq.getRow();
            if ( row != null ) {
                Date ini = ( Date ) row[0];
                Date fin = ( Date ) row[1];
                // Whole days between the first and last document, truncated: dates 35 days and 2
                // hours apart give 35, which exceeds 30 and blocks the save. A null date counts as
                // time 0, so when no row matches the filter both dates are null and the difference
                // is 0.
                long diffDays = ( ( fin != null ? fin.getTime() : 0 ) - ( ini != null ? ini.getTime() : 0 ) ) / ( 1000 * 60 * 60 * 24 );
                if ( diffDays > 30 ) {
                    String m = "Raggiunto il limite della versione demo per questo archivio.";
                    JOptionPane.showMessageDialog( DaoSingletonObjectProvider.getJMainFrame(), DaoSingletonObjectProvider.getLangUtil().getRes( m, new String[0] ), DaoSingletonObjectProvider.getLangUtil().getRes( "Attenzione", new String[0] ), JOptionPane.ERROR_MESSAGE );
                    // The query is closed on both the blocking path and the passing path.
                    dq.close();
                    return false;
                }
            }
            dq.close();
        }

        // Gestione evasione righe
        BaPrGestoreEvasioneRighe eva = new BaPrGestoreEvasioneRighe( p_connection, p_setupFilter );

        String numDoc = "";
        String serieDoc = "";
        String eserDoc = "";

        // Key parts from keyValue are taken as given, without trimming; here keyValue may be null.
        if ( keyValue != null ) {
            Iterator it1 = keyValue.iterator();
            while ( it1.hasNext() ) {
                KeyValue kv = ( KeyValue ) it1.next();
                if ( kv.fieldName.equals( "DC_NUMDOC" ) ) {
                    numDoc = DaoString.getNotNullString( kv.fieldValue );
                }
                if ( kv.fieldName.equals( "DC_SERIEDOC" ) ) {
                    serieDoc = DaoString.getNotNullString( kv.fieldValue );
                }
                if ( kv.fieldName.equals( "DC_ESERCIZIO" ) ) {
                    eserDoc = DaoString.getNotNullString( kv.fieldValue );
                }
            }
        }

        // Caso in cui recSave è stata usata senza assegnare i campi valore della primary key nei parametri:
        // la chiave viene letta dai campi
        if ( ( keyValue == null || ( keyValue != null && keyValue.size() == 0 ) ) && numDoc.length() == 0 ) {

            // Scans the field list for the key columns; values found here are trimmed, and a key
            // column absent from the list leaves its part empty.
            int idxVett;

            for ( idxVett = 0; idxVett < fields.length; idxVett++ ) {

                switch ( fields[idxVett] )
                {
                    case "DC_NUMDOC":
                        numDoc = DaoString.getNotNullString( values[idxVett] ).trim();
                        break;

                    case "DC_SERIEDOC":
                        serieDoc = DaoString.getNotNullString( values[idxVett] ).trim();
                        break;

                    case "DC_ESERCIZIO":
                        eserDoc = DaoString.getNotNullString( values[idxVett] ).trim();
                        break;
                }
            }
        }

        BaPrGestKit gk = new BaPrGestKit( p_connection, p_setupFilter );
        // evasione runs with true on the rows table before the base save and with false after it,
        // so relations are recalculated from the rows just saved. Each result is folded in with
        // &=, so every later step still runs after a failure.
        result &= eva.evasione( numDoc, serieDoc, eserDoc, getTable() + "_CORPO", true );

        result &= super.recSave( fields, values, filtroWhere, keyValue, modo );

        // Trasformazione in componenti kit se necessario
        result &= gk.process( numDoc, serieDoc, eserDoc, p_table );

        // Ho terminato le operazioni per cui sono (se possibile) in grado di calcolare le relazioni.Leggo le evasioni.
        result &= eva.evasione( numDoc, serieDoc, eserDoc, getTable() + "_CORPO", false );

        // Movimenti di magazzino dei kit per il soggetto del documento
        int idxSogg = DaoArray.findInArray( fields, "DC_SOGGETTO" );
        // DC_SOGGETTO is read only if it is among the saved fields; otherwise the kit stock
        // movements receive an empty subject code.
        String codSogg = "";
        if ( idxSogg >= 0 ) {
            codSogg = DaoString.getNotNullString( values[idxSogg] );
        }
        result &= gk.processMovMagKit( codSogg, numDoc, serieDoc, eserDoc, p_table );

        return result;
    }

    public boolean isInteractiveMode() {
        return p_interactiveMode;
    }

    public void setInteractiveMode( boolean interactiveMode ) {
        this.p_interactiveMode = interactiveMode;
    }
    
}
