package it.dao.atlantis.base.dialog;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.util.List;

/**
 * Expression function that always evaluates to zero, whatever parameters the formula passes.
 */
class BaMkStpBilancioRiclassClosure16x10 extends Expression.Function {
    final BaMkStpBilancioRiclassClosure16 outer;
    
    BaMkStpBilancioRiclassClosure16x10(final BaMkStpBilancioRiclassClosure16 outer, final Expression expression, final String name, final int numParams) {
        expression.super(name, numParams);
        this.outer = outer;
    }
    
    /**
     * The parameters are never read, so any argument count declared at registration gives the same
     * zero.
     */
    public BigDecimal eval(final List<BigDecimal> parameters) {
        return new BigDecimal(0);
    }
}
