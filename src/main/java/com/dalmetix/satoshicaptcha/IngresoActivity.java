/*
 * Runs the login screen, which has two paths: nick-and-password login against a remote user
 * database, and Google sign-in through Firebase, which either links a Google account to an
 * existing user or logs in a Google-only user. A login-button tap runs Ingresar, which decrypts
 * the stored record and, on a match, asks to link Google. Google sign-in results pass through
 * onActivityResult and firebaseAuthWithGoogle to the Firebase auth-state listener. The
 * usuarioViejo flag then chooses ComprobarSiEmailExiste (linking) or IngresarNuevo (Google login).
 * The tasks share the jobj, datos and email1 fields and the static Datos values. An optional
 * four-page info overlay is shown when the "info" extra is true.
 */
package com.dalmetix.satoshicaptcha;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmetix.satoshicaptcha.BaseDeDatos.ConexionBaseDeDatos;
import com.dalmetix.satoshicaptcha.BaseDeDatos.InfoDataBase;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The OnConnectionFailedListener callback further down is empty, so a failed Google API connection
 * is only seen through isConnected() in singOut and revokeAccess.
 */
public class IngresoActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    EditText etNick, etPass;
    CheckBox cbRecordarme;
    TextView tvLinkInfo,tvPag,tvPass,tvTextoInfoSatoshiB;
    Button bAtras,bAdelante,bIngresar;
    public Context context;
    SignInButton bSignIn;
    ProgressBar progressBar6;
    RelativeLayout rlInfoSatoshiButton;

    ConexionBaseDeDatos conexionBaseDeDatos = new ConexionBaseDeDatos();
    InfoDataBase infoDataBase = new InfoDataBase();
    /**
     * Static and written by whichever of the three background tasks ran last, so its contents are
     * only meaningful inside the task that just filled it.
     */
    static JSONObject jobj = null;
    Archivo archivo = new Archivo();
    /**
     * Holds the server's hex-encoded "info" value, written in doInBackground and decrypted in
     * onPostExecute; AsyncTask runs onPostExecute after doInBackground returns, so the value is
     * ready there.
     */
    private String datos = "";
    /**
     * Chooses what the auth listener does after a Google sign-in. False, set by the Google button,
     * runs IngresarNuevo; true, set by AlertaSistemaDeInicio, runs ComprobarSiEmailExiste to link
     * the account.
     */
    private boolean usuarioViejo = false;

    /**
     * pagina ranges from 1 to numeroPaginas. numeroPaginas must match the four cases in infoText,
     * or the last pages would show empty text.
     */
    int pagina = 1,numeroPaginas = 4;

    /**
     * Set by Ingresar from the server's "email" field. Containing "@" means the account already
     * has a linked email.
     */
    String email1 = "";

    //Google
    private static final String TAG = "GoogleActivity";
    /**
     * Request code passed to startActivityForResult in signIn and matched in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;
    private GoogleApiClient mGoogleApiClient;

    /**
     * When another screen sets this, the next signed-in callback signs out and revokes access
     * instead of logging in, then clears the flag so later sign-ins proceed normally.
     */
    public static boolean cerrarSesion1 = false;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingreso);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        mAuth = FirebaseAuth.getInstance();

        // getDisplayLanguage names the language in the default locale's own language, so a Spanish
        // device yields "español". Four spellings are accepted. The chosen Text method fills the
        // static strings that every later Text field read depends on, so it must run before the
        // views below are labelled.
        String idioma = Locale.getDefault().getDisplayLanguage();

        if (idioma.equals("español") || idioma.equals("Español") || idioma.equals("Spanish") || idioma.equals("spanish")) {
            Text.Español(context);
        }else{
            Text.Ingles(context);
        }

        Datos.setVideoVisto("false");
        // The pager views are only looked up inside this branch, so they stay null and unused when
        // the extra is absent or false.
        boolean info = getIntent().getBooleanExtra("info", false);
        if(info){
            rlInfoSatoshiButton = findViewById(R.id.rlInfoSatoshiButton);
            tvTextoInfoSatoshiB = findViewById(R.id.tvTextoInfoSatoshiB);
            tvPag = findViewById(R.id.tvPag);
            tvLinkInfo = findViewById(R.id.tvLinkInfo);
            bAtras = findViewById(R.id.bAtras);
            bAdelante = findViewById(R.id.bAdelante);

            // Starting at page 1, there is nothing to go back to, so the back button starts
            // hidden.
            bAtras.setVisibility(View.GONE);
            rlInfoSatoshiButton.setVisibility(View.VISIBLE);
            bAtras.setText("<");
            bAdelante.setText(">");

            pagina = 1;
            tvPag.setText(pagina+"/"+numeroPaginas);
            tvTextoInfoSatoshiB.setText(Text.infoSato1);

            bAdelante.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap advances one page, reveals the back button once past page 1, and
                    // shows the link on the last page. Example: from page 3 a tap shows "4/4" and
                    // the link. A further tap on page 4 hides the whole overlay.
                    if (pagina < numeroPaginas) {
                        pagina++;
                        if(pagina > 1){
                            bAtras.setVisibility(View.VISIBLE);
                        }
                        if(pagina == numeroPaginas){
                            tvLinkInfo.setVisibility(View.VISIBLE);
                        }
                        tvPag.setText(pagina+"/"+numeroPaginas);
                        tvTextoInfoSatoshiB.setText(infoText(pagina));
                    } else {
                        if (pagina == numeroPaginas) {
                            rlInfoSatoshiButton.setVisibility(View.GONE);
                        }
                    }
                }
            });
            bAtras.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // There is no lower bound check here; the button is hidden at page 1, which
                    // keeps pagina from dropping below 1. Going from page 4 to page 3
                    // (numeroPaginas - 1) hides the link that only the last page shows.
                    pagina--;
                    if(pagina == 1){
                        bAtras.setVisibility(View.GONE);
                    }else if(pagina == numeroPaginas -1){
                        tvLinkInfo.setVisibility(View.GONE);
                    }
                    tvPag.setText(pagina+"/"+numeroPaginas);
                    tvTextoInfoSatoshiB.setText(infoText(pagina));
                }
            });
        }

        // These views are used by the login form whether or not the info overlay is shown.
        tvPass = findViewById(R.id.tvPass);
        tvPass.setText(Text.contraseña);
        etNick = findViewById(R.id.etNick);
        etPass = findViewById(R.id.etPass);
        bIngresar = findViewById(R.id.bIngresar);
        cbRecordarme = findViewById(R.id.cbRecordar);
        cbRecordarme.setText(Text.recordarme);
        bSignIn = findViewById(R.id.bSignIn);
        progressBar6 =  findViewById(R.id.progressBar6);
        progressBar6.setVisibility(View.GONE);

        //permisos
        if ( ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION )
                != PackageManager.PERMISSION_GRANTED ) {
            // Each missing permission opens its own dialog, so two can be stacked. Codes 1 and 2
            // are the request codes handled in onRequestPermissionsResult.
            AlertaPermisos(1);
        }
        if ( ContextCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE )
                != PackageManager.PERMISSION_GRANTED ) {
            AlertaPermisos(2);
        }

        // Google
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // The connection is asynchronous. Until it completes, singOut and revokeAccess see
        // isConnected() as false and skip the Google calls.
        mGoogleApiClient.connect();

        // Registered in onStart and removed in onStop. Firebase calls it on registration and on
        // each sign-in or sign-out, so a signed-in user at that moment also starts a login task.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    // A sign-in arriving while the close-session flag is set is undone here
                    // instead of being processed.
                    if(cerrarSesion1){
                        cerrarSesion1 = false;
                        singOut();
                        revokeAccess();
                        progressBar6.setVisibility(View.GONE);
                    }else {
                        // User is signed in
                        progressBar6.setVisibility(View.VISIBLE);
                        Log.d(TAG, "onAuthStateChanged:signed_in:" + user.getUid());
                        String email = user.getEmail();
                        // The Google email is stored as the password value and as the lookup email
                        // for the request that follows. IngresarNuevo later writes it into field
                        // 10 of the user record.
                        Datos.setPass(email);
                        conexionBaseDeDatos.setEmail(email);
                        // usuarioViejo decides the path: a plain Google login, or linking the
                        // account that passed Ingresar.
                        if (!usuarioViejo) {
                            new IngresarNuevo().execute();
                        } else {
                            new ComprobarSiEmailExiste().execute();
                        }
                    }
                } else {
                    // User is signed out
                    Log.d(TAG, "onAuthStateChanged:signed_out");
                    progressBar6.setVisibility(View.GONE);
                }
            }
        };

        bIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nick = etNick.getText().toString();
                String pass = etPass.getText().toString();
                // Rejects an empty nick or password, and any nick containing "@", so an email
                // cannot be used as a nick on this path.
                if (nick.equals("") || pass.equals("") || nick.contains("@")) {
                    Toast.makeText(context, Text.completar, Toast.LENGTH_LONG).show();
                } else {
                    progressBar6.setVisibility(View.VISIBLE);
                    // Ingresar reads these static values on its background thread to compare the
                    // nick and, later, the password.
                    Datos.setNick(nick);
                    Datos.setPass(pass);
                    conexionBaseDeDatos.setNick(Datos.getNick());
                    new Ingresar().execute();
                }
            }
        });

        bSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing any previous Google session first makes signIn show the account chooser
                // instead of silently reusing the last account.
                usuarioViejo = false;
                singOut();
                revokeAccess();
                signIn();
            }
        });

        // Clearing both sessions before onStart registers the listener keeps a leftover session
        // from starting a login task as soon as the screen opens.
        singOut();
        revokeAccess();
    }

    /**
     * Maps pages 1 to 4 to their texts. Any other number returns an empty string.
     */
    public String infoText(int pag){
        String infoText = "";
        switch (pag){
            case 1:
                infoText = Text.infoSato1;
            break;
            case 2:
                infoText = Text.infoSato2;
                break;
            case 3:
                infoText = Text.infoSato3;
                break;
            case 4:
                infoText = Text.infoSato4;
                break;
        }
        return infoText;
    }

    /**
     * Shows a dialog that cannot be dismissed without tapping Ok. The tap requests the permission
     * matching the argument, reusing that argument as the request code.
     */
    public void AlertaPermisos(int permiso) {
        final int permisoCapturado = permiso;
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(Text.permisos)
                .setMessage(Text.importanciaPermisos)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(permisoCapturado == 1) {
                            ActivityCompat.requestPermissions(IngresoActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                        }else if(permisoCapturado == 2) {
                            ActivityCompat.requestPermissions(IngresoActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

                        }
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Checks a nick-and-password login. doInBackground returns "true" when the server's nick
     * matches the typed one case-insensitively (example: "Juan" and "juan"). It returns "false" on
     * a mismatch or a non-JSON failure. A JSONException leaves "error".
     */
    class Ingresar extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            String res = "error";
            try {
                jobj =  conexionBaseDeDatos.makeHttpRequest(infoDataBase.getDatosUsuario());
                String nickDatos = Datos.getNick().toLowerCase();
                String nickBaseDatos = jobj.getString("nick").toLowerCase();
                if(nickDatos.equals(nickBaseDatos)) {
                    datos = jobj.getString("info");
                    email1 = jobj.getString("email");
                    res = "true";
                }else {
                    res = "false";
                }
            } catch (JSONException e) {
            } catch (Exception e) {
                res = "false";
            }
            return res;
        }

        @Override
        protected void onPostExecute(String ac) {
            // "false" and "error" both end the attempt with a toast. Only "true" goes on to
            // decrypt the record.
            if (ac.equals("false")) {
                Toast.makeText(context, Text.usuarioOPassInc, Toast.LENGTH_LONG).show();
                progressBar6.setVisibility(View.GONE);
            } else {
                if (ac.equals("error")) {
                    Toast.makeText(context, Text.errorObteniendoDatos + " #I1", Toast.LENGTH_LONG).show();
                    progressBar6.setVisibility(View.GONE);
                } else {
                    if (ac.equals("true")) {
                        try {
                            // Decrypt the user data, stored as '#'-separated fields
                            IvParameterSpec ivspec = new IvParameterSpec(context.getString(R.string.iv).getBytes());
                            // The IV, key bytes, key algorithm and cipher transformation all come
                            // from string resources. The hex text is turned into bytes before
                            // decryption.
                            byte[] keyBytes = context.getString(R.string.k1).getBytes();
                            SecretKeySpec key = new SecretKeySpec(keyBytes, context.getString(R.string.s1));
                            Cipher cipher = Cipher.getInstance(context.getString(R.string.Cs2));
                            cipher.init(Cipher.DECRYPT_MODE, key, ivspec);
                            byte[] decrypted = cipher.doFinal(ABCDE.hexToBytes(datos));
                            String datosDe = new String(decrypted);
                            // The limit of -1 keeps trailing empty fields, so a record ending in
                            // "#" still yields a fixed number of elements and field indexes stay
                            // stable.
                            String[] datosDeS = datosDe.split("#", -1);

                            // Field 10 still equal to the typed password means the credentials are
                            // right and no Google account is linked yet, so the user is asked to
                            // link one. A record with fewer than 11 fields throws and lands in the
                            // catch below.
                            if (datosDeS[10].equals(Datos.getPass())) {
                                AlertaSistemaDeInicio();
                            }else {
                                // A mismatch combined with a linked email means the account must
                                // be entered with Google. Otherwise the password is wrong.
                                if(email1.contains("@")) {
                                    email1 = "";
                                    Toast.makeText(context, Text.cuentaYaAsociada, Toast.LENGTH_LONG).show();
                                    progressBar6.setVisibility(View.GONE);
                                }else {
                                    Toast.makeText(context, Text.usuarioOPassInc, Toast.LENGTH_LONG).show();
                                    progressBar6.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            // If decryption fails and the stored value is the literal "hack", the
                            // account-disabled message is shown. Any other failure gets the
                            // generic error tagged #I2.
                            if (datos != null && datos.equals("hack")) {
                                Toast.makeText(context, Text.cuentaDesactivada, Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(context, Text.errorObteniendoDatos + " #I2", Toast.LENGTH_LONG).show();
                            }
                            progressBar6.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * After the user confirms, usuarioViejo is set to true and a fresh Google sign-in starts, so
     * the auth listener runs ComprobarSiEmailExiste rather than IngresarNuevo.
     */
    public void AlertaSistemaDeInicio() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(Text.alerta)
                .setMessage(Text.alertaAsociacion)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        usuarioViejo = true;
                        singOut();
                        revokeAccess();
                        signIn();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Reports a successful link. The Ok button only closes the dialog.
     */
    public void AsociacionExitosa() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(":D")
                .setMessage(Text.asociacionGoogle)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Used by IngresarNuevo when the stored record is the literal "hack". Ok only closes the
     * dialog.
     */
    public void AlertaCuentaDesactivada() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Ups")
                .setMessage(Text.cuentaDesactivada)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Asks the server to attach the Google email to the account checked by Ingresar. A reply email
     * of "asociado" returns "asociado". Any other value returns "true", which is treated as a
     * failed link. Any exception leaves "error".
     */
    class ComprobarSiEmailExiste extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            String res = "error";
            try {
                jobj =  conexionBaseDeDatos.makeHttpRequest(infoDataBase.getCambiarEmailUsuarioAntiguo());
                String email = jobj.getString("email");

                if(email.equals("asociado")){
                    res = "asociado";
                }else{
                    res = "true";
                }

            } catch (JSONException e) {
            } catch (Exception e) {
            }
            return res;
        }

        @Override
        protected void onPostExecute(String ac) {
            if (ac.equals("asociado")) {
                AsociacionExitosa();
            }else {
                if (ac.equals("error")) {
                    // On error, the stored email is cleared and the app restarts at LogoActivity
                    // in a fresh task. CLEAR_TASK removes this screen and the rest of the back
                    // stack.
                    Datos.setPass("");
                    Toast.makeText(context, Text.errorObteniendoDatos + " #I1", Toast.LENGTH_LONG).show();
                    Intent i = new Intent(IngresoActivity.this, LogoActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    finish();
                    startActivity(i);
                } else {
                    if (ac.equals("true")) {
                        // The link was not made, so the stored email is cleared and the Google
                        // session dropped, letting the user try again.
                        Datos.setPass("");
                        Toast.makeText(context, Text.errorAsociandoGoogle, Toast.LENGTH_LONG).show();
                        singOut();
                        revokeAccess();
                    }
                }
            }
            // Runs after every branch, so the spinner shown by the auth listener is always hidden.
            progressBar6.setVisibility(View.GONE);
        }
    }

    /**
     * Logs in a Google-only user. The server looks the user up by Google email. An "info" of
     * "nulo" means no account exists and returns "false". Otherwise the lowercased nick and the
     * email are stored in Datos and "true" is returned. Any exception leaves "error".
     */
    class IngresarNuevo extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            String res = "error";
            try {

                jobj = conexionBaseDeDatos.makeHttpRequest(infoDataBase.getDatosUsuarioNuevo());
                Datos.setNick(jobj.getString("nick").toLowerCase());
                datos = jobj.getString("info");
                if (datos.equals("nulo")) {
                    res = "false";
                } else {
                    Datos.setPass(jobj.getString("email"));
                    res = "true";
                }
            } catch (JSONException e) {
            } catch (Exception e) {
            }
            return res;
        }

        @Override
        protected void onPostExecute(String ac) {
            if (ac.equals("false")) {
                // When registration is open, the registration screen opens and this screen stays
                // underneath. Otherwise a toast explains registration is closed.
                if (!Datos.registro.equals("false")) {
                    Intent i = new Intent(context, RegistroActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(context, Text.registro, Toast.LENGTH_LONG).show();
                    progressBar6.setVisibility(View.GONE);
                }
            } else {
                if (ac.equals("error")) {
                    Toast.makeText(context, Text.errorObteniendoDatos + " #I1", Toast.LENGTH_LONG).show();
                    progressBar6.setVisibility(View.GONE);
                } else {
                    if (ac.equals("true")) {
                        try {
                            // Same decryption as in Ingresar, using the same resource-held
                            // parameters.
                            IvParameterSpec ivspec = new IvParameterSpec(context.getString(R.string.iv).getBytes());
                            byte[] keyBytes = context.getString(R.string.k1).getBytes();
                            SecretKeySpec key = new SecretKeySpec(keyBytes, context.getString(R.string.s1));
                            Cipher cipher = Cipher.getInstance(context.getString(R.string.Cs2));
                            cipher.init(Cipher.DECRYPT_MODE, key, ivspec);
                            byte[] decrypted = cipher.doFinal(ABCDE.hexToBytes(datos));
                            String datosDe = new String(decrypted);


                            String[] datosDeS = datosDe.split("#", -1);
                            // A field 10 without "@" still holds a password, so it is replaced by
                            // the Google email and the record rebuilt. The rebuild writes fields 0
                            // to 14, each followed by "#", so any fields past 14 are dropped. A
                            // record with fewer than 15 fields throws and ends in the catch.
                            if(!datosDeS[10].contains("@")) {
                                datosDeS[10] = Datos.getPass();
                                datosDe = datosDeS[0] + "#" + datosDeS[1] + "#" + datosDeS[2] + "#" + datosDeS[3] + "#" + datosDeS[4] + "#" + datosDeS[5] + "#" + datosDeS[6] + "#" + datosDeS[7] + "#" + datosDeS[8] + "#" + datosDeS[9] + "#" + datosDeS[10] + "#" + datosDeS[11] + "#" + datosDeS[12] + "#" + datosDeS[13] + "#"+datosDeS[14] + "#";
                            }

                            // Stores "nick#email", encrypted with ABCDE.Enc, in the file rec.dat.
                            String cred = Datos.getNick()+"#"+Datos.getPass();
                            String enc = ABCDE.Enc(cred);
                            archivo.GuardarArchivo(context,enc,"rec.dat");

                            // The full record is re-encrypted into MainActivity's static field and
                            // saved before MainActivity opens with the "guia" extra. finish()
                            // removes this screen from the back stack.
                            MainActivity.allEnc = ABCDE.Enc(datosDe);
                            MainActivity.GuardarEncriptado(context);
                            Intent i = new Intent(context, MainActivity.class);
                            i.putExtra("guia", true);
                            startActivity(i);
                            finish();
                        } catch (Exception e) {
                            if (datos != null && datos.equals("hack")) {
                                AlertaCuentaDesactivada();
                            }else {
                                Toast.makeText(context, Text.errorObteniendoDatos + " #I2", Toast.LENGTH_LONG).show();
                            }
                            progressBar6.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A "cerrarSesion" extra signs the user out before the listener is registered, so no stale
        // session triggers a login task.
        boolean cerrarSesion = getIntent().getBooleanExtra("cerrarSesion",false);
        if(cerrarSesion){
            singOut();
        }
        mAuth.addAuthStateListener(mAuthListener);
    }

    private FirebaseAuth.AuthStateListener mAuthListener;
    private FirebaseAuth mAuth;
    @Override
    public void onStop() {
        super.onStop();
        // Removing the listener while stopped keeps callbacks from reaching this screen when it is
        // not visible. onStart adds it again.
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }

    /**
     * Signs out of Google when the API client is connected, ignoring the result, and signs out of
     * Firebase in both branches. The spinner is hidden either way.
     */
    private void singOut(){
        if(mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                        }
                    });
            mAuth.signOut();
        }else {
            FirebaseAuth.getInstance().signOut();
            mAuth.signOut();
        }
        progressBar6.setVisibility(View.GONE);
    }

    /**
     * Revokes the app's Google access only when connected. When not connected, it only hides the
     * spinner.
     */
    private void revokeAccess(){
        if(mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                        }
                    });
        }
        progressBar6.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only asks the runtime for a garbage collection, which it may ignore.
        Runtime.getRuntime().gc();
    }

    /**
     * Opens the Google account chooser. The result comes back to onActivityResult under
     * RC_SIGN_IN.
     */
    private void signIn(){
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // Only a successful result continues. A cancelled or failed sign-in does nothing
            // further here.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = result.getSignInAccount();
                firebaseAuthWithGoogle(account);
            }
        }
    }

    @Override
    public void onConnectionFailed( ConnectionResult connectionResult) {

    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());
        // The ID token exists because requestIdToken was set in the sign-in options in onCreate. A
        // successful sign-in is handled by the auth-state listener, not in this callback.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        String email = acct.getEmail();
        Log.d(TAG, "signInWithCredential:onComplete:" + email);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this,  new OnCompleteListener <AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());
                        // If sign in fails, display a message to the user. If sign in succeeds
                        // the auth state listener will be notified and logic to handle the
                        // signed in user can be handled in the listener.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "signInWithCredential", task.getException());
                            Toast.makeText(IngresoActivity.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @Override
    public void onRequestPermissionsResult( int requestCode,  String permissions[],  int[] grantResults) {
        // For either request code a denial shows the same toast, opens this app's settings page
        // and closes the screen. A grant changes nothing.
        switch (requestCode) {
            case 1: {
                if ( grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {

                }
                else {
                    Toast.makeText(context,Text.permisoUbicacion,Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
                return;
            }
            case 2: {
                if ( grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {

                }
                else {
                    Toast.makeText(context,Text.permisoUbicacion,Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
                return;
            }
        }
    }
}
