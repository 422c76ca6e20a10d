/*
 * Shows a random arithmetic problem and keeps the user on this screen until they type its answer
 * on the on-screen keypad. GenerarOperacion picks the problem, stores its answer as text in
 * resultado and resets input. The digit buttons append to input, the delete button removes its
 * last character, and the send button compares the two strings. A match closes the activity; a
 * mismatch draws a new problem. input and resultado are static, so every instance of this class
 * shares them.
 */
package com.dalmetix.satoshicaptcha;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class ActivitySeguridad extends AppCompatActivity {
    Button b1,b2,b3,b4,b5,b6,b7,b8,b9,b0,bBorrar,bEnviar;
    TextView tvTitulo,tvOperacion,tvResultado;
    /**
     * Digits typed so far. It is null until GenerarOperacion sets it to an empty string, and
     * onCreate makes that call before any button listener is attached.
     */
    public static String input;
    /**
     * Expected answer as decimal text, rewritten by each GenerarOperacion call.
     */
    public static String resultado;

    Random rand= new Random();

    // activity como context
    public Context context;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seguridad);

        // para que no gire
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // activity como context
        this.context = this;

        b1=(Button)findViewById(R.id.b1);
        b2=(Button)findViewById(R.id.b2);
        b3=(Button)findViewById(R.id.b3);
        b4=(Button)findViewById(R.id.b4);
        b5=(Button)findViewById(R.id.b5);
        b6=(Button)findViewById(R.id.b6);
        b7=(Button)findViewById(R.id.b7);
        b8=(Button)findViewById(R.id.b8);
        b9=(Button)findViewById(R.id.b9);
        b0=(Button)findViewById(R.id.b0);
        bBorrar=(Button)findViewById(R.id.bBorrar);
        bEnviar=(Button)findViewById(R.id.bEnviar);
        // titulo del juego
        tvTitulo=(TextView)findViewById(R.id.tvTitulo);
        tvTitulo.setText(Text.eresHumano);

        // la operacion a mostrar
        tvOperacion =(TextView)findViewById(R.id.tvOperacion);
        // resultado ingresado por el usuario
        tvResultado =(TextView)findViewById(R.id.tvResultado);

        // Must run before the keypad is usable: it resets input to an empty string, so appending
        // digits starts from nothing, and it fills resultado for the send button.
        GenerarOperacion(); // generar operacion

        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each digit button appends its digit as text, so pressing 1 then 2 gives "12". No
                // length limit is applied.
                input=input+"1";
                tvResultado.setText(input);
            }
        });
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input=input+"2";
                tvResultado.setText(input);
            }
        });
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input=input+"3";
                tvResultado.setText(input);
            }
        });
        b4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input=input+"4";
                tvResultado.setText(input);
            }
        });
        b5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input=input+"5";
                tvResultado.setText(input);
            }
        });
        b6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input=input+"6";
                tvResultado.setText(input);
            }
        });
        b7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input=input+"7";
                tvResultado.setText(input);
            }
        });
        b8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input=input+"8";
                tvResultado.setText(input);
            }
        });
        b9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input=input+"9";
                tvResultado.setText(input);
            }
        });
        b0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input=input+"0";
                tvResultado.setText(input);
            }
        });
        bBorrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The length check stops substring from being called with an end index of -1 on an
                // empty entry, which would throw.
                if(input.length()>0) {
                    input = input.substring(0, input.length() - 1);
                    tvResultado.setText(input);
                }
            }
        });
        bEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plain string comparison, so the typed text must match exactly. For an answer of
                // 4, "04" counts as wrong, and an empty entry never matches because resultado
                // always holds at least one digit.
                if (resultado.equals(input)) {
                  finish();
                } else {
                    // A wrong answer does not close the screen: a new problem replaces the old one
                    // and clears the typed entry.
                    GenerarOperacion(); // generar otra operacion
                }
            }
        });

    }

    // aqui se generan las operaciones
    public void GenerarOperacion() {
        String tipo=""; // tipo de operacion (suma, resta o multi)
        String valor1=""; // valor 1 para la suma, resta o multiplicacion
        String valor2=""; // valor 2 para la suma, resta o multiplicacion
        String operacion=""; // numero de la operacion (0-sumar,1-restar,2-multi)

        try {
            tvOperacion.setText(""); // operacion al inicio vacia
            tvResultado.setText(""); // resultado al inicio vacio

            // 0, 1 or 2 selects addition, subtraction or multiplication with equal chance. The
            // number is kept as a string and compared with equals.
            operacion = "" + (rand.nextInt(3) + 0);

            // | operacion sera multiplicacion |
            if (operacion.equals("2")) {
                // Factors run 1 to 4, so products run 1 to 16. For example, 3 and 4 give resultado
                // "12" and the text "3*4= ".
                valor1 = "" + (rand.nextInt(4) + 1);
                valor2 = "" + (rand.nextInt(4) + 1);
                resultado = "" + (Integer.parseInt(valor1) * Integer.parseInt(valor2));
                tipo = "*";
                String operacionTexto = valor1 + tipo + valor2 + "= ";
                tvOperacion.setText(operacionTexto);
            }
            // | operacion sera resta |
            else if (operacion.equals("1")) {

                // The first term runs 5 to 9 and the second 0 to 5, so the difference runs 0 to 9
                // and is never negative. For example, draws of 2 and 3 give 7-3 and resultado "4".
                valor1 = "" + (rand.nextInt(5) + 5);
                valor2 = "" + (rand.nextInt(6) + 0);
                resultado = "" + (Integer.parseInt(valor1) - Integer.parseInt(valor2));
                tipo = "-";
                String operacionTexto = valor1 + tipo + valor2 + "= ";
                tvOperacion.setText(operacionTexto);

            }
            // | operacion sera suma |
            else {

                // Both terms run 0 to 10, so sums run 0 to 20.
                valor1 = "" + (rand.nextInt(11) + 0);
                valor2 = "" + (rand.nextInt(11) + 0);
                resultado = "" + (Integer.parseInt(valor1) + Integer.parseInt(valor2));
                tipo = "+";
                String operacionTexto = valor1 + tipo + valor2 + "= ";
                tvOperacion.setText(operacionTexto);
            }

            // Reset only after the new problem is on screen, so each problem starts with an empty
            // entry.
            input = "";
        } catch (Exception e) {
            // Any exception while building the problem shows a long toast with the shared error
            // text plus the tag "#S1", then closes the screen.
            Toast.makeText(context, Text.errorObteniendoDatos + "#S1", Toast.LENGTH_LONG).show();
            finish(); // termina el activity
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        Runtime.getRuntime().gc(); // liberar memoria (Recolector de basura)

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so it cannot be used to leave this check.
        // Every other key gets the default handling.
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:

                return true;  // No hacer nada

        }
        return super.onKeyDown(keyCode, event);
    }

}
