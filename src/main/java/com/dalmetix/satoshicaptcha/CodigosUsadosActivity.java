/*
 * Lists the used codes kept in Datos, decrypting each comma-separated entry and showing one per
 * line. The IV, key bytes, key algorithm name and cipher transformation are all read from string
 * resources. An entry that fails to decrypt is shown unchanged. All work runs in onCreate on the
 * main thread, and the progress bar is hidden once the text is set.
 */
package com.dalmetix.satoshicaptcha;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CodigosUsadosActivity extends AppCompatActivity {

    TextView tvCodigosUsadosTitulo,tvCodigos;
    ProgressBar progressBar8;
    Context context;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.codigos_p_usados);

        // para que no gire
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // activity como context
        context= this;

        tvCodigosUsadosTitulo=(TextView)findViewById(R.id.tvCodigosUsadosTitulo);
        tvCodigos=(TextView)findViewById(R.id.tvCodigos);
        tvCodigosUsadosTitulo.setText(Text.codigosUsadosTitulo);

        progressBar8=(ProgressBar)findViewById(R.id.progressBar8);

        // USAR CODIGOS USADOS
        String[] codigosCifrados=Datos.getCodigosUsados().split(",");
        String texto="";
        for (int i=0;i<codigosCifrados.length;i++){
            if(!codigosCifrados[i].equals("")){
                try {
                    // descifrar
                    String llave = codigosCifrados[i];
                    String textoSinCifrar = "";

                    // The cipher is rebuilt for every entry from the same resources. Resource
                    // strings become bytes in the platform default charset.
                    AlgorithmParameterSpec iv = new IvParameterSpec(context.getString(R.string.iv).getBytes());
                    SecretKeySpec key = new SecretKeySpec(context.getString(R.string.k1).getBytes(), context.getString(R.string.s1));

                    String algoritmo = context.getString(R.string.Cs2);
                    Cipher descifrador = Cipher.getInstance(algoritmo);
                    descifrador.init(Cipher.DECRYPT_MODE, key, iv);
                    // The entry is passed through ABCDE.hexToBytes before decryption. A wrong key,
                    // bad padding or malformed entry all land in the catch below.
                    byte[] result = descifrador.doFinal(ABCDE.hexToBytes(llave));

                    // The decrypted bytes are read as text in the platform default charset.
                    textoSinCifrar = new String(result);
                    texto+=textoSinCifrar+"\n";
                } catch (Exception e) {
                    // si no se puede descifrar se muestra tal cual
                    texto+=codigosCifrados[i]+"\n";
                }
            }
        }

        tvCodigos.setText(texto);
        progressBar8.setVisibility(View.GONE); // quitar progressbar
    }
}
