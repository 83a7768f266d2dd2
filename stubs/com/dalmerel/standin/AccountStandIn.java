/*
 * Stand-in for the cloud account service (sign-in service), for tests and runs: a small HTTP
 * server on loopback that answers the account calls the app sends through OCCloudHttpClient
 * (ocAuth, user/session, ocRegister_GDPR, ocGetUserProfile_GDPR, ocChangePassword,
 * ocRequestEmailConfirmation, ocRequestPasswordReset, ocProductRegister_v2) in the JSON form the
 * app's OCCloudResponseUtil reads: {"meta":{"code":200},"data":{...}}, or meta code 400 with an
 * "error" code. It keeps the accounts it was given or that were registered, and the tokens its
 * sign-ins handed out, which the remote stand-in (RemoteStandIn) accepts. The API key header is
 * not checked. Usable inside Robolectric tests in the same JVM (start/stop/getPort) or alone via
 * main(port); the app reaches it through the genie.account.url setting.
 */
package com.dalmerel.standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountStandIn extends LoopbackHttpServer {

    /** Wrong e-mail or password (the app shows its own text for it). */
    public static final String ERROR_BAD_CREDENTIALS = "9001";
    /** Registration with an e-mail that already has an account. */
    public static final String ERROR_ACCOUNT_EXISTS = "1001";
    /** Missing or unknown access token. */
    public static final String ERROR_BAD_TOKEN = "1010";
    /** E-mail confirmation asked for an account already confirmed. */
    public static final String ERROR_ALREADY_CONFIRMED = "1032";
    /** The product is already registered. */
    public static final String ERROR_PRODUCT_REGISTERED = "9034";

    /** One account. */
    public static class Account {
        public String email;
        public String password;
        public String firstName = "";
        public String lastName = "";
        public String country = "";
        public boolean emailConfirmed;
        public boolean receiveCommunications;
        /** Confirmation mails sent (one at registration, one per request). */
        public int confirmationMails;
        /** Password reset mails sent. */
        public int resetMails;
        public final List<String> products = new ArrayList<String>();
    }

    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    /** Access token -> e-mail. */
    private final Map<String, String> tokens = new HashMap<String, String>();
    /** Session tokens handed out by user/session, needed to register. */
    private final List<String> sessionTokens = new ArrayList<String>();
    private final List<String> calls = new ArrayList<String>();
    private final Gson gson = new Gson();

    // ---------------------------------------------------------------- server

    /** Starts on 127.0.0.1; port 0 picks a free port (see getPort). */
    public synchronized void start(int port) throws IOException {
        serve(InetAddress.getLoopbackAddress(), port, Collections.<String, Route>singletonMap("/", this::handle));
    }

    /** The base URL to give the app (genie.account.url). */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/v2/";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        AccountStandIn standIn = new AccountStandIn();
        standIn.start(port);
        System.out.println("Account stand-in listening on " + standIn.getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = path.substring(path.lastIndexOf('/') + 1);
        if (path.endsWith("/user/session")) {
            call = "user/session";
        }
        Map<String, String> body = new HashMap<String, String>();
        String text = readAll(exchange.getRequestBody());
        if (text.trim().length() > 0) {
            Map<String, String> parsed = gson.fromJson(text, new TypeToken<Map<String, String>>() {
            }.getType());
            if (parsed != null) {
                body = parsed;
            }
        }
        String token = queryValue(exchange.getRequestURI().getRawQuery(), "accessToken");
        String sessionToken = exchange.getRequestHeaders().getFirst("X-Dreamfactory-Session-Token");

        int status = 200;
        String reply;
        synchronized (this) {
            calls.add(call);
            switch (call) {
                case "ocAuth":
                    reply = auth(body);
                    break;
                case "user/session":
                    reply = session();
                    break;
                case "ocRegister_GDPR":
                    if (sessionToken == null || !sessionTokens.contains(sessionToken)) {
                        status = 401;
                        reply = "";
                    } else {
                        reply = register(body);
                    }
                    break;
                case "ocGetUserProfile_GDPR":
                    reply = profile(accountFor(token));
                    break;
                case "ocChangePassword":
                    reply = changePassword(accountFor(token), body);
                    break;
                case "ocRequestEmailConfirmation":
                    reply = emailConfirmation(accountFor(token));
                    break;
                case "ocRequestPasswordReset":
                    reply = passwordReset(body);
                    break;
                case "ocProductRegister_v2":
                    reply = productRegister(accountFor(token), body);
                    break;
                default:
                    status = 404;
                    reply = "";
                    break;
            }
        }
        reply(exchange, status, "application/json", reply);
    }

    private String auth(Map<String, String> body) {
        Account account = accounts.get(body.get("email"));
        if (account == null || !account.password.equals(body.get("password"))) {
            return error(ERROR_BAD_CREDENTIALS);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("token", newToken(account));
        data.put("emailConfirmed", account.emailConfirmed);
        return ok(data);
    }

    private String session() {
        String sessionToken = UUID.randomUUID().toString();
        sessionTokens.add(sessionToken);
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("session_token", sessionToken);
        return gson.toJson(out);
    }

    private String register(Map<String, String> body) {
        String email = body.get("email");
        if (email == null || email.isEmpty() || body.get("password") == null) {
            return error(ERROR_BAD_CREDENTIALS);
        }
        if (accounts.containsKey(email)) {
            return error(ERROR_ACCOUNT_EXISTS);
        }
        Account account = addAccount(email, body.get("password"), body.get("firstName"), body.get("lastName"),
                body.get("country"), false);
        account.receiveCommunications = "1".equals(body.get("receiveCommunications"));
        account.confirmationMails++;
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("token", newToken(account));
        data.put("emailConfirmed", false);
        return ok(data);
    }

    private String profile(Account account) {
        if (account == null) {
            return error(ERROR_BAD_TOKEN);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("email", account.email);
        data.put("firstName", account.firstName);
        data.put("lastName", account.lastName);
        data.put("country", account.country);
        return ok(data);
    }

    private String changePassword(Account account, Map<String, String> body) {
        if (account == null) {
            return error(ERROR_BAD_TOKEN);
        }
        if (!account.password.equals(body.get("currentPassword"))) {
            return error(ERROR_BAD_CREDENTIALS);
        }
        account.password = body.get("newPassword");
        return ok(new LinkedHashMap<String, Object>());
    }

    private String emailConfirmation(Account account) {
        if (account == null) {
            return error(ERROR_BAD_TOKEN);
        }
        if (account.emailConfirmed) {
            return error(ERROR_ALREADY_CONFIRMED);
        }
        account.confirmationMails++;
        return ok(new LinkedHashMap<String, Object>());
    }

    private String passwordReset(Map<String, String> body) {
        Account account = accounts.get(body.get("email"));
        if (account == null) {
            return error(ERROR_BAD_CREDENTIALS);
        }
        account.resetMails++;
        return ok(new LinkedHashMap<String, Object>());
    }

    private String productRegister(Account account, Map<String, String> body) {
        if (account == null) {
            return error(ERROR_BAD_TOKEN);
        }
        String serial = body.get("serialNumber");
        if (account.products.contains(serial)) {
            return error(ERROR_PRODUCT_REGISTERED);
        }
        account.products.add(serial);
        return ok(new LinkedHashMap<String, Object>());
    }

    private Account accountFor(String token) {
        String email = token == null ? null : tokens.get(token);
        return email == null ? null : accounts.get(email);
    }

    private String newToken(Account account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.email);
        return token;
    }

    private String ok(Map<String, Object> data) {
        Map<String, Object> meta = new LinkedHashMap<String, Object>();
        meta.put("code", 200);
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("meta", meta);
        out.put("data", data);
        return gson.toJson(out);
    }

    private String error(String code) {
        Map<String, Object> meta = new LinkedHashMap<String, Object>();
        meta.put("code", 400);
        meta.put("error", code);
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("meta", meta);
        out.put("data", new LinkedHashMap<String, Object>());
        return gson.toJson(out);
    }

    private static String queryValue(String query, String name) throws IOException {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- state

    /** Adds (or replaces) an account. */
    public synchronized Account addAccount(String email, String password, String firstName, String lastName,
                                           String country, boolean emailConfirmed) {
        Account account = new Account();
        account.email = email;
        account.password = password;
        account.firstName = firstName == null ? "" : firstName;
        account.lastName = lastName == null ? "" : lastName;
        account.country = country == null ? "" : country;
        account.emailConfirmed = emailConfirmed;
        accounts.put(email, account);
        return account;
    }

    public synchronized Account getAccount(String email) { return accounts.get(email); }

    /** A token for the account, as a sign-in hands it out. */
    public synchronized String signIn(String email) { return newToken(accounts.get(email)); }

    /** The e-mail of the account holding token, or null for a token no sign-in handed out. */
    public synchronized String emailFor(String token) {
        Account account = accountFor(token);
        return account == null ? null : account.email;
    }

    /** What following the link in the confirmation mail does. */
    public synchronized void confirmEmail(String email) { accounts.get(email).emailConfirmed = true; }

    /** Every call received so far by name ("ocAuth", "user/session", ...), in order. */
    public synchronized List<String> getCalls() { return new ArrayList<String>(calls); }
}
