/*
 * Activity that shows the licence stored in ConsLicFedCond.lic and, on request, downloads the
 * holder's photo. onCreate copies the record's fields into read-only text fields, so lic must be
 * non-null when it starts; ConsLicFedCond starts it only in that case. The photo button shows a
 * progress dialog, fetches and decodes the image on a worker thread, then returns to the UI
 * thread. That step either shows the bitmap or shows a toast, and it closes the dialog on both
 * paths.
 */
package gob.sct.zxing.client.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class LicenciaActivity extends Activity 
{
	static final int PROGRESS_DIALOG = 0;
	private EditText LicenciaTB;
	private EditText NombreConductorTB;
	private EditText VigenciaRefIniTB;
	private EditText VigenciaRefFinTB;
	private EditText CategoriaTB;
	private EditText ExamMedicoTipoTB;
	private EditText ExamMedicoAptoTB;
	private EditText ExamMedicoFechDicTB;
	private EditText ExamMedicoFinVigTB;
	private EditText Obs;
	Button button;
	private ImageView imagen;
	private Button mostrarFoto;
	ProgressThread progressThread;
    protected void onCreate(Bundle savedInstanceState) 
    {		
        super.onCreate(savedInstanceState);
        //Inflamos las vista
        setContentView(R.layout.licencialayout);
        
        LicenciaTB = findViewById(R.id.EditText01);
		// Reads the record the search activity stored just before starting this one.
		LicenciaTB.setText(ConsLicFedCond.lic.CLICENCIA_LICPerLicenciaInt);
		
		NombreConductorTB = findViewById(R.id.EditText02);
		// Full name is first name and both surnames joined by single spaces.
		NombreConductorTB.setText(ConsLicFedCond.lic.CNOMBRE + " " + ConsLicFedCond.lic.CAPPATERNO + " " + ConsLicFedCond.lic.CAPMATERNO); //Nombre completo
		
		VigenciaRefIniTB = findViewById(R.id.EditText03);
		VigenciaRefIniTB.setText(ConsLicFedCond.lic.DTINICIO);
		
		VigenciaRefFinTB = findViewById(R.id.EditText04);
		VigenciaRefFinTB.setText(ConsLicFedCond.lic.DTFIN);
		
		CategoriaTB = findViewById(R.id.EditText05);
		CategoriaTB.setText(ConsLicFedCond.lic.CJOINTYPES);
		
		ExamMedicoTipoTB = findViewById(R.id.EditText06);
		ExamMedicoTipoTB.setText(ConsLicFedCond.lic.CTIPOMEDPREV);
		
		ExamMedicoAptoTB = findViewById(R.id.EditText07);
		CharSequence apto = "";
		// LAPTO must be non-null here; "1" shows "SI" and any other value shows "NO".
		if (ConsLicFedCond.lic.LAPTO.equals("1")) {
			apto = "SI";
		} else {
			apto = "NO";
		}
		ExamMedicoAptoTB.setText(apto);
		
		ExamMedicoFechDicTB = findViewById(R.id.EditText08);
		ExamMedicoFechDicTB.setText(ConsLicFedCond.lic.DTDICTAMENMEDPREV);
		
		ExamMedicoFinVigTB = findViewById(R.id.EditText09);
		ExamMedicoFinVigTB.setText(ConsLicFedCond.lic.DTFINVIGMEDPREV);
		
		Obs = findViewById(R.id.EditText10);
		Obs.setText(ConsLicFedCond.lic.CJOINCOMMENTS);
		
		imagen = findViewById(R.id.ImageView01);
		
		// Caps the photo at 240 by 240 pixels; the max sizes apply only while adjustViewBounds is
		// true.
		imagen.setMaxHeight(240);
	    imagen.setMaxWidth(240);
	    imagen.setAdjustViewBounds (true);
		
		mostrarFoto = findViewById(R.id.Button01);
		mostrarFoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				
				// Indeterminate dialog that blocks input until the worker thread dismisses it.
				final ProgressDialog progressDialog = ProgressDialog.show(v.getContext(), "Cargando Imagen", "Por favor espere...", true);
				progressDialog.show();
				new Thread(new Runnable() 
				{
				    public void run() 
				    {
				        try {
				        	 // The query string carries the record's ICVEPERSONAL; the other two
				        	 // parameters are fixed.
				        	 String fileUrl = "http://fotos.example/elic/LICDownload?ICVEPERSONAL="+ConsLicFedCond.lic.ICVEPERSONAL_LICPerLicenciaInt+"&ICVETIPOFFH=1&IDEDO=0";
			        	 Bitmap b;
			        	 // The stream is closed even if decoding throws; decodeStream returns null
			        	 // for data it cannot decode.
			        	 try (InputStream in = (InputStream)new URL(fileUrl).getContent()) { b = BitmapFactory.decodeStream(in); }
			        	 // A null bitmap is thrown as an IOException so it reaches the same error
			        	 // toast as a failed download.
			        	 if (b == null) throw new IOException("Imagen no valida");
							
							LicenciaActivity.this.runOnUiThread(new Runnable() 
				            {
				                public void run() 
				                {
				                    if(progressDialog.isShowing())
				                    {
				                        progressDialog.dismiss();
				                    }
				                    // Runs on the UI thread, as views may only be changed there.
				                    imagen.setImageBitmap(b);
				                }
				            });
				        } catch (Exception e) {
							// Any failure, from opening the URL to decoding, lands here; the
							// dialog is still dismissed on the UI thread.
							LicenciaActivity.this.runOnUiThread(new Runnable() 
				            {
				                public void run() 
				                {
				                    if(progressDialog.isShowing())
				                    {
				                        progressDialog.dismiss();
				                    }
				                    Toast.makeText(LicenciaActivity.this, "No se pudo cargar la imagen", Toast.LENGTH_SHORT).show();
				                }
				            });
						}
				    }
				}).start();
				
				
			}
		});
		
    }
}
