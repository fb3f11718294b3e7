/*
 * ResultPoint is declared as an empty final class with no fields or methods.
 */
package gob.sct.zxing;

public final class ResultPoint {
}
