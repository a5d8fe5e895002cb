/*
 * Builds and runs an article search over ART_ANAG for one company. It returns one row per article
 * and variant combination, with code, alternate code, description, up to four variant codes with
 * their descriptions, and unit of measure. The caller passes a map of filter values keyed by names
 * such as CODDES_ART or F_CODIVA. process reads each key and appends a WHERE clause for each
 * filter that is set, then registers every named parameter and runs the query. The connection and
 * company code are fixed at construction and reused by every call.
 */
package it.dao.atlantis.maga.proc;

import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.HashMap;
import java.util.regex.Pattern;

public class MaPrSelArt
{
  /**
   * One tag-list element, with optional spaces around it: either a single-quoted string in which
   * an embedded quote is written as two quotes, or an optional minus sign followed by digits and
   * an optional decimal part; for example 'RED', 'O''BRIEN' and -12.5 each match.
   */
  private static final String TAG_ITEM = "\\s*(?:'(?:[^']|'')*'|-?\\d+(?:\\.\\d+)?)\\s*";
  /**
   * A comma-separated list of those elements; process inlines the TAG value into the IN clause
   * only when the entire value matches, so "'A','B'" is inlined while "'A',B" is not.
   */
  private static final Pattern TAG_LIST = Pattern.compile(TAG_ITEM + "(?:," + TAG_ITEM + ")*");
  /**
   * Only these exact strings may be appended to the stock comparison in process; anything else,
   * such as "=>" or "LIKE", drops that filter.
   */
  private static final String[] COMPARISON_OPERATORS = {"=", "<>", "!=", "<", "<=", ">", ">="};
  private final Connection p_connection;
  private final String p_ditta;

  public MaPrSelArt(Connection connection, String ditta)
  {
    this.p_connection = connection;
    this.p_ditta = ditta;
  }

