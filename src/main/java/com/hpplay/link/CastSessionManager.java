/*
 * Holds the single TV connection used to control playback and web-push text. connect() records the
 * target, bumps the waiting counter and queues CastManagerContextTask, which calls openSession on
 * a pool thread. openSession opens a socket, requires a 200 answer to GET /server-info, keeps the
 * Session-ID, starts a reader thread that feeds answers into the queue, and has
 * ReverseSessionManager open its own channel. Control methods queue tasks such as
 * CastManagerFlagTask, whose compute() calls post(), and request() writes the message and waits
 * for the reader to hand back one answer. readMessage, statusOf, header and bodyOf parse
 * HTTP-style messages for this class and for ReverseSessionManager.
 */
package com.hpplay.link;

import android.content.Context;

import com.ali.fixHelper;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.bean.WebPushInfo;
import com.hpplay.callback.ConnetStateCallBack;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.callback.ReversedCallBack;
import com.hpplay.device.Broadcaster;
import com.hpplay.device.LeLinkLog;
import com.hpplay.task.ThreadPoolManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide cast session holder reached through getInstance; its private state is read and
 * written only through its own methods and the static accessors below.
 */
public class CastSessionManager {
   /**
    * Created lazily by getInstance, under the class lock.
    */
   private static CastSessionManager instance;
   /**
    * Set true in openSession only after a 200 answer and no newer connect(). close() clears it,
    * and request() returns null while it is false.
    */
   private boolean connected = false;
   /**
    * Status of the last server-info answer. It is -1 when the stream ended before any answer, and
    * 453 when another sender holds the TV.
    */
   private int status = -1;
   private int type = -1;
   /**
    * Written by connect() and read by openSession, both inside the waiting lock.
    */
   private CastDeviceInfo deviceInfo;
   /**
    * Stays null until the first successful openSession. close() closes it when it is set.
    */
   private ReverseSessionManager reverseManager;
   /**
    * Callback of the latest connect(). readAnswers reads it when it reports a disconnect.
    */
   private ConnetStateCallBack connectStateCallBack;
   private String address;
   /**
    * Value of the Session-ID header in the server-info answer, or null if that header is absent.
    * post() sends it with every request.
    */
   private String sessionId;

   private Context context;
   /**
    * Replaced on every openSession. readAnswers compares against it to learn whether its own
    * connection is still the current one.
    */
   private Socket socket;
   private  InputStream inputStream;
   private  OutputStream outputStream;

   private static final String TAG = "CastSessionManager";
   /**
    * Used for both the socket connect and each wait for an answer, so each takes at most 5
    * seconds.
    */
   private static final int TIMEOUT_MS = 5000;
   /**
    * Answers that the reader thread takes off the connection, for the request that waits on them.
    */
   private final BlockingQueue<byte[]> answers = new LinkedBlockingQueue<byte[]>();
   /** Calls of connect() whose connect has not run yet. */
   private final AtomicInteger waiting = new AtomicInteger();

   static {
       // binds the native bodies of this class's methods
       fixHelper.fixfunc(new int[]{881, 882, 883, 884, 885, 886, 887, 888, 889, 890, 891, 892, 893, 894, 895, 896, 897,
               898, 899, 900, 901, 902, 903, 904, 905, 906, 907, 908, 909, 910, 911});
   }

   /**
    * Like the other static setters here, it returns the value it stores, so a call can sit inside
    * an expression.
    */
   static int setStatus(CastSessionManager manager, int status) {
       manager.status = status;
       return status;
   }

   static ReverseSessionManager getReverseManager(CastSessionManager manager) {
       return manager.reverseManager;
   }

   static String setSessionId(CastSessionManager manager, String sessionId) {
       manager.sessionId = sessionId;
       return sessionId;
   }

   /**
    * Forwards to the private post(String, String) so other classes in this package can reach
    * it.
    */
   static String post(CastSessionManager manager, String url, String body) {
       return manager.post(url, body);
   }

   static boolean setConnected(CastSessionManager manager, boolean connected) {
       manager.connected = connected;
       return connected;
   }

   /**
    * Forwards to the private request(byte[]); the result is whatever that method returns.
    */
   static byte[] request(CastSessionManager manager, byte[] bytes) {
       return manager.request(bytes);
   }

   static int setType(CastSessionManager manager, int type) {
       manager.type = type;
       return type;
   }

   static boolean isConnected(CastSessionManager manager) {
       return manager.connected;
   }

   static String getAddress(CastSessionManager manager) {
       return manager.address;
   }

   static String getSessionId(CastSessionManager manager) {
       return manager.sessionId;
   }

