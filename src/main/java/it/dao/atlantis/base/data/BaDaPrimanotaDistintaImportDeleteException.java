/*
 * Checked exception carrying only a message, for refused distinta-import deletions.
 */
package it.dao.atlantis.base.data;

public class BaDaPrimanotaDistintaImportDeleteException extends Exception
{
	public BaDaPrimanotaDistintaImportDeleteException(String message) {
		super(message);
	}
}
