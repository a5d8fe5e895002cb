package it.dao.atlantis.base.dialog;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Expression function returning the previous-period recovered amount stored under key "COS".
 */
class BaMkStpBilancioRiclassClosure16x7 extends Expression.Function {
    final BaMkStpBilancioRiclassClosure16 outer;
    final HashMap recuperiPrec;
    
    BaMkStpBilancioRiclassClosure16x7(final BaMkStpBilancioRiclassClosure16 outer, final Expression expression, final String name, final int numParams, final HashMap recuperiPrec) {
        expression.super(name, numParams);
        this.outer = outer;
        this.recuperiPrec = recuperiPrec;
    }
    
    public BigDecimal eval(final List<BigDecimal> parameters) {
        // Reads recuperiPrec, not recuperi. Returns null if the key is absent.
        return (BigDecimal) this.recuperiPrec.get("COS");
    }
}
