/*
 * Expression function that returns exprUtilePerdita when it is zero or positive, and zero when it
 * is negative. It is the counterpart of BaMkStpBilancioRiclassFunzionePerdita and ignores the call
 * arguments.
 */
package it.dao.atlantis.base.dialog;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

class BaMkStpBilancioRiclassFunzioneUtile extends Expression.Function {
    final BaMkStpBilancioRiclassElaborazione elaborazione;
    final BigDecimal exprUtilePerdita;
    
    BaMkStpBilancioRiclassFunzioneUtile(final BaMkStpBilancioRiclassElaborazione elaborazione, final Expression expression, final String name, final int numParams, final BigDecimal exprUtilePerdita) {
        expression.super(name, numParams);
        this.elaborazione = elaborazione;
        this.exprUtilePerdita = exprUtilePerdita;
    }
    
    public BigDecimal eval(final List<BigDecimal> parameters) {
        // For example, 1200.50 is returned unchanged, while -300 gives 0 with scale 0.
        if (this.exprUtilePerdita.compareTo(BigDecimal.ZERO) >= 0) {
            return this.exprUtilePerdita;
        }
        return new BigDecimal(BigInteger.ZERO);
    }
}
