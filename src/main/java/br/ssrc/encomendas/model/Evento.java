/*
 * Read-only record of one tracking event. It has no setters, so its fields are filled by name.
 * Each name matches a column of the eventos table, and a row mapped by column name lands in them
 * directly.
 */
package br.ssrc.encomendas.model;

import android.support.annotation.Keep;

/**
 * One tracking event of a parcel, as stored (see br.com.melrelio.model.Evento).
 */
@Keep
public class Evento {

    private String tipo;
    private String status;
    private String data;
    private String hora;
    private String descricao;
    private String local;
    private String cidade;
    private String uf;
    /**
     * This is the table's autoincrement key. It is an Integer, so a row without it leaves null
     * instead of 0.
     */
    private Integer idevento;

    public String getTipo() {
        return tipo;
    }

    public String getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    public String getHora() {
        return hora;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getLocal() {
        return local;
    }

    public String getCidade() {
        return cidade;
    }

    public String getUf() {
        return uf;
    }

    public Integer getIdevento() {
        return idevento;
    }
}
