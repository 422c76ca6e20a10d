/*
 * Holds the app's shared state as static fields: remote settings, ad unit identifiers, reward and
 * timing counters, the user's data, and lists of referrals, payments, apps, ads and notifications.
 * Other classes read and write these directly or through the static getters and setters. Those
 * accessors store and return values as they are, with no checks or copies. DatosPredeterminados
 * puts the per-user part back to defaults and leaves the remote settings as they were. Nothing
 * here is synchronized.
 */
package com.dalmetix.satoshicaptcha;

import java.util.ArrayList;
import java.util.List;

public class Datos {
    /**
     * Private, so it is reached only through getHost and setHost. DatosPredeterminados does not
     * reset it.
     */
    private static String host="";
    public static String ip="";
    public static String countryIP="";
    public static String urlPrecioBtc="", urlPais=""; // BTC price and country look-up addresses, from Remote Config
    public static String infoMensaje="";
    public static String registro="";
    public static String aeServInterticialPLC="";
    public static double equiPush=0;
    public static double usdtoBtcOnline=0;
    private static int pushXCadaCaptcha=0;
    public static int minDiasPago=0;
    public static int tiempoLogoMain=0;
    public static int validacionTiempoTotal = 0;
    public static int validacionAnunciosPorPago=0;
    public static String linkFb="https://www.facebook.com/examplepage/";
    public static int mostrarSeguridadCadaXClicksDia=40;
    public static String versionApp="";
    public static boolean chartboost=true;
    public static String AdmobId="";
    public static String Admob_Intertitial1="";
    public static String Admob_Intertitial2="";
    public static String Admob_Intertitial3="";
    public static String Admob_Banner="";
    public static String Admob_Video2="";// video despues de ganar un captcha
    public static String Admob_LuegoPantallaLogo="";  // anuncio despues de la pantalla del logo
    public static String Admob_MasSatoshi="";
    public static String Admob_Video1="";
    public static String Admob_Video3="";
    public  static boolean mostrarNavito=true;
    /**
     * These lists are created once and never replaced here. DatosPredeterminados clears misPagos
     * and referidos in place, so any holder of a reference to either list sees it emptied.
     * nuestrasApps, anunciosPersonales and notificacionesApp are not cleared there.
     */
    public static ArrayList<Referido> referidos = new ArrayList<Referido>(); //emails, nombres  de referidos (directos)
    public static ArrayList<MisPagos> misPagos = new ArrayList<MisPagos>(); //estados y fechas de pagos
    public static ArrayList<NuestrasApps> nuestrasApps=new ArrayList<NuestrasApps>();
    public static List<AnunciosPersonales> anunciosPersonales=new ArrayList<>();
    public static List<NotificacionesApp> notificacionesApp=new ArrayList<>();
    /**
     * DatosPredeterminados sets this back to false.
     */
    public static boolean datos=false; // indica si ya se cargaron los datos desde el host o database local

    /**
     * Kept as text rather than a boolean, starting as "false" and reset to "false", so callers
     * must compare strings.
     */
    private static String videoVisto="false";
    // ----------------------- DATOS TIEMPO CORTO --------------------------
    // ------------------------------------------------------------------------
    public static int tiempoAAcortar=5;

    // ----------------------- DATOS TIEMPO LARGO --------------------------
    // ---------------------------------------------------------------------

    private static int maxPorDia=400;
    /**
     * maxPorDia and guardarEnNubeCada have setters but are not touched by DatosPredeterminados, so
     * a reset keeps their current values.
     */
    private static int guardarEnNubeCada=500;

    // ----------------------- DATOS DEL TEMPORIZADOR --------------------------
    // ---------------------------------------------------------------------
    private static int horasAEsperar=0;
    public static int segundosAEsperarCortos=0;
    // ----------------------- DATOS DEL REFERIDO --------------------------
    // ---------------------------------------------------------------------
    public static int cuantoGanaElQueRefiere=1000; // si un usuario refiere, al usuario que refirió se le da esta cantidad
    /**
     * Public and mutable. DatosPredeterminados does not reset it or cuantoGanaElQueRefiere.
     */
    public static int pagarALos=10000; // cantidad para recibir un pago

    private static String fechaActual="";
    private static String fecha="";
    private static String nick="";
    private static String email="";
    /**
     * DatosPredeterminados does not clear this, so a reset keeps the stored value; only setPass
     * changes it.
     */
    private static String pass="";
    private static String codigoReferido="";
    /**
     * Starts at 110 and goes back to 110 on reset.
     */
    private static int numPagos=110;


