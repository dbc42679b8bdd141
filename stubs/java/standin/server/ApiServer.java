/*
 * Stands in for the app's backend API server (the auth host and the main host of net/ApiClient),
 * which can't be had: a small working server on 127.0.0.1 that keeps every account, moment,
 * comment, balance, call and message in memory and computes each answer from the requests it was
 * sent. It also serves the channels of the IM and push stand-ins and of sign-ups from invite links
 * (stub/*), and a small object store (/oss/<key>) that the upload token points at.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import okio.ByteString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's backend in one process. Start with {@code java standin.server.ApiServer [port]} or
 * {@link #start(int)}; both hosts are served on the one port (their paths never collide).
 */
public final class ApiServer {
    /**
     * The success code of every reply envelope. wrap sends data only when a Res carries this code;
     * any other code goes out with data null and the message as the only explanation.
     */
    private static final int OK = 10000;
    /**
     * useCode refuses a matching code as expired once more than 300000 ms have passed since
     * sendCode stamped it; the code is consumed either way, so the user must request a new one.
     */
    private static final long CODE_TTL = 5 * 60 * 1000L;
    /**
     * user/cash accepts a withdrawal only if checkedAt (stamped by the mobile verify call without
     * a mobile) is at most 600000 ms old at that moment.
     */
    private static final long CHECK_TTL = 10 * 60 * 1000L;
    /**
     * Coins per rupee, used both ways: feeList prices coins_300 at round(300 / 4.48 * 100) / 100 =
     * 66.96 rupees, and cashCoins charges 4.48 coins for each rupee withdrawn; user/wallet also
     * sends it as its attached text.
     */
    private static final double RATE = 4.48;
    /**
     * The only labels userlabel/save accepts when type is CHARACTER; userlabel/pre lists them
     * unchanged. user/info/update does not check labels against this list.
     */
    private static final List<String> CHARACTERS = Arrays.asList("Cheerful", "Gentle", "Humorous", "Calm",
            "Romantic", "Adventurous", "Honest", "Shy", "Outgoing", "Caring");
    /**
     * The only labels userlabel/save accepts when type is INDUSTRY, listed by userlabel/pre in
     * this order.
     */
    private static final List<String> INDUSTRIES = Arrays.asList("IT", "Finance", "Education", "Medicine",
            "Media", "Art", "Sales", "Student", "Government", "Other");
    /**
     * Each entry is {label shown to the user, key}; tipoff/pre sends both, and tipoff/done accepts
     * a cause array only when every element is one of these keys.
     */
    private static final String[][] REASONS = {{"Pornographic or vulgar content", "PORN"},
            {"Harassment or abuse", "ABUSE"}, {"Fraud or scam", "FRAUD"}, {"Fake profile", "FAKE"},
            {"Spam or advertising", "SPAM"}};
    /**
     * Each entry is {productId, coin count}; googleRecharge credits the coin count of the product
     * Play recorded for the purchase token, and feeList derives each rupee price from it.
     */
    private static final Object[][] PRODUCTS = {{"coins_60", 60}, {"coins_300", 300}, {"coins_980", 980},
            {"coins_1980", 1980}, {"coins_3280", 3280}, {"coins_6480", 6480}};
    /**
     * Each entry is {giftNo, display name, price in coins}; pay/gift moves the full price from the
     * sender's balance to the receiver's, so the house keeps nothing.
     */
    private static final Object[][] GIFTS = {{"G001", "Rose", 10}, {"G002", "Chocolate", 50},
            {"G003", "Teddy bear", 100}, {"G004", "Diamond", 500}};
    /**
     * Finds a credential written into the User-Agent as credential=, credential: or credential/
     * followed by letters, digits, underscores, dots or dashes, in any letter case; firstMatch
     * uses it only when no credential header is sent.
     */
    private static final Pattern UA_CREDENTIAL = Pattern.compile("(?i)credential[=:/]([\\w.-]+)");
    /**
     * One shared Gson instance serializes every reply body, push payload and encoded call answer.
     */
    private static final Gson GSON = new Gson();
    /**
     * Anchored at the start of the User-Agent: for "app.pkg/1.1.4 (Android)" group 1 is "1.1.4"; a
     * User-Agent that does not begin this way gives no version.
     */
    private static final Pattern UA_VERSION = Pattern.compile("^[\\w.]+/(\\d+(?:\\.\\d+)*)");
    /**
     * Accepts device_id, deviceid, did or imei in any letter case, followed by =, : or /, and
     * captures the value that follows, colons included.
     */
    private static final Pattern UA_DEVICE = Pattern.compile("(?i)(?:device_?id|did|imei)[=:/]([\\w.:-]+)");
    /** Every user's fee_standard: coins per minute that a caller pays to the callee. */
    private static final long CALL_FEE = 100;
    /** Coins an inviter earns for each user who joins through the invite link. */
    private static final long INVITE_REWARD = 50;
    /**
     * Matches exactly one percent-escaped four-byte UTF-8 sequence: a lead byte F0 to F4 and three
     * continuation bytes 80 to BF, upper-case hex only; other escapes stay as sent.
     */
    private static final Pattern ESCAPED_CHARACTER = Pattern.compile("%F[0-4](?:%[89AB][0-9A-F]){3}");
    /**
     * Group 1 is the inviter's user id; it is matched anywhere in the link text, so any host or
     * path before share.html is accepted.
     */
    private static final Pattern INVITE_LINK = Pattern.compile("share\\.html\\?userId=(\\w+)");
    /** Random calls a day that start with free time, and the free seconds each one gets. */
    private static final int RANDOM_FREE_CALLS = 3;
    private static final int RANDOM_FREE_SECONDS = 60;
    /** The app version this server serves; the app shows "V1.1.5" as its own. */
    private static final String VERSION = "1.1.5";

    /**
     * Which host a route belongs to. It only chooses the envelope built by wrap; all paths share
     * one route map whatever their host.
     */
    private enum Env { MAIN, LOGIN, STUB }

    /**
     * One handler serves many paths: each implementation switches on Req.path, and any path not
     * named in its switch falls to its default case.
     */
    private interface Group {
        Res handle(Req r) throws Exception;
    }

    /**
     * Ties one path to its single allowed HTTP method, its envelope kind, whether a signed-in
     * caller is required, and the handler that answers it.
     */
    private static final class Route {
        final String method;
        final Env env;
        final boolean auth;
        final Group group;

        Route(String method, Env env, boolean auth, Group group) {
            this.method = method;
            this.env = env;
            this.auth = auth;
            this.group = group;
        }
    }

    /**
     * Every account, guest or member. loginType 1002 is a device guest, which member refuses; 1003
     * a mobile sign-up or addMember; 1005 and 1006 partner logins of type 05 and 06.
     */
    private static final class User {
        /**
         * id counts up from 1000001 and no from 100001 (newUser); credential is the session secret
         * that caller compares, replaced on each sign-in; partner is "type:uid"; pwd is compared
         * case-insensitively as the MD5 text the app sends.
         */
        String id, no, credential, deviceId, partner, mobile, pwd, nickname, avatar, banner, remark, area;
        /**
         * The mobile that india/v1/user/mobile/code last agreed to verify; the verify call without
         * a mobile checks its SMS code against this number.
         */
        String verifyMobile;
        /** The IM connection that polls for this user; an older one is told it was signed in elsewhere. */
        String imSession;
        /** The account this partner account's sign-in moved to (v1/user/mobile/rebind), to merge into. */
        String mergeInto;
        /** Whose invite link this user joined through (stub/invite/join), and when. */
        String inviter;
        /**
         * When stub/invite/join recorded the inviter; it is the paging key of user/invites.
         */
        long invitedAt;
        /**
         * roleId above 0 means verified (auth/freedom sets 1) and allows paid moments; liveStatus
         * 0 takes calls and 2 does not; cashType 1 means a withdrawal is pending and refuses
         * another.
         */
        int gender, roleId, loginType, liveStatus, cashType;
        /**
         * balance and cashing are coins; lastSeen drives online, busy-free matching and
         * recommend/active; checkedAt is the SMS check for a withdrawal, reset to 0 after each
         * cash-out so every withdrawal needs a fresh check.
         */
        long birthday, createTime, lastSeen, balance, cashing, checkedAt;
        /**
         * Boxed so that null means never reported: near lists only users with a latitude, and km
         * needs both sides set.
         */
        Double lat, lng;
        /**
         * The account and rupee amount that withdraw/check accepted; user/cash must send the same
         * pair, and clears the account once the withdrawal is recorded.
         */
        String cashAccount;
        long cashAmount;
        /**
         * The whole auth/freedom request body, kept as sent once it had photos and a video.
         */
        JsonObject verifyRequest;
        /**
         * Replaced as whole lists by user/info/update and userlabel/save, never merged element by
         * element.
         */
        List<String> industry = new ArrayList<>(), character = new ArrayList<>();
        /**
         * Other user's id to the time of following or blocking; insertion order is kept, and the
         * times are the paging keys of the follows and blacks lists.
         */
        final Map<String, Long> follows = new LinkedHashMap<>(), blacks = new LinkedHashMap<>();
        /**
         * Ids this user greeted through im/message; userJson reports membership as isSayHi, seen
         * from the viewer.
         */
        final Set<String> saidHi = new HashSet<>();
    }

    /**
     * status 1 is free and 2 paid; price is 10 coins a photo for paid moments; reward adds up what
     * unlocks paid; likes and paid map user id to the time, used as paging keys by moment/likes
     * and user/order.
     */
    private static final class Moment {
        String id, userId, content;
        int status;
        long price, createTime, reward;
        JsonElement images, video, audio;
        final Map<String, Long> likes = new LinkedHashMap<>(), paid = new LinkedHashMap<>();
    }

    /**
     * desUserId is the user the comment replies to, or null for a comment on the moment itself.
     */
    private static final class Comment {
        String id, momentId, userId, content, desUserId;
        long createTime;
    }

    /** One line of a user's wallet history (OrderDetail); income lines add to the earnings. */
    private static final class Order {
        String userId, title, desc;
        /**
         * payStyle as record is called here: 1 unlocking a moment, 2 tip, 3 recharge, 4 gift, 5
         * video call, 6 invite reward, 98 withdrawal. fee is negative for coins going out.
         */
        int payStyle;
        long fee, time;
        boolean income;
    }

    /**
     * One record shape shared by reports, ratings and gifts: key holds the report source, the call
     * channel or the gift number; text holds the report body as JSON, the rating words or the
     * gift's channel.
     */
    private static final class Note {
        String from, to, key, text;
        float star;
        long time;
    }

    /**
     * An IM message kept for stub/im/poll. ids come from messageSeq and only grow, so a poller
     * that passes the last id it saw as after receives only newer messages.
     */
    private static final class Message {
        long id, sentTime;
        String from, to, objectName, content;
    }

    /**
     * A video call, named by its RTC channel. Billing runs from billFrom (start plus free time);
     * seen is the last sign of life from either side. outcome is the app's charge code: 1000
     * cancelled or busy, 1001 refused, 1002 talked, 1003 not answered in time.
     */
    private static final class Call {
        String channel, callerId, calleeId;
        boolean random;
        /**
         * free is the free seconds granted at start (0 or RANDOM_FREE_SECONDS); outcome stays 0
         * until a reject, callback or hang-up sets it.
         */
        int free, outcome;
        /**
         * Times are milliseconds, 0 meaning not yet; started and ended come from now(); charged is
         * the coins taken from the caller so far and only grows.
         */
        long started, billFrom, ended, seen, charged;
        /**
         * The two wallet lines of this call, created by the first charge and then rewritten with
         * the running total, so one call shows as one line on each side.
         */
        Order callerOrder, calleeOrder;
    }

    /**
     * A parsed request. body stays an empty object when there is no body or it is JSON but not an
     * object, so the getters never see null.
     */
    private static final class Req {
        String method, path;
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        com.sun.net.httpserver.Headers headers;
        User user;

        String header(String name) {
            return headers.getFirst(name);
        }

        String q(String k) {
            return query.get(k);
        }

