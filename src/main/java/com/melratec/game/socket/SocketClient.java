package com.melratec.game.socket;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melratec.game.main.data.GameAPI;
import com.melratec.game.utils.GameInfoProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The game server's socket. Each line on the wire is one JSON object {"type":"..","data":".."};
 * data is a string. On connect the client says hello (type 0, data {"uid","token"}), then sends a
 * heartbeat (type 1) every 30 seconds. A lost connection is retried after 5 seconds until
 * cancelReconnect; closing sends type -1 with the reason. Every other message goes to the active
 * listeners that take its type, on the main thread.
 */
public class SocketClient {

    public static final int STATE_CLOSED = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    public static final String TYPE_HELLO = "0";
    public static final String TYPE_HEARTBEAT = "1";
    public static final String TYPE_CLOSE = "-1";
    /**
     * Match request: data {"gameid":int,"uid":".."}. The server answers with TYPE_MATCH_RESULT,
     * data a BattleInfo JSON {"gameid","room_id","p1","p2"} with p2 the opponent.
     */
    public static final String TYPE_MATCH_REQUEST = "100";
    public static final String TYPE_MATCH_RESULT = "101";

    static final long HEARTBEAT_INTERVAL_MS = 30 * 1000;
    static final long RECONNECT_DELAY_MS = 5 * 1000;
    static final int CONNECT_TIMEOUT_MS = 10 * 1000;

    /**
     * One background thread for every client's writes, heartbeats and reconnects, so writes keep
     * their order and never run on the main thread.
     */
    private static final ScheduledExecutorService WORKER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "socket-worker");
            t.setDaemon(true);
            return t;
        }
    });

    public volatile int state = STATE_IDLE;
    public volatile Heartbeat heartbeat;
    public volatile Connection connection;

    private final CopyOnWriteArrayList<SocketListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScheduledFuture<?> reconnectFuture;
    private boolean reconnectCancelled;

    public void addListener(SocketListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(SocketListener listener) {
        listeners.remove(listener);
    }

    /**
     * Does nothing while connecting or connected.
     */
    public synchronized void connect() {
        if (state == STATE_CONNECTING || state == STATE_CONNECTED) {
            return;
        }
        state = STATE_CONNECTING;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, "socket-reader");
        reader.setDaemon(true);
        reader.start();
    }

    public synchronized void cancelReconnect() {
        reconnectCancelled = true;
        if (reconnectFuture != null) {
            reconnectFuture.cancel(false);
            reconnectFuture = null;
        }
    }

    public synchronized void setState(int state) {
        this.state = state;
    }

    public boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    /**
     * Queues the message; false when there is no connection to send it on.
     */
    public boolean send(String data, String type) {
        Connection conn = connection;
        if (!isConnected() || conn == null) {
            return false;
        }
        conn.send(data, type);
        return true;
    }

    /**
     * The setting GameAPI.KEY_SOCKET_ADDRESS, read at each connect, else GameAPI.SECONDARY_URL.
     */
    static InetSocketAddress getServerAddress() {
        String address = System.getProperty(GameAPI.KEY_SOCKET_ADDRESS, GameAPI.SECONDARY_URL);
        int colon = address.lastIndexOf(':');
        return new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
    }

    private void readLoop() {
        Connection conn;
        try {
            Socket socket = new Socket();
            socket.connect(getServerAddress(), CONNECT_TIMEOUT_MS);
            conn = new Connection(socket);
        } catch (IOException | RuntimeException e) {
            onDisconnected(null);
            return;
        }
        synchronized (this) {
            if (state == STATE_CLOSED) {
                conn.closeSocket();
                return;
            }
            // the hello is queued first, so it goes out before anything sent once connected
            JsonObject hello = new JsonObject();
            hello.addProperty("uid", GameInfoProvider.getInstance().getUserId());
            hello.addProperty("token", GameInfoProvider.getInstance().getSessionKey());
            conn.send(hello.toString(), TYPE_HELLO);
            connection = conn;
            state = STATE_CONNECTED;
            heartbeat = new Heartbeat(conn);
        }
        try {
            String line;
            while ((line = conn.reader.readLine()) != null) {
                onLine(line);
            }
        } catch (IOException e) {
            // the connection is gone; handled below
        }
        onDisconnected(conn);
    }

    /**
     * The stopped heartbeat and the closed connection stay in their fields, so a caller that
     * checked them for null can still use them.
     */
    private synchronized void onDisconnected(Connection conn) {
        if (conn != null && conn != connection) {
            return;
        }
        if (heartbeat != null) {
            heartbeat.task.stop();
        }
        if (conn != null) {
            conn.closeSocket();
        }
        if (state == STATE_CLOSED) {
            return;
        }
        state = STATE_IDLE;
        if (!reconnectCancelled) {
            reconnectFuture = WORKER.schedule(new Runnable() {
                @Override
                public void run() {
                    connect();
                }
            }, RECONNECT_DELAY_MS, TimeUnit.MILLISECONDS);
        }
    }

    private void onLine(String line) {
        final String type;
        final String data;
        try {
            JsonObject message = JsonParser.parseString(line).getAsJsonObject();
            type = getString(message, "type");
            data = getString(message, "data");
        } catch (RuntimeException e) {
            return;
        }
        if (TYPE_HEARTBEAT.equals(type)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SocketListener listener : listeners) {
                    if (listener.isActive() && takesType(listener.getMessageTypes(), type)) {
                        listener.onMessage(data, type);
                    }
                }
            }
        });
    }

    private static String getString(JsonObject message, String key) {
        JsonElement value = message.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static boolean takesType(int[] types, String type) {
        if (types == null || types.length == 0) {
            return true;
        }
        for (int t : types) {
            if (String.valueOf(t).equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One open socket. Writes go through the worker thread in order.
     */
    public static final class Connection {
        final Socket socket;
        final BufferedReader reader;
        final Writer writer;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            this.writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        void send(String data, String type) {
            JsonObject message = new JsonObject();
            message.addProperty("type", type);
            message.addProperty("data", data);
            final String line = message.toString() + "\n";
            WORKER.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        writer.write(line);
                        writer.flush();
                    } catch (IOException e) {
                        closeSocket();
                    }
                }
            });
        }

        /**
         * Tells the server the reason, then closes the socket.
         */
        public void close(String reason) {
            send(reason, TYPE_CLOSE);
            WORKER.execute(new Runnable() {
                @Override
                public void run() {
                    closeSocket();
                }
            });
        }

        void closeSocket() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /**
     * Holds the running heartbeat task of one connection.
     */
    public static final class Heartbeat {
        public final HeartbeatTask task;

        Heartbeat(Connection connection) {
            task = new HeartbeatTask(connection);
            task.future = WORKER.scheduleAtFixedRate(task, HEARTBEAT_INTERVAL_MS, HEARTBEAT_INTERVAL_MS, TimeUnit.MILLISECONDS);
        }
    }

    public static final class HeartbeatTask implements Runnable {
        private final Connection connection;
        volatile ScheduledFuture<?> future;

        HeartbeatTask(Connection connection) {
            this.connection = connection;
        }

        @Override
        public void run() {
            connection.send("", TYPE_HEARTBEAT);
        }

        public void stop() {
            if (future != null) {
                future.cancel(false);
            }
        }
    }
}
