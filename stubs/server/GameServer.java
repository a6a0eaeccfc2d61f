// Stand-in for the game's server: the REST calls (guest login, game list, online counts, random robot, ad content, crash upload), the game packages and the line-based game socket, served on the loopback address from games.json beside this file.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HTTP on the given port, the socket on the next one. Envelopes are {"status":1,"message","data"}.
 * Socket lines are JSON objects {"type","data"}: 0 hello {"uid","token"}, 1 heartbeat (answered),
 * -1 close (reason), 100 match request {"gameid","uid"} answered by 101 with a BattleInfo JSON
 * {"gameid","room_id","p1","p2"} whose p2 is a robot. "{server}/" in the data file becomes this
 * server's base URL.
 */
public final class GameServer {

    public static final String DEFAULT_DATA_FILE = "stubs/server/games.json";
    public static final int DEFAULT_PORT = 8360;

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private static final byte[] ZIP = Base64.getDecoder().decode(
            "UEsDBBQAAAAAAAAAIVAAAAAAAAAAAAAAAAAHAAAAbWFpbi5qc1BLAQIUAxQAAAAAAAAAIVAAAAAAAAAAAAAAAAAHAAAAAAAAAAAAAACAAQAAAABtYWluLmpzUEsFBgAAAAABAAEANQAAACUAAAAAAA==");

    private final String dataText;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final List<String> crashReports = new CopyOnWriteArrayList<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final AtomicInteger counter = new AtomicInteger();
    private final InetAddress loopback = InetAddress.getLoopbackAddress();
    private HttpServer http;
    private ServerSocket socketServer;
    private ExecutorService socketThreads;
    private JsonObject data;

    public GameServer() throws IOException {
        this(DEFAULT_DATA_FILE);
    }

    public GameServer(String dataFile) throws IOException {
        dataText = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
    }

