// Stand-in (stubs/): see README, "Stand-ins".
package ltserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in (stubs/) for the app's speech and translation server, which is not to be had. It
 * answers LtInstance's requests for real by handing on to Debian's packages: pocketsphinx
 * (English recognition), apertium (translation, e.g. en<->es) and espeak-ng (speech). Answers are
 * JSON: {"ed":"0","a":result}, or {"ed":"-1","e":message} for what those cannot do.
 * Start: java -cp target/classes ltserver.LtServer [port] (8899, the app's lt_server setting);
 * the area it gives is the lt.area system property ("global" when unset).
 */
public class LtServer {
    private final Map<String, Set<String>> lamps = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8899);
    }

    public static HttpServer start(int port) throws IOException {
        LtServer server = new LtServer();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", server::handle);
        http.start();
        return http;
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String answer;
        try {
            switch (ex.getRequestURI().getPath()) {
                case "/asr": answer = recognise(q.getOrDefault("lang", ""), body); break;
                case "/tls": answer = translate(q.getOrDefault("text", ""), q.getOrDefault("from", ""), q.getOrDefault("to", "")); break;
                case "/tts": answer = speak(q.getOrDefault("text", ""), q.getOrDefault("lang", "")); break;
                case "/area": answer = ok(System.getProperty("lt.area", "global")); break;
                case "/addlamp": answer = addLamp(q.getOrDefault("a", ""), q.getOrDefault("b", "")); break;
                default: answer = fail("Unknown request " + ex.getRequestURI().getPath());
            }
        } catch (IOException | InterruptedException e) {
            answer = fail(String.valueOf(e.getMessage()));
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** English only: pocketsphinx's one model. */
    private String recognise(String lang, byte[] wav) throws IOException, InterruptedException {
        if (!lang.toLowerCase(Locale.ROOT).startsWith("en")) {
            return fail("Speech recognition is not available for " + lang);
        }
        File file = File.createTempFile("asr", ".wav");
        try {
            Files.write(file.toPath(), wav);
            String text = run(null, "pocketsphinx_continuous", "-infile", file.getPath(), "-logfn", "/dev/null")
                    .trim().replaceAll("\\s+", " ");
            return text.isEmpty() ? fail("No speech was recognised") : ok(text);
        } finally {
            file.delete();
        }
    }

    /** from and to are codes such as "en" or "zh-CN"; apertium names its pairs by ISO 639-2 codes. */
    private String translate(String text, String from, String to) throws IOException, InterruptedException {
        String a = iso3(from), b = iso3(to);
        if (a.equals(b)) {
            return ok(text);
        }
        String mode = a + "-" + b;
        if (!Arrays.asList(run(null, "apertium", "-l").split("\\s+")).contains(mode)) {
            return fail("No translation from " + from + " to " + to);
        }
        return ok(run(text, "apertium", "-u", mode).trim());
    }

    private static String iso3(String code) {
        try {
            return Locale.forLanguageTag(code).getISO3Language();
        } catch (RuntimeException e) {
            return code;
        }
    }

    /** espeak-ng picks the voice from the code ("en-US", "es-ES", "cmn-Hans-CN") or refuses it. */
    private String speak(String text, String lang) throws IOException, InterruptedException {
        File file = File.createTempFile("tts", ".wav");
        try {
            run(text, "espeak-ng", "-v", lang, "-w", file.getPath(), "--stdin");
            return file.length() == 0 ? fail("No voice for " + lang) : ok(Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
        } finally {
            file.delete();
        }
    }

    /** b joins a's group; "ok" when it is new, "exists" when it was in already. */
    private synchronized String addLamp(String a, String b) {
        if (b.isEmpty()) {
            return fail("No Lamps ID");
        }
        return ok(lamps.computeIfAbsent(a, k -> new HashSet<>()).add(b) ? "ok" : "exists");
    }

    private static String run(String input, String... command) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (OutputStream os = p.getOutputStream()) {
            if (input != null) {
                os.write(input.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            in.transferTo(out);
        }
        p.waitFor();
        return out.toString(StandardCharsets.UTF_8);
    }

    private static String ok(String a) {
        return "{\"ed\":\"0\",\"a\":" + quote(a) + "}";
    }

    private static String fail(String e) {
        return "{\"ed\":\"-1\",\"e\":" + quote(e) + "}";
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
