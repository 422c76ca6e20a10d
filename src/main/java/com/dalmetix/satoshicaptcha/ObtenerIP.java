/*
 * Fetches the device's external IP address off the main thread and stores it in Datos.ip. Run
 * starts an ExternalIP task. That task requests InfoDataBase.getMiIp() through the shared static
 * ConexionBaseDeDatos in the background, then cleans the result on the main thread. Exceptions are
 * swallowed both in the request and when starting the task.
 */
package com.dalmetix.satoshicaptcha;

import android.os.AsyncTask;

import com.dalmetix.satoshicaptcha.BaseDeDatos.ConexionBaseDeDatos;
import com.dalmetix.satoshicaptcha.BaseDeDatos.InfoDataBase;

public class ObtenerIP {

    public static ConexionBaseDeDatos conexionBaseDeDatos = new ConexionBaseDeDatos();

    public static class ExternalIP extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            String ip = "";
            try {
                // A failing request is ignored, and the task returns the empty string it started
                // with.
                ip = conexionBaseDeDatos.makeHttpRequestString(InfoDataBase.getMiIp());
            }catch(Exception e){}
            return ip;
        }

        @Override
        protected void onPostExecute(String result) { // se ejecuta cuando doInBackground termina
            Datos.ip = result.replace("\n","");
        }
    }

    public static void Run() {
        try
        {
            new ObtenerIP.ExternalIP().execute();
        } catch (Exception e){}

    }
}
