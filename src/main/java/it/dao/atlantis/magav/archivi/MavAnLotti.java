/*
 * Edits lot master records in an internal frame, through a DaoAnagrafica form bound to a
 * MavDaLotti data object and to the ANAG_LOTTO table. The constructor builds the form and binds
 * the data object, then adds a toolbar button that opens the lot traceability window. Form events
 * are routed to the private handlers below. They fill in defaults for new records and generate a
 * lot code and expiry from the article's lot type. By default the frame is a plain editor;
 * setCreaLottoDaDocumenti switches it to a mode where it preloads an article, offers to reuse a
 * matching lot before saving, and reports the chosen lot back to a caller.
 */
package it.dao.atlantis.magav.archivi;

import it.dao.atlantis.base.dialog.BaMkDocumentWorkFlow;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.magav.data.MavDaLotti;
import it.dao.atlantis.magav.data.entity.MavEnTipiLotto;
import it.dao.atlantis.magav.proc.MavPrLotti;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.data.DaoData;
import it.dao.data.DaoQuery;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Types;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

public class MavAnLotti extends JInternalFrame
{
	/**
	 * Last code produced by generaCodiceLotto; impostaValori resets it to empty for each new
	 * record.
	 */
	private String p_codLotto="";
	/**
	 * Receiver of the "NEW_ART_LOTTO" callback. It is set only by setCreaLottoDaDocumenti,
	 * together with p_creaLottoDaDoc, so it is only called when that flag is true.
	 */
	private DaoCallbackInterface p_callableClass;
	/**
	 * When true, the load, before-save and after-save handlers run their document-driven
	 * behaviour; otherwise the frame is a plain editor.
	 */
	private boolean p_creaLottoDaDoc=false;
	/**
	 * Article code written into AL_CODART when the form loads in document-driven mode.
	 */
	private String p_codArtCreaDaDoc="";
	
	// Variables declaration - do not modify
	private DaoCombobox cmbStato;
	private DaoButton cmdGenera;
	private DaoAnagrafica daoAnagrafica1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private DaoLabel lblDescArt;
	private DaoEdit txtCodArt;
	private DaoEdit txtCodLotto;
	private DaoEdit txtDtCrea;
	private DaoEdit txtDtScad;
	private DaoEdit txtLottoForn;


	/**
	 * Passes null, so no start key is given and the form opens without a preselected record.
	 */
	public MavAnLotti() {
		this((Hashtable<String,Object>)null);
	}


	/**
	 * initComponents must run first because it creates daoAnagrafica1, which every following step
	 * uses; the data object is attached before the start key so the key applies to MavDaLotti
	 * records.
	 */
	public MavAnLotti(Hashtable<String,Object> startvalue) 
	{
		// Crea componenti grafiche
		initComponents();

		// Inizializza ogetto DaoData
		DaoData dd=new MavDaLotti();
		daoAnagrafica1.setDaoData(dd);

		// Ricerca primo record
		if (startvalue!=null)
			daoAnagrafica1.setStartKeyValue(startvalue);

		// Aggiungo un bottone
		JButton butTraccia=new JButton();
		butTraccia.setMaximumSize(new Dimension(32,32));
		butTraccia.setMinimumSize(new Dimension(32,32));
		butTraccia.setPreferredSize(new Dimension(32,32));
		butTraccia.setToolTipText("Tracciabilità lotto");
		butTraccia.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_doc_flow.png")));

		// The true flag is passed through to DaoAnagrafica.addButton unchanged.
		daoAnagrafica1.addButton(butTraccia,true);
		// Both article and lot codes are trimmed and must be non-blank; otherwise a message is
		// shown and no window opens. With both present, a BaMkDocumentWorkFlow frame for that
		// article and lot is added to the main desktop and shown.
		butTraccia.addActionListener( e ->
		{
			String codArt=txtCodArt.getString().trim();
			String codLotto=txtCodLotto.getString().trim();
			if (codArt.equals("") || codLotto.equals(""))
			{
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un lotto.",JOptionPane.INFORMATION_MESSAGE,false,true);
				return;
			}
			
			BaMkDocumentWorkFlow wf=new BaMkDocumentWorkFlow(null,null,codArt,codLotto);
			DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(wf);
			wf.setVisible(true);
			
		});
	}