    /**
     * Port 0 picks free ports for both.
     */
    public synchronized void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        socketServer = new ServerSocket(port == 0 ? 0 : port + 1, 50, loopback);
        data = JsonParser.parseString(dataText.replace("{server}/", getBaseUrl())).getAsJsonObject();
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleHttp(exchange);
            }
        });
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        socketThreads = Executors.newCachedThreadPool();
        socketThreads.execute(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        });
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        try {
            if (socketServer != null) {
                socketServer.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
        for (Client client : clients) {
            client.close();
        }
        clients.clear();
        if (socketThreads != null) {
            socketThreads.shutdownNow();
            try {
                // the listening port is free again only once the accept thread has returned
                socketThreads.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getSocketPort() {
        return socketServer.getLocalPort();
    }

    /**
     * The value for the app's setting melratec.server.url.
     */
    public String getBaseUrl() {
        return "http://" + loopback.getHostAddress() + ":" + getHttpPort() + "/";
    }

    /**
     * The value for the app's setting melratec.socket.address.
     */
    public String getSocketAddress() {
        return loopback.getHostAddress() + ":" + getSocketPort();
    }

    /**
     * Sends one message to every connected socket client; returns how many got it.
     */
    public int send(String data, String type) {
        int sent = 0;
        for (Client client : clients) {
            if (client.send(data, type)) {
                sent++;
            }
        }
        return sent;
    }

    public List<String> getCrashReports() {
        return new ArrayList<>(crashReports);
    }

    /**
     * Every socket line received, in order.
     */
    public List<String> getReceivedLines() {
        return new ArrayList<>(received);
    }

    // ------------------------------------------------------------------ HTTP

    private void handleHttp(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = readAll(exchange.getRequestBody());
        try {
            if (path.equals("/user/guest_login")) {
                answer(exchange, 200, envelope(guestLogin(body)).toString(), "application/json");
            } else if (path.equals("/game/list")) {
                answer(exchange, 200, envelope(data.get("games")).toString(), "application/json");
            } else if (path.equals("/game/online")) {
                answer(exchange, 200, envelope(onlineCounts(body)).toString(), "application/json");
            } else if (path.equals("/robot/random")) {
                JsonObject robot = randomRobot();
                JsonObject info = new JsonObject();
                info.add("nickname", robot.get("nickname"));
                info.add("avatar", robot.get("avatar"));
                answer(exchange, 200, envelope(info).toString(), "application/json");
            } else if (path.equals("/ads/content")) {
                answer(exchange, 200, data.get("ads").toString(), "application/json");
            } else if (path.equals("/crash")) {
                crashReports.add(body);
                answer(exchange, 200, envelope(null).toString(), "application/json");
            } else if (path.startsWith("/res/")) {
                answer(exchange, 200, ZIP, "application/zip");
            } else if (path.startsWith("/img/")) {
                answer(exchange, 200, PNG, "image/png");
            } else {
                answer(exchange, 404, "not found", "text/plain");
            }
        } catch (RuntimeException e) {
            answer(exchange, 400, String.valueOf(e), "text/plain");
        }
    }

    private JsonObject guestLogin(String body) {
        JsonObject params = requestData(body);
        String deviceId = params.has("device_id") ? params.get("device_id").getAsString() : "";
        int n = counter.incrementAndGet();
        JsonObject user = new JsonObject();
        user.addProperty("uuid", "guest-" + (deviceId.isEmpty() ? String.valueOf(n) : deviceId));
        user.addProperty("nickname", "Guest " + n);
        user.addProperty("avatar", getBaseUrl() + "img/guest.png");
        user.addProperty("sex", 0);
        user.addProperty("type", 1);
        user.addProperty("platform_type", 1);
        user.addProperty("playerid", n);
        JsonObject auth = new JsonObject();
        auth.addProperty("token", UUID.randomUUID().toString());
        auth.add("user_info", user);
        return auth;
    }

    private JsonObject onlineCounts(String body) {
        JsonObject online = data.getAsJsonObject("online");
        JsonObject counts = new JsonObject();
        JsonElement ids = requestData(body).get("ids");
        if (ids != null) {
            for (JsonElement id : ids.getAsJsonArray()) {
                String key = id.getAsString();
                counts.addProperty(key, online.has(key) ? online.get(key).getAsInt() : 0);
            }
        }
        return counts;
    }

    private JsonObject randomRobot() {
        JsonArray robots = data.getAsJsonArray("robots");
        return robots.get(counter.incrementAndGet() % robots.size()).getAsJsonObject();
    }

    private static JsonObject requestData(String body) {
        if (body.isEmpty()) {
            return new JsonObject();
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        return request.has("data") ? request.getAsJsonObject("data") : new JsonObject();
    }

    private static JsonObject envelope(JsonElement payload) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", 1);
        envelope.addProperty("message", "ok");
        envelope.add("data", payload);
        return envelope;
    }

    private static void answer(HttpExchange exchange, int code, String text, String contentType) throws IOException {
        answer(exchange, code, text.getBytes(StandardCharsets.UTF_8), contentType + "; charset=utf-8");
    }

    private static void answer(HttpExchange exchange, int code, byte[] bytes, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ socket

    private void acceptLoop() {
        while (!socketServer.isClosed()) {
            try {
                final Client client = new Client(socketServer.accept());
                clients.add(client);
                socketThreads.execute(new Runnable() {
                    @Override
                    public void run() {
                        client.readLoop();
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private void onLine(Client client, String line) {
        received.add(line);
        JsonObject message = JsonParser.parseString(line).getAsJsonObject();
        String type = message.has("type") ? message.get("type").getAsString() : "";
        String payload = message.has("data") && !message.get("data").isJsonNull() ? message.get("data").getAsString() : "";
        switch (type) {
            case "0":
                client.user = JsonParser.parseString(payload).getAsJsonObject();
                break;
            case "1":
                client.send("", "1");
                break;
            case "-1":
                client.close();
                break;
            case "100":
                client.send(battleInfo(client, JsonParser.parseString(payload).getAsJsonObject()).toString(), "101");
                break;
            default:
                break;
        }
    }

    private JsonObject battleInfo(Client client, JsonObject request) {
        JsonObject self = new JsonObject();
        String uid = request.has("uid") ? request.get("uid").getAsString()
                : client.user != null && client.user.has("uid") ? client.user.get("uid").getAsString() : "";
        self.addProperty("uuid", uid);
        self.addProperty("type", 1);
        JsonObject battle = new JsonObject();
        battle.add("gameid", request.get("gameid"));
        battle.addProperty("room_id", "room-" + counter.incrementAndGet());
        battle.add("p1", self);
        battle.add("p2", randomRobot());
        return battle;
    }

    private final class Client {
        final Socket socket;
        final Writer writer;
        JsonObject user;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        void readLoop() {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    try {
                        onLine(this, line);
                    } catch (RuntimeException e) {
                        // a malformed line is skipped
                    }
                }
            } catch (IOException e) {
                // the client went away
            }
            close();
        }

        synchronized boolean send(String data, String type) {
            JsonObject message = new JsonObject();
            message.addProperty("type", type);
            message.addProperty("data", data);
            try {
                writer.write(message.toString() + "\n");
                writer.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void close() {
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /**
     * args: [port [dataFile]]; the port also comes from the property melratec.server.port.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("melratec.server.port", DEFAULT_PORT);
        GameServer server = new GameServer(args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
        server.start(port);
        System.out.println("game server: -Dmelratec.server.url=" + server.getBaseUrl()
                + " -Dmelratec.socket.address=" + server.getSocketAddress());
        Thread.currentThread().join();
    }
}
