package it.dao.atlantis.base.util.packinglist;

import it.dao.util.DaoString;

import java.io.Serializable;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Generatore stateless di codici per i colli.
 *
 * Non mantiene progressivi al suo interno: il prossimo progressivo viene sempre calcolato
 * analizzando l'albero corrente.
 *
 * <p>Sono supportate due modalita':</p>
 * <ul>
 * <li><b>piatta</b>: {@code prefisso + numero}, con il numero progressivo globale nell'albero
 * (es. C001, C002, C003);</li>
 * <li><b>gerarchica</b>: il collo nasce sotto il codice del padre, con il progressivo del
 * "sottoramo" del padre (es. C002.1, C002.2); se il codice del padre e' ancora vuoto
 * ricade nella modalita' piatta.</li>
 * </ul>
 */
public class PackingCodiceGenerator implements Serializable {

	public static final long serialVersionUID = 1L;

	/* Tentativi massimi prima di arrendersi e usare un codice casuale */
	private static final int MAX_TENTATIVI = 100000;

	private String prefisso;
	private int lunghezzaNumero;
	private boolean gerarchico;

	public PackingCodiceGenerator() {
		prefisso = "C";
		lunghezzaNumero = 3;
		gerarchico = false;
	}

	public PackingCodiceGenerator(String prefisso, int lunghezzaNumero) {
		this();
		setPrefisso(prefisso);
		setLunghezzaNumero(lunghezzaNumero);
	}

	public String getPrefisso() {
		return prefisso;
	}

	public void setPrefisso(String prefisso) {
		this.prefisso = prefisso != null ? prefisso : "";
	}

	public int getLunghezzaNumero() {
		return lunghezzaNumero;
	}

	public void setLunghezzaNumero(int lunghezzaNumero) {
		this.lunghezzaNumero = lunghezzaNumero > 0 ? lunghezzaNumero : 1;
	}

	public boolean isGerarchico() {
		return gerarchico;
	}

	public void setGerarchico(boolean gerarchico) {
		this.gerarchico = gerarchico;
	}

	/**
	 * Genera un nuovo codice univoco nell'albero.
	 *
   * @param radice radice dell'albero colli nel quale controllare l'unicita'
   * @param padre  contenitore sotto il quale verra' creato il nuovo collo (puo' essere la radice)
   * @return codice del nuovo collo
   */
  public String generaCodice(PackingContenitore radice, PackingContenitore padre) {
  	// Codes are collected fresh on every call, so codes that were edited or deleted by hand are
  	// taken into account.
  	Set<String> usati = raccogliCodici(radice);
   
 		// A parent with an empty code, or the root, cannot be a base for hierarchical codes and
 		// falls back to flat mode.
 		if (gerarchico && padre != null && !padre.isRadice() && padre.getCodice().length() > 0) {
 			String codice = generaGerarchico(usati, padre);
 			if (codice != null) {
 				return codice;
 			}
 		}
  	return generaPiatto(usati);
  }

	/**
	 * Prossimo progressivo nel ramo del padre: riparte da (numero di colli diretti + 1) e
	 * sale finche' non trova un codice libero.
	 */
	private String generaGerarchico(Set<String> usati, PackingContenitore padre) {
 		// Starts at direct children + 1: a parent "C002" with 2 children tries "C002.3" first,
 		// then "C002.4", and so on, if that code is taken.
 		for (int i = padre.getNumeroColliDiretti() + 1; i < MAX_TENTATIVI; i++) {
			String codice = padre.getCodice() + "." + i;
			if (!usati.contains(codice)) {
				return codice;
			}
 		}
 		return null;
 	}

 	/**
 	 * Prossimo progressivo globale sulla base del piu' alto numero gia' usato con questo prefisso.
 	 */
	private String generaPiatto(Set<String> usati) {
 		int massimo = 0;
 		// Prefix is quoted so regex characters in it match literally; only the exact prefix
 		// followed by digits counts, so "C002.1" is ignored.
 		Pattern pattern = Pattern.compile("^" + Pattern.quote(prefisso) + "(\\d+)$");
 		for (String codice : usati) {
 			Matcher matcher = pattern.matcher(codice);
 			if (matcher.matches()) {
 				try {
 					// Digits beyond int range throw NumberFormatException and that code is
 					// skipped.
 					massimo = Math.max(massimo, Integer.parseInt(matcher.group(1)));
 				} catch (NumberFormatException e) {
					// numero fuori range: si ignora
				}
 			}
 		}

 		// Continues after the highest number, so gaps are not reused: with C001 and C005 the next
 		// code is C006, padded to lunghezzaNumero digits.
 		int progressivo = massimo + 1;
		for (int tentativi = 0; tentativi < MAX_TENTATIVI; tentativi++) {
 			String codice = prefisso + DaoString.padl(String.valueOf(progressivo), lunghezzaNumero, '0');
			if (!usati.contains(codice)) {
 				return codice;
 			}
 			progressivo++;
 		}
		/* Estremo difensivo: codice casuale per evitare collisioni */
		return prefisso + DaoString.getNumUid(8);
	}

	/**
	 * Verifica se un codice esiste gia' nell'albero (controllo case-insensitive).
	 */
	public boolean esiste(PackingContenitore radice, String codice) {
		return radice != null && radice.trovaPerCodice(codice) != null;
	}

	/**
	 * Raccoglie tutti i codici non vuoti dell'albero (radice compresa) in un set
	 * case-insensitive.
	 */
	public static Set<String> raccogliCodici(PackingContenitore radice) {
		// Case-insensitive set, so "c001" and "C001" count as the same code.
		Set<String> codici = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		if (radice == null) {
			return codici;
		}
		if (radice.getCodice().length() > 0) {
			codici.add(radice.getCodice());
		}
		List<PackingContenitore> tutti = radice.getTuttiIContenitori();
		for (int i = 0; i < tutti.size(); i++) {
			String codice = tutti.get(i).getCodice();
			if (codice.length() > 0) {
				codici.add(codice);
			}
		}
		return codici;
	}

}
