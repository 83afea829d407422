// Stand-in for the toll backend (see the class comment): an HTTP server serving data.json.
package tollbackend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the toll backend, which can't be had here: one small HTTP server (port 80, and 443
 * with the certificate in tls.p12) that answers every path the app calls, whatever host name the
 * request came to. Its data is data.json beside it (users, vehicles, lane exceptions, device
 * faults, the latest app version); photos and the APK are served from files/.
 *
 * Login checks the job number and the SHA-1 of the password and opens a new session (lastXid),
 * which makes the user's earlier one stale; every other call needs a current session or is
 * answered with error_code "100". Handling an exception or closing a fault changes the data, so
 * later lists and details show it handled. Answers have BaseModel's form:
 * {error_code, error_msg, data}, "1000" meaning success.
 */
public class TollBackend {
    static final Path DIR = Paths.get("stubs", "backend");
    static TollBackend running;

    public JSONObject data;
    /** Paths served, in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** The photos kept, by exception id. */
    public final Map<Integer, byte[]> photos = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();

    /** Starts the server once for this JVM, and gives it fresh data each call. */
    public static synchronized TollBackend start() throws Exception {
        if (running == null) {
            running = new TollBackend();
            HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", running::serve);
                // The backend is another machine: its failures are printed, never the app's crash.
                server.setExecutor(Executors.newCachedThreadPool(task -> {
                    Thread thread = new Thread(task, "toll-backend");
                    thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
                    return thread;
                }));
                server.start();
            }
        }
        running.reset();
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Toll backend stand-in listening on 80 and 443 (Ctrl-C stops it)");
    }

    static SSLContext sslContext() throws Exception {
        char[] password = "tollinspection".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(DIR.resolve("tls.p12").toFile())) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    public synchronized void reset() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8));
        sessions.clear();
        photos.clear();
        calls.clear();
    }

    void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        calls.add(path);
        byte[] body = exchange.getRequestBody().readAllBytes();
        if ("GET".equals(exchange.getRequestMethod())) {
            Path file = DIR.resolve("files").resolve(path.substring(path.lastIndexOf('/') + 1));
            if (path.startsWith("/files/") && Files.isRegularFile(file)) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }
        JSONObject request = new JSONObject();
        byte[][] photo = new byte[1][];
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request, photo);
        } else if (body.length > 0) {
            request = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        }
        Object answer = answer(path, request, photo[0]);
        if (answer == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer to one call, or null for a path the backend doesn't have. */
    public synchronized Object answer(String path, JSONObject request, byte[] photo) {
        if ("/App/req_otc_jc_upgrade_info".equals(path)) {
            return data.getJSONObject("version");
        }
        if ("/TollInspection/login".equals(path)) {
            return login(request.getString("jobNumber"), request.getString("password"));
        }
        if (sessionUser(request) == null) {
            return result("100", "登录已过期", null);
        }
        switch (path) {
            case "/Tollinspection/getexception":
            case "/OtcTollinspection/getexception":
                return found(find("exceptions", "exceptionid", request.getIntValue("exceptionid")), "异常不存在");
            case "/OtcTollinspection/listexception":
                return page(data.getJSONArray("exceptions"), request);
            case "/OtcTollinspection/tollinspection_pic":
                return handleException(request.getIntValue("tollinspectionExceptionid"), photo, null);
            case "/OtcTollinspection/alertplatenumber":
                return handleException(request.getIntValue("exceptionid"), photo, request.getString("exceptionidAlertPlateNumber"));
            case "/OtcTollinspection/listfault":
                return page(data.getJSONArray("faults"), request);
            case "/OtcTollinspection/getfault":
                return found(find("faults", "devicefaultid", request.getIntValue("devicefaultid")), "故障不存在");
            case "/OtcTollinspection/receivefault":
                JSONObject fault = find("faults", "devicefaultid", request.getIntValue("devicefaultid"));
                if (fault == null) {
                    return result("1004", "故障不存在", null);
                }
                fault.put("ifReceive", true);
                return result("1000", "", null);
            case "/tollinspection/checknumber":
                JSONObject vehicle = find("vehicles", "plateNumber", request.getString("plateNumber"));
                return result("1000", "", vehicle != null ? vehicle : new JSONObject().fluentPut("plateNumber", ""));
            default:
                return null;
        }
    }

    JSONObject login(String jobNumber, String passwordSha1) {
        JSONObject user = find("users", "jobNumber", jobNumber);
        if (user == null) {
            return result("1002", "工号不存在", null);
        }
        if (!user.getString("passwordSha1").equals(passwordSha1)) {
            return result("1001", "密码错误", null);
        }
        String lastXid = UUID.randomUUID().toString();
        sessions.put(jobNumber, lastXid);
        JSONObject answer = (JSONObject) user.clone();
        answer.remove("passwordSha1");
        answer.put("lastXid", lastXid);
        return result("1000", "", answer);
    }

    JSONObject sessionUser(JSONObject request) {
        JSONObject user = find("users", "opstaffid", request.getString("opstaffid"));
        String lastXid = request.getString("lastXid");
        return user != null && lastXid != null && lastXid.equals(sessions.get(user.getString("jobNumber"))) ? user : null;
    }

    JSONObject handleException(int id, byte[] photo, String newPlate) {
        JSONObject exception = find("exceptions", "exceptionid", id);
        if (exception == null) {
            return result("1004", "异常不存在", null);
        }
        if (photo == null || photo.length == 0) {
            return result("1003", "未收到照片", null);
        }
        photos.put(id, photo);
        exception.put("exceptionidTollinspectionpictureid", photos.size());
        exception.put("ifReceive", true);
        if (newPlate != null) {
            exception.put("exceptionPlateNumber", newPlate);
        }
        return result("1000", "", null);
    }

    JSONObject page(JSONArray all, JSONObject request) {
        int size = request.getIntValue("pageSize") > 0 ? request.getIntValue("pageSize") : 10;
        int num = Math.max(1, request.getIntValue("pageNum"));
        int from = Math.min(all.size(), (num - 1) * size);
        int to = Math.min(all.size(), from + size);
        JSONObject page = new JSONObject();
        page.put("pageNum", num);
        page.put("pageSize", size);
        page.put("total", all.size());
        page.put("pages", (all.size() + size - 1) / size);
        page.put("list", new JSONArray(all.subList(from, to)));
        return result("1000", "", page);
    }

    JSONObject find(String table, String key, Object value) {
        for (Object row : data.getJSONArray(table)) {
            if (String.valueOf(value).equals(String.valueOf(((JSONObject) row).get(key)))) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    static JSONObject found(JSONObject row, String missing) {
        return row != null ? result("1000", "", row) : result("1004", missing, null);
    }

    static JSONObject result(String code, String message, Object data) {
        JSONObject result = new JSONObject();
        result.put("error_code", code);
        result.put("error_msg", message);
        result.put("data", data);
        return result;
    }

    /** Text parts go into fields; the content of a part with a file name is the photo. */
    static void parseMultipart(byte[] body, String boundary, JSONObject fields, byte[][] photo) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            int nameAt = headers.indexOf("name=\"") + 6;
            String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
            if (headers.contains("filename=\"")) {
                photo[0] = content;
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
