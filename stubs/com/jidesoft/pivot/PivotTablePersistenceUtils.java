// Stand-in for JIDE's commercial com.jidesoft.pivot.PivotTablePersistenceUtils (not served by any registry): only the members this program calls.
package com.jidesoft.pivot;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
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
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Saves and loads the layout of a PivotTablePane as XML:
 * <pre>
 * &lt;component&gt;
 *   &lt;pivotTable grandTotalForColumn="0|1" grandTotalForRow="0|1" showSubtotalAsChild="0|1" showFieldList="0|1"&gt;
 *     &lt;field name=".." modelIndex=".." areaType=".." areaIndex=".." ascending="true|false" summaryType=".."
 *            grandTotalSummaryType=".." subtotalTypeForColumn=".." subtotalTypeForRow=".." preferredWidth=".." title=".."/&gt;
 * </pre>
 * Loading matches fields by name, ignores attributes it does not know, and calculates the
 * pivot again.
 */
public class PivotTablePersistenceUtils {
	private PivotTablePersistenceUtils() {
	}

	public static void save(PivotTablePane pane, OutputStream out) throws ParserConfigurationException, IOException {
		pane.storeRowFieldWidths();
		PivotDataModel model = pane.getPivotDataModel();
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element component = doc.createElement("component");
		doc.appendChild(component);
		Element pivot = doc.createElement("pivotTable");
		component.appendChild(pivot);
		pivot.setAttribute("grandTotalForColumn", flag(model.isShowGrandTotalForColumn()));
		pivot.setAttribute("grandTotalForRow", flag(model.isShowGrandTotalForRow()));
		pivot.setAttribute("showSubtotalAsChild", flag(model.isShowSubtotalAsChild()));
		pivot.setAttribute("showFieldList", flag(pane.isFieldChooserVisible()));
		for (PivotField f : model.getFields()) {
			Element field = doc.createElement("field");
			field.setAttribute("name", f.getName());
			field.setAttribute("modelIndex", String.valueOf(f.getModelIndex()));
			field.setAttribute("areaType", String.valueOf(f.getAreaType()));
			field.setAttribute("areaIndex", String.valueOf(f.getAreaIndex()));
			field.setAttribute("ascending", String.valueOf(f.isAscending()));
			field.setAttribute("summaryType", String.valueOf(f.getSummaryType()));
			field.setAttribute("grandTotalSummaryType", String.valueOf(f.getGrandTotalSummaryType()));
			field.setAttribute("subtotalTypeForColumn", String.valueOf(f.getSubtotalTypeForColumn()));
			field.setAttribute("subtotalTypeForRow", String.valueOf(f.getSubtotalTypeForRow()));
			field.setAttribute("preferredWidth", String.valueOf(f.getPreferredWidth()));
			field.setAttribute("title", f.getTitle() == null ? "" : f.getTitle());
			pivot.appendChild(field);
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

	public static void load(PivotTablePane pane, InputStream in) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(in);
		PivotDataModel model = pane.getPivotDataModel();
		NodeList pivots = doc.getElementsByTagName("pivotTable");
		if (pivots.getLength() > 0) {
			Element pivot = (Element) pivots.item(0);
			if (pivot.hasAttribute("grandTotalForColumn")) model.setShowGrandTotalForColumn(isOn(pivot.getAttribute("grandTotalForColumn")));
			if (pivot.hasAttribute("grandTotalForRow")) model.setShowGrandTotalForRow(isOn(pivot.getAttribute("grandTotalForRow")));
			if (pivot.hasAttribute("showSubtotalAsChild")) model.setShowSubtotalAsChild(isOn(pivot.getAttribute("showSubtotalAsChild")));
			if (pivot.hasAttribute("showFieldList")) pane.setFieldChooserVisible(isOn(pivot.getAttribute("showFieldList")));
		}
		NodeList fields = doc.getElementsByTagName("field");
		for (int i = 0; i < fields.getLength(); i++) {
			Element e = (Element) fields.item(i);
			PivotField f = model.getField(e.getAttribute("name"));
			if (f == null) continue;
			if (e.hasAttribute("areaType")) f.setAreaType(toInt(e.getAttribute("areaType"), f.getAreaType()));
			if (e.hasAttribute("areaIndex")) f.setAreaIndex(toInt(e.getAttribute("areaIndex"), f.getAreaIndex()));
			if (e.hasAttribute("ascending")) f.setAscending(!"false".equalsIgnoreCase(e.getAttribute("ascending")));
			if (e.hasAttribute("summaryType")) f.setSummaryType(toInt(e.getAttribute("summaryType"), f.getSummaryType()));
			if (e.hasAttribute("grandTotalSummaryType")) f.setGrandTotalSummaryType(toInt(e.getAttribute("grandTotalSummaryType"), f.getGrandTotalSummaryType()));
			if (e.hasAttribute("subtotalTypeForColumn")) f.setSubtotalTypeForColumn(toInt(e.getAttribute("subtotalTypeForColumn"), f.getSubtotalTypeForColumn()));
			if (e.hasAttribute("subtotalTypeForRow")) f.setSubtotalTypeForRow(toInt(e.getAttribute("subtotalTypeForRow"), f.getSubtotalTypeForRow()));
			if (e.hasAttribute("preferredWidth")) f.setPreferredWidth(toInt(e.getAttribute("preferredWidth"), f.getPreferredWidth()));
			if (e.hasAttribute("title") && !e.getAttribute("title").equals("")) f.setTitle(e.getAttribute("title"));
		}
		model.calculate();
	}

	private static String flag(boolean on) {
		return on ? "1" : "0";
	}

	private static boolean isOn(String value) {
		return value.equals("1") || value.equalsIgnoreCase("true");
	}

	private static int toInt(String value, int otherwise) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException ex) {
			return otherwise;
		}
	}
}