        /**
         * A missing, blank or non-numeric value gives def, because the NullPointerException and
         * NumberFormatException both land in the catch.
         */
        long ql(String k, long def) {
            try {
                return Long.parseLong(query.get(k).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        /**
         * Strings come back unquoted, numbers and booleans as their text, objects and arrays as
         * their JSON text; a missing key or JSON null gives null.
         */
        String b(String k) {
            JsonElement e = body.get(k);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /**
         * Parses as a double and truncates, so "12.9" gives 12, "1e3" gives 1000 and true gives
         * def.
         */
        long bl(String k, long def) {
            try {
                return (long) Double.parseDouble(b(k).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        /**
         * Same lookup as bl without truncation; a missing or unparseable value gives def.
         */
        double bd(String k, double def) {
            try {
                return Double.parseDouble(b(k).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    /**
     * A new Res is a success with null data and attachment; fail and ok fill in the rest.
     */
    private static final class Res {
        int code = OK;
        String message = "success";
        JsonElement data = JsonNull.INSTANCE, attached = JsonNull.INSTANCE;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * clock backs now(); seq is one counter shared by users, moments, comments and call channels;
     * messageSeq and pushSeq number IM messages and pushes separately, from 1.
     */
    private long clock, seq, messageSeq, pushSeq;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Moment> moments = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    /**
     * Mobile digits to {code, sent-at ms}: one pending code per mobile, and a new send replaces
     * the older one, which then no longer works.
     */
    private final Map<String, String[]> codes = new HashMap<>();
    /**
     * Send times per mobile; sendCode drops those older than an hour and refuses an eleventh send
     * within the hour.
     */
    private final Map<String, List<Long>> codeSends = new HashMap<>();
    /** The last code sent to each mobile, as its phone's SMS inbox shows it. */
    private final Map<String, String> smsInbox = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Note> reports = new ArrayList<>(), ratings = new ArrayList<>(), gifts = new ArrayList<>();
    /**
     * Upper-case code to coin value; redeem removes a code when it is used, so each works once.
     */
    private final Map<String, Long> redeemCodes = new HashMap<>();
    /**
     * Play orderIds already credited; googleRecharge checks it only after the purchase proof has
     * been verified.
     */
    private final Set<String> creditedPurchases = new HashSet<>();
    /** Google Play's side of the purchases it has charged: purchase token to {orderId, productId}. */
    private final Map<String, String[]> playPurchases = new HashMap<>();
    /**
     * OSS security token to its expiry in ms; oss refuses an upload whose token is unknown or past
     * its expiry.
     */
    private final Map<String, Long> ossTokens = new HashMap<>();
    /**
     * Object bytes and their Content-Type by key, written together by oss so a GET always finds
     * both.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    /**
     * Calls by channel name in creation order, so msg/callback, which keeps the last match, finds
     * the newest call between two users.
     */
    private final Map<String, Call> calls = new LinkedHashMap<>();
    /**
     * Each entry is {push id from pushSeq, client id, JSON text of the payload}, read by
     * stub/push/poll.
     */
    private final List<Object[]> pushes = new ArrayList<>();
    /**
     * Push client id to user id; a client belongs to one user at a time, and the last bind wins.
     */
    private final Map<String, String> pushClients = new HashMap<>();
    /** A push client's vendor channel token (FCM), by client id. */
    private final Map<String, String> pushTokens = new HashMap<>();
    /**
     * Total analytics events received by log/submit; only counted, never read back here.
     */
    private long loggedEvents;

    private ApiServer(int port) throws IOException {
        // Listens on the loopback address only; a backlog of 0 lets the system pick its default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // A cached pool runs each exchange on its own thread; daemon threads keep the server from
        // holding the JVM open after the caller's main code ends.
        pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "standin-api");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        // One context for "/" sends every request, API and object store alike, through handle.
        http.createContext("/", this::handle);
        declareRoutes();
        // Three fresh redeem codes worth 100, 500 and 1000 coins are created at each start and
        // printed to standard output.
        for (long value : new long[] {100, 500, 1000}) {
            String code = hex(4).toUpperCase();
            redeemCodes.put(code, value);
            log("[redeem] code " + code + " is worth " + value + " coins");
        }
        // Started only after routes and codes exist, so no request can see an empty route table.
        http.start();
        log("[api] listening on " + base());
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static ApiServer start(int port) throws IOException {
        // The server is already listening when this returns.
        return new ApiServer(port);
    }

    public int port() {
        // The port actually bound, which differs from the one asked for when 0 was passed.
        return http.getAddress().getPort();
    }

    /** How many requests each path has had, so a run can tell what the app asked. */
    private final Map<String, Integer> hits = new HashMap<>();

    /**
     * Keys are paths without their leading slash (e.g. "india/v1/user/info"); every request is
     * counted, including 404s, 405s and object store calls.
     */
    public synchronized int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    /** The vendor channel token the push client reported, or null. */
    public synchronized String pushToken(String clientId) {
        return pushTokens.get(clientId);
    }

    /** How many users the server holds, guests included. */
    public synchronized int userCount() {
        return users.size();
    }

    /** Whether the user follows the other one, and whether the user has blocked the other one. */
    public synchronized boolean[] relation(String userId, String otherId) {
        // userId must name a known user; otherId may be any id.
        User u = users.get(userId);
        return new boolean[] {u.follows.containsKey(otherId), u.blacks.containsKey(otherId)};
    }

    /**
     * A signed-up account for a run or test to log in with: mobile with its country code, the MD5
     * of the password as the app sends it, a nickname and a coin balance. Returns its user id.
     */
    public synchronized String addMember(String mobile, String md5Pwd, String nickname, long coins) {
        // The account has no credential until it signs in through v1/user/login, so caller rejects
        // its requests until then; gender is set to 1.
        User u = newUser(1003);
        u.mobile = mobile(mobile);
        u.pwd = md5Pwd;
        u.nickname = nickname;
        u.gender = 1;
        u.balance = coins;
        return u.id;
    }

    /** The last SMS code sent to a mobile (with its country code), as the phone's inbox shows it; null if none. */
    public synchronized String lastCode(String mobile) {
        // Normalizes the number as sendCode does, so "+91 98765 43210" and "919876543210" find the
        // same code.
        return smsInbox.get(mobile(mobile));
    }

    /** The id of the account that has the mobile (with its country code), or null. */
    public synchronized String userWithMobile(String mobile) {
        String m = mobile(mobile);
        // An input that does not normalize to 6 to 15 digits gives null.
        User u = m == null ? null : byMobile(m);
        return u == null ? null : u.id;
    }

    /** A user's profile as the server answers india/v1/user/info to that user. */
    public synchronized JsonObject userInfo(String userId) {
        User u = users.get(userId);
        // The user is its own viewer, so mobile, balance, earnings and cash fields are included.
        return userJson(u, u, u.createTime);
    }

    /** A user's last reported location: latitude, longitude. */
    public synchronized double[] location(String userId) {
        User u = users.get(userId);
        // An unknown user, or a coordinate never reported, reads as 0.
        return u == null ? new double[2] : new double[] {u.lat == null ? 0 : u.lat, u.lng == null ? 0 : u.lng};
    }

    /**
     * Stands in for Google Play charging the device's account for a product: records the order
     * that verification then finds, and returns the purchase JSON as Play hands it to the app.
     */
    public synchronized String playPurchase(String productId) {
        // The order id is "GPA." plus 16 hex characters and the token 32; googleRecharge later
        // expects the Base64 of "orderId:purchaseToken" from this record.
        String orderId = "GPA." + hex(8), token = hex(16);
        playPurchases.put(token, new String[] {orderId, productId});
        return obj("orderId", orderId, "purchaseToken", token, "productId", productId).toString();
    }

    /** A new unused redeem code worth the coins. */
    public synchronized String addRedeemCode(long coins) {
        // Eight upper-case hex characters; redeem matches codes after upper-casing, so any letter
        // case works.
        String code = hex(4).toUpperCase();
        redeemCodes.put(code, coins);
        return code;
    }

    /** A user's coin balance as the server holds it. */
    public synchronized long balance(String userId) {
        // userId must name a known user.
        return users.get(userId).balance;
    }

    /**
     * A moment of a user as india/v1/moment/publish stores it: a video when videoUrl is given,
     * else photos; status 2 makes it paid at 10 coins a photo. Returns its id.
     */
    public synchronized String addMoment(String userId, String content, int status, String videoUrl, String... imageUrls) {
        // Every image is stored as 400 by 400 and the same array serves as both big and small.
        JsonArray big = new JsonArray();
        for (String url : imageUrls) {
            big.add(obj("width", 400, "height", 400, "image_url", url));
        }
        Moment m = new Moment();
        m.id = "m" + (++seq);
        m.userId = userId;
        m.content = content;
        m.status = status;
        // For example three photos with status 2 cost 30 coins to unlock; a paid moment without
        // photos costs 0.
        m.price = status == 2 ? 10L * big.size() : 0;
        m.createTime = now();
        m.images = big.size() > 0 ? obj("big", big, "small", big) : null;
        // The cover is the video URL with ".jpg" appended, which cover() returns for the moment.
        m.video = videoUrl != null ? obj("video_url", videoUrl, "cover", videoUrl + ".jpg") : null;
        moments.put(m.id, m);
        return m.id;
    }

    /** A moment as india/v1/moment/detail answers it to the viewer; null once it is deleted. */
    public synchronized JsonObject moment(String momentId, String viewerId) {
        Moment m = moments.get(momentId);
        // A known viewerId is needed, since momentJson reads the viewer's likes and unlocks.
        return m == null ? null : momentJson(m, users.get(viewerId), m.createTime, true);
    }

    /** The user follows the other one, as india/v1/user/follow records it. */
    public synchronized void addFollow(String userId, String otherId) {
        // Replaces the time of an existing follow and sends no push, unlike user/follow.
        users.get(userId).follows.put(otherId, now());
    }

    /** A rating one user gave another after a call on the channel, as india/v2/comment/evaluate stores it. */
    public synchronized void addRating(String fromId, String toId, String channel, float star, String text) {
        // Unlike evaluate, this does not refuse a second rating for the same channel.
        Note rec = new Note();
        rec.from = fromId;
        rec.to = toId;
        rec.key = channel;
        rec.text = text;
        rec.star = star;
        rec.time = now();
        ratings.add(rec);
    }

    /** The reports made about a user, each as its reporter sent it to india/v2/tipoff/done. */
    public synchronized List<JsonObject> reportsAbout(String userId) {
        // Each stored text is the reporter's request body, parsed back into an object.
        List<JsonObject> out = new ArrayList<>();
        for (Note rec : reports) {
            if (rec.to.equals(userId)) {
                out.add(JsonParser.parseString(rec.text).getAsJsonObject());
            }
        }
        return out;
    }

    /** The ids of a user's moments, oldest first. */
    public synchronized List<String> momentsOf(String userId) {
        List<String> ids = new ArrayList<>();
        // Insertion order of the map is creation order, so the ids come oldest first.
        for (Moment m : moments.values()) {
            if (m.userId.equals(userId)) {
                ids.add(m.id);
            }
        }
        return ids;
    }

    public void stop() {
        // Stops at once without waiting for exchanges in progress, and interrupts the pool's
        // threads.
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        // The port is the first argument, else 8080.
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    /**
     * The map holds one route per path, so a path listed twice keeps only the route declared last.
     */
    private void declareRoutes() {
        // Unauthenticated: finds or creates the device's guest account and hands it a fresh
        // credential.
        route("POST", Env.LOGIN, false, this::session, "v1/user/register/device");
        // Needs a signed-in caller and answers with that caller's credential in attached, with
        // data null.
        route("GET", Env.LOGIN, true, this::session, "v1/user/login/credential");
        route("GET", Env.LOGIN, false, this::signIn, "v1/basic/authcode");
        route("POST", Env.LOGIN, false, this::signIn, "v1/user/register", "v1/user/login",
                "v1/user/partner/login", "v1/auth/renew");
        route("POST", Env.LOGIN, true, this::signIn, "v1/user/mobile/bind", "v1/user/mobile/rebind");
        // Analytics upload on the auth host; it needs no sign-in and reaches session's default
        // case.
        route("POST", Env.LOGIN, false, this::session, "india/v1/log/submit");
        route("GET", Env.MAIN, true, this::profile, "india/v1/user/info", "india/v1/user/info/id",
                "india/v1/user/mobile/code", "india/v1/auth/token", "india/v2/userlabel/pre",
                "india/v1/im/user/token", "india/v2/signaling/token", "india/v2/transfer/mobile/able");
        route("POST", Env.MAIN, true, this::profile, "india/v1/user/info/update", "india/v1/user/exist/nickname",
                "india/v1/user/mobile/bind", "india/v2/user/mobile/verify", "india/v2/notice/report",
                "india/v2/notice/report/logout", "india/v2/user/live/state", "india/v2/userlabel/save",
                "india/v1/user/auth/freedom", "india/v1/user/check", "india/v2/transfer/merge");
        route("GET", Env.MAIN, false, this::about, "india/v1/version", "india/v1/domain/info");
        route("GET", Env.MAIN, true, this::feeds, "india/v3/moment/latest", "india/v2/moment/recommend",
                "india/v2/moment/follow", "india/v1/moment/likes", "india/v1/moment/personal", "india/v1/user/order",
                "india/v1/user/income", "india/v1/moment/detail", "india/v1/moment/post/able",
                "india/v1/moment/like/users", "india/v2/homepage/hot", "india/v1/comment/list",
                "india/v2/homepage/lives");
        route("POST", Env.MAIN, true, this::feeds, "india/v1/moment/publish", "india/v1/moment/like",
                "india/v1/moment/unlike", "india/v1/moment/del", "india/v1/comment/post", "india/v1/comment/del");
        route("GET", Env.MAIN, true, this::people, "india/v1/user/follows", "india/v1/user/fans",
                "india/v3/user/recommend", "india/v1/user/recommend/active", "india/v1/moment/discover",
                "india/v2/user/live/blacks", "india/v1/user/search/no", "india/v2/tipoff/pre", "india/v1/im/message",
                "india/v2/comment/evaluations", "india/v2/user/invites");
        route("POST", Env.MAIN, true, this::people, "india/v1/user/follow", "india/v1/user/unfollow",
                "india/v2/user/live/black", "india/v3/homepage/near", "india/v2/tipoff/done",
                "india/v2/comment/evaluate");
        route("GET", Env.MAIN, false, this::wallet, "india/v1/google/feeList", "india/v2/im/msg/gifts");
        route("GET", Env.MAIN, true, this::wallet, "india/v1/user/wallet", "india/v1/order/history/detail",
                "india/v2/im/gift/history");
        route("POST", Env.MAIN, true, this::wallet, "india/v1/user/withdraw/check", "india/v1/user/cash",
                "india/v2/pay/vir/recharge", "india/v2/pay/vir/deal", "india/v1/pay/gift");
        route("GET", Env.MAIN, true, this::calls, "india/v2/im/random/call/info");
        route("POST", Env.MAIN, true, this::calls, "india/v2/im/call/request", "india/v2/im/call/random",
                "india/v2/im/call/start", "india/v2/im/call/state", "india/v2/im/call/reject",
                "india/v2/im/call/hangup", "india/v2/im/msg/callback");
        // The IM, push and invite channels need no sign-in and answer success with code 0; they
        // name their user in the body or query.
        route("POST", Env.STUB, false, this::stubs, "stub/im/send", "stub/push/bind", "stub/push/token",
                "stub/invite/join");
        route("GET", Env.STUB, false, this::stubs, "stub/im/poll", "stub/push/poll");
    }

    /**
     * Later calls overwrite earlier ones for the same path.
     */
    private void route(String method, Env env, boolean auth, Group group, String... paths) {
        for (String p : paths) {
            routes.put(p, new Route(method, env, auth, group));
        }
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            // The OSS SDK PUTs an object of a bucket on an IP endpoint to "//<key>", which reads as
            // an authority and a path: together they are the key.
            String authority = ex.getRequestURI().getAuthority();
            // For a request line "//avatars/a.jpg" the URI parser sees authority "avatars" and
            // path "/a.jpg"; joined they give "avatars//a.jpg", and collapsing repeated slashes
            // gives "avatars/a.jpg".
            String path = ((authority != null ? authority + "/" : "") + ex.getRequestURI().getPath()).replaceAll("/+", "/");
            // Route keys and object keys carry no leading slash.
            path = path.startsWith("/") ? path.substring(1) : path;
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            // The body is read before routing, so every exchange is drained even when it ends in a
            // 404.
            byte[] raw = readAll(ex.getRequestBody());
            synchronized (this) {
                // Counted under the server lock because exchanges run on several pool threads.
                hits.merge(path, 1, Integer::sum);
            }
            // Paths under oss/ lose that prefix; any PUT to a path that is not a route is taken as
            // an upload under its whole path.
            if (path.startsWith("oss/") || ("PUT".equals(ex.getRequestMethod()) && !routes.containsKey(path))) {
                oss(ex, path.startsWith("oss/") ? path.substring(4) : path, query, raw);
                return;
            }
            Route route = routes.get(path);
            // An unknown path answers HTTP 404 and a known path with the wrong method 405, each
            // with the same number as code in the body.
            if (route == null || !route.method.equals(ex.getRequestMethod())) {
                send(ex, route == null ? 404 : 405, obj("code", route == null ? 404 : 405,
                        "message", "No " + ex.getRequestMethod() + " endpoint " + path));
                return;
            }
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = path;
            r.query = query;
            r.headers = ex.getRequestHeaders();
            Res res = null;
            // A body that is JSON but not an object leaves r.body empty; text that does not parse
            // answers 10001 without running the handler, though the caller is still identified
            // first.
            if (raw.length > 0) {
                try {
                    JsonElement body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                    if (body.isJsonObject()) {
                        r.body = body.getAsJsonObject();
                    }
                } catch (RuntimeException e) {
                    res = fail(10001, "Malformed JSON body");
                }
            }
            JsonObject out;
            // One lock spans identifying the caller, running the handler and building the
            // envelope, so handlers read and write the shared maps without locks of their own.
            synchronized (this) {
                r.user = caller(r);
                if (r.user != null) {
                    // Any request with a valid credential counts as a sign of life, even one that
                    // then fails.
                    r.user.lastSeen = System.currentTimeMillis();
                }
                if (res == null) {
                    // A route that needs sign-in answers 10004 without running its handler when
                    // the credential is missing or stale.
                    res = route.auth && r.user == null ? fail(10004, "Please sign in again") : route.group.handle(r);
                }
                out = wrap(route.env, res);
            }
            log("[api] " + r.method + " /" + path + " user=" + (r.user == null ? "-" : r.user.id) + " -> " + res.code
                    + (res.code == OK ? "" : " " + res.message));
            // HTTP 200 for every handled request, success or not; the outcome is the code in the
            // body.
            send(ex, 200, out);
        } catch (Exception e) {
            e.printStackTrace();
            // Changes a handler made before throwing stay in place; the client only sees HTTP 500
            // with the exception's text.
            send(ex, 500, obj("code", 500, "message", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    /** Main host: data.result; auth host: data itself plus requestStartTime; stand-in channels: code 0. */
    private static JsonObject wrap(Env env, Res res) {
        // For example a main-host success reads
        // {"code":10000,"message":"success","attached":null,"data":{"result":...}}, and any
        // failure has data null on both hosts.
        boolean ok = res.code == OK;
        if (env == Env.LOGIN) {
            return obj("code", res.code, "message", res.message, "requestStartTime", System.currentTimeMillis(),
                    "attached", res.attached, "data", ok ? res.data : null);
        }
        return obj("code", env == Env.STUB && ok ? 0 : res.code, "message", res.message, "attached", res.attached,
                "data", ok ? obj("result", res.data) : null);
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        // The length is sent up front, so the whole body is serialized before the headers go out.
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads until the stream reports its end.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            // A pair without "=" or with an empty name is dropped, and a repeated name keeps its
            // last value: "a=1&a=2&flag" gives only a=2.
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    /** PUT stores an object (with a live upload token), GET and HEAD read it back. */
    private void oss(HttpExchange ex, String key, Map<String, String> query, byte[] raw) throws IOException {
        String method = ex.getRequestMethod();
        int status;
        byte[] body = new byte[0];
        synchronized (this) {
            // An empty key or one containing ".." answers 400 and stores nothing.
            if (key.isEmpty() || key.contains("..")) {
                status = 400;
            } else if ("PUT".equals(method) || "POST".equals(method)) {
                String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
                // The token comes from the x-oss-security-token header, else from the
                // security-token query parameter.
                token = token != null ? token : query.get("security-token");
                Long expires = token == null ? null : ossTokens.get(token);
                // No token, an unknown one or one past its hour answers 403.
                if (expires == null || expires < System.currentTimeMillis()) {
                    status = 403;
                } else {
                    files.put(key, raw);
                    String type = ex.getRequestHeaders().getFirst("Content-Type");
                    fileTypes.put(key, type != null ? type : "application/octet-stream");
                    // The ETag is the quoted MD5 hex of the stored bytes.
                    ex.getResponseHeaders().set("ETag", "\"" + md5(raw) + "\"");
                    status = 200;
                }
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                status = files.containsKey(key) ? 200 : 404;
                if (status == 200) {
                    body = files.get(key);
                    // GET and HEAD send back the Content-Type stored with the object.
                    ex.getResponseHeaders().set("Content-Type", fileTypes.get(key));
                }
            } else {
                status = 405;
            }
        }
        log("[oss] " + method + " " + key + " -> " + status);
        // A length of -1 tells HttpExchange there is no body; HEAD, every error and an empty
        // stored object are all answered this way.
        if ("HEAD".equals(method) || body.length == 0) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    // ---- session: guest accounts, credentials, analytics ----

    private Res session(Req r) {
        switch (r.path) {
            case "v1/user/register/device": {
                // The device id comes from the deviceId header, else from the User-Agent.
                String device = firstMatch(r, "deviceId", UA_DEVICE);
                User u = null;
                // Only guest accounts (1002) with this device id are reused; without a device id
                // nothing matches, so each such call creates a new guest.
                for (User x : users.values()) {
                    if (device != null && device.equals(x.deviceId) && x.loginType == 1002) {
                        u = x;
                    }
                }
                if (u == null) {
                    u = newUser(1002);
                    u.deviceId = device;
                }
                // A new credential on every call, so the one handed out before stops working.
                u.credential = hex(16);
                return ok(signedIn(u));
            }
            case "v1/user/login/credential":
                return ok(null, r.user.credential);
            default: {
                // log/submit only counts the events; a missing or non-array dataCollection answers
                // 10001.
                JsonElement list = r.body.get("dataCollection");
                if (list == null || !list.isJsonArray()) {
                    return fail(10001, "dataCollection is missing");
                }
                loggedEvents += list.getAsJsonArray().size();
                return ok(true);
            }
        }
    }

    // ---- sign-in: SMS codes, register, login, partner login, password reset ----

    private Res signIn(Req r) {
        switch (r.path) {
            case "v1/basic/authcode": {
                String m = mobile(r.q("mobile"));
                if (m == null) {
                    return fail(10001, "Invalid mobile number");
                }
                // With check=true an already registered number is refused before any code is sent.
                if ("true".equals(r.q("check")) && byMobile(m) != null) {
                    return fail(10036, "This mobile number is already registered");
                }
                return sendCode(m);
            }
            case "v1/user/register": {
                String m = mobile(r.b("mobile"));
                String pwd = r.b("pwd");
                if (m == null || empty(pwd)) {
                    return fail(10001, "Mobile number and password are required");
                }
                if (byMobile(m) != null) {
                    return fail(10036, "This mobile number is already registered");
                }
                // The code is checked only after the number is known to be free; a matching but
                // expired code is consumed all the same.
                Res bad = useCode(m, r.b("code"));
                if (bad != null) {
                    return bad;
                }
                // A new member account is created; the guest the app used until now stays as it
                // was.
                User u = newUser(1003);
                u.mobile = m;
                u.pwd = pwd;
                u.credential = hex(16);
                return ok(signedIn(u));
            }
            case "v1/user/login": {
                // The account may arrive as account, mobile or userName, and the password as pwd,
                // password or md5Pwd; the first non-blank of each is used.
                String m = mobile(first(r.b("account"), r.b("mobile"), r.b("userName")));
                String pwd = first(r.b("pwd"), r.b("password"), r.b("md5Pwd"));
                User u = m == null ? null : byMobile(m);
                // Accounts without a password, such as partner sign-ups that never bound a mobile,
                // cannot log in this way.
                if (u == null || u.pwd == null || !u.pwd.equalsIgnoreCase(pwd)) {
                    return fail(10003, "Wrong mobile number or password");
                }
                u.credential = hex(16);
                return ok(signedIn(u));
            }
            case "v1/user/partner/login": {
                String type = r.b("partnerTypeId");
                String uid = r.b("partnerUId");
                // Only partner types "05" and "06" are accepted.
                if (!"05".equals(type) && !"06".equals(type)) {
                    return fail(10001, "Unsupported sign-in partner");
                }
                if (empty(uid) || empty(r.b("accessToken"))) {
                    return fail(10001, "The partner account or its token is missing");
                }
                User u = null;
                // The last account registered with this partner type and uid wins.
                for (User x : users.values()) {
                    if ((type + ":" + uid).equals(x.partner)) {
                        u = x;
                    }
                }
                if (u == null) {
                    // Type 05 gets loginType 1005 and type 06 gets 1006.
                    u = newUser("05".equals(type) ? 1005 : 1006);
                    u.partner = type + ":" + uid;
                    // The partner's nickname is trimmed, cut to 16 characters and numbered until
                    // unique; a blank one leaves the nickname null.
                    u.nickname = freeNickname(r.b("nickName"));
                    u.avatar = r.b("portrait");
                }
                u.credential = hex(16);
                return ok(signedIn(u));
            }
            case "v1/user/mobile/bind":
            case "v1/user/mobile/rebind": {
                // bind gives the signed-in partner account the mobile; rebind, asked after 10006,
                // moves the partner sign-in over to the account that already has the mobile.
                User me = r.user;
                String m = mobile(r.b("mobile"));
                if (me.partner == null) {
                    return fail(10001, "Only an account signed in with a partner binds a mobile here");
                }
                if (m == null || empty(r.b("pwd"))) {
                    return fail(10001, "Mobile number and password are required");
                }
                // An account that already has a different mobile cannot take another here.
                if (me.mobile != null && !me.mobile.equals(m)) {
                    return fail(10001, "Your account already has another mobile number");
                }
                User owner = byMobile(m);
                boolean rebind = r.path.endsWith("/rebind");
                // On bind, a number owned by another account answers 10006, which the app follows
                // with rebind.
                if (owner != null && owner != me && !rebind) {
                    return fail(10006, "This mobile number already has an account");
                }
                // Rebind refuses an owner that has its own partner sign-in, as an account holds
                // only one.
                if (rebind && owner != null && owner != me && owner.partner != null) {
                    return fail(10001, "The account of this mobile number has its own partner sign-in");
                }
                Res bad = useCode(m, r.b("code"));
                if (bad != null) {
                    return bad;
                }
                // Rebind (or a bind of one's own number) updates the owner; a bind of a free
                // number gives it to the caller.
                User target = owner != null ? owner : me;
                target.mobile = m;
                target.pwd = r.b("pwd");
                // The partner sign-in moves to the owner and the caller's account records where it
                // went; its credential stays valid so the app can call transfer/merge.
                if (target != me) {
                    target.partner = me.partner;
                    me.mergeInto = target.id;
                    me.partner = null;
                }
                return ok(userJson(target, target, target.createTime));
            }
            // The remaining path, v1/auth/renew, resets the password of a registered mobile after
            // a valid code and replaces the credential.
            default: {
                String m = mobile(r.b("mobile"));
                User u = m == null ? null : byMobile(m);
                if (u == null) {
                    return fail(10038, "This mobile number is not registered");
                }
                if (empty(r.b("pwd"))) {
                    return fail(10001, "A new password is required");
                }
                Res bad = useCode(m, r.b("code"));
                if (bad != null) {
                    return bad;
                }
                u.pwd = r.b("pwd");
                u.credential = hex(16);
                return ok(signedIn(u));
            }
        }
    }

    // ---- own profile, mobile binding, upload token, push binding, labels, verification ----

    private Res profile(Req r) {
        User me = r.user;
        switch (r.path) {
            case "india/v1/user/info":
                return ok(userJson(me, me, me.createTime));
            case "india/v1/user/info/id": {
                User u = users.get(r.q("userId"));
                // Viewed by another user, so the private fields userJson adds for the owner are
                // left out.
                return u == null ? fail(10010, "User not found") : ok(userJson(u, me, u.createTime));
            }
            case "india/v1/user/info/update": {
                String nick = r.b("nickname");
                if (nick != null) {
                    // Escaped four-byte characters are restored before measuring; length counts
                    // UTF-16 units, so such a character counts 2 toward the limit of 20.
                    nick = unescapeNickname(nick).trim();
                    if (nick.isEmpty() || nick.length() > 20) {
                        return fail(10001, "A nickname has 1 to 20 characters");
                    }
                    // Case-insensitive and ignoring the caller's own nickname, so changing only
                    // the letter case of one's name is allowed.
                    if (nicknameTaken(nick, me)) {
                        return fail(10012, "This nickname is already taken");
                    }
                    me.nickname = nick;
                }
                // Only 1 or 2 changes the gender; anything else keeps it.
                long gender = r.bl("gender", 0);
                if (gender == 1 || gender == 2) {
                    me.gender = (int) gender;
                }
                // A blank avatar, banner or area keeps the old value, whereas any remark sent,
                // even "", replaces the old one.
                me.avatar = first(r.b("avatar"), me.avatar);
                me.banner = first(r.b("banner"), me.banner);
                me.remark = r.b("remark") != null ? r.b("remark") : me.remark;
                me.area = first(r.b("area"), me.area);
                // Only a positive birthday is taken.
                me.birthday = r.bl("birthday", 0) > 0 ? r.bl("birthday", 0) : me.birthday;
                JsonElement labels = r.body.get("labels");
                if (labels != null && labels.isJsonObject()) {
                    // A labels key that is not an array keeps the old list.
                    me.industry = strings(labels.getAsJsonObject().get("industry"), me.industry);
                    me.character = strings(labels.getAsJsonObject().get("character"), me.character);
                }
                return ok(true);
            }
            case "india/v1/user/exist/nickname": {
                String nick = r.b("nickname");
                // The same normalization as info/update, so the answer matches what an update
                // would meet.
                return empty(nick) ? fail(10001, "nickname is missing")
                        : ok(nicknameTaken(unescapeNickname(nick).trim(), me));
            }
            case "india/v1/user/mobile/code": {
                String m = mobile(r.q("mobile"));
                if (m == null) {
                    return fail(10001, "Invalid mobile number");
                }
                // check=true is for binding a new number and refuses one used by another account;
                // otherwise the number must be the caller's own and becomes verifyMobile.
                if ("true".equals(r.q("check"))) {
                    User other = byMobile(m);
                    if (other != null && other != me) {
                        return fail(20005, "This mobile number is used by another account");
                    }
                } else {
                    // sameMobile lets the number arrive with or without its country code.
                    if (me.mobile == null || !sameMobile(m, me.mobile)) {
                        return fail(10001, "This is not the mobile number of your account");
                    }
                    me.verifyMobile = m;
                }
                return sendCode(m);
            }
            case "india/v1/user/mobile/bind":
            case "india/v2/user/mobile/verify": {
                String m = mobile(r.b("mobile"));
                // Without a mobile this is the SMS check before a withdrawal: it uses verifyMobile
                // and stamps checkedAt.
                if (m == null) {
                    if (me.verifyMobile == null) {
                        return fail(10035, "Request a verification code first");
                    }
                    Res bad = useCode(me.verifyMobile, r.b("code"));
                    if (bad != null) {
                        return bad;
                    }
                    me.checkedAt = now();
                    return ok(true);
                }
                // With a mobile this binds it, refusing one that belongs to another account.
                User other = byMobile(m);
                if (other != null && other != me) {
                    return fail(20005, "This mobile number is used by another account");
                }
                Res bad = useCode(m, r.b("code"));
                if (bad != null) {
                    return bad;
                }
                // Replaces any mobile the caller had; a free number needs no earlier link to the
                // account.
                me.mobile = m;
                return ok(true);
            }
            case "india/v1/auth/token": {
                // The token works for uploads for one hour; endpoint and base_url point back at
                // this server's object store.
                String token = hex(16);
                long expires = now() + 3600 * 1000L;
                ossTokens.put(token, expires);
                return ok(obj("access_key_id", "STS." + hex(8), "access_key_secret", hex(16), "security_token", token,
                        "expire_time", expires, "bucket", "oss", "endpoint", base(), "base_url", base() + "/oss/"));
            }
            case "india/v2/notice/report": {
                // Binds the app's push client to the caller, taking it from any user who had it,
                // and stores the location when both coordinates are sent.
                String client = r.b("client_id");
                if (empty(client)) {
                    return fail(10001, "client_id is missing");
                }
                pushClients.put(client, me.id);
                if (r.body.has("latitude") && r.body.has("longitude")) {
                    me.lat = r.bd("latitude", 0);
                    me.lng = r.bd("longitude", 0);
                }
                return ok(true);
            }
            case "india/v2/notice/report/logout": {
                // Unbinds every push client of the caller; members also get a new credential so
                // the old one stops working, while guests keep theirs.
                pushClients.values().removeIf(me.id::equals);
                if (me.loginType != 1002) {
                    me.credential = hex(16);
                }
                return ok(true);
            }
            case "india/v2/user/live/state": {
                // A missing or unparseable state reads as -1 and is refused.
                long state = r.bl("state", -1);
                if (state != 0 && state != 2) {
                    return fail(10001, "state must be 0 or 2");
                }
                me.liveStatus = (int) state;
                return ok(true);
            }
            case "india/v2/userlabel/pre":
                return ok(obj("character", CHARACTERS, "industry", INDUSTRIES));
            case "india/v2/userlabel/save": {
                String type = r.b("type");
                List<String> labels = strings(r.body.get("labels"), null);
                // type must be exactly CHARACTER or INDUSTRY; the chosen list replaces the stored
                // one.
                List<String> allowed = "CHARACTER".equals(type) ? CHARACTERS : "INDUSTRY".equals(type) ? INDUSTRIES : null;
                // Every label must come from the list; repeats are not refused.
                if (allowed == null || labels == null || labels.isEmpty() || !allowed.containsAll(labels)) {
                    return fail(10001, "Choose labels from the list");
                }
                if (allowed == CHARACTERS) {
                    me.character = labels;
                } else {
                    me.industry = labels;
                }
                return ok(true);
            }
            case "india/v1/user/auth/freedom": {
                // A verified account answers 10020 instead of sending a new request.
                if (me.roleId > 0) {
                    return fail(10020, "Your account is already verified");
                }
                JsonElement images = r.body.get("images");
                JsonElement video = r.body.get("video");
                // At least one entry in images.big and a video with a non-blank video_url are both
                // required.
                boolean hasImages = images != null && images.isJsonObject() && images.getAsJsonObject().has("big")
                        && images.getAsJsonObject().get("big").isJsonArray()
                        && images.getAsJsonObject().getAsJsonArray("big").size() > 0;
                boolean hasVideo = video != null && video.isJsonObject() && !empty(str(video, "video_url"));
                if (!hasImages || !hasVideo) {
                    return fail(10001, "Verification needs photos and a video");
                }
                // No reviewer stands behind this server: a complete request is approved at once.
                me.verifyRequest = r.body;
                me.roleId = 1;
                return ok(true);
            }
            case "india/v1/im/user/token":
                // The IM stand-in connects as the user whose id is the token.
                return ok(me.id);
            case "india/v1/user/check": {
                // result: a confirmed account: registered by mobile or partner, or a device account
                // checked from its own device (or one that has bound a mobile); attached, the flag
                // text: whether it has a mobile or partner login.
                if (!me.id.equals(first(r.b("user_id"), me.id))) {
                    return fail(10001, "user_id is not the signed-in user");
                }
                // For example a guest without a mobile calling from the device it registered
                // answers true with attached "false", as it has neither a mobile nor a partner
                // sign-in.
                return ok(me.loginType != 1002 || me.mobile != null
                                || (me.deviceId != null && me.deviceId.equals(firstMatch(r, "deviceId", UA_DEVICE))),
                        String.valueOf(me.mobile != null || me.partner != null));
            }
            case "india/v2/transfer/mobile/able": {
                // A partner account may take over a mobile number that is free, its own, or an
                // account's without a partner sign-in of its own (v1/user/mobile/rebind).
                String m = mobile(r.q("mobile"));
                if (m == null) {
                    return fail(10001, "Invalid mobile number");
                }
                if (me.partner == null) {
                    return fail(10001, "Only an account signed in with a partner binds a mobile here");
                }
                User owner = byMobile(m);
                // The number's owner is refused only when it has its own partner sign-in, matching
                // rebind.
                if (owner != null && owner != me && owner.partner != null) {
                    return fail(10001, "The account of this mobile number has its own partner sign-in");
                }
                return ok(true);
            }
            case "india/v2/transfer/merge": {
                // After a bind the account is the mobile's own: nothing to merge. After a rebind the
                // partner account's coins, moments and follows move to the mobile's account.
                User des = users.get(first(r.b("des_user_id"), ""));
                if (des == null) {
                    return fail(10010, "User not found");
                }
                // The mobile sent must match that account's number, with or without country code.
                if (!sameMobile(r.b("mobile"), des.mobile)) {
                    return fail(10001, "This is not the mobile number of that account");
                }
                if (des == me) {
                    return ok(true);
                }
                // Merging is allowed only into the account a rebind recorded, and only once.
                if (!des.id.equals(me.mergeInto)) {
                    return fail(10001, "Bind the mobile number to your partner sign-in first");
                }
                // Coins, moments and follows move; orders, likes, comments, blocks and fans stay
                // on the partner account's id.
                des.balance += me.balance;
                me.balance = 0;
                for (Moment m : moments.values()) {
                    m.userId = m.userId.equals(me.id) ? des.id : m.userId;
                }
                for (Map.Entry<String, Long> f : me.follows.entrySet()) {
                    if (!f.getKey().equals(des.id)) {
                        // An existing follow of the target keeps its own time, and the target
                        // never ends up following itself.
                        des.follows.putIfAbsent(f.getKey(), f.getValue());
                    }
                }
                me.follows.clear();
                me.mergeInto = null;
                return ok(true);
            }
            // The one remaining path, v2/signaling/token, answers "sig." + user id + "." + 24 hex
            // characters.
            default:
                return ok("sig." + me.id + "." + hex(12));
        }
    }

    // ---- feeds: moment lists, publish, like, delete, comments ----

    private Res feeds(Req r) {
        User me = r.user;
        switch (r.path) {
            case "india/v3/moment/latest":
                // Every moment whose author and viewer have not blocked each other, the viewer's
                // own included.
                return momentPage(r, visibleMoments(me, m -> true), m -> m.createTime);
            case "india/v2/moment/recommend":
                // Moments by verified authors, or with at least one like or comment.
                return momentPage(r, visibleMoments(me, m -> users.get(m.userId).roleId > 0
                        || m.likes.size() + commentCount(m) > 0), m -> m.createTime);
            case "india/v2/moment/follow":
                return momentPage(r, visibleMoments(me, m -> me.follows.containsKey(m.userId)), m -> m.createTime);
            case "india/v1/moment/likes": {
                // userId defaults to the caller; moments are ordered and paged by when that user
                // liked them.
                String uid = first(r.q("userId"), me.id);
                return momentPage(r, visibleMoments(me, m -> m.likes.containsKey(uid)), m -> m.likes.get(uid));
            }
            case "india/v1/moment/personal": {
                String uid = first(r.q("userId"), me.id);
                return momentPage(r, visibleMoments(me, m -> m.userId.equals(uid)), m -> m.createTime);
            }
            case "india/v1/user/order":
                // Moments the caller unlocked, ordered by unlock time.
                return momentPage(r, visibleMoments(me, m -> m.paid.containsKey(me.id)), m -> m.paid.get(me.id));
            case "india/v1/user/income":
                // The caller's own moments that earned coins from unlocks.
                return momentPage(r, visibleMoments(me, m -> m.userId.equals(me.id) && m.reward > 0), m -> m.createTime);
            case "india/v1/moment/detail": {
                Moment m = moments.get(r.q("momentId"));
                return m == null ? fail(10010, "This moment has been deleted") : ok(momentJson(m, me, m.createTime, true));
            }
            case "india/v1/moment/post/able":
                // status defaults to 1 when the query leaves it out.
                return ok(postAble(me, (int) r.ql("status", 1)));
            case "india/v1/moment/like/users": {
                Moment m = moments.get(r.q("momentId"));
                if (m == null) {
                    return fail(10010, "This moment has been deleted");
                }
                List<User> likers = new ArrayList<>();
                // Likers are paged 20 at a time by the time they liked.
                for (String id : m.likes.keySet()) {
                    likers.add(users.get(id));
                }
                return userPage(r, likers, u -> m.likes.get(u.id), me);
            }
            case "india/v2/homepage/hot": {
                // Other users with a nickname and an avatar, most fans first and newest account on
                // ties.
                List<User> hot = visibleUsers(me, u -> u.nickname != null && !empty(u.avatar));
                hot.sort((a, b) -> fans(b) != fans(a) ? Integer.compare(fans(b), fans(a))
                        : Long.compare(b.createTime, a.createTime));
                Map<String, Long> rank = new HashMap<>();
                for (int i = 0; i < hot.size(); i++) {
                    // The rank becomes the paging key: with three users the keys are 3, 2 and 1,
                    // so newest-first paging keeps the fan order.
                    rank.put(hot.get(i).id, (long) (hot.size() - i));
                }
                Res page = userPage(r, hot, u -> rank.get(u.id), me);
                return ok(obj("hot_avatar_users", page.data));
            }
            case "india/v2/homepage/lives": {
                // Photo and video moments of other users who take calls.
                return momentPage(r, visibleMoments(me, m -> !m.userId.equals(me.id)
                        && (m.images != null || m.video != null) && users.get(m.userId).liveStatus != 2),
                        m -> m.createTime);
            }
            case "india/v1/comment/list": {
                Moment m = moments.get(r.q("momentId"));
                if (m == null) {
                    return fail(10010, "This moment has been deleted");
                }
                List<Comment> list = new ArrayList<>();
                for (Comment c : comments.values()) {
                    // Comments whose authors and the viewer have blocked each other are hidden;
                    // the rest are paged 20 at a time by time.
                    if (c.momentId.equals(m.id) && !blocked(me, users.get(c.userId))) {
                        list.add(c);
                    }
                }
                JsonArray out = new JsonArray();
                for (Comment c : page(r, list, c -> c.createTime, 20)) {
                    out.add(commentJson(c));
                }
                return ok(out);
            }
            case "india/v1/moment/publish": {
                Res guest = member(me);
                if (guest != null) {
                    return guest;
                }
                int status = (int) r.bl("status", 1);
                JsonElement images = r.body.get("images");
                // Only an array under images.big counts as photos; any other shape counts as none.
                JsonArray big = images != null && images.isJsonObject() && images.getAsJsonObject().has("big")
                        && images.getAsJsonObject().get("big").isJsonArray()
                        ? images.getAsJsonObject().getAsJsonArray("big") : new JsonArray();
                JsonElement video = r.body.get("video");
                boolean hasVideo = video != null && video.isJsonObject() && !empty(str(video, "video_url"));
                String content = first(r.b("content"), "").trim();
                if (status != 1 && status != 2) {
                    return fail(10001, "status must be 1 (free) or 2 (paid)");
                }
                // Text, photos or a video is needed; audio alone is not enough.
                if (content.isEmpty() && big.size() == 0 && !hasVideo) {
                    return fail(10001, "Nothing to publish");
                }
                // A paid moment needs a verified author and at least one photo, since its price is
                // counted per photo.
                if (status == 2 && (me.roleId <= 0 || big.size() == 0)) {
                    return fail(10020, "Only verified users can publish paid photo moments");
                }
                JsonObject able = postAble(me, status);
                // The same verdict as moment/post/able: guests, users without a nickname and a
                // 21st moment in one local day are refused.
                if (able.get("forbid").getAsBoolean() || !able.get("limit_msg").getAsString().isEmpty()) {
                    return fail(10020, able.get("forbid").getAsBoolean() ? able.get("forbid_msg").getAsString()
                            : able.get("limit_msg").getAsString());
                }
                Moment m = new Moment();
                m.id = "m" + (++seq);
                m.userId = me.id;
                m.content = content;
                m.status = status;
                m.price = status == 2 ? 10L * big.size() : 0;
                m.createTime = now();
                m.images = big.size() > 0 ? obj("big", big, "small", big) : null;
                // The video object is stored as sent, so its cover field is what cover() later
                // returns.
                m.video = hasVideo ? video : null;
                JsonElement audio = r.body.get("audio");
                // Audio is kept only when it has a non-blank audio_url.
                m.audio = audio != null && audio.isJsonObject() && !empty(str(audio, "audio_url")) ? audio : null;
                moments.put(m.id, m);
                // Answers true, not the new moment's id.
                return ok(true);
            }
            case "india/v1/moment/like":
            case "india/v1/moment/unlike": {
                Res guest = member(me);
                Moment m = moments.get(r.b("moment_id"));
                if (guest != null || m == null) {
                    return guest != null ? guest : fail(10010, "This moment has been deleted");
                }
                User author = users.get(m.userId);
                // Unliking works whatever the block state; liking is refused when either side
                // blocked the other, and a repeat like keeps the first time and sends no second
                // push.
                if (r.path.endsWith("/unlike")) {
                    m.likes.remove(me.id);
                } else if (blocked(me, author)) {
                    return fail(10020, "You cannot like this moment");
                } else if (!m.likes.containsKey(me.id)) {
                    m.likes.put(me.id, now());
                    // Liking one's own moment sends no push.
                    if (author != me) {
                        push(author, obj("noticeType", "M_LIKE", "content", name(me) + " liked your moment",
                                "attach", obj("cover", cover(m), "nickname", me.nickname, "userId", me.id,
                                        "avatar", me.avatar, "createTime", m.likes.get(me.id), "momentId", m.id,
                                        "type", m.video != null ? 2 : 1)));
                    }
                }
                return ok(true);
            }
            case "india/v1/moment/del": {
                Moment m = moments.get(r.b("moment_id"));
                if (m == null) {
                    return fail(10010, "This moment has been deleted");
                }
                // Only the author deletes a moment; its likes and unlocks go with it and its
                // comments are removed too, but wallet lines stay.
                if (!m.userId.equals(me.id)) {
                    return fail(10020, "You can only delete your own moments");
                }
                moments.remove(m.id);
                comments.values().removeIf(c -> c.momentId.equals(m.id));
                return ok(true);
            }
            case "india/v1/comment/post": {
                Res guest = member(me);
                // The moment may be named as moment_id or momentId.
                Moment m = moments.get(first(r.b("moment_id"), r.b("momentId")));
                if (guest != null || m == null) {
                    return guest != null ? guest : fail(10010, "This moment has been deleted");
                }
                String content = first(r.b("content"), "").trim();
                // After trimming, a comment has 1 to 500 characters.
                if (content.isEmpty() || content.length() > 500) {
                    return fail(10001, "A comment has 1 to 500 characters");
                }
                User author = users.get(m.userId);
                // des_user_id is optional; an unknown id makes a plain comment rather than an
                // error.
                User replyTo = users.get(first(r.b("des_user_id"), ""));
                if (blocked(me, author) || (replyTo != null && blocked(me, replyTo))) {
                    return fail(10020, "You cannot comment here");
                }
                Comment c = new Comment();
                c.id = "c" + (++seq);
                c.momentId = m.id;
                c.userId = me.id;
                c.content = content;
                c.desUserId = replyTo == null ? null : replyTo.id;
                c.createTime = now();
                comments.put(c.id, c);
                for (User to : new User[] {author, replyTo}) {
                    // The author always gets COMMENT and a different reply target gets REPLY,
                    // never the commenter: B replying to C on A's moment notifies A and C, and B
                    // replying to A notifies only A.
                    if (to != null && to != me && (to == author || replyTo != author)) {
                        push(to, obj("noticeType", "NT003", "content", content, "messageId", m.id, "commentId", c.id,
                                "createTime", c.createTime, "commentNoticeType", to == author ? "COMMENT" : "REPLY",
                                "attached", obj("cover", cover(m), "type", m.video != null ? 2 : 1),
                                "sender", obj("nickName", me.nickname, "portrait", me.avatar, "userId", me.id)));
                    }
                }
                return ok(commentJson(c));
            }
            default: {
                Comment c = comments.get(first(r.b("comment_id"), r.b("commentId"), r.b("id")));
                if (c == null) {
                    return fail(10010, "This comment has been deleted");
                }
                Moment m = moments.get(c.momentId);
                // The comment's author may delete it, and so may the moment's author while the
                // moment exists.
                if (!c.userId.equals(me.id) && (m == null || !m.userId.equals(me.id))) {
                    return fail(10020, "You can only delete your own comments or comments on your moments");
                }
                comments.remove(c.id);
                return ok(true);
            }
        }
    }

    // ---- people: follows, lists, blacklist, search, nearby, reports, ratings, say hi ----

    private Res people(Req r) {
        User me = r.user;
        switch (r.path) {
            case "india/v1/user/follow":
            case "india/v1/user/unfollow": {
                User u = users.get(r.b("user_id"));
                Res guest = member(me);
                // A guest, an unknown user or oneself is refused before anything changes.
                if (guest != null || u == null || u == me) {
                    return guest != null ? guest : fail(u == null ? 10010 : 10001,
                            u == null ? "User not found" : "You cannot follow yourself");
                }
                // Unfollowing works whatever the block state; following is refused when either
                // side blocked the other, and a repeat follow keeps the first time and sends no
                // push.
                if (r.path.endsWith("/unfollow")) {
                    me.follows.remove(u.id);
                } else if (blocked(me, u)) {
                    return fail(10020, "You cannot follow this user");
                } else if (!me.follows.containsKey(u.id)) {
                    me.follows.put(u.id, now());
                    push(u, obj("noticeType", "U_FOLLOW", "content", name(me) + " followed you",
                            "attach", obj("userId", me.id, "nickname", me.nickname, "avatar", me.avatar)));
                }
                return ok(true);
            }
            case "india/v1/user/follows": {
                // userId defaults to the caller; the list leaves out the caller and anyone blocked
                // either way.
                User owner = users.get(first(r.q("userId"), me.id));
                if (owner == null) {
                    return fail(10010, "User not found");
                }
                return userPage(r, visibleUsers(me, u -> owner.follows.containsKey(u.id)), u -> owner.follows.get(u.id), me);
            }
            case "india/v1/user/fans": {
                // No existence check here: an unknown userId simply has no fans.
                String owner = first(r.q("userId"), me.id);
                return userPage(r, visibleUsers(me, u -> u.follows.containsKey(owner)), u -> u.follows.get(owner), me);
            }
            case "india/v3/user/recommend": {
                // Users the caller does not follow, most fans first; only the first pageSize (8
                // when missing or not positive) are sent, with no further pages.
                List<User> list = visibleUsers(me, u -> u.nickname != null && !me.follows.containsKey(u.id));
                list.sort((a, b) -> fans(b) != fans(a) ? Integer.compare(fans(b), fans(a))
                        : Long.compare(b.createTime, a.createTime));
                int size = (int) r.ql("pageSize", 8);
                return ok(userList(list.subList(0, Math.min(size <= 0 ? 8 : size, list.size())), me, u -> u.createTime));
            }
            case "india/v1/user/recommend/active": {
                List<User> list = visibleUsers(me, u -> u.nickname != null);
                list.sort((a, b) -> Long.compare(b.lastSeen, a.lastSeen));
                // pageIndex counts from 0 in pages of 10 by last activity: pageIndex 2 gives the
                // 21st to 30th most recently active users.
                int from = (int) Math.max(0, r.ql("pageIndex", 0)) * 10;
                return ok(userList(list.subList(Math.min(from, list.size()), Math.min(from + 10, list.size())), me,
                        u -> u.lastSeen));
            }
            case "india/v1/moment/discover":
                // Users with at least one moment, ordered by the moment added last among theirs.
                return userPage(r, visibleUsers(me, u -> lastMoment(u) != null), u -> lastMoment(u).createTime, me);
            case "india/v2/user/live/blacks": {
                List<User> list = new ArrayList<>();
                for (String id : me.blacks.keySet()) {
                    list.add(users.get(id));
                }
                // Blocked users are listed by the time they were blocked, 20 a page.
                return userPage(r, list, u -> me.blacks.get(u.id), me);
            }
            case "india/v2/user/live/black": {
                User u = users.get(r.b("des_user_id"));
                if (u == null || u == me) {
                    return fail(u == null ? 10010 : 10001, u == null ? "User not found" : "You cannot block yourself");
                }
                // Blocking also drops the caller's follow of that user, but not the other user's
                // follow of the caller.
                if ("1".equals(r.b("state"))) {
                    me.blacks.put(u.id, now());
                    me.follows.remove(u.id);
                } else if ("0".equals(r.b("state"))) {
                    me.blacks.remove(u.id);
                } else {
                    return fail(10001, "state must be \"1\" (block) or \"0\" (unblock)");
                }
                return ok(true);
            }
            case "india/v1/user/search/no": {
                String no = first(r.q("userNo"), "").trim();
                // The user number must match exactly after trimming.
                return ok(userList(visibleUsers(me, u -> u.no.equals(no)), me, u -> u.createTime));
            }
            case "india/v3/homepage/near": {
                if (!r.body.has("latitude") || !r.body.has("longitude")) {
                    return fail(10001, "latitude and longitude are required");
                }
                // The caller's own location is stored first, so others see it in their next
                // search.
                me.lat = r.bd("latitude", 0);
                me.lng = r.bd("longitude", 0);
                List<User> list = visibleUsers(me, u -> u.lat != null && u.nickname != null);
                // Nearest first; batch counts from 0 in groups of 20.
                list.sort((a, b) -> Double.compare(km(me, a), km(me, b)));
                int from = (int) Math.max(0, r.bl("batch", 0)) * 20;
                JsonArray out = new JsonArray();
                for (User u : list.subList(Math.min(from, list.size()), Math.min(from + 20, list.size()))) {
                    out.add(obj("user_id", u.id, "nickname", u.nickname, "avatar", u.avatar, "role_id", u.roleId,
                            "gender", u.gender, "distance", Math.round(km(me, u) * 10) / 10.0));
                }
                Res res = ok(out);
                // An empty result is still a success; only the message changes.
                res.message = out.size() == 0 ? "No one nearby yet" : res.message;
                return res;
            }
            case "india/v2/tipoff/pre": {
                User u = users.get(first(r.q("userId"), ""));
                // An unknown or own userId still gets the reason list; only an earlier report of
                // that user is refused.
                if (u != null && u != me && reported(me, u)) {
                    return fail(80001, "You have already reported this user; we are looking into it");
                }
                JsonArray causes = new JsonArray();
                for (String[] c : REASONS) {
                    causes.add(obj("label", c[0], "key", c[1]));
                }
                return ok(obj("cause_list", causes));
            }
            case "india/v2/tipoff/done": {
                User u = users.get(r.b("cause_user_id"));
                if (u == null || u == me) {
                    return fail(u == null ? 10010 : 10001, u == null ? "User not found" : "You cannot report yourself");
                }
                if (reported(me, u)) {
                    return fail(80001, "You have already reported this user; we are looking into it");
                }
                // A cause that is not an array counts as none, and then a remark is required
                // instead.
                List<String> causes = strings(r.body.get("cause"), new ArrayList<>());
                List<String> keys = new ArrayList<>();
                for (String[] c : REASONS) {
                    keys.add(c[1]);
                }
                if (!keys.containsAll(causes) || (causes.isEmpty() && empty(r.b("remark")))) {
                    return fail(10001, "Choose a reason or describe the problem");
                }
                Note rec = new Note();
                rec.from = me.id;
                rec.to = u.id;
                rec.key = first(r.b("source"), "");
                // The whole request body is kept, so fields this handler does not read stay
                // available in reportsAbout.
                rec.text = r.body.toString();
                rec.time = now();
                reports.add(rec);
                return ok(true);
            }
            case "india/v1/im/message": {
                User u = users.get(r.q("desUserId"));
                // Greeting delivers a text message "Hi" from the caller over the IM channel and
                // records it for isSayHi.
                if (u == null || u == me || blocked(me, u)) {
                    return fail(u == null ? 10010 : 10020, u == null ? "User not found" : "You cannot greet this user");
                }
                deliver(me.id, u.id, "RC:TxtMsg", obj("content", "Hi").toString(), System.currentTimeMillis());
                me.saidHi.add(u.id);
                return ok(true);
            }
            case "india/v2/user/invites": {
                // what the inviter earned: INVITE_REWARD a join (stub/invite/join); no share of recharges
                List<User> invited = new ArrayList<>();
                for (User u : users.values()) {
                    if (me.id.equals(u.inviter)) {
                        invited.add(u);
                    }
                }
                JsonArray out = new JsonArray();
                for (User u : page(r, invited, x -> x.invitedAt, 10)) {
                    out.add(obj("avatar", u.avatar, "nickname", u.nickname, "role_id", u.roleId, "create_time", u.createTime,
                            "target_time", u.invitedAt, "reward_sharing", INVITE_REWARD, "recharge_sharing", 0));
                }
                // sharing_fee counts every invited user, not only the page: three joins give 150
                // coins.
                return ok(obj("sharing_fee", invited.size() * INVITE_REWARD, "invite_sharing_infos", out));
            }
            case "india/v2/comment/evaluations": {
                String uid = first(r.q("userId"), me.id);
                List<Note> list = new ArrayList<>();
                for (Note rec : ratings) {
                    if (rec.to.equals(uid)) {
                        list.add(rec);
                    }
                }
                JsonArray out = new JsonArray();
                for (Note rec : page(r, list, x -> x.time, 10)) {
                    // star_level is sent as text, so 4 stars reads "4.0".
                    out.add(obj("content", rec.text, "star_level", String.valueOf(rec.star),
                            "user_info", userJson(users.get(rec.from), me, rec.time), "create_time", rec.time,
                            "target_time", rec.time));
                }
                return ok(out);
            }
            default: {
                User u = users.get(r.b("des_user_id"));
                String channel = r.b("channel_name");
                double star = r.bd("star_level", 0);
                // A rating needs another known user, a channel name and 1 to 5 stars; the channel
                // is not matched against calls.
                if (u == null || u == me || empty(channel) || star < 1 || star > 5) {
                    return fail(10001, "A rating needs the other user, the call channel and 1 to 5 stars");
                }
                for (Note rec : ratings) {
                    // Each rater rates a given channel once.
                    if (rec.from.equals(me.id) && channel.equals(rec.key)) {
                        return fail(10020, "You have already rated this call");
                    }
                }
                Note rec = new Note();
                rec.from = me.id;
                rec.to = u.id;
                rec.key = channel;
                rec.text = first(r.b("content"), "");
                rec.star = (float) star;
                rec.time = now();
                ratings.add(rec);
                return ok(true);
            }
        }
    }

    // ---- wallet: fee list, recharge, pay, gifts, withdraw, history ----

    private Res wallet(Req r) {
        User me = r.user;
        switch (r.path) {
            case "india/v1/google/feeList": {
                // currencyType defaults to INR; any other currency is refused.
                if (!"INR".equalsIgnoreCase(first(r.q("currencyType"), "INR"))) {
                    return fail(10001, "Only INR prices are available");
                }
                JsonArray out = new JsonArray();
                for (Object[] p : PRODUCTS) {
                    out.add(obj("productId", p[0], "virtualCurrencyNum", p[1],
                            "realCurrencyNum", Math.round((Integer) p[1] / RATE * 100) / 100.0));
                }
                return ok(out);
            }
            case "india/v2/im/msg/gifts": {
                JsonArray out = new JsonArray();
                for (Object[] g : GIFTS) {
                    out.add(giftJson(g, 0));
                }
                return ok(out);
            }
            case "india/v2/im/gift/history": {
                // Counts each gift desUserId (default the caller) has received; gifts never
                // received are left out.
                String uid = first(r.q("desUserId"), me.id);
                JsonArray out = new JsonArray();
                for (Object[] g : GIFTS) {
                    int count = 0;
                    for (Note rec : gifts) {
                        count += rec.to.equals(uid) && rec.key.equals(g[0]) ? 1 : 0;
                    }
                    if (count > 0) {
                        out.add(giftJson(g, count));
                    }
                }
                return ok(out);
            }
            case "india/v1/user/wallet": {
                // The first failing check decides the message: no mobile, then a pending
                // withdrawal, then an empty balance.
                String refusal = me.mobile == null ? "Bind a mobile number before withdrawing"
                        : me.cashType == 1 ? "A withdrawal is already in progress"
                        : me.balance <= 0 ? "You have no coins to withdraw" : null;
                // data says whether a withdrawal can start, and attached carries the rate text
                // "4.48".
                Res res = ok(refusal == null, String.valueOf(RATE));
                res.message = refusal != null ? refusal : res.message;
                return res;
            }
            case "india/v1/user/withdraw/check": {
                Res bad = cashRefusal(me, r);
                if (bad != null) {
                    return bad;
                }
                // Remembers the checked pair that user/cash must repeat.
                me.cashAccount = r.b("account_id");
                me.cashAmount = r.bl("amount", 0);
                return ok(true);
            }
            case "india/v1/user/cash": {
                Res bad = cashRefusal(me, r);
                if (bad != null) {
                    return bad;
                }
                // account_id cannot be null here, since cashRefusal already required it.
                if (me.cashAccount == null || r.bl("amount", 0) != me.cashAmount || !r.b("account_id").equals(me.cashAccount)) {
                    return fail(30005, "Submit the withdrawal for checking first");
                }
                // The SMS check must be recent; as checkedAt is cleared after each cash-out, every
                // withdrawal needs its own.
                if (now() - me.checkedAt > CHECK_TTL) {
                    return fail(30005, "Confirm the withdrawal with the SMS code first");
                }
                // For example 100 rupees cost 448 coins, which move from balance to cashing.
                long coins = cashCoins(r.bl("amount", 0));
                me.balance -= coins;
                me.cashing += coins;
                me.cashType = 1;
                me.cashAccount = null;
                me.checkedAt = 0;
                // The wallet line is negative with payStyle 98 and does not count as income.
                record(me, -coins, 98, "Withdrawal of " + r.bl("amount", 0) + " INR", "Withdrawing", false);
                return ok(true);
            }
            case "india/v1/order/history/detail": {
                List<Order> list = new ArrayList<>();
                for (Order o : orders) {
                    if (o.userId.equals(me.id)) {
                        list.add(o);
                    }
                }
                JsonArray out = new JsonArray();
                // All of the caller's wallet lines, newest first, 20 a page.
                for (Order o : page(r, list, x -> x.time, 20)) {
                    out.add(obj("publish_time", o.time, "fee_reward", o.fee, "style_desc", o.desc, "trade_title", o.title,
                            "pay_style", o.payStyle, "target_time", o.time));
                }
                return ok(out);
            }
            case "india/v2/pay/vir/recharge":
                // A body with pieType is a Google Play purchase; any other is a redeem code.
                return r.body.has("pieType") ? googleRecharge(me, r) : redeem(me, r);
            case "india/v2/pay/vir/deal":
                return deal(me, r);
            default: {
                Res guest = member(me);
                // The recipient and the gift may each arrive under several key names; the first
                // non-blank one is used.
                User to = users.get(first(r.b("des_user_id"), r.b("desUserId"), r.b("to_user_id"), r.b("toUserId")));
                String giftNo = first(r.b("giftNo"), r.b("gift_no"), r.b("giftId"));
                Object[] gift = null;
                for (Object[] g : GIFTS) {
                    // The last gift whose number matches wins.
                    gift = g[0].equals(giftNo) ? g : gift;
                }
                if (guest != null || to == null || to == me || gift == null) {
                    return guest != null ? guest : fail(10001, "A gift needs a known gift and another user");
                }
                long price = (Integer) gift[2];
                if (me.balance < price) {
                    return fail(30001, "Insufficient balance, please recharge");
                }
                me.balance -= price;
                to.balance += price;
                record(me, -price, 4, "Gift " + gift[1] + " to " + name(to), "Gift", false);
                // The receiver's line is income, so gifts add to total_reward and today_reward.
                record(to, price, 4, "Gift " + gift[1] + " from " + name(me), "Gift", true);
                Note rec = new Note();
                rec.from = me.id;
                rec.to = to.id;
                rec.key = giftNo;
                rec.text = first(r.b("channel"), r.b("channel_name"), "");
                rec.time = now();
                gifts.add(rec);
                push(to, obj("noticeType", "G_GIFT", "content", name(me) + " sent you " + gift[1],
                        "attach", obj("desUser", obj("user_id", me.id, "user_no", me.no, "nickname", me.nickname,
                                "avatar", me.avatar, "role_id", me.roleId, "banner", me.banner),
                                "gift", obj("gift", gift[1], "price", price, "hrefTip", "gifts/" + gift[0] + ".png"))));
                return ok(true);
            }
        }
    }

    private Res cashRefusal(User me, Req r) {
        // Checks run in order: guest, no mobile, pending withdrawal, incomplete details, then
        // amount.
        Res guest = member(me);
        if (guest != null) {
            return guest;
        }
        if (me.mobile == null) {
            return fail(30005, "Bind a mobile number before withdrawing");
        }
        if (me.cashType == 1) {
            return fail(30005, "A withdrawal is already in progress");
        }
        long amount = r.bl("amount", 0);
        long type = r.bl("account_type", 0);
        // account_type 1 also needs an account_address; type 2 does not.
        if (empty(r.b("real_name")) || empty(r.b("account_id")) || (type != 1 && type != 2)
                || (type == 1 && empty(r.b("account_address")))) {
            return fail(10001, "Fill in the account details");
        }
        // For example a balance of 447 refuses 100 rupees, which cost 448 coins.
        if (amount <= 0 || cashCoins(amount) > me.balance) {
            return fail(30005, "The amount is more than your balance allows");
        }
        return null;
    }

    /** The coins an amount of rupees costs, rounded up to a whole coin (4.48 a rupee, in cents). */
    private static long cashCoins(long rupees) {
        long cents = Math.round(RATE * 100);
        // 1 rupee costs (448 + 99) / 100 = 5 coins and 100 rupees exactly 448.
        return (rupees * cents + 99) / 100;
    }

    private Res googleRecharge(User me, Req r) {
        String proof;
        try {
            // The MIME decoder tolerates line breaks; text that is not Base64 becomes "" and then
            // fails verification.
            proof = new String(Base64.getMimeDecoder().decode(first(r.b("code"), "")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            proof = "";
        }
        // "orderId:purchaseToken", checked against what Google Play charged for that token
        int colon = proof.indexOf(':');
        // The token is everything after the first colon, and an empty order id never matches.
        String[] charged = colon > 0 ? playPurchases.get(proof.substring(colon + 1)) : null;
        Object[] product = null;
        for (Object[] p : PRODUCTS) {
            // The order id must match Play's record for that token and its product must be one of
            // PRODUCTS.
            if (charged != null && charged[0].equals(proof.substring(0, colon)) && p[0].equals(charged[1])) {
                product = p;
            }
        }
        if (product == null) {
            return fail(30003, "The purchase could not be verified");
        }
        // Keyed by Play's order id, so a verified purchase credits coins only once.
        if (!creditedPurchases.add(charged[0])) {
            return fail(30002, "This purchase has already been credited");
        }
        long coins = (Integer) product[1];
        me.balance += coins;
        // Recharges are recorded as payStyle 3 but not as income, so they do not add to earnings.
        record(me, coins, 3, "Recharge " + product[0], "Recharge", false);
        return ok(obj("total_balance", me.balance));
    }

    private Res redeem(User me, Req r) {
        // Trimmed and upper-cased before lookup; remove makes each code single-use.
        String code = first(r.b("code"), "").trim().toUpperCase();
        Long value = redeemCodes.remove(code);
        if (value == null) {
            return fail(30004, "This redeem code is not valid or has been used");
        }
        me.balance += value;
        record(me, value, 3, "Redeem code " + code, "Recharge", false);
        JsonObject user = userJson(me, me, me.createTime);
        // The reply is the caller's own profile plus code_fee, the coins just added.
        user.addProperty("code_fee", value);
        return ok(user);
    }

    private Res deal(User me, Req r) {
        Res guest = member(me);
        if (guest != null) {
            return guest;
        }
        long fee = r.bl("total_fee", 0);
        long style = r.bl("pay_style", 0);
        Moment m = null;
        User to;
        if (style == 1) {
            m = moments.get(r.b("moment_id"));
            if (m == null) {
                return fail(10010, "This moment has been deleted");
            }
            to = users.get(m.userId);
            // Only paid moments can be unlocked, and not by their author.
            if (m.status != 2 || to == me) {
                return fail(10001, m.status != 2 ? "This moment is free" : "You cannot pay for your own moment");
            }
            if (m.paid.containsKey(me.id)) {
                return fail(30002, "You have already unlocked this moment");
            }
            // total_fee must equal the moment's price exactly.
            if (fee != m.price) {
                return fail(10001, "The price of this moment is " + m.price);
            }
        } else if (style == 2) {
            to = users.get(r.b("des_user_id"));
            // A tip needs another known user and a positive amount.
            if (to == null || to == me || fee <= 0) {
                return fail(10001, "A tip needs another user and a positive amount");
            }
        } else {
            return fail(10001, "Unknown pay_style");
        }
        if (me.balance < fee) {
            return fail(30001, "Insufficient balance, please recharge");
        }
        me.balance -= fee;
        to.balance += fee;
        String what = m != null ? "Unlocked a moment" : "Tip";
        // Both lines carry the pay style; only the receiver's is income.
        record(me, -fee, (int) style, what + " of " + name(to), first(r.b("content"), what), false);
        record(to, fee, (int) style, what + " from " + name(me), first(r.b("content"), what), true);
        if (m != null) {
            // The unlock time becomes the paging key of user/order, and the fee adds to the
            // moment's reward.
            m.paid.put(me.id, now());
            m.reward += fee;
        }
        push(to, obj("noticeType", "NT010", "tradeNoticeType", "TNT001", "title", what,
                "content", name(me) + " paid you " + fee + " coins", "createTime", System.currentTimeMillis(),
                "attached", m == null ? null : obj("momentId", m.id, "cover", cover(m)),
                "senderInfo", obj("nickName", me.nickname, "portrait", me.avatar, "userId", me.id)));
        return ok(true);
    }

    // ---- video calls: set-up, random match, billing, hang-up, outcomes ----

    /**
     * The caller pays CALL_FEE coins a minute to the callee: the first minute when billing starts
     * (or when the free time of a random call runs out), then half a minute's fee for each further
     * 30 s, settled whenever either side polls state and at hang-up. request, random and start
     * answer with a Codec-encoded data.result; the others with the coins charged so far.
     */
    private Res calls(Req r) {
        User me = r.user;
        switch (r.path) {
            case "india/v2/im/random/call/info":
                // limit is the random calls with free time still left today, and duration the free
                // seconds each gets.
                return ok(obj("user_id", me.id, "balance", me.balance, "limit", freeRandomCalls(me),
                        "duration", RANDOM_FREE_SECONDS));
            case "india/v2/im/call/request": {
                Res guest = member(me);
                User callee = users.get(first(r.b("calledUserId"), ""));
                // callerUserId must be the caller's own id.
                if (guest != null || callee == null || callee == me || !me.id.equals(r.b("callerUserId"))) {
                    return guest != null ? guest : fail(callee == null ? 10010 : 10001,
                            callee == null ? "User not found" : "Call another user, as yourself");
                }
                // The first failing check decides: block either way, then not taking calls, then
                // already in a call.
                String refusal = blocked(me, callee) ? "This user does not take calls from you"
                        : callee.liveStatus == 2 ? name(callee) + " is not taking calls right now"
                        : busy(callee) ? name(callee) + " is in another call" : null;
                if (refusal != null) {
                    return fail(50003, refusal);
                }
                // Ringing needs at least one minute's fee in the balance.
                if (me.balance < CALL_FEE) {
                    return fail(30001, "Insufficient balance, please recharge");
                }
                Call c = newCall(me, callee, false);
                // wakes the callee's app, which brings its call screen forward when in the background
                push(callee, obj("noticeType", "NT009", "liveNoticeType", "LNT002", "content", c.channel));
                // The channel keys are random and nothing here checks them later.
                return ok(encode(obj("eventType", 101, "result", obj("channelName", c.channel,
                        "channelKey", hex(16), "targetChannelKey", hex(16)))));
            }
            case "india/v2/im/call/random": {
                Res guest = member(me);
                if (guest != null) {
                    return guest;
                }
                // A random call needs free time left today or one minute's fee.
                if (freeRandomCalls(me) <= 0 && me.balance < CALL_FEE) {
                    return fail(30001, "Insufficient balance, please recharge");
                }
                long gender = r.bl("gender", 0);
                // Candidates are other members with a nickname who take calls, were seen in the
                // last five minutes and are not busy; gender 0 accepts anyone.
                List<User> free = visibleUsers(me, u -> u.loginType != 1002 && u.nickname != null && u.liveStatus == 0
                        && online(u) && !busy(u) && (gender == 0 || u.gender == gender));
                if (free.isEmpty()) {
                    return fail(50003, "No one is free for a call right now; try again in a moment");
                }
                // One candidate picked at random.
                User peer = free.get(random.nextInt(free.size()));
                Call c = newCall(me, peer, true);
                // calledUser is sent as JSON text inside the result, not as a nested object.
                String calledUser = GSON.toJson(obj("userId", peer.id, "userNo", peer.no, "nickname", peer.nickname,
                        "avatar", peer.avatar, "roleId", peer.roleId, "gender", peer.gender));
                return ok(encode(obj("eventType", 101, "result", obj("channelName", c.channel,
                        "channelKey", hex(16), "targetChannelKey", hex(16), "calledUser", calledUser))));
            }
            case "india/v2/im/call/start": {
                // Either side may ask; the first starts billing, later ones get the same figures.
                Call c = call(r, me);
                if (c == null) {
                    return fail(10010, "No such call");
                }
                User caller = users.get(c.callerId);
                User callee = users.get(c.calleeId);
                String refusal = c.ended > 0 ? "This call has ended" : null;
                if (refusal == null && c.started == 0) {
                    // Free time is granted at the first start of a random call, while the caller
                    // has free calls left today; the started call then counts toward today's
                    // three.
                    c.free = c.random && freeRandomCalls(caller) > 0 ? RANDOM_FREE_SECONDS : 0;
                    // Without free time, a caller who cannot pay one minute gets the call ended
                    // and start false.
                    if (c.free == 0 && caller.balance < CALL_FEE) {
                        refusal = "Insufficient balance, please recharge";
                        c.ended = now();
                    } else {
                        c.started = now();
                        // For example a start at 1000000 ms with 60 free seconds bills from
                        // 1060000.
                        c.billFrom = c.started + c.free * 1000L;
                        c.seen = System.currentTimeMillis();
                        // A paid call is charged its first minute at once, since at billFrom
                        // settle finds 0 half-minutes and asks the full fee.
                        settle(c, c.started);
                    }
                }
                // The app takes deal off the balance itself, so both balances are the ones from
                // before this call's charges. standard is the callee's share of the fee: all of it.
                Res res = ok(encode(obj("eventType", 102, "result", refusal != null ? obj("start", false)
                        : obj("start", true, "balance", caller.balance + c.charged, "deal", CALL_FEE,
                                "calledBalance", callee.balance - c.charged, "standard", 1.0))));
                res.message = refusal != null ? refusal : res.message;
                return res;
            }
            case "india/v2/im/call/state": {
                Call c = call(r, me);
                // Only an answered call that has not ended can be polled.
                if (c == null || c.started == 0 || c.ended > 0) {
                    return fail(c == null ? 10010 : 10001, c == null ? "No such call" : "This call is not billing");
                }
                c.seen = System.currentTimeMillis();
                // When the caller cannot pay what is due, the call ends and both sides get the
                // hang-up push.
                if (!settle(c, now())) {
                    c.ended = now();
                    hangUpNotice(users.get(c.callerId), c);
                    hangUpNotice(users.get(c.calleeId), c);
                    return fail(30001, "The balance has run out; the call has ended");
                }
                // The answer is the coins charged so far, as text.
                return ok(String.valueOf(c.charged));
            }
            case "india/v2/im/call/reject": {
                Call c = call(r, me);
                // Only a call not yet answered can be refused; an earlier end time is kept.
                if (c == null || c.started > 0) {
                    return fail(c == null ? 10010 : 10001, c == null ? "No such call" : "This call was answered");
                }
                c.outcome = 1001;
                c.ended = c.ended > 0 ? c.ended : now();
                return ok(String.valueOf(c.charged));
            }
            case "india/v2/im/msg/callback": {
                // Only codes 1000 to 1003 are accepted.
                long code = r.bl("charge_code", 0);
                if (code < 1000 || code > 1003) {
                    return fail(10001, "charge_code must be 1000 to 1003");
                }
                Call c = null;
                for (Call x : calls.values()) {
                    // The newest call from the caller to des_user_id is chosen.
                    c = x.callerId.equals(me.id) && x.calleeId.equals(r.b("des_user_id")) ? x : c;
                }
                if (c == null) {
                    return fail(10010, "No call to this user");
                }
                // The first outcome stays; a call that was never answered ends with its report.
                c.outcome = c.outcome != 0 ? c.outcome : (int) code;
                c.ended = c.ended == 0 && c.started == 0 ? now() : c.ended;
                return ok(String.valueOf(c.charged));
            }
            default: {
                Call c = call(r, me);
                if (c == null) {
                    return fail(10010, "No such call");
                }
                // A second hang-up changes nothing and answers the same total.
                if (c.ended == 0) {
                    // The last charge is taken even if the caller cannot pay it all, and the call
                    // ends regardless.
                    settle(c, now());
                    c.ended = now();
                    // An answered call without an earlier outcome ends as 1002.
                    c.outcome = c.outcome == 0 && c.started > 0 ? 1002 : c.outcome;
                    // Only with notify "true" does the other side get the hang-up push.
                    if ("true".equals(r.b("notify"))) {
                        hangUpNotice(users.get(me.id.equals(c.callerId) ? c.calleeId : c.callerId), c);
                    }
                }
                return ok(String.valueOf(c.charged));
            }
        }
    }

    /** The call named by channelName in the body, if the user is on it. */
    private Call call(Req r, User me) {
        Call c = calls.get(first(r.b("channelName"), ""));
        // A channel the caller is not part of reads as no call.
        return c != null && (c.callerId.equals(me.id) || c.calleeId.equals(me.id)) ? c : null;
    }

    private Call newCall(User caller, User callee, boolean random) {
        Call c = new Call();
        // The channel is "call", the shared counter and 8 hex characters.
        c.channel = "call" + (++seq) + hex(4);
        c.callerId = caller.id;
        c.calleeId = callee.id;
        c.random = random;
        // seen starts at creation, so a ringing call makes both sides busy for 60 s.
        c.seen = System.currentTimeMillis();
        calls.put(c.channel, c);
        return c;
    }

    /**
     * Charges the caller what the call costs by t: one fee for the first minute, then m * fee / 2
     * for m started half-minutes, as the app's call screen counts. Both sides' order lines show the
     * running total. False when the caller could not pay all of it.
     */
    private boolean settle(Call c, long t) {
        if (c.started == 0 || t < c.billFrom) {
            return true;
        }
        // From billFrom T: at T+45 s halves is 2, due 100; at T+61 s halves is 3, due 150; at
        // T+90.001 s halves is 4, due 200.
        long halves = (t - c.billFrom + 29999) / 30000;
        long due = halves > 2 ? halves * (CALL_FEE / 2) : CALL_FEE;
        User caller = users.get(c.callerId);
        User callee = users.get(c.calleeId);
        // The caller pays at most the balance, so a short balance still moves what it can.
        long pay = Math.min(due - c.charged, caller.balance);
        if (pay > 0) {
            // The two order lines are created on the first charge, then their fees follow the
            // running total.
            if (c.callerOrder == null) {
                c.callerOrder = record(caller, 0, 5, "Video call with " + name(callee), "Video call", false);
                c.calleeOrder = record(callee, 0, 5, "Video call from " + name(caller), "Video call", true);
            }
            caller.balance -= pay;
            callee.balance += pay;
            c.charged += pay;
            c.callerOrder.fee = -c.charged;
            c.calleeOrder.fee = c.charged;
        }
        return c.charged >= due;
    }

    /** On a call not yet ended that has been answered lately, or is still ringing. */
    private boolean busy(User u) {
        for (Call c : calls.values()) {
            if ((c.callerId.equals(u.id) || c.calleeId.equals(u.id)) && c.ended == 0
                    && System.currentTimeMillis() - c.seen < (c.started > 0 ? 90 : 60) * 1000L) {
                return true;
            }
        }
        return false;
    }

    /** Random calls with free time left to the user today. */
    private int freeRandomCalls(User u) {
        int used = 0;
        for (Call c : calls.values()) {
            // Counts the user's calls given free time whose start falls on today's local date.
            used += c.callerId.equals(u.id) && c.free > 0 && day(c.started).equals(LocalDate.now()) ? 1 : 0;
        }
        return Math.max(0, RANDOM_FREE_CALLS - used);
    }

    /** The push that makes the app hang up the call's channel. */
    private void hangUpNotice(User to, Call c) {
        push(to, obj("noticeType", "NT009", "liveNoticeType", "LNT001", "content", c.channel));
    }

    // ---- app facts: version, hosts ----

    private Res about(Req r) {
        // No version in the User-Agent, or one not older, answers null; for example 1.1.4 gets the
        // offer of 1.1.5.
        if (r.path.equals("india/v1/version")) {
            // the app names its version in the User-Agent: "<package>/<versionName> (...)"
            Matcher app = UA_VERSION.matcher(first(r.header("User-Agent"), ""));
            if (!app.find() || !older(app.group(1), VERSION)) {
                return ok(null);
            }
            return ok(obj("force", false, "version", VERSION, "desc", "Version " + VERSION + " is the current version.",
                    "url", base() + "/oss/release/app-" + VERSION + ".apk"));
        }
        // Both hosts are this server's own host and port.
        String host = "127.0.0.1:" + port();
        return ok(obj("main", host, "auth", host));
    }

    // ---- the IM and push stand-ins' channels, sign-ups from invite links ----

    private Res stubs(Req r) {
        switch (r.path) {
            case "stub/im/send": {
                User from = users.get(r.b("from"));
                User to = users.get(r.b("to"));
                if (from == null || to == null || empty(r.b("objectName"))) {
                    return fail(10001, "from, to (known users) and objectName are required");
                }
                // Only the recipient's block refuses a message; the sender's block of the
                // recipient does not.
                if (to.blacks.containsKey(from.id)) {
                    return fail(405, "The recipient has blocked the sender");
                }
                // sentTime defaults to now when not sent.
                long id = deliver(from.id, to.id, r.b("objectName"), first(r.b("content"), ""),
                        r.bl("sentTime", System.currentTimeMillis()));
                return ok(obj("messageId", id));
            }
            case "stub/im/poll": {
                String uid = first(r.q("userId"), "");
                long after = r.ql("after", 0);
                String session = r.q("session");
                if (users.containsKey(uid)) {
                    User u = users.get(uid);
                    u.lastSeen = System.currentTimeMillis();
                    // connect=1 makes this session the user's current one; a poll from another
                    // session then answers 31010.
                    if ("1".equals(r.q("connect"))) {
                        u.imSession = session;
                    } else if (session != null && u.imSession != null && !session.equals(u.imSession)) {
                        return fail(31010, "Signed in on another device");
                    }
                }
                JsonArray out = new JsonArray();
                for (Message m : messages) {
                    // Messages addressed to the user with an id above after; an unknown userId
                    // gets an empty list.
                    if (m.to.equals(uid) && m.id > after) {
                        out.add(obj("messageId", m.id, "from", m.from, "to", m.to, "objectName", m.objectName,
                                "content", m.content, "sentTime", m.sentTime));
                    }
                }
                return ok(out);
            }
            case "stub/push/poll": {
                String client = first(r.q("clientId"), "");
                long after = r.ql("after", 0);
                JsonArray out = new JsonArray();
                for (Object[] p : pushes) {
                    // Pushes for this client with an id above after.
                    if (p[1].equals(client) && (Long) p[0] > after) {
                        out.add(obj("id", p[0], "payload", p[2]));
                    }
                }
                return ok(out);
            }
            case "stub/invite/join": {
                // a new user who signed up from an invite link (static/share.html?userId=<inviter>)
                Matcher link = INVITE_LINK.matcher(first(r.b("link"), ""));
                User u = users.get(r.b("userId"));
                User inviter = link.find() ? users.get(link.group(1)) : null;
                // Each user can be credited to one inviter only, and never to itself.
                if (u == null || inviter == null || u == inviter || u.inviter != null) {
                    return fail(10001, "a known userId not yet invited and another known user's invite link are required");
                }
                u.inviter = inviter.id;
                u.invitedAt = now();
                // The inviter's reward is recorded as income with payStyle 6.
                inviter.balance += INVITE_REWARD;
                record(inviter, INVITE_REWARD, 6, "Invite reward for " + name(u), "Invite", true);
                return ok(true);
            }
            case "stub/push/token":
                if (empty(r.b("clientId")) || empty(r.b("token"))) {
                    return fail(10001, "clientId and token are required");
                }
                // A later token for the same client replaces the earlier one.
                pushTokens.put(r.b("clientId"), r.b("token"));
                return ok(true);
            default: {
                String client = r.b("clientId");
                if (empty(client) || !users.containsKey(r.b("userId"))) {
                    return fail(10001, "clientId and a known userId are required");
                }
                // Binds the client to the user, replacing any earlier owner.
                pushClients.put(client, r.b("userId"));
                return ok(true);
            }
        }
    }

    // ---- state helpers ----

    private long now() {
        // Strictly increasing even within one millisecond: two calls at wall time 5000 give 5000
        // and 5001. Unique times keep page, which compares strictly with since, from skipping
        // items that share a key.
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    private User newUser(int loginType) {
        User u = new User();
        // The counter is shared with moments, comments and calls, so seq 7 gives id 1000007 and
        // number 100007, and ids are not consecutive.
        long n = ++seq;
        u.id = String.valueOf(1000000 + n);
        u.no = String.valueOf(100000 + n);
        u.loginType = loginType;
        u.createTime = now();
        u.lastSeen = System.currentTimeMillis();
        users.put(u.id, u);
        return u;
    }

    /** The caller named by the userId header, if the request carries its current credential. */
    private User caller(Req r) {
        // The userId header names the account; an account without a credential, such as one made
        // by addMember, is never signed in.
        User u = users.get(r.header("userId"));
        if (u == null || u.credential == null) {
            return null;
        }
        String ua = r.header("User-Agent");
        // The credential may come as a credential header, in the User-Agent pattern, or anywhere
        // in the User-Agent text.
        return u.credential.equals(firstMatch(r, "credential", UA_CREDENTIAL))
                || (ua != null && ua.contains(u.credential)) ? u : null;
    }

    /** Whether version a (dotted numbers) is before version b. */
    private static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Missing parts count as 0: "1.1" against "1.1.5" compares 0 with 5 and is older.
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d < 0;
            }
        }
        return false;
    }

    private static String firstMatch(Req r, String header, Pattern inUserAgent) {
        String value = r.header(header);
        String ua = r.header("User-Agent");
        // The header wins; the User-Agent is searched only when it is blank, and a blank result
        // reads as null.
        if (empty(value) && ua != null) {
            Matcher m = inUserAgent.matcher(ua);
            value = m.find() ? m.group(1) : null;
        }
        return empty(value) ? null : value;
    }

    private User byMobile(String m) {
        for (User u : users.values()) {
            // Compares normalized digits exactly; the first account in insertion order wins.
            if (m.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    private Res sendCode(String m) {
        long t = now();
        List<Long> sends = codeSends.computeIfAbsent(m, k -> new ArrayList<>());
        // A sliding hour: sends older than 3600000 ms are dropped before counting.
        sends.removeIf(x -> t - x > 3600 * 1000L);
        if (sends.size() >= 10) {
            return fail(20004, "Too many codes for this number; try again in an hour");
        }
        sends.add(t);
        // Six digits with leading zeros: 42 becomes "000042".
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(m, new String[] {code, String.valueOf(t)});
        smsInbox.put(m, code);
        log("[sms] to +" + m + ": your verification code is " + code + " (valid for 5 minutes)");
        return ok(true);
    }

    /** Consumes the SMS code of a mobile; null when it matches and is fresh, else the refusal. */
    private Res useCode(String m, String code) {
        String[] sent = codes.get(m);
        // A wrong code leaves the pending one in place, so the user can try again.
        if (sent == null || code == null || !sent[0].equals(code.trim())) {
            return fail(10035, "Wrong verification code");
        }
        // A matching code is removed before the age check, so an expired one must be requested
        // again.
        codes.remove(m);
        if (now() - Long.parseLong(sent[1]) > CODE_TTL) {
            return fail(10037, "The verification code has expired; request a new one");
        }
        return null;
    }

    private Res member(User me) {
        // Guests (loginType 1002) answer 10005; members get null and go on.
        return me.loginType == 1002 ? fail(10005, "Please sign in first") : null;
    }

    /** Undoes Md5Util.encode: each %XX run of one 4-byte UTF-8 character back to it; the rest as sent. */
    private static String unescapeNickname(String nick) {
        Matcher m = ESCAPED_CHARACTER.matcher(nick);
        StringBuffer out = new StringBuffer();
        // Each match is percent-decoded as UTF-8; any other escape, such as "%41", stays as sent.
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(URLDecoder.decode(m.group(), StandardCharsets.UTF_8)));
        }
        return m.appendTail(out).toString();
    }

    private boolean nicknameTaken(String nick, User me) {
        for (User u : users.values()) {
            // Compares ignoring case; with me null every account counts.
            if (u != me && nick.equalsIgnoreCase(u.nickname)) {
                return true;
            }
        }
        return false;
    }

    private String freeNickname(String nick) {
        if (empty(nick)) {
            return null;
        }
        String name = nick.trim().length() > 16 ? nick.trim().substring(0, 16) : nick.trim();
        String candidate = name;
        // Numbers from 2 upward: if "Sam" and "Sam2" are taken, the result is "Sam3".
        for (int i = 2; nicknameTaken(candidate, null); i++) {
            candidate = name + i;
        }
        return candidate;
    }

    /** Either side has blocked the other. */
    private static boolean blocked(User a, User b) {
        // A null user counts as not blocked.
        return a != null && b != null && (a.blacks.containsKey(b.id) || b.blacks.containsKey(a.id));
    }

    private boolean reported(User from, User to) {
        for (Note rec : reports) {
            if (rec.from.equals(from.id) && rec.to.equals(to.id)) {
                return true;
            }
        }
        return false;
    }

    private List<Moment> visibleMoments(User me, Predicate<Moment> test) {
        List<Moment> list = new ArrayList<>();
        for (Moment m : moments.values()) {
            // Own moments are included, since blocked is false for oneself.
            if (!blocked(me, users.get(m.userId)) && test.test(m)) {
                list.add(m);
            }
        }
        return list;
    }

    private List<User> visibleUsers(User me, Predicate<User> test) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            // The viewer is always left out.
            if (u != me && !blocked(me, u) && test.test(u)) {
                list.add(u);
            }
        }
        return list;
    }

    private int fans(User u) {
        int n = 0;
        for (User x : users.values()) {
            // Counts every user following u by scanning all users.
            n += x.follows.containsKey(u.id) ? 1 : 0;
        }
        return n;
    }

    private int commentCount(Moment m) {
        int n = 0;
        for (Comment c : comments.values()) {
            n += c.momentId.equals(m.id) ? 1 : 0;
        }
        return n;
    }

    private Moment lastMoment(User u) {
        Moment last = null;
        for (Moment m : moments.values()) {
            // The moment added last among the user's moments wins.
            last = m.userId.equals(u.id) ? m : last;
        }
        return last;
    }

    private JsonObject postAble(User me, int status) {
        int today = 0;
        for (Moment m : moments.values()) {
            // Counts the user's moments created on today's local date; the limit hits at 20.
            today += m.userId.equals(me.id) && day(m.createTime).equals(LocalDate.now()) ? 1 : 0;
        }
        String forbid = me.loginType == 1002 ? "Please sign in first"
                : me.nickname == null ? "Complete your profile before publishing" : null;
        return obj("forbid", forbid != null, "forbid_msg", forbid,
                "limit_msg", today >= 20 ? "You can publish at most 20 moments a day" : "",
                "post_desc", status == 2 ? "Each photo costs 10 coins to unlock" : "");
    }

    /**
     * Appends a wallet line stamped with now() and returns it so settle can rewrite its fee.
     */
    private Order record(User u, long fee, int style, String title, String desc, boolean income) {
        Order o = new Order();
        o.userId = u.id;
        o.fee = fee;
        o.payStyle = style;
        o.title = title;
        o.desc = desc;
        o.income = income;
        o.time = now();
        orders.add(o);
        return o;
    }

    private long deliver(String from, String to, String objectName, String content, long sentTime) {
        Message m = new Message();
        // Ids count up from 1, which stub/im/poll relies on.
        m.id = ++messageSeq;
        m.from = from;
        m.to = to;
        m.objectName = objectName;
        m.content = content;
        m.sentTime = sentTime;
        messages.add(m);
        return m.id;
    }

    /** Queues a push payload for every push client bound to the user. */
    private void push(User to, JsonObject payload) {
        // One entry is queued per client bound to the user; a user with no bound client gets none.
        for (Map.Entry<String, String> e : pushClients.entrySet()) {
            if (e.getValue().equals(to.id)) {
                pushes.add(new Object[] {++pushSeq, e.getKey(), GSON.toJson(payload)});
                log("[push] to " + to.id + " via " + e.getKey() + ": " + payload.get("noticeType").getAsString());
            }
        }
    }

    // ---- JSON of entities ----

    private JsonObject signedIn(User u) {
        // Sign-in replies are the owner's own profile plus the new credential.
        JsonObject o = userJson(u, u, u.createTime);
        o.addProperty("credential", u.credential);
        return o;
    }

    private JsonObject userJson(User u, User viewer, long targetTime) {
        long reward = 0, today = 0;
        int follows = 0;
        for (Order o : orders) {
            // Earnings add up the user's income lines; today's part counts lines dated today in
            // local time.
            if (o.income && o.userId.equals(u.id)) {
                reward += o.fee;
                today += day(o.time).equals(LocalDate.now()) ? o.fee : 0;
            }
        }
        for (String id : u.follows.keySet()) {
            // Follows of users who no longer exist are not counted.
            follows += users.containsKey(id) ? 1 : 0;
        }
        float star = 0;
        int rated = 0;
        for (Note rec : ratings) {
            if (rec.to.equals(u.id)) {
                // The star rating is the mean: ratings of 4 and 5 give 4.5, and no ratings give 0.
                star += rec.star;
                rated++;
            }
        }
        int count = 0;
        for (Moment m : moments.values()) {
            count += m.userId.equals(u.id) ? 1 : 0;
        }
        // Ended calls to the user: answered ones (lives and answers alike), refusals, talk time in ms.
        long answers = 0, refuses = 0, talked = 0;
        for (Call c : calls.values()) {
            if (c.calleeId.equals(u.id) && c.ended > 0) {
                answers += c.started > 0 ? 1 : 0;
                refuses += c.outcome == 1001 ? 1 : 0;
                talked += c.started > 0 ? c.ended - c.started : 0;
            }
        }
        Moment last = lastMoment(u);
        // live_status reads 1 while a user who takes calls is busy; last_moment is built without
        // its author, which keeps userJson and momentJson from calling each other without end.
        JsonObject o = obj("user_id", u.id, "user_no", u.no, "nickname", u.nickname, "avatar", u.avatar,
                "big_avatar", u.avatar, "banner", u.banner, "remark", u.remark, "area", u.area, "gender", u.gender,
                "birthday", u.birthday, "role_id", u.roleId, "star", rated == 0 ? 0 : star / rated,
                "follows", follows, "fans", fans(u), "moments", count,
                "follow_status", viewer.follows.containsKey(u.id) ? 1 : 0,
                "im_status", online(u) ? "1" : "0",
                "isSayHi", viewer.saidHi.contains(u.id), "create_time", u.createTime, "last_login_time", u.lastSeen,
                "target_time", targetTime, "labels", obj("industry", u.industry, "character", u.character),
                "live", obj("live_status", u.liveStatus == 0 && busy(u) ? 1 : u.liveStatus, "fee_standard", CALL_FEE,
                        "lives", answers, "answers", answers, "refuses", refuses, "durations", talked,
                        "live_black_users", u.blacks.size()),
                "last_moment", last == null ? null : momentJson(last, viewer, last.createTime, false));
        // Mobile, login type, balance, earnings and cash state appear only when users view
        // themselves.
        if (u == viewer) {
            o.add("mobile", j(u.mobile));
            o.addProperty("login_type", u.loginType);
            o.addProperty("total_balance", u.balance);
            o.addProperty("today_reward", today);
            o.addProperty("total_reward", reward);
            o.addProperty("total_cashing", u.cashing);
            o.addProperty("cash_type", u.cashType);
        }
        return o;
    }

    private JsonObject momentJson(Moment m, User viewer, long targetTime, boolean withUser) {
        User author = users.get(m.userId);
        // withUser adds the author's profile as the viewer sees it.
        return obj("moment_id", m.id, "user_id", m.userId,
                "user", withUser ? userJson(author, viewer, author.createTime) : null, "content", m.content,
                // The feed cards read images.small of every moment, video ones too.
                "images", m.images != null ? m.images : obj("big", new JsonArray(), "small", new JsonArray()),
                "video", m.video, "audio", m.audio,
                "like_status", m.likes.containsKey(viewer.id) ? 1 : 0, "like_count", m.likes.size(),
                "comment_count", commentCount(m), "price", m.price, "status", m.status,
                "pay", m.paid.containsKey(viewer.id) ? 1 : 0, "reward_money", m.reward,
                "create_time", m.createTime, "target_time", targetTime);
    }

    private JsonObject commentJson(Comment c) {
        User u = users.get(c.userId);
        // des_nickname is null for a plain comment or a deleted reply target.
        User des = c.desUserId == null ? null : users.get(c.desUserId);
        return obj("comment_id", c.id, "moment_id", c.momentId, "user_id", u.id, "nickname", u.nickname,
                "avatar", u.avatar, "role_id", u.roleId, "content", c.content, "create_time", c.createTime,
                "des_user_id", c.desUserId, "des_nickname", des == null ? null : des.nickname,
                "target_time", c.createTime);
    }

    private static JsonObject giftJson(Object[] g, int count) {
        // The image paths are derived from the gift number.
        return obj("giftNo", g[0], "gift", g[1], "price", g[2], "href", "gifts/" + g[0] + ".png",
                "hrefTip", "gifts/" + g[0] + ".png", "count", count);
    }

    private Res momentPage(Req r, List<Moment> list, ToLongFunction<Moment> key) {
        JsonArray out = new JsonArray();
        // Ten moments a page; target_time carries each one's paging key.
        for (Moment m : page(r, list, key, 10)) {
            out.add(momentJson(m, r.user, key.applyAsLong(m), true));
        }
        return ok(out);
    }

    private Res userPage(Req r, List<User> list, ToLongFunction<User> key, User viewer) {
        // Twenty users a page, each with its paging key as target_time.
        return ok(userList(page(r, list, key, 20), viewer, key));
    }

    private JsonArray userList(List<User> list, User viewer, ToLongFunction<User> key) {
        JsonArray out = new JsonArray();
        for (User u : list) {
            out.add(userJson(u, viewer, key.applyAsLong(u)));
        }
        return out;
    }

    /**
     * Newest first by key. since <= 0 gives the first page; "UP" pages to older items (key < since),
     * "DOWN" to newer ones (key > since), the ones next to since.
     */
    private static <T> List<T> page(Req r, List<T> items, ToLongFunction<T> key, int defaultSize) {
        List<T> sorted = new ArrayList<>(items);
        // Newest first: keys 50, 40, 30, 20, 10 with size 2 give 50 and 40; UP since 30 gives 20
        // and 10; DOWN since 20 gives 40 and 30, the two nearest above it.
        sorted.sort((a, b) -> Long.compare(key.applyAsLong(b), key.applyAsLong(a)));
        long since = r.ql("since", -1);
        boolean down = "DOWN".equalsIgnoreCase(r.q("slipType"));
        int size = (int) r.ql("pageSize", 0);
        size = size <= 0 ? defaultSize : size;
        List<T> out = new ArrayList<>();
        for (T t : sorted) {
            long k = key.applyAsLong(t);
            // Items whose key equals since are left out in both directions.
            if (since <= 0 || (down ? k > since : k < since)) {
                out.add(t);
            }
        }
        if (out.size() <= size) {
            return out;
        }
        return down && since > 0 ? out.subList(out.size() - size, out.size()) : out.subList(0, size);
    }

    private static String cover(Moment m) {
        if (m.video != null) {
            return str(m.video, "cover");
        }
        // A moment without video takes the first big image's image_url, or null with none.
        JsonArray big = m.images == null ? null : m.images.getAsJsonObject().getAsJsonArray("big");
        return big == null || big.size() == 0 ? null : str(big.get(0), "image_url");
    }

    private static double km(User a, User b) {
        double dLat = Math.toRadians(b.lat - a.lat);
        double dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        // Haversine distance with 12742 km as Earth's diameter; one degree of latitude comes to
        // about 111.2 km.
        return 12742 * Math.asin(Math.sqrt(h));
    }

    // ---- small JSON and text helpers ----

    private static Res ok(Object data) {
        return ok(data, null);
    }

    private static Res ok(Object data, Object attached) {
        Res r = new Res();
        r.data = j(data);
        r.attached = j(attached);
        return r;
    }

    private static Res fail(int code, String message) {
        Res r = new Res();
        r.code = code;
        r.message = message;
        return r;
    }

    /**
     * null, JSON elements, strings, numbers, booleans and collections are accepted; any other
     * type, such as an array, throws.
     */
    private static JsonElement j(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof String) {
            return new JsonPrimitive((String) v);
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object o : (Collection<?>) v) {
                a.add(j(o));
            }
            return a;
        }
        throw new IllegalArgumentException("not JSON: " + v.getClass());
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            // Keys and values alternate; a repeated key keeps its last value.
            o.add((String) kv[i], j(kv[i + 1]));
        }
        return o;
    }

    private static String str(JsonElement o, String k) {
        JsonElement e = o != null && o.isJsonObject() ? o.getAsJsonObject().get(k) : null;
        // A missing object, key or non-primitive value gives null.
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static List<String> strings(JsonElement e, List<String> def) {
        if (e == null || !e.isJsonArray()) {
            return def;
        }
        List<String> list = new ArrayList<>();
        for (Iterator<JsonElement> it = e.getAsJsonArray().iterator(); it.hasNext(); ) {
            JsonElement x = it.next();
            // Non-primitive elements are skipped.
            if (x.isJsonPrimitive()) {
                list.add(x.getAsString());
            }
        }
        return list;
    }

    private static String first(String... values) {
        for (String v : values) {
            if (!empty(v)) {
                return v;
            }
        }
        // With no non-blank value the last argument is returned as is: first(null, "") gives ""
        // and first(" ", null) gives null.
        return values[values.length - 1];
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Digits only (country code included), 6 to 15 of them, else null. */
    private static String mobile(String s) {
        String digits = s == null ? "" : s.replaceAll("\\D", "");
        // "+91 98765-43210" becomes "919876543210"; fewer than 6 or more than 15 digits give null.
        return digits.length() >= 6 && digits.length() <= 15 ? digits : null;
    }

    /** The app keeps a bound number without its country code, so one may end with the other. */
    private static boolean sameMobile(String a, String b) {
        String x = mobile(a), y = mobile(b);
        // "919876543210" and "9876543210" match, as one ends with the other.
        return x != null && y != null && (x.endsWith(y) || y.endsWith(x));
    }

    /** Heard from in the last five minutes (any API request or IM poll). */
    private static boolean online(User u) {
        return System.currentTimeMillis() - u.lastSeen < 5 * 60 * 1000L;
    }

    /** The app's encoding of call answers (util/Codec): Base64 of the UTF-8 JSON text. */
    private static String encode(JsonObject o) {
        // Base64 of the UTF-8 bytes of the JSON text.
        return ByteString.encodeUtf8(GSON.toJson(o)).base64();
    }

    private static String name(User u) {
        // A user without a nickname shows as "User " plus the user number.
        return u.nickname != null ? u.nickname : "User " + u.no;
    }

    private static LocalDate day(long ms) {
        // The system time zone decides where a day ends, for daily limits and today's earnings.
        return java.time.Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            // Two lowercase hex characters per byte, so hex(16) gives 32.
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            // Lowercase hex of the 16-byte digest.
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String base() {
        // Built from the bound port, so links stay right when port 0 was asked for.
        return "http://127.0.0.1:" + port();
    }

    private static void log(String line) {
        // All logs, including SMS codes and redeem codes, go to standard output.
        System.out.println(line);
    }
}
