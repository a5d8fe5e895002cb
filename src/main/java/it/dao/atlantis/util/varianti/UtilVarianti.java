/*
 * Handles article variant structures with up to four levels. It looks up price coefficients and
 * builds article descriptions that carry variant codes or descriptions. It loads a Swing tree of
 * variant combinations, creates and deletes an article's combinations, and adds values to the
 * level tables STRUT_VAR_1..4. It also derives short variant codes, and renders a text grid of
 * quantities per variant for document reports. Instance methods read the connection and company
 * filter stored by the constructors, and only getDescrizioneConVariante uses the price-list
 * fields. Static methods take the connection as an argument. processGrigliaVariantiReport must
 * mark row groups before buildGrigliaVarianti renders them, which is why it calls it last.
 */
package it.dao.atlantis.util.varianti;

import it.dao.atlantis.base.proc.doc.BaPrPrezzoListino;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnArticoloVarianti;
import it.dao.atlantis.maga.data.entity.MaEnStrutVarianti;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.tree.DaoMutableTreeNode;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import org.apache.commons.lang3.StringUtils;

/**
 * Instances hold a connection and company filter for the instance methods, optionally with the
 * price-list context needed to append a price to a description; everything else is static and
 * stateless.
 */
public class UtilVarianti {
    
    /**
     * Connection and company code used as the FILTER/SV_FILTER value in every instance-method
     * query.
     */
    private Connection p_conn;
    private String p_ditta;
    // per calcolaPrezzo
    private String p_codListino;
    /**
     * These price-list fields, with p_codListino, are passed unchanged to
     * BaPrPrezzoListino.calcolaPrezzo; they stay null/false when the two-argument constructor is
     * used.
     */
    private String p_codListinoPers;
    private Integer p_valuta;
    private Date p_dataDoc;
    private boolean p_scorporoPiede;
    private boolean p_esenzioneCliente;
    
    /**
     * Sets only connection and company, enough for getCoeffPrezzo and for descriptions of
     * structures whose SV_PRZ_COEFF is not "S".
     */
    public UtilVarianti (Connection conn, String ditta) {
        
        p_conn = conn;
        p_ditta = ditta;
        
    }
    /**
     * Delegates to the two-argument constructor first, then stores the price-list context used
     * when a structure asks for a price in its description.
     */
    public UtilVarianti (Connection conn, String ditta,
                        String codListino,
                        String codListinoPers,
                        Integer valuta,
                        Date dtDoc,
                        boolean scorporoPiede,
                        boolean esenzioneCliente
                        ) {
        
        this(conn,ditta);
        p_codListino = codListino;
        p_codListinoPers = codListinoPers;
        p_valuta = valuta;
        p_dataDoc = dtDoc;
        p_scorporoPiede = scorporoPiede;
        p_esenzioneCliente = esenzioneCliente;
    }
    
    /**
     * Multiplies together the price coefficients of the variant values chosen at each level: the
     * UNION ALL returns one row per level table whose code matches, so levels with no match add no
     * factor. Example: level 1 coefficient 1.2, level 2 coefficient 0.5, no rows for levels 3 and
     * 4 gives 1.2 * 0.5 = 0.6.
     */
    public Double getCoeffPrezzo (String codStruttura,
        String codVariante1,
        String codVariante2,
        String codVariante3,
        String codVariante4) {
        
        // Starting at 1 makes the product neutral, so a call where no level matches returns 1.
        Double result = 1.;
        // The [PAR:NAME] placeholders are bound by name below, so FILTER and COD_STRU are set once
        // and reused by all four SELECTs; column 0 is the literal level tag and column 1 the
        // coefficient.
        String sql = "SELECT '1' VAR, SV1_COEFF_PRZ FROM STRUT_VAR_1 WHERE SV1_FILTER = [PAR:FILTER] AND SV1_CODSTRU = [PAR:COD_STRU] AND SV1_CODVAR = [PAR:VAR1] " +
                     "   UNION ALL " +
                     "   SELECT '2' VAR, SV2_COEFF_PRZ FROM STRUT_VAR_2 WHERE SV2_FILTER = [PAR:FILTER] AND SV2_CODSTRU = [PAR:COD_STRU] AND SV2_CODVAR = [PAR:VAR2] " +
                     "   UNION ALL " +
                     "   SELECT '3' VAR, SV3_COEFF_PRZ FROM STRUT_VAR_3 WHERE SV3_FILTER = [PAR:FILTER] AND SV3_CODSTRU = [PAR:COD_STRU] AND SV3_CODVAR = [PAR:VAR3] " +
                     "   UNION ALL " +
                     "   SELECT '4' VAR, SV4_COEFF_PRZ FROM STRUT_VAR_4 WHERE SV4_FILTER = [PAR:FILTER] AND SV4_CODSTRU = [PAR:COD_STRU] AND SV4_CODVAR = [PAR:VAR4] "
                     ;
        DaoQuery dq = new DaoQuery(p_conn, sql);
        dq.addParameter("FILTER", p_ditta, java.sql.Types.VARCHAR);
        dq.addParameter("COD_STRU", codStruttura, java.sql.Types.VARCHAR);
        dq.addParameter("VAR1", codVariante1, java.sql.Types.VARCHAR);
        dq.addParameter("VAR2", codVariante2, java.sql.Types.VARCHAR);
        dq.addParameter("VAR3", codVariante3, java.sql.Types.VARCHAR);
        dq.addParameter("VAR4", codVariante4, java.sql.Types.VARCHAR);
        DaoList dl = dq.getDaoList();
        // Each returned row carries its level tag in column 0, and its coefficient in column 1 is
        // folded into the product.
        for (int z=0;z<dl.size();z++) {
            if (DaoString.getNotNullString(dl.getValue(z, 0)).trim().length()>0)
                result = result * DaoNumeric.toDouble(dl.getValue(z, 1));
        }
        
        return result;
    }
    
