/*
 * Expression function that returns the BigDecimal stored under key PAT in the recuperiPrec map
 * given at construction. The call arguments are ignored.
 */
package it.dao.atlantis.base.dialog;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

class BaMkStpBilancioRiclassFunzioneRecuperoPatrimonialePrec extends Expression.Function {
    final BaMkStpBilancioRiclassElaborazione elaborazione;
    final HashMap recuperiPrec;
    
    BaMkStpBilancioRiclassFunzioneRecuperoPatrimonialePrec(final BaMkStpBilancioRiclassElaborazione elaborazione, final Expression expression, final String name, final int numParams, final HashMap recuperiPrec) {
        expression.super(name, numParams);
        this.elaborazione = elaborazione;
        this.recuperiPrec = recuperiPrec;
    }
    
    public BigDecimal eval(final List<BigDecimal> parameters) {
        // Each call reads the map as it is at that moment, because only the reference was kept.
        // Without a PAT entry the result is null.
        return (BigDecimal) this.recuperiPrec.get("PAT");
    }
}
