/*
 * Builds and runs a search for subjects (SOGGETTI) whose conditions depend on the filter map
 * passed to process, and returns the matching rows as a DaoList. The query text starts from a
 * fixed SELECT, and each active filter appends one AND clause, usually an EXISTS subquery on
 * CLIENTI, FORNITORI, MOV_MAG or SOGGETTI_TAG. Named [PAR:...] placeholders are then bound through
 * DaoQuery. splitTags turns the TAG filter into the list that sizes both the IN placeholders and
 * their bindings.
 */
package it.dao.atlantis.base.proc;

import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Classe per recuperare una lista di soggetti secondo una selezione.
 */
public class BaPrSelSogg {

  /**
   * Connection on which the query is run; it is used by each call to process.
   */
  private final Connection p_connection;
  /**
   * Bound to [PAR:FILTER], and every join and subquery also matches on its own *_FILTER column, so
   * all rows come from this one value.
   */
  private final String p_ditta;

  /**
   * Costruttore della classe.
   */
  public BaPrSelSogg (Connection connection, String ditta) {
    p_connection = connection;
    p_ditta = ditta;
  }

  /**
   * Result columns are in the order listed below. Keys with an F_ prefix switch the matching value
   * filter on only when they hold "S". A few keys (TIPO, ATTIVO, RAGSOC, CODART, CLI_PARTITE,
   * CLI_NOSPESEPAG, CLI_SCORPOROIVA, CLI_MASS_EMAIL, TAG) apply whenever their value is not empty.
   */
  public DaoList process (HashMap<String, Object> filtri) {
    //0 SO_CODICE
    //1 RAGSOC
    //2 SO_TELEFONO
    //3 SO_EMAIL
    //4 SO_CELL
    //5 SO_INDIR
    //6 SO_CAP
    //7 SO_CITTA
    //8 SO_PROV
    //9 NA_NOME
    //10 SO_PIVACOE
    //11 SO_CODFISC
    //12 CL
    //13 FR

    DaoList dl = new DaoList();
    // LEFT JOINs keep subjects that have no nation, client or supplier row. CL and FR become 'S'
    // only when such a row exists. RAGSOC joins both name parts with a space, and COALESCE stops a
    // null part from nulling the whole.
    String sql = " SELECT " +
      "     SO_CODICE," +
      "COALESCE(SO_RAGSOC,'') || ' ' || COALESCE(SO_RAGSOC2,'') RAGSOC," +
      "     SO_TELEFONO," +
      "    SO_EMAIL," +
      "    SO_CELL," +
      "    SO_INDIR," +
      "    SO_CAP," +
      "    SO_CITTA," +
      "    SO_PROV," +
      "    NA_NOME," +
      "     SO_PIVACOE," +
      "     SO_CODFISC," +
      "     CASE WHEN COALESCE(CL_CODICE,'') <>'' THEN 'S' ELSE '' END CL," +
      "     CASE WHEN COALESCE(FR_CODICE,'') <>'' THEN 'S' ELSE '' END FR " +
      " FROM SOGGETTI SO " +
      " LEFT JOIN NAZIONI ON SO_FILTER = NA_FILTER AND SO_NAZIONE = NA_CODICE " +
      " LEFT JOIN CLIENTI ON SO_FILTER = CL_FILTER AND SO_CODICE = CL_CODICE " +
      " LEFT JOIN FORNITORI ON SO_FILTER = FR_FILTER AND SO_CODICE = FR_CODICE " +
      " WHERE " +
      " SO_FILTER=[PAR:FILTER] ";

    String codArt = DaoString.getNotNullString(filtri.get("CODART"));
    String tipo = DaoString.getNotNullString(filtri.get("TIPO"));
    String ragSoc = DaoString.getNotNullString(filtri.get("RAGSOC"));
    String nazione = DaoString.getNotNullString(filtri.get("NAZIONE"));
    // With an F_ flag set, an empty value is still applied. The COALESCE on the client and
    // supplier columns makes null compare equal to '', so flag "S" with value "" selects blank
    // codes.
    boolean filterNazione = DaoString.getNotNullString(filtri.get("F_NAZIONE")).equals("S");
    String cap = DaoString.getNotNullString(filtri.get("CAP"));
    boolean filterCap = DaoString.getNotNullString(filtri.get("F_CAP")).equals("S");
    String citta = DaoString.getNotNullString(filtri.get("CITTA"));
    boolean filterCitta = DaoString.getNotNullString(filtri.get("F_CITTA")).equals("S");
    String prov = DaoString.getNotNullString(filtri.get("PROV"));
    boolean filterProv = DaoString.getNotNullString(filtri.get("F_PROV")).equals("S");
    String statoAttivo = DaoString.getNotNullString(filtri.get("ATTIVO"));

    String cliPdc = DaoString.getNotNullString(filtri.get("CLI_PDC"));
    boolean filterCliPdc = DaoString.getNotNullString(filtri.get("F_CLI_PDC")).equals("S");

    String cliCodEsIva = DaoString.getNotNullString(filtri.get("CLI_CODESEIVA"));
    boolean filterCliCodEsIva = DaoString.getNotNullString(filtri.get("F_CLI_CODESEIVA")).equals("S");

    String cliCodControp = DaoString.getNotNullString(filtri.get("CLI_CODCONTROP"));
    boolean filterCliCodControp = DaoString.getNotNullString(filtri.get("F_CLI_CODCONTROP")).equals("S");

    String cliCodList = DaoString.getNotNullString(filtri.get("CLI_CODLIST"));
    boolean filterCliCodList = DaoString.getNotNullString(filtri.get("F_CLI_CODLIST")).equals("S");

    String cliCodPagam = DaoString.getNotNullString(filtri.get("CLI_CODPAG"));
    boolean filterCliCodPagam = DaoString.getNotNullString(filtri.get("F_CLI_CODPAG")).equals("S");

    String cliCodSconti = DaoString.getNotNullString(filtri.get("CLI_CODSCON"));
    boolean filterCliCodSconti = DaoString.getNotNullString(filtri.get("F_CLI_CODSCON")).equals("S");

    String cliCodAge1 = DaoString.getNotNullString(filtri.get("CLI_CODAGE1"));
    boolean filterCliCodAge1 = DaoString.getNotNullString(filtri.get("F_CLI_CODAGE1")).equals("S");

    String cliCodAge2 = DaoString.getNotNullString(filtri.get("CLI_CODAGE2"));
    boolean filterCliCodAge2 = DaoString.getNotNullString(filtri.get("F_CLI_CODAGE2")).equals("S");

    String cliCodCateg = DaoString.getNotNullString(filtri.get("CLI_CODCAT"));
    boolean filterCliCodCateg = DaoString.getNotNullString(filtri.get("F_CLI_CODCAT")).equals("S");

    String cliCodZona = DaoString.getNotNullString(filtri.get("CLI_CODZONA"));
    boolean filterCliCodZona = DaoString.getNotNullString(filtri.get("F_CLI_CODZONA")).equals("S");

    String cliBancaAzi = DaoString.getNotNullString(filtri.get("CLI_BANCAZI"));
    boolean filterCliBancaAzi = DaoString.getNotNullString(filtri.get("F_CLI_BANCAZI")).equals("S");

    String cliPartite = DaoString.getNotNullString(filtri.get("CLI_PARTITE"));
    String cliInvioDoc = DaoString.getNotNullString(filtri.get("CLI_MASS_EMAIL"));
    String cliSpesePag = DaoString.getNotNullString(filtri.get("CLI_NOSPESEPAG"));
    String cliScorporo = DaoString.getNotNullString(filtri.get("CLI_SCORPOROIVA"));
    String tags = DaoString.getNotNullString(filtri.get("TAG"));
    String cliCatProvv = DaoString.getNotNullString(filtri.get("CLI_CODCATP"));
    boolean filterCliCatProvv = DaoString.getNotNullString(filtri.get("F_CLI_CODCATP")).equals("S");

    String forPdc = DaoString.getNotNullString(filtri.get("FOR_PDC"));
    boolean filterForPdc = DaoString.getNotNullString(filtri.get("F_FOR_PDC")).equals("S");
    // "C" keeps only subjects with a CLIENTI row, "F" only those with a FORNITORI row, and "N"
    // those with neither. Any other value adds no clause.
    if (!tipo.equals("")) {
      switch (tipo) {
        case "C":
          sql = sql + " AND EXISTS (SELECT CL_CODICE FROM CLIENTI CLI WHERE SO.SO_FILTER = CLI.CL_FILTER AND SO.SO_CODICE = CLI.CL_CODICE ) ";
          break;
        case "F":
          sql = sql + " AND EXISTS (SELECT FR_CODICE FROM FORNITORI FORN WHERE SO.SO_FILTER = FORN.FR_FILTER AND SO.SO_CODICE = FORN.FR_CODICE ) ";
          break;
        case "N":
          sql = sql + " AND (NOT EXISTS (SELECT CL_CODICE FROM CLIENTI CLI WHERE SO.SO_FILTER = CLI.CL_FILTER AND SO.SO_CODICE = CLI.CL_CODICE ) AND " +
            " NOT EXISTS (SELECT FR_CODICE FROM FORNITORI FORN WHERE SO.SO_FILTER = FORN.FR_FILTER AND SO.SO_CODICE = FORN.FR_CODICE ))";
          break;
        default:
          break;
      }
    }

    if (!ragSoc.equals("")) {
      ragSoc = ragSoc.toUpperCase();
      // This is a case-insensitive substring match on the name parts and SO_SIGLARIC joined
      // without a separator, so a term can span two parts. For example, "rossi" becomes LIKE
      // '%ROSSI%'. Single quotes are doubled so the value stays inside the SQL literal.
      sql = sql + " AND (UPPER(COALESCE(SO_RAGSOC,'') || COALESCE(SO_RAGSOC2,'') || COALESCE(SO_SIGLARIC,'')) LIKE '%" + ragSoc.replaceAll("'", "''") + "%' ) ";
    }

    // CODART matches subjects that appear as MM_SOGGETTO in at least one MOV_MAG row for that
    // article.
    if (!codArt.equals("")) {
      // devo cercare in tutti i movimenti su mov_mag
      sql = sql + " AND EXISTS (SELECT MM_SOGGETTO FROM MOV_MAG MAG WHERE SO.SO_FILTER = MAG.MM_FILTER AND SO.SO_CODICE = MAG.MM_SOGGETTO AND MAG.MM_CODART=[PAR:CODART]) ";
    }

    if (filterNazione) {
      sql = sql + " AND SO_NAZIONE=[PAR:NAZIONE] ";
    }
    if (filterCitta) {
      citta = citta.toUpperCase();
      // An empty city with the flag set asks for subjects whose SO_CITTA is exactly ''. Otherwise
      // the match is a case-insensitive substring, built like the name search.
      if (citta.equals("")) {
        sql = sql + " AND SO_CITTA='' ";
      } else {
        sql = sql + " AND (UPPER(SO_CITTA) LIKE '%" + citta.replaceAll("'", "''") + "%' ) ";
      }
    }

    if (filterCap) {
      sql = sql + " AND SO_CAP=[PAR:CAP] ";
    }

    // "N" selects inactive subjects (SO_NOATTIVO='S'). Any other non-empty value selects active
    // ones, meaning 'N' or blank.
    if (!statoAttivo.equals("")) {
      if (statoAttivo.equals("N")) {
        sql = sql + " AND SO_NOATTIVO='S' ";
      } else {
        sql = sql + " AND (SO_NOATTIVO='N' OR SO_NOATTIVO='') ";
      }
    }

    if (filterProv) {
      // The value is uppercased before it is bound, and the column is wrapped in UPPER, which
      // makes this an exact but case-insensitive comparison.
      prov = prov.toUpperCase();
      sql = sql + " AND UPPER(SO_PROV)=[PAR:PROV] ";
    }

    if (filterCliPdc) {
      // Each client condition is its own EXISTS with a distinct alias, so several active filters
      // combine with AND.
      sql = sql + " AND EXISTS (SELECT CL_CODICE FROM CLIENTI CLI1 WHERE SO.SO_FILTER = CLI1.CL_FILTER AND SO.SO_CODICE = CLI1.CL_CODICE AND COALESCE(CLI1.CL_PDC,'')=[PAR:CLI_PDC] ) ";
    }
    if (filterCliCodEsIva) {
      sql = sql + " AND EXISTS (SELECT CL_CODICE FROM CLIENTI CLI2 WHERE SO.SO_FILTER = CLI2.CL_FILTER AND SO.SO_CODICE = CLI2.CL_CODICE AND COALESCE(CLI2.CL_CODESEIVA,'')" +
        "=[PAR:CLI_CODESEIVA] ) ";
    }
    if (filterCliCodControp) {
      sql = sql + " AND EXISTS (SELECT CL_CODICE FROM CLIENTI CLI3 WHERE SO.SO_FILTER = CLI3.CL_FILTER AND SO.SO_CODICE = CLI3.CL_CODICE AND COALESCE(CLI3.CL_CODCONTROP,'')" +
        "=[PAR:CLI_CODCONTROP] ) ";
    }

    if (filterCliCodList) {
      sql = sql + " AND EXISTS (SELECT CL_CODICE FROM CLIENTI CL WHERE SO.SO_FILTER = CL.CL_FILTER AND SO.SO_CODICE = CL.CL_CODICE AND COALESCE(CL.CL_CODLIST,'')" +
        "=[PAR:CLI_CODLIST]) ";
    }

    if (filterCliCodPagam) {
      sql = sql + " AND EXISTS (SELECT CL_CODICE FROM CLIENTI CLI4 WHERE SO.SO_FILTER = CLI4.CL_FILTER AND SO.SO_CODICE = CLI4.CL_CODICE AND COALESCE(CLI4.CL_CODPAG,'')=[PAR:CLI_CODPAG]" +
        " ) ";
    }
    if (filterCliCodSconti) {
      sql = sql + " AND EXISTS (SELECT CL_CODICE FROM CLIENTI CLI5 WHERE SO.SO_FILTER = CLI5.CL_FILTER AND SO.SO_CODICE = CLI5.CL_CODICE AND COALESCE(CLI5.CL_CODSCON,'')=[PAR:CLI_CODSCON] ) ";
    }
    if (filterCliCodAge1) {
      sql = sql + " AND EXISTS (SELECT CL_CODICE FROM CLIENTI CLI6 WHERE SO.SO_FILTER = CLI6.CL_FILTER AND SO.SO_CODICE = CLI6.CL_CODICE AND COALESCE(CLI6.CL_CODAGE1,'')=[PAR:CLI_CODAGE1] ) ";
    }

    if (filterCliCodAge2) {
      sql = sql + " AND EXISTS (SELECT CL_CODICE FROM CLIENTI CLI13 WHERE SO.SO_FILTER = CLI13.CL_FILTER AND SO.SO_CODICE = CLI13.CL_CODICE AND COALESCE(CLI13.CL_CODAGE2,'')" +
        "=[PAR:CLI_CODAGE2] ) ";
    }

    if (filterCliCodCateg) {
      // Category and zone are prefix matches (value followed by %). Their values are concatenated
      // with doubled quotes rather than bound through the placeholders.
      sql = sql + " AND EXISTS (SELECT CL_CODICE FROM CLIENTI CLI7 WHERE SO.SO_FILTER = CLI7.CL_FILTER AND SO.SO_CODICE = CLI7.CL_CODICE AND COALESCE(CLI7.CL_CODCAT,'') LIKE '" +
        cliCodCateg.replaceAll("'", "''") + "%' ) ";
    }
    if (filterCliCodZona) {
      sql = sql + " AND EXISTS (SELECT CL_CODICE FROM CLIENTI CLI8 WHERE SO.SO_FILTER = CLI8.CL_FILTER AND SO.SO_CODICE = CLI8.CL_CODICE AND COALESCE(CLI8.CL_CODZONA,'') LIKE '" +
        cliCodZona.replaceAll("'", "''") + "%' ) ";
    }

    // These client flags are exact comparisons with no COALESCE, so a null column never matches.
    if (!cliPartite.equals("")) {
      sql = sql + " AND EXISTS (SELECT CL_CODICE FROM CLIENTI CLI9 WHERE SO.SO_FILTER = CLI9.CL_FILTER AND SO.SO_CODICE = CLI9.CL_CODICE AND CLI9.CL_PARTITE=[PAR:CLI_PARTITE] ) ";
    }
    if (!cliSpesePag.equals("")) {
      sql = sql + " AND EXISTS (SELECT CL_CODICE FROM CLIENTI CLI10 WHERE SO.SO_FILTER = CLI10.CL_FILTER AND SO.SO_CODICE = CLI10.CL_CODICE AND CLI10.CL_NOSPESEPAG=[PAR:CLI_NOSPESEPAG] ) ";
    }

    if (!cliScorporo.equals("")) {
      sql = sql + " AND EXISTS (SELECT CL_CODICE FROM CLIENTI CLI11 WHERE SO.SO_FILTER = CLI11.CL_FILTER AND SO.SO_CODICE = CLI11.CL_CODICE AND CLI11.CL_SCORPOROIVA=[PAR:CLI_SCORPOROIVA] ) ";
    }
    if (filterCliCatProvv) {
      sql = sql + " AND EXISTS (SELECT CL_CODICE FROM CLIENTI CLI12 WHERE SO.SO_FILTER = CLI12.CL_FILTER AND SO.SO_CODICE = CLI12.CL_CODICE AND COALESCE(CLI12.CL_CODCATP,'')" +
        "=[PAR:CLI_CODCATP] ) ";
    }
    // tagList stays empty when no tags are given, so the binding loop below adds nothing.
    List<String> tagList = new ArrayList<>();
    if (DaoString.getNotNullString(tags).length() > 0) {
      tagList = splitTags(tags);
      StringBuilder tagPars = new StringBuilder();
      // Placeholders TAG_0 to TAG_n-1 are comma-separated; for three tags this gives
      // [PAR:TAG_0],[PAR:TAG_1],[PAR:TAG_2]. A subject matches if it carries any one of the listed
      // tags.
      for (int i = 0; i < tagList.size(); i++) {
        if (i > 0) {
          tagPars.append(",");
        }
        tagPars.append("[PAR:TAG_").append(i).append("]");
      }
      sql = sql + " AND EXISTS (SELECT STA_CODSOGG FROM SOGGETTI_TAG WHERE SO.SO_FILTER = STA_FILTER AND SO.SO_CODICE = STA_CODSOGG AND STA_CODTAG IN (" + tagPars + ") ) ";
    }

    if (filterCliBancaAzi) {
      sql = sql + " AND EXISTS (SELECT CL_CODICE FROM CLIENTI CLI13 WHERE SO.SO_FILTER = CLI13.CL_FILTER AND SO.SO_CODICE = CLI13.CL_CODICE AND COALESCE(CLI13.CL_BANCAZI,'')" +
        " = [PAR:CLI_BANCAZI] ) ";
    }

    if (!cliInvioDoc.equals("")) {
      sql = sql + " AND EXISTS (SELECT CL_CODICE FROM CLIENTI CLI14 WHERE SO.SO_FILTER = CLI14.CL_FILTER AND SO.SO_CODICE = CLI14.CL_CODICE AND CLI14.CL_MASS_EMAIL=[PAR:CLI_MASS_EMAIL] ) ";
    }

    // FOR_PDC is the only supplier-side value filter, built the same way as the client ones.
    if (filterForPdc) {
      sql = sql + " AND EXISTS (SELECT FR_CODICE FROM FORNITORI FOR1 WHERE SO.SO_FILTER = FOR1.FR_FILTER AND SO.SO_CODICE = FOR1.FR_CODICE AND COALESCE(FOR1.FR_PDC,'')=[PAR:FOR_PDC] ) ";
    }


    // No leading space is needed here because every appended fragment ends with a space. ORDER BY
    // 2 sorts by the RAGSOC expression.
    sql = sql + "ORDER BY 2";
    DaoQuery dq = new DaoQuery(p_connection, sql);
    // Every parameter is added by name whether or not its clause was appended. FILTER is always
    // present in the base query.
    dq.addParameter("FILTER", p_ditta, Types.VARCHAR);
    dq.addParameter("CODART", codArt, Types.VARCHAR);
    dq.addParameter("NAZIONE", nazione, Types.VARCHAR);
    dq.addParameter("CAP", cap, Types.VARCHAR);
    dq.addParameter("PROV", prov, Types.VARCHAR);
    dq.addParameter("CLI_PDC", cliPdc, Types.VARCHAR);
    dq.addParameter("CLI_CODESEIVA", cliCodEsIva, Types.VARCHAR);
    dq.addParameter("CLI_CODCONTROP", cliCodControp, Types.VARCHAR);
    dq.addParameter("CLI_CODLIST", cliCodList, Types.VARCHAR);
    dq.addParameter("CLI_CODPAG", cliCodPagam, Types.VARCHAR);
    dq.addParameter("CLI_CODSCON", cliCodSconti, Types.VARCHAR);
    dq.addParameter("CLI_CODAGE1", cliCodAge1, Types.VARCHAR);
    dq.addParameter("CLI_CODAGE2", cliCodAge2, Types.VARCHAR);
    dq.addParameter("CLI_CODCAT", cliCodCateg, Types.VARCHAR);
    dq.addParameter("CLI_CODZONA", cliCodZona, Types.VARCHAR);
    dq.addParameter("CLI_PARTITE", cliPartite, Types.VARCHAR);
    dq.addParameter("CLI_MASS_EMAIL", cliInvioDoc, Types.VARCHAR);
    dq.addParameter("CLI_NOSPESEPAG", cliSpesePag, Types.VARCHAR);
    dq.addParameter("CLI_SCORPOROIVA", cliScorporo, Types.VARCHAR);
    dq.addParameter("CLI_CODCATP", cliCatProvv, Types.VARCHAR);
    dq.addParameter("CLI_BANCAZI", cliBancaAzi, Types.VARCHAR);
    dq.addParameter("FOR_PDC", forPdc, Types.VARCHAR);
    // Bindings use the same index order as the placeholders built above, so TAG_i receives the
    // i-th split tag.
    for (int i = 0; i < tagList.size(); i++) {
      dq.addParameter("TAG_" + i, tagList.get(i), Types.VARCHAR);
    }

    ResultSet rs = dq.executeQuery();
    // When executeQuery returns null, the caller gets the empty DaoList created at the start
    // instead of null.
    if (rs != null) {
      dl = new DaoListDb(rs);
    }
    return dl;
  }