    /**
     * Appends variant text to the base description per level, driven by the structure flags:
     * SV_ACCODAVn "C" appends the prefix and the code, "D" appends the prefix and the description,
     * anything else appends nothing. Example: base "Shirt", level-1 flag "C", prefix "Col.", code
     * "RED" gives "Shirt Col. RED". An empty prefix still leaves two spaces. If SV_PRZ_COEFF is
     * "S", a unit price for SV_PRZ_COEFF_UM is appended at the end.
     */
    public String getDescrizioneConVariante (
        String codArt,
        String descrizioneBaseArt,
        String codStruttura,
        String codVariante1,
        String descrVariante1,
        String codVariante2,
        String descrVariante2,
        String codVariante3,
        String descrVariante3,
        String codVariante4,
        String descrVariante4,
        HashMap<String, Object> infoStruttVariante//valorizzare con getInfoStrutturaVariantiDescrizioneArticolo
        ) throws SQLException {
        
        // A null or empty map triggers one query for the structure; callers building many
        // descriptions can pass the map from getInfoStrutturaVariantiDescrizioneArticolo once to
        // avoid a query per call.
        if (infoStruttVariante == null || infoStruttVariante != null && infoStruttVariante.size()==0)
            infoStruttVariante = getInfoStrutturaVariantiDescrizioneArticolo(p_conn, p_ditta, codStruttura);
        // Missing keys become empty strings, so a flag that is absent matches neither "C" nor "D"
        // and that level adds nothing.
        String accodaV1 = DaoString.getNotNullString(infoStruttVariante.get("SV_ACCODAV1"));
        String prefV1 = DaoString.getNotNullString(infoStruttVariante.get("SV_TXTACCODAV1")).trim();
        String accodaV2 = DaoString.getNotNullString(infoStruttVariante.get("SV_ACCODAV2"));
        String prefV2 = DaoString.getNotNullString(infoStruttVariante.get("SV_TXTACCODAV2")).trim();
        String accodaV3 = DaoString.getNotNullString(infoStruttVariante.get("SV_ACCODAV3"));
        String prefV3 = DaoString.getNotNullString(infoStruttVariante.get("SV_TXTACCODAV3")).trim();
        String accodaV4 = DaoString.getNotNullString(infoStruttVariante.get("SV_ACCODAV4"));
        String prefV4 = DaoString.getNotNullString(infoStruttVariante.get("SV_TXTACCODAV4")).trim();
        String przPerCoeff = DaoString.getNotNullString(infoStruttVariante.get("SV_PRZ_COEFF"));
        String przPerCoeffUm = DaoString.getNotNullString(infoStruttVariante.get("SV_PRZ_COEFF_UM"));
        
        
        if (accodaV1.equals("C")) {
            descrizioneBaseArt += " " + prefV1 + " " +codVariante1;
        }
        if (accodaV1.equals("D")) {
            // The lookup runs only when the caller passed null, so a supplied empty description is
            // used as is. A lookup failure is replaced by placeholder text, so the description is
            // still built rather than the call failing.
            if (descrVariante1 == null) {
                try {
                    descrVariante1 = UtilVarianti.getDescrizioneVarianteByCodice(p_conn, p_ditta, codStruttura, 1, codVariante1);
                } catch (Exception ex) {
                    descrVariante1 = "- non trovata -";
                }
            }
            descrizioneBaseArt += " " + prefV1 + " " + descrVariante1;
        }

        if (accodaV2.equals("C")) {
            descrizioneBaseArt += " " + prefV2 + " " +codVariante2;
        }
        if (accodaV2.equals("D")) {
            // Same rule as level 1, using the level-2 table.
            if (descrVariante2 == null) {
                try {
                    descrVariante2 = UtilVarianti.getDescrizioneVarianteByCodice(p_conn, p_ditta, codStruttura, 2, codVariante2);
                } catch (Exception ex) {
                    descrVariante2 = "- non trovata -";
                }
            }
            descrizioneBaseArt += " " + prefV2 + " " + descrVariante2;
        }
        
        if (accodaV3.equals("C")) {
            descrizioneBaseArt += " " + prefV3 + " " +codVariante3;
        }
        if (accodaV3.equals("D")) {
            // Same rule as level 1, using the level-3 table.
            if (descrVariante3 == null) {
                try {
                    descrVariante3 = UtilVarianti.getDescrizioneVarianteByCodice(p_conn, p_ditta, codStruttura, 3, codVariante3);
                } catch (Exception ex) {
                    descrVariante3 = "- non trovata -";
                }
            }
            descrizioneBaseArt += " " + prefV3 + " " + descrVariante3;
        }

        if (accodaV4.equals("C")) {
            descrizioneBaseArt += " " + prefV4 + " " +codVariante4;
        }
        if (accodaV4.equals("D")) {
            // Same rule as level 1, using the level-4 table.
            if (descrVariante4 == null) {
                try {
                    descrVariante4 = UtilVarianti.getDescrizioneVarianteByCodice(p_conn, p_ditta, codStruttura, 4, codVariante4);
                } catch (Exception ex) {
                    descrVariante4 = "- non trovata -";
                }
            }
            descrizioneBaseArt += " " + prefV4 + " " + descrVariante4;
        }
        
        // The price is computed for quantity 1 in the structure's unit, with the list, currency,
        // date and tax flags taken from the eight-argument constructor.
        if (przPerCoeff.equals("S")) {
            // The system setup gives the number of price decimals that the price calculator works
            // with.
            DaoSysSetupProvider sysProv = DaoSingletonObjectProvider.getSysSetupProvider(p_conn, p_ditta);
            BaPrPrezzoListino calcolaPrezzoListino =
                new BaPrPrezzoListino(p_conn,p_ditta,sysProv.getNumDecimalPrice());
            Hashtable ht= calcolaPrezzoListino.calcolaPrezzo(
                                          p_codListino
                                          , p_codListinoPers
                                          , p_valuta
                                          , p_dataDoc
                                          , codArt
                                          , DaoString.getNotNullString(codVariante1)
                                          , DaoString.getNotNullString(codVariante2)
                                          , DaoString.getNotNullString(codVariante3)
                                          , DaoString.getNotNullString(codVariante4)
                                          , przPerCoeffUm
                                          ,     1.
                                          , p_scorporoPiede
                                          , p_esenzioneCliente
                                          , ""
                            );
            // Reads the "PREZZO" entry of the calculator's result table and formats it with the
            // shared amount formatter before appending it with the unit.
            descrizioneBaseArt += " Prezzo " + przPerCoeffUm + ": " + 
                    UtSingletonObjectProvider.getAmountNumberFormatter()
                    .getFormatter().format(DaoNumeric.toDouble(ht.get("PREZZO")));
        }
        
        return descrizioneBaseArt;
    }
    
