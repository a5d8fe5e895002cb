/*
 * Table model that shows document lines with their total, packed, residual and to-be-packed
 * quantities, keeping the PackingRigaDocumento objects in righeVisibili in the same order as the
 * displayed rows. ricostruisci filters the input, applies the current sort and rebuilds the row
 * vector; ordinaPer changes the sort and rebuilds the same way. getRiga and setValueAt map a table
 * row index back to its PackingRigaDocumento through that shared list, so righeVisibili and the
 * vector must always be rebuilt together. Only the "Da imballare" column is editable, and edits
 * are clamped and rounded before being written back to the line.
 */
package it.dao.atlantis.base.util.packinglist;

import it.dao.atlantis.util.UtMath;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoNumeric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Modello della tabella delle righe del documento originario. Mostra le righe
 * con la loro quantita e le quantita derivanti dall'imballo (totale, imballata,
 * residua, "da imballare" editabile). Mantiene il riferimento alle
 * {@link PackingRigaDocumento} da cui e composto.
 */
public class PackingRigheTableModel extends DaoVectorTableModel {

    //------------------------------------------------------------------------------------------
    public static final long serialVersionUID = 1L;

    /**
     * Column indices; each must match the position of its heading in INTESTAZIONI and the slot
     * that creaRiga fills.
     */
    public static final int C_RIGA       = 0;
    public static final int C_CODART     = 1;
    public static final int C_DESCR      = 2;
    public static final int C_VARIANTI   = 3;
    public static final int C_LOTTO      = 4;
    public static final int C_UM         = 5;
    public static final int C_QTA_TOT    = 6;
    public static final int C_QTA_IMB    = 7;
    public static final int C_QTA_RES    = 8;
    public static final int C_QTA_DA_IMB = 9;

    public static final String[] INTESTAZIONI = {
            "Riga", "Articolo", "Descrizione", "Varianti", "Lotto", "UM",
            "Qta doc.", "Imballata", "Residua", "Da imballare"
    };

    //------------------------------------------------------------------------------------------
    private final List<PackingRigaDocumento> righeVisibili = new ArrayList<PackingRigaDocumento>();
    /**
     * When true, isCellEditable refuses every cell, so the "Da imballare" column cannot be edited
     * from the table.
     */
    private boolean readOnly;
    /**
     * Decimal digits used by arrotonda for edited quantities; setDecimaliQta turns negative values
     * into 0.
     */
    private int decimaliQta = 3;
    /**
     * -1 means no sort column: applicaOrdinamento then leaves righeVisibili in the order
     * ricostruisci received.
     */
    private int colonnaOrdinamento = -1;
    private boolean ordinamentoCrescente = true;

    //------------------------------------------------------------------------------------------
    public PackingRigheTableModel() {
        super(new Vector<Object[]>());
        setColumnsName(INTESTAZIONI);
    }

    //------------------------------------------------------------------------------------------
    public boolean isReadOnly() {
        return this.readOnly;
    }

    //------------------------------------------------------------------------------------------
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    //------------------------------------------------------------------------------------------
    public void setDecimaliQta(int decimaliQta) {
        this.decimaliQta = decimaliQta >= 0 ? decimaliQta : 0;
    }

    //------------------------------------------------------------------------------------------
    /** Ricostruisce la tabella dalle righe documento, applicando il filtro. */
    public void ricostruisci(List<PackingRigaDocumento> righe, boolean mostraCompletate) {
        this.righeVisibili.clear();
        if (righe != null) {
            for (PackingRigaDocumento r : righe) {
                // With mostraCompletate false, lines whose isCompletamenteImballata is true are
                // left out; a null list gives an empty table.
                if (!mostraCompletate && r.isCompletamenteImballata()) continue;
                this.righeVisibili.add(r);
            }
        }
        // Sorting must come before rigeneraVector, because the vector is built from righeVisibili
        // in its current order and row indices are later resolved against that list.
        applicaOrdinamento();
        rigeneraVector();
    }

