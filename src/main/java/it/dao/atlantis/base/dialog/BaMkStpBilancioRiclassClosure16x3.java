package it.dao.atlantis.base.dialog;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Expression function returning the current-period recovered amount stored under key "PAT".
 */
class BaMkStpBilancioRiclassClosure16x3 extends Expression.Function {
    final BaMkStpBilancioRiclassClosure16 outer;
    final HashMap recuperi;
    
    BaMkStpBilancioRiclassClosure16x3(final BaMkStpBilancioRiclassClosure16 outer, final Expression expression, final String name, final int numParams, final HashMap recuperi) {
        expression.super(name, numParams);
        this.outer = outer;
        this.recuperi = recuperi;
    }
    
    public BigDecimal eval(final List<BigDecimal> parameters) {
        // Returns null if "PAT" is absent. The cast fails if the stored value is not a BigDecimal.
        return (BigDecimal) this.recuperi.get("PAT");
    }
}
