/*
 * Models one packed portion of a document line: a reference to a PackingRigaDocumento, a quantity,
 * and optionally the PackingContenitore that holds it. Weight, unit and the line uid are read
 * through the referenced document line, with fallbacks ("" or 0) when no line is set.
 * Package-private setters let other classes in this package reassign the uid, the line and the
 * container, while qta can be changed from anywhere.
 */
package it.dao.atlantis.base.util.packinglist;

import it.dao.util.DaoString;

import java.io.Serializable;

/**
 * Rappresenta la porzione imballata di una riga di un documento: riferisce
 * una precisa riga del documento originario e una precisa quantita, ed
 * eventualmente il contenitore in cui si trova.
 *
 * Una riga del documento originario puo dare origine a piu PackingRigaImballata
 * (anche su contenitori diversi).
 */
public class PackingRigaImballata implements Serializable {

    //------------------------------------------------------------------------------------------
    public static final long serialVersionUID = 1L;

    /**
     * Identifier of this portion; new objects take it from DaoString.getUID(), and copiaProfonda
     * carries it over unchanged.
     */
    private String uid;
    private PackingRigaDocumento rigaDocumento;
    private double qta;

    /**
     * Holding container; neither constructor sets it, so it stays null until setContenitore is
     * called.
     */
    private PackingContenitore contenitore;

    //------------------------------------------------------------------------------------------
    public PackingRigaImballata(PackingRigaDocumento rigaDocumento, double qta) {
        this.uid = DaoString.getUID();
        this.rigaDocumento = rigaDocumento;
        this.qta = qta;
    }

    //------------------------------------------------------------------------------------------
    private PackingRigaImballata(String uid, PackingRigaDocumento rigaDocumento, double qta) {
        this.uid = uid;
        this.rigaDocumento = rigaDocumento;
        this.qta = qta;
    }

    //------------------------------------------------------------------------------------------
    public String getUid() {
        return this.uid;
    }

    //------------------------------------------------------------------------------------------
    void setUid(String uid) {
        // Null or empty values are ignored, so the current uid is kept rather than cleared.
        if (uid != null && uid.length() > 0) this.uid = uid;
    }

    //------------------------------------------------------------------------------------------
    public PackingRigaDocumento getRigaDocumento() {
        return this.rigaDocumento;
    }

    //------------------------------------------------------------------------------------------
    void setRigaDocumento(PackingRigaDocumento rigaDocumento) {
        this.rigaDocumento = rigaDocumento;
    }

    //------------------------------------------------------------------------------------------
    public String getUidRigaDocumento() {
        return this.rigaDocumento != null ? this.rigaDocumento.getUidRiga() : "";
    }

    //------------------------------------------------------------------------------------------
    public double getQta() {
        return this.qta;
    }

    //------------------------------------------------------------------------------------------
    public void setQta(double qta) {
        this.qta = qta;
    }

    //------------------------------------------------------------------------------------------
    public void aggiungiQta(double qta) {
        // Adds to the current quantity with no check, so a negative argument lowers it; for
        // example qta 5 after aggiungiQta(-2) becomes 3.
        this.qta += qta;
    }

    //------------------------------------------------------------------------------------------
    public PackingContenitore getContenitore() {
        return this.contenitore;
    }

    //------------------------------------------------------------------------------------------
    void setContenitore(PackingContenitore contenitore) {
        this.contenitore = contenitore;
    }

    //------------------------------------------------------------------------------------------
    /** Peso netto di questa sola porzione (qta sulla riga del documento). */
    public double getPesoNetto() {
        // Delegates to the document line with this portion's own quantity, not the line's total;
        // returns 0 when no line is referenced.
        return this.rigaDocumento != null ? this.rigaDocumento.getPesoNetto(this.qta) : 0;
    }

    //------------------------------------------------------------------------------------------
    public String getUm() {
        return this.rigaDocumento != null ? this.rigaDocumento.getUm() : "";
    }

    //------------------------------------------------------------------------------------------
    /** Copia con lo stesso uid, la stessa riga documento e la stessa qta (senza contenitore). */
    public PackingRigaImballata copiaProfonda() {
        // The copy points to the same PackingRigaDocumento instance, and its contenitore is left
        // null because the private constructor does not set it.
        return new PackingRigaImballata(this.uid, this.rigaDocumento, this.qta);
    }

    //------------------------------------------------------------------------------------------
    @Override
    public String toString() {
        String s = this.rigaDocumento != null ? this.rigaDocumento.getDescrizioneEstesa() : "";
        // For qta 2.5 and unit "kg" the text ends in " - 2.5 kg"; without a document line, the
        // description and the unit both fall back to empty strings.
        return s + " - " + this.qta + " " + getUm();
    }

}
