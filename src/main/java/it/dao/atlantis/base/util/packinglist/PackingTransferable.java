/*
 * Carries packing objects between drag sources and targets within one JVM: a single Payload
 * instance is handed over by reference through FLAVOR_PACKING, with a short text fallback through
 * the string flavor. A Payload is built only through its two factories: daTabella for document
 * lines with parallel quantities, and daAlbero for containers and packed portions. It records its
 * origin and source panel id so that receivers can check both. Lists are exposed read-only, and
 * lists or arrays that are absent are replaced by empty ones, so readers never meet null.
 */
package it.dao.atlantis.base.util.packinglist;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Trasporto drag&drop dell'imballaggio tramite un flavor in-JVM
 * ({@code application/x-java-jvm-local-objectref}) che mantiene le
 * {@link PackingContenitore}, le {@link PackingRigaDocumento}, le
 * {@link PackingRigaImballata} e le quantita reali senza bisogno di una
 * serializzazione binaria del payload.
 *
 * <p>L'oggetto {@link Payload} porta i riferimenti agli oggetti trascinati e
 * l'id del pannello sorgente, per impedire drop incrociati tra istanze
 * diverse.</p>
 */
public class PackingTransferable implements Transferable {

    //------------------------------------------------------------------------------------------
    public static final DataFlavor FLAVOR_PACKING;

    /**
     * Supported flavors in order of preference: the packing flavor first, then plain text.
     */
    private static final DataFlavor[] FLAVORS;

