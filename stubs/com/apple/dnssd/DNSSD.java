package com.apple.dnssd;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

/**
 * Stand-in for the DNS-SD binding's entry points: browse, resolve and record query, done by the
 * JmDNS responder that DNSSDEmbedded started. Listeners are called on JmDNS's or a worker thread.
 */
public class DNSSD {
    /** kDNSServiceErr_ServiceNotRunning: no responder has been started. */
    public static final int SERVICE_NOT_RUNNING = -65563;
    /** kDNSServiceErr_NoSuchRecord: nothing answered. */
    public static final int NO_SUCH_RECORD = -65554;
    private static final int TYPE_A = 1;
    private static final int RESOLVE_TIMEOUT_MS = 5000;
    private static final int TXT_WAIT_MS = 200;

    /** The address records that resolves have brought, by host name: what a record query answers. */
    private static final Map<String, InetAddress[]> hostAddresses = new ConcurrentHashMap<String, InetAddress[]>();

    public static DNSSDService browse(int flags, int ifIndex, String regType, String domain, BrowseListener listener) {
        Browse browse = new Browse(DNSSDEmbedded.responder, qualified(regType, domain), qualified(regType, null), listener);
        if (browse.responder == null) {
            listener.operationFailed(browse, SERVICE_NOT_RUNNING);
        } else {
            browse.responder.addServiceListener(browse.type, browse);
        }
        return browse;
    }

    public static DNSSDService resolve(int flags, final int ifIndex, final String serviceName, final String regType,
            final String domain, final ResolveListener listener) {
        final DNSSDService service = idle();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JmDNS responder = DNSSDEmbedded.responder;
                if (responder == null) {
                    listener.operationFailed(service, SERVICE_NOT_RUNNING);
                    return;
                }
                // JmDNS counts a service as resolved once its SRV and address records have come, even
                // before its TXT record has; a resolve here, as in DNS-SD, waits for the TXT record too.
                ServiceInfo info = null;
                for (long start = System.currentTimeMillis(); (info == null || info.getTextBytes().length <= 1)
                        && System.currentTimeMillis() - start < RESOLVE_TIMEOUT_MS; ) {
                    info = responder.getServiceInfo(qualified(regType, domain), serviceName, TXT_WAIT_MS);
                }
                if (info == null) {
                    listener.operationFailed(service, NO_SUCH_RECORD);
                    return;
                }
                hostAddresses.put(info.getServer(), info.getInetAddresses());
                listener.serviceResolved(service, 0, ifIndex, info.getQualifiedName(), info.getServer(), info.getPort(),
                        new TXTRecord(info.getTextBytes()));
            }
        }, "DNSSD-resolve").start();
        return service;
    }

    /** Answers A records (IPv4 addresses) of a host that a resolve has found. */
    public static DNSSDService queryRecord(int flags, final int ifIndex, final String serviceName, final int rrtype,
            final int rrclass, final QueryListener listener) {
        final DNSSDService service = idle();
        new Thread(new Runnable() {
            @Override
            public void run() {
                InetAddress[] addresses = hostAddresses.get(serviceName);
                boolean answered = false;
                for (int i = 0; rrtype == TYPE_A && addresses != null && i < addresses.length; i++) {
                    if (addresses[i] instanceof Inet4Address) {
                        listener.queryAnswered(service, 0, ifIndex, serviceName, rrtype, rrclass,
                                addresses[i].getAddress(), 120);
                        answered = true;
                    }
                }
                if (!answered) {
                    listener.operationFailed(service, NO_SUCH_RECORD);
                }
            }
        }, "DNSSD-query").start();
        return service;
    }

    /** regType with its dot, and then the domain ("local." when empty), or nothing when domain is null. */
    private static String qualified(String regType, String domain) {
        String type = regType.endsWith(".") ? regType : regType + ".";
        return domain == null ? type : type + (domain.isEmpty() ? "local." : domain);
    }

    /** A running browse: tells its listener of each service of the type that comes or goes. */
    private static class Browse implements DNSSDService, ServiceListener {
        final JmDNS responder;
        final String type;
        final String regType;
        final BrowseListener listener;

        Browse(JmDNS responder, String type, String regType, BrowseListener listener) {
            this.responder = responder;
            this.type = type;
            this.regType = regType;
            this.listener = listener;
        }

        @Override
        public void serviceAdded(ServiceEvent event) {
            listener.serviceFound(this, 0, 0, event.getName(), regType, "local.");
        }

        @Override
        public void serviceRemoved(ServiceEvent event) {
            listener.serviceLost(this, 0, 0, event.getName(), regType, "local.");
        }

        @Override
        public void serviceResolved(ServiceEvent event) {
        }

        @Override
        public void stop() {
            if (responder != null) {
                responder.removeServiceListener(type, this);
            }
        }
    }

    /** A resolve or query answers once and holds nothing to stop. */
    private static DNSSDService idle() {
        return new DNSSDService() {
            @Override
            public void stop() {
            }
        };
    }
}
