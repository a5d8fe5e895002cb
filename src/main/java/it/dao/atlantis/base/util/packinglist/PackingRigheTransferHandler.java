/*
 * Drag-and-drop handler for the document line table. As a source, it packs the selected lines,
 * each with the quantity the panel says to transfer, into a table-origin Payload. As a target, it
 * accepts only tree-origin payloads from the same panel and passes them to the panel's spacchetta.
 * Every check and action goes through the shared PackingListPanel: read-only state, row lookup,
 * quantities, panel id and payload reading.
 */
package it.dao.atlantis.base.util.packinglist;

import it.dao.beans.DaoTable;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Trasferimento drag&drop della tabella delle righe documento: esporta le righe
 * selezionate con le quantita da trasferire e accetta in rilascio gli elementi
 * trascinati dall'albero, che vengono spacchettati.
 */
class PackingRigheTransferHandler extends TransferHandler {

    //------------------------------------------------------------------------------------------
    public static final long serialVersionUID = 1L;

    private final PackingListPanel pannello;

    //------------------------------------------------------------------------------------------
    PackingRigheTransferHandler(PackingListPanel pannello) {
        this.pannello = pannello;
    }

    //------------------------------------------------------------------------------------------
    @Override
    public int getSourceActions(JComponent c) {
        // Exports are offered as COPY; drops that canImport accepts are switched to MOVE instead.
        return TransferHandler.COPY;
    }

    //------------------------------------------------------------------------------------------
    @Override
    protected Transferable createTransferable(JComponent c) {
        // Returning null cancels the drag; that happens here when the panel is read-only or the
        // component is not a DaoTable.
        if (this.pannello.isReadOnly() || !(c instanceof DaoTable)) return null;

        DaoTable tab = (DaoTable) c;

        tab.stopCellEdit();

        int[] selRows = tab.getSelectedRows();
        if (selRows == null || selRows.length == 0) return null;

        List<PackingRigaDocumento> righe = new ArrayList<PackingRigaDocumento>();
        List<Double> qtaList = new ArrayList<Double>();

        /* Per ogni riga selezionata si prende la quantita da trasferire indicata dal
         * pannello; le righe senza quantita trasferibile vengono saltate. */
        for (int r : selRows) {
            PackingRigaDocumento riga = this.pannello.getModelloRighe().getRiga(r);
            if (riga == null) continue;
            double qta = this.pannello.quantitaDaTrasferire(riga);
            // Written as a negated comparison so that NaN is skipped too; 0 and values up to 1e-6
            // also count as nothing to move.
            if (!(qta > 1e-6)) continue;          // niente da trasferire
            righe.add(riga);
            qtaList.add(Double.valueOf(qta));
        }
        // If every selected row was skipped, no drag starts.
        if (righe.isEmpty()) return null;

        // The quantities array is filled in the same order as righe, since the payload matches
        // quantities to lines by index.
        double[] qte = new double[qtaList.size()];
        for (int i = 0; i < qte.length; i++) qte[i] = qtaList.get(i).doubleValue();

        // The drag image label uses the same wording as Payload.getDescrizione, for example "3
        // righe" for three lines.
        setDragImage(this.pannello.creaImmagineDrag(
                righe.size() == 1 ? "1 riga" : righe.size() + " righe"));
        setDragImageOffset(new Point(12, 12));

        return new PackingTransferable(
                PackingTransferable.Payload.daTabella(this.pannello.getIdPannello(), righe, qte));
    }

    //------------------------------------------------------------------------------------------
    @Override
    protected void exportDone(JComponent source, Transferable data, int action) {
        /* niente da fare a fine esportazione */
    }

    //------------------------------------------------------------------------------------------
    @Override
    public boolean canImport(TransferSupport support) {
        if (!support.isDrop() || this.pannello.isReadOnly()) return false;
        if (!support.isDataFlavorSupported(PackingTransferable.FLAVOR_PACKING)) return false;

        PackingTransferable.Payload p = this.pannello.leggiPayload(support);
        // Payloads from another panel instance are rejected by comparing panel ids, so items
        // cannot be dropped across panels.
        if (p == null || !this.pannello.getIdPannello().equals(p.getIdPannello())) return false;

        /* Vincolo: sulla tabella si accettano solo elementi provenienti dall'albero,
         * che vengono spacchettati. */
        if (p.getOrigine() != PackingTransferable.Payload.ORIGINE_ALBERO) return false;

        support.setDropAction(TransferHandler.MOVE);
        return true;
    }

    //------------------------------------------------------------------------------------------
    @Override
    public boolean importData(TransferSupport support) {
        // canImport is repeated here so the same rules apply at the moment of the drop; the return
        // value is whatever spacchetta reports.
        if (!canImport(support)) return false;

        PackingTransferable.Payload p = this.pannello.leggiPayload(support);
        return p != null && this.pannello.spacchetta(p);
    }

    //------------------------------------------------------------------------------------------

}
