package com.apple.dnssd;

/**
 * Stand-in for the DNS-SD binding's resolve listener: told the host, port and TXT record of a
 * service.
 */
public interface ResolveListener {
    void operationFailed(DNSSDService service, int errorCode);

    void serviceResolved(DNSSDService resolver, int flags, int ifIndex, String fullName, String hostName, int port,
            TXTRecord txtRecord);
}
