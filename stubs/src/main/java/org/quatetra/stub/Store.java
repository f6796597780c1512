/*
 * Stand-in for the app's backend, for tests and local runs: everything it remembers, in memory
 * only. Accounts with salted PBKDF2 password hashes, bearer tokens, sign-in links, questionnaire
 * answers, viewing progress, metered free time and comments. Callers hold the store's lock.
 */
package org.quatetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

final class Store {

    static final class User {
        final int id;
        String username = "";
        String passwordHash;
        boolean temporary;
        int accessLevel;
        int planId;
        String planPeriod;
        String expiresAt;
        boolean usedFreeTrial;
        String updatedAt;
        final Map<String, String> meta = new LinkedHashMap<>();
        final Set<String> completedQuestionnaires = new LinkedHashSet<>();
        /** Answers by option id; password answers are kept as "[hidden]". */
        final Map<String, JsonElement> answers = new LinkedHashMap<>();
        /** An onboarding e-mail or password waiting for its other half. */
        String pendingEmail;
        String pendingPasswordHash;
        /** Free seconds used on content above the user's level. */
        int usedFreeSeconds;
        final Map<String, VideoProgress> videos = new HashMap<>();
        final Map<String, PlaylistState> playlists = new HashMap<>();
        final Map<String, EpisodeProgress> episodes = new HashMap<>();
        /** Podcast id to the episode last listened to. */
        final Map<String, String> currentEpisode = new HashMap<>();
        /** Video id to the position of the last metered report in the current playing session. */
        final Map<String, Integer> sessionPosition = new HashMap<>();

        User(int id) {
            this.id = id;
            touch();
        }

        void touch() {
            updatedAt = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
        }
    }

    static final class VideoProgress {
        int lastPosition;
        int secondsViewed;
        boolean watched;
        String lastViewDate;
    }

    static final class PlaylistState {
        String lastVideoId;
        int lastPosition;
        long lastViewMillis;
    }

    static final class EpisodeProgress {
        int resumeAt;
        boolean finished;
    }

    static final class Comment {
        final int id;
        final int userId;
        final String playlistId;
        final String videoId;
        final Integer threadId;
        String text;
        final LocalDateTime createdAt;
        final Set<Integer> reportedBy = new LinkedHashSet<>();

