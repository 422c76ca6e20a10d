/*
 * Downloads remote app settings and the USD-to-BTC price, then copies them into Datos. Iniciar
 * starts ObtenerDatosInt, whose background step stores the raw replies as strings in the static
 * fields. Its onPostExecute runs on the UI thread, parses those strings and writes them to Datos.
 * That copy happens only when every settings read succeeded and mantenimiento is not "true". The
 * static fields keep the raw text between the two steps.
 */
package com.dalmetix.satoshicaptcha.Modelos;

import android.os.AsyncTask;

import com.dalmetix.satoshicaptcha.BaseDeDatos.ConexionBaseDeDatos;
import com.dalmetix.satoshicaptcha.BaseDeDatos.InfoDataBase;
import com.dalmetix.satoshicaptcha.Datos;

import org.json.JSONException;
import org.json.JSONObject;

public class ObtenerDatosCloud {

    public static String version="";
    public static String mantenimiento = "";
    public static String dia = "";
    public static String fecha="";
    public static String maxPorDia = "";
    public static String horasEsperar = "";
    public static String minAnuncio = "";
    public static String minVideo = "";
    public static boolean recordarB = false;
    public static String tiempoAntesMostrarAnuncio = "";
    public static String tiempoAAcortar = "";
    public static String guardarEnNubeCada = "";
    public static String ganaElQueRefiere = "";
    public static String minACobrar = "";
    public static String chartboost = "";
    public static String pagarALos = "";
    public static String mostrarRanking = "";
    public static String seguridadCada = "";
    public static String link1 = "";
    public static String linkDestino = "";
    public static String nombreBoton = "";
    public static String equiPush = "";
    public static String host = "";
    /**
     * Holds the price reply as plain text, which onPostExecute parses into a double.
     */
    public static String usdtoBtcOnline = "";
    public static String mostrarNativo = "";
    public static String wallets = "";
    public static String pushXCadaCaptcha = "";
    public static String minutosAEsperarLargos = "";
    public static String segundosAEsperarCortos = "";
    public static String verificarVPN = "";
    public static String validacionTiempoTotal = "";
    public static String validacionAnunciosPorPago = "";

    /**
     * Used only for the price request; conexionBaseDeDatos1 below carries the settings request.
     */
    public static ConexionBaseDeDatos conexionBaseDeDatos = new ConexionBaseDeDatos();
    public static ConexionBaseDeDatos conexionBaseDeDatos1 = new ConexionBaseDeDatos();
    static JSONObject jobj = null;
    public static InfoDataBase infoDataBase = new InfoDataBase();

    public static void  Iniciar(){
        new ObtenerDatosInt().execute();
    }

