/*
 * Wraps a list of Objeto that starts null and has no setter.
 */
package br.com.melrelio.model;

import androidx.annotation.Keep;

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
