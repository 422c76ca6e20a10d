/*
 * Fetches a list of apps from the server and shows each app's title, description, link and an
 * image downloaded from its own URL. onCreate cancels any earlier task held in the static field
 * and starts a new one. The task builds a private list, downloading each image on the background
 * thread, and copies the list into Datos.nuestrasApps only on success. onDestroy recycles the
 * downloaded bitmaps and clears the shared list, and onCancelled binds an empty adapter.
 */
package com.dalmetix.satoshicaptcha;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmetix.satoshicaptcha.BaseDeDatos.ConexionBaseDeDatos;
import com.dalmetix.satoshicaptcha.BaseDeDatos.InfoDataBase;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNuestrasApps extends AppCompatActivity {
    static ListView lvNuestrasApps;
    static TextView tvNuestrasApps;
    static ListAdapterNuestrasApps adapterNuestrasApps;
    static Activity activity;
    static Context context;
    static ProgressBar progressBarNuestrasApps;
    /**
     * Shared connection, replaced with a fresh one in each task's onPreExecute.
     */
    static ConexionBaseDeDatos conexionBaseDeDatos = new ConexionBaseDeDatos();
    /**
     * Keeps the latest task so the next onCreate can cancel it before starting a new one.
     */
    public static ObtenerNuestrasApps obtenerNuestrasAppsTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nuestras_apps);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        context = this;
        activity = this;

        lvNuestrasApps = (ListView) findViewById(R.id.lvNuestrasApps);
        progressBarNuestrasApps = (ProgressBar) findViewById(R.id.progressBarNuestrasApps);
        progressBarNuestrasApps.setVisibility(View.VISIBLE);

        tvNuestrasApps = (TextView) findViewById(R.id.tvNuestrasApps);
        tvNuestrasApps.setText(Text.nuestrasApps);

        // Tratar de cancelar el task para volverlo a llamar y no usar el anterior.
        try{
            if(obtenerNuestrasAppsTask != null)
                obtenerNuestrasAppsTask.cancel(true);
        }catch(Exception e){};

        // Llamar el task.
        obtenerNuestrasAppsTask = new ObtenerNuestrasApps();

        obtenerNuestrasAppsTask.execute();
    }

    // Funcion que devuelve la imagen de un link en la web.
    public static Bitmap getBitmapFromURL(String src) {
        // Blocking network call, used from doInBackground. It returns null when an IOException
        // occurs or when the stream cannot be decoded, so callers must accept a null image.
        Bitmap myBitmap = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // disconnect() in finally releases the connection whether or not the download
            // succeeded.
            if (connection != null) connection.disconnect();
        }
        return myBitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each bitmap is recycled to free its pixel memory before the list is cleared, since the
        // items are no longer reachable afterwards.
        for (int i=0;i<Datos.nuestrasApps.size(); i++) {
            // La imagen puede ser null si no se pudo descargar.
            if (Datos.nuestrasApps.get(i).imagen != null)
                Datos.nuestrasApps.get(i).imagen.recycle();
        }

        Datos.nuestrasApps.clear();
    }

    static class ObtenerNuestrasApps extends AsyncTask<String, Integer, String> {
        // Filled in the background and handed to Datos.nuestrasApps in onPostExecute, so a
        // cancelled load never touches the shared list.
        ArrayList<NuestrasApps> nuestrasApps = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            Datos.nuestrasApps.clear();
            conexionBaseDeDatos = new ConexionBaseDeDatos();
            conexionBaseDeDatos.setNick(Datos.getNick());
        }
        @Override
        protected String doInBackground(String... params) {
            String resultado;
            try {
                JSONObject jobj1;

                jobj1 = conexionBaseDeDatos.makeHttpRequest(InfoDataBase.getNuestrasApps());

                // A null response is treated as a successful load with no apps.
                if(jobj1 == null) {
                    resultado = "true";
                    nuestrasApps.clear();
                } else {
                    int cantidadApps;
                    // leer lo obtenido.
                    try{
                        // A missing "array" key likewise ends the load as an empty success.
                        cantidadApps = jobj1.getJSONArray("array").length();
                    }catch(JSONException e){
                        nuestrasApps.clear();
                        return "true";
                    }
                    String titulo = "", texto = "", link = "", texto2= "", link2FotoApp = "";
                    for(int i=0;i<cantidadApps;i++){
                        titulo = jobj1.getJSONArray("array").getJSONObject(i).getString("titulo");
                        texto = jobj1.getJSONArray("array").getJSONObject(i).getString("texto");
                        link = jobj1.getJSONArray("array").getJSONObject(i).getString("link");
                        link2FotoApp = jobj1.getJSONArray("array").getJSONObject(i).getString("linkFoto");
                        // The text holds two languages separated by "#". For "Hola#Hello", the
                        // Spanish spellings of idioma get "Hola" and any other language gets
                        // "Hello". Text without "#" makes index 1 throw, and the outer catch turns
                        // that into the error result.
                        if (Text.idioma.equals("español") || Text.idioma.equals("Español") || Text.idioma.equals("Spanish") || Text.idioma.equals("spanish"))
                            texto2 = texto.split("#")[0];
                        else
                            texto2 = texto.split("#")[1];
                        // Images are downloaded one after another inside the loop, so load time
                        // grows with the number of apps; an image may be null.
                        nuestrasApps.add(new NuestrasApps(titulo, texto2, link, getBitmapFromURL(link2FotoApp)));
                    }
                    resultado = "true";
                }
            }catch(JSONException e){
                resultado = e.toString();
            }catch(Exception e){
                // Any other exception becomes the result string shown in the error toast.
                resultado = e.toString();
            }
            return resultado;
        }
        @Override
        protected void onPostExecute(String result) {
            // Only the "true" marker copies the task's list into the shared one and binds the
            // adapter.
            if(result.equals("true")){
                Datos.nuestrasApps.clear();
                Datos.nuestrasApps.addAll(nuestrasApps);
                adapterNuestrasApps = new ListAdapterNuestrasApps(activity, Datos.nuestrasApps);
                lvNuestrasApps.setAdapter(adapterNuestrasApps);
            }else{
                Toast.makeText(context, Text.errorObteniendoDatos+""+result+" #9", Toast.LENGTH_LONG).show();
            }
            // The progress bar is hidden whether the load succeeded or failed.
            progressBarNuestrasApps.setVisibility(View.GONE);
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();
            // On cancel the shared list is emptied and an empty adapter is bound, with a toast
            // tagged "NA#1" if that fails.
            Datos.nuestrasApps.clear();
            try{
                adapterNuestrasApps = new ListAdapterNuestrasApps(activity, Datos.nuestrasApps);
                lvNuestrasApps.setAdapter(adapterNuestrasApps);
            }catch(Exception e) {
                Toast.makeText(context, Text.errorObteniendoDatos+" NA#1", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
