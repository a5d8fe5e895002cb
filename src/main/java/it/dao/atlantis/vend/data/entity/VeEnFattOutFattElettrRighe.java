/*
 * Collection of FATT_OUT_FE_C rows for one outgoing document, selected by setup filter, year,
 * number and series and ordered by DCFEC_RIGA. Item maps a 1-based position to a
 * VeEnFattOutFattElettrRiga, and AddItem prepares a new row entity whose number is one past the
 * highest stored for the document.
 */
package it.dao.atlantis.vend.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.DaoEntityCollectionInterface;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class VeEnFattOutFattElettrRighe extends DaoEntityCollection implements DaoEntityCollectionInterface {
	private String p_esercizio;
	private String p_num;
	private String p_serie;
	
	public VeEnFattOutFattElettrRighe(Connection conn, String ditta, String esercizio, String num, String serie) {
		super(conn, ditta);
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		init();
	}
	
	public VeEnFattOutFattElettrRighe(Connection conn, String esercizio, String num, String serie) {
		super(conn);
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		init();
	}

	public VeEnFattOutFattElettrRighe(String esercizio, String num, String serie) {
		super();
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		init();
	}
	
	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("DCFEC_FILTER",Types.VARCHAR,p_setupFilter));
		v.add(new KeyValue("DCFEC_ESERCIZIO",Types.VARCHAR,p_esercizio));
		v.add(new KeyValue("DCFEC_NUMDOC",Types.VARCHAR,p_num));
		v.add(new KeyValue("DCFEC_SERIEDOC",Types.VARCHAR,p_serie));
		setup("FATT_OUT_FE_C",
			"SELECT C.* FROM FATT_OUT_FE_C C WHERE C.DCFEC_FILTER = [PAR:DCFEC_FILTER] AND C.DCFEC_ESERCIZIO = [PAR:DCFEC_ESERCIZIO] AND C.DCFEC_NUMDOC = [PAR:DCFEC_NUMDOC] AND C.DCFEC_SERIEDOC = [PAR:DCFEC_SERIEDOC] ORDER BY C.DCFEC_RIGA",
			v
		);
	}

	// La posizione della riga parte da 1
	@Override
	public VeEnFattOutFattElettrRiga Item(int riga) {
		// The position is shifted to a zero-based index, so Item(3) reads index 2, and the four
		// listed key columns identify the single-row entity.
		return (VeEnFattOutFattElettrRiga) getRowInstance(
			VeEnFattOutFattElettrRiga.class, 
			riga - 1, 
			new String[] {"DCFEC_ESERCIZIO", "DCFEC_NUMDOC", "DCFEC_SERIEDOC", "DCFEC_RIGA"} 
		);
	}
	
	@Override
	public VeEnFattOutFattElettrRiga AddItem() {
		// COALESCE makes the first row of a document number 1 when none exist; with rows 1 to 4
		// stored the result is 5.
		DaoQuery dq = new DaoQuery(p_connection, "SELECT COALESCE(MAX(DCFEC_RIGA),0)+1 FROM FATT_OUT_FE_C WHERE DCFEC_FILTER = ? AND DCFEC_NUMDOC = ? AND DCFEC_SERIEDOC = ? AND DCFEC_ESERCIZIO = ? ");
		dq.addParameter(1,p_setupFilter);
		dq.addParameter(2,p_num);
		dq.addParameter(3,p_serie);
		dq.addParameter(4,p_esercizio);
		Object[] rsRow = dq.getRow();
		// The query is closed right after reading its single value, before the row entity opens
		// its own lookup.
		dq.close();
		// The computed number becomes the row key; rsRow is assumed non-null here, since the
		// aggregate query returns a row.
		VeEnFattOutFattElettrRiga row = new VeEnFattOutFattElettrRiga(p_connection, p_setupFilter, p_esercizio, p_num, p_serie, DaoNumeric.toInteger(rsRow[0]));
		// The same key values are also written into the record's fields, matching those used to
		// build the entity.
		row.SetField("DCFEC_FILTER", p_setupFilter);
		row.SetField("DCFEC_NUMDOC", p_num);
		row.SetField("DCFEC_SERIEDOC", p_serie);
		row.SetField("DCFEC_ESERCIZIO", p_esercizio);
		row.SetField("DCFEC_RIGA", DaoNumeric.toInteger(rsRow[0]));
		return row;
	}

}
