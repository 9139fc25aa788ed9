/*
 * Holds one postal type entry that Gson maps from five JSON keys into String fields, with no
 * conversion or validation. Missing keys leave fields null, and the public fields reach the same
 * state as the getters and setters.
 */
package br.com.melrelio.rest_models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * As in the other models, Keep preserves the class for Gson reflection.
 */
@Keep
public class TipoPostal {
    @Expose
    @SerializedName("sigla")
    public String sigla;
    @Expose
    @SerializedName("nome")
    public String nome;
    @Expose
    @SerializedName("categoria")
    public String categoria;
    @Expose
    @SerializedName("descricao")
    public String descricao;
    @Expose
    @SerializedName("familia")
    public String familia;

    /**
     * Builds a debug string with every field in single quotes. A null field prints as the text
     * null, so a null sigla gives sigla='null'.
     */
    @Override
    public String toString() {
        return "TipoPostal{" +
                "sigla='" + sigla + '\'' +
                ", nome='" + nome + '\'' +
                ", categoria='" + categoria + '\'' +
                ", descricao='" + descricao + '\'' +
                ", familia='" + familia + '\'' +
                '}';
    }

    public String getCategoria() {
        return categoria;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getFamilia() {
        return familia;
    }

    public String getNome() {
        return nome;
    }

    public String getSigla() {
        return sigla;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setFamilia(String familia) {
        this.familia = familia;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setSigla(String sigla) {
        this.sigla = sigla;
    }
}
