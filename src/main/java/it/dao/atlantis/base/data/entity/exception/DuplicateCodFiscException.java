package it.dao.atlantis.base.data.entity.exception;

/**
 * Eccezione per indicare un codice fiscale duplicato.
 */
public class DuplicateCodFiscException extends Exception {

  /**
   * Checked exception; the message is passed unchanged to Exception.
   */
  public DuplicateCodFiscException(final String message) {
    super(message);
  }
}
