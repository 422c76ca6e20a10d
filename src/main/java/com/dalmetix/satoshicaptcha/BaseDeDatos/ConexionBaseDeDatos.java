/*
 * Builds an HTTP POST from a set of string values held on one object and returns the server's
 * reply, either parsed as a JSON object or as raw text. Callers fill the fields through the
 * setters, then call makeHttpRequest or makeHttpRequestString with a URL. Both methods send every
 * field as a URL-encoded form parameter of the same name and read the response body line by line
 * in ISO-8859-1. The response stream, the last body text and the last parsed object live in
 * instance fields that each request overwrites. Values set for one call stay on the object and are
 * sent again by later calls unless changed. Network failures surface as RuntimeException, while
 * read and parse failures are swallowed.
 */
package com.dalmetix.satoshicaptcha.BaseDeDatos;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance carries one request's parameters plus the result of its latest read. The fields
 * have package access, so classes in this package can set them without going through the setters.
 */
public class ConexionBaseDeDatos {
    /**
     * Content stream of the most recent response. It is assigned after execute and closed by
     * whichever method reads it.
     */
    InputStream is = null;
    /**
     * Result of the last makeHttpRequest. It is cleared at the start of every call, so a failed
     * parse yields null rather than an older object.
     */
    JSONObject jobj = null;
    /**
     * Body text of the last successful makeHttpRequest read. Unlike jobj it is not cleared, so
     * after a read error it still holds the previous body.
     */
    String json = "";

    /**
     * Every field from here on is added to the form on each request, whether or not it was set for
     * that call. A field never set stays null, and one set earlier keeps its earlier value.
     */
    String correo;
    String info;
    String nick;
    String referido;
    String estado;
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    String satoshiRanking;
    String satoshi;
    String email;
    String sql;
    String valor;
    String push;
    String wallet;
    String ip;
    String lenguaje;
    String pais;
    String data1;
    String mac;
    String androidId;
    private String var1;
    private String id;
    private String fechaReg;

    public String getSatoshiRanking() {
        return satoshiRanking;
    }

    public void setSatoshiRanking(String satoshiRanking) {
        this.satoshiRanking = satoshiRanking;
    }

    public String getSatoshi() {
        return satoshi;
    }

