// Stand-in for the app's own backend (the server behind YoutubersApi, fcm/send included), which
// can't be reached from here. A small HTTP server on 127.0.0.1 that answers every route the way
// RetrofitRequest reads the replies. Channel and video data are computed from youtube-data.json
// beside this file; users, orders, uploads and sent messages are kept in memory.
// start() sets the system property "backend.url", which ApiClient uses as the base URL of every call.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class BackendServer {
    /** The system property that ApiClient reads as the base URL of every request. */
    public static final String URL_PROPERTY = "backend.url";

    private static final Gson GSON = new Gson();
    private static final JsonObject DATA = loadData();

    private static HttpServer server;
    private static volatile int splashCode;
    private static volatile String splashMessage;
    private static final Map<String, Map<String, String>> USERS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();
    private static final List<JsonObject> MESSAGES = new CopyOnWriteArrayList<>();
    private static final Map<String, Long> SUBSCRIBERS_ADDED = new ConcurrentHashMap<>();
    private static final AtomicInteger ORDER_COUNT = new AtomicInteger();

    private BackendServer() {
    }

    /**
     * Starts on a free port with fresh state and, in this process's fresh Firebase stand-ins, the
     * service's list publisher (ListPublisher); returns the base URL, also set as "backend.url".
     */
    public static String start() {
        String url = start(0);
        ListPublisher.start();
        return url;
    }

    public static synchronized String start(int port) {
        stop();
        USERS.clear();
        ORDERS.clear();
        UPLOADS.clear();
        MESSAGES.clear();
        SUBSCRIBERS_ADDED.clear();
        splashCode = 0;
        splashMessage = null;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", BackendServer::handle);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(URL_PROPERTY, url);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty(URL_PROPERTY);
        }
    }

    /** The splash/getMessage reply: 0 lets the app go on, 1 and 2 show the message. */
    public static void setSplash(int resultCode, String message) {
        splashCode = resultCode;
        splashMessage = message;
    }

    /** The fields stored for a user by userData, or null. */
    public static Map<String, String> user(String emailId) {
        Map<String, String> user = USERS.get(emailId);
        return user == null ? null : new HashMap<>(user);
    }

    /** What a user's (un)subscribing on YouTube does: the channel's subscriber count changes by delta. */
    public static void subscribe(String channelId, long delta) {
        SUBSCRIBERS_ADDED.merge(channelId, delta, Long::sum);
    }

    /** Every JSON message received on fcm/send, in order. */
    public static List<JsonObject> sentMessages() {
        return new ArrayList<>(MESSAGES);
    }

    public static void main(String[] args) {
        System.out.println("Backend stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 40000));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("/image/")) {
                send(exchange, 200, image(path.substring("/image/".length())), "image/png");
                return;
            }
            JsonObject reply;
            if (path.equals("/fcm/send")) {
                reply = fcmSend(GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class));
            } else {
                Form form = new Form(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                switch (path) {
                    case "/api/youtubersClan/splash/getMessage":
                        form.require("version");
                        JsonObject message = new JsonObject();
                        message.addProperty("message", splashMessage);
                        reply = reply(splashCode, message);
                        break;
                    case "/api/youtubersClan/ycData":
                        reply = ycData(form.require("dataRequest"), form.require("id").trim(), host);
                        break;
                    case "/api/youtubersClan/userData":
                        reply = userData(form);
                        break;
                    case "/api/youtubersClan/transaction/getUniqueOrderId":
                        reply = uniqueOrderId(form.require("userId"), form.require("amount"));
                        break;
                    case "/api/youtubersClan/transaction/paymentResponse":
                        reply = paymentResponse(form);
                        break;
                    case "/upload":
                        reply = upload(form);
                        break;
                    default:
                        send(exchange, 404, ("No route " + path).getBytes(StandardCharsets.UTF_8), "text/plain");
                        return;
                }
            }
            send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            send(exchange, 400, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8), "text/plain");
        } finally {
            exchange.close();
        }
    }

    // ---- ycData: channels and videos from the data file

    private static JsonObject ycData(String request, String id, String host) {
        JsonObject body = new JsonObject();
        JsonObject channel;
        switch (request) {
            case "searchChannelSnippet": {
                JsonArray list = new JsonArray();
                String wanted = id.toLowerCase(Locale.ROOT);
                for (JsonObject ch : items("channels")) {
                    if (!wanted.isEmpty() && text(ch, "channelName").toLowerCase(Locale.ROOT).contains(wanted)) {
                        list.add(channelSnippet(ch, host));
                    }
                }
                body.add("channelList", list);
                break;
            }
            case "channelsStatistics":
                channel = channel(id);
                if (channel != null) {
                    addChannelStatistics(body, channel);
                }
                break;
            case "channelsContentDetails":
                channel = channel(id);
                if (channel != null) {
                    body.addProperty("channelsUploadId", uploadsId(channel));
                }
                break;
            case "playlistItems": {
                JsonArray list = new JsonArray();
                for (JsonObject ch : items("channels")) {
                    if (uploadsId(ch).equals(id)) {
                        for (JsonObject video : videosOf(ch)) {
                            list.add(videoItem(video, ch, host));
                        }
                    }
                }
                body.add("videoList", list);
                break;
            }
            case "channelsStatisticsSnippet":
                addChannelDetails(body, channel(id), host);
                break;
            case "searchCustomChannel":
                addChannelDetails(body, channelFromUrl(id), host);
                break;
            case "videoStatisticsSnippet":
                addVideoDetails(body, video(videoIdFrom(id)), host);
                break;
            case "loadMediaPlayer": {
                body.addProperty("developerKey", text(DATA, "developerKey"));
                JsonObject newest = null;
                for (JsonObject video : items("videos")) {
                    if (newest == null || text(video, "videoPublished").compareTo(text(newest, "videoPublished")) > 0) {
                        newest = video;
                    }
                }
                body.addProperty("videoId", newest == null ? null : text(newest, "videoId"));
                break;
            }
            default:
                return reply(0, body);
        }
        return reply(1, body);
    }

    private static JsonObject channelSnippet(JsonObject ch, String host) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"channelName", "channelId", "channelDescription", "channelLiveBroadcast", "channelPublished"}) {
            item.addProperty(key, text(ch, key));
        }
        item.addProperty("channelBanner", host + "image/" + text(ch, "channelId"));
        return item;
    }

    // The view and video counts are the sums over the channel's videos in the data file.
    private static void addChannelStatistics(JsonObject body, JsonObject ch) {
        long views = 0;
        List<JsonObject> videos = videosOf(ch);
        for (JsonObject video : videos) {
            views += number(video, "videoViewCount");
        }
        body.addProperty("channelViewCount", String.valueOf(views));
        body.addProperty("channelSubscribersCount",
                String.valueOf(number(ch, "channelSubscribersCount") + SUBSCRIBERS_ADDED.getOrDefault(text(ch, "channelId"), 0L)));
        body.addProperty("channelHiddenSubscribers", text(ch, "channelHiddenSubscribers"));
        body.addProperty("channelVideoCount", String.valueOf(videos.size()));
    }

    private static void addChannelDetails(JsonObject body, JsonObject ch, String host) {
        body.addProperty("channelTotalResults", ch == null ? "0" : "1");
        if (ch != null) {
            for (Map.Entry<String, JsonElement> field : channelSnippet(ch, host).entrySet()) {
                body.add(field.getKey(), field.getValue());
            }
            body.addProperty("channelCountry", text(ch, "channelCountry"));
            addChannelStatistics(body, ch);
        }
    }

    private static JsonObject videoItem(JsonObject video, JsonObject ch, String host) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"videoName", "videoId", "videoDescription", "videoPublished"}) {
            item.addProperty(key, text(video, key));
        }
        item.addProperty("videoThumbnails", host + "image/" + text(video, "videoId"));
        item.addProperty("videoChannelName", text(ch, "channelName"));
        item.addProperty("videoChannelId", text(ch, "channelId"));
        return item;
    }

    private static void addVideoDetails(JsonObject body, JsonObject video, String host) {
        body.addProperty("videoTotalResults", video == null ? "0" : "1");
        if (video != null) {
            JsonObject ch = channel(text(video, "channelId"));
            for (Map.Entry<String, JsonElement> field : videoItem(video, ch, host).entrySet()) {
                body.add(field.getKey(), field.getValue());
            }
            for (String key : new String[]{"videoCategoryId", "videoLiveBroadcast", "videoViewCount", "videoLikeCount",
                    "videoFavoriteCount", "videoCommentCount"}) {
                body.addProperty(key, text(video, key));
            }
        }
    }

    private static JsonObject channel(String id) {
        for (JsonObject ch : items("channels")) {
            if (text(ch, "channelId").equals(id)) {
                return ch;
            }
        }
        return null;
    }

    private static JsonObject channelByHandle(String handle) {
        for (JsonObject ch : items("channels")) {
            if (text(ch, "channelHandle").equalsIgnoreCase(handle)) {
                return ch;
            }
        }
        return null;
    }

    // A pasted channel link: .../channel/<id>, .../@<handle>, .../c/<handle>, .../user/<handle>,
    // or the bare id or handle.
    private static JsonObject channelFromUrl(String url) {
        int at = url.indexOf("/channel/");
        if (at >= 0) {
            return channel(segment(url, at + "/channel/".length()));
        }
        for (String marker : new String[]{"/@", "/c/", "/user/"}) {
            at = url.indexOf(marker);
            if (at >= 0) {
                return channelByHandle(segment(url, at + marker.length()));
            }
        }
        JsonObject ch = channel(url);
        return ch != null ? ch : channelByHandle(url.startsWith("@") ? url.substring(1) : url);
    }

    static JsonObject video(String id) {
        for (JsonObject video : items("videos")) {
            if (text(video, "videoId").equals(id)) {
                return video;
            }
        }
        return null;
    }

    // A video id, or a watch, youtu.be, shorts or embed link holding one.
    private static String videoIdFrom(String text) {
        Matcher query = Pattern.compile("[?&]v=([^&#]+)").matcher(text);
        if (query.find()) {
            return query.group(1);
        }
        for (String marker : new String[]{"youtu.be/", "/shorts/", "/embed/"}) {
            int at = text.indexOf(marker);
            if (at >= 0) {
                return segment(text, at + marker.length());
            }
        }
        return text;
    }

    private static String segment(String text, int from) {
        int end = from;
        while (end < text.length() && "/?#&".indexOf(text.charAt(end)) < 0) {
            end++;
        }
        return text.substring(from, end);
    }

    // A channel's uploads playlist id: its id with "UC" turned into "UU".
    private static String uploadsId(JsonObject ch) {
        String id = text(ch, "channelId");
        return "UU" + (id.startsWith("UC") ? id.substring(2) : id);
    }

    // The channel's videos, newest first.
    private static List<JsonObject> videosOf(JsonObject ch) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject video : items("videos")) {
            if (text(video, "channelId").equals(text(ch, "channelId"))) {
                videos.add(video);
            }
        }
        videos.sort((a, b) -> text(b, "videoPublished").compareTo(text(a, "videoPublished")));
        return videos;
    }

    // ---- userData: users stored by emailId

    private static JsonObject userData(Form form) {
        String request = form.require("dataRequest");
        String emailId = form.require("emailId");
        JsonObject body = new JsonObject();
        JsonObject reply;
        switch (request) {
            case "setUserDetails": {
                Map<String, String> user = USERS.computeIfAbsent(emailId, k -> new ConcurrentHashMap<>());
                user.put("emailId", emailId);
                for (String key : new String[]{"uid", "password", "name", "gName", "age", "image", "gImage", "phone"}) {
                    user.put(key, form.require(key));
                }
                reply = reply(1, body);
                break;
            }
            case "setUserNotification": {
                Map<String, String> user = USERS.computeIfAbsent(emailId, k -> new ConcurrentHashMap<>());
                user.put("emailId", emailId);
                user.put("key", form.require("key"));
                reply = reply(1, body);
                break;
            }
            case "getUserSpecificDetails": {
                Map<String, String> user = USERS.get(emailId);
                if (user == null) {
                    return reply(0, body);
                }
                // Each dataItem part names a stored field wanted; the password is never handed out.
                for (String field : form.all("dataItem")) {
                    if (!field.equals("password")) {
                        body.addProperty(field, user.get(field));
                    }
                }
                reply = reply(1, body);
                break;
            }
            default:
                return reply(0, body);
        }
        String uid = USERS.get(emailId).get("uid");
        reply.getAsJsonObject("head").addProperty("userId", uid);
        return reply;
    }

    // ---- transactions, upload, fcm/send

    private static JsonObject uniqueOrderId(String userId, String amount) {
        String orderId = "ORDER" + userId.trim() + "_" + ORDER_COUNT.incrementAndGet();
        Map<String, String> order = new ConcurrentHashMap<>();
        order.put("userId", userId);
        order.put("amount", amount);
        order.put("status", "PENDING");
        ORDERS.put(orderId, order);
        JsonObject body = orderBody(orderId, order);
        JsonObject reply = reply(1, body);
        reply.getAsJsonObject("head").addProperty("userId", userId);
        return reply;
    }

    // The gateway's answer counts only for a known order of the same amount.
    private static JsonObject paymentResponse(Form form) {
        String orderId = form.require("ORDERID");
        Map<String, String> order = ORDERS.get(orderId);
        if (order == null || !order.get("amount").equals(form.require("TXNAMOUNT"))) {
            JsonObject body = new JsonObject();
            body.addProperty("orderId", orderId);
            body.addProperty("status", "TXN_FAILURE");
            return reply(0, body);
        }
        order.put("status", form.require("STATUS"));
        order.put("txnId", form.require("TXNID"));
        return reply(1, orderBody(orderId, order));
    }

    private static JsonObject orderBody(String orderId, Map<String, String> order) {
        JsonObject body = new JsonObject();
        body.addProperty("orderId", orderId);
        body.addProperty("amount", order.get("amount"));
        body.addProperty("status", order.get("status"));
        body.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        return body;
    }

    private static JsonObject upload(Form form) {
        String name = UUID.randomUUID().toString();
        byte[] picture = form.files.get("picture");
        if (picture == null) {
            throw new IllegalArgumentException("missing part picture");
        }
        UPLOADS.put(name, picture);
        JsonObject body = new JsonObject();
        body.addProperty("message", form.require("description") + ": " + name);
        return reply(1, body);
    }

    private static JsonObject fcmSend(JsonObject message) {
        if (message == null || !message.has("to") || message.get("to").isJsonNull()) {
            return reply(0, new JsonObject());
        }
        MESSAGES.add(message);
        JsonObject body = new JsonObject();
        body.addProperty("message", "message " + MESSAGES.size());
        return reply(1, body);
    }

    // ---- plumbing

    private static JsonObject reply(int resultCode, JsonObject body) {
        JsonObject head = new JsonObject();
        head.addProperty("resultCode", resultCode);
        JsonObject reply = new JsonObject();
        reply.add("head", head);
        reply.add("body", body);
        return reply;
    }

    // A one-colour placeholder picture for banners and thumbnails, its colour taken from the name.
    private static byte[] image(String name) {
        BufferedImage picture = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int colour = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                picture.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject loadData() {
        InputStream in = BackendServer.class.getResourceAsStream("youtube-data.json");
        if (in == null) {
            throw new IllegalStateException("youtube-data.json is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static List<JsonObject> items(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : DATA.getAsJsonArray(name)) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static long number(JsonObject object, String key) {
        return object.get(key).getAsLong();
    }

    /** The parts of a multipart/form-data body: text parts by name, file parts by name. */
    private static final class Form {
        private final Map<String, List<String>> values = new LinkedHashMap<>();
        private final Map<String, byte[]> files = new HashMap<>();

        Form(String contentType, byte[] body) {
            String type = contentType == null ? "" : contentType;
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!type.startsWith("multipart/form-data") || !boundary.find()) {
                throw new IllegalArgumentException("not multipart/form-data: " + contentType);
            }
            byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            byte[] data = new byte[body.length + 2];
            data[0] = '\r';
            data[1] = '\n';
            System.arraycopy(body, 0, data, 2, body.length);
            int at = indexOf(data, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length;
                if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                    break;
                }
                int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = headersEnd < 0 ? -1 : indexOf(data, delimiter, headersEnd + 4);
                if (next < 0) {
                    throw new IllegalArgumentException("malformed multipart body");
                }
                String headers = new String(data, start, headersEnd - start, StandardCharsets.UTF_8);
                String name = parameter(headers, "name");
                String filename = parameter(headers, "filename");
                byte[] content = Arrays.copyOfRange(data, headersEnd + 4, next);
                if (name != null && filename != null) {
                    files.put(name, content);
                } else if (name != null) {
                    values.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        String require(String name) {
            List<String> list = values.get(name);
            if (list == null) {
                throw new IllegalArgumentException("missing part " + name);
            }
            return list.get(0);
        }

        List<String> all(String name) {
            return values.getOrDefault(name, new ArrayList<>());
        }

        private static String parameter(String headers, String key) {
            Matcher matcher = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
            return matcher.find() ? matcher.group(1) : null;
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
