package com.dalmetix.satoshicaptcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmetix.satoshicaptcha.BaseDeDatos.ConexionBaseDeDatos;
import com.dalmetix.satoshicaptcha.BaseDeDatos.InfoDataBase;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class PrincipalTest extends AppTest {

    private static String texto(View vista) {
        return ((TextView) vista).getText().toString();
    }

    @Test
    public void captchaResueltoGanaYSeGuarda() throws Exception {
        MainActivity main = usuarioNuevo("ganador", "ganador@example.com");
        assertEquals("ganador", texto(main.findViewById(R.id.tvNick)));
        assertEquals("0 PUSH", texto(main.findViewById(R.id.tvPush)));
        // One solved captcha earns 5 PUSH, shown as 0.0005 USD, so 1 PUSH is 0.0001 USD.
        resolverCaptcha(main);
        assertEquals("5 PUSH", texto(main.findViewById(R.id.tvPush)));
        assertEquals("0.0005 USD", texto(main.findViewById(R.id.tvUsd)));
        String[] datos = datosGuardados();
        // Saved fields carry offsets: 5 PUSH is stored as 57 (5 + 52) and 125 (5 + 120), and the
        // count field goes from 35 to 36.
        assertEquals("57", datos[0]);
        assertEquals("125", datos[1]);
        assertEquals("99995", datos[4]);
        assertEquals("36", datos[5]);
        assertEquals("ganador", datos[9]);
        assertEquals("ganador@example.com", datos[10]);

        // a wrong answer gives a new captcha and earns nothing
        shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS);
        ((TextView) main.findViewById(R.id.etCaptcha)).setText("?");
        main.findViewById(R.id.bCaptcha).performClick();
        assertEquals("5 PUSH", texto(main.findViewById(R.id.tvPush)));
    }

    @Test
    public void esperaCortaEntreCaptchas() throws Exception {
        MainActivity main = usuarioNuevo("rapido", "rapido@example.com");
        resolverCaptcha(main);
        String captcha = texto(main.findViewById(R.id.tvCaptcha));
        ((TextView) main.findViewById(R.id.etCaptcha)).setText(captcha);
        main.findViewById(R.id.bCaptcha).performClick();
        assertEquals(Text.sinAnuncios1, ShadowToast.getTextOfLatestToast());
        assertEquals("5 PUSH", texto(main.findViewById(R.id.tvPush)));
    }

    @Test
    public void verificacionHumanaYAnunciosPropiosEntreCaptchas() throws Exception {
        MainActivity main = usuarioNuevo("humano", "humano@example.com");
        Intent anuncio = null, seguridad = null;
        // Solves 40 captchas in a row: the 7th opens the first personal ad and the 40th opens the
        // human check.
        for (int i = 1; i <= 40; i++) {
            resolverCaptcha(main);
            Intent abierta = shadowOf(main).getNextStartedActivity();
            if (i == 7) anuncio = abierta;
            if (i == 40) seguridad = abierta;
        }
        assertEquals(ActivityAnunciosPersonales.class.getName(), anuncio.getComponent().getClassName());
        assertEquals(0, anuncio.getIntExtra("anuncio", -1));
        assertEquals(ActivitySeguridad.class.getName(), seguridad.getComponent().getClassName());

        // the personal ad hides the code's last three letters
        ActivityAnunciosPersonales pantalla = abrir(ActivityAnunciosPersonales.class, anuncio);
        // FACEBOOK300 is shown with its last three characters replaced.
        assertEquals("FACEBOOK_,_,_", texto(pantalla.findViewById(R.id.tvCodigo)));
        assertEquals("Follow us on Facebook", texto(pantalla.findViewById(R.id.tvTitulo)));
        // The appended ad sits at index 2, and the screen opened for it finishes at once.
        Datos.anunciosPersonales.add(new AnunciosPersonales("", "", "VACIO", "", 3, "false"));
        pantalla = abrir(ActivityAnunciosPersonales.class, new Intent(app, ActivityAnunciosPersonales.class).putExtra("anuncio", 2));
        assertTrue(pantalla.isFinishing());

        // the human check: back does nothing, a wrong answer gives a new one, the right one closes it
        ActivitySeguridad verificacion = abrir(ActivitySeguridad.class, seguridad);
        verificacion.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(verificacion.isFinishing());
        // "111" is taken as a wrong answer: the entry is cleared and the check stays open.
        verificacion.findViewById(R.id.b1).performClick();
        verificacion.findViewById(R.id.b1).performClick();
        verificacion.findViewById(R.id.b1).performClick();
        assertEquals("111", texto(verificacion.findViewById(R.id.tvResultado)));
        verificacion.findViewById(R.id.bEnviar).performClick();
        assertFalse(verificacion.isFinishing());
        assertEquals("", texto(verificacion.findViewById(R.id.tvResultado)));
        // Presses the button for each digit of the expected answer, found by its "b" + digit id.
        for (char digito : ActivitySeguridad.resultado.toCharArray()) {
            verificacion.findViewById(verificacion.getResources().getIdentifier("b" + digito, "id", app.getPackageName())).performClick();
        }
        verificacion.findViewById(R.id.bEnviar).performClick();
        assertTrue(verificacion.isFinishing());
    }

    @Test
    public void esperaLargaConRecordatorioYSeGuardaEnElServidor() throws Exception {
        MainActivity main = usuarioNuevo("constante", "constante@example.com");
        // At 5 PUSH each, 100 captchas reach the daily limit of 500 PUSH and start a 60-minute
        // wait; the 101st attempt earns nothing.
        for (int i = 0; i < 100; i++) {
            resolverCaptcha(main);
        }
        assertEquals(Text.maximoPorDia, ShadowToast.getTextOfLatestToast());
        TextView espera = main.findViewById(R.id.tvEspera);
        assertEquals(View.VISIBLE, espera.getVisibility());
        assertEquals(Text.infoEsperar + "\n60" + Text.minutos, espera.getText().toString());
        resolverCaptcha(main);
        assertEquals("500 PUSH", texto(main.findViewById(R.id.tvPush)));

        // sent to the server: the ranking shows the user's 500 PUSH
        esperar(() -> {
            JSONArray ranking = new ConexionBaseDeDatos().makeHttpRequest(InfoDataBase.getObtenerRanking()).getJSONArray("array");
            for (int i = 0; i < ranking.length(); i++)
                if (ranking.getJSONObject(i).getString("nick").equals("constante"))
                    return ranking.getJSONObject(i).getString("satoshiRanking").equals("500");
            return false;
        });

        // the alarm at the end of the wait posts the reminder
        AlarmManager alarmas = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent recordatorio = null;
        for (ShadowAlarmManager.ScheduledAlarm alarma : shadowOf(alarmas).getScheduledAlarms()) {
            Intent intent = shadowOf(alarma.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(OnAlarmReceive.class.getName())) {
                // The reminder alarm is due 60 minutes from now, within ten seconds.
                assertEquals(System.currentTimeMillis() + 60 * 60000, alarma.getTriggerAtMs(), 10000);
                recordatorio = intent;
            }
        }
        // Delivering the alarm by hand posts the reminder as notification 1.
        new OnAlarmReceive().onReceive(app, recordatorio);
        NotificationManager notificaciones = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification aviso = shadowOf(notificaciones).getNotification(1);
        assertEquals(Text.tituloNotificacionTiempo, shadowOf(aviso).getContentTitle().toString());

        // after the wait (its end is wall-clock time: here it is moved into the past) the captchas count afresh
        Datos.setFecha("01/01/2020-00:00:00");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, espera.getVisibility());
        assertEquals(35, Datos.getClicksDia());
        resolverCaptcha(main);
        assertEquals("505 PUSH", texto(main.findViewById(R.id.tvPush)));
    }

    @Test
    public void notificacionDeLaApp() throws Exception {
        usuarioNuevo("avisado", "avisado@example.com");
        AlarmManager alarmas = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm carries the app notification loaded at start-up, whose id is 7.
        Intent intent = shadowOf(shadowOf(alarmas).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(OnAlarmReceiveNotificationApp.class.getName(), intent.getComponent().getClassName());
        new OnAlarmReceiveNotificationApp().onReceive(app, intent);
        NotificationManager notificaciones = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification aviso = shadowOf(notificaciones).getNotification(7);
        assertEquals("New codes", shadowOf(aviso).getContentTitle().toString());
        assertEquals("There are new codes on Facebook", shadowOf(aviso).getContentText().toString());
    }

    /**
     * Seeds a referred user on the server, links them to the sponsor and sets their ranking PUSH,
     * all through direct requests.
     */
    private static void referido(String nick, String padrino, int push) throws Exception {
        usuarioEnServidor(nick, nick + "@example.com", nick + "@example.com");
        ConexionBaseDeDatos conexion = new ConexionBaseDeDatos();
        conexion.setNick(nick);
        conexion.setReferido(padrino);
        conexion.makeHttpRequest(InfoDataBase.getInsertarReferido());
        conexion.setSatoshiRanking("" + push);
        conexion.makeHttpRequest(InfoDataBase.getActualizarUsuarioNuevo());
    }

    @Test
    public void elPaisLlegaAlServidorAlAbrirLaPantalla() throws Exception {
        IngresoActivity ingreso = abrir(IngresoActivity.class, iniciarApp());
        usuarioEnServidor("viajero", "viajero@example.com", "viajero@example.com");
        ingresarConGoogle(ingreso, "viajero@example.com");
        Intent principal = siguiente(ingreso);
        // The country is empty after sign-in and reaches the server only once the main screen
        // opens.
        assertEquals("", paisEnServidor("viajero"));
        abrir(MainActivity.class, principal);
        esperar(() -> "ES".equals(paisEnServidor("viajero")));
    }

    @Test
    public void referidosPaganUnaVezYSeListan() throws Exception {
        IngresoActivity ingreso = abrir(IngresoActivity.class, iniciarApp());
        usuarioEnServidor("padrino", "padrino@example.com", "padrino@example.com");
        referido("ahijado", "padrino", 10000);
        referido("sobrino", "padrino", 9999);
        ingresarConGoogle(ingreso, "padrino@example.com");
        MainActivity main = abrir(MainActivity.class, siguiente(ingreso));
        esperarToast(Text.nuevosReferidos + "1000 PUSH");
        assertEquals("1000 PUSH", texto(main.findViewById(R.id.tvPush)));
        assertEquals("1120", datosGuardados()[1]);

        ActivityMisReferidos lista = abrir(ActivityMisReferidos.class, new Intent(app, ActivityMisReferidos.class));
        assertEquals("2", texto(lista.findViewById(R.id.tvTotalReferidos)));
        ListView filas = lista.findViewById(R.id.lvReferidos);
        // Rows become child views only after the list is populated; the first is reclaimed and the
        // second pending.
        shadowOf(filas).populateItems();
        assertEquals("RECLAIMED", texto(filas.getChildAt(0).findViewById(R.id.tvEstado)));
        assertEquals("PENDING", texto(filas.getChildAt(1).findViewById(R.id.tvEstado)));

        // only once
        main = abrir(MainActivity.class, new Intent(app, MainActivity.class));
        esperar(() -> Datos.referidos.size() == 2 && Datos.referidos.get(0).estado.equals("RECLAMADO"));
        assertEquals("1000 PUSH", texto(main.findViewById(R.id.tvPush)));
    }

    @Test
    public void cerrarSesionVuelveAlIngreso() throws Exception {
        MainActivity main = usuarioNuevo("saliente", "saliente@example.com");
        main.findViewById(R.id.bCerrarSesion).performClick();
        Intent ingreso = siguiente(main);
        assertEquals(IngresoActivity.class.getName(), ingreso.getComponent().getClassName());
        assertTrue(ingreso.getBooleanExtra("cerrarSesion", false));
        assertTrue(main.isFinishing());
        // The remembered-user file is emptied, so nothing is read from it and the next start goes
        // to the login screen.
        assertNull(new Archivo().LeerArchivo(app, "rec.dat")); // emptied: nothing to read
        assertEquals(IngresoActivity.class.getName(), iniciarApp().getComponent().getClassName());

        // Right after log out, a Google sign-in only ends the session and clears cerrarSesion1.
        ingresarConGoogle(abrir(IngresoActivity.class, ingreso), "saliente@example.com"); // the first sign-in after log out only ends the session
        esperar(() -> !IngresoActivity.cerrarSesion1);
        // Firebase's user must be signed out too, or the next login screen would sign in on its
        // own.
        assertNull(FirebaseAuth.getInstance().getCurrentUser()); // Firebase's too, or the next login screen signs in alone
    }
}
