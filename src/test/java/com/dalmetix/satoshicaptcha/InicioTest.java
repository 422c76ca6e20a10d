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
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(LogoActivity.class).setup();
        assertEquals(Text.permisos, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void sinRedMuestraSinConexion() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(LogoActivity.class).setup();
        assertEquals(Text.sinConexion, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void inicioAbreElIngresoConLaInformacion() throws Exception {
        Intent intent = iniciarApp();
        assertEquals(IngresoActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("info", false));
    }
}