  /**
   * Splits a comma-separated tag string in which single quotes group text and a doubled quote
   * inside quotes stands for one quote. Whitespace outside quotes is dropped, even between
   * letters. For example, a, 'b,c', 'it''s' yields a, b,c and it's.
   */
  private static List<String> splitTags(String tags) {
    List<String> res = new ArrayList<>();
    StringBuilder cur = new StringBuilder();
    boolean inQuote = false;
    for (int i = 0; i < tags.length(); i++) {
      char c = tags.charAt(i);
      if (c == '\'') {
        // Only inside quotes does '' mean a literal quote; i is advanced past the second one.
        // Anywhere else a quote just opens or closes quoting.
        if (inQuote && i + 1 < tags.length() && tags.charAt(i + 1) == '\'') {
          cur.append('\'');
          i++;
        } else {
          inQuote = !inQuote;
        }
      } else if (c == ',' && !inQuote) {
        // A comma outside quotes ends the current item. Consecutive commas therefore yield empty
        // strings, which are then bound as tag values.
        res.add(cur.toString());
        cur.setLength(0);
      } else if (inQuote || !Character.isWhitespace(c)) {
        cur.append(c);
      }
    }
    // The last item is always added, so any input yields at least one element, and a trailing
    // comma yields a final empty string.
    res.add(cur.toString());
    return res;
  }
}
