package it.dao.atlantis.base.util.packinglist;

import it.dao.util.DaoString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Contenitore della packing list (collo, scatola, bancale, cassa, pallet...).
 *
 * Sono possibili contenitori nidificati: e' quindi una entita' ricorsiva; le regole
 * su padre/figli sono contenute nella classe.
 *
 * Un contenitore contiene righe imballate (riferimenti a righe di documento con
 * quantita') e altri contenitori. Il modello non impone un numero massimo di livelli.
 *
 * Peso lordo del collo = tare dei contenitori + peso delle merci imballate.
 */
public class PackingContenitore implements Serializable {

	public static final long serialVersionUID = 1L;

	private String uid;
	private String nome;
	private String codice;
	private TipoImballo tipoImballo;
	private double tara;
	private Double pesoNettoManuale;
	private double lunghezza;
	private double profondita;
	private double altezza;
	private String note;
	private boolean radice;

	private PackingContenitore padre;
	private final List<PackingContenitore> contenitori = new ArrayList<PackingContenitore>();
	private final List<PackingRigaImballata> righe = new ArrayList<PackingRigaImballata>();

	public PackingContenitore() {
		uid = DaoString.getUID();
		nome = "";
		codice = "";
		note = "";
		tipoImballo = TipoImballo.SCATOLA;
	}

	public PackingContenitore(String codice, String nome, TipoImballo tipoImballo) {
		this();
		setCodice(codice);
		setNome(nome);
		setTipoImballo(tipoImballo);
	}

	/**
	 * Crea la radice fittizia dell'albero. Non rappresenta un collo reale
	 * ma serve da contenitore logico di primo livello.
	 */
	public static PackingContenitore creaRadice(String nome) {
		PackingContenitore radice = new PackingContenitore();
		radice.radice = true;
		radice.setNome(nome);
		radice.setCodice("");
		return radice;
	}

	public String getUid() {
		return uid;
	}

	void setUid(String uid) {
		if (uid != null && uid.length() > 0) {
			this.uid = uid;
		}
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome != null ? nome : "";
	}

	public String getCodice() {
		return codice;
	}

	public void setCodice(String codice) {
		this.codice = codice != null ? codice : "";
	}

	public TipoImballo getTipoImballo() {
		return tipoImballo;
	}

	public void setTipoImballo(TipoImballo tipoImballo) {
		this.tipoImballo = tipoImballo != null ? tipoImballo : TipoImballo.ALTRO;
	}

	public double getTara() {
		return tara;
	}

	public void setTara(double tara) {
		this.tara = tara;
	}

	public Double getPesoNettoManuale() {
		return pesoNettoManuale;
	}

	public void setPesoNettoManuale(Double pesoNettoManuale) {
		this.pesoNettoManuale = pesoNettoManuale;
	}

	public double getLunghezza() {
		return lunghezza;
	}

	public void setLunghezza(double lunghezza) {
		this.lunghezza = lunghezza;
	}

	public double getProfondita() {
		return profondita;
	}

	public void setProfondita(double profondita) {
		this.profondita = profondita;
	}

	public double getAltezza() {
		return altezza;
	}

	public void setAltezza(double altezza) {
		this.altezza = altezza;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note != null ? note : "";
	}

	public boolean isRadice() {
		return radice;
	}

	public PackingContenitore getPadre() {
		return padre;
	}

	public List<PackingContenitore> getContenitori() {
		return Collections.unmodifiableList(contenitori);
	}

	public List<PackingRigaImballata> getRighe() {
		return Collections.unmodifiableList(righe);
	}

	public void aggiungiContenitore(PackingContenitore figlio) {
		// Refuses null, self and its own ancestors (figlio.contiene(this)) so no cycle can form; a
		// refusal is silent.
		if (figlio == null || figlio == this || figlio.contiene(this)) {
			return;
		}
		// Detaching from the old parent first keeps each container in exactly one children list.
		if (figlio.padre != null) {
			figlio.padre.contenitori.remove(figlio);
		}
		figlio.padre = this;
		contenitori.add(figlio);
	}

	/**
	 * Aggiunge una riga documento come merce imballata nel contenitore.
	 * Se la stessa riga documento e' gia' imballata in questo collo, la quantita'
	 * viene fusa sulla riga esistente.
	 *
	 * @param riga riga del documento fonte da imballare
	 * @param qta  quantita' da imballare
	 * @return la riga imballata risultante, oppure null se non valida
	 */
	public PackingRigaImballata aggiungiRiga(PackingRigaDocumento riga, double qta) {
		// Quantities at or below 1e-06 are treated as zero and rejected, which also absorbs
		// rounding residue.
		if (riga == null || qta <= 1e-06) {
			return null;
		}
		PackingRigaImballata esistente = trovaRiga(riga.getUidRiga());
		if (esistente != null) {
			esistente.aggiungiQta(qta);
			return esistente;
		}
		PackingRigaImballata nuova = new PackingRigaImballata(riga, qta);
		nuova.setContenitore(this);
		righe.add(nuova);
		return nuova;
	}

	/**
	 * Aggiunge una riga imballata (eventualmente proveniente da un altro collo).
	 * Stesso raggruppamento di {@link #aggiungiRiga(PackingRigaDocumento, double)}.
	 */
	public PackingRigaImballata aggiungiRiga(PackingRigaImballata riga) {
		if (riga == null) {
			return null;
		}
		/* Se la riga proviene da un altro collo, la si scollega prima di riassegnarla */
		if (riga.getContenitore() != null) {
			riga.getContenitore().righe.remove(riga);
		}
		PackingRigaImballata esistente = trovaRiga(riga.getUidRigaDocumento());
		if (esistente != null && esistente != riga) {
			esistente.aggiungiQta(riga.getQta());
			// The merged row is left orphaned (no container); callers must drop their reference to
			// it and use the returned row.
			riga.setContenitore(null);
			return esistente;
		}
		riga.setContenitore(this);
		if (!righe.contains(riga)) {
			righe.add(riga);
		}
		return riga;
	}

	/**
	 * Fonde, in ogni contenitore del sottoalbero, le righe imballate che puntano alla
	 * stessa riga documento.
	 *
   * @return numero di righe fuse
   */
  public int fondiRigheDuplicate() {
  	int fuse = 0;
   for (int i = 0; i < righe.size(); i++) {
     PackingRigaImballata corrente = righe.get(i);
     // Walks j backwards so removing index j does not shift rows still to be checked.
     for (int j = righe.size() - 1; j > i; j--) {
     	PackingRigaImballata altra = righe.get(j);
     	if (corrente.getUidRigaDocumento().equals(altra.getUidRigaDocumento())) {
      	corrente.aggiungiQta(altra.getQta());
      	altra.setContenitore(null);
      	righe.remove(j);
      	fuse++;
      }
     }
   }
   for (PackingContenitore figlio : contenitori) {
   	fuse += figlio.fondiRigheDuplicate();
   }
   return fuse;
  }

	/**
	 * Rimuove un figlio diretto dal contenitore.
	 *
	 * @return true se il figlio era contenuto in questo contenitore
	 */
	public boolean rimuovi(PackingContenitore figlio) {
		if (figlio != null && contenitori.remove(figlio)) {
			figlio.padre = null;
			return true;
		}
		return false;
	}

	/**
	 * Rimuove una riga imballata dal contenitore.
	 *
	 * @return true se la riga era contenuta in questo contenitore
	 */
	public boolean rimuovi(PackingRigaImballata riga) {
		if (riga != null && righe.remove(riga)) {
			riga.setContenitore(null);
			return true;
		}
		return false;
	}

	/**
	 * Svuota completamente il contenitore rimuovendo righe e figli.
	 */
	public void svuota() {
		// Iterates over a copy because setContenitore may touch the list being cleared.
		for (PackingRigaImballata riga : new ArrayList<PackingRigaImballata>(righe)) {
			riga.setContenitore(null);
		}
		righe.clear();
		for (PackingContenitore figlio : new ArrayList<PackingContenitore>(contenitori)) {
			figlio.padre = null;
		}
		contenitori.clear();
	}

	/**
	 * Cerca ricorsivamente un contenitore per codice (case-insensitive: "QUALSIASI" == "qualsiasi").
	 */
	public PackingContenitore trovaPerCodice(String codice) {
		if (codice == null || codice.trim().length() == 0) {
			return null;
		}
		String cod = codice.trim();
		// Empty codes never match, so the root and uncoded containers can't be found by code.
		if (this.codice.length() > 0 && this.codice.equalsIgnoreCase(cod)) {
			return this;
		}
		for (PackingContenitore figlio : contenitori) {
			PackingContenitore trovato = figlio.trovaPerCodice(cod);
			if (trovato != null) {
				return trovato;
			}
		}
		return null;
	}

	/**
	 * Cerca ricorsivamente un contenitore per uid.
	 */
	public PackingContenitore trovaPerUid(String uid) {
		if (uid == null) {
			return null;
		}
		// Uses equals on this.uid, which the constructors and setUid keep non-empty.
		if (this.uid.equals(uid)) {
			return this;
		}
		for (PackingContenitore figlio : contenitori) {
			PackingContenitore trovato = figlio.trovaPerUid(uid);
			if (trovato != null) {
				return trovato;
			}
		}
		return null;
	}

	/**
	 * Cerca una riga imballata (di questo contenitore) che punti alla riga documento indicata.
	 */
	public PackingRigaImballata trovaRiga(String uidRigaDocumento) {
		if (uidRigaDocumento == null) {
			return null;
		}
		for (PackingRigaImballata riga : righe) {
			if (uidRigaDocumento.equals(riga.getUidRigaDocumento())) {
				return riga;
			}
		}
		return null;
	}

	/**
	 * Cerca ricorsivamente una riga imballata per uid.
	 */
	public PackingRigaImballata trovaRigaPerUid(String uid) {
		if (uid == null) {
			return null;
		}
		for (PackingRigaImballata riga : righe) {
			if (uid.equals(riga.getUid())) {
				return riga;
			}
		}
		for (PackingContenitore figlio : contenitori) {
			PackingRigaImballata trovata = figlio.trovaRigaPerUid(uid);
			if (trovata != null) {
				return trovata;
			}
		}
		return null;
	}

	/**
	 * Verifica ricorsivamente se un discendente di questo contenitore e' lo stesso oggetto indicato.
	 * E' usata per evitare cicli nello spostamento dei contenitori.
	 */
	public boolean contiene(PackingContenitore altro) {
		if (altro == null) {
			return false;
		}
		for (PackingContenitore figlio : contenitori) {
			// Matches by identity (==), not by code or uid, so copies made by copiaProfonda are
			// never "contained".
			if (figlio == altro || figlio.contiene(altro)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Verifica se questo contenitore discende (ricorsivamente) da quello indicato.
	 */
	public boolean isDiscendenteDi(PackingContenitore altro) {
		return altro != null && altro.contiene(this);
	}

	/**
	 * Percorso leggibile del contenitore nell'albero, es. "Pallet (PAL1) / Scatola (S1)".
	 */
	public String getPercorso() {
		String etichetta = getEtichetta();
		if (padre == null) {
			return etichetta;
		}
		return padre.getPercorso() + " / " + etichetta;
	}

	/**
	 * Livello di profondita' nell'albero (la radice e' zero, i suoi figli sono uno).
	 */
	public int getLivello() {
		return padre == null ? 0 : padre.getLivello() + 1;
	}

	/**
	 * Tutti i contenitori discendenti (ricorsivamente), in profondita'.
	 */
	public List<PackingContenitore> getTuttiIContenitori() {
		List<PackingContenitore> lista = new ArrayList<PackingContenitore>();
		for (PackingContenitore figlio : contenitori) {
			lista.add(figlio);
			lista.addAll(figlio.getTuttiIContenitori());
		}
		return lista;
	}

	/**
	 * Tutte le righe imballate del contenitore e di tutta la sua discendenza.
	 */
	public List<PackingRigaImballata> getTutteLeRighe() {
		List<PackingRigaImballata> lista = new ArrayList<PackingRigaImballata>(righe);
		for (PackingContenitore figlio : contenitori) {
			lista.addAll(figlio.getTutteLeRighe());
		}
		return lista;
	}

	/**
	 * @return true se il contenitore non contiene nulla (ne' righe ne' figli)
	 */
	public boolean isVuoto() {
		return righe.isEmpty() && contenitori.isEmpty();
	}

	/**
	 * Numero di contenitori figli diretti (serve da base per i progressivi gerarchici:
	 * se il codice del padre e' 002 e ha due figli, il prossimo figlio e' 002.3).
	 */
	public int getNumeroColliDiretti() {
		return contenitori.size();
	}

	/**
	 * Numero totale di colli nel sottoalbero (colli figli diretti + discendenza).
	 */
	public int getNumeroColli() {
		int totale = contenitori.size();
		for (PackingContenitore figlio : contenitori) {
			totale += figlio.getNumeroColli();
		}
		return totale;
	}

	/**
	 * Totale pezzi imballati direttamente in questo contenitore (qta delle sue righe).
	 */
	public double getQtaPezzi() {
		double totale = 0;
		for (PackingRigaImballata riga : righe) {
			totale += riga.getQta();
		}
		return totale;
	}

	/**
	 * Totale pezzi nel sottoalbero di questo contenitore.
	 */
	public double getQtaPezziTotale() {
		double totale = getQtaPezzi();
		for (PackingContenitore figlio : contenitori) {
			totale += figlio.getQtaPezziTotale();
		}
		return totale;
	}

	/**
	 * Peso netto delle sole merci imballate nel sottoalbero (niente tare).
	 * Se e' impostato un peso netto manuale, viene restituito quello.
	 */
	public double getPesoNettoMerce() {
		// A manual net weight replaces the whole subtree total, children included.
		if (pesoNettoManuale != null) {
			return pesoNettoManuale;
		}
		double totale = 0;
		for (PackingRigaImballata riga : righe) {
			totale += riga.getPesoNetto();
		}
		for (PackingContenitore figlio : contenitori) {
			totale += figlio.getPesoNettoMerce();
		}
		return totale;
	}

	public double getPesoNettoTotale() {
		return getPesoNettoMerce();
	}

	/**
	 * Somma dei pesi tara del sottoalbero (tara del contenitore + tare dei figli).
	 */
	public double getPesoTaraTotale() {
		double totale = tara;
		for (PackingContenitore figlio : contenitori) {
			totale += figlio.getPesoTaraTotale();
		}
		return totale;
	}

	/**
	 * Peso lordo del collo: peso netto delle merci + tare di tutto il sottoalbero.
	 */
	public double getPesoLordo() {
		return getPesoNettoMerce() + getPesoTaraTotale();
	}

	/**
	 * Volume del contenitore espresso in m3 (dimensioni in cm).
	 */
	public double getVolume() {
		// Dimensions in cm give m3: 240x200x160 cm = 7,680,000 cm3 / 1,000,000 = 7.68 m3.
		return (lunghezza * profondita * altezza) / 1000000d;
	}

	/**
	 * @return true se e' stata specificata almeno una dimensione del collo
	 */
	public boolean hasDimensioni() {
		return lunghezza > 0 || profondita > 0 || altezza > 0;
	}

	/**
	 * Stringa leggibile delle dimensioni (es. 240x200x160), vuota se non specificate.
	 */
	public String getDimensioni() {
		if (!hasDimensioni()) {
			return "";
		}
		return formattaDimensione(lunghezza) + "x"
				+ formattaDimensione(profondita) + "x"
				+ formattaDimensione(altezza);
	}

	private String formattaDimensione(double valore) {
		// Whole numbers print without decimals: 240.0 becomes "240", 12.5 stays "12.5".
		if (valore == Math.floor(valore) && !Double.isInfinite(valore)) {
			return String.valueOf((long) valore);
		}
		return String.valueOf(valore);
	}

	/**
	 * Copia profonda del contenitore e della sua discendenza. Le righe imballate vengono
	 * copiate ma restano riferite alle stesse righe documento.
	 */
	public PackingContenitore copiaProfonda() {
		PackingContenitore copia = new PackingContenitore();
		// The copy keeps the same uid, so trovaPerUid cannot tell copy and original apart if both
		// end up in one tree.
		copia.uid = uid;
		copia.nome = nome;
		copia.codice = codice;
		copia.tipoImballo = tipoImballo;
		copia.tara = tara;
		copia.pesoNettoManuale = pesoNettoManuale;
		copia.lunghezza = lunghezza;
		copia.profondita = profondita;
		copia.altezza = altezza;
		copia.note = note;
		copia.radice = radice;

		for (PackingRigaImballata riga : righe) {
			PackingRigaImballata copiaRiga = riga.copiaProfonda();
			copiaRiga.setContenitore(copia);
			copia.righe.add(copiaRiga);
		}
		for (PackingContenitore figlio : contenitori) {
			PackingContenitore copiaFiglio = figlio.copiaProfonda();
			// The copy's padre is left null at top level; it is only set for the copied children.
			copiaFiglio.padre = copia;
			copia.contenitori.add(copiaFiglio);
		}
		return copia;
	}

	/**
	 * Etichetta di visualizzazione nell'albero: "nome (codice)" se entrambi presenti,
	 * altrimenti quello presente.
	 */
	public String getEtichetta() {
		if (nome.length() > 0 && codice.length() > 0) {
			return nome + " (" + codice + ")";
		}
		if (nome.length() > 0) {
			return nome;
		}
		if (codice.length() > 0) {
			return codice;
		}
		return "(nuovo collo)";
	}

	@Override
	public String toString() {
		return getEtichetta();
	}

}
