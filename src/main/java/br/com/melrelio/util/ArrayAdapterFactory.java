package br.com.melrelio.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.util.List;

public class ArrayAdapterFactory implements TypeAdapterFactory {

	public ArrayAdapterFactory() {
	}

	// Only List types get a custom adapter; returning null lets Gson use its default for other types
	@Override
	public TypeAdapter create(Gson gson, TypeToken type) {
		ArrayAdapter adapter = null;
		try {
			if(type.getRawType() == List.class) {
				// The cast expects List<X> with a plain class X. A raw List or List<List<X>>
				// throws ClassCastException, which is caught below, and null is returned.
				adapter = new ArrayAdapter(((Class) ((ParameterizedType) type.getType()).getActualTypeArguments()[0]));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adapter;
	}
}
