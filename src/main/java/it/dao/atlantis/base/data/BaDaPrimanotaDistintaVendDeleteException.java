/*
 * Checked exception thrown by canDelete when a partita is in a distinta.
 */
package it.dao.atlantis.base.data;

public class BaDaPrimanotaDistintaVendDeleteException extends Exception
{
	public BaDaPrimanotaDistintaVendDeleteException(String message) {
		super(message);
	}
}
