/*
 * Shows a leaderboard screen that loads rankings from the server in background tasks and fills a
 * ListView with rows of rank, nick and formatted satoshi amount, marking the current user's row
 * with flag "1". Two loads exist. ObtenerRankingGlobal fetches the overall ranking; it runs on
 * create and from bGlobal. ObtenerRanking fetches today's ranking and runs from bHoy. Both follow
 * the same order: onPreExecute clears usersRanking and shows an empty adapter, doInBackground
 * parses the JSON reply into usersRanking, and onPostExecute installs a new adapter over that list
 * or shows an error toast. The progress bar doubles as a busy flag: buttons start a load only
 * while it is GONE, and each load hides it when done.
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

public class ActivityRanking extends AppCompatActivity {

    Activity activity;
    public Context context;

    public ArrayList<userRanking> usersRanking = new ArrayList<>();
    ListAdapterRanking listAdapterRanking;

    ListView lvRanking;
    ProgressBar progressBar7;

    /**
     * Scratch values the background loops write for the row being built; every load resets both to
     * empty before parsing.
     */
    String nick="", satoshi="";
    /**
     * One-based rank of the current user, set only when the user is found below the top ten in the
     * current load (each load starts it at 0). Above 10 it makes the list jump to its last row.
     */
    int miPosicion=0;
    /**
     * Last parsed server reply, static so it is shared by every instance of this activity; each
     * task overwrites it before reading it.
     */
    static JSONObject jobj;
    /**
     * One connection helper shared by all instances; only ObtenerRankingGlobal sets the user's
     * nick on it before its request.
     */
    static ConexionBaseDeDatos conexionBaseDeDatos = new ConexionBaseDeDatos();

    Button bGlobal, bHoy;
    /**
     * Selects the request in ObtenerRanking: 1 for the overall ranking, 2 for today's. In this
     * class only bHoy starts ObtenerRanking, and it sets 2 first.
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

        // The first load is the overall ranking, so the bar shows and bGlobal gets the selected
        // style before the task starts.
        progressBar7.setVisibility(View.VISIBLE);
        bGlobal.setBackgroundResource(R.drawable.b_style1);
        new ObtenerRankingGlobal().execute();

        bGlobal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible progress bar means a load is still running; ignoring the click then
                // keeps two tasks from filling usersRanking at once.
                if (progressBar7.getVisibility()==View.GONE){
                    progressBar7.setVisibility(View.VISIBLE);
                    bGlobal.setBackgroundResource(R.drawable.b_style1);
                    bHoy.setBackgroundResource(R.drawable.b_style2);
                    tiempo = 1;
                    new ObtenerRankingGlobal().execute();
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
                    // Set before execute so doInBackground, which reads tiempo on the worker
                    // thread, picks the daily request.
                    tiempo = 2;
                    new ObtenerRanking().execute();
                }
            }
        });

        // Runs once after the list is laid out. listAdapterRanking is already set, because
        // execute() ran onPreExecute synchronously, but miPosicion is only raised by a finished
        // load, so this scroll fires only if that load completed first; otherwise onPostExecute's
        // setSelection does the jump.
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
        // Asks the runtime for a garbage collection after the activity is torn down; the JVM
        // treats this only as a hint.
        Runtime.getRuntime().gc();
    }

    /**
     * Loads the overall ranking with a request whose reply also carries the user's own entry after
     * the top ten.
     */
    class ObtenerRankingGlobal extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            // Resetting on the UI thread before the request keeps rows and the rank from a
            // previous load out of this one.
            usersRanking.clear();
            miPosicion = 0;
            // The background fills usersRanking; the list shown gets it in onPostExecute.
            listAdapterRanking = new ListAdapterRanking(activity, new ArrayList<userRanking>());
            lvRanking.setAdapter(listAdapterRanking);
        }

        @Override
        protected String doInBackground(String... params) {

            // Stores the current user's nick on the shared helper before the request is made;
            // ObtenerRanking does not do this.
            conexionBaseDeDatos.setNick(Datos.getNick());
            try {
                jobj = conexionBaseDeDatos.makeHttpRequest(InfoDataBase.getMiPosRanking());
                nick = "";
                satoshi = "";

                boolean estoyEnLos10=false;
                // A reply with fewer than ten entries shows all of them.
                for (int i=0; i<10 && i<jobj.getJSONArray("array").length(); i++){
                    nick = jobj.getJSONArray("array").getJSONObject(i).getString("nick");
                    // satoshiRanking arrives as a string; it is parsed to a double and formatted
                    // with grouping and no decimals, so "1234567" becomes 1,234,567 with the
                    // default locale's comma grouping.
                    Double sato = Double.parseDouble(jobj.getJSONArray("array").getJSONObject(i).getString("satoshiRanking"));
                    DecimalFormat myFormatter = new DecimalFormat("###,###,###");
                    satoshi = myFormatter.format(sato);

                    // Flag "1" marks the current user's row for the adapter; the rank shown is the
                    // one-based array position.
                    if (Datos.getNick().equals(nick)){
                        estoyEnLos10=true;
                        usersRanking.add(new userRanking(""+(i+1), nick, satoshi, "1"));
                    }else{
                        usersRanking.add(new userRanking(""+(i+1), nick, satoshi, "0"));
                    }
                }

                // With the user outside the top ten, three rows follow: a "." separator, the
                // user's row ranked by the reply's "num" field and flagged "1", and another
                // separator.
                if (!estoyEnLos10){
                    try{
                        // the 11th entry holds the user's own position
                        String posicion = jobj.getJSONArray("array").getJSONObject(10).getString("num");
                        nick = jobj.getJSONArray("array").getJSONObject(10).getString("nick");
                        Double sato = Double.parseDouble(jobj.getJSONArray("array").getJSONObject(10).getString("satoshiRanking"));
                        DecimalFormat myFormatter = new DecimalFormat("###,###,###");
                        satoshi = myFormatter.format(sato);

                        usersRanking.add(new userRanking(".", ".", ".", "0"));
                        usersRanking.add(new userRanking(posicion, nick, satoshi, "1"));
                        miPosicion = Integer.parseInt(posicion);
                        usersRanking.add(new userRanking(".", ".", ".", "0"));


                    } catch (Exception e2) {
                        // A reply with no eleventh entry, or a bad value there, ends the load with
                        // the exception text, so the rows already added are never shown and the
                        // error toast appears.
                        return e2 + "";
                    }
                }

            } catch (JSONException e1) {
                return e1 + "";
            }catch (Exception e2) {
                return e2 + "";
            }

            // onPostExecute treats any result other than the exact string "true" as a failure.
            return "true";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("true")){
                listAdapterRanking = new ListAdapterRanking(activity, usersRanking);
                lvRanking.setAdapter(listAdapterRanking);

                // A rank above 10 puts the user's row near the end, so the list jumps to its last
                // row, which in this task is the trailing separator.
                if (miPosicion>10){
                    lvRanking.setSelection(listAdapterRanking.getCount() - 1);
                }

            }else{
                // The #RA1 tag identifies a failed overall ranking load.
                Toast.makeText(context, Text.errorObteniendoDatos+" #RA1", Toast.LENGTH_LONG).show();
            }

            // Hiding the bar on both outcomes lets the buttons start loads again.
            progressBar7.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the top ten of the ranking chosen by tiempo and, when the user is further down, a
     * window around the user taken from the same reply.
     */
    class ObtenerRanking extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            usersRanking.clear();
            miPosicion = 0;
            // The background fills usersRanking; the list shown gets it in onPostExecute.
            listAdapterRanking = new ListAdapterRanking(activity, new ArrayList<userRanking>());
            lvRanking.setAdapter(listAdapterRanking);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                if (tiempo==1){
                    jobj = conexionBaseDeDatos.makeHttpRequest(InfoDataBase.getObtenerRanking());
                }else if (tiempo==2){
                    jobj = conexionBaseDeDatos.makeHttpRequest(InfoDataBase.getObtenerRankingDiario());
                }
                nick = "";
                satoshi = "";

                boolean estoyEnLos10=false;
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

                // Scans from index 10 for the user's nick and stops at the first match. For a
                // match at index 24, the rows after the top ten are ".", 24 (index 23), 25 (the
                // user), 26 (index 25) and ".". A match at index 10 gets no leading separator or
                // neighbour, because index 9 is already the tenth row. With no match, only the top
                // ten show and miPosicion stays 0.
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

                            // The rank here is the array position plus one, whereas
                            // ObtenerRankingGlobal reads the reply's "num" field.
                            usersRanking.add(new userRanking(""+(j+1), nick, satoshi, "1"));
                            miPosicion = j+1;

                            // The neighbour below and the closing separator are added only when
                            // the user is not the last entry of the reply.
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
                // The #RA2 tag identifies a failed daily ranking load.
                Toast.makeText(context, Text.errorObteniendoDatos+" #RA2", Toast.LENGTH_LONG).show();
            }

            progressBar7.setVisibility(View.GONE);
        }
    }

}
