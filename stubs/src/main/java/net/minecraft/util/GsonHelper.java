package net.minecraft.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;

/// Stand-in for Minecraft's GsonHelper.
public final class GsonHelper {
    private GsonHelper() {
    }

    /// `fromJson`: strict, and a missing document is an error.
    public static <T> T m_13776_(Gson gson, Reader reader, Class<T> type) {
        try {
            JsonReader json = new JsonReader(reader);
            json.setLenient(false);
            T value = gson.getAdapter(type).read(json);
            if (value == null) throw new JsonParseException("JSON data was null or empty");
            return value;
        } catch (IOException e) {
            throw new JsonParseException(e);
        }
    }
}
