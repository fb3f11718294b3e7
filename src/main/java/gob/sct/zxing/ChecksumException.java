/*
 * Declares ChecksumException, a final ReaderException subclass that adds no members.
 */
package gob.sct.zxing;

public final class ChecksumException extends ReaderException {
}
