// Stand-in for the platform's HTTP API (the paths in UrlConstants / SerUrlConstants): a small in-memory server.
package com.renlevio.transport.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The stand-in server. {@link #start(int)} starts it on 127.0.0.1 (port 0 picks a free port);
 * point the app at it with the system property "app.host.url" = {@link #url()}. Every answer is
 * the envelope {"code", "message", "data"}; a refused request answers HTTP 200 with a code other
 * than 200. Paths under "h5/" answer a plain HTML page, the VIP agreement's picture a PNG.
 */
public final class Server {

    /** Default port of the app's host setting. */
    public static final int DEFAULT_PORT = 8686;

    private final HttpServer http;
    private final Store store;
    private final Map<String, Handler> exact = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();

    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        UserApi.register(this);
        CargoApi.register(this);
        OrderApi.register(this);
        WalletApi.register(this);
        ActivityApi.register(this);
        RecruitApi.register(this);
        ServiceApi.register(this);
        CommonApi.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /**
     * Starts a server with a fresh store seeded from seed.json. Port 0 picks a free port.
     */
    public static Server start(int port) {
        try {
            return new Server(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;/" */
    public String url() {
        return store.host;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code made for the phone (also printed on the console), or null. */
    public String smsCode(String phone) {
        return store.smsCode(phone);
    }

    /** The in-memory data, for tests that want to look at it. */
    public Store store() {
        return store;
    }

    /** Serves a path exactly (no leading "/"). */
    void on(String path, Handler handler) {
        exact.put(path, handler);
    }

    /** Serves every path that starts with prefix; the rest of the path is {@link Req#arg}. */
    void onPrefix(String prefix, Handler handler) {
        prefixes.put(prefix, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        path = Req.decode(path);
        byte[] body;
        String type = "application/json; charset=utf-8";
        try (InputStream in = ex.getRequestBody()) {
            Req req = new Req(ex, path, in.readAllBytes(), store);
            Object out;
            try {
                out = dispatch(req);
            } catch (ApiError e) {
                out = Json.envelope(e.code, e.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = Json.envelope(500, "server error: " + e, null);
            }
            if (out instanceof Html) {
                type = "text/html; charset=utf-8";
                body = ((Html) out).text.getBytes(StandardCharsets.UTF_8);
            } else if (out instanceof Picture) {
                type = "image/png";
                body = ((Picture) out).png;
            } else if (out instanceof Sound) {
                type = "audio/wav";
                body = ((Sound) out).wav;
            } else {
                body = Json.GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Object dispatch(Req req) {
        Handler h = exact.get(req.path);
        if (h == null) {
            String best = null;
            for (String p : prefixes.keySet()) {
                if (req.path.startsWith(p) && (best == null || p.length() > best.length())) {
                    best = p;
                }
            }
            if (best == null) {
                throw new ApiError(404, "no such path: " + req.path);
            }
            req.arg = req.path.substring(best.length());
            h = prefixes.get(best);
        }
        Object result;
        synchronized (store) {
            result = h.handle(req);
        }
        if (result instanceof Html || result instanceof Picture || result instanceof Sound) {
            return result;
        }
        if (result instanceof JsonObject && ((JsonObject) result).has(Json.ENVELOPE_MARK)) {
            JsonObject o = ((JsonObject) result).deepCopy();
            o.remove(Json.ENVELOPE_MARK);
            return o;
        }
        return Json.envelope(200, "OK", Json.tree(result));
    }

    /** A handler of one path. It returns the "data" (any Gson-able value), an Html page, a Picture, a Sound or Json.reply(..). */
    interface Handler {
        Object handle(Req req);
    }

    /** A plain HTML answer. */
    static final class Html {
        final String text;

        Html(String title, String body) {
            text = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1><p>" + body + "</p></body></html>";
        }
    }

    /** A PNG answer: a plain white page in a grey frame, 720 pixels wide (a printed agreement, say). */
    static final class Picture {
        final byte[] png;

        Picture() {
            BufferedImage page = new BufferedImage(720, 1000, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = page.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, page.getWidth(), page.getHeight());
            g.setColor(Color.GRAY);
            g.drawRect(0, 0, page.getWidth() - 1, page.getHeight() - 1);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(page, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            png = out.toByteArray();
        }
    }

    /** A WAV answer: half a second of silence (a spoken prompt, say). */
    static final class Sound {
        final byte[] wav;

        Sound() {
            AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
            byte[] pcm = new byte[8000];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length / 2),
                        AudioFileFormat.Type.WAVE, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            wav = out.toByteArray();
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Server server = start(port);
        System.out.println("[stub-server] listening on " + server.url() + " (Ctrl-C stops it)");
    }
}
