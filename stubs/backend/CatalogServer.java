/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server that answers each call
 * DataManager makes, computed from a tab-separated catalog file that it reads on every request.
 * Start it with: java stubs/backend/CatalogServer.java stubs/catalog.tsv PORT
 *
 * Catalog lines, one field a tab:
 *   movies|series  id  category  title  image  added (yyyy-mm-dd)  views
 *   packages       id  name
 *   channels       id  package  name  url
 */
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.StringJoiner;

public class CatalogServer {
    public static HttpServer start(Path catalog, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            int status = 200;
            byte[] body;
            try {
                body = answer(catalog, exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                status = e instanceof IllegalArgumentException ? 404 : 500;
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Path.of(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " at http://localhost:" + server.getAddress().getPort() + "/");
    }

    /**
     * movies and series: ?category=-2 gives all, latest added first, else those of the category;
     * popular: ?type=2 movies, 3 series, most watched first; packages: all; channels: ?package=ID.
     */
    static String answer(Path catalog, URI uri) throws IOException {
        String call = uri.getPath().substring(1);
        int arg = uri.getQuery() == null ? 0 : Integer.parseInt(uri.getQuery().replaceFirst(".*=", ""));
        String kind = call.equals("popular") ? (arg == 2 ? "movies" : "series") : call;
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(catalog)) {
            String[] row = line.split("\t");
            if (row[0].equals(kind)) rows.add(row);
        }
        switch (call) {
            case "movies":
            case "series":
                if (arg == -2) rows.sort(Comparator.comparing((String[] row) -> row[5]).reversed());
                else rows.removeIf(row -> Integer.parseInt(row[2]) != arg);
                return json(rows, "id", 1, "title", 3, "image", 4);
            case "popular":
                rows.sort(Comparator.comparingInt((String[] row) -> Integer.parseInt(row[6])).reversed());
                return json(rows, "mediaId", 1, "title", 3, "image", 4);
            case "packages":
                return json(rows, "id", 1, "name", 2);
            case "channels":
                rows.removeIf(row -> Integer.parseInt(row[2]) != arg);
                return json(rows, "id", 1, "packageId", 2, "name", 3, "url", 4);
            default:
                throw new IllegalArgumentException("No such call: " + call);
        }
    }

    /**
     * Writes each row as an object of the named columns; a column of digits stays a number.
     */
    private static String json(List<String[]> rows, Object... fields) {
        StringJoiner array = new StringJoiner(",", "[", "]");
        for (String[] row : rows) {
            StringJoiner object = new StringJoiner(",", "{", "}");
            for (int i = 0; i < fields.length; i += 2) {
                String value = row[(Integer) fields[i + 1]];
                if (!value.matches("-?\\d+")) value = '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
                object.add('"' + fields[i].toString() + "\":" + value);
            }
            array.add(object.toString());
        }
        return array.toString();
    }
}
