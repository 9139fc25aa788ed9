package br.com.melrelio.rest_models;

import androidx.annotation.Keep;

/**
 * Part of an event's JSON that nothing reads; Gson fills none of it.
 */
@Keep
public class Recebedor {
}
