/*
 * Builds a BBAN from CIN, ABI, CAB and account number, and an IBAN by putting the prefix in front
 * of that BBAN. Null inputs become strings first.
 */
package it.dao.atlantis.util.banche;

import it.dao.util.DaoString;

public class CalcIBanBBan {
	private String p_prefIBan;
	private String p_cin;
	private String p_abi;
	private String p_cab;
	private String p_cc;
	public CalcIBanBBan(String prefIBan, String cin, String abi, String cab, String cc) {
		p_prefIBan=DaoString.getNotNullString(prefIBan);
		p_cin=DaoString.getNotNullString(cin);
		p_abi=DaoString.getNotNullString(abi);
		p_cab=DaoString.getNotNullString(cab);
		p_cc=DaoString.getNotNullString(cc);
	}
	public String getBBan() {
		String res = "";
		// All four parts must be non-empty, otherwise the result is "". Each part goes through
		// padl with '0' to widths 1, 5, 5 and 12.
		if (!p_cin.equals("") && !p_abi.equals("") && !p_cab.equals("") && !p_cc.equals("")) {
			res = DaoString.padl(p_cin, 1, '0') + DaoString.padl(p_abi, 5, '0') + 
					DaoString.padl(p_cab, 5, '0') + DaoString.padl(p_cc, 12, '0'); 
		}
		return res;
	}
	public String getIBan() {
		String res = "";
		// The result is "" unless both the prefix and the BBAN are non-empty.
		if (!p_prefIBan.equals("") && !getBBan().equals("")) {
			res = p_prefIBan + getBBan(); 
		}
		return res;
	}
	
}
