package it.dao.atlantis.base.dialog;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Expression function returning the current-period "RIC" value. It gives the same result as the
 * closure reading recuperi directly.
 */
class BaMkStpBilancioRiclassClosure16x9 extends Expression.Function {
    final BaMkStpBilancioRiclassClosure16 outer;
    final HashMap recuperi;
    
    BaMkStpBilancioRiclassClosure16x9(final BaMkStpBilancioRiclassClosure16 outer, final Expression expression, final String name, final int numParams, final HashMap recuperi) {
        expression.super(name, numParams);
        this.outer = outer;
        this.recuperi = recuperi;
    }
    
    public BigDecimal eval(final List<BigDecimal> parameters) {
        // Returns null if "RIC" is absent. The cast fails if the stored value is not a BigDecimal.
        return (BigDecimal) this.recuperi.get("RIC");
    }
}
