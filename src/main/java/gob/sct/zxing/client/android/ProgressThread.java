/*
 * ProgressThread extends Thread without overriding run, so starting it does nothing.
 */
package gob.sct.zxing.client.android;

public class ProgressThread extends Thread 
{
}
