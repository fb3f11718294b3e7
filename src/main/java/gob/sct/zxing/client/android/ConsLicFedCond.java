/*
 * Activity that looks up a driver's licence through a SOAP web service and opens LicenciaActivity
 * with the result. The user types a licence number and an optional numeric medical number, or
 * scans a barcode whose comma-separated text fills both fields. On search, validaCampos must
 * return an empty string; then seleccionaMetodoWS picks the operation, and a background thread
 * runs consultaWS, which calls soap. The parsed Licencia goes into the static lic, which
 * LicenciaActivity reads. The input fields and METHOD_NAME are static and shared by these static
 * methods, so onCreate must run before any of them and seleccionaMetodoWS before soap.
 */
package gob.sct.zxing.client.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.xmlpull.v1.XmlPullParserException;

public class ConsLicFedCond extends Activity 
{
	private Button Buscar;
	
	private static final String SOAP_ACTION = "http://licencias.example:80/WSLicencias/TDLICWebService";
	
	private static final String URL = "http://licencias.example/WSLicencias/TDLICWebService?WSDL";
	
	/**
	 * Static handle to the running instance, used as the Context for toasts, the result intent and
	 * the scanner.
	 */
	static ConsLicFedCond este;

	/**
	 * Last query result, read by LicenciaActivity; null when nothing matched or the call failed.
	 */
	public static Licencia lic;
	
	//Scanner
	private Button Scanner;
	
	private ConsLicFedCond Actividad;
	
	/**
	 * Static so the static validation and request methods can read it; it stays null until
	 * onCreate assigns it.
	 */
	private static EditText Licencia; 
	
	private static EditText NumeroMedico;
	
	private static final String NAMESPACE = "http://ws";
	
