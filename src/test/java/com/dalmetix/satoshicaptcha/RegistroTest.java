package com.dalmetix.satoshicaptcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.dalmetix.satoshicaptcha.BaseDeDatos.ConexionBaseDeDatos;
import com.dalmetix.satoshicaptcha.BaseDeDatos.InfoDataBase;

import org.json.JSONArray;
import org.junit.Test;

public class RegistroTest extends AppTest {

    /**
     * Signs in with the given e-mail on a fresh start and opens the screen that sign-in starts
     * next, expected to be RegistroActivity.
     */
    private RegistroActivity registroCon(String email) throws Exception {
        IngresoActivity ingreso = abrir(IngresoActivity.class, iniciarApp());
        ingresarConGoogle(ingreso, email);
        return abrir(RegistroActivity.class, siguiente(ingreso));
    }

    /**
     * An empty code sends no referrer, which the server then doesn't check.
     */
    private static void registrar(RegistroActivity registro, String nick, String codigo) {
        ((EditText) registro.findViewById(R.id.etNick)).setText(nick);
        ((EditText) registro.findViewById(R.id.etCodigo)).setText(codigo);
        registro.findViewById(R.id.bRegistrar).performClick();
    }

    @Test
    public void registroSinCodigoYLuegoEntraConGoogle() throws Exception {
        // The nick typed as "Nueva" is expected back in lower case, and a new account starts at 0
        // PUSH.
        MainActivity main = usuarioNuevo("Nueva", "nueva@example.com");
        assertEquals("nueva", ((TextView) main.findViewById(R.id.tvNick)).getText().toString());
        assertEquals("0 PUSH", ((TextView) main.findViewById(R.id.tvPush)).getText().toString());
        assertEquals(ABCDE.Enc("nueva#nueva@example.com"), new Archivo().LeerArchivo(app, "rec.dat"));
        assertEquals("nueva@example.com", datosGuardados()[10]);

        // A second sign-in with the same e-mail must skip registration and reload the nick into
        // Datos.
        IngresoActivity ingreso = abrir(IngresoActivity.class, iniciarApp());
        ingresarConGoogle(ingreso, "nueva@example.com");
        assertEquals(MainActivity.class.getName(), siguiente(ingreso).getComponent().getClassName());
        assertEquals("nueva", Datos.getNick());
    }

    @Test
    public void conCodigoDeReferidoGana500YQuedaEnLaListaDelPadrino() throws Exception {
        RegistroActivity registro = registroCon("ahijada@example.com");
        // The referrer is created only after the form is open, and the code "Madrina" differs from
        // its nick in case only, so the match must ignore case.
        usuarioEnServidor("madrina", "madrina@example.com", "madrina@example.com");
        registrar(registro, "ahijada", "Madrina");
        MainActivity main = abrir(MainActivity.class, siguiente(registro));
        assertEquals("500 PUSH", ((TextView) main.findViewById(R.id.tvPush)).getText().toString());
        assertEquals("madrina", datosGuardados()[11]);

        // Reads the referrer's list straight from the server, where the new user must show up as
        // PENDIENTE.
        ConexionBaseDeDatos conexion = new ConexionBaseDeDatos();
        conexion.setNick("madrina");
        JSONArray referidos = conexion.makeHttpRequest(InfoDataBase.getVerReferidos()).getJSONArray("array");
        assertEquals(1, referidos.length());
        assertEquals("ahijada", referidos.getJSONObject(0).getString("nick"));
        assertEquals("PENDIENTE", referidos.getJSONObject(0).getString("estado"));
    }

    @Test
    public void elRegistroEnviaElPais() throws Exception {
        RegistroActivity registro = registroCon("viajera@example.com");
        esperar(() -> Datos.countryIP.equals("ES")); // looked up when the screen opens
        registrar(registro, "viajera", "");
        siguiente(registro);
        assertEquals("ES", paisEnServidor("viajera"));
    }

    @Test
    public void elServidorRechazaNickTomadoOReferidoInexistente() throws Exception {
        RegistroActivity registro = registroCon("otra@example.com");
        registrar(registro, "cryptoking", "");
        esperarToast(Text.nickExiste);
        // Sent after the first rejection, on the same open form.
        registrar(registro, "otrita", "nadie");
        esperarToast(Text.referidoNoExiste);
        assertNull(shadowOf(registro).getNextStartedActivity());
    }

    @Test
    public void nickDemasiadoCortoOConArroba() throws Exception {
        RegistroActivity registro = registroCon("corto@example.com");
        registrar(registro, "abc", "");
        esperarToast(Text.tamanoNick);
        // A nick with "@" gets the generic "complete the form" toast, not the length one.
        registrar(registro, "mi@nick", "");
        esperarToast(Text.completar);
        assertNull(shadowOf(registro).getNextStartedActivity());
    }

    @Test
    public void registrosCerrados() throws Exception {
        IngresoActivity ingreso = abrir(IngresoActivity.class, iniciarApp());
        // Registration is closed by changing the flag after start-up, so sign-in must show the
        // closed-registration toast and start nothing.
        Datos.registro = "false";
        ingresarConGoogle(ingreso, "cerrado@example.com");
        esperarToast(Text.registro);
        assertNull(shadowOf(ingreso).getNextStartedActivity());
    }
}
