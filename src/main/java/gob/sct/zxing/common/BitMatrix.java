/*
 * BitMatrix is an empty final class with no fields or methods.
 */
package gob.sct.zxing.common;

public final class BitMatrix {
}
