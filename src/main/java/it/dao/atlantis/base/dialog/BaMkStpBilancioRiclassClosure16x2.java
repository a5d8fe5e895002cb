package it.dao.atlantis.base.dialog;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

/**
 * Expression function that turns a negative profit/loss value into its positive magnitude and
 * returns 0 otherwise. For example, -300 becomes 300, while 1500 becomes 0.
 */
class BaMkStpBilancioRiclassClosure16x2 extends Expression.Function {
    final BaMkStpBilancioRiclassClosure16 outer;
    final BigDecimal exprUtilePerdita;
    
    BaMkStpBilancioRiclassClosure16x2(final BaMkStpBilancioRiclassClosure16 outer, final Expression expression, final String name, final int numParams, final BigDecimal exprUtilePerdita) {
        expression.super(name, numParams);
        this.outer = outer;
        this.exprUtilePerdita = exprUtilePerdita;
    }
    
    public BigDecimal eval(final List<BigDecimal> parameters) {
        if (this.exprUtilePerdita.compareTo(BigDecimal.ZERO) >= 0) {
            return new BigDecimal(BigInteger.ZERO);
        }
        // Multiplying by -1 flips the sign. The check above guarantees the result is positive.
        return this.exprUtilePerdita.multiply(new BigDecimal(-1));
    }
}
