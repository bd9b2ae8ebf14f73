/*
 * Discovers cast receivers on the local network over DNS-SD and keeps DeviceManager's shared
 * device list current. Startup takes a Wi-Fi multicast lock, listens for connectivity changes and
 * starts the embedded responder, whose start callback runs search() on the main thread; each
 * connectivity change also calls search(). A search browses the service type, resolves each new
 * name to host, port and TXT record, queries that host's address, builds a CastDeviceInfo and
 * posts it to a main-looper handler that edits the list and reports it. Lost services are posted
 * by name the same way, and a delayed ScanTask reports once more when the scan time ends.
 */
package com.hpplay.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.ali.fixHelper;
import com.apple.dnssd.BrowseListener;
import com.apple.dnssd.DNSSD;
import com.apple.dnssd.DNSSDEmbedded;
import com.apple.dnssd.DNSSDService;
import com.apple.dnssd.QueryListener;
import com.apple.dnssd.ResolveListener;
import com.apple.dnssd.TXTRecord;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.HpplayDeviceCallBack;
import com.hpplay.device.Broadcaster;
import com.hpplay.device.DeviceManager;
import com.hpplay.device.LeLinkLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds cast devices over DNS-SD. Construction either reports devices DeviceManager already knows
 * or calls startDiscovery() when DeviceManager is not enabled.
 */
public class DeviceFinder {
	/**
	 * Log tag, also used as the name of the Wi-Fi multicast lock.
	 */
	private static final String TAG = "DeviceFinder";
	/** The DNS-SD type that the TVs announce. */
	static final String SERVICE_TYPE = "_leboremote._tcp";
	/** How long a search runs before it reports what it found, or that it found nothing. */
	static final int SCAN_TIME = 6000;
	/**
	 * The browse of the current search; search() stops and replaces it, stopSearch() stops it.
	 */
	private BrowseCallback browser;
	private HpplayDeviceCallBack callback;
	/**
	 * Android Wi-Fi drops incoming multicast unless an app holds this lock, so DNS-SD replies
	 * arrive only while it is held.
	 */
	private WifiManager.MulticastLock multicastLock;
	/**
	 * Main-looper handler carrying message 0, whose obj is a found CastDeviceInfo or a lost name
	 * String, plus the delayed ScanTask; null until startDiscovery runs.
	 */
	private Handler handler;
	private boolean searching;
	private Context appContext;
	/**
	 * Non-null only between registerNetworkReceiver and unregisterNetworkReceiver; search() treats
	 * it as the sign that this finder is live.
	 */
	protected BroadcastReceiver receiver = null;

	static {
		// native method bodies are bound at runtime by fixHelper
		fixHelper.fixfunc(new int[]{366, 367, 368, 369, 370, 371, 372, 373, 374});
	}

	/**
	 * 构造函数
	 */
	public DeviceFinder(Context ctx, HpplayDeviceCallBack callback) {//Context 上下文内容  
		// The application context is used both to register and later to unregister the receiver,
		// so both calls reach the same long-lived context.
		appContext = ctx.getApplicationContext();
		this.callback = callback;
		LeLinkLog.logError("Device","~~~~~~~~~~~Device~~~~~~~~~~~~~~" + DeviceManager.enabled);
		// When true, this finder only reports the known list; it never sets a handler or receiver,
		// so its search() returns at once.
		if(DeviceManager.enabled){
			if (this.callback==null) {
				Broadcaster.sendBroadcast("com.hpplaysdk.happycast.UPDATE_DEVICE");
			}else {
				this.callback.onHpplayDeviceList(DeviceManager.getInstance().getDevices());
			}
		}else{
			startDiscovery();
		}
	}

	private void startDiscovery() {
		// Created first because every later search() posts to it.
		handler = new EventHandler(this, Looper.getMainLooper());
		acquireMulticastLock();
		// Must come before init: the search() that StartTask runs once the responder starts
		// returns at once while receiver is null.
		registerNetworkReceiver();
		// The listener's onStart posts StartTask, which begins the first search.
		DNSSDEmbedded.init(new EmbeddedListener(this));
	}

