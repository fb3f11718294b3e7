/*
 * Checked exception for encoding failures, with or without message.
 */
package gob.sct.zxing;

public final class WriterException extends Exception {

  public WriterException() {
    super();
  }

  public WriterException(String message) {
    super(message);
  }

}
