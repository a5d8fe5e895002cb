/*
 * A TimerTask that, on each run, picks one of two XML requests by its task string and sends it
 * through GbcPrProcs.sendPyCommand on a SwingWorker, so run itself returns at once. The XML reply
 * is parsed with XPath, and its phrase and value nodes are written into the supplied text area.
 * The mask's wait indicator is switched on inside doInBackground and off in done. Script output
 * from failed runs accumulates in the shared log StringBuilder.
 */
package it.dao.atlantis.personal.gbc.proc;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoMask;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.StringReader;
import java.util.TimerTask;

import javax.swing.JTextArea;
import javax.swing.SwingWorker;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class TimerTaskGbc extends TimerTask {
	
	/**
	 * Only "dailyPacks" and "temperatures" are accepted: any other string makes run throw
	 * AssertionError, and a null one makes the String switch throw NullPointerException.
	 */
	private String p_task;
	private DaoMask p_daoMask;
	private JTextArea p_textArea;
	private StringBuilder p_log;
	
	public TimerTaskGbc(String task, DaoMask daoMask, JTextArea textArea, StringBuilder log) {
		this.p_task = task;
		this.p_daoMask = daoMask;
		this.p_textArea = textArea;
		this.p_log = log;
	}
	
	@Override
	public void run() {
		switch (this.p_task) {
			case "dailyPacks":
				this.getPacchiGiornalieri(null);
				break;

			case "temperatures":
				this.getTemperatura(null);
				break;

			default:
				throw new AssertionError();
		}
	}
	
	private void getPacchiGiornalieri(Integer index) {
		// A null index defaults to 10, which is written into the request's index attribute as
		// index="10".
		index = index == null ? 10 : index;
		final String xml = 
			"<frame>\n" + 
			"\t<data type=\"requestItem\" language=\"it\" index=\""+index+"\">\n" + 
			"\t\t<item i=\"0\">\n" + 
			"\t\t\t<nestedData type=\"command\">dailyPacks</nestedData>\n" + 
			"\t\t</item>\n" + 
			"\t</data>\n" + 
			"</frame>";
		
		// The worker is started fresh on every run, and the script call and the parsing happen on
		// its background thread.
		SwingWorker w = new SwingWorker() {
			@Override
			protected Object doInBackground() throws Exception {
				p_daoMask.setWaitProcessVisibile(true);
				try {
					String xmlResponse = GbcPrProcs.sendPyCommand(xml, p_log);
					// sendPyCommand returns "" whenever the script fails, so an empty reply shows
					// the placeholder text instead of being parsed.
					if (xmlResponse.length() > 0) {
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						// external entities and DTDs are not resolved
						factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
						factory.setExpandEntityReferences(false);
				        DocumentBuilder builder = factory.newDocumentBuilder();
				        InputSource is = new InputSource(new StringReader(xmlResponse));
				        Document document = builder.parse(is);
				        // normalize merges adjacent text nodes, so each XPath string value is read
				        // as one piece.
				        document.getDocumentElement().normalize();
				        XPath xPath =  XPathFactory.newInstance().newXPath();
				        // evaluate returns the text of the first matching nestedData node, or ""
				        // when no node matches; the value is read from type 'value' here.
				        String frase = DaoString.getNotNullString(xPath.compile("frame/data/item/nestedData[@type='phrase']").evaluate(document));
				        String valore = DaoString.getNotNullString(xPath.compile("frame/data/item/nestedData[@type='value']").evaluate(document));
				        p_textArea.setText(
				        		"Frase: "+System.lineSeparator()+
				        		frase+System.lineSeparator()+
				        		System.lineSeparator()+
				        		"Valore:"+System.lineSeparator()+
				        		valore);
					} else {
						p_textArea.setText("*** Dato non prelevato ***");
					}
				} catch (Exception ex) {
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
					return null;
				} finally {
					// removeEnFissi is called after every attempt, whether it succeeded or failed.
					UtSingletonObjectProvider.removeEnFissi();
				}
				return null;
			}
	
			@Override
			protected void done() {
				super.done();
				p_daoMask.setWaitProcessVisibile(false);
			}
		};	
		w.execute();
	}
	
	/**
	 * Follows the same flow as getPacchiGiornalieri, but sends the "temperatures" command and
	 * reads the value from the nestedData node of type 'measure'.
	 */
	private void getTemperatura(Integer index) {
		index = index == null ? 10 : index;
		final String xml = 
			"<frame>\n" + 
			"\t<data type=\"requestItem\" language=\"it\" index=\""+index+"\">\n" + 
			"\t\t<item i=\"0\">\n" + 
			"\t\t\t<nestedData type=\"command\">temperatures</nestedData>\n" + 
			"\t\t</item>\n" + 
			"\t</data>\n" + 
			"</frame>";
		
		SwingWorker w = new SwingWorker() {
			@Override
			protected Object doInBackground() throws Exception {
				p_daoMask.setWaitProcessVisibile(true);
				try {
					String xmlResponse = GbcPrProcs.sendPyCommand(xml, p_log);
					if (xmlResponse.length() > 0) {
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						// external entities and DTDs are not resolved
						factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
						factory.setExpandEntityReferences(false);
				        DocumentBuilder builder = factory.newDocumentBuilder();
				        InputSource is = new InputSource(new StringReader(xmlResponse));
				        Document document = builder.parse(is);
				        document.getDocumentElement().normalize();
				        XPath xPath =  XPathFactory.newInstance().newXPath();
				        String frase = DaoString.getNotNullString(xPath.compile("frame/data/item/nestedData[@type='phrase']").evaluate(document));
				        // This 'measure' node is the only difference in parsing from the
				        // daily-packs request, which reads type 'value' instead.
				        String valore = DaoString.getNotNullString(xPath.compile("frame/data/item/nestedData[@type='measure']").evaluate(document));
				        p_textArea.setText(
				        		"Frase: "+System.lineSeparator()+
				        		frase+System.lineSeparator()+
				        		System.lineSeparator()+
				        		"Valore:"+System.lineSeparator()+
				        		valore);
					} else {
						p_textArea.setText("*** Dato non prelevato ***");
					}
				} catch (Exception ex) {
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
					return null;
				} finally {
					UtSingletonObjectProvider.removeEnFissi();
				}
				return null;
			}
	
			@Override
			protected void done() {
				super.done();
				p_daoMask.setWaitProcessVisibile(false);
			}
		};	
		w.execute();
	}
	
}
