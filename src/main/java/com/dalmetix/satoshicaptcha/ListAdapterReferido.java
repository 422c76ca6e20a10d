/*
 * Renders one row per Referido with its date, nick, satoshi amount and a state label coloured by
 * state. "RECLAMADO" gets green, "VERIFICAR" gets red, and any other value gets blue. When
 * Text.idioma is "ingles" the label is replaced by an English word. Otherwise the raw estado
 * string is shown as it came. Rows are inflated fresh on every getView call.
 */
package com.dalmetix.satoshicaptcha;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapterReferido extends ArrayAdapter<Referido> {

    private final Activity context;
    private final ArrayList<Referido> referidos;
    public ListAdapterReferido(Activity context, ArrayList<Referido> referidos) {
        super(context, R.layout.fila_referido, referidos);
        this.context = context;
        this.referidos = referidos;
    }
    @Override
    public View getView(final int posicion, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.fila_referido, null, true);

        final TextView tvfecha = (TextView) rowView.findViewById(R.id.tvFecha);
        final TextView tvNick = (TextView) rowView.findViewById(R.id.tvNick);
        // The satoshi view reuses the id name tvSatoshiRanking inside the fila_referido layout.
        final TextView tvSatoshi = (TextView) rowView.findViewById(R.id.tvSatoshiRanking);
        final TextView tvEstado = (TextView) rowView.findViewById(R.id.tvEstado);

        final RelativeLayout rlEstado = (RelativeLayout) rowView.findViewById(R.id.rlEstado);

        // estado is compared with equals, so a null state would throw here before any branch runs.
        if(referidos.get(posicion).estado.equals("RECLAMADO")) {
            if(Text.idioma.equals("ingles")){
                tvEstado.setText("RECLAIMED");
            }else {
                tvEstado.setText(referidos.get(posicion).estado);
            }
            rlEstado.setBackgroundColor(Color.parseColor("#00ff00"));
        }else if(referidos.get(posicion).estado.equals("VERIFICAR")) {
            if(Text.idioma.equals("ingles")){
                tvEstado.setText("CHECK");
            }else {
                tvEstado.setText(referidos.get(posicion).estado);
            }
            rlEstado.setBackgroundColor(Color.parseColor("#ff0000"));
        }else{
            if(Text.idioma.equals("ingles")){
                tvEstado.setText("PENDING");
            }else {
                tvEstado.setText(referidos.get(posicion).estado);
            }
            rlEstado.setBackgroundColor(Color.parseColor("#3366ff"));
        }

        tvfecha.setText(referidos.get(posicion).fecha);
        tvNick.setText(referidos.get(posicion).nick);
        // For example, a satoshi value of "50" is shown as "PUSH: 50".
        tvSatoshi.setText("PUSH: " + referidos.get(posicion).satoshi);

        return rowView;
    }
}
