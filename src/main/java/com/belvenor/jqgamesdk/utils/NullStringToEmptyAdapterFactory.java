/*
 * Gson factory that supplies an adapter only for String and returns null for every other type, so
 * Gson uses its own adapters there. The String adapter turns null into "" in both directions: on
 * writing and on reading a JSON null.
 */
package com.belvenor.jqgamesdk.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Writes a null String as "" so that every request field is present.
 */
public class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <U> TypeAdapter<U> create(Gson gson, TypeToken<U> type) {
        if (type.getRawType() != String.class) {
            return null;
        }
        return (TypeAdapter<U>) new TypeAdapter<String>() {
            @Override
            public void write(JsonWriter out, String value) throws IOException {
                out.value(value == null ? "" : value);
            }

            @Override
            public String read(JsonReader in) throws IOException {
                // A JSON null must be consumed with nextNull before returning, or the reader stays
                // on that token. For example, {"a":null} reads a as "".
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return "";
                }
                // nextString also accepts a JSON number and returns its text, so 5 reads as "5".
                return in.nextString();
            }
        };
    }
}
