package br.com.melrelio.model;

import androidx.annotation.Keep;

/**
 * Postal type of a tracked object, as stored for its code (numero).
 */
@Keep
public class Objeto {

    private String categoria;
    private String nome;
    private String numero;
    private String sigla;
}
