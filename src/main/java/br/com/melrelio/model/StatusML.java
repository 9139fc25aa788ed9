/*
 * Holds one Mercado Livre shipment step as Jackson reads and writes it: public fields plus two
 * constructors. Jackson uses the no-argument constructor, and code that already knows a step's
 * text, id, icon and date uses the four-argument one. getStatusJson supplies the lookup table from
 * substatus id to Portuguese text and icon. @JsonIgnore keeps that table out of every serialized
 * step.
 */
package br.com.melrelio.model;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

/**
 * One step of a Mercado Livre shipment: its text, icon and date. The newest step of an order
 * also carries the order id and the package description.
 */
@Keep
public class StatusML {
    public String texto;
    public String id;
    public String icone;
    public Date date;
    public String packageDescription;

    /**
     * Jackson needs this constructor; it then fills the public fields by name.
     */
    public StatusML() {
    }

    /**
     * packageDescription is left null here and is set only through its setter.
     */
    public StatusML(String texto, String id, String icone, Date date) {
        this.texto = texto;
        this.id = id;
        this.icone = icone;
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackageDescription(String packageDescription) {
        this.packageDescription = packageDescription;
    }

    /**
     * Text and icon of each shipment substatus, by its id.
     */
    @JsonIgnore
    public String getStatusJson() {
        // Each entry uses the keys id, texto and icone, the same names as this class's fields, so
        // an entry maps onto a StatusML. Several ids share one icon, and an id not listed has no
        // entry.
        return "["
                + "{\"id\":\"printed\",\"texto\":\"Etiqueta impressa\",\"icone\":\"icon_evento_recebido_remetente\"},"
                + "{\"id\":\"picked_up\",\"texto\":\"Coletado pela transportadora\",\"icone\":\"icon_evento_encaminhado\"},"
                + "{\"id\":\"in_hub\",\"texto\":\"No centro de distribuição\",\"icone\":\"icon_evento_encaminhado\"},"
                + "{\"id\":\"in_packing_list\",\"texto\":\"Em rota de transferência\",\"icone\":\"icon_evento_encaminhado\"},"
                + "{\"id\":\"out_for_delivery\",\"texto\":\"Saiu para entrega\",\"icone\":\"icon_evento_encaminhado\"},"
                + "{\"id\":\"receiver_absent\",\"texto\":\"Destinatário ausente\",\"icone\":\"icon_evento_retirada_caixapostal\"},"
                + "{\"id\":\"waiting_for_withdrawal\",\"texto\":\"Aguardando retirada\",\"icone\":\"icon_evento_retirada_caixapostal\"},"
                + "{\"id\":\"delayed\",\"texto\":\"Entrega atrasada\",\"icone\":\"icon_evento_aguarde\"},"
                + "{\"id\":\"returning_to_sender\",\"texto\":\"Retornando ao remetente\",\"icone\":\"icon_evento_devolvido_remetente\"}"
                + "]";
    }
}
