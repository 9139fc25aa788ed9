/*
 * Holds a destination unit record that Gson maps from JSON. It carries the same seven keys as
 * Unidade plus recipiente, so one payload with those keys could fill either class. Values are
 * stored as given with no checks, and absent keys leave fields null. toString is the only member
 * with logic beyond a plain get or set.
 */
package br.com.melrelio.rest_models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class UnidadeDestino {
    @Expose
    @SerializedName("nome")
    public String nome;
    @Expose
    @SerializedName("codSro")
    public String codSro;
    @Expose
    @SerializedName("codMcu")
    public String codMcu;
    @Expose
    @SerializedName("tipo")
    public String tipo;
    @Expose
    @SerializedName("endereco")
    public Endereco endereco;
    @Expose
    @SerializedName("codse")
    public String codse;
    @Expose
    @SerializedName("se")
    public String se;
    /**
     * Stored as a plain String like the rest, and left null when the payload lacks this key.
     */
    @Expose
    @SerializedName("recipiente")
    public String recipiente;

    /**
     * String fields print inside single quotes, while endereco is appended through its own
     * toString without quotes. A null endereco gives endereco=null, and a null String field gives,
     * for example, nome='null'.
     */
    @Override
    public String toString() {
        return "UnidadeDestino{" +
                "nome='" + nome + '\'' +
                ", codSro='" + codSro + '\'' +
                ", codMcu='" + codMcu + '\'' +
                ", tipo='" + tipo + '\'' +
                ", endereco=" + endereco +
                ", codse='" + codse + '\'' +
                ", se='" + se + '\'' +
                ", recipiente='" + recipiente + '\'' +
                '}';
    }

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

    public String getRecipiente() {
        return recipiente;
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

    public void setRecipiente(String recipiente) {
        this.recipiente = recipiente;
    }

    public void setSe(String se) {
        this.se = se;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
