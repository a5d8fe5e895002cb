/*
 * Expression function that returns the saldo fixed at construction. It rounds that value to a
 * whole number only when tipoArrotonda equals R, and it ignores the call arguments.
 */
package it.dao.atlantis.base.dialog;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

class BaMkStpBilancioRiclassFunzioneSaldoRiclass extends Expression.Function {
    final BaMkStpBilancioRiclassElaborazione elaborazione;
    final String tipoArrotonda;
    final BigDecimal saldo;
    
    BaMkStpBilancioRiclassFunzioneSaldoRiclass(final BaMkStpBilancioRiclassElaborazione elaborazione, final Expression expression, final String name, final int numParams, final String tipoArrotonda, final BigDecimal saldo) {
        expression.super(name, numParams);
        this.elaborazione = elaborazione;
        this.tipoArrotonda = tipoArrotonda;
        this.saldo = saldo;
    }
    
    public BigDecimal eval(final List<BigDecimal> parameters) {
        // Any other code, including an empty one, returns saldo unchanged with its original scale.
        // With R and HALF_UP, 2.50 gives 3 and -2.50 gives -3.
        if (this.tipoArrotonda.equals("R")) {
            return this.saldo.setScale(0, RoundingMode.HALF_UP);
        }
        return this.saldo;
    }
}
