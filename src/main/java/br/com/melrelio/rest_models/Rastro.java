/*
 * Holds the top level of a tracking response as parsed by Gson: objetos carries one Objeto per
 * item, and quantidade, tipoResultado and versao stay as text. toString prints nested content down
 * through Objeto and Evento.
 */
package br.com.melrelio.rest_models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class Rastro {

    /**
     * Null when the response has no objetos key; getObjetos returns this same list, not a copy.
     */
    @SerializedName("objetos")
    @Expose
    public ArrayList<Objeto> objetos;

    /**
     * Kept as a String, and nothing here checks it against objetos.size(), so the two can differ.
     */
    @SerializedName("quantidade")
    @Expose
    public String quantidade;

    @SerializedName("tipoResultado")
    @Expose
    public String tipoResultado;

    @SerializedName("versao")
    @Expose
    public String versao;

    @Override
    public String toString() {
        return "Rastro{" +
                "versao='" + versao + '\'' +
                ", quantidade='" + quantidade + '\'' +
                ", objetos=" + objetos +
                ", tipoResultado='" + tipoResultado + '\'' +
                '}';
    }

    public ArrayList<Objeto> getObjetos() {
        return objetos;
    }

    public String getQuantidade() {
        return quantidade;
    }

    public String getTipoResultado() {
        return tipoResultado;
    }

    public String getVersao() {
        return versao;
    }

    public void setObjetos(ArrayList<Objeto> objetos) {
        this.objetos = objetos;
    }

    public void setQuantidade(String quantidade) {
        this.quantidade = quantidade;
    }

    public void setTipoResultado(String tipoResultado) {
        this.tipoResultado = tipoResultado;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }
}
