/*
 * Reads one ART_SALDI stock balance row, keyed by setup filter, depot, article and four variant
 * codes, and derives stock quantities from its columns. Constructors store the keys and call init
 * to prepare the query; the getters then read fields of the loaded row. Each getter first makes
 * sure the DaoSysSetupProvider exists and rounds its result to the provider's quantity decimals.
 * getDisponibilita builds on getEsistenzaNetta, which builds on getEsistenza, so each intermediate
 * figure is rounded before it is combined.
 */
package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class MaEnArticoloSaldi extends DaoEntity {
	private final String p_codiceArt;
	private final String p_codiceVar1;
	private final String p_codiceVar2;
	private final String p_codiceVar3;
	private final String p_codiceVar4;
	private final String p_codDep;
	/**
	 * Created on first use by buildSysSetupProvider from the connection and setup filter, then
	 * reused by every getter.
	 */
	private DaoSysSetupProvider p_provider;

	public MaEnArticoloSaldi(Connection conn, String ditta, String codiceArticolo, String codDep) {
		super(conn, ditta);
		p_codiceArt = codiceArticolo;
		p_codDep = codDep;
		// Constructors without variant arguments bind empty strings for all four AS_CODVAR
		// columns.
		p_codiceVar1 = "";
		p_codiceVar2 = "";
		p_codiceVar3 = "";
		p_codiceVar4 = "";
		init();
	}

	public MaEnArticoloSaldi(Connection conn, String codiceArticolo, String codDep) {
		super(conn);
		p_codiceArt = codiceArticolo;
		p_codDep = codDep;
		p_codiceVar1 = "";
		p_codiceVar2 = "";
		p_codiceVar3 = "";
		p_codiceVar4 = "";
		init();
	}

	public MaEnArticoloSaldi(Connection conn, String codiceArticolo, String codVar1, String codVar2, String codVar3,
			String codVar4, String codDep) {
		super(conn);
		p_codiceArt = codiceArticolo;
		p_codDep = codDep;
		// Variant arguments pass through DaoString.getNotNullString before being stored and bound.
		p_codiceVar1 = DaoString.getNotNullString(codVar1);
		p_codiceVar2 = DaoString.getNotNullString(codVar2);
		p_codiceVar3 = DaoString.getNotNullString(codVar3);
		p_codiceVar4 = DaoString.getNotNullString(codVar4);
		init();
	}

	public MaEnArticoloSaldi(String codiceArticolo, String codDep) {
		super();
		p_codiceArt = codiceArticolo;
		p_codDep = codDep;
		p_codiceVar1 = "";
		p_codiceVar2 = "";
		p_codiceVar3 = "";
		p_codiceVar4 = "";
		init();
	}

	public MaEnArticoloSaldi(String codiceArticolo, String codVar1, String codVar2, String codVar3, String codVar4,
			String codDep) {
		super();
		p_codiceArt = codiceArticolo;
		p_codDep = codDep;
		p_codiceVar1 = DaoString.getNotNullString(codVar1);
		p_codiceVar2 = DaoString.getNotNullString(codVar2);
		p_codiceVar3 = DaoString.getNotNullString(codVar3);
		p_codiceVar4 = DaoString.getNotNullString(codVar4);
		init();
	}

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("AS_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("AS_CODDEP", Types.VARCHAR, p_codDep));
		v.add(new KeyValue("AS_CODART", Types.VARCHAR, p_codiceArt));
		v.add(new KeyValue("AS_CODVAR1", Types.VARCHAR, p_codiceVar1));
		v.add(new KeyValue("AS_CODVAR2", Types.VARCHAR, p_codiceVar2));
		v.add(new KeyValue("AS_CODVAR3", Types.VARCHAR, p_codiceVar3));
		v.add(new KeyValue("AS_CODVAR4", Types.VARCHAR, p_codiceVar4));

		setup("ART_SALDI",
				"SELECT * FROM ART_SALDI WHERE AS_FILTER = [PAR:AS_FILTER] AND AS_CODDEP = [PAR:AS_CODDEP] AND AS_CODART = [PAR:AS_CODART] AND AS_CODVAR1 = [PAR:AS_CODVAR1] AND AS_CODVAR2 = [PAR:AS_CODVAR2] AND AS_CODVAR3 = [PAR:AS_CODVAR3] AND AS_CODVAR4 = [PAR:AS_CODVAR4]",
				v);
	}

	/**
	 * Safe to call before every read: only the first call creates the provider, later calls keep
	 * it.
	 */
	private void buildSysSetupProvider() {

		if (p_provider == null)
			p_provider = new DaoSysSetupProvider(p_connection, p_setupFilter);

	}

	/**
	 * Initial plus current stock: AS_ESISTINI 10.5 and AS_ESISTATT 2.25 with 2 quantity decimals
	 * give 12.75.
	 */
	public BigDecimal getEsistenza() {
		buildSysSetupProvider();
		int nDec = p_provider.getNumDecimalQta();
		return DaoMath.round(
				DaoNumeric.toDecimal(GetField("AS_ESISTINI")).add(DaoNumeric.toDecimal(GetField("AS_ESISTATT"))),
				nDec);
	}

	/**
	 * Existence minus AS_RISERV; continuing the example, 12.75 minus 2.75 leaves 10.
	 */
	public BigDecimal getEsistenzaNetta() {
		buildSysSetupProvider();
		int nDec = p_provider.getNumDecimalQta();
		return DaoMath.round(getEsistenza().subtract(DaoNumeric.toDecimal(GetField("AS_RISERV"))), nDec);
	}

	/**
	 * Net existence plus getOrdinato (AS_ORDFOR) minus getImpegnato (AS_IMPCLI): with 10, 5 and 3
	 * the result is 12, each term already rounded by its own getter.
	 */
	public BigDecimal getDisponibilita() {
		buildSysSetupProvider();
		int nDec = p_provider.getNumDecimalQta();
		return DaoMath.round(getEsistenzaNetta().add(getOrdinato()).subtract(getImpegnato()), nDec);
	}

	public BigDecimal getOrdinato() {
		buildSysSetupProvider();
		int nDec = p_provider.getNumDecimalQta();
		return DaoMath.round(DaoNumeric.toDecimal(GetField("AS_ORDFOR")), nDec);
	}

	public BigDecimal getImpegnato() {
		buildSysSetupProvider();
		int nDec = p_provider.getNumDecimalQta();
		return DaoMath.round(DaoNumeric.toDecimal(GetField("AS_IMPCLI")), nDec);
	}

}
