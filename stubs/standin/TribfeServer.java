// Stand-in for the HUB-SM web service of the San Marino tax office (tribfews, SOAP), as
// it.dao.atlantis.fersm.proc.FsPrTribfeGateway calls it through TribFEwsService: the WSDL and the
// operations of the port interface Tribfews, published with JAX-WS at /tribfews/tribfews and
// /tribfewstest/tribfews. It keeps in memory the files it is sent per operator (codoe) and works
// them when asked for their outcome: a FatturaElettronica with a body is accepted (returnCode 0,
// with a distinta and a delivery receipt), anything else is rejected (1, with its errors). An internal
// invoice (FERSM) accepted is delivered to the operator whose code is its CessionarioCommittente.
// Invoices received from the exchange system are the XML files in <folder>/sdi/<codoe>/. PDFs are the
// file's text on a page. A token not given at start gets returnCode -1.
// The code fixes https://www.pa.sm: start it on 443 with the stand-ins' key store, map www.pa.sm to
// 127.0.0.1 with -Djdk.net.hosts.file and trust the certificate (README, "Remote services").
// Start: java -Djavax.net.ssl.keyStore=... -cp target/classes:target/lib/* standin.TribfeServer [127.0.0.N:]443 TOKEN FOLDER
package standin;

import it.dao.atlantis.fersm.proc.tribfews.Distinta;
import it.dao.atlantis.fersm.proc.tribfews.Rimborso;
import it.dao.atlantis.fersm.proc.tribfews.Tribfews;
import it.dao.atlantis.fersm.proc.tribfews.WSresponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;

import javax.jws.WebService;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.ws.Endpoint;

import org.w3c.dom.Element;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.sun.net.httpserver.HttpServer;

@WebService(serviceName = "TribFEwsService", portName = "tribfewsPort", targetNamespace = "http://api.tribfews.ciscoop.sm/",
		endpointInterface = "it.dao.atlantis.fersm.proc.tribfews.Tribfews")
public class TribfeServer implements Tribfews {

	/** A file on the hub: area EXP, FERSM, FERSMIN (received from another operator), IMP, SIM, ALL (attachment). */
	private static class HubFile {
		int codoe;
		String area;
		String name;
		byte[] data;
		Date time = new Date();
		/** -1 not worked yet, 0 accepted, 1 rejected */
		int esito = -1;
		final List<String> events = new ArrayList<String>();
		Distinta distinta;
	}

	private final List<String> tokens;
	private final File folder;
	private final List<HubFile> files = new ArrayList<HubFile>();
	private final List<Rimborso> rimborsi = new ArrayList<Rimborso>();
	private int lastDistinta = 0;

	public TribfeServer(List<String> tokens, File folder) {
		this.tokens = tokens;
		this.folder = folder;
	}

	public static void main(String[] args) throws Exception {
		HttpServer s = StandInServer.bind(args[0]);
		TribfeServer hub = new TribfeServer(Arrays.asList(args[1].split(",")), new File(args[2]));
		Endpoint.create(hub).publish(s.createContext("/tribfews/tribfews"));
		Endpoint.create(hub).publish(s.createContext("/tribfewstest/tribfews"));
		s.start();
		System.out.println("HUB-SM (tribfews) stand-in on port " + s.getAddress().getPort());
	}

	// ------------------------------------------------------------------ invoices sent (export and FERSM)

	@Override
	public WSresponse putExpFile(String token, Integer codoe, String filename, byte[] stream) {
		return put(token, codoe, "EXP", filename, stream);
	}

	@Override
	public WSresponse putFERSMFile(String token, Integer codoe, String filename, byte[] stream) {
		return put(token, codoe, "FERSM", filename, stream);
	}

	@Override
	public WSresponse getExpEsitoFile(String token, Integer codoe, String filename) {
		return call(token, () -> outcome(find(codoe, "EXP", filename), null));
	}

	@Override
	public WSresponse getFERSMRicevuta(String token, Integer codoe, String filename) {
		return receiptOf(token, codoe, "FERSM", filename, false);
	}

