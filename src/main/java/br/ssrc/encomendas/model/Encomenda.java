/*
 * Plain data holder for one tracked item. It keeps a tracking code, description and store, date
 * strings, an event count, several double amounts and int markers, all exposed through getters and
 * setters. toString dumps every field on its own line for logging. @Keep stops code shrinking from
 * removing or renaming the class and its members, so names that are reached by reflection stay
 * stable.
 */
package br.ssrc.encomendas.model;

import android.support.annotation.Keep;

@Keep
public class Encomenda {
    /**
     * The text fields start as empty strings rather than null, so callers can read them without a
     * null check; the date strings below start as null instead.
     */
    private String codigoRastreio = "";
    private String descricao = "";
    private String loja = "";
    /**
     * Dates are kept as raw strings, and no parsing or format check happens in this class.
     */
    private String dataEnvio = null;
    private String dataUltimoEvento = null;
    private String dataPrimeiroEvento = null;
    /**
     * Event count; its accessors are getCountEvens/setCountEvens, with that exact spelling, so any
     * reflection-based mapping uses that property name.
     */
    private int countEvens = 0;
    private double valor = 0;
    private double rfb = 0;
    private double icms = 0;
    /**
     * This field and dataPrimeiroEvento have no getter or setter in this class; inside it, only
     * toString reads them. nacionalidade defaults to 1, not 0.
     */
    private int nacionalidade = 1;
    private double correios = 0;
    /**
     * finalizado and onFirebase are plain ints defaulting to 0, and nothing here limits them to
     * particular values.
     */
    private int finalizado = 0;

    private int onFirebase = 0;

    /**
     * Public no-argument constructor, so the object can be created empty and then filled through
     * its setters.
     */
    public Encomenda() {

    }

    public String getCodigoRastreio() {
        return codigoRastreio;
    }

    public void setCodigoRastreio(String codigoRastreio) {
        this.codigoRastreio = codigoRastreio;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public int getCountEvens() {
        return countEvens;
    }

    public void setCountEvens(int countEvens) {
        this.countEvens = countEvens;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public double getRfb() {
        return rfb;
    }

    public void setRfb(double rfb) {
        this.rfb = rfb;
    }

    public double getIcms() {
        return icms;
    }

    public void setIcms(double icms) {
        this.icms = icms;
    }

    public double getCorreios() {
        return correios;
    }

    public void setCorreios(double correios) {
        this.correios = correios;
    }

    public String getLoja() {
        return loja;
    }

    public void setLoja(String loja) {
        this.loja = loja;
    }

    public int getFinalizado() {
        return finalizado;
    }

    public void setFinalizado(int finalizado) {
        this.finalizado = finalizado;
    }

    public int getOnFirebase() {
        return onFirebase;
    }

    public void setOnFirebase(int onFirebase) {
        this.onFirebase = onFirebase;
    }

    public String getDataUltimoEvento() {
        return dataUltimoEvento;
    }

    public void setDataUltimoEvento(String dataUltimoEvento) {
        this.dataUltimoEvento = dataUltimoEvento;
    }

    public String getDataEnvio() {
        return dataEnvio;
    }

    public void setDataEnvio(String dataEnvio) {
        this.dataEnvio = dataEnvio;
    }

    @Override
    public String toString() {
        // Each field is appended as "name= value" followed by " \n". A null date appends the text
        // "null". The correios value is printed under the label "encomendas= ".
        final StringBuffer sb = new StringBuffer("\n\nEncomenda\n");
        sb.append("codigoRastreio= ").append(codigoRastreio).append(" \n");
        sb.append("descricao= ").append(descricao).append(" \n");
        sb.append("loja= ").append(loja).append(" \n");
        sb.append("dataEnvio= ").append(dataEnvio).append(" \n");
        sb.append("dataUltimoEvento= ").append(dataUltimoEvento).append(" \n");
        sb.append("dataPrimeiroEvento= ").append(dataPrimeiroEvento).append(" \n");
        sb.append("countEvens=").append(countEvens).append(" \n");
        sb.append("valor= ").append(valor).append(" \n");
        sb.append("rfb= ").append(rfb).append(" \n");
        sb.append("icms= ").append(icms).append(" \n");
        sb.append("nacionalidade=").append(nacionalidade).append(" \n");
        sb.append("encomendas= ").append(correios).append(" \n");
        sb.append("finalizado= ").append(finalizado).append(" \n");
        sb.append("onFirebase= ").append(onFirebase);
        return sb.toString();
    }
}
