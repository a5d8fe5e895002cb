/*
 * Expression function that returns the BigDecimal stored under key RIC in the recuperi map passed
 * at construction. The call arguments are ignored.
 */
package it.dao.atlantis.base.dialog;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

class BaMkStpBilancioRiclassFunzioneTesto extends Expression.Function {
    final BaMkStpBilancioRiclassElaborazione elaborazione;
    final HashMap recuperi;
    
    BaMkStpBilancioRiclassFunzioneTesto(final BaMkStpBilancioRiclassElaborazione elaborazione, final Expression expression, final String name, final int numParams, final HashMap recuperi) {
        expression.super(name, numParams);
        this.elaborazione = elaborazione;
        this.recuperi = recuperi;
    }
    
    public BigDecimal eval(final List<BigDecimal> parameters) {
        // Only the map reference is held, so each call reads the current RIC entry. A missing key
        // returns null.
        return (BigDecimal) this.recuperi.get("RIC");
    }
}
