/*
 * Address as Gson reads it from the tracking service's JSON: six string fields matched by name.
 * Any key missing from the JSON leaves its field null. model.Endereco.convertSoapToRestModel
 * copies these values through the getters below.
 */
package br.com.melrelio.rest_models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class Endereco {
    @Expose
    @SerializedName("cep")
    public String cep;
    @Expose
    @SerializedName("logradouro")
    public String logradouro;
    @Expose
    @SerializedName("numero")
    public String numero;
    @Expose
    @SerializedName("bairro")
    public String bairro;
    @Expose
    @SerializedName("cidade")
    public String cidade;
    @Expose
    @SerializedName("uf")
    public String uf;

    public String getBairro() {
        return bairro;
    }

    public String getCep() {
        return cep;
    }

    public String getCidade() {
        return cidade;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public String getNumero() {
        return numero;
    }

    public String getUf() {
        return uf;
    }
}
