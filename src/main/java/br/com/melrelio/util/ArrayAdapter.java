package br.com.melrelio.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a List of itemType from a JSON array, or from a single item where the service sends one
 * object instead of a one-element array; writes the list as an array.
 */
public class ArrayAdapter<T> extends TypeAdapter<List<T>> {

	private static final Gson GSON = new Gson();
	private final Class<T> itemType;

	public ArrayAdapter(Class<T> itemType) {
		this.itemType = itemType;
	}

	@Override
	public List<T> read(JsonReader reader) throws IOException {
		List<T> list = new ArrayList<>();
		if (reader.peek() == JsonToken.NULL) {
			reader.nextNull();
			return null;
		}
		if (reader.peek() == JsonToken.BEGIN_ARRAY) {
			reader.beginArray();
			while (reader.hasNext()) {
				list.add(GSON.<T>fromJson(reader, itemType));
			}
			reader.endArray();
		} else {
			list.add(GSON.<T>fromJson(reader, itemType));
		}
		return list;
	}

	@Override
	public void write(JsonWriter writer, List<T> list) throws IOException {
		GSON.toJson(list, List.class, writer);
	}
}
