/*
 * Lets the user ask for their accumulated balance to be paid to a wallet email, checks their
 * stored history, files the request, deducts the balance and saves the new state on the server and
 * in a local file. A button click checks the balance, the wallet choice and the two matching
 * emails, then opens ventanaConfirmar. Confirming starts AnalizarDatos, which fetches and decrypts
 * the history rows, scores them and sets analisis and estado. EnviarInformacion then loads the
 * shared conexionBaseDeDatos and runs ObtenerDatos; on success ObtenerDatos adjusts the Datos
 * counters and runs GuardarDatos, which retries on failure, writes db.dat and shows envioCorrecto.
 * The static jobj, the fields analisis, estado, email and spinnerPosition, and the single
 * connection object carry state from step to step.
 */
package com.dalmetix.satoshicaptcha;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmetix.satoshicaptcha.BaseDeDatos.ConexionBaseDeDatos;
import com.dalmetix.satoshicaptcha.BaseDeDatos.InfoDataBase;
import com.dalmetix.satoshicaptcha.Modelos.ObtenerDatosCloud;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends AppCompatActivity {
    /**
     * Holds the latest response from AnalizarDatos or ObtenerDatos; AnalizarDatos.onPostExecute
     * reads the value its own doInBackground stored here.
     */
    static JSONObject jobj = null;
    public Context context;
    /**
     * Shared by every request in this screen; its setters accumulate parameters, so values set for
     * one request are still present when the next request uses the same object.
     */
    ConexionBaseDeDatos conexionBaseDeDatos = new ConexionBaseDeDatos();
    InfoDataBase infoDataBase = new InfoDataBase();
    Archivo archivo = new Archivo();
    private TextView tvTitulo, tvEmail1, tvEmail2, tvCantidad,
            tvCantidadTengo, tvCantidadTengo1, tvInfoPayment, tvMinRetiro, tvBitcoinsMomento;
    private EditText etEmail1, etEmail2;
    private ProgressBar progressBar5;
    private Button bRequest;
    private Spinner spWallets;
    private String email;
    /**
     * Set to true on confirmation and not cleared here, so the back key stays blocked until the
     * activity finishes.
     */
    private boolean enviandoInfo = false;
    /**
     * Filled by AnalizarDatos and sent by EnviarInformacion; estado is also shown by
     * envioCorrecto.
     */
    private String analisis = "", estado = "";
    /**
     * Counts GuardarDatos retries for the life of this activity.
     */
    public int intentos = 0;
    /**
     * Entry 0 is replaced by the prompt text, so spinner position 0 means no wallet has been
     * chosen.
     */
    List<String> Wallets = new ArrayList<>();
    public int spinnerPosition = 0;

    /**
     * Counter that lets only the first EnviarInformacion call after a confirmation send anything;
     * ventanaConfirmar resets it to 0.
     */
    public int InfoEnviada = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.context = this;
        //********************************INICIALIZAR IDIOMA************************************
        String idioma = Locale.getDefault().getDisplayLanguage();
        // Compares the default locale's display language name with four spellings; any other
        // language gets the English texts.
        if (idioma.equals("español") || idioma.equals("Español") || idioma.equals("Spanish") || idioma.equals("spanish")) {
            Text.Español(context);
        } else {
            Text.Ingles(context);
        }

        ObtenerDatosCloud.Iniciar();
        try {
            // Closes the screen if MainActivity's error dialog is showing. finish() does not
            // return early, so the rest of onCreate still runs, and exceptions here are ignored.
            if (MainActivity.alertErrorGuardarMayor != null) {
                if (MainActivity.alertErrorGuardarMayor.isShowing()) {
                    finish();
                }
            }
        } catch (Exception e) {
        }
        tvTitulo = findViewById(R.id.tvTitulo);
        tvEmail1 = findViewById(R.id.tvEmail1);
        tvEmail2 = findViewById(R.id.tvEmail2);
        tvCantidad = findViewById(R.id.tvCantidad);
        tvCantidadTengo = findViewById(R.id.tvCantidadTengo);
        tvCantidadTengo1 = findViewById(R.id.tvCantidadTengo1);
        bRequest = findViewById(R.id.bRequest);
        progressBar5 = findViewById(R.id.progressBar5);
        // Hidden until the user confirms a request.
        progressBar5.setVisibility(View.GONE);

        spWallets = findViewById(R.id.spWallets);
        // Arrays.asList returns a fixed-size list backed by the array, so set works but add or
        // remove would throw. For example, "x#A#B" becomes [prompt, A, B].
        Wallets = Arrays.asList(Datos.wallets.split("#"));
        Wallets.set(0, Text.seleccionarWallet);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Wallets);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_layout);
        spWallets.setAdapter(spinnerArrayAdapter);
        spWallets.setSelection(0);
        spWallets.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ((TextView) parent.getChildAt(0)).setTextSize(20);
                ((TextView) parent.getChildAt(0)).setTypeface(Typeface.DEFAULT_BOLD);
                try {
                    if (MainActivity.alertErrorGuardarMayor != null) {
                        if (MainActivity.alertErrorGuardarMayor.isShowing()) {
                            finish();
                        }
                    }
                } catch (Exception e) {
                }
                // With wallet A chosen, the labels read "A Email:" and the repeat prompt followed
                // by "A Email:"; with position 0 they fall back to plain "Email:".
                if (pos != 0) {
                    tvEmail1.setText(Wallets.get(pos) + " Email:");
                    tvEmail2.setText(Text.repetirCorreo + Wallets.get(pos) + " Email:");
                } else {
                    tvEmail1.setText("Email:");
                    tvEmail2.setText(Text.repetirCorreo + " Email:");
                }
                // Read later by the click handler and by EnviarInformacion to choose the wallet
                // name.
                spinnerPosition = pos;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        etEmail1 = findViewById(R.id.etEmail1);
        etEmail2 = findViewById(R.id.etEmail2);


        tvTitulo.setText(Text.requerirPago);
        tvEmail2.setText(Text.repetirCorreo + " Email:");
        tvCantidad.setText(Text.cantidad);
        tvCantidadTengo.setText(Text.cantidadTengo);
        // The displayed balance is (getSatoshi() - 120) * equiPush, shown to four decimals; for
        // example 1120 and 0.0001 give 0.1000 USD. The format uses the default locale, so the
        // decimal separator can be a comma.
        int Pushes = Datos.getSatoshi() - 120;
        double UsdEqui = Pushes * Datos.equiPush;
        String UsdEqui1 = String.format("%.4f", UsdEqui);
        tvCantidadTengo1.setText(UsdEqui1 + " USD");
        tvInfoPayment = findViewById(R.id.tvInfoPayment);
        tvMinRetiro = findViewById(R.id.tvMinRetiro);
        // getMinimoACobrar() - 550 is the amount requested everywhere on this screen; here the
        // subtraction runs before the string concatenation.
        tvMinRetiro.setText(Datos.getMinimoACobrar() - 550 + " USD");
        tvBitcoinsMomento = findViewById(R.id.tvBitcoinsMomento);
        // The Bitcoin figure is usdtoBtcOnline times that amount, printed to eight decimals.
        tvBitcoinsMomento.setText(Text.infoUSDBTC + (Datos.getMinimoACobrar() - 550) + "USD = " + (String.format("%.8f", Datos.usdtoBtcOnline * (Datos.getMinimoACobrar() - 550))) + Text.infoUSDBTC1 + (Datos.getMinimoACobrar() - 550) + Text.infoUSDBTC2);


        bRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (MainActivity.alertErrorGuardarMayor != null) {
                        if (MainActivity.alertErrorGuardarMayor.isShowing()) {
                            finish();
                        }
                    }
                } catch (Exception e) {
                }
                // Checks run in this order: enough balance, a wallet chosen, an '@' in the email,
                // and both email fields equal. Only when all pass does the confirmation dialog
                // open.
                if (((Datos.getSatoshi() - 120) * Datos.equiPush) >= (Datos.getMinimoACobrar() - 550)) {
                    if (spinnerPosition != 0) {
                        email = etEmail1.getText().toString();
                        if (email.contains("@")) {
                            if (email.equals(etEmail2.getText().toString()) && !email.equals("")) {
                                ventanaConfirmar();
                            } else {
                                Toast.makeText(context, Text.errorCorreos, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context, Text.correoErroneo, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, Text.DebesSeleccionarWallet, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // When the balance is too low, the minimum is shown, MainActivity refreshes
                    // its push equivalent, and the screen closes.
                    Toast.makeText(context, Text.satoshiMinimos + (Datos.getMinimoACobrar() - 550) + Text.satoshiMinimos1, Toast.LENGTH_LONG).show();
                    MainActivity.actualizarPushEqui();
                    finish();
                }
            }
        });

    }


    /**
     * Sets estado to a payment date: the current date from Datos.getFechaActual() plus minDiasPago
     * days, moved forward to a Saturday. If that sum already falls on a Saturday, it is kept. If
     * it lands on a Thursday, two days are added. Day and month are not zero-padded, and the month
     * gets 1 added because Calendar months start at 0. If parsing fails, estado keeps its earlier
     * value.
     */
    private void AsignarFecha() {
        try {
            // Fecha de pago: primer sábado tras sumar minDiasPago días a la fecha actual
            DateFormat dateFormatFecha = new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss");
            String fechaActual1 = Datos.getFechaActual();
            Date dateFechaAcual = dateFormatFecha.parse(fechaActual1);
            Calendar calendarFechaActual = Calendar.getInstance();
            calendarFechaActual.setTime(dateFechaAcual);
            calendarFechaActual.add(Calendar.DAY_OF_MONTH, Datos.minDiasPago);
            while (!(calendarFechaActual.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)) {
                calendarFechaActual.add(Calendar.DAY_OF_MONTH, 1);
            }
            if (Text.idioma.equals("ingles")) {
                estado = "PAY-" + calendarFechaActual.get(Calendar.DAY_OF_MONTH) + "/" + (calendarFechaActual.get(Calendar.MONTH) + 1) + "/" + calendarFechaActual.get(Calendar.YEAR);
            } else {
                estado = "PAGO-" + calendarFechaActual.get(Calendar.DAY_OF_MONTH) + "/" + (calendarFechaActual.get(Calendar.MONTH) + 1) + "/" + calendarFechaActual.get(Calendar.YEAR);
            }
        } catch (Exception e) {

        }


    }

    private void EnviarInformacion() {
        // Counts up first and sends only when the count is exactly 1, so the repeated calls
        // AnalizarDatos can make for one confirmation are ignored.
        InfoEnviada++;
        if (InfoEnviada == 1) {

            try {
                conexionBaseDeDatos.setCorreo(email.toLowerCase());
                // The info text is the analysis followed by the ad count, the video count and the
                // payment number, computed as getNumPagos() + 1 - 110.
                conexionBaseDeDatos.setInfo(analisis + "\n#A:" + Datos.getAnuncios() + "#V:" + Datos.getVideos() + "#NP:" + (Datos.getNumPagos() + 1 - 110));
                conexionBaseDeDatos.setNick(Datos.getNick());
                conexionBaseDeDatos.setEstado(estado);
                conexionBaseDeDatos.setValor("" + (Datos.getMinimoACobrar() - 550));
                // The push figure is the amount divided by equiPush; for example 5 / 0.001 gives
                // 5000.0.
                conexionBaseDeDatos.setPush("" + (Datos.getMinimoACobrar() - 550) / Datos.equiPush);
                conexionBaseDeDatos.setWallet("" + Wallets.get(spinnerPosition));
                conexionBaseDeDatos.setIp(Datos.ip);

                // If deducting the truncated push figure would make the balance negative, only an
                // apology toast is shown and no request is sent.
                if (Datos.getSatoshi() - ((int) ((Datos.getMinimoACobrar() - 550) / Datos.equiPush)) < 0) {
                    Toast.makeText(context, Text.disculpaMolestias, Toast.LENGTH_LONG).show();
                } else {
                    new ObtenerDatos().execute();
                }
            } catch (Exception e) {
                // Any exception while preparing the request is shown to the user together with its
                // text.
                Toast.makeText(context, "Error Enc" + e, Toast.LENGTH_LONG).show();
            }
        }
    }

    //********************************* BOTÓN ATRAS  *************************************************

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        // Back closes the screen only while no request is being sent; otherwise the key goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !enviandoInfo) {
            this.finish();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * Not cancelable; "change" only dismisses the dialog so the emails can be edited, and
     * "continue" starts the analysis.
     */
    public void ventanaConfirmar() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(Text.alerta)
                .setMessage(Text.estasSeguroEmail + (Datos.getMinimoACobrar() - 550) + Text.estasSeguroEmail1 + email)
                .setNegativeButton(Text.cambiar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(Text.continuar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressBar5.setVisibility(View.VISIBLE);
                        bRequest.setEnabled(false);
                        enviandoInfo = true;
                        // Resets the send guard so this confirmation can send exactly once.
                        InfoEnviada = 0;
                        new AnalizarDatos().execute();

                    }
                })
                .setCancelable(false)
                .show();


    }


    public void envioCorrecto() {
        String datosCanjeo2 = Text.datosCanjeo;
        // A pending request gets the generic follow-up text; otherwise estado holds the payment
        // date string from AsignarFecha.
        if (estado.equals("PENDIENTE") || estado.equals("PENDING")) {
            datosCanjeo2 += Text.datosCanjeo1;
        } else {
            datosCanjeo2 += estado;
        }
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(Text.felicitaciones)
                .setMessage(datosCanjeo2)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();

    }

    /**
     * Sends the payment request using the parameters EnviarInformacion placed on the shared
     * connection.
     */
    class ObtenerDatos extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... strings) {
            String resultado = "error";
            try {

                jobj = conexionBaseDeDatos.makeHttpRequest(infoDataBase.getCobro());
                // Success only means no exception was thrown; the response body in jobj is not
                // examined.
                resultado = "true";
            } catch (Exception e) {

            }

            return resultado;
        }

        @Override
        protected void onPostExecute(String e) {
            if (e.equals("error")) {
                Toast.makeText(context, Text.disculpaMolestias, Toast.LENGTH_LONG).show();
                progressBar5.setVisibility(View.GONE);
            } else {
                ///////////////////////GUARDAR ESTADO DEL PAGO INFORMADO
                Datos.setSatoshi(Datos.getSatoshi() - ((int) ((Datos.getMinimoACobrar() - 550) / Datos.equiPush)));
                Datos.setValorBase(Datos.getValorBase() - ((int) ((Datos.getMinimoACobrar() - 550) / Datos.equiPush)));
                Datos.setConteoAtras(Datos.getConteoAtras() + ((int) ((Datos.getMinimoACobrar() - 550) / Datos.equiPush)));
                // Sets the next ad and video thresholds 20 and 30 above the new balance, counted
                // in getSatoshi() - 120 terms.
                Datos.setAnuncioEn((Datos.getSatoshi() - 120) + 20);
                Datos.setVideoEn((Datos.getSatoshi() - 120) + 30);
                Datos.setNumPagos(Datos.getNumPagos() + 1);///////SUBIR NUMERO DE PAGOS
                new GuardarDatos().execute();

            }

        }
    }

    class GuardarDatos extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            // EncriptarVariables fills MainActivity.allEnc, which is sent as info here and also
            // written to db.dat in onPostExecute.
            MainActivity.EncriptarVariables(context);
            conexionBaseDeDatos.setInfo(MainActivity.allEnc);
            conexionBaseDeDatos.setNick(Datos.getNick());
            conexionBaseDeDatos.setEmail(Datos.getPass());
            conexionBaseDeDatos.setIp(Datos.ip);

        }

        @Override
        protected String doInBackground(Void... voids) {

            // The ranking value is the current balance plus the sum of "push" over earlier
            // payments; missing or non-numeric entries count as 0. For example, 1180 plus payments
            // of 500 and 300 gives 1980. Any failure here leaves the ranking unset but does not
            // stop the save.
            try {//Suma los push de los pagos anteriores para el ranking
                conexionBaseDeDatos.setNick(Datos.getNick());
                JSONObject jobjPagos = conexionBaseDeDatos.makeHttpRequest(infoDataBase.getObtenerMisPagos());

                int size = 0;
                try {
                    size = jobjPagos.getJSONArray("array").length();
                } catch (JSONException ignored) {
                } catch (Exception ignored) {
                }
                int PushPagos = 0;

                for (int i = 0; i < size; i++) {
                    int pushInt = 0;
                    try {
                        pushInt = Integer.parseInt(jobjPagos.getJSONArray("array").getJSONObject(i).getString("push"));
                    } catch (Exception ignored) {
                    }
                    if (pushInt != 0) {
                        PushPagos = PushPagos + pushInt;
                    }
                }
                int satoshiRanking = (Datos.getSatoshi() - 120) + PushPagos;
                conexionBaseDeDatos.setSatoshiRanking(Integer.toString(satoshiRanking));
            } catch (Exception ignored) {
            }

            String resultado = "error";

            try {
                // If this update throws, "error" is returned and onPostExecute retries.
                conexionBaseDeDatos.makeHttpRequest(infoDataBase.getActualizarUsuarioNuevo());
            } catch (Exception e) {
                return resultado;
            }
            try {//Obtener Datos del usuario
                // Fresh connection objects are used so the parameters left on the shared one do
                // not get mixed into the user upsert.
                ConexionBaseDeDatos conexionBaseDeDatosGetDatosUsuario = new ConexionBaseDeDatos();
                conexionBaseDeDatosGetDatosUsuario.setNick(Datos.getNick());
                JSONObject jobj1 = conexionBaseDeDatosGetDatosUsuario.makeHttpRequest(infoDataBase.getDatosUsuario());
                ConexionBaseDeDatos conexionBaseDeDatosDatosUsuario1 = new ConexionBaseDeDatos();
                // Profile fields are copied from the server record and sent back with the current
                // counters; a missing key throws and counts as an error.
                String id = jobj1.getString("id");
                String fechaReg = jobj1.getString("fecha");
                String lenguaje = jobj1.getString("lenguaje");
                String pais = jobj1.getString("pais");
                String email = jobj1.getString("email");

                conexionBaseDeDatosDatosUsuario1.setId(id);
                conexionBaseDeDatosDatosUsuario1.setFechaReg(fechaReg);
                conexionBaseDeDatosDatosUsuario1.setLenguaje(lenguaje);
                conexionBaseDeDatosDatosUsuario1.setPais(pais);
                conexionBaseDeDatosDatosUsuario1.setEmail(email);

                conexionBaseDeDatosDatosUsuario1.setNick(Datos.getNick());
                // These counters are sent with the same constants subtracted as elsewhere in this
                // screen (52, 120, 35 and 110).
                conexionBaseDeDatosDatosUsuario1.setVar1("" + (Datos.getValorBase() - 52));
                conexionBaseDeDatosDatosUsuario1.setPush("" + (Datos.getSatoshi() - 120));
                conexionBaseDeDatosDatosUsuario1.setAnuncios("" + Datos.getAnuncios());
                conexionBaseDeDatosDatosUsuario1.setVideos("" + Datos.getVideos());
                conexionBaseDeDatosDatosUsuario1.setConteoA("" + Datos.getConteoAtras());
                conexionBaseDeDatosDatosUsuario1.setClicksDia("" + (Datos.getClicksDia() - 35));
                conexionBaseDeDatosDatosUsuario1.setFecha(Datos.getFecha());
                conexionBaseDeDatosDatosUsuario1.setAnuncioEn("" + Datos.getAnuncioEn());
                conexionBaseDeDatosDatosUsuario1.setVideoEn("" + Datos.getVideoEn());
                conexionBaseDeDatosDatosUsuario1.setNickEnc(Datos.getNick());
                conexionBaseDeDatosDatosUsuario1.setEmailEnc(Datos.getPass());
                conexionBaseDeDatosDatosUsuario1.setCodRef(Datos.getCodigoReferido());
                conexionBaseDeDatosDatosUsuario1.setNumPag("" + (Datos.getNumPagos() - 110));
                conexionBaseDeDatosDatosUsuario1.setVideoVisto(Datos.getVideoVisto());
                conexionBaseDeDatosDatosUsuario1.makeHttpRequestString(infoDataBase.getInsertUpdateUsuarioNuevo());

            } catch (Exception e) {
                return resultado;
            }
            // An empty string signals success to onPostExecute.
            return "";
        }

        @Override
        protected void onPostExecute(String e) {

            /////////////////////////////////Guardar y verificar los datos en las variables
            if (e.equals("error")) {
                // Retries while intentos is 0 to 3, which allows up to four more runs; after that,
                // the local file is still written and the success dialog is shown anyway.
                if (intentos <= 3) {
                    intentos++;
                    new GuardarDatos().execute();
                } else {
                    archivo.GuardarArchivo(context, MainActivity.allEnc, "db.dat");
                    envioCorrecto();
                    progressBar5.setVisibility(View.GONE);
                }
            } else {
                // The local save is tried twice. If both attempts fail, no dialog appears and the
                // screen stays open with the bar hidden.
                boolean respuesta = archivo.GuardarArchivo(context, MainActivity.allEnc, "db.dat");
                if (!respuesta) {
                    respuesta = archivo.GuardarArchivo(context, MainActivity.allEnc, "db.dat");
                    if (respuesta) {
                        envioCorrecto();
                        progressBar5.setVisibility(View.GONE);
                    }
                } else {
                    envioCorrecto();
                    progressBar5.setVisibility(View.GONE);

                }
            }
            // Hides the bar on every path, including while a retry is still running.
            progressBar5.setVisibility(View.GONE);

        }
    }

    /////////////////////////////////ASYNCTASK PARA PAGOS  ////////////////////////////////////////////////

    class AnalizarDatos extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            // Only the nick is set before the history request.
            conexionBaseDeDatos.setNick(Datos.getNick());
        }

        @Override
        protected String doInBackground(String... strings) {
            String resultado = "error";
            try {
                // Any exception leaves the result as "error", and the request is then filed
                // without analysis.
                jobj = conexionBaseDeDatos.makeHttpRequest(InfoDataBase.getAnalizarUsuario());
                resultado = "true";
            } catch (Exception e) {
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String resultado) {
            if (resultado.equals("error")) {

                // The request is still sent, marked as not analysed and pending.
                analisis = "SIN ANALISIS";
                estado = "PENDIENTE";
                EnviarInformacion();

            } else {

                // Clears the previous values so the scoring below starts empty.
                estado = "";
                analisis = "";
                List<List<String>> filas = new ArrayList<List<String>>();
                int i;
                try {
                    for (i = 0; i < jobj.getJSONArray("array").length(); i++) {
                        String fecha = jobj.getJSONArray("array").getJSONObject(i).getString("fecha");
                        String nick = jobj.getJSONArray("array").getJSONObject(i).getString("nick");

                        String info = jobj.getJSONArray("array").getJSONObject(i).getString("info");
                        // Each row's hex "info" is decrypted with the IV, key, algorithm and
                        // transformation names stored in string resources, then split on '#'.
                        IvParameterSpec ivspec = new IvParameterSpec(context.getString(R.string.iv).getBytes());
                        byte[] keyBytes = context.getString(R.string.k1).getBytes();
                        SecretKeySpec key = new SecretKeySpec(keyBytes, context.getString(R.string.s1));
                        Cipher cipher = Cipher.getInstance(context.getString(R.string.Cs2));
                        cipher.init(Cipher.DECRYPT_MODE, key, ivspec);
                        byte[] decrypted = cipher.doFinal(ABCDE.hexToBytes(info));
                        String infoDes = new String(decrypted);

                        String[] info1 = infoDes.split("#");

                        // Fields 0, 1, 5 and 12 have constants subtracted. Each row becomes
                        // [fecha, nick, info1[0], info1[1], ...], so row index n holds info1[n-2].
                        // Rows with fewer than 13 fields throw here, and rows with fewer than 15
                        // throw at the get(16) below, which leads to the catch at the end and an
                        // unanalysed request.
                        info1[0] = "" + (Integer.parseInt(info1[0]) - 52);
                        info1[1] = "" + (Integer.parseInt(info1[1]) - 120);
                        info1[5] = "" + (Integer.parseInt(info1[5]) - 35);
                        info1[12] = "" + (Integer.parseInt(info1[12]) - 110);
                        List<String> fila = new ArrayList<String>();
                        fila.add(fecha);
                        fila.add(nick);

                        for (int j = 0; j < info1.length; j++) {
                            fila.add(info1[j]);
                        }
                        filas.add(fila);
                    }

                    int errorTiempo = 0, errorSato = 0,
                            errorMuchoMayor = 0, sato1 = 0,
                            sato2, satoAcum = 0, clicks, satoTotal = 0, satoshi;
                    double tiempoFinal, tiempoRegistro = 0, tiempo2, tiempoTranscurrido, tiempo1 = 0;
                    boolean error = false, errorMuchoMayorBoolean = false;
                    int sumaMuchoMayor = 0;

                    // satoAcum adds up the change in row index 2 between consecutive rows; the
                    // first row only records the starting time.
                    for (int k = 0; k < filas.size(); k++) {
                        sato2 = sato1;
                        sato1 = Integer.parseInt(filas.get(k).get(2));//push
                        int length = filas.get(k).get(16).split(",").length;
                        if (k > 0) {
                            satoAcum = satoAcum + (sato1 - sato2);
                        } else {/////////////////////////GUARDAR LA FECHA SI ES EL PRIMER REGISTRO
                            DateFormat dateFormatFecha = new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss");
                            Calendar calendarFechaActual = Calendar.getInstance();
                            Date fecha = dateFormatFecha.parse(filas.get(k).get(0));
                            calendarFechaActual.setTime(fecha);
                            tiempo1 = calendarFechaActual.getTimeInMillis();
                            tiempoRegistro = tiempo1;
                        }

                        // Loops over row 0's columns only so the body runs once per row, when l is
                        // 4, as long as row 0 has at least five entries.
                        for (int l = 0; l < filas.get(0).size(); l++) {
                            if (l == 4) {

                                try {
                                    satoshi = Integer.parseInt(filas.get(k).get(3));
                                    clicks = Integer.parseInt(filas.get(k).get(2));
                                    int conte = Integer.parseInt(filas.get(k).get(6));


                                    // Adds the running accumulator, not just this row's change;
                                    // for example, changes of 50 and 50 give satoAcum 50 then 100,
                                    // and satoTotal 150.
                                    if (satoAcum > 0) {
                                        satoTotal = satoTotal + satoAcum;
                                    }

                                    // Once the accumulator reaches 200 it is reset, and the time
                                    // since the previous checkpoint is measured. Values above 2000
                                    // count as a large jump. Exactly 200 goes to the consistency
                                    // and time checks, and values from 201 to 2000 pass with no
                                    // check.
                                    if (satoAcum >= 200) {///VALIDAR EL TIEMPO Y EL PUSH POR SEPARADO
                                        int satoAcum1 = satoAcum;
                                        satoAcum = 0;
                                        DateFormat dateFormatFecha = new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss");
                                        Calendar calendarFechaActual = Calendar.getInstance();
                                        Date fecha = dateFormatFecha.parse(filas.get(k).get(0));
                                        calendarFechaActual.setTime(fecha);
                                        tiempo2 = calendarFechaActual.getTimeInMillis();
                                        tiempoTranscurrido = tiempo2 - tiempo1;

                                        if (satoAcum1 > 200) {//SI TIENE MAS DE 200 ACUMULADORES

                                            if (satoAcum1 > 2000) {
                                                sumaMuchoMayor = sumaMuchoMayor + satoAcum1;
                                                errorMuchoMayor++;
                                                errorMuchoMayorBoolean = true;
                                            }
                                        } else {//EL ACUMULADOR DE SATOSHI NO SOBREPASA 200
                                            // The row is consistent when satoshi minus clicks,
                                            // satoshi plus conte minus 100000, and clicks plus
                                            // conte minus 100000 all lie within ±50. For example,
                                            // 1000, 1010 and 99000 give -10, 0 and 10, so the row
                                            // passes.
                                            if (!(((satoshi - clicks) <= 50 && (satoshi - clicks) >= -50) && ((satoshi + conte - 100000) <= 50 && (satoshi + conte - 100000) >= -50) && ((clicks + conte - 100000) <= 50 && (clicks + conte - 100000) >= -50))) {
                                                errorSato++;
                                                error = true;
                                            } else {
                                                // Counts a time error when the checkpoint interval
                                                // is shorter than (getHorasAEsperar() - 10) *
                                                // validacionTiempoTotal milliseconds.
                                                if (tiempoTranscurrido < (Datos.getHorasAEsperar() - 10) * Datos.validacionTiempoTotal) {
                                                    errorTiempo++;
                                                }
                                            }
                                        }
                                        // The next interval is measured from this checkpoint.
                                        tiempo1 = tiempo2;
                                    } else {
                                        if (!(((satoshi - clicks) <= 50 && (satoshi - clicks) >= -50) && ((satoshi + conte - 100000) <= 50 && (satoshi + conte - 100000) >= -50) && ((clicks + conte - 100000) <= 50 && (clicks + conte - 100000) >= -50))) {
                                            errorSato++;
                                            error = true;
                                        } else {
                                            // A consistent row with a negative accumulator is
                                            // reset to 0, so drops do not cancel later gains.
                                            if (satoAcum < 0) {
                                                satoAcum = 0;
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    // A row that fails to parse sends the request without
                                    // analysis; the loop keeps going, and later EnviarInformacion
                                    // calls do nothing because of the send guard.
                                    analisis = "SIN ANALISIS";
                                    estado = "PENDIENTE";
                                    EnviarInformacion();
                                }
                            }
                        }
                    }

                    DateFormat dateFormatFecha = new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss");
                    Calendar calendarFechaActual = Calendar.getInstance();
                    // An empty history makes this index -1 and throws, which leads to the
                    // unanalysed path.
                    Date fecha = dateFormatFecha.parse(filas.get(filas.size() - 1).get(0));

                    calendarFechaActual.setTime(fecha);
                    tiempoFinal = calendarFechaActual.getTimeInMillis();


                    ///////VALIDACIÓN DE TIEMPO
                    int errorSatoTotales = 0, sato200 = satoTotal / 200;
                    // Average time per 200 units must reach validacionTiempoTotal. If satoTotal is
                    // under 200, sato200 is 0 and the double division gives infinity or NaN,
                    // neither of which is below the limit, so the check passes.
                    if (((tiempoFinal - tiempoRegistro) / sato200) < (Datos.validacionTiempoTotal)) {
                        errorSatoTotales++;
                        error = true;
                    }

                    ///Validador errores MuchoMayor
                    int errorMuchoMayorReal = errorMuchoMayor;
                    int numPagados = 0;
                    // Large jumps are excused when their total, minus what claimed referrals pay,
                    // is at most 200 per jump. For example, jumps totalling 4300 with two claims
                    // of 2000 leave 300, which is at most 400, so both counters are cleared. The
                    // error flag set elsewhere is not cleared.
                    if (errorMuchoMayor > 0) {
                        for (i = 0; i < Datos.referidos.size(); i++) {
                            if (Datos.referidos.get(i).estado.equals("RECLAMADO")) {
                                numPagados++;
                            }
                        }
                        int pushPorReferidos = numPagados * Datos.cuantoGanaElQueRefiere;
                        if (sumaMuchoMayor - pushPorReferidos <= errorMuchoMayor * 200) {
                            errorMuchoMayor = 0;
                            errorSatoTotales = 0;
                            errorMuchoMayorBoolean = false;
                        }
                    }
                    //////////////VALIDACIÓN DE ANUNCIOS
                    int anunciosTOTAL = Datos.getAnuncios() + Datos.getVideos() + (numPagados * 200);

                    //////////////FIN DE VALIDACIÓN ANUNCIOS

                    if ((!errorMuchoMayorBoolean && !error) && ((errorSatoTotales <= 0 && errorMuchoMayor <= 0 && errorSato <= 0 && ((errorTiempo / (Datos.getNumPagos() - 110 + 1)) <= 20) && (anunciosTOTAL / (Datos.getNumPagos() - 110 + 1) >= Datos.validacionAnunciosPorPago)))) {
                        analisis = "BIEN\n";
                        analisis = analisis + "#T:" + errorTiempo + "#S:" + errorSato + "#M:" + errorMuchoMayor + "#To:" + errorSatoTotales;
                        if (errorMuchoMayorReal > 0) {
                            analisis = analisis + "#SM:" + sumaMuchoMayor + "#SP" + (numPagados * Datos.cuantoGanaElQueRefiere);
                        }
                        // Only a passing history gets a scheduled Saturday date as its estado.
                        AsignarFecha();
                    } else {
                        // A failing history sends its counters, with estado set to pending in the
                        // user's language.
                        analisis = "T:" + errorTiempo + "#S:" + errorSato + "#M:" + errorMuchoMayor + "#To:" + errorSatoTotales;
                        if (errorMuchoMayorReal > 0) {
                            analisis = analisis + "#SM:" + sumaMuchoMayor + "#SP" + (numPagados * Datos.cuantoGanaElQueRefiere);
                        }
                        if (Text.idioma.equals("ingles")) {
                            estado = "PENDING";
                        } else {
                            estado = "PENDIENTE";
                        }
                    }
                    EnviarInformacion();
                } catch (Exception e) {

                    analisis = "SIN ANALISIS";
                    if (Text.idioma.equals("ingles")) {
                        estado = "PENDING";
                    } else {
                        estado = "PENDIENTE";
                    }
                    EnviarInformacion();
                }
            }

        }
    }

}
