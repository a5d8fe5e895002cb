/*
 * A toolbar button on a document list mask that exports the line items of the selected invoices to
 * a semicolon-separated CSV file. On click it checks that something is selected, asks for a target
 * file, and queries each selected document's lines. Each line's description is rewritten to carry
 * its article code, and the code itself is collapsed to a generic value. For each document it can
 * also prepend reference rows for the delivery note and a linked supplier invoice. It concatenates
 * all documents into one list and writes a header plus every row. The outcome is reported through
 * the main frame's message area.
 */
package it.dao.atlantis.personal.quires.component;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.dialog.doc.BaMkListaDoc;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.data.entity.VeEnFattOut;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterCsv;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.supercsv.io.CsvListWriter;
import org.supercsv.io.ICsvListWriter;
import org.supercsv.prefs.CsvPreference;

public class ButExportRigheFatture extends JButton
{
    /**
     * Costruttore
     */
    public ButExportRigheFatture( final BaMkListaDoc _mask, final String _codArtGenerico, final String _codArticoloDescr )
    {
	super();

	this.setMaximumSize( new Dimension( 32, 32 ) );
	this.setToolTipText( "Esporta righe documenti selezionati" );
	this.setIcon( new ImageIcon( this.getClass().getResource( "/it/dao/atlantis/base/risorse/famfam/database_go.png" ) ) );

	// Article codes equal to _codArticoloDescr pass through unchanged, and every other code is
	// replaced by _codArtGenerico; the added reference rows always use _codArticoloDescr.
	this.addActionListener( ( ActionEvent evt2 ) ->
	{
	    DaoTable tblData = _mask.getTable();
	    int[] sels = tblData.getSelectedRows();
	    // With nothing selected, a message is shown and no file dialog opens.
	    if ( sels.length <= 0 )
	    {
		DaoSingletonObjectProvider.getJMainFrame().showMessage( "Selezionare almeno un documento", 3, false, true );
		return;
	    }

	    // prompto nome file; ma prima dialogo di selezione file

	    File file = null;
	    JFileChooser fc = new JFileChooser();
	    fc.setCurrentDirectory( null );// directory predefinita
	    fc.setFileHidingEnabled( true );// true=nasconde i file di sistema
	    fc.addChoosableFileFilter( new DaoFileFilterCsv() );
	    fc.setAcceptAllFileFilterUsed( false );

	    int retval = fc.showSaveDialog( DaoSingletonObjectProvider.getJMainFrame() );
	    if ( JFileChooser.APPROVE_OPTION == retval )
	    {
		file = fc.getSelectedFile();
		FileFilter selff = fc.getFileFilter();
		// An extension is added only when none was typed. Since the CSV filter is the only one
		// offered, "righe" becomes "righe.csv", while "righe.txt" is kept as typed.
		if ( DaoString.getNotNullString( DaoFileUtil.getExtension( file ) ).equals( "" ) && selff instanceof DaoFileFilterCsv )
		{
		    file = new File( file.getPath() + "." + "csv" );
		}

		Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
		Connection conn = mn.getConnection();
		String ditta = mn.getSetupFilter();

		DaoList dlResult = new DaoList();
		// cerco le righe di ciascun documento selezionato
		for ( int z = 0; z < sels.length; z++ )
		{
		    // Document keys are read from the table model, with column positions looked up by name
		    // through the mask.
		    String nDoc = DaoString.getNotNullString( tblData.getModel().getValueAt( sels[ z ], _mask.getColIndex( "DC_NUMDOC" ) ) );
		    String serieDoc = DaoString.getNotNullString( tblData.getModel().getValueAt( sels[ z ], _mask.getColIndex( "DC_SERIEDOC" ) ) );
		    String esercDoc = DaoString.getNotNullString( tblData.getModel().getValueAt( sels[ z ], _mask.getColIndex( "DC_ESERCIZIO" ) ) );

		    // Selected column order matters: index 0 is the article code and index 1 the
		    // description, as the loop below relies on.
		    DaoQuery dq = new DaoQuery( conn,
		    "SELECT "
		    + "FOC.DCCO_CODART, "
		    + "       FOC.DCCO_DESCR, "
		    + "       FOC.DCCO_QTA, "
		    + "       FOC.DCCO_PRZ_LORDO "
		    + "FROM FATT_OUT_CORPO FOC "
		    + "WHERE 1=1 "
		    + "AND   FOC.DCCO_FILTER = ? "
		    + "AND   FOC.DCCO_NUMDOC = ? "
		    + "AND   FOC.DCCO_SERIEDOC = ? "
		    + "AND   FOC.DCCO_ESERCIZIO = ? "
		    + "ORDER BY FOC.DCCO_RIGA ASC " );

		    dq.addParameter( 1, ditta );
		    dq.addParameter( 2, nDoc );
		    dq.addParameter( 3, serieDoc );
		    dq.addParameter( 4, esercDoc );
		    DaoList dl = dq.getDaoList();
		    if ( dl.size() > 0 )
		    {
			// appendo codice articolo su descrizione
			for ( int i = 0; i < dl.size(); i++ )
			{
			    Object[] row = dl.get( i );
			    // For example, description "Bullone" with code "A12" becomes "Bullone (cod. A12)".
			    // Control characters (\p{C}) are then stripped so they do not break the CSV
			    // output.
			    row[ 1 ] = row[ 1 ] + " (cod. " + row[ 0 ] + ")";
			    row[ 1 ] = DaoString.getNotNullString( row[ 1 ] ).replaceAll( "\\p{C}", "" );
			    if ( !DaoString.getNotNullString( row[ 0 ] ).equals( _codArticoloDescr ) )
			    {
				row[ 0 ] = _codArtGenerico; // tengo SOLO quello che mi serve per righe valorizzate
			    }
			}

			// reference a fattura collegata fornitore, se trovo
			VeEnFattOut enFatt = new VeEnFattOut( esercDoc, nDoc, serieDoc );
			// Reference rows are added only for documents that have at least one line and an
			// existing invoice entity.
			if ( enFatt.Exists() )
			{
			    // se c'è fattura collegata la aggiungo in testa

			    String nFattCollegata = ((String) enFatt.Specifici().GetField( "DCS_FE_NDOC", "" ) ).trim();
			    Date dtFattCollegata = ((Date) enFatt.Specifici().GetField( "DCS_FE_DTDOC", null ) );
			    // The supplier reference needs both a non-blank number and a date. It is inserted
			    // at index 0 with zero quantity and price.
			    if ( nFattCollegata.length() > 0 && dtFattCollegata != null )
			    {
				String rsSogg = "";
				BaEnSoggetto enSogg = new BaEnSoggetto( enFatt.GetFieldString( "DC_SOGGETTO" ) );
				if ( enSogg.Exists() )
				{
				    rsSogg = (enSogg.GetFieldString( "SO_RAGSOC" ).trim() + " " + enSogg.GetFieldString( "SO_RAGSOC2" ).trim()).trim();
				}
				// aggiungo riga per fattura fornitore collegata (se trovata)
				dl.insertElementAt( new Object[]
				{ _codArticoloDescr, "Rif. Fornitore " + rsSogg + ", documento n." + nFattCollegata + " del " + UtSingletonObjectProvider.getDateFormatter().format( dtFattCollegata ), new Double( 0 ), new Double( 0 ) }, 0 );
			    }
			    // aggiungo riga in testa con DDT
			    Integer rifNDoc = null;
			    try
			    {
				// Parsing drops leading zeros, so "00045" prints as 45. Non-numeric text fails the
				// parse, leaves rifNDoc null and is printed as stored.
				rifNDoc = Integer.valueOf( enFatt.GetFieldString( "DC_NUMDOC" ) );
			    }
			    catch ( Exception e )
			    {
				// numero non numerico: si usa il testo originale
			    }
			    // Inserted at index 0 after the supplier row, the delivery-note row ends up first,
			    // with the supplier reference second and the lines after them.
			    dl.insertElementAt( new Object[]
			    { _codArticoloDescr, "DDT. n. " + ( rifNDoc == null ? enFatt.GetFieldString( "DC_NUMDOC" ) : rifNDoc ) + "/" + enFatt.GetFieldString( "DC_SERIEDOC" ) + " del " + UtSingletonObjectProvider.getDateFormatter().format( enFatt.GetFieldDate( "DC_DATDOC" ) ), new Double( 0 ), new Double( 0 ) }, 0 );
			}
		    }
		    // The first document's list becomes the result, and later documents are merged into it
		    // in selection order.
		    if ( dlResult.size() == 0 )
		    {
			dlResult = dl;
		    }
		    else
		    {
			dlResult.merge( dl );
		    }
		}

		// '"' is passed as the quote character and ';' as the delimiter, with
		// lines ending per the platform.
		CsvPreference prefs = new CsvPreference.Builder( '"', ";".charAt( 0 ), System.lineSeparator() ).build();
		// The column names written as the header row come from the result list. The writer is
		// closed by try-with-resources, including when a write fails.
		try (ICsvListWriter listWriter = new CsvListWriter( new FileWriter( file ), prefs );)
		{
		    listWriter.write( dlResult.getColumnName() );
		    for ( int i = 0; i < dlResult.size(); i++ )
		    {
			Object[] row = dlResult.get( i );
			listWriter.write( row );
		    }
		}
		catch ( IOException ex )
		{
		    // After a write failure the error is shown and the success message is skipped.
		    DaoSingletonObjectProvider.getJMainFrame().showMessage( "Errore. " + ex.getMessage(), 2, false, true );
		    return;
		}

		DaoSingletonObjectProvider.getJMainFrame().showMessage( "Operazione completata.", 3, false, true );
	    }
	    else
	    {
		// Cancelling the save dialog writes nothing.
		DaoSingletonObjectProvider.getJMainFrame().showMessage( "Operazione annullata.", 1, false, true );
	    }
	} );
    }

}
