/*
 * Builds one list row per NuestrasApps entry, showing its title, text and bitmap, and opens the
 * entry's link when the row is tapped. getView inflates a new fila_nuestras_apps row on every call
 * instead of reusing the recycled view, then fills it from the list kept since construction. The
 * click listener captures the position and looks the entry up again only when tapped, so a change
 * to the list before the tap decides which link opens.
 */
package com.dalmetix.satoshicaptcha;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapterNuestrasApps extends ArrayAdapter<NuestrasApps> {

    private final Activity context;
    private final ArrayList<NuestrasApps> nuestrasApps;

    public ListAdapterNuestrasApps(Activity context, ArrayList<NuestrasApps> nuestrasApps) {
        super(context, R.layout.fila_pago, nuestrasApps);
        this.context = context;
        this.nuestrasApps = nuestrasApps;
    }
    @Override
    public View getView(final int posicion, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.fila_nuestras_apps, null, true);

        final TextView tvTituloNuestrasApps = (TextView) rowView.findViewById(R.id.tvTituloNuestrasApps);
        final TextView tvtextoNuestrasApps = (TextView) rowView.findViewById(R.id.tvtextoNuestrasApps);
        final RelativeLayout rlImagen = (RelativeLayout) rowView.findViewById(R.id.rlImagen);

        final RelativeLayout rlUnaApp = (RelativeLayout) rowView.findViewById(R.id.rlUnaApp);

        rlUnaApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with the parsed link lets the system choose an app that can handle
                // that URI, such as a browser.
                Intent browse = new Intent( Intent.ACTION_VIEW ,
                        Uri.parse( nuestrasApps.get(posicion).link ));
                context.startActivity( browse );
            }
        });

        tvTituloNuestrasApps.setText(nuestrasApps.get(posicion).titulo);
        tvtextoNuestrasApps.setText(nuestrasApps.get(posicion).texto);

        // Wrapping the bitmap with the activity's resources lets the drawable scale it for the
        // screen density.
        Drawable drawable = new BitmapDrawable(context.getResources(), nuestrasApps.get(posicion).imagen);
        // setBackground only exists from API 16 (Jelly Bean), so older devices must use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            rlImagen.setBackgroundDrawable(drawable);
        } else {
            rlImagen.setBackground(drawable);
        }

        return rowView;
    }
}
