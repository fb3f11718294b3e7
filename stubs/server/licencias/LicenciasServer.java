// Stand-in for the two servers that the app asks and that can't be had here: the licence web service
// (SOAP, http://licencias.example/WSLicencias/TDLICWebService) and the photo server
// (http://fotos.example/elic/LICDownload). It answers from a tab-separated data file, whose header
// row names Licencia's fields, and from the photos fotos/ICVEPERSONAL.png beside it.
// Start: java stubs/server/licencias/LicenciasServer.java PORT stubs/licencias.tsv
// The app keeps its addresses: its JVM's proxy points them here (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT).
package licencias;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class LicenciasServer {

  public static void main(String[] args) throws IOException {
    start(Integer.parseInt(args[0]), new File(args[1]));
  }

  public static HttpServer start(int port, File data) throws IOException {
    List<String> records = Files.readAllLines(data.toPath(), StandardCharsets.UTF_8);
    List<String> fields = List.of(records.remove(0).split("\t"));
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/WSLicencias/TDLICWebService", exchange -> consult(exchange, fields, records));
    server.createContext("/elic/LICDownload", exchange -> photo(exchange, fields, records, data.getParentFile()));
    server.start();
    return server;
  }

  /** Licencia(licencia) or LicenciaFederal(licencia, numeroMedico): the count of records found, then each. */
  private static void consult(HttpExchange exchange, List<String> fields, List<String> records) throws IOException {
    Element method;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      Node body = factory.newDocumentBuilder().parse(exchange.getRequestBody())
          .getElementsByTagNameNS("*", "Body").item(0);
      Node node = body.getFirstChild();
      while (node.getNodeType() != Node.ELEMENT_NODE) {
        node = node.getNextSibling();
      }
      method = (Element) node;
    } catch (Exception e) {
      send(exchange, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
      return;
    }
    String name = method.getLocalName();
    boolean federal = name.equals("LicenciaFederal");
    if (!federal && !name.equals("Licencia")) {
      send(exchange, 500, "text/plain", ("No such method: " + name).getBytes(StandardCharsets.UTF_8));
      return;
    }
    StringBuilder found = new StringBuilder();
    int count = 0;
    for (String line : records) {
      String[] record = line.split("\t", -1);
      if (record[fields.indexOf("CLICENCIA_LICPerLicenciaInt")].equals(parameter(method, "licencia"))
          && (!federal || record[fields.indexOf("ICVEEXPEDIENTE")].equals(parameter(method, "numeroMedico")))) {
        count++;
        found.append("<Licencia>");
        for (int i = 0; i < record.length; i++) {
          if (!record[i].isEmpty()) {
            String value = record[i].replace("&", "&amp;").replace("<", "&lt;");
            found.append('<').append(fields.get(i)).append('>').append(value).append("</").append(fields.get(i)).append('>');
          }
        }
        found.append("</Licencia>");
      }
    }
    String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
        + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
        + "<ns:" + name + "Response xmlns:ns=\"http://ws\"><ns:return>" + (count == 0 ? "" : "<total>" + count
        + "</total>" + found) + "</ns:return></ns:" + name + "Response></soapenv:Body></soapenv:Envelope>";
    send(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
  }

  /** The photo of the record whose ICVEPERSONAL the query names, as a download; 404 where there is none. */
  private static void photo(HttpExchange exchange, List<String> fields, List<String> records, File folder)
      throws IOException {
    for (String line : records) {
      String id = line.split("\t", -1)[fields.indexOf("ICVEPERSONAL_LICPerLicenciaInt")];
      File file = new File(folder, "fotos/" + id + ".png");
      if (("&" + exchange.getRequestURI().getQuery() + "&").contains("&ICVEPERSONAL=" + id + "&") && file.isFile()) {
        exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + id + ".png");
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        return;
      }
    }
    send(exchange, 404, "text/plain", "No photo".getBytes(StandardCharsets.UTF_8));
  }

  private static String parameter(Element method, String name) {
    Node node = method.getElementsByTagNameNS("*", name).item(0);
    return node == null ? null : node.getTextContent();
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

}
