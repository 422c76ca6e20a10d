/*
 * Data for one entry shown by ListAdapterNuestrasApps: title, text, the link opened on tap, and
 * the bitmap drawn as the row background.
 */
package com.dalmetix.satoshicaptcha;

import android.graphics.Bitmap;

public class NuestrasApps {

    public String titulo, texto, link;
    public Bitmap imagen;

    public NuestrasApps(String titulo, String texto, String link, Bitmap imagen){

        this.titulo=titulo;
        this.texto=texto;
        this.link=link;
        this.imagen=imagen;
    }
}
