/*
 * Data holder for one tracking event and the item it belongs to: the item's description and code,
 * the event's type, status, description, date and time strings, plus the int counters news and
 * countEvents. toString dumps all fields for logging, and @Keep keeps the class and its member
 * names through code shrinking.
 */
package br.ssrc.encomendas.model;

import android.support.annotation.Keep;

@Keep
public class LastEvent {
    /**
     * Every string field defaults to "" rather than null, so a fresh instance prints and compares
     * without null checks.
     */
    private String decricaoEncomenda = "";
    private String codEncomenda = "";
    private String tipoEvento = "";
    private String dataEnvio = "";
    private String statusEvento = "";
    private String decricaoEvento = "";
    private String dataEvento = "";
    /**
     * The field is spelled with a capital H, so its setter assigns it without "this." and its
     * accessors expose the property as HoraEvento.
     */
    private String HoraEvento = "";
    /**
     * news and countEvents both default to 0. This class never derives them from the event fields;
     * they hold whatever the caller sets.
     */
    private int news = 0;
    private int countEvents = 0;

    public int getNews() {
        return news;
    }

    public void setNews(int news) {
        this.news = news;
    }

    /**
     * Public no-argument constructor, so an empty instance can be built and then filled through
     * the setters.
     */
    public LastEvent() {

    }

    public String getDecricaoEncomenda() {
        return decricaoEncomenda;
    }

    public void setDecricaoEncomenda(String decricaoEncomenda) {
        this.decricaoEncomenda = decricaoEncomenda;
    }

    public String getCodEncomenda() {
        return codEncomenda;
    }

    public void setCodEncomenda(String codEncomenda) {
        this.codEncomenda = codEncomenda;
    }

    public String getDecricaoEvento() {
        return decricaoEvento;
    }

    public void setDecricaoEvento(String decricaoEvento) {
        this.decricaoEvento = decricaoEvento;
    }

    public String getDataEvento() {
        return dataEvento;
    }

    public void setDataEvento(String dataEvento) {
        this.dataEvento = dataEvento;
    }

    public String getHoraEvento() {
        return HoraEvento;
    }

    public void setHoraEvento(String horaEvento) {
        HoraEvento = horaEvento;
    }

    public String getTipoEvento() {
        return tipoEvento;
    }

    public void setTipoEvento(String tipoEvento) {
        this.tipoEvento = tipoEvento;
    }

    public String getStatusEvento() {
        return statusEvento;
    }

    public void setStatusEvento(String statusEvento) {
        this.statusEvento = statusEvento;
    }

    public int getCountEvents() {
        return countEvents;
    }

    public void setCountEvents(int countEvents) {
        this.countEvents = countEvents;
    }

    public String getDataEnvio() {
        return dataEnvio;
    }

    public void setDataEnvio(String dataEnvio) {
        this.dataEnvio = dataEnvio;
    }

    @Override
    public String toString() {
        // Fields are written one per line as "name= value". The statusEvento label carries a
        // single quote and no closing quote.
        final StringBuffer sb = new StringBuffer("\n\nLastEvent\n");
        sb.append("decricaoEncomenda= ").append(decricaoEncomenda).append(" \n");
        sb.append("codEncomenda= ").append(codEncomenda).append(" \n");
        sb.append("tipoEvento= ").append(tipoEvento).append(" \n");
        sb.append("dataEnvio= ").append(dataEnvio).append(" \n");
        sb.append("statusEvento='").append(statusEvento).append(" \n");
        sb.append("decricaoEvento= ").append(decricaoEvento).append(" \n");
        sb.append("dataEvento= ").append(dataEvento).append(" \n");
        sb.append("HoraEvento= ").append(HoraEvento).append(" \n");
        sb.append("news= ").append(news).append(" \n");
        sb.append("countEvents= ").append(countEvents);
        return sb.toString();
    }
}
