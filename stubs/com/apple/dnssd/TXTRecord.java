package com.apple.dnssd;

/**
 * Stand-in for the DNS-SD binding's TXT record: the key=value strings a service announces.
 */
public class TXTRecord {
}