    public void setSatoshi(String satoshi) {
        this.satoshi = satoshi;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLenguaje() {
        return lenguaje;
    }

    public void setLenguaje(String lenguaje) {
        this.lenguaje = lenguaje;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getVar1() {
        return var1;
    }

    public void setVar1(String var1) {
        this.var1 = var1;
    }

    private String anuncios;
    private String videos;
    private String conteoA;
    private String clicksDia;
    private String fecha;
    private String videoEn;

    public String getAnuncios() {
        return anuncios;
    }

    public void setAnuncios(String anuncios) {
        this.anuncios = anuncios;
    }

    public String getVideos() {
        return videos;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }

    public String getConteoA() {
        return conteoA;
    }

    public void setConteoA(String conteoA) {
        this.conteoA = conteoA;
    }

    public String getClicksDia() {
        return clicksDia;
    }

    public void setClicksDia(String clicksDia) {
        this.clicksDia = clicksDia;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getAnuncioEn() {
        return anuncioEn;
    }

    public void setAnuncioEn(String anuncioEn) {
        this.anuncioEn = anuncioEn;
    }

    public String getVideoEn() {
        return videoEn;
    }

    public void setVideoEn(String videoEn) {
        this.videoEn = videoEn;
    }

    private String anuncioEn;

    public String getNickEnc() {
        return nickEnc;
    }

    public void setNickEnc(String nickEnc) {
        this.nickEnc = nickEnc;
    }

    public String getEmailEnc() {
        return emailEnc;
    }

    public void setEmailEnc(String emailEnc) {
        this.emailEnc = emailEnc;
    }

    public String getCodRef() {
        return codRef;
    }

    public void setCodRef(String codRef) {
        this.codRef = codRef;
    }

    public String getNumPag() {
        return numPag;
    }

    public void setNumPag(String numPag) {
        this.numPag = numPag;
    }

    public String getVideoVisto() {
        return videoVisto;
    }

    public void setVideoVisto(String videoVisto) {
        this.videoVisto = videoVisto;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFechaReg() {
        return fechaReg;
    }

    public void setFechaReg(String fechaReg) {
        this.fechaReg = fechaReg;
    }

    private String nickEnc;
    private String emailEnc;
    private String codRef;
    private String numPag;
    private String videoVisto;

    /**
     * Sends the form to url and returns the body parsed as a JSONObject, or null when the body is
     * not valid JSON or cannot be read. Example: a body of {"ok":1} is read back as {"ok":1}
     * followed by a newline, which the JSON parser accepts as trailing whitespace, so the returned
     * object has the single key ok.
     */
    public JSONObject makeHttpRequest(String url) {
        // Reset before any work so that the null returned for a read or parse failure never
        // exposes an earlier result.
        jobj = null;
        try {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            // The parameter order here is the same as in makeHttpRequestString. When a field is
            // added, both lists have to be edited together to keep the two requests identical.
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("correo", correo));
            params.add(new BasicNameValuePair("info", info));
            params.add(new BasicNameValuePair("nick", nick));
            params.add(new BasicNameValuePair("referido", referido));
            params.add(new BasicNameValuePair("estado", estado));
            params.add(new BasicNameValuePair("satoshi", satoshi));
            params.add(new BasicNameValuePair("satoshiRanking", satoshiRanking));
            params.add(new BasicNameValuePair("email", email));
            params.add(new BasicNameValuePair("sql", sql));
            params.add(new BasicNameValuePair("valor", valor));
            params.add(new BasicNameValuePair("push", push));
            params.add(new BasicNameValuePair("wallet", wallet));
            params.add(new BasicNameValuePair("ip", ip));
            params.add(new BasicNameValuePair("lenguaje", lenguaje));
            params.add(new BasicNameValuePair("pais", pais));
            params.add(new BasicNameValuePair("data1", data1));
            params.add(new BasicNameValuePair("mac", mac));
            params.add(new BasicNameValuePair("androidId", androidId));
            params.add(new BasicNameValuePair("id", id));
            params.add(new BasicNameValuePair("fechaReg", fechaReg));
            params.add(new BasicNameValuePair("var1", var1));
            params.add(new BasicNameValuePair("anuncios", anuncios));
            params.add(new BasicNameValuePair("videos", videos));
            params.add(new BasicNameValuePair("conteoA", conteoA));
            params.add(new BasicNameValuePair("clicksDia", clicksDia));
            params.add(new BasicNameValuePair("fecha", fecha));
            params.add(new BasicNameValuePair("anuncioEn", anuncioEn));
            params.add(new BasicNameValuePair("videoEn", videoEn));
            params.add(new BasicNameValuePair("nickEnc", nickEnc));
            params.add(new BasicNameValuePair("emailEnc", emailEnc));
            params.add(new BasicNameValuePair("codRef", codRef));
            params.add(new BasicNameValuePair("numPag", numPag));
            params.add(new BasicNameValuePair("videoVisto", videoVisto));
            // The UrlEncodedFormEntity constructor can throw UnsupportedEncodingException, which
            // is an IOException, so the catch below turns it into a RuntimeException too.
            httppost.setEntity(new UrlEncodedFormEntity(params));

            // Runs synchronously and blocks until the server answers. On Android, a call from the
            // main thread is rejected by the platform with NetworkOnMainThreadException.
            HttpResponse httpresponse = httpclient.execute(httppost);
            HttpEntity httpentity = httpresponse.getEntity();
            is = httpentity.getContent();

        }
        // A request that fails reaches the caller as an exception; nothing is read from an old stream.
        catch (ClientProtocolException e) {
            throw new RuntimeException(e);
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }

        try {
            // ISO-8859-1 maps every byte to exactly one char, so no byte sequence fails to decode.
            // A multi-byte character in the body becomes one char per byte.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;

            try {
                // readLine strips \r\n, \n or \r, and the loop re-adds a single \n after each
                // line. A body "a\r\nb" therefore becomes "a\nb\n".
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");

                }
                // Closing here releases the response stream on the success path; the catch below
                // closes it on the error path.
                is.close();
                json = sb.toString();

                try {
                    // A parse failure is swallowed and leaves jobj null, so callers must
                    // null-check the returned object.
                    jobj = new JSONObject(json);
                } catch (JSONException e) {

                }
            } catch (IOException e) {
                // On a read error the partial body is discarded, jobj stays null and json keeps
                // its previous value.
                try { is.close(); } catch (IOException ignored) { }
            }
        } catch (UnsupportedEncodingException e) {

        }
        return jobj;
    }
    /**
     * Sends the same form as makeHttpRequest and returns the body text unparsed, with a \n after
     * every line. It does not touch jobj or json.
     */
    public String makeHttpRequestString(String url) {
        try {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("correo", correo));
            params.add(new BasicNameValuePair("info", info));
            params.add(new BasicNameValuePair("nick", nick));
            params.add(new BasicNameValuePair("referido", referido));
            params.add(new BasicNameValuePair("estado", estado));
            params.add(new BasicNameValuePair("satoshi", satoshi));
            params.add(new BasicNameValuePair("satoshiRanking", satoshiRanking));
            params.add(new BasicNameValuePair("email", email));
            params.add(new BasicNameValuePair("sql", sql));
            params.add(new BasicNameValuePair("valor", valor));
            params.add(new BasicNameValuePair("push", push));
            params.add(new BasicNameValuePair("wallet", wallet));
            params.add(new BasicNameValuePair("ip", ip));
            params.add(new BasicNameValuePair("lenguaje", lenguaje));
            params.add(new BasicNameValuePair("pais", pais));
            params.add(new BasicNameValuePair("data1", data1));
            params.add(new BasicNameValuePair("mac", mac));
            params.add(new BasicNameValuePair("androidId", androidId));
            params.add(new BasicNameValuePair("id", id));
            params.add(new BasicNameValuePair("fechaReg", fechaReg));
            params.add(new BasicNameValuePair("var1", var1));
            params.add(new BasicNameValuePair("anuncios", anuncios));
            params.add(new BasicNameValuePair("videos", videos));
            params.add(new BasicNameValuePair("conteoA", conteoA));
            params.add(new BasicNameValuePair("clicksDia", clicksDia));
            params.add(new BasicNameValuePair("fecha", fecha));
            params.add(new BasicNameValuePair("anuncioEn", anuncioEn));
            params.add(new BasicNameValuePair("videoEn", videoEn));
            params.add(new BasicNameValuePair("nickEnc", nickEnc));
            params.add(new BasicNameValuePair("emailEnc", emailEnc));
            params.add(new BasicNameValuePair("codRef", codRef));
            params.add(new BasicNameValuePair("numPag", numPag));
            params.add(new BasicNameValuePair("videoVisto", videoVisto));
            httppost.setEntity(new UrlEncodedFormEntity(params));

            HttpResponse httpresponse = httpclient.execute(httppost);
            HttpEntity httpentity = httpresponse.getEntity();
            is = httpentity.getContent();

        }
        // A request that fails reaches the caller as an exception; nothing is read from an old stream.
        catch (ClientProtocolException e) {
            throw new RuntimeException(e);
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Declared outside the try so that a read error still returns whatever lines arrived
        // before it, possibly none.
        StringBuilder sb = new StringBuilder();
        try {
            // The unsupported-encoding catch below cannot normally run, since ISO-8859-1 is a
            // charset every Java platform must support.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);

            String line = null;

            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");

                }
                // Only reached when the whole body was read; sb then holds the complete text that
                // is returned.
                is.close();

            } catch (IOException e) {
                try { is.close(); } catch (IOException ignored) { }
            }
        } catch (UnsupportedEncodingException e) {

        }

        return sb.toString();
    }
    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * nick has a setter but no getter, so its value leaves the object only as the nick form
     * parameter.
     */
    public void setNick(String nick) {
        this.nick = nick;
    }
    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getReferido() {
        return referido;
    }
    public void setReferido(String referido) {
        this.referido = referido;
    }
}
