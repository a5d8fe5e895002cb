/*
 * Expression function that returns the size of exprUtilePerdita when that value is negative, and
 * zero otherwise. The value is fixed at construction, and the call arguments are ignored.
 */
package it.dao.atlantis.base.dialog;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

class BaMkStpBilancioRiclassFunzionePerdita extends Expression.Function {
    final BaMkStpBilancioRiclassElaborazione elaborazione;
    final BigDecimal exprUtilePerdita;
    
    BaMkStpBilancioRiclassFunzionePerdita(final BaMkStpBilancioRiclassElaborazione elaborazione, final Expression expression, final String name, final int numParams, final BigDecimal exprUtilePerdita) {
        expression.super(name, numParams);
        this.elaborazione = elaborazione;
        this.exprUtilePerdita = exprUtilePerdita;
    }
    
    public BigDecimal eval(final List<BigDecimal> parameters) {
        // A zero or positive value gives 0. For example, -1500.25 gives 1500.25 after being
        // multiplied by -1.
        if (this.exprUtilePerdita.compareTo(BigDecimal.ZERO) >= 0) {
            return new BigDecimal(BigInteger.ZERO);
        }
        return this.exprUtilePerdita.multiply(new BigDecimal(-1));
    }
}
