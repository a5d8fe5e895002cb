package it.dao.atlantis.base.archivi.doc;

import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.util.DaoCallbackInterface;
import javax.swing.JInternalFrame;

/**
 * Abstract base for document entry frames: it declares only the shared edit fields and leaves the
 * anagrafica, zoom-navigation and callback interface methods to subclasses. Every field is left
 * null here, so a subclass must create each component it uses before touching it.
 */
public abstract class BaAnDoc extends JInternalFrame implements DaoAnagraficaInterface, DaoZoomNavigationInterface, DaoCallbackInterface {

	/*
	 * Componenti anagrafica per la gestione del documento
	 */
	protected DaoEdit txtContropartite;
	/**
	 * The three withholding fields and the three code fields below form pairs by suffix; keep the
	 * numbering aligned when adding a fourth.
	 */
	protected DaoEdit txtRitAcconto;
	protected DaoEdit txtRitAcconto2;
	protected DaoEdit txtRitAcconto3;
	protected DaoEdit txtCodRitenuta;
	protected DaoEdit txtCodRitenuta2;
	protected DaoEdit txtCodRitenuta3;
	protected DaoEdit txtCausale;
	protected DaoEdit txtCauMag;
	protected DaoEdit txtListino;
	protected DaoEdit txtSconti;
	protected DaoEdit txtSerie;
	protected DaoEdit txtNdoc;
	protected DaoEdit txtDtDoc;
	protected DaoEdit txtEsercizio;
	protected DaoEdit txtValuta;
	protected DaoEdit txtCambio;
	protected DaoEdit txtLingua;
	protected DaoEdit txtSogg;
	protected DaoEdit txtPagamento;
	protected DaoEdit txtPrefIBAN;
	protected DaoEdit txtIBAN;
	protected DaoEdit txtIBANEst;
	protected DaoEdit txtCodBIC;
	protected DaoEdit txtCab;
	protected DaoEdit txtCin;
	protected DaoEdit txtCodAge3;
	protected DaoEdit txtCodAge4;
	protected DaoEdit txtCodDep;
	protected DaoEdit txtCodDep2;
	protected DaoEdit txtCodIva;
	protected DaoEdit txtCodEsenz;
	protected DaoEdit txtCommessa;
	protected DaoEdit txtCodTipoLotto;
	protected DaoEdit txtCodAutomezzo;
	protected DaoEdit txtDataTras;
	protected DaoEdit txtOraTras;
	protected DaoEdit txtSconto;
	protected DaoEdit txtPorto;
	protected DaoEdit txtTrasp;
	protected DaoEdit txtCausTrasp;
	/**
	 * Each header total here has a matching field ending in V further down; keep the two groups in
	 * step when adding or removing a total.
	 */
	protected DaoEdit txtTotMerce;
	protected DaoEdit txtTotSconto;
	protected DaoEdit txtTotSpese;
	protected DaoEdit txtTotImpon;
	protected DaoEdit txtTotIva;
	protected DaoEdit txtTotIvaOmaggi;
	protected DaoEdit txtTotDoc;
	protected DaoEdit txtScontoValTesta;
	protected DaoEdit txtTotOmaggi;
	protected DaoEdit txtTotPagare;
	protected DaoEdit txtPeso;
	protected DaoEdit txtPesoNetto;
	protected DaoEdit txtNumColli;
	protected DaoEdit txtVolume;
	/**
	 * The V fields repeat the totals above one for one, in the same order.
	 */
	protected DaoEdit txtTotMerceV;
	protected DaoEdit txtTotScontoV;
	protected DaoEdit txtTotSpeseV;
	protected DaoEdit txtTotImponV;
	protected DaoEdit txtTotIvaV;
	protected DaoEdit txtTotIvaOmaggiV;
	protected DaoEdit txtTotDocV;
	protected DaoEdit txtScontoValTestaV;
	protected DaoEdit txtTotOmaggiV;
	protected DaoEdit txtTotPagareV;
	/**
	 * Expense fields describe a single expense line, with the same plain/V pairing as the totals.
	 */
	protected DaoEdit txtSpesaId;
	protected DaoEdit txtSpesaConto;
	protected DaoEdit txtSpesaCodIva;
	protected DaoEdit txtSpesaImp;
	protected DaoEdit txtSpesaImpV;
	/**
	 * A multi-line area, unlike the single-line edits around it, so it cannot be used where a
	 * DaoEdit is expected.
	 */
	protected DaoEditArea txtCorpoNoteInterne;
	protected DaoEdit txtScontiPers;
	protected DaoEdit txtListinoPers;
	protected DaoEditArea txtNoteTrasp;
	/**
	 * The Or fields hold a reference to another document: number, series, year, row and table.
	 */
	protected DaoEdit txtOrNDoc;
	protected DaoEdit txtOrSerieDoc;
	protected DaoEdit txtOrEserDoc;
	protected DaoEdit txtOrRigaDoc;
	protected DaoEdit txtDestCod;
	protected DaoEdit txtDestDescr;
	protected DaoEdit txtDestIndir;
	protected DaoEdit txtDestCap;
	protected DaoEdit txtDestCitta;
	protected DaoEdit txtDestProv;
	protected DaoEdit txtDestTel;
	protected DaoEdit txtDestFax;
	protected DaoEdit txtDestStato;
	protected DaoEdit txtDestContatto;
	protected DaoEdit txtDestEmail;
	protected DaoEdit txtVettServ;
	protected DaoEdit txtVettCod;
	protected DaoEdit txtVettTracking;
	protected DaoEdit txtVettNote;
	protected DaoEdit txtOrTable;
	/**
	 * Declared with the header fields, yet it belongs to the line detail group below.
	 */
	protected DaoEdit txtCorpoQta;

