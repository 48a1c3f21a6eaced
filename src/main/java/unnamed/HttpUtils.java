package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.Gson;

/** HTTP calls of the deverTOP exchange. */
public final class HttpUtils {

    /** the body of a GET; a failed call throws UncheckedIOException */
    public static String get(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            return readString(conn.getInputStream());
        } catch (IOException e) {
            throw new UncheckedIOException(url, e);
        }
    }

    /** the JSON answer of the connection as an object of the class (dates in ISO 8601) */
    public static Object readJson(Class expected, HttpURLConnection conn) throws IOException {
        return new Gson().fromJson(readString(conn.getInputStream()), expected);
    }

    public static String readString(InputStream in) throws IOException {
        try (InputStream is = in) {
            return new String(is.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