    //------------------------------------------------------------------------------------------
    private void rigeneraVector() {
        Vector<Object[]> dati = new Vector<Object[]>(this.righeVisibili.size());
        for (PackingRigaDocumento riga : this.righeVisibili) {
            dati.add(creaRiga(riga));
        }
        // setData replaces all rows at once, so a row index held from before the rebuild may no
        // longer point to the same line.
        setData(dati);
    }

    //------------------------------------------------------------------------------------------
    private Object[] creaRiga(PackingRigaDocumento riga) {
        // One slot per heading, filled at the C_ indices so the values line up with getColumnName
        // and getColumnClass.
        Object[] valori = new Object[INTESTAZIONI.length];
        valori[C_RIGA]       = riga.getRiga();
        valori[C_CODART]     = riga.getCodArt();
        valori[C_DESCR]      = riga.getDescrizione();
        valori[C_VARIANTI]   = riga.getVarianti();
        valori[C_LOTTO]      = riga.getCodLotto();
        valori[C_UM]         = riga.getUm();
        valori[C_QTA_TOT]    = riga.getQtaTotale();
        valori[C_QTA_IMB]    = riga.getQtaImballata();
        valori[C_QTA_RES]    = riga.getQtaResidua();
        valori[C_QTA_DA_IMB] = riga.getQtaDaImballare();
        return valori;
    }

    //------------------------------------------------------------------------------------------
    /** Riga documento alla riga della tabella (considerando l'ordinamento corrente). */
    public PackingRigaDocumento getRiga(int indice) {
        // Out-of-range indices, including -1 for no selection, return null instead of throwing.
        if (indice >= 0 && indice < this.righeVisibili.size()) {
            return this.righeVisibili.get(indice);
        }
        return null;
    }

    //------------------------------------------------------------------------------------------
    /** Righe documento corrispondenti a piu righe della tabella (in ordine tabella). */
    public List<PackingRigaDocumento> getRighe(int[] indici) {
        List<PackingRigaDocumento> lista = new ArrayList<PackingRigaDocumento>();
        // Indices outside the visible range are skipped, so the result can be shorter than the
        // input array; a null array gives an empty list.
        if (indici != null) {
            for (int i = 0; i < indici.length; i++) {
                PackingRigaDocumento r = getRiga(indici[i]);
                if (r != null) lista.add(r);
            }
        }
        return lista;
    }

    //------------------------------------------------------------------------------------------
    /** Tutte le righe attualmente visibili (dopo il filtro). */
    public List<PackingRigaDocumento> getRigheVisibili() {
        // Returns a new list, so callers can reorder or change it without affecting the rows
        // shown.
        return new ArrayList<PackingRigaDocumento>(this.righeVisibili);
    }

    //------------------------------------------------------------------------------------------
    /** Ordina per colonna; riordina alternando crescente/decrescente. */
    public void ordinaPer(final int colonna) {
        // Invalid columns are ignored. Clicking the same column again flips the direction:
        // clicking Articolo twice gives ascending, then descending. Switching to another column
        // always restarts ascending.
        if (colonna < 0 || colonna >= INTESTAZIONI.length) return;
        if (colonna == this.colonnaOrdinamento) {
            this.ordinamentoCrescente = !this.ordinamentoCrescente;
        } else {
            this.colonnaOrdinamento = colonna;
            this.ordinamentoCrescente = true;
        }
        applicaOrdinamento();
        rigeneraVector();
    }

    //------------------------------------------------------------------------------------------
    private void applicaOrdinamento() {
        if (this.colonnaOrdinamento < 0) return;
        final int colonna = this.colonnaOrdinamento;
        final int verso = this.ordinamentoCrescente ? 1 : -1;
        // The comparator multiplies the result of confronta by verso (1 or -1) to reverse the
        // order; Collections.sort is stable, so lines with equal keys keep their previous relative
        // order.
        Collections.sort(this.righeVisibili, new Comparator<PackingRigaDocumento>() {
            @Override
            public int compare(PackingRigaDocumento a, PackingRigaDocumento b) {
                return verso * confronta(a, b, colonna);
            }
        });
    }

