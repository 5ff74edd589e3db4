/*
 * Queues log actions and sends each one as a hand-built HTTP POST over a single raw TCP socket to
 * the ip and port given to init. The first init starts two threads. The connection thread creates
 * the socket when it is null, or otherwise probes it with urgent data, every five minutes. The
 * sender thread writes the head of the queue and then removes it. The queue list also serves as
 * the lock around socket creation in the connection thread and around sendMsg, so a send never
 * runs during that connect. destroy lowers the flags, and both loops end at their next check.
 */
package com.base.uplog;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 功能：负责发送日志的Handler
 *
 */
public class UplogHandler {

    private static final String TAG = "UplogHandler";
    /**
     * Loop condition for both worker threads; destroy sets it false.
     */
    private boolean mRunning = true;
    /**
     * Ensures the two threads are started only once per instance.
     */
    private boolean mInited = false;
    /**
     * Replaced by the connection thread and read by the sender thread.
     */
    private volatile Socket mSocket = null;
    /**
     * Updated on every init call, so a later call changes the target used for the next connect and
     * for the Host header.
     */
    private String mIp = "";
    private int mPort = 0;

    private static UplogHandler mInstance = null;

    /**
     * FIFO of pending messages: sendAction appends, and sendMsg takes and removes index 0.
     */
    private List<UplogBean> mList = new CopyOnWriteArrayList<UplogBean>();

    private static final int TIME_SOCKET_CHECK_INTERNAL = 300000; // 每5分钟检测一次socket存活状态
    private static final int SO_TIMEOUT_DO_NOT_DISCONNECT = 0;

    private UplogHandler() {

    }

    /**
     * Lazily creates the instance; after destroy nulls it, the next call builds a fresh one with
     * mRunning true.
     */
    public static UplogHandler getIntance() {

        if (mInstance == null) {
            mInstance = new UplogHandler();
        }
        return mInstance;
    }

    /**
     * Only enqueues, so it can be called before init; the message waits until the sender thread
     * runs.
     */
    public void sendAction(String action, String content) {
        mList.add(new UplogBean(action, content));
    }

    /**
     * The address is always stored, but the threads start only on the first call for this
     * instance.
     */
    public void init(String ip, int port) {
        mIp = ip;
        mPort = port;
        if (!mInited) {
            mInited = true;
            startIM();
            startSend();
        }
    }

    /**
     * The threads are not interrupted; they stop after their current sleep, which can be up to
     * five minutes for the connection thread.
     */
    public void destroy() {
        mInited = false;
        mRunning = false;
        mInstance = null;
    }

