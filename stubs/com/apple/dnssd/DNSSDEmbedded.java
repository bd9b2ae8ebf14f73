package com.apple.dnssd;

/**
 * Stand-in for the DNS-SD binding's embedded responder, which an app starts itself.
 */
public class DNSSDEmbedded {

    /**
     * Told when the embedded responder has started, has ended, or could not start.
     */
    public interface Listener {
        void onStart();

        void onEnd();

        void onError();
    }
}
