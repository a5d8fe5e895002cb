/*
 * Lets the user edit a list of DDT references (number, date, optional line number) held as JSON,
 * inside a modal internal frame. On the mask's load event the incoming JSON is parsed into p_data,
 * and the rows are shown as an HTML table whose CANC. links delete rows by position. The add
 * button appends the three input fields as a new row. On OK the list is turned back into JSON and
 * kept for getJson(). renderTabella creates the row list under p_key, so it must run before any
 * add or delete.
 */
package it.dao.atlantis.vend.dialog;

import com.fasterxml.jackson.core.JsonProcessingException;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.proc.VePrAltriDatiGestionaliFattElettr;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoDialog;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.GroupLayout;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class VeMkDatiGenDatiDDT extends DaoModalInternalFrame
{

	// Generali
	private String p_key = "dati_ddt";
	/**
	 * Trimmed input JSON; it is replaced only by a successful save, so after Cancel or a failed
	 * load getJson() still returns the original text.
	 */
	private String p_json;
	/**
	 * Key to list of rows; each row maps "id" to a String, and may map "data" to a Date and "nr"
	 * to a String. After parsing, the list under p_key may be absent until renderTabella adds it.
	 */
	private HashMap<String, ArrayList<HashMap<String, Object>>> p_data = new HashMap<String, ArrayList<HashMap<String, Object>>>();

	// **************************************************************************
	// Codice jdev
	private DaoButton cmdAdd;
	private DaoMask daoMask1;
	private JLabel jLabel1;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JScrollPane jScrollPane1;
	private DaoEdit txtData;
	private JEditorPane txtHtmlPanel;
	private DaoEdit txtIdDocumento;
	private DaoEdit txtNrLinea;

	// **************************************************************************
	
	public VeMkDatiGenDatiDDT(String json)
	{
		initComponents();

		setModal(true);

		// Generali
		p_json = DaoString.getNotNullString(json).trim();

		// Each link's href is the row's zero-based position written by renderTabella; only
		// ACTIVATED (click) events act, so hovering does nothing.
		txtHtmlPanel.addHyperlinkListener(new HyperlinkListener()
		{
			@Override
			public void hyperlinkUpdate(HyperlinkEvent e)
			{
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
				{
					Integer idRiga = Integer.valueOf(DaoString.getNotNullString(e.getDescription()));
					// intValue() selects ArrayList.remove(int), which removes by position; passing
					// the Integer would call remove(Object) and search for an equal row instead.
					// Re-rendering renumbers the links: with rows 0,1,2, clicking "1" leaves two
					// rows linked as 0 and 1.
					p_data.get(p_key).remove(idRiga.intValue());
					renderTabella();

				}
			}
		});
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
        private void initComponents() {

                daoMask1 = new DaoMask();
                jScrollPane1 = new JScrollPane();
                txtHtmlPanel = new JEditorPane();
                jLabel1 = new JLabel();
                txtIdDocumento = new DaoEdit();
                jLabel4 = new JLabel();
                txtData = new DaoEdit();
                jLabel5 = new JLabel();
                txtNrLinea = new DaoEdit();
                cmdAdd = new DaoButton();

                setMaximizable(true);
                setResizable(true);

                daoMask1.setCaptionCancel("Annulla");
                daoMask1.setCaptionOk("Conferma");
                daoMask1.setContainerTitle("Dati DDT");
                daoMask1.setFirstComponentFocus(txtIdDocumento);
                daoMask1.addDaoListener(new DaoMaskEventListener() {
                        public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
                        }
                        public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
                        }
                        public void daoEventCancel(DaoMaskEventCancel evt) {
                                daoMask1DaoEventCancel(evt);
                        }
                        public void daoEventLoad(DaoMaskEventLoad evt) {
                                daoMask1DaoEventLoad(evt);
                        }
                        public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                                daoMask1DaoEventAfterOk(evt);
                        }
                        public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
                                daoMask1DaoEventBeforeOk(evt);
                        }
                        public void daoEventReady(DaoMaskEventReady evt) {
                        }
                });

                // Links in a JEditorPane fire hyperlink events only while it is not editable, and
                // the HTML content type is needed for the table and anchors to be rendered.
                txtHtmlPanel.setEditable(false);
                txtHtmlPanel.setContentType("text/html");
                jScrollPane1.setViewportView(txtHtmlPanel);

                jLabel1.setText("Numero DDT");

                // DDT number is limited to 20 characters.
                txtIdDocumento.setMaxLength(20);

                jLabel4.setText("Data");

                // Date typing and key mask let getValue() return a Date, which aggiungi casts.
                txtData.setDataType("DATE");
                txtData.setKeyMaskType("DATE");

                jLabel5.setText("Nr. linea");

                txtNrLinea.setMaxLength(20);

                cmdAdd.setText("Aggiungi su documento");
                cmdAdd.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                cmdAddActionPerformed(evt);
                        }
                });

                GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
                daoMask1.getContentPane().setLayout(daoMask1Layout);
                daoMask1Layout.setHorizontalGroup(
                        daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane1)
                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                .addComponent(jLabel1)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(txtIdDocumento, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jLabel4)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(txtData, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(jLabel5)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(txtNrLinea, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(cmdAdd, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                                .addContainerGap())
                );
                daoMask1Layout.setVerticalGroup(
                        daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 181, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1)
                                        .addComponent(txtIdDocumento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel4)
                                        .addComponent(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel5)
                                        .addComponent(txtNrLinea, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
                );

                getContentPane().add(daoMask1, "Center");

                setBounds(0, 0, 701, 367);
        }// </editor-fold>

	/**
	 * OK has already passed the BeforeOk check here; save may still keep the frame open.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)
	{
		save();
	}

	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)
	{
		load();

	}

	/**
	 * Closes without touching p_json, so the caller gets the original JSON back.
	 */
	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
	{
		dispose();
	}

	private void cmdAddActionPerformed(ActionEvent evt)
	{
		aggiungi();
	}

	/**
	 * Warns when a number or date was typed but not yet added with the button.
	 */
	private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt)
	{
		//Controllo su dati caricati
		if ((txtIdDocumento.getString().trim().length() != 0) || (txtData.getDate() != null))
		{
			// When the user chooses not to continue, the OK is cancelled and the pending input
			// stays in place.
			if (DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), 
                    "Sono stati inseriti dei riferimenti DDT, per inserirli nel documento si deve premere il bottone 'Aggiungi su documento'.\n\nContinuare senza inserirli nel documento?", 
                    "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)
                    == JOptionPane.NO_OPTION)
            {
				evt.setCancelEvent(true);
			}
		}
	}

	private void load()
	{
		try
		{
			// An empty input skips parsing and keeps the empty map; renderTabella then creates the
			// empty list.
			if (!p_json.equals(""))
			{
				p_data = VePrAltriDatiGestionaliFattElettr.parseJsonTestata(p_json);
			}
			// Must run even with no data, because it creates the list that aggiungi and the delete
			// link read.
			renderTabella();
		}
		catch (IOException ex)
		{
			// On a parse error the frame closes, leaving p_json as the unparsed input.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
			// Il json originale resta invariato: si chiude senza modificarlo
			dispose();
		}
	}

	private void save()
	{
		try
		{
			// Serialises every row under p_data back to a single JSON string.
			String json = VePrAltriDatiGestionaliFattElettr.getJsonTestata(p_data);

			// Controllo sulla dimensioni del campo json
			if (json.length() > 32000)
			{
				// Above 32000 characters the frame stays open with its rows, so the user can
				// delete some and confirm again; p_json is not changed.
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione! Superato il limite di righe. Eliminare una o più righe per procedere.", 1, false, true);
			}
			else
			{
				// The only place the new JSON replaces the input.
				p_json = json;
				dispose();
			}
		}
		catch (JsonProcessingException ex)
		{
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
		}
	}

	public DaoMask getDaoMask()
	{
		return daoMask1;
	}

	public String getJson()
	{
		// Never returns null; gives the saved JSON, or the trimmed input if nothing was saved.
		return DaoString.getNotNullString(p_json);
	}

	private void aggiungi()
	{
		// Number and date are required; on a missing one a message is shown and nothing is added.
		String idDoc = txtIdDocumento.getString().trim();
		if (idDoc.length() == 0)
		{
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Numero DDT non impostato.", 1, false, true);
			return;
		}

		if (txtData.getValue() == null)
		{
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Data DDT non impostata.", 1, false, true);
			return;
		}
		// Safe to cast because the date field is typed as DATE and null was rejected above.
		Date data = (Date) txtData.getValue();

		String nrLinea = txtNrLinea.getString().trim();

		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("id", idDoc); // il codice (id) è obbligatorio

		if (data != null)
		{
			row.put("data", data);
		}

		// A blank line number is left out of the row and renders as an empty cell.
		if (!nrLinea.equals(""))
		{
			row.put("nr", nrLinea);
		}

		// Depends on renderTabella having created the list during load.
		p_data.get(p_key).add(row);

		// Clearing the inputs also keeps the BeforeOk check from warning about a row already
		// added.
		txtIdDocumento.setValue("");
		txtData.setValue(null);
		txtNrLinea.setValue("");

		DaoClassInfo.requestFocus(txtIdDocumento);

		renderTabella();
	}

	private void renderTabella()
	{
		StringBuilder sb = new StringBuilder();
		// Grey table background with white cells gives thin grey borders between cells.
		sb.append("<table width=\"100%\" style=\"border: 0px solid;background-color: #AAAAAA;font-family:verdana;font-size:8px\">");
		sb.append("<tr>");
		sb.append("<th>Nr. DDT</th>");
		sb.append("<th>Data</th>");
		sb.append("<th>Nr. linea</th>");
		sb.append("<th></th>");
		sb.append("</tr>");

		// Controllo che in p_data sia valorizzata la chiave
		if (!p_data.containsKey(p_key))
		{
			// Guarantees the list exists for aggiungi and the delete link, even when parsed JSON
			// lacked the key.
			p_data.put(p_key, new ArrayList<HashMap<String, Object>>());
		}

		Iterator<HashMap<String, Object>> it1 = p_data.get(p_key).iterator();
		// Row position, used as the delete link's href and matched by the hyperlink listener.
		int k = 0;
		while (it1.hasNext())
		{
			HashMap<String, Object> row = it1.next();

			String idDoc = DaoString.getNotNullString(row.get("id"));

			String data = "";
			if (row.get("data") != null)
			{
				// Dates are formatted with the shared formatter; a missing date shows as an empty
				// cell.
				data = UtSingletonObjectProvider.getDateFormatter().format(row.get("data"));
			}

			String nrLinea = DaoString.getNotNullString(row.get("nr"));

			sb.append("<tr>");

			sb.append("<td style=\"background-color: #FFFFFF\">").append(idDoc).append("</td>");
			sb.append("<td style=\"background-color: #FFFFFF;text-align:right\">").append(data).append("</td>");
			sb.append("<td style=\"background-color: #FFFFFF;text-align:right\">").append(nrLinea).append("</td>");
			// The href carries only the index, so it stays valid only until the list changes and
			// the table is re-rendered.
			sb.append("<td style=\"background-color: #FFFFFF\">").append("<center><a href=\"" + k + "\">CANC.<a/></center>").append("</td>");

			sb.append("</tr>");

			k++;
		}
		sb.append("</table>");

		// Replaces the whole panel content on each render.
		txtHtmlPanel.setText(sb.toString());
	}
}