	/*
	 * Componenti anagrafica per il dettaglio del corpo documento
	 */
	protected DaoEdit txtCorpoCodArt;
	protected DaoEdit txtCorpoQtaUmb;
	protected DaoEdit txtCorpoUmb;
	protected DaoEdit txtCorpoPrzNetto;
	protected DaoEdit txtCorpoPrzNettoV;
	protected DaoEdit txtCorpoCauMagCol;
	protected DaoEdit txtCorpoCauMag;
	protected DaoEditArea txtCorpoDescArt;
	protected DaoEdit txtCorpoCodSconti;
	/**
	 * Five discount fields, numbered 1 to 5; code reading them in a loop relies on that count.
	 */
	protected DaoEdit txtCorpoSc1;
	protected DaoEdit txtCorpoSc2;
	protected DaoEdit txtCorpoSc3;
	protected DaoEdit txtCorpoSc4;
	protected DaoEdit txtCorpoSc5;
	protected DaoEdit txtCorpoCodMono;
	protected DaoEdit txtCorpoPercAge1;
	protected DaoEdit txtCorpoPercAge2;
	protected DaoEdit txtCorpoCodVar1;
	protected DaoEdit txtCorpoCodVar2;
	protected DaoEdit txtCorpoCodVar3;
	protected DaoEdit txtCorpoCodVar4;
	protected DaoEditArea txtCorpoNoteStampa;
	protected DaoEdit txtCorpoPrzLordo;
	protected DaoEdit txtCorpoPrzLordoV;
	protected DaoEdit txtCorpoImporto;
	protected DaoEdit txtCorpoImportoV;
	protected DaoEdit txtCorpoColli;
	protected DaoEdit txtCorpoCodLotto;
	protected DaoEdit txtCorpoUm;
	protected DaoEdit txtCorpoCodIva;
	protected DaoEdit txtCorpoCodListino;
	protected DaoEdit txtCorpoCodStruVar;
	protected DaoEdit txtCorpoConto;
	protected DaoEdit txtCorpoDeposito;
	protected DaoEdit txtCorpoDepositoCol;
	protected DaoEdit txtCorpoDtDoc;
	protected DaoEdit txtCorpoDtObsol;
	protected DaoEdit txtCommessaCorpo;
	protected DaoEdit txtUIDRiga;

	/*
	 * Componenti anagrafica per il dettaglio del piede documento o footer
	 */
	protected DaoEdit txtImpon;
	protected DaoEdit txtImponv;
	protected DaoEdit txtIva;
	protected DaoEdit txtIvav;

}