	/**
	 * Must be called before the form's load event fires, because daoAnagrafica1DaoEventLoad reads
	 * the flag only at that moment; called later, the article is not preloaded, but the save-time
	 * checks and callback still apply.
	 */
	public void setCreaLottoDaDocumenti(String codArt,DaoCallbackInterface callableClass)
	{
		p_codArtCreaDaDoc=codArt;
		p_creaLottoDaDoc=true;
		p_callableClass=callableClass;
	}


	/**
	 * Returns the field content untrimmed; after the reuse path in the before-save handler it
	 * holds the existing lot code chosen by the user.
	 */
	public String getCodiceLotto()
	{
		return txtCodLotto.getString();
	}


	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	private void initComponents()
	{
		daoAnagrafica1=new DaoAnagrafica();
		jLabel1=new JLabel();
		txtCodLotto=new DaoEdit();
		jLabel2=new JLabel();
		txtCodArt=new DaoEdit();
		lblDescArt=new DaoLabel();
		jLabel3=new JLabel();
		cmbStato=new DaoCombobox();
		jLabel4=new JLabel();
		txtDtCrea=new DaoEdit();
		jLabel5=new JLabel();
		txtDtScad=new DaoEdit();
		cmdGenera=new DaoButton();
		jLabel6=new JLabel();
		txtLottoForn=new DaoEdit();

		daoAnagrafica1.setContainerTitle("Anagrafica lotti");
		// Sets which field gets focus first in each of two form states: the article code in one,
		// the status combo in the other.
		daoAnagrafica1.setFocusFirstInterroga(txtCodArt);
		daoAnagrafica1.setFocusFirstVaria(cmbStato);
		daoAnagrafica1.setHeplId(2504);
		daoAnagrafica1.setIdSearch("ANAG_LOTTO");
		// Only load, after-add, before-new-add, after-load, after-change, before-save and
		// after-save are forwarded to handlers; every other event is left empty.
		daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener()
		{
			public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt)
			{
			}

			public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt)
			{
				daoAnagrafica1DaoEventAfterRecAdd(evt);
			}

