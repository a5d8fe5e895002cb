package it.dao.atlantis.base.util.packinglist;

import java.io.Serializable;

/**
 * Singola riga del documento di origine, adattata ai bisogni della packing list.
 *
 * <p>L'applicazione adatta le proprie righe documento a questa struttura prima
 * di passarle al modello. In tal modo l'editor resta indipendente dai tipi
 * concreti di ciascun documento.</p>
 *
 * <p>L'identita' tra riga del documento e riga imballata e' fissata dall'UID,
 * non dalla posizione della riga.</p>
 *
 * <p>La quantita' residua della riga e' data dalla quantita' totale del
 * documento meno la quantita' imballata in tutti i contenitori della packing
 * list.</p>
 */
public class PackingRigaDocumento implements Serializable {
    
    public static final long serialVersionUID = 1L;
    
/** Tolleranza numerica per la considerazione di una riga interamente imballata. */
public static final double EPSILON = 0.000001;
    
/** UID della riga. */
private String uidRiga = "";
    
/** Numero della riga nel documento di origine (a fini di visualizzazione). */
private int riga;
    
/** Codice articolo. */
private String codArt = "";
    
/** Descrizione dell'articolo o della riga. */
private String descrizione = "";
    
/** Unita' di misura. */
private String um = "";
    
/** Quantita' totale della riga nel documento di origine. */
private double qtaTotale;
    
/** Codice lotto, se presente. */
private String codLotto = "";
    
/** Codici variante 1-4, se gestiti dall'applicazione. */
private String codVar1 = "";
private String codVar2 = "";
private String codVar3 = "";
private String codVar4 = "";

/** Codice della struttura variante, se gestito. */
private String codStruVar = "";
    
/** Peso netto unitario (per il calcolo del peso netto dei contenitori). */
private double pesoUnitario;
    
/** Riferimento all'oggetto originale del documento, a uso dell'applicazione. */
private transient Object datiOriginali;
    
/** Indica che la riga e' un segnaposto ricostruito da una packing serializzata
        * e non presente nel catalogo fornito. */
private boolean segnaposto;
    
/** Quantita' da imballare in un'operazione di imballaggio (campo di lavoro). */
double qtaDaImballare;
    
/** Quantita' imballata in tutta la packing list (aggiornamento dopo ogni spacchetto o inserimento). */
double qtaImballata;
    
/**
 * Costruttore vuoto, utilizzato dalla deserializzazione JSON e dagli adattatori.
 */
public PackingRigaDocumento() {
    }
    
/**
 * Costruttore valorizzato.
 *
 * @param uidRiga UID della riga
 * @param codArt codice articolo
 * @param descrizione descrizione
 * @param um unita' di misura
 * @param qtaTotale quantita' totale nel documento di origine
 */
public PackingRigaDocumento(String uidRiga, String codArt, String descrizione, String um, double qtaTotale) {
        this();
        setUidRiga(uidRiga);
        setCodArt(codArt);
        setDescrizione(descrizione);
        setUm(um);
        setQtaTotale(qtaTotale);
    }
    
// =============================================================================
// Dati anagrafici della riga
// =============================================================================
    
/**
 * UID della riga.
 *
 * @return lo uidRiga
 */
public String getUidRiga() {
        return uidRiga;
    }
    
/**
 * UID della riga.
 *
 * @param uidRiga uid riga (se null viene impostato a stringa vuota)
 */
public void setUidRiga(String uidRiga) {
        this.uidRiga = uidRiga != null ? uidRiga : "";
    }
    
/**
 * Numero della riga nel documento di origine (a fini di visualizzazione).
 *
 * @return lo riga
 */
public int getRiga() {
        return riga;
    }
    
/**
 * Numero della riga nel documento di origine (a fini di visualizzazione).
 *
 * @param riga numero riga
 */
public void setRiga(int riga) {
        this.riga = riga;
    }
    
/**
 * Codice articolo.
 *
 * @return lo codArt
 */
public String getCodArt() {
        return codArt;
    }
    
/**
 * Codice articolo.
 *
 * @param codArt codice articolo (se null viene impostato a stringa vuota)
 */
public void setCodArt(String codArt) {
        this.codArt = codArt != null ? codArt : "";
    }
    
/**
 * Descrizione dell'articolo o della riga.
 *
 * @return lo descrizione
 */
public String getDescrizione() {
        return descrizione;
    }
    
/**
 * Descrizione dell'articolo o della riga.
 *
 * @param descrizione descrizione (se null viene impostato a stringa vuota)
 */
public void setDescrizione(String descrizione) {
        this.descrizione = descrizione != null ? descrizione : "";
    }
    
/**
 * Unita' di misura.
 *
 * @return lo um
 */
public String getUm() {
        return um;
    }
    
/**
 * Unita' di misura.
 *
 * @param um unita' di misura (se null viene impostato a stringa vuota)
 */
public void setUm(String um) {
        this.um = um != null ? um : "";
    }
    
/**
 * Quantita' totale della riga nel documento di origine.
 *
 * @return lo qtaTotale
 */
public double getQtaTotale() {
        return qtaTotale;
    }
    
/**
 * Quantita' totale della riga nel documento di origine.
 *
 * @param qtaTotale valore della proprieta
 */
public void setQtaTotale(double qtaTotale) {
        this.qtaTotale = qtaTotale;
    }
    
/**
 * Codice lotto, se presente.
 *
 * @return lo codLotto
 */
public String getCodLotto() {
        return codLotto;
    }
    
/**
 * Codice lotto, se presente.
 *
 * @param codLotto codice lotto (se null viene impostato a stringa vuota)
 */
public void setCodLotto(String codLotto) {
        this.codLotto = codLotto != null ? codLotto : "";
    }
    
/**
 * Codici variante 1-4, se gestiti dall'applicazione.
 *
 * @return lo codVar1
 */
public String getCodVar1() {
        return codVar1;
    }
    
/**
 * Codici variante 1-4, se gestiti dall'applicazione.
 *
 * @param codVar1 codici variante (se null vengono impostati a stringa vuota)
 */
public void setCodVar1(String codVar1) {
        this.codVar1 = codVar1 != null ? codVar1 : "";
    }
    
/**
 * @return lo codVar2
 */
public String getCodVar2() {
        return codVar2;
    }
    
/**
 * @param codVar2 codice variante 2 (se null viene impostato a stringa vuota)
 */
public void setCodVar2(String codVar2) {
        this.codVar2 = codVar2 != null ? codVar2 : "";
    }
    
/**
 * @return lo codVar3
 */
public String getCodVar3() {
        return codVar3;
    }
    
/**
 * @param codVar3 codice variante 3 (se null viene impostato a stringa vuota)
 */
public void setCodVar3(String codVar3) {
        this.codVar3 = codVar3 != null ? codVar3 : "";
    }
    
/**
 * @return lo codVar4
 */
public String getCodVar4() {
        return codVar4;
    }
    
/**
 * @param codVar4 codice variante 4 (se null viene impostato a stringa vuota)
 */
public void setCodVar4(String codVar4) {
        this.codVar4 = codVar4 != null ? codVar4 : "";
    }
    
/**
 * Codice della struttura variante, se gestito.
 *
 * @return lo codStruVar
 */
public String getCodStruVar() {
        return codStruVar;
    }
    
/**
 * Codice della struttura variante, se gestito.
 *
 * @param codStruVar codice struttura variante (se null viene impostato a stringa vuota)
 */
public void setCodStruVar(String codStruVar) {
        this.codStruVar = codStruVar != null ? codStruVar : "";
    }
    
/**
 * Peso netto unitario (per il calcolo del peso netto dei contenitori).
 *
 * @return lo pesoUnitario
 */
public double getPesoUnitario() {
        return pesoUnitario;
    }
    
/**
 * Peso netto unitario (per il calcolo del peso netto dei contenitori).
 *
 * @param pesoUnitario peso netto unitario
 */
public void setPesoUnitario(double pesoUnitario) {
        this.pesoUnitario = pesoUnitario;
    }
    
/**
 * Riferimento all'oggetto originale del documento (a uso dell'applicazione).
 *
 * @return lo datiOriginali
 */
public Object getDatiOriginali() {
        return datiOriginali;
    }
    
/**
 * Riferimento all'oggetto originale del documento (a uso dell'applicazione).
 *
 * @param datiOriginali riferimento opaco all'oggetto originale
 */
public void setDatiOriginali(Object datiOriginali) {
        this.datiOriginali = datiOriginali;
    }

/**
 * Indica se la riga e' un segnaposto ricostruito dalla sola packing
 * list serializzata, e non presente nel catalogo fornito.
 *
 * @return lo status segnaposto
 */
public boolean isSegnaposto() {
        return segnaposto;
    }

/**
 * Indica se la riga e' un segnaposto ricostruito dalla sola packing
 * list serializzata, e non presente nel catalogo fornito.
 *
 * @param segnaposto valore della proprieta
 */
public void setSegnaposto(boolean segnaposto) {
        this.segnaposto = segnaposto;
    }
    
// =============================================================================
// Calcoli di riconciliazione quantita'
// =============================================================================
    
/**
 * Quantita' imballata in tutta la packing list (aggiornamento dopo ogni spacchetto o inserimento).
 *
 * @return lo qtaImballata
 */
public double getQtaImballata() {
        return qtaImballata;
    }

/**
 * Quantita' da imballare in un'operazione di imballaggio (campo di lavoro).
 *
 * @return lo qtaDaImballare
 */
public double getQtaDaImballare() {
		return qtaDaImballare;
}

/**
 * Imposta la quantita' da imballare (campo di lavoro per l'operazione di imballaggio in corso).
 *
 * @param qtaDaImballare la quantita' da imballare (nuovo)
 */
public void setQtaDaImballare(double qtaDaImballare) {
		this.qtaDaImballare = qtaDaImballare;
}

/**
 * Quantita' non ancora imballata.
 *
 * <p>Se la quantita' imballata supera quella del documento il valore
 * residuo viene mantenuto a zero, senza numeri negativi.</p>
 *
 * @return residuo effettivamente imballabile
 */
public double getQtaResidua() {
        double residua = qtaTotale - qtaImballata;
        // Over-packing gives 0 rather than a negative value; for example, a total of 5 with 7
        // packed gives a residual of 0.
        return residua > 0 ? residua : 0;
    }
    
/**
 * Indica se la riga risulta interamente imballata.
 *
 * @return true se la quantita' residua è (quasi) zero
 */
public boolean isCompletamenteImballata() {
        return getQtaResidua() <= EPSILON;
    }
    
/**
 * Peso netto calcolato per una quantita' della riga, sulla base del peso
 * unitario noto.
 *
 * @param qta quantita' di cui calcolare il peso
 * @return peso netto calcolato (0 se il peso unitario non è noto)
 */
public double getPesoNetto(double qta) {
        // The result is simply quantity times unit weight, so an unknown weight of 0 gives 0; for
        // example, 3 times 1.5 gives 4.5.
        return qta * pesoUnitario;
    }
    
/**
 * Stringa riassuntiva delle varianti presenti sulla riga.
 *
 * @return le varianti non vuote, separate da "/", oppure una stringa vuota
 */
public String getVarianti() {
        StringBuilder sb = new StringBuilder();
        appendVariante(sb, codVar1);
        appendVariante(sb, codVar2);
        appendVariante(sb, codVar3);
        appendVariante(sb, codVar4);
        return sb.toString();
    }
    
private void appendVariante(StringBuilder sb, String variante) {
        // Blank variants are skipped so no empty segment or doubled separator appears; for
        // example, "A", "", " B " gives "A/B".
        if (variante == null || variante.trim().length() == 0) {
            return;
        }
        if (sb.length() > 0) {
            sb.append("/");
        }
        sb.append(variante.trim());
    }
    
/**
 * Descrizione estesa della riga, comprensiva di lotto e varianti per agevolare
 * l'identificazione visuale.
 *
 * @return descrizione riassuntiva
 */
public String getDescrizioneEstesa() {
        StringBuilder sb = new StringBuilder();
        if (codArt.length() > 0) {
            sb.append(codArt);
        }
        if (descrizione.length() > 0) {
            if (sb.length() > 0) {
                sb.append(" - ");
            }
            sb.append(descrizione);
        }
        if (codLotto.length() > 0) {
            sb.append(" [lotto ").append(codLotto).append("]");
        }
        String varianti = getVarianti();
        if (varianti.length() > 0) {
            sb.append(" [").append(varianti).append("]");
        }
        return sb.toString();
    }
    
@Override
public String toString() {
        return getDescrizioneEstesa();
    }
    
@Override
public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PackingRigaDocumento)) {
            return false;
        }
        // Equality rests on the UID alone, so any two rows with an empty UID are equal; the hash
        // follows the same rule, which makes these rows usable as keys by UID.
        return uidRiga.equals(((PackingRigaDocumento) obj).uidRiga);
}
    
@Override
public int hashCode() {
        return uidRiga.hashCode();
}
}
