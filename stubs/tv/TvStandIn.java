package tv;

import java.io.IOException;
import java.net.InetAddress;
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
 * what it gets, to standard output and to log().
 *
 * Arguments are key=value: name=the TV's name, and every other key goes into its TXT record
 * (hpplayport, mirrorport, features, ...). Its SRV port is its hpplayport (7000 unless given).
 */
public class TvStandIn {
    public static final String SERVICE_TYPE = "_leboremote._tcp.local.";

    private final String name;
    private final Map<String, String> txt = new LinkedHashMap<String, String>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private JmDNS responder;

    public TvStandIn(Map<String, String> settings) {
        txt.putAll(settings);
        name = txt.containsKey("name") ? txt.remove("name") : "TV";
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
        responder = JmDNS.create(InetAddress.getLoopbackAddress(), "tv-stand-in");
        responder.registerService(ServiceInfo.create(SERVICE_TYPE, name, port("hpplayport", 7000), 0, 0, txt));
        log("announced " + name + " on " + InetAddress.getLoopbackAddress().getHostAddress() + " with " + txt);
    }

    /** Says goodbye over DNS-SD and closes. */
    public void stop() {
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

    /** What the TV has logged so far. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<String>(log);
        }
    }

    int port(String key, int defaultPort) {
        return txt.containsKey(key) ? Integer.parseInt(txt.get(key)) : defaultPort;
    }

    void log(String line) {
        log.add(line);
        System.out.println("TV " + name + ": " + line);
    }
}
