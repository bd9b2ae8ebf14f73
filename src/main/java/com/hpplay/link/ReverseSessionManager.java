package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.ConnetStateCallBack;
import com.hpplay.callback.ReversedCallBack;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Process-wide session holder reached through getInstance; its private state is read and written
 * through the access$ methods below.
 */
public class ReverseSessionManager {

   private static ReverseSessionManager instance;
   /**
    * Starts at -1, before any status has been stored.
    */
   private int status = -1;
   private ReversedCallBack reversedCallBack;
   private ConnetStateCallBack connectStateCallBack;
   private  CastDeviceInfo deviceInfo;
   private  String token;
   private  Socket socket;
   private  InputStream inputStream;
   private  OutputStream outputStream;
   private  boolean running;

   static {
       // binds the native bodies of this class's methods
       fixHelper.fixfunc(new int[]{1046, 1047, 1048, 1049, 1050, 1051, 1052, 1053, 1054, 1055});
   }

   /**
    * Stores status and returns the stored value, so a call can stand where an assignment
    * expression would.
    */
   static int access$1000(ReverseSessionManager manager, int status) {
       manager.status = status;
       return status;
   }

   static ReversedCallBack access$1100(ReverseSessionManager manager, ReversedCallBack reversedCallBack) {
       manager.reversedCallBack = reversedCallBack;
       return reversedCallBack;
   }

   static void access$1200(ReverseSessionManager manager) {
       manager.d();
   }

   static boolean access$1300(ReverseSessionManager manager, boolean running) {
       manager.running = running;
       return running;
   }

   /**
    * Returns the stream reference itself, so callers share the same stream object with this
    * manager.
    */
   static InputStream access$1400(ReverseSessionManager manager) {
       return manager.inputStream;
   }

   static OutputStream access$1500(ReverseSessionManager manager) {
       return manager.outputStream;
   }

   static String access$1600(ReverseSessionManager manager) {
       return manager.token;
   }

   static int access$1700(ReverseSessionManager manager) {
       return manager.status;
   }

   static ReversedCallBack access$1800(ReverseSessionManager manager) {
       return manager.reversedCallBack;
   }

   static ConnetStateCallBack access$1900(ReverseSessionManager manager) {
       return manager.connectStateCallBack;
   }

   private native byte[] e();
   private native void f();
   private native byte[] a(byte[] b);
   private native String a(String key,String value,String userId,String token);

   /**
    * Synchronized, so concurrent first calls still create one instance here, and every later call
    * returns it.
    */
   public static synchronized ReverseSessionManager getInstance() {
       if (instance == null) {
           instance = new ReverseSessionManager();
       }
       return instance;
   }

   public native void a(ReversedCallBack reversedCallBack);
   public native void a(CastDeviceInfo castDeviceInfo,String userId,ConnetStateCallBack connetStateCallBack);
   public native boolean b();
   private native void d();
   private native void a(StringBuffer sb);
   public native void c();

}
