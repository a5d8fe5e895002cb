/*
 * Expression function that returns the saldo fixed at construction. It rounds that value to a
 * whole number whenever tipoArrotonda is non-empty, and it ignores the call arguments.
 */
package it.dao.atlantis.base.dialog;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

class BaMkStpBilancioRiclassFunzioneSaldoConto extends Expression.Function {
    final BaMkStpBilancioRiclassElaborazione elaborazione;
    final String tipoArrotonda;
    final BigDecimal saldo;
    
    BaMkStpBilancioRiclassFunzioneSaldoConto(final BaMkStpBilancioRiclassElaborazione elaborazione, final Expression expression, final String name, final int numParams, final String tipoArrotonda, final BigDecimal saldo) {
        expression.super(name, numParams);
        this.elaborazione = elaborazione;
        this.tipoArrotonda = tipoArrotonda;
        this.saldo = saldo;
    }
    
    public BigDecimal eval(final List<BigDecimal> parameters) {
        // Any non-empty code triggers rounding, not only one specific letter. HALF_UP rounds ties
        // away from zero: 10.5 gives 11, -10.5 gives -11 and 10.49 gives 10.
        if (!this.tipoArrotonda.equals("")) {
            return this.saldo.setScale(0, RoundingMode.HALF_UP);
        }
        return this.saldo;
    }
}
