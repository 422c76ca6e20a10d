/*
 * Loads the user's payment list from the server in a background task and shows it in a ListView
 * with a count. onCreate clears Datos.misPagos, cancels any earlier task kept in the static field,
 * and starts a new one. The task builds its own list off the UI thread and copies it into
 * Datos.misPagos only when the result is "true". Views, the context and the activity sit in static
 * fields so the static nested task can reach them. onDestroy and onCancelled both empty the shared
 * list and bind an empty adapter.
 */
package com.dalmetix.satoshicaptcha;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class ActivityMisPagos extends AppCompatActivity {
    /**
     * Shared connection object; each task replaces it in onPreExecute before using it.
     */
    static ConexionBaseDeDatos conexionBaseDeDatos2 = new ConexionBaseDeDatos();
    static ListView lvPagos;
    static ListAdapterMisPagos adapterPagos;
    static TextView tvMisPagosTitulo;
    static TextView tvTotalPagos;
    static Context context;
    static ProgressBar progressBar10;
    /**
     * Holds the latest task so a later onCreate can cancel it before starting another.
     */
    public static ObtenerMisPagos obtenerMisPagosTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagos);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The activity field, declared just above the task class, is the context given to the list
        // adapters.
        activity = this;
        context = this;

        tvMisPagosTitulo = (TextView) findViewById(R.id.tvPagosTitulo);
        tvMisPagosTitulo.setText(Text.misPagos);

        tvTotalPagos = (TextView) findViewById(R.id.tvTotalPagos);

        progressBar10 = (ProgressBar) findViewById(R.id.progressBar10);
        progressBar10.setVisibility(View.VISIBLE);

        lvPagos = (ListView) findViewById(R.id.lvPagos);

        // Cleared before loading so entries from an earlier visit are not shown while the new load
        // runs.
        Datos.misPagos.clear();

        // Tratar de cancelar el task para volverlo a llamar y no usar el anterior.
        try{
            // cancel(true) may interrupt the running background work; Android then calls
            // onCancelled instead of onPostExecute.
            if(obtenerMisPagosTask != null)
                obtenerMisPagosTask.cancel(true);
        }catch(Exception e){};

        // Llamar el task.
        obtenerMisPagosTask = new ObtenerMisPagos();

        obtenerMisPagosTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Datos.misPagos.clear();

        try{
            // Binds an adapter over the now-empty list so the ListView no longer refers to old
            // entries; a failure shows a toast tagged "MP#1".
            adapterPagos = new ListAdapterMisPagos(activity, Datos.misPagos);
            lvPagos.setAdapter(adapterPagos);
        }catch(Exception e){
            Toast.makeText(context, Text.errorObteniendoDatos+" MP#1", Toast.LENGTH_SHORT).show();
        }
    }

    static Activity activity;
    static class ObtenerMisPagos extends AsyncTask<String, Integer, String> {
        // Filled in the background and handed to Datos.misPagos in onPostExecute, so a cancelled
        // load never touches the shared list.
        ArrayList<MisPagos> misPagos = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            Datos.misPagos.clear();
            conexionBaseDeDatos2 = new ConexionBaseDeDatos();
            // The nick from Datos is set on the connection for the request.
            conexionBaseDeDatos2.setNick(Datos.getNick());
        }
        @Override
        protected String doInBackground(String... params) {
            String resultado;
            try {
                JSONObject jobj1;

                jobj1 = conexionBaseDeDatos2.makeHttpRequest(InfoDataBase.getObtenerMisPagos());

                // A null response counts as success with no payments, so the screen shows a total
                // of 0.
                if(jobj1 == null) {
                    resultado = "true";
                    misPagos.clear();
                } else {
                    int cantidadPagos;
                    // leer lo obtenido.
                    try{
                        // A response without an "array" key is also treated as an empty,
                        // successful load.
                        cantidadPagos = jobj1.getJSONArray("array").length();
                    }catch(JSONException e){
                        misPagos.clear();
                        return "true";
                    }
                    String fecha="", estado="", correo="", wallet="", pagina="", valor="";
                    // A missing field throws JSONException, caught below. Entries added before it
                    // are not shown, and the result becomes the exception text.
                    for(int i=0;i<cantidadPagos;i++){
                        fecha = jobj1.getJSONArray("array").getJSONObject(i).getString("fecha");
                        estado = jobj1.getJSONArray("array").getJSONObject(i).getString("estado");
                        correo = jobj1.getJSONArray("array").getJSONObject(i).getString("correo");
                        wallet = jobj1.getJSONArray("array").getJSONObject(i).getString("wallet");
                        valor = jobj1.getJSONArray("array").getJSONObject(i).getString("valor");
                        // pagina is never read from the response, so every entry gets an empty
                        // string for it.
                        misPagos.add(new MisPagos(fecha, pagina, estado, correo, wallet, valor));
                    }
                    resultado = "true";
                }
            }catch(JSONException e){
                // Any other failure returns the exception text, which onPostExecute shows in a
                // toast.
                resultado = e.toString();
            }catch(Exception e){
                resultado = e.toString();
            }
            return resultado;
        }
        @Override
        protected void onPostExecute(String result) {
            // "true" is the success marker; any other value is an error message.
            if(result.equals("true")){
                Datos.misPagos.clear();
                Datos.misPagos.addAll(misPagos);
                // The total shown is simply the number of entries loaded.
                tvTotalPagos.setText(""+Datos.misPagos.size());
                adapterPagos = new ListAdapterMisPagos(activity, Datos.misPagos);
                lvPagos.setAdapter(adapterPagos);
            }else{
                Toast.makeText(context, Text.errorObteniendoDatos+""+result+" #9", Toast.LENGTH_LONG).show();
            }
            // The progress bar is hidden on both success and error.
            progressBar10.setVisibility(View.GONE);
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();
            // On cancel the shared list is emptied and an empty adapter is bound, tagged "MP#2" if
            // that fails.
            Datos.misPagos.clear();
            try{
                adapterPagos = new ListAdapterMisPagos(activity, Datos.misPagos);
                lvPagos.setAdapter(adapterPagos);
            }catch(Exception e) {
                Toast.makeText(context, Text.errorObteniendoDatos+" MP#2", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
