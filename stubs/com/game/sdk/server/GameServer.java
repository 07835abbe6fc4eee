/*
 * handle serves HTML for /agreement/ and /pay/ paths and parses any POST body as JSON. It looks up
 * the session by the whole Cookie header, so a request matches only when that header is exactly
 * "st_session=" plus a UUID that login made. Every path except the two login paths is refused
 * without a session. One counter numbers both accounts and orders, so the first constructor
 * account gets 10001, the next new account 10002, and a later order ST10003. The server keeps
 * orders as mutable JsonObjects, and order returns them, so a caller can change the state that
 * /order/state reports.
 */
package com.game.sdk.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the game's server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * keeps accounts, sessions, real-name data and orders in memory. It is also the billing stand-in:
 * nothing here marks an order paid. Every answer is {code, msg, data}, code 1 for success.
 * Run by itself: GameServer port account:password ...
 */
public class GameServer {

  private static final Gson GSON = new Gson();
  private static final String COOKIE_NAME = "st_session";
  private final Map<String, Account> accounts = new ConcurrentHashMap<>();
  private final Map<String, Account> sessions = new ConcurrentHashMap<>();
  private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
  private final AtomicLong ids = new AtomicLong(10000);
  private final HttpServer server;

  public GameServer(int port, String... accountsAndPasswords) throws IOException {
    for (String accountAndPassword : accountsAndPasswords) {
      String[] parts = accountAndPassword.split(":", 2);
      newAccount(parts[0], parts[1]);
    }
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public static void main(String[] args) throws IOException {
    new GameServer(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
    System.out.println("game server stand-in on http://127.0.0.1:" + args[0] + "/");
  }

  public void stop() {
    server.stop(0);
  }

  /**
   * The order as the server keeps it, or null.
   */
  public JsonObject order(String orderId) {
    return orders.get(orderId);
  }

  private Account newAccount(String userName, String password) {
    Account account = new Account();
    account.userId = ids.incrementAndGet();
    account.userName = userName;
    account.password = password;
    accounts.put(userName, account);
    return account;
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    if (path.startsWith("/agreement/") || path.startsWith("/pay/")) {
      String page = "<html><body><h3>" + path + "</h3><p>游戏服务器替身页面</p></body></html>";
      send(exchange, "text/html; charset=utf-8", page);
      return;
    }
    JsonObject body = new JsonObject();
    if ("POST".equals(exchange.getRequestMethod())) {
      body = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
          JsonObject.class);
    }
    Account account = sessions.get(cookie(exchange));
    if (!path.equals("/user/login") && !path.equals("/user/oauthLogin") && account == null) {
      answer(exchange, 0, "登录已失效，请重新登录", null);
      return;
    }
    switch (path) {
      case "/user/login": {
        Account found = accounts.get(text(body, "userName"));
        if (found == null || found.password == null
            || !found.password.equals(text(body, "password"))) {
          answer(exchange, 0, "账号或密码错误", null);
        } else {
          login(exchange, found, 0);
        }
        break;
      }
      case "/user/oauthLogin": {
        // The one-tap token is the phone number; an unknown number becomes a new account.
        String phone = text(body, "token");
        Account found = accounts.get(phone);
        if (phone.isEmpty()) {
          answer(exchange, 0, "token无效", null);
        } else if (found == null) {
          login(exchange, newAccount(phone, null), 1);
        } else {
          login(exchange, found, 0);
        }
        break;
      }
      case "/user/info":
        answer(exchange, 1, "ok", user(account, 0, cookie(exchange)));
        break;
      case "/user/accountStatus":
        answer(exchange, 1, "ok", realName(account));
        break;
      case "/user/realName": {
        String trueName = text(body, "trueName");
        String idCard = text(body, "idCard");
        if (trueName.isEmpty() || idCard.length() != 18) {
          answer(exchange, 0, "请输入正确的姓名和18位身份证号", null);
        } else {
          account.trueName = trueName;
          account.idCard = idCard;
          answer(exchange, 1, "实名认证成功", realName(account));
        }
        break;
      }
      case "/order/create": {
        JsonObject order = new JsonObject();
        String orderId = "ST" + ids.incrementAndGet();
        order.addProperty("orderId", orderId);
        order.addProperty("userId", account.userId);
        order.addProperty("productName", text(body, "productName"));
        order.add("amount", body.get("amount"));
        order.add("payType", body.get("payType"));
        order.add("cpOrderId", body.get("cpOrderId"));
        order.addProperty("payUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/pay/"
            + orderId);
        order.addProperty("paid", false);
        orders.put(orderId, order);
        answer(exchange, 1, "ok", order);
        break;
      }
      case "/order/state": {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        JsonObject order = orders.get(query.replaceFirst("^orderId=", ""));
        if (order == null || order.get("userId").getAsLong() != account.userId) {
          answer(exchange, 0, "订单不存在", null);
        } else {
          answer(exchange, 1, "ok", order);
        }
        break;
      }
      default:
        answer(exchange, 0, "未知接口 " + path, null);
    }
  }

  private void login(HttpExchange exchange, Account account, int newType) throws IOException {
    String session = UUID.randomUUID().toString();
    sessions.put(COOKIE_NAME + "=" + session, account);
    exchange.getResponseHeaders().add("Set-Cookie", COOKIE_NAME + "=" + session + "; Path=/");
    answer(exchange, 1, "登录成功", user(account, newType, session));
  }

  private static JsonObject user(Account account, int newType, String token) {
    JsonObject user = new JsonObject();
    user.addProperty("userId", account.userId);
    user.addProperty("userName", account.userName);
    user.addProperty("loginToken", token);
    user.addProperty("newType", newType);
    return user;
  }

  private static JsonObject realName(Account account) {
    JsonObject realName = new JsonObject();
    realName.addProperty("code", account.trueName == null ? 0 : 1);
    realName.addProperty("trueName", account.trueName);
    realName.addProperty("idCard", account.idCard);
    return realName;
  }

  private static String cookie(HttpExchange exchange) {
    return String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
  }

  private static String text(JsonObject body, String key) {
    JsonElement value = body.get(key);
    return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
  }

  private static void answer(HttpExchange exchange, int code, String msg, JsonElement data)
      throws IOException {
    JsonObject json = new JsonObject();
    json.addProperty("code", code);
    json.addProperty("msg", msg);
    json.add("data", data);
    send(exchange, "application/json; charset=utf-8", GSON.toJson(json));
  }

  private static void send(HttpExchange exchange, String contentType, String text)
      throws IOException {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", contentType);
    exchange.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static class Account {
    long userId;
    String userName;
    String password;
    String trueName;
    String idCard;
  }
}
