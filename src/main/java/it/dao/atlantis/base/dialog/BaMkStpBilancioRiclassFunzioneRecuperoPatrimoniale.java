/*
 * Expression function that returns the BigDecimal stored under key PAT in the recuperi map passed
 * at construction. The call arguments are ignored.
 */
package it.dao.atlantis.base.dialog;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

class BaMkStpBilancioRiclassFunzioneRecuperoPatrimoniale extends Expression.Function {
    final BaMkStpBilancioRiclassElaborazione elaborazione;
    final HashMap recuperi;
    
    BaMkStpBilancioRiclassFunzioneRecuperoPatrimoniale(final BaMkStpBilancioRiclassElaborazione elaborazione, final Expression expression, final String name, final int numParams, final HashMap recuperi) {
        expression.super(name, numParams);
        this.elaborazione = elaborazione;
        this.recuperi = recuperi;
    }
    
    public BigDecimal eval(final List<BigDecimal> parameters) {
        // The map is not copied, so each call sees the current PAT entry. A missing key returns
        // null.
        return (BigDecimal) this.recuperi.get("PAT");
    }
}