    /**
     * Reads the single STRUT_VAR row of the structure as a column-name map holding the per-level
     * append flags, prefixes and price-per-unit settings that getDescrizioneConVariante reads.
     */
    public static HashMap<String, Object> getInfoStrutturaVariantiDescrizioneArticolo(
            Connection conn,
            String ditta,
            String codStruttura
            ) throws SQLException {
        DaoQuery dq = new DaoQuery(conn, "SELECT SV_ACCODAV1,SV_ACCODAV2,SV_ACCODAV3,SV_ACCODAV4," +
                                         "SV_TXTACCODAV1,SV_TXTACCODAV2,SV_TXTACCODAV3,SV_TXTACCODAV4, SV_PRZ_COEFF, SV_PRZ_COEFF_UM " +
                                         "FROM STRUT_VAR WHERE SV_FILTER=? AND SV_CODICE=? ");
        dq.addParameter(1, ditta);
        dq.addParameter(2, codStruttura);
        return dq.getRowHasHashMap();
    }
    /**
     * Opera il caricamento delle varianti in gerarchia per una data struttura/articolo
     * @param tree la classe JTree da caricare
     * @param connection la connessione al db
     * @param ditta la sessione di lavoro
     * @param codArt il codice articolo
     * @param codStru il codice struttura (usato solo se i codice articolo è vuoto)
     * @param nodoRoot il nome del nodo principio
     * @param nodoRootDesc la descrizione del nodo principale
     */
    public static void caricaTreeVarianti(JTree tree, Connection connection, String ditta, String codArt, String codStru, String nodoRoot, String nodoRootDesc) {
        
        // Single selection is set here so every caller gets the same behaviour without configuring
        // the tree.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        nodoRootDesc = DaoString.getNotNullString(nodoRootDesc);
        // The root label is "code - description", or only the code when the description is empty;
        // the node value keeps the plain code.
        DaoMutableTreeNode root = 
                new DaoMutableTreeNode(nodoRoot + (nodoRootDesc.length()>0 ? " - " + nodoRootDesc : ""));
        root.setValue(nodoRoot);
        DefaultTreeModel model = new DefaultTreeModel(root);
        // Replacing the model discards whatever the tree showed before.
        tree.setModel(model);
        
        // Get row
        DaoQuery dq;
        // With an article code the tree shows only that article's stored combinations (ART_VAR
        // joined to the level tables for descriptions). Otherwise it shows every combination of
        // the structure's level values. The ORDER BY keeps rows sharing a path prefix adjacent,
        // which the building loop below depends on.
        if (!DaoString.getNotNullString(codArt).equals("")) {
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT ");
            sb.append("AV_RIGAV1 R1, AV_CODVARV1 VAR1, SV1_DESCRVAR DES1, ");
            sb.append("AV_RIGAV2 R2, AV_CODVARV2 VAR2, SV2_DESCRVAR DES2, ");
            sb.append("AV_RIGAV3 R3, AV_CODVARV3 VAR3, SV3_DESCRVAR DES3, ");
            sb.append("AV_RIGAV4 R4, AV_CODVARV4 VAR4, SV4_DESCRVAR DES4 ");
            sb.append("FROM ART_VAR ");
            sb.append("LEFT OUTER JOIN STRUT_VAR_1 ON ART_VAR.AV_FILTER=STRUT_VAR_1.SV1_FILTER AND ART_VAR.AV_CODSTRU=STRUT_VAR_1.SV1_CODSTRU AND ART_VAR.AV_CODVARV1=STRUT_VAR_1.SV1_CODVAR ");
            sb.append("LEFT OUTER JOIN STRUT_VAR_2 ON ART_VAR.AV_FILTER=STRUT_VAR_2.SV2_FILTER AND ART_VAR.AV_CODSTRU=STRUT_VAR_2.SV2_CODSTRU AND ART_VAR.AV_CODVARV2=STRUT_VAR_2.SV2_CODVAR ");
            sb.append("LEFT OUTER JOIN STRUT_VAR_3 ON ART_VAR.AV_FILTER=STRUT_VAR_3.SV3_FILTER AND ART_VAR.AV_CODSTRU=STRUT_VAR_3.SV3_CODSTRU AND ART_VAR.AV_CODVARV3=STRUT_VAR_3.SV3_CODVAR ");
            sb.append("LEFT OUTER JOIN STRUT_VAR_4 ON ART_VAR.AV_FILTER=STRUT_VAR_4.SV4_FILTER AND ART_VAR.AV_CODSTRU=STRUT_VAR_4.SV4_CODSTRU AND ART_VAR.AV_CODVARV4=STRUT_VAR_4.SV4_CODVAR ");
            sb.append("WHERE ");
            sb.append("AV_FILTER=? AND AV_CODART=? ");
            sb.append("ORDER BY SV1_RIGA,SV1_CODVAR,SV2_RIGA,SV2_CODVAR,SV3_RIGA,SV3_CODVAR,SV4_RIGA,SV4_CODVAR");
            dq = new DaoQuery(connection, sb.toString());
            dq.addParameter(1, ditta);
            dq.addParameter(2, codArt);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT ");
            sb.append("SV1_RIGA R1, SV1_CODVAR VAR1, SV1_DESCRVAR DES1, ");
            sb.append("SV2_RIGA R2, SV2_CODVAR VAR2, SV2_DESCRVAR DES2, ");
            sb.append("SV3_RIGA R3, SV3_CODVAR VAR3, SV3_DESCRVAR DES3, ");
            sb.append("SV4_RIGA R4, SV4_CODVAR VAR4, SV4_DESCRVAR DES4 ");
            sb.append("FROM STRUT_VAR_1 S1 ");
            // These joins match only company and structure, not value codes, so the result is the
            // cross product of the level values: 3 level-1 values and 2 level-2 values give 6
            // rows.
            sb.append("LEFT OUTER JOIN STRUT_VAR_2 S2 ON S1.SV1_FILTER =  S2.SV2_FILTER AND S1.SV1_CODSTRU = S2.SV2_CODSTRU ");
            sb.append("LEFT OUTER JOIN STRUT_VAR_3 S3 ON S2.SV2_FILTER =  S3.SV3_FILTER AND S2.SV2_CODSTRU = S3.SV3_CODSTRU ");
            sb.append("LEFT OUTER JOIN STRUT_VAR_4 S4 ON S3.SV3_FILTER =  S4.SV4_FILTER AND S3.SV3_CODSTRU = S4.SV4_CODSTRU ");
            sb.append("WHERE ");
            sb.append("S1.SV1_FILTER = ? AND S1.SV1_CODSTRU = ? ");
            sb.append("ORDER BY S1.SV1_RIGA,SV1_CODVAR,S2.SV2_RIGA,SV2_CODVAR,S3.SV3_RIGA,SV3_CODVAR,S4.SV4_RIGA,SV4_CODVAR");
            dq = new DaoQuery(connection, sb.toString());
            dq.addParameter(1, ditta);
            dq.addParameter(2, codStru);
        }
        
        // When the query yields no result set, the tree keeps only the root.
        ResultSet rs = dq.executeQuery();
        if (rs != null) {
            DaoList dl = new DaoListDb(rs);
            // nXd is the path key of the current row at level X, and nXdOld is the key of the last
            // node inserted at that level; a difference means a new branch must be added.
            String n1d = "";
            String n2d = "";
            String n3d = "";
            String n4d = "";
            String n1dOld = "";
            String n2dOld = "";
            String n3dOld = "";
            String n4dOld = "";
                                
            DaoMutableTreeNode n1 = null;
            DaoMutableTreeNode n2 = null;
            DaoMutableTreeNode n3 = null;
            DaoMutableTreeNode n4 = null;
            
            // Level keys include the parent key, so the same level-2 code under different parents
            // gets distinct keys. Example rows (A,X),(A,Y),(B,X): row 1 adds A and X under it, row
            // 2 reuses A and adds Y, and row 3 adds B, which clears the old keys so X is added
            // again under B.
            for (int z=0;z<dl.size();z++) {
                // A blank code at a level leaves that level's key and node as they were from the
                // previous row.
                if (!DaoString.getNotNullString(dl.getValue(z, "VAR1")).trim().equals("")) {
                    String codVar = DaoString.getNotNullString(dl.getValue(z, "VAR1"));
                    n1d = codVar + " - " + dl.getValue(z, "DES1");
                    if (!n1d.equals(n1dOld)) {
                            n1 = new DaoMutableTreeNode(n1d);
                            n1.setValue(codVar);
                    }
                }
                // Node label is only the level's own code and description; the composite key is
                // used just for change detection.
                if (!DaoString.getNotNullString(dl.getValue(z, "VAR2")).trim().equals("")) {
                    String codVar = DaoString.getNotNullString(dl.getValue(z, "VAR2"));
                    n2d = n1d + "|" + codVar + " - " + dl.getValue(z, "DES2");
                    if (!n2d.equals(n2dOld)) {
                        n2 = new DaoMutableTreeNode(codVar + " - " + dl.getValue(z, "DES2"));
                        n2.setValue(codVar);
                    }
                }
                if (!DaoString.getNotNullString(dl.getValue(z, "VAR3")).trim().equals("")) {
                    String codVar = DaoString.getNotNullString(dl.getValue(z, "VAR3"));
                    n3d = n2d + "|" + codVar + " - " + dl.getValue(z, "DES3");
                    if (!n3d.equals(n3dOld)) {
                        n3 = new DaoMutableTreeNode(codVar + " - " + dl.getValue(z, "DES3"));
                        n3.setValue(codVar);
                    }
                }
                if (!DaoString.getNotNullString(dl.getValue(z, "VAR4")).trim().equals("")) {
                    String codVar = DaoString.getNotNullString(dl.getValue(z, "VAR4"));
                    n4d = n3d + "|" + codVar + " - " + dl.getValue(z, "DES4");
                    if (!n4d.equals(n4dOld)) {
                        n4 = new DaoMutableTreeNode(codVar + " - " + dl.getValue(z, "DES4"));
                        n4.setValue(codVar);
                    }
                }
                
                // A new level-1 node is inserted through the model at the end of the root's
                // children. Clearing the lower old keys makes the following levels attach as new
                // children of this node.
                if (!n1d.equals(n1dOld)) {
                    model.insertNodeInto(n1, (DaoMutableTreeNode)model.getRoot(), ((DaoMutableTreeNode)model.getRoot()).getChildCount());
                    n1dOld = n1d;
                    n2dOld = "";
                    n3dOld = "";
                    n4dOld = "";
                }
                
                // Adding the child before resetting deeper keys keeps parent creation ahead of its
                // descendants within the same row.
                if (!n2d.equals(n2dOld)) {
                    n1.add(n2);
                    n2dOld = n2d;
                    n3dOld = "";
                    n4dOld = "";
                }
                
                if (!n3d.equals(n3dOld)) {
                    n2.add(n3);
                    n3dOld = n3d;
                    n4dOld = "";
                }
                
                if (!n4d.equals(n4dOld)) {
                    n3.add(n4);
                    n4dOld = n4d;
                }

            }
        }
        // The query is closed after the list has been read, then the root row is expanded so
        // level-1 nodes are visible.
        dq.close();
        tree.expandRow(0);
        
    }

    /**
     * Opera la cancellazione in batch delle varianti per un articolo
     * @param conn la connessione al db
     * @param ditta al sessione di lavoro
     * @param codArt il codice articolo
     * @param codVar non usato
     */
    public static void cancellaVarianti(Connection conn, String ditta, String codArt, String codVar) {
        
        // Deletes by company and article keys only, so every stored combination of the article is
        // removed in one statement.
        DaoQueryDML del = new DaoQueryDML(conn, "ART_VAR");
        del.addKey(new KeyValue("AV_FILTER", java.sql.Types.VARCHAR, ditta));
        del.addKey(new KeyValue("AV_CODART", java.sql.Types.VARCHAR, codArt));
        del.executeDelete();
    }
    
    /**
     * Generates every combination of the structure for the article, with no filter on a column.
     */
    public static void aggiungiTutteVarianti(Connection conn, String ditta, String codArt, String codStru) {
        aggiungiTutteVarianti(conn, ditta, codArt, codStru, null, null);
    }
    
