/*
 * Mirrors the phone screen to a cast device over a TCP socket. ScreenCastService builds a
 * MirrorThread and calls startCapture; run() then posts a stream request, and if the device
 * answers 401 it opens an activity for the screen code. It waits for the reply that
 * ScreenCodeReceiver or stopCapture puts on the replies queue. After a 200 it builds an H.264
 * encoder, points a MediaProjection virtual display at the encoder's input surface, and writes
 * each encoded buffer to the socket as a framed message. State goes to MirrorHandler as START,
 * SUCCESS, FAIL or DISCONNECT, and shutdown, shared by run() and stopCapture, releases everything.
 */
package com.hpplay.mirr.mirr;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.view.Surface;

import com.ali.fixHelper;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.device.Broadcaster;
import com.hpplay.device.LeLinkLog;
import com.hpplay.link.CastSessionManager;
import com.hpplay.link.HpplayCusreActivty;
import com.hpplay.mirr.HpplayCast;
import com.hpplay.mirr.config.MirrorSettings;
import com.hpplay.mirr.session.MirrorSession;
import com.hpplay.screenread.screenread;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;

@SuppressLint({"NewApi"})
@TargetApi(16)
public class MirrorThread extends Thread {
    private static final String TAG = "ScreenCast";
    private static boolean assertionsOff = false;

    static {
        // Passes a fixed int array to fixHelper.fixfunc once, when the class loads.
        fixHelper.fixfunc(new int[]{526, 527, 528, 529, 530, 531, 532, 533, 534, 535, 536, 537, 538, 539, 540, 541, 542,
                543, 544, 545, 546});
        // True when assertions are disabled for this class, read once at class load.
        assertionsOff = !MirrorThread.class.desiredAssertionStatus();
    }

    private String mediaName = "";
    private String deviceName = "";
    private String encoderName = "";
    private String hostName = "";
    private int deviceWidth;
    private int deviceHeight;
    // Frames per second given to the encoder: 60 unless the device info supplies its own rate.
    private int refreshRate = 60;
    // Size for the encoder and the stream request; the constructor always overwrites these
    // defaults with the device size, which is 0x0 when no device info is given.
    private int videoWidth = 720;
    private int videoHeight = 1280;
    // Virtual display size from the caller; a value of 0 or less makes startDisplay fall back to
    // the video size.
    private int sourceWidth;
    private int sourceHeight;
    // Encoder bit rate, passed as KEY_BIT_RATE, which is in bits per second.
    private int bitRate;
    private int density;
    private MediaCodec mediaCodec;
    private DisplayManager displayManager;
    private Surface surface;
    private Cipher cipher;
    private ParcelFileDescriptor.AutoCloseInputStream inputStream;
    private FileOutputStream outputStream;
    private ByteBuffer headerBuffer;
    private ByteBuffer lengthBuffer;
    // Cleared by stopCapture or shutdown to end the sendFrames loop; atomic because a thread other
    // than run() writes it.
    private AtomicBoolean running = new AtomicBoolean(false);
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private byte[] cipherKey;
    private Socket socket = null;
    private Context context;
    private boolean ready = false;
    private String sessionToken = "";
    private String sessionSecret = "";
    private ByteBuffer frameBuffer;
    // True while sendFrames loops; shutdown leaves the display and encoder alone then, because
    // run() releases them itself after the loop.
    private boolean sendingFrames = false;
    // Set by stopCapture so run() reports FAIL even when the device accepted the stream.
    private boolean stopped = false;
    private boolean restarted = false;
    private screenread screenReader = screenread.getInstance();
    private MirrorSettings settings;
    private VirtualDisplayThread virtualDisplayThread;
    private DisplayThread displayThread;
    private CastDeviceInfo deviceInfo;
    protected BroadcastReceiver replyReceiver = null;
    // Posts state messages to MirrorHandler on the looper of the thread that constructs this
    // object; projection callbacks run there too.
    @SuppressLint("HandlerLeak")
    private Handler handler = new MirrorHandler(this);
    private ParcelFileDescriptor pipeDescriptor;
    private SenderThread senderThread;
    /** The screen code the user gave, sent with the stream request once the device asked for it. */
    private String screenCode;
    /** The user's replies to the screen code request; empty when they cancelled. */
    private final BlockingQueue<String> replies = new LinkedBlockingQueue<String>();

