package it.dao.atlantis.util;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

/**
 * Helper per eseguire operazioni sull'Event Dispatch Thread in modo bloccante.
 */
public final class UtEdt{
	/**
	 * Costruttore privato, questa è una utility class
	 */
	private UtEdt(){}

	/**
	 * Esegue il Callable assicurando che operi sull'EDT e ne ritorna il valore.
	 * Blocca il chiamante finché l'operazione non è terminata (invokeAndWait).
	 * Eccezioni checked del Callable vengono ri-lanciate al chiamante.
	 * @param <T>
	 * @param c
	 * @return Valore risultante
	 * @throws Exception
	 */
	public static <T> T eseguiEAttendi(Callable<T> c) throws Exception{
		// Already on the EDT, the call runs directly, since invokeAndWait there would throw.
		if(SwingUtilities.isEventDispatchThread()) return c.call();
		AtomicReference<T> risultato = new AtomicReference<>();
		try{
			SwingUtilities.invokeAndWait(() -> {
				try{
					risultato.set(c.call());
				} catch(RuntimeException|Error e){
					throw e;
				} catch(Exception e){
					// Checked exceptions cannot leave a Runnable, so they are wrapped here and
					// unwrapped in rilancia.
					throw new WrappedException(e);
				}
			});
		} catch(InvocationTargetException ex){
			rilancia(ex.getCause());
		}
		// If the callable returned null, or the Runnable form was used, this is null.
		return risultato.get();
	}

	/**
	 * Esegue una Runnable sull'EDT e attende. Le eccezioni checked vengono ri-lanciate.
	 * @param r
	 * @throws Exception
	 */
	public static void eseguiEAttendi(Runnable r) throws Exception{
		eseguiEAttendi(() -> { r.run(); return null; });
	}

	/**
	 * Ritardo tra l'import di una riga e la successiva, letto dal parametro {@code TEMPO_RITARDO_IMP_RIGHE}.
	 * @return Ritardo; 0 se il parametro e' assente, vuoto, negativo o non valido
	 */
	public static int getTempoRitardoImportRighe(){
		try{
			String val = UtSingletonObjectProvider.getEnFissi().GetFieldString("TEMPO_RITARDO_IMP_RIGHE").trim();
			// A value such as "-5" is clamped to 0; non-numeric text falls into the catch and also
			// gives 0.
			return val.length() == 0 ? 0 : Math.max(0, Integer.parseInt(val));
		} catch(Exception ex){
			return 0;
		}
	}

	/**
	 * Ri-lancia il throwable, estraendo la causa originale se incapsulata in WrappedException
	 * @param t
	 * @throws Exception
	 */
	private static void rilancia(Throwable t) throws Exception{
		// Restores the callable's original checked exception rather than the wrapper.
		if(t instanceof WrappedException) throw (Exception)t.getCause();
		if(t instanceof Error) throw (Error)t;
		if(t instanceof Exception) throw (Exception)t;
		// A Throwable that is neither Error nor Exception is wrapped so the signature holds.
		throw new Exception(t);
	}

	/**
	 * Wrapper per le eccezioni checked
	 */
	private static final class WrappedException extends RuntimeException{
		WrappedException(Exception cause){
			super(cause);
		}
	}
}