   static int getType(CastSessionManager manager) {
       return manager.type;
   }

   static int getStatus(CastSessionManager manager) {
       return manager.status;
   }

   static Context getContext(CastSessionManager manager) {
       return manager.context;
   }

   /**
    * POSTs body to url on the TV, with the session; returns the status code of the answer, or
    * null when none came.
    */
   private String post(String url, String body) {
       // Content-Length counts UTF-8 bytes, not chars. A body of "é" is one char but two bytes, so
       // the header says 2.
       int length = body.getBytes(StandardCharsets.UTF_8).length;
       String request = "POST " + url + " HTTP/1.1\r\nSession-ID: " + sessionId + "\r\nContent-Length: " + length
               + "\r\n\r\n" + body;
       LeLinkLog.logInfo(TAG, "POST " + url);
       byte[] answer = request(request.getBytes(StandardCharsets.UTF_8));
       // statusOf turns the start line "HTTP/1.1 200 OK" into "200", the string the tasks compare
       // against. A null answer (not connected, timed out, interrupted or failed write) gives
       // null, which no task counts as success.
       return answer == null ? null : String.valueOf(statusOf(answer));
   }

   /**
    * Reads the TV's answers until the connection ends; when the TV ended it, tells onDisConnect.
    */
   private void readAnswers() {
       // Snapshot of the socket this reader serves. If openSession later replaces the socket, this
       // reader neither closes the newer connection nor reports its loss.
       Socket own = socket;
       try {
           // The loop runs until readMessage returns null at end of stream. A read error, such as
           // one caused by close(), lands in the catch instead.
           for (byte[] answer = readMessage(inputStream); answer != null; answer = readMessage(inputStream)) {
               // offer never blocks on this unbounded queue. An answer that arrives with no
               // request waiting stays queued until the next request clears it.
               answers.offer(answer);
           }
       } catch (IOException e) {
           LeLinkLog.logInfo(TAG, "connection ended: " + e);
       }
       // A disconnect is reported only while this is still the current socket and connected is
       // still true. close() clears connected first, so a close the caller asked for stays silent.
       if (own == socket && connected) {
           close();
           connectStateCallBack.onDisConnect();
       }
   }

   /**
    * Sends one request and waits for its answer; one request at a time.
    */
   private synchronized byte[] request(byte[] message) {
       // When not connected, null is returned at once and the streams are not touched.
       if (!connected) {
           return null;
       }
       try {
           // Clearing drops stale answers, such as a late reply to an earlier request that timed
           // out, so the poll below takes the answer to this message.
           answers.clear();
           outputStream.write(message);
           outputStream.flush();
           // Waits at most TIMEOUT_MS, giving null on timeout. Because the method is synchronized,
           // a second request cannot write until this one has its answer or times out, which keeps
           // one answer paired with each request.
           return answers.poll(TIMEOUT_MS, TimeUnit.MILLISECONDS);
       } catch (IOException | InterruptedException e) {
           LeLinkLog.logError(TAG, "request failed: " + e);
           return null;
       }
   }

   /**
    * One HTTP-style message (start line, headers, then a Content-Length body) off in, or null
    * when the stream ends first.
    */
   public static byte[] readMessage(InputStream in) throws IOException {
       ByteArrayOutputStream message = new ByteArrayOutputStream();
       StringBuilder line = new StringBuilder();
       // length stays 0 when no Content-Length header appears, so such a message ends at its blank
       // line with no body.
       int length = 0;
       for (int c = in.read(); c >= 0; c = in.read()) {
           // Every byte, header bytes included, is copied, so the result is the raw message.
           message.write(c);
           if (c != '\n') {
               // Each byte is cast straight to a char, one char per byte. The CR before the LF
               // stays in line and trim() removes it.
               line.append((char) c);
               continue;
           }
           String text = line.toString().trim();
           line.setLength(0);
           // The header name is matched without regard to case, so "Content-Length: 12" and
           // "content-length:12" both set length to 12. A non-numeric value throws
           // NumberFormatException.
           if (text.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
               length = Integer.parseInt(text.substring("content-length:".length()).trim());
           } else if (text.isEmpty()) {
               byte[] body = new byte[length];
               // DataInputStream adds no buffer, so no byte of the next message is consumed. If
               // the stream ends mid-body, readFully throws EOFException rather than returning a
               // short message.
               new DataInputStream(in).readFully(body);
               message.write(body, 0, length);
               return message.toByteArray();
           }
       }
       // If the stream ends before a blank line, even mid-headers, the result is null. Both
       // readers treat null as the connection ending.
       return null;
   }

