/*
 * Copies each name=value pair into the same-named field declared on obj's own class, using the
 * text between the first '{' and the last '}', split on "; ".
 */
package gob.sct.zxing.client.android;

import java.lang.reflect.Field;

public class Ksoap2ResultParser 
{
	//Llena los campos del objeto con el texto "nombre{campo=valor; campo=valor; }" de un SoapObject
	public static void parseBusinessObject(String input, Object obj) throws IllegalAccessException, InstantiationException
	{
		String campos = input.substring(input.indexOf('{') + 1, input.lastIndexOf('}'));
		for (String par : campos.split("; "))
		{
			int igual = par.indexOf('=');
			if (igual < 0)
			{
				// Pieces without '=' are skipped, such as the single empty piece that "return{}"
				// gives.
				continue;
			}
			Field campo;
			try
			{
				campo = obj.getClass().getDeclaredField(par.substring(0, igual));
			}catch(NoSuchFieldException e)
			{
				//Campo que el objeto no tiene
				continue;
			}
			campo.setAccessible(true);
			// The value is always a String, so a field of an incompatible type makes set throw
			// IllegalArgumentException, and inherited fields are never found by getDeclaredField.
			campo.set(obj, par.substring(igual + 1));
		}
	}
}