        Comment(int id, int userId, String playlistId, String videoId, Integer threadId, String text) {
            this.id = id;
            this.userId = userId;
            this.playlistId = playlistId;
            this.videoId = videoId;
            this.threadId = threadId;
            this.text = text;
            this.createdAt = LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MILLIS);
        }
    }

    record MagicLink(String token, Instant expires) {}

    static final long MAGIC_LINK_SECONDS = 3600;
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final DateTimeFormatter CREATED_AT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private static final DateTimeFormatter CREATED_AT_FORMATTED =
        DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.ENGLISH);

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, MagicLink> magicLinks = new HashMap<>();
    private final Map<Integer, Comment> comments = new LinkedHashMap<>();
    private int nextUserId = 1;
    private int nextCommentId = 1;

    // ---- accounts ------------------------------------------------------------------------------

    static String normalizeEmail(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    static boolean isEmail(String email) {
        return EMAIL.matcher(email).matches();
    }

    User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User userByEmail(String email) {
        String e = normalizeEmail(email);
        if (e.isEmpty()) return null;
        return users.values().stream().filter(u -> !u.temporary && u.username.equals(e)).findFirst().orElse(null);
    }

    /** True when a registered account or a pending onboarding answer already claims the address. */
    boolean emailTaken(String email, User except) {
        String e = normalizeEmail(email);
        return users.values().stream().anyMatch(u -> u != except
            && ((!u.temporary && u.username.equals(e)) || e.equals(u.pendingEmail)));
    }

    User createTemporary() {
        User u = new User(nextUserId++);
        u.temporary = true;
        users.put(u.id, u);
        return u;
    }

    /** Registers an account; a temporary caller is turned into it and keeps what it has done. */
    User register(User caller, String email, String password) {
        User u = caller != null && caller.temporary ? caller : new User(nextUserId++);
        u.temporary = false;
        u.username = normalizeEmail(email);
        u.passwordHash = hash(password);
        u.pendingEmail = null;
        u.pendingPasswordHash = null;
        u.touch();
        users.put(u.id, u);
        return u;
    }

    /** The account these credentials open, or null. */
    User login(String email, String password) {
        User u = userByEmail(email);
        if (u == null || u.passwordHash == null || password == null || !verify(password, u.passwordHash)) return null;
        return u;
    }

    void setPassword(User u, String password) {
        u.passwordHash = hash(password);
        u.touch();
    }

    String issueToken(User u) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        String token = HexFormat.of().formatHex(b);
        tokens.put(token, u.id);
        return token;
    }

    /** Starts a sign-in link for a registered address; a newer request replaces an older one. */
    String startMagicLink(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String token = HexFormat.of().formatHex(b);
        magicLinks.put(u.username, new MagicLink(token, Instant.now().plusSeconds(MAGIC_LINK_SECONDS)));
        return token;
    }

    String pendingMagicLink(String email) {
        MagicLink link = magicLinks.get(normalizeEmail(email));
        return link == null || link.expires().isBefore(Instant.now()) ? null : link.token();
    }

    /** Uses up a sign-in link; the account it opens, or null when it is wrong or expired. */
    User redeemMagicLink(String email, String token) {
        String e = normalizeEmail(email);
        MagicLink link = magicLinks.get(e);
        if (link == null || link.expires().isBefore(Instant.now())
            || !MessageDigest.isEqual(link.token().getBytes(), token.getBytes())) {
            return null;
        }
        magicLinks.remove(e);
        return userByEmail(e);
    }

    /** A test hook's way in: the account with this e-mail, or the one this token opens. */
    User find(String emailOrToken) {
        User u = userByEmail(emailOrToken);
        return u != null ? u : userByToken(emailOrToken);
    }

    // ---- passwords -----------------------------------------------------------------------------

    private static final int ITERATIONS = 20_000;

    String hash(String password) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        Base64.Encoder b64 = Base64.getEncoder();
        return b64.encodeToString(salt) + ":" + b64.encodeToString(pbkdf2(password, salt));
    }

    static boolean verify(String password, String stored) {
        String[] parts = stored.split(":");
        byte[] salt = Base64.getDecoder().decode(parts[0]);
        return MessageDigest.isEqual(Base64.getDecoder().decode(parts[1]), pbkdf2(password, salt));
    }

    private static byte[] pbkdf2(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- user JSON -----------------------------------------------------------------------------

    /** UserModel as the app reads it; token is the one the reply is about. */
    static JsonObject userJson(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("access_level", u.accessLevel);
        o.addProperty("subscription_plan_id", u.planId);
        o.addProperty("subscription_plan_period", u.planPeriod);
        o.addProperty("subscription_expires_at", u.expiresAt);
        for (String k : List.of("meta_first_name", "meta_last_name", "meta_age_range", "meta_gender", "meta_phone",
                                "meta_address", "meta_city", "meta_zip", "meta_country", "meta_tz")) {
            o.addProperty(k, u.meta.get(k));
        }
        o.addProperty("is_admin", u.accessLevel >= 6);
        o.addProperty("updated_at", u.updatedAt);
        o.addProperty("token", token == null ? "" : token);
        o.addProperty("is_temporary", u.temporary);
        JsonArray done = new JsonArray();
        u.completedQuestionnaires.forEach(done::add);
        o.add("completed_questionnaires", done);
        o.addProperty("used_free_trial", u.usedFreeTrial);
        return o;
    }

    // ---- comments ------------------------------------------------------------------------------

    Comment comment(int id) { return comments.get(id); }

    Comment addComment(User u, String playlistId, String videoId, Integer threadId, String text) {
        Comment c = new Comment(nextCommentId++, u.id, playlistId, videoId, threadId, text);
        comments.put(c.id, c);
        return c;
    }

    /** Removes a comment; a thread's first comment takes its replies with it. */
    void deleteComment(Comment c) {
        comments.remove(c.id);
        if (c.threadId == null) comments.values().removeIf(r -> r.threadId != null && r.threadId == c.id);
    }

    /** CommentModel threads of one video, newest thread first, replies oldest first. */
    JsonArray commentThreads(String playlistId, String videoId) {
        List<Comment> heads = new ArrayList<>();
        Map<Integer, List<Comment>> replies = new HashMap<>();
        for (Comment c : comments.values()) {
            if (!c.playlistId.equals(playlistId) || !c.videoId.equals(videoId)) continue;
            if (c.threadId == null) heads.add(0, c);
            else replies.computeIfAbsent(c.threadId, k -> new ArrayList<>()).add(c);
        }
        JsonArray a = new JsonArray();
        for (Comment h : heads) {
            JsonObject o = commentJson(h);
            JsonArray rs = new JsonArray();
            replies.getOrDefault(h.id, List.of()).forEach(r -> rs.add(commentJson(r)));
            o.add("replies", rs);
            a.add(o);
        }
        return a;
    }

    private JsonObject commentJson(Comment c) {
        User author = users.get(c.userId);
        String first = author.meta.get("meta_first_name");
        String last = author.meta.get("meta_last_name");
        String full = first != null || last != null
            ? String.join(" ", first == null ? "" : first, last == null ? "" : last).trim()
            : author.username.contains("@") ? author.username.substring(0, author.username.indexOf('@')) : "Guest";
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("user_id", c.userId);
        o.addProperty("created_at", CREATED_AT.format(c.createdAt));
        o.addProperty("comment", c.text);
        o.addProperty("thread_id", c.threadId);
        o.addProperty("meta_first_name", first);
        o.addProperty("meta_last_name", last);
        o.addProperty("meta_full_name", full);
        o.addProperty("created_at_formatted", CREATED_AT_FORMATTED.format(c.createdAt));
        o.add("replies", new JsonArray());
        o.addProperty("subscription_plan_id", author.planId);
        o.addProperty("is_admin", author.accessLevel >= 6);
        return o;
    }
}
