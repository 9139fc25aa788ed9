/*
 * Holds a destination unit's place, city, neighbourhood and state, filled by Gson through the
 * @SerializedName keys or built from a rest_models UnidadeDestino, and prints them as one short
 * label.
 */
package br.com.melrelio.model;

import androidx.annotation.Keep;

import br.com.melrelio.rest_models.UnidadeDestino;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class Destino {

    @SerializedName("bairro")
    @Expose
    private String bairro = null;

    @SerializedName("cidade")
    @Expose
    private String cidade = null;

    /**
     * Unlike the other fields, idEvento has no Gson annotations; only setIdEvento sets it, and the
     * converter below leaves it null.
     */
    private Integer idEvento;

    @SerializedName("local")
    @Expose
    private String local;

    @SerializedName("uf")
    @Expose
    private String uf;


    public void setIdEvento(int idEvento) {
        this.idEvento = idEvento;
    }


    @Override
    public String toString() {
        // Example: local "Agência", cidade null, uf "SP" builds "Agência/null-SP", which becomes
        // "Agência/-SP" once null is stripped; cidade "BRASIL" with uf "BR" shortens "/BRASIL-BR"
        // to "/BR".
        String destino = local + "/" + cidade + "-" + uf;
        destino = destino.replace("null", "");
        destino = destino.replace("--", "-");
        destino = destino.replace("BRASIL-BR", "BR");

        return destino;
    }

    /**
     * Reads nothing from this instance and returns a new Destino. A null getEndereco() result
     * throws NullPointerException on the first address read.
     */
    public Destino convertSoapToRestModel(UnidadeDestino unidadeDestino) {

        Destino destino = new Destino();
        destino.setLocal(unidadeDestino.getTipo());
        destino.setUf(unidadeDestino.getEndereco().getUf());
        destino.setCidade(unidadeDestino.getEndereco().getCidade());
        destino.setBairro(unidadeDestino.getEndereco().getBairro());
        return destino;
    }

    public String getBairro() {
        return bairro;
    }

    public String getCidade() {
        return cidade;
    }

    public Integer getIdEvento() {
        return idEvento;
    }

    public String getLocal() {
        return local;
    }

    public String getUf() {
        return uf;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }
}