    public static class ObtenerDatosInt extends AsyncTask<String, Integer, String> {
        protected String doInBackground(String... arg0) {
            try {
                // A failed price fetch is ignored and the settings still load; the field keeps its
                // previous text.
                usdtoBtcOnline = conexionBaseDeDatos.makeHttpRequestString(Datos.urlPrecioBtc);
            }catch (Exception ignored){}
            String resultado ="false";
                JSONObject jsonObject = null;
                try {
                    String urlget = InfoDataBase.getDatosApp2Catpcha();
                    jsonObject = conexionBaseDeDatos1.makeHttpRequest(urlget);
                    // Settings are read by fixed positions in "array" (2 to 14, then 25 and 26). A
                    // missing position throws and stops the reads. Fields already assigned keep
                    // their new values, but resultado is not "true", so none of them reach Datos.
                    maxPorDia = jsonObject.getJSONArray("array").getJSONObject(2).getString("valor");
                    minutosAEsperarLargos = jsonObject.getJSONArray("array").getJSONObject(3).getString("valor");
                    segundosAEsperarCortos = jsonObject.getJSONArray("array").getJSONObject(4).getString("valor");
                    tiempoAntesMostrarAnuncio = jsonObject.getJSONArray("array").getJSONObject(5).getString("valor");
                    ganaElQueRefiere = jsonObject.getJSONArray("array").getJSONObject(6).getString("valor");
                    chartboost = jsonObject.getJSONArray("array").getJSONObject(7).getString("valor");
                    pagarALos = jsonObject.getJSONArray("array").getJSONObject(8).getString("valor");
                    mostrarRanking = jsonObject.getJSONArray("array").getJSONObject(9).getString("valor");
                    equiPush = jsonObject.getJSONArray("array").getJSONObject(10).getString("valor");
                    minACobrar = jsonObject.getJSONArray("array").getJSONObject(11).getString("valor");
                    wallets = jsonObject.getJSONArray("array").getJSONObject(12).getString("valor");
                    pushXCadaCaptcha = jsonObject.getJSONArray("array").getJSONObject(13).getString("valor");
                    verificarVPN = jsonObject.getJSONArray("array").getJSONObject(14).getString("valor");
                    validacionTiempoTotal = jsonObject.getJSONArray("array").getJSONObject(25).getString("valor");
                    validacionAnunciosPorPago = jsonObject.getJSONArray("array").getJSONObject(26).getString("valor");
                    // fecha is copied unchanged into Datos by onPostExecute.
                    fecha = jsonObject.getString( "fecha");
                    // Keeps the text before the first '-' and then before the first '/'; for
                    // "a/b-c" that gives "a". If neither separator is present, dia is the whole
                    // fecha.
                    dia = fecha.split("-")[0].split("/")[0];
                    resultado = "true";
                } catch (JSONException e) {
                    // resultado holds the exception text, so it is never "true" after a failure.
                    resultado = e.toString();
                } catch (Exception e) {
                    resultado = e.toString();
                }
                // The only values are "true" or an exception's text, so onPostExecute can test for
                // exact equality.
                return resultado;
        }
        protected void onPostExecute(String resultado) {
            if (resultado.equals("true")) {
                // mantenimiento is never assigned in this class, so here it stays "" and the copy
                // runs unless other code sets it.
                if (!mantenimiento.equals("true")) {
                    try {
                        // A price that isn't a number leaves Datos.usdtoBtcOnline unchanged and
                        // does not stop the settings copy below.
                        Datos.usdtoBtcOnline = Double.parseDouble(usdtoBtcOnline);
                    } catch (Exception ignored) {
                    }
                    // The assignments run in order, so one bad number stops the rest. For example,
                    // if pagarALos is not numeric, everything up to setMinimoACobrar is already
                    // applied, but Datos.pagarALos and the later fields keep their old values.
                    try {
                        Datos.setFechaActual(fecha);
                        // Several server values are shifted before storing. A maxPorDia of "50"
                        // becomes 250, and minutosAEsperarLargos "30" is passed as 40.
                        Datos.setMaxPorDia(Integer.parseInt(maxPorDia) + 200);
                        Datos.setHorasAEsperar((Integer.parseInt(minutosAEsperarLargos)+10));
                        Datos.segundosAEsperarCortos=(Integer.parseInt(segundosAEsperarCortos)+10);
                        Datos.tiempoAntesMostrarAnuncio = Integer.parseInt(tiempoAntesMostrarAnuncio);
                        Datos.cuantoGanaElQueRefiere = Integer.parseInt(ganaElQueRefiere);
                        // Adds 550.0 to the server minimum; "100" is stored as 650.0.
                        Datos.setMinimoACobrar(Double.parseDouble(minACobrar)+550.0);
                        Datos.pagarALos = Integer.parseInt(pagarALos);
                        // These strings are stored without parsing, so they cannot throw here.
                        Datos.mostrarRanking=mostrarRanking;
                        Datos.wallets=wallets;
                        // Adds 10 to the server value; "5" becomes 15.
                        Datos.setPushXCadaCaptcha(Integer.parseInt(pushXCadaCaptcha)+10);
                        Datos.equiPush = Double.parseDouble(equiPush);
                        Datos.verificarVPN=verificarVPN;
                        Datos.validacionTiempoTotal= Integer.parseInt(validacionTiempoTotal);
                        Datos.validacionAnunciosPorPago=Integer.parseInt(validacionAnunciosPorPago);
                    } catch (Exception ignored) { }
                }
            }
        }
    }
}
