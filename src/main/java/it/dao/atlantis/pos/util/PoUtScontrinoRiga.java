/*
 * Plain data holder for one POS document line on the receipt: its identity, article, quantity and
 * amounts, VAT data and flags.
 */
package it.dao.atlantis.pos.util;

import java.math.BigDecimal;

/*
 * Una riga del documento POS rappresentata per lo scontrino commerciale.
 */
public class PoUtScontrinoRiga {

	public int item = 0;
	public int riga = 0;
	public String uidRiga = "";
	public String tipoOrigine = "A";
	public String codArt = "";
	public String descrizione = "";
	public BigDecimal qta = BigDecimal.ZERO;
	public BigDecimal prezzoLordo = BigDecimal.ZERO;
	public BigDecimal scontoEuro = BigDecimal.ZERO;
	public BigDecimal maggiorazioneEuro = BigDecimal.ZERO;
	/**
	 * PoUtScontrinoDoc.getTotaleRighe sums this value for every line whose omaggio flag is not
	 * set.
	 */
	public BigDecimal totaleLordo = BigDecimal.ZERO;
	public String vatRateCode = "";
	public double percIva = 0;
	public String codIva = "";
	public String natura = "";
	public boolean omaggio = false;
	public boolean servizio = false;
	public boolean ventilazione = false;
}
