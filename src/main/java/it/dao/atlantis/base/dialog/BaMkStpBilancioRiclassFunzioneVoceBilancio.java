/*
 * Expression function that evaluates a nested formula, formulaRic, and returns its value, which
 * lets one formula embed another. Each call first passes the text through the dialog's
 * prepareFunctionsCall and builds a fresh Expression from the result. It then copies in every
 * function registered on mainExpression and evaluates at 64-digit precision with HALF_UP.
 * Evaluation failures are appended to the caller-supplied errors list and produce zero instead of
 * propagating.
 */
package it.dao.atlantis.base.dialog;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

class BaMkStpBilancioRiclassFunzioneVoceBilancio extends Expression.Function {
    final BaMkStpBilancioRiclassElaborazione elaborazione;
    final String formulaRic;
    final Expression mainExpression;
    final ArrayList errors;
    
    BaMkStpBilancioRiclassFunzioneVoceBilancio(final BaMkStpBilancioRiclassElaborazione elaborazione, final Expression expression, final String name, final int numParams, final String formulaRic, final Expression mainExpression, final ArrayList errors) {
        expression.super(name, numParams);
        this.elaborazione = elaborazione;
        this.formulaRic = formulaRic;
        this.mainExpression = mainExpression;
        this.errors = errors;
    }
    
    public BigDecimal eval(final List<BigDecimal> parameters) {
        // An empty formula yields 0 without building any expression.
        if (this.formulaRic.equals("")) {
            return new BigDecimal(0);
        }
        // evaluate the reclassification formula with all functions known to the main expression
        final Expression ex = new Expression(this.elaborazione.dialog.prepareFunctionsCall(this.formulaRic), new MathContext(64, RoundingMode.HALF_UP));
        // This call sits outside the try, so a reflection failure escapes eval instead of being
        // recorded in errors.
        final java.util.Map<?, ?> functions = getFunctions(this.mainExpression);
        for (final Object nf : functions.keySet()) {
            final Object f = functions.get(nf);
            if (f instanceof Expression.Function) {
                final Expression.Function ftmp = (Expression.Function) f;
                ex.addFunction(ftmp);
            }
            else {
                // Entries that are neither a Function nor a LazyFunction are skipped.
                if (!(f instanceof Expression.LazyFunction)) {
                    continue;
                }
                final Expression.LazyFunction ftmp2 = (Expression.LazyFunction) f;
                ex.addLazyFunction(ftmp2);
            }
        }
        // Starts at 0 so that a failed evaluation returns zero.
        BigDecimal result = new BigDecimal(0);
        try {
            result = ex.eval();
        }
        catch (Exception exc) {
            // Each message carries the formula text as given to this Expression and ends with a
            // line separator, giving one entry per failure.
            this.errors.add("Errore. " + exc.getMessage() + ". Formula: " + ex.getOriginalExpression() + System.lineSeparator());
        }
        return result;
    }

    /** The functions registered on an expression (EvalEx keeps them in its protected map). */
    private static java.util.Map<?, ?> getFunctions(final Expression expression) {
        try {
            // getDeclaredField searches only Expression itself, and setAccessible is required
            // because the field is not public.
            final java.lang.reflect.Field field = Expression.class.getDeclaredField("functions");
            field.setAccessible(true);
            return (java.util.Map<?, ?>) field.get(expression);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
