/*
 * Holds one tracking event, filled by Gson through the @SerializedName keys or built from a
 * rest_models Evento by convertSoapToRestModel. Equality and hashing look only at date, time, code
 * and description, so two events that share those four values count as the same element in
 * hash-based sets and maps, whatever their place, status or address. The converter copies the flat
 * fields, derives local, cidade and uf from the source unit, and nests an Endereco and an optional
 * Destino built by their own converters.
 */
package br.com.melrelio.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

@Keep
public class Evento {

    @SerializedName("cidade")
    @Expose
    private String cidade;

    @SerializedName("codigo")
    @Expose
    private String codigo;

    /**
     * comentario starts as an empty string and detalhe as null. The converter overwrites both with
     * whatever the source holds, null included.
     */
    @SerializedName("comentario")
    @Expose
    private String comentario = "";

    @SerializedName("data")
    @Expose
    private String data;

    @SerializedName("descricao")
    @Expose
    private String descricao;

    @SerializedName("destino")
    @Expose
    private Destino destino;

    @SerializedName("detalhe")
    @Expose
    private String detalhe = null;

    @SerializedName("endereco")
    @Expose
    private Endereco endereco;

    @SerializedName("hora")
    @Expose
    private String hora;

    /**
     * idevento has no Gson annotations and is set only through setIdevento, which boxes the int.
     * The converter leaves it null, and equals and hashCode ignore it.
     */
    private Integer idevento;

    @SerializedName("local")
    @Expose
    private String local;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("tipo")
    @Expose
    private String tipo;

    @SerializedName("uf")
    @Expose
    private String uf;


    public Evento() {
    }

    /**
     * Equality uses only data, hora, codigo and descricao, checked in that order (two nulls are
     * equal). The first mismatch returns false, and every other field is ignored; null or an
     * object that is not an Evento is never equal. hashCode uses the same four fields.
     */
    @Override
    public boolean equals(Object other) {
        try {
            if (!Objects.equals(this.data, ((Evento) other).getData())) {
                return false;
            }
            if (!Objects.equals(this.hora, ((Evento) other).getHora())) {
                return false;
            }
            if (!Objects.equals(this.codigo, ((Evento) other).getCodigo())) {
                return false;
            }
            if (!Objects.equals(this.descricao, ((Evento) other).getDescricao())) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(data, hora, codigo, descricao);
    }

    public void setIdevento(int idevento) {
        this.idevento = idevento;
    }

    @Override
    public String toString() {
        return "Evento{" +
                "tipo='" + tipo + '\'' +
                ", status='" + status + '\'' +
                ", data='" + data + '\'' +
                ", hora='" + hora + '\'' +
                ", descricao='" + descricao + '\'' +
                ", comentario='" + comentario + '\'' +
                ", local='" + local + '\'' +
                ", codigo='" + codigo + '\'' +
                ", cidade='" + cidade + '\'' +
                ", uf='" + uf + '\'' +
                ", detalhe='" + detalhe + '\'' +
                ", endereco=" + endereco +
                ", destino=" + destino +
                ", idevento=" + idevento +
                '}';
    }

    /**
     * Private, yet equals can call it on another Evento because Java private access is per class,
     * not per instance.
     */
    private String getCodigo() {
        return this.codigo;
    }

    public String getCidade() {
        return this.cidade;
    }

    public String getComentario() {
        return this.comentario;
    }

    public String getData() {
        return this.data;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public Destino getDestino() {
        return this.destino;
    }

    public String getDetalhe() {
        return this.detalhe;
    }

    public Endereco getEndereco() {
        return this.endereco;
    }

    public String getHora() {
        return this.hora;
    }

    public Integer getIdevento() {
        return this.idevento;
    }

    public String getLocal() {
        return this.local;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTipo() {
        return this.tipo;
    }

    public String getUf() {
        return this.uf;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setDestino(Destino destino) {
        this.destino = destino;
    }

    public void setDetalhe(String detalhe) {
        this.detalhe = detalhe;
    }

    public void setEndereco(Endereco endereco) {
        this.endereco = endereco;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    /**
     * Reads nothing from this instance. soapEvent and its getUnidade() must be non-null, since the
     * unit is dereferenced several times without a check, and its tipo, nome and endereco are read
     * as fields.
     */
    public Evento convertSoapToRestModel(br.com.melrelio.rest_models.Evento soapEvent) {
        Evento restEvent = new Evento();
        restEvent.setCodigo(soapEvent.getCodigo());
        restEvent.setComentario(soapEvent.getComentario());
        restEvent.setData(soapEvent.getData());
        restEvent.setHora(soapEvent.getHora());
        restEvent.setDescricao(soapEvent.getDescricao());
        restEvent.setDetalhe(soapEvent.getDetalhe());
        // status takes the source's tipo and tipo takes the source's codigo, so the source codigo
        // ends up in both codigo and tipo.
        restEvent.setStatus(soapEvent.getTipo());
        restEvent.setTipo(soapEvent.getCodigo());

        // Local, get nome if exists and fallback to tipo
        restEvent.setLocal(soapEvent.getUnidade().tipo);
        if((soapEvent.getUnidade().nome != null) && (!soapEvent.getUnidade().nome.isEmpty())){
            restEvent.setLocal(soapEvent.getUnidade().nome);
        }
        // Fill cidade and uf from the unit's address, when it has one
        if(soapEvent.getUnidade().endereco != null) {
            restEvent.setCidade(soapEvent.getUnidade().getEndereco().getCidade());
            restEvent.setUf(soapEvent.getUnidade().getEndereco().getUf());
        }
        // The same address also feeds a separately converted Endereco. Without an address, cidade,
        // uf and endereco all stay null.
        if(soapEvent.getUnidade().endereco != null) {
            Endereco endereco = new Endereco().convertSoapToRestModel(soapEvent.getUnidade().getEndereco());
            restEvent.setEndereco(endereco);
        }
        // Destino can be null
        if(soapEvent.getUnidadeDestino() != null) {
            // Destino's converter reads the destination unit's address without a null check, so a
            // destination unit with no address throws here.
            Destino destino = new Destino().convertSoapToRestModel(soapEvent.getUnidadeDestino());
            restEvent.setDestino(destino);
        }

        return restEvent;
    }
}
