package com.apple.dnssd;

/**
 * Stand-in for the DNS-SD binding's handle on a running browse, resolve or query.
 */
public interface DNSSDService {
    /** Ends the operation; its listener is told nothing more. */
    void stop();
}
