package tv;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.Consumer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * Stand-in for a TV that takes casts from the SDK: a small receiver on this machine's loopback
 * address, not a player (no video is decoded or shown). It announces itself over DNS-SD and logs
 * what it gets, to standard output and to log(). On its control port (hpplayport) it answers the
 * SDK's requests (playback, text barrage), keeps its state (stopped, playing, paused) and answers
 * 453 to a second sender while one holds it. When play, pause or stop change its state it sends an
 * event on the sender's reverse channel (the duration of any video is its setting duration, 600
 * s unless given; a URL that is not http or https fails to play). On its mirror port (mirrorport,
 * 7100 unless given) it takes the sender's stream and counts its frames; started with code=...,
 * it asks for that screen code first (401), and does not announce it.
 *
 * Arguments are key=value: name=the TV's name, and every other key goes into its TXT record
 * (hpplayport, mirrorport, features, ...). Its SRV port is its hpplayport (7000 unless given).
 */
public class TvStandIn {
    public static final String SERVICE_TYPE = "_leboremote._tcp.local.";

    private final String name;
    private final String code;
    private final Map<String, String> txt = new LinkedHashMap<String, String>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private JmDNS responder;
    private ServerSocket controlServer;
    private ServerSocket mirrorServer;
    private final List<Socket> connections = Collections.synchronizedList(new ArrayList<Socket>());
    /** The connection of the sender that holds the TV, and its session. */
    private Socket holder;
    private String sessionId;
    private int sessions;
    private volatile String state = "stopped";
    /** The sender's reverse channel, where events go. */
    private Socket reverse;
    private OutputStream reverseOut;
    /** Where playing is, in seconds, as of playingSince (milliseconds). */
    private int position;
    private long playingSince;

    public TvStandIn(Map<String, String> settings) {
        txt.putAll(settings);
        name = txt.containsKey("name") ? txt.remove("name") : "TV";
        code = txt.remove("code");
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> settings = new LinkedHashMap<String, String>();
        for (String arg : args) {
            int equals = arg.indexOf('=');
            settings.put(arg.substring(0, equals), arg.substring(equals + 1));
        }
        final TvStandIn tv = new TvStandIn(settings);
        tv.start();
        Runtime.getRuntime().addShutdownHook(new Thread(tv::stop));
        Thread.currentThread().join();
    }

    public void start() throws IOException {
        controlServer = new ServerSocket(number("hpplayport", 7000), 50, InetAddress.getLoopbackAddress());
        serve(controlServer, this::talk);
        mirrorServer = new ServerSocket(number("mirrorport", 7100), 50, InetAddress.getLoopbackAddress());
        serve(mirrorServer, this::mirror);
        responder = JmDNS.create(InetAddress.getLoopbackAddress(), "tv-" + number("hpplayport", 7000));
        responder.registerService(ServiceInfo.create(SERVICE_TYPE, name, number("hpplayport", 7000), 0, 0, txt));
        log("announced " + name + " on " + InetAddress.getLoopbackAddress().getHostAddress() + " with " + txt);
    }

    /** Says goodbye over DNS-SD and closes its ports and connections. */
    public void stop() {
        closeQuietly(controlServer);
        closeQuietly(mirrorServer);
        synchronized (connections) {
            for (Socket connection : connections) {
                closeQuietly(connection);
            }
        }
        if (responder != null) {
            responder.unregisterAllServices();
            try {
                responder.close();
            } catch (IOException e) {
                log("close: " + e);
            }
            responder = null;
            log("gone");
        }
    }

    /** stopped, playing or paused. */
    public String state() {
        return state;
    }

    /** What the TV has logged so far. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<String>(log);
        }
    }

    /** Takes each connection to server on a thread of its own. */
    private void serve(final ServerSocket server, final Consumer<Socket> handler) {
        new Thread(() -> {
            try {
                while (true) {
                    final Socket connection = server.accept();
                    connections.add(connection);
                    new Thread(() -> handler.accept(connection), "tv-connection").start();
                }
            } catch (IOException e) {
                // closed by stop()
            }
        }, "tv-" + server.getLocalPort()).start();
    }