    /**
     * Saves one ART_VAR row per combination of the structure's level values; the joins match only
     * company and structure, so 3 colours and 2 sizes with no levels 3 and 4 give 6 rows.
     * campoVarFiltro is placed in the SQL text as given, so it must be a column of the joined
     * tables, and its value is bound as the third parameter.
     */
    public static void aggiungiTutteVarianti(Connection conn, String ditta, String codArt, String codStru, String campoVarFiltro, String valoreVarFiltro) {
        
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        sb.append("SV_CODICE, SV_DESCR, SV_NLIV, ");
        sb.append("SV1_RIGA, SV1_CODVAR, SV1_DESCRVAR, SV1_SIGLA, ");
        sb.append("SV2_RIGA, SV2_CODVAR, SV2_DESCRVAR, SV2_SIGLA, ");
        sb.append("SV3_RIGA, SV3_CODVAR, SV3_DESCRVAR, SV3_SIGLA, ");
        sb.append("SV4_RIGA, SV4_CODVAR, SV4_DESCRVAR, SV4_SIGLA ");
        sb.append("FROM ");
        sb.append("STRUT_VAR LEFT OUTER JOIN STRUT_VAR_1 ON STRUT_VAR.SV_FILTER=STRUT_VAR_1.SV1_FILTER AND STRUT_VAR.SV_CODICE=STRUT_VAR_1.SV1_CODSTRU ");
        sb.append("LEFT OUTER JOIN STRUT_VAR_2 ON STRUT_VAR.SV_FILTER=STRUT_VAR_2.SV2_FILTER AND STRUT_VAR.SV_CODICE=STRUT_VAR_2.SV2_CODSTRU ");
        sb.append("LEFT OUTER JOIN STRUT_VAR_3 ON STRUT_VAR.SV_FILTER=STRUT_VAR_3.SV3_FILTER AND STRUT_VAR.SV_CODICE=STRUT_VAR_3.SV3_CODSTRU ");
        sb.append("LEFT OUTER JOIN STRUT_VAR_4 ON STRUT_VAR.SV_FILTER=STRUT_VAR_4.SV4_FILTER AND STRUT_VAR.SV_CODICE=STRUT_VAR_4.SV4_CODSTRU ");
        sb.append("WHERE 1=1 ");
        sb.append("AND SV_FILTER=? ");
        sb.append("AND SV_CODICE=? ");
        if (campoVarFiltro!=null)
            sb.append("AND ").append(campoVarFiltro).append("=? ");
        sb.append("ORDER BY ");
        sb.append("SV1_RIGA, SV2_RIGA, SV3_RIGA, SV4_RIGA");
        
        DaoQuery dq = new DaoQuery(conn,sb.toString());
        dq.addParameter(1, ditta);
        dq.addParameter(2, codStru);
        if (campoVarFiltro!=null)
            dq.addParameter(3, valoreVarFiltro);
        ResultSet rs = dq.executeQuery();
        
        if (rs != null) {
            DaoListDb dl = new DaoListDb(rs);
            for (int z=0;z<dl.size();z++) {
                // The entity is keyed by company, article and the four level codes; levels missing
                // from the structure arrive as null and are turned into empty codes.
                MaEnArticoloVarianti enArtVar = new MaEnArticoloVarianti(
                        conn, ditta, codArt, 
                        DaoString.getNotNullString(dl.getValue(z, "SV1_CODVAR")),
                        DaoString.getNotNullString(dl.getValue(z, "SV2_CODVAR")),
                        DaoString.getNotNullString(dl.getValue(z, "SV3_CODVAR")),
                        DaoString.getNotNullString(dl.getValue(z, "SV4_CODVAR")));
                enArtVar.SetField("AV_CODART", codArt);
                enArtVar.SetField("AV_CODSTRU", codStru);
                // Missing levels are stored with row order 0 and empty code and sigla, so a
                // combination row always fills all four level slots.
                enArtVar.SetField("AV_RIGAV1", DaoNumeric.getNotNullNumber(dl.getValue(z, "SV1_RIGA"),0));
                enArtVar.SetField("AV_CODVARV1", DaoString.getNotNullString(dl.getValue(z, "SV1_CODVAR")));
                enArtVar.SetField("AV_RIGAV2", DaoNumeric.getNotNullNumber(dl.getValue(z, "SV2_RIGA"),0));
                enArtVar.SetField("AV_CODVARV2", DaoString.getNotNullString(dl.getValue(z, "SV2_CODVAR")));
                enArtVar.SetField("AV_RIGAV3", DaoNumeric.getNotNullNumber(dl.getValue(z, "SV3_RIGA"),0));
                enArtVar.SetField("AV_CODVARV3", DaoString.getNotNullString(dl.getValue(z, "SV3_CODVAR")));
                enArtVar.SetField("AV_RIGAV4", DaoNumeric.getNotNullNumber(dl.getValue(z, "SV4_RIGA"),0));
                enArtVar.SetField("AV_CODVARV4", DaoString.getNotNullString(dl.getValue(z, "SV4_CODVAR")));
                enArtVar.SetField("AV_SIGLAV1", DaoString.getNotNullString(dl.getValue(z, "SV1_SIGLA")));
                enArtVar.SetField("AV_SIGLAV2", DaoString.getNotNullString(dl.getValue(z, "SV2_SIGLA")));
                enArtVar.SetField("AV_SIGLAV3", DaoString.getNotNullString(dl.getValue(z, "SV3_SIGLA")));
                enArtVar.SetField("AV_SIGLAV4", DaoString.getNotNullString(dl.getValue(z, "SV4_SIGLA")));
                enArtVar.Save();
            }
        }
        dq.close();
        
    }

    /**
     * Aggiungi uno specifico colore alla struttura indicata
     * @param conn la connessione
     * @param ditta la sessione
     * @param codStruttura il codice struttura destinataria
     * @param colore il codice/descrizione del colore
     * @return l'indice della variante "Colore" inserita (0-> Errore)
     */
    public static int aggiungiColore(Connection conn, String ditta, String codStruttura, String colore) {
        // Delegates with type "COLORE", which must equal one of the structure's SV_CODVAR1..4
        // values for anything to be written.
        return aggiungiValoreVariante(conn, ditta, codStruttura, colore, "COLORE");
    }

    /**
     * Aggiungi una specifica taglia alla struttura indicata
     * @param conn la connessione
     * @param ditta la sessione
     * @param codStruttura il codice struttura destinataria
     * @param taglia il codice/descrizione della taglia
     * @return l'indice della variante "Taglia" inserita (0-> Errore)
     */
    public static int aggiungiTaglia(Connection conn, String ditta, String codStruttura, String taglia) {
        // Delegates with type "TAGLIA", matched the same way against SV_CODVAR1..4.
        return aggiungiValoreVariante(conn, ditta, codStruttura, taglia, "TAGLIA");
    }

    /**
     * Determina l'indice della variante, 1..4, corrispondente al tipo indicato
     * @param conn la connessione al db
     * @param ditta la sessione di lavoro
     * @param enStruttVarianti l'istanza della struttura varianti
     * @param tipo il codice/tipo da cercare (es. "TAGLIA")
     * @return l'indice della variante, 1..4 oppure 0 (-> nessun tipo trovato)
     */
    public static int getNumVarianteByTipo(Connection conn, String ditta, MaEnStrutVarianti enStruttVarianti, String tipo) {

        // The type is cut to 10 characters before comparing, and the first matching slot from 1 to
        // 4 wins. Example: SV_CODVAR1 "COLORE", SV_CODVAR2 "TAGLIA" with tipo "TAGLIA" returns 2.
        tipo = DaoString.cutTo(tipo, 10);
        int idx = 0;
        for (int z=1;z<=4;z++) {
            if (enStruttVarianti.GetField("SV_CODVAR" + z, "").equals(tipo)) {
                idx = z;
                break;
            }
        }
        return idx;
    }
    
    /**
     * @param valore Il valore della variante <ul>
     * <li> > 10 caratteri: codice abbreviato al centro con ".", descrizione tra virgolette</li>
     * </ul><br>
     * @return [codice, descrizione]
     */
    public static String[] processCodiceVariateLunga(String valore) {
        
        // Null becomes an empty string; the code is the trimmed value in upper case and the
        // description is the trimmed value cut to 40 characters with its case kept.
        valore = DaoString.getNotNullString(valore).trim();
        
        String codVariante = valore.toUpperCase();
        String descVariante = DaoString.cutTo(valore, 40);

        // Example: "Blu notte scuro" (15 characters) becomes code "BLU N.CURO", 5 leading and 4
        // trailing characters around ".", and description "\"Blu notte scuro\"". The quotes mark
        // the description as holding a full value for getCodiceVarianteLunga.
        if (codVariante.length()>10) {
            descVariante = '\"'+descVariante+'\"';
            codVariante = StringUtils.abbreviateMiddle(codVariante, ".", 10);
        }
        return new String[] {codVariante, descVariante};
    }
    
