/*
 * Declares FormatException as a final subclass of ReaderException with an empty body.
 */
package gob.sct.zxing;

public final class FormatException extends ReaderException {
}