    /**
     * Both start at 0 and go back to 0 in DatosPredeterminados.
     */
    private static int anuncioEn=0; // anuncios activados
    private static int videoEn=0; // videos activados
    /**
     * These min and max pairs are public and also have getters and setters, so they can be changed
     * either way. DatosPredeterminados leaves them alone.
     */
    public static int minVideo=60;
    public static int maxVideo=63;
    public static int minAnuncio=15;
    public static int maxAnuncio=18;



    public static int tiempoAntesMostrarAnuncio=700; // tiempo en milisegundos para mostrar anuncio cuando ya se consiguieron los fichings

    /**
     * valorBase, satoshi, anuncios, videos, conteoAtras and clicksDia go back to these same
     * starting values in DatosPredeterminados. Change the initializers and the reset together, or
     * a reset will give different values from a fresh start.
     */
    private static int valorBase=52;
    private static int satoshi=120;
    private static int anuncios=0; // no. anuncios consecutivos
    private static int videos=0; // no. de videos consecutivos
    private static int conteoAtras=100000; // contador de cantidad de satoshi anterior al no. de satoshi en el if (if 4 y 5) se usa para el -1
    private static int clicksDia=35; // No. clicks por día

    private static int numVecesSinAnunciosOVideo=0; // desde no pasa un anuncio o video
    private static double minimoACobrar=0;

    /**
     * These arrays start null and stay null until their setters run. The getters return that null
     * or the stored array itself.
     */
    private static String[] codigo; //codigos para botones de juegos "activados"
    private static int[] valorCodigos; //valor de los codigos de descuento
    private static String[] disponibilidad; //disponibilidad de los juegos
    /**
     * Comma-separated list that CodigosUsadosActivity splits and passes, entry by entry, to
     * ABCDE.hexToBytes for decryption. The empty string means no codes and is also the reset
     * value.
     */
    private static String codigosUsados="";

    public static String mostrarRanking="";
    public static String wallets="";
    public static String verificarVPN="";


    private static String[] versionCod; //versiones de los juegos
    private static String[] usuariosCod; // no. usuarios que han bajado cada juego







    public static int getPushXCadaCaptcha() {
        return pushXCadaCaptcha;
    }

    public static void setPushXCadaCaptcha(int pushXCadaCaptcha) {
        Datos.pushXCadaCaptcha = pushXCadaCaptcha;
    }

    // Poner datos predeterminados
    public static void DatosPredeterminados(){
        datos=false;
        nick="";
        codigoReferido="";
        numPagos=110;

        anuncioEn=0; // anuncios desactivados
        videoEn=0; // videos desactivados

        valorBase=52;
        satoshi=120;
        anuncios=0; // no. anuncios consecutivos
        videos=0; // no. de videos consecutivos
        conteoAtras=100000; // contador de cantidad de satoshi anterior al no. de satoshi en el if (if 4 y 5) se usa para el -1
        clicksDia=35; // No. clicks por día

        numVecesSinAnunciosOVideo=0; // desde no pasa un anuncio o video
        videoVisto="false";

        codigosUsados="";
        misPagos.clear();
        referidos.clear();
    }

    // ----------------------- DATOS ACCESIBLES --------------------------
    // -------------------------------------------------------------------
    public static String getHost() {
        return host;
    }

    public static void setHost(String host) {
        Datos.host = host;
    }
    public static int getAnuncioEn() {
        return anuncioEn;
    }

    public static void setAnuncioEn(int anuncioEn) {
        Datos.anuncioEn = anuncioEn;
    }

    public static int getVideoEn() {
        return videoEn;
    }

    public static void setVideoEn(int videoEn) {
        Datos.videoEn = videoEn;
    }

    public static void setNumVecesSinAnunciosOVideo(int numVecesSinAnunciosOVideo) {
        Datos.numVecesSinAnunciosOVideo = numVecesSinAnunciosOVideo;
    }
    public static int getNumVecesSinAnunciosOVideo() {
        return numVecesSinAnunciosOVideo;
    }
    public static int getValorBase() {
        return valorBase;
    }

    public static void setValorBase(int valorBase) {
        Datos.valorBase = valorBase;
    }

    public static int getSatoshi() {
        return satoshi;
    }

    public static void setSatoshi(int satoshi) {
        Datos.satoshi = satoshi;
    }

    public static int getAnuncios() {
        return anuncios;
    }

    public static void setAnuncios(int anuncios) {
        Datos.anuncios = anuncios;
    }

    public static int getVideos() {
        return videos;
    }

