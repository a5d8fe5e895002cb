/*
 * Checked exception carrying only a message, for partite-in-distinta deletion refusals.
 */
package it.dao.atlantis.base.data;

public class BaDaPrimanotaPartiteInDistintaDeleteException extends Exception
{
	public BaDaPrimanotaPartiteInDistintaDeleteException(String message) {
		super(message);
	}
}