	@Override
	public WSresponse getFERSMPdfRicevuta(String token, Integer codoe, String filename) {
		return receiptOf(token, codoe, "FERSM", filename, true);
	}

	@Override
	public WSresponse getExpRicevutaSDI(String token, Integer codoe, String filename) {
		return receiptOf(token, codoe, "EXP", filename, false);
	}

	@Override
	public WSresponse getExpPdfRicevutaSDI(String token, Integer codoe, String filename) {
		return receiptOf(token, codoe, "EXP", filename, true);
	}

	@Override
	public WSresponse deleteExpTempFile(String token, Integer codoe, String filename) {
		return call(token, () -> delete(find(codoe, "EXP", filename)));
	}

	@Override
	public WSresponse deleteFERSMTempFile(String token, Integer codoe, String filename) {
		return call(token, () -> delete(find(codoe, "FERSM", filename)));
	}

	@Override
	public WSresponse listExpTempFiles(String token, Integer codoe) {
		return call(token, () -> list(codoe, "EXP", true, null, null));
	}

	@Override
	public WSresponse listFERSMTempFiles(String token, Integer codoe) {
		return call(token, () -> list(codoe, "FERSM", true, null, null));
	}

	@Override
	public WSresponse listFERSMFilesOut(String token, Integer codoe, XMLGregorianCalendar datatrasmmin, XMLGregorianCalendar datatrasmmax) {
		return call(token, () -> list(codoe, "FERSM", false, datatrasmmin, datatrasmmax));
	}

	@Override
	public WSresponse listErrExpFile(String token, Integer codoe, String filename) {
		return call(token, () -> events(find(codoe, "EXP", filename), true));
	}

	@Override
	public WSresponse listEventsFERSMFile(String token, Integer codoe, String filename) {
		return call(token, () -> events(find(codoe, "FERSM", filename), false));
	}

	@Override
	public WSresponse getExpDistinta(String token, Integer codoe, String numfatt, XMLGregorianCalendar dtfattura) {
		return call(token, () -> distinta(codoe, "EXP", numfatt, dtfattura));
	}

	@Override
	public WSresponse getExpFile(String token, Integer codoe, String filename) {
		return call(token, () -> bytes(find(codoe, "EXP", filename).data));
	}

	@Override
	public WSresponse getFERSMFileOut(String token, Integer codoe, String filename) {
		return call(token, () -> bytes(find(codoe, "FERSM", filename).data));
	}

	@Override
	public WSresponse getExpPdfFile(String token, Integer codoe, String filename) {
		return call(token, () -> bytes(pdf(new String(find(codoe, "EXP", filename).data, StandardCharsets.UTF_8))));
	}

	@Override
	public WSresponse getFERSMPdfFileOut(String token, Integer codoe, String filename) {
		return call(token, () -> bytes(pdf(new String(find(codoe, "FERSM", filename).data, StandardCharsets.UTF_8))));
	}

	// ------------------------------------------------------------------ invoices received

	@Override
	public WSresponse listFERSMFilesIn(String token, Integer codoe, XMLGregorianCalendar dataricezmin, XMLGregorianCalendar dataricezmax) {
		return call(token, () -> list(codoe, "FERSMIN", false, dataricezmin, dataricezmax));
	}

	@Override
	public WSresponse getFERSMFileIn(String token, Integer codoe, String filename) {
		return call(token, () -> bytes(find(codoe, "FERSMIN", filename).data));
	}

	@Override
	public WSresponse getFERSMPdfFileIn(String token, Integer codoe, String filename) {
		return call(token, () -> bytes(pdf(new String(find(codoe, "FERSMIN", filename).data, StandardCharsets.UTF_8))));
	}

	@Override
	public WSresponse richiediRettificaFERSMFileIn(String token, Integer codoe, String filename, String reason) {
		return call(token, () -> {
			find(codoe, "FERSMIN", filename).events.add("Richiesta rettifica: " + reason);
			return result(0, "");
		});
	}

