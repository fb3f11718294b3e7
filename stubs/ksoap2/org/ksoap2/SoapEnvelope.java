// Stand-in for ksoap2-android's SoapEnvelope, which no registry here serves: only what the app calls.
package org.ksoap2;

public class SoapEnvelope {

  public static final int VER11 = 110;

  public final int version;

  /**
   * ksoap2's constructor also sets the envelope namespaces from version, while this one stores
   * only version.
   */
  public SoapEnvelope(int version) {
    this.version = version;
  }

}
