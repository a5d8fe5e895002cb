/*
 * Represents one DDT_IN document keyed by year, number and series, passing that key and the table
 * name to BaEnDoc. It lazily builds the matching AqEnDdtInSpec entity, can look a document up by
 * the supplier's reference data, and deletes a document together with its related rows through a
 * tree of data objects.
 */
package it.dao.atlantis.acq.data.entity;

import it.dao.atlantis.acq.data.AqDaDdtIn;
import it.dao.atlantis.acq.data.AqDaDdtInCorpo;
import it.dao.atlantis.acq.data.AqDaDdtInDest;
import it.dao.atlantis.acq.data.AqDaDdtInImpon;
import it.dao.atlantis.acq.data.AqDaDdtInSpec;
import it.dao.atlantis.acq.data.AqDaDdtInSpese;
import it.dao.atlantis.acq.data.AqDaDdtInTot;
import it.dao.atlantis.acq.data.AqDaDdtInVettori;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.Date;
import java.util.Vector;

public class AqEnDdtIn extends BaEnDoc {

	private AqEnDdtInSpec p_spec;

	/**
	 * The key is stored again in the inherited fields that DatiSpecifici and Delete read.
	 */
	public AqEnDdtIn(Connection c, String esercizio, String num, String serie) {
		super(c,"DDT_IN",esercizio,num,serie);
		this.p_esercizio = esercizio;
		this.p_num = num;
		this.p_serie = serie;
	}

	public AqEnDdtIn(String esercizio, String num, String serie) {
		super("DDT_IN",esercizio,num,serie);
		this.p_esercizio = esercizio;
		this.p_num = num;
		this.p_serie = serie;
	}

	/**
	 * Created on first call and cached, so later calls return the same instance with the key as it
	 * was then.
	 */
	public AqEnDdtInSpec DatiSpecifici(){
		if(p_spec == null)
			p_spec = new AqEnDdtInSpec(p_connection,p_esercizio,p_num,p_serie);
		return p_spec;
	}

	/**
	 * COALESCE turns a null reference number or series into '', so pass "" rather than null to
	 * match documents stored without one. Returns null when no document matches.
	 */
	public static AqEnDdtIn FindByRiferimentoDocumento(Connection conn, String codSogg, String nDoc, String serieDoc, Date dtDoc){

		String sql = "SELECT DCS_NUMDOC,        DCS_SERIEDOC,        DCS_ESERCIZIO "+
				" FROM DDT_IN_SPEC S"+
				"   INNER JOIN DDT_IN I"+
				"           ON I.DC_FILTER = S.DCS_FILTER"+
				"          AND I.DC_ESERCIZIO = S.DCS_ESERCIZIO"+
				"          AND I.DC_NUMDOC = S.DCS_NUMDOC"+
				"          AND I.DC_SERIEDOC = S.DCS_SERIEDOC "+
				" WHERE DCS_FILTER = ? "+
				" AND   COALESCE(DCS_RIFNUMDOC,'') = ? "+
				" AND   COALESCE(DCS_RIFSERIEDOC,'') = ? "+
				" AND   DCS_RIFDATDOC = ? "+
				" AND   I.DC_SOGGETTO = ? ";
				DaoQuery dq = new DaoQuery(conn, sql);
				// The company filter comes from the main frame's setup, not from a parameter.
				String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
				dq.addParameter(1, ditta);
				dq.addParameter(2, nDoc);
				dq.addParameter(3, serieDoc);
				dq.addParameter(4, dtDoc);
				dq.addParameter(5, codSogg);
				// Only the first row is used, so with several matches the result depends on the
				// database's row order.
				Object[] row = dq.getRow();
				dq.close();
				if(row != null){
					String resNDoc = DaoString.getNotNullString(row[0]);
					String resSerieDoc = DaoString.getNotNullString(row[1]);
					String resEserDoc = DaoString.getNotNullString(row[2]);
					return new AqEnDdtIn(conn,resEserDoc,resNDoc,resSerieDoc);
				}
				return null;
	}

	@Override
	public boolean Delete(){

		AqDaDdtIn dataDdt = new AqDaDdtIn(p_connection,p_setupFilter);
		AqDaDdtInCorpo corpo = new AqDaDdtInCorpo();
		// Children are attached before createRecordset so the load and delete below cover their
		// rows as well.
		corpo.setManualUse(true);
		dataDdt.addChild(corpo);
		AqDaDdtInImpon impo = new AqDaDdtInImpon();
		impo.setManualUse(true);
		dataDdt.addChild(impo);
		AqDaDdtInVettori vett = new AqDaDdtInVettori();
		vett.setManualUse(true);
		dataDdt.addChild(vett);
		AqDaDdtInSpese spese = new AqDaDdtInSpese();
		spese.setManualUse(true);
		dataDdt.addChild(spese);
		dataDdt.addLinkPCEmb(new AqDaDdtInSpec());
		dataDdt.addLinkPCEmb(new AqDaDdtInDest());
		dataDdt.addLinkPCEmb(new AqDaDdtInTot());
		dataDdt.createRecordset();
		Vector<KeyValue> key = new Vector<KeyValue>();
		key.add(new KeyValue("DC_FILTER", Types.VARCHAR, this.p_setupFilter));
		key.add(new KeyValue("DC_NUMDOC", Types.VARCHAR, this.p_num));
		key.add(new KeyValue("DC_SERIEDOC", Types.VARCHAR, this.p_serie));
		key.add(new KeyValue("DC_ESERCIZIO", Types.VARCHAR, this.p_esercizio));

		// Delete runs only if the load finds the document; otherwise false is returned and nothing
		// is removed.
		if(dataDdt.recLoad(dataDdt.setupWhereFilterString(), key)){
			return  dataDdt.recDelete(key);
		}
		return false;
	}

}
