/*
 * Holds one tracked item from a tracking response, as parsed by Gson: nested service and postal
 * type objects, a list of Evento entries and many plain text fields. Every scalar field, including
 * sizes, weight and money values, is a String, so callers parse any number themselves. Fields are
 * matched to JSON by their SerializedName keys, and @Keep holds them through code shrinking so
 * reflection still finds them. Rastro keeps a list of these objects.
 */
package br.com.melrelio.rest_models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class Objeto {

    /**
     * Key matching is case-sensitive, so afterschedule is filled only from that exact
     * all-lowercase key.
     */
    @SerializedName("afterschedule")
    @Expose
    public String afterschedule;
    /**
     * altura, comprimento, largura, diametro, peso and volume are raw strings; no unit or number
     * format is applied here.
     */
    @SerializedName("altura")
    @Expose
    public String altura;
    @SerializedName("cartaoPostagem")
    @Expose
    public String cartaoPostagem;
    @SerializedName("celDestSMS")
    @Expose
    public String celDestSMS;
    @SerializedName("celRemetSMS")
    @Expose
    public String celRemetSMS;
    @SerializedName("codAdm")
    @Expose
    public String codAdm;
    @SerializedName("codObjeto")
    @Expose
    public String codObjeto;
    @SerializedName("comprimento")
    @Expose
    public String comprimento;
    @SerializedName("contrato")
    @Expose
    public String contrato;
    @SerializedName("diametro")
    @Expose
    public String diametro;
    /**
     * dtPrevista stays as unparsed text; unlike Evento.dtHrCriado, it has no formatting helper.
     */
    @SerializedName("dtPrevista")
    @Expose
    public String dtPrevista;
    @SerializedName("entregaProgramada")
    @Expose
    public String entregaProgramada;
    /**
     * Null when the key is missing and an empty list when the JSON array is empty, so callers must
     * handle both.
     */
    @SerializedName("eventos")
    @Expose
    public ArrayList<Evento> eventos;
    @SerializedName("formato")
    @Expose
    public String formato;
    @SerializedName("largura")
    @Expose
    public String largura;
    @SerializedName("mensagem")
    @Expose
    public String mensagem;
    @SerializedName("multiVolume")
    @Expose
    public String multiVolume;
    @SerializedName("peso")
    @Expose
    public String peso;
    @SerializedName("prazoTratamento")
    @Expose
    public String prazoTratamento;
    /**
     * servico and tipoPostal are parsed into their own model classes and are null when their keys
     * are absent.
     */
    @SerializedName("servico")
    @Expose
    public Servico servico;
    @SerializedName("tipoPostal")
    @Expose
    public TipoPostal tipoPostal;
    /**
     * valorDeclarado and valorRecebido are strings, so any sum or comparison needs parsing first.
     */
    @SerializedName("valorDeclarado")
    @Expose
    public String valorDeclarado;
    @SerializedName("valorRecebido")
    @Expose
    public String valorRecebido;
    @SerializedName("volume")
    @Expose
    public String volume;

    /**
     * Prints all 24 fields in an order that differs from the declarations, ending with eventos and
     * servico; eventos prints through ArrayList.toString, which calls Evento.toString on each
     * element.
     */
    @Override
    public String toString() {
        return "Objeto{" +
                "codObjeto='" + codObjeto + '\'' +
                ", tipoPostal=" + tipoPostal +
                ", mensagem='" + mensagem + '\'' +
                ", dtPrevista='" + dtPrevista + '\'' +
                ", multiVolume='" + multiVolume + '\'' +
                ", afterschedule='" + afterschedule + '\'' +
                ", volume='" + volume + '\'' +
                ", valorRecebido='" + valorRecebido + '\'' +
                ", cartaoPostagem='" + cartaoPostagem + '\'' +
                ", entregaProgramada='" + entregaProgramada + '\'' +
                ", contrato='" + contrato + '\'' +
                ", codAdm='" + codAdm + '\'' +
                ", prazoTratamento='" + prazoTratamento + '\'' +
                ", largura='" + largura + '\'' +
                ", comprimento='" + comprimento + '\'' +
                ", altura='" + altura + '\'' +
                ", diametro='" + diametro + '\'' +
                ", peso='" + peso + '\'' +
                ", formato='" + formato + '\'' +
                ", celRemetSMS='" + celRemetSMS + '\'' +
                ", celDestSMS='" + celDestSMS + '\'' +
                ", valorDeclarado='" + valorDeclarado + '\'' +
                ", eventos=" + eventos +
                ", servico=" + servico +
                '}';
    }

    public String getAfterschedule() {
        return afterschedule;
    }

    public String getAltura() {
        return altura;
    }

    public String getCartaoPostagem() {
        return cartaoPostagem;
    }

    public String getCelDestSMS() {
        return celDestSMS;
    }

    public String getCelRemetSMS() {
        return celRemetSMS;
    }

    public String getCodAdm() {
        return codAdm;
    }

    public String getCodObjeto() {
        return codObjeto;
    }

    public String getComprimento() {
        return comprimento;
    }

    public String getContrato() {
        return contrato;
    }

    public String getDiametro() {
        return diametro;
    }

    public String getDtPrevista() {
        return dtPrevista;
    }

    public String getEntregaProgramada() {
        return entregaProgramada;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public ArrayList<Evento> getEventos() {
        return eventos;
    }

    public String getFormato() {
        return formato;
    }

    public String getLargura() {
        return largura;
    }

    public String getMensagem() {
        return mensagem;
    }

    public String getMultiVolume() {
        return multiVolume;
    }

    public String getPeso() {
        return peso;
    }

    public String getPrazoTratamento() {
        return prazoTratamento;
    }

    public Servico getServico() {
        return servico;
    }

    public TipoPostal getTipoPostal() {
        return tipoPostal;
    }

    public String getValorDeclarado() {
        return valorDeclarado;
    }

    public String getValorRecebido() {
        return valorRecebido;
    }

    public String getVolume() {
        return volume;
    }

    public void setAfterschedule(String afterschedule) {
        this.afterschedule = afterschedule;
    }

    public void setAltura(String altura) {
        this.altura = altura;
    }

    public void setCartaoPostagem(String cartaoPostagem) {
        this.cartaoPostagem = cartaoPostagem;
    }

    public void setCelDestSMS(String celDestSMS) {
        this.celDestSMS = celDestSMS;
    }

    public void setCelRemetSMS(String celRemetSMS) {
        this.celRemetSMS = celRemetSMS;
    }

    public void setCodAdm(String codAdm) {
        this.codAdm = codAdm;
    }

    public void setCodObjeto(String codObjeto) {
        this.codObjeto = codObjeto;
    }

    public void setComprimento(String comprimento) {
        this.comprimento = comprimento;
    }

    public void setContrato(String contrato) {
        this.contrato = contrato;
    }

    public void setDiametro(String diametro) {
        this.diametro = diametro;
    }

    public void setDtPrevista(String dtPrevista) {
        this.dtPrevista = dtPrevista;
    }

    public void setEntregaProgramada(String entregaProgramada) {
        this.entregaProgramada = entregaProgramada;
    }

    /**
     * Stores the given reference without copying, so later edits by the caller are visible here.
     */
    public void setEventos(ArrayList<Evento> eventos) {
        this.eventos = eventos;
    }

    public void setFormato(String formato) {
        this.formato = formato;
    }

    public void setLargura(String largura) {
        this.largura = largura;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setMultiVolume(String multiVolume) {
        this.multiVolume = multiVolume;
    }

    public void setPeso(String peso) {
        this.peso = peso;
    }

    public void setPrazoTratamento(String prazoTratamento) {
        this.prazoTratamento = prazoTratamento;
    }

    public void setServico(Servico servico) {
        this.servico = servico;
    }

    public void setTipoPostal(TipoPostal tipoPostal) {
        this.tipoPostal = tipoPostal;
    }

    public void setValorDeclarado(String valorDeclarado) {
        this.valorDeclarado = valorDeclarado;
    }

    public void setValorRecebido(String valorRecebido) {
        this.valorRecebido = valorRecebido;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
