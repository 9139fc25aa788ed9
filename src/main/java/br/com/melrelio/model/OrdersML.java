/*
 * Holds an orders response for Jackson, which binds only results, as a list of untyped objects.
 * Every other field is @JsonIgnore and stays null; Paging and Sort are empty abstract
 * placeholders.
 */
package br.com.melrelio.model;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@Keep
public class OrdersML {

    @JsonIgnore
    public List<Object> available_filters;

    @JsonIgnore
    public List<Object> available_sorts;

    @JsonIgnore
    public String display;

    @JsonIgnore
    public List<Object> filters;

    @JsonIgnore
    public Paging paging;

    @JsonIgnore
    public String query;

    @JsonProperty("results")
    public List<Object> results;

    @JsonIgnore
    public Sort sort;

    public abstract static class Paging {

    }

    public abstract static class Sort {

    }
}