   /** The status code of an answer's start line ("HTTP/1.1 200 OK"). */
   public static int statusOf(byte[] message) {
       // The message is cut at the first CRLF, and token [1] of the start line is parsed.
       // "HTTP/1.1 453 ..." gives 453. A start line with no space throws
       // ArrayIndexOutOfBoundsException, and a non-numeric token throws NumberFormatException.
       String start = new String(message, StandardCharsets.UTF_8).split("\r\n", 2)[0];
       return Integer.parseInt(start.split(" ")[1]);
   }

   /** The value of a message's header, or null. */
   static String header(byte[] message, String name) {
       for (String line : new String(message, StandardCharsets.UTF_8).split("\r\n")) {
           // The scan stops at the blank line, so body text is never read as a header.
           if (line.isEmpty()) {
               break;
           }
           if (line.toLowerCase(Locale.ROOT).startsWith(name.toLowerCase(Locale.ROOT) + ":")) {
               // Names match without regard to case, and the first match wins. "session-id: ab"
               // with name "Session-ID" gives "ab", because the value starts after name.length()+1
               // chars and is trimmed.
               return line.substring(name.length() + 1).trim();
           }
       }
       return null;
   }

   /** The messages as a JSON array, each one's WebPushInfo fields an object. */
   static String toJson(List<WebPushInfo> webPushInfo) {
       JSONArray messages = new JSONArray();
       // One JSONException ends the loop, and the array built so far is still returned, so the
       // remaining messages are dropped. A null list throws NullPointerException, which this catch
       // does not take.
       try {
           for (WebPushInfo info : webPushInfo) {
               // Key spelling, mixed case included, is exactly what gets posted. The values come
               // straight from the getters.
               messages.put(new JSONObject().put("userid", info.getUserid()).put("name", info.getName())
                       .put("content", info.getContent()).put("webpushid", info.getWebpushid())
                       .put("fontcolor", info.getFontColor()).put("bordercolor", info.getBordercolor())
                       .put("shadowColor", info.getShadowColor()).put("underlineColor", info.getUnderlineColor())
                       .put("textsize", info.getTextsize()).put("type", info.getType()).put("padding", info.getPadding())
                       .put("alpha", info.getAlpha()).put("delaytime", info.getDelaytime()));
           }
       } catch (JSONException e) {
           LeLinkLog.logError(TAG, "web push message: " + e);
       }
       return messages.toString();
   }

   /** A message's body: what follows the blank line after its headers. */
   static String bodyOf(byte[] message) {
       String text = new String(message, StandardCharsets.UTF_8);
       // Finds the first CRLFCRLF. "...\r\n\r\n{x}" gives "{x}". With no blank line the result is
       // empty.
       int end = text.indexOf("\r\n\r\n");
       return end < 0 ? "" : text.substring(end + 4);
   }

   /**
    * synchronized on the class, so two threads cannot each create an instance.
    */
   public static synchronized CastSessionManager getInstance() {
       if (instance == null) {
           instance = new CastSessionManager();
       }
       return instance;
   }

   /**
    * Connects to the device off the main thread; connetStateCallBack hears how it went, on that
    * thread. A connection already open is closed first.
    */
   public void connect(Context context, CastDeviceInfo castDeviceInfo, ConnetStateCallBack connetStateCallBack) {
       // Under this lock, bumping the counter and writing the target fields form one step for
       // openSession, which reads them under the same lock.
       synchronized (waiting) {
           // The counter is bumped before close(), so an openSession that has passed its first
           // check sees waiting > 0 at its second check and gives up.
           waiting.incrementAndGet();
           // Closing here also closes the socket that an in-flight openSession is using, so that
           // one's I/O fails at once.
           close();
           this.context = context;
           deviceInfo = castDeviceInfo;
           connectStateCallBack = connetStateCallBack;
           address = castDeviceInfo.getDeviceIp();
       }
       // Each call queues its own task. For connect A then B in quick succession, waiting goes 1
       // then 2; A's task decrements to 1 and returns false silently, and B's decrements to 0 and
       // connects.
       ThreadPoolManager.execute(new CastManagerContextTask(this, null, 0, context));
   }

