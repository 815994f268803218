// Stand-in for the maker's server (not available): a small working replacement on the JDK's own
// HTTP server (port 80) and HTTPS server (port 443) for the calls the app makes: user registration
// and login, device registration, firmware binding, latest versions (from releases.properties
// beside this file) and the downloads in files/. What it is told is kept in memory.
// Runs reach it through -Djdk.net.hosts.file (stubs/server/hosts); its key pair is read from the
// PKCS12 file named by javax.net.ssl.trustStore / javax.net.ssl.trustStorePassword.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * start claims a fixed platform MBean name before opening any port, so a later call, even from
 * another loaded copy of the class, returns on InstanceAlreadyExistsException; a failed start
 * frees the name again. The bean's one operation is the first copy's clear, so reset empties the
 * maps of the running server, not its own copy's. handle decodes the raw query into a map and
 * picks a reply by exact path, else serves bytes from files/ when the normalized path stays inside
 * it, else 404. Replies are JSON built by hand through str and num, and each exchange is closed in
 * finally.
 */
public final class StandInServer {
    /** Data files beside this source; tests run from the project directory. */
    private static final Path DATA = Paths.get("stubs", "server", "standin");
    private static final Path FILES = DATA.resolve("files").toAbsolutePath().normalize();
    /**
     * JVM-wide mark of the one running server. Robolectric loads test classes once per sandbox, so
     * this class may exist more than once; the platform MBean server is shared by all copies.
     */
    private static final String MBEAN_NAME = "standin:type=StandInServer";

    private static final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    private static final List<Map<String, String>> devices = new CopyOnWriteArrayList<>();

    private StandInServer() {
    }

    /** Starts the server on ports 80 and 443 once per JVM; later calls return at once. */
    public static synchronized void start() {
        MBeanServer mbeans = ManagementFactory.getPlatformMBeanServer();
        ObjectName name;
        try {
            name = new ObjectName(MBEAN_NAME);
            mbeans.registerMBean(new StandardMBean((Runnable) StandInServer::clear, Runnable.class), name);
        } catch (InstanceAlreadyExistsException e) {
            return;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        try {
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in server");
                t.setDaemon(true);
                return t;
            });
            HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer server : new HttpServer[] {http, https}) {
                server.createContext("/", StandInServer::handle);
                server.setExecutor(executor);
            }
            // Started from a daemon thread, so the servers' own threads don't keep the JVM alive.
            Thread starter = new Thread(() -> {
                http.start();
                https.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (Exception e) {
            try {
                mbeans.unregisterMBean(name);
            } catch (Exception ignored) {
            }
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Forgets all users and devices the running server was told about. */
    public static void reset() {
        try {
            ObjectName name = new ObjectName(MBEAN_NAME);
            MBeanServer mbeans = ManagementFactory.getPlatformMBeanServer();
            if (mbeans.isRegistered(name)) {
                mbeans.invoke(name, "run", null, null);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear() {
        users.clear();
        devices.clear();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            String json;
            switch (path) {
                case "/open/registUser.action":
                    json = registUser(q);
                    break;
                case "/open/loginUser.action":
                    json = loginUser(q);
                    break;
                case "/open/registDevice.action":
                    devices.add(q);
                    json = "{\"status\":1}";
                    break;
                case "/open/bindHardwareVersion.action":
                    json = bindHardwareVersion(q);
                    break;
                case "/open/updateVersion.action":
                    json = updateVersion();
                    break;
                default:
                    Path file = path.startsWith("/files/") ? FILES.resolve(path.substring(7)).normalize() : null;
                    if (file != null && file.startsWith(FILES) && Files.isRegularFile(file)) {
                        send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
                    } else {
                        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    }
                    return;
            }
            send(exchange, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static String registUser(Map<String, String> q) {
        String userName = q.get("userName");
        if (userName == null) {
            return "{\"status\":0}";
        }
        if (users.putIfAbsent(userName, new ConcurrentHashMap<>(q)) != null) {
            return "{\"status\":0,\"msg\":" + str("该用户已经注册") + "}";
        }
        return "{\"status\":1}";
    }

    private static String loginUser(Map<String, String> q) {
        Map<String, String> user = q.get("userName") == null ? null : users.get(q.get("userName"));
        if (user == null || q.get("password") == null || !q.get("password").equals(user.get("password"))) {
            return "{\"status\":0}";
        }
        StringBuilder json = new StringBuilder("{\"status\":1,\"user\":{");
        json.append("\"birthDate\":").append(str(user.getOrDefault("birthDate", "")));
        json.append(",\"nickName\":").append(str(user.getOrDefault("nickName", "")));
        json.append(",\"sex\":").append(num(user.get("sex")));
        json.append(",\"weight\":").append(num(user.get("weight")));
        json.append(",\"height\":").append(num(user.get("height")));
        if (user.get("hardwareNum") != null) {
            json.append(",\"hardwareNum\":").append(str(user.get("hardwareNum")));
        }
        return json.append("}}").toString();
    }

    /** VersionFragment sends the user as "username", BleHelper as "userName". */
    private static String bindHardwareVersion(Map<String, String> q) {
        String userName = q.containsKey("userName") ? q.get("userName") : q.get("username");
        Map<String, String> user = userName == null ? null : users.get(userName);
        if (user == null || q.get("hardwareNum") == null) {
            return "{\"status\":0}";
        }
        user.put("hardwareNum", q.get("hardwareNum"));
        return "{\"status\":1}";
    }

    private static String updateVersion() throws IOException {
        Properties release = new Properties();
        try (Reader in = Files.newBufferedReader(DATA.resolve("releases.properties"), StandardCharsets.UTF_8)) {
            release.load(in);
        }
        StringBuilder json = new StringBuilder();
        for (String key : new String[] {"appName", "appNum", "appUrl", "hardwareName", "hardwareNum", "hardwareUrl", "note"}) {
            if (release.getProperty(key) != null) {
                json.append(json.length() == 0 ? "" : ",").append(str(key)).append(':').append(str(release.getProperty(key)));
            }
        }
        return "{\"status\":1,\"version\":{" + json + "}}";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                if (!key.isEmpty()) {
                    q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    /** A JSON string; characters outside printable ASCII are written as \\u escapes. */
    private static String str(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    /** A JSON number from a stored decimal integer; anything else is 0. */
    private static String num(String s) {
        return s != null && s.matches("-?\\d{1,9}") ? String.valueOf(Integer.parseInt(s)) : "0";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