    public MirrorThread(int bitRate, int density, Context context, CastDeviceInfo deviceInfo, int sourceWidth, int sourceHeight) {
        super("ScreenCast");
        this.deviceInfo = deviceInfo;
        if (this.deviceInfo != null) {
            this.deviceWidth = this.deviceInfo.getWidth();
            this.deviceHeight = this.deviceInfo.getHeight();
            // The cast to int truncates, so a rate of 59.94 becomes 59.
            this.refreshRate = (int) this.deviceInfo.getRefreshRate();
        }
        this.context = context;
        this.bitRate = bitRate;
        this.density = density;
        // The 4-byte length prefix is big-endian while the 128-byte frame header is little-endian;
        // sendFrame relies on both orders and on these capacities.
        lengthBuffer = ByteBuffer.allocateDirect(4).order(ByteOrder.BIG_ENDIAN);
        headerBuffer = ByteBuffer.allocateDirect(128).order(ByteOrder.LITTLE_ENDIAN);
        ready = false;
        videoWidth = deviceWidth;
        videoHeight = deviceHeight;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        // The session values are read from Broadcaster once, here; later changes there do not
        // reach this mirror.
        sessionToken = Broadcaster.sessionToken;
        sessionSecret = Broadcaster.sessionSecret;
        LeLinkLog.logInfo(TAG, sourceWidth + "x" + sourceHeight + "*" + density + "@" + bitRate);
        // Only obtained outside legacy mode on API 19 and later; otherwise displayManager stays
        // null.
        if (!Broadcaster.isLegacyMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        }
        // Registered in the constructor so a screen code reply can arrive before run() waits for
        // it; if registration fails it is only logged, and shutdown's unregister then catches the
        // IllegalArgumentException.
        replyReceiver = new ScreenCodeReceiver(this);
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.hpplaysdk.happycast.replyscreencode");
            context.registerReceiver(replyReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startCapture() {
        // running must be true before start(), or sendFrames would leave its loop at once.
        running.set(true);
        start();
    }

    /**
     * Ends the mirror; run() cleans up and reports it.
     */
    public void stopCapture() {
        running.set(false);
        stopped = true;
        // Wakes run() if it waits for a screen code, so it gives up at once instead of after 60
        // seconds.
        replies.offer("");
        // With running false the send loop ends within one 100 ms dequeue wait, and the closed
        // socket makes a pending write throw.
        shutdown();
    }

    /**
     * Asks the device for a stream (with the screen code when it wants one), then sends what the
     * encoder makes of the virtual display until the mirror ends.
     */
    @Override
    public void run() {
        // Listeners get START first, then FAIL on refusal, or SUCCESS and later DISCONNECT.
        handler.sendEmptyMessage(HpplayCast.START);
        hostName = deviceInfo.getDeviceIp();
        MirrorSession session = openConnection(hostName);
        // 401 means the device wants a screen code: an activity asks the user, and the answer
        // arrives through handleReply on the replies queue.
        if (session != null && session.status == 401) {
            context.startActivity(new Intent(context, HpplayCusreActivty.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            try {
                // poll returns null after 60 seconds without a reply; an empty string is a cancel
                // from the user or from stopCapture, and either one skips the second request.
                screenCode = replies.poll(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                screenCode = null;
            }
            // The retry opens a fresh connection and now carries the Screen-Code header, because
            // screenCode is set.
            session = screenCode == null || screenCode.isEmpty() ? null : openConnection(hostName);
        }
        // Any status but 200, including a second 401 for a wrong code, ends here; stopped catches
        // a stopCapture that came during the handshake.
        if (session == null || session.status != 200 || stopped) {
            writeLog("the device did not take the stream");
            shutdown();
            handler.sendEmptyMessage(HpplayCast.FAIL);
            return;
        }
        handler.sendEmptyMessage(HpplayCast.SUCCESS);
        // The encoder comes first because the virtual display draws into the input surface it
        // creates.
        prepareEncoder();
        setupDisplay();
        try {
            // Returns when running turns false; an IOException, such as one from a closed socket,
            // ends the stream the same way.
            sendFrames();
        } catch (IOException e) {
            writeLog("stream ended: " + e);
        }
        // sendingFrames is false again, so this call releases the display and encoder that a
        // shutdown during the loop skipped.
        shutdown();
        handler.sendEmptyMessage(HpplayCast.DISCONNECT);
    }

    private class ProjectionCallback extends MediaProjection.Callback {
        static {
            fixHelper.fixfunc(new int[]{587, 1});
        }

        @Override
        public void onStop() {
            // Fires when the projection ends from elsewhere; releaseDisplay unregisters before it
            // stops the projection, so its own stop does not land here.
            stopCapture();
        }
    }

    public class DisplayThread extends Thread {
        private MirrorThread.ProjectionCallback projectionCallback;
        private VirtualDisplay virtualDisplay;

        static {
            fixHelper.fixfunc(new int[]{599, 600, 601});
        }

        /**
         * Mirrors the screen into the encoder's input surface through the MediaProjection.
         */
        public void startDisplay() {
            // Uses the projection that HpplayCast keeps for this context; the callback runs on
            // handler's looper.
            MediaProjection projection = HpplayCast.getInstance().getProjection(context);
            projectionCallback = new ProjectionCallback();
            projection.registerCallback(projectionCallback, handler);
            // Uses the caller's source size when positive, else the video size: source 1080x2340
            // gives a 1080x2340 display, source 0x0 with video 720x1280 gives 720x1280.
            // AUTO_MIRROR copies the default display's content into the encoder's surface.
            virtualDisplay = projection.createVirtualDisplay(TAG, sourceWidth > 0 ? sourceWidth : videoWidth,
                    sourceHeight > 0 ? sourceHeight : videoHeight, density, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    surface, null, null);
        }

        public void releaseDisplay() {
            // The virtual display goes first, so nothing draws into the surface when shutdown
            // stops the encoder right after.
            if (virtualDisplay != null) {
                virtualDisplay.release();
                virtualDisplay = null;
            }
            MediaProjection projection = HpplayCast.getInstance().getProjection(context);
            if (projection != null) {
                // Unregistering before stop keeps onStop from calling stopCapture again during
                // this shutdown.
                projection.unregisterCallback(projectionCallback);
                projection.stop();
            }
        }

        @Override
        public native void run();
    }

    private final class VirtualDisplayThread extends Thread {
        private final int width;
        private final int height;
        private final int bitRate;
        private final int displayId;
        private final int densityDpi;
        private volatile boolean stopped;

        static {
            fixHelper.fixfunc(new int[]{622, 623});
        }

        public native void stopDisplay();

        @Override
        @SuppressLint("HandlerLeak")
        public native void run();

        /**
         * Stores the size, bit rate, display id and density it is given, and logs a fixed marker
         * line at error level.
         */
        public VirtualDisplayThread(int displayId, int width, int height, int bitRate, int densityDpi) {
            LeLinkLog.logError(TAG, "~~~~~~VirtualDisplayKKThread~~~~~~~");
            this.width = width;
            this.height = height;
            this.bitRate = bitRate;
            this.displayId = displayId;
            this.densityDpi = densityDpi;
            stopped = false;
        }
    }

    private class VirtualDisplayCallback extends VirtualDisplay.Callback {
        static {
            fixHelper.fixfunc(new int[]{608, 609, 610});
        }

        @Override
        public native void onPaused();

        @Override
        public native void onResumed();

        @Override
        public native void onStopped();
    }

    public final class SenderThread extends Thread {
        private volatile boolean running;
        private final int frameWidth;
        private final int frameHeight;
        private final int frameRate;

        static {
            fixHelper.fixfunc(new int[]{636, 637});
        }

        public native void stopSending();

        @Override
        public native void run();

        public SenderThread(int frameWidth, int frameHeight, int frameRate) {
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
            this.frameRate = frameRate;
        }
    }

    public native void setKeys(byte[] cipherKey, byte[] data);

    @SuppressLint("SimpleDateFormat")
    private void writeLog(String message) {
        LeLinkLog.logInfo(TAG, message);
    }

    /**
     * Sends the encoder's output until the mirror ends: the codec configuration when the output
     * format is known, then each encoded buffer.
     */
    private void sendFrames() throws IOException {
        sendingFrames = true;
        while (running.get()) {
            // Waits at most 100,000 microseconds (100 ms) for output, so a cleared running is seen
            // within about that time; INFO_TRY_AGAIN_LATER and other negative codes just loop
            // again.
            int index = mediaCodec.dequeueOutputBuffer(bufferInfo, 100000);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = mediaCodec.getOutputFormat();
                // csd-0 and csd-1 hold the H.264 parameter sets; each goes out as a type 1 frame
                // with timestamp 0, ahead of the pictures that need them.
                for (String csd : new String[]{"csd-0", "csd-1"}) {
                    if (format.containsKey(csd)) {
                        sendFrame(1, format.getByteBuffer(csd), 0);
                    }
                }
            } else if (index >= 0) {
                // Configuration can also arrive as a flagged output buffer; it is sent as type 1
                // as well.
                boolean config = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                ByteBuffer frame = mediaCodec.getOutputBuffer(index);
                // Limits the view to the valid bytes: offset 0 and size 5,000 sends exactly 5,000
                // bytes.
                frame.position(bufferInfo.offset).limit(bufferInfo.offset + bufferInfo.size);
                sendFrame(config ? 1 : 0, frame, bufferInfo.presentationTimeUs);
                // The buffer can go back to the codec here because sendFrame has already copied
                // its bytes.
                mediaCodec.releaseOutputBuffer(index, false);
            }
        }
        sendingFrames = false;
    }

    /**
     * One frame on the wire: its length after this prefix (4 bytes, big-endian), the 128-byte
     * little-endian header (payload length, type 0 video or 1 codec config, timestamp in
     * microseconds), then the payload.
     */
    private void sendFrame(int type, ByteBuffer payload, long timestamp) throws IOException {
        // Copies the payload into its own array, which also moves the buffer's position to its
        // limit.
        byte[] data = new byte[payload.remaining()];
        payload.get(data);
        lengthBuffer.clear();
        // The prefix counts header plus payload: a 5,000-byte payload gives 128 + 5,000 = 5,128.
        lengthBuffer.putInt(headerBuffer.capacity() + data.length).flip();
        headerBuffer.clear();
        // Only the first 16 bytes are written (4 length, 2 type, 2 zero, 8 timestamp); bytes 16 to
        // 127 keep the zeros of allocation. The final clear sets position 0 and limit 128, so all
        // 128 bytes are copied below.
        headerBuffer.putInt(data.length).putShort((short) type).putShort((short) 0).putLong(timestamp).clear();
        // head is 4 + 128 = 132 bytes, written before the payload.
        byte[] head = new byte[lengthBuffer.capacity() + headerBuffer.capacity()];
        lengthBuffer.get(head, 0, lengthBuffer.capacity());
        headerBuffer.get(head, lengthBuffer.capacity(), headerBuffer.capacity());
        OutputStream out = socket.getOutputStream();
        out.write(head);
        out.write(data);
        // Flushed per frame, so no frame waits for the next one.
        out.flush();
    }

    /**
     * POST /stream on the device's mirror port, with the session, the video size and, once given,
     * the screen code; null when the device cannot be reached.
     */
    private MirrorSession openConnection(String hostName) {
        // connectHost replaces any earlier socket, so the retry after a 401 uses a new connection.
        connectHost(hostName);
        if (socket == null) {
            return null;
        }
        try {
            // With token abc, size 720x1280 and no code, this sends POST /stream HTTP/1.1,
            // Session-ID: abc, Width: 720, Height: 1280 and Content-Length: 0, each line ending in
            // CRLF, then the empty line that closes the headers.
            socket.getOutputStream().write(("POST /stream HTTP/1.1\r\nSession-ID: " + sessionToken + "\r\nWidth: " + videoWidth
                    + "\r\nHeight: " + videoHeight + (screenCode == null ? "" : "\r\nScreen-Code: " + screenCode)
                    + "\r\nContent-Length: 0\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            // The reply comes from the same socket, which stays open to carry the frames after a
            // 200; a null read means no answer.
            byte[] answer = CastSessionManager.readMessage(socket.getInputStream());
            return answer == null ? null : new MirrorSession(CastSessionManager.statusOf(answer));
        } catch (IOException e) {
            writeLog("stream request failed: " + e);
            return null;
        }
    }

    private void connectHost(String hostName) {
        // Closes the previous socket first; a failure to close is only logged.
        shutdownSocket();
        try {
            socket = new Socket();
            // Connects to the device's mirror port with a 5-second timeout; on failure socket
            // becomes null, which openConnection checks.
            socket.connect(new InetSocketAddress(hostName, deviceInfo.getMirrorPort()), 5000);
        } catch (IOException e) {
            writeLog("cannot reach " + hostName + ":" + deviceInfo.getMirrorPort() + ": " + e);
            socket = null;
        }
    }

    private void shutdownSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                writeLog("close: " + e);
            }
        }
    }

    private native int encrypt(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset);

    private native void prepareInput();

    /**
     * An H.264 encoder at the video size that takes its pictures from an input surface.
     */
    private void prepareEncoder() {
        try {
            mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException e) {
            // With no AVC encoder, run() ends with this unchecked exception.
            throw new IllegalStateException("no H.264 encoder", e);
        }
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, videoWidth, videoHeight);
        // COLOR_FormatSurface makes the encoder take its frames from an input surface instead of
        // from buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, refreshRate);
        // The I-frame interval is in seconds, so a key frame comes about once per second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // createInputSurface has to come after configure and before start; this surface is what
        // the virtual display draws into.
        surface = mediaCodec.createInputSurface();
        mediaCodec.start();
    }

    private void stopEncoder() {
        if (mediaCodec != null) {
            mediaCodec.stop();
            mediaCodec.release();
            // Nulling the codec makes a second call do nothing.
            mediaCodec = null;
        }
    }

    private native MirrorSession getSession();

    /**
     * The user's reply to the screen code request; null when they cancelled.
     */
    void handleReply(String reply) {
        // An empty string marks a cancel and also keeps null out of the queue, which
        // LinkedBlockingQueue rejects.
        replies.offer(reply == null ? "" : reply);
    }

    private native void drainCodec(MediaCodec codec, boolean endOfStream, int timeout);

    private void setupDisplay() {
        // Must run after prepareEncoder, since startDisplay hands surface to the virtual display.
        displayThread = new DisplayThread();
        displayThread.startDisplay();
    }

    private native void resetState();

    private native void configureCodec();

    private native void waitUntil(long time);

    /**
     * Releases the display, the encoder and the connection; each once.
     */
    private synchronized void shutdown() {
        // Clearing running first makes sendFrames leave its loop.
        running.set(false);
        // While frames are being sent, the display and encoder stay up; run() calls shutdown again
        // after the loop and they are released then.
        if (displayThread != null && !sendingFrames) {
            displayThread.releaseDisplay();
            displayThread = null;
            stopEncoder();
        }
        // The socket is closed on every call; a blocked write then fails and ends sendFrames.
        shutdownSocket();
        // The receiver is unregistered once; one the constructor failed to register raises
        // IllegalArgumentException, which is only logged.
        if (replyReceiver != null) {
            try {
                context.unregisterReceiver(replyReceiver);
            } catch (IllegalArgumentException e) {
                writeLog("reply receiver: " + e);
            }
            replyReceiver = null;
        }
    }

    @Override
    protected native void finalize() throws Throwable;
}
