package br.ssrc.encomendas.model;

import android.support.annotation.Keep;

/**
 * Postal type of a tracked object.
 */
@Keep
public class Objeto {

    private String nome;
    private String categoria;

    public String getNome() {
        return nome;
    }

    public String getCategoria() {
        return categoria;
    }
}
