package it.dao.atlantis.base.util.packinglist;

import it.dao.tree.DaoMutableTreeNode;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/**
 * Gestore drag-and-drop dell'albero colli.
 *
 * L'albero contiene sia nodi-contenitore sia nodi-riga merce: e' possibile trascinare
 * contenitori oppure una o piu' righe merce. Le operazioni reali sono delegate al
 * {@link PackingListPanel}.
 *
 * {@code COPY} imballa righe dal tavolo in un contenitore; {@code MOVE} raggruppa/sposta colli e righe.
 */
class PackingAlberoTransferHandler extends TransferHandler {

	public static final long serialVersionUID = 1L;

	private final PackingListPanel pannello;

	PackingAlberoTransferHandler(PackingListPanel pannello) {
		this.pannello = pannello;
	}

	@Override
	public int getSourceActions(JComponent c) {
		// Only MOVE is offered as a source action; canImport later switches the drop to COPY when
		// the payload comes from the table (origin 0).
		return MOVE;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		// Read-only panels and non-tree components start no drag; returning null cancels the
		// export.
		if (pannello.isReadOnly() || !(c instanceof JTree)) {
			return null;
		}
		JTree albero = (JTree) c;
		TreePath[] percorsi = albero.getSelectionPaths();
		if (percorsi == null || percorsi.length == 0) {
			return null;
		}

		List<PackingContenitore> contenitori = new ArrayList<PackingContenitore>();
		List<PackingRigaImballata> righe = new ArrayList<PackingRigaImballata>();

		for (int i = 0; i < percorsi.length; i++) {
			Object nodo = percorsi[i].getLastPathComponent();
			// Non-DaoMutableTreeNode selections are skipped, so a selection of only such nodes
			// yields no drag.
			if (!(nodo instanceof DaoMutableTreeNode)) {
				continue;
			}
			Object oggetto = ((DaoMutableTreeNode) nodo).getUserObject();
			if (oggetto instanceof PackingContenitore) {
				PackingContenitore contenitore = (PackingContenitore) oggetto;
				// The root is fictitious and never dragged, even when it is part of the selection.
				if (!contenitore.isRadice()) {
					contenitori.add(contenitore);
				}
			} else if (oggetto instanceof PackingRigaImballata) {
				righe.add((PackingRigaImballata) oggetto);
			}
		}

		// Se sono selezionati sia un contenitore sia una sua discendenza (es. selezione via maiusc),
		// la discendenza viene ignorata: essa si sposta al seguito del contenitore.
		rimuoviDiscendentiRidondanti(contenitori);

		// Empty after filtering (for example only the root selected) means nothing to drag.
		if (contenitori.isEmpty() && righe.isEmpty()) {
			return null;
		}

		PackingTransferable.Payload payload = PackingTransferable.Payload.daAlbero(pannello.getIdPannello(), contenitori, righe);
		setDragImage(pannello.creaImmagineDrag(payload.getDescrizione()));
		// Offsets the drag image by 12x12 pixels from the pointer.
		setDragImageOffset(new Point(12, 12));
		return new PackingTransferable(payload);
	}

	/**
	 * Rimuove dalla lista dei contenitori trascinati quelli discendenti da un altro contenitore
	 * anch'esso presente nella lista.
	 */
	private void rimuoviDiscendentiRidondanti(List<PackingContenitore> contenitori) {
		// Removals are collected first and applied after both loops, since removing from the list
		// while iterating it would throw ConcurrentModificationException.
		List<PackingContenitore> daRimuovere = new ArrayList<PackingContenitore>();
		for (PackingContenitore candidato : contenitori) {
			for (PackingContenitore altro : contenitori) {
				// The identity check skips the candidate itself; contiene only looks at
				// descendants, so a container never matches itself anyway.
				if (altro != candidato && altro.contiene(candidato)) {
					daRimuovere.add(candidato);
					break;
				}
			}
		}
		contenitori.removeAll(daRimuovere);
	}

	/**
	 * Left empty on purpose: the actual move is done by pannello.sposta during import, so the
	 * source must not remove anything again here.
	 */
	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {
		// nessuna rimozione dall'origine
	}

	@Override
	public boolean canImport(TransferSupport support) {
		if (!support.isDrop() || pannello.isReadOnly()) {
			return false;
		}
		if (!support.isDataFlavorSupported(PackingTransferable.FLAVOR_PACKING)) {
			return false;
		}

		PackingTransferable.Payload payload = pannello.leggiPayload(support);
		// Payloads from another panel are refused by comparing panel ids, so trees cannot exchange
		// containers.
		if (payload == null || !pannello.getIdPannello().equals(payload.getIdPannello())) {
			return false;
		}

		// The cast assumes this handler is installed only on a JTree; any other drop location type
		// would throw ClassCastException.
		JTree.DropLocation posizione = (JTree.DropLocation) support.getDropLocation();
		if (posizione == null || posizione.getPath() == null) {
			support.setShowDropLocation(false);
			return false;
		}
		PackingContenitore destinazione = pannello.contenitoreBersaglio(posizione.getPath());
		if (destinazione == null) {
			support.setShowDropLocation(false);
			return false;
		}

		if (payload.getOrigine() == 0) {
			/* Dal tavolo: imballa le righe in un contenitore reale (non nella radice) */
			if (destinazione.isRadice()) {
				support.setShowDropLocation(false);
				return false;
			}
			support.setDropAction(COPY);
			return true;
		}

		// dall'albero: riorganizza i colli trascinati nel contenitore di destinazione.
		List<PackingContenitore> contenitori = payload.getContenitori();
		for (int i = 0; i < contenitori.size(); i++) {
			PackingContenitore contenitore = contenitori.get(i);
			// Dropping a container onto itself or into its own subtree would create a cycle in the
			// tree.
			if (contenitore == destinazione || contenitore.contiene(destinazione)) {
				support.setShowDropLocation(false);
				return false; // non si puo' spostare in se stessi o in una propria discendenza
			}
			if (contenitore.getPadre() == destinazione) {
				support.setShowDropLocation(false);
				return false; // spostare un collo nel suo padre attuale non cambia nulla
			}
		}
		List<PackingRigaImballata> righe = payload.getRigheImballate();
		for (int i = 0; i < righe.size(); i++) {
			// Checked per row, so a payload with only containers may still target the root.
			if (destinazione.isRadice() || righe.get(i).getContenitore() == destinazione) {
				support.setShowDropLocation(false);
				return false; // le righe non vanno nella radice ne' nel collo in cui gia' stanno
			}
		}
		support.setDropAction(MOVE);
		return true;
	}

	@Override
	public boolean importData(TransferSupport support) {
		// Runs the same checks again, because the drop can be delivered without a fresh canImport
		// call.
		if (!canImport(support)) {
			return false;
		}
		PackingTransferable.Payload payload = pannello.leggiPayload(support);
		JTree.DropLocation posizione = (JTree.DropLocation) support.getDropLocation();
		PackingContenitore destinazione = pannello.contenitoreBersaglio(posizione.getPath());
		if (payload == null || destinazione == null) {
			return false;
		}

		// Origin 0 is the table (pack rows); any other value is treated as a move inside the tree.
		return payload.getOrigine() == 0
				? pannello.imballa(payload, destinazione)
				: pannello.sposta(payload, destinazione);
	}

}
