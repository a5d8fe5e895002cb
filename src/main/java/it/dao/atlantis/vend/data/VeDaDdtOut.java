/*
 * Master data object for outgoing DDT documents stored in DDT_OUT. Saving first applies a per-year
 * row cap, but only when a certain module is installed. Deleting first reads the matching
 * DDT_OUT_SPEC row and refuses when it is missing or flags accounting postings. deleteDoc builds a
 * fresh instance with body, taxable, expense and carrier children plus destination, spec and
 * totals embedded links. It then loads the document by key and deletes it, so the overridden
 * recDelete check runs on that instance.
 */
package it.dao.atlantis.vend.data;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.doc.BaDaDoc;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.data.entity.VeEnDDTOut;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.net.URISyntaxException;
import java.sql.Connection;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ThreadLocalRandom;

public class VeDaDdtOut extends BaDaDoc {

	public VeDaDdtOut() {
		super();
		setTable("DDT_OUT");
	}

	/**
	 * Sets the connection and passes the company as setup filter, which the queries below bind as
	 * their first parameter.
	 */
	public VeDaDdtOut(Connection conn, String azienda) {
		this();
		setConnection(conn);
		setSetupFilter(azienda);
	}

	@Override
	public boolean recSave(String[] fields, Object[] values, String filtroWhere, Vector keyValue, int modo) {
		// The cap applies only when the module named by the hex-encoded string is installed;
		// otherwise the save goes straight to the superclass.
		if (DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled(DaoString.decodeHex("4c495445"))) {
			String ese = ((Main) DaoSingletonObjectProvider.getJMainFrame()).getEsercizio();
			// Counts this table's rows for the current setup filter and the main frame's fiscal
			// year.
			DaoQuery dq = new DaoQuery(p_connection, "SELECT COUNT(DC_FILTER) FROM " + getTable() + " WHERE DC_FILTER=? AND DC_ESERCIZIO=? ");
			dq.addParameter(1, p_setupFilter);
			dq.addParameter(2, ese);
			long n = dq.getCountFromQuery();
			// With 101 or more rows the save is refused with a message and nothing is written; at
			// exactly 100 it still proceeds.
			if (n > 100) {
				String m = DaoString.decodeHex("5261676769756e746f20696c206c696d6974652064656c6c612076657273696f6e65204c697465");
				DaoSingletonObjectProvider.getJMainFrame().showMessage(m, 2, false, false);
				return false;
			}
			int alert = 90;
			// From 90 rows upward, nextInt(0, 2) yields 0 or 1, so about half of these saves also
			// open a web page; a URISyntaxException is swallowed and the save continues.
			if (n >= alert) {
				try {
					int r = ThreadLocalRandom.current().nextInt(0, 2);
					if (r == 1) {
						DaoSingletonObjectProvider.getJMainFrame().openWebpage(new java.net.URI("https://www.software-vendor.example/limite-lite"), false);
					}
				} catch (URISyntaxException e) {
				}
			}
		}
		return super.recSave(fields, values, filtroWhere, keyValue, modo);
	}

