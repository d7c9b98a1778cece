package standin;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the web translation service: answers the mod's request on 127.0.0.1:443 from word
 * lists, one file per target language named after its code, of word=translation lines. A word it
 * doesn't know comes back unchanged. Its key is the certificate in the trust store that the game
 * runs with (javax.net.ssl.trustStore).
 */
public class TranslateServer {
    public static void main(String[] args) throws Exception {
        start(Path.of(args.length > 0 ? args[0] : "stubs/words"));
        System.out.println("[translate] listening on 127.0.0.1:443");
    }

    public static HttpsServer start(Path words) throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password), password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/translate_a/single", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(parts[0], URLDecoder.decode(parts.length > 1 ? parts[1] : "", StandardCharsets.UTF_8));
            }
            String word = query.getOrDefault("q", ""), language = query.getOrDefault("tl", "");
            System.out.println("[translate] q=" + word + " tl=" + language);
            String translated = word;
            Path list = words.resolve(language);
            if (Files.isRegularFile(list)) {
                for (String line : Files.readAllLines(list, StandardCharsets.UTF_8)) {
                    String[] parts = line.split("=", 2);
                    if (parts.length == 2 && parts[0].trim().equals(word)) translated = parts[1].trim();
                }
            }
            // [[[translated, original]], null, source language]
            JsonArray segment = new JsonArray();
            segment.add(translated);
            segment.add(word);
            JsonArray segments = new JsonArray();
            segments.add(segment);
            JsonArray answer = new JsonArray();
            answer.add(segments);
            answer.add((String) null);
            // The source language is always reported as en, whereas the service reports the
            // language it detected; the answer also holds only this one segment and these three
            // fields.
            answer.add("en");
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