    /**
     * 构建新的socket连接
     * 
     * @return 新连接是否成功
     */
    private synchronized boolean createSocket() {
        boolean ret = true;

        try {
            if (mSocket != null) {
                mSocket.close();
                mSocket = null;
            }

            LogUtil.debugLog(LogUtil.LEVEL.INFO, TAG, "mIp :" + mIp + " mPort:" + mPort, true);
            mSocket = new Socket(mIp, mPort);

            // Urgent data from the peer is placed inline in the normal input stream.
            mSocket.setOOBInline(true);
            mSocket.setKeepAlive(true);
            mSocket.setSoTimeout(SO_TIMEOUT_DO_NOT_DISCONNECT); // 设定为不超时
        } catch (Exception e) {
            LogUtil.debugLog(LogUtil.LEVEL.INFO, TAG, "IOException while createSocket:" + e.toString(), true);
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }
    
    /**
     * Swallows InterruptedException, so an interrupt only cuts the current wait short.
     */
    private void sleep(long millis){
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动IM
     */
    private void startIM() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Connects right away on the first pass. After that, a failed connect leaves
                // mSocket null and is retried five minutes later.
                while (mRunning) {
                    if (mSocket == null) {
                        // Holds the queue lock while connecting, so sendMsg blocks until the new
                        // socket is in place.
                        synchronized (mList) {
                            UplogHandler.this.createSocket();
                        }
                    } else {
                        checkConnectAlive(mSocket);
                    }
                    sleep(TIME_SOCKET_CHECK_INTERNAL);
                }
            }
        }).start();

        // 定时检查socket连接存活状态，每5分钟检测一次。除此以外，将使用SO_TIMEOUT_DO_NOT_DISCONNECT阻塞读取，防止超时的发生

    }

    private void checkConnectAlive(Socket socket) {
        try {
            LogUtil.debugLog(LogUtil.LEVEL.INFO, TAG, "checkConnectAlive", true);
            // Sends one urgent byte from the low 8 bits of 0xff; an IOException here is taken as a
            // dead connection and triggers a reconnect.
            socket.sendUrgentData(0xff);
        } catch (IOException e) {
            LogUtil.debugLog(LogUtil.LEVEL.INFO, TAG, "try to re connect", true);
            createSocket();
        }
    }

    /**
     * 发送消息
     */
    private void sendMsg() {
        synchronized (mList) {
            if (mList.size() > 0) {
                UplogBean bean = mList.get(0);
                if (bean != null) {
                    // E.g. action "/log" with content "a=1" gives "POST /log HTTP/1.1", then the
                    // fixed headers, "Content-Length: 3", "Host: ip:port", then the connection
                    // headers, a blank line and "a=1". Empty content drops both the length line
                    // and the body. The length counts bytes in the default charset, not
                    // characters.
                    String msg = HTTP_HEADER_POST + bean.getAction() + HTTP_HEADER_VERSION
                            + (TextUtils.isEmpty(bean.getContent()) ? "" : (HTTP_HEADER_LENGTH + bean.getContent().getBytes().length))
                            + HTTP_HEADER_HOST + mIp + ":" + mPort + HTTP_HEADER_BODY
                            + (TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());
                    // With no socket, the message stays at the head and is retried on the next
                    // pass.
                    if (mSocket == null) {
                        Log.w(TAG, "sendMsg, socket == null");
                    } else {
                        try {
                            OutputStream ots = mSocket.getOutputStream();
                            ots.write(msg.getBytes());
                            ots.flush();
                            mList.remove(0);
                            Log.i(TAG, "sendMsg success " + bean.getAction());
                        } catch (Exception e) {
                            // A failed write still drops the message, so it is not resent; the
                            // probe below may then open a new socket.
                            mList.remove(0);
                            Log.i(TAG, "sendMsg exception. e" + e.toString() + bean.getAction());
                            checkConnectAlive(mSocket);
                        }
                    }
                }
            }
        }
    }

    /**
     * 发送线程
     */
    private void startSend() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (mRunning) {
                    sendMsg();
                    // Paces sending at 1 s per message while a backlog exists, e.g. 10 queued
                    // messages take about 10 s. An empty queue is rechecked every 20 s. The sleep
                    // holds no lock, so the connect thread is not kept waiting.
                    if (mList.size() > 0) {
                        sleep(1000);
                    } else {
                        sleep(20000);
                    }
                }
            }
        }).start();
    }

    /*
     * HTTP 头部相关定义
     */
    private static final String HTTP_HEADER_POST = "POST ";
    /**
     * The pieces are joined in this order: POST, action, VERSION, optional LENGTH plus count, HOST
     * plus address, BODY, then content.
     */
    private static final String HTTP_HEADER_VERSION = " HTTP/1.1\r\n" + "Accept: image/gif, "
            + "image/x-xbitmap, image/jpeg, image/pjpeg, */*\r\n"
            + "User-Agent: Android\r\n"
            + "Content-Type: application/x-www-form-urlencoded";
    private static final String HTTP_HEADER_LENGTH = "\r\nContent-Length: ";
    private static final String HTTP_HEADER_HOST = "\r\nHost: ";
    /**
     * Ends with the blank line that separates the headers from the body.
     */
    private static final String HTTP_HEADER_BODY =
            "\r\nConnection: Keep-Alive" + "\r\nCache-Control: no-cache" + "\r\n\r\n";

    /**
     * 接收消息
     */
    private void startReceive() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                byte[] lineHead = "\r\n\r\n".getBytes();
                byte[] byteBuff = new byte[100 * 1024];

                while (mRunning) {
                    try {
                        InputStream ins = null;
                        try {
                            ins = mSocket.getInputStream();
                        } catch (Exception e) {
                            sleep(100);
                            continue;
                        }

                        if (ins.available() == 0) {
                            sleep(10);
                            continue;
                        }
                        int statusCode = 0, sessionId = 0, headLength = 0, contentLength = 0;
                        int usedPos = 0;
                        int readLength = -1;
                        do {
                            readLength = ins.read(byteBuff, usedPos, 1024);
                            if (-1 == readLength || !mRunning) {
                                break;
                            }
                            usedPos += readLength;
                            // 头部解析完或一条消息处理完后，继续检查缓冲区中剩余的数据
                            boolean checkNext;
                            do {
                                checkNext = false;
                                if (headLength == 0) {
                                    for (int i = 0; i < usedPos; i++) {
                                        if (byteBuff[i] == lineHead[0] && i + 3 < usedPos && byteBuff[i + 1] == lineHead[1]
                                                && byteBuff[i + 2] == lineHead[2] && byteBuff[i + 3] == lineHead[3]) {
                                            headLength = i + 3 + 1;
                                            String head = new String(byteBuff, 0, headLength - 2);
                                            Log.i("UplogHandler", head);
                                            String[] heads = head.split("\r\n");
                                            if (heads != null && heads.length > 0) {
                                                // 获取status code
                                                for (int j = 0; j < heads.length; j++) {
                                                    if (heads[j].startsWith("HTTP")) {
                                                        statusCode = Integer.parseInt(heads[j].split(" ")[1]);
                                                        break;
                                                    }
                                                }

                                                // 获取消息长度
                                                for (int j = 0; j < heads.length; j++) {
                                                    if (heads[j].contains("Content-Length")) {
                                                        contentLength = Integer.parseInt(heads[j].split(": ")[1]);
                                                        checkNext = true;
                                                        break;
                                                    }
                                                }

                                                // 获取sessionId
                                                sessionId = 0;
                                                for (int j = 0; j < heads.length; j++) {
                                                    if (heads[j].contains("SessionId")) {
                                                        sessionId = Integer.parseInt(heads[j].split(": ")[1]);
                                                        break;
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }

                                } else if (usedPos >= (headLength + contentLength)) {
                                    String msg = "";
                                    if (contentLength > 0) {
                                        msg = new String(byteBuff, headLength, contentLength);
                                    }

                                    Log.i(TAG, "statusCode = " + statusCode + ", sessionId = " + sessionId + ", msg = " + msg);

                                    usedPos = usedPos - headLength - contentLength;
                                    if (usedPos > 0) {
                                        checkNext = true;
                                        System.arraycopy(byteBuff, headLength + contentLength, byteBuff, 0, usedPos);
                                    }

                                    headLength = 0;
                                    contentLength = 0;
                                    statusCode = 0;
                                }
                            } while (checkNext);
                        } while (true);
                    } catch (Exception e) {
                        Log.i(TAG, "receiver e " + e.toString());
                    }
                }
            }
        }).start();
    }
}