	private void acquireMulticastLock() {
		WifiManager wifi = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
		multicastLock = wifi.createMulticastLock(TAG);
		multicastLock.acquire();
	}

	private void releaseMulticastLock() {
		// The isHeld check lets stopSearch run more than once: a second call finds the lock
		// released and skips release.
		if (multicastLock != null && multicastLock.isHeld()) {
			multicastLock.release();
		}
	}

	private void registerNetworkReceiver() {
		receiver = new NetworkReceiver(this);
		// Each CONNECTIVITY_ACTION broadcast makes NetworkReceiver call search(), restarting
		// discovery on the new network.
		appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private void unregisterNetworkReceiver() {
		if (receiver != null) {
			appContext.unregisterReceiver(receiver);
			// Nulling receiver prevents a second unregister and makes any later search() return
			// early.
			receiver = null;
		}
	}

	/**
	 * Stops the search; the devices found so far stay in DeviceManager.
	 */
	public void stopSearch() {
		searching = false;
		// Cleared so the next DeviceFinder starts its own discovery instead of reporting the list.
		DeviceManager.enabled = false;
		if (browser != null) {
			// stop() clears the browse's running flag, so found or lost callbacks still arriving
			// change nothing.
			browser.stop();
		}
		if (handler != null) {
			// Drops the pending ScanTask and queued found and lost messages, so no report follows
			// the stop.
			handler.removeCallbacksAndMessages(null);
		}
		releaseMulticastLock();
		unregisterNetworkReceiver();
	}

	/**
	 * Searches anew: the list starts empty and is reported when the search time is up. A finder
	 * that stopSearch() stopped (its receiver gone) does not search again.
	 */
	public void search() {
		// Also returns for a finder built while DeviceManager.enabled was true, since it never
		// registered a receiver.
		if (receiver == null) {
			return;
		}
		// The old browse stops before the list is cleared, so its callbacks cannot refill the new
		// list.
		if (browser != null) {
			browser.stop();
		}
		DeviceManager.getInstance().getDevices().clear();
		searching = true;
		// Set so a DeviceFinder built during or after this search reports the list rather than
		// starting discovery.
		DeviceManager.enabled = true;
		// Cancels a ScanTask left by an earlier search: if connectivity changes 4000 ms into a
		// search, the old task would otherwise report 2000 ms into the new one, before the new
		// task fires 6000 ms after this restart.
		handler.removeCallbacksAndMessages(null);
		// The constructor starts browsing at once; passing true lets its callbacks act.
		browser = new BrowseCallback(SERVICE_TYPE, true);
		handler.postDelayed(new ScanTask(this), SCAN_TIME);
	}

	/**
	 * Reports the devices found, or that there is none, to the callback; with no callback the
	 * UPDATE_DEVICE broadcast goes out instead.
	 */
	protected void report() {
		List<CastDeviceInfo> devices = DeviceManager.getInstance().getDevices();
		LeLinkLog.logInfo(TAG, devices.size() + " device(s) found");
		if (callback == null) {
			Broadcaster.sendBroadcast("com.hpplaysdk.happycast.UPDATE_DEVICE");
		} else if (devices.isEmpty()) {
			callback.onHpplayNotDevice();
		} else {
			callback.onHpplayDeviceList(devices);
		}
	}

	/** The TXT value of key as a number, or the field's default when the TV does not announce it. */
	private static long txtNumber(TXTRecord txt, String key, long defaultValue) {
		String value = txt.getValueAsString(key);
		// Long.decode accepts decimal, 0x or # hex, and leading-0 octal, e.g. "0x1f" gives 31 and
		// "010" gives 8; a non-numeric value throws NumberFormatException to the caller.
		return value == null ? defaultValue : Long.decode(value);
	}

	/**
	 * Text counterpart of txtNumber: returns the TXT value unchanged, or defaultValue when
	 * getValueAsString gives null.
	 */
	private static String txtText(TXTRecord txt, String key, String defaultValue) {
		String value = txt.getValueAsString(key);
		return value == null ? defaultValue : value;
	}

	@Override
	protected native void finalize() throws Throwable;

	// TXT record query for a resolved service
	class QueryCallback implements QueryListener {
		DNSSDService service;
		ResolveCallback owner;

		static {
			fixHelper.fixfunc(new int[]{698, 699, 700});
		}

		/**
		 * Holds the ResolveCallback this query belongs to before query() runs.
		 */
		public QueryCallback(ResolveCallback o) {
			owner = o;
			query();
		}

		public void query() {
			// Type 1 and class 1 ask for an IPv4 address (A) record in the Internet class, so the
			// answer's rdata holds the address bytes that getByAddress reads; owner.interfaceIndex
			// limits the query to the interface where the service was seen.
			service = DNSSD.queryRecord(0, owner.interfaceIndex, owner.hostName, 1, 1, this);
		}

		@Override
		public void operationFailed(DNSSDService service, int errorCode) {
			LeLinkLog.logError(TAG, "address query of " + owner.hostName + " failed: " + errorCode);
			// No device comes from this service until a later search resolves it again.
			service.stop();
		}

		@Override
		public void queryAnswered(DNSSDService service, int flags, int ifIndex, String fullName, int rrtype,
				int rrclass, byte[] rdata, int ttl) {
			// Stopped on the first answer, so each resolved service yields at most one address and
			// one found message.
			service.stop();
			try {
				// getByAddress throws UnknownHostException only when rdata is neither 4 nor 16
				// bytes long.
				owner.addDevice(InetAddress.getByAddress(rdata), owner);
			} catch (UnknownHostException e) {
				LeLinkLog.logError(TAG, "bad address record of " + fullName);
			}
		}
	}

	// resolves a service found by BrowseCallback
	class ResolveCallback implements ResolveListener {
		/**
		 * hostName, port and txtRecord are filled by serviceResolved and read by QueryCallback and
		 * addDevice; the fields from flags down are copied from the browse when this object is
		 * built.
		 */
		String hostName;
		String address;
		int port;
		TXTRecord txtRecord;
		BrowseCallback browseSource;
		int flags;
		int interfaceIndex;
		String serviceName;
		String regType;
		String domain;

		static {
			fixHelper.fixfunc(new int[]{691, 692, 693, 694, 695});
		}

		public ResolveCallback(BrowseCallback bsource) {
			browseSource = bsource;
			// Copied before resolve() runs, because the next serviceFound overwrites these fields
			// on browseSource.
			flags = browseSource.flags;
			interfaceIndex = browseSource.interfaceIndex;
			serviceName = browseSource.serviceName;
			regType = browseSource.regType;
			domain = browseSource.domain;
			resolve();
		}

		public native BrowseCallback a();

		/**
		 * Makes the resolved service at inetAddress a CastDeviceInfo and hands it to the main
		 * thread, which puts it in DeviceManager's list.
		 */
		public void addDevice(InetAddress inetAddress, ResolveCallback resolved) {
			TXTRecord txt = resolved.txtRecord;
			// A fresh CastDeviceInfo supplies the fallbacks: each getter below returns that
			// field's initial value whenever the TXT record lacks the key.
			CastDeviceInfo info = new CastDeviceInfo();
			info.setHpplayLinkName(resolved.serviceName);
			info.setDeviceIp(inetAddress.getHostAddress());
			// The port comes from the resolve result, not from a TXT key.
			info.setLelinkPort(resolved.port);
			info.setLeboremotetxt(txt);
			// The (int) cast keeps only the low 32 bits, so a TXT value above Integer.MAX_VALUE
			// wraps instead of failing.
			info.setHpplayPort((int) txtNumber(txt, "hpplayport", info.getHpplayPort()));
			info.setMirrorPort((int) txtNumber(txt, "mirrorport", info.getMirrorPort()));
			info.setRaopPort((int) txtNumber(txt, "raopport", info.getRaopPort()));
			info.setRemotePort((int) txtNumber(txt, "remoteport", info.getRemotePort()));
			info.setMirrorNTPPort((int) txtNumber(txt, "mirrorntpport", info.getMirrorNTPPort()));
			info.setWidth((int) txtNumber(txt, "width", info.getWidth()));
			info.setHeight((int) txtNumber(txt, "height", info.getHeight()));
			info.setVersion((int) txtNumber(txt, "version", info.getVersion()));
			info.setFeatures(txtNumber(txt, "features", info.getFeatures()));
			info.setRaopFT(txtNumber(txt, "raopft", info.getRaopFT()));
			// Parsed with Float.parseFloat rather than txtNumber because the rate may be
			// fractional, e.g. "59.94"; an absent key keeps 60.
			String refreshRate = txt.getValueAsString("refreshrate");
			if (refreshRate != null) {
				info.setRefreshRate(Float.parseFloat(refreshRate));
			}
			// An absent key leaves these three fields at null, their initial value.
			info.setChannel(txtText(txt, "channel", info.getChannel()));
			info.setTvMac(txtText(txt, "tvmac", info.getTvMac()));
			info.setPackagename(txtText(txt, "packagename", info.getPackagename()));
			LeLinkLog.logInfo(TAG, "found " + info.getHpplayLinkName() + " at " + info.getDeviceIp() + " (" + txt + ")");
			// EventHandler gets this on the main thread, replaces any list entry with the same
			// name and reports the list.
			handler.obtainMessage(0, info).sendToTarget();
		}

		public void resolve() {
			DNSSD.resolve(flags, interfaceIndex, serviceName, regType, domain, this);
		}

		@Override
		public void operationFailed(DNSSDService service, int errorCode) {
			// Nothing retries, and the name stays in foundServices, so this browse never resolves
			// that service again.
			LeLinkLog.logError(TAG, "resolve of " + serviceName + " failed: " + errorCode);
		}

		@Override
		public void serviceResolved(DNSSDService resolver, int flags, int ifIndex, String fullname, String hostname,
				int port, TXTRecord info) {
			// The resolver stops after its first result, so one found service leads to one address
			// query.
			resolver.stop();
			hostName = hostname;
			this.port = port;
			txtRecord = info;
			new QueryCallback(this);
		}
	}

	// browses for services of one registration type
	class BrowseCallback implements BrowseListener {
		DNSSDService service;
		int flags;
		int interfaceIndex;
		String serviceName;
		String regType;
		String domain;
		boolean started=false;
		/**
		 * running gates both callbacks; stop() clears it, so a replaced or stopped browse adds and
		 * removes nothing.
		 */
		boolean running=false;
		String type;
		/**
		 * Names seen by this browse: a name is resolved only once until it is lost, and a loss is
		 * reported only for a name that was found.
		 */
		Set<String> foundServices;

		static {
			fixHelper.fixfunc(new int[]{716, 717, 718, 719, 720, 721});
		}

		public BrowseCallback(String t,boolean running) {
			this.running=running;
			type = t;
			foundServices = Collections.synchronizedSet(new HashSet<String>());
			// Browsing starts from the constructor, so running and type must already be set when
			// the first callbacks read them.
			browse();
		}

		public void stop() {
			running = false;
			if (service != null) {
				service.stop();
			}
		}

		public void browse() {
			service = DNSSD.browse(0, 0, type, "", this);
			started = true;
		}

		public native void c();

		@Override
		public void operationFailed(DNSSDService service, int errorCode) {
			LeLinkLog.logError(TAG, "browse of " + type + " failed: " + errorCode);
		}

		/**
		 * Synchronized, as the fields it sets are copied by the ResolveCallback it makes.
		 */
		@Override
		public synchronized void serviceFound(DNSSDService service, int flags, int interfaceIndex,
				String serviceName, String regType, String domain) {
			// A repeated name makes add return false, so two announcements of the same service
			// produce a single ResolveCallback.
			if (running && foundServices.add(serviceName)) {
				this.flags = flags;
				this.interfaceIndex = interfaceIndex;
				this.serviceName = serviceName;
				this.regType = regType;
				this.domain = domain;
				new ResolveCallback(this);
			}
		}

		@Override
		public void serviceLost(DNSSDService service, int flags, int interfaceIndex,
				String serviceName, String regType, String domain) {
			if (running && foundServices.remove(serviceName)) {
				LeLinkLog.logInfo(TAG, "lost " + serviceName);
				// A String message tells EventHandler to remove the entry with that name and
				// report the list.
				handler.obtainMessage(0, serviceName).sendToTarget();
			}
		}
	}

}