			public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt)
			{
				daoAnagrafica1DaoEventAfterRecChange(evt);
			}

			public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt)
			{
			}

			public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt)
			{
			}

			public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt)
			{
			}

			public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt)
			{
				daoAnagrafica1DaoEventAfterRecLoad(evt);
			}

			public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt)
			{
				daoAnagrafica1DaoEventAfterRecSave(evt);
			}

			public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt)
			{
			}

			public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt)
			{
			}

			public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt)
			{
				daoAnagrafica1DaoEventBeforeNewRecAdd(evt);
			}

			public void daoEventBeforePrint(DaoAnagEventBeforePrint evt)
			{
			}

			public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt)
			{
			}

			public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt)
			{
			}

			public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt)
			{
				daoAnagrafica1DaoEventBeforeRecSave(evt);
			}

			public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt)
			{
			}

			public void daoEventLoad(DaoAnagEventLoad evt)
			{
				daoAnagrafica1DaoEventLoad(evt);
			}

			public void daoEventUnload(DaoAnagEventUnload evt)
			{
			}

			public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt)
			{
			}
		});
		jLabel1.setText("Codice lotto");

		// Each setDbFieldName binds the widget to an ANAG_LOTTO column, and the form reads and
		// writes records through these bindings.
		txtCodLotto.setDbFieldName("AL_CODLOTTO");
		txtCodLotto.setObligatory(true);
		jLabel2.setText("Codice articolo");

		txtCodArt.setDbFieldName("AL_CODART");
		txtCodArt.setIdSearch("ART_ANAG_LOTTI");
		// The article edit fills lblDescArt through the ART_ANAG_LOTTI_DEC link query;
		// generaCodiceLotto relies on isLinkOk from this link before looking up the article.
		txtCodArt.setLinkComponent(new JComponent[] {lblDescArt});
		txtCodArt.setLinkQueryId("ART_ANAG_LOTTI_DEC");
		txtCodArt.setObligatory(true);
		txtCodArt.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent evt)
			{
				txtCodArtFocusLost(evt);
			}
		});
		jLabel3.setText("Stato");

		cmbStato.setDbFieldName("AL_STATO");
		// Labels and stored codes pair up by position: "Attivo" is stored as "A", "Non
		// disponibile" as "N", "Chiuso" as "C"; impostaValori selects "A".
		cmbStato.setListData(new String[]{"Attivo", "Non disponibile", "Chiuso"});
		cmbStato.setListValue(new String[]{"A", "N", "C"});
		jLabel4.setText("Data creazione");

		// The data type and key mask are both "DATE", so txtDtCrea.getValue and txtDtScad.getDate
		// can be read as dates by the lot-generation and duplicate-check code.
		txtDtCrea.setDataType("DATE");
		txtDtCrea.setDbFieldName("AL_DTCREAZ");
		txtDtCrea.setKeyMaskType("DATE");
		jLabel5.setText("Data scadenza");

		txtDtScad.setDataType("DATE");
		txtDtScad.setDbFieldName("AL_DTSCAD");
		txtDtScad.setKeyMaskType("DATE");
		cmdGenera.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png")));
		cmdGenera.setText("Genera");
		cmdGenera.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cmdGeneraActionPerformed(evt);
			}
		});
		jLabel6.setText("Codice lotto fornitore");

		txtLottoForn.setAllCaps(false);
		txtLottoForn.setDbFieldName("AL_LOTTO_FORN");
		// Labels form the left column and fields the right; the article row comes first, and the
		// Genera button sits beside the lot code.
		GroupLayout daoAnagrafica1Layout=new GroupLayout(daoAnagrafica1.getContentPane());
		daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
		daoAnagrafica1Layout.setHorizontalGroup(
			daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoAnagrafica1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel1)
					.addComponent(jLabel3)
					.addComponent(jLabel4)
					.addComponent(jLabel2)
					.addComponent(jLabel6))
				.addGap(18,18,18)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(daoAnagrafica1Layout.createSequentialGroup()
						.addComponent(txtCodArt,GroupLayout.PREFERRED_SIZE,168,GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(lblDescArt,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE))
					.addGroup(daoAnagrafica1Layout.createSequentialGroup()
						.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING,false)
							.addGroup(daoAnagrafica1Layout.createSequentialGroup()
								.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING,false)
										.addComponent(txtCodLotto,GroupLayout.DEFAULT_SIZE,168,Short.MAX_VALUE)
										.addComponent(cmbStato,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE))
									.addComponent(txtDtCrea,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
								.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(daoAnagrafica1Layout.createSequentialGroup()
										.addGap(12,12,12)
										.addComponent(cmdGenera,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
									.addGroup(daoAnagrafica1Layout.createSequentialGroup()
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jLabel5)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(txtDtScad,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))))
							.addComponent(txtLottoForn,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE))
						.addGap(0,164,Short.MAX_VALUE)))
				.addContainerGap())
		);
		daoAnagrafica1Layout.setVerticalGroup(
			daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoAnagrafica1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel2)
					.addComponent(txtCodArt,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDescArt,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel1)
					.addComponent(txtCodLotto,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
					.addComponent(cmdGenera,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel3)
					.addComponent(cmbStato,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel4)
					.addComponent(txtDtCrea,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel5)
					.addComponent(txtDtScad,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel6)
					.addComponent(txtLottoForn,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);
		// pack sizes the frame to the preferred layout sizes just set.
		getContentPane().add(daoAnagrafica1,BorderLayout.CENTER);
		pack();
	}


	/**
	 * Defaults are applied both before and after a new record is added, so the creation date, the
	 * status and the enabled Genera button are in place whichever event the form raises.
	 */
	private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt)
	{
		// Imposta valori standard (data creazione, stato)
		impostaValori();
	}


	private void daoAnagrafica1DaoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt)
	{
		// Imposta valori standard (data creazione, stato)
		impostaValori();
	}


	private void cmdGeneraActionPerformed(ActionEvent evt)
	{
		generaCodiceLotto();
	}


	/**
	 * Genera is disabled for loaded or changed records so an existing lot code is not regenerated;
	 * generaCodiceLotto also does nothing unless getModo returns 3.
	 */
	private void daoAnagrafica1DaoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt)
	{
		cmdGenera.setEnabled(false);
	}


	private void daoAnagrafica1DaoEventAfterRecChange(DaoAnagEventAfterRecChange evt)
	{
		cmdGenera.setEnabled(false);
	}


	/**
	 * Only a real change of article triggers generation, so tabbing through the field does not
	 * overwrite a code already typed or generated.
	 */
	private void txtCodArtFocusLost(FocusEvent evt)
	{
		// Codice lotto
		if(txtCodArt.isChanged())
			generaCodiceLotto();
	}


	/**
	 * In document-driven mode the caller is told after a successful save, and can then read the
	 * new code through getCodiceLotto.
	 */
	private void daoAnagrafica1DaoEventAfterRecSave(DaoAnagEventAfterRecSave evt)
	{
		if (p_creaLottoDaDoc)
			p_callableClass.callBack(this,"NEW_ART_LOTTO");
	}


	/**
	 * invokeLater defers the preload until the current load event has been handled. It then loads
	 * the record keyed by AL_CODART from setCreaLottoDaDocumenti and moves focus to the lot code
	 * for entry.
	 */
	private void daoAnagrafica1DaoEventLoad(DaoAnagEventLoad evt)
	{
		if (p_creaLottoDaDoc)
		{
			SwingUtilities.invokeLater( () ->
			{
				Hashtable<String,Object> ht=new Hashtable<String,Object>();
				ht.put("AL_CODART",p_codArtCreaDaDoc);
				daoAnagrafica1.azione_carica(ht);
				DaoClassInfo.requestFocus(txtCodLotto);
			});
		}
	}


	/**
	 * The check runs only in document-driven mode, with getModo equal to 3, and when a supplier
	 * lot or an expiry date is filled. In any other case the save goes ahead unchecked.
	 */
	private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt)
	{
		if (p_creaLottoDaDoc)
		{
			if (daoAnagrafica1.getModo()==3 &&
					(txtLottoForn.getString().trim().length()>0 || txtDtScad.getDate()!=null))
			{
				// Filters are appended only for filled fields. For example, with supplier lot "L1"
				// and no expiry, the query filters on company, article and AL_LOTTO_FORN only;
				// with both filled, it filters on both.
				String sql="SELECT AL_CODLOTTO FROM ANAG_LOTTO WHERE 1=1 AND AL_FILTER=[PAR:DITTA] AND AL_CODART=[PAR:CODART] "+
						(txtLottoForn.getString().trim().length()>0?" AND AL_LOTTO_FORN=[PAR:LOTTO_FOR] ":"")+
						(txtDtScad.getDate()!=null?" AND AL_DTSCAD=[PAR:DT_SCAD] ":"");
				
				DaoQuery dq=new DaoQuery(daoAnagrafica1.getConnection(),sql);
				dq.addParameter("DITTA",daoAnagrafica1.getSetupFilter(),Types.VARCHAR);
				dq.addParameter("CODART",txtCodArt.getString().trim(),Types.VARCHAR);
				dq.addParameter("LOTTO_FOR",txtLottoForn.getString().trim(),Types.VARCHAR);
				dq.addParameter("DT_SCAD",txtDtScad.getDate(),Types.DATE);
								
				DaoList dl=dq.getDaoList();
				// Only the first matching row is used, even if several lots match.
				if (dl.size()>0)
				{
					String lottoEsistente=DaoString.getNotNullString(dl.getValue(0,"AL_CODLOTTO"));
					
					String msg="<html>";
					if (txtLottoForn.getString().trim().length()>0)
						msg+="Lotto fornitore n. "+txtLottoForn.getString().trim()+"<br>";
					if (txtDtScad.getDate()!=null)
						msg+="Lotto con scadenza "+UtSingletonObjectProvider.getDateFormatter().format(txtDtScad.getDate())+"<br>";
					msg+="già presente in archivio per questo articolo con lotto: "+DaoString.getNotNullString(dl.getValue(0,"AL_CODLOTTO"))+"<br><br>";
					msg+="Utilizzare lotto esistente?";
					msg+="</html>";
					
					// The dialog is internal to the main desktop pane; if the user answers No, the
					// save continues and a new lot is created.
					int resp=JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),msg,"Conferma lotto",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
					if (resp==JOptionPane.YES_OPTION)
					{
						// Cancelling the save stops a second record being written. The existing
						// code is placed in the lot field before the callback, so the caller reads
						// that code rather than the one typed.
						evt.setCancelEvent(true);
						
						// Imposto codice lotto esistente
						txtCodLotto.setValue(lottoEsistente);
						
						// Notifico all'oggetto chiamante
						p_callableClass.callBack(this,"NEW_ART_LOTTO");
					}
				}
			}
		}	
	}


	/**
	 * Shared by both add handlers so that every new record starts from the same defaults.
	 */
	private void impostaValori()
	{
		// Codice lotto
		p_codLotto="";

		// Data creazione
		txtDtCrea.setValue(new Date());

		// Stato
		cmbStato.setValue("A");

		// Abilito pulsante
		cmdGenera.setEnabled(true);
	}


	/**
	 * Looks up three things in turn: the article, its AR_CODLOTTO lot type, and that type's
	 * TL_MODOCREA. Only creation mode "A" fills the lot code and expiry; any other mode disables
	 * Genera.
	 */
	private void generaCodiceLotto()
	{
		// Returns without any message when the article link is not resolved or getModo is not 3.
		if (txtCodArt.isLinkOk() && daoAnagrafica1.getModo()==3)
		{
			MaEnArticolo enArt = new MaEnArticolo(daoAnagrafica1.getConnection(),
					txtCodArt.getString());
			// A missing article and a missing lot type each end with their own message, and
			// neither field is changed.
			if (enArt.Exists())
			{
				String tipoLotto=DaoString.getNotNullString(enArt.GetField("AR_CODLOTTO"));

				MavEnTipiLotto enTipo=new MavEnTipiLotto(tipoLotto);
				if (enTipo.Exists())
				{
					String modoCrea=DaoString.getNotNullString(enTipo.GetField("TL_MODOCREA"));
					if (modoCrea.equals("A"))
					{
						// Genera codice lotto
						try
						{
							// The new code comes from MavPrLotti for this connection, company
							// filter and lot type. If generation throws, the message is shown and
							// the lot field keeps its old value.
							p_codLotto=MavPrLotti.generaCodiceLotto(daoAnagrafica1.getConnection(),
									daoAnagrafica1.getSetupFilter(),
									tipoLotto);
							txtCodLotto.setValue(p_codLotto);
						}catch (Exception ex)
						{
							DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(),
									JOptionPane.INFORMATION_MESSAGE,
									false,
									true);
						}

						// Data scadenza
						java.util.Date dtFin=MavPrLotti.calcScadenza((java.util.Date)txtDtCrea.getValue(),
								(String)enTipo.GetField("TL_MODO_SCADENZA",""),
								DaoNumeric.toInteger(enTipo.GetField("TL_NPERIODI")));
						txtDtScad.setValue(dtFin);
					}else
					{
						cmdGenera.setEnabled(false);
					}
				}else
				{
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Tipo lotto articolo non valido.",
							JOptionPane.INFORMATION_MESSAGE,
							false,
							true);
				}
			}else
			{
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare articolo valido.",
						JOptionPane.INFORMATION_MESSAGE,
						false,
						true);
			}
		}
	}
}
