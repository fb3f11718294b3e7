/*
 * NotFoundException is a final ReaderException subclass whose body declares nothing.
 */
package gob.sct.zxing;

public final class NotFoundException extends ReaderException {
}
