package com.dalmetix.satoshicaptcha;

/**
 * One of the app's own ads: shown every cadaXAnuncio captchas, it can carry a promo code, whose
 * last three letters are hidden when ocultarLetras is "true".
 */
public class AnunciosPersonales {

    public String titulo, texto, codigo, link, ocultarLetras;
    public int cadaXAnuncio;

    public AnunciosPersonales(String titulo, String texto, String codigo, String link, int cadaXAnuncio, String ocultarLetras){

        this.titulo=titulo;
        this.texto=texto;
        this.codigo=codigo;
        this.link=link;
        this.cadaXAnuncio=cadaXAnuncio;
        this.ocultarLetras=ocultarLetras;
    }
}
