/*
 * Splash activity that controls entry into the app. It asks for location and storage permission,
 * checks the network and reads Firebase Remote Config. It then runs three background tasks that
 * download app settings, in-house ads and notices into the shared Datos class. The static counter
 * numAsyncTask counts finished tasks. When Finaliza sees the third one, it waits out the rest of
 * the minimum splash time, shows the logo interstitial if one is loaded, and then opens
 * MainActivity or IngresoActivity according to the stored-login check made in Inicializar. Each
 * failure path ends in a non-cancelable dialog whose retry button calls Inicializar again.
 */
package com.dalmetix.satoshicaptcha;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dalmetix.satoshicaptcha.BaseDeDatos.ConexionBaseDeDatos;
import com.dalmetix.satoshicaptcha.BaseDeDatos.InfoDataBase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.json.JSONException;
import org.json.JSONObject;

public class LogoActivity extends AppCompatActivity {

    public AdRequest adRequestLogo;
    /**
     * The unit id of this interstitial is set only in ObtenerDatos.onPostExecute, so it cannot
     * load before the server settings arrive. Closing it triggers cambiarActivity.
     */
    private InterstitialAd mInterstitialAdLogo;

    /**
     * Set to this in onCreate. The dialogs, file reads and background tasks all use it.
     */
    public Context context;

    /**
     * alertaInternet is cancelled before a new connection dialog is built. Each retry button
     * cancels the other dialog inside a try block, because either one may still be null.
     */
    AlertDialog alertaServidorNoResponde, alertaInternet;
    /**
     * Last known location, passed to the ad request. It stays null when the lookup throws
     * SecurityException.
     */
    Location location;

    //EstaticasLogo
    public static String version="", mantenimiento="", dia="", fecha="", maxPorDia = "", horasEsperar = "", minAnuncio = "", minVideo = "", tiempoAntesMostrarAnuncio = "", guardarEnNubeCada = "", ganaElQueRefiere = "", minACobrar = "",
     pagarALos = "", mostrarRanking = "", seguridadCada = "", link1 = "", linkDestino = "", nombreBoton = "", equiPush = "", host= "", usdtoBtcOnline = "", mostrarNativo = "", wallets = "",
            pushXCadaCaptcha = "", minutosAEsperarLargos = "", segundosAEsperarCortos = "", verificarVPN = "";
    /**
     * Set by Inicializar from the stored credentials. cambiarActivity reads it to choose
     * MainActivity (true) or IngresoActivity (false).
     */
    public static boolean recordarB = false;
    /**
     * infoMensaje is filled from entry 27 of the settings array by ObtenerDatos, then copied into
     * Datos.infoMensaje.
     */
    public static String tiempoAAcortar = "", infoMensaje = "";

    /**
     * Raw strings from ObtenerDatos, each read from a fixed index of the server "array".
     * onPostExecute parses or copies them into Datos.
     */
    public static String tiempoLogoMain = "", AdmobId = "", Admob_Intertitial1 = "", Admob_Intertitial2 = "", Admob_Intertitial3 = "", Admob_Banner = "", Admob_Video2 = "", Admob_LuegoPantallaLogo = "",
                            Admob_MasSatoshi = "", Admob_Video1 = "", Admob_Video3 = "", chartboost = "", validacionTiempoTotal ="", validacionAnunciosPorPago = "";

    /**
     * Entries 28 and 29 of the settings array, copied to Datos.registro and
     * Datos.aeServInterticialPLC.
     */
    public static String registro = "", interticialAeserPLC = "";

    /**
     * Static count of background tasks that have reached Finaliza. It is reset to 0 in
     * obtenerDatosFirebase and again just before the three tasks start, so each round counts from
     * zero toward the threshold of three.
     */
    public static int numAsyncTask = 0;

    /**
     * Created on the UI thread, so the delayed runnable runs there and can show dialogs or start
     * activities.
     */
    Handler handler = new Handler();
    int diaDelMes = 0;

    /**
     * Taken in onCreate. Finaliza subtracts it to know how long the splash has already been on
     * screen.
     */
    long startTime;

    //Databasese
    ConexionBaseDeDatos conexionBaseDeDatos = new ConexionBaseDeDatos();
    /**
     * Each request uses its own connection object: the one above serves the BTC price, 1 the
     * settings, 2 the in-house ads and 3 the notifications.
     */
    ConexionBaseDeDatos conexionBaseDeDatos1 = new ConexionBaseDeDatos();
    ConexionBaseDeDatos conexionBaseDeDatos2 = new ConexionBaseDeDatos();
    ConexionBaseDeDatos conexionBaseDeDatos3 = new ConexionBaseDeDatos();
    ConexionBaseDeDatos conexionBaseDeDatos4 = new ConexionBaseDeDatos();
    InfoDataBase infoDataBase = new InfoDataBase();
    Archivo archivo = new Archivo();