    /** Answers the requests of one connection until it ends. */
    private void talk(Socket connection) {
        try {
            InputStream in = connection.getInputStream();
            OutputStream out = connection.getOutputStream();
            for (Request request = Request.read(in); request != null; request = Request.read(in)) {
                if (connection != reverse) {
                    answer(connection, request, out);
                }
            }
        } catch (IOException e) {
            // the connection ended
        }
        synchronized (this) {
            if (holder == connection) {
                holder = null;
                log("sender left");
            }
            if (reverse == connection) {
                reverse = null;
                log("reverse channel closed");
            }
        }
        connections.remove(connection);
        closeQuietly(connection);
    }

    private synchronized void answer(Socket connection, Request request, OutputStream out) throws IOException {
        if (request.path.equals("/server-info")) {
            if (holder != null && holder != connection) {
                log("refused a second sender: 453");
                respond(out, 453, "Occupied", "");
                return;
            }
            holder = connection;
            sessionId = "session-" + (++sessions);
            log("sender connected, " + sessionId);
            respond(out, 200, "OK", "Session-ID: " + sessionId + "\r\n");
            return;
        }
        boolean ownSession = holder != null && sessionId.equals(request.headers.get("session-id"));
        if (!ownSession || (holder != connection && !request.path.equals("/reverse"))) {
            log("refused " + request.path + " from a sender that does not hold the TV");
            respond(out, 453, "Occupied", "");
            return;
        }
        String value = request.query.get("value");
        switch (request.path) {
            case "/reverse":
                respond(out, 101, "Switching Protocols", "Upgrade: PTTH/1.0\r\nConnection: Upgrade\r\n");
                reverse = connection;
                reverseOut = out;
                log("reverse channel open");
                return;
            case "/play":
                String url = request.field("Content-Location");
                log("play " + url + " from " + request.field("Start-Position") + " s");
                position = Integer.parseInt(request.field("Start-Position"));
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    changeState("playing");
                } else {
                    position = 0;
                    changeState("stopped");
                    event("playfailure");
                }
                break;
            case "/rate":
                log("rate " + value);
                changeState("0".equals(value) ? "paused" : "playing");
                break;
            case "/stop":
                log("stop");
                position = 0;
                changeState("stopped");
                break;
            case "/volume":
            case "/mute":
            case "/background":
                log(request.path.substring(1) + " " + value);
                break;
            case "/webpush":
                log("web push " + request.query);
                break;
            case "/webpush/user":
            case "/webpush/other":
                log(request.path.substring("/webpush/".length()) + " messages shown " + request.query.get("showtime")
                        + " s: " + request.body);
                break;
            default:
                log("unknown request " + request.path);
                respond(out, 404, "Not Found", "");
                return;
        }
        respond(out, 200, "OK", "");
    }

    /**
     * A mirror stream: POST /stream with the session (and the screen code when the TV has one),
     * then frames, each a 4-byte big-endian length, a 128-byte little-endian header (payload
     * length, type 0 video or 1 codec config, timestamp) and the payload.
     */
    private void mirror(Socket connection) {
        int frames = 0;
        long bytes = 0;
        try {
            InputStream in = connection.getInputStream();
            OutputStream out = connection.getOutputStream();
            Request request = Request.read(in);
            synchronized (this) {
                if (request == null || holder == null || !sessionId.equals(request.headers.get("session-id"))) {
                    log("refused a stream without the session");
                    respond(out, 453, "Occupied", "");
                    return;
                }
                if (code != null && !code.equals(request.headers.get("screen-code"))) {
                    log("asked for the screen code" + (request.headers.containsKey("screen-code") ? ", " + request.headers.get("screen-code") + " is wrong" : ""));
                    respond(out, 401, "Unauthorized", "");
                    return;
                }
                respond(out, 200, "OK", "");
                log("stream started, " + request.headers.get("width") + "x" + request.headers.get("height"));
            }
            DataInputStream frameIn = new DataInputStream(in);
            byte[] header = new byte[128];
            while (true) {
                int length = frameIn.readInt();
                frameIn.readFully(header);
                ByteBuffer fields = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                int size = fields.getInt();
                int type = fields.getShort();
                frameIn.readFully(new byte[size]);
                frames++;
                bytes += size;
                log("frame " + frames + ": " + (type == 1 ? "codec config" : "video") + ", " + size + " bytes"
                        + (length == 128 + size ? "" : ", length prefix " + length + " does not match"));
            }
        } catch (IOException e) {
            // the stream ended
        } finally {
            connections.remove(connection);
            closeQuietly(connection);
        }
        log("stream ended: " + frames + " frames, " + bytes + " bytes");
    }

    /** Moves to newState; a change is logged and sent to the sender as an event. */
    private void changeState(String newState) throws IOException {
        long now = System.currentTimeMillis();
        if (state.equals("playing")) {
            position += (int) ((now - playingSince) / 1000);
        }
        playingSince = now;
        if (!state.equals(newState)) {
            state = newState;
            log("now " + state);
            event(state);
        }
    }

    /** Sends an event on the reverse channel, as a plist with the keys the SDK reads. */
    private void event(String eventState) throws IOException {
        if (reverseOut == null || reverse == null) {
            return;
        }
        String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
                + "<key>category</key><string>video</string><key>sessionID</key><integer>" + sessions + "</integer>"
                + "<key>state</key><string>" + eventState + "</string>"
                + (eventState.equals("playing") ? "<key>Duration</key><integer>" + number("duration", 600) + "</integer>"
                + "<key>Position</key><integer>" + position + "</integer>" : "")
                + "</dict></plist>";
        byte[] body = plist.getBytes(StandardCharsets.UTF_8);
        reverseOut.write(("POST /event HTTP/1.1\r\nContent-Type: text/x-apple-plist+xml\r\nContent-Length: " + body.length
                + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        reverseOut.write(body);
        reverseOut.flush();
        log("event " + eventState + " sent");
    }

    private static void respond(OutputStream out, int status, String reason, String headers) throws IOException {
        out.write(("HTTP/1.1 " + status + " " + reason + "\r\n" + headers + "Content-Length: 0\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    int number(String key, int defaultValue) {
        return txt.containsKey(key) ? Integer.parseInt(txt.get(key)) : defaultValue;
    }

    void log(String line) {
        log.add(line);
        System.out.println("TV " + name + ": " + line);
    }

    /** One request: its path, query, headers (names in lower case) and body. */
    static class Request {
        String path;
        final Map<String, String> query = new LinkedHashMap<String, String>();
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        String body;

        /** The next request off in, or null when the connection ends. */
        static Request read(InputStream in) throws IOException {
            String line = readLine(in);
            if (line == null) {
                return null;
            }
            Request request = new Request();
            String target = line.split(" ")[1];
            int mark = target.indexOf('?');
            request.path = mark < 0 ? target : target.substring(0, mark);
            for (String pair : mark < 0 ? new String[0] : target.substring(mark + 1).split("&")) {
                int equals = pair.indexOf('=');
                request.query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
            for (line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                request.headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            byte[] body = new byte[Integer.parseInt(request.headers.getOrDefault("content-length", "0"))];
            new DataInputStream(in).readFully(body);
            request.body = new String(body, StandardCharsets.UTF_8);
            return request;
        }

        /** The value of a "Name: value" line of the body. */
        String field(String name) {
            for (String line : body.split("\r?\n")) {
                if (line.startsWith(name + ":")) {
                    return line.substring(name.length() + 1).trim();
                }
            }
            return null;
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int c = in.read(); c >= 0; c = in.read()) {
                if (c == '\n') {
                    return new String(line.toByteArray(), StandardCharsets.UTF_8).trim();
                }
                line.write(c);
            }
            return line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
