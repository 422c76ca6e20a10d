// Stand-in for the app's back-end server (the real one can't be had): a small HTTP server on this
// machine that answers every endpoint the app calls from its own store. Settings, codes, personal
// ads, notifications, "our apps" and the ranking's users start from backend-data.json; users,
// payments and referrals are made by the app's requests. Requests are form posts, answers JSON
// (miIp plain text), both in ISO-8859-1 as the app reads them. It also stands in for the two outside
// services the app asks: the BTC price (tobtc, at the rate usdPorBtc) and the country look-up (json/<ip>,
// from the address prefixes in paises).
// Alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.BackendStandIn -Dport=8080
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All state lives in memory for the life of the instance; nothing is written back to
 * backend-data.json.
 */
public class BackendStandIn {
    /**
     * hoy() keeps only the part before the dash, so days compare as dd/MM/yyyy text.
     */
    static final String FORMATO_FECHA = "dd/MM/yyyy-HH:mm:ss";

    static class Usuario {
        /**
         * Fields default to empty text so the JSON answers carry "" rather than missing values; id
         * and fecha are set by nuevoUsuario.
         */
        String nick, email = "", info = "", id, fecha, lenguaje = "", pais = "", ip = "";
        int satoshiRanking;
        int rankingAyer; // ranking at the end of yesterday: today's gain is satoshiRanking - rankingAyer
        String diaRanking; // day (dd/MM/yyyy) that rankingAyer stands before
        boolean desactivado;
        final List<JSONObject> infos = new ArrayList<>(); // saved data strings, for anaUsu
    }

    private final HttpServer server;
    private final JSONObject datos;
    /**
     * Keyed by the nick in lower case, so every look-up ignores case while the stored nick keeps
     * the case it was registered with.
     */
    private final Map<String, Usuario> usuarios = new HashMap<>();
    /**
     * Added to by cob1 and filtered by nick in misPag.
     */
    private final List<JSONObject> pagos = new ArrayList<>();
    /**
     * Rows added by insRef, listed by verRef and changed by actRef.
     */
    private final List<JSONObject> referidos = new ArrayList<>();
    /**
     * Holds the latest form sent for each lower-case nick; a later one replaces the earlier one.
     */
    private final Map<String, Map<String, String>> datosUsuarioNuevo = new HashMap<>();

    public static void main(String[] args) throws Exception {
        BackendStandIn backend = start(Integer.getInteger("port", 8080));
        System.out.println("Back-end stand-in at " + backend.url());
    }

    /**
     * With port 0 the system picks a free port, and url() reports the one actually bound.
     */
    public static BackendStandIn start(int port) throws Exception {
        return new BackendStandIn(port);
    }

