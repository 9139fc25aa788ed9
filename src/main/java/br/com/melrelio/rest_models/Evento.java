/*
 * Holds one tracking event as parsed by Gson. Each field is filled from the JSON key named in its
 * SerializedName, and nested parts such as unidade or recebedor are parsed into their own model
 * classes. getData and getHora cut a display date and time out of the dtHrCriado text by fixed
 * character positions. @Keep holds the class and its members through code shrinking, so reflection
 * can still reach the fields.
 */
package br.com.melrelio.rest_models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class Evento {

    @SerializedName("codLista")
    @Expose
    public String codLista;
    @SerializedName("codigo")
    @Expose
    public String codigo;
    @SerializedName("comentario")
    @Expose
    public String comentario;
    @SerializedName("descCodigo")
    @Expose
    public String descCodigo;
    @SerializedName("descricao")
    @Expose
    public String descricao;
    /**
     * A key absent from the JSON leaves its field null, both here and for the plain string fields.
     */
    @SerializedName("destinatario")
    @Expose
    public Destinatario destinatario;
    @SerializedName("detalhe")
    @Expose
    public String detalhe;
    /**
     * dtHrCriado is the only field the formatting helpers read; dtHrGravado and dtLimiteRetirada
     * are kept as raw text.
     */
    @SerializedName("dtHrCriado")
    @Expose
    public String dtHrCriado;
    @SerializedName("dtHrGravado")
    @Expose
    public String dtHrGravado;
    @SerializedName("dtLimiteRetirada")
    @Expose
    public String dtLimiteRetirada;
    /**
     * entregador is plain text, while entregadorExterno is parsed as a nested object.
     */
    @SerializedName("entregador")
    @Expose
    public String entregador;
    @SerializedName("entregadorExterno")
    @Expose
    public EntregadorExterno entregadorExterno;
    @SerializedName("estacao")
    @Expose
    public String estacao;
    /**
     * Coordinates are kept as the strings received; nothing here parses them into numbers.
     */
    @SerializedName("latitude")
    @Expose
    public String latitude;
    @SerializedName("longitude")
    @Expose
    public String longitude;
    @SerializedName("recebedor")
    @Expose
    public Recebedor recebedor;
    @SerializedName("remetente")
    @Expose
    public Remetente remetente;
    @SerializedName("tipo")
    @Expose
    public String tipo;
    @SerializedName("unidade")
    @Expose
    public Unidade unidade;
    @SerializedName("unidadeDestino")
    @Expose
    public UnidadeDestino unidadeDestino;
    @SerializedName("usuario")
    @Expose
    public String usuario;

    /**
     * Reorders fixed positions: from text shaped yyyy-MM-dd..., characters 8-9, 5-6 and 0-3 give
     * dd/MM/yyyy. dtHrCriado must be non-null and at least 10 characters long, or substring
     * throws.
     */
    public String getData() {
        return dtHrCriado.substring(8, 10) + "/" + dtHrCriado.substring(5, 7) + "/" + dtHrCriado.substring(0, 4);
    }

    /**
     * From text shaped yyyy-MM-dd?HH:mm, characters 11-12 and 14-15 give HH:mm, skipping positions
     * 10 and 13; at least 16 characters are needed.
     */
    public String getHora() {
        return dtHrCriado.substring(11, 13) + ":" + dtHrCriado.substring(14, 16);
    }

    /**
     * Prints all 21 fields: strings are quoted, nested objects appear through their own toString,
     * and null fields print as null.
     */
    @Override
    public String toString() {
        return "Evento{" +
                "codigo='" + codigo + '\'' +
                ", tipo='" + tipo + '\'' +
                ", dtHrCriado='" + dtHrCriado + '\'' +
                ", descricao='" + descricao + '\'' +
                ", estacao='" + estacao + '\'' +
                ", usuario='" + usuario + '\'' +
                ", entregador='" + entregador + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", detalhe='" + detalhe + '\'' +
                ", descCodigo='" + descCodigo + '\'' +
                ", dtHrGravado='" + dtHrGravado + '\'' +
                ", recebedor=" + recebedor +
                ", unidade=" + unidade +
                ", entregadorExterno=" + entregadorExterno +
                ", remetente=" + remetente +
                ", destinatario=" + destinatario +
                ", dtLimiteRetirada='" + dtLimiteRetirada + '\'' +
                ", comentario='" + comentario + '\'' +
                ", codLista='" + codLista + '\'' +
                ", unidadeDestino=" + unidadeDestino +
                '}';
    }

    /**
     * Plain accessors and mutators; Gson fills the public fields directly by reflection rather
     * than through these setters.
     */
    public String getCodLista() {
        return codLista;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getComentario() {
        return comentario;
    }

    public String getDescCodigo() {
        return descCodigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public Destinatario getDestinatario() {
        return destinatario;
    }

    public String getDetalhe() {
        return detalhe;
    }

    public String getDtHrCriado() {
        return dtHrCriado;
    }

    public String getDtHrGravado() {
        return dtHrGravado;
    }

    public String getDtLimiteRetirada() {
        return dtLimiteRetirada;
    }

    public String getEntregador() {
        return entregador;
    }

    public EntregadorExterno getEntregadorExterno() {
        return entregadorExterno;
    }

    public String getEstacao() {
        return estacao;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public Recebedor getRecebedor() {
        return recebedor;
    }

    public Remetente getRemetente() {
        return remetente;
    }

    public String getTipo() {
        return tipo;
    }

    public Unidade getUnidade() {
        return unidade;
    }

    public UnidadeDestino getUnidadeDestino() {
        return unidadeDestino;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setCodLista(String codLista) {
        this.codLista = codLista;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public void setDescCodigo(String descCodigo) {
        this.descCodigo = descCodigo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setDestinatario(Destinatario destinatario) {
        this.destinatario = destinatario;
    }

    public void setDetalhe(String detalhe) {
        this.detalhe = detalhe;
    }

    public void setDtHrCriado(String dtHrCriado) {
        this.dtHrCriado = dtHrCriado;
    }

    public void setDtHrGravado(String dtHrGravado) {
        this.dtHrGravado = dtHrGravado;
    }

    public void setDtLimiteRetirada(String dtLimiteRetirada) {
        this.dtLimiteRetirada = dtLimiteRetirada;
    }

    public void setEntregador(String entregador) {
        this.entregador = entregador;
    }

    public void setEntregadorExterno(EntregadorExterno entregadorExterno) {
        this.entregadorExterno = entregadorExterno;
    }

    public void setEstacao(String estacao) {
        this.estacao = estacao;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setRecebedor(Recebedor recebedor) {
        this.recebedor = recebedor;
    }

    public void setRemetente(Remetente remetente) {
        this.remetente = remetente;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setUnidade(Unidade unidade) {
        this.unidade = unidade;
    }

    public void setUnidadeDestino(UnidadeDestino unidadeDestino) {
        this.unidadeDestino = unidadeDestino;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }
}
