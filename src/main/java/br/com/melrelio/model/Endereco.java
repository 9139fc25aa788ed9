/*
 * Address of a tracking event in the app's own model, with Gson names matching the service's keys.
 * convertSoapToRestModel copies the six address fields of the REST model's Endereco into a new
 * instance; it reads nothing from the instance it is called on, and it leaves idEvento null.
 */
package br.com.melrelio.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class Endereco {

    @SerializedName("bairro")
    @Expose
    private String bairro;

    @SerializedName("cep")
    @Expose
    private String cep;

    @SerializedName("cidade")
    @Expose
    private String cidade;

    private Integer idEvento;

    @SerializedName("logradouro")
    @Expose
    private String logradouro;

    @SerializedName("numero")
    @Expose
    private String numero;

    @SerializedName("uf")
    @Expose
    private String uf;

    /**
     * Returns a new instance and leaves this one unchanged.
     */
    public Endereco convertSoapToRestModel(br.com.melrelio.rest_models.Endereco soapEndereco) {
        // A null soapEndereco throws NullPointerException at the first getter below, before
        // anything is returned.
        Endereco endereco = new Endereco();
        endereco.logradouro = soapEndereco.getLogradouro();
        endereco.numero = soapEndereco.getNumero();
        endereco.bairro = soapEndereco.getBairro();
        endereco.cidade = soapEndereco.getCidade();
        endereco.uf = soapEndereco.getUf();
        endereco.cep = soapEndereco.getCep();
        return endereco;
    }
}
