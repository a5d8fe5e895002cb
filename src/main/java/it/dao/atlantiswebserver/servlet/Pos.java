/*
 * Serves a browser point-of-sale client over HTTP and answers every request with JSON. GET
 * requests pick a branch through the "action" parameter, and most branches read or write session
 * attributes. The session carries the company, currency and decimal counts from setAzienda, the
 * price lists and payment from getCliente, setListino or setPagamento, the workstation from
 * setPostaz, and the key of the last saved sale. A POST "save" builds and stores a complete sales
 * document through processVendita inside one database transaction. A typical client sequence is
 * login, getAziende, setAzienda, getCliente, search or getArticolo, save, and then print.
 */
package it.dao.atlantiswebserver.servlet;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import it.dao.atlantis.base.data.doc.BaDaDocGenerateInterface;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnContropartiteVenAcq;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnFissi;
import it.dao.atlantis.base.data.entity.BaEnFissiPostazione;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.base.data.entity.BaEnPagamento;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.data.entity.BaEnValuta;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.proc.BaPrCalcScadenze;
import it.dao.atlantis.base.proc.doc.BaPrCalcDoc;
import it.dao.atlantis.base.proc.doc.BaPrPrezzoListino;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnListaArticoli;
import it.dao.atlantis.pos.data.PoDaPosOut;
import it.dao.atlantis.pos.data.PoDaPosOutCorpo;
import it.dao.atlantis.pos.proc.PoPrGeneraScontrino;
import it.dao.atlantis.pos.proc.PoPrScontrinoFactory;
import it.dao.atlantis.pos.util.PoUtGeneraScontrinoResult;
import it.dao.atlantis.pos.util.PoUtScontrinoEsito;
import it.dao.atlantis.util.UtCodiciBarre;
import it.dao.atlantis.util.UtMsgDoc;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.banche.CalcBanca;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.atlantis.vend.data.entity.VeEnListino;
import it.dao.atlantiswebserver.ServerReport;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.data.entity.FrwEnLicenza;
import it.dao.data.entity.FrwEnSysSetup;
import it.dao.data.entity.FrwEnUser;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaTable;
import it.dao.util.DaoBase64Coder;
import it.dao.util.DaoCounter;
import it.dao.util.DaoDate;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoMultiLevel;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.FilenameUtils;
import org.apache.tomcat.util.codec.binary.StringUtils;

/**
 * Servlet with two entry points, httpGet for the query and setting actions and httpPost for saving
 * a sale; private helpers read the default POS document type (causale), price an article and load
 * image bytes.
 */
public class Pos extends DaoServlet {

	public Pos() {
	}

