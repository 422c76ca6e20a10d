/*
 * One referral row for ListAdapterReferido: date, nick, a state string matched there against fixed
 * values, and the satoshi amount text.
 */
package com.dalmetix.satoshicaptcha;

public class Referido {

    public String fecha, nick, estado, satoshi;

    public Referido(String fecha, String nick, String estado, String satoshi){

        this.fecha=fecha;
        this.nick=nick;
        this.estado=estado;
        this.satoshi=satoshi;
    }
}
