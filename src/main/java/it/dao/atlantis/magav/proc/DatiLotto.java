/*
 * Holds lot creation mode, expiry mode and period count, with defaults.
 */
package it.dao.atlantis.magav.proc;

public class DatiLotto {
    public String modoCreazione = "M";
    public String modoScadenza = "N";
    public Integer numPeriodi = 0;
}
