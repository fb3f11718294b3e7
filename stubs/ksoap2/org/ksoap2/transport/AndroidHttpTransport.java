// Stand-in for ksoap2-android's AndroidHttpTransport, which no registry here serves: only what the app calls.
// It POSTs the SOAP 1.1 envelope with java.net and reads the reply with XmlPullParser.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class AndroidHttpTransport {

  private final String url;

  /**
   * This field is never read here, whereas in ksoap2 setting it keeps the sent and received XML in
   * requestDump and responseDump.
   */
  public boolean debug;

  public AndroidHttpTransport(String url) {
    this.url = url;
  }

  public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
    SoapSerializationEnvelope soap = (SoapSerializationEnvelope) envelope;
    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    factory.setNamespaceAware(true);
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setDoOutput(true);
    connection.setRequestMethod("POST");
    connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
    connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
    OutputStream out = connection.getOutputStream();
    XmlSerializer serializer = factory.newSerializer();
    serializer.setOutput(out, "UTF-8");
    soap.write(serializer);
    out.close();

    InputStream in = connection.getInputStream();
    try {
      XmlPullParser parser = factory.newPullParser();
      parser.setInput(in, "UTF-8");
      soap.parse(parser);
    } finally {
      in.close();
    }
  }

}
