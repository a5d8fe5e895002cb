/*
 * Expression function whose eval always returns zero, ignoring both its arguments and the stored
 * elaboration.
 */
package it.dao.atlantis.base.dialog;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.util.List;

class BaMkStpBilancioRiclassFunzioneContoSenzaSaldo extends Expression.Function {
    final BaMkStpBilancioRiclassElaborazione elaborazione;
    
    BaMkStpBilancioRiclassFunzioneContoSenzaSaldo(final BaMkStpBilancioRiclassElaborazione elaborazione, final Expression expression, final String name, final int numParams) {
        // Function is an inner class of Expression, so the owning expression has to be supplied
        // explicitly.
        expression.super(name, numParams);
        this.elaborazione = elaborazione;
    }
    
    public BigDecimal eval(final List<BigDecimal> parameters) {
        return new BigDecimal(0);
    }
}
