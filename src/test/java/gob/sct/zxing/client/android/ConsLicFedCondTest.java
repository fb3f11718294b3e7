/*
 * Runs ConsLicFedCond under Robolectric against LicenciasServer, which answers both the licence
 * queries and the photo downloads from stubs/licencias.tsv. startServer starts the server once for
 * the class and stopServer shuts it after the last test. Each test builds a fresh activity with
 * main and then drives it through Start's buscar and foto. It checks either the field texts of the
 * screen that opens or the latest toast.
 */
package gob.sct.zxing.client.android;

import static gob.sct.zxing.client.android.Start.buscar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.List;

import licencias.LicenciasServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app at work, from ConsLicFedCond on, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class ConsLicFedCondTest {

  private static HttpServer server;

  @BeforeClass
  public static void startServer() throws Exception {
    // Port 0 lets the system pick a free port, and the port actually bound is read back from
    // getAddress just below.
    server = LicenciasServer.start(0, new File("stubs/licencias.tsv"));
    // These properties apply to the whole JVM, so the app's HTTP connections go to this server
    // while keeping the hosts they name.
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
  }

  @AfterClass
  public static void stopServer() {
    server.stop(0);
  }

  private static Activity main(String licencia, String numeroMedico) {
    Activity main = Robolectric.buildActivity(ConsLicFedCond.class).setup().get();
    ((EditText) main.findViewById(R.id.EditText01)).setText(licencia);
    ((EditText) main.findViewById(R.id.EditText02)).setText(numeroMedico);
    return main;
  }

  private static List<String> texts(Activity activity) {
    return Start.campos(activity).stream().map(field -> field.getText().toString()).toList();
  }

  private static void assertToast(String start) {
    assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(start));
  }

  @Test
  public void fieldCheckStopsTheRequest() throws Exception {
    // buscar gives null when a toast appears instead of a new activity, as it does for the empty
    // licence here.
    assertNull(buscar(main("", "")));
    assertToast("El No. de licencia es obligatorio");
    assertNull(buscar(main("LFD0012345", "99999999999")));
    assertToast("El No. de medicina debe ser n");
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void scanFillsBothFields() {
    Activity main = main("", "");
    main.findViewById(R.id.Button02).performClick();
    // The same intent is handed back to receiveResult, which uses it to find the request the
    // scanner was started with.
    Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
    assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
    // From 48213,LFD0012345,X the licence field gets LFD0012345 and the medical number gets 48213,
    // and X appears in neither field.
    shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "48213,LFD0012345,X"));
    assertEquals(List.of("LFD0012345", "48213"), texts(main));
    // A second scan overwrites both fields: with A1 first, the medical number ends up empty rather
    // than keeping 48213.
    shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "A1,LFD0067890"));
    assertEquals(List.of("LFD0067890", ""), texts(main));
  }

  @Test
  public void consultByLicenceShowsTheRecord() throws Exception {
    assertEquals(List.of("LFD0067890", "MARIA GARCIA RUIZ", "15/01/2023", "15/01/2027", "E", "PSICOFISICO PREVENTIVO",
        "NO", "02/11/2025", "02/11/2026", "NO APTO POR REVISION VISUAL"), texts(buscar(main("LFD0067890", ""))));
    assertNull(buscar(main("LFD0000000", "")));
    assertToast("No se encontraron datos coincidientes");
  }

  @Test
  public void federalConsultMatchesTheMedicalNumber() throws Exception {
    assertEquals(List.of("LFD0012345", "JUAN PEREZ LOPEZ", "01/03/2024", "01/03/2028", "B, C", "PSICOFISICO INTEGRAL",
        "SI", "10/06/2025", "10/06/2027", "USA LENTES"), texts(buscar(main("LFD0012345", "48213"))));
    // The same licence with another medical number finds nothing, so the number is compared too
    // and not only the licence.
    assertNull(buscar(main("LFD0012345", "51377")));
    assertToast("No se encontraron datos coincidientes");
  }

  @Test
  public void photoShowsTheHoldersPicture() throws Exception {
    Bitmap bitmap = ((BitmapDrawable) Start.foto(buscar(main("LFD0099001", "")))).getBitmap();
    assertEquals(96, bitmap.getWidth());
    assertEquals(Color.rgb(220, 120, 20), bitmap.getPixel(48, 60));
    Activity licencia = buscar(main("LFD0012345", ""));
    // lic is static on ConsLicFedCond, so changing its ICVEPERSONAL after the search makes the
    // photo request name 9999, and then no picture comes back.
    ConsLicFedCond.lic.ICVEPERSONAL_LICPerLicenciaInt = "9999";
    assertNull(Start.foto(licencia));
    assertToast("No se pudo cargar la imagen");
  }

}
