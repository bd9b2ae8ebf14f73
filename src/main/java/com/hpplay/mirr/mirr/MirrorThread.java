package com.hpplay.mirr.mirr;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.view.Surface;

import com.ali.fixHelper;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.device.Broadcaster;
import com.hpplay.device.LeLinkLog;
import com.hpplay.mirr.config.MirrorSettings;
import com.hpplay.mirr.session.MirrorSession;
import com.hpplay.screenread.screenread;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;

/**
 * Lint NewApi checks are off for the whole class. Calls above API 16 need runtime guards like the
 * KITKAT check in the constructor.
 */
@SuppressLint({"NewApi"})
@TargetApi(16)
public class MirrorThread extends Thread {
    private static final String TAG = "ScreenCast";
    private static boolean assertionsOff = false;

    static {
        fixHelper.fixfunc(new int[]{526, 527, 528, 529, 530, 531, 532, 533, 534, 535, 536, 537, 538, 539, 540, 541, 542,
                543, 544, 545, 546});
        // Set once at class load. It is true when assertions are disabled for this class.
        assertionsOff = !MirrorThread.class.desiredAssertionStatus();
    }

    private String mediaName = "";
    private String deviceName = "";
    private String encoderName = "";
    private String hostName = "";
    private int deviceWidth;
    private int deviceHeight;
    // These defaults survive only when deviceInfo is null. The constructor always overwrites
    // videoWidth and videoHeight, and with a null deviceInfo they become 0.
    private int refreshRate = 60;
    private int videoWidth = 720;
    private int videoHeight = 1280;
    private int sourceWidth;
    private int sourceHeight;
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
    // Outer run flag. SenderThread declares its own field with the same name.
    private AtomicBoolean running = new AtomicBoolean(false);
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private byte[] cipherKey;
    private Socket socket = null;
    private Context context;
    private boolean ready = false;
    private String sessionToken = "";
    private String sessionSecret = "";
    private ByteBuffer frameBuffer;
    private boolean sendingFrames = false;
    private boolean stopped = false;
    private boolean restarted = false;
    private screenread screenReader = screenread.getInstance();
    private MirrorSettings sender;
    private VirtualDisplayThread virtualDisplayThread;
    private DisplayThread displayThread;
    private CastDeviceInfo deviceInfo;
    protected BroadcastReceiver replyReceiver = null;
    @SuppressLint("HandlerLeak")
    private Handler handler = new MirrorHandler(this);
    private ParcelFileDescriptor pipeDescriptor;
    private SenderThread senderThread;

    public MirrorThread(int bitRate, int density, Context context, CastDeviceInfo deviceInfo, int sourceWidth, int sourceHeight) {
        super("ScreenCast");
        this.deviceInfo = deviceInfo;
        // With a null deviceInfo, deviceWidth and deviceHeight stay 0 and refreshRate stays 60.
        if (this.deviceInfo != null) {
            this.deviceWidth = this.deviceInfo.getWidth();
            this.deviceHeight = this.deviceInfo.getHeight();
            // The cast drops any fraction, e.g. 59.94 becomes 59.
            this.refreshRate = (int) this.deviceInfo.getRefreshRate();
        }
        this.context = context;
        this.bitRate = bitRate;
        this.density = density;
        // Length prefix is 4 bytes big-endian, e.g. 1000 becomes 00 00 03 E8. The 128-byte header
        // below is little-endian, so keep the two orders apart.
        lengthBuffer = ByteBuffer.allocateDirect(4).order(ByteOrder.BIG_ENDIAN);
        headerBuffer = ByteBuffer.allocateDirect(128).order(ByteOrder.LITTLE_ENDIAN);
        ready = false;
        videoWidth = deviceWidth;
        videoHeight = deviceHeight;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        // Copied once here, so later changes to Broadcaster's session fields are not seen by this
        // instance.
        sessionToken = Broadcaster.sessionToken;
        sessionSecret = Broadcaster.sessionSecret;
        LeLinkLog.logInfo(TAG, sourceWidth + "x" + sourceHeight + "*" + density + "@" + bitRate);
        // displayManager stays null in legacy mode or below KITKAT. Any use of it must handle
        // null.
        if (!Broadcaster.isLegacyMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        }
        // If registerReceiver throws, the error is only printed and construction still completes.
        // replyReceiver is then non-null but unregistered.
        replyReceiver = new ScreenCodeReceiver(this);
        try {
            IntentFilter filter = new IntentFilter();
            // Must match the action of the sending broadcast exactly, or onReceive never fires.
            filter.addAction("com.hpplaysdk.happycast.replyscreencode");
            context.registerReceiver(replyReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public native void startCapture();

    public native void stopCapture();

    @Override
    public native void run();

    // The system calls onStop when the MediaProjection ends.
    private class ProjectionCallback extends MediaProjection.Callback {
        static {
            fixHelper.fixfunc(new int[]{587, 1});
        }

        @Override
        public native void onStop();
    }

    // Owns the VirtualDisplay together with its projection callback.
    public class DisplayThread extends Thread {
        private MirrorThread.ProjectionCallback projectionCallback;
        private VirtualDisplay virtualDisplay;

        static {
            fixHelper.fixfunc(new int[]{599, 600, 601});
        }

        public native void startDisplay();

        public native void releaseDisplay();

        @Override
        public native void run();
    }

    // Every parameter is final and fixed at construction.
    private final class VirtualDisplayThread extends Thread {
        private final int width;
        private final int height;
        private final int bitRate;
        private final int displayId;
        private final int densityDpi;
        /**
         * Volatile, so a write from stopDisplay on another thread is visible to run without
         * locking.
         */
        private volatile boolean stopped;

        static {
            fixHelper.fixfunc(new int[]{622, 623});
        }

        public native void stopDisplay();

        @Override
        @SuppressLint("HandlerLeak")
        public native void run();

        public VirtualDisplayThread(int displayId, int width, int height, int bitRate, int densityDpi) {
            LeLinkLog.logError(TAG, "~~~~~~VirtualDisplayKKThread~~~~~~~");
            this.width = width;
            this.height = height;
            this.bitRate = bitRate;
            this.displayId = displayId;
            this.densityDpi = densityDpi;
            // Redundant with the field default, but it makes the start state explicit.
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

    // Its running field shadows MirrorThread.running, so inside this class the name means this
    // field.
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

        /**
         * running is not set here, so it starts false.
         */
        public SenderThread(int frameWidth, int frameHeight, int frameRate) {
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
            this.frameRate = frameRate;
        }
    }

    public native void setKeys(byte[] cipherKey, byte[] data);

    @SuppressLint("SimpleDateFormat")
    private native void writeLog(String message);

    private native void sendFrames() throws IOException;

    private native MirrorSession openConnection(String hostName);

    private native void connectHost(String hostName);

    private native int encrypt(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset);

    private native void prepareInput();

    private native void prepareEncoder();

    private native void stopEncoder();

    private native MirrorSession getSession();

    private native void handleReply(String reply);

    private native void drainCodec(MediaCodec codec, boolean endOfStream, int timeout);

    private native void setupDisplay();

    private native void resetState();

    private native void configureCodec();

    private native void waitUntil(long time);

    private native void shutdown();

    // Runs only when the object is collected, with no timing guarantee. Nothing here should depend
    // on it for prompt release.
    @Override
    protected native void finalize() throws Throwable;
}
