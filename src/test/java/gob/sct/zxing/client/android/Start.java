/*
 * Plays one user session under Robolectric, starting from the app's launcher activity. It takes
 * either a scan result from -Dscan or the typed -Dlicencia and -DnumeroMedico, presses Buscar, and
 * with -Dfoto=true also presses Mostrar foto, printing each screen's fields and any toast. The
 * static helpers are shared with ConsLicFedCondTest. buscar and foto press a button and let espera
 * run the main looper until a toast, the next activity or the picture shows.
 */
package gob.sct.zxing.client.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android does, from its launcher activity, here under Robolectric (see README):
 * it types (or scans) the licence and medical number, presses Buscar and prints what the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

  @Test
  public void run() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Activity main = abre(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    // When scan is set it wins, and licencia and numeroMedico are ignored.
    String scan = System.getProperty("scan");
    if (scan != null) {
      main.findViewById(R.id.Button02).performClick();
      Intent scanner = shadowOf(main).getNextStartedActivity();
      System.out.println("Scanner: " + scanner.getAction() + " -> " + scan);
      shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", scan));
    } else {
      ((EditText) main.findViewById(R.id.EditText01)).setText(System.getProperty("licencia", ""));
      ((EditText) main.findViewById(R.id.EditText02)).setText(System.getProperty("numeroMedico", ""));
    }
    imprime(main);
    Activity licencia = buscar(main);
    if (licencia == null) {
      System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
      return;
    }
    imprime(licencia);
    // Boolean.getBoolean is true only for a property equal to true, ignoring case.
    if (Boolean.getBoolean("foto")) {
      Drawable foto = foto(licencia);
      System.out.println("Foto: " + (foto == null ? "none, " + ShadowToast.getTextOfLatestToast() : foto.getIntrinsicWidth() + "x" + foto.getIntrinsicHeight()));
    }
  }

  /** Presses Mostrar foto: the picture that ImageView01 then shows, or null where it shows a toast. */
  static Drawable foto(Activity licencia) throws InterruptedException {
    ImageView foto = licencia.findViewById(R.id.ImageView01);
    licencia.findViewById(R.id.Button01).performClick();
    // A toast left from earlier in the same test also ends this wait at once.
    espera(() -> foto.getDrawable() != null || ShadowToast.getLatestToast() != null);
    return foto.getDrawable();
  }

  /** Starts the activity that the intent names. */
  static Activity abre(Intent intent) throws ClassNotFoundException {
    // The intent must name its component, and that class must be an Activity, or asSubclass throws
    // ClassCastException.
    Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    return Robolectric.buildActivity(activity, intent).setup().get();
  }

  /** Presses Buscar: the activity that the app opens, or null where it shows a toast. */
  static Activity buscar(Activity main) throws Exception {
    main.findViewById(R.id.Button01).performClick();
    // peek leaves the intent queued for getNextStartedActivity. If neither a toast nor an activity
    // appears within the wait, next is null, so a timeout looks the same as a toast.
    espera(() -> ShadowToast.getLatestToast() != null || shadowOf(main).peekNextStartedActivity() != null);
    Intent next = shadowOf(main).getNextStartedActivity();
    return next == null ? null : abre(next);
  }

  /** Runs the main looper until the condition holds, 10 s at most. */
  static void espera(BooleanSupplier condition) throws InterruptedException {
    // The condition is checked before each 50 ms sleep, so one that already holds costs no wait.
    // After 200 rounds the method returns without failing.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
      // Runs everything queued on the main looper so far before the next check.
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** The text fields that the activity shows, in order. */
  static List<EditText> campos(Activity activity) {
    // Only the EditTexts that share EditText01's parent count, in child order. The activity must
    // contain EditText01, and EditTexts nested deeper are skipped.
    ViewGroup views = (ViewGroup) activity.findViewById(R.id.EditText01).getParent();
    List<EditText> campos = new ArrayList<>();
    for (int i = 0; i < views.getChildCount(); i++) {
      if (views.getChildAt(i) instanceof EditText campo) {
        campos.add(campo);
      }
    }
    return campos;
  }

  private static void imprime(Activity activity) {
    System.out.println("== " + activity.getClass().getSimpleName());
    for (EditText campo : campos(activity)) {
      // Each field is labelled by its hint.
      System.out.println(campo.getHint() + ": " + campo.getText());
    }
  }

}
