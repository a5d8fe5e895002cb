package it.dao.atlantis.base.data.entity.exception;

/**
 * Eccezione per indicare una partita iva duplicata.
 */
public class DuplicatePivaException extends Exception {

  /**
   * Checked exception; the message is passed unchanged to Exception.
   */
  public DuplicatePivaException(final String message) {
    super(message);
  }
}
