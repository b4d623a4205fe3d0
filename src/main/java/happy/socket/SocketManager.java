/*
 * Runs one TCP connection and turns its traffic into EventBus events. connectServer opens the
 * socket on the single send thread and starts receiveLoop on the receive thread. receiveLoop reads
 * a fixed-size header, grows the buffer to the length that header declares, and hands each
 * complete frame to handleReceivedPacket, which routes it by command id to one of three handlers.
 * Outgoing events go through dispatchEvent, which encodes them and queues the bytes on that same
 * send thread, so writes leave in order after the connect task. Connection failures are posted as
 * BaseIntEvent(201, -1).
 */
package happy.socket;

import android.annotation.SuppressLint;
import android.os.Build;

import happy.application.AppStatus;
import happy.entity.RoomConfig;
import happy.entity.UserInformation;
import happy.event.BaseEvent;
import happy.event.BaseIntEvent;
import happy.event.ExtendedEvent;
import happy.util.AppConfigManager;
import happy.util.Logger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SocketManager {

  private static final String TAG = "h";
  private InputStream inputStream;
  private OutputStream outputStream;
  private Socket socket;

  /**
   * Volatile because closeSocket clears it from another thread while receiveLoop polls it to know
   * when to stop.
   */
  private volatile boolean isReceiving;
  /**
   * Holds the frame being assembled across reads. It is set to null after each frame is dispatched
   * or dropped, so the next pass starts with a fresh header-sized buffer.
   */
  private PacketBuffer receiveBuffer;
  private PacketBuffer lastPacketBuffer;
  private Timer timer;
  private SocketMessageHandler router = new SocketMessageHandler();
  private RoomMessageHandler protocolHandler = RoomMessageHandler.getInstance();

  /**
   * Static, so shared by every instance. dispatchEvent clears both flags when a login packet goes
   * out, and within this class only the login timeout check sets loginTimedOut to true.
   */
  public static volatile boolean isRunning = false;
  public static volatile boolean loginTimedOut = false;

  /**
   * The login event that the running timeout check belongs to. It is compared by reference, so a
   * check started for an older login does not report a timeout after a newer login was sent.
   */
  private BaseIntEvent pendingEvent;
  private boolean loginRetrying;
  private int retryCount;
  private Disposable loginCheckDisposable;
  private boolean timerRunning = false;

  private Runnable receiveRunnable = new Runnable() {
    @Override
    public void run() {
      receiveLoop();
    }
  };

  Runnable sendRunnable = new Runnable() {
    byte[] data;

    @Override
    public void run() {
      sendBytes(data);
    }
  };

  Runnable heartbeatRunnable = new Runnable() {
    @Override
    public void run() {
      sendHeartbeat();
    }
  };

  JSONObject connectionInfo = null;

  private ExecutorService sendExecutor;
  private ExecutorService receiveExecutor;
  private ScheduledExecutorService scheduledExecutor;

  /**
   * Takes a local copy of outputStream first, so closeSocket setting the field to null between the
   * check and the write cannot lead to a null dereference. A null data array is ignored without
   * any event.
   */
  private void sendBytes(byte[] data) {
    try {
      OutputStream stream = outputStream;
      if (stream == null) return;
      synchronized (stream) {
        if (data != null) {
          if (socket.isConnected()) {
            stream.write(data, 0, data.length);
            stream.flush();
            Logger.error(TAG, "发包  " + data.length);
          } else {
            BaseIntEvent errorEvent = new BaseIntEvent(201, -1);
            EventBus.getDefault().post(errorEvent);
          }
        }
      }
    } catch (Exception e) {
      Logger.error(TAG, "send 发送消息出现异常" + e.getMessage());
      Logger.logException(e);
      BaseIntEvent errorEvent = new BaseIntEvent(201, -1);
      EventBus.getDefault().post(errorEvent);
    }
  }

  /**
   * Records the bytes in lastSentBytes and queues the write on the single send thread, so packets
   * go out in the order this method is called.
   */
  private void sendPacketAsync(byte[] data) {
    lastSentBytes = data;
    sendExecutor.execute(() -> sendBytesOnWorker(data));
  }

  private void stopLoginTimer() {
    if (timer != null) {
      if (timerRunning) {
        timer.cancel();
      }
      timer = null;
    }
    timerRunning = false;
  }

  /**
   * Handlers get lastPacketBuffer, a copy made here, instead of the array receiveLoop filled. Ids
   * 0x00010247, 0x00010245 and those strictly between 0x00F00000 and 0x00FFFFFF go to the router.
   * Ids from 0x000F0000 through 0x000FFFFF, and 0x02110332, are re-read as a HeaderNewPacket for
   * RoomMessageParser. Everything else goes to RoomMessageHandler. For example, 0x00F00001 reaches
   * the router, while 0x00F00000 itself falls through to RoomMessageHandler.
   */
  private void handleReceivedPacket(PacketBuffer packet) {
    if (packet == null) return;
    timerRunning = false;
    lastPacketBuffer = new PacketBuffer(packet);
    StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
    header.fromBytes(lastPacketBuffer.data);

    if (header.commandId == 0x00005555) {
      Logger.info(TAG, "work 心跳返回包");
      return;
    }

    Logger.debug(TAG, "收到包的协议号= " + Integer.toHexString(header.commandId));

    int protocolId = header.commandId;
    if (
      protocolId == 0x00010247 ||
      protocolId == 0x00010245 ||
      (protocolId > 0x00F00000 && protocolId < 0x00FFFFFF)
    ) {
      router.dispatchPacket(lastPacketBuffer, protocolId);
    } else if (
      (protocolId >= 0x000F0000 && protocolId <= 0x000FFFFF) ||
      protocolId == 0x02110332
    ) {
      StructCodec.HeaderNewPacket newHeader = new StructCodec.HeaderNewPacket();
      newHeader.fromBytes(lastPacketBuffer.data);
      RoomMessageParser.getInstance().dispatchPacket(newHeader, lastPacketBuffer);
    } else {
      protocolHandler.dispatchEvent(header, lastPacketBuffer);
    }
  }

  /**
   * Does nothing while an earlier check is still active or once login is already handled. The
   * emitter polls on an io thread: retryCount goes from 0 to 1 at 5 s, to 2 at 10 s and to 3 at 15
   * s. At 20 s, with retryCount at 3, loginRetrying becomes false and the loop ends. The result is
   * handled on the main thread.
   */
  @SuppressLint("CheckResult")
  private void startLoginTimeoutCheck(BaseIntEvent event) {
    Logger.error("超时", "checkAutoLoginBack: 调用了-------------------------");
    if (loginCheckDisposable == null || loginCheckDisposable.isDisposed()) {
      if (MainSocketCenter.getInstance().isLoginHandled()) {
        return;
      }
      final long startTime = System.currentTimeMillis();
      loginRetrying = true;
      // doOnSubscribe below resets loginRetrying and retryCount before the emitter body runs, so
      // each check starts from zero retries, with time counted from startTime taken above.
      loginCheckDisposable = Observable
        .<Boolean>create(
          emitter -> {
            Logger.error(
              TAG,
              "checkAutoLoginBack: 登录超时等待检测"
            );
            // Busy-waits until login is handled or the retries run out
            while (
              !emitter.isDisposed() &&
              !MainSocketCenter.getInstance().isLoginHandled() &&
              loginRetrying
            ) {
              if (
                (System.currentTimeMillis() - startTime) >=
                ((retryCount + 1) * 5000L)
              ) {
                Logger.error(
                  "超时",
                  ("checkAutoLoginBack: 等待登录超过5秒" + emitter.hashCode())
                );
                if (retryCount < 3) {
                  Logger.error(
                    "超时",
                    ("checkAutoLoginBack: 尝试登录次数" + retryCount)
                  );
                  retryCount++;
                } else {
                  loginRetrying = false;
                  Logger.error("超时", "checkAutoLoginBack: 登录超时");
                }
              }
            }

            // Emits false when the loop ended because the retry limit was reached.
            emitter.onNext(
              MainSocketCenter.getInstance().isLoginHandled()
            );

            emitter.onComplete();
          }
        )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(
          disposable -> {
            //订阅时重置状态
            loginRetrying = true; // 重置标志
            retryCount = 0; // 重置重试次数
          }
        )
        .doOnDispose(
          () -> Logger.error("超时", "checkAutoLoginBack: doOnDispose")
        )
        .subscribe(
          loginHandled -> {
            Logger.error(
              "超时",
              "checkAutoLoginBack: 准备发出回调" + loginHandled
            );
            // Nulls the disposable first, so a later startLoginTimeoutCheck can start a new check.
            cancelLoginCheck();
            if (loginHandled == false) {
              // Reports a timeout only if no newer login event has replaced pendingEvent. After a
              // timeout pendingEvent is cleared; after a successful login it is left in place.
              if (pendingEvent == event) {
                Logger.error(
                  "超时",
                  "checkAutoLoginBack: 真正发出回调" + loginHandled
                );
                loginTimedOut = true;
                AppConfigManager
                  .getInstances()
                  .getLoginOutTime()
                  .postValue(true);
              }
              pendingEvent = null;
            }
          }
        );
    }
  }

  /**
   * Copies source into target at startIndex and cuts the copy to fit: a 20-byte source into a
   * 16-byte target at index 4 copies only 12 bytes. A null target, or a startIndex past its end,
   * only logs and copies nothing.
   */
  private void copyBytes(byte[] source, byte[] target, int startIndex) {
    int length = source.length;
    if (target == null || startIndex > target.length) {
      Logger.error(TAG, "拷贝数组时，传参有误");
      return;
    }
    if (target.length - startIndex < length) {
      Logger.error(TAG, "拷贝数组被截位了");
      length = target.length - startIndex;
    }
    System.arraycopy(source, 0, target, startIndex, length);
  }

  /**
   * Builds a header-only packet whose declared length equals the header size, stamped with the
   * current epoch seconds cast to int. It goes through the normal send queue, and incoming packets
   * with command 0x00005555 are dropped in handleReceivedPacket.
   */
  private void sendHeartbeat() {
    Logger.info(TAG, "发送心跳包");
    final int HEADER_LEN = StructCodec.HeaderPacket.SIZE;
    Calendar calendar = Calendar.getInstance();
    StructCodec.HeaderPacket packet = new StructCodec.HeaderPacket();
    packet.messageLength = HEADER_LEN;
    packet.commandId = 0x11111111;
    packet.time = (int) (calendar.getTimeInMillis() / 1000);
    packet.serialNumber = 1;
    byte[] buffer = new byte[HEADER_LEN];
    copyBytes(packet.toBytes(), buffer, 0);
    sendPacketAsync(buffer);
  }

  public SocketManager() {
    sendExecutor = Executors.newSingleThreadExecutor();
    receiveExecutor = Executors.newSingleThreadExecutor();
    scheduledExecutor = Executors.newScheduledThreadPool(1);
  }

  private void sendBytesOnWorker(byte[] data) {
    sendBytes(data);
  }

  byte[] lastSentBytes;

  /**
   * Each pass first fills a header-sized buffer. If the header declares a longer frame, the loop
   * swaps in a buffer of exactly that length, already holding the header bytes, and keeps reading
   * into it. For a declared length of 100, the next pass reads until 100 bytes are present; that
   * count no longer equals the header size, so the frame goes to handleReceivedPacket. Lengths
   * below the header size drop the header, and lengths of 10 MiB or more end the loop with an
   * error event.
   */
  private void receiveLoop() {
    while (isReceiving) {
      try {
        // Waits in 10 ms steps until the connect task assigns the stream, because startReceiving
        // is queued before the connection completes.
        if (inputStream == null) {
          Thread.sleep(10);
          continue;
        }
      } catch (Exception e) {
      }

      try {
        if (receiveBuffer == null) {
          receiveBuffer = new PacketBuffer(StructCodec.HeaderPacket.SIZE);
        }
        while (true) {
          if (
            inputStream != null &&
            (receiveBuffer.getCapacity() - receiveBuffer.getRemaining()) > 0
          ) {
            if (!isReceiving) {
              return;
            }
            int bytesRead = inputStream.read(
              receiveBuffer.data,
              receiveBuffer.end,
              receiveBuffer.getCapacity() - receiveBuffer.getRemaining()
            );
            if (bytesRead > 0) {
              receiveBuffer.setRange(
                0,
                receiveBuffer.getRemaining() + bytesRead
              );
            } else {
              Logger.error(
                TAG,
                "mReceiveRunnable nReadBytes：" +
                bytesRead +
                " " +
                isConnected()
              );
              // A negative count means the stream has ended. Only that case or a lost connection
              // posts the error event, but in every case the loop returns, so reading stops until
              // startReceiving runs again.
              if (bytesRead < 0 || !isConnected()) {
                BaseIntEvent errorEvent = new BaseIntEvent(201, -1);
                EventBus.getDefault().post(errorEvent);
              }
              return;
            }
          } else {
            break;
          }
        }

        if (receiveBuffer == null) {
          continue;
        }
        if (receiveBuffer.getRemaining() == StructCodec.HeaderPacket.SIZE) {
          StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
          header.fromBytes(receiveBuffer.data);

          if (header.messageLength < StructCodec.HeaderPacket.SIZE) {
            receiveBuffer = null;
          } else if (header.messageLength == StructCodec.HeaderPacket.SIZE) {
            handleReceivedPacket(receiveBuffer);
            receiveBuffer = null;
          } else if (header.messageLength < 10485760) {
            PacketBuffer newBuffer = new PacketBuffer(
              header.messageLength
            );
            System.arraycopy(
              receiveBuffer.copyRange(),
              0,
              newBuffer.data,
              0,
              receiveBuffer.getRemaining()
            );
            newBuffer.setRange(0, receiveBuffer.getRemaining());
            receiveBuffer = newBuffer;
          } else {
            Logger.error(
              TAG,
              "数据包太大了 mReceiveRunnable header.nMessageLength：" +
              header.messageLength
            );
            BaseIntEvent errorEvent = new BaseIntEvent(201, -1);
            EventBus.getDefault().post(errorEvent);
            return;
          }
        } else {
          handleReceivedPacket(receiveBuffer);
          receiveBuffer = null;
        }
      } catch (Exception exception) {
        // Read timeouts from the 3000 ms SoTimeout also land here and keep the bytes read so far;
        // other failures reset receiveBuffer, so the next pass starts with a fresh header.
        if (isReceiving && !isConnected()) {
          BaseIntEvent errorEvent = new BaseIntEvent(201, -1);
          EventBus.getDefault().post(errorEvent);
        }
        if (!(exception instanceof SocketTimeoutException)) {
          receiveBuffer = null;
        }
      }
    }
  }

  /**
   * When no check is active this only clears the field; nulling it lets startLoginTimeoutCheck
   * start a new check.
   */
  public void cancelLoginCheck() {
    if (loginCheckDisposable != null && !loginCheckDisposable.isDisposed()) {
      loginCheckDisposable.dispose();
    }
    loginCheckDisposable = null;
  }

  /**
   * Login events (0x00010246), and ids strictly between 0x00F00000 and 0x00FFFFFF, are encoded by
   * the router; all others by RoomMessageHandler. A null encoding sends nothing and, for a login
   * event, starts no timeout check.
   */
  public void dispatchEvent(BaseIntEvent event) {
    byte[] data;
    if (
      event.subType == 0x00010246 ||
      (event.subType > 0x00F00000 && event.subType < 0x00FFFFFF)
    ) {
      data = router.encodeEvent(event);
    } else {
      data = protocolHandler.buildPacketForEvent(event);
    }

    if (data != null) {
      sendPacketAsync(data);

      // The previous check is cancelled before the new one starts, because startLoginTimeoutCheck
      // does nothing while a check is active.
      if (event.subType == 0x00010246) {
        isRunning = false;
        loginTimedOut = false;
        if (event instanceof ExtendedEvent) {
          ExtendedEvent extendedEvent = (ExtendedEvent) event;
          String sessionId = (String) extendedEvent.data[1];
          MainSocketCenter.getInstance().setSessionId(sessionId);
        }
        pendingEvent = event;
        cancelLoginCheck();
        startLoginTimeoutCheck(event);
      }
    }
  }

  /**
   * Acts only when ints[1] equals the current user's id. It needs ints[0] as the chat id and at
   * least five data entries, for appName, dns, dnsip, cip and port. Any failure while building,
   * such as a missing entry, is logged and nothing is posted.
   */
  public void reportConnectionInfo(BaseIntEvent event) {
    if (
      event.ints != null &&
      event.ints.length > 1 &&
      event.ints[1] == UserInformation.getInstance().getUserId()
    ) {
      connectionInfo = new JSONObject();

      try {
        connectionInfo.put("mainIp", AppStatus.mainIp);
        connectionInfo.put("firstVideoIp", AppStatus.firstVideoIp);
        connectionInfo.put("curVideoIp", AppStatus.curVideoIp);
        connectionInfo.put("rate", 0);
        connectionInfo.put("roomID", "" + RoomConfig.roomID);
        connectionInfo.put(
          "roomIp",
          RoomConfig.m_sIP + ":" + RoomConfig.m_nPort
        );
        connectionInfo.put("VideoPort", RoomConfig.Videoport);
        connectionInfo.put("resolution", "540*960");
        JSONObject appInfo = new JSONObject();
        appInfo.put("appName", event.data[0]);
        appInfo.put("appBuildVersion", AppStatus.versionName);
        appInfo.put("appVersion", AppStatus.versionName);
        appInfo.put("pVer", android.os.Build.VERSION.RELEASE);
        appInfo.put("pModel", android.os.Build.MODEL);
        appInfo.put("pName", Build.BRAND);
        appInfo.put("ptype", "Android");
        connectionInfo.put("appInfo", appInfo);
        connectionInfo.put("dns", event.data[1]);
        connectionInfo.put("dnsip", event.data[2]);
        connectionInfo.put("cip", event.data[3]);
        connectionInfo.put("port", event.data[4]);

        int chatID = event.ints[0];
        int userID = UserInformation.getInstance().getUserId();
        BaseEvent e = new BaseIntEvent(
          100,
          0x02110268
        );
        e.setInts(chatID, userID, 1);
        e.setData(connectionInfo.toString());
        EventBus.getDefault().post(e);
      } catch (Exception e) {
        Logger.logException(e);
      }
    }
  }

  /**
   * The first heartbeat fires after 30 s, then every 30 s. The executor is recreated if
   * closeSocket shut it down, and each call adds its own repeating task.
   */
  public void startHeartbeat() {
    if (scheduledExecutor == null) {
      scheduledExecutor = Executors.newScheduledThreadPool(1);
    }
    scheduledExecutor.scheduleAtFixedRate(
      heartbeatRunnable,
      30,
      30,
      TimeUnit.SECONDS
    );
  }

  /**
   * isReceiving is set before the task is queued, so receiveLoop does not exit on its first check.
   * After release the executor is null and nothing is queued.
   */
  public void startReceiving() {
    isReceiving = true;
    if (receiveExecutor != null) {
      receiveExecutor.execute(receiveRunnable);
    }
  }

  /**
   * Clearing isReceiving first lets receiveLoop stop, and closing the streams ends any read it is
   * blocked in. Nulling socket lets connectServer open a new connection. The send and receive
   * executors stay alive, while the heartbeat executor is shut down until startHeartbeat recreates
   * it.
   */
  public void closeSocket() {
    Logger.info(TAG, "closeSocket");
    try {
      isReceiving = false;
      if (inputStream != null) {
        inputStream.close();
        inputStream = null;
      }
      if (outputStream != null) {
        outputStream.close();
        outputStream = null;
      }
      if (socket != null) {
        socket.close();
        socket = null;
      }
      if (scheduledExecutor != null) {
        scheduledExecutor.shutdown();
        scheduledExecutor = null;
      }
      stopLoginTimer();
    } catch (Exception e) {
      Logger.logException(e);
    }
  }

  /**
   * After this both executors are null, so this instance can no longer connect or send.
   */
  public void release() {
    Logger.info(TAG, "closeSocket");
    try {
      closeSocket();

      if (receiveExecutor != null) {
        receiveExecutor.shutdown();
        receiveExecutor = null;
      }
      if (sendExecutor != null) {
        sendExecutor.shutdown();
        sendExecutor = null;
      }
    } catch (Exception e) {
      Logger.logException(e);
    }
  }

  /**
   * Returns at once while any socket object exists, so each instance holds one connection until
   * closeSocket. isSocketOpen turns true here, but isConnected turns true only after the queued
   * connect succeeds. The worker posts BaseIntEvent(201) with subType 1 on success or -1 on
   * failure, using a 5 s connect timeout and a 3 s read timeout.
   */
  public void connectServer(final String host, final int port) {
    if (socket != null) return;
    Logger.error(TAG, " connectServer 开始");
    socket = new Socket();
    sendExecutor.execute(
      new Runnable() {
        @Override
        public void run() {
          BaseEvent event = new BaseIntEvent(201);
          event.subType = 1;

          try {
            if (receiveBuffer != null) {
              receiveBuffer = null;
            }

            Logger.info(
              TAG,
              ("connectServer：sServer, nPort==" + host + " : " + port)
            );

            InetSocketAddress socketAddress = new InetSocketAddress(
              host,
              port
            );
            socket.connect(socketAddress, 5000);
            socket.setKeepAlive(true);
            socket.setSoTimeout(3000);
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();

            Logger.info(TAG, "连接成功");
          } catch (SocketTimeoutException e) {
            Logger.logException(e);
            event.subType = -1;
          } catch (Exception e) {
            Logger.logException(e);
            event.subType = -1;
          }

          EventBus.getDefault().post(event);
        }
      }
    );
    startReceiving();
  }

  /**
   * Reports a completed connect, whereas isSocketOpen only reports that connectServer created a
   * socket that closeSocket has not yet cleared.
   */
  public boolean isConnected() {
    return socket != null && socket.isConnected();
  }

  public boolean isSocketOpen() {
    return socket != null;
  }
}
