/*
 * Value object for an in-app notification: id, date, title, text and a millis count. All are set
 * once in the constructor and read only through getters.
 */
package com.dalmetix.satoshicaptcha;

public class NotificacionesApp {

    public String getFecha() {
        return fecha;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getTexto() {
        return texto;
    }

    public int getId() {
        return id;
    }

    public int getMillis() {
        return millis;
    }

    private String fecha, titulo, texto;
    /**
     * Being an int, millis can hold at most 2,147,483,647, about 24.8 days if it counts
     * milliseconds.
     */
    private int id, millis;

    public NotificacionesApp(int id, String fecha, String titulo, String texto, int millis){

        this.id=id;
        this.fecha=fecha;
        this.titulo=titulo;
        this.texto=texto;
        this.millis=millis;
    }
}
