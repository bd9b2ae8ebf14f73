package com.apple.dnssd;

/**
 * Stand-in for the DNS-SD binding's record query listener: told each answer's raw record data.
 */
public interface QueryListener {
    void operationFailed(DNSSDService service, int errorCode);

    void queryAnswered(DNSSDService query, int flags, int ifIndex, String fullName, int rrtype, int rrclass,
            byte[] rdata, int ttl);
}
