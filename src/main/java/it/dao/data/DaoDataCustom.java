package it.dao.data;

/**
 * DaoData costruito da codice (registrazioni, distinte, documenti): i dati della testata si
 * impostano con i metodi della classe e recAdd() scrive testata e righe insieme.
 */
public interface DaoDataCustom {

	/** scrive la testata e le righe accodate */
	boolean recAdd();
}
