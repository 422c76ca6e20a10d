package com.dalmetix.satoshicaptcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dalmetix.satoshicaptcha.BaseDeDatos.ConexionBaseDeDatos;
import com.dalmetix.satoshicaptcha.BaseDeDatos.InfoDataBase;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;

/**
 * Starts the server stand-in for each test on a free port, points Remote Config's host at it, and
 * runs the app from LogoActivity as Robolectric launches it.
 */
@RunWith(HttpLegacyTestRunner.class)
public abstract class AppTest {
    protected BackendStandIn backend;
    protected Application app;
    private static final List<ActivityController<?>> abiertas = new ArrayList<>();

    @Before
    public void iniciarBackend() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("host", backend.url());
        System.setProperty("urlPrecioBtc", backend.url() + "tobtc?currency=USD&value=1");
        System.setProperty("urlPais", backend.url() + "json/");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity.allEnc = "";
        Datos.countryIP = "";
        Datos.usdtoBtcOnline = 0;
        Datos.anunciosPersonales.clear();
        Datos.notificacionesApp.clear();
        FirebaseAuth.getInstance().signOut();
        IngresoActivity.cerrarSesion1 = false;
        LogoActivity.recordarB = false;
    }

    @After
    public void detenerBackend() {
        // closes what the test opened, so that no screen of it still listens to Firebase Auth
        for (ActivityController<?> controller : abiertas) {
            try {
                controller.pause().stop().destroy();
            } catch (Exception ignored) {
            }
        }
        abiertas.clear();
        backend.stop();
        System.clearProperty("host");
        System.clearProperty("urlPrecioBtc");
        System.clearProperty("urlPais");
        System.clearProperty("version");
        System.clearProperty("mantenimiento");
    }

    /** Runs the main looper until the condition holds (AsyncTasks answer on their own threads). */
    protected static void esperar(Callable<Boolean> condicion) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Waits for the activity to start another one and returns that Intent. */
    protected static Intent siguiente(final Activity activity) throws Exception {
        final Intent[] intent = new Intent[1];
        esperar(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return intent[0];
    }

    protected static void esperarToast(final String texto) throws Exception {
        esperar(() -> ShadowToast.showedToast(texto));
    }

    protected static void esperarDialogo(final String mensaje) throws Exception {
        esperar(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && mensaje.equals(shadowOf(d).getMessage().toString());
        });
    }

    protected static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(clase, intent);
        abiertas.add(controller);
        return controller.setup().get();
    }

    /** The app's start: LogoActivity until it opens the next screen. */
    protected Intent iniciarApp() throws Exception {
        LogoActivity logo = abrir(LogoActivity.class, null);
        final Intent[] intent = new Intent[1];
        esperar(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            return (intent[0] = shadowOf(logo).getNextStartedActivity()) != null;
        });
        return intent[0];
    }

    /** Google sign-in on the login screen, answered with the given e-mail. */
    protected static void ingresarConGoogle(IngresoActivity ingreso, String email) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        ingreso.findViewById(R.id.bSignIn).performClick();
        responderGoogle(ingreso, email);
    }

    /** Answers the sign-in Intent that the login screen started with the chosen e-mail. */
    protected static void responderGoogle(IngresoActivity ingreso, String email) throws Exception {
        Intent pedido = siguiente(ingreso);
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, pedido.getAction());
        shadowOf(ingreso).receiveResult(pedido, Activity.RESULT_OK, new Intent().putExtra("email", email));
    }

    /** A user stored on the server, as an earlier registration left it (the app's start has run). */
    protected static void usuarioEnServidor(String nick, String email, String campo10) throws Exception {
        usuarioEnServidor(nick, email, "52#120#0#0#100000#35##0#0#" + nick + "#" + campo10 + "##110#false##", 0);
    }

    protected static void usuarioEnServidor(String nick, String email, String datos, int satoshiRanking) throws Exception {
        ConexionBaseDeDatos conexion = new ConexionBaseDeDatos();
        conexion.setNick(nick);
        conexion.setEmail(email);
        conexion.setInfo(ABCDE.Enc(datos));
        conexion.makeHttpRequest(InfoDataBase.getRegistrarUsuarioNuevo());
        conexion.setSatoshiRanking("" + satoshiRanking);
        conexion.makeHttpRequest(InfoDataBase.getActualizarUsuarioNuevo());
    }

    /** The country that the server holds for the user. */
    protected static String paisEnServidor(String nick) {
        ConexionBaseDeDatos conexion = new ConexionBaseDeDatos();
        conexion.setNick(nick);
        return conexion.makeHttpRequest(InfoDataBase.getDatosUsuario()).optString("pais");
    }

    /** Solves the captcha on the main screen once the short wait is over. */
    protected static void resolverCaptcha(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idleFor(Datos.segundosAEsperarCortos - 10, TimeUnit.SECONDS);
        String captcha = ((TextView) main.findViewById(R.id.tvCaptcha)).getText().toString();
        ((EditText) main.findViewById(R.id.etCaptcha)).setText(captcha.toLowerCase());
        main.findViewById(R.id.bCaptcha).performClick();
    }

    /** The user's data string as saved in db.dat. */
    protected String[] datosGuardados() throws Exception {
        Cipher cipher = Cipher.getInstance(app.getString(R.string.Cs2));
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(app.getString(R.string.k1).getBytes(), app.getString(R.string.s1)),
                new IvParameterSpec(app.getString(R.string.iv).getBytes()));
        return new String(cipher.doFinal(ABCDE.hexToBytes(new Archivo().LeerArchivo(app, "db.dat")))).split("#", -1);
    }

    /** From the app's start to the main screen of a new user registered with Google. */
    protected MainActivity usuarioNuevo(String nick, String email) throws Exception {
        IngresoActivity ingreso = abrir(IngresoActivity.class, iniciarApp());
        ingresarConGoogle(ingreso, email);
        RegistroActivity registro = abrir(RegistroActivity.class, siguiente(ingreso));
        ((EditText) registro.findViewById(R.id.etNick)).setText(nick);
        registro.findViewById(R.id.bRegistrar).performClick();
        return abrir(MainActivity.class, siguiente(registro));
    }
}
