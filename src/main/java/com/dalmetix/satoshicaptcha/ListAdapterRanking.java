/*
 * Fills one ranking row per userRanking entry with its rank number, nick and satoshi amount, and
 * highlights the row that belongs to the current user. Each getView call inflates a new
 * fila_ranking row and ignores the recycled view. Because of that, a highlight can never carry
 * over from a row that was scrolled away.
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

public class ListAdapterRanking extends ArrayAdapter<userRanking> {

    private final Activity context;
    private final ArrayList<userRanking> usersRanking;

    public ListAdapterRanking(Activity context, ArrayList<userRanking> usersRanking) {
        super(context, R.layout.fila_ranking, usersRanking);
        this.context = context;
        this.usersRanking = usersRanking;
    }
    @Override
    public View getView(int posicion, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.fila_ranking, null, true);

        final TextView tvNumero = (TextView) rowView.findViewById(R.id.tvNumero);
        final TextView tvNickRanking = (TextView) rowView.findViewById(R.id.tvNickRanking);
        final TextView tvSatoshiRanking = (TextView) rowView.findViewById(R.id.tvSatoshiRanking);
        final RelativeLayout rlFondo = (RelativeLayout) rowView.findViewById(R.id.rlFondo);

        tvNumero.setText(usersRanking.get(posicion).numRank);
        tvNickRanking.setText(usersRanking.get(posicion).nickRank);
        tvSatoshiRanking.setText(usersRanking.get(posicion).satoshiRank);
        // soyYo equal to the string "1" marks the user's own entry, and equals is called on the
        // field, so it must not be null. Other rows keep the layout's own background.
        if(usersRanking.get(posicion).soyYo.equals("1")){
            rlFondo.setBackgroundColor(Color.parseColor("#00ccaa"));
        }
        return rowView;
    }
}
