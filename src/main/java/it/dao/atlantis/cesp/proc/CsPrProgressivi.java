package it.dao.atlantis.cesp.proc;

import it.dao.atlantis.cesp.data.entity.CsEnCausaliMov;
import it.dao.atlantis.cesp.data.entity.CsEnMovim;
import it.dao.atlantis.cesp.data.entity.CsEnProgressivi;
import it.dao.schema.DaoSchemaTable;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/*

  Data la lista dei movimenti (cespiti) di una certo/i 
  inserimento aggiorna i progressivi


*/
public class CsPrProgressivi {
	
	private Connection p_connection;
	private String p_ditta;
	/**
	 * Cache keyed by causale code only; it lives as long as this instance, so flags changed in the
	 * database after the first load are not seen by later calls.
	 */
	private HashMap<String, DaoList> p_cacheCausali = new HashMap<String, DaoList>();
	
	public CsPrProgressivi( Connection connection, String ditta ){
		p_connection = connection;
		p_ditta = ditta;
	}
	
	/*
	 *  
	 * array di movimenti di una certa/e esercizio/i
	 * ogni riga possiede questa struttura
	 *  CMC_CODCESP , CMC_CODCAU, CMC_IMPORTO, CMC_ESERCIZIO, CMC_TIPOAMM
	 *  
	 *  CMC_TIPOAMM puo` essere F, C, oppure X quando deve tenere conto sia civile che fiscale
	 */
	public void aggiorna( boolean storna, DaoList dl ){
		
		int nRow = dl.size();
		
		for( int z = 0 ; z < nRow; z++ ){
			
			String esercizio = DaoString.getNotNullString( dl.getValue(z,"CMC_ESERCIZIO" ) );
			
			String tipoAmm = DaoString.getNotNullString( dl.getValue(z,"CMC_TIPOAMM"));  //  F, C o X
			
			String codCesp  = DaoString.getNotNullString( dl.getValue(z,"CMC_CODCESP") );
			String codCau   = DaoString.getNotNullString( dl.getValue(z,"CMC_CODCAU") );			
			BigDecimal importo = DaoNumeric.toBigDecimal( dl.getValue(z,"CMC_IMPORTO") );
			
			ArrayList<String> lstTipi = new ArrayList<String>();
			// Any value other than X, including an empty string, is passed through as a single
			// tipo without checking.
			if( tipoAmm.equals("X") ) {
				lstTipi.add("F");
				lstTipi.add("C");
			}else {
				lstTipi.add(tipoAmm);
			}
	
			for( String tipo : lstTipi ) {
				// dato il loop su C e F, la cache evita di ricaricare piu` volte lo stesso dettaglio
				if(!p_cacheCausali.containsKey(codCau)){
					DaoList det = CsEnCausaliMov.getFlags(p_connection, p_ditta, codCau);
					p_cacheCausali.put( codCau, det );
				}

				DaoList dlCau = p_cacheCausali.get(codCau);
				int nFlags = dlCau.size();

				// applica il movimento su tutti i campi interessati
				for( int k = 0 ; k < nFlags; k++ ){

					String campo = DaoString.getNotNullString( dlCau.getValue(k,"CMC_CAMPO") );
					String flag  = DaoString.getNotNullString( dlCau.getValue(k,"CMC_OPERAZIONE") );
					// A fresh entity is built for every flag row, so two flags on the same campo
					// each read the stored value and save separately.
					CsEnProgressivi enProg = new CsEnProgressivi(p_connection, p_ditta,
							codCesp,
							esercizio,
							tipo );

					// in caso di  storno, gli somma e sottrae i campi seguono il flag opposto
					if(storna&&flag.equals("+")) flag="-";
					else if(storna&&flag.equals("-")) flag="+";

					enProg.SetField("CPR_CODCESP", codCesp);
					enProg.SetField("CPR_ESERCIZIO", esercizio);
					enProg.SetField("CPR_TIPOAMM", tipo);

					// A missing progressive record starts from zero, e.g. flag - with importo 100
					// saves -100.
					BigDecimal valore = (BigDecimal)
							enProg.GetField(campo, new BigDecimal(BigInteger.ZERO));
					
					// calcoli; con un flag sconosciuto il campo non viene salvato
					switch( flag ){						
						case "+":
							valore = valore.add(importo);
							break;
						case "-":
							valore = valore.subtract(importo);
							break;
						case "=":
							valore = importo;
							break;
						default:
							// Inside a switch, continue skips to the next flag, so neither
							// SetField nor Save runs for this field.
							continue;
					}

					enProg.SetField(campo, valore );
					enProg.Save();
				}
			}
			
			
		}
	}
	

	/*
	 * 
	 * aggiorna a partire dal savedata della libera/movimento cespiti
	 */
	public void aggiorna( boolean storna, Vector<Object[]> saveData, DaoSchemaTable schema ){		

		if( saveData == null || saveData.size() <= 0 )
			return;

		int nRow = saveData.size();

		Object[] curRow = saveData.get(0);
		Integer progressivoMovim = DaoNumeric.toInteger( curRow[schema.getField("CMC_PROGR").getFieldIndex()] );
		String esercizio = DaoString.getNotNullString( curRow[schema.getField("CMC_ESERCIZIO").getFieldIndex()] );		

		// leggiamo la testata
		CsEnMovim enMovim = new CsEnMovim( p_connection, p_ditta, progressivoMovim, esercizio );
		// Without a header record in CsEnMovim nothing is updated, even if the rows carry cespiti.
		if( !enMovim.Exists() )
			return;	

		// assumiamo la testata valida, creiamo il dao list in modo da riusare la routine aggiorna precedente
		DaoList dl = new DaoList();
		// CMC_CAU_FLAG and CMC_PERC are copied but the list-based aggiorna reads neither; the
		// numbered comments are column positions.
		dl.setColumnName(
				new String[] {
						"CMC_ESERCIZIO",		// 0
						"CMC_TIPOAMM",			// 1
						"CMC_CODCESP",			// 2
						"CMC_CODCAU",			// 3
						"CMC_CAU_FLAG",			// 4
						"CMC_PERC",				// 5
						"CMC_IMPORTO"			// 6
				});

		for( int z = 0 ; z < nRow; z++ ){
			curRow = saveData.get(z);

			// se non c'e` un cespite, ignoriamo la riga
			String codCesp = DaoString.getNotNullString( curRow[schema.getField("CMC_CODCESP").getFieldIndex()]).trim();
			// Rows with a blank or whitespace-only cespite code are dropped before building the
			// list.
			if( codCesp.equals("") ) {
				continue;	
			}

			HashMap<String,Object> row = new HashMap<String, Object>();
			row.put("CMC_ESERCIZIO", esercizio  );
			row.put("CMC_TIPOAMM", DaoString.getNotNullString( curRow[schema.getField("CMC_TIPOAMM").getFieldIndex()] ) );
			row.put("CMC_CODCESP",codCesp );
			row.put("CMC_CODCAU", DaoString.getNotNullString( curRow[schema.getField("CMC_CODCAU").getFieldIndex()] ) ); 
			row.put("CMC_CAU_FLAG", DaoString.getNotNullString( curRow[schema.getField("CMC_CAU_FLAG").getFieldIndex()] ) );
			row.put("CMC_PERC", DaoNumeric.toBigDecimal( curRow[schema.getField("CMC_PERC").getFieldIndex()] ));
			row.put("CMC_IMPORTO", DaoNumeric.toBigDecimal( curRow[schema.getField("CMC_IMPORTO").getFieldIndex()] ));
			dl.rowAdd(row);
		}

		this.aggiorna( storna, dl );
	}
	
}
