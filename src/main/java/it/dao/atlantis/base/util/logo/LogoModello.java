package it.dao.atlantis.base.util.logo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Modello del foglio logo: tela con sfondo, immagine di fondo (raster
 * modificabile), elementi vettoriali (z-order), selezione multipla e
 * cronologia undo/redo basata su snapshot.
 *
 * La cronologia memorizza anche l'immagine di fondo: gli snapshot condividono
 * il raster fintanto che il fondo non viene modificato (copy-on-write grazie a
 * {@link #iniziaTrattoRaster()}), quindi il costo in memoria resta basso.
 */
public class LogoModello {

	/**
	 * Maximum number of snapshots kept in the undo stack. The oldest ones are dropped first.
	 */
	private static final int MAX_UNDO = 60;
	/** Limite indipendente per i raster distinti in cronologia (ogni fondo = una tela intera). */
	private static final int MAX_UNDO_RASTER = 12;

	/**
	 * Snapshot of the sheet. The elementi field holds private copies, while fondo is shared by
	 * reference with the live model and other snapshots.
	 */
	private static class Stato {
		final int larghezza;
		final int altezza;
		final Color sfondo;
		final BufferedImage fondo;
		final List<LogoElemento> elementi;
		/**
		 * Compact key for the whole state. Two states with the same firma are treated as
		 * unchanged.
		 */
		final String firma;

		Stato(int larghezza, int altezza, Color sfondo, BufferedImage fondo, List<LogoElemento> elementi, String firma) {
			this.larghezza = larghezza;
			this.altezza = altezza;
			this.sfondo = sfondo;
			this.fondo = fondo;
			this.elementi = elementi;
			this.firma = firma;
		}
	}

	public interface Listener {
		/** Il disegno e' cambiato (ridisegna). */
		void modelloCambiato(boolean dura);

		/** Cambia solo la selezione (nessuna modifica). */
		void selezioneCambiata();
	}

	private int larghezza;
	private int altezza;
	private Color coloreSfondo = Color.WHITE;
	private BufferedImage fondo;

	private final List<LogoElemento> elementi = new ArrayList<LogoElemento>();
	private final List<LogoElemento> selezione = new ArrayList<LogoElemento>();

	private final List<Listener> listeners = new ArrayList<Listener>();

	private final Deque<Stato> undo = new ArrayDeque<Stato>();
	private final Deque<Stato> redo = new ArrayDeque<Stato>();
	private Stato corrente;
	private String firmaSalvata;

	public LogoModello(int larghezza, int altezza) {
		this.larghezza = Math.max(1, larghezza);
		this.altezza = Math.max(1, altezza);
		this.fondo = LogoIO.creaVuota(this.larghezza, this.altezza);
		// The initial state counts as saved, so a new model is not dirty.
		this.corrente = creaStato();
		this.firmaSalvata = corrente.firma;
	}

	// ---------- proprieta' di base ----------

	public int getLarghezza() {
		return larghezza;
	}

	public int getAltezza() {
		return altezza;
	}

	public Color getColoreSfondo() {
		return coloreSfondo;
	}

	public void setColoreSfondo(Color colore) {
		this.coloreSfondo = colore == null ? Color.WHITE : colore;
	}

	public BufferedImage getFondo() {
		return fondo;
	}

	public List<LogoElemento> getElementi() {
		return elementi;
	}

	// ---------- listener ----------

	public void addListener(Listener l) {
		if (l != null && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeListener(Listener l) {
		listeners.remove(l);
	}

	public void fireModelloCambiato(boolean dura) {
		for (int z = 0; z < listeners.size(); z++) {
			listeners.get(z).modelloCambiato(dura);
		}
	}

	public void fireSelezioneCambiata() {
		for (int z = 0; z < listeners.size(); z++) {
			listeners.get(z).selezioneCambiata();
		}
	}

	/** Avvisa i listener che il disegno e' cambiato senza creare uno snapshot. */
	public void fireModificaTransitoria() {
		fireModelloCambiato(false);
	}

	// ---------- stato / undo-redo ----------

	private Stato creaStato() {
		List<LogoElemento> copie = new ArrayList<LogoElemento>(elementi.size());
		StringBuilder firma = new StringBuilder();
		firma.append(larghezza).append('x').append(altezza).append(';');
		firma.append(coloreSfondo == null ? 0 : coloreSfondo.getRGB()).append(';');
		// The background counts by object identity. Drawing in place on the same raster leaves
		// firma unchanged, which is why iniziaTrattoRaster swaps in a new object before a raster
		// edit.
		firma.append(System.identityHashCode(fondo)).append(';');
		for (int z = 0; z < elementi.size(); z++) {
			LogoElemento el = elementi.get(z);
			// Copies are stored so that later edits to the live elements don't alter the snapshot.
			copie.add(el.copia());
			firma.append(el.firma()).append('|');
		}
		return new Stato(larghezza, altezza, coloreSfondo, fondo, copie, firma.toString());
	}

	private void applica(Stato s) {
		larghezza = s.larghezza;
		altezza = s.altezza;
		coloreSfondo = s.sfondo;
		fondo = s.fondo;
		elementi.clear();
		for (int z = 0; z < s.elementi.size(); z++) {
			// The elements are copied again, so the same snapshot can be applied repeatedly across
			// undo and redo.
			elementi.add(s.elementi.get(z).copia());
		}
		// The selection referred to the replaced instances, so it is emptied.
		selezione.clear();
	}

	/**
	 * Registra lo stato corrente come nuovo punto di undo (e svuota il redo).
	 * Se lo stato non e' cambiato avvisa solo i listener.
	 */
	public void commit(boolean dura) {
		Stato nuovo = creaStato();
		// If nothing changed, no snapshot is taken and the redo stack is kept. Listeners are still
		// notified.
		if (corrente != null && nuovo.firma.equals(corrente.firma)) {
			fireModelloCambiato(dura);
			return;
		}
		if (corrente != null) {
			undo.push(corrente);
		}
		// A real change starts a new branch, so the redo steps are discarded.
		redo.clear();
		corrente = nuovo;
		limitaCronologia();
		fireModelloCambiato(dura);
	}

	private void limitaCronologia() {
		// push adds at the head, so removeLast drops the oldest snapshots.
		while (undo.size() > MAX_UNDO) {
			undo.removeLast();
		}
		// Ogni raster distinto in cronologia pesa in RAM quanto una tela intera:
		// tetto separato sul loro numero.
		while (contaFondiDistinti() > MAX_UNDO_RASTER && !undo.isEmpty()) {
			undo.removeLast();
		}
	}

	/**
	 * Counts the distinct rasters across undo, redo and the current state, by object identity.
	 */
	private int contaFondiDistinti() {
		Set<Integer> id = new HashSet<Integer>();
		for (Stato s : undo) {
			id.add(System.identityHashCode(s.fondo));
		}
		for (Stato s : redo) {
			id.add(System.identityHashCode(s.fondo));
		}
		if (corrente != null) {
			id.add(System.identityHashCode(corrente.fondo));
		}
		return id.size();
	}

	public boolean canUndo() {
		return !undo.isEmpty();
	}

	public boolean canRedo() {
		return !redo.isEmpty();
	}

	public void undo() {
		if (undo.isEmpty()) {
			return;
		}
		Stato s = undo.pop();
		// The current state goes to redo before the older one is applied, so redo can return to
		// it.
		redo.push(corrente);
		applica(s);
		// The popped snapshot itself becomes current. Its firma is what isDirty compares against.
		corrente = s;
		fireModelloCambiato(true);
		fireSelezioneCambiata();
	}

	public void redo() {
		if (redo.isEmpty()) {
			return;
		}
		Stato s = redo.pop();
		undo.push(corrente);
		applica(s);
		corrente = s;
		fireModelloCambiato(true);
		fireSelezioneCambiata();
	}

	/** Vero se ci sono modifiche non salvate rispetto all'ultimo salvataggio. */
	public boolean isDirty() {
		// Dirtiness comes from comparing firma, so undoing back to the saved state makes the model
		// clean again.
		return corrente != null && !corrente.firma.equals(firmaSalvata);
	}

	public void setSaved() {
		if (corrente != null) {
			firmaSalvata = corrente.firma;
		}
	}

	// ---------- elementi ----------

	public void aggiungiElemento(LogoElemento el) {
		// This does not commit. The caller must call commit to record an undo point.
		if (el != null) {
			elementi.add(el);
		}
	}

	public void rimuoviElemento(LogoElemento el) {
		elementi.remove(el);
		selezione.remove(el);
	}

	/** Elimina tutti gli elementi selezionati (commit strutturale). */
	public void rimuoviSelezione() {
		if (selezione.isEmpty()) {
			return;
		}
		elementi.removeAll(selezione);
		selezione.clear();
		commit(true);
		fireSelezioneCambiata();
	}

	public void portaAvanti(LogoElemento el) {
		int i = elementi.indexOf(el);
		// Moving toward the end of the list means the element is drawn later, on top of the
		// others.
		if (i >= 0 && i < elementi.size() - 1) {
			elementi.remove(i);
			elementi.add(i + 1, el);
		}
	}

	public void portaIndietro(LogoElemento el) {
		int i = elementi.indexOf(el);
		if (i > 0) {
			elementi.remove(i);
			elementi.add(i - 1, el);
		}
	}

	public void portaInPrimoPiano(LogoElemento el) {
		if (elementi.remove(el)) {
			elementi.add(el);
		}
	}

	public void portaInFondo(LogoElemento el) {
		if (elementi.remove(el)) {
			elementi.add(0, el);
		}
	}

	/** Elemento in cima al punto (coordinate tela), o null. */
	public LogoElemento elementoIn(Point p, int tolleranza) {
		// The scan runs from the last element because it is drawn on top and should win the hit
		// test.
		for (int z = elementi.size() - 1; z >= 0; z--) {
			if (elementi.get(z).contiene(p, tolleranza)) {
				return elementi.get(z);
			}
		}
		return null;
	}

	/** Elementi intersecati dal rettangolo (per la selezione a rubber-band). */
	public List<LogoElemento> elementiIn(Rectangle area) {
		List<LogoElemento> risultato = new ArrayList<LogoElemento>();
		for (int z = 0; z < elementi.size(); z++) {
			LogoElemento el = elementi.get(z);
			Rectangle r = el.getBounds();
			// Zero-width or zero-height bounds, such as a straight horizontal line, are widened to
			// 1 so that intersects can match them.
			if (r.width < 1) {
				r.width = 1;
			}
			if (r.height < 1) {
				r.height = 1;
			}
			if (area.intersects(r)) {
				risultato.add(el);
			}
		}
		return risultato;
	}

	// ---------- selezione ----------

	public List<LogoElemento> getSelezione() {
		return selezione;
	}

	/** Elemento "primario" (primo della selezione), o null. */
	public LogoElemento getPrimario() {
		return selezione.isEmpty() ? null : selezione.get(0);
	}

	public boolean isSelezionato(LogoElemento el) {
		return selezione.contains(el);
	}

	public void seleziona(LogoElemento el, boolean aggiungi) {
		if (el == null) {
			pulisciSelezione();
			return;
		}
		if (aggiungi) {
			// In additive mode this toggles the element. A newly added element goes to the front
			// and becomes the primary one.
			if (selezione.contains(el)) {
				selezione.remove(el);
			} else {
				selezione.add(0, el);
			}
		} else {
			// This avoids firing an event when the selection would not change.
			if (selezione.size() == 1 && selezione.get(0) == el) {
				return;
			}
			selezione.clear();
			selezione.add(el);
		}
		fireSelezioneCambiata();
	}

	/** Sostituisce la selezione (es. dal rettangolo di selezione a rubber-band). */
	public void setSelezione(List<LogoElemento> sel) {
		selezione.clear();
		if (sel != null) {
			selezione.addAll(sel);
		}
		fireSelezioneCambiata();
	}

	public void pulisciSelezione() {
		if (selezione.isEmpty()) {
			return;
		}
		selezione.clear();
		fireSelezioneCambiata();
	}

	// ---------- fondo raster ----------

	/**
	 * Prepara il fondo ad una modifica raster distruttiva (es. fusione
	 * elementi): sostituisce il raster condiviso con una copia, cosi' gli
	 * snapshot dell'undo restano intatti.
	 */
	public void iniziaTrattoRaster() {
		// Must run before any drawing on fondo. Otherwise the shared raster is altered under the
		// undo snapshots.
		fondo = LogoIO.copia(fondo);
	}

	/** Grafica sul fondo (coordinate tela). Dopo l'uso chiamare {@link #commit(boolean)}. */
	public Graphics2D graficaFondo() {
		Graphics2D g = fondo.createGraphics();
		LogoIO.applicaHint(g);
		return g;
	}

	/**
	 * Fonde definitivamente nell'immagine di fondo gli elementi selezionati
	 * (se non c'e' selezione, tutti). Gli elementi fusi vengono rimossi.
	 */
	public void fondiNelloSfondo() {
		// Copies are taken because elementi and selezione are modified further down.
		List<LogoElemento> daFondere = selezione.isEmpty() ? new ArrayList<LogoElemento>(elementi) : new ArrayList<LogoElemento>(selezione);
		if (daFondere.isEmpty()) {
			return;
		}
		iniziaTrattoRaster();
		Graphics2D g = graficaFondo();
		// The loop walks elementi, not daFondere, so merged elements are painted in their z-order.
		for (int z = 0; z < elementi.size(); z++) {
			LogoElemento el = elementi.get(z);
			if (daFondere.contains(el)) {
				el.disegna(g);
			}
		}
		g.dispose();
		elementi.removeAll(daFondere);
		selezione.clear();
		commit(true);
		fireSelezioneCambiata();
	}

	// ---------- tela ----------

	public void ridimensionaTela(int larghezza, int altezza) {
		this.larghezza = Math.max(1, larghezza);
		this.altezza = Math.max(1, altezza);
		this.fondo = LogoIO.ridimensionaTela(fondo, this.larghezza, this.altezza);
		commit(true);
	}

	/** Nuovo documento con un'immagine di fondo: svuota elementi e cronologia. */
	public void impostaSfondoDaImmagine(BufferedImage immagine) {
		// The image must not be null. The canvas takes its exact size.
		this.larghezza = immagine.getWidth();
		this.altezza = immagine.getHeight();
		this.fondo = LogoIO.copia(immagine);
		this.elementi.clear();
		this.selezione.clear();
		// History is reset and the new document counts as saved, so it is not dirty.
		azzeraCronologia();
	}

	private void azzeraCronologia() {
		undo.clear();
		redo.clear();
		corrente = creaStato();
		firmaSalvata = corrente.firma;
		fireModelloCambiato(true);
		fireSelezioneCambiata();
	}

	// ---------- esportazione ----------

	/** Immagine finale (sfondo di foglio + fondo + elementi), senza griglia ne' selezione. */
	public BufferedImage rendiImmagine() {
		// The output has no alpha. Transparent areas of fondo end up as coloreSfondo.
		BufferedImage img = new BufferedImage(larghezza, altezza, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		LogoIO.applicaHint(g);
		g.setColor(coloreSfondo == null ? Color.WHITE : coloreSfondo);
		g.fillRect(0, 0, larghezza, altezza);
		disegnaContenuto(g);
		g.dispose();
		return img;
	}

	public void disegnaContenuto(Graphics2D g) {
		if (fondo != null) {
			g.drawImage(fondo, 0, 0, null);
		}
		for (int z = 0; z < elementi.size(); z++) {
			elementi.get(z).disegna(g);
		}
	}
}