    /**
     * A seeded user's rankingAyer is set to satoshiRanking minus "hoy", so today's gain equals
     * "hoy": 500 and 120 give 380, and obtRankDia shows 120.
     */
    private BackendStandIn(int port) throws Exception {
        datos = new JSONObject(new String(leer(BackendStandIn.class.getResourceAsStream("/backend-data.json")), StandardCharsets.UTF_8));
        JSONArray semilla = datos.getJSONArray("usuarios");
        for (int i = 0; i < semilla.length(); i++) {
            JSONObject u = semilla.getJSONObject(i);
            Usuario usuario = nuevoUsuario(u.getString("nick"), u.getString("email"));
            usuario.satoshiRanking = u.getInt("satoshiRanking");
            usuario.rankingAyer = usuario.satoshiRanking - u.getInt("hoy");
            usuario.desactivado = u.optBoolean("desactivado");
        }
        // Bound to the loopback address only; a backlog of 0 leaves the queue length to the
        // system.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::atender);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Reads until read() gives -1, then closes the stream; a null stream throws, which is why
     * foto/ checks for null first.
     */
    private static byte[] leer(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static String ahora() {
        return new SimpleDateFormat(FORMATO_FECHA).format(new Date());
    }

    private static String hoy() {
        return ahora().split("-")[0];
    }

    /**
     * ids count up from the map size, so the first seeded user gets "1" and one registered after
     * three seeds gets "4". diaRanking is today and rankingAyer is 0, so a new user's gains today
     * count from zero.
     */
    private Usuario nuevoUsuario(String nick, String email) {
        Usuario u = new Usuario();
        u.nick = nick;
        u.email = email;
        u.id = "" + (usuarios.size() + 1);
        u.fecha = ahora();
        u.diaRanking = hoy();
        usuarios.put(nick.toLowerCase(), u);
        return u;
    }

    /**
     * An empty e-mail never matches, even though users without one hold "". If several users share
     * an e-mail, the map's order decides which one is returned.
     */
    private Usuario porEmail(String email) {
        for (Usuario u : usuarios.values()) {
            if (!email.isEmpty() && u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    /**
     * The first update on a new day moves the old total into rankingAyer before storing the new
     * one: 380 yesterday and 500 now give a gain of 120 today.
     */
    private void actualizarRanking(Usuario u, int satoshiRanking) {
        if (!hoy().equals(u.diaRanking)) { // a new day: yesterday's ranking is the one before it
            u.rankingAyer = u.satoshiRanking;
            u.diaRanking = hoy();
        }
        u.satoshiRanking = satoshiRanking;
    }

    private void atender(HttpExchange exchange) {
        try {
            // "foto/x.png" is served as the classpath resource "/x.png", or 404 if that resource
            // is absent.
            String ruta = exchange.getRequestURI().getPath().substring(1);
            if (ruta.startsWith("foto/")) {
                InputStream foto = BackendStandIn.class.getResourceAsStream("/" + ruta.substring(5));
                responder(exchange, foto == null ? 404 : 200, foto == null ? new byte[0] : leer(foto), "image/png");
                return;
            }
            // Query parameters are added after the body, so they override body fields of the same
            // name.
            Map<String, String> p = formulario(new String(leer(exchange.getRequestBody()), StandardCharsets.ISO_8859_1));
            if (exchange.getRequestURI().getRawQuery() != null) {
                p.putAll(formulario(exchange.getRequestURI().getRawQuery()));
            }
            Object respuesta;
            // Every read and change of the store runs under this instance's lock, so concurrent
            // requests can't interleave inside it.
            synchronized (this) {
                respuesta = responder(ruta, p, exchange.getRemoteAddress().getAddress().getHostAddress());
            }
            // A null answer from the route switch means an unknown route.
            if (respuesta == null) {
                responder(exchange, 404, new byte[0], "text/plain");
            } else {
                responder(exchange, 200, respuesta.toString().getBytes(StandardCharsets.ISO_8859_1), "text/html; charset=ISO-8859-1");
            }
        } catch (Exception e) {
            try {
                responder(exchange, 500, e.toString().getBytes(StandardCharsets.ISO_8859_1), "text/plain");
            } catch (Exception ignored) {
            }
        }
    }

    private static void responder(HttpExchange exchange, int codigo, byte[] cuerpo, String tipo) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", tipo);
        // In HttpServer, -1 means no body and 0 would mean chunked, so an empty body must be sent
        // as -1.
        exchange.sendResponseHeaders(codigo, cuerpo.length == 0 ? -1 : cuerpo.length);
        if (cuerpo.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(cuerpo);
            out.close();
        }
        exchange.close();
    }

    /**
     * Pairs without "=" or with an empty name are dropped: "a=1&=2&b" gives only a=1. With a
     * repeated name the last value wins, an empty body gives an empty map, and "+" decodes to a
     * space.
     */
    private static Map<String, String> formulario(String cuerpo) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (String par : cuerpo.split("&")) {
            int igual = par.indexOf('=');
            if (igual > 0) {
                p.put(URLDecoder.decode(par.substring(0, igual), "ISO-8859-1"), URLDecoder.decode(par.substring(igual + 1), "ISO-8859-1"));
            }
        }
        return p;
    }

    /**
     * Wraps rows as {"array": [...]}, the shape the app reads with getJSONArray("array").
     */
    private static JSONObject lista(List<JSONObject> filas) throws Exception {
        return new JSONObject().put("array", new JSONArray(filas));
    }

    private static JSONObject estado(String estado) throws Exception {
        return new JSONObject().put("estado", estado);
    }

    /**
     * Only active users are ranked, by gain from highest to lowest, with ties ordered by nick
     * ignoring case; num is the 1-based place as text. Gains zed 300, bob 120 and Ana 120 give zed
     * 1, Ana 2, bob 3.
     */
    private List<JSONObject> ranking(boolean soloHoy) throws Exception {
        List<Usuario> orden = new ArrayList<>();
        for (Usuario u : usuarios.values()) {
            if (!u.desactivado) {
                orden.add(u);
            }
        }
        orden.sort((a, b) -> ganancia(a, soloHoy) != ganancia(b, soloHoy)
                ? Integer.compare(ganancia(b, soloHoy), ganancia(a, soloHoy)) : a.nick.compareToIgnoreCase(b.nick));
        List<JSONObject> filas = new ArrayList<>();
        for (Usuario u : orden) {
            filas.add(new JSONObject().put("num", "" + (filas.size() + 1)).put("nick", u.nick).put("satoshiRanking", "" + ganancia(u, soloHoy)));
        }
        return filas;
    }

    private int ganancia(Usuario u, boolean soloHoy) {
        if (!soloHoy) {
            return u.satoshiRanking;
        }
        // A user not updated today has a gain of 0 today, whatever rankingAyer holds.
        return hoy().equals(u.diaRanking) ? u.satoshiRanking - u.rankingAyer : 0;
    }

    private Object responder(String ruta, Map<String, String> p, String ipCliente) throws Exception {
        String nick = p.getOrDefault("nick", "");
        Usuario usuario = usuarios.get(nick.toLowerCase());
        // If several prefixes match, the last one in key order wins; if none does, the answer is
        // {} with no countryCode.
        if (ruta.startsWith("json/")) { // country look-up stand-in: the country of the address that ends the path
            JSONObject paises = datos.getJSONObject("paises"), respuesta = new JSONObject();
            for (Iterator<String> claves = paises.keys(); claves.hasNext(); ) {
                String prefijo = claves.next();
                if (ruta.substring(5).startsWith(prefijo)) {
                    respuesta.put("countryCode", paises.getString(prefijo));
                }
            }
            return respuesta;
        }
        switch (ruta) {
            // Each settings string is wrapped as {"valor": ...}, in file order, with the server's
            // current time added.
            case "datosApp2Catpcha": {
                List<JSONObject> filas = new ArrayList<>();
                JSONArray ajustes = datos.getJSONArray("ajustes");
                for (int i = 0; i < ajustes.length(); i++) {
                    filas.add(new JSONObject().put("valor", ajustes.getString(i)));
                }
                return lista(filas).put("fecha", ahora());
            }
            case "anun":
                return new JSONObject().put("array", datos.getJSONArray("anuncios"));
            case "notifApp":
                return new JSONObject().put("array", datos.getJSONArray("notificaciones"));
            case "codi":
                return new JSONObject().put("array", datos.getJSONArray("codigos"));
            case "nuestrasApps": {
                List<JSONObject> filas = new ArrayList<>();
                JSONArray apps = datos.getJSONArray("apps");
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    filas.add(new JSONObject().put("titulo", app.getString("titulo")).put("texto", app.getString("texto"))
                            .put("link", app.getString("link")).put("linkFoto", url() + "foto/" + app.getString("foto")));
                }
                return lista(filas);
            }
            case "miIp":
                // Plain text of the caller's address, not JSON.
                return ipCliente;
            case "datUsu":
                if (usuario == null) {
                    return new JSONObject().put("nick", "");
                }
                // A deactivated user reports info "hack" in place of the saved info.
                return new JSONObject().put("nick", usuario.nick).put("info", usuario.desactivado ? "hack" : usuario.info)
                        .put("email", usuario.email).put("id", usuario.id).put("fecha", usuario.fecha)
                        .put("lenguaje", usuario.lenguaje).put("pais", usuario.pais);
            case "datUsuN": {
                Usuario u = porEmail(p.getOrDefault("email", ""));
                if (u == null) {
                    // The not-found answer is nick "", info "nulo".
                    return new JSONObject().put("nick", "").put("info", "nulo").put("email", "");
                }
                return new JSONObject().put("nick", u.nick).put("info", u.desactivado ? "hack" : u.info).put("email", u.email);
            }
            case "camEmaUsuAnt": {
                Usuario otro = porEmail(p.getOrDefault("email", ""));
                // Refused when the nick is unknown or the e-mail belongs to someone else;
                // re-sending a user's own e-mail is accepted.
                if (usuario == null || (otro != null && otro != usuario)) {
                    return new JSONObject().put("email", "usado");
                }
                usuario.email = p.get("email");
                return new JSONObject().put("email", "asociado");
            }
            case "regUsuN": {
                String referido = p.getOrDefault("referido", "");
                // The nick is checked before the referrer, so a form with both problems gets
                // nickExiste.
                if (nick.isEmpty() || usuario != null) {
                    return estado("nickExiste");
                }
                if (!referido.isEmpty() && !usuarios.containsKey(referido.toLowerCase())) {
                    return estado("referidoNoExiste");
                }
                // Registration doesn't record the referral; that takes a separate insRef.
                Usuario u = nuevoUsuario(nick, p.getOrDefault("email", ""));
                u.info = p.getOrDefault("info", "");
                u.pais = p.getOrDefault("pais", "");
                u.lenguaje = p.getOrDefault("lenguaje", "");
                u.ip = p.getOrDefault("ip", "");
                u.infos.add(new JSONObject().put("fecha", ahora()).put("nick", u.nick).put("info", u.info));
                return estado("true");
            }
            case "insRef":
                // Nothing is checked and repeats add more rows. The referrer is stored in lower
                // case and the new nick as sent, and each row starts as PENDIENTE.
                referidos.add(new JSONObject().put("nick", nick).put("referido", p.getOrDefault("referido", "").toLowerCase())
                        .put("fecha", ahora()).put("estado", "PENDIENTE"));
                return estado("true");
            case "verRef": {
                List<JSONObject> filas = new ArrayList<>();
                for (JSONObject r : referidos) {
                    if (r.getString("referido").equalsIgnoreCase(nick)) {
                        Usuario referidoU = usuarios.get(r.getString("nick").toLowerCase());
                        // satoshi is the referred user's total ranking, or 0 if that nick no
                        // longer resolves.
                        filas.add(new JSONObject().put("fecha", r.getString("fecha")).put("nick", r.getString("nick"))
                                .put("estado", r.getString("estado")).put("satoshi", "" + (referidoU == null ? 0 : referidoU.satoshiRanking)));
                    }
                }
                return lista(filas);
            }
            case "actRef":
                for (JSONObject r : referidos) {
                    // Changes every matching row, repeats included, and answers "true" even when
                    // no row matched.
                    if (r.getString("nick").equalsIgnoreCase(nick) && r.getString("referido").equalsIgnoreCase(p.getOrDefault("referido", ""))) {
                        r.put("estado", p.getOrDefault("estado", ""));
                    }
                }
                return estado("true");
            case "Dat":
                return lista(ranking(false));
            case "obtRankDia":
                return lista(ranking(true));
            case "miPosRanking": {
                List<JSONObject> todos = ranking(false);
                // The top ten, followed by the caller's own row, so a caller in the top ten
                // appears twice: three users with the caller second give four rows.
                List<JSONObject> filas = new ArrayList<>(todos.subList(0, Math.min(10, todos.size())));
                for (JSONObject fila : todos) {
                    if (fila.getString("nick").equalsIgnoreCase(nick)) {
                        filas.add(fila);
                    }
                }
                return lista(filas);
            }
            case "misPag": {
                List<JSONObject> filas = new ArrayList<>();
                for (JSONObject pago : pagos) {
                    if (pago.getString("nick").equalsIgnoreCase(nick)) {
                        filas.add(pago);
                    }
                }
                return lista(filas);
            }
            case "anaUsu":
                // The user's saved snapshots in the order they were added; an unknown nick gives
                // an empty list.
                return lista(usuario == null ? new ArrayList<JSONObject>() : usuario.infos);
            case "cob1":
                pagos.add(new JSONObject().put("nick", nick).put("fecha", ahora()).put("estado", p.getOrDefault("estado", ""))
                        .put("correo", p.getOrDefault("correo", "")).put("wallet", p.getOrDefault("wallet", ""))
                        .put("valor", p.getOrDefault("valor", "")).put("info", p.getOrDefault("info", "")).put("ip", p.getOrDefault("ip", ""))
                        .put("push", "" + (int) Double.parseDouble(p.getOrDefault("push", "0"))));
                return estado("true");
            case "actUsuN":
                if (usuario == null) {
                    return estado("false");
                }
                // Absent fields keep their old values, and each call adds a snapshot to infos.
                usuario.info = p.getOrDefault("info", usuario.info);
                usuario.ip = p.getOrDefault("ip", usuario.ip);
                usuario.infos.add(new JSONObject().put("fecha", ahora()).put("nick", usuario.nick).put("info", usuario.info));
                if (p.containsKey("satoshiRanking")) {
                    // satoshiRanking must be integer text, or the request fails with 500.
                    actualizarRanking(usuario, Integer.parseInt(p.get("satoshiRanking")));
                }
                return estado("true");
            case "actualizarPais":
                // An unknown nick is ignored but still gets "true"; a missing pais clears the
                // stored one to "".
                if (usuario != null) {
                    usuario.pais = p.getOrDefault("pais", "");
                }
                return estado("true");
            case "tobtc": // BTC price stand-in: the BTC worth "value" USD
                // Divides to 8 decimals, rounding half up: 50 USD at 40000 per BTC gives
                // "0.00125000".
                return BigDecimal.valueOf(Double.parseDouble(p.get("value")))
                        .divide(BigDecimal.valueOf(datos.getDouble("usdPorBtc")), 8, RoundingMode.HALF_UP).toPlainString();
            case "insertUpdateUsuarioNuevo":
                datosUsuarioNuevo.put(nick.toLowerCase(), p);
                // Plain "true" text, not the JSON estado answer.
                return "true";
            default:
                return null;
        }
    }
}