	/**
	 * Handles every GET action; the licence modules, login state and company are taken from the
	 * HTTP session, and the response writer is flushed and closed once at the end, after whichever
	 * branch ran.
	 */
	@Override
	public void httpGet(Connection conn, HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// check moduli
		HttpSession session = req.getSession();

		// Licence modules are read only once per session: "moduli" is set to "1" before the query
		// runs, so later requests skip the lookup even when no module row matched.
		String moduli = DaoString.getNotNullString(session.getAttribute("moduli"));
		if (moduli.equals("")) {
			session.setAttribute("moduli", "1");
			// Each LC_MODULE row of licence 1 is checked: "POS" sets the session flag "pos" and
			// "DOC" sets "doc"; other module names are ignored.
			String sql = "SELECT LC_MODULE FROM SYS_LICENCE_C WHERE LC_ID=1";
			DaoQuery lic = new DaoQuery(conn, sql);
			DaoList dlLic = lic.getDaoList();
			for (int z = 0; z < dlLic.size(); z++) {
				if (DaoString.getNotNullString(dlLic.getValue(z, "LC_MODULE")).equals("POS")) {
					session.setAttribute("pos", "1");
				} else if (DaoString.getNotNullString(dlLic.getValue(z, "LC_MODULE")).equals("DOC")) {
					session.setAttribute("doc", "1");
				}
			}
		}
		// modulo presente controllo da fare in tutti i servlet
		PrintWriter out = resp.getWriter();

		// When a company is already chosen, the shared singleton provider receives this request's
		// connection and the company's fixed codes, so helper classes called later in the request
		// see the current company.
		if (!DaoString.getNotNullString(session.getAttribute("azienda")).equals("")) {
			UtSingletonObjectProvider.setConnection(conn);

			UtSingletonObjectProvider
					.setEnFissi(new BaEnFissi(conn, DaoString.getNotNullString(session.getAttribute("azienda"))));
		}
		// Without the POS module flag the client gets a JSON failure with the licence message, and
		// the writer is flushed and closed here.
		if (DaoString.getNotNullString(session.getAttribute("pos")).equals("")) {
			resp.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode(); // root node
			node.put("success", false);
			node.put("msg", "modulo non presente nella licenza d'uso");
			out.print(node.toString());
			out.flush();
			out.close();
		}

		// The action name selects one branch; an empty or unknown action writes no body, and the
		// response is still flushed and closed at the end of the method.
		String action = DaoString.getNotNullString(req.getParameter("action"));
		if (action.equals("islogged")) {
			resp.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode(); // root node
			node.put("success", isLogged(req));
			out.print(node.toString());
		} else if (action.equals("print")) {
			resp.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode(); // root node

			if (isLogged(req)) {
				String ditta = DaoString.getNotNullString(session.getAttribute("azienda"));
				String user = DaoString.getNotNullString(session.getAttribute("user"));
				String postazione = DaoString.getNotNullString(session.getAttribute("postazione"));
				String nDoc = DaoString.getNotNullString(session.getAttribute("doc_num"));
				String serieDoc = DaoString.getNotNullString(session.getAttribute("doc_serie"));
				String eserDoc = DaoString.getNotNullString(session.getAttribute("doc_eserc"));

				BaEnFissiPostazione enFP = new BaEnFissiPostazione(conn, postazione);
				// The cash printer name is configured per workstation; an empty value leaves the
				// report's printer selection unchanged.
				String printer = ((String) enFP.GetField("FP_PRINTER_CASSA", "")).trim();

				BaEnDoc enDoc = new BaEnDoc(conn, ditta, "POS", eserDoc, nDoc, serieDoc);
				if (enDoc.Exists()) {
					String mode = DaoString.getNotNullString(req.getParameter("mode"));
					// With an active fiscal receipt provider for the company, emission is
					// delegated to it; only a failure writes fields, and the provider's error text
					// is used when present, otherwise a fixed message.
					if (mode.equals("cassa") && PoPrScontrinoFactory.isAttivo(conn, ditta)) {
						PoUtScontrinoEsito esito = PoPrScontrinoFactory.get(conn, ditta).emetti(nDoc, serieDoc, eserDoc);
						if (!esito.success) {
							node.put("success", false);
							node.put("msg", DaoString.getNotNullString(esito.error).isEmpty() ? "Scontrino non trasmesso!" : esito.error);
						}
					} else if (mode.equals("cassa")) {
						PoPrGeneraScontrino scon = new PoPrGeneraScontrino(conn, ditta, postazione, true);
						if (scon.checkReparti(nDoc, serieDoc, eserDoc)) {
							PoUtGeneraScontrinoResult result = scon.genera(nDoc, serieDoc, eserDoc);
							if (result.success) {
								// salva su pos_out_t
								PoDaPosOut data = new PoDaPosOut(conn, ditta);
								data.setStampaCassa(nDoc, serieDoc, eserDoc, true, result.nrScontrino);
							} else {
								node.put("success", false);
								node.put("msg", "Scontrino non stampato!");
							}
						} else {
							node.put("success", false);
							node.put("msg", "Articolo/i non collegato/i a reparti");
						}
					} else if (mode.equals("nofisc") || mode.equals("doc")) { // doc
						String reportName = "STAMPA DOCUMENTO";
						if (mode.equals("nofisc")) {
							reportName = "STAMPA SCONTRINO";
						}
						// carico report
						Object[] report = UtDocUtil.getReportPrintInfo(conn, ditta, "POS",
								DaoString.getNotNullString(enDoc.GetField("DC_CODCAU")));

						ServerReport dr = new ServerReport(conn,
								DaoString.getNotNullString(report[0]).equals("") ? "POS"
										: DaoString.getNotNullString(report[0]),
								ditta, user);
						// Action 0 is printing, per the inline note; each filter pair uses the
						// same value for start and end, so the report covers exactly one document:
						// its number, its date and its series.
						dr.setSelectedAction(0); // stampa
						dr.setSelectedReport(reportName);
						if (!printer.equals("")) {
							dr.setSelectedPrinter(printer);
						}
						dr.addQueryParameter(new DaoFilterParam("NDOCINI", nDoc, Types.VARCHAR));
						dr.addQueryParameter(new DaoFilterParam("NDOCFIN", nDoc, Types.VARCHAR));
						dr.addQueryParameter(new DaoFilterParam("DTINI", enDoc.GetField("DC_DATDOC"), Types.DATE));
						dr.addQueryParameter(new DaoFilterParam("DTFIN", enDoc.GetField("DC_DATDOC"), Types.DATE));
						dr.addQueryParameter(new DaoFilterParam("SERIEINI", serieDoc, Types.VARCHAR));
						dr.addQueryParameter(new DaoFilterParam("SERIEFIN", serieDoc, Types.VARCHAR));
						dr.showPrintDialog();
						node.put("success", true);
					} else {
						node.put("success", false);
						node.put("msg", "Report non trovato");
					}
				} else {
					node.put("success", false);
					node.put("msg", "Documento non trovato");
				}

			} else {
				node.put("success", false);
				node.put("msg", "non loggato");
			}
			out.print(mapper.writeValueAsString(node));
		}

		else if (action.equals("getArticolo")) {
			resp.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode(); // root node

			if (isLogged(req)) {
				String ditta = DaoString.getNotNullString(session.getAttribute("azienda"));
				String cod = DaoString.getNotNullString(req.getParameter("code"));

				String codArt = "";

				UtCodiciBarre bar = new UtCodiciBarre(conn, null, ditta);
				Object[] data = bar.getArticoloByCodBar(cod);

				if (data != null) {
					codArt = DaoString.getNotNullString(data[0]);
				} else {
					codArt = cod;
				}

				MaEnArticolo enArt = new MaEnArticolo(conn, ditta, codArt);
				if (enArt.Exists()) {
					String um = (String) enArt.GetField("AR_UM", "");
					String pcode = (String) enArt.GetField("AR_PCODE", "");
					String descr = (String) enArt.GetField("AR_DESCR", "");

					// Currency and price decimals come from the session values written by
					// setAzienda, and the two price list codes from getCliente or setListino; the
					// price is computed for today's date.
					int valuta = DaoNumeric.toInteger(session.getAttribute("valuta"));
					int nDecPrezzi = DaoNumeric.toInteger(session.getAttribute("n_dec_prezzi"));

					BaPrPrezzoListino prPrezzi = new BaPrPrezzoListino(conn, ditta, nDecPrezzi);
					String codList = DaoString.getNotNullString(session.getAttribute("list"));
					String codListPers = DaoString.getNotNullString(session.getAttribute("list_pers"));
					Date dataGG = new Date();
					node.put("success", true);
					node = fillNodeArticolo(node, prPrezzi, codArt, um, pcode, descr, codList, codListPers, valuta,
							dataGG);
				} else {
					node.put("success", false);
					// The "alert" flag lets the client tell a missing article apart from the other
					// failures of this branch.
					node.put("alert", "1");
					node.put("msg", "Articolo non trovato");
				}

			} else {
				node.put("success", false);
				node.put("msg", "non loggato");
			}
			out.print(mapper.writeValueAsString(node));
		} else if (action.equals("getListe")) {
			resp.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode(); // root node

			if (isLogged(req)) {
				String ditta = DaoString.getNotNullString(session.getAttribute("azienda"));

				ArrayNode arrayNode = mapper.createArrayNode();

				node.put("success", true);
				DaoQuery dq = new DaoQuery(conn,
						"SELECT LA_CODICE, LA_DESCR FROM LISTA_ART_T WHERE LA_FILTER=? ORDER BY LA_CODICE");
				dq.addParameter(1, ditta);
				DaoList dl = dq.getDaoList();
				if (dl.size() > 0) {
					for (int z = 0; z < dl.size(); z++) {
						String code = DaoString.getNotNullString(dl.getValue(z, "LA_CODICE"));
						String descr = DaoString.getNotNullString(dl.getValue(z, "LA_DESCR"));
						ObjectNode nodeLst = mapper.createObjectNode(); // root node
						nodeLst.put("code", code);
						nodeLst.put("descr", descr);
						arrayNode.add(nodeLst);
					}
				}
				node.set("liste", arrayNode);
			} else {
				node.put("success", false);
				node.put("msg", "non loggato");
			}
			out.print(mapper.writeValueAsString(node));
		} else if (action.equals("getGruppi")) {
			resp.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode(); // root node

			if (isLogged(req)) {
				String ditta = DaoString.getNotNullString(session.getAttribute("azienda"));
				DaoQuery dq = new DaoQuery(conn,
						"SELECT * FROM GRUPPI_MERC WHERE GR_FILTER=? ORDER BY GR_LIV1,GR_LIV2,GR_LIV3,GR_LIV4,GR_LIV5,GR_LIV6");
				dq.addParameter(1, ditta);
				DaoList dl = dq.getDaoList();
				int nGrp = dl.size();
				// When the company has no groups nothing is put into the node, so a logged-in
				// client receives an empty JSON object.
				if (nGrp > 0) {
					node.put("success", true);
					ArrayNode arrayNode = mapper.createArrayNode();
					for (int i = 0; i < nGrp; i++) {
						String code = DaoString.getNotNullString(dl.getValue(i, "GR_CODICE"));
						String descr = DaoString.getNotNullString(dl.getValue(i, "GR_DESCR"));
						String parentCode = DaoMultiLevel.getParentCode(code);
						// GR_NODO "S" marks a group as a node; any other value, null included,
						// gives false.
						boolean nodo = DaoString.getNotNullString(dl.getValue(i, "GR_NODO")).equals("S") ? true : false;
						String label = code + " - " + descr;
						ObjectNode nodeGrp = mapper.createObjectNode(); // root node
						nodeGrp.put("code", code);
						nodeGrp.put("descr", label);
						nodeGrp.put("parent", parentCode);
						nodeGrp.put("node", new Boolean(nodo));
						arrayNode.add(nodeGrp);
					}
					node.set("gruppi", arrayNode);
				}
			} else {
				node.put("success", false);
				node.put("msg", "non loggato");
			}
			out.print(mapper.writeValueAsString(node));
		}

		else if (action.equals("setPostaz")) {
			resp.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode(); // root node

			if (isLogged(req)) {
				String postaz = DaoString.getNotNullString(req.getParameter("cod"));
				session.setAttribute("postazione", postaz);
				node.put("success", true);
			} else {
				node.put("success", false);
				node.put("msg", "non loggato");
			}
			out.print(node.toString());
		} else if (action.equals("setAzienda")) {
			resp.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode(); // root node

			if (isLogged(req)) {
				String ditta = DaoString.getNotNullString(req.getParameter("cod"));
				// Defaults used when a lookup fails; they reach the reply only if every lookup
				// succeeds, so in practice they are always replaced.
				int valuta = 1;
				int nDecPrezzi = 2;
				int nDecImporti = 2;
				int nDecQta = 2;
				Date dataGG = new Date();
				boolean result = true;
				String errMsg = "";

				String eserc = BaEnEsercizio.getEsercizioByDate(conn, ditta, dataGG, "", null);
				BaEnEsercizio enEser = new BaEnEsercizio(conn, ditta, eserc);
				// result is chained with &&, so after the first failure later Exists checks are
				// skipped and every later step also appends its message; a missing fiscal year
				// therefore yields all four messages joined in one string.
				result = result && enEser.Exists();
				if (result) {
					valuta = DaoNumeric.toInteger(enEser.GetField("ES_VALUTA"));
				} else {
					errMsg += "Esercizio non configurato";
				}

				// System setup keys 2, 4 and 16 hold, in this code, the amount, price and quantity
				// decimal counts.
				FrwEnSysSetup enSys = new FrwEnSysSetup(conn, ditta, 2);
				result = result && enSys.Exists();
				if (result) {
					nDecImporti = DaoNumeric.toInteger(enSys.GetField("SU_VALUE"));
				} else {
					errMsg += "Configurazioni sistema non presenti (2)";
				}
				enSys = new FrwEnSysSetup(conn, ditta, 4);
				result = result && enSys.Exists();
				if (result) {
					nDecPrezzi = DaoNumeric.toInteger(enSys.GetField("SU_VALUE"));
				} else {
					errMsg += "Configurazioni sistema non presenti (4)";
				}
				enSys = new FrwEnSysSetup(conn, ditta, 16);
				result = result && enSys.Exists();
				if (result) {
					nDecQta = DaoNumeric.toInteger(enSys.GetField("SU_VALUE"));
				} else {
					errMsg += "Configurazioni sistema non presenti (16)";
				}

				// Payment methods are loaded even when a setup check failed, but they are sent
				// only on success.
				ArrayNode arrayNodePag = mapper.createArrayNode();
				DaoQuery dq = new DaoQuery(conn,
						"SELECT PG_CODICE,PG_DESCR,PG_TIPO FROM PAGAMENTI_T INNER JOIN TIPI_PAGAMENTI ON PG_TIPO = TP_CODICE WHERE PG_FILTER = ? ORDER BY PG_DESCR");
				dq.addParameter(1, ditta);

				DaoList dlPag = dq.getDaoList();
				if (dlPag.size() > 0) {
					for (int z = 0; z < dlPag.size(); z++) {
						ObjectNode nodePag = mapper.createObjectNode(); // root node
						nodePag.put("code", DaoString.getNotNullString(dlPag.getValue(z, "PG_CODICE")));
						nodePag.put("descr", DaoString.getNotNullString(dlPag.getValue(z, "PG_DESCR")));
						nodePag.put("tipo", DaoString.getNotNullString(dlPag.getValue(z, "PG_TIPO")));
						arrayNodePag.add(nodePag);
					}
				}

				// reparti
				BaEnFissi enFissi = new BaEnFissi(conn, ditta);
				ObjectNode nodeRep1 = mapper.createObjectNode();
				nodeRep1.put("active", enFissi.GetField("FS2_REP1_ATTIVO", "N").equals("S") ? true : false);
				nodeRep1.put("descr", (String) enFissi.GetField("FS2_REP1_DESC", ""));

				ObjectNode nodeRep2 = mapper.createObjectNode();
				nodeRep2.put("active", enFissi.GetField("FS2_REP2_ATTIVO", "N").equals("S") ? true : false);
				nodeRep2.put("descr", (String) enFissi.GetField("FS2_REP2_DESC", ""));

				ObjectNode nodeRep3 = mapper.createObjectNode();
				nodeRep3.put("active", enFissi.GetField("FS2_REP3_ATTIVO", "N").equals("S") ? true : false);
				nodeRep3.put("descr", (String) enFissi.GetField("FS2_REP3_DESC", ""));

				ObjectNode nodeRep4 = mapper.createObjectNode();
				nodeRep4.put("active", enFissi.GetField("FS2_REP4_ATTIVO", "N").equals("S") ? true : false);
				nodeRep4.put("descr", (String) enFissi.GetField("FS2_REP4_DESC", ""));

				// Barcode scanner prefix and suffix are sent to the client as configured, with
				// built-in defaults when the fields are unset.
				String bCodeInit = (String) enFissi.GetField("FS2_BARCODE_START", "\u00c2\u00a7");
				String bCodeEnd = (String) enFissi.GetField("FS2_BARCODE_END", "$");
				
				boolean regCassa = enFissi.GetField("FS_RG_ATTIVA","N").equals("S");

				// The session is updated only when all checks passed, so a failed setAzienda
				// leaves any previously chosen company and decimals in place.
				if (result) {
					node.put("success", true);
					node.put("valuta", valuta);
					node.put("n_dec_prezzi", nDecPrezzi);
					node.put("n_dec_imp", nDecImporti);
					node.put("n_dec_qta", nDecQta);
					node.set("pagamenti", arrayNodePag);
					node.set("rep1", nodeRep1);
					node.set("rep2", nodeRep2);
					node.set("rep3", nodeRep3);
					node.set("rep4", nodeRep4);
					node.put("bCodeInit", bCodeInit);
					node.put("bCodeEnd", bCodeEnd);
					node.put("regCassa", regCassa ? "1" : "0");
					// modDoc mirrors the DOC licence flag read at the start of the session.
					node.put("modDoc", session.getAttribute("doc") != null
							&& session.getAttribute("doc").equals("1") ? "1" : "0");
					session.setAttribute("azienda", ditta);
					session.setAttribute("valuta", valuta);
					session.setAttribute("n_dec_prezzi", nDecPrezzi);
					session.setAttribute("n_dec_imp", nDecImporti);
					session.setAttribute("n_dec_qta", nDecQta);
				} else {
					node.put("success", false);
					node.put("msg", errMsg);
				}

			} else {
				node.put("success", false);
				node.put("msg", "non loggato");
			}
			out.print(node.toString());
		} else if (action.equals("getAziende")) {
			resp.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode(); // root node

			if (isLogged(req)) {

				DaoQuery dq = new DaoQuery(conn, "SELECT AZ_CODICE,AZ_NOME FROM AZIENDE ORDER BY 2");
				DaoList dl = dq.getDaoList();
				if (dl.size() > 0) {
					ArrayNode arrayNode = mapper.createArrayNode();
					node.put("success", true);
					for (int z = 0; z < dl.size(); z++) {
						ObjectNode nodeAz = mapper.createObjectNode(); // root node
						nodeAz.put("code", DaoString.getNotNullString(dl.getValue(z, "AZ_CODICE")));
						nodeAz.put("desc", DaoString.getNotNullString(dl.getValue(z, "AZ_NOME")));
						arrayNode.add(nodeAz);
					}
					node.set("ditte", arrayNode);

					// postazioni
					DaoQuery dqPost = new DaoQuery(conn, "SELECT FP_NOME FROM COD_FISSI_POST ORDER BY 1");
					DaoList dlPost = dqPost.getDaoList();
					ArrayNode arrayNodePost = mapper.createArrayNode();
					if (dlPost.size() > 0) {
						for (int z = 0; z < dlPost.size(); z++) {
							ObjectNode nodePost = mapper.createObjectNode(); // root node
							nodePost.put("code", DaoString.getNotNullString(dlPost.getValue(z, "FP_NOME")));
							arrayNodePost.add(nodePost);
						}
					}
					node.set("postaz", arrayNodePost);
				} else {
					node.put("success", false);
					node.put("msg", "nessuna azienda");
				}
			} else {
				node.put("success", false);
				node.put("msg", "non loggato");
			}
			out.print(node.toString());
		} else if (action.equals("searchList")) {
			resp.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode(); // root node

			if (isLogged(req)) {
				String ditta = DaoString.getNotNullString(session.getAttribute("azienda"));
				String sql = "SELECT LS_CODICE,LS_DESCR FROM LISTINI WHERE LS_FILTER=? AND LS_TIPO_AV='V' "
						+ "AND LS_TIPO_SP='S' AND LS_LIVELLO>1 ORDER BY LS_CODICE";

				DaoQuery dq = new DaoQuery(conn, sql);
				dq.addParameter(1, ditta);

				DaoList dl = dq.getDaoList();
				int nList = dl.size();
				if (nList > 0) {
					ArrayNode arrayNode = mapper.createArrayNode();
					node.put("success", true);
					node.put("num", nList);
					for (int z = 0; z < dl.size(); z++) {
						ObjectNode nodeList = mapper.createObjectNode(); // root
																			// node
						String codList = DaoString.getNotNullString(dl.getValue(z, "LS_CODICE")).trim();
						String descr = DaoString.getNotNullString(dl.getValue(z, "LS_DESCR")).trim();
						nodeList.put("code", codList);
						nodeList.put("descr", descr);
						arrayNode.add(nodeList);
					}
					node.set("listini", arrayNode);
				} else {
					node.put("success", false);
					node.put("msg", "Nessun risultato");
				}
			} else {
				node.put("success", false);
				node.put("msg", "non loggato");
			}
			out.print(node.toString());
		} else if (action.equals("searchCli")) {
			resp.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode(); // root node

			if (isLogged(req)) {
				String ditta = DaoString.getNotNullString(session.getAttribute("azienda"));
				String q = DaoString.getNotNullString(req.getParameter("q")).toUpperCase();
				String sql = "SELECT SO_CODICE, SO_RAGSOC, SO_RAGSOC2, SO_INDIR, SO_CITTA, SO_PROV,SO_PIVACOE "
						+ "FROM SOGGETTI INNER JOIN CLIENTI ON (SO_CODICE = CL_CODICE) AND (SO_FILTER = CL_FILTER) "
						+ "WHERE SO_FILTER=? AND COALESCE(CL_PDC,'')<>'' " // seleziono i clienti non contropartite
						+ " AND   (UPPER(SO_RAGSOC) LIKE ? " + "OR    UPPER(SO_RAGSOC2) LIKE ? "
						+ "OR    UPPER(SO_SIGLARIC) LIKE ?) ORDER BY SO_RAGSOC ";
				DaoQuery dq = new DaoQuery(conn, sql);
				dq.addParameter(1, ditta);
				dq.addParameter(2, "%" + q + "%");
				dq.addParameter(3, "%" + q + "%");
				dq.addParameter(4, q + "%");

				DaoList dl = dq.getDaoList();
				int nCli = dl.size();

				if (nCli > 0) {
					ArrayNode arrayNode = mapper.createArrayNode();
					node.put("success", true);
					node.put("num", nCli);
					for (int z = 0; z < dl.size(); z++) {
						ObjectNode nodeCli = mapper.createObjectNode(); // root
																		// node
						String codCli = DaoString.getNotNullString(dl.getValue(z, "SO_CODICE")).trim();
						String rs1 = DaoString.getNotNullString(dl.getValue(z, "SO_RAGSOC")).trim();
						String rs2 = DaoString.getNotNullString(dl.getValue(z, "SO_RAGSOC2")).trim();
						String piva = DaoString.getNotNullString(dl.getValue(z, "SO_PIVACOE")).trim();
						String indir = DaoString.getNotNullString(dl.getValue(z, "SO_INDIR")).trim();
						String citta = DaoString.getNotNullString(dl.getValue(z, "SO_CITTA")).trim();
						String prov = DaoString.getNotNullString(dl.getValue(z, "SO_PROV")).trim();

						nodeCli.put("code", codCli);
						nodeCli.put("rs1", rs1);
						nodeCli.put("rs2", rs2);
						nodeCli.put("piva", piva);
						nodeCli.put("indir", indir);
						nodeCli.put("citta", citta);
						nodeCli.put("prov", prov);

						arrayNode.add(nodeCli);
					}
					node.set("clienti", arrayNode);
				} else {
					node.put("success", false);
					node.put("msg", "Nessun risultato");
				}
			} else {
				node.put("success", false);
				node.put("msg", "non loggato");
			}
			out.print(node.toString());
		} else if (action.equals("search")) {
			resp.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode(); // root node

			if (isLogged(req)) {
				String ditta = DaoString.getNotNullString(session.getAttribute("azienda"));
				String modoRicerca = "";
				// The search mode is cached in the session after the first lookup; when the
				// workstation is unknown the attribute stays null, so the lookup is repeated on
				// each search and the mode stays empty.
				if (session.getAttribute("modo_ricerca") == null) { // devo
																	// caricare
																	// modo
																	// ricerca
					String postazione = DaoString.getNotNullString(session.getAttribute("postazione"));
					BaEnFissiPostazione enFP = new BaEnFissiPostazione(conn, postazione);
					if (enFP.Exists()) {
						modoRicerca = ((String) enFP.GetField("FP_RICERC_POSWEB", "")).trim();
						session.setAttribute("modo_ricerca", modoRicerca);
					}
				}

				modoRicerca = DaoString.getNotNullString(session.getAttribute("modo_ricerca"));

				String q = DaoString.getNotNullString(req.getParameter("q")).toUpperCase();
				String codGrp = DaoString.getNotNullString(req.getParameter("grp")).toUpperCase();
				String codLst = DaoString.getNotNullString(req.getParameter("lst")).toUpperCase();

				String sql = "";
				Vector<String> sqlParams = new Vector<>();

				if (!q.equals("")) {
					sql = "SELECT A.AR_CODICE, A.AR_UM,        A.AR_PCODE,       A.AR_DESCR "
							+ "FROM ART_ANAG A " + "WHERE A.AR_FILTER = ?";
					sqlParams.add(ditta);
					// The query is split on whitespace and each word adds its own AND group, so
					// every word must match. "VITE 10" in the default mode gives two groups and 9
					// parameters, the company included.
					String arrQuery[] = q.split("\\s");
					if (modoRicerca.equals("E"))
						arrQuery = new String[] { arrQuery[0] }; // se modo
																	// ricerca
																	// esatto
																	// ricerco
																	// solo il
																	// primo
																	// codice

					for (String singleQuery : arrQuery) {
						singleQuery = singleQuery.toUpperCase();
						// Empty mode: contains-match on description, producer code and pcode,
						// starts-with on article code. Mode "I": description and article code must
						// start with the word. A mode value outside these three adds no condition
						// for the word.
						switch (modoRicerca) {
						case "":
							// ricerca "classica" con LIKE %ABC%
							sql += " AND (UPPER(A.AR_DESCR) LIKE ? "
									+ "OR    UPPER(A.AR_PCODE) LIKE ? "
									+ "OR    UPPER(A.AR_CODICE) LIKE ? "
									+ "OR    UPPER(A.AR_CODPROD) LIKE ?) ";
							sqlParams.add("%" + singleQuery + "%");
							sqlParams.add("%" + singleQuery + "%");
							sqlParams.add(singleQuery + "%");
							sqlParams.add("%" + singleQuery + "%");
							break;
						case "I":
							// descrizione e codice iniziano con il testo,
							// pcode e codice produttore lo contengono
							sql += " AND (UPPER(A.AR_DESCR) LIKE ? "
									+ "OR    UPPER(A.AR_PCODE) LIKE ? "
									+ "OR    UPPER(A.AR_CODICE) LIKE ? "
									+ "OR    UPPER(A.AR_CODPROD) LIKE ?) ";
							sqlParams.add(singleQuery + "%");
							sqlParams.add("%" + singleQuery + "%");
							sqlParams.add(singleQuery + "%");
							sqlParams.add("%" + singleQuery + "%");
							break;
						// Mode "E" uses three parameters per word: if any article of the company
						// has the word as its code, pcode or producer code, only exact code
						// matches are returned; otherwise descriptions starting with the word.
						case "E":
							// se esiste un codice con esattamente quel codice
							// (AR_CODICE, AR_CODPROD, AR_PCODE) -> ricerco per
							// codice, altrimenti per descrizione
							sql += " AND   CASE "
									+ "        WHEN EXISTS (SELECT A2.AR_CODICE FROM ART_ANAG A2 WHERE A2.AR_FILTER = A.AR_FILTER AND UPPER(?"
									+ ") IN (UPPER(A2.AR_CODICE), UPPER(A2.AR_PCODE), UPPER(A2.AR_CODPROD))) "
									+ "THEN "
									+ "          UPPER(?"
									+ ") IN (UPPER(A.AR_CODICE), UPPER(A.AR_PCODE), UPPER(A.AR_CODPROD)) "
									+ "        ELSE "
									+ "          UPPER(A.AR_DESCR) LIKE ? " +
									"      END ";
							sqlParams.add(singleQuery);
							sqlParams.add(singleQuery);
							sqlParams.add(singleQuery + "%");
							break;
						}
					}
					sql += " ORDER BY A.AR_DESCR";
				}
				// The group filter matches either the article's main group or any extra group in
				// ART_GRUPPI; the LEFT JOIN can return an article once per extra group row.
				if (!codGrp.equals("")) {
					sql = "SELECT AR_CODICE, AR_UM,        AR_PCODE,       AR_DESCR " + "FROM ART_ANAG "
							+ "LEFT JOIN ART_GRUPPI "
							+ "ON AR_FILTER = AG_FILTER AND AR_CODICE = AG_CODART  " + "WHERE AR_FILTER = ? "
							+ "AND   (AR_CODGRP = ? OR AG_CODGRP = ?) " + "ORDER BY AR_DESCR";
					// The parameters are rebuilt from scratch because the group query replaces the
					// text query entirely.
					sqlParams = new Vector<>();
					sqlParams.add(ditta);
					sqlParams.add(codGrp);
					sqlParams.add(codGrp);
				}

				DaoList dl = new DaoList();

				// With no text and no group an article list is read; without a list code dl stays
				// empty and the reply is "Nessun risultato".
				if (q.equals("") && codGrp.equals("")) { // da lista
					if (!codLst.equals("")) {
						MaEnListaArticoli enLista = new MaEnListaArticoli(conn, ditta, codLst);
						dl = enLista.Lista();
					}
				} else {
					DaoQuery dq = new DaoQuery(conn, sql);
					// JDBC parameters are 1-based, so entry p of the vector binds to placeholder
					// p+1 in the order the SQL fragments were appended.
					for (int p = 0; p < sqlParams.size(); p++) {
						dq.addParameter(p + 1, sqlParams.get(p));
					}

					dl = dq.getDaoList();
				}

				int nArt = dl.size();

				if (nArt > 0) {
					ArrayNode arrayNode = mapper.createArrayNode();

					int valuta = DaoNumeric.toInteger(session.getAttribute("valuta"));
					int nDecPrezzi = DaoNumeric.toInteger(session.getAttribute("n_dec_prezzi"));

					BaPrPrezzoListino prPrezzi = new BaPrPrezzoListino(conn, ditta, nDecPrezzi);
					String codList = DaoString.getNotNullString(session.getAttribute("list"));
					String codListPers = DaoString.getNotNullString(session.getAttribute("list_pers"));
					Date dataGG = new Date();

					node.put("success", true);
					node.put("num", nArt);
					for (int z = 0; z < dl.size(); z++) {
						ObjectNode nodeArt = mapper.createObjectNode(); // root
																		// node

						String codArt = "";
						String um = "";
						String pcode = "";
						String descr = "";

						// List rows carry only the article code in column 0, so each article is
						// loaded to get unit, pcode and description; a code that no longer exists
						// is returned with empty fields and is still priced.
						if (!codLst.equals("")) {
							codArt = DaoString.getNotNullString(dl.getValue(z, 0));
							MaEnArticolo enArt = new MaEnArticolo(conn, ditta, codArt);
							if (enArt.Exists()) {
								um = (String) enArt.GetField("AR_UM", "");
								pcode = (String) enArt.GetField("AR_PCODE", "");
								descr = (String) enArt.GetField("AR_DESCR", "");
							}
						} else {
							codArt = DaoString.getNotNullString(dl.getValue(z, "AR_CODICE"));
							um = DaoString.getNotNullString(dl.getValue(z, "AR_UM"));
							pcode = DaoString.getNotNullString(dl.getValue(z, "AR_PCODE"));
							descr = DaoString.getNotNullString(dl.getValue(z, "AR_DESCR"));
						}

						// Every result row is priced with the session price lists and today's date
						// through fillNodeArticolo.
						nodeArt = fillNodeArticolo(nodeArt, prPrezzi, codArt, um, pcode, descr, codList, codListPers,
								valuta, dataGG);
						arrayNode.add(nodeArt);
					}
					node.set("articoli", arrayNode);
				} else {
					node.put("success", false);
					node.put("msg", "Nessun risultato");
				}
			} else {
				node.put("success", false);
				node.put("msg", "non loggato");
			}
			out.print(node.toString());
		} else if (action.equals("setPagamento")) {
			resp.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode(); // root node

			if (isLogged(req)) {
				String codPagamento = DaoString.getNotNullString(req.getParameter("cod"));
				session.setAttribute("pagamento", codPagamento);
				node.put("success", true);
			} else {
				node.put("success", false);
				node.put("msg", "non loggato");
			}
			out.print(node.toString());
		} else if (action.equals("setListino")) {
			resp.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode(); // root node

			if (isLogged(req)) {
				String ditta = DaoString.getNotNullString(session.getAttribute("azienda"));
				String codList = DaoString.getNotNullString(req.getParameter("cod"));
				VeEnListino enList = new VeEnListino(conn, ditta, codList);
				if (enList.Exists()) {
					node.put("success", true);
					node.put("code", codList);
					node.put("descr", DaoString.getNotNullString(enList.GetField("LS_DESCR")));
					session.setAttribute("list", codList);
				} else {
					node.put("success", false);
					node.put("msg", "listino non trovato");
				}
			} else {
				node.put("success", false);
				node.put("msg", "non loggato");
			}
			out.print(node.toString());
		} else if (action.equals("getInfoArt")) {
			resp.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode(); // root node

			if (isLogged(req)) {
				String ditta = DaoString.getNotNullString(session.getAttribute("azienda"));
				String codArt = DaoString.getNotNullString(req.getParameter("cod"));

				// The image is looked for only with the DOC module licensed and an image category
				// configured; a missing path or file simply leaves "img" and "ext" out of the
				// reply.
				if (session.getAttribute("doc") != null && session.getAttribute("doc").equals("1")) { // cerco
																										// immagine
																						// in
																						// categoria
																						// immagini
					String catImg = (String) new BaEnFissi(conn, ditta).GetField("FS_CODCAT_IMGPRI", "");
					if (!catImg.equals("")) {
						MaEnArticolo enArt = new MaEnArticolo(conn, ditta, codArt);
						String fullImagePath = enArt.Immagine();
						if (!fullImagePath.equals("")) {
							File f = new File(fullImagePath);
							if (f.exists()) {
								ByteArrayOutputStream ba = loadBinary(fullImagePath);

								String imgBase64String = StringUtils.newStringUtf8(
										String.valueOf(DaoBase64Coder.encode(ba.toByteArray())).toString().getBytes());
								node.put("img", imgBase64String);
								node.put("ext", FilenameUtils.getExtension(fullImagePath));
							}
						}
					}
				}

				// Stock is summed per deposit over ART_SALDI; only ESISTENZA (initial plus current
				// stock) reaches the client. With AS_ESISTINI 10 and AS_ESISTATT -3, "esist" is 7.
				String sql = "SELECT AS_CODDEP,DP_DESCR,SUM(AS_ESISTINI+AS_ESISTATT) ESISTENZA, "
						+ "SUM(AS_ESISTINI+AS_ESISTATT-AS_RISERV) ESISTNETTA,"
						+ "SUM(AS_ESISTINI+AS_ESISTATT-AS_RISERV+AS_ORDFOR-AS_IMPCLI) DISPON,"
						+ "SUM(AS_ORDFOR) ORDFOR, SUM(AS_IMPCLI) IMPCLI "
						+ "FROM ART_SALDI LEFT JOIN DEPOSITI ON AS_FILTER=DP_FILTER AND AS_CODDEP=DP_CODICE "
						+ "WHERE AS_FILTER=? AND AS_CODART=? GROUP BY AS_CODDEP,DP_DESCR ORDER BY AS_CODDEP";

				DaoQuery dq = new DaoQuery(conn, sql);
				dq.addParameter(1, ditta);
				dq.addParameter(2, codArt);

				DaoList dl = dq.getDaoList();

				ArrayNode arrayNode = mapper.createArrayNode();

				// An article with no stock rows still gets success with an empty "giac" array.
				for (int z = 0; z < dl.size(); z++) {
					ObjectNode nodeGiac = mapper.createObjectNode(); // root
																		// node
					nodeGiac.put("codDep", DaoString.getNotNullString(dl.getValue(z, "AS_CODDEP")));
					nodeGiac.put("descDep", DaoString.getNotNullString(dl.getValue(z, "DP_DESCR")));
					nodeGiac.put("esist", DaoNumeric.toBigDecimal(dl.getValue(z, "ESISTENZA")));

					arrayNode.add(nodeGiac);
				}
				node.set("giac", arrayNode);
				node.put("success", true);

			} else {
				node.put("success", false);
				node.put("msg", "non loggato");
			}
			out.print(node.toString());
		} else if (action.equals("getCliente")) {
			resp.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode(); // root node

			if (isLogged(req)) {
				String ditta = DaoString.getNotNullString(session.getAttribute("azienda"));
				String codCli = DaoString.getNotNullString(req.getParameter("cod"));

				String codList = "";
				String codListPers = "";
				String rs = "";
				String codPagamento = "";
				String pagamDescr = "";
				boolean okCli = false;
				if (codCli.equals("")) {
					HashMap<String, Object> map = getDefaultCli(conn, ditta);
					if (!map.isEmpty()) {
						codCli = DaoString.getNotNullString(map.get("codcli"));
						rs = DaoString.getNotNullString(map.get("rs"));
						codList = DaoString.getNotNullString(map.get("list"));
						codListPers = DaoString.getNotNullString(map.get("list_pers"));
						codPagamento = DaoString.getNotNullString(map.get("pagamento"));
						pagamDescr = DaoString.getNotNullString(map.get("pagamento_descr"));
						okCli = true;
					}
				} else {
					BaEnSoggetto enSogg = new BaEnSoggetto(conn, ditta, codCli);
					if (enSogg.Exists()) {
						rs = (String) enSogg.GetField("SO_RAGSOC", "");
						BaEnCliente enCli = enSogg.Cliente();
						if (enCli.Exists()) {
							codList = DaoString.getNotNullString(enCli.GetField("CL_CODLIST"));
							codListPers = DaoString.getNotNullString(enCli.GetField("CL_CODLISTPERS"));
							codPagamento = DaoString.getNotNullString(enCli.GetField("CL_CODPAG"));
							BaEnPagamento enPag = new BaEnPagamento(conn, ditta, codPagamento);
							if (enPag.Exists()) {
								pagamDescr = (String) enPag.GetField("PG_DESCR", "");
							}
							okCli = true;
						}
					}
				}

				// On success the session list, personal list and payment are overwritten with the
				// customer's, replacing any earlier setListino or setPagamento choice.
				if (okCli) {
					node.put("success", true);
					node.put("codcli", codCli);
					node.put("rs", DaoString.getNotNullString(rs));
					node.put("list", codList);
					node.put("list_pers", codListPers);
					node.put("pagamento", codPagamento);
					node.put("pagamento_descr", pagamDescr);
					session.setAttribute("cliente", codCli);
					session.setAttribute("list", codList);
					session.setAttribute("list_pers", codListPers);
					session.setAttribute("pagamento", codPagamento);
				} else {
					node.put("success", false);
					node.put("msg", "Cliente non impostato");
				}

			} else {
				node.put("success", false);
				node.put("msg", "non loggato");
			}
			out.print(node.toString());
		} else if (action.equals("logout")) {
			resp.setContentType("application/json");
			try {
				session.invalidate();
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode(); // root node
			node.put("success", !isLogged(req));
			out.print(node.toString());
		} else if (action.equals("login")) {
			resp.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode(); // root node

			String user = DaoString.getNotNullString(req.getParameter("u"));
			String passwd = DaoString.getNotNullString(req.getParameter("p"));
			if (FrwEnUser.validateUser(conn, user, passwd)) {
				session.setAttribute("logged", true);
				session.setAttribute("user", user);
				// scadenza sessione
				session.setMaxInactiveInterval(-1);
				FrwEnUser enUsr = new FrwEnUser(conn, user);
				node.put("success", true);
				node.put("usr", user);
				node.put("name", (String) enUsr.GetField("US_NAME", ""));
			} else {
				node.put("success", false);
				node.put("msg", "Utente/password errati");
			}
			out.print(node.toString());
		}
		out.flush();
		out.close();
	}

	/**
	 * Handles POST requests; the module check matches httpGet, but only the company's fixed codes,
	 * not the connection, are pushed to the singleton provider, and "save" is the only action.
	 */
	@Override
	public void httpPost(Connection conn, HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// check moduli
		HttpSession session = req.getSession();

		String moduli = DaoString.getNotNullString(session.getAttribute("moduli"));

		if (moduli.equals("")) {
			session.setAttribute("moduli", "1");
			String sql = "SELECT LC_MODULE FROM SYS_LICENCE_C WHERE LC_ID=1";
			DaoQuery lic = new DaoQuery(conn, sql);
			DaoList dlLic = lic.getDaoList();
			for (int z = 0; z < dlLic.size(); z++) {
				if (DaoString.getNotNullString(dlLic.getValue(z, "LC_MODULE")).equals("POS")) {
					session.setAttribute("pos", "1");
				} else if (DaoString.getNotNullString(dlLic.getValue(z, "LC_MODULE")).equals("DOC")) {
					session.setAttribute("doc", "1");
				}
			}
		}
		// modulo presente controllo da fare in tutti i servlet
		PrintWriter out = resp.getWriter();

		if (!DaoString.getNotNullString(session.getAttribute("azienda")).equals("")) {
			UtSingletonObjectProvider
					.setEnFissi(new BaEnFissi(conn, DaoString.getNotNullString(session.getAttribute("azienda"))));
		}
		if (DaoString.getNotNullString(session.getAttribute("pos")).equals("")) {
			resp.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode(); // root node
			node.put("success", false);
			node.put("msg", "modulo non presente nella licenza d'uso");
			out.print(node.toString());
			out.flush();
			out.close();
		}
		String action = DaoString.getNotNullString(req.getParameter("action"));

		if (action.equals("save")) {
			resp.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode(); // root node
			if (isLogged(req)) {
				String ditta = DaoString.getNotNullString(session.getAttribute("azienda"));
				// Flags arrive as integers; any value other than 1, including a missing one,
				// counts as false.
				boolean print = DaoNumeric.toInteger(req.getParameter("print")) == 1;
				String codCli = DaoString.getNotNullString(req.getParameter("cli"));
				String dataVendita = DaoString.getNotNullString(req.getParameter("data"));
				String codList = DaoString.getNotNullString(req.getParameter("lis"));
				String codPag = DaoString.getNotNullString(req.getParameter("pag"));
				boolean fattura = DaoNumeric.toInteger(req.getParameter("fatt")) == 1;
				BigDecimal scontoPerc = DaoNumeric.toBigDecimal(req.getParameter("sco_perc"));
				BigDecimal scontoImp = DaoNumeric.toBigDecimal(req.getParameter("sco_imp"));
				BigDecimal contanti = DaoNumeric.toBigDecimal(req.getParameter("contanti"));
				BigDecimal assegno = DaoNumeric.toBigDecimal(req.getParameter("assegno"));
				BigDecimal carta = DaoNumeric.toBigDecimal(req.getParameter("carta"));
				BigDecimal acredito = DaoNumeric.toBigDecimal(req.getParameter("acredito"));
				BigDecimal pos = DaoNumeric.toBigDecimal(req.getParameter("pos"));
				BigDecimal resto = DaoNumeric.toBigDecimal(req.getParameter("resto"));

				// Header values are passed to processVendita under these keys; "fatturare" is a
				// Boolean and the amounts are BigDecimal.
				HashMap<String, Object> testa = new HashMap<>();
				testa.put("codCli", codCli);
				testa.put("dataVendita", dataVendita);
				testa.put("codList", codList);
				testa.put("codPag", codPag);
				testa.put("fatturare", fattura);
				testa.put("scontoPerc", scontoPerc);
				testa.put("scontoImp", scontoImp);
				testa.put("contanti", contanti);
				testa.put("assegno", assegno);
				testa.put("carta", carta);
				testa.put("acredito", acredito);
				testa.put("pos", pos);
				testa.put("resto", resto);

				// "arts" is a JSON array of sale rows; processVendita reads code, descr, qta,
				// prezzo and sconti from each element.
				JsonNode rootNode = mapper.readValue(DaoString.getNotNullString(req.getParameter("arts")), JsonNode.class);

				boolean res = false;
				node.put("success", false);

				// The sale is written inside one transaction: an exception in processVendita is
				// turned into a message and res false, and any false result is rolled back.
				DaoSafeTransaction t = new DaoSafeTransaction(conn);
				// When the transaction cannot be opened nothing is saved and the reply carries
				// success false without a message.
				if (t.beginTransaction()) {
					// estraggo n. vendita
					try {
						res = processVendita(conn, session, ditta, testa, rootNode);
					} catch (Exception ex) {
						res = false; // errore in salvataggio vendita rollback
						node.put("success", false);
						node.put("msg", "Vendita non memorizzata. " + ex.getMessage());
					}

					if (res) {
						if (t.commit()) {
							node.put("success", true);
							// report stampa cassa
							if (print) {
								String postazione = DaoString.getNotNullString(session.getAttribute("postazione"));
								BaEnFissiPostazione enFP = new BaEnFissiPostazione(conn, postazione);
								String printerReport = ((String) enFP.GetField("FP_PRINTER_CASSA_REP", "")).trim();
								if (printerReport.length() > 0) {
									node.put("print", printerReport);
								}
							}
						} else {
							node.put("msg", "Errore su commit");
						}
					} else {
						// A message from a caught exception is kept; the generic text is used only
						// when processVendita returned false without throwing.
						if(node.get("msg") == null) {
							node.put("msg", "Errore su salvataggio");							
						}
						t.rollback();
					}
				}
			} else {
				node.put("success", false);
				node.put("msg", "non loggato");
			}
			out.print(mapper.writeValueAsString(node));
		}

		out.flush();
		out.close();
	}

	/**
	 * Logged means the session attribute "logged" equals Boolean true, as set by login;
	 * getSession(true) creates a session when none exists, so the check never sees a null session.
	 */
	public boolean isLogged(HttpServletRequest req) {
		HttpSession session = req.getSession(true);
		if (session.getAttribute("logged") != null) {
			return new Boolean(session.getAttribute("logged").equals(true));
		} else {
			return false;
		}
	}

	/**
	 * Reads the default customer of the company's default POS causale; all joins are inner, so the
	 * customer, its subject and its payment record must all exist, otherwise the map stays empty.
	 */
	private HashMap<String, Object> getDefaultCli(Connection conn, String ditta) {

		HashMap<String, Object> result = new HashMap<String, Object>();

		// cliente di default della causale POS
		String sql = "SELECT S.CD_POS_CODCLI, "
				+ "      SO.SO_RAGSOC, "
				+ "      CL.CL_CODLIST, "
				+ "      CL.CL_CODLISTPERS, "
				+ "      CL.CL_CODPAG, "
				+ "      P.PG_DESCR "
				+ "FROM CAUSALI_DOC_C C "
				+ " INNER JOIN CAUSALI_DOC_POS S "
				+ "         ON C.CDC_FILTER = S.CD_POS_FILTER "
				+ "        AND C.CDC_CODICE = S.CD_POS_CODICE "
				+ " INNER JOIN CLIENTI CL "
				+ "         ON S.CD_POS_FILTER = CL.CL_FILTER "
				+ "        AND S.CD_POS_CODCLI = CL.CL_CODICE "
				+ " INNER JOIN SOGGETTI SO "
				+ "         ON S.CD_POS_FILTER = SO.SO_FILTER "
				+ "        AND S.CD_POS_CODCLI = SO.SO_CODICE "
				+ " INNER JOIN PAGAMENTI_T P "
				+ "         ON P.PG_FILTER = CL.CL_FILTER "
				+ "        AND P.PG_CODICE = CL.CL_CODPAG "
				+ "WHERE C.CDC_TIPDOC = 'POS' AND "
				+ "  C.CDC_FILTER = ? AND "
				+ "  C.CDC_DEFAULT = 'S'"; // prendo sempre quello di default
		DaoQuery dq = new DaoQuery(conn, sql);
		dq.addParameter(1, ditta);

		// definisco oggetti da restituire al chiamante
		Object row[] = dq.getRow();
		// Keys match those read by the getCliente branch; values are converted to non-null
		// strings.
		if (row != null) {
			result.put("codcli", DaoString.getNotNullString(row[0]));
			result.put("rs", DaoString.getNotNullString(row[1]));
			result.put("list", DaoString.getNotNullString(row[2]));
			result.put("list_pers", DaoString.getNotNullString(row[3]));
			result.put("pagamento", DaoString.getNotNullString(row[4]));
			result.put("pagamento_descr", DaoString.getNotNullString(row[5]));
		}
		return result;
	}

	// estrae dati caricati nella causale. se presenti fanno fede e non prendo i dati di default in argo dati generali
	private HashMap<String, Object> getDatiCausale(Connection conn, String ditta) {

		// Without a default POS causale the map is empty, and processVendita then reads every key
		// as an empty string through getNotNullString.
		HashMap<String, Object> result = new HashMap<String, Object>();

		String sql = "SELECT C.CDC_CODICE, "
				+ "C.CDC_CODSERIE, "
				+ "C.CDC_CODCAUTRASP, "
				+ "C.CDC_CODCAUMAG, "
				+ "C.CDC_CODDEP1, "
				+ "C.CDC_CODDEP2, "
				+ "C.CDC_CODCONTROP, "
				+ "S.CD_POS_SCAMAG, "
				+ "S.CD_POS_DACONTAB "
				+ " FROM CAUSALI_DOC_C C "
				+ " INNER JOIN CAUSALI_DOC_POS S "
				+ "         ON C.CDC_FILTER = S.CD_POS_FILTER "
				+ "        AND C.CDC_CODICE = S.CD_POS_CODICE "
				+ "WHERE C.CDC_TIPDOC = 'POS' AND "
				+ "  C.CDC_FILTER = ? AND "
				+ "  C.CDC_DEFAULT = 'S'"; // prendo sempre quello di default

		DaoQuery dq = new DaoQuery(conn, sql);
		dq.addParameter(1, ditta);

		Object row[] = dq.getRow();
		if (row != null) {
			result.put("cau", DaoString.getNotNullString(row[0]));
			result.put("serie", DaoString.getNotNullString(row[1]));
			result.put("cautrasp", DaoString.getNotNullString(row[2]));
			result.put("caumag", DaoString.getNotNullString(row[3]));
			result.put("coddep1", DaoString.getNotNullString(row[4]));
			result.put("coddep2", DaoString.getNotNullString(row[5]));
			result.put("controp", DaoString.getNotNullString(row[6]));
			result.put("scamag", DaoString.getNotNullString(row[7]));
			result.put("da_contab", DaoString.getNotNullString(row[8]));
		}

		return result;
	}

	/**
	 * Puts the article identity into the node and prices one unit of it in its own unit with
	 * calcolaPrezzo; the price and the three discounts read back from the result are added, and
	 * the same node is returned.
	 */
	public ObjectNode fillNodeArticolo(ObjectNode nodeArt, BaPrPrezzoListino prPrezzi, String codArt, String um,
			String pcode, String descr, String codList, String codListPers, int valuta, Date dataGG) {
		nodeArt.put("code", codArt);
		nodeArt.put("um", um);
		nodeArt.put("pcode", pcode);
		nodeArt.put("descr", descr);

		Hashtable<String, Object> prz = prPrezzi.calcolaPrezzo(codList, codListPers, valuta, dataGG, codArt, "", "",
				"", "", um, 1.0, false, false, "");

		double prezzo = DaoNumeric.toDouble(prz.get("PREZZO"));
		double sc1 = DaoNumeric.toDouble(prz.get("SC1"));
		double sc2 = DaoNumeric.toDouble(prz.get("SC2"));
		double sc3 = DaoNumeric.toDouble(prz.get("SC3"));

		nodeArt.put("prezzo", prezzo);
		nodeArt.put("sc1", sc1);
		nodeArt.put("sc2", sc2);
		nodeArt.put("sc3", sc3);

		return nodeArt;
	}

	/**
	 * Builds one POS sales document from the header map and the JSON rows, in this order: licence
	 * expiry check, document number, header, POS payment data, rows, totals, VAT, due dates and
	 * insert. It returns false only when recAdd fails; other problems throw.
	 */
	private boolean processVendita(Connection conn, HttpSession session, String ditta, HashMap<String, Object> testa,
			JsonNode nodeArt) throws Exception {
		boolean result = true;
		// Pattern "y-M-d" accepts year-month-day with or without leading zeros; a date that does
		// not parse becomes an exception that httpPost reports.
		SimpleDateFormat parserDate = new SimpleDateFormat("y-M-d");

		FrwEnLicenza enLic = new FrwEnLicenza(conn);
		// il controllo della scadenza puo' solo restringere lo stato dato dalla chiave, mai allargarlo
		boolean licOk = DaoSingletonObjectProvider.isLicOk();
		// controllo scadenza licenza
		if (enLic.GetFieldDate("LT_SCADENZA") != null) {
			DaoSingletonObjectProvider.setLicOk(false);
			Date dtDoc = null;
			try {
				dtDoc = parserDate.parse(DaoString.getNotNullString(testa.get("dataVendita")));
			} catch (ParseException ex) {
				throw new Exception(ex.getMessage());
			}

			if (DaoDate.after(dtDoc, enLic.GetFieldDate("LT_SCADENZA"), true)) {
				throw new Exception("Licenza scaduta");
			}

			DaoSingletonObjectProvider.setLicOk(true);
		} else {
			DaoSingletonObjectProvider.setLicOk(true);
		}
		DaoSingletonObjectProvider.setLicOk(licOk && DaoSingletonObjectProvider.isLicOk());

		BaEnFissi fissi = new BaEnFissi(conn, ditta);

		// carico parametri specifici da causale (vedasi sopra)
		HashMap<String, Object> datiCausale = getDatiCausale(conn, ditta);

		// The sale date is parsed again here for the document; both parses read the same
		// "dataVendita" value.
		Date dtDoc = new Date();
		try {
			dtDoc = parserDate.parse(DaoString.getNotNullString(testa.get("dataVendita")));
		} catch (ParseException ex) {
			throw new Exception(ex.getMessage());
		}

		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(dtDoc);
		// The fiscal year used for numbering is the calendar year of the sale date.
		String eserc = String.valueOf(cal.get(Calendar.YEAR));
		BaDaDocGenerateInterface documentData = null; // crea sempre vendita su
														// tabella uscite
		String serieDoc = DaoString.getNotNullString(datiCausale.get("serie"));
		String docNumber = "";

		String filtroWhere = "DC_FILTER=? AND DC_NUMDOC=? AND DC_SERIEDOC=? AND DC_ESERCIZIO=?";
		Vector<KeyValue> vtKey;

		// The counter is raised and saved before the check; when a document with that number
		// already exists the loop takes the next one. Counter 41 gives "0000042"; if that exists,
		// "0000043" is tried.
		boolean recLoaded = true;
		while (recLoaded) {
			DaoCounter dc = new DaoCounter(conn, eserc, serieDoc, "POS", ditta);
			long nDoc = dc.getCounter() + 1; // lo incremento subito
			dc.setCounter(nDoc);
			docNumber = DaoString.padl(Long.toString(nDoc), 7, '0');

			vtKey = new Vector<>();
			vtKey.add(new KeyValue("DC_FILTER", Types.VARCHAR, ditta));
			vtKey.add(new KeyValue("DC_NUMDOC", Types.VARCHAR, docNumber));
			vtKey.add(new KeyValue("DC_SERIEDOC", Types.VARCHAR, serieDoc));
			vtKey.add(new KeyValue("DC_ESERCIZIO", Types.VARCHAR, eserc));
			documentData = new PoDaPosOut(conn, ditta); // devo ricreare ogni
														// volta oggetto

			recLoaded = documentData.recLoad(filtroWhere, vtKey);
		}

		String codCli = DaoString.getNotNullString(testa.get("codCli"));
		String cauDoc = DaoString.getNotNullString(datiCausale.get("cau"));
		String codPag = DaoString.getNotNullString(testa.get("codPag"));
		BaEnSoggetto datiSogg = new BaEnSoggetto(conn, ditta, codCli);
		BaEnCliente datiCli = datiSogg.Cliente();

		// The currency is taken from the sale date, not from the currency in the session.
		Integer valuta = BaEnValuta.getByDate(conn, dtDoc, ditta);
		int nDecPrezzi = DaoNumeric.toInteger(session.getAttribute("n_dec_prezzi"));
		int nDecImporti = DaoNumeric.toInteger(session.getAttribute("n_dec_imp"));

		// postazione
		String postazione = DaoString.getNotNullString(session.getAttribute("postazione"));
		String utente = DaoString.getNotNullString(session.getAttribute("user"));

		BaPrCalcDoc calcDoc = new BaPrCalcDoc(conn, ditta, valuta, nDecImporti);
		Vector<Hashtable> corpo = new Vector<>();
		Vector<Hashtable> spese = new Vector<>(); // nessuna spesa per POS
		Hashtable<String, Object> campiCorpo = new Hashtable<>();
		BaPrCalcScadenze scad = new BaPrCalcScadenze(conn, ditta);

		Hashtable<String, Object> fldTesta = new Hashtable<>();

		fldTesta.put("DC_NUMDOC", docNumber);
		fldTesta.put("DC_SERIEDOC", serieDoc);
		fldTesta.put("DC_ESERCIZIO", eserc);
		fldTesta.put("DC_DATDOC", dtDoc);
		fldTesta.put("DC_CODCAU", cauDoc);
		fldTesta.put("DC_TIPOANA", "C");
		fldTesta.put("DC_SOGGETTO", codCli);
		fldTesta.put("DC_VALUTA", valuta);
		fldTesta.put("DC_CAMBIOFISSO", "N");
		BaPrCalcCambio calcCambio = new BaPrCalcCambio(conn, ditta, valuta.intValue(), dtDoc);
		fldTesta.put("DC_CAMBIO", new Double(calcCambio.getCambio()));
		if (datiSogg.GetField("SO_LINGUA") != null)
			fldTesta.put("DC_LINGUA", datiSogg.GetField("SO_LINGUA"));

		// A customer VAT exemption code on the header is later used on every row in place of the
		// article's VAT code.
		if (datiCli.GetField("CL_CODESEIVA") != null) {
			fldTesta.put("DC_CODESEIVA", datiCli.GetField("CL_CODESEIVA"));
		}

		if (datiCli.GetField("CL_CODCONTROP") != null)
			fldTesta.put("DC_CODCONTROP", datiCli.GetField("CL_CODCONTROP"));

		// A counterpart set on the causale overrides the customer's.
		if (!DaoString.getNotNullString(datiCausale.get("controp")).equals("")) {
			fldTesta.put("DC_CODCONTROP", DaoString.getNotNullString(datiCausale.get("controp")));
		}

		fldTesta.put("DC_CODPAG", codPag);

		CalcBanca cb = new CalcBanca(conn, ditta);
		Hashtable ht = cb.getDatiBanca("O", 0, codCli, codPag, false);
		if (ht != null) {
			fldTesta.put("DC_BANCAAZI", DaoString.getNotNullString(ht.get("TIPO")));
		}

		fldTesta.put("DC_NOSPESEPAG", DaoString.getNotNullString(datiCli.GetField("CL_NOSPESEPAG")));
		// The percentage discount goes to DC_SCONTOPAG and the amount discount to DC_SCONTOVAL;
		// both reach the document calculation through testaPiede.
		fldTesta.put("DC_SCONTOPAG", DaoNumeric.toDouble(testa.get("scontoPerc")));

		fldTesta.put("DC_ACCONTO", new Double(0)); // acconti
													// non
													// previsti
													// per pos
		fldTesta.put("DC_ACCONTOV", new Double(0));

		fldTesta.put("DC_CODLIST", DaoString.getNotNullString(testa.get("codList")));
		if (datiCli.GetField("CL_CODLISTPERS") != null)
			fldTesta.put("DC_CODLISTPERS", datiCli.GetField("CL_CODLISTPERS"));

		if (datiCli.GetField("CL_CODSCON") != null)
			fldTesta.put("DC_CODSCON", datiCli.GetField("CL_CODSCON"));
		if (datiCli.GetField("CL_CODSCONPERS") != null)
			fldTesta.put("DC_CODSCONPERS", datiCli.GetField("CL_CODSCONPERS"));
		if (datiCli.GetField("CL_CODAGE1") != null)
			fldTesta.put("DC_CODAGE1", datiCli.GetField("CL_CODAGE1"));
		if (datiCli.GetField("CL_CODAGE2") != null)
			fldTesta.put("DC_CODAGE2", datiCli.GetField("CL_CODAGE2"));
		fldTesta.put("DC_CODABI", DaoString.getNotNullString(datiCli.GetField("CL_CODABI")));
		fldTesta.put("DC_CODCAB", DaoString.getNotNullString(datiCli.GetField("CL_CODCAB")));
		fldTesta.put("DC_NUMCC", DaoString.getNotNullString(datiCli.GetField("CL_NUMCC")));
		fldTesta.put("DC_CIN", DaoString.getNotNullString(datiCli.GetField("CL_CIN")));
		fldTesta.put("DC_PREFIBAN", DaoString.getNotNullString(datiCli.GetField("CL_PREFIBAN")));
		fldTesta.put("DC_BBAN", DaoString.getNotNullString(datiCli.GetField("CL_BBAN")));
		fldTesta.put("DC_IBAN", DaoString.getNotNullString(datiCli.GetField("CL_IBAN")));
		fldTesta.put("DC_IBANEST", DaoString.getNotNullString(datiCli.GetField("CL_IBANEST")));

		if (datiCli.GetField("CL_CODTRASP") != null)
			fldTesta.put("DC_CODTRASP", datiCli.GetField("CL_CODTRASP"));
		if (datiCli.GetField("CL_CODPORTO") != null)
			fldTesta.put("DC_CODPORTO", datiCli.GetField("CL_CODPORTO"));
		if (datiCli.GetField("CL_CODASPETTO") != null)
			fldTesta.put("DC_CODASPETTO", datiCli.GetField("CL_CODASPETTO"));

		fldTesta.put("DC_CODCAUTRASP", DaoString.getNotNullString(datiCausale.get("cautrasp")));
		fldTesta.put("DC_CODCAUMAG", DaoString.getNotNullString(datiCausale.get("caumag")));
		// Deposit 1 comes from the causale, falling back to the company default FS_CODDEP when the
		// causale leaves it empty.
		if (DaoString.getNotNullString(datiCausale.get("coddep1")).equals("")) {
			fldTesta.put("DC_CODDEP1", fissi.GetField("FS_CODDEP", ""));
		} else {
			fldTesta.put("DC_CODDEP1", DaoString.getNotNullString(datiCausale.get("coddep1")));
		}
		fldTesta.put("DC_CODDEP2", DaoString.getNotNullString(datiCausale.get("coddep2")));
		fldTesta.put("DC_NCOLLI", new Integer(0));
		fldTesta.put("DC_PESO", new Double(0));
		fldTesta.put("DC_PESONETTO", new Double(0));
		fldTesta.put("DC_VOLUME", new Double(0));

		// in catena di vendita le note le impostano sui documenti "a subire"
		fldTesta.put("DC_NOTETRASP", "");
		fldTesta.put("DC_NOTESTAMPA", "");
		fldTesta.put("DC_NOTEINTERNE", "");
		fldTesta.put("DC_SCORPOROIVA",
				DaoString.getNotNullString(datiCli.GetField("CL_SCORPOROIVA")));

		fldTesta.put("DC_SCORPMONOF", "N");
		fldTesta.put("DC_SCONTOVAL", DaoNumeric.toDouble(testa.get("scontoImp")));
		fldTesta.put("DC_SCONTOVALV", new Double(0));

		// The header must be set before the row loop, because each row reads VAT exemption,
		// counterpart, lists, stock causale and deposits back through getCampoTestata.
		documentData.setTesta(fldTesta);

		// carico dati specifici POS
		double contanti = DaoNumeric.toDouble(testa.get("contanti")),
				assegno = DaoNumeric.toDouble(testa.get("assegno")), pos = DaoNumeric.toDouble(testa.get("pos")),
				cartaCredito = DaoNumeric.toDouble(testa.get("carta")),
				aCredito = DaoNumeric.toDouble(testa.get("acredito")), resto = DaoNumeric.toDouble(testa.get("resto"));

		Vector<FieldValue> datiSpec = new Vector<>();
		datiSpec.add(new FieldValue("DCS_SCADMAN", Types.VARCHAR, "N")); // scadenze
																			// non
																			// manuali
		datiSpec.add(new FieldValue("DCS_SCAMAG", Types.VARCHAR,
				DaoString.getNotNullString(datiCausale.get("scamag"))));
		datiSpec.add(new FieldValue("DCS_STPCASSA", Types.VARCHAR, "N"));
		// gestisco valori
		datiSpec.add(new FieldValue("DCS_CASH", Types.DOUBLE, contanti));
		datiSpec.add(new FieldValue("DCS_CHEQ", Types.DOUBLE, assegno));
		datiSpec.add(new FieldValue("DCS_POS", Types.DOUBLE, pos));
		datiSpec.add(new FieldValue("DCS_CARD", Types.DOUBLE, cartaCredito));
		datiSpec.add(new FieldValue("DCS_CRED", Types.DOUBLE, aCredito));
		datiSpec.add(new FieldValue("DCS_RESTO", Types.DOUBLE, resto));

		// "fatturare" holds a Boolean put there by httpPost, so equals(true) maps it to "S" or
		// "N".
		datiSpec.add(new FieldValue("DCS_FATTURARE", Types.VARCHAR, testa.get("fatturare").equals(true) ? "S" : "N"));
		// imposta postazione
		datiSpec.add(new FieldValue("DCS_POSTAZIONE", Types.VARCHAR, postazione));
		// imposta utente
		datiSpec.add(new FieldValue("DCS_UTENTE", Types.VARCHAR, utente));
		// flag da contabilizzare preso dalla causale
		datiSpec.add(new FieldValue("DCS_DACONTAB", Types.VARCHAR, DaoString.getNotNullString(datiCausale.get("da_contab"))));
		// ora
		String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
		// Creation and modification time are the same server time, and the status starts at "0".
		datiSpec.add(new FieldValue("DCS_ORA_CREA", Types.VARCHAR, time));
		datiSpec.add(new FieldValue("DCS_ORA_MOD", Types.VARCHAR, time));
		datiSpec.add(new FieldValue("DCS_STATO", Types.VARCHAR, "0"));
		// aggiungo info specifiche
		documentData.setDatiTestaSpecifici(datiSpec);
		// fine dati specifici

		// carico righe documento
		Iterator<JsonNode> itRows = nodeArt.iterator();

		int nRiga = 0;
		while (itRows.hasNext()) {
			JsonNode row = itRows.next();

			nRiga++;
			// Row codes are uppercased, so a lowercase department code also matches the pattern
			// below.
			String codArt = row.get("code").asText().toUpperCase();
			String descrArt = row.get("descr").asText("").trim();

			// controllo se è articolo composto da reparto
			Pattern r = Pattern.compile("_REP_([0-9])");
			Matcher m = r.matcher(codArt);
			if (m.matches()) {
				String nRep = m.group(1);
				codArt = DaoString.getNotNullString(fissi.GetField("FS2_REP" + nRep + "_ART"));
				if (codArt.equals(""))
					throw new Exception("Articolo non definito per reparto n. " + nRep);
			}

			MaEnArticolo enArt = new MaEnArticolo(conn, ditta, codArt);
			// asDouble returns the default when the value cannot be converted, so a non-numeric
			// quantity becomes 1 and a non-numeric price 0.
			Double qta = row.get("qta").asDouble(1.0),
					prezzo = row.get("prezzo").asDouble(0.0);

			// Discounts arrive as a comma list; missing entries stay 0, so "10" gives 10, 0, 0.
			String strSconti = row.get("sconti").asText("0,0,0");
			String arrSconti[] = strSconti.split("[,]");
			double sconti[] = { 0, 0, 0 };
			for (int idxSco = 0; idxSco < arrSconti.length; idxSco++) {
				sconti[idxSco] = DaoNumeric.toDouble(new Double(arrSconti[idxSco]));
			}
			// Discounts are applied in cascade and rounded to the price decimals after each step:
			// price 100 with 10,5,0 and 2 decimals gives 90.00, then 85.50, then 85.50. The amount
			// is quantity times net price without further rounding, so 2 pieces give 171.0.
			double prezzoNetto = prezzo;
			for (int i = 0; i < sconti.length; i++) {
				prezzoNetto = prezzoNetto * ((100 - sconti[i]) / 100);
				prezzoNetto = DaoMath.round(prezzoNetto, nDecPrezzi);
			}

			Double importo = new Double(qta * prezzoNetto);

			campiCorpo = new Hashtable<>();
			campiCorpo.put("DCCO_RIGA", nRiga);
			campiCorpo.put("DCCO_CODART", codArt);
			// An empty row description falls back to the article description; unit defaults to
			// "PZ".
			campiCorpo.put("DCCO_DESCR", (descrArt.length() == 0) ? enArt.GetField("AR_DESCR") : descrArt);
			campiCorpo.put("DCCO_UM", enArt.GetField("AR_UM", "PZ"));
			campiCorpo.put("DCCO_QTA", qta);
			campiCorpo.put("DCCO_UM_UMB", enArt.GetField("AR_UM", "PZ"));
			campiCorpo.put("DCCO_QTA_UMB", qta);
			// varianti
			campiCorpo.put("DCCO_CODSTRUVAR", "");
			campiCorpo.put("DCCO_CODVAR1", "");
			campiCorpo.put("DCCO_CODVAR2", "");
			campiCorpo.put("DCCO_CODVAR3", "");
			campiCorpo.put("DCCO_CODVAR4", "");
			campiCorpo.put("DCCO_PRZ_LORDO", prezzo);
			campiCorpo.put("DCCO_PRZ_LORDOV", prezzo);
			campiCorpo.put("DCCO_PRZMANUALE", "N");
			campiCorpo.put("DCCO_SC1", new Double(sconti[0]));
			campiCorpo.put("DCCO_SC2", new Double(sconti[1]));
			campiCorpo.put("DCCO_SC3", new Double(sconti[2]));
			campiCorpo.put("DCCO_SC4", new Double(0.0));
			campiCorpo.put("DCCO_SC5", new Double(0.0));
			campiCorpo.put("DCCO_SCONTOMANUALE", "N");
			campiCorpo.put("DCCO_PRZ_NETTO", prezzoNetto);
			campiCorpo.put("DCCO_PRZ_NETTOV", prezzoNetto);
			campiCorpo.put("DCCO_IMPORTO", importo);
			campiCorpo.put("DCCO_IMPORTOV", importo);
			campiCorpo.put("DCCO_IMPORTOFISC", importo);
			campiCorpo.put("DCCO_IMPORTOFISCV", importo);
			campiCorpo.put("DCCO_PRZNETTOFISC", prezzoNetto);
			campiCorpo.put("DCCO_PRZNETTOFISCV", prezzoNetto);

			// With an exemption code on the header every row uses it; otherwise the article's own
			// VAT code is used.
			if (DaoString.getNotNullString(documentData.getCampoTestata("DC_CODESEIVA")).equals(""))
				campiCorpo.put("DCCO_CODIVA", DaoString.getNotNullString(enArt.GetField("AR_CODIVA")));
			else
				campiCorpo.put("DCCO_CODIVA", documentData.getCampoTestata("DC_CODESEIVA"));

			campiCorpo.put("DCCO_CODMONO", DaoString.getNotNullString(enArt.GetField("AR_CODMONO")));
			// The row's sales account is derived from the header counterpart and the article's
			// counterpart id.
			String controp = BaEnContropartiteVenAcq.calcolaContropartitaVendita(conn, ditta,
					DaoString.getNotNullString(documentData.getCampoTestata("DC_CODCONTROP")),
					DaoNumeric.toInteger(enArt.GetField("AR_IDCONTR")));
			campiCorpo.put("DCCO_CONTO", controp);

			campiCorpo.put("DCCO_CODLIST", DaoString.getNotNullString(documentData.getCampoTestata("DC_CODLIST")));
			campiCorpo.put("DCCO_CODSCON", DaoString.getNotNullString(documentData.getCampoTestata("DC_CODSCON")));
			campiCorpo.put("DCCO_NOTESTAMPA", "");
			campiCorpo.put("DCCO_NOTEINTERNE", "");
			campiCorpo.put("DCCO_OMAGGIO", "N");
			campiCorpo.put("DCCO_CODCAUMAG", DaoString.getNotNullString(documentData.getCampoTestata("DC_CODCAUMAG")));
			campiCorpo.put("DCCO_CODDEP", DaoString.getNotNullString(documentData.getCampoTestata("DC_CODDEP1")));
			campiCorpo.put("DCCO_CODDEPCOL", DaoString.getNotNullString(documentData.getCampoTestata("DC_CODDEP2")));
			campiCorpo.put("DCCO_MUOVIMAG", DaoString.getNotNullString(datiCausale.get("scamag")));
			// riferimento ad ordine
			campiCorpo.put("DCCO_RIF", "");
			campiCorpo.put("DCCO_UID_RIGA", DaoString.getAlfaNumUid(18));
			campiCorpo.put("DCCO_DATDOC", dtDoc);
			campiCorpo.put("DCCO_SCORPIVA", "N");
			// The same Hashtable is handed to the document rows and to the corpo list used by
			// BaPrCalcDoc, and a new one is created for each row.
			documentData.rowAddCorpo(campiCorpo);
			corpo.add(campiCorpo);
		}

		// calcolo documento
		Hashtable<String, Object> testaPiede = new Hashtable<>();
		testaPiede.put("DC_CAMBIO", documentData.getCampoTestata("DC_CAMBIO"));
		testaPiede.put("DC_VALUTA", documentData.getCampoTestata("DC_VALUTA"));
		testaPiede.put("DC_SCONTOPAG", documentData.getCampoTestata("DC_SCONTOPAG"));
		testaPiede.put("DC_ACCONTO", documentData.getCampoTestata("DC_ACCONTO"));
		testaPiede.put("DC_ACCONTOV", documentData.getCampoTestata("DC_ACCONTOV"));
		testaPiede.put("DC_SCORPOROIVA", documentData.getCampoTestata("DC_SCORPOROIVA"));
		testaPiede.put("DC_SCONTOVAL", documentData.getCampoTestata("DC_SCONTOVAL"));
		testaPiede.put("DC_SCONTOVALV", documentData.getCampoTestata("DC_SCONTOVALV"));
		calcDoc.setTestaPiede(testaPiede);
		calcDoc.setCorpo(corpo);
		calcDoc.setSpese(documentData.getSpese());
		calcDoc.setUsaMonofase(documentData.getCampoTestata("DC_SCORPMONOF").equals("S"));

		// When calcola fails, totals, VAT lines and due dates are not set, but the document is
		// still inserted below.
		if (calcDoc.calcola()) {
			// ripartisco lo sconto fisso tra merci (da utilizzare per importi
			// documentali)
			double totSconto = calcDoc.getTotSconto(true);
			double totMerce = calcDoc.getTotMerce(true);
			double aliqScontoFisc = 0;
			if (totMerce != 0)
				aliqScontoFisc = (totSconto * 100) / totMerce;

			if (aliqScontoFisc != 0) // se sconto fiscale non 0
			{
				// campi importo e prezzo netto utilizzati da fiscalizzatori
				// differiscono da pos_corpo
				DaoApplicationSchemaContainer aplSch = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn);

				String tableFisc = "POS_CORPO";
				// Field positions are looked up in the POS_CORPO schema because getCorpo returns
				// rows as Object arrays in table column order.
				DaoSchemaTable schTable = aplSch.getSchemaContainer().getTable(tableFisc);
				int campiFisc[] = { schTable.getField("DCCO_IMPORTOFISC").getFieldIndex(),
						schTable.getField("DCCO_IMPORTOFISCV").getFieldIndex(),
						schTable.getField("DCCO_PRZNETTOFISC").getFieldIndex(),
						schTable.getField("DCCO_PRZNETTOFISCV").getFieldIndex() };

				Iterator itFisc = documentData.getCorpo().iterator();
				while (itFisc.hasNext()) {
					Object rowFisc[] = ((Object[]) itFisc.next());
					for (int campo : campiFisc) {
						double importo = DaoNumeric.toDouble(rowFisc[campo]);
						importo = DaoMath.discount(importo, new double[] { aliqScontoFisc }, nDecImporti);
						rowFisc[campo] = importo;
					}
				}
			}

			// Each total is written twice: the getter called with true fills the plain field and
			// the one called with false fills the matching field ending in V.
			Vector<FieldValue> tot = new Vector<>();
			tot.add(new FieldValue("DCTT_TOTMERCE", Types.DOUBLE, calcDoc.getTotMerce(true)));
			tot.add(new FieldValue("DCTT_TOTMERCEV", Types.DOUBLE, calcDoc.getTotMerce(false)));
			tot.add(new FieldValue("DCTT_TOTSPESE", Types.DOUBLE, calcDoc.getTotSpese(true)));
			tot.add(new FieldValue("DCTT_TOTSPESEV", Types.DOUBLE, calcDoc.getTotSpese(false)));
			tot.add(new FieldValue("DCTT_TOTIMP", Types.DOUBLE, calcDoc.getTotImponibile(true)));
			tot.add(new FieldValue("DCTT_TOTIMPV", Types.DOUBLE, calcDoc.getTotImponibile(false)));
			tot.add(new FieldValue("DCTT_TOTIVA", Types.DOUBLE, calcDoc.getTotIva(true)));
			tot.add(new FieldValue("DCTT_TOTIVAV", Types.DOUBLE, calcDoc.getTotIva(false)));
			tot.add(new FieldValue("DCTT_SCONTO", Types.DOUBLE, calcDoc.getTotSconto(true)));
			tot.add(new FieldValue("DCTT_SCONTOV", Types.DOUBLE, calcDoc.getTotSconto(false)));
			tot.add(new FieldValue("DCTT_TOTDOC", Types.DOUBLE, calcDoc.getTotDocumento(true)));
			tot.add(new FieldValue("DCTT_TOTDOCV", Types.DOUBLE, calcDoc.getTotDocumento(false)));
			tot.add(new FieldValue("DCTT_ACCONTI", Types.DOUBLE, calcDoc.getAcconto(true)));
			tot.add(new FieldValue("DCTT_ACCONTIV", Types.DOUBLE, calcDoc.getAcconto(false)));
			tot.add(new FieldValue("DCTT_TOTPAG", Types.DOUBLE, calcDoc.getTotAPagare(true)));
			tot.add(new FieldValue("DCTT_TOTPAGV", Types.DOUBLE, calcDoc.getTotAPagare(false)));
			tot.add(new FieldValue("DCTT_TOTOMAGGI", Types.DOUBLE, calcDoc.getTotOmaggi(true)));
			tot.add(new FieldValue("DCTT_TOTOMAGGIV", Types.DOUBLE, calcDoc.getTotOmaggi(false)));
			tot.add(new FieldValue("DCTT_IVAOMAGGI", Types.DOUBLE, calcDoc.getIvaOmaggi(true)));
			tot.add(new FieldValue("DCTT_IVAOMAGGIV", Types.DOUBLE, calcDoc.getIvaOmaggi(false)));
			documentData.setTotali(tot);
			// Imponibili
			Hashtable impon = calcDoc.getImponibiliImposta();
			Hashtable imponV = calcDoc.getImponibiliImpostaV();
			Iterator it = impon.keySet().iterator();
			while (it.hasNext()) {
				String codIva = (String) it.next();
				Double riga[] = (Double[]) impon.get(codIva);
				Double rigaV[] = (Double[]) imponV.get(codIva);
				Hashtable<String, Object> rigaImp = new Hashtable<>();
				rigaImp.put("DCIM_CODIVA", codIva);
				rigaImp.put("DCIM_IMPON", riga[0]);
				rigaImp.put("DCIM_IVA", riga[1]);
				rigaImp.put("DCIM_IMPONV", rigaV[0]);
				rigaImp.put("DCIM_IVAV", rigaV[1]);
				documentData.rowAddImponibili(rigaImp);
			}

			String codSogg = DaoString.getNotNullString(documentData.getCampoTestata("DC_SOGGETTO"));
			String tipoAna = DaoString.getNotNullString(documentData.getCampoTestata("DC_TIPOANA"));
			int meseEscl1 = 0;
			int meseEscl2 = 0;
			int gioScad = 0;
			// The due-date exclusions come from the customer or the supplier record, depending on
			// DC_TIPOANA, which this method set to "C".
			if (tipoAna.equals("C")) {
				BaEnCliente enCli = new BaEnCliente(conn, ditta, codSogg);
				meseEscl1 = DaoNumeric.toInteger(enCli.GetField("CL_NOSCAD1"));
				meseEscl2 = DaoNumeric.toInteger(enCli.GetField("CL_NOSCAD2"));
				gioScad = DaoNumeric.toInteger(enCli.GetField("CL_NOSCADGG"));
			} else if (tipoAna.equals("F")) {
				BaEnFornitore enFor = new BaEnFornitore(conn, ditta, codSogg);
				meseEscl1 = DaoNumeric.toInteger(enFor.GetField("FR_NOSCAD1"));
				meseEscl2 = DaoNumeric.toInteger(enFor.GetField("FR_NOSCAD2"));
				gioScad = DaoNumeric.toInteger(enFor.GetField("FR_NOSCADGG"));
			}

			// Due dates are computed from the payment code, the sale date and the totals to pay,
			// taxable, tax and expenses; each returned row's date and two amounts are copied into
			// a scadenze row.
			if (scad.calcola(valuta, valuta, calcCambio.getCambio(), codPag, dtDoc, calcDoc.getTotAPagare(true),
					calcDoc.getTotImponibile(true), calcDoc.getTotIva(true), calcDoc.getTotSpese(true), nDecImporti,
					meseEscl1, meseEscl2, gioScad)) {
				DaoList resultScad = scad.getScadenze();
				Hashtable<String, Object> rigaScad = new Hashtable<>();

				if (resultScad != null) {
					for (int z = 0; z < resultScad.size(); z++) {
						rigaScad.put("DCSC_DATSCAD", resultScad.getValue(z, "DATA"));
						rigaScad.put("DCSC_IMPSCAD", resultScad.getValue(z, "IMPORTO"));
						rigaScad.put("DCSC_IMPSCADV", resultScad.getValue(z, "IMPORTOV"));
						documentData.rowAddScadenze(rigaScad);
					}
				}
			}
		} // fine calcolo documento

		// soggetto dei movimenti di magazzino generati dal corpo
		PoDaPosOutCorpo dataCorpoOut = (PoDaPosOutCorpo) (documentData.getDaoDataChild("POS_CORPO"));
		dataCorpoOut.setSoggettoMovimentiMagazzino(codCli);

		// A successful insert stores the document key in the session, which the GET "print" action
		// uses to find the sale.
		if (!documentData.recAdd(3)) {
			result = false;
		} else {
		    session.setAttribute("doc_num", docNumber);
		    session.setAttribute("doc_serie", serieDoc);
		    session.setAttribute("doc_eserc", eserc);
			
			// processo messaggi associati a causale
			UtMsgDoc msg = new UtMsgDoc(conn, ditta, "POS", docNumber, serieDoc, eserc);
			UtMsgDoc.MsgData messaggiCorpo[] = msg.getMessaggio(cauDoc, codCli, null, null, dtDoc,
					DaoString.getNotNullString(datiSogg.GetField("SO_LINGUA")));

			for (UtMsgDoc.MsgData msgCorpo : messaggiCorpo) {
				try {
					msg.processRigaCorpo(3, msgCorpo);
				} catch (Exception ex) {
					System.err.println(ex.getMessage());
				}
			}
		}

		return result;
	}

	/**
	 * Reads the whole file into memory in 1 KB chunks; a read error is printed and whatever was
	 * read so far is returned, and the stream is closed in the finally block either way.
	 */
	private ByteArrayOutputStream loadBinary(String fileName) throws FileNotFoundException {
		File file = new File(fileName);
		FileInputStream fis = new FileInputStream(file);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		try {
			for (int readNum; (readNum = fis.read(buf)) != -1;) {
				bos.write(buf, 0, readNum);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				fis.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return bos;
	}
}
