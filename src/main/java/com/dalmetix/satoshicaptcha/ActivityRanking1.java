/*
 * Shows a leaderboard that loads either the overall or today's ranking in a background task and
 * lists rows of rank, nick and formatted satoshi amount, flagging the current user's row with "1".
 * One task class serves the first load and both buttons: tiempo picks the request, onPreExecute
 * clears usersRanking and shows an empty adapter, doInBackground parses the reply into that list,
 * and onPostExecute installs it or shows an error toast. The progress bar acts as the busy flag:
 * buttons start a load only while it is GONE, and every load hides it at the end.
 */
package com.dalmetix.satoshicaptcha;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalmetix.satoshicaptcha.BaseDeDatos.ConexionBaseDeDatos;
import com.dalmetix.satoshicaptcha.BaseDeDatos.InfoDataBase;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRanking1 extends AppCompatActivity {

    Activity activity;
    public Context context;

    public ArrayList<userRanking> usersRanking = new ArrayList<>();
    ListAdapterRanking listAdapterRanking;

    ListView lvRanking;
    ProgressBar progressBar7;

    String nick="", satoshi="";
    /**
     * One-based rank of the current user, set only when found below the top ten in the current load
     * (each load starts it at 0). Above 10 the list jumps to its last row.
     */
    int miPosicion=0;
    /**
     * Last parsed reply, static and so shared by every instance; each load overwrites it before
     * parsing.
     */
    static JSONObject jobj;
    /**
     * One connection helper shared by all instances of this activity.
     */
    static ConexionBaseDeDatos conexionBaseDeDatos = new ConexionBaseDeDatos();

    Button bGlobal, bHoy;
    /**
     * Set to 1 for the overall ranking or 2 for today's; each button sets it before starting
     * ObtenerRanking.
     */
    int tiempo = 1;
    RelativeLayout rlRankingGlobal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        activity = this;
        context = this;

        lvRanking = (ListView) findViewById(R.id.lvRanking);
        progressBar7 = (ProgressBar) findViewById(R.id.progressBar7);
        bGlobal = (Button) findViewById(R.id.bGlobal);
        bHoy = (Button) findViewById(R.id.bHoy);
        bHoy.setText(Text.hoy);
        rlRankingGlobal = (RelativeLayout) findViewById(R.id.rlRankingGlobal);
        rlRankingGlobal.setVisibility(View.VISIBLE);

        progressBar7.setVisibility(View.VISIBLE);
        bGlobal.setBackgroundResource(R.drawable.b_style1);
        // The first load runs with tiempo's initial value of 1, so the overall ranking appears
        // first, matching bGlobal's selected style.
        new ObtenerRanking().execute();

        bGlobal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible bar means a load is still running; skipping the click then keeps
                // tiempo and usersRanking from changing under it.
                if (progressBar7.getVisibility()==View.GONE){
                    progressBar7.setVisibility(View.VISIBLE);
                    bGlobal.setBackgroundResource(R.drawable.b_style1);
                    bHoy.setBackgroundResource(R.drawable.b_style2);
                    tiempo = 1;
                    new ObtenerRanking().execute();
                }
            }
        });

        bHoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressBar7.getVisibility()==View.GONE){
                    progressBar7.setVisibility(View.VISIBLE);
                    bGlobal.setBackgroundResource(R.drawable.b_style2);
                    bHoy.setBackgroundResource(R.drawable.b_style1);
                    tiempo = 2;
                    new ObtenerRanking().execute();
                }
            }
        });

        // Runs after layout; the adapter exists because execute() ran onPreExecute synchronously,
        // but the scroll happens only if a load already set miPosicion above 10.
        lvRanking.post(new Runnable() {
            @Override
            public void run() {
                if (miPosicion>10){
                    lvRanking.smoothScrollToPosition(listAdapterRanking.getCount() - 1);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection after teardown, which the JVM may ignore.
        Runtime.getRuntime().gc();
    }

    class ObtenerRanking extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            // Clearing on the UI thread before the request drops the rows and rank of the previous
            // load.
            usersRanking.clear();
            miPosicion = 0;
            // The background fills usersRanking; the list shown gets it in onPostExecute.
            listAdapterRanking = new ListAdapterRanking(activity, new ArrayList<userRanking>());
            lvRanking.setAdapter(listAdapterRanking);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // tiempo is read on the worker thread; the busy check on the buttons keeps it
                // fixed until this load ends.
                if (tiempo==1){
                    jobj = conexionBaseDeDatos.makeHttpRequest(InfoDataBase.getObtenerRanking());
                }else if (tiempo==2){
                    jobj = conexionBaseDeDatos.makeHttpRequest(InfoDataBase.getObtenerRankingDiario());
                }
                nick = "";
                satoshi = "";

                boolean estoyEnLos10=false;
                // A reply with fewer than ten entries shows all of them.
                for (int i=0; i<10 && i<jobj.getJSONArray("array").length(); i++){
                    nick = jobj.getJSONArray("array").getJSONObject(i).getString("nick");
                    Double sato = Double.parseDouble(jobj.getJSONArray("array").getJSONObject(i).getString("satoshiRanking"));
                    DecimalFormat myFormatter = new DecimalFormat("###,###,###");
                    satoshi = myFormatter.format(sato);

                    if (Datos.getNick().equals(nick)){
                        estoyEnLos10=true;
                        usersRanking.add(new userRanking(""+(i+1), nick, satoshi, "1"));
                    }else{
                        usersRanking.add(new userRanking(""+(i+1), nick, satoshi, "0"));
                    }
                }

                // Searches from index 10 for the user's nick. For a match at index 24, the rows
                // are ".", 24, 25 (the user), 26 and "."; a match at index 10 skips the leading
                // separator, because index 9 is already shown.
                if (!estoyEnLos10){

                    boolean encontrado=false;
                    for (int j=10; j<jobj.getJSONArray("array").length() && !encontrado; j++){

                        nick = jobj.getJSONArray("array").getJSONObject(j).getString("nick");
                        if (nick.equals(Datos.getNick())){
                            encontrado=true;

                            Double sato = Double.parseDouble(jobj.getJSONArray("array").getJSONObject(j).getString("satoshiRanking"));
                            DecimalFormat myFormatter = new DecimalFormat("###,###,###");
                            satoshi = myFormatter.format(sato);

                            if (j!=10){
                                String nickAux = jobj.getJSONArray("array").getJSONObject(j-1).getString("nick");
                                Double satoAux = Double.parseDouble(jobj.getJSONArray("array").getJSONObject(j-1).getString("satoshiRanking"));
                                DecimalFormat myFormatter2 = new DecimalFormat("###,###,###");
                                String satoshiAux = myFormatter2.format(satoAux);

                                usersRanking.add(new userRanking(".", ".", ".", "0"));
                                usersRanking.add(new userRanking(""+j, nickAux, satoshiAux, "0"));
                            }

                            // The rank is the array position plus one; miPosicion above 10 later
                            // moves the list to its end.
                            usersRanking.add(new userRanking(""+(j+1), nick, satoshi, "1"));
                            miPosicion = j+1;

                            // The neighbour below and the closing separator appear only when the
                            // user is not the last entry.
                            if ((j+1)<jobj.getJSONArray("array").length()){
                                String nickAux = jobj.getJSONArray("array").getJSONObject(j+1).getString("nick");
                                Double satoAux = Double.parseDouble(jobj.getJSONArray("array").getJSONObject(j+1).getString("satoshiRanking"));
                                DecimalFormat myFormatter2 = new DecimalFormat("###,###,###");
                                String satoshiAux = myFormatter2.format(satoAux);
                                usersRanking.add(new userRanking(""+(j+2), nickAux, satoshiAux, "0"));
                                usersRanking.add(new userRanking(".", ".", ".", "0"));
                            }

                        }
                    }
                }

            } catch (JSONException e1) {
                return e1 + "";
            }catch (Exception e2) {
                return e2 + "";
            }

            // Only this exact string counts as success in onPostExecute.
            return "true";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("true")){
                listAdapterRanking = new ListAdapterRanking(activity, usersRanking);
                lvRanking.setAdapter(listAdapterRanking);

                if (miPosicion>10){
                    lvRanking.setSelection(listAdapterRanking.getCount() - 1);
                }

            }else{
                // Both rankings report failures with the same #RA1 tag in this class.
                Toast.makeText(context, Text.errorObteniendoDatos+" #RA1", Toast.LENGTH_LONG).show();
            }

            // Hiding the bar on success or failure lets the buttons start the next load.
            progressBar7.setVisibility(View.GONE);
        }
    }

}
