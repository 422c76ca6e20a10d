/*
 * Shows the referrals already held in Datos.referidos in a ListView, along with their count.
 * Nothing is loaded here, so the screen reflects whatever Datos holds when it opens.
 */
package com.dalmetix.satoshicaptcha;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

// Referidos.
public class ActivityMisReferidos extends AppCompatActivity {
    static ListView lvReferidos;
    static ListAdapterReferido adapterReferido;
    TextView tvMisReferidosTitulo, tvTotalReferidos;
    static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mis_referidos);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        activity = this;

        tvMisReferidosTitulo = (TextView) findViewById(R.id.tvMisReferidoTitulo);
        tvMisReferidosTitulo.setText(Text.misReferidos);

        tvTotalReferidos = (TextView) findViewById(R.id.tvTotalReferidos);
        // The count is read once at creation and is not refreshed if the list changes later.
        tvTotalReferidos.setText(Datos.referidos.size()+"");

        lvReferidos = (ListView) findViewById(R.id.lvReferidos);

        adapterReferido = new ListAdapterReferido(activity, Datos.referidos);
        lvReferidos.setAdapter(adapterReferido);
    }
}