    /**
     * @param codice Il codice della variante
     * @param descrizione La descrizione della variante nel caso ci sia una variante lunga
     * @return il codice estesto della variante
     */
    public static String getCodiceVarianteLunga(String codice, String descrizione) {
        // Reverses processCodiceVariateLunga: a description wrapped in double quotes yields the
        // text inside them, otherwise the code is returned unchanged. Example: ("BLU N.CURO",
        // "\"Blu notte scuro\"") gives "Blu notte scuro", in its original case. The description
        // must not be null.
        if (descrizione.matches("^\\\"(.*?)\\\"$")) {
            codice = DaoString.extractByRegex(descrizione, "^\\\"(.*?)\\\"$", 1);
        }
        return codice;
    }

    /**
     * numeroVariante picks the table STRUT_VAR_n and its column prefix, so it must be 1 to 4. An
     * empty code means match by description and insert only if absent; a non-empty code means
     * insert if the code is absent, else update its description. New rows get row order and, for
     * empty codes, a code equal to the current count plus one. Example: 3 existing rows, empty
     * code, description "Verde" inserts code "4" with row 4. codVariante must not be null.
     */
    public static void aggiungiAggiornaValoreVariante(
            Connection conn,
            String ditta,
            String codStruttura,
            int numeroVariante,
            String codVariante,
            String descVariante
            ) {
        
        DaoQuery dq = new DaoQuery(conn,
                "SELECT "
                        + "SV" + numeroVariante + "_RIGA RIGA, "
                        + "SV" + numeroVariante + "_CODVAR COD, "
                        + "SV" + numeroVariante + "_DESCRVAR DESCR "
                        + "FROM STRUT_VAR_" + numeroVariante
                        + " WHERE 1=1 AND SV" + numeroVariante + "_FILTER = ? AND SV" + numeroVariante + "_CODSTRU = ? ");
        
        dq.addParameter(1, ditta);
        dq.addParameter(2, codStruttura);
        
        // All rows of the level for the structure are loaded and searched in memory; column 1 is
        // the code and column 2 the description, as aliased in the SELECT.
        DaoList dl = dq.getDaoList();
        if (codVariante.equals("")) {
            int idxRow = dl.findRow(descVariante, 2, false); 
            if (idxRow == -1) {
                DaoQueryDML dqInsert = new DaoQueryDML(conn, "STRUT_VAR_"+numeroVariante);
                dqInsert.addField(new FieldValue("SV" + numeroVariante + "_FILTER",java.sql.Types.VARCHAR,ditta));
                dqInsert.addField(new FieldValue("SV" + numeroVariante + "_CODSTRU",java.sql.Types.VARCHAR,codStruttura));
                dqInsert.addField(new FieldValue("SV" + numeroVariante + "_CODVAR",java.sql.Types.VARCHAR,String.valueOf(dl.size()+1)));
                dqInsert.addField(new FieldValue("SV" + numeroVariante + "_DESCRVAR",java.sql.Types.VARCHAR,descVariante));
                dqInsert.addField(new FieldValue("SV" + numeroVariante + "_RIGA",java.sql.Types.INTEGER,dl.size()+1));
                // The sigla is the description cut to 10 characters.
                dqInsert.addField(new FieldValue("SV" + numeroVariante + "_SIGLA",java.sql.Types.VARCHAR,DaoString.cutTo(descVariante,10)));
                dqInsert.executeInsert();
            }
        } else {
            int idxRow = dl.findRow(codVariante, 1, false); 
            if (idxRow == -1) {
                DaoQueryDML dqInsert = new DaoQueryDML(conn, "STRUT_VAR_"+numeroVariante);
                dqInsert.addField(new FieldValue("SV" + numeroVariante + "_FILTER",java.sql.Types.VARCHAR,ditta));
                dqInsert.addField(new FieldValue("SV" + numeroVariante + "_CODSTRU",java.sql.Types.VARCHAR,codStruttura));
                dqInsert.addField(new FieldValue("SV" + numeroVariante + "_CODVAR",java.sql.Types.VARCHAR,codVariante));
                dqInsert.addField(new FieldValue("SV" + numeroVariante + "_DESCRVAR",java.sql.Types.VARCHAR,descVariante));
                dqInsert.addField(new FieldValue("SV" + numeroVariante + "_RIGA",java.sql.Types.INTEGER,dl.size()+1));
                dqInsert.addField(new FieldValue("SV" + numeroVariante + "_SIGLA",java.sql.Types.VARCHAR,DaoString.cutTo(descVariante,10)));
                dqInsert.executeInsert();
            } else {
                // An existing code only has its description rewritten; its row order and sigla
                // stay as stored.
                DaoQueryDML dqUpdate = new DaoQueryDML(conn, "STRUT_VAR_"+numeroVariante);
                dqUpdate.addKey(new KeyValue("SV" + numeroVariante + "_FILTER",java.sql.Types.VARCHAR,ditta));
                dqUpdate.addKey(new KeyValue("SV" + numeroVariante + "_CODSTRU",java.sql.Types.VARCHAR,codStruttura));
                dqUpdate.addKey(new KeyValue("SV" + numeroVariante + "_CODVAR",java.sql.Types.VARCHAR,codVariante));
                dqUpdate.addField(new FieldValue("SV" + numeroVariante + "_DESCRVAR",java.sql.Types.VARCHAR,descVariante));
                dqUpdate.executeUpdate();
            }
        }
    }
    
    /**
     * Ottiene la descrizione di una variante dato il codice
     * @param conn la connessione al db
     * @param ditta la sessione di lavoro
     * @param codStruttura il codice struttura
     * @param numeroVariante il numero dalla variante (1..4)
     * @param codVariante il codice della variante alla quale trovare la descrizione
     * @return la descrizione associata alla variante
     * @throws Exception eccezione message personalizzato ("Codice variante non trovata...")
     */
    public static String getDescrizioneVarianteByCodice(
            Connection conn,
            String ditta,
            String codStruttura,
            int numeroVariante,
            String codVariante
            ) throws Exception {
        
            // Loads the level's rows and searches column 1 (code), returning the trimmed
            // description in column 2. When no row matches it throws, and
            // getDescrizioneConVariante turns that into placeholder text.
            DaoQuery dq = new DaoQuery(conn,
                            "SELECT "
                                    + "SV" + numeroVariante + "_RIGA RIGA, "
                                    + "SV" + numeroVariante + "_CODVAR COD, "
                                    + "SV" + numeroVariante + "_DESCRVAR DESCR "
                                    + "FROM STRUT_VAR_" + numeroVariante
                                    + " WHERE 1=1 AND SV" + numeroVariante + "_FILTER = ? AND SV" + numeroVariante + "_CODSTRU = ? ");
            
            dq.addParameter(1, ditta);
            dq.addParameter(2, codStruttura);
            DaoList dl = dq.getDaoList();
            int idxRow = dl.findRow(codVariante, 1, false); 
            if (idxRow != -1)
                return DaoString.getNotNullString(dl.getValue(idxRow, 2)).trim();
        throw new Exception("Codice variante non trovata per descrizione '" + codVariante +"'");
    }
    /**
     * Mirror of getDescrizioneVarianteByCodice: searches the description column and returns the
     * trimmed code, throwing when no row matches.
     */
    public static String getCodiceValoreVarianteByDescr(
            Connection conn,
            String ditta,
            String codStruttura,
            int numeroVariante,
            String descVariante
            ) throws Exception {
        
            DaoQuery dq = new DaoQuery(conn,
                            "SELECT "
                                    + "SV" + numeroVariante + "_RIGA RIGA, "
                                    + "SV" + numeroVariante + "_CODVAR COD, "
                                    + "SV" + numeroVariante + "_DESCRVAR DESCR "
                                    + "FROM STRUT_VAR_" + numeroVariante
                                    + " WHERE 1=1 AND SV" + numeroVariante + "_FILTER = ? AND SV" + numeroVariante + "_CODSTRU = ? ");
            
            dq.addParameter(1, ditta);
            dq.addParameter(2, codStruttura);
            DaoList dl = dq.getDaoList();
            int idxRow = dl.findRow(descVariante, 2, false); 
            if (idxRow != -1)
                return DaoString.getNotNullString(dl.getValue(idxRow, 1)).trim();
        throw new Exception("Codice variante non trovata per descrizione '" + descVariante +"'");
    }

