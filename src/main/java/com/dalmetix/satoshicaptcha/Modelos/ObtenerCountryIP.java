/*
 * Looks up the device's country code from a web service and stores it in Datos.countryIP. The
 * lookup URL is Datos.urlPais followed by Datos.ip. Run starts ExternalIP, which then chains
 * GuardarSoloCountry to send the nick and country to the server once a code is found. Obtener
 * starts ExternalIPRegistro, which only stores the code. All three tasks share one static
 * connection object.
 */
package com.dalmetix.satoshicaptcha.Modelos;

import android.os.AsyncTask;

import com.dalmetix.satoshicaptcha.BaseDeDatos.ConexionBaseDeDatos;
import com.dalmetix.satoshicaptcha.BaseDeDatos.InfoDataBase;
import com.dalmetix.satoshicaptcha.Datos;

import org.json.JSONObject;

public class ObtenerCountryIP {

    /**
     * Shared by every task here; GuardarSoloCountry sets nick and country on this object before
     * its request.
     */
    public static ConexionBaseDeDatos conexionBaseDeDatos = new ConexionBaseDeDatos();

    /**
     * Exceptions from starting the task are swallowed, so a failed start leaves Datos.countryIP
     * unchanged.
     */
    public static void Run(){
        try {
            new ExternalIP().execute();
        } catch (Exception ignored) {}
    }

    public static void Obtener(){
        try {
            new ExternalIPRegistro().execute();
        } catch (Exception ignored) {}
    }

    public static class GuardarSoloCountry extends AsyncTask<Void, Void, String> {

        /**
         * "true" only means the request returned without throwing; the server reply is not
         * checked, and onPostExecute ignores the result.
         */
        protected String doInBackground(Void... urls) {
            conexionBaseDeDatos.setNick(Datos.getNick());
            conexionBaseDeDatos.setPais(Datos.countryIP);
            String resultado = "false";
            try {
                String urlget = InfoDataBase.getActualizarPais();
                conexionBaseDeDatos.makeHttpRequest(urlget);
                resultado = "true";
            }catch (Exception ignored){}
            return resultado;
        }
        protected void onPostExecute(String resultado) {}
    }

    public static class ExternalIP extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... urls) {
            String country = "";
            try {
                String url = Datos.urlPais+Datos.ip;
                JSONObject jsonObject = conexionBaseDeDatos.makeHttpRequest(url);
                // Any failure, such as no network, a null reply or no countryCode key, leaves
                // country empty.
                country = jsonObject.getString("countryCode");
            }catch (Exception ignored){}
            return country;
        }
        protected void onPostExecute(String country) {
            // Runs on the UI thread, which is why the upload task is started from here. An empty
            // result keeps the stored country and uploads nothing.
            if (country.isEmpty()) return;
            // Newlines are stripped before the code is stored and later uploaded.
            Datos.countryIP = country.replace("\n","");
            try {
                new GuardarSoloCountry().execute();
            }catch (Exception ignored){}
        }
    }

    public static class ExternalIPRegistro extends AsyncTask<Void, Void, String> {

        protected String doInBackground(Void... urls) {
            String country = "";
            try {
                String url = Datos.urlPais+Datos.ip;
                JSONObject jsonObject = conexionBaseDeDatos.makeHttpRequest(url);
                country = jsonObject.getString("countryCode");
            }catch (Exception ignored){}
            return country;
        }
        protected void onPostExecute(String country) {
            // Same lookup as ExternalIP, but the code is only stored in memory and never uploaded.
            if (country.isEmpty()) return;
            Datos.countryIP = country.replace("\n","");
        }
    }

}