	@Override
	public boolean recDelete(String filtroWhere, Vector keyValue) {
		boolean retValue = true;
		String numDoc = "";
		String serieDoc = "";
		String eserDoc = "";
		// Pulls number, series and year from the key list; a field not present stays an empty
		// string, and other fields such as DC_FILTER are ignored.
		Iterator it = keyValue.iterator();
		while (it.hasNext()) {
			KeyValue kv = (KeyValue) it.next();
			if (kv.fieldName.equals("DC_NUMDOC")) {
				numDoc = (String) kv.fieldValue;
			}
			if (kv.fieldName.equals("DC_SERIEDOC")) {
				serieDoc = (String) kv.fieldValue;
			}
			if (kv.fieldName.equals("DC_ESERCIZIO")) {
				eserDoc = (String) kv.fieldValue;
			}
		}

		DaoQuery findCont = new DaoQuery(p_connection, "SELECT DCS_REGCONT,DCS_ACCCONT FROM DDT_OUT_SPEC WHERE DCS_FILTER=? AND DCS_NUMDOC=? AND DCS_SERIEDOC=? AND DCS_ESERCIZIO=? ");
		findCont.addParameter(1, p_setupFilter);
		findCont.addParameter(2, numDoc);
		findCont.addParameter(3, serieDoc);
		findCont.addParameter(4, eserDoc);
		Object[] row = findCont.getRow();
		// Refuses when either flag is S, e.g. DCS_REGCONT=S with DCS_ACCCONT=N shows only " -
		// DOCUMENTO"; a null row also refuses, with no message.
		if (row != null) {
			if (DaoString.getNotNullString(row[0]).equals("S") || DaoString.getNotNullString(row[1]).equals("S")) {
				retValue = false;
				String msg = "Documento con contabilizzazioni: " + (DaoString.getNotNullString(row[0]).equals("S") ? " - DOCUMENTO" : "") + (DaoString.getNotNullString(row[1]).equals("S") ? " - ACCONTO" : "") + ". Impossibile eliminare.";
				DaoSingletonObjectProvider.getJMainFrame().showMessage(msg, 1);
			}
		} else {
			retValue = false;
		}
		findCont.close();

		if (retValue) {
			retValue = super.recDelete(filtroWhere, keyValue);
		}
		return retValue;
	}

	public boolean deleteDoc(String nDoc, String serieDoc, String eserDoc) {
		return deleteDoc(nDoc, serieDoc, eserDoc, true);
	}

	/**
	 * Returns false without deleting when fixed setting FS_BLOCCADDT_FATT is S and the DDT exists
	 * with a non-blank DCS_NUMFATT in its spec data.
	 */
	public boolean deleteDoc(String nDoc, String serieDoc, String eserDoc, boolean interactiveMode) {
		boolean result = false;
		if (UtSingletonObjectProvider.getEnFissi().GetField("FS_BLOCCADDT_FATT").equals("S")) {
			VeEnDDTOut enDdt = new VeEnDDTOut(p_connection, getSetupFilter(), eserDoc, nDoc, serieDoc);
			if (enDdt.Exists() && enDdt.Specifici().GetFieldString("DCS_NUMFATT").trim().length()>0) {
				return false;
			}
		}
		VeDaDdtOut data = new VeDaDdtOut(p_connection, getSetupFilter());
		data.setInteractiveMode(interactiveMode);
		VeDaDdtOutCorpo corpo = new VeDaDdtOutCorpo();
		corpo.setManualUse(true);
		data.addChild(corpo);
		VeDaDdtOutImpon impo = new VeDaDdtOutImpon();
		impo.setManualUse(true);
		data.addChild(impo);
		VeDaDdtOutSpese spese = new VeDaDdtOutSpese();
		spese.setManualUse(true);
		data.addChild(spese);
		VeDaDdtOutVettori vett = new VeDaDdtOutVettori();
		vett.setManualUse(true);
		data.addChild(vett);
		data.addLinkPCEmb(new VeDaDdtOutDest());
		data.addLinkPCEmb(new VeDaDdtOutSpec());
		data.addLinkPCEmb(new VeDaDdtOutTot());
		data.createRecordset();
		// DC_FILTER is part of the key here, while the recDelete check above binds its own setup
		// filter instead.
		Vector<KeyValue> key = new Vector<KeyValue>();
		key.add(new KeyValue("DC_FILTER", java.sql.Types.VARCHAR, getSetupFilter()));
		key.add(new KeyValue("DC_NUMDOC", java.sql.Types.VARCHAR, nDoc));
		key.add(new KeyValue("DC_SERIEDOC", java.sql.Types.VARCHAR, serieDoc));
		key.add(new KeyValue("DC_ESERCIZIO", java.sql.Types.VARCHAR, eserDoc));
		// If the document does not load, result stays false and nothing is deleted.
		if (data.recLoad(data.setupWhereFilterString(), key)) {
			result = data.recDelete(key);
		}
		return result;
	}
}
