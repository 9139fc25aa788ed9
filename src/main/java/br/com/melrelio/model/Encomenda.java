/*
 * Plain mutable holder for one package record: tracking code, description, store, three date
 * strings, an event count, four double amounts and three int fields. Most fields have a getter and
 * setter, and toString dumps every field on its own line; nothing here checks or links the values.
 */
package br.com.melrelio.model;

import androidx.annotation.Keep;

@Keep
public class Encomenda {
    /**
     * Text fields start as empty strings, but the three date strings start null, so callers
     * reading dates must handle null.
     */
    private String codigoRastreio = "";
    private int countEvens = 0;
    private String dataEnvio = null;
    private String dataUltimoEvento = null;
    private String dataPrimeiroEvento = null;
    private String descricao = "";
    /**
     * finalizado and onFirebase start at 0 and nacionalidade at 1; no code here limits them to any
     * range.
     */
    private int finalizado = 0;
    private String loja = "";
    private int nacionalidade = 1;
    /**
     * The four double amounts start at 0.0, and the setters store any value given, negative or NaN
     * included.
     */
    private double valor = 0.0;
    private double  rfb = 0.0;
    private double  icms = 0.0;
    private double correios = 0.0;
    private int onFirebase =0;


    public Encomenda() {
    }

    @Override
    public String toString() {
        // Prints a blank line and an "Encomenda" header, then one labelled field per line. The
        // correios value appears under the label "encomendas", and null dates print as the text
        // null.
        return "\n" +
                "\nEncomenda" +
                "\ncodigoRastreio= " + codigoRastreio + " " +
                "\ndescricao= " + descricao + " " +
                "\nloja= " + loja + " " +
                "\ndataEnvio= " + dataEnvio + " " +
                "\ndataUltimoEvento= " + dataUltimoEvento + " " +
                "\ndataPrimeiroEvento= " + dataPrimeiroEvento + " " +
                "\ncountEvens=" + countEvens + " " +
                "\nvalor= " + valor + " " +
                "\nrfb= " + rfb + " " +
                "\nicms= " + icms + " " +
                "\nnacionalidade=" + nacionalidade + " " +
                "\nencomendas= " + correios + " " +
                "\nfinalizado= " + finalizado + " " +
                "\nonFirebase= " + onFirebase;
    }

    public String getCodigoRastreio() {
        return codigoRastreio;
    }

    public double getCorreios() {
        return correios;
    }

    public int getCountEvens() {
        return countEvens;
    }

    public String getDataEnvio() {
        return dataEnvio;
    }

    public String getDataUltimoEvento() {
        return dataUltimoEvento;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getFinalizado() {
        return finalizado;
    }

    public double getIcms() {
        return icms;
    }

    public String getLoja() {
        return loja;
    }

    public int getOnFirebase() {
        return onFirebase;
    }

    public double getRfb() {
        return rfb;
    }

    public double getValor() {
        return valor;
    }

    public void setCodigoRastreio(String codigoRastreio) {
        this.codigoRastreio = codigoRastreio;
    }

    public void setCorreios(double correios) {
        this.correios = correios;
    }

    public void setCountEvens(int countEvens) {
        this.countEvens = countEvens;
    }

    public void setDataEnvio(String dataEnvio) {
        this.dataEnvio = dataEnvio;
    }

    public void setDataUltimoEvento(String dataUltimoEvento) {
        this.dataUltimoEvento = dataUltimoEvento;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setFinalizado(int finalizado) {
        this.finalizado = finalizado;
    }

    public void setIcms(double icms) {
        this.icms = icms;
    }

    public void setLoja(String loja) {
        this.loja = loja;
    }

    public void setOnFirebase(int onFirebase) {
        this.onFirebase = onFirebase;
    }

    public void setRfb(double rfb) {
        this.rfb = rfb;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }
}
