/*
 * Exercises the screens reached from the main screen: the more-PUSH panels, promo codes, both
 * ranking screens, the list of own apps and payments. Users are made with usuarioNuevo, or with
 * usuarioConSaldo when a payout needs a balance. Each screen is opened with abrir on the intent
 * its button started, which siguiente returns. Server-backed loads are awaited with esperar, or
 * with esperarFondo when the main looper must not run. reabrirDuranteLaCarga holds the backend
 * lock so that two loads overlap, and the tests then check that each row is shown only once. Saved
 * balances are stored with an offset: 800 PUSH is saved as 920 in field 1 and as 852 in field 0.
 */
package com.dalmetix.satoshicaptcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class PantallasTest extends AppTest {

    private static String texto(View vista) {
        return ((TextView) vista).getText().toString();
    }

    /**
     * Sends a back key-down straight to the activity and returns its result, so a test can see
     * whether back closed a panel or the screen.
     */
    private static boolean atras(android.app.Activity activity) {
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Presses the main screen's more-PUSH button and opens the activity that the press started.
     */
    private MasSatoshiActivity masSatoshi(MainActivity main) throws Exception {
        main.findViewById(R.id.bMasSatoshi).performClick();
        return abrir(MasSatoshiActivity.class, siguiente(main));
    }

    /**
     * Opens the promo-code panel, types the code and submits it; the server's answer arrives later
     * as a toast or dialog.
     */
    private static void canjear(MasSatoshiActivity mas, String codigo) {
        mas.findViewById(R.id.bCodigoPromocional).performClick();
        ((EditText) mas.findViewById(R.id.etCodigoPromocional)).setText(codigo);
        mas.findViewById(R.id.bIngresarCodigoPromocional).performClick();
    }

    /** Waits for a load's background work while the main looper stands still: what it posts stays unrun. */
    private static void esperarFondo(Callable<Boolean> condicion) throws Exception {
        // Polls every 10 ms for up to 1000 rounds, about ten seconds. It never fails on its own;
        // the caller's next assertion does.
        for (int i = 0; i < 1000 && !condicion.call(); i++) {
            Thread.sleep(10);
        }
    }

    /** Switches a ranking screen to today's list; its rows reach the list shown only with the load's end. */
    private static void rankingDeHoy(android.app.Activity ranking, java.util.List<userRanking> filas, int cuantas) throws Exception {
        // Wraps the ranking list view that the adapter count is checked against.
        ListView lista = ranking.findViewById(R.id.lvRanking);
        ranking.findViewById(R.id.bHoy).performClick();
        // This waits on the activity's own row list, not the view, because the view is filled only
        // when the load's end runs on the main looper.
        esperarFondo(() -> filas.size() == cuantas);
        // Before the main looper runs, the view's count must still match its adapter, so rows
        // added in the background have not reached what the list shows.
        assertEquals(lista.getAdapter().getCount(), lista.getCount());
        // Letting esperar run the looper delivers the load's end, which hides the progress bar.
        esperar(() -> ranking.findViewById(R.id.progressBar7).getVisibility() == View.GONE);
    }

    /** Opens the screen twice while the server answers no one: the second opens while the first one's load still waits. */
    private <T extends android.app.Activity> T reabrirDuranteLaCarga(Class<T> clase) throws Exception {
        synchronized (backend) { // the server stand-in answers inside a lock on itself
            abrir(clase, new Intent(app, clase));
            Thread.sleep(200); // the first load has sent its request
            // The second screen opens before the first load has an answer, so both loads' ends
            // later run together.
            return abrir(clase, new Intent(app, clase));
        }
    }

    /** A user whose saved data already holds 10000 PUSH (and one used code), signed in with Google. */
    private MainActivity usuarioConSaldo(String nick) throws Exception {
        IngresoActivity ingreso = abrir(IngresoActivity.class, iniciarApp());
        String email = nick + "@example.com";
        // The saved record's fields: 10120 is 10000 PUSH plus the 120 offset, field 12 starts at
        // 110, and the used-codes field holds one encrypted code.
        usuarioEnServidor(nick, email, "10052#10120#0#0#90000#35##0#0#" + nick + "#" + email + "##110#false#,"
                + ABCDE.Enc("BIENVENIDA500") + ",#", 10000);
        ingresarConGoogle(ingreso, email);
        return abrir(MainActivity.class, siguiente(ingreso));
    }

    @Test
    public void panelesDeMasPush() throws Exception {
        // This covers the referral and donate panels. Each opens over the screen, back closes it
        // without finishing the activity, and only a back with no panel open finishes the screen.
        MasSatoshiActivity mas = masSatoshi(usuarioNuevo("amigable", "amigable@example.com"));
        View referido = mas.findViewById(R.id.rlCodigoReferido), donar = mas.findViewById(R.id.rlDonar);
        mas.findViewById(R.id.bCodigoReferido).performClick();
        assertEquals(View.VISIBLE, referido.getVisibility());
        assertEquals("amigable", texto(mas.findViewById(R.id.tvNick)));
        // The referral text names 10000 and 1000, the same pair the referral test in PrincipalTest
        // pays out on.
        assertEquals(Text.referir2 + "10000" + Text.referir3 + "1000" + Text.referir4, texto(mas.findViewById(R.id.tvReferido2)));
        atras(mas);
        assertEquals(View.GONE, referido.getVisibility());
        assertFalse(mas.isFinishing());

        mas.findViewById(R.id.bDonar).performClick();
        assertEquals(View.VISIBLE, donar.getVisibility());
        mas.findViewById(R.id.tvWallet).performClick();
        ClipboardManager portapapeles = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Pressing the wallet address copies it, so the clipboard's first item must equal the text
        // shown.
        assertEquals(texto(mas.findViewById(R.id.tvWallet)), portapapeles.getPrimaryClip().getItemAt(0).getText().toString());
        atras(mas);
        assertEquals(View.GONE, donar.getVisibility());
        atras(mas);
        assertTrue(mas.isFinishing());
    }

    @Test
    public void codigoPromocionalSumaSeGuardaYQuitaSuAnuncio() throws Exception {
        MainActivity main = usuarioNuevo("promo", "promo@example.com");
        MasSatoshiActivity mas = masSatoshi(main);
        canjear(mas, "BIENVENIDA500");
        esperarToast(Text.codigoPromocionalCorrecto + "500 PUSH");
        canjear(mas, "FACEBOOK300");
        esperarToast(Text.codigoPromocionalCorrecto + "300 PUSH");
        assertEquals(1, Datos.anunciosPersonales.size());
        assertEquals("PUSH1000", Datos.anunciosPersonales.get(0).codigo);
        assertEquals("920", datosGuardados()[1]);
        assertEquals("852", datosGuardados()[0]);
        // The main screen shows the new balance, so it refreshes from the shared data.
        mas.findViewById(R.id.bRetirar1).performClick();
        assertEquals("800 PUSH", texto(main.findViewById(R.id.tvPush)));

        // the used codes, decrypted, one a line
        mas.findViewById(R.id.bCodigosUsados).performClick();
        CodigosUsadosActivity usados = abrir(CodigosUsadosActivity.class, siguiente(mas));
        assertEquals("BIENVENIDA500\nFACEBOOK300\n", texto(usados.findViewById(R.id.tvCodigos)));
    }

    @Test
    public void codigosRechazados() throws Exception {
        MasSatoshiActivity mas = masSatoshi(usuarioNuevo("rechazado", "rechazado@example.com"));
        canjear(mas, "BIENVENIDA500");
        esperarToast(Text.codigoPromocionalCorrecto + "500 PUSH");
        canjear(mas, "BIENVENIDA500");
        esperarToast(Text.codigoPromocionalUsado);
        canjear(mas, "NOEXISTE");
        esperarToast(Text.codigoPromocionalIncorrecto);
        canjear(mas, "AGOTADO"); // the first code of the list
        esperarToast(Text.codigoNoDisponible);
        // AGOTADO is first in the server's list, so it must not fall through to the data-loading
        // error #MS4.
        assertFalse(ShadowToast.showedToast(Text.errorObteniendoDatos + " #MS4"));
        // Clears recorded toasts so the next wait cannot match the same text shown for AGOTADO.
        ShadowToast.reset();
        canjear(mas, "VIPONLY");
        esperarToast(Text.codigoNoDisponible);
        canjear(mas, "NUEVAVERSION");
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && Text.codigoExclusivo.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // The version-only code adds nothing: the balance stays 500 + 120 = 620 from
        // BIENVENIDA500.
        assertEquals("620", datosGuardados()[1]);
        // Cleared so the check below proves that CADUCADO shows no dialog of its own.
        ShadowAlertDialog.reset();
        canjear(mas, "CADUCADO"); // after the code for another version
        esperarToast(Text.codigoNoDisponible);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rankingGlobalYDeHoy() throws Exception {
        MasSatoshiActivity mas = masSatoshi(usuarioNuevo("rankero", "rankero@example.com"));
        mas.findViewById(R.id.bRanking).performClick();
        ActivityRanking ranking = abrir(ActivityRanking.class, siguiente(mas));
        ListView lista = ranking.findViewById(R.id.lvRanking);
        // The global list has 13 rows: 10 at the top, a "." separator at row 10, the user's row at
        // 11 and one more.
        esperar(() -> lista.getAdapter().getCount() == 13);
        userRanking primero = (userRanking) lista.getAdapter().getItem(0), yo = (userRanking) lista.getAdapter().getItem(11);
        assertEquals("cryptoking", primero.nickRank);
        // Amounts are shown with a thousands separator.
        assertEquals("98,000", primero.satoshiRank);
        assertEquals(".", ((userRanking) lista.getAdapter().getItem(10)).nickRank);
        assertEquals("13", yo.numRank);
        assertEquals("rankero", yo.nickRank);
        View fila = lista.getAdapter().getView(11, null, lista);
        // The user's own row gets its own background colour.
        assertEquals(0xff00ccaa, ((ColorDrawable) fila.findViewById(R.id.rlFondo).getBackground()).getColor());

        // Today's list also ends with 13 rows, but its order differs: the user is last.
        rankingDeHoy(ranking, ranking.usersRanking, 13);
        assertEquals("satomaster", ((userRanking) lista.getAdapter().getItem(0)).nickRank);
        assertEquals("1,200", ((userRanking) lista.getAdapter().getItem(0)).satoshiRank);
        assertEquals("rankero", ((userRanking) lista.getAdapter().getItem(lista.getAdapter().getCount() - 1)).nickRank);

        // With the server stopped, switching back to the global list fails with error code RA1.
        backend.stop(); // no server: the load fails with its message
        ranking.findViewById(R.id.bGlobal).performClick();
        esperarToast(Text.errorObteniendoDatos + " #RA1");
    }

    @Test
    public void ranking1ConVecinosDelUsuario() throws Exception {
        MainActivity main = usuarioNuevo("vecino", "vecino@example.com");
        // 900 PUSH is stored as 120 + 900, and the save sends it to the server so the user ranks
        // among the neighbours.
        Datos.setSatoshi(120 + 900);
        main.new GuardarDatos().execute();
        ActivityRanking1 ranking = abrir(ActivityRanking1.class, new Intent(app, ActivityRanking1.class));
        ListView lista = ranking.findViewById(R.id.lvRanking);
        // 15 rows are the top 10 followed by the user with one neighbour on each side, framed by
        // "." separators.
        esperar(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 15);
        String[] esperado = {".", "vip1", "vecino", "novato", "."};
        for (int i = 0; i < 5; i++) {
            assertEquals(esperado[i], ((userRanking) lista.getAdapter().getItem(10 + i)).nickRank);
        }
        assertEquals("12", ((userRanking) lista.getAdapter().getItem(12)).numRank);
        // soyYo is "1" on the signed-in user's row, which ranks 12th.
        assertEquals("1", ((userRanking) lista.getAdapter().getItem(12)).soyYo);

        // Today's list has only 10 rows, with no separators or neighbours, and the user is third.
        rankingDeHoy(ranking, ranking.usersRanking, 10);
        assertEquals(10, lista.getAdapter().getCount());
        assertEquals("vecino", ((userRanking) lista.getAdapter().getItem(2)).nickRank);
        assertEquals("1", ((userRanking) lista.getAdapter().getItem(2)).soyYo);

        backend.stop(); // no server: the load fails with its message
        ranking.findViewById(R.id.bGlobal).performClick();
        esperarToast(Text.errorObteniendoDatos + " #RA1");
    }

    @Test
    public void nuestrasAppsConImagenYEnlace() throws Exception {
        MasSatoshiActivity mas = masSatoshi(usuarioNuevo("curioso", "curioso@example.com"));
        mas.findViewById(R.id.bNuestrasApps).performClick();
        ActivityNuestrasApps apps = abrir(ActivityNuestrasApps.class, siguiente(mas));
        ListView lista = apps.findViewById(R.id.lvNuestrasApps);
        // Two apps, each with a title, text, a loaded image and a link.
        esperar(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 2);
        NuestrasApps primera = (NuestrasApps) lista.getAdapter().getItem(0);
        assertEquals("Satoshi Quiz", primera.titulo);
        assertEquals("Answer and win", primera.texto);
        assertNotNull(primera.imagen);
        // Tapping a row opens the app's link through an ACTION_VIEW intent.
        lista.getAdapter().getView(0, null, lista).findViewById(R.id.rlUnaApp).performClick();
        Intent enlace = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, enlace.getAction());
        assertEquals(primera.link, enlace.getDataString());

        ActivityNuestrasApps otra = reabrirDuranteLaCarga(ActivityNuestrasApps.class);
        // Waits on the shared task so both loads are finished; their ends are still queued on the
        // main looper.
        ActivityNuestrasApps.obtenerNuestrasAppsTask.get(10, TimeUnit.SECONDS); // both loads are done, their ends not yet run
        esperar(() -> otra.findViewById(R.id.progressBarNuestrasApps).getVisibility() == View.GONE);
        // Two rows, not four, even though both loads' ends ran on this screen.
        assertEquals(2, ((ListView) otra.findViewById(R.id.lvNuestrasApps)).getAdapter().getCount()); // each app once
    }

    @Test
    public void pagoAnalizadoGuardadoYListado() throws Exception {
        // 10000 PUSH pays out 1.0 USD at 0.0001 USD a PUSH, the rate seen in PrincipalTest.
        MainActivity main = usuarioConSaldo("pagado");
        // Setting the minimum to 999 shows that opening the payment screen reloads it from the
        // server, back to 551.
        Datos.setMinimoACobrar(999);
        main.findViewById(R.id.bRetirar).performClick();
        PaymentActivity pago = abrir(PaymentActivity.class, siguiente(main));
        esperar(() -> Datos.getMinimoACobrar() == 551); // the settings refreshed on open
        Spinner wallets = pago.findViewById(R.id.spWallets);
        // Spinner position 0 is the prompt, so a request made before a choice only gets a toast.
        assertEquals(Text.seleccionarWallet, wallets.getItemAtPosition(0));
        View pedir = pago.findViewById(R.id.bRequest);
        pedir.performClick();
        esperarToast(Text.DebesSeleccionarWallet);
        wallets.setSelection(1);
        // The selection reaches the activity through its listener on the main looper, so it is
        // awaited.
        esperar(() -> pago.spinnerPosition == 1);
        ((EditText) pago.findViewById(R.id.etEmail1)).setText("pagado.example.com");
        pedir.performClick();
        esperarToast(Text.correoErroneo);
        ((EditText) pago.findViewById(R.id.etEmail1)).setText("pagado@example.com");
        ((EditText) pago.findViewById(R.id.etEmail2)).setText("otro@example.com");
        pedir.performClick();
        esperarToast(Text.errorCorreos);
        ((EditText) pago.findViewById(R.id.etEmail2)).setText("pagado@example.com");
        pedir.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> Text.felicitaciones.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // After the payout, the stored value is just the 120 offset, that is 0 PUSH, and field 12
        // goes from 110 to 111.
        assertEquals(120, Datos.getSatoshi());
        assertEquals("120", datosGuardados()[1]);
        assertEquals("111", datosGuardados()[12]);

        ActivityMisPagos pagos = abrir(ActivityMisPagos.class, new Intent(app, ActivityMisPagos.class));
        esperar(() -> "1".equals(texto(pagos.findViewById(R.id.tvTotalPagos))));
        ListView lista = pagos.findViewById(R.id.lvPagos);
        View fila = lista.getAdapter().getView(0, null, lista);
        // The state begins with "PAY-" only when the payment analysis found nothing to flag.
        assertTrue(texto(fila.findViewById(R.id.tvEstado)).startsWith("PAY-")); // the analysis found nothing wrong
        assertEquals("1.0 USD", texto(fila.findViewById(R.id.tvSatoPago)));
        assertEquals("Wallet: Coinbase", texto(fila.findViewById(R.id.tvWallet)));
        assertEquals(0xff3366ff, ((ColorDrawable) fila.findViewById(R.id.rlEstadoPago).getBackground()).getColor());

        ActivityMisPagos otra = reabrirDuranteLaCarga(ActivityMisPagos.class);
        ActivityMisPagos.obtenerMisPagosTask.get(10, TimeUnit.SECONDS); // both loads are done, their ends not yet run
        esperar(() -> otra.findViewById(R.id.progressBar10).getVisibility() == View.GONE);
        // A second screen opened during the first load still lists the single payment once.
        assertEquals("1", texto(otra.findViewById(R.id.tvTotalPagos)));
        assertEquals(1, ((ListView) otra.findViewById(R.id.lvPagos)).getAdapter().getCount());
    }

    @Test
    public void pagoBajoElMinimo() throws Exception {
        // A new user has 0 PUSH, which is below the 1.0 USD minimum, so the request is refused
        // with a toast and the screen finishes.
        MainActivity main = usuarioNuevo("pobre", "pobre@example.com");
        main.findViewById(R.id.bRetirar).performClick();
        PaymentActivity pago = abrir(PaymentActivity.class, siguiente(main));
        // 1 / 40000 = 0.000025 BTC per dollar, shown to eight decimals.
        assertTrue(texto(pago.findViewById(R.id.tvBitcoinsMomento)).contains("1.0USD = 0.00002500")); // at 40000 USD a BTC
        pago.findViewById(R.id.bRequest).performClick();
        esperarToast(Text.satoshiMinimos + "1.0" + Text.satoshiMinimos1);
        assertTrue(pago.isFinishing());
    }
}
