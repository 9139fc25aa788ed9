/*
 * Wraps a list of Objeto values. The list is null until something fills it, since this class has
 * no setter.
 */
package br.ssrc.encomendas.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class Return {

    private List<Objeto> objeto = null;

    public Return() {
    }

    public List<Objeto> getObjeto() {
        return objeto;
    }


}
