/*
 * Plain holder for one payment record, with every field kept as the String it was given.
 */
package com.dalmetix.satoshicaptcha;

public class MisPagos {
    public String num;
    public String fecha;
    public String estado;
    public String email;
    public String wallet;
    public String valor;

    /**
     * The constructor takes fecha before num, which is not the field order, so callers must pass
     * the date first.
     */
    public MisPagos(String fecha, String num, String estado, String email, String wallet, String valor){

        this.fecha=fecha;
        this.num=num;
        this.estado=estado;
        this.email=email;
        this.wallet=wallet;
        this.valor=valor;

    }
}
