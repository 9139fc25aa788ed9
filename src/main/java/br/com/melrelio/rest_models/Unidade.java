/*
 * Holds one unit record that Gson fills from JSON. Six keys map to String fields and endereco maps
 * to a nested Endereco object, all without checks. Keys absent from the payload leave fields null,
 * and the getters return them as stored.
 */
package br.com.melrelio.rest_models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class Unidade {
    @Expose
    @SerializedName("codSro")
    public String codSro;
    @Expose
    @SerializedName("codMcu")
    public String codMcu;
    @Expose
    @SerializedName("tipo")
    public String tipo;
    /**
     * Gson builds this nested object from the JSON object under the endereco key. If that key is
     * missing or null the field stays null, so callers of getEndereco must check before use.
     */
    @Expose
    @SerializedName("endereco")
    public Endereco endereco;
    @Expose
    @SerializedName("codse")
    public String codse;
    @Expose
    @SerializedName("se")
    public String se;
    @Expose
    @SerializedName("nome")
    public String nome;

    public String getCodMcu() {
        return codMcu;
    }

    public String getCodSro() {
        return codSro;
    }

    public String getCodse() {
        return codse;
    }

    public Endereco getEndereco() {
        return endereco;
    }

    public String getNome() {
        return nome;
    }

    public String getSe() {
        return se;
    }

    public String getTipo() {
        return tipo;
    }

    public void setCodMcu(String codMcu) {
        this.codMcu = codMcu;
    }

    public void setCodSro(String codSro) {
        this.codSro = codSro;
    }

    public void setCodse(String codse) {
        this.codse = codse;
    }

    public void setEndereco(Endereco endereco) {
        this.endereco = endereco;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setSe(String se) {
        this.se = se;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
