package it.dao.atlantis.base.data.entity.exception;

/**
 * Eccezione per indicare che il soggetto cercato non è stato trovato.
 */
public class SoggettoNotFoundException extends Exception {

  /**
   * Checked exception; the message is passed unchanged to Exception.
   */
  public SoggettoNotFoundException(final String message) {
    super(message);
  }
}
