/*
 * Finds the bank coordinates to print on a document, given the document direction, whether the
 * counterpart is a client or a supplier, the counterpart's code and the payment code. getDatiBanca
 * first reads the payment's bank-selection type into p_tipoBanca. That type and the direction then
 * decide whether the coordinates come from the counterpart's own record or from one of the
 * company's banks. The company bank is either picked by the user through selectBanca or taken from
 * the bank linked to the counterpart. getTipoBanca reports the type read by the last lookup that
 * found the payment.
 */
package it.dao.atlantis.util.banche;

import it.dao.data.DaoQuery;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;

public class CalcBanca {
	public static final int TIPO_SOGGETTO_CLIENTE = 0;
	public static final int TIPO_SOGGETTO_FORNITORE = 1;
	//O=Uscita , i=ingresso
	public static final String TIPO_DOCUMENTO_OUT = "O";
	public static final String TIPO_DOCUMENTO_IN = "I";
	private Connection p_connection;
	private String p_ditta;
	private int p_cliFor;
	/**
	 * Stays "N" until getDatiBanca finds the payment code, and keeps the previous value when a
	 * later lookup finds nothing.
	 */
	private String p_tipoBanca = "N";
	
	public CalcBanca(Connection connection, String ditta) {
		p_connection = connection;
		p_ditta=ditta;
	}
	public String getTipoBanca() {
		return p_tipoBanca;
	}
	/**
	 * Returns null when the payment is unknown, when the type and direction match no branch, or
	 * when the chosen query finds no row. Each returned table also carries the type under "TIPO".
	 * Example: a client, inOut "I" and type "R" use a company bank, while inOut "I" and type "E"
	 * use the client's own coordinates.
	 */
	public Hashtable getDatiBanca(String inOut, int tipoSoggetto, String codSoggetto, String codPagamento, boolean interactiveSelect) {
		String sql;
		DaoQuery dq, dqb;
		Object[] row;
		Hashtable result=null;
		String cod;
		boolean found;
		//estraggo il tipo di pagamento
		sql = "SELECT TP_SELBANCA FROM TIPI_PAGAMENTI INNER JOIN PAGAMENTI_T ON PG_TIPO=TP_CODICE WHERE PG_FILTER=? AND PG_CODICE=? ";
		dq = new DaoQuery(p_connection, sql);
		dq.addParameter(1, p_ditta);
		dq.addParameter(2, codPagamento);
		// A null row means the payment code does not exist for this company, so result stays null.
		row = dq.getRow();
		dq.close();
		if (row != null) {
			p_tipoBanca = (String) row[0];
			switch (tipoSoggetto) {
			case TIPO_SOGGETTO_CLIENTE:
				// Outgoing with "E", or incoming with "R", uses a company bank for a client.
				if ( (inOut.equals(TIPO_DOCUMENTO_OUT) && p_tipoBanca.equals("E")) || 
						(inOut.equals(TIPO_DOCUMENTO_IN) && p_tipoBanca.equals("R")) ) {
					if (interactiveSelect) {
						cod = selectBanca();
						// An empty code means the user picked nothing, so result stays null.
						if (!cod.equals("")) {
							// The aliases give every branch the same column names. The
							// company-bank queries have no IBANEST column, while the client and
							// supplier queries do.
							sql = "SELECT BZ_CODABI ABI,BZ_CODCAB CAB,BZ_NUMCC NUMCC,BZ_CIN CIN, BZ_BBAN BBAN,BZ_IBAN IBAN,BZ_PREFIBAN PREFIBAN, BZ_BIC BIC FROM BANCHE_AZI WHERE BZ_FILTER=? AND BZ_CODPDC=? "; 
							dqb = new DaoQuery(p_connection, sql);
							dqb.addParameter(1, p_ditta);
							dqb.addParameter(2, cod);
							result = dqb.getRowHasHashtable();
							if (result != null) 
								result.put("TIPO", p_tipoBanca);
							dqb.close();
						}
					} else {
						// Without a dialog, the company bank is the one stored in the client's
						// CL_BANCAZI.
						sql = "SELECT BZ_CODABI ABI,BZ_CODCAB CAB,BZ_NUMCC NUMCC,BZ_CIN CIN, BZ_BBAN BBAN,BZ_IBAN IBAN,BZ_PREFIBAN PREFIBAN, BZ_BIC BIC FROM BANCHE_AZI INNER JOIN CLIENTI ON BZ_FILTER=CL_FILTER AND BZ_CODPDC=CL_BANCAZI WHERE CL_FILTER=? AND CL_CODICE=? "; 
						dqb = new DaoQuery(p_connection, sql);
						dqb.addParameter(1, p_ditta);
						dqb.addParameter(2, codSoggetto);
						result = dqb.getRowHasHashtable();
						if (result != null) 
							result.put("TIPO", p_tipoBanca);
						dqb.close();
					}
				}
				// These are the opposite pairings, which read the coordinates stored on the client
				// record itself.
				if ((inOut.equals(TIPO_DOCUMENTO_OUT) && p_tipoBanca.equals("R")) || 
						(inOut.equals(TIPO_DOCUMENTO_IN) && p_tipoBanca.equals("E"))) {
					sql = "SELECT CL_CODABI ABI,CL_CODCAB CAB,CL_NUMCC NUMCC,CL_CIN CIN, CL_BBAN BBAN,CL_IBAN IBAN,CL_PREFIBAN PREFIBAN,CL_IBANEST IBANEST, CL_BIC BIC FROM CLIENTI WHERE CL_FILTER=? AND CL_CODICE=? "; 
					dqb = new DaoQuery(p_connection, sql);
					dqb.addParameter(1, p_ditta);
					dqb.addParameter(2, codSoggetto);
					result = dqb.getRowHasHashtable();
					if (result != null) 
						result.put("TIPO", p_tipoBanca);
					dqb.close();
				}
				break;
			case TIPO_SOGGETTO_FORNITORE:
				found=false;
				// For suppliers the pairings are swapped compared with clients: incoming with "E",
				// or outgoing with "R", reads the supplier's own coordinates.
				if ((inOut.equals(TIPO_DOCUMENTO_IN) && p_tipoBanca.equals("E")) || 
						(inOut.equals(TIPO_DOCUMENTO_OUT) && p_tipoBanca.equals("R"))) {
					sql = "SELECT FR_CODABI ABI,FR_CODCAB CAB,FR_NUMCC NUMCC,FR_CIN CIN, FR_BBAN BBAN,FR_IBAN IBAN,FR_PREFIBAN PREFIBAN,FR_IBANEST IBANEST, FR_BIC BIC FROM FORNITORI WHERE FR_FILTER=? AND FR_CODICE=? "; 
					dqb = new DaoQuery(p_connection, sql);
					dqb.addParameter(1, p_ditta);
					dqb.addParameter(2, codSoggetto);
					result = dqb.getRowHasHashtable();
					if (result != null) {
						result.put("TIPO", p_tipoBanca);
						found=true;
					}
					dqb.close();
				}
				if ((inOut.equals(TIPO_DOCUMENTO_IN) && p_tipoBanca.equals("R")) || 
						(inOut.equals(TIPO_DOCUMENTO_OUT) && p_tipoBanca.equals("E"))) {
					if (interactiveSelect) {
						cod = selectBanca();
						if (!cod.equals("")) {
							sql = "SELECT BZ_CODABI ABI,BZ_CODCAB CAB,BZ_NUMCC NUMCC,BZ_CIN CIN, BZ_BBAN BBAN,BZ_IBAN IBAN,BZ_PREFIBAN PREFIBAN, BZ_BIC BIC FROM BANCHE_AZI WHERE BZ_FILTER=? AND BZ_CODPDC=? "; 
							dqb = new DaoQuery(p_connection, sql);
							dqb.addParameter(1, p_ditta);
							dqb.addParameter(2, cod);
							result = dqb.getRowHasHashtable();
							if (result != null) {
								result.put("TIPO", p_tipoBanca);
								found=true;
							}
							dqb.close();
						}
					} else {
						sql = "SELECT BZ_CODABI ABI,BZ_CODCAB CAB,BZ_NUMCC NUMCC,BZ_CIN CIN, BZ_BBAN BBAN,BZ_IBAN IBAN,BZ_PREFIBAN PREFIBAN, BZ_BIC BIC FROM BANCHE_AZI INNER JOIN FORNITORI ON BZ_FILTER=FR_FILTER AND BZ_CODPDC=FR_BANCAZI WHERE FR_FILTER=? AND FR_CODICE=? "; 
						dqb = new DaoQuery(p_connection, sql);
						dqb.addParameter(1, p_ditta);
						dqb.addParameter(2, codSoggetto);
						result = dqb.getRowHasHashtable();
						if (result != null) {
							result.put("TIPO", p_tipoBanca);
							found=true;
						}
						dqb.close();
					}
				}
				// This is the fallback when nothing was found without a dialog. Example: with
				// inOut "I" and type "E", a supplier with no matching row falls back to the
				// company bank in FR_BANCAZI.
				if (!found && !interactiveSelect) {
					sql = "SELECT BZ_CODABI ABI,BZ_CODCAB CAB,BZ_NUMCC NUMCC,BZ_CIN CIN, BZ_BBAN BBAN,BZ_IBAN IBAN,BZ_PREFIBAN PREFIBAN, BZ_BIC BIC FROM BANCHE_AZI INNER JOIN FORNITORI ON BZ_FILTER=FR_FILTER AND BZ_CODPDC=FR_BANCAZI WHERE FR_FILTER=? AND FR_CODICE=? "; 
					dqb = new DaoQuery(p_connection, sql);
					dqb.addParameter(1, p_ditta);
					dqb.addParameter(2, codSoggetto);
					result = dqb.getRowHasHashtable();
					if (result != null) {
						result.put("TIPO", p_tipoBanca);
						found=true;
					}
					dqb.close();
				}
				break;
			}
		}
		return result;
	}
	/**
	 * Returns the BZ_CODPDC of the row the user picked, or "" if the query gives no result set,
	 * the dialog is not confirmed or no row is selected.
	 */
	public String selectBanca() {
		String result = "";
		DaoShowData sd = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true, p_connection, p_ditta);
		sd.setSortable(false);
		sd.setMultiselect(false);
		sd.setTitle("Seleziona banca");
		sd.setPercentWindowsDimension(60, 60);
		DaoTableColumnDefinition colDef;
		Vector<Object[]> row;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT BZ_CODPDC, PC_DESCR, BZ_CODABI,BA_NOME,BZ_CODCAB,BC_AGENZIA FROM BANCHE_AZI "); 
		sb.append("INNER JOIN BANCHE_ABI ON BZ_FILTER=BA_FILTER AND BZ_CODABI=BA_CODABI "); 
		sb.append("INNER JOIN BANCHE_CAB ON BZ_FILTER=BC_FILTER AND BZ_CODABI=BC_CODABI AND BZ_CODCAB=BC_CODCAB "); 
		sb.append("INNER JOIN PDC ON BZ_FILTER=PC_FILTER AND BZ_CODPDC = PC_CODICE "); 
		sb.append("WHERE BZ_FILTER=? "); 
		sb.append("ORDER BY BZ_CODPDC");
		DaoQuery dq = new DaoQuery(p_connection, sb.toString()); 
		dq.addParameter(1,p_ditta);
		ResultSet rs = dq.executeQuery(); 
		if (rs != null) {
			DaoList dl = new DaoListDb(rs);
			// With no company banks, a message is shown, but the dialog still opens with an empty
			// list.
			if (dl.size()==0)
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna banca azienda configurata.", 1, false, true);
			sd.setData(dl);
			// These column definitions follow the order of the six SELECT columns, so they must
			// change together with the query.
			colDef = new DaoTableColumnDefinition("Codice", 150, "TEXT");
			sd.addColumnDefinition(colDef);
			colDef = new DaoTableColumnDefinition("Desc. conto", 250, "TEXT");
			sd.addColumnDefinition(colDef);
			colDef = new DaoTableColumnDefinition("Abi", 100, "TEXT");
			sd.addColumnDefinition(colDef);
			colDef = new DaoTableColumnDefinition("Banca", 300, "TEXT");
			sd.addColumnDefinition(colDef);
			colDef = new DaoTableColumnDefinition("Cab", 100, "TEXT");
			sd.addColumnDefinition(colDef);
			colDef = new DaoTableColumnDefinition("Agenzia", 300, "TEXT");
			sd.addColumnDefinition(colDef);
			sd.setVisible(true);
			if (sd.isConfirmed()) {
				row = sd.getSelectedData();
				if (row.size() > 0)
					result = DaoString.getNotNullString(row.get(0)[0]);
			}
		}
		return result;
	}

}
