/*
 * Holds the chart settings of a statistic and converts them to and from a single XML element.
 * fromXml starts from the defaults and overwrites only the attributes it finds, while toXml writes
 * every field back as an attribute. A failed parse gives a whole default object, never a partly
 * filled one. The setters treat a blank type, a null measure and a negative category limit the
 * same way the parser does.
 */
package it.dao.atlantis.statv.util;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Impostazioni del grafico di una statistica (SA_XML_GRAF dell'analisi, "grafico" delle
 * impostazioni del gadget): tipo (BARRE, LINEE, TORTA, AREA), misura rappresentata (nome del campo
 * dati della pivot, vuota = la prima), righe/colonne invertite, barre orizzontali o in pila,
 * legenda, ordinamento per valore e numero massimo di categorie (0 = tutte, le altre sommate in
 * "Altri"). Si salva come XML: {@code <grafico tipo="BARRE" misura="" .../>}.
 */
public class SaGraficoConfig {

	/**
	 * These defaults are what fromXml returns for empty or unreadable text, and what is kept for
	 * any attribute the XML lacks.
	 */
	private String tipo = "BARRE";
	private String misura = "";
	private boolean invertiRigheColonne = false;
	private boolean orizzontale = false;
	private boolean inPila = false;
	private boolean legenda = true;
	private boolean ordinaPerValore = false;
	/**
	 * Zero means no limit; both fromXml and setMaxCategorie clamp negatives to 0, so "-3" is
	 * stored as 0.
	 */
	private int maxCategorie = 0;

	/** Impostazioni lette dall'XML; un testo vuoto o non leggibile da' le impostazioni predefinite. */
	public static SaGraficoConfig fromXml(String xml) {
		SaGraficoConfig c = new SaGraficoConfig();
		if (xml == null || xml.trim().isEmpty()) {
			return c;
		}
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			// With this feature on, XML that carries a DOCTYPE fails to parse and falls into the
			// catch, which returns the defaults; a parser that does not support the feature throws
			// here and ends the same way.
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element e = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml.trim()))).getDocumentElement();
			// A blank tipo attribute keeps "BARRE" instead of storing an empty type.
			if (e.hasAttribute("tipo") && !e.getAttribute("tipo").trim().isEmpty()) {
				c.tipo = e.getAttribute("tipo").trim();
			}
			// The DOM getAttribute returns an empty string for a missing attribute, so misura is
			// never null after parsing.
			c.misura = e.getAttribute("misura");
			if (e.hasAttribute("inverti")) {
				// Boolean.parseBoolean gives true only for "true" in any case, so text such as
				// "yes" or "1" reads as false.
				c.invertiRigheColonne = Boolean.parseBoolean(e.getAttribute("inverti"));
			}
			if (e.hasAttribute("orizzontale")) {
				c.orizzontale = Boolean.parseBoolean(e.getAttribute("orizzontale"));
			}
			if (e.hasAttribute("pila")) {
				c.inPila = Boolean.parseBoolean(e.getAttribute("pila"));
			}
			if (e.hasAttribute("legenda")) {
				c.legenda = Boolean.parseBoolean(e.getAttribute("legenda"));
			}
			if (e.hasAttribute("ordina")) {
				c.ordinaPerValore = Boolean.parseBoolean(e.getAttribute("ordina"));
			}
			if (e.hasAttribute("maxcategorie")) {
				// Text that is not a number throws NumberFormatException, and the catch then
				// discards every attribute already read.
				c.maxCategorie = Math.max(0, Integer.parseInt(e.getAttribute("maxcategorie").trim()));
			}
		} catch (Exception ex) {
			// A new default object is returned instead of c, so values parsed before the failure
			// are dropped.
			return new SaGraficoConfig();
		}
		return c;
	}

	public String toXml() {
		try {
			// Each call builds a new document; fromXml reads the attributes of whatever root
			// element it gets and does not check for the name "grafico".
			Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element e = d.createElement("grafico");
			e.setAttribute("tipo", tipo);
			// The setters already turn null into "", and this check keeps a null away from
			// setAttribute as well.
			e.setAttribute("misura", misura == null ? "" : misura);
			e.setAttribute("inverti", String.valueOf(invertiRigheColonne));
			e.setAttribute("orizzontale", String.valueOf(orizzontale));
			e.setAttribute("pila", String.valueOf(inPila));
			e.setAttribute("legenda", String.valueOf(legenda));
			e.setAttribute("ordina", String.valueOf(ordinaPerValore));
			e.setAttribute("maxcategorie", String.valueOf(maxCategorie));
			d.appendChild(e);
			Transformer t = TransformerFactory.newInstance().newTransformer();
			// The output is only the element, for example <grafico tipo="BARRE" misura=""
			// inverti="false" ... maxcategorie="0"/>, which fromXml reads back.
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter sw = new StringWriter();
			t.transform(new DOMSource(d), new StreamResult(sw));
			return sw.toString();
		} catch (Exception ex) {
			// Checked XML exceptions are wrapped in an unchecked one, so callers of toXml need no
			// throws clause.
			throw new IllegalStateException("Impostazioni grafico non convertibili in XML", ex);
		}
	}

	public String getTipo() {
		return tipo;
	}

	/** Tipo di grafico; vuoto = barre. */
	public void setTipo(String tipo) {
		// Trims the value but keeps its case, so " LINEE " is stored as "LINEE" and null or blank
		// is stored as "BARRE".
		this.tipo = (tipo == null || tipo.trim().isEmpty()) ? "BARRE" : tipo.trim();
	}

	public String getMisura() {
		return misura;
	}

	public void setMisura(String misura) {
		// An empty measure stands for the first data field of the pivot.
		this.misura = misura == null ? "" : misura;
	}

	public boolean isInvertiRigheColonne() {
		return invertiRigheColonne;
	}

	public void setInvertiRigheColonne(boolean invertiRigheColonne) {
		this.invertiRigheColonne = invertiRigheColonne;
	}

	public boolean isOrizzontale() {
		return orizzontale;
	}

	public void setOrizzontale(boolean orizzontale) {
		this.orizzontale = orizzontale;
	}

	public boolean isInPila() {
		return inPila;
	}

	public void setInPila(boolean inPila) {
		this.inPila = inPila;
	}

	public boolean isLegenda() {
		return legenda;
	}

	public void setLegenda(boolean legenda) {
		this.legenda = legenda;
	}

	public boolean isOrdinaPerValore() {
		return ordinaPerValore;
	}

	public void setOrdinaPerValore(boolean ordinaPerValore) {
		this.ordinaPerValore = ordinaPerValore;
	}

	public int getMaxCategorie() {
		return maxCategorie;
	}

	/** Numero massimo di categorie; 0 (o negativo) = tutte. */
	public void setMaxCategorie(int maxCategorie) {
		// For example, -5 is stored as 0, which means all categories are shown.
		this.maxCategorie = Math.max(0, maxCategorie);
	}
}
