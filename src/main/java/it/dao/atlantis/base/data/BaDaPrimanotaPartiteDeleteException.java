/*
 * Checked exception carrying only a message, for refused partite deletions.
 */
package it.dao.atlantis.base.data;

public class BaDaPrimanotaPartiteDeleteException extends Exception
{
	public BaDaPrimanotaPartiteDeleteException(String message) {
		super(message);
	}
}