    static {
        DataFlavor f;
        try {
            // The MIME type names Payload as the representation class. Building it can throw
            // ClassNotFoundException, and in that case the flavor is created directly from the
            // Payload class object.
            f = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType
                    + ";class=" + Payload.class.getName());
        } catch (ClassNotFoundException ex) {
            f = new DataFlavor(Payload.class, "Atlantis Packing List");
        }
        FLAVOR_PACKING = f;
        FLAVORS = new DataFlavor[]{
                FLAVOR_PACKING,
                DataFlavor.stringFlavor
        };
    }

    //------------------------------------------------------------------------------------------
    private final Payload payload;

    //------------------------------------------------------------------------------------------
    public PackingTransferable(Payload payload) {
        this.payload = payload;
    }

    //------------------------------------------------------------------------------------------
    @Override
    public DataFlavor[] getTransferDataFlavors() {
        // Returns a clone so a caller cannot alter the shared static array.
        return FLAVORS.clone();
    }

    //------------------------------------------------------------------------------------------
    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        for (int i = 0; i < FLAVORS.length; i++) {
            if (FLAVORS[i].equals(flavor)) return true;
        }
        return false;
    }

    //------------------------------------------------------------------------------------------
    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // The payload is returned as the same object, not a copy, so the receiver works on the
        // live containers and lines.
        if (FLAVOR_PACKING.equals(flavor)) return this.payload;
        if (DataFlavor.stringFlavor.equals(flavor)) {
            return this.payload != null ? this.payload.getDescrizione() : "";
        }
        // Any flavor other than the two listed is rejected, as the Transferable contract requires.
        throw new UnsupportedFlavorException(flavor);
    }

    //------------------------------------------------------------------------------------------
    /**
     * Trasporto. Porta o righe documento (dalla tabella) oppure contenitori e
     * frammenti di imballaggio (dall'albero), senza serializzare la struttura.
     */
    public static class Payload {

        //------------------------------------------------------------------------------------------
        public static final int ORIGINE_TABELLA = 0;
        /**
         * Values stored in origine; receivers compare against them to accept only drops of the
         * kind they handle.
         */
        public static final int ORIGINE_ALBERO  = 1;

        //------------------------------------------------------------------------------------------
        private final int origine;
        private final String idPannello;

        private final List<PackingRigaDocumento> righeDocumento;
        private final double[] quantita;     // una per riga documento, stesso indice

        private final List<PackingContenitore> contenitori;
        private final List<PackingRigaImballata> righeImballate;

        //------------------------------------------------------------------------------------------
        private Payload(int origine, String idPannello,
                        List<PackingRigaDocumento> righeDocumento, double[] quantita,
                        List<PackingContenitore> contenitori,
                        List<PackingRigaImballata> righeImballate) {
            this.origine = origine;
            this.idPannello = idPannello;
            // Lists passed in are stored as given, not copied, so changes the caller makes
            // afterwards remain visible through the getters; null becomes an empty list.
            this.righeDocumento = righeDocumento != null ? righeDocumento : new ArrayList<PackingRigaDocumento>();
            // A missing array becomes empty, so getQuantita returns 0 for every index.
            this.quantita = quantita != null ? quantita : new double[0];
            this.contenitori = contenitori != null ? contenitori : new ArrayList<PackingContenitore>();
            this.righeImballate = righeImballate != null ? righeImballate : new ArrayList<PackingRigaImballata>();
        }

        //------------------------------------------------------------------------------------------
        public static Payload daTabella(String idPannello, List<PackingRigaDocumento> righe, double[] quantita) {
            // A table payload never carries containers or packed portions; those lists are empty.
            return new Payload(ORIGINE_TABELLA, idPannello, righe, quantita, null, null);
        }

        //------------------------------------------------------------------------------------------
        public static Payload daAlbero(String idPannello, List<PackingContenitore> contenitori,
                                       List<PackingRigaImballata> righeImballate) {
            // A tree payload carries no document lines and no quantities.
            return new Payload(ORIGINE_ALBERO, idPannello, null, null, contenitori, righeImballate);
        }

        //------------------------------------------------------------------------------------------
        public int getOrigine() {
            return this.origine;
        }

        //------------------------------------------------------------------------------------------
        public String getIdPannello() {
            return this.idPannello;
        }

        //------------------------------------------------------------------------------------------
        public List<PackingRigaDocumento> getRigheDocumento() {
            // The unmodifiable wrapper blocks changes made through the returned list but still
            // reflects the stored list.
            return Collections.unmodifiableList(this.righeDocumento);
        }

        //------------------------------------------------------------------------------------------
        public double getQuantita(int indice) {
            // Out-of-range indices yield 0 instead of throwing; for example, with two quantities,
            // index 2 returns 0.
            return indice >= 0 && indice < this.quantita.length ? this.quantita[indice] : 0;
        }

        //------------------------------------------------------------------------------------------
        public List<PackingContenitore> getContenitori() {
            return Collections.unmodifiableList(this.contenitori);
        }

        //------------------------------------------------------------------------------------------
        public List<PackingRigaImballata> getRigheImballate() {
            return Collections.unmodifiableList(this.righeImballate);
        }

        //------------------------------------------------------------------------------------------
        public boolean isVuoto() {
            // Only the three lists are considered; the quantities array is not.
            return this.righeDocumento.isEmpty()
                    && this.contenitori.isEmpty()
                    && this.righeImballate.isEmpty();
        }

        //------------------------------------------------------------------------------------------
        public String getDescrizione() {
            // Table payloads give "1 riga" or, for example, "3 righe", including "0 righe" when
            // empty. Tree payloads join the non-empty parts: 2 containers and 1 portion give "2
            // colli, 1 riga", one container alone gives "1 collo", and nothing gives "".
            if (this.origine == ORIGINE_TABELLA) {
                int n = this.righeDocumento.size();
                return n == 1 ? "1 riga" : n + " righe";
            }
            StringBuilder sb = new StringBuilder();
            if (!this.contenitori.isEmpty()) {
                sb.append(this.contenitori.size()).append(this.contenitori.size() == 1 ? " collo" : " colli");
            }
            if (!this.righeImballate.isEmpty()) {
                if (sb.length() > 0) sb.append(", ");
                sb.append(this.righeImballate.size()).append(this.righeImballate.size() == 1 ? " riga" : " righe");
            }
            return sb.toString();
        }

        //------------------------------------------------------------------------------------------

    }

    //------------------------------------------------------------------------------------------

}
