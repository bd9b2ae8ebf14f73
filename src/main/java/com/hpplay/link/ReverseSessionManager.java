/*
 * Second connection to the TV, carrying events from the TV to the sender. open() stores the
 * device, session id and callback, then queues a ReverseManagerTask. That task's readEvents
 * connects and asks POST /reverse to switch the socket to TV-sent requests. It then answers each
 * incoming request with 200 and parses its body into a VideoInfo for the ReversedCallBack.
 * CastSessionManager opens this channel after a session is made and closes it in its own close().
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.ConnetStateCallBack;
import com.hpplay.bean.VideoInfo;
import com.hpplay.callback.ReversedCallBack;
import com.hpplay.device.LeLinkLog;
import com.hpplay.task.ThreadPoolManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Process-wide session holder reached through getInstance; its private state is read and written
 * through the static accessors below.
 */
public class ReverseSessionManager {

   private static ReverseSessionManager instance;
   private int status = -1;
   /**
    * May be set before or after open(). It is read at each event, so a change applies from the
    * next event on.
    */
   private ReversedCallBack reversedCallBack;
   private ConnetStateCallBack connectStateCallBack;
   private  CastDeviceInfo deviceInfo;
   /**
    * The session id passed to open(), sent as Session-ID on POST /reverse.
    */
   private  String token;
   private  Socket socket;
   private  InputStream inputStream;
   private  OutputStream outputStream;
   private  boolean running;

   private static final String TAG = "ReverseSessionManager";

   static {
       // binds the native bodies of this class's methods
       fixHelper.fixfunc(new int[]{1046, 1047, 1048, 1049, 1050, 1051, 1052, 1053, 1054, 1055});
   }

   /**
    * Static setters here return the value they store.
    */
   static int setStatus(ReverseSessionManager manager, int status) {
       manager.status = status;
       return status;
   }

   static ReversedCallBack setReversedCallBack(ReverseSessionManager manager, ReversedCallBack reversedCallBack) {
       manager.reversedCallBack = reversedCallBack;
       return reversedCallBack;
   }

   static void readEvents(ReverseSessionManager manager) {
       manager.readEvents();
   }

   static boolean setRunning(ReverseSessionManager manager, boolean running) {
       manager.running = running;
       return running;
   }

   static InputStream getInputStream(ReverseSessionManager manager) {
       return manager.inputStream;
   }

   static OutputStream getOutputStream(ReverseSessionManager manager) {
       return manager.outputStream;
   }

   static String getToken(ReverseSessionManager manager) {
       return manager.token;
   }

   static int getStatus(ReverseSessionManager manager) {
       return manager.status;
   }

   static ReversedCallBack getReversedCallBack(ReverseSessionManager manager) {
       return manager.reversedCallBack;
   }

   static ConnetStateCallBack getConnectStateCallBack(ReverseSessionManager manager) {
       return manager.connectStateCallBack;
   }

   private native byte[] e();
   private native void f();
   private native byte[] a(byte[] b);
   private native String a(String key,String value,String userId,String token);

   public static synchronized ReverseSessionManager getInstance() {
       if (instance == null) {
           instance = new ReverseSessionManager();
       }
       return instance;
   }

   public void setReversedCallBack(ReversedCallBack reversedCallBack) {
       this.reversedCallBack = reversedCallBack;
   }

   /**
    * Opens the reverse channel of the session userId on the device, off the main thread; a
    * channel already open is closed first.
    */
   public void open(CastDeviceInfo castDeviceInfo,String userId,ConnetStateCallBack connetStateCallBack) {
       // close() drops the old socket first, so its readEvents loop ends with an IOException.
       close();
       deviceInfo = castDeviceInfo;
       token = userId;
       connectStateCallBack = connetStateCallBack;
       // The connect and the reading run on the pool, so open() returns at once and reports
       // nothing itself.
       ThreadPoolManager.execute(new ReverseManagerTask(this, null, 0));
   }
   public native boolean b();
   /**
    * POST /reverse upgrades the connection (101); then each POST /event the TV sends is answered
    * and handed on, until the channel closes.
    */
   private void readEvents() {
       try {
           socket = new Socket();
           // Uses the same 5000 ms connect timeout as the main channel.
           socket.connect(new InetSocketAddress(deviceInfo.getDeviceIp(), deviceInfo.getHpplayPort()), 5000);
           inputStream = socket.getInputStream();
           outputStream = socket.getOutputStream();
           outputStream.write(("POST /reverse HTTP/1.1\r\nUpgrade: PTTH/1.0\r\nConnection: Upgrade\r\nSession-ID: " + token
                   + "\r\nContent-Length: 0\r\n\r\n").getBytes(StandardCharsets.UTF_8));
           byte[] answer = CastSessionManager.readMessage(inputStream);
           // An answer other than 101, or no answer at all, ends the channel through the catch
           // with only a log line.
           if (answer == null || CastSessionManager.statusOf(answer) != 101) {
               throw new IOException("reverse answered " + (answer == null ? "nothing" : CastSessionManager.statusOf(answer)));
           }
           LeLinkLog.logInfo(TAG, "reverse channel open");
           for (byte[] event = CastSessionManager.readMessage(inputStream); event != null;
                   event = CastSessionManager.readMessage(inputStream)) {
               // The 200 reply is written before the event is handled, so a slow callback does not
               // hold up the acknowledgement.
               outputStream.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
               // Only the body is parsed; the event's headers are dropped.
               handleEvent(new StringBuffer(CastSessionManager.bodyOf(event)));
           }
       } catch (IOException e) {
           // A failed upgrade and a closed socket both end here, and this method calls no callback
           // for either.
           LeLinkLog.logInfo(TAG, "reverse channel ended: " + e);
       }
   }

   /**
    * Parses one event here, then hands its VideoInfo to the ReversedCallBack on the main thread.
    */
   private void handleEvent(StringBuffer sb) {
       // The lambda is the task's RefreshUIInterface. It casts result to VideoInfo and reads
       // reversedCallBack only when it runs.
       new StringBufferTask(this, (result, stateCode) -> {
           VideoInfo info = (VideoInfo) result;
           LeLinkLog.logInfo(TAG, "TV event: " + info.getState() + " at " + info.getPosition() + " of " + info.getDuration() + " s");
           // With no callback set, the event is only logged.
           if (reversedCallBack != null) {
               reversedCallBack.onReversedCallBack(info);
           }
       }, 0, sb).run();
   }

   /**
    * Closes the reverse channel.
    */
   public void close() {
       // Only the socket is closed; the fields stay set. A second call closes the same socket
       // again with no effect.
       if (socket != null) {
           try {
               socket.close();
           } catch (IOException e) {
               LeLinkLog.logError(TAG, "close: " + e);
           }
       }
   }

}
