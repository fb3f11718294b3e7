/*
 * Single-method callback that receives each candidate result point found.
 */
package gob.sct.zxing;

/**
 * Callback which is invoked when a possible result point (significant
 * point in the barcode image such as a corner) is found.
 * 
 */
public interface ResultPointCallback {
  void foundPossibleResultPoint(ResultPoint point);
}
