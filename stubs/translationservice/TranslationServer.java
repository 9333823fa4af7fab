/*
 * Stand-in for the translation web service whose mobile page StringUtils.translateText reads
 * (GET <base>/m?sl=<from>&tl=<to>&q=<url-encoded text>). The text is handed to Debian's
 * apertium (packages apertium and e.g. apertium-eng-spa), and the result is returned inside
 * <div class="result-container">. Unsupported language pairs get an error page without that
 * element, so the app keeps its original text.
 *
 * Start: java -cp target/classes translationservice.TranslationServer [port]   (default 8765)
 * It listens on 127.0.0.1 only and prints the address it listens on.
 */
package translationservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class TranslationServer {
    /**
     * Only these seven two-letter codes are accepted, far fewer than the real service offers; any
     * other sl or tl, such as "auto", gets a 502 and the app keeps its original text.
     */
    private static final Map<String, String> CODES = Map.of(
            "en", "eng", "es", "spa", "fr", "fra", "de", "deu", "it", "ita", "pt", "por", "ca", "cat");
    /** Drains apertium's stdout/stderr; its own pool so blocking reads never starve the common pool. */
    private static final ExecutorService READERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "apertium-reader");
        t.setDaemon(true);
        return t;
    });

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", TranslationServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = start(port);
        System.out.println("Translation server listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!"/m".equals(exchange.getRequestURI().getPath())) {
                send(exchange, 404, "text/plain; charset=UTF-8", "Not found");
                return;
            }
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            String sl = params.get("sl"), tl = params.get("tl"), q = params.get("q");
            if (sl == null || tl == null || q == null) {
                send(exchange, 400, "text/plain; charset=UTF-8", "Missing sl, tl or q");
                return;
            }
            String from = CODES.get(sl), to = CODES.get(tl);
            if (from == null || to == null) {
                send(exchange, 502, "text/plain; charset=UTF-8", "Unsupported language pair: " + sl + "-" + tl);
                return;
            }
            String translation = translate(from + "-" + to, q);
            if (translation == null) {
                send(exchange, 502, "text/plain; charset=UTF-8", "Translation failed for " + from + "-" + to);
                return;
            }
            send(exchange, 200, "text/html; charset=UTF-8",
                    "<html><body><div class=\"result-container\">" + escape(translation) + "</div></body></html>");
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) return params;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException ignored) {
                // malformed %-escape: skip this parameter
            }
        }
        return params;
    }

    /**
     * One output line per input line. A single line break is no sentence break for apertium, so
     * words could move across lines: each line is sent as a paragraph of its own.
     */
    private static String translate(String mode, String text) {
        String[] lines = text.replaceAll("\n+$", "").split("\n", -1);
        String result = apertium(mode, String.join("\n\n", lines));
        if (result == null) return null;
        String[] parts = result.split("\n\n", -1);
        // If apertium's output does not split into exactly one paragraph per input line, the whole
        // request fails with 502 instead of returning a partial translation.
        if (parts.length != lines.length) return null;
        return Arrays.stream(parts).map(String::strip).collect(Collectors.joining("\n"));
    }

    /** Runs {@code apertium -u <mode>}; returns null if the mode is missing or apertium fails. */
    private static String apertium(String mode, String text) {
        try {
            Process process = new ProcessBuilder("apertium", "-u", mode).start();
            CompletableFuture<byte[]> out = CompletableFuture.supplyAsync(() -> readAll(process.getInputStream()), READERS);
            CompletableFuture<byte[]> err = CompletableFuture.supplyAsync(() -> readAll(process.getErrorStream()), READERS);
            try (OutputStream stdin = process.getOutputStream()) {
                stdin.write(text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // apertium exited early (e.g. unknown mode); the exit code tells
            }
            if (!process.waitFor(30, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                return null;
            }
            String result = new String(out.get(5, TimeUnit.SECONDS), StandardCharsets.UTF_8);
            err.get(5, TimeUnit.SECONDS);
            if (process.exitValue() != 0) return null;
            while (result.endsWith("\n")) result = result.substring(0, result.length() - 1);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) {
        try (in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            in.transferTo(buffer);
            return buffer.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
