/*
 * Covers the start-up screen, LogoActivity, and what it leaves behind. Each test sets one
 * condition before building the activity and checks the dialog it raises: denied permissions, no
 * network, maintenance or a newer version. With a clean start, iniciarApp returns the intent for
 * the next screen. The tests also check the settings, ads and notifications loaded into the static
 * Datos fields, and the files that decide whether a remembered user skips the login screen.
 */
package com.dalmetix.satoshicaptcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class InicioTest extends AppTest {

    @Test
    public void sinPermisosLosPide() {
        // Location and storage are denied before the activity is built, so the first dialog it
        // shows is the permission request.
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(LogoActivity.class).setup();
        assertEquals(Text.permisos, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void sinRedMuestraSinConexion() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric reports no connection, and it is checked before
        // any server call.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(LogoActivity.class).setup();
        assertEquals(Text.sinConexion, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void inicioAbreElIngresoConLaInformacion() throws Exception {
        // A first start with no remembered user leads to the login screen, with the info extra set
        // so that screen shows its pages.
        Intent intent = iniciarApp();
        assertEquals(IngresoActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("info", false));
        // settings with their offsets, own ads decrypted, available notifications
        assertEquals(5 + 10, Datos.getPushXCadaCaptcha());
        assertEquals(100 + 200, Datos.getMaxPorDia());
        assertEquals(1 + 550, Datos.getMinimoACobrar(), 0);
        // Both personal ads arrive encrypted and are held decrypted, so the code and title compare
        // as plain text.
        assertEquals(2, Datos.anunciosPersonales.size());
        assertEquals("FACEBOOK300", Datos.anunciosPersonales.get(0).codigo);
        assertEquals("Follow us on Facebook", Datos.anunciosPersonales.get(0).titulo);
        assertEquals(1, Datos.notificacionesApp.size());
        assertEquals(7, Datos.notificacionesApp.get(0).getId());
        // The IP is filled in by background work after the start, so it is polled instead of
        // asserted right away.
        esperar(() -> Datos.ip.equals("127.0.0.1"));
    }

    @Test
    public void usuarioRecordadoVaAlPrincipal() throws Exception {
        IngresoActivity ingreso = abrir(IngresoActivity.class, iniciarApp());
        usuarioEnServidor("recordado", "recordado@example.com", "recordado@example.com");
        ingresarConGoogle(ingreso, "recordado@example.com");
        Intent principal = siguiente(ingreso);
        assertEquals(MainActivity.class.getName(), principal.getComponent().getClassName());
        Archivo archivo = new Archivo();
        // rec.dat holds the encrypted "nick#email" pair; while it is present, the next start goes
        // straight to the main screen, as the last assertion checks.
        assertEquals(ABCDE.Enc("recordado#recordado@example.com"), archivo.LeerArchivo(app, "rec.dat"));
        assertEquals(MainActivity.allEnc, archivo.LeerArchivo(app, "db.dat"));

        assertEquals(MainActivity.class.getName(), iniciarApp().getComponent().getClassName());
    }

    @Test
    public void mantenimientoMuestraSuVentana() throws Exception {
        // The property is set before the activity is built, so the start-up check already sees
        // maintenance mode.
        System.setProperty("mantenimiento", "true");
        Robolectric.buildActivity(LogoActivity.class).setup();
        esperarDialogo(Text.mantenimiento);
    }

    @Test
    public void versionNuevaPideActualizar() throws Exception {
        // Version 1.1 is the one announced as newer; the expected title is the two texts joined
        // with a space.
        System.setProperty("version", "1.1");
        Robolectric.buildActivity(LogoActivity.class).setup();
        esperarDialogo(Text.nuevaVersion + " " + Text.recomendacionActualizacion);
    }
}
