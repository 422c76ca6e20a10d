/*
 * Drives the main captcha screen. On create it loads the user's encrypted data string into Datos,
 * or sends the user back to IngresoActivity when that fails. Each correct captcha in Ganar adds
 * PUSH to Datos, re-encrypts every field into allEnc, writes db.dat and sometimes uploads it.
 * RevisarEspera polls once a second through the handler while the long wait's end in Datos.fecha
 * lies ahead, and resets the day's count once it has passed. Background tasks upload the data with
 * a ranking total and credit referral earnings, and alarms are set for the wait's end and for app
 * notifications.
 */
package com.dalmetix.satoshicaptcha;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmetix.satoshicaptcha.BaseDeDatos.ConexionBaseDeDatos;
import com.dalmetix.satoshicaptcha.BaseDeDatos.InfoDataBase;
import com.dalmetix.satoshicaptcha.Modelos.ObtenerCountryIP;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Main screen: each solved captcha earns PUSH. Between captchas there is a short wait; after the
 * maximum per day a long wait, whose end (wall-clock time) is kept in Datos.fecha.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Hex ciphertext of the whole data string. CargarDatos prefers it over db.dat and
     * EncriptarVariables rewrites it, so EncriptarVariables must run before GuardarEncriptado for
     * the saved state to be current.
     */
    public static String allEnc = "";
    public static AlertDialog alertErrorGuardarMayor;
    /**
     * These are static so actualizarPushEqui can refresh them from other screens. They stay null
     * until this screen's onCreate finds them, which is why actualizarPushEqui checks tvPush
     * first.
     */
    static TextView tvPush, tvUsd;
    static Archivo archivo = new Archivo();

    TextView tvNick, tvCaptcha, tvEspera;
    EditText etCaptcha;
    Button bCaptcha, bMasSatoshi, bRetirar, bCerrarSesion;
    public Context context;

    ConexionBaseDeDatos conexionBaseDeDatos = new ConexionBaseDeDatos();
    InfoDataBase infoDataBase = new InfoDataBase();
    /**
     * The same pattern writes and parses Datos.fecha and the notification dates; a fecha that does
     * not parse counts as no wait.
     */
    DateFormat dateFormatFecha = new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss");
    Handler handler = new Handler();
    Random rand = new Random();
    String captcha = "";
    /**
     * Holds the elapsedRealtime of the last solved captcha (or of the screen's start), which is
     * the base of the short wait. This clock does not move when the wall clock is changed.
     */
    long ultimoCaptcha = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;

        // The display language name is given in the device's own language, so both the Spanish and
        // English spellings are checked.
        String idioma = Locale.getDefault().getDisplayLanguage();
        if (idioma.equals("español") || idioma.equals("Español") || idioma.equals("Spanish") || idioma.equals("spanish"))
            Text.Español(context);
        else
            Text.Ingles(context);

        // Data already loaded by an earlier screen (Datos.datos) is reused. A failed load leaves
        // for IngresoActivity before any view is looked up.
        if (!Datos.datos && !CargarDatos()) {
            Toast.makeText(context, Text.errorObteniendoDatos + " #M1", Toast.LENGTH_LONG).show();
            startActivity(new Intent(context, IngresoActivity.class));
            finish();
            return;
        }

        tvNick = findViewById(R.id.tvNick);
        tvPush = findViewById(R.id.tvPush);
        tvUsd = findViewById(R.id.tvUsd);
        tvCaptcha = findViewById(R.id.tvCaptcha);
        tvEspera = findViewById(R.id.tvEspera);
        etCaptcha = findViewById(R.id.etCaptcha);
        bCaptcha = findViewById(R.id.bCaptcha);
        bMasSatoshi = findViewById(R.id.bMasSatoshi);
        bRetirar = findViewById(R.id.bRetirar);
        bCerrarSesion = findViewById(R.id.bCerrarSesion);

        tvNick.setText(Datos.getNick());
        bMasSatoshi.setText(Text.masSatoshi);
        bRetirar.setText(Text.retirar);
        bCerrarSesion.setText(Text.cerrarSesion);
        actualizarPushEqui();
        NuevoCaptcha();
        ultimoCaptcha = SystemClock.elapsedRealtime(); // the short wait also runs from the screen's start

        bCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the long wait is showing, taps are ignored.
                if (tvEspera.getVisibility() == View.VISIBLE) {
                    return;
                }
                // The short wait is segundosAEsperarCortos minus 10 seconds; for example, 40 gives
                // 30000 ms. A tap that comes too early only shows a toast and keeps the same
                // captcha, while a wrong answer draws a new captcha. The answer is compared
                // ignoring case, so "ab3cd" matches "AB3CD".
                if (SystemClock.elapsedRealtime() - ultimoCaptcha < (Datos.segundosAEsperarCortos - 10) * 1000L) {
                    Toast.makeText(context, Text.sinAnuncios1, Toast.LENGTH_LONG).show();
                } else if (etCaptcha.getText().toString().equalsIgnoreCase(captcha)) {
                    Ganar();
                } else {
                    NuevoCaptcha();
                }
            }
        });

        bMasSatoshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, MasSatoshiActivity.class));
            }
        });

        bRetirar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, PaymentActivity.class));
            }
        });

        bCerrarSesion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // rec.dat, which RegistroActivity fills with the encrypted nick and e-mail, is
                // emptied here; db.dat is not touched.
                archivo.GuardarArchivo(context, "", "rec.dat");
                Datos.DatosPredeterminados();
                IngresoActivity.cerrarSesion1 = true;
                Intent i = new Intent(context, IngresoActivity.class);
                i.putExtra("cerrarSesion", true);
                startActivity(i);
                finish();
            }
        });

        // Runs after the views are bound so that a pending long wait shows at once. The country
        // lookup, the referral task and the notification alarms start after it.
        RevisarEspera();
        ObtenerCountryIP.Run();
        new ObtenerReferidos().execute();
        ProgramarNotificacionesApp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        actualizarPushEqui();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending poll so runnableEspera stops calling RevisarEspera once the screen is
        // gone.
        handler.removeCallbacks(runnableEspera);
    }

    // Loads the user's data string (from allEnc, else db.dat) into Datos
    private boolean CargarDatos() {
        // Decrypts with the same resource settings that ABCDE.Enc uses, so the input must be hex
        // that Enc produced. Splitting with limit -1 keeps empty fields, such as an empty fecha,
        // so every index stays in place. Any decrypt, parse or missing-field error returns false
        // and leaves Datos.datos false.
        try {
            String input = allEnc;
            if (input == null || input.equals(""))
                input = archivo.LeerArchivo(context, "db.dat");

            IvParameterSpec ivspec = new IvParameterSpec(context.getString(R.string.iv).getBytes());
            SecretKeySpec key = new SecretKeySpec(context.getString(R.string.k1).getBytes(), context.getString(R.string.s1));
            Cipher cipher = Cipher.getInstance(context.getString(R.string.Cs2));
            cipher.init(Cipher.DECRYPT_MODE, key, ivspec);
            String[] datos = new String(cipher.doFinal(ABCDE.hexToBytes(input))).split("#", -1);

            // Indexes 0 to 14 follow the order EncriptarVariables writes them in, so a new field
            // has to be added in both places. Fields are set one by one, so a failure part-way
            // leaves the earlier ones already set.
            Datos.setValorBase(Integer.parseInt(datos[0]));
            Datos.setSatoshi(Integer.parseInt(datos[1]));
            Datos.setAnuncios(Integer.parseInt(datos[2]));
            Datos.setVideos(Integer.parseInt(datos[3]));
            Datos.setConteoAtras(Integer.parseInt(datos[4]));
            Datos.setClicksDia(Integer.parseInt(datos[5]));
            Datos.setFecha(datos[6]);
            Datos.setAnuncioEn(Integer.parseInt(datos[7]));
            Datos.setVideoEn(Integer.parseInt(datos[8]));
            Datos.setNick(datos[9]);
            Datos.setPass(datos[10]);
            Datos.setCodigoReferido(datos[11]);
            Datos.setNumPagos(Integer.parseInt(datos[12]));
            Datos.setVideoVisto(datos[13]);
            Datos.setCodigosUsados(datos[14]);
            // allEnc is replaced only after every field has parsed.
            allEnc = input;
            Datos.datos = true;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Joins the fifteen fields with '#', each followed by one, so a split with -1 gives a
     * sixteenth, empty part that CargarDatos never reads. If encryption fails, allEnc keeps its
     * previous value.
     */
    public static void EncriptarVariables(Context context) {
        String datos = Datos.getValorBase() + "#" + Datos.getSatoshi() + "#" + Datos.getAnuncios() + "#" + Datos.getVideos() + "#"
                + Datos.getConteoAtras() + "#" + Datos.getClicksDia() + "#" + Datos.getFecha() + "#" + Datos.getAnuncioEn() + "#"
                + Datos.getVideoEn() + "#" + Datos.getNick() + "#" + Datos.getPass() + "#" + Datos.getCodigoReferido() + "#"
                + Datos.getNumPagos() + "#" + Datos.getVideoVisto() + "#" + Datos.getCodigosUsados() + "#";
        try {
            allEnc = ABCDE.Enc(datos);
        } catch (Exception e) {
        }
    }

    /**
     * Writes allEnc, not Datos. A failed write shows an alert, and any exception from building or
     * showing that alert is swallowed.
     */
    public static void GuardarEncriptado(Context context) {
        if (!archivo.GuardarArchivo(context, allEnc, "db.dat")) {
            try {
                alertErrorGuardarMayor = new AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(Text.alerta)
                        .setMessage(Text.noSePudoGuardar)
                        .setPositiveButton("Ok", null)
                        .show();
            } catch (Exception e) {
            }
        }
    }

    public static void actualizarPushEqui() {
        if (tvPush != null) {
            // Shows satoshi minus 120 as PUSH, plus its USD value at equiPush. For example,
            // satoshi 620 with equiPush 0.0001 shows "500 PUSH" and "0.0500 USD". The format uses
            // the default locale, so the decimal mark may be a comma.
            int push = Datos.getSatoshi() - 120;
            tvPush.setText(push + " PUSH");
            tvUsd.setText(String.format("%.4f", push * Datos.equiPush) + " USD");
        }
    }

    public void NuevoCaptcha() {
        // The pool has 32 symbols, without I, O, 0 or 1, and five are drawn at random.
        String letras = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        captcha = "";
        for (int i = 0; i < 5; i++) {
            captcha += letras.charAt(rand.nextInt(letras.length()));
        }
        tvCaptcha.setText(captcha);
        etCaptcha.setText("");
    }

    public void Ganar() {
        // Each captcha earns pushXCadaCaptcha minus 10. An upload is due when the shown balance
        // crosses a multiple of guardarEnNubeCada, which must be non-zero because it divides. For
        // example, with cada 100, a balance going from 95 to 103 gives 0 then 1, so it uploads.
        int push = Datos.getPushXCadaCaptcha() - 10;
        int cada = Datos.getGuardarEnNubeCada();
        boolean guardarEnNube = (Datos.getSatoshi() - 120) / cada != (Datos.getSatoshi() - 120 + push) / cada;

        // valorBase and satoshi rise, and conteoAtras falls, by the same amount, just as in
        // ObtenerReferidos and RegistroActivity.
        Datos.setValorBase(Datos.getValorBase() + push);
        Datos.setSatoshi(Datos.getSatoshi() + push);
        Datos.setConteoAtras(Datos.getConteoAtras() - push);
        Datos.setClicksDia(Datos.getClicksDia() + 1);
        ultimoCaptcha = SystemClock.elapsedRealtime();

        // The day's count is clicksDia minus 35, and RevisarEspera resets clicksDia to 35, so a
        // new day counts from 0. The long wait starts when the count reaches maxPorDia minus 200;
        // with 250, that is the 50th captcha. It ends after horasAEsperar minus 10 times 60000 ms,
        // so 70 gives 60 minutes, and it forces an upload.
        int clicks = Datos.getClicksDia() - 35;
        if (clicks >= Datos.getMaxPorDia() - 200) {
            Datos.setFecha(dateFormatFecha.format(new Date(System.currentTimeMillis() + (Datos.getHorasAEsperar() - 10) * 60000L)));
            Toast.makeText(context, Text.maximoPorDia, Toast.LENGTH_LONG).show();
            ProgramarAlarma();
            guardarEnNube = true;
        }
        // Encrypt, write db.dat, refresh the labels, then upload, because GuardarDatos reads
        // allEnc in onPreExecute.
        EncriptarVariables(context);
        GuardarEncriptado(context);
        actualizarPushEqui();
        if (guardarEnNube)
            new GuardarDatos().execute();

        // Every mostrarSeguridadCadaXClicksDia-th captcha of the day opens the security screen.
        // Otherwise the first own ad whose cadaXAnuncio divides the count opens, receiving its
        // index. For example, with 5 and ads of 3 and 4, count 6 opens ad 0 and count 10 opens
        // security.
        if (clicks % Datos.mostrarSeguridadCadaXClicksDia == 0) {
            startActivity(new Intent(context, ActivitySeguridad.class));
        } else {
            for (int i = 0; i < Datos.anunciosPersonales.size(); i++) {
                if (clicks % Datos.anunciosPersonales.get(i).cadaXAnuncio == 0) {
                    Intent intent = new Intent(context, ActivityAnunciosPersonales.class);
                    intent.putExtra("anuncio", i);
                    startActivity(intent);
                    break;
                }
            }
        }
        NuevoCaptcha();
        // Comes last so that a long wait set just above shows at once and blocks taps.
        RevisarEspera();
    }

    // Shows the time left of the long wait; when it is over the captchas count afresh
    private final Runnable runnableEspera = new Runnable() {
        public void run() {
            RevisarEspera();
        }
    };

    public void RevisarEspera() {
        // Removing any pending poll first keeps at most one queued, however often this is called.
        handler.removeCallbacks(runnableEspera);
        long restante = 0;
        try {
            // A missing or unparsable fecha leaves restante at 0, which takes the no-wait branch.
            restante = dateFormatFecha.parse(Datos.getFecha()).getTime() - System.currentTimeMillis();
        } catch (Exception e) {
        }
        if (restante > 0) {
            tvEspera.setVisibility(View.VISIBLE);
            // Minutes are rounded up: 90000 ms gives 2, and 59999 ms gives 1.
            tvEspera.setText(Text.infoEsperar + "\n" + (restante / 60000 + 1) + Text.minutos);
            handler.postDelayed(runnableEspera, 1000);
        } else {
            tvEspera.setVisibility(View.GONE);
            // Runs once per wait's end: clearing fecha stops it repeating, and setting clicksDia
            // to 35 brings the day's count to 0.
            if (!Datos.getFecha().equals("")) {
                Datos.setFecha("");
                Datos.setClicksDia(35);
                EncriptarVariables(context);
                GuardarEncriptado(context);
            }
        }
    }

    public void ProgramarAlarma() {
        try {
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // Uses request code 0 with FLAG_UPDATE_CURRENT, so each new wait replaces the earlier
            // alarm for OnAlarmReceive. Any error is ignored.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, OnAlarmReceive.class), PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.set(AlarmManager.RTC_WAKEUP, dateFormatFecha.parse(Datos.getFecha()).getTime(), pendingIntent);
        } catch (Exception e) {
        }
    }

    public void ProgramarNotificacionesApp() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        for (NotificacionesApp notificacion : Datos.notificacionesApp) {
            // Each alarm fires at the notification's fecha plus its millis, or now if fecha does
            // not parse. Its id is the request code, so alarms replace one another only when ids
            // repeat.
            long cuando = System.currentTimeMillis();
            try {
                cuando = dateFormatFecha.parse(notificacion.getFecha()).getTime() + notificacion.getMillis();
            } catch (Exception e) {
            }
            Intent intent = new Intent(context, OnAlarmReceiveNotificationApp.class);
            intent.putExtra("id", notificacion.getId());
            intent.putExtra("titulo", notificacion.getTitulo());
            intent.putExtra("texto", notificacion.getTexto());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificacion.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.set(AlarmManager.RTC_WAKEUP, cuando, pendingIntent);
        }
    }

    // Sends the user's data string and ranking to the server, as PaymentActivity.GuardarDatos does
    class GuardarDatos extends AsyncTask<Void, String, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the request. The e-mail slot is filled from
            // Datos.getPass().
            conexionBaseDeDatos.setInfo(allEnc);
            conexionBaseDeDatos.setNick(Datos.getNick());
            conexionBaseDeDatos.setEmail(Datos.getPass());
            conexionBaseDeDatos.setIp(Datos.ip);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // The ranking sent is the shown balance plus the PUSH of all the user's payments
                // held on the server. For example, satoshi 620 with payments of 200 and 300 sends
                // 1000. Any failure returns "error".
                int pushPagos = 0;
                JSONObject jobjPagos = conexionBaseDeDatos.makeHttpRequest(infoDataBase.getObtenerMisPagos());
                for (int i = 0; i < jobjPagos.getJSONArray("array").length(); i++) {
                    pushPagos += Integer.parseInt(jobjPagos.getJSONArray("array").getJSONObject(i).getString("push"));
                }
                conexionBaseDeDatos.setSatoshiRanking("" + (Datos.getSatoshi() - 120 + pushPagos));
                conexionBaseDeDatos.makeHttpRequest(infoDataBase.getActualizarUsuarioNuevo());
                return "true";
            } catch (Exception e) {
                return "error";
            }
        }
    }

    // Reads the referrals; each one that reached Datos.pagarALos PUSH pays the referrer once
    class ObtenerReferidos extends AsyncTask<Void, String, Integer> {
        /**
         * Filled on the background thread and copied into Datos.referidos only in onPostExecute,
         * on the main thread.
         */
        ArrayList<Referido> referidos = new ArrayList<>();

        @Override
        protected Integer doInBackground(Void... voids) {
            // The connection is reused: its nick switches to each paid referral's nick for the
            // update. Two qualifying referrals at a cuantoGanaElQueRefiere of 100 earn 200. An
            // error part-way keeps the referrals and the sum gathered so far.
            int ganado = 0;
            try {
                ConexionBaseDeDatos conexion = new ConexionBaseDeDatos();
                conexion.setNick(Datos.getNick());
                JSONObject jobj = conexion.makeHttpRequest(infoDataBase.getVerReferidos());
                for (int i = 0; i < jobj.getJSONArray("array").length(); i++) {
                    JSONObject fila = jobj.getJSONArray("array").getJSONObject(i);
                    Referido referido = new Referido(fila.getString("fecha"), fila.getString("nick"), fila.getString("estado"), fila.getString("satoshi"));
                    if (!referido.estado.equals("RECLAMADO") && !referido.estado.equals("VERIFICAR")
                            && Integer.parseInt(referido.satoshi) >= Datos.pagarALos) {
                        conexion.setNick(referido.nick);
                        conexion.setReferido(Datos.getNick());
                        conexion.setEstado("RECLAMADO");
                        conexion.makeHttpRequest(infoDataBase.getActualizarReferido());
                        referido.estado = "RECLAMADO";
                        ganado += Datos.cuantoGanaElQueRefiere;
                    }
                    referidos.add(referido);
                }
            } catch (Exception e) {
            }
            return ganado;
        }

        @Override
        protected void onPostExecute(Integer ganado) {
            // The list is replaced even after an error, and earnings are credited and saved the
            // same way Ganar does it.
            Datos.referidos.clear();
            Datos.referidos.addAll(referidos);
            if (ganado > 0) {
                Datos.setValorBase(Datos.getValorBase() + ganado);
                Datos.setSatoshi(Datos.getSatoshi() + ganado);
                Datos.setConteoAtras(Datos.getConteoAtras() - ganado);
                EncriptarVariables(context);
                GuardarEncriptado(context);
                actualizarPushEqui();
                Toast.makeText(context, Text.nuevosReferidos + ganado + " PUSH", Toast.LENGTH_LONG).show();
            }
        }
    }
}
