/*
 * Abstract checked base for barcode decoding failures; the final fillInStackTrace keeps every
 * subclass from capturing stack traces.
 */
package gob.sct.zxing;

/**
 * The general exception class throw when something goes wrong during decoding of a barcode.
 * This includes, but is not limited to, failures to read the file, decode the barcode, or locate
 * the barcode in the image.
 *
 */
public abstract class ReaderException extends Exception {

  ReaderException() {}

  // Prevent stack traces from being taken
  public final Throwable fillInStackTrace() {
    // Returning null skips stack capture, so throwing one is cheap.
    return null;
  }
	
}