    public static void setVideos(int videos) {
        Datos.videos = videos;
    }

    public static int getConteoAtras() {
        return conteoAtras;
    }

    public static void setConteoAtras(int conteoAtras) {
        Datos.conteoAtras = conteoAtras;
    }

    public static int getClicksDia() {
        return clicksDia;
    }

    public static void setClicksDia(int clicksDia) {
        Datos.clicksDia = clicksDia;
    }
    public static double getMinimoACobrar() {
        return minimoACobrar;
    }

    public static void setMinimoACobrar(double minimoACobrar) {
        Datos.minimoACobrar = minimoACobrar;
    }
    public static String getNick() {
        return nick;
    }

    public static void setNick(String nick) {
        Datos.nick = nick;
    }

    public static String getPass() {
        return pass;
    }

    public static void setPass(String pass) {
        Datos.pass = pass;
    }

    public static String getCodigoReferido() {
        return codigoReferido;
    }

    public static void setCodigoReferido(String codigoReferido) {
        Datos.codigoReferido = codigoReferido;
    }
    public static int getNumPagos() {
        return numPagos;
    }

    public static void setNumPagos(int numPagos) {
        Datos.numPagos = numPagos;
    }
    public static int getMaxPorDia() {
        return maxPorDia;
    }

    public static void setMaxPorDia(int maxPorDia) {
        Datos.maxPorDia = maxPorDia;
    }
    public static int getGuardarEnNubeCada() {
        return guardarEnNubeCada;
    }
    public static void setGuardarEnNubeCada(int guardarEnNubeCada) {
        Datos.guardarEnNubeCada = guardarEnNubeCada;
    }
    public static String getFecha() {
        return fecha;
    }

    public static void setFecha(String fecha) {
        Datos.fecha = fecha;
    }
    public static int getHorasAEsperar() {
        return horasAEsperar;
    }

    public static void setHorasAEsperar(int horasAEsperar) {
        Datos.horasAEsperar = horasAEsperar;
    }
    public static String getFechaActual() {
        return fechaActual;
    }

    public static void setFechaActual(String fechaActual) {
        Datos.fechaActual = fechaActual;
    }




    public static String getVideoVisto() {
        return videoVisto;
    }

    public static void setVideoVisto(String videoVisto) {
        Datos.videoVisto = videoVisto;
    }


    public static int getTiempoAAcortar() {
        return tiempoAAcortar;
    }

    public static void setTiempoAAcortar(int tiempoAAcortar) {
        Datos.tiempoAAcortar = tiempoAAcortar;
    }

    public static String[] getCodigo() {
        return codigo;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through getCodigo. The
     * other array setters behave the same way.
     */
    public static void setCodigo(String[] codigo) {
        Datos.codigo = codigo;
    }

    public static int[] getValorCodigos() {
        return valorCodigos;
    }

    public static void setValorCodigos(int[] valorCodigos) {
        Datos.valorCodigos = valorCodigos;
    }

    public static String[] getDisponibilidad() {
        return disponibilidad;
    }

    public static void setDisponibilidad(String[] disponibilidad) {
        Datos.disponibilidad = disponibilidad;
    }



    public static String getCodigosUsados() {
        return codigosUsados;
    }

    /**
     * Replaces the whole list. Appending a code is up to the caller, who must keep the comma
     * separation that CodigosUsadosActivity splits on.
     */
    public static void setCodigosUsados(String codigosUsados) {
        Datos.codigosUsados = codigosUsados;
    }

    public static String[] getVersionCod() {
        return versionCod;
    }

    public static void setVersionCod(String[] versionCod) {
        Datos.versionCod = versionCod;
    }



    public static int getMinVideo() {
        return minVideo;
    }

    public static void setMinVideo(int minVideo) {
        Datos.minVideo = minVideo;
    }

    public static int getMaxVideo() {
        return maxVideo;
    }

    public static void setMaxVideo(int maxVideo) {
        Datos.maxVideo = maxVideo;
    }

    public static int getMinAnuncio() {
        return minAnuncio;
    }

    public static void setMinAnuncio(int minAnuncio) {
        Datos.minAnuncio = minAnuncio;
    }

    public static int getMaxAnuncio() {
        return maxAnuncio;
    }

    public static void setMaxAnuncio(int maxAnuncio) {
        Datos.maxAnuncio = maxAnuncio;
    }
    public static String[] getUsuariosCod() {
        return usuariosCod;
    }

    public static void setUsuariosCod(String[] usuariosCod) {
        Datos.usuariosCod = usuariosCod;
    }

}
