package gob.sct.zxing;

/**
 * These are a set of hints that you may pass to Writers to specify their behavior.
 *
 */
public final class EncodeHintType {
   /**
    * Specifies what degree of error correction to use, for example in QR Codes.
    * Type depends on the encoder.
    */
  public static final EncodeHintType ERROR_CORRECTION = new EncodeHintType();

  /**
   * Specifies what character encoding to use where applicable (type String)
   */
  public static final EncodeHintType CHARACTER_SET = new EncodeHintType();

  // Prevent outside instantiation
  private EncodeHintType() {
    // do nothing
  }

}