  /**
   * Returns an empty DaoList when executeQuery yields null, otherwise a DaoListDb built from the
   * result set. Each [PAR:NAME] token in the SQL names a parameter registered at the end with
   * addParameter, and all of them are registered whether or not their clause was added.
   */
  public DaoList process(HashMap<String,Object> filtri)
  {
    DaoList dl = new DaoList();
    // ART_VAR is left-joined, so an article with no variants still yields one row with empty VAR
    // columns, while an article with several variant rows yields one row for each; the STRUT_VAR
    // joins only add descriptions, which are null when nothing matches.
    String sql = "SELECT AR_CODICE CODICE,AR_PCODE PCODE,AR_DESCR DESCR,COALESCE(AV_CODVARV1,'') VAR1,COALESCE(AV_CODVARV2,'') VAR2,COALESCE(AV_CODVARV3,'') VAR3,COALESCE(AV_CODVARV4,'') VAR4, AR_UM UM, SV1_DESCRVAR DESCV1, SV2_DESCRVAR DESCV2, SV3_DESCRVAR DESCV3, SV4_DESCRVAR DESCV4 FROM ART_ANAG ART "
                + "LEFT OUTER JOIN ART_VAR VAR ON AR_FILTER = AV_FILTER AND AR_CODICE = AV_CODART "
                + "LEFT JOIN STRUT_VAR_1 V1 ON AV_FILTER = V1.SV1_FILTER AND AV_CODSTRU = V1.SV1_CODSTRU AND AV_CODVARV1 = V1.SV1_CODVAR "
                + "LEFT JOIN STRUT_VAR_2 V2 ON AV_FILTER = V2.SV2_FILTER AND AV_CODSTRU = V2.SV2_CODSTRU AND AV_CODVARV2 = V2.SV2_CODVAR " 
                + "LEFT JOIN STRUT_VAR_3 V3 ON AV_FILTER = V3.SV3_FILTER AND AV_CODSTRU = V3.SV3_CODSTRU AND AV_CODVARV3 = V3.SV3_CODVAR " 
                + "LEFT JOIN STRUT_VAR_4 V4 ON AV_FILTER = V4.SV4_FILTER AND AV_CODSTRU = V4.SV4_CODSTRU AND AV_CODVARV4 = V4.SV4_CODVAR " 
                + "WHERE 1=1 AND AR_FILTER=[PAR:FILTER] ";

    // Filtri opzionali
    String codDescArt = DaoString.getNotNullString(filtri.get("CODDES_ART"));
    String codBarre = DaoString.getNotNullString(filtri.get("CODBAR"));
    String codLotto = DaoString.getNotNullString(filtri.get("CODLOTTO"));
    String codTipoLotto = DaoString.getNotNullString(filtri.get("CODTIPO_LOTTO"));
    // Filters guarded by an F_ flag apply when the flag is exactly "S", even if the paired value
    // is empty; because the column is wrapped in COALESCE, an empty value then selects articles
    // whose column is null or empty.
    boolean filterCodTipoLotto = DaoString.getNotNullString(filtri.get("F_CODTIPO_LOTTO")).equals("S");
    
    String codArtIni = DaoString.getNotNullString(filtri.get("CODINI"));
    String codArtFin = DaoString.getNotNullString(filtri.get("CODFIN"));
    String codGrp = DaoString.getNotNullString(filtri.get("CODGRP"));
    String codIva = DaoString.getNotNullString(filtri.get("CODIVA"));
    boolean filterCodIva = DaoString.getNotNullString(filtri.get("F_CODIVA")).equals("S");
    String codMonof = DaoString.getNotNullString(filtri.get("CODMONO"));
    boolean filterCodMonof = DaoString.getNotNullString(filtri.get("F_CODMONO")).equals("S");
    Integer codControp = (Integer)DaoNumeric.getNotNullNumber(filtri.get("IDCONTR"),0);
    boolean filterCodControp = DaoString.getNotNullString(filtri.get("F_IDCONTR")).equals("S");
    
    String codMarca = DaoString.getNotNullString(filtri.get("CODMARCA"));
    boolean filterCodMarca = DaoString.getNotNullString(filtri.get("F_CODMARCA")).equals("S");
    String codStagione = DaoString.getNotNullString(filtri.get("CODSTAG"));
    boolean filterCodStagione = DaoString.getNotNullString(filtri.get("F_CODSTAGIONE")).equals("S");
    String codFornitore = DaoString.getNotNullString(filtri.get("CODFORN"));
    boolean filterCodFornitore = DaoString.getNotNullString(filtri.get("F_CODFORN")).equals("S");
    
    String obsoleto = DaoString.getNotNullString(filtri.get("OBSOLETO"));
    String eliminato = DaoString.getNotNullString(filtri.get("ELIMINATO"));
    String noInv = DaoString.getNotNullString(filtri.get("NOINV"));
    String noGiac = DaoString.getNotNullString(filtri.get("NOGIAC"));
    String artDescrittivo = DaoString.getNotNullString(filtri.get("TIPO_DESCR"));
    String sincroSito = DaoString.getNotNullString(filtri.get("SINCRO_SITO"));
    String codList = DaoString.getNotNullString(filtri.get("CODLIST"));
    String soggetto = DaoString.getNotNullString(filtri.get("SOGGETTO"));
    
    boolean filterCatProvv = DaoString.getNotNullString(filtri.get("F_CODCATP")).equals("S");
    String catProv = DaoString.getNotNullString(filtri.get("CODCATP"));
    boolean filterCodDBase = DaoString.getNotNullString(filtri.get("F_CODDBASE")).equals("S");
    String codDistBase = DaoString.getNotNullString(filtri.get("CODDBASE"));
    boolean filterCodKit = DaoString.getNotNullString(filtri.get("F_CODKIT")).equals("S");
    String codKit = DaoString.getNotNullString(filtri.get("CODKIT"));
    String codCosto = DaoString.getNotNullString(filtri.get("COSTO"));
    String giacenza = DaoString.getNotNullString(filtri.get("GIACENZA"));
    String allegati = DaoString.getNotNullString(filtri.get("ALLEGATI"));
    String codDep = DaoString.getNotNullString(filtri.get("CODDEP"));
    String codSoggCodArt = DaoString.getNotNullString(filtri.get("CODSOGG_CODART"));
    String tags = DaoString.getNotNullString(filtri.get("TAG"));
    
    // The free text is upper-cased, its single quotes are doubled, and it is written straight into
    // three LIKE patterns with wildcards on both sides, so "ab" matches any code, alternate code
    // or description containing AB.
    if (!codDescArt.equals(""))
    {
      String codDesArt = DaoString.getNotNullString(codDescArt).toUpperCase();
      sql = sql + " AND (UPPER(AR_CODICE) LIKE '%"+codDesArt.replaceAll("'", "''")+"%' "
                + "OR UPPER(AR_DESCR) LIKE '%"+codDesArt.replaceAll("'", "''")+"%' " 
                + "OR UPPER(AR_PCODE) LIKE '%"+codDesArt.replaceAll("'", "''")+"%') ";
    }        
    if (!codBarre.equals(""))
    {
      String codBar = codBarre.toUpperCase();
      sql = sql + " AND EXISTS (SELECT AB_CODART FROM ART_BCODE BCODE "
                + "WHERE ART.AR_CODICE = BCODE.AB_CODART AND ART.AR_FILTER = BCODE.AB_FILTER "
                + "AND UPPER(AB_CODBAR) LIKE '%"+codBar.replaceAll("'", "''")+"%') ";
    }        
    if (!codLotto.equals(""))
    {
      // Upper-cased in place because this same variable is bound to CODLOTTO below and compared
      // with UPPER(AL_CODLOTTO), which makes the lot match case-insensitive but exact.
      codLotto = codLotto.toUpperCase();
      sql = sql + " AND EXISTS (SELECT AL_CODLOTTO FROM ANAG_LOTTO LOTTO "
                + "WHERE ART.AR_CODICE = LOTTO.AL_CODART AND ART.AR_FILTER = LOTTO.AL_FILTER "
                + "AND UPPER(AL_CODLOTTO) = [PAR:CODLOTTO]) ";
    }
    if (!codArtIni.equals(""))
    {
      sql = sql + " AND AR_CODICE>=[PAR:CODINI] ";
    }        
    if (!codArtFin.equals(""))
    {
      sql = sql + " AND AR_CODICE<=[PAR:CODFIN] ";
    }        
    if (!codGrp.equals(""))
    {
      // This is a prefix match with no leading wildcard: group 01 matches 01 and 0105, either on
      // the article itself or on any of its rows in ART_GRUPPI.
      sql = sql + " AND (COALESCE(AR_CODGRP,'') LIKE '"+codGrp.replaceAll("'", "''")+"%' "
                + "OR EXISTS (SELECT AG_CODART FROM ART_GRUPPI GRP "
                + "WHERE ART.AR_CODICE = GRP.AG_CODART AND ART.AR_FILTER = GRP.AG_FILTER "
                + "AND COALESCE(AG_CODGRP,'') LIKE '"+codGrp.replaceAll("'", "''")+"%')) ";
    }        
    if (filterCodIva)
    {
      sql = sql + " AND (COALESCE(AR_CODIVA,'')=[PAR:CODIVA] OR COALESCE(AR_CODIVAACQ,'')=[PAR:CODIVA]) ";
    }        
    if (filterCodMonof)
    {
      sql = sql + " AND COALESCE(AR_CODMONO,'')=[PAR:CODMONO] ";
    }        
    if (filterCodTipoLotto)
    {
      sql = sql + " AND COALESCE(AR_CODLOTTO,'')=[PAR:CODTIPO_LOTTO] ";
    }        
    if (filterCodControp)
    {
      sql = sql + " AND AR_IDCONTR=[PAR:IDCONTR] ";
    }        
    if (filterCodMarca)
    {
      sql = sql + " AND COALESCE(AR_IDMARCA,'')=[PAR:MARCA] ";
    }        
    if (filterCodStagione)
    {
      sql = sql + " AND COALESCE(AR_CODSTAG,'')=[PAR:STAGIONE] ";
    }        
    if (filterCodFornitore)
    {
      sql = sql + " AND COALESCE(AR_CODFORN,'')=[PAR:CODFORN] ";
    }        
    // These flag columns are filtered only when a value is supplied; an empty value leaves them
    // unrestricted.
    if (!obsoleto.equals(""))
    {
      sql = sql + " AND AR_OBSOLETO=[PAR:OBSOLETO] ";
    }        
    if (!eliminato.equals(""))
    {
      sql = sql + " AND AR_ELIMINATO=[PAR:ELIMINATO] ";
    }        
    if (!noInv.equals(""))
    {
      sql = sql + " AND AR_NOINV=[PAR:NOINV] ";
    }        
    if (!noGiac.equals(""))
    {
      sql = sql + " AND AR_NOGIAC=[PAR:NOGIAC] ";
    }        
    if (!artDescrittivo.equals(""))
    {
      sql = sql + " AND AR_ARTDESCR=[PAR:TIPO_DESCR] ";
    }        
    if (!sincroSito.equals(""))
    {
      sql = sql + " AND AR_VM_ACTIVE=[PAR:SINCRO_SITO] ";
    }        
    if (!codList.equals(""))
    {
      sql = sql + " AND EXISTS (SELECT LA_CODART FROM LISTINI_ART LIS "
                + "WHERE ART.AR_CODICE = LIS.LA_CODART AND ART.AR_FILTER = LIS.LA_FILTER "
                + "AND LA_CODICE=[PAR:CODLIST]) ";
    }        
    if (!soggetto.equals(""))
    {
      sql = sql + " AND EXISTS (SELECT MM_CODART FROM MOV_MAG MAG "
                + "WHERE ART.AR_CODICE = MAG.MM_CODART AND ART.AR_FILTER = MAG.MM_FILTER "
                + "AND MM_SOGGETTO=[PAR:SOGGETTO]) ";
    }        
    if (filterCatProvv)
    {
      sql = sql + " AND COALESCE(AR_CODCATP,'')=[PAR:CODCATP] ";
    }        
    if (filterCodDBase)
    {
      sql = sql + " AND COALESCE(AR_CODDBASE,'')=[PAR:CODDBASE] ";
    }        
    if (filterCodKit)
    {
      sql = sql + " AND COALESCE(AR_IDKIT,'')=[PAR:CODKIT] ";
    }
    
    // Keeps only articles that have a cost entry of the given type with a non-zero amount; a null
    // amount counts as zero.
    if (!codCosto.equals(""))
    {
      sql = sql + " AND EXISTS (SELECT AC_CODART FROM ART_COSTI COSTI "
                + "WHERE ART.AR_CODICE = COSTI.AC_CODART AND ART.AR_FILTER = COSTI.AC_FILTER "
                + "AND AC_CODCOSTO=[PAR:CODCOSTO] AND COALESCE(AC_COSTO,0) <> 0 ) ";
    }
    
    // The stock filter needs a depot and an operator other than T, and the operator is
    // concatenated into the SQL only after it is trimmed and passes isComparisonOperator. For
    // example, giacenza " > " with depot D1 adds (sum of AS_ESISTATT for D1) > 0. An article with
    // no balance rows sums to 0.
    if (!giacenza.equals("T") && !giacenza.equals("") && !codDep.equals("") && isComparisonOperator(giacenza.trim()))
    {
      sql = sql + " AND (SELECT COALESCE(SUM(SALDI.AS_ESISTATT), 0) FROM ART_SALDI SALDI WHERE ART.AR_CODICE = SALDI.AS_CODART AND ART.AR_FILTER = SALDI.AS_FILTER AND SALDI.AS_CODDEP = [PAR:CODDEP]) "+giacenza.trim()+" 0 ";
    }
    
    // S keeps articles with at least one DOCU_LINK row whose DL_CLASS is the MaAnArt class name
    // and whose key text contains "AR_CODICE":"<code>"; N keeps articles with no such row; any
    // other value adds nothing.
    if (allegati.equals("S") || allegati.equals("N"))
    {
      sql = sql + " AND " + (allegati.equals("N") ? "NOT" : "") + " EXISTS (SELECT DL_CODICE FROM "
                  + "DOCU_LINK WHERE DL_FILTER = ART.AR_FILTER"
                  + " AND DL_CLASS = 'it.dao.atlantis.maga.archivi.MaAnArt' AND DL_KEY LIKE '%\"AR_CODICE\":\"' || ART.AR_CODICE || '\"%' )";
    }
    if (!codSoggCodArt.equals(""))
    {
      sql = sql + " AND EXISTS (SELECT AS_CODART FROM ART_CODEST CODEST "
                + "WHERE ART.AR_CODICE = CODEST.AS_CODART AND ART.AR_FILTER = CODEST.AS_FILTER "
                + "AND CODEST.AS_CODSOGG = [PAR:CODSOGG_CODART]) ";
    }
    
    if (DaoString.getNotNullString(tags).length() > 0)
    {
      // A value that matches TAG_LIST is inlined as the IN list. Otherwise the placeholder is used
      // and the whole string is bound as one VARCHAR, so "'A',B" is compared as a single tag.
      String tagList = TAG_LIST.matcher(tags).matches() ? tags : "[PAR:TAG]";
      sql = sql + " AND EXISTS (SELECT ATA_CODART FROM ART_ANAG_TAG WHERE ART.AR_FILTER = ATA_FILTER AND ART.AR_CODICE = ATA_CODART AND ATA_CODTAG IN ("+tagList+") ) ";
    }
    
    // The positions refer to the select list: code, description, then the first three variant
    // codes.
    sql = sql + "ORDER BY 1,3,4,5,6";
    DaoQuery dq = new DaoQuery(p_connection,sql);
    dq.addParameter("FILTER",p_ditta,Types.VARCHAR);
    dq.addParameter("CODINI",codArtIni,Types.VARCHAR);
    dq.addParameter("CODFIN",codArtFin,Types.VARCHAR);
    dq.addParameter("CODGRP",codGrp,Types.VARCHAR);
    dq.addParameter("CODGRPG",codGrp,Types.VARCHAR);
    dq.addParameter("CODIVA",codIva,Types.VARCHAR);
    dq.addParameter("CODMONO",codMonof,Types.VARCHAR);
    dq.addParameter("IDCONTR",codControp,Types.INTEGER);
    dq.addParameter("MARCA",codMarca,Types.VARCHAR);
    dq.addParameter("STAGIONE",codStagione,Types.VARCHAR);
    dq.addParameter("CODFORN",codFornitore,Types.VARCHAR);
    dq.addParameter("OBSOLETO",obsoleto,Types.VARCHAR);
    dq.addParameter("ELIMINATO",eliminato,Types.VARCHAR);
    dq.addParameter("NOINV",noInv,Types.VARCHAR);
    dq.addParameter("NOGIAC",noGiac,Types.VARCHAR);
    dq.addParameter("TIPO_DESCR",artDescrittivo,Types.VARCHAR);
    dq.addParameter("SINCRO_SITO",sincroSito,Types.VARCHAR);
    dq.addParameter("CODLIST",codList,Types.VARCHAR);
    dq.addParameter("SOGGETTO",soggetto,Types.VARCHAR);
    dq.addParameter("CODCATP",catProv,Types.VARCHAR);
    dq.addParameter("CODDBASE",codDistBase,Types.VARCHAR);
    dq.addParameter("CODKIT",codKit,Types.VARCHAR);
    dq.addParameter("CODCOSTO",codCosto,Types.VARCHAR);
    dq.addParameter("CODDEP",codDep,Types.VARCHAR);
    dq.addParameter("CODSOGG_CODART",codSoggCodArt,Types.VARCHAR);
    dq.addParameter("CODLOTTO",codLotto,Types.VARCHAR);
    dq.addParameter("CODTIPO_LOTTO",codTipoLotto,Types.VARCHAR);
    dq.addParameter("TAG",tags,Types.VARCHAR);
    ResultSet rs = dq.executeQuery();
    if (rs != null)
    {
      dl = new DaoListDb(rs);
    }
    return dl;
  }

  /**
   * Performs an exact, case-sensitive linear scan of COMPARISON_OPERATORS; the caller trims first,
   * so " <= " passes while "< =" does not.
   */
  private static boolean isComparisonOperator(String op)
  {
    for (String s : COMPARISON_OPERATORS)
    {
      if (s.equals(op))
      {
        return true;
      }
    }
    return false;
  }
}