	@Override
	public WSresponse listImpSDIFiles(String token, Integer codoe, int all, XMLGregorianCalendar dataacq) {
		return call(token, () -> {
			WSresponse r = result(0, "");
			File[] sdi = new File(folder, "sdi/" + codoe).listFiles((d, n) -> n.toLowerCase().endsWith(".xml"));
			for (File f : sdi == null ? new File[0] : sdi) {
				boolean letto = files.stream().anyMatch(h -> h.codoe == codoe && h.area.equals("SDI") && h.name.equals(f.getName()));
				if ((all == 1 || !letto) && (dataacq == null || f.lastModified() >= dataacq.toGregorianCalendar().getTimeInMillis())) {
					r.getListfiles().add(f.getName());
				}
			}
			return r;
		});
	}

	@Override
	public WSresponse getImpSDIFile(String token, Integer codoe, String filename) {
		return call(token, () -> {
			File f = new File(folder, "sdi/" + codoe + "/" + new File(filename).getName());
			if (!f.isFile()) {
				return result(-2, "File non trovato: " + filename);
			}
			HubFile h = store(codoe, "SDI", f.getName(), Files.readAllBytes(f.toPath()));
			h.esito = 0;
			return bytes(h.data);
		});
	}

	@Override
	public WSresponse getImpPdfFile(String token, Integer codoe, String filename) {
		return call(token, () -> {
			File f = new File(folder, "sdi/" + codoe + "/" + new File(filename).getName());
			return f.isFile() ? bytes(pdf(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))) : result(-2, "File non trovato: " + filename);
		});
	}

	@Override
	public WSresponse rejectImpSDIFile(String token, Integer codoe, String filename, String reason) {
		return call(token, () -> {
			HubFile h = store(codoe, "SDI", filename, new byte[0]);
			h.esito = 1;
			h.events.add("Rifiutata: " + reason);
			return result(0, "");
		});
	}

	@Override
	public WSresponse putImpFile(String token, Integer codoe, String filename, byte[] stream) {
		return put(token, codoe, "IMP", filename, stream);
	}

	@Override
	public WSresponse putSimulaImpFile(String token, Integer codoe, String filename, byte[] stream) {
		return put(token, codoe, "SIM", filename, stream);
	}

	@Override
	public WSresponse getSimulaImpFileRicevutaSDI(String token, Integer codoe, String filename) {
		return receiptOf(token, codoe, "SIM", filename, false);
	}

	@Override
	public WSresponse getImpEsitoIntegrazione(String token, Integer codoe, String filename) {
		return call(token, () -> outcome(find(codoe, "IMP", filename), null));
	}

	@Override
	public WSresponse deleteImpFile(String token, Integer codoe, String filename) {
		return call(token, () -> delete(find(codoe, "IMP", filename)));
	}

	@Override
	public WSresponse listImpTempFiles(String token, Integer codoe) {
		return call(token, () -> list(codoe, "IMP", true, null, null));
	}

	@Override
	public WSresponse listErrImpFile(String token, Integer codoe, String filename) {
		return call(token, () -> events(find(codoe, "IMP", filename), true));
	}

	@Override
	public WSresponse getImpDistinta(String token, Integer codoe, String numfatt, XMLGregorianCalendar dtfattura, String partiva) {
		return call(token, () -> distinta(codoe, "IMP", numfatt, dtfattura));
	}

	/** The tax of the integrations not yet worked, in the message. */
	@Override
	public WSresponse getImpImpostaTemp(String token, Integer codoe) {
		return call(token, () -> {
			BigDecimal tot = BigDecimal.ZERO;
			for (HubFile f : files) {
				if (f.codoe == codoe && f.area.equals("IMP") && f.esito < 0) {
					for (String v : values(f.data, "Imposta")) {
						tot = tot.add(new BigDecimal(v));
					}
				}
			}
			return result(0, tot.toPlainString());
		});
	}

	// ------------------------------------------------------------------ attachments and single-phase refunds

	@Override
	public WSresponse putFERSMAllegato(String token, Integer codoe, String numfatt, XMLGregorianCalendar dtfattura, int tpambitoallegato,
			String filenameallegato, byte[] stream) {
		return put(token, codoe, "ALL", attachment(numfatt, dtfattura, tpambitoallegato) + filenameallegato, stream);
	}

	@Override
	public WSresponse getFERSMAllegato(String token, Integer codoe, String numfatt, XMLGregorianCalendar dtfattura, int tpambitoallegato,
			String filenameallegato) {
		return call(token, () -> bytes(find(codoe, "ALL", attachment(numfatt, dtfattura, tpambitoallegato) + filenameallegato).data));
	}

	@Override
	public WSresponse listFERSMAllegato(String token, Integer codoe, String numfatt, XMLGregorianCalendar dtfattura, Integer tpambitoallegato) {
		return call(token, () -> {
			String key = attachment(numfatt, dtfattura, tpambitoallegato == null ? 0 : tpambitoallegato);
			WSresponse r = result(0, "");
			files.stream().filter(f -> f.codoe == codoe && f.area.equals("ALL") && f.name.startsWith(key))
					.forEach(f -> r.getListfiles().add(f.name.substring(key.length())));
			return r;
		});
	}

	@Override
	public WSresponse deleteFERSMAllegato(String token, Integer codoe, String numfatt, XMLGregorianCalendar dtfattura, int tpambitoallegato,
			String filenameallegato) {
		return call(token, () -> {
			files.remove(find(codoe, "ALL", attachment(numfatt, dtfattura, tpambitoallegato) + filenameallegato));
			return result(0, "");
		});
	}

	@Override
	public WSresponse submitFERSMRimborsoMonofase(String token, Integer codoe, Integer annorimborso, Integer numerorimborso, BigDecimal impanalitica) {
		return call(token, () -> {
			Rimborso r = new Rimborso();
			r.setAnno(annorimborso);
			r.setNumero(numerorimborso);
			r.setDtCreazione(xml(new Date()));
			r.setDesTipoDocumento("Rimborso monofase");
			r.setImpostaAnalitica(impanalitica);
			r.setInfo(String.valueOf(codoe));
			rimborsi.add(r);
			return result(0, "");
		});
	}

	@Override
	public WSresponse listFERSMRimborsoMonofase(String token, Integer codoe, int filtro, XMLGregorianCalendar datamin, XMLGregorianCalendar datamax) {
		return call(token, () -> {
			WSresponse res = result(0, "");
			for (Rimborso r : rimborsi) {
				if (r.getInfo().equals(String.valueOf(codoe)) && (datamin == null || r.getDtCreazione().compare(datamin) >= 0)
						&& (datamax == null || r.getDtCreazione().compare(datamax) <= 0)) {
					res.getListfiles().add(r.getAnno() + "/" + r.getNumero());
				}
			}
			return res;
		});
	}

	/** The refund view of an accepted internal invoice: its distinta, attachments and taxable amount. */
	@Override
	public WSresponse getFERSMRimborsoMonofase(String token, Integer codoe, String numfatt, XMLGregorianCalendar dtfattura) {
		return call(token, () -> {
			WSresponse res = distinta(codoe, "FERSM", numfatt, dtfattura);
			if (res.getDistinta() != null) {
				Rimborso r = new Rimborso();
				r.setAnno(res.getDistinta().getAnno());
				r.setNumero(res.getDistinta().getNumero());
				r.setDtCreazione(res.getDistinta().getDtDoc());
				r.setDesTipoDocumento(res.getDistinta().getDesTipoDocumento());
				r.setQtaFERSM(1);
				String key = attachment(numfatt, dtfattura, 0);
				r.setQtaAllegati((int) files.stream().filter(f -> f.codoe == codoe && f.area.equals("ALL") && f.name.startsWith(key)).count());
				HubFile f = files.stream().filter(h -> h.distinta == res.getDistinta()).findFirst().get();
				r.setImponibileRimborsabile(values(f.data, "ImponibileImporto").stream().map(BigDecimal::new).reduce(BigDecimal.ZERO, BigDecimal::add));
				res.setRimborso(r);
			}
			return res;
		});
	}

	// ------------------------------------------------------------------ inside

	private synchronized WSresponse call(String token, Callable<WSresponse> op) {
		if (!tokens.contains(token)) {
			return result(-1, "Token non valido");
		}
		try {
			return op.call();
		} catch (Exception e) {
			return result(-2, e.getMessage());
		}
	}

	private WSresponse put(String token, Integer codoe, String area, String filename, byte[] stream) {
		return call(token, () -> {
			HubFile old = files.stream().filter(f -> f.codoe == codoe && f.area.equals(area) && f.name.equals(filename)).findFirst().orElse(null);
			if (old != null && old.esito >= 0) {
				return result(-3, "File " + filename + " gia' presente e lavorato");
			}
			files.remove(old);
			store(codoe, area, filename, stream).events.add("Ricevuto il " + new Date());
			System.out.println("HUB-SM " + area + " from " + codoe + ": " + filename + " (" + stream.length + " bytes)");
			return result(0, "");
		});
	}

	private HubFile store(int codoe, String area, String name, byte[] data) {
		HubFile f = new HubFile();
		f.codoe = codoe;
		f.area = area;
		f.name = name;
		f.data = data;
		files.add(f);
		return f;
	}

	private HubFile find(Integer codoe, String area, String name) throws Exception {
		for (HubFile f : files) {
			if (f.codoe == codoe && f.area.equals(area) && f.name.equals(name)) {
				return f;
			}
		}
		throw new Exception("File " + name + " non presente");
	}

	/** The outcome of the file with its receipt (as XML or PDF) once accepted. */
	private WSresponse receiptOf(String token, Integer codoe, String area, String filename, boolean asPdf) {
		return call(token, () -> {
			HubFile f = find(codoe, area, filename);
			work(f);
			return outcome(f, f.esito != 0 ? null : asPdf ? pdf(receipt(f)) : receipt(f).getBytes(StandardCharsets.UTF_8));
		});
	}

	/** Works the file if not yet done, and answers with its outcome. */
	private WSresponse outcome(HubFile f, byte[] stream) throws Exception {
		work(f);
		WSresponse r = result(f.esito, f.esito == 0 ? "" : String.join("; ", f.events.subList(1, f.events.size())));
		r.setBytestream(stream);
		return r;
	}

	private void work(HubFile f) throws Exception {
		if (f.esito >= 0) {
			return;
		}
		Element root;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			root = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(f.data)).getDocumentElement();
		} catch (Exception e) {
			f.esito = 1;
			f.events.add("File non leggibile: " + e.getMessage());
			return;
		}
		if (!root.getLocalName().startsWith("FatturaElettronica") || root.getElementsByTagName("FatturaElettronicaBody").getLength() == 0) {
			f.esito = 1;
			f.events.add("Non e' una fattura elettronica: " + root.getLocalName());
			return;
		}
		f.esito = 0;
		f.events.add("Accettato");
		List<String> data = values(f.data, "Data");
		f.distinta = new Distinta();
		f.distinta.setAnno(new GregorianCalendar().get(GregorianCalendar.YEAR));
		f.distinta.setNumero(++lastDistinta);
		f.distinta.setDtDoc(data.isEmpty() ? null : DatatypeFactory.newInstance().newXMLGregorianCalendar(data.get(0)));
		f.distinta.setDesTipoDocumento(values(f.data, "TipoDocumento").stream().findFirst().orElse(""));
		f.distinta.setImpExp(f.area.equals("IMP") ? "I" : "E");
		f.distinta.setInfo(f.name);
		org.w3c.dom.NodeList ces = root.getElementsByTagNameNS("*", "CessionarioCommittente");
		if (f.area.equals("FERSM") && ces.getLength() > 0) {
			String coe = ((Element) ces.item(0)).getElementsByTagNameNS("*", "IdCodice").item(0).getTextContent();
			HubFile in = store(Integer.parseInt("0" + coe.replaceAll("[^0-9]", "")), "FERSMIN", f.name, f.data);
			in.esito = 0;
			in.events.add("Ricevuto da " + f.codoe + " il " + new Date());
		}
	}

	private WSresponse delete(HubFile f) {
		if (f.esito >= 0) {
			return result(-3, "File " + f.name + " gia' lavorato");
		}
		files.remove(f);
		return result(0, "");
	}

	private WSresponse list(Integer codoe, String area, boolean temp, XMLGregorianCalendar min, XMLGregorianCalendar max) {
		WSresponse r = result(0, "");
		for (HubFile f : files) {
			long t = f.time.getTime();
			if (f.codoe == codoe && f.area.equals(area) && (!temp || f.esito < 0) && (min == null || t >= min.toGregorianCalendar().getTimeInMillis())
					&& (max == null || t < max.toGregorianCalendar().getTimeInMillis() + 86400000L)) {
				r.getListfiles().add(f.name);
			}
		}
		return r;
	}

	private WSresponse events(HubFile f, boolean errorsOnly) throws Exception {
		work(f);
		WSresponse r = result(0, "");
		r.getListfiles().addAll(errorsOnly ? (f.esito == 1 ? f.events.subList(1, f.events.size()) : List.of()) : f.events);
		return r;
	}

	/** The distinta of the accepted file whose Numero and Data are those given (none yet: no distinta). */
	private WSresponse distinta(Integer codoe, String area, String numfatt, XMLGregorianCalendar dt) throws Exception {
		WSresponse r = result(0, "");
		for (HubFile f : files) {
			if (f.codoe == codoe && f.area.equals(area) && f.esito == 0 && values(f.data, "Numero").contains(numfatt)
					&& (dt == null || values(f.data, "Data").contains(dt.toXMLFormat().substring(0, 10)))) {
				r.setDistinta(f.distinta);
			}
		}
		return r;
	}

	private String receipt(HubFile f) {
		// This receipt holds only IdentificativoSdI, NomeFile and DataOraConsegna. A real SdI
		// delivery receipt also carries DataOraRicezione, Destinatario and MessageId.
		return "<RicevutaConsegna xmlns=\"http://www.fatturapa.gov.it/sdi/messaggi/v1.0\"><IdentificativoSdI>" + f.distinta.getNumero()
				+ "</IdentificativoSdI><NomeFile>" + f.name + "</NomeFile><DataOraConsegna>" + f.time.toInstant() + "</DataOraConsegna></RicevutaConsegna>";
	}

	private static String attachment(String numfatt, XMLGregorianCalendar dt, int ambito) {
		return numfatt + "|" + (dt == null ? "" : dt.toXMLFormat().substring(0, 10)) + "|" + ambito + "|";
	}

	/** The texts of the elements with that local name, in document order. */
	private static List<String> values(byte[] xml, String tag) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		org.w3c.dom.NodeList nl = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getElementsByTagNameNS("*", tag);
		List<String> res = new ArrayList<String>();
		for (int i = 0; i < nl.getLength(); i++) {
			res.add(nl.item(i).getTextContent().trim());
		}
		return res;
	}

	private static byte[] pdf(String text) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document d = new Document();
		PdfWriter.getInstance(d, out);
		d.open();
		d.add(new Paragraph(text));
		d.close();
		return out.toByteArray();
	}

	private static WSresponse bytes(byte[] data) throws Exception {
		WSresponse r = result(0, "");
		r.setBytestream(data);
		return r;
	}

	private static WSresponse result(int rc, String message) {
		WSresponse r = new WSresponse();
		r.setReturnCode(rc);
		r.setMessage(message);
		try {
			r.setTimeStamp(xml(new Date()));
		} catch (Exception e) {
			r.setMessage(message + " " + e.getMessage());
		}
		return r;
	}

	private static XMLGregorianCalendar xml(Date d) throws Exception {
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(d);
		return DatatypeFactory.newInstance().newXMLGregorianCalendar(gc);
	}
}
