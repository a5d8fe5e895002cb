/*
 * Prima nota search dialog that adds a TUTTE entry to cmbTipReg on load.
 */
package it.dao.atlantis.base.dialog;

public class BaMkZoomPrimanota extends BaMkCercaPrimanotaAbstract {

    @Override
    public void eventLoad() {
        // The parent load runs first, so the extra entry is appended after whatever the parent
        // loads.
        super.eventLoad();
        this.cmbTipReg.addItem("TUTTE", "");
    }
}
