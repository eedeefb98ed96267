// Stand-in for the app's own server, which no registry serves: a small working replacement on the JDK's HTTP server,
// bound to 127.0.0.1. Every answer is computed from the request and from what its folder and store hold:
//   apk/<versionCode>_<versionName>[_forced].apk   app versions (appVersionInfo, downloadApp, update/version.txt, box.apk)
//   web/pages.json + web/<dsfaMobilePageId>/...   web resource pages: versions, SQL, tables, columns, files (resInfo, updateRes)
//   uploads/                                      files the app uploads (file/upload, tape/upload, any other multipart POST)
//   files/                                        any other file the app downloads by path
// Offline sync rows (syncMobileData) are kept in memory and answered by meta/data and meta/init.
// Answers use the app's envelope: {"state":20000,"success":true,"message":"...","data":...}.
// Start: java -cp <classes> com.dalvaro.server.AppServer <folder> [port]
package com.dalvaro.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AppServer {
    public static final int OK = 20000;
    public static final int ERROR = 20001;
    private static final Pattern APK = Pattern.compile("(\\d+)_(.+?)(_forced)?\\.apk");
    private final File root;
    private final HttpServer server;
    /** Offline rows by namespace/pageName/pkValue. */
    final Map<String, JsonObject> rows = new ConcurrentHashMap<>();

    public AppServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        server.start();
        System.out.println("app server on " + server.baseUrl() + " serving " + server.root.getAbsolutePath());
    }

    public AppServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the app's BASE_URL setting points at, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        Multipart body = "POST".equals(exchange.getRequestMethod()) ? Multipart.read(exchange) : new Multipart();
        try {
            switch (path) {
                case "mobile/api/appVersionInfo":
                    appVersionInfo(exchange, query);
                    break;
                case "mobile/api/downloadApp":
                    sendFile(exchange, apkFile(query.get("appVersionId")));
                    break;
                case "update/version.txt":
                    boxVersion(exchange);
                    break;
                case "update/android/box.apk":
                    sendFile(exchange, apkFile(null));
                    break;
                case "mobile/api/resInfo":
                    resInfo(exchange, query);
                    break;
                case "mobile/api/updateRes":
                    updateRes(exchange, query);
                    break;
                case "mobile/api/syncMobileData":
                    syncMobileData(exchange, body);
                    break;
                case "meta/data":
                    metaData(exchange, query);
                    break;
                case "meta/init":
                    metaInit(exchange, query);
                    break;
                case "test/post":
                    testPost(exchange, body);
                    break;
                case "tape/upload":
                    tapeUpload(exchange, body);
                    break;
                default:
                    File file = new File(root, "files/" + path);
                    if ("GET".equals(exchange.getRequestMethod()) && file.isFile()
                            && file.getCanonicalPath().startsWith(new File(root, "files").getCanonicalPath() + File.separator)) {
                        sendFile(exchange, file);
                    } else if (!body.files.isEmpty()) {
                        sendJson(exchange, envelope(OK, "上传成功", storeFiles(body)));
                    } else {
                        sendJson(exchange, envelope(ERROR, "无此接口:" + path, null), 404);
                    }
            }
        } catch (Exception e) {
            sendJson(exchange, envelope(ERROR, String.valueOf(e.getMessage()), null), 500);
        }
    }

    // ---- app versions ----

    /** The apk with the given version code, or the newest one when code is null. */
    private File apkFile(String code) {
        File best = null;
        int bestCode = -1;
        File[] files = new File(root, "apk").listFiles();
        for (File file : files == null ? new File[0] : files) {
            Matcher m = APK.matcher(file.getName());
            if (m.matches()) {
                int c = Integer.parseInt(m.group(1));
                if (code != null ? String.valueOf(c).equals(code) : c > bestCode) {
                    best = file;
                    bestCode = c;
                }
            }
        }
        return best;
    }

    private void appVersionInfo(HttpExchange exchange, Map<String, String> query) throws IOException {
        File newest = apkFile(null);
        if (newest == null) {
            sendJson(exchange, envelope(ERROR, "没有版本", null));
            return;
        }
        Matcher m = APK.matcher(newest.getName());
        m.matches();
        int local = Integer.parseInt(query.getOrDefault("versionCode", "0"));
        JsonObject data = new JsonObject();
        data.addProperty("appVersionId", m.group(1));
        data.addProperty("versionName", m.group(2));
        data.addProperty("isUpdate", Integer.parseInt(m.group(1)) > local ? "1" : "0");
        data.addProperty("isForced", m.group(3) != null ? "1" : "0");
        sendJson(exchange, envelope(OK, "成功", data));
    }

    private void boxVersion(HttpExchange exchange) throws IOException {
        File newest = apkFile(null);
        JsonObject box = new JsonObject();
        if (newest != null) {
            Matcher m = APK.matcher(newest.getName());
            m.matches();
            box.addProperty("version", Double.parseDouble(m.group(2)));
            box.addProperty("required", m.group(3) != null);
        }
        sendJson(exchange, box);
    }

    // ---- web resources ----

    private JsonArray pages() throws IOException {
        File file = new File(root, "web/pages.json");
        return file.exists() ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()
                : new JsonArray();
    }

    private static Map<String, JsonObject> byPageId(String json) {
        Map<String, JsonObject> result = new LinkedHashMap<>();
        if (json != null && !json.isEmpty()) {
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject o = element.getAsJsonObject();
                result.put(o.get("dsfaMobilePageId").getAsString(), o);
            }
        }
        return result;
    }

    private static int version(JsonObject page, String key) {
        return page != null && page.has(key) ? page.get(key).getAsInt() : 0;
    }

    private void resInfo(HttpExchange exchange, Map<String, String> query) throws IOException {
        Map<String, JsonObject> local = byPageId(query.get("pageInfoList"));
        JsonArray all = new JsonArray(), update = new JsonArray(), sqls = new JsonArray(), updateSqls = new JsonArray();
        JsonArray columns = new JsonArray(), tables = new JsonArray();
        for (JsonElement element : pages()) {
            JsonObject page = element.getAsJsonObject();
            JsonObject info = new JsonObject();
            for (String key : new String[]{"dsfaMobilePageId", "namespace", "pageId", "pageVersion", "dbVersion"}) {
                info.add(key, page.get(key));
            }
            all.add(info);
            JsonObject mine = local.get(page.get("dsfaMobilePageId").getAsString());
            if (version(mine, "pageVersion") < version(page, "pageVersion")) {
                update.add(info);
            }
            JsonArray pageSqls = page.has("sqls") ? page.getAsJsonArray("sqls") : new JsonArray();
            sqls.addAll(pageSqls);
            if (version(mine, "dbVersion") < version(page, "dbVersion")) {
                updateSqls.addAll(pageSqls);
            }
            if (page.has("columns")) {
                columns.addAll(page.getAsJsonArray("columns"));
            }
            if (page.has("tables")) {
                tables.addAll(page.getAsJsonArray("tables"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("mobileResInfoList", all);
        data.add("mobileUpdateResInfoList", update);
        data.add("mobileSqlList", sqls);
        data.add("mobileUpdateSqlList", updateSqls);
        data.add("mobileColumnList", columns);
        data.add("mobileTableList", tables);
        sendJson(exchange, envelope(OK, "成功", data));
    }

    /** A zip of the files of the pages asked for, paths relative to each page's folder (the web root). */
    private void updateRes(HttpExchange exchange, Map<String, String> query) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String pageId : byPageId(query.get("pageInfoList")).keySet()) {
                File dir = new File(root, "web/" + pageId);
                if (!dir.getCanonicalPath().startsWith(new File(root, "web").getCanonicalPath() + File.separator)) {
                    continue;
                }
                addToZip(zip, dir, "");
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        send(exchange, 200, bytes.toByteArray());
    }

    private static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (child.isDirectory()) {
                addToZip(zip, child, prefix + child.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + child.getName()));
                zip.write(Files.readAllBytes(child.toPath()));
                zip.closeEntry();
            }
        }
    }

    // ---- offline data ----

    private static String key(String namespace, String pageName, String pkValue) {
        return namespace + "/" + pageName + "/" + pkValue;
    }

    /** Stores each row; a row whose data is a JSON object is accepted (state "1"), any other is refused ("2"). */
    private void syncMobileData(HttpExchange exchange, Multipart body) throws IOException {
        JsonArray answer = new JsonArray();
        for (JsonElement element : JsonParser.parseString(body.fields.getOrDefault("syncInfoList", "[]")).getAsJsonArray()) {
            JsonObject row = element.getAsJsonObject();
            boolean accepted;
            try {
                JsonObject data = JsonParser.parseString(row.get("data").getAsString()).getAsJsonObject();
                rows.put(key(row.get("namespace").getAsString(), row.get("pageName").getAsString(), row.get("pkValue").getAsString()), data);
                accepted = true;
            } catch (Exception e) {
                accepted = false;
            }
            row.addProperty("state", accepted ? "1" : "2");
            answer.add(row);
        }
        sendJson(exchange, envelope(OK, "同步完成", answer));
    }

    private void metaData(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject data = JsonParser.parseString(query.getOrDefault("data", "{}")).getAsJsonObject();
        JsonObject row = data.has("_id") ? rows.get(key(query.get("namespace"), query.get("pageName"), data.get("_id").getAsString())) : null;
        sendJson(exchange, row == null ? envelope(ERROR, "没有数据", null) : envelope(OK, "成功", row));
    }

    private void metaInit(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject page = new JsonObject();
        String prefix = query.get("namespace") + "/" + query.get("pageName") + "/";
        for (Map.Entry<String, JsonObject> entry : rows.entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                page.add(entry.getKey().substring(prefix.length()), entry.getValue());
            }
        }
        sendJson(exchange, envelope(OK, "成功", page));
    }

    // ---- uploads ----

    private JsonArray storeFiles(Multipart body) throws IOException {
        File dir = new File(root, "uploads");
        dir.mkdirs();
        JsonArray stored = new JsonArray();
        for (Multipart.Part part : body.files) {
            String id = UUID.randomUUID().toString().replace("-", "");
            String name = new File(part.fileName).getName();
            File target = new File(dir, id + "_" + name);
            try (OutputStream out = new FileOutputStream(target)) {
                out.write(part.content);
            }
            JsonObject result = new JsonObject();
            result.addProperty("id", id);
            result.addProperty("field", part.name);
            result.addProperty("fileName", name);
            result.addProperty("filePath", "uploads/" + target.getName());
            result.addProperty("fileSize", part.content.length);
            stored.add(result);
        }
        return stored;
    }

    /** Stores the tape files (parts named by the tape id) and answers the tapes that came with a file, synced. */
    private void tapeUpload(HttpExchange exchange, Multipart body) throws IOException {
        JsonArray stored = storeFiles(body);
        JsonArray synced = new JsonArray();
        for (JsonElement element : JsonParser.parseString(body.fields.getOrDefault("tapeList", "[]")).getAsJsonArray()) {
            JsonObject tape = element.getAsJsonObject();
            for (JsonElement file : stored) {
                if (tape.has("id") && tape.get("id").getAsString().equals(file.getAsJsonObject().get("field").getAsString())) {
                    tape.addProperty("syncState", "1");
                    synced.add(tape);
                }
            }
        }
        sendJson(exchange, envelope(OK, "上传成功" + synced.size() + "个", synced));
    }

    private void testPost(HttpExchange exchange, Multipart body) throws IOException {
        JsonObject user = new JsonObject();
        user.addProperty("id", body.fields.getOrDefault("id", UUID.randomUUID().toString()));
        user.addProperty("name", body.fields.get("name"));
        sendJson(exchange, envelope(OK, "成功", user));
    }

    // ---- plumbing ----

    static JsonObject envelope(int state, String message, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("state", state);
        result.addProperty("success", state == OK);
        result.addProperty("message", message);
        result.add("data", data);
        return result;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> result = new LinkedHashMap<>();
        if (raw == null) {
            return result;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                // values come URL-encoded once by the app and once more by Retrofit's query map
                v = URLDecoder.decode(v, StandardCharsets.UTF_8);
                if (v.contains("%")) {
                    v = URLDecoder.decode(v, StandardCharsets.UTF_8);
                }
            } catch (IllegalArgumentException ignored) {
            }
            result.put(URLDecoder.decode(k, StandardCharsets.UTF_8), v);
        }
        return result;
    }

    private static void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        sendJson(exchange, json, 200);
    }

    private static void sendJson(HttpExchange exchange, JsonElement json, int status) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (file == null || !file.isFile()) {
            sendJson(exchange, envelope(ERROR, "文件不存在", null), 404);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A multipart/form-data body: text fields and file parts. */
    static class Multipart {
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();

        static class Part {
            String name;
            String fileName;
            byte[] content;
        }

        static Multipart read(HttpExchange exchange) throws IOException {
            Multipart result = new Multipart();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            if (type == null || !type.contains("boundary=")) {
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    result.fields.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
                }
                return result;
            }
            byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.UTF_8);
            int pos = indexOf(body, boundary, 0);
            while (pos >= 0) {
                int start = pos + boundary.length + 2;
                int next = indexOf(body, boundary, start);
                if (next < 0 || start >= body.length) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    if (file.find()) {
                        Part part = new Part();
                        part.name = name.group(1);
                        part.fileName = file.group(1);
                        part.content = content;
                        result.files.add(part);
                    } else {
                        result.fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
            return result;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
