/*
 * Carries one article line as public mutable fields (articolo, descrizione, um, four variants,
 * lot, the przLordo and przNetto pairs, sc1 to sc5, codes, notes, causals and two
 * provv/provvManual pairs) and turns them into a single string key. toString joins every field
 * with underscores in a fixed order, so two objects whose values match after trimming yield the
 * same string.
 */
package it.dao.atlantis.vend.proc;

import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

class RaggrArticolo {

    public String articolo;
    public String descrizione;
    public String um;
    public String variante1;
    public String variante2;
    public String variante3;
    public String variante4;
    public String tipoLotto;
    public String lotto;
    public Double przLordo;
    public Double przLordoV;
    public Double sc1;
    public Double sc2;
    public Double sc3;
    public Double sc4;
    public Double sc5;
    public Double przNetto;
    public Double przNettoV;
    public String codIva;
    public String codMono;
    public String contoPdc;
    public String noteStampa;
    public String omaggio;
    public String cauMag;
    public String cauMagCol;
    public String scoporoRiga;
    public Double provv1;
    public String provvManual1;
    public Double provv2;
    public String provvManual2;

    public String toString() {
        return DaoString.getNotNullString(this.articolo).trim() + "_"
            + DaoString.getNotNullString(this.descrizione).trim() + "_"
            + DaoString.getNotNullString(this.um).trim() + "_"
            + DaoString.getNotNullString(this.variante1).trim() + "_"
            + DaoString.getNotNullString(this.variante2).trim() + "_"
            + DaoString.getNotNullString(this.variante3).trim() + "_"
            + DaoString.getNotNullString(this.variante4).trim() + "_"
            + DaoString.getNotNullString(this.tipoLotto).trim() + "_"
            + DaoString.getNotNullString(this.lotto).trim() + "_"
            + DaoNumeric.toDouble(this.przLordo).toString().trim() + "_"
            + DaoNumeric.toDouble(this.przLordoV).toString().trim() + "_"
            + DaoNumeric.toDouble(this.sc1).toString().trim() + "_"
            + DaoNumeric.toDouble(this.sc2).toString().trim() + "_"
            + DaoNumeric.toDouble(this.sc3).toString().trim() + "_"
            + DaoNumeric.toDouble(this.sc4).toString().trim() + "_"
            + DaoNumeric.toDouble(this.sc5).toString().trim() + "_"
            + DaoNumeric.toDouble(this.przNetto).toString().trim() + "_"
            + DaoNumeric.toDouble(this.przNettoV).toString().trim() + "_"
            + DaoString.getNotNullString(this.codIva).trim() + "_" 
            + DaoString.getNotNullString(this.codMono).trim() + "_"
            + DaoString.getNotNullString(this.contoPdc).trim() + "_"
            + DaoString.getNotNullString(this.noteStampa).trim() + "_"
            + DaoString.getNotNullString(this.omaggio).trim() + "_"
            + DaoString.getNotNullString(this.cauMag).trim() + "_"
            + DaoString.getNotNullString(this.cauMagCol).trim() + "_"
            + DaoString.getNotNullString(this.scoporoRiga).trim() + "_"
            + DaoString.getNotNullString(this.provvManual1).trim() + "_"
            + DaoNumeric.toDouble(this.provv1).toString().trim() + "_"
            + DaoString.getNotNullString(this.provvManual2).trim() + "_"
            + DaoNumeric.toDouble(this.provv2).toString().trim();
    }

}
