/*
 * Fills one fila_pago row per payment from the list it was given. Each row shows the payment's
 * number, date, amount, email, wallet and a colour-coded status. Status text is translated to
 * English when Text.idioma is "ingles", and the amount text is made to carry a unit.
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

public class ListAdapterMisPagos extends ArrayAdapter<MisPagos> {

    // para mostrar los pagos realizados en una pantalla  (activity)


    private final Activity context;
    /**
     * Kept alongside the list given to the superclass; getView reads each row's payment from this
     * reference by position.
     */
    private final ArrayList<MisPagos> misPagos;
    public ListAdapterMisPagos(Activity context, ArrayList<MisPagos> misPagosConstructor) {
        super(context, R.layout.fila_pago, misPagosConstructor);
        this.context = context;
        this.misPagos=misPagosConstructor;
    }
    @Override
    public View getView(final int posicion, View view, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the recycled view argument is not used, so no
        // row carries state over from an earlier position.
        View rowView = inflater.inflate(R.layout.fila_pago, null, true);

        TextView tvfecha=(TextView)rowView.findViewById(R.id.tvFecha);
        TextView tvNum=(TextView)rowView.findViewById(R.id.tvNum);
        TextView tvSatoshi =(TextView)rowView.findViewById(R.id.tvSatoPago);
        TextView tvEstado =(TextView)rowView.findViewById(R.id.tvEstado);
        TextView tvEmail=(TextView) rowView.findViewById(R.id.tvEmail);
        TextView tvWallet=(TextView) rowView.findViewById(R.id.tvWallet);
        RelativeLayout rlEstado=(RelativeLayout)rowView.findViewById(R.id.rlEstadoPago);
        // Positions start at 0, so the first payment is numbered 1.
        tvNum.setText(""+(posicion+1));

        // | fijar el color segun el estado |
        if(misPagos.get(posicion).estado.equals("PAGADO")){

            if(Text.idioma.equals("ingles")) {
                tvEstado.setText("PAID");
            }
            else {
                tvEstado.setText(misPagos.get(posicion).estado);
            }
            rlEstado.setBackgroundColor(Color.parseColor("#00ff00"));
        }
        else if(misPagos.get(posicion).estado.equals("INVALIDO")){

            if(Text.idioma.equals("ingles")) {
                tvEstado.setText("INVALID");
            }
            else {
                tvEstado.setText(misPagos.get(posicion).estado);
            }
            rlEstado.setBackgroundColor(Color.parseColor("#ff0000"));
        }
        else if(misPagos.get(posicion).estado.equals("PENDIENTE")){

            if(Text.idioma.equals("ingles")) {
                tvEstado.setText("PENDING");
            }
            else {
                tvEstado.setText(misPagos.get(posicion).estado);
            }
            rlEstado.setBackgroundColor(Color.parseColor("#3366ff"));
        }
        else {
            tvEstado.setText("" + misPagos.get(posicion).estado);
            rlEstado.setBackgroundColor(Color.parseColor("#3366ff"));
        }
        tvfecha.setText(misPagos.get(posicion).fecha);
        // An empty amount shows the fixed text "Satoshi: 25000". An amount that already contains
        // "USD" is shown as it is, and any other gets " USD" appended, so "0.50" becomes "0.50
        // USD".
        if(misPagos.get(posicion).valor.equals("")){
            tvSatoshi.setText("Satoshi: 25000");
        }
        else if(misPagos.get(posicion).valor.contains("USD")){
            tvSatoshi.setText(misPagos.get(posicion).valor);
        }
        else{
            tvSatoshi.setText(misPagos.get(posicion).valor+" USD");
        }
        tvEmail.setText("Email: "+misPagos.get(posicion).email);
        tvWallet.setText("Wallet: "+misPagos.get(posicion).wallet);

        return rowView;
    }
}
