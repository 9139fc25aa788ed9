/*
 * Holds a snapshot of one package and one of its events: package code and description, send date,
 * the event's type, status, description, date and time, two int counters and a boolean flag. Each
 * field has a getter and setter with no checks, and toString dumps the values one per line.
 */
package br.com.melrelio.model;

import androidx.annotation.Keep;

@Keep
public class LastEvent {
    /**
     * Every String field starts as an empty string, so getters return null only after a setter was
     * given null. news and countEvents start at 0 and the flag at false.
     */
    private String codEncomenda = "";
    private int countEvents = 0;
    private String dataEnvio = "";
    private String dataEvento = "";
    private String decricaoEncomenda = "";
    private String descricaoEvento = "";
    private String horaEvento = "";
    private boolean isMlPackage = false;
    private int news = 0;
    private String statusEvento = "";
    private String tipoEvento = "";

    public LastEvent() {
    }

    @Override
    public String toString() {
        // Prints a blank line and a "LastEvent" header, then ten of the eleven fields, one per
        // line; isMlPackage is not printed.
        return "\n" +
                "\nLastEvent" +
                "\ndecricaoEncomenda= " + decricaoEncomenda + " " +
                "\ncodEncomenda= " + codEncomenda + " " +
                "\ntipoEvento= " + tipoEvento + " " +
                "\ndataEnvio= " + dataEnvio + " " +
                "\nstatusEvento='" + statusEvento + " " +
                "\ndescricaoEvento= " + descricaoEvento + " " +
                "\ndataEvento= " + dataEvento + " " +
                "\nHoraEvento= " + horaEvento + " " +
                "\nnews= " + news + " " +
                "\ncountEvents= " + countEvents;
    }

    public String getCodEncomenda() {
        return codEncomenda;
    }

    public int getCountEvents() {
        return countEvents;
    }

    public String getDataEnvio() {
        return dataEnvio;
    }

    public String getDataEvento() {
        return dataEvento;
    }

    public String getDecricaoEncomenda() {
        return decricaoEncomenda;
    }

    public String getDescricaoEvento() {
        return descricaoEvento;
    }

    public String getHoraEvento() {
        return horaEvento;
    }

    public int getNews() {
        return news;
    }

    public String getStatusEvento() {
        return statusEvento;
    }

    public String getTipoEvento() {
        return tipoEvento;
    }

    /**
     * The matching setter is setIsMlPackage, not setMlPackage, so code that pairs accessors by
     * bean naming will not link the two.
     */
    public boolean isMlPackage() {
        return this.isMlPackage;
    }

    public void setCodEncomenda(String codEncomenda) {
        this.codEncomenda = codEncomenda;
    }

    public void setCountEvents(int countEvents) {
        this.countEvents = countEvents;
    }

    public void setDataEnvio(String dataEnvio) {
        this.dataEnvio = dataEnvio;
    }

    public void setDataEvento(String dataEvento) {
        this.dataEvento = dataEvento;
    }

    public void setDecricaoEncomenda(String decricaoEncomenda) {
        this.decricaoEncomenda = decricaoEncomenda;
    }

    public void setDescricaoEvento(String descricaoEvento) {
        this.descricaoEvento = descricaoEvento;
    }

    public void setHoraEvento(String horaEvento) {
        this.horaEvento = horaEvento;
    }

    public void setIsMlPackage(boolean isMlPackage) {
        this.isMlPackage = isMlPackage;
    }

    public void setNews(int news) {
        this.news = news;
    }

    public void setStatusEvento(String statusEvento) {
        this.statusEvento = statusEvento;
    }

    public void setTipoEvento(String tipoEvento) {
        this.tipoEvento = tipoEvento;
    }
}