   /**
    * Opens the connection and its session: GET /server-info answered 200 with a Session-ID, or
    * 453 while another sender holds the TV. One connect at a time; one that a later connect()
    * overtook gives way to it and tells nobody.
    */
   public synchronized boolean openSession() {
       CastDeviceInfo device;
       ConnetStateCallBack callBack;
       synchronized (waiting) {
           // The decrement claims this call's count. A result above zero means a newer connect()
           // is queued, so this run quits without a callback.
           if (waiting.decrementAndGet() > 0) {
               return false;
           }
           // Copied under the lock so that a later connect() cannot change the device or callback
           // during this run.
           device = deviceInfo;
           callBack = connectStateCallBack;
       }
       try {
           // A new socket is made every time, so the reader of the old one sees own != socket and
           // stays silent.
           socket = new Socket();
           socket.connect(new InetSocketAddress(device.getDeviceIp(), device.getHpplayPort()), TIMEOUT_MS);
           inputStream = socket.getInputStream();
           outputStream = socket.getOutputStream();
           outputStream.write("GET /server-info HTTP/1.1\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
           // The answer is read here, before the reader thread starts, so nothing else can take it
           // from the stream.
           byte[] answer = readMessage(inputStream);
           // -1 stands for no answer because the stream ended.
           status = answer == null ? -1 : statusOf(answer);
           // On 453 the socket is closed and only onConnectOcupy is told, not onConnectError.
           if (status == 453) {
               LeLinkLog.logInfo(TAG, device.getDeviceIp() + " is held by another sender");
               close();
               callBack.onConnectOcupy();
               return false;
           }
           // Any other status, -1 included, goes to the catch as an IOException and ends in
           // onConnectError.
           if (status != 200) {
               throw new IOException("server-info answered " + status);
           }
           synchronized (waiting) {
               // Checked again under the lock. If connect() ran during the handshake, this
               // connection is dropped through the catch, and onConnectError is skipped because
               // waiting > 0.
               if (waiting.get() > 0) {
                   throw new IOException("another device was picked");
               }
               sessionId = header(answer, "Session-ID");
               // connected is set inside the lock, so a connect() that comes after this point will
               // close this session.
               connected = true;
           }
           // The session id is also copied into the static field Broadcaster.sessionToken.
           Broadcaster.sessionToken = sessionId;
           // The reader starts only after connected is true, so its end-of-stream check can report
           // a disconnect.
           new Thread(this::readAnswers, TAG).start();
           LeLinkLog.logInfo(TAG, "connected to " + device.getDeviceIp() + ", session " + sessionId);
           // The reverse channel gets the same session id and callback. Its socket work runs later
           // on the pool.
           reverseManager = ReverseSessionManager.getInstance();
           reverseManager.open(device, sessionId, callBack);
           // onConnected runs on this pool thread. The callbacks in this package move the work to
           // the main thread through a Handler or runOnUiThread.
           callBack.onConnected();
           return true;
       } catch (IOException e) {
           LeLinkLog.logError(TAG, "connect to " + device.getDeviceIp() + " failed: " + e);
           // close() also closes the reverse manager, if one was set.
           close();
           // Stays silent when a newer connect() is pending, so only the latest call's callback
           // hears an error.
           if (waiting.get() == 0) {
               callBack.onConnectError();
           }
           return false;
       }
   }

   public boolean isConnected() {
       return connected;
   }

   /**
    * Closes the connection; the caller closed it, so onDisConnect is not told.
    */
   public void close() {
       // Cleared first, so readAnswers, woken when the socket closes, finds connected false and
       // does not call onDisConnect. From here on, request() returns null.
       connected = false;
       if (reverseManager != null) {
           reverseManager.close();
       }
       // socket stays set after close. A second call closes it again, which Socket allows with no
       // effect.
       if (socket != null) {
           try {
               socket.close();
           } catch (IOException e) {
               LeLinkLog.logError(TAG, "close: " + e);
           }
       }
   }

   /**
    * Each request below runs as a task on ThreadPoolManager; refreshUIInterface hears on the main
    * thread whether the TV answered 200, together with action.
    */
   public void stopVideo(RefreshUIInterface refreshUIInterface, int action) {
       ThreadPoolManager.execute(new StopVideoTask(this, refreshUIInterface, action));
   }
   public void playVideo(RefreshUIInterface refreshUIInterface, int action, String videoUrl) {
       ThreadPoolManager.execute(new SetPlayVideoTask(this, refreshUIInterface, action, videoUrl));
   }
   public void playVideo(RefreshUIInterface refreshUIInterface, int action, String videoUrl, int position) {
       ThreadPoolManager.execute(new SetPlayVideoPositionTask(this, refreshUIInterface, action, videoUrl, position));
   }
   /**
    * The single-message sendUserWebPush posts to /webpush/user and sendOtherWebPush posts to
    * /webpush/other. The list overloads below post to the same paths with a JSON array.
    */
   public void sendUserWebPush(RefreshUIInterface refreshUIInterface, int action, WebPushInfo webPushInfo, int showtime) {
       ThreadPoolManager.execute(new CastManagerPushTask(this, refreshUIInterface, action, webPushInfo, showtime));
   }
   public native void b(RefreshUIInterface refreshUIInterface, int action);
   public void setPlayControl(RefreshUIInterface refreshUIInterface, int action, boolean flag) {
       ThreadPoolManager.execute(new SetPlayControlTask(this, refreshUIInterface, action, flag));
   }
   public void setPlayRate(RefreshUIInterface refreshUIInterface, int action, int value) {
       ThreadPoolManager.execute(new SetPlayRateTask(this, refreshUIInterface, action, value));
   }
   public void setWebPushSpeed(RefreshUIInterface callBack, int action, float speed) {
       ThreadPoolManager.execute(new SetWebPushSpeedTask(this, callBack, action, speed));
   }
   /**
    * Posts /mute?value=1 or 0 through CastManagerFlagTask.
    */
   public void setMute(RefreshUIInterface refreshUIInterface, int action, boolean flag) {
       ThreadPoolManager.execute(new CastManagerFlagTask(this, refreshUIInterface, action, flag));
   }
   public void setWebPushOverlap(RefreshUIInterface refreshUIInterface, int action, boolean flag) {
       ThreadPoolManager.execute(new SetWebPushOverlapTask(this, refreshUIInterface, action, flag));
   }
   /**
    * Posts /webpush?bottom=1 or 0 through LinkFlagTaskAlt.
    */
   public void setWebPushIsBottom(RefreshUIInterface refreshUIInterface, int action, boolean flag) {
       ThreadPoolManager.execute(new LinkFlagTaskAlt(this, refreshUIInterface, action, flag));
   }
   public void setVolume(RefreshUIInterface refreshUIInterface, int action, int value) {
       ThreadPoolManager.execute(new SetPlayVolumeTask(this, refreshUIInterface, action, value));
   }
   public void sendOtherWebPush(RefreshUIInterface refreshUIInterface, int action, WebPushInfo webPushInfo, int showtime) {
       ThreadPoolManager.execute(new CastManagerPushInfoTask(this, refreshUIInterface, action, webPushInfo, showtime));
   }
   public void sendUserWebPush(RefreshUIInterface refreshUIInterface, int action, List<WebPushInfo> webPushInfo, int showtime) {
       ThreadPoolManager.execute(new CastManagerListTask(this, refreshUIInterface, action, webPushInfo, showtime));
   }
   public void sendOtherWebPush(RefreshUIInterface refreshUIInterface, int action, List<WebPushInfo> webPushInfo, int showtime) {
       ThreadPoolManager.execute(new CastManagerDeviceListTask(this, refreshUIInterface, action, webPushInfo, showtime));
   }
   public void setWebPushVisibility(RefreshUIInterface refreshUIInterface, int action, boolean flag) {
       ThreadPoolManager.execute(new SetWebPushVisibilityTask(this, refreshUIInterface, action, flag));
   }
   /**
    * Posts /webpush?alpha=value through CastManagerIntTask.
    */
   public void setWebPushAlpha(RefreshUIInterface refreshUIInterface, int action, int value) {
       ThreadPoolManager.execute(new CastManagerIntTask(this, refreshUIInterface, action, value));
   }
   /**
    * Posts /webpush?maxline=value through LinkCountTask.
    */
   public void setWebPushMaxLine(RefreshUIInterface refreshUIInterface, int action, int value) {
       ThreadPoolManager.execute(new LinkCountTask(this, refreshUIInterface, action, value));
   }
   public void setWebPushSize(RefreshUIInterface refreshUIInterface, int action, int value) {
       ThreadPoolManager.execute(new SetWebPushSizeTask(this, refreshUIInterface, action, value));
   }
   public void setWebPushPlay(RefreshUIInterface refreshUIInterface, int action, boolean flag) {
       ThreadPoolManager.execute(new SetWebPushPlayTask(this, refreshUIInterface, action, flag));
   }
   /**
    * Posts /background?value=1 or 0 through LinkFlagTask.
    */
   public void setBackgroundPlay(RefreshUIInterface refreshUIInterface, int action, boolean flag) {
       ThreadPoolManager.execute(new LinkFlagTask(this, refreshUIInterface, action, flag));
   }

   public native String b();
   /**
    * Sets the callback on the reverse singleton directly, so it applies to the current and any
    * later reverse channel, whether or not a session is open.
    */
   public void setReversedCallBack(ReversedCallBack reversedCallBack) {
       ReverseSessionManager.getInstance().setReversedCallBack(reversedCallBack);
   }
   public native CastDeviceInfo c();

}
