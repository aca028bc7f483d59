package com.evvonix.mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the SDK's back-end server (the APPMall actions), which cannot be had here.
 * It keeps accounts, verification codes, complaints, bound cards and load orders in memory and
 * answers each action with the envelope {code, msg, showMsg, data} (code 0: success). The action
 * is the part of the path between '!' and ".action"; the request carries the JSON parameter in
 * the form field "body" and the signed header in the HTTP header "header". The SMS gateway is not
 * rebuilt: each code is logged and can be read with lastCode(phone).
 * Start: java com.evvonix.mallserver.MallServer [port] (loopback only).
 */
public class MallServer implements HttpHandler {
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /** The load key (DLK) this stand-in shares with its cards, for MAC2 */
    private static final byte[] LOAD_KEY = hex("3C5A7E9102B4D6F8183A5C7E90B2D4F6");

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<JsonObject> complaints = new ArrayList<>();
    private final Map<String, Set<String>> cards = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();

    private MallServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
    }

    /** Starts on the port (0: a free one) of the loopback address. */
    public static MallServer start(int port) throws IOException {
        return new MallServer(port);
    }

    public static void main(String[] args) throws IOException {
        MallServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 7462);
        System.out.println("server stand-in at " + server.getAddress());
    }

    /** The base address the SDK's setting takes, e.g. http://127.0.0.1:7462 */
    public String getAddress() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The last verification code sent to the phone (the SMS gateway's part). */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String action = path.contains("!") && path.endsWith(".action")
                ? path.substring(path.indexOf('!') + 1, path.length() - ".action".length()) : "";
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String body = "";
        for (String field : request.split("&")) {
            if (field.startsWith("body=")) {
                body = URLDecoder.decode(field.substring(5), "UTF-8");
            }
        }
        JsonObject answer;
        synchronized (this) {
            answer = serve(action, exchange.getRequestHeaders().getFirst("header"), body);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject serve(String action, String headerText, String body) {
        JsonObject header = headerText == null ? new JsonObject() : JsonParser.parseString(headerText).getAsJsonObject();
        if (!md5("body=" + body + "&key=" + System.getProperty("lntsdk.signkey", SIGN_KEY)).equalsIgnoreCase(text(header, "sign"))) {
            return fail("签名错误");
        }
        JsonObject p = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        switch (action) {
            case "userReg":
                if (users.containsKey(text(p, "username"))) {
                    return fail("该手机号已注册");
                }
                JsonObject user = new JsonObject();
                user.addProperty("userId", String.valueOf(users.size() + 1));
                user.addProperty("username", text(p, "username"));
                user.addProperty("phone", text(p, "username"));
                user.addProperty("password", text(p, "password"));
                users.put(text(p, "username"), user);
                return success();
            case "login":
                user = users.get(text(p, "username"));
                if (user == null || !text(user, "password").equals(text(p, "password"))) {
                    return fail("用户名或密码错误");
                }
                user.addProperty("token", new BigInteger(128, random).toString(16));
                JsonObject login = user.deepCopy();
                login.remove("password");
                return ok(login);
            case "sendVerifyCode":
                if (p.get("type").getAsInt() == 2 && !users.containsKey(text(p, "phone"))) {
                    return fail("该手机号未注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(text(p, "phone"), code);
                System.out.println("[sms] " + text(p, "phone") + " code " + code);
                return success();
            case "resetPassword":
                user = users.get(text(p, "phone"));
                if (user == null || !text(p, "vcode").equals(codes.get(text(p, "phone")))) {
                    return fail("验证码错误");
                }
                codes.remove(text(p, "phone"));
                user.addProperty("password", text(p, "newPassword"));
                return success();
            default:
                return serveUser(action, userOf(header), p);
        }
    }

    /** Actions for a logged-in user: the header's userId and token. */
    private JsonObject serveUser(String action, JsonObject user, JsonObject p) {
        if (user == null) {
            return fail("请先登录");
        }
        String userId = text(user, "userId");
        Set<String> userCards = cards.computeIfAbsent(userId, k -> new LinkedHashSet<>());
        switch (action) {
            case "ComplaintSubmit":
                JsonObject complaint = new JsonObject();
                complaint.addProperty("userId", userId);
                complaint.addProperty("complaintID", String.valueOf(complaints.size() + 1));
                complaint.addProperty("orderid", text(p, "orderNumber"));
                complaint.addProperty("handleType", text(p, "complainttype"));
                complaint.addProperty("dec", text(p, "remark"));
                complaint.addProperty("handleTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                complaint.addProperty("state", "0");
                complaint.addProperty("handleDec", "");
                complaints.add(complaint);
                return success();
            case "ComplaintQuery":
                JsonArray list = new JsonArray();
                for (JsonObject c : complaints) {
                    if (text(c, "userId").equals(userId)) {
                        list.add(c);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("complaintArr", list);
                result.addProperty("nextPage", "0");
                return ok(result);
            case "userCardRelate":
                userCards.add(text(p, "cardNo"));
                return success();
            case "unbindUserCard":
                return userCards.remove(text(p, "cardNo")) ? success() : fail("卡片未绑定");
            case "queryUserCard":
                JsonArray bound = new JsonArray();
                for (String cardNo : userCards) {
                    JsonObject card = new JsonObject();
                    card.addProperty("cardNo", cardNo);
                    bound.add(card);
                }
                return ok(bound);
            case "createAutoLoadOrder":
                return createAutoLoadOrder(userId, p);
            default:
                JsonObject unsupported = fail("不支持的接口");
                unsupported.addProperty("showMsg", false);
                return unsupported;
        }
    }

    /** Records a load order and answers its number with MAC2 for the card's CREDIT FOR LOAD. */
    private JsonObject createAutoLoadOrder(String userId, JsonObject p) {
        int amount = p.get("amount").getAsInt();
        if (amount <= 0) {
            return fail("充值金额错误");
        }
        Date now = new Date();
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(now) + (orders.size() + 1));
        order.addProperty("date", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now));
        order.addProperty("time", new SimpleDateFormat("HHmmss", Locale.CHINA).format(now));
        // PBOC: session key from the card's random and online counter, MAC2 over amount, type 02,
        // terminal, date and time
        byte[] sessionKey = crypt("DESede/ECB/NoPadding", LOAD_KEY, hex(text(p, "random") + text(p, "onlineSeq") + "8000"));
        order.addProperty("mac2", mac(sessionKey, hex(String.format("%08X", amount) + "02"
                + text(p, "terminalNo") + text(order, "date") + text(order, "time"))));
        JsonObject record = order.deepCopy();
        record.addProperty("userId", userId);
        record.addProperty("cardNo", text(p, "cardNo"));
        record.addProperty("amount", amount);
        orders.add(record);
        return ok(order);
    }

    private JsonObject userOf(JsonObject header) {
        for (JsonObject user : users.values()) {
            if (text(user, "userId").equals(text(header, "userId")) && user.has("token")
                    && text(user, "token").equals(text(header, "token"))) {
                return user;
            }
        }
        return null;
    }

    /** DES CBC-MAC (ISO 9797-1 method 2 padding), first 4 bytes in hex */
    private static String mac(byte[] key, byte[] data) {
        byte[] padded = new byte[(data.length / 8 + 1) * 8];
        System.arraycopy(data, 0, padded, 0, data.length);
        padded[data.length] = (byte) 0x80;
        byte[] out = crypt("DES/CBC/NoPadding", key, padded);
        StringBuilder sb = new StringBuilder();
        for (int i = out.length - 8; i < out.length - 4; i++) {
            sb.append(String.format("%02X", out[i] & 0xff));
        }
        return sb.toString();
    }

    private static byte[] crypt(String transformation, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            String algorithm = transformation.substring(0, transformation.indexOf('/'));
            if (transformation.contains("CBC")) {
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm), new IvParameterSpec(new byte[8]));
            } else {
                byte[] key24 = new byte[24];
                System.arraycopy(key, 0, key24, 0, 16);
                System.arraycopy(key, 0, key24, 16, 8);
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key24, algorithm));
            }
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hex(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "成功");
        answer.addProperty("showMsg", false);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject success() {
        JsonObject data = new JsonObject();
        data.addProperty("isSuccess", true);
        return ok(data);
    }

    private static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", msg);
        answer.addProperty("showMsg", true);
        return answer;
    }
}
