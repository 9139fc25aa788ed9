/*
 * Holds one service record as Gson maps it from JSON. Each field is filled from the JSON key named
 * in its SerializedName annotation, and all ten values stay raw Strings with no parsing, defaults
 * or checks. A key absent from the payload leaves its field null, and the getters hand that null
 * back unchanged. Fields are public and also have plain getters and setters, so callers may read
 * or write either way with the same effect.
 */
package br.com.melrelio.rest_models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Keep stops code shrinking from stripping or renaming the class, which Gson's reflective field
 * lookup relies on.
 */
@Keep
public class Servico {
    @Expose
    @SerializedName("codigo")
    public String codigo;
    @Expose
    @SerializedName("ar")
    public String ar;
    @Expose
    @SerializedName("fotoFachada")
    public String fotoFachada;
    @Expose
    @SerializedName("mp")
    public String mp;
    @Expose
    @SerializedName("tipoAr")
    public String tipoAr;
    @Expose
    @SerializedName("vd")
    public String vd;
    @Expose
    @SerializedName("eControlada")
    public String eControlada;
    @Expose
    @SerializedName("eInterativa")
    public String eInterativa;
    @Expose
    @SerializedName("eLocker")
    public String eLocker;
    @Expose
    @SerializedName("eVizinho")
    public String eVizinho;

    public String getAr() {
        return ar;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getFotoFachada() {
        return fotoFachada;
    }

    public String getMp() {
        return mp;
    }

    public String getTipoAr() {
        return tipoAr;
    }

    public String getVd() {
        return vd;
    }

    /**
     * Gson reads and writes the fields directly, so renaming these e-prefixed accessors does not
     * change the JSON.
     */
    public String geteControlada() {
        return eControlada;
    }

    public String geteInterativa() {
        return eInterativa;
    }

    public String geteLocker() {
        return eLocker;
    }

    public String geteVizinho() {
        return eVizinho;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setFotoFachada(String fotoFachada) {
        this.fotoFachada = fotoFachada;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public void setTipoAr(String tipoAr) {
        this.tipoAr = tipoAr;
    }

    public void setVd(String vd) {
        this.vd = vd;
    }

    public void seteControlada(String eControlada) {
        this.eControlada = eControlada;
    }

    public void seteInterativa(String eInterativa) {
        this.eInterativa = eInterativa;
    }

    public void seteLocker(String eLocker) {
        this.eLocker = eLocker;
    }

    public void seteVizinho(String eVizinho) {
        this.eVizinho = eVizinho;
    }
}
