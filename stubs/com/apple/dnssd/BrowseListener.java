package com.apple.dnssd;

/**
 * Stand-in for the DNS-SD binding's browse listener: told of each service of the browsed type
 * that appears or goes away.
 */
public interface BrowseListener {
    void operationFailed(DNSSDService service, int errorCode);

    void serviceFound(DNSSDService browser, int flags, int ifIndex, String serviceName, String regType, String domain);

    void serviceLost(DNSSDService browser, int flags, int ifIndex, String serviceName, String regType, String domain);
}
