package it.dao.atlantis.base.dialog;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

/**
 * Custom expression function that keeps only a non-negative profit/loss value. For example,
 * 1500.25 passes through unchanged, while -300 becomes 0.
 */
class BaMkStpBilancioRiclassClosure16x1 extends Expression.Function {
    final BaMkStpBilancioRiclassClosure16 outer;
    final BigDecimal exprUtilePerdita;
    
    BaMkStpBilancioRiclassClosure16x1(final BaMkStpBilancioRiclassClosure16 outer, final Expression expression, final String name, final int numParams, final BigDecimal exprUtilePerdita) {
        expression.super(name, numParams);
        this.outer = outer;
        this.exprUtilePerdita = exprUtilePerdita;
    }
    
    /**
     * The parameters are ignored. The value comes entirely from the BigDecimal captured at
     * construction.
     */
    public BigDecimal eval(final List<BigDecimal> parameters) {
        if (this.exprUtilePerdita.compareTo(BigDecimal.ZERO) >= 0) {
            return this.exprUtilePerdita;
        }
        return new BigDecimal(BigInteger.ZERO);
    }
}
