// Stand-in for JIDE's commercial com.jidesoft.dashboard.DashboardPersistenceUtils (not served by any registry): only the members this program calls.
package com.jidesoft.dashboard;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Saves and loads the dashboards of a DashboardTabbedPane as XML (UTF-8):
 * <pre>
 * &lt;dashboards selected="index"&gt;
 *   &lt;dashboard key=".." title=".." columnCount=".."&gt;
 *     &lt;column index=".."&gt;
 *       &lt;gadget key=".."&gt;&lt;setting name=".." value=".."/&gt;...&lt;/gadget&gt;
 * </pre>
 * A gadget is saved under its gadget's key with the settings of its component; loading asks
 * the gadget of that key for a new component and hands it the saved settings. Gadgets whose
 * key the manager no longer offers are skipped.
 */
public class DashboardPersistenceUtils {
	private DashboardPersistenceUtils() {
	}

	public static void save(DashboardTabbedPane pane, OutputStream out) throws ParserConfigurationException, IOException {
		GadgetManager manager = pane.getGadgetManager();
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("dashboards");
		root.setAttribute("selected", String.valueOf(pane.getSelectedDashboardIndex()));
		doc.appendChild(root);
		for (int i = 0; i < manager.getDashboardCount(); i++) {
			Dashboard d = manager.getDashboard(i);
			Element de = doc.createElement("dashboard");
			de.setAttribute("key", d.getKey());
			de.setAttribute("title", d.getTitle() == null ? "" : d.getTitle());
			de.setAttribute("columnCount", String.valueOf(d.getColumnCount()));
			root.appendChild(de);
			for (int c = 0; c < d.getColumnCount(); c++) {
				Element ce = doc.createElement("column");
				ce.setAttribute("index", String.valueOf(c));
				de.appendChild(ce);
				for (GadgetComponent gc : d.getGadgetComponents(c)) {
					Gadget gadget = d.getGadgetOf(gc);
					if (gadget == null) continue;
					Element ge = doc.createElement("gadget");
					ge.setAttribute("key", gadget.getKey());
					ce.appendChild(ge);
					Map<String, String> settings = gc.getSettings();
					if (settings == null) continue;
					for (Map.Entry<String, String> s : settings.entrySet()) {
						if (s.getKey() == null || s.getValue() == null) continue;
						Element se = doc.createElement("setting");
						se.setAttribute("name", s.getKey());
						se.setAttribute("value", s.getValue());
						ge.appendChild(se);
					}
				}
			}
		}
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(doc), new StreamResult(out));
		} catch (TransformerException ex) {
			throw new IOException(ex.getMessage(), ex);
		}
	}

	/**
	 * An empty stream loads nothing and changes nothing.
	 *
	 * @param removeExisting true first removes the dashboards the pane has; false adds the
	 *                       loaded ones after them
	 */
	public static void load(DashboardTabbedPane pane, InputStream in, boolean removeExisting) throws ParserConfigurationException, SAXException, IOException {
		byte[] content = in.readAllBytes();
		if (new String(content, "UTF-8").trim().equals("")) return;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(content));
		GadgetManager manager = pane.getGadgetManager();
		if (removeExisting) manager.removeAllDashboards();
		int first = manager.getDashboardCount();
		for (Element de : children(doc.getDocumentElement(), "dashboard")) {
			String key = de.getAttribute("key");
			if (manager.getDashboard(key) != null) {
				int n = 2;
				while (manager.getDashboard(key + " " + n) != null)
					n++;
				key = key + " " + n;
			}
			Dashboard d = pane.createDashboard(key);
			if (de.hasAttribute("title")) d.setTitle(de.getAttribute("title"));
			manager.addDashboard(d);
			// the saved title wins over one an overridden addDashboard may have given
			if (de.hasAttribute("title")) d.setTitle(de.getAttribute("title"));
			List<Element> columns = children(de, "column");
			d.setColumnCount(toInt(de.getAttribute("columnCount"), Math.max(1, columns.size())));
			for (Element ce : columns) {
				int column = toInt(ce.getAttribute("index"), 0);
				for (Element ge : children(ce, "gadget")) {
					Gadget gadget = manager.getGadget(ge.getAttribute("key"));
					if (gadget == null) continue;
					GadgetComponent gc = gadget.createGadgetComponent();
					if (gc == null) continue;
					Map<String, String> settings = new LinkedHashMap<String, String>();
					for (Element se : children(ge, "setting"))
						settings.put(se.getAttribute("name"), se.getAttribute("value"));
					gc.setSettings(settings);
					d.addGadgetComponent(gc, gadget, column);
				}
			}
		}
		int selected = toInt(doc.getDocumentElement().getAttribute("selected"), 0);
		pane.setSelectedDashboardIndex(first + Math.max(0, selected));
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> result = new java.util.ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n instanceof Element && n.getNodeName().equals(name)) result.add((Element) n);
		}
		return result;
	}

	private static int toInt(String value, int otherwise) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException ex) {
			return otherwise;
		}
	}
}