    //------------------------------------------------------------------------------------------
    private int confronta(PackingRigaDocumento a, PackingRigaDocumento b, int colonna) {
        switch (colonna) {
            // Text columns compare ignoring case and quantity columns use Double.compare; an
            // unknown column compares as equal, which leaves the order unchanged.
            case C_RIGA:       return Integer.valueOf(a.getRiga()).compareTo(b.getRiga());
            case C_CODART:     return a.getCodArt().compareToIgnoreCase(b.getCodArt());
            case C_DESCR:      return a.getDescrizione().compareToIgnoreCase(b.getDescrizione());
            case C_VARIANTI:   return a.getVarianti().compareToIgnoreCase(b.getVarianti());
            case C_LOTTO:      return a.getCodLotto().compareToIgnoreCase(b.getCodLotto());
            case C_UM:         return a.getUm().compareToIgnoreCase(b.getUm());
            case C_QTA_TOT:    return Double.compare(a.getQtaTotale(), b.getQtaTotale());
            case C_QTA_IMB:    return Double.compare(a.getQtaImballata(), b.getQtaImballata());
            case C_QTA_RES:    return Double.compare(a.getQtaResidua(), b.getQtaResidua());
            case C_QTA_DA_IMB: return Double.compare(a.getQtaDaImballare(), b.getQtaDaImballare());
            default:          return 0;
        }
    }

    //------------------------------------------------------------------------------------------
    @Override
    public int getColumnCount() {
        return INTESTAZIONI.length;
    }

    //------------------------------------------------------------------------------------------
    @Override
    public String getColumnName(int column) {
        // Returns "" for out-of-range columns rather than throwing.
        return column >= 0 && column < INTESTAZIONI.length ? INTESTAZIONI[column] : "";
    }

    //------------------------------------------------------------------------------------------
    @Override
    public Class<?> getColumnClass(int column) {
        // The declared class lets the table pick numeric renderers and editors for the line number
        // and the four quantity columns; every other column is treated as text.
        switch (column) {
            case C_RIGA:       return Integer.class;
            case C_QTA_TOT:
            case C_QTA_IMB:
            case C_QTA_RES:
            case C_QTA_DA_IMB: return Double.class;
            default:          return String.class;
        }
    }

    //------------------------------------------------------------------------------------------
    @Override
    public boolean isCellEditable(int row, int column) {
        // Together with setValueAt, which reacts only to this column, this limits edits to the
        // quantity still to pack.
        return !this.readOnly && column == C_QTA_DA_IMB;
    }

    //------------------------------------------------------------------------------------------
    @Override
    public void setValueAt(Object valore, int row, int column) {
        if (column != C_QTA_DA_IMB) return;
        PackingRigaDocumento riga = getRiga(row);
        if (riga == null) return;

        double qta = DaoNumeric.toDouble(valore);
        if (qta < 0) qta = 0;
        double residua = riga.getQtaResidua();
        if (qta > residua) qta = residua;
        qta = arrotonda(qta);

        // The line object is updated first, so code that later reads getQtaDaImballare sees the
        // edited value even though the vector is not rebuilt.
        riga.setQtaDaImballare(qta);

        // Only the array that rowGet returns for this row is updated in place, and just that row
        // is repainted, instead of rebuilding the whole vector.
        Object[] valori = rowGet(row);
        if (valori != null && valori.length > C_QTA_DA_IMB) {
            valori[C_QTA_DA_IMB] = Double.valueOf(qta);
        }
        fireTableRowsUpdated(row, row);
    }

    //------------------------------------------------------------------------------------------
    private double arrotonda(double valore) {
        // Rounds through UtMath.round to decimaliQta digits, boxing the value as a Double for the
        // call.
        return UtMath.round(Double.valueOf(valore), this.decimaliQta).doubleValue();
    }

    //------------------------------------------------------------------------------------------

}