    /**
     * Aggiunge un generico tipo di dati varianti alla struttura varianti indicata 
     * @param conn la connessione al db 
     * @param ditta il sessione di lavoro
     * @param codStruttura il codice struttura cui comprendere tipo e valore
     * @param valore il codice/valore
     * @param tipo il nome della variante (es. "COLORE")
     * @return l'indice della variante trovata (1..4), oppure 0 se tipo non trovato
     */
    private static int aggiungiValoreVariante(Connection conn, String ditta, String codStruttura, String valore, String tipo) {
        
        
        // Finds which level holds the requested type, normalises the value with
        // processCodiceVariateLunga and inserts it into that level table only if the code is not
        // already there. Unlike aggiungiAggiornaValoreVariante, new rows get row order 0. The
        // level index is returned whether or not a row was inserted; 0 means the type is not in
        // the structure and nothing is written.
        MaEnStrutVarianti enStru = new MaEnStrutVarianti(conn, ditta, codStruttura);
        int idx = getNumVarianteByTipo(conn, ditta, enStru, tipo);
        
        String[] dataVar = UtilVarianti.processCodiceVariateLunga(valore);
        String codVariante = dataVar[0];
        String descVariante = dataVar[1];
        
        if (idx !=0) {
            DaoQuery dq = new DaoQuery(conn,
                            "SELECT "
                                    + "SV" + idx + "_RIGA RIGA "
                                    + "FROM STRUT_VAR_" + idx
                                    + " WHERE SV" + idx + "_FILTER = ? AND SV" + idx + "_CODSTRU = ? AND SV" + idx + "_CODVAR = ? ");
            
            dq.addParameter(1, ditta);
            dq.addParameter(2, codStruttura);
            dq.addParameter(3, codVariante);
            // A null row means no existing value with this code for the structure, which is the
            // only case that inserts.
            Object[] row = dq.getRow();
            if (row==null) {
                DaoQueryDML dqInsert = new DaoQueryDML(conn, "STRUT_VAR_"+idx);
                dqInsert.addField(new FieldValue("SV" + idx + "_FILTER",java.sql.Types.VARCHAR,ditta));
                dqInsert.addField(new FieldValue("SV" + idx + "_CODSTRU",java.sql.Types.VARCHAR,codStruttura));
                dqInsert.addField(new FieldValue("SV" + idx + "_CODVAR",java.sql.Types.VARCHAR,codVariante));
                dqInsert.addField(new FieldValue("SV" + idx + "_DESCRVAR",java.sql.Types.VARCHAR,descVariante));
                dqInsert.addField(new FieldValue("SV" + idx + "_RIGA",java.sql.Types.INTEGER,new Integer(0)));
                dqInsert.addField(new FieldValue("SV" + idx + "_SIGLA",java.sql.Types.VARCHAR,DaoString.cutTo(descVariante,10)));
                dqInsert.executeInsert();
            }
        }
        
        return idx;
    }

    /**
     * @param codVariante Il valore della variante
     * @param id l'id di base per generare un suffisso hex (5 caratteri)
     * @return il valore nel formato valore10, esadecimale maiuscolo
     */
    public static String getVarianteCodice10(String codVariante, long id) {
        // Values of 10 characters or fewer are returned unchanged. Longer ones keep their first 10
        // - suffix-length characters, followed by the id in upper-case hexadecimal, at most 5
        // characters. Example: "ABCDEFGHIJKL" with id 1000 (hex "3E8") gives "ABCDEFG3E8".
        // codVariante must not be null.
        if (codVariante.length()>10) {
            String suffix = Long.toString(id, 16).toUpperCase();
            suffix = DaoString.cutTo(suffix, 5);
            String result = codVariante.substring(0, 10-suffix.length()) + suffix;
            return result;
        } else {
            return codVariante;
        }
    }

    /**
     * Gestione della griglia varianti per un dclist unificato (join tra doc/dclist/articoli-varianti)
     * @param conn la connessione al db
     * @param ditta il filtro/sessione
     * @param dl la lista dei documenti/dclist unificati
     * @return la stessa lista dei documenti, con la colonna nella forma "GRIGLIA_VAR" di tipo STRING
     */
    public static DaoList processGrigliaVariantiReport(Connection conn, String ditta, DaoList dl) {

        // Missing working columns are inserted at index 0; later access is by name, so their final
        // position does not matter.
        if (dl.getColumnIndex("GRIGLIA_VAR") == -1)
            dl.insertColumn(0, "GRIGLIA_VAR", "");
        if (dl.getColumnIndex("UID_GRIGLIA") == -1)
            dl.insertColumn(0, "UID_GRIGLIA", "");
        if (dl.getColumnIndex("STP_ART_VAR") == -1)
            dl.insertColumn(0, "STP_ART_VAR", "");
        if (dl.getColumnIndex("TOT_QTA_PIEDE") == -1) {
            // The foot total is summed before buildGrigliaVarianti replaces each group head's
            // DCCO_QTA with the group total, so it remains the total of the original rows.
            Double sumQta = DaoNumeric.toDouble(dl.sumColumn("DCCO_QTA", 2));
            dl.insertColumn(0, "TOT_QTA_PIEDE", sumQta);
        }

        // oldRottura is the break key of the current group. The first row of a run with a new key
        // is marked "S" and gets a fresh UID, and the following rows with the same key are marked
        // "N" and share that UID.
        String oldRottura = "";
        String uidGriglia = "";
        String curRottura;
        
        int nRow = dl.size();
        for (int z=0;z<nRow;z++) {
            
            String nDoc = DaoString.getNotNullString(dl.getValue(z, "DCCO_NUMDOC")).trim();
            String serieDoc = DaoString.getNotNullString(dl.getValue(z, "DCCO_SERIEDOC")).trim();
            String eserDoc = DaoString.getNotNullString(dl.getValue(z, "DCCO_ESERCIZIO")).trim();
            String codArt = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODART")).trim();
            String um = DaoString.getNotNullString(dl.getValue(z, "DCCO_UM")).trim();
            String codIva = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODIVA")).trim();
            
            String sc1 = DaoNumeric.toDouble(dl.getValue(z, "DCCO_SC1")).toString();
            String sc2 = DaoNumeric.toDouble(dl.getValue(z, "DCCO_SC2")).toString();
            String sc3 = DaoNumeric.toDouble(dl.getValue(z, "DCCO_SC3")).toString();
            String sc4 = DaoNumeric.toDouble(dl.getValue(z, "DCCO_SC4")).toString();
            String sc5 = DaoNumeric.toDouble(dl.getValue(z, "DCCO_SC5")).toString();
            String prezzo = DaoNumeric.toDouble(dl.getValue(z, "DCCO_PRZ_LORDO")).toString();
            
            String codStru = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODSTRUVAR")).trim();
            
            // Rows without a structure, with 0 or more than 2 levels, or not flagged
            // SV_STP_GRIGLIA "S" get no grid. Clearing the break key makes the next eligible row
            // start a new group even if its key equals the one before.
            if (codStru.equals("")) {
                oldRottura = "";
            } else {
                MaEnStrutVarianti enStru = new MaEnStrutVarianti(conn, ditta, codStru);
                int nLiv = DaoNumeric.toInteger(enStru.GetField("SV_NLIV", new Integer(0)));
                if (nLiv==0 || nLiv>2 || !enStru.GetField("SV_STP_GRIGLIA", "N").equals("S")) {
                    oldRottura="";
                } else {
                    // The key covers company, document, article, unit, VAT code, gross price and
                    // the five discounts, so rows differing only in variant codes fall into one
                    // group. Only adjacent rows are grouped, so the list must be ordered to keep
                    // them together.
                    curRottura = 
                            ditta + "|" + 
                            nDoc + "|" + 
                            serieDoc + "|" + 
                            eserDoc + "|" + 
                            codArt + "|" + 
                            um + "|" + 
                            codIva + "|" + 
                            prezzo + "|" +
                            sc1  +"|" + 
                            sc2  +"|" + 
                            sc3  +"|" + 
                            sc4  +"|" + 
                            sc5 
                            ;
                    
                    if (!curRottura.equals(oldRottura)) {
                        dl.setValue(z, "STP_ART_VAR", "S");
                        // A random 30-character id tags every row of the group so the grid builder
                        // can walk them.
                        uidGriglia = DaoString.getAlfaNumUid(30);
                        oldRottura = curRottura;
                    } else {
                        dl.setValue(z, "STP_ART_VAR", "N");
                    }
                    dl.setValue(z, "UID_GRIGLIA", uidGriglia);
                }
            }
        }
        // Grid building runs after marking because it reads STP_ART_VAR and UID_GRIGLIA.
        return buildGrigliaVarianti(conn, ditta, dl);
    }

