/*
 * Collects a nick and an optional referral code, builds the new user's data from Datos' defaults,
 * and registers it on the server through Registrar. On success it stores the encrypted nick and
 * e-mail in rec.dat, writes db.dat from allEnc and opens MainActivity as a fresh task. The server
 * answers nickExiste and referidoNoExiste become their own toasts, while any other answer than
 * "true", or a failed request, shows a generic error.
 */
package com.dalmetix.satoshicaptcha;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmetix.satoshicaptcha.BaseDeDatos.ConexionBaseDeDatos;
import com.dalmetix.satoshicaptcha.BaseDeDatos.InfoDataBase;
import com.dalmetix.satoshicaptcha.Modelos.ObtenerCountryIP;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Registers a new user after Google sign-in found no user for the e-mail (held in Datos.getPass()).
 * A referral code is the referrer's nick; with a valid one the new user starts with 500 PUSH.
 */
public class RegistroActivity extends AppCompatActivity {

    EditText etNick, etCodigo;
    TextView tvCodigo;
    Button bRegistrar;
    ProgressBar progressBar;
    public Context context;

    ConexionBaseDeDatos conexionBaseDeDatos = new ConexionBaseDeDatos();
    InfoDataBase infoDataBase = new InfoDataBase();
    Archivo archivo = new Archivo();
    String nick = "", referido = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;

        // The display language name is given in the device's own language, hence both spellings.
        String idioma = Locale.getDefault().getDisplayLanguage();
        if (idioma.equals("español") || idioma.equals("Español") || idioma.equals("Spanish") || idioma.equals("spanish"))
            Text.Español(context);
        else
            Text.Ingles(context);

        ObtenerCountryIP.Obtener();

        etNick = findViewById(R.id.etNick);
        etCodigo = findViewById(R.id.etCodigo);
        tvCodigo = findViewById(R.id.tvCodigo);
        tvCodigo.setText(Text.codigo);
        bRegistrar = findViewById(R.id.bRegistrar);
        bRegistrar.setText(Text.registrarme);
        progressBar = findViewById(R.id.progressBar);

        bRegistrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nick = etNick.getText().toString();
                // The code is lowercased, as the nick is later, because a code is the referrer's
                // nick. A nick must be non-empty, contain no '@' and be 4 to 20 characters long;
                // "abc" is refused as too short.
                referido = etCodigo.getText().toString().toLowerCase();
                if (nick.equals("") || nick.contains("@")) {
                    Toast.makeText(context, Text.completar, Toast.LENGTH_LONG).show();
                } else if (nick.length() < 4 || nick.length() > 20) {
                    Toast.makeText(context, Text.tamanoNick, Toast.LENGTH_LONG).show();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    new Registrar().execute();
                }
            }
        });
    }

    class Registrar extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Starts each attempt from defaults. A non-empty code credits 500 before the server
            // checks it, and a rejected attempt's credit lives only in Datos until the next
            // attempt resets it.
            Datos.DatosPredeterminados();
            Datos.setNick(nick.toLowerCase());
            Datos.setCodigoReferido(referido);
            if (!referido.equals("")) {
                Datos.setValorBase(Datos.getValorBase() + 500);
                Datos.setSatoshi(Datos.getSatoshi() + 500);
                Datos.setConteoAtras(Datos.getConteoAtras() - 500);
            }
            // allEnc must be built here, on the main thread, before setInfo reads it.
            MainActivity.EncriptarVariables(context);

            conexionBaseDeDatos.setNick(Datos.getNick());
            conexionBaseDeDatos.setEmail(Datos.getPass());
            conexionBaseDeDatos.setInfo(MainActivity.allEnc);
            conexionBaseDeDatos.setReferido(referido);
            conexionBaseDeDatos.setPais(Datos.countryIP);
            conexionBaseDeDatos.setLenguaje(Text.idioma);
            conexionBaseDeDatos.setIp(Datos.ip);
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                JSONObject jobj = conexionBaseDeDatos.makeHttpRequest(infoDataBase.getRegistrarUsuarioNuevo());
                String estado = jobj.getString("estado");
                // The referral row is inserted only after the user row succeeded and a code was
                // given; its answer is not checked.
                if (estado.equals("true") && !referido.equals("")) {
                    conexionBaseDeDatos.makeHttpRequest(infoDataBase.getInsertarReferido());
                }
                return estado;
            } catch (Exception e) {
                return "error";
            }
        }

        @Override
        protected void onPostExecute(String estado) {
            progressBar.setVisibility(View.GONE);
            if (estado.equals("nickExiste")) {
                Toast.makeText(context, Text.nickExiste, Toast.LENGTH_LONG).show();
            } else if (estado.equals("referidoNoExiste")) {
                Toast.makeText(context, Text.referidoNoExiste, Toast.LENGTH_LONG).show();
            } else if (!estado.equals("true")) {
                Toast.makeText(context, Text.errorObteniendoDatos + " #R1", Toast.LENGTH_LONG).show();
            } else {
                try {
                    if (!referido.equals(""))
                        Toast.makeText(context, Text.codigoPromocionalCorrecto + "500 PUSH", Toast.LENGTH_LONG).show();
                    // rec.dat receives Enc of nick#pass, then db.dat is written from allEnc. The
                    // flags clear the task, so Back does not lead back to registration. If Enc
                    // throws, the R2 toast shows and the screen stays.
                    archivo.GuardarArchivo(context, ABCDE.Enc(Datos.getNick() + "#" + Datos.getPass()), "rec.dat");
                    MainActivity.GuardarEncriptado(context);
                    Intent i = new Intent(context, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                } catch (Exception e) {
                    Toast.makeText(context, Text.errorObteniendoDatos + " #R2", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
