package com.dalmetix.satoshicaptcha;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class IngresoTest extends AppTest {

    private IngresoActivity ingreso;

    /**
     * Fills both fields and presses the login button; the answer comes from the server later, so
     * callers follow this with a toast or dialog wait rather than an immediate assertion.
     */
    private void ingresar(String nick, String pass) {
        ((EditText) ingreso.findViewById(R.id.etNick)).setText(nick);
        ((EditText) ingreso.findViewById(R.id.etPass)).setText(pass);
        ingreso.findViewById(R.id.bIngresar).performClick();
    }

    @Test
    public void paginasDeInformacion() throws Exception {
        ingreso = abrir(IngresoActivity.class, iniciarApp());
        TextView tvPag = ingreso.findViewById(R.id.tvPag);
        View bAtras = ingreso.findViewById(R.id.bAtras), bAdelante = ingreso.findViewById(R.id.bAdelante);
        View link = ingreso.findViewById(R.id.tvLinkInfo), info = ingreso.findViewById(R.id.rlInfoSatoshiButton);
        assertEquals("1/4", tvPag.getText().toString());
        assertEquals(View.GONE, bAtras.getVisibility());
        bAdelante.performClick();
        assertEquals("2/4", tvPag.getText().toString());
        assertEquals(Text.infoSato2, ((TextView) ingreso.findViewById(R.id.tvTextoInfoSatoshiB)).getText().toString());
        assertEquals(View.VISIBLE, bAtras.getVisibility());
        bAdelante.performClick();
        bAdelante.performClick();
        assertEquals("4/4", tvPag.getText().toString());
        assertEquals(View.VISIBLE, link.getVisibility());
        bAtras.performClick();
        assertEquals("3/4", tvPag.getText().toString());
        assertEquals(View.GONE, link.getVisibility());
        bAdelante.performClick();
        bAdelante.performClick();
        assertEquals(View.GONE, info.getVisibility());
    }

    @Test
    public void cuentaAntiguaSeAsociaAGoogle() throws Exception {
        ingreso = abrir(IngresoActivity.class, iniciarApp());
        usuarioEnServidor("antiguo", "", "clave123");
        ingresar("antiguo", "clave123");
        esperarDialogo(Text.alertaAsociacion);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        responderGoogle(ingreso, "antiguo@example.com");
        esperarDialogo(Text.asociacionGoogle);

        // from now on the account enters with that Google account
        ingreso = abrir(IngresoActivity.class, iniciarApp());
        ingresarConGoogle(ingreso, "antiguo@example.com");
        assertEquals(MainActivity.class.getName(), siguiente(ingreso).getComponent().getClassName());
    }

    @Test
    public void claveIncorrectaOCamposVacios() throws Exception {
        ingreso = abrir(IngresoActivity.class, iniciarApp());
        usuarioEnServidor("antiguo", "", "clave123");
        ingresar("antiguo", "otra");
        esperarToast(Text.usuarioOPassInc);
        ingresar("", "clave123");
        esperarToast(Text.completar);
    }

    @Test
    public void usuarioDesactivado() throws Exception {
        ingreso = abrir(IngresoActivity.class, iniciarApp());
        // Nothing is seeded here: signing in with this address alone is expected to end in the
        // deactivated-account dialog.
        ingresarConGoogle(ingreso, "tramposo@example.com");
        esperarDialogo(Text.cuentaDesactivada);
    }
}
