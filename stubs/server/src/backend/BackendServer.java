// Stand-in for the app's own backend (not available): the HTTP side. A plain JDK HttpServer that the app reaches
// through the JVM proxy settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so every city host lands here.
// It routes on the script path after "/iosapp/", reads parameters from the query and a form or multipart body,
// answers JSON (written by fastjson) or, for a handler that returns a String, that HTML page, and answers an image
// path with the file uploaded there or else a generated placeholder PNG.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.SSLSocketFactory;

public final class BackendServer {

    /** One parsed request as the endpoints see it. */
    public static final class Request {
        public final String method;
        /** Caller's address; all app requests of one client share it. */
        public final String client;
        /** Host the app addressed (a city's "url" in the seed for city requests), without a port. */
        public final String host;
        /** Query and form-body parameters in arrival order; "name[]" pairs keep every value. */
        public final Map<String, List<String>> params;
        /** File parts of a multipart body: part name → bytes. */
        public final Map<String, byte[]> files;

        Request(String method, String client, String host, Map<String, List<String>> params,
                Map<String, byte[]> files) {
            this.method = method;
            this.client = client;
            this.host = host;
            this.params = params;
            this.files = files;
        }

        /** First value of a parameter, "" when absent. */
        public String param(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? "" : v.get(0);
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Endpoints endpoints;
    private final AtomicInteger requests = new AtomicInteger();
    private TlsTunnel tls;

    private BackendServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        this.endpoints = new Endpoints(store);
        this.pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Throwable t) {
                System.out.println("[backend] failed: " + ex.getRequestURI() + " " + t);
                t.printStackTrace(System.out);
                send(ex, 500, "application/json; charset=utf-8", "{\"msg\":\"server error\"}".getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with state fresh from seed.json. */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer server = new BackendServer(http, Store.fromSeed());
        http.start();
        server.tls = new TlsTunnel(server.port(), server.pool);
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The port of the HTTPS side (for -Dhttps.proxyPort). */
    public int httpsPort() {
        return tls.port();
    }

    /** A client socket factory that trusts the HTTPS side's certificate. */
    public static SSLSocketFactory sslSocketFactory() throws Exception {
        return TlsTunnel.sslSocketFactory();
    }

    public void stop() {
        http.stop(0);
        try {
            tls.close();
        } catch (IOException e) {
            // already closed
        }
        pool.shutdownNow();
    }

    /** The last SMS code "sent" to this phone that is still unused and unexpired, or null. */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /** The state, for a test that changes a row (a newer app version); change it while no request runs. */
    public Store store() {
        return store;
    }

    /** How many requests have reached the app's scripts (images aside); tests check that none was sent. */
    public int requestCount() {
        return requests.get();
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] listening on 127.0.0.1:" + server.port() + " (http proxy), 127.0.0.1:"
                + server.httpsPort() + " (https proxy; trust store " + TlsTunnel.keystore() + ", password "
                + TlsTunnel.PASSWORD + ")");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getRawPath() == null ? "/" : decode(uri.getRawPath());
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String lower = path.toLowerCase();
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
            byte[] stored = store.file(path);
            if (stored == null) send(ex, 200, "image/png", placeholderPng(path));
            else send(ex, 200, stored[0] == (byte) 0x89 ? "image/png" : "image/jpeg", stored);
            return;
        }
        requests.incrementAndGet();
        int at = path.indexOf("/iosapp/");
        String script = (at >= 0 ? path.substring(at + 8) : path).replaceFirst("^/+", "");
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        parseForm(uri.getRawQuery(), params);
        if (type == null ? body.length > 0 && "POST".equals(ex.getRequestMethod())
                : type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        } else if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, type.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"), params, files);
        }
        Request req = new Request(ex.getRequestMethod(), ex.getRemoteAddress().getAddress().getHostAddress(), host,
                params, files);
        Endpoints.Handler h = endpoints.routes.get(script + "?action=" + req.param("action"));
        if (h == null) h = endpoints.routes.get(script);
        Object reply;
        int status = 200;
        if (h == null) {
            status = 404;
            reply = Store.map("msg", "unknown");
        } else {
            synchronized (store) {
                reply = h.handle(req);
            }
            // A handler that refuses with an HTTP status puts it under "_status".
            if (reply instanceof Map && ((Map<?, ?>) reply).get("_status") != null) {
                status = (Integer) ((Map<?, ?>) reply).remove("_status");
            }
        }
        // A handler that answers a web page returns its HTML as a String.
        boolean html = reply instanceof String;
        String text = html ? (String) reply
                : JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect);
        System.out.println("[backend] " + req.method + " " + host + " /" + script + " " + params.keySet()
                + (files.isEmpty() ? "" : " files " + files.keySet())
                + " -> " + status + (status == 404 ? " (unknown script/action)" : "") + " " + abbreviate(text));
        send(ex, status, html ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                text.getBytes(StandardCharsets.UTF_8));
    }

    private static String abbreviate(String s) {
        return s.length() <= 200 ? s : s.substring(0, 200) + "...";
    }

    private static void parseForm(String raw, Map<String, List<String>> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            List<String> l = into.get(k);
            if (l == null) into.put(k, l = new ArrayList<String>());
            l.add(v);
        }
    }

    /**
     * Splits a multipart/form-data body on "--boundary" lines, byte by byte: parts with a filename go into files,
     * the others (UTF-8 text) into params.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, List<String>> params,
            Map<String, byte[]> files) {
        byte[] b = new byte[body.length + 2]; // a leading CRLF makes the first delimiter look like the others
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(b, delim, 0); at >= 0; ) {
            int start = at + delim.length;
            if (start + 1 >= b.length || b[start] == '-' && b[start + 1] == '-') break; // closing delimiter
            int headEnd = indexOf(b, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(b, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            String name = head.replaceFirst("(?is).*;\\s*name=\"([^\"]*)\".*", "$1");
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, next);
            if (head.matches("(?is).*;\\s*filename=\".*")) {
                files.put(name, content);
            } else {
                List<String> l = params.get(name);
                if (l == null) params.put(name, l = new ArrayList<String>());
                l.add(new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = from; i <= in.length - what.length; i++) {
            for (int k = 0; k < what.length; k++) if (in[i + k] != what[k]) continue outer;
            return i;
        }
        return -1;
    }

    private static String decode(String raw) throws UnsupportedEncodingException {
        return URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A 64x64 solid square whose colour is derived from the path, as a minimal RGB PNG. */
    static byte[] placeholderPng(String key) throws IOException {
        int size = 64, rgb = 0x606060 | (key.hashCode() & 0x9f9f9f);
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, p = 0; y < size; y++) {
            raw[p++] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0}; // 8-bit RGB
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
