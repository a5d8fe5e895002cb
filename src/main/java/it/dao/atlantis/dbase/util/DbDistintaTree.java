/*
 * Shows a bill of materials as a fully expanded JTree. setDistinta reads the head record, builds
 * the root and hands it to aggiungiComponenti, which adds one node per component and recurses into
 * the bill named by that component's article. The set ramo holds the codes on the path from the
 * root to the current node. A code is added before descending and removed after, so a bill already
 * on the path becomes a placeholder leaf. A bill reached through separate branches is still
 * expanded in each of them.
 */
package it.dao.atlantis.dbase.util;

import it.dao.atlantis.dbase.data.entity.DbEnDistintaBase;
import it.dao.atlantis.dbase.data.entity.DbEnDistintaBaseComponente;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Struttura ad albero di una distinta base: ogni componente mostra codice, descrizione, quantita'
 * (con scarto e sfrido) e unita' di misura; un componente che ha a sua volta una distinta
 * (AR_CODDBASE) ne mostra i componenti. Una distinta gia' presente nel ramo non viene ripetuta,
 * cosi' una distinta che contiene se stessa non manda in ciclo la costruzione.
 */
public class DbDistintaTree extends JInternalFrame {

	/**
	 * The empty root lets the frame open before setDistinta, which replaces the whole model.
	 */
	private final JTree p_tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode("")));

	public DbDistintaTree() {
		// Arguments are resizable, closable, maximizable, iconifiable, all true.
		super("Struttura distinta base", true, true, true, true);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(p_tree), BorderLayout.CENTER);
		setSize(600, 500);
	}

	/** Costruisce e mostra l'albero della distinta indicata. */
	public void setDistinta(String codDist) {
		// A single shared connection serves every nested read; it is not closed here.
		Connection conn = DaoSingletonObjectProvider.getConnection();
		DbEnDistintaBase enDist = new DbEnDistintaBase(conn, codDist);
		String descr = DaoString.getNotNullString(enDist.GetField("DB_DESCR", "")).trim();
		setTitle("Struttura distinta base: " + codDist + (descr.isEmpty() ? "" : " - " + descr));
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(codDist + (descr.isEmpty() ? "" : " - " + descr));
		Set<String> ramo = new HashSet<String>();
		// Seeding the root code flags a component that leads back to the top bill.
		ramo.add(codDist);
		aggiungiComponenti(conn, root, enDist, ramo);
		p_tree.setModel(new DefaultTreeModel(root));
		// getRowCount grows as rows expand, so the loop also reaches rows revealed by earlier
		// expansions and opens every level.
		for (int i = 0; i < p_tree.getRowCount(); i++) {
			p_tree.expandRow(i);
		}
	}

	private void aggiungiComponenti(Connection conn, DefaultMutableTreeNode padre, DbEnDistintaBase enDist, Set<String> ramo) {
		// Up to five decimals with grouping, following the default locale; 2.50 prints as "2.5".
		DecimalFormat df = new DecimalFormat("#,##0.#####");
		// Components are indexed from 1 to Count inclusive.
		for (int z = 1; z <= enDist.Componenti().Count(); z++) {
			DbEnDistintaBaseComponente enComp = enDist.Componenti().Item(z);
			String codArt = DaoString.getNotNullString(enComp.GetField("DBC_CODART", "")).trim();
			StringBuilder var = new StringBuilder();
			// Empty variants are skipped; variants "R", "", "XL", "" give " [R/XL]", and none give
			// nothing.
			for (int v = 1; v <= 4; v++) {
				String cv = DaoString.getNotNullString(enComp.GetField("DBC_CODVAR" + v, "")).trim();
				if (!cv.isEmpty()) {
					var.append(var.length() == 0 ? " [" : "/").append(cv);
				}
			}
			if (var.length() > 0) {
				var.append("]");
			}
			double qta = DaoNumeric.toDouble(enComp.GetField("DBC_QTA_UMB"));
			double scarto = DaoNumeric.toDouble(enComp.GetField("DBC_PERCSCARTO"));
			double sfrido = DaoNumeric.toDouble(enComp.GetField("DBC_PERCSFRIDO"));
			// The article record supplies the description and AR_CODDBASE, the bill to descend
			// into.
			MaEnArticolo enArt = new MaEnArticolo(conn, codArt);
			String descr = DaoString.getNotNullString(enArt.GetField("AR_DESCR", "")).trim();
			String um = DaoString.getNotNullString(enComp.GetField("DBC_UM_UMB", "")).trim();
			StringBuilder testo = new StringBuilder(codArt).append(var);
			if (!descr.isEmpty()) {
				testo.append(" - ").append(descr);
			}
			testo.append("  Qta ").append(df.format(qta)).append(um.isEmpty() ? "" : " " + um);
			// Shown only when at least one is non-zero, e.g. "  Qta 2 PZ (scarto 5%, sfrido 0%)".
			if (scarto != 0 || sfrido != 0) {
				testo.append(" (scarto ").append(df.format(scarto)).append("%, sfrido ").append(df.format(sfrido)).append("%)");
			}
			DefaultMutableTreeNode nodo = new DefaultMutableTreeNode(testo.toString());
			padre.add(nodo);
			String codSotto = DaoString.getNotNullString(enArt.GetField("AR_CODDBASE", "")).trim();
			if (!codSotto.isEmpty()) {
				// A bill already on the path gets a placeholder child instead of a descent.
				if (ramo.contains(codSotto)) {
					nodo.add(new DefaultMutableTreeNode("Distinta " + codSotto + " gia' presente nel ramo"));
				} else {
					ramo.add(codSotto);
					aggiungiComponenti(conn, nodo, new DbEnDistintaBase(conn, codSotto), ramo);
					// Removing after the call keeps ramo to ancestors only, so sibling branches
					// can expand the same bill.
					ramo.remove(codSotto);
				}
			}
		}
	}
}
