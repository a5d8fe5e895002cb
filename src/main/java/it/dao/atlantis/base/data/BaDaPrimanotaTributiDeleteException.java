/*
 * Checked exception carrying only a message, for refused tributi deletions.
 */
package it.dao.atlantis.base.data;

public class BaDaPrimanotaTributiDeleteException extends Exception
{
	public BaDaPrimanotaTributiDeleteException(String message) {
		super(message);
	}
}
