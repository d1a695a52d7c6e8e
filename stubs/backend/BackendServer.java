// Stand-in for the publisher's backend (the REST API that DmagsService calls, its payment pages, banner and
// help pages, and the cover and file hosts reached through the JVM's http proxy setting). It runs on this
// machine only and works on the data it holds: the catalogue in catalogue.json beside it, and the users,
// sessions, libraries, subscriptions, payments and download log it keeps in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The backend on 127.0.0.1. {@link #start(int)} on a port (0 = a free one), {@link #getPort()},
 * {@link #getApiUrl()} (the value for the dmags.api.url setting), {@link #stop()}.
 * Settings: {@link #setUpdateRequired(boolean)} (what version/{v} answers). Billing: {@link #charge(Payment)}
 * answers unpaid for every paid product; free products (price 0) finished with signature "free" are paid.
 * Facebook login takes a facebook_access_token of the form "fb:" + the account's e-mail.
 */
public class BackendServer {

    public static final String API_PATH = "/api/v1.0/";
    static final String COVER_PATH = "/secure/covers/318x432/";
    static final String FILE_PATH = "/test/Shelf/";

    /** One request to the download log route. */
    public static final class LogEntry {
        public final String action;
        public final String type;
        public final String issueId;
        public final String deviceId;

        LogEntry(String action, String type, String issueId, String deviceId) {
            this.action = action;
            this.type = type;
            this.issueId = issueId;
            this.deviceId = deviceId;
        }
    }

    static final class User {
        int id;
        String email;
        String password;
        String firstname;
        String lastname;
        String birthday;
        String gender;
        final Set<Integer> issues = new LinkedHashSet<>();
        final Set<Integer> subscriptions = new LinkedHashSet<>();
    }

    static final class Session {
        final String token;
        final String deviceId;
        User user;

        Session(String token, String deviceId) {
            this.token = token;
            this.deviceId = deviceId;
        }
    }

    /** A payment session: the products one user asked for and their total. */
    public static final class Payment {
        public final int id;
        final String password;
        public final int userId;
        public final List<Integer> products;
        public final float amount;
        String state = "WAITING";

        Payment(int id, String password, int userId, List<Integer> products, float amount) {
            this.id = id;
            this.password = password;
            this.userId = userId;
            this.products = products;
            this.amount = amount;
        }

        public synchronized String getState() {
            return state;
        }
    }

    private static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject catalogue;

    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<Integer, Payment> payments = new HashMap<>();
    private final List<LogEntry> log = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUserId = 1;
    private int nextPaymentId = 7001;

    private volatile boolean updateRequired;
    private HttpServer server;
    private ExecutorService executor;

    /** Loads catalogue.json from the class path (backend/catalogue.json) or else from stubs/backend/. */
    public BackendServer() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("catalogue.json");
        if (in == null) {
            in = new FileInputStream("stubs/backend/catalogue.json");
        }
        try {
            catalogue = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    /** Starts on 127.0.0.1 at the given port, 0 for a free one; answers the port. */
    public synchronized int start(int port) throws IOException {
        if (server != null) {
            return getPort();
        }
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "backend-http-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return getPort();
    }

    public synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** "127.0.0.1:port", what /auth answers as data.server. */
    private String getHostPort() {
        return "127.0.0.1:" + getPort();
    }

    /** The API's base URL, for the dmags.api.url setting. */
    public String getApiUrl() {
        return "http://" + getHostPort() + API_PATH;
    }

    /** Stops the server and its threads. */
    public synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        executor.shutdownNow();
        try {
            executor.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = null;
        executor = null;
    }

    /** What version/{v} answers as update_required. */
    public void setUpdateRequired(boolean updateRequired) {
        this.updateRequired = updateRequired;
    }

    /** The download log so far, oldest first. */
    public List<LogEntry> getLog() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /**
     * The charging decision for a payment of a paid product: billing answers unpaid. Only test code may
     * subclass the server to answer paid.
     */
    protected boolean charge(Payment payment) {
        return false;
    }

    // ---- dispatch

    private void serve(HttpExchange exchange) throws IOException {
        try {
            // A proxied request carries an absolute URI; it is served by its path.
            String path = exchange.getRequestURI().getRawPath();
            String method = exchange.getRequestMethod();
            if (path.startsWith(API_PATH)) {
                api(exchange, method, path.substring(API_PATH.length()));
            } else if (path.startsWith(COVER_PATH) && method.equals("GET")) {
                String name = path.substring(COVER_PATH.length());
                send(exchange, 200, "image/png", IssueFiles.cover(name));
            } else if (path.startsWith(FILE_PATH) && method.equals("GET")) {
                issueFile(exchange, path.substring(FILE_PATH.length()).split("/"));
            } else {
                error(exchange, 404, "Not found: " + path);
            }
        } catch (ApiError e) {
            error(exchange, e.code, e.getMessage());
        } catch (RuntimeException e) {
            error(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String method, String route) throws IOException, ApiError {
        String[] p = route.split("/");
        int n = p.length;
        String token = exchange.getRequestHeaders().getFirst("X-DMAGS-TOKEN");
        if (method.equals("GET")) {
            if (n == 2 && p[0].equals("version")) {
                JsonObject data = new JsonObject();
                data.addProperty("update_required", updateRequired);
                json(exchange, ok(data));
            } else if (n == 3 && p[0].equals("publication") && p[2].equals("issues")) {
                json(exchange, issues(number(p[1])));
            } else if (n == 3 && p[0].equals("publication") && p[2].equals("plans")) {
                json(exchange, ok(plans(number(p[1]))));
            } else if (n == 1 && p[0].equals("banner")) {
                json(exchange, banners());
            } else if (n >= 3 && p[0].equals("banner") && p[1].equals("view")) {
                html(exchange, bannerPage(p));
            } else if (n == 3 && p[0].equals("pages")) {
                html(exchange, infoPage(p[1], p[2]));
            } else if (n == 2 && route.equals("user/library")) {
                json(exchange, library(user(token)));
            } else if (n == 3 && p[0].equals("user") && p[1].equals("subscription")) {
                json(exchange, subscription(token, number(p[2])));
            } else if (n == 2 && p[0].equals("payment")) {
                json(exchange, paymentResult(settle(payment(p[1]))));
            } else if (n == 3 && p[0].equals("payment") && p[2].equals("page")) {
                paymentPage(exchange, payment(p[1]));
            } else if (n == 5 && p[0].equals("log")) {
                synchronized (log) {
                    log.add(new LogEntry(p[1], p[2], p[3], p[4]));
                }
                json(exchange, ok(new JsonObject()));
            } else {
                throw new ApiError(404, "No such route: GET " + route);
            }
            return;
        }
        JsonObject body = body(exchange);
        if (method.equals("POST")) {
            if (route.equals("auth")) {
                JsonObject data = new JsonObject();
                data.addProperty("server", getHostPort());
                json(exchange, ok(data));
            } else if (route.equals("token")) {
                json(exchange, sessionAnswer(token(token, body)));
            } else if (route.equals("user/login")) {
                json(exchange, sessionAnswer(login(token, body)));
            } else if (route.equals("user/register")) {
                json(exchange, sessionAnswer(register(token, body)));
            } else if (route.equals("user/facebook")) {
                json(exchange, sessionAnswer(facebook(token, body)));
            } else if (route.equals("user/password")) {
                json(exchange, forgotPassword(body));
            } else if (route.equals("user/logout")) {
                synchronized (this) {
                    Session session = sessions.get(token);
                    if (session != null) {
                        session.user = null;
                    }
                }
                json(exchange, new JsonObject());
            } else if (route.equals("payment")) {
                json(exchange, paymentSession(user(token), body));
            } else if (n == 3 && p[0].equals("payment") && p[2].equals("finish")) {
                json(exchange, paymentResult(finish(payment(p[1]), body)));
            } else if (n == 3 && p[0].equals("payment") && p[2].equals("card")) {
                json(exchange, card(payment(p[1]), body));
            } else {
                throw new ApiError(404, "No such route: POST " + route);
            }
        } else if (method.equals("PUT") && n == 2 && p[0].equals("user")) {
            json(exchange, updateUser(user(token), p[1], body));
        } else {
            throw new ApiError(405, "No such route: " + method + " " + route);
        }
    }

    // ---- catalogue

    private JsonObject find(String list, int id) {
        for (JsonElement e : catalogue.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject publication(int id) throws ApiError {
        JsonObject publication = find("publications", id);
        if (publication == null) {
            throw new ApiError(404, "No publication " + id);
        }
        return publication;
    }

    private JsonObject pricetier(int id) {
        JsonObject tier = find("pricetiers", id);
        JsonObject out = new JsonObject();
        out.addProperty("id", tier.get("id").getAsInt());
        out.addProperty("tier", tier.get("tier").getAsInt());
        out.add("price", tier.get("price"));
        return out;
    }

    private JsonElement price(JsonObject withTier) {
        return find("pricetiers", withTier.get("pricetierid").getAsInt()).getAsJsonObject("price").get("price");
    }

    private JsonObject publicationJson(JsonObject publication) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "publisherid", "title", "description", "language", "period_type",
                "period_value", "have_subscription", "categories"}) {
            out.add(key, publication.get(key));
        }
        return out;
    }

    private JsonObject issueJson(JsonObject issue) throws ApiError {
        JsonObject out = new JsonObject();
        int id = issue.get("id").getAsInt();
        out.addProperty("id", id);
        out.add("publishdate", issue.get("publishdate"));
        out.add("publicationid", issue.get("publicationid"));
        JsonObject file = issue.getAsJsonObject("file");
        JsonObject fileOut = new JsonObject();
        fileOut.add("id", file.get("id"));
        fileOut.addProperty("issueid", id);
        fileOut.add("file_cover", file.get("file_cover"));
        fileOut.add("file_thumbs", file.get("file_thumbs"));
        fileOut.add("file_content", file.get("file_content"));
        out.add("file", fileOut);
        out.add("showType", issue.get("showType"));
        out.add("title", issue.get("title"));
        out.add("description", issue.get("description"));
        JsonObject product = issue.getAsJsonObject("product");
        out.addProperty("general_price", price(product).getAsString());
        out.add("publication", publicationJson(publication(issue.get("publicationid").getAsInt())));
        JsonObject productOut = new JsonObject();
        productOut.add("id", product.get("id"));
        productOut.add("pricetierid", product.get("pricetierid"));
        productOut.add("pricetier", pricetier(product.get("pricetierid").getAsInt()));
        out.add("product", productOut);
        return out;
    }

    private JsonObject issues(int publicationId) throws ApiError {
        publication(publicationId);
        JsonArray data = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("issues")) {
            if (e.getAsJsonObject().get("publicationid").getAsInt() == publicationId) {
                data.add(issueJson(e.getAsJsonObject()));
            }
        }
        JsonObject answer = ok(data);
        answer.addProperty("total", data.size());
        return answer;
    }

    private JsonArray plans(int publicationId) throws ApiError {
        publication(publicationId);
        JsonArray data = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("plans")) {
            JsonObject plan = e.getAsJsonObject();
            if (plan.get("publicationid").getAsInt() == publicationId) {
                JsonObject out = new JsonObject();
                out.add("id", plan.get("id"));
                out.add("duration_value", plan.get("duration_value"));
                out.add("duration_type", plan.get("duration_type"));
                out.add("name", plan.get("name"));
                out.add("pricetier", pricetier(plan.get("pricetierid").getAsInt()));
                data.add(out);
            }
        }
        return data;
    }

    private JsonObject banners() {
        JsonArray list = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("banners")) {
            JsonObject banner = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            for (String key : new String[]{"id", "position", "action_type", "delay", "check_to_secondary",
                    "have_secondary"}) {
                out.add(key, banner.get(key));
            }
            list.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("banners", list);
        data.add("splash", catalogue.get("splash"));
        return ok(data);
    }

    private void issueFile(HttpExchange exchange, String[] parts) throws IOException, ApiError {
        if (parts.length != 2) {
            throw new ApiError(404, "No such file");
        }
        int publicationId = number(parts[0]);
        String name = parts[1];
        for (JsonElement e : catalogue.getAsJsonArray("issues")) {
            JsonObject issue = e.getAsJsonObject();
            JsonObject file = issue.getAsJsonObject("file");
            boolean content = name.equals(file.get("file_content").getAsString());
            if (issue.get("publicationid").getAsInt() == publicationId
                    && (content || name.equals(file.get("file_thumbs").getAsString()))) {
                byte[] zip;
                synchronized (files) {
                    zip = files.get(publicationId + "/" + name);
                    if (zip == null) {
                        zip = IssueFiles.zip(publication(publicationId), issue, !content, name);
                        files.put(publicationId + "/" + name, zip);
                    }
                }
                send(exchange, 200, "application/zip", zip);
                return;
            }
        }
        throw new ApiError(404, "No file " + publicationId + "/" + name);
    }

    // ---- pages

    private String bannerPage(String[] p) throws ApiError {
        if (p.length == 5 && p[2].equals("bottom")) {
            JsonObject bottom = catalogue.getAsJsonObject("bottom_banners").getAsJsonObject(p[3]);
            if (bottom == null) {
                throw new ApiError(404, "No bottom banner for " + p[3]);
            }
            return page(bottom.get("text").getAsString() + " (" + p[4] + ")",
                    link(bottom.get("link").getAsString(), bottom.get("text").getAsString()));
        }
        JsonObject banner = find("banners", number(p[2]));
        if (banner == null) {
            throw new ApiError(404, "No banner " + p[2]);
        }
        if (p.length == 4 && p[3].equals("secondary") && banner.get("have_secondary").getAsBoolean()) {
            return page(banner.get("secondary_text").getAsString(),
                    link(banner.get("secondary_link").getAsString(), banner.get("secondary_text").getAsString()));
        } else if (p.length == 3) {
            return page(banner.get("text").getAsString(),
                    link(banner.get("link").getAsString(), banner.get("text").getAsString()));
        }
        throw new ApiError(404, "No such banner view");
    }

    private String infoPage(String kind, String language) throws ApiError {
        JsonObject pages = catalogue.getAsJsonObject("pages");
        if (!pages.has(kind)) {
            throw new ApiError(404, "No page " + kind);
        }
        String title = Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
        return page(title, "<p lang=\"" + escape(language) + "\">" + escape(pages.get(kind).getAsString()) + "</p>");
    }

    private String link(String target, String text) {
        return "<p><a href=\"" + escape(getApiUrl() + target) + "\">" + escape(text) + "</a></p>";
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- users

    private synchronized Session token(String token, JsonObject body) {
        Session session = sessions.get(token);
        if (session == null) {
            session = newSession(body);
            // A device that sends stored credentials with its token request is signed in again.
            User user = byEmail(string(body, "email"));
            String password = string(body, "password");
            if (user != null && !password.isEmpty() && password.equals(user.password)) {
                session.user = user;
            }
        }
        return session;
    }

    private Session newSession(JsonObject body) {
        String deviceId = string(body, "deviceid");
        if (deviceId.isEmpty()) {
            deviceId = randomHex(8);
        }
        Session session = new Session(randomHex(16), deviceId);
        sessions.put(session.token, session);
        return session;
    }

    /** The caller's session, or a new one when its token is unknown. */
    private Session session(String token, JsonObject body) {
        Session session = sessions.get(token);
        return session != null ? session : newSession(body);
    }

    private User byEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private synchronized Session login(String token, JsonObject body) throws ApiError {
        String email = string(body, "email");
        User user = byEmail(email);
        if (user == null) {
            throw new ApiError(404, "There is no account with the e-mail " + email + ".");
        }
        if (user.password.isEmpty()) {
            throw new ApiError(403, "This account signs in with Facebook.");
        }
        if (!user.password.equals(string(body, "password"))) {
            throw new ApiError(403, "The password is wrong.");
        }
        Session session = session(token, body);
        session.user = user;
        return session;
    }

    private synchronized Session register(String token, JsonObject body) throws ApiError {
        String email = string(body, "email");
        String password = string(body, "password");
        if (email.indexOf('@') < 1 || password.isEmpty()) {
            throw new ApiError(400, "An e-mail address and a password are needed.");
        }
        if (byEmail(email) != null) {
            throw new ApiError(409, "The e-mail " + email + " is already registered.");
        }
        User user = newUser(email);
        user.password = password;
        user.firstname = string(body, "firstname");
        user.lastname = string(body, "lastname");
        user.gender = string(body, "gender");
        user.birthday = string(body, "birthday");
        Session session = session(token, body);
        session.user = user;
        return session;
    }

    private User newUser(String email) {
        User user = new User();
        user.id = nextUserId++;
        user.email = email;
        user.password = "";
        user.firstname = "";
        user.lastname = "";
        user.gender = "";
        user.birthday = "";
        users.put(user.id, user);
        return user;
    }

    /** Accepts the tokens the Facebook sign-in stand-in issues: "fb:" + the account's e-mail. */
    private synchronized Session facebook(String token, JsonObject body) throws ApiError {
        String accessToken = string(body, "facebook_access_token");
        if (!accessToken.startsWith("fb:") || accessToken.indexOf('@') < 4) {
            throw new ApiError(403, "The Facebook sign-in was not accepted.");
        }
        String email = accessToken.substring(3);
        User user = byEmail(email);
        if (user == null) {
            user = newUser(email);
            user.firstname = email.substring(0, email.indexOf('@'));
        }
        Session session = session(token, body);
        session.user = user;
        return session;
    }

    private synchronized JsonObject forgotPassword(JsonObject body) throws ApiError {
        String email = string(body, "email");
        if (byEmail(email) == null) {
            throw new ApiError(404, "There is no account with the e-mail " + email + ".");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", "A link to set a new password has been sent to " + email + ".");
        return answer;
    }

    private synchronized User user(String token) throws ApiError {
        Session session = sessions.get(token);
        if (session == null || session.user == null) {
            throw new ApiError(403, "Please log in.");
        }
        return session.user;
    }

    private synchronized JsonObject updateUser(User user, String userId, JsonObject body) throws ApiError {
        if (!userId.equals(String.valueOf(user.id))) {
            throw new ApiError(403, "This is not your account.");
        }
        String oldPassword = string(body, "oldpassword");
        if (!user.password.isEmpty() && !oldPassword.isEmpty() && !oldPassword.equals(user.password)) {
            throw new ApiError(403, "The password is wrong.");
        }
        String email = string(body, "email");
        if (!email.isEmpty() && !email.equalsIgnoreCase(user.email)) {
            if (byEmail(email) != null) {
                throw new ApiError(409, "The e-mail " + email + " is already registered.");
            }
            user.email = email;
        }
        if (body.has("password") && !string(body, "password").isEmpty()) {
            user.password = string(body, "password");
        }
        if (body.has("firstname")) user.firstname = string(body, "firstname");
        if (body.has("lastname")) user.lastname = string(body, "lastname");
        if (body.has("gender")) user.gender = string(body, "gender");
        if (body.has("birthday")) user.birthday = string(body, "birthday");
        return ok(userJson(user));
    }

    private JsonObject userJson(User user) {
        JsonObject out = new JsonObject();
        out.addProperty("id", user.id);
        out.addProperty("email", user.email);
        out.addProperty("firstname", user.firstname);
        out.addProperty("lastname", user.lastname);
        out.addProperty("birthday", user.birthday);
        out.addProperty("gender", user.gender);
        return out;
    }

    private synchronized JsonObject sessionAnswer(Session session) {
        JsonObject data = new JsonObject();
        data.addProperty("token", session.token);
        data.addProperty("deviceid", session.deviceId);
        if (session.user != null) {
            data.add("user", userJson(session.user));
        }
        data.addProperty("server", getHostPort());
        return ok(data);
    }

    /** The user's libraries: one per publication, with the issues owned or subscribed to. */
    private synchronized JsonObject library(User user) throws ApiError {
        JsonArray data = new JsonArray();
        for (JsonElement p : catalogue.getAsJsonArray("publications")) {
            JsonObject publication = p.getAsJsonObject();
            int publicationId = publication.get("id").getAsInt();
            JsonArray issues = new JsonArray();
            for (JsonElement e : catalogue.getAsJsonArray("issues")) {
                JsonObject issue = e.getAsJsonObject();
                if (issue.get("publicationid").getAsInt() == publicationId
                        && (user.issues.contains(issue.get("id").getAsInt()) || user.subscriptions.contains(publicationId))) {
                    issues.add(issueJson(issue));
                }
            }
            if (issues.size() > 0) {
                JsonObject library = new JsonObject();
                library.addProperty("id", publicationId);
                for (String key : new String[]{"publisherid", "title", "description", "categories"}) {
                    library.add(key, publication.get(key));
                }
                library.addProperty("general_price", issues.get(0).getAsJsonObject().get("general_price").getAsString());
                library.add("issues", issues);
                data.add(library);
            }
        }
        JsonObject answer = ok(data);
        answer.addProperty("total", data.size());
        return answer;
    }

    private synchronized JsonObject subscription(String token, int publicationId) throws ApiError {
        publication(publicationId);
        Session session = sessions.get(token);
        boolean subscribed = session != null && session.user != null && session.user.subscriptions.contains(publicationId);
        return ok(new JsonPrimitive(subscribed));
    }

    // ---- payment (billing)

    private synchronized JsonObject paymentSession(User user, JsonObject body) throws ApiError {
        List<Integer> products = new ArrayList<>();
        for (String id : string(body, "products").split(",")) {
            if (!id.trim().isEmpty()) {
                products.add(number(id.trim()));
            }
        }
        if (products.isEmpty()) {
            throw new ApiError(400, "No product was given.");
        }
        float amount = 0;
        for (int product : products) {
            amount += price(product(product)).getAsFloat();
        }
        Payment payment = new Payment(nextPaymentId++, randomHex(8), user.id, Collections.unmodifiableList(products),
                amount);
        payments.put(payment.id, payment);

        String base = getApiUrl() + "payment/" + payment.id + "/";
        JsonObject urls = new JsonObject();
        urls.addProperty("transaction_url", base + "page");
        urls.addProperty("successful_url", base + "success");
        urls.addProperty("fail_url", base + "fail");
        // No page is served at those two: the app's web view catches them (PaymentWebViewClient).
        JsonObject data = new JsonObject();
        data.addProperty("password", payment.password);
        data.addProperty("id", payment.id);
        data.add("3pay", urls);
        return ok(data);
    }

    /** An issue's product or a subscription plan, by its id (they don't overlap). */
    private JsonObject product(int id) throws ApiError {
        for (JsonElement e : catalogue.getAsJsonArray("issues")) {
            JsonObject product = e.getAsJsonObject().getAsJsonObject("product");
            if (product.get("id").getAsInt() == id) {
                return product;
            }
        }
        JsonObject plan = find("plans", id);
        if (plan == null) {
            throw new ApiError(404, "No product " + id);
        }
        return plan;
    }

    private synchronized Payment payment(String id) throws ApiError {
        Payment payment = payments.get(number(id));
        if (payment == null) {
            throw new ApiError(404, "No payment " + id);
        }
        return payment;
    }

    /** Settles a payment not yet paid by the charging decision. */
    private Payment settle(Payment payment) throws ApiError {
        synchronized (payment) {
            if (!payment.state.equals("PAID")) {
                if (charge(payment)) {
                    grant(payment);
                } else {
                    payment.state = "UNPAID";
                }
            }
        }
        return payment;
    }

    private Payment finish(Payment payment, JsonObject body) throws ApiError {
        if (!payment.password.equals(string(body, "password"))) {
            throw new ApiError(403, "The payment's password is wrong.");
        }
        synchronized (payment) {
            if (!payment.state.equals("PAID") && payment.amount == 0 && string(body, "signature").equals("free")) {
                grant(payment);
                return payment;
            }
        }
        return settle(payment);
    }

    private JsonObject card(Payment payment, JsonObject body) throws ApiError {
        if (string(body, "credit_card_number").isEmpty()) {
            throw new ApiError(400, "The card number is missing.");
        }
        if (!settle(payment).getState().equals("PAID")) {
            throw new ApiError(403, "The card was not charged.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", "SUCCESS");
        return ok(data);
    }

    /** The card page of transaction_url: leads to the success or the fail URL as the charge goes. */
    private void paymentPage(HttpExchange exchange, Payment payment) throws IOException, ApiError {
        settle(payment);
        boolean paid = payment.getState().equals("PAID");
        String target = getApiUrl() + "payment/" + payment.id + (paid ? "/success" : "/fail");
        exchange.getResponseHeaders().set("Location", target);
        send(exchange, 302, "text/html; charset=utf-8", page("Card payment",
                "<p><a href=\"" + escape(target) + "\">" + (paid ? "Paid" : "Not paid") + "</a></p>")
                .getBytes(StandardCharsets.UTF_8));
    }

    private void grant(Payment payment) throws ApiError {
        synchronized (this) {
            User user = users.get(payment.userId);
            for (int id : payment.products) {
                JsonObject plan = find("plans", id);
                if (plan != null) {
                    user.subscriptions.add(plan.get("publicationid").getAsInt());
                } else {
                    for (JsonElement e : catalogue.getAsJsonArray("issues")) {
                        JsonObject issue = e.getAsJsonObject();
                        if (issue.getAsJsonObject("product").get("id").getAsInt() == id) {
                            user.issues.add(issue.get("id").getAsInt());
                        }
                    }
                }
            }
        }
        payment.state = "PAID";
    }

    private JsonObject paymentResult(Payment payment) {
        JsonObject data = new JsonObject();
        data.addProperty("session_result", payment.getState());
        return ok(data);
    }

    // ---- plumbing

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.add("data", data);
        return answer;
    }

    private static int number(String text) throws ApiError {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new ApiError(404, "Not a number: " + text);
        }
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        synchronized (random) {
            random.nextBytes(b);
        }
        StringBuilder out = new StringBuilder();
        for (byte x : b) {
            out.append(String.format("%02x", x & 0xff));
        }
        return out.toString();
    }

    private static JsonObject body(HttpExchange exchange) throws IOException, ApiError {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement json = new JsonParser().parse(text);
            if (!json.isJsonObject()) {
                throw new ApiError(400, "The body is not a JSON object.");
            }
            return json.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new ApiError(400, "The body is not JSON.");
        }
    }

    private void json(HttpExchange exchange, JsonObject answer) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange exchange, String html) throws IOException {
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void error(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("status", code);
        status.addProperty("message", message);
        status.add("additionals", new JsonArray());
        send(exchange, code, "application/json; charset=utf-8", gson.toJson(status).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Runs the server on the port given (default 8080, 0 = a free one) until standard input ends. */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend on " + server.getApiUrl() + " (proxy 127.0.0.1:" + port + ")");
        try {
            while (System.in.read() != -1) {
                // runs until standard input ends
            }
        } finally {
            server.stop();
        }
    }
}
