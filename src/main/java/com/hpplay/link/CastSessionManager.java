package com.hpplay.link;

import android.content.Context;

import com.ali.fixHelper;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.bean.WebPushInfo;
import com.hpplay.callback.ConnetStateCallBack;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.callback.ReversedCallBack;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

/**
 * Process-wide cast session holder reached through getInstance; its private state is read and
 * written only through the native methods and the access$ methods below.
 */
public class CastSessionManager {
   private static CastSessionManager instance;
   /**
    * connected starts false, and status and type start at -1, before any value is stored.
    */
   private boolean connected = false;
   private int status = -1;
   private int type = -1;
   private CastDeviceInfo deviceInfo;
   private ReverseSessionManager reverseManager;
   private ConnetStateCallBack connectStateCallBack;
   private String address;
   private String sessionId;

   private Context context;
   private Socket socket;
   private  InputStream inputStream;
   private  OutputStream outputStream;

   static {
       // binds the native bodies of this class's methods
       fixHelper.fixfunc(new int[]{881, 882, 883, 884, 885, 886, 887, 888, 889, 890, 891, 892, 893, 894, 895, 896, 897,
               898, 899, 900, 901, 902, 903, 904, 905, 906, 907, 908, 909, 910, 911});
   }

   /**
    * Each setter here stores the value and returns it, so a call can stand where an assignment
    * expression would.
    */
   static int access$1000(CastSessionManager manager, int status) {
       manager.status = status;
       return status;
   }

   static ReverseSessionManager access$1100(CastSessionManager manager) {
       return manager.reverseManager;
   }

   static String access$1200(CastSessionManager manager, String sessionId) {
       manager.sessionId = sessionId;
       return sessionId;
   }

   /**
    * Forwards to the private native a(String, String) so other classes in this package can reach
    * it.
    */
   static String access$1300(CastSessionManager manager, String url, String poster) {
       return manager.a(url, poster);
   }

   static boolean access$1400(CastSessionManager manager, boolean connected) {
       manager.connected = connected;
       return connected;
   }

   /**
    * Forwards to the private native a(byte[]); the result is whatever that native method returns.
    */
   static byte[] access$1500(CastSessionManager manager, byte[] bytes) {
       return manager.a(bytes);
   }

   static int access$1600(CastSessionManager manager, int type) {
       manager.type = type;
       return type;
   }

   static boolean access$1700(CastSessionManager manager) {
       return manager.connected;
   }

   static String access$1800(CastSessionManager manager) {
       return manager.address;
   }

   static String access$1900(CastSessionManager manager) {
       return manager.sessionId;
   }

   static int access$2000(CastSessionManager manager) {
       return manager.type;
   }

   static int access$2100(CastSessionManager manager) {
       return manager.status;
   }

   /**
    * Returns the stored Context reference itself, not a copy.
    */
   static Context access$2200(CastSessionManager manager) {
       return manager.context;
   }

   private native String a(String url, String poster);
   private native void g();
   private native byte[] a(byte[] b);

   /**
    * Synchronized, so concurrent first calls still create one instance here, and every later call
    * returns it.
    */
   public static synchronized CastSessionManager getInstance() {
       if (instance == null) {
           instance = new CastSessionManager();
       }
       return instance;
   }

   public native void a(Context context, CastDeviceInfo castDeviceInfo, ConnetStateCallBack connetStateCallBack);

   public native boolean d();
   public native boolean e();
   public native void f();

   /**
    * The overloads below share names and differ only in parameter lists, so argument types select
    * the method. For example, passing 5 picks the int overload, while 5f picks the float one.
    * Those taking (RefreshUIInterface, int, boolean) differ only by name, from a to g, so calling
    * the wrong name compiles fine but runs a different native body.
    */
   public native void a(RefreshUIInterface refreshUIInterface, int action);
   public native void a(RefreshUIInterface refreshUIInterface, int action, String poster);
   public native void a(RefreshUIInterface refreshUIInterface, int action, String poster, int type);
   public native void a(RefreshUIInterface refreshUIInterface, int action, WebPushInfo webPushInfo, int type);
   public native void b(RefreshUIInterface refreshUIInterface, int action);
   public native void a(RefreshUIInterface refreshUIInterface, int action, boolean flag);
   public native void a(RefreshUIInterface refreshUIInterface, int action, int value);
   public native void a(RefreshUIInterface callBack, int action, float volume);
   public native void b(RefreshUIInterface refreshUIInterface, int action, boolean flag);
   public native void c(RefreshUIInterface refreshUIInterface, int action, boolean flag);
   public native void d(RefreshUIInterface refreshUIInterface, int action, boolean flag);
   public native void b(RefreshUIInterface refreshUIInterface, int action, int value);
   public native void b(RefreshUIInterface refreshUIInterface, int action, WebPushInfo webPushInfo, int type);
   public native void a(RefreshUIInterface refreshUIInterface, int action, List<WebPushInfo> webPushInfo, int type);
   public native void b(RefreshUIInterface refreshUIInterface, int action, List<WebPushInfo> webPushInfo, int type);
   public native void e(RefreshUIInterface refreshUIInterface, int action, boolean flag);
   public native void c(RefreshUIInterface refreshUIInterface, int action, int value);
   public native void d(RefreshUIInterface refreshUIInterface, int action, int value);
   public native void e(RefreshUIInterface refreshUIInterface, int action, int value);
   public native void f(RefreshUIInterface refreshUIInterface, int action, boolean flag);
   public native void g(RefreshUIInterface refreshUIInterface, int action, boolean flag);

   public native String b();
   public native void a(ReversedCallBack reversedCallBack);
   public native CastDeviceInfo c();

}
