package it.dao.beans;

/**
 * Componente legato ad una colonna del database.
 * DaoAnagrafica / DaoMask / DaoChild percorrono il loro contenitore e leggono/scrivono
 * i valori dei componenti che implementano questa interfaccia.
 */
public interface DaoDbComponent {

	/** nome della colonna legata */
	String getDbFieldName();

	void setDbFieldName(String dbFieldName);

	/**
	 * valore da memorizzare: String per TEXT, Double/Integer/Long per i numeri,
	 * java.util.Date per le date, "S"/"N" per un checkbox, null se vuoto
	 */
	Object getValue();

	/** mostra un valore letto dal database (null svuota) */
	void setValue(Object value);

	/**
	 * True after a user change, until setChanged(false) or clear(). In DaoEdit and DaoCombobox,
	 * values set by the program do not count.
	 */
	boolean isChanged();

	void setChanged(boolean changed);

	boolean isObligatory();

	String getObligatoryMessage();

	/** svuota il campo (nuovo record / pulizia) */
	void clear();

	/**
	 * true se il campo non contiene un valore: e' il controllo di obbligatorieta'
	 * (isObligatory() && isEmpty() => getObligatoryMessage())
	 */
	boolean isEmpty();
}
