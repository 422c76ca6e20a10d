/*
 * Shows one personal ad from Datos.anunciosPersonales over a randomly coloured background. The ad
 * is picked by the "anuncio" index passed in the launching Intent. A black overlay covers the
 * screen at first, and a Handler hides it half a second after creation. If the ad's title or text
 * is empty the activity closes itself; otherwise it fills in the title, the text, the code and,
 * when present, a tappable link. The close button also finishes the activity.
 */
package com.dalmetix.satoshicaptcha;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

public class ActivityAnunciosPersonales extends AppCompatActivity {
    RelativeLayout rlFondo, rlNegro;
    Button bCerrar;
    TextView tvTitulo, tvTexto, tvCodigo, tvLink;
    int anuncio;

    Handler handler = new Handler();

    /**
     * Hides the black overlay. Removing its own callbacks drops any further pending posts of this
     * runnable, so it acts once.
     */
    private Runnable runnableNegro = new Runnable() {
        public void run() {
            rlNegro.setVisibility(View.GONE);
            handler.removeCallbacks(runnableNegro);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anuncios_personales);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Index into Datos.anunciosPersonales; -1 is the value used when the Intent carries no
        // such extra.
        anuncio = getIntent().getIntExtra("anuncio", -1); // Traigo el índice del anuncio.

        tvTitulo = (TextView) findViewById(R.id.tvTitulo);
        tvTexto = (TextView) findViewById(R.id.tvTexto);
        tvCodigo = (TextView) findViewById(R.id.tvCodigo);
        tvLink = (TextView) findViewById(R.id.tvLink);
        rlFondo = (RelativeLayout) findViewById(R.id.rlFondo);
        bCerrar = (Button) findViewById(R.id.bCerrar);
        rlNegro = (RelativeLayout) findViewById(R.id.rlNegro);

        handler.postDelayed(runnableNegro, 500); // Esconde el RelativeLayout negro que cubre la pantalla.

        // Fondo aleatorio.
        try{
            // nextInt(4) yields 0 to 3, and each value has its own case, so the switch always sets
            // a colour.
            int num = new Random().nextInt(4);
            switch (num) {
                case 0:
                    rlFondo.setBackgroundColor(Color.parseColor("#f54d4d"));
                    break;
                case 1:
                    rlFondo.setBackgroundColor(Color.parseColor("#38e01f"));
                    break;
                case 2:
                    rlFondo.setBackgroundColor(Color.parseColor("#301dd7"));
                    break;
                case 3:
                    rlFondo.setBackgroundColor(Color.parseColor("#d7551d"));
                    break;
            }
        } catch(Exception e){
            rlFondo.setBackgroundColor(Color.parseColor("#f54d4d"));
        }

        if(!Datos.anunciosPersonales.get(anuncio).titulo.equals("") && !Datos.anunciosPersonales.get(anuncio).texto.equals("")) { // Si el titulo y el texto no están vacíos.
            tvTitulo.setText(Datos.anunciosPersonales.get(anuncio).titulo);
            tvTexto.setText(Datos.anunciosPersonales.get(anuncio).texto);

            String codigo = Datos.anunciosPersonales.get(anuncio).codigo.trim();
            // ocultarLetras is compared as the text "true". In that case the last three characters
            // are masked, so "ABC123" is shown as "ABC_,_,_".
            if(Datos.anunciosPersonales.get(anuncio).ocultarLetras.equals("true"))
                tvCodigo.setText(codigo.substring(0, codigo.length()-3)+"_,_,_");
            else
                tvCodigo.setText(codigo);
            // The link view is filled only for a non-empty link; Linkify turns web URLs in it into
            // tappable links.
            if(!Datos.anunciosPersonales.get(anuncio).link.equals("")){
                tvLink.setText(Datos.anunciosPersonales.get(anuncio).link);
                Linkify.addLinks(tvLink, Linkify.WEB_URLS);
            }
        }else{
            // finish() does not end onCreate early, so the close button listener below is still
            // attached.
            finish(); // cerrar.
        }

        bCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
