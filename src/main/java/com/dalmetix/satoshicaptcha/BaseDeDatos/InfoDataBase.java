/*
 * Keeps the server endpoint paths in static fields loaded once from Android string resources, and
 * hands out full URLs by prefixing each path with the host from Datos. init must run with a
 * Context before any getter, because it fills the path fields and stores the Context that getCobro
 * reads on each call. The host is fetched on every getter call rather than stored, so a change of
 * host shows up in the next URL built.
 */
package com.dalmetix.satoshicaptcha.BaseDeDatos;

import android.content.Context;

import com.dalmetix.satoshicaptcha.Datos;
import com.dalmetix.satoshicaptcha.R;

/**
 * All state is static and shared across the process; a second init call overwrites every path and
 * the stored Context.
 */
public class InfoDataBase {
    /**
     * Kept so that getCobro can re-read its resource. It is held statically for as long as the
     * class stays loaded.
     */
    private static Context context;
    private static String cobro = "";
    private static String datosUsuarioNuevo = "";
    private static String datosUsuario = "";
    private static String actualizarUsuarioNuevo = "";
    private static String registrarUsuarioNuevo = "";
    private static String cambiarEmailUsuarioAntoguo = "";
    private static String obtenerAnunciosPropios = "";
    private static String obtenerNotificaciones = "";
    private static String datosApp1 = "";
    private static String insertarReferido = "";
    private static String actualizarReferido = "";
    private static String verReferidos = "";
    private static String Obtenercodigos = "";
    private static String obtenerRanking = "";
    private static String obtenerMisPagos = "";
    private static String analizarUsuario = "";
    private static String miIp = "";
    private static String miPosRanking = "";
    private static String nuestrasApps = "";
    private static String nuevoPosibleHack = "";
    private static String obtenerRankingDiario = "";
    private static String actualizarPais = "";
    private static String addDatosUsuarioOtros = "";
    private static String getDatosUsuarioOtros = "";
    private static String insertUpdateUsuarioNuevo = "";
    private static String datosApp2Catpcha = "";
    /**
     * Like the other getters, this concatenates host and path with no separator inserted, so the
     * stored values decide how the two join.
     */
    public static String getNuevoPosibleHack() {
        return Datos.getHost()+nuevoPosibleHack;
    }

    // Loads the endpoint paths from string resources; getters prepend the host.
    public static void init(Context ctx){
        // Assigned first because every following line reads its resource through this field.
        context = ctx;

        // Each assignment copies one resource value once. Later resource changes are picked up
        // only by getCobro, which reads R.string.cob1 afresh.
        cobro = context.getString(R.string.cob1);
        datosUsuarioNuevo = context.getString(R.string.datUsuN);
        datosUsuario = context.getString(R.string.datUsu);
        actualizarUsuarioNuevo = context.getString(R.string.actUsuN);
        registrarUsuarioNuevo = context.getString(R.string.regUsuN);
        cambiarEmailUsuarioAntoguo = context.getString(R.string.camEmaUsuAnt);
        obtenerAnunciosPropios = context.getString(R.string.anun);
        obtenerNotificaciones = context.getString(R.string.notifApp);
        datosApp1 = context.getString(R.string.datApp1);
        insertarReferido = context.getString(R.string.insRef);
        actualizarReferido = context.getString(R.string.actRef);
        verReferidos = context.getString(R.string.verRef);
        Obtenercodigos = context.getString(R.string.codi);
        obtenerRanking = context.getString(R.string.Dat);
        obtenerMisPagos = context.getString(R.string.misPag);
        analizarUsuario = context.getString(R.string.anaUsu);
        miIp = context.getString(R.string.miIp);
        nuevoPosibleHack = context.getString(R.string.nuePosHac);
        obtenerRankingDiario = context.getString(R.string.obtRankDia);
        nuestrasApps = context.getString(R.string.nuestrasApps);
        actualizarPais = context.getString(R.string.actualizarPais);
        miPosRanking = context.getString(R.string.miPosRanking);
        addDatosUsuarioOtros = context.getString(R.string.addDatosUsuarioOtros);
        getDatosUsuarioOtros = context.getString(R.string.getDatosUsuarioOtros);
        insertUpdateUsuarioNuevo = context.getString(R.string.insertUpdateUsuarioNuevo);
        datosApp2Catpcha = context.getString(R.string.datosApp2Catpcha);
    }
    public static String getInsertUpdateUsuarioNuevo() {
        return Datos.getHost()+insertUpdateUsuarioNuevo;
    }
    public static String getGetDatosUsuarioOtros() {
        return Datos.getHost()+getDatosUsuarioOtros;
    }
    public static String getAddDatosUsuarioOtros() {
        return Datos.getHost()+addDatosUsuarioOtros;
    }
    /**
     * Reads R.string.cob1 through the stored Context on each call instead of returning the cached
     * cobro field. It therefore throws NullPointerException if init has not run, whereas the other
     * getters do not.
     */
    public static String getCobro(){
        return Datos.getHost()+context.getString(R.string.cob1);
    }
    public static String getDatosUsuarioNuevo() {
        return Datos.getHost()+datosUsuarioNuevo;
    }
    public static String getDatosUsuario() {
        return Datos.getHost()+datosUsuario;
    }
    public static String getActualizarUsuarioNuevo() {
        return Datos.getHost()+actualizarUsuarioNuevo;
    }
    public static String getRegistrarUsuarioNuevo() {
        return Datos.getHost()+registrarUsuarioNuevo;
    }
    public static String getCambiarEmailUsuarioAntiguo() {
        return Datos.getHost()+cambiarEmailUsuarioAntoguo;
    }
    public static String getObtenercodigos() {
        return Datos.getHost()+Obtenercodigos;
    }
    public static String getObtenerAnunciosPropios() {
        return Datos.getHost()+obtenerAnunciosPropios;
    }
    public static String getObtenerNotificaciones() {
        return Datos.getHost()+obtenerNotificaciones;
    }
    public static String getDatosApp1() {
        return Datos.getHost()+datosApp1;
    }
    public static String getInsertarReferido() {
        return Datos.getHost()+insertarReferido;
    }
    public static String getActualizarReferido() {
        return Datos.getHost()+actualizarReferido;
    }
    public static String getVerReferidos() {
        return Datos.getHost()+verReferidos;
    }
    public static String getObtenerRanking() {
        return Datos.getHost()+obtenerRanking;
    }
    public static String getObtenerMisPagos() {
        return Datos.getHost()+obtenerMisPagos;
    }
    public static String getAnalizarUsuario() {
        return Datos.getHost()+analizarUsuario;
    }
    public static String getObtenerRankingDiario() {
        return Datos.getHost()+obtenerRankingDiario;
    }
    public static String getMiIp() {
        return Datos.getHost()+miIp;
    }
    public static String getNuestrasApps() {
        return Datos.getHost()+nuestrasApps;
    }
    public static String getActualizarPais() {
        return Datos.getHost()+actualizarPais;
    }
    public static String getMiPosRanking() {
        return Datos.getHost()+miPosRanking;
    }

    public static String getDatosApp2Catpcha() {
        return Datos.getHost()+datosApp2Catpcha;
    }
}