    /**
     * Counts permissions confirmed as granted, either in onCreate or in
     * onRequestPermissionsResult. Startup continues only when it reaches numeroDePermisosTotales.
     */
    public int numeroDePermisos = 0;
    public int numeroDePermisosTotales = 2;  //Cuantos permisos hay en total

    Button bAdmin;

    /**
     * Seconds that a fetched Remote Config result may be served from cache before fetch goes back
     * to the server.
     */
    long cacheExpiration = 900; //15 min
    private FirebaseRemoteConfig mFirebaseRemoteConfig;


    /**
     * Opens the next screen and finishes the splash, so back does not return here. It is called
     * from the ad's onAdClosed, or directly by the runnable when no ad is loaded. The "info" extra
     * is added only on the IngresoActivity path.
     */
    public void cambiarActivity(){
        if(recordarB) {
            Intent i = new Intent(context, MainActivity.class);
            startActivity(i);
            finish();
        }else {
            Intent i = new Intent(context, IngresoActivity.class);
            i.putExtra("info", true);
            startActivity(i);
            finish();
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before any other app code runs. This is needed on
        // Android versions without native multidex support.
        MultiDex.install(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Called first, so the Datos defaults are in place before any later step of this activity
        // reads or overwrites them.
        Datos.DatosPredeterminados();
        context = this;
        startTime = System.currentTimeMillis();

        // The lookup can throw SecurityException when location permission is missing. The
        // exception is swallowed and location stays null.
        try {
            location = UtilLocation.getLastKnownLoaction(true, context);
        }
        catch (SecurityException securityException) {}

        mInterstitialAdLogo = new InterstitialAd(this);
        // Closing the logo ad is one of the two ways to reach cambiarActivity.
        mInterstitialAdLogo.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                cambiarActivity();
            }
        });

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears any notifications this app posted earlier.
        notificationManager.cancelAll();



        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        bAdmin = (Button) findViewById(R.id.button3);
        bAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Datos.datos = true;
            }
        });

        //Idioma
        String idioma = Locale.getDefault().getDisplayLanguage();
        // getDisplayLanguage names the language in the device's own language, so a Spanish locale
        // reports "español". Any of the four spellings selects the Spanish texts; anything else
        // selects English.
        if(idioma.equals("español") || idioma.equals("Español") || idioma.equals("Spanish") || idioma.equals("spanish"))
            Text.Español(context);
        else
            Text.Ingles(context);


        // Reset so that a recreated activity counts permissions again from zero.
        numeroDePermisos = 0;

        // A missing permission only opens the explanation dialog. The count grows later in
        // onRequestPermissionsResult, once the user grants it.
        if(!(ContextCompat.checkSelfPermission(LogoActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED))
            AlertaPermisos(1);
        else
            numeroDePermisos += 1;

        if(!(ContextCompat.checkSelfPermission(LogoActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)){
            // Without storage permission, rec.dat and dat.dat are written empty before the request
            // is made.
            archivo.GuardarArchivo(context, "", "rec.dat");
            archivo.GuardarArchivo(context, "", "dat.dat");
            AlertaPermisos(2);
        }else
            numeroDePermisos += 1;

        // Startup continues from here only if both permissions were already granted; otherwise
        // onRequestPermissionsResult takes over. With no network, connection dialog 1 is shown
        // instead.
        if(numeroDePermisos >= numeroDePermisosTotales){
            if(isNetworkAvailable()){
                Inicializar();
            }else
                ventanaConexion(1);
        }
    }


    /**
     * Starts the Remote Config fetch, which returns at once and continues in its listener. It then
     * decides recordarB synchronously from the two encrypted files. The listener and the later
     * tasks post back to the UI thread after this method returns, so recordarB is settled before
     * cambiarActivity can read it.
     */
    public void Inicializar(){
        obtenerDatosFirebase();
        ABCDE.init(context);

        try {
            // rec.dat holds the remembered login as hex text. When the file is null or empty,
            // nothing below runs and recordarB keeps its current value.
            String recordar = archivo.LeerArchivo(context, "rec.dat");

            if(recordar != null && !recordar.equals("")) {
                // The key, the IV and the cipher transformation all come from string resources.
                // The same setup is repeated for db.dat and for the ad codes.
                IvParameterSpec ivspec = new IvParameterSpec(context.getString(R.string.iv).getBytes());

                byte[] keyBytes = context.getString(R.string.k1).getBytes();
                SecretKeySpec key = new SecretKeySpec(keyBytes, context.getString(R.string.s1));

                Cipher cipher = Cipher.getInstance(context.getString(R.string.Cs2));
                cipher.init(Cipher.DECRYPT_MODE, key, ivspec);

                // The file text goes through ABCDE.hexToBytes before decryption. A bad hex string
                // or a padding error throws and lands in the catch below.
                byte[] decrypted = cipher.doFinal(ABCDE.hexToBytes(recordar));

                String cred = new String(decrypted);

                // The decrypted text is split as "nick#pass". Without a '#', the [1] access throws
                // and both files are cleared.
                String nick = cred.split("#")[0];
                String pass = cred.split("#")[1];

                String datos;
                // db.dat is decrypted the same way and split on '#'. Field 9 is compared with the
                // nick and field 10 with the password.
                datos = archivo.LeerArchivo(context, "db.dat");

                ivspec = new IvParameterSpec(context.getString(R.string.iv).getBytes());

                keyBytes = context.getString(R.string.k1).getBytes();
                key = new SecretKeySpec(keyBytes, context.getString(R.string.s1));

                cipher = Cipher.getInstance(context.getString(R.string.Cs2));
                cipher.init(Cipher.DECRYPT_MODE, key, ivspec);

                decrypted = cipher.doFinal(ABCDE.hexToBytes(datos));

                datos = new String(decrypted);  //Valores de la contraseña encontrada


                // A match on either field is enough to set recordarB.
                if(nick.equals(datos.split("#")[9]) || pass.equals(datos.split("#")[10]))
                    recordarB = true;
                else
                    recordarB = false;

                // If field 10 has no '@', recordarB is turned off again, even after a match.
                if(!datos.split("#")[10].contains("@")) //Si es no existe el @ en el correo, osea no es un correo
                    recordarB = false;

            }


         } catch (Exception e) {
                // Any failure here (missing file, bad hex, decryption error, too few fields)
                // empties both files, so the next start skips the check, and this start goes to
                // IngresoActivity.
                archivo.GuardarArchivo(context, "", "db.dat");
                archivo.GuardarArchivo(context, "", "rec.dat");
                recordarB = false;
          }
    }

    public void loadIntertitialAdLogo() {
        // Skips the request if an ad is already loaded. It is called only after ObtenerDatos sets
        // the unit id.
        if (!mInterstitialAdLogo.isLoaded()) {
            // location may be null here. The test-device id makes that one device receive test
            // ads.
            adRequestLogo = new AdRequest.Builder()
                    .setLocation(location)
                    .addTestDevice("E285F8076BE3C396FB8970057F8E8189")
                    .build();
            mInterstitialAdLogo.loadAd(adRequestLogo);
        }
    }

    /**
     * Fetches Remote Config. On success it either shows maintenance, asks for an update, or starts
     * the three data tasks. A failed fetch shows connection dialog 9.
     */
    public void obtenerDatosFirebase(){

        numAsyncTask = 0;

        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Makes the fetched values the ones getString returns. Without this
                            // call, the reads below would still see the previously active set.
                            mFirebaseRemoteConfig.activateFetched();
                            mantenimiento = mFirebaseRemoteConfig.getString("mantenimiento");
                            version = mFirebaseRemoteConfig.getString("version");

                            // ObtenerDatos reads Datos.urlPrecioBtc, so the host and URLs are
                            // stored here before the tasks start.
                            Datos.setHost(mFirebaseRemoteConfig.getString("host"));
                            Datos.urlPrecioBtc = mFirebaseRemoteConfig.getString("urlPrecioBtc");
                            Datos.urlPais = mFirebaseRemoteConfig.getString("urlPais");
                            // "diasMinPago" must be an integer string, otherwise parseInt throws.
                            Datos.minDiasPago = Integer.parseInt(mFirebaseRemoteConfig.getString("diasMinPago"));

                            // Only the exact string "false" counts as no maintenance. Any other
                            // value shows the maintenance window.
                            if(mantenimiento.equals("false"))
                                if(estaActualizadoVersion().equals("true")) {
                                    InfoDataBase.init(context);
                                    ObtenerIP.Run();
                                    // Zeroed right before execute, so all three tasks below count
                                    // toward the same total of three.
                                    numAsyncTask = 0;
                                    new ObtenerDatos().execute();
                                    new ObtenerAnunciosPropios().execute();
                                    new ObtenerNotificacionesApp().execute();
                                }else{
                                    if(estaActualizadoVersion().equals("false"))
                                        ventanaVersion();
                                    else
                                        ventanaConexion(10);
                                }
                            else{
                                Ventanas.ventanaMantenimiento(LogoActivity.this);
                            }

                        } else
                            ventanaConexion(9);
                    }
                });
    }



    /**
     * Compares the installed versionName with the Remote Config "version" read just before, using
     * Maven version ordering. It returns a string so that a third outcome, "error", can mark any
     * failure. Parts are compared as numbers: installed "1.2.10" against minimum "1.2.9" is not
     * older, giving "true"; "1.2" against "1.3" gives "false".
     */
    public String estaActualizadoVersion() {
        String s = "error";

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);

            String celVersion = info.versionName;

            // Stores the installed version in Datos as a side effect, even if the comparison fails
            // afterwards.
            Datos.versionApp = celVersion;

            DefaultArtifactVersion minVersion = new DefaultArtifactVersion(version);
            DefaultArtifactVersion celVersionArtifact = new DefaultArtifactVersion(celVersion);

            if (celVersionArtifact.compareTo(minVersion) < 0)
                s = "false";
            else
                s = "true";

        }catch (Exception e){
            s = "error";
        }

        return s;
    }

    /**
     * Called on the UI thread once per finished task, and acts only when the third call arrives.
     * ObtenerNotificacionesApp calls it whatever its result, but ObtenerDatos and
     * ObtenerAnunciosPropios call it only on success. So three is reached only when both of those
     * succeeded.
     */
    public void Finaliza(){
        numAsyncTask += 1;

        if(numAsyncTask >= 3){
            if(!checkVPN()) {
                // Pads the splash up to Datos.tiempoLogoMain milliseconds. With 3000 and 1200
                // already elapsed, the wait is 1800. With 3500 elapsed it drops to 1 ms.
                long millis = System.currentTimeMillis() - startTime;
                if (millis < Datos.tiempoLogoMain)
                    millis = Datos.tiempoLogoMain - millis;
                else
                    millis = 1;

                // Removing any pending copy first means a repeated call does not queue a second
                // exit.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, millis);
           }else
                ventanaVPN();
        }
    }

    /**
     * Runs on the UI thread after the splash delay and removes its own pending copies. If the ad
     * is loaded it shows it and leaves cambiarActivity to onAdClosed; otherwise it switches
     * screens directly.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            handler.removeCallbacks(runnable);

            if (mInterstitialAdLogo.isLoaded()) {
                mInterstitialAdLogo.show();
            } else {
                cambiarActivity();
            }

        }
    };

    /**
     * Non-cancelable update prompt. The update button opens the store page through the market
     * scheme, falling back to the web page when no app handles it. The exit button just finishes.
     */
    public void ventanaVersion(){
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(Text.actualizar)
                .setMessage(Text.nuevaVersion + " " + Text.recomendacionActualizacion)
                .setNegativeButton(Text.actualizar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final String appPackageName = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            finish();
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            finish();
                        }
                    }
                })
                .setPositiveButton(Text.salir, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();

                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Connection error dialog that shows the index in its message, so each failing step can be
     * told apart: 1 no network at start, 2 bad settings values, 3 settings request failed, 5 ads
     * request failed, 7 or 8 still offline on retry, 9 Remote Config fetch failed, 10 version
     * check error.
     */
    public void ventanaConexion(int index) {
        // The earlier dialog is cancelled so that repeated failures do not stack up dialogs.
        try {
            if (alertaInternet != null)
                if (alertaInternet.isShowing())
                    alertaInternet.cancel();
        } catch (Exception e) {
        }

        alertaInternet = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(Text.sinConexion)
                .setMessage(Text.revisar + " (" + index + ")")
                .setNegativeButton(Text.reitentar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry first closes any server-timeout dialog. It then re-checks the
                        // network and the VPN before calling Inicializar, which restarts the whole
                        // chain.
                        try {
                            alertaServidorNoResponde.cancel();
                        } catch (Exception e) {
                        }
                        if (!isNetworkAvailable())
                            ventanaConexion(7);
                        else {
                            if (checkVPN())
                                ventanaVPN();
                            else
                                Inicializar();
                        }
                    }
                })
                .setPositiveButton(Text.salir, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();

                    }
                })
                .setCancelable(false)
                .show();
    }


    /**
     * Shown when Finaliza finds an active VPN while the check is enabled. Retry runs the same
     * checks as the connection dialog, so this dialog comes back until the VPN is off.
     */
    public void ventanaVPN(){
        new AlertDialog.Builder(this)
                 .setIcon(android.R.drawable.ic_dialog_alert)
                 .setTitle("VPN")
                 .setMessage(Text.textoVPN)
                 .setNegativeButton(Text.reitentar, new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int which) {
                         try {
                             alertaServidorNoResponde.cancel();
                         } catch (Exception e) { }
                         if(!isNetworkAvailable())
                             ventanaConexion(7);
                         else {
                             if(checkVPN())
                                 ventanaVPN();
                             else
                                Inicializar();
                         }
                     }
                 })
                 .setPositiveButton(Text.salir, new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int which) {
                         finish();
                     }
                 })
                 .setCancelable(false)
                 .show();
    }

    /**
     * Shown when the ad list comes back as invalid JSON. Retry skips the VPN check and goes
     * straight to Inicializar when a network is available.
     */
    public void AlertaTiempoAgotado(){
        alertaServidorNoResponde = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Ups")
                .setMessage(Text.servidorNoResponde)
                .setNegativeButton(Text.reitentar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            alertaInternet.cancel();
                        } catch (Exception e) {
                        }
                        if (!isNetworkAvailable())
                            ventanaConexion(8);
                        else {
                            Inicializar();
                        }
                    }
                })
                .setPositiveButton(Text.salir, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();

                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Non-cancelable notice whose only button closes the activity.
     */
    public void ventanaEmulador(){
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Ups!")
                .setMessage(Text.esEmulador)
                .setPositiveButton(Text.salir, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Reports an active or connecting VPN only when Datos.verificarVPN is exactly "true"; with any
     * other value it returns false without asking the system. If no VPN network info exists, the
     * call throws and the catch returns false.
     */
    private boolean checkVPN(){

        boolean connected = false;

        if(Datos.verificarVPN.equals("true")) {
            try {
                ConnectivityManager connec = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                connected = connec.getNetworkInfo(ConnectivityManager.TYPE_VPN).isConnectedOrConnecting();
            } catch (Exception e) {
                connected = false;
            }
        }

        return connected;
    }

    /**
     * True only for an active network that reports itself as connected. Whether the internet is
     * actually reachable is not tested.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }



    /**
     * Explains why permissions are needed, then OK requests permission 1 (location) or 2
     * (storage). The same number is used as the request code, so onRequestPermissionsResult can
     * match it. Both dialogs can be open at once when both permissions are missing.
     */
    public void AlertaPermisos(final int permiso){
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(Text.permisos)
                .setMessage(Text.importanciaPermisos)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if(permiso == 1)
                            ActivityCompat.requestPermissions(LogoActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                        else if(permiso == 2)
                            ActivityCompat.requestPermissions(LogoActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:  {
                // An empty grantResults array means the request was interrupted, and it is handled
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    numeroDePermisos = numeroDePermisos+1;
                    if(numeroDePermisos >= numeroDePermisosTotales){
                        if(isNetworkAvailable()){
                            Inicializar();
                        }else
                            ventanaConexion(1);
                    }

                }else{
                    Toast.makeText(context, Text.permisoUbicacion, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }break;
            case 2:{
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    numeroDePermisos = numeroDePermisos+1;
                    if(numeroDePermisos >= numeroDePermisosTotales){
                        if(isNetworkAvailable()){
                            Inicializar();
                        }else
                            ventanaConexion(1);
                    }
                }else{
                    Toast.makeText(context, Text.permisoUbicacion, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }break;

            case 3:{
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    numeroDePermisos = numeroDePermisos+1;

                    if(numeroDePermisos >= numeroDePermisosTotales){
                        if(isNetworkAvailable()){
                            Inicializar();
                        }else
                            ventanaConexion(1);
                    }
                }else{
                    Toast.makeText(context, Text.permisoUbicacion, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }break;

        }
    }

    //::::::::::::::NotificacionApp AsycnTask:::::::::::::::::::
    class ObtenerNotificacionesApp extends AsyncTask<String,Integer,String> {
        /**
         * Downloads the notification list on a worker thread. Each entry whose "disponible" is
         * "true" is appended to Datos.notificacionesApp. The returned status goes unused, because
         * onPostExecute always calls Finaliza.
         */
        @Override
        protected String doInBackground(String... params) {
            String s = "error";
            try {
                JSONObject jobj = conexionBaseDeDatos3.makeHttpRequest(infoDataBase.getObtenerNotificaciones());

                // The loop is bounded by this count; "array" is looked up again for every field
                // read.
                int size = jobj.getJSONArray("array").length();  //Devulve el total de datos dentro de "array"

                for(int i = 0; i < size; i++){

                    String disponible = jobj.getJSONArray("array").getJSONObject(i).getString("disponible");

                    if(disponible.equals("true")) {

                        String id = jobj.getJSONArray("array").getJSONObject(i).getString("id");
                        String fecha = jobj.getJSONArray("array").getJSONObject(i).getString("fecha");
                        String titulo = jobj.getJSONArray("array").getJSONObject(i).getString("titulo");
                        String texto = jobj.getJSONArray("array").getJSONObject(i).getString("texto");

                        // Title and text hold both languages separated by '#'. For "Hola#Hello",
                        // the Spanish UI takes "Hola" and any other language takes "Hello". A
                        // value without '#' fails on [1] and stops the loop, but entries already
                        // added stay.
                        try {
                            if (Text.idioma.equals("español")) {
                                titulo = titulo.split("#")[0];
                                texto = texto.split("#")[0];
                            } else {
                                titulo = titulo.split("#")[1];
                                texto = texto.split("#")[1];
                            }
                        } catch (Exception e) {
                            s = "error";
                            return s;
                        }

                        // The id must be an integer string; otherwise the outer catch ends the
                        // loop with "error".
                        Datos.notificacionesApp.add(new NotificacionesApp(Integer.parseInt(id), fecha, titulo, texto, 0));
                    }
                }

                s = "true";

            }catch(JSONException j){
                s =  "errorJSON";
            }catch (Exception e){
                s =  "error";
            }
            return s;
        }

        @Override
        protected void onPostExecute(String resultado) {
            // Counted even on failure, so missing notifications never block startup.
            Finaliza();
        }
    }

   //::::::::::::::AnunciosPropios AsycnTask:::::::::::::::::::
    class ObtenerAnunciosPropios extends AsyncTask<String,Integer,String> {
        /**
         * Downloads the in-house ads, decrypts each "codigo" and stores the available ones in
         * Datos.anunciosPersonales. The result string picks the next step in onPostExecute.
         */
        @Override
        protected String doInBackground(String... params) {
            String resultado;

            try {
                JSONObject jobj = conexionBaseDeDatos2.makeHttpRequest(infoDataBase.getObtenerAnunciosPropios());

                int size = jobj.getJSONArray("array").length();  //Devulve el total de datos dentro de "array"


                for(int i = 0; i < size; i++) {
                    String titulo = jobj.getJSONArray("array").getJSONObject(i).getString("titulo");
                    String texto = jobj.getJSONArray("array").getJSONObject(i).getString("texto");


                    // Uses the same '#' language split as the notifications. Here, though, a value
                    // without '#' fails the whole task and leads to connection dialog 5.
                    try {
                        if (Text.idioma.equals("español")) {
                            titulo = titulo.split("#")[0];
                            texto = texto.split("#")[0];
                        } else {
                            titulo = titulo.split("#")[1];
                            texto = texto.split("#")[1];
                        }
                    } catch (Exception e) {
                        resultado = "error";
                        return resultado;
                    }

                    String codigo = jobj.getJSONArray("array").getJSONObject(i).getString("codigo");

                    // Each code is decrypted with the same resource key as the stored login. This
                    // includes codes of ads later skipped as unavailable, so a bad code in any
                    // entry fails the task.
                    IvParameterSpec ivspec = new IvParameterSpec(context.getString(R.string.iv).getBytes());

                    byte[] keyBytes = context.getString(R.string.k1).getBytes();
                    SecretKeySpec key = new SecretKeySpec(keyBytes, context.getString(R.string.s1));

                    Cipher cipher = Cipher.getInstance(context.getString(R.string.Cs2));
                    cipher.init(Cipher.DECRYPT_MODE, key, ivspec);

                    byte[] decrypted = cipher.doFinal(ABCDE.hexToBytes(codigo));

                    codigo = new String(decrypted);

                    String link = jobj.getJSONArray("array").getJSONObject(i).getString("link");
                    String cadaXAnuncios = jobj.getJSONArray("array").getJSONObject(i).getString("cadaXAnuncio");
                    String disponible = jobj.getJSONArray("array").getJSONObject(i).getString("disponible");
                    String ocultarLetras = jobj.getJSONArray("array").getJSONObject(i).getString("ocultarLetras");

                    // Only the exact value "true" keeps the ad. "cadaXAnuncio" must be an integer
                    // string.
                    if(disponible.equals("true")) {
                        Datos.anunciosPersonales.add(new AnunciosPersonales(titulo, texto, codigo, link,
                                                                            Integer.parseInt(cadaXAnuncios), ocultarLetras));
                    }
                }

                resultado = "true";

            }catch(JSONException j){
                resultado =  "errorJSON";
            }catch (Exception e){
                // Other exceptions return their own text, which onPostExecute treats like any
                // result that is neither "true" nor "errorJSON".
                resultado =  e.toString();
            }

            return resultado;
        }

        @Override
        protected void onPostExecute(String resultado) {
            // Only success counts toward Finaliza. A malformed JSON reply opens the server-timeout
            // dialog; anything else opens connection dialog 5.
            if(resultado.equals("true")) {
                Finaliza();
            }else if (resultado.equals("errorJSON")) {
                     AlertaTiempoAgotado();
            } else {
                ventanaConexion(5);
            }

        }
    }

    //::::::::::::::DATOS AsycnTask:::::::::::::::::::
    class ObtenerDatos extends AsyncTask<String,Integer,String> {
        /**
         * Fetches the BTC price, then the settings array, copying each "valor" at a fixed index
         * into the static strings. It returns "true" or the exception text.
         */
        @Override
        protected String doInBackground(String... params) {

            try {
                // A failed price request is ignored. usdtoBtcOnline keeps its earlier value, and
                // the parse in onPostExecute may then fail quietly.
                usdtoBtcOnline = conexionBaseDeDatos.makeHttpRequestString(Datos.urlPrecioBtc);
            }catch(Exception e){ }

            String resultado;
            try {
                JSONObject jobj = conexionBaseDeDatos1.makeHttpRequest(infoDataBase.getDatosApp2Catpcha());

                // Indices are positional, and entries 0 and 1 are not read. A reply with fewer
                // than 31 entries throws in this block and fails the whole task.
                maxPorDia = jobj.getJSONArray("array").getJSONObject(2).getString("valor");
                minutosAEsperarLargos = jobj.getJSONArray("array").getJSONObject(3).getString("valor");
                segundosAEsperarCortos = jobj.getJSONArray("array").getJSONObject(4).getString("valor");
                tiempoAntesMostrarAnuncio = jobj.getJSONArray("array").getJSONObject(5).getString("valor");
                ganaElQueRefiere = jobj.getJSONArray("array").getJSONObject(6).getString("valor");
                chartboost = jobj.getJSONArray("array").getJSONObject(7).getString("valor");
                pagarALos = jobj.getJSONArray("array").getJSONObject(8).getString("valor");
                mostrarRanking = jobj.getJSONArray("array").getJSONObject(9).getString("valor");
                equiPush = jobj.getJSONArray("array").getJSONObject(10).getString("valor");
                minACobrar = jobj.getJSONArray("array").getJSONObject(11).getString("valor");
                wallets = jobj.getJSONArray("array").getJSONObject(12).getString("valor");
                pushXCadaCaptcha = jobj.getJSONArray("array").getJSONObject(13).getString("valor");
                verificarVPN = jobj.getJSONArray("array").getJSONObject(14).getString("valor");
                tiempoLogoMain = jobj.getJSONArray("array").getJSONObject(15).getString("valor");

                AdmobId = jobj.getJSONArray("array").getJSONObject(16).getString("valor");
                Admob_Intertitial1 = jobj.getJSONArray("array").getJSONObject(17).getString("valor");
                Admob_Intertitial2 = jobj.getJSONArray("array").getJSONObject(18).getString("valor");
                Admob_Intertitial3 = jobj.getJSONArray("array").getJSONObject(19).getString("valor");
                Admob_Banner = jobj.getJSONArray("array").getJSONObject(20).getString("valor");
                Admob_Video2 = jobj.getJSONArray("array").getJSONObject(21).getString("valor");
                Admob_LuegoPantallaLogo = jobj.getJSONArray("array").getJSONObject(22).getString("valor");
                Admob_MasSatoshi = jobj.getJSONArray("array").getJSONObject(23).getString("valor");
                Admob_Video1 = jobj.getJSONArray("array").getJSONObject(24).getString("valor");
                // Video3 comes from index 30, after entries 25 to 29 that are read below.
                Admob_Video3 = jobj.getJSONArray("array").getJSONObject(30).getString("valor");

                validacionTiempoTotal = jobj.getJSONArray("array").getJSONObject(25).getString("valor");
                validacionAnunciosPorPago = jobj.getJSONArray("array").getJSONObject(26).getString("valor");

                infoMensaje = jobj.getJSONArray("array").getJSONObject(27).getString("valor");
                registro = jobj.getJSONArray("array").getJSONObject(28).getString("valor");
                interticialAeserPLC = jobj.getJSONArray("array").getJSONObject(29).getString("valor");

                fecha = jobj.getString("fecha");

                // Keeps the text before the first '-' and then before the first '/'. A value
                // shaped "DD/MM-rest" gives "DD".
                dia = fecha.split("-")[0].split("/")[0];

                resultado = "true";

            }catch(JSONException j){
                // The exception text is returned, so onPostExecute sees something other than
                // "true" and shows dialog 3.
                resultado =  j.toString();
            }catch (Exception e){
                resultado =  e.toString();
            }

            return resultado;
        }

        /**
         * Runs on the UI thread. It converts the strings into Datos, sets up the logo interstitial
         * and reports to Finaliza. A parse failure part way through leaves the earlier Datos
         * fields set and shows dialog 2 without counting this task.
         */
        @Override
        protected void onPostExecute(String resultado) {
            if(resultado.equals("true")) {
                // Re-checks the static Remote Config maintenance flag before applying anything.
                if(mantenimiento.equals("true")){
                    Ventanas.ventanaMantenimiento(LogoActivity.this);
                }else {
                    try {
                        // A missing or non-numeric price leaves Datos.usdtoBtcOnline unchanged.
                        Datos.usdtoBtcOnline = Double.parseDouble(usdtoBtcOnline);
                    } catch (Exception e) {}

                    try {
                        Datos.setFechaActual(fecha);
                        // Several values get a fixed offset before they are stored. A server
                        // maxPorDia of "50" becomes 250, and minutosAEsperarLargos "5" becomes 15
                        // when passed to setHorasAEsperar.
                        Datos.setMaxPorDia(Integer.parseInt(maxPorDia)+200);
                        Datos.setHorasAEsperar(Integer.parseInt(minutosAEsperarLargos)+10);
                        Datos.segundosAEsperarCortos = Integer.parseInt(segundosAEsperarCortos)+10;
                        Datos.tiempoAntesMostrarAnuncio = Integer.parseInt(tiempoAntesMostrarAnuncio);
                        Datos.cuantoGanaElQueRefiere = Integer.parseInt(ganaElQueRefiere);

                        // A minACobrar of "1000" becomes 1550.0, and a pushXCadaCaptcha of "3"
                        // becomes 13.
                        Datos.setMinimoACobrar(Double.parseDouble(minACobrar)+550);
                        Datos.pagarALos = Integer.parseInt(pagarALos);
                        Datos.mostrarRanking = mostrarRanking;
                        Datos.wallets = wallets;
                        Datos.setPushXCadaCaptcha(Integer.parseInt(pushXCadaCaptcha)+10);
                        Datos.equiPush = Double.parseDouble(equiPush);

                        // Stored before Finaliza, so the checkVPN call there sees the server
                        // value.
                        Datos.verificarVPN = verificarVPN;

                        // Only "false" turns the flag off; any other text turns it on.
                        if(chartboost.equals("false"))
                            Datos.chartboost = false;
                        else
                            Datos.chartboost = true;

                        Datos.tiempoLogoMain = Integer.parseInt(tiempoLogoMain);

                        Datos.AdmobId = AdmobId;
                        Datos.Admob_Intertitial1 = Admob_Intertitial1;
                        Datos.Admob_Intertitial2 = Admob_Intertitial2;
                        Datos.Admob_Intertitial3 = Admob_Intertitial3;
                        Datos.Admob_Banner = Admob_Banner;
                        Datos.Admob_Video2 = Admob_Video2;
                        Datos.Admob_LuegoPantallaLogo = Admob_LuegoPantallaLogo;
                        Datos.Admob_MasSatoshi = Admob_MasSatoshi;
                        Datos.Admob_Video1 = Admob_Video1;
                        Datos.Admob_Video3 = Admob_Video3;

                        Datos.validacionTiempoTotal = Integer.parseInt(validacionTiempoTotal);
                        Datos.validacionAnunciosPorPago = Integer.parseInt(validacionAnunciosPorPago);

                        Datos.infoMensaje = infoMensaje;

                        Datos.registro = registro;
                        Datos.aeServInterticialPLC = interticialAeserPLC;


                        // The ad unit arrives with the settings, so the interstitial is set up and
                        // loaded only now, shortly before Finaliza may show it. If it has not
                        // loaded in time, the runnable skips it.
                        mInterstitialAdLogo.setAdUnitId(Datos.Admob_LuegoPantallaLogo);
                        loadIntertitialAdLogo();

                        // Reached only when every value above parsed without error.
                        Finaliza();

                    } catch (Exception e) {
                        ventanaConexion(2);
                    }
                }
            }else {
                    // Covers any failure of the settings request, including a malformed JSON
                    // reply.
                    ventanaConexion(3);
            }
        }
    }
}