	/**
	 * Reassigned before each query; soap compares it to "LicenciaFederal" to decide whether to
	 * send the medical number.
	 */
	private static String METHOD_NAME = "Licencia";
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main);
        este = this; 
        Actividad = this;
        Licencia = findViewById(R.id.EditText01);
        NumeroMedico = findViewById(R.id.EditText02);
        
        Buscar = findViewById(R.id.Button01);
        Buscar.setOnClickListener(new View.OnClickListener() 
        {
			
			
			@Override
			public void onClick(final View v) 
			{
				// An empty string means every check passed; otherwise validaCampos runs again to
				// get the messages to show.
				if(validaCampos().equals(""))
				{
					// Must run before the thread starts so soap builds the request for the right
					// operation.
					seleccionaMetodoWS();
					final ProgressDialog progressDialog = ProgressDialog.show(v.getContext(), "Realizando Consulta", "Por favor espere...", true);
					progressDialog.show();
					new Thread(new Runnable() 
					{
					    public void run() 
					    {
					        try {
					        	// Blocking network call, kept off the UI thread.
					        	lic = consultaWS();
								// Dismissing the dialog and starting an activity must happen on
								// the main thread.
								ConsLicFedCond.this.runOnUiThread(new Runnable() 
					            {
					                public void run() 
					                {
					                    if(progressDialog.isShowing())
					                    {
					                        progressDialog.dismiss();
					                    }
					                    if( lic != null)
					                    {
					                    	//Actividad cargar LicenciaActivity
					                    	Intent myIntent = new Intent(este, LicenciaActivity.class);
					                    	startActivityForResult(myIntent, 0);
					                    }else
					                    {
					                    	Toast.makeText(este, "No se encontraron datos coincidientes con esta informaciÛn", Toast.LENGTH_SHORT).show();
					                    }
					                }
					            });
					        } catch (Exception e) {
							}
					    }
					}).start();
					
				}else
				{
					Toast.makeText(este, validaCampos(), Toast.LENGTH_SHORT).show();
				}
			}
		});
        
        //Scanner
		Scanner = findViewById(R.id.Button02);
		Scanner.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				 // Opens the external scanner; its answer comes back through onActivityResult.
				 IntentIntegrator.initiateScan(ConsLicFedCond.este);
			}
		});
    }
    public void onActivityResult(int requestCode, int resultCode, Intent intent) 
    {
    	// Yields null when the returned result does not belong to a scan request, leaving the
    	// fields untouched.
    	IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		if (scanResult != null) 
		{
	    	String cadena = scanResult.getContents();
	    	Licencia.setText(obtenLicencia(cadena));
	    	NumeroMedico.setText(obtenNumeroMedico(cadena));
		}
    }
    /**
     * Returns the second comma field, e.g. "123,ABC45,x" gives "ABC45"; a null input or a text
     * with no comma raises an exception that is caught, so it returns "".
     */
    public CharSequence obtenLicencia(String resultado) {
		CharSequence licen="";
		try {
			String []partes = resultado.split(",");
			if(partes[1]!=null && !partes[1].equals("")  ) {
				licen = partes[1];
			}
		} catch (Exception e) {
		}
		
		return licen;
	}
    public CharSequence obtenNumeroMedico(String resultado) {
    	//Formato esperado: numeroMedico,licencia,...
		CharSequence numMed="";
		try {
			String []partes = resultado.split(",");
			if(partes[0]!=null && !partes[0].equals("")  ) {
				// The parsed value is discarded; the call only rejects non-numeric text, e.g.
				// "12a,ABC" gives "".
				Integer.parseInt(partes[0]);
				numMed = partes[0];
			}
		} catch (Exception e) {
		}
		
		return numMed;
	}
    
    //SeleccionaMetodoWS
    public static void seleccionaMetodoWS()
    {
    	// A non-empty medical number selects "LicenciaFederal", otherwise "Licencia".
    	if(!NumeroMedico.getText().toString().equalsIgnoreCase(""))
    	{
    		Log.e("ISM", "Cambio Metodo");
    		METHOD_NAME = "LicenciaFederal";	
    	}
    	else
    	{
    		METHOD_NAME = "Licencia";
    	}
    }
    
    //validaCampos
    public static String validaCampos()
    {
    	// Messages accumulate, each ending in a newline, e.g. an empty licence plus "12a" yields
    	// both messages.
    	String errores ="";
    	if(Licencia.getText().toString().equalsIgnoreCase(""))
    	{
    		errores = errores + "El No. de licencia es obligatorio \n";
    	}
    	try
    	{
    		// An empty medical number is allowed, since the field is optional.
    		if(!NumeroMedico.getText().toString().equalsIgnoreCase(""))
    		{
    			Integer.parseInt(NumeroMedico.getText().toString());
    		}	
    	}catch(Exception e)
    	{
    		errores = errores + "El No. de medicina debe ser n˙merico \n";
    	}
    	return errores;
    }
    
    //consultaWS
    public static Licencia consultaWS()
    {
    	// Starts non-null so the parser can fill it in place; every failure path below replaces it
    	// with null.
    	Licencia lic = new Licencia();
    	try
    	{
    		SoapObject response = soap(METHOD_NAME, SOAP_ACTION, NAMESPACE, URL);
			if(response.getPropertyCount() > 0)
			{  
				 try {
					 // The property at index 1 is passed as text to the parser, which sets lic's
					 // fields; any other failure is turned into null by the outer catch.
					 Ksoap2ResultParser.parseBusinessObject(response.getProperty(1).toString(), lic);
				} catch (NumberFormatException e) {
					lic = null;
					e.printStackTrace();	
				} catch (IllegalArgumentException e) {
					lic = null;
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					lic = null;
					e.printStackTrace();
				} catch (InstantiationException e) {
					lic = null;
					e.printStackTrace();
				}
			}else
			{
				lic = null;
			}
    	}catch(Exception e)
    	{
    		lic = null;
			e.printStackTrace();
    	}
    	return lic;
    }
    
    /**
     * The parameters shadow the static fields of the same names. The request always carries
     * "licencia" and adds "numeroMedico" only for the federal operation.
     */
    public static SoapObject soap(String METHOD_NAME, String SOAP_ACTION, String NAMESPACE, String URL) throws IOException, XmlPullParserException
    {
    	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME); //Creamos el objeto
		request.addProperty("licencia", Licencia.getText().toString());
		if(METHOD_NAME.equals("LicenciaFederal"))
		{
			request.addProperty("numeroMedico", NumeroMedico.getText().toString());
		}
		
		// The request is wrapped in a SOAP 1.1 envelope.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);  //Envelope version
		envelope.setOutputSoapObject(request);
		//URL init
		AndroidHttpTransport httpTransport  = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
        httpTransport.call(SOAP_ACTION, envelope); //seteamos y pasamos el envelope
        // The cast assumes a complex response; a ClassCastException here ends as null in
        // consultaWS.
        SoapObject response = (SoapObject)envelope.getResponse(); //Convertimos la respuesta
        return response;
    }
    
}