    /**
     * For each group head ("S") builds a grid with one column per level-1 code of the article and
     * one row per level-2 code, adding a TOTALI row when two levels are used, and sums the group's
     * quantities into it. It blanks zero cells, drops empty rows, shows sigle in place of codes
     * where available, and draws the grid as text with box-drawing characters. The text goes into
     * the head's GRIGLIA_VAR, and the head's DCCO_QTA and DCCO_IMPORTO are replaced by group
     * totals.
     */
    private static DaoList buildGrigliaVarianti(Connection conn, String ditta, DaoList dl) {

        DaoSysSetupProvider ss = DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta);
        // Cell quantities use the display quantity pattern from the system setup.
        DecimalFormat df = new DecimalFormat(ss.getDispQtaFormat());
        
        int nRow = dl.size();
        for (int z=0;z<nRow;z++) {
            if (DaoString.getNotNullString(dl.getValue(z, "STP_ART_VAR")).equals("S")) {
                String uid = DaoString.getNotNullString(dl.getValue(z, "UID_GRIGLIA"));
                String codArt = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODART"));
                int nLiv = 0;
                
                StringBuilder sb = new StringBuilder();
                sb.append("SELECT DISTINCT AV_RIGAV1 R1, ");
                sb.append("       AV_CODVARV1 VAR1,");
                sb.append("       SV1_DESCRVAR DES1, ");
                sb.append("       AV_SIGLAV1 SIGLA1 ");
                sb.append(" FROM ART_VAR ");
                sb.append("  LEFT OUTER JOIN STRUT_VAR_1 ");
                sb.append("               ON ART_VAR.AV_FILTER = STRUT_VAR_1.SV1_FILTER ");
                sb.append("              AND ART_VAR.AV_CODSTRU = STRUT_VAR_1.SV1_CODSTRU ");
                sb.append("              AND ART_VAR.AV_CODVARV1 = STRUT_VAR_1.SV1_CODVAR ");
                sb.append("WHERE AV_FILTER = ? ");
                sb.append("AND   AV_CODART = ? ");
                sb.append("ORDER BY AV_RIGAV1");
                DaoQuery dq1 = new DaoQuery(conn, sb.toString());
                dq1.addParameter(1, ditta);
                dq1.addParameter(2, codArt);
                DaoList var1 = dq1.getDaoList();
                // A level counts when the first row of its distinct list, the lowest row order, is
                // not 0. A one-level structure stores row order 0 at level 2, so nLiv ends at 1.
                if (var1.size()>0 && DaoNumeric.toInteger(var1.getValue(0, 0)).intValue()!=0)
                    nLiv++;
                // Maps a level-1 code to its sigla; blank sigle are skipped so that code keeps
                // showing the code itself.
                HashMap<String, String> mapSigla1 = new HashMap<String, String>();
                for (int kvar=0;kvar<var1.size();kvar++) {
                    if (!DaoString.getNotNullString(var1.getValue(kvar, 3)).trim().equals(""))
                        mapSigla1.put(DaoString.getNotNullString(var1.getValue(kvar, 1)).trim(), 
                                DaoString.getNotNullString(var1.getValue(kvar, 3)).trim());
                }

                sb = new StringBuilder();
                sb.append("SELECT DISTINCT AV_RIGAV2 R2, ");
                sb.append("       AV_CODVARV2 VAR2,");
                sb.append("       SV2_DESCRVAR DES2, ");
                sb.append("       AV_SIGLAV2 SIGLA2 ");
                sb.append(" FROM ART_VAR ");
                sb.append("  LEFT OUTER JOIN STRUT_VAR_2 ");
                sb.append("               ON ART_VAR.AV_FILTER = STRUT_VAR_2.SV2_FILTER ");
                sb.append("              AND ART_VAR.AV_CODSTRU = STRUT_VAR_2.SV2_CODSTRU ");
                sb.append("              AND ART_VAR.AV_CODVARV2 = STRUT_VAR_2.SV2_CODVAR ");
                sb.append("WHERE AV_FILTER = ? ");
                sb.append("AND   AV_CODART = ? ");
                sb.append("ORDER BY AV_RIGAV2");
                DaoQuery dq2 = new DaoQuery(conn, sb.toString());
                dq2.addParameter(1, ditta);
                dq2.addParameter(2, codArt);
                DaoList var2 = dq2.getDaoList();
                if (var2.size()>0 && DaoNumeric.toInteger(var2.getValue(0, 0)).intValue()!=0)
                    nLiv++;
                HashMap<String, String> mapSigla2 = new HashMap<String, String>();
                for (int kvar=0;kvar<var2.size();kvar++) {
                    if (!DaoString.getNotNullString(var2.getValue(kvar, 3)).trim().equals(""))
                        mapSigla2.put(DaoString.getNotNullString(var2.getValue(kvar, 1)).trim(), 
                                DaoString.getNotNullString(var2.getValue(kvar, 3)).trim());
                }
                
                // Griglia: colonne = varianti 1, righe = varianti 2 (+ riga "TOTALI" su due livelli)

                Vector<Object[]> v = new Vector<Object[]>();
                // Column 0 holds the row labels and has an empty header; each following column is
                // named by its level-1 code so cells can be addressed by code.
                ArrayList<String> cols = new ArrayList<String>();
                
//                colonna di testa vuota
                cols.add("");
//                per le colonne prendi il codice d i liv1
                for (int k=0; k<var1.size(); k++) {
                    cols.add(DaoString.getNotNullString(var1.getValue(k, "VAR1")));
                }
                
                // With one level, var2 has a single row of empty codes, so the grid gets one row
                // that serves as both data and totals row.
                for (int k=0;k<var2.size()+(nLiv==2 ? 1 : 0);k++) {
                    Object[] row = new Object[var1.size()+1];
                    // Every cell starts at 0; the labels overwrite column 0 on the next line.
                    Arrays.fill(row, new Double(0));
                    row[0] = k==var2.size() && nLiv==2 ? "TOTALI" : DaoString.getNotNullString(var2.getValue(k, 1)) ;
                    v.add(row);
                }
                
                DaoList grl = new DaoList(v);
                grl.setColumnName(cols.toArray(new String[0]));
                
                double totQta = 0;
                double totImporto = 0;

                // Walks from the head row forward while the UID matches, which relies on the
                // group's rows being adjacent as marked above.
                for (int ngrl=z; DaoString.getNotNullString(dl.getValue(ngrl, "UID_GRIGLIA")).equals(uid); ngrl++) {
                    String v1 = DaoString.getNotNullString(dl.getValue(ngrl, "DCCO_CODVAR1"));
                    String v2 = DaoString.getNotNullString(dl.getValue(ngrl, "DCCO_CODVAR2"));
                    Double qta = DaoNumeric.toDouble(dl.getValue(ngrl, "DCCO_QTA"));
                    Double importo = DaoNumeric.toDouble(dl.getValue(ngrl, "DCCO_IMPORTO"));
                    
                    totQta += qta;
                    totImporto += importo;
                    
                    // The cell row is found by matching the level-2 code, and the column by the
                    // level-1 code used as column name. A level-2 code not found adds to the
                    // totals but to no cell.
                    if (nLiv!=1) {
                        for (int r=0;r<var2.size(); r++) {
                            if (DaoString.getNotNullString(var2.getValue(r, "VAR2")).equals(v2)) {
                                grl.setValue(r, v1, DaoNumeric.toDouble(grl.getValue(r, v1)) + qta);
                                break;
                            }
                        }
                    } else {
                        // With one level every quantity goes into the single row 0.
                        grl.setValue(0, v1, DaoNumeric.toDouble(grl.getValue(0, v1)) + qta);
                    }
                }

                // Writes each column's sum into the last row. In the two-level case that is
                // TOTALI, still 0, so the sum equals the data rows: 2 and 3 give 5.
                for (int kk=1;kk<grl.getColumnCount();kk++) {
                    Double tot = DaoNumeric.toDouble(grl.sumColumn(kk, 2));
                    grl.setValue(grl.size()-1, kk, tot);
                }
                
                // format number
                for (int kk=0;kk<grl.size();kk++) {
                    for (int zz=1;zz<grl.getColumnCount();zz++) {
                        Double val = DaoNumeric.toDouble(grl.getValue(kk, zz));
                        // Zero cells become blank strings; after this all quantity cells are text,
                        // which the empty-row check below relies on.
                        grl.setValue(kk, zz, val.compareTo(0.)==0 ? "" : df.format(val));
                    }
                }
                
                // Goes bottom-up so removals do not shift rows still to be checked, and starts at
                // size-2 so the last (totals) row is always kept.
                int nRowGrl=grl.size();
                for (int row=nRowGrl-2; row>=0; row--) {
                    boolean empty = true;
                    for (int col=1; col<grl.getColumnCount();col++) {
                        if (!DaoString.getNotNullString(grl.getValue(row, col)).trim().equals("")) {
                            empty = false;
                            break;
                        }
                    }
                    if (empty)
                        grl.remove(row);
                }
                
                // colnames->sigla1
                for (int kvar=1;kvar<grl.getColumnCount();kvar++) {
                    // Headers are swapped for sigle only now, because summing addressed the cells
                    // by code as column name.
                    String col = DaoString.getNotNullString(grl.getColumnName(kvar));
                    if (mapSigla1.containsKey(col))
                        grl.setColumnName(kvar, mapSigla1.get(col));
                }

                // row cd var->sigla2
                for (int kvar=0;kvar<grl.size()-1;kvar++) {
                    // The last row is excluded so the TOTALI label, or the single one-level row,
                    // keeps its label.
                    String col = DaoString.getNotNullString(grl.getValue(kvar, 0));
                    if (mapSigla2.containsKey(col))
                        grl.setValue(kvar, 0, mapSigla2.get(col));
                }
                
                // Each column's width is the longest of its header and cell texts, so all lines of
                // the table align.
                int[] largh = new int[grl.getColumnCount()];
                for (int kk=0;kk<largh.length;kk++) {
                    largh[kk] = DaoString.getNotNullString(grl.getColumnName(kk)).length();
                }
                for (int kk=0;kk<grl.size();kk++) {
                    for (int zz=0;zz<grl.getColumnCount();zz++) {
                        largh[zz] = Math.max(DaoString.getNotNullString(grl.getValue(kk, zz)).length(), largh[zz]);
                    }
                }
                
                sb = new StringBuilder();
                StringBuilder sbDivInizio = new StringBuilder();
                StringBuilder sbDivTesta = new StringBuilder();
                StringBuilder sbDivPiede = new StringBuilder();

                // The first line of the grid is the article description.
                MaEnArticolo enArt = new MaEnArticolo(conn, ditta, codArt);
                sb.append(enArt.GetField("AR_DESCR", "")).append(System.lineSeparator());
                
                // Top border: "─" repeated to each width, "┬" between columns, with the trailing
                // "┬" removed. With one level the label column is skipped in every line.
                for (int kk=0;kk<grl.getColumnCount();kk++) {
                    if (kk==0 && nLiv==1) continue;
                    sbDivInizio.append(StringUtils.repeat("\u2500",largh[kk])).append("\u252c");
                }

                sb.append(sbDivInizio.deleteCharAt(sbDivInizio.length()-1));
                sb.append(System.lineSeparator());
                
                for (int kk=0;kk<grl.getColumnCount();kk++) {
                    if (kk==0 && nLiv==1) continue;
                    sbDivInizio.append(StringUtils.repeat("\u2500",largh[kk])).append("\u252c");

                    // The header row centres the names between "│" separators, while the middle
                    // ("┼") and bottom ("┴") borders are built with the same widths.
                    sb.append(StringUtils.center(DaoString.getNotNullString(grl.getColumnName(kk)),largh[kk])).append("\u2502");
                    
                    sbDivTesta.append(StringUtils.repeat("\u2500",largh[kk])).append("\u253c");
                    sbDivPiede.append(StringUtils.repeat("\u2500",largh[kk])).append("\u2534");
                }
                // Removes the trailing "│" from the header line.
                sb.deleteCharAt(sb.length()-1);
                sb.append(System.lineSeparator());

                sb.append(sbDivTesta.deleteCharAt(sbDivTesta.length()-1).toString());
                sb.append(System.lineSeparator());

                // Labels are padded with padr and quantities with padl to the column width, each
                // followed by "│" and the last one removed.
                for (int r=0;r<grl.size();r++) {
                    for (int kk=0;kk<grl.getColumnCount();kk++) {
                        if (kk==0 && nLiv==1) continue; 
                        String val = DaoString.getNotNullString(grl.getValue(r, kk));
                        if (kk==0)
                            sb.append(DaoString.padr(val, largh[kk],' ')).append("\u2502");
                        else
                            sb.append(DaoString.padl(val, largh[kk],' ')).append("\u2502");
                    }
                    sb.deleteCharAt(sb.length()-1);
                    // Puts a "┼" separator before the last (totals) row; with a single row, size-2
                    // is -1 so no separator is drawn.
                    if (r==grl.size()-2) {
                        sb.append(System.lineSeparator());
                        sb.append(sbDivTesta.toString());
                    }
                    sb.append(System.lineSeparator());
                }
                sb.append(sbDivPiede.deleteCharAt(sbDivPiede.length()-1).toString());
                sb.append(System.lineSeparator());

                // Only the head row gets the grid and totals: group rows with quantities 2 and 3
                // leave the head with DCCO_QTA 5, and the other rows keep their own values.
                dl.setValue(z, "GRIGLIA_VAR", sb.toString());
                dl.setValue(z, "DCCO_QTA", new Double(totQta));
                dl.setValue(z, "DCCO_IMPORTO", new Double(totImporto));
            }
        }
        return dl;
    }
    /**
     * Gestione codice articolo univoco variante (barcode applicata alla griglia varinati)
     * @param conn la connessione
     * @param ditta la ditto/sessione
     * @param codArticolo il codice articolo da ricercare
     * @param codVar1 il codice variante 1
     * @param codVar2 il codice variante 2
     * @param codVar3 il codice variante 3
     * @param codVar4 il codice variante 4
     * @return il codcie articolo visibile nel caso siva tovato un codice univoco "CVAR", altrimenti il codice articolo originale
     */
    public static String getCodiceArticoloVariante(Connection conn, String ditta, String codArticolo, String codVar1, String codVar2, String codVar3, String codVar4) {
        
        // Returns the article code unless the shared setting STP_COD_VARIANTE is "S" and level 1
        // has a code. In that case the first ART_BCODE code of type "CVAR" matching all four level
        // codes is returned instead, falling back to the article code when none is found.
        String result = codArticolo;
        
        if (UtSingletonObjectProvider.getEnFissi().GetField("STP_COD_VARIANTE", "N").equals("S")) {
            // Nulls become empty strings so the equality conditions also match barcodes stored
            // with empty codes for unused levels.
            codVar1 = DaoString.getNotNullString(codVar1);
            codVar2 = DaoString.getNotNullString(codVar2);
            codVar3 = DaoString.getNotNullString(codVar3);
            codVar4 = DaoString.getNotNullString(codVar4);
            
            if (codVar1.length()>0) {
                DaoQuery dq = new DaoQuery(conn, 
                        "SELECT AB_CODBAR FROM ART_BCODE WHERE AB_FILTER=? AND AB_CODART=? AND AB_CODTIPO=? AND AB_CODVAR1=? AND AB_CODVAR2=? AND AB_CODVAR3=? AND AB_CODVAR4=? FETCH FIRST ROW ONLY");
                dq.addParameter(1, ditta);
                dq.addParameter(2, codArticolo);
                dq.addParameter(3, "CVAR");
                dq.addParameter(4, codVar1);
                dq.addParameter(5, codVar2);
                dq.addParameter(6, codVar3);
                dq.addParameter(7, codVar4);
                Object[] row = dq.getRow();
                if (row != null)
                    result = DaoString.getNotNullString(row[0]);
            }
        }
        
        return result;
    }
}
