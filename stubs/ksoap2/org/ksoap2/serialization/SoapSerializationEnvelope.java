// Stand-in for ksoap2-android's SoapSerializationEnvelope, which no registry here serves: only what the app
// calls, and the SOAP 1.1 envelope that the transport writes and reads with it.
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

  private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

  private SoapObject bodyOut;

  private Object bodyIn;

  public SoapSerializationEnvelope(int version) {
    super(version);
  }

  public void setOutputSoapObject(Object soapObject) {
    bodyOut = (SoapObject) soapObject;
  }

  /** The first child of the reply's response element. */
  public Object getResponse() {
    // ksoap2 returns null for a response element with no children, whereas here getProperty(0)
    // throws IndexOutOfBoundsException.
    return ((SoapObject) bodyIn).getProperty(0);
  }

  public void write(XmlSerializer serializer) throws IOException {
    serializer.startDocument("UTF-8", null);
    serializer.setPrefix("v", ENV);
    serializer.setPrefix("n0", bodyOut.namespace);
    serializer.startTag(ENV, "Envelope").startTag(ENV, "Body").startTag(bodyOut.namespace, bodyOut.name);
    for (int i = 0; i < bodyOut.getPropertyCount(); i++) {
      String name = bodyOut.names.get(i);
      serializer.startTag("", name).text(String.valueOf(bodyOut.getProperty(i))).endTag("", name);
    }
    serializer.endTag(bodyOut.namespace, bodyOut.name).endTag(ENV, "Body").endTag(ENV, "Envelope");
    serializer.endDocument();
  }

  public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
    while (parser.next() != XmlPullParser.START_TAG || !parser.getName().equals("Body")) {
      if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
        throw new XmlPullParserException("No SOAP Body in the reply");
      }
    }
    parser.nextTag();
    bodyIn = read(parser);
  }

  /** Reads the element at the parser: a SoapObject where it has children or no text, else its text. */
  private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
    SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
    StringBuilder text = new StringBuilder();
    while (parser.next() != XmlPullParser.END_TAG) {
      if (parser.getEventType() == XmlPullParser.START_TAG) {
        element.addProperty(parser.getName(), read(parser));
      } else if (parser.getEventType() == XmlPullParser.TEXT) {
        text.append(parser.getText());
      }
    }
    // Leaf text comes back as a String where ksoap2 gives a SoapPrimitive, and any types named in
    // the XML are ignored.
    return element.getPropertyCount() == 0 && text.toString().trim().length() > 0 ? text.toString() : element;
  }

}
