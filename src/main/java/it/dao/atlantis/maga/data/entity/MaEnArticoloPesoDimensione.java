/*
 * Loads one ART_DETT row identified by setup filter, article code and four variant codes. The
 * three constructors differ only in what they pass to the base class (connection and company,
 * connection alone, or nothing). Each stores the five keys and then calls init, which binds them
 * by name into the query placeholders.
 */
package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class MaEnArticoloPesoDimensione extends DaoEntity {
	private final String p_codice;
	private final String p_codVar1;
	private final String p_codVar2;
	private final String p_codVar3;
	private final String p_codVar4;

	public MaEnArticoloPesoDimensione(Connection conn, String ditta, String codart, String var1, String var2,
			String var3, String var4) {
		super(conn, ditta);
		p_codice = codart;
		p_codVar1 = var1;
		p_codVar2 = var2;
		p_codVar3 = var3;
		p_codVar4 = var4;
		init();
	}

	public MaEnArticoloPesoDimensione(Connection conn, String codart, String var1, String var2, String var3,
			String var4) {
		super(conn);
		p_codice = codart;
		p_codVar1 = var1;
		p_codVar2 = var2;
		p_codVar3 = var3;
		p_codVar4 = var4;
		init();
	}

	public MaEnArticoloPesoDimensione(String codart, String var1, String var2, String var3, String var4) {
		super();
		p_codice = codart;
		p_codVar1 = var1;
		p_codVar2 = var2;
		p_codVar3 = var3;
		p_codVar4 = var4;
		init();
	}

	/**
	 * init runs after the super call, so p_setupFilter already holds its value when bound; variant
	 * codes are bound exactly as given, and a null is not replaced here.
	 */
	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("AT_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("AT_CODART", Types.VARCHAR, p_codice));
		v.add(new KeyValue("AT_CODVAR1", Types.VARCHAR, p_codVar1));
		v.add(new KeyValue("AT_CODVAR2", Types.VARCHAR, p_codVar2));
		v.add(new KeyValue("AT_CODVAR3", Types.VARCHAR, p_codVar3));
		v.add(new KeyValue("AT_CODVAR4", Types.VARCHAR, p_codVar4));
		setup("ART_DETT",
				"SELECT * FROM ART_DETT WHERE AT_FILTER = [PAR:AT_FILTER] AND AT_CODART=[PAR:AT_CODART] AND AT_CODVAR1=[PAR:AT_CODVAR1] AND AT_CODVAR2=[PAR:AT_CODVAR2] AND AT_CODVAR3=[PAR:AT_CODVAR3] AND AT_CODVAR4=[PAR:AT_CODVAR4]",
				v);
	}

}
