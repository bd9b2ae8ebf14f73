package com.apple.dnssd;

import java.io.IOException;
import java.net.InetAddress;

import javax.jmdns.JmDNS;

/**
 * Stand-in for the DNS-SD binding's embedded responder, which an app starts itself. Here the
 * responder is JmDNS, one per process, bound to this machine's loopback address.
 */
public class DNSSDEmbedded {
    static JmDNS responder;

    /** Starts the responder if it is not running yet, then tells the listener, on its own thread. */
    public static void init(final Listener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (DNSSDEmbedded.class) {
                        if (responder == null) {
                            responder = JmDNS.create(InetAddress.getLoopbackAddress(), "dnssd-embedded");
                        }
                    }
                } catch (IOException e) {
                    listener.onError();
                    return;
                }
                listener.onStart();
            }
        }, "DNSSDEmbedded").start();
    }

    /**
     * Told when the embedded responder has started, has ended, or could not start.
     */
    public interface Listener {
        void onStart();

        void onEnd();

        void onError();
    }
}
