package com.hpplay.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.ali.fixHelper;
import com.apple.dnssd.BrowseListener;
import com.apple.dnssd.DNSSDService;
import com.apple.dnssd.QueryListener;
import com.apple.dnssd.ResolveListener;
import com.apple.dnssd.TXTRecord;
import com.hpplay.callback.HpplayDeviceCallBack;
import com.hpplay.device.Broadcaster;
import com.hpplay.device.DeviceManager;
import com.hpplay.device.LeLinkLog;

import java.net.InetAddress;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Finds cast devices over DNS-SD. Construction either reports devices DeviceManager already knows
 * or calls d() when DeviceManager is not enabled.
 */
public class DeviceFinder {
	private BrowseCallback browser;
	private HpplayDeviceCallBack callback;
	private WifiManager.MulticastLock multicastLock;
	private Handler handler;
	private boolean searching;
	private Context appContext;
	protected BroadcastReceiver receiver = null;

	static {
		// native method bodies are bound at runtime by fixHelper
		fixHelper.fixfunc(new int[]{366, 367, 368, 369, 370, 371, 372, 373, 374});
	}

	/**
	 * 构造函数
	 */
	public DeviceFinder(Context ctx, HpplayDeviceCallBack callback) {//Context 上下文内容  
		// Stores the application context rather than the one passed in, so this finder never keeps
		// the caller's own context.
		appContext = ctx.getApplicationContext();
		this.callback = callback;
		LeLinkLog.logError("Device","~~~~~~~~~~~Device~~~~~~~~~~~~~~" + DeviceManager.enabled);
		// When DeviceManager is already enabled, no setup runs here and the current list is
		// reported at once.
		if(DeviceManager.enabled){
			// A null callback is accepted: the update then goes out as a broadcast instead of a
			// direct call.
			if (this.callback==null) {
				Broadcaster.sendBroadcast("com.hpplaysdk.happycast.UPDATE_DEVICE");
			}else {
				this.callback.onHpplayDeviceList(DeviceManager.getInstance().getDevices());
			}
		}else{
			// Only reached while DeviceManager is not enabled, so an enabled manager never
			// triggers this call.
			d();
		}
	}

	private native void d();

	private native void e();

	private native void f();

	private native void g();

	private native void h();

	public native void a();

	public native void b();

	protected native void c();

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
		 * Holds the ResolveCallback this query belongs to before a() runs.
		 */
		public QueryCallback(ResolveCallback o) {
			owner = o;
			a();
		}

		public native void a();

		@Override
		public native void operationFailed(DNSSDService service, int errorCode);

		@Override
		public native void queryAnswered(DNSSDService service, int flags, int ifIndex, String fullName, int rrtype,
				int rrclass, byte[] rdata, int ttl);
	}

	// resolves a service found by BrowseCallback
	class ResolveCallback implements ResolveListener {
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

		/**
		 * Copies the browse result fields once at construction, so later reassignment of those
		 * fields on the BrowseCallback does not change this resolve.
		 */
		public ResolveCallback(BrowseCallback bsource) {
			browseSource = bsource;
			flags = browseSource.flags;
			interfaceIndex = browseSource.interfaceIndex;
			serviceName = browseSource.serviceName;
			regType = browseSource.regType;
			domain = browseSource.domain;
			b();
		}

		public native BrowseCallback a();

		public native void a(InetAddress inetAddress, ResolveCallback rhb);

		public native void b();

		@Override
		public native void operationFailed(DNSSDService service, int errorCode);

		@Override
		public native void serviceResolved(DNSSDService resolver, int flags, int ifIndex, String fullname, String hostname,
				int port, TXTRecord info);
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
		boolean running=false;
		String type;
		Set<String> foundServices;

		static {
			fixHelper.fixfunc(new int[]{716, 717, 718, 719, 720, 721});
		}

		/**
		 * started always begins false; running comes from the caller.
		 */
		public BrowseCallback(String t,boolean running) {
			this.running=running;
			type = t;
			// The synchronized wrapper makes each add, remove and contains atomic. Iterating over
			// the set still needs a lock on the set itself.
			foundServices = Collections.synchronizedSet(new HashSet<String>());
			b();
		}

		public native void a();

		public native void b();

		public native void c();

		@Override
		public native void operationFailed(DNSSDService service, int errorCode);

		@Override
		public native void serviceFound(DNSSDService service, int flags, int interfaceIndex,
				String serviceName, String regType, String domain);

		@Override
		public native void serviceLost(DNSSDService service, int flags, int interfaceIndex,
				String serviceName, String regType, String domain);
	}

}
